/*
 * Shows a paged, filterable list of teachers fetched as JSON from a remote endpoint. onCreate
 * builds the views and two drop-down popups, binds adapters to three lists and sends the first
 * request; each successful response to the requests made here goes through initString, which
 * replaces the teacher rows and fills the subject list once. The subject filter (idStr), sort
 * option (order), name search (tnStr) and page (p) are shared fields: popup picks and the search
 * button reset some of them and ask for page one, while refresh and load-more rebuild the query
 * from their current values. onCreate must call initview before setClassData and setTypeClassData,
 * since those read the popups it creates.
 */
package com.example.haoke.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.example.haoke.entity.MyGTeaData;
import com.example.haoke.entity.MyGTeaEntity;
import com.example.haoke.entity.MyGTeaEntity1;
import com.example.haoke.entity.MyGTeaEntity2;
import com.example.haoke.entity.MyGTeaEntity4;
import com.example.haoke.entity.Student;
import com.callerex.haoke.utils.Consts;
import com.callerex.haoke.utils.HttpConnectionUtils;
import com.callerex.haoke.utils.StorageManager;
import com.callerex.haoke.utils.Tools;
import com.callerex.haoke.view.PopupWindowGS;
import com.callerex.haoke.view.XListView_Footer;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Acts as its own row-click and pull listener, so the list callbacks below read and change the
 * same filter fields as the popups.
 */
