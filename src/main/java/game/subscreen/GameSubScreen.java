/*
 * Runs the puzzle play screen as a state machine on the shared GlobalData.state value: Const
 * performs the one-off setup for the current state, doProcess advances that state on each call and
 * chooses the next one, and onPaint draws the board, HUD and per-state effects. Nearly all data is
 * shared through GlobalData: the cell grid mp, the carried packs pf, the object lists lm and lm3,
 * and the hint tables hb_x and hb_y. Play runs from setup through packs flying in, a countdown and
 * main input, into success or fail; nine carried packs build a tower whose colour mix picks a
 * bonus effect. A cleared board reveals its colours, and running out of life ends in game over.
 */
package game.subscreen;

import com.nttdocomo.ui.Graphics;

import game.GlobalData;
import game.SoundConfig;
import game.StringConfig;
import game.factor.CursorLineFactor;
import game.factor.GomuFactor;
import game.factor.HinaFactor;
import game.factor.MessageWindowFactor;
import game.factor.MondaiPuchiFactor;
import game.factor.PuchiFactor;
import game.factor.YakuFireFactor;
import game.factor.YakuThunderFactor;
import game.factor.YakuWaveFactor;
import game.util.UtilDraw;

import gmode.appbase.core.GmodeGraphicsUtil;
import gmode.framework.core.KeyCode;

// ゲーム画面を制御するクラスです
public class GameSubScreen extends SubScreen {

	// ゲーム画面のstate値を定義
	public static final int STATE_GAME_INIT_1 = 65537;
	/**
	 * Const sends every value up to STATE_GAME_INIT_3 down its full setup path, so these three
	 * must stay the lowest values. INIT_1 and INIT_3 reset score, time, life and results; INIT_2
	 * keeps them, which lets ranking mode chain puzzles.
	 */
	public static final int STATE_GAME_INIT_2 = 65538;
	public static final int STATE_GAME_INIT_3 = 65539;
	public static final int STATE_GAME_MESSAGE = 65540;

	/**
	 * Main-play states: packs fly in, the countdown runs, the player acts, then each answer
	 * resolves as a success or a fail.
	 */
	public static final int STATE_GAME_BEFOR = 65541;
	public static final int STATE_GAME_READY_GO = 65542;
	public static final int STATE_GAME_MAIN = 65543;
	public static final int STATE_GAME_SUCCESS = 65544;
	public static final int STATE_GAME_FAIL = 65545;
	/**
	 * Tower sequence entered once nine packs are carried: spin, lift, stack, then knock the stack
	 * down and evaluate the colour mix.
	 */
	public static final int STATE_GAME_TOWER_SP = 65546;
	public static final int STATE_GAME_TOWER_SET = 65547;
	public static final int STATE_GAME_TOWER_CREATE = 65548;

	public static final int STATE_GAME_TOWER_BREAK = 65549;
	public static final int STATE_GAME_YAKU = 65550;
	/**
	 * End-of-puzzle states: the clear animation, cell-by-cell colour reveal and wait for a key.
	 * The game-over pair follows below.
	 */
	public static final int STATE_CLEAR = 65556;
	public static final int STATE_COLOR_OPEN = 65557;
	public static final int STATE_COLOR_WAIT = 65558;
	public static final int STATE_GAMEOVER = 65561;
	public static final int STATE_GAMEOVER_2 = 65562;

	// テンポラリ変数
	private int sizeType = 0;
	/**
	 * Absolute GlobalData.nowTime value before which getWaitTime reports false. It starts at 0, so
	 * the first check passes at once.
	 */
	private long waitTime = 0L;
	private long naviWaitTime = -1L;
	/**
	 * Number of packs carried. SUCCESS raises it and caps it at 9; fail and tower evaluation reset
	 * it to 0. onPaint draws it as one digit.
	 */
	public int tracePuchiSize = 0;
	/**
	 * Live carried packs per colour, indexed by the PuchiFactor type 0..2.
	 */
	private int traceColorCount[] = new int[3];
	/**
	 * Highest entry in traceColorCount, or -1 before any count has been taken.
	 */
	private int traceMax = -1;
	/**
	 * How many colours tie for traceMax (1 to 3). 0 after a reset; onPaint then draws the icon for
	 * traceMaxColor[0].
	 */
	private int traceMaxSize = 0;
	/**
	 * The tied colour indices in ascending order. Only the first traceMaxSize entries are
	 * meaningful.
	 */
	private int traceMaxColor[] = new int[3];

	/**
	 * Every mp cell gets an object here, so Const can call init on each one without null checks.
	 * mp2 is a single extra cell.
	 */
	public GameSubScreen() 
	{
		for (int i = 0; i < GlobalData.mp.length; i++)
		{
			for (int j = 0; j < GlobalData.mp[i].length; j++)
			{
				GlobalData.mp[i][j] = new MondaiPuchiFactor();
			}
		}

		GlobalData.mp2 = new MondaiPuchiFactor();
	}

