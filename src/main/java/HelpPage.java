/*
 * Shows the play instructions in a form titled with the help string, and its Back command returns
 * to the screen this page was opened from.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

class HelpPage extends Form implements CommandListener {

	Command okCommand;
	Display dpy;
	Displayable prev;
	GraphicalCanvas canvas;
	
	HelpPage(Display display, Displayable previous, GraphicalCanvas canvas) {
		super(Str.getStatusMessage(GraphicalCanvas.HELP_STR));
		this.canvas = canvas;
		dpy = display;
		prev = previous;		
		okCommand = new Command("Back", Command.STOP, 1);
		append(Str.getStatusMessage(GraphicalCanvas.PLAY_INSTRUCTIONS_STR));
		addCommand(okCommand);
		setCommandListener(this);			
	}
	
    /**
     * Any command, and Back is the only one added, switches the display to the stored previous
     * screen and then removes that command from this form.
     */
    public void commandAction(Command command, Displayable screen) {	
    	dpy.setCurrent(prev);		
    	removeCommand(command);		
    }
	
}
