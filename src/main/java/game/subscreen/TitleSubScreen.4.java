/*
 * Draws every screen between loading and gameplay: the loading bar, title animation, main menu
 * with its settings carousel, world map with puzzle records, pause menu, result tally, help pages,
 * collection grid and lifetime records. onPaint picks the screen by which range GlobalData.state
 * falls into, then reads the shared GlobalData tables and this object's selection and scroll
 * fields. It only draws; the cursors, counters and flags it reads must be updated by other code
 * before each paint. Draw order decides layering: later calls cover earlier ones, so overlays,
 * dialogs and message windows come last in each branch. Any exception during a frame is caught and
 * appended to GlobalData.error with the state number, so a bad frame is recorded instead of
 * escaping onPaint.
 */
package game.subscreen;

import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;

import game.GlobalData;
import game.factor.GomuFactor;
import game.util.UtilDraw;
import game.util.UtilMath;

import gmode.appbase.core.GmodeGraphicsUtil;
import gmode.appbase.module.ProgressBar;

/**
 * Holds the selection, scroll and animation values that onPaint reads for each screen, plus the
 * lookup tables that map game data to sprite rectangles and string indices.
 */
public class TitleSubScreen extends SubScreen
{
	/**
	 * 240 by 240 matches the screen size used throughout onPaint; only state 0 draws it, with
	 * animeCounter as the percentage.
	 */
	ProgressBar pb = new ProgressBar(240, 240, "\u30b2\u30fc\u30e0\u6e96\u5099\u4e2d...", "(C)Studio Example");
	/**
	 * In state 17 the congratulation dialogs stay hidden until this is above 5.
	 */
	private int loadCounter = 0;
	/**
	 * Has two uses: the progress value in state 0, and the horizontal offset of the three
	 * background images in states 12 to 22.
	 */
	private int animeCounter = 0;
	/**
	 * cursorX and cursorY index the world-map grids as [cursorY][cursorX], so cursorX is the
	 * column.
	 */
	public int cursorX = 8;
	public int cursorY = 4;
	/**
	 * Indexes countryOpenFlag and countryData for the country the map cursor is on.
	 */
	private int selectCountryId = 0;
	/**
	 * Values 0, 2 and 3 are the drawn menu rows and index MAIN_MENU_POS for the side arrows; 4
	 * means focus is on the settings carousel instead.
	 */
	private int menuSelect = 0;
	/**
	 * Carousel item that is centered at x 95 when menu2_disX is 0; menu2_disX is an extra pixel
	 * offset, and the selected frame is only highlighted once it returns to 0.
	 */
	private int menuSelect2 = 1;
	private int menu2_disX = 0;
	/**
	 * Same roles as menuSelect and menuSelect2, for the pause screen and PAUSE_MENU_POS.
	 */
	private int pauseSelect = 0;
	private int pauseSelect2 = 1;
	/**
	 * Row of the two-line dialog in state 20; the arrow sits at y 103 plus 14 per row.
	 */
	private int dialogMenu = 0;
	private int helpSelect = 0;
	private int helpPage = 0;
	/**
	 * In state 1 it picks the firstComment entry and the dialog box size; in states 18 to 22 it is
	 * the highlighted row, an index into countryData for the current country.
	 */
	private int select = 0;
	/**
	 * drawIndex is the first visible list row and drawSize the number of rows; on the result
	 * screen, state 31, drawSize instead counts reveal stages.
	 */
	private int drawIndex = 0;
	private int drawSize = 15;
	/**
	 * Scroll offset of the result list, subtracted from its starting y of 150.
	 */
	private int result_y = 0;
	/**
	 * When 1, a blinking badge is drawn next to the result score.
	 */
	private int newFlag = 0;
	/**
	 * gomu_y is the vertical position of a title sprite; gomu_yv picks its pose, and values above
	 * 10 count as falling.
	 */
	private int gomu_y = 0;
	private int gomu_yv = 0;
	/**
	 * The closed-eye and bubble frames are only used when this equals 14.
	 */
	private int hina_x = 0;
	/**
	 * Selects which 40-pixel column of image[32] is tiled as the background.
	 */
	private int titleBgPanel = 4;
	/**
	 * Positions of the title pieces; index 4 also places the blinking bubble sprite, and
	 * title_flag[0] equal to 2 shows an extra caption.
	 */
	private int[] title_x = new int[5];
	private int[] title_y = new int[5];
	private int[] title_flag = new int[5];
	private boolean puchiDanceFlag = false;
	/**
	 * Frame table for the dancing sprites, indexed by animeCount modulo its length so it loops.
	 */
	public int[] ani_puchiDance;
	/**
	 * Per country, the list of puzzle indices; its length is drawn as the total count in the map
	 * header.
	 */
	private int[][] countryData;
	/**
	 * A negative value hides the count display; otherwise the value is drawn beside the country's
	 * puzzle total.
	 */
	private int[] countryOpenFlag;
	/**
	 * Indexed by worldMapIndex minus 1; a value above 0 picks a 16-pixel medal frame.
	 */
	private int[] countryMedal;
	private int clearAll;
	private int[][] worldMap;
	private int[][] worldMapIndex;
	private int[][] countryNumber;
	/**
	 * Each row lists string indices for one value of select; row 2's first string is also redrawn
	 * in color over the second line when select is 1.
	 */
	private final int[][] firstComment;
	/**
	 * Indexed [item][setting value] to give the source x and y of a 50 by 30 frame in image[38].
	 */
	private int[][][] menu2Pos;
	private int[][][] pause2Pos;
	/**
	 * Screen y of each menu row; the side arrows are drawn 3 pixels below it.
	 */
	public static final int[] MAIN_MENU_POS = {60, 87, 87, 114};
	public static final int[] PAUSE_MENU_POS = {40, 67, 94, 121};
	/**
	 * Each entry holds x, y, width and height in image[42], indexed by the worldMap value;
	 * countryTitlePos2 supplies only the width, at index 2.
	 */
	private int[][] countryTitlePos;
	private int[][] countryTitlePos2;
	private int[][] rankHinaPos;
	/**
	 * The last entry is the name frame used for collection slots whose flag is 0.
	 */
	private int[][] collectionNamePos;
	private final int[] helpTitle;
	/**
	 * helpMessage values at or above this are special entries that take the next value as a second
	 * argument.
	 */
	private int HELP_SPECIAL;
	private final int[][][] helpMessage;
	private int[] collectionImageId;

