package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the game's back end as a whole: the accounts both servers share, the game server
 * (GameServer, game.example:9002) and the web server (WebServer, ports 80 and 81), all on
 * 127.0.0.1. start() runs them once per JVM; the test calls reach the running stand-ins through a
 * loopback control port, so they work from any class loader (Robolectric sandboxes) or process.
 */
public final class StandIns {
	static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
	static final int CONTROL_PORT = 9003;

	/** One account, created by the web registration and checked by the socket login. */
	static final class Account {
		final int uid;
		final String name;
		volatile String nick, pwdHash;
		volatile long coins = 5000;
		LocalDate lastSign;
		int signDays;

		Account(int uid, String name, String nick, String pwdHash) {
			this.uid = uid;
			this.name = name;
			this.nick = nick;
			this.pwdHash = pwdHash;
		}
	}

	static final Map<String, Account> accounts = new ConcurrentHashMap<>();
	static final AtomicInteger nextUid = new AtomicInteger(1001);
	static final List<Integer> stacked = new ArrayList<>(), theirs = new ArrayList<>();
	static final AtomicInteger refuseHu = new AtomicInteger();
	static volatile String versionLine = "1.0 1.0 http://download.example/down/xthh.apk";
	static volatile boolean paid;
	static final Map<String, String> nextText = new ConcurrentHashMap<>();
	static final Map<String, Integer> nextTimes = new ConcurrentHashMap<>();
	static GameServer game;
	private static StandIns self;

	private StandIns() {
	}

