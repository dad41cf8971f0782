/*
 * Exercises the hall, reached through Play by logging in or as a guest. It covers the waiting
 * text, the room pages per entry fee, sitting down at a desk, the sign-in reward, switching
 * account, the invite popup, the settings and music, and the exit. The helpers at the top find
 * room cells inside the pager's grids and click them as grid items. They also read text views and
 * the resource ids of backgrounds, and read SoundPlayer's private fields by reflection. Each test
 * opens its own hall and the @After calls Play.close. Server answers come on other threads, so
 * checks poll with Host.waitFor and a timeout in milliseconds.
 */
package com.tallatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application.ActivityLifecycleCallbacks;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bean.Record;
import com.tools.SoundPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.List;

import standin.Host;
import standin.StandIns;

/** What the hall does, reached through the login screen against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class HallTest {
	@After
	public void leave() {
		Play.close();
	}

	// ---- what the tests look at ----

	/** The laid-out room cell whose name starts with name. */
	static View room(PhoneMajiongActivity h, String name) {
		// A one-element array lets the polling lambda pass the cell out, since a lambda may only
		// capture effectively final locals.
		View[] cell = new View[1];
		// Each poll scans every page of the pager and every cell of each page, so the last cell
		// whose name starts with the prefix wins.
		assertTrue(name, Host.waitFor(() -> {
			ViewGroup pages = h.findViewById(R.id.guidePages);
			for (int i = 0; i < pages.getChildCount(); i++) {
				// Each pager child is taken as a ViewGroup of cells, the same grid that click
				// later reads as the parent.
				ViewGroup g = (ViewGroup) pages.getChildAt(i);
				for (int j = 0; j < g.getChildCount(); j++)
					if (text(g.getChildAt(j), R.id.roomName).startsWith(name))
						cell[0] = g.getChildAt(j);
			}
			return cell[0] != null;
		}, 5000));
		return cell[0];
	}

	static void click(View cell) {
		GridView g = (GridView) cell.getParent();
		int pos = g.getPositionForView(cell);
		// performItemClick runs the grid's item-click listener as a touch on that item would; the
		// position is passed as both position and id.
		g.performItemClick(cell, pos, pos);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static Object sound(String field) throws Exception {
		// The fields are private, so setAccessible is needed to read the live singleton's state; a
		// renamed field makes this throw NoSuchFieldException.
		Field f = SoundPlayer.class.getDeclaredField(field);
		f.setAccessible(true);
		return f.get(SoundPlayer.getInstance(RuntimeEnvironment.getApplication()));
	}

	static int musicIcon(View v) {
		// The resource id the background drawable was inflated from tells which music icon is
		// showing.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	static void key(PhoneMajiongActivity h, int code) {
		// Calls onKeyDown directly with a synthetic key-down event, skipping the normal key
		// dispatch.
		h.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	/** Clicks the button of the latest alert dialog and returns the status System.exit was called with (-1: none). */
	static int exitOnClick(int which) {
		// The replacement manager's checkExit records the status and throws, so a System.exit from
		// the dialog's handler cannot end the test JVM. Its empty checkPermission lets every other
		// permission check pass, including the one for putting the old manager back.
		SecurityManager old = System.getSecurityManager();
		int[] code = { -1 };
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission p) {
			}

			@Override
			public void checkExit(int status) {
				code[0] = status;
				throw new SecurityException("exit " + status);
			}
		});
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
			// The exit may come from another thread, so this polls for up to 5000 ms; if no exit
			// comes, the status stays -1.
			Host.waitFor(() -> code[0] != -1, 5000);
		} finally {
			// Restored in finally so that a failing click does not leave the exit guard in place
			// for later tests.
			System.setSecurityManager(old);
		}
		return code[0];
	}

	// ---- the hall's work ----

	/** The waiting screen, then the hall with the nickname and coins the server sent. */
	@Test
	public void waitingScreenThenNicknameAndCoins() throws Exception {
		// The nanoTime suffix keeps the nickname different on each run, so registering it is not
		// refused as taken.
		String nick = "雀友" + System.nanoTime() % 100000000;
		String[] waiting = new String[1]; // what the hall shows as its onCreate ends
		// The callback reads the wait text right after the hall's onCreate, before any server
		// answer can replace it; the other callbacks are left empty.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityPostCreated(Activity a, Bundle b) {
				if (a instanceof PhoneMajiongActivity)
					waiting[0] = text(a.getWindow().getDecorView(), R.id.waitText);
			}
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {}
		});
		PhoneMajiongActivity h = Play.logIn(Play.register(nick));
		assertTrue(waiting[0].length() > 0);
		assertTrue(Host.waitFor(() -> nick.equals(text(h.getWindow().getDecorView(), R.id.textAccount)), 20000));
		// The newly registered account is expected to hold 5000 coins.
		assertEquals("5000", text(h.getWindow().getDecorView(), R.id.textMoney));
	}

	/** One page per entry fee, the gallery in step, the move buttons; each cell's name, players and fee. */
	@Test
	public void roomPagesByEntryFee() {
		PhoneMajiongActivity h = Play.guest();
		ViewPager pages = h.findViewById(R.id.guidePages);
		Gallery gallery = h.findViewById(R.id.hallGallery);
		String[] fees = { "100金", "1000金", "5000金", "50000金" };
		// Four fees give four pager pages and four gallery items; each gallery view is built
		// straight from the adapter so that its fee can be read.
		assertEquals(4, pages.getAdapter().getCount());
		assertEquals(4, gallery.getAdapter().getCount());
		for (int i = 0; i < 4; i++)
			assertEquals(fees[i], text(gallery.getAdapter().getView(i, null, gallery), R.id.roomMoney));
		View cell = room(h, "新手场");
		assertEquals("新手场   100金", text(cell, R.id.roomName));
		assertTrue(text(cell, R.id.onlineNum).matches("激战人数：  \\d+ 人  "));
		assertEquals("进入", text(cell, R.id.enter));
		assertEquals(View.VISIBLE, h.findViewById(R.id.rightMove).getVisibility());
		// leftMove moves the pager forward from page 0 to 1 and the gallery must follow; rightMove
		// below moves back from 3 to 2.
		h.findViewById(R.id.leftMove).performClick();
		assertTrue(Host.waitFor(() -> pages.getCurrentItem() == 1 && gallery.getSelectedItemPosition() == 1, 5000));
		assertTrue(text(room(h, "初级场"), R.id.onlineNum).matches("激战人数：  \\d+ 人  "));
		// Setting the pager directly must also move the gallery selection to 3.
		pages.setCurrentItem(3);
		assertTrue(Host.waitFor(() -> gallery.getSelectedItemPosition() == 3, 5000));
		h.findViewById(R.id.rightMove).performClick();
		assertTrue(Host.waitFor(() -> pages.getCurrentItem() == 2 && gallery.getSelectedItemPosition() == 2, 5000));
		assertEquals("中级场   5000金", text(room(h, "中级场"), R.id.roomName));
	}

	/** A click on a room opens the desk (handler 1) with the game music. */
	@Test
	public void sitDownOpensTheDesk() throws Exception {
		PhoneMajiongActivity h = Play.guest();
		click(room(h, "新手场"));
		ViewGroup content = h.findViewById(android.R.id.content);
		// The desk shows as a GameMJ that becomes the first child of the content view; the music
		// is checked only after that.
		assertTrue(Host.waitFor(() -> content.getChildAt(0) instanceof GameMJ, 20000));
		assertEquals(R.raw.game, sound("curRawId"));
	}

	/** A room above the player's coins is refused with the server's reason; a silent server times out. */
	@Test
	public void sitDownRefusedOrTimedOut() {
		PhoneMajiongActivity h = Play.guest();
		((ViewPager) h.findViewById(R.id.guidePages)).setCurrentItem(3);
		// The server's refusal names the 50000 coins this room asks for, and it appears as a
		// toast.
		click(room(h, "高级场"));
		assertTrue(Play.toast("您的金币不足50000,不能进入该房间", 20000));
		// After ignoreClients the next sit-down gets no answer, so the wait is 25000 ms to give
		// the timeout toast time to appear.
		StandIns.start().ignoreClients();
		((ViewPager) h.findViewById(R.id.guidePages)).setCurrentItem(0);
		click(room(h, "新手场"));
		assertTrue(Play.toast("进入游戏超时,请重新入座!", 25000));
	}

	/** Switch account logs out and returns to the login screen, which reloads the saved account. */
	@Test
	public void switchAccountBackToLogin() {
		PhoneMajiongActivity h = Play.guest();
		String name = h.getIntent().getStringExtra("username");
		// The login activity is paused and stopped first, so that the restart and resume below act
		// out the login screen returning to the front.
		Play.login.pause().stop();
		h.findViewById(R.id.qiehuanzhanghao).performClick();
		assertTrue(h.isFinishing());
		LoginActivity l = Play.login.restart().resume().get();
		assertEquals(View.VISIBLE, l.findViewById(R.id.loginKuang).getVisibility());
		assertEquals(name, text(l.getWindow().getDecorView(), R.id.login_userName));
		// Eight asterisks show that a saved password is filled in, without its text.
		assertEquals("********", text(l.getWindow().getDecorView(), R.id.login_passWord));
	}

	/** The sign-in status on the hall's show, the fudai dialog, collecting once a day, closing. */
	@Test
	public void dailySignIn() {
		PhoneMajiongActivity h = Play.guest();
		View glow = h.findViewById(R.id.fudailiang);
		// The dialog is opened only after the sign-in status has arrived, which shows as the
		// glow's animation running.
		assertTrue(Host.waitFor(() -> ((AnimationDrawable) glow.getBackground()).isRunning(), 20000));
		h.findViewById(R.id.fudai).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof PhoneMajiongActivity.FuDaiDialog && d.isShowing());
		// Before collecting, the dialog shows day 1 and 0 coins; reopened after collecting, it
		// shows 1000.
		assertEquals("1", text(d.getWindow().getDecorView(), R.id.day_dialog));
		assertEquals("0", text(d.getWindow().getDecorView(), R.id.money_dialog));
		d.findViewById(R.id.lingqu_dialog).performClick();
		assertTrue(Play.toast("领取成功,获得1000金币", 5000));
		assertFalse(d.isShowing());
		// The balance before collecting was 5000, and the 1000 collected give 6000.
		assertTrue(Host.waitFor(() -> "6000".equals(text(h.getWindow().getDecorView(), R.id.textMoney)), 20000));
		assertEquals("领取金币成功!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Once today's reward is collected, the glow's background is removed instead of only being
		// stopped.
		assertEquals(null, glow.getBackground());
		h.findViewById(R.id.fudai).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		assertTrue(Host.waitFor(() -> "1000".equals(text(again.getWindow().getDecorView(), R.id.money_dialog)), 20000));
		again.findViewById(R.id.lingqu_dialog).performClick();
		// A second claim on the same day is refused with a toast.
		assertTrue(Play.toast("^_^您今日的奖励已领取！", 5000));
		h.findViewById(R.id.fudai).performClick();
		Dialog last = ShadowDialog.getLatestDialog();
		last.findViewById(R.id.close).performClick();
		assertFalse(last.isShowing());
	}

	/** The claim is fetched off the UI thread: the click returns with the progress dialog up. */
	@Test
	public void theClaimDoesNotHoldTheClick() {
		PhoneMajiongActivity h = Play.guest();
		View glow = h.findViewById(R.id.fudailiang);
		assertTrue(Host.waitFor(() -> ((AnimationDrawable) glow.getBackground()).isRunning(), 20000));
		h.findViewById(R.id.fudai).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.lingqu_dialog).performClick();
		// Right after the click, the latest dialog is the progress dialog and it is still showing,
		// so the claim has not answered when performClick returns.
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		assertTrue(Play.toast("领取成功,获得1000金币", 5000));
		assertFalse(tip.isShowing());
	}

	/** Switching account while the sign-in status is still being retried is quiet. */
	@Test
	public void switchingAccountDuringTheSignInRetriesIsQuiet() {
		StandIns s = StandIns.start();
		PhoneMajiongActivity h = Play.tryGame();
		// The next 7 requests for the sign-in status get empty answers, and the failure toast must
		// follow.
		s.answerNext("/signin/signday.php", "", 7);
		Play.rooms(h);
		assertTrue(Play.toast("获取签到失败", 20000));
		// Another 7 empty answers keep the retried request failing while the account switch
		// finishes the hall.
		s.answerNext("/signin/signday.php", "", 7);
		// An empty list means that no thread threw uncaught while the hall closed under the
		// running retry.
		assertEquals(List.of(), LoginActivityTest.crashes(() -> {
			h.findViewById(R.id.fudai).performClick(); // asks again, on a thread
			h.findViewById(R.id.qiehuanzhanghao).performClick();
			// Gives 2000 ms to the pending work, so that a late retry lands after the hall is
			// gone.
			Host.run(2000);
		}));
	}

	/** The invite popup, its SMS share and close. */
	@Test
	public void invite() {
		PhoneMajiongActivity h = Play.guest();
		h.findViewById(R.id.extendButton).performClick();
		// The popup is reached through the application shadow's latest popup, since the test holds
		// no reference to it.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		p.getContentView().findViewById(R.id.tuiguang_info).performClick();
		Intent sms = shadowOf(h).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		// The SMS body must end with the download link.
		assertTrue(sms.getStringExtra("sms_body").endsWith("http://download.example/down/xthh.apk"));
		p.getContentView().findViewById(R.id.tuiguang_close).performClick();
		assertFalse(p.isShowing());
	}

	/** The MENU settings popup's volume, music and sound switches; the hall's music button. */
	@Test
	public void settingsAndMusic() throws Exception {
		// Record's flags are static and outlive the test, so they are saved here and restored in
		// finally. Both are set true first so that both switches start checked.
		boolean music = Record.musicFlag, sounds = Record.gameSoundFlag;
		try {
			Record.musicFlag = Record.gameSoundFlag = true;
			PhoneMajiongActivity h = Play.guest();
			View button = h.findViewById(R.id.musicButton);
			key(h, KeyEvent.KEYCODE_MENU);
			PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(p.isShowing());
			SeekBar vol = p.getContentView().findViewById(R.id.syssetting_seekbar_volume);
			vol.setProgress(3);
			// The volume bar writes straight into SoundPlayer, so progress 3 becomes current
			// volume 3.
			assertEquals(3, SoundPlayer.getInstance(h).getCurrentVol());
			CheckBox bg = p.getContentView().findViewById(R.id.syssetting_cb_bgmusic);
			assertTrue(bg.isChecked());
			bg.performClick();
			// Unchecking must clear both Record's flag and SoundPlayer's own flag. The hall's
			// button shows openmusic while the music is off and closemusic once it is back on.
			assertFalse(Record.musicFlag || (Boolean) sound("musicFlag"));
			assertEquals(R.drawable.openmusic, musicIcon(button));
			p.getContentView().findViewById(R.id.syssetting_cb_bgeffect).performClick();
			assertFalse(Record.gameSoundFlag || (Boolean) sound("soundFlag"));
			// A second MENU press closes the popup.
			key(h, KeyEvent.KEYCODE_MENU);
			assertFalse(p.isShowing());
			button.performClick();
			assertTrue(Record.musicFlag && (Boolean) sound("musicFlag"));
			assertEquals(R.drawable.closemusic, musicIcon(button));
		} finally {
			Record.musicFlag = music;
			Record.gameSoundFlag = sounds;
		}
	}

	/** Back asks to exit; the confirm logs out, closes the login screen and ends the program. */
	@Test
	public void backExitsTheProgram() throws Exception {
		// A freshly registered and logged-in account, with the rooms loaded before back is
		// pressed.
		PhoneMajiongActivity h = Play.rooms(Play.logIn(Play.register("雀友" + System.nanoTime() % 100000000)));
		key(h, KeyEvent.KEYCODE_BACK);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出游戏？", shadowOf(d).getMessage().toString());
		Play.halls.remove(h); // its exit closes it; after that a second close would end the JVM
		// Status 0 from System.exit, caught by exitOnClick's guard instead of ending the run.
		assertEquals(0, exitOnClick(AlertDialog.BUTTON_POSITIVE));
		assertTrue(Play.login.get().isFinishing());
	}
}
