package standin;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;

import com.tallatro.GameMJ;
import com.tallatro.LoginActivity;
import com.tallatro.PhoneMajiongActivity;
import com.tallatro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: runs the program under Robolectric, its host, against the stand-ins, on a 1280x720
 * landscape screen. It opens the launcher LoginActivity (through MyApp, as the manifest says)
 * and saves the screen to target/screens/login.png, then plays as a guest into the hall
 * (hall.png) and sits down at the first room (desk.png).
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		StandIns.start();
		File dir = new File("target/screens");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Host.run(3000);
		Host.save(login, new File(dir, "login.png"));
		login.findViewById(R.id.login_imgButton_tryGame).performClick();
		PhoneMajiongActivity hall = Host.next(login, 20000);
		Host.waitFor(() -> ((ViewPager) hall.findViewById(R.id.guidePages)).getChildCount() > 0, 20000);
		Host.save(hall, new File(dir, "hall.png"));
		GridView rooms = (GridView) ((ViewPager) hall.findViewById(R.id.guidePages)).getChildAt(0);
		rooms.performItemClick(null, 0, 0);
		ViewGroup content = hall.findViewById(android.R.id.content);
		Host.waitFor(() -> content.getChildAt(0) instanceof GameMJ, 20000);
		GameMJ desk = (GameMJ) content.getChildAt(0);
		HostSurface.create(desk);
		Host.run(4000);
		synchronized (HostSurface.screen) {
			Host.save(HostSurface.screen, new File(dir, "desk.png"));
		}
		System.out.println("screens saved in " + dir.getAbsolutePath());
	}
}
