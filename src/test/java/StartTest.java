/*
 * Checks the start-up sequence and the host's lifecycle calls, counting running game loops with
 * Phone.gameLoops. The splash test steps through the three splash states with key presses. The
 * lifecycle test pauses and resumes a game, and checks that startApp on a running game adds no
 * second loop. It also checks that destroyApp closes the stores after writing a high score that a
 * later boot reads back.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** Job 1, the start, and job 24, the host's lifecycle calls. */
public class StartTest {

    private Phone phone;

    @After
    public void close() {
        Phone.closeLast();
    }

    @Test
    public void threeSplashScreensAKeySkipsTheFirstTwoThenTheMenuOnOneLoop() {
        phone = Phone.fresh();
        assertEquals(GraphicalCanvas.SPLASH1, phone.canvas.gameState);
        phone.key('0');
        assertEquals(GraphicalCanvas.SPLASH2, phone.canvas.gameState);
        phone.key('0');
        assertEquals(GraphicalCanvas.SPLASH3, phone.canvas.gameState);
        phone.key('0');
        // The third splash ignores the key, and waitFor's third argument bounds the wait for the
        // menu.
        assertEquals("the third splash waits out its time", GraphicalCanvas.SPLASH3, phone.canvas.gameState);
        Phone.waitFor("the main menu", () -> phone.canvas.gameState == GraphicalCanvas.MAIN_MENU, 3);
        assertSame(phone.canvas, phone.current());
        assertEquals("one game loop", 1, Phone.gameLoops());
    }

    @Test
    public void pauseAppPausesPlayAndStartAppResumesOnOneLoop() throws Exception {
        phone = Phone.fresh().toMenu().newGame();
        // pauseApp moves play to the game menu and ends the loop. startApp brings back exactly one
        // loop, and one down plus fire picks Resume Game.
        phone.midlet.pauseApp();
        assertEquals(GraphicalCanvas.GAME_MENU_STATE, phone.canvas.gameState);
        Phone.waitFor("the loop to stop", () -> Phone.gameLoops() == 0);
        phone.midlet.startApp();
        Phone.waitFor("the loop to start again", () -> Phone.gameLoops() == 1);
        phone.down(1);
        phone.fire();
        assertEquals("Resume Game", GraphicalCanvas.PLAY, phone.canvas.gameState);
        phone.ticks(3);
        phone.midlet.startApp();
        assertEquals("startApp while running adds no loop", 1, Phone.gameLoops());

        // highScore is set just before destroyApp so the reboot can show it was written. Any later
        // call on configRS must then throw RecordStoreNotOpenException.
        phone.canvas.highScore = 77;
        phone.midlet.destroyApp(true);
        try {
            phone.canvas.sbcFile.configRS.getNumRecords();
            fail("the stores are closed");
        } catch (javax.microedition.rms.RecordStoreNotOpenException expected) {
        }
        phone.close();
        phone = Phone.boot().toMenu();
        assertEquals("destroyApp saved the settings", 77, GraphicalCanvas.highScore);
    }
}
