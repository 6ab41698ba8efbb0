import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Hawk {
    
    public static final int SHAWK_IMG_WIDTH = 7;
    public static final int SHAWK_IMG_HEIGHT = 7;
    public static final int NUM_SHAWK_IMAGES = 4;
    
    public static final int HAWK_IMG_WIDTH = 7;
	public static final int HAWK_IMG_HEIGHT = 7;
    public static final int HAWK_NUM_FRAMES = 4;
    public static final int HAWK_SPEED = 3;
    public static final int HAWK_IMG_INDEX = 6;
    
	private static final int START_HAWK_X = 73;
	
	public Rect image;// position and dimensions of hawk
	public Point2D velocity; //horizontal speed of hawk image (moving across the screen)
		
	public int currentFrame;//frame that is drawn for the hawk.
	public int launchPoint;
	public boolean exists = false;//true if hawk is currently acting in game
					
	private Image hawkImage = null;
	private int imageMidpointX = 0;
	
	public int lastX;//the coordinates of the last drawn position of hawk
	public int lastY;
				
	public Hawk(Image hawkImage) {
		this.hawkImage = hawkImage;
		image = new Rect();//x, y, dx, dy components are set to 0
		velocity = new Point2D((short) 0, (short) 0);//x, y components are set to 0
        // Half the strip width, rounded down by the shift; it is the offset to the mirrored
        // frames.
        imageMidpointX = hawkImage.getWidth() >> 1;
	}
	
    public void draw(Graphics g, int x, int y) {
    //draw method for region with top-left/bottom-right coordinates (x,y)/(x+HAWK_IMG_WIDTH -1,y+HAWK_IMG_HEIGHT -1)
    	
		lastX = x;//set the hawk's new position x as it soars
		lastY = y;//set the hawk's new position y as it soars
	
		// The clip keeps one 7x7 frame visible and hides the rest of the strip.
		g.setClip(x, y, HAWK_IMG_WIDTH, HAWK_IMG_HEIGHT);
		
		//the second half of the image holds the frames facing the other direction
		int imageHalf = 0;
		// Zero horizontal speed also selects the second half.
		if(velocity.x > 0)
		    imageHalf = 0;
		else
	        imageHalf = 1; 
		
	    // The strip is shifted left so the chosen frame lands at x. With currentFrame 2 and
	    // velocity.x > 0, it is drawn at x - 87, so strip column 87 shows. The y offset lines the
	    // strip's bottom up with the clip's bottom.
	    g.drawImage(hawkImage, x - START_HAWK_X - currentFrame * HAWK_IMG_WIDTH - imageHalf * imageMidpointX,
	    					y - hawkImage.getHeight() + HAWK_IMG_HEIGHT,  												         		   	Graphics.TOP | Graphics.LEFT);
		
	}
	
}
