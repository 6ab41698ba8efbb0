/*
 * Sets the difficulty to hard, turns the sound on and raises the high score, then exits through
 * the Exit command's confirmation. It reboots over the same stores and checks that all three
 * settings came back. The difficulty entry cycles, so firing it once more after the reboot steps
 * it from hard on to easy.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** Job 19, the settings stored between starts. */
public class StoredSettingsTest {

    private Phone phone;

    @After
    public void close() {
        Phone.closeLast();
    }

    @Test
    public void highScoreDifficultyAndSoundComeBackAfterARestart() {
        phone = Phone.fresh().toMenu();
        // Three downs reach Options; the first fire opens it and the second steps the difficulty
        // entry.
        phone.down(3);
        phone.fire();
        phone.fire();
        assertEquals("Difficulty: Hard", phone.get("difficultyStr"));
        phone.down(1);
        phone.fire();
        assertTrue(SoundPlayer.enabled);
        GraphicalCanvas.highScore = 640;
        phone.down(2);
        phone.fire();
        phone.command("Exit");
        phone.down(1);
        phone.fire();
        phone.close();

        phone = Phone.boot().toMenu();
        assertEquals(640, GraphicalCanvas.highScore);
        assertTrue(SoundPlayer.enabled);
        assertEquals("the theme loops from the start", SoundPlayer.SOUND_THEME, Phone.get(new SoundPlayer(), "currentPlay"));
        assertEquals(GraphicalCanvas.DIFFICULTY_HARD, phone.get("difficulty"));
        assertEquals("Difficulty: Hard", phone.get("difficultyStr"));
        phone.down(3);
        phone.fire();
        phone.fire();
        assertEquals("hard steps on to easy", "Difficulty: Easy", phone.get("difficultyStr"));
    }
}
