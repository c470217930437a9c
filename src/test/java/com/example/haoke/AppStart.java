package com.example.haoke;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The start command (README): with the backend stand-in, runs the app from its launcher activity in its host, Robolectric,
 * and saves the home page it ends on. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends Screens {

	@Test
	public void start() throws Exception {
		Activity screen = launch();
		ViewPager vp = (ViewPager) screen.findViewById(R.id.vpGuide);
		for (int i = 1; i < vp.getAdapter().getCount(); i++) {
			vp.setCurrentItem(i);
			System.out.println("  guide page " + (i + 1));
		}
		ShadowLooper.idleMainLooper();
		vp.getChildAt(vp.getChildCount() - 1).performClick();
		Activity main = screen = show(shadowOf(screen).getNextStartedActivity());
		// Robolectric's TabActivity keeps the tabs in a TabHost of its own, not in the layout's
		TabHost tabHost = ((TabActivity) screen).getTabHost();
		System.out.println("  current tab: " + tabHost.getCurrentTabTag());
		// the real TabHost starts the current tab's activity; Robolectric's only records its Intent
		screen = show(shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent());
		ListView list = (ListView) screen.findViewById(R.id.home_xlistview);
		waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
		// and the pictures
		for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(50))
			ShadowLooper.idleMainLooper();
		for (int i = 1; i < list.getAdapter().getCount(); i++)
			System.out.println("  " + texts(list.getAdapter().getView(i, null, list)));
		// the real TabHost shows the tab's screen in the main screen's tabcontent, above the tab bar
		View content = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) content.getParent()).removeView(content);
		((ViewGroup) main.findViewById(android.R.id.tabcontent)).addView(content);
		ShadowLooper.idleMainLooper();
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_radio);
		for (int i = 0; i < tabs.getChildCount(); i++)
			assertTrue("tab label cut off", tabs.getChildAt(i).getBottom() <= tabs.getHeight());
		save(main, "target/start.png");
	}

	/** starts the launcher activity and returns the screen it goes on to after its 2 s */
	static Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity launcher = show(intent);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return show(shadowOf(launcher).getNextStartedActivity());
	}

	/** the texts a view shows, in order */
	static String texts(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		String s = "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = texts(((ViewGroup) v).getChildAt(i));
			s += s.isEmpty() || t.isEmpty() ? t : " | " + t;
		}
		return s;
	}

	static Activity show(Intent intent) throws Exception {
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity a = Robolectric.buildActivity(c, intent).setup().get();
		System.out.println("screen: " + c.getSimpleName());
		return a;
	}

	static void save(Activity a, String file) throws Exception {
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file);
	}
}
