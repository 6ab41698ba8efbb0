/*
 * Checks saving and loading through SbcFile and the record stores behind it. Level one refuses a
 * save, and a save made after beating level one survives a restart and restores both the level and
 * the score. Each store holds one record with a fixed byte layout. The first two tests go through
 * the pause menu while the loop runs. The layout test stops the loop, calls SbcFile directly, then
 * opens the stores by name and reads the raw bytes with DataInputStream.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

/** Job 13, save and load, and the layout of the records that they rest on. */
public class SaveLoadTest {

    private Phone phone;

    @After
    public void close() {
        Phone.closeLast();
    }

    @Test
    public void levelOneCannotBeSaved() {
        phone = Phone.fresh().toMenu().newGame();
        // On level one, firing on the pause menu shows a message instead of saving, and the 5 key
        // returns to the game menu with no loadable level stored.
        phone.command("Pause");
        phone.fire();
        assertEquals(GraphicalCanvas.CANVAS_DRAW_MESSAGE, phone.canvas.gameState);
        assertEquals("Cannot Save Level 1", Str.getStatusMessage((Integer) phone.get("middleMessage")));
        phone.key('5');
        assertEquals(GraphicalCanvas.GAME_MENU_STATE, phone.canvas.gameState);
        assertFalse(phone.canvas.sbcFile.hasLoadableLevels());
    }

    @Test
    public void aSavedLevelLoadsAfterARestartWithItsScore() {
        phone = Phone.fresh().toMenu().beatLevelOne();
        int score = (Integer) phone.get("totalPoints");
        assertTrue(score > 0);
        // After a beaten level, the same fire leads to SAVE_CONFIRM instead, and one step down
        // then fire confirms the save.
        phone.command("Pause");
        phone.fire();
        assertEquals(GraphicalCanvas.SAVE_CONFIRM, phone.canvas.gameState);
        phone.down(1);
        phone.fire();
        assertEquals("Game Saved", Str.getStatusMessage((Integer) phone.get("middleMessage")));
        phone.key('5');
        // The phone is quit and closed, then booted rather than made fresh, so the load below can
        // only come from what was written to the stores.
        phone.quit();
        phone.close();

        phone = Phone.boot().toMenu();
        phone.down(1);
        // One step down puts the cursor on item 2, the Load Game entry.
        assertEquals("Load Game is offered", 2, phone.canvas.currentMenuItem);
        phone.fire();
        phone.okLevelText(2);
        assertEquals(2, phone.get("level"));
        assertEquals(score, phone.get("totalPoints"));
    }

    @Test
    public void eachStoreKeepsOneFixedLayoutRecord() throws Exception {
        phone = Phone.fresh().toMenu();
        phone.stopLoop();
        SbcFile file = phone.canvas.sbcFile;
        assertNull("nothing saved yet", file.loadGame());
        assertTrue(file.saveGame(120, 2));
        // Two saves in a row leave one record holding only the later values: two big-endian ints,
        // 340 then 3, with nothing after them, so read() returns -1.
        assertTrue(file.saveGame(340, 3));
        RecordStore game = RecordStore.openRecordStore("nbsbcgame", false);
        assertEquals("a save overwrites the one record", 1, game.getNumRecords());
        DataInputStream in = record(game);
        assertEquals(340, in.readInt());
        assertEquals(3, in.readInt());
        assertEquals(-1, in.read());
        GameInfo info = file.loadGame();
        assertEquals(340, info.lastLevelScore);
        assertEquals(3, info.lastLevel);

        // The config record is three ints: high score, difficulty, and a sound flag. The flag is 1
        // here because sound was enabled just before the save.
        SoundPlayer.enabled = true;
        assertTrue(file.saveConfig(900, GraphicalCanvas.DIFFICULTY_HARD));
        RecordStore config = RecordStore.openRecordStore("nbsbcconfig", false);
        in = record(config);
        assertEquals(900, in.readInt());
        assertEquals(GraphicalCanvas.DIFFICULTY_HARD, in.readInt());
        assertEquals("sound on", 1, in.readInt());
        assertEquals(-1, in.read());

        int id = config.enumerateRecords(null, null, false).nextRecordId();
        // Overwriting the record with 8 bytes, room for only two ints, makes loadConfig return
        // null and set the static memoryFull flag.
        file.configRS.setRecord(id, new byte[8], 0, 8);
        assertNull("a short config record is refused", file.loadConfig());
        assertTrue(SbcFile.memoryFull);
    }

    /**
     * Takes the first record id the enumeration yields. Each store is expected to hold a single
     * record, so which one comes first does not matter.
     */
    private static DataInputStream record(RecordStore store) throws Exception {
        int id = store.enumerateRecords(null, null, false).nextRecordId();
        return new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
    }
}
