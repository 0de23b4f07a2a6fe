package gmode.appbase.module;

import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;

import gmode.appbase.core.GmodeGraphics;

public final class ProgressBar {
	/** フォント設定 */
	private final Font font = Font.getFont(1896875008);

	/** 配色 */
	public static final int INDEX_BGCOLOR 		= 0;//背景色
	public static final int INDEX_CENTER_BGCOLOR 	= 1;//アクティブバーの背景色
	public static final int INDEX_LINE_COLOR 	= 2;//ボーダラインの色
	public static final int INDEX_ON_COLOR 		= 3;//アクティブバーの前景色
	public static final int INDEX_OFF_COLOR 	= 4;//非アクティブバーの前景色
	public static final int INDEX_TEXT_COLOR 	= 5;//文字の色

	/** カラーテーブル */
	private final int[] colorTable = {
		Graphics.getColorOfRGB(0,0,0),
		Graphics.getColorOfRGB(0,0,160),
		Graphics.getColorOfRGB(255,255,255),
		Graphics.getColorOfRGB(0,255,255),
		Graphics.getColorOfRGB(0,0,128),
		Graphics.getColorOfRGB(255,255,255)
	};

	/** テキスト */
	private String label;

	/** コピーライト */
	private final String copyright;
	
	/** サイズ定義 */
	private final int screenWidth;
	private final int screenHeight;
	/**
	 * Segment size comes from the logical width: a width of 240 gives BAR_WIDTH 12 and BAR_HEIGHT
	 * 12*5/3 = 20.
	 */
	private final int BAR_WIDTH;
	private final int BAR_HEIGHT;
	
	/** 実スクリーンサイズ */
	private int realScreenWidth;
	private int realScreenHeight;
	
	/** フォント位置パディング幅 */
	private static final int SIDE_PADDING_WIDTH = 1;
	private static final int TEXT_LINE_SPACE = 1;
	
	/** 描画タイプ */
	private static final int BAR_TYPE_ANIMATION = 1;
	private static final int BAR_TYPE_PERCENTAGE = 2;
	
	/*****************************************************
	 * コンストラクタ
	 * @param screenWidth	スクリーン幅
	 * @param screenHeight	スクリーン高さ　 
	 * @param label			上部文言
	 * @param copyright		下部コピーライト
	 *****************************************************/
	public ProgressBar(final int screenWidth, final int screenHeight,final String label, final String copyright){
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		// The real size starts equal to the logical size, so draw's centring offsets stay zero
		// until setRealScreenSize is called.
		this.realScreenWidth = screenWidth;
		this.realScreenHeight = screenHeight;
		this.BAR_WIDTH = screenWidth / 20;
		this.BAR_HEIGHT = BAR_WIDTH * 5 / 3;
		setLabel(label);
		this.copyright	= (copyright == null)? "" : copyright; //null を許容しない
	}
	
	/*****************************************************
	 * 実スクリーンサイズ setter
	 * @param width	スクリーン幅
	 * @param height	スクリーン高さ　 
	 *****************************************************/
	public void setRealScreenSize(final int width,final int height){
		// Only the offsets in draw depend on these values; the panel itself keeps the logical
		// width and height.
		this.realScreenWidth = width;
		this.realScreenHeight = height;
	}
	
	/*****************************************************
	 * 上部文言 setter
	 * @param label			上部文言
	 *****************************************************/
	public void setLabel(final String label){
		this.label = (label == null)? "" : label; //null を許容しない
	}
	
	/*****************************************************
	 * 指定色 setter
	 * @param target	描画対象の色
	 * @param rgb			対象の色(RGB)
	 *****************************************************/
	public void setColor(final int target,final int rgb)
	{
		// target must be one of INDEX_BGCOLOR..INDEX_TEXT_COLOR (0-5), or the array store throws.
		// The RGB value is converted through GmodeGraphics before storing, because draw passes
		// table entries straight to setColor.
		colorTable[target] = GmodeGraphics.getColorValue(rgb);
	}
	
	/***********************************************************
	 * アニメーション描画
	 * @param g			g
	 * @param count		count(0~9)
	 ***********************************************************/
	public void drawAnimation(Graphics g,final int count)
	{
		// The segment whose index equals count is lit and the others are off, so counts outside
		// 0-9 leave all ten segments unlit.
		draw(g,BAR_TYPE_ANIMATION,count);
	}
	
	/***********************************************************
	 * パーセンテージ描画
	 * @param g				g
	 * @param percent	percentage
	 ***********************************************************/
	public void drawPercentage(Graphics g,final int percent)
	{
		// A negative percent hides the number text, and no segment reaches the lit threshold.
		draw(g,BAR_TYPE_PERCENTAGE,percent);
	}
	
