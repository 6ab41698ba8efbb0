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
        Warrior hero = phone.hero();
        phone.fightOn("a villain", () -> c.villainList[0].warrior != null && c.villainList[0].warrior.isVisible(), 20);
        Warrior villain = c.villainList[0].warrior;
        assertEquals("the first of level 1's spawn list", 8, villain.type);
        int gap = Math.abs(villain.x - hero.x);
        Phone.waitFor("the villain to close in", () -> Math.abs(villain.x - hero.x) < gap || villain.isDead(), 10);

        phone.fightOn("the kill", villain::isDead, 60);
        assertEquals("a medium green ninja is worth 30", 30, phone.get("totalPoints"));

        Phone.waitFor("the health item", () -> itemColumn(c) >= 0, 5);
        int item = itemColumn(c);
        hero.hurtWarrior(3);
        int health = hero.getHealth();
        int key = item * TileMap.TILE_WIDTH > hero.x ? '6' : '4';
        phone.canvas.keyPressed(key);
        Phone.waitFor("the item picked up", () -> itemColumn(c) < 0, 10);
        phone.canvas.keyReleased(key);
        assertEquals("a large item heals 2", health + 2, hero.getHealth());
    }

    /** The column of a health item on the row the hero walks through, or -1. */
    private static int itemColumn(GraphicalCanvas c) {
        for (int x = 0; x < c.foregroundMap.mapWidth; x++) {
            int flags = c.foregroundMap.getTileFlags(x, 8);
            if (flags >= 1 && flags <= 4) {
                return x;
            }
        }
        return -1;
    }
}
