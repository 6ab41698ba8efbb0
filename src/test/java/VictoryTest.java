/*
 * Plays level 5, entered by its code, with the hero at column 30 until the WIN state. It then
 * checks that the score includes the level 5 boss's points and follows the end screens back to the
 * main menu. Finally it checks that the score became the high score, both in memory and in the
 * stored config record.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** Job 11, victory. */
public class VictoryTest {

    private Phone phone;

    @After
    public void close() {
        Phone.closeLast();
    }

    @Test
    public void beatingTheLevelFiveBossWinsAndSavesTheHighScore() {
        phone = Phone.fresh().toMenu().levelCode(5);
        phone.placeHero(30, 9);
        phone.fightOn("victory", () -> phone.canvas.gameState == GraphicalCanvas.WIN, 90);
        int score = (Integer) phone.get("totalPoints");
        assertTrue("the level 5 boss is worth 5000", score >= GraphicalCanvas.LVL5BOSS_PTS);
        assertEquals("VICTORY! Wield the Power of the Bushido Code Wisely.", Str.getStatusMessage(GraphicalCanvas.WIN_STR));
        Phone.waitFor("GAME OVER", () -> phone.canvas.gameState == GraphicalCanvas.LOSE3, 10);
        Phone.waitFor("the main menu", () -> phone.canvas.gameState == GraphicalCanvas.MAIN_MENU, 10);
        assertEquals(score, GraphicalCanvas.highScore);
        assertEquals("saved in the config record", score, phone.canvas.sbcFile.loadConfig().highScore);
    }
}
