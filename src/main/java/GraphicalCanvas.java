/*
 * Runs the game on one canvas as a state machine keyed by gameState: paint draws the screen for
 * the current state, keyPressed and commandAction move between states, and setGameState keeps the
 * soft-key commands in step. A thread in run shows the splash screens and then repaints every 100
 * ms, or every 2000 ms on the lose and win screens. Each PLAY paint is one game tick of movement,
 * villain AI, spawning, boss checks and drawing. loadLevelResources resets per-level state, loads
 * the next maps and spawn table, then increments level. Settings and saved progress go through
 * sbcFile.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Handler of all the graphical screen displays
 *
 */
class GraphicalCanvas extends Canvas implements CommandListener, Runnable {

    /**
     * ********** CONSTANTS ***********
     */
    //<editor-fold defaultstate="collapsed" desc="constants used in game">
    //<editor-fold defaultstate="collapsed" desc="point values">
    public static final int HAWK_PTS = 5;
    public static final int LNINJA_PTS = 10;
    public static final int GNINJA_PTS = 20;
    public static final int CAPTAIN_PTS = 30;
    public static final int LGUARDIAN_PTS = 40;
    public static final int GUARDIAN_PTS = 50;
    public static final int LVL1BOSS_PTS = 100;
    public static final int LVL2BOSS_PTS = 200;
    public static final int LVL3BOSS_PTS = 300;
    public static final int LVL4BOSS_PTS = 400;
    public static final int LVL5BOSS_PTS = 5000;
    //</editor-fold>
    // Difficulty values

    public static final int DIFFICULTY_EASY = 0;
    /**
     * Difficulty indexes run from 0 to 2. The options menu cycles difficulty EASY, MEDIUM, HARD
     * and back to EASY, and loadConfig turns any stored value outside this range into MEDIUM.
     */
    public static final int DIFFICULTY_MEDIUM = 1;
    public static final int DIFFICULTY_HARD = 2;
    public static final int MAX_STRING_SIZE = 20;
    //<editor-fold defaultstate="collapsed" desc="constants for on screen characters & bullets">
    public static final int MAX_VILLAINS = 2;//maximun number of villains on screen
    /**
     * Hesitation per difficulty. loadConfig copies the one matching the loaded difficulty into
     * hesitation, with smaller values for harder settings.
     */
    public static final int EASY_HESITATION = 150;
    public static final int MEDIUM_HESITATION = 100;
    public static final int HARD_HESITATION = 75;
    //</editor-fold>
    // bullet related
    public static final int STRAIGHT_BULLET_SPEED = 12;
    public static final int ANGLE_BULLET_SPEED = 7;
    public static final int MAX_HERO_BULLETS = 3;
    public static final int MAX_VILLAIN_BULLETS = 8;
    public static final int DAMAGE_VALUE = 1;
    /**
     * Length of the per-level spawn table newVillain. handleSpawning advances newVillainIndex
     * modulo this value, so after entry 19 the table restarts at entry 0.
     */
    public static final int MAX_VILLAINS_PER_LEVEL = 20;
    // Levels
    public static final int LEVEL_0 = 0;
    /**
     * Level numbers as held in level. LEVEL_0 means nothing has been played yet. For LEVEL_0 to
     * LEVEL_4, loadLevelResources loads the maps of level+1 and then increments level, so after
     * loading, level names the map in play.
     */
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_5 = 5;
    public static final int LEVEL_GAMECOMPLETE = 6;
    // menu related
    public static final int SOUND_ON = 0;
    public static final int SOUND_OFF = 1;
    //<editor-fold defaultstate="collapsed" desc="game States">
    //game states
    public static final int SPLASH1 = 1,
            SPLASH2 = 2,
            SPLASH3 = 3,
            MAIN_MENU = 4,
            PLAY = 5,
            HIGH_SCORE = 6,
            HELP = 7,
            OPTIONS = 8,
            ABOUT = 9,
            SHOW_LEVEL_TXT = 11,
            CANVAS_DRAW_MESSAGE = 12,
            LOSE1 = 13,
            LOSE2 = 14,
            GAME_MENU_STATE = 15,
            WIN = 16,
            LOSE3 = 17,
            EXIT_CONFIRM = 18,
            SAVE_CONFIRM = 19,
            RESET_CONFIRM = 20,
            QUIT_CONFIRM = 21;
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="image constants">
    public static final int IMAGE_TILES = 0;
    public static final int IMAGE_UNPASSABLE_TILES = 1;
    public static final int IMAGE_SPECIAL_TILES = 2;
    public static final int IMAGE_PASSABLE_TILES = 3;
    public static final int IMAGE_HERO = 4;
    public static final int IMAGE_HERO_MIRROR = 5;
    /**
     * setVillains stores villain types as raw numbers that match these constants: 6 is
     * IMAGE_LNINJA, 8 is IMAGE_GNINJA, 10 is IMAGE_CAPTAIN and 12 is IMAGE_LGUARDIAN.
     */
    public static final int IMAGE_LNINJA = 6;
    public static final int IMAGE_LNINJA_MIRROR = 7;
    public static final int IMAGE_GNINJA = 8;
    public static final int IMAGE_GNINJA_MIRROR = 9;
    public static final int IMAGE_CAPTAIN = 10;
    public static final int IMAGE_CAPTAIN_MIRROR = 11;
    public static final int IMAGE_LGUARDIAN = 12;
    public static final int IMAGE_LGUARDIAN_MIRROR = 13;
    public static final int IMAGE_GUARDIAN = 14;
    public static final int IMAGE_GUARDIAN_MIRROR = 15;
    public static final int IMAGE_WEAPON = 16;
    public static final int IMAGE_WEAPON_MIRROR = 17;
    public static final int IMAGE_BOSS = 18;
    public static final int IMAGE_BOSS_MIRROR = 19;
    public static final int MAX_IMAGES = 20;
    //</editor-fold>
    // boss related
    public static final int NORMAL = 0;
    /**
     * Values of fightMode. The usual cycle starts at NORMAL. updateFightMode moves to
     * BOSS_ENCOUNTER when a boss is near. canvasSetViewport moves to BOSS_COMBAT once the camera
     * stops panning. updateFightMode moves to BOSS_DEFEATED when boss becomes null.
     * canvasSetViewport returns to NORMAL once the camera has recentred on the hero.
     */
    public static final int BOSS_ENCOUNTER = 1;
    public static final int BOSS_COMBAT = 2;
    public static final int BOSS_DEFEATED = 3;
    public static final int AEE_RO_TRANSPARENT = 0;
    public static final int AEE_RO_COPY = 1;
    /**
     * Cap on hawk launches per level, counted by hawkCount. checkHawk also uses ten times this
     * value, 200 ticks, as the range of its random launch delay. Level 5 presets hawkCount to the
     * cap so no hawk appears there.
     */
    public static final int MAX_HAWKS_PER_LEVEL = 20; //per level
    /*define status types */
    public static final int STATUS_TOP = 0;
    /**
     * Values for statusLoc. canvasDrawStatusBar turns them into a y position: just below the score
     * line, the bottom font row, or the canvas midpoint.
     */
    public static final int STATUS_BOTTOM = 1;
    public static final int STATUS_MIDDLE = 2;
    /*defines for alignment of text */
    public static final int LB_LEFT = 1;
    public static final int LB_RIGHT = 2;
    /*defines for disancing to viewport */
    public static final int RESTRICTED_SPAWN = 6;
    /**
     * RESTRICTED_SPAWN is the distance in tiles from lastSpawnPoint that the hero must cover
     * inside restrictedArea before handleSpawning tries again. MAX_PLACEMENT_RETRIES is the number
     * of one-tile steps createVillain takes on each side of the view while it searches for a spawn
     * spot.
     */
    public static final int MAX_PLACEMENT_RETRIES = 4;
    /* Gavity constant is 4 */
    public static final int GRAVITY_CONSTANT = 4;
    /* Defines the last 2 doors */
    public static final int FIRST_DOOR_LESS_THAN = 17;
    /**
     * handleDoor picks the door column from the hero's x: below 17 tiles is column 0, below 32
     * tiles is column 1, and anything further is column 2.
     */
    public static final int SECOND_DOOR_LESS_THAN = 32;

    /**
     *
     * ********** STRING INDEXES *********************
     *
     */
    public static final int SAMURAI_STR = 1;
    /**
     * Keys passed to Str.getStatusMessage. Zero is kept for no message: statusMessage, topMessage,
     * middleMessage and bottomMessage use 0 to mean nothing is drawn.
     */
    public static final int TBC_STRING = 2;
    public static final int NEW_GAME_STR = 3;
    public static final int LOAD_GAME_STR = 4;
    public static final int HIGH_SCORE_STR = 5;
    public static final int HELP_STR = 6;
    public static final int EXIT_STR = 7;
    public static final int QUIT_STR = 8;
    public static final int SAVE_GAME_STR = 9;
    public static final int RESUME_GAME_STR = 10;
    public static final int CONTINUE_STR = 11;
    public static final int SOUND_STR = 12;
    public static final int DIFFICULTY_STR = 13;
    public static final int RESET_SCORES_STR = 14;
    public static final int OPTIONS_STR = 15;
    public static final int RETURN_STR = 16;
    public static final int EASY_STR = 17;
    public static final int MEDIUM_STR = 18;
    public static final int HARD_STR = 19;
    public static final int ON_STR = 20;
    public static final int OFF_STR = 21;
    public static final int KEYPRESS_STR = 22;
    public static final int GAMEOVER_STR = 23;
    public static final int ABOUT_STR = 24;
    public static final int ABOUT_SCREEN_STR = 25;
    public static final int WIN_STR = 26;
    public static final int LOSE_STR = 27;
    public static final int DEMO_PROHIBITED_STR = 28;
    // demo
    public static final int ABOUT_DEMO_STR = 29;
    public static final int LEVEL_COMPLETE_STR = 30;
    // logo text
    public static final int TXT_SK_LOGO = 31;
    public static final int TXT_ANTHEM_LOGO = 32;
    public static final int TXT_GAME_LOGO = 33;
    // misc text
    public static final int LOADING_STR = 34;
    public static final int LEVEL_FMT_STR = 35;
    public static final int PLAY_INSTRUCTIONS_STR = 36;
    public static final int FIGHT_STR = 37;
    // level descriptions
    public static final int LEVEL1_DESC_STR = 38;
    public static final int LEVEL2_DESC_STR = 39;
    public static final int LEVEL3_DESC_STR = 40;
    public static final int LEVEL4_DESC_STR = 41;
    public static final int LEVEL5_DESC_STR = 42;
    public static final int OPEN_DOOR_STR = 43;
    // save/quit game related string
    public static final int CANNOT_SAVE_STR = 44;
    public static final int SCORE_CLEARED_STR = 45;
    public static final int GAME_SAVED_STR = 46;
    public static final int PRESS_CLR_STR = 47;
    // attribution string
    public static final int CREDITS_STR = 48;
    // fight with bosses display
    public static final int LVL1_BOSS_STR = 49;
    public static final int LVL2_BOSS_STR = 50;
    public static final int LVL3_BOSS_STR = 51;
    public static final int LVL4_BOSS_STR = 52;
    public static final int LVL5_BOSS_STR = 53;
    //expire string
    public static final int EXPIRED_STR = 54;
    //promo string
    public static final int PROMO1_STR = 55;
    public static final int PROMO2_STR = 56;
    public static final int PROMO3_STR = 57;
    public static final int PROMO4_STR = 58;
    // sword string
    public static final int TAKE_SWORD_STR = 59;
    // floor strings
    public static final int FLOOR_STR_0 = 60;
    /**
     * handleDoor computes FLOOR_STR_0 plus a floor number, so the ten floor strings must keep
     * consecutive values.
     */
    public static final int FLOOR_STR_1 = 61;
    public static final int FLOOR_STR_2 = 62;
    public static final int FLOOR_STR_3 = 63;
    public static final int FLOOR_STR_4 = 64;
    public static final int FLOOR_STR_5 = 65;
    public static final int FLOOR_STR_6 = 66;
    public static final int FLOOR_STR_7 = 67;
    public static final int FLOOR_STR_8 = 68;
    public static final int FLOOR_STR_9 = 69;
    public static final int VICTORY_STR = 70;
    public static final int Memory_Full = 71;
    public static final int Press_Select_Key = 72;
    public static final int No_Change_Sound = 73;
    public static final int QuitToMenu_STR = 74;

    /**
     * ****** IMAGE LOCATIONS ***********************************
     */
    public static final int IMG_SCROLLDN = 5001;
    public static final int IMG_CHAR1 = 5002;
    public static final int IMG_SCROLLUP = 5003;
    public static final int IMG_LEVEL_TILES = 5004;
    public static final int IMG_ANTHEM_LOGO = 5005;
    public static final int IMG_SK_LOGO = 5006;
    public static final int IMG_GAME_LOGO = 5008;
    public static final int IMG_CHAR2 = 5012;
    //</editor-fold>
    /*
     * ********** VARIABLES ********************
     */
    //<editor-fold defaultstate="collapsed" desc="image variables">
    private static Image skmeLogoImage = null;
    private static Image anthemLogoImage = null;
    private static Image sbcSplashImage = null;
    /**
     * Shared sprite sheets loaded by the constructor. Every Warrior and SmartWarrior built here,
     * and the Hawk, are made from warriorImage1 and warriorImage2.
     */
    public static Image warriorImage1 = null;
    public static Image warriorImage2 = null;
    public static Image warriorImage1Left = null;
    public static Image warriorImage2Left = null;
    // tile variables
    public static Image passableTileImage = null;
    public static Image unpassableTileImage = null;
    /**
     * Holds the up arrow in its left half and the down arrow in its right half. The main menu
     * clips to one half at a time.
     */
    public static Image upDownArrowsImage = null;
    //</editor-fold>
    Display display;
    /**
     * Owning MIDlet; the exit confirmation calls killIt on it.
     */
    Samurai midlet = null;
    private Image offscreenImage;
    // SCREEN VARIABLES
    public int screenWidth;
    //height of the canvas, not the full screen
    public int screenHeight;
    /**
     * Centre of the canvas, computed once in the constructor from the size at that time.
     */
    public int canvasMidpointX;
    public int canvasMidpointY;
    // These will display the currenly selected menu item
    public int currentMenuItem = 1;
    /**
     * currentMenuItem is a logical index from 0 to numMainMenuItems that counts Continue and Load
     * even when they are hidden; paint maps it to a screen row. currentGameMenuItem is shared by
     * the pause menu (rows 0 to 3) and the yes/no confirmations (rows 0 to 1). Each switch into a
     * confirmation first resets it to 0, which preselects NO.
     */
    public int currentOptionsMenuItem = 0;
    public int currentGameMenuItem = 0;
    /**
     * gameState selects what paint draws and how keys act. lastGameState is written by
     * canvasDrawMessage and restored by keyPressed when the message is dismissed.
     */
    public int gameState;
    public int lastGameState;
    // options menu variables
    private String difficultyStr = Str.getStatusMessage(DIFFICULTY_STR) + " " + Str.getStatusMessage(MEDIUM_STR);
    /**
     * Index from 0 to 2 passed to heroSprite.setType and to villain setup. It is changed by the
     * options menu and by loadConfig.
     */
    private int difficulty = DIFFICULTY_MEDIUM;
    private int hesitation = MEDIUM_HESITATION;
    private String soundStr;
    // game variables
    private int level = 0;
    /**
     * lastLevel is the value level had when the current level was loaded, so it counts the levels
     * finished before this one. canSaveGame needs it above 0, and continueGame resumes from it.
     * lastLevelScore is totalPoints at that same moment, the score that a continued or saved game
     * restarts with.
     */
    private int lastLevel = 0;
    private int lastLevelScore = 0;
    /**
     * Best score, raised from totalPoints by updateHighScore and written by saveConfig together
     * with difficulty.
     */
    public static int highScore = 0;
    private Warrior heroSprite = null;
    public TileMap foregroundMap = null;
    public TileMap backgroundMap = null;
    /**
     * Tile row that createVillain uses as the ground line when checking a spawn column for solid
     * footing.
     */
    public int groundLevel = 0;
    /**
     * A pair of bounds in tile columns, .x lower and .y upper, not a point.
     */
    public Point2D restrictedArea = new Point2D((short) 0, (short) 0);
    /**
     * Scratch point shared by canvasSetViewport and canvasUpdateSprites. canvasUpdateSprites
     * reassigns it to the object returned by getVelocity, so later writes through tempPoint go to
     * that object until it is reassigned.
     */
    public Point2D tempPoint = null;
    // offset of hero in viewport
    public int heroVpXOffset, heroVpYOffset;
    // fight mode
    public int fightMode = NORMAL;
    // viewport
    public int viewX = 0;
    /**
     * Together with viewX, this is the map pixel at the screen's top-left corner. Sprites and
     * tiles are drawn at their map position minus these values.
     */
    public int viewY = 0;
    // villains
    public SmartWarrior[] villainList = new SmartWarrior[MAX_VILLAINS];
    /**
     * Per-level spawn table filled by setVillains. spawnX is how many tiles the hero must walk
     * from lastSpawnPoint. originX is the signed tile offset from lastSpawnPoint where the villain
     * appears. type is the image constant.
     */
    public VillainSpawn[] newVillain = new VillainSpawn[MAX_VILLAINS_PER_LEVEL];
    public int newVillainIndex = 0;
    /**
     * Boss spawn trigger in tile coordinates, set by setVillains. resetBoss and a successful boss
     * spawn set y to 0, after which the boss branch in handleSpawning needs a hero y of 0 or less.
     */
    private Point2D bossSpawn = null;
    /**
     * Counts PLAY ticks since loadLevelReset. checkHawk schedules launches against it, and
     * tilesDrawMap uses it to stagger the star animation.
     */
    private int loopCounter = 0;
    private int totalPoints = 0;
    /**
     * Tile column of the last spawn, start point or boss death. handleSpawning measures both the
     * trigger distance and the spawn position from it.
     */
    private int lastSpawnPoint = 0;
    //Hawk (flying bird)
    private int hawkCount = 0;
    public Hawk bird = null;
    //ramdom
    public Random rand = null;
    // game over
    private boolean levelComplete = false;
    private int points = 0;
    /**
     * String key of the in-game status line, with 0 for none. statusLoc picks where
     * canvasDrawStatusBar shows it.
     */
    private int statusMessage = 0; // 0 = no status to display
    private int statusLoc = 0;
    /**
     * Six-character sample used only to measure text width for bossHeartStartX.
     */
    private String strBuff = "000000";
    private Rect bulletRect = null;
    //<editor-fold defaultstate="collapsed" desc="boss heart and door">
    //fight
    private int bossHeartStartX = 0;
    /**
     * Current boss-type villain. createVillain stores here any villain that is not IMAGE_LNINJA,
     * not only the level boss. While it is set and alive, no other villain spawns, and
     * canvasUpdateSprites clears it when that villain dies. bossCreated records that the real
     * IMAGE_BOSS has been spawned this level.
     */
    private Warrior boss = null;
    private boolean bossCreated = false;
    //door related
    private DoorInfo[] doors = null;
    private int numDoorsLvls = 0;
    private int numDoorsPerLvl = 0;
    /**
     * Pixels each door half has slid so far. handleDoor adds 2 per frame and keeps the value
     * between calls.
     */
    private int doorDx = 0;
    /**
     * Set by openDoor. While it is true, paint runs handleDoor instead of the normal draw, and
     * hero key input is ignored. handleDoor clears it after the floor message.
     */
    private boolean openingDoor = false;
    private Rect openDoorRect = null;
    /**
     * Stays 0 while the door animation runs. After the teleport it counts frames of the floor
     * message from 1, and handleDoor ends the door sequence once it passes 8.
     */
    private int showFloorMsgCount = 0;
    //viewport related
    public int maxDistanceXFromViewport = 0;
    public int maxDistanceYFromViewport = 0;
    //</editor-fold>
    //hero left behind
    public int leftBehind = 0;
    private int lastX = 0;
    private int lastY = 0;
    private int lastFM = 0;
    // boss variables
    private int bossImageType = IMAGE_GNINJA;
    public SbcFile sbcFile = null;
    // message display variables
    private int topMessage = 0;
    private int middleMessage = 0;
    private int bottomMessage = 0;
    /**
     * Sleep in ms between ticks of run, recomputed on each loop pass.
     */
    private int gameTick = 100;
    // Menu navigation
    private int numMainMenuItems = 7;
    // misc
    private boolean uhoh = false;
    public int hurtBird = 0;
    //menu keypresses
    private int menuKeyPressCount = 0;
    /**
     * First main-menu row drawn. paint recomputes it so the selected row stays on screen.
     */
    private int firstMainMenuItemShown = 0;
    private int firstMainMenuItemShown1 = 0;
    /**
     * Loop flag for run. pause and the exit confirmation set it, which stops the loop after its
     * current sleep.
     */
    private boolean done = false;
    /**
     * Lets run show the splash screens only the first time it is called.
     */
    private boolean firstTime = true;
    // soft key  & game state
    private Command[] softKeys = new Command[4];
    /**
     * Tracks which softKeys entries are currently added, so addSoftkey and removeSoftkey each act
     * once per entry.
     */
    private boolean[] softKeysShown = new boolean[4];
    public final int SOFTKEY_SELECT = 0;
    public final int SOFTKEY_QUIT = 1;
    public final int SOFTKEY_PAUSE = 2;
    public final int SOFTKEY_BACK = 3;
    // handle keys
    private int myKeyState = 0;
    private int SELECT_PRESSED = -995;
    private int PAUSE_PRESSED = -996;
    private int BACK_PRESSED = -997;
    private int QUIT_PRESSED = -998;
    private ShowLevelTxtPage showLevelTxtPage = null;
    private Command exitCommand, pauseCommand, selectCommand, backCommand;
    public boolean memoryFull;
    public boolean success;
    private Form form;
    /**
     * Font set on every paint. Its height plus one gives the menu line spacing.
     */
    Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Default tick length in ms, used by run outside the lose and win screens.
     */
    int MAX_SLEEP = 100; // milliseconds
    //for cheat code
    int cheat = 0;

