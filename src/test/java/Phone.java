import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the Samurai MIDlet in MicroEmulator's headless host, as the phone's
 * application manager does, and drives it with keys and commands as a player would. The record
 * stores are files under user.home (target/home in the tests), so they outlive a restart.
 */
class Phone {

    /** The phone started last, which closeLast ends. */
    private static Phone last;

    final Samurai midlet;
    final GraphicalCanvas canvas;

    private Phone(Samurai midlet, GraphicalCanvas canvas) {
        this.midlet = midlet;
        this.canvas = canvas;
    }

    /** Starts the MIDlet on a phone with nothing stored. */
    static Phone fresh() {
        clearStores();
        return boot();
    }

    static void clearStores() {
        delete(new File(System.getProperty("user.home"), ".microemulator"));
    }

    /**
     * Starts the MIDlet as a new start of the phone would: the record stores stay, while the
     * statics a new VM would start without are cleared first.
     */
    static Phone boot() {
        Samurai.instance = null;
        SoundPlayer.enabled = false;
        GraphicalCanvas.highScore = 0;
        Warrior.HERO_CHEAT = false;
        // The host runs on a thread of a class of the class path: SoundPlayer reads its sounds
        // through Thread.currentThread().getClass(), which the real host's MIDlet class loader
        // points at the MIDlet's class path.
        Thread host = new Thread() {
            public void run() {
                Headless.main(new String[] {"--rms", "file", "--propertiesjad", "target/classes/META-INF/MANIFEST.MF",
                        "--appclassloader", "system", "Samurai"});
            }
        };
        host.start();
        try {
            host.join();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        waitFor("the MIDlet is built", () -> Samurai.instance != null);
        Samurai midlet = (Samurai) Samurai.instance;
        waitFor("the canvas is shown", () -> Display.getDisplay(midlet).getCurrent() instanceof GraphicalCanvas);
        last = new Phone(midlet, (GraphicalCanvas) Display.getDisplay(midlet).getCurrent());
        return last;
    }

    /** Skips the splash screens with a key and waits for the main menu. */
    Phone toMenu() {
        key('0');
        key('0');
        waitFor("the main menu", () -> canvas.gameState == GraphicalCanvas.MAIN_MENU);
        return this;
    }

    /** Ends the phone started last, if it still runs: for each test's end. */
    static void closeLast() {
        if (last != null) {
            last.close();
            last = null;
        }
    }

    /** Stops the game loop and ends the MIDlet, so the next start is on its own. */
    void close() {
        stopLoop();
        try {
            MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
        } catch (Exception e) {
        }
        midlet.notifyDestroyed();
    }

    static void pause(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, condition, 20);
    }

