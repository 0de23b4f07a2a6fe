/*
 * Paints puzzle-grid guides: divider lines after every fifth cell and, in STATE_DRAW, a two-pixel
 * outline around the cursor's column and row. It has no per-frame logic; other code switches it
 * with setState, while paintProcess reads the cell grid GlobalData.mp, the cursor and the puzzle
 * size from GlobalData, with colors picked by GlobalData.countryId. init must run once to put it
 * in the paint list.
 */
package game.factor;

import com.nttdocomo.ui.Graphics;

import game.GlobalData;
import game.util.ListFactor;

import gmode.appbase.core.GmodeGraphicsUtil;

public class CursorLineFactor extends ListFactor {

	/**
	 * STATE_DRAW2 shows only the divider lines, STATE_DRAW adds the cursor outline, and STATE_NON
	 * draws nothing.
	 */
	private int state = 0;

	public static final int STATE_NON		= 0;
	public static final int STATE_DRAW		= 1;
	public static final int STATE_DRAW2		= 2;

	/**
	 * Starts hidden at paint level 2 and joins GlobalData.lm; nothing appears until setState is
	 * called.
	 */
	public void init() {
		state = STATE_NON;
		setLevel( 2, LIST_PAINT );
		GlobalData.lm.add( this );
	}

	public void mainProcess( int key, int keyState ) {
	}

