import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

//shows the description text of a level before it starts
class ShowLevelTxtPage extends Form implements CommandListener {

	Command okCommand;
	Display dpy;
	Displayable prev;
	int level;
	GraphicalCanvas canvas;
	
	ShowLevelTxtPage(Display display, Displayable previous, int level, GraphicalCanvas canvas) {
		// No space is added, so level 3 gives the title "Level3".
		super("Level" + level);
		this.canvas = canvas;
		dpy = display;
		prev = previous;
		this.level = level;
		okCommand = new Command("OK", Command.STOP, 1);
		// Levels 0 and 1 share level 1's text. Levels outside 0..5 show no text.
		if(this.level == 0)
			append(Str.getStatusMessage(GraphicalCanvas.LEVEL1_DESC_STR));
		else if(this.level == 1)
			append(Str.getStatusMessage(GraphicalCanvas.LEVEL1_DESC_STR));
		else if(this.level == 2)
			append(Str.getStatusMessage(GraphicalCanvas.LEVEL2_DESC_STR));
		else if(this.level == 3)
			append(Str.getStatusMessage(GraphicalCanvas.LEVEL3_DESC_STR));
		else if(this.level == 4)
			append(Str.getStatusMessage(GraphicalCanvas.LEVEL4_DESC_STR));
		else if(this.level == 5)
			append(Str.getStatusMessage(GraphicalCanvas.LEVEL5_DESC_STR));
	    addCommand(okCommand);
	    setCommandListener(this);
	}
	
    /**
     * Sound is stopped and OK removed before returning; only after that does the game move to
     * PLAY.
     */
    public void commandAction(Command command, Displayable screen) {	
    	SoundPlayer.stop();
    	removeCommand(command);	    		
    	dpy.setCurrent(prev);
    	canvas.setGameState(GraphicalCanvas.PLAY);
    }
    
}
