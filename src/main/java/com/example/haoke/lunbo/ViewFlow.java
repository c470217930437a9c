package com.example.haoke.lunbo;

/**
 * 轮播视图 (只保留FlowIndicator用到的部分)
 */
public class ViewFlow {

	/** 视图切换回调 */
	public interface ViewSwitchListener {
	}
}
