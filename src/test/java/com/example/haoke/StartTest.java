package com.example.haoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.example.haoke.activity.GuideUI;
import com.example.haoke.activity.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The start: launcher, guide on the first start only, then the main tabs on the home tab. */
@RunWith(AppTestRunner.class)
public class StartTest {

	/** starts the launcher activity and returns the screen it goes on to after its 2 s */
	static Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity launcher = AppStart.show(intent);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return AppStart.show(shadowOf(launcher).getNextStartedActivity());
	}

	@Test
	public void firstStartShowsTheGuideAndASecondSkipsIt() throws Exception {
		Activity guide = launch();
		assertEquals(GuideUI.class, guide.getClass());
		ViewPager vp = (ViewPager) guide.findViewById(R.id.vpGuide);
		assertEquals(3, vp.getAdapter().getCount());
		vp.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		vp.getChildAt(vp.getChildCount() - 1).performClick();
		Activity main = AppStart.show(shadowOf(guide).getNextStartedActivity());
		assertEquals("tabHome", ((MainActivity) main).getTabHost().getCurrentTabTag());

		guide = launch();
		assertTrue(guide.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}
}
