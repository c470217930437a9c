/*
 * Resets a password by phone. The code button requests a verification code and starts the shared
 * countdown, and the reply on hand stores the session_id. The submit button posts the phone, the
 * hashed password, the code and that id on a plain thread, and handler then shows the result or
 * returns to login. A receiver follows the countdown broadcasts to disable and relabel the code
 * button.
 */
package com.example.haoke.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.haoke.ApplicationGS;
import com.example.haoke.R;
import com.example.haoke.abs.AbsActivity;
import com.example.haoke.photo.FilePhotoUtils;
import com.callerex.haoke.utils.Consts;
import com.callerex.haoke.utils.HttpConnectionUtils;
import com.callerex.haoke.utils.HttpUtils;
import com.callerex.haoke.utils.SecurityUtil;
import com.callerex.haoke.utils.Tools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends AbsActivity{
	/** Called when the activity is first created. */
	String session_id;
	EditText yz, newpw, telnum;
	Button yzbtn, subbtn;
	ImageView btnback;
	String syzm, snewpw, ssh;
	Handler hand;
	private List<NameValuePair> params;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_activity);
		initview();

		hand = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// Only successful transfers are parsed; other HttpConnectionUtils statuses are
				// ignored, and a malformed reply is only printed.
				if (msg.what == HttpConnectionUtils.DID_SUCCEED) {

					String reply = (String) msg.obj;
					JSONObject json;
					try {
						json = new JSONObject(reply);

						if (json.getInt("ResultType") == 1) {
							// session_id stays null until a reply with ResultType 1 arrives, and
							// the reset request sends whatever value it holds at that moment.
							session_id = json.getString("session_id");
							Tools.showInfo(ForgetPwdActivity.this, json.getString("Message"));
						} else if (json.getInt("ResultType") == 0) {
							Tools.showInfo(ForgetPwdActivity.this, json.getString("Message"));
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter(Consts.ACTION_THREAD_END);
		filter.addAction(Consts.ACTION_THREAD_START);
		// The flag argument exists from API 33 and keeps other apps from sending to this receiver;
		// older versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/** 获取验证码的倒计时:ApplicationGS.reSendSafeCodeThread 每秒发出 threadstart,结束时发出 threadend */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any action other than the tick, which here means the end action, re-enables the
			// button; the seconds shown are read from count when the broadcast is handled.
			if (Consts.ACTION_THREAD_START.equals(intent.getAction())) {
				yzbtn.setEnabled(false);
				yzbtn.setText(ApplicationGS.instance.count + "秒后重新获取");
			} else {
				yzbtn.setEnabled(true);
				yzbtn.setText("获取验证码");
			}
		}
	};

	private void initview() {
		TextView tv = (TextView) findViewById(R.id.tvTitle1);
		tv.setText("忘记密码");
		yz = (EditText) findViewById(R.id.forget_yanzm);
		newpw = (EditText) findViewById(R.id.forget_pw);
		telnum = (EditText) findViewById(R.id.forget_zhphone);

		yzbtn = (Button) findViewById(R.id.forget_btnhq);
		subbtn = (Button) findViewById(R.id.forget_newpass);
		
		btnback = (ImageView)findViewById(R.id.btnBack);
		btnback.setVisibility(View.VISIBLE);
		
		yzbtn.setOnClickListener(onClick);
		subbtn.setOnClickListener(onClick);
	}

	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.forget_btnhq:
				ssh = telnum.getText().toString();
				if(Tools.isNull(ssh)){
					Tools.showInfo(ForgetPwdActivity.this, "手机号不能为空");
					return;
				}
				new HttpConnectionUtils(hand)
						.get("https://www.lessons.example/App/user/send_yzm?phone="+ssh+"&ty=2&token="+Consts.TOKEN);

				// 61 because the thread decrements before testing, so the first tick shows 60; if
				// the thread is still sleeping mid-countdown, resetting count alone restarts it
				// from 60.
				ApplicationGS.instance.count = 61;
				// notify() requires holding the thread's monitor, the same one its wait() uses;
				// the first tap starts the thread, and later taps wake it from its wait.
				synchronized(ApplicationGS.instance.reSendSafeCodeThread){
					if(ApplicationGS.instance.reSendSafeCodeThread.isAlive()){
						ApplicationGS.instance.reSendSafeCodeThread.notify();
					}else{
						ApplicationGS.instance.reSendSafeCodeThread.start();
					}
				}
				break;

			case R.id.forget_newpass:
				syzm = yz.getText().toString();
				snewpw = newpw.getText().toString();
				ssh = telnum.getText().toString();

				if (Tools.isNull(syzm) || Tools.isNull(snewpw)
						|| Tools.isNull(ssh)) {
					Tools.showInfo(ForgetPwdActivity.this, "手机号 验证码和密码不能为空");
					return;
				}

				params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("phone", ssh));
				// The password is sent as SecurityUtil's MD5 encoding, not as typed.
				params.add(new BasicNameValuePair("pwd", SecurityUtil.encodeByMD5(snewpw)));
				params.add(new BasicNameValuePair("vcode", syzm));
				params.add(new BasicNameValuePair("session_id", session_id));
				params.add(new BasicNameValuePair("token", Consts.TOKEN));
				new Thread(){
					public void run() {
						try {
							HttpEntity en = HttpUtils.getEntity("https://www.lessons.example/App/user/getpass",params,HttpUtils.METHOD_POST);
							String reply = EntityUtils.toString(en);
							// obtain(handler) targets the main-thread handler so views are touched
							// only there; what stays 0 unless ResultType is 1, which sends the
							// result to handler's failure branch.
							Message msg = Message.obtain(handler);
							System.out.println(reply);
							JSONObject json = new JSONObject(reply);
							if (json.getInt("ResultType") == 1) {
								msg.what = 1;
								msg.obj = new JSONObject(reply).getString("Message");
							} else {
								msg.obj = new JSONObject(reply).getString("Message");
							}
							msg.sendToTarget();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}.start();
				
				break;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	public void doClick(View v){
		switch (v.getId()) {
		case R.id.btnBack:
			this.finish();
			break;
		}
		
	}

		/**
		 * Receives the reset result: a what of 1 shows the message, deletes the stored file under
		 * SDPATH storage/stu, opens LoginActivity and closes this screen; anything else just shows
		 * the message.
		 */
		Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			String result = (String)msg.obj;
			if (msg.what == 1) {
				Tools.showInfo(ForgetPwdActivity.this, result);

				System.out.println();
				Intent intent = new Intent(ForgetPwdActivity.this,
						LoginActivity.class);
				// 清空
				String path = FilePhotoUtils.SDPATH+"storage/stu";
				File stuFile = new File(path);
				stuFile.delete();

				ForgetPwdActivity.this.startActivity(intent);
				ForgetPwdActivity.this.finish();
			} else {
				Tools.showInfo(ForgetPwdActivity.this, result);
			}
		};
	};
}
