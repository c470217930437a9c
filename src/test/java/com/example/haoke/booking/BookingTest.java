/*
 * Exercises the booking flow against the test backend: MyOrdeerClassActivity collects grade and
 * subject, day and time, content, a remark and photos, and its next button starts MyOrderQRActivty
 * with data, url and user_id extras, where points and the password are checked before
 * MyOrderQrTwoActivity and my courses. Photos live in the static Bimp.tempSelectBitmap and
 * Bimp.max, which outlive each activity, so every test starts by clearing them. The helpers drive
 * the screen's lifecycle through its ActivityController in the order a phone does when the camera
 * or album returns, find views in the latest dialog that holds them, and wait for backend replies
 * by idling the main looper.
 */
package com.example.haoke.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.haoke.R;
import com.example.haoke.activity.AlbumActivity;
import com.example.haoke.activity.GalleryActivity;
import com.example.haoke.activity.MyClassActivity;
import com.example.haoke.activity.MyClassNotXqActivity;
import com.example.haoke.activity.MyOrdeerClassActivity;
import com.example.haoke.activity.MyOrderActivity;
import com.example.haoke.activity.MyOrderQRActivty;
import com.example.haoke.activity.MyOrderQrTwoActivity;
import com.example.haoke.photo.Bimp;
import com.example.haoke.photo.ImageItem;
import com.example.haoke.AppTestRunner;
import com.example.haoke.Screens;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.backend.Backend;

/**
 * The backend is loaded once for the JVM, so a test that edits its tables or routes puts them back
 * in a finally block to leave the next test the same data.
 */
@RunWith(AppTestRunner.class)
public class BookingTest extends Screens {
	/** user 3 of stubs/data/booking.json, login password 123456; a booking of one hour costs 100 points */
	static final String USER = "3";
	/** what MyOrdeerClassActivity hands on for a session on 2030-01-02 */
	static final String DATA = "一次函数 函数图像,初二  数学,2030-01-02 09:00-10:00,k11,带上课本";

	@Before
	public void login() throws Exception {
		// Saving this student makes every screen below treat user 3 as logged in.
		logIn(USER);
		// Without these two resets, photos and the counter left by an earlier test would show in
		// this test's grid and upset maxReaches.
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
	}

