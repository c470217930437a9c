/*
 * Sends HTTP requests to the API with a rolling auth token and delivers results to a Handler. The
 * request methods store a method code, URL and body in fields and push the instance to
 * ConnectionManager; run() then executes the request with Apache HttpClient. Each run reads the
 * token saved under "token" in the "authToken" preferences and sends it as an authToken header.
 * After the response, it saves any non-empty authToken header the server returned, for the next
 * request. Text arrives as DID_SUCCEED with a String, images as DID_SUCCEED with a Bitmap, and
 * failures as DID_ERROR with the exception.
 */
package com.callerex.haoke.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.example.haoke.ApplicationGS;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

/**
 * 
 * Http连接工具类
 * 
 */
public class HttpConnectionUtilsBasic implements Runnable {

	/**
	 * Values of Message.what for the Handler; obj holds the body String, a Bitmap, or the
	 * exception.
	 */
	public static final int DID_START = 0x00;
	public static final int DID_ERROR = 0x01;
	public static final int DID_SUCCEED = 0x02;

	private static final int GET = 0x00;
	private static final int POST = 0x01;
	private static final int POSTPARAMS = 0x02;
	private static final int PUTPARAMS = 0x03;
	private static final int PUT = 0x04;
	private static final int DELETE = 0x05;
	/**
	 * Code order matters: run() reads a text body only for codes below BITMAP, because
	 * processBitmapEntity consumes BITMAP's body.
	 */
	private static final int BITMAP = 0x06;

	private static final String TAG = HttpConnectionUtilsBasic.class
			.getSimpleName();
	/**
	 * Accept header value sent with every request, naming version 2 of the JSON API.
	 */
	private static final String haederVersion = "application/json;version=2";
	private static final String headerName = "Accept";
	private String url;
	private int method;
	private HttpEntity entity;
	private List<NameValuePair> data;
	private Handler handler;
	private HttpClient httpClient;

