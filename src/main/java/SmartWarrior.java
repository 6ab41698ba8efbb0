/*
 * Drives a computer-controlled fighter. It wraps a Warrior that setWarriorParams creates, and on
 * each takeAction call it turns the gap between that warrior and the enemy given to setEnemy into
 * triggers for the warrior's state machine. The timePassed counter gates the work against two
 * thresholds chosen per difficulty. Below reflexTime the call only counts up. From there up to
 * decisionTime, handleReaction keeps or drops the current plan. At or past decisionTime,
 * handleDecision picks a new plan from a random number in 0-15. setWarriorParams must run before
 * draw, or before takeAction once an enemy is set, because both use warrior.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//-----------------------------------------------------------
class SmartWarrior extends SpriteGob {
    // behavior limits
    private static final int MIN_REACTION = 3;	// fastest time to react to attacks or special events
    /**
     * These values are counted in takeAction calls, since timePassed rises by one per call. Only
     * some branches of setWarriorParams use these constants; the others draw from random ranges.
     */
    private static final int MAX_EASY_REACTION = 8;
    private static final int MAX_MEDIUM_REACTION = 6;
    private static final int MAX_HARD_REACTION = 4;
    
    private static final int MIN_DECISION = 5;	// fastest time to change attack methods
    private static final int MAX_EASY_DECISION = 10;
    private static final int MAX_MEDIUM_DECISION = 8;
    private static final int MAX_HARD_DECISION = 7;
    
    /**
     * Sentinel stored in distance.y when there is no enemy; isEnemyInRange treats it as out of
     * range.
     */
    private static final int NO_ENEMY_DISTANCE = 512;
    
    // possible AI actions
    public static final int AI_APPROACH = 0;
    public static final int AI_ATTACKHIGH = 1;
    public static final int AI_ATTACKLOW = 2;
    public static final int AI_DEFENDHIGH = 3;
    public static final int AI_DEFENDLOW = 4;
    public static final int AI_WAIT = 5;
    public static final int AI_RETREAT = 6;
    /**
     * One past the highest action value.
     */
    public static final int AI_MAX = 7;
    
    private int wImageMidpoint = 0;
    private Image warriorImage1 = null;
    private Image warriorImage2 = null;
    private int screenWidth = 0;
    private int screenHeight = 0;
    public Warrior warrior = null;
    
    private Warrior enemy = null;
    public Random rand = null;
    /**
     * Tick counter that takeAction compares against reflexTime and then decisionTime. A completed
     * action resets it to 0, so the warrior waits out its reflex time again.
     */
    private int timePassed = 0;
    /**
     * The plan carried between calls; handleReaction branches on it and handleDecision replaces
     * it.
     */
    private int currentAction = AI_WAIT;
    private int reflexTime = 0;
    private int decisionTime = 0;
    /**
     * Holds this warrior's position minus the enemy's. It is refreshed at the start of every
     * takeAction that has an enemy, and its fields are shorts.
     */
    private Point2D distance = null;
    
    private GraphicalCanvas canvas = null;
    
    //-----------------------------------------------------------
    SmartWarrior(Image warriorImage1_, Image warriorImage2_, int screenWidth_, int screenHeight_, GraphicalCanvas canvas_) {
        super(Warrior.WARRIOR_WIDTH, Warrior.WARRIOR_HEIGHT);
        this.warriorImage1 = warriorImage1_;
        this.warriorImage2 = warriorImage2_;
        this.screenHeight = screenHeight_;
        this.screenWidth = screenWidth_;
        this.canvas = canvas_;
        
        // Reads the static image on GraphicalCanvas, not the constructor argument, so that image
        // must already be loaded.
        wImageMidpoint = GraphicalCanvas.warriorImage1.getWidth()/2;
        this.rand = new Random();
        // Starts in the no-enemy state, with y equal to NO_ENEMY_DISTANCE.
        this.distance = new Point2D((short)0, (short)NO_ENEMY_DISTANCE);
    }
    
    //-----------------------------------------------------------
    public void clearWarrior() {
        // Until setWarriorParams builds a new Warrior, draw and takeAction with an enemy cannot
        // run.
        this.warrior = null;
    }
    
    //-----------------------------------------------------------
    public void setAction(int action) {
        this.currentAction = action;
    }
    
    //-----------------------------------------------------------
    public void setEnemy(Warrior newEnemy) {
        enemy = newEnemy;
    }
    
    //-----------------------------------------------------------
    private int getRandom(int num) {
        // The unsigned shift clears the sign bit, so the remainder lies in 0..num-1 even when
        // nextInt is negative. A num of zero throws ArithmeticException.
        return (rand.nextInt()>>>1)%num;
    }
    
    //-----------------------------------------------------------
    public void draw(Graphics g, int x_, int y_) {
        warrior.draw(g, x_, y_);
    }
    
    //-----------------------------------------------------------
    public void setWarriorParams(int type, int level, int difficulty) {
        // An existing Warrior is reused and only retyped.
        if(warrior == null) {
            warrior = new Warrior(warriorImage1, warriorImage2, screenWidth, screenHeight, canvas);
        }
        warrior.setType(type, difficulty, level);
        // Resulting ranges: easy gives 8/10 for IMAGE_LNINJA and reflex 6-8 with decision 8-10 for
        // others. Medium gives reflex 4-6 with decision 7-8 for IMAGE_LNINJA and 6/8 for others.
        // Any other difficulty gives reflex 3-4 with decision 5-7 for IMAGE_LNINJA and 4/7 for
        // others.
        switch (difficulty) {
            case GraphicalCanvas.DIFFICULTY_EASY:
                if (type == GraphicalCanvas.IMAGE_LNINJA) {
                    reflexTime = MAX_EASY_REACTION;
                    decisionTime = MAX_EASY_DECISION;
                } else {
                    reflexTime = 6 + getRandom(3);
                    decisionTime  = 8 + getRandom(3);
                }
                break;
            case GraphicalCanvas.DIFFICULTY_MEDIUM:
                if (type == GraphicalCanvas.IMAGE_LNINJA) {
                    reflexTime  = 4 + getRandom(3);
                    decisionTime  = 7 + getRandom(2);
                } else {
                    reflexTime = MAX_MEDIUM_REACTION;
                    decisionTime  = MAX_MEDIUM_DECISION;
                }
                break;
            default:
                if (type == GraphicalCanvas.IMAGE_LNINJA) {
                    reflexTime  = MIN_REACTION + getRandom(2);
                    decisionTime  = MIN_DECISION + getRandom(3);
                } else {
                    reflexTime = MAX_HARD_REACTION;
                    decisionTime  = MAX_HARD_DECISION;
                }
                break;
        }
        // Starting at reflexTime skips the first reflex wait. The first call reaches
        // handleReaction, or handleDecision when both values come out equal, for example 8 and 8
        // on easy.
        timePassed = reflexTime;
        currentAction = AI_WAIT;
    }
    
    //-----------------------------------------------------------
    public boolean takeAction(int viewX, int viewY) {
        // Stays true, so the result is false only when there is no enemy.
        boolean tookAction = true;
        if(enemy == null) {
            return false;
        }
        
        // Get distance to player
        getDistanceToEnemy();
        // Checked before the timer, so an approaching warrior stops as soon as the horizontal gap
        // is within one warrior width, whatever timePassed is.
        if (currentAction == AI_APPROACH && Math.abs(distance.x) <= Warrior.WARRIOR_WIDTH) {
            // set action
            warrior.handleTrigger(WarriorFsm.TRGR_STOP);
            currentAction = AI_WAIT;
        } else if (timePassed < reflexTime) {                     // Still waiting out the reflex time
            timePassed++;
        } else if (timePassed < decisionTime) { // React to immediate situation (fast decision)
            handleReaction(viewX, viewY);
        } else {
            handleDecision(viewX, viewY);
        }
        return tookAction;
    }
    
    //-----------------------------------------------------------
    private void handleReaction(int viewX, int viewY) {
        // React to immediate situation (fast decision)
        boolean tookAction = false;
        // Uniform in 0-15. Each band below is a chance out of 16.
        int randNum = getRandom(16);
        
        switch(currentAction) {
            case AI_ATTACKHIGH:
            case AI_ATTACKLOW:
                // Stops with 6/16 odds when hit and 3/16 otherwise, or with 15/16 odds when the
                // enemy is out of range. For example, randNum 4 stops a hit warrior, but a warrior
                // that is not hit and still in range attacks again.
                if ((warrior.isHit() && randNum < 6) || (randNum < 3) || (!isEnemyInRange() && (randNum < 15))) {
                    // stop attacking
                    warrior.handleTrigger(WarriorFsm.TRGR_STOP);
                    currentAction = AI_WAIT;
                } else {
                    // distance shorter so just keep hitting
                    warrior.handleTrigger(WarriorFsm.TRGR_ATTACK);
                    tookAction = true;
                }
                break;
            case AI_DEFENDLOW:
            case AI_DEFENDHIGH:
                // Blocking ends with 15/16 odds when hit and 6/16 otherwise, and always ends once
                // the enemy leaves range.
                if ((warrior.isHit() && (randNum < 15)) || (randNum < 6) || !isEnemyInRange()) {
                    // Go to default standing mode
                    warrior.handleTrigger(WarriorFsm.TRGR_STOP);
                    currentAction = AI_WAIT;
                } else {
                    // distance shorter so continue to block here
                    warrior.handleTrigger(WarriorFsm.TRGR_DEFEND);
                    tookAction = true;
                }
                break;
            case AI_APPROACH:
                // A random stop (0-1) or jump (2-3) only happens while out of range. Other values
                // keep the current walk.
                if (isEnemyInRange()) {
                    currentAction = AI_WAIT;					
                    warrior.handleTrigger(WarriorFsm.TRGR_STOP);
                } else if (randNum < 2) {
                    warrior.handleTrigger(WarriorFsm.TRGR_STOP);
                    currentAction = AI_WAIT;
                } else if (randNum < 4) {
                    // Type 6 never gets TRGR_JUMP, here or in handleDecision.
                    if (warrior.type != GraphicalCanvas.IMAGE_LNINJA) {
                        warrior.handleTrigger(WarriorFsm.TRGR_JUMP);
                    }
                }
                break;
            // timePassed also rises at the end of this method, so a waiting warrior advances two
            // ticks per call.
            case AI_WAIT:
                timePassed++;
                break;
            case AI_RETREAT:
                // Moves only while the whole frame lies inside the view horizontally (x past viewX
                // and right edge before viewX + screenWidth). The move and the stop are sent in
                // the same call.
                if ((isEnemyInRange() || (randNum > 8)) && (warrior.x > viewX) && (warrior.x + warrior.getFrameWidth() < viewX + screenWidth)){
                    warrior.handleTrigger(WarriorFsm.TRGR_MOVE);
                    tookAction = true;
                    // Go to default standing mode
                    warrior.handleTrigger(WarriorFsm.TRGR_STOP);
                    currentAction = AI_WAIT;
                } else {
                    // Go to default standing mode
                    warrior.handleTrigger(WarriorFsm.TRGR_STOP);
                    currentAction = AI_WAIT;
                    warrior.handleTrigger(WarriorFsm.TRGR_STOP);
                    currentAction = AI_WAIT;
                }
                break;
            default:
                // Go to default standing mode
                warrior.handleTrigger(WarriorFsm.TRGR_STOP);
                currentAction = AI_WAIT;
        }
        // After an action the timer restarts from 0, so the reflex wait repeats. Otherwise it
        // creeps toward decisionTime.
        if (tookAction) {
            timePassed = 0;
        } else {
            timePassed++;
        }
    }
    
    //-----------------------------------------------------------
    private void handleDecision(int viewX, int viewY) {
        boolean tookAction = false;
        // Bands when in range: 0 gives TRGR_JUMP when standing and not type 6, otherwise it falls
        // into 0-7. 0-7 attack, 8-10 switch stance, 11-14 defend and 15 retreats.
        int randNum = getRandom(16);
        
        if (isEnemyInRange()) {
            // Only randNum 0 can jump, and only for a standing warrior that is not IMAGE_LNINJA.
            if ((randNum < 1) && !warrior.crouching && (warrior.type != GraphicalCanvas.IMAGE_LNINJA)) {
                warrior.handleTrigger(WarriorFsm.TRGR_JUMP);
                tookAction = true;
                currentAction = AI_ATTACKHIGH;
            } else if (randNum < 8) {
                // A crouching warrior that is not IMAGE_LNINJA keeps attacking low, and every
                // other warrior attacks high.
                if (warrior.crouching && warrior.type != GraphicalCanvas.IMAGE_LNINJA) {
                    currentAction = AI_ATTACKLOW;
                } else {
                    currentAction = AI_ATTACKHIGH;
                }
                tookAction = true;
                warrior.handleTrigger(WarriorFsm.TRGR_ATTACK);
            } else if (randNum < 11) {
                // Standing up does not count as an action, so the timer is set to reflexTime
                // rather than reset.
                if ((warrior.type == GraphicalCanvas.IMAGE_LNINJA) || warrior.crouching) {
                    warrior.handleTrigger(WarriorFsm.TRGR_STAND_UP);
                    currentAction = AI_ATTACKHIGH;
                } else {
                    tookAction = true;
                    warrior.handleTrigger(WarriorFsm.TRGR_CROUCH);
                    currentAction = AI_ATTACKLOW;
                }
            } else if (randNum < 15) {
                // The block matches the enemy's stance. When the warrior must first change
                // posture, that trigger is sent without counting as an action.
                if (enemy.crouching && (warrior.type != GraphicalCanvas.IMAGE_LNINJA)) {
                    currentAction = AI_DEFENDLOW;
                    if (warrior.crouching) {
                        warrior.handleTrigger(WarriorFsm.TRGR_DEFEND);
                        tookAction = true;
                    } else {
                        warrior.handleTrigger(WarriorFsm.TRGR_CROUCH);
                    }
                } else {
                    currentAction = AI_DEFENDHIGH;
                    if (warrior.crouching) {
                        warrior.handleTrigger(WarriorFsm.TRGR_STAND_UP);
                    } else {
                        warrior.handleTrigger(WarriorFsm.TRGR_DEFEND);
                        tookAction = true;
                    }
                }
            } else {
                // Only randNum 15 gets here, so the randNum > 13 test holds and a standing warrior
                // that is not IMAGE_LNINJA always jumps.
                currentAction = AI_RETREAT;
                if (warrior.crouching) {
                    warrior.handleTrigger(WarriorFsm.TRGR_STAND_UP);
                } else if ((randNum > 13) && (warrior.type != GraphicalCanvas.IMAGE_LNINJA)) {
                    warrior.handleTrigger(WarriorFsm.TRGR_JUMP);
                    tookAction = true;
                } else {
                    warrior.handleTrigger(WarriorFsm.TRGR_MOVE);
                    tookAction = true;
                }
            }
        } else {
            // The enemy is out of attack range but within the warrior's reach plus movementRate
            // times reflexTime, the product of the move rate and the reflex wait.
            if (Math.abs(distance.x) < ((Warrior.WARRIOR_WIDTH+warrior.range) + (warrior.movementRate*reflexTime))) {
                // For randNum 0-2, the warrior blocks if the gap is inside the enemy's reach
                // (enemy.range plus one width) and waits otherwise.
                if (randNum < 3) {
                    if (Math.abs(distance.x) <= (enemy.range + Warrior.WARRIOR_WIDTH)) {
                        if (enemy.crouching && (warrior.type != GraphicalCanvas.IMAGE_LNINJA)) {
                            currentAction = AI_DEFENDLOW;
                            if (warrior.crouching) {
                                warrior.handleTrigger(WarriorFsm.TRGR_DEFEND);
                                tookAction = true;
                            } else {
                                warrior.handleTrigger(WarriorFsm.TRGR_CROUCH);
                            }
                        } else {
                            currentAction = AI_DEFENDHIGH;
                            if (warrior.crouching) {
                                warrior.handleTrigger(WarriorFsm.TRGR_STAND_UP);
                            } else {
                                warrior.handleTrigger(WarriorFsm.TRGR_DEFEND);
                                tookAction = true;
                            }
                        }
                    } else {
                        currentAction = AI_WAIT;					
                        warrior.handleTrigger(WarriorFsm.TRGR_STOP);
                    }
                } else if (randNum < 5 && (warrior.type != GraphicalCanvas.IMAGE_LNINJA)){
                    currentAction = AI_APPROACH;
                    warrior.handleTrigger(WarriorFsm.TRGR_JUMP);
                } else {
                    currentAction = AI_APPROACH;
                    warrior.handleTrigger(WarriorFsm.TRGR_MOVE);
                }
            } else {
                // When far away the AI always closes in. It uses TRGR_JUMP on randNum 0-6 unless
                // type 6.
                currentAction = AI_APPROACH;
                // Counted as an action, so the timer resets and the walk runs through a full
                // reflex wait.
                tookAction = true;
                if (randNum < 7 &&  (warrior.type != GraphicalCanvas.IMAGE_LNINJA)) {
                    warrior.handleTrigger(WarriorFsm.TRGR_JUMP);
                } else {
                    warrior.handleTrigger(WarriorFsm.TRGR_MOVE);
                }
            }
        }
        // distance.x is warrior minus enemy, so a negative value means the enemy has the larger x
        // and CD_RIGHT faces it. When retreating, facing is chosen from the hotspot's position
        // relative to the view's centre instead.
        if (currentAction != AI_RETREAT) {
            // Set direction
            if ((distance.x < 0) && (warrior.getDirection() == Warrior.CD_LEFT)) {
                warrior.setDirection(Warrior.CD_RIGHT);
            } else if ((distance.x > 0) && (warrior.getDirection() == Warrior.CD_RIGHT)) {
                warrior.setDirection(Warrior.CD_LEFT);
            }
        } else {
            // Retreating: move toward the center of the screen
            if ((warrior.x + warrior.getHotX() - viewX) < (screenWidth/2)) {
                tookAction = true;
                warrior.setDirection(Warrior.CD_RIGHT);
            } else {
                tookAction = true;
                warrior.setDirection(Warrior.CD_LEFT);
            }
        }
        // Without an action the timer is set to reflexTime, so the next call skips the wait and
        // goes to handleReaction, or back here when reflexTime is not below decisionTime.
        if (tookAction) {
            timePassed = 0;
        } else {
            timePassed = reflexTime;
        }
    }
    
    //-----------------------------------------------------------
    private void getDistanceToEnemy() {
        if(enemy == null) {
            distance.x = 0;
            distance.y = NO_ENEMY_DISTANCE;
        } else {
            // The short casts keep only the low 16 bits of each difference.
            distance.x = (short) (warrior.x - enemy.x);
            distance.y = (short) (warrior.y - enemy.y);
        }
    }
    
    //-----------------------------------------------------------
    private boolean isEnemyInRange() {
        // Checks to see if the enemy is close enough to attack
        if(distance.y == NO_ENEMY_DISTANCE) {
            return false;
        } else if (Math.abs(distance.x) <= (Warrior.WARRIOR_WIDTH+warrior.range) &&
            Math.abs(distance.y) <= Warrior.WARRIOR_HEIGHT/2) {
            // In range means a horizontal gap of at most WARRIOR_WIDTH plus warrior.range and a
            // vertical gap of at most half WARRIOR_HEIGHT.
            return true;
        } else {
            return false;
        }
    }
}

//-----------------------------------------------------------
