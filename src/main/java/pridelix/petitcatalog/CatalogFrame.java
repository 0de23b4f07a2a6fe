package pridelix.petitcatalog;

import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;

import gmode.appbase.core.GmodeGraphics;

import java.io.DataInputStream;
import java.io.IOException;

public final class CatalogFrame {
	
	/* フレーム前景色 */
	private int foregroundColor;
	
	/* フレーム背景色 */
	private int backgroundColor;
	
	/* 上面デザイン画像 */
	private Image upperFace;
	
	/* 上面デザイン画像X座標 */
	private int upperFaceX;
	
	/* 上面デザイン画像Y座標 */
	private int upperFaceY;
	
	/* 上面デザイン画像アンカー */
	private int upperFaceAnchor;
	
	/* 下面デザイン画像 */
	private Image lowerFace;
	
	/* 下面デザイン画像X座標 */
	private int lowerFaceX;
	
	/* 下面デザイン画像Y座標 */
	private int lowerFaceY;
	
	/* 下面デザイン画像アンカー */
	private int lowerFaceAnchor;
	
	/* 上面ベース画像 */
	private Image upperBaseImage;
	
	/* 下面ベース画像 */
	private Image lowerBaseImage;
	
	/* アイコンベース画像 */
	private Image iconBaseImage;
	
	/* 矢印画像 */
	private Image arrowImage;


	/**
	 * フレーム前景色取得処理です。<br>
	 * 
	 * @return   フレーム前景色
	 */
	protected int getForegroundColor() {
		return foregroundColor;
	}
	
	/**
	 * 読込処理です。<br>
	 * 
	 * @param      in            ファイル入力ストリーム
	 * @exception  IOException  読込に失敗した場合にスローされます。
	 */
	protected void load(DataInputStream in) throws IOException {
		try {
			/* フレーム前景色 */
			foregroundColor = in.readInt();
			
			/* フレーム背景色 */
			backgroundColor = in.readInt();
			
			{
				/* 上面デザイン画像サイズ */
				int size = in.readInt();
				
				if(size > 0) {
					/* 上面デザイン画像バイト配列 */
					byte[] array = new byte[size];
					
					/* バイト配列読込 */
					CatalogPlayer.readArray(in, array);
					
					/* 上面デザイン画像 */
					upperFace = GmodeGraphics.createImage(array);
					
					/* 上面デザイン画像X座標 */
					upperFaceX = in.readInt();
					
					/* 上面デザイン画像Y座標 */
					upperFaceY = in.readInt();
					
					/* 上面デザイン画像アンカー */
					upperFaceAnchor = in.readInt();
					
					/* 上面デザイン画像バイト配列 */
					array = null;
				}
				
				/* 下面デザイン画像サイズ */
				size = in.readInt();
				
				if(size > 0) {
					/* 下面デザイン画像バイト配列 */
					byte[] array = new byte[size];
					
					/* バイト配列読込 */
					CatalogPlayer.readArray(in, array);
					
					/* 下面デザイン画像 */
					lowerFace = GmodeGraphics.createImage(array);
					
					/* 下面デザイン画像X座標 */
					lowerFaceX = in.readInt();
					
					/* 下面デザイン画像Y座標 */
					lowerFaceY = in.readInt();
					
					/* 下面デザイン画像アンカー */
					lowerFaceAnchor = in.readInt();
					
					/* 下面デザイン画像バイト配列 */
					array = null;
				}
				
				/* 上面ベース画像サイズ */
				size = in.readInt();
				
				if(size > 0) {
					/* 上面ベース画像バイト配列 */
					byte[] array = new byte[size];
					
					/* バイト配列読込 */
					CatalogPlayer.readArray(in, array);
					
					/* 上面ベース画像 */
					upperBaseImage = GmodeGraphics.createImage(array);
					
					/* 上面ベース画像バイト配列 */
					array = null;
				}
				
				/* 下面ベース画像サイズ */
				size = in.readInt();
				
				if(size > 0) {
					/* 下面ベース画像バイト配列 */
					byte[] array = new byte[size];
					
					/* バイト配列読込 */
					CatalogPlayer.readArray(in, array);
					
					/* 下面ベース画像 */
					lowerBaseImage = GmodeGraphics.createImage(array);
					
					/* 下面ベース画像バイト配列 */
					array = null;
				}
				
				/* アイコンベース画像サイズ */
				size = in.readInt();
				
				if(size > 0) {
					/* アイコンベース画像バイト配列 */
					byte[] array = new byte[size];
					
					/* バイト配列読込 */
					CatalogPlayer.readArray(in, array);
					
					/* アイコンベース画像 */
					iconBaseImage = GmodeGraphics.createImage(array);
					
					/* アイコンベース画像バイト配列 */
					array = null;
				}
				
				/* 矢印画像サイズ */
				size = in.readInt();
				
				if(size > 0) {
					/* 矢印画像バイト配列 */
					byte[] array = new byte[size];
					
					/* バイト配列読込 */
					CatalogPlayer.readArray(in, array);
					
					/* 矢印画像 */
					arrowImage = GmodeGraphics.createImage(array);
					
					/* 矢印画像バイト配列 */
					array = null;
				}
			}
		}
		catch(IOException e) {
			throw e;
		}
		catch(Throwable e) {
			/* 入出力以外の例外・エラーは処理しません */
		}
	}
	
