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
		return Arrays.copyOfRange(d.scratchpadBytes(), 3, 8);
	}

	@Test
	void menuSettingsChangeAndAreSaved() throws Exception {
		GameDriver d = GameDriver.fresh();
		d.toTitle();
		d.press(SELECT);
		d.untilState(5);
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
		d.toPuzzle();
		d.press(SOFT1);
		d.untilState(23);
		for (int i = 0; i < 4; i++) {
			d.press(DOWN);
		}
		setting(d, 0, 24, DOWN, LEFT, DOWN, DOWN);
		assertEquals(0, GlobalData.soundVol);
		assertEquals(0, GmodeSoundPlayer.getPlayer().getTrackVolume(GlobalData.BGM_TRACK));
		setting(d, 1, 25, DOWN);
		setting(d, 1, 26, UP);
		setting(d, 1, 27, LEFT, RIGHT, DOWN);
		setting(d, 1, 28, RIGHT);
		assertArrayEquals(new byte[] {0, 1, 1, 1, 1}, settingBytes(d));
	}
}
