/*
 * Sends user feedback: tapping the title bar's send text checks that both the feedback and phone
 * fields are filled, then posts phone, content, the stored student's id and a token to the
 * feedback endpoint on a new thread. The thread parses the JSON reply and hands a text to the
 * Handler, which is created on the main thread and shows it through Tools.showInfo. A network
 * failure and an unparseable reply both produce the same network error text.
 */
package com.example.haoke.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsActivity;
import com.example.haoke.entity.Student;
import com.callerex.haoke.utils.Consts;
import com.callerex.haoke.utils.HttpUtils;
import com.callerex.haoke.utils.StorageManager;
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
 * 意见反馈
 */
public class MySettingOpinionActivity extends AbsActivity {
	ImageView btnback;
	TextView rightView;//右上角提交按钮
	
	private List<NameValuePair> params;
	EditText content;
	EditText contact;
	/**
	 * Loaded in onCreate before the listener is set; its id is sent as user_id.
	 */
	Student stu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mysetting_opinion);
		stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		initview();
		rightView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// params is made on each click and read only by that click's thread, so values from
				// an earlier send are not carried over and a second tap does not change an earlier send.
				final List<NameValuePair> params = new ArrayList<NameValuePair>();
				String feedback = content.getText().toString();
				String tel = contact.getText().toString();
				// Both fields must pass Tools.isNull; otherwise nothing is sent and a notice is
				// shown instead.
				if (!Tools.isNull(feedback)&&!Tools.isNull(tel)) {
					params.add(new BasicNameValuePair("phone", tel));
					params.add(new BasicNameValuePair("content", feedback));
					params.add(new BasicNameValuePair("user_id", stu.getId()));
					params.add(new BasicNameValuePair("token", Consts.TOKEN));
					new Thread() {
						public void run() {
							try {
								// The POST runs on this worker thread because Android rejects
								// network calls made on the main thread.
								HttpEntity he = HttpUtils.getEntity("https://www.app-server.example/app/user/feedback",params,
										HttpUtils.METHOD_POST);
								String response = EntityUtils.toString(he);
								System.out.println(response);
								// Message.obtain(handler) binds the message to the handler, so
								// sendToTarget delivers it on the main thread.
								Message message = Message.obtain(handler);
								// ResultType 1 and 0 both carry the server's Message text; for any
								// other value obj stays null.
								if (new JSONObject(response).getInt("ResultType") == 1) {
									message.obj = new JSONObject(response).getString("Message");
								} else if (new JSONObject(response).getInt("ResultType") == 0) {
									message.obj = new JSONObject(response).getString("Message");
								}
								message.sendToTarget();
							} catch (IOException e) {
								e.printStackTrace();
								// Uses what 0, which does not matter here because the Handler
								// reads only obj.
								Message.obtain(handler, 0, Consts.STRING_MSG_NET_ERROR).sendToTarget();
							} catch (JSONException e) {
								e.printStackTrace();
								Message.obtain(handler, 0, Consts.STRING_MSG_NET_ERROR).sendToTarget();
							}
							

						};
					}.start();
				} else {
					Tools.showInfo(MySettingOpinionActivity.this, "内容不能为空...");
				}

			}
		});

	}
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// obj is the server's Message string, the network error text, or null as described above.
			Tools.showInfo(MySettingOpinionActivity.this, (String) msg.obj);
		};
	};

	private void initview() {

		TextView title1 = (TextView) findViewById(R.id.tvTitle1);
		title1.setText("意见反馈");
		btnback = (ImageView) findViewById(R.id.btnBack);
		btnback.setVisibility(View.VISIBLE);
		rightView=(TextView) findViewById(R.id.righttvTitle);
		rightView.setVisibility(View.VISIBLE);
		rightView.setText("发送");
		content = (EditText) findViewById(R.id.feedback_content_edit);
		contact = (EditText) findViewById(R.id.feedback_contact_edit_phone);
		
	}

	// 按钮点击事件
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.btnBack:
			finish();
			break;
	
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
