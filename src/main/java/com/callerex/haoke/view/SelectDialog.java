/*
 * A themed dialog with three buttons that forwards every click to the listener given at
 * construction. The listener tells the buttons apart by the clicked view.
 */
package com.callerex.haoke.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.example.haoke.R;

/**【选择对话框】三个按钮的点击交给监听器
 */
public class SelectDialog extends Dialog implements View.OnClickListener {

	private LeaveMeetingDialogListener listener;

	public interface LeaveMeetingDialogListener {
		public void onClick(View view);
	}

	public SelectDialog(Context context, int theme, LeaveMeetingDialogListener listener) {
		super(context, theme);
		this.listener = listener;
		setContentView(R.layout.slt_cnt_type);
		findViewById(R.id.btnSltCntAll).setOnClickListener(this);
		findViewById(R.id.btnSltGudongUser).setOnClickListener(this);
		findViewById(R.id.btnSltRecommend).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The dialog does not dismiss itself; closing it is up to the listener.
		listener.onClick(v);
	}
}
