/*
 * Checks the guest hall's offer to change nickname and password, from the back-key dialog through
 * a saved change. The test first registers an account so that one nickname is already taken. It
 * then walks each field check by moving focus away from a field and waiting for that check's
 * toast. Next it draws a nickname with the dice button and tries a save that fails and one that
 * succeeds. After the save it checks the stored password hash and the hall's account label, that
 * the screen finishes, and that the back key then shows the plain exit dialog.
 */
package com.tallatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.data.InfoControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import standin.Host;

/** ModifyActivity, offered by a trial account's exit dialog, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ModifyTest {
	@After
	public void close() {
		// Runs even after a failed assertion, so no hall this test opened stays running into the
		// next test.
		Play.close();
	}

	/** The user moves from field v to field to. */
	static void leave(View v, View to) {
		// Focusing v and then to makes v lose focus, which is when the screen checks v's value.
		v.requestFocus();
		to.requestFocus();
	}

	static String md5(String s) throws Exception {
		// Signum 1 makes BigInteger read the digest as unsigned, and %032x puts back the leading
		// zeros it would drop, giving 32 hex digits.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
	}

	@Test
	public void trialExitOffersModify() throws Exception {
		// The nanoTime suffix, up to eight digits, keeps this run's nickname from being taken by
		// an earlier run.
		String taken = "雀友" + System.nanoTime() % 100000000;
		Play.register(taken);
		PhoneMajiongActivity h = Play.guest();
		String name = h.getIntent().getStringExtra("username");
		HallTest.key(h, KeyEvent.KEYCODE_BACK);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否修改个性昵称和密码?", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ModifyActivity m = Host.next(h, 5000);
		EditText nick = m.findViewById(R.id.edit_nickname), pwd = m.findViewById(R.id.edit_password),
				again = m.findViewById(R.id.edit_repeat_password);
		View check1 = m.findViewById(R.id.check1);
		nick.setText("abc");
		leave(nick, pwd);
		assertTrue(Play.toast("用户昵称不能少于6位", 1000));
		nick.setText(taken);
		leave(nick, pwd);
		// The taken-nickname result waits up to 10000 ms, against 1000 ms for the local length
		// check.
		assertTrue(Play.toast("用户昵称已经被人使用了,请换个昵称试试", 10000));
		m.findViewById(R.id.imgButton_sezi).performClick();
		assertTrue(Play.toast("获取昵称成功", 10000));
		String fresh = nick.getText().toString();
		// The dice fills in a nickname but leaves the check mark hidden until the field is left
		// and checked.
		assertTrue(fresh.startsWith("大师") && check1.getVisibility() == View.INVISIBLE);
		leave(nick, pwd);
		assertTrue(Host.waitFor(() -> check1.getVisibility() == View.VISIBLE, 10000));
		pwd.setText("123");
		leave(pwd, again);
		assertTrue(Play.toast("用户密码太过简单", 1000));
		pwd.setText("abc123");
		again.setText("abc124");
		leave(again, nick);
		assertTrue(Play.toast("2次输入密码不一致", 1000));
		again.setText("abc123");
		// Setting the taken nickname with no focus change skips the field check, so the save
		// itself must fail.
		nick.setText(taken);
		m.findViewById(R.id.imgButton_ok).performClick();
		assertTrue(Play.toast("修改失败,请重新修改", 10000));
		nick.setText(fresh);
		m.findViewById(R.id.imgButton_ok).performClick();
		assertTrue(Play.toast("修改成功", 10000));
		// The stored uInfo is "0" followed by the hex MD5 of the hex MD5 of the password.
		assertEquals("0" + md5(md5("abc123")), new InfoControl(h).getValue(name, "uInfo"));
		assertTrue(Host.waitFor(() -> fresh.equals(HallTest.text(h.getWindow().getDecorView(), R.id.textAccount)), 5000));
		assertTrue(Host.waitFor(m::isFinishing, 10000));
		HallTest.key(h, KeyEvent.KEYCODE_BACK);
		assertEquals("确认退出游戏？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
