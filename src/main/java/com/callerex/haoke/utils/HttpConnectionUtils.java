/*
 * Sends HTTP requests for the app's API and delivers each result to a Handler. The public request
 * methods record a method code, URL and optional body in instance fields and push the instance to
 * ConnectionManager; run() then executes the request with Apache HttpClient and reports back with
 * didComplete. The signed variants read the saved uToken from the "authToken" preferences, append
 * uToken and partner=2, and add a sign parameter computed as an MD5 over the parameters followed
 * by SIGN_MD5KEY. When no token is saved and the login screen is not showing, they reset the
 * screens and open LoginActivity instead of sending.
 */
package com.callerex.haoke.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.example.haoke.ApplicationGS;
import com.example.haoke.activity.LoginActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 	API通用连接类
 * 
 */
public class HttpConnectionUtils implements Runnable {

	/**
	 * Values of Message.what sent to the Handler: run() sends DID_SUCCEED with the body String as
	 * obj, or DID_ERROR with the caught exception as obj.
	 */
	public static final int DID_START = 0;
	public static final int DID_ERROR = 1;
	public static final int DID_SUCCEED = 2;

	/**
	 *	 Http请求方式类型
	 */
	private static final int GET = 0x00;
	/**
	 * Request codes stored in method and dispatched by run(). Their numeric order matters, because
	 * run() reads a text body only for codes below BITMAP.
	 */
	private static final int POST = 0x01;
	private static final int POSTPARAMS = 0x02;
	private static final int PUTPARAMS = 0x03;
	private static final int PUT = 0x04;
	private static final int DELETE = 0x05;
	private static final int BITMAP = 0x06;

	private static final String TAG = HttpConnectionUtils.class.getSimpleName();
	private static final String haederVersion = "application/json";
	private static final String headerName = "Accept";
	public static final String PARANAME_SIGN = "sign";

	/**
	 * Suffix appended to the string before hashing in sign, signPostParams and signPostJson, so
	 * changing it changes every computed sign value.
	 */
	private static final String SIGN_MD5KEY = "YOUR_SIGN_MD5_KEY";

	/**
	 * Request state written by create or postParams and read by run(). One instance holds one
	 * pending request, so calling another request method before run() overwrites it.
	 */
	private String url;
	private int method;
	private HttpEntity entity;
	private List<NameValuePair> data;
	private Handler handler;
	private HttpClient httpClient;

