// Stand-in for the closed umeng social SDK (com.umeng.socialize.weixin.view.WXCallbackActivity): the WeChat callback screen; it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
