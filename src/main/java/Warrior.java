import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Warrior is a special character on the canvas designed to mimic the playing
 * character. A warrior as many of the same movements of the player must as well as
 * the same possible animations. The warrior is a <code>SpriteGob</code>, or sprite
 * game object. It adds many methods to effectively act like the player figure. This
 * class is also used to handle the player in game.
 *
 */
 class Warrior extends SpriteGob
{
  /**
   * Drawable Dimensions
   */
  public static int WARRIOR_HEIGHT = 27;
  /**
   * Also the width of one column in the sprite sheets; draw moves the whole sheet by multiples of
   * it to bring one frame under the clip.
   */
  public static int WARRIOR_WIDTH = 18;
  public static int WARRIOR_CROUCH_HEIGHT = 18;
  public static int CROUCH_HEIGHT = 18;
  /**
   * Computed once when the class loads, so later changes to the non-final heights above leave this
   * at 27 - 18 = 9.
   */
  public static final int CROUCH_HEIGHT_DIFF = WARRIOR_HEIGHT - CROUCH_HEIGHT;
  /**
   * One tall row plus one short row of frames, 27 + 18 = 45 pixels, the height each character's
   * block takes in a sprite sheet.
   */
  public static final int CHARACTER_MOVES_HEIGHT = (WARRIOR_HEIGHT + CROUCH_HEIGHT);

  /**
   * Constants for the images associated with a particular warrior. Each <code>Warrior</code>
   * pulls the <code>Image</code> that is drawn when appropriate based on the type. All of these
   * constants includes offsets into <code>GraphicalCanvas.warriorImage1</code> and GraphicalCanvas.warriorImage2.
   */
  public static final int IMAGE_HERO_BITMAP_OFFSET = 0;
  /**
   * Offsets in pixels: hero 0, LNINJA 45, GNINJA 45 + 27 = 72, weapon 72 + 45 = 117.
   */
  public static final int IMAGE_LNINJA_BITMAP_OFFSET = IMAGE_HERO_BITMAP_OFFSET + CHARACTER_MOVES_HEIGHT;
  public static final int IMAGE_GNINJA_BITMAP_OFFSET = IMAGE_LNINJA_BITMAP_OFFSET + WARRIOR_HEIGHT;
  public static final int IMAGE_WEAPON_BITMAP_OFFSET = IMAGE_GNINJA_BITMAP_OFFSET + CHARACTER_MOVES_HEIGHT;
  /**
   * Starts again at 0 because types 10 and above are drawn from the second sheet, giving captain
   * 0, guardian 45 and LGUARDIAN 90.
   */
  public static final int IMAGE_CAPTAIN_BITMAP_OFFSET = 0;
  public static final int IMAGE_GUARDIAN_BITMAP_OFFSET = IMAGE_CAPTAIN_BITMAP_OFFSET + CHARACTER_MOVES_HEIGHT;
  public static final int IMAGE_LGUARDIAN_BITMAP_OFFSET = IMAGE_GUARDIAN_BITMAP_OFFSET + CHARACTER_MOVES_HEIGHT;


  /*
   * default frame cycle
   */
  public static final int DEFAULT_FRAMES = 1;
  /**
   * Walk frame cycle
   */
  public static final int WALK_FRAMES = 4;
  public static final int WALK_CYCLE_WIDTH = (WARRIOR_WIDTH * WALK_FRAMES);
  public static final boolean LOOP_WALK = true;

  /**
   * Jump frame cycle
   */
  public static final int JUMP_FRAMES = 2;
  public static final int JUMP_CYCLE_WIDTH = (WARRIOR_WIDTH * JUMP_FRAMES);
  public static final boolean LOOP_JUMP = false;

  /**
   * Crawl frame cycle
   */
  public static final int CRAWL_FRAMES = 1;
  public static final int CRAWL_CYCLE_WIDTH = (WARRIOR_WIDTH * CRAWL_FRAMES);
  public static final boolean LOOP_CRAWL = true;

  /**
   * Death frame cycle
   */
  public static final int DEATH_FRAMES = 2;
  public static final int DEATH_CYCLE_WIDTH = (WARRIOR_WIDTH * DEATH_FRAMES);
  public static final boolean LOOP_DEATH = false;

  /**
   * Attack frame cycle
   */
  public static final int ATTACK_FRAMES = 1;
  public static final int ATTACK_CYCLE_WIDTH = (WARRIOR_WIDTH * ATTACK_FRAMES);
  public static final boolean LOOP_ATTACK = false;

  /**
   * Weapon Constants
   */
  public static final int WEAPON_IMG_WIDTH = WARRIOR_WIDTH;
  /**
   * 18 / 2 = 9 pixels, the height of the weapon band used by the attack path, the block test and
   * the weapon drawing.
   */
  public static final int WEAPON_IMG_HEIGHT = (WARRIOR_CROUCH_HEIGHT / 2);

  /**
   * Weapon image indices
   */
  public static final int SHORT_SWORD_IMG_INDEX = 0;
  public static final int LONG_SWORD_IMG_INDEX = 1;
  public static final int STAFF_IMG_INDEX = 2;
  public static final int FOOT_IMG_INDEX = 3;
  public static final int ELEC_IMG_INDEX = 6;

  /**
   * Characters can spawn and move in either of these directions
   */
  public static final int CD_LEFT = -1;
  public static final int CD_RIGHT = 1;

  /**
   * Weapon range constants. Weapons have a ranges in which hits may be made.
   */
  private static final int LONG_WEAPON_RANGE = (WEAPON_IMG_WIDTH * 3 / 4);
  /**
   * With an 18-pixel weapon, long range is 18 * 3 / 4 = 13 after integer division, short range is
   * 9 and electric range is 18.
   */
  private static final int SHORT_WEAPON_RANGE = (WEAPON_IMG_WIDTH / 2);
  private static final int ELECTRIC_RANGE = WEAPON_IMG_WIDTH;


  /**
   * Image Index Header File
   */
  public static final int IMAGE_ATTCK = 0;
  public static final int IMAGE_STND = 1;
  public static final int IMAGE_WLK = 2;
  public static final int IMAGE_DFND = 6;
  public static final int IMAGE_DIE = 7;
  public static final int IMAGE_CRCHATTCK = 9;
  public static final int IMAGE_CRCH = 10;
  public static final int IMAGE_CRCHDFND = 11;
  public static final int IMAGE_JMP = 12;
  public static final int IMAGE_FALL = 13;
  public static final int IMAGE_CLIMB = 17;

  /**
   * Tall and short frame header indices
   */
  public static final int IMAGES_PER_ROW = 7;
  /**
   * Image indices from 7 up are short, crouch-height frames; an index's sheet row is index / 7, so
   * IMAGE_CRCH 10 is row 1, column 3.
   */
  public static final int IMAGE_FIRST_SHORT = IMAGES_PER_ROW;

