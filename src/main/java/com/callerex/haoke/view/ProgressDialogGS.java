/*
 * A ProgressDialog that only passes the context to its parent constructor.
 */
package com.callerex.haoke.view;

import android.app.ProgressDialog;
import android.content.Context;

/**【加载中对话框】
 */
public class ProgressDialogGS extends ProgressDialog {

	public ProgressDialogGS(Context context) {
		super(context);
	}
}
