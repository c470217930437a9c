package com.example.haoke.photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a counter and a selected-image list in static fields, shared process-wide by every caller.
 */
public class Bimp {
	// 已加载到九宫格的图片数
	public static int max = 0;
	// 选中的图片
	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
