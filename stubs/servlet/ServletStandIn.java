/*
 * Stand-in for the game's servlet, a server that can't be had. It answers, on this machine, the
 * requests the client code can make, in the client's own wire formats:
 *   POST /servlet  body: raw big-endian DataOutputStream binary (despite the form content type);
 *                  its first bytes pick the answer:
 *     00000001 ...   catalog protocol: certification (command 1) is always refused with the error
 *                    record; the catalog (command 2) answers pages from catalog.txt
 *     29 (41), 33 (51)  licence and subscription checks: always refused (7D)
 *     2A (42), 35 (53)  messages from messages.txt
 *     34 (52)           content page URL from contenturl.txt
 *   GET /app/NAME  the file NAME in the folder files/ (404 when missing)
 * The data files (default folder stubs/servlet/data) are read again for every request, so edits
 * take effect at once. Depends on the JDK only.
 */
package servlet;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Collectors;

public final class ServletStandIn {
	public static final int DEFAULT_PORT = 8765;
	public static final String DEFAULT_DATA_DIR = "stubs/servlet/data";
	private static final int CHECK_CODE = 0x12345678, END_MARK = 0x7FFFFFFF;
	/** The fixed refusals: the catalog protocol's error record, and the tag 7D. */
	private static final byte[] ERROR_RECORD = {0, 0, 0, 1, 0, 0, 0, 4, 0x7F, -1, -1, -2}, REFUSED = {0x7D};
	private static final int OK = 0x7E;
	/** Where a page's text block is centred (anchor 0): the middle of the area above the icons. */
	private static final int TEXT_X = 120, TEXT_Y = 92;

	private final int requestedPort;
	private final Path dataDir;
	private HttpServer server;

	/** port: on 127.0.0.1, 0 for any free port; dataDir: the folder of the data files. */
	public ServletStandIn(int port, Path dataDir) {
		this.requestedPort = port;
		this.dataDir = dataDir;
	}

