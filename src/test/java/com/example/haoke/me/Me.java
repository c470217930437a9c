package com.example.haoke.me;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.haoke.utils.StorageManager;
import com.example.haoke.entity.Student;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

/** What the Me tab's tests share: the logged-in student, waiting for replies, reading views. */
class Me {

	/** The student the login saves (StorageManager.saveStu), as the Me screens load it. */
	static Student logIn(String id, String nick) {
		Student stu = new Student();
		stu.setId(id);
		stu.setNick_name(nick);
		stu.setAvatar("http://www.lessons.example/img/avatar" + id + ".png");
		StorageManager.saveStu(stu, 101);
		return stu;
	}

	/** Runs the main looper until the condition holds (replies come from worker threads). */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Taps the view and returns the Intent of the screen it starts. */
	static Intent tap(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	/** Count of data rows (without the list's header and footer). */
	static int rows(ListView lv) {
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The view the list shows for data row i. */
	static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}
}
