/*
 * Shows a bordered message window whose text is chosen by a state constant and paged one line
 * group at a time, with extra illustrations for some states. setState, called directly or after a
 * countdown set by setStateWait and run by waitProcess, marks the state in GlobalData.naviFlag so
 * that it shows once. It then sizes the box through setMessage, starts a time lock and blanks the
 * soft keys. mainProcess turns pages on key 20 or 19 once the lock from setWaitTime has run out,
 * and on the last page closes the window and restores the saved soft-key labels. paintProcess
 * draws the frame and hands text and illustrations to drawMessage, which uses drawHintBarX,
 * drawHintBarY and drawPuchi.
 */
package game.factor;

import com.nttdocomo.ui.Graphics;

import game.GlobalData;
import game.ImageConfig;
import game.SoundConfig;
import game.util.UtilDraw;

import gmode.appbase.core.GmodeGraphicsUtil;

public class MessageWindowFactor{
	/**
	 * These values index both the message table and GlobalData.naviFlag; STATE_MESSAGE_SIZE is the
	 * table length, one more than the highest state.
	 */
	public static final int STATE_NON = 0;
	public static final int STATE_MESSAGE_1 = 1;
	public static final int STATE_MESSAGE_2 = 2;
	public static final int STATE_MESSAGE_3 = 3;
	public static final int STATE_MESSAGE_4 = 4;
	public static final int STATE_MESSAGE_5 = 5;
	public static final int STATE_MESSAGE_FALSE = 6;
	public static final int STATE_MESSAGE_LEVEL_3 = 7;
	public static final int STATE_MESSAGE_LEVEL_4 = 8;
	public static final int STATE_MESSAGE_SUPER_HINT_1 = 9;
	public static final int STATE_MESSAGE_SUPER_HINT_2 = 10;
	public static final int STATE_MESSAGE_WAVE = 11;
	public static final int STATE_MESSAGE_THUNDER = 12;
	public static final int STATE_MESSAGE_FIRE = 13;
	public static final int STATE_MESSAGE_HYPER = 14;
	public static final int STATE_MESSAGE_RECOVER = 15;
	public static final int STATE_MESSAGE_HELP_TECHNIQUE_1 = 16;
	public static final int STATE_MESSAGE_HELP_TECHNIQUE_2 = 17;
	public static final int STATE_MESSAGE_PUCHI_FAIL = 18;
	public static final int STATE_MESSAGE_SIZE = 19;

	/**
	 * x, y, width and height are set only by setMessage; messageId selects the row of message and
	 * messageCounter the current page within it.
	 */
	private int state = STATE_NON, x = 0, y = 0, width = 0, height = 0, messageId = 0, messageCounter = 0;
	/**
	 * animeCounter cycles 0 to 255 in mainProcess and drives the cell animation in drawMessage;
	 * waitCounter counts calls to waitProcess left before waitState is shown.
	 */
	public int animeCounter = 0, waitCounter = 0;
	private int waitState = 0;
	/**
	 * Absolute deadline on the GlobalData.nowTime clock; it starts at 0, so getWaitTime is true
	 * until the first setWaitTime.
	 */
	private long waitTime = 0;

	public void init(){
	}

