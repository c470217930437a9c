/*
 * Shows a pull-to-refresh grid of series courses loaded from the classes endpoint, narrowed by a
 * subject popup, a course-type popup or a search keyword. Every request is sent through
 * HttpConnectionUtils with the one shared handler. On resultType 1, that handler parses the JSON
 * with Gson, replaces both the course rows and the subject list, and redraws the grid. Filter
 * state lives in the fields classid, type, key and page p, which popup clicks, the search button
 * and pull gestures read and reset. onCreate must run initview before setClassData and
 * setTypeClassData, because those read the popup content views that initview creates.
 */
package com.example.haoke.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsActivity;
import com.example.haoke.abs.AbsHandler;
import com.example.haoke.entity.Student;
import com.example.haoke.entity.XilieClassZEntity;
import com.example.haoke.entity.XilieClassZRows;
import com.example.haoke.entity.XilieClassZSubjects;
import com.callerex.haoke.utils.Consts;
import com.callerex.haoke.utils.HttpConnectionUtils;
import com.callerex.haoke.utils.StorageManager;
import com.callerex.haoke.utils.Tools;
import com.callerex.haoke.view.PopupWindowGS;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class XilieClassActivity extends AbsActivity {
	PullToRefreshGridView grid;// 下拉
	GridXilieAdapter adapter;
	PopupWindowGS pw, typePop;
	GridView gridpop, gridtpop;
	Button sousuobtn;
	EditText sousuo;// 搜索
	TextView sxclass, classlx;
	Student stu;
	/**
	 * Courses for the current page; each successful response replaces the whole list, and item
	 * clicks read it by position.
	 */
	List<XilieClassZRows> rowlist;
	/**
	 * Subjects from the latest response, backing the subject popup grid by position.
	 */
	List<XilieClassZSubjects> stuclasslist;
	/**
	 * Fixed course-type options, filled once by initclass.
	 */
	List<XilieType> listClass;
	ClassListAdapter calssAdapter;
	/**
	 * Page number starting at 1; reset to 1 whenever a filter or search changes, and moved by the
	 * pull gestures.
	 */
	int p = 1;
	Handler handler;
	String xilieclass;//标记显示标题
	String classid;//分类id
	String type;//课程类型
	String key = "";//搜索词
	RelativeLayout title;
	ImageView btnback;
	private long firstime;
	MyTypeClassAdapter mytAdapter;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.xilieclass_activity);
		// Read before initview, which uses it to decide whether the title bar is shown.
		xilieclass=getIntent().getStringExtra("xilieclass");
		initview();
		// Every request URL and the detail screen read stu.getId(), so a student must already be
		// stored when this screen opens.
		stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		if (rowlist == null) {
			rowlist = new ArrayList<XilieClassZRows>();
		}
		if (stuclasslist == null) {
			stuclasslist = new ArrayList<XilieClassZSubjects>();
		}
		// initclass runs only when the list is first created, so the two type options are added
		// once.
		if (listClass==null) {
			listClass=new ArrayList<XilieType>();
			initclass();
		}
		if (adapter == null) {
			adapter = new GridXilieAdapter();
		}
		grid.setAdapter(adapter);
		// Positions line up with rowlist because GridXilieAdapter indexes that same list.
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(XilieClassActivity.this,
						XilieXqActivity.class);
				intent.putExtra("user_id", stu.getId());
				intent.putExtra("title_name", rowlist.get(position).getContent());
				intent.putExtra("xlclassid", rowlist.get(position).getId());
				intent.putExtra("xlclassprice", rowlist.get(position).getPrice());
				startActivity(intent);
			}
		});
		handler = new AbsHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				// The progress dialog is dismissed for every message, failures included; only a
				// DID_SUCCEED message with a non-empty body is parsed.
				dismissPd();
				if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
					String str = (String) msg.obj;
					if (!Tools.isNull(str)) {
						XilieClassZEntity data = new Gson().fromJson(str,
								XilieClassZEntity.class);
						// Any other resultType leaves both lists and the grid unchanged.
						if (data.getResultType() == 1) {
							// Clearing before addAll makes each page replace the last instead of
							// appending, e.g. pulling up from p=1 to p=2 shows only page 2's rows.
							rowlist.clear();
							stuclasslist.clear();
							rowlist.addAll(data.getData().getClasses().getRows());
							// An empty page still clears the grid; the message only explains why
							// it is blank.
							if (rowlist.size() <= 0) {
								Tools.showInfo(XilieClassActivity.this,"对不起,没有这科目相关课程");
							}
							stuclasslist.addAll(data.getData().getSubjects());
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		};
		// First load carries no filter and no page parameter, so the server's default page is
		// shown.
		new HttpConnectionUtils(handler).get("http://www.courses.example/" + "App/index/classes?"
				+ "user_id=" + stu.getId() + "&token=" + Consts.TOKEN);
		// Shown after the request starts; the handler dismisses it when the reply arrives.
		showPd(null);
		// Both setup calls need pw and typePop, which initview creates.
		setClassData();
		setTypeClassData();
		grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				Log.e("TAG", "onPullDownToRefresh");
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Runs one second later on the shared handler; onRefreshComplete is called right
				// after the request is sent, without waiting for the reply.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Pull-down steps back one page with a floor of 1: p=3 requests page 2,
						// and p=1 requests page 1 again.
						if (p>1) {
							p--;
						}
						// Branch order picks the parameters: both filters send type and sid, then
						// sid only, then type only; only the unfiltered case sends key. For
						// example, classid "5" with no type sends sid=5.
						if (!Tools.isNull(classid)&&!Tools.isNull(type)) {
							new HttpConnectionUtils(handler).get("http://www.courses.example/"
									+ "App/index/classes?" 
									+"type="+type
									+"&sid="+classid
									+ "&user_id="
									+ stu.getId()+"&token="
									+Consts.TOKEN+"&p="+p);
						}else if (!Tools.isNull(classid)) {
							new HttpConnectionUtils(handler).get("http://www.courses.example/"
									+ "App/index/classes?" 
									+"sid="+classid
									+ "&user_id="
									+ stu.getId()+"&token="
									+Consts.TOKEN+"&p="+p);
						}else if(!Tools.isNull(type)){
							new HttpConnectionUtils(handler).get("http://www.courses.example/"
									+ "App/index/classes?" 
									+"type="+type
									+ "&user_id="
									+ stu.getId()+"&token="
									+Consts.TOKEN+"&p="+p);
						}else {
							new HttpConnectionUtils(handler).get("http://www.courses.example/"
									+ "App/index/classes?"
									+ "user_id="
									+ stu.getId()+"&token="
									+Consts.TOKEN+"&p="+p+"&key="+key);
						}
						grid.onRefreshComplete();
					}
				}, 1000L);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				Log.e("TAG", "onPullUpToRefresh");
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// A page with fewer than 15 rows is treated as the last, so p is not
						// advanced and no request is made.
						if (rowlist.size() < 15) {
							Tools.showInfo(XilieClassActivity.this,
									"对不起,没有这科目相关课程");
						} else {
							// Incremented before the request so the URL carries the next page.
							p++;
							if (!Tools.isNull(classid)&&!Tools.isNull(type)) {
								new HttpConnectionUtils(handler).get("http://www.courses.example/"
										+ "App/index/classes?" 
										+"type="+type
										+"&sid="+classid
										+ "&user_id="
										+ stu.getId()+"&token="
										+Consts.TOKEN+"&p="+p);
							}else if (!Tools.isNull(classid)) {
								new HttpConnectionUtils(handler).get("http://www.courses.example/"
										+ "App/index/classes?" 
										+"sid="+classid
										+ "&user_id="
										+ stu.getId()+"&token="
										+Consts.TOKEN+"&p="+p);
							}else if(!Tools.isNull(type)){
								new HttpConnectionUtils(handler).get("http://www.courses.example/"
										+ "App/index/classes?" 
										+"type="+type
										+ "&user_id="
										+ stu.getId()+"&token="
										+Consts.TOKEN+"&p="+p);
							}else {
								new HttpConnectionUtils(handler).get("http://www.courses.example/"
										+ "App/index/classes?"
										+ "user_id="
										+ stu.getId()+"&token="
										+Consts.TOKEN+"&p="+p+"&key="+key);
							}
							System.out.println("上拉加载"+p);
						}
						grid.onRefreshComplete();
					}
				}, 1000L);
			}
		});
	}

	/**
	 * Shared by the subject label, the type label and the search button, all wired in initview.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.xilieclass_sxclass:
				showPop();
				break;
			case R.id.xilieclass_leixing:
				showPopClass();
				break;
			case R.id.xilie_sousuo_btn:
				String sscontent = sousuo.getText().toString();
				// 搜索词作为查询参数需编码
				try {
					// UTF-8 is a charset every Java platform must support, so the text is normally
					// sent encoded.
					sscontent = URLEncoder.encode(sscontent, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				HttpConnectionUtils connectionUtils = new HttpConnectionUtils(
						handler);
				connectionUtils.get("http://www.courses.example/" + "App/index/classes?key="
						+ sscontent + "&user_id=" + stu.getId()+"&token="
						+Consts.TOKEN);
				// The labels go back to their default text so the UI matches the cleared filters.
				sxclass.setText("筛选科目");
				classlx.setText("课程类型");
				// 搜索不带科目和类型, 从第一页起, 翻页时带上搜索词
				key = sscontent;
				classid = null;
				type = null;
				p = 1;
			default:
				break;
			}
		}
	};

	/**
	 * Without the xilieclass extra the title bar is hidden; with it the back button handled by
	 * doClick is shown. Also creates both popups and wires the click listener.
	 */
	private void initview() {
		title=(RelativeLayout)findViewById(R.id.rlTitle);
		if (Tools.isNull(xilieclass)) {
			title.setVisibility(View.GONE);
		}else {
			((TextView)findViewById(R.id.tvTitle1)).setText("系列课");
			btnback=(ImageView)findViewById(R.id.btnBack);
			btnback.setVisibility(View.VISIBLE);
		}
		grid = (PullToRefreshGridView) findViewById(R.id.xilieclass_grid);
		sxclass = (TextView) findViewById(R.id.xilieclass_sxclass);
		classlx = (TextView) findViewById(R.id.xilieclass_leixing);
		sousuo = (EditText) findViewById(R.id.xilie_sousuo);
		sousuobtn = (Button) findViewById(R.id.xilie_sousuo_btn);

		pw = new PopupWindowGS(this, R.layout.xilieclass_popwindow);
		pw.setOutsideTouchable(true);
		
		typePop=new PopupWindowGS(this, R.layout.typeclass_xiliepop);
		typePop.setOutsideTouchable(true);
		
		sxclass.setOnClickListener(clickListener);
		classlx.setOnClickListener(clickListener);
		sousuobtn.setOnClickListener(clickListener);
	}

	/**
	 * Toggles the subject popup under its label; opening it clears the search box, since a filter
	 * replaces the keyword search.
	 */
	private void showPop() {
		if (null != pw) {
			if (pw.isShowing()) {
				pw.dismiss();
			} else {
				sousuo.setText("");
				pw.showAsDropDown(findViewById(R.id.xilieclass_sxclass));
			}
		}
	}

	/**
	 * Binds the subject popup grid. A click sets classid, clears key, resets p to 1 and requests
	 * whichever combination of sid and type is set.
	 */
	private void setClassData() {
		gridpop = (GridView) pw.getContentView().findViewById(R.id.xilie_pop);
		gridpop.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridpop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				classid = stuclasslist.get(position).getSubject_id();
				key = "";
				p = 1;
				sxclass.setText(stuclasslist.get(position).getTitile());
				// When Tools.isNull(classid) holds, sid is left out and only type, if set, narrows
				// the request.
				if (Tools.isNull(classid)) {
					if (Tools.isNull(type)) {
						new HttpConnectionUtils(handler).get("http://www.courses.example/"
								+ "App/index/classes?" + "user_id="
								+ stu.getId()+"&token="+Consts.TOKEN);
					}else {
						new HttpConnectionUtils(handler).get("http://www.courses.example/"
								+ "App/index/classes?" 
								+"type="+type
								+ "&user_id="
								+ stu.getId()+"&token="
								+Consts.TOKEN);
					}
				} else {
					if (Tools.isNull(type)) {
						new HttpConnectionUtils(handler).get("http://www.courses.example/"
								+ "App/index/classes?" + "sid="
								+ classid + "&user_id="
								+ stu.getId()+"&token="
								+Consts.TOKEN);
					}else {
						new HttpConnectionUtils(handler).get("http://www.courses.example/"
								+ "App/index/classes?" 
								+ "type="+type
								+ "&sid="
								+ classid + "&user_id="
								+ stu.getId()+"&token="
								+Consts.TOKEN);
					}
				}
				// Dismissed after the request is sent; the reply arrives later through the
				// handler.
				pw.dismiss();
			}
		});
		if (calssAdapter == null) {
			calssAdapter = new ClassListAdapter();
		}
		// The adapter is attached once; later calls only notify it.
		if (gridpop.getAdapter() == null) {
			gridpop.setAdapter(calssAdapter);
		} else {
			calssAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 课程类型
	 */
	private void setTypeClassData() {
		gridtpop = (GridView) typePop.getContentView().findViewById(R.id.xilie_type_pop);
		gridtpop.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridtpop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				type = listClass.get(position).getTypeid();
				key = "";
				p = 1;
				// Label text comes from the same option whose id was taken, so what is shown
				// matches the request.
				classlx.setText(listClass.get(position).getTypestr());
				if (Tools.isNull(type)) {
					if (Tools.isNull(classid)) {
						new HttpConnectionUtils(handler).get("http://www.courses.example/"
								+ "App/index/classes?" + "user_id="
								+ stu.getId()+"&token="+Consts.TOKEN);
					}else {
						new HttpConnectionUtils(handler).get("http://www.courses.example/"
								+ "App/index/classes?" +"sid="
								+ classid + "&user_id="
								+ stu.getId()+"&token="
								+Consts.TOKEN);
					}
				} else {
					if (Tools.isNull(classid)) {
						new HttpConnectionUtils(handler).get("http://www.courses.example/"
								+ "App/index/classes?" 
								+ "type="+type+"&user_id="
								+ stu.getId()+"&token="
								+Consts.TOKEN);
					}else {
						new HttpConnectionUtils(handler).get("http://www.courses.example/"
								+ "App/index/classes?" 
								+ "type="+type
								+ "&sid="+classid+"&user_id="
								+ stu.getId()+"&token="
								+Consts.TOKEN);
					}
				}
				typePop.dismiss();
			}
		});
		if (mytAdapter==null) {
			mytAdapter=new MyTypeClassAdapter();
		}
		if (gridtpop.getAdapter()==null) {
			gridtpop.setAdapter(mytAdapter);
		}else {
			mytAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Toggles the type popup under its label, clearing the search box when it opens.
	 */
	private void showPopClass() {
		if (null != typePop) {
			if (typePop.isShowing()) {
				typePop.dismiss();
			} else {
				sousuo.setText("");
				typePop.showAsDropDown(findViewById(R.id.xilieclass_leixing));
			}
		}
	}
	
	/**
	 * Grid order follows this list: position 0 carries id "1" and position 1 an empty id, and
	 * click handlers index it by position.
	 */
	private void initclass() {
		listClass.add(new XilieType("小组课", "1"));
		listClass.add(new XilieType("全部", ""));
	}

	/**
	 * 科目
	 */
	public class ClassListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return stuclasslist.size();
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
			// Inflates only when no recycled view is passed in, then sets the title on every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(XilieClassActivity.this)
						.inflate(R.layout.classlist_xiliepop, null);
			}
			TextView class_name = (TextView) convertView
					.findViewById(R.id.class_name);
			class_name.setText(stuclasslist.get(position).getTitile());
			return convertView;
		}
	}
	/**
	 * 课程类型
	 */
	public class MyTypeClassAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return listClass.size();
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
			if (convertView==null) {
				convertView=LayoutInflater.from(XilieClassActivity.this).inflate(R.layout.typeclass_item, null);
			}
			TextView name=(TextView)convertView.findViewById(R.id.type_class_name);
			name.setText(listClass.get(position).getTypestr());
			return convertView;
		}
		
	}
	/**
	 * Main course grid adapter, reading rowlist at bind time so notifyDataSetChanged shows each
	 * new page.
	 */
	public class GridXilieAdapter extends BaseAdapter {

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
			// Holder pattern: child views are looked up once per inflated cell and reused through
			// the view tag on recycled cells.
			Headler hand;
			if (convertView == null) {
				hand = new Headler();
				convertView = LayoutInflater.from(XilieClassActivity.this)
						.inflate(R.layout.xielieclass_griditem, null);
				hand.subject = ((TextView) convertView
						.findViewById(R.id.grid_xilie_name));
				hand.price = (TextView) convertView
						.findViewById(R.id.grid_xilie_price);
				hand.img = (ImageView) convertView
						.findViewById(R.id.grid_xilie_pic);
				convertView.setTag(hand);
			}
			hand = (Headler) convertView.getTag();
			hand.subject.setText(rowlist.get(position).getContent());
			// The price is shown followed by the points label.
			hand.price.setText(rowlist.get(position).getPrice() + "积分");
			// Loads the course image asynchronously into the recycled ImageView.
			ImageLoader.getInstance().displayImage(
					rowlist.get(position).getImg_url(), hand.img);
			return convertView;
		}

		/**
		 * Caches the child views of one grid cell.
		 */
		class Headler {
			TextView subject, price;
			TextView subject1, price1;
			ImageView img;
		}

	}
	/**
	 * Closes any popup still showing before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		if (pw.isShowing()&& pw != null)
			pw.dismiss();
		if (typePop.isShowing()&&typePop!=null) {
			typePop.dismiss();
		}
		super.onDestroy();
	}
	/**
	 * 按键监听
	 */
	public void doClick(View v){
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * Pairs a display label with the id sent as the type parameter.
	 */
	public class XilieType{
		 String typestr;
		 String typeid;
		public String getTypestr() {
			return typestr;
		}
		public void setTypestr(String typestr) {
			this.typestr = typestr;
		}
		public String getTypeid() {
			return typeid;
		}
		public void setTypeid(String typeid) {
			this.typeid = typeid;
		}
		public XilieType(String typestr,String typeid) {
			this.typestr=typestr;
			this.typeid=typeid;
		}
	}
}
