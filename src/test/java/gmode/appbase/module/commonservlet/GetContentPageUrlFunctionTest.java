package gmode.appbase.module.commonservlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gmode.ScreenDriver;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The content page URL request (command 52), answered from the stand-in's contenturl.txt. */
class GetContentPageUrlFunctionTest {
	@TempDir
	Path tmp;

	@Test
	void returnsTheServersUrlAndWithNoServerTheErrorState() throws Exception {
		try (ScreenDriver d = new ScreenDriver(tmp)) {
			GetContentPageUrlFunction f = new GetContentPageUrlFunction(d.servletUrl(), "G0000000000000000", "ja", "S0");
			f.start();
			// The join has a time limit, so a stuck thread fails the isFinished assert instead of
			// hanging the run.
			f.join(20000);
			assertTrue(f.isFinished());
			assertFalse(f.isErrorHappened());
			assertEquals("http://localhost:8765/app/info.html", f.getContentPageUrl());

			// The URL is kept before stopping, so the second request goes to the now-closed port.
			String url = d.servletUrl();
			d.server.stop();
			GetContentPageUrlFunction none = new GetContentPageUrlFunction(url, "G0000000000000000", "ja", "S0");
			none.start();
			none.join(20000);
			assertTrue(none.isErrorHappened());
			assertEquals(GetContentPageUrlFunction.CONNECTION_ERROR, none.getErrorState());
			assertNull(none.getContentPageUrl());
		}
	}

	@Test
	void aReplyLargerThanTheBufferEndsInTheErrorState() throws Exception {
		Path data = Files.createDirectory(tmp.resolve("data"));
		// About 21000 characters make the reply larger than the function's read buffer.
		Files.writeString(data.resolve("contenturl.txt"), "http://localhost/" + "a".repeat(21000) + "\n");
		try (ScreenDriver d = new ScreenDriver(tmp, data)) {
			GetContentPageUrlFunction f = new GetContentPageUrlFunction(d.servletUrl(), "G0000000000000000", "ja", "S0");
			f.start();
			// polled, not joined: a reading thread would hold the lock that join waits for
			for (long end = System.currentTimeMillis() + 20000; !f.isErrorHappened() && System.currentTimeMillis() < end; ) {
				ScreenDriver.sleep(20);
			}
			assertTrue(f.isErrorHappened());
		}
	}
}
