/*
 * Shows one tutoring session or class lesson as a five-step status panel, built from a
 * MyClassZRows or MyNotFAllLessons record passed in the intent and from the stored student.
 * onCreate binds the views, builds web addresses for the record in initview, then uses the
 * intent's "id" to pick which step starts highlighted and how many step icons get click listeners.
 * Steps two and four load pages into WebViews behind a progress dialog, the third step's button
 * fetches live-room data and opens the player, and a radio group switches between two fragments
 * that are created only when first shown.
 */
package com.example.haoke.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsActivity;
import com.example.haoke.abs.AbsHandler;
import com.example.haoke.entity.MyClassZRows;
import com.example.haoke.entity.MyLookVedioRoot;
import com.example.haoke.entity.MyNotFAllLessons;
import com.example.haoke.entity.Student;
import com.example.haoke.frament.MyNotFCXQFragment;
import com.example.haoke.frament.MyNotWrongFragment;
import com.callerex.haoke.utils.Consts;
import com.callerex.haoke.utils.HttpConnectionUtils;
import com.callerex.haoke.utils.StorageManager;
import com.callerex.haoke.utils.Tools;
import com.google.gson.Gson;
import com.soooner.EplayerPluginLibary.util.ActivityUtil;
import com.soooner.source.entity.EPlayerData;
import com.soooner.source.entity.EPlayerLoginType;
import com.soooner.source.entity.EPlayerPlayModelType;

import org.json.JSONException;
import org.json.JSONObject;

public class MyNotFClassXqActivity extends AbsActivity {
	/**
	 * Replaced with a new EPlayerData on each successful response in initthreeJson before it is
	 * handed to the player.
	 */
	private EPlayerData playerData;
	/**
	 * Static, so every onCreate overwrites both; initview and initOneFrist test roes first, so
	 * when both extras are present the roes record wins.
	 */
	public static MyClassZRows roes;
	public static MyNotFAllLessons lessons;
	RadioGroup five_rgp;
	View five_v1,five_v2;
	FragmentManager five_manager;
	MyNotFCXQFragment five_gk;
    MyNotWrongFragment five_wrong;
    Fragment five_frag;
    
