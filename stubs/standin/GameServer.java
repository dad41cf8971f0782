package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the game server at game.example:9002: login (0x341) against the
 * shared accounts, the room list (0x344), sitting down (0x346), reconnect (0x345), keep-alive and
 * pushes; the play at a table is in Table. Each login is a Session whose writer numbers, paces and
 * keeps the messages, so that a reconnect can repeat the ones the client missed.
 */
final class GameServer {
	static final int GAME_ID = 45;
	/** id, entry fee (doorSill), base score (kept under 256: the client reads one byte) */
	static final int[][] ROOMS = { { 1, 100, 5 }, { 2, 1000, 10 }, { 3, 5000, 50 }, { 4, 50000, 200 } };
	static final String[] ROOM_NAMES = { "新手场", "初级场", "中级场", "高级场" };
	static final Random rnd = new Random();

	final Map<Integer, Session> sessions = new ConcurrentHashMap<>();
	private ServerSocket server;
	volatile boolean deafToLogin;

	GameServer() throws IOException {
		server = new ServerSocket(9002, 50, StandIns.LOOPBACK);
		daemon(this::accept, "standin-game");
	}

	static void daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	/** Test control: closes the listening socket, or opens it again. */
	synchronized void listen(boolean on) throws IOException {
		if (!on)
			server.close();
		else if (server.isClosed()) {
			server = new ServerSocket(9002, 50, StandIns.LOOPBACK);
			daemon(this::accept, "standin-game");
		}
	}