	/**
	 * Keys are ignored while the lock from setWaitTime is running, so a press arriving soon after
	 * a page appears is dropped rather than queued.
	 */
	public void mainProcess(int key, int keyState){
		if( key == 20 || key == 19 ){
			if( getWaitTime() == true ){
				// A page advances only while another follows: STATE_MESSAGE_3 has five pages, so
				// presses on pages 0 to 3 advance and a press on page 4 closes the window.
				if( messageCounter < message[ messageId ].length - 1 ){
					GlobalData.playSe( SoundConfig.SE_DECIDE );
					messageCounter++;
					// setMessage is rerun because the box height depends on the new page's line
					// count.
					setMessage( state );
					animeCounter=0;
					// Both counters restart, so the cell animations in drawMessage and drawPuchi
					// begin at phase 0 on every page.
					GlobalData.animeCount = 0;
					setWaitTime( 800 );
				}
				else{
					// Closing gives gameSub a 500 wait and sets the key lock flag, then restores
					// the soft-key labels saved in setState; setState(STATE_NON) returns before
					// touching soft keys, so the restored labels remain.
					GlobalData.playSe( SoundConfig.SE_DECIDE );
					GlobalData.gameSub.setWaitTime( 500 );
					GlobalData.keyStateLockFlag = 1;
					GlobalData.setSoftKey( GlobalData.softKeyLabelL_Navi, GlobalData.softKeyLabelR_Navi );
					setState( STATE_NON );
				}
			}

		}
		// The counter runs on every call, even with no window shown, and wraps at 256, a multiple
		// of 32, so animeCounter % 32 cycles without a jump.
		animeCounter++;
		if( 256 <= animeCounter ){
			animeCounter = 0;
		}
	}
	private int[][][] message;
	private int[][] hint_data;
	/**
	 * Nothing is drawn for STATE_NON. The frame is pieced together from HUKIDASHI01_IMAGE: four
	 * 6x6 corners, top and bottom edges tiled in 34-pixel pieces, sides tiled in 14-pixel pieces,
	 * each run ending with a shorter remainder piece.
	 */
	public void paintProcess( Graphics g){
		if( state == STATE_NON ){
			return;
		}
		GmodeGraphicsUtil.setColor( g, 0xFF_FF_FF );
		g.fillRect( x+6, y+6, width-12, height-12 );
		GmodeGraphicsUtil.drawImage( g,GlobalData.image[ImageConfig.HUKIDASHI01_IMAGE], x        , y         ,0, 0,6,6 );
		GmodeGraphicsUtil.drawImage( g,GlobalData.image[ImageConfig.HUKIDASHI01_IMAGE], x+width-6, y         ,40,0,6,6 );
		GmodeGraphicsUtil.drawImage( g,GlobalData.image[ImageConfig.HUKIDASHI01_IMAGE], x        , y+height-6  ,0,20,6,6 );
		GmodeGraphicsUtil.drawImage( g,GlobalData.image[ImageConfig.HUKIDASHI01_IMAGE], x+width-6, y+height-6  ,40,20,6,6 );
		int i;
		// With fontHeight 12, width is 216, the inner span is 204 = 6 * 34, so six full tiles are
		// drawn and the remainder piece has width 0.
		for( i = 0; i < (width-12)/34; i++ ){
			GmodeGraphicsUtil.drawImage( g,GlobalData.image[ImageConfig.HUKIDASHI01_IMAGE], x+6+i*34, y,        6,0,  34,6 );
			GmodeGraphicsUtil.drawImage( g,GlobalData.image[ImageConfig.HUKIDASHI01_IMAGE], x+6+i*34, y+height-6,6,20, 34,6 );
		}
		// i is left at the number of full tiles, so the remainder piece starts right after the
		// last one.
		GmodeGraphicsUtil.drawImage( g,GlobalData.image[ImageConfig.HUKIDASHI01_IMAGE], x+6+i*34, y,        6,0,  (width-12) %34, 6 );
		GmodeGraphicsUtil.drawImage( g,GlobalData.image[ImageConfig.HUKIDASHI01_IMAGE], x+6+i*34, y+height-6,6,20, (width-12) %34, 6 );
		for( i = 0; i < (height-12)/14; i++ ){
			GmodeGraphicsUtil.drawImage( g,GlobalData.image[ImageConfig.HUKIDASHI01_IMAGE], x      , y+6+i*14,  0, 6, 6,14 );
			GmodeGraphicsUtil.drawImage( g,GlobalData.image[ImageConfig.HUKIDASHI01_IMAGE], x+width-6, y+6+i*14,  40, 6, 6,14 );
		}
		// Same remainder step for the sides: for height 102, the inner span 90 gives six 14-pixel
		// tiles and a 6-pixel piece.
		GmodeGraphicsUtil.drawImage( g,GlobalData.image[ImageConfig.HUKIDASHI01_IMAGE], x      , y+6+i*14,  0, 6, 6, (height-12) %14 );
		GmodeGraphicsUtil.drawImage( g,GlobalData.image[ImageConfig.HUKIDASHI01_IMAGE], x+width-6, y+6+i*14,  40, 6, 6, (height-12) %14 );
		drawMessage( g, messageId, messageCounter, x, y );
		// The down arrow appears only once the lock has run out, and blinks on for 6 of every 10
		// values of GlobalData.animeCount.
		if( getWaitTime() == true && GlobalData.animeCount % 10 < 6 ){
			GmodeGraphicsUtil.setColor ( g, 0x000000 );
			UtilDraw.drawArrowDown( g, x + width / 2, y+height-5, 5 );
		}
	}
	
