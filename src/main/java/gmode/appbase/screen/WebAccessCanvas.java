/*
 * Shows a boxed notice about connecting to a web site and, on the right soft key, asks the
 * application to open a browser at the given URL, switching to an error notice if that call
 * throws. doProcess runs once per pass as a small state machine. Each INIT state sets the soft key
 * labels and moves straight on, so onPaint only ever draws the info or error message. drawBG
 * paints a rounded panel with an offset shadow, and drawMessage centres the lines inside it.
 * setActive resets the state so the notice is rebuilt each time the screen is entered.
 */
package gmode.appbase.screen;

import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;

import gmode.framework.GmApplication;
import gmode.framework.core.KeyCode;
import gmode.framework.core.ScreenComponent;

/**
 * 一般ユーザ向けの「WEBサイト接続」画面。
 * 接続の案内を表示し、「接続」選択でブラウザを起動する。
 * 「戻る」選択でオーナの画面に制御を戻す。
 */
public class WebAccessCanvas extends ScreenComponent {
	
	//内部状態定義
	private final static int STATE_INFO_INIT = 1; //インフォメーション初期化
	private final static int STATE_INFO      = 2; //インフォメーション画面
	private final static int STATE_ACCESS    = 3; //アクセス処理
	private final static int STATE_TERMINATE = 4; //中断処理
	private final static int STATE_ERROR_INIT= 5; //エラー画面初期化
	private final static int STATE_ERROR     = 6; //エラー画面
	
	//内部状態変数
	private int state;
	
	//メッセージ背景色、特殊文字色、通常文字色
	private final static int BGCOLOR           //color = 0x4060c0
	 = Graphics.getColorOfRGB(0x40, 0x60, 0xc0);
	private final static int SHADOWCOLOR       //color = 0xc0c0c0
	 = Graphics.getColorOfRGB(0xc0, 0xc0, 0xc0);
	private final static int TEXTCOLOR         //color = 0xffffff
	 = Graphics.getColorOfRGB(0xff, 0xff, 0xff);
	private final static int STRONG_TEXTCOLOR  //color = 0xffff00
	 = Graphics.getColorOfRGB(0xff, 0xff, 0x00);
	private final static int DARK_TEXTCOLOR    //color = 0xc0c0c0
	 = Graphics.getColorOfRGB(0xc0, 0xc0, 0xc0);
	
	/**
	 * Single font shared by drawBG and drawMessage; its height plus 4 sets the line pitch both
	 * use, so the panel size follows the text.
	 */
	private final static Font font = Font.getFont(1896875008);
	
	//オーナコンポーネント（終了時にアクティブにする画面）
	private ScreenComponent ownerScreenComponent;
	
	//WEBページのURL
	private String accessURL;
	
	/**
	 * コンストラクタ。
	 * 各パラメータの制限はなし（但しnull禁止）
	 *
	 * @param owner 終了後に制御を戻すオーナの ScreenComponent
	 * @param app アプリケーション
	 * @param url WEBアクセス先のURL
	 */
	public WebAccessCanvas(ScreenComponent owner, GmApplication app, String url) {
		super(app);
		if(url == null || app == null || owner == null ) {
			throw new NullPointerException();
		}
		ownerScreenComponent = owner;
		accessURL = url;
		state = STATE_INFO_INIT;
	}
	
	/**
	 * 内部状態に応じたキー入力処理と画面更新指示を行う。
	 */
	public void doProcess() {
		
		int keyCode = getKeyManager().getKeyCode();
		
		switch(state) {
		case STATE_INFO_INIT:
			// Labels are set here rather than in the constructor, so every return to the notice
			// (after the browser, after an error, after setActive) restores them.
			setSoftKeyLabel("戻る", "接続");
			state = STATE_INFO;
			break;
		
		case STATE_INFO:
			if(keyCode == KeyCode.KEY_SOFT1) { //左ソフトキー
				setSoftKeyLabel(null, null);
				state = STATE_TERMINATE;
			} else if(keyCode == KeyCode.KEY_SOFT2) { //右ソフトキー
				setSoftKeyLabel(null, null);
				state = STATE_ACCESS;
			}
			break;
		
		case STATE_ACCESS:
			//ブラウザを呼び出し
			try {
				getOwnerApplication().launchBrowser(accessURL);
				//ブラウザが正常に呼び出された場合は案内画面へ戻る
				state = STATE_INFO_INIT;
			} catch(Throwable e) {
				//ブラウザが正常に呼び出せなかった場合はエラー画面へ
				state = STATE_ERROR_INIT;
			}
			break;
		
		case STATE_TERMINATE:
			// The state stays STATE_TERMINATE after this; only setActive moves it back to
			// STATE_INFO_INIT, so the screen starts over on re-entry.
			ownerScreenComponent.setActive();
			// 呼び出し元に単純に戻る。（updateしない）
			return;
		
		case STATE_ERROR_INIT:
			setSoftKeyLabel("戻る", "ＯＫ");
			state = STATE_ERROR;
			break;
		
		case STATE_ERROR:
			if(keyCode == KeyCode.KEY_SOFT1 || keyCode == KeyCode.KEY_SOFT2) { //左右ソフトキー
				state = STATE_INFO_INIT;
			}
			break;
		}
		
		//内部状態に応じた描画要求
		//STATE_TERMINATEで呼び出し元に復帰する場合は、ここより前に呼び出し元に復帰する。
		updateScreen();
	}
	
