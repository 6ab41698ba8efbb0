import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LogoCanvas extends Canvas implements Runnable {
	
	private Samurai midlet = null;
	private boolean isRunning = true;
	private byte counter = 0;
	private Image imgLogo = null;
	
	/**
	* Displays an error message in the console.
	* @param pos the position in the methode where the error occured
	*/
	public static void printError (int pos)
	{
		System.out.println("Error at Pos :"+ pos);
	}
	
	public LogoCanvas(Samurai midlet) {
		this.midlet = midlet;
	}
	
	public void run() {
		try {
			// Runs eleven passes, then stops. repaint only requests painting, so the loop does not
			// wait for frames.
			while (isRunning) {
				counter++;
				if (counter > 10) {
					isRunning = false;
				} else
					repaint();
			}
			//release the logo before starting the game
			imgLogo = null;
			// Dropping the logo first lets its memory be reclaimed before the game loads.
			System.gc();
			midlet.startAfterLogo();
		} catch (Exception e) {
			// Any failure, including one inside startAfterLogo, is only printed.
			printError(2);
		}
	}
	
	protected void paint(Graphics g)
	{
	}
    
    protected void keyPressed(int keyCode) {
	}
	
} // LogoCanvas
