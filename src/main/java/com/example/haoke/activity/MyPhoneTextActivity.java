/*
 * A menu screen: the back button finishes it, and two entries open the network test and sound test
 * screens.
 */
package com.example.haoke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsActivity;

/**
 * 手机测试: 网络测试和声音测试的入口
 */
public class MyPhoneTextActivity extends AbsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myphone_activity);
		((TextView) findViewById(R.id.tvTitle1)).setText("手机测试");
		findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
	}

	// 按钮点击事件
	public void doClick(View view) {
		// Chooses the action by view id; any other id does nothing.
		switch (view.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.myphone_textnet:
			startActivity(new Intent(MyPhoneTextActivity.this, MyPhoneTextNetActivity.class));
			break;
		case R.id.myphone_textvoice:
			startActivity(new Intent(MyPhoneTextActivity.this, MyPhoneTextSoundActivity.class));
			break;
		}
	}
}
