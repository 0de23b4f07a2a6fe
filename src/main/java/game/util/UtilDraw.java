/*
 * Builds drawing effects from many thin slices: most image methods call
 * GmodeGraphicsUtil.drawImage once per row, column or pixel with a source region. Scaling,
 * mirroring, pseudo-3D turning, cosine waves, wipes, blinds and circular reveals come from
 * choosing which source slice lands where. Scale, rotation and luster effects center the result on
 * (x, y), while wipes, blinds and circles put the image's top-left at (x, y). Cosines and square
 * roots come from UtilMath, and cosines are divided by 1000 here. Gradients set a colour per line;
 * the monochrome helpers rewrite an image's pixels.
 */
package game.util;

import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;

import gmode.appbase.core.GmodeGraphicsUtil;

// グラフィックユーティルクラス
public class UtilDraw {
	// 上向き矢印
	public static void drawArrowUp(Graphics g, int x, int y, int size) {
		// The tip is at (x, y); row y+cnt spans x-cnt to x+cnt, so the triangle widens downward
		// over size rows, and a size of 0 or less draws nothing.
		int cnt = 0;
		while (cnt < size) {
			g.drawLine(x - cnt, y + cnt, x + cnt, y + cnt);
			cnt++;
		}
	}

	// 下向き矢印
	public static void drawArrowDown(Graphics g, int x, int y, int size) {
		// The tip is at (x, y) and the rows widen upward.
		int cnt = 0;
		while (cnt < size) {
			g.drawLine(x - cnt, y - cnt, x + cnt, y - cnt);
			cnt++;
		}
	}

	// 左向き矢印
	public static void drawArrowLeft(Graphics g, int x, int y, int size) {
		// The tip is at (x, y); column x+cnt spans y-cnt to y+cnt, widening to the right.
		int cnt = 0;
		while (cnt < size) {
			g.drawLine(x + cnt, y + cnt, x + cnt, y - cnt);
			cnt++;
		}
	}

	// 右向き矢印
	public static void drawArrowRight(Graphics g, int x, int y, int size) {
		// The tip is at (x, y) and the columns widen to the left.
		int cnt = 0;
		while (cnt < size) {
			g.drawLine(x - cnt, y + cnt, x - cnt, y - cnt);
			cnt++;
		}
	}

	// X方向拡大縮小
	public static void drawImageScaleX(Graphics g, Image img, int x, int y, int t_scale) {
		// 等倍ならば普通に描画
		if (t_scale == 100) {
			GmodeGraphicsUtil.drawImage(g, img, (x - img.getWidth() / 2), (y - img.getHeight() / 2));
			// 正の倍率
		} else if (t_scale > 0) {
			// t_scale is a percentage: scale*width/100 one-pixel columns are drawn, each sampling
			// source column cnt*100/scale. Width 40 at 50 gives 20 columns, with column 5 taking
			// source column 10. A scale of 0 matches no branch and draws nothing.
			int scale = (t_scale);
			int size = scale * img.getWidth() / 100;
			for (int cnt = 0; cnt < size; cnt++) {
				GmodeGraphicsUtil.drawImage(g, img, x + cnt - size / 2, y - img.getHeight() / 2, cnt * 100 / scale, 0, 1, img
						.getHeight());
			}
			// 負の倍率（反転）
		} else if (t_scale < 0) {
			// Same sampling, but columns are placed right to left from the center, mirroring the
			// image horizontally.
			int scale = (-t_scale);
			int size = scale * img.getWidth() / 100;
			for (int cnt = 0; cnt < size; cnt++) {
				GmodeGraphicsUtil.drawImage(g, img, x - cnt + size / 2, y - img.getHeight() / 2, cnt * 100 / scale, 0, 1, img
						.getHeight());
			}
		}
	}

