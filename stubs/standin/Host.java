package standin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the parts of the Android host that Robolectric leaves to its caller: running the
 * main thread's queue while the program's own threads work, starting the activity that another
 * one asked for, and showing the screen (saved as a PNG).
 */
public final class Host {
	private Host() {
	}

	/**
	 * Runs the main thread's queue, its clock keeping pace with the real one, until cond holds or
	 * ms have passed; returns cond's last value.
	 */
	public static boolean waitFor(Callable<Boolean> cond, long ms) {
		long last = System.currentTimeMillis(), end = last + ms;
		while (true) {
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
			try {
				if (cond.call()) {
					return true;
				}
			} catch (Exception e) {
				// not there yet
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Runs the main thread's queue for ms. */
	public static void run(long ms) {
		waitFor(() -> false, ms);
	}

	/** Starts the activity that from asked for last (waiting up to ms for the request), or null. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, long ms) {
		Intent[] it = new Intent[1];
		waitFor(() -> (it[0] = shadowOf(from).getNextStartedActivity()) != null, ms);
		if (it[0] == null) {
			return null;
		}
		try {
			Class<T> c = (Class<T>) Class.forName(it[0].getComponent().getClassName());
			return Robolectric.buildActivity(c, it[0]).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Saves what the activity's window shows to file as a PNG. */
	public static void save(Activity a, File file) throws Exception {
		View root = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		save(b, file);
	}

	/** Saves a bitmap to file as a PNG. */
	public static void save(Bitmap b, File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
