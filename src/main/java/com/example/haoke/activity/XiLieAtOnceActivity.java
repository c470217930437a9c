/*
 * Shows the enrolment details of one series class and lets the user apply for it with a password.
 * onCreate reads the class id, price and user id from the launching Intent and binds the views. It
 * then starts a GET to class_apply, and its handler parses the reply into XilieClassInfoRoot and
 * fills the views through initInfoData. The apply button posts the id, user id, token and encoded
 * password to class_order_pay on a background thread. The server's Message text goes to the
 * handler field to be shown, and on ResultType 1 the screen opens MyClassActivity and closes.
 */
package com.example.haoke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsActivity;
import com.example.haoke.abs.AbsHandler;
import com.example.haoke.entity.XilieClassInfoData;
import com.example.haoke.entity.XilieClassInfoRoot;
import com.callerex.haoke.utils.Consts;
import com.callerex.haoke.utils.HttpConnectionUtils;
import com.callerex.haoke.utils.HttpUtils;
import com.callerex.haoke.utils.SecurityUtil;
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

public class XiLieAtOnceActivity extends AbsActivity {

	ImageView btnback;
	Button bmbtn;

	TextView tvTime, tvApplyNum, tvDeadline, tvContent, tvTeachers, tvGrades, tvLessons, tvTotal, tv8, tv9, tv10;
	String userid, strtitle, price;
	EditText pw;
	/**
	 * Rebuilt on every click, then read by the worker thread that sends the order request.
	 */
	private List<NameValuePair> params;
	XilieClassInfoData infoData;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xilieatonce_activity);

		strtitle = this.getIntent().getStringExtra("xilieid");
		price = this.getIntent().getStringExtra("price");
		// Empty placeholder until the class_apply response succeeds and replaces it.
		infoData = new XilieClassInfoData();
		userid = this.getIntent().getStringExtra("user");

		// Must run before the request and the click listener, because both the response handler
		// and initInfoData use the bound view fields.
		initview();

		new HttpConnectionUtils(new AbsHandler(this){

			@Override
			public void handleMessage(Message msg) {
				// The progress dialog opened below is closed for every message, whatever its what
				// value.
				dismissPd();
				// Only messages with what 2 are parsed; any other message just closes the dialog.
				if(msg.what==2){
					String str = (String)msg.obj;
					if(!Tools.isNull(str)){
						try {
							// Views are filled only when ResultType is 1; other results leave the
							// default layout text.
							if(new JSONObject(str).getInt("ResultType")==1){
								XilieClassInfoRoot data = new Gson().fromJson(str, XilieClassInfoRoot.class);
								infoData=data.getData();
								initInfoData();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
			
		}).get("http://www.school.example/app/index/class_apply?id=" + strtitle + "&user_id="
				+ userid + "&token=" + Consts.TOKEN);
		// Shown after the request is started and closed by the response handler above.
		showPd(null);
		// 要调支付接口
		bmbtn.setOnClickListener(new View.OnClickListener() {
			private Intent intent;

			@Override
			public void onClick(View v) {
				intent = new Intent(XiLieAtOnceActivity.this,
						MyClassActivity.class);
				params = new ArrayList<NameValuePair>();
				String pwd = pw.getText().toString();
				// An empty password sends nothing and only shows a "password cannot be empty"
				// notice.
				if (!Tools.isNull(pwd)) {
					params.add(new BasicNameValuePair("id", strtitle));
					params.add(new BasicNameValuePair("user_id", userid));
					params.add(new BasicNameValuePair("token", Consts.TOKEN));
					// The password is passed through SecurityUtil.encodeByMD5 before it is added
					// to the form fields.
					params.add(new BasicNameValuePair("pwd", SecurityUtil
							.encodeByMD5(pwd)));
					new Thread() {
						@Override
						public void run() {
							try {
								HttpEntity httpEntity = HttpUtils
										.getEntity(
												"http://www.school.example/app/index/class_order_pay?id="
														+ strtitle,
												params, 2);
								String result = EntityUtils
										.toString(httpEntity);
								System.out.println(result);
								// The message targets the handler field, so the server text is
								// shown on the handler's thread.
								Message m = Message.obtain(handler);
								// ResultType 1 sets the text and opens MyClassActivity; 0 only
								// sets the text.
								if (new JSONObject(result).getInt("ResultType") == 1) {
									m.obj = new JSONObject(result)
											.getString("Message");

									startActivity(intent);
									finish();
								} else if (new JSONObject(result)
										.getInt("ResultType") == 0) {
									m.obj = new JSONObject(result)
											.getString("Message");
								}

								m.sendToTarget();
							} catch (IOException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						};
					}.start();
				}
				else{
					Tools.showInfo(XiLieAtOnceActivity.this, "密码不能为空");
				}
			}
		});

	}

	private void initview() {

		TextView tvtitle = (TextView) findViewById(R.id.tvTitle1);
		tvtitle.setText("报名详情");

		btnback = (ImageView) this.findViewById(R.id.btnBack);
		btnback.setVisibility(View.VISIBLE);
		bmbtn = (Button) this.findViewById(R.id.xieliebm_btn);

		pw = (EditText) this.findViewById(R.id.baomingmima);
		tvTime = (TextView) this.findViewById(R.id.zbxilietime);
		tvApplyNum = (TextView) this.findViewById(R.id.zbxilieke_bs);
		tvDeadline = (TextView) this.findViewById(R.id.zbxilieke_yxtime);
		tvContent = (TextView) this.findViewById(R.id.zbxilieke_title);
		tvTeachers = (TextView) this.findViewById(R.id.zbxilietke_tname);
		tvGrades = (TextView) this.findViewById(R.id.zbxilieke_syclass);
		tvLessons = (TextView) this.findViewById(R.id.zbxilieke_stime);
		tvTotal = (TextView) this.findViewById(R.id.zbxilieke_zongji);
		tv8 = (TextView) this.findViewById(R.id.zbxilieke_yxzhifu);
		tv9 = (TextView) this.findViewById(R.id.zbxilieke_sy);
		tv10 = (TextView) this.findViewById(R.id.submitpw);
	}
	
	/**
	 * Fills the views from infoData and hides the apply controls when places are full or the score
	 * is too low.
	 */
	private void initInfoData(){
		tvTime.setText(infoData.getClass_date() + " "
				+ infoData.getClass_begin_time() + " - "
				+ infoData.getClass_end_time());

		int num = Integer.parseInt(infoData
				.getApplication_num());
		int znum = Integer
				.parseInt(infoData.getLimited_num());

		// A limit of 0 means unlimited places. For example, limit 30 with 25 applied shows 5
		// remaining, while 30 applied gives 0 and ends enrolment.
		if (znum == 0) {
			tv9.setText("不限");
		} else {
						
			System.out.println(znum - num);

			if (znum != 0) {
				 
				int numed = znum - num;

				if (numed <= 0) {
					tv9.setText("报名结束");
					bmbtn.setVisibility(View.GONE);
					tv10.setVisibility(View.GONE);
					pw.setVisibility(View.GONE);
				} else {
					tv9.setText(numed + "");
				}
			}
			

		}
		tvApplyNum.setText(infoData.getApplication_num());
		tvDeadline.setText(infoData.getDeadline());
		tvContent.setText(infoData.getContent());
		tvTeachers.setText(infoData.getTeachers());
		tvGrades.setText(infoData.getGrade_names());
		tvTotal.setText(price + "积分");
		tvLessons.setText("共计" + infoData.getLesson_count() + "课时");

		int ylprice = Integer.valueOf(infoData.getPrice());

		int prices = Integer.valueOf(infoData.getMyscore());

		// Enrolment stays open only when the price is strictly below the user's score. Price 100
		// with score 150 hides tv8, but price 150 with score 150 shows tv8 and hides the button,
		// label and password field.
		if (ylprice < prices) {
			tv8.setVisibility(View.GONE);
		} else {
			tv8.setVisibility(View.VISIBLE);
			bmbtn.setVisibility(View.GONE);
			tv10.setVisibility(View.GONE);
			pw.setVisibility(View.GONE);
		}
	}

	/**
	 * Click callback for the back button, which closes the screen.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}

	/**
	 * Shows the text the order thread put in msg.obj.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String message = (String) msg.obj;
			Tools.showInfo(XiLieAtOnceActivity.this, message);
		};
	};

}
