package com.tallatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.cyrano.UIButton;
import com.tools.ConstVar;
import com.zenvevan.MaJiong;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.Host;
import standin.HostSurface;
import standin.StandIns;

/**
 * The tests' way through the program as a user goes: the login screen, guest play or a log-in
 * into the hall, a seat at the desk, touches on the desk, and closing every hall a test opened
 * by its switch-account button (close(), in each test class's @After).
 */
public final class Play {
	public static final String PWD = "pw123456";
	/** The latest login screen that openLogin() started. */
	public static ActivityController<LoginActivity> login;
	/** The halls started since the last close(), and the switch-account button of each that showed its rooms. */
	static final List<PhoneMajiongActivity> halls = new ArrayList<>();
	static final Map<PhoneMajiongActivity, View> switches = new HashMap<>();

	private Play() {
	}

	// ---- the hall ----

	/** The login screen, after its update check. */
	public static LoginActivity openLogin() {
		StandIns.start();
		login = Robolectric.buildActivity(LoginActivity.class).setup();
		Host.waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d == null || !d.isShowing();
		}, 20000);
		return login.get();
	}

	/** The hall that from started (null if none), kept for close(). */
	public static PhoneMajiongActivity started(Activity from) {
		PhoneMajiongActivity h = Host.next(from, 30000);
		if (h != null)
			halls.add(h);
		return h;
	}

	/** The hall that from started, once it shows its rooms. */
	public static PhoneMajiongActivity hall(Activity from) {
		return rooms(started(from));
	}

	/** Guest play from the login screen: the hall as it starts (waiting screen). */
	public static PhoneMajiongActivity tryGame() {
		LoginActivity l = openLogin();
		l.findViewById(R.id.login_imgButton_tryGame).performClick();
		PhoneMajiongActivity h = started(l);
		assertNotNull(h);
		return h;
	}

	/** Guest play: the hall with its rooms. */
	public static PhoneMajiongActivity guest() {
		return rooms(tryGame());
	}

	/** An account registered at the stand-in (as the register panel posts it). */
	public static void register(String name, String nick, String pwd) throws Exception {
		StandIns.start();
		HttpURLConnection c = (HttpURLConnection) new URL("http://m.game.example/reg/mobile_reg_recv_android.php")
				.openConnection(Proxy.NO_PROXY);
		c.setDoOutput(true);
		c.getOutputStream().write(("u_name=" + name + "&u_nick=" + URLEncoder.encode(nick, "UTF-8") + "&u_pwd=" + pwd
				+ "&u_pwd2=" + pwd).getBytes(StandardCharsets.UTF_8));
		assertEquals('1', c.getInputStream().read());
		c.disconnect();
	}

	/** An account with nickname nick and password PWD; returns its name. */
	public static String register(String nick) throws Exception {
		String name = "h" + Long.toString(System.nanoTime(), 36);
		register(name, nick, PWD);
		return name;
	}

	/** Logs in through the login box; returns the hall as it starts (waiting screen). */
	public static PhoneMajiongActivity logIn(String name) {
		LoginActivity l = openLogin();
		l.findViewById(R.id.login_imgButton_login).performClick();
		((EditText) l.findViewById(R.id.login_userName)).setText(name);
		((EditText) l.findViewById(R.id.login_passWord)).setText(PWD);
		l.findViewById(R.id.login_imgButton_login).performClick();
		return started(l);
	}

	/** Waits for the hall's room pages; keeps its switch-account button for close(). */
	public static PhoneMajiongActivity rooms(PhoneMajiongActivity h) {
		assertNotNull(h);
		assertTrue(Host.waitFor(() -> ((ViewPager) h.findViewById(R.id.guidePages)).getChildCount() > 0, 30000));
		switches.put(h, h.findViewById(R.id.qiehuanzhanghao));
		return h;
	}

	/**
	 * Closes every hall started since the last call that has not ended, newest first, as the user
	 * does: the switch-account button (logout, socket closed, threads and desk ended), kept from
	 * when the hall was shown, so it works from the desk too (or the one shown now); a hall that
	 * never showed its rooms by the 确认 of its dialog.
	 */
	public static void close() {
		try {
			for (int i = halls.size() - 1; i >= 0; i--) {
				PhoneMajiongActivity h = halls.get(i);
				if (h.isFinishing())
					continue;
				View b = switches.containsKey(h) ? switches.get(h) : h.findViewById(R.id.qiehuanzhanghao);
				if (b != null)
					b.performClick();
				else
					for (Dialog d : ShadowDialog.getShownDialogs()) {
						Button ok = d instanceof AlertDialog && d.isShowing() && owner(d) == h
								? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE) : null;
						if (ok != null)
							ok.performClick();
					}
				assertTrue("hall closed", Host.waitFor(h::isFinishing, 5000));
			}
		} finally {
			halls.clear();
			switches.clear();
		}
	}

	/** The activity a dialog was made for. */
	static Context owner(Dialog d) {
		Context c = d.getContext();
		while (c instanceof ContextWrapper && !(c instanceof Activity))
			c = ((ContextWrapper) c).getBaseContext();
		return c;
	}

	public static boolean toast(String text, long ms) {
		return Host.waitFor(() -> ShadowToast.showedToast(text), ms);
	}

	// ---- the desk ----

	/** A tap on room r of the hall's first page: the desk on its surface, the players seated. */
	static GameMJ desk(PhoneMajiongActivity h, int r) {
		((GridView) ((ViewPager) h.findViewById(R.id.guidePages)).getChildAt(0)).performItemClick(null, r, 0);
		ViewGroup content = h.findViewById(android.R.id.content);
		assertTrue(Host.waitFor(() -> content.getChildAt(0) instanceof GameMJ, 30000));
		GameMJ g = (GameMJ) content.getChildAt(0);
		HostSurface.create(g);
		until("players seated", () -> g.desk.deskInfo.players[0].serverseat != 0 && g.desk.deskInfo.players[1].name != null
				&& g.desk.deskInfo.players[2].name != null && g.desk.deskInfo.players[3].name != null, 30000);
		return g;
	}

	static void until(String what, Callable<Boolean> cond, long ms) {
		assertTrue(what, Host.waitFor(cond, ms));
	}

	/** One touch event at screen point (x, y). */
	static void touch(GameMJ g, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x * ConstVar.xZoom, y * ConstVar.yZoom, 0);
		g.onTouchEvent(e);
		e.recycle();
	}

	/** Press and release at (x, y), then lets the main thread run a little. */
	static void tap(GameMJ g, float x, float y) {
		touch(g, MotionEvent.ACTION_DOWN, x, y);
		touch(g, MotionEvent.ACTION_UP, x, y);
		Host.run(100);
	}

	static void tap(GameMJ g, UIButton b) {
		tap(g, b.getX() + b.getWidth() / 2f, b.getY() + b.getHeight() / 2f);
	}

	/** Waits until button b is shown and enabled, then taps it. */
	static void press(GameMJ g, UIButton b, long ms) {
		until("button " + b.getId(), () -> b.getVisible() && b.getState() == 0, ms);
		tap(g, b);
	}

	/** The player's hand tile i. */
	static MaJiong tile(GameMJ g, int i) {
		return g.desk.deskInfo.players[0].inHandMaJiong.get(i);
	}

	/**
	 * A tap low on hand tile i: it raises a lowered tile (the release falls below the raised tile)
	 * and is a second tap on a raised one.
	 */
	static void tapTile(GameMJ g, int i) {
		MaJiong m = tile(g, i);
		tap(g, m.x + m.getWidth() / 2f, m.y + m.getHeight() - 5);
	}

	/** The values of the player's hand tiles, in hand order. */
	static String hand(GameMJ g) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < g.desk.deskInfo.players[0].inHandCount; i++)
			sb.append(sb.length() > 0 ? " " : "").append(Integer.toHexString(tile(g, i).getmjValueWithStyle()));
		return sb.toString();
	}
}