  /**
   * the constants for the current state
   */
  public static final int CS_STAND = 0;
  public static final int CS_LOOK_UP = 1;
  public static final int CS_LOOK_DOWN = 2;
  public static final int CS_WALK = 3;
  public static final int CS_JUMP = 4;
  public static final int CS_FALL = 5;
  public static final int CS_DEAD = 6;
  public static final int CS_ATTACK = 7;
  public static final int CS_JMPATTACK = 8;
  public static final int CS_DEFEND = 9;
  /**
   * climbing ladders, Need a way to go up ladders on the canvas
   */
  public static final int CS_CLIMB = 10;

  /**
   * climbing ladders
   */
  public static final int CLIMB_NO = 0;
  public static final int CLIMB_UP = 1;
  public static final int CLIMB_DOWN = 2;

  private static final int WLK_FRAME_COUNT = 4;
  private static final int WLK_RATE = 5;
// movement rates
  public static int JUMP_RATE_Y = -18;
  public static final int FALL_RATE_Y = 4;
  public static final int MAX_FALL_RATE_Y = 12;
  // Cheat code setting
  public static boolean HERO_CHEAT = false;
  // Health configuration
  public static final int HERO_MAX_HEALTH = 12;
  public static final int HERO_STARTING_HEALTH = 10;
  public static final int LNINJA_MAX_HEALTH = 2;
  public static final int GNINJA_MAX_HEALTH = 4;
  public static final int CAPTAIN_MAX_HEALTH = 5;
  public static final int LGUARDIAN_MAX_HEALTH = 5;
  public static final int GUARDIAN_MAX_HEALTH = 6;
  public static final int BOSS_MAX_HEALTH = 6;
  public static final int LVL5_BOSS_MAX_HEALTH = 10;
  public static final int BOSS_HEALTH_INCREASE = 2;
  public static final int LNINJA_HEALTH_INCREASE = 1;
  
  /**
   * If a warrior is hit it will blink to signify this 
   */
  public static final int BLINK_TIME = 5;

  /**
   * Right-facing sheets; left-facing frames come from the static GraphicalCanvas copies. The
   * weapon strip is read from the bottom rows of warriorImage1.
   */
  private Image warriorImage1 = null, warriorImage2 = null;
  private int actionIdx = 1;
  /**
   * keep track of the state machines current state when updated.
   */
  public int currentState = 0;
  // the dimensions of the screen
  private int screenWidth = 0;
  private int screenHeight = 0;
  private boolean jumping = false;
  /**
   * Holds CD_LEFT or CD_RIGHT; change it through setDirection so the x velocity flips with it.
   */
  private int direction = 1;
  // center the warrior image
  private int wImageMidpoint = 0;
  // how much must the warrior shift in each direction based on user's input
  public int movementRate = 5;
  public boolean crouching = false;
  public int userKey = 0;
  // climbing ladders starts as not climbing
  public int climbStatus = 0;
  // velocity variables are only helper vars
  private int xVelocity = 0, yVelocity = 0;
  // finite state machine object
  public WarriorFsm fsm = null;
  public boolean canOpenDoor = false;
  /**
   * hurt counts the draw calls that still show the hit tile.
   */
  private int health = 0, hurt = 0, pointValue = 0;
  // range for closest sword attack
  public int range = 0;
  /**
   * Set to BLINK_TIME on a non-fatal hit, counted down in goToNextFrame, and cleared on death,
   * on overheal and in setType.
   */
  private int blink = 0;
  private int weaponType = 0;
  // horizontal movement rate while jumping
  public int jumpRateX = 0;
  public int type = 0;
  /**
   * One-shot y offset that the next setPosition call adds and then clears.
   */
  private int heightMod = 0;
  
  /**
   * Shows sword block on top of the warroir
   */
  private int block = 0;
  private GraphicalCanvas canvas = null;
  private int bossImageType = GraphicalCanvas.IMAGE_GNINJA;

  /**
   * Constructor Warrior: one of the main characters on the stage
   */
  Warrior(Image wImageOne, Image wImageTwo, int width, int height, GraphicalCanvas gameCanvas)
  {
    // Create a SpriteGob WARRIOR_WIDTH wide and WARRIOR_HEIGHT high
    super(WARRIOR_WIDTH, WARRIOR_HEIGHT);

    // Initialize class variables

    warriorImage1 = wImageOne;
    warriorImage2 = wImageTwo;

    screenHeight = height;
    screenWidth = width;

    canvas = gameCanvas;

    /* For centering image */
    wImageMidpoint = (GraphicalCanvas.warriorImage1.getWidth() / 2);

    // the finite state machine accompanies the warrior class

    fsm = new WarriorFsm(this);

    // set the type to the hero
    type = GraphicalCanvas.IMAGE_HERO;

    // the start state of the hero
    currentState = CS_STAND;

    // the initial direction
    setDirection(CD_RIGHT);

    // start without crouching
    crouching = false;

    // rate of movement
    movementRate = 4;
    // With a movement rate of 4 this gives 3 * 4 / 2 = 6.
    jumpRateX = (3 * movementRate) / 2;

    // reset health
    health = HERO_MAX_HEALTH;

    // reset weapon range
    range = 0;

    // reset door status
    canOpenDoor = false;

    // reset the key status
    userKey = 0;
  }

  /**
   * The threshold works out to 5 * 2 / 2 - 1 = 4, so this is true while blink is 4 or more,
   * including right after hurtWarrior sets it to 5.
   */
  public boolean isHit()
  {

    /* check blinking status */
    if(blink >= BLINK_TIME * 2 /2 - 1)
      {
        return true;
      }
    return false;
  }

  public boolean isAttacking()
  {
    if(currentState == CS_ATTACK || currentState == CS_JMPATTACK)
      {
        return true;
      }
    return false;
  }

  /**
   * Method isDead: checks if the warrior should be removed from the canvas
   */
  public boolean isDead()
  {
    if(currentState == CS_DEAD)
      {
        return true;
      }
    return false;
  }

  /**
   * Returns the points awarded for this warrior.
   */
  public int getPoints()
  {
    return pointValue;
  }

  /**
   * Increases the health of the warrior. If it increases above the max health, the
   * max health is used. Otherwise the health increases by the amount passed into
   * the function.
   *
   */
  public void increaseHealth(int value)
  {
    health = Math.min(health + value, HERO_MAX_HEALTH);
  }

  /**
   * Returns the health of the warrior
   *
   */
  public int getHealth()
  {
    return health;
  }

  /**
   * Determines if the warrior can open a door or not
   */
  public void setOpenDoor(boolean od)
  {
    canOpenDoor = od;
  }

