package com.velrenex.demo.wheelview;

import java.util.List;

/**
 * The simple Array wheel adapter
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
	
	/** 默认最大长度 */
	public static final int DEFAULT_LENGTH = -1;
	
	/** The items */
	private List<T> items;
	/** The length */
	private int length;
	
	/**
	 * 构造
	 * @param items 多个项目
	 * @param length 最大长度
	 */
	public ArrayWheelAdapter(List<T> items, int length) {
		this.items = items;
		this.length = length;
	}
	
	/**
	 * 构造
	 * @param items 多个项目
	 */
	public ArrayWheelAdapter(List<T> items) {
		this(items, DEFAULT_LENGTH);
	}

	/**
	 * @see com.velrenex.demo.wheelview.WheelAdapter#getItem(int)
	 */
	public String getItem(int index) {
		if (index >= 0 && index < items.size()) {
			return items.get(index).toString();
		}
		return null;
	}

	/**
	 * @see com.velrenex.demo.wheelview.WheelAdapter#getItemsCount()
	 */
	public int getItemsCount() {
		return items.size();
	}

	/**
	 * @see com.velrenex.demo.wheelview.WheelAdapter#getMaximumLength()
	 */
	public int getMaximumLength() {
		return length;
	}
}
