/*
 * Base for on-screen objects that keeps position in fixed point with four fractional bits: setXY
 * and getX/getY shift by 4, the 2 variants read and write raw values, and getWidth2/getHeight2
 * scale the pixel size up by 16.
 */
package game.factor;

import game.GlobalData;
import game.util.ListFactor;

public abstract class CharaBaseFactor extends ListFactor {

	// position held in fixed point (4 fractional bits)
	protected int x = 0;
	protected int y = 0;

	protected int z = 0;

	protected int w = 0;
	protected int h = 0;


	
	protected int targetX = 0;
	protected int targetY = 0;
	protected int targetD = 0;

	private long waitTime = 0;


	public void setXY( int _x, int _y ) {
		x = _x << 4;
		y = _y << 4;
	}

	public void setXY2( int _x, int _y ) {
		x = _x;
		y = _y;
	}

	public int getX(){
		return x >> 4;
	}

	public int getX2(){
		return x;
	}

	public int getY(){
		return y >> 4;
	}

	public int getY2(){
		return y;
	}


	public int getWidth(){
		return w;
	}

	public int getHeight(){
		return h;
	}

	public int getWidth2(){
		return w << 4;
	}

	public int getHeight2(){
		return h << 4;
	}


	public void setTarget( int _x, int _y, int _dis ) {
		targetX = _x << 4;
		targetY = _y << 4;
		targetD = _dis << 4;
	}

	public boolean getWaitTime() {
		// Counts down by the time between GlobalData.beforTime and nowTime on each call, so every
		// call consumes time; true once the total is zero or less.
		waitTime -= GlobalData.nowTime - GlobalData.beforTime;
		if ( waitTime <= 0 ) {
			return true;
		} else {
			return false;
		}
	}

	public void setWaitTime( long _time ) {
		waitTime = _time;
	}
}
