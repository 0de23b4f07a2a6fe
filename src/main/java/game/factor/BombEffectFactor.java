/*
 * Plays a short two-frame effect: setBomb positions it and picks an image by type, mainProcess
 * advances the inherited counter and deletes the effect on the third tick, and paintProcess draws
 * one frame from the offset table for counter 1 and for counter 2.
 */
package game.factor;

import com.nttdocomo.ui.Graphics;

import game.GlobalData;
import game.ImageConfig;

import gmode.appbase.core.GmodeGraphicsUtil;

public class BombEffectFactor extends CharaBaseFactor {

	private int					state			= 0;
	private int					type			= 0;

	/**
	 * Type 0 takes the L image and every other type the M image, but type also indexes the offset
	 * table, so only 0 to 2 are valid.
	 */
	public void setBomb( int _type, int _x, int _y ) {
		counter = 0;
		type = _type;
		state = 1;

		setXY( _x, _y );

		if ( _type == 0 ) {
			gomuOption_imageId   = ImageConfig.GOMU_OPTION_L_IMAGE;
		} else if ( _type == 1 ) {
			gomuOption_imageId   = ImageConfig.GOMU_OPTION_M_IMAGE;
		} else {
			gomuOption_imageId   = ImageConfig.GOMU_OPTION_M_IMAGE;
		}

		setLevel( LIST_LEVEL_0, LIST_EXE );
		setLevel( 240, LIST_PAINT );
	}

	public int getState() {
		return state;
	}

	public void mainProcess( int key, int keyState ) {
		if ( state == 1 ) {
			counter++;

			// Three ticks in all: frame 0 is drawn while counter is 1 and frame 1 while it is 2,
			// and the third tick resets and deletes.
			if( 3 <= counter ){
				state = 0;
				counter = 0;
				setDelete();
			}
		}
	}

	public void paintProcess( Graphics g ) {
		if ( counter == 1 ) {
			GmodeGraphicsUtil.drawImage( g, GlobalData.image[gomuOption_imageId], ( x >> 4 ) + w / 2 + mo_option[0][type][0], ( y >> 4 ) + h / 2 + mo_option[0][type][1], mo_option[0][type][2], mo_option[0][type][3], mo_option[0][type][4], mo_option[0][type][5], 5 );
		} else if ( counter == 2 ) {
			GmodeGraphicsUtil.drawImage( g, GlobalData.image[gomuOption_imageId], ( x >> 4 ) + w / 2 + mo_option[1][type][0], ( y >> 4 ) + h / 2 + mo_option[1][type][1], mo_option[1][type][2], mo_option[1][type][3], mo_option[1][type][4], mo_option[1][type][5], 5 );
		}
	}

	private int gomuOption_imageId = 0;

	// [frame][type] = { offsetX, offsetY, srcX, srcY, srcW, srcH }
	private static int[][][] mo_option = { { { -25, -25, 33, 0,  49, 51 }, { -19, -20, 26, 0, 39, 40 }, { -19, -20, 26, 0, 39, 40 } }, { { -29, -27, 82, 0, 58, 55 }, { -26, -25, 65, 0, 52, 51 }, { -26, -25, 65, 0, 52, 51 } } };
}
