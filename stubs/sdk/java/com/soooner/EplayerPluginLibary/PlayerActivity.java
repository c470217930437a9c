// Stand-in for the closed soooner EPlayer SDK's player screen: shows what it was asked to play.
package com.soooner.EplayerPluginLibary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class PlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		TextView tv = new TextView(this);
		tv.setText(i.getStringExtra("liveClassroomId") + "\n" + i.getStringExtra("mode") + "\n" + i.getStringExtra("validateStr"));
		setContentView(tv);
	}
}
