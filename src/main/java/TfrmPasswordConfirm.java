/*
 * Form with one masked password field for a file being unprotected. Aceptar shows a TfrmProgreso
 * with code 2 and the trimmed password, and runs it on its own thread. Cancelar returns to the
 * screen given at construction.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

    public class TfrmPasswordConfirm extends Form implements CommandListener{ 
    // Variables globales
    private Display display;
    private Displayable AtrasForm;
    private Command btnAceptar;
    private Command btnCancelar;
    private TextField txtPassword; 
        
    private String currDirName;
    private String FileDesencriptar;
       
    public TfrmPasswordConfirm(Display d, Displayable i, String _CurrDirName, String _FileDesencriptar ) { 
        super("Ingrese Password"); 
        this.display = d;
        // AtrasForm is also what TfrmProgreso receives, rather than this form.
        AtrasForm = i;

        currDirName = _CurrDirName;
        FileDesencriptar = _FileDesencriptar;
    
        btnAceptar = new Command("Aceptar",Command.STOP,1);
        btnCancelar = new Command("Cancelar",Command.STOP,2);
        // Holds at most 10 characters and masks them as they are typed; null starts the field
        // empty.
        txtPassword= new TextField("Ingrese Password:",null,10,TextField.PASSWORD);
        this.addCommand(btnAceptar); 
        this.addCommand(btnCancelar); 
        this.append(txtPassword);
        this.setCommandListener(this); 
    } 

    public void commandAction(Command c, Displayable d) {   
        if (c == btnAceptar){
        	// Only an entry that is empty after trimming is refused; "  ab " passes and is sent as
        	// "ab".
        	if (txtPassword.getString().trim().length()>0){	
	   			TfrmProgreso frmProgreso = new TfrmProgreso(display,AtrasForm,2,currDirName, FileDesencriptar,txtPassword.getString().trim());
	            display.setCurrent(frmProgreso);
	            new Thread(frmProgreso).start();

        	} else {
        		Alert alert = new Alert("Error","No puede ingresar un password vacio",null,AlertType.ERROR);
        		alert.setTimeout(Alert.FOREVER);
        		// An Alert shown without a next screen returns to this form when dismissed, so the
        		// user can type again.
        		display.setCurrent(alert);
        	}
        
        } else if (c == btnCancelar){
            display.setCurrent(AtrasForm);
        
        }
        
    } 
}
