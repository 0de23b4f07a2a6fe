/*
 * Walks the title (2), its exit dialog (3) and the main menu (5) with key presses, checking each
 * state reached. In the exit dialog, select alone keeps the app running, while up then select is
 * expected to stop it and every sound track from 0 to 3.
 */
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
		// Playback gets a moment to stop before each track is checked.
		GameDriver.sleep(100);
		for (int t = 0; t < 4; t++) {
			assertFalse(GmodeSoundPlayer.getPlayer().isPlayingSound(t), "track " + t);
		}
	}

	/** Confirms the menu row and checks the state it opens, then backs out to the menu. */
	private static void opens(GameDriver d, int state) {
		// SOFT1 backs out of each screen opened here, returning to menu state 5.
		d.press(SELECT);
		d.untilState(state);
		d.press(SOFT1);
		d.untilState(5);
	}

	@Test
	void mainMenuRowsOpenMapCollectionRecordsAndCarouselItems() throws Exception {
		GameDriver d = GameDriver.fresh();
		d.toTitle();
		d.press(RIGHT);
		d.untilState(5);
		d.press(SELECT);
		d.untilState(12);
		d.press(SELECT);
		d.untilState(13);
		// Entering the map once sets gameFirstFlag to 1.
		assertEquals(1, GlobalData.gameFirstFlag);
		d.press(SOFT1);
		d.untilState(5);
		d.press(DOWN);
		opens(d, 38);
		d.press(DOWN);
		opens(d, 40);
		d.press(UP);
		d.press(UP);
		opens(d, 13);
		d.press(UP);
		d.press(LEFT);
		d.frames(4);
		opens(d, 34);
		d.carouselRight(2);
		opens(d, 7);
		d.carouselRight(4);
		opens(d, 11);
		d.press(SOFT1);
		d.untilState(2);
	}
}
