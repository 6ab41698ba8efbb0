/*
 * Checks New Game: the first level's text page appears, and after OK, level 1 is played from a
 * score of 0 on its 140-tile map, with the hero at his start and at full health.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Test;

/** Job 3, a new game. */
public class NewGameTest {

    private Phone phone;

    @After
    public void close() {
        Phone.closeLast();
    }

    @Test
    public void newGameShowsLevelOnesTextThenPlaysLevelOne() {
        phone = Phone.fresh().toMenu();
        phone.fire();
        Phone.waitFor("the level text", () -> phone.current() instanceof ShowLevelTxtPage);
        ShowLevelTxtPage page = (ShowLevelTxtPage) phone.current();
        assertTrue(((StringItem) page.get(0)).getText().startsWith("As you embark on your quest"));
        phone.okLevelText(1);
        assertEquals(1, phone.get("level"));
        assertEquals(0, phone.get("totalPoints"));
        assertEquals(140, phone.canvas.foregroundMap.mapWidth);
        // Three ticks let the loop place and settle the hero before his position is read.
        phone.ticks(3);
        assertEquals("the hero stands at his start", 3, phone.hero().x / TileMap.TILE_WIDTH);
        // The hero's bottom edge is the last pixel above row 9, so he stands on that row.
        assertEquals(9 * TileMap.TILE_HEIGHT - 1, phone.hero().y + phone.hero().getHeight());
        assertEquals(Warrior.HERO_STARTING_HEALTH, phone.hero().getHealth());
    }
}
