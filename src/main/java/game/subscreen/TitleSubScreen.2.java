/*
 * Prepares the title, menu, world map, result, help and collection screens whenever
 * GlobalData.state changes, all through Const(). Each state number selects one branch, which
 * resets this object's cursors and counters, sets soft keys, starts music or a sound effect, and
 * rebuilds the shared display lists lm and lm2. It also places the shared sprites gf2, pf2, hf2
 * and the reusable title_pf array. The result branch grades a cleared puzzle against rankCondition
 * and folds the run into per-puzzle records and lifetime totals in GlobalData.
 */
package game.subscreen;

import game.GlobalData;
import game.factor.FukidashiFactor;
import game.factor.PuchiFactor;
import gmode.appbase.module.ProgressBar;

/**
 * Keeps the selection, animation and layout state that persists across state changes, because the
 * object outlives each Const call.
 */
public class TitleSubScreen extends SubScreen{

	//　ロード画面用
	ProgressBar pb = new ProgressBar(240, 240, "ゲーム準備中...", "(C)Example Studio");
	private int loadCounter = 0;


	private int animeCounter = 0;
	private int[][] tempAddress = null;
	/**
	 * Cell on the worldMap grid, starting at column 8, row 4. getWorldMapX/Y turn it into the
	 * screen position used for gf2, and state 18 reads worldMap[cursorY][cursorX].
	 */
	public  int cursorX = 8;
	public  int cursorY = 4;

	private int selectCountryId = 0;

	private int menuSelect = 0;
	private int menuSelect2 = 1;
	private int menu2_disX = 0;

	private int pauseSelect = 0;
	private int pauseSelect2 = 1;

	private int dialogMenu = 0;
	private int helpKind = 0;
	private int helpSelect = 0;
	private int helpPage =0;

	private int select = 0;

	private int drawIndex = 0;
	private int drawSize = 15;

	private long waitTime = 0;

	private int result_y = 0;
	private int result_vy = 0;
	private int newFlag = 0;
	private int result_collection_flag = 0;

	private int titleFirstFlag = 0;
	private int titleCounter = 0;

	private int gomu_y = 0;
	private int gomu_yv = 0;
	private int gomu_ya = 0;
	private int gomu_y_flag = 0;

	private int hina_x = 0;


	private int titleBgPanel = 4;

	/**
	 * Five title elements, each with its own position, velocity, acceleration and flag. Only the
	 * first entry into the title state sets them, so returning to the title does not restart their
	 * motion.
	 */
	private int[] title_x = new int[5];
	private int[] title_xv = new int[5];
	private int[] title_xa = new int[5];

	private int[] title_y = new int[5];
	private int[] title_yv = new int[5];
	private int[] title_ya = new int[5];

	private int[] title_flag = new int[5];

	/**
	 * Fifteen sprites shared by several states. The title state uses all fifteen, while the help
	 * states and state 40 reuse the first eight.
	 */
	private PuchiFactor[] title_pf = new PuchiFactor[15];

	private boolean puchiDanceFlag = false;

	//　アニメパターン
	public    int[] ani_puchiDance;

	private int collectionKind;

	private int[][] countryData;
	private int[] countryOpenFlag;
	private int[] countryMedal;

	private int[] FIRST_OPEN_COUNTRY;
	private boolean  countryOpenFlag_2;
	private int[][]  SECOND_OPEN_COUNTRY;

	private int clearCountry;
	private int clearAll;

	private int[][] worldMap;
	private int[][] worldMapIndex;


	private int[][] countryLevel;

	private int[][] countryNumber;

	// [パズル種別][ランク][0:スコア, 1:秒]
	private int[][][] rankCondition;

	private final int[][] firstComment;


	private int dialogId;

		/**
		 * Const uses ids 0 to 4 in states 3, 11, 19, 29 and 30. Each id appears to pair with the
		 * dialogMessage entry at the same position.
		 */
		public static final int DIALOG_GAME_END 	= 0;
		public static final int DIALOG_DELETE 		= 1;
		public static final int DIALOG_NAVI 		= 2;
		public static final int DIALOG_COUNTINUE    = 3;
		public static final int DIALOG_TITLE_BACK 	= 4;
		public static final int DIALOG_RESULT_POST  = 5;