    //******************* C O N S T R U C T O R **********************
    public GraphicalCanvas(Display display, Samurai samurai) {
        // The commands must exist before the hide and show helpers below use them. commandAction
        // tells them apart by identity, so the types and priorities here only guide where the
        // device places them.
        pauseCommand = new Command("Pause", Command.OK, 1);
        selectCommand = new Command("Select", Command.EXIT, 2);
        exitCommand = new Command("Exit", Command.OK, 1);
        backCommand = new Command("BACK", Command.CANCEL, 1);
        // gameState still holds its default value 0 here, so the second block runs: the pause
        // command is removed and this canvas becomes its own command listener.
        if (gameState == PLAY) {
            showPauseMenu();
            setCommandListener(this);
        }
        if (gameState != PLAY) {
            hidePauseMenu();
            setCommandListener(this);
        }
        this.display = display;
        this.midlet = samurai;
        // Canvas size is read once here. setGameState later refreshes screenHeight, but the
        // midpoints and the maximum distances keep these values.
        screenHeight = getHeight();
        screenWidth = getWidth();
        canvasMidpointX = screenWidth >> 1;
        canvasMidpointY = screenHeight >> 1;
        // the amount the warrior can travel from the viewport before he's left behind
        maxDistanceXFromViewport = screenWidth;
        maxDistanceYFromViewport = screenHeight;
        // Set directly rather than through setGameState, so no command changes. run sets SPLASH1
        // again through setGameState before the first splash.
        gameState = SPLASH1;
        lastGameState = gameState;
        // initialize screen
        try {
            skmeLogoImage = Image.createImage("/skLogoBig.png");
            anthemLogoImage = Image.createImage("/anthemLogo.png");
            sbcSplashImage = Image.createImage("/sbcSplash.png");
            warriorImage2 = Image.createImage("/w2.png");
            warriorImage1 = Image.createImage("/w1.png");
            warriorImage2Left = Image.createImage("/w4.png");
            warriorImage1Left = Image.createImage("/w3.png");
            upDownArrowsImage = Image.createImage("/updownarrows.png");
        } catch (IOException e) {
        }
        // The hero and the boss holder use the shared sprite sheets. resetBoss further down sets
        // boss back to null, so the boss built here is dropped.
        heroSprite = new Warrior(warriorImage1, warriorImage2, screenWidth, screenHeight, this);
        boss = new Warrior(warriorImage1, warriorImage2, screenWidth, screenHeight, this);
        bossSpawn = new Point2D((short) 0, (short) 0);
        foregroundMap = new TileMap();
        backgroundMap = new TileMap();
        tempPoint = new Point2D((short) 0, (short) 0);
        // Offsets that place the hero's frame in the middle of the screen. For example, a 176 by
        // 208 canvas and a 24 by 32 frame would give 76 and 88.
        heroVpXOffset = (screenWidth - Warrior.WARRIOR_WIDTH) / 2;
        heroVpYOffset = (screenHeight - Warrior.WARRIOR_HEIGHT) / 2;
        //villain
        for (int i = 0; i < MAX_VILLAINS; i++) {
            villainList[i] = new SmartWarrior(warriorImage1,
                    warriorImage2,
                    screenWidth,
                    screenHeight,
                    this);
        }
        // Spawn entries are allocated once; setVillains only overwrites their fields for each
        // level.
        for (int i = 0; i < MAX_VILLAINS_PER_LEVEL; i++) {
            newVillain[i] = new VillainSpawn();
        }
        rand = new Random();
        bird = new Hawk(warriorImage1);
        // Starts both slots empty so createVillain sees them as free.
        for (int i = 0; i < MAX_VILLAINS; i++) {
            villainList[i].clearWarrior();
        }
        totalPoints = 0;
        bulletRect = new Rect();

        bulletRect.dx = 3;
        bulletRect.dy = 2;
        //
        // strings
        //
        Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        int width = f.stringWidth(strBuff);
        bossHeartStartX = (screenWidth + width) / 2;
        // handle boss
        resetBoss();
        //
        // Doors
        //
        level = 0;
        lastLevel = 0;
        // Builds the door table; initDoors returns at once if the table already exists.
        initDoors();
        doorDx = 0;
        // Black backdrop for the door animation, five tiles wide and four tall. handleDoor moves
        // it to the hero on each frame.
        openDoorRect = new Rect();
        openDoorRect.x = 0;
        openDoorRect.y = 0;
        openDoorRect.dx = 5 * TileMap.TILE_WIDTH;
        openDoorRect.dy = 4 * TileMap.TILE_HEIGHT;
        showFloorMsgCount = 0;
        //
        // Load saved file
        //
        try {
            // Any exception while opening storage or reading the config falls back to the default
            // high score and difficulty and marks memory as full. That flag later blocks sound
            // toggling, saving and the write on exit.
            sbcFile = new SbcFile();
            loadConfig();
        } catch (Exception e) {
            highScore = 0;
            difficulty = DIFFICULTY_MEDIUM;
            hesitation = MEDIUM_HESITATION;
            SbcFile.memoryFull = true;
            System.out.println("memory is full   ");
        }
        // Instance copy of the static flag, taken once here.
        memoryFull = SbcFile.memoryFull;
        // sound
        if (SoundPlayer.enabled) {
            soundStr = "Sound: On";
        } else {
            soundStr = "Sound: Off";
        }
    }
    //clear status

    private void clearStatusMessage() {
        // Zero means no status line, and canvasDrawStatusBar skips it.
        statusMessage = 0;
    }

    // reset boss
    private void resetBoss() {
        // Forgets any boss and zeroes bossSpawn.y. That turns off the boss trigger in
        // handleSpawning until setVillains sets a new spawn point.
        bossCreated = false;
        boss = null;
        bossSpawn.y = 0;
    }
    // set hero left behind

    private void setLeftBehind(int left) {
        leftBehind = left;
    }
    // update high score function

    private void updateHighScore() {
        // Raises highScore to totalPoints only when the old value is beaten. Nothing is written to
        // storage here.
        if (totalPoints > highScore) {
            highScore = totalPoints;
        }
    }

    private boolean isDoorOpening() {
        return openingDoor;
    }
    // open door

    public void openDoor() {
        // Starts the door animation. From the next PLAY paint on, handleDoor runs until it clears
        // openingDoor.
        openingDoor = true;
    }
    // defeated boss

    private boolean defeatedBoss() {
        // True once the real boss of this level has been spawned, has died and been cleared from
        // boss, and the camera has finished panning back so fightMode is NORMAL again. paint then
        // ends the level.
        if (boss == null && bossCreated == true && fightMode == NORMAL) {
            return true;
        }
        return false;
    }
    // reset game level

    public void resetGameLevel() {
        // Back to the state before level 1; the next loadLevelResources loads level 1.
        level = 0;
        lastLevel = 0;
        lastLevelScore = 0;
    }
    // set last level accomplished

    private void setLastLevel(int level) {
        lastLevel = level;
    }
    // last level scores

    private void setLastLevelScore(int score) {
        lastLevelScore = score;
    }
    // view port

    private void updateViewport(int x, int y) {
        // canvasSetViewport recomputes both coordinates from the hero position. In NORMAL fight
        // mode the values passed here are overwritten at once; in boss modes viewX is stepped from
        // them.
        viewX = x;
        viewY = y;
        canvasSetViewport();
    }
    // can save game

    private boolean canSaveGame() {
        // lastLevel is 0 while level 1 is being played. So saving, and the Continue entry of the
        // main menu, are available only from level 2 on.
        if (lastLevel == 0) {
            return false;
        }
        return true;
    }
    //some methods,variables for get status method

    private String getStatusMessage() {
        return Str.getStatusMessage(statusMessage);
    }

    private void setStatusMessage(int rId, int where) {
        statusMessage = rId;
        statusLoc = where;
    }

    // hidePauseMenu Pause menu method just to remove option from menu
    public void hidePauseMenu() {
        // MIDP ignores adding a command that is already on the screen and removing one that is
        // not. So these helpers can be called repeatedly and in any order.
        removeCommand(pauseCommand);
    }

    public void showPauseMenu() {
        addCommand(pauseCommand);
    }

    public void hideSelectMenu() {
        removeCommand(selectCommand);
    }

    public void showSelectMenu() {
        addCommand(selectCommand);
    }

    public void showBackMenu() {
        addCommand(backCommand);
    }

    public void hideBackMenu() {
        removeCommand(backCommand);
    }

    public void showExitMenu() {
        addCommand(exitCommand);
    }

    public void hideExitMenu() {
        removeCommand(exitCommand);
    }
    // set canvas state

