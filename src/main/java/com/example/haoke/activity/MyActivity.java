/*
 * Shows the personal center screen for the stored Student. If no Student is stored, the name label
 * reads as a login prompt. Otherwise it shows the nickname, and ImageLoader loads the avatar URL
 * into touxiang. Eleven entry views share the single listener vOnClick, which launches a
 * destination activity by view id. Depending on the target, it passes the whole Student, the
 * Student's id under "studata", or the "xuan"/"noxuan" flags that MyClassActivity receives.
 */
package com.example.haoke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsActivity;
import com.example.haoke.entity.Student;
import com.callerex.haoke.utils.Consts;
import com.callerex.haoke.utils.StorageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyActivity extends AbsActivity {

	Student stu;
	LinearLayout myzl, mywrong, myinfo, myfriend, mysc, myaccount,
			phoneText,mysetting,xiugaipw;
	TextView username, nofinish,finish;
	ImageView touxiang;
	int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_activity);
		// Read once here; the name and avatar are not refreshed if the stored Student changes
		// while this activity exists.
		stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		initview();
	}

	private void initview() {
		TextView title1 = (TextView) findViewById(R.id.tvTitle1);
		title1.setText("个人中心");
		touxiang = (ImageView) findViewById(R.id.touxiang);
		myzl = (LinearLayout) findViewById(R.id.myactivity_grzl);
		mywrong = (LinearLayout) findViewById(R.id.myactivity_wrong);
		mysetting=(LinearLayout) findViewById(R.id.my_activity_setting);
		myinfo = (LinearLayout) findViewById(R.id.my_activity_xiaoxi);
		myfriend = (LinearLayout) findViewById(R.id.my_activity_myfriend);
		mysc = (LinearLayout) findViewById(R.id.my_activity_shoucang);
		myaccount = (LinearLayout) findViewById(R.id.my_activity_account);
		phoneText = (LinearLayout) findViewById(R.id.my_activity_phoneText);
		xiugaipw = (LinearLayout) findViewById(R.id.my_activity_xiugaipw);
		username=(TextView) findViewById(R.id.my_name);
		nofinish=(TextView) findViewById(R.id.my_notfinish);
		finish=(TextView) findViewById(R.id.my_finish);
		if (stu==null) {
			username.setText("登录");
		}else if (stu!=null) {
			username.setText(stu.getNick_name());
			System.out.println(stu.getAvatar());
			// ImageLoader fetches the avatar asynchronously, so touxiang may show its layout
			// default until the image arrives.
			ImageLoader.getInstance().displayImage(stu.getAvatar(), touxiang);
		}

		mywrong.setOnClickListener(vOnClick);
		myzl.setOnClickListener(vOnClick);
		mysetting.setOnClickListener(vOnClick);
		myinfo.setOnClickListener(vOnClick);
		myfriend.setOnClickListener(vOnClick);
		mysc.setOnClickListener(vOnClick);
		myaccount.setOnClickListener(vOnClick);
		phoneText.setOnClickListener(vOnClick);
		xiugaipw.setOnClickListener(vOnClick);
		
		nofinish.setOnClickListener(vOnClick);
		finish.setOnClickListener(vOnClick);
		
	}

	/**
	 * One listener for all the entry views; the view id alone picks the target, and unknown ids do
	 * nothing.
	 */
	View.OnClickListener vOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.myactivity_grzl:
				Intent intent = new Intent(MyActivity.this,
						MyActivityZlActivity.class);
				// The profile screen receives the Student object itself, while the other "studata"
				// targets receive only stu.getId().
				intent.putExtra("studata", stu);
				startActivity(intent);
				break;
			// The not-finished entry passes only noxuan = 3.
			case R.id.my_notfinish:
				Intent unfinishedIntent = new Intent(MyActivity.this,
						MyClassActivity.class);
				unfinishedIntent.putExtra("noxuan", 3);
				startActivity(unfinishedIntent);
				break;
			case R.id.my_finish:
				Intent finishedIntent = new Intent(MyActivity.this,
						MyClassActivity.class);
				// The finished entry adds xuan = 2 to the same noxuan = 3, so MyClassActivity
				// receives one more extra here than from the not-finished entry.
				finishedIntent.putExtra("xuan", 2);
				finishedIntent.putExtra("noxuan", 3);
				startActivity(finishedIntent);
				break;
			case R.id.myactivity_wrong:
				startActivity(new Intent(MyActivity.this, MyWrongActivity.class));
				break;
			case R.id.my_activity_xiaoxi:
				Intent infoIntent = new Intent(MyActivity.this,
						MyInformationActvity.class);
				infoIntent.putExtra("studata", stu.getId());
				startActivity(infoIntent);
				break;
			case R.id.my_activity_shoucang:
				Intent collectIntent = new Intent(MyActivity.this,
						MyCollectActivity.class);
				collectIntent.putExtra("studata", stu.getId());
				startActivity(collectIntent);
				break;
			case R.id.my_activity_account:
				Intent accountIntent = new Intent(MyActivity.this,
						MyAccountActivity.class);
				// MyAccountActivity reads this value with getStringExtra("studata") and sends it
				// as user_id in its requests.
				accountIntent.putExtra("studata", stu.getId());
				startActivity(accountIntent);
				break;
			case R.id.my_activity_xiugaipw:
				startActivity(new Intent(MyActivity.this, ForgetPwdActivity.class));
				break;
			case R.id.my_activity_myfriend:
				Intent friendIntent = new Intent(MyActivity.this,
						MyFriendActivity.class);
				friendIntent.putExtra("studata", stu.getId());
				startActivity(friendIntent);
				break;
			case R.id.my_activity_phoneText:
				startActivity(new Intent(MyActivity.this, MyPhoneTextActivity.class));
				break;
			case R.id.my_activity_setting:
				startActivity(new Intent(MyActivity.this, MySettingActivity.class));
				break;
			default:
				break;
			}
		}
	};

}
