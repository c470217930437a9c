/*
 * Integer codes that name event message types, grouped by tens: 10–12, 20 and 30–31.
 */
package com.callerex.haoke.utils;

/**
 * @Description: 消息类型
 */

public class EvtMsgCode {
	public final static int SWITCH = 10;
	public final static int HOMEINFO = 11;
	public final static int UNINSTALL = 12;
	public final static int DELETE=20;
	public final static int CLEARDEFAULT=30;
	public final static int SETDEFAULT=31;
}
