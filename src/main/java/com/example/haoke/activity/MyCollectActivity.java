/*
 * Shows the user's favourited questions in a paged list with subject and question-type filters,
 * and lets each question be removed from the favourites. Every list load is a GET to the fav
 * endpoint whose query is built from the optional subject filter suborder, the optional type
 * filter typeorder, the user id, the token and, when paging, the page number p. The reply reaches
 * the handler hand, which replaces the question rows and both filter lists and refreshes the three
 * adapters that read those fields. A tap in either filter popup sets that filter, resets p to 1
 * and reloads. Removing a favourite posts on a worker thread and reports back through handler,
 * which on success reloads with the current filters.
 */
package com.example.haoke.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsActivity;
import com.example.haoke.abs.AbsHandler;
import com.example.haoke.entity.MyCollectedQuestion_type;
import com.example.haoke.entity.MyCollectedRoot;
import com.example.haoke.entity.MyCollectedRows;
import com.example.haoke.entity.MyCollectedSubjects;
import com.callerex.haoke.utils.Consts;
import com.callerex.haoke.utils.HttpConnectionUtils;
import com.callerex.haoke.utils.HttpUtils;
import com.callerex.haoke.utils.Tools;
import com.callerex.haoke.view.PopupWindowGS;
import com.callerex.haoke.view.XListView_Footer;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the list's listener in initview, so the list's pull-down and pull-up gestures call
 * onRefresh and onLoadMore.
 */
public class MyCollectActivity extends  AbsActivity   implements XListView_Footer.IXListViewListener{

	ImageView btnback;
	/**
	 * Form fields of the latest cancel request; postCancelFav replaces this list on each call, and
	 * its worker thread reads it from this field.
	 */
	private List<NameValuePair> params;
	XListView_Footer clv;
	/**
	 * Question types from the last successful reply; each reply reassigns this field, and the type
	 * adapter reads the field on every call, so the grid follows the new list.
	 */
	private List<MyCollectedQuestion_type> listqtype;
	/**
	 * Subjects from the last successful reply, reassigned and read the same way as listqtype.
	 */
	private List<MyCollectedSubjects> listsub;
	// 视图操作的对象
	/**
	 * 学科，题型
	 */
	LinearLayout xueke,tixing;
	TextView tvtype,tvsub;
	/**
	 * 学科的参数，题型的参数
	 */
	String suborder,typeorder;
	/**
	 * 学科、题型的弹出框
	 */
	PopupWindowGS popsub,popqtype;
	GridView gxueke,gtixing;
	/**
	 * Current page number, starting at 1; the row numbering in getView and the check in onLoadMore
	 * both treat a page as 15 rows.
	 */
	int p=1;
	
	/**
	 * 学科的适配器，题型的Adapter
	 */
	ClassListAdapter subAdapter; 
	MyTypeClassAdapter mytAdapter;
	
	MyColletAdapter mcAdapter;
	String userid;
	/**
	 * Rows currently shown; it holds one page at a time, because each reply replaces it instead of
	 * appending.
	 */
	List<MyCollectedRows> listrows;
	/**
	 * Receives the reply of every list GET; it is created in onCreate, so no list request can be
	 * sent before that.
	 */
	android.os.Handler hand;
	
