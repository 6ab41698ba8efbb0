/*
 * Checks that beating the first boss leads to level 2, then checks the maps of all five levels by
 * starting each one with its level code. The first test places the hero near the boss, fights
 * right with Phone.fightOn and follows fightMode from the boss encounter into boss combat. The
 * second test reads the maps, the hero and the boss spawn of each level from the canvas, then
 * quits so that the next level code is entered at the main menu.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** Job 7, the boss and the next level, and the five levels' maps that it rests on. */
public class BossTest {

    private Phone phone;

    @After
    public void close() {
        Phone.closeLast();
    }

    @Test
    public void beatingTheLevelOneBossLoadsLevelTwo() {
        phone = Phone.fresh().toMenu().levelCode(1);
        // Column 116 on ground row 9 lies near the right end of level 1, whose map is 140 tiles
        // wide, so the walk right reaches the boss trigger quickly.
        phone.placeHero(116, 9);
        phone.fightOn("the boss", () -> (Boolean) phone.get("bossCreated"), 60);
        Phone.waitFor("the view to pan to the boss under the boss line", () -> phone.canvas.fightMode == GraphicalCanvas.BOSS_ENCOUNTER
                && "Prepare for Defeat".equals(phone.status()));
        Warrior boss = (Warrior) phone.get("boss");
        assertEquals(18, boss.type);
        Phone.waitFor("the fight", () -> phone.canvas.fightMode == GraphicalCanvas.BOSS_COMBAT);
        // The fight counts as over once gameState leaves PLAY, which covers both the win and a
        // hero's death, so isDead below tells the two apart.
        phone.fightOn("the boss beaten", () -> phone.canvas.gameState != GraphicalCanvas.PLAY, 60);
        assertTrue(boss.isDead());
        assertTrue("the boss's points", (Integer) phone.get("totalPoints") >= GraphicalCanvas.LVL1BOSS_PTS);
        phone.okLevelText(2);
        assertEquals(2, phone.get("level"));
    }

    @Test
    public void everyLevelHasGroundUnderItsStartAndRoomForItsBoss() {
        phone = Phone.fresh().toMenu();
        GraphicalCanvas c = phone.canvas;
        // Each pass enters a level code from the main menu and ends with quit, which brings the
        // menu back for the next pass.
        for (int level = 1; level <= 5; level++) {
            phone.levelCode(level);
            TileMap map = c.foregroundMap;
            assertTrue(map.mapWidth > 0);
            assertEquals("the background matches", map.mapWidth, c.backgroundMap.mapWidth);
            assertEquals(map.mapHeight, c.backgroundMap.mapHeight);
            Warrior hero = phone.hero();
            // Waiting until the hero stands lets him settle on the map before his feet are
            // checked.
            Phone.waitFor("level " + level + "'s hero on his feet", () -> hero.currentState == Warrior.CS_STAND);
            // The probe sits one pixel below the hero's hot spot, and a tile that is not
            // accessible there means solid ground under his start.
            assertFalse("level " + level + " starts over ground",
                    c.isTileAccessible(hero.x, hero.y, hero.getHotX(), hero.getHotY() + 1));
            Point2D spawn = (Point2D) phone.get("bossSpawn");
            // The boss spawn column plus one screen width, both in pixels, must still end before
            // the map's right edge.
            assertTrue("the boss comes in from inside the map",
                    spawn.x * TileMap.TILE_WIDTH + c.screenWidth < map.mapWidth * TileMap.TILE_WIDTH);
            int row = 0;
            // This walks down the spawn column from row 0 to the first tile that is not
            // accessible, which is the top of the ground.
            while (c.isTileAccessible(spawn.x * TileMap.TILE_WIDTH, row * TileMap.TILE_HEIGHT, 0, 0)) {
                row++;
            }
            // The ground must lie inside the map, and the spawn row must be no higher than the top
            // of a hero standing on that ground.
            assertTrue("level " + level + "'s boss column has ground a standing hero reaches it on",
                    row < map.mapHeight && row * TileMap.TILE_HEIGHT - Warrior.WARRIOR_HEIGHT <= spawn.y * TileMap.TILE_HEIGHT);
            // By the code, hawkCount equals MAX_HAWKS_PER_LEVEL on level 5 and differs from it on
            // levels 1 to 4.
            assertEquals("hawks on every level but the last", level == 5, (Integer) phone.get("hawkCount") == GraphicalCanvas.MAX_HAWKS_PER_LEVEL);
            phone.quit();
        }
    }
}
