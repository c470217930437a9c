package com.callerex.haoke.utils;

/**【网速信息】】
 */
public class NetWorkSpeedInfo {
	public long speed = 0;                //网速
	public long hadFinishedBytes = 0;    //已完成的大小
	public long totalBytes = 1024;        //总大小
	public int networkType = 0;                //网络类型
	public int downloadPercent = 0;    //完成百分比
}
