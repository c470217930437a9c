/*
 * Shows the user's wrong questions in two lists, before-class and after-class, both filled from
 * one HTTP request. onCreateView inflates the layout, finds the views, creates the two lists and
 * binds each to its adapter. It then builds a handler and starts a GET on
 * MyNotFClassXqActivity.wrongurl; the handler parses the reply and refills both lists in place,
 * and the adapters read those lists directly. Two text tabs switch which ListView is visible. Each
 * row renders question text, answers and options as HTML in WebViews through setwbeview1.
 */
package com.example.haoke.frament;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsFragment;
import com.example.haoke.abs.AbsHandler;
import com.example.haoke.activity.MyNotFClassXqActivity;
import com.example.haoke.entity.MyClassWrongQuestions_a;
import com.example.haoke.entity.MyClassWrongQuestions_c;
import com.example.haoke.entity.MyClassWrongRoot;
import com.callerex.haoke.utils.HttpConnectionUtils;
import com.callerex.haoke.utils.Tools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的错题
 *
 */
public class MyNotWrongFragment extends AbsFragment {

	/**
	 * Root view inflated in onCreateView; initview finds every child view through it, so it must
	 * be assigned first.
	 */
	View view;
	ListView nlv, classedlv;
	TextView tvkeqian, tvkehou;
	MyWrongAdapter madapter;
	MyClassedAdapter cAdapter;
    int i;
	 /**
	  * The adapters read these two lists through the fields, so the handler clears and refills the
	  * same objects instead of assigning new ones.
	  */
	 List<MyClassWrongQuestions_a> qClassList;//课前错题列表
	 List<MyClassWrongQuestions_c> qClassedList;//课后错题列表
	 android.os.Handler handler;//处理错题接口
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.mynotfcwrong_fragment, container,
				false);

		// Must run before the adapters and listeners are attached, since it assigns nlv,
		// classedlv, tvkeqian and tvkehou.
		initview();
		//创建list
		initList();
		
		//创建课堂前适配器
		madapter = new MyWrongAdapter();
		// The lists are still empty here, so getCount returns 0 and no rows are drawn until the
		// response arrives.
		nlv.setAdapter(madapter);
		madapter.notifyDataSetChanged();
		
		//创建课堂后适配器
		 cAdapter = new MyClassedAdapter();
		 classedlv.setAdapter(cAdapter);
		 cAdapter.notifyDataSetChanged();
			//处理错题信息
			handler = new AbsHandler(getActivity()) {
				// Only DID_SUCCEED messages are parsed, and obj is cast to String, so it must
				// carry the response text; a blank body is ignored without a message.
				public void handleMessage(android.os.Message msg) {
					if(msg.what == HttpConnectionUtils.DID_SUCCEED){
						String json = (String) msg.obj;
						if(!Tools.isNull(json)){
							//解析json
							//判断接口返回状态，如果为1，使用GSON解析，如果不为1，弹框显示错误信息
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(json);
								// getInt throws JSONException when ResultType is missing or not
								// numeric; the catch below then leaves both lists as they were.
								int ResultType = jsonObject.getInt("ResultType");
								if(ResultType == 1){
									// Success is ResultType == 1; the same text is then parsed by
									// Gson into MyClassWrongRoot. The lists are cleared first, so the
									// request repeated when the view is created again replaces the
									// questions shown instead of adding them once more.
									MyClassWrongRoot roots = new Gson().fromJson(json, MyClassWrongRoot.class);
									// Only JSONException is caught around this block; getData()
									// and both question lists are used without null checks.
									qClassList.clear();
									qClassedList.clear();
									madapter.notifyDataSetChanged();
									cAdapter.notifyDataSetChanged();
									//获取课堂前错题，
									qClassList.addAll(roots.getData().getQuestions_a());
									
									//获取课堂后错题，
									qClassedList.addAll(roots.getData().getQuestions_c());
									//将list集合更新到适配器
									initListtext();
								} else {
									// getString also throws JSONException if Message is absent,
									// which lands in the same catch.
									Tools.showInfo(MyNotWrongFragment.this.getActivity(),
											jsonObject.getString("Message"));
								}
							} catch (JSONException e) {
								// Parse failures are only logged, so the lists keep their previous
								// contents and no message is shown.
								e.printStackTrace();
							}
						}
					}
				}
			};
		//获取错题
		new HttpConnectionUtils(handler).get(MyNotFClassXqActivity.wrongurl);
		
		// tvkeqian is the before-class tab and tvkehou the after-class tab: the active tab gets wordcolor,
		// the other wordcolor_1, and only the matching list stays visible.
		tvkeqian.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				tvkeqian.setTextColor(getResources().getColor(R.color.wordcolor));
				tvkehou.setTextColor(getResources().getColor(R.color.wordcolor_1));
				// Both lists stay loaded; a tab switch only changes visibility and colors, with no
				// new request.
				classedlv.setVisibility(View.GONE);
				nlv.setVisibility(View.VISIBLE);
			}
			
		});
		
		tvkehou.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				tvkehou.setTextColor(getResources().getColor(R.color.wordcolor));
				tvkeqian.setTextColor(getResources().getColor(R.color.wordcolor_1));
				classedlv.setVisibility(View.VISIBLE);
				nlv.setVisibility(View.GONE);		
			}
			
		});
		
		return view;
	}
	/**
	 * 更新list
	 */
	private void initListtext() {
		// Called after both lists are refilled; the two checks are independent, so when both lists
		// are empty two messages are shown one after the other.
		if(qClassList.size() > 0){
			madapter.notifyDataSetChanged();
		} else {
			Tools.showInfo(getActivity(), "没有课前错题");
		}
		if(qClassedList.size()>0){
			cAdapter.notifyDataSetChanged();
		} else {
			Tools.showInfo(getActivity(), "没有课后错题");
		}
	}

	/**
	 * 创建控件
	 */
	private void initview() {
		// These ids must exist in mynotfcwrong_fragment, otherwise the casts below yield null
		// views and the first setTextColor fails.
		tvkeqian = (TextView) view.findViewById(R.id.keqian);
		tvkehou = (TextView) view.findViewById(R.id.kehou);
		nlv = (ListView) view.findViewById(R.id.mywrong_listview);
		// tvkeqian starts in the active color, matching the before-class tab as the initial one.
		tvkeqian.setTextColor(getResources().getColor(R.color.wordcolor));
		classedlv = (ListView) view.findViewById(R.id.mywrong_listviewed);
		
	}
	/**
	 * 初始化list
	 */
    private void initList(){
		// Lists are created only when null, so if the view is built again on the same fragment the
		// existing lists are kept and the handler clears them before refilling.
		if(qClassedList == null) {
			qClassedList = new ArrayList<MyClassWrongQuestions_c>();
		}
		if(qClassList == null) {
			qClassList = new ArrayList<MyClassWrongQuestions_a>();
		}
    }
	/**
	 * Renders qClassList by position; getItem returns null and getItemId 0, so callers must read
	 * the list itself rather than the adapter's item.
	 */
	public class MyWrongAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return qClassList.size();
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
		public View getView(int position, View vw, ViewGroup parent) {
			// The row holder is built once per inflated row and reused through the view tag.
			ViewHolder hand;
			if(vw == null){
				hand = new ViewHolder();
				vw = LayoutInflater.from(getActivity()).inflate(R.layout.mynotfcwrong_fragitem, null);
				//题目内容
				hand.mcontent = (WebView) vw.findViewById(R.id.mynotwrong_lvcontent);
				hand.xzt = (LinearLayout) vw.findViewById(R.id.xuanzeti);
				//第一选项
				hand.mfrist = (WebView) vw.findViewById(R.id.mynotwrong_lvfrist);
				//第二项
				hand.msecond = (WebView) vw.findViewById(R.id.mynotwrong_lvsecond);
				//第三选项
				hand.mthrid = (WebView) vw.findViewById(R.id.mynotwrong_lvthrid);
				//第四选项
				hand.mfour = (WebView) vw.findViewById(R.id.mynotwrong_lvfour);
				//错误答案
				hand.manswer = (WebView) vw.findViewById(R.id.mynotwrong_lvanswer);
				//解析文字
				hand.lookanswer = (WebView) vw.findViewById(R.id.mynotwrong_lookingjx);
				//题好
				hand.tihao = (TextView) vw.findViewById(R.id.tihao_2);
				//正确答案
				hand.zqdaan = (WebView) vw.findViewById(R.id.mynotwrong_lookinganswer);
				//选项标记
				hand.one = (TextView) vw.findViewById(R.id.frist_myfwronga);
				hand.two = (TextView) vw.findViewById(R.id.frist_myfwrongb);
				hand.three = (TextView) vw.findViewById(R.id.frist_myfwrongc);
				hand.four = (TextView) vw.findViewById(R.id.frist_myfwrongd);
				//我的答案
				hand.mdaan = (TextView) vw.findViewById(R.id.mywrong_mydaan);
				//查看解析内容
				hand.mjiexi = (TextView) vw.findViewById(R.id.mywrong_jiexi);
				//正确答案
				hand.mzqdaan = (TextView) vw.findViewById(R.id.mywrong_zhengdaan);
				vw.setTag(hand);
			}
			// The holder is read from the tag for both fresh and recycled rows, so every field set
			// below must be set again on every call.
			hand = (ViewHolder) vw.getTag();
			// A blank content hides the answer labels and the option block and shows the
			// no-questions message; a recycled row that showed a question before gets those parts
			// hidden again.
			if(!Tools.isNull(qClassList.get(position).getContent())){
				hand.mdaan.setVisibility(View.VISIBLE);
				hand.mjiexi.setVisibility(View.VISIBLE);
				hand.mzqdaan.setVisibility(View.VISIBLE);
				//加载题目内容
				setwbeview1(hand.mcontent, qClassList.get(position).getContent());		
				//我的答案
				setwbeview1(hand.manswer, qClassList.get(position).getMy_answer());
				//解析题目
				setwbeview1(hand.lookanswer, qClassList.get(position).getAnalysis());
				//加载正确答案
				setwbeview1(hand.zqdaan, qClassList.get(position).getAnswers());
				//题号
				hand.tihao.setText((position + 1) + ". ");
				// Only the first four options are shown; further entries are looped over but
				// ignored.
				if(qClassList.get(position).getOptions() != null){
					if(qClassList.get(position).getOptions().size()>0){
						//题目选项
						hand.xzt.setVisibility(View.VISIBLE);
						// Options two to four are blanked first so that a recycled row that held
						// four options does not keep old text when the new question has two;
						// option one needs no blanking because size > 0 guarantees the loop writes
						// it.
						setwbeview1(hand.msecond, "");
						setwbeview1(hand.mthrid, "");
						setwbeview1(hand.mfour, "");
						for(int i = 0 ; i < qClassList.get(position).getOptions().size() ; i ++){
							if(i == 0){
								//第一选项
								setwbeview1(hand.mfrist, qClassList.get(position).getOptions().get(0).getContent());
							} 
							if(i == 1){
								//第二选项
								setwbeview1(hand.msecond, qClassList.get(position).getOptions().get(1).getContent());
							}
							if(i == 2){
								//第三选项
								setwbeview1(hand.mthrid, qClassList.get(position).getOptions().get(2).getContent());
							}
							if(i == 3){
								//第四选项
								setwbeview1(hand.mfour, qClassList.get(position).getOptions().get(3).getContent());
							}
						}
					} else {
						// An empty or null option list hides the whole choice block, which suits
						// questions without choices.
						hand.xzt.setVisibility(View.GONE);
					}
				}else {
					hand.xzt.setVisibility(View.GONE);
				}
			} else {
				Tools.showInfo(getActivity(), "没有课前错题");
				hand.mdaan.setVisibility(View.GONE);
				hand.mjiexi.setVisibility(View.GONE);
				hand.mzqdaan.setVisibility(View.GONE);
				hand.xzt.setVisibility(View.GONE);
			}
			return vw;
		}
		
		//课堂前错题
		 class ViewHolder{
			 //试题内容
			 WebView mcontent;
			 //我的答案
			 TextView mdaan;
			 //第一选项
			 WebView mfrist;
			 //第二选项
			 WebView msecond;
			 //第三选项
			 WebView mthrid;
			 //第四选项
			 WebView mfour;
			 //我的答案
			 WebView manswer;
			 //题好
			 TextView tihao;
			 //解析内容
			 WebView lookanswer;
			 //查看解析按钮
			 TextView mjiexi;
			 //正确答案
			 WebView zqdaan;
			 //判断输入正确答案
			 TextView mzqdaan;
			 //一个标记
			 TextView one;
			 //第二个标记
			 TextView two;
			 //第三个标记
			 TextView three;
			 //第四个标记
			 TextView four;
			 //解析布局
			 LinearLayout jx;
			 //查看解析
			 TextView look;
			 //选择题
			 LinearLayout xzt;

		 }
	}
	
	//课堂后错题
	public class MyClassedAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return qClassedList.size();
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
			// Same row layout and ids as MyWrongAdapter, but this holder keeps no option markers.
			ViewHolder hand = null;
			if(cView == null){
				hand = new ViewHolder();
				cView = LayoutInflater.from(getActivity()).inflate(R.layout.mynotfcwrong_fragitem, null);
				hand.mcontent = (WebView) cView.findViewById(R.id.mynotwrong_lvcontent);
				hand.xzt = (LinearLayout) cView.findViewById(R.id.xuanzeti);
				hand.mfrist = (WebView) cView.findViewById(R.id.mynotwrong_lvfrist);
				hand.msecond = (WebView) cView.findViewById(R.id.mynotwrong_lvsecond);
				hand.mthrid = (WebView) cView.findViewById(R.id.mynotwrong_lvthrid);
				hand.mfour = (WebView) cView.findViewById(R.id.mynotwrong_lvfour);
				hand.manswer = (WebView) cView.findViewById(R.id.mynotwrong_lvanswer);
				hand.lookanswer = (WebView) cView.findViewById(R.id.mynotwrong_lookingjx);
				//题好
				hand.tihao = (TextView) cView.findViewById(R.id.tihao_2);
				hand.zqdaan = (WebView) cView.findViewById(R.id.mynotwrong_lookinganswer);
				hand.mdaan = (TextView) cView.findViewById(R.id.mywrong_mydaan);
				hand.mjiexi = (TextView) cView.findViewById(R.id.mywrong_jiexi);
				hand.mzqdaan = (TextView) cView.findViewById(R.id.mywrong_zhengdaan);
				cView.setTag(hand);
			}
			hand = (ViewHolder) cView.getTag();
			// Here a blank content only hides the labels; the option block below is still
			// evaluated for that row.
			if(!Tools.isNull(qClassedList.get(position).getContent())){
				hand.mdaan.setVisibility(View.VISIBLE);
				hand.mjiexi.setVisibility(View.VISIBLE);
				hand.mzqdaan.setVisibility(View.VISIBLE);
				//加载题目内容
				 setwbeview1(hand.mcontent, qClassedList.get(position).getContent());
				 //加载我的答案
				 setwbeview1(hand.manswer, qClassedList.get(position).getMy_answer());
				 //加载解析
				 setwbeview1(hand.lookanswer, qClassedList.get(position).getAnalysis());
				 //加载正确答案
				 setwbeview1(hand.zqdaan, qClassedList.get(position).getAnswers());
				 //题号
				 hand.tihao.setText((position + 1) + ". ");
			}else {
				Tools.showInfo(getActivity(), "没有课后错题");
				hand.mdaan.setVisibility(View.GONE);
				hand.mjiexi.setVisibility(View.GONE);
				hand.mzqdaan.setVisibility(View.GONE);
			}
			// Unlike MyWrongAdapter, options are handled whatever the content is, so a question
			// with blank text can still show its choices.
			if(qClassedList.get(position).getOptions() != null){
				if(qClassedList.get(position).getOptions().size() > 0){
					hand.xzt.setVisibility(View.VISIBLE);
					// Blanked first for the same reason as in MyWrongAdapter: a recycled row must
					// not keep options from the previous question.
					setwbeview1(hand.msecond, "");
					setwbeview1(hand.mthrid, "");
					setwbeview1(hand.mfour, "");
					for(int i = 0 ; i < qClassedList.get(position).getOptions().size() ; i ++){
						if(i == 0){
							//第一选项
							setwbeview1(hand.mfrist, qClassedList.get(position).getOptions().get(0).getContent());
						}
						if(i == 1){
							//第二选项
							setwbeview1(hand.msecond, qClassedList.get(position).getOptions().get(1).getContent());
						}
						if(i == 2){
							//第三选项
							setwbeview1(hand.mthrid, qClassedList.get(position).getOptions().get(2).getContent());
						}
						if(i == 3){
							//第四选项
							setwbeview1(hand.mfour, qClassedList.get(position).getOptions().get(3).getContent());
						}
					}
				} else {
					hand.xzt.setVisibility(View.GONE);
				}
			} else {
				hand.xzt.setVisibility(View.GONE);
			}
			return cView;
		}
		 
		  /**
		   * Holder for the after-class rows, attached to each inflated row as its tag and read
		   * back in getView.
		   */
		  class ViewHolder{
				 //试题内容
				 WebView mcontent;
				 //我的答案
				 TextView mdaan;
				 //第一选项
				 WebView mfrist;
				 //第二选项
				 WebView msecond;
				 //第三选项
				 WebView mthrid;
				 //第四选项
				 WebView mfour;
				 //我的答案
				 WebView manswer;
				 //解析内容
				 WebView lookanswer;
				 //题好
				 TextView tihao;
				 //查看解析按钮
				 TextView mjiexi;
				 //正确答案
				 WebView zqdaan;
				 //判断输入正确答案
				 TextView mzqdaan;
				 //选择题布局
				 LinearLayout xzt;
		    }
	}
	
	/**
	 * 在webview中加载html内容
	 */
	private void setwbeview1(WebView content, String body){
		// body is inserted unescaped, so HTML tags in the question text render as markup; a null
		// body becomes the text "null" through string concatenation.
		String data = "<html><head></head>"
				+ "<body>" + body + "</body></html>";
		WebSettings webSettings = content.getSettings();
		// The default encoding and the encoding given with the data both say UTF-8, so non-ASCII
		// text in body is decoded as UTF-8; the data is not URL-decoded, so % and # stay as written.
		webSettings.setDefaultTextEncodingName("UTF-8");
		content.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
	}
}
