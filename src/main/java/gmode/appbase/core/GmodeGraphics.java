package gmode.appbase.core;

import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;
import com.nttdocomo.ui.MediaImage;
import com.nttdocomo.ui.MediaManager;

import java.io.ByteArrayInputStream;

/**
 * GraphicsのWrapClass
 *
 * setOriginを用いた描画基点座標
 *
 */
public class GmodeGraphics
{
	/** アンカーポイント(左端、上部) */
	public static final int TOP = 0x00;

	/**アンカーポイント(左端、上部) */
	public static final int LEFT = 0x00;

	/** 	アンカーポイント(下部)  */
	public static final int BOTTOM = 0x01;

	/** アンカーポイント(右端) */
	public static final int RIGHT = 0x02;

	/** アンカーポイント(水平方向の中央) */
	public static final int HCENTER = 0x04;

	/**   アンカーポイント(垂直方向の中央)  */
	public static final int VCENTER = 0x08;

	/** アンカーポイント(基点なし) */
	public static final int NONE = 0x00;

	/** 通常描画  */
	public static final int TRANS_NONE = 0x00;

	/** 左右180度回転描画 */
	public static final int TRANS_MIRROR  = 0x01;

	/** 180度回転描画 */
	public static final int TRANS_MIRROR_ROT180 = 0x02;

	/** 180度回転描画 */
	public static final int TRANS_ROT180 = 0x03;

	/** 270度回転描画 */
	public static final int TRANS_ROT270 = 0x04;

	/** 90度回転描画 */
	public static final int TRANS_ROT90 = 0x05;

	/** デフォルトフォントサイズ */
	public static final int FONT_SIZE_DEFAULT = 0x00;

	/** 小フォント */
	public static final int FONT_SIZE_TINY = 0x01;

	/** 小フォント */
	public static final int FONT_SIZE_SMALL = 0x02;

	/** 中フォント */
	public static final int FONT_SIZE_MEDIUM = 0x03;

	/** 大フォント */
	public static final int FONT_SIZE_LARGE = 0x04;

	/** 描画原点X座標 */
	private int originX;

	/** 描画原点Y座標 */
	private int originY;

	/** 現在設定されているフォント  */
	private Font font = getFont( FONT_SIZE_DEFAULT );
	
	/**
	 * 円弧の描画
	 * @param g グラフィックス
	 * @param x 左上X座標
	 * @param y 左上Y座標
	 * @param width 描画領域の幅
	 * @param height 描画領域の高さ
	 * @param startAngle 開始角度
	 * @param arcAngle 角度
	 */
	public void drawArc( Graphics g, int x, int y, int width, int height, int startAngle, int arcAngle )
	{
		// Arcs take no anchor; only the origin offset is applied.
		x += originX;
		y += originY;
		g.drawArc( x, y, width, height, startAngle, arcAngle );
	}

	/**
	 * 1文字の描画
	 * @param g グラフィックス
	 * @param chr 文字
	 * @param x X座標
	 * @param y Y座標
	 * @param anchor アンカーポイント
	 */
	public void drawChar( Graphics g, char chr, int x, int y, int anchor )
	{
		drawString( g, String.valueOf( chr ), x, y, anchor );
	}

	/**
	 * 複数文字の描画
	 * @param g グラフィックス
	 * @param data 文字列データ
	 * @param offset オフセット値
	 * @param length_ 描画文字列長
	 * @param x X座標
	 * @param y Y座標
	 * @param anchor アンカーポイント
	 */
	public void drawChars( Graphics g, char[] data, int offset, int length_, int x, int y, int anchor )
	{
		drawString( g, String.valueOf( data, offset, length_ ), x, y, anchor );
	}

