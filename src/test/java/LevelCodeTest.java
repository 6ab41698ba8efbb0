/*
 * Checks the level code: #, * and then a digit start that level, the hero takes no damage, and a
 * code without the star leaves the main menu showing.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** Job 22, the level code. */
public class LevelCodeTest {

    private Phone phone;

    @After
    public void close() {
        Phone.closeLast();
    }

    @Test
    public void poundStarDigitPlaysThatLevelWithAnUnhurtHero() {
        phone = Phone.fresh().toMenu();
        // Without the '*', '#' followed by '3' is not a level code.
        phone.key('#');
        phone.key('3');
        assertEquals("a broken code does nothing", GraphicalCanvas.MAIN_MENU, phone.canvas.gameState);
        phone.levelCode(3);
        assertEquals(3, phone.get("level"));
        Warrior hero = phone.hero();
        int health = hero.getHealth();
        // A hit that costs all of the hero's health leaves his health unchanged after a level-code
        // start.
        hero.hurtWarrior(health);
        assertEquals("the hero is not hurt", health, hero.getHealth());
        assertFalse(hero.isDead());
    }
}
