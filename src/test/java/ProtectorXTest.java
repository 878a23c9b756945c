/*
 * Drives the file browser through one emulator started once for the whole class, so every test
 * shares the same screens and the same e/ folder on disk. Each test writes its input files
 * straight into Emulador.raizE, opens e/ through fnAbrirRaizE, works the screens with Emulador's
 * helpers, then checks the bytes on disk and the entries listed. The program rebuilds its list on
 * its own threads, so list checks go through fnEsperarQue or fnTiene instead of one read. Each
 * test ends back at the main list, either at the roots or inside e/, which is what fnAbrirRaizE
 * expects.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the file browser, each from the list of the root e/, on the emulator's file system.
 */
public class ProtectorXTest {

	/**
	 * Content of each plain file the tests create and the payload expected back after
	 * unprotecting; 15 ASCII bytes.
	 */
	private static final byte[] DATOS = "hola mundo, 123".getBytes(StandardCharsets.UTF_8);

	/**
	 * Runs once before all tests, so files written by one test stay in e/ for the next.
	 */
	@BeforeClass
	public static void fnArrancar() throws Exception {
		Emulador.fnIniciar();
		Emulador.fnEsperar(TfrmMain.class);
	}

	/** Goes back to the list of roots and opens e/, waiting for the entry the test has written. */
	private static void fnAbrirRaizE(final String strEsperada) throws Exception {
		Emulador.fnEsperar(TfrmMain.class);
		// Inside e/ the list has no "e/" entry, so ".." first climbs to the roots; at the roots
		// this step is skipped.
		if (!Emulador.fnTiene("e/")) {
			Emulador.fnAbrir("..");
			Emulador.fnEsperarQue("raices", () -> Emulador.fnTiene("e/"));
		}
		Emulador.fnAbrir("e/");
		// Waits for the file this test just wrote, not for the first list shown, because the
		// listing arrives on the program's threads.
		Emulador.fnEsperarQue(strEsperada, () -> Emulador.fnTiene(strEsperada));
	}

	private static File fnArchivo(String strNombre, byte[] datos) throws Exception {
		File f = new File(Emulador.raizE, strNombre);
		Files.write(f.toPath(), datos);
		return f;
	}

	/** NAME.lck: the password's checksum as 20 digits, then each byte XOR-ed with the password. */
	private static byte[] fnProtegido(String strPassword, byte[] datos) {
		byte[] pw = strPassword.getBytes(StandardCharsets.UTF_8);
		// Example for "abcd" (bytes 97, 98, 99, 100): -631 + 97·1 + 98·2 + 99·3 + 100·4 = 359.
		long nchecksum = -631;
		for (int i = 0; i < pw.length; i++) {
			nchecksum += pw[i] * (i + 1);
		}
		// The number is right-aligned in 20 characters and the padding turns into zeros, so 359
		// gives seventeen zeros then "359".
		String strCabecera = String.format("%20s", nchecksum).replace(' ', '0');
		// The array is sized for header plus data; bytes past the header start as zeros and the
		// loop below fills them.
		byte[] salida = Arrays.copyOf(strCabecera.getBytes(StandardCharsets.UTF_8), 20 + datos.length);
		// With "abcd" the divisor is 3, so the data bytes XOR with a, b, c, a, b, c and so on; a
		// one-character password makes the divisor zero and throws ArithmeticException on any
		// non-empty data.
		for (int i = 0; i < datos.length; i++) {
			// the key runs over all but the password's last character
			salida[20 + i] = (byte) (datos[i] ^ pw[i % (pw.length - 1)]);
		}
		return salida;
	}

	private static void fnAlerta(String strTexto) throws Exception {
		// Waits for any Alert and compares its text exactly, so the spacing and line break in the
		// expected text must match.
		Alert alert = (Alert) Emulador.fnEsperar(Alert.class);
		assertEquals(strTexto, alert.getString());
	}

	/** Opens a plain file and answers Si to the prompt, reaching the password form. */
	private static void fnPedirProteger(String strNombre) throws Exception {
		Emulador.fnAbrir(strNombre);
		fnAlerta(strNombre + " \n¿Protegerlo?");
		Emulador.fnComando("Si");
		Emulador.fnEsperar(TfrmPasswordInsert.class);
	}

	private static void fnPedirDesproteger(String strNombre) throws Exception {
		Emulador.fnAbrir(strNombre);
		fnAlerta(strNombre + " \n¿Desprotegerlo?");
		Emulador.fnComando("Si");
		// Unprotecting leads to a form with a single password field, where protecting reaches one
		// with password and confirmation.
		Emulador.fnEsperar(TfrmPasswordConfirm.class);
	}

