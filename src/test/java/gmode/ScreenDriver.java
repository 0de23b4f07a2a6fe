package gmode;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nttdocomo.ui.Graphics;
import com.sun.net.httpserver.HttpServer;

import gmode.framework.GmApplication;
import gmode.framework.core.ScreenComponent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import host.Host;
import host.Launcher;
import servlet.ServletStandIn;

/**
 * Drives the framework's screens as a caller does: the app built from the shipped ADF on a
 * scratchpad file in a temp folder, the servlet stand-in on a free port, and the current screen's
 * doProcess called in a loop (HTTP runs on the screens' own threads).
 */
public final class ScreenDriver implements AutoCloseable {
	public static final int SELECT = 20, SOFT1 = 21, SOFT2 = 22;

	public final GmApplication app;
	public final Path scratchpad;
	public final ServletStandIn server;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;

	/** The stand-in serves the data folder; its log lines are kept for serverLog(). */
	public ScreenDriver(Path tmp, Path dataDir) throws Exception {
		scratchpad = tmp.resolve("app.sp");
		System.setProperty("doja.scratchpad", scratchpad.toString());
		Host.reset();
		app = (GmApplication) Launcher.load("src/main/jam/PuchiPuzzle.jam");
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		server = new ServletStandIn(0, dataDir);
		server.start();
	}

	public ScreenDriver(Path tmp) throws Exception {
		this(tmp, Path.of("stubs/servlet/data"));
	}

	/** http://localhost:PORT/servlet */
	public String servletUrl() {
		return "http://localhost:" + server.port() + "/servlet";
	}

	/** http://localhost:PORT/app/NAME, a file of the data folder's files/. */
	public String fileUrl(String name) {
		return "http://localhost:" + server.port() + "/app/" + name;
	}

	/** The stand-in's log lines so far, without the "[servlet] " mark. */
	public List<String> serverLog() {
		List<String> lines = new ArrayList<>();
		for (String line : out.toString(StandardCharsets.UTF_8).split("\n")) {
			if (line.startsWith("[servlet] ")) {
				lines.add(line.substring(10));
			}
		}
		return lines;
	}

	/** Writes bytes into scratchpad 0 at pos (the file is zero-filled to the ADF's size first). */
	public void writeScratchpad(int pos, byte[] bytes) throws IOException {
		byte[] sp = Files.exists(scratchpad) ? Files.readAllBytes(scratchpad) : new byte[0];
		if (sp.length < 16384) {
			sp = java.util.Arrays.copyOf(sp, 16384);
		}
		System.arraycopy(bytes, 0, sp, pos, bytes.length);
		Files.write(scratchpad, sp);
	}

	public byte[] scratchpadBytes() throws IOException {
		return Files.readAllBytes(scratchpad);
	}

	/** One frame of the current screen. */
	public void frame() {
		app.getCurrent().doProcess();
	}

	/** Frames about 20 ms apart until the condition holds, at most 20 s. */
	public void until(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < deadline, "timed out on " + app.getCurrent());
			frame();
			sleep(20);
		}
	}

	/** Runs frames until the given screen is current. */
	public void untilCurrent(ScreenComponent screen) {
		until(() -> app.getCurrent() == screen);
	}

	/** Presses and releases a key, with a frame after each. */
	public void press(int key) {
		Host.press(key);
		frame();
		Host.release(key);
		frame();
	}

	/** The pixels of the last frame put on screen. */
	public static int[] framePixels() {
		return ((java.awt.image.DataBufferInt) Host.frame().getRaster().getDataBuffer()).getData();
	}

	/** The retry prompt (AbortCanvas with 「ﾘﾄﾗｲ」) is up. */
	public boolean retryPrompt() {
		return app.getCurrent() instanceof gmode.appbase.screen.AbortCanvas
				&& "終了".equals(Host.softLabel(0)) && "ﾘﾄﾗｲ".equals(Host.softLabel(1));
	}

	public void close() {
		server.stop();
		System.setOut(stdout);
		stdout.print(out.toString(StandardCharsets.UTF_8));
	}

	/**
	 * A server on a free port: a POST gets post, a GET gets body, but the first GET only half of it
	 * before the connection drops. Stop it with stop(0).
	 */
	public static HttpServer cutOnce(byte[] post, byte[] body) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		AtomicBoolean first = new AtomicBoolean(true);
		server.createContext("/", x -> {
			x.getRequestBody().readAllBytes();
			boolean get = x.getRequestMethod().equals("GET"), cut = get && first.getAndSet(false);
			byte[] b = get ? body : post;
			x.sendResponseHeaders(200, cut ? 0 : b.length);
			x.getResponseBody().write(b, 0, cut ? b.length / 2 : b.length);
			x.getResponseBody().flush();
			if (cut) {
				throw new IOException("cut off");
			}
			x.close();
		});
		server.start();
		return server;
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** A caller's next screen: does nothing, and tells whether it was shown. */
	public static final class Next extends ScreenComponent {
		public Next(GmApplication app) {
			super(app);
		}

		public void setActive() {
			getOwnerApplication().setCurrent(this);
		}

		public void doProcess() {
		}

		protected void onPaint(Graphics g) {
		}
	}
}
