package com.tallatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bean.Record;
import com.tools.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;

import standin.Host;
import standin.StandIns;

/** The jobs of the login screen, run through its own views against the stand-ins (web-and-jobs.md B.1, A.3). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private static final String REG = "/reg/mobile_reg_recv_android.php";
	private static final String NO_UPDATE = "1.0 1.0 http://download.example/down/xthh.apk";

	private final StandIns standIns = StandIns.start();
	private ActivityController<LoginActivity> controller;

	/** Starts the login screen; with wait, until its update check has closed the progress dialog. */
	private LoginActivity open(boolean wait) {
		controller = Robolectric.buildActivity(LoginActivity.class).setup();
		Dialog check = ShadowDialog.getLatestDialog();
		if (wait) {
			assertTrue(Host.waitFor(() -> !check.isShowing(), 20000));
		}
		return controller.get();
	}

	private static String unique(String prefix) {
		return prefix + System.nanoTime() % 1000000000L;
	}

	/** An account made the way the program's register panel makes it (plain POST to the stand-in). */
	private static void register(String name, String nick, String pwd) throws Exception {
		String body = "u_name=" + name + "&u_nick=" + URLEncoder.encode(nick, "UTF-8") + "&u_pwd=" + pwd + "&u_pwd2=" + pwd;
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1" + REG).openConnection(Proxy.NO_PROXY);
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(body.getBytes("UTF-8"));
		}
		assertEquals(200, c.getResponseCode());
		c.disconnect();
	}

	private static void toast(String text) {
		assertTrue(text, Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 20000));
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static void type(LoginActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(LoginActivity a, int id) {
		assertTrue(a.findViewById(id).performClick());
	}

	private static AlertDialog alert(String title) {
		assertTrue(title, Host.waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d.isShowing() && title.equals(shadowOf(d).getTitle().toString());
		}, 20000));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** The hall that the login screen started, once it has logged in over the socket and shows its rooms. */
	private static PhoneMajiongActivity hall(LoginActivity a) {
		PhoneMajiongActivity hall = Host.next(a, 30000);
		assertNotNull(hall);
		assertTrue(Host.waitFor(() -> ((ViewPager) hall.findViewById(R.id.guidePages)).getChildCount() > 0, 30000));
		return hall;
	}

	// ---- 1. update check ----

	@Test
	public void withoutUpdateLoginProceedsAndEmptyFieldsAreRefused() {
		LoginActivity a = open(false);
		assertEquals("正在检测更新!", shadowOf(ShadowDialog.getLatestDialog()).getMessage().toString());
		open(true);
		a = controller.get();
		click(a, R.id.login_imgButton_login1); // opens the login box
		assertEquals(View.VISIBLE, a.findViewById(R.id.loginKuang).getVisibility());
		click(a, R.id.login_imgButton_login);
		toast("用户名不能为空,请输入用户名");
		type(a, R.id.login_userName, "somebody");
		click(a, R.id.login_imgButton_login);
		toast("用户密码不能为空,请输入密码");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
	}

	@Test
	public void aNewerVersionIsOfferedAndDownloadedIntoWhmj() {
		standIns.setVersionLine("2.0 1.0 http://download.example/down/xthh.apk");
		try {
			LoginActivity a = open(true);
			AlertDialog offer = alert("软件版本更新");
			click(a, R.id.login_imgButton_tryGame);
			toast("请选择是否更新!");
			offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			File apk = new File(new File(Environment.getExternalStorageDirectory(), "whmj"), "xthh.apk");
			Intent[] install = new Intent[1];
			assertTrue(Host.waitFor(() -> (install[0] = shadowOf(a).getNextStartedActivity()) != null, 20000));
			assertEquals(Intent.ACTION_VIEW, install[0].getAction());
			assertEquals(8, apk.length());
			click(a, R.id.login_imgButton_tryGame);
			toast("请安装更新包后重新登陆.安装包在sd卡whmj文件夹里面,如不能安装请先卸载本版本");
		} finally {
			standIns.setVersionLine(NO_UPDATE);
		}
	}

	@Test
	public void aLowestVersionAbove10ClosesTheLoginScreen() {
		standIns.setVersionLine("2.0 1.5 http://download.example/down/xthh.apk");
		try {
			LoginActivity a = open(true);
			alert("软件版本更新").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			toast("本地版本号低于当前最低版本号,必须更新客户端");
			assertTrue(a.isFinishing());
		} finally {
			standIns.setVersionLine(NO_UPDATE);
		}
	}

	@Test
	public void aFailedCheckShowsItsToast() {
		standIns.answerNext("/update/version.txt", "", 1);
		open(true);
		toast("检测更新失败!");
	}

	// ---- 2. login ----

	@Test
	public void loginOpensTheHallAndRemembersTheAccount() throws Exception {
		String name = unique("lg"), pwd = "secret1";
		register(name, unique("昵称"), pwd);
		LoginActivity a = open(true);
		click(a, R.id.login_imgButton_login1);
		type(a, R.id.login_userName, name);
		type(a, R.id.login_passWord, pwd);
		click(a, R.id.login_savepwd); // save the password
		click(a, R.id.login_imgButton_login);
		hall(a);
		assertEquals("0" + MD5.getMD5(MD5.getMD5(pwd)), prefs("uInfo").getString(name, null));
		assertEquals(name, prefs("uInfo").getString("lastname", null));
	}

	@Test
	public void aWrongPasswordShowsTheServersReason() throws Exception {
		String name = unique("lg");
		register(name, unique("昵称"), "secret1");
		LoginActivity a = open(true);
		click(a, R.id.login_imgButton_login1);
		type(a, R.id.login_userName, name);
		type(a, R.id.login_passWord, "wrong11");
		click(a, R.id.login_imgButton_login);
		Host.next(a, 20000);
		assertEquals("密码错误", shadowOf(alert("系统提示")).getMessage().toString());
		assertFalse(prefs("uInfo").contains(name));
	}
}
