package gmode.appbase.module;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.nttdocomo.ui.Graphics;

import gmode.framework.GmApplication;
import gmode.framework.core.ScreenComponent;
import host.Host;
import host.Launcher;

/** SimpleDialog on a screen that passes it each key and draws it: each type, cursor and answer. */
class SimpleDialogTest {
	static final int UP = 17, DOWN = 19, SELECT = 20;

	@TempDir
	Path tmp;

	/** A screen that shows the dialog and keeps its last result. */
	static final class DialogScreen extends ScreenComponent {
		final SimpleDialog dialog;
		int result;

		DialogScreen(GmApplication app, int type) {
			super(app);
			dialog = new SimpleDialog(this, type, new String[] {"保存しますか？"});
		}

		public void setActive() {
			getOwnerApplication().setCurrent(this);
			updateScreen();
		}

		public void doProcess() {
			result = dialog.process(getKeyManager().getKeyCode());
			updateScreen();
		}

		protected void onPaint(Graphics g) {
			g.setColor(Graphics.getColorOfName(Graphics.BLACK));
			g.fillRect(0, 0, getWidth(), getHeight());
			dialog.draw(g);
		}

		int key(int key) {
			Host.press(key);
			Host.release(key);
			doProcess();
			return result;
		}
	}

	/** Top row of the highlighted button (its background 0xb0dfff) in the last frame. */
	static int highlightTop() {
		BufferedImage f = Host.frame();
		for (int y = 0; y < f.getHeight(); y++) {
			for (int x = 0; x < f.getWidth(); x++) {
				if ((f.getRGB(x, y) & 0xFFFFFF) == 0xB0DFFF) {
					return y;
				}
			}
		}
		return -1;
	}

	@Test
	void eachTypeMovesItsCursorAndAnswersTheChosenButton() throws Exception {
		System.setProperty("doja.scratchpad", tmp.resolve("app.sp").toString());
		Host.reset();
		GmApplication app = (GmApplication) Launcher.load("src/main/jam/PuchiPuzzle.jam");
		int[][] buttons = {
			{SimpleDialog.BUTTON_OK},
			{SimpleDialog.BUTTON_YES, SimpleDialog.BUTTON_NO},
			{SimpleDialog.BUTTON_YES_NONECONFIRM, SimpleDialog.BUTTON_YES, SimpleDialog.BUTTON_NO}};
		for (int type = 0; type < 3; type++) {
			DialogScreen s = new DialogScreen(app, type);
			s.setActive();
			s.doProcess();
			assertEquals(SimpleDialog.WAITING, s.result, "no key");
			int top = highlightTop();
			for (int i = 0; i < buttons[type].length; i++) {
				// each button is 4 + (12 + 4) + 4 pixels below the one above it
				assertEquals(top + 24 * i, highlightTop(), "type " + type + " cursor " + i);
				assertEquals(buttons[type][i], s.key(SELECT), "type " + type + " answer " + i);
				assertEquals(SimpleDialog.MOVE_CURSOR, s.key(DOWN));
			}
			// the cursor stops at the last button, and UP goes back one
			assertEquals(buttons[type][buttons[type].length - 1], s.key(SELECT));
			s.key(UP);
			assertEquals(buttons[type][Math.max(0, buttons[type].length - 2)], s.key(SELECT));
		}
	}
}