	public void paintProcess( Graphics g ) {
		if ( STATE_DRAW <= state ) {
			GmodeGraphicsUtil.setColor( g, cursorColor2[GlobalData.countryId][0], cursorColor2[GlobalData.countryId][1], cursorColor2[GlobalData.countryId][2] );
			// The first cell's size is used for every cell.
			int w = GlobalData.mp[0][0].getWidth();
			int h = GlobalData.mp[0][0].getHeight();
			int dx = GlobalData.puzzlePosX;
			// Lines fall after every fifth cell but never on the far edge: puzzleSizeX 15 gives
			// (15-1)/5 = 2 lines at 5w and 10w, while 10 gives 1 line at 5w.
			for ( int i = 0 ; i < ( GlobalData.puzzleSizeX - 1 ) / 5 ; i++ ) {
				dx += w * 5;
				g.drawLine( dx, GlobalData.puzzlePosY, dx, GlobalData.puzzlePosY + h * GlobalData.puzzleSizeY - 1 );
			}

			int dy = GlobalData.puzzlePosY;
			for ( int i = 0 ; i < ( GlobalData.puzzleSizeY - 1 ) / 5 ; i++ ) {
				dy += h * 5;
				g.drawLine( GlobalData.puzzlePosX, dy, GlobalData.puzzlePosX + w * GlobalData.puzzleSizeX - 1, dy );
			}
		}
		if ( state == STATE_DRAW ) {
			GmodeGraphicsUtil.setColor( g, cursorColor[GlobalData.countryId][0], cursorColor[GlobalData.countryId][1], cursorColor[GlobalData.countryId][2] );
			int w = GlobalData.mp[0][0].getWidth();
			int h = GlobalData.mp[0][0].getHeight();
			
			// Column outline: dx/dy is the top cell, dx2/dy2 the cursor cell and dx3/dy3 the
			// bottom cell, so each side line is split above and below the cursor cell and a piece
			// is skipped when the cursor sits at that end.
			int dx = GlobalData.mp[GlobalData.cursorX][0].getX();
			int dy = GlobalData.mp[GlobalData.cursorX][0].getY();
			int dx2 = GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getX();
			int dy2 = GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getY();
			int dx3 = GlobalData.mp[GlobalData.cursorX][GlobalData.puzzleSizeY-1].getX();
			int dy3 = GlobalData.mp[GlobalData.cursorX][GlobalData.puzzleSizeY-1].getY();
			if ( dy != dy2 ) {
				// Each side is two pixels thick: x and x+1 on the left, x+w-1 and x+w-2 on the
				// right.
				g.drawLine( dx, dy, dx2, dy2 );
				g.drawLine( dx + 1, dy, dx2 + 1, dy2 );
				g.drawLine( dx + w - 1, dy, dx2 + w - 1, dy2 );
				g.drawLine( dx + w - 2, dy, dx2 + w - 2, dy2 );
			}
			if ( dy2 != dy3 ) {
				g.drawLine( dx2, dy2 + h - 1, dx3, dy3 + h - 1 );
				g.drawLine( dx2 + 1, dy2 + h - 1, dx3 + 1, dy3 + h - 1 );
				g.drawLine( dx2 + w - 1, dy2 + h - 1, dx2 + w - 1, dy3 + h - 1 );
				g.drawLine( dx2 + w - 2, dy2 + h - 1, dx2 + w - 2, dy3 + h - 1 );
			}

			// Caps the column with two-pixel lines on the top edge of the first cell and the
			// bottom edge of the last cell.
			g.drawLine( GlobalData.mp[GlobalData.cursorX][0].getX(), GlobalData.mp[GlobalData.cursorX][0].getY(), GlobalData.mp[GlobalData.cursorX][0].getX() + w - 1, GlobalData.mp[GlobalData.cursorX][0].getY() );
			g.drawLine( GlobalData.mp[GlobalData.cursorX][0].getX(), GlobalData.mp[GlobalData.cursorX][0].getY() + 1, GlobalData.mp[GlobalData.cursorX][0].getX() + w - 1, GlobalData.mp[GlobalData.cursorX][0].getY() + 1 );
			g.drawLine( GlobalData.mp[GlobalData.cursorX][0].getX(), GlobalData.mp[GlobalData.cursorX][GlobalData.puzzleSizeY-1].getY() + h - 1, GlobalData.mp[GlobalData.cursorX][0].getX() + w - 1, GlobalData.mp[GlobalData.cursorX][GlobalData.puzzleSizeY-1].getY() + h - 1 );
			g.drawLine( GlobalData.mp[GlobalData.cursorX][0].getX(), GlobalData.mp[GlobalData.cursorX][GlobalData.puzzleSizeY-1].getY() + h - 2, GlobalData.mp[GlobalData.cursorX][0].getX() + w - 1, GlobalData.mp[GlobalData.cursorX][GlobalData.puzzleSizeY-1].getY() + h - 2 );

			// Row outline reuses the variables for the leftmost, cursor and rightmost cells,
			// splitting the top and bottom edges around the cursor cell the same way.
			dx = GlobalData.mp[0][GlobalData.cursorY].getX();
			dy = GlobalData.mp[0][GlobalData.cursorY].getY();
			dx2 = GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getX();
			dy2 = GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getY();
			dx3 = GlobalData.mp[GlobalData.puzzleSizeX-1][GlobalData.cursorY].getX();
			dy3 = GlobalData.mp[GlobalData.puzzleSizeX-1][GlobalData.cursorY].getY();
			if ( dx != dx2 ) {
				g.drawLine( dx, dy, dx2 + 1, dy2 );
				g.drawLine( dx, dy + 1, dx2 + 1, dy2 + 1 );
				g.drawLine( dx, dy + h - 1, dx2 + 1, dy2 + h - 1 );
				g.drawLine( dx, dy + h - 2, dx2 + 1, dy2 + h - 2 );
			}
			if ( dx2 != dx3 ) {
				g.drawLine( dx2 + w - 2, dy2, dx3 + w - 1, dy3 );
				g.drawLine( dx2 + w - 2, dy2 + 1, dx3 + w - 1, dy3 + 1 );
				g.drawLine( dx2 + w - 2, dy2 + h - 1, dx3 + w - 1, dy3 + h - 1 );
				g.drawLine( dx2 + w - 2, dy2 + h - 2, dx3 + w - 1, dy3 + h - 2 );
			}

			// Closes the row with two-pixel lines on the left edge of the first cell and the right
			// edge of the last.
			g.drawLine( GlobalData.mp[0][GlobalData.cursorY].getX(), GlobalData.mp[0][GlobalData.cursorY].getY(), GlobalData.mp[0][GlobalData.cursorY].getX(), GlobalData.mp[0][GlobalData.cursorY].getY() + h - 1 );
			g.drawLine( GlobalData.mp[0][GlobalData.cursorY].getX() + 1, GlobalData.mp[0][GlobalData.cursorY].getY(), GlobalData.mp[0][GlobalData.cursorY].getX() + 1, GlobalData.mp[0][GlobalData.cursorY].getY() + h - 1 );
			g.drawLine( GlobalData.mp[GlobalData.puzzleSizeX-1][GlobalData.cursorY].getX() + w - 1, GlobalData.mp[GlobalData.puzzleSizeX-1][GlobalData.cursorY].getY(), GlobalData.mp[GlobalData.puzzleSizeX-1][GlobalData.cursorY].getX() + w - 1 , GlobalData.mp[GlobalData.puzzleSizeX-1][GlobalData.cursorY].getY() + h - 1 );
			g.drawLine( GlobalData.mp[GlobalData.puzzleSizeX-1][GlobalData.cursorY].getX() + w - 2, GlobalData.mp[GlobalData.puzzleSizeX-1][GlobalData.cursorY].getY(), GlobalData.mp[GlobalData.puzzleSizeX-1][GlobalData.cursorY].getX() + w - 2, GlobalData.mp[GlobalData.puzzleSizeX-1][GlobalData.cursorY].getY() + h - 1 );
		}
	}

	public void setState( int _state ) {
		state = _state;
	}

	/**
	 * RGB triples indexed by GlobalData.countryId, which must stay within 0 to 10; this table
	 * colors the cursor outline and cursorColor2 the divider lines.
	 */
	private int[][] cursorColor = {
			{ 0, 64, 202 },{ 68, 0, 175 },{ 14, 117, 0 },{ 255, 58, 58 }, { 255, 58, 58 }, { 141, 93, 0 }, { 0, 116, 8 }
			, { 255, 0, 0 },{ 0, 64, 202 },{ 173, 0, 0}, {  161, 0, 0} };

	private int[][] cursorColor2 = {
			{ 57, 120,255 },{ 115, 59,216 },{ 0, 147,128 },{ 250, 125,0 }, { 250, 125,0 }, { 234, 95,0 }, { 34, 155,26 }
			, { 255,66,180 },{ 57, 120,255 },{ 237, 47,48 }, { 190, 66,38} };

}
