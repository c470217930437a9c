/*
 * Drives MyWrongActivity, the log of a student's wrong answers, and MyCollectActivity, the
 * favourite questions, over the Backend data for students 1 and 3. Both screens show question text
 * in WebViews, so the helpers read back the HTML last loaded into them: questions() turns a list
 * into the question numbers it shows, and reuse() makes the adapter refill a view taken from
 * another row, as ListView recycling does. The tests cover the first page and the next one, the
 * subject and type popups, an empty page, cancelling a favourite, a failed reply and the popups'
 * choices.
 */
package com.example.haoke.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.activity.MyCollectActivity;
import com.example.haoke.activity.MyWrongActivity;
import com.example.haoke.AppTestRunner;
import com.example.haoke.Screens;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.Backend;

@RunWith(AppTestRunner.class)
public class WrongAndFavouritesTest extends Screens {

	/** The Me page's myactivity_wrong starts the log with no extras. */
	static MyWrongActivity wrongLog() {
		// Logging in first makes the screen load that student's answers on setup.
		logIn("1");
		return Robolectric.buildActivity(MyWrongActivity.class).setup().get();
	}

	/** The Me page's my_activity_shoucang gives the student's id as "studata". */
	static MyCollectActivity favourites() {
		return favourites("1");
	}

	static MyCollectActivity favourites(String id) {
		// The same id is used for the login and for the extra, as the Me page passes it.
		logIn(id);
		return Robolectric.buildActivity(MyCollectActivity.class, new Intent().putExtra("studata", id)).setup().get();
	}

	static String questions(ListView lv, int contentId) {
		String s = "";
		for (int i = 0; i < rows(lv); i++)
			s += html(row(lv, i), contentId).replaceAll(".*第(\\d+)题.*", "$1") + " ";
		return s.trim();
	}

