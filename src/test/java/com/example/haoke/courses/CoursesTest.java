/*
 * Exercises my courses, a series' lessons, a course's five steps, the player and consultation
 * against the test backend, for users 81 and 82. Helpers build the course rows and Intents the
 * list screens would hand on, tap list rows with header offsets applied, report which single step
 * panel is visible, and wait for the player Intent after a reply. Several tests clear
 * Backend.plainHttp first and then assert that given request paths are not among its entries.
 */
package com.example.haoke.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.haoke.R;
import com.example.haoke.activity.LookVedioActivity;
import com.example.haoke.activity.MyClassActivity;
import com.example.haoke.activity.MyClassNotXqActivity;
import com.example.haoke.activity.MyNotFAllClassActivity;
import com.example.haoke.activity.MyNotFClassXqActivity;
import com.example.haoke.entity.MyClassZRows;
import com.example.haoke.entity.MyLookVedioRoot;
import com.example.haoke.entity.MyNotFAllLessons;
import com.soooner.EplayerPluginLibary.PlayerActivity;
import com.example.haoke.AppTestRunner;
import com.example.haoke.Screens;
import stubs.backend.Backend;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My courses, a series' lessons, a course's steps, live class or replay, consultation. Users 81 and 82 come from courses.json. */
@RunWith(AppTestRunner.class)
public class CoursesTest extends Screens {

	/**
	 * Each test starts as user 81; tests for user 82 call logIn again, which saves over this
	 * student.
	 */
	@Before
	public void logIn() {
		logIn("81");
	}

	static Intent tapRow(Activity a, ListView lv, int i) {
		// Item positions count header views, so the data row index is shifted, and the row's own
		// view is passed as the clicked view.
		int position = i + lv.getHeaderViewsCount();
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, 0);
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Panels in step order, so index i is step i + 1.
	 */
	static int[] panels = { R.id.fristbu, R.id.secondbu, R.id.threebu, R.id.fourbu, R.id.fivebu };

	/**
	 * Returns the 1-based step of the visible panel, or 0 when none shows; a second visible panel
	 * fails the assert.
	 */
	static int shownPanel(Activity a) {
		int shown = 0;
		for (int i = 0; i < panels.length; i++)
			if (a.findViewById(panels[i]).getVisibility() == View.VISIBLE) {
				assertEquals("one panel at a time", 0, shown);
				shown = i + 1;
			}
		return shown;
	}

	static MyClassZRows course(String id, String status, int type) {
		MyClassZRows row = new MyClassZRows();
		row.setId(id);
		row.setClass_status(status);
		row.setCourse_type(type);
		row.setContent("course " + id);
		return row;
	}

	/** A booked course's detail as MyNotFinishFragment opens it. */
	static Activity detail(String id, String status) {
		// The id extra carries the status, as the list does, and course 1 marks a booked course
		// rather than a series.
		Intent i = new Intent().putExtra("id", status).putExtra("datarow", course(id, status, 1)).putExtra("course", "1");
		return Robolectric.buildActivity(MyNotFClassXqActivity.class, i).setup().get();
	}

