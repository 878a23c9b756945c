/*
 * MIDlet entry point: the constructor hands the Display and the MIDlet itself to TfrmSplash,
 * keeping no reference to it, and destroyApp ends the application by calling notifyDestroyed. The
 * other lifecycle callbacks and commandAction do nothing.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class ProtectorX extends MIDlet implements CommandListener {
	private TfrmSplash frmSplash;
    /**
     * Field initializers run before the constructor body, so displayX is ready when it is passed
     * to TfrmSplash.
     */
    private Display displayX = Display.getDisplay(this);
	
    public ProtectorX() {
    	new TfrmSplash(displayX,this);
    }
    
    public void startApp() {
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    	this.notifyDestroyed();
    }

    public void commandAction(Command c, Displayable s) {
    }
}
