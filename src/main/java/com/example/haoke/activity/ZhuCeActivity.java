/*
 * Registers an account by phone, verification code and password. The code button sends the phone
 * to send_yzm with ty=1; the hand handler keeps session_id on success and shows the server
 * message. Submit requires all three fields, then builds form parameters with the password's MD5,
 * the code, the stored session_id and the token. It posts them on a background thread, and handler
 * shows the reply and closes the screen on success.
 */
package com.example.haoke.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsActivity;
import com.callerex.haoke.utils.Consts;
import com.callerex.haoke.utils.HttpConnectionUtils;
import com.callerex.haoke.utils.HttpUtils;
import com.callerex.haoke.utils.SecurityUtil;
import com.callerex.haoke.utils.Tools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册: 手机号、验证码(send_yzm ty=1)、密码
 */
public class ZhuCeActivity extends AbsActivity {
	/**
	 * null until a code request succeeds; it is then sent along with the registration.
	 */
	String session_id;
	EditText yz, pw, telnum;
	Button yzbtn, subbtn;
	String syzm, spw, ssh;
	Handler hand;
	private List<NameValuePair> params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		initview();

		// Created in onCreate on the UI thread, so it runs there. Only DID_SUCCEED messages are
		// parsed; any other what is ignored.
		hand = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
					try {
						JSONObject json = new JSONObject((String) msg.obj);
						if (json.getInt("ResultType") == 1) {
							session_id = json.getString("session_id");
						}
						// The server message is shown on success and failure alike.
						Tools.showInfo(ZhuCeActivity.this, json.getString("Message"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
	}

	private void initview() {
		((TextView) findViewById(R.id.tvTitle1)).setText("注册");
		telnum = (EditText) findViewById(R.id.register_zh);
		yz = (EditText) findViewById(R.id.register_yanzm);
		pw = (EditText) findViewById(R.id.register_password);
		yzbtn = (Button) findViewById(R.id.register_btnhq);
		subbtn = (Button) findViewById(R.id.register_btn);
		findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
		yzbtn.setOnClickListener(onClick);
		subbtn.setOnClickListener(onClick);
	}

	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.register_btnhq:
				ssh = telnum.getText().toString();
				if (Tools.isNull(ssh)) {
					Tools.showInfo(ZhuCeActivity.this, "手机号不能为空");
					return;
				}
				new HttpConnectionUtils(hand)
						.get("http://www.lessons.example/App/user/send_yzm?phone=" + ssh + "&ty=1&token=" + Consts.TOKEN);
				break;

			case R.id.register_btn:
				syzm = yz.getText().toString();
				spw = pw.getText().toString();
				ssh = telnum.getText().toString();
				if (Tools.isNull(syzm) || Tools.isNull(spw) || Tools.isNull(ssh)) {
					Tools.showInfo(ZhuCeActivity.this, "手机号 验证码和密码不能为空");
					return;
				}
				// A field rebuilt on each submit and read by the thread started below.
				params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("phone", ssh));
				// The password is sent as its lowercase MD5 hex from SecurityUtil.
				params.add(new BasicNameValuePair("pwd", SecurityUtil.encodeByMD5(spw)));
				params.add(new BasicNameValuePair("vcode", syzm));
				params.add(new BasicNameValuePair("session_id", session_id));
				params.add(new BasicNameValuePair("token", Consts.TOKEN));
				new Thread() {
					public void run() {
						try {
							// The network call runs off the UI thread; the result goes to handler
							// instead of touching views here.
							HttpEntity en = HttpUtils.getEntity("http://www.lessons.example/App/user/register", params, HttpUtils.METHOD_POST);
							JSONObject json = new JSONObject(EntityUtils.toString(en));
							// what stays 0 unless ResultType is 1, so only success closes the
							// screen; obtain(handler) sets the target for sendToTarget.
							Message msg = Message.obtain(handler);
							if (json.getInt("ResultType") == 1) {
								msg.what = 1;
							}
							msg.obj = json.getString("Message");
							msg.sendToTarget();
						} catch (IOException e) {
							// On IO or JSON errors nothing is posted, so the user sees no message.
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

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			this.finish();
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Tools.showInfo(ZhuCeActivity.this, (String) msg.obj);
			if (msg.what == 1) {
				// 注册成功, 回到登录
				ZhuCeActivity.this.finish();
			}
		};
	};
}