	// 画面定数の準備をします
	public void Const()
	{
		// 初期化ステートの準備をします
		if (GlobalData.state <= STATE_GAME_INIT_3)
		{
			// With 100 here, the INIT_1 branch of doProcess treats the wipe as finished on its
			// first call. Lower values grow by WAIP_SPEED per call and are capped at 100.
			GlobalData.waipIndex = 100;

			// 初期化時にリストやスコアをクリアします
			if (GlobalData.state == STATE_GAME_INIT_1 
					|| GlobalData.state == STATE_GAME_INIT_3)
			{
				// リストのクリア
				GlobalData.lm.deleteList();
				// Only INIT_1 and INIT_3 empty these lists and reset the totals below. INIT_2
				// keeps them across ranking puzzles.
				GlobalData.lm2.deleteList();

				// クリアタイムの初期化を行います
				GlobalData.clearTime = 0;

				// スコアの初期化を行います
				GlobalData.clearScore = 0;

				// リザルト算出用変数の初期化を行います
				for (int i = 0; i < GlobalData.result_puchi.length; i++)
				{
					// Clears every result_puchi slot: attempts, successes, best streak and effect
					// count.
					GlobalData.result_puchi[i] = 0;
				}

				// 連続正解回数の初期化をします
				GlobalData.puchiContinue = 0;

				// レベル別で「ライフ」をセットします
				if (GlobalData.countryLevel <= 2)
				{
					// A life of 100 works as unlimited, because the FAIL branch only subtracts
					// when life is below 100. onPaint also draws a fixed glyph in place of digits
					// whenever life is above 9.
					GlobalData.life = 100;
				}
				else
				{
					// From level 3 up, five misses end the game.
					GlobalData.life = 5;
				}

				// ゲームのクリアフラグをクリアします
				GlobalData.gameClearFlag = 0;
			}

			// サイズタイプの取得
			sizeType = GlobalData.puzzleType[GlobalData.puzzleSelect];

			// 問題データを取得します
			GlobalData.nowQuizData = GlobalData.puzzleData_m[GlobalData.puzzleSelect];

			// サウンドIDの取得
			if (GlobalData.puchiSound == 0)
			{
				// Follows the puzzle's size type only when puchiSound is 0; otherwise the existing
				// puchiSoundId stays.
				GlobalData.puchiSoundId = GlobalData.puzzleType[GlobalData.puzzleSelect];
			}

			// 問題のサイズを設定します
			GlobalData.puzzleSizeX = GlobalData.typeSize[sizeType];
			// Both sides come from the same typeSize entry, so every board is square. Several
			// loops below rely on puzzleSizeX equalling puzzleSizeY.
			GlobalData.puzzleSizeY = GlobalData.typeSize[sizeType];

			// 問題の描画開始位置を確定します
			if (sizeType == 0)
			{
				// Board origin and starting cursor cell for size type 0. Any size type other than
				// 0, 1 or 2 keeps the previous values.
				GlobalData.puzzlePosX = 35;
				GlobalData.puzzlePosY = 35;

				// かーそる初期位置の確定
				GlobalData.cursorX = 4;
				GlobalData.cursorY = 6;

			}
			else if (sizeType == 1)
			{
				GlobalData.puzzlePosX = 37;
				GlobalData.puzzlePosY = 37;

				// かーそる初期位置の確定
				GlobalData.cursorX = 7;
				GlobalData.cursorY = 9;
			}
			else if (sizeType == 2)
			{
				GlobalData.puzzlePosX = 35;
				GlobalData.puzzlePosY = 35;
				// かーそる初期位置の確定
				GlobalData.cursorX = 9;
				GlobalData.cursorY = 12;
			}

			// イメージの読み込み
			if (GlobalData.gameMode == 0)
			{
				// 国別でイメージの読み込みを行います
				GlobalData.loadImagePuchi(GlobalData.countryId, sizeType);
				// In country mode the images follow the chosen country.
				GlobalData.loadImageBgPart(GlobalData.countryId);
				GlobalData.loadImageCounterFrame(GlobalData.countryId);
			}
			else
			{
				// ランキングモードの場合は国IDを0にして読み込みます
				GlobalData.countryId = 0;
				// Forcing countryId to 0 also changes later choices, such as the navigation
				// messages gated on countryId == 0 and the panel colour tables in onPaint.
				GlobalData.loadImagePuchi(GlobalData.countryId, sizeType);
				GlobalData.loadImageBgPart(GlobalData.countryId);
				GlobalData.loadImageCounterFrame(GlobalData.countryId);
			}

			// キャラの初期化をします
			GlobalData.cf.init();
			// The cursor line starts in STATE_DRAW2. MAIN switches it to STATE_DRAW when play
			// begins.
			GlobalData.cf.setState(CursorLineFactor.STATE_DRAW2);

			// メッセージの初期化をします
			GlobalData.initSay();

			// 「サンダー」の初期化
			for (int i = 0; i < GlobalData.ytf.length; i++)
			{
				// Effect objects are created once on first use and reused. Each setup only
				// re-inits them for the new size type.
				if (GlobalData.ytf[i] == null)
				{
					GlobalData.ytf[i] = new YakuThunderFactor();
				}
				GlobalData.ytf[i].init(sizeType);
			}

			// デモのサンダー初期化
			if (GlobalData.demoThunder == null)
			{
				// Created once and re-inited every setup, like the arrays around it.
				GlobalData.demoThunder = new YakuThunderFactor();
			}
			GlobalData.demoThunder.init(sizeType);

			// 「ファイアー」の初期化
			for (int i = 0; i < GlobalData.yff.length; i++)
			{
				if (GlobalData.yff[i] == null)
				{
					GlobalData.yff[i] = new YakuFireFactor();
				}
				GlobalData.yff[i].init(sizeType);
			}

			// 「ウェーブ」の初期化
			for (int i = 0; i < GlobalData.ywf.length; i++)
			{
				if (GlobalData.ywf[i] == null)
				{
					GlobalData.ywf[i] = new YakuWaveFactor();
				}
				GlobalData.ywf[i].init(sizeType);
			}

			// 正解に選択しなければいけないクイズを算出します（クイズデータ中の０以外が正解となります）
			GlobalData.clearJudg = 0;
			for (int i = 0; i < GlobalData.puzzleSizeX; i++)
			{
				for (int j = 0; j < GlobalData.puzzleSizeY; j++)
				{
					if (GlobalData.nowQuizData[i][j] != 0)
					{
						GlobalData.clearJudg++;
					}
				}
			}

			// The face-peek budget is a level-based percentage of the answer count. For example,
			// 40 answers at a level entry of 25 give 10. countryLevel must be at least 1 to index
			// the table.
			GlobalData.faceCounter = GlobalData.clearJudg * GlobalData.countryLevelParam[GlobalData.countryLevel - 1][0] / 100;

			// ゲームのカウンター系の初期化をします
			GlobalData.combTime = 0;
			GlobalData.combCounter = 1;
			GlobalData.clearCounter = 0;
			GlobalData.faildCounter = 0;
			GlobalData.naviPuchiFace = 0;
			GlobalData.keyStateLockFlag = 0;

			// トレースパック|マスのサイズを取得します
			tracePuchiSize = 0;

			// 最大値を取得します（初期化です）
			traceMax = -1;
			traceMaxSize = 0;
			traceMaxColor[0] = 0;

			GlobalData.hb_x.init();
			GlobalData.hb_y.init();

			// ヒントの数字を算出します
			for (int i = 0; i < GlobalData.puzzleSizeY; i++)
			{
				GlobalData.hb_x.hintX_Size[i] = 0;
				GlobalData.hb_x.hintX[i][0] = 0;
				GlobalData.hb_x.hintX_c_2[i] = 0;

				for (int j = 0; j < GlobalData.puzzleSizeX; j++)
				{
					if (GlobalData.nowQuizData[i][j] == 0)
					{
						// A zero closes the current run only when that run is non-empty, so
						// repeated zeros never produce empty runs.
						if (GlobalData.hb_x.hintX[i][GlobalData.hb_x.hintX_Size[i]] != 0)
						{
							GlobalData.hb_x.hintX_Size[i]++;
							GlobalData.hb_x.hintX[i][GlobalData.hb_x.hintX_Size[i]] = 0;
						}
					}
					else
					{
						GlobalData.hb_x.hintX[i][GlobalData.hb_x.hintX_Size[i]]++;
						GlobalData.hb_x.hintX_c_2[i]++;
						GlobalData.hb_x.hintX_c[i][GlobalData.hb_x.hintX_Size[i]] = GlobalData.hb_x.hintX[i][GlobalData.hb_x.hintX_Size[i]];
					}
				}
				// Closes a run that touches the row's end, so the slot at hintX_Size is always a 0
				// terminator.
				if (GlobalData.hb_x.hintX[i][GlobalData.hb_x.hintX_Size[i]] != 0)
				{
					GlobalData.hb_x.hintX_Size[i]++;
					GlobalData.hb_x.hintX[i][GlobalData.hb_x.hintX_Size[i]] = 0;
				}
			}

			// Same encoding for columns, reading nowQuizData[j][i] so that j walks down column i.
			for (int i = 0; i < GlobalData.puzzleSizeX; i++)
			{
				GlobalData.hb_y.hintY_Size[i] = 0;
				GlobalData.hb_y.hintY[i][0] = 0;
				GlobalData.hb_y.hintY_c_2[i] = 0;


				for (int j = 0; j < GlobalData.puzzleSizeY; j++)
				{
					if (GlobalData.nowQuizData[j][i] == 0)
					{
						if (GlobalData.hb_y.hintY[i][GlobalData.hb_y.hintY_Size[i]] != 0)
						{
							GlobalData.hb_y.hintY_Size[i]++;
							GlobalData.hb_y.hintY[i][GlobalData.hb_y.hintY_Size[i]] = 0;
						}
					}
					else
					{
						GlobalData.hb_y.hintY[i][GlobalData.hb_y.hintY_Size[i]]++;
						GlobalData.hb_y.hintY_c_2[i]++;
						GlobalData.hb_y.hintY_c[i][GlobalData.hb_y.hintY_Size[i]] = GlobalData.hb_y.hintY[i][GlobalData.hb_y.hintY_Size[i]];
					}
				}
				if (GlobalData.hb_y.hintY[i][GlobalData.hb_y.hintY_Size[i]] != 0)
				{
					GlobalData.hb_y.hintY_Size[i]++;
					GlobalData.hb_y.hintY[i][GlobalData.hb_y.hintY_Size[i]] = 0;
				}
			}

			// 問題パックの配置場所を設定します
			for (int i = 0; i < GlobalData.mp.length; i++)
			{
				for (int j = 0; j < GlobalData.mp[i].length; j++)
				{
					if (i < GlobalData.puzzleSizeX && j < GlobalData.puzzleSizeY)
					{
						// 配列の初期化を行います
						GlobalData.mp[i][j].init(sizeType, i, j);

						// 座標を設定します
						GlobalData.mp[i][j].setXY(GlobalData.puzzlePosX + (i * GlobalData.mp[i][j].getWidth()), GlobalData.puzzlePosY + (j * GlobalData.mp[i][j].getHeight()));

						// A colour id of -1 marks the cell as unrevealed; COLOR_OPEN later uses
						// that to find the cells still to open.
						GlobalData.mp[i][j].setColorId(-1);
						GlobalData.mp[i][j].puchiFlag = 0;
						GlobalData.mp[i][j].setPuchiFactor(null);

						// リストに登録
						GlobalData.lm3.add(GlobalData.mp[i][j]);
					}
					else
					{
						GlobalData.mp[i][j].setDelete();
						GlobalData.mp[i][j].setPuchiFlag(-1);
					}
				}
			}

			// The extra cell is flagged -1 like an off-board cell but goes into lm, the object
			// list, rather than lm3.
			GlobalData.mp2.init(sizeType, 0, 0);
			GlobalData.mp2.setPuchiFlag(-1);

			// リストに登録
			GlobalData.lm.add(GlobalData.mp2);

			// Uses cell [0][0] as the size of every cell, which holds because each board cell is
			// inited with the same sizeType.
			GlobalData.puzzleWidth = GlobalData.mp[0][0].getWidth();
			GlobalData.puzzleHeight = GlobalData.mp[0][0].getHeight();

			// パックの初期化
			for (int i = 0; i < GlobalData.pf.length; i++)
			{
				// Drops all carried packs. INIT_3 may refill pf from saved data further down.
				GlobalData.pf[i] = null;
			}

			// ぷち子を登場させる準備をします
			GlobalData.gf.init(sizeType);

			// ぷち子を画面右外から「かーそる」の位置へ向かわせます
			GlobalData.gf.setXY(240 + 20, GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getY() + (GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getHeight() / 2));
			GlobalData.gf.setTarget(GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getX() + (GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getWidth() / 2), GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getY() + (GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getHeight() / 2), 0);

			// リストに登録
			GlobalData.lm.add(GlobalData.gf);

			// ひな子イメージを読み込み
			GlobalData.loadImageHina(GlobalData.countryId);
			// The second character starts just off the left side, with a default footwork
			// animation.
			GlobalData.hf.setXY(-8, 240);
			GlobalData.hf.init();
			GlobalData.hf.setAnimeId(HinaFactor.ANIME_ID_FOOTWORK_1, 0);
			GlobalData.hf.setImage(GlobalData.image_hina);

			// リストに登録
			GlobalData.lm.add(GlobalData.hf);

			// INIT_3 resumes saved play. The lines after loadContinue read the cursor,
			// superCounter and pf, so they see whatever that call restored.
			if (GlobalData.state == STATE_GAME_INIT_3)
			{
				GlobalData.loadContinue(1);

				// ぷち子をかーそるの位置に移動させます
				GlobalData.gf.setXY(GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getX() + (GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getWidth() / 2), GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getY() + (GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getHeight() / 2));
				GlobalData.gf.setTarget(GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getX() + (GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getWidth() / 2), GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getY() + (GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getHeight() / 2), 0);

				// 歩く速さの設定
				GlobalData.gf.setWalkSpeed(GlobalData.gomuSpeed);

				// スーパーカウンターが残っていればスーパー状態を再開します
				if (0 < GlobalData.gf.superCounter)
				{
					GlobalData.gf.setSuperFlag(true);
				}

				// 移動状態を設定します
				GlobalData.gf.setState(GomuFactor.STATE_STOP);

				// 選択してケシケシしていたパックの回復
				tracePuchiSize = 0;
				// Counts the restored packs, renumbers them by slot and stacks them on the
				// character's position.
				for (int i = 0; i < GlobalData.pf.length; i++)
				{
					// 存在しなければ何もしません
					if (GlobalData.pf[i] != null)
					{
						tracePuchiSize++;
						GlobalData.pf[i].setIndex(i);
						GlobalData.pf[i].setXY(GlobalData.gf.getX(), GlobalData.gf.getY());
					}
				}

				// 最大値を取得します
				for (int i = 0; i < 3; i++)
				{
					traceColorCount[i] = 0;
					traceMaxColor[i] = 0;
				}
				for (int i = 0; i < GlobalData.pf.length; i++)
				{
					// 存在しなければ何もしません
					if (GlobalData.pf[i] != null && GlobalData.pf[i].getState() != PuchiFactor.STATE_NON)
					{
						traceColorCount[GlobalData.pf[i].getType()]++;
					}
				}
				traceMaxSize = 0;
				traceMax = -1;
				// Finds the highest count and every colour tied with it. For counts {2,3,3}:
				// colour 0 sets max 2; colour 1 raises it to 3 and resets the ties to {1}; colour
				// 2 ties, so the result is max 3, size 2, colours {1,2}.
				for (int i = 0; i < 3; i++)
				{
					if (traceMax == traceColorCount[i])
					{
						traceMaxSize++;
						traceMaxColor[traceMaxSize - 1] = i;
					}
					else if (traceMax < traceColorCount[i])
					{
						traceMax = traceColorCount[i];
						traceMaxSize = 1;
						traceMaxColor[traceMaxSize - 1] = i;
					}
				}
			}

			// BGM番号の取得
			if (GlobalData.gameMode == 0)
			{
				// 国ランクモードの場合
				GlobalData.gameBgmId = SoundConfig.BGM_PLAY1 + GlobalData.countryId;
			}
			else
			{
				// ランキングモードの場合
				GlobalData.gameBgmId = SoundConfig.BGM_PLAY1 + GlobalData.rankingBgmId;
			}

			// 初期キーの設定
			GlobalData.setSoftKey(GlobalData.SOFT_KEY_NULL, GlobalData.SOFT_KEY_NULL);

			// Setup ends here, so none of the per-state branches below run for init states.
			return;
		}
		
		// Tries the navigation messages in order. A false result from setState lets the next
		// candidate be tried, so level 4 falls through to LEVEL_4 only when the earlier ones were
		// not taken.
		if (GlobalData.state == STATE_GAME_MESSAGE)
		{
			// ナビキャラの挙動を設定します
			boolean flag = false;
			if (GlobalData.countryId == 0)
			{
				flag = GlobalData.mwf.setState(MessageWindowFactor.STATE_MESSAGE_1);
			}
			if (flag == false)
			{
				if (3 <= GlobalData.countryLevel)
				{
					flag = GlobalData.mwf.setState(MessageWindowFactor.STATE_MESSAGE_LEVEL_3);
				}
			}
			if (flag == false)
			{
				if (4 <= GlobalData.countryLevel)
				{
					flag = GlobalData.mwf.setState(MessageWindowFactor.STATE_MESSAGE_LEVEL_4);
				}
			}

			return;
		}

		// パックを登場させる準備をします
		if (GlobalData.state == STATE_GAME_BEFOR)
		{
			for (int i = 0; i < GlobalData.puzzleSizeX; i++)
			{
				for (int j = 0; j < GlobalData.puzzleSizeY; j++)
				{
					// 答えがあるところだけパックを置きます
					if (GlobalData.nowQuizData[j][i] != 0)
					{
						// 正解の存在するパックの場合
						PuchiFactor tempP = new PuchiFactor();

						int r = 0;
						// Math.abs keeps the result non-negative. 0 picks blue, 1 red, and
						// anything else yellow.
						int r3 = Math.abs(GlobalData.random(3));
						// 色を設定します
						if (r3 == 0)
						{
							tempP.init(PuchiFactor.PUCHI_TYPE_BLUE, sizeType);
						}
						else if (r3 == 1)
						{
							tempP.init(PuchiFactor.PUCHI_TYPE_RED, sizeType);
						}
						else
						{
							tempP.init(PuchiFactor.PUCHI_TYPE_YELLOW, sizeType);
						}

						// At level 4 and below, packs fly in from the sides and are added to lm.
						// Higher levels place them on their cell at once, without adding them to
						// lm here.
						if (GlobalData.countryLevel <= 4)
						{
							// 画面の左右外から登場させます
							r = GlobalData.random(15);
							if (r != 0)
							{
								r = GlobalData.random(30);
								int r2 = GlobalData.random(200) + 30;
								r2 = 120;
								if (r % 2 == 0)
								{
									tempP.setXY(0 - r, r2);
								}
								else
								{
									tempP.setXY(240 + r, r2);
								}
								tempP.setState(PuchiFactor.STATE_TARGET_IN_1);
							}
							else
							{
								r = GlobalData.random(30) + 120;
								int r2 = GlobalData.random(200) + 30;
								r2 = 120;
								// Columns in the left half enter from the left. On a 10-wide
								// board, columns 0 to 4 do.
								if (i < GlobalData.puzzleSizeX / 2)
								{
									tempP.setXY(0 - r, r2);
								}
								else
								{
									tempP.setXY(240 + r, r2);
								}
								tempP.setState(PuchiFactor.STATE_TARGET_IN_2);
							}
							// リストに登録
							GlobalData.lm.add(tempP);
						}
						else
						{
							// 最初からmpの位置に置きます
							tempP.setXY(GlobalData.mp[i][j].getX() + (GlobalData.mp[i][j].getWidth() / 2), GlobalData.mp[i][j].getY() + (GlobalData.mp[i][j].getHeight() / 2));
						}

						// Attaching the pack lets the BEFOR branch of doProcess watch it until it
						// settles.
						GlobalData.mp[i][j].setPuchiFactor(tempP);
					}
				}
			}
			return;
		}

		if (GlobalData.state == STATE_GAME_READY_GO)
		{
			// stateIndex drives the countdown timeline in doProcess and onPaint.
			stateIndex = 0;

			GlobalData.gf.setWalkSpeed(7);
			GlobalData.gf.setState(GomuFactor.STATE_AUTO_RUN);
		}
		else if (GlobalData.state == STATE_GAME_MAIN)
		{
			GlobalData.cf.setState(CursorLineFactor.STATE_DRAW);
		}
		else if (GlobalData.state == STATE_GAME_SUCCESS)
		{
			// Counts one attempt and one success, extends the streak and keeps the best streak
			// seen. A streak of 6 over a stored best of 5 stores 6.
			GlobalData.setSoftKey(GlobalData.SOFT_KEY_NULL, GlobalData.SOFT_KEY_NULL);

			// ケシケシに成功
			GlobalData.result_puchi[GlobalData.RESULT_PUCHI_COUNT]++;
			GlobalData.result_puchi[GlobalData.RESULT_SUCCESS_COUNT]++;
			GlobalData.puchiContinue++;
			if (GlobalData.result_puchi[GlobalData.RESULT_SUCCESS_CONTINUE] < GlobalData.puchiContinue)
			{
				GlobalData.result_puchi[GlobalData.RESULT_SUCCESS_CONTINUE] = GlobalData.puchiContinue;
			}

			GlobalData.cf.setState(CursorLineFactor.STATE_DRAW2);
		}
		else if (GlobalData.state == STATE_GAME_FAIL)
		{
			// Counts the attempt without a success and resets the streak to 0.
			GlobalData.setSoftKey(GlobalData.SOFT_KEY_NULL, GlobalData.SOFT_KEY_NULL);

			// ケシケシに失敗
			GlobalData.result_puchi[GlobalData.RESULT_PUCHI_COUNT]++;
			GlobalData.puchiContinue = 0;

			GlobalData.cf.setState(CursorLineFactor.STATE_DRAW2);

			GlobalData.hf.setAnimeId(HinaFactor.ANIME_ID_SAD, 4);
		}
		else if (GlobalData.state == STATE_GAME_TOWER_SP)
		{
			GlobalData.gf.setState(GomuFactor.STATE_ROTATION);
		}
		else if (GlobalData.state == STATE_GAME_TOWER_SET)
		{
			// Jump height grows 8 per carried pack: 9 packs give 30 + 72 = 102. Only live packs,
			// those not in STATE_NON, are lifted.
			GlobalData.cf.setState(CursorLineFactor.STATE_DRAW2);

			GlobalData.setSoftKey(GlobalData.SOFT_KEY_NULL, GlobalData.SOFT_KEY_NULL);

			// 「ジャンプ」の設定
			GlobalData.gf.setJump(30 + (tracePuchiSize * 8));
			
			// 選択したパックを持ち上げます
			for (int i = 0; i < GlobalData.pf.length; i++)
			{
				// 存在しなければ何もしません
				if (GlobalData.pf[i] != null)
				{
					if (GlobalData.pf[i].getState() != PuchiFactor.STATE_NON)
					{
						GlobalData.pf[i].setState(PuchiFactor.STATE_TOWER_SET);
					}
				}
			}

			return;
		}
		else if (GlobalData.state == STATE_GAME_TOWER_CREATE)
		{
			// Counts the live packs per colour and how many distinct colours occur, so the sort
			// below runs only when there is a mix.
			int[] colorSize = new int[3];
			int colorK = 0;
			int type = 0;

			// 色ごとの数を取得します
			for (int i = 0; i < GlobalData.pf.length; i++)
			{
				// 存在しなければ何もしません
				if (GlobalData.pf[i] != null)
				{
					if (GlobalData.pf[i].getState() != PuchiFactor.STATE_NON)
					{
						type = GlobalData.pf[i].getType();
						if (colorSize[type] == 0)
						{
							// 初めての色である場合は色の種類を一つ増やします
							colorK++;
						}
						colorSize[type]++;
					}
				}
			}

			// Bubble-sorts pf so the more numerous colour comes first, breaking ties by the higher
			// type index, and renumbers the swapped slots. Types [0,1,1,2,1] with counts {1,3,1}
			// become [1,1,1,2,0]. The scan stops at the first null pair, so only the leading
			// non-null run is sorted.
			if (1 < colorK)
			{
				// ２色以上存在する場合だけの処理です
				// 多い色が先になるようにソートします
				boolean endFlag = true;
				while(endFlag)
				{
					endFlag = false;
					for (int i = 0; i < GlobalData.pf.length - 1; i++)
					{
						if (GlobalData.pf[i] == null || GlobalData.pf[(i + 1)] == null)
						{
							break;
						}
						if (colorSize[GlobalData.pf[i].getType()] < colorSize[GlobalData.pf[(i + 1)].getType()])
						{
							PuchiFactor ptemp = GlobalData.pf[i];
							GlobalData.pf[i] = GlobalData.pf[i + 1];
							GlobalData.pf[(i + 1)] = ptemp;
							GlobalData.pf[i].setIndex(i);
							GlobalData.pf[i + 1].setIndex(i + 1);

							endFlag = true;
						}
						else if (colorSize[GlobalData.pf[i].getType()] == colorSize[GlobalData.pf[(i + 1)].getType()] && GlobalData.pf[i].getType() < GlobalData.pf[(i + 1)].getType())
						{
							PuchiFactor ptemp = GlobalData.pf[i];
							GlobalData.pf[i] = GlobalData.pf[i + 1];
							GlobalData.pf[(i + 1)] = ptemp;
							GlobalData.pf[i].setIndex(i);
							GlobalData.pf[i + 1].setIndex(i + 1);

							endFlag = true;
						}
					}
				}
			}
			// Resets the rise counter that the TOWER_CREATE branch of doProcess steps by 5.
			towerHei = 0;

			return;
		}
		else if (GlobalData.state == STATE_GAME_TOWER_BREAK)
		{
			GlobalData.gf.setState(GomuFactor.STATE_TOWER_BREAK);
		}
		else if (GlobalData.state == STATE_GAME_YAKU)
		{
		}

		else if (GlobalData.state == STATE_CLEAR)
		{
			// BGMを止めてクリアの効果音を鳴らします
			GlobalData.cf.setState(CursorLineFactor.STATE_NON);
			GlobalData.playBgm(-1);

			GlobalData.playSe(SoundConfig.JIN_CLEAR);

			GlobalData.clearCounter = 0;
			GlobalData.animeCount = 0;
			GlobalData.setSoftKey(GlobalData.SOFT_KEY_NULL, GlobalData.SOFT_KEY_NULL);

			GlobalData.hf.setAnimeId(HinaFactor.ANIME_ID_CLEAR, 0);

			GlobalData.gameClearFlag = 1;
		}
		else if (GlobalData.state == STATE_COLOR_OPEN)
		{
			// この部分でパックを開きましょう
			GlobalData.playBgm(SoundConfig.BGM_RESULT);
			GlobalData.gf.setState(GomuFactor.STATE_NON);

			for (int i = 0; i < GlobalData.pf.length; i++)
			{
				if (GlobalData.pf[i] != null)
				{
					GlobalData.pf[i].setState(PuchiFactor.STATE_NON);
					GlobalData.pf[i] = null;
				}
			}
			return;
		}
		else if (GlobalData.state == STATE_COLOR_WAIT)
		{
			// Shows the puzzle's title under the revealed picture.
			GlobalData.setSay(GlobalData.puzzleTitle[GlobalData.puzzleSelect], 1, 4000);

			return;
		}

		else if (GlobalData.state == STATE_GAMEOVER)
		{
			// BGMを止めてゲームオーバーの効果音を鳴らします
			GlobalData.cf.setState(CursorLineFactor.STATE_DRAW2);
			GlobalData.playBgm(-1);

			GlobalData.playSe(SoundConfig.JIN_GAMEOVER);

			GlobalData.gf.setState(GomuFactor.STATE_GAMEOVER);
			GlobalData.hf.setAnimeId(HinaFactor.ANIME_ID_GAMEOVER_1, 0);

			stateIndex = 0;
			go_y = -120;
			go_vy = 0;
			go_ay = 10;

			GlobalData.gameClearFlag = 0;
			GlobalData.setSoftKey(GlobalData.SOFT_KEY_NULL, GlobalData.SOFT_KEY_NULL);
		}
		else if (GlobalData.state == STATE_GAMEOVER_2)
		{
			GlobalData.hf.setAnimeId(HinaFactor.ANIME_ID_GAMEOVER_2, 0);
		}

	}

