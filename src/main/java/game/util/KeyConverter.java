/*
 * Remaps the number keys 0 to 9 through one of two key tables chosen by a shared static index, and
 * can also report which number keys map to a given code.
 */
package game.util;

import gmode.framework.core.KeyCode;

public class KeyConverter
implements KeyCode {
	private static KeyConverter instance = new KeyConverter();
	
	static int keyTypeIndex;
	static int[][] keyPattern = {
		{0, 21, 17, 22, 16, 20, 18, 7, 19, 9},
		{19, 21, 2, 22, 4, 17, 6, 16, 20, 18}
	};
	static int[] keyBitPattern = {0x01,0x02,0x04,0x08,0x10,0x20,0x40,0x80,0x100,0x200};

	public static KeyConverter getInstance(){
		return instance;
	}
	
	/**
	 * The static instance is built at class load, so this resets the shared table choice to row 0
	 * at that point and on any later construction.
	 */
	public KeyConverter(){
		keyTypeIndex = 0;
	}
	
	public static void setKeyType(int val){
		keyTypeIndex = val;
	}
	
	public static int getKeyType(){
		return keyTypeIndex;
	}
	
	public static int procKeyConvert(int key){
		int retData = key;
		
		if(key>=0 && key <=9){
			retData = keyPattern[keyTypeIndex][key];
		}
		return retData;
	}
	
	/**
	 * Sets bit i for each number key i whose mapped code equals keyCode. Example: in row 0, code
	 * 21 sits at index 1, giving 0x02.
	 */
	public static int getSameKeyBits(int keyCode){
		int retData = 0;
		
		for(int i=0;i<keyPattern[keyTypeIndex].length;i++){
			if(keyPattern[keyTypeIndex][i] == keyCode){
				retData |= keyBitPattern[i];
			}
		}
		
		return retData;
	}
}
