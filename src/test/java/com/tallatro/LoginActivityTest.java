/*
 * Drives LoginActivity through its own buttons, fields and dialogs while a StandIns server answers
 * the requests. It covers the startup update check, login, saved accounts, the save-password and
 * music toggles, registration checks, guest play, the notice panel and the no-network dialog.
 * JUnit builds a new instance per test, so the standIns field starts a server for each test. Tests
 * that change the version line or Record's flags put them back in finally. open() builds the
 * activity and waits for the update-check dialog to close, so each test starts on a ready screen.
 * Toasts, alerts and dialog closings are polled, because the answers come on worker threads.
 */
package com.tallatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bean.Record;
import com.tools.MD5;
import com.tools.Tool;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.Host;
import standin.StandIns;

/** What the login screen does, run through its own views against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/**
	 * Path of the registration request, answered empty when guest play is made to fail.
	 */
	private static final String REG = "/reg/mobile_reg_recv_android.php";
	/**
	 * The first field is the offered version and the second the lowest allowed one, as the update
	 * tests show; the tests that change it set it back to this so that no update is offered.
	 */
	private static final String NO_UPDATE = "1.0 1.0 http://download.example/down/xthh.apk";

	private final StandIns standIns = StandIns.start();
	private ActivityController<LoginActivity> controller;

	@After
	public void close() {
		Play.close();
	}

	/** Starts the login screen and waits until its update check has closed the progress dialog. */
	private LoginActivity open() {
		// Counting the dialogs already shown picks out the check dialog this activity opens, even
		// when earlier dialogs are still in the list.
		int shown = ShadowDialog.getShownDialogs().size();
		controller = Robolectric.buildActivity(LoginActivity.class).setup();
		Dialog check = ShadowDialog.getShownDialogs().get(shown); // "正在检测更新!"
		assertTrue(Host.waitFor(() -> !check.isShowing(), 20000));
		return controller.get();
	}

	private static String unique(String prefix) {
		// The nanoTime suffix keeps names and nicknames unique across runs, so the server does not
		// refuse them as taken.
		return prefix + System.nanoTime() % 1000000000L;
	}

	private static void toast(String text) {
		// Compares only the latest toast, so a toast with the same text already on screen
		// satisfies the wait at once.
		assertTrue(text, Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 20000));
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static void type(LoginActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(LoginActivity a, int id) {
		// performClick returns true only when a click listener ran, so a view without one fails
		// the test.
		assertTrue(a.findViewById(id).performClick());
	}

	private static AlertDialog alert(String title) {
		assertTrue(title, Host.waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// Only the latest dialog is looked at; it must be showing and carry the title.
			return d.isShowing() && title.equals(shadowOf(d).getTitle().toString());
		}, 20000));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a dialog's button and lets the dialog act on it. */
	private static void press(AlertDialog d, int which) {
		assertTrue(d.getButton(which).performClick());
		// The dialog's own handler dismisses it as it acts, so the wait for it to close shows the
		// press was handled.
		assertTrue(Host.waitFor(() -> !d.isShowing(), 5000));
	}

	/** What the program's threads threw uncaught while job ran (on a device, a crash of the app). */
	static List<Throwable> crashes(Runnable job) {
		// Worker threads may add to the list at the same time, so it is synchronized. The previous
		// default handler comes back in finally even if job throws; threads with their own handler
		// bypass this one.
		List<Throwable> thrown = Collections.synchronizedList(new ArrayList<>());
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
		try {
			job.run();
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(old);
		}
		return thrown;
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	// ---- update check ----

	@Test
	public void withoutUpdateLoginProceedsAndEmptyFieldsAreRefused() {
		LoginActivity a = open();
		// The first dialog shown is the update-check dialog.
		assertEquals("正在检测更新!", shadowOf((AlertDialog) ShadowDialog.getShownDialogs().get(0)).getMessage().toString());
		click(a, R.id.login_imgButton_login1); // opens the login box
		assertEquals(View.VISIBLE, a.findViewById(R.id.loginKuang).getVisibility());
		click(a, R.id.login_imgButton_login);
		toast("用户名不能为空,请输入用户名");
		type(a, R.id.login_userName, "somebody");
		click(a, R.id.login_imgButton_login);
		toast("用户密码不能为空,请输入密码");
		// Only the check dialog was shown, so no update offer appeared.
		assertEquals(1, ShadowDialog.getShownDialogs().size()); // no update offered
	}

	@Test
	public void aNewerVersionIsOfferedAndDownloadedIntoWhmj() {
		// Offered version 2.0 with lowest 1.0 makes the update optional, so the offer dialog
		// appears.
		standIns.setVersionLine("2.0 1.0 http://download.example/down/xthh.apk");
		try {
			LoginActivity a = open();
			AlertDialog offer = alert("软件版本更新");
			// Guest play is held back with a toast while the offer waits for a choice.
			click(a, R.id.login_imgButton_tryGame);
			toast("请选择是否更新!");
			press(offer, DialogInterface.BUTTON_POSITIVE);
			File apk = new File(new File(Environment.getExternalStorageDirectory(), "whmj"), "xthh.apk");
			Intent[] install = new Intent[1];
			// The intent is stored from inside the lambda, since getNextStartedActivity removes it
			// and a second call would not return it.
			assertTrue(Host.waitFor(() -> (install[0] = shadowOf(a).getNextStartedActivity()) != null, 20000));
			assertEquals(Intent.ACTION_VIEW, install[0].getAction());
			// The downloaded file holds the 8 bytes the server sends.
			assertEquals(8, apk.length());
			assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog
					&& "正在下载更新包".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))));
			// After the download, guest play is refused until the package is installed.
			click(a, R.id.login_imgButton_tryGame);
			toast("请安装更新包后重新登陆.安装包在sd卡whmj文件夹里面,如不能安装请先卸载本版本");
		} finally {
			standIns.setVersionLine(NO_UPDATE);
		}
	}

	@Test
	public void decliningTheUpdateClosesTheLoginScreenOnlyBelowTheLowestVersion() {
		try {
			standIns.setVersionLine("2.0 1.0 http://download.example/down/xthh.apk");
			LoginActivity a = open();
			// With lowest 1.0, declining is accepted: the screen stays open and the login checks
			// still run.
			press(alert("软件版本更新"), DialogInterface.BUTTON_NEGATIVE);
			click(a, R.id.login_imgButton_login1);
			click(a, R.id.login_imgButton_login);
			toast("用户名不能为空,请输入用户名"); // login proceeds
			assertFalse(a.isFinishing());
			// Lowest 1.5 is above the local version, so declining ends with a toast and the screen
			// closing.
			standIns.setVersionLine("2.0 1.5 http://download.example/down/xthh.apk");
			LoginActivity b = open();
			press(alert("软件版本更新"), DialogInterface.BUTTON_NEGATIVE);
			toast("本地版本号低于当前最低版本号,必须更新客户端");
			assertTrue(Host.waitFor(b::isFinishing, 5000));
		} finally {
			standIns.setVersionLine(NO_UPDATE);
		}
	}

	@Test
	public void aFailedCheckShowsItsToast() {
		// One empty answer for the version file makes the check fail.
		standIns.answerNext("/update/version.txt", "", 1);
		open();
		toast("检测更新失败!");
	}

	// ---- login ----

	@Test
	public void loginOpensTheHallAndRemembersTheAccount() throws Exception {
		String name = unique("lg"), pwd = "secret1";
		Play.register(name, unique("昵称"), pwd);
		LoginActivity a = open();
		click(a, R.id.login_imgButton_login1);
		type(a, R.id.login_userName, name);
		type(a, R.id.login_passWord, pwd);
		click(a, R.id.login_savepwd); // save the password
		click(a, R.id.login_imgButton_login);
		Play.hall(a);
		// The password is stored MD5-hashed twice with a "0" in front, keyed by the user name;
		// lastname holds the last account used.
		assertEquals("0" + MD5.getMD5(MD5.getMD5(pwd)), prefs("uInfo").getString(name, null));
		assertEquals(name, prefs("uInfo").getString("lastname", null));
	}

	@Test
	public void aWrongPasswordShowsTheServersReason() throws Exception {
		String name = unique("lg");
		Play.register(name, unique("昵称"), "secret1");
		LoginActivity a = open();
		click(a, R.id.login_imgButton_login1);
		type(a, R.id.login_userName, name);
		type(a, R.id.login_passWord, "wrong11");
		click(a, R.id.login_imgButton_login);
		Play.started(a);
		assertEquals("密码错误", shadowOf(alert("系统提示")).getMessage().toString());
		// A refused login saves nothing under the name.
		assertFalse(prefs("uInfo").contains(name));
	}

	// ---- saved accounts ----

	@Test
	public void savedAccountsAreFilledInPickedAndDeleted() throws Exception {
		String kept = unique("sa"), gone = unique("sb"), pwd = "secret1";
		Play.register(kept, unique("昵称"), pwd);
		// Two saved accounts: kept with a real saved password, and gone with a single space, whose
		// password field comes up empty when picked.
		prefs("uInfo").edit().putString(kept, "0" + MD5.getMD5(MD5.getMD5(pwd))).putString(gone, " ")
				.putString("lastname", kept).commit();
		LoginActivity a = open();
		assertEquals(kept, text(a.findViewById(R.id.login_userName)));
		// Eight asterisks mask the saved password of the last account.
		assertEquals("********", text(a.findViewById(R.id.login_passWord)));
		click(a, R.id.login_imgButton_accountManager);
		row(alert("请选择用户名:"), gone).performClick();
		assertEquals(gone, text(a.findViewById(R.id.login_userName)));
		assertEquals("", text(a.findViewById(R.id.login_passWord)));
		click(a, R.id.login_imgButton_accountManager);
		AlertDialog list = alert("请选择用户名:");
		row(list, gone).findViewById(R.id.view_btn).performClick();
		// The row's delete button removes gone from the list and from the prefs, leaving one row.
		assertTrue(Host.waitFor(() -> ((ListView) shadowOf(list).getView()).getCount() == 1, 5000));
		assertFalse(prefs("uInfo").contains(gone));
		assertEquals(kept, text(a.findViewById(R.id.login_userName))); // the neighbour, with its saved password
		assertEquals("********", text(a.findViewById(R.id.login_passWord)));
		// After the list closes, login uses kept's saved password and reaches the hall.
		press(list, DialogInterface.BUTTON_POSITIVE);
		click(a, R.id.login_imgButton_login);
		Play.hall(a);
	}

	/** The row of the account list that shows name. */
	private static View row(AlertDialog d, String name) {
		// Polls the list's laid-out rows until one's name view shows name. The assignment inside
		// the condition stores the row, and the non-null check makes the lambda return true.
		ListView list = (ListView) shadowOf(d).getView();
		View[] row = new View[1];
		assertTrue(name, Host.waitFor(() -> {
			for (int i = 0; i < list.getChildCount(); i++)
				if (name.equals(text(list.getChildAt(i).findViewById(R.id.name))))
					return (row[0] = list.getChildAt(i)) != null;
			return false;
		}, 5000));
		return row[0];
	}

	// ---- toggles ----

	@Test
	public void savePasswordAndMusicToggle() {
		boolean music = Record.musicFlag;
		try {
			LoginActivity a = open();
			View save = a.findViewById(R.id.login_savepwd), musicButton = a.findViewById(R.id.musicButton);
			click(a, R.id.login_savepwd);
			// Each click swaps the background between g and gzk, so two clicks come back to gzk.
			assertEquals(R.drawable.g, shadowOf(save.getBackground()).getCreatedFromResId());
			click(a, R.id.login_savepwd);
			assertEquals(R.drawable.gzk, shadowOf(save.getBackground()).getCreatedFromResId());
			click(a, R.id.musicButton);
			assertEquals(!music, Record.musicFlag);
			assertEquals(music ? R.drawable.openmusic : R.drawable.closemusic,
					shadowOf(musicButton.getBackground()).getCreatedFromResId());
			// Destroying the activity writes the music flag into the record prefs. The default
			// argument is the old value, so a missing key fails the check.
			controller.pause().stop().destroy();
			assertEquals(!music, prefs("record").getBoolean("music", music));
		} finally {
			Record.musicFlag = music;
		}
	}

	// ---- register ----

	private static LoginActivity focus(LoginActivity a, int id) {
		// Moving the focus makes the field just left run its check, which is where the toasts
		// below come from.
		assertTrue(a.findViewById(id).requestFocus());
		return a;
	}

	@Test
	public void registerFieldChecksAndCancel() throws Exception {
		String taken = unique("rt"), takenNick = unique("昵称");
		Play.register(taken, takenNick, "secret1");
		LoginActivity a = open();
		click(a, R.id.login_imgButton_register1);
		assertEquals(View.GONE, a.findViewById(R.id.loginPart).getVisibility());
		type(a, R.id.register_edit_username, "abcde");
		focus(a, R.id.register_edit_usernickname);
		// A 5-character name is under the 6-character minimum.
		toast("用户名不能少于6个字符");
		type(a, R.id.register_edit_usernickname, "昵称");
		focus(a, R.id.register_edit_password);
		// A 2-character nickname is under the minimum of 6.
		toast("用户昵称不能少于6位");
		type(a, R.id.register_edit_password, "12345");
		focus(a, R.id.register_edit_repeat_password);
		// 12345 is refused as too simple.
		toast("用户密码太过简单");
		type(a, R.id.register_edit_password, "abcdefg");
		type(a, R.id.register_edit_repeat_password, "abcdefh");
		focus(a, R.id.register_edit_username);
		// abcdefg and abcdefh differ, which is caught when focus leaves the repeat field.
		toast("2次输入密码不一致");
		type(a, R.id.register_edit_username, taken);
		focus(a, R.id.register_edit_usernickname);
		// A taken name needs the server's check, so its toast comes back asynchronously.
		toast("该用户名已经被人使用了,请换个试试");
		type(a, R.id.register_edit_usernickname, takenNick);
		focus(a, R.id.register_edit_password);
		toast("昵称已被使用,请换个昵称");
		// Focus goes back to the name field first, so that leaving it after typing a free name
		// runs the check again.
		focus(a, R.id.register_edit_username);
		type(a, R.id.register_edit_username, unique("free"));
		focus(a, R.id.register_edit_usernickname);
		ImageView check1 = a.findViewById(R.id.check1);
		// A free name puts the valid mark into check1 once the server answers.
		assertTrue(Host.waitFor(() -> shadowOf(check1.getDrawable()).getCreatedFromResId() == R.drawable.valid, 20000));
		click(a, R.id.register_imgButton_cancel);
		assertEquals(View.VISIBLE, a.findViewById(R.id.loginPart).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.register).getVisibility());
		// Cancel returns to the login part and clears the register fields.
		assertEquals("", text(a.findViewById(R.id.register_edit_username)));
	}

	@Test
	public void theDiceFetchesARandomNickname() {
		LoginActivity a = open();
		click(a, R.id.login_imgButton_register1);
		click(a, R.id.shaizi);
		toast("获取昵称成功");
		// A dice nickname is 大师 followed by five digits.
		assertTrue(text(a.findViewById(R.id.register_edit_usernickname)).matches("大师\\d{5}"));
	}

	private static void fillRegister(LoginActivity a, String name, String nick, String pwd, String pwd2) {
		type(a, R.id.register_edit_username, name);
		type(a, R.id.register_edit_usernickname, nick);
		type(a, R.id.register_edit_password, pwd);
		type(a, R.id.register_edit_repeat_password, pwd2);
		click(a, R.id.register_imgButton_ok);
	}

	@Test
	public void registrationOpensTheHallForTheNewAccount() {
		String name = unique("rg");
		LoginActivity a = open();
		click(a, R.id.login_imgButton_register1);
		fillRegister(a, name, unique("昵称"), "secret1", "secret1");
		toast("注册成功,正在进入游戏...");
		assertEquals(name, Play.hall(a).getIntent().getStringExtra("username"));
	}

	@Test
	public void registrationRefusals() throws Exception {
		String taken = unique("rt"), takenNick = unique("昵称");
		Play.register(taken, takenNick, "secret1");
		LoginActivity a = open();
		click(a, R.id.login_imgButton_register1);
		fillRegister(a, unique("rr"), unique("昵称"), "secret1", "secret2");
		// Mismatched passwords are refused before any request is sent.
		toast("两次输入的密码不一致,请重新输入密码");
		refused(a, taken, unique("昵称"), "对不起,该账号已经被人使用,请换个账号!");
		refused(a, unique("rr"), takenNick, "对不起,该昵称已经被人使用,请换个昵称!");
		// 17 characters, one past the 16-character limit.
		refused(a, "abcdefghijklmnopq", unique("昵称"), "用户名不能超过16个字符");
	}

	private static void refused(LoginActivity a, String name, String nick, String why) {
		Host.run(500); // the previous worker ends (registerBusy)
		fillRegister(a, name, nick, "secret1", "secret1");
		toast(why);
		Dialog tip = ShadowDialog.getLatestDialog();
		// The refusal arrives while the registering dialog is the latest dialog; the wait below
		// requires it to close afterwards.
		assertEquals("正在注册,请稍候...", shadowOf((AlertDialog) tip).getMessage().toString());
		assertTrue(Host.waitFor(() -> !tip.isShowing(), 5000));
	}

	@Test
	public void aNameCheckWithoutAnAnswerLeavesTheMarkAlone() {
		LoginActivity a = open();
		click(a, R.id.login_imgButton_register1);
		// One empty answer to the name check: nothing may throw, and check1 must stay INVISIBLE.
		standIns.answerNext("/reg/mobile_checkuser.php", "", 1);
		assertEquals(List.of(), crashes(() -> {
			type(a, R.id.register_edit_username, unique("nc"));
			focus(a, R.id.register_edit_usernickname);
			Host.run(2000);
		}));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.check1).getVisibility());
	}

	@Test
	public void leavingWhileARegistrationRunsIsQuiet() throws Exception {
		String taken = unique("rt");
		Play.register(taken, unique("昵称"), "secret1");
		LoginActivity a = open();
		click(a, R.id.login_imgButton_register1);
		assertEquals(List.of(), crashes(() -> {
			fillRegister(a, taken, unique("昵称"), "secret1", "secret1");
			// The registering dialog must be up, so that the activity is destroyed while the
			// request is still pending.
			assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && "正在注册,请稍候..."
					.equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()), 5000));
			controller.pause().stop().destroy(); // the answer comes 400 ms after the request
			Host.run(2000);
		}));
	}

	// ---- guest play ----

	@Test
	public void guestPlayOpensTheHallWithATrialAccount() {
		LoginActivity a = open();
		click(a, R.id.login_imgButton_tryGame);
		Intent it = Play.hall(a).getIntent();
		// A trial account's name starts with "ad" and carries tryaccount '1'; the default '0'
		// makes a missing extra fail.
		assertTrue(it.getStringExtra("username").startsWith("ad"));
		assertEquals('1', it.getCharExtra("tryaccount", '0'));
	}

	@Test
	public void aGuestPlayFailureShowsItsToast() {
		LoginActivity a = open();
		// Seven empty answers to the registration request make the trial sign-up fail.
		standIns.answerNext(REG, "", 7);
		click(a, R.id.login_imgButton_tryGame);
		toast("进入游戏失败,请重新试玩游戏");
	}

	/** Test-only: the first post is answered "2|..." (name taken), every later one fails (null stream). */
	@Implements(Tool.class)
	public static class ShadowToolOnePost {
		/**
		 * Counts the calls to getInputStreamByPost, so the first one can be answered differently
		 * from every later one.
		 */
		static int posts;

		@Implementation
		protected static InputStream getInputStreamByPost(String url, Map<String, String> params, String encoding) {
			return posts++ == 0 ? new ByteArrayInputStream("2|该账号已经被人使用".getBytes()) : null;
		}
	}

	@Test
	@Config(instrumentedPackages = "com.tools", shadows = ShadowToolOnePost.class)
	public void aGuestRetryWithoutAnAnswerShowsTheFailure() {
		LoginActivity a = open();
		click(a, R.id.login_imgButton_tryGame);
		toast("进入游戏失败,请重新试玩游戏");
	}

	// ---- notice ----

	@Test
	public void theNoticeShowsAndCloses() {
		LoginActivity a = open();
		View panel = a.findViewById(R.id.gonggaobuttonbg), show = a.findViewById(R.id.show);
		click(a, R.id.gonggaoButton);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// The notice text is polled because it is fetched after the panel opens.
		assertTrue(Host.waitFor(() -> text(show).equals("系统公告\n欢迎来到游戏,祝您游戏愉快!\n请文明游戏,理性消费。\n"), 20000));
		click(a, R.id.gonggaoButton);
		assertEquals(View.GONE, panel.getVisibility());
		// An answer of "0" means there is no notice, shown as 暂无公告.
		standIns.answerNext("/notice/notice.php", "0", 1);
		click(a, R.id.gonggaoButton);
		assertTrue(Host.waitFor(() -> text(show).equals("暂无公告"), 20000));
		// Clicking the panel's background also closes it.
		click(a, R.id.gonggaobuttonbg);
		assertEquals(View.GONE, panel.getVisibility());
	}

	// ---- no network ----

	@Test
	public void withoutNetworkTheNetworkDialogLeadsToTheSettings() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network makes the screen find no connection at startup. The activity is built
		// directly, because open() would wait for an update check.
		shadowOf(cm).setActiveNetworkInfo(null);
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		AlertDialog d = alert("网络错误");
		assertEquals("网络连接失败，请确认网络连接", shadowOf(d).getMessage().toString());
		press(d, DialogInterface.BUTTON_POSITIVE);
		Intent[] it = new Intent[1];
		assertTrue(Host.waitFor(() -> (it[0] = shadowOf(a).getNextStartedActivity()) != null, 5000));
		// The positive button opens the wireless settings.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, it[0].getAction());
	}

	@Test
	public void withoutNetworkATouchIsTakenQuietly() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A touch at (100, 100) while the network dialog is up must be handled without finishing
		// the activity.
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0);
		a.dispatchTouchEvent(down);
		assertFalse(a.isFinishing());
	}
}
