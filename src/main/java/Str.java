//-----------------------------------------------------------
class Str {
    /**
     * Used by name directly, not through the message table.
     */
    public static final String OK = "OK";
    public static final String BACK = "Back";
    public static final String LEVEL = "Level";
    /**
     * Also fills slot 0 of the table and is returned for any bad index.
     */
    public static final String EMPTY = "";
    public static final String PROBLEM1 = "Problem loading graphics.";
    
    /**
     * Looked up by position through getStatusMessage, so inserting or removing an entry shifts
     * every later message. Entries with \n span several lines, and the demo feature list separates
     * items with '#'. "Level %d" holds a literal %d that this class never fills in.
     */
    private static String[] statusMessageArray = {
        EMPTY,
        "Samurai", // Main Menu title
        "The Bushido Code", // Main Menu subtitle
        "New Game", // Main Menu option
        "Load Game", // Main Menu option
        "High Score", // main menu option                
        "Help", // Main Menu option
        "Exit", // Main Menu option
        "Quit", // Pause/Start Menu option
        "Save Game", // Pause/Start/Level Complete Menu option
        "Resume Game", // Pause Menu option
        "Continue", // Level Complete Menu option
        "Sound:", // Pause Menu option
        "Difficulty:", // Pause Menu Option
        "Reset Score", // Pause Menu option
        "Options", // Pause Menu Option
        "Return", // Pause Menu Option
        "Easy", // Difficulty Option in Pause Menu
        "Med", // Difficulty Option in Pause Menu
        "Hard", // Difficulty Option in Pause Menu
        "On", // Sound Option in Pause Menu
        "Off", // Sound Options in Pause Menu
        "Press 5", // Press Level key to continue message
        "GAME OVER", // Game Over Menu Option
        "About", // Main Menu Option
        "Copyright (C) 2004\nBluefinch Works, LLC, Bluefinch Labs.\n" + // About string
            "Published by\n" + 
            "Cloudpeak\n" + 
            "Interactive\n" + 
            "www.cloudpeak.example\n" + 
            "Game Developers:\n" +
            "Alex Carter\n" +
            "Sam Morgan\n" +
            "Dana K. Reed\n" +
            "Lee Fowler\n" +
            "Game Artists:\n" +
            "Jordan Hale\n" +
            "Casey Brooks\n" +
            "Robin Price\n" +
            "Game Producer:\n" + 
            "Pat Ellison",
        "VICTORY! Wield the Power of the Bushido Code Wisely.", // Victory Menu Option
        "DEFEAT! Perhaps a job awaits in the palace garden?",   //Game Over option
        "You can't do that on a demo.",
        "This is a demo",
        "Level Complete",
        "Redleaf Publishing",
        "Bluefinch Arcade",
        "Samurai", // Name of game
        "Loading Level",
        "Level %d",
        "How to Play:\n" +
        "1-defend/attack high\n" +
        "2(up)-jump or open door\n" +
        "3-attack/defend high\n" +
        "4(left)-move left\n" +
        "5(OK)-attack\n" +
        "6(right)-move right\n" +
        "7-defend/attack low\n" +
        "8(down)-crouch\n" +
        "9-attack/defend low\n" +
        "*-sound on/off\n" +
        "Note: 1 and 7 attack when facing left. 3 and 9 attack when facing right.\n" +
        "Help:\nsupport@cloudpeak.example",       //Help String
        "Fight!!",							// Pop up text boss battle
        "As you embark on your quest, traverse the garden path. Beware the  Pools of Sorrow! Use the islands to cross.",	// Level 1 begin string
        "Well done, apprentice! You may have the soul of a Samurai, after all. Continue on, but take heed that the Captain of the Bridge allows few to pass.",	// Level 2 begin string
        "You have a fighter's heart, it is apparent! The inner courtyard of the Bushido Temple is no walk through the orchid fields. Wield your steel as a warrior to pass this test.",	// Level 3 begin string
        "Well done!  Enter the Bushido Temple and its many rooms.  Only one contains the key to the Inner Sanctum, the Keeper of the Bushido Code and your Destiny!  Press '2' to open doors.",	// Level 4 begin string
        "For 300 years the Bushido Code has been held by the Keeper of the Code and it is said that only a true Samurai may receive it after his victory in battle. Perhaps you are the one...",
        "Press Jump",
        "Cannot Save Level 1",
        "Scores Reset",		// Reset Score Pause Menu Message
        "Game Saved",
        "Press CLR",
        "Samurai:The Bushido Code\n" +
        "Published by: Redleaf US\n" +
        "Produced by: Bluefinch Arcade\n" +
        "Game Developers:\n" +
        "Alex Carter\n" +
        "Sam Morgan\n" +
        "Taylor Quinn\n" +
        "Game Artists:\n" +
        "Jordan Hale\n" +
        "Casey Brooks\n" +
        "Game Producer:Pat Ellison\n" +
        "Redleaf US Credits:\n" +
        "Product Management:\n" +
        "Morgan Lane\n" +
        "Jamie Ross \n" + 
        "copr. 2003 Bluefinch Works Bluefinch Arcade. All rights reserved",
        "Prepare for Defeat",
        "None Shall Pass",
        "Your Path Ends Now",
        "Come No Further",
        "Meet Your Destiny",
        
        // Demo Messages
        "Your evaluation period has ended.",
        "Thank you for evaluating Samurai: The Bushido code, a production of Bluefinch Arcade.",
        "The complete version of this game adds many exciting features including...",
        "5 Game Levels#Level Bosses#Sound#High Scores#3 Difficulty Levels#Load/Save Game#Power-ups#And more...",
        "Purchase the complete version and help Hiro reach his destiny. copr. 2003 Bluefinch Works, Bluefinch Arcade. All rights reserved.",
        
        "Take the Katana",
        "Entering Floor 10",
        "Entering Floor 9",
        "Entering Floor 8",
        "Entering Floor 7",
        "Entering Floor 6",
        "Entering Floor 5",
        "Entering Floor 4",
        "Entering Floor 3",
        "Entering Floor 2",
        "Entering Floor 1",
        "VICTORY!",
        "Memory Full",
        "Press Select Key",		// Sound ON/OFF Pause Menu Message
        "No Sound Change",
        "Quit to Menu"
    };
    
    /**
     * Separate from the multi-line about entry in the table. Nothing in the code keeps the two in
     * step.
     */
    public static String[] aboutArray = {"1", "2", "3", "4", "Copyright (C) 2004", "Bluefinch Works, LLC, Bluefinch Labs.",
            "Published by Cloudpeak Interactive",
            "http://www.cloudpeak.example",
            "Game Developers:", "Alex Carter", "Sam Morgan", "Dana K. Reed", "Lee Fowler", "Game Artists:",
            "Jordan Hale", "Casey Brooks", "Robin Price", "Game Producer:", "Pat Ellison"};
    
    //-----------------------------------------------------------
    public static String getStatusMessage(int msgNum) {
        // takes in index looks up string in array
        String str = "";
        // A negative or too-large index yields EMPTY instead of throwing.
        try {
            str = statusMessageArray[msgNum];
        } catch (Exception e) {
            str = EMPTY;
        }
        return str;
    }
}
//-----------------------------------------------------------
