package com.tallatro;

import static com.tallatro.Play.desk;
import static com.tallatro.Play.guest;
import static com.tallatro.Play.hand;
import static com.tallatro.Play.press;
import static com.tallatro.Play.tap;
import static com.tallatro.Play.tapTile;
import static com.tallatro.Play.tile;
import static com.tallatro.Play.touch;
import static com.tallatro.Play.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bean.GameMap;
import com.bean.MsgStyle;
import com.zenvevan.CommonPlayer;
import com.zenvevan.MaJiong;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Host;
import standin.StandIns;

/** The desk's play, touched as a user does, against the game server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeskPlayTest {
	static final int WAIT_MS = 40000;

	@After
	public void leave() {
		Play.close();
	}

	/** Wall tiles still standing. */
	static int wall(DeskInfo d) {
		int n = 0;
		for (com.bean.BaseMaJiong m : d.MaJiongBack)
			if (m != null && m.draw)
				n++;
		return n;
	}

	/** Taps 开始, then 过 on the 出征 choice; waits for the player's first prompt (13 dealt + the banker's draw). */
	static DeskInfo begin(GameMJ g) {
		DeskInfo d = g.desk.deskInfo;
		press(g, d.beginButton, WAIT_MS);
		press(g, d.guoButton, WAIT_MS);
		until("first turn", () -> d.players[0].inHandCount == 14 && d.canOutmj, WAIT_MS);
		return d;
	}

	/** How many copies of tile t the player's hand holds. */
	static int copies(GameMJ g, int t) {
		int n = 0;
		for (int i = 0; i < g.desk.deskInfo.players[0].inHandCount; i++)
			if (tile(g, i).getmjValueWithStyle() == t)
				n++;
		return n;
	}

	/** Index of tile t in the player's hand. */
	static int at(GameMJ g, int t) {
		for (int i = 0; i < g.desk.deskInfo.players[0].inHandCount; i++)
			if (tile(g, i).getmjValueWithStyle() == t)
				return i;
		throw new AssertionError(Integer.toHexString(t) + " not in " + hand(g));
	}

	static boolean raised(GameMJ g, int i) {
		return tile(g, i).y < tile(g, i == 0 ? 1 : 0).y;
	}

	/** Waits for the player's turn with n tiles and the drawn tile t last. */
	static void turn(GameMJ g, int n, int t) {
		DeskInfo d = g.desk.deskInfo;
		until("turn with " + Integer.toHexString(t), () -> d.players[0].inHandCount == n && d.canOutmj
				&& tile(g, n - 1).getmjValueWithStyle() == t, WAIT_MS);
	}

	/** Selects tile t and taps it again: the discard, seen when the server's echo takes it from the hand. */
	static void discard(GameMJ g, int t) {
		DeskInfo d = g.desk.deskInfo;
		int n = d.players[0].inHandCount, c = copies(g, t);
		tapTile(g, at(g, t));
		tapTile(g, at(g, t));
		until("discarded", () -> d.players[0].inHandCount == n - 1 && copies(g, t) == c - 1, WAIT_MS);
	}

	/** The texts of the latest popup window (the settlement), once it shows. */
	static String popup() {
		until("settlement", () -> {
			PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return p != null && p.isShowing();
		}, WAIT_MS);
		StringBuilder sb = new StringBuilder();
		texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), sb);
		return sb.toString();
	}

	static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), sb);
	}

	/** The players at the table with names and coins; 开始 marks the player ready and the hand starts. */
	@Test
	public void enterAndReady() throws Exception {
		GameMJ g = desk(guest(), 0);
		DeskInfo d = g.desk.deskInfo;
		until("others shown", () -> d.players[1].draw && d.players[2].draw && d.players[3].draw, WAIT_MS);
		for (int i = 1; i < 4; i++) {
			assertFalse(d.players[i].nickname.isEmpty());
			assertEquals(20000, d.players[i].coin);
			assertTrue("ready mark " + i, d.ready[i].draw);
		}
		assertTrue(d.players[0].draw);
		assertEquals(5000, d.players[0].coin);
		assertFalse(d.ready[0].draw);
		// the player's own mark lasts until the hand starts, which the stand-in does at once
		boolean[] mark = { false };
		Thread w = new Thread(() -> {
			for (int k = 0; k < 20000 && !mark[0]; k++) {
				mark[0] = d.ready[0].draw;
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		w.start();
		press(g, d.beginButton, WAIT_MS);
		until("hand started", () -> d.isGameing && !d.ready[1].draw, WAIT_MS);
		w.join();
		assertTrue("own ready mark", mark[0]);
		assertFalse(d.ready[0].draw || d.beginButton.getVisible() || d.changedeskButton.getVisible() || d.backButton.getVisible());
	}

	/** Banker and dice, the wall, the deal of the stacked tiles, the draws round the table. */
	@Test
	public void handStarts() {
		GameMJ g = desk(guest(), 0);
		DeskInfo d = g.desk.deskInfo;
		StandIns.start().stackWall(0x33, 0x11, 0x15, 0x23, 0x19, 0x27, 0x13, 0x21, 0x29, 0x17, 0x31, 0x25, 0x35, 0x37, 0x39);
		press(g, d.beginButton, WAIT_MS);
		until("banker", () -> d.players[0].isZhuang && d.compass.draw, WAIT_MS);
		int die1 = d.sezhi & 0xff, die2 = d.sezhi >> 8;
		assertTrue("dice " + die1 + "," + die2, die1 >= 1 && die1 <= 6 && die2 >= 1 && die2 <= 6);
		press(g, d.guoButton, WAIT_MS);
		turn(g, 14, 0x37);
		assertEquals("31 33 35 21 23 25 27 29 11 13 15 17 19 37", hand(g));
		for (int i = 1; i < 4; i++)
			assertEquals(13, d.players[i].inHandCount);
		assertEquals(108 - 53, wall(d));
		discard(g, 0x37);
		turn(g, 14, 0x39);
		assertEquals("31 33 35 21 23 25 27 29 11 13 15 17 19 39", hand(g));
		for (int i = 1; i < 4; i++)
			assertEquals(13, d.players[i].inHandCount);
		assertEquals(108 - 57, wall(d));
	}

	/**
	 * A tile raised (another lowered), lowered again by a slide down, discarded by a second
	 * tap and by a slide up, refused off-turn; the turn timer passes on a prompt and discards on the
	 * player's turn.
	 */
	@Test
	public void discard() {
		GameMJ g = desk(guest(), 0);
		DeskInfo d = g.desk.deskInfo;
		StandIns s = StandIns.start();
		s.stackWall(0x11, 0x13, 0x15, 0x17, 0x19, 0x21, 0x23, 0x25, 0x27, 0x29, 0x31, 0x31, 0x35, 0x37, 0x39, 0x33);
		s.stackTheirs(0x31);
		begin(g);
		tapTile(g, 0);
		assertTrue(raised(g, 0));
		tapTile(g, 1);
		assertTrue(raised(g, 1));
		assertFalse(raised(g, 0));
		MaJiong m = tile(g, 1);
		touch(g, MotionEvent.ACTION_DOWN, m.x + 10, m.y + 10);
		touch(g, MotionEvent.ACTION_UP, m.x + 10, m.y + 40);
		assertFalse(raised(g, 1));
		assertEquals(14, d.players[0].inHandCount);
		discard(g, 0x37);

		// the stand-in player throws 0x31: a peng prompt, not the player's turn to discard
		until("prompt", () -> d.opt_flag && d.pengButton.getState() == 0, WAIT_MS);
		int i = at(g, 0x11);
		tapTile(g, i);
		tapTile(g, i);
		Host.run(1500);
		assertEquals(13, d.players[0].inHandCount);
		assertEquals(1, copies(g, 0x11));
		// the timer (15 s) passes for the player: no peng, play goes on to the player's next draw
		turn(g, 14, 0x39);
		assertEquals(2, copies(g, 0x31));
		assertEquals(0, d.players[0].optCount);

		m = tile(g, 13);
		touch(g, MotionEvent.ACTION_DOWN, m.x + 10, m.y + m.getHeight() - 5);
		touch(g, MotionEvent.ACTION_UP, m.x + 10, m.y - 60);
		until("slid out", () -> d.players[0].inHandCount == 13 && copies(g, 0x39) == 0, WAIT_MS);

		// the timer (15 s) discards the drawn tile for the player
		turn(g, 14, 0x33);
		until("timed out", () -> d.players[0].inHandCount == 13 && copies(g, 0x33) == 0, WAIT_MS);
	}

	/** Peng on a stand-in player's discard, then a pass on the next. */
	@Test
	public void pengAndPass() {
		GameMJ g = desk(guest(), 0);
		DeskInfo d = g.desk.deskInfo;
		StandIns s = StandIns.start();
		s.stackWall(0x21, 0x21, 0x23, 0x23, 0x11, 0x14, 0x17, 0x31, 0x34, 0x37, 0x19, 0x29, 0x39, 0x15);
		s.stackTheirs(0x21, 0x23);
		begin(g);
		discard(g, 0x15);
		press(g, d.pengButton, WAIT_MS);
		until("peng", () -> d.players[0].optCount == 1 && d.players[0].inHandCount == 11 && d.canOutmj, WAIT_MS);
		assertEquals(0, copies(g, 0x21));
		discard(g, 0x39);
		press(g, d.passButton, WAIT_MS);
		assertFalse(d.opt_flag);
		until("next draw", () -> d.players[0].inHandCount == 11 && d.canOutmj, WAIT_MS);
		assertEquals(2, copies(g, 0x23));
		assertEquals(1, d.players[0].optCount);
	}

	/** Taps 杠 and, if the choice panel shows, the option for tile t. */
	static void gang(GameMJ g, int t) {
		DeskInfo d = g.desk.deskInfo;
		press(g, d.gangButton, WAIT_MS);
		if (d.showGang.draw)
			for (MaJiong m : d.showGang.gang)
				if (m.draw && m.getmjValueWithStyle() == t)
					tap(g, m.x + m.getWidth() / 2f, m.y + m.getHeight() / 2f);
	}

	/**
	 * Gangs on a discard, concealed (through the choice panel and alone) and added to a
	 * pung; the choice panel's timeout discards for the player.
	 */
	@Test
	public void gang() {
		GameMJ g = desk(guest(), 0);
		DeskInfo d = g.desk.deskInfo;
		StandIns s = StandIns.start();
		s.stackWall(0x11, 0x11, 0x11, 0x11, 0x15, 0x15, 0x15, 0x15, 0x22, 0x22, 0x22, 0x35, 0x35, 0x39, 0x29, 0x19, 0x27,
				0x35, 0x17);
		s.stackTheirs(0x22, 0x35);
		begin(g);
		// two concealed gangs: the panel; its timeout (15 s) discards the drawn tile
		press(g, d.gangButton, WAIT_MS);
		assertTrue(d.showGang.draw);
		until("panel timeout", () -> d.players[0].inHandCount == 13 && copies(g, 0x39) == 0, WAIT_MS);
		assertEquals(0, d.players[0].optCount);

		// gang on the stand-in player's 0x22, then the concealed ones: 0x11 chosen on the panel, 0x15 alone
		gang(g, 0);
		turn(g, 11, 0x29);
		assertEquals(0, copies(g, 0x22));
		gang(g, 0x11);
		turn(g, 8, 0x19);
		assertEquals(0, copies(g, 0x11));
		gang(g, 0x15);
		turn(g, 5, 0x27);
		assertEquals(3, d.players[0].optCount);
		discard(g, 0x29);

		// peng on 0x35, then the drawn fourth added to it
		press(g, d.pengButton, WAIT_MS);
		until("peng", () -> d.players[0].optCount == 4 && d.canOutmj, WAIT_MS);
		discard(g, 0x19);
		turn(g, 2, 0x35);
		gang(g, 0x35);
		turn(g, 2, 0x17);
		assertEquals(4, d.players[0].optCount);
		assertEquals("27 17", hand(g));
	}

	/** 杠 offered on the player's turn (a cmd 6 prompt) with no gang in the hand: the turn goes on, timed and open to a discard. */
	@Test
	public void gangNotFound() {
		GameMJ g = desk(guest(), 0);
		DeskInfo d = g.desk.deskInfo;
		StandIns.start().stackWall(0x11, 0x13, 0x15, 0x17, 0x19, 0x21, 0x23, 0x25, 0x27, 0x29, 0x31, 0x33, 0x35, 0x37);
		begin(g);
		MsgStyle m = new MsgStyle();
		m.cmd = 6;
		m.seat = d.players[0].serverseat;
		m.valueA = (32 | 1) << 16;
		m.arr[100] = 15;
		g.dealmsg(m);
		press(g, d.gangButton, WAIT_MS);
		assertTrue(d.canOutmj && d.timer_flag);
		discard(g, 0x37);
	}

	/** A gang's replacement from the back of the wall when the back lies at slot 0: the group before the start (105) is taken. */
	@Test
	public void gangDrawWraps() {
		GameMap map = new GameMap(RuntimeEnvironment.getApplication());
		DeskInfo d = new DeskInfo(RuntimeEnvironment.getApplication(), map);
		for (com.bean.BaseMaJiong b : d.MaJiongBack)
			b.draw = true;
		d.mjLast = 0; // the dice's back for a start at slot 3
		d.gangIndex = 1;
		new GameOpt(RuntimeEnvironment.getApplication()).jiepai_back(d, map);
		assertFalse(d.MaJiongBack[105].draw);
		assertEquals(107, wall(d));
	}

	/** The search for three copies to gang packs their hand positions (1, 3, 5) into 0x135. */
	@Test
	public void gangPositions() {
		CommonPlayer p = new CommonPlayer();
		for (int t : new int[] { 0x11, 0x21, 0x12, 0x21, 0x13, 0x21 }) {
			MaJiong m = new MaJiong();
			m.setMj((short) t);
			p.inHandMaJiong.add(m);
		}
		assertEquals(0x135, new GameOpt(RuntimeEnvironment.getApplication()).Find_Gang((short) 0x21, p, (short) 0));
	}

	/** The player's chow (cmd 7, opt 4) of its last tile 19 and an earlier 17 on an 18: the other tiles stay, each with a live image. */
	@Test
	public void chowOfLastTile() {
		GameMap map = new GameMap(RuntimeEnvironment.getApplication());
		DeskInfo d = new DeskInfo(RuntimeEnvironment.getApplication(), map);
		CommonPlayer p = d.players[0];
		int[] hand = { 0x31, 0x32, 0x33, 0x21, 0x22, 0x23, 0x24, 0x25, 0x26, 0x11, 0x17, 0x18, 0x19 };
		for (int i = 0; i < hand.length; i++) {
			p.inHandMaJiong.get(i).setMj((short) hand[i]);
			p.inHandMaJiong.get(i).imgrec = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
			p.inHandMaJiong.get(i).draw = true;
		}
		p.inHandCount = 13;
		new GameOpt(RuntimeEnvironment.getApplication()).daoPu((byte) 0, 4 << 16 | 0x19, 0x17 << 16 | 0x18, d, (byte) 1, map,
				new MsgStyle());
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < p.inHandCount; i++) {
			sb.append(Integer.toHexString(p.inHandMaJiong.get(i).getmjValueWithStyle())).append(' ');
			assertFalse("slot " + i, p.inHandMaJiong.get(i).imgrec.isRecycled());
		}
		assertEquals("31 32 33 21 22 23 24 25 26 11 18 ", sb.toString());
	}

	/**
	 * A hu the rules refuse shows 您的番数不够, then a hu on a discard. (The hu on the
	 * player's own draw is played in chuzheng, whose hand needs one.)
	 */
	@Test
	public void hu() {
		GameMJ g = desk(guest(), 0);
		DeskInfo d = g.desk.deskInfo;
		StandIns s = StandIns.start();
		s.stackWall(0x11, 0x12, 0x13, 0x21, 0x22, 0x23, 0x31, 0x32, 0x33, 0x35, 0x36, 0x37, 0x19, 0x29);
		s.stackTheirs(0x19, 0x19);
		s.refuseHu(1);
		begin(g);
		discard(g, 0x29);
		press(g, d.huButton, WAIT_MS);
		assertEquals("您的番数不够,不能胡牌", d.tip);
		assertEquals(2, d.huButton.getState());
		assertEquals(0, d.hupai_seat);
		press(g, d.passButton, WAIT_MS);
		press(g, d.huButton, WAIT_MS);
		until("hu on a discard", () -> d.hupai_seat == d.players[0].serverseat, WAIT_MS);
	}

	/**
	 * 出征 chosen doubles the hand (出争 X2 in the settlement of the hu on the player's
	 * draw); next hand the choice times out.
	 */
	@Test
	public void chuzheng() {
		GameMJ g = desk(guest(), 0);
		DeskInfo d = g.desk.deskInfo;
		StandIns.start().stackWall(0x11, 0x12, 0x13, 0x21, 0x22, 0x23, 0x31, 0x32, 0x33, 0x35, 0x36, 0x37, 0x19, 0x19);
		press(g, d.beginButton, WAIT_MS);
		press(g, d.chuZhengButton, WAIT_MS);
		assertFalse(d.opt_flag);
		press(g, d.huButton, WAIT_MS);
		until("hu on the draw", () -> d.hupai_seat == d.players[0].serverseat, WAIT_MS);
		String p = popup();
		assertTrue(p, p.contains("出争") && p.contains("自摸"));

		press(g, d.continueButton, WAIT_MS);
		until("choice", () -> d.chuZhengButton.getVisible() && d.guoButton.getVisible() && d.opt_flag, WAIT_MS);
		until("timed out", () -> !d.chuZhengButton.getVisible() && !d.guoButton.getVisible(), 8000);
		until("dealt", () -> d.players[0].inHandCount > 0, WAIT_MS);
	}
}
