import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.ui.CommandUI;

/**
 * Runs ProtectorX in MicroEmulator without a display, over the emulator's file system in a fresh
 * home folder, and works its screens as a user does.
 */
class Emulador {

	static File raizE;

	static void fnIniciar() throws Exception {
		File home = Files.createTempDirectory("protectorx").toFile();
		System.setProperty("user.home", home.getPath());
		System.setProperty("java.awt.headless", "true");
		raizE = new File(home, ".microemulator/filesystem/e");
		Headless.main(new String[] {"--impl", "org.microemu.cldc.file.FileSystem", "--appclassloader", "system", "ProtectorX"});
	}

	static DisplayAccess fnDisplay() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Displayable fnActual() {
		return fnDisplay().getCurrent();
	}

	/** Waits up to 10 s for the condition. */
	static void fnEsperarQue(String strQue, BooleanSupplier condicion) throws InterruptedException {
		for (int i = 0; i < 200 && !condicion.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		if (!condicion.getAsBoolean()) {
			throw new AssertionError("se esperaba " + strQue + ", se muestra " + fnActual());
		}
	}

	static Displayable fnEsperar(Class clase) throws InterruptedException {
		fnEsperarQue(clase.getName(), () -> clase.isInstance(fnActual()));
		return fnActual();
	}

	/** Gives the command with this label to the screen shown, as its soft key does. */
	static void fnComando(String strEtiqueta) {
		Displayable pantalla = fnActual();
		Enumeration comandos = fnDisplay().getCurrentUI().getCommandsUI().elements();
		while (comandos.hasMoreElements()) {
			Command c = ((CommandUI) comandos.nextElement()).getCommand();
			if (c.getLabel().equals(strEtiqueta)) {
				fnDisplay().commandAction(c, pantalla);
				return;
			}
		}
		throw new AssertionError("sin comando " + strEtiqueta + " en " + pantalla);
	}

	/** Selects the entry of the list shown. */
	static void fnSeleccionar(String strEntrada) {
		int i = Arrays.asList(fnEntradas()).indexOf(strEntrada);
		if (i < 0) {
			throw new AssertionError("sin entrada " + strEntrada);
		}
		((List) fnActual()).setSelectedIndex(i, true);
	}

	/** Abrir is the list's select command, given by the fire key. */
	static void fnAbrir(String strEntrada) {
		fnSeleccionar(strEntrada);
		fnDisplay().keyPressed(DeviceFactory.getDevice().getInputMethod().getKeyCode(Canvas.FIRE));
	}

	/** Once the progress screen reaches 100%, a key returns to the list. */
	static void fnContinuar() throws InterruptedException {
		fnEsperar(TfrmProgreso.class);
		fnEsperarQue("la lista", () -> {
			fnDisplay().keyPressed(Canvas.KEY_POUND);
			return fnActual() instanceof TfrmMain;
		});
	}

	/** Fills the text fields of the form shown, in order. */
	static void fnEscribir(String... textos) {
		Form form = (Form) fnActual();
		for (int i = 0; i < textos.length; i++) {
			((TextField) form.get(i)).setString(textos[i]);
		}
	}

	static String[] fnEntradas() {
		List lista = (List) fnActual();
		String[] entradas = new String[lista.size()];
		for (int i = 0; i < entradas.length; i++) {
			entradas[i] = lista.getString(i);
		}
		return entradas;
	}

	/** Whether the list shows the entry; the program rebuilds it on threads of its own. */
	static boolean fnTiene(String strEntrada) {
		try {
			return Arrays.asList(fnEntradas()).contains(strEntrada);
		} catch (IndexOutOfBoundsException e) {
			return false;
		}
	}
}
