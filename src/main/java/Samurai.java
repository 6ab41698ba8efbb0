import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/*
 * Main MIDlet for our Samurai Swords Game
 *   Contains Application State - During Game or Menu 
 */
public class Samurai extends MIDlet implements CommandListener {

	public static MIDlet instance = null;
    private Display display;//This MIDlet's display
    private GraphicalCanvas canvas;//This is where we do all our drawing
    private Command menuCommand = new Command("Pause", Command.SCREEN, 1);
    private Command selectCommand = new Command("Select", Command.SCREEN, 1);
	private Command backCommand = new Command("Back", Command.STOP, 1);
	private Command emptyCommand = new Command("", Command.STOP, 1);
    
    private Thread canvasThread = null;
    private boolean m_bStarted = false;
    
    public Samurai() {
        try   {
            startAfterLogo();
        }   catch(Exception e)   {
            e.printStackTrace();
        }
        // Set only after startAfterLogo returns or fails, so code run during it sees instance as
        // null.
        instance = this;
    }
    
    public void startAfterLogo() {    	
    	display = Display.getDisplay(this);
        canvas = new GraphicalCanvas(display, this);
        canvasThread = new Thread(canvas);
        canvasThread.start();
        canvas.start();
        m_bStarted = true;
        // Sounds are loaded after the canvas thread has already started.
        SoundPlayer.loadSounds();
    }
    
    /**
     * The constructor already starts the canvas thread, so startApp starts a new one only after
     * pauseApp has let the last one end.
     */
    public void startApp() {
        if(m_bStarted && !canvasThread.isAlive()) {
            canvasThread = new Thread(canvas);
            canvasThread.start();
            canvas.start();
        }
    }

    /**
     * Only the running game (PLAY) is paused; other states are left as they are.
     */
    public void pauseApp() {
        if(canvas.gameState == GraphicalCanvas.PLAY)
        	canvas.pause();
    }

    /**
     * The config is saved before the stores close, because saving needs configRS open.
     */
    public void destroyApp(boolean unconditional) {
        // Close the record store
        canvas.saveConfig();
        canvas.sbcFile.CloseRecord();
        
    }
    
    	
	//Exit this MIDlet
	public void killIt(){
	    notifyDestroyed();
	}
	
	
	////////////////////////////////////////
    //  COMMANDS
    ////////////////////////////////////////

	
	public void commandAction(Command c, Displayable d) {		    
	    // Pause acts only in PLAY, moving to GAME_MENU_STATE; in any other state it does nothing.
	    if(c == menuCommand) {	   	
    	    //In Game
    		if(canvas.gameState == GraphicalCanvas.PLAY) {
    			canvas.setGameState(GraphicalCanvas.GAME_MENU_STATE);
    		}
    	}
    	//to check if the button clicked is the "Select" button, in which case the code will run the selection code similar to the Enter pressed code for a certain state of game
	    else if(c == selectCommand) {
	    	canvas.selectCurrentMenuItem();	
		}		
	    else if(c == backCommand) {	   	
    	    if(canvas.gameState == GraphicalCanvas.HIGH_SCORE || canvas.gameState == GraphicalCanvas.OPTIONS)
    			canvas.setGameState(GraphicalCanvas.MAIN_MENU);
    	    else if(canvas.gameState == GraphicalCanvas.GAME_MENU_STATE)
    	    	canvas.setGameState(GraphicalCanvas.PLAY);
    	    //for some states, the game returns to lastGameState instead of MAIN_MENU or PLAY
    	    else if(canvas.gameState == GraphicalCanvas.CANVAS_DRAW_MESSAGE)
    	    	canvas.setGameState(canvas.lastGameState);
    	} 
	}
	
	
} // Samurai
