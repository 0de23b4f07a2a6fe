package game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import game.factor.MondaiPuchiFactor;
import game.factor.PuchiFactor;

/** Job 20 and 20a: a puzzle starts (22, 65537-65542) and is ready to play in 65543, in each size. */
class PuzzleStartTest {
	/** Country 49's first puzzle cleared, which opens countries 9 and 28; then to the map. */
	static GameDriver toMapWithCountry49Cleared() throws Exception {
		GameDriver d = GameDriver.fresh();
		d.toTitle();
		GlobalData.recordRank[48] = 0;
		d.toMap();
		return d;
	}

	/** The board as INIT_1 lays it out, with a puchi walked into every answer cell and Gomu on the cursor. */
	static void assertReady(int puzzle, int size, int pos, int cell, int cx, int cy) {
		assertEquals(65543, GlobalData.state);
		assertEquals(puzzle, GlobalData.puzzleSelect);
		assertEquals(size, GlobalData.puzzleSizeX);
		assertEquals(size, GlobalData.puzzleSizeY);
		assertEquals(cell, GlobalData.puzzleWidth);
		assertEquals(cx, GlobalData.cursorX);
		assertEquals(cy, GlobalData.cursorY);
		assertEquals(100, GlobalData.life); // level 1: no life limit
		assertEquals(0, GlobalData.clearScore);
		assertEquals(pos + cx * cell + cell / 2, GlobalData.gf.getX());
		int answers = 0;
		for (int x = 0; x < size; x++) {
			for (int y = 0; y < size; y++) {
				MondaiPuchiFactor m = GlobalData.mp[x][y];
				assertEquals(pos + x * cell, m.getX());
				assertEquals(pos + y * cell, m.getY());
				PuchiFactor p = m.getPuchiFactor();
				if (GlobalData.nowQuizData[y][x] != 0) {
					answers++;
					assertTrue(Math.abs(p.getX() - (pos + x * cell + cell / 2)) <= 1, "puchi x at " + x + "," + y);
				} else {
					assertNull(p);
				}
			}
		}
		assertEquals(answers, GlobalData.clearJudg);
	}

	@Test
	void tenByTen() throws Exception {
		GameDriver d = GameDriver.fresh();
		d.toMap();
		d.startPuzzle(); // country 49: first play, tutorial 1 paged through
		assertReady(48, 10, 35, 20, 4, 6);
		assertEquals(5, GlobalData.clearJudg);
		// clues of the plus sign (4,3),(3,4),(4,4),(5,4),(4,5)
		assertEquals(1, GlobalData.hb_x.hintX_Size[4]);
		assertEquals(3, GlobalData.hb_x.hintX[4][0]);
		assertEquals(1, GlobalData.hb_x.hintX[3][0]);
		assertEquals(0, GlobalData.hb_x.hintX_Size[0]);
		assertArrayEquals(new int[] {3, 0}, new int[] {GlobalData.hb_y.hintY[4][0], GlobalData.hb_y.hintY[4][1]});
		assertEquals(3, GlobalData.hb_y.hintY_c_2[4]);
	}

	@Test
	void fifteenByFifteen() throws Exception {
		GameDriver d = toMapWithCountry49Cleared();
		d.press(GameDriver.UP); // (8,1)
		for (int i = 0; i < 5; i++) {
			d.press(GameDriver.LEFT); // to country 9 at (3,1)
		}
		d.startPuzzle();
		assertReady(8, 15, 37, 13, 7, 9);
	}

	@Test
	void twentyByTwenty() throws Exception {
		GameDriver d = toMapWithCountry49Cleared();
		d.press(GameDriver.UP);
		for (int i = 0; i < 3; i++) {
			d.press(GameDriver.RIGHT); // (11,1)
		}
		d.press(GameDriver.DOWN); // country 28 at (11,2)
		d.startPuzzle();
		assertReady(27, 20, 35, 10, 9, 12);
	}
}
