/*
 * Shows a "my courses" screen with two radio tabs that switch between the unfinished and finished
 * course fragments inside race_content. The intent extras choose the starting tab and whether the
 * title row is visible. Checking a tab fires the group listener, which calls selectTab to lazily
 * add or show the matching fragment. In parallel, the stored student's id and the token are used
 * to fetch course counts. A ResultType 1 reply relabels both tabs with their totals.
 */
package com.example.haoke.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsActivity;
import com.example.haoke.abs.AbsHandler;
import com.example.haoke.entity.MyClassZCount;
import com.example.haoke.entity.MyClassZEntity;
import com.example.haoke.entity.Student;
import com.example.haoke.frament.MyFinishFragment;
import com.example.haoke.frament.MyNotFinishFragment;
import com.callerex.haoke.utils.Consts;
import com.callerex.haoke.utils.HttpConnectionUtils;
import com.callerex.haoke.utils.StorageManager;
import com.callerex.haoke.utils.Tools;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的课程
 */
public class MyClassActivity extends AbsActivity {
	ImageView btnback;
	RadioGroup rg;
	RelativeLayout title;
	/**
	 * Course totals used for the tab labels; replaced by the server's count on a successful load.
	 */
	MyClassZCount count;
	RadioButton btnFinish; RadioButton btnNotFinish;
	long firstime;
	FragmentManager fmanager;
	/**
	 * The fragment selected last, set in selectTab.
	 */
	Fragment  fragment;
	MyNotFinishFragment mynotFinishFragment;
	MyFinishFragment myFinishFragment;
	/**网络请求用的Handler*/
	Handler handler,hand;
	Student stu;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.myactivity_activity);
		fmanager = getSupportFragmentManager();
		initview();
		// The Student is read from local storage, not from the intent; its id goes into the
		// request URL.
		stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		
		// On a fresh create count is null here, so a blank MyClassZCount is made.
		if (count == null) {
			count = new MyClassZCount();
		}
		//拿到传过来的数据
		int xuan = getIntent().getIntExtra("xuan", 0);  //选中
		// noxuan only controls the title row below: when it is absent or 0 rlTitle is hidden, and
		// any other value shows it.
		int noxuan = getIntent().getIntExtra("noxuan",0);
		// check() fires the listener set in initview, which is why initview runs first. For
		// example, xuan 2 checks race_rbRight and selectTab(1) adds MyFinishFragment. A value
		// other than 0 or 2 checks nothing, so no fragment is shown.
		if(xuan == 2){
			rg.check(R.id.race_rbRight);
		}else if(xuan == 0){
			rg.check(R.id.race_rbLeft);
		}
		
		//判断用来控制上面的那一块
		if(noxuan == 0){
			title.setVisibility(View.GONE);
		}else{
			title.setVisibility(View.VISIBLE);
		}
		//拿网络请求回来的数据
		handler = new AbsHandler(MyClassActivity.this) {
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
									MyClassZEntity data = new Gson().fromJson(
													str,
													MyClassZEntity.class);
									if (data.getResultType() == 1) {
										count = data.getData().getCount();
										btnNotFinish.setText("未完成的课程(共"+count.getCount_in()+"节)");
										btnFinish.setText("已完成的课程(共"+count.getCount_over()+"节)");
									}
								} else {
					                Tools.showInfo(MyClassActivity.this,"没有数据");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Tools.showInfo(MyClassActivity.this,"没有数据");
							}
						}
					}
					
					
			}
		};
		//拿取网络数据
		new HttpConnectionUtils(handler).get("https://www.school.example/App/user/course?"+"t=in&user_id="+stu.getId()+"&token="+Consts.TOKEN);
		//显示进度条
		showPd(null);
	}
	
	/**
	 * Binds the title, the back arrow and both tabs, then attaches the listener that maps
	 * race_rbLeft to tab 0 and race_rbRight to tab 1.
	 */
	private void initview() {
		title = (RelativeLayout)findViewById(R.id.rlTitle);
		 TextView tvTitle = (TextView)findViewById(R.id.tvTitle1);
		 tvTitle.setText("我的课程");	
		 //返回
		btnback = (ImageView) findViewById(R.id.btnBack);  
		btnback.setVisibility(View.VISIBLE);
	//未完成课程和已完成的课程	
		btnFinish = (RadioButton)findViewById(R.id.race_rbRight);  
		btnNotFinish = (RadioButton)findViewById(R.id.race_rbLeft);
		//两个RadioButton
		rg = (RadioGroup) findViewById(R.id.race_group);
		rg.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				switch (checkedId) {
				case R.id.race_rbLeft:
					selectTab(0);
					break;
				case R.id.race_rbRight:
					selectTab(1);
					break;
				}
			}
		});
	}

	/**
	 * Uses one transaction per switch. It hides whichever fragments exist, then either adds the
	 * chosen one on its first selection or shows it again, so each fragment is created at most
	 * once and keeps its state. Tracing left, right, left: add unfinished; hide unfinished and add
	 * finished; hide both and show unfinished.
	 */
	private void selectTab(int i) {
		FragmentTransaction ft = fmanager.beginTransaction();
		hideFragments(ft);

		switch (i) {
		case 0:
			if (mynotFinishFragment == null){
				mynotFinishFragment = new MyNotFinishFragment();
				ft.add(R.id.race_content, mynotFinishFragment);	
			}else{
				ft.show(mynotFinishFragment);
			}
			fragment = mynotFinishFragment;
			break;
		case 1:
			if (myFinishFragment == null){
				myFinishFragment = new MyFinishFragment();
				ft.add(R.id.race_content, myFinishFragment);
			}else{
				ft.show(myFinishFragment);
			}
			fragment = myFinishFragment;
			break;
		}
		ft.commit();
	}

	/**
	 * Each fragment is null until its tab is first chosen, so each one is checked before it is
	 * hidden.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// 隐藏所有Fragment
				if (myFinishFragment != null) {
					transaction.hide(myFinishFragment);
				}
				if (mynotFinishFragment != null) {
					transaction.hide(mynotFinishFragment);
				}
	}
	
	
	/**
	 * The back arrow finishes the activity; other ids are ignored.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:               //返回
			finish();
			break;

		default:
			break;
		}
	} 
	
}
