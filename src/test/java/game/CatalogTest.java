package game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

import host.Host;
import pridelix.petitcatalog.CatalogCanvas;
import servlet.ServletStandIn;

/**
 * MainScreen.toWeb: the yes/no dialog, the stand-in's catalog page fetched and shown, and
 * 「ｹﾞｰﾑへ」 back to the game where it was.
 */
class CatalogTest {
	@Test
	void toWebShowsTheCatalogAndReturnsToTheGame() throws Exception {
		ServletStandIn servlet = new ServletStandIn(8765, Paths.get("stubs/servlet/data"));
		servlet.start();
		try {
			GameDriver d = GameDriver.fresh();
			d.toTitle();
			String left = Host.softLabel(0), right = Host.softLabel(1);
			d.main.toWeb();
			assertInstanceOf(CatalogCanvas.class, d.app.getCurrent());
			step(d);
			assertEquals("戻る", Host.softLabel(0));
			assertNull(Host.softLabel(1));

			tap(d, GameDriver.SELECT);
			until(d, () -> "ｹﾞｰﾑへ".equals(Host.softLabel(0)));
			assertInstanceOf(CatalogCanvas.class, d.app.getCurrent());
			assertNull(Host.softLabel(1)); // page 0 has no web link: no right key
			tap(d, GameDriver.RIGHT);
			until(d, () -> "次へ".equals(Host.softLabel(1))); // the icon of linked page 1

			tap(d, GameDriver.SOFT1);
			assertSame(d.main, d.app.getCurrent());
			d.frames(2);
			assertEquals(2, GlobalData.state);
			assertEquals(left, Host.softLabel(0));
			assertEquals(right, Host.softLabel(1));
		} finally {
			servlet.stop();
		}
	}

	/** One frame of the current screen, as the app's loop would run it. */
	private static void step(GameDriver d) {
		d.app.getCurrent().doProcess();
		GameDriver.sleep(10);
	}

	private static void tap(GameDriver d, int key) {
		Host.press(key);
		step(d);
		Host.release(key);
		step(d);
	}

	private static void until(GameDriver d, BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < deadline, "timed out on " + d.app.getCurrent());
			step(d);
		}
	}
}
