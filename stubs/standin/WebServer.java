/*
 * Answers each HTTP request on both loopback ports by its path. handle first asks
 * StandIns.takeNext for a reply queued for that path, and an empty one becomes a 500 "failed".
 * Otherwise it serves the fixed package bytes, or takes the text from answer, with a 404 for any
 * path it does not know. Answers read and change the shared StandIns accounts: registration locks
 * the account map and sign-in locks the account. Feedback is kept in a list. Payments and sign-in
 * push the new coin total as a 0x351 message to the account's session when one is logged in.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stands in for the game's web back end on 127.0.0.1 ports 80 and 81,
 * served by path whatever the host (m.game.example, m.gamesite.example, feedback.example,
 * download.example, pay.example; signin.example on 81): registration, name checks, nicknames,
 * account change, notice, daily sign-in, feedback, the version line and its apk, the shop list and
 * billing. Each answer is computed from the shared accounts and what was sent, in the form the
 * client reads (status character first, UTF-8, no trailing newline).
 */
final class WebServer {
	static final int[] AWARD = { 1000, 2000, 4000, 6000, 8000 };
	static final List<String> feedback = Collections.synchronizedList(new ArrayList<>());
	static final String SHOP = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><items>"
			+ item(1, "10000金币", 2, "2元购买10000金币") + item(2, "60000金币", 10, "10元购买60000金币")
			+ item(3, "150000金币", 20, "20元购买150000金币") + "</items>";

	private static String item(int id, String name, int prize, String desc) {
		return "<item><itemid>" + id + "</itemid><itemname>" + name + "</itemname><itemtype>1</itemtype><prize>" + prize
				+ "</prize><desc>" + desc + "</desc><saletype>1</saletype><functype>1</functype><picid>" + id
				+ "</picid></item>";
	}