	@Test
	public void navegarEntraEnCarpetaYSube() throws Exception {
		new File(Emulador.raizE, "Fotos").mkdir();
		fnArchivo("Fotos/Playa.jpg", DATOS);
		File borrada = new File(Emulador.raizE, "Borrada");
		borrada.mkdir();
		// Waiting for "Borrada/" proves e/ was listed while the folder existed; the entry stays
		// listed after the delete below.
		fnAbrirRaizE("Borrada/");
		// a folder that can no longer be listed still offers ".." back
		borrada.delete();
		Emulador.fnAbrir("Borrada/");
		// The listing of e/ also starts with "..", so the absence of "Fotos/" is what tells the
		// emptied folder's list apart.
		Emulador.fnEsperarQue("..", () -> Emulador.fnTiene("..") && !Emulador.fnTiene("Fotos/"));
		assertArrayEquals(new String[] {".."}, Emulador.fnEntradas());
		Emulador.fnAbrir("..");
		Emulador.fnEsperarQue("e/", () -> Emulador.fnTiene("Fotos/"));
		Emulador.fnAbrir("Fotos/");
		Emulador.fnEsperarQue("Fotos/", () -> Emulador.fnTiene("Playa.jpg"));
		// Folders are listed with a trailing "/", files without, and a sub-folder's list starts
		// with "..".
		assertArrayEquals(new String[] {"..", "Playa.jpg"}, Emulador.fnEntradas());
		Emulador.fnAbrir("..");
		Emulador.fnEsperarQue("e/", () -> Emulador.fnTiene("Fotos/"));
		Emulador.fnAbrir("..");
		Emulador.fnEsperarQue("raices", () -> Emulador.fnTiene("e/"));
		assertArrayEquals(new String[] {"c/", "e/"}, Emulador.fnEntradas());
	}

	@Test
	public void protegerEscribeLck() throws Exception {
		File original = fnArchivo("Notas.TXT", DATOS);
		fnAbrirRaizE("Notas.TXT");
		fnPedirProteger("Notas.TXT");
		// The password and its confirmation go into the first and second fields with the same
		// value.
		Emulador.fnEscribir("clave1", "clave1");
		Emulador.fnComando("Aceptar");
		Emulador.fnContinuar();
		// The .lck must match byte for byte what fnProtegido builds with the same password.
		assertArrayEquals(fnProtegido("clave1", DATOS), Files.readAllBytes(new File(Emulador.raizE, "Notas.TXT.lck").toPath()));
		// Protecting writes NAME.lck beside the file and leaves the original's bytes as they were.
		assertArrayEquals(DATOS, Files.readAllBytes(original.toPath()));
		assertTrue(Emulador.fnTiene("Notas.TXT.lck"));
	}

	@Test
	public void desprotegerRestauraOriginal() throws Exception {
		// The input comes from fnProtegido, so this checks that the program reads the same format
		// it writes.
		fnArchivo("Carta.DOC.lck", fnProtegido("secreto", DATOS));
		fnAbrirRaizE("Carta.DOC.lck");
		fnPedirDesproteger("Carta.DOC.lck");
		Emulador.fnEscribir("secreto");
		Emulador.fnComando("Aceptar");
		Emulador.fnContinuar();
		// The restored file takes the .lck name without its suffix.
		assertArrayEquals(DATOS, Files.readAllBytes(new File(Emulador.raizE, "Carta.DOC").toPath()));
	}

	@Test
	public void renombrarCambiaElNombre() throws Exception {
		fnArchivo("Viejo.txt", DATOS);
		fnAbrirRaizE("Viejo.txt");
		Emulador.fnSeleccionar("Viejo.txt");
		Emulador.fnComando("Renombrar");
		TfrmRenameFile form = (TfrmRenameFile) Emulador.fnEsperar(TfrmRenameFile.class);
		// The rename form opens with the current name in its first field; fnEscribir below
		// overwrites it.
		assertEquals("Viejo.txt", ((TextField) form.get(0)).getString());
		Emulador.fnEscribir("Nuevo.txt");
		Emulador.fnComando("Aceptar");
		Emulador.fnContinuar();
		assertFalse(new File(Emulador.raizE, "Viejo.txt").exists());
		assertArrayEquals(DATOS, Files.readAllBytes(new File(Emulador.raizE, "Nuevo.txt").toPath()));
		assertTrue(Emulador.fnTiene("Nuevo.txt"));
	}

	@Test
	public void eliminarPideConfirmacion() throws Exception {
		File f = fnArchivo("Basura.BIN", DATOS);
		fnAbrirRaizE("Basura.BIN");
		Emulador.fnSeleccionar("Basura.BIN");
		Emulador.fnComando("Eliminar");
		fnAlerta("Basura.BIN ¿Desea Eliminarlo?");
		// No closes the prompt and returns to the list without touching the file.
		Emulador.fnComando("No");
		Emulador.fnEsperar(TfrmMain.class);
		assertTrue(f.exists());
		Emulador.fnSeleccionar("Basura.BIN");
		Emulador.fnComando("Eliminar");
		fnAlerta("Basura.BIN ¿Desea Eliminarlo?");
		Emulador.fnComando("Si");
		// Deletion runs behind the progress screen; the checks below hold only once it has
		// returned to the list.
		Emulador.fnContinuar();
		assertFalse(f.exists());
		assertFalse(Emulador.fnTiene("Basura.BIN"));
		// back at the list, the progress screen stops animating
		Emulador.fnEsperarQue("el fin de la animacion", () -> Thread.getAllStackTraces().values().stream()
				.noneMatch(pila -> Arrays.toString(pila).contains("TfrmProgreso.run")));
	}