	// Y方向拡大縮小
	public static void drawImageScaleY(Graphics g, Image img, int x, int y, int t_scale) {
		// 等倍ならば普通に描画
		if (t_scale == 100) {
			GmodeGraphicsUtil.drawImage(g, img, x - img.getWidth() / 2, y - img.getHeight() / 2);
			// 正の倍率
		} else if (t_scale > 0) {
			// The same scheme on rows: scale*height/100 rows, where row cnt reads source row
			// cnt*100/scale; the negative branch places rows bottom-up, flipping the image
			// vertically.
			int scale = (t_scale);
			int size = scale * img.getHeight() / 100;
			for (int cnt = 0; cnt < size; cnt++) {
				GmodeGraphicsUtil.drawImage(g, img, x - img.getWidth() / 2, y + cnt - size / 2, 0, cnt * 100 / scale, img
						.getWidth(), 1);
			}
			// 負の倍率（反転）
		} else if (t_scale < 0) {
			int scale = (-t_scale);
			int size = scale * img.getHeight() / 100;
			for (int cnt = 0; cnt < size; cnt++) {
				GmodeGraphicsUtil.drawImage(g, img, x - img.getWidth() / 2, y - cnt + size / 2, 0, cnt * 100 / scale, img
						.getWidth(), 1);
			}
		}
	}

	// Y方向拡大縮小
	public static void drawImageScaleY(Graphics g, Image img, int x, int y, int dx, int dy, int dw, int dh, int t_scale) {
		// 等倍ならば普通に描画
		if (t_scale == 100) {
			GmodeGraphicsUtil.drawImage(g, img, x - dw / 2, y - dh / 2, dx, dy, dw, dh);
			// 正の倍率
		} else if (t_scale > 0) {
			int scale = (t_scale);
			// Only the dh-high source region at (dx, dy) is scaled; its width stays dw. Height 20
			// at 150 gives 30 rows, and row 3 reads source row dy+2.
			int size = scale * dh / 100;
			for (int cnt = 0; cnt < size; cnt++) {
				GmodeGraphicsUtil.drawImage(g, img, x - dw / 2, y + cnt - size / 2, dx, dy + cnt * 100 / scale, dw, 1);
			}
			// 負の倍率（反転）
		} else if (t_scale < 0) {
			int scale = (-t_scale);
			int size = scale * dh / 100;
			for (int cnt = 0; cnt < size; cnt++) {
				GmodeGraphicsUtil.drawImage(g, img, x - dw / 2, y - cnt + size / 2, dx, dy + cnt * 100 / scale, dw, 1);
			}
		}
	}

	// 拡大縮小
	public static void drawImageScale(Graphics g, Image img, int x, int y, int t_scale) {
		// 等倍ならば普通に描画
		if (t_scale == 100) {
			GmodeGraphicsUtil.drawImage(g, img, x - img.getWidth() / 2, y - img.getHeight() / 2);
			// 正の倍率
		} else if (t_scale > 0) {
			// Both axes scale with one 1x1 draw per destination pixel, so a 20x20 image at 200
			// makes 1600 calls. The negative branch reverses both axes, turning the image half a
			// turn.
			int scale = (t_scale);
			int size_x = scale * img.getWidth() / 100;
			int size_y = scale * img.getHeight() / 100;
			for (int cnt_x = 0; cnt_x < size_x; cnt_x++) {
				for (int cnt_y = 0; cnt_y < size_y; cnt_y++) {
					GmodeGraphicsUtil.drawImage(g, img, x + cnt_x - size_x / 2, y + cnt_y - size_y / 2, cnt_x * 100 / scale, cnt_y * 100 / scale, 1,
							1);
				}
			}
			// 負の倍率（反転）
		} else if (t_scale < 0) {
			int scale = (-t_scale);
			int size_x = scale * img.getWidth() / 100;
			int size_y = scale * img.getHeight() / 100;
			for (int cnt_x = 0; cnt_x < size_x; cnt_x++) {
				for (int cnt_y = 0; cnt_y < size_y; cnt_y++) {
					GmodeGraphicsUtil.drawImage(g, img, x - cnt_x + size_x / 2, y - cnt_y + size_y / 2, cnt_x * 100 / scale, cnt_y * 100 / scale, 1,
							1);
				}
			}
		}
	}

	// X方向回転
	public static void drawImageRotationX(Graphics g, Image img, int x, int y, int angle) {
		drawImageRotationX(g, img, x, y, 0, 0, img.getWidth(), img.getHeight(), angle);
	}

