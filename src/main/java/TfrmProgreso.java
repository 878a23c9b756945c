/*
 * Runs one file operation on a background thread while a full-screen canvas shows a message, an
 * animated sprite and a percentage bar. The initializer stores the target, sets Progreso to 10
 * and, for Accion 1 to 4, starts a worker that waits 1.5 seconds and then protects, unprotects,
 * renames or deletes the file. The worker sets Progreso to 50 when it starts and to 100 when it
 * finishes. The caller must also start a thread on this object so run() keeps repainting. Once
 * Progreso is 100, any key returns to SiguienteForm, which the workers cast to TfrmMain to refresh
 * its listing.
 */
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TfrmProgreso extends Canvas implements Runnable, CommandListener  {

	/**
	 * Advanced by compute() on each animation frame and drawn by paint(); it is created last in
	 * the initializer.
	 */
	private TSprite spGIF;
	private Display display; 
	/**
	 * Screen shown when a key is pressed after the work ends; the workers also cast it to TfrmMain
	 * to refresh the directory listing.
	 */
	private Displayable SiguienteForm;
	
	/**
	 * Vertical offset added to every y coordinate in paint and to the sprite position; it is set
	 * to 0.
	 */
	private int Olgura = 0;
	private String strMensaje;
	/**
	 * Percentage drawn in the bar: 10 after construction, 50 while a worker runs, 100 when it
	 * ends. Paint, run and keyPressed all read it.
	 */
	private int Progreso;
	private String currDirName;
	private String FileName;
	/**
	 * 1 and 2 both run the protect/unprotect handler and differ only in the message; 3 renames; 4
	 * deletes.
	 */
	private int Accion;
	private String strNewFileName;
	private String strPassword;
	
	public TfrmProgreso(Display d, Displayable A, int Accion, String DirActual, String FileName, String password, String NewFileName) {
		// Set before the shared initializer is called because that initializer already starts the
		// rename thread, which reads this field.
		this.strNewFileName = NewFileName;
		fnInicializador(d, A, Accion, DirActual, FileName, password);
	}
	
	public TfrmProgreso(Display d, Displayable A, int Accion, String DirActual, String FileName, String password) {
		fnInicializador(d, A, Accion, DirActual, FileName, password);
	}
	
	private void fnInicializador(Display d, Displayable A, int Accion, String DirActual, String FileName, String password) {
		display = d;
		SiguienteForm = A;
		currDirName = DirActual;
		this.FileName = FileName;
		this.Accion = Accion;
		this.strPassword = password;
		Olgura = 0;
		Progreso = 10;
		
		setFullScreenMode(true);
		
		// Each branch starts its own worker, and the 1.5 second sleep gives the canvas time to
		// appear before work begins. Any other Accion starts no worker, so Progreso stays at 10.
		if (this.Accion == 1) {
			Thread t =new Thread(new Runnable() {
		        public void run() {
		            try{
		            	Thread.sleep(1500);
		            	
		            }catch(InterruptedException e) {
		            }
		        	fnManejoCifradoDescifrado(TfrmProgreso.this.FileName, 1);		        	
		        }
		    });
		    t.start();
			this.strMensaje = "Protegiendo";
		} else if (this.Accion == 2) {
			Thread t =new Thread(new Runnable() {
		        public void run() {
		            try{
		            	Thread.sleep(1500);		            	
		            }catch(InterruptedException e) {
		            }
		        	fnManejoCifradoDescifrado(TfrmProgreso.this.FileName, 2);		        	
		        }
		    });
		    t.start();
			this.strMensaje = "Desprotegiendo";
		} else if (this.Accion == 3) {
			Thread t =new Thread(new Runnable() {
		        public void run() {
		            try{
		            	Thread.sleep(1500);
		            	
		            }catch(InterruptedException e) {
		            }
		            fnCambiarNombre(TfrmProgreso.this.FileName);	        	
		        }
		    });
		    t.start();
			this.strMensaje = "Renombrando";
		} else if (this.Accion == 4) {
			Thread t =new Thread(new Runnable() {
		        public void run() {
		            try{
		            	Thread.sleep(1500);
		            	
		            }catch(InterruptedException e) {
		            }
		            fnEliminarArchivo(TfrmProgreso.this.FileName);	        	
		        }
		    });
		    t.start();
			this.strMensaje = "Eliminando";

		}
		
		this.spGIF =new TSprite(60, this.Olgura + 10, 100, 100);
	}

	public void paint(Graphics g) {
		g.setColor(216, 216, 255);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());		
		
		g.setColor(0, 0, 68);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		g.drawString(this.strMensaje + "... [" + Integer.toString(this.Progreso) + "%]", 10, this.Olgura + 140 , Graphics.LEFT | Graphics.BASELINE);
		spGIF.draw(g);
		
		g.setColor(0, 0, 100);
		g.drawRect(10, this.Olgura + 144, this.getWidth() - 22, 17);
		g.setColor(95, 95, 200);
		// Bar fill width comes from the screen width. For example, with a width of 240 and
		// Progreso at 50, npx is 120 and the fill is 97 pixels. At 100 the fill is 217 pixels,
		// which exactly fills the inside of the 218-pixel frame drawn at x=10.
		int npx = (this.getWidth() * this.Progreso) / 100;
		g.fillRect(11, this.Olgura + 145, npx - 23, 16);
		
		// The prompt appears only once the worker has finished, matching the check in keyPressed.
		if (this.Progreso == 100) {
			g.setColor(0, 0, 68);
			g.drawString("Presione una tecla para continuar" , 10, this.Olgura + 175 , Graphics.LEFT | Graphics.BASELINE);
		}
	}
	
	public void run() {
		// Animates until the work is done and a key has gone back to the list.
		while(this.Progreso != 100 || display.getCurrent() != this.SiguienteForm) {
            // One frame roughly every 100 ms; serviceRepaints waits for the paint to finish before
            // the sleep.
            spGIF.compute();
            repaint();
            serviceRepaints();
 
            try{
            	Thread.sleep(100);
            }catch(InterruptedException ie) {              
            }
 
        }	
	}

	/**
	 * No commands are added to this canvas, so there is nothing to handle here; input arrives
	 * through keyPressed.
	 */
	public void commandAction(Command c, Displayable d) {		
	}	
	
	protected void keyPressed(int keyCode) {
		// Keys pressed before completion are ignored, so the user stays on this screen while a
		// worker runs.
		if (this.Progreso == 100) {
			display.setCurrent(this.SiguienteForm);
		}
	}

	/**
	 * The parent-directory entry ".." is skipped. The direction is chosen by the file name rather
	 * than by accion_archivo: "foto.jpg" is encrypted into "foto.jpg.lck", and "foto.jpg.lck" has
	 * its last extension cut at lastIndexOf('.') and is decrypted back to "foto.jpg".
	 */
	private void fnManejoCifradoDescifrado(String FileName, int accion_archivo) {
		this.Progreso = 50;
		if (FileName.equals("..")) {
		} else {
			try {
				String strnArchivoOri = "file://localhost/" + this.currDirName + FileName;
				if (FileName.endsWith(".lck") == false) {
					this.fnEncriptarArchivo(this.strPassword, strnArchivoOri, strnArchivoOri + ".lck");
				} else {
					String strnArchivoDest = "file://localhost/" + this.currDirName + FileName.substring(0, FileName.lastIndexOf('.'));
					this.fnDesencriptarArchivo(this.strPassword, strnArchivoOri, strnArchivoDest);
				}	
				
				((TfrmMain)this.SiguienteForm).fnMostrarDirectorioActual();
			} catch(Exception ex) {
			}
		}
		
		// This line is reached after a caught exception too, so the prompt to continue still
		// appears.
		this.Progreso = 100;
	}
	
	private void fnCambiarNombre(String FileName) {
		this.Progreso = 50;
		if (FileName.equals("..")) {
		} else {
			try {
				String strnArchivoOri = "file://localhost/" + this.currDirName + FileName;
				// A missing file is not an error: nothing is renamed, the connection is closed and
				// the listing is still refreshed.
				FileConnection fileConn = (FileConnection) Connector.open(strnArchivoOri, Connector.READ_WRITE);
				if (fileConn.exists()) {
					// The JSR-75 rename takes a bare new name and keeps the file in the same
					// directory.
					fileConn.rename(this.strNewFileName);
				}
				fileConn.close();
				((TfrmMain)this.SiguienteForm).fnMostrarDirectorioActual();
			} catch(Exception ex) {
				// Any failure, including the cast to TfrmMain, shows a modal error alert; Progreso
				// still reaches 100 afterwards.
				Alert alert = new Alert("Error" ,"No se pudo renombrar el archivo.", null, AlertType.ERROR);
				alert.setTimeout(Alert.FOREVER);
				display.setCurrent(alert);
			}
		}
		
		this.Progreso = 100;
	}
	
	private void fnEliminarArchivo(String FileName) {
		this.Progreso = 50;
		if (FileName.equals("..")) {
		} else {
			try {
				String strnArchivoOri = "file://localhost/" + this.currDirName + FileName;
				// Same flow as renaming: a missing file is skipped, and the listing is refreshed
				// after the connection closes.
				FileConnection fileConn = (FileConnection) Connector.open(strnArchivoOri, Connector.READ_WRITE);
				if (fileConn.exists()) {
					fileConn.delete();
				}
				fileConn.close();
				((TfrmMain)this.SiguienteForm).fnMostrarDirectorioActual();
			} catch(Exception ex) {
				Alert alert = new Alert("Error" ,"No se pudo eliminar el archivo.", null, AlertType.ERROR);
				alert.setTimeout(Alert.FOREVER);
				display.setCurrent(alert);
			}
		}
		
		this.Progreso = 100;
	}
	
	
	private int fnXOR(int x, int y) {
		return x ^ y;
	}
	
    // Weighted byte sum of the password, stored at the start of protected files
    private String fnChecksum(String string) {
        // Sums each UTF-8 byte times its 1-based position, starting from -631. For example, "ab"
        // (bytes 97, 98) gives -631 + 97·1 + 98·2 = -338. Bytes above 127 count as negative
        // because Java bytes are signed.
        long nchecksum = -631;
        long npeso = 1;
        try {
            byte[] ntexto = string.getBytes("UTF-8");
            for (int i = 0; i < ntexto.length; i++) {
                nchecksum += ntexto[i] * npeso;
                npeso++;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return Long.toString(nchecksum);
    }
    
    private String fnCompletarCaracteres(String cadena, int largo, String NCar) {
    	String strCadena = cadena;
    	// Left-pads with NCar up to largo; longer strings come back unchanged. For example, "-338"
    	// padded to 20 with "0" gives sixteen zeros followed by "-338".
    	int Npx = largo - cadena.length();
    	if (Npx < 0) { Npx = 0; }
    	for (int i=1; i<=Npx; i++) {
    		strCadena = NCar + strCadena;
    	}
    	return strCadena;
    }
	
	private void fnEncriptarArchivo(String strPassword, String strNombArchivoOri, String strNombArchivoDest) {
	   try {
		    FileConnection fileConnOrigen = (FileConnection) Connector.open(strNombArchivoOri, Connector.READ );
		    FileConnection fileConnDestino = (FileConnection) Connector.open(strNombArchivoDest, Connector.READ_WRITE );
		    // An existing destination is emptied with truncate(0) so no old bytes remain after the
		    // new, possibly shorter, content.
		    if (fileConnDestino.exists() == false) {fileConnDestino.create();} else {fileConnDestino.truncate(0);}
		    InputStream inFileConnOrigen = fileConnOrigen.openInputStream();
		    OutputStream outFileConnDestino = fileConnDestino.openOutputStream();
		    
		    int intByteTemporal;
		    int intCant = strPassword.length();
		    int i = 0;
		    
		    // The protected file starts with the 20-character padded checksum, which decryption
		    // reads back to check the password.
		    outFileConnDestino.write(fnCompletarCaracteres(fnChecksum(strPassword), 20, "0").getBytes());
		    
		    while( (intByteTemporal = inFileConnOrigen.read()) != -1) {
		    	// Each byte is XORed with a password character; OutputStream.write keeps only the
		    	// low eight bits of the result.
		    	outFileConnDestino.write(fnXOR(intByteTemporal, strPassword.charAt(i)));
		    	i++;
		    	if (i >= intCant-1) { i = 0; }
		    }
		    
		    inFileConnOrigen.close();
		    outFileConnDestino.close();
		    fileConnOrigen.close();
		    fileConnDestino.close();
		    
	   } catch (Exception e) {
		    Alert alert = new Alert("Error" ,"No se pudo proteger el archivo.", null, AlertType.ERROR);
		    alert.setTimeout(Alert.FOREVER);
		    display.setCurrent(alert);
	   }
	}
	
	private void fnDesencriptarArchivo(String strPassword, String strNombArchivoOri, String strNombArchivoDest) { 
	   try {
		    FileConnection fileConnOrigen = (FileConnection) Connector.open(strNombArchivoOri, Connector.READ );
		    InputStream inFileConnOrigen = fileConnOrigen.openInputStream();
		    
		    int intByteTemporal;
		    int intCant = strPassword.length();
		    int i = 0;
		    
		    // The expected header is rebuilt from the entered password in exactly the same way
		    // encryption wrote it.
		    String checksum = this.fnCompletarCaracteres(this.fnChecksum(strPassword), 20, "0");
		    byte[] strChkArchivo = new byte[20];
		    
		    inFileConnOrigen.read(strChkArchivo);
		    // On a mismatch only the alert is shown, and no destination file is opened or created.
		    if (checksum.compareTo(new String(strChkArchivo)) != 0) {
		    	Alert alert = new Alert("Error" ,"El password que ingreso es incorrecto.", null, AlertType.ERROR);
		    	alert.setTimeout(Alert.FOREVER);
		    	display.setCurrent(alert);
		    } else {
			    FileConnection fileConnDestino = (FileConnection) Connector.open(strNombArchivoDest, Connector.READ_WRITE );
			    if (fileConnDestino.exists() == false) {fileConnDestino.create();} else {fileConnDestino.truncate(0);}
			    OutputStream outFileConnDestino = fileConnDestino.openOutputStream();
	
			    // The stream is already past the 20-byte header, so only the XORed body is
			    // decoded, using the same key stepping as encryption.
			    while( (intByteTemporal = inFileConnOrigen.read()) != -1) {
			    	outFileConnDestino.write(fnXOR(intByteTemporal, strPassword.charAt(i)));
			    	i++;
			    	if (i >= intCant-1) { i = 0; }
			    }
			    
			    outFileConnDestino.close();
			    fileConnDestino.close();
		    }
		    
		    inFileConnOrigen.close();
		    fileConnOrigen.close();
		    
	   } catch (Exception e) {
		    Alert alert = new Alert("Error" ,"No se pudo desproteger el archivo.", null, AlertType.ERROR);
		    alert.setTimeout(Alert.FOREVER);
		    display.setCurrent(alert);
	   }
	}
	
}
