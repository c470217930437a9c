/*
 * Shows the lessons of one class as a list and opens a lesson detail screen from it. onCreate
 * reads the class from the launching intent, sends a GET request for its lessons and shows a
 * progress dialog. The handler parses the JSON reply with Gson into allList and refreshes
 * MyNFAllClassAdapter. Each row shows four step buttons; how many are enabled follows the lesson's
 * numeric status. Every navigation path copies a lesson into the intent and then clears allList,
 * and onRestart reloads the list when the user comes back.
 */
package com.example.haoke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsActivity;
import com.example.haoke.abs.AbsHandler;
import com.example.haoke.entity.MyClassZRows;
import com.example.haoke.entity.MyNotFAllEntity;
import com.example.haoke.entity.MyNotFAllLessons;
import com.example.haoke.entity.Student;
import com.callerex.haoke.utils.Consts;
import com.callerex.haoke.utils.HttpConnectionUtils;
import com.callerex.haoke.utils.StorageManager;
import com.callerex.haoke.utils.Tools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MyNotFAllClassActivity extends AbsActivity {

	TextView tvtitle;
	ImageView btnback;
	ListView nlv;
	/**
	 * Shared by the adapter, the response handler and every click listener. It is replaced
	 * wholesale on each successful reply and emptied just before any detail screen is started.
	 */
	List<MyNotFAllLessons> allList; //所有数据
	MyNFAllClassAdapter allAdapter;
	Handler handler;
	/**
	 * Id of the class taken from the "classid" extra in initview; it is sent as the id query
	 * parameter of the lessons request.
	 */
	String classciid;
	Student stu;
	MyClassZRows rows; //课程活动数据实体类
	/**
	 * Read from the "coursetype" extra and passed on unchanged as the "course" extra of every
	 * detail intent.
	 */
	String ctype;

	// Opens the detail page for the item last bound by the adapter (index boundPosition)
	View.OnClickListener viewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.nfAllClass_frist:
				Intent fristIntent = new Intent(MyNotFAllClassActivity.this,
						MyNotFClassXqActivity.class);
				// While boundPosition is still -1 (no row bound yet), get throws IndexOutOfBoundsException.
				fristIntent.putExtra("id", allList.get(boundPosition).getStatus());
				fristIntent.putExtra("datarow1", allList.get(boundPosition));
				fristIntent.putExtra("course", ctype);
				allList.clear();
				allAdapter.notifyDataSetChanged();
				startActivity(fristIntent);
				break;
			case R.id.nfAllClass_second:
				Intent secondIntent = new Intent(MyNotFAllClassActivity.this,
						MyNotFClassXqActivity.class);
				secondIntent.putExtra("id", allList.get(boundPosition).getStatus());
				secondIntent.putExtra("datarow1", allList.get(boundPosition));
				secondIntent.putExtra("course", ctype);
				allList.clear();
				allAdapter.notifyDataSetChanged();
				startActivity(secondIntent);
				break;
			case R.id.nfAllClass_thrid:
				Intent thridIntent = new Intent(MyNotFAllClassActivity.this,
						MyNotFClassXqActivity.class);
				thridIntent.putExtra("id", allList.get(boundPosition).getStatus());
				thridIntent.putExtra("datarow1", allList.get(boundPosition));
				thridIntent.putExtra("course", ctype);
				allList.clear();
				allAdapter.notifyDataSetChanged();
				startActivity(thridIntent);
				break;
			case R.id.nfAllClass_four:
				Intent fourIntent = new Intent(MyNotFAllClassActivity.this,
						MyNotFClassXqActivity.class);
				fourIntent.putExtra("id", allList.get(boundPosition).getStatus());
				fourIntent.putExtra("datarow1", allList.get(boundPosition));
				fourIntent.putExtra("course", ctype);
				allList.clear();
				allAdapter.notifyDataSetChanged();
				startActivity(fourIntent);
				break;
			}
		}
	};

	/**
	 * Precondition: the launching intent must carry a MyClassZRows under "classid", because
	 * initview dereferences it before anything else runs.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mynotfallclass_activity);
		initview();
		// The stored student's id goes into the request URL below, so a student must already be
		// saved under Consts.SAVE_TYPE_STUDENT.
		stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);

		allList = new ArrayList<MyNotFAllLessons>();
		ctype = getIntent().getStringExtra("coursetype");
		if (naList == null) {
			naList = new ArrayList<MyNotFAllClassActivity.MyNotFAllClassEntity>();
			initData();
		}
		if (allAdapter == null) {
			allAdapter = new MyNFAllClassAdapter();
		}
		if (nlv.getAdapter() == null) {
			nlv.setAdapter(allAdapter);
		} else {
			allAdapter.notifyDataSetChanged();
		}

		// The handler is created before the request is sent because HttpConnectionUtils takes it
		// in its constructor and posts the reply to it.
		handler = new AbsHandler(this) {
			public void handleMessage(Message msg) {
				dismissPd();
				// Only DID_SUCCEED carries a response body. The progress dialog is dismissed above
				// for every message, so it also closes on failure.
				if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
					String str = (String) msg.obj;
					// A body rejected by Tools.isNull is dropped without any message to the user.
					if (!Tools.isNull(str)) {
						MyNotFAllEntity data = new Gson().fromJson(str,
								MyNotFAllEntity.class);
						// A resultType of 1 is treated as success. Clearing before addAll keeps a
						// reload from onRestart from doubling the rows. Any other resultType shows
						// the "获取数据失败" notice and leaves the list as it was.
						if (data.getResultType() == 1) {
							allList.clear();
							allList.addAll(data.getData().getLessons());
							allAdapter.notifyDataSetChanged();
						} else if (data.getResultType() != 1) {
							Tools.showInfo(MyNotFAllClassActivity.this,
									"获取数据失败");
						}

					}
				}
			};
		};
		// Query parameters are the class id, the student id and Consts.TOKEN. The reply reaches
		// the handler above, which also closes the dialog opened on the next line.
		new HttpConnectionUtils(handler)
				.get("https://www.lessons.example/"
						+ "App/user/class_lessons?id="
						+ classciid
						+ "&user_id=" + stu.getId() + "&token=" + Consts.TOKEN);
		showPd(null);

		// A row tap sends the row's own raw status as "id". The step buttons in getView instead
		// send a fixed value per button.
		nlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(MyNotFAllClassActivity.this, MyNotFClassXqActivity.class);
				intent.putExtra("id", allList.get(position).getStatus());

				// The lesson is read before the clear below. Swapping the two steps would make
				// get(position) run on an empty list.
				intent.putExtra("datarow1", allList.get(position));
				intent.putExtra("course", ctype);
				// Emptying the list before leaving means the screen is blank while away. onRestart
				// then refills it from a fresh request.
				allList.clear();
				allAdapter.notifyDataSetChanged();
				startActivity(intent);
			}
		});

	}

	/**
	 * The title text comes from the class entity's content, and the back button is made visible
	 * here.
	 */
	private void initview() {
		tvtitle = (TextView) findViewById(R.id.tvTitle1);
		rows = (MyClassZRows) getIntent().getSerializableExtra("classid");
		classciid = rows.getId();
		tvtitle.setText(rows.getContent());
		btnback = (ImageView) findViewById(R.id.btnBack);
		btnback.setVisibility(View.VISIBLE);
		nlv = (ListView) findViewById(R.id.mynotfaclass_lv);
		nlv.setFocusable(false);
	}

	/**
	 * Overwritten by every getView call, so it holds the position of the row bound most recently.
	 * It stays -1 until the first row is drawn.
	 */
	int boundPosition = -1;
	List<MyNotFAllClassEntity> naList;

	private void initData() {
		naList.add(new MyNotFAllClassEntity(1, "第1节课:高中数学联赛", "教师甲",
				"2015-12-12"));
		naList.add(new MyNotFAllClassEntity(2, "第1节课:高中数学联赛", "教师乙", "2015-12-12"));
		naList.add(new MyNotFAllClassEntity(3, "第1节课:高中数学联赛", "教师丙",
				"2015-12-12"));
		naList.add(new MyNotFAllClassEntity(4, "第1节课:高中数学联赛", "教师丁", "2015-12-12"));
	}

	/**
	 * Handles only btnBack, by finishing the activity. Any other view id is ignored.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}

	/**
	 * Row count follows allList. Rows are filled and their buttons wired entirely inside getView.
	 */
	public class MyNFAllClassAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 after allList has been cleared, so notifyDataSetChanged empties the
			// visible list at once.
			return allList.size();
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
		public View getView(final int position, View nView, ViewGroup parent) {
			// View-holder pattern: the row layout is inflated and its views looked up only when no
			// recycled view is supplied. Later calls fetch the holder through getTag.
			Headler head = null;
			if (nView == null) {
				head = new Headler();
				nView = LayoutInflater.from(MyNotFAllClassActivity.this)
						.inflate(R.layout.mynotfallclass_item, null);
				head.title = (TextView) nView.findViewById(R.id.notfall_title);
				head.time = (TextView) nView.findViewById(R.id.notfall_time);
				head.teacher = (TextView) nView
						.findViewById(R.id.notfall_teacher);
				head.frist = (Button) nView.findViewById(R.id.nfAllClass_frist);
				head.second = (Button) nView
						.findViewById(R.id.nfAllClass_second);
				head.thrid = (Button) nView.findViewById(R.id.nfAllClass_thrid);
				head.four = (Button) nView.findViewById(R.id.nfAllClass_four);
				nView.setTag(head);
			}
			boundPosition = position;
			head = (Headler) nView.getTag();
			head.title.setText(allList.get(position).getTitle());
			// Text is date, space, begin time, dash, end time. For example, date "2015-12-12",
			// begin "08:00" and end "09:30" give "2015-12-12 08:00-09:30".
			head.time.setText(allList.get(position).getClass_date() + " "
					+ allList.get(position).getClass_begin_time() + "-"
					+ allList.get(position).getClass_end_time());
			head.teacher.setText(allList.get(position).getTeacher_name());
			System.out.println(Integer.parseInt(allList.get(position).getStatus()) + "=======");
			// A recycled row first goes back to the layout's unreached steps: grey (#E0E0E0), no
			// listener, and the second button labelled "进入课堂".
			head.frist.setBackgroundColor(0xFFE0E0E0);
			head.second.setBackgroundColor(0xFFE0E0E0);
			head.thrid.setBackgroundColor(0xFFE0E0E0);
			head.four.setBackgroundColor(0xFFE0E0E0);
			head.frist.setOnClickListener(null);
			head.second.setOnClickListener(null);
			head.thrid.setOnClickListener(null);
			head.four.setOnClickListener(null);
			head.second.setText("进入课堂");
			// Status must be a decimal string, or parseInt throws NumberFormatException. Steps
			// unlock cumulatively: status 2 enables the first button, and each higher value adds
			// the next one up to 5. Status 4, for example, enables the first, second and third
			// buttons. Any other value, such as 1, leaves all four grey and without listeners.
			switch (Integer.parseInt(allList.get(position).getStatus())) {
			case 2:
				head.frist.setBackgroundResource(R.drawable.notfallclassbg);
				// The listener captures the final position, so a tap uses the row it was bound
				// for. The "id" extra is fixed per button: "2" for the first, "3" for the second,
				// "4" for the third and "5" for the fourth, whatever the row's status.
				head.frist.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent fristIntent = new Intent(
								MyNotFAllClassActivity.this,
								MyNotFClassXqActivity.class);
						fristIntent.putExtra("id", "2");
						fristIntent.putExtra("datarow1", allList.get(position));
						fristIntent.putExtra("course", ctype);
						// Clearing after the putExtra calls is required because they read
						// allList.get(position).
						allList.clear();
						allAdapter.notifyDataSetChanged();
						startActivity(fristIntent);
					}
				});
				break;
			case 3:
				head.frist.setBackgroundResource(R.drawable.notfallclassbg);
				head.second.setBackgroundResource(R.drawable.notfallclassbg);
				head.frist.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent fristIntent = new Intent(
								MyNotFAllClassActivity.this,
								MyNotFClassXqActivity.class);
						fristIntent.putExtra("id", "2");
						fristIntent.putExtra("datarow1", allList.get(position));
						fristIntent.putExtra("course", ctype);
						allList.clear();
						allAdapter.notifyDataSetChanged();
						startActivity(fristIntent);
					}
				});
				head.second.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent secondIntent = new Intent(
								MyNotFAllClassActivity.this,
								MyNotFClassXqActivity.class);
						secondIntent.putExtra("id", "3");
						secondIntent.putExtra("datarow1", allList.get(position));
						secondIntent.putExtra("course", ctype);
						allList.clear();
						allAdapter.notifyDataSetChanged();
						startActivity(secondIntent);
					}
				});
				// From status 3 upward the second button is relabelled "查看回放". A recycled row is
				// reset to "进入课堂" before the switch, so a row of lower status never keeps this
				// label.
				head.second.setText("查看回放");
				break;
			case 4:
				head.frist.setBackgroundResource(R.drawable.notfallclassbg);
				head.second.setBackgroundResource(R.drawable.notfallclassbg);
				head.thrid.setBackgroundResource(R.drawable.notfallclassbg);
				head.frist.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent fristIntent = new Intent(
								MyNotFAllClassActivity.this,
								MyNotFClassXqActivity.class);
						fristIntent.putExtra("id", "2");
						fristIntent.putExtra("datarow1", allList.get(position));
						fristIntent.putExtra("course", ctype);
						allList.clear();
						allAdapter.notifyDataSetChanged();
						startActivity(fristIntent);
					}
				});
				head.second.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent secondIntent = new Intent(
								MyNotFAllClassActivity.this,
								MyNotFClassXqActivity.class);
						secondIntent.putExtra("id", "3");
						secondIntent.putExtra("datarow1", allList.get(position));
						secondIntent.putExtra("course", ctype);
						allList.clear();
						allAdapter.notifyDataSetChanged();
						startActivity(secondIntent);
					}
				});
				head.thrid.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent thridIntent = new Intent(
								MyNotFAllClassActivity.this,
								MyNotFClassXqActivity.class);
						thridIntent.putExtra("id", "4");
						thridIntent.putExtra("datarow1", allList.get(position));
						thridIntent.putExtra("course", ctype);
						allList.clear();
						allAdapter.notifyDataSetChanged();
						startActivity(thridIntent);
					}
				});
				head.second.setText("查看回放");
				break;
			case 5:
				head.frist.setBackgroundResource(R.drawable.notfallclassbg);
				head.second.setBackgroundResource(R.drawable.notfallclassbg);
				head.thrid.setBackgroundResource(R.drawable.notfallclassbg);
				// Only the fourth step uses the notfallclassbg_3 drawable. The first three use
				// notfallclassbg.
				head.four.setBackgroundResource(R.drawable.notfallclassbg_3);

				head.frist.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent fristIntent = new Intent(
								MyNotFAllClassActivity.this,
								MyNotFClassXqActivity.class);
						fristIntent.putExtra("id", "2");
						fristIntent.putExtra("datarow1", allList.get(position));
						fristIntent.putExtra("course", ctype);
						allList.clear();
						allAdapter.notifyDataSetChanged();
						startActivity(fristIntent);
					}
				});
				head.second.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent secondIntent = new Intent(
								MyNotFAllClassActivity.this,
								MyNotFClassXqActivity.class);
						secondIntent.putExtra("id", "3");
						secondIntent.putExtra("datarow1", allList.get(position));
						secondIntent.putExtra("course", ctype);
						allList.clear();
						allAdapter.notifyDataSetChanged();
						startActivity(secondIntent);
					}
				});
				head.thrid.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent thridIntent = new Intent(
								MyNotFAllClassActivity.this,
								MyNotFClassXqActivity.class);
						thridIntent.putExtra("id", "4");
						thridIntent.putExtra("datarow1", allList.get(position));
						thridIntent.putExtra("course", ctype);
						allList.clear();
						allAdapter.notifyDataSetChanged();
						startActivity(thridIntent);
					}
				});
				head.four.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent fourIntent = new Intent(
								MyNotFAllClassActivity.this,
								MyNotFClassXqActivity.class);
						fourIntent.putExtra("id", "5");
						fourIntent.putExtra("datarow1", allList.get(position));
						fourIntent.putExtra("course", ctype);
						allList.clear();
						allAdapter.notifyDataSetChanged();
						startActivity(fourIntent);
					}
				});
				head.second.setText("查看回放");
				break;
			}

			return nView;
		}

		/**
		 * Holds the row's views so they are looked up once per inflated layout. It is stored on
		 * the row with setTag.
		 */
		class Headler {
			TextView title, time, teacher;
			Button frist, second, thrid, four;
		}

	}

	/**
	 * 返回本页时重新加载课程列表
	 */
	@Override
	protected void onRestart() {
		// Uses the same handler as onCreate, so a successful reply replaces allList and refreshes
		// the adapter as before. Unlike onCreate, this path opens no progress dialog.
		new HttpConnectionUtils(handler)
				.get("https://www.lessons.example/"
						+ "App/user/class_lessons?id="
						+ classciid
						+ "&user_id=" + stu.getId() + "&token=" + Consts.TOKEN);
		super.onRestart();
	}

	public class MyNotFAllClassEntity {
		int sign;
		String content;
		String teacher;
		String time;

		public int getSign() {
			return sign;
		}

		public void setSign(int sign) {
			this.sign = sign;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getTeacher() {
			return teacher;
		}

		public void setTeacher(String teacher) {
			this.teacher = teacher;
		}

		public MyNotFAllClassEntity(int sign, String content, String teacher,
				String time) {
			this.sign = sign;
			this.content = content;
			this.teacher = teacher;
			this.time = time;
		}

	}

}