	public static synchronized StandIns start() {
		if (self == null) {
			try {
				boot();
			} catch (BindException e) {
				// already running: in this JVM under another class loader, or in another process
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			self = new StandIns();
		}
		return self;
	}

	private static void boot() throws IOException {
		HttpServer control = HttpServer.create(new InetSocketAddress(LOOPBACK, CONTROL_PORT), 0);
		game = new GameServer();
		WebServer.start();
		control.createContext("/", StandIns::control);
		control.start();
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("stand-ins running on 127.0.0.1: game 9002, web 80 and 81");
		Thread.currentThread().join();
	}

	// ---- test calls ----

	/** The next hand deals these tiles to the player first (12 dealt, then the 13th and the draws). */
	public void stackWall(int... tiles) {
		StringBuilder sb = new StringBuilder();
		for (int t : tiles)
			sb.append(sb.length() > 0 ? "," : "").append(t);
		call("stackWall", "tiles", sb.toString());
	}

	/**
	 * In the next hand the stand-in players' draws become these tiles, one a turn in turn order,
	 * each thrown at once (0 leaves that turn as it is).
	 */
	public void stackTheirs(int... tiles) {
		StringBuilder sb = new StringBuilder();
		for (int t : tiles)
			sb.append(sb.length() > 0 ? "," : "").append(t);
		call("stackTheirs", "tiles", sb.toString());
	}

	/** In the next hand the rules refuse the player's first n hu (cmd 6 valueA bit 0 set). */
	public void refuseHu(int n) {
		call("refuseHu", "n", "" + n);
	}

	/** 0x0348 to every logged-in client. */
	public void pushTip(String text) {
		call("pushTip", "text", text);
	}

	/** 0x0351 to every logged-in client. */
	public void pushCoin(int kind, int valueB, long coin) {
		call("pushCoin", "kind", "" + kind, "valueB", "" + valueB, "coin", "" + coin);
	}

	/** Closes the clients' sockets; their sessions stay for the reconnect. */
	public void dropConnection() {
		call("dropConnection");
	}

	/** Ends the session of this account: its socket closes and its reconnect is refused. */
	public void expireSession(String name) {
		call("expireSession", "name", name);
	}

	/** Stops (false) or restarts (true) the game server's listening on 9002. */
	public void gameListening(boolean on) {
		call("gameListening", "on", "" + on);
	}

	/** The game server leaves the next login unanswered. */
	public void ignoreNextLogin() {
		call("ignoreNextLogin");
	}

	/** At every table, now: "chat" (seat 4 says phrase 2), "offline" (seat 8), "leave" (seat 8) or "double" (multiplier 2). */
	public void tableNow(String what) {
		call("tableNow", "what", what);
	}

	/** The clients' sockets go deaf and mute (what they send is ignored, nothing is sent) until they reconnect. */
	public void ignoreClients() {
		call("ignoreClients");
	}

	public void setPaid(boolean p) {
		call("setPaid", "paid", "" + p);
	}

	public void setVersionLine(String line) {
		call("setVersionLine", "line", line);
	}

	/** The next times answers on path (e.g. "/notice/notice.php") are text; an empty text fails them (HTTP 500). */
	public void answerNext(String path, String text, int times) {
		call("answerNext", "path", path, "text", text, "times", "" + times);
	}

	private static void call(String name, String... kv) {
		StringBuilder q = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			q.append(i > 0 ? "&" : "?").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + CONTROL_PORT + "/" + name + q)
					.openConnection(Proxy.NO_PROXY);
			int code = c.getResponseCode();
			c.disconnect();
			if (code != 200)
				throw new IllegalStateException(name + " failed: HTTP " + code);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void control(HttpExchange ex) throws IOException {
		Map<String, String> p = WebServer.params(ex);
		switch (ex.getRequestURI().getPath().substring(1)) {
		case "stackWall":
		case "stackTheirs":
			synchronized (stacked) {
				List<Integer> l = ex.getRequestURI().getPath().equals("/stackWall") ? stacked : theirs;
				l.clear();
				for (String t : p.get("tiles").split(","))
					if (!t.isEmpty())
						l.add(Integer.decode(t.trim()));
			}
			break;
		case "refuseHu":
			refuseHu.set(Integer.parseInt(p.get("n")));
			break;
		case "pushTip":
			game.pushAll(new Msg(0x348, 0, 0, 0).putStr(0, p.get("text"), 99));
			break;
		case "pushCoin":
			int kind = Integer.parseInt(p.get("kind"));
			long coin = Long.parseLong(p.get("coin"));
			if (kind == 1 || kind == 3)
				for (GameServer.Session s : game.sessions.values())
					s.acc.coins = coin;
			game.pushAll(new Msg(0x351, 0, kind, Integer.parseInt(p.get("valueB"))).putLong(0, coin));
			break;
		case "tableNow":
			for (GameServer.Session s : game.sessions.values())
				if (s.table != null)
					s.table.now(p.get("what"));
			break;
		case "dropConnection":
			game.dropAll();
			break;
		case "expireSession":
			for (GameServer.Session s : game.sessions.values())
				if (s.acc.name.equals(p.get("name")))
					s.close();
			break;
		case "gameListening":
			game.listen(Boolean.parseBoolean(p.get("on")));
			break;
		case "ignoreNextLogin":
			game.deafToLogin = true;
			break;
		case "ignoreClients":
			for (GameServer.Session s : game.sessions.values())
				s.sock = null;
			break;
		case "setPaid":
			paid = Boolean.parseBoolean(p.get("paid"));
			break;
		case "setVersionLine":
			versionLine = p.get("line");
			break;
		case "answerNext":
			synchronized (StandIns.class) {
				nextText.put(p.get("path"), p.get("text"));
				nextTimes.put(p.get("path"), Integer.valueOf(p.get("times")));
			}
			break;
		default:
			WebServer.reply(ex, 404, "unknown");
			return;
		}
		WebServer.reply(ex, 200, "1");
	}

	// ---- shared helpers ----

	static List<Integer> takeStacked() {
		synchronized (stacked) {
			List<Integer> l = new ArrayList<>(stacked);
			stacked.clear();
			return l;
		}
	}

	static List<Integer> takeTheirs() {
		synchronized (stacked) {
			List<Integer> l = new ArrayList<>(theirs);
			theirs.clear();
			return l;
		}
	}

	/** The answer answerNext set for path, or null. */
	static synchronized String takeNext(String path) {
		Integer n = nextTimes.get(path);
		if (n == null)
			return null;
		if (n > 1)
			nextTimes.put(path, n - 1);
		else
			nextTimes.remove(path);
		return nextText.get(path);
	}

	static Account byNick(String nick) {
		for (Account a : accounts.values())
			if (a.nick.equals(nick))
				return a;
		return null;
	}

	/** Lower-case hex MD5 of the UTF-8 bytes, as the client's MD5.getMD5. */
	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Wall-clock milliseconds (not System.currentTimeMillis, which Robolectric fakes in sandboxed classes). */
	static long now() {
		return Instant.now().toEpochMilli();
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