	// X方向回転
	public static void drawImageRotationX(Graphics g, Image img, int x, int y, int dx, int dy, int w, int h, int angle) {

		int befor_x = 0;
		int now_x = 0;
		int now_w = 0;
		// now_w = w*cos/1000 is the squashed width, and column cnt lands at x + cnt*cos/1000,
		// shifted left by now_w/2 to stay centered. With a cosine of 500, 10 columns cover 5
		// pixels.
		int calc2_angle = UtilMath.getCos(angle);

		// Consecutive columns that land on the same screen x are skipped, keeping the first one
		// reached. Walking from the last column at 180 and above therefore changes which source
		// columns survive.
		if (angle < 180) {
			now_w = w * calc2_angle / 1000;
			for (int cnt = 0; cnt < w; cnt++) {
				now_x = x + cnt * calc2_angle / 1000;
				// コマ横サイズが0になるのを省く
				if (now_x != befor_x) {
					GmodeGraphicsUtil.drawImage(g, img, now_x - now_w / 2, y - h / 2, dx + cnt, dy, 1, h, 0);
					befor_x = now_x;
				}
			}
		} else {
			now_w = w * calc2_angle / 1000;
			for (int cnt = w - 1; cnt >= 0; cnt--) {
				now_x = x + cnt * calc2_angle / 1000;
				// コマ横サイズが0になるのを省く
				if (now_x != befor_x) {
					GmodeGraphicsUtil.drawImage(g, img, now_x - now_w / 2, y - h / 2, dx + cnt, dy, 1, h, 0);
					befor_x = now_x;
				}
			}
		}
	}

	// Y方向回転
	public static void drawImageRotationY(Graphics g, Image img, int x, int y, int angle) {
		drawImageRotationY(g, img, x, y, 0, 0, img.getWidth(), img.getHeight(), angle);
	}

	// Y方向回転
	public static void drawImageRotationY(Graphics g, Image img, int x, int y, int dx, int dy, int w, int h, int angle) {
		int befor_y = 0;
		int now_y = 0;
		int now_h = 0;
		// Mirrors drawImageRotationX on rows: the height is squashed to h*cos/1000 around y, and
		// the angle picks top-down or bottom-up order.
		int calc2_angle = UtilMath.getCos(angle);
		if (angle < 180) {
			now_h = h * calc2_angle / 1000;
			for (int cnt = 0; cnt < h; cnt++) {
				now_y = y + cnt * calc2_angle / 1000;
				// コマ縦サイズが0になるのを省く
				if (now_y != befor_y) {
					GmodeGraphicsUtil.drawImage(g, img, x - w / 2, now_y - now_h / 2, dx, dy + cnt, w, 1, 0);
					befor_y = now_y;
				}
			}
		} else {
			now_h = h * calc2_angle / 1000;
			for (int cnt = h - 1; cnt >= 0; cnt--) {
				now_y = y + cnt * calc2_angle / 1000;
				// コマ縦サイズが0になるのを省く
				if (now_y != befor_y) {
					GmodeGraphicsUtil.drawImage(g, img, x - w / 2, now_y - now_h / 2, dx, dy + cnt, w, 1, 0);
					befor_y = now_y;
				}
			}
		}
	}

	// X方向発光
	public static void drawImageLusterX(Graphics g, Image img, int x, int y, int dis, int angle) {
		int d = 0;
		for (int i = 0; i < img.getHeight(); i++) {
			// Row i is shifted sideways by dis*cos(angle + i*360/height)/1000, so the angle term
			// runs through 360 over the image height. With height 36, row 9 uses angle+90;
			// stepping angle slides the wave along the rows.
			d = UtilMath.getCos(angle + i * 360 / img.getHeight()) * dis / 1000;
			GmodeGraphicsUtil.drawImage(g, img, x + d - img.getWidth() / 2, y + i - img.getHeight() / 2, 0, i, img.getWidth(), 1);
		}
	}

	// Y方向発光
	public static void drawImageLusterY(Graphics g, Image img, int x, int y, int dis, int angle) {
		int d = 0;
		for (int i = 0; i < img.getWidth(); i++) {
			// The same wave applied per one-pixel column, moving each column vertically.
			d = UtilMath.getCos(angle + i * 360 / img.getWidth()) * dis / 1000;
			GmodeGraphicsUtil.drawImage(g, img, x + i - img.getWidth() / 2, y + d - img.getHeight() / 2, i, 0, 1, img.getHeight());
		}
	}