	/**
	 * Parsed from the intent's "id" string; only values 1 to 5 select a starting step.
	 */
	private int id;// 状态返回值
	ImageView btnback, rone, rtwo, rthrid, rfour, rfive;// 按钮
	TextView tone, ttwo, tthrid, tfour, tfive;// 文字
	TextView tvtitle, threezt;// 题目
	Button jiantou, vedio;// 箭头，视频回放
	WebView secondView, fourView;// webview
	/**
	 * onCreate sets only the flag that matches id, and initOnClick tests these flags in this order
	 * to decide how many step icons respond to clicks.
	 */
	boolean bfrist = false, bsecond = false;// 判断那种状态
	boolean bthrid = false, bfour = false, bfive = false ;
	LinearLayout lfrist, lsecond, lthrid, lfour, lfive, sfbuju;
	/**
	 * The four addresses are filled in by initview only when roes or lessons is non-null.
	 */
	String threeurl, type, classedurl, classingurl;
	/**
	 * Public static and reassigned by initview for each record, so it holds the value from the
	 * most recently created screen.
	 */
	public static String wrongurl = "";
	Student stu;
	boolean fourdialog = false;
	/**
	 * False while the section under the arrow is shown; initJiantou flips it on each arrow click.
	 */
	boolean jian = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mynotfclassxq_activity);
		// Must be loaded before initview, because every address it builds appends stu.getId().
		stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		five_manager = getSupportFragmentManager();
		
		type = getIntent().getStringExtra("course");
		roes = (MyClassZRows) getIntent().getSerializableExtra("datarow");
		lessons = (MyNotFAllLessons) getIntent().getSerializableExtra(
				"datarow1");

		// 初始化布局、文字、
		initRelative();
		// Binding order matters: initview assigns five_rgp and registers its listener, and
		// initLinear assigns the layouts, both of which are needed before the check call and the
		// status switch below.
		initTextview();
		initview();// 题目
		initLinear();
		initOneFrist();
		// Checking the left button fires the listener set in initview, which calls selectTab(0)
		// and so creates and adds the first fragment on screen start.
		five_rgp.check(R.id.five_rbLeft);
		five_v1.setBackgroundResource(R.color.backg_1);
		// 判断状态
		String statusid = getIntent().getStringExtra("id");
		// parseInt throws NumberFormatException if the extra is missing or not numeric; a number
		// outside 1 to 5 matches no case, so no step is highlighted and no step flag is set.
		id = Integer.parseInt(statusid);
		switch (id) {
		case 1:
			initAll(tone, lfrist);
			rone.setImageResource(R.drawable.yuyueed);
			bfrist = true;
			break;
		case 2:
			initAll(ttwo, lsecond);
			rtwo.setImageResource(R.drawable.classinged);
			bsecond = true;
			initWebview(classingurl, secondView);

			break;
		case 3:
			initAll(tthrid, lthrid);
			rthrid.setImageResource(R.drawable.begined);
			// Steps three to five treat the class as finished, relabelling the third section's
			// button and status text.
			vedio.setText("查看回放");
			threezt.setText("课程已结束");
			bthrid = true;
			break;
		case 4:
			initAll(tfour, lfour);
			rfour.setImageResource(R.drawable.classeded);
			vedio.setText("查看回放");
			threezt.setText("课程已结束");
			bfour = true;
			initWebview(classedurl, fourView);
			break;
		case 5:
			initAll(tfive, lfive);
			rfive.setImageResource(R.drawable.studybaogaoed);
			bfive = true;
			vedio.setText("查看回放");
			threezt.setText("课程已结束");
			break;
		}
		// 监听事件
		initOnClick();

	}

	private void initTextview() {
		tone = (TextView) findViewById(R.id.rtextview_one);
		ttwo = (TextView) findViewById(R.id.rtextview_two);
		tthrid = (TextView) findViewById(R.id.rtextview_thrid);
		tfour = (TextView) findViewById(R.id.rtextview_four);
		tfive = (TextView) findViewById(R.id.rtextview_five);
	}

	/** 图片button **/
	private void initRelative() {
		rone = (ImageView) findViewById(R.id.relative_one);
		rtwo = (ImageView) findViewById(R.id.relative_two);
		rthrid = (ImageView) findViewById(R.id.relative_thrid);
		rfour = (ImageView) findViewById(R.id.relative_four);
		rfive = (ImageView) findViewById(R.id.relative_five);
	}

	/** 布局 **/
	private void initLinear() {
		lfrist = (LinearLayout) findViewById(R.id.fristbu);
		lsecond = (LinearLayout) findViewById(R.id.secondbu);
		lthrid = (LinearLayout) findViewById(R.id.threebu);
		lfour = (LinearLayout) findViewById(R.id.fourbu);
		lfive = (LinearLayout) findViewById(R.id.fivebu);
		sfbuju = (LinearLayout) findViewById(R.id.cehua);
	}

	/**
	 * 选中：改变布局显示和文字颜色
	 * 
	 * @param tall
	 * @param lall
	 */
	private void initAll(TextView tall, LinearLayout lall) {
		// Selected look: highlight colour and visible section; initAlled below is the reverse.
		tall.setTextColor(getResources().getColor(R.color.backg_1));
		lall.setVisibility(View.VISIBLE);
	}

	/**
	 * 复位
	 * 
	 * @param talled
	 * @param lalled
	 */
	private void initAlled(TextView talled, LinearLayout lalled) {
		talled.setTextColor(getResources().getColor(R.color.backg_2));
		lalled.setVisibility(View.GONE);
	}

	 /**
     * 选择某个页卡
     */
    private void selectTab(int selected) {
        FragmentTransaction ft = five_manager.beginTransaction();
        // Everything is hidden first so that only the chosen fragment stays visible in
        // five_content.
        hideFragments(ft);
        switch (selected) {
            case 0:
                // Each fragment is added only once; later selections just show the existing
                // instance, which keeps its state between tab switches.
                if (five_gk == null) {
                    five_gk = new MyNotFCXQFragment();
                    ft.add(R.id.five_content, five_gk);
                } else {
                    ft.show(five_gk);
                }
                // five_frag records which fragment is currently visible.
                five_frag = five_gk;
                break;
            case 1:
                if (five_wrong == null) {
                	five_wrong = new MyNotWrongFragment();
                    ft.add(R.id.five_content, five_wrong);
                } else {
                    ft.show(five_wrong);
                }
                five_frag = five_wrong;
                break;
        }
        ft.commit();
    }

    /**
     * 隐藏所有的页卡
     */
    private void hideFragments(FragmentTransaction ft) {
        if (five_gk != null) {
            ft.hide(five_gk);
        }
        if (five_wrong != null) {
            ft.hide(five_wrong);
        }
    }
	/**
	 * The later the starting step, the more icons respond: e.g. id 3 sets bthrid, so icons one to
	 * four get the listener and icon five stays inert; bfour and bfive both enable all five.
	 */
	private void initOnClick() {

		if (bfrist) {
			rone.setOnClickListener(viewOnclick);
			rtwo.setOnClickListener(viewOnclick);
		} else if (bsecond) {
			rone.setOnClickListener(viewOnclick);
			rtwo.setOnClickListener(viewOnclick);
			rthrid.setOnClickListener(viewOnclick);
		} else if (bthrid) {
			rone.setOnClickListener(viewOnclick);
			rtwo.setOnClickListener(viewOnclick);
			rthrid.setOnClickListener(viewOnclick);
			rfour.setOnClickListener(viewOnclick);
		} else if (bfour) {
			rone.setOnClickListener(viewOnclick);
			rtwo.setOnClickListener(viewOnclick);
			rthrid.setOnClickListener(viewOnclick);
			rfour.setOnClickListener(viewOnclick);
			rfive.setOnClickListener(viewOnclick);
		}else if(bfive){
			rone.setOnClickListener(viewOnclick);
			rtwo.setOnClickListener(viewOnclick);
			rthrid.setOnClickListener(viewOnclick);
			rfour.setOnClickListener(viewOnclick);
			rfive.setOnClickListener(viewOnclick);
		}
		// The video button and the arrow get the listener whatever the status.
		vedio.setOnClickListener(viewOnclick);
		jiantou.setOnClickListener(viewOnclick);
	}

	//  题目
	private void initview() {
		tvtitle = (TextView) findViewById(R.id.tvTitle1);
		vedio = (Button) findViewById(R.id.three_btn);
	// Session records and class lessons use different server paths, so the branch chosen here
	// decides every address used by the steps and the player.
	if(roes!=null){
			classingurl = "https://www.edu-portal.example/App/user/test?id=" + roes.getId()
					+ "&user_id=" + stu.getId() + "&token=" + Consts.TOKEN;
			classedurl = "https://www.edu-portal.example/App/user/practise?id=" + roes.getId()
					+ "&user_id=" + stu.getId() + "&token=" + Consts.TOKEN;
			wrongurl = "https://www.edu-portal.example/App/user/report_answer?id=" + roes.getId()
					+ "&user_id=" + stu.getId() + "&token=" + Consts.TOKEN;
			threeurl = "https://www.edu-portal.example/app/user/live?id=" + roes.getId()
					+ "&user_id=" + stu.getId() + "&token=" + Consts.TOKEN;
			if (roes.getContent() != null) {
				tvtitle.setText(roes.getContent());
			}
		} else if (lessons != null) {
			if (lessons.getTitle() != null) {
				tvtitle.setText(lessons.getTitle());
			}
			classingurl = "https://www.edu-portal.example/App/user/class_test?id="
					+ lessons.getId() + "&user_id=" + stu.getId() + "&token="
					+ Consts.TOKEN;
			classedurl = "https://www.edu-portal.example/App/user/class_practise?id="
					+ lessons.getId() + "&user_id=" + stu.getId() + "&token="
					+ Consts.TOKEN;
			wrongurl = "https://www.edu-portal.example/App/user/class_report_answer?id="
					+ lessons.getId() + "&user_id=" + stu.getId() + "&token="
					+ Consts.TOKEN;
			// The live address for a lesson uses getSeries_class_lesson_id, unlike the other three
			// lesson addresses, which use getId.
			threeurl = "https://www.edu-portal.example/app/user/class_live?id="
					+ lessons.getSeries_class_lesson_id() + "&user_id="
					+ stu.getId() + "&token=" + Consts.TOKEN;
		}
        btnback = (ImageView) findViewById(R.id.btnBack);
        btnback.setVisibility(View.VISIBLE);
		// These two views act as underlines under the left and right radio buttons and are
		// recoloured on each switch.
		five_v1=findViewById(R.id.five_yanse);
		five_v2=findViewById(R.id.five_yanse1);
		jiantou = (Button) findViewById(R.id.jiantou);
		secondView = (WebView) findViewById(R.id.threeweburl);
		fourView = (WebView) findViewById(R.id.fourbuurl);
		threezt = (TextView) findViewById(R.id.class_zhuangtai);
		five_rgp = (RadioGroup) findViewById(R.id.five_group);
		// Left shows MyNotFCXQFragment (tab 0), right shows MyNotWrongFragment (tab 1), and the
		// underline colours swap to match.
		five_rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.five_rbLeft:
                        selectTab(0);
                        five_v1.setBackgroundResource(R.color.backg_1);
                        five_v2.setBackgroundResource(R.color.white);
                        break;
                    case R.id.five_rbRight:
                        selectTab(1);
                        five_v1.setBackgroundResource(R.color.white);
                        five_v2.setBackgroundResource(R.color.backg_1);
                        break;
                }
            }
        });
	}

	/** 箭头下内容 **/
	private void initOneFrist() {
		TextView yuyuetime = (TextView) findViewById(R.id.frist_faqitime);
		TextView shouclasstea = (TextView) findViewById(R.id.first_shouclasstea);
		TextView fdcontent = (TextView) findViewById(R.id.first_fudaocontent);
		TextView infobeizhu = (TextView) findViewById(R.id.first_beizhuinfo);
		TextView pictime=(TextView) findViewById(R.id.beizhuinfo);
		// Fills the details section under the arrow; only session records have a remark, so
		// pictime is shown for roes and hidden for lessons.
		if (roes != null) {
			yuyuetime
					.setText(roes.getCreated_time() + " " + "发起预约");
			shouclasstea.setText(roes.getTeacher_name());
			fdcontent.setText(roes.getContent());
			infobeizhu.setText(roes.getRemark());
			pictime.setVisibility(View.VISIBLE);
		} else if (lessons != null) {
			yuyuetime.setText(lessons.getClass_date() + " "
					+ lessons.getClass_begin_time() + " " + "发起预约");
			shouclasstea.setText(lessons.getTeacher_name());
			fdcontent.setText(lessons.getTitle());
			infobeizhu.setText("");
			pictime.setVisibility(View.GONE);
		}
	}

	// 监听和返回事件
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			MyNotFClassXqActivity.this.finish();
			break;
		default:
			break;
		}
	}

	// 监听画面
	View.OnClickListener viewOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each step case highlights its own step, resets the other four and swaps all five
			// icons; steps two and four also reload their WebView on every click.
			switch (v.getId()) {
			case R.id.relative_one:
				initAll(tone, lfrist);
				initAlled(ttwo, lsecond);
				initAlled(tthrid, lthrid);
				initAlled(tfour, lfour);
				initAlled(tfive, lfive);
				rone.setImageResource(R.drawable.yuyueed);
				rtwo.setImageResource(R.drawable.classing);
				rthrid.setImageResource(R.drawable.begining);
				rfour.setImageResource(R.drawable.classed);
				rfive.setImageResource(R.drawable.studybaogao);
				break;
			case R.id.relative_two:
				initAlled(tone, lfrist);
				initAll(ttwo, lsecond);
				initAlled(tthrid, lthrid);
				initAlled(tfour, lfour);
				initAlled(tfive, lfive);
				rone.setImageResource(R.drawable.yuyue);
				rtwo.setImageResource(R.drawable.classinged);
				rthrid.setImageResource(R.drawable.begining);
				rfour.setImageResource(R.drawable.classed);
				rfive.setImageResource(R.drawable.studybaogao);
				initWebview(classingurl, secondView);
				break;
			case R.id.relative_thrid:
				initAlled(tone, lfrist);
				initAlled(ttwo, lsecond);
				initAll(tthrid, lthrid);
				initAlled(tfour, lfour);
				initAlled(tfive, lfive);
				rone.setImageResource(R.drawable.yuyue);
				rtwo.setImageResource(R.drawable.classing);
				rthrid.setImageResource(R.drawable.begined);
				rfour.setImageResource(R.drawable.classed);
				rfive.setImageResource(R.drawable.studybaogao);
				break;
			case R.id.relative_four:
				initAlled(tone, lfrist);
				initAlled(ttwo, lsecond);
				initAlled(tthrid, lthrid);
				initAll(tfour, lfour);
				initAlled(tfive, lfive);
				rone.setImageResource(R.drawable.yuyue);
				rtwo.setImageResource(R.drawable.classing);
				rthrid.setImageResource(R.drawable.begining);
				rfour.setImageResource(R.drawable.classeded);
				rfive.setImageResource(R.drawable.studybaogao);
				initWebview(classedurl, fourView);
				break;
			case R.id.relative_five:
				initAlled(tone, lfrist);
				initAlled(ttwo, lsecond);
				initAlled(tthrid, lthrid);
				initAlled(tfour, lfour);
				initAll(tfive, lfive);
				rone.setImageResource(R.drawable.yuyue);
				rtwo.setImageResource(R.drawable.classing);
				rthrid.setImageResource(R.drawable.begining);
				rfour.setImageResource(R.drawable.classed);
				rfive.setImageResource(R.drawable.studybaogaoed);
				break;
			// The arrow toggles the details section rather than changing steps.
			case R.id.jiantou:
				initJiantou();
				break;

			// The third section's button, labelled for live or replay, starts the player request.
			case R.id.three_btn:
				initthreeJson();
				break;
			}
		}

	};

	/** 箭头切换布局显示 **/
	private void initJiantou() {
		// The first click hides the section, since jian starts false, and the arrow image
		// alternates between the expand and collapse drawables.
		if (!jian) {
			sfbuju.setVisibility(View.GONE);
			jiantou.setBackgroundResource(R.drawable.zhankai);

			jian = true;
		} else {
			sfbuju.setVisibility(View.VISIBLE);
			jiantou.setBackgroundResource(R.drawable.shousuo);

			jian = false;
		}
	}

	/** 第三块 请求直播或回放数据并打开播放器 **/
	private void initthreeJson() {
		// The GET to threeurl is answered on this handler, which runs the player setup once the
		// response arrives.
		new HttpConnectionUtils(new AbsHandler(MyNotFClassXqActivity.this) {
			@Override
			public void handleMessage(Message msg) {
				// The progress dialog is dismissed first, whatever the outcome; responses that are
				// not DID_SUCCEED, or whose body is null or empty, do nothing more.
				MyNotFClassXqActivity.this.dismissPd();
				if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
					String strmsg = (String) msg.obj;
					if (!Tools.isNull(strmsg)) {
						try {
							JSONObject json = new JSONObject(strmsg);
							int resultType = json.getInt("ResultType");
							// ResultType 1 means usable room data, and the same text is then
							// parsed again by Gson into MyLookVedioRoot; any other value shows the
							// server's "Message" text.
							if (resultType == 1) {
								MyLookVedioRoot data = new Gson().fromJson(
										strmsg, MyLookVedioRoot.class);
								playerData = new EPlayerData();
								playerData.liveClassroomId = data
										.getLiveClassroomId();
								playerData.customer = "YOUR_CUSTOMER_ID";
								playerData.user = "YOUR_PLAYER_USER";
								playerData.pwd = "YOUR_PLAYER_PASSWORD";
								playerData.loginType = EPlayerLoginType.EPlayerLoginTypeAuthForward;
								playerData.validateStr = data.getP();
								// A live_status of 3 switches to playback mode with playbackid
								// null; any other status leaves playerData's default play mode.
								if (data.getLive_status() == 3) {
									playerData.playModel = EPlayerPlayModelType.EPlayerPlayModelTypePlayback;
									playerData.playbackid = null;
								}
								ActivityUtil.initPlayer(
										MyNotFClassXqActivity.this, playerData);
							} else {
								Tools.showInfo(MyNotFClassXqActivity.this,
										json.getString("Message"));
							}
						} catch (JSONException e) {
							// Malformed JSON or a missing key shows a generic "failed to get data"
							// notice instead of opening the player.
							e.printStackTrace();
							Tools.showInfo(MyNotFClassXqActivity.this, "获取数据失败");
						}
					}
				}
			}

		}).get(threeurl);
	}
	// 加载网页
		private void initWebview(String url,WebView webview) {
			// The progress dialog stays up until onPageFinished in webViewClient dismisses it.
			showPd(null);
			WebSettings webSettings = webview.getSettings();
			// JavaScript is on and file access off, and LOAD_NO_CACHE makes every step click fetch
			// a fresh copy of the page.
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAllowFileAccess(false);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webview.loadUrl(url);
			webview.setWebViewClient(new webViewClient());
		}

		// Web视图
		private class webViewClient extends WebViewClient {
			@Override 
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in the same view and returning true keeps navigation inside
				// this WebView.
				view.loadUrl(url);
				return true;
			}

			@Override 
			public void onPageFinished(WebView view, String url) {
				// Ends the progress dialog opened by initWebview; this runs for each page that
				// finishes, including pages reached by links.
				dismissPd();
				super.onPageFinished(view, url);
			}

		}
}