	@Test
	public void ayudaVuelveConOtraTecla() throws Exception {
		Emulador.fnEsperar(TfrmMain.class);
		Emulador.fnComando("Ayuda");
		Emulador.fnEsperar(TfrmAyuda.class);
		// A key code of -1 does not leave help, which is still shown 300 ms later; the 5 key then
		// returns to the list.
		Emulador.fnDisplay().keyPressed(-1);
		Thread.sleep(300);
		assertTrue(Emulador.fnActual() instanceof TfrmAyuda);
		Emulador.fnDisplay().keyPressed(Canvas.KEY_NUM5);
		Emulador.fnEsperar(TfrmMain.class);
	}

	@Test
	public void acercaDeVuelveConAceptar() throws Exception {
		Emulador.fnEsperar(TfrmMain.class);
		Emulador.fnComando("Acerca de");
		Emulador.fnEsperar(TfrmAbout.class);
		Emulador.fnComando("Aceptar");
		Emulador.fnEsperar(TfrmMain.class);
	}

	@Test
	public void proteccionRechazadaNoEscribeNada() throws Exception {
		File lck = new File(Emulador.raizE, "Clave.txt.lck");
		fnArchivo("Clave.txt", DATOS);
		fnAbrirRaizE("Clave.txt");
		// This first open is answered No, then Cancelar, a mismatched confirmation and a too-short
		// password follow before a valid one.
		Emulador.fnAbrir("Clave.txt");
		fnAlerta("Clave.txt \n¿Protegerlo?");
		Emulador.fnComando("No");
		Emulador.fnEsperar(TfrmMain.class);
		fnPedirProteger("Clave.txt");
		Emulador.fnComando("Cancelar");
		Emulador.fnEsperar(TfrmMain.class);
		fnPedirProteger("Clave.txt");
		Emulador.fnEscribir("abcd", "abce");
		Emulador.fnComando("Aceptar");
		fnAlerta("Password de confirmacion no es el mismo que el password entrado.");
		Emulador.fnComando("OK");
		Emulador.fnEsperar(TfrmPasswordInsert.class);
		// Three characters are rejected here, while the four used below are accepted.
		Emulador.fnEscribir("abc", "abc");
		Emulador.fnComando("Aceptar");
		fnAlerta("El password debe ser mayor a 3 caracteres y menor a 16");
		// None of the rejected attempts may have written the .lck.
		assertFalse(lck.exists());
		Emulador.fnComando("OK");
		Emulador.fnEsperar(TfrmPasswordInsert.class);
		Emulador.fnEscribir("abcd", "abcd");
		Emulador.fnComando("Aceptar");
		Emulador.fnContinuar();
		assertArrayEquals(fnProtegido("abcd", DATOS), Files.readAllBytes(lck.toPath()));
	}

	@Test
	public void desproteccionRechazadaNoEscribeNada() throws Exception {
		File destino = new File(Emulador.raizE, "Sobre.txt");
		fnArchivo("Sobre.txt.lck", fnProtegido("correcto", DATOS));
		fnAbrirRaizE("Sobre.txt.lck");
		fnPedirDesproteger("Sobre.txt.lck");
		// A password of only spaces counts as empty.
		Emulador.fnEscribir("   ");
		Emulador.fnComando("Aceptar");
		fnAlerta("No puede ingresar un password vacio");
		Emulador.fnComando("OK");
		Emulador.fnEsperar(TfrmPasswordConfirm.class);
		Emulador.fnEscribir("errado");
		Emulador.fnComando("Aceptar");
		fnAlerta("El password que ingreso es incorrecto.");
		Emulador.fnComando("OK");
		// After a wrong password the progress screen still comes up and a key returns to the list,
		// with no restored file written.
		Emulador.fnContinuar();
		assertFalse(destino.exists());
	}

	@Test
	public void nombreVacioYPuntosNoSeTocan() throws Exception {
		File f = fnArchivo("Fijo.txt", DATOS);
		fnAbrirRaizE("Fijo.txt");
		Emulador.fnSeleccionar("Fijo.txt");
		Emulador.fnComando("Renombrar");
		Emulador.fnEsperar(TfrmRenameFile.class);
		// A name of only spaces is rejected as empty; after OK the rename form returns and
		// Cancelar leaves the file as it was.
		Emulador.fnEscribir("  ");
		Emulador.fnComando("Aceptar");
		fnAlerta("No puede ingresar nombre de archivo vacio");
		Emulador.fnComando("OK");
		Emulador.fnEsperar(TfrmRenameFile.class);
		Emulador.fnComando("Cancelar");
		Emulador.fnEsperar(TfrmMain.class);
		// ".." is neither renamed nor deleted: the list stays
		Emulador.fnSeleccionar("..");
		Emulador.fnComando("Renombrar");
		Emulador.fnComando("Eliminar");
		// Gives any screen those commands might open time to appear before checking the list is
		// still shown.
		Thread.sleep(300);
		assertTrue(Emulador.fnActual() instanceof TfrmMain);
		assertArrayEquals(DATOS, Files.readAllBytes(f.toPath()));
	}
}
