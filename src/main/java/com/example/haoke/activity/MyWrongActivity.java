/*
 * Shows a student's wrong-answer records in a pull-to-refresh list, which can be filtered by
 * subject and by question type through two popup grids. onCreate builds the views, loads the saved
 * student and sends the first request. Every request, whatever triggers it, replies to one shared
 * handler. That handler empties the question list and both filter lists, then refills them from
 * the JSON reply. The chosen filters suborder and typeorder and the page number p are shared
 * state: picking a filter resets p to 1, and pull gestures move p and resend the request with
 * whichever filters are set. The three adapters read the activity's lists directly, so any change
 * to a list is followed by notifyDataSetChanged.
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
import com.example.haoke.entity.Student;
import com.callerex.haoke.utils.Consts;
import com.callerex.haoke.utils.HttpConnectionUtils;
import com.callerex.haoke.utils.StorageManager;
import com.callerex.haoke.utils.Tools;
import com.callerex.haoke.view.PopupWindowGS;
import com.callerex.haoke.view.XListView_Footer;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWrongActivity extends AbsActivity implements XListView_Footer.IXListViewListener{
	LinearLayout tixing, xueke;
	XListView_Footer mylistview;
	/**
	 * Shared by every request and by the delayed pull actions, so every reply reaches the same
	 * list-refilling code.
	 */
	android.os.Handler handler;
	Student stu;
	List<NameValuePair> params;
	List<MyCollectedRows> listrows;
	List<MyCollectedQuestion_type> listqtype;
	List<MyCollectedSubjects> listsub;
	MyWrongAdapter madapter;
	PopupWindowGS popsub;
	PopupWindowGS popqtype;
	ImageView btnback;
	GridView gxueke, gtixing;
	/**
	 * Chosen subject id and question-type title. They stay null until the user picks from a popup,
	 * and together they decide which query string a request builds.
	 */
	String suborder, typeorder;
	TextView tvsub, tvtype;
	ClassListAdapter subAdapter;
	MyTypeClassAdapter mytAdapter;
	/**
	 * Page number sent as p. It starts at 1, goes back to 1 on each filter pick, and the row
	 * adapter uses it to number items across pages.
	 */
	int p = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mywrong_activity);
		initview();
		stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		// The null checks keep any list the adapters already hold. On a fresh activity the fields
		// are null, so empty lists are created.
		if (listrows == null) {
			listrows = new ArrayList<MyCollectedRows>();
		}
		if (listsub == null) {
			listsub = new ArrayList<MyCollectedSubjects>();
		}
		if (listqtype == null) {
			listqtype = new ArrayList<MyCollectedQuestion_type>();
		}
		if (madapter == null) {
			madapter = new MyWrongAdapter();
		}
		// The adapter is attached once; if one is already set, it is only told to refresh.
		if (mylistview.getAdapter() == null) {
			mylistview.setAdapter(madapter);
		} else {
			madapter.notifyDataSetChanged();
		}
		handler = new AbsHandler(MyWrongActivity.this) {
			@Override
			public void handleMessage(Message msg) {
				// The progress dialog is dismissed for every message, whether or not it reports
				// success.
				MyWrongActivity.this.dismissPd();
				// Only success messages are processed; any other what value only dismisses the
				// dialog.
				if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
					String text = (String) msg.obj;
					if (!Tools.isNull(text)) {
						try {
							// All three lists are emptied before parsing, so each reply replaces
							// the shown data rather than appending to it, and a later page
							// replaces the earlier one.
							listrows.clear();
							listsub.clear();
							listqtype.clear();
							// The adapters are notified at once so the views don't keep positions
							// into the emptied lists.
							madapter.notifyDataSetChanged();
							subAdapter.notifyDataSetChanged();
							mytAdapter.notifyDataSetChanged();
							JSONObject json = new JSONObject(text);
							// ResultType 1 marks success; any other value shows the server's
							// Message text instead.
							if (json.getInt("ResultType") == 1) {
								MyCollectedRoot data = new Gson()
										.fromJson(text, MyCollectedRoot.class);
								// Total arrives as a string. Rows are added only when it parses to
								// a value above zero and the row list is present; otherwise a
								// no-questions notice is shown.
								if (Integer.parseInt(data.getData().getTotal()) > 0
										&& data.getData().getRows() != null) {
									listrows.addAll(data.getData().getRows());
								} else {
									Tools.showInfo(MyWrongActivity.this, "对不起没有本科错题");
								}
								madapter.notifyDataSetChanged();
								// The filter lists are refilled from every successful reply, so
								// the popup choices follow the latest query.
								listqtype.addAll(data.getQuestion_type());
								listsub.addAll(data.getSubjects());
								subAdapter.notifyDataSetChanged();
								mytAdapter.notifyDataSetChanged();
							} else if (json.getInt("ResultType") != 1) {
								Tools.showInfo(MyWrongActivity.this,
										json.getString("Message"));
							}

						} catch (JSONException e) {
							// On malformed JSON the lists stay empty and a fetch-failed notice is
							// shown.
							e.printStackTrace();
							Tools.showInfo(MyWrongActivity.this, "获取数据失败");
						}

					} else {
						// A null or empty body shows the no-questions notice.
						Tools.showInfo(MyWrongActivity.this, "对不起没有本科错题");
					}
				}
			}
		};
		// The first request carries only the user id and token, with no filter and no page
		// parameter.
		new HttpConnectionUtils(handler)
				.get("https://www.lessons.example/App/user/answer?"
						+ "user_id="
						+ stu.getId()
						+ "&token="
						+ Consts.TOKEN);
		// Wires both popup grids. This needs popsub and popqtype, which initview has already
		// built.
		setTypeClassDatati();
		setTypeClassData();
	}

	/**
	 * Wraps an HTML fragment in a minimal page and loads it with a null base URL, so relative
	 * paths in the fragment have nothing to resolve against. UTF-8 is set both in the settings and
	 * in the load call.
	 */
	private void setwbeview1(WebView content, String html) {
		String page = "<html><head></head><body>" + html + "</body></html>";
		content.getSettings().setDefaultTextEncodingName("UTF-8");
		content.loadDataWithBaseURL(null, page, "text/html", "UTF-8", null);
	}

	/**
	 * For the back button id, finishes the activity and dismisses both popups; any other id does
	 * nothing.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			if (popsub.isShowing() || popsub != null) {
				popsub.dismiss();
			}
			if (popqtype.isShowing() || popqtype != null) {
				popqtype.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Toggles the subject popup: it is dismissed if showing, otherwise dropped down below the
	 * subject bar.
	 */
	private void showPop() {
		if (popsub != null) {
			if (popsub.isShowing()) {
				popsub.dismiss();
			} else {
				popsub.showAsDropDown(findViewById(R.id.xueke));
			}
		}
	}

	/**
	 * Same toggle for the question-type popup, anchored below the type bar.
	 */
	private void showtype() {
		if (popqtype != null) {
			if (popqtype.isShowing()) {
				popqtype.dismiss();
			} else {
				popqtype.showAsDropDown(findViewById(R.id.tixing));
			}
		}
	}

	/**
	 * Must run after setContentView, because every lookup here reads the inflated layout. It also
	 * creates both popups, which the two grid-wiring methods read later.
	 */
	private void initview() {
		mylistview = (XListView_Footer) findViewById(R.id.mywrong_listview);
		((TextView) findViewById(R.id.tvTitle1)).setText("错题记录");
		btnback = (ImageView) findViewById(R.id.btnBack);
		btnback.setVisibility(View.VISIBLE);
		tvsub = (TextView) findViewById(R.id.mywrong_sxclass);
		tvtype = (TextView) findViewById(R.id.mywrong_leixing);
		xueke = (LinearLayout) findViewById(R.id.xueke);
		tixing = (LinearLayout) findViewById(R.id.tixing);
		popsub = new PopupWindowGS(MyWrongActivity.this,
				R.layout.xilieclass_popwindow);
		popsub.setOutsideTouchable(true);
		popqtype = new PopupWindowGS(MyWrongActivity.this,
				R.layout.typeclass_xiliepop);
		popqtype.setOutsideTouchable(true);
		xueke.setOnClickListener(viweonClick);
		tixing.setOnClickListener(viweonClick);
		// Turns on the pull-up footer so onLoadMore can fire; this activity receives both pull
		// callbacks.
		mylistview.setPullLoadEnable(true);
		mylistview.setXListViewListener(this);
	}

	/**
	 * One listener serves both filter bars and tells them apart by view id.
	 */
	View.OnClickListener viweonClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.xueke:
				showPop();
				break;
			case R.id.tixing:
				showtype();
				break;
			default:
				break;
			}
		}
	};

	/*
	 * 题型选择的pop
	 */
	private void setTypeClassDatati() {
		// The grid lives inside the popup's own content view, not the activity layout, so it is
		// looked up there.
		gtixing = (GridView) popqtype.getContentView().findViewById(
				R.id.xilie_type_pop);
		gtixing.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gtixing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The question type is sent by its title text, not by an id. p goes back to 1 so
				// the new filter starts from its first page.
				typeorder = listqtype.get(position).getTitle();
				p = 1;
				tvtype.setText(typeorder);
				// The subject filter is added only if a subject was already chosen. Neither branch
				// sends a page parameter.
				if (Tools.isNull(suborder)) {
					new HttpConnectionUtils(handler)
							.get("https://www.lessons.example/app/user/answer?"
									+ "question_type="
									+ typeorder + "&user_id="
									+ stu.getId() + "&token="
									+ Consts.TOKEN);
				} else {
					new HttpConnectionUtils(handler)
							.get("https://www.lessons.example/app/user/answer?"
									+ "type="
									+ suborder + "&question_type="
									+ typeorder + "&user_id=" + stu
									.getId() + "&token="
									+ Consts.TOKEN);
				}
				popqtype.dismiss();

			}
		});
		if (mytAdapter == null) {
			mytAdapter = new MyTypeClassAdapter();
		}
		if (gtixing.getAdapter() == null) {
			gtixing.setAdapter(mytAdapter);
		} else {
			mytAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same wiring as setTypeClassDatati, but for the subject grid. The label shows getTitile,
	 * while the request uses getSubject_id.
	 */
	private void setTypeClassData() {
		gxueke = (GridView) popsub.getContentView().findViewById(
				R.id.xilie_pop);
		gxueke.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gxueke.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tvsub.setText(listsub.get(position).getTitile());
				suborder = listsub.get(position).getSubject_id();
				p = 1;
				// The type filter is kept only if one was already chosen; again no page parameter
				// is sent.
				if (Tools.isNull(typeorder)) {
					new HttpConnectionUtils(handler)
							.get("https://www.lessons.example/app/user/answer?"
									+ "type="
									+ suborder + "&user_id=" + stu
									.getId() + "&token="
									+ Consts.TOKEN);
				} else {
					new HttpConnectionUtils(handler)
							.get("https://www.lessons.example/app/user/answer?"
									+ "type="
									+ suborder + "&question_type="
									+ typeorder + "&user_id=" + stu
									.getId() + "&token="
									+ Consts.TOKEN);
				}
				popsub.dismiss();

			}
		});
		if (subAdapter == null) {
			subAdapter = new ClassListAdapter();
		}
		if (gxueke.getAdapter() == null) {
			gxueke.setAdapter(subAdapter);
		} else {
			subAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Grid adapter for subject choices. getItem and getItemId return fixed values because the
	 * click handler reads listsub by position.
	 */
	public class ClassListAdapter extends BaseAdapter {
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
		public View getView(int position, View view, ViewGroup parent) {
			// Inflates only when no recycled view is passed in. The text is set on every call, so
			// a recycled cell shows its current subject.
			if (view == null) {
				view = LayoutInflater.from(MyWrongActivity.this).inflate(
						R.layout.classlist_xiliepop, null);
			}
			TextView textclassname = (TextView) view
					.findViewById(R.id.class_name);
			textclassname.setText(listsub.get(position).getTitile());
			return view;
		}

	}

	/**
	 * Grid adapter for question-type choices, built the same way over listqtype.
	 */
	public class MyTypeClassAdapter extends BaseAdapter {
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
			if (convertView == null) {
				convertView = LayoutInflater.from(MyWrongActivity.this).inflate(
						R.layout.typeclass_item, null);
			}
			TextView typeclassname = (TextView) convertView
					.findViewById(R.id.type_class_name);
			typeclassname.setText(listqtype.get(position).getTitle());
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		// Both popups are dismissed before the superclass teardown, so no popup is left showing
		// once the activity goes.
		if (popsub.isShowing() || popsub != null) {
			popsub.dismiss();
		}
		if (popqtype.isShowing() || popqtype != null) {
			popqtype.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Row adapter for wrong questions. Each row shows the stem, analysis, correct answer and the
	 * user's own answer in WebViews, plus up to four option slots.
	 */
	public class MyWrongAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listrows.size();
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

			// Views are looked up once per inflated row and cached in its tag; recycled rows reuse
			// that holder.
			if (convertView == null) {
				ViewHolder hand = new ViewHolder();
				convertView = LayoutInflater.from(MyWrongActivity.this).inflate(
						R.layout.mywrong_activity_item, null);
				hand.mcontent = (WebView) convertView
						.findViewById(R.id.mywrong_lvcontent);
				hand.mfrist = (WebView) convertView
						.findViewById(R.id.mywrong_lvfrist);
				hand.msecond = (WebView) convertView
						.findViewById(R.id.mywrong_lvsecond);
				hand.mthrid = (WebView) convertView
						.findViewById(R.id.mywrong_lvthrid);
				hand.mfour = (WebView) convertView
						.findViewById(R.id.mywrong_lvfour);
				hand.manswer = (TextView) convertView
						.findViewById(R.id.mywrong_lvanswer);
				hand.tihao = (TextView) convertView
						.findViewById(R.id.tihao_wrong);
				hand.looked = (WebView) convertView
						.findViewById(R.id.mywrong_lvlooking);
				hand.xuanze = (LinearLayout) convertView
						.findViewById(R.id.xuanze);
				hand.answer = (WebView) convertView
						.findViewById(R.id.mywrong_lvdelete);
				hand.zqdaan = (WebView) convertView
						.findViewById(R.id.mywrong_lvlookingzqdaan);
				hand.one = (TextView) convertView
						.findViewById(R.id.frist_wringa);
				hand.two = (TextView) convertView
						.findViewById(R.id.frist_wringb);
				hand.three = (TextView) convertView
						.findViewById(R.id.frist_wringc);
				hand.four = (TextView) convertView
						.findViewById(R.id.frist_wringd);
				convertView.setTag(hand);
			}
			ViewHolder hand = (ViewHolder) convertView.getTag();
			setwbeview1(hand.mcontent, listrows.get(position).getContent());
			setwbeview1(hand.looked, listrows.get(position).getAnalysis());
			setwbeview1(hand.zqdaan, listrows.get(position).getAnswers());
			// Numbering continues across pages at five rows per page. For example, with p = 3,
			// position 0 shows 0 + 1 + 5 × 2 = 11.
			hand.tihao.setText(position + 1 + 5 * (p - 1) + ".");
			// getOptions must not return null. A non-empty list shows the option block.
			if (listrows.get(position).getOptions().size() > 0) {
				hand.xuanze.setVisibility(View.VISIBLE);
				// Slots two to four are cleared first, so a recycled row keeps no options from an
				// earlier question when this one has fewer. Slot one is filled below because the
				// list has at least one entry.
				setwbeview1(hand.msecond, "");
				hand.two.setText("");
				setwbeview1(hand.mthrid, "");
				hand.three.setText("");
				setwbeview1(hand.mfour, "");
				hand.four.setText("");
				// Only indexes 0 to 3 are shown; a fifth or later option is passed over by the
				// loop without being displayed.
				for (int i = 0; i < listrows.get(position).getOptions().size(); i++) {
					if (i == 0) {
						setwbeview1(hand.mfrist, listrows.get(position)
								.getOptions().get(0).getContent());
						hand.one.setText(listrows.get(position).getOptions()
								.get(0).getSort());
					}
					if (i == 1) {
						setwbeview1(hand.msecond, listrows.get(position)
								.getOptions().get(1).getContent());
						hand.two.setText(listrows.get(position).getOptions()
								.get(1).getSort());
					}
					if (i == 2) {
						setwbeview1(hand.mthrid, listrows.get(position)
								.getOptions().get(2).getContent());
						hand.three.setText(listrows.get(position).getOptions()
								.get(2).getSort());
					}
					if (i == 3) {
						setwbeview1(hand.mfour, listrows.get(position)
								.getOptions().get(3).getContent());
						hand.four.setText(listrows.get(position).getOptions()
								.get(3).getSort());
					}
				}
			} else {
				// With no options the whole block is hidden, so any old slot content stays out of
				// sight.
				hand.xuanze.setVisibility(View.GONE);
			}
			// The user's own answer is written on every call, whether or not the question has
			// options.
			setwbeview1(hand.answer, listrows.get(position).getMy_answer());
			return convertView;
		}

		/**
		 * Caches a row's views. In getView, answer shows the user's answer and zqdaan the correct
		 * one.
		 */
		class ViewHolder {
			WebView mcontent;
			WebView mfrist, msecond, mthrid, mfour, looked, answer, zqdaan;
			TextView manswer, tihao, one, two, three, four;
			LinearLayout xuanze;

		}
	}

	/**
	 * After a one-second delay, p drops by one unless it is already 1, and the request is rebuilt
	 * from whichever filters are set. For example, on page 3 with only a subject chosen, it asks
	 * for that subject with p=2.
	 */
	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (p > 1) {
					p--;
				}
				// The four branches cover both filters, type only, subject only and none. The
				// unfiltered branch uses the same capitalised path as the first request.
				if (!Tools.isNull(typeorder) && !Tools.isNull(suborder)) {
					new HttpConnectionUtils(handler)
							.get("https://www.lessons.example/app/user/answer?"
									+ "type="
									+ suborder + "&question_type="
									+ typeorder + "&user_id=" + stu
									.getId() + "&token="
									+ Consts.TOKEN + "&p="
									+ p);
				} else if (!Tools.isNull(typeorder)) {
					new HttpConnectionUtils(handler)
							.get("https://www.lessons.example/app/user/answer?"
									+ "question_type="
									+ typeorder + "&user_id=" + stu.getId() + "&token="
									+ Consts.TOKEN + "&p=" + p);
				} else if (!Tools.isNull(suborder)) {
					new HttpConnectionUtils(handler)
							.get("https://www.lessons.example/app/user/answer?"
									+ "type="
									+ suborder + "&user_id="
									+ stu.getId() + "&token="
									+ Consts.TOKEN + "&p=" + p);

				} else {
					new HttpConnectionUtils(handler)
							.get("https://www.lessons.example/App/user/answer?"
									+ "p=" + p
									+ "&user_id=" + stu.getId() + "&token="
									+ Consts.TOKEN);
				}
				System.out.println("下拉刷新" + p);
				// The pull indicators are reset right after the request is sent, before its reply
				// arrives.
				MyWrongActivity.this.onLoad();
			}

		}, 1000);

	}

	/**
	 * After a one-second delay, fewer than five rows is treated as the last page: p stays put and
	 * only a notice is shown. Otherwise p goes up and the same four-way request is sent. For
	 * example, with five rows on page 1, it asks for p=2, and those rows then replace the current
	 * ones.
	 */
	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (listrows.size() < 5) {
					Tools.showInfo(MyWrongActivity.this, "对不起没有错题");
				} else {
					p++;
					if (!Tools.isNull(typeorder) && !Tools.isNull(suborder)) {
						new HttpConnectionUtils(handler)
								.get("https://www.lessons.example/app/user/answer?"
										+ "type="
										+ suborder
										+ "&question_type="
										+ typeorder
										+ "&user_id="
										+ stu.getId() + "&token="
										+ Consts.TOKEN + "&p="
										+ p);
					} else if (!Tools.isNull(typeorder)) {
						new HttpConnectionUtils(handler)
								.get("https://www.lessons.example/app/user/answer?"
										+ "question_type="
										+ typeorder + "&user_id=" + stu.getId() + "&token="
										+ Consts.TOKEN + "&p=" + p);
					} else if (!Tools.isNull(suborder)) {
						new HttpConnectionUtils(handler)
								.get("https://www.lessons.example/app/user/answer?"
										+ "type="
										+ suborder + "&user_id="
										+ stu.getId() + "&token="
										+ Consts.TOKEN + "&p="
										+ p);
					} else {
						new HttpConnectionUtils(handler)
								.get("https://www.lessons.example/App/user/answer?"
										+ "p=" + p
										+ "&user_id=" + stu.getId() + "&token="
										+ Consts.TOKEN);
					}
					System.out.println("上拉加载" + p);
				}
				// onLoad runs in both branches, so the pull indicators are reset either way.
				MyWrongActivity.this.onLoad();
			}

		}, 1000);

	}

	/**
	 * Stops both the pull-down and pull-up indicators and sets the refresh-time label to a fixed
	 * "just now" text.
	 */
	private void onLoad() {
		mylistview.stopRefresh();
		mylistview.stopLoadMore();
		mylistview.setRefreshTime("刚刚");
	}
}
