/*
 * Checks the exit path from the main menu. The Exit command and the Exit menu item both lead to
 * EXIT_CONFIRM. NO returns to the menu. YES ends the game loop and the MIDlet and closes the
 * record stores, and a reboot shows that the high score was saved.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStoreNotOpenException;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 20, exit. */
public class ExitTest {

    private Phone phone;

    @After
    public void close() {
        Phone.closeLast();
    }

    @Test
    public void exitAsksThenSavesClosesTheStoresAndEndsTheMidlet() throws Exception {
        phone = Phone.fresh().toMenu();
        phone.command("Exit");
        assertEquals(GraphicalCanvas.EXIT_CONFIRM, phone.canvas.gameState);
        // FIRE at once picks NO, the default choice.
        phone.fire();
        assertEquals("NO returns", GraphicalCanvas.MAIN_MENU, phone.canvas.gameState);
        // From New Game (item 1), five DOWN presses reach Exit: 3, 4, 5, 6, 7, with Load Game
        // (item 2) skipped.
        phone.down(5);
        assertEquals(7, phone.canvas.currentMenuItem);
        // A nonzero high score gives the reboot a value it can only get from the saved settings.
        GraphicalCanvas.highScore = 33;
        phone.fire();
        assertEquals(GraphicalCanvas.EXIT_CONFIRM, phone.canvas.gameState);
        phone.down(1);
        phone.fire();
        Phone.waitFor("the game loop to end", () -> Phone.gameLoops() == 0);
        assertNotSame("the MIDlet has ended", phone.midlet, MIDletBridge.getCurrentMIDlet());
        try {
            // Any call on a closed store throws RecordStoreNotOpenException, so reaching fail
            // means the stores are still open.
            phone.canvas.sbcFile.configRS.getNumRecords();
            fail("the stores are closed");
        } catch (RecordStoreNotOpenException expected) {
        }
        phone.close();
        // boot keeps the stored files but sets highScore to 0 first.
        phone = Phone.boot();
        assertEquals("the settings were saved", 33, GraphicalCanvas.highScore);
    }
}