	static void start() throws IOException {
		for (int port : new int[] { 80, 81 }) {
			HttpServer h = HttpServer.create(new InetSocketAddress(StandIns.LOOPBACK, port), 0);
			h.createContext("/", WebServer::handle);
			h.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "standin-web");
				t.setDaemon(true);
				return t;
			}));
			h.start();
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		String path = ex.getRequestURI().getPath();
		String next = StandIns.takeNext(path);
		if (next != null) {
			reply(ex, next.isEmpty() ? 500 : 200, next.isEmpty() ? "failed" : next);
			return;
		}
		if (path.equals("/down/xthh.apk")) {
			ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			send(ex, 200, new byte[] { 'P', 'K', 3, 4, 0, 0, 0, 0 });
			return;
		}
		if (path.equals("/shop/shoplist.xml"))
			ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		String a = answer(path, p);
		reply(ex, a == null ? 404 : 200, a == null ? "not found" : a);
	}

	private static String answer(String path, Map<String, String> p) {
		String type = p.getOrDefault("type", "");
		switch (path) {
		case "/update/version.txt":
			return StandIns.versionLine;
		case "/shop/shoplist.xml":
			return SHOP;
		case "/notice/notice.php":
			return "系统公告###欢迎来到游戏,祝您游戏愉快!###请文明游戏,理性消费。";
		case "/reg/mobile_checkuser.php":
			String u = p.getOrDefault("uname", "");
			return (type.equals("1") ? StandIns.accounts.containsKey(u) : StandIns.byNick(u) != null) ? "2" : "1";
		case "/reg/mobile_reg_recv_android.php":
			return register(p);
		case "/reg/mobile_modify_recv_android.php":
			return type.equals("2") ? "3|" + freeNick() : modify(p);
		case "/signin/signday.php":
			return sign(p.getOrDefault("uid", ""), false);
		case "/signin/getjb.php":
			return sign(p.getOrDefault("uid", ""), true);
		case "/feedback/feedback.php":
			String cont = p.getOrDefault("cont", "").trim();
			if (cont.isEmpty())
				return "0|反馈内容不能为空";
			if (cont.length() > 200)
				return "0|反馈内容不能超过200字";
			feedback.add(p.get("uid") + ": " + cont);
			return "1";
		case "/pay/pay.php":
			if (!StandIns.paid)
				return "0 未支付";
			String digits = p.getOrDefault("coins", "").replaceAll("\\D", "");
			long coins = digits.isEmpty() ? 0 : Long.parseLong(digits);
			StandIns.Account acc = StandIns.accounts.get(p.getOrDefault("uname", ""));
			if (acc == null)
				return "0 没有这个账号";
			acc.coins += coins;
			push(acc, 3, 0);
			return "1 " + acc.coins;
		default:
			return null;
		}
	}

	private static String register(Map<String, String> p) {
		String name = p.getOrDefault("u_name", "").trim(), nick = p.getOrDefault("u_nick", "").trim();
		String pwd = p.getOrDefault("u_pwd", ""), err;
		synchronized (StandIns.accounts) {
			err = name.isEmpty() || nick.isEmpty() || pwd.isEmpty() ? "4|用户名、昵称和密码不能为空"
					: !pwd.equals(p.get("u_pwd2")) ? "4|两次输入的密码不一致"
					: name.getBytes(StandardCharsets.UTF_8).length > 16 ? "4|用户名不能超过16个字符"
					: StandIns.accounts.containsKey(name) ? "2|该账号已经被人使用"
					: StandIns.byNick(nick) != null ? "3|该昵称已经被人使用" : null;
			if (err == null) {
				StandIns.accounts.put(name, new StandIns.Account(StandIns.nextUid.getAndIncrement(), name, nick,
						StandIns.md5(StandIns.md5(pwd))));
				return "1";
			}
		}
		StandIns.sleep(400); // the client opens its progress dialog in parallel; an early error finds none to close
		return err;
	}

	private static String freeNick() {
		String n;
		do
			n = "大师" + (10000 + GameServer.rnd.nextInt(90000));
		while (StandIns.byNick(n) != null);
		return n;
	}

	/** type=1: new nickname (newdata3) and password (newdata, newdata2) for uname, checked by the old hash (pwd). */
	private static String modify(Map<String, String> p) {
		StandIns.Account a = StandIns.accounts.get(p.getOrDefault("uname", ""));
		String pwd = p.getOrDefault("newdata", ""), nick = p.getOrDefault("newdata3", "").trim();
		if (a == null || !a.pwdHash.equalsIgnoreCase(p.getOrDefault("pwd", "")))
			return "0|原密码不正确";
		if (pwd.isEmpty() || !pwd.equals(p.get("newdata2")))
			return "0|两次输入的密码不一致";
		StandIns.Account o = StandIns.byNick(nick);
		if (nick.isEmpty() || o != null && o != a)
			return "0|该昵称已经被人使用";
		a.nick = nick;
		a.pwdHash = StandIns.md5(StandIns.md5(pwd));
		return "1";
	}

	/**
	 * Daily sign-in, once a day per account, days 1..5 in a row: the status "d0" (day d pending) or
	 * "d1|amount" (collected), and the collect "1|..." or "0|reason". A collect adds the award to
	 * the coins and tells the logged-in client (0x351).
	 */
	private static String sign(String uid, boolean collect) {
		StandIns.Account a = StandIns.accounts.get(uid);
		if (a == null)
			return collect ? "0|用户不存在" : "0";
		int day;
		synchronized (a) {
			LocalDate today = LocalDate.now();
			if (today.equals(a.lastSign))
				return collect ? "0|今日已领取" : a.signDays + "1|" + AWARD[a.signDays - 1];
			day = today.minusDays(1).equals(a.lastSign) ? a.signDays % 5 + 1 : 1;
			if (!collect)
				return day + "0";
			a.lastSign = today;
			a.signDays = day;
			a.coins += AWARD[day - 1];
		}
		push(a, 1, 2);
		return "1|领取成功,获得" + AWARD[day - 1] + "金币";
	}

	private static void push(StandIns.Account a, int kind, int valueB) {
		GameServer.Session s = StandIns.game.sessions.get(a.uid);
		if (s != null)
			s.send(new Msg(0x351, 0, kind, valueB).putLong(0, a.coins));
	}

	/** Query and form-body parameters, UTF-8. */
	static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> m = new HashMap<>();
		String q = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String s : ((q == null ? "" : q) + "&" + body).split("&")) {
			int i = s.indexOf('=');
			if (i > 0)
				m.put(URLDecoder.decode(s.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(s.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	static void reply(HttpExchange ex, int code, String text) throws IOException {
		if (!ex.getResponseHeaders().containsKey("Content-Type"))
			ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		send(ex, code, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, byte[] b) throws IOException {
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(b);
		}
	}
}
