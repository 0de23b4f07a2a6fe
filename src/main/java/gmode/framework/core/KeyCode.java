/*
 * Defines the key numbers used in key events and, for each, a mask for key-state bitmaps. Every
 * KEYB_ constant except KEYB_NONE equals 1 shifted left by the matching KEY_ code, so a code
 * becomes its bit by shifting. Codes 12 to 15 are unused, and KEY_NONE is -1 so it cannot clash
 * with any real code.
 */
package gmode.framework.core;

// KeyEventの場合のキーコード定義I/Fです
public interface KeyCode {
	/**
	 * As -1 it has every bit set, so bit tests against flag masks must rule it out first.
	 */
	public final static int KEY_NONE       = -1;
	public final static int KEY_0       	= 0;
	public final static int KEY_1       	= 1;
	public final static int KEY_2       	= 2;
	public final static int KEY_3       	= 3;
	public final static int KEY_4       	= 4;
	public final static int KEY_5       	= 5;
	public final static int KEY_6       	= 6;
	public final static int KEY_7       	= 7;
	public final static int KEY_8       	= 8;
	public final static int KEY_9       	= 9;
	
	/**
	 * Select and direction keys take 16 to 20, leaving 12 to 15 free.
	 */
	public final static int KEY_FIRE 		= 20;
	public final static int KEY_UP 			= 17;
	public final static int KEY_RIGHT 		= 18;
	public final static int KEY_DOWN 		= 19;
	public final static int KEY_LEFT 		= 16;

	/**
	 * S and P take 10 and 11, right after the digits.
	 */
	public final static int KEY_S 			= 10;
	public final static int KEY_P 			= 11;

	public final static int KEY_SOFT1       = 21;
	
	public final static int KEY_SOFT2      	= 22;

	/*
	 キーの状態を複数保持するためのKeyBit定義です。
	 タッチパネル対応機種で、画面独自スクロール(スクロールバーなど)を作成する場合などに、
	 複数キーの同時押下をタイムラグなく認識させるために定義されています。
	 
	 + BitMap.
	   0:非入力<br>
	   1:入力<br>
	 of Bit
	  0 - KEY_0
	  1 - KEY_1
	  2 - KEY_2
	  3 - KEY_3
	  4 - KEY_4
	  5 - KEY_5
	  6 - KEY_6
	  7 - KEY_7
	  8 - KEY_8
	  9 - KEY_9
	 10 - KEY_S
	 11 - KEY_P
	 16 - KEY_LEFT
	 17 - KEY_UP
	 18 - KEY_RIGHT
	 19 - KEY_DOWN
	 20 - KEY_FIRE
	 21 - KEY_SOFT1
	 22 - KEY_SOFT2
	*/	
	
	public final static int KEYB_NONE       = 0;
	/**
	 * Each mask shifts 1 by its key code, matching the bit positions getKeyState reports, e.g.
	 * KEYB_9 is 0x200.
	 */
	public final static int KEYB_0       	= 1 << 0;
	public final static int KEYB_1       	= 1 << 1;
	public final static int KEYB_2       	= 1 << 2;
	public final static int KEYB_3       	= 1 << 3;
	public final static int KEYB_4       	= 1 << 4;
	public final static int KEYB_5       	= 1 << 5;
	public final static int KEYB_6       	= 1 << 6;
	public final static int KEYB_7       	= 1 << 7;
	public final static int KEYB_8       	= 1 << 8;
	public final static int KEYB_9       	= 1 << 9;
	
	/**
	 * KEYB_FIRE is 0x100000, and the four direction masks lie just below it at bits 16 to 19.
	 */
	public final static int KEYB_FIRE 		= 1 << 20;
	public final static int KEYB_UP 		= 1 << 17;
	public final static int KEYB_RIGHT 		= 1 << 18;
	public final static int KEYB_DOWN 		= 1 << 19;
	public final static int KEYB_LEFT 		= 1 << 16;

	public final static int KEYB_S 			= 1 << 10;
	public final static int KEYB_P 			= 1 << 11;

	public final static int KEYB_SOFT1      = 1 << 21;
	
	/**
	 * KEYB_SOFT2 at bit 22 is the highest key bit, leaving bits 30 and 31 free for
	 * ExtKeyRepeatManager's REPEATED and PRESSED tags.
	 */
	public final static int KEYB_SOFT2      = 1 << 22;
	
}
