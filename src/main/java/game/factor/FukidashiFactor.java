/*
 * Shows a text box that floats up the screen. setSay splits the text into lines, sizes the box,
 * sets a state and adds itself to GlobalData.lm; mainProcess then runs the state's closing rule
 * and, for the timed state, moves the box, while paintProcess draws it with tiled border pieces
 * from one image.
 */
package game.factor;

import com.nttdocomo.ui.Graphics;

import game.GlobalData;
import game.ImageConfig;
import game.util.ListFactor;
import game.util.StringUtil;

import gmode.appbase.core.GmodeGraphicsUtil;


public class FukidashiFactor extends ListFactor {

	/**
	 * STATE_DRAW_TIME closes on a timer, STATE_DRAW_KEY when key 20 arrives, and STATE_DRAW_NORMAL
	 * only through setState; every state above STATE_NON is painted.
	 */
	public static final int STATE_NON			= 0;
	public static final int STATE_DRAW_TIME		= 1;
	public static final int STATE_DRAW_KEY		= 2;
	public static final int STATE_DRAW_NORMAL	= 3;

	private int		state			= STATE_NON;

	private int		x				= 0;
	private int		y				= 0;
	private String[]	message			= null;

	private int		width			= 0;
	private int		height			= 0;

	/**
	 * While true, an extra image is drawn under the box; the timed state clears it after its first
	 * wait.
	 */
	private boolean	flag			= false;
	/**
	 * An absolute deadline on GlobalData.nowTime, unlike the countdown in CharaBaseFactor;
	 * waitTime2 holds the second phase length from setSay.
	 */
	private long		waitTime		= 0;
	private int		waitTime2		= 0;

	public void mainProcess( int key, int keyState ) {
		if ( state == STATE_NON ) {
		} else if ( state == STATE_DRAW_TIME ) {
			// Two phases: the 500 wait set by setState ends with flag true and starts the
			// waitTime2 wait, whose end closes the box.
			if( getWaitTime() ) {
				if( flag ) {
					flag = false;
					setWaitTime( waitTime2 );
				} else {
					setState( STATE_NON );
				}
			}

			// On top of the steady rise of 2 per tick, the box jumps 10 more when GlobalData.gf is
			// at x 95 or more, once for each other timed box whose top lies 0 to 24 below its own,
			// or else when gf's y lies between y-10 and y+60.
			if ( GlobalData.gf.getX() >= 95 ) {
				for( int i = 0; i < GlobalData.ff.length; i++ ) {
					if ( GlobalData.ff[i] != this && GlobalData.ff[i].getState() == STATE_DRAW_TIME && y <= GlobalData.ff[i].getY() && GlobalData.ff[i].getY() < ( y + 25 ) ) {
						y -= 10;
					}
				}
			} else {
				if ( ( y - 10 < GlobalData.gf.getY() ) && ( GlobalData.gf.getY() < ( y + 60 ) ) ) {
					y -= 10;
				}
			}

			y -= 2;
		} else if ( state == STATE_DRAW_KEY ) {
			if( key == 20 ) {
				setState( STATE_NON );
			}
		}
	}

	public void paintProcess( Graphics g ) {
		if ( state == STATE_NON ) {
		} else if ( STATE_DRAW_TIME <= state ) {
			drawFukidashi( g, message, x, y, flag );
		}
	}

	public void setSay( String _mes, int _state, int _time ) {
		// A box from setSay starts at (2, 134); the text is sized before setState and the add to
		// the list.
		String[] mes = StringUtil.arrayString( _mes, '\n', 256 );
		setXY( 2, 134 );
		setMessage( mes );
		waitTime2 = _time;
		setState( _state );
		GlobalData.lm.add( this );
	}

	public void setMessage( String[] _mes ) {
		if ( _mes == null ) {
			width   = 0;
			height  = 0;
			message = null;
			return;
		} else {
			message = _mes;
		}

		width = 0;
		int temp;
		for ( int i = 0 ; i < _mes.length ; i++ ) {
			if(_mes[i] != null){
				temp = GlobalData.smallFont.stringWidth( _mes[i] ) + 12;
				if ( width < temp ) {
					width = temp;
				}
			}
		}
		height = _mes.length * ( GlobalData.fontHeight + 2 ) + 12;
	}

