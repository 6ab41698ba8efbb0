import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Shows the version from the MIDlet attributes above the about text; Back returns to the screen
 * this page was opened from.
 */
class AboutPage extends Form implements CommandListener {

	Command okCommand;
	Display dpy;
	Displayable prev;
	GraphicalCanvas canvas;
	
	AboutPage(Display display, Displayable previous, GraphicalCanvas canvas) {
		super(Str.getStatusMessage(GraphicalCanvas.ABOUT_STR));
		this.canvas = canvas;
		dpy = display;
		prev = previous;		
		okCommand = new Command("Back", Command.STOP, 1);
	    // If the MIDlet-Version attribute is missing, getAppProperty returns null and the text
	    // reads "Samurai null".
	    append(("Samurai " + Samurai.instance.getAppProperty("MIDlet-Version") + "\n" + Str.getStatusMessage(GraphicalCanvas.ABOUT_SCREEN_STR)));			    
	    addCommand(okCommand);
	    setCommandListener(this);
	}
	
    /**
     * The command is removed after leaving, so this form shows no Back command if it is displayed
     * again.
     */
    public void commandAction(Command command, Displayable screen) {	
    	dpy.setCurrent(prev);		
    	removeCommand(command);		
    }
	
}
