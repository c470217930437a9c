/*
 * Runs one file upload on its own thread, passing the constructor's URL and local path to
 * Myupload.uploadFile.
 */
package com.callerex.haoke.utils;

//自定义的 Thread
// 主要的功能就是上传文件的
public class MyThread extends Thread{
	// 接口
	private String uploadUrl;
	// 本地的路径
	private String srcPath;
	public MyThread(String uploadUrl,String srcPath){
		this.uploadUrl=uploadUrl;
		this.srcPath=srcPath;
	}
	public void run() {
		Myupload.uploadFile(uploadUrl,srcPath);
		super.run();
	}

}
