/*
 * Shows and edits a student's profile settings. On create it takes a Student from the intent and
 * requests that student's profile with the shared token. When the JSON reply has ResultType 1, it
 * parses the reply with Gson into stu and copies each field into the text views. The save button
 * posts the edited remark, together with stu's id and the token, on a background thread. The
 * server's Message text then comes back through handler, which shows it with Tools.showInfo.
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
import com.example.haoke.abs.AbsHandler;
import com.example.haoke.entity.MyActivityInfoData;
import com.example.haoke.entity.MyActivityInfoRoot;
import com.example.haoke.entity.Student;
import com.callerex.haoke.utils.Consts;
import com.callerex.haoke.utils.HttpConnectionUtils;
import com.callerex.haoke.utils.HttpUtils;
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

/**
 *个人设置
 *MyActivityZlActivity
 */
public class MyActivityZlActivity extends AbsActivity {
	ImageView btnback;
	private TextView righttv;
	/**
	 * Form fields for the save request, rebuilt on every postRemark call and then read by the
	 * worker thread.
	 */
	private List<NameValuePair> params;
	private TextView username,usernc,usersex,userbri,uemail
					,uclass,uaddress,uschool,ubanben,umean
					,uqiwang;
	EditText  content;
	Student student;
	/**网络接口返回的数据*/
	MyActivityInfoData stu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myactivityzl_activity);
		// The Student comes from the "studata" extra, and its id is used only to build the load
		// URL below.
		student = (Student)getIntent().getSerializableExtra("studata");
		// Starts as an empty object so stu is non-null before the load reply arrives; a successful
		// load replaces it wholesale.
		stu = new MyActivityInfoData();
		
		// Must run before the click listener is attached, because righttv is only assigned inside
		// initview.
		initview();
		//点击修改保存
		righttv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			 	String strcon = content.getText().toString();
			 	System.out.println(strcon);
			 	postRemark(strcon);
			}
		});
		//拿到网络请求回来的数据
		new HttpConnectionUtils(new AbsHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				//关闭进度条
				dismissPd();
				
				if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
					String str = (String) msg.obj;
					if (!Tools.isNull(str)) {
						try {
							JSONObject obj = new JSONObject(str);
							int resultType = obj.getInt("ResultType");
							if (resultType == 1) {
								MyActivityInfoRoot data = new Gson().fromJson(
												str,MyActivityInfoRoot.class);
								stu = data.getData();//拿到数据
								initData();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).get("https://www.school.example/app/user/set_info?user_id=" + student.getId()+"&token="+Consts.TOKEN);
	//显示进度条
			showPd(null);
	}
	
	/**
	 * Looks up every view in myactivityzl_activity, so it must run after setContentView.
	 */
	private void initview() {
			TextView tvTitle = (TextView) findViewById(R.id.tvTitle1);
			tvTitle.setText("个人设置");
			//保存
			righttv = (TextView) findViewById(R.id.righttvTitle);
			righttv.setVisibility(View.VISIBLE);
			righttv.setText("保存");
			//返回
			btnback = (ImageView) findViewById(R.id.btnBack);
			btnback.setVisibility(View.VISIBLE);
	//手机号
			username = (TextView)findViewById(R.id.user_name);
			usernc = (TextView)findViewById(R.id.user_nicheng);
			usersex = (TextView)findViewById(R.id.user_xingbie);
			userbri = (TextView)findViewById(R.id.user_brithday);
			uemail = (TextView)findViewById(R.id.user_email);
			uclass = (TextView)findViewById(R.id.user_class);
			uaddress = (TextView)findViewById(R.id.user_zhuzhi);
			uschool = (TextView)findViewById(R.id.user_jiuduxs);
			ubanben =  (TextView)findViewById(R.id.user_banben);
			umean = (TextView)findViewById(R.id.user_pingjucj);
			uqiwang = (TextView)findViewById(R.id.user_qiwangtiqian);
			content = (EditText)findViewById(R.id.mycativityzl_content);
	}
	/**
	 * 获得数据后显示
	 */
	private void initData() {
			// Copies stu into the views; the remark goes into the editable field, so the user
			// edits the stored remark rather than starting from blank.
			username.setText(stu.getPhone());
			usernc.setText(stu.getNick_name());
			usersex.setText(stu.getGender());
			userbri.setText(stu.getBirthday());
			uemail.setText(stu.getEmail());
			uclass.setText(stu.getGrade());
			uaddress.setText(stu.getLocation());
			uschool.setText(stu.getSchool());
			ubanben.setText(stu.getTeaching_material());
			umean.setText(stu.getAverage_score());
			uqiwang.setText(stu.getImprove_subjects());
			content.setText(stu.getRemark());
	};
	/**
	 * 显示保存后返回的提示信息
	 */
	Handler handler = new Handler(){
		// Created on the main thread, so the result text posted from the worker thread is shown on
		// the UI thread.
		public void handleMessage(android.os.Message msg) {
			Tools.showInfo(MyActivityZlActivity.this,(String) msg.obj);
			
		};
	};
	/**
	 * 提交数据
	 */
	private void postRemark(String remark) {
		
		// The user_id field is read from stu, so it holds whatever id the last successful load
		// stored.
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("remark",remark));
		params.add(new BasicNameValuePair("user_id",stu.getId()));
		params.add(new BasicNameValuePair("token",Consts.TOKEN));
		// The POST runs off the main thread, since Android forbids network calls there; the result
		// returns only through handler.
		new Thread() {
			public void run() {
				try {
					HttpEntity entity = HttpUtils.getEntity("https://www.school.example/app/user/set_info",
							params, HttpUtils.METHOD_POST);
					String str = EntityUtils.toString(entity);
					System.out.println(str);
					// Message.obtain(handler) binds the message to handler, so sendToTarget below
					// delivers it there.
					Message m = Message.obtain(handler);
					//提交成功
					if(new JSONObject(str).getInt("ResultType") == 1){
						m.obj = new JSONObject(str).getString("Message");
					//提交不成功
					}else if(new JSONObject(str).getInt("ResultType") != 1){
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
	
	/**
	 * Only the back arrow is handled, and it closes the screen.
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
}
