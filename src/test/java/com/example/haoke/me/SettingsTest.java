/*
 * Tests the message list and message detail, the settings screen's rows, logout and cache
 * cleaning, feedback, and the about screen's call dialog. messages() opens the list for an id and
 * waits for its first page. The other tests read rows, open a detail, delete it and feed the
 * detail's result back to the list. Feedback checks use what MeApi stored and the paths recorded
 * in Backend.plainHttp. Dialogs are read through ShadowDialog.getLatestDialog, and started
 * activities through the shadow's next started Intent.
 */
package com.example.haoke.me;

import static com.example.haoke.me.Me.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.callerex.haoke.utils.FileUtil;
import com.callerex.haoke.utils.StorageManager;
import com.example.haoke.R;
import com.example.haoke.activity.MainActivity;
import com.example.haoke.activity.MyAboutActivity;
import com.example.haoke.activity.MyInfoXQActivity;
import com.example.haoke.activity.MyInformationActvity;
import com.example.haoke.activity.MySettingActivity;
import com.example.haoke.activity.MySettingOpinionActivity;
import com.example.haoke.photo.FilePhotoUtils;
import com.example.haoke.AppTestRunner;
import com.example.haoke.Screens;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;
import stubs.backend.MeApi;

/** Messages, settings, feedback and about. */
@RunWith(AppTestRunner.class)
public class SettingsTest extends Screens {

	/** MyActivity's my_activity_xiaoxi: "studata" = the student's id */
	static ListView messages(String id) throws Exception {
		// The list screen takes the student's id as a String "studata" extra.
		MyInformationActvity screen = Robolectric.buildActivity(MyInformationActvity.class,
				new Intent().putExtra("studata", id)).setup().get();
		ListView lv = (ListView) screen.findViewById(R.id.myinfo_lv);
		// Waits until the first page has arrived; callers may then read rows at once.
		waitFor(() -> rows(lv) > 0);
		return lv;
	}

