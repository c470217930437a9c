/*
 * Shows the saved student's finished courses in a pull-to-refresh list. onCreateView binds
 * MyfinishAdapter to rowlist and sends a GET for the first page. The AbsHandler hides the progress
 * dialog and refills rowlist from the Gson-parsed MyClassZEntity. onRefresh and onLoadMore change
 * the page counter p and reuse the same handler, so every reply takes the same replace-the-list
 * path. Tapping a row opens one of two activities, chosen by its course type.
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

public class MyFinishFragment extends Fragment implements  AdapterView.OnItemClickListener,XListView_Footer.IXListViewListener{
	View view;
	XListView_Footer lv;
	PopupWindowGS pw;
	GridView gvpop;
	GridView gvpop1;
	PopupWindowGS pw1;
	Handler hand;
	MyfinishAdapter myFinishAdapter;	
	/**
	 * Holds only the rows of the latest reply, because each successful reply clears it first; the
	 * adapter reads it directly.
	 */
	List<MyClassZRows> rowlist;
	Student stu;
	/**
	 * Page number sent as &p= by refresh and load-more; it starts at 1 and refresh never takes it
	 * below 1.
	 */
	int p=1;
	public ProgressDialogGS pdgs;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.myfinish_fragment,container, false);
		initview();
		stu=StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		
		// The null checks keep rowlist and the adapter when the fragment instance outlives its
		// view, so rebuilding the view does not lose loaded rows.
		if(rowlist==null){
			rowlist=new ArrayList<MyClassZRows>();
		}
		if(myFinishAdapter==null){
			myFinishAdapter=new MyfinishAdapter();
		}
		if(lv.getAdapter()==null){
			lv.setAdapter(myFinishAdapter);
		}else{
			myFinishAdapter.notifyDataSetChanged();
		}
		
		hand=new AbsHandler(getActivity()) {
			@Override
			public void handleMessage(Message msg) {
				// Runs first for every message, so the dialog also closes for message types the
				// switch ignores.
				dismissPd();
				switch (msg.what) {
				case HttpConnectionUtils.DID_SUCCEED:
					String str=(String) msg.obj;
					// Because the list is cleared before parsing, a null or empty body, or a
					// result code other than 1, leaves the list empty instead of showing old rows.
					rowlist.clear();
					myFinishAdapter.notifyDataSetChanged();
					if(!Tools.isNull(str)){
						try {
							// The body is parsed twice: JSONObject reads ResultType, and a missing
							// key throws JSONException, which leads to the failure notice. Only
							// code 1 goes on to Gson.
							JSONObject json=new JSONObject(str);
							if(json.getInt("ResultType")==1){
								Gson gs=new Gson();
								MyClassZEntity mycl = gs.fromJson(str, MyClassZEntity.class);
								if(mycl.getResultType()==1){
									rowlist.addAll(mycl.getData().getAppointments().getRows());
									myFinishAdapter.notifyDataSetChanged();
								}
							}else if(json.getInt("ResultType")!=1){
								Tools.showInfo(getActivity(), "对不起，没有更多数据");
							}
							myFinishAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
							Tools.showInfo(getActivity(), "获取数据失败");
						}
					}
					
					break;
				}
			}
		};
		// The first request omits p; p is still 1, so the next load-more asks for page 2.
		new HttpConnectionUtils(hand).get("https://www.lessons-app.example/App/user/course?t=over&user_id=" + stu.getId() + "&token="+ Consts.TOKEN);			
		showPd(null);
		return view;
	}
	
	/**
	 * 初始化控件
	 * */
	private void initview() {
		lv = (XListView_Footer) view.findViewById(R.id.myfinish_lv);//listview	Fotter
		pw = new PopupWindowGS(getActivity(), R.layout.myfinishfrag_pop);
		pw.setOutsideTouchable(true);
		pw1 = new PopupWindowGS(getActivity(), R.layout.myfinishfrag_pop1);
		pw1.setOutsideTouchable(true);
		lv.setPullLoadEnable(true);//设置为允许上拉
		lv.setXListViewListener(this);
		lv.setOnItemClickListener(this);
	}
	
	/**
	 * 为网络数据加载对话框设置方法
	 */
	public void dismissPd() {
		if (pdgs != null && pdgs.isShowing()) {
			pdgs.dismiss();
			LogUtil.i("PDGS.dismiss");
		}
	}
	public void showPd(String msg) {
		// The dialog is created once and reused; a null or empty msg leaves its current text
		// unchanged.
		if (pdgs == null) {
			pdgs = new ProgressDialogGS(getActivity());
		}
		if (!Tools.isNull(msg)) {
			pdgs.setMessage(msg);
		}
		pdgs.show();
		LogUtil.i("PDGS.show");
	}
	
	 @Override
	    public void onRefresh() {
	        // Refresh and load-more both wait 1000 ms, then call onLoad right after sending,
	        // before any reply arrives.
	        hand.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	// Refresh steps back one page: with p=3 it requests page 2, and with p=1 it
	            	// requests page 1 again.
	            	if(p>1){
	            		p--;
	            	}
	            	new HttpConnectionUtils(
							hand)
							.get("https://www.lessons-app.example/App/user/course?t=over&user_id="
									+ stu.getId()
									+ "&token="
									+ Consts.TOKEN+"&p="+p);
	                onLoad();
	            }
	        }, 1000);
	    }
	 @Override
	    public void onLoadMore() {
	        hand.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	// rowlist holds only the last reply, so a short page stops paging. With 15
	            	// rows, p goes from 1 to 2, and page 2 then replaces the list.
	            	if(rowlist.size()<15){//不足一页（15条）就不用加载了
						Tools.showInfo(getActivity(), "对不起，没有更多课程");
					}else{
						
						
						p++;
					new HttpConnectionUtils(
							hand)
							.get("https://www.lessons-app.example/App/user/course?t=over&user_id="
									+ stu.getId()
									+ "&token="
									+ Consts.TOKEN+"&p="+p);
					System.out.println("上拉加载"+p);
					}
	                onLoad();
	            }
	        }, 1000);
	    }
	 
	    /**
	     * Ends both the refresh and the load-more indicators, whichever gesture started the load,
	     * and stamps the refresh-time label.
	     */
	    private void onLoad() {
	    	lv.stopRefresh();
	    	lv.stopLoadMore();
	    	lv.setRefreshTime("刚刚");
	    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is one ahead of the rowlist index, so list position 1 maps to rowlist.get(0).
		// Course type 2 passes the whole row; any other type passes class_status as "id" plus the
		// row. MyClassZRows must be Serializable or Parcelable for these putExtra calls to
		// compile.
		if(rowlist.get(position-1).getCourse_type()==2){
			Intent intent = new Intent(getActivity(), MyNotFAllClassActivity.class);
			intent.putExtra("classid", rowlist.get(position - 1));
			startActivity(intent);
		}else{
			Intent intent=new Intent(getActivity(),MyNotFClassXqActivity.class);
			intent.putExtra("id", rowlist.get(position-1).getClass_status());
			intent.putExtra("datarow", rowlist.get(position-1));
			startActivity(intent);
		}
		
	}
	public class MyfinishAdapter extends BaseAdapter {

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
			if(convertView==null){
			Headler head = new Headler();
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.mynotfinish_item, null);
			head.img = (ImageView) convertView.findViewById(R.id.notitem_img);
			head.question = (TextView) convertView.findViewById(R.id.notitem_qusetion);
			head.typView = (TextView) convertView.findViewById(R.id.notitem_classci_type);
			head.classtime = (TextView) convertView.findViewById(R.id.notitem_classtime);
			head.classci = (TextView) convertView.findViewById(R.id.notitem_classci);
			head.tvbtn = (TextView) convertView.findViewById(R.id.notitem_classci_btn);
			convertView.setTag(head);
			}
			Headler head = (Headler) convertView.getTag();
			// Every row starts an image load from img_url; course type 1 then sets a fixed
			// drawable, and type 2 starts the same load again.
			ImageLoader.getInstance().displayImage(rowlist.get(position).getImg_url(), head.img);
			head.question.setText(rowlist.get(position).getContent());
			switch (rowlist.get(position).getCourse_type()) {
			case 1:
				head.img.setImageResource(R.drawable.classstudy_5);
				break;
			case 2:
				ImageLoader.getInstance().displayImage(rowlist.get(position).getImg_url(), head.img);
				break;
			}
			// The else branch clears text left from a recycled row when this row has no class
			// date.
			if (!Tools.isNull(rowlist.get(position).getClass_date())) {
				head.classtime.setText("上课时间 : " + rowlist.get(position).getClass_date() + "  " + rowlist.get(position).getClass_begin_time());
			} else {
				head.classtime.setText("");
			}
			// Visibility is set for both types because recycled views keep the previous row's
			// button state.
			int typeid = rowlist.get(position).getCourse_type();
			switch (typeid) {
			case 1:
				head.typView.setText("约课程");
				head.tvbtn.setVisibility(View.GONE);
				break;
			case 2:
				head.typView.setText("系列课");
				head.tvbtn.setVisibility(View.VISIBLE);
				break;
			}
			return convertView;
		}
		class Headler {
			ImageView img;
			TextView typView, question, classtime, classci, tvbtn;
		}
	}

	
}
