package com.example.haoke.lists;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.haoke.utils.StorageManager;
import com.example.haoke.R;
import com.example.haoke.entity.Student;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** What the tests of the teacher, wrong-answer and favourite lists share: log in, wait for replies, read rows. */
class Lists {

	static void logIn(String id) {
		Student stu = new Student();
		stu.setId(id);
		StorageManager.saveStu(stu, 101);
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

	/** Count of data rows (without the list's header and footer). */
	static int rows(ListView lv) {
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The view the list shows for data row i. */
	static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String html(View v, int id) {
		return shadowOf((WebView) v.findViewById(id)).getLastLoadData().data;
	}

	/** The user taps "more" at the list's foot; the screens load after a second. */
	static void loadMore(ListView lv) {
		lv.findViewById(R.id.xlistview_footer_content).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Taps a filter label, then the cell at position in the popup's grid. */
	static void pick(View label, int gridId, int position) {
		label.performClick();
		GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(gridId);
		grid.performItemClick(null, position, 0);
	}
}
