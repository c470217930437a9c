/*
 * Lets a student book a tutoring lesson. The student picks a grade and then a subject from two
 * server-fetched lists in one dialog, a day and an hour slot in another dialog, and tutoring
 * content on MyOrderActivity, which returns result code 1. Photos come from the camera or an album
 * and are held in the static Bimp.tempSelectBitmap list, which the grid shows. Pressing the right
 * title button runs MyAsyncTask: it uploads each photo by multipart POST, collects the returned
 * server paths in listlj, then opens MyOrderQRActivty with the comma-joined order text and those
 * paths. The shared lists are filled by network callbacks and read by the adapters; each callback
 * clears its list, refills it and notifies. A subject must be chosen before the content screen
 * opens, and that screen must return before cons is read.
 */
package com.example.haoke.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsActivity;
import com.example.haoke.abs.AbsHandler;
import com.example.haoke.entity.MyAsynTaskRoot;
import com.example.haoke.entity.MyOrderClassConDate;
import com.example.haoke.entity.MyOrderClassRoot;
import com.example.haoke.entity.MyOrderClassTime0;
import com.example.haoke.entity.MyOrderClassTime1;
import com.example.haoke.entity.MySelectClassData;
import com.example.haoke.entity.MySelectClassRoot;
import com.example.haoke.entity.MySelectSubjectData;
import com.example.haoke.entity.MySelectSubjectRoot;
import com.example.haoke.entity.Student;
import com.example.haoke.photo.Bimp;
import com.example.haoke.photo.FilePhotoUtils;
import com.example.haoke.photo.ImageItem;
import com.example.haoke.photo.PublicWay;
import com.example.haoke.photo.Res;
import com.callerex.haoke.utils.Consts;
import com.callerex.haoke.utils.HttpConnectionUtils;
import com.callerex.haoke.utils.MyThread;
import com.callerex.haoke.utils.StorageManager;
import com.callerex.haoke.utils.Tools;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrdeerClassActivity extends AbsActivity {

	ImageView btnback;
	TextView tvtitle;
	Dialog subDialog;
	Dialog picDialog;
	Dialog coachDialog;
	Dialog dialogtime;
	EditText conText;
	LinearLayout contentLayout,coachLayout,subjectLayout;
	TextView tright;
	TextView subname,coachtime,subcontent,tphoto;
	ListView subjectView,classListView;
	ListView datetime,daytime;
	Button btnquxiao;
	StringBuffer buffer;
	String begintime;
	SubjectAdaptetr subAdapter;
	Thread thread;
	ClassAdaptetr cadapter;
	DayTimeAdaptetr dayTtAdapter;
	DateTimeAdaptetr datetAdapter;
	DateTime1Adaptetr dateT1Adapter;
	GridAdapter adapter;	
	GridView gImageView;
	private Intent intent;
	/**
	 * The shared row adapters read their list fields directly, so every change to a list must be
	 * followed by notifyDataSetChanged on the adapter showing it.
	 */
	int begin=0;
	int end=30;
	/**
	 * Index of the chosen day in listdate; 0 means slots come from listtime0, any other day from
	 * listtime1.
	 */
	int time=0;
	/**
	 * Index of the chosen grade in listselecct, kept so the later subject click can pair the grade
	 * with the subject.
	 */
	int sub=0;
	/**
	 * Server paths of uploaded photos, added by MyAsyncTask and passed on as the "url" extra
	 * through MyImageData.toString.
	 */
	List<MyImageData> listlj;
	private List<MyOrderClassConDate> listdate;
	private List<MyOrderClassTime0> listtime0;
	private List<MyOrderClassTime1> listtime1;
	private List<MySelectSubjectData> sublist;
	Button dissdialog;
	String subjectid;//课程id
	Student stu;
	/**
	 * Request code for the camera; the content screen uses request code 2.
	 */
	private final static int TAKE_PICTURE=1;
	private List<MySelectClassData> listselecct;
	MyThread trMyThread;
	private static int START_YEAR=1990;
	private static int END_YEAR=2100;
	/**
	 * Content result split on spaces; indexes 0 to 2 are read, so the returned string needs at
	 * least three space-separated parts.
	 */
	private String[] cons;
	/**
	 * End hour of the chosen slot: the slot's start hour plus one, set by initString.
	 */
	private int xiao;
	private String[] timeParts;
	Button cramebtn,nativebtn,qxbtn;
	private MyAsyncTask mytask;
	/**
	 * Cleared after a successful send so a later doInBackground returns at once without uploading
	 * again.
	 */
	boolean shouldUpload = true;
	public static Bitmap bimap; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Res.init(this);
		PublicWay.activityList.add(this);
		setContentView(R.layout.myorderclass_activity);
		// initview must run first because it creates the shared lists and finds the ListViews the
		// adapters below are attached to.
		initview();
		if(listlj==null){
			listlj=new ArrayList<MyImageData>();
		}
		stu=StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		adapter = new GridAdapter(this);
		// Photos left in the static Bimp list from earlier are shown at once, and the loading
		// thread brings Bimp.max up to the list size.
		if(Bimp.tempSelectBitmap.size()>0){
			adapter.update();
			gImageView.setAdapter(adapter);
		}
		dayTtAdapter=new DayTimeAdaptetr();
		daytime.setAdapter(dayTtAdapter);
		datetAdapter=new DateTimeAdaptetr();
		datetime.setAdapter(datetAdapter);
		gImageView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MyOrdeerClassActivity.this, GalleryActivity.class);
				intent.putExtra("position", "1");
				intent.putExtra("ID", position);
				startActivity(intent);
			}
		});
		daytime.setOnItemClickListener( new OnItemClickListener() {// 设置要预约时间对应的星期

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The first day shows listtime0 through DateTimeAdaptetr, and every later day
				// shares listtime1 through DateTime1Adaptetr, so swapping adapters is enough to
				// switch slot lists.
				time=position;
				daytime.setSelection(position);
				Tools.showInfo(MyOrdeerClassActivity.this, listdate.get(position).getDate());
				    if(position==0){
				    	datetAdapter=new DateTimeAdaptetr();
				    	datetime.setAdapter(datetAdapter);
				    }else{
				    	dateT1Adapter=new DateTime1Adaptetr();
				    	datetime.setAdapter(dateT1Adapter);
				    }
			}
		}); 
		datetime.setOnItemClickListener(new OnItemClickListener() {//选择完时间之后处理

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The slot is taken as one hour long. For the slot "14:30", initString gives
				// timeParts {"14","30"} and xiao 15, so begintime becomes "<date> 14:30-15:30".
				if(time==0){
					String st=listtime0.get(position).getTime();
					initString(st);
					begintime=listdate.get(time).getDate()+" "+listtime0.get(position).getTime()+"-"+xiao+":"+timeParts[1];
				}else{
					String st=listtime1.get(position).getTime();
					initString(st);
					begintime=listdate.get(time).getDate()+" "+listtime1.get(position).getTime()+"-"+xiao+":"+timeParts[1];
				}
				coachtime.setText(begintime);
				System.out.println(begintime);
				dialogtime.dismiss();
			}
		});
		subjectView.setOnItemClickListener(new OnItemClickListener() {//选择年级列表

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				sub = position ;
				subjectView.setSelection(position);
				Tools.showInfo(MyOrdeerClassActivity.this, listselecct.get(position).getTitle());
				//请求道科目列表
				HttpConnectionUtils hc=new HttpConnectionUtils(new AbsHandler(MyOrdeerClassActivity.this) {
					@Override
					public void handleMessage(Message msg) {
						dismissPd();
						if(msg.what==HttpConnectionUtils.DID_SUCCEED){
							String str=(String) msg.obj;
							if(!Tools.isNull(str)){
								try{
									// Old subjects are cleared before parsing, so a reply that
									// fails to parse or has ResultType other than 1 leaves the
									// list empty.
									sublist.clear();
									subAdapter.notifyDataSetChanged();
									JSONObject jo=new JSONObject(str);
									if(jo.getInt("ResultType")==1){
										MySelectSubjectRoot data=new Gson().fromJson(str, MySelectSubjectRoot.class);
										sublist.addAll(data.getData());
										subAdapter.notifyDataSetChanged();
									}
								}catch(JSONException e){
									e.printStackTrace();
								}
							}
						}
					}
				});
				// Requests the subjects of the chosen grade; the progress dialog is shown after
				// the request is sent and dismissed in the handler above.
				hc.get("http://www.tutor.example/app/index/get_subjects?grade_id="+listselecct.get(position).getId()+"&user_id="+stu.getId()+"&token="+Consts.TOKEN);
				showPd(null);
			}
		});
		classListView.setOnItemClickListener(new OnItemClickListener() {//选择科目

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// subjectid takes the form "gradeId,subjectId" and is passed to the content
				// screen. Clearing sublist makes the next opening of the dialog start with no
				// subjects until a grade is tapped.
				subname.setText(listselecct.get(sub).getTitle()+"  "+sublist.get(position).getTitle());
				subjectid=listselecct.get(sub).getId()+","+sublist.get(position).getSubject_id();
				sublist.clear();
				subDialog.dismiss();
			}
		});
	}
	/**
	 * Splits an "HH:MM" slot. The hour must be numeric or parseInt throws, and callers read
	 * timeParts[1], so the text must contain a colon.
	 */
	private void initString(String time) {
		timeParts = time.split(":");  
		xiao=Integer.parseInt(timeParts[0])+1;
	}
	/**
	 * Fetches the bookable days and both slot lists on each opening of the time dialog. All three
	 * lists are cleared and notified before parsing, so stale rows disappear even when the reply
	 * is unusable. dateT1Adapter stays null until a later day has been tapped.
	 */
	private void initTime() {//请求你时间
		HttpConnectionUtils hc=new HttpConnectionUtils(new AbsHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				dismissPd();
				if(msg.what==HttpConnectionUtils.DID_SUCCEED){
					String str=(String) msg.obj;
					listdate.clear();
					listtime0.clear();
					listtime1.clear();
					dayTtAdapter.notifyDataSetChanged();
					datetAdapter.notifyDataSetChanged();
					if(dateT1Adapter!=null){
						dateT1Adapter.notifyDataSetChanged();
					}
					if(!Tools.isNull(str)){
						try{
							JSONObject jo=new JSONObject(str);
							if(jo.getInt("ResultType")==1){
								MyOrderClassRoot data=new Gson().fromJson(str, MyOrderClassRoot.class);
								listdate.addAll(data.getData().getDate());
								listtime0.addAll(data.getData().getTime0());
								listtime1.addAll(data.getData().getTime1());
								dayTtAdapter.notifyDataSetChanged();
								datetAdapter.notifyDataSetChanged();
								if(dateT1Adapter!=null){
									dateT1Adapter.notifyDataSetChanged();
								}
							}
						}catch(JSONException e){
							e.printStackTrace();
						}
					}
				}
			}
		});
		hc.get("http://www.tutor.example/app/index/appointment?user_id="+stu.getId()+"&token="+Consts.TOKEN);
		showPd(null);
	}
	/**
	 * Back button handler; it resets the static photo selection and counter, as the back key does,
	 * so the next visit starts with no photos.
	 */
	public void doClick(View v){
		switch (v.getId()) {
		case R.id.btnBack:
			Bimp.tempSelectBitmap.clear();
			Bimp.max = 0;
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * One listener serves every clickable view wired in initview and dispatches on the view id.
	 */
	View.OnClickListener onClick=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.righttvTitle://下一步进行二维码的选择
				String bzinfo=conText.getText().toString();
				String time=coachtime.getText().toString();
				String sub=subname.getText().toString();
				String con=subcontent.getText().toString();
				StringBuffer sb=new StringBuffer();
				// Time, subject and content are required; the remark may be empty. With cons
				// {"A","B","C"}, subject "G S", time "T" and remark "R", the text is "A B,G
				// S,T,C,R".
				if(!Tools.isNull(time)&&!Tools.isNull(sub)&&!Tools.isNull(con)){
					sb.append(cons[0]+" "+cons[1]).append(",").append(sub).append(",").append(time)
					.append(",").append(cons[2]).append(",").append(bzinfo);
					// intent is kept in a field so onPostExecute can add the "url" extra and start
					// it. A new task is made on each press because an AsyncTask instance runs only
					// once.
					intent = new Intent(MyOrdeerClassActivity.this,MyOrderQRActivty.class);
					intent.putExtra("data",sb.toString());
					intent.putExtra("user_id", stu.getId());
					mytask = new MyAsyncTask(MyOrdeerClassActivity.this);
					
					mytask.execute();

				}else{
					Tools.showInfo(MyOrdeerClassActivity.this, "请先选择科目,时间和辅导内容不能为空");
				}
				break;
			// The slot lists are fetched again on every opening, so the dialog shows current
			// availability.
			case R.id.myorderclass_coachtime://时间对话框
				initTime();//初始化时间数据
				dialogtime.show();
				break;
			case R.id.myorderclass_content:
				String subjectname=subname.getText().toString();
				// The content screen needs the chosen subject; its reply arrives in
				// onActivityResult under request code 2.
				if(!Tools.isNull(subjectname)){
					Intent subjectIntent=new Intent(MyOrdeerClassActivity.this,MyOrderActivity.class);
					subjectIntent.putExtra("subject", subjectname);
					subjectIntent.putExtra("subjectid", subjectid);
					subjectIntent.putExtra("userid", stu.getId());
					startActivityForResult(subjectIntent, 2);
				}else{
					Tools.showInfo(MyOrdeerClassActivity.this, "请先选择科目");
				}
				break;
			case R.id.myorderclass_subject://科目对话框
				// New adapters are made on each opening; initsubject then refills listselecct, and
				// sublist stays empty until a grade is tapped.
				cadapter=new ClassAdaptetr();//初始化补课数据
				subjectView.setAdapter(cadapter);
				initsubject();
				subAdapter=new SubjectAdaptetr();
				classListView.setAdapter(subAdapter);
				subDialog.show();
				break;
			case R.id.myorderclass_pic:
				picDialog.show();
				break;

			case R.id.diss_dialog:
				// Cancelling discards loaded subjects so the next opening does not show those of
				// the previous grade.
				sublist.clear();
				subDialog.dismiss();
				break;
			case R.id.btn_datetime_cancel:
				// Slot lists are dropped on cancel; initTime refetches them on the next opening.
				listtime0.clear();
				listtime1.clear();
				dialogtime.dismiss();
				break;
			case R.id.seclor_camera:
				photo();
				picDialog.dismiss();
				
				break;
			case R.id.seclor_native:
				Intent intent=new Intent(MyOrdeerClassActivity.this,AlbumActivity.class);
				startActivity(intent);
				picDialog.dismiss();
				break;
			case R.id.seclor_quxiaobtn:
				picDialog.dismiss();
				break;
			default:
				break;
				
			}
		}
	};
	/**
	 * Receives what == 1 from the loading thread and refreshes the grid on the thread that
	 * constructed the activity, since this Handler binds to that thread's looper.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				gImageView.setAdapter(adapter);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Photo grid over the static Bimp.tempSelectBitmap, with one extra cell after the photos while
	 * fewer than PublicWay.num are selected.
	 */
	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private boolean shape;
		
		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		public boolean isShape() {
			return shape;
		}
		public void setShape(boolean shape) {
			this.shape = shape;
		}
		/**
		 * loading makes a new Thread on each call, so start is called once per Thread object.
		 */
		public void update() {
			loading();
			thread.start();
		} 
		public int getCount() {
			// With PublicWay.num 9, nine photos give 9 cells and three photos give 4 cells, the
			// last one being the extra slot.
			return (Bimp.tempSelectBitmap.size() == PublicWay.num) ? PublicWay.num:(Bimp.tempSelectBitmap.size() + 1);
		}
		public Object getItem(int arg0) {
			return null;
		}
		public long getItemId(int arg0) {
			return 0;
		}
		private int selectedPosition = -1;
		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}
		public int getSelectedPosition() {
			return selectedPosition;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else { 
				holder = (ViewHolder) convertView.getTag();
			}
			// The extra cell after the last photo gets the add-picture icon, and its image is set
			// to GONE.
			if (position ==Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_addpic_unfocused));
				holder.image.setVisibility(View.GONE);
				if (position == PublicWay.num) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			}
			return convertView;
		}
		public class ViewHolder {
			public ImageView image;
		}
		/**
		 * Raises Bimp.max one step at a time until it equals the list size and posts what == 1
		 * after each step. With max 0 and two photos it posts three messages and leaves max at 2.
		 */
		public void loading() {
			thread=new Thread(new Runnable() {
				@Override
					public void run() {
						while (true) {
							if (Bimp.max == Bimp.tempSelectBitmap.size()) {
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
								break;
							} else {
								Bimp.max += 1;
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							}
						}
					} 
				});
		}
	}
	/**
	 * Fetches the grade list for the subject dialog, clearing and notifying first so a bad reply
	 * leaves it empty; only ResultType 1 fills it.
	 */
	private void initsubject() {//请求年级列表
		HttpConnectionUtils hc=new HttpConnectionUtils(new AbsHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				dismissPd();
				if(msg.what==HttpConnectionUtils.DID_SUCCEED){
					String str=(String) msg.obj;
					listselecct.clear();
					cadapter.notifyDataSetChanged();
					if(!Tools.isNull(str)){
						try{
							JSONObject jo=new JSONObject(str);
							if(jo.getInt("ResultType")==1){
								MySelectClassRoot data=new Gson().fromJson(str, MySelectClassRoot.class);
								listselecct.addAll(data.getData());
								cadapter.notifyDataSetChanged();
							}
						}catch(JSONException e){
							e.printStackTrace();
						}
					}
				}
			}
		});
		hc.get("http://www.tutor.example/app/index/get_grades?user_id="+stu.getId()+"&token="+Consts.TOKEN);
		showPd(null);
	}
	/**
	 * Lists are created only when still null, the three dialogs are built from inflated layouts,
	 * and every clickable view is given the shared onClick listener.
	 */
	private void initview() {//初始化所有数据
		tvtitle=(TextView) this.findViewById(R.id.tvTitle1);
		tvtitle.setText("约课程");
		btnback=(ImageView) this.findViewById(R.id.btnBack);
		btnback.setVisibility(View.VISIBLE);
		tright=(TextView) this.findViewById(R.id.righttvTitle);
		tright.setVisibility(View.VISIBLE);
		conText=(EditText) findViewById(R.id.bzinfo);
		tright.setText("下一步");
		if(listdate==null){
			listdate=new ArrayList<MyOrderClassConDate>();
		}
		if(listtime0==null){
			listtime0=new ArrayList<MyOrderClassTime0>();
		}
		if(listtime1==null){
			listtime1=new ArrayList<MyOrderClassTime1>();
		}
		if(listselecct==null){
			listselecct=new ArrayList<MySelectClassData>();
		}
		if(sublist==null){
			sublist=new ArrayList<MySelectSubjectData>();
		}
		 dialogtime = new Dialog(this, R.style.dialog);
		 View vdiView=LayoutInflater.from(this).inflate(R.layout.orderclass_timedialog, null);
		dialogtime.setContentView(vdiView);
		 datetime=(ListView) vdiView.findViewById(R.id.datetime);
		 daytime= (ListView) vdiView.findViewById(R.id.daytime);
		btnquxiao=(Button) vdiView.findViewById(R.id.btn_datetime_cancel);
		contentLayout = (LinearLayout) findViewById(R.id.myorderclass_content);
		coachLayout = (LinearLayout) findViewById(R.id.myorderclass_coachtime);
		subjectLayout = (LinearLayout) findViewById(R.id.myorderclass_subject);
		coachtime = (TextView) findViewById(R.id.myorderclass_time);
		subname = (TextView) findViewById(R.id.myorderclass_sname);
		tphoto=(TextView) findViewById(R.id.myorderclass_pic);
		subcontent = (TextView) findViewById(R.id.mysubjectclass_content);
		gImageView = (GridView) findViewById(R.id.noScrollgridview);
		gImageView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		subDialog = new Dialog(this, R.style.dialog);
		picDialog = new Dialog(this);
		picDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
	    View subDialogView = inflater.inflate(R.layout.myorderfudao_dialog, null);
	    View picDialogView = inflater.inflate(R.layout.seclor_photopic, null);
       
        picDialog.setContentView(picDialogView);
        subDialog.setContentView(subDialogView);
		subjectView = (ListView) subDialogView.findViewById(R.id.fudao_subject);
		classListView = (ListView) subDialogView.findViewById(R.id.fudao_class);
		dissdialog = (Button) subDialogView.findViewById(R.id.diss_dialog);
		
		cramebtn=(Button) picDialogView.findViewById(R.id.seclor_camera);
		nativebtn=(Button) picDialogView.findViewById(R.id.seclor_native);
		qxbtn=(Button) picDialogView.findViewById(R.id.seclor_quxiaobtn);
		tright.setOnClickListener(onClick);
		contentLayout.setOnClickListener(onClick);
		coachLayout.setOnClickListener(onClick);
		subjectLayout.setOnClickListener(onClick);
		tphoto.setOnClickListener(onClick);
		cramebtn.setOnClickListener(onClick);
		nativebtn.setOnClickListener(onClick);
		qxbtn.setOnClickListener(onClick);
		btnquxiao.setOnClickListener(onClick);
		dissdialog.setOnClickListener(onClick);

	}

	/**
	 * Opens the system camera; the result comes back in onActivityResult under TAKE_PICTURE.
	 */
	public void photo(){
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
        startActivityForResult(openCameraIntent, TAKE_PICTURE);  

    }  
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  switch (requestCode) {
		case TAKE_PICTURE:
			// A photo is added only while fewer than PublicWay.num are selected and the camera
			// reported RESULT_OK. The bitmap is read from the "data" extra, saved under a
			// millisecond timestamp name, and its path is recorded for MyAsyncTask to open when
			// uploading.
			if (Bimp.tempSelectBitmap.size() < PublicWay.num && resultCode == RESULT_OK) {  
				String fileName = String.valueOf(System.currentTimeMillis());
			      Bitmap bm = (Bitmap) data.getExtras().get("data"); 
			      FilePhotoUtils.saveBitmap(bm, fileName);
			      ImageItem takePhoto = new ImageItem();
			      takePhoto.setBitmap(bm);
			      takePhoto.setImagePath(FilePhotoUtils.SDPATH+fileName+".JPEG");
					Bimp.tempSelectBitmap.add(takePhoto);
					adapter.update();
				}  
			break;
		default:
			break;
		}
		
			// Checked outside the switch for the content screen. A returned "subname" of "A B C"
			// shows "A B", and cons[2], "C", is added later to the order text.
			if(requestCode == 2 && resultCode==1){
				cons=data.getStringExtra("subname").split(" ");
				System.out.println(cons[1]+cons[2]);
				subcontent.setText(cons[0]+" "+cons[1]);
			 }
    }
	  
	/**
	 * Uploads every selected photo, one POST each, then opens the QR screen; on any failure it
	 * stays on this screen so the next press uploads again.
	 */
	public class MyAsyncTask extends AsyncTask<Object, Integer, Void>{
		private ProgressDialog dialog = null;
		HttpURLConnection connection = null;
	    DataOutputStream outputStream = null;
	    DataInputStream inputStream = null;
	    String urlServer = "http://www.tutor.example/app/file/upload?type=remark&token="+Consts.TOKEN;
	    String lineEnd = "\r\n";
	    String twoHyphens = "--";
	    /**
	     * The same boundary must appear in the Content-Type header and in the body delimiters
	     * written below.
	     */
	    String boundary =  "*****";
       	private Context myContext;
       	/**
       	 * Set when a reply's ResultType is not 1 or any exception occurs; onPostExecute then drops
       	 * the paths collected so far.
       	 */
       	boolean failed = false;//有图片没有传上

       	public MyAsyncTask(Context context) {
			this.myContext = context;
		}
        @Override
        protected void onPreExecute() {
        	// Horizontal progress from 0 to 100, reset by each file's own progress updates.
        	dialog =  new ProgressDialog(myContext );
			dialog.setMessage("正在上传...");
			dialog.setIndeterminate(false);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setProgress(0);
        	dialog.show();
        	super.onPreExecute();
        }
		@Override
		protected Void doInBackground(Object... params) {
			try{
				if(!shouldUpload){//判断是否需要执行
					return null;
				}
				long mSum = 0;
				// Files are read and written in pieces of at most 256 KB, the same size used for
				// chunked streaming.
				int maxBufferSize = 256 * 1024;
				if(Bimp.tempSelectBitmap.size()>0){
					for (int i= 0; i<Bimp.tempSelectBitmap.size(); i++) {//循环上传所有图片
						String pathToOurFile = Bimp.tempSelectBitmap.get(i).getImagePath();
						long mTotal = new File(Bimp.tempSelectBitmap.get(i).getImagePath()).length();
						mSum = 0;
						FileInputStream fileInputStream = new FileInputStream(new File(pathToOurFile) );
						URL url = new URL(urlServer);
						connection = (HttpURLConnection) url.openConnection();
						connection.setChunkedStreamingMode(256 * 1024);
						connection.setDoInput(true);
						connection.setDoOutput(true);
						connection.setUseCaches(false);
						connection.setRequestMethod("POST");
						connection.setRequestProperty("Connection", "Keep-Alive");
						connection.setRequestProperty("Charset", "UTF-8");
						connection.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);

						outputStream = new DataOutputStream( connection.getOutputStream() );
						// Part header: an opening boundary line, a Content-Disposition line naming
						// the form field "file" and the file's base name, and then a blank line
						// before the bytes.
						outputStream.writeBytes(twoHyphens + boundary + lineEnd);
						outputStream.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\"" + pathToOurFile.substring(pathToOurFile.lastIndexOf("/")+1) + "\"" + lineEnd);
						outputStream.writeBytes(lineEnd);

						// The first buffer is sized from available() and capped at maxBufferSize;
						// the loop stops when a read returns 0 or -1.
						int bytesAvailable = fileInputStream.available();
						int bufferSize = Math.min(bytesAvailable, maxBufferSize);
						byte[] buffer = new byte[bufferSize];

						// Read file
						int bytesRead = fileInputStream.read(buffer, 0, bufferSize);

						while (bytesRead > 0)
						{
							//获取当前进度
							outputStream.write(buffer, 0, bytesRead);
							mSum += bytesRead;
							// Per-file percentage. For a 614400-byte file after a first
							// 262144-byte read, this gives 100*262144/614400 = 42.
							int updatesum = (int) ((100*mSum)/mTotal );
							System.out.println(updatesum);
							publishProgress(updatesum);
							bytesAvailable = fileInputStream.available();
							bufferSize = Math.min(bytesAvailable, maxBufferSize);
							bytesRead = fileInputStream.read(buffer, 0, bufferSize); 

						}

						outputStream.writeBytes(lineEnd);
						// The closing boundary, with two trailing hyphens, ends the multipart body
						// before the output is flushed and closed.
						outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
			            outputStream.flush();      
			            outputStream.close();
						publishProgress(100);
						// Asking for the response code completes the request before the reply body
						// is read.
						connection.getResponseCode();
						connection.getResponseMessage();
						InputStream is = connection.getInputStream();
						InputStreamReader isr = new InputStreamReader( is , "utf-8");
						// Only the first line of the reply is read, and it must be a whole JSON
						// object.
						String result = new BufferedReader( isr ).readLine();
						System.out.println(result);
						JSONObject json=new JSONObject(result);
						// On ResultType 1 the server path is kept; otherwise failed is set and the
						// loop continues with the remaining files.
						if(json.getInt("ResultType")==1){
							MyAsynTaskRoot data=new Gson().fromJson(result, MyAsynTaskRoot.class);
							String lujing=data.getData();
							listlj.add(new MyImageData(lujing));
							
						}else{
							failed = true;
						}
			            fileInputStream.close(); 
			            is.close();

					}			
					return null;
				}
				
			}catch(Exception e ){
				e.printStackTrace();
				// An exception ends the loop at the file that failed; the paths collected so far
				// are cleared in onPostExecute.
				failed = true;
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
			if(failed){//上传失败: 留在本页, 再点下一步时重传
				// Clearing listlj keeps a retry from sending the same paths twice.
				listlj.clear();
				Tools.showInfo(MyOrdeerClassActivity.this, "网络错误或未连接网络");
				return;
			}
			// ArrayList.toString joins the elements as "[p1, p2]", and each element prints as its
			// bare path.
			intent.putExtra("url", listlj.toString());
			startActivity(intent);	
			finish();
			shouldUpload = false;
			mytask.cancel(false);
			handler.removeCallbacks(thread);
			
		}
        @Override
        protected void onProgressUpdate(Integer... values) {
       	 dialog.setProgress(values[0]);
        }

	}
	/**
	 * Holds one uploaded path; toString returns only the path, which forms the "url" extra.
	 */
	public class MyImageData {
	String img_url;

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public MyImageData(String img_url) {
		super();
		this.img_url = img_url;
	}
	@Override
	public String toString() {
		return this.img_url;
	} 
}	
	

	@Override
	protected void onRestart() {
		// Runs when returning from the album or gallery screens, which may have changed the static
		// selection, so the grid is refreshed and the loading thread is restarted when photos
		// exist.
		adapter.notifyDataSetChanged();
		if(Bimp.tempSelectBitmap.size()>0){
			adapter.update();
		}
		super.onRestart();
	}
	@Override
	protected void onDestroy() {
		// Clears the whole shared activity list, not only this activity's entry.
		PublicWay.activityList.clear();
		handler.removeCallbacks(thread);
		super.onDestroy();
	}
	
	/**
	 * Slot rows for the first day from listtime0. This and the adapters below reuse a recycled row
	 * when given one and share the row layout myofudao_item.
	 */
	public class DateTimeAdaptetr extends BaseAdapter{//选择时间

		@Override
		public int getCount() {
			return listtime0.size();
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
		public View getView(int position, View classview, ViewGroup parent) {
			if(classview==null){
				classview=LayoutInflater.from(MyOrdeerClassActivity.this).inflate(R.layout.myofudao_item, null);
			}
			TextView tv=(TextView) classview.findViewById(R.id.fudaoitem_subject);
			tv.setText(listtime0.get(position).getTime());
			return classview;
		}
		
	}
	/**
	 * Slot rows from listtime1, shown for every day after the first.
	 */
	public class DateTime1Adaptetr extends BaseAdapter{

		@Override
		public int getCount() {
			return listtime1.size();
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
		public View getView(int position, View classview, ViewGroup parent) {
			if(classview==null){
				classview=LayoutInflater.from(MyOrdeerClassActivity.this).inflate(R.layout.myofudao_item, null);
			}
			TextView tv=(TextView) classview.findViewById(R.id.fudaoitem_subject);
			tv.setText(listtime1.get(position).getTime());
			return classview;
		}
		
	}
	/**
	 * Day rows from listdate, used by the left list of the time dialog.
	 */
	public class DayTimeAdaptetr extends BaseAdapter{

		@Override
		public int getCount() {
			return listdate.size();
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
		public View getView(int position, View classview, ViewGroup parent) {
			if(classview==null){
				classview=LayoutInflater.from(MyOrdeerClassActivity.this).inflate(R.layout.myofudao_item, null);
			}
			TextView tv=(TextView) classview.findViewById(R.id.fudaoitem_subject);
			tv.setText(listdate.get(position).getDate());
			return classview;
		}
	}
	/**
	 * Grade rows from listselecct; the tapped index becomes sub.
	 */
	public class ClassAdaptetr extends BaseAdapter{//选择年级

		@Override
		public int getCount() {
			return listselecct.size();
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
		public View getView(int position, View classview, ViewGroup parent) {
			if(classview==null){
				classview=LayoutInflater.from(MyOrdeerClassActivity.this).inflate(R.layout.myofudao_item, null);
			}
			TextView tv=(TextView) classview.findViewById(R.id.fudaoitem_subject);
			tv.setText(listselecct.get(position).getTitle());
			return classview;
		}
		
	}
 /**
  * Subject rows from sublist for the grade currently tapped.
  */
 public class SubjectAdaptetr extends BaseAdapter{
	 
		@Override
		public int getCount() {
			return sublist.size();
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
		public View getView(int position, View classview, ViewGroup parent) {
			if(classview==null){
				classview=LayoutInflater.from(MyOrdeerClassActivity.this).inflate(R.layout.myofudao_item, null);
			}
			TextView tv=(TextView) classview.findViewById(R.id.fudaoitem_subject);
			tv.setText(sublist.get(position).getTitle());
			return classview;
		}
		 
	 }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			Bimp.tempSelectBitmap.clear();	
			Bimp.max = 0;
			finish();

		}
		return true;
	}


}
