/*
 * A focusable popup that inflates the given layout at full width and content height.
 */
package com.callerex.haoke.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**【弹出窗口】内容为给定的布局, 点击窗口外关闭
 */
public class PopupWindowGS extends PopupWindow {

	public PopupWindowGS(Context context, int layout) {
		// Inflating with a null parent ignores the root's layout params, so only the sizes passed
		// here size the window.
		super(LayoutInflater.from(context).inflate(layout, null), LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		// 有背景时点击窗口外才会关闭
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
