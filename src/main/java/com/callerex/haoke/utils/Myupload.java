/*
 * Posts one local file as a multipart/form-data body with a single part named file, then returns
 * the first line of the reply. Any exception goes to ExceptionUtil.handle and the method returns
 * null.
 */
package com.callerex.haoke.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**【上传文件】multipart/form-data, 字段名file
 */
public class Myupload {

	/** 上传本地文件, 返回服务器回复的第一行, 失败返回null */
	public static String uploadFile(String uploadUrl, String srcPath) {
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(uploadUrl).openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Charset", "UTF-8");
			// The boundary must match the delimiter lines written below: each part opens with --
			// plus the boundary, and the body closes with -- boundary --.
			connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			out.writeBytes(twoHyphens + boundary + end);
			// The filename is the text after the last slash of srcPath; with no slash, lastIndexOf
			// gives -1, so the whole path is used.
			out.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\""
					+ srcPath.substring(srcPath.lastIndexOf("/") + 1) + "\"" + end);
			// This blank line ends the part headers; the raw file bytes follow directly.
			out.writeBytes(end);
			FileInputStream in = new FileInputStream(srcPath);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			out.writeBytes(end);
			out.writeBytes(twoHyphens + boundary + twoHyphens + end);
			out.flush();
			BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
			String result = br.readLine();
			out.close();
			br.close();
			return result;
		} catch (Exception e) {
			ExceptionUtil.handle(e);
			return null;
		}
	}
}
