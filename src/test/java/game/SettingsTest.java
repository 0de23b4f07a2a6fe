/*
 * Opens each settings screen from the main menu (5) or the pause menu (23) through setting(),
 * changes it with keys, and checks both GlobalData and the five setting bytes at scratchpad
 * offsets 3 to 7. Clear save data (11) is checked against the scratchpad before and after.
 */
package game;

import static game.GameDriver.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import gmode.appbase.core.GmodeSoundPlayer;

/** Jobs 7 to 11: volume, speed, auto, loop and trace, from the main menu and the pause menu; job 12: clear save data. */
class SettingsTest {
	/** Opens the carousel item of the menu (5) or the pause menu (23) showing after `steps` steps right, checks its state, presses the keys, and backs out with select. */
	private static void setting(GameDriver d, int steps, int state, int... keys) {
		// The state is remembered so the helper waits for a return to whichever menu it came from.
		int back = GlobalData.state;
		d.carouselRight(steps);
		d.press(SELECT);
		d.untilState(state);
		for (int k : keys) {
			d.press(k);
		}
		d.press(SELECT);
		d.untilState(back);
	}

	private static byte[] settingBytes(GameDriver d) throws Exception {
		// copyOfRange excludes its end, so this is bytes 3 to 7. Byte 3 holds the volume, as the
		// soundVol asserts show.
		return Arrays.copyOfRange(d.scratchpadBytes(), 3, 8);
	}

	@Test
	void menuSettingsChangeAndAreSaved() throws Exception {
		GameDriver d = GameDriver.fresh();
		d.toTitle();
		d.press(SELECT);
		d.untilState(5);
		// A fresh scratchpad starts at volume 3, with 2 in the next byte and zeros after.
		assertArrayEquals(new byte[] {3, 2, 0, 0, 0}, settingBytes(d));
		d.press(DOWN);
		d.press(DOWN);
		d.press(DOWN);
		setting(d, 0, 6, UP, RIGHT, UP);
		assertEquals(5, GlobalData.soundVol);
		assertEquals(100, GmodeSoundPlayer.getPlayer().getTrackVolume(GlobalData.VOICE_TRACK));
		setting(d, 1, 7, UP, UP);
		setting(d, 1, 8, LEFT);
		setting(d, 1, 9, DOWN);
		setting(d, 1, 10, RIGHT, UP, LEFT);
		assertArrayEquals(new byte[] {5, 0, 1, 1, 1}, settingBytes(d));
	}

	@Test
	void pauseSettingsChangeAndAreSaved() throws Exception {
		GameDriver d = GameDriver.fresh();
		d.toTitle();
		d.startPuzzle();
		d.press(SOFT1);
		d.untilState(23);
		for (int i = 0; i < 4; i++) {
			d.press(DOWN);
		}
		// The volume starts at 3 and ends at 0 after these keys, and the BGM track volume follows
		// it to 0.
		setting(d, 0, 24, DOWN, LEFT, DOWN, DOWN);
		assertEquals(0, GlobalData.soundVol);
		assertEquals(0, GmodeSoundPlayer.getPlayer().getTrackVolume(GlobalData.BGM_TRACK));
		setting(d, 1, 25, DOWN);
		setting(d, 1, 26, UP);
		setting(d, 1, 27, LEFT, RIGHT, DOWN);
		setting(d, 1, 28, RIGHT);
		assertArrayEquals(new byte[] {0, 1, 1, 1, 1}, settingBytes(d));
	}

	@Test
	void clearSaveDataResetsRecordsAndKeepsSettings() throws Exception {
		GameDriver d = GameDriver.fresh();
		d.toTitle();
		d.press(SELECT);
		d.untilState(5);
		GlobalData.soundVol = 4;
		GlobalData.gameFirstFlag = 1;
		GlobalData.puchiSound = 9;
		GlobalData.recordScore[48] = 1234;
		GlobalData.recordRank[48] = 0;
		GlobalData.record[1] = 3;
		GlobalData.collectionFlag[9] = 1;
		GlobalData.save_All();
		// The snapshot is taken after save_All, so No can be compared against exactly what was
		// written.
		byte[] before = d.scratchpadBytes();
		d.press(DOWN);
		d.press(DOWN);
		d.press(DOWN);
		d.carouselRight(5);
		d.press(SELECT);
		d.untilState(11);
		d.press(SELECT);
		d.untilState(5);
		assertArrayEquals(before, d.scratchpadBytes(), "No keeps the save");
		d.press(SELECT);
		d.untilState(11);
		d.press(UP);
		d.press(SELECT);
		d.untilState(5);
		byte[] sp = d.scratchpadBytes();
		// The volume set above survives at byte 3, while the record bytes are expected to be
		// zeroed.
		assertEquals(4, sp[3]);
		assertEquals(1, sp[9]);
		assertEquals(0, sp[8]);
		assertEquals(0, sp[30]);
		// Each puzzle takes 9 bytes from offset 43, so puzzle 48 starts at 43 + 432 = 475. Once
		// cleared, it reads eight zeros and then -1.
		int p48 = 43 + 9 * 48;
		assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 0, 0, 0, -1}, Arrays.copyOfRange(sp, p48, p48 + 9));
		assertArrayEquals(new byte[72], Arrays.copyOfRange(sp, 4255, 4255 + 72));
		assertArrayEquals(new byte[] {1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, Arrays.copyOfRange(sp, 4327, 4342));
	}
}
