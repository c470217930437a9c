/*
 * A ListView with a fixed header at position 0 whose content height grows as the user drags down
 * at the top of the list. Each MOVE passes its delta to onPull, and any other action except DOWN
 * calls onRelease. Releasing past headerHeight sets refreshing, calls onRefresh and holds the
 * header at headerHeight until stopRefresh collapses it. Subclasses extend onPull and onRelease.
 */
package com.callerex.haoke.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoke.R;

/**【下拉刷新列表】自带一个头部(位置0), 下拉超过头部高度松开后刷新
 */
public class XListView extends ListView {

	/** 拖动距离与头部伸出高度之比 */
	private static final float OFFSET_RADIO = 1.8f;

	private View headerContent;
	private TextView headerHint;
	private TextView headerTime;
	/** 头部完全伸出的高度 */
	private int headerHeight;
	private boolean refreshing = false;
	private float lastY = -1;
	private IXListViewListener listener;

	public interface IXListViewListener {
		public void onRefresh();
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, this, false);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// Read from the text view's declared layout height, not a measured one, so the layout must
		// give it a fixed size.
		headerHeight = header.findViewById(R.id.xlistview_header_text).getLayoutParams().height;
		// Added as a non-selectable header, so list position 0 is this header.
		addHeaderView(header, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/** 刷新完成, 收起头部 */
	public void stopRefresh() {
		refreshing = false;
		headerHint.setText("下拉刷新");
		setHeaderVisibleHeight(0);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// -1 means no gesture is under way; a MOVE that arrives without a DOWN records its own Y
		// first, so its delta is 0.
		if (lastY == -1)
			lastY = ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			onPull(deltaY);
			break;
		default:
			lastY = -1;
			onRelease();
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** 手指拖动了deltaY(向下为正) */
	protected void onPull(float deltaY) {
		int height = headerContent.getLayoutParams().height;
		// Acts only at the top of the list; an already open header also shrinks on upward moves.
		if (getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
			// Dividing by OFFSET_RADIO makes the header lag the finger: a 90 px drag adds 50 px.
			setHeaderVisibleHeight(height + (int) (deltaY / OFFSET_RADIO));
			if (!refreshing)
				headerHint.setText(headerContent.getLayoutParams().height > headerHeight ? "松开刷新数据" : "下拉刷新");
			setSelection(0);
		}
	}

	/** 手指松开 */
	protected void onRelease() {
		if (getFirstVisiblePosition() == 0) {
			if (!refreshing && headerContent.getLayoutParams().height > headerHeight) {
				refreshing = true;
				headerHint.setText("正在加载...");
				if (listener != null)
					listener.onRefresh();
			}
			// While a refresh runs, the header stays at exactly headerHeight; otherwise it
			// collapses.
			setHeaderVisibleHeight(refreshing ? headerHeight : 0);
		}
	}

	private void setHeaderVisibleHeight(int height) {
		// Clamped at 0 so upward drags never produce a negative height.
		headerContent.getLayoutParams().height = Math.max(height, 0);
		headerContent.requestLayout();
	}
}
