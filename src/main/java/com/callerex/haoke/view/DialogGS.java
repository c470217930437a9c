/*
 * A dialog built from a layout with title, message, submit and cancel views. The constructor binds
 * the views and makes cancel dismiss. Callers then set the texts and the submit listener before
 * showDialog.
 */
package com.callerex.haoke.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.haoke.R;

/**【确认对话框】标题、内容、确定和取消按钮; 取消关闭对话框
 */
public class DialogGS extends Dialog {

	private TextView tvTitle;
	private TextView tvDialog;
	private Button btnSubmit;

	public DialogGS(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.setting_exit_dialog);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvDialog = (TextView) findViewById(R.id.tvDialog);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void showDialog() {
		show();
	}

	@Override
	public void setTitle(CharSequence title) {
		// Overrides the dialog's own title so the text goes to the layout's title view.
		tvTitle.setText(title);
	}

	public void setMessage(CharSequence message) {
		tvDialog.setText(message);
	}

	public void setOnSubmitClickListener(View.OnClickListener listener) {
		btnSubmit.setOnClickListener(listener);
	}
}
