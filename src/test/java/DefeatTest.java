/*
 * Checks the defeat sequence. The ground under the start is removed so the hero falls, and the
 * test follows gameState from LOSE1 to LOSE3 and back to MAIN_MENU, where the score has become the
 * high score.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** Job 10, defeat. */
public class DefeatTest {

    private Phone phone;

    @After
    public void close() {
        Phone.closeLast();
    }

    @Test
    public void fallingOffTheMapKillsTheHeroThenGameOverAndTheHighScoreRises() {
        phone = Phone.fresh().toMenu().newGame();
        phone.set("totalPoints", 42);
        TileMap map = phone.canvas.foregroundMap;
        // This empties rows 9 and 10 of columns 0 to 7, under the hero's start at column 3 on
        // ground row 9, so he falls off the map.
        for (int x = 0; x < 8; x++) {
            map.setTileIndex(x, 9, 0);
            map.setTileIndex(x, 10, 0);
        }
        Phone.waitFor("defeat", () -> phone.canvas.gameState == GraphicalCanvas.LOSE1);
        assertTrue(phone.hero().isDead());
        assertTrue(Str.getStatusMessage(GraphicalCanvas.LOSE_STR).startsWith("DEFEAT!"));
        Phone.waitFor("GAME OVER", () -> phone.canvas.gameState == GraphicalCanvas.LOSE3, 10);
        // The pause checks that the GAME OVER state lasts at least a second before the menu
        // returns.
        Phone.pause(1000);
        assertEquals("GAME OVER stays up", GraphicalCanvas.LOSE3, phone.canvas.gameState);
        Phone.waitFor("the main menu", () -> phone.canvas.gameState == GraphicalCanvas.MAIN_MENU, 10);
        // boot zeroed highScore, so 42 can only come from the points of the lost game.
        assertEquals(42, GraphicalCanvas.highScore);
    }
}
