/*
 * Boots the program, gives the main list's Salir command and waits until ProtectorX is no longer
 * the running MIDlet.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

public class SalirTest {

	@Test
	public void salirDestruyeElMIDlet() throws Exception {
		Emulador.fnIniciar();
		Emulador.fnEsperar(TfrmMain.class);
		Emulador.fnComando("Salir");
		Emulador.fnEsperarQue("el lanzador", () -> !(MIDletBridge.getCurrentMIDlet() instanceof ProtectorX));
	}
}
