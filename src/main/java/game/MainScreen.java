/*
 * Drives the application frame by frame and switches between a title subscreen and a game
 * subscreen. Each frame, doProcess clamps the frame time, maps raw key codes and state bits to
 * game key numbers and adds key repeat. When GlobalData.state changes, it destroys the old
 * subscreen and starts the new one. It then routes input to the message window or the subscreen
 * and requests a repaint. onPaint draws the subscreen, then the message window over it, inside a
 * centred 240 by 240 area. State is shared through GlobalData's static fields, and setActive
 * builds the subscreens that doProcess switches between.
 */
package game;

import com.nttdocomo.ui.Graphics;

import game.factor.MessageWindowFactor;
import game.subscreen.GameSubScreen;
import game.subscreen.SubScreen;
import game.subscreen.TitleSubScreen;
import game.util.StringUtil;

import gmode.appbase.core.GmodeGraphics;
import gmode.appbase.core.GmodeGraphicsUtil;
import gmode.appbase.screen.AbortCanvas;
import gmode.framework.GmApplication;
import gmode.framework.core.ScreenComponent;

import pridelix.petitcatalog.CatalogCanvas;

/**
 * 独自スクリーンコンポーネント実装
 * 
 * <p>
 * サブスクリーンを切り替えて画面を変える。
 * 
 */

public class MainScreen extends ScreenComponent {
	// -----------------------------------------------------------------------
	// 定数
	// -----------------------------------------------------------------------

	final public static int STATE_TITLE = 0; // タイトル画面。

	final public static int STATE_GAME = 1; // ゲーム画面

	final public static int SUBSCREEN_SIZE = 2; // サブスクリーン数

	// -----------------------------------------------------------------------
	// 変数宣言
	// -----------------------------------------------------------------------
	SubScreen ss = null;

	/**
	 * Indexed by STATE_TITLE and STATE_GAME. It is filled once in setActive and reused on every
	 * switch, so each subscreen keeps the same object across title and game changes.
	 */
	SubScreen[] sub = new SubScreen[SUBSCREEN_SIZE];

	/**
	 * Holds the last soft key label ids sent to the screen. onPaint calls setSoftKeyLabelL/R only
	 * when GlobalData's ids differ from these.
	 */
	private int n_softKeyLabelIdR = 0;

	private int n_softKeyLabelIdL = 0;

	/**
	 * Stays 0 until the first paint, which clears the canvas and sets origin and clip; it is 1
	 * afterwards.
	 */
	int paintFlag = 0;

	/**
	 * Time in ms before which a held key is not repeated.
	 */
	private long keyRepeat = 0;

	// =======================================================================
	// コンストラクタ
	// =======================================================================
	/**
	 * コンストラクタ.
	 * 
	 * @param ga
	 *            GmApplicationインスタンス
	 */
	public MainScreen(GmApplication ga) {
		super(ga);
	}

	// =======================================================================
	// メソッド
	// =======================================================================
	/**
	 * アクティブ化処理.
	 * 
	 * <p>
	 * アクティブ化処理を実装します.
	 */
	public void setActive() {
		// メイン画面を設定
		application.setCurrent(this);
		GlobalData.init(this);
		GlobalData.smallFont = GmodeGraphicsUtil.getFont((byte) 1);
		GlobalData.bigFont = GmodeGraphicsUtil.getFont((byte) 3);
		
		// Width and height both take the small font's height, so text layout uses a square cell.
		GlobalData.fontWidth = GlobalData.smallFont.getHeight();
		GlobalData.fontHeight = GlobalData.smallFont.getHeight();
		// サブスクリーンを構築
		if (ss == null) {
			// Runs only while ss is still null, so a later setActive keeps the existing subscreens
			// and game state.
			sub[STATE_TITLE] = new TitleSubScreen();
			sub[STATE_GAME] = new GameSubScreen();

			GlobalData.titleSub = (TitleSubScreen) sub[STATE_TITLE];
			GlobalData.gameSub = (GameSubScreen) sub[STATE_GAME];
			
			ss = sub[STATE_TITLE];
			// -1 differs from stateNext 0, which makes the first doProcess run the switch code and
			// call Const on the title subscreen.
			GlobalData.state = -1;
			GlobalData.stateNext = 0;
		}

		// -1 matches no label id, so the next onPaint resends both soft key labels.
		n_softKeyLabelIdL = -1;
		n_softKeyLabelIdR = -1;

	}

