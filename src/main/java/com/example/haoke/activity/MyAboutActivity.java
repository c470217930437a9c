/*
 * Shows the about page with a tappable phone number. Tapping it inflates a call layout, shows it
 * in an AlertDialog together with the number, and offers call and cancel buttons. The call button
 * starts an ACTION_CALL intent to "tel:" plus the number, then closes the dialog.
 */
package com.example.haoke.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsActivity;

public class MyAboutActivity extends AbsActivity {
	TextView phone;
	ImageView btnback;
	/**
	 * Built on the first initDialog call and reused by every later call.
	 */
	Dialog dialog;
	private String telNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myabout_activity);
		initview();
		phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				View view=LayoutInflater.from(MyAboutActivity.this).inflate(R.layout.myabout_mycall, null);
				initDialog(view);
			}
		});
	}

	private void initview() {
		phone = (TextView) findViewById(R.id.myabout_phone);
		
		TextView title1 = (TextView) findViewById(R.id.tvTitle1);
		title1.setText("关于我们");
		btnback = (ImageView) findViewById(R.id.btnBack);
		btnback.setVisibility(View.VISIBLE);
	}

	/**
	 * Click handler that receives the tapped view; only the back button has an effect.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		default:
			break;
		}
	}

	
	private void initDialog(View view){
		if(dialog==null){
			dialog=new AlertDialog.Builder(this).setView(view).create();
		}
		dialog.show();
		Button submit=(Button) view.findViewById(R.id.about_call_submit);
		Button qx=(Button) view.findViewById(R.id.about_call_qx);
		TextView tvtel=(TextView) view.findViewById(R.id.about_call_qxexam);
		// Read again from the phone TextView each time the dialog opens, so the number shown and
		// dialed always matches the on-screen text.
		telNo = phone.getText().toString();
		tvtel.setText(telNo);
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					// An empty or whitespace-only number skips the call, but the dialog is still
					// dismissed.
					if(telNo!=null&&!"".equals(telNo.trim())){
						Intent intent = new Intent(Intent.ACTION_CALL,
								 Uri.parse("tel:" + telNo)); 
								startActivity(intent);
					}
					dialog.dismiss();
				}
			}
		});
		qx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	
	}
}
