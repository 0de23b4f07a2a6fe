package game;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Job 1: loading (state 0) and the first-launch text (state 1). */
class LoadingTest {
	@Test
	void loadsTheDataThenShowsTheFirstLaunchText() throws Exception {
		GameDriver d = GameDriver.fresh();
		d.until(() -> GlobalData.state > 0 && GlobalData.state == GlobalData.stateNext);
		assertEquals(1, GlobalData.state);
		assertEquals(393, GlobalData.str.length);
		assertEquals("SOFTKEY BACK", GlobalData.str[2]);
		assertEquals(GlobalData.PUZZLE_NO, GlobalData.puzzleType.length);
		d.press(GameDriver.SELECT);
		d.press(GameDriver.SELECT);
		d.untilState(2);
		assertEquals(1, GlobalData.gameFirstFlag_2);
		assertEquals(1, d.scratchpadBytes()[9]);
	}
}
