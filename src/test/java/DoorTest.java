/*
 * Checks the temple doors of level 4 through play and through the door table. The helper through
 * waits for a clear spot, stands the hero on a door, presses UP, and records the floor message and
 * the place where the hero comes out. It waits for openingDoor to clear, so the tests can chain
 * doors. The table test stops the game loop and matches every closed door on the map to its
 * DoorInfo entry using the same index rule as door handling.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

/** Job 8, the temple doors of level 4. */
public class DoorTest {

    private Phone phone;
    /** The tile column and ground row where the last door put the hero. */
    private int[] arrival;

    @After
    public void close() {
        Phone.closeLast();
    }

    /**
     * Stands the hero on the door at this column of the floor's ground row, once no villain is
     * near, presses UP, and returns the floor message shown on the way out.
     */
    private String through(int column, int groundRow) {
        Phone.waitFor("a clear way to the door", () -> {
            // strikeNearest returns true while a villain is within reach, so the hero's place is
            // only checked when no villain is near and the hero is not in a fight.
            if (!phone.strikeNearest() && phone.canvas.fightMode == GraphicalCanvas.NORMAL) {
                if (phone.hero().canOpenDoor && phone.hero().x == column * TileMap.TILE_WIDTH) {
                    return true;
                }
                // Placing the hero again on every pass puts him back on the door after a fight or
                // a drift.
                phone.placeHero(column, groundRow);
            }
            // The tick lets the game update canOpenDoor for the new position before the next
            // check.
            phone.ticks(1);
            return false;
        }, 60);
        phone.key(phone.action(Canvas.UP));
        assertTrue((Boolean) phone.get("openingDoor"));
        Phone.waitFor("the floor message", () -> phone.status().startsWith("Entering Floor"));
        String floor = phone.status();
        Warrior hero = phone.hero();
        // The arrival is read while the floor message shows: the tile column comes from x, and the
        // ground row from the hero's feet, y plus his height.
        arrival = new int[] {hero.x / TileMap.TILE_WIDTH, (hero.y + hero.getHeight()) / TileMap.TILE_HEIGHT};
        // Waiting for openingDoor to clear keeps the next call to through from pressing UP during
        // this transit.
        Phone.waitFor("the door transit", () -> !(Boolean) phone.get("openingDoor"));
        return floor;
    }

    @Test
    public void upOnADoorSlidesItOpenAndTheHeroComesOutAtTheLinkedDoor() {
        phone = Phone.fresh().toMenu().levelCode(4);
        assertEquals("Entering Floor 2", through(8, 54));
        assertArrayEquals("floor 9's left door leads to column 13 of floor 8", new int[] {13, 49}, arrival);
        assertEquals(GraphicalCanvas.PLAY, phone.canvas.gameState);
    }

    @Test
    public void theWayUpRunsThroughFourDoorsToTheBossOnTheTopFloor() {
        phone = Phone.fresh().toMenu().levelCode(4);
        // door column, ground row, then where the linked door puts him and the floor message
        Object[][] way = {{33, 54, 27, 44, "Entering Floor 3"}, {8, 44, 25, 34, "Entering Floor 5"},
                {8, 34, 30, 29, "Entering Floor 6"}, {8, 29, 14, 9, "Entering Floor 10"}};
        // Each step checks the floor message and then the arrival tile of the linked door.
        for (Object[] step : way) {
            assertEquals(step[4], through((Integer) step[0], (Integer) step[1]));
            assertArrayEquals(new int[] {(Integer) step[2], (Integer) step[3]}, arrival);
        }
        phone.fightOn("the temple's boss", () -> (Boolean) phone.get("bossCreated"), 60);
        Phone.waitFor("the boss line", () -> "Come No Further".equals(phone.status()));
    }

    @Test
    public void everyDoorOfTheTempleIsInTheDoorTableAndLeadsOntoAFloor() {
        phone = Phone.fresh().toMenu().levelCode(4);
        // With the loop stopped, the map and door table are read without the game changing them.
        phone.stopLoop();
        GraphicalCanvas c = phone.canvas;
        TileMap map = c.foregroundMap;
        DoorInfo[] doors = (DoorInfo[]) phone.get("doors");
        int listed = 0;
        for (DoorInfo door : doors) {
            // Entries with a gatewayX of zero count as unused slots in the table.
            listed += door.gatewayX != 0 ? 1 : 0;
        }
        int found = 0;
        for (int row = 0; row < map.mapHeight; row++) {
            for (int x = 0; x < map.mapWidth; x++) {
                if (map.getTileIndex(x, row) != TileMap.TILE_CLOSED_DOOR_LEFT) {
                    continue;
                }
                assertEquals(TileMap.TILE_CLOSED_DOOR_RIGHT, map.getTileIndex(x + 1, row));
                // handleDoor's index: the position from the hero's x, the floor from the row under him
                int position = 0;
                for (int half = x; half <= x + 1; half++) {
                    int heroX = half * TileMap.TILE_WIDTH;
                    // The position is 0, 1 or 2, found by comparing the pixel x with the two door
                    // thresholds, which are given in tiles.
                    int p = heroX < GraphicalCanvas.FIRST_DOOR_LESS_THAN * TileMap.TILE_WIDTH ? 0
                            : heroX < GraphicalCanvas.SECOND_DOOR_LESS_THAN * TileMap.TILE_WIDTH ? 1 : 2;
                    assertTrue("both halves open the same door", half == x || p == position);
                    position = p;
                }
                // Each floor has three slots. For row 54, (54+1)/5-1 is 10, so the index is 30
                // plus the position.
                DoorInfo door = doors[position + 3 * ((row + 1) / 5 - 1)];
                String where = "the door at " + x + "," + row;
                assertTrue(where + " is in the table", door.gatewayX != 0);
                // The gateway tile must be open while the tile under it is solid, so the hero
                // arrives standing on a floor.
                assertTrue(where + " leads to open air", c.isTileAccessible(door.gatewayX * TileMap.TILE_WIDTH, door.gatewayY * TileMap.TILE_HEIGHT, 0, 0));
                assertFalse(where + " leads onto a floor", c.isTileAccessible(door.gatewayX * TileMap.TILE_WIDTH, (door.gatewayY + 1) * TileMap.TILE_HEIGHT, 0, 0));
                found++;
            }
        }
        // Matching counts, together with the per-door checks, show a one-to-one fit between the
        // doors on the map and the entries in the table.
        assertEquals("every door in the table stands in the temple", listed, found);
    }
}
