/*
 * Splits text into display lines in two passes over the same char array: the first counts lines to
 * size the result and the second fills it, so both loops must keep identical break rules. Chars up
 * to 0xff count as width 1 and others as width 2. A line ends at the separator c, which is
 * dropped, or once its width reaches length, keeping the char that reached it.
 */
package game.util;

/** 文字列関連のユーティリティクラス */
public class StringUtil {
	/**
	 * 表示領域の幅に合わせて改行挿入したString配列を返す
	 * @param str 改行を挿入する対象となる文字列
	 * @param c 改行として見做す文字
	 * @param length 表示領域の幅
	 */
	public static String[] arrayString(String str, char c, int length) {
		int no = 1;
		int index = 0;
		int len = 0;
		if (str == null) {
			return null;
		}
		
		//最低生成する新たな文字列数を決定
		
		char[] strC = str.toCharArray();
		int max = strC.length;
		for (; index < max; index++) {
			if(c == strC[index]) {
				len = 0;
				no++;
			} else {
				if(0xff >= strC[index]) {
					len += 1;
				} else {
					len += 2;
				}
				//表示領域の幅を超えるなら生成数を+1
				if(length <= len) {
					len = 0;
					no++;
				}
			}
		}
		
		//最後尾が改行か否か
		if(len == 0) {
			no--;
		}

		String[] responseString = new String[no];
		
		no = 1;
		index = 0;
		len = 0;
		int firstIndex = 0;
		for (; index < max; index++) {
			if(c == strC[index]) {
				responseString[no-1] = new String(strC, firstIndex, index - firstIndex);
				firstIndex = index + 1;
				len = 0;
				no++;
			} else {
				if(0xff >= strC[index]) {
					len += 1;
				} else {
					len += 2;
				}
				//表示領域の幅を超えるなら生成数を+1
				if(length <= len) {
					responseString[no-1] = new String(strC, firstIndex, index - firstIndex + 1);
					firstIndex = index + 1;
					len = 0;
					no++;
				}
			}
		}
		if(len != 0) {
			responseString[no-1] = new String(strC, firstIndex, index - firstIndex);
		}
		return responseString;
	}
}
