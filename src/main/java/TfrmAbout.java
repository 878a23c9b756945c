/*
 * Canvas that shows an information screen. paint clears to white, draws a green rule, a centered
 * title, small text lines and a logo. Its single Aceptar command switches the display back to the
 * Displayable passed in. The key, pointer and showNotify overrides are empty, so the command is
 * what leaves the screen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

    public class TfrmAbout extends Canvas implements CommandListener{ 
    // Variables globales
    private Display display;
    private Displayable SiguienteForm;
    private Command btnAceptar;  
    
    public TfrmAbout(Display d, Displayable i) {
        display = d;
        SiguienteForm  = i;
        // SiguienteForm is the screen restored on Aceptar; TfrmMain passes itself here.
        btnAceptar = new Command("Aceptar", Command.ITEM, 1);
        
        addCommand(btnAceptar);
        setCommandListener(this);
    }

    public void paint(Graphics g) {
    	Image icono=null;
    	g.setColor(255,255,255);
        g.fillRect(0,0,getWidth(),getHeight());
        g.setColor(10,200,100);
        g.drawLine(0, 100, getWidth(), 100);
        g.setColor(50,50,50);
        Font fBig1 = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        g.setFont(fBig1);
        // BASELINE|HCENTER puts the text's baseline at y=120 and its midpoint at the screen's
        // horizontal center.
        g.drawString("Prototipo PROYECTOS II",getWidth()/2,120,Graphics.BASELINE|Graphics.HCENTER);
        Font fBig2 = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(fBig2);
        g.setColor(0, 0, 0);
        g.drawString("Version : 1.5", 5, 147,Graphics.BASELINE|Graphics.LEFT);
        g.drawString("date : 29/07/2008", 5, 162,Graphics.BASELINE|Graphics.LEFT);
        g.drawString("AQP-PERU",getWidth()/2,180,Graphics.BASELINE|Graphics.HCENTER);
        try{ 
        	
        	// The logo is read from resources on every repaint. On failure, the error is printed
        	// and icono stays null.
        	icono=Image.createImage("/logo.png");
        }catch(Exception e){	System.err.println("error: "+e);}
        
        // VCENTER|HCENTER centers the logo on (width/2, 60), above the rule at y=100.
        g.drawImage(icono,getWidth()/2,60, Graphics.VCENTER|Graphics.HCENTER); 

    }  
    
    protected void keyPressed(int keyCode) 
    { 
        
    } 

    protected void pointerPressed(int x,int y) 
    { 
       
    } 

    protected void showNotify() 
    {   
        
    } 

    public void commandAction(Command c, Displayable s) {   
        if (c == btnAceptar) {
            display.setCurrent(SiguienteForm);  
        }       
    } 
}
