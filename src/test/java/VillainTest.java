/*
 * Checks villains in two ways. On level one with the loop running, the first spawn walks toward
 * the hero, dies, scores and drops a health item, which the hero then walks onto. With the loop
 * stopped, a villain's blow is tried on a defending hero from the front and from behind.
 * itemColumn finds the dropped item by scanning the tile flags on row 8.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** Job 5, the villains. */
public class VillainTest {

    private Phone phone;

    @After
    public void close() {
        Phone.closeLast();
    }

    @Test
    public void spawnListVillainClosesInAndItsKillScoresAndLeavesAHealthItem() {
        phone = Phone.fresh().toMenu().newGame();
        GraphicalCanvas c = phone.canvas;
        // No hawk in this fight: a strike at it would score too.
        c.bird.launchPoint = Integer.MAX_VALUE;
        c.bird.exists = false;
        Warrior hero = phone.hero();
        phone.fightOn("a villain", () -> c.villainList[0].warrior != null && c.villainList[0].warrior.isVisible(), 20);
        Warrior villain = c.villainList[0].warrior;
        assertEquals("the first of level 1's spawn list", 8, villain.type);
        int gap = Math.abs(villain.x - hero.x);
        // Within the bounded wait, the gap must shrink, or the villain must already be dead.
        Phone.waitFor("the villain to close in", () -> Math.abs(villain.x - hero.x) < gap || villain.isDead(), 10);

        phone.fightOn("the kill", villain::isDead, 60);
        assertEquals("a medium green ninja is worth 30", 30, phone.get("totalPoints"));

        Phone.waitFor("the health item", () -> itemColumn(c) >= 0, 5);
        int item = itemColumn(c);
        // Taking 3 health first leaves room for the heal to show. He walks right if the item
        // column's left edge lies past his x and left otherwise, and must gain exactly 2.
        hero.hurtWarrior(3);
        int health = hero.getHealth();
        int key = item * TileMap.TILE_WIDTH > hero.x ? '6' : '4';
        phone.canvas.keyPressed(key);
        Phone.waitFor("the item picked up", () -> itemColumn(c) < 0, 10);
        phone.canvas.keyReleased(key);
        assertEquals("a large item heals 2", health + 2, hero.getHealth());
    }

    @Test
    public void aDefenderBlocksOnlyTheSideHeFacesAndAHitIsFreshForTwoFrames() {
        phone = Phone.fresh().toMenu().newGame();
        phone.ticks(3);
        phone.stopLoop();
        GraphicalCanvas c = phone.canvas;
        Warrior hero = phone.hero();
        assertTrue(c.createVillain(6, hero.x + 100, hero.y));
        Warrior villain = c.villainList[0].warrior;
        phone.canvas.keyPressed('1');
        assertEquals("1 defends facing right", Warrior.CS_DEFEND, hero.currentState);
        int health = hero.getHealth();
        // The villain stands 20 px in front of him facing left, and the blow is blocked. From 20
        // px behind, facing right, the blow lands and takes one point.
        villain.superSetPosition(hero.x + 20, hero.y);
        villain.setDirection(Warrior.CD_LEFT);
        assertFalse("a blow from the front is blocked", c.warriorAttack(villain, hero));
        villain.superSetPosition(hero.x - 20, hero.y);
        villain.setDirection(Warrior.CD_RIGHT);
        assertTrue("a blow from behind lands", c.warriorAttack(villain, hero));
        assertEquals(health - 1, hero.getHealth());

        // isHit stays true on the frame of the hit and on the next one, and turns false after the
        // second goToNextFrame.
        assertTrue(hero.isHit());
        hero.goToNextFrame();
        assertTrue(hero.isHit());
        hero.goToNextFrame();
        assertFalse("the hit counts down", hero.isHit());
    }

    /** The column of a health item on the row the hero walks through, or -1. */
    private static int itemColumn(GraphicalCanvas c) {
        // Scans row 8 from left to right and returns the first column whose flags are 1 to 4, or
        // -1 if there is none.
        for (int x = 0; x < c.foregroundMap.mapWidth; x++) {
            int flags = c.foregroundMap.getTileFlags(x, 8);
            if (flags >= 1 && flags <= 4) {
                return x;
            }
        }
        return -1;
    }
}
