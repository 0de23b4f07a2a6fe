package game;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;

import host.Host;
import host.Launcher;

/**
 * Drives the game as the program joins it, from behind the licence check: the application is
 * built from the shipped ADF, and MainScreen is activated as CertifyCanvas does once the check
 * passes. Each frame is one MainScreen.doProcess(); keys go through BaseCanvas.processEvent.
 */
final class GameDriver {
	static final String JAM = "src/main/jam/PuchiPuzzle.jam";
	static final int LEFT = 16, UP = 17, RIGHT = 18, DOWN = 19, SELECT = 20, SOFT1 = 21, SOFT2 = 22;

	final PuchiPuzzle app;
	final MainScreen main;
	final File scratchpad;

	private GameDriver(File scratchpad) throws Exception {
		this.scratchpad = scratchpad;
		System.setProperty("doja.scratchpad", scratchpad.getPath());
		Host.reset();
		app = (PuchiPuzzle) Launcher.load(JAM);
		main = new MainScreen(app);
		main.setActive();
	}

	/** A new game on a fresh (zero-filled) scratchpad. */
	static GameDriver fresh() throws Exception {
		File sp = File.createTempFile("puchi", ".sp");
		sp.delete();
		sp.deleteOnExit();
		return new GameDriver(sp);
	}

	/** A new game on the given scratchpad file, as a second run of the program. */
	static GameDriver on(File scratchpad) throws Exception {
		return new GameDriver(scratchpad);
	}

	/** One frame; fails on the game's own error report. */
	void frame() {
		main.doProcess();
		assertNull(GlobalData.error, "GlobalData.error");
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			frame();
		}
	}

	/** Runs frames (about 10 ms apart) until the condition holds, at most 30 s. */
	void until(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < deadline, "timed out in state " + GlobalData.state);
			frame();
			sleep(10);
		}
	}

	void untilState(int state) {
		until(() -> GlobalData.state == state && GlobalData.stateNext == state);
	}

	/** Presses and releases a key, a frame each. */
	void press(int key) {
		Host.press(key);
		frame();
		Host.release(key);
		frame();
	}

	/** Holds a key down for the given number of frames, about 10 ms apart. */
	void hold(int key, int frames) {
		Host.press(key);
		for (int i = 0; i < frames; i++) {
			frame();
			sleep(10);
		}
		Host.release(key);
		frame();
	}

	/** Loading, the first-launch text (on a fresh save) and the title, up to its key wait. */
	void toTitle() {
		until(() -> GlobalData.state > 0 && GlobalData.state == GlobalData.stateNext);
		while (GlobalData.state == 1) {
			press(SELECT);
		}
		untilState(2);
		frames(12);
	}

	/** Title → main menu (row 0) → world map (state 13), past the first-visit message. */
	void toMap() {
		toTitle();
		press(SELECT);
		untilState(5);
		frames(5);
		press(SELECT);
		untilState(12);
		if (GlobalData.gameFirstFlag == 0) {
			press(SELECT);
		}
		untilState(13);
	}

	/** From the title or the map: the list (18) of the country under the map cursor. */
	void toList() {
		if (GlobalData.state != 13) {
			toMap();
		}
		press(SELECT);
		untilState(18);
	}

	/**
	 * From the title or the map: the first puzzle of the list of the country under the map cursor
	 * (play-again and tutorial-again dialogs answered with their default), up to play in 65543.
	 */
	void startPuzzle() {
		toList();
		press(SELECT);
		while (GlobalData.stateNext == 19 || GlobalData.stateNext == 20) {
			untilState(GlobalData.stateNext);
			press(SELECT);
		}
		untilPlay();
	}

	/**
	 * Runs frames, closing tutorial windows with 20, until the puzzle takes answers: 65543, Gomu at
	 * rest, the answer lock over.
	 */
	void untilPlay() {
		until(() -> {
			if (GlobalData.mwf.getState() != 0) {
				press(SELECT);
			}
			return GlobalData.state == 65543 && GlobalData.stateNext == 65543 && GlobalData.mwf.getState() == 0
					&& GlobalData.mwf.waitCounter == 0 && GlobalData.gf.getState() == 1 && GlobalData.gameSub.getWaitTime();
		});
	}

	/** Walks the cursor (Gomu) to cell (x, y) with arrow taps, one cell each. */
	void moveTo(int x, int y) {
		while (GlobalData.cursorX != x || GlobalData.cursorY != y) {
			press(GlobalData.cursorX < x ? RIGHT : GlobalData.cursorX > x ? LEFT : GlobalData.cursorY < y ? DOWN : UP);
			until(() -> GlobalData.gf.getState() == 1);
		}
	}

	/** Walks the cursor to cell (x, y) with arrow presses, then answers it with a held 20. */
	void answer(int x, int y) {
		while (GlobalData.cursorX != x || GlobalData.cursorY != y) {
			untilPlay();
			press(GlobalData.cursorX < x ? RIGHT : GlobalData.cursorX > x ? LEFT : GlobalData.cursorY < y ? DOWN : UP);
		}
		untilPlay();
		hold(SELECT, 4);
	}

	/** Answers the five answer cells of puzzle #48 (country 49, 10x10), which clears it. */
	void clear48() {
		answer(4, 3);
		answer(3, 4);
		answer(4, 4);
		answer(5, 4);
		answer(4, 5);
	}

	/** Presses 20 about every 300 ms while the game is in the given state, until it leaves it. */
	void pressThrough(int state) {
		long[] next = {0};
		until(() -> {
			if (GlobalData.state == state && next[0] <= System.currentTimeMillis()) {
				press(SELECT);
				next[0] = System.currentTimeMillis() + 300;
			}
			return GlobalData.state != state;
		});
	}

	/** Reads a private field of one of the game's objects. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) {
		try {
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Pages through and closes any open tutorial window with select. */
	void closeWindows() {
		until(() -> {
			if (GlobalData.mwf.getState() == 0) {
				return true;
			}
			press(SELECT);
			frames(5);
			return false;
		});
	}

	/** On a menu carousel row: steps right n items, letting each slide finish. */
	void carouselRight(int n) {
		for (int i = 0; i < n; i++) {
			press(RIGHT);
			frames(4);
		}
	}

	/**
	 * Whether the last painted frame shows the w x h region (sx,sy) of img at (dx,dy): every pixel
	 * the image covers (the same over white and over black) matches the frame.
	 */
	static boolean shows(Image img, int sx, int sy, int w, int h, int dx, int dy) {
		int[][] px = new int[2][];
		for (int b = 0; b < 2; b++) {
			Image back = Image.createImage(w, h);
			Graphics g = back.getGraphics();
			g.setColor(Graphics.getColorOfRGB(b * 255, b * 255, b * 255));
			g.fillRect(0, 0, w, h);
			g.drawImage(img, 0, 0, sx, sy, w, h);
			px[b] = g.getPixels(0, 0, w, h, null, 0);
		}
		BufferedImage frame = Host.frame();
		int covered = 0;
		for (int i = 0; i < w * h; i++) {
			if (px[0][i] == px[1][i]) {
				covered++;
				if ((px[0][i] & 0xffffff) != (frame.getRGB(dx + i % w, dy + i / w) & 0xffffff)) {
					return false;
				}
			}
		}
		return covered > 0;
	}

	byte[] scratchpadBytes() throws IOException {
		return Files.readAllBytes(scratchpad.toPath());
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
