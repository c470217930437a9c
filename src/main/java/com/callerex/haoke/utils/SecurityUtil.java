/*
 * Hashes a string's UTF-8 bytes with MD5 and renders bytes as lowercase hex. Checked exceptions
 * are rethrown as RuntimeException.
 */
package com.callerex.haoke.utils;

import java.security.MessageDigest;

/**【加密】
 */
public class SecurityUtil {

	/** MD5摘要, 小写十六进制 */
	public static String encodeByMD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return hex(md.digest(str.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// The 0xf masks drop the sign extension of negative bytes, so every byte gives exactly
			// two digits; for example, -1 gives ff.
			sb.append(Character.forDigit((b >> 4) & 0xf, 16));
			sb.append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
