/*
 * Exercises the series-class flow: the catalogue grid with paging by pull gestures, subject and
 * type filters and keyword search, a series' detail with its intro and schedule, and signing up
 * with points and a password. catalogue() logs in user 31, opens the catalogue and keeps its inner
 * grid in the grid field. names() and pull() read that field, so every test that uses them must
 * call catalogue() first. The sign-up tests give points through Backend.givePoints before building
 * the screen. They then follow the started Intents into the user's courses, their lessons and the
 * account record.
 */
package com.example.haoke.series;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.example.haoke.R;
import com.example.haoke.activity.MyAccountActivity;
import com.example.haoke.activity.MyClassActivity;
import com.example.haoke.activity.MyNotFAllClassActivity;
import com.example.haoke.activity.XiLieAtOnceActivity;
import com.example.haoke.activity.XilieClassActivity;
import com.example.haoke.activity.XilieXqActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.example.haoke.AppTestRunner;
import com.example.haoke.Screens;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

/** Series classes: the catalogue, a series' detail, signing up and paying with points. Users 31 and 32 come from series.json. */
@RunWith(AppTestRunner.class)
public class SeriesTest extends Screens {

	static int visibility(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	/**
	 * Null until catalogue() sets it. It is replaced on each call, so it always refers to the
	 * latest catalogue.
	 */
	GridView grid;

	/** The catalogue as MainActivity's tab shows it (no extras), for user 31. */
	XilieClassActivity catalogue() throws Exception {
		logIn("31");
		XilieClassActivity a = Robolectric.buildActivity(XilieClassActivity.class).setup().get();
		// The pull-to-refresh view wraps the real GridView; getRefreshableView returns that inner
		// grid, which holds the adapter.
		grid = ((PullToRefreshGridView) a.findViewById(R.id.xilieclass_grid)).getRefreshableView();
		waitFor(() -> grid.getCount() > 0);
		return a;
	}

	/**
	 * Joins each cell's name with one space and trims the last one, so a whole page's order is
	 * compared as a single string. An empty grid gives "".
	 */
	String names() {
		String s = "";
		for (int i = 0; i < grid.getCount(); i++)
			s += text(grid.getAdapter().getView(i, null, grid), R.id.grid_xilie_name) + " ";
		return s.trim();
	}

	/** The user drags the grid up at its end (next page) or down at its top (previous page); the screen asks after a second. */
	void pull(Activity a, boolean up) {
		PullToRefreshGridView ptr = (PullToRefreshGridView) a.findViewById(R.id.xilieclass_grid);
		// Scrolls the grid to its last or first cell, so the drag starts at the edge it has to
		// pull from.
		grid.setSelection(up ? grid.getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// d sets the direction: -1 drags the finger upward (next page), +1 downward (previous
		// page).
		float x = ptr.getWidth() / 2f, y = ptr.getHeight() / 2f, d = up ? -1 : 1;
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The finger moves 30, then 40, then 600 px from the centre, all with the same timestamp.
		// The last move is the long drag that is released below.
		for (float step : new float[] { 30, 40, 600 })
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + d * step, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + d * 600, 0));
		// Runs the looper for a second, matching the second the screen waits before it asks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void catalogueShowsClassesAndOpensOne() throws Exception {
		XilieClassActivity a = catalogue();
		assertEquals(View.GONE, visibility(a, R.id.rlTitle));
		// The first page holds 15 classes.
		assertEquals(15, grid.getCount());
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("初二数学函数专题", text(cell, R.id.grid_xilie_name));
		// The cell shows the price with its unit, but the extras below carry the bare number "80".
		assertEquals("80积分", text(cell, R.id.grid_xilie_price));

		grid.performItemClick(cell, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(XilieXqActivity.class.getName(), next.getComponent().getClassName());
		// The user id comes from the logged-in user 31, not from the cell.
		assertEquals("31", next.getStringExtra("user_id"));
		assertEquals("1", next.getStringExtra("xlclassid"));
		assertEquals("80", next.getStringExtra("xlclassprice"));
		assertEquals("初二数学函数专题", next.getStringExtra("title_name"));
	}

	@Test
	public void pullingUpAndDownPagesThroughTheClasses() throws Exception {
		XilieClassActivity a = catalogue();
		pull(a, true);
		// The second page holds 6, so the catalogue has 21 classes in all.
		waitFor(() -> grid.getCount() < 15);
		assertEquals(6, grid.getCount());
		pull(a, true);
		// A pull past the last page brings the no-courses toast.
		assertEquals("对不起,没有这科目相关课程", ShadowToast.getTextOfLatestToast());
		// Pulling down from the second page goes back to the first one, with 15 classes again.
		pull(a, false);
		waitFor(() -> grid.getCount() == 15);
		assertTrue(names().startsWith("初二数学函数专题"));
	}

	@Test
	public void subjectTypeAndKeywordNarrowTheGrid() throws Exception {
		XilieClassActivity a = catalogue();
		// Index 3 in the subject popup is 物理, as the label check below shows.
		pick(a.findViewById(R.id.xilieclass_sxclass), R.id.xilie_pop, 3);
		waitFor(() -> grid.getCount() == 6);
		assertEquals("物理", text(a.getWindow().getDecorView(), R.id.xilieclass_sxclass));
		assertEquals("初三物理电学冲刺 初二物理力学基础 初二物理光学实验 初三物理力学综合 初一物理趣味启蒙 高一物理运动学", names());

		// The type filter narrows the subject's 6 classes to 2.
		pick(a.findViewById(R.id.xilieclass_leixing), R.id.xilie_type_pop, 0);
		waitFor(() -> grid.getCount() == 2);
		assertEquals("初三物理电学冲刺 初二物理光学实验", names());

		((EditText) a.findViewById(R.id.xilie_sousuo)).setText("英语");
		a.findViewById(R.id.xilie_sousuo_btn).performClick();
		waitFor(() -> names().startsWith("初一英语"));
		assertEquals("初一英语语法精讲 初二英语阅读提升 初三英语写作训练 初一英语听说课 初三英语完形填空 初二英语词汇突破 五年级英语单词记忆", names());
		// Searching resets the subject label, so the keyword replaces the subject filter rather
		// than narrowing it.
		assertEquals("筛选科目", text(a.getWindow().getDecorView(), R.id.xilieclass_sxclass));
	}

	@Test
	public void aNewFilterOrSearchPagesFromItsFirstPage() throws Exception {
		XilieClassActivity a = catalogue();
		pull(a, true);
		waitFor(() -> grid.getCount() == 6);
		// Changing the filter after paging starts again at page 1: 15 classes, and the next pull
		// gives 6.
		pick(a.findViewById(R.id.xilieclass_sxclass), R.id.xilie_pop, 0);
		waitFor(() -> grid.getCount() == 15);
		pull(a, true);
		waitFor(() -> grid.getCount() < 15);
		assertEquals(6, grid.getCount());

		// a keyword after a subject: the next page is the keyword's
		pick(a.findViewById(R.id.xilieclass_sxclass), R.id.xilie_pop, 3);
		waitFor(() -> grid.getCount() == 6 && names().startsWith("初三物理"));
		((EditText) a.findViewById(R.id.xilie_sousuo)).setText("初");
		a.findViewById(R.id.xilie_sousuo_btn).performClick();
		waitFor(() -> grid.getCount() == 15);
		pull(a, true);
		waitFor(() -> grid.getCount() < 15);
		// The second page of the keyword "初" holds two classes, one of them English, so paging
		// follows the keyword and not the earlier physics filter.
		assertEquals("初二英语词汇突破 初一物理趣味启蒙", names());
	}

	@Test
	public void detailShowsIntroAndScheduleAndLeadsToSignUp() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), XilieXqActivity.class).putExtra("user_id", "31")
				.putExtra("title_name", "初二数学函数专题").putExtra("xlclassid", "1").putExtra("xlclassprice", "80");
		XilieXqActivity a = Robolectric.buildActivity(XilieXqActivity.class, in).setup().get();
		// The list view is null until the detail content is in place, so the wait checks that
		// before counting its 2 rows.
		waitFor(() -> a.findViewById(R.id.applytolistview) != null
				&& ((ListView) a.findViewById(R.id.applytolistview)).getCount() == 2);
		View root = a.getWindow().getDecorView();
		assertEquals("初二数学函数专题", text(root, R.id.tvTitle1));
		assertEquals("王老师,张老师", text(root, R.id.myteacher_ztea));
		assertEquals("初二", text(root, R.id.myteacher_applyclass));
		assertEquals("共3次4.5个小时", text(root, R.id.myteacher_classap));

		// The right tab shows the schedule list, which exists only after the tap.
		a.findViewById(R.id.xiliexq_rbRight).performClick();
		waitFor(() -> a.findViewById(R.id.xilieapList) != null);
		ListView ap = (ListView) a.findViewById(R.id.xilieapList);
		assertEquals(3, ap.getCount());
		View lesson = ap.getAdapter().getView(0, null, ap);
		assertEquals("第1节  概念与图像", text(lesson, R.id.xilieap_classname));
		assertEquals("直播已经结束", text(lesson, R.id.xielieap_pd));
		// that row's view shown again for a lesson whose status is neither 1 nor 3 (as a reply may give it)
		XilieXqActivity.aplist.get(1).setStatus("2");
		assertEquals(View.GONE, ap.getAdapter().getView(1, lesson, ap).findViewById(R.id.xielieap_pd).getVisibility());

		a.findViewById(R.id.atonceBaoming).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(XiLieAtOnceActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("xilieid"));
		assertEquals("80", next.getStringExtra("price"));
		assertEquals("31", next.getStringExtra("user"));
	}

	XiLieAtOnceActivity signUp(String classId, String price, String user) throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), XiLieAtOnceActivity.class).putExtra("xilieid", classId)
				.putExtra("price", price).putExtra("user", user);
		XiLieAtOnceActivity a = Robolectric.buildActivity(XiLieAtOnceActivity.class, in).setup().get();
		// Waits until the sign-up details have loaded.
		waitFor(() -> text(a.getWindow().getDecorView(), R.id.zbxilieke_sy).length() > 0);
		return a;
	}

	void pay(Activity a, String password) {
		((EditText) a.findViewById(R.id.baomingmima)).setText(password);
		a.findViewById(R.id.xieliebm_btn).performClick();
	}

	@Test
	public void payingWithPointsJoinsMyCourses() throws Exception {
		// 150 points cover the price of 140.
		Backend.givePoints("31", 150);
		XiLieAtOnceActivity a = signUp("4", "140", "31");
		View root = a.getWindow().getDecorView();
		assertEquals("10", text(root, R.id.zbxilieke_sy));
		assertEquals("王老师", text(root, R.id.zbxilietke_tname));
		assertEquals("共计3课时", text(root, R.id.zbxilieke_stime));
		assertEquals("140积分", text(root, R.id.zbxilieke_zongji));
		// The notice hidden here is shown when points are too few (see
		// tooFewPointsHideThePayment).
		assertEquals(View.GONE, visibility(a, R.id.zbxilieke_yxzhifu));

		pay(a, "123456");
		waitForToast("报名成功");
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MyClassActivity.class.getName(), next.getComponent().getClassName());

		logIn("31");
		Activity courses = Robolectric.buildActivity(MyClassActivity.class, next).setup().get();
		waitFor(() -> courses.findViewById(R.id.mynotfinish_lv) != null
				&& ((ListView) courses.findViewById(R.id.mynotfinish_lv)).getCount() > 2);
		ListView lv = (ListView) courses.findViewById(R.id.mynotfinish_lv);
		// With headers, a ListView's adapter counts them as positions, so getHeaderViewsCount() is
		// the first course row.
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		assertEquals("初二数学几何入门", text(row, R.id.notitem_qusetion));
		assertEquals("系列课", text(row, R.id.notitem_classci_type));

		// its lessons, the one already held with its replay
		lv.performItemClick(row, lv.getHeaderViewsCount(), 0);
		Activity lessons = Robolectric.buildActivity(MyNotFAllClassActivity.class, shadowOf(courses).getNextStartedActivity()).setup().get();
		ListView ll = (ListView) lessons.findViewById(R.id.mynotfaclass_lv);
		// The new series has 3 lessons, and the first, already held, offers its replay.
		waitFor(() -> ll.getCount() == 3);
		assertEquals("查看回放", text(ll.getAdapter().getView(0, null, ll), R.id.nfAllClass_second));

		// the points taken stand in the account's record
		Activity account = Robolectric.buildActivity(MyAccountActivity.class, new Intent().putExtra("studata", "31")).setup().get();
		ListView records = (ListView) account.findViewById(R.id.xiaofeijilu);
		waitFor(() -> records.getAdapter() != null && rows(records) > 0);
		// The account's record shows the 140 points taken as "-140".
		assertEquals("-140", text(row(records, 0), R.id.myacount_order_sprice));
	}

	@Test
	public void aFullClassHidesThePayment() throws Exception {
		XiLieAtOnceActivity a = signUp("2", "100", "31");
		// Class 2 is full: the label reads as closed, and the button and password field are
		// hidden.
		assertEquals("报名结束", text(a.getWindow().getDecorView(), R.id.zbxilieke_sy));
		assertEquals(View.GONE, visibility(a, R.id.xieliebm_btn));
		assertEquals(View.GONE, visibility(a, R.id.baomingmima));
	}

	@Test
	public void tooFewPointsHideThePayment() throws Exception {
		// User 32 has too few points for 80: the notice shows, and the button and password field
		// are hidden.
		XiLieAtOnceActivity a = signUp("1", "80", "32");
		assertEquals(View.VISIBLE, visibility(a, R.id.zbxilieke_yxzhifu));
		assertEquals(View.GONE, visibility(a, R.id.xieliebm_btn));
		assertEquals(View.GONE, visibility(a, R.id.baomingmima));
	}

	@Test
	public void anEmptyOrWrongPasswordIsRefused() throws Exception {
		Backend.givePoints("31", 200);
		XiLieAtOnceActivity a = signUp("4", "140", "31");
		// An empty password is refused on the screen, so the toast is read at once. The wrong one
		// needs the backend's answer, hence waitForToast.
		pay(a, "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		pay(a, "654321");
		waitForToast("密码错误");
		// Neither attempt leads to the courses screen.
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