	/**
	 * Draws the page's strings one per row, row i at _y + 4 + (fontHeight + 2) * (i + 1), then
	 * per-state illustrations placed on the same row grid. Returns the height used by the text,
	 * lines * (fontHeight + 2). An exception while drawing ends the method and returns the height
	 * counted so far.
	 */
	public int drawMessage( Graphics g , int _messageId, int _messageCounter, int _x, int _y ){
		int i = 0, dy = 0, debug = 0;
		try{
			GmodeGraphicsUtil.setColor ( g, 0x000000 );
			// Entries of 0 still take a row, and many such rows line up with where the
			// illustrations below are drawn.
			for( i = 0 ; i < message[ _messageId][ _messageCounter ].length; i++ ){
				GmodeGraphicsUtil.drawString(g,GlobalData.str[ message[ _messageId][ _messageCounter ][i] ], _x + 6, _y + 4 +(GlobalData.fontHeight+2)*(i+1));
				dy += GlobalData.fontHeight + 2;
			}
			if( _messageId == STATE_MESSAGE_1 ){
				GmodeGraphicsUtil.drawImage( g,GlobalData.image[ImageConfig.ICON_IMAGE], _x + 4 + GlobalData.fontHeight * 9 / 2  - 6, _y  + 6 +(GlobalData.fontHeight+2)-16, 0,20,45,13 );
				GmodeGraphicsUtil.drawImage( g,GlobalData.image[ImageConfig.GOMU_M_IMAGE], _x + GlobalData.fontHeight * 4 - 5, _y  + 6 +(GlobalData.fontHeight+2)*7/2-16, 0,0,24,24 );
				GmodeGraphicsUtil.setColor ( g, 0xFF0000 );
				GmodeGraphicsUtil.drawString(g,"\u3000\u3000\u3000\u3000\u9577\u62bc\u3057", _x + 6,_y + 4 +(GlobalData.fontHeight+2)*6);
			}
			else if( _messageId == STATE_MESSAGE_2 ){
				GmodeGraphicsUtil.drawImage( g,GlobalData.image[ImageConfig.GOMU_M_IMAGE], _x + GlobalData.fontHeight * 4 - 5, _y  + 6 +(GlobalData.fontHeight+2)/2-16, 0,0,24,24 );
				GmodeGraphicsUtil.drawImage( g,GlobalData.image[ImageConfig.ICON_IMAGE], _x + 4 + GlobalData.fontHeight * 9 / 2  - 5, _y  + 6 +(GlobalData.fontHeight+2)*3-16, 0,20,15,13 );
			}
			else if( _messageId == STATE_MESSAGE_3 ){
				// STATE_MESSAGE_3 has five pages; pages 0 to 2 use hint_data[0] and pages 3 and 4
				// use hint_data[1], each at a different placement.
				if( _messageCounter == 0 ){
					drawHintBarX( g, _x + GlobalData.fontHeight * 3, _y + 2 + (GlobalData.fontHeight+2)*5, hint_data[0]);
					drawHintBarY( g, _x + GlobalData.fontHeight, _y + 2 + (GlobalData.fontHeight+2)*3, hint_data[0]);
				}
				else if( _messageCounter == 1 ){
					drawHintBarY( g, _x + GlobalData.fontHeight, _y + 2, hint_data[0]);
					drawHintBarX( g, _x + GlobalData.fontHeight - 6, _y + 2 + (GlobalData.fontHeight+2)*7, hint_data[0]);
				}
				else if( _messageCounter == 2 ){
					drawHintBarX( g, _x + GlobalData.fontHeight - 6, _y + 2 + (GlobalData.fontHeight+2)*4, hint_data[0]);
					// Five cells at a 20-pixel pitch; cells 1 to 3 animate by animeCounter % 32:
					// phases 0-15 add the overlay from image_puttin_blue, 16 and 17 show frames
					// from source x 60 and 80, and 18-31 show the plain frame.
					for( i = 0; i < 5; i++ ){
						if( 1 <= i && i <= 3 ){
							GmodeGraphicsUtil.drawImage( g,GlobalData.image_puthi,
								_x + GlobalData.fontHeight*7+20*i - 5,_y + 2 + (GlobalData.fontHeight+2)*2,
								20  ,0    ,20,20);
							final int temp = animeCounter % 32;
							if( temp < 16 ){	//追加演出
								GmodeGraphicsUtil.drawImage( g,GlobalData.image_puttin_blue,
									_x + GlobalData.fontHeight*7+20*i -2 - 5, _y + 2 + (GlobalData.fontHeight+2)*2-14,
									200,26,23,30);
							}
							else if( temp == 16 ){
								GmodeGraphicsUtil.drawImage( g,GlobalData.image_puthi,
									_x + GlobalData.fontHeight*7+20*i - 5,_y + 2 + (GlobalData.fontHeight+2)*2,
									60  ,0    ,20,20);
							}
							else if( temp == 17 ){
								GmodeGraphicsUtil.drawImage( g,GlobalData.image_puthi,
									_x + GlobalData.fontHeight*7+20*i - 5,_y + 2 + (GlobalData.fontHeight+2)*2,
									80  ,0    ,20,20);
							}
							else{
								GmodeGraphicsUtil.drawImage( g,GlobalData.image_puthi,
									_x + GlobalData.fontHeight*7+20*i - 5,_y + 2 + (GlobalData.fontHeight+2)*2,
									0  ,0    ,20,20);
							}
						}
						else{
							GmodeGraphicsUtil.drawImage( g,GlobalData.image_puthi,
								_x + GlobalData.fontHeight*7+20*i - 5,_y + 2 + (GlobalData.fontHeight+2)*2,
								0  ,0    ,20,20);
						}
					}
					GmodeGraphicsUtil.setColor ( g, 0xFF0000 );
					GmodeGraphicsUtil.drawString(g,"\u3000\u3000\u3000\u3000\u3000\u3000\u9593\u3092\u7a7a\u3051\u305a", _x + 6,_y + 4 +(GlobalData.fontHeight+2)*6);
				}
				else if( _messageCounter == 3 || _messageCounter == 4 ){
					drawHintBarX( g, _x + GlobalData.fontHeight - 6, _y + 2 + (GlobalData.fontHeight+2)*4, hint_data[1]);
					for( i = 0; i < 5; i++ ){
						if( i == 0 || i == 4 ){
							GmodeGraphicsUtil.drawImage( g,GlobalData.image_puthi,
								_x + GlobalData.fontHeight*7+20*i - 5,_y + 2 + (GlobalData.fontHeight+2)*2,
								20  ,0    ,20,20);
							final int temp = animeCounter % 32;
							if( temp < 16 ){	//追加演出
								GmodeGraphicsUtil.drawImage( g,GlobalData.image_puttin_blue,
									_x + GlobalData.fontHeight*7+20*i -2 - 5, _y + 2 + (GlobalData.fontHeight+2)*2-14,
									200,26,23,30);
							}
							else if( temp == 16 ){
								GmodeGraphicsUtil.drawImage( g,GlobalData.image_puthi,
									_x + GlobalData.fontHeight*7+20*i - 5,_y + 2 + (GlobalData.fontHeight+2)*2,
									60  ,0    ,20,20);
							}
							else if( temp == 17 ){
								GmodeGraphicsUtil.drawImage( g,GlobalData.image_puthi,
									_x + GlobalData.fontHeight*7+20*i - 5,_y + 2 + (GlobalData.fontHeight+2)*2,
									80  ,0    ,20,20);
							}
							else{
								GmodeGraphicsUtil.drawImage( g,GlobalData.image_puthi,
									_x + GlobalData.fontHeight*7+20*i - 5,_y + 2 + (GlobalData.fontHeight+2)*2,
									0  ,0    ,20,20);
							}
						}
						else{
							GmodeGraphicsUtil.drawImage( g,GlobalData.image_puthi,
								_x + GlobalData.fontHeight*7+20*i - 5,_y + 2 + (GlobalData.fontHeight+2)*2,
								0  ,0    ,20,20);
						}
					}
					if( _messageCounter == 3 ){
						GmodeGraphicsUtil.setColor ( g, 0xFF0000 );
						GmodeGraphicsUtil.drawString(g,"\u9593\u3092\u7a7a\u3051\u3066", _x + 6,_y + 4 +(GlobalData.fontHeight+2)*6);
					}
				}
			}
			else if( _messageId == STATE_MESSAGE_FALSE ){
				// Two icons sit on rows 2 and 7 of the text grid, offset by fixed pixel amounts.
				GmodeGraphicsUtil.drawImage( g,GlobalData.image[ImageConfig.PUTI_M_IMAGE], _x + 2 + GlobalData.fontHeight * 9 / 2  - 5, _y  + 5 +(GlobalData.fontHeight+2)*2-16, 0,13,18,17 );
				GmodeGraphicsUtil.drawImage( g,GlobalData.image[ImageConfig.RANKING_NUMBER_1], _x + GlobalData.fontHeight * 20 / 2  - 3 - 11, _y  + 5 +(GlobalData.fontHeight+2)*7-10, 79,15,13,7 );
			}
			else if( _messageId == STATE_MESSAGE_LEVEL_3 ){
				GmodeGraphicsUtil.drawImage( g,GlobalData.image[ImageConfig.PUTI_M_IMAGE], _x + 2 + GlobalData.fontHeight * 9 / 2  - 5, _y  + 5 +(GlobalData.fontHeight+2)*2-16, 0,13,18,17 );
			}
			else if( _messageId == STATE_MESSAGE_SUPER_HINT_1 || _messageId == STATE_MESSAGE_HELP_TECHNIQUE_1 ){
				if( _messageCounter <= 1 ){
					drawHintBarX( g, _x + GlobalData.fontHeight - 6, _y + 2 + (GlobalData.fontHeight+2)*4, hint_data[3]);
					for( i = 0; i < 10; i++ ){
						if( i == 3 || i == 7 ){
							GmodeGraphicsUtil.drawImage( g,GlobalData.image_puthi,
								_x + GlobalData.fontHeight/2 + 20*i - 5,_y + 6 + (GlobalData.fontHeight+2)*4,
								20  ,0    ,20,20);
						}
						else{
							GmodeGraphicsUtil.drawImage( g,GlobalData.image_puthi,
								_x + GlobalData.fontHeight/2 + 20*i - 5,_y + 6 + (GlobalData.fontHeight+2)*4,
								0  ,0    ,20,20);
						}
					}
				}
				else{
					drawHintBarX( g, _x + GlobalData.fontHeight - 6, _y + 2 + (GlobalData.fontHeight+2)*4, hint_data[3]);
					for( i = 0; i < 10; i++ ){
						if( 4 <= i && i <= 6 ){
							drawPuchi(g, _x + GlobalData.fontHeight/2 + 20*i - 5,_y + 6 + (GlobalData.fontHeight+2)*4);
						}
						else if( i == 3 || i == 7 ){
							GmodeGraphicsUtil.drawImage( g,GlobalData.image_puthi,
								_x + GlobalData.fontHeight/2 + 20*i - 5,_y + 6 + (GlobalData.fontHeight+2)*4,
								20  ,0    ,20,20);
						}
						else{
							GmodeGraphicsUtil.drawImage( g,GlobalData.image_puthi,
								_x + GlobalData.fontHeight/2 + 20*i - 5,_y + 6 + (GlobalData.fontHeight+2)*4,
								0  ,0    ,20,20);
						}
					}
				}
				// Red overlay text on row 8 is drawn only for pages 1 and 2, with a different
				// string for each.
				if( _messageCounter == 1 ){
					GmodeGraphicsUtil.setColor ( g, 0xFF0000 );
					GmodeGraphicsUtil.drawString(g,"\u3000\u3000\u3000\u3000\u3000\u3000\u9593\u3092\u7a7a\u3051\u305a\u306b\u3001", _x + 6,_y + 4 +(GlobalData.fontHeight+2)*8);
				}
				else if( _messageCounter == 2 ){
					GmodeGraphicsUtil.setColor ( g, 0xFF0000 );
					GmodeGraphicsUtil.drawString(g,"\u9593\u3092\u7a7a\u3051\u305a\u306b\u3001", _x + 6,_y + 4 +(GlobalData.fontHeight+2)*8);
				}
			}
			else if( _messageId == STATE_MESSAGE_SUPER_HINT_2 || _messageId == STATE_MESSAGE_HELP_TECHNIQUE_2 ){
				// With hint_data[2], page 0 shows ten plain cells, page 1 animates cells 0 to 7
				// and draws 8 and 9 from source (60, 20), page 2 reverses that split, and page 3
				// onward animates cells 2 to 7.
				if( _messageCounter == 0 ){
					drawHintBarX( g, _x + GlobalData.fontHeight - 6, _y + 2 + (GlobalData.fontHeight+2)*4, hint_data[2]);
					for( i = 0; i < 10; i++ ){
						GmodeGraphicsUtil.drawImage( g,GlobalData.image_puthi,
							_x + GlobalData.fontHeight/2 + 20*i - 5,_y + 6 + (GlobalData.fontHeight+2)*4,
							0  ,0    ,20,20);
					}
				}
				else if( _messageCounter == 1 ){
					drawHintBarX( g, _x + GlobalData.fontHeight - 6, _y + 2 + (GlobalData.fontHeight+2)*4, hint_data[2]);
					for( i = 0; i < 8; i++ ){
						drawPuchi(g, _x + GlobalData.fontHeight/2 + 20*i - 5,_y + 6 + (GlobalData.fontHeight+2)*4);
					}
					// i carries on from the previous loop, so these are cells 8 and 9.
					for( ; i < 10; i++ ){
						GmodeGraphicsUtil.drawImage( g,GlobalData.image_puthi,
							_x + GlobalData.fontHeight/2 + 20*i - 5,_y + 6 + (GlobalData.fontHeight+2)*4,
							60  ,20    ,20,20);
					}
				}
				else if( _messageCounter == 2 ){
					drawHintBarX( g, _x + GlobalData.fontHeight - 6, _y + 2 + (GlobalData.fontHeight+2)*4, hint_data[2]);
					for( i = 0; i < 2; i++ ){
						GmodeGraphicsUtil.drawImage( g,GlobalData.image_puthi,
							_x + GlobalData.fontHeight/2 + 20*i - 5,_y + 6 + (GlobalData.fontHeight+2)*4,
							60  ,20    ,20,20);
					}
					for( ; i < 10; i++ ){
						drawPuchi(g, _x + GlobalData.fontHeight/2 + 20*i - 5,_y + 6 + (GlobalData.fontHeight+2)*4);
					}
				}
				else if( 3 <= _messageCounter ){
					drawHintBarX( g, _x + GlobalData.fontHeight - 6, _y + 2 + (GlobalData.fontHeight+2)*4, hint_data[2]);
					for( i = 0; i < 10; i++ ){
						if( 2 <= i && i <= 7 ){
							drawPuchi(g, _x + GlobalData.fontHeight/2 + 20*i - 5,_y + 6 + (GlobalData.fontHeight+2)*4);
						}
						else{
							GmodeGraphicsUtil.drawImage( g,GlobalData.image_puthi,
								_x + GlobalData.fontHeight/2 + 20*i - 5,_y + 6 + (GlobalData.fontHeight+2)*4,
								0  ,0    ,20,20);
						}
					}
				}
			}
			else if( _messageId == STATE_MESSAGE_PUCHI_FAIL ){
				// The cell size follows GlobalData.puzzleType for the selected puzzle: type 0
				// draws 20x20, type 1 draws 13x13, and any other type draws 10x10, with smaller
				// offsets for smaller cells.
				if( GlobalData.puzzleType[ GlobalData.puzzleSelect ] == 0 ){
					GmodeGraphicsUtil.drawImage( g,GlobalData.image_puthi,
						_x + GlobalData.fontHeight*15/2 - 10 - 5,_y + 2 + (GlobalData.fontHeight+2)*1 + 8- 10,
						0  ,0    ,20,20);
				}
				else if( GlobalData.puzzleType[ GlobalData.puzzleSelect ] == 1 ){
					GmodeGraphicsUtil.drawImage( g,GlobalData.image_puthi,
						_x + GlobalData.fontHeight*15/2 - 7 - 5,_y + 2 + (GlobalData.fontHeight+2)*1 + 8 - 5,
						0  ,0    ,13,13);
				}
				else{
					GmodeGraphicsUtil.drawImage( g,GlobalData.image_puthi,
						_x + GlobalData.fontHeight*15/2 - 5 - 5,_y + 2 + (GlobalData.fontHeight+2)*1 + 8 - 2,
						0  ,0    ,10,10);
				}

				GmodeGraphicsUtil.setColor ( g, 0xFF0000 );
				GmodeGraphicsUtil.drawString(g,"\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u9577\u304f", _x + 6,_y + 4 +(GlobalData.fontHeight+2)*3);
			}
		}catch(Exception e){
		}
		return dy;
	}
	/**
	 * Same four-phase animation as the cells in drawMessage, but timed by GlobalData.animeCount;
	 * the overlay sits 2 pixels left of and 14 pixels above the cell.
	 */
	private void drawPuchi(Graphics g, final int _x, final int _y){
		GmodeGraphicsUtil.drawImage( g,GlobalData.image_puthi,
			_x,_y,
			20  ,0    ,20,20);
		final int temp = GlobalData.animeCount % 32;
		if( temp < 16 ){	//追加演出
			GmodeGraphicsUtil.drawImage( g,GlobalData.image_puttin_blue,
				_x -2, _y -14,
				200,26,23,30);
		}
		else if( temp == 16 ){
			GmodeGraphicsUtil.drawImage( g,GlobalData.image_puthi,
				_x,_y,
				60  ,0    ,20,20);
		}
		else if( temp == 17 ){
			GmodeGraphicsUtil.drawImage( g,GlobalData.image_puthi,
				_x,_y,
				80  ,0    ,20,20);
		}
		else{
			GmodeGraphicsUtil.drawImage( g,GlobalData.image_puthi,
				_x,_y,
				0  ,0    ,20,20);
		}
	}
	/**
	 * Returns true only when a window was opened. A non-NON state is refused when gameMode is 1 or
	 * its naviFlag entry is already set, leaving the current window unchanged.
	 * STATE_MESSAGE_PUCHI_FAIL is flagged only once clearCounter is above 0, so it can show again
	 * until then.
	 */
	public boolean setState(int _state){
		if( _state != STATE_NON ){
			if( GlobalData.gameMode == 1 ){
				return false;
			}
			if( GlobalData.naviFlag[ _state ] !=  0){
				return false;
			}
			if( _state == STATE_MESSAGE_PUCHI_FAIL ){
				if( GlobalData.clearCounter > 0 ){
					GlobalData.naviFlag [ STATE_MESSAGE_PUCHI_FAIL ] = 1;
				}
			}
			else{
				GlobalData.naviFlag[ _state ] = 1;
			}
		}
		// STATE_NON clears the window and returns before the soft keys and sound are touched.
		state = _state;
		if( state == STATE_NON ){
			return false;
		}
		// messageCounter must be reset before setMessage, which sizes the box from the current
		// page.
		messageCounter = 0;
		setMessage( state );
		animeCounter = 0;
		setWaitTime(1600);
		// The current labels are saved so that mainProcess can put them back when the window
		// closes.
		GlobalData.softKeyLabelR_Navi = GlobalData.softKeyLabelR;
		GlobalData.softKeyLabelL_Navi = GlobalData.softKeyLabelL;
		GlobalData.setSoftKey( GlobalData.SOFT_KEY_NULL, GlobalData.SOFT_KEY_NULL );
		GlobalData.playSe( SoundConfig.SE_DECIDE );
		return true;
	}
	public int getState(){
		return state;
	}