	/**
	 * グラフィックイメージの表示
	 * @param g グラフィックス
	 * @param img イメージ
	 * @param x 左上X座標
	 * @param y 左上Y座標
	 * @param anchor アンカーポイント
	 */
	public void drawImage( Graphics g, Image img, int x, int y, int anchor )
	{
		// The anchor is resolved against the image size before the origin is added. For example,
		// RIGHT|BOTTOM at (100, 50) with a 20x10 image puts the top-left corner at (80, 40), then
		// shifts it by the origin.
		x = getAnchorX( x, img.getWidth(), anchor ) + originX;
		y = getAnchorY( y, img.getHeight(), anchor ) + originY;
		g.drawImage( img, x, y );
	}

	/**
	 * グラフィックイメージの部分描画
	 * @param g グラフィックス
	 * @param img イメージ
	 * @param dx X座標
	 * @param dy Y座標
	 * @param sx 描画元矩形のX座標
	 * @param sy 描画元矩形のY座標
	 * @param width 描画元矩形の幅
	 * @param height 描画元矩形の高さ
	 * @param anchor アンカーポイント
	 */
	public void drawImage( Graphics g, Image img, int dx, int dy, int sx, int sy, int width, int height, int anchor )
	{
		// The anchor is resolved against the source rectangle's width and height, not the whole
		// image.
		dx = getAnchorX( dx, width, anchor ) + originX;
		dy = getAnchorY( dy, height, anchor ) + originY;
		g.drawImage( img, dx, dy, sx, sy, width, height );
	}	

	/**
	 * グラフィックイメージの反転描画
	 * @param g グラフィックス
	 * @param img イメージ
	 * @param x X座標
	 * @param y Y座標
	 * @param transform 反転挙動
	 * @param anchor アンカーポイント
	 */
	public void drawImageEx( Graphics g, Image img, int x, int y, int transform, int anchor )
	{
		// Draws the whole image as the source region, so the anchor uses the full image size.
		drawRegion( g, img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor );
	}

	/**
	 * 線の描画
	 * @param g グラフィックス
	 * @param x1 X座標1
	 * @param y1 Y座標1
	 * @param x2 X座標2
	 * @param y2 Y座標2
	 */
	public void drawLine( Graphics g, int x1, int y1, int x2, int y2 )
	{
		x1 += originX;
		y1 += originY;
		x2 += originX;
		y2 += originY;
		g.drawLine( x1, y1, x2, y2 );
	}

	/**
	 * 四角枠の表示
	 * @param g グラフィックス
	 * @param x X座標
	 * @param y Y座標
	 * @param width 四角枠の幅
	 * @param height 四角枠の高さ
	 * @param anchor アンカーポイント
	 */
	public void drawRect( Graphics g, int x, int y, int width, int height, int anchor )
	{
		x = getAnchorX( x, width, anchor ) + originX;
		y = getAnchorY( y, height, anchor ) + originY;
		g.drawRect( x, y, width, height );
	}
	
	/**
	 * 四角枠の表示
	 * @param g グラフィックス
	 * @param x 左上X座標
	 * @param y 左上Y座標
	 * @param width 四角枠の幅
	 * @param height 四角枠の高さ
	 */
	public void drawRect( Graphics g, int x, int y, int width, int height )
	{
		// NONE means (x, y) is the top-left corner.
		drawRect( g, x, y, width, height, NONE );
	}

	/**
	 * グラフィックイメージの反転描画
	 * @param g グラフィックス
	 * @param img イメージ
	 * @param srcX 描画元矩形のX座標
	 * @param srcY 描画元矩形のY座標
	 * @param width 描画元矩形の幅
	 * @param height 描画元矩形の高さ
	 * @param transform 反転挙動
	 * @param dstX X座標
	 * @param dstY Y座標
	 * @param anchor アンカーポイント
	 */
	public void drawRegion( Graphics g, Image img, int srcX, int srcY, int width, int height
			, int transform, int dstX, int dstY
			, int anchor
		)
	{
		// Flip mode is state kept on g, so it is reset to TRANS_NONE afterwards; otherwise later
		// draws on the same Graphics would also be flipped.
		g.setFlipMode( transform );
		drawImage( g, img, dstX, dstY, srcX, srcY, width, height, anchor );
		g.setFlipMode( TRANS_NONE );
	}