	// X方向グラデーション
	public static void fillRectGradationX(Graphics g, int x, int y, int w, int h, int color_1, int color_2) {
		for (int i = 0; i < w; i++) {
			// Column i mixes each channel as color_1*(w-i)/w + color_2*i/w, so column 0 is color_1
			// and the last column stops one step short of color_2. Red 255 to 0 over w 4 gives
			// 255, 191, 127, 63.
			GmodeGraphicsUtil.setColor(g, (color_1 >> 16 & 0xff) * (w - i) / w + (color_2 >> 16 & 0xff) * i / w, (color_1 >> 8 & 0xff) * (w - i) / w
					+ (color_2 >> 8 & 0xff) * i / w, (color_1 & 0xff) * (w - i) / w + (color_2 & 0xff) * i / w);
			g.drawLine(x + i, y, x + i, y + h);
		}
	}

	// Y方向グラデーション
	public static void fillRectGradationY(Graphics g, int x, int y, int w, int h, int color_1, int color_2) {

		if (h >= 0) {
			for (int i = 0; i < h; i++) {
				// The weights use squares, (h*h-i*i)/(h*h) and i*i/(h*h), so the colour lingers
				// near color_1 at the top and changes faster lower down. Red 255 to 0 over h 4
				// gives 255, 239, 191, 111.
				int tp_1 = h * h - i * i;
				int tp_2 = h * h;
				int tp_3 = i * i;
				GmodeGraphicsUtil.setColor(g, (color_1 >> 16 & 0xff) * tp_1 / tp_2 + (color_2 >> 16 & 0xff) * tp_3 / tp_2, (color_1 >> 8 & 0xff) * tp_1
						/ tp_2 + (color_2 >> 8 & 0xff) * tp_3 / tp_2, (color_1
						& 0xff) * tp_1 / tp_2 + (color_2 & 0xff) * tp_3 / tp_2);
				g.drawLine(x, y + i, x + w, y + i);
			}
		} else {
			// A negative h draws rows upward from y, with i running 0, -1, ... down to h+1, and
			// the squares give the same weights as -h would. An h of 0 draws nothing.
			for (int i = 0; h < i; i--) {
				int tp_1 = h * h - i * i;
				int tp_2 = h * h;
				int tp_3 = i * i;
				GmodeGraphicsUtil.setColor(g, (color_1 >> 16 & 0xff) * tp_1 / tp_2 + (color_2 >> 16 & 0xff) * tp_3 / tp_2, (color_1 >> 8 & 0xff) * tp_1
						/ tp_2 + (color_2 >> 8 & 0xff) * tp_3 / tp_2, (color_1
						& 0xff) * tp_1 / tp_2 + (color_2 & 0xff) * tp_3 / tp_2);
				g.drawLine(x, y + i, x + w, y + i);
			}
		}
	}

	// モノクロ画像制作
	public static Image createMonokuroImage(Image img, int percent) {
		// Copies img onto a new image of the same size, so the source stays unchanged, then greys
		// the copy.
		Image image = Image.createImage(img.getWidth(), img.getHeight());

		Graphics g = image.getGraphics();

		g.drawImage(img, 0, 0);

		return monokuroImage(image, percent);
	}

	// モノクロ画像の描画パーセント設定
	public static Image monokuroImage(Image img, int percent) {

		Image image = img;

		// Rewrites img itself and returns the same object; null comes back as null.
		if (image != null) {
			Graphics g = image.getGraphics();

			int[] temp = g.getPixels(0, 0, image.getWidth(), image.getHeight(), null, 0);
			for (int i = 0; i < temp.length; i++) {
				int color_r = (temp[i] >> 16 & 0xff) * percent / 100;
				int color_g = (temp[i] >> 8 & 0xff) * percent / 100;
				int color_b = (temp[i] & 0xff) * percent / 100;

				// Each channel is scaled by percent/100, and the three are averaged into one grey,
				// capped at 255 for percentages above 100. The pixel (200, 100, 0) at 50 becomes
				// grey 50.
				int color = (color_r + color_g + color_b) / 3;
				if (255 < color) {
					color = 255;
				}

				temp[i] = Graphics.getColorOfRGB(color, color, color);
			}
			g.setPixels(0, 0, image.getWidth(), image.getHeight(), temp, 0);
		} else {
			return img;
		}
		return img;
	}