	/**
	 * X軸に画像を連続描画する処理です。<br>
	 * 
	 * @param  gmodeGraphics  グラフィックス
	 * @param  graphics       グラフィックス
	 * @param  img            イメージ
	 * @param  x              描画開始X座標
	 * @param  y              描画開始Y座標
	 * @param  width          描画幅
	 */
	private void drawRepeatImage4XAxis(
	GmodeGraphics gmodeGraphics, Graphics graphics,
	Image img, int x, int y, int width) {
		/* イメージ幅 */
		final int targetWidth = img.getWidth();
		
		/* 描画回数 */
		final int drawCnt = (width / targetWidth) + 1;
		
		/* 描画開始X座標 */
		int sx = x;
		
		for(int cnt = 0; cnt < drawCnt; cnt++) {
			/* イメージ描画 */
			gmodeGraphics.drawImage(graphics, img, sx, y, 0);
			
			/* 描画開始X座標更新 */
			sx += targetWidth;
		}
	}
	
	/**
	 * 描画処理です。<br>
	 * 
	 * @param  gmodeGraphics  グラフィックス
	 * @param  graphics       グラフィックス
	 * @param  x              描画開始X座標
	 * @param  y              描画開始Y座標
	 * @param  width          描画幅
	 * @param  height         描画高さ
	 */
	protected void drawImage(GmodeGraphics gmodeGraphics, Graphics graphics, int x, int y, int width, int height) {		
		/* 背景色設定 */
		GmodeGraphics.setColor(graphics, backgroundColor);
		
		/* 背景描画 */
		gmodeGraphics.fillRect(graphics, x, y, width, height);
		
		if(upperBaseImage != null) {
			/* 上面ベース画像描画 */
			drawRepeatImage4XAxis(gmodeGraphics, graphics, upperBaseImage, x, y + CatalogPlayer.UPPER_FRAME_Y, width);
		}
		
		if(iconBaseImage != null) {
			/* アイコンベース画像描画 */
			drawRepeatImage4XAxis(gmodeGraphics, graphics, iconBaseImage, x, y + CatalogPlayer.ICON_FRAME_Y, width);
		}
		
		if(lowerBaseImage != null) {
			/* 下面ベース画像描画 */
			drawRepeatImage4XAxis(gmodeGraphics, graphics, lowerBaseImage, x, y + CatalogPlayer.LOWER_FRAME_Y, width);
		}
		
		if(upperFace != null) {
			/* 上面デザイン画像描画 */
			gmodeGraphics.drawImage(
			graphics, upperFace,
			x + upperFaceX, y + upperFaceY,
			CatalogPlayer.convertNativeAnchor(upperFaceAnchor));
		}
		
		if(lowerFace != null) {
			/* 下面デザイン画像描画 */
			gmodeGraphics.drawImage(
			graphics, lowerFace,
			x + lowerFaceX, y + lowerFaceY,
			CatalogPlayer.convertNativeAnchor(lowerFaceAnchor));
		}
	}
	
	/**
	 * 矢印画像描画処理です。<br>
	 * 
	 * @param  gmodeGraphics  グラフィックス
	 * @param  graphics       グラフィックス
	 * @param  x              描画開始X座標
	 * @param  y              描画開始Y座標
	 * @param  anchor         アンカー
	 * @param  horizontal     水平反転フラグ
	 */
	protected void drawArrow(
	GmodeGraphics gmodeGraphics, Graphics graphics,
	int x, int y, int anchor, boolean horizontal) {
		if(arrowImage == null) {
			return;
		}
		
		/* 矢印画像描画 */
		gmodeGraphics.drawImageEx(graphics, arrowImage, x, y, horizontal ? GmodeGraphics.TRANS_MIRROR : GmodeGraphics.TRANS_NONE, anchor);
	}
	
	/**
	 * 破棄処理です。<br>
	 */
	protected void dispose() {
		if(upperFace != null) {
			/* 上面デザイン画像参照解除 */
			upperFace = null;
		}
		
		if(lowerFace != null) {
			/* 下面デザイン画像参照解除 */
			lowerFace = null;
		}
		
		if(upperBaseImage != null) {
			/* 上面ベース画像参照解除 */
			upperBaseImage = null;
		}
		
		if(lowerBaseImage != null) {
			/* 下面ベース画像参照解除 */
			lowerBaseImage = null;
		}
		
		if(iconBaseImage != null) {
			/* アイコンベース画像参照解除 */
			iconBaseImage = null;
		}
		
		if(arrowImage != null) {
			/* 矢印画像参照解除 */
			arrowImage = null;
		}
	}
}
