/*
 * Becomes the process-wide default uncaught-exception handler and logs each crash with the thread
 * name. It then forwards to the handler that was installed before it, or prints the stack trace if
 * there was none.
 */
package com.callerex.haoke.utils;

import android.content.Context;
import android.util.Log;

/**【未捕捉异常处理】记录异常后交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static CrashHandler getInstance() {
		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	public void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping when already installed stops a second init from saving itself as the previous
		// handler and forwarding to itself.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", "uncaught exception in " + thread.getName(), ex);
		if (defaultHandler != null)
			defaultHandler.uncaughtException(thread, ex);
		else
			ex.printStackTrace();
	}
}