	/**
	 * Queues a state for waitProcess: a count of 3 shows it on the third call, and 0 cancels the
	 * queue. Negative counts do not reach zero by counting down.
	 */
	public void setStateWait( int _state, int _count ){
		waitCounter = _count;
		waitState = _state;
	}


	/**
	 * Called once per tick; the state is passed to setState, so the naviFlag and gameMode rules
	 * still apply when the count ends.
	 */
	public void waitProcess(){
		if( waitCounter != 0 ){
			waitCounter--;
			if( waitCounter == 0 ){
				setState( waitState );
			}
		}
	}
	/**
	 * Centres the box horizontally on x = 120 with a width of 18 font heights. The height is lines
	 * * (fontHeight + 2) plus 18 for borders and margin. For fontHeight 12 and a six-line page:
	 * width 216, x 12, height 102, y 48. messageCounter must already name a page of _mesId.
	 */
	public void setMessage(int _mesId){
		messageId = _mesId;
		width  = GlobalData.fontHeight * 18;
		height = ( message[messageId][messageCounter].length * ( GlobalData.fontHeight + 2 ) + 12 + 6 );
		x = 120 - width/2;
		y = 120 - GlobalData.fontHeight*6;
	}

	/**
	 * Outer index is the state, the next is the page, and each entry is an index into
	 * GlobalData.str. STATE_NON gets no pages, which paintProcess never reads because it returns
	 * early for that state.
	 */
	public MessageWindowFactor(){
		message = new int[STATE_MESSAGE_SIZE][][];
		message[STATE_NON] = new int[0][];
		message[STATE_MESSAGE_1] = new int[][] {
			{165,166,0,167,168,169},
		};
		message[STATE_MESSAGE_2] = new int[][] {
			{170,171,172,173,174},
		};
		message[STATE_MESSAGE_3] = new int[][] {
			{175,176,0,0,0,0,177},
			{0,178,0,179,0,180,0,181},
			{182,0,0,0,183,184,185},
			{186,0,0,0,187,188,189},
			{0,0,0,0,190,191},
		};
		message[STATE_MESSAGE_4] = new int[][] {
			{192,193,194,195,196},
		};
		message[STATE_MESSAGE_5] = new int[][] {
			{197,198,199},
		};
		message[STATE_MESSAGE_FALSE] = new int[][] {
			{200,201,202,203,204,
			 205,206,207,208},
		};
		message[STATE_MESSAGE_LEVEL_3] = new int[][] {
			{209,210,211,212,213},
		};
		message[STATE_MESSAGE_LEVEL_4] = new int[][] {
			{214,215,216,217},
		};

		message[STATE_MESSAGE_SUPER_HINT_1]   = new int[][] {
			{257,0,0,0,0,0,258,259,260},
			{0,0,0,0,0,0,261,262,263,264},
			{265,0,0,0,0,0,266,267,268},
			{0,0,0,0,0,0,269,270},
		};
		message[STATE_MESSAGE_SUPER_HINT_2]   = new int[][] {
			{218,0,0,0,0,0,219},
			{0,0,0,0,0,0,220,221,222},
			{0,0,0,0,0,0,223,224,225},
			{226,0,0,0,0,0,227,228,229},
			{0,0,0,0,0,0,230,231,232},
		};
		message[STATE_MESSAGE_WAVE]   = new int[][] { {233,234,235,236,237} };
		message[STATE_MESSAGE_THUNDER]= new int[][] { {238,239,240,241,242} };
		message[STATE_MESSAGE_FIRE]   = new int[][] { {243,244,245,246,247} };
		message[STATE_MESSAGE_HYPER]  = new int[][] { {248,249,250,251,252} };
		message[STATE_MESSAGE_RECOVER]= new int[][] { {253,254,255,256} };
		message[STATE_MESSAGE_HELP_TECHNIQUE_1]   = new int[][] {
			{276,0,0,0,0,0,258,259,260},
			{0,0,0,0,0,0,261,262,263,264},
			{265,0,0,0,0,0,266,267,268},
			{0,0,0,0,0,0,269,270},
		};
		message[STATE_MESSAGE_HELP_TECHNIQUE_2]   = new int[][] {
			{277,0,0,0,0,0,219},
			{0,0,0,0,0,0,220,221,222},
			{0,0,0,0,0,0,223,224,225},
			{226,0,0,0,0,0,227,228,229},
			{0,0,0,0,0,0,230,231,232},
		};
		message[STATE_MESSAGE_PUCHI_FAIL]   = new int[][] {
			{0,271,272},
		};
		// Each row lists the numbers for one hint bar, and its length sets the number of slots
		// drawn.
		hint_data = new int[][] {
			{3},	//3マスをまとめていることを表している。
			{1,1},	//間に隙間があることを表している。
			{8},
			{5},
		};
	}
	/**
	 * True once GlobalData.nowTime has reached the stored deadline, including exactly at it.
	 */
	public boolean getWaitTime(){
		if( waitTime <= GlobalData.nowTime ){
			return true;
		}
		return false;
	}
	/**
	 * The argument is relative: setWaitTime(800) holds input until nowTime has advanced by 800
	 * units.
	 */
	public void setWaitTime(final long _time){
		waitTime = _time + GlobalData.nowTime;
	}
	
