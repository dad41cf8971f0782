/*
 * Runs the shop screen under Robolectric against the web hosts the tests set up, covering a
 * purchase that stays unpaid, a paid purchase, row recycling in ListViewAdapter and a list fetch
 * that fails. The activity's worker threads post back to the main looper, so waitFor polls a
 * condition while idling that looper until it holds or about ten seconds pass. firstBuyButton
 * first waits for the three expected rows and checks their text before returning a buy button.
 */
package com.evrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatro.PhoneMajiongActivity;
import com.tallatro.Play;
import com.tallatro.R;
import com.tools.Tool;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import standin.StandIns;

/**
 * Each test builds the activity itself, so onCreate and its fetch thread start inside the test.
 */
@RunWith(RobolectricTestRunner.class)
public class UserMarketActivityTest {
	@After
	public void close() {
		Play.close();
	}

	/** Test-only: the shop host answers nothing (Tool.getInputStreamByGet gives null). */
	@Implements(Tool.class)
	public static class ShadowToolNoGet {
		/**
		 * Replaces Tool's GET so getShopList sees null and posts code 2.
		 */
		@Implementation
		protected static InputStream getInputStreamByGet(String url) {
			return null;
		}
	}

	private static UserMarketActivity open(String uname) {
		Intent intent = new Intent().putExtra("uname", uname).putExtra("playercoin", "5000");
		// setup drives the activity through create, start and resume.
		return Robolectric.buildActivity(UserMarketActivity.class, intent).setup().get();
	}

	private static void waitFor(BooleanSupplier cond) throws InterruptedException {
		// Up to 100 tries 100 ms apart; idling the main looper lets the handler run posted
		// messages between tries.
		for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(cond.getAsBoolean());
	}

	/** Waits for the stand-in's list and gives the first row's buy button. */
	private static View firstBuyButton(UserMarketActivity a) throws InterruptedException {
		ListView list = (ListView) a.findViewById(R.id.market_list);
		waitFor(() -> list.getChildCount() == 3);
		View row = list.getChildAt(0);
		assertEquals("10000金币", ((TextView) row.findViewById(R.id.moneyNum)).getText().toString());
		assertEquals("￥2", ((TextView) row.findViewById(R.id.moneyCost)).getText().toString());
		assertEquals("150000金币", ((TextView) list.getChildAt(2).findViewById(R.id.moneyNum)).getText().toString());
		return row.findViewById(R.id.btnbuy);
	}

	@Test
	public void theHallOpensTheShopAndABuyIsUnpaid() throws InterruptedException {
		PhoneMajiongActivity hall = Play.guest();
		hall.findViewById(R.id.shangcheng).performClick();
		UserMarketActivity a = Host.next(hall, 5000);
		firstBuyButton(a).performClick();
		// With payment left off, the reply is not taken as paid, so code 4 shows its toast and the
		// coins stay at the Intent's 5000.
		waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("金币: 5000", ((TextView) a.findViewById(R.id.market_coin)).getText().toString());
	}

	@Test
	public void aPaidBuyShowsTheNewCoins() throws InterruptedException {
		StandIns s = StandIns.start();
		// A fresh name each run; the registration reply must be "1" before the shop is opened with
		// that name.
		String name = "buyer" + System.nanoTime() % 100000;
		Map<String, String> reg = new HashMap<>();
		reg.put("u_name", name);
		reg.put("u_nick", name);
		reg.put("u_pwd", "abc123");
		reg.put("u_pwd2", "abc123");
		assertEquals("1", Tool.InputStreamToString(Tool.getInputStreamByPost(
				"http://m.game.example/reg/mobile_reg_recv_android.php", reg, "UTF-8")).trim());
		UserMarketActivity a = open(name);
		View buy = firstBuyButton(a);
		// Payment is switched on only after the list has loaded, and the finally block switches it
		// back off for other tests.
		s.setPaid(true);
		try {
			buy.performClick();
			waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
			// The shown coins come from the pay reply after its first two characters.
			assertEquals("金币: 15000", ((TextView) a.findViewById(R.id.market_coin)).getText().toString());
		} finally {
			s.setPaid(false);
		}
	}

	/**
	 * The same badge value is used for both badge keys.
	 */
	private static Map<String, Object> item(int badge) {
		Map<String, Object> m = new HashMap<>();
		m.put("iconMoney", R.drawable.ui_jinbi);
		m.put("moneyNum", "10000金币");
		m.put("huodong", badge);
		m.put("moneyPrice", "2元购买10000金币");
		m.put("moneyCost", "2");
		m.put("imghuodong", badge);
		return m;
	}

	@Test
	public void aRecycledRowWithoutBadgesShowsNone() {
		List<Map<String, Object>> items = new ArrayList<>();
		items.add(item(R.drawable.ui_jinbi));
		items.add(item(0));
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		ListViewAdapter adapter = new ListViewAdapter(RuntimeEnvironment.getApplication(), items);
		View row = adapter.getView(0, null, list);
		// Passing the first row back as convertView must return the same view, now bound to the
		// item with badge 0, so both badge backgrounds must have been cleared.
		assertEquals(row, adapter.getView(1, row, list));
		assertNull(row.findViewById(R.id.huodong).getBackground());
		assertNull(row.findViewById(R.id.imghuodong).getBackground());
	}

	/**
	 * com.tools must be instrumented for Robolectric to shadow Tool's static GET method.
	 */
	@Test
	@Config(instrumentedPackages = "com.tools", shadows = ShadowToolNoGet.class)
	public void aListThatCannotBeFetchedIsTold() throws InterruptedException {
		open("shopper");
		waitFor(() -> "商城列表获取失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
	}
}
