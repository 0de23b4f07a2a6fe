/*
 * Checks that resume makes the next frame restart the title BGM and reset resumeFlag to 0. A
 * non-null GlobalData.error should turn the next doProcess into the abort screen, whose second
 * soft key returns to the main screen.
 */
package game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import gmode.appbase.screen.AbortCanvas;
import host.Host;

/** Job 36: resume after an interruption restarts the music; an error shows the abort screen. */
class ResumeErrorTest {
	@Test
	void resumeRestartsTheMusic() throws Exception {
		GameDriver d = GameDriver.fresh();
		d.toTitle();
		// The playback record is cleared here, so the null check below only sees plays after the
		// title settled.
		Host.reset();
		d.frames(3);
		assertNull(Host.lastPlayed(GlobalData.BGM_TRACK), "the title does not restart its own BGM");
		d.app.resume();
		d.frame();
		assertSame(GlobalData.soundData[11].getData(), Host.lastPlayed(GlobalData.BGM_TRACK), "title BGM 11");
		assertEquals(0, GlobalData.resumeFlag);
	}

	@Test
	void anErrorShowsTheAbortScreenAndBackReturnsToMainScreen() throws Exception {
		GameDriver d = GameDriver.fresh();
		d.toTitle();
		GlobalData.error = "test error";
		try {
			d.main.doProcess();
			assertTrue(d.app.getCurrent() instanceof AbortCanvas);
			assertEquals("戻る", Host.softLabel(1));
			Host.press(GameDriver.SOFT2);
			d.app.getCurrent().doProcess();
			Host.release(GameDriver.SOFT2);
			assertSame(d.main, d.app.getCurrent());
		} finally {
			// GlobalData is static, so the error is cleared even on failure to keep it from
			// reaching later tests.
			GlobalData.error = null;
		}
	}
}
