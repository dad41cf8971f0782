package com.tallatro;

import static com.tallatro.Play.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bean.BaseMaJiong;
import com.bean.GameMap;
import com.cyrano.UIButton;
import com.tools.ConstVar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;

import standin.Host;
import standin.HostSurface;
import standin.StandIns;

/** The desk's side window, end of hand and table notices, played by touches on GameMJ against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class DeskTableTest {
	/** A stacked wall: the player's 12 dealt tiles, its 13th and its first draw make a self-drawn win. */
	static final int[] WIN = { 0x11, 0x11, 0x11, 0x12, 0x13, 0x14, 0x15, 0x16, 0x17, 0x21, 0x21, 0x21, 0x29, 0x29 };
	PhoneMajiongActivity act;
	GameMJ mj;

	DeskInfo di() {
		return mj.desk.deskInfo;
	}

	/** Guest play, the hall, a tap on room r: the desk on its surface with the three other players. */
	void sit(int r) {
		act = Play.guest();
		mj = Play.desk(act, r);
		assertTrue(Host.waitFor(() -> di().players[1].draw && di().players[2].draw && di().players[3].draw, 30000));
	}

	/** Closes the hall as a user does, so that no table of this test plays on into the next. */
	@After
	public void leave() {
		Play.close();
	}

	/** Opens the side window by its button (the part of it that the window's hide slot leaves free). */
	void openWindow() {
		BaseMaJiong c = di().windowclose;
		UIButton hide = di().hideButton;
		tap(mj, (hide.getX() + hide.getWidth() + c.x + c.imgrec.getWidth()) / 2, c.y + c.imgrec.getHeight() / 2);
		assertTrue(di().window_flag);
	}

	int index(int seatBit) {
		for (int i = 0; i < 4; i++)
			if (di().players[i].serverseat == seatBit)
				return i;
		throw new AssertionError("no seat " + seatBit);
	}

	PopupWindow zhanji() throws Exception {
		Field f = PhoneMajiongActivity.class.getDeclaredField("zhanjiKuang");
		f.setAccessible(true);
		return (PopupWindow) f.get(act);
	}

	String text(PopupWindow p, int id) {
		return ((TextView) p.getContentView().findViewById(id)).getText().toString();
	}

	/** Plays the hand the player made ready (wall stacked with WIN): 过 on 出征, hu on the first draw. */
	void hu() {
		if (Host.waitFor(() -> di().guoButton.getVisible() && di().opt_flag, 30000))
			tap(mj, di().guoButton);
		assertTrue(Host.waitFor(() -> di().opt_flag && di().huButton.getVisible() && di().huButton.getState() == 0, 60000));
		tap(mj, di().huButton);
	}

	/** hu(), then the settlement popup. */
	PopupWindow win() throws Exception {
		hu();
		PopupWindow p = zhanji();
		assertTrue(Host.waitFor(() -> p.isShowing(), 40000));
		return p;
	}

	/** Hosting from the side window: 2-second countdowns discard for the player; a touch ends it. */
	@Test
	public void hosting() {
		sit(0);
		tap(mj, di().beginButton);
		assertTrue(Host.waitFor(() -> di().guoButton.getVisible() && di().opt_flag, 30000));
		tap(mj, di().guoButton);
		openWindow();
		tap(mj, di().tuoGuanButton);
		assertTrue(di().tuoguan_flag);
		assertFalse(di().window_flag);
		assertTrue(Host.waitFor(() -> di().players[0].inHandCount == 14 && di().timer_flag, 40000));
		assertTrue(di().showTimer.count <= 2);
		assertTrue(Host.waitFor(() -> di().players[0].inHandCount == 13, 6000)); // discarded for the player
		tap(mj, 640, 150);
		assertFalse(di().tuoguan_flag);
		assertEquals(0, di().F1);
		assertTrue(Host.waitFor(() -> di().showTimer.count > 2, 20000)); // the full countdown again
	}

	/** A phrase chosen in the side window's chat is relayed and shown at the player's seat; another seat's chat at its seat. */
	@Test
	public void chat() {
		sit(0);
		openWindow();
		tap(mj, di().chatButton);
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		ListView list = p.getContentView().findViewById(R.id.listmsg);
		list.getAdapter().getView(0, null, list).performClick();
		assertFalse(p.isShowing());
		assertTrue(Host.waitFor(() -> di().chattoast_flag && ConstVar.CHATMSG1[0].equals(di().chatStr), 20000));
		float[] at = { di().chatToast.x, di().chatToast.y };
		assertEquals(act.getResources().getDimension(R.dimen.player0_chattoast_left), at[0], 0.5f);
		StandIns.start().tableNow("chat");
		assertTrue(Host.waitFor(() -> ConstVar.CHATMSG1[1].equals(di().chatStr), 20000));
		int[] left = { R.dimen.player0_chattoast_left, R.dimen.player1_chattoast_left, R.dimen.player2_chattoast_left,
				R.dimen.player3_chattoast_left };
		assertEquals(act.getResources().getDimension(left[index(4)]), di().chatToast.x, 0.5f);
	}

	/** The settings popup from the side window, the rules board, and hiding the window. */
	@Test
	public void settingsRulesHide() {
		sit(0);
		openWindow();
		tap(mj, di().settingButton);
		Host.run(300);
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		assertNotNull(p.getContentView().findViewById(R.id.syssetting_seekbar_volume));
		openWindow();
		tap(mj, di().settingButton);
		Host.run(300);
		assertFalse(p.isShowing());
		tap(mj, di().ruleButton);
		assertTrue(di().rule_flag);
		tap(mj, 640, 150);
		assertFalse(di().rule_flag);
		openWindow();
		tap(mj, di().hideButton);
		assertFalse(di().window_flag);
	}

	/** The end of a hand: hands revealed, horse tiles, totals on the desk and the settlement lines; re-opened from the side window; closed. */
	@Test
	public void endOfHand() throws Exception {
		sit(0);
		long coin = di().players[0].coin;
		StandIns.start().stackWall(WIN);
		tap(mj, di().beginButton);
		PopupWindow p = win();
		for (int i = 1; i < 4; i++)
			for (int j = 0; j < 13; j++)
				assertTrue(di().players[i].inHandMaJiong.get(j).getmjValueWithStyle() != 0); // laid face up
		assertNotNull(di().horse1.imgrec);
		assertNotNull(di().horse2.imgrec);
		assertEquals(coin + 300, di().players[0].coin);
		assertEquals(di().players[0].nickname, text(p, R.id.firstHead).trim());
		String mine = text(p, R.id.firstContent);
		assertTrue(mine, mine.contains("庄家") && mine.contains("自摸    60") && mine.contains("总分:300金币"));
		assertEquals("最终分:300金币", text(p, R.id.firstFinal));
		assertEquals("最终分:-100金币", text(p, R.id.secondFinal));
		p.getContentView().findViewById(R.id.close).performClick();
		Host.run(300);
		assertFalse(p.isShowing());
		openWindow();
		tap(mj, di().zhanjiButton);
		assertTrue(Host.waitFor(() -> p.isShowing(), 5000));
		assertEquals("最终分:300金币", text(p, R.id.firstFinal));
		p.getContentView().findViewById(R.id.close).performClick();
		Host.run(300);
		assertFalse(p.isShowing());
	}

	/** The next hand by the continue button and by the countdown; change desk; back to the hall through its dialogs. */
	@Test
	public void nextHandChangeDeskBack() throws Exception {
		sit(0);
		StandIns.start().stackWall(WIN);
		tap(mj, di().beginButton);
		win().getContentView().findViewById(R.id.close).performClick();
		assertTrue(di().continueButton.getVisible());
		String[] old = { di().players[1].name, di().players[2].name, di().players[3].name };
		tap(mj, di().changedeskButton);
		assertTrue(di().changing_flag);
		assertFalse(di().continueButton.getVisible());
		assertTrue(Host.waitFor(() -> di().changeDeskOk_flag, 30000)); // 换桌成功
		for (int i = 1; i < 4; i++)
			assertFalse(old[i - 1].equals(di().players[i].name));
		assertTrue(Host.waitFor(() -> di().continueButton.getVisible() && di().backButton.getVisible()
				&& di().changedeskButton.getVisible(), 10000));
		tap(mj, di().backButton);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出游戏到大厅？", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(mj, ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0));
		StandIns.start().stackWall(WIN);
		tap(mj, di().continueButton);
		assertFalse(di().continueButton.getVisible());
		assertTrue(Host.waitFor(() -> di().isGameing, 30000));
		PopupWindow p = win();
		long shown = System.currentTimeMillis();
		assertTrue(Host.waitFor(() -> !p.isShowing() && di().isGameing, 45000)); // continued by itself
		assertTrue(System.currentTimeMillis() - shown > 20000);
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您正在游戏中,退出会扣除金币,确定要退出？", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Host.waitFor(() -> act.findViewById(R.id.guidePages) != null, 10000));
	}

	/** The multiplier label, an offline mark, a player leaving, and not enough coins after a hand (dialog back to the hall). */
	@Test
	public void tableNotices() throws Exception {
		sit(1); // 初级场: entry 1000, base 10
		StandIns s = StandIns.start();
		s.tableNow("double");
		assertTrue(Host.waitFor(() -> di().curmutiple == 2, 20000));
		int k = index(8);
		String nick = di().players[k].nickname, name = di().players[k].name;
		s.tableNow("offline");
		assertTrue(Host.waitFor(() -> di().players[k].cut == 1, 20000));
		s.tableNow("leave");
		assertTrue(Host.waitFor(() -> !name.equals(di().players[k].name) && di().players[k].cut == 0, 20000));
		assertTrue(di().tip, di().tip.contains(nick) && di().tip.contains("退出了游戏"));
		assertTrue(Host.waitFor(() -> di().players[1].draw && di().players[2].draw && di().players[3].draw, 20000));
		s.stackWall(WIN);
		tap(mj, di().beginButton);
		s.pushCoin(3, 0, 0); // the account's coins drop to 0: the win (+600) leaves it under the entry fee
		hu();
		assertTrue(Host.waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing()
					&& "您的金币不够房间下限,退出了游戏,请返回大厅!".equals(shadowOf(d).getMessage().toString());
		}, 30000));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Host.waitFor(() -> act.findViewById(R.id.guidePages) != null, 10000));
	}

	/** On a screen under 1280x720 (mode 1, here 960x540) the gang choice tiles lie inside their frame. */
	@Test
	public void gangFrameScaled() {
		byte mode = ConstVar.CUR_MODE;
		float x = ConstVar.xZoom, y = ConstVar.yZoom;
		ConstVar.CUR_MODE = 1;
		ConstVar.xZoom = ConstVar.yZoom = 0.75f;
		try {
			GameMap m = new GameMap(RuntimeEnvironment.getApplication());
			assertTrue(m.show_gang_left >= m.show_gang_frame_left
					&& m.show_gang_left + m.show_gang_width <= m.show_gang_frame_left + m.show_gang_frame_width);
			assertTrue(m.show_gang_top + m.show_gang_height <= m.show_gang_frame_top + m.show_gang_frame_height);
		} finally {
			ConstVar.CUR_MODE = mode;
			ConstVar.xZoom = x;
			ConstVar.yZoom = y;
		}
	}

	/** In the background the desk notifies; the notification's tap brings the desk back. */
	@Test
	public void backgroundNotice() throws Exception {
		sit(0);
		Context app = RuntimeEnvironment.getApplication();
		ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		tap(mj, di().beginButton);
		HostSurface.destroy(mj);
		assertTrue(Host.waitFor(() -> nm.size() == 1, 30000));
		Notification n = nm.getAllNotifications().get(0);
		assertTrue(String.valueOf(n.tickerText), "游戏开始了...".equals(n.tickerText) || "轮到您操作了...".equals(n.tickerText));
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		n.contentIntent.send();
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PhoneMajiongActivity.class.getName(), i.getComponent().getClassName());
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
		HostSurface.create(mj); // the desk is shown again
		assertEquals(0, nm.size());
		assertFalse(di().isBackGround);
	}
}
