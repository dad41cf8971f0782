/*
 * Checks the app's resources and login layout under Robolectric. One test inflates every layout
 * and fails with that layout's field name if any inflates to null. The other starts the login
 * screen, lets the main thread run for 500 ms, and requires each listed view to have a nonzero
 * size and lie wholly inside a 1280x720 rectangle.
 */
package com.tallatro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

import com.tools.ConstVar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import standin.Host;
import standin.StandIns;

/** The resources inflate, and LoginActivity fits its views to a 1280x720 landscape screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreenFitTest {
	@Test
	public void everyLayoutInflates() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof MyApp);
		LayoutInflater inflater = LayoutInflater.from(app);
		// Reflection over R.layout's public fields reaches each layout id, so a new layout is
		// covered with no change here.
		for (Field f : R.layout.class.getFields()) {
			assertNotNull(f.getName(), inflater.inflate(f.getInt(null), null));
		}
	}

	@Test
	public void loginViewsLieInsideTheScreen() {
		StandIns.start();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Host.run(500);
		// With both zoom factors at 1, view positions are in design pixels and can be compared
		// straight against the 1280x720 rectangle.
		assertTrue(ConstVar.xZoom == 1f && ConstVar.yZoom == 1f);
		Rect screen = new Rect(0, 0, 1280, 720);
		int[] ids = { R.id.login_bg, R.id.loginPart, R.id.buttonKuang, R.id.login_imgButton_login,
				R.id.login_imgButton_register, R.id.login_imgButton_tryGame, R.id.gonggaoButton,
				R.id.musicButton, R.id.laizilogo, R.id.meinv, R.id.version };
		for (int id : ids) {
			View v = login.findViewById(id);
			int[] at = new int[2];
			v.getLocationOnScreen(at);
			// Rect.contains is true only when r lies wholly inside the screen, so a view crossing
			// any edge fails with its entry name and bounds.
			Rect r = new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
			assertTrue(login.getResources().getResourceEntryName(id) + " " + r,
					v.getWidth() > 0 && v.getHeight() > 0 && screen.contains(r));
		}
	}
}
