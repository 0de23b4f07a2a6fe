package pridelix.petitcatalog;

import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;

import gmode.appbase.core.GmodeGraphics;

import pridelix.petitcatalog.constants.Anchor;
import pridelix.petitcatalog.constants.LaunchType;

import java.io.DataInputStream;
import java.io.IOException;

public final class CatalogPage {
	
	/* メッセージ */
	private String[] message;
	
	/* メッセージX座標 */
	private int messageX;
	
	/* メッセージY座標 */
	private int messageY;
	
	/* メッセージアンカー */
	private int messageAnchor;
	
	/* 画像 */
	private Image image;
	
	/* 画像X座標 */
	private int imageX;
	
	/* 画像Y座標 */
	private int imageY;
	
	/* 画像アンカー */
	private int imageAnchor;
	
	/* アイコン画像 */
	private Image icon;
	
	/* ページID */
	private int pageID = -1;
	
	/* 応答時の遷移指定 */
	private int responseLaunchType;
	
	/* 押下時の遷移指定 */
	private int requestLaunchType;
	
	/* メッセージコマンド */
	private int messageCommand;
	
	/* WebアプリURL */
	private String webUrl;
	
	
	/**
	 * ページID取得処理です。<br>
	 * 
	 * @return   ページID
	 */
	protected int getPageID() {
		return pageID;
	}
	
	/**
	 * 応答時の遷移指定取得処理です。<br>
	 * 
	 * @return   応答時の遷移指定
	 */
	protected int getResponseLaunchType() {
		return responseLaunchType;
	}
	
	/**
	 * 押下時の遷移指定取得処理です。<br>
	 * 
	 * @return   押下時の遷移指定
	 */
	protected int getRequestLaunchType() {
		return requestLaunchType;
	}
	
	/**
	 * メッセージコマンド取得処理です。<br>
	 * 
	 * @return   メッセージコマンド
	 */
	protected int getMessageCommand() {
		return messageCommand;
	}
	
	/**
	 * WebアプリURL取得処理です。<br>
	 * 
	 * @return   WebアプリURL
	 */
	protected String getWebUrl() {
		return webUrl;
	}
	
	/**
	 * 読込処理です。<br>
	 * 
	 * @param      in            ファイル入力ストリーム
	 * @exception  IOException  読込に失敗した場合にスローされます。
	 */
	protected void load(DataInputStream in) throws IOException {
		/* 先頭文字列読み飛ばし */
		in.readUTF();
		
		{
			/* テキスト行数 */
			int rows = in.readInt();
			
			if(rows > 0) {
				/* テキスト行配列 */
				message = new String[rows];
				
				for(int row = 0; row < rows; row++) {
					/* テキスト */
					message[row] = in.readUTF();
				}
				
				/* テキストX座標 */
				messageX = in.readInt();
				
				/* テキストY座標 */
				messageY = in.readInt();
				
				/* テキストアンカー */
				messageAnchor = in.readInt();
			}
		}
		
		try {
			/* イメージファイルサイズ */
			int size = in.readInt();
			
			if(size > 0) {
				/* イメージバイト配列 */
				byte[] array = new byte[size];
				
				/* バイト配列読込 */
				CatalogPlayer.readArray(in, array);
				
				/* イメージ（作成できなくても以降の項目は読み込みます） */
				try {
					image = GmodeGraphics.createImage(array);
				}
				catch(Throwable e) {
				}
				
				/* イメージX座標 */
				imageX = in.readInt();
				
				/* イメージY座標 */
				imageY = in.readInt();
				
				/* イメージアンカー */
				imageAnchor = in.readInt();
			}
			
			/* アイコンファイルサイズ */
			size = in.readInt();
			
			if(size > 0) {
				/* アイコンバイト配列 */
				byte[] array = new byte[size];
				
				/* バイト配列読込 */
				CatalogPlayer.readArray(in, array);
				
				/* アイコン画像（作成できなくても以降の項目は読み込みます） */
				try {
					icon = GmodeGraphics.createImage(array);
				}
				catch(Throwable e) {
				}
			}
		}
		catch(IOException e) {
			throw e;
		}
		catch(Throwable e) {
			/* 入出力以外の例外・エラーは処理しません */
		}
		
		/* ページID */
		pageID = in.readInt();
	
		/* 応答時の遷移指定 */
		responseLaunchType = in.readInt();
		
		if(responseLaunchType == LaunchType.MESSAGE_PAGE) {
			/* メッセージコマンド */
			messageCommand = in.readInt();
		}
		
		/* 押下時の遷移指定 */
		requestLaunchType = in.readInt();
		
		if(requestLaunchType == LaunchType.WEB_URL) {
			/* WebアプリURL */
			webUrl = in.readUTF();
		}
	}
	
