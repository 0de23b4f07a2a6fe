/*
 * A modal-style box drawn centred on the screen, holding message lines above a vertical stack of
 * buttons chosen by a dialog type. The caller feeds key codes to process, which moves a cursor
 * over the buttons and, on select, returns the result code stored for the highlighted button.
 * Until then it returns WAITING or MOVE_CURSOR. setDialogType fills the parallel buttonTable and
 * buttonLabelTable and resets the cursor, and draw reads these tables, the message and the colour
 * table on every call to size and place everything. Colours are kept as raw RGB values and
 * converted through GmodeGraphics only when drawn. The constructor therefore needs the screen
 * size, a valid type and optionally the message.
 */
package gmode.appbase.module;

import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;

import gmode.appbase.core.GmodeGraphics;
import gmode.framework.core.ScreenComponent;

public class SimpleDialog {
	/* メッセージパディング */
	private final static int MESSAGE_X_PADDING = 4;
	private final static int MESSAGE_Y_PADDING = 2;
	
	/* ボタンラベルパディング */
	private final static int BUTTON_LABEL_X_PADDING = 8;
	private final static int BUTTON_LABEL_Y_PADDING = 2;
	
	/* ボタンパディング */
	private final static int BUTTON_X_PADDING = 4;
	private final static int BUTTON_Y_PADDING = 4;
	
	/* ボタン最大数(ストック) */
	private final static int MAX_BUTTON_TYPE_STOCK = 8;
	
	/* ダイアログの種類(タイプ) */
	public static final int DIALOG_TYPE_INFO = 0;
	public static final int DIALOG_TYPE_YESNO = 1;
	public static final int DIALOG_TYPE_YES_NO_NONECONFIRM = 2;
	
	/* 処理結果コード */
	public static final int WAITING 		=1000;
	public static final int MOVE_CURSOR =1001;
	public static final int BUTTON_OK   = 0;
	public static final int BUTTON_YES  = 1;
	public static final int BUTTON_NO   = 2;
	public static final int BUTTON_YES_NONECONFIRM = 3;
	
	/* カラーテーブルINDEX */
	public static final int INDEX_BGCOLOR = 0;
	public static final int INDEX_SHADOWCOLOR = 1;
	public static final int INDEX_BORDERCOLOR = 2;
	public static final int INDEX_MESSAGECOLOR = 3;
	public static final int INDEX_BUTTON_BGCOLOR = 4;
	public static final int INDEX_BUTTON_SELECTED_BGCOLOR = 5;
	public static final int INDEX_BUTTON_LABELCOLOR = 6;
	public static final int INDEX_BUTTON_SELECTED_LABELCOLOR = 7;
	public static final int INDEX_BUTTON_BORDERCOLOR = 8;
	/**
	 * INDEX_ENTRY is the number of colour slots and is used to size colorTable.
	 */
	public static final int INDEX_ENTRY = 9;
	
	/* スクリーンサイズ */
	protected int screenWidth;
	protected int screenHeight;
	
	/* ダイアログの種類(タイプ) */
	private int dialogType;

	/* カーソル */
	private int cursorIndex;
	
	/* メッセージ */
	private String[] message;
	
	/* 使用フォント */
	private static Font DIALOG_USE_FONT = Font.getFont(1896875008);
	
	/* ボタンテーブル(最大数のストック) */
	private int[] buttonTable;
	
	
	/* ボタンラベルテーブル(最大数のストック) */
	private String[] buttonLabelTable;
	
	/* 利用ボタン数 */
	private int useButtonNums;
	
