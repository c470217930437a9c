/*
 * Shows the home screen as an XListView: a header view with two featured course tiles and shortcut
 * buttons, and rows listing teachers. onCreate builds the views, starts a GET for the home data
 * and shows a progress dialog. The AbsHandler callback parses the JSON reply into classLsit and
 * teacherLsit, fills the tiles and refreshes the adapter. The school picker dialog and
 * pull-to-refresh send the same request through the same handler, with the chosen gid kept in the
 * field id. Most click handlers open LoginActivity when no saved Student was loaded, and otherwise
 * open the matching screen.
 */
package com.example.haoke.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsActivity;
import com.example.haoke.abs.AbsHandler;
import com.example.haoke.entity.HomeEntity;
import com.example.haoke.entity.HomeEntityClass;
import com.example.haoke.entity.HomeEntityTeacher;
import com.example.haoke.entity.Student;
import com.callerex.haoke.utils.Consts;
import com.callerex.haoke.utils.HttpConnectionUtils;
import com.callerex.haoke.utils.StorageManager;
import com.callerex.haoke.utils.Tools;
import com.callerex.haoke.view.SelectDialog;
import com.callerex.haoke.view.XListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomePageActivity extends AbsActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
	
	Animation anim;
	int width;
	int height;
	Student stu;
	Handler handler;
	RelativeLayout head;
	/**
	 * Each successful reply replaces both lists, and the adapter and click handlers read these
	 * fields on every call, so they always see the latest reply. Both start empty so getCount
	 * works before any data arrives.
	 */
	List<HomeEntityClass> classLsit;
	List<HomeEntityTeacher> teacherLsit;

	ImageView homebg;
	private Dialog dialog;
	Canvas c;
	float wid;
	
	ImageLoader iamgeLoader;
	private DisplayImageOptions options;

	private Animation rotateAnimation = null;

	ImageView dian;
	ImageView dian1;
	XListView xlist;
	LinearLayout llist;
	LinearLayout llist1;
	TextView hxilei;
	TextView mtea;
	MteaAdapter adapter;
	ImageView xilieImageView;
	ImageView xilieImageView2;
	TextView xilieName;
	TextView xiliePrice;
	TextView xilieName2;
	TextView xiliePrice2;
	TextView school;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);
		initview();
		// The screen width is kept only to place the pivot of the rotation below.
		WindowManager  wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE); 
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		
		// stu is assigned only here, so a login made after this activity was created is not seen
		// until it is created again.
		stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		teacherLsit = new ArrayList<HomeEntityTeacher>();
		classLsit = new ArrayList<HomeEntityClass>();
		// Turns dian through a full turn every 900 ms, repeating forever, around a pivot a fifth
		// of the screen width from the view's left edge and on its top edge. For example, a width
		// of 1080 gives a pivot x of 216 px. This local anim hides the field of the same name.
		RotateAnimation anim = new RotateAnimation(0.0f, 359.0f, width/5, 0f);
		anim.setDuration(900);
		anim.setRepeatCount(Animation.INFINITE);
		dian.setAnimation(anim);
		adapter = new MteaAdapter();
		xlist.setAdapter(adapter);
		// Every reply, success or failure, closes the progress dialog first.
		handler = new AbsHandler(this) {

			@Override
			public void handleMessage(Message msg) {
				HomePageActivity.this.dismissPd();
				switch (msg.what) {
				case HttpConnectionUtils.DID_SUCCEED:
					String str = (String) msg.obj;
					// An empty body is ignored without a toast. A parse or fill failure still
					// refreshes the list and shows the network error toast.
					if (!Tools.isNull(str)) {
						try {
							HomeEntity data = new Gson().fromJson(str, HomeEntity.class);
							classLsit = data.getClasses();
							teacherLsit = data.getTeachers();
							initxielieclass();
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
							adapter.notifyDataSetChanged();
							Tools.showInfo(HomePageActivity.this,"网络错误或未连接网络");
						}

					}
				default:
					break;
				}
				// Any message code other than DID_SUCCEED shows the network error toast. On
				// success, only an exception in the try block shows one.
				if (msg.what != HttpConnectionUtils.DID_SUCCEED) {
					Tools.showInfo(HomePageActivity.this,"网络错误或未连接网络");
				}
			}

		};
		// The first load sends no gid, which matches id == 0 in onRefresh.
		new HttpConnectionUtils(handler).get("http://www.lessons.example/app/index/index?token=" + Consts.TOKEN);
		showPd(null);
	}

	/**
	 * Header widgets are looked up in the inflated header layout, and only xlist comes from the
	 * activity's own layout. Passing false to addHeaderView makes the header unselectable, so taps
	 * on it do not reach onItemClick.
	 */
	private void initview() {
		View vhandler = LayoutInflater.from(this).inflate(R.layout.home_handler_item, null);
		llist = (LinearLayout) vhandler.findViewById(R.id.home_xilie_list);
		llist1 = (LinearLayout) vhandler.findViewById(R.id.home_xilie_list_1);
		hxilei = (TextView) vhandler.findViewById(R.id.home_xilie);
		mtea = (TextView) vhandler.findViewById(R.id.home_mteacher);
		school = (TextView) vhandler.findViewById(R.id.home_xuanzeschool);
		dian1 = (ImageView) vhandler.findViewById(R.id.zhuanpan_1);
		dian = (ImageView) vhandler.findViewById(R.id.zhuanpan);
		head = (RelativeLayout) vhandler.findViewById(R.id.headler_rela);
		xlist = (XListView) findViewById(R.id.home_xlistview);
		xlist.addHeaderView(vhandler, null, false);
		xilieImageView = (ImageView)vhandler.findViewById(R.id.home_xilie_picture);
		xilieImageView2 = (ImageView)vhandler.findViewById(R.id.home_xilie_picture_1);
		xilieName = (TextView) vhandler.findViewById(R.id.home_xilie_name);
		xiliePrice = (TextView) vhandler.findViewById(R.id.home_xilie_price);
		xilieName2 = (TextView) vhandler.findViewById(R.id.home_xilie_name_1);
		xiliePrice2 = (TextView) vhandler.findViewById(R.id.home_xilie_price_1);
		llist.setOnClickListener(clickListener);
		llist1.setOnClickListener(clickListener);
		hxilei.setOnClickListener(clickListener);
		mtea.setOnClickListener(clickListener);
		dian1.setOnClickListener(clickListener);
		school.setOnClickListener(clickListener);
		
		xlist.setXListViewListener(this);
		xlist.setOnItemClickListener(this);
	}
	
	/**
	 * Only the first two classes are shown, and any further entries are ignored. INVISIBLE, rather
	 * than GONE, keeps the empty tile's space: with one class, the first tile shows and the second
	 * slot stays blank.
	 */
	private void initxielieclass() {
		// 不足两个系列课时, 没有课的块不显示
		llist.setVisibility(classLsit.size() > 0 ? View.VISIBLE : View.INVISIBLE);
		llist1.setVisibility(classLsit.size() > 1 ? View.VISIBLE : View.INVISIBLE);
		if (classLsit.size() > 0) {
			ImageLoader.getInstance().displayImage(classLsit.get(0).getImg_url(), xilieImageView);
			xilieName.setText(classLsit.get(0).getContent());
			xiliePrice.setText(classLsit.get(0).getPrice()+"积分");
		}
		if (classLsit.size() > 1) {
			ImageLoader.getInstance().displayImage(classLsit.get(1).getImg_url(), xilieImageView2);
			xilieName2.setText(classLsit.get(1).getContent());
			xiliePrice2.setText(classLsit.get(1).getPrice()+"积分");
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, MyMTeacherActivity.class);
		// List positions count the header rows ahead of the teachers, so subtracting 2 gives the
		// index into teacherLsit. For example, position 2 opens the first teacher.
		intent.putExtra("teacherid", teacherLsit.get(position-2).getId());
		startActivity(intent);
	}
	
	/**
	 * One listener serves every header shortcut and dispatches on the clicked view's id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.home_xuanzeschool:
				initpopuwindow();
				break;
			case  R.id.zhuanpan_1:
				if (stu!=null) {
					startActivity(new Intent(HomePageActivity.this, MyOrdeerClassActivity.class));
				} else {
					startActivity(new Intent(HomePageActivity.this, LoginActivity.class));
				}
				break;
			case R.id.home_xilie:
				if (stu!=null) {
					// A Student with an empty id gets no reaction here: this shortcut neither
					// opens the course screen nor asks for a login.
					if (!Tools.isNull(stu.getId())) {
						Intent intent = new Intent(HomePageActivity.this, XilieClassActivity.class);
						intent.putExtra("xilieclass", "title");
						startActivity(intent);
					}
				} else{
					startActivity(new Intent(HomePageActivity.this, LoginActivity.class));
				}
				break;
			case R.id.home_xilie_list:
				if (stu!=null) {
					// A tile passes its class id, price and title, plus the user id, to
					// XilieXqActivity. A tile with no class behind it does nothing.
					if (classLsit.size() > 0) {
						Intent intent1 = new Intent(HomePageActivity.this, XilieXqActivity.class);
						intent1.putExtra("user_id", stu.getId());
						intent1.putExtra("xlclassid", classLsit.get(0).getId());
						intent1.putExtra("xlclassprice", classLsit.get(0).getPrice());
						intent1.putExtra("title_name", classLsit.get(0).getContent());
						startActivity(intent1);
					}
				} else {
					startActivity(new Intent(HomePageActivity.this, LoginActivity.class));
				}
				break;
			case R.id.home_xilie_list_1:
				if (stu!=null) {
					if (classLsit.size() > 1) {
						Intent intent = new Intent(HomePageActivity.this, XilieXqActivity.class);
						intent.putExtra("xlclassid", classLsit.get(1).getId());
						intent.putExtra("user_id", stu.getId());
						intent.putExtra("xlclassprice", classLsit.get(1).getPrice());
						intent.putExtra("title_name", classLsit.get(1).getContent());
						startActivity(intent);
					}
				} else {
					startActivity(new Intent(HomePageActivity.this, LoginActivity.class));
				}
				break;
			case R.id.home_mteacher:
				if (stu!=null) {
					if (!Tools.isNull(stu.getId())) {
					startActivity(new Intent(HomePageActivity.this, MyGoodTeaActivity.class));
					}
				} else {
					startActivity(new Intent(HomePageActivity.this, LoginActivity.class));
				}
				break;
			default:
				break;
			}
		}
	};

	
	@Override
	public void onRefresh() {
		// Waits one second on the handler's thread, clears both lists in place so the rows
		// disappear, then reloads with the gid stored in id, where 0 means no gid. onLoad stops
		// the refresh indicator right after the request is sent, not when the reply arrives.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Either list can be null if a parsed reply set it to null, and in that case both
				// lists are recreated.
				if (teacherLsit!=null&&classLsit!= null) {
					teacherLsit.clear();
					classLsit.clear();
					adapter.notifyDataSetChanged();
				} else {
					teacherLsit = new ArrayList<HomeEntityTeacher>();
					classLsit = new ArrayList<HomeEntityClass>();
				}
				if (id==0) {
					new HttpConnectionUtils(handler).get("http://www.lessons.example/app/index/index?token=" + Consts.TOKEN);
					onLoad();
				} else {
					new HttpConnectionUtils(handler).get("http://www.lessons.example/app/index/index/?gid="+ id +"&token="+Consts.TOKEN);
					onLoad();
				}
				
			}
		}, 1000);
		
	}
	
	/**
	 *  刷新完成，停止刷新
	 */
	private void onLoad() {
		xlist.stopRefresh();
		xlist.setRefreshTime("刚刚");
	}
	
	/**
	 * The adapter shows one row per entry in teacherLsit. getItem and getItemId return fixed
	 * placeholders, so onItemClick finds the teacher by position instead.
	 */
	public class MteaAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return teacherLsit.size();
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
			Hnadler hand = null;
			View mview = convertView;
			// A new row stores its widgets in a Hnadler tag, and a recycled row reads them back
			// instead of calling findViewById again.
			if (convertView == null) {
				 hand = new Hnadler();
				mview	= LayoutInflater.from(HomePageActivity.this).inflate(R.layout.home_listview_item, null);
				hand.name = (TextView) mview.findViewById(R.id.mteacher_name);
				hand.imageView = (ImageView) mview.findViewById(R.id.mteacher_phone);
				hand.mclass = (TextView)mview.findViewById(R.id.mteacher_class);
				hand.price = (TextView) mview.findViewById(R.id.mteacher_price);
				mview.setTag(hand);
			} 
				hand = (Hnadler) mview.getTag();
				if (!Tools.isNull(teacherLsit.get(position).getAvatar())) {
					ImageLoader.getInstance().displayImage(teacherLsit.get(position).getAvatar(), hand.imageView);
				}
				// The field named name shows grade plus subject, mclass shows years of teaching
				// and session count, and the field named price shows the teacher's name.
				hand.name.setText(teacherLsit.get(position).getGrade_name()
						+ teacherLsit.get(position).getSubject_name());
				hand.mclass.setText(teacherLsit.get(position).getTeach_year()
						+ "年教龄/" +teacherLsit.get(position).getTeach_count() + "次辅导");
				hand.price.setText(teacherLsit.get(position).getName());
			
			return mview;
		}

		class Hnadler {
			TextView name;
			ImageView imageView;
			TextView mclass;
			TextView price;
		}
	}
	
	
	/**
	 * Holds the current gid: 0 until the school dialog picks 1, 2 or 3. onRefresh reads it to
	 * repeat the last query.
	 */
	int id = 0;

	
	
	/**
	 * Builds a new SelectDialog on each tap and stores it in dialog so the listener can dismiss
	 * it. Each choice sends its gid request, records the gid in id, updates the school label and
	 * closes the dialog. The reply reaches the shared handler just as the first load does.
	 */
	private void initpopuwindow() {
			
			dialog = new SelectDialog(HomePageActivity.this, R.style.dialog, new SelectDialog.LeaveMeetingDialogListener() {

				@Override
				public void onClick(View paramView) {
					switch (paramView.getId()) {
					case R.id.btnSltCntAll:
						new HttpConnectionUtils(handler).get("http://www.lessons.example/app/index/index/?gid=1&token="+Consts.TOKEN);
						id = 1;
						school.setText("小学");
						dialog.dismiss();
						break;
					case R.id.btnSltGudongUser:
					
						new HttpConnectionUtils(handler).get("http://www.lessons.example/app/index/index/?gid=2&token="+Consts.TOKEN);
						id = 2;
						school.setText("初中");
						dialog.dismiss();
						break;
					case R.id.btnSltRecommend:
						new HttpConnectionUtils(handler).get("http://www.lessons.example/app/index/index/?gid=3&token="+Consts.TOKEN);
						id = 3;
						school.setText("高中");
						dialog.dismiss();
						break;
					default:
						break;
					}
				}
			});
			dialog.show();
		}

}
