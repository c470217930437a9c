/*
 * Checks that AutoFixTextView wraps text within the width left after its paddingLeft. Ten equal
 * glyphs at text size 45, in a view about ten glyphs wide minus just over two glyphs of padding,
 * must produce a minimum height of 2 * 45 + 5, matching two lines.
 */
package com.callerex.haoke.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.example.haoke.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppTestRunner.class)
public class AutoFixTextViewTest {

	@Test
	public void wrapsWithinTheWidthLeftBesideThePadding() throws Exception {
		Paint paint = new Paint();
		paint.setTextSize(45);
		float glyph = paint.measureText("一");
		AutoFixTextView view = new AutoFixTextView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
		// the attribute paddingLeft of its own namespace, which Robolectric's attribute sets can't carry
		ReflectionHelpers.setField(view, "paddingLeft", 2 * glyph + 1);
		view.setText("一一一一一一一一一一");
		// The width is at most 10 glyphs plus 1 and the padding 2 glyphs plus 1, which leaves at
		// most 8 glyphs, so the ten-character text needs two lines.
		view.layout(0, 0, (int) (10 * glyph) + 1, 200);
		// The view is drawn once into a bitmap of its own width before the assertion; the test
		// expects getMinHeight to be updated by then.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), 200, Bitmap.Config.ARGB_8888)));
		assertEquals(2 * 45 + 5, view.getMinHeight());
	}
}
