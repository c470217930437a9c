/*
 * Shows the user's point balance and point history, and lets the user redeem a recharge card.
 * onCreate takes the user id from the "studata" extra and issues a GET with that id and
 * Consts.TOKEN. The reply is checked for ResultType through JSONObject, then parsed by Gson into
 * MyAccountRoot; its rows go into listrow for MyAccountAdapter, and its user feeds the balance
 * label. The card flow works separately: textcz toggles the input panel, and submit posts code,
 * pwd, user_id and token on a worker thread. The server's Message is then toasted through handler.
 */
package com.example.haoke.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsActivity;
import com.example.haoke.abs.AbsHandler;
import com.example.haoke.entity.MyAccountRoot;
import com.example.haoke.entity.MyAccountRows;
import com.example.haoke.entity.MyAccountUser;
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

public class MyAccountActivity extends AbsActivity {
	List<MyAccountRows> listrow;
	MyAccountUser user;
	ListView lv;
	TextView username,righttitle,textcz;
	String userid;
	MyAccountAdapter myAdapter;
	ImageView btnback;
	EditText card,pw;
	Button btnsubmit;
	LinearLayout jifenLayout;
	/**
	 * True while the card panel is open; it starts false, so the first tap on textcz opens the
	 * panel.
	 */
	boolean diji=false;
	private List<NameValuePair> params;
	/**
	 * Created with the activity on the main thread, so messages sent from the card thread are
	 * handled there and their obj string is shown as a toast.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			String scon=(String)msg.obj;
			Tools.showInfo(MyAccountActivity.this, scon);
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaccount_activity);
		initveiw();
		userid = getIntent().getStringExtra("studata");
		// Both fields are null on a fresh instance, so these always run and give the adapter a
		// non-null list before the request returns.
		if (listrow == null) {
			listrow = new ArrayList<MyAccountRows>();
		}
		if (user == null) {
			user = new MyAccountUser();
		}
		myAdapter = new MyAccountAdapter();
		lv.setAdapter(myAdapter);
		new HttpConnectionUtils(new AbsHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				// Closes the progress dialog opened at showPd below whatever the outcome; only
				// what == 2 carries a reply to parse.
				dismissPd();
				if (msg.what == 2) {
					String str = (String) msg.obj;
					if (!Tools.isNull(str)) {
						try {
							JSONObject j = new JSONObject(str);
							if (j.getInt("ResultType") == 1) {
								Gson gson = new Gson();
								MyAccountRoot data = gson.fromJson(str,
										MyAccountRoot.class);
								// Total arrives as a string; for example "3" parses to 3, which is
								// at least 0, so the rows are appended. A negative total skips the
								// rows but still updates the user and refreshes the list.
								if (Integer.parseInt(data.getScores()
										.getTotal()) >= 0) {
									listrow.addAll(data.getScores().getRows());
								}
								user = data.getUser();
								myAdapter.notifyDataSetChanged();
								initUser();
							} else {
								Tools.showInfo(MyAccountActivity.this,
										"没有你的消费记录");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).get("https://www.edu-portal.example/App/user/score" + "?" + "user_id=" + userid + "&" + "token="
				+ Consts.TOKEN);
		// Shown after the request is started; the callback's dismissPd hides it.
		showPd(null);
		btnsubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new list on every tap keeps earlier attempts' pairs out of the next post;
				// intiPostLogin appends to it.
				params = new ArrayList<NameValuePair>();
				String cstr=card.getText().toString();
				String pwd=pw.getText().toString();
				// If either field is empty the user is prompted and no request is sent.
				if (Tools.isNull(cstr)||Tools.isNull(pwd)) {
					Tools.showInfo(MyAccountActivity.this, "请输入账号和密码");
				}else{
					intiPostLogin(cstr,pwd);
				}
			}

		});

		// Toggles the recharge card panel
		textcz.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (!diji) {
					jifenLayout.setVisibility(View.VISIBLE);
					textcz.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_bg_1));
					diji=true;
				} else {
					jifenLayout.setVisibility(View.GONE);
					textcz.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_bg));
					diji=false;
				}
			}
		});
	}

	private void initveiw() {
		TextView title1 = (TextView) findViewById(R.id.tvTitle1);
		title1.setText("账户积分");
		btnback = (ImageView) findViewById(R.id.btnBack);
		righttitle=(TextView) findViewById(R.id.righttvTitle);
		username=(TextView) findViewById(R.id.my_name);
		jifenLayout=(LinearLayout) findViewById(R.id.jifen_linearlayout);
		textcz=(TextView) findViewById(R.id.text_chongzhi);
		btnback.setVisibility(View.VISIBLE);
		righttitle.setVisibility(View.GONE);
		righttitle.setText("充值");
		lv = (ListView) findViewById(R.id.xiaofeijilu);
		card=(EditText) findViewById(R.id.chongzhika);
		pw=(EditText) findViewById(R.id.chongzhikapw);
		btnsubmit=(Button) findViewById(R.id.submitzhifu);

	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Renders listrow entries as content, score and time. getItem and getItemId return
	 * placeholders, so only the position into listrow identifies a row.
	 */
	public class MyAccountAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listrow.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			Headler head = null;
			// A new row view is inflated and its TextViews looked up once, then cached as the tag;
			// recycled views skip straight to the tag.
			if (view == null) {
				head = new Headler();
				view = LayoutInflater.from(MyAccountActivity.this).inflate(
						R.layout.myaccount_item, null);
				head.content = (TextView) view
						.findViewById(R.id.myacount_order_succeed);
				head.score = (TextView) view
						.findViewById(R.id.myacount_order_sprice);
				head.time = (TextView) view
						.findViewById(R.id.myacount_order_stime);
				view.setTag(head);
			}
			head = (Headler) view.getTag();
			head.content.setText(listrow.get(position).getContent());
			head.score.setText(listrow.get(position).getScore());
			head.time.setText(listrow.get(position).getCreated_time());
			return view;
		}
		class Headler {
			TextView content;
			TextView score;
			TextView time;
		}
	}

	private void initUser(){
		username.setText(user.getScore() + " 积分");
	}
	private void intiPostLogin(final String tel, final String mima) {
		params.add(new BasicNameValuePair("code", tel));
		params.add(new BasicNameValuePair("pwd", mima));
		params.add(new BasicNameValuePair("user_id", userid));
		params.add(new BasicNameValuePair("token", Consts.TOKEN));
		// The post runs off the main thread; its only way back to the UI is the message sent to
		// handler.
		new Thread() {
			@Override
			public void run() {
				try {
					HttpEntity entity = HttpUtils.getEntity("https://www.edu-portal.example/app/user/use_card", params, 2);
					String str = EntityUtils.toString(entity);
					System.out.println(str);
					// For ResultType 1 or 0 the server's Message becomes obj; for any other value
					// obj stays null when the message is sent.
					Message m=Message.obtain(handler);
					if (new JSONObject(str).getInt("ResultType")==1) {
						m.obj=new JSONObject(str).getString("Message");
					}else if(new JSONObject(str).getInt("ResultType")==0){
						m.obj=new JSONObject(str).getString("Message");
					}
					m.sendToTarget();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