	/**
	 * Draws a horizontal hint bar whose top is 32 pixels above _y: an 8-pixel left cap at _x + 8,
	 * one 20-pixel slot per number, then a 16-pixel right cap. Numbers of 10 or more use two
	 * 12-pixel digits from HINT_02_IMAGE; smaller ones use one 14-pixel digit from HINT_01_IMAGE.
	 */
	public void drawHintBarX( Graphics g, final int _x, final int _y, final int hint[] ){
		int dx = 0;
		int drawIndex = 8;
		int drawY = _y-32;
		GmodeGraphicsUtil.drawImage( g,GlobalData.image_bgPart, _x + drawIndex, drawY, dx,0 ,8,28 );
		drawIndex+=8;
		for( int i = 0; i < hint.length; i++ ){
			GmodeGraphicsUtil.drawImage( g,GlobalData.image_bgPart, _x+drawIndex, drawY, dx+8,0 ,20,28 );
			// Slots step 21 - hint.length pixels: for {1,1} they start at _x + 16 and _x + 35, and
			// the right cap lands at _x + 54.
			drawIndex += 21 - hint.length;
		}
		GmodeGraphicsUtil.drawImage( g,GlobalData.image_bgPart, _x+drawIndex, drawY, dx+28,0 ,16,28 );

		drawIndex = 8;
		drawIndex+=8;
		for( int i = 0; i < hint.length; i++ ){
			// The tens digit is drawn 2 pixels left of the slot and the ones digit 8 pixels right;
			// digits step a fixed 20 pixels per slot.
			if( 10 <= hint[i] ){
				GmodeGraphicsUtil.drawImage( g,GlobalData.image[ImageConfig.HINT_02_IMAGE], _x+drawIndex-2, drawY+6,
					12*(hint[i]/10),0   ,12,17);
				GmodeGraphicsUtil.drawImage( g,GlobalData.image[ImageConfig.HINT_02_IMAGE], _x+drawIndex+8, drawY+6,
					12*(hint[i]%10),0   ,12,17);
			}
			else{
				GmodeGraphicsUtil.drawImage( g,GlobalData.image[ImageConfig.HINT_01_IMAGE], _x+drawIndex, drawY+6,
					 14*hint[i],0   ,14,17);
			}
			drawIndex += 20;
		}
	}
	/**
	 * Vertical form of drawHintBarX starting at _y: 8-pixel top cap, one 20-pixel slot per number,
	 * 16-pixel bottom cap, taken from lower rows of image_bgPart. Digits step 21 - hint.length,
	 * the same as the slots, and sit at offset 2 and 12 for two digits or 7 for one.
	 */
	public void drawHintBarY( Graphics g, final int _x, final int _y, final int hint[] ){
		int dx = 0;
		int drawIndex = _y;
		GmodeGraphicsUtil.drawImage( g,GlobalData.image_bgPart, _x, drawIndex, dx,28 ,28,8 );
		drawIndex+=8;
		for( int i = 0; i < hint.length; i++ ){
			GmodeGraphicsUtil.drawImage( g,GlobalData.image_bgPart, _x, drawIndex, dx,36 ,28,20 );
			drawIndex += 21 - hint.length;
		}
		GmodeGraphicsUtil.drawImage( g,GlobalData.image_bgPart, _x, drawIndex, dx,56 ,28,16 );
		drawIndex = _y;
		drawIndex+=8;
		int drawX = _x;
		for( int i = 0; i < hint.length; i++ ){
			if( 10 <= hint[i] ){
				GmodeGraphicsUtil.drawImage( g,GlobalData.image[ImageConfig.HINT_02_IMAGE], 2 + drawX, drawIndex,
					12*(hint[i]/10),0   ,12,17);
				GmodeGraphicsUtil.drawImage( g,GlobalData.image[ImageConfig.HINT_02_IMAGE], 12 + drawX, drawIndex,
					12*(hint[i]%10),0   ,12,17);
			}
			else{
				GmodeGraphicsUtil.drawImage( g,GlobalData.image[ImageConfig.HINT_01_IMAGE], 7 + drawX, drawIndex,
					 14*hint[i],0   ,14,17);
			}
			drawIndex = drawIndex + 21 - hint.length;
		}
	}
}