	/** as on the phone (the start command's graphics): a camera photo, then two from the album; all three show and are uploaded */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void booksWithContentRemarkAndPhotos() throws Exception {
		// Two pictures in DCIM give the album positions 0 and 1, which album(c, 0, 1) picks
		// further down.
		devicePicture("a.jpg");
		devicePicture("b.jpg");
		ActivityController<MyOrdeerClassActivity> c = Robolectric.buildActivity(MyOrdeerClassActivity.class).setup();
		MyOrdeerClassActivity a = c.get();
		a.findViewById(R.id.myorderclass_subject).performClick();
		// The grade list's second row, then the first subject of that grade; the label asserted
		// below joins grade and subject with two spaces.
		pick(R.id.fudao_subject, 1);
		pick(R.id.fudao_class, 0);
		assertEquals("初二  数学", text(a, R.id.myorderclass_sname));

		a.findViewById(R.id.myorderclass_coachtime).performClick();
		pick(R.id.daytime, 1);
		// Day index 1 is the second day offered; the date depends on when the test runs, so only
		// the time slot at the end is checked.
		pick(R.id.datetime, 0);
		assertTrue(text(a, R.id.myorderclass_time).endsWith(" 09:00-10:00"));

		a.findViewById(R.id.myorderclass_content).performClick();
		// The content screen is started for a result; Robolectric does not run it, so the test
		// builds MyOrderActivity from that very Intent.
		IntentForResult content = shadowOf(a).getNextStartedActivityForResult();
		MyOrderActivity order = Robolectric.buildActivity(MyOrderActivity.class, content.intent).setup().get();
		pick(R.id.class_subjectlist, 0);
		AbsListView second = (AbsListView) order.findViewById(R.id.order_gridview);
		// The second grid is filled by the backend's reply to the first tap; waitFor idles the
		// main looper until both rows have arrived.
		waitFor(() -> second.getCount() == 2);
		second.performItemClick(null, 1, 0);
		assertEquals(1, shadowOf(order).getResultCode());
		// Handing the result code and Intent back through receiveResult plays the part of the
		// framework delivering them when the content screen finishes.
		shadowOf(a).receiveResult(content.intent, 1, shadowOf(order).getResultIntent());
		assertEquals("一次函数 待定系数法", text(a, R.id.mysubjectclass_content));

		((EditText) a.findViewById(R.id.bzinfo)).setText("带上课本");
		AbsListView grid = (AbsListView) a.findViewById(R.id.noScrollgridview);
		camera(c);
		// One camera photo is in the list once Bimp.max reaches 1, the count the grid's loading
		// thread keeps.
		waitFor(() -> grid.getAdapter() != null && Bimp.max == 1);
		Activity album = album(c, 0, 1);
		// The camera photo already counts, so two album picks make 3 of the 9 allowed.
		assertEquals("完成(3/9)", text(album, R.id.ok_button));
		waitFor(() -> Bimp.max == 3);
		for (int i = 0; i < 3; i++)
			assertTrue(((ImageView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_grida_image)).getDrawable() != null);

		// Earlier camera and album Intents are still queued; clearing them makes the poll below
		// return only what the next button starts.
		shadowOf(a).clearNextStartedActivities();
		a.findViewById(R.id.righttvTitle).performClick();
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the Intent it returns, so the lambda keeps it in a
		// one-slot array for the asserts that follow.
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(MyOrderQRActivty.class.getName(), next[0].getComponent().getClassName());
		// The data extra joins content, grade and subject, date and time, the content code of the
		// row picked and the remark with commas.
		assertTrue(next[0].getStringExtra("data").matches("一次函数 待定系数法,初二  数学,\\S+ 09:00-10:00,k12,带上课本"));
		// One uploaded path per photo, three in all, in a bracketed list.
		assertTrue(next[0].getStringExtra("url").matches("\\[/public/upload/remark/\\d+\\.jpg(, /public/upload/remark/\\d+\\.jpg){2}\\]"));
		assertEquals(USER, next[0].getStringExtra("user_id"));
	}

