package standin;

import com.tallatro.MyApp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/**
 * Stands in for the Android host's handling of the application's end: a device never calls
 * Application.onTerminate(), while Robolectric calls it after every test. Here it does nothing,
 * as on a device, so that MyApp's System.exit there does not end the test run.
 */
@Implements(MyApp.class)
public class HostApp extends ShadowApplication {
	@Implementation
	protected void onTerminate() {
	}
}
