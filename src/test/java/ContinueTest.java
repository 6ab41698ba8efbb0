/*
 * Checks that Continue restarts the level that was being played, with its start position and the
 * score it started with. It goes through the main menu, beats level 1, changes the hero's place
 * and the score in the middle of level 2, quits, and then continues.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

/** Job 14, continue. */
public class ContinueTest {

    private Phone phone;

    @After
    public void close() {
        Phone.closeLast();
    }

    @Test
    public void continueAfterQuittingReplaysTheLevelFromItsStartWithItsStartingScore() {
        phone = Phone.fresh().toMenu();
        // On a fresh phone, UP from New Game (item 1) wraps straight to Exit (item 7), which shows
        // that Continue (item 0) is skipped.
        phone.key(phone.action(Canvas.UP));
        assertEquals("no Continue before level 2", 7, phone.canvas.currentMenuItem);
        phone.down(1);
        phone.beatLevelOne();
        int score = (Integer) phone.get("totalPoints");
        // Moving the hero and adding 50 points gives Continue both a position and a score to undo.
        phone.placeHero(40, 9);
        phone.set("totalPoints", score + 50);
        phone.quit();
        phone.key(phone.action(Canvas.UP));
        assertEquals("Continue", 0, phone.canvas.currentMenuItem);
        phone.fire();
        Phone.waitFor("play", () -> phone.canvas.gameState == GraphicalCanvas.PLAY);
        assertEquals(2, phone.get("level"));
        assertEquals(score, phone.get("totalPoints"));
        // Two ticks let the loop place the hero before his tile column is read.
        phone.ticks(2);
        assertEquals("back at the level's start", 3, phone.hero().x / TileMap.TILE_WIDTH);
    }
}
