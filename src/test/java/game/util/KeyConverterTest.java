package game.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** KeyConverter: the number keys as the direction, select and soft keys of both layouts. */
class KeyConverterTest {
	@Test
	void convertsTheNumberKeysInBothLayouts() {
		KeyConverter.setKeyType(0);
		// 2/4/5/6/8 are up/left/select/right/down, 1/3 the soft keys, 0/7/9 stay
		int[] type0 = {0, 21, 17, 22, 16, 20, 18, 7, 19, 9};
		for (int key = 0; key <= 9; key++) {
			assertEquals(type0[key], KeyConverter.procKeyConvert(key), "type 0 key " + key);
		}
		assertEquals(0x04, KeyConverter.getSameKeyBits(17));
		assertEquals(18, KeyConverter.procKeyConvert(18));

		KeyConverter.setKeyType(1);
		assertEquals(1, KeyConverter.getKeyType());
		// 5/7/8/9/0 are up/left/select/right/down, 1/3 the soft keys, 2/4/6 stay
		int[] type1 = {19, 21, 2, 22, 4, 17, 6, 16, 20, 18};
		for (int key = 0; key <= 9; key++) {
			assertEquals(type1[key], KeyConverter.procKeyConvert(key), "type 1 key " + key);
		}
		assertEquals(0x20, KeyConverter.getSameKeyBits(17));
		assertEquals(0, KeyConverter.getSameKeyBits(11));
	}
}