	/**
	 * Draws one frame for the current state and returns; it never changes GlobalData.state.
	 */
	public void onPaint(Graphics g)
	{
		try
		{
			//フォント設定
			GlobalData.gg.setFont(g,Font.getFont(1896875008));
			
			if(GlobalData.state == 0){
				pb.drawPercentage(g,animeCounter);
			}else if(GlobalData.state == 1){
				// Tiles a 7 by 7 grid of 40-pixel cells, one more than the 240-pixel screen needs,
				// so scrolling leaves no gap. For animeCount 55 the offset is 15, so columns start
				// at x -15 and rows at y -25, and the pattern moves left and down as animeCount
				// grows.
				for(int i = 0; i < 7; i++)
					for(int j = 0; j < 7; j++)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[32], i*40-GlobalData.animeCount%40,j*40-40+GlobalData.animeCount%40,40*titleBgPanel,0,40,40);
				// Box height follows the number of lines: 40 for select 0, 84 starting 15 pixels
				// higher for select 1, 56 otherwise.
				if(select == 0)
					GlobalData.drawDialog2(g, 10, 78, 220, 40, 2);
				else if(select == 1)
					GlobalData.drawDialog2(g, 10, 63, 220, 84, 1);
				else
					GlobalData.drawDialog2(g, 10, 78, 220, 56, 2);
				
				GmodeGraphicsUtil.setColor(g,0);
				// Lines are 14 pixels apart, starting at y 80.
				for(int i = 0; i < firstComment[select].length; i++){
					GmodeGraphicsUtil.drawString(g, GlobalData.str[firstComment[select][i]], 18, 80+i*14);
				}
				if(select == 1){
					GmodeGraphicsUtil.setColor(g,16736400);
					GmodeGraphicsUtil.drawString(g, GlobalData.str[firstComment[2][0]], 18, 94);
				}
				
				// Two character sprites, with labelled boxes in the bottom corners.
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[19],-6,150,0,0,76,120);
				GmodeGraphicsUtil.drawImage(g,GlobalData.image[20],180,180,0,0,65,72);
				GlobalData.drawDialog2(g, 4, 212, 72, 26, 0);
				GlobalData.drawDialog2(g, 186, 212, 50, 26, 0);
				GmodeGraphicsUtil.setColor(g,0);
				GlobalData.gg.drawString(g, GlobalData.str[133], 40, 218, 4);
				GlobalData.gg.drawString(g, GlobalData.str[134], 210, 218, 4);
				GlobalData.gg.drawString(g, "Press Enter", 120, 236, 5);
			}else if((2 <= GlobalData.state) && (GlobalData.state <= 4)){
				// Title screen in states 2 to 4 reuses the same scrolling tile background as state
				// 1.
				for(int i = 0; i < 7; i++)
					for(int j = 0; j < 7; j++)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[32], i*40-GlobalData.animeCount%40,j*40-40+GlobalData.animeCount%40,40*titleBgPanel,0,40,40);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[27], 0, 92);
				GlobalData.lm2.paintProcess(g);
				//ふわふわ
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[22],134,204,0,0,106,36);
				// The second half of the cushion sprite is drawn only while gomu_y is above 144 on
				// screen.
				if(gomu_y < 144){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[22],134,204,106,0,106,36);
				}
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[20],156,gomu_y,0,0,65,72);
				// While gomu_yv is above 10, an extra falling overlay is drawn 8 pixels above the
				// sprite.
				if(10 < gomu_yv){//落下中
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[20],(156+3),(gomu_y-8),75,41,53,23);
				}
				// The side sprite's pose follows gomu_yv in bands: above 10, 1 to 10, -9 to 0, and
				// -10 or below. For gomu_yv 5 the second frame is drawn 15 pixels below gomu_y.
				if(10 < gomu_yv){//落下中
					GmodeGraphicsUtil.drawImage(g,  GlobalData.image[20],(156+56),0+gomu_y,152,0,17,40);
				}else if(0 < gomu_yv){
					GmodeGraphicsUtil.drawImage(g,  GlobalData.image[20],(156+56),15+gomu_y,72,0,28,32);
				}else if(-10 < gomu_yv){
					GmodeGraphicsUtil.drawImage(g,  GlobalData.image[20],(156+56),23+gomu_y,104,0,21,32);
				}else{
					GmodeGraphicsUtil.drawImage(g,  GlobalData.image[20],(156+56),23+gomu_y,128,0,17,32);
				}
				// Both halves of image[23] are drawn 106 pixels apart in the source at the same
				// spot.
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[23],hina_x-14,(156+48),0,0,106,36);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[23],hina_x-14,(156+48),106,0,106,36);
				// At hina_x 14 the closed-eye frame shows for 5 of every 10 frames (animeCount
				// modulo 10 from 0 to 4); it is drawn one pixel left of the normal frame.
				if((hina_x == 14) && ((GlobalData.animeCount%10) <= 4)){
					//閉じ
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[19],(hina_x-1),99,75,0,78,120);
					// The short overlay appears on one frame in 50, where animeCount is a multiple
					// of 50.
					if((GlobalData.animeCount%50) == 0){
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[19],hina_x,99+32,0,120,76,17);
					}
				}else{
					//ふだん
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[19],hina_x,99,0,0,76,120);
					if((GlobalData.animeCount%50) == 0){
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[19],hina_x,99+35,0,120,76,17);
					}
				}
				//鼻提灯
				if((hina_x == 14) && ((GlobalData.animeCount%8) <= 3)){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image_puttin_blue, title_x[4], title_y[4],60,0,20,26);
				}else{
					GmodeGraphicsUtil.drawImage(g, GlobalData.image_puttin_blue, title_x[4], title_y[4],0,0,20,26);
				}
				
				
				//タイトル文字表示
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[18], title_x[0], 24+title_y[0],0,53,240,62);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[18], title_x[1], title_y[1],0,0,61,53);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[18], title_x[3], title_y[3],82,0,77,53);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[18], title_x[2], title_y[2],61,0,21,53);
				//ぷち画像
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[26],85,151,0,(GlobalData.animeCount/3)%2*26,69,26);
				
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[24],86,213,0,0,67,25);
				if(title_flag[0] == 2)
					GmodeGraphicsUtil.drawImage(g,  GlobalData.image[24], 60, 101,0,25,98,12);
				// State 3 adds this class's dialog; state 4 shows a four-line message with a down
				// arrow.
				if(GlobalData.state == 3){
					drawDialog(g);
				}else if(GlobalData.state == 4){
					GlobalData.drawDialog(g, 30, 80, 180, 80);
					GmodeGraphicsUtil.setColor(g,0);
					GmodeGraphicsUtil.drawString(g, GlobalData.str[135], 40, 100);
					GmodeGraphicsUtil.drawString(g, GlobalData.str[136], 40, 114);
					GmodeGraphicsUtil.drawString(g, GlobalData.str[137], 40, 128);
					GmodeGraphicsUtil.drawString(g, GlobalData.str[138], 40, 142);
					// The arrow blinks, visible 6 of every 10 frames.
					if((GlobalData.animeCount % 10) < 6)
						UtilDraw.drawArrowDown(g,120,156,5);
				}
			}else if((5 <= GlobalData.state) && (GlobalData.state <= 11)){//メインメニュー
				drawMenuBg(g,GlobalData.image[34],0,6,5);
				
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[34],87,10,0,78,66,21);
				
				drawMainMenu(g, 0, 120, MAIN_MENU_POS[0], (menuSelect == 0), true);
				drawMainMenu(g, 2, 120, MAIN_MENU_POS[2], (menuSelect == 2), true);
				drawMainMenu(g, 3, 120, MAIN_MENU_POS[3], (menuSelect == 3), true);
				
				
				// Positions the carousel so item menuSelect2 lands at x 95, with items 53 pixels
				// apart. With six items and menuSelect2 3, dx starts at -64; being below -53 it
				// becomes 254, then the first pass wraps it back to -64, giving items at -64, -11,
				// 42 and 95.
				int dx = 95-menuSelect2*53 + menu2_disX;
				int dx2 = 0;
				int dy2 = 0;
				int dx_temp = -1;
				int dx2_temp = -1;
				int dy2_temp = -1;
				int id_temp = -1;
				// Only wraps once before the loop; each pass then wraps any item pushed past x 240
				// back by the full strip width.
				if(dx < -53)
					dx += 53*menu2Pos.length;
				for(int i = 0; i < menu2Pos.length; i++){
					if(240 < dx)
						dx-=53*menu2Pos.length;
					// Items left of x 42 or right of 148 are pushed further outward by twice their
					// distance past the edge and shifted vertically by a sine curve. For dx 30,
					// dx2 is -24 and the frame lands at x 6.
					if(dx < 42){
						dx2 = (dx-42)*2;
						dy2 = UtilMath.getSin(dx2) * 100 / 4096;
					}
					else if(148 < dx){
						dx2 = (dx-148)*2;
						dy2 = -UtilMath.getSin(dx2) * 100 / 4096;
					}else{
						dx2 = 0;
						dy2 = 0;
					}
					
					// id selects the frame variant that shows the current value of the setting for
					// item i; item 0 always uses variant 0.
					int id = 0;
					if(i == 1) 		id = GlobalData.soundVol;
					else if(i == 2) id = GlobalData.gomuSpeed;
					else if(i == 3) id = GlobalData.autoPuchi;
					else if(i == 4) id = GlobalData.gomuLoopFlag;
					else if(i == 5) id = GlobalData.puchiPosFlag;
					
					// The focused item's plain frame is skipped and its position saved so it can
					// be drawn last, on top of its neighbors.
					if(!((menuSelect == 4) && (menu2_disX == 0) && (menuSelect2 == i))){
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[38],dx+dx2,150+dy2,0,120,50,30);
					}else{
						dx_temp = dx;
						dx2_temp = dx2;
						dy2_temp = dy2;
						id_temp = id;
					}
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[38],dx+dx2,150+dy2,menu2Pos[i][id][0],menu2Pos[i][id][1],50,30);
					dx+=53;
				}
				// -1 marks that no item was deferred; because the test is dx_temp at least 0, a
				// deferred item is drawn only at a non-negative x.
				if(0 <= dx_temp){
					// From state 6 on a larger 67 by 37 frame is used, shifted 8 left and 3 up to
					// stay centered on the 50 by 30 item.
					if(6 <= GlobalData.state)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[38],dx_temp+dx2_temp-8,150+dy2_temp-3,50,120,67,37);
					else 
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[38],dx_temp+dx2_temp,150+dy2_temp,117,120,50,30);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[38],dx_temp+dx2_temp,150+dy2_temp,menu2Pos[menuSelect2][id_temp][0],menu2Pos[menuSelect2][id_temp][1],50,30);
				}
				// In state 6 the up and down arrows are hidden at the ends of soundVol's range, 5
				// and 0; states 7 to 10 always show both; state 5 shows left and right arrows
				// beside the carousel.
				if(menuSelect == 4){
					if(6 == GlobalData.state){
						if(GlobalData.soundVol < 5){
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[12], 115, 138-(GlobalData.animeCount/2)%2,28,0,10,14,5);
						}
						if(0 < GlobalData.soundVol){
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[12], 115, 178+(GlobalData.animeCount/2)%2,38,0,10,14,5);
						}
					}else if((7 <= GlobalData.state) && (GlobalData.state <= 10)){
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[12], 115, 138-(GlobalData.animeCount/2)%2,28,0,10,14,5);
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[12], 115, 178+(GlobalData.animeCount/2)%2,38,0,10,14,5);
					}else if(GlobalData.state == 5){
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[12], 31-(GlobalData.animeCount/2)%2, 156,28,0,10,14);
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[12], 199+(GlobalData.animeCount/2)%2, 156,38,0,10,14);
					}
				}else{
					// When a row is focused, arrows flank that row and bob one pixel on alternate
					// pairs of frames.
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[12], 198+(GlobalData.animeCount/2)%2, MAIN_MENU_POS[menuSelect]+3,28,0,10,14);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[12], 32-(GlobalData.animeCount/2)%2, MAIN_MENU_POS[menuSelect]+3,38,0,10,14);
				}
				GlobalData.drawMessageWindow(g);
				GlobalData.hf2.paintProcess(g);
				// Drawn after the message window so the dialog and ff[0] sit above everything
				// else.
				if(GlobalData.state == 11){
					drawDialog(g);
					GlobalData.ff[0].paintProcess(g);
				}
			}else if((12 <= GlobalData.state) && (GlobalData.state <= 22)){
				// Three background images are laid side by side at x 0, 240 and 364, all shifted
				// by animeCounter.
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[0],animeCounter,0);	
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[1],240+animeCounter,0);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[0],240+124+animeCounter,0);
				drawWorldMap(g, 18, 35);
				
				// The header bar is a 16-pixel left cap, four 51-pixel middles, a 4-pixel filler
				// and a 16-pixel right cap: 16 + 204 + 4 + 16 = 240 pixels.
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[29],0,5,78,42,16,27);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[29],16,5,90,42,51,27);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[29],67,5,90,42,51,27);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[29],118,5,90,42,51,27);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[29],169,5,90,42,51,27);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[29],220,5,90,42,4,27);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[29],224,5,141,42,16,27);
				int dx = 6;
				// worldMapIndex is 1-based here, so 1 is subtracted before indexing countryMedal.
				if(0<countryMedal[worldMapIndex[cursorY][cursorX]-1]){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[29],dx,9,16*countryMedal[worldMapIndex[cursorY][cursorX]-1],42,16,16);
				}
				dx+= 16;
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[42], dx,9,countryTitlePos[worldMap[cursorY][cursorX]][0],countryTitlePos[worldMap[cursorY][cursorX]][1],countryTitlePos[worldMap[cursorY][cursorX]][2],countryTitlePos[worldMap[cursorY][cursorX]][3]);
				// The next element starts 2 pixels before the end of the title image, which
				// slightly overlaps them.
				dx += countryTitlePos[worldMap[cursorY][cursorX]][2]-2;
				// Entries with worldMap value 1 get no number; others show countryNumber as one or
				// two 15-pixel digits.
				if(worldMap[cursorY][cursorX] != 1){
					if(10<=countryNumber[cursorY][cursorX]){
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[42], dx,11,15*(countryNumber[cursorY][cursorX]/10),51,15,15);
						dx+=8;
					}
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[42], dx,11,15*(countryNumber[cursorY][cursorX]%10),51,15,15);
				}
				dx+=13;
				// Draws an opening sprite, countryOpenFlag, a separator, the country's puzzle
				// total and a closing sprite, with two-digit values shifted 2 left and advancing
				// 11.
				if(0<=countryOpenFlag[selectCountryId]){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[42], dx,9,150,51,8,17);
					dx+=8;
					if(10<=countryOpenFlag[selectCountryId]){
						dx-=2;
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[42], dx,10,15*(countryOpenFlag[selectCountryId]/10),51,15,15);
						dx+=11;
					}
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[42], dx,10,15*(countryOpenFlag[selectCountryId]%10),51,15,15);
					dx+=15;
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[42], dx,10,168,51,8,17);
					dx+=8;
					if(10<=countryData[selectCountryId].length){
						dx-=2;
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[42], dx,10,15*(countryData[selectCountryId].length/10),51,15,15);
						dx+=11;
					}
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[42], dx,10,15*(countryData[selectCountryId].length%10),51,15,15);
					dx+=13;
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[42], dx,9,158,51,8,17);
				}
				// clearAll is always drawn as three digits with leading zeros, so 57 shows as 0,
				// 5, 7.
				dx = 162;
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[42], dx,10,150,68,34,15);
				dx+=32;
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[42], dx,10,15*(clearAll/100),66,15,15);
				dx+=12;
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[42], dx,10,15*((clearAll/10)%10),66,15,15);
				dx+=12;
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[42], dx,10,15*(clearAll%10),66,15,15);
				dx+=12;
				GlobalData.drawMessageWindow(g);
				
				// Up to state 17 the gf2 overlay is shown; states 18 to 22 draw the puzzle detail
				// panel instead.
				if(GlobalData.state <= 17){
					GlobalData.gf2.paintProcess(g);
				}else if((18 <= GlobalData.state) && (GlobalData.state <= 22)){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[7], 7,5,0,0,14,58);
					for(int i = 0; i < 6; i++)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[7],21+i*32,5,14,0,38,58);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[7],(7+200+12), 5,52,0,14,58);
					
					dx = 0;
					int dy = 12;
					dx = 24;
					// Each country title is an 11-pixel row of image[6], chosen by worldMap value
					// minus 1.
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[6],dx,dy,0,11*(worldMap[cursorY][cursorX]-1),64,11);
					dx+=countryTitlePos2[worldMap[cursorY][cursorX]][2];
					dy+=1;
					if(worldMap[cursorY][cursorX] != 1){
						if(10<=countryNumber[cursorY][cursorX]){
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[6], dx,dy,8*(countryNumber[cursorY][cursorX]/10),130,8,9);
							dx+=8;
						}
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[6], dx,dy,8*(countryNumber[cursorY][cursorX]%10),130,8,9);
					}
					
					dx = 24;
					dy += 26;
					// index is the global puzzle number used for every record and puzzle table
					// below.
					int index = countryData[selectCountryId][select];
					GmodeGraphicsUtil.setColor(g,0);
					// A negative recordRank replaces the title with str[140] and the preview with
					// a framed placeholder.
					if(GlobalData.recordRank[index] < 0){
						GmodeGraphicsUtil.drawString(g, new StringBuffer(String.valueOf(GlobalData.str[139])).append(GlobalData.str[140]).toString(), dx, dy);
					}else{
						GmodeGraphicsUtil.drawString(g, new StringBuffer(String.valueOf(GlobalData.str[139])).append(GlobalData.puzzleTitle[index]).toString(), dx, dy);
					}
					
					dy += 16;
					if(GlobalData.puzzleType[index] == 0){
						GmodeGraphicsUtil.drawString(g, new StringBuffer(String.valueOf(GlobalData.str[141])).append(GlobalData.str[142]).toString(), dx, dy);
					}else if(GlobalData.puzzleType[index] == 1){
						GmodeGraphicsUtil.drawString(g, new StringBuffer(String.valueOf(GlobalData.str[141])).append(GlobalData.str[143]).toString(), dx, dy);
					}else{
						GmodeGraphicsUtil.drawString(g, new StringBuffer(String.valueOf(GlobalData.str[141])).append(GlobalData.str[144]).toString(), dx, dy);
					}
					
					dy += 16;
					if(GlobalData.recordRank[index] < 0){
						GmodeGraphicsUtil.setColor(g,5987163);
						g.fillRect(172, 14, 40, 40);
						GmodeGraphicsUtil.setColor(g,16777215);
						g.drawRect(172, 14,40,40);
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[7],(172+14),24,108,58,13,20);
					}else{
						// Each puzzle type draws its preview at a fixed pixel size so it fills
						// about 40 pixels: 10 cells of 4, 15 of 3, or 20 of 2. The 15-cell grid
						// starts 2 pixels further up and left and gets a wider frame.
						if(GlobalData.puzzleType[index] == 0){
							dx = 172;
							dy = 14;
							int colorId = 0;
							for(int i = 0; i < 10; i++){
								for(int j = 0; j < 10; j++){
									colorId = GlobalData.puzzleData_c[index][i][j];
									GmodeGraphicsUtil.setColor(g,GlobalData.dotColor[colorId][0],GlobalData.dotColor[colorId][1],GlobalData.dotColor[colorId][2]);
									g.fillRect(dx+j*4, dy+i*4, 4, 4);
								}
							}
							GmodeGraphicsUtil.setColor(g,0);
							g.drawRect(dx-1, dy-1, 42, 42);
						}else if(GlobalData.puzzleType[index] == 1){
							dx = 170;
							dy = 11;
							int colorId = 0;
							for(int i = 0; i < 15; i++){
								for(int j = 0; j < 15; j++){
									colorId = GlobalData.puzzleData_c[index][i][j];
									GmodeGraphicsUtil.setColor(g,GlobalData.dotColor[colorId][0],GlobalData.dotColor[colorId][1],GlobalData.dotColor[colorId][2]);
									g.fillRect(dx+j*3, dy+i*3, 3, 3);
								}
							}
							GmodeGraphicsUtil.setColor(g,0);
							g.drawRect(dx-1, dy-1, 47, 47);
						}else if(GlobalData.puzzleType[index] == 2){
							dx = 172;
							dy = 13;
							int colorId = 0;
							for(int i = 0; i < 20; i++){
								for(int j = 0; j < 20; j++){
									colorId = GlobalData.puzzleData_c[index][i][j];
									GmodeGraphicsUtil.setColor(g,GlobalData.dotColor[colorId][0],GlobalData.dotColor[colorId][1],GlobalData.dotColor[colorId][2]);
									g.fillRect(dx+j*2, dy+i*2, 2, 2);
								}
							}
							GmodeGraphicsUtil.setColor(g,0);
							g.drawRect(dx-1, dy-1, 42, 42);
						}
					}
					
					// Row backgrounds are 26 pixels apart starting at y 61; the loop draws
					// drawSize rows whether or not entries exist.
					for(int i = 0; i < drawSize; i++){
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[7], 5,61+i*26,67,0,14,28);
						for(int j = 0; j < 5; j++)
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[7], 19+j*40,61+i*26,81,0,40,28);
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[7], 219, 61+i*26,121,0,14,28);
					}
					
					// The highlight is drawn at the focused row's position relative to the first
					// visible row.
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[7], 7,61+(select-drawIndex)*26,67,28,14,30);
					for(int j = 0; j < 5; j++)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[7], 21+j*40,61+(select-drawIndex)*26,81,28,40,30);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[7], (219+2), 61+(select-drawIndex)*26,121,28,15,30);
					
					dx = 0;
					dy = 69;
					// Shows entries drawIndex up to drawIndex + drawSize - 1; the caller must keep
					// this within countryData's length.
					for(int i = drawIndex; i < drawIndex+drawSize; i++){
						index = countryData[selectCountryId][i];
						dx = 14;
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[7], dx,dy,0,72,19,11);
						dx+=19;
						// Numbers are 1-based; from i 9 on two digits are drawn, so i 11 shows 1
						// and 2.
						if(9 <= i){
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[7], dx,dy,19+8*((i+1)/10),72,8,11);
							dx += 8;
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[7], dx,dy,19+8*((i+1)%10),72,8,11);
						}else{
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[7], dx,dy,19+8*((i+1)%10),72,8,11);
							dx += 8;
						}
						dx += 12;
						// A recordTime of 0 shows placeholder marks in place of score and time.
						if(GlobalData.recordTime[index] == 0){
							//スコア表示
							for(int j = 0; j < 6; j++){
								GmodeGraphicsUtil.drawImage(g, GlobalData.image[8], dx,dy,10,12,9,12);
								dx+=8;
							}
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[8], dx,dy,77,0,11,12);
							//時間
							dx += 28;
							for(int j = 0; j < 4; j++){
								GmodeGraphicsUtil.drawImage(g, GlobalData.image[9], dx,dy,10,12,9,12);
								dx+=8;
							}
						}else{
							//スコア表示
							if(GlobalData.recordScore[index] > 1000000)
								GmodeGraphicsUtil.drawImage(g, GlobalData.image[8], dx-8,dy,GlobalData.recordScore[index]/1000000%10*7,0,7,12);
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[8], dx+0,dy,GlobalData.recordScore[index]/100000%10*7,0,7,12);
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[8], dx+8,dy,GlobalData.recordScore[index]/10000%10*7,0,7,12);
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[8], dx+16,dy,GlobalData.recordScore[index]/1000%10*7,0,7,12);
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[8], dx+24,dy,GlobalData.recordScore[index]/100%10*7,0,7,12);
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[8], dx+32,dy,GlobalData.recordScore[index]/10%10*7,0,7,12);
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[8], dx+40,dy,GlobalData.recordScore[index]%10*7,0,7,12);
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[8], dx+48,dy,77,0,11,12);
							//時間
							dx += 76;
							// recordTime is in seconds and shown as mm:ss, so 125 shows as 02:05.
							int time2 = GlobalData.recordTime[index]/60;
							int time3 = GlobalData.recordTime[index]%60;
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[9], dx,dy,time2/10*7,0,7,12);
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[9], dx+8,dy,time2%10*7,0,7,12);
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[9], dx+16-1,dy,71,0,6,12);
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[9], dx+16+5,dy,time3/10*7,0,7,12);
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[9], dx+24+5,dy,time3%10*7,0,7,12);
							
							//ランク
							dx += 44;
							if(0 <= GlobalData.recordRank[index]){
								GmodeGraphicsUtil.drawImage(g, GlobalData.image[7], dx,dy+1,65,60,30,11);
								dx += 32;
								GmodeGraphicsUtil.drawImage(g, GlobalData.image[7], dx,dy-1,GlobalData.recordRank[index]*13,58,13,14);
							}
						}
						dy+=26;
					}
					// Scroll arrows appear only when rows exist above or below the visible window.
					if(drawIndex != 0)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[12],113,58-(GlobalData.animeCount/3)%2,14,0,14,10);
					if((drawIndex+drawSize) < countryData[selectCountryId].length)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[12],113,188+(GlobalData.animeCount/3)%2,0,0,14,10);
				}
				
				// These overlays are drawn in every map state, before the per-state dialogs.
				GlobalData.hf2.paintProcess(g);
				GlobalData.lm.paintProcess(g);
				if(GlobalData.state == 19){
					drawDialog(g);
					
				}else if(GlobalData.state == 15){
					GlobalData.drawDialog(g, 45, 105, 150, 30);
					GmodeGraphicsUtil.setColor(g,0);
					GlobalData.gg.drawString(g, GlobalData.str[149], 120, 118, 5);
					GlobalData.gg.drawString(g, GlobalData.str[150], 120, 132, 5);
				}else if(GlobalData.state == 16){
					GlobalData.drawDialog(g, 45, 105, 150, 30);
					GmodeGraphicsUtil.setColor(g,0);
					GlobalData.gg.drawString(g, GlobalData.str[151], 120, 118, 5);
					GlobalData.gg.drawString(g, GlobalData.str[152], 120, 132, 5);
				}else if(GlobalData.state == 17){
					// loadCounter delays the dialog for a few frames after entering state 17.
					if(5 < loadCounter){
						// congratulationsFlag 2 and 3 pick two different celebration dialogs; any
						// other value draws nothing here.
						if(GlobalData.congratulationsFlag == 2){//全問クリアダイアログ
							GlobalData.drawDialog(g, 45, 105, 150, 60);
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[4],12,100,0,188,216,30);
							// For the first 12 of every 24 frames an 18-pixel slice sweeps across
							// the 216-pixel banner, since 12 × 18 = 216.
							if((GlobalData.animeCount % 24) < 12)
								GmodeGraphicsUtil.drawImage(g, GlobalData.image[4],12+(GlobalData.animeCount % 24)*18,100,(GlobalData.animeCount % 24)*18,156,18,30);
							GmodeGraphicsUtil.setColor(g,0);
							GlobalData.gg.drawString(g, "おめでとう！", 120, 150, 5);
							GlobalData.gg.drawString(g, "あなたはすべての問題をクリアしました！", 120, 164, 5);
							
							GomuFactor.drawPuchiDance(g, 85, 198, ani_puchiDance[GlobalData.animeCount%ani_puchiDance.length],0,puchiDanceFlag);
							GomuFactor.drawPuchiDance(g, 120, 198, ani_puchiDance[GlobalData.animeCount%ani_puchiDance.length],1,puchiDanceFlag);
							GomuFactor.drawPuchiDance(g, 155, 198, ani_puchiDance[GlobalData.animeCount%ani_puchiDance.length],2,puchiDanceFlag);

						}else if(GlobalData.congratulationsFlag == 3){//Sランククリアダイアログ
							GlobalData.drawDialog(g, 45, 91, 150, 74);
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[4],12,86,0,188,216,30);
							if((GlobalData.animeCount % 24) < 12)
								GmodeGraphicsUtil.drawImage(g, GlobalData.image[4],12+(GlobalData.animeCount % 24)*18,86,(GlobalData.animeCount % 24)*18,156,18,30);
							GmodeGraphicsUtil.setColor(g,0);
							GlobalData.gg.drawString(g, "おめでとう！", 120, 136, 5);
							GlobalData.gg.drawString(g, "あなたはすべての問題を", 120, 150, 5);
							GlobalData.gg.drawString(g, "Ｓランクでクリアしました！", 120, 164, 5);
							
							GomuFactor.drawPuchiDance(g, 85, 198, ani_puchiDance[GlobalData.animeCount%ani_puchiDance.length],0,puchiDanceFlag);
							GomuFactor.drawPuchiDance(g, 120, 198, ani_puchiDance[GlobalData.animeCount%ani_puchiDance.length],1,puchiDanceFlag);
							GomuFactor.drawPuchiDance(g, 155, 198, ani_puchiDance[GlobalData.animeCount%ani_puchiDance.length],2,puchiDanceFlag);
						
							// Each burst has two frames: at counts 11 and 12 on the left, 14 and
							// 15 on the right, out of every 20.
							if((GlobalData.animeCount%20)==11){
								GlobalData.drawHanabi(g,50,40,0);
							}else if((GlobalData.animeCount%20)==12){
								GlobalData.drawHanabi(g,50,40,1);
							}else if((GlobalData.animeCount%20)==14){
								GlobalData.drawHanabi(g,190,40,0);
							}else if((GlobalData.animeCount%20)==15){
								GlobalData.drawHanabi(g,190,40,1);
							}
						}
					}
				}else if(GlobalData.state == 20){
					GlobalData.drawDialog(g, 45, 100, 150, 30);
					GmodeGraphicsUtil.setColor(g,0);
					GmodeGraphicsUtil.drawString(g, GlobalData.str[145], 90, 116);
					GmodeGraphicsUtil.drawString(g, GlobalData.str[146], 90, 130);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[12],76,103+dialogMenu*14,38,0,10,14);
				}else if(GlobalData.state == 21){
					// Scales the chosen puzzle to about 180 pixels and centers it on 120, 120. For
					// typeSize 15, pSize is 12, the board is 180 pixels and it starts at 30. The
					// table is read as [row j][column i].
					int pSize = 180 / GlobalData.typeSize[GlobalData.puzzleType[GlobalData.puzzleSelect]];
					dx = 120-GlobalData.typeSize[GlobalData.puzzleType[GlobalData.puzzleSelect]]*pSize/2;
					int dy = 120-GlobalData.typeSize[GlobalData.puzzleType[GlobalData.puzzleSelect]]*pSize/2;
					for(int i = 0; i < GlobalData.typeSize[GlobalData.puzzleType[GlobalData.puzzleSelect]]; i++){
						for(int j = 0; j < GlobalData.typeSize[GlobalData.puzzleType[GlobalData.puzzleSelect]]; j++){
							GmodeGraphicsUtil.setColor(g,GlobalData.dotColor[GlobalData.puzzleData_c[GlobalData.puzzleSelect][j][i]][0],
									GlobalData.dotColor[GlobalData.puzzleData_c[GlobalData.puzzleSelect][j][i]][1],
									GlobalData.dotColor[GlobalData.puzzleData_c[GlobalData.puzzleSelect][j][i]][2]);
							g.fillRect(dx+i*pSize, dy+j*pSize, pSize, pSize);
						}
					}
					// Border pieces are 8 pixels long; the loops run one past the board length so
					// the last piece reaches the edge.
					for(int i = 0; i <= GlobalData.typeSize[GlobalData.puzzleType[GlobalData.puzzleSelect]]*pSize/8; i++)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[51], dx+i*8, dy-16,16,0,8,16);
					for(int i = 0; i <= GlobalData.typeSize[GlobalData.puzzleType[GlobalData.puzzleSelect]]*pSize/8; i++)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[51], dx+i*8, dy+GlobalData.typeSize[GlobalData.puzzleType[GlobalData.puzzleSelect]]*pSize,16,24,8,16);
					for(int i = 0; i <= GlobalData.typeSize[GlobalData.puzzleType[GlobalData.puzzleSelect]]*pSize/8; i++)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[51], dx-16, dy+i*8,0,16,16,8);
					for(int i = 0; i <= GlobalData.typeSize[GlobalData.puzzleType[GlobalData.puzzleSelect]]*pSize/8; i++)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[51], dx+GlobalData.typeSize[GlobalData.puzzleType[GlobalData.puzzleSelect]]*pSize, dy+i*8,24,16,16,8);
					// Corner pieces are 20 pixels square and drawn last, covering the ends of the
					// border runs.
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[51], dx-16, dy-16,0,0,20,20);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[51], dx+16+GlobalData.typeSize[GlobalData.puzzleType[GlobalData.puzzleSelect]]*pSize-20, dy-16,20,0,20,20);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[51], dx-16, dy+16+GlobalData.typeSize[GlobalData.puzzleType[GlobalData.puzzleSelect]]*pSize-20,0,20,20,20);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[51], dx+16+GlobalData.typeSize[GlobalData.puzzleType[GlobalData.puzzleSelect]]*pSize-20, dy+16+GlobalData.typeSize[GlobalData.puzzleType[GlobalData.puzzleSelect]]*pSize-20,20,20,20,20);
				}else if(GlobalData.state == 22){
					// State 22 draws only the circular wipe, using GlobalData.waipIndex as its
					// progress.
					GmodeGraphicsUtil.setColor(g,0);
					UtilDraw.fillImageCircle(g,0,0,240,240,GlobalData.waipIndex);
				}
			}else if((23 <= GlobalData.state) && (GlobalData.state <= 30)){//ポーズ画面
				drawMenuBg(g,GlobalData.image[33],1,6,5);
				
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[33],94,10,0,120,57,22);
				
				drawPauseMenu(g, 0, 120,PAUSE_MENU_POS[0], (pauseSelect == 0),true);
				drawPauseMenu(g, 1, 120, PAUSE_MENU_POS[1], (pauseSelect == 1), true);
				drawPauseMenu(g, 2, 120, PAUSE_MENU_POS[2], (pauseSelect == 2), true);
				// The fourth pause row reuses main-menu graphic 2.
				drawMainMenu(g, 2, 120, PAUSE_MENU_POS[3], (pauseSelect == 3), true);
				
				
				int dx = 95-pauseSelect2*53 + menu2_disX;
				int dx2 = 0;
				int dy2 = 0;
				int dx_temp = -1;
				int dx2_temp = -1;
				int dy2_temp = -1;
				int id_temp = -1;
				// The pause carousel wraps at 0 and 200, unlike the main menu's -53 and 240.
				if(dx < 0)
					dx+=53*pause2Pos.length;
				for(int i = 0; i < pause2Pos.length; i++){
					if(200 < dx)
						dx-=53*pause2Pos.length;
					if(dx < 42){
						dx2 = (dx-42)*2;
						dy2 = UtilMath.getSin(dx2) * 100 / 4096;
					}
					else if(148 < dx){
						dx2 = (dx-148)*2;
						dy2 = -UtilMath.getSin(dx2) * 100 / 4096;
					}else{
						dx2 = 0;
						dy2 = 0;
					}
					int id = 0;
					if(i == 1) 		id = GlobalData.soundVol;
					else if(i == 2) id = GlobalData.gomuSpeed;
					else if(i == 3) id = GlobalData.autoPuchi;
					else if(i == 4) id = GlobalData.gomuLoopFlag;
					else if(i == 5) id = GlobalData.puchiPosFlag;
					
					if(!((pauseSelect == 4) && (menu2_disX == 0) && (pauseSelect2 == i))){
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[38],dx+dx2,150+dy2,0,120,50,30);
					}else{
						dx_temp = dx;
						dx2_temp = dx2;
						dy2_temp = dy2;
						id_temp = id;
					}
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[38],dx+dx2,150+dy2,pause2Pos[i][id][0],pause2Pos[i][id][1],50,30);
					dx+=53;
				}
				if(0 <= dx_temp){
					// From state 24 on the larger focus frame is used, matching state 6 on the
					// main menu.
					if(24 <= GlobalData.state)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[38],dx_temp+dx2_temp-8,150+dy2_temp-3,50,120,67,37);
					else
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[38],dx_temp+dx2_temp,150+dy2_temp,117,120,50,30);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[38],dx_temp+dx2_temp,150+dy2_temp,pause2Pos[pauseSelect2][id_temp][0],pause2Pos[pauseSelect2][id_temp][1],50,30);
				}
				
				if(pauseSelect == 4){
					// State 24 gives vertical arrows limited by soundVol, states 25 to 28 always
					// show both, and others show side arrows.
					if(24 == GlobalData.state){
						if(GlobalData.soundVol < 5){
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[12], 115, 138-(GlobalData.animeCount/2)%2,28,0,10,14,5);
						}
						if(0 < GlobalData.soundVol){
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[12], 115, 178+(GlobalData.animeCount/2)%2,38,0,10,14,5);
						}
					}else if((25 <= GlobalData.state) && (GlobalData.state <= 28)){
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[12], 115, 138-(GlobalData.animeCount/2)%2,28,0,10,14,5);
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[12], 115, 178+(GlobalData.animeCount/2)%2,38,0,10,14,5);
					}else{
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[12], 31-(GlobalData.animeCount/2)%2, 156,28,0,10,14);
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[12], 199+(GlobalData.animeCount/2)%2, 156,38,0,10,14);
					}
				}else{
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[12], 198+(GlobalData.animeCount/2)%2, PAUSE_MENU_POS[pauseSelect]+3,28,0,10,14);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[12], 32-(GlobalData.animeCount/2)%2, PAUSE_MENU_POS[pauseSelect]+3,38,0,10,14);
				}
				GlobalData.drawMessageWindow(g);
				GlobalData.hf2.paintProcess(g);
				if(GlobalData.state == 29){
					drawDialog(g);
				}else if(GlobalData.state == 30){
					drawDialog(g);
				}
			}else if(GlobalData.state == 31){
				for(int i = 0; i < 6; i++)
					for(int j = 0; j < 6; j++)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[32], i*40,j*40,80,0,40,40);
				
				for(int i = 0; i < 5; i++){
					for(int j = 0; j < 5; j++){
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[35],25+i*38,39+j*30,14,44,38,30);
					}
				}
				for(int i = 0; i < 7; i++){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[35],19,49+20*i,0,44,14,20);
				}
				for(int i = 0; i < 7; i++){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[35],209,49+20*i,52,44,14,20);
				}
				for(int i = 0; i < 12; i++){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[35],(30+6+i*14),140,66,73,11,4);
				}
				GmodeGraphicsUtil.setColor(g,0);
				int dx = 30;
				int dy = 150-result_y;
				// Rows are 18 pixels apart from 150 - result_y; rows outside y 30 to 140 are
				// skipped but still advance dy. At result_y 0 the first row sits at 150 and is
				// hidden.
				for(int i = 0; i < GlobalData.result_puchi.length; i++){
					if(!((dy < 30) || (140 < dy))){
						dx = 30;
						GmodeGraphicsUtil.drawString(g, GlobalData.str[GlobalData.result_1[i]], dx, dy+1);
						dx+=116;
						// Leading ten-thousands and thousands digits are hidden when zero.
						if(10000<=GlobalData.result_puchi[i])
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[8],dx,dy-11,GlobalData.result_puchi[i]/10000%10*7,0,7,12);
						dx+=8;
						if(1000<=GlobalData.result_puchi[i])
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[8],dx,dy-11,GlobalData.result_puchi[i]/1000%10*7,0,7,12);
						dx+=8;
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[8],dx,dy-11,GlobalData.result_puchi[i]/100%10*7,0,7,12);
						// Row 3 gets a decimal point after its hundreds digit, so 1234 reads
						// 12.34.
						if(i == 3){
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[8],dx+7,dy-2,26,20,4,4);
							dx+=10;
						}else{
							dx+=8;
						}
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[8],dx,dy-11,GlobalData.result_puchi[i]/10%10*7,0,7,12);
						dx+=8;
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[8],dx,dy-11,GlobalData.result_puchi[i]%10*7,0,7,12);
						dx+=10;
						GmodeGraphicsUtil.drawString(g, GlobalData.str[GlobalData.result_2[i]], dx, dy+2);
						dx+=36;
						dy+=18;
					}else{
						dy+=18;
					}
				}
				// The header and frame edges are drawn after the list so they cover rows scrolling
				// past the window.
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[35],19,5,0,0,14,30);
				for(int i = 0; i < 5; i++)
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[35],33+i*36,5,14,0,38,30);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[35],209,5,52,0,14,30);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[35],87,10,0,78,77,23);
				
				for(int i = 0; i < 5; i++){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[35],33+i*38,35,14,30,38,14);
				}
				for(int i = 0; i < 5; i++){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[35],33+i*38,177,14,64,38,14);
				}
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[35],19,35,0,30,14,14);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[35],209,35,52,30,14,14);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[35],19,177,0,64,14,14);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[35],209,177,52,64,14,14);
				
				// drawSize reveals the summary in stages: 1 shows time and score, 2 adds scroll
				// arrows, 3 shows a fixed rank frame, and 4 shows the real rank.
				if(1 <= drawSize){
					dx = 30;
					dy = 160;
					GmodeGraphicsUtil.drawString(g, GlobalData.str[147], dx, dy);
					dx += 80;
					// clearTime is in milliseconds, so 83500 shows as 01:23.
					int time2 = GlobalData.clearTime/1000/60;
					int time3 = GlobalData.clearTime/1000%60;
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[9], dx,dy-11,time2/10*7,0,7,12);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[9], dx+8,dy-11,time2%10*7,0,7,12);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[9], dx+16-1,dy-11,71,0,6,12);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[9], dx+16+5,dy-11,time3/10*7,0,7,12);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[9], dx+24+5,dy-11,time3%10*7,0,7,12);
					dx += 44;
					
					dx = 30;
					dy += 18;
					GmodeGraphicsUtil.drawString(g, GlobalData.str[148], dx, dy);
					dx += 48;
					// The new-record badge blinks, on for 5 counts and off for 5.
					if((newFlag == 1) && ((GlobalData.animeCount/5)%2 == 0)){
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[12], dx, dy-8,0,33,22,7);
					}
					dx += 32;
					// The millions digit appears only from 1000000 up; otherwise seven digit cells
					// show with leading zeros from hundred-thousands down.
					if(1000000 <= GlobalData.clearScore)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[9],dx-16,dy-11,GlobalData.clearScore/1000000%10*7,0,7,12);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[9], dx-8,dy-11,GlobalData.clearScore/100000%10*7,0,7,12);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[9], dx,dy-11,GlobalData.clearScore/10000%10*7,0,7,12);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[9], dx+8,dy-11,GlobalData.clearScore/1000%10*7,0,7,12);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[9], dx+16,dy-11,GlobalData.clearScore/100%10*7,0,7,12);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[9], dx+24,dy-11,GlobalData.clearScore/10%10*7,0,7,12);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[9], dx+32,dy-11,GlobalData.clearScore%10*7,0,7,12);
					dx += 44;
					GmodeGraphicsUtil.drawString(g, "点", dx, dy+2);
					dx += 20;
					
					//ランク
					dy-= 34;
					if(drawSize == 4){
						// Rank frames are 41 pixels wide, chosen by clearRank; stage 3 shows the
						// frame at x 205.
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[5], dx, dy,GlobalData.clearRank*41,0,41,43);
					}else if(drawSize == 3){
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[5], dx, dy,205,0,41,43);
					}
					
					
					if(2<=drawSize){
						//スクロール矢印
						if(90 < result_y)
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[12],113,40-(GlobalData.animeCount/3)%2,14,0,14,10);
						// The down arrow stays while result_y is below the full list height of 18
						// pixels per row.
						if(result_y < (18*GlobalData.result_puchi.length))
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[12],113,130+(GlobalData.animeCount/3)%2,0,0,14,10);
					}
				}
				
				GlobalData.lm.paintProcess(g);
				GlobalData.drawMessageWindow(g);
				
				// Before the final stage hf2 is drawn; at stage 4 a character pose for clearRank
				// replaces it.
				if(drawSize < 4){
					GlobalData.hf2.paintProcess(g);
				}else{
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[52], 4, 170, rankHinaPos[GlobalData.clearRank][0], rankHinaPos[GlobalData.clearRank][1], 50, 80);
				}
			}else if((32 <= GlobalData.state) && (GlobalData.state <= 34)){
				drawMenuBg(g,GlobalData.image[36],3,7,6);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[36],92,10,0,78,56,23);
				
				GmodeGraphicsUtil.setColor(g,0);
				int dy = 54;
				for(int i = 0; i < helpTitle.length; i++){
					GmodeGraphicsUtil.drawString(g, GlobalData.str[helpTitle[i]], 54, dy);
					dy+=14;
				}
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[12],40,41+helpSelect*14,38,0,10,14);
				GlobalData.lm2.paintProcess(g);
			}else if(GlobalData.state == 35){
				drawMenuBg(g,GlobalData.image[36],3,7,6);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[36],92,10,0,78,56,23);
				
				GmodeGraphicsUtil.setColor(g,0);
				int dy = 54;
				for(int i = 0; i < helpMessage[helpSelect][helpPage].length; i++){
					//HELP_SPECIAL以上の値は特殊メッセージとして次の要素と組で描画する
					if(HELP_SPECIAL <= helpMessage[helpSelect][helpPage][i]){
						dy += GlobalData.mwf.drawMessage(g, (helpMessage[helpSelect][helpPage][i]-HELP_SPECIAL), helpMessage[helpSelect][helpPage][i+1], 16, dy-(GlobalData.fontHeight+2));
						i++;
					}else{
						GmodeGraphicsUtil.drawString(g, GlobalData.str[helpMessage[helpSelect][helpPage][i]], 16, dy);
						dy+=GlobalData.fontHeight+2;
					}
				}
				GmodeGraphicsUtil.setColor(g,0);
				// Shows the page as a 1-based count, such as 2/3.
				GmodeGraphicsUtil.drawString(g,new StringBuffer().append(helpPage+1).append("/").append(helpMessage[helpSelect].length).toString(),106,206);
				
				// Page-turn arrows appear only when the topic has more than one page.
				if(1 < helpMessage[helpSelect].length){
					
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[12],71-(GlobalData.animeCount/2)%2,192,28,0,10,14);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[12],159+(GlobalData.animeCount/2)%2,192,38,0,10,14);
				}
				GlobalData.lm2.paintProcess(g);
			}else if((36 <= GlobalData.state) && (GlobalData.state <= 39)){
				drawMenuBg(g,GlobalData.image[36],3,7,6);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[36],73,10,0,101,95,21);
				GmodeGraphicsUtil.setColor(g,0);
				for(int i = 0; i < 15; i++){
					// The slot matching puchiSound uses the frame 40 pixels into its image.
					if(GlobalData.puchiSound == i){
						GmodeGraphicsUtil.drawImage(g, GlobalData.image_collectionPuchi[collectionImageId[i]],18+70*(i%3),50+28*(i/3),40,0,20,20);
					}else{
						GmodeGraphicsUtil.drawImage(g, GlobalData.image_collectionPuchi[collectionImageId[i]],18+70*(i%3),50+28*(i/3),0,0,20,20);
					}
					if(GlobalData.collectionFlag[i] == 0){
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[43],40+70*(i%3),55+28*(i/3),collectionNamePos[collectionNamePos.length-1][0],collectionNamePos[collectionNamePos.length-1][1],collectionNamePos[collectionNamePos.length-1][2],collectionNamePos[collectionNamePos.length-1][3]);
					}else{
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[43],40+70*(i%3),55+28*(i/3),collectionNamePos[i][0],collectionNamePos[i][1],collectionNamePos[i][2],collectionNamePos[i][3]);
					}
					// The new badge blinks only on the slot matching newCollectionId and only for
					// slots above 3.
					if(i == GlobalData.newCollectionId){
						if(3<i){
							if((GlobalData.animeCount/5)%2 == 0){
								GmodeGraphicsUtil.drawImage(g, GlobalData.image[12],18+70*(i%3),50+28*(i/3)+13,0,33,22,7);
							}
						}
					}
				}
				// Selection overlays are drawn after the grid so they appear over their slots.
				if(GlobalData.collectionPuchiFlag == 1){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image_collectionPuchi[collectionImageId[GlobalData.collectionSelect]],11+70*(GlobalData.collectionSelect%3),50+28*(GlobalData.collectionSelect/3),100,20,35,20);
				}
				if(GlobalData.collectionPuchiFlag2 == 1){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image_collectionPuchi[collectionImageId[GlobalData.collectionSelect2]],18+70*(GlobalData.collectionSelect2%3),50+28*(GlobalData.collectionSelect2/3),80,0,20,20);
				}else if(GlobalData.collectionPuchiFlag2 == 2){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image_collectionPuchi[collectionImageId[GlobalData.collectionSelect2]],18+70*(GlobalData.collectionSelect2%3),50+28*(GlobalData.collectionSelect2/3),60,0,20,20);
				}
				GlobalData.drawMessageWindow(g);
				GlobalData.lm2.paintProcess(g);
				GlobalData.hf2.paintProcess(g);
			}else if(GlobalData.state == 40){
				drawMenuBg(g,GlobalData.image[35],3,7,6);
				
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[35],87,10,0,101,77,23);
				GmodeGraphicsUtil.setColor(g,0);
				
				int dx = 30;
				int dy = 56;
				long res = 0L;
				for(int i = 0; i < GlobalData.record.length; i++){
					dx = 30;
					if(i == 3){
						// Row 3 is record[3] divided by record[0] and then by 10, and 0 when
						// record[0] is not positive, so the division never sees zero.
						if(0L < GlobalData.record[0]){
							res = GlobalData.record[3] / GlobalData.record[0]/10L;
						}else{
							res = 0L;
						}
					}else{
						res = GlobalData.record[i];
					}
					GmodeGraphicsUtil.drawString(g, GlobalData.str[GlobalData.result_1[i]], dx, dy);
					dx+=100;
					// Each leading digit is drawn only once the value reaches its place, so small
					// numbers show without leading zeros.
					if(10000000L <= res)
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[8],dx,dy-11,(int)(res/10000000L%10L)*7,0,7,12);
					dx+=8;
					if(1000000L <= res)
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[8],dx,dy-11,(int)(res/1000000L%10L)*7,0,7,12);
					dx+=8;
					if(100000L <= res)
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[8],dx,dy-11,(int)(res/100000L%10L)*7,0,7,12);
					dx+=8;
					if(10000L <= res)
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[8],dx,dy-11,(int)(res/10000L%10L)*7,0,7,12);
					dx+=8;
					if(1000L <= res)
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[8],dx,dy-11,(int)(res/1000L%10L)*7,0,7,12);
					dx+=8;
					// Row 3 always shows hundreds and tens with a point between them, so 1234
					// reads 12.34 and 5 reads 0.05.
					if(i == 3){
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[8],dx,dy-11,(int)(res/100L%10L)*7,0,7,12);
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[8],dx+7,dy-2,26,20,4,4);
						dx+=10;
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[8],dx,dy-11,(int)(res/10L%10L)*7,0,7,12);
						dx+=8;
					}else{
						if(100L <= res)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[8],dx,dy-11,(int)(res/100L%10L)*7,0,7,12);
						dx+=8;
						if(10L <= res)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[8],dx,dy-11,(int)(res/10L%10L)*7,0,7,12);
						dx+=8;
					}
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[8],dx,dy-11,(int)(res%10L)*7,0,7,12);
					dx+=10;
					GmodeGraphicsUtil.drawString(g, GlobalData.str[GlobalData.result_2[i]], dx, dy+2);
					dx+=36;
					dy+=18;
				}
				GlobalData.lm2.paintProcess(g);
			}
		}
		catch (Exception e){
			GlobalData.error += "\nTitleSubScreen:doPaint[ " + GlobalData.state + " ] Error = " + e;
			
		}
	}
	
}