  /**
   * Method: removeWarriorNow
   * Return true once the sequence is done playing and the figure should be
   * removed from play -> safe to remove the warrior.
   */
  public boolean removeWarriorNow()
  {
    // Type 6 can be removed as soon as it dies; other types wait for frame 1, the second of the
    // two death frames.
    if(currentState == CS_DEAD  && (getCurrentFrame() == 1 || type == GraphicalCanvas.IMAGE_LNINJA) )
      {
        return true;
      }
    return false;
  }

  /**
   * Method setVelocity: based on interpretation of what the
   * controller's states were pressed, the velocity of the movement is
   * calculated and set.
   */
  public void setVelocity(int v1, int v2)
  {
    xVelocity = v1;
    yVelocity = v2;
  }

  /**
   * return the velocity of this sprite
   * changing the returned Point2D's attributes DX and DY only have
   * a temporary effect.  Make a call to setVelocity to make any change
   * to the Sprite velocity
   */
  public Point2D getVelocity()
  {
    // The casts to short truncate any velocity outside -32768..32767.
    return new Point2D((short) xVelocity, (short) yVelocity);
  }

  /**
   * When the controller's stated change there should be some reaction
   * by the warrior as well: method handleTrigger pushes the next state
   * on the warrior
   */
  public void handleTrigger(int trgr)
  {
    // Triggers are WarriorFsm's TRGR_ values; in this class TRGR_DIES is sent on death and
    // TRGR_STOP on any key release.
    fsm.dispatch(trgr);
  }

  /**
   * Returns the smaller of two values.
   */
  public int min(int x, int y)
  {
    if(x < y)
      {
        return x;
      }
    return y;
  }

  /**
   * Method setWeaponType: sets the weapon type and the matching attack range.
   */
  public void setWeaponType(int type)
  {
    // The parameter shadows the field type, so this never changes the warrior's type.
    weaponType = type;

    // Ranges: 0 and 3 give 9, 1 and 2 give 13, 6 gives 18; any other value keeps the previous
    // range but is still stored in weaponType.
    switch(type)
      {
        case SHORT_SWORD_IMG_INDEX:
          range = SHORT_WEAPON_RANGE;
          break;
        case LONG_SWORD_IMG_INDEX:
          range = LONG_WEAPON_RANGE;
          break;
        case STAFF_IMG_INDEX:
          range = LONG_WEAPON_RANGE;
          break;
        case FOOT_IMG_INDEX:
          range = SHORT_WEAPON_RANGE;
          break;
        default:
          break;
        // Still reached for 6 even though it comes after default, since a switch matches case
        // labels before falling back to default.
        case ELEC_IMG_INDEX:
          range = ELECTRIC_RANGE;
          break;
      }
  }

  /**
   * Method hurtWarrior: when an object hits the warrior, the current health is
   * adjusted and if dead the state machine continues
   */
  public void hurtWarrior(int damage)
  {
    if(HERO_CHEAT && type == GraphicalCanvas.IMAGE_HERO)
      {
        return ;
      }
    // Negative damage heals. The clamp below applies to every type, not just the hero.
    health -= damage;
    if(health <= 0)
      {
        // Transition to the death state
        handleTrigger(WarriorFsm.TRGR_DIES);
        /* Reset for blinking */
        blink = 0;
        health = 0;
      }
    else if(health > HERO_MAX_HEALTH)
      {
        blink = 0;
        health = HERO_MAX_HEALTH;
      }
    else
      {
        // Zero damage on a living warrior still lands here and starts the hit tile and blinking.
        hurt = 3;
        blink = BLINK_TIME;
      }
  }

  /**
   * Method hurtWarrior: when an object hits the warrior, the current health is
   * adjusted and if dead the state machine continues. Return true if warrior was
   * actually hurt and false if not (a defend)
   */
  public boolean hurtWarrior(int damage, Rect attackRect)
  {
    // Only a defending warrior can block; in every other state the full damage is applied below.
    if(CS_DEFEND == currentState)
      {
        // check if external attack in range of defense
        if(this.getDirection() == Warrior.CD_RIGHT && attackRect.x >= x + this.getHotX() / 2 && attackRect.y <= (y + (this.getHeight() / 2) - WEAPON_IMG_HEIGHT) && (attackRect.y + attackRect.dy) >= (y + (this.getHeight() / 2)))
          {
            // A right-facing block needs the attack to start at or beyond x + hotX / 2 and to
            // cover the whole weapon band, from y + height / 2 - 9 down to y + height / 2.
            block = 3;
            return false;
          }
        else if(this.getDirection() == Warrior.CD_LEFT && attackRect.x + attackRect.dx <= x + this.frameWidth - this.getHotX() / 2 && attackRect.y <= (y + (this.getHeight() / 2) - WEAPON_IMG_HEIGHT) && (attackRect.y + attackRect.dy) >= (y + (this.getHeight() / 2)))
          {
            // A left-facing block needs the attack to end at or before x + frameWidth - hotX / 2
            // and to cover the same weapon band. block = 3 shows the block tile for three draws.
            block = 3;
            return false;
          }
      }
    hurtWarrior(damage);
    return true;
  }

  /**
   * Method:getAttackPath()
   * Based on the direction a person is facing, the weight of the weapon
   * essentially contributes to the hit's range and the midpoint, the hotX() +
   * range * direction is the actual length to check collision against
   */
  public Rect getAttackPath()
  {
    // The band is the one hurtWarrior(int, Rect) asks for: the path's top is y + height / 2 - 9
    // and its bottom is y + height / 2, so an attacker at the same y and height exactly covers it.
    Rect path = new Rect();

    // calculate offset given the direction
    if(this.getDirection() == Warrior.CD_RIGHT)
      {
        path.x = this.x + this.getHotX();
      }
    else
      {
        // Facing left, the path runs from x - range to x + hotX; facing right it runs from x +
        // hotX to x + 2 * hotX + range.
        path.x = this.x - range;
      }
    // calculate a block the width of the weapon
    path.dx = this.getHotX() + range;
    path.y = this.y + (this.getHeight() / 2) - WEAPON_IMG_HEIGHT;
    path.dy = WEAPON_IMG_HEIGHT;

    return path;
  }

