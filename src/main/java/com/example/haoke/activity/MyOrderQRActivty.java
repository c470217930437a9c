/*
 * Confirms a booking: it shows the chosen tutoring content, course and live time, checks the
 * user's points, and submits the booking with a password. onCreate splits the "data" extra into
 * fields, then sends a GET to appointment_apply for the time slot; the reply replaces myacc, and
 * initData decides whether the order button stays visible. The button builds params from those
 * fields and from myacc, then starts MyThread, which posts to appointment_order off the main
 * thread and reports back through handler. On success, handler forwards the data plus the required
 * score to MyOrderQrTwoActivity.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsActivity;
import com.example.haoke.abs.AbsHandler;
import com.example.haoke.entity.MyJiFenRoot;
import com.example.haoke.entity.MyJifenData;
import com.example.haoke.photo.Bimp;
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

/**
 * 预约确认界面
 * 
 */

public class MyOrderQRActivty extends AbsActivity {

	ImageView btnback;
	TextView tvtitle, subc, fudao, zhibo, tishi, jifen;
	Button orderBtn;
	MyJifenData myacc;

	private String con;

	/**
	 * scons is the "data" extra split on commas: index 0 is the tutoring content, 1 the course, 2
	 * the live time, 3 the knowledge id and the optional 4 a remark.
	 */
	private String[] scons;
	/**
	 * timecons is the live time split on a space, and ts (declared below) is its second part split
	 * on "-". For "day 09:00-10:00", timecons is ["day","09:00-10:00"] and ts is
	 * ["09:00","10:00"].
	 */
	private String[] timecons;

	String userid;
	String liststr;

	LinearLayout frist, second;

	EditText yuyue;

	private String mima;

	/**
	 * Worker thread started by the order button; each tap creates a new one.
	 */
	Thread tr;

