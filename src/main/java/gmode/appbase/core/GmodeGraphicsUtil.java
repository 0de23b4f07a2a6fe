package gmode.appbase.core;

import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;

/**
 * Graphicsのユーティリティクラス
 *
 * TARAのフォント、色などを変換して使用可能化する
 *
 */
public final class GmodeGraphicsUtil
{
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
	public static final byte FONT_SIZE_DEFAULT = 0x00;

	/** 小フォント */
	public static final byte FONT_SIZE_TINY = 0x01;

	/** 小フォント */
	public static final byte FONT_SIZE_SMALL = 0x02;

	/** 中フォント */
	public static final byte FONT_SIZE_MEDIUM = 0x03;

	/** 大フォント */
	public static final byte FONT_SIZE_LARGE = 0x04;

	/**
	 * 1文字の描画
	 * @param g グラフィックス
	 * @param chr 文字
	 * @param x X座標
	 * @param y Y座標
	 */
	public static void drawChar( Graphics g, char chr, int x, int y )
	{
		// Coordinates go straight to g with no origin or anchor adjustment.
		g.drawString( String.valueOf( chr ), x, y );
	}

	/**
	 * 複数文字の描画
	 * @param g グラフィックス
	 * @param data 文字列データ
	 * @param offset オフセット値
	 * @param length_ 描画文字列長
	 * @param x X座標
	 * @param y Y座標
	 */
	public static void drawChars( Graphics g, char data[], int offset, int length_, int x, int y )
	{
		g.drawChars( data, offset, length_, x, y );
	}

	/**
	 * グラフィックイメージの表示
	 * @param g グラフィックス
	 * @param img イメージ
	 * @param x 左上X座標
	 * @param y 左上Y座標
	 */
	public static void drawImage( Graphics g, Image img, int x, int y )
	{
		g.drawImage( img, x, y );
	}

	/**
	 * グラフィックイメージの反転描画
	 * @param g グラフィックス
	 * @param img イメージ
	 * @param x 左上X座標
	 * @param y 左上Y座標
	 * @param transform 反転挙動
	 */
	public static void drawImage( Graphics g, Image img, int x, int y, int transform )
	{
		// Uses the whole image as the source region, so the flip applies to all of it.
		drawImage( g, img, x, y, 0, 0, img.getWidth(), img.getHeight(), transform );
	}

	/**
	 * グラフィックイメージの部分描画
	 * @param g グラフィックス
	 * @param img イメージ
	 * @param dx 左上X座標
	 * @param dy 左上Y座標
	 * @param sx 描画元矩形のX座標
	 * @param sy 描画元矩形のY座標
	 * @param width 描画元矩形の幅
	 * @param height 描画元矩形の高さ
	 */
	public static void drawImage( Graphics g, Image img, int dx, int dy, int sx, int sy, int width, int height )
	{
		g.drawImage( img, dx, dy, sx, sy, width, height );
	}	

	/**
	 * グラフィックイメージの反転描画
	 * @param g グラフィックス
	 * @param img イメージ
	 * @param x 左上X座標
	 * @param y 左上Y座標
	 * @param srcX 描画元矩形のX座標
	 * @param srcY 描画元矩形のY座標
	 * @param width 描画元矩形の幅
	 * @param height 描画元矩形の高さ
	 * @param transform_ 反転挙動
	 */
	public static void drawImage( Graphics g, Image img, int x, int y, int srcX, int srcY, int width, int height, int transform_ )
	{
		// Flip mode stays on g, so it is reset to TRANS_NONE after the draw to keep later draws
		// unflipped.
		g.setFlipMode( transform_ );
		drawImage( g, img, x, y, srcX, srcY, width, height );
		g.setFlipMode( TRANS_NONE );	
	}	

	/**
	 * 文字列の描画
	 * @param g グラフィックス
	 * @param str 文字列
	 * @param x X座標
	 * @param y Y座標
	 */
	public static void drawString( Graphics g, String str, int x, int y )
	{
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
	 */
	public void drawSubstring( Graphics g, String str, int offset, int length_, int x, int y )
	{
		// offset and length_ index into the string's characters.
		drawChars( g, str.toCharArray(), offset, length_, x, y );
	}

	/**
	 * グラフィックスの色の設定
	 * @param g グラフィックス
	 * @param rgb RGB値
	 */
	public static void setColor( Graphics g, int rgb )
	{
		// Only the low 24 bits are used. For example, 0xFF8000 gives r=255, g=128, b=0.
		int r = ( rgb >> 16 ) & 0xff;
		int g2 = ( rgb >> 8 ) & 0xff;
		int b = ( rgb ) & 0xff;
		setColor( g, r, g2, b );
	}
	/**
	 * グラフィックスの色の設定
	 * @param g グラフィックス
	 * @param r 赤色
	 * @param g2 緑色
	 * @param b 青色
	 */
	public static void setColor( Graphics g, int r, int g2, int b )
	{
		// Components are passed on unmasked, so callers must keep each within 0–255.
		g.setColor( Graphics.getColorOfRGB( r, g2, b ) );
	}	

	/**
	 * フォントサイズからフォントの取得
	 * @param fontSize フォントサイズ
	 * @return フォント
	 */
	public static Font getFont( byte fontSize )
	{
		// An unknown size falls through the switch and returns this default font; no exception is
		// thrown.
		Font font = Font.getDefaultFont();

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
		}
		return font;
	}
}