	/**
	 * Constructor with handler
	 * 
	 * @param handler
	 */
	public HttpConnectionUtilsBasic(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Constructor with no params
	 */
	public HttpConnectionUtilsBasic() {
		// new Handler() binds to the calling thread's Looper, so this constructor needs a thread
		// with a Looper, and results are delivered on that thread.
		this(new Handler());
	}

	/**
	 * Create connection to http with http request Paramers.
	 * 
	 * @param method
	 * @param url
	 * @param data
	 */
	public void create(int method, String url, String data) {
		LogUtil.i(TAG,
				"method:" + method + " ,url:" + url + " ,data:" + data);

		this.method = method;
		this.url = url;
		try {
			// Only a non-blank body becomes a UTF-8 StringEntity. An encoding error is logged, and
			// the request is still queued.
			if (!Tools.isNull(data))
				entity = new StringEntity(data, "UTF-8");
		} catch (Exception e) {
			ExceptionUtil.handle(e);
		}

		ConnectionManager.getInstance().push(this);
	}

	/**
	 * Get params with get method
	 * 
	 * @param url
	 * */
	public void get(String url) {
		create(GET, url, null);
	}

	/**
	 * Get params with get method
	 * 
	 * @param url
	 * @param params
	 * */
	public void get(String url, List<NameValuePair> params) {
		// Builds url?name=value&... with values encoded by Uri.encode and the trailing '&'
		// dropped. For example, [a=1, b=x y] gives url?a=1&b=x%20y.
		StringBuilder sb = new StringBuilder(url);
		if (params != null && !params.isEmpty()) {
			sb.append('?');
			for (NameValuePair param : params) {
				sb.append(param.getName()).append('=').append(Uri.encode(param.getValue()))
						.append('&');
			}
			sb.deleteCharAt(sb.length() - 1);
		}
		LogUtil.i(TAG, sb.toString());
		create(GET, sb.toString(), null);
	}

	/**
	 * 发出Post请求(参数为JSON字符串)
	 * 
	 * @param url
	 * @param params
	 * */
	public void post(String url, String params) {
		create(POST, url, params);
	}

	public void postParams(String url, List<NameValuePair> params) {
		// Sets the fields directly rather than via create, because the body is the pair list in
		// data, which run() encodes as a form.
		this.method = POSTPARAMS;
		this.url = url;
		this.data = params;
		LogUtil.i(TAG,
				"method:" + method + " ,url:" + url + " ,data:" + data);

		ConnectionManager.getInstance().push(this);
	}

	/**
	 * 发出Put请求(参数为键值对)
	 * 
	 * @param url
	 * @param params
	 */
	public void putParams(String url, List<NameValuePair> params) {
		// Works like postParams, but run() sends the pairs as a form body in a PUT.
		this.method = PUTPARAMS;
		this.url = url;
		this.data = params;
		LogUtil.i(TAG,
				"method:" + method + " ,url:" + url + " ,data:" + data);

		ConnectionManager.getInstance().push(this);
	}

	/**
	 * 发出Put请求(参数为JSON字符串)
	 * 
	 * @param url
	 * @param params
	 * */
	public void put(String url, String params) {
		create(PUT, url, params);
	}

	/**
	 * Delete详情 发出DELETE请求
	 * 
	 * @param url
	 */
	public void delete(String url) {
		create(DELETE, url, null);
	}

	/**
	 * Get Bitmap 请求获取图片
	 * 
	 * @param url
	 */
	public void bitmap(String url) {
		create(BITMAP, url, null);
	}

	@Override
	public void run() {
		String token = "";
		// An exception while reading the preferences leaves token as the empty string, and the
		// request is still sent with that value.
		try {
			Map<String, ?> map = new PreferenceUtil(ApplicationGS.instance)
					.getSharePreference("authToken");
			token = (String)map.get("token");
		} catch (Exception e) {

		}
		// A new client is created for each run, with a 10000 ms connect timeout.
		httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
		try {
			HttpResponse response = null;
			switch (method) {
			case GET:
				HttpGet httpGet = new HttpGet(url);
				setPlatFormHeader(httpGet);
				httpGet.setHeader(headerName, haederVersion);
				httpGet.setHeader("authToken", token);
				response = httpClient.execute(httpGet);
				break;
			case POST:
				HttpPost httpPost = new HttpPost(url);
				setPlatFormHeader(httpPost);
				httpPost.setHeader("Content-Type", "application/json");
				httpPost.setHeader(headerName, haederVersion);
				httpPost.setHeader("authToken", token);
				httpPost.setEntity(entity);
				response = httpClient.execute(httpPost);
				break;
			case POSTPARAMS:
				HttpPost post = new HttpPost(url);
				setPlatFormHeader(post);
				post.setHeader("authToken", token);
				// UrlEncodedFormEntity supplies the application/x-www-form-urlencoded content
				// type, so no Content-Type header is set here.
				post.setEntity(new UrlEncodedFormEntity(data, HTTP.UTF_8));
				response = httpClient.execute(post);
				break;
			case PUTPARAMS:
				HttpPut httpPutParams = new HttpPut(url);
				setPlatFormHeader(httpPutParams);
				httpPutParams.setHeader(headerName, haederVersion);
				httpPutParams.setHeader("authToken", token);
				httpPutParams.setEntity(new UrlEncodedFormEntity(data,
						HTTP.UTF_8));
				response = httpClient.execute(httpPutParams);
				break;
			case PUT:
				HttpPut httpPut = new HttpPut(url);
				setPlatFormHeader(httpPut);
				httpPut.setHeader(headerName, haederVersion);
				httpPut.setHeader("authToken", token);
				httpPut.setEntity(entity);
				httpPut.setHeader("Content-Type", "application/json");
				response = httpClient.execute(httpPut);
				break;
			case DELETE:
				HttpDelete httpDelete = new HttpDelete(url);
				setPlatFormHeader(httpDelete);
				httpDelete.setHeader("authToken",token);
				httpDelete.setHeader(headerName, haederVersion);
				response = httpClient.execute(httpDelete);
				break;
			case BITMAP:
				HttpGet hGet = new HttpGet(url);
				setPlatFormHeader(hGet);
				hGet.setHeader(headerName, haederVersion);
				hGet.setHeader("authToken", token);
				response = httpClient.execute(hGet);
				// The image is decoded and delivered inside the switch; BITMAP is then excluded
				// from the text parsing below.
				processBitmapEntity(response.getEntity());
				break;
			}
			// Runs before the body is delivered, so a token returned with this response is already
			// saved when the Handler sees the result.
			saveAuthToken(response);
			if (method < BITMAP)
				processEntity(response.getEntity());
		} catch (Exception e) {
			ExceptionUtil.handle(e);
			handler.sendMessage(Message.obtain(handler, DID_ERROR, e));
		}

		// Reached after both success and a caught exception.
		ConnectionManager.getInstance().didComplete(this);
	}

	private void setPlatFormHeader(HttpRequestBase http) {
		http.setHeader("platform", "2");
	}

	private void processEntity(HttpEntity entity) throws IllegalStateException,
			IOException {
		// Body lines are joined without line breaks and decoded with the platform default charset.
		BufferedReader br = new BufferedReader(new InputStreamReader(
				entity.getContent()));
		String data = "";
		while (true) {
			String str = br.readLine();
			if (str == null) {
				break;
			} else {
				data += str;
			}
		}
		Message message = Message.obtain(handler, DID_SUCCEED, data);
		LogUtil.i(data);
		handler.sendMessage(message);
	}

	private void processBitmapEntity(HttpEntity entity) throws IOException {
		// BufferedHttpEntity reads the whole response into memory before decoding. decodeStream
		// returns null for data it cannot decode, and that null is still sent as DID_SUCCEED.
		BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
		Bitmap bm = BitmapFactory.decodeStream(bufHttpEntity.getContent());

		handler.sendMessage(Message.obtain(handler, DID_SUCCEED, bm));
	}

	private void saveAuthToken(HttpResponse response) {
		// Returns for a null response or one without an authToken header. A blank value is also
		// skipped, so the saved token is replaced only by a non-empty new one.
		if (response == null || response.getFirstHeader("authToken") == null)
			return;
		String authToken = response.getFirstHeader("authToken").getValue();
		if (!Tools.isNull(authToken)) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("token", authToken);
			new PreferenceUtil(ApplicationGS.instance).saveSharePreference(
					"authToken", map);
		}
	}
}