	/**
	 * 内部状態に応じて画面を描画する。
	 * 
	 * @param g Graphicsオブジェクト
	 */
	protected void onPaint(Graphics g) {
		
		int w = getWidth();
		int h = getHeight();
		
		int cx = w/2;
		int cy = h/2;
		
		g.setFont(font);

		switch(state) {
		case STATE_INFO:
			//BG および Messageの描画
			drawBG(g);
			drawMessage(g, INFO_MESSAGE, cx, cy);
			break;
			
		case STATE_ERROR:
			//BG および Messageの描画
			drawBG(g);
			drawMessage(g, ERROR_MESSAGE, cx, cy);
			break;
		}
	}
	
	private void drawBG(Graphics g) {
		
		int w = getWidth();
		int h = getHeight();

		int cy = h/2;
		
		int line = font.getHeight() + 4;

		//画面全体回り部分BG描画
		g.setColor(Graphics.getColorOfName(Graphics.WHITE));
		g.fillRect(0, 0, w, h);
		//画面中央部分BG描画
		g.setColor(SHADOWCOLOR);
		g.fillRect(14, cy - 6 * line + 2,
		 w - 8 - 16, 12*line);
		g.fillRect(6, cy - 6 * line + 2 + 8,
		 w - 8, 12 * line - 16);
		//四隅の背景円部分描画
		g.fillArc(6, cy - 6 * line + 2, 16, 16, 0, 360);
		g.fillArc(6 + w - 8 - 16, cy - 6 * line + 2, 16, 16, 0, 360);
		g.fillArc(6, cy - 6 * line + 2 + 12 * line - 16, 16, 16, 0, 360);
		g.fillArc(6 + w - 8 - 16, cy - 6 * line + 2 + 12 * line - 16,
		 16, 16, 0, 360);

		//影から左上にずらした外枠
		g.setColor(BGCOLOR);
		g.fillRect(12, cy - 6 * line,
		 w - 8 - 16, 12 * line);
		g.fillRect(4, cy - 6 * line + 8,
		 w - 8, 12 * line - 16);
		//上記外枠の四隅の円
		g.fillArc(4, cy - 6 * line, 16, 16, 0, 360);
		g.fillArc(4 + w - 8 - 16, cy - 6 * line, 16, 16, 0, 360);
		g.fillArc(4, cy - 6 * line + 12 * line - 16, 16, 16, 0, 360);
		g.fillArc(4 + w - 8 - 16, cy - 6 * line + 12 * line - 16,
		 16, 16, 0, 360);
		
		return;
	}
	
	//特定文字列に特殊制御機能を持たせた行描画
	private final static String MSG_TAG_STRONG = "<STRONG>";
	private final static String MSG_TAG_NORMAL = "<NORMAL>";
	private final static String MSG_TAG_DARK   = "<DARK>";
	
	private final static String[] INFO_MESSAGE =
	{"G-mode の WEB サイトに接続すると  ",
	 "コンテンツの詳細情報や、最新の    ",
	 "リリース情報等をご覧いただけます。",
	 "", "「接続」を選択すると通信します。  "};
	
	/**
	 * The STRONG and NORMAL entries count in msg.length, so these 10 entries set the starting y in
	 * drawMessage though only 8 lines are drawn.
	 */
	private final static String[] ERROR_MESSAGE =
	{MSG_TAG_STRONG,
	 "● 通信エラーです ●",
	 MSG_TAG_NORMAL,
	 "",
	 "通信エラーが発生いたしました。",
	 "電波状態によっては接続できない",
	 "場合もございます。　　　　　　",
	 "また、通信エラーはメンテナンス",
	 "による場合もございますので、　",
	 "ご了承ください。　　　　　　　"
	};

	/**
	 * Starts y at cy minus half of font height times entry count, minus one more font height, then
	 * draws each text line at y + line and steps by line; tag entries draw nothing and do not
	 * advance y. Example: font height 12, INFO_MESSAGE (5 entries), cy 120 gives y = 120 - 30 - 12
	 * = 78, so the baselines fall at 94, 110, 126, 142 and 158.
	 */
	private void drawMessage(Graphics g, String[] msg, int cx, int cy) {
		
		int line = font.getHeight() + 4;
		int y = cy - font.getHeight() * msg.length / 2
		 - font.getHeight();
		int x;
		
		boolean strong = false;
		
		//初期文字色設定
		g.setColor(TEXTCOLOR);
		
		for(int i = 0; i < msg.length; i++) {
			if(MSG_TAG_STRONG.equals(msg[i])) {
				//文字色変更
				g.setColor(STRONG_TEXTCOLOR);
				strong = true;
			} else if(MSG_TAG_NORMAL.equals(msg[i])) {
				g.setColor(TEXTCOLOR);
				strong = false;
			} else if(MSG_TAG_DARK.equals(msg[i])) {
				g.setColor(DARK_TEXTCOLOR);
				strong = false;
			} else {
				x = cx - font.stringWidth(msg[i])/2;
				g.drawString(msg[i], x, y + line);
				if(strong) {//強調文字の場合は少しずらして描画
					g.drawString(msg[i], x + 1, y + line);
				}
				y = y + line;
			}
		}
	}

	/**
	 * The next doProcess then reapplies the soft key labels that were cleared when this screen was
	 * left.
	 */
	public void setActive() {
		getOwnerApplication().setCurrent(this);
		state = STATE_INFO_INIT; //初期化状態へ移動後に描画する
	}

}
