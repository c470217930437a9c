/*
 * Shows the booking-success page from the "condata" extra, which is the confirmation screen's
 * comma-separated booking data with the required score appended. Its button opens MyClassActivity
 * with "noxuan" set to 3.
 */
package com.example.haoke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsActivity;

/**
 * 预约成功
 * 
 */
public class MyOrderQrTwoActivity extends AbsActivity {

	TextView tvtitle, sclass, stuclass, fudao, jifen;
	ImageView btnback;
	Button ordertBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myordertwo_activity);
		initview();
		String con = getIntent().getStringExtra("condata");
		// The data needs at least six fields: index 5 is read as the score, and it holds the score
		// only when the booking data included a remark.
		String[] st = con.split(",");
		sclass.setText(st[2]);// 直播时间
		stuclass.setText(st[1]);// 科目课程
		fudao.setText(st[0]);
		jifen.setText(st[5]);
		System.out.println(con);

		ordertBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyOrderQrTwoActivity.this,
						MyClassActivity.class);
				intent.putExtra("noxuan", 3);
				startActivity(intent);
				// This page finishes after starting MyClassActivity, so going back does not return
				// here.
				MyOrderQrTwoActivity.this.finish();
			}
		});
	}

	private void initview() {
		tvtitle = (TextView) findViewById(R.id.tvTitle1);
		tvtitle.setText("预约确认");
		btnback = (ImageView) findViewById(R.id.btnBack);
		btnback.setVisibility(View.VISIBLE);
		ordertBtn = (Button) findViewById(R.id.myorderqrtwo_btn);
		sclass = (TextView) findViewById(R.id.sclass);
		stuclass = (TextView) findViewById(R.id.stuclass);
		fudao = (TextView) findViewById(R.id.fudaocon);
		jifen = (TextView) findViewById(R.id.zongjifen_1);
	}

	/**
	 * The back button only closes this page.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			this.finish();
			break;
		default:
			break;
		}
	}

}