	private void accept() {
		ServerSocket server = this.server;
		while (true) {
			try {
				Socket s = server.accept();
				daemon(() -> serve(s), "standin-conn");
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket sock) {
		Session session = null;
		try {
			sock.setTcpNoDelay(true);
			DataInputStream in = new DataInputStream(sock.getInputStream());
			byte[] b = new byte[Msg.SIZE];
			while (true) {
				in.readFully(b);
				Msg m = Msg.decode(b);
				if (m.cmd == 0x341 && deafToLogin)
					deafToLogin = false; // a test asked for a login left unanswered
				else if (m.cmd == 0x341)
					session = login(sock, m);
				else if (m.cmd == 0x345)
					session = reconnect(sock, m);
				else if (session != null && session.sock == sock)
					session.onMessage(m);
			}
		} catch (IOException e) {
			// the client went away; its session waits for a reconnect
		} finally {
			shut(sock);
			if (session != null)
				session.lost(sock);
		}
	}

	private Session login(Socket sock, Msg m) throws IOException {
		StandIns.Account a = StandIns.accounts.get(m.getStr(0, 16));
		String why = a == null ? "用户名不存在" : !a.pwdHash.equalsIgnoreCase(m.getStr(16, 32)) ? "密码错误" : null;
		if (why != null) {
			Msg r = new Msg(0x341, 0, 2, 0).putStr(0, why, 63);
			r.index = 1;
			sock.getOutputStream().write(r.encode());
			return null;
		}
		Session old = sessions.get(a.uid);
		if (old != null) {
			if (old.sock == sock)
				old.sock = null;
			old.close();
		}
		Session s = new Session(a, sock);
		sessions.put(a.uid, s);
		s.send(new Msg(0x341, 0, 1, a.uid).putInt(0, s.token).putStr(32, a.nick, 31).putLong(64, a.coins));
		return s;
	}

	private Session reconnect(Socket sock, Msg m) throws IOException {
		Session s = sessions.get(m.valueA);
		if (s == null || s.closed || s.token != m.getInt(0)) {
			Msg r = new Msg(0x345, 0, 2, 0).putStr(0, "登录已过期,请重新登录", 63);
			r.index = 1;
			sock.getOutputStream().write(r.encode());
			return null;
		}
		s.rebind(sock, m.getShort(4) & 0xffff);
		return s;
	}

	void pushAll(Msg m) {
		for (Session s : sessions.values())
			s.send(m.copy());
	}

	void dropAll() {
		for (Session s : sessions.values()) {
			Socket k = s.sock;
			if (k != null)
				shut(k);
		}
	}

	static void shut(Socket s) {
		try {
			s.close();
		} catch (IOException e) {
			// closed already
		}
	}

	private Msg roomList() {
		Msg m = new Msg(0x344, 0, ROOMS.length, GAME_ID);
		for (int i = 0; i < ROOMS.length; i++) {
			int people = 0;
			for (Session s : sessions.values())
				if (s.table != null && s.table.room == i)
					people += 4;
			m.putStr(i * 28, ROOM_NAMES[i], 16).putInt(i * 28 + 16, ROOMS[i][0]).putInt(i * 28 + 20, people)
					.putInt(i * 28 + 24, ROOMS[i][1]);
		}
		return m; // num 0: the last (only) message of the list
	}

	/** One logged-in client, kept across reconnects. */
	final class Session {
		final StandIns.Account acc;
		final int token = 1 + rnd.nextInt(Integer.MAX_VALUE - 1);
		volatile Socket sock;
		volatile boolean closed;
		volatile long lostAt;
		volatile Table table;
		volatile LinkedBlockingQueue<Msg> queue = new LinkedBlockingQueue<>();
		private int idx, lastClient;
		private final ArrayDeque<Msg> history = new ArrayDeque<>();
		private final ArrayDeque<Integer> seen = new ArrayDeque<>();

		Session(StandIns.Account acc, Socket sock) {
			this.acc = acc;
			this.sock = sock;
			daemon(this::write, "standin-writer");
		}

		/** Numbers the message 1..32767 and queues it for the writer. */
		synchronized void send(Msg m) {
			if (closed)
				return;
			idx = idx % 32767 + 1;
			m.index = idx;
			history.add(m);
			if (history.size() > 400)
				history.removeFirst();
			queue.add(m);
		}

		/**
		 * Sends the queue in order about as fast as the client handles it (one message per 50 ms, a
		 * draw 0.5-0.8 s, a discard up to 0.18 s, 3 s after a deal (cmd 1), 5 s after a reveal (cmd
		 * 15)), so that its 8192-byte ring never fills; sends a keep-alive (0x347, not numbered anew)
		 * after 8 s of silence.
		 */
		private void write() {
			int prev = 0;
			long last = StandIns.now();
			while (!closed) {
				LinkedBlockingQueue<Msg> q = queue;
				Msg m;
				try {
					m = q.poll(500, TimeUnit.MILLISECONDS);
				} catch (InterruptedException e) {
					return;
				}
				if (m == null) {
					if (StandIns.now() - last < 8000)
						continue;
					m = new Msg(0x347, 0, 0, 0);
					synchronized (this) {
						m.index = idx;
					}
				} else if (prev == 1) {
					StandIns.sleep(3000);
				} else if (prev == 15 && m.cmd != 15) {
					StandIns.sleep(5000);
				}
				synchronized (this) {
					Socket s = sock;
					if (q != queue || s == null)
						continue; // replaced by a reconnect, or no connection: history keeps it
					try {
						s.getOutputStream().write(m.encode());
					} catch (IOException e) {
						shut(s);
					}
				}
				last = StandIns.now();
				prev = m.cmd;
				StandIns.sleep(m.cmd == 5 ? 650 : m.cmd == 2 ? 150 : 60); // a draw holds the client 0.5-0.8 s
			}
		}

		void onMessage(Msg m) {
			synchronized (this) {
				if (m.cmd < 0x300) {
					if (seen.contains(m.index))
						return; // a copy the client re-sent after a reconnect
					seen.add(m.index);
					if (seen.size() > 64)
						seen.removeFirst();
				}
				lastClient = m.index;
			}
			Table t = table;
			switch (m.cmd) {
			case 0x342:
				close();
				break;
			case 0x344:
				send(roomList());
				break;
			case 0x346:
				sitDown(m.valueA);
				break;
			case 19:
				if (t != null)
					t.chat(m);
				break;
			default:
				if (t != null && (m.cmd < 0x300 || m.cmd == 0x354))
					t.inbox.add(m);
			}
		}

		private void sitDown(int roomId) {
			int r = 0;
			while (r < ROOMS.length && ROOMS[r][0] != roomId)
				r++;
			String why = r == ROOMS.length ? "房间不存在" : acc.coins < ROOMS[r][1] ? "您的金币不足" + ROOMS[r][1] + ",不能进入该房间" : null;
			if (why != null) {
				send(new Msg(0x346, 0, 0, 0).putStr(0, why, 63));
				return;
			}
			leaveTable();
			send(new Msg(0x346, 0, 1, 0));
			table = new Table(this, r);
		}

		void leaveTable() {
			Table t = table;
			if (t != null)
				t.gone = true;
			table = null;
		}

		/** The client came back on a new socket: answer, then repeat what it missed after lastIdx. */
		void rebind(Socket ns, int lastIdx) {
			Socket old = sock;
			if (old != null)
				shut(old);
			synchronized (this) {
				sock = ns;
				LinkedBlockingQueue<Msg> q = new LinkedBlockingQueue<>();
				Msg r = new Msg(0x345, 0, 1, acc.uid).putInt(0, token).putShort(4, lastClient);
				r.index = idx;
				q.add(r);
				boolean after = false;
				for (Msg m : history) {
					if (after && m.cmd != 0x341 && m.cmd != 0x344)
						q.add(m);
					after |= m.index == lastIdx;
				}
				queue = q;
			}
		}

		synchronized void lost(Socket s) {
			if (sock == s) {
				sock = null;
				lostAt = StandIns.now();
			}
		}

		void close() {
			closed = true;
			leaveTable();
			sessions.remove(acc.uid, this);
			Socket s = sock;
			if (s != null)
				shut(s);
		}
	}
}
