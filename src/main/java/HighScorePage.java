/*
 * Shows the static high score held by GraphicalCanvas in a form, and its Back command returns to
 * the screen this page was opened from.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

class HighScorePage extends Form implements CommandListener {

	Command okCommand;
	Display dpy;
	Displayable prev;
	GraphicalCanvas canvas;
	
	HighScorePage(Display display, Displayable previous, GraphicalCanvas canvas) {
		super(Str.getStatusMessage(GraphicalCanvas.HIGH_SCORE_STR));
		this.canvas = canvas;
		dpy = display;
		prev = previous;		
		okCommand = new Command("Back", Command.STOP, 1);
		// The score is read into the text once, when the page is built, so a later high score
		// shows only on a newly built page.
		append(("Score: " + GraphicalCanvas.highScore));		
		addCommand(okCommand);
		setCommandListener(this);			
	}
	
    public void commandAction(Command command, Displayable screen) {	
    	dpy.setCurrent(prev);		
    	removeCommand(command);		
    }
	
}
