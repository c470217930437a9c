package com.example.haoke.home;

import static org.robolectric.Shadows.shadowOf;
import android.widget.TabHost;
import com.example.haoke.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZzDebugTest {
	@Test
	public void t() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost a = (TabHost) main.findViewById(android.R.id.tabhost);
		TabHost b = main.getTabHost();
		System.out.println("DBG " + (a == b) + " " + a.getClass() + " tag=" + a.getCurrentTabTag() + " cur=" + a.getCurrentTab() + " widget=" + a.getTabWidget().getTabCount()
			+ " shadow=" + org.robolectric.shadow.api.Shadow.extract(a).getClass());
	}
}
