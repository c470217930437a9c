/*
 * Adds a load-more footer to the pull-to-refresh list. Loading starts on a click, or when an
 * upward drag at the last item sums past footerHeight before release. It hooks the parent's onPull
 * and onRelease and adds up upward movement in pullUp. startLoadMore checks enablePullLoad and
 * pullLoading, so a load runs once until stopLoadMore.
 */
package com.callerex.haoke.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.haoke.R;

/**【下拉刷新、上拉加载列表】在XListView之外自带一个底部: 点击底部或在列表底部上拉松开后加载更多
 */
public class XListView_Footer extends XListView {

	private View footerContent;
	private View footerProgress;
	private TextView footerHint;
	/** 上拉超过此距离松开后加载 */
	private int footerHeight;
	private float pullUp = 0;
	private boolean enablePullLoad = false;
	private boolean pullLoading = false;
	/**
	 * Kept separately because the parent's private listener has the parent interface type, which
	 * lacks onLoadMore.
	 */
	private IXListViewListener listener;

	public interface IXListViewListener extends XListView.IXListViewListener {
		public void onLoadMore();
	}

	public XListView_Footer(Context context, AttributeSet attrs) {
		super(context, attrs);
		View footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, false);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerHeight = footerContent.getLayoutParams().height;
		footerContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	/**
	 * An overload with the extended type; it stores the listener in both classes so refresh and
	 * load-more both reach it.
	 */
	public void setXListViewListener(IXListViewListener listener) {
		super.setXListViewListener(listener);
		this.listener = listener;
	}

	/** 是否显示底部并允许上拉加载 */
	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** 加载完成 */
	public void stopLoadMore() {
		pullLoading = false;
		footerProgress.setVisibility(View.GONE);
		footerHint.setText("查看更多");
	}

	@Override
	protected void onPull(float deltaY) {
		super.onPull(deltaY);
		// getCount includes the header and footer, so the last position is the footer itself; a
		// negative deltaY means the finger moved up.
		if (enablePullLoad && !pullLoading && deltaY < 0 && getLastVisiblePosition() == getCount() - 1) {
			// Subtracting negative deltas grows pullUp: moves of -30 and -40 give 70.
			pullUp -= deltaY;
			footerHint.setText(pullUp > footerHeight ? "松开载入更多" : "查看更多");
		}
	}

	@Override
	protected void onRelease() {
		super.onRelease();
		if (pullUp > footerHeight)
			startLoadMore();
		// Reset on every release so each gesture counts from zero.
		pullUp = 0;
	}

	private void startLoadMore() {
		if (!enablePullLoad || pullLoading)
			return;
		pullLoading = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerHint.setText("正在加载...");
		if (listener != null)
			listener.onLoadMore();
	}
}
