/*
 * Checks the options screen. The helper options goes from the main menu to OPTIONS. Difficulty
 * cycles through Hard, Easy and Med, and the hero's reach and a villain's points follow it. Sound
 * turns the theme on and off. Reset Score asks before clearing. When storage cannot be used, the
 * sound setting cannot change.
 */
import static org.junit.Assert.*;

import java.io.File;

import org.junit.After;
import org.junit.Test;

/** Job 18, the options. */
public class OptionsTest {

    private Phone phone;

    @After
    public void close() {
        Phone.closeLast();
    }

    private Phone options(Phone started) {
        phone = started.toMenu();
        // From New Game (item 1), three DOWN presses give 3, 4, 5, with Load Game skipped, so the
        // selection lands on Options.
        phone.down(3);
        phone.fire();
        assertEquals(GraphicalCanvas.OPTIONS, phone.canvas.gameState);
        return phone;
    }

    @Test
    public void difficultyCyclesAndTheHeroAndVillainsFollowIt() {
        options(Phone.fresh());
        // Starting from Med, each FIRE on Difficulty moves one step through Hard, Easy and Med.
        phone.fire();
        assertEquals("Difficulty: Hard", phone.get("difficultyStr"));
        // The hero's range changes as soon as the difficulty does, before any game starts.
        assertEquals("a short sword on hard", 9, phone.hero().range);
        phone.fire();
        assertEquals("Difficulty: Easy", phone.get("difficultyStr"));
        assertEquals("the long sword on easy", 13, phone.hero().range);
        phone.fire();
        assertEquals("Difficulty: Med", phone.get("difficultyStr"));
        // This fourth FIRE sets Hard again, so the game started below is played on hard.
        phone.fire();
        phone.down(3);
        phone.fire();
        assertEquals("Return", GraphicalCanvas.MAIN_MENU, phone.canvas.gameState);
        // Three UP presses from Options go 4, 3, 1, past Load Game, and land on New Game for
        // newGame's FIRE.
        phone.key(phone.action(javax.microedition.lcdui.Canvas.UP));
        phone.key(phone.action(javax.microedition.lcdui.Canvas.UP));
        phone.key(phone.action(javax.microedition.lcdui.Canvas.UP));
        phone.newGame();
        GraphicalCanvas c = phone.canvas;
        // The fight goes on until the first villain slot holds a warrior whose points can be read.
        phone.fightOn("a villain", () -> c.villainList[0].warrior != null, 20);
        assertEquals("a hard green ninja is worth 40", 40, c.villainList[0].warrior.getPoints());
    }

    @Test
    public void soundStartsAndStopsTheThemeAndResetScoreClearsTheHighScore() {
        options(Phone.fresh());
        // One DOWN from Difficulty selects Sound.
        phone.down(1);
        phone.fire();
        assertTrue(SoundPlayer.enabled);
        assertEquals("Sound: On", phone.get("soundStr"));
        // currentPlay is read through a new SoundPlayer, so the check relies on that field holding
        // the same value in every player.
        assertEquals("the theme is asked for", SoundPlayer.SOUND_THEME, Phone.get(new SoundPlayer(), "currentPlay"));
        phone.fire();
        assertFalse(SoundPlayer.enabled);
        assertEquals("Sound: Off", phone.get("soundStr"));

        GraphicalCanvas.highScore = 500;
        phone.down(1);
        phone.fire();
        // FIRE on Reset Score only asks, and NO is chosen first.
        assertEquals(GraphicalCanvas.RESET_CONFIRM, phone.canvas.gameState);
        phone.fire();
        assertEquals("NO keeps it", 500, GraphicalCanvas.highScore);
        // FIRE opens the prompt again, DOWN moves to YES, and FIRE clears the score.
        phone.fire();
        phone.down(1);
        phone.fire();
        assertEquals(0, GraphicalCanvas.highScore);
        assertEquals("Scores Reset", Str.getStatusMessage((Integer) phone.get("middleMessage")));
        // '5' dismisses the message and leaves the options screen open.
        phone.key('5');
        assertEquals(GraphicalCanvas.OPTIONS, phone.canvas.gameState);
    }

    @Test
    public void withStorageUnusableSoundCannotChange() throws Exception {
        // Starting and closing the MIDlet creates the suite folders that the loop below replaces.
        Phone.fresh().close();
        // The suite's folder becomes a plain file, so no record store opens.
        for (File suite : new File(System.getProperty("user.home"), ".microemulator").listFiles()) {
            for (File store : suite.listFiles()) {
                store.delete();
            }
            suite.delete();
            assertTrue(suite.createNewFile());
        }
        // boot keeps the broken storage, so the canvas starts with memoryFull set.
        options(Phone.boot());
        assertTrue(phone.canvas.memoryFull);
        phone.down(1);
        phone.fire();
        // Sound stays off, and both message slots explain the refusal.
        assertFalse(SoundPlayer.enabled);
        assertEquals("Memory Full", Str.getStatusMessage((Integer) phone.get("topMessage")));
        assertEquals("No Sound Change", Str.getStatusMessage((Integer) phone.get("middleMessage")));
    }
}
