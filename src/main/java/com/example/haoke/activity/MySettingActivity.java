/*
 * Shows the settings screen: it reads the stored student and the "Database" preferences, measures
 * the folder at FilePhotoUtils.SDPATH to show a cache size, and routes taps to feedback, about,
 * cache clearing or logout. Clearing the cache and confirming logout both delete that folder's
 * files, wipe the "Database" preferences, call ScreenManager.popAll and start MainActivity;
 * clearing also empties PublicWay.activityList and refreshes the size text. The logout dialog is
 * created once in onCreate, wired each time it is shown, and dismissed on pause.
 */
package com.example.haoke.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsActivity;
import com.example.haoke.entity.Student;
import com.example.haoke.photo.AlbumHelper;
import com.example.haoke.photo.FilePhotoUtils;
import com.example.haoke.photo.PublicWay;
import com.callerex.haoke.utils.Consts;
import com.callerex.haoke.utils.ExceptionUtil;
import com.callerex.haoke.utils.FileUtil;
import com.callerex.haoke.utils.ScreenManager;
import com.callerex.haoke.utils.StorageManager;
import com.callerex.haoke.view.DialogGS;

import java.io.File;

/**
 * 设置界面
 *
 */
public class MySettingActivity extends AbsActivity {

	ImageView btnback;
	LinearLayout opinionLayout;// 意见反馈
	LinearLayout myaboutLayout;// 关于我们
	RelativeLayout cleanLayout;// 清除缓存
	LinearLayout exitLayout;// 退出
	TextView huancun;// 缓存大小
	Student stu;
	DialogGS dialogExit; // 退出后台框
	/**
	 * Editor over the "Database" preferences, used by cache clearing to wipe them.
	 */
	SharedPreferences.Editor editor;
	AlbumHelper helper;
	File file;
	FileUtil fileUtil;
	String size;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysetting_activity);
		SharedPreferences sp = getSharedPreferences("Database", Context.MODE_PRIVATE);
		// stu is loaded before initview, which reads it to decide whether the logout row appears.
		stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		editor = sp.edit();
		dialogExit = new DialogGS(MySettingActivity.this);
		initview();
		helper = new AlbumHelper();
		String path = FilePhotoUtils.SDPATH;
		file = new File(path);
		fileUtil = new FileUtil();
		// Any failure while sizing the folder leaves huancun with its layout text.
		try {
			size = fileUtil.getFormatSize(fileUtil.getFolderSize(file));
			huancun.setText(size);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initview() {
		TextView title1 = (TextView) findViewById(R.id.tvTitle1);
		title1.setText("设置");
		btnback = (ImageView) findViewById(R.id.btnBack);
		myaboutLayout = (LinearLayout) findViewById(R.id.mysetting_aboutmy);
		opinionLayout = (LinearLayout) findViewById(R.id.mysetting_opinion);
		cleanLayout = (RelativeLayout) findViewById(R.id.setting_clean);
		// 退出登录层
		exitLayout = (LinearLayout) findViewById(R.id.setting_exit);
		huancun = (TextView) findViewById(R.id.setting_cleansize);

		opinionLayout.setVisibility(View.VISIBLE);
		btnback.setVisibility(View.VISIBLE);
		// The logout row is shown only when a stored student was found.
		if (stu != null) {
			exitLayout.setVisibility(View.VISIBLE);
		}
		try {
			getLocalVersionCode(MySettingActivity.this);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	// 按钮点击事件
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.mysetting_opinion:
			Intent opinionIntent = new Intent(MySettingActivity.this, MySettingOpinionActivity.class);
			startActivity(opinionIntent);
			break;
		case R.id.mysetting_aboutmy:
			Intent intent = new Intent(MySettingActivity.this, MyAboutActivity.class);
			startActivity(intent);
			break;
		// 退出登录层
		case R.id.setting_exit:
			// Tapping the row shows the dialog if hidden and dismisses it if already showing; the
			// submit listener is set again after each show.
			if (dialogExit != null) {
				if (!dialogExit.isShowing()) {
					dialogExit.showDialog();
					dialogExit.setTitle("设置");
					dialogExit.setMessage(Html.fromHtml("退出之后您将无法看到任何信息,"
							+ "<font color=\"#ff9911\">确认</font>" + "<font color=\"#e56c41\">退出</font>"
							+ "<font color=\"#ff9911\">吗" + "</font>？"));
					setDialogListener();
				} else {
					dialogExit.dismiss();
				}
			}
			break;
		case R.id.setting_clean:
			PublicWay.activityList.clear();
			fileUtil.deleteFile(file);
			// File.delete removes this folder only if it is empty at this point.
			File path = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/haoke/");
			path.delete();
			editor.clear();
			editor.commit();
			try {
				// The size is recomputed after deleting so the row shows what remains.
				size = fileUtil.getFormatSize(fileUtil.getFolderSize(file));
				huancun.setText(size);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Clearing ends the same way as logout: popAll is called and MainActivity is started.
			ScreenManager.getScreenManager().popAll();
			Intent mainIntent = new Intent(MySettingActivity.this, MainActivity.class);
			startActivity(mainIntent);
			break;
		}

	}

	/**
	 * 获取当前应用的版本号
	 *
	 * @param context
	 * @return
	 * @throws PackageManager.NameNotFoundException
	 */
	public static int getLocalVersionCode(Context context) throws PackageManager.NameNotFoundException {

		// Flag 0 asks for no extra package data; only versionCode is read. A NameNotFoundException
		// propagates to the caller, which initview catches.
		PackageManager pm = context.getPackageManager();
		// 第二个参数：用来检索有关包的特定额外信息(GET_ACTIVITIES、GET_PERMISSIONS)
		PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
		return pi.versionCode;
	}

	// 退出登录层
	/**
	 * 对话框监听器
	 */
	private void setDialogListener() {
		try {
			dialogExit.setOnSubmitClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					/*****************切换账号清除学生集合和数据库****************/
					ScreenManager.getScreenManager().popAll();
					// Unlike cache clearing, logout leaves PublicWay.activityList as it is and
					// clears the preferences through a fresh editor.
					fileUtil.deleteFile(file);
					SharedPreferences sp = getSharedPreferences("Database", Context.MODE_PRIVATE);
					sp.edit().clear().commit();

					Intent i = new Intent(MySettingActivity.this, MainActivity.class);
					startActivity(i);
				}
			});

		} catch (Exception e) {
			ExceptionUtil.handle(e);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing on pause keeps the dialog from staying open while the screen is out of the
		// foreground.
		if (dialogExit != null && dialogExit.isShowing()) {
			dialogExit.dismiss();
		}
	}
}