	// メインプロセスです
	public void doProcess(int _k, int _ks)
	{
		// Any exception aborts the rest of the call, including the flash countdown, and is stored
		// in GlobalData.error together with the state.
		try
		{
			
			int k = _k;
			int ks = _ks;

			// While locked, held-key bits are zeroed until a call arrives with a key press. A key
			// still held as play resumes therefore cannot count as held fire in MAIN.
			if (GlobalData.keyStateLockFlag == 1)
			{
				if (k == KeyCode.KEY_NONE)
				{
					ks = 0;
				}
				else
				{
					GlobalData.keyStateLockFlag = 0;
				}
			}

			if (GlobalData.state == STATE_GAME_INIT_1)
			{
				processObject(k, ks);

				if (GlobalData.waipIndex == 100)
				{
					// ロード完了後にＢＧＭを再生します
					GlobalData.playBgm(GlobalData.gameBgmId);
					// ここで演出の準備をする
					GlobalData.setState(STATE_GAME_MESSAGE);
				}
				else
				{
					// The wipe grows by WAIP_SPEED per call and is clamped at exactly 100, so the
					// == 100 test above eventually succeeds.
					GlobalData.waipIndex += GlobalData.WAIP_SPEED;
					if (100 < GlobalData.waipIndex)
					{
						GlobalData.waipIndex = 100;
					}
				}
			}
			else if (GlobalData.state == STATE_GAME_INIT_2)
			{
				// INIT_2 starts the BGM and goes straight to the fly-in, skipping the message
				// state.
				GlobalData.playBgm(GlobalData.gameBgmId);
				processObject(k, ks);
				GlobalData.setState(STATE_GAME_BEFOR);
			}
			else if (GlobalData.state == STATE_GAME_INIT_3)
			{
				// A resumed game goes straight to MAIN, skipping fly-in and countdown. The 500
				// wait blocks answers briefly and the key lock suppresses held keys.
				setWaitTime(500);
				GlobalData.keyStateLockFlag = 1;
				GlobalData.setState(STATE_GAME_MAIN);
			}
			else if (GlobalData.state == STATE_GAME_MESSAGE)
			{
				// The message state lasts a single call before the fly-in begins.
				GlobalData.setState(STATE_GAME_BEFOR);
				processObject(k, ks);

			}
			else if (GlobalData.state == STATE_GAME_BEFOR)
			{
				// Searches for any attached pack whose state is not STATE_NON. The break leaves
				// only the inner loop, but one hit is enough to keep waiting.
				int setFlag = 0;

				for (int i = 0; i < GlobalData.puzzleSizeX; i++)
				{
					for (int j = 0; j < GlobalData.puzzleSizeY; j++)
					{
						PuchiFactor tempP = GlobalData.mp[j][i].getPuchiFactor();
						// 登場中のパックがあるかどうかのチェックです
						if (tempP != null)
						{
							if (tempP.getState() != PuchiFactor.STATE_NON)
							{
								setFlag = 1;
								break;
							}
						}
					}
				}
				if (setFlag == 0)
				{
					GlobalData.setState(STATE_GAME_READY_GO);
				}

				// Both counters run down by one per call and stop at 0.
				if (GlobalData.puchiInCounter_1 > 0)
				{
					GlobalData.puchiInCounter_1--;
				}

				if (GlobalData.puchiInCounter_2 > 0)
				{
					GlobalData.puchiInCounter_2--;
				}
				processObject(k, ks);
			}
			else if (GlobalData.state == STATE_GAME_READY_GO)
			{
				// 数字と「ＧＯ！」とひな子の移動の変化パターンです

				if (18 == stateIndex)
				{
					// ぷち子を移動状態にします
					GlobalData.gf.setWalkSpeed(GlobalData.gomuSpeed);
					GlobalData.gf.setState(GomuFactor.STATE_STOP);
				}
				else if (24 <= stateIndex)
				{
					// ゲームメインへ移行します
					GlobalData.setState(STATE_GAME_MAIN);
				}

				if (stateIndex == 0)
				{
					GlobalData.playSe(SoundConfig.PCM_NO32);
					GlobalData.hf.setState(HinaFactor.STATE_JUMP_1);
				}
				else if (stateIndex == 13)
				{
					GlobalData.playSe(SoundConfig.PCM_NO33);
					GlobalData.gf.setState(GomuFactor.STATE_READY_GO);
					GlobalData.hf.setState(HinaFactor.STATE_JUMP_2);
				}

				stateIndex++;
				// Passing -1 and 0 hides keys from the objects during the countdown.
				processObject(-1, 0);
			}
			else if (GlobalData.state == STATE_GAME_MAIN)
			{
				// Input is read only while the character is walking or stopped and no message
				// window is counting down.
				if ((GlobalData.gf.getState() == GomuFactor.STATE_KEY_RUN || GlobalData.gf.getState() == GomuFactor.STATE_STOP)
						&& GlobalData.mwf.waitCounter == 0)
				{
					// ゲームメインの処理です
					if (k == KeyCode.KEY_SOFT1)
					{
						GlobalData.playSe(SoundConfig.SE_DECIDE);
						// SOFT1 plays the decide sound and moves to state 23, outside this
						// screen's 65537-and-up values.
						GlobalData.setState(23);
					}
					else if (k == KeyCode.KEY_SOFT2)
					{
						// A pack at the cursor showing its face in STATE_SEE_FACE_2 is removed and
						// the cell flag zeroed, so the action below treats the cell as untouched.
						if (GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getPuchiFactor() != null)
						{
							if (GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getPuchiFactor().getState() == PuchiFactor.STATE_SEE_FACE_2)
							{
								// おなじ位置にあったパックはすぐに消します
								GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].setPuchiFlag(0);
								GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getPuchiFactor().setState(PuchiFactor.STATE_NON);
							}
						}

						// Flag 0 leads to STATE_PAINT and flag 4 to STATE_PAINT_DEL. Flag 1 starts
						// the tower only when packs are carried.
						if (GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].puchiFlag == 0)
						{
							// 何も選択していない状態
							GlobalData.gf.setState(GomuFactor.STATE_PAINT);
						}
						else if (GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].puchiFlag == 1)
						{
							// パックを持っていればタワーの処理に移ります
							if (0 < tracePuchiSize)
							{
								GlobalData.setState(STATE_GAME_TOWER_SET);
								GlobalData.gf.setState(GomuFactor.STATE_TOWER_WAIT);
							}
						}
						else if (GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].puchiFlag == 4)
						{
							GlobalData.gf.setState(GomuFactor.STATE_PAINT_DEL);
						}
					}
					else if (k == KeyCode.KEY_FIRE || (ks & 0x100000) != 0)
					{
						// 回答の処理を行います（単純な二度押し防止です）
						if (getWaitTime() == true && GlobalData.gf.getSuperFlag() == false)
						{

							if (GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getPuchiFactor() != null)
							{
								if (GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getPuchiFactor().getState() == PuchiFactor.STATE_SEE_FACE_2)
								{
									// おなじ位置にあったパックはすぐに消します
									GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].setPuchiFlag(0);
									GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getPuchiFactor().setState(PuchiFactor.STATE_NON);
								}
							}


							// 答えの判定をします
							if (GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].puchiFlag == 0)
							{
								if (GlobalData.nowQuizData[GlobalData.cursorY][GlobalData.cursorX] == 0)
								{
									// 答えが存在しない（バツパック）処理です
									GlobalData.gf.setState(GomuFactor.STATE_PUCHING_FAIL, GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY]);
								}
								else
								{
									// 答えが存在する（マルパック）の処理です
									GlobalData.gf.setState(GomuFactor.STATE_PUCHING_SUCCESS, GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY]);
								}
							}

						}
					}

					// The soft-key labels mirror the SOFT2 action available on the current cell.
					if (GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].puchiFlag == 0)
					{
						GlobalData.setSoftKey(GlobalData.SOFT_KEY_MENU, GlobalData.SOFT_KEY_KARI);
					}
					else if (GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].puchiFlag == 1)
					{
						if (0 < tracePuchiSize)
						{
							GlobalData.setSoftKey(GlobalData.SOFT_KEY_MENU, GlobalData.SOFT_KEY_PUCHI);
						}
						else
						{
							GlobalData.setSoftKey(GlobalData.SOFT_KEY_MENU, GlobalData.SOFT_KEY_NULL);
						}
					}
					else if (GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].puchiFlag == 4)
					{
						GlobalData.setSoftKey(GlobalData.SOFT_KEY_MENU, GlobalData.SOFT_KEY_KARI);
					}
					else
					{
						GlobalData.setSoftKey(GlobalData.SOFT_KEY_MENU, GlobalData.SOFT_KEY_NULL);
					}
				}
				else
				{
					GlobalData.setSoftKey(GlobalData.SOFT_KEY_NULL, GlobalData.SOFT_KEY_NULL);
				}
				// Adds the time since the previous call. The cap is (99*60+59)*1000 = 5,999,000,
				// shown as 99:59, which keeps the minutes to two digits in onPaint.
				GlobalData.clearTime += GlobalData.nowTime - GlobalData.beforTime;
				if ((99 * 60 + 59) * 1000 < GlobalData.clearTime)
				{
					GlobalData.clearTime = (99 * 60 + 59) * 1000;
				}

				// With navigation on and fewer than 9 answers cleared, one hint is started per
				// naviPuchiFace cycle. Up to 20 random cells are tried for an untouched answer
				// cell, and SUCCESS clears naviPuchiFace so another hint can follow.
				if (GlobalData.naviFlag_2 == 1 && GlobalData.clearCounter < 9)
				{
					// ナビフラグが立っていればアドバイスを始めます
					if (GlobalData.naviPuchiFace == 0)
					{
						// ナビ開始の準備をします
						GlobalData.naviPuchiFace = 1;
						for (int count = 0; count < 20; count++)
						{
							int tempX = Math.abs(GlobalData.random(GlobalData.puzzleSizeX));
							int tempY = Math.abs(GlobalData.random(GlobalData.puzzleSizeY));
							// 選択されていないマルパックを見つけます
							if (GlobalData.mp[tempX][tempY].puchiFlag == 0)
							{
								if (GlobalData.nowQuizData[tempY][tempX] != 0)
								{
									// 答えが存在する（マルパック）の処理をします
									GlobalData.mp[tempX][tempY].setPuchiSeeFace(0, 5000, 999);
									break;
								}
							}
						}
					}
				}
				else if (0 < GlobalData.faceCounter)
				{
					// エンブレム演出です
					if (GlobalData.random(20) == 0)
					{
						int tempX = Math.abs(GlobalData.random(GlobalData.puzzleSizeX));
						int tempY = Math.abs(GlobalData.random(GlobalData.puzzleSizeY));
						if (GlobalData.mp[tempX][tempY].puchiFlag == 0)
						{
							if (GlobalData.nowQuizData[tempY][tempX] != 0)
							{
								// エンブレム演出の準備をします
								GlobalData.mp[tempX][tempY].setPuchiSeeFace(0, 500 + Math.abs(GlobalData.random(5000)), 1);
							}
						}
					}
				}

				processObject(k, ks);

			}
			else if (GlobalData.state == STATE_GAME_SUCCESS)
			{
				// Waits for the character's success action to end in STOP, then applies the result
				// once. It sets the combo window to 5000, spends one peek and adds a carried pack,
				// capped at 9.
				if (GlobalData.gf.getState() == GomuFactor.STATE_STOP)
				{
					GlobalData.combTime = 5000;
					if (0 < GlobalData.faceCounter)
					{
						GlobalData.faceCounter--;
					}
					if (tracePuchiSize < 9)
					{
						tracePuchiSize++;
					}

					GlobalData.naviPuchiFace = 0;

					// タワー演出のための準備をします
					// 最大値を取得します
					for (int i = 0; i < 3; i++)
					{
						traceColorCount[i] = 0;
						traceMaxColor[i] = 0;
					}
					for (int i = 0; i < GlobalData.pf.length; i++)
					{
						// 存在しなければ何もしません
						if (GlobalData.pf[i] != null && GlobalData.pf[i].getState() != PuchiFactor.STATE_NON)
						{
							traceColorCount[GlobalData.pf[i].getType()]++;
						}
					}
					traceMaxSize = 0;
					traceMax = -1;
					for (int i = 0; i < 3; i++)
					{
						if (traceMax == traceColorCount[i])
						{
							traceMaxSize++;
							traceMaxColor[traceMaxSize - 1] = i;
						}
						else if (traceMax < traceColorCount[i])
						{
							traceMax = traceColorCount[i];
							traceMaxSize = 1;
							traceMaxColor[traceMaxSize - 1] = i;
						}
					}

					// かーそる位置のパックを外します
					GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].setPuchiFactor(null);

					// clearCounter has not yet been raised for this answer, so 0 means the first
					// correct answer and 2 the third.
					if (GlobalData.countryId == 0)
					{
						// ナビキャラのメッセージを設定します
						if (GlobalData.clearCounter == 0)
						{
							GlobalData.mwf.setState(MessageWindowFactor.STATE_MESSAGE_2);
						}
						else if (GlobalData.clearCounter == 2)
						{
							GlobalData.mwf.setState(MessageWindowFactor.STATE_MESSAGE_3);
						}
						else
						{
							if (tracePuchiSize == 8 && GlobalData.autoPuchi == 0)
							{
								GlobalData.mwf.setState(MessageWindowFactor.STATE_MESSAGE_4);
							}
						}
					}

					// oneMondaiClear returns true on the last answer, and then this branch sets no
					// new state.
					if (oneMondaiClear(GlobalData.cursorX, GlobalData.cursorY) == false)
					{
						// あと３問ですよ
						if (GlobalData.clearJudg - GlobalData.clearCounter == 3)
						{
							GlobalData.setSay(GlobalData.str[StringConfig.STRING_NOKORI_3], 1, 2000);
							GlobalData.sayFlag = 1;
						}
						else if (GlobalData.clearJudg - GlobalData.clearCounter == 2)
						{
							GlobalData.setSay(GlobalData.str[StringConfig.STRING_NOKORI_2], 1, 2000);
							GlobalData.sayFlag = 1;
						}
						else if (GlobalData.clearJudg - GlobalData.clearCounter == 1)
						{
							GlobalData.setSay(GlobalData.str[StringConfig.STRING_NOKORI_1], 1, 2000);
							GlobalData.sayFlag = 1;
						}

						// Nine packs start the tower unless autoPuchi is set.
						if (GlobalData.autoPuchi == 0 && 9 <= tracePuchiSize)
						{
							// ９つ集まったらタワーへ移行します
							GlobalData.setState(STATE_GAME_TOWER_SP);
							GlobalData.gf.setState(GomuFactor.STATE_TOWER_WAIT);
						}
						else
						{
							GlobalData.setState(STATE_GAME_MAIN);
						}
					}
				}
				processObject(k, ks);
			}
			else if (GlobalData.state == STATE_GAME_FAIL)
			{
				if (GlobalData.gf.getState() == GomuFactor.STATE_STOP)
				{
					// The peek budget is refilled only when it has run out, using the second level
					// percentage.
					if (GlobalData.faceCounter == 0)
					{
						GlobalData.faceCounter += (GlobalData.clearJudg * GlobalData.countryLevelParam[GlobalData.countryLevel - 1][1] / 100);
					}

					// A miss drops the carried count, the tie count and the combo.
					tracePuchiSize = 0;
					traceMaxSize = 0;

					// コンボ計算の初期化を行います
					GlobalData.combTime = 0;
					GlobalData.combCounter = 1;
					GlobalData.faildCounter++;

					if (GlobalData.countryId == 0)
					{
						if (GlobalData.naviFlag[6] == 0)
						{
							GlobalData.mwf.setState(MessageWindowFactor.STATE_MESSAGE_FALSE);
						}
						else if (GlobalData.naviFlag[3] != 0)
						{
							if (GlobalData.naviFlag[9] == 0)
							{
								GlobalData.mwf.setState(MessageWindowFactor.STATE_MESSAGE_SUPER_HINT_1);
							}
							else
							{
								if (GlobalData.naviFlag[10] == 0)
								{
									GlobalData.mwf.setState(MessageWindowFactor.STATE_MESSAGE_SUPER_HINT_2);
								}
							}
						}
					}

					// かーそる周辺の答えのあるパックを一つ選んで顔を出させます
					int size = 0;
					int size2 = Math.abs(GlobalData.random(5));
					for (int i = 1; -1 <= i; i--)
					{
						// 範囲外はスキップ
						if (GlobalData.cursorX + i < 0 || GlobalData.puzzleSizeX <= GlobalData.cursorX + i)
						{
							continue;
						}

						for (int j = 1; -1 <= j; j--)
						{
							// 範囲外はスキップ
							if (GlobalData.cursorY + j < 0 || GlobalData.puzzleSizeX <= GlobalData.cursorY + j)
							{
								continue;
							}

							if (GlobalData.mp[GlobalData.cursorX + i][GlobalData.cursorY + j].puchiFlag == 0)
							{
								if (GlobalData.nowQuizData[GlobalData.cursorY + j][GlobalData.cursorX + i] != 0)
								{
									size++;
									if (size == size2)
									{
										// 答えが存在する（マルパック）の処理をします
										GlobalData.mp[GlobalData.cursorX + i][GlobalData.cursorY + j].setPuchiSeeFace(1, 0, 1);
										break;
									}
								}
							}
						}
						if (size == size2)
						{
							break;
						}
					}

					// Only finite lives drop; 100 stays. A life of 1 drops to 0 and ends the game;
					// otherwise play returns to MAIN.
					if (GlobalData.life < 100)
					{
						GlobalData.life--;
					}
					if (GlobalData.life <= 0)
					{
						GlobalData.life = 0;
						GlobalData.setState(STATE_GAMEOVER);
					}
					else
					{
						GlobalData.setState(STATE_GAME_MAIN);
					}
				}

				processObject(k, ks);
			}
			else if (GlobalData.state == STATE_GAME_TOWER_SP)
			{
				// Waits for the character's spin to end in STOP.
				if (GlobalData.gf.getState() == GomuFactor.STATE_STOP)
				{
					GlobalData.setState(STATE_GAME_TOWER_SET);
				}

				processObject(k, ks);
			}
			else if (GlobalData.state == STATE_GAME_TOWER_SET)
			{
				// Waits until every live pack has reached STATE_TOWER_CREATE.
				boolean flag = false;

				for (int i = 0; i < GlobalData.pf.length; i++)
				{
					if (GlobalData.pf[i] != null)
					{
						if (GlobalData.pf[i].getState() != PuchiFactor.STATE_NON && GlobalData.pf[i].getState() != PuchiFactor.STATE_TOWER_CREATE)
						{
							flag = true;
						}
					}
				}

				if (flag == false)
				{
					GlobalData.setState(STATE_GAME_TOWER_CREATE);
				}

				processObject(k, ks);

			}
			else if (GlobalData.state == STATE_GAME_TOWER_CREATE)
			{

				// Each rising call lifts packs from slot 1 up by 5, 10, 15 and so on, so higher
				// slots rise faster and slot 0 stays at the base. towerHei allows two rising
				// calls: with eight packs rising, slot 1 ends 10 higher and slot 8 ends 80 higher.
				boolean flag = false;
				int tempZ = 0;

				for (int i = 1; i < GlobalData.pf.length; i++)
				{
					if (GlobalData.pf[i] != null)
					{
						if (GlobalData.pf[i].getState() == PuchiFactor.STATE_TOWER_CREATE)
						{
							if (TOWER_HEIGHT_ONE <= towerHei)
							{
								towerHei = 0;
								break;
							}
							tempZ += 5;
							//すべてのパックを指定量Zをプラスさせます
							GlobalData.pf[i].addZ(tempZ);
							flag = true;
						}
					}
				}

				// With no pack rising, every stacked pack waits in STATE_TOWER_WAIT and the climb
				// begins.
				if (flag == false)
				{
					for (int i = 0; i < GlobalData.pf.length; i++)
					{
						if (GlobalData.pf[i] != null)
						{
							if (GlobalData.pf[i].getState() == PuchiFactor.STATE_TOWER_CREATE)
							{
								GlobalData.pf[i].setState(PuchiFactor.STATE_TOWER_WAIT);
							}
						}
					}

					GlobalData.setState(STATE_GAME_TOWER_BREAK);
				}
				else
				{
					// タワーの高さを増やします
					towerHei += 5;
				}

				processObject(k, ks);
			}
			else if (GlobalData.state == STATE_GAME_TOWER_BREAK)
			{

				// While climbing, the highest slot still waiting and within 20 of the character's
				// height is knocked off. The character is set 10 above that pack, and at most one
				// pack falls per call.
				if (GlobalData.gf.getState() == GomuFactor.STATE_TOWER_BREAK)
				{
					// ぷち子がある程度の位置まで登っています・・・
					for (int i = GlobalData.pf.length - 1; 0 <= i; i--)
					{
						if (GlobalData.pf[i] != null)
						{
							// 上から一つだけ崩します
							if (GlobalData.pf[i].getState() == PuchiFactor.STATE_TOWER_WAIT)
							{
								if (GlobalData.gf.getZ() <= GlobalData.pf[i].getZ() + 20)
								{
									GlobalData.gf.setZ(GlobalData.pf[i].getZ() + 10);
									GlobalData.gf.setState(GomuFactor.STATE_TOWER_BREAK2);
									GlobalData.pf[i].setState(PuchiFactor.STATE_TOWER_BREAK);
									break;
								}
							}
						}
					}
				}
				else if (GlobalData.gf.getState() == GomuFactor.STATE_STOP)
				{
					GlobalData.gf.setState(GomuFactor.STATE_STOP);

					// 役の判定をします
					int yakuSay = -1;

					// One dominant colour with at least three packs picks kind 0, 1 or 2 by
					// colour. Five packs of colour 1 give yakuSay 9 and kind 1.
					if (traceMaxSize == 1)
					{
						//ソートずみなのでそのまま突っ切ります

						if (3 <= traceMax)
						{
							if (traceMaxColor[0] == 0)
							{
								yakuSay = traceMax - 3;
								GlobalData.yakuKind = 0;
							}
							else if (traceMaxColor[0] == 1)
							{
								yakuSay = traceMax + 4;
								GlobalData.yakuKind = 1;
							}
							else if (traceMaxColor[0] == 2)
							{
								yakuSay = traceMax + 11;
								GlobalData.yakuKind = 2;
							}

						}

					}
					else if (traceMaxSize == 2)
					{
						if (traceMax == 3)
						{
							yakuSay = 22;
							GlobalData.yakuKind = 4;
						}
						else if (traceMax == 4)
						{
							yakuSay = 23;
							GlobalData.yakuKind = 5;
						}
					}
					else if (traceMaxSize == 3)
					{
						if (traceMax == 1)
						{
							yakuSay = 24;
							GlobalData.yakuKind = 6;
						}
						else if (traceMax == 2)
						{
							yakuSay = 25;
							GlobalData.yakuKind = 7;
						}
						else if (traceMax == 3)
						{
							yakuSay = 26;
							GlobalData.yakuKind = 8;
						}
					}

					if (0 <= yakuSay)
					{
						// 正式に役が成立しました
						int yakuJin = 0;


						// Counts one effect in the results.
						GlobalData.result_puchi[GlobalData.RESULT_YAKU_COUNT]++;

						if (GlobalData.yakuKind == 0)
						{
							// ウェーブです
							GlobalData.gf.setState(GomuFactor.STATE_YAKU_WAVE);
							GlobalData.gf.setSay(2, 16);

							GlobalData.mwf.setStateWait(11, 5);

							// Waves pay 100 per pack: four packs add 400. size picks how many wave
							// pairs run and size_2 is passed to each wave.
							GlobalData.onePuchiScore = 100;

							int size = 0;
							int size_2 = 0;
							if (traceMax == 3)
							{
								// 三つの場合
								size = 1;
								size_2 = 3;
								GlobalData.setScoreObject(3 * GlobalData.onePuchiScore, GlobalData.gf.getX(), GlobalData.gf.getY() - GlobalData.gf.getHeight(), true);
								GlobalData.clearScore += (3 * GlobalData.onePuchiScore);
							}
							else if (traceMax == 4)
							{
								// 四つの場合
								size = 1;
								size_2 = 5;
								GlobalData.setScoreObject(4 * GlobalData.onePuchiScore, GlobalData.gf.getX(), GlobalData.gf.getY() - GlobalData.gf.getHeight(), true);
								GlobalData.clearScore += (4 * GlobalData.onePuchiScore);
							}
							else if (traceMax == 5)
							{
								// 五つの場合
								size = 1;
								size_2 = 99;
								GlobalData.setScoreObject(5 * GlobalData.onePuchiScore, GlobalData.gf.getX(), GlobalData.gf.getY() - GlobalData.gf.getHeight(), true);
								GlobalData.clearScore += (5 * GlobalData.onePuchiScore);
							}
							else if (traceMax == 6)
							{
								// 六つの場合
								size = 2;
								size_2 = 5;
								GlobalData.setScoreObject(6 * GlobalData.onePuchiScore, GlobalData.gf.getX(), GlobalData.gf.getY() - GlobalData.gf.getHeight(), true);
								GlobalData.clearScore += (6 * GlobalData.onePuchiScore);
							}
							else if (traceMax == 7)
							{
								// 七つの場合
								size = 2;
								size_2 = 8;
								GlobalData.setScoreObject(7 * GlobalData.onePuchiScore, GlobalData.gf.getX(), GlobalData.gf.getY() - GlobalData.gf.getHeight(), true);
								GlobalData.clearScore += (7 * GlobalData.onePuchiScore);
							}
							else if (traceMax == 8)
							{
								// 八つの場合
								size = 2;
								size_2 = 99;
								GlobalData.setScoreObject(8 * GlobalData.onePuchiScore, GlobalData.gf.getX(), GlobalData.gf.getY() - GlobalData.gf.getHeight(), true);
								GlobalData.clearScore += (8 * GlobalData.onePuchiScore);
							}
							else
							{
								// 九つの場合
								size = 3;
								size_2 = 99;
								GlobalData.onePuchiScore = 200;
								GlobalData.setScoreObject(2000, GlobalData.gf.getX(), GlobalData.gf.getY() - GlobalData.gf.getHeight(), true);
								GlobalData.clearScore += 2000;
								yakuJin = 1;
							}

							// One pair targets the cursor cell. size 2 targets the cursor cell and
							// the cell below it, when there is one, 2 later; size 3 adds the cell
							// above, also when present.
							int time = 6;
							if (size == 1)
							{
								GlobalData.ywf[0].setTarget(GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY], time, false, size_2);
								GlobalData.lm.add(GlobalData.ywf[0]);
								GlobalData.ywf[1].setTarget(GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY], time, true, size_2);
								GlobalData.lm.add(GlobalData.ywf[1]);
							}
							else if (size == 2)
							{
								GlobalData.ywf[2].setTarget(GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY], time + 2, false, size_2);
								GlobalData.lm.add(GlobalData.ywf[2]);
								GlobalData.ywf[3].setTarget(GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY], time + 2, true, size_2);
								GlobalData.lm.add(GlobalData.ywf[3]);
								if (GlobalData.cursorY < GlobalData.puzzleSizeY - 1)
								{
									GlobalData.ywf[4].setTarget(GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY + 1], time + 2, false, size_2);
									GlobalData.lm.add(GlobalData.ywf[4]);
									GlobalData.ywf[5].setTarget(GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY + 1], time + 2, true, size_2);
									GlobalData.lm.add(GlobalData.ywf[5]);
								}
							}
							else if (size == 3)
							{
								GlobalData.ywf[0].setTarget(GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY], time, false, size_2);
								GlobalData.lm.add(GlobalData.ywf[0]);
								GlobalData.ywf[1].setTarget(GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY], time, true, size_2);
								GlobalData.lm.add(GlobalData.ywf[1]);

								if (0 < GlobalData.cursorY)
								{
									GlobalData.ywf[2].setTarget(GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY - 1], time + 2, false, size_2);
									GlobalData.lm.add(GlobalData.ywf[2]);
									GlobalData.ywf[3].setTarget(GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY - 1], time + 2, true, size_2);
									GlobalData.lm.add(GlobalData.ywf[3]);
								}
								if (GlobalData.cursorY < GlobalData.puzzleSizeY - 1)
								{
									GlobalData.ywf[4].setTarget(GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY + 1], time + 2, false, size_2);
									GlobalData.lm.add(GlobalData.ywf[4]);
									GlobalData.ywf[5].setTarget(GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY + 1], time + 2, true, size_2);
									GlobalData.lm.add(GlobalData.ywf[5]);
								}
							}

							// ステートを変更します
							GlobalData.setState(STATE_GAME_YAKU);
						}
						else if (GlobalData.yakuKind == 1)
						{
							// ファイアーです

							GlobalData.gf.setState(GomuFactor.STATE_YAKU_FIRE);
							GlobalData.gf.setSay(1, 16);

							GlobalData.mwf.setStateWait(13, 5);

							int size = 0;
							int size_1 = 0;
							int dis = 1;
							// dis sets how many flames share a start time: one each up to 7 packs,
							// two at 8, four at 9. Score is traceMax × 100, a flat 800 at 8, and
							// 2000 at 9.
							if (traceMax <= 7)
							{
								size = traceMax - 3;
								dis = 1;

								GlobalData.onePuchiScore = 100;
								GlobalData.setScoreObject(traceMax * GlobalData.onePuchiScore, GlobalData.gf.getX(), GlobalData.gf.getY() - GlobalData.gf.getHeight(), true);
								GlobalData.clearScore += (traceMax * GlobalData.onePuchiScore);
							}
							else if (traceMax <= 8)
							{
								size = traceMax - 3;
								dis = 2;

								GlobalData.onePuchiScore = 100;
								GlobalData.setScoreObject(8 * GlobalData.onePuchiScore, GlobalData.gf.getX(), GlobalData.gf.getY() - GlobalData.gf.getHeight(), true);
								GlobalData.clearScore += (8 * GlobalData.onePuchiScore);
							}
							else
							{
								size = traceMax - 3;
								dis = 4;

								GlobalData.onePuchiScore = 200;
								GlobalData.setScoreObject(2000, GlobalData.gf.getX(), GlobalData.gf.getY() - GlobalData.gf.getHeight(), true);
								GlobalData.clearScore += 2000;
								yakuJin = 1;
							}

							size_1 = 0;
							int time = 6;

							int temp_time = -1;

							// Off-board offsets are skipped without using a flame slot. Each flame
							// starts at size_1/dis + 6, and only the first of each time group gets
							// true: with dis 2, flames 0 and 1 start at 6 and flames 2 and 3 at 7.
							for (int i = 0; i < areaFire[size].length; i++)
							{
								// もし画面外の場合
								if (GlobalData.cursorX + areaFire[size][i][0] < 0 || GlobalData.puzzleSizeX <= GlobalData.cursorX + areaFire[size][i][0])
								{
									continue;
								}
								if (GlobalData.cursorY + areaFire[size][i][1] < 0 || GlobalData.puzzleSizeY <= GlobalData.cursorY + areaFire[size][i][1])
								{
									continue;
								}

								if (temp_time != (size_1 / dis + time))
								{
									temp_time = (size_1 / dis + time);
									GlobalData.yff[size_1].setTarget(GlobalData.mp[GlobalData.cursorX + areaFire[size][i][0]][GlobalData.cursorY + areaFire[size][i][1]], temp_time, true);
								}
								else
								{
									GlobalData.yff[size_1].setTarget(GlobalData.mp[GlobalData.cursorX + areaFire[size][i][0]][GlobalData.cursorY + areaFire[size][i][1]], temp_time, false);
								}
								GlobalData.lm.add(GlobalData.yff[size_1]);
								size_1++;
							}

							// ステートを変更します
							GlobalData.setState(STATE_GAME_YAKU);


						}
						else if (GlobalData.yakuKind == 2)
						{
							// サンダーです
							GlobalData.gf.setState(GomuFactor.STATE_YAKU_THUNDER);
							GlobalData.mwf.setStateWait(12, 5);

							int size_1 = 3;
							if (traceMax < 9)
							{
								size_1 = traceMax - 2;
								GlobalData.flashCounter2 = 2;

								GlobalData.onePuchiScore = 100;
								GlobalData.setScoreObject(traceMax * GlobalData.onePuchiScore, GlobalData.gf.getX(), GlobalData.gf.getY() - GlobalData.gf.getHeight(), true);
								GlobalData.clearScore += (traceMax * GlobalData.onePuchiScore);
								GlobalData.thunderJinFlag = 0;
							}
							else
							{
								// 一気に増えちゃうんです
								size_1 = 15;
								GlobalData.flashCounter2 = 4;

								GlobalData.onePuchiScore = 200;
								GlobalData.setScoreObject(2000, GlobalData.gf.getX(), GlobalData.gf.getY() - GlobalData.gf.getHeight(), true);
								GlobalData.clearScore += 2000;
								GlobalData.thunderJinFlag = 1;
							}

							yakuJin = -1;

							// Collects, per quarter of the board, the cells still holding a pack
							// of any type other than -1, or null when a quarter has none.
							MondaiPuchiFactor[][] m = new MondaiPuchiFactor[4][];
							for (int i = 0; i < 4; i++)
							{
								m[i] = serchMondaiPuchi(areaFour[sizeType][i][0], areaFour[sizeType][i][1], areaFour[sizeType][i][2], areaFour[sizeType][i][3], false, -1);
							}

							// ４つの区画から順番にランダムで落とす先を決めます
							int size = 0;
							int time = 15;
							int r = Math.abs(GlobalData.random(4));
							for (int i = 0; i < size_1; i++)
							{
								if (m[r] != null)
								{
									int r2 = Math.abs(GlobalData.random(m[r].length));
									if (m[r][r2] != null)
									{
										GlobalData.ytf[size].setTarget(m[r][r2], (size * 2) + time);
										GlobalData.lm.add(GlobalData.ytf[size]);
										size++;
										m[r][r2] = null;
									}
									if (size_1 == size)
									{
										break;
									}
								}
								r++;
								if (r == 4)
								{
									r = 0;
								}
							}
							// Missing strikes are filled from the first remaining cells, quarter
							// by quarter. The total stays lower only when fewer packs are left
							// than strikes wanted.
							if (size_1 != size)
							{
								// 足りない分を先頭から埋めます
								for (int i = 0; i < 4; i++)
								{
									if (m[i] != null)
									{
										for (int j = 0; j < m[i].length; j++)
										{
											if (m[i][j] != null)
											{
												GlobalData.ytf[size].setTarget(m[i][j], (size * 2) + time);
												GlobalData.lm.add(GlobalData.ytf[size]);
												size++;
												if (size_1 == size)
												{
													break;
												}
											}
										}
									}
									if (size_1 == size)
									{
										break;
									}
								}

							}

							// ステートを変更します
							GlobalData.setState(STATE_GAME_YAKU);

						}
						else if (GlobalData.yakuKind == 4)
						{
							// リカバリー

							GlobalData.gf.setSay(4, -1);
							// リカバリーをつけます
							GlobalData.gf.setRecover(1);

							GlobalData.mwf.setStateWait(15, 5);

							GlobalData.setState(STATE_GAME_YAKU);
							GlobalData.setScoreObject(1000, GlobalData.gf.getX(), GlobalData.gf.getY() - GlobalData.gf.getHeight(), true);
							GlobalData.clearScore += 1000;


						}
						else if (GlobalData.yakuKind == 5)
						{
							// リカバリー（大）
							GlobalData.gf.setSay(4, -1);
							// リカバリーをつけます
							GlobalData.gf.setRecover(2);

							GlobalData.mwf.setStateWait(15, 5);

							GlobalData.setState(STATE_GAME_YAKU);
							GlobalData.setScoreObject(2000, GlobalData.gf.getX(), GlobalData.gf.getY() - GlobalData.gf.getHeight(), true);
							GlobalData.clearScore += 2000;
						}

						else if (GlobalData.yakuKind == 6)
						{
							// スーパー（５回）

							GlobalData.gf.setAnimeId(GomuFactor.ANIME_ID_SUPER_WAIT, 0);
							GlobalData.gf.setSay(3, 16);
							GlobalData.gf.setSuperFlag(true);
							GlobalData.gf.setSuperCounter(5);

							GlobalData.mwf.setStateWait(14, 5);

							GlobalData.setState(STATE_GAME_MAIN);
							GlobalData.onePuchiScore = 200;
							GlobalData.setScoreObject(500, GlobalData.gf.getX(), GlobalData.gf.getY() - GlobalData.gf.getHeight(), true);
							GlobalData.clearScore += 500;
						}
						else if (GlobalData.yakuKind == 7)
						{
							// スーパー（１０回）

							GlobalData.gf.setAnimeId(GomuFactor.ANIME_ID_SUPER_WAIT, 0);
							GlobalData.gf.setSay(3, 16);
							GlobalData.gf.setSuperFlag(true);
							GlobalData.gf.setSuperCounter(10);

							GlobalData.mwf.setStateWait(14, 5);

							GlobalData.setState(STATE_GAME_MAIN);
							GlobalData.onePuchiScore = 300;
							GlobalData.setScoreObject(1000, GlobalData.gf.getX(), GlobalData.gf.getY() - GlobalData.gf.getHeight(), true);
							GlobalData.clearScore += 1000;
						}
						else if (GlobalData.yakuKind == 8)
						{
							// スーパー（１５回）

							GlobalData.gf.setAnimeId(GomuFactor.ANIME_ID_SUPER_WAIT, 0);
							GlobalData.gf.setSay(3, 16);
							GlobalData.gf.setSuperFlag(true);
							GlobalData.gf.setSuperCounter(15);

							GlobalData.mwf.setStateWait(14, 5);

							GlobalData.setState(STATE_GAME_MAIN);
							GlobalData.onePuchiScore = 400;
							GlobalData.setScoreObject(2000, GlobalData.gf.getX(), GlobalData.gf.getY() - GlobalData.gf.getHeight(), true);
							GlobalData.clearScore += 2000;
						}
						else
						{
							GlobalData.gf.setAnimeId(GomuFactor.ANIME_ID_JOY_1, 0);
							GlobalData.setState(STATE_GAME_MAIN);
						}

						// yakuJin stays 0 for the standard jingle, 1 marks the nine-pack waves and
						// fire, and -1 (thunder) plays none here.
						if (yakuJin == 0)
						{
							GlobalData.playSe(SoundConfig.JIN_YAKU_STANDARD);
						}
						else if (yakuJin == 1)
						{
							GlobalData.playSe(SoundConfig.JIN_YAKU_SPECIAL);
						}

					}
					else
					{
						// 役が成立しなかった
						GlobalData.setSay("\u30b9\u30ab\u306a\u306e\u3067\u3059", 1, 2000);
						GlobalData.hf.setAnimeId(HinaFactor.ANIME_ID_GAMEOVER_1, 4);
						GlobalData.gf.setAnimeId(GomuFactor.ANIME_ID_NORMAL, 0);
						GlobalData.setState(STATE_GAME_MAIN);
					}

					// Resets the carried count and ties, so the HUD shows 0 and the single icon
					// for traceMaxColor[0].
					tracePuchiSize = 0;
					traceMaxSize = 0;
				}

				processObject(k, ks);
			}

			else if (GlobalData.state == STATE_GAME_YAKU)
			{

				// 役の演出が終わったかを確認します
				boolean flag = true;

				if (GlobalData.yakuKind == 0)
				{
					for (int i = 0; i < GlobalData.ywf.length; i++)
					{
						if (GlobalData.ywf[i] != null)
						{
							if (GlobalData.ywf[i].getState() != YakuWaveFactor.STATE_NON)
							{
								flag = false;
							}
						}
					}
				}
				else if (GlobalData.yakuKind == 1)
				{
					for (int i = 0; i < GlobalData.yff.length; i++)
					{
						if (GlobalData.yff[i] != null)
						{
							if (GlobalData.yff[i].getState() != YakuFireFactor.STATE_NON)
							{
								flag = false;
							}
						}
					}
				}
				else if (GlobalData.yakuKind == 2)
				{
					for (int i = 0; i < GlobalData.ytf.length; i++)
					{
						if (GlobalData.ytf[i] != null)
						{
							if (GlobalData.ytf[i].getState() != YakuThunderFactor.STATE_NON)
							{
								flag = false;
							}
						}
					}
				}
				else if (3 <= GlobalData.yakuKind && GlobalData.yakuKind <= 5)
				{

					if (GlobalData.gf.getState() == GomuFactor.STATE_RECOVER)
					{
						flag = false;
					}
					else
					{
						// ライフが満タンであれば知らせます
						if (9 <= GlobalData.life)
						{
							GlobalData.setSay("\u30e9\u30a4\u30d5\u6e80\u30bf\u30f3", 1, 2000);
						}
					}
				}


				// Both outcomes return to MAIN. Only the incomplete one also resets the
				// character's animation.
				if (flag == true)
				{
					// 台詞メッセージを消します
					GlobalData.gf.setSay(-1, 0);

					//これまであったパックが全部クリアになっているかの確認です
					if (GlobalData.clearJudg == GlobalData.clearCounter)
					{
						// コンプリートおめでとう
						GlobalData.gf.setState(GomuFactor.STATE_STOP);

						// ステートを変更します
						GlobalData.setState(STATE_GAME_MAIN);
					}
					else
					{
						GlobalData.gf.setState(GomuFactor.STATE_STOP);
						GlobalData.gf.setAnimeId(GomuFactor.ANIME_ID_NORMAL, 0);

						GlobalData.setState(STATE_GAME_MAIN);
					}
				}

				processObject(k, ks);

			}
			else if (GlobalData.state == STATE_CLEAR)
			{

				// ぷち子退場の処理をします

				if (GlobalData.gf.getState() == GomuFactor.STATE_NON)
				{
					if (k == KeyCode.KEY_FIRE)
					{
						GlobalData.setState(STATE_COLOR_OPEN);
					}

					if (25 <= GlobalData.animeCount)
					{
						GlobalData.setState(STATE_COLOR_OPEN);
					}

				}
				processObject(k, ks);
			}
			else if (GlobalData.state == STATE_COLOR_OPEN)
			{
				// パックを一つ一つ開く演出を行います
				int j = 0;
				int i = 0;

				for (i = 0; i < GlobalData.puzzleSizeY; i++)
				{
					for (j = 0; j < GlobalData.puzzleSizeX; j++)
					{
						if (GlobalData.mp[j][i].getColorId() < 0)
						{
							GlobalData.mp[j][i].setColorId(GlobalData.puzzleData_c[GlobalData.puzzleSelect][i][j]);

							// 一個開けたら次のフレームへ
							break;
						}
					}
					if (j == 0)
					{
						break;
					}
				}

				// 最後まで達していれば終了です
				if (i == GlobalData.puzzleSizeY && j == GlobalData.puzzleSizeX)
				{
					GlobalData.setState(STATE_COLOR_WAIT);
				}

				processObject(k, ks);
			}
			else if (GlobalData.state == STATE_COLOR_WAIT)
			{
				// Country mode moves to state 31. Ranking mode counts down the remaining puzzles:
				// from 3 down to 2 it loads rankingGameId[1] through INIT_2, keeping score, time
				// and life; at 0 it also moves to state 31.
				if (k == KeyCode.KEY_FIRE)
				{
					if (GlobalData.gameMode == 0)
					{
						GlobalData.setState(31);
					}
					else if (GlobalData.gameMode == 1)
					{
						// ランキングモードの終了判定です
						GlobalData.rankingNorm--;
						if (GlobalData.rankingNorm == 0)
						{
							// ランキングモードを終了します
							GlobalData.setState(31);
						}
						else
						{
							// 次の問題へ

							// 問題NOを変更します
							GlobalData.puzzleSelect = GlobalData.rankingGameId[GlobalData.rankingNorm - 1];

							// 初期化を行います
							GlobalData.setState(STATE_GAME_INIT_2);
						}
					}
				}

				processObject(k, ks);
			}

			else if (GlobalData.state == STATE_GAMEOVER)
			{
				// Falls with gravity 10 from -120, reaching 30 on the fifth call. The first two
				// landings bounce at two thirds speed (50 becomes -33); the third moves to
				// GAMEOVER_2.
				go_vy += go_ay;
				go_y += go_vy;

				if (0 <= go_y)
				{
					if (stateIndex < 2)
					{
						stateIndex++;
						go_y = 0;
						go_vy = -go_vy * 2 / 3;
					}
					else if (stateIndex == 2)
					{
						stateIndex++;
						go_y = 0;
						GlobalData.setState(STATE_GAMEOVER_2);
					}
					else
					{
						if (120 < go_y)
						{
							GlobalData.setState(STATE_GAMEOVER_2);
						}
					}
				}
				// Keys are hidden from the objects while the text falls.
				processObject(-1, 0);

			}
			else if (GlobalData.state == STATE_GAMEOVER_2)
			{
				if (k == KeyCode.KEY_FIRE)
				{
					GlobalData.setState(31);
				}

				// Only the object list runs, with keys hidden and no draw sort; the board cells in
				// lm3 are not processed.
				GlobalData.lm.mainProcess(-1, 0);
			}

			// Counts the flash down by one per call. onPaint shows white on odd values, which
			// makes the blink.
			if (0 < GlobalData.flashCounter)
			{
				GlobalData.flashCounter--;
			}

		}
		catch (Exception e)
		{
			GlobalData.error = "GameSubScreen:doProcess[ " + GlobalData.state + " ] Error = " + e;
		}
	}


	// 描画処理を行います
	public void onPaint(Graphics g)
	{

		// Any drawing exception silently drops the rest of the frame.
		try
		{
			// An odd flashCounter paints the whole screen white and nothing else.
			if (GlobalData.flashCounter % 2 != 0)
			{
				
				GmodeGraphicsUtil.setColor(g, 0xffffff);
				g.fillRect(0, 0, GlobalData.screenWidth, GlobalData.screenHeight);

				return;
			}

			// 背景パネルの描画です（国によって色が異なります）
			for (int i = 0; i < 6; i++)
			{
				// Draws six 40-pixel tiles down the left edge and along the top. panelColor picks
				// the tile, so countryId must be 0 to 10.
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[BG_DOT_IMAGE], 0, i * 40, 40 * panelColor[GlobalData.countryId], 0, 40, 40);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[BG_DOT_IMAGE], i * 40, 0, 40 * panelColor[GlobalData.countryId], 0, 40, 40);
			}


			// Size type 1 fills a 211-pixel square behind the board in the country colour.
			if (sizeType == 1)
			{
				// サイズタイプ１の場合は背景を塗りつぶします
				GmodeGraphicsUtil.setColor(g, bgColor[GlobalData.countryId]);
				g.fillRect(29, 29, 211, 211);
			}

			// Frame pieces from the counter image: top strip, left edge, bottom edge, the right
			// edge drawn 8 pixels higher, then the header panel and three corners.
			for (int i = 0; i < 6; i++)
			{
				GmodeGraphicsUtil.drawImage(g, GlobalData.image_counterFrame, 29 + 16 * (i + 1), 29, 16, 40, 16, 6);
			}

			for (int i = 0; i < 12; i++)
			{
				GmodeGraphicsUtil.drawImage(g, GlobalData.image_counterFrame, 29, 29 + 16 * (i + 1), 0, 56, 6, 16);
			}

			for (int i = 0; i < 12; i++)
			{
				GmodeGraphicsUtil.drawImage(g, GlobalData.image_counterFrame, 29 + 16 * (i + 1), 234, 16, 82, 16, 6);
			}

			for (int i = 0; i < 12; i++)
			{
				GmodeGraphicsUtil.drawImage(g, GlobalData.image_counterFrame, 234, 29 + 16 * (i + 1) - 8, 42, 56, 6, 16);
			}

			GmodeGraphicsUtil.drawImage(g, GlobalData.image_counterFrame, 136, 0, 0, 0, 104, 40);

			GmodeGraphicsUtil.drawImage(g, GlobalData.image_counterFrame, 29, 29, 0, 40, 16, 16);
			GmodeGraphicsUtil.drawImage(g, GlobalData.image_counterFrame, 29, 224, 0, 72, 16, 16);
			GmodeGraphicsUtil.drawImage(g, GlobalData.image_counterFrame, 224, 224, 32, 72, 16, 16);

			// The other size types draw only the left and top border lines at 34.
			if (sizeType != 1)
			{
				int x1 = 34;
				int y1 = 34;
				int x2 = 240;
				int y2 = 240;

				// 左と上の境界線を描きます
				GmodeGraphicsUtil.setColor(g, bgColor[GlobalData.countryId]);

				g.drawLine(x1, y1, x1, y2 - 6);
				g.drawLine(x1, y1, x2 - 6, y1);

			}

			// ライフ
			if (9 < GlobalData.life)
			{
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_1], 220, 23, 79, 15, 13, 7);
			}
			else
			{
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_1], 218, 25, 19, 17, 7, 7);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_1], 226, 20, GlobalData.life * 7, 0, 7, 12);
			}

			// クリアまでの時間
			int time2 = (GlobalData.clearTime / 1000 / 60);
			int time3 = (GlobalData.clearTime / 1000 % 60);

			GmodeGraphicsUtil.drawImage(g, GlobalData.image[COUNT_IMAGE], 177, 5, (time2 / 10) * 6, 0, 6, 10);
			GmodeGraphicsUtil.drawImage(g, GlobalData.image[COUNT_IMAGE], 184, 5, (time2 % 10) * 6, 0, 6, 10);

			GmodeGraphicsUtil.drawImage(g, GlobalData.image[COUNT_IMAGE], 190, 5, 60, 0, 6, 10);

			GmodeGraphicsUtil.drawImage(g, GlobalData.image[COUNT_IMAGE], 196, 5, (time3 / 10) * 6, 0, 6, 10);
			GmodeGraphicsUtil.drawImage(g, GlobalData.image[COUNT_IMAGE], 203, 5, (time3 % 10) * 6, 0, 6, 10);

			// スコア
			int drawScore = GlobalData.clearScore;
			// Caps the score at six digits. 12,340 draws as 0,1,2,3,4,0.
			if (999999 < drawScore)
			{
				drawScore = 999999;
			}

			GmodeGraphicsUtil.drawImage(g, GlobalData.image[COUNT_IMAGE], 172, 19, (drawScore / 100000 % 10) * 6, 0, 6, 10);
			GmodeGraphicsUtil.drawImage(g, GlobalData.image[COUNT_IMAGE], 179, 19, (drawScore / 10000 % 10) * 6, 0, 6, 10);
			GmodeGraphicsUtil.drawImage(g, GlobalData.image[COUNT_IMAGE], 186, 19, (drawScore / 1000 % 10) * 6, 0, 6, 10);
			GmodeGraphicsUtil.drawImage(g, GlobalData.image[COUNT_IMAGE], 193, 19, (drawScore / 100 % 10) * 6, 0, 6, 10);
			GmodeGraphicsUtil.drawImage(g, GlobalData.image[COUNT_IMAGE], 200, 19, (drawScore / 10 % 10) * 6, 0, 6, 10);
			GmodeGraphicsUtil.drawImage(g, GlobalData.image[COUNT_IMAGE], 207, 19, (drawScore % 10) * 6, 0, 6, 10);

			// パック・マスの描画をします
			GlobalData.lm3.paintProcess(g);

			// オブジェクトの描画をします
			GlobalData.lm.paintProcess(g);

			// トレースパック・マス表示
			GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_2], 13, 15, 19, 17, 7, 7);
			// tracePuchiSize stays at 9 or below, so one glyph at source x 7 × size is enough.
			GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_2], 20, 10, 7 * tracePuchiSize, 0, 7, 12);


			// 手持ちの種の表示を行います
			if (traceMaxSize <= 1)
			{
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE], 0, 8, 0 + traceMaxColor[0] * 15, 20, 15, 13);
			}
			else if (traceMaxSize == 2)
			{
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE], 0, 8, 0 + traceMaxColor[0] * 15, 20, 8, 13);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE], 8, 8, 8 + traceMaxColor[1] * 15, 20, 7, 13);
			}

			if (traceMaxSize == 3)
			{
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE], 0, 8, 0 + traceMaxColor[0] * 15, 20, 5, 13);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE], 5, 8, 5 + traceMaxColor[1] * 15, 20, 5, 13);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE], 10, 8, 10 + traceMaxColor[2] * 15, 20, 5, 13);
			}

			// 特殊なステートでは種描画以外のお絵描き演出を行います。
			if (GlobalData.state == STATE_GAME_READY_GO)
			{
				// GO!花火
				if (stateIndex == 14)
				{
					// Fireworks on countdown steps 14 and 15, in two frames.
					GlobalData.drawHanabi(g, 74, 120, 0);
					GlobalData.drawHanabi(g, 174, 120, 0);
				}
				else if (stateIndex == 15)
				{
					GlobalData.drawHanabi(g, 74, 120, 1);
					GlobalData.drawHanabi(g, 174, 120, 1);
				}

				if (stateIndex < 13)
				{
					// Six 28x29 glyphs, 22 pixels apart, fall in a staggered line: glyph i is at
					// 24 + 24 × stateIndex - 6i, clamped at 80. At step 3 the first three clamp
					// and glyph 3 sits at 78.
					int dy = 24 + stateIndex * 24;

					for (int i = 0; i < 6; i++)
					{
						if (80 < dy)
						{
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[SYSTEM_FONT_01], 70 + (i * (28 - 6)), 80, i * 28, 0, 28, 29);
						}
						else
						{
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[SYSTEM_FONT_01], 70 + (i * (28 - 6)), dy, i * 28, 0, 28, 29);
						}
						dy -= 6;
					}
				}
				else if (stateIndex < 19)
				{
					// ＧＯ！の描画
					int angle = 100;
					int dy = 116;

					if (stateIndex == 13)
					{
						dy = 110;
						angle = 50;
					}
					else if (stateIndex == 14)
					{
						dy = 106;
					}
					else if (stateIndex == 15)
					{
						dy = 111;
					}
					UtilDraw.drawImageScaleY(g, GlobalData.image[SYSTEM_FONT_01], 136, dy, 0, 116, 93, 40, angle);

				}

			}
			else if (GlobalData.state == STATE_CLEAR)
			{
				// Clear timeline by animeCount: the left half appears at 13 and the right at 17,
				// each with two frames of fireworks, then ten sparkle frames from 23 to 32 index
				// clearKiraPos 0 to 9.
				int index = 13;

				// クリア文字の左半分です
				if (index <= GlobalData.animeCount)
				{
					// 出現時に花火を描きます
					if (GlobalData.animeCount == index)
					{
						GlobalData.drawHanabi(g, 70, 120, 0);
					}
					else if (GlobalData.animeCount == index + 1)
					{
						GlobalData.drawHanabi(g, 70, 120, 1);
					}
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[SYSTEM_FONT_01], 37, 110, 0, 29, 99, 29);

				}
				if (index + 4 <= GlobalData.animeCount)
				{
					// クリア文字の右半分です
					if (GlobalData.animeCount == index + 4)
					{
						GlobalData.drawHanabi(g, 190, 120, 0);
					}
					else if (GlobalData.animeCount == index + 5)
					{
						GlobalData.drawHanabi(g, 190, 120, 1);
					}
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[SYSTEM_FONT_01], 136, 110, 99, 29, 98, 29);
				}

				// きらきら
				if (index + 10 <= GlobalData.animeCount && GlobalData.animeCount < index + 20)
				{
					int id = GlobalData.animeCount - index - 10;
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[SYSTEM_FONT_01], clearKiraPos[id][0], clearKiraPos[id][1] - 10, clearKiraPos[id][2], clearKiraPos[id][3], clearKiraPos[id][4], clearKiraPos[id][5]);
				}
			}
			else if (GlobalData.state == STATE_GAMEOVER || GlobalData.state == STATE_GAMEOVER_2)
			{
				// ゲームオーバー文字
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[SYSTEM_FONT_01], 40, 100 + go_y, 0, 29 * 3, 173, 29);
			}

			// The wipe is drawn last, over everything, at the current waipIndex.
			if (GlobalData.state == STATE_GAME_INIT_1)
			{
				GmodeGraphicsUtil.setColor(g, 0);
				UtilDraw.fillImageCircle(g, 0, 0, GlobalData.screenWidth, GlobalData.screenHeight, GlobalData.waipIndex);
			}

		}
		catch (Exception e)
		{
		}
	}

	// 正解を答えたパックの処理を行います
	public boolean oneMondaiClear(int _cursorX, int _cursorY)
	{
		// ○はクリアカウンタがあがります
		GlobalData.clearCounter++;

		// ヒントの数字を更新します
		flashHint(_cursorX, _cursorY);

		// 全問クリアの時は true を返します
		if (GlobalData.clearJudg == GlobalData.clearCounter)
		{
			// The last answer returns true before any line checks run.
			return true;
		}

		// flag marks an answer cell still untouched (flag 0 or 4) in the column, and flag2 a blank
		// cell still untouched. Note mp[_cursorX][j] against nowQuizData[j][_cursorX].
		boolean flag = false;
		int flag2 = 0;

		// 縦のクリアを判定します
		for (int j = 0; j < GlobalData.puzzleSizeY; j++)
		{
			if (GlobalData.nowQuizData[j][_cursorX] != 0)
			{
				if (GlobalData.mp[_cursorX][j].puchiFlag == 0 || GlobalData.mp[_cursorX][j].puchiFlag == 4)
				{
					flag = true;
					break;
				}
			}
			else
			{
				// 選択されてはいけないパック・マスの存在の確認をします
				if (GlobalData.mp[_cursorX][j].puchiFlag == 0 || GlobalData.mp[_cursorX][j].puchiFlag == 4)
				{
					flag2 = 1;
				}
			}
		}

		// When a column's answers are all taken but blank cells remain, those cells get counters
		// 1, 3, 5 and so on, and the first gets flag3 1. The row continues the same counter and
		// its first cell gets 2: two blanks in the column and three in the row give 1 and 3, then
		// 5, 7 and 9.
		int counter = 1;
		// クリア判定に入ります
		if (flag == false && flag2 == 1)
		{
			int flag3 = 1;
			for (int j = 0; j < GlobalData.puzzleSizeY; j++)
			{
				// 残ったパックにカウンターを設定します
				if (GlobalData.mp[_cursorX][j].puchiFlag == 0 || GlobalData.mp[_cursorX][j].puchiFlag == 4)
				{
					GlobalData.mp[_cursorX][j].setKariCounter(counter, flag3);
					flag3 = 0; // 先頭のパックだけフラグを渡します
					counter += 2;
				}
			}
		}

		flag = false;
		flag2 = 0;
		// 横のクリアを判定します
		for (int j = 0; j < GlobalData.puzzleSizeX; j++)
		{
			if (GlobalData.nowQuizData[_cursorY][j] != 0)
			{
				if (GlobalData.mp[j][_cursorY].puchiFlag == 0 || GlobalData.mp[j][_cursorY].puchiFlag == 4)
				{
					flag = true;
					break;
				}
			}
			else
			{
				// 選択されてはいけないパック・マスの存在の確認をします
				if (GlobalData.mp[j][_cursorY].puchiFlag == 0 || GlobalData.mp[j][_cursorY].puchiFlag == 4)
				{
					flag2 = 1;
				}
			}
		}

		// クリア判定に入ります
		if (flag == false && flag2 == 1)
		{
			int flag3 = 2;
			for (int j = 0; j < GlobalData.puzzleSizeX; j++)
			{
				if (GlobalData.mp[j][_cursorY].puchiFlag == 0 || GlobalData.mp[j][_cursorY].puchiFlag == 4)
				{
					GlobalData.mp[j][_cursorY].setKariCounter(counter, flag3);
					flag3 = 0;
					counter += 2;
				}
			}
		}
		return false;
	}

	// 正解したパックの分だけヒントの残り数を減らします
	public void flashHint(int _cursorX, int _cursorY)
	{
		// 縦のヒントを更新します
		int size = 0;
		// Finds which run holds the cursor cell by counting runs closed above it, then counts that
		// run and the column total down. Column 1 1 0 1 with the cursor on row 3 closes one run
		// and decrements hintY_c[x][1].
		int befor = 0;
		for (int j = 0; j < GlobalData.puzzleSizeY; j++)
		{
			if (_cursorY == j)
			{
				GlobalData.hb_y.hintY_c[_cursorX][size]--;
				GlobalData.hb_y.hintY_c_2[_cursorX]--;
				break;
			}

			if (GlobalData.nowQuizData[j][_cursorX] == 0)
			{
				if (befor != 0)
				{
					size++;
					befor = 0;
				}
			}
			else
			{
				befor = 1;
			}
		}

		// Same run search along the row, for the row hints.
		size = 0;
		befor = 0;
		// 横のヒントを更新します
		for (int j = 0; j < GlobalData.puzzleSizeX; j++)
		{
			if (_cursorX == j)
			{
				GlobalData.hb_x.hintX_c[_cursorY][size]--;
				GlobalData.hb_x.hintX_c_2[_cursorY]--;
				break;
			}

			if (GlobalData.nowQuizData[_cursorY][j] == 0)
			{
				if (befor != 0)
				{
					size++;
					befor = 0;
				}
			}
			else
			{
				befor = 1;
			}
		}
	}

	// 「_startCX」「_startCY」から右へ「_cW」、下へ「_cH」の範囲でパックを持つ「MondaiPuchiFactor」を検索します
	// _cFlagがｔｒｕｅ：「_color」と同じ色のものを検索
	// _cFlagがｆａｌｓｅ：「_color」と同じ色以外のものを検索
	// 見つからなければ null を返します
	public MondaiPuchiFactor[] serchMondaiPuchi(int _startCX, int _startCY, int _cW, int _cH, boolean _cFlag, int _color)
	{
		// Counts first and then fills, so the returned array holds exactly the matches, or null
		// when there are none. The ranges are not clipped to the board and must lie within mp.
		int size = 0;
		if (_cFlag == true)
		{
			// 一致する項目の数を取得します
			for (int i = _startCX; i < _startCX + _cW; i++)
			{
				for (int j = _startCY; j < _startCY + _cH; j++)
				{
					if (GlobalData.mp[i][j].getPuchiFactor() != null)
					{
						if (GlobalData.mp[i][j].getPuchiFactor().getType() == _color)
						{
							size++;
						}
					}
				}
			}
		}
		else
		{
			// 一致しない項目の数を取得します
			for (int i = _startCX; i < _startCX + _cW; i++)
			{
				for (int j = _startCY; j < _startCY + _cH; j++)
				{
					if (GlobalData.mp[i][j].getPuchiFactor() != null)
					{
						if (GlobalData.mp[i][j].getPuchiFactor().getType() != _color)
						{
							size++;
						}
					}
				}
			}
		}

		if (size == 0)
		{
			return null;
		}

		MondaiPuchiFactor[] r = new MondaiPuchiFactor[size];

		size = 0;
		if (_cFlag == true)
		{
			// 一致する項目を取得します
			for (int i = _startCX; i < _startCX + _cW; i++)
			{
				for (int j = _startCY; j < _startCY + _cH; j++)
				{
					if (GlobalData.mp[i][j].getPuchiFactor() != null)
					{
						if (GlobalData.mp[i][j].getPuchiFactor().getType() == _color)
						{
							r[size] = GlobalData.mp[i][j];
							size++;
						}
					}
				}
			}
		}
		else
		{
			// 一致しない項目を取得します
			for (int i = _startCX; i < _startCX + _cW; i++)
			{
				for (int j = _startCY; j < _startCY + _cH; j++)
				{
					if (GlobalData.mp[i][j].getPuchiFactor() != null)
					{
						if (GlobalData.mp[i][j].getPuchiFactor().getType() != _color)
						{
							r[size] = GlobalData.mp[i][j];
							size++;
						}
					}
				}
			}

		}
		return r;
	}

	// オブジェクトの処理用です
	public void processObject(int _k, int _ks)
	{
		// Board cells update first. The object list is then sorted for drawing and updated, and
		// both receive the same keys.
		GlobalData.lm3.mainProcess(_k, _ks);
		GlobalData.lm.setDrawSort();
		GlobalData.lm.mainProcess(_k, _ks);
	}

	// 待ち時間が過ぎたかを返します
	public boolean getWaitTime()
	{
		// True once nowTime reaches waitTime. With nowTime 10,000, setWaitTime(500) makes this
		// true from 10,500.
		if (waitTime <= GlobalData.nowTime)
		{
			return true;
		}
		return false;
	}

	// 待ち時間を設定します
	public void setWaitTime(int _time)
	{
		waitTime = GlobalData.nowTime + _time;
	}

	// 終了処理です（何もしません）
	public void dest()
	{
	}
	
	/**
	 * In READY_GO it counts countdown steps; in GAMEOVER it counts bounces.
	 */
	private int stateIndex = 0;
	private int go_ay = 0;
	private int go_vy = 0;
	private int go_y = 0;
	
	// テンポラリ変数
	private static final int TOWER_HEIGHT_ONE = 10;
	/**
	 * Rises 5 per tower-building call. Reaching TOWER_HEIGHT_ONE (10) ends the rise after two
	 * steps.
	 */
	private int towerHei = 0;
	/**
	 * Tile index in the background image per countryId, 11 entries.
	 */
	private int[] panelColor = {1,0,2,3,1,0,1,0,0,4,1};
	private int[] bgColor = {0xB0D3FE,0xD4BEF7,0xA6E9E4,0xFEDFA2,0xFFE100,0xFECEA2,0xABEBA3,0xFEC4FA,0x91EDEF,0xFEC0C0,0xEDC1B9};
	/**
	 * Sparkle frames for the clear text. Each row holds the target x and y (drawn 10 higher), the
	 * source x and y, and the width and height.
	 */
	private int[][] clearKiraPos = {{37,120,0,58,21,29},
			{58,120,21,58,17,29},
			{75,120,38,58,20,29},
			{95,120,58,58,18,29},
			{113,120,76,58,23,29},
			{136,120,99,58,21,29},
			{157,120,120,58,16,29},
			{173,120,136,58,17,29},
			{190,120,153,58,20,29},
			{210,120,173,58,23,29}};
	// サイズタイプ別に盤面を４区画に分けた範囲（開始X, 開始Y, 幅, 高さ）です
	private int[][][] areaFour = {{{0,0,5,5},
									{5,0,5,5},
									{0,5,5,5},
									{5,5,5,5}},
								{{0,0,7,7},
									{7,0,8,7},
									{0,7,7,8},
									{7,7,8,8}},
								{{0,0,10,10},
									{10,0,10,10},
									{0,10,10,10},
									{10,10,10,10}}};
	
	// ファイアーの範囲ごとのかーそるからの相対位置です
	private int[][][] areaFire = {
			{
				{-1,0},{1,0}
			},
			{
				{-1,0},{0,-1},{1,0},{0,1}
			},
			{
				{-1,1},{-1,0},{-1,-1},{0,-1},{1,-1},{1,0},{1,1},{0,1}
			},
			{
				{0,1},{1,0},{0,-1},{-1,0},
				{-1,1},{0,2},{1,1},{2,0},{1,-1},{0,-2},{-1,-1},{-2,0}
			},
			{
				{-1,0},{-1,1},{0,1},{1,1},{1,0},{1,-1},{0,-1},{-1,-1},
				{-2,-1},{-2,0},{-2,1},{-1,2},{0,2},{1,2},{2,1},{2,0},{2,-1},{1,-2},{0,-2},{-1,-2}
			},
			{
				{-1,0},{1,0},{-1,-1},{1,1},{0,-1},{0,1},{1,-1},{-1,1},
				{2,-1},{-2,1},{2,0},{-2,0},{2,1},{-2,-1},{2,2},{-2,-2},{1,2},{-1,-2},{0,2},{0,-2},{-1,2},{1,-2},{-2,2},{2,-2}
			},
			{
				{-1,0},{1,0},{0,-1},{0,1},{-1,-1},{1,1},{1,-1},{-1,1},
				{-1,-2},{1,2},{2,-1},{-2,1},{0,-2},{0,2},{2,0},{-2,0},{1,-2},{-1,2},{2,1},{-2,-1},{2,-2},{-2,2},{2,2},{-2,-2},
				{3,-2},{-3,2},{2,3},{-2,-3},{3,-1},{-3,1},{1,3},{-1,-3},{3,0},{-3,0},{0,3},{0,-3},
				{3,1},{-3,-1},{-1,3},{1,-3},{3,2},{-3,-2},{-2,3},{2,-3},{3,3},{-3,-3},{-3,3},{3,-3}
			}
	};
}
