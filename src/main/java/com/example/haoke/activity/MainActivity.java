/*
 * Hosts the main screen as a TabHost of four activity tabs (home, series, classes, personal),
 * switched by a RadioGroup rather than by tab indicators. The stored Student is read once in
 * onCreate and gates every tab except home: without it, tapping another tab opens LoginActivity
 * with extra "insign" = 1 and finishes this activity. dispatchKeyEvent turns Back into a two-press
 * exit that clears PublicWay.activityList before finishing.
 */
package com.example.haoke.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.example.haoke.R;
import com.example.haoke.entity.Student;
import com.example.haoke.photo.PublicWay;
import com.callerex.haoke.utils.Consts;
import com.callerex.haoke.utils.StorageManager;
import com.callerex.haoke.utils.Tools;

public class MainActivity extends TabActivity {

	private TabHost tabHost;
	private RadioGroup group;
	public static final String TAB_HOME = "tabHome";
	public static final String TAB_XILIE = "tabxilie";
	public static final String TAB_MYCLASS = "tab_myclass";
	public static final String TAB_XILIE1 = "tabxilie1";
	public static final String TAB_MY = "tab_my";
	/**
	 * Loaded only in onCreate, so the checks in the radio listener see the login state from when
	 * this activity was created.
	 */
	Student stu;
	/**
	 * Time of the last counted Back press; starting at 0 makes the first press always fall outside
	 * the 2000 ms window.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);

		tabHost = getTabHost();

		group = (RadioGroup) findViewById(R.id.main_radio);
		// Checked before the listener is attached, so this initial selection does not trigger a
		// tab switch.
		group.check(R.id.radio_button0);

		tabHost.addTab(tabHost
				.newTabSpec(TAB_HOME)
				.setIndicator(TAB_HOME)
				.setContent(new Intent(MainActivity.this, HomePageActivity.class)));

		tabHost.addTab(tabHost
				.newTabSpec(TAB_XILIE)
				.setIndicator(TAB_XILIE)
				.setContent(
						new Intent(MainActivity.this, XilieClassActivity.class)));
		tabHost.setCurrentTabByTag(TAB_HOME);
		tabHost.addTab(tabHost
				.newTabSpec(TAB_MYCLASS)
				.setIndicator(TAB_MYCLASS)
				.setContent(
						new Intent(MainActivity.this, MyClassActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec(TAB_MY)
				.setIndicator(TAB_MY)
				.setContent(new Intent(MainActivity.this, MyActivity.class)));

		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_button0:
					tabHost.setCurrentTabByTag(TAB_HOME);
					break;
				case R.id.radio_button1:
					if (stu != null) {
						tabHost.setCurrentTabByTag(TAB_XILIE);
					} else {
						Intent intent = new Intent(MainActivity.this,
								LoginActivity.class);
						intent.putExtra("insign", 1);
						startActivity(intent);
						MainActivity.this.finish();
					}
					break;
				case R.id.radio_button2:
					if (stu != null) {
						// When Tools.isNull reports the id as empty, the tab is left unchanged
						// even though the radio button is now checked.
						if (!(Tools.isNull(stu.getId()))) {
							tabHost.setCurrentTabByTag(TAB_MYCLASS);
						}
					} else {
						Intent intent = new Intent(MainActivity.this,
								LoginActivity.class);
						intent.putExtra("insign", 1);
						startActivity(intent);
						MainActivity.this.finish();
					}
					break;
				case R.id.radio_button3:
					if (stu != null) {
						if (!(Tools.isNull(stu.getId()))) {
							tabHost.setCurrentTabByTag(TAB_MY);
						}
					} else {
						Intent intent = new Intent(MainActivity.this,
								LoginActivity.class);
						intent.putExtra("insign", 1);
						startActivity(intent);
						MainActivity.this.finish();
					}
					break;
				default:
					break;
				}

			}
		});
	}

	// Back must be pressed twice within two seconds to leave
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Example: first press at 10000 ms gives 10000 - 0 > 2000, so the toast shows and
			// exitTime becomes 10000; a press at 11500 gives 1500, which is not over 2000, so the
			// app exits.
			if (System.currentTimeMillis() - exitTime > 2000) {
				Tools.showInfo(getApplicationContext(), "再按一次退出");
				exitTime = System.currentTimeMillis();
			} else {
				PublicWay.activityList.clear();
				finish();
			}
			// The Back down event is consumed here in both branches, so the default Back handling
			// never runs for it.
			flag = true;
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

}
