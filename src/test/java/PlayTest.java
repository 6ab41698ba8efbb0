/*
 * Drives a new game and checks the play controls: walking, jumping, crouching, attacking and
 * defending from the numeric keys, the jump-attack landing rule, the status bar's pixels and the
 * star key's sound switch. Most tests press keys on the canvas while the game loop runs and then
 * read the hero's fields directly. The jump-attack test stops the loop first, so the only changes
 * to the hero's state come from his own key and trigger calls. After each test, Phone.closeLast is
 * called.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

/** Job 4, the play controls, and job 21, the sound key. */
public class PlayTest {

    private Phone phone;

    @After
    public void close() {
        Phone.closeLast();
    }

    /**
     * The three ticks run before any test reads the hero's position, so every check starts from
     * the same point in the game.
     */
    private Warrior newGame() {
        phone = Phone.fresh().toMenu().newGame();
        phone.ticks(3);
        return phone.hero();
    }

    @Test
    public void keysWalkJumpCrouchAttackAndDefendOnSolidGround() {
        Warrior hero = newGame();
        int standing = hero.y;
        // y plus the sprite height is compared with the last pixel of tile row 8, which is the row
        // above row 9, the one that placeHero is given elsewhere.
        assertEquals("feet rest on the ground row", 9 * TileMap.TILE_HEIGHT - 1, standing + hero.getHeight());
        phone.ticks(3);
        assertEquals("gravity does not pull him through solid tiles", standing, hero.y);

        int x = hero.x;
        phone.canvas.keyPressed(phone.action(Canvas.RIGHT));
        phone.ticks(6);
        phone.canvas.keyReleased(phone.action(Canvas.RIGHT));
        // Holding the key for six ticks must move him at least 25 pixels. The key is released
        // before the check, so the next step starts from a still hero.
        assertTrue("6 walks right", hero.x >= x + 25);
        assertTrue(phone.canvas.viewX > 0);
        // The view keeps the hero heroVpXOffset pixels from its left edge, so once viewX is
        // positive it equals hero.x minus that offset.
        assertEquals("the view scrolls with him", hero.x - phone.canvas.heroVpXOffset, phone.canvas.viewX);
        x = hero.x;
        // This press uses the raw '4' character, while the right walk used
        // phone.action(Canvas.RIGHT), so both kinds of key code are exercised.
        phone.canvas.keyPressed('4');
        phone.ticks(3);
        phone.canvas.keyReleased('4');
        assertTrue("4 walks left", hero.x < x);
        assertEquals(Warrior.CD_LEFT, hero.getDirection());

        // Two ticks after UP, the hero must be above his standing y. waitFor then polls until he
        // is back in CS_STAND at the same height.
        phone.key(phone.action(Canvas.UP));
        phone.ticks(2);
        assertTrue("2 jumps", hero.y < standing);
        Phone.waitFor("landing", () -> hero.currentState == Warrior.CS_STAND && hero.y == standing);

        // The 8 key toggles the crouch: the first press sets the crouching flag and the crouch
        // height, and the second press clears the flag.
        phone.key('8');
        assertTrue("8 crouches", hero.crouching);
        assertEquals(Warrior.CROUCH_HEIGHT, hero.getHeight());
        phone.key('8');
        assertFalse("8 again stands up", hero.crouching);

        // A press of 6 first turns him to face right, because 3, 1, 7 and 9 are checked as
        // right-facing moves. Each key is held only while the state is read, and two ticks pass
        // after each attack.
        phone.key('6');
        phone.canvas.keyPressed('5');
        assertEquals("5 attacks", Warrior.CS_ATTACK, hero.currentState);
        phone.canvas.keyReleased('5');
        phone.ticks(2);
        phone.canvas.keyPressed('3');
        assertEquals("3 attacks high facing right", Warrior.CS_ATTACK, hero.currentState);
        phone.canvas.keyReleased('3');
        phone.ticks(2);
        phone.canvas.keyPressed('1');
        // The high and low variants differ in the crouch flag: 1 leaves him standing, while 7 and
        // 9 set crouching.
        assertEquals("1 defends high facing right", Warrior.CS_DEFEND, hero.currentState);
        assertFalse(hero.crouching);
        phone.canvas.keyReleased('1');
        phone.canvas.keyPressed('7');
        assertEquals("7 defends low facing right", Warrior.CS_DEFEND, hero.currentState);
        assertTrue(hero.crouching);
        phone.canvas.keyReleased('7');
        phone.canvas.keyPressed('9');
        assertEquals("9 attacks low facing right", Warrior.CS_ATTACK, hero.currentState);
        assertTrue(hero.crouching);
        phone.canvas.keyReleased('9');
    }

    @Test
    public void aJumpAttackThatLandsWithTwoHeldJumpsAgainAtTheJumpRate() {
        Warrior hero = newGame();
        // With the loop stopped, only the direct calls below change the hero's state.
        phone.stopLoop();
        hero.keyPressed('2');
        hero.keyPressed('5');
        assertEquals(Warrior.CS_JMPATTACK, hero.currentState);
        // A second 2 pressed during the jump attack makes TRGR_LAND start a new jump instead of
        // standing. The new x speed is direction times jumpRateX, for example -jumpRateX when
        // facing left.
        hero.keyPressed('2');
        hero.handleTrigger(WarriorFsm.TRGR_LAND);
        assertEquals(Warrior.CS_JUMP, hero.currentState);
        assertEquals(hero.getDirection() * hero.jumpRateX, hero.getVelocity().x);
    }

    @Test
    public void statusBarDrawsTheHealthAndTheScore() {
        Warrior hero = newGame();
        Image screen = Image.createImage(phone.canvas.screenWidth, phone.canvas.screenHeight);
        phone.canvas.canvasDrawStatusBar(screen.getGraphics());
        int[] row = new int[phone.canvas.screenWidth];
        // Reads pixel row 3 across the whole screen and counts the pure red pixels, ignoring
        // alpha. With health 5, the row must hold exactly 20 of them.
        screen.getRGB(row, 0, row.length, 0, 3, row.length, 1);
        int red = 0;
        for (int pixel : row) {
            if ((pixel & 0xFFFFFF) == 0xFF0000) {
                red++;
            }
        }
        assertEquals("4 px of bar per health point", hero.getHealth() * 4, red);
        int[] score = new int[20 * 10];
        // Reads a 20 by 10 block centred horizontally and starting at row 1. A single pure white
        // pixel anywhere in it is enough.
        screen.getRGB(score, 0, 20, phone.canvas.screenWidth / 2 - 10, 1, 20, 10);
        boolean white = false;
        for (int pixel : score) {
            white |= (pixel & 0xFFFFFF) == 0xFFFFFF;
        }
        assertTrue("the score is drawn at the top centre", white);
    }

    @Test
    public void starSwitchesTheSoundWithoutLeavingPlay() {
        newGame();
        boolean before = SoundPlayer.enabled;
        // Star flips SoundPlayer.enabled and a second press restores it, while gameState stays
        // PLAY the whole time.
        phone.key('*');
        assertEquals(!before, SoundPlayer.enabled);
        phone.key('*');
        assertEquals(before, SoundPlayer.enabled);
        assertEquals(GraphicalCanvas.PLAY, phone.canvas.gameState);
    }
}
