/*
 * Shows one notification in detail and lets the user delete it. onCreate reads the notification id
 * and user id from the launching Intent, binds the views, and sends a GET for the detail. The
 * reply handler parses the reply with Gson into infodata and fills in the title, time and content.
 * Tapping the right-hand title sets result code 1 and posts a delete request on a background
 * thread. The outcome returns to the main thread through the handler field, which shows a toast
 * and closes the screen on success.
 */
package com.example.haoke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsActivity;
import com.example.haoke.abs.AbsHandler;
import com.example.haoke.entity.MyInfoDataXqEntity;
import com.example.haoke.entity.MyInfoDataXqRoot;
import com.callerex.haoke.utils.Consts;
import com.callerex.haoke.utils.HttpConnectionUtils;
import com.callerex.haoke.utils.HttpUtils;
import com.callerex.haoke.utils.Tools;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoXQActivity extends AbsActivity {

	ImageView btnback;
	TextView righttitle;
	TextView title;
	TextView time;
	TextView content;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	MyInfoDataXqEntity infodata;
	private List<NameValuePair> params; // 删除消息需要post的数据.
	private String infoid;
	String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinfoxq_activity);
		infoid = getIntent().getStringExtra("content");
		userid = getIntent().getStringExtra("student");
		// Gives infodata a blank entity so it is non-null until the detail reply replaces it.
		if (infodata == null) {
			infodata = new MyInfoDataXqEntity();
		}
		initview();

		new HttpConnectionUtils(new AbsHandler(MyInfoXQActivity.this) {
			public void handleMessage(android.os.Message msg) {
				dismissPd();
				if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
					String reply = (String) msg.obj;
					try {
						// Only ResultType 1 counts as success, so any other value leaves the views
						// empty. A body that is not JSON is caught and only logged.
						if (new JSONObject(reply)
								.getInt("ResultType") == 1) {

							MyInfoDataXqRoot src = new Gson().fromJson(
									reply, MyInfoDataXqRoot.class);
							infodata = src.getData();
							initdata();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).get(
				"http://www.tutoring-app.example/app/user/notify_detail?id=" + infoid + "&user_id="
						+ userid + "&token=" + Consts.TOKEN);
		showPd(null);
		righttitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// MyInformationActvity.onActivityResult checks for result code 1 to reload its
				// list. The result is set when delete is tapped, not when the server answers.
				Intent i = new Intent(MyInfoXQActivity.this,
						MyInformationActvity.class);
				setResult(1, i);

				deleteNotice(infoid);
			}
		});

	}

	private void initview() {
		((TextView) findViewById(R.id.tvTitle1)).setText("我的消息");

		btnback = (ImageView) findViewById(R.id.btnBack);
		righttitle = (TextView) findViewById(R.id.righttvTitle);
		title = (TextView) findViewById(R.id.infoxq_title);
		time = (TextView) findViewById(R.id.infoxq_time);
		content = (TextView) findViewById(R.id.myinfoxq_content);
		btnback.setVisibility(View.VISIBLE);
		righttitle.setVisibility(View.VISIBLE);
		righttitle.setText("删除");

	}

	private void initdata() {
		title.setText(infodata.getTitle());
		// created_time is parsed as seconds and multiplied by 1000 for Date, so "1500000000"
		// becomes 1500000000000 ms. A null or non-numeric value throws here.
		long t = Long.parseLong(infodata.getCreated_time());
		time.setText(sdf.format(new Date(t * 1000)));
		content.setText(infodata.getContent());
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		}
	}

	/**
	 * Built while the activity is constructed on the main thread, so messages posted by the delete
	 * thread are handled there. msg.obj carries the server's Message text, and what is 1 only on
	 * success.
	 */
	android.os.Handler handler = new android.os.Handler() {
		@Override
		public void handleMessage(Message msg) {
			Tools.showInfo(MyInfoXQActivity.this, (String) msg.obj);
			// 删除成功后才关闭, 列表随后重新获取
			if (msg.what == 1) {
				finish();
			}
		};
	};

	/**
	 * Builds the POST form (id, user_id, token) in the params field, then makes the blocking HTTP
	 * call on a new thread because network I/O cannot run on the main thread.
	 */
	private void deleteNotice(String id) {
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("user_id", userid));
		params.add(new BasicNameValuePair("token", Consts.TOKEN));

		new Thread() {
			public void run() {
				Message m;
				try {
					HttpEntity entity = HttpUtils.getEntity("http://www.tutoring-app.example/app/user/notify_delete",
							params, HttpUtils.METHOD_POST);
					String str = EntityUtils.toString(entity);
					System.out.println(str);
					m = Message.obtain(handler);
					// ResultType 1 sets what to 1 so the handler closes the screen. ResultType 0
					// leaves what at 0, so the message is only toasted. An I/O or JSON failure
					// sends no message at all.
					if (new JSONObject(str).getInt("ResultType") == 1) {
						m.what = 1;
						m.obj = new JSONObject(str).getString("Message");
					} else if (new JSONObject(str).getInt("ResultType") == 0) {
						m.obj = new JSONObject(str).getString("Message");
					}
					m.sendToTarget();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	};

}
