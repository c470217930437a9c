/*
 * Lists the lessons of a series course, taking its data from the static XilieXqActivity.aplist.
 * onCreateView inflates the layout and attaches XilieapAdapter, and onResume, which follows it,
 * takes the activity's list and tells the adapter to redraw. The adapter reads the aplist field on
 * every call, so assigning that field and then notifying is how new data appears. Each row shows
 * the lesson number and title, the teacher, a live-status note, the intro and the date with its
 * time range.
 */
package com.example.haoke.frament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsFragment;
import com.example.haoke.activity.XilieXqActivity;
import com.example.haoke.entity.XilieClassLessons;

import java.util.ArrayList;
import java.util.List;

public class XilieXqApFragment extends AbsFragment {
	ListView lv;
	View view;
	XilieapAdapter apAdapter;
	List<XilieClassLessons> aplist;
	List<XilieApVo> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.xiliexqapfagemant, container, false);
		initview();
		//初始化list
		if(aplist == null){
			aplist = new ArrayList<XilieClassLessons>();
		} else {
			aplist = XilieXqActivity.aplist;
		}
		// The adapter object is kept across view recreations; a newly inflated ListView has no
		// adapter, so setAdapter runs for it.
		if(apAdapter == null){
			apAdapter = new XilieapAdapter();
		}
		if(lv.getAdapter() == null){
			lv.setAdapter(apAdapter);
		} else {
			apAdapter.notifyDataSetChanged();
		}
		return view;
	}

	/**
	 * 创建控件
	 */
	private void initview() {
		lv = (ListView) view.findViewById(R.id.xilieapList);
	}
    
	/**
	 * 数据
	 *
	 */
	public class XilieApVo {
		String sub_naem;
		String tea_naem;
		String pd;
		String content;

		public String getSub_naem() {
			return sub_naem;
		}

		public void setSub_naem(String sub_naem) {
			this.sub_naem = sub_naem;
		}

		public String getTea_naem() {
			return tea_naem;
		}

		public void setTea_naem(String tea_naem) {
			this.tea_naem = tea_naem;
		}

		public String getPd() {
			return pd;
		}

		public void setPd(String pd) {
			this.pd = pd;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public XilieApVo(String sub_naem, String tea_naem, String pd,
				String content) {
			super();
			this.sub_naem = sub_naem;
			this.tea_naem = tea_naem;
			this.pd = pd;
			this.content = content;
		}

	}

	/**
	 * 适配器
	 *
	 */
	public class XilieapAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return aplist.size();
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
		public View getView(int position, View view, ViewGroup parent) {
			Headler hand;
			if (view == null) {
				hand = new Headler();
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.xiliexqapfagemant_item, null);
				hand.subname = (TextView) view
						.findViewById(R.id.xilieap_classname);
				hand.tname = (TextView) view.findViewById(R.id.xilieap_tname);
				hand.pd = (TextView) view.findViewById(R.id.xielieap_pd);
				hand.classtime = (TextView) view
						.findViewById(R.id.xilieclassap_time);
				//图标
				hand.img = (ImageView) view.findViewById(R.id.class_list);
				hand.content = (TextView) view.findViewById(R.id.xielieap_content);
				view.setTag(hand);
			}
			hand = (Headler) view.getTag();
			// Builds the heading from sort and title, e.g. sort 3 and title Algebra give "第3节
			// Algebra" with two spaces between.
			hand.subname.setText("第" + aplist.get(position).getSort() + "节" +"  " + aplist.get(position).getTitle());
			hand.tname.setText(aplist.get(position).getTeacher_name());
			//状态
			String status = aplist.get(position).getStatus();
			// status must be numeric text, or parseInt throws NumberFormatException. 3 shows
			// "直播已经结束"; 1 and other values hide pd, as a new row has it.
			switch(Integer.parseInt(status)){
					 case 1:
						 hand.pd.setVisibility(View.GONE); 
						 break;
					 case 3:
						 hand.pd.setVisibility(View.VISIBLE); 
						 hand.pd.setText("直播已经结束");
						 break;
					 default:
						 hand.pd.setVisibility(View.GONE);
						 break;

			}
			hand.content.setText(aplist.get(position).getIntro());

			// Date on the first line, then begin and end times joined by "-", e.g. a begin of
			// 19:00 and an end of 20:00 give "19:00-20:00" on the second line.
			hand.classtime.setText(aplist.get(position).getClass_date() + "\n"
					+ aplist.get(position).getClass_begin_time() + "-"
					+aplist.get(position).getClass_end_time());
			return view;
		}

		class Headler {
			// 标题
			TextView subname;
			// 老师
			TextView tname;
			// 直播信息
			TextView pd;
			// 上课时间
			TextView classtime;
			//图标
			ImageView img;
			//课程介绍
			TextView content;

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reads the activity's static list on each resume, so data stored there after onCreateView
		// is shown.
		aplist = XilieXqActivity.aplist;
		notifyDataSetChanged();
	}
	
	/**
	 * 更新适配器
	 */
	public void notifyDataSetChanged(){
		// A null activity list keeps the current aplist; apAdapter is created in onCreateView, so
		// this must not run before the view exists.
		if(XilieXqActivity.aplist != null){
			aplist = XilieXqActivity.aplist;
		}
		apAdapter.notifyDataSetChanged();
	}
	
}