	/* カラーテーブル */
	protected int[] colorTable;
	
	
	/** コンストラクタ */
	public SimpleDialog(ScreenComponent screen,final int type,final String[] message)
	{
		// Default colours are written as 0xRRGGBB. They become device colours only in the draw
		// helpers via GmodeGraphics.getColorValue.
		this.colorTable = new int[INDEX_ENTRY];
		this.screenWidth = screen.getWidth();
		this.screenHeight = screen.getHeight();
		
		//デフォルトの色
		colorTable[INDEX_BGCOLOR] = 0xf5f5f5;
		colorTable[INDEX_SHADOWCOLOR] = 0x939393;
		colorTable[INDEX_BORDERCOLOR] = 0x3e3e3e;
		colorTable[INDEX_MESSAGECOLOR] = 0;
		colorTable[INDEX_BUTTON_BGCOLOR] = 0xf0f0f0;
		colorTable[INDEX_BUTTON_SELECTED_BGCOLOR] = 0xb0dfff;
		colorTable[INDEX_BUTTON_LABELCOLOR] = 0;
		colorTable[INDEX_BUTTON_SELECTED_LABELCOLOR] = 0;
		colorTable[INDEX_BUTTON_BORDERCOLOR] = 0x303030;
		
		
		this.buttonTable = new int[MAX_BUTTON_TYPE_STOCK];
		this.buttonLabelTable = new String[MAX_BUTTON_TYPE_STOCK];
		setDialogType(type);
		setMessage(message);
	}
	
	
	/*********************************************************
	 * キー処理
	 * @param keyCode キーコード
	 * @return 処理結果コード
	 *********************************************************/
	public int process(int keyCode)
	{
		int retCode = WAITING;
		
		//決定キー
		if(keyCode == Display.KEY_SELECT ){
			// Select returns the code in the cursor's slot, such as BUTTON_YES or BUTTON_NO,
			// without resetting the cursor.
			return buttonTable[cursorIndex];
		}
		//上下キー
		if( keyCode == Display.KEY_UP )
		{
			// Up and down clamp the cursor to 0..useButtonNums-1. With the three-button type,
			// repeated DOWN stops at index 2, and MOVE_CURSOR is still returned at the edges.
			cursorIndex = Math.max(cursorIndex - 1,0);
			retCode = MOVE_CURSOR;
		}
		else if(keyCode == Display.KEY_DOWN)
		{
			cursorIndex = Math.min(cursorIndex + 1,useButtonNums - 1);
			retCode = MOVE_CURSOR;
		}
		return retCode;
	}
	
	/*********************************************************
	 * 描画 
	 * @param g
	 *********************************************************/
	public void draw(Graphics g)
	{
		int x , y , dx;
		int dialogW = 0, dialogH = 0;
		int buttonW = 8, buttonH = 0;
		x = 0; y = 0; dx = 0;
		
		g.setFont(DIALOG_USE_FONT);
		
		//ボタン幅計算
		for(int i = 0; i < this.useButtonNums; i++)
		{
			if(buttonLabelTable[i] != null){
				// All buttons share one layout width: the widest label's button width plus 8, with
				// at least 8. The dialog is at least that wide.
				buttonW = Math.max(buttonW,calcButtonWidth(buttonLabelTable[i])+8);
			}
		}
		//ボタン高さ計算
		buttonH = calcButtonHeight();
		//メッセージ幅計算
		int messW = calcMessageWidth();
		//メッセージ高さ計算
		int messH = calcMessageHeight();
		
		// Height is traced as follows, for a font height of 12, two message lines and the yes/no
		// type. messH = 24+4 = 28, and dialogH = 28+4 = 32. Each button then adds 4+16+4, giving
		// 80 in total.
		dialogW = Math.max(buttonW,messW);
		dialogH = messH + (MESSAGE_Y_PADDING * 2);
		for(int i = 0; i < this.useButtonNums; i++)
		{
			dialogH += BUTTON_Y_PADDING + buttonH + BUTTON_Y_PADDING;
		}
		
		// The box is anchored on the screen centre, so the dialog is centred whatever its size.
		x = GmodeGraphics.getAnchorX(screenWidth/2, dialogW, GmodeGraphics.HCENTER);
		y = GmodeGraphics.getAnchorY(screenHeight/2, dialogH, GmodeGraphics.VCENTER);
		
		//----------------
		//背景
		//----------------
		drawBackGround(g,x,y,dialogW,dialogH);
		
		//----------------
		//メッセージ
		//----------------
		drawMessage(g,x+MESSAGE_X_PADDING,y+MESSAGE_Y_PADDING);

		y+= messH + (MESSAGE_Y_PADDING * 2);
		
		//ボタンを中央寄せする
		dx = GmodeGraphics.getAnchorX(x+ (dialogW / 2), buttonW, GmodeGraphics.HCENTER);
		
		//----------------
		//ボタン
		//----------------
		for(int i = 0; i < this.useButtonNums; i++)
		{
			if(buttonLabelTable[i] != null){
				y+= BUTTON_Y_PADDING;
				// The cursor index is compared with the table slot, so the highlight follows the
				// order set in setDialogType.
				drawButton(g,buttonLabelTable[i],dx + BUTTON_X_PADDING,y,cursorIndex == i);
				y+= BUTTON_Y_PADDING ;
				y+= buttonH;
			}
		}
	}
	