	// 下から上に画像をパーセント指定指定分だけワイプして表示
	public static void drawImageWaipUp(Graphics g, Image img, int x, int y, int percent) {
		if (percent == 0) {
			return;
		}

		for (int i = 0; i < img.getHeight(); i++) {
			// A row is drawn once height-i is within percent*height/100, so the reveal runs from
			// the bottom. Height 10 at 30 draws rows 7 to 9.
			if (img.getHeight() - i <= percent * img.getHeight() / 100) {
				GmodeGraphicsUtil.drawImage(g, img, x, y + i, 0, i, img.getWidth(), 1);
			}
		}

	}

	// 上から下に画像をパーセント指定指定分だけワイプして表示
	public static void drawImageWaipDown(Graphics g, Image img, int x, int y, int percent) {
		if (percent == 0) {
			return;
		}

		for (int i = 0; i < img.getHeight(); i++) {
			// Rows from the top up to the threshold are drawn, threshold included: height 10 at 30
			// draws rows 0 to 3.
			if (i <= percent * img.getHeight() / 100) {
				GmodeGraphicsUtil.drawImage(g, img, x, y + i, 0, i, img.getWidth(), 1);
			}
		}

	}

	// 右から左に画像をパーセント指定指定分だけワイプして表示
	public static void drawImageWaipLeft(Graphics g, Image img, int x, int y, int percent) {
		if (percent == 0) {
			return;
		}

		for (int i = 0; i < img.getWidth(); i++) {
			if (img.getWidth() - i <= percent * img.getWidth() / 100) {
				GmodeGraphicsUtil.drawImage(g, img, x + i, y, i, 0, 1, img.getHeight());
			}
		}

	}

	// 左から右に画像をパーセント指定指定分だけワイプして表示
	public static void drawImageWaipRight(Graphics g, Image img, int x, int y, int percent) {
		if (percent == 0) {
			return;
		}

		for (int i = 0; i < img.getWidth(); i++) {
			if (i <= percent * img.getWidth() / 100) {
				GmodeGraphicsUtil.drawImage(g, img, x + i, y, i, 0, 1, img.getHeight());
			}
		}

	}

	// 下から上に画像をパーセント指定指定分だけブラインド表示
	public static void drawImageBlindUp(Graphics g, Image img, int x, int y, int percent, int no) {
		if (percent == 0) {
			return;
		}

		// Splits the height into no strips of len rows. no must be from 1 to the height, or len is
		// 0 and i % len fails. Rows past no*len repeat the pattern as a partial strip.
		int len = img.getHeight() / no;

		for (int i = 0; i < img.getHeight(); i++) {
			// Each strip shows its lower rows: height 40, no 4, percent 50 gives len 10 and
			// threshold 5, drawing offsets 5 to 9 of every strip.
			if (len - i % len <= percent * len / 100) {
				GmodeGraphicsUtil.drawImage(g, img, x, y + i, 0, i, img.getWidth(), 1);
			}
		}
	}

	// 上から下に画像をパーセント指定指定分だけブラインド表示
	public static void drawImageBlindDown(Graphics g, Image img, int x, int y, int percent, int no) {
		if (percent == 0) {
			return;
		}

		int len = img.getHeight() / no;

		for (int i = 0; i < img.getHeight(); i++) {
			// Each strip shows its upper rows, offsets 0 through the threshold inclusive.
			if (i % len <= percent * len / 100) {
				GmodeGraphicsUtil.drawImage(g, img, x, y + i, 0, i, img.getWidth(), 1);
			}
		}

	}

	// 右から左に画像をパーセント指定指定分だけブラインド表示
	public static void drawImageBlindLeft(Graphics g, Image img, int x, int y, int percent, int no) {
		if (percent == 0) {
			return;
		}

		int len = img.getWidth() / no;

		for (int i = 0; i < img.getWidth(); i++) {
			// The column form of drawImageBlindUp: each strip of len columns is revealed from its
			// right side.
			if (len - i % len <= percent * len / 100) {
				GmodeGraphicsUtil.drawImage(g, img, x + i, y, i, 0, 1, img.getHeight());
			}
		}

	}

	// 左から右に画像をパーセント指定指定分だけブラインド表示
	public static void drawImageBlindRight(Graphics g, Image img, int x, int y, int percent, int no) {
		if (percent == 0) {
			return;
		}

		int len = img.getWidth() / no;

		for (int i = 0; i < img.getWidth(); i++) {
			if (i % len <= percent * len / 100) {
				GmodeGraphicsUtil.drawImage(g, img, x + i, y, i, 0, 1, img.getHeight());
			}
		}

	}

