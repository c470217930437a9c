package com.example.haoke;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.haoke.utils.StorageManager;
import com.example.haoke.entity.Student;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** What the tests against the backend stand-in share (they extend it): the backend, a logged-in student, waiting for
 * replies, reading and tapping views and lists. */
public class Screens {

	@BeforeClass
	public static void startBackend() {
		stubs.backend.Backend.start();
	}

	/** Saves a student with this id as the login does (StorageManager.saveStu): the screens take them as logged in. */
	public static void logIn(String id) {
		Student stu = new Student();
		stu.setId(id);
		StorageManager.saveStu(stu, 101);
	}

	/** Runs the main looper until the condition holds (replies come from worker threads), 10 s at most. */
	public static void waitFor(BooleanSupplier done) {
		try {
			for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
				shadowOf(Looper.getMainLooper()).idle();
				if (done.getAsBoolean())
					return;
			}
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	public static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Taps the view and returns the Intent of the screen it starts. */
	public static Intent tap(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	/** Count of data rows (without the list's header and footer). */
	public static int rows(ListView lv) {
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The view the list shows for data row i. */
	public static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	/** The user taps "more" at the list's foot; the screens load after a second. */
	public static void loadMore(ListView lv) {
		lv.findViewById(R.id.xlistview_footer_content).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Taps a filter label, then the cell at position in the popup's grid. */
	public static void pick(View label, int gridId, int position) {
		label.performClick();
		((AdapterView<?>) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(gridId)).performItemClick(null, position, 0);
	}

	/** Hands a screen's reply handler (its field) a reply body, as HttpConnectionUtils does with what the server sent. */
	public static void reply(Object screen, String handler, String body) {
		ReflectionHelpers.<Handler> getField(screen, handler).obtainMessage(2, body).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
