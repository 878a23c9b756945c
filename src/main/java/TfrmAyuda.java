/*
 * Full-screen help canvas. paint fills a pale yellow background, draws a grey title bar holding a
 * help icon and caption, then draws lines of description text. Pressing a key outside a small
 * range of codes returns the display to the Displayable given at construction. No command is added
 * and full-screen mode is set, so leaving this screen depends on keyPressed.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

    public class TfrmAyuda extends Canvas implements CommandListener{ 
    // Variables globales
    private Display display;
    private Displayable SiguienteForm;
    private Command btnAceptar;  
    
    public TfrmAyuda(Display d, Displayable i) {
        display = d;
        SiguienteForm  = i;
        
        // Hides the title and command area so the canvas covers the whole screen.
        setFullScreenMode(true);
    }

    public void paint(Graphics g) {
        Image icono=null;
        // star is the top offset from which every vertical position below is measured. With 5, the
        // grey bar covers y 0 to 19, the white rule sits at y 21, and the first five body
        // baselines run 36, 49, 62, 75, 88, stepping by 13.
        int star=5;
    	g.setColor(255,255,161);
        g.fillRect(0,0,getWidth(),getHeight());
        g.setColor(148,148,148); //gris
        g.fillRect(0,0,getWidth(),star+15);
        g.setColor(255,255,255);
        g.drawLine(0, star+16, getWidth(), star+16);
        try{ 
        	
        	icono=Image.createImage("/icons/help.png");
        }catch(Exception e){	System.err.println("error: "+e);}
        
        // Centered on (10, 10), so the icon sits inside the 20-pixel title bar.
        g.drawImage(icono,10,star+5, Graphics.VCENTER|Graphics.HCENTER);
        
        Font fBigD1 = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        Font fBigD2 = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Font fBigD3 = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        
        g.setColor(0, 0, 64);
        g.setFont(fBigD1);
        g.drawString("Ayuda",50,star+8,Graphics.BASELINE|Graphics.HCENTER);
        
        g.setColor(0, 0, 0);
        g.setFont(fBigD2);
        g.drawString("Sistema de proteccion de archivos", 5, star+31,Graphics.BASELINE|Graphics.LEFT);
        g.drawString("mediante la encriptacion de", 5, star+44,Graphics.BASELINE|Graphics.LEFT);
        g.drawString("archivos.", 5, star+57,Graphics.BASELINE|Graphics.LEFT);
        g.drawString("Para mayor informacion visite:", 5, star+70,Graphics.BASELINE|Graphics.LEFT);
        g.setColor(0, 0, 255);
        g.drawString("http://www.portal.example/", 5, star+83,Graphics.BASELINE|Graphics.LEFT);
        
        g.setColor(0, 0, 0);
        g.setFont(fBigD3);
        g.drawString("Introduccion",5,star+100,Graphics.BASELINE|Graphics.LEFT);
        
        g.setFont(fBigD2);
        g.drawString("ProtectorX fue disenado y creado", 5, star+115,Graphics.BASELINE|Graphics.LEFT);
        g.drawString("por Ana Torres Rivas.", 5, star+128,Graphics.BASELINE|Graphics.LEFT);


    }  
    
    protected void keyPressed(int keyCode) 
    { 
    	// Codes from -4 to -1 are ignored and every other code leaves. For example, 53 or -5
    	// returns to SiguienteForm, while -2 keeps the help shown.
    	if(keyCode<-4 || keyCode>-1){
    		display.setCurrent(SiguienteForm);  
    	}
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
