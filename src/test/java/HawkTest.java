/*
 * Checks both ways a hawk can end in level 1: touching the hero costs one health point and no
 * points, and a strike scores HAWK_PTS. Setting launchPoint to 0 launches each hawk without
 * waiting for its normal start.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** Job 6, the hawk. */
public class HawkTest {

    private Phone phone;

    @After
    public void close() {
        Phone.closeLast();
    }

    @Test
    public void theHawkCostsOneHealthOnTouchAndScoresFiveWhenHit() {
        phone = Phone.fresh().toMenu().newGame();
        Hawk bird = phone.canvas.bird;
        Warrior hero = phone.hero();
        phone.ticks(2);
        bird.launchPoint = 0;
        Phone.waitFor("the hawk", () -> bird.exists);
        int health = hero.getHealth();
        // The hawk's exists flag drops when it reaches the hero.
        Phone.waitFor("the hawk to reach the hero", () -> !bird.exists);
        assertEquals(health - 1, hero.getHealth());
        assertEquals(0, phone.get("totalPoints"));

        bird.launchPoint = 0;
        Phone.waitFor("the second hawk", () -> bird.exists);
        // A hawk with negative x velocity flies left, so it comes from the right, and '6' turns
        // the hero to face it.
        phone.key(bird.velocity.x < 0 ? '6' : '4');
        Phone.waitFor("the hawk struck", () -> {
            // The hero strikes only once the hawk's image is within 30 pixels of him.
            if (Math.abs(bird.image.x - hero.x) < 30) {
                phone.key('5');
            }
            return !bird.exists;
        });
        assertEquals(GraphicalCanvas.HAWK_PTS, phone.get("totalPoints"));
        // Health is still one point below the start, so a hawk that is struck does no damage.
        assertEquals(health - 1, hero.getHealth());
    }
}
