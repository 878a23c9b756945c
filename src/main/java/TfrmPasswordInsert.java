/*
 * Form that collects a new password twice for a file about to be protected. Aceptar checks that
 * both entries match and that the trimmed length is in range, then shows TfrmProgreso with code 1
 * and runs it on a new thread. Any failed check shows an error Alert instead. Cancelar returns to
 * the screen given at construction.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

    public class TfrmPasswordInsert extends Form implements CommandListener{ 
    // Variables globales
    private Display display;
    private Displayable AtrasForm;
    private Command btnAceptar;
    private Command btnCancelar;
    private TextField txtNuevoPassword; 
    private TextField txtConfirPassword;
        
    private String currDirName;
    private String FileEncriptar;
       
    public TfrmPasswordInsert(Display d, Displayable i, String _CurrDirName, String _Fileencriptar) { 
        super("Ingrese Password"); 
        this.display = d;
        AtrasForm = i;

        currDirName = _CurrDirName;
        FileEncriptar = _Fileencriptar;
    
        btnAceptar = new Command("Aceptar",Command.STOP,1);
        btnCancelar = new Command("Cancelar",Command.STOP,2);
        // Both fields mask input and hold at most 10 characters.
        txtNuevoPassword= new TextField("Ingrese Password:",null,10,TextField.PASSWORD);
        txtConfirPassword= new TextField("Confirmar Password:",null,10,TextField.PASSWORD);
        this.addCommand(btnAceptar); 
        this.addCommand(btnCancelar); 
        this.append(txtNuevoPassword);
        this.append(txtConfirPassword);
        this.setCommandListener(this); 
    } 

    public void commandAction(Command c, Displayable d) {   
        if (c == btnAceptar){
        	// The comparison uses the raw strings, so "abcd " and "abcd" count as different even
        	// though each trims to "abcd".
        	if (txtNuevoPassword.getString().equals(txtConfirPassword.getString())){
        		// Length is counted after trimming. "  abc  " counts as 3 and is refused; 4 to 16
        		// characters are accepted.
        		if (txtNuevoPassword.getString().trim().length()>3 && txtNuevoPassword.getString().trim().length()<=16){
		   			// TfrmProgreso receives the trimmed text and AtrasForm, not this form.
		   			TfrmProgreso frmProgreso = new TfrmProgreso(display,AtrasForm,1,currDirName, FileEncriptar,txtNuevoPassword.getString().trim());
		            display.setCurrent(frmProgreso);
		            new Thread(frmProgreso).start();
				}else {
					Alert alert = new Alert("Error","El password debe ser mayor a 3 caracteres y menor a 16",null,AlertType.ERROR);
					alert.setTimeout(Alert.FOREVER);
					// Error Alerts have no next screen, so dismissing one returns to this form
					// with both fields still as typed.
					display.setCurrent(alert);
				}
			} else {
				Alert alert = new Alert("Error","Password de confirmacion no es el mismo que el password entrado.",null,AlertType.ERROR);
				alert.setTimeout(Alert.FOREVER);
				display.setCurrent(alert);
			}
        
        } else if (c == btnCancelar){
            display.setCurrent(AtrasForm);
        
        }
        
    } 
}
