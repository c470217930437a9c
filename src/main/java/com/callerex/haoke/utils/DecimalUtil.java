/*
 * Formats i divided by j as a decimal with two places, so 1 and 3 give "0.33", and returns null if
 * formatting throws.
 */
package com.callerex.haoke.utils;

import java.text.DecimalFormat;

public class DecimalUtil {
	static public String formatTwo(int i, int j) {
		String result = null;
		DecimalFormat fnum = null;
		try {
			fnum = new DecimalFormat("##0.00");
			result = fnum.format((double) (i) / (double) (j));
		} catch (Exception e) {
			ExceptionUtil.handle(e);
		}

		return result;
	}
}
