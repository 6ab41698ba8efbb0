/*
 * Checks how the main menu selection moves, wraps, skips items that are not available and scrolls.
 * On a fresh phone Continue (0) and Load Game (2) are skipped. After a save and a quit all eight
 * items can be picked, and firstMainMenuItemShown follows the selection once it passes the six
 * rows that fit on screen.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

/** Job 2, the main menu. */
public class MenuTest {

    private Phone phone;

    @After
    public void close() {
        Phone.closeLast();
    }

    @Test
    public void selectionMovesWrapsAndSkipsWhatIsUnavailable() {
        phone = Phone.fresh().toMenu();
        GraphicalCanvas c = phone.canvas;
        assertEquals("New Game first", 1, c.currentMenuItem);
        phone.key(phone.action(Canvas.UP));
        assertEquals("UP wraps to Exit past Continue", 7, c.currentMenuItem);
        // The pause gives the drawing code time to set firstMainMenuItemShown.
        Phone.pause(300);
        assertEquals("six rows fit: no scrolling", 0, phone.get("firstMainMenuItemShown"));
        phone.down(1);
        assertEquals("DOWN wraps past Continue to New Game", 1, c.currentMenuItem);
        phone.down(1);
        assertEquals("Load Game is skipped", 3, c.currentMenuItem);
        phone.key(phone.action(Canvas.UP));
        assertEquals(1, c.currentMenuItem);
        // The Select soft key works like FIRE and starts New Game on the selected item.
        phone.command("Select");
        Phone.waitFor("New Game", () -> phone.current() instanceof ShowLevelTxtPage);
    }

    @Test
    public void withASaveAndAGameToContinueAllEightItemsScroll() {
        phone = Phone.fresh().toMenu().levelCode(2);
        // These presses in the pause menu and its prompts end at the main menu with a game stored
        // and a level in progress, so items 0 and 2 become available.
        phone.command("Pause");
        phone.fire();
        phone.down(1);
        phone.fire();
        phone.key('0');
        phone.down(2);
        phone.fire();
        phone.down(1);
        phone.fire();
        Phone.waitFor("the main menu", () -> phone.canvas.gameState == GraphicalCanvas.MAIN_MENU);
        GraphicalCanvas c = phone.canvas;
        phone.key(phone.action(Canvas.UP));
        assertEquals("Continue is offered", 0, c.currentMenuItem);
        phone.down(2);
        assertEquals("Load Game is offered", 2, c.currentMenuItem);
        // Five DOWN presses from Load Game reach Exit (7) with no items skipped, since all eight
        // are now offered.
        phone.down(5);
        assertEquals(7, c.currentMenuItem);
        // Exit is the eighth row and only six fit on screen, so the list must scroll.
        Phone.waitFor("the list scrolled to Exit", () -> (Integer) phone.get("firstMainMenuItemShown") > 0, 2);
        phone.down(1);
        // DOWN from Exit wraps to Continue, and the list scrolls back to the top.
        assertEquals(0, c.currentMenuItem);
        Phone.waitFor("the list back at the top", () -> (Integer) phone.get("firstMainMenuItemShown") == 0, 2);
    }
}