public class MyGoodTeaActivity extends AbsActivity implements AdapterView.OnItemClickListener,
		XListView_Footer.IXListViewListener {
	Student stu;
	Button seachBtn;
	private List<NameValuePair> params;
	Handler hand;
	ImageView btnback;
	XListView_Footer myListView;
	MyGTeaEntity1 gtea;
	MyGTeaEntity gteadata;
	List<MyGTeaEntity2> gtealist;
	List<MyGTeaEntity4> classlist;
	MyGoodTAdapter gtAdapter;
	ClassListAdapter calssAdapter;

	MyTypeClassAdapter mytAdapter;
	TextView myzhTextView;
	EditText tachername;
	PopupWindowGS pw, orderPop;
	GridView gridpop;
	GridView gridtpop;
	TextView mysxTextView;
	/**
	 * Sort options for the second popup, filled once by initZhData, so it holds one entry with id
	 * 1.
	 */
	List<ZhArrange> listClass;
	/**
	 * Selected subject id; null or empty means refresh and load-more leave the subject out of the
	 * query.
	 */
	String idStr;
	String tnStr = "";// 搜索的老师名
	/**
	 * Sort option id; 0 means no sort, otherwise it is copied from a ZhArrange, so it is either 0
	 * or 1.
	 */
	private int order;
	/**
	 * Current page, starting at 1; only refresh and load-more put it in the URL, and every filter
	 * change resets it to 1.
	 */
	int p = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mygoodtea_activity);
		// The student's id goes into the first request and into unfiltered refresh and load-more
		// pages, so it must be loaded before those URLs are built.
		stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		initview();

		if (gtealist == null || classlist == null) {
			gtealist = new ArrayList<MyGTeaEntity2>();
			classlist = new ArrayList<MyGTeaEntity4>();
		}
		if (listClass == null) {
			listClass = new ArrayList<ZhArrange>();
			initZhData();
		}
		if (gtAdapter == null) {
			gtAdapter = new MyGoodTAdapter();
		}

		// The adapter is attached while the list is still empty; rows appear when initString fills
		// gtealist and notifies it.
		if (myListView.getAdapter() == null) {
			myListView.setAdapter(gtAdapter);
		} else {
			gtAdapter.notifyDataSetChanged();
		}

		// Shared handler for the first request and for refresh and load-more requests, and also
		// the queue their delayed runnables run on. Only DID_SUCCEED with a non-empty body reaches
		// initString; any other result just closes the progress dialog.
		hand = new AbsHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				dismissPd();

				if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
					String str = (String) msg.obj;
					if (!Tools.isNull(str)) {
						System.out.println(str);
						initString(str);
					}
				}
			}
		};
		// The first request carries only the user id and token, no page or filter.
		new HttpConnectionUtils(hand)
				.get("http://www.tutor-api.example/App/index/teacher?user_id=" + stu.getId() + "&token=" + Consts.TOKEN);
		showPd(null);
		setClassData();
		setTypeClassData();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

		Intent intent = new Intent(this, MyMTeacherActivity.class);
		// Subtracts one from the list position, so position 1 opens the first teacher in gtealist.
		intent.putExtra("teacherid", gtealist.get(position - 1).getId());
		startActivity(intent);
	}

	private void initview() {
		myListView = (XListView_Footer) findViewById(R.id.mygteacher_lv);
		((TextView) findViewById(R.id.tvTitle1)).setText("名师");
		btnback = (ImageView) findViewById(R.id.btnBack);
		btnback.setVisibility(View.VISIBLE);
		mysxTextView = (TextView) findViewById(R.id.mygteacher_sxclass);
		myzhTextView = (TextView) findViewById(R.id.mygteacher_paixu);
		tachername = (EditText) findViewById(R.id.mygteacher_sousuo);
		seachBtn = (Button) findViewById(R.id.mygteacher_sousuo_btn);
		mysxTextView.setOnClickListener(viewListener);
		myzhTextView.setOnClickListener(viewListener);
		seachBtn.setOnClickListener(viewListener);
		// Both popups are created here; setClassData and setTypeClassData look up grids inside
		// their content views.
		pw = new PopupWindowGS(this, R.layout.xilieclass_popwindow);
		pw.setOutsideTouchable(true);
		orderPop = new PopupWindowGS(this, R.layout.typeclass_xiliepop);
		orderPop.setOutsideTouchable(true);
		myListView.setPullLoadEnable(true);
		myListView.setXListViewListener(this);
		myListView.setOnItemClickListener(this);
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Runs one second later on hand, so the request and the indicator reset happen on the main
		// thread.
		hand.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Steps back one page but never below 1; for example p = 3 becomes 2, while p = 1
				// stays 1.
				if (p > 1) {
					p--;
				}
				// Filters are checked in a fixed order: subject and sort together, subject only,
				// sort only, else the user id plus the encoded name. With idStr "5" and order 1
				// the first branch is taken.
				if (Tools.isNull(idStr) == false && order != 0) {
					new HttpConnectionUtils(hand).get("http://www.tutor-api.example/App/index/teacher?order=" + order
							+ "&sid=" + idStr + "&token=" + Consts.TOKEN + "&p=" + p);
				} else if (Tools.isNull(idStr) == false) {
					new HttpConnectionUtils(hand).get("http://www.tutor-api.example/App/index/teacher?sid=" + idStr
							+ "&token=" + Consts.TOKEN + "&p=" + p);

				} else if (order != 0) {
					new HttpConnectionUtils(hand).get("http://www.tutor-api.example/App/index/teacher?order=" + order
							+ "&token=" + Consts.TOKEN + "&p=" + p);
				} else {
					new HttpConnectionUtils(hand).get("http://www.tutor-api.example/App/index/teacher?p=" + p
							+ "&user_id=" + stu.getId() + "&token=" + Consts.TOKEN + "&tn=" + tnStr);
				}

				System.out.println("下拉刷新" + p);
				// Called right after the request is sent, so the pull indicators stop before the
				// response arrives.
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		hand.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Fewer than 10 rows is taken as the last page and p is left unchanged. Because
				// initString clears gtealist first, a new page replaces the rows shown: with p = 1
				// and 10 rows, page 2 is asked for and its rows take their place.
				if (gtealist.size() < 10) {
					Tools.showInfo(MyGoodTeaActivity.this, "对不起,没有更多了");
				} else {
					p++;
					if (Tools.isNull(idStr) == false && order != 0) {
						new HttpConnectionUtils(hand).get("http://www.tutor-api.example/App/index/teacher?order=" + order
								+ "&sid=" + idStr + "&token=" + Consts.TOKEN + "&p=" + p);
					} else if (Tools.isNull(idStr) == false) {
						new HttpConnectionUtils(hand).get("http://www.tutor-api.example/App/index/teacher?sid=" + idStr
								+ "&token=" + Consts.TOKEN + "&p=" + p);

					} else if (order != 0) {
						new HttpConnectionUtils(hand).get("http://www.tutor-api.example/App/index/teacher?order=" + order
								+ "&token=" + Consts.TOKEN + "&p=" + p);
					} else {
						new HttpConnectionUtils(hand).get("http://www.tutor-api.example/App/index/teacher?p=" + p
								+ "&user_id=" + stu.getId() + "&token=" + Consts.TOKEN + "&tn=" + tnStr);
					}

					System.out.println("上拉加载" + p);
				}

				onLoad();
			}
		}, 1000);
	}

	private void onLoad() {
		myListView.stopRefresh();
		myListView.stopLoadMore();
		myListView.setRefreshTime("刚刚");
	}

	/**
	 * Pairs a sort id with its label; the id becomes order and the label is shown on the sort text
	 * view.
	 */
	public class ZhArrange {
		int id;
		String namestr;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getNamestr() {
			return namestr;
		}

		public void setNamestr(String namestr) {
			this.namestr = namestr;
		}

		public ZhArrange(int id, String namestr) {
			super();
			this.id = id;
			this.namestr = namestr;
		}
	}

	private void initZhData() {
		// The only sort option, id 1, labelled by teaching years.
		listClass.add(new ZhArrange(1, "教龄"));
	}

	private void initString(String str) {
		// Clears the rows on every call and notifies the adapter, so old rows vanish even when the
		// new response fails to parse.
		if (gtealist.size() >= 0) {
			gtealist.clear();
			gtAdapter.notifyDataSetChanged();
		}

		boolean isEmpty = Tools.isNull(str);

		try {

			if (isEmpty == false) {
				MyGTeaData teadata = new Gson().fromJson(str, MyGTeaData.class);
				// Result type 1 is success, 0 is a server failure whose message is shown, and any
				// other value steps the page back.
				if (teadata.getResultType() == 1) {
					// 请求成功
					if (teadata.getData().getTeachers().getTotal().equals("0")) {
						Tools.showInfo(this, "对不起没有相关科目的老师");
					} else {
						gtealist.addAll(teadata.getData().getTeachers().getRows());
					}
					gtAdapter.notifyDataSetChanged();
				} else if (teadata.getResultType() == 0) {

					// 失败
					Tools.showInfo(this, teadata.getMessage());
					return;
				} else {
					// 数据最低为0
					if (p > 0) {
						p--;
					}
				}

				// Subjects are copied only while classlist is empty, so only the first response
				// that gets this far fills the subject popup.
				if (classlist.size() == 0) {
					classlist.addAll(teadata.getData().getSubjects());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Tools.showInfo(this, "获取数据失败");
		}

	}

	/**
	 * Passes msg.obj straight to initString without checking msg.what.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String jsonStr = (String) msg.obj;

			initString(jsonStr);
		};

	};

	Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String strjson = (String) msg.obj;

			System.out.println(strjson);
		};

	};

	View.OnClickListener viewListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Clears the name field before the subject popup opens; tnStr itself is reset only
			// when a subject is picked.
			case R.id.mygteacher_sxclass:
				tachername.setText("");
				showPop();

				break;
			case R.id.mygteacher_paixu:
				tachername.setText("");
				showPopClass();
				break;
			// Name search drops subject and sort, restores both labels and starts from page 1.
			case R.id.mygteacher_sousuo_btn:
				mysxTextView.setText("筛选科目");
				myzhTextView.setText("综合排序");
				String teaname = tachername.getText().toString();
				// 按名字搜索: 不带科目和排序, 从第一页起, 翻页时带上名字
				tnStr = Uri.encode(teaname);
				idStr = null;
				order = 0;
				p = 1;
				// Same success path as hand, but this request sends only the name and token, with
				// no page or user id.
				new HttpConnectionUtils(new AbsHandler(MyGoodTeaActivity.this) {
					@Override
					public void handleMessage(Message msg) {
						dismissPd();

						if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
							String str = (String) msg.obj;
							System.out.println(str);
							initString(str);
						}
					}
				}).get("http://www.tutor-api.example/App/index/teacher?tn=" + tnStr + "&token=" + Consts.TOKEN);
				showPd(null);

				break;
			default:
				break;
			}
		};
	};

	/**
	 * Toggles the subject popup below its text view: a second tap closes it.
	 */
	private void showPop() {
		if (pw != null) {
			if (pw.isShowing()) {
				pw.dismiss();
			} else {
				pw.showAsDropDown(findViewById(R.id.mygteacher_sxclass));

			}
		}
	}

	private void setClassData() {
		gridpop = (GridView) pw.getContentView().findViewById(R.id.xilie_pop);
		gridpop.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridpop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a subject clears the name search and goes back to page 1.
				idStr = classlist.get(position).getSubject_id();
				tnStr = "";
				p = 1;

				System.out.println(idStr + "===========");
				mysxTextView.setText(classlist.get(position).getTitile());
				String url;
				// Because order is only ever 0 or 1, this test adds the sort only when a sort has
				// been chosen.
				if (order != 1) {
					url = "http://www.tutor-api.example/App/index/teacher?sid=" + idStr + "&token=" + Consts.TOKEN;
				} else {
					url = "http://www.tutor-api.example/App/index/teacher?order=" + order + "&sid=" + idStr + "&token="
							+ Consts.TOKEN;
				}
				new HttpConnectionUtils(new AbsHandler(MyGoodTeaActivity.this) {
					@Override
					public void handleMessage(Message msg) {
						dismissPd();

						if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
							String str = (String) msg.obj;
							System.out.println(str);

							initString(str);
						}
					}
				}).get(url);
				showPd(null);
				pw.dismiss();
			}
		});
		if (calssAdapter == null) {
			calssAdapter = new ClassListAdapter();
		}

		if (gridpop.getAdapter() == null) {
			gridpop.setAdapter(calssAdapter);
		} else {
			calssAdapter.notifyDataSetChanged();
		}
	}

	private void setTypeClassData() {
		gridtpop = (GridView) orderPop.getContentView().findViewById(R.id.xilie_type_pop);
		gridtpop.setSelector(new ColorDrawable(Color.TRANSPARENT));

		gridtpop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a sort clears the name search and goes back to page 1, keeping any
				// chosen subject.
				order = listClass.get(position).getId();
				tnStr = "";
				p = 1;

				myzhTextView.setText(listClass.get(position).getNamestr());
				String url;
				// Leaves sid out when no subject has been picked.
				if (Tools.isNull(idStr)) {
					url = "http://www.tutor-api.example/App/index/teacher?order=" + order + "&token=" + Consts.TOKEN;
				} else {
					url = "http://www.tutor-api.example/App/index/teacher?order=" + order + "&sid=" + idStr + "&token="
							+ Consts.TOKEN;
				}
				new HttpConnectionUtils(new AbsHandler(MyGoodTeaActivity.this) {
					@Override
					public void handleMessage(Message msg) {
						dismissPd();

						if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
							String str = (String) msg.obj;
							System.out.println(str);

							initString(str);
						}
					}
				}).get(url);
				showPd(null);
				orderPop.dismiss();
			}
		});

		if (mytAdapter == null) {
			mytAdapter = new MyTypeClassAdapter();
		}

		if (gridtpop.getAdapter() == null) {
			gridtpop.setAdapter(mytAdapter);
		} else {
			mytAdapter.notifyDataSetChanged();
		}
	}

	private void showPopClass() {
		if (orderPop != null) {
			if (orderPop.isShowing()) {
				orderPop.dismiss();
			} else {
				orderPop.showAsDropDown(findViewById(R.id.mygteacher_paixu));

			}
		}
	}

	/**
	 * Item count follows classlist, which stays empty until a response fills it; getItem and
	 * getItemId are not used here, since the grid listener reads classlist directly.
	 */
	public class ClassListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return classlist.size();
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
			if (view == null) {
				view = LayoutInflater.from(MyGoodTeaActivity.this).inflate(R.layout.classlist_xiliepop, null);
			}
			TextView classname = (TextView) view.findViewById(R.id.class_name);
			classname.setText(classlist.get(position).getTitile());

			return view;
		}

	}

	/**
	 * Same pattern for the sort options, backed by listClass.
	 */
	public class MyTypeClassAdapter extends BaseAdapter {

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
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = LayoutInflater.from(MyGoodTeaActivity.this).inflate(R.layout.typeclass_item, null);
			}
			TextView classname = (TextView) view.findViewById(R.id.type_class_name);
			classname.setText(listClass.get(position).getNamestr());

			return view;
		}

	}

	public class MyGoodTAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return gtealist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses a recycled row and its cached holder, so findViewById runs only when a row is
		 * first inflated.
		 */
		@Override
		public View getView(int position, View gView, ViewGroup parent) {
			Headler headler;
			if (gView == null) {
				headler = new Headler();
				gView = LayoutInflater.from(MyGoodTeaActivity.this).inflate(R.layout.mygoodtea_item, null);
				headler.subject = (TextView) gView.findViewById(R.id.mygoodteacher_name);
				headler.name = (TextView) gView.findViewById(R.id.mygoodteacher_class);
				headler.time = (TextView) gView.findViewById(R.id.mygoodwork_time);
				headler.info = (TextView) gView.findViewById(R.id.mygoodteacher_price);
				headler.img = (ImageView) gView.findViewById(R.id.mygoodteacher_pic);
				gView.setTag(headler);
			}
			headler = (Headler) gView.getTag();
			headler.img.setTag(gtealist.get(position).getAvatar());

			// The tag was just set to the avatar, so this checks whether the teacher has one; with
			// a null avatar the placeholder drawable is shown instead.
			if (headler.img.getTag() != null) {
				ImageLoader.getInstance(). displayImage(gtealist.get(position).getAvatar(), headler.img);
			}else{
				headler.img.setImageResource(R.drawable.laoshizhan);
			}
			// Grade and subject names are joined with no separator into one text view.
			headler.subject.setText(gtealist.get(position).getGrade_name() + gtealist.get(position).getSubject_name());
			headler.name.setText(gtealist.get(position).getName());
			headler.time.setText(gtealist.get(position).getTeach_year() + "年教龄");
			headler.info.setText((gtealist.get(position).getMotto()));
			return gView;
		}

		/**
		 * Caches a row's child views in the row's tag so getView can refill them without looking
		 * them up again.
		 */
		class Headler {
			ImageView img;
			TextView name;
			TextView subject;
			TextView time;
			TextView info;
		}

	}
}