	/**
	 * 処理制御メソッド.
	 * 
	 * 処理制御メソッドを実装します.<br>
	 * <br>
	 * 
	 */
	public void doProcess() {
		// Set by PuchiPuzzle.onResume and cleared here, so the BGM replays once per resume.
		if (GlobalData.resumeFlag != 0) {
			GlobalData.resumeFlag = 0;
			GlobalData.replayBgm();
		}
		// 処理時間計測
		// 1秒以上の時間間隔が発生した場合は、100ミリ秒に変更してすることで高負荷を回避
		GlobalData.beforTime = GlobalData.nowTime;
		GlobalData.nowTime = System.currentTimeMillis();
		// 時間取られすぎ
		if (1000 < GlobalData.nowTime - GlobalData.beforTime) {
			// Caps the frame step at 100 ms after a stall; for example, a gap of 3000 ms leaves
			// nowTime - beforTime at 100.
			GlobalData.beforTime = GlobalData.nowTime - 100;
		}

		// キー入力取得
		int k = getKeyManager().getKeyCode();
		int ks = getKeyManager().getKeyState();

		// キーコードをゲーム内のキー番号へ変換
		if (k == 5) {
			k = 20;
		} else if (k == 2) {
			k = 17;
		} else if (k == 4) {
			k = 16;
		} else if (k == 6) {
			k = 18;
		} else if (k == 8) {
			k = 19;
		}

		// キー状態をゲーム内のマスクへ変換
		if ((ks & 0x20) != 0) {
			// Each raw bit also sets bit n for game key n: 0x10000 is key 16, 0x20000 key 17,
			// 0x40000 key 18, 0x80000 key 19 and 0x100000 key 20. getConvertKeyStateToEvent tests
			// these bits.
			ks |= 0x100000;
		}
		if ((ks & 0x4) != 0) {
			ks |= 0x20000;
		}
		if ((ks & 0x10) != 0) {
			ks |= 0x10000;
		}
		if ((ks & 0x40) != 0) {
			ks |= 0x40000;
		}
		if ((ks & 0x100) != 0) {
			ks |= 0x80000;
		}

		// 押しっぱなしによるキーリピート
		if (k == -1) {
			if (keyRepeat < GlobalData.nowTime) {
				if ((ks & 0x20000) != 0) {
					k = 17;
				} else if ((ks & 0x80000) != 0) {
					k = 19;
				} else if ((ks & 0x10000) != 0) {
					k = 16;
				} else if ((ks & 0x40000) != 0) {
					k = 18;
				}
			}
		} else {
			// A fresh key or an empty key state pushes the repeat time 500 ms ahead. A repeat does
			// not, so after the first 500 ms a held key fires every frame.
			keyRepeat = GlobalData.nowTime + 500;
		}

		if (ks == 0) {
			keyRepeat = GlobalData.nowTime + 500;
		}

		// ================バグ発生チェック====================
		if (GlobalData.error != null) {

			// A pending error hands the screen to an AbortCanvas showing its text and ends the
			// frame. The error is not cleared here.
			AbortCanvas ac = new AbortCanvas(
					application, StringUtil.arrayString(
							GlobalData.error, '\n', 36), this, "戻る");
			ac.setActive();
			return;
		}

		if (GlobalData.state != GlobalData.stateNext) {

			if (ss != null) {
				ss.dest();
			}

			GlobalData.stateBefor = GlobalData.state;
			GlobalData.state = GlobalData.stateNext;

			// Bits 16 to 23 of state pick the subscreen, and the lower bits are left to it; for
			// example, 0x10003 selects STATE_GAME.
			switch (GlobalData.state >> 16 & 0xff) {
			case STATE_TITLE:

				ss = sub[STATE_TITLE];
				break;
			case STATE_GAME:

				ss = sub[STATE_GAME];
				break;
			}

			// Const runs after dest on the old subscreen and after state is updated, so the new
			// subscreen sees stateBefor and state already set.
			ss.Const();
		}
		// While the message window is open, it takes the keys and the subscreen's doProcess is
		// skipped.
		GlobalData.mwf.waitProcess();
		if (GlobalData.mwf.getState() != MessageWindowFactor.STATE_NON) {
			GlobalData.mwf.mainProcess(k, ks);
		} else {
			// サブスクリーンの処理
			if (ss != null) {
				ss.doProcess(k, ks);
			}
		}

		// Masked to 16 bits, so after 65535 the counter wraps to 0.
		GlobalData.animeCount = (GlobalData.animeCount + 1) & 0xffff;

		// 画面更新
		updateScreen();

		return;
	}

