/*
 * Drives MyGoodTeaActivity's teacher list and the MyMTeacherActivity profile it opens, with the
 * teachers coming from the Backend routes. open() logs in student 1, builds the list screen and
 * waits for its first page, filling the screen and lv fields the helpers read. The tests walk
 * paging, the subject filter, sorting, search by name, failing replies and the profile; each page
 * replaces the rows rather than adding to them, which is why counts drop to 1 on the second page.
 */
package com.example.haoke.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.activity.MyGoodTeaActivity;
import com.example.haoke.activity.MyMTeacherActivity;
import com.example.haoke.AppTestRunner;
import com.example.haoke.Screens;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.backend.Backend;

@RunWith(AppTestRunner.class)
public class TeachersTest extends Screens {
	/**
	 * Set by open(); each test calls it before reading them.
	 */
	MyGoodTeaActivity screen;
	ListView lv;

	void open() throws Exception {
		logIn("1");
		// HomePageActivity's home_mteacher gives no extras
		screen = Robolectric.buildActivity(MyGoodTeaActivity.class).setup().get();
		lv = (ListView) screen.findViewById(R.id.mygteacher_lv);
		waitFor(() -> rows(lv) > 0);
	}

	/**
	 * Joins the names of the rows on screen with single spaces, mygoodteacher_class being the view
	 * that shows the name; trim drops the trailing space, and an empty list gives "".
	 */
	String names() {
		String s = "";
		for (int i = 0; i < rows(lv); i++)
			s += text(row(lv, i), R.id.mygoodteacher_class) + " ";
		return s.trim();
	}

