/*
 * Lists the user's notifications in a pull-to-refresh list and opens one in MyInfoXQActivity when
 * it is tapped. A single AbsHandler receives every list reply: the first load, refresh, load-more
 * and the reload after a deletion. Each reply replaces listrow with its rows and tells
 * MyInfoAdapter to redraw. The page number p is shared state: load-more raises it, refresh lowers
 * it, and both send it with their requests. The detail screen is started with request code 2 and
 * returns result code 1 after delete is tapped.
 */
package com.example.haoke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsActivity;
import com.example.haoke.abs.AbsHandler;
import com.example.haoke.entity.MyInfoDataRoot;
import com.example.haoke.entity.MyInfoDataRows;
import com.callerex.haoke.utils.Consts;
import com.callerex.haoke.utils.HttpConnectionUtils;
import com.callerex.haoke.utils.Tools;
import com.callerex.haoke.view.XListView_Footer;
import com.google.gson.Gson;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInformationActvity extends AbsActivity implements
		XListView_Footer.IXListViewListener {
	
	ImageView btnback;
	XListView_Footer infolv;
	android.os.Handler handler;
	List<MyInfoDataRows> listrow;
	MyInfoAdapter infoAdapter;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * 1-based page number sent with refresh and load-more requests. It never drops below 1.
	 */
	int p = 1;
	String userid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinfo_activity);
		userid = getIntent().getStringExtra("studata");
		initview();
		// listrow starts empty, so getCount returns 0 until the first reply arrives.
		if (listrow == null) {
			listrow = new ArrayList<MyInfoDataRows>();
		}
		if (infoAdapter == null) {
			infoAdapter = new MyInfoAdapter();
		}
		// 初始化Adapter;
		if (infolv.getAdapter() == null) {
			infolv.setAdapter(infoAdapter);
		} else {
			infoAdapter.notifyDataSetChanged();
		}
		infolv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(MyInformationActvity.this,
						MyInfoXQActivity.class);
				// Click positions run one ahead of listrow indexes, so position 1 opens
				// listrow[0]. The notification id and user id are passed under the keys the detail
				// screen reads.
				i.putExtra("content", listrow.get(position - 1).getId());
				i.putExtra("student", userid);
				startActivityForResult(i, 2);
			}
		});
		handler = new AbsHandler(MyInformationActvity.this) {
			@Override
			public void handleMessage(Message msg) {
				dismissPd();
				if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
					String reply = (String) msg.obj;
					// An empty reply is shown as "no more messages". A non-empty reply whose
					// ResultType is not 1 changes nothing.
					if (!Tools.isNull(reply)) {

						try {
							if (new JSONObject((String) msg.obj)
									.getInt("ResultType") == 1) {

								MyInfoDataRoot src = new Gson().fromJson(
										(String) msg.obj, MyInfoDataRoot.class);
								// The list is replaced, not appended, so after load-more only the
								// new page's rows are shown.
								listrow = src.getData().getRows();
								infoAdapter.notifyDataSetChanged();

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else {
						Tools.showInfo(MyInformationActvity.this, "没有更多的消息");
						
					}
				}
			}
		};
		new HttpConnectionUtils(handler).get("http://www.tutoring-app.example/app/user/notify?user_id="
				+ userid + "&token=" + Consts.TOKEN);
		showPd(null);

	}

	private void initview() {
		infolv = (XListView_Footer) findViewById(R.id.myinfo_lv);
		((TextView) findViewById(R.id.tvTitle1)).setText("我的消息");
		btnback = (ImageView) findViewById(R.id.btnBack);
		btnback.setVisibility(View.VISIBLE);
		infolv.setPullLoadEnable(true);
		infolv.setXListViewListener(this);
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a return from the detail screen with result code 1 triggers a reload. That request
		// omits p, and its reply refreshes the list through handler.
		if (requestCode == 2) {
			if (resultCode == 1) {
				new HttpConnectionUtils(handler).get("http://www.tutoring-app.example/app/user/notify"
						+ "?user_id=" + userid + "&token=" + Consts.TOKEN);
				infoAdapter.notifyDataSetChanged();
			}
		}

	}

	public class MyInfoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listrow.size();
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
		public View getView(int position, View cView, ViewGroup parent) {
			ViewHolder holder;
			// Each row is inflated once and then reused. The ViewHolder stored in the tag avoids
			// repeating findViewById when a recycled view is bound.
			if (cView == null) {
				holder = new ViewHolder();
				cView = LayoutInflater.from(MyInformationActvity.this).inflate(
						R.layout.myinfo_activity_item, null);

				holder.content = (TextView) cView
						.findViewById(R.id.myinfo_itemcontent);
				holder.date = (TextView) cView.findViewById(R.id.myinfo_itemtime);
				cView.setTag(holder);
			}
			holder = (ViewHolder) cView.getTag();

			holder.content.setText(listrow.get(position).getTitle());
			// Converts seconds to milliseconds as the detail screen does. Date here is
			// java.sql.Date, whose millisecond constructor still formats as a full date and time
			// with sdf.
			long t = Long.parseLong(listrow.get(position).getCreated_time());
			holder.date.setText(sdf.format(new Date(t * 1000)));
			return cView;
		}

		class ViewHolder {
			TextView content;
			TextView date;
		}

	}

	/**
	 * Waits one second on handler, then moves p back one page unless it is already 1 (p 3 becomes
	 * 2, p 1 stays 1). It then requests that page and stops the refresh animation at once instead
	 * of waiting for the reply.
	 */
	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() {
			public void run() {

				if (p > 1) {
					p--;
				}
				new HttpConnectionUtils(handler).get("http://www.tutoring-app.example/app/user/notify"
						+ "?p=" + p + "&user_id=" + userid + "&token="
						+ Consts.TOKEN);
				System.out.println("下拉刷新" + p);
				onLoad();
			}
		}, 1000);

	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			public void run() {

				// Fewer than 15 rows counts as the last page, so no request is sent. With 15 or
				// more rows, p goes from, say, 1 to 2 and the next page is requested.
				if (listrow.size() < 15) {
					Tools.showInfo(MyInformationActvity.this, "没有更多的消息");
				} else {
					p++;
					new HttpConnectionUtils(handler).get("http://www.tutoring-app.example/app/user/notify"
							+ "?p=" + p + "&user_id=" + userid + "&token="
							+ Consts.TOKEN);
					System.out.println("上拉加载" + p);
				}
				onLoad();
			}
		}, 1000);

	}

	/**
	 * Both stop calls run after either gesture, so the header and footer indicators are always
	 * reset together.
	 */
	private void onLoad() {
		infolv.stopRefresh();
		infolv.stopLoadMore();
		infolv.setRefreshTime("刚刚");
	}

}
