/*
 * Prints the stack trace of an exception or an OutOfMemoryError to standard error when the static
 * show flag is true. It also renders the trace into a local StringWriter.
 */
package com.callerex.haoke.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {
	public static boolean show = true;

	static public void handle(Exception e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		if (show) {
			e.printStackTrace();
		}
	}

	static public void handle(OutOfMemoryError e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		if (show) {
			e.printStackTrace();
		}
	}
}
