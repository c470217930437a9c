/*
 * Drives MainActivity and the HomePageActivity it hosts in its first tab through Robolectric, with
 * the home page's data served by the Backend routes. openHome builds MainActivity, takes the
 * Intent of its current tab and starts HomePageActivity with it, then fills the home and list
 * fields that teachers(), header(), teacher() and pullToRefresh() all read, so openHome must run
 * first in any test that uses them. Every test starts logged out because of the @Before hook, and
 * those that need a student call logIn before opening anything.
 */
package com.example.haoke.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.callerex.haoke.utils.StorageManager;
import com.example.haoke.R;
import com.example.haoke.activity.HomePageActivity;
import com.example.haoke.activity.LoginActivity;
import com.example.haoke.activity.MainActivity;
import com.example.haoke.activity.MyGoodTeaActivity;
import com.example.haoke.activity.MyMTeacherActivity;
import com.example.haoke.activity.MyOrdeerClassActivity;
import com.example.haoke.activity.XilieClassActivity;
import com.example.haoke.activity.XilieXqActivity;
import com.example.haoke.AppTestRunner;
import com.example.haoke.Screens;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

/** MainActivity's tabs and the home page (its first tab) against the backend stand-in. */
@RunWith(AppTestRunner.class)
public class HomeTest extends Screens {
	/**
	 * Both are set by openHome and stay null until it runs; each test gets a fresh instance, so
	 * nothing carries over between tests.
	 */
	HomePageActivity home;
	ListView list;

	/**
	 * Removes the student saved under 101, the same entry LoginTest reads with loadStu(101), so a
	 * login left by an earlier test cannot open screens that should ask for one.
	 */
	@Before
	public void loggedOut() throws Exception {
		StorageManager.delete(101);
	}

