/*
 * File browser built on a List. The constructor registers menu commands and icons, then lists the
 * file-system roots. Choosing an entry either moves into a folder or raises an Alert asking to
 * protect, unprotect or delete a file. commandAction serves both the list and every confirmation
 * Alert, telling choices apart by which Command object arrives. currDirName holds the shown path
 * and FileSeleccionado the file named in the pending Alert, so a Yes answer relies on the earlier
 * prompt call that set it.
 */
import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

    public class TfrmMain extends List  implements CommandListener{ 
    // Variables globales
    private Command mnuAbrir;    
    private Command mnuRenombrar;
    private Command mnuEliminar;
    private Command mnuAyuda;
    private Command mnuAcercaDe;
    private Command mnuSalir; 
    /**
     * Confirmation commands come in pairs by suffix: 01 for unprotect, 02 for protect, 03 for
     * rename, 04 for delete. Each is a distinct object, so commandAction can tell which Alert was
     * answered even though the labels match.
     */
    public Command btnYES_01;
    public Command btnNO_01;
    public Command btnYES_02;
    public Command btnNO_02;
    public Command btnYES_03;
    public Command btnNO_03;
    public Command btnYES_04;
    public Command btnNO_04;
    /**
     * Used only to end the application through destroyApp.
     */
    private ProtectorX AppX;
    
    /**
     * Icons are loaded once in the constructor. One that fails to load stays null, and List.append
     * accepts a null image, showing that entry as text only.
     */
    private Image pngFolder;
    private Image pngFile;
    private Image pngLockFile;
    private Image pngPregunta;
    private Image pngProteger;
    private Image pngDesProteger;
    private Image pngRenombrar;
    private Image pngEliminar;
    private Image pngExe;
    private Image pngPdf;
    private Image pngExel;
    private Image pngDoc;
    private Image pngAvi;
    private Image pngJpg;
    private Image pngGif;
    private Image pngZip;
    private Image pngTxt;
    private Image pngMp3;
    private Image pngRar;
    private Image pngBmp;
    private Image pngPpt;
    private Display display;
    
    private String currDirName;
    /**
     * File named in the most recent confirmation Alert; it is read when that Alert's Yes command
     * arrives.
     */
    private String FileSeleccionado;
    
    
    public TfrmMain(Display display, String str, int type, ProtectorX pAppX) {
        super(str, type);
        
        this.AppX=pAppX;  
        this.display=display;

        mnuAbrir = new Command("Abrir", Command.ITEM, 1);
        mnuRenombrar = new Command("Renombrar", Command.ITEM, 2);
        mnuEliminar = new Command("Eliminar",Command.ITEM, 3);
        mnuAyuda = new Command("Ayuda", Command.ITEM, 4);
        mnuAcercaDe = new Command("Acerca de", Command.ITEM, 5);
        mnuSalir = new Command("Salir", Command.EXIT, 1);
        
        btnYES_01 = new Command("Si", Command.STOP, 1);
        btnNO_01 = new Command("No", Command.STOP, 2);
        btnYES_02 = new Command("Si", Command.STOP, 1);
        btnNO_02 = new Command("No", Command.STOP, 2);
        btnYES_03 = new Command("Si", Command.STOP, 1);
        btnNO_03 = new Command("No", Command.STOP, 2);
        btnYES_04 = new Command("Si", Command.STOP, 1);
        btnNO_04 = new Command("No", Command.STOP, 2);
        
        // setSelectCommand makes the device's select action fire mnuAbrir, so opening an entry
        // needs no menu step.
        this.setSelectCommand(mnuAbrir);
        this.addCommand(mnuRenombrar);
        this.addCommand(mnuEliminar);
        this.addCommand(mnuAyuda);
        this.addCommand(mnuAcercaDe);
        this.addCommand(mnuSalir);
        this.setCommandListener(this);
        
        try{
            pngFolder = Image.createImage("/icons/folder.png");
        } catch (IOException e) {
            pngFolder = null;
        } 
        try{
            pngFile = Image.createImage("/icons/archivo.png");
        } catch (IOException e) {
            pngFile = null;
        } 
        try{
            pngLockFile = Image.createImage("/icons/protegido.png");
        } catch (IOException e) {
            pngLockFile = null;
        } 
        try{
            pngPregunta = Image.createImage("/icons/pregunta.png");
        } catch (IOException e) {
            pngPregunta = null;
        }
        try{
            pngProteger = Image.createImage("/icons/proteger.png");
        } catch (IOException e) {
            pngProteger = null;
        }    
        try{
            pngRenombrar = Image.createImage("/icons/renombrar.png");
        } catch (IOException e) {
            pngRenombrar = null;
        }     
        try{
            pngEliminar = Image.createImage("/icons/eliminar.png");
        } catch (IOException e) {
            pngEliminar = null;
        }     
        try{
            pngExe = Image.createImage("/icons/exe.png");
        } catch (IOException e) {
            pngExe = null;
        } 
        try{
            pngPdf = Image.createImage("/icons/pdf.png");
        } catch (IOException e) {
            pngPdf = null;
        } 
        try{
            pngExel = Image.createImage("/icons/xls.png");
        } catch (IOException e) {
            pngExel = null;
        } 
        try{
            pngDoc = Image.createImage("/icons/doc.png");
        } catch (IOException e) {
            pngDoc = null;
        } 
        try{
            pngAvi = Image.createImage("/icons/avi.png");
        } catch (IOException e) {
            pngAvi = null;
        } 
        try{
            pngJpg = Image.createImage("/icons/jpg.png");
        } catch (IOException e) {
            pngJpg = null;
        } 
        try{
            pngGif = Image.createImage("/icons/gif.png");
        } catch (IOException e) {
            pngGif = null;
        } 
        try{
            pngZip = Image.createImage("/icons/zip.png");
        } catch (IOException e) {
            pngZip = null;
        } 
        try{
            pngTxt = Image.createImage("/icons/txt.png");
        } catch (IOException e) {
            pngTxt = null;
        } 
        try{
            pngMp3 = Image.createImage("/icons/mp3.png");
        } catch (IOException e) {
            pngMp3 = null;
        } 
        try{
            pngRar = Image.createImage("/icons/rar.png");
        } catch (IOException e) {
            pngRar = null;
        } 
        try{
            pngBmp = Image.createImage("/icons/bmp.png");
        } catch (IOException e) {
            pngBmp = null;
        } 
        try{
            pngPpt = Image.createImage("/icons/ppt.png");
        } catch (IOException e) {
            pngPpt = null;
        } 
        try{
            pngDesProteger = Image.createImage("/icons/desproteger.png");
        } catch (IOException e) {
            pngDesProteger = null;
        }         
        
        
        // Start at the roots and fill the list right away.
        currDirName = "/";
        fnMostrarDirectorioActual();
    }
    
    public void fnDestruirAplicacion() 
    { 
        // destroyApp(false) on the MIDlet calls notifyDestroyed, which ends the application.
        AppX.destroyApp(false);  
    } 

    public void commandAction(Command c, Displayable d) {   
        if (c == mnuSalir) {
            fnDestruirAplicacion ();  
        }else if(c == mnuAbrir) {
            // The name is read now, on the event thread, and captured as final, so the background
            // thread acts on the entry selected when the command fired.
            final String currFile = this.getString(this.getSelectedIndex());
            // Listing folders and raising Alerts run on a new thread, so commandAction returns
            // without waiting on file-system access.
            Thread t = new Thread(new Runnable(){
                public void run(){
                    // Names ending in '/' are folders and ".." goes up. A name ending in .lck goes
                    // to the unprotect prompt and anything else to the protect prompt. This .lck
                    // test is case-sensitive, unlike the icon choice.
                    if (currFile.endsWith("/") || currFile.equals("..")){
                        fnNavegar(currFile);
                    } else if (currFile.endsWith(".lck")){
                    	fnPedirDesencriptar(currFile);
                    } else {
                    	fnPedirEncriptar(currFile);
                    }
                }
            });
            t.start();
        
        } else if(c == mnuRenombrar) {
    		String strFileTemp = this.getString(this.getSelectedIndex()); 
    		
    		// The ".." entry can't be renamed. For other entries, the rename form receives the
    		// folder and the name as separate arguments.
    		if (!strFileTemp.equals("..")){
     			System.out.println(currDirName+strFileTemp);
    			TfrmRenameFile frmRenameFile = new TfrmRenameFile(display, this, currDirName, strFileTemp);
    			display.setCurrent(frmRenameFile);
    			
    		}
    		
        } else if(c == mnuEliminar) {
            final String currFile = this.getString(this.getSelectedIndex());
			// Folders and ".." are skipped, so only files reach the delete prompt.
			if (!currFile.endsWith("/") && !currFile.equals("..")){
		    	fnEliminarFile(currFile);
		    }    		
        } else if(c == mnuAyuda) {
            TfrmAyuda frmAyuda = new TfrmAyuda(display, this);
        	display.setCurrent(frmAyuda);
            
        } else if(c == mnuAcercaDe) {
            TfrmAbout frmAbout = new TfrmAbout(display, this);
            display.setCurrent(frmAbout);
            
        } else if(c == btnYES_01) {
            // Yes on the unprotect Alert opens the single-field password form for FileSeleccionado
            // in currDirName.
            TfrmPasswordConfirm frmPedirPassword = new TfrmPasswordConfirm(display,this,currDirName,FileSeleccionado);
            display.setCurrent(frmPedirPassword);
            
        } else if(c == btnNO_01) {
            // No on any Alert just brings the list back; FileSeleccionado keeps its value until
            // the next prompt overwrites it.
            display.setCurrent(this);
            
        } else if(c == btnYES_02) {
            // Yes on the protect Alert opens the form that asks for the password twice.
            TfrmPasswordInsert frmPedirPassword = new TfrmPasswordInsert(display,this,currDirName,FileSeleccionado);
            display.setCurrent(frmPedirPassword);
            
        } else if(c == btnNO_02) {
            display.setCurrent(this);        
            
        } else if(c == btnYES_04) {
            // Deletion needs no password form: TfrmProgreso gets 4 and an empty string, while the
            // password forms pass 1 or 2 with the typed text. It is shown first and then run as
            // the Runnable of a new thread.
            TfrmProgreso frmProgreso = new TfrmProgreso(display,this,4,currDirName,FileSeleccionado,"");
            display.setCurrent(frmProgreso);
            new Thread(frmProgreso).start();
            
        } else if(c == btnNO_04) {
            display.setCurrent(this);
        
        }
        
    } 
    
    void fnMostrarDirectorioActual(){
	    // The list is rebuilt from scratch on each call, so entries never accumulate across
	    // folders.
	    this.deleteAll();
	    FileConnection fconn = null;
	    Enumeration filelist = null;
	    try {
	        // At the root the entries are the file-system roots. No connection is opened, so fconn
	        // stays null and the close step is skipped.
	        if ("/".equals(currDirName)) {
	           filelist = FileSystemRegistry.listRoots(); 
	        }else{
	            // ".." is added first, and only below the root, so a folder that can't be listed
	            // still leads back.
	            this.append("..",pngFolder);
	            fconn = (FileConnection)Connector.open("file://localhost/" + this.currDirName);
	            filelist = fconn.list();
	        
	        }
	        while (filelist.hasMoreElements()) {
	            // The list shows the real name; strTipo is lowercased so the extension checks
	            // ignore case.
	            String fileName = (String)filelist.nextElement();
	            String strTipo = fileName.toLowerCase();
	            // Directories are recognized by the trailing '/' in the listed name. The tests
	            // below run in order and the first match wins: "Report.PDF.lck" lowercases to
	            // "report.pdf.lck" and gets the lock icon, not the PDF one.
	            if (fileName.charAt(fileName.length() - 1) == '/') {
	                // This is a directory .
	                this.append(fileName,pngFolder);
	            } else if(strTipo.endsWith(".lck")){
	                // es Archivo protegido .
	                this.append(fileName,pngLockFile);
	            }else if(strTipo.endsWith(".exe")){
	                this.append(fileName,pngExe);
	            }else if(strTipo.endsWith(".pdf")){
	                this.append(fileName,pngPdf);
	            }else if(strTipo.endsWith(".xls")){
	                this.append(fileName,pngExel);
	            }else if(strTipo.endsWith(".doc")){
	                this.append(fileName,pngDoc);
	            }else if(strTipo.endsWith(".avi") || strTipo.endsWith(".mpg") || strTipo.endsWith(".wmv") ){
	                // Several extensions share one icon here and in the archive and audio
	                // branches: .avi, .mpg and .wmv all show pngAvi.
	                this.append(fileName,pngAvi);
	            }else if(strTipo.endsWith(".jpg")){
	                this.append(fileName,pngJpg);
	            }else if(strTipo.endsWith(".gif")){
	                this.append(fileName,pngGif);
	            }else if(strTipo.endsWith(".zip") || strTipo.endsWith(".cab")){
	                this.append(fileName,pngZip);
	            }else if(strTipo.endsWith(".rar")){
	                this.append(fileName,pngRar);
	            }else if(strTipo.endsWith(".txt")){
	                this.append(fileName,pngTxt);
	            }else if(strTipo.endsWith(".mp3") || strTipo.endsWith(".mid") || strTipo.endsWith(".wma") ){
	                this.append(fileName,pngMp3);
	            }else if(strTipo.endsWith(".bmp")){
	                this.append(fileName,pngBmp);
	            }else if(strTipo.endsWith(".ppt")){
	                this.append(fileName,pngPpt);
	            }else{
	                // A name that matches none of the tests gets the generic file icon.
	                this.append(fileName,pngFile);
	            }
	            
	        }
	        if (fconn != null) {
	            fconn.close();
	        }
	    } catch (IOException e) {
	        // A failure to open or list the folder is only printed. Entries appended before the
	        // failure, such as "..", stay in the list.
	        e.printStackTrace();
	    }
	}
	
	void fnNavegar(final String selected){
	    // At the root the selected name is a root entry and becomes the whole path. A ".." there
	    // returns without redrawing.
	    if (this.currDirName.equals("/")) {
	        if (selected.equals("..")) {
	            // representacion invalida
	    		return;
	        }
	        this.currDirName = selected;
	        
	    } else if (selected.equals("..")) {
	        // Searching from length-2 skips the trailing '/'. For "E:/photos/" it finds index 2,
	        // giving "E:/". From "E:/" it finds nothing, so the path returns to "/".
	        int ind = this.currDirName.lastIndexOf('/',this.currDirName.length() - 2);
	        if (ind != -1) {
	            this.currDirName = this.currDirName.substring(0,ind + 1);
	        } else {
	            this.currDirName = "/";
	        }
	        
	    } else {
	        // Entering a folder appends its name, which already ends in '/': "E:/" plus "photos/"
	        // gives "E:/photos/".
	        this.currDirName = this.currDirName + selected;
	        
	    }
	    // Every branch that changes currDirName reaches this redraw.
	    fnMostrarDirectorioActual();
			
	}

	void fnPedirEncriptar(String File){
	    // The name is stored before the Alert appears, so commandAction can act on it when
	    // btnYES_02 arrives.
	    FileSeleccionado = File;
	    
	    Alert alert = new Alert("Encriptar",FileSeleccionado+" \n¿Protegerlo?",pngProteger,AlertType.INFO);
	    // FOREVER keeps the Alert up until the user picks a command. setCommandListener routes
	    // that choice to this list's commandAction instead of the default dismissal.
	    alert.setTimeout(Alert.FOREVER);
	    alert.addCommand(btnYES_02);
	    alert.addCommand(btnNO_02);
	    alert.setCommandListener(this);
	    display.setCurrent(alert);    
	}

	void fnPedirDesencriptar(String File){
	    FileSeleccionado = File;
	    
	    Alert alert = new Alert("Desencriptar",File+" \n¿Desprotegerlo?",pngDesProteger,AlertType.INFO);
	    alert.setTimeout(Alert.FOREVER);
	    // Uses the 01 pair, which commandAction maps to TfrmPasswordConfirm.
	    alert.addCommand(btnYES_01);
	    alert.addCommand(btnNO_01);
	    alert.setCommandListener(this);
	    display.setCurrent(alert);    
	}
	
	void fnRenombrarFile(String File){
	    FileSeleccionado = File;
	    
	    Alert alert = new Alert("Renombrar",File+" ¿Desea renombrarlo?",pngRenombrar,AlertType.INFO);
	    alert.setTimeout(Alert.FOREVER);
	    // Uses the 03 pair; commandAction has no branch for btnYES_03 or btnNO_03.
	    alert.addCommand(btnYES_03);
	    alert.addCommand(btnNO_03);
	    alert.setCommandListener(this);
	    display.setCurrent(alert);    
	}
	
	void fnEliminarFile(String File){
	    FileSeleccionado = File;
	    
	    Alert alert = new Alert("Eliminar",File+" ¿Desea Eliminarlo?",pngEliminar,AlertType.INFO);
	    alert.setTimeout(Alert.FOREVER);
	    // Uses the 04 pair; Yes starts deletion directly.
	    alert.addCommand(btnYES_04);
	    alert.addCommand(btnNO_04);
	    alert.setCommandListener(this);
	    display.setCurrent(alert);    
	}
	
}
