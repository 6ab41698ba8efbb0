//can increase efficiency a little bit compared with using POINT when data is in the range of [-32768, 32767]

class Point2D {

	/**
	 * Values outside -32768..32767 wrap when cast to short.
	 */
	short x = 0;
	short y = 0;

	Point2D(short x, short y) {
		this.x = x;
		this.y = y;
	}
	
}
