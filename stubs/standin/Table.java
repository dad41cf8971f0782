package standin;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for a table of the game server: the player (seat 1) and three stand-in players (seats
 * 2, 4, 8) who draw, discard and hu on a complete self-drawn hand. On the player's ready it plays a
 * hand from a shuffled 108-tile wall as the game server does, offering pass/peng/gang/hu
 * exactly when the player's hand allows them, and settles it; it also changes desk, relays chat
 * and tells the table notices.
 */
final class Table {
	static final int PROMPT_COUNTDOWN = 15; // countdown of a prompt (arr[100])
	static final String[] BOTS = { "东方不败", "西门吹雪", "南宫问天", "北冥有鱼", "令狐冲", "风清扬", "任我行" };
	static final AtomicInteger botNo = new AtomicInteger();
	static volatile Table newest; // the last table sat at, not one left over from an earlier test

	/** The player left the table (or the session ended). */
	static final class Gone extends RuntimeException {
		private static final long serialVersionUID = 1L;
	}

	final GameServer.Session s;
	final int room, fee, base;
	final LinkedBlockingQueue<Msg> inbox = new LinkedBlockingQueue<>();
	final String[] name = new String[4], nick = new String[4];
	final long[] botCoins = new long[4];
	volatile boolean gone;
	private int banker, hands, dropper;
	// the hand being played; index i is seat bit 1 << i, the player is 0
	private ArrayDeque<Integer> mine, rest, theirs;
	private int refuse; // how many more of the player's hu offers the rules refuse
	private boolean refused; // the last prompt's hu is refused
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private final List<Integer>[] hand = new List[4];
	private final List<Integer> pungs = new ArrayList<>();
	private final List<int[]> gangs = new ArrayList<>();
	private boolean[] cz;

	Table(GameServer.Session s, int room) {
		newest = this;
		this.s = s;
		this.room = room;
		fee = GameServer.ROOMS[room][1];
		base = GameServer.ROOMS[room][2];
		name[0] = s.acc.name;
		nick[0] = s.acc.nick;
		for (int i = 1; i < 4; i++)
			newBot(i);
		GameServer.daemon(this::run, "standin-table");
	}

	private void run() {
		try {
			send(record(0));
			send(named(3, 1, 0, 0, 0));
			for (int i = 1; i < 4; i++)
				send(record(i));
			for (int i = 1; i < 4; i++) {
				send(named(23, bit(i), 0, 1, i));
				send(named(0x353, bit(i), 2, 0, i));
			}
			send(new Msg(16, 0, 0, 0).putInt(0, 1)); // 财富加倍 x1
			while (true) {
				Msg m = next(0);
				if (m.cmd == 16 && m.valueB == 1) {
					hand();
					afterHand();
				} else if (m.cmd == 0x354) {
					changeDesk();
				}
			}
		} catch (Gone e) {
			// the table ends with the player gone
		} finally {
			gone = true;
			if (s.table == this)
				s.table = null;
		}
	}

	static int bit(int i) {
		return 1 << i;
	}

	private void send(Msg m) {
		if (!gone)
			s.send(m);
	}

	private long coins(int i) {
		return i == 0 ? s.acc.coins : botCoins[i];
	}

	private Msg named(int cmd, int seat, int a, int b, int i) {
		return new Msg(cmd, seat, a, b).putStr(0, name[i], 16);
	}

	private Msg record(int i) {
		Msg m = new Msg(20, i == 0 ? 15 : bit(i), 0, 0).putStr(0, nick[i], 31).putLong(80, coins(i))
				.putStr(152, name[i], 16).putInt(218, 1);
		m.arr[48] = (byte) (i == 0 ? 0 : i % 2);
		return m;
	}

	private Msg prompt(int i, int opt) {
		refused = (opt & 128) != 0 && refuse-- > 0;
		Msg m = new Msg(6, bit(i), opt << 16 | (refused ? 1 : 0), 0);
		m.arr[100] = PROMPT_COUNTDOWN;
		return m;
	}