	/** Player screens started after the reply to the step-3 button. */
	static Intent player(Activity a) throws InterruptedException {
		// Peeking first keeps the Intent queued while waiting; it is taken only once it exists.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void myCoursesCountBadgeAndOpenCourses() throws Exception {
		Backend.plainHttp.clear();
		MyClassActivity a = Robolectric.buildActivity(MyClassActivity.class, new Intent().putExtra("noxuan", 3)).setup().get();
		// The left tab's badge counts the five unfinished courses; the right tab counts one
		// finished.
		waitFor(() -> text(a.getWindow().getDecorView(), R.id.race_rbLeft).equals("未完成的课程(共5节)"));
		assertEquals("已完成的课程(共1节)", text(a.getWindow().getDecorView(), R.id.race_rbRight));
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlTitle).getVisibility());
		ListView lv = (ListView) a.findViewById(R.id.mynotfinish_lv);
		waitFor(() -> rows(lv) == 5);
		// The course list request must not appear among the paths recorded after the clear.
		assertFalse(Backend.plainHttp.contains("/app/user/course"));
		// Row 0 is a series, row 1 a booked course with its question, type label and step picture.
		View series = row(lv, 0), booked = row(lv, 1);
		assertEquals("系列课", text(series, R.id.notitem_classci_type));
		assertEquals(View.VISIBLE, series.findViewById(R.id.notitem_classci_btn).getVisibility());
		assertEquals("约课程", text(booked, R.id.notitem_classci_type));
		assertEquals("全等三角形的判定", text(booked, R.id.notitem_qusetion));
		// The drawable is compared by the resource it was created from, since the picture itself
		// cannot be compared.
		assertEquals(R.drawable.classstudy_5, shadowOf(((ImageView) booked.findViewById(R.id.notitem_img)).getDrawable()).getCreatedFromResId());

		Intent lessons = tapRow(a, lv, 0);
		assertEquals(MyNotFAllClassActivity.class.getName(), lessons.getComponent().getClassName());
		// A series opens its lessons with the whole row as classid and course type 2.
		assertEquals("c6", ((MyClassZRows) lessons.getSerializableExtra("classid")).getId());
		assertEquals("2", lessons.getStringExtra("coursetype"));
		Intent detail = tapRow(a, lv, 1);
		assertEquals(MyNotFClassXqActivity.class.getName(), detail.getComponent().getClassName());
		// A booked course opens its detail with the id extra set to its status, 4 for c4.
		assertEquals("4", detail.getStringExtra("id"));
		assertEquals("c4", ((MyClassZRows) detail.getSerializableExtra("datarow")).getId());
	}

	@Test
	public void finishedTabListsFinishedCourses() throws Exception {
		// xuan 2 opens the screen on the finished tab.
		Intent fromMe = new Intent().putExtra("xuan", 2).putExtra("noxuan", 3);
		MyClassActivity a = Robolectric.buildActivity(MyClassActivity.class, fromMe).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.myfinish_lv);
		waitFor(() -> rows(lv) == 1);
		assertEquals("分式方程应用题", text(row(lv, 0), R.id.notitem_qusetion));
		assertEquals("5", tapRow(a, lv, 0).getStringExtra("id"));

		// an empty reply empties the list, and the list view knows it
		reply(a.getSupportFragmentManager().findFragmentById(R.id.race_content), "hand", "");
		assertEquals(0, rows(lv));
		// Equal counts show the ListView was told of the change, not only the adapter.
		assertEquals(lv.getAdapter().getCount(), lv.getCount());
	}

	@Test
	public void unfinishedCoursesPageByFifteen() throws Exception {
		// User 82 has sixteen unfinished courses, one page of fifteen and a second of one.
		logIn("82");
		Backend.plainHttp.clear();
		ActivityController<MyClassActivity> c = Robolectric.buildActivity(MyClassActivity.class).setup();
		MyClassActivity a = c.get();
		assertEquals(View.GONE, a.findViewById(R.id.rlTitle).getVisibility());
		ListView lv = (ListView) a.findViewById(R.id.mynotfinish_lv);
		waitFor(() -> rows(lv) == 15);
		loadMore(lv);
		// Loading more replaces the rows with the next page rather than appending, so one row
		// remains.
		waitFor(() -> rows(lv) == 1);
		assertEquals("英语阅读 16", text(row(lv, 0), R.id.notitem_qusetion));
		loadMore(lv);
		// A third request past the last page gives this toast.
		assertEquals("对不起没有更多课程", ShadowToast.getTextOfLatestToast());
		assertFalse(Backend.plainHttp.contains("/app/user/course"));

		// back on the screen, the first page shows and "more" brings the second again
		c.pause().stop().restart().start().resume();
		waitFor(() -> rows(lv) == 15);
		loadMore(lv);
		waitFor(() -> rows(lv) == 1);
		assertEquals("英语阅读 16", text(row(lv, 0), R.id.notitem_qusetion));

		// an empty reply empties the list, and the list view knows it
		reply(a.getSupportFragmentManager().findFragmentById(R.id.race_content), "handler", "");
		assertEquals(0, rows(lv));
		assertEquals(lv.getAdapter().getCount(), lv.getCount());
	}

	@Test
	public void seriesLessonsEnableTheStepsTheirStatusReached() throws Exception {
		// Series c6 with status 2 and course type 2, as the course list hands it on.
		Intent i = new Intent().putExtra("classid", course("c6", "2", 2)).putExtra("coursetype", "2");
		MyNotFAllClassActivity a = Robolectric.buildActivity(MyNotFAllClassActivity.class, i).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.mynotfaclass_lv);
		waitFor(() -> lv.getCount() == 3);
		View held = lv.getAdapter().getView(1, null, lv);
		assertEquals("第2节 全等三角形", text(held, R.id.notfall_title));
		// Lesson 2's second step reads as a replay; its third step is not reached, so it takes no
		// clicks.
		assertEquals("查看回放", text(held, R.id.nfAllClass_second));
		assertFalse(held.findViewById(R.id.nfAllClass_thrid).hasOnClickListeners());
		// a row that showed lesson 1 (all steps reached), reused for lesson 3 (first step only)
		View reused = lv.getAdapter().getView(2, lv.getAdapter().getView(0, null, lv), lv);
		assertEquals("进入课堂", text(reused, R.id.nfAllClass_second));
		for (int id : new int[] { R.id.nfAllClass_second, R.id.nfAllClass_thrid, R.id.nfAllClass_four })
			assertFalse(reused.findViewById(id).hasOnClickListeners());
		assertNotEquals(R.drawable.notfallclassbg_3, shadowOf(reused.findViewById(R.id.nfAllClass_four).getBackground()).getCreatedFromResId());
		held.findViewById(R.id.nfAllClass_second).performClick();
		Intent step = shadowOf(a).getNextStartedActivity();
		assertEquals(MyNotFClassXqActivity.class.getName(), step.getComponent().getClassName());
		// The step opens the detail with status 3 and the lesson row as datarow1.
		assertEquals("3", step.getStringExtra("id"));
		assertEquals("l2", ((MyNotFAllLessons) step.getSerializableExtra("datarow1")).getId());
	}

	@Test
	public void courseDetailShowsItsStepAndOnlyReachedSteps() throws Exception {
		Activity a = detail("c2", "2");
		// Status 2 shows step 2, and the test page loads with the course and user ids and file
		// access off.
		assertEquals(2, shownPanel(a));
		WebView test = (WebView) a.findViewById(R.id.threeweburl);
		String url = shadowOf(test).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://www.edu-portal.example/App/user/test?id=c2&user_id=81"));
		assertFalse(test.getSettings().getAllowFileAccess());
		a.findViewById(R.id.relative_thrid).performClick();
		assertEquals(3, shownPanel(a));
		a.findViewById(R.id.relative_four).performClick();
		// Step 4 is beyond status 2, so tapping it leaves step 3 showing.
		assertEquals(3, shownPanel(a));
		a.findViewById(R.id.jiantou).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.cehua).getVisibility());
	}

	@Test
	public void reportAndWrongAnswersOfAFinishedCourse() throws Exception {
		Activity a = detail("c5", "5");
		// Status 5 opens on the report step, whose page carries the user and course ids.
		assertEquals(5, shownPanel(a));
		String url = shadowOf((WebView) a.findViewById(R.id.mynotfcgk_web)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://www.lessons-app.example/App/user/report?user_id=81") && url.endsWith("&id=c5"));
		Backend.plainHttp.clear();
		a.findViewById(R.id.five_rbRight).performClick();
		waitFor(() -> a.findViewById(R.id.mywrong_listview) != null);
		ListView before = (ListView) a.findViewById(R.id.mywrong_listview), after = (ListView) a.findViewById(R.id.mywrong_listviewed);
		// The before-class and after-class lists each hold one wrong question, and the answers
		// request is not among the recorded paths.
		waitFor(() -> before.getCount() == 1 && after.getCount() == 1);
		assertFalse(Backend.plainHttp.contains("/app/user/report_answer"));
		View q = before.getAdapter().getView(0, null, before);
		assertTrue(page(q, R.id.mynotwrong_lvcontent).contains("方程 2/x = 1"));
		assertTrue(page(q, R.id.mynotwrong_lvanswer).contains(">A<"));
		// This label swaps which of the two lists is visible.
		a.findViewById(R.id.kehou).performClick();
		assertEquals(View.VISIBLE, after.getVisibility());
		assertEquals(View.GONE, before.getVisibility());
	}

	static String page(View row, int id) {
		// The HTML last passed to loadDataWithBaseURL, which is how rows show question and
		// options.
		return shadowOf((WebView) row.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}

	/** Course c23 of user 82: before and after class, a wrong question with four options, then one with two. */
	@Test
	public void wrongAnswersWithTwoOptionsAfterFourInARecycledRow() throws Exception {
		logIn("82");
		Activity a = detail("c23", "5");
		a.findViewById(R.id.five_rbRight).performClick();
		waitFor(() -> a.findViewById(R.id.mywrong_listview) != null);
		for (int id : new int[] { R.id.mywrong_listview, R.id.mywrong_listviewed }) {
			ListView lv = (ListView) a.findViewById(id);
			waitFor(() -> lv.getCount() == 2);
			// Row 1 is drawn into row 0's recycled view; the checks require the two options of row
			// 1 to replace the four of row 0 and the unused option pages to be emptied.
			View v = lv.getAdapter().getView(1, lv.getAdapter().getView(0, null, lv), lv);
			assertTrue(page(v, R.id.mynotwrong_lvcontent).contains("%"));
			assertTrue(page(v, R.id.mynotwrong_lvsecond).contains("<body>错</body>"));
			assertTrue(page(v, R.id.mynotwrong_lvthrid).contains("<body></body>"));
			assertTrue(page(v, R.id.mynotwrong_lvfour).contains("<body></body>"));
		}
	}

	@Test
	public void stepThreeOpensReplayOfAHeldClassAndLiveOtherwise() throws Exception {
		Backend.plainHttp.clear();
		Activity held = detail("c3", "3");
		// Status 3 marks a held class, so the step-3 button offers the replay.
		assertEquals("查看回放", text(held.getWindow().getDecorView(), R.id.three_btn));
		held.findViewById(R.id.three_btn).performClick();
		Intent replay = player(held);
		assertEquals("room-c3", replay.getStringExtra("liveClassroomId"));
		assertEquals("playback", replay.getStringExtra("mode"));
		// The replay Intent names the course's room in playback mode with a non-empty validation
		// string from the reply.
		assertFalse(replay.getStringExtra("validateStr").isEmpty());

		MyNotFAllLessons lesson = new MyNotFAllLessons();
		lesson.setId("l3");
		lesson.setSeries_class_lesson_id("xl3");
		// A series lesson with status 2 and course 2; its room comes from the series lesson id,
		// xl3, not the lesson id.
		Intent i = new Intent().putExtra("id", "2").putExtra("datarow1", lesson).putExtra("course", "2");
		Activity coming = Robolectric.buildActivity(MyNotFClassXqActivity.class, i).setup().get();
		coming.findViewById(R.id.relative_thrid).performClick();
		coming.findViewById(R.id.three_btn).performClick();
		Intent live = player(coming);
		assertEquals("room-xl3", live.getStringExtra("liveClassroomId"));
		assertEquals("live", live.getStringExtra("mode"));
		// Neither live request path is among the recorded paths.
		assertFalse(Backend.plainHttp.contains("/app/user/live"));
		assertFalse(Backend.plainHttp.contains("/app/user/class_live"));
	}

	@Test
	public void lookVedioOpensThePlayerFromItsExtra() throws Exception {
		MyLookVedioRoot data = new MyLookVedioRoot();
		data.setLiveClassroomId("room-c4");
		// Live status 3 makes the screen start the player in playback mode with this room and
		// validation string, with no request.
		data.setLive_status(3);
		data.setP("v");
		LookVedioActivity a = Robolectric.buildActivity(LookVedioActivity.class, new Intent().putExtra("roesdata", data)).setup().get();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals("room-c4", i.getStringExtra("liveClassroomId"));
		assertEquals("playback", i.getStringExtra("mode"));
		assertEquals("v", i.getStringExtra("validateStr"));
	}

	@Test
	public void consultationAsksBeforeLeaving() throws Exception {
		MyClassNotXqActivity a = Robolectric.buildActivity(MyClassNotXqActivity.class).setup().get();
		WebView chat = (WebView) a.findViewById(R.id.webview);
		String url = shadowOf(chat).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://chat.looyu.com/chat/chat/p.do"));
		assertFalse(chat.getSettings().getAllowFileAccess());
		// The back key asks before leaving; the negative button closes the dialog and keeps the
		// screen.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你将会离开这次咨询?", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(d.isShowing());
		assertFalse(a.isFinishing());
		a.findViewById(R.id.btnBack).performClick();
		// The back arrow asks too, and the positive button finishes the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}
}
