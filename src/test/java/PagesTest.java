/*
 * Checks the high score, help and about pages that open from the main menu. The helper open moves
 * down and fires, then returns the first StringItem of the form. The helper back fires the page's
 * Back command as its soft key would and checks that the canvas and main menu return.
 */
import static org.junit.Assert.*;

import java.io.FileInputStream;
import java.util.jar.Manifest;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Test;

/** Jobs 15, 16 and 17: the high score, help and about pages. */
public class PagesTest {

    private Phone phone;

    @After
    public void close() {
        Phone.closeLast();
    }

    /** Opens the main menu item this many rows below New Game and returns the page and its text. */
    private String open(int downs, Class<? extends Form> page) {
        // Load Game is skipped, so DOWN presses from New Game go 3, 4, 5, 6: one press opens High
        // Score, two open Help, and four open About.
        phone.down(downs);
        phone.fire();
        Phone.waitFor("the page", () -> page.isInstance(phone.current()));
        Form form = (Form) phone.current();
        return ((StringItem) form.get(0)).getText();
    }

    /** Back, as its soft key does, returns to the menu. */
    private void back() {
        Form form = (Form) phone.current();
        // Each page keeps its Back command in okCommand, which is read by reflection and passed to
        // the page's own commandAction.
        Command back = (Command) Phone.get(form, "okCommand");
        assertEquals("Back", back.getLabel());
        ((javax.microedition.lcdui.CommandListener) form).commandAction(back, form);
        Phone.waitFor("the menu", () -> phone.current() == phone.canvas);
        assertEquals(GraphicalCanvas.MAIN_MENU, phone.canvas.gameState);
    }

    @Test
    public void highScoreShowsTheScore() {
        phone = Phone.fresh().toMenu();
        // High Score shows the high score value at the moment the page opens.
        GraphicalCanvas.highScore = 250;
        assertEquals("Score: 250", open(1, HighScorePage.class));
        back();
    }

    @Test
    public void helpShowsTheKeys() {
        phone = Phone.fresh().toMenu();
        assertTrue(open(2, HelpPage.class).startsWith("How to Play:\n1-defend/attack high"));
        back();
    }

    @Test
    public void aboutShowsTheMidletVersionAndTheCredits() throws Exception {
        phone = Phone.fresh().toMenu();
        // The version comes from the same manifest that boot gives the host as its JAD properties.
        String version = new Manifest(new FileInputStream("target/classes/META-INF/MANIFEST.MF"))
                .getMainAttributes().getValue("MIDlet-Version");
        assertNotNull(version);
        assertEquals("Samurai " + version + "\n" + Str.getStatusMessage(GraphicalCanvas.ABOUT_SCREEN_STR), open(4, AboutPage.class));
        back();
    }
}