	/**
	 * Constructor with handler 可以传进Handler类型的Object用来返回数据
	 * 
	 * @param handler
	 */
	public HttpConnectionUtils(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Constructor with no params
	 */
	public HttpConnectionUtils() {
		// new Handler() binds to the calling thread's Looper, so this constructor needs a thread
		// with a Looper, and results are delivered on that thread.
		this(new Handler());
	}

	/**
	 * Create connection to http with http request Paramers. 向Http请求发出连接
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
			// Only a non-blank body becomes a UTF-8 StringEntity. An encoding failure is logged,
			// but the request is still queued.
			if (!Tools.isNull(data))
				entity = new StringEntity(data, "UTF-8");
		} catch (Exception e) {
			ExceptionUtil.handle(e);
		}

		// Queues this instance; nothing is sent until run() is invoked.
		ConnectionManager.getInstance().push(this);
	}

	/**
	 * Get params with get method 发出Get请求（不带参数）
	 * 
	 * @param url
	 * */
	public void get(String url) {
		create(GET, url, null);
	}

	/**
	 * Get params with get method 发出Get请求（需要sign签名）
	 * 
	 * @param url
	 * */
	public void getWithSignNoParams(String url) {
		String token = "";
		// If reading the preference throws, token stays empty, which is handled the same as not
		// being logged in.
		try {
			SharedPreferences sharedPreferences = ApplicationGS.instance
					.getSharedPreferences("authToken", Context.MODE_PRIVATE);
;
			token = sharedPreferences.getString("uToken", "");
		} catch (Exception e) {

		}
		List<NameValuePair> lists = new ArrayList<NameValuePair>();
		if (!Tools.isNull(token)) {
			lists.add(new BasicNameValuePair("uToken", token));
		} else {
			// With no token: if LoginActivity is already current, the request continues with only
			// partner added. Otherwise every screen is popped and LoginActivity is started from
			// the application context, which needs FLAG_ACTIVITY_NEW_TASK, and the request is
			// dropped.
			if (ScreenManager.getScreenManager().currentActivity() instanceof LoginActivity) {
			} else {
				ScreenManager.getScreenManager().popAll();
				Intent intent = new Intent(ApplicationGS.instance,
						LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ApplicationGS.instance.startActivity(intent);
				return;
			}
		}
		// partner is added last, but sign() sorts the list. For example, [uToken=abc, partner=2]
		// becomes the query partner=2&utoken=abc.
		lists.add(new BasicNameValuePair("partner", "2"));
		String signUrl = sign(url, lists);
		create(GET, signUrl, null);
	}

	/**
	 * Get params with get method 发出Get请求（需要sign签名）
	 * 
	 * @param url
	 * @param params
	 * */
	public void getWithSign(String url, List<NameValuePair> params) {
		String token = "";
		try {
			SharedPreferences sharedPreferences = ApplicationGS.instance
					.getSharedPreferences("authToken", Context.MODE_PRIVATE);
			token = sharedPreferences.getString("uToken", "");
		} catch (Exception e) {

		}
		if (!Tools.isNull(token)) {
			// uToken and partner are added to the caller's list, and sign() sorts that list in
			// place, so the caller sees both changes.
			params.add(new BasicNameValuePair("uToken", token));
		} else {
			if (ScreenManager.getScreenManager().currentActivity() instanceof LoginActivity) {
			} else {
				ScreenManager.getScreenManager().popAll();
				Intent intent = new Intent(ApplicationGS.instance,
						LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ApplicationGS.instance.startActivity(intent);
				return;
			}
		}

		params.add(new BasicNameValuePair("partner", "2"));
		String signUrl = sign(url, params);
		create(GET, signUrl, null);
	}

	/**
	 * Put params with put method 发出PUT请求（不加参数，sign签名）
	 * 
	 * @param url
	 * @param params
	 */
	public void putWithSign(String url, List<NameValuePair> params){

		String token = "";
		try {
			SharedPreferences sharedPreferences = ApplicationGS.instance
					.getSharedPreferences("authToken", Context.MODE_PRIVATE);
			token = sharedPreferences.getString("uToken", "");
		} catch (Exception e) {

		}

		if (!Tools.isNull(token)) {
			params.add(new BasicNameValuePair("uToken", token));
		} else {
			if (ScreenManager.getScreenManager().currentActivity() instanceof LoginActivity) {

			} else {
				ScreenManager.getScreenManager().popAll();
				Intent intent = new Intent(ApplicationGS.instance,
						LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ApplicationGS.instance.startActivity(intent);
				return;
			}
		}
		params.add(new BasicNameValuePair("partner", "2"));
		String signUrl = sign(url, params);
		// Every parameter travels in the signed query string; run() sends PUTPARAMS without a
		// body.
		create(PUTPARAMS, signUrl, null);
	}

	/**
	 * Get params with get method 发出Get请求
	 * 
	 * @param url
	 * @param params
	 * */
	public void get(String url, List<NameValuePair> params) {
		// Builds url?name=value&... with names as given and values encoded by Uri.encode, then
		// drops the trailing '&'. For example, [a=1, b=x y] gives url?a=1&b=x%20y. A null or empty
		// list leaves the url unchanged, and no token or sign is added.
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
		// The JSON string becomes the body; run() signs it into the URL at send time.
		create(POST, url, params);
	}

	/**
	 * 发出Post请求(参数为键值对)
	 * 
	 * @param url
	 * @param params
	 * */
	public void postParams(String url, List<NameValuePair> params) {
		String token = "";
		try {
			SharedPreferences sharedPreferences = ApplicationGS.instance
					.getSharedPreferences("authToken", Context.MODE_PRIVATE);
			token = sharedPreferences.getString("uToken", "");
		} catch (Exception e) {

		}
		if (!Tools.isNull(token)) {
			// Here uToken and partner go into the URL query rather than into params, so
			// signPostParams does not cover them.
			url = url + "?uToken=" + token + "&partner=2";
		} else {
			if (ScreenManager.getScreenManager().currentActivity() instanceof LoginActivity) {

			} else {
				ScreenManager.getScreenManager().popAll();
				Intent intent = new Intent(ApplicationGS.instance,
						LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ApplicationGS.instance.startActivity(intent);
				return;
			}
		}
		// Sets the fields directly instead of calling create, because the body is the pair list in
		// data rather than a string entity.
		this.method = POSTPARAMS;
		// 生成签名
		this.url = signPostParams(url, params);
		this.data = params;
		LogUtil.i(TAG,
				"method:" + method + " ,url:" + url + " ,data:" + data);

		ConnectionManager.getInstance().push(this);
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
		// A new client is created for each run, with a 10000 ms connect timeout. No read timeout
		// is set here.
		httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
		try {
			HttpResponse response = null;
			switch (method) {
			case GET:
				HttpGet httpGet = new HttpGet(url);
				setPlatFormHeader(httpGet);
				httpGet.setHeader("Content-Type", "application/json");
				httpGet.setHeader(headerName, haederVersion);
				response = httpClient.execute(httpGet);
				break;
			case POST:
				// The sign covers the exact body text. The entity is read back into a string
				// (empty when there is no body) and passed to signPostJson, so the bytes sent are
				// the ones that were signed.
				HttpPost httpPost = new HttpPost(signPostJson(url, entity == null ? "" : EntityUtils.toString(entity, "UTF-8")));
				setPlatFormHeader(httpPost);
				httpPost.setHeader("Content-Type", "application/json");
				httpPost.setHeader(headerName, haederVersion);
				httpPost.setEntity(entity);
				
				response = httpClient.execute(httpPost);
				break;
			case POSTPARAMS:
				HttpPost post = new HttpPost(url);
				setPlatFormHeader(post);
				post.setHeader("Content-Type",
						"application/x-www-form-urlencoded");
				post.setHeader(headerName, haederVersion);
				// The form body is built from the same pairs that signPostParams covered.
				post.setEntity(new UrlEncodedFormEntity(data, HTTP.UTF_8));
				response = httpClient.execute(post);
				break;
			case PUTPARAMS:
				HttpPut httpPutParams = new HttpPut(url);
				setPlatFormHeader(httpPutParams);
				httpPutParams.setHeader(headerName, haederVersion);
				response = httpClient.execute(httpPutParams);
				break;
			}
			// Only the codes GET through DELETE have their body read as text.
			if (method < BITMAP)
				processEntity(response.getEntity());
		} catch (Exception e) {
			ExceptionUtil.handle(e);
			// Any exception from building, sending or reading the request is reported as
			// DID_ERROR, with the exception as obj.
			handler.sendMessage(Message.obtain(handler, DID_ERROR, e));
		}

		// Reached after both success and a caught exception, so ConnectionManager hears of
		// completion in both cases.
		ConnectionManager.getInstance().didComplete(this);
	}

	private void setPlatFormHeader(HttpRequestBase http) {
		// Every request carries the header platform: 2.
		http.setHeader("platform", "2");
	}

	private void processEntity(HttpEntity entity) throws IllegalStateException,
			IOException {
		// Lines are joined without their line breaks, so a multi-line body arrives as one line.
		// Bytes are decoded with the platform default charset.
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

	/**
	 * 提取图片获取请求HttpResponse
	 * 
	 * @param entity
	 * @throws IOException
	 */
	private void processBitmapEntity(HttpEntity entity) throws IOException {
		BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
		Bitmap bm = BitmapFactory.decodeStream(bufHttpEntity.getContent());

		handler.sendMessage(Message.obtain(handler, DID_SUCCEED, bm));
	}

	/**
	 * 计算出签名带入参数的完整url
	 * 
	 * @return String
	 */
	public static String sign(String url, List<NameValuePair> lists) {

		// Sorts lists in place by lowercased name, then joins name=value pairs with '&',
		// lowercasing names and leaving values unencoded. The MD5 is taken over that query
		// followed directly by SIGN_MD5KEY. For example, [uToken=abc, partner=2] gives
		// url?partner=2&utoken=abc&sign= plus the MD5 of partner=2&utoken=abc followed by the key.
		sort(lists);

		StringBuilder sb = new StringBuilder();
		if (lists != null && !lists.isEmpty()) {
			for (NameValuePair param : lists) {
				String key = param.getName().toLowerCase();
				sb.append(key).append('=').append(param.getValue()).append('&');
			}
			sb.deleteCharAt(sb.length() - 1);
		}
		String query = sb.toString();
		sb.append(SIGN_MD5KEY);
		String md5Url = SecurityUtil.encodeByMD5(sb.toString());
		return url + "?" + query + "&" + PARANAME_SIGN + "=" + md5Url;
	}

	/**
	 * 计算出签名带入参数的完整url
	 * 
	 * @return String
	 */
	public static String signPostParams(String url, List<NameValuePair> lists) {
		// Unlike sign(), pairs are concatenated with no '&', values are lowercased, and the whole
		// string including the key is lowercased before hashing. Only sign is appended, using '&'
		// when url already has a '?'. For example, [b=X, a=1] sorts and joins to a=1b=x before the
		// key is added.
		sort(lists);
		StringBuilder sb = new StringBuilder();
		if (lists != null && !lists.isEmpty()) {
			for (NameValuePair param : lists) {
				String key = param.getName().toLowerCase();
				sb.append(key).append('=')
						.append(param.getValue().toLowerCase());
			}
		}
		sb.append(SIGN_MD5KEY);
		String md5Url = SecurityUtil.encodeByMD5(sb.toString().toLowerCase());
		return url + (url.contains("?") ? "&" : "?") + PARANAME_SIGN + "=" + md5Url;
	}
	/**
	 * 计算出签名带入参数的完整url
	 * 
	 * @return String
	 */
	public static String signPostJson(String url, String json) {
		// Hashes the lowercased JSON text followed by the key, so letter case in the body does not
		// change the sign. For example, url /p with body {} gives /p?sign= plus the MD5 of the
		// lowercased {} and key.
		StringBuilder sb = new StringBuilder();
		sb.append(json);
		sb.append(SIGN_MD5KEY);
		String md5Url = SecurityUtil.encodeByMD5(sb.toString().toLowerCase());
		return url + (url.contains("?") ? "&" : "?") + PARANAME_SIGN + "=" + md5Url;
	}

	/**
	 * 按参数名（忽略大小写）对参数进行排序
	 * 
	 * @param lists
	 */
	public static List sort(List<NameValuePair> lists) {

		if (lists != null && !lists.isEmpty()) {
			// Names are compared after lowercasing, so the order ignores case, and
			// Collections.sort is stable, so equal names keep their order. The list is sorted in
			// place and returned; a null or empty list is returned unchanged.
			Collections.sort(lists, new Comparator<NameValuePair>() {
				public int compare(NameValuePair o1, NameValuePair o2) {
					return o1.getName().toLowerCase()
							.compareTo(o2.getName().toLowerCase());

				}
			});

		}
		return lists;

	}

}