	/**
	 * メッセージ描画処理です。<br>
	 * 
	 * @param  gmodeGraphics  グラフィックス
	 * @param  graphics       グラフィックス
	 * @param  x              描画開始X座標
	 * @param  y              描画開始Y座標
	 */
	protected void drawMessage(GmodeGraphics gmodeGraphics, Graphics graphics, int x, int y) {
		if(message == null) {
			return;
		}
		
		/* 文字描画X座標修正 */
		int correct_x = 0;
		
		/* 文字描画Y座標修正 */
		int correct_y = 0;
		
		/* 文字高さ */
		int fontHeight = Font.getFont(CatalogCanvas.FONT_TYPE_CATALOG_VIEWING).getHeight();
		
		if(messageAnchor == Anchor.CENTER) {
			/* 文字最大幅 */
			int max_width = 0;
			
			/* 文字合計高さ */
			int total_height = 0;
			
			for(int row = 0; row < message.length; row++) {
				/* 文字幅 */
				int width = Font.getFont(CatalogCanvas.FONT_TYPE_CATALOG_VIEWING).stringWidth(message[row]);
				
				if(max_width < width) {
					/* 文字最大幅更新 */
					max_width = width;
				}
				
				/* 文字合計高さ更新 */
				total_height += fontHeight;
			}
			
			/* 文字描画X座標修正更新 */
			correct_x = (- max_width / 2);
			
			/* 文字描画Y座標修正更新 */
			correct_y = (- total_height / 2);
		}
		
		/* 文字描画Y座標加算値 */
		int adder_y = 0;
		
		/* 文字描画X座標 */
		int draw_x = x + messageX + correct_x;
		
		/* 文字描画Y座標 */
		int draw_y = y + messageY + correct_y;
		
		for(int row = 0; row < message.length; row++) {
			/* 文字描画 */
			gmodeGraphics.drawString(graphics, message[row], draw_x, draw_y + adder_y, 0);
			
			/* 文字描画Y座標加算値更新 */
			adder_y += fontHeight;
		}
	}
	
	/**
	 * イメージ描画処理です。<br>
	 * 
	 * @param  gmodeGraphics  グラフィックス
	 * @param  graphics       グラフィックス
	 * @param  x              描画開始X座標
	 * @param  y              描画開始Y座標
	 */
	protected void drawImage(GmodeGraphics gmodeGraphics, Graphics graphics, int x, int y) {
		if(image == null) {
			return;
		}
		
		/* イメージ描画 */
		gmodeGraphics.drawImage(
		graphics, image, x + imageX, y + imageY,
		CatalogPlayer.convertNativeAnchor(imageAnchor));
	}
	
	/**
	 * アイコン描画処理です。<br>
	 * 
	 * @param  gmodeGraphics  グラフィックス
	 * @param  graphics       グラフィックス
	 * @param  x              描画開始X座標
	 * @param  y              描画開始Y座標
	 */
	protected void drawIcon(GmodeGraphics gmodeGraphics, Graphics graphics, int x, int y) {
		if(icon != null) {
			/* アイコン描画 */
			gmodeGraphics.drawImage(graphics, icon, x, y, 0);
		}
		else {
			/* 背景色設定 */
			GmodeGraphics.setColor(graphics, CatalogPlayer.ICON_COLOR);
			
			/* 矩形塗りつぶし */
			gmodeGraphics.fillRect(graphics, x, y, CatalogPlayer.ICON_SIZE, CatalogPlayer.ICON_SIZE);
		}
	}
	
	/**
	 * 破棄処理です。<br>
	 */
	protected void dispose() {
		if(message != null) {
			for(int row = 0; row < message.length; row++) {
				/* 文字参照解除 */
				message[row] = null;
			}
			
			/* 文字配列参照解除 */
			message = null;
		}
		
		if(image != null) {
			/* イメージ参照解除 */
			image = null;
		}
		
		if(icon != null) {
			/* アイコン参照解除 */
			icon = null;
		}
		
		if(webUrl != null) {
			/* WebアプリURL参照解除 */
			webUrl = null;
		}
	}
}
