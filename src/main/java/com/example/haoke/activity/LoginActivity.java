/*
 * Logs a student in by phone and password. In onCreate, credentials stored in the "Database"
 * preferences trigger an automatic login, and the form's button triggers a manual one. Both call
 * intiPostLogin, which posts the phone, token and MD5 of the password from a background thread.
 * The reply's ResultType becomes message 1 or -1 for the main-thread handler. On 1, the user JSON
 * is parsed into a Student, saved through StorageManager, and MainActivity is opened. The insign
 * extra decides where the back key leads.
 */
package com.example.haoke.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoke.R;
import com.example.haoke.abs.AbsActivity;
import com.example.haoke.entity.Student;
import com.callerex.haoke.utils.Consts;
import com.callerex.haoke.utils.HttpUtils;
import com.callerex.haoke.utils.SecurityUtil;
import com.callerex.haoke.utils.StorageManager;
import com.callerex.haoke.utils.Tools;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AbsActivity {

	EditText phone;
	EditText passwoed;
	Button login;
	Button forgetpass;
	Button zhuce;
	String num;
	String pw;
	private SharedPreferences.Editor editor;
	SharedPreferences shared;
	private List<NameValuePair> params;

	/**
	 * Set from the insign extra, with 0 as the default. A value of 1 sends back to MainActivity, 0
	 * just closes, and any other value consumes back with no action.
	 */
	int sign;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_haoke_activity);
		initview();
		sign = getIntent().getIntExtra("insign", 0);
		shared = getSharedPreferences("Database", MODE_PRIVATE);
		editor = shared.edit();
		String username = shared.getString("username", "");
		String userpw = shared.getString("password", "");
		// The automatic login runs only when both the stored username and password are non-empty.
		if (!Tools.isNull(username) && !Tools.isNull(userpw)) {
			intiPostLogin(username, userpw);
		}
	}

	private void initview() {
		((TextView) findViewById(R.id.tvTitle1)).setText("登录");
		phone = (EditText) findViewById(R.id.login_zhphone);
		passwoed = (EditText) findViewById(R.id.login_password);
		login = (Button) findViewById(R.id.login_btn);
		forgetpass = (Button) findViewById(R.id.login_forget);
		zhuce = (Button) findViewById(R.id.login_zhuce);
		login.setOnClickListener(viewOnClick);
		forgetpass.setOnClickListener(viewOnClick);
		zhuce.setOnClickListener(viewOnClick);
	}

	View.OnClickListener viewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.login_btn:
				num = phone.getText().toString();
				pw = passwoed.getText().toString();
				intiPostLogin(num, pw);
				break;
			case R.id.login_forget:
				Intent forgetIntent = new Intent(LoginActivity.this,
						ForgetPwdActivity.class);
				startActivity(forgetIntent);
				break;
			case R.id.login_zhuce:
				Intent intent = new Intent(LoginActivity.this,
						ZhuCeActivity.class);
				startActivity(intent);
				break;
			}
		}
	};

	/**
	 * Created as a field, so it binds to the looper of the thread constructing the activity, the
	 * main thread. Messages from the login thread are handled here.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// -1 covers a rejected login, a network error and a JSON error alike. The server's
			// Message text in obj is not shown.
			case -1:
				Tools.showInfo(LoginActivity.this, "用户名或密码错误，请重新输入");
				break;
			case 1:
				Tools.showInfo(LoginActivity.this, "登陆成功");
				String backstr = (String) msg.obj;
				// obj holds the user object string extracted in intiPostLogin.
				Student stu = new Gson().fromJson(backstr, Student.class);
				StorageManager.saveStu(stu, Consts.SAVE_TYPE_STUDENT);
				Intent intent = new Intent(LoginActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
				break;
			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (sign == 1) {
				startActivity(new Intent(LoginActivity.this, MainActivity.class));
				finish();
			} else if (sign == 0) {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void intiPostLogin(String tel, String mima) {
		// Both values must be non-empty; otherwise a toast asks for them and nothing is sent.
		if (!Tools.isNull(tel) && !Tools.isNull(mima)) {
			// params is a field, rebuilt on each call and then read by the thread below.
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("phone", tel));
			params.add(new BasicNameValuePair("token", Consts.TOKEN));
			params.add(new BasicNameValuePair("pwd", SecurityUtil
					.encodeByMD5(mima)));

			new Thread() {
				@Override
				public void run() {
					try {
						HttpEntity entity = HttpUtils.getEntity(
								"https://www.lessons.example/App/user/login", params,
								HttpUtils.METHOD_POST);
						String str = EntityUtils.toString(entity);
						Message m = Message.obtain(handler);
						// ResultType 1 means success. If the user or Message field is missing, the
						// JSONException path sends -1 instead.
						if (new JSONObject(str).getInt("ResultType") == 1) {
							m.what = 1;
							m.obj = new JSONObject(str).getString("user");
						} else if (new JSONObject(str).getInt("ResultType") != 1) {
							m.what = -1;
							m.obj = new JSONObject(str).getString("Message");

						}
						m.sendToTarget();
					} catch (IOException e) {
						e.printStackTrace();
						// IO and JSON failures send -1 with no obj, so the user sees the
						// wrong-credentials toast.
						handler.sendEmptyMessage(-1);
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-1);
					}
				}

			}.start();
		} else {
			Toast.makeText(LoginActivity.this, "请输入正确的用户名和密码",
					Toast.LENGTH_SHORT).show();
		}
	}
}
