/*
 * Runs a catalog screen: it reads a frame and a list of pages from a tagged binary stream, shows
 * the pages as a row of icons that slides under a selection cursor, and draws the selected page's
 * message and image inside a fixed 240x240 area. Each frame the caller invokes execute, which
 * turns the queued keys into cursor movement, soft-key labels and a result code, and then paint,
 * which draws from the same index and position fields. Navigation history is kept in a stack of
 * page IDs plus returnPageID and returnLaunchType, which the caller reads through the getters
 * after a non-zero result. The right-key path reads pageList.size() directly, so pages must be
 * loaded before execute runs; dispose releases the frame and every page.
 */
package pridelix.petitcatalog;

import com.nttdocomo.ui.Graphics;

import gmode.appbase.core.GmodeGraphics;
import gmode.framework.core.KeyManager;
import gmode.framework.core.ScreenComponent;
import gmode.framework.io.StreamFactory;

import pridelix.petitcatalog.constants.Anchor;
import pridelix.petitcatalog.constants.ContentTag;
import pridelix.petitcatalog.constants.LaunchType;
import pridelix.petitcatalog.constants.MessageCommand;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * プチカタログ実装クラス。
 */
public final class CatalogPlayer {
	/** プチカタログフレームリソースのパス */
	protected static final String FRAME_RESOURCE_PATH = "resource:///catalogframe.bin";
	
	/** 処理結果コード - 実行中 */
	protected static final int PROC_RC_EXECUTE = 0x00000000;
	/** 処理結果コード - Webサイトへ行く */
	protected static final int PROC_RC_CALL_WEBTO = 0x00000010;
	/** 処理結果コード - リクエストプチカタログ */
	protected static final int PROC_RC_REQUEST_CATALOG = 0x00000011;
	/** 処理結果コード - リターンリクエストプチカタログ */
	protected static final int PROC_RC_RETURN_REQUEST_CATALOG = 0x00000012;
	/** 処理結果コード - アプリケーション終了 */
	protected static final int PROC_RC_ABORT_APPLICATION = 0x80000000;
	/** 処理結果コード - プチカタログ終了 */
	protected static final int PROC_RC_ABORT_CATALOG = 0x80000001;
	
	/** 画面の幅 */
	public static final int SCREEN_WIDTH = 240;
	/** 画面の高さ */
	public static final int SCREEN_HEIGHT = 240;
	/** 上部フレームの縦位置 */
	protected static final int UPPER_FRAME_Y = 0;
	/** 上部フレームの高さ */
	protected static final int UPPER_FRAME_HEIGHT = 32;
	/** アイコンフレームの縦位置 */
	protected static final int ICON_FRAME_Y = UPPER_FRAME_Y + 152;
	/** アイコンフレームの高さ */
	protected static final int ICON_FRAME_HEIGHT = 72;
	/** 下部フレームの縦位置 */
	protected static final int LOWER_FRAME_Y = ICON_FRAME_Y + ICON_FRAME_HEIGHT;
	/** 下部フレームの高さ */
	protected static final int LOWER_FRAME_HEIGHT = 16;
	/** アイコンの横位置のオフセット値 */
	protected static final int ICON_OFFSET_X = 16;
	/** アイコンの大きさ */
	protected static final int ICON_SIZE = 48;
	/** アイコンの背景色 */
	protected static final int ICON_COLOR = 0x00c0c0c0;
	/** 同時に描画されるアイコン数最大数 */
	protected static final int MAX_ICONS = 4;
	/** 選択カーソルの大きさ */
	protected static final int CURSOR_SIZE = ICON_SIZE + 2;
	/** 選択カーソルの描画色 */
	protected static final int CURSOR_COLOR = 0x00ff1bc7;
	
	/** ばね減衰処理のばね変数 */
	private static final int SPRING_RATIO = 3;
	/** ばね減衰処理の固定値 */
	private static final int SPRING_FIX = 16;
	
	/** ソフトキー（左）の添え字 */
	private static final int SOFTKEY_INDEX_LEFT = 0;
	/** ソフトキー（右）の添え字 */
	private static final int SOFTKEY_INDEX_RIGHT = 1;
	/** ソフトキーの数 */
	private static final int SOFTKEY_ENTRIES = 2;
	