	/**
	 * 画面再描画.
	 * 
	 *
	 * @param g
	 *            Graphicsインスタンス
	 */
	protected void onPaint(Graphics g) {
		g.setFont(GlobalData.smallFont);

		if (paintFlag == 0) {
			GmodeGraphics.setColor(g, 0, 0, 0);
			g.fillRect(0, 0, getWidth(), getHeight());
			// Centres the play area; for example, on a 240 by 320 canvas the origin is (0, 40).
			g.setOrigin(getWidth() / 2 - 120, getHeight() / 2 - 120);
			g.clipRect(0, 0, 240, 240);

			paintFlag = 1;
		}
		GmodeGraphics.setColor(g, GlobalData.BACK_COLOR[0], GlobalData.BACK_COLOR[1], GlobalData.BACK_COLOR[2]);
		g.fillRect(0, 0, 240, 240);

		// サブスクリーンの描画処理
		if (ss != null) {
			ss.onPaint(g);
		}

		if (GlobalData.mwf.getState() != MessageWindowFactor.STATE_NON) {
			GlobalData.mwf.paintProcess(g);
		}

		if (n_softKeyLabelIdL != GlobalData.softKeyLabelL) {
			n_softKeyLabelIdL = GlobalData.softKeyLabelL;
			setSoftKeyLabelL(GlobalData.str[GlobalData.softKeyLabel[n_softKeyLabelIdL]]);
		}
		if (n_softKeyLabelIdR != GlobalData.softKeyLabelR) {
			n_softKeyLabelIdR = GlobalData.softKeyLabelR;
			setSoftKeyLabelR(GlobalData.str[GlobalData.softKeyLabel[n_softKeyLabelIdR]]);
		}

	}

	/**
	 * Returns true when bit maskEvent of keyState is set; for example, maskEvent 17 tests 0x20000
	 * in the mask built by doProcess.
	 */
	public static boolean getConvertKeyStateToEvent(int maskEvent, int keyState) {
		if (((keyState >> maskEvent) & 1) != 0) {
			return true;
		}
		return false;
	}

	public void toWeb() {
		// Reads the same parameters as PuchiPuzzle.onStart. The verify flag is true only for
		// CONNECT_ON, and a page max that is not a decimal integer makes Integer.parseInt throw
		// before the catalog opens.
		String url = GlobalData.main.getOwnerApplication().getAppParam(
				PuchiPuzzle.APPPARAM_IDX_URL);

		CatalogCanvas catalog = new CatalogCanvas(
				GlobalData.main.getOwnerApplication(),
				GlobalData.main,
				GlobalData.main.getOwnerApplication().getAppParam(
						PuchiPuzzle.APPPARAM_IDX_VERIFY).equals("CONNECT_ON"),
				url,
				GlobalData.main.getOwnerApplication().getAppParam(
						PuchiPuzzle.APPPARAM_IDX_CARCD),
				GlobalData.main.getOwnerApplication().getAppParam(
						PuchiPuzzle.APPPARAM_IDX_SERIES),
				GlobalData.main.getOwnerApplication().getAppParam(
						PuchiPuzzle.APPPARAM_IDX_LANG),
				GlobalData.main.getOwnerApplication().getAppParam(
						PuchiPuzzle.APPPARAM_IDX_MOJI),
				GlobalData.main.getOwnerApplication().getAppParam(
						PuchiPuzzle.APPPARAM_IDX_IMAGE_FORMAT),
				GlobalData.main.getOwnerApplication().getAppParam(
						PuchiPuzzle.APPPARAM_IDX_SOUND_FORMAT),
				Integer
						.parseInt(GlobalData.main.getOwnerApplication()
								.getAppParam(
										PuchiPuzzle.APPPARAM_IDX_CATALOG_PAGEMAX)));
		catalog.setActive();
	}

}