	/**
	 * Fills the inside white, then draws 6x6 corners and tiles the borders from one image in
	 * 34-wide pieces across and 14-high pieces down, plus a remainder piece. For 92 by 40 the
	 * inside is 80 by 28: two top pieces plus a 12-wide one, and two side pieces plus a 0-high
	 * one.
	 */
	public void drawFukidashi( Graphics g, String[] _mes, int _x, int _y, boolean flag ) {

		GmodeGraphicsUtil.setColor( g, 0xFFFFFF );
		g.fillRect( _x + 6, _y + 6, width - 12, height - 12 );

		GmodeGraphicsUtil.drawImage( g, GlobalData.image[ImageConfig.HUKIDASHI01_IMAGE],  _x                  ,  _y                  , 0, 0, 6, 6 );
		GmodeGraphicsUtil.drawImage( g, GlobalData.image[ImageConfig.HUKIDASHI01_IMAGE],  _x + width - 6      ,  _y                  , 40,  0, 6, 6 );
		GmodeGraphicsUtil.drawImage( g, GlobalData.image[ImageConfig.HUKIDASHI01_IMAGE],  _x                  ,  _y + height - 6     , 0, 20, 6, 6 );
		GmodeGraphicsUtil.drawImage( g, GlobalData.image[ImageConfig.HUKIDASHI01_IMAGE],  _x + width - 6      ,  _y + height - 6     , 40, 20, 6, 6 );

		int i = 0;
		for ( i = 0 ; i < ( width - 12 ) / 34 ; i++ ) {
			GmodeGraphicsUtil.drawImage( g, GlobalData.image[ImageConfig.HUKIDASHI01_IMAGE],  _x + 6 + i * 34  ,  _y                  , 6 , 0, 34, 6 );
			GmodeGraphicsUtil.drawImage( g, GlobalData.image[ImageConfig.HUKIDASHI01_IMAGE],  _x + 6 + i * 34  ,  _y + height - 6     , 6 , 20, 34, 6 );
		}
		GmodeGraphicsUtil.drawImage( g, GlobalData.image[ImageConfig.HUKIDASHI01_IMAGE],  _x + 6 + i * 34  ,  _y                  , 6 , 0, ( width - 12 ) % 34   , 6 );
		GmodeGraphicsUtil.drawImage( g, GlobalData.image[ImageConfig.HUKIDASHI01_IMAGE],  _x + 6 + i * 34  ,  _y + height - 6     , 6 , 20, ( width - 12 ) % 34 , 6 );

		for ( i = 0 ; i < ( height - 12 ) / 14 ; i++ ) {
			GmodeGraphicsUtil.drawImage( g, GlobalData.image[ImageConfig.HUKIDASHI01_IMAGE],  _x                  ,  _y + 6 + i * 14  , 0,  6, 6, 14 );
			GmodeGraphicsUtil.drawImage( g, GlobalData.image[ImageConfig.HUKIDASHI01_IMAGE],  _x + width - 6      ,  _y + 6 + i * 14  , 40 ,  6, 6, 14 );
		}
		GmodeGraphicsUtil.drawImage( g, GlobalData.image[ImageConfig.HUKIDASHI01_IMAGE],  _x                  ,  _y + 6 + i * 14  , 0,  6, 6, ( height - 12 ) % 14 );
		GmodeGraphicsUtil.drawImage( g, GlobalData.image[ImageConfig.HUKIDASHI01_IMAGE],  _x + width - 6      ,  _y + 6 + i * 14  , 40 ,  6, 6, ( height - 12 ) % 14 );

		GmodeGraphicsUtil.setColor( g, 0x000000 );
		for ( i = 0 ; i < _mes.length ; i++ ) {
			GmodeGraphicsUtil.drawString( g, _mes[i], _x + 4, _y + 3 + ( GlobalData.fontHeight + 2 ) * ( i + 1 ) );
		}

		if ( flag ) {
			GmodeGraphicsUtil.drawImage( g, GlobalData.image[ImageConfig.HUKIDASHI00_IMAGE], _x + 12, _y + height - 2 );
		}
	}

	public void setState( int _state ) {
		state = _state;
		if ( state == STATE_NON )  {
			GlobalData.sayFlag = 0;
			setDelete();
		} else if ( state == STATE_DRAW_TIME ) {
			flag = true;
			setLevel( LIST_LEVEL_6, LIST_EXE );
			setLevel( 240, LIST_PAINT );
			setWaitTime( 500 );
		} else if ( state == STATE_DRAW_KEY ) {
			flag = true;
			setLevel( LIST_LEVEL_6, LIST_EXE );
			setLevel( 240, LIST_PAINT );
		} else if ( state == STATE_DRAW_NORMAL ) {
			flag = true;
			setLevel( LIST_LEVEL_6, LIST_EXE );
			setLevel( 240, LIST_PAINT );
		}
	}

	public int getState() {
		return state;
	}

	public void setXY( int _x, int _y ) {
		x = _x;
		y = _y;
	}

	public int getY() {
		return y;
	}

	public boolean getWaitTime() {
		if ( waitTime <= GlobalData.nowTime ) {
			return true;
		} else {
			return false;
		}
	}

	public void setWaitTime( int _time ) {
		waitTime = GlobalData.nowTime + _time;
	}

}