	/**
	 * Receives the outcome of a cancel sent from the worker thread in postCancelFav: what 0
	 * carries a server message to show, and what 1 means the cancel succeeded.
	 */
	android.os.Handler handler=new android.os.Handler(){
		public void handleMessage(android.os.Message msg) {
			String content=(String)msg.obj;
			switch (msg.what) {
			case 0:
				//提示服务器返回的信息
				Tools.showInfo(MyCollectActivity.this,content);
				break;
				
			case 1:
				//取消成功后重新加载收藏列表
				p=1;
				// Picks one of four query forms (both filters, type only, subject only, or none),
				// so an unset filter never goes out as an empty parameter.
				if(!Tools.isNull(suborder) && !Tools.isNull(typeorder)){
					new HttpConnectionUtils(hand).get("http://www.study-app.example/app/user/fav?type="+suborder+"&question_type="+typeorder+"&user_id="+userid+"&token="+Consts.TOKEN);
				}else if(!Tools.isNull(typeorder)){
						new HttpConnectionUtils(hand).get("http://www.study-app.example/app/user/fav?question_type="+typeorder+"&user_id="+userid+"&token="+Consts.TOKEN);
				}else if(!Tools.isNull(suborder)){
					new HttpConnectionUtils(hand).get("http://www.study-app.example/app/user/fav?type="+suborder+"&user_id="+userid+"&token="+Consts.TOKEN);

				}else{
							new HttpConnectionUtils(hand).get("http://www.study-app.example/app/user/fav?user_id="+userid+"&token="+Consts.TOKEN);
				}
				Tools.showInfo(MyCollectActivity.this,content);
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycollect_activity);
		initview();
		// User id from the launching intent, appended to every request.
		userid=getIntent().getStringExtra("studata");
		
		if(listrows==null){
			listrows=new ArrayList<MyCollectedRows>();
		}
		
		if(listsub==null){
			listsub=new ArrayList<MyCollectedSubjects>();	
		}
		
		if(listqtype==null){
			listqtype=new ArrayList<MyCollectedQuestion_type>();
		}
		
		if(mcAdapter==null){
			mcAdapter=new MyColletAdapter();
			
		}
		// The adapter is attached if the list has none; otherwise the list is only refreshed.
		if(clv.getAdapter()==null){
			clv.setAdapter(mcAdapter);
		}else{
			mcAdapter.notifyDataSetChanged();
		}
		// On DID_SUCCEED this first empties all three lists, so a reply that is blank, fails to
		// parse or has a ResultType other than 1 leaves the screen empty rather than stale.
		hand= new AbsHandler(MyCollectActivity.this){
			public void handleMessage(android.os.Message msg) {

				dismissPd();
				if(msg.what==HttpConnectionUtils.DID_SUCCEED){
					String json=(String)msg.obj;
					listrows.clear();
					listsub.clear();
					listqtype.clear();
					mcAdapter.notifyDataSetChanged();
					subAdapter.notifyDataSetChanged();
					mytAdapter.notifyDataSetChanged();
					if(!Tools.isNull(json)){
						try { 
							if(new JSONObject(json).getInt("ResultType")==1){
								Gson son=new Gson();
								MyCollectedRoot data=son.fromJson(json, MyCollectedRoot.class);
								System.out.println(data);
								// When the reply has no rows, listrows stays the emptied list and
								// a notice says there are no favourites in this subject.
								if(data.getData().getRows()!=null){
									listrows=data.getData().getRows();
								}else{
									Tools.showInfo(MyCollectActivity.this,"对不起没有本科收藏");
								}
								// The filter lists are replaced on every successful reply, so the
								// popups show the subjects and types that came with this reply.
								listsub=data.getSubjects();
								listqtype=data.getQuestion_type();
								mcAdapter.notifyDataSetChanged();
								subAdapter.notifyDataSetChanged();
								mytAdapter.notifyDataSetChanged();
								
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						
					}
				}
			};
		};
		// Initial unfiltered load; hand dismisses the progress dialog shown next when the reply
		// arrives.
		new HttpConnectionUtils(hand).get("http://www.study-app.example/app/user/fav?user_id="+userid+"&token="+Consts.TOKEN);
		showPd(null);
		// These two calls create mytAdapter and subAdapter, which hand notifies on every reply, so
		// they must exist before any reply is handled.
		setTypeClassDatati();
		setTypeClassData();
	}
    
	/**
	 * Finds the views, creates both filter popups so that a touch outside closes them, and turns
	 * on pull-up loading for the list.
	 */
	private void initview(){

		clv=(XListView_Footer) findViewById(R.id.mycollect_listview);
		TextView tv =(TextView)findViewById(R.id.tvTitle1);
		tv.setText("我的收藏");
		btnback=(ImageView) findViewById(R.id.btnBack);
		xueke=(LinearLayout) findViewById(R.id.mycollect_xueke);
		tixing=(LinearLayout) findViewById(R.id.mycollect_tixing);
		tvtype=(TextView)findViewById(R.id.mycollect_leixing);
		tvsub=(TextView)findViewById(R.id.mycollect_sxclass);
		btnback.setVisibility(View.VISIBLE);
		popsub=new PopupWindowGS(this, R.layout.xilieclass_popwindow);
		popsub.setOutsideTouchable(true);
		popqtype=new PopupWindowGS(this, R.layout.typeclass_xiliepop);
		popqtype.setOutsideTouchable(true);
		xueke.setOnClickListener(viweonClick);
		tixing.setOnClickListener(viweonClick);
		clv.setPullLoadEnable(true);
		clv.setXListViewListener(this);
	
	}
	/**
	 * 加载题型的数据
	 */
	private void setTypeClassDatati() {
		gtixing = (GridView) popqtype.getContentView().findViewById(
				R.id.xilie_type_pop);
		gtixing.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gtixing.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The type filter is the type's title, while the subject filter below uses the
				// subject's id.
				typeorder=listqtype.get(position).getTitle();
				p=1;
				tvtype.setText(typeorder);
				// Combines the new type with the subject filter if one is already chosen.
				if(Tools.isNull(suborder)){
					new HttpConnectionUtils(hand).get("http://www.study-app.example/app/user/fav?question_type="+typeorder+"&user_id="+userid+"&token="+Consts.TOKEN);	
				}else{
					new HttpConnectionUtils(hand).get("http://www.study-app.example/app/user/fav?type="+suborder+"&question_type="+typeorder+"&user_id="+userid+"&token="+Consts.TOKEN);
				}
				popqtype.dismiss();
			}
		});
		
		if(mytAdapter==null){
			mytAdapter =new MyTypeClassAdapter();
		}
		 if(gtixing.getAdapter()==null){
			 gtixing.setAdapter(mytAdapter);
		 }else{
			 mytAdapter.notifyDataSetChanged();
		 }
	}

	
	/**
	 * 加载学科的数据
	 */
	private void setTypeClassData() {
		gxueke = (GridView) popsub.getContentView().findViewById(R.id.xilie_pop);
		gxueke.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gxueke.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The subject id goes into the query, and the subject's title goes to the label.
				suborder=listsub.get(position).getSubject_id();
				p=1;
				tvsub.setText(listsub.get(position).getTitile());
				if(Tools.isNull(typeorder)){
					new HttpConnectionUtils(hand).get("http://www.study-app.example/app/user/fav?type="+suborder+"&user_id="+userid+"&token="+Consts.TOKEN);
				}else{
					new HttpConnectionUtils(hand).get("http://www.study-app.example/app/user/fav?type="+suborder+"&question_type="+typeorder+"&user_id="+userid+"&token="+Consts.TOKEN);
				}
				popsub.dismiss();
			}
		});
		
		if(subAdapter==null){
			subAdapter=new ClassListAdapter();
		}
		
		if(gxueke.getAdapter()==null){
			gxueke.setAdapter(subAdapter);
		}else{
			subAdapter.notifyDataSetChanged();
		}
	}
	
    /**
     * 显示学科的弹出框
     */
	private void showPop(){
		// Toggles: a tap while the popup is open closes it, otherwise the popup drops down under
		// the subject bar.
		if(popsub !=null){
			if(popsub.isShowing())
				popsub.dismiss();
			else{
				popsub.showAsDropDown(findViewById(R.id.mycollect_xueke));
			}
		}
	}
	/**
	 * 题型的弹出框
	 */
	private void showtype(){
		if(popqtype !=null){
			if(popqtype.isShowing()){
				popqtype.dismiss();
			}
			
			else{
				popqtype.showAsDropDown(findViewById(R.id.mycollect_tixing));
			}
		}
	}
	
	/**
	 * Closes the screen when the back button's id is passed; any other id is ignored.
	 */
	public void doClick(View vs) {
		switch (vs.getId()) {
		case R.id.btnBack:// 返回
			finish();
			break;

		default:
			break;
		}
	}
	
	//收藏列表的适配器
	public class MyColletAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Reads the listrows field on every call, so a reassigned list appears after
			// notifyDataSetChanged.
			return listrows.size();
		}

		@Override
		public Object getItem(int position) {
			// No item object is returned; getView reads listrows directly by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ViewHolder hand=null;
			// The row's views are cached in a holder kept in the view's tag, so recycled rows skip
			// the lookups.
			if(convertView==null){
				hand=new ViewHolder();
				convertView =LayoutInflater.from(MyCollectActivity.this).inflate(R.layout.mycollect_activity_item, null);
				hand.tvcontent = (WebView)convertView.findViewById(R.id.mycollect_item_content);
				hand.tvfrist = (WebView)convertView.findViewById(R.id.mycollect_frist);
				hand.tvsecond = (WebView)convertView.findViewById(R.id.mycollect_second);
				hand.tvthrid =(WebView) convertView.findViewById(R.id.mycollect_thrid);
				hand.tvfour = (WebView)convertView.findViewById(R.id.mycollect_four);
				hand.tvlook = (WebView)convertView.findViewById(R.id.mycollect_lookingjx);
				hand.tvdelete = (TextView)convertView.findViewById(R.id.mycollect_quxiao);
				hand.zqdaan = (WebView)convertView.findViewById(R.id.mycollect_lookinganswer);
				hand.xuanze=(LinearLayout)convertView.findViewById(R.id.xuanze);
				hand.tihao=(TextView)convertView.findViewById(R.id.tihao_coll);
				hand.one=(TextView)convertView.findViewById(R.id.frist_a);
				hand.two=(TextView)convertView.findViewById(R.id.frist_b);
				hand.three=(TextView)convertView.findViewById(R.id.frist_c);
				hand.four=(TextView)convertView.findViewById(R.id.frist_d);
				convertView.setTag(hand);
			}else{
				hand=(ViewHolder) convertView.getTag();
			}
			
			setwbeview1(hand.tvcontent,listrows.get(position).getContent());
			setwbeview1(hand.tvlook,listrows.get(position).getAnalysis());
			setwbeview1(hand.zqdaan,listrows.get(position).getAnswers());
			// Numbering continues across pages of 15: on page 2 the first row shows 0+1+(2-1)*15 =
			// 16.
			hand.tihao.setText((position+1+(p-1)*15)+".");
			// Only questions with options show the option block, and options after the fourth are
			// not shown.
			if(listrows.get(position).getOptions()!=null&&listrows.get(position).getOptions().size()>0){
				hand.xuanze.setVisibility(View.VISIBLE);
				// A recycled row may still hold an earlier question's options, so options two to
				// four are blanked before filling; the first needs no blanking because a non-empty
				// list always fills it.
				setwbeview1(hand.tvsecond,"");
				hand.two.setText("");
				setwbeview1(hand.tvthrid,"");
				hand.three.setText("");
				setwbeview1(hand.tvfour,"");
				hand.four.setText("");
					for (int i = 0; i < listrows.get(position).getOptions().size(); i++) {
						if(i==0){
							setwbeview1(hand.tvfrist,listrows.get(position).getOptions().get(0).getContent());
							hand.one.setText(listrows.get(position).getOptions().get(0).getSort());
						
						}
						if(i==1){
							setwbeview1(hand.tvsecond,listrows.get(position).getOptions().get(1).getContent());
							hand.two.setText(listrows.get(position).getOptions().get(1).getSort());
							
						}
						if(i==2){
							setwbeview1(hand.tvthrid,listrows.get(position).getOptions().get(2).getContent());
							hand.three.setText(listrows.get(position).getOptions().get(2).getSort());
						}
						if(i==3){
							setwbeview1(hand.tvfour,listrows.get(position).getOptions().get(3).getContent());
							hand.four.setText(listrows.get(position).getOptions().get(3).getSort());
							
						}
					}
			}else{
				hand.xuanze.setVisibility(View.GONE);
			}	
			
			// A new listener is set on each bind, and it reads listrows at this position only when
			// tapped.
			hand.tvdelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					postCancelFav(listrows.get(position).getQuestion_id());
				}
			});
			return convertView;
		}
		
		
		class ViewHolder{
			WebView tvcontent,tvfrist,tvsecond,tvthrid,tvfour;
			WebView zqdaan,tvlook;
			TextView tvdelete;
			LinearLayout xuanze;
			TextView tihao,one,two,three,four;

		}
		
		
	}
	
	/**
	 * 学科列表的适配器
	 */
	public class ClassListAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return listsub.size();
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
				convertView=LayoutInflater.from(MyCollectActivity.this).inflate(R.layout.classlist_xiliepop, null);
			}
			final TextView tv=(TextView) convertView.findViewById(R.id.class_name);
			tv.setText(listsub.get(position).getTitile());
			return convertView;
		}
	}
	
	/**
	 * Feeds the grid in the type popup from listqtype, showing each type's title.
	 */
	public class MyTypeClassAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return listqtype.size();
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
				convertView=LayoutInflater.from(MyCollectActivity.this).inflate(R.layout.typeclass_item, null);
			}
			final TextView tv=(TextView) convertView.findViewById(R.id.type_class_name);
			tv.setText(listqtype.get(position).getTitle());
			return convertView;
		}
		
	}
	
	/**
	 * 加载webview
	 */
	private void setwbeview1(WebView content,String body) {
		// Wraps the fragment in a minimal page; a null body is joined in as the text null.
		String data = "<html><head></head><body>"
				+ body
				+ "</body></html>";
		content .getSettings().setDefaultTextEncodingName("UTF-8");
	     // Loaded as text/html with UTF-8 given both here and in the settings, so non-ASCII
	     // question text is decoded as UTF-8.
	     content.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
	}
	

	/**
	 * 学科、题型的点击
	 * @param v
	 */
	View.OnClickListener viweonClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Sends taps on the two filter bars to their popups.
			switch (v.getId()) {
			case R.id.mycollect_xueke:
				showPop();
				break;
			case R.id.mycollect_tixing:
				showtype();
			default:
				break;
			}
		}
	};
	
	/**
	 * Posts the cancel with type 0 for the given question id; a ResultType of 1 in the reply
	 * becomes what 1, which reloads the list, and 0 becomes what 0, which only shows the server
	 * message.
	 */
	private void postCancelFav(final String qid){
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("qid",qid));
		params.add(new BasicNameValuePair("type", "0"));
		params.add(new BasicNameValuePair("user_id",userid ));
		params.add(new BasicNameValuePair("token",Consts.TOKEN ));
		// The network call runs off the main thread, and its result comes back through handler.
		new Thread(){
			
			@Override
			public void run() {
				try {
					HttpEntity httpEntity =HttpUtils.getEntity("http://www.study-app.example/App/user/question_fav", params, HttpUtils.METHOD_POST);
					String resBack =EntityUtils.toString(httpEntity);
					System.out.println(resBack);
					// For any other ResultType the message is still sent, with its default what of
					// 0 and no text.
					Message message=Message.obtain(handler);
					if(new JSONObject(resBack).getInt("ResultType")==1){
						message.what=1;
						message.obj=new JSONObject(resBack).getString("Message");
					}else if(new JSONObject(resBack).getInt("ResultType")==0){
						message.what=0;
						message.obj=new JSONObject(resBack).getString("Message");
					}
					message.sendToTarget();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}.start();
		
	}
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// After a one-second delay this steps back one page unless already on page 1, then reloads
		// that page with the current filters; for example, from p=3 it loads page 2.
		hand.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(p>1){
					p-=1;
				}
				if(!Tools.isNull(typeorder) && !Tools.isNull(suborder)){
					new HttpConnectionUtils(hand).get("http://www.study-app.example/app/user/fav?type="+suborder+"&question_type="+typeorder+"&user_id="+userid+"&token="+Consts.TOKEN+"&p="+p);
				}else if(!Tools.isNull(typeorder)){
						new HttpConnectionUtils(hand).get("http://www.study-app.example/app/user/fav?question_type="+typeorder+"&user_id="+userid+"&token="+Consts.TOKEN+"&p="+p);
				}else if(!Tools.isNull(suborder)){
					new HttpConnectionUtils(hand).get("http://www.study-app.example/app/user/fav?type="+suborder+"&user_id="+userid+"&token="+Consts.TOKEN+"&p="+p);

				}else{
							new HttpConnectionUtils(hand).get("http://www.study-app.example/app/user/fav?p="+p+"&user_id="+userid+"&token="+Consts.TOKEN);
				}
				
				System.out.println("下拉刷新"+p);
				// The indicators stop as soon as the request is sent, not when its reply arrives.
				onLoad();
			}
		}, 1000);
		
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		hand.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// A page with fewer than 15 rows is taken as the last, so p does not advance; for
				// example, 9 rows on page 2 keep p at 2.
				if(listrows.size()<15){
					Tools.showInfo(MyCollectActivity.this, "对不起没有更多收藏");
				}else{
					// The next page replaces the current rows instead of being added below them.
					p+=1;
					if(!Tools.isNull(typeorder) && !Tools.isNull(suborder)){
						new HttpConnectionUtils(hand).get("http://www.study-app.example/app/user/fav?type="+suborder+"&question_type="+typeorder+"&user_id="+userid+"&token="+Consts.TOKEN+"&p="+p);
					}else if(!Tools.isNull(typeorder)){
							new HttpConnectionUtils(hand).get("http://www.study-app.example/app/user/fav?question_type="+typeorder+"&user_id="+userid+"&token="+Consts.TOKEN+"&p="+p);
					}else if(!Tools.isNull(suborder)){
						new HttpConnectionUtils(hand).get("http://www.study-app.example/app/user/fav?type="+suborder+"&user_id="+userid+"&token="+Consts.TOKEN+"&p="+p);

					}else{
								new HttpConnectionUtils(hand).get("http://www.study-app.example/app/user/fav?p="+p+"&user_id="+userid+"&token="+Consts.TOKEN);
					}
					System.out.println("上拉加载"+p);
					
				}
					
				
				onLoad();
				
			}
		}, 1000);
		
	}
	
	/**
	 * 结束刷新和加载
	 */
	 private void onLoad() {
		 
		 // Both indicators are stopped because either gesture ends here.
		 clv.stopRefresh();
		 clv.stopLoadMore();
		 clv.setRefreshTime("刚刚");
	 }
	
	
	
}
