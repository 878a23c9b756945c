/*
 * Form that asks for a new name for one file, prefilled with its current name. Aceptar hands the
 * trimmed name to a TfrmProgreso with Accion 3 and starts that canvas's animation thread, while
 * Cancelar returns to the previous screen.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class TfrmRenameFile extends Form implements CommandListener {
	private Display display;
	private Command btnAceptar;
	private Command btnCancelar;
	private TextField txtNuevoFile;
	private Displayable AtrasForm;
	private String currDirName;
	private String FileName;
	
	public TfrmRenameFile(Display d, Displayable A, String DirActual, String FileName) {
		super("Renombrar Archivo");
		display = d;
		AtrasForm = A;
		currDirName = DirActual;
		this.FileName = FileName;
		
		this.btnAceptar = new Command("Aceptar", Command.STOP, 1);
		this.btnCancelar = new Command("Cancelar", Command.STOP, 2);
		// The text field is limited to 50 characters and starts with the current file name.
		this.txtNuevoFile = new TextField("Renombrar:", this.FileName, 50, TextField.ANY);

		this.addCommand(this.btnAceptar);
		this.addCommand(this.btnCancelar);
		this.append(this.txtNuevoFile);
		
		this.setCommandListener(this);	
	}
	
	public void commandAction(Command c, Displayable d) {
			// Both commands are of type STOP, so they are told apart by identity, not by type.
			if (c == this.btnAceptar) {
				if (this.txtNuevoFile.getString().trim().length() > 0) {
					// The password is unused for renaming, so it is passed as "". The trimmed text
					// becomes the new name.
					TfrmProgreso frmProgreso = new TfrmProgreso(display, this.AtrasForm, 3, this.currDirName, this.FileName, "", this.txtNuevoFile.getString().trim());
					display.setCurrent(frmProgreso);
					new Thread(frmProgreso).start();
				} else {
					Alert alert = new Alert("Error" ,"No puede ingresar nombre de archivo vacio", null, AlertType.ERROR);
					alert.setTimeout(Alert.FOREVER);
					display.setCurrent(alert);
				}
			} else if (c == this.btnCancelar) {
				display.setCurrent(this.AtrasForm);
			}
	}
}