	/*********************************************************
	 * 色の設定
	 * @param target カラータイプ
	 * @param rgb    色(RGB)
	 *********************************************************/
	public void setColor(final int target,final int rgb)
	{
		// No conversion and no bounds check: rgb is stored as-is and converted at draw time, and
		// target must be below INDEX_ENTRY.
		this.colorTable[target] = rgb;
	}
	
	/*********************************************************
	 * カーソル位置の再設定
	 *********************************************************/
	public void resetCursorPos()
	{
		cursorIndex = 0;
	}
	
	/*********************************************************
	 * ダイアログタイプの設定
	 * @param type　ダイアログタイプ
	 *********************************************************/
	public void setDialogType(final int type)
	{
		//ストックテーブルをクリア
		for(int i = 0; i < MAX_BUTTON_TYPE_STOCK; i++)
		{
			// Both tables are cleared first so that no slots remain from a previous type with more
			// buttons; -1 and null mark unused slots.
			buttonTable[i] = -1;
			buttonLabelTable[i] = null;
		}
		useButtonNums = 0;
		//選択されたタイプに、必要なボタンを設定
		switch(type){
		case DIALOG_TYPE_INFO:
			buttonTable[0] = BUTTON_OK;
			buttonLabelTable[0] = "ＯＫ";
			useButtonNums = 1;
			break;
			
		case DIALOG_TYPE_YESNO:
			buttonTable[0] = BUTTON_YES;
			buttonTable[1] = BUTTON_NO;
			buttonLabelTable[0] = "はい";
			buttonLabelTable[1] = "いいえ";
			useButtonNums = 2;
			break;
			
		case DIALOG_TYPE_YES_NO_NONECONFIRM:
			buttonTable[0] = BUTTON_YES_NONECONFIRM;
			buttonTable[1] = BUTTON_YES;
			buttonTable[2] = BUTTON_NO;
			buttonLabelTable[0] = "はい(以降確認なし)";
			buttonLabelTable[1] = "はい";
			buttonLabelTable[2] = "いいえ";
			useButtonNums = 3;
			break;
			
		default:
			// An unknown type throws after the clear, leaving the tables empty and useButtonNums
			// at 0.
			throw new IllegalArgumentException("type is illegal");
		}
		//カーソル位置の再設定
		resetCursorPos();
		dialogType = type;
	}
	
	/*********************************************************
	 * メッセージの設定
	 * @param message　表示メッセージ
	 *********************************************************/
	public void setMessage(String[] message){ 
		// A null message leaves the previous message in place rather than clearing it.
		if(message != null){
			this.message = message;
		}
	}
	
	/*********************************************************
	 * 背景の描画
	 * @param g Graphics
	 * @param x 左上(x座標)
	 * @param y 左上(y座標)
	 *********************************************************/
	private void drawBackGround(Graphics g,int x,int y,int width,int height)
	{
		//影
		g.setColor(GmodeGraphics.getColorValue(colorTable[INDEX_SHADOWCOLOR]));
		// The shadow is the same rectangle offset 2 px down and right, then painted over by the
		// background. This leaves only its right and bottom edges visible.
		g.fillRect(x+2,y+2,width,height);
		
		//背景色
		g.setColor(GmodeGraphics.getColorValue(colorTable[INDEX_BGCOLOR]));
		g.fillRect(x,y,width,height);
		
		//枠線
		g.setColor(GmodeGraphics.getColorValue(colorTable[INDEX_BORDERCOLOR]));
		g.drawRect(x,y,width,height);
	}
	
