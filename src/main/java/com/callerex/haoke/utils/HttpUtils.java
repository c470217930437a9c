/*
 * Sends GET or POST requests through a client from SSLSocketFactoryEx and returns the response
 * body only when the status is 200, otherwise null. Both getEntity overloads build the request the
 * same way. The Context overload also sends a token kept in the "acess_token" preferences as a
 * Basic Authorization header, and saves any Authorization header the server returns, so each reply
 * can replace the token sent on the next call. getStream and getLength unwrap a possibly null
 * entity, and invokePost joins pairs into a raw query string.
 */
package com.callerex.haoke.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**【http工具】】
 */
public class HttpUtils {
	
	private static final String TAG = "HttpUtils";
	/** get提交方式 */
	public static final int METHOD_GET = 1;
	/** post提交方式 */
	public static final int METHOD_POST = 2;
	/**
	 * 获取api网站数据
	 * 
	 * @param url
	 *            路径
	 * @param paramsMap
	 *            参数
	 * @param method
	 *            提交方式
	 * @return
	 * @throws IOException
	 */
	public static HttpEntity getEntity(String url, List<NameValuePair> paramsMap,
			int method) throws IOException {
		// Returns null for any non-200 status and also when execute throws, because the exception
		// goes to ExceptionUtil.handle and response stays null, so callers cannot tell these cases
		// apart.
		LogUtil.i(TAG, "getEntity方法执行");
		HttpEntity entity = null;
		HttpClient client = SSLSocketFactoryEx.getNewHttpClient();
		HttpUriRequest request = null;
		// Only METHOD_GET and METHOD_POST build a request; for any other value, request is still
		// null when it reaches execute.
		switch (method) {
		/** get提交方式 */
		case METHOD_GET:
			LogUtil.i(TAG, "get\u8bf7\u6c42\ufffd??\u59cb\u6267\ufffd??");
			StringBuilder paramsUrl = new StringBuilder(url);
			// Names are appended as given and only values are UTF-8 encoded, then the trailing '&'
			// is removed, so pairs a=1 and b="x y" on url u give u?a=1&b=x+y; with no pairs the
			// url is used unchanged.
			if (paramsMap != null && !paramsMap.isEmpty()) {
				paramsUrl.append('?');
				for (NameValuePair pair : paramsMap) {
					paramsUrl.append(pair.getName()).append('=')
							.append(URLEncoder.encode(pair.getValue(), "UTF-8")).append('&');
				}
				paramsUrl.deleteCharAt(paramsUrl.length() - 1);
			}
			LogUtil.i(TAG,paramsUrl.toString());
			request = new HttpGet(paramsUrl.toString());
			break;
		/** post提交方式 */
		case METHOD_POST:
			LogUtil.i(TAG, "post\u8bf7\u6c42\ufffd??\u59cb\u6267\ufffd??");
			request = new HttpPost(url);
			// With no pairs the POST is sent without a body; otherwise the pairs become a UTF-8
			// form-encoded body.
			if (paramsMap != null && !paramsMap.isEmpty()) {
				UrlEncodedFormEntity reqEntity = new UrlEncodedFormEntity(
						paramsMap, "UTF-8");
				((HttpPost) request).setEntity(reqEntity);
				System.out.println(reqEntity);
			}
			break;
		}
		LogUtil.i(TAG, "client.execute\u8bf7\u6c42\ufffd??\u59cb\u6267\ufffd??");
		HttpResponse response=null;
		try {
			response = client.execute(request);
		} catch (Exception e) {
			ExceptionUtil.handle(e);

		}
		if(response!=null){
			LogUtil.i(TAG,response.getStatusLine().getStatusCode()+"");
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) { // 正常返回
				entity = response.getEntity();
			}
		}
		return entity;
	}
	/**
	 * 获取api网站数据
	 * 
	 * @param url
	 *            路径
	 * @param paramsMap
	 *            参数
	 * @param method
	 *            提交方式
	 * @return
	 * @throws IOException
	 */
	public static HttpEntity getEntity(Context context,String url, List<NameValuePair> paramsMap,
			int method) throws IOException {
		// Unlike the overload above, a failure in execute propagates to the caller instead of
		// being handled here, and the stored token is read before the call and may be rewritten
		// after it.
		LogUtil.i(TAG, "getEntity方法执行");
		HttpEntity entity = null;
		HttpClient client = SSLSocketFactoryEx.getNewHttpClient();
		HttpUriRequest request = null;
		switch (method) {
		/** get提交方式 */
		case METHOD_GET:
			LogUtil.i(TAG, "get\u8bf7\u6c42\ufffd??\u59cb\u6267\ufffd??");
			StringBuilder paramsUrl = new StringBuilder(url);
			if (paramsMap != null && !paramsMap.isEmpty()) {
				paramsUrl.append('?');
				for (NameValuePair pair : paramsMap) {
					paramsUrl.append(pair.getName()).append('=')
							.append(URLEncoder.encode(pair.getValue(), "UTF-8")).append('&');
				}
				paramsUrl.deleteCharAt(paramsUrl.length() - 1);
			}
			LogUtil.i(TAG,paramsUrl.toString());
			request = new HttpGet(paramsUrl.toString());
			break;
		/** post提交方式 */
		case METHOD_POST:
			LogUtil.i(TAG, "post\u8bf7\u6c42\ufffd??\u59cb\u6267\ufffd??");
			request = new HttpPost(url);
			if (paramsMap != null && !paramsMap.isEmpty()) {
				UrlEncodedFormEntity reqEntity = new UrlEncodedFormEntity(
						paramsMap, "UTF-8");
				((HttpPost) request).setEntity(reqEntity);
			}
			break;
		}
		// The token is stored under key "token" in the private "acess_token" file, which is the
		// same entry rewritten below, so a value the server returns now is sent on the next call.
		SharedPreferences sp= context.getSharedPreferences("acess_token", Context.MODE_PRIVATE);	
	    String token=sp.getString("token", "");
		if(token!=null){
			//将token添加到请求头
			request.setHeader("Authorization", "Basic "+token);
			LogUtil.i(TAG, "HttpUtils的Authorization为空-->");
		}else{
			LogUtil.i(TAG, "Authorization is null");
		}
		LogUtil.i(TAG, "client.execute\u8bf7\u6c42\ufffd??\u59cb\u6267\ufffd??");
		HttpResponse response=null;
		response = client.execute(request);
		LogUtil.i(TAG,response.getStatusLine().getStatusCode()+"");
		// The entity is taken before the header is processed, so a failure while saving the token
		// below does not change what is returned.
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) { // 正常返回
			entity = response.getEntity();
		}
		try {
			Header hd=null;
			// Only the first Authorization header of the response is stored, and commit writes it
			// synchronously before the method returns.
			hd=response.getFirstHeader("Authorization");
			if(hd!=null){
				LogUtil.i(TAG, hd.getName());
				LogUtil.i(TAG, "Authorization is----\ufffd??");
				SharedPreferences sp2= context.getSharedPreferences("acess_token", Context.MODE_PRIVATE);	
				SharedPreferences.Editor editor= sp2.edit();
				LogUtil.i(TAG, "Authorization is\u8981\u5b58\ufffd??----\ufffd??");
				editor.putString("token", hd.getValue());
				editor.commit();
			}
		} catch (Exception e) {
			ExceptionUtil.handle(e);
			LogUtil.i(TAG, "ParseException error! ");
		}
		return entity;
	}
	
	public static InputStream getStream(HttpEntity entity) throws IOException {
		return entity != null ? entity.getContent() : null;
	}

	/**
	 * Returns 0 for a null entity; a non-null entity may report a negative length when its size is
	 * unknown.
	 */
	public static long getLength(HttpEntity entity) {
		return entity != null ? entity.getContentLength() : 0;
	}
	/**
	 * Joins pairs as name=value separated by '&' with no URL encoding, so [a=1, b=2] gives
	 * "a=1&b=2"; the list must not be null.
	 */
	public static String invokePost(List<NameValuePair> params)
	{
		StringBuilder sb = new StringBuilder();
		for (NameValuePair nameValuePair : params)
		{
			sb.append(nameValuePair.getName() + "=" + nameValuePair.getValue() + "&");
		}
		
		// The guard keeps an empty list from deleting a character, so no pairs give an empty
		// string.
		if (sb.length() >= 1)
		{
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}
}