	/** the home tab started with the Intent MainActivity gave it, loaded */
	void openHome() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost tabs = main.getTabHost();
		// The tab's content Intent is taken from the TabHost's shadow, so the home page starts
		// with the same extras MainActivity set up for its first tab.
		Intent intent = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
		home = (HomePageActivity) Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
		list = (ListView) home.findViewById(R.id.home_xlistview);
		// The load is asynchronous; waiting for at least one teacher row means the header's series
		// blocks are filled as well by the time a test reads them.
		waitFor(() -> teachers() > 0);
	}

	/**
	 * The adapter of a ListView with header views counts those headers too, so they are
	 * subtracted: with the list's own header and the home header above 11 teachers, the adapter
	 * count is 13 and this gives 11.
	 */
	int teachers() {
		return list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	/** the home page's header in the list (below the list's own) */
	View header() {
		// For header positions the wrapping header adapter hands back the header View itself
		// rather than a new one, so clicks on views found here reach the live activity.
		return list.getAdapter().getView(1, null, list);
	}

	View teacher(int i) {
		return row(list, i);
	}

	@Test
	public void showsClassesAndTeachersAndOpensTheTappedTeacher() throws Exception {
		openHome();
		assertEquals("初二数学函数专题", text(header(), R.id.home_xilie_name));
		assertEquals("80积分", text(header(), R.id.home_xilie_price));
		assertEquals("初三物理电学冲刺", text(header(), R.id.home_xilie_name_1));
		assertEquals(11, teachers());
		assertEquals("王老师", text(teacher(0), R.id.mteacher_price));
		assertEquals("初二数学", text(teacher(0), R.id.mteacher_name));
		assertEquals("8年教龄/120次辅导", text(teacher(0), R.id.mteacher_class));

		// Position 3 is the list's own header (0), the home header (1), teacher 0 (2), then
		// teacher 1 (3), so the tap lands on the second teacher, whose id is "2".
		list.performItemClick(null, 3, 0);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(MyMTeacherActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("teacherid"));
	}

	/** the user pulls the list down past its header and lets go; it reloads a second later */
	void pullToRefresh() {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The move goes from y 10 to y 400, a 390-pixel drag, which is what lets go of the list as
		// a refresh rather than a plain touch.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
		// The reload is posted about a second after the release, so the paused main looper is
		// advanced just past that delay before the header's refresh time is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
		assertEquals("刚刚", text(list.getAdapter().getView(0, null, list), R.id.xlistview_header_time));
	}

	@Test
	public void pullToRefreshAndSchoolLevelReload() throws Exception {
		openHome();
		pullToRefresh();
		// a touch on the rows while the reload is on its way
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
		// The list must come back to the same 11 teachers, showing the extra touch neither dropped
		// nor doubled the reloaded rows.
		waitFor(() -> teachers() == 11);

		header().findViewById(R.id.home_xuanzeschool).performClick();
		// btnSltCntAll is the dialog choice that leads to the 小学 level asserted below.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSltCntAll).performClick();
		waitFor(() -> text(header(), R.id.home_xilie_name).equals("五年级数学应用题"));
		assertEquals("小学", text(header(), R.id.home_xuanzeschool));
		assertEquals("60积分", text(header(), R.id.home_xilie_price));
		// That level has series classes but no teachers, so only the header is left in the list.
		assertEquals(0, teachers());

		// a refresh keeps the chosen level
		pullToRefresh();
		// The expected header already holds before this refresh, so waitFor would return at once;
		// instead the looper is idled 20 times with 50 ms sleeps, about a second of real time, so
		// a reply that dropped the level would have landed before the asserts.
		for (int i = 0; i < 20; i++, Thread.sleep(50))
			shadowOf(Looper.getMainLooper()).idle();
		assertEquals("五年级数学应用题", text(header(), R.id.home_xilie_name));
		assertEquals(0, teachers());
	}

	@Test
	public void seriesBlockTappedWhileTheHomeReloads() throws Exception {
		logIn("1");
		openHome();
		pullToRefresh();
		header().findViewById(R.id.home_xilie_list).performClick();
		header().findViewById(R.id.home_xilie_list_1).performClick();
		// Taps on either series block while the reload is pending start nothing;
		// getNextStartedActivity returns null when no Intent is queued.
		assertNull(shadowOf(home).getNextStartedActivity());
		waitFor(() -> teachers() == 11);
		header().findViewById(R.id.home_xilie_list).performClick();
		// Once the reload is in, the first block opens again with the series class id "1".
		assertEquals("1", shadowOf(home).getNextStartedActivity().getStringExtra("xlclassid"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aSchoolLevelWithOneSeriesClass() throws Exception {
		logIn("1");
		openHome();
		// 高中 keeps 高一数学集合与函数 alone: its other class (the table's last) is taken away for this test
		List<Object> classes = (List<Object>) (List<?>) Backend.table("series_classes");
		Object last = classes.remove(classes.size() - 1);
		try {
			header().findViewById(R.id.home_xuanzeschool).performClick();
			// btnSltRecommend is the dialog choice that leads to 高中.
			ShadowDialog.getLatestDialog().findViewById(R.id.btnSltRecommend).performClick();
			waitFor(() -> text(header(), R.id.home_xilie_name).equals("高一数学集合与函数"));
			assertEquals(0, teachers());
			// With one class for the level, the second block is hidden rather than left showing
			// stale data.
			assertEquals(View.INVISIBLE, header().findViewById(R.id.home_xilie_list_1).getVisibility());
			header().findViewById(R.id.home_xilie_list).performClick();
			assertEquals("20", shadowOf(home).getNextStartedActivity().getStringExtra("xlclassid"));
		} finally {
			// Putting the row back in finally keeps the shared table whole for later tests even
			// when an assertion above fails.
			classes.add(last);
		}
	}

	@Test
	public void entriesAskToLogInWhenNobodyIs() throws Exception {
		openHome();
		for (int id : new int[] { R.id.home_xilie, R.id.home_mteacher, R.id.zhuanpan_1, R.id.home_xilie_list }) {
			// Robolectric's getNextStartedActivity removes the Intent it returns, so each pass
			// sees only the Intent of its own click.
			header().findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void entriesOpenTheirScreensForAStudent() throws Exception {
		logIn("1");
		openHome();
		int[] ids = { R.id.home_xilie, R.id.home_mteacher, R.id.zhuanpan_1, R.id.home_xilie_list_1 };
		// The two arrays are read in step: the click on ids[i] must open screens[i].
		Class<?>[] screens = { XilieClassActivity.class, MyGoodTeaActivity.class, MyOrdeerClassActivity.class, XilieXqActivity.class };
		Intent next = null;
		for (int i = 0; i < ids.length; i++) {
			header().findViewById(ids[i]).performClick();
			next = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}
		// next now holds the Intent of the last click, the second series block, whose extras carry
		// the student's id and that class's id, price and title.
		assertEquals("1", next.getStringExtra("user_id"));
		assertEquals("2", next.getStringExtra("xlclassid"));
		assertEquals("100", next.getStringExtra("xlclassprice"));
		assertEquals("初三物理电学冲刺", next.getStringExtra("title_name"));
	}

	@Test
	public void tabsSwitchForAStudentAndAskToLogInOtherwise() throws Exception {
		logIn("1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost tabs = main.getTabHost();
		assertEquals("tabHome", tabs.getCurrentTabTag());
		// radio_button0 to radio_button3 switch to tabHome, tabxilie, tab_myclass and tab_my,
		// checked here out of order so each switch starts from a different tab.
		main.findViewById(R.id.radio_button3).performClick();
		assertEquals("tab_my", tabs.getCurrentTabTag());
		main.findViewById(R.id.radio_button1).performClick();
		assertEquals("tabxilie", tabs.getCurrentTabTag());
		main.findViewById(R.id.radio_button2).performClick();
		assertEquals("tab_myclass", tabs.getCurrentTabTag());
		main.findViewById(R.id.radio_button0).performClick();
		assertEquals("tabHome", tabs.getCurrentTabTag());

		// Logging out mid-test and building a new MainActivity checks the same tab when nobody is
		// logged in.
		StorageManager.delete(101);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.radio_button2).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// insign 1 is what makes LoginActivity go back to MainActivity on back, since MainActivity
		// finishes itself here.
		assertEquals(1, next.getIntExtra("insign", 0));
		assertTrue(main.isFinishing());
	}

	@Test
	public void backTwiceLeaves() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back only shows the toast and leaves the activity running; the second, sent
		// right after it, is the one that finishes it.
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}
}
