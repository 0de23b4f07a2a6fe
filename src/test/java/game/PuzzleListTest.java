/*
 * Drives the game from the world map into the puzzle list (state 18) with GameDriver key presses,
 * then reads the results from GlobalData. The tests cover the genre line shown for the highlighted
 * puzzle, the tutorial-again dialog (19) and the play-again or picture choice (20, 21), each
 * ending in puzzle start (22) or back in the list. Records and tutorial flags are set between
 * toTitle and toMap, so the list is built from them.
 */
package game;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import host.Host;

/** Jobs 17-19: the puzzle list (18), the tutorial-again dialog (19), play again or view the picture (20, 21). */
class PuzzleListTest {
	static String genreLine(int puzzle) {
		// Genres are 1-based, so genre g reads str[80 + g]; for example, genre 3 gives str[83],
		// wrapped in 「」 after the str[132] label.
		return GlobalData.str[132] + "「" + GlobalData.str[81 + GlobalData.puzzleGenre[puzzle] - 1] + "」";
	}

	@Test
	void listChoosesAPuzzleOfTheCountry() throws Exception {
		GameDriver d = GameDriver.fresh();
		d.toMap();
		d.press(GameDriver.SELECT);
		d.untilState(18);
		assertEquals(genreLine(48), GlobalData.tempMessage[1]);
		d.press(GameDriver.DOWN);
		d.press(GameDriver.DOWN);
		// Down, down, up ends one row below the first. The highlight moves from puzzle 48 to 136,
		// which is 48 + 88, the same country's next puzzle.
		d.press(GameDriver.UP);
		assertEquals(genreLine(136), GlobalData.tempMessage[1]);
		d.press(GameDriver.SELECT); // country 49's second puzzle, never cleared, no tutorial seen
		d.untilState(22);
		assertEquals(136, GlobalData.puzzleSelect);
		assertEquals(1, GlobalData.countryLevel);
		assertEquals(0, GlobalData.countryId);
		assertEquals(0, GlobalData.gameMode);
		assertEquals(1, GlobalData.naviFlag_2); // no clears yet
	}

	@Test
	void tutorialAgainDialogClearsTheTutorialFlags() throws Exception {
		GameDriver d = GameDriver.fresh();
		d.toTitle();
		// With both tutorial flags set, selecting the puzzle opens dialog 19 instead of starting
		// the puzzle at once.
		GlobalData.naviFlag[1] = GlobalData.naviFlag[7] = 1; // tutorials seen before
		d.toMap();
		d.press(GameDriver.SELECT);
		d.untilState(18);
		d.press(GameDriver.SELECT);
		d.untilState(19);
		d.press(GameDriver.SOFT1);
		d.untilState(18);
		d.press(GameDriver.SELECT);
		d.untilState(19);
		d.press(GameDriver.UP); // "Yes" (default is "No")
		d.press(GameDriver.SELECT);
		d.untilState(22);
		assertEquals(0, GlobalData.naviFlag[1]);
		assertEquals(0, GlobalData.naviFlag[7]);
	}

	@Test
	void clearedPuzzleOffersPlayAgainOrItsPicture() throws Exception {
		GameDriver d = GameDriver.fresh();
		d.toTitle();
		// Any record rank marks puzzle 48 as cleared, so select opens the choice screen 20.
		GlobalData.recordRank[48] = 2;
		d.toMap();
		d.press(GameDriver.SELECT);
		d.untilState(18);
		d.press(GameDriver.SELECT);
		d.untilState(20);
		d.press(GameDriver.DOWN); // view the picture
		d.press(GameDriver.SELECT);
		d.untilState(21);
		d.frame();
		// 10 cells of 18 px from (30, 30), each in the colour of the finished picture
		BufferedImage f = Host.frame();
		int[][] c = GlobalData.puzzleData_c[48];
		for (int j = 0; j < 10; j++) {
			for (int i = 0; i < 10; i++) {
				int[] rgb = GlobalData.dotColor[c[j][i]];
				// 39 + 18i is the centre of each 18-px cell starting at 30. The colour is packed
				// as 0xRRGGBB, and alpha is masked off the frame pixel.
				assertEquals((rgb[0] << 16) | (rgb[1] << 8) | rgb[2], f.getRGB(39 + 18 * i, 39 + 18 * j) & 0xffffff, "cell " + i + "," + j);
			}
		}
		d.press(GameDriver.SELECT);
		d.untilState(18);
		d.press(GameDriver.SELECT);
		d.untilState(20);
		d.press(GameDriver.SELECT); // play again
		d.untilState(22);
		assertEquals(48, GlobalData.puzzleSelect);
	}
}