    public void setGameState(int state) {
        // Later checks override earlier ones, so the resulting soft keys follow from the whole
        // sequence. PLAY hides select and exit and shows pause. GAME_MENU_STATE hides pause and
        // exit and shows select. MAIN_MENU shows exit and select and hides back and pause.
        gameState = state;
        if (gameState == HIGH_SCORE) {
            hideExitMenu();
            hideSelectMenu();
            hidePauseMenu();
        }
        if (gameState == PLAY) {
            screenHeight = getHeight();
            hideSelectMenu();
            showPauseMenu();
        }
        if (gameState != PLAY) {
            screenHeight = getHeight();
            hidePauseMenu();
        }
        if (gameState == GAME_MENU_STATE) {
            hidePauseMenu();
            showSelectMenu();
        }
        if (gameState == MAIN_MENU) {
            showExitMenu();
        }
        if (gameState != MAIN_MENU) {
            hideExitMenu();
        }
        if (gameState == MAIN_MENU
                || gameState == OPTIONS) {
            hideBackMenu();
            hidePauseMenu();
            showSelectMenu();
        }
        if (gameState == RESET_CONFIRM
                || gameState == SAVE_CONFIRM
                || gameState == EXIT_CONFIRM
                || gameState == QUIT_CONFIRM) {
            hidePauseMenu();
            showSelectMenu();
        }
        if (gameState == PLAY
                || gameState == SHOW_LEVEL_TXT) {
            // Tile strips are loaded the first time a level is entered or announced, so the menus
            // do not hold them. A failed load is ignored and leaves the image null.
            try {
                if (passableTileImage == null) {
                    passableTileImage = Image.createImage("/tile1.png");
                }
                if (unpassableTileImage == null) {
                    unpassableTileImage = Image.createImage("/tile2.png");
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     *
     * handle the keypresses to the different menu screens
     *
     */
    public void selectCurrentMenuItem() {
        // Acts on the highlighted entry of whichever menu gameState shows. FIRE in keyPressed and
        // the select command both call it.
        if (gameState == MAIN_MENU) {
            // Main Menu Screen
            switch (currentMenuItem) {
                // Continue: continueGame sets level back to lastLevel and the score to
                // lastLevelScore, so loadLevelResources reloads the level that was under way, from
                // its start.
                case 0:
                    setFightMode(NORMAL);
                    clearStatusMessage();
                    continueGame();
                    SoundPlayer.stop();
                    loadLevelResources();
                    setGameState(PLAY);
                    break;
                // New game: the state is set before loading. paint runs later, so the level page
                // it opens already sees level 1 after loadLevelResources increments level.
                case 1:
                    setGameState(SHOW_LEVEL_TXT);
                    setFightMode(NORMAL);
                    clearStatusMessage();
                    resetGameLevel();
                    totalPoints = 0;
                    loadLevelResources();
                    break;
                // Load game: loadGame reads the saved level and score. continueGame then copies
                // them into level and totalPoints before the level is loaded.
                case 2:
                    setFightMode(NORMAL);
                    clearStatusMessage();
                    loadGame();
                    loadLevelResources();
                    setGameState(SHOW_LEVEL_TXT);
                    break;
                case 3:
                    setGameState(HIGH_SCORE);
                    menuKeyPressCount = 2;
                    break;
                case 4:
                    setGameState(HELP);
                    break;
                case 5:
                    setGameState(OPTIONS);
                    break;
                case 6:
                    setGameState(ABOUT);
                    break;
                // Exit: resets the shared row so the confirmation opens on NO.
                case 7:
                    currentGameMenuItem = 0;
                    setGameState(EXIT_CONFIRM);
                    break;
            }
        } else if (gameState == OPTIONS) {
            // Options Menu Screen
            switch (currentOptionsMenuItem) {
                // Cycles difficulty 0, 1, 2, 0, rebuilds the label and refreshes the hero for the
                // new setting.
                case 0:
                    // difficulty
                    difficulty++;
                    if (difficulty > DIFFICULTY_HARD) {
                        difficulty = DIFFICULTY_EASY;
                    }
                    difficultyStr = Str.getStatusMessage(DIFFICULTY_STR) + " ";
                    if (difficulty == DIFFICULTY_EASY) {
                        difficultyStr += Str.getStatusMessage(EASY_STR);
                    } else if (difficulty == DIFFICULTY_MEDIUM) {
                        difficultyStr += Str.getStatusMessage(MEDIUM_STR);
                    } else {
                        difficultyStr += Str.getStatusMessage(HARD_STR);
                    }
                    heroSprite.setType(IMAGE_HERO, difficulty, level);
                    break;
                // Sound is toggled only when storage is usable. Here, turning it on also starts
                // the theme loop and turning it off stops playback. With full storage a message
                // screen opens instead; select is hidden first because canvasDrawMessage does not
                // change commands.
                case 1:
                    //sound
                    if (!sbcFile.memoryFull) {
                        SoundPlayer.enabled = !SoundPlayer.enabled;
                        if (SoundPlayer.enabled) {
                            soundStr = "Sound: On";
                            SoundPlayer.loop(SoundPlayer.SOUND_THEME);
                        } else {
                            soundStr = "Sound: Off";
                            SoundPlayer.stop();
                        }
                    } else {
                        hideSelectMenu();
                        canvasDrawMessage(Memory_Full, No_Change_Sound, KEYPRESS_STR);
                    }
                    break;
                case 2:
                    //reset game
                    currentGameMenuItem = 0;
                    setGameState(RESET_CONFIRM);
                    break;
                case 3:
                    setGameState(MAIN_MENU);
                    break;
                default:
                    //not valid
                    break;
            }
        } else if (gameState == GAME_MENU_STATE) {
            // Pause Game Menu Screen
            switch (currentGameMenuItem) {
                // Save is refused while lastLevel is 0, that is during level 1; the early return
                // skips the confirmation.
                case 0:
                    //save
                    if (lastLevel == 0) {
                        hideSelectMenu();
                        canvasDrawMessage(0, CANNOT_SAVE_STR, KEYPRESS_STR);
                        return;
                    }
                    currentGameMenuItem = 0;
                    setGameState(SAVE_CONFIRM);
                    break;
                case 1:
                    setGameState(PLAY);
                    break;
                // Same toggle as in the options menu, except that the theme is neither started nor
                // stopped here.
                case 2:
                    //sound
                    if (!sbcFile.memoryFull) {
                        SoundPlayer.enabled = !SoundPlayer.enabled;
                        if (SoundPlayer.enabled) {
                            soundStr = "Sound: On";
                        } else {
                            soundStr = "Sound: Off";
                        }
                    } else {
                        hideSelectMenu();
                        canvasDrawMessage(Memory_Full, No_Change_Sound, KEYPRESS_STR);
                    }
                    break;
                case 3:
                    //exit
                    currentGameMenuItem = 0;
                    setGameState(QUIT_CONFIRM);
                    break;
                default:
                    //not valid
                    break;
            }
        }
    }

    void setBossImageType(int imageType) {
        bossImageType = imageType;
    }

    int getBossImageType() {
        return bossImageType;
    }

    /**
     *
     * Just a custom rand(x) function where x is # between 0 and (x-1)
     *
     */
    public int getRandom(int num) {
        // The unsigned shift clears the sign bit, giving a value from 0 to 2^31 minus 1, so the
        // remainder lies in 0 to num minus 1. For example, getRandom(2) returns 0 or 1. A num of 0
        // throws ArithmeticException.
        return (rand.nextInt() >>> 1) % num;
    }

    /**
     *
     * Just draws the item red on black if it is the selected menu item
     *
     */
    public void drawSelectedMenuItem(Graphics g, Font f, String menuText, int x, int y, int currentlySelectedIdx, int thisIdx) {
        // The text is anchored at its horizontal centre, so the highlight box starts half the text
        // width left of x. A 40-pixel item at x 88 gets a box from 68 to 108.
        if (currentlySelectedIdx == thisIdx) {
            g.setColor(0x0);
            g.fillRect(x - (f.stringWidth(menuText) >> 1), y, f.stringWidth(menuText), f.getHeight());
            g.setColor(0xFF0000);
        } else {
            g.setColor(0xFFFFFF);
        }
        g.drawString(menuText, x, y, Graphics.HCENTER | Graphics.TOP);
    }

    /*
     * ***************************** PAINT ***************************************
     * The GRAPHICS
     */
    //<editor-fold defaultstate="collapsed" desc="PAINT GRAPHICS">
    protected void paint(Graphics g1) {
        // Draws one frame for gameState. Several cases also change state, so paint is part of the
        // game loop and not only drawing.
        g1.setFont(smallFont);
        // Row spacing: font height plus one pixel.
        int lineIncr = smallFont.getHeight() + 1;
        int yPos = 0;
        g1.setColor(0x0);
        g1.fillRect(0, 0, screenWidth, screenHeight);
        g1.drawString("Samurai Bushido",
                0,
                screenHeight - 10,
                Graphics.HCENTER | Graphics.TOP);
        if (uhoh) {
            g1.setColor(0xFFFFFF);
            g1.drawString(
                    "Problem loading graphics.",
                    screenWidth >> 1,
                    screenHeight >> 1,
                    Graphics.HCENTER | Graphics.TOP);
            return;
        }

        switch (gameState) {
            case SPLASH1:
                g1.setColor(0xFFFFFF);
                g1.fillRect(
                        0,
                        0,
                        screenWidth,
                        screenHeight);
                if (this.skmeLogoImage != null) {
                    g1.drawImage(skmeLogoImage,
                            canvasMidpointX,
                            canvasMidpointY,
                            Graphics.VCENTER | Graphics.HCENTER);
                }
                break;
            case SPLASH2:
                g1.setColor(0xFFFFFF);
                g1.fillRect(
                        0,
                        0,
                        screenWidth,
                        screenHeight);
                if (this.anthemLogoImage != null) {
                    g1.drawImage(anthemLogoImage,
                            canvasMidpointX,
                            canvasMidpointY,
                            Graphics.VCENTER | Graphics.HCENTER);
                }
                break;
            case SPLASH3:
                if (this.sbcSplashImage != null) {
                    g1.drawImage(sbcSplashImage,
                            canvasMidpointX,
                            canvasMidpointY,
                            Graphics.VCENTER | Graphics.HCENTER);
                }
                // free up some more memory  
                skmeLogoImage = null;
                anthemLogoImage = null;
                break;
            case MAIN_MENU:
                // The splash image doubles as the menu header and is reloaded if it was freed.
                if (sbcSplashImage == null) {
                    try {
                        sbcSplashImage = Image.createImage("/sbcSplash.png");
                    } catch (Exception e) {
                    }
                }
                //paint the background image
                if (sbcSplashImage != null) {
                    g1.drawImage(sbcSplashImage,
                            canvasMidpointX,
                            0,
                            Graphics.HCENTER | Graphics.TOP);
                }
                // Six entries are always present. Continue is added when canSaveGame holds, and
                // Load when sbcFile reports loadable levels. That gives 6 to 8 rows, in the same
                // order as the logical indexes used by selectCurrentMenuItem.
                int numMenuLines = 6;
                if (canSaveGame()) {
                    numMenuLines++;
                }
                if (sbcFile.hasLoadableLevels()) {
                    numMenuLines++;
                }
                String[] menuArray = new String[numMenuLines];
                int idx = 0;
                if (canSaveGame()) {
                    menuArray[idx] = Str.getStatusMessage(CONTINUE_STR);
                    idx++;
                }
                menuArray[idx] = Str.getStatusMessage(NEW_GAME_STR);
                idx++;
                if (sbcFile.hasLoadableLevels()) {
                    menuArray[idx] = Str.getStatusMessage(LOAD_GAME_STR);
                    idx++;
                }
                menuArray[idx] = Str.getStatusMessage(HIGH_SCORE_STR);
                idx++;
                menuArray[idx] = Str.getStatusMessage(HELP_STR);
                idx++;
                menuArray[idx] = Str.getStatusMessage(OPTIONS_STR);
                idx++;
                menuArray[idx] = Str.getStatusMessage(ABOUT_STR);
                idx++;
                menuArray[idx] = Str.getStatusMessage(EXIT_STR);
                // Rows that fit under the header image. With a 208-pixel canvas, a 120-pixel
                // header and 15-pixel rows, 88 / 15 gives 5 rows.
                int spaceLeft = screenHeight - sbcSplashImage.getHeight();
                final int maxMenuLines = spaceLeft / lineIncr;
                // Turns the logical currentMenuItem into a row in menuArray by skipping hidden
                // entries: one less past a hidden Continue, and one less again past a hidden Load.
                // With neither shown, High Score at logical 3 becomes row 1.
                int currentScreenMenuItem = currentMenuItem;
                if (currentMenuItem > 0 && !canSaveGame()) {
                    currentScreenMenuItem--;
                }
                if (currentMenuItem > 2 && !sbcFile.hasLoadableLevels()) {
                    currentScreenMenuItem--;
                }
                // Scrolls so the selected row is the last visible one, without going before row 0.
                // Selected row 6 with 5 visible rows starts the list at row 2.
                firstMainMenuItemShown = currentScreenMenuItem - maxMenuLines + 1;
                if (firstMainMenuItemShown < 0) {
                    firstMainMenuItemShown = 0;
                }
                yPos = sbcSplashImage.getHeight();
                // Rows below the canvas are drawn off-screen; the arrows show that more exist.
                for (int i = firstMainMenuItemShown; i < menuArray.length; i++) {
                    drawSelectedMenuItem(g1, smallFont, menuArray[i], canvasMidpointX, yPos, currentScreenMenuItem, i);
                    yPos += lineIncr;
                }
                // The arrow image holds two arrows side by side. Each is drawn with the clip
                // narrowed to one half-width cell, and the previous clip is restored afterwards.
                int arrowWidth = upDownArrowsImage.getWidth() / 2;
                int arrowHeight = upDownArrowsImage.getHeight();
                // Up arrow, shown when rows are scrolled off the top. The image is placed so its
                // left half lands in the clip at the right edge, under the header.
                if (firstMainMenuItemShown > 0) {
                    int cx = g1.getClipX();
                    int cy = g1.getClipY();
                    int cw = g1.getClipWidth();
                    int ch = g1.getClipHeight();
                    // clip to up arrow
                    g1.setClip(screenWidth - arrowWidth, sbcSplashImage.getHeight(), arrowWidth, arrowHeight);
                    g1.drawImage(upDownArrowsImage,
                            screenWidth - arrowWidth,
                            sbcSplashImage.getHeight(),
                            Graphics.LEFT | Graphics.TOP);
                    // restore previous clipping region
                    g1.setClip(cx, cy, cw, ch);
                }
                // Down arrow, shown when rows remain below. The image starts a full arrow width
                // further left, so its right half lands in the clip near the bottom.
                if (maxMenuLines + firstMainMenuItemShown < menuArray.length) {
                    int cx = g1.getClipX();
                    int cy = g1.getClipY();
                    int cw = g1.getClipWidth();
                    int ch = g1.getClipHeight();
                    // clip to down arrow
                    g1.setClip(
                            screenWidth - arrowWidth,
                            screenHeight - upDownArrowsImage.getHeight() - 10,
                            arrowWidth,
                            arrowHeight);
                    g1.drawImage(upDownArrowsImage,
                            screenWidth - (2 * arrowWidth),
                            (screenHeight - arrowHeight) - 10,
                            Graphics.LEFT | Graphics.TOP);
                    // restore previous clipping region
                    g1.setClip(cx, cy, cw, ch);
                }
                // free up some memory
                menuArray = null;
                break;
            case PLAY:
                // Order of one PLAY tick: death check, update of sprites, AI and spawning,
                // end-of-level check, then either the door animation or the normal draw and frame
                // advance.
                g1.setColor(0xFFFFFF); /* set the color */
                /*** IN-GAME CHECKING ****/
                if (isDoorOpening() == false
                        && heroSprite.currentState == Warrior.CS_DEAD
                        && heroSprite.getCurrentFrame() == 1) {
                    // The hero's death animation has reached frame 1 outside a door sequence. The
                    // score is kept and the lose screens take over.
                    updateHighScore();
                    setGameState(LOSE1);
                    return;
                }
                canvasUpdateSprites(g1);
                if (lastX != heroSprite.x
                        || lastY != heroSprite.y
                        || lastFM != fightMode) {
                    lastX = heroSprite.x;
                    lastY = heroSprite.y;
                    lastFM = fightMode;
                }
                // Level 5 is the last: the config with the high score is written and the win
                // screen follows. Otherwise the next level is loaded straight away and its title
                // page is shown.
                if (defeatedBoss() == true) {
                    if (level == LEVEL_5) {
                        updateHighScore();
                        saveConfig();
                        setGameState(WIN);
                    } else {
                        loadLevelResources();
                        setGameState(SHOW_LEVEL_TXT);
                    }
                    return;
                }
                // During a door sequence, handleDoor draws the whole frame and no sprite frames
                // advance.
                if ((isDoorOpening() == true) /* handling opening door */) {
                    handleDoor(g1);
                } else {
                    /*** DRAW THE GRAPHICS ***/
                    canvasDrawScreen(g1);
                    updateSprites();
                }
                break;

            case HIGH_SCORE:
                // High score, help and about are separate screens. The display switches to the
                // page, and gameState goes back to MAIN_MENU so the menu is the state in effect
                // when this canvas shows again.
                HighScorePage highScorePage = new HighScorePage(display, this, this);
                display.setCurrent(highScorePage);
                setGameState(MAIN_MENU);
                break;

            case HELP:
                HelpPage helpPage = new HelpPage(display, this, this);
                display.setCurrent(helpPage);
                setGameState(MAIN_MENU);
                break;

            case OPTIONS:
                // Rows 0 to 3 match currentOptionsMenuItem and the cases in selectCurrentMenuItem.
                yPos = 10;
                g1.setColor(0xFFFFFF);
                drawSelectedMenuItem(g1, smallFont, difficultyStr, canvasMidpointX, yPos, currentOptionsMenuItem, 0);
                yPos += lineIncr;
                drawSelectedMenuItem(g1, smallFont, soundStr, canvasMidpointX, yPos, currentOptionsMenuItem, 1);
                yPos += lineIncr;
                drawSelectedMenuItem(g1, smallFont, Str.getStatusMessage(RESET_SCORES_STR), canvasMidpointX, yPos, currentOptionsMenuItem, 2);
                yPos += lineIncr;
                drawSelectedMenuItem(g1, smallFont, Str.getStatusMessage(RETURN_STR), canvasMidpointX, yPos, currentOptionsMenuItem, 3);
                break;
            case ABOUT:
                AboutPage aboutPage = new AboutPage(display, this, this);
                display.setCurrent(aboutPage);
                setGameState(MAIN_MENU);
                break;

            case SHOW_LEVEL_TXT:
                // A level of 0 is announced as level 1.
                if (level == 0) {
                    showLevelTxtPage = new ShowLevelTxtPage(display, this, 1, this);
                } else {
                    showLevelTxtPage = new ShowLevelTxtPage(display, this, level, this);
                }

                display.setCurrent(showLevelTxtPage);
                break;

            case CANVAS_DRAW_MESSAGE:
                g1.setColor(0xFFFFFF);
                // Each of the three lines is drawn only when its key is non-zero.
                if (topMessage != 0) {
                    g1.drawString(
                            Str.getStatusMessage(topMessage),
                            canvasMidpointX,
                            10,
                            Graphics.HCENTER | Graphics.TOP);
                }
                if (middleMessage != 0) {
                    g1.drawString(
                            Str.getStatusMessage(middleMessage),
                            canvasMidpointX,
                            canvasMidpointY,
                            Graphics.HCENTER | Graphics.TOP);
                }
                if (bottomMessage != 0) {
                    g1.drawString(
                            Str.getStatusMessage(bottomMessage),
                            canvasMidpointX,
                            (screenHeight - 2),
                            Graphics.HCENTER | Graphics.BOTTOM);
                }
                break;

            // run moves LOSE1 on to LOSE2 on its second loop pass in this state.
            case LOSE1:
                // Kill music
                SoundPlayer.stop();
                g1.setColor(0xFFFFFF);
                showText(g1, Str.getStatusMessage(LOSE_STR));
                break;

            case LOSE2:
                g1.setColor(0xFFFFFF);
                g1.drawString(
                        Str.getStatusMessage(GAMEOVER_STR),
                        canvasMidpointX,
                        45,
                        Graphics.HCENTER | Graphics.TOP);
                // Set directly, so the next paint, in LOSE3, returns to the main menu and restarts
                // the theme.
                gameState = LOSE3;
                break;
            case GAME_MENU_STATE:
                yPos = 10;
                drawSelectedMenuItem(g1, smallFont, Str.getStatusMessage(SAVE_GAME_STR), canvasMidpointX, yPos, currentGameMenuItem, 0);
                yPos += lineIncr;
                drawSelectedMenuItem(g1, smallFont, Str.getStatusMessage(RESUME_GAME_STR), canvasMidpointX, yPos, currentGameMenuItem, 1);
                yPos += lineIncr;
                drawSelectedMenuItem(g1, smallFont, soundStr, canvasMidpointX, yPos, currentGameMenuItem, 2);
                yPos += lineIncr;
                drawSelectedMenuItem(g1, smallFont, Str.getStatusMessage(QUIT_STR), canvasMidpointX, yPos, currentGameMenuItem, 3);
                break;

            // The win screen also moves on to LOSE2 through run, so it ends with the game-over
            // text before the menu.
            case WIN:
                // Kill music
                SoundPlayer.stop();
                g1.setColor(0xFFFFFF);
                showText(g1, Str.getStatusMessage(WIN_STR));
                break;

            case LOSE3:
                setGameState(MAIN_MENU);
                //Play Music
                SoundPlayer.loop(SoundPlayer.SOUND_THEME);
                break;

            case EXIT_CONFIRM:
                // The four confirmation screens share currentGameMenuItem: row 0 is NO and row 1
                // is YES.
                yPos = 10;
                g1.setColor(0xFFFFFF);
                g1.drawString(Str.getStatusMessage(EXIT_STR), canvasMidpointX, yPos, Graphics.HCENTER | Graphics.TOP);
                yPos += lineIncr;
                g1.drawString("Are you sure?", canvasMidpointX, yPos, Graphics.HCENTER | Graphics.TOP);
                yPos += lineIncr;
                drawSelectedMenuItem(g1, smallFont, "NO", canvasMidpointX, yPos, currentGameMenuItem, 0);
                yPos += lineIncr;
                drawSelectedMenuItem(g1, smallFont, "YES", canvasMidpointX, yPos, currentGameMenuItem, 1);
                break;

            case SAVE_CONFIRM:
                yPos = 10;
                g1.setColor(0xFFFFFF);
                g1.drawString("This will overwrite", canvasMidpointX, yPos, Graphics.HCENTER | Graphics.TOP);
                yPos += lineIncr;
                g1.drawString("existing saved game", canvasMidpointX, yPos, Graphics.HCENTER | Graphics.TOP);
                yPos += lineIncr;
                drawSelectedMenuItem(g1, smallFont, "NO", canvasMidpointX, yPos, currentGameMenuItem, 0);
                yPos += lineIncr;
                drawSelectedMenuItem(g1, smallFont, "YES", canvasMidpointX, yPos, currentGameMenuItem, 1);
                break;
            case RESET_CONFIRM:
                yPos = 10;
                g1.setColor(0xFFFFFF);
                g1.drawString(Str.getStatusMessage(RESET_SCORES_STR), canvasMidpointX, yPos, Graphics.HCENTER | Graphics.TOP);
                yPos += lineIncr;
                g1.drawString("Are you sure?", canvasMidpointX, yPos, Graphics.HCENTER | Graphics.TOP);
                yPos += lineIncr;
                drawSelectedMenuItem(g1, smallFont, "NO", canvasMidpointX, yPos, currentGameMenuItem, 0);
                yPos += lineIncr;
                drawSelectedMenuItem(g1, smallFont, "YES", canvasMidpointX, yPos, currentGameMenuItem, 1);
                break;
            case QUIT_CONFIRM:
                yPos = 10;
                g1.setColor(0xFFFFFF);
                g1.drawString(Str.getStatusMessage(QuitToMenu_STR), canvasMidpointX, yPos, Graphics.HCENTER | Graphics.TOP);
                yPos += lineIncr;
                g1.drawString("Are you sure?", canvasMidpointX, yPos, Graphics.HCENTER | Graphics.TOP);
                yPos += lineIncr;
                drawSelectedMenuItem(g1, smallFont, "NO", canvasMidpointX, yPos, currentGameMenuItem, 0);
                yPos += lineIncr;
                drawSelectedMenuItem(g1, smallFont, "YES", canvasMidpointX, yPos, currentGameMenuItem, 1);
                break;
        }
    }//</editor-fold>

    /**
     * Cursor for word wrapping: parseStr holds the text not yet laid out, line holds the last line
     * produced, and f is the font used to measure.
     */
    class TextObject {

        /**
         * *********** Attributes *********************
         */
        public String parseStr = "";
        public String line = "";
        public Font f = null;
        /**
         * Constructor
         */
        public TextObject(String str, Font f_) {
            parseStr = str;
            f = f_;
        }
    }

    /**
     * Greedy word wrap. It takes the first word of parseStr as the line, then keeps appending
     * words while the joined line stays narrower than screenWidth. An empty line marks the end.
     * With a 100-pixel screen, 30-pixel words and 5-pixel spaces: "aa bb" measures 65 and "aa bb
     * cc" measures 100, so the line is "aa bb".
     */
    private void getNextLine(TextObject t) {

        if (t.parseStr.equals("")) {
            t.line = "";
            return;
        }

        int br = t.parseStr.indexOf(' ');

        if (br < 0) {
            t.line = t.parseStr;
            t.parseStr = "";
            return;
        }

        t.line = t.parseStr.substring(0, br);
        t.parseStr = t.parseStr.substring(br + 1, t.parseStr.length());

        while (t.f.stringWidth(t.line) < screenWidth && !t.parseStr.equals("")) {
            br = t.parseStr.indexOf(' ');
            if (br < 0) {
                return;
            }
            if (t.f.stringWidth(t.line + " " + t.parseStr.substring(0, br)) >= screenWidth) {
                return;
            }
            t.line = t.line + " " + t.parseStr.substring(0, br);
            t.parseStr = t.parseStr.substring(br + 1, t.parseStr.length());
        }

    }

    /**
     * Wraps only text that is wider than the screen and contains a space, stacking lines from 10
     * pixels above the middle. Other text is drawn once, centred at the canvas midpoint, even if
     * it is too wide.
     */
    public void showText(Graphics g, String text) {
        Font f = g.getFont();
        int sw = f.stringWidth(text),
                br = text.indexOf(' ');

        if (sw >= screenWidth && br >= 0) {
            TextObject textObject = new TextObject(text, f);
            int yPos = (screenHeight / 2) - 10;

            getNextLine(textObject);

            while (!textObject.line.equals("")) {
                g.drawString(
                        textObject.line,
                        canvasMidpointX,
                        yPos,
                        Graphics.HCENTER | Graphics.TOP);

                yPos += f.getHeight();

                getNextLine(textObject);
            }

            return;
        }

        g.drawString(
                text,
                canvasMidpointX,
                canvasMidpointY,
                Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Makes this canvas current and asks for a first paint.
     */
    void start() {
        display.setCurrent(this);
        repaint();
    }

    /**
     * Called when the canvas stops being visible. A game in progress drops into the pause menu so
     * it does not run unseen.
     */
    public void hideNotify() {
        if (gameState == PLAY) {
            setGameState(GAME_MENU_STATE);
        }
    }

    /**
     * Opens the pause menu and ends run's loop after its current sleep.
     */
    public void pause() {
        setGameState(GAME_MENU_STATE);
        done = true;
    }

    /**
     * Game thread: shows the splash screens once, then repaints every tick until done is set.
     */
    public void run() {
        done = false;
        int i = 0;
        // Show splash screens
        if (firstTime) {
            firstTime = false;

            setGameState(SPLASH1);
            repaint();
            try {
                Thread.sleep(1500);
            } catch (InterruptedException ex) {
            }

            // Each splash step runs only if the state is still the one just set, because a key
            // press in keyPressed can skip ahead to the next splash.
            if (gameState == SPLASH1) {
                setGameState(SPLASH2);
                repaint();
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException ex) {
                }
            }
            if (gameState == SPLASH2) {
                setGameState(SPLASH3);
                repaint();
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException ex) {
                }
            }
            if (gameState == SPLASH3) {
                setGameState(MAIN_MENU);
                //Play Music
                SoundPlayer.loop(SoundPlayer.SOUND_THEME);
                repaint(); // Force a paint
            }
        }
        while (!done) {

            // Two game states will change themselves to the next state after a bit
            if (gameState == LOSE1 || gameState == WIN) {
                // The lose and win screens switch to LOSE2 on the second loop pass that finds
                // them, about one 2000 ms tick after they appear. i carries the count between
                // passes and is reset on the switch.
                screenHeight = getHeight();
                if (i < 1) {
                    i++;
                } else {
                    gameState = LOSE2;
                    i = 0;
                }
            }

            // Lose and win screens tick every 2000 ms; every other state, gameplay included, ticks
            // every MAX_SLEEP ms.
            if (gameState == LOSE1) {
                gameTick = 2000;
            } else if (gameState == LOSE2) {
                gameTick = 2000;
            } else if (gameState == WIN) {
                gameTick = 2000;
            } else {
                gameTick = MAX_SLEEP;
            }

            repaint();

            try {
                Thread.sleep(gameTick);
            } catch (InterruptedException ex) {
            }

        }
    }

    /*
     * *********************************** KEYS ****************************************
     */
    public void keyReleased(int keyCode) {

        // Only left and right are translated to the numeric codes the hero understands. Any other
        // key reaches the hero unchanged, in every game state.
        int heroKeyCode = keyCode;
        int action = getGameAction(keyCode);

        switch (action) {
            case Canvas.LEFT:
                heroKeyCode = Canvas.KEY_NUM4;
                break;
            case Canvas.RIGHT:
                heroKeyCode = Canvas.KEY_NUM6;
                break;
            default:
                // Do nothing
                break;
        }

        heroSprite.keyReleased(heroKeyCode);

    }

    /**
     * Handles keys through a fixed order of early exits: sound toggle in play, the main-menu key
     * sequence, high score, splash skipping and message dismissal. Directional and fire actions
     * are then handled per state. The hero receives a key only in PLAY outside a door sequence.
     */
    public void keyPressed(int keyCode) {

        // Star toggles sound during play when storage is usable, without starting or stopping the
        // theme.
        if (gameState == PLAY && keyCode == Canvas.KEY_STAR && sbcFile.memoryFull == false) {
            SoundPlayer.enabled = !SoundPlayer.enabled;
            if (SoundPlayer.enabled) {
                soundStr = "Sound: On";
            } else {
                soundStr = "Sound: Off";
            }
            return;
        }

        //cheat code
        if (gameState == MAIN_MENU) {
            // Main-menu key sequence: pound, then star, then a digit from 1 to 5. The digit sets
            // lastLevel to 0 to 4 and starts that level number through continueGame and
            // loadLevelResources, with Warrior.HERO_CHEAT on. Pound, star, 3 gives lastLevel 2, so
            // level 3 is loaded. Any other key in the main menu resets the sequence and clears
            // HERO_CHEAT.
            if (cheat == 0 && keyCode == Canvas.KEY_POUND) {
                cheat++;
            } else if (cheat == 1 && keyCode == Canvas.KEY_STAR) {
                cheat++;
            } else if (cheat == 2 && (keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM2 || keyCode == Canvas.KEY_NUM3 || keyCode == Canvas.KEY_NUM4 || keyCode == Canvas.KEY_NUM5)) {
                lastLevel = keyCode - Canvas.KEY_NUM1;
                continueGame();
                loadLevelResources();
                setGameState(SHOW_LEVEL_TXT);
                Warrior.HERO_CHEAT = true;
                cheat = 0;
                return;
            } else {
                Warrior.HERO_CHEAT = false;
                cheat = 0;
            }
        }
        // In the high score state, any key goes back to the main menu.
        if (gameState == HIGH_SCORE) {
            System.out.println("high score state is workign???");
            setGameState(MAIN_MENU);
            return;
        }

        if (gameState == SPLASH1) {
            setGameState(SPLASH2);
            repaint();
            return;
        }
        if (gameState == SPLASH2) {
            setGameState(SPLASH3);
            repaint();
            return;
        }

        // Each press counts down. At zero, the saved state is restored through setGameState, which
        // also resets the commands, and the three lines are cleared.
        if (gameState == CANVAS_DRAW_MESSAGE) {
            menuKeyPressCount--;
            if (menuKeyPressCount <= 0) {
                setGameState(lastGameState);
                topMessage = 0;
                middleMessage = 0;
                bottomMessage = 0;
            }
            return;
        }
        int heroKeyCode = keyCode;
        int action = getGameAction(keyCode);

        // device-specific select key acts as fire
        if (keyCode == -23) {
            action = Canvas.FIRE;
        }

        switch (action) {
            case Canvas.DOWN:
                // The main menu moves through logical indexes 0 to numMainMenuItems with
                // wrap-around. It steps over Continue (0) when there is no save and Load (2) when
                // there are no loadable levels. Without a save, Down from Exit (7) wraps to 0 and
                // moves on to 1.
                if (gameState == MAIN_MENU) {
                    if (currentMenuItem < numMainMenuItems) {
                        currentMenuItem++;
                    } else {
                        currentMenuItem = 0;
                    }
                    if (!canSaveGame() && currentMenuItem == 0) {
                        currentMenuItem++;
                    }
                    if (!sbcFile.hasLoadableLevels() && currentMenuItem == 2) {
                        currentMenuItem++;
                    }
                } else if (gameState == OPTIONS) {
                    if (currentOptionsMenuItem < 3) {
                        currentOptionsMenuItem++;
                    } else {
                        currentOptionsMenuItem = 0;
                    }
                } else if (gameState == GAME_MENU_STATE) {
                    if (currentGameMenuItem < 3) {
                        currentGameMenuItem++;
                    } else {
                        currentGameMenuItem = 0;
                    }
                } else if (gameState == EXIT_CONFIRM
                        || gameState == RESET_CONFIRM
                        || gameState == SAVE_CONFIRM
                        || gameState == QUIT_CONFIRM) {
                    // Confirmations have two rows, NO and YES, and wrap between them.
                    if (currentGameMenuItem < 1) {
                        currentGameMenuItem++;
                    } else {
                        currentGameMenuItem = 0;
                    }
                } else {
                    // In states without a menu, Down becomes the numeric code for the hero.
                    heroKeyCode = Canvas.KEY_NUM8;
                }
                break;

            case Canvas.UP:
                // Up mirrors Down: from 0 it wraps to numMainMenuItems, a hidden Continue also
                // wraps to the end, and a hidden Load steps on to 1.
                if (gameState == MAIN_MENU) {
                    if (currentMenuItem > 0) {
                        currentMenuItem--;
                    } else {
                        currentMenuItem = numMainMenuItems;
                    }
                    if (!canSaveGame() && currentMenuItem == 0) {
                        currentMenuItem = numMainMenuItems;
                    }
                    if (!sbcFile.hasLoadableLevels() && currentMenuItem == 2) {
                        currentMenuItem--;
                    }
                } else if (gameState == OPTIONS) {
                    if (currentOptionsMenuItem > 0) {
                        currentOptionsMenuItem--;
                    } else {
                        currentOptionsMenuItem = 3;
                    }
                } else if (gameState == GAME_MENU_STATE) {
                    if (currentGameMenuItem > 0) {
                        currentGameMenuItem--;
                    } else {
                        currentGameMenuItem = 3;
                    }
                } else if (gameState == EXIT_CONFIRM
                        || gameState == RESET_CONFIRM
                        || gameState == SAVE_CONFIRM
                        || gameState == QUIT_CONFIRM) {
                    if (currentGameMenuItem > 0) {
                        currentGameMenuItem--;
                    } else {
                        currentGameMenuItem = 1;
                    }
                } else {
                    heroKeyCode = Canvas.KEY_NUM2;
                }
                break;

            case Canvas.LEFT:
                // Left and right are translated in every state except the pause menu, but they
                // reach the hero only in PLAY.
                if (gameState != GAME_MENU_STATE) {
                    heroKeyCode = Canvas.KEY_NUM4;
                }
                break;

            case Canvas.RIGHT:
                if (gameState != GAME_MENU_STATE) {
                    heroKeyCode = Canvas.KEY_NUM6;
                }
                break;

            case Canvas.FIRE:
                // Fire attacks in play and selects in menus. After a menu selection, a message
                // screen or the high score state needs one key press to leave.
                if (gameState == PLAY) {
                    heroKeyCode = Canvas.KEY_NUM5;
                } else if (gameState == MAIN_MENU) {
                    selectCurrentMenuItem();
                    if (gameState == HIGH_SCORE) {
                        menuKeyPressCount = 1;
                    }
                } else if (gameState == OPTIONS) {
                    selectCurrentMenuItem();
                    if (gameState == CANVAS_DRAW_MESSAGE) {
                        menuKeyPressCount = 1;
                    }
                } else if (gameState == GAME_MENU_STATE) {
                    selectCurrentMenuItem();
                    if (gameState == CANVAS_DRAW_MESSAGE) {
                        menuKeyPressCount = 1;
                    }
                } else if (gameState == QUIT_CONFIRM) {
                    // YES abandons the level for the main menu. lastLevel and lastLevelScore are
                    // kept, so Continue can restart it when lastLevel is above 0.
                    if (currentGameMenuItem == 0) {
                        setGameState(GAME_MENU_STATE);
                    } else {
                        SoundPlayer.loop(SoundPlayer.SOUND_THEME);
                        setGameState(MAIN_MENU);
                    }
                } else if (gameState == EXIT_CONFIRM) {
                    // YES writes the config and closes the record store when storage is usable,
                    // then stops the loop and asks the MIDlet to end.
                    if (currentGameMenuItem == 0) {
                        setGameState(MAIN_MENU);
                    } else {
                        // Commit items to file if not running blank
                        if (!sbcFile.memoryFull) {
                            SoundPlayer.stop();
                            saveConfig();
                            sbcFile.CloseRecord();
                        }
                        done = true;
                        midlet.killIt();
                        return;
                    }
                } else if (gameState == RESET_CONFIRM) {
                    // The state is set before resetGame, so the message screen it opens returns to
                    // OPTIONS. YES zeroes highScore only in memory; saveConfig on exit or win
                    // writes it.
                    setGameState(OPTIONS);
                    if (currentGameMenuItem == 1) {
                        highScore = 0;
                        resetGame();
                    }
                } else if (gameState == SAVE_CONFIRM) {
                    // Same order as above: the saved-game message returns to the pause menu.
                    setGameState(GAME_MENU_STATE);
                    if (currentGameMenuItem == 1) {
                        saveGame();
                    }
                }
                break;

            default:
                // Do nothing
                break;
        }
        // Menu keys end here. Only gameplay passes the translated code to the hero, and not while
        // a door opens.
        if (gameState == PLAY) {
            if (!isDoorOpening()) {
                heroSprite.keyPressed(heroKeyCode);
            }
        }

    }

    /**
     * add a softkey
     */
    public void addSoftkey(int cmIndex) {
        // Adds the command once; softKeysShown stops a second add.
        if (softKeysShown[cmIndex] == false) {
            addCommand(softKeys[cmIndex]);
            softKeysShown[cmIndex] = true;
        }
    }

    public void removeSoftkey(int index) {
        if (softKeysShown[index] == true) {
            removeCommand(softKeys[index]);
            softKeysShown[index] = false;
        }
    }

    /**
     * Removes every soft key regardless of the shown flags.
     */
    public void removeSoftkey() {
        for (int index = 0; index < softKeysShown.length; index++) {
            removeCommand(softKeys[index]);
            softKeysShown[index] = false;
        }
    }

    /**
     * The checks are independent ifs, each testing the command and sometimes the state. The select
     * branch repeats the FIRE handling of keyPressed, so a change to menu selection must be made
     * in both places.
     */
    public void commandAction(Command command, Displayable screen) {
        // Exit opens the confirmation on NO.
        if (command == exitCommand) {
            System.out.println("testing???? exit command");
            removeCommand(command);
            currentGameMenuItem = 0;
            setGameState(EXIT_CONFIRM);
        }
        //pause command
        if (command == pauseCommand && gameState == PLAY) {
            // Pause is honoured only during play.
            removeCommand(command);
            setGameState(GAME_MENU_STATE);
        }
        // back command
        if (command == backCommand) {
            System.out.println("back command working???");
            setGameState(MAIN_MENU);
            removeCommand(command);
        }
        if (command == selectCommand) {

            System.out.println("testing???? select command");
            if (gameState == MAIN_MENU) {
                selectCurrentMenuItem();
                if (gameState == HIGH_SCORE) {
                    menuKeyPressCount = 1;
                }
            } else if (gameState == OPTIONS) {
                selectCurrentMenuItem();
                if (gameState == CANVAS_DRAW_MESSAGE) {
                    menuKeyPressCount = 1;
                }
            } else if (gameState == GAME_MENU_STATE) {
                selectCurrentMenuItem();
                if (gameState == CANVAS_DRAW_MESSAGE) {
                    menuKeyPressCount = 1;
                }
            } else if (gameState == QUIT_CONFIRM) {
                if (currentGameMenuItem == 0) {
                    setGameState(GAME_MENU_STATE);
                } else {
                    SoundPlayer.loop(SoundPlayer.SOUND_THEME);
                    setGameState(MAIN_MENU);
                }
            } else if (gameState == EXIT_CONFIRM) {
                if (currentGameMenuItem == 0) {
                    setGameState(MAIN_MENU);
                } else {
                    // Commit items to file if not running blank
                    if (!sbcFile.memoryFull) {
                        SoundPlayer.stop();
                        saveConfig();
                        sbcFile.CloseRecord();
                    }
                    done = true;
                    midlet.killIt();
                    return;
                }
            } else if (gameState == RESET_CONFIRM) {
                setGameState(OPTIONS);
                if (currentGameMenuItem == 1) {
                    highScore = 0;
                    resetGame();
                }
            } else if (gameState == SAVE_CONFIRM) {
                setGameState(GAME_MENU_STATE);
                if (currentGameMenuItem == 1) {
                    saveGame();
                }
            }
        }
    }

    /*
     * ****** HELPER METHODS *********
     */
    /**
     *
     * These are all helper methods to make calling code (currently in the
     * drawScreen, and update loop space much more readable)
     *
     */
    public void continueGame() {
        // Rewinds to the checkpoint recorded by loadLevelReset. level becomes the value it had
        // when the current level was loaded, so the next loadLevelResources reloads that level,
        // and the score becomes what it was then.
        level = lastLevel;
        resetBoss();
        totalPoints = lastLevelScore;
    }

    /**
     * A null config gives the defaults, and a stored difficulty outside 0 to 2 is treated as
     * MEDIUM. hesitation and the difficulty label are set from the result.
     */
    public void loadConfig() {
        ConfigSettings cs = sbcFile.loadConfig();
        soundStr = (SoundPlayer.enabled ? "Sound: On" : "Sound: Off");
        difficultyStr = Str.getStatusMessage(DIFFICULTY_STR) + " ";
        if (cs == null) {
            highScore = 0;
            difficulty = DIFFICULTY_MEDIUM;
            hesitation = MEDIUM_HESITATION;
            difficultyStr += Str.getStatusMessage(MEDIUM_STR);
            System.out.println("cs is null   ");
        } else {
            highScore = cs.highScore;
            difficulty = cs.difficulty;
            switch (difficulty) {
                case DIFFICULTY_EASY:
                    hesitation = EASY_HESITATION;
                    difficultyStr += Str.getStatusMessage(EASY_STR);
                    break;
                case DIFFICULTY_MEDIUM:
                    hesitation = MEDIUM_HESITATION;
                    difficultyStr += Str.getStatusMessage(MEDIUM_STR);
                    break;
                case DIFFICULTY_HARD:
                    hesitation = HARD_HESITATION;
                    difficultyStr += Str.getStatusMessage(HARD_STR);
                    break;
                default:
                    difficulty = DIFFICULTY_MEDIUM;
                    hesitation = MEDIUM_HESITATION;
                    difficultyStr += Str.getStatusMessage(MEDIUM_STR);
            }
        }
    }

    /**
     * Writes only the high score and difficulty; level progress goes through saveGame.
     */
    public void saveConfig() {
        sbcFile.saveConfig(highScore, difficulty);
    }

    /**
     * A missing save starts from level 1 with no score. continueGame then copies lastLevel and
     * lastLevelScore into the live game.
     */
    public void loadGame() {
        GameInfo gi = sbcFile.loadGame();
        if (gi == null) {
            lastLevelScore = 0;
            lastLevel = 0;
        } else {
            lastLevelScore = gi.lastLevelScore;
            lastLevel = gi.lastLevel;
        }
        continueGame();
    }

    /**
     * Saves the checkpoint, not the live position: lastLevel and lastLevelScore as of the start of
     * the current level. The message screen opens before the write, and the result of the write is
     * kept in success.
     */
    public void saveGame() {
        if (!sbcFile.memoryFull) {
            hideSelectMenu();
            canvasDrawMessage(0, GAME_SAVED_STR, KEYPRESS_STR);
            // Try to save the game and let user know what happened
            success = sbcFile.saveGame(lastLevelScore, lastLevel);
        } else {
            hideSelectMenu();
            canvasDrawMessage(0, Memory_Full, KEYPRESS_STR);
        }
    }

    /**
     * Only shows the cleared message; the caller zeroes highScore.
     */
    public void resetGame() {
        hideSelectMenu();
        canvasDrawMessage(0, SCORE_CLEARED_STR, Press_Select_Key);
    }

    /**
     * Converts tile coordinates to pixels, with the hero's feet on the top edge of row tileY. With
     * 16-pixel tiles, (3, 9) puts x at 48 and y at 144 minus WARRIOR_HEIGHT. lastSpawnPoint
     * restarts from the start column.
     */
    public void setStartPoint(int tileX, int tileY) {
        heroSprite.setPosition(tileX * TileMap.TILE_WIDTH, tileY * TileMap.TILE_HEIGHT - Warrior.WARRIOR_HEIGHT);
        lastSpawnPoint = tileX;
    }

    /**
     * Loads maps, boss image, ground row, spawn table and weapon set-up for one level. LEVEL_0
     * matches no case, so that call only refreshes the hero type.
     */
    public void canvasLoadResources(int level) {
        switch (level) {
            case LEVEL_1:
                setBossImageType(IMAGE_GNINJA);
                foregroundMap.loadMap("lvl1_foreground.MAP", (short) TileMap.TILE_WIDTH, (short) TileMap.TILE_HEIGHT);
                backgroundMap.loadMap("lvl1_background.MAP", (short) TileMap.TILE_WIDTH, (short) TileMap.TILE_HEIGHT);
                groundLevel = 9;
                setVillains(LEVEL_1);
                // Level 1 sets its start point here, and loadLevelResources sets the same point
                // again.
                setStartPoint(3, 9);
                break;
            case LEVEL_2:
                setBossImageType(IMAGE_CAPTAIN);
                foregroundMap.loadMap("lvl2_foreground.MAP", (short) TileMap.TILE_WIDTH, (short) TileMap.TILE_HEIGHT);
                backgroundMap.loadMap("lvl2_background.MAP", (short) TileMap.TILE_WIDTH, (short) TileMap.TILE_HEIGHT);
                groundLevel = 9;
                heroSprite.setType(IMAGE_HERO, difficulty, level);
                setVillains(LEVEL_2);
                break;
            case LEVEL_3:
                setBossImageType(IMAGE_LGUARDIAN);
                foregroundMap.loadMap("lvl3_foreground.MAP", (short) TileMap.TILE_WIDTH, (short) TileMap.TILE_HEIGHT);
                backgroundMap.loadMap("lvl3_background.MAP", (short) TileMap.TILE_WIDTH, (short) TileMap.TILE_HEIGHT);
                groundLevel = 9;
                // The level 3 sword, two stacked tiles at column 111, is placed on medium only.
                if (difficulty > DIFFICULTY_EASY && difficulty < DIFFICULTY_HARD) {
                    // place the sword
                    foregroundMap.setTileFlag(111 * TileMap.TILE_WIDTH,
                            8 * TileMap.TILE_HEIGHT,
                            0,
                            0,
                            TileMap.TILE_HAS_SWORD_BOTTOM);
                    foregroundMap.setTileFlag(111 * TileMap.TILE_WIDTH,
                            7 * TileMap.TILE_HEIGHT,
                            0,
                            0,
                            TileMap.TILE_HAS_SWORD_TOP);
                }
                heroSprite.setType(IMAGE_HERO, difficulty, level);
                setVillains(LEVEL_3);
                break;
            case LEVEL_4:
                setBossImageType(IMAGE_CAPTAIN);
                foregroundMap.loadMap("lvl4_foreground.MAP", (short) TileMap.TILE_WIDTH, (short) TileMap.TILE_HEIGHT);
                backgroundMap.loadMap("lvl4_background.MAP", (short) TileMap.TILE_WIDTH, (short) TileMap.TILE_HEIGHT);
                // Level 4 uses row 55 as ground. Below hard, the hero starts it with the long
                // sword.
                groundLevel = 55;
                if (difficulty < DIFFICULTY_HARD) {
                    heroSprite.setWeaponType(Warrior.LONG_SWORD_IMG_INDEX);
                }
                heroSprite.setType(IMAGE_HERO, difficulty, level);
                setVillains(LEVEL_4);
                break;
            case LEVEL_5:
                setBossImageType(IMAGE_GUARDIAN);
                foregroundMap.loadMap("lvl5_foreground.MAP", (short) TileMap.TILE_WIDTH, (short) TileMap.TILE_HEIGHT);
                backgroundMap.loadMap("lvl5_background.MAP", (short) TileMap.TILE_WIDTH, (short) TileMap.TILE_HEIGHT);
                groundLevel = 9;
                // On hard, the level 5 sword must be picked up at column 19; on other settings the
                // hero is handed it.
                if (difficulty == DIFFICULTY_HARD) {
                    // place the sword
                    foregroundMap.setTileFlag(19 * TileMap.TILE_WIDTH,
                            9 * TileMap.TILE_HEIGHT,
                            0,
                            0,
                            TileMap.TILE_HAS_SWORD_BOTTOM);
                    foregroundMap.setTileFlag(19 * TileMap.TILE_WIDTH,
                            8 * TileMap.TILE_HEIGHT,
                            0,
                            0,
                            TileMap.TILE_HAS_SWORD_TOP);
                } else {
                    heroSprite.setWeaponType(Warrior.LONG_SWORD_IMG_INDEX);
                }
                hawkCount = MAX_HAWKS_PER_LEVEL; // so it doesn't reappear
                heroSprite.setType(IMAGE_HERO, difficulty, level);
                setVillains(LEVEL_5);
                break;
            default:
                break;
        }
        /**
         * ** load heroSprite ***
         */
        heroSprite.setType(IMAGE_HERO, difficulty, level);
    }

    /**
     * Empties both villain slots and releases both maps before the next level loads.
     */
    public void canvasCleanup() {
        for (int i = 0; i < MAX_VILLAINS; i++) {
            villainList[i].clearWarrior();
        }
        foregroundMap.releaseMap();
        backgroundMap.releaseMap();
    }

    /**
     * Places the viewport for the hero's position, and moves fightMode along the boss sequence as
     * the camera settles.
     */
    public void canvasSetViewport() {

        int VIEWPORT_SHIFT = 5;

        int mapWidth = foregroundMap.mapWidth;
        int mapHeight = foregroundMap.mapHeight;

        // Positions are narrowed to short, so map pixel coordinates must stay below 32768.
        tempPoint.x = (short) heroSprite.x;
        tempPoint.y = (short) heroSprite.y;

        // Near the left map edge the view sits at 0 and cannot pan. So an encounter becomes combat
        // at once, and a finished fight ends at once.
        if (tempPoint.x <= heroVpXOffset) {
            viewX = 0;
            if (fightMode == BOSS_ENCOUNTER) {
                setFightMode(BOSS_COMBAT);
            } else if (fightMode == BOSS_DEFEATED) {
                setFightMode(NORMAL);
            }
        } else if (tempPoint.x - heroVpXOffset >= mapWidth * TileMap.TILE_WIDTH - screenWidth) {
            // Near the right edge the view is clamped to the last full screen of the map, with the
            // same mode changes as at the left edge.
            viewX = mapWidth * TileMap.TILE_WIDTH - screenWidth;
            if (fightMode == BOSS_ENCOUNTER) {
                setFightMode(BOSS_COMBAT);
            } else if (fightMode == BOSS_DEFEATED) {
                setFightMode(NORMAL);
            }
        } else {
            // NORMAL keeps the hero centred: hero x 300 with an offset of 76 gives viewX 224.
            if (fightMode == NORMAL) {
                viewX = tempPoint.x - heroVpXOffset;
            } else if (fightMode == BOSS_ENCOUNTER) {
                // BOSS_ENCOUNTER pans 5 pixels per call toward the boss's side while the pan
                // conditions hold. It switches to combat at a map edge or when the conditions no
                // longer hold.
                if (Math.abs(viewX - tempPoint.x) >= VIEWPORT_SHIFT && boss.x >= heroSprite.x) {
                    if (viewX + screenWidth + VIEWPORT_SHIFT >= mapWidth * TileMap.TILE_WIDTH) {
                        viewX = mapWidth * TileMap.TILE_WIDTH - screenWidth;
                        setFightMode(BOSS_COMBAT);
                    } else {
                        viewX += VIEWPORT_SHIFT;
                    }
                } else if (Math.abs(viewX + screenWidth - (tempPoint.x + heroSprite.frameWidth)) >= VIEWPORT_SHIFT && boss.x < heroSprite.x) {
                    if (viewX - VIEWPORT_SHIFT <= 0) {
                        viewX = 0;
                        setFightMode(BOSS_COMBAT);
                    } else {
                        viewX -= VIEWPORT_SHIFT;
                    }
                } else {
                    setFightMode(BOSS_COMBAT);
                }
            } else if (fightMode == BOSS_DEFEATED) {
                // BOSS_DEFEATED pans back 5 pixels per call toward the centred position. It
                // returns to NORMAL once within 5 pixels of it or at a map edge.
                if (Math.abs((viewX - tempPoint.x + heroVpXOffset)) < VIEWPORT_SHIFT) {
                    setFightMode(NORMAL);
                } else if ((viewX + heroVpXOffset) < tempPoint.x) {
                    if (viewX + screenWidth + VIEWPORT_SHIFT >= mapWidth * TileMap.TILE_WIDTH) {
                        viewX = mapWidth * TileMap.TILE_WIDTH - screenWidth;
                        setFightMode(NORMAL);
                    } else {
                        viewX += VIEWPORT_SHIFT;
                    }
                } else if ((viewX + heroVpXOffset) > tempPoint.x) {
                    if (viewX - VIEWPORT_SHIFT <= 0) {
                        viewX = 0;
                        setFightMode(NORMAL);
                    } else {
                        viewX -= VIEWPORT_SHIFT;
                    }
                }
            }
        }

        // Vertically, the view follows the hero centred and clamped to the map. The bottom test
        // comes first, so a map shorter than the screen is pinned to 0.
        if (tempPoint.y - heroVpYOffset >= mapHeight * TileMap.TILE_HEIGHT - screenHeight) {
            viewY = mapHeight * TileMap.TILE_HEIGHT - screenHeight;
            if (viewY < 0) {
                viewY = 0;
            }
        } else if (tempPoint.y <= heroVpYOffset) {
            viewY = 0;
        } else {
            viewY = tempPoint.y - heroVpYOffset;
        }
    }

    /**
     * Draws back to front: map, hero, villains, status bar, then the hawk. The hawk's animation
     * frame is advanced here, once per drawn frame.
     */
    public void canvasDrawScreen(Graphics g) {
        // Render scrolling map at the given viewport coordinates.
        tilesDrawMap(g, viewX, viewY);

        // draw hero and villains
        heroSprite.draw(g, heroSprite.x - viewX + 0, heroSprite.y - viewY + 0);
        for (int i = 0; i < MAX_VILLAINS; i++) {
            Warrior villain = villainList[i].warrior;
            if (villain != null) {
                villain.draw(g, villain.x - viewX + 0, villain.y - viewY + 0);
            }
        }
        canvasDrawStatusBar(g);
        if (bird.exists) {
            if (bird.velocity.x < 0) {
                bird.draw(g, bird.image.x - viewX + 0, bird.image.y - viewY + 0);
            } else {
                bird.draw(g, bird.image.x - viewX + 0, bird.image.y - viewY + 0);
            }
            bird.currentFrame = (bird.currentFrame + 1) % Hawk.HAWK_NUM_FRAMES;
        }
    }

    /**
     * Resets the clip first, because drawTiles leaves it on the last tile drawn.
     */
    public void canvasDrawStatusBar(Graphics g) {
        int statusX = (screenWidth >> 1);
        int statusY = 0;
        int hearts = heroSprite.getHealth();
        Font f = g.getFont();
        int fontHeight = f.getHeight();
        g.setClip(0, 0, screenWidth, screenHeight);
        // draw our health bar
        g.setColor(0xFF0000);
        // Hero health bar from the left, 4 pixels per point, so 5 points draw 20 pixels. The boss
        // bar grows leftwards from the right edge.
        g.fillRect(0, 2, hearts * 4, 4);
        // draw boss health if applicable
        if (boss != null) {
            hearts = boss.getHealth();
            g.fillRect(screenWidth - (hearts * 4), 2, hearts * 4, 4);
        }
        // draw status line
        g.setColor(0xFFFFFF);
        // A black box the width of the text sits behind the status line so it stays readable over
        // the map.
        if (statusMessage != 0) {
            switch (statusLoc) {
                case STATUS_TOP:
                    statusY = fontHeight + 2;
                    break;
                case STATUS_BOTTOM:
                    statusY = screenHeight - fontHeight;
                    break;
                case STATUS_MIDDLE:
                    statusY = canvasMidpointY;
                    break;
                default:
                    break;
            }
            g.setColor(0x0);
            String statusMsgStr = getStatusMessage();
            int statusWidth = f.stringWidth(statusMsgStr);
            g.fillRect(canvasMidpointX - (statusWidth >> 1), statusY, statusWidth, fontHeight);
            g.setColor(0xFFFFFF);
            g.drawString(
                    statusMsgStr,
                    statusX,
                    statusY,
                    Graphics.HCENTER | Graphics.TOP);
        }

        g.setColor(0xFFFFFF);
        // Score drawn at the top centre on every frame.
        g.drawString(totalPoints + "", statusX, 1, Graphics.HCENTER | Graphics.TOP);

    }

    /**
     * Moves the warrior by the given offset, keeping him inside the map and
     * out of solid tiles, and picks up any item under the hero.
     *
     * @return true if the warrior was asked to move
     */
    public boolean canvasMoveWarrior(int nX, int nY, Warrior warrior) {
        // Target position before any correction. lowBnd and rtBnd, the bottom and right edges, are
        // taken from it.
        int nNewX = warrior.x + nX;
        int nNewY = warrior.y + nY;
        final int lowBnd = nNewY + warrior.getHeight();
        final int rtBnd = nNewX + warrior.frameWidth;
        final int mapWidth = foregroundMap.mapWidth;
        final int mapHeight = foregroundMap.mapHeight;
        int nIndex = 0;
        /*
         * Check if we are outside of the viewport based on fight mode.
         */
        if ((fightMode == BOSS_COMBAT) && (nNewX < viewX)) {
            // Horizontal corrections take the first rule that applies. During boss combat the
            // warrior is kept on screen; otherwise it is kept inside the map. Only when no clamp
            // applies is the target tile tested. Clamping does not change nX.
            nNewX = viewX;
        } else if ((fightMode == BOSS_COMBAT)
                && ((nNewX + warrior.frameWidth) > (viewX + screenWidth))) {
            nNewX = viewX + screenWidth - warrior.frameWidth - 10;
        } else if (nNewX < 0) {
            nNewX = 0;
        } else if (rtBnd > (mapWidth * TileMap.TILE_WIDTH)) {
            nNewX = mapWidth * TileMap.TILE_WIDTH - warrior.frameWidth - 10;
        } else {
            // A solid target snaps the warrior, by its hot spot, against the edge of the tile it
            // ran into. nX becomes the distance really moved, so a blocked move can report no
            // motion.
            if (isTileAccessible(nNewX, warrior.y, warrior.getHotX(), warrior.getHotY() - 1) == true) {
            } else {
                if (nX > 0) {
                    nNewX = foregroundMap.getTileEndPointX(warrior.x, warrior.y, warrior.getHotX());
                    nNewX -= warrior.getHotX();
                } else {
                    nNewX = foregroundMap.getTileStartPointX(warrior.x, warrior.y, warrior.getHotX());
                    nNewX -= warrior.getHotX();
                }
                // Reset x speed
                nX = nNewX - warrior.x;
            }
        }

        /*
         * Check vertical bounds, ladders and solid tiles.
         */
        if (lowBnd > (mapHeight * TileMap.TILE_HEIGHT)) {
            // Dropping past the map bottom costs 12 health and sets the warrior on the bottom
            // edge.
            warrior.hurtWarrior(12);
            nNewY = mapHeight * TileMap.TILE_HEIGHT - warrior.getHeight();
        } else if (nNewY < 0) {
            nNewY = 0;
        } else if (warrior.currentState == Warrior.CS_CLIMB) {
            // While climbing, x is held and the solid-tile test is skipped. Tile indexes 25 and
            // 26, combined with the climb direction, snap y against the tile edge.
            nIndex = foregroundMap.getTileIndex(nNewX, nNewY, warrior.getHotX(), warrior.getHotY() - 1);
            nNewX = warrior.x;
            // If ladder , reset y speed (only if working in same direction as ladder
            if (warrior.climbStatus == Warrior.CLIMB_UP && nIndex == 25) {
                nNewY = foregroundMap.getTileEndPointY(nNewX, nNewY, warrior.getHotY() - 1);
                nNewY = nNewY - warrior.getHotY();
            } else if (warrior.climbStatus == Warrior.CLIMB_DOWN && nIndex == 26) {
                nNewY = foregroundMap.getTileEndPointY(nNewX, nNewY, warrior.getHotY() - 1);
                nNewY = nNewY - warrior.getHotY() - TileMap.TILE_HEIGHT / 2;
            }
        } else if (isTileAccessible(nNewX, nNewY, warrior.getHotX(), warrior.getHotY() - 1) == true) {
        } else {
            // A solid tile in the vertical path snaps the warrior to its edge, below when falling
            // and above when rising. nY becomes the real change.
            if (nY > 0) {
                nNewY = foregroundMap.getTileEndPointY(nNewX, warrior.y, warrior.getHotY() - 1);
                nNewY -= warrior.getHotY();
            } else {
                nNewY = foregroundMap.getTileStartPointY(nNewX, warrior.y, warrior.getHotY() - 1);
                nNewY -= warrior.getHotY();
            }
            // Reset y speed
            nY = nNewY - warrior.y;
        }

        /*
         * Check if we are over a tile that needs to be auto-handled
         */
        nIndex = foregroundMap.getTileIndex(nNewX, nNewY, warrior.getHotX(), warrior.getHotY() - 1);
        // Pickups and doors apply only to the hero, tested at its hot spot after the move.
        if (warrior.type == IMAGE_HERO) {
            // door tiles: 22 is the left half, 23 the right half
            switch (nIndex) {
                case TileMap.TILE_CLOSED_DOOR_LEFT:
                    int nextIndex = foregroundMap.getTileIndex(nNewX + TileMap.TILE_WIDTH, nNewY, warrior.getHotX(), warrior.getHotY() - 1);
                    // A door opens only when the other half lies in the adjacent tile, the hero is
                    // standing and no boss fight is under way. Any other tile withdraws the
                    // option.
                    if (nextIndex == TileMap.TILE_CLOSED_DOOR_RIGHT && warrior.currentState == Warrior.CS_STAND && fightMode == NORMAL) {
                        warrior.setOpenDoor(true);
                    } else {
                        warrior.setOpenDoor(false);
                    }
                    break;
                case TileMap.TILE_CLOSED_DOOR_RIGHT:
                    nextIndex = foregroundMap.getTileIndex(nNewX - TileMap.TILE_WIDTH, nNewY, warrior.getHotX(), warrior.getHotY() - 1);
                    if (nextIndex == TileMap.TILE_CLOSED_DOOR_LEFT && warrior.currentState == Warrior.CS_STAND && fightMode == NORMAL) {
                        warrior.setOpenDoor(true);
                    } else {
                        warrior.setOpenDoor(false);
                    }
                    break;

                default:
                    warrior.setOpenDoor(false);
                    break;
            }
            int flags = foregroundMap.getTileFlags(nNewX, nNewY, warrior.getHotX(), warrior.getHotY() - 1);
            // Flags are matched as whole values. Each health pickup has two flags that
            // tilesDrawMap swaps for animation, so both are cleared whichever phase the hero
            // meets. Boss pickups give 2 health; normal ones give 1.
            switch (flags) {

                case TileMap.TILE_HAS_BOSS_BIG_STAR:
                    // Clear both frames of the large health item
                    foregroundMap.clrTileFlag(nNewX, nNewY, warrior.getHotX(), warrior.getHotY() - 1, TileMap.TILE_HAS_BOSS_BIG_STAR);
                    foregroundMap.clrTileFlag(nNewX, nNewY, warrior.getHotX(), warrior.getHotY() - 1, TileMap.TILE_HAS_BOSS_SMALL_STAR);
                    warrior.increaseHealth(2);
                    break;

                case TileMap.TILE_HAS_BOSS_SMALL_STAR:
                    // Clear large health item
                    foregroundMap.clrTileFlag(nNewX, nNewY, warrior.getHotX(), warrior.getHotY() - 1, TileMap.TILE_HAS_BOSS_SMALL_STAR);
                    warrior.increaseHealth(2);
                    break;

                case TileMap.TILE_HAS_BIG_STAR:
                    // Clear small health item, then fall through
                    foregroundMap.clrTileFlag(nNewX, nNewY, warrior.getHotX(), warrior.getHotY() - 1, TileMap.TILE_HAS_BIG_STAR);
                case TileMap.TILE_HAS_SMALL_STAR:
                    foregroundMap.clrTileFlag(nNewX, nNewY, warrior.getHotX(), warrior.getHotY() - 1, TileMap.TILE_HAS_SMALL_STAR);
                    warrior.increaseHealth(1);
                    break;
                // Either sword half clears both halves, grants the long sword and removes the
                // sword prompt from the status line.
                case TileMap.TILE_HAS_SWORD_BOTTOM:
                    // Clear sword
                    foregroundMap.clrTileFlag(nNewX, nNewY, warrior.getHotX(), warrior.getHotY() - 1, TileMap.TILE_HAS_SWORD_BOTTOM);
                    // Clear item above
                    foregroundMap.clrTileFlag(nNewX, nNewY, warrior.getHotX(), warrior.getHotY() - 1 - TileMap.TILE_HEIGHT, TileMap.TILE_HAS_SWORD_TOP);
                    // Update inventory
                    warrior.setWeaponType(Warrior.LONG_SWORD_IMG_INDEX);
                    // Clear status str
                    clearStatusMessage();
                    break;

                case TileMap.TILE_HAS_SWORD_TOP:
                    // Clear sword below
                    foregroundMap.clrTileFlag(nNewX, nNewY, warrior.getHotX(), warrior.getHotY() - 1 + TileMap.TILE_HEIGHT, TileMap.TILE_HAS_SWORD_BOTTOM);
                    // Clear this item
                    foregroundMap.clrTileFlag(nNewX, nNewY, warrior.getHotX(), warrior.getHotY() - 1, TileMap.TILE_HAS_SWORD_TOP);
                    // Update inventory
                    warrior.setWeaponType(Warrior.LONG_SWORD_IMG_INDEX);
                    // Clear status str
                    clearStatusMessage();
                    break;
                default:
                    break;
            }
        }
        // Adjust position based on final X/Y values
        warrior.setPosition(nNewX, nNewY);
        // Returns false when neither offset changed after snapping. Map-edge clamps leave the
        // offsets as requested.
        if (nX == 0 && nY == 0) {
            return false;
        }
        return true;
    }

    /**
     * One simulation tick: gravity, hero move, villain attacks and AI, the hawk, boss death,
     * spawning and fight-mode updates. During the encounter and defeat pans, only the camera
     * moves.
     */
    public void canvasUpdateSprites(Graphics g) {
        loopCounter++;
        // Warrior gravity
        tempPoint = heroSprite.getVelocity();
        // Gravity adds 4 to the vertical velocity each tick, before moving.
        tempPoint.y += GRAVITY_CONSTANT;
        // move hero
        if (fightMode != BOSS_ENCOUNTER && fightMode != BOSS_DEFEATED) {
            // The view follows only when the hero actually moved.
            if (canvasMoveWarrior(tempPoint.x, tempPoint.y, heroSprite)) {
                canvasSetViewport();
            }
            int i = 0;
            // move villains
            for (i = 0; i < MAX_VILLAINS; i++) {
                Warrior villain = villainList[i].warrior;
                if (villain != null) {
                    // The hero's attack is tested against each living villain, and points are
                    // awarded in the tick the villain dies.
                    if (heroSprite.isAttacking() && !villain.isDead()) {
                        if (warriorAttack(heroSprite, villain)) {
                            if (villain.isDead()) {
                                totalPoints += villain.getPoints();
                            }
                        }
                    }
                    // handleVillain returns false for villains that are hidden, relocated or
                    // frozen; only the others are moved.
                    if (handleVillain(villainList[i])) {
                        tempPoint = villain.getVelocity();
                        tempPoint.y += GRAVITY_CONSTANT;
                        canvasMoveWarrior(tempPoint.x, tempPoint.y, villain);
                    }
                }
            }
            // hawk
            checkHawk();
            // Hawk: a hero attack box overlapping it, edges included, scores HAWK_PTS and removes
            // it. Otherwise it flies on, and touching the hero costs 1 health and removes it.
            if (bird.exists) {
                // hero hits the hawk
                if (heroSprite.isAttacking()) {
                    Rect attack = heroSprite.getAttackPath();
                    if (attack.x <= bird.image.x + bird.image.dx
                            && attack.x + attack.dx >= bird.image.x
                            && attack.y <= bird.image.y + bird.image.dy
                            && attack.y + attack.dy >= bird.image.y) {
                        totalPoints += HAWK_PTS;
                        bird.exists = false;
                        bird.image.x = 0;
                        bird.image.y = 0;
                        hurtBird = 3;
                    }
                }
                if (bird.exists) {
                    bird.image.x = bird.image.x + bird.velocity.x;
                    bird.image.y = bird.image.y + bird.velocity.y;
                    if (bird.image.x <= heroSprite.x + heroSprite.getFrameWidth()
                            && bird.image.x + bird.image.dx >= heroSprite.x
                            && bird.image.y <= heroSprite.y + heroSprite.getHeight()
                            && bird.image.y + bird.image.dy >= heroSprite.y) {
                        heroSprite.hurtWarrior(1);
                        bird.exists = false;
                        bird.image.x = 0;
                        bird.image.y = 0;
                    } else if ((bird.velocity.x < 0 && bird.image.x < viewX)
                            || (bird.velocity.x > 0 && bird.image.x > viewX + screenWidth)) {
                        // When the hawk leaves the screen in its flight direction, it turns round
                        // at the hero's current height.
                        bird.velocity.x = (short) (bird.velocity.x * -1);
                        bird.image.y = heroSprite.y;
                    }
                    // If the view has moved so far that the hawk is more than a screen behind or
                    // two screens ahead, it is moved to an edge of the view and turned round.
                    if (viewX - bird.image.x > screenWidth) {
                        bird.image.x = viewX + screenWidth;
                        bird.velocity.x = (short) (bird.velocity.x * -1);

                    } else if (bird.image.x - viewX > 2 * screenWidth) {
                        bird.velocity.x = (short) (bird.velocity.x * -1);
                        bird.image.x = viewX - bird.image.dx;
                    }
                }
            }
            // A dead boss is cleared, and spawning restarts from the hero's column.
            if (boss != null && boss.isDead()) {
                boss = null;
                lastSpawnPoint = (heroSprite.x + heroSprite.getHotX()) / TileMap.TILE_WIDTH;
            }
            // handle spawning time now
            handleSpawning();
            updateFightMode();

        } else {
            canvasSetViewport();
        }
    }

    /**
     * An encounter starts when a living boss is less than a screen width minus the hero's width
     * away horizontally, and within one warrior height vertically. A 176-pixel screen and a
     * 24-pixel frame give 152 pixels. The hero's canOpenDoor flag is cleared at the same time.
     */
    public void updateFightMode() {
        if (boss != null && !boss.isDead()) {
            if (fightMode == NORMAL) {
                if (Math.abs(heroSprite.x - boss.x) <= screenWidth - heroSprite.frameWidth
                        && Math.abs(heroSprite.y - boss.y) <= Warrior.WARRIOR_HEIGHT) {
                    setFightMode(BOSS_ENCOUNTER);
                    heroSprite.canOpenDoor = false;

                }
            } else if (fightMode == BOSS_COMBAT) {
                // Combat falls back to NORMAL if the boss leaves the view horizontally.
                if (boss.x < viewX
                        || boss.x > viewX + screenWidth) {
                    setFightMode(NORMAL);
                }
            }
        } else if (boss == null && fightMode == BOSS_COMBAT) {
            // A boss cleared during combat starts the defeat pan.
            setFightMode(BOSS_DEFEATED);
        }
    }

    /**
     * Tile strips lay tiles side by side. Clipping to one cell and shifting the strip left by
     * index tile widths shows that tile. With 16-pixel tiles, index 3 draws the strip 48 pixels
     * left of x.
     */
    public void drawTiles(Graphics g, Image img, int bgIndex, int x, int y) {
        g.setClip(x, y, TileMap.TILE_WIDTH, TileMap.TILE_HEIGHT);
        g.drawImage(img, x - (bgIndex * TileMap.TILE_WIDTH), y, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Draws the map column by column from view pixel (nX, nY). Only the first column and row are
     * partial: offX and offY are pixel offsets into the first tile and are set to 0 after it. With
     * 16-pixel tiles and nX 37, drawing starts at tile column 2, placed at x -5.
     */
    public void tilesDrawMap(Graphics g, int nX, int nY) {
        // Get tile position.
        int tileX = nX / TileMap.TILE_WIDTH;
        int offX = nX % TileMap.TILE_WIDTH;
        // Get screen params.
        int xDim = screenWidth;
        // Draw horizontal.
        for (int xDest = 0; xDest < xDim;) {
            // Get tile position.	
            int tileY = (nY / TileMap.TILE_HEIGHT);
            int offY = nY % TileMap.TILE_HEIGHT;
            //Get screen params.      
            int yDim = screenHeight;
            // Draw vertical.
            for (int yDest = 0; yDest < yDim;) {
                int nIndex, flags, bgIndex;
                // Rows beyond either map end the column.
                if (tileY >= foregroundMap.mapHeight || tileY >= backgroundMap.mapHeight) {
                    break;
                }
                nIndex = foregroundMap.getTileIndex(tileX, tileY);
                // Tiles 1..21 are unpassable, 22 and up are passable
                if (nIndex <= 127 && nIndex != 0) {
                    if (nIndex != 0) {
                        if (nIndex <= TileMap.TILE_UNPASSABLE_LAST) {
                            nIndex--;
                            drawTiles(g, unpassableTileImage, nIndex, xDest + 0 - offX, yDest + 0);
                        } else {
                            nIndex -= TileMap.TILE_PASSABLE_SPECIAL_FIRST;
                            drawTiles(g, passableTileImage, nIndex, xDest + 0 - offX, yDest + 0);
                        }
                    }
                } else {
                    // empty or overlay tile: draw the background first
                    bgIndex = backgroundMap.getTileIndex(tileX, tileY);
                    if (bgIndex != 0) {
                        if (bgIndex <= TileMap.TILE_UNPASSABLE_LAST) {
                            bgIndex--;
                            drawTiles(g, unpassableTileImage, bgIndex, xDest + 0 - offX, yDest + 0);
                        } else {
                            bgIndex -= TileMap.TILE_PASSABLE_SPECIAL_FIRST;
                            drawTiles(g, passableTileImage, bgIndex, xDest + 0 - offX, yDest + 0);
                        }
                    }
                    nIndex &= 0x7f;
                    if (nIndex != 0) {
                        if (nIndex <= TileMap.TILE_UNPASSABLE_LAST) {
                            nIndex--;
                            TileMap.drawTile(g,
                                    xDest + 0,
                                    yDest + 0,
                                    (TileMap.TILE_WIDTH - offX),
                                    (TileMap.TILE_HEIGHT - offY),
                                    unpassableTileImage,
                                    (nIndex * TileMap.TILE_WIDTH) + offX,
                                    offY);
                        } else {
                            nIndex -= TileMap.TILE_PASSABLE_SPECIAL_FIRST;
                            TileMap.drawTile(g,
                                    xDest + 0,
                                    yDest + 0,
                                    (TileMap.TILE_WIDTH - offX),
                                    (TileMap.TILE_HEIGHT - offY),
                                    passableTileImage,
                                    (nIndex * TileMap.TILE_WIDTH) + offX,
                                    offY);
                        }
                    }
                }

                // Item flags are drawn over the tile. Star pickups swap between their two flags
                // whenever loopCounter plus the column is a multiple of 3. So the animation is
                // staggered by column, and the flag state itself changes during drawing.
                flags = foregroundMap.getTileFlags(tileX, tileY);
                switch (flags) {
                    case TileMap.TILE_HAS_BOSS_BIG_STAR:
                        // large health item, animated between flags 1 and 2
                        if ((loopCounter + tileX) % 3 == 0) {
                            foregroundMap.clrTileFlag(tileX * TileMap.TILE_WIDTH, tileY * TileMap.TILE_HEIGHT, 0, 0, TileMap.TILE_HAS_BOSS_BIG_STAR);
                            foregroundMap.setTileFlag(tileX * TileMap.TILE_WIDTH, tileY * TileMap.TILE_HEIGHT, 0, 0, TileMap.TILE_HAS_BOSS_SMALL_STAR);
                        }
                        TileMap.drawTile(g,
                                xDest + 0,
                                yDest + 0,
                                (TileMap.TILE_WIDTH - offX),
                                (TileMap.TILE_HEIGHT - offY),
                                passableTileImage,
                                (TileMap.TILE_BIG_STAR * TileMap.TILE_WIDTH) + offX,
                                offY);
                        break;

                    case TileMap.TILE_HAS_BOSS_SMALL_STAR:
                        if ((loopCounter + tileX) % 3 == 0) {
                            foregroundMap.clrTileFlag(tileX * TileMap.TILE_WIDTH, tileY * TileMap.TILE_HEIGHT, 0, 0, TileMap.TILE_HAS_BOSS_SMALL_STAR);
                            foregroundMap.setTileFlag(tileX * TileMap.TILE_WIDTH, tileY * TileMap.TILE_HEIGHT, 0, 0, TileMap.TILE_HAS_BOSS_BIG_STAR);
                        }
                        TileMap.drawTile(g,
                                xDest + 0,
                                yDest + 0,
                                (TileMap.TILE_WIDTH - offX),
                                (TileMap.TILE_HEIGHT - offY),
                                passableTileImage,
                                (TileMap.TILE_SMALL_STAR * TileMap.TILE_WIDTH) + offX,
                                offY);
                        break;

                    case TileMap.TILE_HAS_BIG_STAR:
                        // small health item, animated between flags 3 and 4
                        if ((loopCounter + tileX) % 3 == 0) {
                            foregroundMap.clrTileFlag(tileX * TileMap.TILE_WIDTH, tileY * TileMap.TILE_HEIGHT, 0, 0, TileMap.TILE_HAS_BIG_STAR);
                            foregroundMap.setTileFlag(tileX * TileMap.TILE_WIDTH, tileY * TileMap.TILE_HEIGHT, 0, 0, TileMap.TILE_HAS_SMALL_STAR);
                        }
                        TileMap.drawTile(g,
                                xDest + 0,
                                yDest + 0,
                                (TileMap.TILE_WIDTH - offX),
                                (TileMap.TILE_HEIGHT - offY),
                                passableTileImage,
                                (TileMap.TILE_BIG_STAR * TileMap.TILE_WIDTH) + offX,
                                offY);
                        break;
                    case TileMap.TILE_HAS_SMALL_STAR:
                        if ((loopCounter + tileX) % 3 == 0) {
                            foregroundMap.clrTileFlag(tileX * TileMap.TILE_WIDTH, tileY * TileMap.TILE_HEIGHT, 0, 0, TileMap.TILE_HAS_SMALL_STAR);
                            foregroundMap.setTileFlag(tileX * TileMap.TILE_WIDTH, tileY * TileMap.TILE_HEIGHT, 0, 0, TileMap.TILE_HAS_BIG_STAR);
                        }
                        TileMap.drawTile(g,
                                xDest + 0,
                                yDest + 0,
                                (TileMap.TILE_WIDTH - offX),
                                (TileMap.TILE_HEIGHT - offY),
                                passableTileImage,
                                (TileMap.TILE_SMALL_STAR * TileMap.TILE_WIDTH) + offX,
                                offY);
                        break;

                    case TileMap.TILE_HAS_SWORD_BOTTOM:
                        // sword, lower half
                        TileMap.drawTile(g,
                                xDest + 0,
                                yDest + 0,
                                (TileMap.TILE_WIDTH - offX),
                                (TileMap.TILE_HEIGHT - offY),
                                passableTileImage,
                                (TileMap.TILE_BOTTOM_SWORD * TileMap.TILE_WIDTH) + offX,
                                offY);
                        break;

                    case TileMap.TILE_HAS_SWORD_TOP:
                        // sword, upper half
                        TileMap.drawTile(g,
                                xDest + 0,
                                yDest + 0,
                                (TileMap.TILE_WIDTH - offX),
                                (TileMap.TILE_HEIGHT - offY),
                                passableTileImage,
                                (TileMap.TILE_TOP_SWORD * TileMap.TILE_WIDTH) + offX,
                                offY);
                        // While the upper sword half is drawn, the status line prompts the player
                        // to take it.
                        setStatusMessage(TAKE_SWORD_STR, STATUS_TOP);
                        break;
                }

                // Advances past the part of the tile just drawn; after the first row and column,
                // tiles are whole.
                yDest += TileMap.TILE_HEIGHT - offY;
                offY = 0;
                tileY++;
            }
            xDest += TileMap.TILE_WIDTH - offX;
            offX = 0;
            tileX++;
        }
    }

    public void canvasDrawBullets() {
    }

    /**
     * Shows up to three message lines. The current state is saved for dismissal, and gameState is
     * set directly, so commands stay as they were; callers hide select first.
     */
    public void canvasDrawMessage(int topMessage_, int middleMessage_, int bottomMessage_) {
        lastGameState = gameState;
        gameState = CANVAS_DRAW_MESSAGE;
        topMessage = topMessage_;
        middleMessage = middleMessage_;
        bottomMessage = bottomMessage_;
        menuKeyPressCount = 1;
    }

    /**
     * The overlap test is inclusive, so touching edges count as a hit, and the result is whatever
     * the defender's hurtWarrior returns. A null or dead warrior on either side is no hit.
     */
    public boolean warriorAttack(Warrior attacker, Warrior defender) {
        Rect attackRect = new Rect();
        Rect defendRect = new Rect();

        if (attacker == null || defender == null) {
            return false;
        }
        if (attacker.isDead() || defender.isDead()) {
            return false;
        }
        attackRect = attacker.getAttackPath();
        defendRect.x = defender.x;
        defendRect.y = defender.y;
        defendRect.dx = defender.frameWidth;
        defendRect.dy = defender.getHeight();

        if (attackRect.x <= defendRect.x + defendRect.dx
                && attackRect.x + attackRect.dx >= defendRect.x
                && attackRect.y <= defendRect.y + defendRect.dy
                && attackRect.y + attackRect.dy >= defendRect.y) {
            return defender.hurtWarrior(1, attackRect);
        }
        return false;
    }

    /**
     * Signed distance from the sprite to the nearest viewport edge, 0 on an axis where it is
     * inside. x uses the hot spot and y the full height. With viewX 100 on a 176-pixel screen, a
     * hot x of 300 gives 24.
     */
    Point2D canvasGetDistanceToViewport(SpriteGob sprite) {
        Point2D distance = new Point2D((short) 0, (short) 0);
        int x = sprite.x + sprite.getHotX();
        if (x < viewX) {
            distance.x = (short) (x - viewX);
        } else if (x > viewX + screenWidth) {
            distance.x = (short) (x - (viewX + screenWidth));
        }
        if (sprite.y < viewY) {
            distance.y = (short) (sprite.y - viewY);
        } else if (sprite.y + sprite.getHeight() > viewY + screenHeight) {
            distance.y = (short) ((sprite.y + sprite.getHeight()) - (viewY + screenHeight));
        }
        return distance;
    }

    /**
     *
     * returns a point describing the distance from the given sprite to the hero
     *
     */
    public Point2D canvasGetDistanceToHero(SpriteGob sprite) {
        // Sprite position minus hero position, narrowed to short.
        Point2D distance = new Point2D((short) 0, (short) 0);

        distance.x = (short) (sprite.x - heroSprite.x);
        distance.y = (short) (sprite.y - heroSprite.y);

        return distance;
    }

    /*
     * ********************************** VILLAIN **********************************
     */
    /**
     *
     *
     * The brunt of villain code is here, the villains move (not the hero!),
     * intelligently track and attack the hero
     *
     *
     */
    public boolean handleVillain(SmartWarrior smartVillain) {
        // Runs one tick of villain logic and returns true only when the caller should move the
        // villain.
        Warrior villain = smartVillain.warrior;
        Point2D distance;
        boolean removeHim = villain.removeWarriorNow();
        // A villain flagged for removal, or any villain other than the current boss while one
        // exists, is hidden and not moved. A light ninja at frame 0 is advanced a frame; if
        // removed, it leaves a TILE_HAS_BIG_STAR pickup with chance 14 in 16. Otherwise a visible
        // villain leaves TILE_HAS_BOSS_BIG_STAR while no boss is set.
        if (removeHim || (boss != null && villain != boss)) {
            // Check death frame
            if (villain.type == IMAGE_LNINJA
                    && villain.getCurrentFrame() == 0) {
                // Notify that death frame is finished
                villain.goToNextFrame();
                // Determine whether to substitute tile
                if (removeHim && getRandom(8 * 2) < 14 /* 7 in 8 chance of placing an item */) {
                    foregroundMap.setTileFlag(villain.x, villain.y, villain.getHotX(), villain.getHotY() - 1, TileMap.TILE_HAS_BIG_STAR);
                }
            } else {
                if (villain.isVisible() == true && boss == null) {
                    foregroundMap.setTileFlag(villain.x, villain.y, villain.getHotX(), villain.getHotY() - 1, TileMap.TILE_HAS_BOSS_BIG_STAR);
                }
            }
            villain.setVisibility(false);
            return false;
        }
        // Once the hero is dead, villains stop acting.
        if (heroSprite.isDead()) {
            // Return forever, we're stuck (wait for reset or exit)
            return false;
        }

        // A villain more than two warrior heights above or below the hero is moved just past the
        // maximum distance off the right of the view. The relocation below then brings it back in
        // this same call.
        if (Math.abs((villain.y - heroSprite.y)) > 2 * Warrior.WARRIOR_HEIGHT) {
            villain.superSetPosition(viewX + screenWidth + maxDistanceXFromViewport + 1,
                    viewY + screenHeight + maxDistanceYFromViewport + 1);
        }
        distance = canvasGetDistanceToViewport(villain);
        // Within about half a screen of the view horizontally, the villain is shown only if it is
        // also close vertically; either way it goes on to act.
        if (Math.abs(distance.x) < ((screenWidth + villain.getFrameWidth()) / 2)) {
            if (Math.abs(distance.y) < villain.getHeight() + TileMap.TILE_HEIGHT) {
                villain.setVisibility(true);
            } else {
                villain.setVisibility(false);
            }
        } else if (Math.abs(distance.x) > maxDistanceXFromViewport
                || Math.abs(distance.y) > maxDistanceYFromViewport) {
            // villain left behind: bring him back to alternating sides of the viewport
            villain.setVisibility(true);
            // Too far away: the villain reappears just off the left edge of the view, and next
            // time just off the right, at the hero's height.
            if (leftBehind == 2) {
                leftBehind = 0;
            }
            if (leftBehind == 0) {
                distance.x = (short) (viewX - villain.getFrameWidth());
                leftBehind = 1;
            } else {
                distance.x = (short) (viewX + screenWidth);
                leftBehind = 2;
            }
            distance.y = (short) heroSprite.y;
            if (distance.y < Warrior.WARRIOR_HEIGHT) {
                distance.y -= (Warrior.WARRIOR_HEIGHT - Warrior.CROUCH_HEIGHT);
            }
            // Start at hero's Y coord and attempt to get the highest possible y
            // Check the area
            while (isTileAccessible(distance.x,
                    distance.y,
                    villain.getHotX(),
                    villain.getHotY() - 1) == false) {
                // Solid tiles push the spot up a tile at a time. Once it rises above the top of
                // the view, the old position is kept.
                if ((distance.y) < viewY - villain.getHeight()) {
                    // Rats, we tried, go to the original location
                    distance.x = (short) villain.x;
                    distance.y = (short) villain.y;
                    break;
                }
                distance.y = (short) (foregroundMap.getTileEndPointY(distance.x,
                        distance.y - TileMap.TILE_HEIGHT,
                        villain.getHotY() - 1) - villain.getHotY());
            }
            villain.superSetPosition(distance.x, distance.y);
            // A relocated villain does not move this tick.
            return false;
        } else {
            // Between the two ranges, the villain is hidden but keeps acting.
            villain.setVisibility(false);
        }
        // perform the AI actions
        if (distance.x > 0) {
            // villain is right of the viewport
            villain.setDirection(Warrior.CD_LEFT);
            // Walk toward hero
            villain.handleTrigger(WarriorFsm.TRGR_MOVE);
            smartVillain.setAction(SmartWarrior.AI_APPROACH);
        } else if (distance.x < 0) {
            // villain is left of the viewport
            villain.setDirection(Warrior.CD_RIGHT);
            // Walk toward hero
            villain.handleTrigger(WarriorFsm.TRGR_MOVE);
            smartVillain.setAction(SmartWarrior.AI_APPROACH);
        } else {
            // Off-screen villains walk toward the view. Once a villain is inside the view
            // horizontally, SmartWarrior chooses its action.
            smartVillain.takeAction(viewX, viewY);
        }
        // Find out whether we have collided with hero
        if (villain.isAttacking()) {
            // An attacking villain is tested against the hero every tick.
            warriorAttack(villain, heroSprite);
        }
        // Check to see if he may be in danger of "falling off" the level
        if (villain.currentState == Warrior.CS_WALK
                && isTileAccessible(villain.x + villain.getVelocity().x,
                villain.y
                + GRAVITY_CONSTANT,
                villain.getHotX(),
                villain.getHotY() - 1)
                && (villain.y + Warrior.WARRIOR_HEIGHT) > heroSprite.y) {
            // A walking villain whose next step, with gravity added, is not a solid tile stops
            // there when its bottom is lower than the hero's top.
            villain.handleTrigger(WarriorFsm.TRGR_STOP);
        }
        return true;
    }

    /**
     * Spawns the boss once the hero reaches the boss spawn point; otherwise
     * spawns the next villain from the level's spawn list once the hero has
     * walked far enough from the last spawn point.
     */
    public void handleSpawning() {
        int x = heroSprite.x;
        int y = heroSprite.y;
        boolean trySpawn = false;
        // Boss trigger: the hero is at or right of the boss column and at or above the boss row.
        // The boss starts just off the right of the view at the hero's height, raised when
        // crouching. bossSpawn.y is zeroed only when creation succeeds, so creation is retried
        // each tick.
        if (x >= bossSpawn.x * TileMap.TILE_WIDTH
                && y
                <= bossSpawn.y * TileMap.TILE_HEIGHT) {
            if (heroSprite.getHeight() < Warrior.WARRIOR_HEIGHT) {
                y
                        -= (Warrior.WARRIOR_HEIGHT - Warrior.CROUCH_HEIGHT);
            }
            x = viewX + screenWidth + 1;
            if (createVillain(IMAGE_BOSS, x, y)) {
                // villain successfully created
                bossSpawn.y = 0;
            }
        } else if (x < TileMap.TILE_WIDTH * restrictedArea.y && x > TileMap.TILE_WIDTH * restrictedArea.x
                && (x >= TileMap.TILE_WIDTH * (lastSpawnPoint + RESTRICTED_SPAWN)
                || x <= TileMap.TILE_WIDTH * (lastSpawnPoint - RESTRICTED_SPAWN))) {
            // Inside restrictedArea, the trigger distance is RESTRICTED_SPAWN tiles from
            // lastSpawnPoint. Levels 2, 4 and 5 set both bounds to 135, an empty range, so only
            // the entry's own distance applies there.
            trySpawn = true;
        } else if (x >= TileMap.TILE_WIDTH * (lastSpawnPoint + newVillain[newVillainIndex].spawnX)
                || x <= TileMap.TILE_WIDTH * (lastSpawnPoint - newVillain[newVillainIndex].spawnX)) {
            // Elsewhere, the hero must be the entry's spawnX tiles from lastSpawnPoint in either
            // direction. With lastSpawnPoint 10 and spawnX 3, that is x from tile 13 up or from
            // tile 7 down.
            trySpawn = true;
        }
        if (trySpawn) {
            /*
             * Calculate an X coord for the new villian relative to the last
             * spawn point, using the spawn entry's origin offset
             */
            if ((x < TileMap.TILE_WIDTH * lastSpawnPoint
                    && newVillain[newVillainIndex].originX >= 0)
                    || (x > TileMap.TILE_WIDTH * lastSpawnPoint
                    && newVillain[newVillainIndex].originX < 0)) {
                // Spawn column: the sign of originX chooses the side relative to the hero's
                // direction from lastSpawnPoint. With the hero ahead at tile 13 and lastSpawnPoint
                // 10, originX -7 gives tile 3 and originX 8 gives tile 18.
                x = (lastSpawnPoint - Math.abs(newVillain[newVillainIndex].originX)) * TileMap.TILE_WIDTH;
            } else {
                x = (lastSpawnPoint + Math.abs(newVillain[newVillainIndex].originX)) * TileMap.TILE_WIDTH;
            }
            if (heroSprite.getHeight() < Warrior.WARRIOR_HEIGHT) {
                y
                        -= (Warrior.WARRIOR_HEIGHT - Warrior.CROUCH_HEIGHT);
            }
            // On success, spawning restarts from the hero's column and the next entry is used. On
            // failure, the same entry is tried again next tick.
            if (createVillain(newVillain[newVillainIndex].type, x, y)) {
                // villain successfully spawned. make sure another doesn't come too soon
                lastSpawnPoint = (heroSprite.x + heroSprite.getHotX()) / TileMap.TILE_WIDTH;
                newVillainIndex = (newVillainIndex + 1) % MAX_VILLAINS_PER_LEVEL;
            }
        }
    }

    /**
     * Spawns nothing while a living boss-type villain exists. Otherwise it takes the first slot
     * whose warrior is null or flagged for removal.
     */
    public boolean createVillain(int type, int x, int y) {
        boolean tryagain;
        int numtries = 0;
        int numloops = 0;
        Warrior villain;
        if (boss == null || boss.isDead()) {
            while (numloops < MAX_VILLAINS) {
                // go through and make sure only MAX_VILLAINS spawned at once
                villain = villainList[numloops].warrior;
                if (villain == null || (villain != null && villain.removeWarriorNow())) {
                    break;
                }
                numloops++;
            }
            if (numloops < MAX_VILLAINS) {
                tryagain = true;
                // The slot is reconfigured for the new type and aimed at the hero.
                villainList[numloops].setWarriorParams(type, level, difficulty);
                villainList[numloops].setEnemy(heroSprite);
                villain = villainList[numloops].warrior;
                // First pass: step one tile away from the hero on each try. After
                // MAX_PLACEMENT_RETRIES misses, jump once just outside the opposite viewport edge
                // and try MAX_PLACEMENT_RETRIES more times.
                while (!isTileAccessible(x, y, villain.getHotX(), villain.getHotY())
                        && numtries < MAX_PLACEMENT_RETRIES) {
                    if (x < heroSprite.x) {
                        x -= TileMap.TILE_WIDTH;
                    } else {
                        x += TileMap.TILE_WIDTH;
                    }
                    // A search stepping left jumps just off the right of the view, and one
                    // stepping right jumps just off the left. numtries restarts only once.
                    if (++numtries == MAX_PLACEMENT_RETRIES && tryagain) {
                        // try again on the other side of the viewport
                        if (x < heroSprite.x) {
                            x = viewX + screenWidth + 1;
                        } else {
                            x = viewX - villain.getFrameWidth() - 1;
                        }
                        numtries = 0;
                        tryagain = false;
                    }
                }
                // Try to set at ground level
                tryagain = true;
                numtries = 0;
                // Second pass: keeps stepping away while the column at groundLevel is not solid,
                // with the same single jump to the other side.
                while (isTileAccessible(x, groundLevel * TileMap.TILE_HEIGHT, villain.getHotX(), 0) == true
                        && numtries < MAX_PLACEMENT_RETRIES) {
                    if (x < heroSprite.x) {
                        x -= TileMap.TILE_WIDTH;
                    } else {
                        x += TileMap.TILE_WIDTH;
                    }
                    if (++numtries == MAX_PLACEMENT_RETRIES && tryagain) {
                        // try again on the other side of the viewport
                        if (x < heroSprite.x) {
                            x = viewX + screenWidth + 1;
                        } else {
                            x = viewX - villain.getFrameWidth() - 1;
                        }
                        numtries = 0;
                        tryagain = false;
                    }
                }
                // If the second pass used all its tries, superSetPosition is skipped; the call
                // still returns true.
                if (numtries == MAX_PLACEMENT_RETRIES) {
                    // rats, failed to find any place to spawn    
                    x = 0;
                    y = 0;
                } else {
                    villain.superSetPosition(x, y);
                }
                // Any type other than IMAGE_LNINJA becomes boss and blocks further spawns until it
                // dies. bossCreated, which defeatedBoss needs, is set only for IMAGE_BOSS.
                if (type != IMAGE_LNINJA) {
                    boss = villain;
                    if (type == IMAGE_BOSS) {
                        bossCreated = true;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * ************************** VILLAIN SPAWNING ****************************
     */
    /*
     * Sets the boss spawn point, the restricted spawn area and the list of
     * villains (spawn distance, origin offset and type) for the given level.
     */
    public void setVillains(int level) {
        // clear old villains, if any
        for (int index = 0; index < MAX_VILLAINS_PER_LEVEL; index++) {
            // Wipes all 20 entries so no entry from a previous level survives.
            newVillain[index].spawnX = 0;
            newVillain[index].originX = 0;
            newVillain[index].type = 0;
        }
        newVillainIndex = 0;

        switch (level) {
            case LEVEL_1:
                // Level 1: boss trigger at tile (119, 9), restricted spawning between columns 17
                // and 108, and a table of type 6 with type 8 at entries 0, 4, 11 and 18.
                bossSpawn.x = 119;
                bossSpawn.y = 9;
                restrictedArea.x = 17;
                restrictedArea.y = 108;
                newVillain[0].spawnX = 2;
                newVillain[0].originX = 8;
                newVillain[0].type = 8;
                newVillain[1].spawnX = 2;
                newVillain[1].originX = 6;
                newVillain[1].type = 6;
                newVillain[2].spawnX = 3;
                newVillain[2].originX = -7;
                newVillain[2].type = 6;
                newVillain[3].spawnX = 3;
                newVillain[3].originX = 8;
                newVillain[3].type = 6;
                newVillain[4].spawnX = 4;
                newVillain[4].originX = 8;
                newVillain[4].type = 8;
                newVillain[5].spawnX = 6;
                newVillain[5].originX = -8;
                newVillain[5].type = 6;
                newVillain[6].spawnX = 2;
                newVillain[6].originX = -7;
                newVillain[6].type = 6;
                newVillain[7].spawnX = 3;
                newVillain[7].originX = 8;
                newVillain[7].type = 6;
                newVillain[8].spawnX = 5;
                newVillain[8].originX = 7;
                newVillain[8].type = 6;
                newVillain[9].spawnX = 4;
                newVillain[9].originX = -6;
                newVillain[9].type = 6;
                newVillain[10].spawnX = 2;
                newVillain[10].originX = -7;
                newVillain[10].type = 6;
                newVillain[11].spawnX = 3;
                newVillain[11].originX = 10;
                newVillain[11].type = 8;
                newVillain[12].spawnX = 5;
                newVillain[12].originX = 8;
                newVillain[12].type = 6;
                newVillain[13].spawnX = 3;
                newVillain[13].originX = -6;
                newVillain[13].type = 6;
                newVillain[14].spawnX = 4;
                newVillain[14].originX = 6;
                newVillain[14].type = 6;
                newVillain[15].spawnX = 6;
                newVillain[15].originX = -6;
                newVillain[15].type = 6;
                newVillain[16].spawnX = 2;
                newVillain[16].originX = 7;
                newVillain[16].type = 6;
                newVillain[17].spawnX = 3;
                newVillain[17].originX = 8;
                newVillain[17].type = 6;
                newVillain[18].spawnX = 3;
                newVillain[18].originX = 8;
                newVillain[18].type = 8;
                newVillain[19].spawnX = 6;
                newVillain[19].originX = -10;
                newVillain[19].type = 6;
                break;

            case LEVEL_2:
                // Level 2: boss trigger at (122, 9), an empty restricted range, and captains (type
                // 10) at entries 4, 15 and 18 among type 6.
                bossSpawn.x = 122;
                bossSpawn.y = 9;
                restrictedArea.x = 135;
                restrictedArea.y = 135;
                newVillain[0].spawnX = 2;
                newVillain[0].originX = 8;
                newVillain[0].type = 6;
                newVillain[1].spawnX = 6;
                newVillain[1].originX = 8;
                newVillain[1].type = 6;
                newVillain[2].spawnX = 8;
                newVillain[2].originX = -7;
                newVillain[2].type = 6;
                newVillain[3].spawnX = 4;
                newVillain[3].originX = 8;
                newVillain[3].type = 6;
                newVillain[4].spawnX = 8;
                newVillain[4].originX = 8;
                newVillain[4].type = 10;
                newVillain[5].spawnX = 6;
                newVillain[5].originX = -8;
                newVillain[5].type = 6;
                newVillain[6].spawnX = 2;
                newVillain[6].originX = 8;
                newVillain[6].type = 6;
                newVillain[7].spawnX = 4;
                newVillain[7].originX = 8;
                newVillain[7].type = 6;
                newVillain[8].spawnX = 7;
                newVillain[8].originX = 10;
                newVillain[8].type = 6;
                newVillain[9].spawnX = 8;
                newVillain[9].originX = -9;
                newVillain[9].type = 6;
                newVillain[10].spawnX = 8;
                newVillain[10].originX = -9;
                newVillain[10].type = 6;
                newVillain[11].spawnX = 5;
                newVillain[11].originX = 10;
                newVillain[11].type = 6;
                newVillain[12].spawnX = 8;
                newVillain[12].originX = 8;
                newVillain[12].type = 6;
                newVillain[13].spawnX = 7;
                newVillain[13].originX = 8;
                newVillain[13].type = 6;
                newVillain[14].spawnX = 4;
                newVillain[14].originX = 7;
                newVillain[14].type = 6;
                newVillain[15].spawnX = 8;
                newVillain[15].originX = -8;
                newVillain[15].type = 10;
                newVillain[16].spawnX = 7;
                newVillain[16].originX = 8;
                newVillain[16].type = 6;
                newVillain[17].spawnX = 5;
                newVillain[17].originX = 8;
                newVillain[17].type = 6;
                newVillain[18].spawnX = 10;
                newVillain[18].originX = 10;
                newVillain[18].type = 10;
                newVillain[19].spawnX = 6;
                newVillain[19].originX = 10;
                newVillain[19].type = 6;
                break;
            case LEVEL_3:
                // Level 3: boss trigger at (119, 9), restricted spawning between columns 38 and
                // 110, and type 12 at entries 1, 16 and 19 among type 6.
                bossSpawn.x = 119;
                bossSpawn.y = 9;
                restrictedArea.x = 38;
                restrictedArea.y = 110;
                newVillain[0].spawnX = 1;
                newVillain[0].originX = 6;
                newVillain[0].type = 6;
                newVillain[1].spawnX = 4;
                newVillain[1].originX = 8;
                newVillain[1].type = 12;
                newVillain[2].spawnX = 4;
                newVillain[2].originX = -7;
                newVillain[2].type = 6;
                newVillain[3].spawnX = 3;
                newVillain[3].originX = 8;
                newVillain[3].type = 6;
                newVillain[4].spawnX = 5;
                newVillain[4].originX = 6;
                newVillain[4].type = 6;
                newVillain[5].spawnX = 6;
                newVillain[5].originX = -8;
                newVillain[5].type = 6;
                newVillain[6].spawnX = 7;
                newVillain[6].originX = 7;
                newVillain[6].type = 6;
                newVillain[7].spawnX = 8;
                newVillain[7].originX = 8;
                newVillain[7].type = 6;
                newVillain[8].spawnX = 6;
                newVillain[8].originX = 7;
                newVillain[8].type = 6;
                newVillain[9].spawnX = 8;
                newVillain[9].originX = 6;
                newVillain[9].type = 6;
                newVillain[10].spawnX = 8;
                newVillain[10].originX = -7;
                newVillain[10].type = 6;
                newVillain[11].spawnX = 9;
                newVillain[11].originX = 10;
                newVillain[11].type = 6;
                newVillain[12].spawnX = 8;
                newVillain[12].originX = 8;
                newVillain[12].type = 6;
                newVillain[13].spawnX = 8;
                newVillain[13].originX = 6;
                newVillain[13].type = 6;
                newVillain[14].spawnX = 10;
                newVillain[14].originX = 6;
                newVillain[14].type = 6;
                newVillain[15].spawnX = 6;
                newVillain[15].originX = -6;
                newVillain[15].type = 6;
                newVillain[16].spawnX = 7;
                newVillain[16].originX = 9;
                newVillain[16].type = 12;
                newVillain[17].spawnX = 3;
                newVillain[17].originX = 8;
                newVillain[17].type = 6;
                newVillain[18].spawnX = 5;
                newVillain[18].originX = 7;
                newVillain[18].type = 6;
                newVillain[19].spawnX = 8;
                newVillain[19].originX = 10;
                newVillain[19].type = 12;
                break;
            case LEVEL_4:
                // Level 4: boss trigger at (16, 9) and twenty identical captain entries, each
                // spawning 8 tiles on and placed 9 tiles from the last spawn.
                bossSpawn.x = 16;
                bossSpawn.y = 9;
                restrictedArea.x = 135;
                restrictedArea.y = 135;
                newVillain[0].spawnX = 8;
                newVillain[0].originX = 9;
                newVillain[0].type = 10;
                newVillain[1].spawnX = 8;
                newVillain[1].originX = 9;
                newVillain[1].type = 10;
                newVillain[2].spawnX = 8;
                newVillain[2].originX = 9;
                newVillain[2].type = 10;
                newVillain[3].spawnX = 8;
                newVillain[3].originX = 9;
                newVillain[3].type = 10;
                newVillain[4].spawnX = 8;
                newVillain[4].originX = 9;
                newVillain[4].type = 10;
                newVillain[5].spawnX = 8;
                newVillain[5].originX = 9;
                newVillain[5].type = 10;
                newVillain[6].spawnX = 8;
                newVillain[6].originX = 9;
                newVillain[6].type = 10;
                newVillain[7].spawnX = 8;
                newVillain[7].originX = 9;
                newVillain[7].type = 10;
                newVillain[8].spawnX = 8;
                newVillain[8].originX = 9;
                newVillain[8].type = 10;
                newVillain[9].spawnX = 8;
                newVillain[9].originX = 9;
                newVillain[9].type = 10;
                newVillain[10].spawnX = 8;
                newVillain[10].originX = 9;
                newVillain[10].type = 10;
                newVillain[11].spawnX = 8;
                newVillain[11].originX = 9;
                newVillain[11].type = 10;
                newVillain[12].spawnX = 8;
                newVillain[12].originX = 9;
                newVillain[12].type = 10;
                newVillain[13].spawnX = 8;
                newVillain[13].originX = 9;
                newVillain[13].type = 10;
                newVillain[14].spawnX = 8;
                newVillain[14].originX = 9;
                newVillain[14].type = 10;
                newVillain[15].spawnX = 8;
                newVillain[15].originX = 9;
                newVillain[15].type = 10;
                newVillain[16].spawnX = 8;
                newVillain[16].originX = 9;
                newVillain[16].type = 10;
                newVillain[17].spawnX = 8;
                newVillain[17].originX = 9;
                newVillain[17].type = 10;
                newVillain[18].spawnX = 8;
                newVillain[18].originX = 9;
                newVillain[18].type = 10;
                newVillain[19].spawnX = 8;
                newVillain[19].originX = 9;
                newVillain[19].type = 10;
                break;
            case LEVEL_5:
                // Level 5: boss trigger at (33, 9) and a table made only of type 12.
                bossSpawn.x = 33;
                bossSpawn.y = 9;
                restrictedArea.x = 135;
                restrictedArea.y = 135;
                newVillain[0].spawnX = 1;
                newVillain[0].originX = 8;
                newVillain[0].type = 12;
                newVillain[1].spawnX = 7;
                newVillain[1].originX = 9;
                newVillain[1].type = 12;
                newVillain[2].spawnX = 6;
                newVillain[2].originX = -8;
                newVillain[2].type = 12;
                newVillain[3].spawnX = 3;
                newVillain[3].originX = 8;
                newVillain[3].type = 12;
                newVillain[4].spawnX = 7;
                newVillain[4].originX = 9;
                newVillain[4].type = 12;
                newVillain[5].spawnX = 8;
                newVillain[5].originX = -8;
                newVillain[5].type = 12;
                newVillain[6].spawnX = 2;
                newVillain[6].originX = 9;
                newVillain[6].type = 12;
                newVillain[7].spawnX = 6;
                newVillain[7].originX = 8;
                newVillain[7].type = 12;
                newVillain[8].spawnX = 5;
                newVillain[8].originX = 9;
                newVillain[8].type = 12;
                newVillain[9].spawnX = 7;
                newVillain[9].originX = 10;
                newVillain[9].type = 12;
                newVillain[10].spawnX = 6;
                newVillain[10].originX = -9;
                newVillain[10].type = 12;
                newVillain[11].spawnX = 4;
                newVillain[11].originX = 10;
                newVillain[11].type = 12;
                newVillain[12].spawnX = 8;
                newVillain[12].originX = 8;
                newVillain[12].type = 12;
                newVillain[13].spawnX = 5;
                newVillain[13].originX = 9;
                newVillain[13].type = 12;
                newVillain[14].spawnX = 8;
                newVillain[14].originX = 9;
                newVillain[14].type = 12;
                newVillain[15].spawnX = 6;
                newVillain[15].originX = -9;
                newVillain[15].type = 12;
                newVillain[16].spawnX = 9;
                newVillain[16].originX = 8;
                newVillain[16].type = 12;
                newVillain[17].spawnX = 7;
                newVillain[17].originX = 8;
                newVillain[17].type = 12;
                newVillain[18].spawnX = 5;
                newVillain[18].originX = 9;
                newVillain[18].type = 12;
                newVillain[19].spawnX = 6;
                newVillain[19].originX = 10;
                newVillain[19].type = 12;
                break;
            default:
                // leave empty
                break;
        }
    }

    /**
     * Animation frames advance under the same condition as canvasUpdateSprites, so sprites freeze
     * while the camera pans for a boss.
     */
    public void updateSprites() {
        if (fightMode != BOSS_ENCOUNTER && fightMode != BOSS_DEFEATED) {
            heroSprite.goToNextFrame();
            for (int i = 0; i < MAX_VILLAINS; i++) {
                Warrior villain = villainList[i].warrior;
                if (villain != null) {
                    villain.goToNextFrame();
                }
            }
        }
    }

    /**
     * Bit 7 is masked off, as tilesDrawMap does for overlay tiles. Only indexes from
     * TILE_UNPASSABLE_FIRST to TILE_UNPASSABLE_LAST block; every index outside that range is
     * passable.
     */
    public boolean isTileAccessible(int x, int y, int dx, int dy) {
        int tileIndex = foregroundMap.getTileIndex(x, y, dx, dy);
        tileIndex &= 0x7f;
        // Indices 1 to 21 are unpassable
        if (tileIndex >= TileMap.TILE_UNPASSABLE_FIRST
                && tileIndex <= TileMap.TILE_UNPASSABLE_LAST) {
            return false;
        }
        return true;
    }

    /**
     * Must run before new maps load. It releases the old maps and villains, resets hawk and boss
     * state, and records the checkpoint, lastLevel and lastLevelScore, from the current level and
     * score.
     */
    public void loadLevelReset() {
        // Clear all tiles and villain images
        canvasCleanup();
        setLeftBehind(0);
        // Reset boss fight
        resetBoss();
        // clear bird
        hawkCount = 0;
        // Restores the hawk's box size and leaves the next launch unscheduled (-1).
        bird.image.dx = Hawk.HAWK_IMG_WIDTH;
        bird.image.dy = Hawk.HAWK_IMG_HEIGHT;
        bird.exists = false;
        bird.currentFrame = 0;
        bird.launchPoint = -1;
        loopCounter = 0;
        setLastLevel(level);
        setLastLevelScore(totalPoints);
        updateHighScore();
        setFightMode(NORMAL);
        levelComplete = false;
    }

    /**
     * Door sequence, one frame per call. The doors slide open over the map, then the hero is moved
     * to the linked door, and the floor name is shown for several frames before play resumes.
     */
    public void handleDoor(Graphics g) {

        int i = 0, j = 0, modifiedDoorDx = doorDx, doorIdx = 0, doorX = 0, doorY = 0;
        int xDest = 0, yDest = 0;
        int tIndex;

        // Floor message phase: the status bar is redrawn each frame, and after 8 such frames
        // openingDoor and the message are cleared.
        if (showFloorMsgCount != 0) {
            // floor message display
            if (showFloorMsgCount > 8) {
                clearStatusMessage();
                openingDoor = false;
                showFloorMsgCount = 0;
            } else {
                showFloorMsgCount++;
                canvasDrawStatusBar(g);
            }
            return;
        }

        tilesDrawMap(g, viewX, viewY);

        // Set the rect for drawing a black background
        openDoorRect.x = foregroundMap.getTileStartPointX(heroSprite.x, heroSprite.y, heroSprite.getHotX()) - viewX - 2 * TileMap.TILE_WIDTH;
        openDoorRect.y = foregroundMap.getTileStartPointY(heroSprite.x, heroSprite.y, heroSprite.getHotY()) - viewY - 3 * TileMap.TILE_HEIGHT;

        // Black area behind the doors, anchored 2 tiles left of and 3 tiles above the hero's tile.
        g.setColor(0x0);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.fillRect(openDoorRect.x, openDoorRect.y, openDoorRect.dx, openDoorRect.dy);

        // What is hero standing on?
        tIndex = foregroundMap.getTileIndex(heroSprite.x,
                heroSprite.y,
                heroSprite.getHotX(),
                heroSprite.getHotY() - 1);

        // The door halves start from the hero's tile when the hero stands on the left half, and
        // one tile further left otherwise.
        if (tIndex == TileMap.TILE_CLOSED_DOOR_LEFT) {
            xDest = openDoorRect.x;
        } else {
            xDest = openDoorRect.x - TileMap.TILE_WIDTH;
        }
        yDest = openDoorRect.y;

        // Each half is 3 by 4 tiles. The left half slides left, and the right half, starting 3
        // tiles over, slides right by modifiedDoorDx.
        for (i = 0; i < 3; i++) {
            for (j = 0; j < 4; j++) {
                // Draw left
                drawTiles(g, passableTileImage, TileMap.LEFT_DOOR_TILE, (xDest + (i * TileMap.TILE_WIDTH) - modifiedDoorDx), (yDest + (j * TileMap.TILE_HEIGHT)));
                // Draw right
                drawTiles(g, passableTileImage, TileMap.RIGHT_DOOR_TILE, ((xDest + (i * TileMap.TILE_WIDTH)) + modifiedDoorDx + (3 * TileMap.TILE_WIDTH)), (yDest + (j * TileMap.TILE_HEIGHT)));
            }
        }
        // Draw warrior
        heroSprite.draw(g, heroSprite.x - viewX, heroSprite.y - viewY);

        // The door is fully open after sliding two tile widths at 2 pixels per frame. The link
        // index is column plus 3 times floor, where floor is the hero's hot-spot tile row divided
        // by 5, minus 1. Row 24 at x tile 20 gives floor 3, column 1 and index 10. That sends the
        // hero to tile (15, 18) and shows FLOOR_STR_0 plus 18 / 5 - 1, which is FLOOR_STR_2.
        if (modifiedDoorDx >= 2 * TileMap.TILE_WIDTH) {
            // Door fully open: move the warrior to the linked door
            if (heroSprite.x < FIRST_DOOR_LESS_THAN * TileMap.TILE_WIDTH) {
                doorX = 0;
            } else if (heroSprite.x < SECOND_DOOR_LESS_THAN * TileMap.TILE_WIDTH) {
                doorX = 1;
            } else {
                doorX = 2;
            }
            // Determine doors floor number
            doorY = ((heroSprite.y + heroSprite.getHotY()) / TileMap.TILE_HEIGHT);
            doorY /= 5;
            doorY -= 1;

            doorIdx = doorX + (numDoorsPerLvl * doorY);

            heroSprite.superSetPosition((doors[doorIdx].gatewayX * TileMap.TILE_WIDTH),
                    ((doors[doorIdx].gatewayY + 1) * TileMap.TILE_HEIGHT) - heroSprite.getHeight());

            // Reset X coordinate
            modifiedDoorDx = 0;
            setStatusMessage(FLOOR_STR_0 + ((doors[doorIdx].gatewayY / 5) - 1), STATUS_TOP);
            showFloorMsgCount = 1;
        } else {
            clearStatusMessage();
        }

        // doorDx carries the slide into the next call.
        modifiedDoorDx += 2;
        doorDx = modifiedDoorDx;
    }

    /**
     * Runs once; later calls return because doors already exists. Entries not set below keep
     * DoorInfo's defaults.
     */
    public void initDoors() {
        if (doors != null) {
            return;
        }
        numDoorsLvls = 10;
        numDoorsPerLvl = 3; // left, center, right
        doors = new DoorInfo[numDoorsPerLvl * numDoorsLvls];
        for (int i = 0; i < doors.length; i++) {
            doors[i] = new DoorInfo();
        }

        // Manually set doors (index = door position + numDoorsPerLvl * floor)

        doors[0 + (numDoorsPerLvl * 9)].gatewayX = 13;
        doors[0 + (numDoorsPerLvl * 9)].gatewayY = 48;
        doors[0 + (numDoorsPerLvl * 9)].numVillains = 2;

        doors[0 + (numDoorsPerLvl * 8)].gatewayX = 5;
        doors[0 + (numDoorsPerLvl * 8)].gatewayY = 53;
        doors[0 + (numDoorsPerLvl * 8)].numVillains = 2;

        doors[1 + (numDoorsPerLvl * 9)].gatewayX = 24;
        doors[1 + (numDoorsPerLvl * 9)].gatewayY = 18;
        doors[1 + (numDoorsPerLvl * 9)].numVillains = 2;

        doors[1 + (numDoorsPerLvl * 2)].gatewayX = 20;
        doors[1 + (numDoorsPerLvl * 2)].gatewayY = 53;
        doors[1 + (numDoorsPerLvl * 2)].numVillains = 2;

        doors[0 + (numDoorsPerLvl * 2)].gatewayX = 18;
        doors[0 + (numDoorsPerLvl * 2)].gatewayY = 23;
        doors[0 + (numDoorsPerLvl * 2)].numVillains = 2;

        doors[1 + (numDoorsPerLvl * 3)].gatewayX = 15;
        doors[1 + (numDoorsPerLvl * 3)].gatewayY = 18;
        doors[1 + (numDoorsPerLvl * 3)].numVillains = 2;

        doors[0 + (numDoorsPerLvl * 7)].gatewayX = 25;
        doors[0 + (numDoorsPerLvl * 7)].gatewayY = 33;
        doors[0 + (numDoorsPerLvl * 7)].numVillains = 2;

        doors[1 + (numDoorsPerLvl * 5)].gatewayX = 6;
        doors[1 + (numDoorsPerLvl * 5)].gatewayY = 43;
        doors[1 + (numDoorsPerLvl * 5)].numVillains = 2;

        doors[2 + (numDoorsPerLvl * 9)].gatewayX = 27;
        doors[2 + (numDoorsPerLvl * 9)].gatewayY = 43;
        doors[2 + (numDoorsPerLvl * 9)].numVillains = 2;

        doors[1 + (numDoorsPerLvl * 7)].gatewayX = 33;
        doors[1 + (numDoorsPerLvl * 7)].gatewayY = 53;
        doors[1 + (numDoorsPerLvl * 7)].numVillains = 2;

        doors[2 + (numDoorsPerLvl * 5)].gatewayX = 21;
        doors[2 + (numDoorsPerLvl * 5)].gatewayY = 13;
        doors[2 + (numDoorsPerLvl * 5)].numVillains = 2;

        doors[1 + (numDoorsPerLvl * 1)].gatewayX = 33;
        doors[1 + (numDoorsPerLvl * 1)].gatewayY = 33;
        doors[1 + (numDoorsPerLvl * 1)].numVillains = 2;

        doors[0 + (numDoorsPerLvl * 5)].gatewayX = 30;
        doors[0 + (numDoorsPerLvl * 5)].gatewayY = 28;
        doors[0 + (numDoorsPerLvl * 5)].numVillains = 2;

        doors[1 + (numDoorsPerLvl * 4)].gatewayX = 7;
        doors[1 + (numDoorsPerLvl * 4)].gatewayY = 33;
        doors[1 + (numDoorsPerLvl * 4)].numVillains = 2;

        doors[0 + (numDoorsPerLvl * 4)].gatewayX = 14;
        doors[0 + (numDoorsPerLvl * 4)].gatewayY = 8;
        doors[0 + (numDoorsPerLvl * 4)].numVillains = 255;

        doors[0 + (numDoorsPerLvl * 0)].gatewayX = 11;
        doors[0 + (numDoorsPerLvl * 0)].gatewayY = 28;
        doors[0 + (numDoorsPerLvl * 0)].numVillains = 2;

        doors[2 + (numDoorsPerLvl * 8)].gatewayX = 18;
        doors[2 + (numDoorsPerLvl * 8)].gatewayY = 38;
        doors[2 + (numDoorsPerLvl * 8)].numVillains = 2;

        doors[1 + (numDoorsPerLvl * 6)].gatewayX = 33;
        doors[1 + (numDoorsPerLvl * 6)].gatewayY = 48;
        doors[1 + (numDoorsPerLvl * 6)].numVillains = 2;

        doors[0 + (numDoorsPerLvl * 1)].gatewayX = 25;
        doors[0 + (numDoorsPerLvl * 1)].gatewayY = 8;
        doors[0 + (numDoorsPerLvl * 1)].numVillains = 4;
    }

    /**
     * Sets the mode and its status line, but the status line changes only once the real boss of
     * the level has been created. Encounter shows the level's boss string, defeat shows the
     * victory string, and NORMAL clears the line.
     */
    public void setFightMode(int mode) {

        fightMode = mode;

        switch (fightMode) {
            case BOSS_ENCOUNTER:
                if (bossCreated == true) {
                    switch (level) {
                        case LEVEL_1:
                            setStatusMessage(LVL1_BOSS_STR, STATUS_TOP);
                            break;
                        case LEVEL_2:
                            setStatusMessage(LVL2_BOSS_STR, STATUS_TOP);
                            break;
                        case LEVEL_3:
                            setStatusMessage(LVL3_BOSS_STR, STATUS_TOP);
                            break;
                        case LEVEL_4:
                            setStatusMessage(LVL4_BOSS_STR, STATUS_TOP);
                            break;
                        default:
                            setStatusMessage(LVL5_BOSS_STR, STATUS_TOP);
                            break;
                    }
                }
                break;
            case BOSS_DEFEATED:
                if (bossCreated == true) {
                    setStatusMessage(VICTORY_STR, STATUS_TOP);
                }
                break;
            default:
                if (bossCreated == true) {
                    clearStatusMessage();
                }
                break;
        }
    }

    /**
     * Schedules and launches hawks one at a time, up to the per-level cap.
     */
    void checkHawk() {
        if (bird.exists || hawkCount == MAX_HAWKS_PER_LEVEL) {
            return;
        }
        if (bird.launchPoint == -1) {
            // Launch tick: now plus a random 0 to 199, minus 20 per difficulty step. Hard with a
            // roll of 10 gives now minus 30, which is already due, so the hawk launches on the
            // next call.
            bird.launchPoint = loopCounter + (getRandom(MAX_HAWKS_PER_LEVEL * 10) - 20 * difficulty);
            // Keep the launch point within 200 ticks of now
            if (Math.abs(bird.launchPoint - loopCounter) > MAX_HAWKS_PER_LEVEL * 10) {
                bird.launchPoint = loopCounter;
            }
        } else if (loopCounter >= bird.launchPoint) {
            bird.launchPoint = -1;
            hawkCount++;

            bird.exists = true;
            // Launched at the hero's height, one screen width to a randomly chosen side, flying
            // toward the hero.
            bird.image.y = heroSprite.y - bird.image.dy / 2;
            bird.velocity.y = 0;
            // Start on a random side of the hero, flying toward him
            if (getRandom(2) == 0) {
                bird.image.x = heroSprite.x + screenWidth;
                bird.velocity.x = -Hawk.HAWK_SPEED;
            } else {
                bird.image.x = heroSprite.x - screenWidth;
                bird.velocity.x = Hawk.HAWK_SPEED;
            }
        }
    }

    /**
     * Sets up the level after the current one: reset, hero refresh through
     * canvasLoadResources(LEVEL_0), the next level's maps and villains, start point and viewport;
     * then level is incremented. A level of 5 or more only resets the counters, so level ends at 1
     * with no map loaded here.
     */
    public void loadLevelResources() {

        loadLevelReset();

        switch (level) {
            case LEVEL_0:
                // A new game also clears points and puts the view at the origin.
                points = 0;
                canvasLoadResources(LEVEL_0);
                canvasLoadResources(LEVEL_1);
                setStartPoint(3, 9);
                updateViewport(0, 0);
                break;

            case LEVEL_1:
                canvasLoadResources(LEVEL_0);
                canvasLoadResources(LEVEL_2);
                setStartPoint(3, 9);
                break;

            case LEVEL_2:
                canvasLoadResources(LEVEL_0);
                canvasLoadResources(LEVEL_3);
                setStartPoint(6, 6);
                break;

            case LEVEL_3:
                canvasLoadResources(LEVEL_0);
                canvasLoadResources(LEVEL_4);
                setStartPoint(5, 54);
                break;
            case LEVEL_4:
                canvasLoadResources(LEVEL_0);
                canvasLoadResources(LEVEL_5);
                setStartPoint(10, 7);
                break;

            default:
                resetGameLevel();
                break;
        }
        // The view is placed for the new start point before level is incremented.
        canvasSetViewport();
        level++;

    }
}
