package game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import game.subscreen.TitleSubScreen;

/** Job 16: the world map (states 12, 13) built by setWorldMapData from the records. */
class WorldMapTest {
	/** Clears puzzles p = index + 88k of the country with the given 0-based index at that rank. */
	static void clear(int index, int count, int rank) {
		for (int p = index; p < GlobalData.PUZZLE_NO && count > 0; p += 88, count--) {
			GlobalData.recordRank[p] = (byte) rank;
		}
	}

	@Test
	void countriesOpenBySpreadingFromClearedNeighbours() throws Exception {
		GameDriver d = GameDriver.fresh();
		d.toTitle();
		clear(48, 5, 4); // country 49 (start, 8,4): all five at rank S
		clear(8, 2, 3); // country 9 (3,1): two of its six cleared
		d.toMap();
		assertEquals(1, GlobalData.gameFirstFlag);
		TitleSubScreen t = GlobalData.titleSub;
		int[] open = GameDriver.field(t, "countryOpenFlag");
		int[] medal = GameDriver.field(t, "countryMedal");
		assertEquals(7, (int) GameDriver.field(t, "clearAll"));
		// 49: 5 clears, medal 1; 9: 2 clears, no medal; its neighbours 1, 8, 10, 22 and the other
		// start 28 open without clears and stop the spread; 14 and the island (70) stay closed.
		int[] expect = new int[88];
		Arrays.fill(expect, -1);
		expect[48] = 5;
		expect[8] = 2;
		expect[0] = expect[7] = expect[9] = expect[21] = expect[27] = 0;
		assertArrayEquals(expect, open);
		assertEquals(1, medal[48]);
		assertEquals(0, medal[8]);

		d.press(GameDriver.UP); // (8,3) and (8,2) are empty: lands on country 14 (8,1), closed
		assertEquals(8, t.cursorX);
		assertEquals(1, t.cursorY);
		assertEquals(3, GlobalData.mesId);
		d.press(GameDriver.SELECT);
		d.frames(3);
		assertEquals(13, GlobalData.state);
		for (int i = 0; i < 4; i++) {
			d.press(GameDriver.LEFT);
		}
		assertEquals(4, t.cursorX); // country 10, open, level 3
		assertEquals(8, GlobalData.mesId);
		assertEquals("難易度 ：☆☆☆", GlobalData.tempMessage[0]);
		d.press(GameDriver.SELECT);
		d.untilState(18);
	}

	@Test
	void islandOpensOnlyWhenEveryReachedCountryHasAClear() throws Exception {
		GameDriver d = GameDriver.fresh();
		d.toTitle();
		int[] island = {68, 69, 70, 76, 77, 78}; // region 7, (6..8, 7..8)
		for (int c = 1; c < 88; c++) {
			if (Arrays.binarySearch(island, c) < 0) {
				clear(c, 1, 0);
			}
		}
		d.toMap(); // country 1 (index 0) is reached but has no clear
		int[] open = GameDriver.field(GlobalData.titleSub, "countryOpenFlag");
		assertEquals(0, open[0]);
		assertEquals(-1, open[69]);

		clear(0, 1, 0);
		d.press(GameDriver.SOFT1); // back to the menu, then into the map again
		d.untilState(5);
		d.press(GameDriver.SELECT);
		d.untilState(13);
		assertEquals(82, (int) GameDriver.field(GlobalData.titleSub, "clearAll"));
		assertEquals(0, open[69]); // country 70 opens, without clears it does not spread
		assertEquals(-1, open[68]);
	}
}
