/*
 * Fetches invited-friend data for the user id from the studata extra. It shows each friend's name
 * and avatar in a grid, plus a score line and the invite URL. The request is sent once from
 * onCreate, and its handler hides the progress dialog. Only a reply whose ResultType is 1 is
 * parsed by Gson into MyFriendRoot and appended to listrow, which the adapter reads.
 */
package com.example.haoke.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsActivity;
import com.example.haoke.abs.AbsHandler;
import com.example.haoke.entity.MyFriendRoot;
import com.example.haoke.entity.MyFriendRows;
import com.callerex.haoke.utils.Consts;
import com.callerex.haoke.utils.HttpConnectionUtils;
import com.callerex.haoke.utils.Tools;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的好友: 邀请的好友、获得的积分和邀请链接
 */
public class MyFriendActivity extends AbsActivity {
	ImageView btnback;
	GridView gv;
	TextView jifen, code;
	List<MyFriendRows> listrow = new ArrayList<MyFriendRows>();
	MyFriendAdapter adapter;
	String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfriends_activity);
		userid = getIntent().getStringExtra("studata");
		initview();
		adapter = new MyFriendAdapter();
		gv.setAdapter(adapter);
		new HttpConnectionUtils(new AbsHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				dismissPd();
				if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
					String str = (String) msg.obj;
					if (!Tools.isNull(str)) {
						try {
							// The reply is parsed twice: first as a JSONObject to check
							// ResultType, then by Gson into the typed model.
							if (new JSONObject(str).getInt("ResultType") == 1) {
								MyFriendRoot data = new Gson().fromJson(str, MyFriendRoot.class);
								// Rows are appended to the same list the adapter holds, so
								// notifyDataSetChanged is enough to show them.
								listrow.addAll(data.getData().getRows());
								adapter.notifyDataSetChanged();
								jifen.setText("邀请好友获得 " + data.getData().getScores() + " 积分");
								code.setText(data.getData().getUrl());
							}
						} catch (JSONException e) {
							// A malformed reply is only printed, and the grid stays empty.
							e.printStackTrace();
						}
					}
				}
			}
		}).get("http://www.school.example/app/user/friends?user_id=" + userid + "&token=" + Consts.TOKEN);
		// Shown after the request starts; the handler dismisses it on every message it receives,
		// success or not.
		showPd(null);
	}

	private void initview() {
		((TextView) findViewById(R.id.tvTitle1)).setText("我的好友");
		btnback = (ImageView) findViewById(R.id.btnBack);
		btnback.setVisibility(View.VISIBLE);
		gv = (GridView) findViewById(R.id.myfriend_gridview);
		jifen = (TextView) findViewById(R.id.huodejifen);
		code = (TextView) findViewById(R.id.friends_code);
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}

	public class MyFriendAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listrow.size();
		}

		@Override
		public Object getItem(int position) {
			return listrow.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				// Inflated without a parent; recycled rows get name and avatar rebound on every
				// call.
				view = LayoutInflater.from(MyFriendActivity.this).inflate(R.layout.myfriend_activityitem, null);
			}
			((TextView) view.findViewById(R.id.tv_nickname)).setText(listrow.get(position).getUser_name());
			// ImageLoader fetches the avatar URL and sets it on the row's image view.
			ImageLoader.getInstance().displayImage(listrow.get(position).getAvatar(),
					(ImageView) view.findViewById(R.id.img_face));
			return view;
		}
	}
}
