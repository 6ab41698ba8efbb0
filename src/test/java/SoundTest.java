/*
 * Checks the sound players. A missing MIDI file leaves a null slot while the next file still
 * loads. Under MicroEmulator's headless host, the theme and swipe players load and start as the
 * menus and play are driven through the emulator's own key and command entry points. Because the
 * MIDlet's classes come from another class loader, its player array is fetched with
 * Class.getField, and the canvas's fields are read and set through Phone.get and Phone.set.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Job 23, the sound: the MIDlet runs under MicroEmulator's own MIDlet class loader, as it does
 * from its jar, so its classes are reached by reflection.
 */
public class SoundTest {

    /**
     * The MIDlet's canvas, held as a plain lcdui Canvas because its own class is not the one this
     * test loaded.
     */
    private Canvas canvas;
    /**
     * The emulator's display access for the running MIDlet, used to deliver keys and commands.
     */
    private DisplayAccess host;

    /** A key press and release, handed to the MIDlet the way the emulator's keypad does. */
    private void key(int code) {
        host.keyPressed(code);
        host.keyReleased(code);
    }

    private int state() {
        // gameState is read by reflection because the canvas object belongs to the MIDlet's class
        // loader.
        return (Integer) Phone.get(canvas, "gameState");
    }

    @Test
    public void aMissingSoundLeavesItsSlotEmptyAndTheNextStillLoads() throws Exception {
        // Replaces the static file list so that slot 0 names an absent file and slot 1 a real one;
        // loadSounds must carry on past the failure.
        SoundPlayer.SOUNDFILES = new String[] {"/missing.midi", "/swipe.midi"};
        // A thread of a class of the class path, through which SoundPlayer reads its resources
        Thread loader = new Thread() {
            public void run() {
                SoundPlayer.loadSounds();
            }
        };
        loader.start();
        // join waits for loading to finish before the slots are checked.
        loader.join();
        assertNull(SoundPlayer.player[0]);
        assertNotNull("/swipe.midi", SoundPlayer.player[1]);
    }

    @Test
    public void themeAndSwipePlayersLoadFromTheMidletAndStart() throws Exception {
        Phone.clearStores();
        // Starts the emulator with file-backed record stores, cleared first, and target/classes as
        // the MIDlet's class path.
        Headless.main(new String[] {"--rms", "file", "--appclasspath", "target/classes", "Samurai"});
        Phone.waitFor("the MIDlet", () -> MIDletBridge.getCurrentMIDlet() != null
                && MIDletBridge.getCurrentMIDlet().getClass().getName().equals("Samurai"));
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        assertNotSame("its own class loader", Samurai.class, midlet.getClass());
        Class<?> sound = midlet.getClass().getClassLoader().loadClass("SoundPlayer");
        // This is the static player array of the MIDlet's own SoundPlayer class, not the test's
        // SoundPlayer.player.
        Player[] players = (Player[]) sound.getField("player").get(null);
        assertNotNull("/samurai.midi", players[0]);
        assertNotNull("/swipe.midi", players[1]);

        Phone.waitFor("the canvas", () -> Display.getDisplay(midlet).getCurrent() instanceof Canvas);
        canvas = (Canvas) Display.getDisplay(midlet).getCurrent();
        host = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        // Two presses of 0 pass the first two splash screens, and the wait covers the third
        // splash's own timeout.
        key('0');
        key('0');
        Phone.waitFor("the main menu", () -> state() == GraphicalCanvas.MAIN_MENU);
        int down = canvas.getKeyCode(Canvas.DOWN);
        int fire = canvas.getKeyCode(Canvas.FIRE);
        // Three downs and fire open Options, then one down and fire turn the sound on, after which
        // the theme player must reach STARTED.
        key(down);
        key(down);
        key(down);
        key(fire);
        key(down);
        key(fire);
        Phone.waitFor("Options, Sound On, and the theme playing", () -> players[0].getState() == Player.STARTED);

        // Two downs and fire leave Options, and three ups and fire start a new game. Its level
        // text is a non-Canvas screen, dismissed through its okCommand after a short pause.
        key(down);
        key(down);
        key(fire);
        Phone.waitFor("the main menu", () -> state() == GraphicalCanvas.MAIN_MENU);
        int up = canvas.getKeyCode(Canvas.UP);
        key(up);
        key(up);
        key(up);
        key(fire);
        Phone.waitFor("the level text", () -> !(Display.getDisplay(midlet).getCurrent() instanceof Canvas));
        Phone.pause(300);
        Displayable page = Display.getDisplay(midlet).getCurrent();
        host.commandAction((javax.microedition.lcdui.Command) Phone.get(page, "okCommand"), page);
        Phone.waitFor("play", () -> state() == GraphicalCanvas.PLAY);
        java.util.List<String> swipe = new java.util.concurrent.CopyOnWriteArrayList<>();
        // The listener records the swipe player's events, and the 5 attack key must play the swipe
        // through to END_OF_MEDIA.
        players[1].addPlayerListener((player, event, data) -> swipe.add(event));
        key('5');
        Phone.waitFor("the swipe played through", () -> swipe.contains(PlayerListener.END_OF_MEDIA));

        // Pause, Quit, YES: the theme comes back in the menu, past the swipe player that ended
        host.commandAction((javax.microedition.lcdui.Command) Phone.get(canvas, "pauseCommand"), canvas);
        key(up);
        key(fire);
        key(down);
        key(fire);
        Phone.waitFor("the main menu and the theme", () -> state() == GraphicalCanvas.MAIN_MENU
                && players[0].getState() == Player.STARTED);
        Phone.set(canvas, "done", true);
    }
}