	/** ソフトキーの文字列：ゲームへ */
	private static final String SOFTKEY_LABEL_TO_APPLI = "\uff79\uff9e\uff70\uff91\u3078";
	/** ソフトキーの文字列：次へ */
	private static final String SOFTKEY_LABEL_NEXT_PAGE = "次へ";
	
	/** ソフトキーの文字列 */
	private final String[] softKey = new String[SOFTKEY_ENTRIES];
	/** スクリーンのX座標オフセット */
	private final int SCREEN_OFFSET_X;
	/** スクリーンのY座標オフセット */
	private final int SCREEN_OFFSET_Y;
	/** 画面の実際の幅 */
	private final int REAL_WIDTH;
	/** 画面の実際の高さ */
	private final int REAL_HEIGHT;
	/** フレームのインスタンス */
	private CatalogFrame frame;
	/** ページリスト */
	private Vector pageList;
	/** ページIDのスタック */
	private Vector pageStack = new Vector();
	/** HEADに記述されている最終更新日 */
	private long lastModified = -1;
	/** プチカタログから呼び出されたページID */
	private int returnPageID = 0;
	/** プチカタログから呼び出されたときのページ呼び出し方式 */
	private int returnLaunchType = LaunchType.TOP_PAGE;
	/** 現在表示されているページのインデックス */
	private int currentPageIndex;
	/** 表示されているアイコンのインデックス */
	private int currentIconIndex;
	/** 表示されているアイコンのX座標 */
	private int currentIconX;
	/** 現在表示されている選択カーソルのインデックス */
	private int currentCursorIndex;
	/** 選択カーソルのX座標 */
	private int currentCursorX;
	
	/** 移動スプライト表示 - 左 */
	private static final int ARROW_DISP_LEFT = (1 << 0);
	/** 移動スプライト表示 - 右 */
	private static final int ARROW_DISP_RIGHT = (1 << 1);
	/** 移動スプライトの表示フラグ */
	private int arrowDisplay;
	
	/**
	 * 開発用トレースコード
	 */
	protected static void Trace(String message) {
	}
	
	/**
	 * CENTER becomes the native value 12 and every other anchor becomes 0, so only centred and
	 * default placement survive the conversion.
	 */
	protected static int convertNativeAnchor(int anchor) {
		if (anchor == Anchor.CENTER) {
			anchor = 12;
		} else {
			anchor = 0;
		}
		return anchor;
	}
	
	/**
	 * 配列データを読み込む
	 * @param in 入力ストリーム
	 * @param array 読み出し先配列
	 * @throws IOException 入出力関係のエラー
	 */
	protected static void readArray(DataInputStream in, byte[] array)
			throws IOException {
		// A null array reads nothing; a zero-length array reads nothing and stops at once, because
		// the offset already equals the length.
		if (array == null) {
			return;
		}
		int offset = 0;
		int length = 0;
		// read may return fewer bytes than asked, so the loop keeps reading into the remaining
		// space until the array is full; if the stream ends first the method returns quietly and
		// the unfilled tail is left unchanged.
		while ((length = in.read(array, offset, (array.length - offset))) != -1)
		{
			offset += length;
			if (offset == array.length) {
				break;
			}
		}
	}
	
	/**
	 * 簡易ばね計算
	 * @param target 目標のポジション値
	 * @param value 減衰させるウェイトのポジション値
	 * @param spring 減衰単位
	 * @param ratio 減衰の割合
	 * @return 減衰させるウェイトのポジション値
	 */
	private static int simpleSpring(int target, int value, int spring, int ratio)
	{
		// The sign of spring is forced to match the direction of travel, so the step always moves
		// toward target. If target equals value the positive spring is kept, and the clamp below
		// snaps the result back onto target.
		int sub = spring;
		int t = target - value;
		if (t < 0) {
			if (sub > 0) {
				sub = -(sub);
			}
		} else if (t > 0) {
			if (sub < 0) {
				sub = -(sub);
			}
		}
		// The spring is added before dividing, so each step overshoots slightly and the clamp ends
		// the motion in a finite number of frames rather than approaching forever. With target
		// 65536, value 0, spring 2048 and ratio 3: m = 67584/3 = 22528; later, from 65194, m =
		// 796, v = 65990, which is clamped to 65536.
		int m = (target + sub - value) / ratio;
		int v = value + m;
		// Whichever way the value moves, a step that reaches or passes target is clamped to
		// target, so the value never oscillates past it.
		if (m < 0) {
			if (v <= target) {
				v = target;
			}
		} else {
			if (target <= v) {
				v = target;
			}
		}
		return v;
	}
	
