/*
 * Draws the menus, pause menu, collection screen and world map of a puzzle game, and fills the
 * shared message box, all through state held in GlobalData. setWorldMapData rebuilds which
 * countries are open, how many puzzles each has cleared and which medal each holds. It does this
 * by spreading outward from fixed start cells through neighbours that have at least one clear.
 * drawWorldMap and setWorldMessage only read those arrays, so setWorldMapData must run first. The
 * set*Message methods fill GlobalData.tempMessage and set mesId 8 with mesIndex 99.
 */
package game.subscreen;
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;

import game.GlobalData;

import gmode.appbase.core.GmodeGraphicsUtil;

public class TitleSubScreen extends SubScreen {

	// subRun_local -------------------------------------------------------------------------------
	public int cursorX			= 8;
	public int cursorY			= 4;
	/**
	 * Zero-based country of the cursor cell, set by setWorldMapData; setWorldMessage reads it
	 * together with the cursor, so both must describe the same cell.
	 */
	private int selectCountryId = 0;
	/**
	 * Values below 4 pick a menuInfo row; from 4 on, the text comes from subMenuInfo row
	 * menuSelect2. pauseSelect and pauseSelect2 work the same way with pauseInfo.
	 */
	private int menuSelect		= 0;
	private int menuSelect2		= 1;
	private int pauseSelect		= 0;
	private int pauseSelect2	= 1;
	private int dialogMenu		= 0;	//0:はい 1:いいえ
	/**
	 * Absolute deadline in GlobalData.nowTime units.
	 */
	private long waitTime		= 0;
	
	// global data --------------------------------------------------------------------------------
	private int[][] countryData;
	/**
	 * Indexed like countryData, whose rows list the puzzle indices checked against
	 * GlobalData.recordRank.
	 */
	private int[]	countryOpenFlag;		//-1:未開放 0:1問もクリアしてない 1~:クリアしてる数
	/**
	 * Set only by setMedal, once every puzzle of the country is cleared.
	 */
	private int[]	countryMedal;			//0:メダルなし 1:最低ランク4 2:最低ランク3 3:それ以外
	/**
	 * Start cell as {column, row}; its country always opens, even with no clears.
	 */
	private int[]	FIRST_OPEN_COUNTRY;
	/**
	 * Stays true only if the first country and every country reached after it have at least one
	 * clear; only then does country 69 open.
	 */
	private boolean	countryOpenFlag_2;
	private int[][]	SECOND_OPEN_COUNTRY;
	private int		clearAll;
	/**
	 * Tile type per cell, 0 where there is no country; worldMapIndex holds the one-based country
	 * number for the same cell.
	 */
	private int[][]	worldMap;
	private int[][]	worldMapIndex;
	/**
	 * Star count shown as difficulty, indexed by cell rather than by country.
	 */
	private int[][]	countryLevel;
	private int		dialogId;
	public static int[] dialogMessage = {45,46, 47,48,49,50};
	
	// menu info ----------------------------------------------------------------------------------
	private int[][]	menuPos;
	private int[][]	pausePos;
	/**
	 * Each row holds two GlobalData.str indices, one for each message line; pauseInfo and
	 * subMenuInfo use the same layout.
	 */
	private int[][]	menuInfo;
	private int[][]	pauseInfo;
	private int[][]	subMenuInfo;				//メニュー画面で選択した項目ごとの説明のIDとセリフ表示時のIDが入っている
	
	// rank info ----------------------------------------------------------------------------------
	private final int[][] rankMessage;
	
	// collection info ----------------------------------------------------------------------------
	private int[][] collectionInfo;
	/**
	 * collectionInfo gives an entry's text index for the unlocked case in [0] and the locked case
	 * in [1].
	 */
	private int[] collectionImageId;
	
