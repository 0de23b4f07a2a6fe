/*
 * Wraps the integer functions of the j3d Math class and adds integer helpers for distance, easing
 * toward a target, and launch speed.
 */
package game.util;

// Mathユーティリティクラス
public class UtilMath {
	// コサインテーブル初期化
	public static void initCosTable() {
	}

	// コサイン取得
	public static int getCos(int a) {
		return com.nttdocomo.opt.ui.j3d.Math.cos(a);
	}

	// サイン取得
	public static int getSin(int a) {
		return com.nttdocomo.opt.ui.j3d.Math.sin(a);
	}

	// 平方根取得
	public static int getSqrt(int a) {
		return com.nttdocomo.opt.ui.j3d.Math.sqrt(a);
	}

	// アークタンジェント取得
	public static int getAtan(int y, int x) {
		return com.nttdocomo.opt.ui.j3d.Math.atan2(y, x);
	}

	// ベクトルの長さ取得
	public static int getInner(int x, int y) {
		float r = com.nttdocomo.opt.ui.j3d.Math.sqrt(x * x + y * y);
		return (int) r;
	}

	// inVをinTに向けて差の1/inRだけ近づけた値を返す
	public static int simpleSpring(int inT, int inV, int inR) {
		// Moves inV a 1/inR share of the gap toward inT: inT 100, inV 0, inR 4 gives 100 - 100*3/4
		// = 25. inR must not be 0.
		return inT - (inT - inV) * (inR - 1) / inR;
	}

	// 简单的求距离的方法
	public static int getDistance(int _x1, int _y1, int _x2, int _y2) {
		int tempX = 0;
		int tempY = 0;

		if (_x1 < _x2) {
			tempX = _x2 - _x1;
		} else {
			tempX = _x1 - _x2;
		}

		if (_y1 < _y2) {
			tempY = _y2 - _y1;
		} else {
			tempY = _y1 - _y2;
		}

		// The sum of squares must fit in an int.
		return getSqrt(tempX * tempX + tempY * tempY);
	}

	/**************************************************************************
	 * 距离、重力とから初速を求める
	 **************************************************************************/
	public static int getStartPower(int _height, int _gravity) {
		// Integer form of g*sqrt(2h/g): h 100 and g 2 give time 100 and the result 2*getSqrt(100).
		// A negative ratio uses its magnitude and flips the sign, and g must not be 0.
		int time = 2 * _height / _gravity;
		if (time < 0) {
			time = getSqrt(-time);
			return -_gravity * time;
		} else {
			time = UtilMath.getSqrt(time);
			return _gravity * time;
		}
	}

}
