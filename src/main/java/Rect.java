/**
 * dx and dy are sizes, not the far corner; the right edge is x + dx.
 */
class Rect {

	int x = 0;//X position of rectangle
	int y = 0;//Y position of rectangle
	int dx = 0;//width of rectangle
	int dy = 0;//height of rectangle

}