	@Test
	public void messagesComeFifteenAPage() throws Exception {
		ListView lv = messages("1");
		// A page holds 15 messages and the newest is number 16, so user 1 has 16 messages and the
		// second page holds only "课程提醒 1".
		assertEquals(15, rows(lv));
		assertEquals("课程提醒 16", text(row(lv, 0), R.id.myinfo_itemcontent));
		// The next page replaces the list rather than appending to it, so the count drops to 1
		// instead of rising to 16.
		loadMore(lv);
		waitFor(() -> rows(lv) == 1);
		assertEquals("课程提醒 1", text(row(lv, 0), R.id.myinfo_itemcontent));
		assertTrue(text(row(lv, 0), R.id.myinfo_itemtime).matches("2016-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void aMessageOpensAndDeletingItTakesItOffTheList() throws Exception {
		ListView lv = messages("2");
		int before = rows(lv);
		// The position includes the list's header views, so the first message sits at
		// getHeaderViewsCount().
		lv.performItemClick(row(lv, 0), lv.getHeaderViewsCount(), 0);
		Activity list = (Activity) lv.getContext();
		// Robolectric only records the started Intent, so the detail is built from that Intent by
		// hand.
		Intent i = shadowOf(list).getNextStartedActivity();
		MyInfoXQActivity detail = Robolectric.buildActivity(MyInfoXQActivity.class, i).setup().get();
		waitFor(() -> text(detail, R.id.infoxq_title).equals("资料更新"));
		assertEquals("英语课程新增了练习题。", text(detail, R.id.myinfoxq_content));

		detail.findViewById(R.id.righttvTitle).performClick();
		// the list refetches once the detail finishes: not before the delete is done
		assertFalse(detail.isFinishing());
		waitForToast("删除成功");
		assertTrue(detail.isFinishing());
		// Hands the detail's result back to the list, as the system would, which makes the list
		// refetch.
		shadowOf(list).receiveResult(i, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		waitFor(() -> rows(lv) == before - 1);
		// With the first message deleted, the next one moves up to row 0.
		assertEquals("欢迎加入", text(row(lv, 0), R.id.myinfo_itemcontent));
	}

	@Test
	public void settingsRowsOpenTheirScreensAndLogoutForgetsTheStudent() throws Exception {
		// Stores a student first, so that logout has one to forget.
		logInWithProfile("1", "小明");
		// MyActivity's my_activity_setting gives no extras
		MySettingActivity screen = Robolectric.buildActivity(MySettingActivity.class).setup().get();
		assertEquals(MySettingOpinionActivity.class.getName(), tap(screen, R.id.mysetting_opinion).getComponent().getClassName());
		assertEquals(MyAboutActivity.class.getName(), tap(screen, R.id.mysetting_aboutmy).getComponent().getClassName());
		View exit = screen.findViewById(R.id.setting_exit);
		assertEquals(View.VISIBLE, exit.getVisibility());
		exit.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("设置", text(dialog.getWindow().getDecorView(), R.id.tvTitle));
		dialog.findViewById(R.id.btnSubmit).performClick();
		// Logout clears the student stored under the same key that logInWithProfile saved to.
		assertNull(StorageManager.loadStu(101));
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cleanCacheShowsTheFolderSizeAndEmptiesIt() throws Exception {
		// Empties and recreates the folder, so the size shown counts only the file written below.
		new FileUtil().deleteFile(new File(FilePhotoUtils.SDPATH));
		new File(FilePhotoUtils.SDPATH).mkdirs();
		try (FileOutputStream out = new FileOutputStream(FilePhotoUtils.SDPATH + "photo.JPEG")) {
			// 2048 bytes shows as "2.00KB", i.e. 2048 / 1024 with two decimals.
			out.write(new byte[2048]);
		}
		MySettingActivity screen = Robolectric.buildActivity(MySettingActivity.class).setup().get();
		assertEquals("2.00KB", text(screen, R.id.setting_cleansize));
		// Cleaning starts MainActivity and resets the size label to "0.00B".
		assertEquals(MainActivity.class.getName(), tap(screen, R.id.setting_clean).getComponent().getClassName());
		assertEquals("0.00B", text(screen, R.id.setting_cleansize));
	}

	@Test
	public void feedbackIsSentAndKept() throws Exception {
		logInWithProfile("1", "小明");
		// MySettingActivity's mysetting_opinion gives no extras
		MySettingOpinionActivity screen = Robolectric.buildActivity(MySettingOpinionActivity.class).setup().get();
		type(screen, R.id.feedback_content_edit, "希望增加物理课");
		screen.findViewById(R.id.righttvTitle).performClick();
		// The contact field is still empty, so the screen refuses before sending and the toast is
		// read at once.
		assertEquals("内容不能为空...", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.feedback_contact_edit_phone, "13900000000");
		screen.findViewById(R.id.righttvTitle).performClick();
		waitForToast("感谢您的反馈");
		// The backend keeps the phone number and the content joined by one space.
		assertEquals("13900000000 希望增加物理课", MeApi.lastFeedback());
	}

	@Test
	public void feedbackGoesOverHttps() throws Exception {
		logInWithProfile("1", "小明");
		MySettingOpinionActivity screen = Robolectric.buildActivity(MySettingOpinionActivity.class).setup().get();
		type(screen, R.id.feedback_content_edit, "希望增加化学课");
		type(screen, R.id.feedback_contact_edit_phone, "13900000000");
		// Cleared just before the click, so only the request the submit makes is checked.
		Backend.plainHttp.clear();
		screen.findViewById(R.id.righttvTitle).performClick();
		waitForToast("感谢您的反馈");
		assertFalse(Backend.plainHttp.contains("/app/user/feedback"));
	}

	@Test
	public void aboutCallsTheNumberItShows() {
		MyAboutActivity screen = Robolectric.buildActivity(MyAboutActivity.class).setup().get();
		String number = text(screen, R.id.myabout_phone);
		screen.findViewById(R.id.myabout_phone).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog repeats the number shown on the screen.
		assertEquals(number, text(dialog.getWindow().getDecorView(), R.id.about_call_qxexam));
		dialog.findViewById(R.id.about_call_submit).performClick();
		// Confirming starts ACTION_CALL with a tel: URI built from that same number.
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + number, call.getDataString());
	}
}
