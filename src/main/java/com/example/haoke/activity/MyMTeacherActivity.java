/*
 * Shows a teacher's profile for the id passed in the "teacherid" extra. onCreate binds the views,
 * makes the back image finish the screen, and requests the teacher detail. The reply handler
 * checks ResultType and parses the reply with Gson into teacher. initData then copies the fields
 * into the views and loads the avatar through ImageLoader.
 */
package com.example.haoke.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsActivity;
import com.example.haoke.abs.AbsHandler;
import com.example.haoke.entity.MyTeacherData;
import com.example.haoke.entity.MyTeacherEntity;
import com.callerex.haoke.utils.Consts;
import com.callerex.haoke.utils.HttpConnectionUtils;
import com.callerex.haoke.utils.Tools;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class MyMTeacherActivity extends AbsActivity {

	ImageView teaphoto,back;
	TextView teaname, teajob, teapj, teaintroduce, teasub, teaage, teatd;
	String teaid;
	MyTeacherEntity teacher;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myteacher_activity);
		teaid = getIntent().getStringExtra("teacherid");
		initview();
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new HttpConnectionUtils(new AbsHandler(MyMTeacherActivity.this) {
			public void handleMessage(android.os.Message msg) {
				dismissPd();
				if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
					String reply = (String) msg.obj;
					// A reply must pass two ResultType checks, once on the raw JSON and once on
					// the Gson object. Any exception during parsing or binding is caught and only
					// printed, leaving the views unfilled.
					if (!Tools.isNull(reply)) {

						try {
							if (new JSONObject((String) msg.obj)
									.getInt("ResultType") == 1) {
								MyTeacherData data = new Gson().fromJson(
										(String) msg.obj, MyTeacherData.class);
								if (data.getResultType() == 1) {
									teacher = data.getData().getTeacher();
									initData();
									System.out.println(teacher);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};
		}).get(
				"http://www.tutoring-app.example/App/index/teacher_detail" +
				"?id=" + teaid
				+"&token=" + Consts.TOKEN
						);
		showPd(null);

		
	}

	private void initview() {
		teaphoto = (ImageView) findViewById(R.id.myteacher_photo);
		back = (ImageView) findViewById(R.id.back_imageview);
		teaname = (TextView) findViewById(R.id.myteacher_name);
		teajob = (TextView) findViewById(R.id.myteacher_jobtime);
		teapj = (TextView) findViewById(R.id.myteacher_appraise);
		teaintroduce = (TextView) findViewById(R.id.myteacher_introduce);
		teasub = (TextView) findViewById(R.id.myteacher_msclass);
		teaage = (TextView) findViewById(R.id.myteacher_mstime);
		teatd = (TextView) findViewById(R.id.myteacher_mstd);


	}
	private void initData() {
		// When Tools.isNull reports the avatar URL as missing, a bundled placeholder drawable is
		// shown instead of asking ImageLoader to fetch it.
		if (!Tools.isNull(teacher.getAvatar())) {
			ImageLoader.getInstance().displayImage(teacher.getAvatar(),
					teaphoto);
		} else {
			teaphoto.setImageResource(R.drawable.laoshizhan);
		}
		teaname.setText(teacher.getName());
		// Joins years of teaching and tutoring count into one line, so 5 and 120 give
		// "5年教龄/120次辅导".
		teajob.setText(teacher.getTeach_year()+"年教龄/"+teacher.getTeach_count()+"次辅导");
		teapj.setText(teacher.getMotto());
		teaintroduce.setText(teacher.getProfile());
		// Grade name and subject name are joined with no separator.
		teasub.setText(teacher.getGrade_name()+teacher.getSubject_name());
		teaage.setText(teacher.getTeach_year());
		teatd.setText(teacher.getInsight());
	}

}
