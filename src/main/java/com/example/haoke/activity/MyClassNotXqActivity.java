/*
 * Hosts an online consultation chat inside a WebView that runs JavaScript, with file access off
 * and caching off. The progress dialog opens before loading and closes when a page finishes. Both
 * the title back arrow and the hardware back key open a confirmation dialog. Confirming destroys
 * the WebView and closes the screen. showPd and dismissPd are overridden to use a ProgressDialogGS
 * created on first use.
 */
package com.example.haoke.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsActivity;
import com.callerex.haoke.utils.LogUtil;
import com.callerex.haoke.utils.Tools;
import com.callerex.haoke.view.ProgressDialogGS;

/**
 * 我的课程未完成的详情--也是咨询
 */
public class MyClassNotXqActivity extends AbsActivity {
	ImageView btnback;
	/**
	 * Created on the first showPd call and reused afterwards.
	 */
	public ProgressDialogGS pdgs;
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zi_xun);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle1);
		tvTitle.setText("咨询");
		btnback = (ImageView) findViewById(R.id.btnBack); // 返回
		btnback.setVisibility(View.VISIBLE);
		webview = (WebView) findViewById(R.id.webview);
		// 显示进度条
		showPd(null);

		// With LOAD_NO_CACHE every load goes to the network, and with zoom controls on, the page
		// can be scaled.
		WebSettings webSettings = webview.getSettings();
		// 启用JavaScript
		webSettings.setJavaScriptEnabled(true);
		// 不允许访问本地文件
		webSettings.setAllowFileAccess(false);
		/** 设置缓存 */
		webSettings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
		// 设置出现缩放工具
		webSettings.setBuiltInZoomControls(true);

		// 加载需要显示的网页
		webview.loadUrl("https://chat.looyu.com/chat/chat/p.do?c=CHAT_COMPANY_ID&f=CHAT_FORM_ID&g=CHAT_GROUP_ID");
		// 设置Web视图
		webview.setWebViewClient(new webViewClient());
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			dialog();
			break;

		default:
			break;
		}
	}

	/**
	 * Cancel only closes the dialog and keeps the chat running; confirm destroys the WebView
	 * before finishing.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MyClassNotXqActivity.this);
		builder.setMessage("你将会离开这次咨询?");
		builder.setTitle("提示");

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				webview.destroy();
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.create().show();
	}

	/**
	 * Only the first press of back opens the dialog, because holding the key raises the repeat
	 * count above 0.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			dialog();
		}
		return false;
	}

	/**
	 * Returning true after loading the url itself keeps redirects and links inside this WebView
	 * instead of another app.
	 */
	private class webViewClient extends WebViewClient {
		// 当加载的网页需要重定向时执行
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 在当前WebView中打开链接
			view.loadUrl(url);
			return true;
		}

		// 在网页加载结束时执行
		public void onPageFinished(WebView view, String url) {
			// 关闭进度条
			dismissPd();
			super.onPageFinished(view, url);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override	
	public void showPd(String msg) {
		if (pdgs == null) {
			pdgs = new ProgressDialogGS(this);
		}
		// A null or empty msg keeps the dialog's current message.
		if (!Tools.isNull(msg)) {
			pdgs.setMessage(msg);
		}
		pdgs.show();
		LogUtil.i("PDGS.show");
	}

	@Override
	public void dismissPd() {
		// Only dismisses the dialog, and logs it, when a dialog exists and is showing.
		if (pdgs != null && pdgs.isShowing()) {
			pdgs.dismiss();
			LogUtil.i("PDGS.dismiss");
		}
	}

}