  /**
   * Method setType: based on the character in use, the health and pointValue are
   * reset as well as the weapon type. For the hero, the weapon is set based on the
   * difficulty.
   */
  public void setType(int ctype, int difficulty, int level)
  {
    // Unknown difficulty values skip the inner switches and keep the base health, the base points
    // and the previous movement rate.
    switch(ctype)
      {
        case GraphicalCanvas.IMAGE_HERO:
          health = HERO_STARTING_HEALTH;
          movementRate = 5;
          pointValue = 0;
          userKey = 0;

          if(difficulty == GraphicalCanvas.DIFFICULTY_EASY)
            {
              setWeaponType(LONG_SWORD_IMG_INDEX);
            }
          else
            {
              setWeaponType(SHORT_SWORD_IMG_INDEX);
            }
          break;
        // Integer scaling of health 2: difficulty 1 gives 2 * 5 / 4 = 2, no gain; difficulty 2
        // gives 3. Points go 10, 15, 20.
        case GraphicalCanvas.IMAGE_LNINJA:
          setWeaponType(SHORT_SWORD_IMG_INDEX);
          health = LNINJA_MAX_HEALTH;
          pointValue = GraphicalCanvas.LNINJA_PTS;

          switch(difficulty)
            {
              case GraphicalCanvas.DIFFICULTY_EASY:
                movementRate = 5;
                break;
              case GraphicalCanvas.DIFFICULTY_MEDIUM:
                health = (health * 5) / 4;
                movementRate = 5;
                pointValue = (3 * pointValue) / 2;
                break;
              case GraphicalCanvas.DIFFICULTY_HARD:
                health = (3 * health) / 2;
                movementRate = 6;
                pointValue *= 2;

                break;
            }
          break;

        // Health 4 becomes 5 on difficulty 1 and 6 on difficulty 2.
        case GraphicalCanvas.IMAGE_GNINJA:
          health = GNINJA_MAX_HEALTH;
          pointValue = GraphicalCanvas.GNINJA_PTS;

          switch(difficulty)
            {
              case GraphicalCanvas.DIFFICULTY_EASY:
                setWeaponType(SHORT_SWORD_IMG_INDEX);
                movementRate = 5;
                break;
              case GraphicalCanvas.DIFFICULTY_MEDIUM:
                setWeaponType(SHORT_SWORD_IMG_INDEX);
                health = (health * 5) / 4;
                movementRate = 5;
                pointValue = (3 * pointValue) / 2;
                break;
              case GraphicalCanvas.DIFFICULTY_HARD:
                setWeaponType(LONG_SWORD_IMG_INDEX);
                health = (3 * health) / 2;
                movementRate = 6;
                pointValue *= 2;
                break;
            }
          break;
        case GraphicalCanvas.IMAGE_CAPTAIN:
          health = CAPTAIN_MAX_HEALTH;
          pointValue = GraphicalCanvas.CAPTAIN_PTS;

          switch(difficulty)
            {
              case GraphicalCanvas.DIFFICULTY_EASY:
                setWeaponType(SHORT_SWORD_IMG_INDEX);
                movementRate = 5;
                break;
              case GraphicalCanvas.DIFFICULTY_MEDIUM:
                setWeaponType(LONG_SWORD_IMG_INDEX);
                health = (health * 5) / 4;
                movementRate = 5;
                pointValue = (3 * pointValue) / 2;
                break;
              case GraphicalCanvas.DIFFICULTY_HARD:
                setWeaponType(LONG_SWORD_IMG_INDEX);
                health = (3 * health) / 2;
                movementRate = 6;
                pointValue *= 2;
                break;
            }
          break;
        case GraphicalCanvas.IMAGE_LGUARDIAN:
          health = LGUARDIAN_MAX_HEALTH;
          pointValue = GraphicalCanvas.LGUARDIAN_PTS;

          switch(difficulty)
            {
              case GraphicalCanvas.DIFFICULTY_EASY:
                setWeaponType(SHORT_SWORD_IMG_INDEX);
                movementRate = 5;
                break;
              case GraphicalCanvas.DIFFICULTY_MEDIUM:
                setWeaponType(LONG_SWORD_IMG_INDEX);
                health = (health * 5) / 4;
                movementRate = 5;
                pointValue = (3 * pointValue) / 2;
                break;
              case GraphicalCanvas.DIFFICULTY_HARD:
                setWeaponType(LONG_SWORD_IMG_INDEX);
                health = (3 * health) / 2;
                movementRate = 6;
                pointValue *= 2;
                break;
            }
          break;

        // Health 6 becomes 7 on difficulty 1 and 9 on difficulty 2.
        case GraphicalCanvas.IMAGE_GUARDIAN:
          health = GUARDIAN_MAX_HEALTH;
          pointValue = GraphicalCanvas.GUARDIAN_PTS;
          setWeaponType(STAFF_IMG_INDEX);

          switch(difficulty)
            {
              case GraphicalCanvas.DIFFICULTY_EASY:
                movementRate = 5;
                break;
              case GraphicalCanvas.DIFFICULTY_MEDIUM:
                health = (health * 5) / 4;
                movementRate = 5;
                pointValue = (3 * pointValue) / 2;
                break;
              case GraphicalCanvas.DIFFICULTY_HARD:
                health = (3 * health) / 2;
                movementRate = 6;
                pointValue *= 2;
                break;
            }
          break;
        // Boss health is 6 + level, so level 1 starts at 7 and level 4 at 10.
        case GraphicalCanvas.IMAGE_BOSS:
          health = GUARDIAN_MAX_HEALTH + level;

          switch(level)
            {
              case GraphicalCanvas.LEVEL_1:
                pointValue = GraphicalCanvas.LVL1BOSS_PTS;
                break;
              case GraphicalCanvas.LEVEL_2:
                pointValue = GraphicalCanvas.LVL2BOSS_PTS;
                break;
              case GraphicalCanvas.LEVEL_3:
                pointValue = GraphicalCanvas.LVL3BOSS_PTS;
                break;
              case GraphicalCanvas.LEVEL_4:
                pointValue = GraphicalCanvas.LVL4BOSS_PTS;
                break;
              // Any level other than 1 to 4, including 0, comes here, but only level 5 keeps
              // weapon 2 and this range; the difficulty switch below gives every other level
              // weapon 0 or 1 and that weapon's range.
              default:

                setWeaponType(STAFF_IMG_INDEX);
                health = LVL5_BOSS_MAX_HEALTH;
                // Must follow setWeaponType(STAFF_IMG_INDEX), which sets range to 13, giving
                // 13 + 18 = 31.
                range += ELECTRIC_RANGE;
                pointValue = GraphicalCanvas.LVL5BOSS_PTS;
                break;
            }

          // Difficulty 1 and 2 cap boss health at 10: level 4 on difficulty 1 gives 10 * 5 / 4 =
          // 12, capped to 10. Difficulty 0 applies no cap.
          switch(difficulty)
            {
              case GraphicalCanvas.DIFFICULTY_EASY:
                {
                  if(level != GraphicalCanvas.LEVEL_5) setWeaponType(SHORT_SWORD_IMG_INDEX);
                  movementRate = 5;
                }
                break;
              case GraphicalCanvas.DIFFICULTY_MEDIUM:
                {
                  // Additional health is 1.25x health otherwise use the maximum
                  health = min((health * 5) / 4, LVL5_BOSS_MAX_HEALTH);
                  if(level != GraphicalCanvas.LEVEL_5) setWeaponType(SHORT_SWORD_IMG_INDEX);
                  movementRate = 5;
                }
                break;
              case GraphicalCanvas.DIFFICULTY_HARD:
                {
                  if(level != GraphicalCanvas.LEVEL_5) setWeaponType(LONG_SWORD_IMG_INDEX);
                  // Additional health is 1.5x health otherwise use the maximum
                  health = min((health * 3) / 2, LVL5_BOSS_MAX_HEALTH);
                  movementRate = 6;
                }
                break;
            }
          break;

        /**
         * Any other type
         */
        default:
          // Health 5 becomes 2 * 5 / 3 = 3 on difficulty 0 and 3 * 5 / 2 = 7 on difficulty 2.
          setWeaponType(SHORT_SWORD_IMG_INDEX);
          health = 5;
          switch(difficulty)
            {
              case GraphicalCanvas.DIFFICULTY_EASY:
                health = (2 * health) / 3;
                movementRate = 3;
                pointValue = 10;
                break;
              case GraphicalCanvas.DIFFICULTY_MEDIUM:
                movementRate = 5;
                pointValue = 15;
                break;
              case GraphicalCanvas.DIFFICULTY_HARD:
                health = (3 * health) / 2;
                movementRate = 5;
                pointValue = 20;
                break;
            }
          break;
      }

    // Derived after the switch so it follows the final movement rate: 3 gives 4, 5 gives 7, 6
    // gives 9.
    jumpRateX = (3 * movementRate) / 2;

    setDirection(Warrior.CD_RIGHT);

    // start without crouching
    crouching = false;

    // Set after the switch; setWeaponType inside it only changes its own parameter, so the field
    // keeps the old type until here.
    type = ctype;

    /* Reset for blinking */
    blink = 0;

    // start visible without blinking

    setVisibility(true);

    // reset the states machine
    fsm.reset();


    // If the previous image was short, this also moves the sprite up by 9.
    this.setTallImage(Warrior.IMAGE_STND, Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);

  }

