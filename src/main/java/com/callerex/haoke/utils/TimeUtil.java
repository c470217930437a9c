/*
 * Logs milliseconds elapsed since construction; showUseTime never resets the start, so repeated
 * calls report cumulative time.
 */
package com.callerex.haoke.utils;

/**【时间工具】】
 */
public class TimeUtil {
	long time=0;
	
	public TimeUtil(){
		time=System.currentTimeMillis();
	}
	
	public void showUseTime(String str){
		LogUtil.i("info", str+"\ufffd\ufffd\ufffd\u00f5\ufffd\u02b1\ufffd\u48fa"+String.valueOf(System.currentTimeMillis()-time));
	}
}
