/*
 * Returns a new DefaultHttpClient with its default settings on every call.
 */
package com.callerex.haoke.utils;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**【http/https客户端】https用系统默认的证书信任
 */
public class SSLSocketFactoryEx {

	public static HttpClient getNewHttpClient() {
		return new DefaultHttpClient();
	}
}
