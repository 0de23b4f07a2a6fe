package game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Jobs 27-29: the pause menu, save and quit ("continue later"), quit to the title. */
class PauseTest {
	static final int CONTINUE = 4342;

	/** Starts puzzle #48, answers cell (4,3) and opens the pause menu with the left soft key. */
	static GameDriver pausedAfterOneAnswer() throws Exception {
		// Loading a fresh save leaves continueFlag as it is (0 in a new program); another test of
		// this class may have set it.
		GlobalData.continueFlag = 0;
		GameDriver d = GameDriver.fresh();
		d.toTitle();
		d.startPuzzle();
		d.answer(4, 3);
		d.untilPlay();
		d.press(GameDriver.SOFT1);
		d.untilState(23);
		return d;
	}

	@Test
	void resumeGoesBackToPlayBehindTheAnswerLock() throws Exception {
		GameDriver d = pausedAfterOneAnswer();
		d.press(GameDriver.SELECT);
		d.untilState(65543);
		assertFalse(GlobalData.gameSub.getWaitTime(), "500 ms answer lock");
		assertEquals(50, GlobalData.clearScore);
		assertEquals(1, GlobalData.mp[4][3].puchiFlag);
	}

	@Test
	void saveAndQuitWritesTheContinueData() throws Exception {
		GameDriver d = pausedAfterOneAnswer();
		d.press(GameDriver.DOWN);
		d.press(GameDriver.SELECT);
		d.untilState(29);
		d.press(GameDriver.SELECT);
		d.untilState(2);
		assertEquals(1, GlobalData.continueFlag);
		byte[] sp = d.scratchpadBytes();
		assertEquals(1, sp[1], "continueFlag byte");
		// map cursor (8,4), region 0, puzzle 48, level 1, mode 0
		assertArrayEquals(new byte[] {8, 4, 0, 0, 48, 1, 0}, Arrays.copyOfRange(sp, CONTINUE, CONTINUE + 7));
		assertArrayEquals(new byte[] {4, 3}, Arrays.copyOfRange(sp, CONTINUE + 16, CONTINUE + 18), "cursor");
		assertArrayEquals(new byte[] {0, 0, 0, 50}, Arrays.copyOfRange(sp, CONTINUE + 22, CONTINUE + 26), "score");
		assertEquals(100, sp[CONTINUE + 30], "life (infinite)");
		int cells = CONTINUE + 31 + GlobalData.pf.length + 1 + 16;
		assertEquals(4, sp[cells + 4 * 10 + 3], "cell (4,3) erased");
		assertEquals(0, sp[cells], "blank cell (0,0)");
	}

	@Test
	void quitToTitleSavesNoContinue() throws Exception {
		GameDriver d = pausedAfterOneAnswer();
		d.press(GameDriver.DOWN);
		d.press(GameDriver.DOWN);
		d.press(GameDriver.SELECT);
		d.untilState(30);
		d.press(GameDriver.UP);
		d.press(GameDriver.SELECT);
		d.untilState(2);
		assertEquals(0, GlobalData.continueFlag);
		byte[] sp = d.scratchpadBytes();
		assertEquals(0, sp[1], "continueFlag byte");
		assertEquals(0, sp[CONTINUE + 3] | sp[CONTINUE + 4], "no continue data");
	}
}
