/*
 * Points the scratchpad and image store at a temp folder and shows a screen painting a red 50x30
 * rectangle at (40,60) on black. It also paints a 20x10 image blue on the left and green on the
 * right. ScreenCapture then stores a region of each, read back in capture order as 1.png and
 * 2.png.
 */
package game.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;

import gmode.framework.GmApplication;
import gmode.framework.core.ScreenComponent;
import host.Host;
import host.Launcher;

/** ScreenCapture stores a region of the screen and of an image in the phone's image store. */
class ScreenCaptureTest {
	@TempDir
	Path tmp;

	@Test
	void capturesARegionOfTheCanvasAndOfAnImage() throws Exception {
		// These are set before Host.reset and the load, so both stores land in the temp folder.
		System.setProperty("doja.scratchpad", tmp.resolve("app.sp").toString());
		System.setProperty("doja.imagestore", tmp.resolve("images").toString());
		Host.reset();
		GmApplication app = (GmApplication) Launcher.load("src/main/jam/PuchiPuzzle.jam");
		ScreenComponent screen = new ScreenComponent(app) {
			public void setActive() {
				getOwnerApplication().setCurrent(this);
				updateScreen();
			}

			public void doProcess() {
			}

			protected void onPaint(Graphics g) {
				g.setColor(Graphics.getColorOfRGB(0, 0, 0));
				g.fillRect(0, 0, 240, 240);
				g.setColor(Graphics.getColorOfRGB(255, 0, 0));
				g.fillRect(40, 60, 50, 30);
			}
		};
		screen.setActive();
		Image img = Image.createImage(20, 10);
		Graphics ig = img.getGraphics();
		ig.setColor(Graphics.getColorOfRGB(0, 0, 255));
		ig.fillRect(0, 0, 20, 10);
		ig.setColor(Graphics.getColorOfRGB(0, 255, 0));
		ig.fillRect(10, 0, 10, 10);

		ScreenCapture capture = ScreenCapture.getInstance();
		assertTrue(capture.initialize("PNG"));
		// The region is x 30 to 99 and y 50 to 99. The red rectangle at 40–89 by 60–89 therefore
		// lands at 10–59 by 10–39 in the capture, which is why pixel (9,9) is black, (10,10) and
		// (59,39) are red, and (60,40) is black.
		capture.captureImage(app.getCanvas(), 30, 50, 70, 50);
		// Image columns 5 to 14 are taken: 5 to 9 are blue and 10 to 14 are green. So capture x 4
		// is blue and x 5 is green.
		capture.captureImage(img, 5, 0, 10, 10);

		BufferedImage screenShot = ImageIO.read(new File(tmp.toFile(), "images/1.png"));
		assertEquals(70, screenShot.getWidth());
		assertEquals(50, screenShot.getHeight());
		// Masking with 0xFFFFFF drops the alpha byte before comparing RGB.
		assertEquals(0x000000, screenShot.getRGB(9, 9) & 0xFFFFFF);
		assertEquals(0xFF0000, screenShot.getRGB(10, 10) & 0xFFFFFF);
		assertEquals(0xFF0000, screenShot.getRGB(59, 39) & 0xFFFFFF);
		assertEquals(0x000000, screenShot.getRGB(60, 40) & 0xFFFFFF);
		BufferedImage imageShot = ImageIO.read(new File(tmp.toFile(), "images/2.png"));
		assertEquals(10, imageShot.getWidth());
		assertEquals(10, imageShot.getHeight());
		assertEquals(0x0000FF, imageShot.getRGB(4, 9) & 0xFFFFFF);
		assertEquals(0x00FF00, imageShot.getRGB(5, 0) & 0xFFFFFF);
	}
}