	public static int[] dialogMessage = {45,46,47,48,49,50};

	private int[][] menuPos;
	private int[][][] menu2Pos;
	private int[][] pausePos;
	private int[][][] pause2Pos;

	private int[][] menuInfo;
	private int[][] pauseInfo;

	public static final int[] MAIN_MENU_POS = {60,87,87,114};
	public static final int[] PAUSE_MENU_POS =  {40,67,94,121};

	private int[][] subMenuInfo;

	private int[][] countryTitlePos;
	private int[][] countryTitlePos2;

	private int[][] rankHinaPos;

	private int[][] collectionNamePos;

	private final int[][] rankMessage;

	private final int[] helpTitle;

		private int HELP_SPECIAL;

	private final int[][][] helpMessage;

	private int[][] collectionInfo;

	private int[] collectionImageId;

	/**
	 * Runs only the first branch whose state matches, and does nothing for unlisted states. It
	 * must see the new GlobalData.state value, because the branch it picks decides which sprites
	 * and lists are rebuilt.
	 */
	public void Const(){
		//状態ごとの初期化
		if (GlobalData.state == 1){
			select = 0;

			dialogMenu = 0;
			GlobalData.setSoftKey( 0,0);
		}else
		if (GlobalData.state == 2){
			//タイトル
			GlobalData.setSoftKey( 1,0);
			GlobalData.playBgm(11);

			GlobalData.mesId = -1;
			GlobalData.loadImagePuchi(0,0);

			// titleFirstFlag stays 1 after the first run, so this block runs once per object.
			if (titleFirstFlag==0){//タイトル初回のみの初期化

				// The background panel is chosen once as Math.abs of GlobalData.random(5), and
				// then kept on later title entries.
				titleBgPanel = Math.abs(GlobalData.random(5)); // 背景の設置
				titleFirstFlag = 1;

				title_x[0] = 0;
				title_y[0] = -120;
				title_yv[0] = 0;
				title_ya[0] = 0;
				title_flag[0] = 0;

				title_x[1] = -60;
				title_y[1] =  5;

				title_flag[1] = 0;

				title_x[2] = 110;
				title_y[2] = -50;
				title_flag[2] = 0;

				title_x[3] = 240;
				title_y[3] = 5;
				title_flag[3] = 0;

				title_x[4] = 210;
				title_y[4] = -80;
				title_yv[4] = 0;
				title_ya[4] = 0;
				title_flag[4] = 0;


				gomu_y = -76;
				gomu_yv = 0;
				gomu_ya = 0;
				gomu_y_flag = 0;

				hina_x = -86;

			}

			// Only empty title_pf slots get a new sprite, so survivors keep their positions. Every
			// slot is still added to lm2 again.
			GlobalData.lm.deleteList();
	    	int ty = 0;
	    	for (int i = 0; i < title_pf.length; i++) {

	    		if(title_pf[i] == null){
	    			title_pf[i] = new PuchiFactor();
	    			// i % 3 cycles the sprite kind through 0, 1 and 2 across the fifteen slots.
	    			title_pf[i].init((i % 3),0);
	    			title_pf[i].setState(23);
	    			// Each new sprite starts at x 360 plus up to random(120), at a height of 170
	    			// plus random(60). It heads for x -20 on that same row, which gives a
	    			// horizontal walk at a fixed height.
	    			ty = 170 + GlobalData.random(60);
	    			title_pf[i].setXY(360 + GlobalData.random(120) , ty);
	    			title_pf[i].setTarget(-20, ty, 0);
	    		}

	    		GlobalData.lm2.add(title_pf[i]);
	    	}

			animeCounter = 0;
			return;
		}else
		if (GlobalData.state == 3){
			GlobalData.setSoftKey(  2,6);
			dialogId = 0;
			dialogMenu = 1;

		}else
		if (GlobalData.state == 4){
			GlobalData.setSoftKey( 0,0);
		}else
		if (GlobalData.state == 5){
			GlobalData.playBgm(11);
			GlobalData.setSoftKey( 2,6);

			//タイトルのぷちを消す
			for (int i = 0; i < title_pf.length; i++){
				if (title_pf[i] != null){
					title_pf[i].setDelete();
					title_pf[i] = null;
				}
			}
			GlobalData.lm2.deleteList();

			pauseSelect = 0;
			setMenuMessage();
			if (GlobalData.hf2.getAnimeId() != 2){
				GlobalData.hf2.setAnimeId(2, 0);
			}
			GlobalData.loadImageHina(0);

			// States 5 and 23 both save through save_1 on entry.
			GlobalData.save_1();
		}else
		if (GlobalData.state == 11){
			GlobalData.lm.deleteList();
			GlobalData.setSoftKey( 2,6);

			dialogId = 1;
			dialogMenu = 1;
			GlobalData.hf2.setAnimeId(6, 0);

			// The speech bubble in ff[0] is created the first time it is needed and reused
			// afterwards.
			if (GlobalData.ff[0] == null){
				GlobalData.ff[0] = new FukidashiFactor();
			}
			String[] s = {"ホントに？"};
			GlobalData.ff[0].setMessage(s);
			GlobalData.ff[0].setState(3);
			GlobalData.ff[0].setXY(20, 155);
		}else
		if (GlobalData.state == 12){
			GlobalData.setSoftKey(0, 0);

			GlobalData.playBgm(11);

			setWorldMapData();

			// While gameFirstFlag is 0, message 0 starts from index 0. Otherwise setWorldMessage
			// chooses the text.
			if (GlobalData.gameFirstFlag == 0){
				GlobalData.mesId = 0;
				GlobalData.mesIndex = 0;
			}else{
				setWorldMessage();
			}

			GlobalData.gf2.init(1);
			// Puts gf2 7 pixels right of and below the current map cell's screen corner.
			GlobalData.gf2.setXY(getWorldMapX(cursorX) + 7, getWorldMapY(cursorY) + 7);
			GlobalData.gf2.setState(31);

			initMapHina();

		}else
		if (GlobalData.state == 13){
			GlobalData.setSoftKey(2,6);
			GlobalData.playBgm(11);

			setWorldMessage();

			initMapHina();

		}else
		if (GlobalData.state == 14){
			GlobalData.playBgm(11);
			setWorldMessage();

			initMapHina();

			setWaitTime(800);
		}else
		if (GlobalData.state == 15 || GlobalData.state == 16){
			GlobalData.setSoftKey( 2,0);
			setWaitTime(800);
			GlobalData.playSe(19);
		}else
		if (GlobalData.state == 17){
			GlobalData.setSoftKey( 2,0);
			GlobalData.playBgm(-1);

			setWaitTime(800);

			GlobalData.animeCount = 0;
			loadCounter = 0;
			GlobalData.mesIndex = -2;
		}else
		if (GlobalData.state == 18){
			GlobalData.setSoftKey( 2,6);
			GlobalData.playBgm(11);

			// Map cells hold values one above the image index passed to loadImageHina. For
			// example, a cell value of 3 loads index 2.
			int len = worldMap[cursorY][cursorX] - 1;

			GlobalData.loadImageHina(len);

			GlobalData.tempMessage[0] = GlobalData.str[131];
			// The second line wraps a genre name in 「」. The genre comes from the puzzle picked by
			// countryData[selectCountryId][select], and genre g maps to str[80 + g], so genre 1
			// uses str[81].
			GlobalData.tempMessage[1] = new StringBuffer().append(GlobalData.str[132]).append("「").append(GlobalData.str[81 + GlobalData.puzzleGenre[countryData[selectCountryId][select]]-1]).append("」").toString();

			GlobalData.mesId = 8;
			GlobalData.mesIndex = 99;

		}else
		if (GlobalData.state == 19){
			GlobalData.setSoftKey(2, 6);
			dialogId = 2;
			dialogMenu = 1;
		}else
		if (GlobalData.state == 20){
			dialogMenu = 0;
		}else
		if (GlobalData.state == 21){
			GlobalData.setSoftKey(2, 0);
		}else
		if (GlobalData.state == 22){
			GlobalData.playBgm(-1);
			GlobalData.playSe(27);
			GlobalData.waipIndex = 100;
			GlobalData.setSoftKey(0, 0);
		}else
		if (GlobalData.state == 23){
			GlobalData.keyStateLockFlag = 1;
			GlobalData.lm2.deleteList();
			setPauseMessage();

			GlobalData.setSoftKey(2, 6);
			GlobalData.loadImageHina(GlobalData.countryId);
			if (GlobalData.hf2.getAnimeId() != 2){
				GlobalData.hf2.setAnimeId(2, 0);
			}

			GlobalData.save_1();

		}else
		if (GlobalData.state == 29){
			dialogId = 3;
			dialogMenu = 0;

		}else
		if (GlobalData.state == 30){
			dialogId = 4;
			dialogMenu = 1;

		}else
		if (GlobalData.state == 31){
			GlobalData.lm.deleteList();

			// Only gameMode 0 grades the run and updates records. Other modes compute just the two
			// per-run ratios.
			if (GlobalData.gameMode == 0){
				for (int i = 0 ; i < GlobalData.newCountryId.length; i++){
					GlobalData.newCountryId[i] = 0;
				}

				GlobalData.newCollectionId = 0;
				result_collection_flag = 0;

					if (GlobalData.gameClearFlag == 1){
						// A negative stored rank clears the stored score to 0 and sets
						// gameClearFlag to 2 before grading.
						if (GlobalData.recordRank[GlobalData.puzzleSelect] < 0){
							GlobalData.recordScore[GlobalData.puzzleSelect] = 0;
							GlobalData.gameClearFlag = 2;
						}

						//ランク判定
						if (rankCondition[GlobalData.puzzleType[GlobalData.puzzleSelect]][0][0] <= GlobalData.clearScore &&
								GlobalData.clearTime/1000 <= rankCondition[GlobalData.puzzleType[GlobalData.puzzleSelect]][0][1] && 3 <= GlobalData.life){
							// Rank tiers are tested from best to worst. Rank 4 needs a score of at
							// least row 0's score, a time in whole seconds of at most row 0's
							// seconds, and life of at least 3. Ranks 3 and 2 use rows 1 and 2
							// without the life check. Rank 1 checks only row 3's score, and
							// anything else is 0. For example, with row 0 = {5000, 60}, a score of
							// 6000 in 58500 ms (58 s) with 3 lives gives rank 4.
							GlobalData.clearRank = 4;
						}else
						if (rankCondition[GlobalData.puzzleType[GlobalData.puzzleSelect]][1][0] <= GlobalData.clearScore &&
								GlobalData.clearTime/1000 <= rankCondition[GlobalData.puzzleType[GlobalData.puzzleSelect]][1][1]){
								GlobalData.clearRank = 3;
						}else
						if (rankCondition[GlobalData.puzzleType[GlobalData.puzzleSelect]][2][0] <= GlobalData.clearScore &&
								GlobalData.clearTime/1000 <= rankCondition[GlobalData.puzzleType[GlobalData.puzzleSelect]][2][1]){
								GlobalData.clearRank = 2;
						}else
						if (rankCondition[GlobalData.puzzleType[GlobalData.puzzleSelect]][3][0] <= GlobalData.clearScore){
								GlobalData.clearRank = 1;
						}else{
								GlobalData.clearRank = 0;
						}

						//記録の更新
						if (GlobalData.recordRank[GlobalData.puzzleSelect] < GlobalData.clearRank ){
							GlobalData.recordRank[GlobalData.puzzleSelect] = GlobalData.clearRank;
						}
					}else{
						GlobalData.clearRank = -1;
					}

					// result_puchi[0] is the divisor in both lines, so it must be nonzero here.
					// Index 2 is a percentage, e.g. 45 of 60 gives 75. Index 3 is milliseconds per
					// item divided by 10, e.g. 60000 ms over 60 items gives 100.
					GlobalData.result_puchi[2] = 100 * GlobalData.result_puchi[1] / GlobalData.result_puchi[0];
					GlobalData.result_puchi[3] = GlobalData.clearTime / GlobalData.result_puchi[0] / 10;//１個あたりのタイム


					// Only a strictly higher score counts as new. It stores the score together
					// with its time in whole seconds.
					if (GlobalData.recordScore[GlobalData.puzzleSelect] < GlobalData.clearScore ){
						newFlag = 1;
						GlobalData.recordScore[GlobalData.puzzleSelect] = GlobalData.clearScore;
						GlobalData.recordTime[GlobalData.puzzleSelect] = GlobalData.clearTime / 1000;
					}else{
						newFlag = 0;
					}

					//統計データ更新
					GlobalData.record[0] += GlobalData.result_puchi[0];if (99999999 < GlobalData.record[0]){ GlobalData.record[0] = 99999999; }
					GlobalData.record[1] += GlobalData.result_puchi[1];if (99999999 < GlobalData.record[1]){ GlobalData.record[1] = 99999999; }
					if (0 < GlobalData.record[1]){
						GlobalData.record[2] = 100 * GlobalData.record[1] / GlobalData.record[0];
					}

					GlobalData.record[3] += GlobalData.clearTime;

					if (GlobalData.record[4] < GlobalData.result_puchi[4]){
						GlobalData.record[4] = GlobalData.result_puchi[4];
					}

					GlobalData.record[5] += GlobalData.result_puchi[5];

					GlobalData.record[6] += GlobalData.result_puchi[6];
					if (GlobalData.record[7] < GlobalData.result_puchi[7]){
						GlobalData.record[7] = GlobalData.result_puchi[7];
					}
					GlobalData.record[8] += GlobalData.result_puchi[8];



			}else{
				GlobalData.result_puchi[2] = 100 * GlobalData.result_puchi[1] / GlobalData.result_puchi[0];
				GlobalData.result_puchi[3] = GlobalData.clearTime / GlobalData.result_puchi[0] / 10;//１個あたりのタイム
			}

			GlobalData.playBgm(12);
			// After grading, life is set to 9999, so grading has to happen before this line.
			GlobalData.life = 9999;

			drawIndex = 0;
			drawSize = 0;
			GlobalData.mesId = 2;
			GlobalData.mesIndex = 99;

			result_y = 0;
			// The result panel starts at offset 0 and moves by 3 per step.
			result_vy = 3;

			setWaitTime(500);
			GlobalData.setSoftKey( 0,8);

			GlobalData.gf2.init(1);
			GlobalData.gf2.setState(4);
			GlobalData.gf2.setXY(getWorldMapX(cursorX) + 7, getWorldMapY(cursorY) + 7);

			if (GlobalData.hf2.getAnimeId() != 2){
				GlobalData.hf2.setAnimeId(2, 0);
			}
			GlobalData.hf2.setState(4);
		}else
		if (GlobalData.state == 32 || GlobalData.state == 33){
			// State 32 shows help with default sprite and background images. State 33 uses the
			// current country's sprite images instead.
			if (GlobalData.state == 32){
				helpKind = 0;
				GlobalData.loadImagePuchi(0, 0);
				GlobalData.loadImageBgPart(0);
			}else{
				helpKind = 1;
				GlobalData.loadImagePuchi(GlobalData.countryId, 0);
			}

			helpSelect = 0;
			GlobalData.lm2.deleteList();



			// Reuses the first eight title_pf slots. Each gets a random kind from
			// Math.abs(random(3)) and is reset to state 1 with animation 0.
			for (int i = 0; i < 8; i++){

				//初期位置入れなおし
	    		if(title_pf[i] == null){
	    			title_pf[i] = new PuchiFactor();
	    		}

	    		title_pf[i].init(Math.abs(GlobalData.random(3)),0);
	    		title_pf[i].setState(1);
	    		title_pf[i].setAnimeId(0, 0);
	    		GlobalData.lm2.add(title_pf[i]);
			}

			// Makes two rows of four sprites at y 234: x values 25, 45, 65, 85 and 148, 168, 188,
			// 208. gf2 sits at x 120 between the rows.
			for (int i = 0; i < 4; i++){
				title_pf[i].setXY(25+20*(i), 234);
			}

			for (int i = 0; i < 4; i++){
				title_pf[i + 4].setXY(148+20*(i), 234);
			}


			GlobalData.gf2.init(0);
			GlobalData.gf2.setState(30);
			GlobalData.gf2.setXY(120, 234);

			GlobalData.lm2.add(GlobalData.gf2);

			GlobalData.mwf.animeCounter = 0;
		}else
		if (GlobalData.state == 34){
			GlobalData.setSoftKey(2,6);
		}else
		if (GlobalData.state == 35){
			helpPage = 0;
			GlobalData.setSoftKey(2,0);
		}else
		if (GlobalData.state == 36 || GlobalData.state == 37){

			// Places items on a three-column grid with 70-pixel columns and 28-pixel rows, plus a
			// 10-pixel offset. For example, item 4 lands at x 98 and y 89.
			GlobalData.collectionSelect = GlobalData.puchiSound;
			GlobalData.lm2.deleteList();


			GlobalData.gf2.init(0);
			GlobalData.gf2.setState(28);
			GlobalData.gf2.setXY(18 + 70 * (GlobalData.collectionSelect % 3) + 10, 79 + 28 * (GlobalData.collectionSelect / 3) - 28 + 10);

			// pf2 marks the current puchiSound cell, and gf2 marks the selection cell. Both start
			// on the same cell.
			GlobalData.pf2.setState(21);
			GlobalData.pf2.setXY(18 + 70 * (GlobalData.puchiSound % 3) + 10, 79 + 28 * (GlobalData.puchiSound / 3) - 28 + 10);

			GlobalData.lm2.add(GlobalData.gf2);
			GlobalData.lm2.add(GlobalData.pf2);
			//メッセージもロードしなおす
			setCollectionMessage();
			setCollectionHina();

			GlobalData.setSoftKey( 2,0);
		}else
		if (GlobalData.state == 38){
			// Entering state 38 clears both collection flags.
			GlobalData.collectionPuchiFlag = 0;
			GlobalData.collectionPuchiFlag2 = 0;

		}else
		if (GlobalData.state == 39){
			GlobalData.gf2.setState(29);

		}else
		if (GlobalData.state == 40){
			GlobalData.loadImagePuchi(0, 0);
			GlobalData.lm2.deleteList();

			// Uses the same eight-sprite layout as the help states, but always with the default
			// sprite images.
			for (int i = 0; i < 8; i++){

				//初期位置入れなおし
	    		if(title_pf[i] == null){
	    			title_pf[i] = new PuchiFactor();
	    		}

	    		title_pf[i].init(Math.abs(GlobalData.random(3)),0);
	    		title_pf[i].setState(1);
	    		title_pf[i].setAnimeId(0, 0);
	    		GlobalData.lm2.add(title_pf[i]);
			}

			for (int i = 0; i < 4; i++){
				title_pf[i].setXY(25+20*(i), 234);
			}

			for (int i = 0; i < 4; i++){
				title_pf[i + 4].setXY(148+20*(i), 234);
			}


			GlobalData.gf2.init(0);
			GlobalData.gf2.setState(30);
			GlobalData.gf2.setXY(120, 234);

			GlobalData.lm2.add(GlobalData.gf2);

			GlobalData.setSoftKey(2,0);
		}
	}
	/**
	 * Has no body, so leaving the screen releases none of the sprites or lists set up in Const.
	 */
	public void dest(){
	}
}
