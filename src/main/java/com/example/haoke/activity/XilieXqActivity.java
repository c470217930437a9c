/*
 * Shows a series course's details in two tabs, an intro fragment and a schedule fragment, which
 * read the public static aclass, gylist and aplist. onCreate resets these, then requests the
 * detail for the course and user ids from the intent. On ResultType 1, one data string is parsed
 * into both models, the statics are replaced, and checking the left button builds the first tab.
 * Switching tabs hides both fragments and adds or shows the chosen one. The enroll button passes
 * id, price and user on.
 */
package com.example.haoke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsActivity;
import com.example.haoke.abs.AbsHandler;
import com.example.haoke.entity.XilieClassApplyClass;
import com.example.haoke.entity.XilieClassData;
import com.example.haoke.entity.XilieClassGaiYao;
import com.example.haoke.entity.XilieClassJsData;
import com.example.haoke.entity.XilieClassLessons;
import com.example.haoke.frament.XilieXqApFragment;
import com.example.haoke.frament.XilieXqJsFragment;
import com.callerex.haoke.utils.Consts;
import com.callerex.haoke.utils.HttpConnectionUtils;
import com.callerex.haoke.utils.Tools;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 系列课详情: 课程介绍(XilieXqJsFragment)与课程安排(XilieXqApFragment)两个页卡, 两者读取本类的静态数据
 */
public class XilieXqActivity extends AbsActivity {
	/**
	 * Static so the fragments can read them without a reference to this activity; each new
	 * instance of this screen overwrites them.
	 */
	public static List<XilieClassLessons> aplist;// 课程安排
	public static List<XilieClassGaiYao> gylist;// 课程概要
	public static XilieClassApplyClass aclass;// 课程信息
	RadioGroup xq_rgp;
	View xq_jsLine, xq_apLine;
	FragmentManager xq_manager;
	XilieXqJsFragment xq_js;
	XilieXqApFragment xq_ap;
	ImageView btnback;
	String userid, xlclassid, xlclassprice;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.xiliexqclass_activity);
		// 页卡在onResume中读取, 数据到达后才显示页卡
		aplist = new ArrayList<XilieClassLessons>();
		gylist = new ArrayList<XilieClassGaiYao>();
		aclass = new XilieClassApplyClass();
		xq_manager = getSupportFragmentManager();
		userid = getIntent().getStringExtra("user_id");
		xlclassid = getIntent().getStringExtra("xlclassid");
		xlclassprice = getIntent().getStringExtra("xlclassprice");
		initview();

		new HttpConnectionUtils(new AbsHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				dismissPd();
				if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
					String str = (String) msg.obj;
					if (!Tools.isNull(str)) {
						try {
							JSONObject json = new JSONObject(str);
							if (json.getInt("ResultType") == 1) {
								String data = json.getString("data");
								XilieClassJsData jsData = new Gson().fromJson(data, XilieClassJsData.class);
								// Gson fills only the fields each class declares and ignores the
								// rest, so one string can be parsed into both models.
								XilieClassData apData = new Gson().fromJson(data, XilieClassData.class);
								aclass = jsData.getClass1();
								gylist = jsData.getIntros();
								aplist = apData.getLessons();
								// Checking the left button fires the change listener, which
								// creates the intro tab; no tab exists before the data arrives.
								xq_rgp.check(R.id.xiliexq_rbLeft);
							} else {
								// Any other ResultType shows the server message and leaves the
								// statics empty.
								Tools.showInfo(XilieXqActivity.this, json.getString("Message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).get("http://www.courses.example/App/index/class_detail?id=" + xlclassid
				+ "&user_id=" + userid + "&token=" + Consts.TOKEN);
		// Shown after the request starts, and dismissed by the handler on any reply.
		showPd(null);
	}

	private void initview() {
		((TextView) findViewById(R.id.tvTitle1)).setText(getIntent().getStringExtra("title_name"));
		btnback = (ImageView) findViewById(R.id.btnBack);
		btnback.setVisibility(View.VISIBLE);
		xq_jsLine = findViewById(R.id.yanse);
		xq_apLine = findViewById(R.id.yanse1);
		xq_rgp = (RadioGroup) findViewById(R.id.xiliexq_group);
		xq_rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.xiliexq_rbLeft:
					selectTab(0);
					// The two line views act as tab indicators: the selected tab's line takes
					// backg_1 and the other turns white.
					xq_jsLine.setBackgroundResource(R.color.backg_1);
					xq_apLine.setBackgroundResource(R.color.white);
					break;
				case R.id.xiliexq_rbRight:
					selectTab(1);
					xq_jsLine.setBackgroundResource(R.color.white);
					xq_apLine.setBackgroundResource(R.color.backg_1);
					break;
				}
			}
		});
	}

	/**
	 * 选择某个页卡
	 */
	private void selectTab(int selected) {
		// Both existing fragments are hidden first, so exactly one is visible after commit. Each
		// fragment is created only on its first selection and reused afterwards.
		FragmentTransaction ft = xq_manager.beginTransaction();
		if (xq_js != null) {
			ft.hide(xq_js);
		}
		if (xq_ap != null) {
			ft.hide(xq_ap);
		}
		switch (selected) {
		case 0:
			if (xq_js == null) {
				xq_js = new XilieXqJsFragment();
				// Both tabs share the five_content container; hiding instead of replacing keeps
				// each fragment alive.
				ft.add(R.id.five_content, xq_js);
			} else {
				ft.show(xq_js);
			}
			break;
		case 1:
			if (xq_ap == null) {
				xq_ap = new XilieXqApFragment();
				ft.add(R.id.five_content, xq_ap);
			} else {
				ft.show(xq_ap);
			}
			break;
		}
		ft.commit();
	}

	/**
	 * 按键监听
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.atonceBaoming:
			Intent intent = new Intent(this, XiLieAtOnceActivity.class);
			intent.putExtra("xilieid", xlclassid);
			intent.putExtra("price", xlclassprice);
			intent.putExtra("user", userid);
			startActivity(intent);
			break;
		}
	}
}