	/**
	 * 文字列の描画
	 * @param g グラフィックス
	 * @param str 文字列
	 * @param x X座標
	 * @param y Y座標
	 * @param anchor アンカーポイント
	 */
	public void drawString( Graphics g, String str, int x, int y, int anchor )
	{
		// Width comes from the font last passed to setFont. A font set directly on g is not seen
		// here, so measured and drawn widths could differ.
		x = getAnchorX( x, font.stringWidth( str ), anchor ) + originX;
		// g.drawString takes a baseline y, so the ascent is added. For example, TOP at y=0 with
		// ascent 10 draws at baseline 10, and BOTTOM with height 14 gives -14+10=-4.
		y = getAnchorY( y, font.getHeight(), anchor ) + font.getAscent() + originY;
		g.drawString( str, x, y );
	}

	/**
	 * サブ文字列の描画
	 * @param g グラフィックス
	 * @param str 文字列
	 * @param offset オフセット値
	 * @param length_ 描画文字列長
	 * @param x X座標
	 * @param y Y座標
	 * @param anchor アンカーポイント
	 */
	public void drawSubstring( Graphics g, String str, int offset, int length_, int x, int y, int anchor )
	{
		// offset and length_ index into the string's characters.
		drawChars( g,  str.toCharArray(), offset, length_, x, y, anchor );
	}

	/**
	 * 円弧の描画
	 * @param g グラフィックス
	 * @param x 左上X座標
	 * @param y 左上Y座標
	 * @param width 描画領域の幅
	 * @param height 描画領域の高さ
	 * @param startAngle 開始角度
	 * @param arcAngle 角度
	 */
	public void fillArc( Graphics g, int x, int y, int width, int height, int startAngle, int arcAngle )
	{
		x += originX;
		y += originY;
		g.fillArc( x, y, width, height, startAngle, arcAngle );
	}

	/**
	 * 四角形の描画
	 * @param g グラフィックス
	 * @param x X座標
	 * @param y Y座標
	 * @param width 四角形の幅
	 * @param height 四角形の高さ
	 * @param anchor アンカーポイント
	 */
	public void fillRect( Graphics g, int x, int y, int width, int height, int anchor )
	{
		x = getAnchorX( x, width, anchor ) + originX;
		y = getAnchorY( y, height, anchor ) + originY;
		g.fillRect( x, y, width, height );
	}
	
	/**
	 * 四角形の描画
	 * @param g グラフィックス
	 * @param x 左上X座標
	 * @param y 左上Y座標
	 * @param width 四角形の幅
	 * @param height 四角形の高さ
	 */
	public void fillRect( Graphics g, int x, int y, int width, int height )
	{
		x += originX;
		y += originY;
		g.fillRect( x, y, width, height );
	}

	/**
	 * クリップ領域の設定
	 * @param g グラフィックス
	 * @param x クリップ領域の左上X座標
	 * @param y クリップ領域の左上Y座標
	 * @param width クリップ領域の幅
	 * @param height クリップ領域の高さ
	 */
	public void setClip( Graphics g, int x, int y, int width, int height )
	{
		// The clip uses the same origin-relative coordinates as the drawing calls.
		x += originX;
		y += originY;
		g.setClip( x, y, width, height );
	}

	/**
	 * フォントの設定
	 * @param g グラフィックス
	 * @param font フォント
	 */
	public void setFont( Graphics g, Font font )
	{
		// A null font is ignored, so the previous font keeps being used for measuring and drawing.
		if ( font != null )
		{
			this.font = font;
			g.setFont( font );
		}
	}

	/**
	 * 原点座標の設定
	 * @param x 原点となるX座標
	 * @param y 原点となるY座標
	 */
	public void setOrigin( int x, int y )
	{
		// Only stored and added by later calls of this class; g itself is not translated.
		originX = x;
		originY = y;
	}



