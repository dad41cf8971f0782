package com.tallatro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.widget.TextView;

import com.network.MyNetWork;
import com.tools.ConstVar;
import com.zenvevan.MaJiong;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import standin.Host;
import standin.StandIns;

/** The connection's own work: keep-alive, reconnect, server tips and coins, failing to connect or log in. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
	static final String RECONNECTING = "与服务器断开连接,正在重连...";
	PhoneMajiongActivity h;

	@After
	public void leave() {
		Play.close();
	}

	// ---- what the tests look at ----

	/** A dialog of activity a with this message, shown since the test began (null if none within ms). */
	static AlertDialog dialog(Activity a, String text, long ms) {
		AlertDialog[] found = new AlertDialog[1];
		Host.waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (Play.owner(d) == a && d instanceof AlertDialog && text.equals("" + shadowOf((AlertDialog) d).getMessage()))
					found[0] = (AlertDialog) d;
			}
			return found[0] != null;
		}, ms);
		return found[0];
	}

	/** Clicks 确认 on the dialog of a with this text; the dialog was there and a ends. */
	static void confirmEnds(Activity a, String text, long ms) {
		AlertDialog d = dialog(a, text, ms);
		assertNotNull(text, d);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Host.waitFor(a::isFinishing, 5000));
	}

	/** The activity's socket to the game server. */
	static Socket link(PhoneMajiongActivity a) throws Exception {
		Field f = PhoneMajiongActivity.class.getDeclaredField("socketGame");
		f.setAccessible(true);
		Object net = f.get(a);
		f = net.getClass().getDeclaredField("mysocket");
		f.setAccessible(true);
		return (Socket) f.get(net);
	}

	// ---- the connection's work ----

	/** In the hall the looper sends 0x347 every few seconds, and the link outlives the 20 s watchdog. */
	@Test
	public void keepAliveHoldsTheLink() throws Exception {
		h = Play.guest();
		Socket link = link(h);
		int sent = ConstVar.msg_index;
		Host.run(22000);
		assertTrue(ConstVar.msg_index - sent >= 3);
		assertSame(link, link(h)); // no reconnect: the same socket, still open
		assertFalse(link.isClosed());
	}

	/**
	 * A dropped link shows the reconnect progress, 0x345 gets the session back ("重连成功!"), and
	 * what the server sent meanwhile arrives (the server repeats what follows the client's last index).
	 */
	@Test
	public void droppedLinkReconnects() {
		h = Play.guest();
		String missed = "断线期间的通知" + System.nanoTime() % 100000;
		StandIns s = StandIns.start();
		s.dropConnection();
		s.pushTip(missed);
		assertTrue(Play.toast("重连成功!", 30000));
		assertNotNull(dialog(h, RECONNECTING, 0));
		assertTrue(Play.toast(missed, 10000));
	}

	/** During a hand, a discard lost with the link is sent again after the reconnect (GameMJ.SendLeftMsg). */
	@Test
	public void discardLostWithTheLinkIsSentAgain() {
		h = Play.guest();
		GameMJ g = Play.desk(h, 0);
		DeskInfo d = g.desk.deskInfo;
		StandIns s = StandIns.start();
		// the player is the first banker: 12 dealt, the 13th, then the 14th drawn; no hu, no gang
		s.stackWall(0x11, 0x12, 0x13, 0x14, 0x15, 0x16, 0x17, 0x18, 0x19, 0x21, 0x23, 0x25, 0x27, 0x29);
		assertTrue(Host.waitFor(() -> d.beginButton.getVisible(), 10000));
		float bx = d.beginButton.getX() + d.beginButton.getWidth() / 2, by = d.beginButton.getY() + d.beginButton.getHeight() / 2;
		Play.touch(g, MotionEvent.ACTION_DOWN, bx, by);
		Play.touch(g, MotionEvent.ACTION_UP, bx, by);
		assertTrue(Host.waitFor(() -> d.canOutmj && d.players[0].inHandCount == 14, 45000));
		int i = 0;
		while (d.players[0].inHandMaJiong.get(i).getmjValueWithStyle() != 0x11)
			i++;
		MaJiong mj = d.players[0].inHandMaJiong.get(i);
		float x = mj.x + mj.getWidth() / 2, y = mj.y + mj.getHeight() / 2;
		s.dropConnection();
		Play.touch(g, MotionEvent.ACTION_DOWN, x, y);
		Play.touch(g, MotionEvent.ACTION_UP, x, y - 80); // swiped up: PASS and DISCARD go to the dead link
		assertTrue(Play.toast("重连成功!", 30000));
		assertTrue(Host.waitFor(() -> d.players[0].inHandCount == 13, 20000)); // the server's echo of the discard
		for (int k = 0; k < 13; k++)
			assertFalse(d.players[0].inHandMaJiong.get(k).getmjValueWithStyle() == 0x11);
	}

	/** A reconnect the server refuses shows its reason; 确认 ends the hall. */
	@Test
	public void refusedReconnectEndsTheHall() {
		h = Play.guest();
		StandIns.start().expireSession(h.getIntent().getStringExtra("username"));
		confirmEnds(h, "重连失败!失败原因:登录已过期,请重新登录", 30000);
	}

	/** A server tip (0x348) is a toast in the hall and at the desk. */
	@Test
	public void serverTipIsAToast() {
		h = Play.guest();
		StandIns s = StandIns.start();
		String tip = "系统维护通知" + System.nanoTime() % 100000;
		s.pushTip(tip);
		assertTrue(Play.toast(tip, 10000));
		Play.desk(h, 0);
		s.pushTip(tip + "桌");
		assertTrue(Play.toast(tip + "桌", 10000));
	}

	/** A coin grant (0x351) sets the coins with its dialog in the hall, its toast at the desk; kind 2 keeps them. */
	@Test
	public void coinGrantUpdatesTheCoins() {
		h = Play.guest();
		TextView coins = h.findViewById(R.id.textMoney);
		StandIns s = StandIns.start();
		s.pushCoin(1, 1, 7777);
		AlertDialog d = dialog(h, "领取低保成功!", 10000);
		assertNotNull(d);
		assertEquals("7777", coins.getText().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		s.pushCoin(2, 2, 1);
		assertNotNull(dialog(h, "领取金币成功!", 10000));
		assertEquals("7777", coins.getText().toString());
		Play.desk(h, 0);
		s.pushCoin(3, 1, 8888);
		assertTrue(Play.toast("系统已经帮您成功领取低保,请返回大厅重新入座!", 10000));
		assertEquals("8888", coins.getText().toString());
	}

	/** No game server: "连接服务器失败"; a login left unanswered: the login timeout. Both dialogs end the screen. */
	@Test
	public void noServerOrNoLoginAnswer() {
		StandIns s = StandIns.start();
		s.gameListening(false);
		try {
			confirmEnds(Play.tryGame(), "连接服务器失败,请检查网络重新连接!", 20000);
		} finally {
			s.gameListening(true);
		}
		s.ignoreNextLogin();
		confirmEnds(Play.tryGame(), "登陆游戏超时,请检查网络重新登陆", 30000);
	}

	// ---- MyNetWork's rings, joined as PhoneMajiongActivity joins them, with a peer on a local port ----

	/** A listening socket on 127.0.0.1 at a port that MyNetWork's short port holds. */
	static ServerSocket listen() throws Exception {
		for (int p = 20000;; p++) {
			try {
				return new ServerSocket(p, 1, InetAddress.getLoopbackAddress());
			} catch (BindException e) {
				if (p > 20100)
					throw e;
			}
		}
	}

	/** n 272-byte messages, each with its own bytes. */
	static byte[] msgs(int n) {
		byte[] b = new byte[272 * n];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) (i / 272 * 31 + i % 251);
		return b;
	}

	/** What CheckMsg's loop takes from net (getMessage272 once more than 271 bytes are in) within ms. */
	static byte[] drain(MyNetWork net, int len, long ms) throws Exception {
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		long end = System.currentTimeMillis() + ms;
		while (got.size() < len && System.currentTimeMillis() < end) {
			if (net.hasMsgDeal() && net.getRecBufUsed() > 271)
				got.write(net.getMessage272());
			else
				Thread.sleep(50);
		}
		return got.toByteArray();
	}

	interface Linked {
		void run(MyNetWork net, Socket peer) throws Exception;
	}

	/** body with a MyNetWork of a bufLen-byte ring joined to a peer on a local port (its threads not yet started). */
	static void linked(int bufLen, Linked body) throws Exception {
		try (ServerSocket ss = listen()) {
			MyNetWork net = new MyNetWork((short) ss.getLocalPort(), (short) bufLen, "127.0.0.1");
			assertTrue(net.InitSocket());
			try (Socket peer = ss.accept()) {
				body.run(net, peer);
			} finally {
				net.CloseSocket((byte) 1);
			}
		}
	}

	/** More bytes waiting than the receive ring's length: the reader still gets them all, in order. */
	@Test
	public void burstLongerThanTheRingArrives() throws Exception {
		linked(1024, (net, peer) -> {
			byte[] sent = msgs(5);
			peer.getOutputStream().write(sent);
			Thread.sleep(300);
			net.StartThread();
			assertArrayEquals(sent, drain(net, sent.length, 5000));
		});
	}

	/** A chunk exactly as long as the ring's free space waits for room and is kept. */
	@Test
	public void chunkFillingTheRingIsKept() throws Exception {
		linked(1088, (net, peer) -> {
			net.StartThread();
			byte[] sent = msgs(4);
			OutputStream out = peer.getOutputStream();
			out.write(sent, 0, 272);
			assertTrue(Host.waitFor(() -> net.getRecBufUsed() == 272, 5000));
			out.write(sent, 272, 816);
			Thread.sleep(300);
			assertArrayEquals(sent, drain(net, sent.length, 5000));
		});
	}

	/** A message added when the send ring has exactly 272 bytes free waits for room; both go out. */
	@Test
	public void messageFillingTheSendRingIsSent() throws Exception {
		linked(544, (net, peer) -> {
			net.StartThread();
			Thread.sleep(200);
			byte[] sent = msgs(2);
			net.AddSendMsg(java.util.Arrays.copyOfRange(sent, 0, 272));
			net.AddSendMsg(java.util.Arrays.copyOfRange(sent, 272, 544));
			byte[] got = new byte[544];
			peer.setSoTimeout(3000);
			new DataInputStream(peer.getInputStream()).readFully(got);
			assertArrayEquals(sent, got);
		});
	}

	/** getMessage with only the first two bytes of a frame in: nothing yet, and the frame is whole later. */
	@Test
	public void partFrameWaitsForTheRest() throws Exception {
		linked(1024, (net, peer) -> {
			net.StartThread();
			byte[] frame = msgs(1);
			frame[2] = 0x01; // the frame's own length, 272, in bytes 2-3
			frame[3] = 0x10;
			OutputStream out = peer.getOutputStream();
			out.write(frame, 0, 2);
			assertTrue(Host.waitFor(() -> net.getRecBufUsed() == 2, 5000));
			assertEquals(0, net.getMessage().length);
			out.write(frame, 2, 270);
			assertTrue(Host.waitFor(() -> net.getRecBufUsed() == 272, 5000));
			assertArrayEquals(frame, net.getMessage());
		});
	}
}