	/** a picture chosen and gone from the device before 下一步: the screen says so and keeps the booking */
	@Test
	public void aPhotoThatCannotBeUploadedKeepsTheBooking() throws Exception {
		MyOrdeerClassActivity a = Robolectric.buildActivity(MyOrdeerClassActivity.class).setup().get();
		a.findViewById(R.id.myorderclass_subject).performClick();
		pick(R.id.fudao_subject, 1);
		pick(R.id.fudao_class, 0);
		a.findViewById(R.id.myorderclass_coachtime).performClick();
		pick(R.id.daytime, 1);
		pick(R.id.datetime, 0);
		a.findViewById(R.id.myorderclass_content).performClick();
		// The content is handed back directly with a subname extra, skipping MyOrderActivity; its
		// last word is the content code.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 1,
				new Intent().putExtra("subname", "一次函数 待定系数法 k12"));
		ImageItem gone = new ImageItem();
		// Only a path is set; no file is written, so the upload on next has nothing to send.
		gone.setImagePath(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "gone.jpg").getPath());
		Bimp.tempSelectBitmap.add(gone);

		shadowOf(a).clearNextStartedActivities();
		a.findViewById(R.id.righttvTitle).performClick();
		// The failed upload ends in this toast, and the asserts after it check that no confirm
		// screen was started and the booking screen stays open.
		waitForToast("网络错误或未连接网络");
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
	}

	/** a grade's subjects shown, then the next grade tapped is refused: its list empties */
	@Test
	@SuppressWarnings("unchecked")
	public void subjectsOfARefusedGradeAreEmptied() {
		MyOrdeerClassActivity a = Robolectric.buildActivity(MyOrdeerClassActivity.class).setup().get();
		a.findViewById(R.id.myorderclass_subject).performClick();
		pick(R.id.fudao_subject, 1);
		AbsListView subjects = (AbsListView) dialogView(R.id.fudao_class);
		// Rows must be in before the grades table is changed, so the later empty list comes from
		// the refused grade and not from a reply still pending.
		waitFor(() -> subjects.getCount() > 0);
		// the first grade (初一) is gone from the school meanwhile: its subjects are refused
		List<Object> grades = (List<Object>) (List<?>) Backend.table("grades");
		// Removing the first grade from the backend's table makes its subjects request fail; the
		// finally block puts the row back at the same index.
		Object first = grades.remove(0);
		try {
			((AbsListView) dialogView(R.id.fudao_subject)).performItemClick(null, 0, 0);
			waitFor(() -> subjects.getCount() == 0);
		} finally {
			grades.add(0, first);
		}
	}

	/** the second day's times chosen; the dialog opens again, its reply slow, and the first time has been taken */
	@Test
	@SuppressWarnings("unchecked")
	public void secondDayTimesFollowTheReplyWhenTheDialogOpensAgain() throws Exception {
		MyOrdeerClassActivity a = Robolectric.buildActivity(MyOrdeerClassActivity.class).setup().get();
		a.findViewById(R.id.myorderclass_coachtime).performClick();
		pick(R.id.daytime, 1);
		pick(R.id.datetime, 0);
		AbsListView times = (AbsListView) dialogView(R.id.datetime);
		// The original handler is read from Backend's private static routes map by reflection so
		// it can be wrapped now and reinstated afterwards.
		Backend.Api slots = ReflectionHelpers.<Map<String, Backend.Api>> getStaticField(Backend.class, "routes")
				.get("/app/index/appointment");
		List<Object> table = (List<Object>) (List<?>) Backend.table("slots");
		// With the first slot gone, the reply lists one time fewer, and its first row becomes the
		// next time.
		Object taken = table.remove(0);
		Backend.on("/app/index/appointment", r -> {
			// The wrapper delays each reply by 500 ms, then answers as the original route would,
			// so the dialog opens before the new times arrive.
			Thread.sleep(500);
			return slots.handle(r);
		});
		try {
			a.findViewById(R.id.myorderclass_coachtime).performClick();
			// Runs the click's main-thread work before waiting on the slow reply.
			shadowOf(Looper.getMainLooper()).idle();
			// Four rows starting at 10:30 can only come from the new reply, not from the list the
			// dialog showed the first time.
			waitFor(() -> times.getCount() == 4 && times.getChildCount() > 0
					&& "10:30".equals(text(times.getChildAt(0), R.id.fudaoitem_subject)));
		} finally {
			Backend.on("/app/index/appointment", slots);
			table.add(0, taken);
		}
	}

	@Test
	public void nextNeedsSubjectTimeAndContent() {
		MyOrdeerClassActivity a = Robolectric.buildActivity(MyOrdeerClassActivity.class).setup().get();
		a.findViewById(R.id.myorderclass_content).performClick();
		// Content cannot be chosen before a subject, and the next button below refuses while
		// subject, time or content is missing.
		assertEquals("请先选择科目", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.righttvTitle).performClick();
		assertEquals("请先选择科目,时间和辅导内容不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void photosFromAlbumShowAndCanBeDeleted() throws Exception {
		File picture = devicePicture("a.jpg");
		ActivityController<MyOrdeerClassActivity> c = Robolectric.buildActivity(MyOrdeerClassActivity.class).setup();
		MyOrdeerClassActivity a = c.get();
		// Album pick and confirm finish the album screen, and the booking screen comes back to the
		// front in album().
		assertTrue(album(c, 0).isFinishing());
		AbsListView grid = (AbsListView) a.findViewById(R.id.noScrollgridview);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(picture.getPath(), Bimp.tempSelectBitmap.get(0).getImagePath());

		// Tapping a photo opens its preview with its index in the ID extra; deleting it there
		// finishes the preview and empties the list.
		grid.performItemClick(null, 0, 0);
		Intent show = shadowOf(a).getNextStartedActivity();
		assertEquals(0, show.getIntExtra("ID", -1));
		Activity gallery = Robolectric.buildActivity(GalleryActivity.class, show).setup().get();
		gallery.findViewById(R.id.gallery_del).performClick();
		assertTrue(gallery.isFinishing());
		assertEquals(0, Bimp.tempSelectBitmap.size());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void albumPicksNoMoreThanNine() throws Exception {
		devicePicture("a.jpg");
		// Nine ImageItems without paths fill the list to its limit, so the tap below on the
		// album's first picture is refused.
		for (int i = 0; i < 9; i++)
			Bimp.tempSelectBitmap.add(new ImageItem());
		Activity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
		((AbsListView) album.findViewById(R.id.myGrid)).performItemClick(null, 0, 0);
		assertEquals("最多只能选择9张图片", ShadowToast.getTextOfLatestToast());
		album.findViewById(R.id.ok_button).performClick();
		assertEquals(9, Bimp.tempSelectBitmap.size());
	}

	/** Bimp.max: leaving a booking with two photos, then choosing one in the next must not hang the grid. */
	@Test
	public void nextBookingWithFewerPhotosShowsThem() throws Exception {
		ActivityController<MyOrdeerClassActivity> c = Robolectric.buildActivity(MyOrdeerClassActivity.class).setup();
		photos(c, 2);
		// Leaving through the back key keeps Bimp.max at 2 from this booking; the next booking
		// then adds one photo, and photos() fails if the count never settles on 1.
		c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		c = Robolectric.buildActivity(MyOrdeerClassActivity.class).setup();
		photos(c, 1);
	}

	@Test
	public void backArrowDropsThePhotos() {
		ActivityController<MyOrdeerClassActivity> c = Robolectric.buildActivity(MyOrdeerClassActivity.class).setup();
		photos(c, 2);
		// The title bar's back arrow, unlike the back key above, must drop the photos: the next
		// screen starts with an empty list and a grid without an adapter.
		c.get().findViewById(R.id.btnBack).performClick();
		assertTrue(c.get().isFinishing());
		MyOrdeerClassActivity next = Robolectric.buildActivity(MyOrdeerClassActivity.class).setup().get();
		assertEquals(0, Bimp.tempSelectBitmap.size());
		assertEquals(null, ((AbsListView) next.findViewById(R.id.noScrollgridview)).getAdapter());
	}

	@Test
	public void tooFewPointsHideTheBooking() {
		MyOrderQRActivty a = Robolectric.buildActivity(MyOrderQRActivty.class, confirm()).setup().get();
		waitFor(() -> text(a, R.id.zongjifen).length() > 0);
		// The total is the one-hour cost of 100 points; user 3 holds too few, so the pay button
		// hides, the hint shows and the toast asks for a top-up.
		assertEquals("100积分", text(a, R.id.zongjifen));
		assertEquals(View.GONE, a.findViewById(R.id.myorderqr_btn).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.jifentishi).getVisibility());
		assertEquals("积分不足,请去充值", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paysWithPasswordAndOpensMyCourses() {
		// After these points one booking can be paid, and 50 remain, too few for a second booking
		// at 100.
		Backend.givePoints(USER, 150);
		MyOrderQRActivty a = Robolectric.buildActivity(MyOrderQRActivty.class, confirm()).setup().get();
		waitFor(() -> a.findViewById(R.id.myorder_jifen).getVisibility() == View.VISIBLE);
		EditText pwd = (EditText) a.findViewById(R.id.yuyuemima);
		a.findViewById(R.id.myorderqr_btn).performClick();
		// An empty password is refused on the screen itself; a wrong one only after the backend's
		// reply, hence the wait.
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		pwd.setText("654321");
		a.findViewById(R.id.myorderqr_btn).performClick();
		waitForToast("密码错误");

		pwd.setText("123456");
		a.findViewById(R.id.myorderqr_btn).performClick();
		Intent[] done = new Intent[1];
		waitFor(() -> (done[0] = shadowOf(a).getNextStartedActivity()) != null);
		Activity two = Robolectric.buildActivity(MyOrderQrTwoActivity.class, done[0]).setup().get();
		// The done screen splits DATA back into its time, grade and subject, and content fields,
		// and shows the cost.
		assertEquals("2030-01-02 09:00-10:00", text(two, R.id.sclass));
		assertEquals("初二  数学", text(two, R.id.stuclass));
		assertEquals("一次函数 函数图像", text(two, R.id.fudaocon));
		assertEquals("100", text(two, R.id.zongjifen_1));
		two.findViewById(R.id.myorderqrtwo_btn).performClick();
		Intent mine = shadowOf(two).getNextStartedActivity();
		assertEquals(MyClassActivity.class.getName(), mine.getComponent().getClassName());
		// The noxuan value 3 is passed on to my courses, which must then count the one booking
		// just paid.
		assertEquals(3, mine.getIntExtra("noxuan", 0));
		Activity courses = Robolectric.buildActivity(MyClassActivity.class, mine).setup().get();
		waitFor(() -> text(courses, R.id.race_rbLeft).equals("未完成的课程(共1节)"));

		// 50 points left: the next booking is refused
		MyOrderQRActivty again = Robolectric.buildActivity(MyOrderQRActivty.class, confirm()).setup().get();
		waitFor(() -> again.findViewById(R.id.myorderqr_btn).getVisibility() == View.GONE);
	}

	@Test
	public void consultationOpensSelfSelect() {
		// The subject and user extras this screen reads; its dialog's first button opens the
		// consultation screen.
		Intent i = new Intent().putExtra("subject", "初二  数学").putExtra("subjectid", "2,1").putExtra("userid", USER);
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class, i).setup().get();
		click(R.id.diss_dialog_1);
		assertEquals(MyClassNotXqActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** a picture in the device's camera folder */
	static File devicePicture(String name) throws Exception {
		// The public camera folder may not exist in the sandbox, so it is created before writing.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dir.mkdirs();
		File f = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// An 8 x 8 ARGB bitmap compressed as JPEG at quality 90 gives a small real picture the
			// album can list and decode.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	static Intent confirm() {
		// An empty url list means a booking without photos.
		return new Intent().putExtra("data", DATA).putExtra("user_id", USER).putExtra("url", "[]");
	}

	/** a photo from the camera, in the phone's order: the screen restarts, then gets the camera's result */
	static void camera(ActivityController<MyOrdeerClassActivity> c) {
		MyOrdeerClassActivity a = c.get();
		a.findViewById(R.id.myorderclass_pic).performClick();
		click(R.id.seclor_camera);
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The phone stops the booking screen while the camera runs, then restarts it and delivers
		// the result before resume; the calls here keep that order.
		c.pause().stop().restart().start();
		// the grid's loading thread counts Bimp.max up to the photos (the main looper is not run while it may spin)
		maxReaches(Bimp.tempSelectBitmap.size());
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data",
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		c.resume();
	}

	/** the pictures at these positions chosen in the album (完成), then the screen comes back to the front */
	static Activity album(ActivityController<MyOrdeerClassActivity> c, int... positions) {
		c.get().findViewById(R.id.myorderclass_pic).performClick();
		click(R.id.seclor_native);
		// The album is built from the Intent the picker button started, then its picks are made by
		// position.
		Activity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
		for (int p : positions)
			((AbsListView) album.findViewById(R.id.myGrid)).performItemClick(null, p, 0);
		album.findViewById(R.id.ok_button).performClick();
		// After the album's done button the booking screen comes back through the same lifecycle a
		// phone runs.
		c.pause().stop().restart().start().resume();
		return album;
	}

	/** n camera photos; the grid shows them */
	static void photos(ActivityController<MyOrdeerClassActivity> c, int n) {
		for (int i = 0; i < n; i++)
			camera(c);
		// After n camera photos the counter must settle on exactly n before the grid is checked.
		maxReaches(n);
		AbsListView grid = (AbsListView) c.get().findViewById(R.id.noScrollgridview);
		waitFor(() -> grid.getAdapter() != null);
	}

	static void maxReaches(int n) {
		// Polls every 20 ms while Bimp.max differs from n and fails once 5 seconds have passed,
		// reporting the last value seen.
		for (long end = System.currentTimeMillis() + 5000; Bimp.max != n; sleep())
			assertTrue("Bimp.max " + Bimp.max + " passed " + n, System.currentTimeMillis() < end);
	}

	/** a view of the latest dialog shown that has it */
	static View dialogView(int id) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Searches newest first, so when two shown dialogs hold the same id, the latest wins.
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).findViewById(id) != null)
				return shown.get(i).findViewById(id);
		throw new AssertionError("no dialog view " + id);
	}

	static void click(int id) {
		dialogView(id).performClick();
	}

	/** waits for the list's rows from the backend, then taps one */
	static void pick(int id, int position) {
		AbsListView list = (AbsListView) dialogView(id);
		// Waits until a row exists at this position, so the tap never lands past the rows the
		// backend has sent.
		waitFor(() -> list.getCount() > position);
		list.performItemClick(null, position, 0);
	}

	static void sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