	/**
	 * TARAのRGBカラー値から指定可能な色値に変換
	 * @param rgb TARAのRGBカラー値
	 * @return 変換後の色の値
	 */
	public static final int getColorValue( int rgb )
	{
		// Only the low 24 bits are used. For example, 0x336699 gives r=0x33, g=0x66, b=0x99.
		return Graphics.getColorOfRGB( ( rgb>>16)&0xff, (rgb>>8)&0xff, rgb&0xff );
	}

	/**
	 * グラフィックスの色の設定
	 * @param g グラフィックス
	 * @param rgb RGB色
	 */
	public static void setColor( Graphics g, int rgb )
	{
		g.setColor( getColorValue( rgb ) );
	}

	/**
	 * グラフィックスの色の設定
	 * @param _g グラフィックス
	 * @param r 赤色
	 * @param g 緑色
	 * @param b 青色
	 */
	public static void setColor( Graphics _g, int r, int g, int b )
	{
		// Each component is masked to 0–255, so 256 becomes 0 and 257 becomes 1.
		_g.setColor( Graphics.getColorOfRGB( r&0xff, g&0xff, b&0xff ) );
	}

	/**
	 * アンカーポイントからX座標の取得
	 * @param x X座標
	 * @param width 幅
	 * @param anchor アンカーポイント
	 * @return アンカーポイントのX座標
	 */
	public static int getAnchorX( int x, int width, int anchor )
	{
		// RIGHT takes priority over HCENTER, and x is then the right edge. HCENTER with x=100 and
		// width 31 gives 85, since the division truncates.
		if ( ( anchor & RIGHT ) != 0 )
		{
			x -= width;
		}
		else if ( ( anchor & HCENTER ) != 0 )
		{
			x -= width / 2;
		}
		return x;
	}

	/**
	 * アンカーポイントからY座標の取得
	 * @param y Y座標
	 * @param height 高さ
	 * @param anchor アンカーポイント
	 * @return アンカーポイントのY座標 
	 */
	public static int getAnchorY( int y, int height, int anchor )
	{
		// BOTTOM takes priority over VCENTER, and y is then the bottom edge.
		if ( ( anchor & BOTTOM ) != 0 )
		{
			y -= height;
		}
		else if ( ( anchor & VCENTER ) != 0 )
		{
			y -= height / 2;
		}
		return y;
	}

	/**
	 * フォントサイズからフォントの取得
	 * @param fontSize フォントサイズ
	 * @return フォント
	 */
	public static Font getFont( int fontSize )
	{
		Font font;

		// An unknown size throws IllegalArgumentException here.
		switch ( fontSize )
		{
			case FONT_SIZE_DEFAULT:

				font = Font.getDefaultFont();
				break;

			case FONT_SIZE_TINY:

				font = Font.getFont( 1896875008 );
				break;

			case FONT_SIZE_SMALL:

				font = Font.getFont( 1896874240 );
				break;

			case FONT_SIZE_MEDIUM:

				font = Font.getFont( 1896874496 );
				break;

			case FONT_SIZE_LARGE:

				font = Font.getFont( 1896874752 );
				break;

			default:

				throw new IllegalArgumentException( );
		}

		return font;
	}

	/**
	 * パスからイメージの作成
	 * @param path イメージのパス
	 * @return イメージ
	 */
	public static Image createImage( String path ) throws Throwable
	{
		// use() is called before getImage(). Any failure propagates to the caller as Throwable.
		MediaImage mi = MediaManager.getImage( path );
		mi.use();
		return mi.getImage();
	}

	public static Image createImage( byte[] imageData ) throws Throwable
	{
		MediaImage mi = MediaManager.getImage( imageData );
		mi.use();
		return mi.getImage();
	}

	public static Image createImage( byte[] imageData, int offset, int length ) throws Throwable
	{
		// Only the bytes from offset to offset+length are read as image data.
		MediaImage mi = MediaManager.getImage( new ByteArrayInputStream( imageData, offset, length ) );
		mi.use();
		return mi.getImage();
	}
}
