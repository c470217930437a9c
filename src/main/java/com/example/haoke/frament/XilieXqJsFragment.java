/*
 * Shows a series course summary: teachers, live time, deadline, grades, subjects, and lesson count
 * with hours, plus a list of overview entries with title and content. The data comes from the
 * static fields XilieXqActivity.gylist and XilieXqActivity.aclass. onCreateView sets up empty
 * placeholders on first creation, and onResume, which runs after it, takes both values from the
 * activity and refills the text fields.
 */
package com.example.haoke.frament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsFragment;
import com.example.haoke.activity.XilieXqActivity;
import com.example.haoke.entity.XilieClassApplyClass;
import com.example.haoke.entity.XilieClassGaiYao;

import java.util.ArrayList;
import java.util.List;

public class XilieXqJsFragment extends AbsFragment {
	View view;
	ListView lView;
	TextView ztea,jqplay,bm,sclass,shclass,classap;
	List<XilieClassGaiYao> gylist;
	XilieClassApplyClass aclass;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.xiliexqjsfagemant, container, false);
		initview();
		// On first creation both fields are null, so an empty list and a new XilieClassApplyClass
		// are used; on later view creations they are taken from the activity.
		if(gylist == null){
			gylist = new ArrayList<XilieClassGaiYao>();
		} else {
			gylist = XilieXqActivity.gylist;
		}
		if(aclass == null){
			aclass = new XilieClassApplyClass();
		} else {
			aclass = XilieXqActivity.aclass;
		}
		initData();
		// The adapter reads the gylist field at each call, so a list assigned later in onResume is
		// what it draws from afterwards.
		MyJsAdapter jsAdapter = new MyJsAdapter();
		lView.setAdapter(jsAdapter);
		return view;
	}
	
	/**
	 * 控件
	 */
	private void initview(){
		ztea = (TextView) view.findViewById(R.id.myteacher_ztea);
		jqplay = (TextView) view.findViewById(R.id.myteacher_jinqiplay);
		bm = (TextView) view.findViewById(R.id.myteacher_applay);
		sclass = (TextView) view.findViewById(R.id.myteacher_applyclass);
		shclass = (TextView) view.findViewById(R.id.myteacher_shclass);
		classap = (TextView) view.findViewById(R.id.myteacher_classap);
		lView = (ListView) view.findViewById(R.id.applytolistview);
	}
	 
	/**
	 * Adapter
	 *
	 */
	public class MyJsAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return gylist.size();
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
			Head head;
			// The holder is created with the inflated row and read back from the tag for recycled
			// rows.
			if(cView == null){
				cView = LayoutInflater.from(getActivity()).inflate(R.layout.applyto_activityfrg, null);
				head = new Head();
				head.title = (TextView) cView.findViewById(R.id.apply_title);
				head.content = (TextView) cView.findViewById(R.id.apply_content);
				cView.setTag(head);
			}
			head = (Head) cView.getTag();
			head.title.setText(gylist.get(position).getTitle());
			head.content.setText(gylist.get(position).getContent());
			return cView;
		}
		
		class Head{
			TextView title,content;
		}
		
	}
	
	/**
	 * 数据
	 */
	private void initData(){
		ztea.setText(aclass.getTeacher_names());
		jqplay.setText(aclass.getLive_time());
		bm.setText(aclass.getDeadline());
		sclass.setText(aclass.getGrade_names());
		shclass.setText(aclass.getSubject_names());
		
		// E.g. lesson_count 10 and lesson_hour 20 give "共10次20个小时".
		classap.setText("共" + aclass.getLesson_count() + "次" + aclass.getLesson_hour() + "个小时");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Because onResume follows onCreateView, the text fields end up showing the activity's
		// aclass even on first creation.
		gylist = XilieXqActivity.gylist;
		aclass = XilieXqActivity.aclass;
		initData();
	}
}
