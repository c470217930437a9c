/*
 * Shows a full-screen splash image for duration milliseconds, then opens GuideUI and finishes
 * itself, so back does not return to the splash.
 */
package com.example.haoke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsActivity;

public class LauncherActivity extends AbsActivity {

	// 动画显示时间
	static long duration = 2000;
	Handler handler;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏顶部
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The fullscreen flag is set before setContentView, so the image covers the whole screen.
		ImageView iv = new ImageView(this);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		iv.setBackgroundResource(R.drawable.qidongye);
		setContentView(iv);

		// The delayed runnable only posts message 0, and the handler ignores the message code and
		// calls goNext.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				goNext();
			};
		};

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, duration);
	}

	private void goNext() {
		Intent intent = new Intent();
			intent.setClass(this, GuideUI.class);
		startActivity(intent);
		finish();
	}
}