	/*********************************************************
	 * ボタンの描画
	 * @param g Graphics
	 * @param buttonLabel ボタンラベル
	 * @param x 左上(x座標)
	 * @param y 左上(y座標)
	 *********************************************************/
	private void drawButton(Graphics g,String buttonLabel,int x,int y,boolean selected)
	{
		if(buttonLabel == null)
		{
			// A null label is rejected here, although draw only passes non-null table entries.
			throw new NullPointerException("pButtonLabel is null");
		}
		int bgColor = colorTable[INDEX_BUTTON_BGCOLOR];
		int borderColor = colorTable[INDEX_BUTTON_BORDERCOLOR];
		int labelColor = colorTable[INDEX_BUTTON_LABELCOLOR];
		int w = calcButtonWidth(buttonLabel);
		int h = calcButtonHeight();
		
		if(selected)
		{
			bgColor = colorTable[INDEX_BUTTON_SELECTED_BGCOLOR];
			labelColor = colorTable[INDEX_BUTTON_SELECTED_LABELCOLOR];
		}
		//ボタン色
		g.setColor(GmodeGraphics.getColorValue(bgColor));
		g.fillRect(x, y, w,h);
		//枠線
        g.setColor(GmodeGraphics.getColorValue(borderColor));
        g.drawRect(x, y, w,h);
        //ボタンラベル
        g.setColor(GmodeGraphics.getColorValue(labelColor));
		// drawString takes a baseline, so the ascent is added to put the label's top at the
		// button's top padding.
		g.drawString(buttonLabel,x +BUTTON_LABEL_X_PADDING,y + BUTTON_LABEL_Y_PADDING+ DIALOG_USE_FONT.getAscent());
	}
	
	/*********************************************************
	 * メッセージの描画
	 * @param g Graphics
	 * @param x 左上(x座標)
	 * @param y 左上(y座標)
	 *********************************************************/
	private void drawMessage(Graphics g,int x,int y)
	{ 
		if(message == null){
			return;
		}
		int stry = 0;
		g.setColor(GmodeGraphics.getColorValue(colorTable[INDEX_MESSAGECOLOR]));
		for(int i = 0; i < message.length; i++){
			// Null lines are skipped without advancing stry, so the following lines move up.
			if(message[i] != null){
				g.drawString(message[i],x,y + stry + DIALOG_USE_FONT.getAscent());
				stry += DIALOG_USE_FONT.getHeight();
			}
		}
	}
	
	/*********************************************************
	 * ボタン幅計算
	 * @param buttonLabel　ボタンラベル
	 * @return ボタン幅
	 *********************************************************/
	private int calcButtonWidth(String buttonLabel)
	{
		if(buttonLabel == null){
			// A null label still gets the left and right padding, so its width is never zero.
			return BUTTON_LABEL_X_PADDING*2;
		}
		return DIALOG_USE_FONT.stringWidth(buttonLabel) + (BUTTON_LABEL_X_PADDING*2);
	}
	
	/*********************************************************
	 * ボタン高さ計算
	 * @return ボタン高さ
	 *********************************************************/
	private int calcButtonHeight()
	{
		return DIALOG_USE_FONT.getHeight() + (BUTTON_LABEL_Y_PADDING*2);
	}
	
	/*********************************************************
	 * メッセージ幅計算
	 * @return メッセージ幅
	 *********************************************************/
	private int calcMessageWidth()
	{
		int width = 0;
		
		if(message == null)
		{
			return 0;
		}
		
		for(int i = 0; i < message.length; i++)
		{
			if(message[i]!= null)
			{
				width = Math.max(width,DIALOG_USE_FONT.stringWidth(message[i]));
			}
		}
		width+= MESSAGE_X_PADDING * 2;
		return width;
	}
	
	/*********************************************************
	 * メッセージ高さ計算
	 * @return メッセージ高さ
	 *********************************************************/
	private int calcMessageHeight()
	{
		if(message == null)
		{
			return 0;
		}
		// The height counts every array entry, nulls included, plus the top and bottom padding.
		return DIALOG_USE_FONT.getHeight() * message.length + (MESSAGE_Y_PADDING *2);
	}
}
