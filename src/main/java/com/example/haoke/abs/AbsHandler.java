package com.example.haoke.abs;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.callerex.haoke.utils.Consts;
import com.callerex.haoke.utils.Tools;

public class AbsHandler extends Handler{
	Context c;
	public AbsHandler(Context c){
		super();
		this.c = c;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case Consts.NET_ERROR:
			Tools.showInfo(c, "网络错误或未连接网络");
			break;
		case Consts.MSG_ERROR:
			Tools.showInfo(c, "获取数据失败");
			break;
		}
	}
}
