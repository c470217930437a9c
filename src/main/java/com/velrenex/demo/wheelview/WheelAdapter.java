package com.velrenex.demo.wheelview;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {
	/** 项目数 */
	public int getItemsCount();

	/** 第index项, 越界返回null */
	public String getItem(int index);

	/** 项目的最大长度, 用于确定滚轮宽度 */
	public int getMaximumLength();
}
