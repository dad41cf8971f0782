/*
 * Drives one feedback round from a guest hall. The feedback button must start FeedbackActivity
 * with the hall's username, and the service-phone view must fire a dial intent. The commit button
 * must refuse blank and over-long text with toasts before a normal submission succeeds and
 * finishes the screen. The steps are chained through waits because the toasts and the finish come
 * back asynchronously.
 */
package com.tallatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/** FeedbackActivity from the hall's feedback button, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	@After
	public void close() {
		Play.close();
	}

	@Test
	public void feedbackFromTheHall() {
		PhoneMajiongActivity h = Play.guest();
		h.findViewById(R.id.feedbackButton).performClick();
		FeedbackActivity f = Host.next(h, 5000);
		assertEquals(h.getIntent().getStringExtra("username"), f.getIntent().getStringExtra("name"));
		f.findViewById(R.id.feedback_servicePhone).performClick();
		Intent dial = shadowOf(f).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		EditText content = f.findViewById(R.id.fankui_edit_content);
		// Only spaces: the commit counts whitespace-only text as empty, so the empty-content toast
		// is expected.
		content.setText("   ");
		f.findViewById(R.id.fankui_commitButton).performClick();
		assertTrue(Play.toast("反馈内容不能为空,请输入反馈信息", 5000));
		// new char[201] holds 201 '\0' characters, each replaced by one character, which gives a
		// text one past the 200 limit that the toast names.
		content.setText(new String(new char[201]).replace('\0', '慢'));
		f.findViewById(R.id.fankui_commitButton).performClick();
		assertTrue(Play.toast("提交失败   失败原因 : 反馈内容不能超过200字", 20000));
		// A refused commit leaves the screen open for another try.
		assertFalse(f.isFinishing());
		content.setText("牌局很流畅");
		((EditText) f.findViewById(R.id.fankui_edit_num)).setText("13800000000");
		f.findViewById(R.id.fankui_commitButton).performClick();
		assertTrue(Play.toast("提交成功", 20000));
		// A successful commit finishes the activity on its own, so the test polls isFinishing
		// instead of reading it at once.
		assertTrue(Host.waitFor(f::isFinishing, 10000));
		h.findViewById(R.id.feedbackButton).performClick();
		FeedbackActivity again = Host.next(h, 5000);
		again.findViewById(R.id.fankuiBack).performClick();
		assertTrue(again.isFinishing());
	}
}
