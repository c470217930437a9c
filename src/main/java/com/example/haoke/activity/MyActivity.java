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

/**
 * Profile centre. Each row opens a sub-screen, and most of them pass the student id as "studata".
 */
public class MyActivity extends AbsActivity {

	Student stu;
	LinearLayout linear, mywrong, myinfo, myfriend, mysc, myaccount,
			phoneText,mysetting,xiugaipw;
	TextView username, nofinish,finish;
	ImageView touxiang;
	int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_activity);
		// A null student means nobody is logged in. The name area then shows the login label and
		// no avatar is loaded.
		stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		initview();
	}

	private void initview() {
		TextView title1 = (TextView) findViewById(R.id.tvTitle1);
		title1.setText("个人中心");
		touxiang = (ImageView) findViewById(R.id.touxiang);
		linear = (LinearLayout) findViewById(R.id.myactivity_grzl);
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
			// The avatar is fetched asynchronously by Universal Image Loader into the header
			// image.
			ImageLoader.getInstance().displayImage(stu.getAvatar(), touxiang);
		}

		mywrong.setOnClickListener(vOnClick);
		linear.setOnClickListener(vOnClick);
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
	 * One listener is shared by every row and dispatches on the clicked view's id.
	 */
	View.OnClickListener vOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.myactivity_grzl:
				Intent intent = new Intent(MyActivity.this,
						MyActivityZlActivity.class);
				// This screen gets the whole Student object under "studata", while the others get
				// only getId() under the same key.
				intent.putExtra("studata", stu);
				startActivity(intent);
				break;
			case R.id.my_notfinish:
				// The unfinished view passes only noxuan=3. The finished view below also adds
				// xuan=2.
				Intent intent7 = new Intent(MyActivity.this,
						MyClassActivity.class);
				intent7.putExtra("noxuan", 3);
				startActivity(intent7);
				break;
			case R.id.my_finish:
				Intent intent8 = new Intent(MyActivity.this,
						MyClassActivity.class);
				intent8.putExtra("xuan", 2);
				intent8.putExtra("noxuan", 3);
				startActivity(intent8);
				break;
			case R.id.myactivity_wrong:
				startActivity(new Intent(MyActivity.this, MyWrongActivity.class));
				break;
			case R.id.my_activity_xiaoxi:
				// Rows that call stu.getId() need a stored student. MainActivity only switches to
				// this tab when one exists.
				Intent intent1 = new Intent(MyActivity.this,
						MyInformationActvity.class);
				intent1.putExtra("studata", stu.getId());
				startActivity(intent1);
				break;
			case R.id.my_activity_shoucang:
				Intent intent5 = new Intent(MyActivity.this,
						MyCollectActivity.class);
				intent5.putExtra("studata", stu.getId());
				startActivity(intent5);
				break;
			case R.id.my_activity_account:
				Intent intent6 = new Intent(MyActivity.this,
						MyAccountActivity.class);
				intent6.putExtra("studata", stu.getId());
				startActivity(intent6);
				break;
			case R.id.my_activity_xiugaipw:
				// Password change, phone text and settings open with no extras.
				startActivity(new Intent(MyActivity.this, ForgetPwdActivity.class));
				break;
			case R.id.my_activity_myfriend:
				Intent intent2 = new Intent(MyActivity.this,
						MyFriendActivity.class);
				intent2.putExtra("studata", stu.getId());
				startActivity(intent2);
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
