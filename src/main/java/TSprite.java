/*
 * Loads six PNG frames from the application's resources and cycles through them. compute advances
 * the frame index and draw paints the image for that index at the sprite's top-left corner, so
 * callers alternate compute and draw to animate it.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Six-frame animated sprite drawn at (x, y); frame is the current frame index and stays within 0
 * to 5.
 */
class TSprite {
	// Variables globales
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    protected int frame;
    
    private Image[] sprites; 
    
    public TSprite(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.frame = 0;
        
        // crear la secuencia de animacion
        sprites = new Image[6];
        
        // Each frame loads in its own try block, so a missing image only logs a message and leaves
        // that slot null while the other frames still load.
        try{
        	sprites[0]=Image.createImage("/spritea01.png");
        } catch (IOException e){
        	System.err.println("No imagen");
        }
        try{
        	sprites[1]=Image.createImage("/spritea02.png");
        }catch (IOException e){
        	System.err.println("No imagen");
        }
        try{
        	sprites[2]=Image.createImage("/spritea03.png");
        }catch (IOException e){
        	System.err.println("No imagen");
        }
        try{
        	sprites[3]=Image.createImage("/spritea04.png");
        }catch (IOException e){
        	System.err.println("No imagen");
        }
        try{
        	sprites[4]=Image.createImage("/spritea05.png");
        }catch (IOException e){
        	System.err.println("No imagen");
        }
        try{
        	sprites[5]=Image.createImage("/spritea06.png");
        }catch (IOException e){
        	System.err.println("No imagen");
        }
    }

    public void compute() {
    	// Wraps after the sixth frame: 5 becomes 6, which resets to 0, so the index always stays a
    	// valid array position.
    	frame++;
    	if (frame>5) {
    		frame=0;
    	}
    }

    public void draw(Graphics g) {
    	// The TOP|LEFT anchor makes (x, y) the image's upper-left corner; width and height are not
    	// used when drawing.
    	g.drawImage(sprites[frame], x, y, Graphics.TOP | Graphics.LEFT);
    }
}
