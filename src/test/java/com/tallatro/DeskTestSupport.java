package com.tallatro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.cyrano.UIButton;
import com.tools.ConstVar;
import com.zenvevan.MaJiong;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import standin.Host;
import standin.HostSurface;
import standin.StandIns;

/** The desk tests' way to the desk (guest play, first room) and their touches on it (issue 9). */
final class DeskTestSupport {
	static PhoneMajiongActivity hall;

	private DeskTestSupport() {
	}

	/** Guest play into the hall, a tap on the first room: the desk with its players, its surface created. */
	static GameMJ desk() {
		StandIns.start();
		LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Host.waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d == null || !d.isShowing();
		}, 20000);
		l.findViewById(R.id.login_imgButton_tryGame).performClick();
		hall = Host.next(l, 30000);
		assertNotNull(hall);
		until("rooms", () -> ((ViewPager) hall.findViewById(R.id.guidePages)).getChildCount() > 0, 20000);
		((GridView) ((ViewPager) hall.findViewById(R.id.guidePages)).getChildAt(0)).performItemClick(null, 0, 0);
		ViewGroup content = hall.findViewById(android.R.id.content);
		assertTrue(Host.waitFor(() -> content.getChildAt(0) instanceof GameMJ, 20000));
		GameMJ g = (GameMJ) content.getChildAt(0);
		HostSurface.create(g);
		until("players seated", () -> g.desk.deskInfo.players[0].serverseat != 0 && g.desk.deskInfo.players[1].name != null
				&& g.desk.deskInfo.players[2].name != null && g.desk.deskInfo.players[3].name != null, 20000);
		return g;
	}

	/** Closes the hall as its exit does (socket, threads), so the next test starts alone. */
	static void leave() throws Exception {
		if (hall != null) {
			Method m = PhoneMajiongActivity.class.getDeclaredMethod("finishActivity");
			m.setAccessible(true);
			m.invoke(hall);
			hall = null;
		}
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