    static void waitFor(String what, BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + (last == null ? "" : "; state " + last.canvas.gameState
                        + ", showing " + last.current() + ", level " + get(last.canvas, "level")));
            }
            pause(20);
        }
    }

    Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Presses and releases a key: a digit, '*', '#', or a game action through action(). */
    void key(int code) {
        canvas.keyPressed(code);
        canvas.keyReleased(code);
    }

    /** The device's key code for a game action such as Canvas.DOWN or Canvas.FIRE. */
    int action(int gameAction) {
        return canvas.getKeyCode(gameAction);
    }

    void fire() {
        key(action(Canvas.FIRE));
    }

    void down(int times) {
        for (int i = 0; i < times; i++) {
            key(action(Canvas.DOWN));
        }
    }

    /** Fires the canvas command with this label, as its soft key does. */
    void command(String label) {
        canvas.commandAction(commandOf(canvas, label), canvas);
    }

    /**
     * Presses OK on the level text page once it stays on screen, and on any later copy of it, and
     * waits for play. A copy that takes the screen after OK sends play to the pause menu, where
     * Resume Game goes on, as a player would.
     */
    void okLevelText(int level) {
        waitFor("the level text", () -> current() instanceof ShowLevelTxtPage);
        waitFor("play", () -> {
            Displayable shown = current();
            if (shown instanceof ShowLevelTxtPage) {
                pause(300);
                if (current() == shown) {
                    ShowLevelTxtPage page = (ShowLevelTxtPage) shown;
                    org.junit.Assert.assertEquals("Level" + level, page.getTitle());
                    page.commandAction(page.okCommand, page);
                }
                return false;
            }
            if (shown == canvas && canvas.gameState == GraphicalCanvas.GAME_MENU_STATE) {
                while (canvas.currentGameMenuItem != 1) {
                    key(action(Canvas.DOWN));
                }
                fire();
            }
            return canvas.gameState == GraphicalCanvas.PLAY && shown == canvas;
        });
    }

    /** From the main menu: the level code #, *, then the level's digit, and OK on its text. */
    Phone levelCode(int level) {
        key('#');
        key('*');
        key('0' + level);
        okLevelText(level);
        return this;
    }

    /** Waits until the game has ticked this many more times. */
    void ticks(int count) {
        int start = (Integer) get(canvas, "loopCounter");
        waitFor(count + " ticks", () -> (Integer) get(canvas, "loopCounter") >= start + count);
    }

    /**
     * Plays on until the condition holds: walks right, and faces and strikes any villain within
     * reach on the way.
     */
    void fightOn(String what, BooleanSupplier until, int seconds) {
        waitFor(what, () -> {
            if (!strikeNearest() && hero().currentState != Warrior.CS_WALK) {
                canvas.keyPressed('6');
            }
            int tick = (Integer) get("loopCounter");
            waitFor("a tick", () -> until.getAsBoolean() || (Integer) get("loopCounter") != tick);
            return until.getAsBoolean();
        }, seconds);
        canvas.keyReleased('6');
    }

    /**
     * Closes in on the nearest living villain in sight and strikes it once in reach; false when
     * none is near.
     */
    boolean strikeNearest() {
        Warrior hero = hero();
        Warrior foe = null;
        for (SmartWarrior v : canvas.villainList) {
            Warrior w = v.warrior;
            if (w != null && !w.isDead() && w.isVisible() && Math.abs(w.x - hero.x) < 60
                    && (foe == null || Math.abs(w.x - hero.x) < Math.abs(foe.x - hero.x))) {
                foe = w;
            }
        }
        if (foe == null) {
            return false;
        }
        int toward = foe.x > hero.x ? '6' : '4';
        if (Math.abs(foe.x - hero.x) > 24) {
            canvas.keyPressed(toward);
        } else {
            key(toward);
            key('5');
        }
        return true;
    }

    /** From the main menu: New Game, and OK on level 1's text. */
    Phone newGame() {
        fire();
        okLevelText(1);
        return this;
    }

    /** New Game, then beats the level 1 boss, and OK on level 2's text. */
    Phone beatLevelOne() {
        newGame();
        placeHero(116, 9);
        fightOn("the level 1 boss beaten", () -> current() instanceof ShowLevelTxtPage, 60);
        okLevelText(2);
        return this;
    }

    /** From play: Pause, Quit, YES, back to the main menu. */
    void quit() {
        command("Pause");
        while (canvas.currentGameMenuItem != 3) {
            key(action(Canvas.UP));
        }
        fire();
        down(1);
        fire();
        waitFor("the main menu", () -> canvas.gameState == GraphicalCanvas.MAIN_MENU);
    }

    /** Stops the game loop, so a rule test can call the canvas on its own. */
    void stopLoop() {
        set("done", true);
        waitFor("the game loop to end", () -> gameLoops() == 0);
    }

    String status() {
        return Str.getStatusMessage((Integer) get("statusMessage"));
    }

    Warrior hero() {
        return (Warrior) get(canvas, "heroSprite");
    }

    /** Puts the hero standing on the ground row at this tile column. */
    void placeHero(int column, int groundRow) {
        hero().superSetPosition(column * TileMap.TILE_WIDTH, groundRow * TileMap.TILE_HEIGHT - Warrior.WARRIOR_HEIGHT);
    }

    Object get(String field) {
        return get(canvas, field);
    }

    void set(String field, Object value) {
        set(canvas, field, value);
    }

    static Object get(Object target, String name) {
        try {
            return field(target.getClass(), name).get(target);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target.getClass(), name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
            }
        }
        throw new IllegalArgumentException(name);
    }

    private static javax.microedition.lcdui.Command commandOf(GraphicalCanvas canvas, String label) {
        for (String name : new String[] {"exitCommand", "pauseCommand", "selectCommand", "backCommand"}) {
            javax.microedition.lcdui.Command c = (javax.microedition.lcdui.Command) get(canvas, name);
            if (c.getLabel().equals(label)) {
                return c;
            }
        }
        throw new IllegalArgumentException(label);
    }

    /** Threads running the game loop, GraphicalCanvas.run. */
    static int gameLoops() {
        int n = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                if (e.getClassName().equals("GraphicalCanvas") && e.getMethodName().equals("run")) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }
}
