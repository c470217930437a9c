/*
 * Drives the app start twice in one test: the first launch must land on a three-page guide whose
 * last page leads to the main tabs opened on the home tab, and a second launch must finish the
 * guide at once and only name MainActivity as the next screen.
 */
package com.example.haoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.example.haoke.activity.GuideUI;
import com.example.haoke.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

/** The start: launcher, guide on the first start only, then the main tabs on the home tab. */
@RunWith(AppTestRunner.class)
public class StartTest {

	@Test
	public void firstStartShowsTheGuideAndASecondSkipsIt() throws Exception {
		Activity guide = AppStart.launch();
		assertEquals(GuideUI.class, guide.getClass());
		ViewPager vp = (ViewPager) guide.findViewById(R.id.vpGuide);
		assertEquals(3, vp.getAdapter().getCount());
		// Moving to the last page and idling the main looper lets the pager settle there before
		// its last child is tapped; without the idle the click could land on a page not yet laid
		// out.
		vp.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		vp.getChildAt(vp.getChildCount() - 1).performClick();
		// The guide only records the next Intent, so the main screen is built from it here to
		// check the tab it opens on.
		Activity main = AppStart.show(shadowOf(guide).getNextStartedActivity());
		assertEquals("tabHome", ((MainActivity) main).getTabHost().getCurrentTabTag());

		// This second launch relies on what the first start stored in the same test, which is why
		// both starts share one test method.
		guide = AppStart.launch();
		assertTrue(guide.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}
}
