/*
 * Checks spawning on level one with the loop stopped, calling handleSpawning and createVillain
 * directly after moving the hero with placeHero. One test follows the first spawn and the boss,
 * which appears at its column, only once, and only after the earlier fighter is gone. The other
 * test checks the cap of two live villains and the wrap of newVillainIndex back to 0.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** The spawn and boss rules that the villains and the boss rest on. */
public class SpawnRulesTest {

    private Phone phone;

    @After
    public void close() {
        Phone.closeLast();
    }

    private GraphicalCanvas stoppedLevelOne() {
        phone = Phone.fresh().toMenu().newGame();
        phone.stopLoop();
        return phone.canvas;
    }

    @Test
    public void theBossComesOnceAtItsColumnAndNotWhileAnotherFighterHoldsTheField() {
        GraphicalCanvas c = stoppedLevelOne();
        // At column 60 the first spawn entry, type 8, comes in. It is also held in the canvas's
        // boss field, and the spawn index moves on to 1.
        phone.placeHero(60, 9);
        c.handleSpawning();
        Warrior captain = c.villainList[0].warrior;
        assertEquals("the spawn list's first entry", 8, captain.type);
        assertSame("a fighter other than a plain ninja holds the field", captain, phone.get("boss"));
        assertEquals(1, c.newVillainIndex);

        // At column 119 the boss is held back while the type 8 fighter lives. After
        // hurtWarrior(99) kills him, the next pass creates the type 18 boss.
        phone.placeHero(119, 9);
        c.handleSpawning();
        assertFalse("no boss while he stands", (Boolean) phone.get("bossCreated"));
        captain.hurtWarrior(99);
        c.handleSpawning();
        assertTrue((Boolean) phone.get("bossCreated"));
        Warrior boss = (Warrior) phone.get("boss");
        assertEquals(18, boss.type);
        boss.hurtWarrior(99);
        // Clearing boss after the kill shows that bossCreated alone stops a second boss.
        phone.set("boss", null);
        c.handleSpawning();
        assertNull("the boss comes once", phone.get("boss"));
    }

    @Test
    public void twoVillainsAtMostAndTheSpawnListWraps() {
        GraphicalCanvas c = stoppedLevelOne();
        int y = phone.hero().y;
        assertTrue(c.createVillain(6, 300, y));
        assertTrue(c.createVillain(6, 400, y));
        assertFalse("a third waits for a free slot", c.createVillain(6, 500, y));
        c.villainList[0].warrior.hurtWarrior(99);
        assertTrue("a fallen ninja frees his slot", c.createVillain(6, 500, y));

        c.villainList[1].warrior.hurtWarrior(99);
        // With the index on the last entry, one pass at column 60 leaves it at 0, so it wraps
        // instead of running past the list.
        c.newVillainIndex = GraphicalCanvas.MAX_VILLAINS_PER_LEVEL - 1;
        phone.placeHero(60, 9);
        c.handleSpawning();
        assertEquals("the list starts over", 0, c.newVillainIndex);
    }
}
