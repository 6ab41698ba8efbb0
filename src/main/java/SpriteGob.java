//-----------------------------------------------------------
class SpriteGob {
    public int x = 0;	// x position
    public int y = 0;	// y position
    /**
     * Starts at the bottom centre of the frame, (width/2, height), as set by the constructor.
     */
    private Point2D hotSpot;	// anchor point of the sprite
    protected int frame = 0; // current animation frame
    /**
     * Replaced by the constructor arguments.
     */
    protected int frameHeight = Warrior.WARRIOR_HEIGHT;
    protected int frameWidth = Warrior.WARRIOR_WIDTH;
    private int imageRef = 0;	// index of the associated image
    /**
     * Selects whether goToNextFrame wraps to frame 0 or holds on the last frame.
     */
    private boolean loopingAnim = false;
    private boolean isVisible = true;
    protected int totalFrames = 1;
    
    
    //-----------------------------------------------------------
    SpriteGob(int width, int height) {
        frameWidth = width;
        frameHeight = height;
        hotSpot = new Point2D((short)(frameWidth/2), (short)frameHeight);
    }
    
    //-----------------------------------------------------------
    public int getHeight() {
        return frameHeight;
    }
    
    //-----------------------------------------------------------
    public int getFrameWidth() {
        return frameWidth;
    }
    
    //-----------------------------------------------------------
    public void setVisibility(boolean vis) {
        isVisible = vis;
    }
    
    //-----------------------------------------------------------
    public boolean isVisible() {
        return isVisible;
    }
    
    //-----------------------------------------------------------
    public int getImageRef() {
        return imageRef;
    }
    
    
    //-----------------------------------------------------------
    public void setImageRef(int imageRef_) {
        imageRef = imageRef_;
    }
    
    //-----------------------------------------------------------
    public int getCurrentFrame() {
        return frame;
    }
    
    //-----------------------------------------------------------
    public int getHotX() {
        return hotSpot.x;
    }
    
    //-----------------------------------------------------------
    public int getHotY() {
        return hotSpot.y;
    }
    
    //-----------------------------------------------------------
    public void setPosition(int x_, int y_) {
        x = x_;
        y = y_;
    }
    
    //-----------------------------------------------------------
    public void setHotSpot(int hotX, int hotY) {
        // Stored as shorts, so values outside the short range are truncated.
        hotSpot.x = (short) hotX;
        hotSpot.y = (short) hotY;
    }
    
    //-----------------------------------------------------------
    public void associateImage(int imageRef_, int width_, int height_, int numberOfFrames, int frameWidth_, boolean loopAnimation, int startingFrame) {
        // The width_ argument is not stored; frameWidth_ sets the frame size. The hot spot resets
        // to the bottom centre, so a 24-wide, 32-high frame gives (12, 32).
        setImageRef(imageRef_);
        frameWidth = frameWidth_;
        frameHeight = height_;
        totalFrames = numberOfFrames;
        setHotSpot(frameWidth_>>1, frameHeight);
        loopingAnim = loopAnimation;
        frame = startingFrame;
    }
    
    //-----------------------------------------------------------
    void goToNextFrame() {
        // Goes to the next frame of his image
        if (loopingAnim) {
            // With 4 frames, frame 3 wraps to 0. A totalFrames of 0 throws ArithmeticException
            // here.
            frame = (frame + 1) % totalFrames;
        } else if (frame < (totalFrames-1)) {
            // A non-looping animation stops on its last frame; with 4 frames it stays at 3.
            frame++;
        }
    }
}
//-----------------------------------------------------------