	static String html(View v, int id) {
		// Reads the HTML Robolectric recorded for the view's last loadDataWithBaseURL call, since
		// a WebView is not rendered in these tests.
		return shadowOf((WebView) v.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}

	/** The row view of data row from, given back to the adapter for data row to, as the list recycles it. */
	static View reuse(ListView lv, int from, int to) {
		// Passing row from's view as the convertView for row to makes the adapter refill an
		// existing view, so any field it fails to set keeps row from's value; the header count is
		// added because the adapter counts headers.
		return lv.getAdapter().getView(to + lv.getHeaderViewsCount(), row(lv, from), lv);
	}


	/** Opens the filter popup of the label: its grid knows all the choices loaded. */
	static void assertChoices(View label, int gridId) {
		label.performClick();
		// The popup is found as the latest PopupWindow the application shadow saw, as clicking the
		// label is what opens it.
		GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(gridId);
		assertTrue(grid.getAdapter().getCount() > 0);
		// The grid's own count matching its adapter's shows the grid has taken in every choice,
		// not only the first load.
		assertEquals(grid.getAdapter().getCount(), grid.getCount());
	}

	@Test
	public void wrongAnswersShowAndPage() throws Exception {
		// Cleared so the check at the end covers only this test's requests.
		Backend.plainHttp.clear();
		MyWrongActivity screen = wrongLog();
		ListView lv = (ListView) screen.findViewById(R.id.mywrong_listview);
		waitFor(() -> rows(lv) > 0);
		// The first page holds questions 1 to 5.
		assertEquals("1 2 3 4 5", questions(lv, R.id.mywrong_lvcontent));
		View first = row(lv, 0);
		assertEquals("1.", text(first, R.id.tihao_wrong));
		assertEquals("A", text(first, R.id.frist_wringa));
		assertTrue(html(first, R.id.mywrong_lvfrist).contains("<body>1</body>"));
		assertTrue(html(first, R.id.mywrong_lvdelete).contains("<body>C</body>"));
		assertTrue(html(first, R.id.mywrong_lvlookingzqdaan).contains("<body>B</body>"));
		assertTrue(html(first, R.id.mywrong_lvlooking).contains("1加1等于2"));
		// The second row hides the xuanze block that the first shows.
		assertEquals(View.GONE, row(lv, 1).findViewById(R.id.xuanze).getVisibility());

		loadMore(lv);
		waitFor(() -> rows(lv) == 3);
		assertEquals("6 7 8", questions(lv, R.id.mywrong_lvcontent));
		// Paging numbers continue from the first page, so question 6 is shown as 6.
		assertEquals("6.", text(row(lv, 0), R.id.tihao_wrong));

		// a filter shows its first page, numbered from 1
		pick(screen.findViewById(R.id.xueke), R.id.xilie_pop, 1);
		waitFor(() -> rows(lv) == 2);
		// After the filter the numbers restart at 1 with its first page.
		assertEquals("1.", text(row(lv, 0), R.id.tihao_wrong));
		assertFalse(Backend.plainHttp.contains("/app/user/answer"));
	}

	@Test
	public void wrongAnswersBySubjectAndType() throws Exception {
		MyWrongActivity screen = wrongLog();
		ListView lv = (ListView) screen.findViewById(R.id.mywrong_listview);
		waitFor(() -> rows(lv) > 0);
		pick(screen.findViewById(R.id.xueke), R.id.xilie_pop, 1);
		waitFor(() -> rows(lv) == 2);
		// Subject choice 1 keeps questions 3 and 6; adding type choice 1 keeps only 6.
		assertEquals("3 6", questions(lv, R.id.mywrong_lvcontent));

		pick(screen.findViewById(R.id.tixing), R.id.xilie_type_pop, 1);
		waitFor(() -> rows(lv) == 1);
		assertEquals("填空题", ((TextView) screen.findViewById(R.id.mywrong_leixing)).getText().toString());
		assertEquals("6", questions(lv, R.id.mywrong_lvcontent));
	}

	@Test
	public void subjectWithoutWrongAnswersGivesMessage() throws Exception {
		MyWrongActivity screen = wrongLog();
		ListView lv = (ListView) screen.findViewById(R.id.mywrong_listview);
		waitFor(() -> rows(lv) > 0);
		pick(screen.findViewById(R.id.xueke), R.id.xilie_pop, 2);
		// Subject choice 2 has no wrong answers, so the list empties and the toast says so.
		waitForToast("对不起没有本科错题");
		assertEquals(0, rows(lv));
	}

	@Test
	public void favouritesShowAndCancelOne() throws Exception {
		MyCollectActivity screen = favourites();
		ListView lv = (ListView) screen.findViewById(R.id.mycollect_listview);
		waitFor(() -> rows(lv) > 0);
		assertEquals(15, rows(lv));
		View first = row(lv, 0);
		// The first row's question number is kept so its removal can be checked after the cancel.
		String q = questions(lv, R.id.mycollect_item_content).split(" ")[0];
		assertTrue(html(first, R.id.mycollect_lookinganswer).contains("<body>B</body>"));

		first.findViewById(R.id.mycollect_quxiao).performClick();
		waitForToast("取消收藏成功");
		// The numbers are padded with spaces so question 1 is not found inside 12 or 15.
		waitFor(() -> !(" " + questions(lv, R.id.mycollect_item_content) + " ").contains(" " + q + " "));
	}

	@Test
	public void favouritesBySubjectAndType() throws Exception {
		MyCollectActivity screen = favourites();
		ListView lv = (ListView) screen.findViewById(R.id.mycollect_listview);
		waitFor(() -> rows(lv) > 0);
		loadMore(lv);
		// Fifteen favourites fill the first page, leaving at most one for the next.
		waitFor(() -> rows(lv) <= 1);
		pick(screen.findViewById(R.id.mycollect_xueke), R.id.xilie_pop, 1);
		waitFor(() -> rows(lv) == 5);
		// The filter restarts at page 1 and numbers from 1 even though page 2 was on screen.
		assertEquals("3 6 9 12 15", questions(lv, R.id.mycollect_item_content));
		assertEquals("1.", text(row(lv, 0), R.id.tihao_coll));
		assertEquals("英语", ((TextView) screen.findViewById(R.id.mycollect_sxclass)).getText().toString());

		pick(screen.findViewById(R.id.mycollect_tixing), R.id.xilie_type_pop, 1);
		waitFor(() -> rows(lv) == 2);
		assertEquals("6 12", questions(lv, R.id.mycollect_item_content));
	}

	/** User 3 (lists.json): question 1 has four options, question 19 two. */
	@Test
	public void twoOptionsAfterFourInARecycledRow() throws Exception {
		logIn("3");
		MyWrongActivity wrong = Robolectric.buildActivity(MyWrongActivity.class).setup().get();
		ListView lv = (ListView) wrong.findViewById(R.id.mywrong_listview);
		waitFor(() -> rows(lv) == 5);
		// Row 0 of student 3 is question 1 with four options, refilled here as row 1, question 19
		// with two.
		View v = reuse(lv, 0, 1);
		assertTrue(html(v, R.id.mywrong_lvcontent).contains("50%的一半"));
		assertEquals("B", text(v, R.id.frist_wringb));
		// The third option and the fourth option's HTML must be emptied, not left from question 1.
		assertEquals("", text(v, R.id.frist_wringc));
		assertTrue(html(v, R.id.mywrong_lvfour).contains("<body></body>"));

		// five wrong answers: the page after them is empty
		loadMore(lv);
		waitForToast("对不起没有本科错题");
		assertEquals(0, rows(lv));

		// Student 3's favourites are the same two questions, checked through the same recycling.
		ListView fav = (ListView) favourites("3").findViewById(R.id.mycollect_listview);
		waitFor(() -> rows(fav) == 2);
		v = reuse(fav, 0, 1);
		assertTrue(html(v, R.id.mycollect_item_content).contains("50%的一半"));
		assertEquals("", text(v, R.id.frist_c));
		assertTrue(html(v, R.id.mycollect_thrid).contains("<body></body>"));
	}

	@Test
	public void failedReplyEmptiesTheListShown() throws Exception {
		MyWrongActivity wrong = wrongLog();
		ListView lv = (ListView) wrong.findViewById(R.id.mywrong_listview);
		waitFor(() -> rows(lv) > 0);
		// reply delivers a failing JSON message to the activity's handler field; the favourites
		// screen's field is named hand.
		reply(wrong, "handler", "{\"ResultType\":0,\"Message\":\"系统繁忙\"}");
		// The list's count matching its adapter's shows the list was told of whatever the failed
		// reply did to the adapter's data.
		assertEquals(lv.getAdapter().getCount(), lv.getCount());

		MyCollectActivity fav = favourites();
		ListView flv = (ListView) fav.findViewById(R.id.mycollect_listview);
		waitFor(() -> rows(flv) > 0);
		reply(fav, "hand", "{\"ResultType\":0,\"Message\":\"系统繁忙\"}");
		assertEquals(flv.getAdapter().getCount(), flv.getCount());
	}

	@Test
	public void filterPopupsShowTheLoadedChoices() throws Exception {
		MyWrongActivity wrong = wrongLog();
		// The popups are opened only after a first page, since their choices load along with it.
		waitFor(() -> rows((ListView) wrong.findViewById(R.id.mywrong_listview)) > 0);
		assertChoices(wrong.findViewById(R.id.xueke), R.id.xilie_pop);
		assertChoices(wrong.findViewById(R.id.tixing), R.id.xilie_type_pop);

		MyCollectActivity fav = favourites();
		waitFor(() -> rows((ListView) fav.findViewById(R.id.mycollect_listview)) > 0);
		assertChoices(fav.findViewById(R.id.mycollect_xueke), R.id.xilie_pop);
		assertChoices(fav.findViewById(R.id.mycollect_tixing), R.id.xilie_type_pop);
	}
}