	@Test
	public void pagesTenTeachersAndOpensTheTappedOne() throws Exception {
		open();
		assertEquals(10, rows(lv));
		assertEquals("王老师", text(row(lv, 0), R.id.mygoodteacher_class));
		assertEquals("初二数学", text(row(lv, 0), R.id.mygoodteacher_name));
		assertEquals("8年教龄", text(row(lv, 0), R.id.mygoodwork_time));
		assertEquals("学而不思则罔", text(row(lv, 0), R.id.mygoodteacher_price));

		loadMore(lv);
		// Eleven teachers at ten a page leave one on page 2, shown in place of the first ten.
		waitFor(() -> rows(lv) == 1);
		assertEquals("陈老师", names());

		// Position 1 is the first data row, right after the list's header; it is the 11th teacher,
		// whose id is "11".
		lv.performItemClick(row(lv, 0), 1, 0);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(MyMTeacherActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("11", next.getStringExtra("teacherid"));
	}

	@Test
	public void subjectFilterThenSortByYears() throws Exception {
		open();
		// Choice 1 of the subject popup is 英语, which four teachers teach.
		pick(screen.findViewById(R.id.mygteacher_sxclass), R.id.xilie_pop, 1);
		waitFor(() -> rows(lv) == 4);
		assertEquals("英语", ((TextView) screen.findViewById(R.id.mygteacher_sxclass)).getText().toString());
		assertEquals("李老师 钱老师 周老师 冯老师", names());

		pick(screen.findViewById(R.id.mygteacher_paixu), R.id.xilie_type_pop, 0);
		// Sorting reorders the same four teachers; waiting on the first name shows the new order
		// has arrived.
		waitFor(() -> names().startsWith("钱老师"));
		assertEquals("钱老师 李老师 冯老师 周老师", names());
	}

	@Test
	public void searchByName() throws Exception {
		open();
		((EditText) screen.findViewById(R.id.mygteacher_sousuo)).setText("张");
		screen.findViewById(R.id.mygteacher_sousuo_btn).performClick();
		waitFor(() -> rows(lv) == 1);
		assertEquals("张老师", names());
	}

	@Test
	public void pagingAfterSortingStartsFromItsFirstPage() throws Exception {
		open();
		loadMore(lv);
		waitFor(() -> rows(lv) == 1);
		pick(screen.findViewById(R.id.mygteacher_paixu), R.id.xilie_type_pop, 0);
		// Sorting after paging must restart at page 1: the first name is the top of the whole
		// sorted list, not of page 2.
		waitFor(() -> names().startsWith("孙老师"));
		loadMore(lv);
		// Only one teacher is left on the sorted page 2, proving the page count was reset by the
		// sort; without the reset this would ask for page 3.
		waitFor(() -> rows(lv) != 10);
		assertEquals("周老师", names());
	}

	@Test
	public void searchResultsPageByTheName() throws Exception {
		open();
		pick(screen.findViewById(R.id.mygteacher_sxclass), R.id.xilie_pop, 0);
		waitFor(() -> rows(lv) == 5);
		((EditText) screen.findViewById(R.id.mygteacher_sousuo)).setText("老师");
		screen.findViewById(R.id.mygteacher_sousuo_btn).performClick();
		// The search for 老师 gives a full page of ten, more than the subject's five, so the search
		// replaces the subject filter.
		waitFor(() -> rows(lv) == 10);
		loadMore(lv);
		waitFor(() -> rows(lv) != 10);
		// The next page follows the search, ending with the 11th teacher.
		assertEquals("陈老师", names());
	}

	/** a reply that says it failed, or one that is no JSON (the stand-in's teacher list swapped for a while), to the
	 * next page; then a touch on the rows */
	@Test
	public void failedOrUnreadableReplyEmptiesTheListAndSaysSo() throws Exception {
		// The route map is private, so it is read by reflection to keep the original handler and
		// put it back afterwards.
		Backend.Api teachers = ReflectionHelpers.<Map<String, Backend.Api>> getStaticField(Backend.class, "routes")
				.get("/app/index/teacher");
		Object[][] cases = { { Backend.fail("服务器繁忙"), "服务器繁忙" }, { "<html>502 Bad Gateway</html>", "获取数据失败" } };
		try {
			for (Object[] c : cases) {
				// Each case opens a fresh screen so the first page loads from the original handler
				// before it is swapped.
				open();
				Backend.on("/App/index/teacher", r -> c[0]);
				loadMore(lv);
				waitForToast((String) c[1]);
				long t = SystemClock.uptimeMillis();
				// A touch on the now empty list must not fail.
				lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
				assertEquals(0, rows(lv));
				// Restored in the loop so the next case's open() loads real rows, and again in
				// finally in case an assertion fails.
				Backend.on("/App/index/teacher", teachers);
			}
		} finally {
			Backend.on("/App/index/teacher", teachers);
		}
	}

	@Test
	public void subjectWithoutTeachersGivesMessage() throws Exception {
		open();
		// Choice 3 of the subject popup is a subject no teacher teaches, so the list empties and
		// the toast says why.
		pick(screen.findViewById(R.id.mygteacher_sxclass), R.id.xilie_pop, 3);
		waitFor(() -> rows(lv) == 0);
		assertEquals("对不起没有相关科目的老师", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void profileShowsTheTeacherAndBackCloses() throws Exception {
		// MyGoodTeaActivity and HomePageActivity give the teacher's id
		MyMTeacherActivity profile = Robolectric
				.buildActivity(MyMTeacherActivity.class, new Intent().putExtra("teacherid", "3")).setup().get();
		View v = profile.getWindow().getDecorView();
		waitFor(() -> text(v, R.id.myteacher_name).length() > 0);
		assertEquals("张老师", text(v, R.id.myteacher_name));
		assertEquals("12年教龄/200次辅导", text(v, R.id.myteacher_jobtime));
		assertEquals("实验出真知", text(v, R.id.myteacher_appraise));
		assertEquals("物理特级教师", text(v, R.id.myteacher_introduce));
		assertEquals("初三物理", text(v, R.id.myteacher_msclass));
		assertEquals("12", text(v, R.id.myteacher_mstime));
		assertEquals("从生活看物理", text(v, R.id.myteacher_mstd));

		v.findViewById(R.id.back_imageview).performClick();
		assertTrue(profile.isFinishing());
	}
}