	boolean b = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorder_qractivity);
		initview();
		// 接收传过来的值

		userid = getIntent().getStringExtra("user_id");
		// The "data" and "url" extras must be present: con is split immediately, and liststr's
		// length is read when ordering.
		con = getIntent().getStringExtra("data");
		liststr = getIntent().getStringExtra("url");
		System.out.println(liststr);
		System.out.println(con);
		scons = con.split(",");
		System.out.println(scons + "=============");
		System.out.println(scons[2]);
		timecons = scons[2].split(" ");
		ts = timecons[1].split("-");
		// 格式: 日期 开始时间-结束时间
		zhibo.setText(scons[2]);
		subc.setText(scons[1]);
		fudao.setText(scons[0]);
		// Placeholder until the points reply arrives; an order placed before then reads score and
		// class period from this freshly built object.
		myacc = new MyJifenData();

		orderBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				params = new ArrayList<NameValuePair>();
				// 预约密码
				mima = yuyue.getText().toString();
				// An empty password stops here with a prompt and sends no request.
				if (!Tools.isNull(mima)) {
					int score = myacc.getScore();// 课程所需积分
					// scons[0] must contain a space, because its second word is sent as
					// knowledge_content.
					String[] fdcon = scons[0].split(" ");
					// 开始时间结束时间
					params.add(new BasicNameValuePair("cls-date", timecons[0]));// 日期
					params.add(new BasicNameValuePair("cls-btime", ts[0]));// 开始时间
					params.add(new BasicNameValuePair("cls-etime", ts[1]));// 结束时间
					params.add(new BasicNameValuePair("class_period", String
							.valueOf(myacc.getClass_period())));// 预约课时
					params.add(new BasicNameValuePair("knowledge_id", scons[3]));// 知识点
					params.add(new BasicNameValuePair("knowledge_content",
							fdcon[1]));
					params.add(new BasicNameValuePair("score", String
							.valueOf(score)));
					// The remark is optional and is sent only when data had a fifth field.
					if (scons.length > 4) {
						params.add(new BasicNameValuePair("cls-remark",
								scons[4]));
						System.out.println(scons[4]);
					}
					params.add(new BasicNameValuePair("user_id", userid));
					params.add(new BasicNameValuePair("token", Consts.TOKEN));
					// The image list is sent only when the "url" extra is non-empty.
					if (liststr.length() > 0) {
						params.add(new BasicNameValuePair("arr_img", liststr));
					}
					// The password is passed through SecurityUtil.encodeByMD5 rather than sent as
					// typed.
					params.add(new BasicNameValuePair("pwd",
							(SecurityUtil.encodeByMD5(mima))));
					tr = new MyThread();
					tr.start();
				} else {
					Tools.showInfo(MyOrderQRActivty.this, "请输入密码");
				}
			}
		});

		// 加载积分
		new HttpConnectionUtils(new AbsHandler(this) {
			public void handleMessage(android.os.Message msg) {
				MyOrderQRActivty.this.dismissPd();
				// This handler tests msg.what against the literal 2, and only then parses the
				// body.
				if (msg.what == 2) {
					String str = (String) msg.obj;
					if (!Tools.isNull(str)) {
						try {
							JSONObject json = new JSONObject(str);
							if (json.getInt("ResultType") == 1) {
								MyJiFenRoot data = new Gson().fromJson(str,
										MyJiFenRoot.class);
								// The server record replaces the placeholder, so later taps read
								// the real score and class period.
								myacc = data.getData();
								initData();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}
			}
		}).get("http://www.tutoring.example/app/index/appointment_apply" + "?" + "cls-btime=" + ts[0] + "&"
				+ "cls-etime=" + ts[1] + "&" + "user_id=" + userid + "&"
				+ "token=" + Consts.TOKEN);
		this.showPd(null);

	}

	private void initview() {
		tvtitle = (TextView) findViewById(R.id.tvTitle1);
		tvtitle.setText("预约确认");
		btnback = (ImageView) findViewById(R.id.btnBack);
		btnback.setVisibility(View.VISIBLE);
		orderBtn = (Button) findViewById(R.id.myorderqr_btn);
		zhibo = (TextView) findViewById(R.id.zhibo_time);// 直播时间
		subc = (TextView) findViewById(R.id.class_subject);// 科目课程
		jifen = (TextView) findViewById(R.id.zongjifen);// 积分值
		tishi = (TextView) findViewById(R.id.jifentishi);
		fudao = (TextView) findViewById(R.id.fudao_content);
		frist = (LinearLayout) findViewById(R.id.myorder_jifen);
		second = (LinearLayout) findViewById(R.id.myorder_notjifen);
		// 输入密码
		yuyue = (EditText) findViewById(R.id.yuyuemima);
	}

	private List<NameValuePair> params;

	/*
	 * 点击事件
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

	private void initData() {
		// user_score arrives as a string and is parsed here; a non-numeric value would throw
		// NumberFormatException.
		int myscore = Integer.parseInt(myacc.getUser_score());

		int score = myacc.getScore();
		jifen.setText(new StringBuilder(String.valueOf(score)).append("积分")
				.toString());

		// The comparison is strict: with a balance of 10 and a cost of 10 the user counts as
		// short, so the order button is hidden and the top-up notice is shown.
		if (myscore > score) {
			tishi.setVisibility(View.GONE);
			second.setVisibility(View.GONE);
			frist.setVisibility(View.VISIBLE);
		} else {
			orderBtn.setVisibility(View.GONE);
			tishi.setVisibility(View.VISIBLE);
			frist.setVisibility(View.GONE);
			Tools.showInfo(MyOrderQRActivty.this, "积分不足,请去充值");
		}
	}

	/**
	 * Created on the main thread along with the activity, so MyThread's messages are handled on
	 * that thread. what 0 carries an error text in obj; what 1 means the booking succeeded.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 0:// failed
				String string = (String) msg.obj;
				Tools.showInfo(MyOrderQRActivty.this, string);
				break;
			case 1:// success
				int score = myacc.getScore();
				Intent intent = new Intent(MyOrderQRActivty.this,
						MyOrderQrTwoActivity.class);
				StringBuffer sb = new StringBuffer();
				// condata is the original data with the score added as one more comma field: four
				// fields put the score at index 4, and five fields put it at index 5.
				sb.append(con).append(",").append(String.valueOf(score));
				intent.putExtra("condata", sb.toString());
				// Bimp's static photo selection is reset so that a later photo pick starts empty.
				Bimp.tempSelectBitmap.clear();
				Bimp.max = 0;
				handler.removeCallbacks(tr);
				startActivity(intent);
				MyOrderQRActivty.this.finish();
				break;

			default:
				break;
			}
		}
	};

	private String[] ts;

	class MyThread extends Thread {
		@Override
		public void run() {

			HttpEntity entity;
			try {
				entity = HttpUtils.getEntity(
						"http://www.tutoring.example/app/index/appointment_order",
						params, 2);
				String str = EntityUtils.toString(entity);
				System.out.println(str);
				Message m = Message.obtain(handler);
				// ResultType 1 becomes message 1; any other value becomes message 0 carrying the
				// server's Message.
				if (new JSONObject(str).getInt("ResultType") == 1) {

					m.what = 1;
				} else if (new JSONObject(str).getInt("ResultType") != 1) {
					m.what = 0;
					m.obj = new JSONObject(str).getString("Message");
				}
				m.sendToTarget();
			} catch (IOException | IllegalArgumentException e) {
				// 请求失败时 getEntity 返回 null, toString 抛 IllegalArgumentException
				e.printStackTrace();
				handler.obtainMessage(0, "网络错误或未连接网络").sendToTarget();
			} catch (JSONException e) {
				// A reply that is not JSON, or that lacks ResultType, is reported as a data
				// failure.
				e.printStackTrace();
				handler.obtainMessage(0, "获取数据失败").sendToTarget();
			}
		}
	}
}