	/**
	 * プチカタログ実装クラスのインスタンスを構築します。
	 * @param screenOffsetX スクリーンのX座標オフセット
	 * @param screenOffsetY スクリーンのY座標オフセット
	 * @param realWidth 画面の実際の幅
	 * @param realHeight 画面の実際の高さ
	 */
	public CatalogPlayer(int screenOffsetX, int screenOffsetY, int realWidth,
			int realHeight) {
		// These place the fixed 240x240 logical screen inside the real display; paint offsets all
		// drawing by them and blacks out the margins.
		SCREEN_OFFSET_X = screenOffsetX;
		SCREEN_OFFSET_Y = screenOffsetY;
		REAL_WIDTH = realWidth;
		REAL_HEIGHT = realHeight;
	}
	
	/**
	 *  プチカタログのページが存在するかを調べます。
	 *  @return ページが存在する場合は<code>true</code>、
	 *   存在しない場合は<code>false</code>
	 */
	public boolean hasPage() {
		// False both before any PAGE content has been loaded and after dispose has set the list to
		// null.
		if (pageList != null && pageList.size() > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * 次起動ページの呼び出し方式を取得します。
	 * @return 次起動ページの呼び出し方式
	 */
	protected int getRequestLaunchType() {
		// An empty list or an index out of range gives NONE rather than an exception, because
		// getPage returns null.
		CatalogPage page = getPage(currentPageIndex);
		if (page == null) {
			return LaunchType.NONE;
		} else {
			return page.getRequestLaunchType();
		}
	}
	
	/**
	 * 次起動ページのIDを取得します。
	 * @return 次起動ページのID
	 */
	protected int getRequestPageID() {
		CatalogPage page = getPage(currentPageIndex);
		if (page == null) {
			return 0;
		} else {
			return page.getPageID();
		}
	}
	
	/**
	 * プチカタログから呼び出されたときのページ呼び出し方式を取得します。
	 * @return プチカタログから呼び出されたときの呼び出し方式
	 */
	protected int getReturnLaunchType() {
		return returnLaunchType;
	}
	
	/**
	 * プチカタログから呼び出されたページIDを取得します。
	 * @return プチカタログから呼び出されたページID
	 */
	protected int getReturnPageID() {
		return returnPageID;
	}
	
	/**
	 * 転送先のURLを取得します。
	 * @return 転送先のURL
	 */
	protected String getWebUrl() {
		if (pageList == null) {
			return null;
		} else {
			// The URL comes from the page at the current index, so it follows the selection made
			// in execute.
			return getPage(currentPageIndex).getWebUrl();
		}
	}
	
	/**
	 *  CatalogにあるPageのHEAD情報にある最終更新日を返します。
	 *  無い場合は-1を返します。
	 *  @return Catalogの最終更新日
	 */
	protected long getLastModified() {
		return lastModified;
	}
	
	/**
	 * フレームリソースをロードする。
	 * @throws IOException 入出力関係のエラー
	 */
	public void loadFrame() throws IOException {
		// The frame resource uses the same tagged format as catalog data, so load handles it; if
		// it holds no PAGE tags, any loaded page list is kept.
		DataInputStream in = new DataInputStream(StreamFactory.createConnector(
				FRAME_RESOURCE_PATH).openInputStream());
		load(in);
		in.close();
		in = null;
	}
	
	/**
	 * ストリームからプチカタログの情報を読み込む。
	 * @param in 入力ストリーム
	 * @throws IOException 入出力関係のエラー
	 */
	public void load(DataInputStream in) throws IOException {
		// The local reference marks whether this call has already seen a PAGE. The first PAGE
		// disposes the pages of any earlier load and starts a new list, so pages from one stream
		// replace the old ones and later pages in the same stream are appended.
		Vector pageList = null;
		int contentCount = in.readInt();
		for (int i = 0; i < contentCount; i++) {
			int contentTag = in.readInt();
			switch (contentTag) {
			case ContentTag.COMMON_HEAD: // HEAD
				parseHead(in);
				break;
			case ContentTag.COMMON_FRAME: // FRAME
				// An existing frame object is reused, and each FRAME tag is loaded into it again.
				if (frame == null) {
					frame = new CatalogFrame();
				}
				frame.load(in);
				break;
			case ContentTag.COMMON_PAGE: // PAGE
				if (pageList == null) {
					removePageList();
					pageList = new Vector();
					this.pageList = pageList;
				}
				CatalogPage page = new CatalogPage();
				page.load(in);
				pageList.addElement(page);
				break;
			}
		}
	}
	
	/**
	 * プチカタログを実行する状態に初期化する。
	 */
	protected void initialize() {
		// Resets only the selection and the animation positions; the page list, the page ID stack
		// and the return fields are kept.
		currentPageIndex = 0;
		currentIconIndex = 0;
		currentIconX = 0;
		currentCursorIndex = 0;
		currentCursorX = 0;
	}
	
	/**
	 * プチカタログの処理を実行する。
	 * @param component スクリーンコンポーネント
	 * @param keyManager キー管理クラス
	 * @return プチカタログ終了処理コード（終了処理以外は PROC_RC_EXECUTE を返す）
	 */
	protected int execute(ScreenComponent component, KeyManager keyManager) {
		// -1 from getKeyCode marks an empty key queue.
		int keyCode = -1;
		int keyState = 0;
		// Drains every queued key and sets each key's bit in keyState. Java uses only the low 5
		// bits of the shift count.
		do {
			keyCode = keyManager.getKeyCode();
			if (keyCode == -1) {
				break;
			}
			keyState |= 1 << keyCode;
		} while (keyCode != -1);
		// キー入力を実行
		int result = execute(keyState);
		// ソフトキーの表示を設定
		component.setSoftKeyLabel(softKey[SOFTKEY_INDEX_LEFT],
				softKey[SOFTKEY_INDEX_RIGHT]);
		// The labels were set above from softKey after execute(keyState) rebuilt them, so after an
		// action the caller receives the cleared (null) labels.
		return result;
	}
	
	/**
	 * プチカタログの画像を描画する。
	 * @param gmodeGraphics GMODE グラフィックス
	 * @param graphics NTT DoCoMo グラフィックス
	 */
	protected void paint(GmodeGraphics gmodeGraphics, Graphics graphics) {
		// 画面をクリア
		GmodeGraphics.setColor(graphics, 0);
		// Clears the whole real display, margins included, before anything is drawn.
		gmodeGraphics.fillRect(graphics, 0, 0, REAL_WIDTH, REAL_HEIGHT);
		// フレームの描画
		if (frame != null) {
			frame.drawImage(gmodeGraphics, graphics, SCREEN_OFFSET_X,
					SCREEN_OFFSET_Y, SCREEN_WIDTH, SCREEN_HEIGHT);
		}
		// 選択メニューの描画
		if (pageList != null) {
			for (int index = 0; index < pageList.size(); index++) {
				// アイコンのXY座標を計算する
				int x = SCREEN_OFFSET_X + ICON_OFFSET_X;
				// currentIconX is a 16.16 fixed-point pixel offset, so >>16 gives whole pixels.
				// Settled at offset 0, icon 2 is drawn at 16 + 100 + 1 = 117 past SCREEN_OFFSET_X,
				// 50 px per slot.
				x += ((ICON_SIZE + 2) * index) + (currentIconX >> 16) + 1;
				int y = SCREEN_OFFSET_Y + ICON_FRAME_Y;
				// y = 152 + 12 = 164, which centres the 48 px icon in the 72 px band. The test
				// below keeps icons whose left edge is between -75 and 265 relative to the screen;
				// any part that spills over is covered by the margin fill at the end.
				y += ((ICON_FRAME_HEIGHT - ICON_SIZE) / 2);
				// 表示される可能性のあるアイコンのみ描画対象とする
				if (x >= SCREEN_OFFSET_X + (-CURSOR_SIZE - CURSOR_SIZE / 2) &&
						SCREEN_OFFSET_X + (SCREEN_WIDTH + CURSOR_SIZE / 2) >= x) {
					// アイコンの描画
					CatalogPage page = getPage(index);
					if (page != null) {
						page.drawIcon(gmodeGraphics, graphics, x, y);
					}
				}
			}
		}
		// メッセージ・コンテント描画
		CatalogPage currentPage = getPage(currentPageIndex);
		if (currentPage != null) {
			if (frame != null) {
				// Without a frame, the message is drawn in whatever colour was last set.
				GmodeGraphics.setColor(graphics, frame.getForegroundColor());
			}
			// メッセージを描画
			currentPage.drawMessage(gmodeGraphics, graphics, SCREEN_OFFSET_X,
					SCREEN_OFFSET_Y);
			// コンテントを描画
			currentPage.drawImage(gmodeGraphics, graphics, SCREEN_OFFSET_X,
					SCREEN_OFFSET_Y);
		}
		// 選択カーソルの描画
		if (pageList != null && pageList.size() > 0) {
			// currentCursorX is the cursor index in 16.16 fixed point. Settled at index 2 it is
			// 131072; 50*131072 >> 16 = 100, so the cursor is drawn at 116, framing icon 2.
			int x = SCREEN_OFFSET_X + ICON_OFFSET_X +
					((CURSOR_SIZE * currentCursorX) >> 16);
			int y = SCREEN_OFFSET_Y + ICON_FRAME_Y + (ICON_FRAME_HEIGHT / 2) -
					CURSOR_SIZE / 2;
			GmodeGraphics.setColor(graphics, CURSOR_COLOR);
			// The two rectangles, one pixel apart, make a 2 px border of 50 to 52 px around the 48
			// px icon.
			gmodeGraphics.drawRect(graphics, x, y, CURSOR_SIZE - 1,
					CURSOR_SIZE - 1);
			gmodeGraphics.drawRect(graphics, x - 1, y - 1, CURSOR_SIZE + 1,
					CURSOR_SIZE + 1);
		}
		// 移動スプライト表示
		if (frame != null) {
			// arrowDisplay was set by the last execute call, so the arrows blink at the rate
			// chosen there.
			if ((arrowDisplay & ARROW_DISP_LEFT) != 0) {
				int x = SCREEN_OFFSET_X + 1;
				int y = SCREEN_OFFSET_Y + ICON_FRAME_Y + (ICON_FRAME_HEIGHT / 2);
				frame.drawArrow(gmodeGraphics, graphics, x, y, 8, true);
			}
			if ((arrowDisplay & ARROW_DISP_RIGHT) != 0) {
				int x = SCREEN_OFFSET_X + SCREEN_WIDTH - 1;
				int y = SCREEN_OFFSET_Y + ICON_FRAME_Y + (ICON_FRAME_HEIGHT / 2);
				frame.drawArrow(gmodeGraphics, graphics, x, y, 10, false);
			}
		}
		// The margins outside the logical screen are filled last, so icons that pass the edge and
		// any other overdraw are hidden.
		GmodeGraphics.setColor(graphics, 0);
		// 上部
		if (SCREEN_OFFSET_Y > 0) {
			gmodeGraphics.fillRect(graphics, 0, 0, REAL_WIDTH, SCREEN_OFFSET_Y);
		}
		// 下部
		if (REAL_HEIGHT - (SCREEN_OFFSET_Y + SCREEN_HEIGHT) > 0) {
			gmodeGraphics.fillRect(graphics, 0, SCREEN_OFFSET_Y + SCREEN_HEIGHT,
					REAL_WIDTH, REAL_HEIGHT - (SCREEN_OFFSET_Y + SCREEN_HEIGHT));
		}
		// 左
		if (SCREEN_OFFSET_X > 0) {
			gmodeGraphics.fillRect(graphics, 0, SCREEN_OFFSET_Y,
					+ SCREEN_OFFSET_X, SCREEN_HEIGHT);
		}
		// 右
		if (REAL_WIDTH - (SCREEN_OFFSET_X + SCREEN_WIDTH) > 0) {
			gmodeGraphics.fillRect(graphics, SCREEN_OFFSET_X + SCREEN_WIDTH,
					SCREEN_OFFSET_Y, REAL_WIDTH -
					(SCREEN_OFFSET_X + SCREEN_WIDTH), SCREEN_HEIGHT);
		}
	}
	
	/**
	 * プチカタログの後始末を行う。
	 */
	protected void dispose() {
		// フレーム情報を後始末
		removeFrame();
		// ページ情報を後始末
		removePageList();
	}
	
	/**
	 * プチカタログのHEAD情報を読み込む。
	 * @param in 入力ストリーム
	 * @throws IOException 入出力関係のエラー
	 */
	private void parseHead(DataInputStream in) throws IOException {
		// VERSIONを読み込む
		in.readInt();
		// タイプを読み込む
		int launchType = in.readInt();
		// The version is read and ignored. The modified flag and the timestamp appear only for
		// TOP_PAGE heads; otherwise lastModified keeps its earlier value, -1 at first.
		if (launchType == LaunchType.TOP_PAGE) {
			boolean modifiedFlag = in.readBoolean();
			if (modifiedFlag) {
				// 最終更新日を読み込む
				lastModified = in.readLong();
			}
		}
	}
	
	/**
	 * ページIDをスタックに保持する。
	 * @param pageId ページID
	 */
	private void pushPageID(int pageId) {
		// Boxed as Integer because Vector holds only objects.
		pageStack.addElement(new Integer(pageId));
	}
	
	/**
	 * スタックのトップにあるIDを削除することなく取得する。
	 * @return スタックのトップにあるID
	 */
	private int peekPageID() {
		// -1 means empty, so an ID of -1 cannot be told apart from an empty stack.
		if (pageStack != null && pageStack.size() > 0) {
			return ((Integer) pageStack.elementAt(pageStack.size() - 1)).intValue();
		}
		return -1;
	}
	
	/**
	 * スタックのトップにあるIDを取得する。
	 * @return スタックのトップにあるID
	 */
	private int popPageID() {
		int pageID = peekPageID();
		// Only non-negative IDs are removed; a negative value at the top is returned but stays on
		// the stack.
		if (pageID >= 0) {
			pageStack.removeElementAt(pageStack.size() - 1);
		}
		return pageID;
	}
	
	/**
	 * 指定されたインデックスのページを取得する。
	 * @param index ページのインデックス
	 */
	private CatalogPage getPage(int index) {
		if (pageList == null) {
			return null;
		}
		// Any index outside the list gives null, so callers may pass -1 or indices past the end.
		if (0 <= index && pageList.size() > index) {
			return (CatalogPage) pageList.elementAt(index);
		} else {
			return null;
		}
	}
	
	/**
	 * キーの入力状態をもとに、プチカタログの画面を更新する。
	 * @param keyState キーの入力状態（ビットで判定）
	 * @return プチカタログ終了処理コード（終了処理以外は PROC_RC_EXECUTE を返す）
	 */
	private int execute(int keyState) {
		// カーソル変化チェック用
		int prevPageIndex = currentPageIndex;
		int prevCursorIndex = currentCursorIndex;
		// 左方向のキー入力チェック
		if ((keyState & 0x00010010) != 0) {
			// A left press moves the page and the cursor back by one, each clamped at 0.
			currentPageIndex--;
			if (currentPageIndex < 0) {
				currentPageIndex = 0;
			}
			currentCursorIndex--;
			if (currentCursorIndex < 0) {
				currentCursorIndex = 0;
			}
		} else
		// 右方向のキー入力チェック
		if ((keyState & 0x00040040) != 0) {
			// The page index is capped at the last page, and the cursor at the last of
			// min(MAX_ICONS, page count) visible slots.
			currentPageIndex++;
			if (pageList.size() <= currentPageIndex) {
				currentPageIndex = pageList.size() - 1;
			}
			currentCursorIndex++;
			int maxIcons = MAX_ICONS;
			if (pageList.size() < maxIcons) {
				maxIcons = pageList.size();
			}
			if (maxIcons <= currentCursorIndex) {
				currentCursorIndex = maxIcons - 1;
			}
		}
		// カーソル変化チェック
		if (currentCursorIndex - prevCursorIndex == 0) {
			// When the cursor is held at an edge but the page still changed, the icon strip
			// scrolls instead. With 6 pages, page 3 and cursor 3, a right press gives page 4,
			// cursor clamped to 3, moveValue 1, and currentIconIndex drops by 50 px. When both are
			// clamped at an end, nothing moves.
			int moveValue = currentPageIndex - prevPageIndex;
			if (moveValue != 0) {
				currentIconIndex += -moveValue * (ICON_SIZE + 2);
			}
		}
		
		// currentIconIndex holds a pixel offset and currentCursorIndex a slot index; both are
		// shifted to 16.16 so they can serve as spring targets. Each call moves the drawn
		// positions one step toward them.
		currentIconX = simpleSpring(currentIconIndex << 16, currentIconX,
				2048, SPRING_RATIO);
		currentCursorX = simpleSpring(currentCursorIndex << 16, currentCursorX,
				2048, SPRING_RATIO);
		// 移動スプライト表示設定
		arrowDisplay = 0;
		// (millis/40) & 0x10 is either 0 or 16, so the arrows are shown for 16 ticks of 40 ms (640
		// ms) and then hidden for 640 ms.
		if (7 < ((System.currentTimeMillis() / 40) & 0x00000010)) {
			// currentPageIndex - currentCursorIndex is the index of the leftmost visible page. A
			// left arrow means pages are hidden before it; a right arrow means fewer than
			// MAX_ICONS pages are visible from there to the end.
			if (currentPageIndex - currentCursorIndex > 0) {
				arrowDisplay |= ARROW_DISP_LEFT;
			}
			if (currentPageIndex - currentCursorIndex < pageList.size() -
					(MAX_ICONS)) {
				arrowDisplay |= ARROW_DISP_RIGHT;
			}
		}
		// ソフトキー文字列設定
		softKey[SOFTKEY_INDEX_LEFT] = null;
		softKey[SOFTKEY_INDEX_RIGHT] = null;
		CatalogPage currentPage = getPage(currentPageIndex);
		if (currentPage != null) {
			// 左ソフトキー設定
			if (peekPageID() == -1) {
				// With an empty ID stack, the left key leaves the catalog; otherwise it goes back.
				softKey[SOFTKEY_INDEX_LEFT] = SOFTKEY_LABEL_TO_APPLI;
			} else {
				softKey[SOFTKEY_INDEX_LEFT] = "戻る";
			}
			// For a message page with either command, the quit label replaces both back and leave.
			if (currentPage.getResponseLaunchType() == LaunchType.MESSAGE_PAGE &&
					(currentPage.getMessageCommand() == MessageCommand.APPHALT ||
					currentPage.getMessageCommand() == MessageCommand.VERSION_UP)) {
				softKey[SOFTKEY_INDEX_LEFT] = "終了";
			}
			// 右ソフトキー設定
			if (currentPage.getRequestLaunchType() == LaunchType.TOP_PAGE ||
					currentPage.getRequestLaunchType() == LaunchType.CATALOG_PAGE) {
				// The update label is used only when the page requests neither TOP_PAGE nor
				// CATALOG_PAGE; a web URL then overrides whichever label was chosen.
				softKey[SOFTKEY_INDEX_RIGHT] = SOFTKEY_LABEL_NEXT_PAGE;
			} else if (currentPage.getResponseLaunchType() == LaunchType.MESSAGE_PAGE &&
					currentPage.getMessageCommand() == MessageCommand.VERSION_UP)
			{
				softKey[SOFTKEY_INDEX_RIGHT] = "更新";
			}
			// 右ソフトキー変更
			{
				if (currentPage.getWebUrl() != null) {
					softKey[SOFTKEY_INDEX_RIGHT] = "WEB";
				}
			}
		}
		// キー入力チェック
		int result = PROC_RC_EXECUTE;
		// Actions are chosen by comparing label strings, so each label literal here must match the
		// one assigned above. The left key takes precedence when both keys are pressed.
		if ((keyState & 0x00200002) != 0) {
			// 左ソフトキーの操作
			if (softKey[SOFTKEY_INDEX_LEFT] != null) {
				// 戻るコマンドの実行
				if (softKey[SOFTKEY_INDEX_LEFT].equals("戻る")) {
					result = PROC_RC_RETURN_REQUEST_CATALOG;
				} else if (softKey[SOFTKEY_INDEX_LEFT].equals(SOFTKEY_LABEL_TO_APPLI)) {
					result = PROC_RC_ABORT_CATALOG;
				} else if (softKey[SOFTKEY_INDEX_LEFT].equals("終了")) {
					result = PROC_RC_ABORT_APPLICATION;
				}
			}
			if (result == PROC_RC_RETURN_REQUEST_CATALOG) {
				// Back restores the previous ID. With stack [0, 5], pop gives 5 and 0 remains, so
				// the type is CATALOG_PAGE; with stack [0], pop gives 0 and the empty stack makes
				// it TOP_PAGE.
				int pageId = popPageID();
				if (pageId != -1) {
					returnPageID = pageId;
					returnLaunchType = LaunchType.CATALOG_PAGE;
					if (peekPageID() == -1) {
						returnLaunchType = LaunchType.TOP_PAGE;
					}
				}
			}
		} else if ((keyState & 0x00500028) != 0) {
			// 右ソフトキーの操作
			if (softKey[SOFTKEY_INDEX_RIGHT] != null) {
				// 次へコマンドの実行
				if (softKey[SOFTKEY_INDEX_RIGHT].equals(SOFTKEY_LABEL_NEXT_PAGE)) {
					result = PROC_RC_REQUEST_CATALOG;
				} else if (softKey[SOFTKEY_INDEX_RIGHT].equals("WEB")) {
					result = PROC_RC_CALL_WEBTO;
				} else if (softKey[SOFTKEY_INDEX_RIGHT].equals("更新")) {
					result = PROC_RC_ABORT_APPLICATION;
				}
			}
			// currentPage is non-null here, because the next label is only set when a current page
			// exists. The old return ID is pushed so back can restore it; a TOP_PAGE request
			// clears the history and uses ID 0.
			if (result == PROC_RC_REQUEST_CATALOG) {
				pushPageID(returnPageID);
				returnPageID = currentPage.getPageID();
				returnLaunchType = currentPage.getRequestLaunchType();
				if (returnLaunchType == LaunchType.TOP_PAGE) {
					returnPageID = 0;
					pageStack.removeAllElements();
				}
			}
		}
		// キー操作がリクエストされた場合、ソフトキーの表示消去
		if (result != PROC_RC_EXECUTE) {
			// Clearing both labels means setSoftKeyLabel blanks the keys while the caller acts on
			// the result.
			softKey[SOFTKEY_INDEX_LEFT] = null;
			softKey[SOFTKEY_INDEX_RIGHT] = null;
		}
		return result;
	}
	
	/**
	 * フレームを削除する。
	 */
	private void removeFrame() {
		if (frame != null) {
			frame.dispose();
			frame = null;
		}
	}
	
	/**
	 * ページリストを削除する。
	 */
	private void removePageList() {
		if (pageList != null) {
			for (int index = 0; index < pageList.size(); index++) {
				// Each page is disposed before the list is cleared; after this, hasPage is false
				// and getPage returns null.
				getPage(index).dispose();
			}
			pageList.removeAllElements();
			pageList = null;
		}
	}
	
}
