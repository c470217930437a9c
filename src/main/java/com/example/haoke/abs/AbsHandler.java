/*
 * Handler that turns the two shared error codes into toasts through the stored context, one for a
 * network error or no connection and one for failed data fetching; other codes are ignored.
 */
package com.example.haoke.abs;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.callerex.haoke.utils.Consts;
import com.callerex.haoke.utils.Tools;

public class AbsHandler extends Handler{
	Context context;
	public AbsHandler(Context context){
		super();
		this.context = context;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case Consts.NET_ERROR:
			Tools.showInfo(context, "网络错误或未连接网络");
			break;
		case Consts.MSG_ERROR:
			Tools.showInfo(context, "获取数据失败");
			break;
		}
	}
}
