/*
 * Shows the signed-in student's unfinished course appointments in a pull-to-refresh list, loaded
 * from a course endpoint one page at a time. onStart, onRefresh and onLoadMore all send requests
 * through HttpConnectionUtils with the same handler. That handler dismisses the progress dialog,
 * replaces rowlist with the parsed rows and redraws the adapter. The page counter p is shared by
 * these callbacks. onCreateView must run before any of them, because it sets stu, lv and handler.
 */
package com.example.haoke.frament;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsHandler;
import com.example.haoke.activity.MyNotFAllClassActivity;
import com.example.haoke.activity.MyNotFClassXqActivity;
import com.example.haoke.entity.MyClassZEntity;
import com.example.haoke.entity.MyClassZRows;
import com.example.haoke.entity.Student;
import com.callerex.haoke.utils.Consts;
import com.callerex.haoke.utils.HttpConnectionUtils;
import com.callerex.haoke.utils.LogUtil;
import com.callerex.haoke.utils.StorageManager;
import com.callerex.haoke.utils.Tools;
import com.callerex.haoke.view.PopupWindowGS;
import com.callerex.haoke.view.ProgressDialogGS;
import com.callerex.haoke.view.XListView_Footer;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyNotFinishFragment extends Fragment implements
		AdapterView.OnItemClickListener, XListView_Footer.IXListViewListener {
	Student stu;
	XListView_Footer lv;
	List<MyClassZRows> rowlist;
	MyNotAdapter nAdapter;
	Handler handler;
	PopupWindowGS pw, pw1;
	GridView gvpop, gvpop1;
	View view;
	public ProgressDialogGS pdgs;
	/**
	 * Page number sent as the "p" query parameter. onStart resets it to 1, onRefresh moves it back
	 * one page and onLoadMore moves it forward one page.
	 */
	int p = 1;
	int index = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mynotfinish_fragment, container, false);
		// The stored student's id goes into every request URL, so a null result here would fail at
		// the first request in onStart.
		stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		initview();
		// An existing list is kept when the view is recreated, so the new adapter starts with the
		// old rows.
		if (rowlist == null) {
			rowlist = new ArrayList<MyClassZRows>();
		}
		nAdapter = new MyNotAdapter();
		lv.setAdapter(nAdapter);
		// Every request callback reports to this handler, so each response both closes the
		// progress dialog and decides the list contents.
		handler = new AbsHandler(getActivity()) {
			@Override
			public void handleMessage(Message msg) {
				dismissPd();
				switch (msg.what) {
				case HttpConnectionUtils.DID_SUCCEED:
					String str = (String) msg.obj;
					if (rowlist == null) {
						rowlist = new ArrayList<MyClassZRows>();
					}
					// Each successful response replaces the rows rather than appending, so a page
					// loaded by onLoadMore shows only that page's rows.
					rowlist.clear();
					nAdapter.notifyDataSetChanged();
					// A null or empty body leaves the list cleared and shows no message.
					if (!Tools.isNull(str)) {
						try {
							JSONObject json = new JSONObject(str);
							// The raw JSON is checked before the Gson mapping so that a failure
							// can show the server's "Message" text.
							if (json.getInt("ResultType") == 1) {
								MyClassZEntity data = new Gson().fromJson(str,
										MyClassZEntity.class);
								if (data.getResultType() == 1) {
									// Null rows leave the list empty but still valid for the
									// adapter.
									if (data.getData().getAppointments()
											.getRows() != null) {

										rowlist.addAll(data.getData()
												.getAppointments().getRows());

									}
									nAdapter.notifyDataSetChanged();

								}
							} else {
								Tools.showInfo(getActivity(),
										json.getString("Message"));
							}
							nAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
							// A malformed body ends with an empty list and a generic failure
							// toast.
							Tools.showInfo(getActivity(), "获取数据失败");
						}
					}
					break;
				}
			}

		};
		return view;
	}

	private void initview() {
		lv = (XListView_Footer) view.findViewById(R.id.mynotfinish_lv);
		pw = new PopupWindowGS(getActivity(), R.layout.mynotfinish_pop);
		pw.setOutsideTouchable(true);
		pw1 = new PopupWindowGS(getActivity(), R.layout.mynotfinish_pop_1);
		pw1.setOutsideTouchable(true);
		lv.setPullLoadEnable(true);
		lv.setXListViewListener(this);
		lv.setOnItemClickListener(this);
	}

	public void dismissPd() {
		if (pdgs != null && pdgs.isShowing()) {
			pdgs.dismiss();
			LogUtil.i("PDGS.dismiss");
		}
	}

	/**
	 * One dialog is created lazily and reused. Its text is replaced only when msg is non-empty, so
	 * showPd(null) keeps whatever message was set before.
	 */
	public void showPd(String msg) {
		if (pdgs == null) {
			pdgs = new ProgressDialogGS(getActivity());
		}
		if (!Tools.isNull(msg)) {
			pdgs.setMessage(msg);
		}
		pdgs.show();
		LogUtil.i("PDGS.show");
	}

	/**
	 * Reads rowlist directly, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	public class MyNotAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return rowlist.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			Headler head;
			// Recycled rows keep their holder in the view tag, which avoids repeating the
			// findViewById lookups.
			if (convertView == null) {
				head = new Headler();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.mynotfinish_item, null);
				head.img = (ImageView) convertView
						.findViewById(R.id.notitem_img);
				head.question = (TextView) convertView
						.findViewById(R.id.notitem_qusetion);
				head.typView = (TextView) convertView
						.findViewById(R.id.notitem_classci_type);
				head.classtime = (TextView) convertView
						.findViewById(R.id.notitem_classtime);
				head.classci = (TextView) convertView
						.findViewById(R.id.notitem_classci);
				head.tvbtn = (TextView) convertView
						.findViewById(R.id.notitem_classci_btn);
				convertView.setTag(head);
			} else {
				head = (Headler) convertView.getTag();
			}
			// The URL is stored as the tag and then tested, so the block runs only when the row
			// has an image URL.
			head.img.setTag(rowlist.get(position).getImg_url());
			if (head.img.getTag() != null) {
				ImageLoader.getInstance()
						.displayImage(rowlist.get(position).getImg_url(),
								head.img);
				// 课程状态
				if (!Tools.isNull(rowlist.get(position).getClass_status())) {
					int status= Integer.parseInt(rowlist.get(position).getClass_status());
					switch (status) {
					case 1:
						head.img.setImageResource(R.drawable.classing_2);
						break;
					case 2:
						head.img.setImageResource(R.drawable.classbegin_3);
						break;
					case 3:
						head.img.setImageResource(R.drawable.classed_4);
						break;
					case 4:
						head.img.setImageResource(R.drawable.classstudy_5);
						break;
					}
				}
			}
			head.question.setText(rowlist.get(position).getContent());
			// The time line appears only when a class date exists. Otherwise it is blanked so that
			// a recycled row shows no stale time.
			if (!Tools.isNull(rowlist.get(position).getClass_date())) {
				head.classtime.setText("上课时间 : "
						+ rowlist.get(position).getClass_date() + "  "
						+ rowlist.get(position).getClass_begin_time());
			} else {
				head.classtime.setText("");
			}
			int courseType = rowlist.get(position).getCourse_type();
			// Any course type other than 1 or 2 leaves the label and button as the recycled row
			// had them.
			if (courseType == 1) {
				head.typView.setText("约课程");
				head.tvbtn.setVisibility(View.GONE);
			} else if (courseType == 2) {
				head.tvbtn.setVisibility(View.VISIBLE);
				head.typView.setText("系列课");
			}
			return convertView;
		}

		class Headler {
			TextView question;
			TextView typView;
			TextView tvbtn;
			TextView classtime;
			TextView classci;
			ImageView img;
		}
	}

	@Override
	public void onRefresh() {
		// The request is sent after a 1-second delay. onLoad then stops the refresh indicator
		// right away, without waiting for the response.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// For example, p = 3 becomes 2, while p = 1 stays 1.
				if (p > 1) {
					p = p - 1;
				}
				new HttpConnectionUtils(handler).get("https://www.courses.example/App/user/course?t=in&user_id="
								+ stu.getId() + "&token=" + Consts.TOKEN+"&"+"p" + "=" +p);
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Fewer than 15 rows means the current page was not full and is treated as the
				// last one. With exactly 15 rows, p goes from 1 to 2.
				if (rowlist.size() < 15) {
					Tools.showInfo(getActivity(), "对不起没有更多课程");
				} else {
					p = p + 1;
					new HttpConnectionUtils(handler).get("https://www.courses.example/App/user/course?t=in&user_id="
									+ stu.getId() + "&token=" + Consts.TOKEN+"&"+"p" + "=" +p);
					System.out.println("上拉加载"+p);
				}
				onLoad();
			}
		}, 1000);
	}

	/**
	 * Both indicators are stopped, so one method serves refresh and load-more alike.
	 */
	private void onLoad() {
		lv.stopRefresh();
		lv.stopLoadMore();
		lv.setRefreshTime("刚刚");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// the list view counts one row ahead of the first item
		if (rowlist.get(position - 1).getCourse_type() == 2) {
			// Series courses (type 2) open the all-classes screen with the whole row under
			// "classid". Other types open the detail screen with the status under "id".
			Intent intent = new Intent(getActivity(),
					MyNotFAllClassActivity.class);
			intent.putExtra("classid", rowlist.get(position - 1));
			intent.putExtra("coursetype", new StringBuilder().append(
					rowlist.get(position - 1).getCourse_type()).toString());
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(),
					MyNotFClassXqActivity.class);
			intent.putExtra("id", rowlist.get(position - 1).getClass_status());
			intent.putExtra("datarow", rowlist.get(position - 1));
			intent.putExtra("course", new StringBuilder().append(
					rowlist.get(position - 1).getCourse_type()).toString());
			// The list is cleared before leaving. The onStart call on return fetches page 1 again,
			// so the rows are rebuilt then.
			rowlist.clear();
			nAdapter.notifyDataSetChanged();
			startActivity(intent);
		}
	}

	@Override
	public void onStart() {
		// The first load resets paging and omits the "p" parameter, while the handler keeps the
		// list filled with page 1's rows.
		p = 1;
		new HttpConnectionUtils(handler).get("https://www.courses.example/App/user/course?t=in&user_id=" + stu.getId()
						+ "&token=" + Consts.TOKEN);
		showPd(null);
		super.onStart();
	}

}