	// 画像を中心から丸く開いて表示
	public static void drawImageCircle(Graphics g, Image img, int x, int y, int percent) {
		if (percent == 0) {
			return;
		}

		// len is the squared distance from the center to a corner, using halves rounded down, so a
		// disc of that squared radius covers the image; 40x40 gives 800.
		int len = img.getWidth() / 2 * (img.getWidth() / 2) + img.getHeight() / 2 * (img.getHeight() / 2);
		int centerX = img.getWidth() / 2;
		int centerY = img.getHeight() / 2;
		int dx, dx1, dx2;

		// The hole's squared radius is len*(100-percent)/100, shrinking to nothing at 100. For
		// 40x40 at 50 it is 400, so row 0, at squared distance 400, is drawn whole; other rows
		// keep only the parts left of centerX-dx and right of centerX+dx.
		for (int i = 0; i < img.getHeight(); i++) {

			// 画像をワイプ表示 縦ライン
			if (len * (100 - percent) / 100 <= (centerY - i) * (centerY - i)) {
				GmodeGraphicsUtil.drawImage(g, img, x, y + i, 0, i, img.getWidth(), 1);
				// 画像をワイプ表示 円表示
			} else {
				dx = UtilMath.getSqrt(len * (100 - percent) / 100 - (centerY - i) * (centerY - i));
				// A dx beyond half the width means the hole spans the whole row, which is then
				// left empty.
				if (img.getWidth() / 2 >= dx) {
					dx1 = centerX - dx;
					dx2 = centerX + dx;
					// 円の左側
					GmodeGraphicsUtil.drawImage(g, img, x, y + i, 0, i, dx1, 1);
					// 円の右側
					GmodeGraphicsUtil.drawImage(g, img, x + dx2, y + i, dx2, i, img.getWidth() - dx2, 1);
				}
			}
		}

	}

	// 画像を丸く閉じて表示
	public static void drawImageAnCircle(Graphics g, Image img, int x, int y, int percent) {
		if (percent == 0) {
			return;
		}

		int len = img.getWidth() / 2 * (img.getWidth() / 2) + img.getHeight() / 2 * (img.getHeight() / 2);
		int centerX = img.getWidth() / 2;
		int centerY = img.getHeight() / 2;
		int dx, dx1, dx2;

		// Only the span inside a disc of squared radius len*percent/100 is drawn, growing with
		// percent; dx is clamped to half the width so the span stays inside the image.
		for (int i = 0; i < img.getHeight(); i++) {

			// 画像をワイプ表示 円表示
			if ((centerY - i) * (centerY - i) < len * (percent) / 100) {
				dx = UtilMath.getSqrt(len * (percent) / 100 - (centerY - i) * (centerY - i));
				// 切り捨て
				if (img.getWidth() / 2 < dx) {
					dx = img.getWidth() / 2;
				}
				dx1 = centerX - dx;
				dx2 = centerX + dx;
				// 円の内側を描画
				GmodeGraphicsUtil.drawImage(g, img, x + dx1, y + i, dx1, i, dx * 2, 1);
			}
		}

	}

	// 矩形描画
	public static void fillImageCircle(Graphics g, int x, int y, int w, int h, int percent) {
		// Fills the part of the w by h rectangle outside a circle with the current colour; the
		// squared radius len*percent*percent/10000 makes the radius grow in step with percent. At
		// 0 every row is filled whole.
		if (percent == 100) {
			return;
		}

		int len = w / 2 * (w / 2) + h / 2 * (h / 2);
		int centerX = w / 2;
		int centerY = h / 2;
		int dx, dx1, dx2;

		for (int i = 0; i < h; i++) {

			// 画像をワイプ表示 縦ライン
			if (len * (percent * percent) / 10000 <= (centerY - i) * (centerY - i)) {
				g.fillRect(x, y + i, w, 1);
				// 画像をワイプ表示 円表示
			} else {
				dx = UtilMath.getSqrt(len * (percent * percent) / 10000 - (centerY - i) * (centerY - i));
				if (w / 2 >= dx) {
					dx1 = centerX - dx;
					dx2 = centerX + dx;

					g.fillRect(x, y + i, dx1, 1);
					g.fillRect(x + dx2, y + i, w - dx2, 1);
				}
			}
		}

	}
}