	private void newBot(int i) {
		int n = botNo.incrementAndGet();
		name[i] = "robot" + n;
		nick[i] = BOTS[n % BOTS.length];
		botCoins[i] = Math.max(20000, 4L * fee);
	}

	/** Next message from the player at this table; null after timeout ms (0 = none) of waiting on it. */
	private Msg next(long timeout) {
		long waited = 0;
		while (true) {
			if (gone || s.closed || (s.sock == null && StandIns.now() - s.lostAt > 90_000))
				throw new Gone();
			Msg m;
			try {
				m = inbox.poll(250, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				throw new Gone();
			}
			if (m != null) {
				if (m.cmd == 16 && m.valueB == 0)
					throw new Gone(); // back to the hall
				return m;
			}
			if (s.sock != null && s.queue.isEmpty())
				waited += 250; // the clock runs once the client has everything
			if (timeout > 0 && waited >= timeout)
				return null;
		}
	}

	/** Drops what the player sent before the coming prompt. */
	private void drain() {
		for (Msg m; (m = inbox.poll()) != null;)
			if (m.cmd == 16 && m.valueB == 0)
				throw new Gone();
	}

	void chat(Msg m) {
		Msg c = new Msg(19, 1, m.valueA, m.valueB);
		System.arraycopy(m.arr, 0, c.arr, 0, 240);
		send(c); // every seat at the table that is a client: here the sender alone
	}

	private void changeDesk() {
		for (int i = 1; i < 4; i++)
			send(named(21, bit(i), 0, 0, i));
		for (int i = 1; i < 4; i++) {
			newBot(i);
			send(record(i));
		}
		send(new Msg(18, 1, 0, 0));
		for (int i = 1; i < 4; i++)
			send(named(23, bit(i), 0, 1, i));
	}

	private void replaceBot(int i) {
		send(named(21, bit(i), 0, 0, i));
		newBot(i);
		send(record(i));
		send(named(23, bit(i), 0, 1, i));
		send(named(0x353, bit(i), 2, 0, i));
	}

	private static int dice() {
		return 1 + GameServer.rnd.nextInt(6);
	}

	// ---- one hand ----

	private void hand() {
		hands++;
		dropper = hands % 3 == 0 ? 3 : 0; // every third hand one stand-in player drops out and leaves after it
		List<Integer> all = new ArrayList<>();
		for (int st = 1; st <= 3; st++)
			for (int v = 1; v <= 9; v++)
				for (int k = 0; k < 4; k++)
					all.add(st << 4 | v);
		mine = new ArrayDeque<>();
		boolean test = newest == this; // a test's wall, tiles and refusal are for the table it sat at last
		for (int t : test ? StandIns.takeStacked() : new ArrayList<Integer>())
			if (all.remove((Integer) t))
				mine.add(t);
		theirs = new ArrayDeque<>();
		for (int t : test ? StandIns.takeTheirs() : new ArrayList<Integer>())
			if (t == 0 || all.remove((Integer) t))
				theirs.add(t);
		refuse = test ? StandIns.refuseHu.getAndSet(0) : 0;
		Collections.shuffle(all, GameServer.rnd);
		rest = new ArrayDeque<>(all);
		for (int i = 0; i < 4; i++)
			hand[i] = new ArrayList<>();
		pungs.clear();
		gangs.clear();
		cz = new boolean[4];

		send(named(3, 1, 0, 0, 0));
		send(new Msg(16, 1, 0, 2)); // 游戏开始了
		send(new Msg(4, bit(banker), dice() << 16 | dice(), 0));
		drain();
		Msg c = new Msg(8, 1, 1, 0); // 出征 or not
		c.arr[100] = 5;
		send(c);
		Msg r;
		while ((r = next(8000)) != null && r.cmd != 8)
			;
		cz[0] = r != null && r.valueA == 1;

		for (int k = 0; k < 12; k++)
			for (int i = 0; i < 4; i++)
				hand[i].add(draw(i, false));
		Msg d = new Msg(1, 1, 12, 0);
		for (int k = 0; k < 12; k++) {
			d.arr[2 * k] = (byte) (hand[0].get(k) & 15);
			d.arr[2 * k + 1] = (byte) (hand[0].get(k) >> 4);
		}
		send(d);
		if (dropper > 0)
			send(named(0x353, bit(dropper), 1, 0, dropper)); // offline: the server plays on for it
		for (int k = 0; k < 4; k++)
			drawTo((banker + k) % 4, false); // the 13th tiles, from the banker round
		play();
	}

	private Integer draw(int i, boolean back) {
		if (i == 0 && !mine.isEmpty() || rest.isEmpty())
			return mine.poll(); // null: the wall is empty
		return back ? rest.pollLast() : rest.poll();
	}

	private boolean drawTo(int i, boolean back) {
		Integer t = draw(i, back);
		if (t == null)
			return false;
		hand[i].add(t);
		send(new Msg(5, bit(i), 0, i == 0 ? t : 0));
		return true;
	}

	private void play() {
		int cur = banker;
		boolean draw = true, back = false; // the banker's first draw is its 14th tile
		while (true) {
			if (draw && !drawTo(cur, back)) {
				end(-1, -1, 0); // the wall is empty: 荒庄
				return;
			}
			draw = true;
			back = false;
			int out;
			if (cur == 0) {
				Msg r = ownTurn();
				int opt = r.cmd == 7 ? (r.valueA >> 16) & 0xff : 0, t = (r.cmd == 7 ? r.valueA : r.valueB) & 0xff;
				if (opt == 128) {
					end(0, -1, hand[0].get(hand[0].size() - 1));
					return;
				}
				if (opt == 32 || opt == 64) {
					gang(opt, t, -1);
					back = true;
					continue;
				}
				out = t;
			} else {
				Integer f = theirs.poll(); // a test's tile: this stand-in player's draw becomes it, thrown at once
				if (f != null && f != 0)
					rest.addFirst(hand[cur].set(hand[cur].size() - 1, f));
				StandIns.sleep(200);
				send(prompt(cur, 0));
				StandIns.sleep(200);
				if ((f == null || f == 0) && complete(hand[cur])) {
					end(cur, -1, hand[cur].get(hand[cur].size() - 1)); // a stand-in player's self-drawn hu
					return;
				}
				out = f != null && f != 0 ? f : botDiscard(hand[cur]);
			}
			hand[cur].remove((Integer) out);
			send(new Msg(2, bit(cur), 0, out));
			int opt = cur == 0 ? 0 : respondOpts(out);
			if (opt != 0) {
				drain();
				send(prompt(0, opt));
				Msg r = response(refused ? opt & ~128 : opt);
				int o = r == null ? 1 : (r.valueA >> 16) & 0xff;
				if (o == 128) {
					end(0, cur, out);
					return;
				}
				if (o == 8) {
					hand[0].remove((Integer) out);
					hand[0].remove((Integer) out);
					pungs.add(out);
					send(new Msg(7, 1, 8 << 16 | out, out << 16 | out));
					cur = 0;
					draw = false;
					continue;
				}
				if (o == 16) {
					gang(16, out, cur);
					cur = 0;
					back = true;
					continue;
				}
			}
			cur = (cur + 1) % 4;
		}
	}

	/** The player's turn with 3n+2 tiles: waits for a discard, a gang or a hu the hand allows. */
	private Msg ownTurn() {
		List<Integer> h = hand[0];
		int opt = complete(h) ? 128 : 0;
		for (int t : new HashSet<>(h)) {
			if (count(h, t) == 4)
				opt |= 32;
			if (pungs.contains(t))
				opt |= 64;
		}
		drain();
		send(prompt(0, opt == 0 ? 0 : opt | 1));
		if (refused)
			opt &= ~128;
		while (true) {
			Msg r = next(45_000);
			if (r == null)
				return new Msg(2, 1, 0, h.get(h.size() - 1)); // no answer: discard the drawn tile for it
			int o = (r.valueA >> 16) & 0xff, t = r.valueA & 0xff;
			if (r.cmd == 2 && h.contains(r.valueB & 0xff) || r.cmd == 7
					&& (o == 128 && (opt & 128) != 0 || o == 32 && count(h, t) == 4 || o == 64 && pungs.contains(t) && h.contains(t)))
				return r;
		}
	}

	/** The player's answer to a prompt on another's discard; null for a pass. */
	private Msg response(int opt) {
		while (true) {
			Msg r = next(30_000);
			if (r == null)
				return null;
			int o = (r.valueA >> 16) & 0xff;
			if (r.cmd == 7 && o == 1)
				return null;
			if (r.cmd == 7 && (o == 8 || o == 16 || o == 128) && (o & opt) != 0)
				return r;
		}
	}

	/** Options for the player on discard t: hu if it completes the hand, peng on two copies, gang on three. */
	private int respondOpts(int t) {
		List<Integer> h = new ArrayList<>(hand[0]);
		int c = count(h, t);
		h.add(t);
		int o = (complete(h) ? 128 : 0) | (c >= 2 ? 8 : 0) | (c == 3 ? 16 : 0);
		return o == 0 ? 0 : o | 1;
	}

	/** The player's gang: 16 on payer's discard, 32 concealed, 64 added to its pung. */
	private void gang(int opt, int t, int payer) {
		for (int k = opt == 64 ? 1 : opt == 32 ? 4 : 3; k > 0; k--)
			hand[0].remove((Integer) t);
		if (opt == 64)
			pungs.remove((Integer) t);
		gangs.add(new int[] { opt == 32 ? 2 : opt == 64 ? 1 : 3, t, payer });
		Msg m = new Msg(7, 1, opt << 16 | t, t << 16 | t);
		m.arr[0] = (byte) dice();
		send(m);
	}

	static int count(List<Integer> h, int t) {
		int n = 0;
		for (int x : h)
			if (x == t)
				n++;
		return n;
	}

	/** A stand-in player throws the tile that helps it least. */
	static int botDiscard(List<Integer> h) {
		int best = h.get(h.size() - 1), low = 99;
		for (int t : h) {
			int sc = 3 * count(h, t) + 2 * (count(h, t - 1) + count(h, t + 1)) + count(h, t - 2) + count(h, t + 2);
			if (sc < low) {
				low = sc;
				best = t;
			}
		}
		return best;
	}

	/** Four sets and a pair (the melds count as sets): 3n+2 tiles made of n sets and a pair. */
	static boolean complete(List<Integer> h) {
		if (h.size() % 3 != 2)
			return false;
		int[] c = new int[64];
		for (int t : h)
			c[t]++;
		for (int p = 0; p < 64; p++)
			if (c[p] >= 2) {
				c[p] -= 2;
				boolean ok = sets(c, 0);
				c[p] += 2;
				if (ok)
					return true;
			}
		return false;
	}

	private static boolean sets(int[] c, int i) {
		while (i < 64 && c[i] == 0)
			i++;
		if (i == 64)
			return true;
		boolean ok = false;
		if (c[i] >= 3) {
			c[i] -= 3;
			ok = sets(c, i);
			c[i] += 3;
		}
		if (!ok && (i & 15) <= 7 && c[i + 1] > 0 && c[i + 2] > 0) {
			c[i]--;
			c[i + 1]--;
			c[i + 2]--;
			ok = sets(c, i);
			c[i]++;
			c[i + 1]++;
			c[i + 2]++;
		}
		return ok;
	}

	/**
	 * The end of a hand: the hu (7) and horse tiles (10) when someone won, the reveal (15), the
	 * totals (9) and, after a win, the settlement details (17). Self-drawn hu: each other pays 20;
	 * hu on a discard: its discarder pays 10; the player's gangs: each other pays 20 (concealed) or
	 * 10; 出征 doubles what its chooser pays or gets. Points times the room's base are coins.
	 */
	private void end(int winner, int from, int tile) {
		if (winner >= 0) {
			send(new Msg(7, bit(winner), 128 << 16 | tile, tile << 16 | tile));
			Integer h1 = rest.poll(), h2 = rest.poll();
			send(new Msg(10, bit(winner), 0x1000 + (h1 == null ? 0x11 : h1), 0x1000 + (h2 == null ? 0x19 : h2)));
		}
		for (int i = 0; i < 4; i++)
			for (int k = 0; k < hand[i].size(); k += 4) {
				int[] q = new int[4];
				for (int j = 0; j < 4 && k + j < hand[i].size(); j++)
					q[j] = hand[i].get(k + j);
				send(new Msg(15, bit(i), q[3] << 16 | q[2], q[1] << 16 | q[0]));
			}
		long[] pts = new long[4];
		if (winner >= 0) {
			for (int j = 0; j < 4; j++)
				if (j != winner && (from < 0 || j == from))
					pay(pts, j, winner, from < 0 ? 20 : 10);
			for (int[] g : gangs)
				for (int j = 1; j < 4; j++)
					pay(pts, j, 0, g[0] == 2 ? 20 : 10);
		}
		for (int i = 0; i < 4; i++) {
			long f = pts[i] * base;
			if (i == 0)
				s.acc.coins += f;
			else
				botCoins[i] += f;
			send(new Msg(9, bit(i), f >= 0 ? 1 : 0, base).putLong(0, Math.abs(f)));
		}
		if (winner < 0)
			return; // all totals 0: the client shows 荒庄 without details
		for (int i = 0; i < 4; i++) {
			long f = pts[i] * base;
			Msg m = new Msg(17, bit(i), base, 1);
			m.arr[1] = (byte) (i == winner ? 1 : 0);
			m.arr[5] = (byte) (cz[i] ? 1 : 0);
			m.arr[9] = (byte) (i == from ? 1 : 0);
			m.arr[10] = (byte) (i == winner && from < 0 ? 1 : 0);
			m.arr[11] = (byte) (i == banker ? 1 : 0);
			m.arr[28] = (byte) (f >= 0 ? 1 : 0);
			m.putLongLE(29, Math.abs(f));
			m.arr[40] = (byte) (pts[i] >= 0 ? 1 : 0);
			m.putLongLE(41, Math.abs(pts[i]));
			if (i == 0) {
				m.arr[70] = (byte) Math.min(4, gangs.size());
				for (int j = 0; j < m.arr[70]; j++) {
					int[] g = gangs.get(j);
					m.arr[71 + 7 * j] = (byte) g[0];
					m.arr[72 + 7 * j] = (byte) g[1];
					m.arr[74 + 7 * j] = (byte) (g[2] >= 0 ? bit(g[2]) : 0);
				}
			}
			send(m);
		}
		banker = winner;
	}

	private void pay(long[] pts, int from, int to, int p) {
		p *= (cz[from] ? 2 : 1) * (cz[to] ? 2 : 1);
		pts[from] -= p;
		pts[to] += p;
	}

	/**
	 * Seats below the entry fee leave (16 valueB 3; the player's own bit ends its stay), and in
	 * every third hand the stand-in player who dropped out leaves (16 valueB 1, 21); newcomers take
	 * the empty seats (20, 23, 0x353).
	 */
	private void afterHand() {
		int mask = 0;
		for (int i = 0; i < 4; i++)
			if (coins(i) < fee)
				mask |= bit(i);
		if (mask != 0)
			send(new Msg(16, 15 - mask, 0, 3));
		if ((mask & 1) != 0)
			throw new Gone();
		for (int i = 1; i < 4; i++)
			if ((mask & bit(i)) != 0)
				replaceBot(i);
		if (dropper > 0 && (mask & bit(dropper)) == 0)
			leave(dropper);
	}

	private void leave(int seat) {
		send(new Msg(16, 15 - bit(seat), 0, 1));
		replaceBot(seat);
		for (int i = 1; i < 4; i++)
			if (i != seat)
				send(record(i)); // the client hides every other seat on 16 valueB 1
	}

	/** Test-only (StandIns.tableNow): seat 4 chats phrase 2, seat 8 goes offline or leaves, or the multiplier becomes 2. */
	void now(String what) {
		if (what.equals("chat"))
			send(new Msg(19, bit(2), 1 << 16, 2));
		else if (what.equals("offline"))
			send(named(0x353, bit(3), 1, 0, 3));
		else if (what.equals("leave"))
			leave(3);
		else if (what.equals("double"))
			send(new Msg(16, 0, 0, 0).putInt(0, 2));
	}
}
