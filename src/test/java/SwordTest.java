/*
 * Checks the katana's tiles: a sword tile on row 8 appears on level 3 at medium, and on level 5
 * only at hard. Walking the hero onto it shows the pick-up message, raises his range from 9 to 13,
 * and clears both kinds of sword tile from that column.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

/** Job 9, the sword. */
public class SwordTest {

    private Phone phone;

    @After
    public void close() {
        Phone.closeLast();
    }

    /**
     * Puts the hero three columns short of the sword and waits for the message. It then keeps
     * fighting until his range reaches 13, with fightOn's limit of 30.
     */
    private void takeTheKatana(int column) {
        Warrior hero = phone.hero();
        assertEquals("a short sword first", 9, hero.range);
        phone.placeHero(column - 3, 9);
        Phone.waitFor("Take the Katana", () -> "Take the Katana".equals(Str.getStatusMessage((Integer) phone.get("statusMessage"))));
        phone.fightOn("the sword picked up", () -> hero.range == 13, 30);
        for (int row = 0; row < phone.canvas.foregroundMap.mapHeight; row++) {
            int flags = phone.canvas.foregroundMap.getTileFlags(column, row);
            assertTrue("both sword tiles are gone", flags != TileMap.TILE_HAS_SWORD_BOTTOM && flags != TileMap.TILE_HAS_SWORD_TOP);
        }
    }

    @Test
    public void levelThreeOnMediumLaysTheKatana() {
        phone = Phone.fresh().toMenu().levelCode(3);
        assertEquals(TileMap.TILE_HAS_SWORD_BOTTOM, phone.canvas.foregroundMap.getTileFlags(111, 8));
        takeTheKatana(111);
    }

    @Test
    public void levelFiveLaysItOnlyOnHard() {
        phone = Phone.fresh().toMenu().levelCode(5);
        assertEquals("not on medium", 0, phone.canvas.foregroundMap.getTileFlags(19, 8));
        phone.close();
        // A fresh phone starts on medium, and this menu sequence switches the difficulty to hard
        // before level 5 is entered by code.
        phone = Phone.fresh().toMenu();
        phone.down(3);
        phone.fire();
        phone.fire();
        phone.key(phone.action(Canvas.UP));
        phone.fire();
        phone.levelCode(5);
        assertEquals(TileMap.TILE_HAS_SWORD_TOP, phone.canvas.foregroundMap.getTileFlags(19, 8));
        takeTheKatana(19);
    }
}
