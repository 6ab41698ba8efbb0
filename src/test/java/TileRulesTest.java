/*
 * Checks tile collision through isTileAccessible, a wall against a walking hero, and
 * TileMap.loadMap reading a map's size from its file. The collision test writes tile indexes
 * straight into the foreground map and asks about the pixel at each tile's top-left corner.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** The tile rules that play rests on: which tiles are solid, walls, and the map files. */
public class TileRulesTest {

    private Phone phone;

    @After
    public void close() {
        Phone.closeLast();
    }

    private GraphicalCanvas levelOne() {
        phone = Phone.fresh().toMenu().newGame();
        return phone.canvas;
    }

    @Test
    public void tilesOneToTwentyOneAreSolidWhateverTheOverlayBit() {
        GraphicalCanvas c = levelOne();
        phone.stopLoop();
        int[] tiles = {0, 1, 21, 22, 23, 0x80, 0x81, 0x95, 0x96};
        // Tiles 1 to 21 block, while 0, 22 and 23 do not. 0x81 and 0x95 are 1 and 21 with the 0x80
        // bit set and still block, while 0x80 and 0x96, which are 0 and 22 with the bit, stay
        // passable.
        boolean[] passable = {true, false, false, true, true, true, false, false, true};
        for (int i = 0; i < tiles.length; i++) {
            c.foregroundMap.setTileIndex(20, 5, tiles[i]);
            assertEquals("tile " + tiles[i], passable[i], c.isTileAccessible(20 * TileMap.TILE_WIDTH, 5 * TileMap.TILE_HEIGHT, 0, 0));
        }
        // A point two rows below the map's last row lies outside it and counts as accessible.
        assertTrue("below the map counts as empty", c.isTileAccessible(0, (c.foregroundMap.mapHeight + 2) * TileMap.TILE_HEIGHT, 0, 0));
    }

    @Test
    public void aWallStopsTheHeroAgainstItsEdge() {
        GraphicalCanvas c = levelOne();
        // Two solid tiles stacked in column 6 form a wall. Holding 6 walks him into it, and five
        // more ticks leave his hot spot on 6 * TILE_WIDTH - 1, the last pixel before the wall.
        c.foregroundMap.setTileIndex(6, 8, 1);
        c.foregroundMap.setTileIndex(6, 7, 1);
        Warrior hero = phone.hero();
        phone.canvas.keyPressed('6');
        Phone.waitFor("the wall", () -> hero.x + hero.getHotX() == 6 * TileMap.TILE_WIDTH - 1);
        phone.ticks(5);
        phone.canvas.keyReleased('6');
        assertEquals(6 * TileMap.TILE_WIDTH - 1, hero.x + hero.getHotX());
    }

    @Test
    public void mapsTakeTheirSizeFromTheHeaderAndAMissingOneIsReported() {
        TileMap map = new TileMap();
        // Level 4's foreground file yields 36 by 56 tiles from its header, not from the arguments,
        // and the failed load of level 6 leaves the width at 0.
        assertTrue(map.loadMap("lvl4_foreground.MAP", (short) 19, (short) 19));
        assertEquals(36, map.mapWidth);
        assertEquals(56, map.mapHeight);
        assertEquals("floor 9's left door", TileMap.TILE_CLOSED_DOOR_LEFT, map.getTileIndex(8, 53));
        assertEquals(TileMap.TILE_CLOSED_DOOR_RIGHT, map.getTileIndex(9, 53));
        assertFalse(map.loadMap("lvl6_foreground.MAP", (short) 19, (short) 19));
        assertEquals(0, map.mapWidth);
        phone = Phone.fresh();
    }
}