	/** Arguments: [port] [dataDir], or the settings -Dservlet.port and -Dservlet.data. */
	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("servlet.port", "" + DEFAULT_PORT));
		Path data = Paths.get(args.length > 1 ? args[1] : System.getProperty("servlet.data", DEFAULT_DATA_DIR));
		ServletStandIn standIn = new ServletStandIn(port, data);
		standIn.start();
		Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
		log("listening on http://127.0.0.1:" + standIn.port() + "/servlet, data " + data.toAbsolutePath().normalize());
		Thread.currentThread().join();
	}

	public synchronized void start() throws IOException {
		if (server != null) return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
		server.createContext("/servlet", this::servlet);
		server.createContext("/app/", this::file);
		server.start();
	}

	public synchronized void stop() {
		if (server != null) server.stop(0);
		server = null;
	}

	/** The bound port once started (so port 0 becomes the real one), else the requested one. */
	public synchronized int port() {
		return server != null ? server.getAddress().getPort() : requestedPort;
	}

	private void servlet(HttpExchange ex) throws IOException {
		try (ex) {
			if (!ex.getRequestURI().getPath().equals("/servlet") || !ex.getRequestMethod().equals("POST")) {
				reply(ex, 404, new byte[0]);
				return;
			}
			byte[] body = ex.getRequestBody().readAllBytes();
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
			try {
				int first = body.length > 0 ? body[0] : -1;
				byte[] answer = first == 0 ? catalogProtocol(in)
						: first == 41 || first == 51 ? verify(in)
						: first == 42 || first == 53 ? message(in)
						: first == 52 ? contentUrl(in) : null;
				if (answer == null) throw new ProtocolException("unknown request " + first);
				reply(ex, 200, answer);
			} catch (IOException | RuntimeException e) {
				boolean bad = e instanceof EOFException || e instanceof UTFDataFormatException || e instanceof ProtocolException;
				log((bad ? "bad request: " : "failed: ") + e);
				reply(ex, bad ? 400 : 500, new byte[0]);
			}
		}
	}

	private void file(HttpExchange ex) throws IOException {
		try (ex) {
			Path root = dataDir.resolve("files").toAbsolutePath().normalize();
			Path file = root.resolve(ex.getRequestURI().getPath().substring("/app/".length())).normalize();
			boolean found = ex.getRequestMethod().equals("GET") && file.startsWith(root) && Files.isRegularFile(file);
			log("GET " + ex.getRequestURI().getPath() + (found ? " -> " + Files.size(file) + " bytes" : " -> 404"));
			reply(ex, found ? 200 : 404, found ? Files.readAllBytes(file) : new byte[0]);
		}
	}

	/** int protocol 1, int check code, int charset, 5 UTF, int user, int command, int contact, ... */
	private byte[] catalogProtocol(DataInputStream in) throws IOException {
		int protocol = in.readInt(), check = in.readInt(), charset = in.readInt(); // charset: 1 = "utf-8"
		String who = in.readUTF() + " " + in.readUTF() + " " + in.readUTF() + " " + in.readUTF() + " " + in.readUTF();
		int user = in.readInt(), command = in.readInt(), contact = in.readInt(); // user id and contact state: 0
		int maxPages = in.readInt(), pageId = in.readInt(), launchType = in.readInt();
		if (protocol != 1 || check != CHECK_CODE) throw new ProtocolException("not the catalog protocol");
		if (command == 1) {
			String versions = in.readInt() + "." + in.readInt() + " resource " + in.readInt() + "." + in.readInt();
			log("certify " + who + " program " + versions + " -> refused (a licence stand-in always refuses)");
			return ERROR_RECORD;
		}
		if (command != 2) throw new ProtocolException("unknown catalog command " + command);
		long lastUpdate = launchType == 1 ? in.readLong() : 0;
		Path file = dataDir.resolve("catalog.txt");
		Map<Integer, Page> pages = readCatalog(file);
		Page top = pages.get(pageId);
		if (top == null) {
			log("catalog page " + pageId + " -> no such page: error record");
			return ERROR_RECORD;
		}
		List<Page> shown = new ArrayList<>(List.of(top)); // the page, then the pages it links to
		for (int id : top.next) {
			if (pages.containsKey(id) && (maxPages <= 0 || shown.size() < maxPages)) shown.add(pages.get(id));
		}
		long modified = Files.getLastModifiedTime(file).toMillis();
		boolean changed = lastUpdate < modified;
		byte[] catalog = bytes(out -> {
			out.writeInt(1 + shown.size());
			out.writeInt(1); // HEAD: version 0, launch type, and for type 1 the modified flag and date
			out.writeInt(0);
			out.writeInt(launchType);
			if (launchType == 1) {
				out.writeBoolean(changed);
				if (changed) out.writeLong(modified);
			}
			for (Page page : shown) writePage(out, page, page == top);
		});
		log("catalog page " + pageId + " type " + launchType + (launchType == 1 ? " since " + lastUpdate : "") + " -> pages "
				+ shown.stream().map(p -> "" + p.id).collect(Collectors.joining(","))
				+ (launchType == 1 ? (changed ? ", modified " + modified : ", unmodified") : ""));
		return bytes(out -> {
			out.writeInt(1); // one record: size (tag + body), tag 1, body; then the end mark
			out.writeInt(4 + catalog.length);
			out.writeInt(1);
			out.write(catalog);
			out.writeInt(END_MARK);
		});
	}

	/**
	 * A PAGE record. Its page id is what "next" asks for: the requested page's own record offers
	 * only its web link (if any), and each linked page's record opens that page.
	 */
	private static void writePage(DataOutputStream out, Page page, boolean requested) throws IOException {
		out.writeInt(3);
		out.writeUTF("page" + page.id);
		out.writeInt(page.text.size());
		for (String line : page.text) out.writeUTF(line);
		if (!page.text.isEmpty()) {
			out.writeInt(TEXT_X);
			out.writeInt(TEXT_Y);
			out.writeInt(0); // anchor 0: centred
		}
		out.writeInt(0); // no picture
		out.writeInt(0); // no icon: drawn as a grey square
		out.writeInt(page.id);
		out.writeInt(2); // response launch type: a catalog page (3 would be a message page)
		boolean web = requested && page.web != null;
		out.writeInt(web ? 4 : requested ? 0 : 2);
		if (web) out.writeUTF(page.web);
	}

	/** UsualVerify (41): byte, 3 UTF, 4 version bytes; MonthlyVerify (51): byte, 3 UTF. */
	private byte[] verify(DataInputStream in) throws IOException {
		boolean usual = in.readByte() == 41;
		String who = in.readUTF() + " " + in.readUTF() + " " + in.readUTF();
		if (usual) {
			who += " program " + in.readByte() + "." + in.readByte() + " resource " + in.readByte() + "." + in.readByte();
		}
		log((usual ? "usual verify " + who + " -> refused (a licence stand-in always refuses)"
				: "monthly verify " + who + " -> refused (a subscription stand-in answers unpaid)"));
		return REFUSED;
	}

	/** Messages, Usual (42) and Monthly (53): byte, 3 UTF; answer 01 n UTF... 02 c [04 UTF url] 7E. */
	private byte[] message(DataInputStream in) throws IOException {
		boolean monthly = in.readByte() == 53;
		String who = in.readUTF() + " " + in.readUTF() + " " + in.readUTF();
		List<String> text = new ArrayList<>();
		int command = 1;
		String url = null;
		for (String[] setting : settings(dataDir.resolve("messages.txt"))) {
			switch (setting[0]) {
			case "text": text.add(setting[1]); break;
			case "command": command = Integer.parseInt(setting[1]); break;
			case "url": url = setting[1]; break;
			default: throw new IOException("messages.txt: unknown setting " + setting[0]);
			}
		}
		if (command < 0 || command > 5 || text.size() > 127) throw new IOException("messages.txt: command 0-5, 127 lines");
		int cmd = command;
		String web = url;
		log((monthly ? "monthly" : "usual") + " message " + who + " -> " + text.size() + " lines, command " + cmd);
		return bytes(out -> {
			if (!text.isEmpty()) {
				out.writeByte(1);
				out.writeByte(text.size());
				for (String line : text) out.writeUTF(line);
			}
			out.writeByte(2);
			out.writeByte(cmd);
			if (web != null) {
				out.writeByte(4);
				out.writeUTF(web);
			}
			out.writeByte(OK);
		});
	}

	/** Content page URL (52): byte, 3 UTF; answer 0C UTF url 7E, or 7D when contenturl.txt has none. */
	private byte[] contentUrl(DataInputStream in) throws IOException {
		in.readByte();
		String who = in.readUTF() + " " + in.readUTF() + " " + in.readUTF();
		List<String[]> lines = settings(dataDir.resolve("contenturl.txt"));
		String url = lines.isEmpty() ? null : lines.get(0)[0];
		log("content page URL " + who + " -> " + url);
		return url == null ? REFUSED : bytes(out -> {
			out.writeByte(0x0C);
			out.writeUTF(url);
			out.writeByte(OK);
		});
	}

	private static final class Page {
		final int id;
		final List<String> text = new ArrayList<>();
		final List<Integer> next = new ArrayList<>();
		String web;
		Page(int id) { this.id = id; }
	}

	/** catalog.txt: "page N" starts a page; then "text ..." lines, "next M" links, "web URL". */
	private static Map<Integer, Page> readCatalog(Path file) throws IOException {
		Map<Integer, Page> pages = new LinkedHashMap<>();
		Page page = null;
		for (String[] setting : settings(file)) {
			String word = setting[0], rest = setting[1];
			if (word.equals("page")) pages.put((page = new Page(Integer.parseInt(rest))).id, page);
			else if (page == null) throw new IOException("catalog.txt: '" + word + "' before the first page");
			else if (word.equals("text")) page.text.add(rest);
			else if (word.equals("next")) page.next.add(Integer.parseInt(rest));
			else if (word.equals("web")) page.web = rest;
			else throw new IOException("catalog.txt: unknown setting " + word);
		}
		return pages;
	}

	/** The lines of a UTF-8 data file as {first word, rest}, leaving out blank lines and # comments. */
	private static List<String[]> settings(Path file) throws IOException {
		List<String[]> settings = new ArrayList<>();
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			line = line.strip();
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] split = line.split("\\s+", 2);
			settings.add(new String[] {split[0], split.length > 1 ? split[1] : ""});
		}
		return settings;
	}

	private interface Writer {
		void write(DataOutputStream out) throws IOException;
	}

	private static byte[] bytes(Writer writer) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		writer.write(new DataOutputStream(buffer));
		return buffer.toByteArray();
	}

	private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) ex.getResponseBody().write(body);
	}

	private static void log(String line) {
		System.out.println("[servlet] " + line);
	}
}
