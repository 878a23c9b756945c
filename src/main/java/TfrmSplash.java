/*
 * Full-screen splash that draws two colored bands, a "cargando..." label and a centered logo. Each
 * time the canvas is shown, a timer task is scheduled for 3 seconds later; it cancels the timer
 * and replaces the splash with a new TfrmMain list built from the stored Display and ProtectorX.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class TfrmSplash extends Canvas {
    private final Display display;
    private Timer timer = new Timer();
    private TfrmMain frmMain;
    private ProtectorX AppX;
    
    /**
     * Static task that keeps only a reference to the splash and calls its dismiss() when the timer
     * fires.
     */
    private static class CountDown extends TimerTask {
    	private final TfrmSplash splash;
	 
        private CountDown(TfrmSplash splash) {
            this.splash = splash;
        }
	 public void run() {
		 splash.dismiss();
	 }
    }
    
	public TfrmSplash(final Display display, ProtectorX AppX) {
	    this.display = display;
	    this.AppX = AppX;
	    setFullScreenMode(true);
	    display.setCurrent(this);
	}
    	

    public void paint(final Graphics g) {
    	Image img = null;
    	
    	g.setColor(255, 255, 255);
    	g.fillRect( 0, 0, this.getWidth(), this.getHeight() );
    	
    	g.setColor(76,96,105);
    	// The top band ends 30 pixels above center and the bottom band starts 50 pixels below it,
    	// leaving a white strip for the logo and label.
    	g.fillRect( 0, 0, this.getWidth(), (this.getHeight()/2)-30 );
    	g.fillRect( 0, (this.getHeight()/2)+50, this.getWidth(), this.getHeight() );
    	
    	g.setColor(0, 50, 210);
    	g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
    	g.drawString("cargando...", (this.getWidth()/2) , (this.getHeight()/2)+42, Graphics.BASELINE|Graphics.HCENTER);
    	try {
    		// The logo is loaded again on every paint; a failure is only logged.
    		img = Image.createImage("/logo.png");
    	} catch (Exception e) {
    		System.err.println("error: " + e );
    	}
    	
    	g.drawImage(img, this.getWidth()/2, this.getHeight()/2, Graphics.HCENTER | Graphics.VCENTER);
    }
    
    protected void showNotify() {
        // showNotify runs when the canvas becomes visible, so the 3-second countdown starts from
        // display rather than from construction.
        timer.schedule(new CountDown(this), 3000);
    }
 
    private void dismiss() {
        // Cancelling stops the timer's thread once the single task has run.
        timer.cancel();
        frmMain = new TfrmMain(display, "ProtectorX v1.5", List.IMPLICIT, this.AppX);
        display.setCurrent(frmMain);
    }

}