	/**
	 * Builds a 152-pixel button centred on _x from image 34: a 16-pixel cap, three 40-pixel pieces
	 * and a second cap, all 25 pixels high. The source row is 0 when selected, 50 when not
	 * possible and 25 otherwise, so selection wins over _possible. The 114x15 label is then drawn
	 * on top.
	 */
	private void drawMainMenu(final Graphics g, final int _id, final int _x, final int _y,
							final boolean _select, final boolean _possible) {	
		if(_select) {
			GmodeGraphicsUtil.drawImage(g, GlobalData.image[34], _x-74, _y, 66, 0, 16, 25);
			for(int i=0; i<3; ++i) {
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[34], _x-58+40*i, _y, 82, 0, 40, 25);
			}
			GmodeGraphicsUtil.drawImage(g, GlobalData.image[34], _x+58, _y, 130, 0, 16, 25);
		} else{
			if(!_possible) {
				//Disable
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[34], _x-74, _y, 66, 50, 16, 25);
				for(int i=0; i<3; ++i) {
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[34], _x-58+40*i, _y, 82, 50, 40, 25);
				}
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[34], _x+58, _y, 130, 50, 16, 25);
			} else {
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[34], _x-74, _y, 66, 25, 16, 25);
				for(int i=0; i<3; ++i) {
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[34], _x-58+40*i, _y, 82, 25, 40, 25);
				}
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[34], _x+58, _y, 130, 25, 16, 25);
			}
		}
		GmodeGraphicsUtil.drawImage(g, GlobalData.image[34], _x-57, _y+4, menuPos[_id][0], menuPos[_id][1], 114, 15);
	}
	
	/**
	 * Same button as drawMainMenu, but the 41x14 label comes from pausePos in image 33.
	 */
	private void drawPauseMenu(final Graphics g, final int _id, final int _x, final int _y,
			final boolean _select, final boolean _possible) {
		if(_select) {
			GmodeGraphicsUtil.drawImage(g, GlobalData.image[34], _x-74, _y, 66, 0, 16, 25);
			for(int i=0; i<3; ++i) {
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[34], _x-58+40*i, _y, 82, 0, 40, 25);
			}
			GmodeGraphicsUtil.drawImage(g, GlobalData.image[34], _x+58, _y, 130, 0, 16, 25);
		} else{
			if(!_possible) {
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[34], _x-74, _y, 66, 50, 16, 25);
				for(int i=0; i<3; ++i) {
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[34], _x-58+40*i, _y, 82, 50, 40, 25);
				}
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[34], _x+58, _y, 130, 50, 16, 25);
			} else {
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[34], _x-74, _y, 66, 25, 16, 25);
				for(int i=0; i<3; ++i) {
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[34], _x-58+40*i, _y, 82, 25, 40, 25);
				}
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[34], _x+58, _y, 130, 25, 16, 25);
			}
		}
		GmodeGraphicsUtil.drawImage(g, GlobalData.image[33], _x-20, _y+4, pausePos[_id][0], pausePos[_id][1], 41, 14);
	}
	
	/**
	 * Draws 14-pixel cells offset 2,3 from _x,_y: tiles first, then the frame image 31 over them,
	 * then the blinking markers, so the markers stay above the frame.
	 */
	private void drawWorldMap(final Graphics g, final int _x, final int _y) {
		// draw country
		for(int i=0; i<worldMap.length; ++i) {
			for(int j=0; j<worldMap[i].length; ++j) {
				if(worldMap[i][j]==0)
					continue;
				
				if(countryMedal[worldMapIndex[i][j]-1]!=0) {
					// A medalled country uses row 28, 14 pixels further right per medal level;
					// medal 2 reads x 140.
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[29], _x+2+j*14, _y+3+i*14, 112+14*countryMedal[worldMapIndex[i][j]-1], 28, 14, 14);	
				} else if(countryOpenFlag[worldMapIndex[i][j]-1]<0) {
					// Each tile type owns a 42-pixel block of 14-pixel tiles, four blocks per row,
					// and the closed tile comes first; type 6 gives x 42, y 14.
					int tempX = ((worldMap[i][j]-1)%4)*42;
					int tempY = ((worldMap[i][j]-1)/4)*14;
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[29], _x+2+j*14, _y+3+i*14, tempX, tempY, 14, 14);
				} else{
					int tempX = ((worldMap[i][j]-1)%4)*42+14;
					int tempY = ((worldMap[i][j]-1)/4)*14;
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[29], _x+2+j*14, _y+3+i*14, tempX, tempY, 14, 14);
					
					// The clear count uses 6x8 digit glyphs from row 58, with digit d at x 6*d. A
					// count of 12 draws 1 at +1 and 2 at +7; a count below 10 is one digit at +4.
					if(10<=countryOpenFlag[worldMapIndex[i][j]-1]) {
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[29], _x+2+j*14+1, _y+3+i*14+2, 6*(countryOpenFlag[worldMapIndex[i][j]-1]/10), 58, 6, 8);
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[29], _x+2+j*14+7, _y+3+i*14+2, 6*(countryOpenFlag[worldMapIndex[i][j]-1]%10), 58, 6, 8);
					} else{
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[29], _x+2+j*14+4, _y+3+i*14+2, 6*countryOpenFlag[worldMapIndex[i][j]-1], 58, 6, 8);
					}
				}
			}
		}

		// draw frame
		GmodeGraphicsUtil.drawImage(g, GlobalData.image[31], _x, _y);
		
		// draw icon
		for(int i=0; i<worldMap.length; ++i) {
			for(int j=0; j<worldMap[i].length; ++j) {
				if(worldMap[i][j]==0 ||	countryMedal[worldMapIndex[i][j]-1]!=0 || countryOpenFlag[worldMapIndex[i][j]-1]<0) {
					continue;
				}
				
				for(int k=0; k<GlobalData.newCountryId.length; ++k) {
					if(GlobalData.newCountryId[k] == worldMapIndex[i][j]) {
						// The marker is drawn while animeCount/5 is even, so it blinks five frames
						// on and five off.
						if((GlobalData.animeCount/5)%2==0) {
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[12], _x+2+j*14-4, _y+3+i*14+7, 0, 33, 22, 7);
						}
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Screen x of a column for a map drawn at x 18, matching drawWorldMap; column 3 gives 18+2+42
	 * = 62.
	 */
	private int getWorldMapX(final int _index1) {
		int r = 18;
		r += 2+_index1*14;
		return r;
	}
	
	/**
	 * Screen y of a row for a map drawn at y 35; row 2 gives 66.
	 */
	private int getWorldMapY(final int _index2) {
		int r = 35;
		r += 3+_index2*14;
		return r;
	}

	// data set -----------------------------------------------------------------------------------
	public boolean getWaitTime() {
		if(waitTime<=GlobalData.nowTime) {
			return true;
		}
		return false;
	}

	public void setWaitTime(final int _time) {
		waitTime = GlobalData.nowTime+_time;
	}
	
	/**
	 * Opens the country at this cell and counts its clears; if it has any, awards its medal and
	 * recurses into the four neighbours holding a still-closed country. The count is written
	 * before recursing, so this country is never below 0 again and is not re-entered. A reached
	 * country with no clears stays open but stops the spread and clears countryOpenFlag_2.
	 */
	private void setCountryFlag(final int _cursorX, final int _cursorY) {
		final int id = worldMapIndex[_cursorY][_cursorX]-1;

		//クリア数チェック
		countryOpenFlag[id] = 0;
		for(int i=0; i<countryData[id].length; ++i) {
			if(GlobalData.recordRank[countryData[id][i]]>=0) {
				++countryOpenFlag[id];
			}
		}
		
		if(countryOpenFlag[id]>0) {
			setMedal(id);

			//周りをチェック
			if(0<_cursorY && worldMapIndex[_cursorY-1][_cursorX]!=0 &&
				countryOpenFlag[worldMapIndex[_cursorY-1][_cursorX]-1]<0) {
				setCountryFlag(_cursorX, _cursorY-1);
			}
			if(_cursorY<worldMapIndex.length-1 && worldMapIndex[_cursorY+1][_cursorX]!=0 && 
				countryOpenFlag[worldMapIndex[_cursorY+1][_cursorX]-1]<0) {
				setCountryFlag(_cursorX, _cursorY+1);
			}
			if(0<_cursorX && worldMapIndex[_cursorY][_cursorX-1]!=0 &&
				countryOpenFlag[worldMapIndex[_cursorY][_cursorX-1]-1]<0) {
				setCountryFlag(_cursorX-1, _cursorY);
			}
			// The column bound comes from row 0.
			if(_cursorX<worldMapIndex[0].length-1 && worldMapIndex[_cursorY][_cursorX+1]!=0 &&
				countryOpenFlag[worldMapIndex[_cursorY][_cursorX+1]-1]<0) {
				setCountryFlag(_cursorX+1, _cursorY);
			}
		}
		else{
			countryOpenFlag_2 = false;
		}
	}
	
	/**
	 * Uses the lowest rank among the country's puzzles, searching from 4, so higher ranks count as
	 * 4; ranks 4, 3, 4 give medal 2.
	 */
	private void setMedal(final int _id) {
		if(countryOpenFlag[_id]!=countryData[_id].length) {
			return;
		}
		
		int rank = 4;
		for(int i=0; i<countryData[_id].length; ++i) {
			if(GlobalData.recordRank[countryData[_id][i]]<rank) {
				rank = GlobalData.recordRank[countryData[_id][i]];
			}
		}
		if(rank==4) {
			countryMedal[_id] = 1;
		} else if(rank==3) {
			countryMedal[_id] = 2;
		} else{
			countryMedal[_id] = 3;
		}
	}
	
	/**
	 * An open country shows one star per level, plus the type of its first puzzle. A closed one
	 * shows a fixed message.
	 */
	private void setWorldMessage() {
		if(countryOpenFlag[selectCountryId]>=0) {
			GlobalData.tempMessage[0] = "難易度 ：";
			for(int i=0; i<countryLevel[cursorY][cursorX]; ++i) {
				GlobalData.tempMessage[0] += "☆";
			}
			
			int index = countryData[selectCountryId][0];
			GlobalData.tempMessage[1] = GlobalData.str[141];
			if(GlobalData.puzzleType[index]==0) {
				GlobalData.tempMessage[1] += GlobalData.str[142];
			} else if(GlobalData.puzzleType[index]==1) {
				GlobalData.tempMessage[1] += GlobalData.str[143];
			} else{
				GlobalData.tempMessage[1] += GlobalData.str[144];
			}
			
			GlobalData.mesId 	= 8;
			GlobalData.mesIndex	= 99;
			GlobalData.setSoftKey(2, 6);
		} else{
			// The first match wins: country 48 at zero clears gives 4, then tile type 7 with
			// country 69 closed gives 5, and otherwise 3.
			if(countryOpenFlag[48]==0) {
				GlobalData.mesId 	= 4;
				GlobalData.mesIndex	= -1;
			} else if(worldMap[cursorY][cursorX]==7 && countryOpenFlag[69]<0) {
				GlobalData.mesId 	= 5;
				GlobalData.mesIndex	= -1;
			} else{
				GlobalData.mesId 	= 3;
				GlobalData.mesIndex	= -1;	
			}
			GlobalData.setSoftKey(2, 0);
		}
	}
	
	public void drawDialog(final Graphics g) {
		GlobalData.drawDialog(g, 40, 85, 160, 50);
		GmodeGraphicsUtil.setColor(g, 0x000000);
		GlobalData.gg.drawString(g, GlobalData.str[dialogMessage[dialogId]], 120, 100, 5);
		GmodeGraphicsUtil.drawString(g, GlobalData.str[154], 92, 116);
		GmodeGraphicsUtil.drawString(g, GlobalData.str[155], 92, 130);
		// The cursor moves 14 pixels per dialogMenu step, matching the gap between the two option
		// lines.
		GmodeGraphicsUtil.drawImage(g, GlobalData.image[12], 78, 103+dialogMenu*14, 38, 0, 10, 14);
	}

	/**
	 * A 7x7 grid of 40-pixel tiles scrolls left and down by animeCount%40 and loops every 40
	 * frames; the row starting at -40 keeps the top covered.
	 */
	public void drawMenuBg(final Graphics g, final Image _image, final int _bgType, final int _w, final int _h) {
		//bg
		for(int i=0; i<7; ++i) {
			for(int j=0; j<7; ++j) {
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[32], i*40-GlobalData.animeCount%40, j*40-40+GlobalData.animeCount%40, _bgType*40, 0, 40, 40);
			}
		}
		
		//frame
		final int dx = 106-_w*28/2;
		// dx centres a frame of 28*_w+28 pixels on x 120; _w 4 gives dx 50 and a right edge at
		// 190.
		GmodeGraphicsUtil.drawImage(g, _image, dx, 5, 0, 0, 14, 30);
		for(int i=0; i<_w; ++i) {
			GmodeGraphicsUtil.drawImage(g, _image, dx+14+i*28, 5, 14, 0, 28, 30);	
		}
		GmodeGraphicsUtil.drawImage(g, _image, dx+14+_w*28, 5, 52, 0, 14, 30);

		// The body spans _h+2 rows of 20 pixels from y 49; the edges and corners drawn after it
		// lie on top.
		for(int i=0; i<_w; ++i) {
			for(int j=0; j<_h+2; ++j) {
				GmodeGraphicsUtil.drawImage(g, _image, dx+14+i*28, 49+j*20, 14, 44, 28, 20);
			}
		}
		for(int i=0; i<_h+2; ++i) {
			GmodeGraphicsUtil.drawImage(g, _image, dx, 49+20*i, 0, 44, 14, 20);
		}
		for(int i=0; i<_h+2; ++i) {
			GmodeGraphicsUtil.drawImage(g, _image, dx+14+_w*28, 49+20*i, 52, 44, 14, 20);
		}
		for(int i=0; i<_w; ++i) {
			GmodeGraphicsUtil.drawImage(g, _image, dx+14+i*28, 35, 14, 30, 28, 14);
		}
		for(int i=0; i<_w; ++i) {
			GmodeGraphicsUtil.drawImage(g, _image, dx+14+i*28, 77+_h*20, 14, 64, 28, 14);
		}
		GmodeGraphicsUtil.drawImage(g, _image, dx, 35, 0, 30, 14, 14);
		GmodeGraphicsUtil.drawImage(g, _image, dx+14+_w*28, 35, 52, 30, 14, 14);
		GmodeGraphicsUtil.drawImage(g, _image, dx, 77+_h*20, 0, 64, 14, 14);
		GmodeGraphicsUtil.drawImage(g, _image, dx+14+_w*28, 77+_h*20, 52, 64, 14, 14);
	}

	/**
	 * rankMessage is indexed by clearRank+1, so rank -1 uses row 0. Sound 19 plays for rank 4, 20
	 * for ranks 1 to 3 and 21 for anything lower.
	 */
	public void setRankMessage() {
		GlobalData.tempMessage[0] = GlobalData.str[rankMessage[GlobalData.clearRank+1][0]];
		GlobalData.tempMessage[1] = GlobalData.str[rankMessage[GlobalData.clearRank+1][1]];
		GlobalData.mesId		= 8;
		GlobalData.mesIndex		= 99;
		
		if(GlobalData.clearRank==4) {
			GlobalData.playSe(19);
		} else if(1<=GlobalData.clearRank) {
			GlobalData.playSe(20);
		} else{
			GlobalData.playSe(21);
		}
	}
	
	public void setMenuMessage() {
		if(menuSelect<4) {
			// While rankingOpenFlag is 0, item 1 shows str[55] and str[0] instead of its menuInfo
			// text.
			if(menuSelect==1 && GlobalData.rankingOpenFlag==0) {
				GlobalData.tempMessage[0] = GlobalData.str[55];
				GlobalData.tempMessage[1] = GlobalData.str[0];
			} else{
				GlobalData.tempMessage[0] = GlobalData.str[menuInfo[menuSelect][0]];
				GlobalData.tempMessage[1] = GlobalData.str[menuInfo[menuSelect][1]];
			}
		} else{
			GlobalData.tempMessage[0] = GlobalData.str[subMenuInfo[menuSelect2][0]];
			GlobalData.tempMessage[1] = GlobalData.str[subMenuInfo[menuSelect2][1]];
		}
		GlobalData.mesId		= 8;
		GlobalData.mesIndex		= 99;
	}
	
	public void setPauseMessage() {
		if(pauseSelect<4) {
			GlobalData.tempMessage[0] = GlobalData.str[pauseInfo[pauseSelect][0]];
			GlobalData.tempMessage[1] = GlobalData.str[pauseInfo[pauseSelect][1]];
		} else{
			GlobalData.tempMessage[0] = GlobalData.str[subMenuInfo[pauseSelect2][0]];
			GlobalData.tempMessage[1] = GlobalData.str[subMenuInfo[pauseSelect2][1]];
		}
		GlobalData.mesId		= 8;
		GlobalData.mesIndex		= 99;
	}
	
	public void setCollectionMessage() {
		// An entry with a nonzero collectionFlag uses its [0] text; otherwise it uses its [1] text
		// with its own fixed strings.
		if(GlobalData.collectionFlag[GlobalData.collectionSelect]!=0) {
			GlobalData.tempMessage[0] = GlobalData.str[156];
			GlobalData.tempMessage[1] = GlobalData.str[collectionInfo[GlobalData.collectionSelect][0]]+GlobalData.str[157];
			GlobalData.mesId		= 8;
			GlobalData.mesIndex		= 99;
		} else{
			GlobalData.tempMessage[0] = GlobalData.str[collectionInfo[GlobalData.collectionSelect][1]]+GlobalData.str[158];
			GlobalData.tempMessage[1] = GlobalData.str[159];
			GlobalData.mesId		= 8;
			GlobalData.mesIndex		= 99;
		}
	}

	public void setCollectionHina() {
		// Ids 1 to 11 load hina image 0 to 10; any other id loads nothing and leaves the current
		// image.
		if(0<collectionImageId[GlobalData.collectionSelect] && collectionImageId[GlobalData.collectionSelect]<12) {
			GlobalData.loadImageHina(collectionImageId[GlobalData.collectionSelect]-1);	
		}
	}
	
	/**
	 * Rebuilds the world map state from GlobalData.recordRank on every call. It counts total
	 * clears, closes every country, opens the first country, and spreads from each
	 * SECOND_OPEN_COUNTRY cell. It may then open country 69, and finally loads the cursor's hina
	 * image.
	 */
	public void setWorldMapData() {
		clearAll = 0;
		// recordRank is walked with recordScore's length.
		for(int i=0; i<GlobalData.recordScore.length; ++i) {
			if(GlobalData.recordRank[i]>=0) {
				++clearAll;
			}
		}
		
		selectCountryId = worldMapIndex[cursorY][cursorX]-1;
		
		//countryOpenFlag
		for(int i=0; i<countryOpenFlag.length; ++i) {
			countryOpenFlag[i] = -1;
		}
		
		int id = worldMapIndex[FIRST_OPEN_COUNTRY[1]][FIRST_OPEN_COUNTRY[0]]-1;
		countryOpenFlag[id] = 0;
		countryOpenFlag_2 = true;
		
		//クリア数チェック
		for(int i=0; i<countryData[id].length; ++i) {
			if(GlobalData.recordRank[countryData[id][i]]>=0) {
				++countryOpenFlag[id];
			}
		}	
				
		// Medals are reset before any setMedal call, so every medal shown comes from this pass.
		for(int i=0; i<countryMedal.length; ++i) {
			countryMedal[i] = 0;
		}
		
		if(countryOpenFlag[id]>0) {
			setMedal(id);
			
			for(int i=0; i<SECOND_OPEN_COUNTRY.length; ++i) {
				// Each start cell is opened directly, whether or not it touches the first country.
				setCountryFlag(SECOND_OPEN_COUNTRY[i][0], SECOND_OPEN_COUNTRY[i][1]);
			}
		} else{
			countryOpenFlag_2 = false;
		}
		
		if(countryOpenFlag_2) {
			countryOpenFlag[69] = 0;
		
			//クリア数チェック
			for(int i=0; i<countryData[69].length; ++i) {
				if(GlobalData.recordRank[countryData[69][i]]>=0) {
					++countryOpenFlag[69];
				}
			}	
			
			// If country 69 has clears, the spread goes on from cell (7, 7).
			if(countryOpenFlag[69]>0) {
				setMedal(69);
				setCountryFlag(7, 7);
			}
		}
		
		// The hina image follows the tile type of the cursor cell when its country is open;
		// otherwise image 0 is loaded.
		if(countryOpenFlag[selectCountryId]>=0) {
			GlobalData.loadImageHina(worldMap[cursorY][cursorX]-1);	
		} else{
			GlobalData.loadImageHina(0);	
		}
	}
	
	/**
	 * Only switches hf2 to animation 5 when it shows another one, so repeated calls leave a
	 * running animation 5 untouched.
	 */
	private void initMapHina() {
		final int id = worldMapIndex[FIRST_OPEN_COUNTRY[1]][FIRST_OPEN_COUNTRY[0]]-1;
		
		if(countryOpenFlag[id]==0) {
			if(GlobalData.hf2.getAnimeId()!=5) {
				GlobalData.hf2.setAnimeId(5, 0);
			}
		} else{
			if(GlobalData.hf2.getAnimeId()!=5) {
				GlobalData.hf2.setAnimeId(5, 0);
			}
		}
	}
}
