package gmode.appbase.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.nttdocomo.ui.Graphics;

import gmode.ScreenDriver;
import gmode.framework.GmApplication;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A caller's subclass asking the stand-in once: its answer parsed, or the retry prompt. */
class AbstractConnectCanvasTest {
	@TempDir
	Path tmp;

	/** Sends the command byte and three strings; reads tag 0C and its URL up to 7E. */
	static final class Ask extends AbstractConnectCanvas {
		final String url;
		final int command;
		boolean asked;
		volatile String answer;

		Ask(GmApplication app, String url, int command) {
			super(app, 1024);
			this.url = url;
			this.command = command;
		}

		protected void process() {
			if (!asked) {
				asked = true;
				requestConnect();
			}
		}

		protected boolean parseResponse(DataInputStream in) throws Exception {
			String read = null;
			for (int tag = in.readByte(); tag != 0x7E; tag = in.readByte()) {
				if (tag != 0x0C) {
					return false;
				}
				read = in.readUTF();
			}
			answer = read;
			return true;
		}

		public String getUrl() {
			return url;
		}

		public String getRequestMethod() {
			return "POST";
		}

		public void writeRequest(DataOutputStream out) throws Exception {
			out.writeByte(command);
			out.writeUTF("G0000000000000000");
			out.writeUTF("ja");
			out.writeUTF("S0");
		}

		protected void onPaint(Graphics g) {
		}
	}

	@Test
	void answerParsedOrRetryPrompt() throws Exception {
		try (ScreenDriver d = new ScreenDriver(tmp)) {
			Ask ask = new Ask(d.app, d.servletUrl(), 52);
			ask.setActive();
			d.until(() -> ask.answer != null);
			assertEquals("http://localhost:8765/app/info.html", ask.answer);
			ask.dispose();

			// the subscription check is refused with 7D, which this parser does not take
			Ask refused = new Ask(d.app, d.servletUrl(), 51);
			refused.setActive();
			d.until(d::retryPrompt);
			assertNull(refused.answer);
			// 「ﾘﾄﾗｲ」 asks again
			d.press(ScreenDriver.SOFT2);
			d.until(() -> d.serverLog().size() == 3 && d.retryPrompt());
			refused.dispose();
		}
	}
}
