package game;

import static game.GameDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import gmode.appbase.core.GmodeSoundPlayer;

/** Jobs 3 and 4: the title, its exit dialog; job 6: the main menu and its rows. */
class TitleMenuTest {
	@Test
	void exitDialogYesEndsTheApplication() throws Exception {
		GameDriver d = GameDriver.fresh();
		d.toTitle();
		assertTrue(GmodeSoundPlayer.getPlayer().isPlayingSound(GlobalData.BGM_TRACK));
		d.press(SOFT1);
		d.untilState(3);
		d.press(SOFT1);
		d.untilState(2);
		d.press(SOFT1);
		d.untilState(3);
		d.press(SELECT);
		d.untilState(2);
		assertTrue(d.app.isRunning());
		d.press(SOFT1);
		d.untilState(3);
		d.press(UP);
		d.press(SELECT);
		assertFalse(d.app.isRunning());
		GameDriver.sleep(100);
		for (int t = 0; t < 4; t++) {
			assertFalse(GmodeSoundPlayer.getPlayer().isPlayingSound(t), "track " + t);
		}
	}
}
