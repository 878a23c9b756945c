/*
 * Starts the program in the headless emulator, waits past the splash screen, then checks the main
 * list's title and its two roots.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ArranqueTest {

	@Test
	public void splashYLuegoListaDeRaices() throws Exception {
		Emulador.fnIniciar();
		Emulador.fnEsperar(TfrmSplash.class);
		TfrmMain main = (TfrmMain) Emulador.fnEsperar(TfrmMain.class);
		assertEquals("ProtectorX v1.5", main.getTitle());
		assertArrayEquals(new String[] {"c/", "e/"}, Emulador.fnEntradas());
	}
}