  public void drawFlipImage(Graphics g,
      Image img,
      int x, int y,
      int anchor)
  {
   }

  /**
   * Draw the warrior onto the screen. Based on the FSM, the current state is
   * the frame in the sprite sheet that will be used. This frame is then used
   * draw to related region.
   */
  public void draw(Graphics g, int x, int y)
  {
    if(!isVisible())
      {
        return;
      }
    Image warriorImage = null;

    int imageHalf = getDirection();

    if(imageHalf == CD_RIGHT)
      {
        imageHalf = 0;
      }
    else
      {
        imageHalf = 1;
      }

    // The clip is one frame wide at y + 2, matching the + 2 in the drawImage y below, so only the
    // chosen frame of the sheet shows.
    g.setClip(x, y + 2, WARRIOR_WIDTH, this.frameHeight);

    switch(currentState)
      {
        case CS_WALK:
          actionIdx = IMAGE_WLK;
          break;
        case CS_STAND:
          if(crouching)
            {
              actionIdx = IMAGE_CRCH;
            }
          else
            {
              actionIdx = IMAGE_STND;
            }
          // Standing always shows the first frame of its cycle.
          frame = 0;
          break;
        case CS_JUMP:
          actionIdx = IMAGE_JMP;
          break;
        case CS_FALL:
          actionIdx = IMAGE_FALL;
          break;
        case CS_DEAD:
          actionIdx = IMAGE_DIE;
          break;
        case CS_DEFEND:
          if(crouching)
            {
              actionIdx = IMAGE_CRCHDFND;
            }
          else
            {
              actionIdx = IMAGE_DFND;
            }
          break;
        case CS_ATTACK:
        case CS_JMPATTACK:
          if(crouching)
            {
              actionIdx = IMAGE_CRCHATTCK;
            }
          else
            {
              actionIdx = IMAGE_ATTCK;
            }
          break;
        default:
          // Default to the stand image facing forward
          actionIdx = IMAGE_STND;
          break;
      }

    int frameNum = actionIdx;
    if(frameNum >= Warrior.IMAGE_FIRST_SHORT)
      {
        // Removes only one row, so this equals actionIdx % 7 only for indices below 14; every
        // index chosen above is below 14.
        frameNum = actionIdx - (Warrior.IMAGE_FIRST_SHORT);
      }
    // Example: walking (2) on frame 3 gives column 5 of row 0.
    frameNum += frame;


    // Get the appropriate character
    int tmpType = type;

    // boss (type 18) borrows the image of another character
    if(type == GraphicalCanvas.IMAGE_BOSS)
      {
        tmpType = canvas.getBossImageType();
      }

    // Types 10 and above use the second sheet, which is why their offsets start again at 0.
    if(tmpType >= 10)
      {
        warriorImage = warriorImage2;
      }
    else
      {
        warriorImage = warriorImage1;
      }

    int yOff = 0;

    if(tmpType == GraphicalCanvas.IMAGE_HERO)
      {
        yOff = IMAGE_HERO_BITMAP_OFFSET;
      }
    else if(tmpType == GraphicalCanvas.IMAGE_LNINJA)
      {
        yOff = IMAGE_LNINJA_BITMAP_OFFSET;
        if(currentState == CS_JUMP || currentState == CS_FALL)
          {
            // The LNINJA offset becomes 45 - 27 = 18 while jumping or falling.
            yOff -= WARRIOR_HEIGHT;
          }
      }
    else if(tmpType == GraphicalCanvas.IMAGE_GNINJA)
      {
        yOff = IMAGE_GNINJA_BITMAP_OFFSET;
      }
    else if(tmpType == GraphicalCanvas.IMAGE_CAPTAIN)
      {
        yOff = IMAGE_CAPTAIN_BITMAP_OFFSET;
      }
    else if(tmpType == GraphicalCanvas.IMAGE_GUARDIAN)
      {
        yOff = IMAGE_GUARDIAN_BITMAP_OFFSET;
      }
    else if(tmpType == GraphicalCanvas.IMAGE_LGUARDIAN)
      {
        yOff = IMAGE_LGUARDIAN_BITMAP_OFFSET;
      }

    if(getDirection() == CD_RIGHT)
      {
        // The sheet is drawn 18 * frameNum to the left and 27 * row + yOff up, so the chosen frame
        // lands under the clip. Example: hero crouch (10) is drawn at x - 54, y - 27 + 2.
        g.drawImage(warriorImage,
            x - WARRIOR_WIDTH * frameNum - imageHalf * wImageMidpoint,
            y - (WARRIOR_HEIGHT * (actionIdx / IMAGES_PER_ROW ) + yOff) + 2,
            Graphics.TOP | Graphics.LEFT);
      }
    else
      {
        if(tmpType >= 10)
          {
            warriorImage = GraphicalCanvas.warriorImage2Left;
          }
        else
          {
            warriorImage = GraphicalCanvas.warriorImage1Left;
          }
        // Left-facing sheets count columns from the other end of a 7-column row, so column
        // frameNum is found at 6 - frameNum.
        g.drawImage(warriorImage,
            x - WARRIOR_WIDTH * (6 - frameNum),
            y - (WARRIOR_HEIGHT * (actionIdx / IMAGES_PER_ROW) + yOff) + 2,
            Graphics.TOP | Graphics.LEFT);
      }


    /*-------------------------------------------------------------------------
     * Now draw the weapon
     */

    switch(this.currentState)
      {
        case Warrior.CS_ATTACK:
        case CS_JMPATTACK:
          if(crouching)
            {
              if(getDirection() == CD_RIGHT)
                {
                  // Reset the clip to the weapon size only
                  g.setClip(x + WARRIOR_WIDTH, y + ((frameHeight >> 1) - WEAPON_IMG_HEIGHT),
                      WEAPON_IMG_WIDTH, WEAPON_IMG_HEIGHT);
                  // The y places the bottom edge of warriorImage1 at y + frameHeight / 2, so its
                  // last 9 pixel rows fill the weapon clip.
                  g.drawImage(warriorImage1,
                      x - WARRIOR_WIDTH + weaponType * WEAPON_IMG_WIDTH,
                      y + ((frameHeight >> 1) - WEAPON_IMG_HEIGHT) - warriorImage1.getHeight() + WEAPON_IMG_HEIGHT,
                      Graphics.TOP | Graphics.LEFT);
                }
              else
                {
                  // Reset the clip to the weapon size only
                  g.setClip(x - WARRIOR_WIDTH, y + ((frameHeight >> 1) - WEAPON_IMG_HEIGHT),
                      WEAPON_IMG_WIDTH, WEAPON_IMG_HEIGHT);
                  if(tmpType >= 10)
                    {
                      warriorImage = GraphicalCanvas.warriorImage2Left;
                    }
                  else
                    {
                      warriorImage = GraphicalCanvas.warriorImage1Left;
                    }
                  g.drawImage(warriorImage,
                      x - (-weaponType + 6) * WEAPON_IMG_WIDTH,
                      y + ((frameHeight >> 1) - WEAPON_IMG_HEIGHT) - warriorImage1.getHeight() + WEAPON_IMG_HEIGHT,
                      Graphics.TOP | Graphics.LEFT);
                }

              if(getDirection() == CD_RIGHT)
                {
                  // draw second sword for a boss
                  if(weaponType == STAFF_IMG_INDEX && type == GraphicalCanvas.IMAGE_BOSS)
                    {
                      // Reset the clip to the weapon size only
                      g.setClip(x + WARRIOR_WIDTH, y + ((frameHeight >> 1) - WEAPON_IMG_HEIGHT),
                          WEAPON_IMG_WIDTH, WEAPON_IMG_HEIGHT);
                      g.drawImage(warriorImage1,
                          x + WARRIOR_WIDTH - (6 * WEAPON_IMG_WIDTH),
                          y + ((frameHeight >> 1) - WEAPON_IMG_HEIGHT) - warriorImage1.getHeight() + WEAPON_IMG_HEIGHT,
                          Graphics.TOP | Graphics.LEFT);
                    }
                }
              else
                {
                  // draw second sword for a boss
                  if(weaponType == STAFF_IMG_INDEX && type == GraphicalCanvas.IMAGE_BOSS)
                    {
                      // Reset the clip to the weapon size only
                      g.setClip(x - WARRIOR_WIDTH, y + ((frameHeight >> 1) - WEAPON_IMG_HEIGHT),
                          WEAPON_IMG_WIDTH, WEAPON_IMG_HEIGHT);
                      if(tmpType >= 10)
                        {
                          warriorImage = GraphicalCanvas.warriorImage2Left;
                        }
                      else
                        {
                          warriorImage = GraphicalCanvas.warriorImage1Left;
                        }
                      g.drawImage(warriorImage,
                          x - (weaponType - weaponType) * WEAPON_IMG_WIDTH,
                          y + ((frameHeight >> 1) - WEAPON_IMG_HEIGHT) - warriorImage1.getHeight() + WEAPON_IMG_HEIGHT,
                          Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
          else
            {
              /* Override frame index */
              actionIdx = IMAGE_ATTCK;

              if(getDirection() == CD_RIGHT)
                {
                  // Reset the clip to the weapon size only
                  g.setClip(x + WARRIOR_WIDTH, y + ((frameHeight >> 1) - WEAPON_IMG_HEIGHT),
                      WEAPON_IMG_WIDTH, WEAPON_IMG_HEIGHT);
                  g.drawImage(warriorImage1,
                      x - WARRIOR_WIDTH + weaponType * WEAPON_IMG_WIDTH,
                      y + ((frameHeight >> 1) - WEAPON_IMG_HEIGHT) - warriorImage1.getHeight() + WEAPON_IMG_HEIGHT,
                      Graphics.TOP | Graphics.LEFT);
                }
              else
                {
                  // Reset the clip to the weapon size only
                  g.setClip(x - WARRIOR_WIDTH, y + ((frameHeight >> 1) - WEAPON_IMG_HEIGHT),
                      WEAPON_IMG_WIDTH, WEAPON_IMG_HEIGHT);
                  if(tmpType >= 10)
                    {
                      warriorImage = GraphicalCanvas.warriorImage2Left;
                    }
                  else
                    {
                      warriorImage = GraphicalCanvas.warriorImage1Left;
                    }
                  g.drawImage(warriorImage,
                      x - (-weaponType + 6) * WEAPON_IMG_WIDTH,
                      y + ((frameHeight >> 1) - WEAPON_IMG_HEIGHT) - warriorImage1.getHeight() + WEAPON_IMG_HEIGHT,
                      Graphics.TOP | Graphics.LEFT);
                }

              // draw the sword because of the weapon type and boss type
              if(getDirection() == CD_RIGHT)
                {
                  // draw second sword for a boss
                  if(weaponType == STAFF_IMG_INDEX && type == GraphicalCanvas.IMAGE_BOSS)
                    {
                      // Reset the clip to the weapon size only
                      g.setClip(x + WARRIOR_WIDTH, y + ((frameHeight >> 1) - WEAPON_IMG_HEIGHT),
                          WEAPON_IMG_WIDTH, WEAPON_IMG_HEIGHT);
                      g.drawImage(warriorImage1,
                          x + WARRIOR_WIDTH - (6 * WEAPON_IMG_WIDTH),
                          y + ((frameHeight >> 1) - WEAPON_IMG_HEIGHT) - warriorImage1.getHeight() + WEAPON_IMG_HEIGHT,
                          Graphics.TOP | Graphics.LEFT);
                    }
                }
              else
                {
                  // draw second sword for a boss
                  if(weaponType == STAFF_IMG_INDEX && type == GraphicalCanvas.IMAGE_BOSS)
                    {
                      // Reset the clip to the weapon size only
                      g.setClip(x - WARRIOR_WIDTH, y + ((frameHeight >> 1) - WEAPON_IMG_HEIGHT),
                          WEAPON_IMG_WIDTH, WEAPON_IMG_HEIGHT);
                      if(tmpType >= 10)
                        {
                          warriorImage = GraphicalCanvas.warriorImage2Left;
                        }
                      else
                        {
                          warriorImage = GraphicalCanvas.warriorImage1Left;
                        }
                      g.drawImage(warriorImage,
                          x - (weaponType - weaponType) * WEAPON_IMG_WIDTH,
                          y + ((frameHeight >> 1) - WEAPON_IMG_HEIGHT) - warriorImage1.getHeight() + WEAPON_IMG_HEIGHT,
                          Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
          break;
        default:
          break;
      }

    // tile 32 is the sword block, tile 33 the weapon hit
    if(block != 0)
      {
        // A block tile takes precedence over the hit tile; hurt does not count down while block is
        // showing. Facing left the tile sits at x, otherwise against the frame's right edge.
        if(direction == CD_LEFT)
          TileMap.drawTile(g, x, y + ((frameHeight >> 1) - WEAPON_IMG_HEIGHT),
              TileMap.TILE_WIDTH, TileMap.TILE_HEIGHT,
              GraphicalCanvas.passableTileImage,
              (TileMap.TILE_BLOCK % TileMap.TILES_PER_ROW) * TileMap.TILE_WIDTH,
              (TileMap.TILE_BLOCK / TileMap.TILES_PER_ROW) * TileMap.TILE_HEIGHT);
        else
          TileMap.drawTile(g, x + getFrameWidth() - TileMap.TILE_WIDTH,
              y + ((frameHeight >> 1) - WEAPON_IMG_HEIGHT),
              TileMap.TILE_WIDTH, TileMap.TILE_HEIGHT,
              GraphicalCanvas.passableTileImage,
              (TileMap.TILE_BLOCK % TileMap.TILES_PER_ROW) * TileMap.TILE_WIDTH,
              (TileMap.TILE_BLOCK / TileMap.TILES_PER_ROW) * TileMap.TILE_HEIGHT);
        block--;
      }
    else if(hurt != 0)
      {
        if(direction == CD_LEFT)
          TileMap.drawTile(g, x, y + ((frameHeight >> 1) - WEAPON_IMG_HEIGHT),
              TileMap.TILE_WIDTH, TileMap.TILE_HEIGHT,
              GraphicalCanvas.passableTileImage,
              (TileMap.TILE_HIT % TileMap.TILES_PER_ROW) * TileMap.TILE_WIDTH,
              (TileMap.TILE_HIT / TileMap.TILES_PER_ROW) * TileMap.TILE_HEIGHT);
        else
          TileMap.drawTile(g, x + getFrameWidth() - TileMap.TILE_WIDTH,
              y + ((frameHeight >> 1) - WEAPON_IMG_HEIGHT),
              TileMap.TILE_WIDTH, TileMap.TILE_HEIGHT,
              GraphicalCanvas.passableTileImage,
              (TileMap.TILE_HIT % TileMap.TILES_PER_ROW) * TileMap.TILE_WIDTH,
              (TileMap.TILE_HIT / TileMap.TILES_PER_ROW) * TileMap.TILE_HEIGHT);
        hurt--;
      }

  // The counter is held by the canvas, and every draw of this warrior lowers it by one.
  if(canvas.hurtBird != 0)
    {
        if(getDirection() == CD_LEFT)
          TileMap.drawTile(g, canvas.bird.lastX,  canvas.bird.lastY,
              TileMap.TILE_WIDTH, TileMap.TILE_HEIGHT,
              GraphicalCanvas.passableTileImage,
              (TileMap.TILE_HIT % TileMap.TILES_PER_ROW) * TileMap.TILE_WIDTH,
              (TileMap.TILE_HIT / TileMap.TILES_PER_ROW) * TileMap.TILE_HEIGHT);
        else
          TileMap.drawTile(g, canvas.bird.lastX, canvas.bird.lastY,
              TileMap.TILE_WIDTH, TileMap.TILE_HEIGHT,
              GraphicalCanvas.passableTileImage,
              (TileMap.TILE_HIT % TileMap.TILES_PER_ROW) * TileMap.TILE_WIDTH,
              (TileMap.TILE_HIT / TileMap.TILES_PER_ROW) * TileMap.TILE_HEIGHT);
        canvas.hurtBird--;
    }

  }

  /**
   * Method keyPressed(int keyCode): To move the warrior through the map the user
   * will utilize the controllers assigned to it and certain action will take place
   * based on them. Keys are the numeric keypad keys '1' to '9'.
   */
  public void keyPressed(int key)
  {

    // Recorded, and frame reset, even for a dead warrior, before the early return.
    userKey = key;
    // by default sprite cycles through only 1 of the frames per cycle
    frame = 0;

    if(isDead())
      {
        return;
      }
    // Key codes are the character codes of '1' to '9'. TRGR_ATTACK is always sent with the swipe
    // sound; the four corner keys send TRGR_ATTACK when they point the way the warrior faces and
    // TRGR_DEFEND otherwise.
    switch(key)
      {
        case Canvas.KEY_NUM1:
          handleTrigger(WarriorFsm.TRGR_STAND_UP);

          if(getDirection() == CD_LEFT)
            {
              handleTrigger(WarriorFsm.TRGR_ATTACK);
              SoundPlayer.play(SoundPlayer.SOUND_SWIPE);
            }
          else
            {
              handleTrigger(WarriorFsm.TRGR_DEFEND);
            }
          break;

        case Canvas.KEY_NUM2:
          if(crouching)
            {
              handleTrigger(WarriorFsm.TRGR_STAND_UP);
            }
          else if(canOpenDoor)
            {
              // Opening a door sends no trigger and clears userKey.
              canvas.openDoor();
              userKey = 0;
            }
          else
            {
              handleTrigger(WarriorFsm.TRGR_JUMP);
            }
          break;
        case Canvas.KEY_NUM3:
          handleTrigger(WarriorFsm.TRGR_STAND_UP);

          if(getDirection() == CD_LEFT)
            {
              handleTrigger(WarriorFsm.TRGR_DEFEND);
            }
          else
            {
              handleTrigger(WarriorFsm.TRGR_ATTACK);
              SoundPlayer.play(SoundPlayer.SOUND_SWIPE);
            }
          break;

        case Canvas.KEY_NUM4:
          // The direction, and with it the x velocity, changes before TRGR_MOVE is dispatched.
          setDirection(CD_LEFT);
          handleTrigger(WarriorFsm.TRGR_MOVE);
          break;

        case Canvas.KEY_NUM5:
          handleTrigger(WarriorFsm.TRGR_ATTACK);
          SoundPlayer.play(SoundPlayer.SOUND_SWIPE);
          break;

        case Canvas.KEY_NUM6:
          setDirection(CD_RIGHT);
          handleTrigger(WarriorFsm.TRGR_MOVE);
          break;

        case Canvas.KEY_NUM7:
          handleTrigger(WarriorFsm.TRGR_CROUCH);

          if(getDirection() == CD_LEFT)
            {
              handleTrigger(WarriorFsm.TRGR_ATTACK);
              SoundPlayer.play(SoundPlayer.SOUND_SWIPE);

            }
          else
            {
              handleTrigger(WarriorFsm.TRGR_DEFEND);
            }
          break;

        case Canvas.KEY_NUM8:
          // When not crouching, CLIMB_DOWN sends TRGR_CLIMB instead of TRGR_CROUCH.
          if(crouching)
            {
              handleTrigger(WarriorFsm.TRGR_STAND_UP);
            }
          else if(climbStatus == CLIMB_DOWN)
            {
              handleTrigger(WarriorFsm.TRGR_CLIMB);
            }
          else
            {
              handleTrigger(WarriorFsm.TRGR_CROUCH);
            }
          break;

        case Canvas.KEY_NUM9:
          handleTrigger(WarriorFsm.TRGR_CROUCH);

          if(getDirection() == CD_LEFT)
            {
              handleTrigger(WarriorFsm.TRGR_DEFEND);
            }
          else
            {
              handleTrigger(WarriorFsm.TRGR_ATTACK);
              SoundPlayer.play(SoundPlayer.SOUND_SWIPE);
            }
          break;

        default:
          break;
      }
  }

  /**
   * Method: keyReleased: As soon as the user releases the key the FSM should be
   * notified. This allows the application to react and return to a stand state.
   * Also movements based on a button press may occur.
   */
  public void keyReleased(int key)
  {
    // event that is false for state transitions sets warrior to stand state

    handleTrigger(WarriorFsm.TRGR_STOP);
  }

  /**
   * Setting the same direction does nothing; a change flips the sign of the x velocity, for
   * example 5 becomes -5.
   */
  public void setDirection(int newDirection)
  {
    if(direction != newDirection)
      {
        Point2D vel = getVelocity();
        direction = newDirection;
        setVelocity(-1 * vel.x, vel.y);
      }
  }

  public int getDirection()
  {
    return direction;
  }

  public void setPosition(int dimX, int dimY)
  {

    // Any move downward outside the fall state sends TRGR_FALL.
    if(dimY > y && currentState != CS_FALL)
      {
        handleTrigger(WarriorFsm.TRGR_FALL);
      }
    else if(((currentState == CS_FALL) || (currentState == CS_JMPATTACK)) && dimY < y + yVelocity + FALL_RATE_Y)
      {
        // Falling or jump-attacking to a y above y + yVelocity + 4 keeps x unchanged and sends
        // TRGR_LAND. Example: at y 100 with yVelocity 8, any dimY below 112.
        dimX = x;
        handleTrigger(WarriorFsm.TRGR_LAND);
        // A standing warrior is placed 9 higher for this one call.
        if(!crouching)  heightMod = -1 * CROUCH_HEIGHT_DIFF;
      }
    else if(currentState == CS_CLIMB && dimY == y)
      {
        // Transition to the stand state
        handleTrigger(WarriorFsm.TRGR_STOP);
      }

    /* adjust the character height by the pending offset */
    super.setPosition(dimX, dimY + heightMod);
    /* reset after call */
    heightMod = 0;
  }

  /**
   * Places the sprite without sending triggers or applying heightMod.
   */
  public void superSetPosition(int dimX, int dimY)
  {
    super.setPosition(dimX, dimY);
  }

  public void goToNextFrame()
  {
    switch(currentState)
      {
        case CS_ATTACK:
        case CS_JMPATTACK:
          // Only frame 0 sends TRGR_COMPLETED. Other attack frames fall straight into the gravity
          // step below.
          if(this.frame == 0)
            {
              handleTrigger(WarriorFsm.TRGR_COMPLETED);
              // Continues into gravity only if TRGR_COMPLETED left the warrior falling.
              if(currentState != CS_FALL)
                {
                  break;
                }
              // if it is still falling
            }

        case CS_JUMP:
        case CS_FALL:
          /*-----------------------------------------------------------------
           * adjust the actual velocity
           */
          Point2D point = this.getVelocity();
          // Gravity adds 4 per frame up to 12; a jump at -18 runs -14, -10, -6, -2, 2, 6, 10, then
          // stays at 12.
          point.y += FALL_RATE_Y;
          if(point.y > MAX_FALL_RATE_Y)
            {
              point.y = MAX_FALL_RATE_Y;
            }
          setVelocity(point.x, point.y);
          break;

        case CS_DEAD:
          /*-----------------------------------------------------------------
           * sprite cycles thru all frames once
           * on last frame, stop movement
           * warrior recognized as safe to remove in removeWarriorNow method
           */
          if(frame == 1)
            {
              setVelocity(0, 0);
            }
          break;
        default:
          break;
      }

    // The hit blinking counts down one frame at a time.
    if(blink > 0)
      {
        blink--;
      }

    // Runs for every state, after the state-specific step.
    super.goToNextFrame();
  }

  /**
   * Method setShortImage: Used to set an <code>Image</code> that is shorter than
   * the full height of the drawable warrior sprite, generally when crouching.
   */
  void setShortImage(int imRef, int imWid, int numFrms, boolean looping)
  {
    /* Take care of height difference */
    if(this.getImageRef() < Warrior.IMAGE_FIRST_SHORT)
      {
        // Checks the previous image. Moving down 9 keeps the feet in place: a tall frame at y ends
        // at y + 27, and a short frame at y + 9 ends at the same spot. Expects imRef of 7 or more,
        // or the next call shifts again.
        super.setPosition(x, y + CROUCH_HEIGHT_DIFF);
      }
    /* No x offset */
    associateImage(imRef, imWid, CROUCH_HEIGHT, numFrms, WARRIOR_WIDTH, looping, 0);
    // A type 6 warrior is hidden as soon as it gets the death image.
    if(imRef == Warrior.IMAGE_DIE && type==GraphicalCanvas.IMAGE_LNINJA){
        setVisibility(false) ;
    }
  }

  /**
   * Method setTallImage: Used to set an image sprite that is at the full height
   */
  void setTallImage(int imRef, int imWid, int numFrms, boolean looping)
  {
    /* Take care of any previous height difference */
    if(this.getImageRef() >= Warrior.IMAGE_FIRST_SHORT)
      {
        // Reverses the 9-pixel shift of setShortImage so the bottom edge stays put.
        super.setPosition(x, y - CROUCH_HEIGHT_DIFF);
      }
    /* No x offset */
    associateImage(imRef, imWid, WARRIOR_HEIGHT, numFrms, WARRIOR_WIDTH, looping, 0);
  }
}