	/***********************************************************
	 * 描画
	 * @param g			g
	 * @param type		描画タイプ
	 * @param param		アニメーションカウントまたはパーセンテージ
	 ***********************************************************/
	private void draw(Graphics g,final int type,final int param)
	{
		int x=0,tx=0,ty=0,fh=0;

		fh = font.getHeight() + 2;
		
		int xOffset=0,yOffset=0;
		// The offsets centre the logical area in the real screen; for example, a real width of 320
		// with a logical width of 240 gives xOffset 40.
		xOffset = (realScreenWidth - this.screenWidth) / 2;
		yOffset = (realScreenHeight - this.screenHeight) / 2;
		
		int cx,cy,bx,by,tw;
		cx = xOffset + (this.screenWidth / 2);
		cy = yOffset + (this.screenHeight / 2);
		// Each segment takes BAR_WIDTH plus one pixel of padding on each side, and ten segments
		// are laid out. With BAR_WIDTH 12 this gives bw = 14*10 = 140, so bx = cx - 70.
		int bw	= (BAR_WIDTH + (SIDE_PADDING_WIDTH << 1)) * 10;
		bx = cx - (bw / 2);
		by = cy - (BAR_HEIGHT / 2);
		tw = font.stringWidth(label);
		//パーセンテージの場合
		if(type == BAR_TYPE_PERCENTAGE && param >= 0)
		{
			// The label's width is widened by the widest possible percent text so the combined
			// title stays centred as the number changes.
			tw += font.stringWidth(" 100%");
		}
		
		tx = cx - (tw >> 1);
		ty = by - fh - 6;

		int cpx = 0,cpy = 0;
		cpx = cx - (font.stringWidth(copyright) >> 1);
		cpy = by + BAR_HEIGHT + 6;
		
		//背景
		g.setFont(font);
		g.setColor(this.colorTable[INDEX_BGCOLOR]);
		g.fillRect(xOffset,yOffset,this.screenWidth,this.screenHeight);
		//----------------
		//帯
		//----------------
		g.setColor(this.colorTable[INDEX_CENTER_BGCOLOR]);
		g.fillRect(xOffset,ty - 6, this.screenWidth,(cpy - ty + fh) + 4 + 12);
		g.setColor(this.colorTable[INDEX_LINE_COLOR]);
		//上ボーダーライン
		g.fillRect(xOffset,ty - 6, this.screenWidth,1);
		//下ボーダーライン
		g.fillRect(xOffset,cpy + fh + 5 + 4, this.screenWidth,1);
		
		g.setColor(this.colorTable[INDEX_TEXT_COLOR]);
		//タイトル文言
		x = tx;
		g.drawString(label,x,ty + fh);

		//パーセンテージ表示
		if(type == BAR_TYPE_PERCENTAGE && param >= 0)
		{
			String per = new StringBuffer(" ").append(param).append("%").toString();
			x += font.stringWidth(label);
			// The percent text is right-aligned inside the " 100%" slot; for example, " 5%" is
			// shifted right by the width difference from " 100%".
			if(font.stringWidth(" 100%") - font.stringWidth(per) > 0){
				x += font.stringWidth(" 100%") - font.stringWidth(per);
			}
			g.drawString(per,x,ty + fh);
		}

		g.setColor(this.colorTable[INDEX_TEXT_COLOR]);
		//コピーライト
		g.drawString(copyright,cpx,cpy + fh);

		x = bx;
		// x steps by padding, segment, padding, so segment i starts at bx + 1 + i*(BAR_WIDTH+2).
		for(int i = 0; i < 10; i++)
		{
			//描画モードによって色を変える
			if(type == BAR_TYPE_ANIMATION)
			{
				if(i == param){
					g.setColor(this.colorTable[INDEX_ON_COLOR]);
				}else{
					g.setColor(this.colorTable[INDEX_OFF_COLOR]);
				}
			}
			else if(type == BAR_TYPE_PERCENTAGE)
			{
				// Segment i is lit once param reaches (i+1)*10. For example, 35 lights segments 0,
				// 1 and 2, and 100 lights all ten.
				if(param >= (i + 1)* 10){
					g.setColor(this.colorTable[INDEX_ON_COLOR]);
				}else{
					g.setColor(this.colorTable[INDEX_OFF_COLOR]);
				}
			}
			
			x += SIDE_PADDING_WIDTH;
			g.fillRect(x,by,BAR_WIDTH,BAR_HEIGHT);
			x += BAR_WIDTH + SIDE_PADDING_WIDTH;
		}
	}
}
