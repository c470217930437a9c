/*
 * Loads a class report page into a WebView for the saved student. The URL comes from the static
 * roes field of MyNotFClassXqActivity, or from its static lessons field when roes is null. That
 * activity must therefore set one of them before this view is created.
 */
package com.example.haoke.frament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.haoke.R;
import com.example.haoke.abs.AbsFragment;
import com.example.haoke.activity.MyNotFClassXqActivity;
import com.example.haoke.entity.Student;
import com.callerex.haoke.utils.Consts;
import com.callerex.haoke.utils.StorageManager;

/**
 * @Description 课堂测验的webview
 * */
public class MyNotFCXQFragment extends AbsFragment{
	View view;
	WebView webView;
	Student stu;
	String url;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.mynotfcgk_fragment, container, false);
		stu=StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		initview();
		
		// 设置控件
        WebSettings webSettings = webView.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        // 不允许访问本地文件
        webSettings.setAllowFileAccess(false);
        // LOAD_NO_CACHE makes each load fetch the report from the network instead of showing a
        // stored copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
      
        if (MyNotFClassXqActivity.roes!= null) {
            url = "https://www.lessons-app.example/App/user/report?user_id=" + stu.getId() + "&token="
                    + Consts.TOKEN + "&id=" + MyNotFClassXqActivity.roes.getId();
        } else if (MyNotFClassXqActivity.lessons != null) {
            url = "https://www.lessons-app.example/App/user/class_report?user_id=" + stu.getId() + "&token="
                    + Consts.TOKEN + "&id=" + MyNotFClassXqActivity.lessons.getId();
        }
        // If both roes and lessons are null, url keeps its earlier value, which is null on first
        // creation.
        webView.loadUrl(url);
		webView.setWebViewClient(new webViewClient());
		return view;
	}

	/**
	 *初始化控件 
	 * */
	private void initview() {
		webView=(WebView)view.findViewById(R.id.mynotfcgk_web);
	}
	/**
	 * Returning true after loadUrl keeps every followed link inside this WebView instead of
	 * passing it to another app.
	 */
	private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
