/*
 * Lets the user pick a first-level subject from a dialog, then a second-level knowledge point from
 * the page grid, and returns that choice to the caller. onCreate reads the user id, a subject
 * title and a comma-separated grade/subject id pair from the intent, builds two dialogs in
 * initview, shows the subject dialog and requests the first-level list into conlist. Tapping a
 * subject requests its children into knowledgeList. Tapping a child puts "subname" into a result
 * intent with code 1 and finishes. The two adapters read conlist and knowledgeList directly, so
 * each change to a list is followed by notifyDataSetChanged on the matching adapter.
 */
package com.example.haoke.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsActivity;
import com.example.haoke.abs.AbsHandler;
import com.example.haoke.entity.MyOrderSubjectRoot;
import com.example.haoke.entity.MyOrderSubjetData;
import com.callerex.haoke.utils.Consts;
import com.callerex.haoke.utils.HttpConnectionUtils;
import com.callerex.haoke.utils.Tools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends AbsActivity {

	/**
	 * Title text from the "subject" extra, shown in the page title and in the subject dialog
	 * header.
	 */
	String subject;
	/**
	 * Comma-separated ids from the caller: onCreate sends the first part as grade_id and the
	 * second as subject_id, so it needs at least two parts. For example, "3,7" gives grade_id=3
	 * and subject_id=7.
	 */
	String subjectid;
	EditText stuname, stuclass, stusbject, stunum;
	TextView title, tvright, tvtitle;// 标题
	/**
	 * id holds the id of the first-level subject last tapped, which is sent as the parent in the
	 * second-level request.
	 */
	private String userid, id;
	/**
	 * conlist backs SubjectAdaptetr (first level) and knowledgeList backs MyOrderAdapter (second
	 * level); both lists are created in initview before any adapter is attached.
	 */
	List<MyOrderSubjetData> conlist, knowledgeList;
	GridView gvsub, ordergv;// 科目
	/**
	 * Name of the tapped first-level subject, put at the front of the result string when a
	 * second-level item is picked.
	 */
	String sname;
	/**
	 * dialog holds the self-selection form and is shown only from the title-bar text; subdialog
	 * holds the first-level subject grid and is shown as soon as the activity opens.
	 */
	Dialog dialog, subdialog;
	MyOrderAdapter oAdapter;
	List<MyOrderEntity> listOrder;
	ImageView btnback;
	Button unselect, submit, subqx;
	SubjectAdaptetr sadapter;

	int subid;

	// 点击
	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One listener serves buttons in both dialogs and in the title bar, told apart by view
			// id.
			switch (v.getId()) {

			// 输入提交
			case R.id.myorderh_submit:
				// The form values are only read and printed here; nothing is sent.
				String snamecon = stuname.getText().toString();
				String sclass = stuclass.getText().toString();
				String ssubject = stusbject.getText().toString();
				String snum = stunum.getText().toString();
				System.out.println(snamecon + " " + sclass + ssubject + snum);
				break;

			// 关闭弹框后继续跳转到自选
			case R.id.myorderh_unselect:
				// This case has no break: after closing the form dialog, control falls into the
				// next case and also opens MyClassNotXqActivity.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// 跳转到自选
			case R.id.diss_dialog_1:
				// Reached from the subject dialog's cancel button, and by fall-through from the
				// form's unselect button.
				Intent intent = new Intent(MyOrderActivity.this,
						MyClassNotXqActivity.class);
				startActivity(intent);
				break;
				// 自选课程的弹框
			case R.id.righttvTitle:
				if (dialog != null) {
					dialog.show();
				}

				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorder_activity);
		// The extras "userid", "subject" and "subjectid" must be present; subjectid is split right
		// after initview, and a missing value would throw there.
		userid = getIntent().getStringExtra("userid");
		subject = getIntent().getStringExtra("subject");
		subjectid = getIntent().getStringExtra("subjectid");
		// initview must run first, because it creates the lists, dialogs and views that the rest
		// of onCreate uses.
		initview();

		// 获取科目循环的数组
		String[] strsub = subjectid.split(",");

		title.setText(subject);// 弹窗的标题 数据

		// 准备数据
		sadapter = new SubjectAdaptetr();
		gvsub.setAdapter(sadapter);
		// The subject dialog opens before its list is loaded; its grid fills when the first-level
		// reply calls sadapter.notifyDataSetChanged.
		subdialog.show();

		if (listOrder == null) {
			listOrder = new ArrayList<MyOrderEntity>();
		}
		if (oAdapter == null) {
			oAdapter = new MyOrderAdapter();
		}
		// After setContentView the grid has no adapter yet, so this first pass attaches oAdapter;
		// the else branch only refreshes an adapter that is already attached.
		if (ordergv.getAdapter() == null) {
			ordergv.setAdapter(oAdapter);
		} else {
			oAdapter.notifyDataSetChanged();
		}

		gvsub.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes conlist directly, which matches the rows SubjectAdaptetr draws.
				sname = conlist.get(position).getContent();
				MyOrderActivity.this.id = conlist.get(position).getId();
				// 科目二级任务
				new HttpConnectionUtils(new AbsHandler(MyOrderActivity.this) {
					public void handleMessage(android.os.Message msg) {
						// Hides the progress indicator that showPd displays just after this
						// request is started.
						MyOrderActivity.this.dismissPd();
						if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
							String str = (String) msg.obj;
							if (!Tools.isNull(str)) {
								try {
									// The first-level list is emptied once a non-empty reply
									// arrives, before ResultType is checked. knowledgeList is
									// appended to, not cleared.
									conlist.clear();
									JSONObject json = new JSONObject(str);
									// ResultType 1 marks success; any other value shows the
									// server's Message text.
									if (json.getInt("ResultType") == 1) {

										MyOrderSubjectRoot data = new Gson()
												.fromJson(str,
														MyOrderSubjectRoot.class);
										// 二级科目的数据源
										knowledgeList.addAll(data.getData());
										oAdapter.notifyDataSetChanged();
									} else {
										Tools.showInfo(MyOrderActivity.this,
												json.getString("Message"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
									Tools.showInfo(MyOrderActivity.this, "获取数据失败");
								}
							}
						}
					}
				}).get("http://www.tutoring.example/app/index/get_knowledges" + "?" + "id=" + MyOrderActivity.this.id + "&user_id="
						+ userid + "&token=" + Consts.TOKEN);
				// The subject dialog closes as soon as the request starts, without waiting for the
				// reply.
				MyOrderActivity.this.showPd(null);
				// 弹窗消失
				subdialog.dismiss();
			}
		});
		// 二级目录监听
		ordergv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(MyOrderActivity.this,
						MyOrdeerClassActivity.class);
				// The result joins the subject name, the point's content and the point's id with
				// single spaces, e.g. "Math Fractions 12".
				String subname = sname + " " + knowledgeList.get(position).getContent()
						+ " " + knowledgeList.get(position).getId();
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("subname", subname);
				// Result code 1 with the "subname" extra goes back to the calling activity through
				// setResult before finish.
				setResult(1, intent);
				finish();
			}
		});

		// 科目列表 网络请求
		new HttpConnectionUtils(new AbsHandler(this) {
			public void handleMessage(android.os.Message msg) {
				MyOrderActivity.this.dismissPd();
				if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
					String str = (String) msg.obj;
					// Unlike the second-level handler, this clears the list on every successful
					// message, even when the body is empty.
					conlist.clear();
					if (!Tools.isNull(str)) {
						try {
							JSONObject json = new JSONObject(str);
							if (json.getInt("ResultType") == 1) {

								MyOrderSubjectRoot data = new Gson().fromJson(
										str, MyOrderSubjectRoot.class);
								// 科目的数据源
								conlist.addAll(data.getData());
								sadapter.notifyDataSetChanged();
							} else {
								// A ResultType other than 1 shows a fixed notice instead of the
								// server message, and the grid stays empty.
								Tools.showInfo(MyOrderActivity.this, "建设中。。。。。");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).get("http://www.tutoring.example/app/index/get_knowledges" + "?" + "grade_id=" + strsub[0] + "&"
				+ "subject_id=" + strsub[1] + "&user_id=" + userid + "&token="
				+ Consts.TOKEN);
		// 显示加载
		showPd(null);
	}

	/**
	 * Finds the page views, creates both backing lists if they are absent, and inflates the two
	 * dialogs, wiring every clickable view to the shared onClick listener. Subject-dialog controls
	 * are looked up in subview and form controls in view, so those ids must exist in those
	 * layouts.
	 */
	private void initview() {
		tvtitle = (TextView) findViewById(R.id.tvTitle1);
		tvright = (TextView) findViewById(R.id.righttvTitle);
		tvtitle.setText(subject);
		btnback = (ImageView) findViewById(R.id.btnBack);
		btnback.setVisibility(View.VISIBLE);
		// The null checks keep this from replacing lists that an adapter may already hold.
		if (conlist == null) {
			conlist = new ArrayList<MyOrderSubjetData>();
		}
		if (knowledgeList == null) {
			knowledgeList = new ArrayList<MyOrderSubjetData>();
		}
		ordergv = (GridView) findViewById(R.id.order_gridview);
		// Both dialogs use R.style.dialog; setContentView binds each inflated layout before its
		// children are looked up.
		dialog = new Dialog(this, R.style.dialog);
		subdialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.myorderhelp_dialog, null);
		View subview = LayoutInflater.from(this).inflate(R.layout.ordersubject_dialog, null);
		dialog.setContentView(view);
		subdialog.setContentView(subview);
		// 一级科目弹框与自选弹框的控件
		submit = (Button) view.findViewById(R.id.myorderh_submit);
		subqx = (Button) subview.findViewById(R.id.diss_dialog_1);
		gvsub = (GridView) subview.findViewById(R.id.class_subjectlist);
		title = (TextView) subview.findViewById(R.id.subject_title);
		unselect = (Button) view.findViewById(R.id.myorderh_unselect);
		// 自选课程报名
		stuname = (EditText) view.findViewById(R.id.myorderh_sname);
		stuclass = (EditText) view.findViewById(R.id.myorderh_sclass);
		stusbject = (EditText) view.findViewById(R.id.myorderh_subject);
		stunum = (EditText) view.findViewById(R.id.myorderh_tel);
		submit.setOnClickListener(onClick);
		unselect.setOnClickListener(onClick);
		tvright.setOnClickListener(onClick);
		subqx.setOnClickListener(onClick);
	}

	// 2级科目列表
	public class MyOrderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count follows knowledgeList, so rows appear only after the second-level reply
			// fills it and calls notifyDataSetChanged.
			return knowledgeList.size();
		}

		@Override
		public Object getItem(int arg0) {
			// getItem and getItemId return placeholders; the click handlers index the lists by
			// position instead.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Headler head;
			// A new row inflates myorder_item and stores a Headler in its tag; recycled rows reuse
			// that holder, so findViewById runs once per row view.
			if (convertView == null) {
				head = new Headler();
				convertView = LayoutInflater.from(MyOrderActivity.this).inflate(
						R.layout.myorder_item, null);
				head.subject = (TextView) convertView
						.findViewById(R.id.myorder_subject);
				convertView.setTag(head);
			}
			head = (Headler) convertView.getTag();
			head.subject.setText(knowledgeList.get(position).getContent());

			return convertView;
		}

		class Headler {
			TextView subject;

		}
	}

	/**
	 * A simple id/subject pair, used as the element type of listOrder.
	 */
	public class MyOrderEntity {
		int id;

		public MyOrderEntity(int id, String subject) {
			super();
			this.id = id;
			this.subject = subject;
		}

		String subject;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

	}

	/**
	 * Back-button handler: both dialogs are dismissed before finish so that neither dialog window
	 * outlives the activity.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			// 关闭dialog
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (subdialog != null && subdialog.isShowing()) {
				subdialog.dismiss();
			}
			this.finish();
			break;
		default:
			break;
		}
	}

	// 一级科目列表
	public class SubjectAdaptetr extends BaseAdapter {

		@Override
		public int getCount() {
			// The count follows conlist, which the first-level reply fills.
			return conlist.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, but with no holder the TextView is looked up on every
			// call.
			if (convertView == null) {
				convertView = LayoutInflater.from(MyOrderActivity.this).inflate(
						R.layout.myofudao_item, null);
			}
			TextView tvitemsub = (TextView) convertView
					.findViewById(R.id.fudaoitem_subject);
			tvitemsub.setText(conlist.get(position).getContent());
			return convertView;
		}

	}
}
