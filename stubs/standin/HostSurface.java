package standin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stands in for the part of the Android host that Robolectric leaves out: a SurfaceView's surface.
 * Its holder hands out a canvas over one 1280x720 bitmap (the screen), and create() tells the
 * view's callbacks that the surface exists, as the system does when the view is shown.
 * Use with @Config(shadows = HostSurface.class).
 */
@Implements(SurfaceView.class)
public class HostSurface extends ShadowSurfaceView {
	public static final Bitmap screen = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
	private final Holder holder = new Holder();

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/** The system's surfaceCreated/surfaceChanged for the given view. */
	public static void create(SurfaceView view) {
		Holder h = (Holder) view.getHolder();
		for (SurfaceHolder.Callback c : h.getCallbacks()) {
			c.surfaceCreated(h);
		}
		h.emitSurfaceChanged(0, screen.getWidth(), screen.getHeight());
	}

	/** The system's surfaceDestroyed, as when the program goes to the background. */
	public static void destroy(SurfaceView view) {
		Holder h = (Holder) view.getHolder();
		for (SurfaceHolder.Callback c : h.getCallbacks()) {
			c.surfaceDestroyed(h);
		}
	}

	public static class Holder extends FakeSurfaceHolder {
		@Override
		public Canvas lockCanvas(Rect dirty) {
			synchronized (screen) {
				// a new frame: Robolectric's legacy canvas adds each draw to the bitmap's description, which would grow for ever
				if (Shadow.extract(screen) instanceof ShadowLegacyBitmap legacy) {
					legacy.setDescription("");
				}
				return new Canvas(screen);
			}
		}

		@Override
		public Canvas lockCanvas() {
			return lockCanvas(null);
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, screen.getWidth(), screen.getHeight());
		}
	}
}
