/*
 * Exercises the app's HTTP helpers, HttpConnectionUtils, HttpConnectionUtilsBasic and HttpUtils,
 * against the backend host named in LOGIN. Handler-based calls are turned into a returned Message
 * by await, which installs a main-looper Handler, copies the first message and waits through the
 * inherited waitFor; entity-based calls are read directly with EntityUtils. The tests cover both
 * schemes, a refused port, form posts, URL encoding of GET parameters, query handling in signed
 * URLs, and a null entity on a non-200 reply.
 */
package com.callerex.haoke.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.haoke.AppTestRunner;
import com.example.haoke.Screens;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The app's HTTP classes against the backend stand-in. */
@RunWith(AppTestRunner.class)
public class HttpTest extends Screens {
	/**
	 * Starts at "://" so a test can prepend either "http" or "https" and reach the same path.
	 */
	static final String LOGIN = "://www.lessons.example/App/user/login";
	/**
	 * The password is sent encoded by SecurityUtil.encodeByMD5, the same way post sends it,
	 * together with Consts.TOKEN.
	 */
	static final String QUERY = "?phone=13800000001&pwd=" + SecurityUtil.encodeByMD5("123456") + "&token=" + Consts.TOKEN;

	/** what HttpConnectionUtils(handler).get(url) hands to its handler on the main thread */
	static Message get(String url) throws Exception {
		return await(h -> new HttpConnectionUtils(h).get(url));
	}

	static HttpEntity post(String url, String pwd) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", "13800000001"));
		params.add(new BasicNameValuePair("token", Consts.TOKEN));
		params.add(new BasicNameValuePair("pwd", SecurityUtil.encodeByMD5(pwd)));
		// The last argument selects the request kind: these tests pass 2 for the login form post
		// and 1 for the teacher query.
		return HttpUtils.getEntity(url, params, 2);
	}

	@Test
	public void getDeliversBodyWithWhat2() throws Exception {
		for (String scheme : new String[] { "http", "https" }) {
			Message m = get(scheme + LOGIN + QUERY);
			// A what of 2 carries the reply body as a String in obj; refusedConnectionGivesWhat1
			// shows that 1 carries an Exception instead.
			assertEquals(2, m.what);
			// Using the body as the assertion message prints the whole reply whenever it lacks
			// ResultType 1.
			assertTrue((String) m.obj, ((String) m.obj).contains("\"ResultType\":1"));
		}
	}

	@Test
	public void refusedConnectionGivesWhat1() throws Exception {
		// The test expects the connection to port 81 to be refused, so the handler receives what 1
		// with the Exception as obj.
		Message m = get("http://www.lessons.example:81/App/user/login");
		assertEquals(1, m.what);
		assertTrue(m.obj instanceof Exception);
	}

	@Test
	public void getEntityPostsForm() throws Exception {
		for (String scheme : new String[] { "http", "https" })
			assertTrue(EntityUtils.toString(post(scheme + LOGIN, "123456")).contains("\"nick_name\":\"小明\""));
	}

	/** the first message that send's request hands to its handler on the main thread */
	static Message await(Consumer<Handler> send) throws Exception {
		// A one-element array lets the anonymous Handler store the result that this method
		// returns, since captured locals must be effectively final.
		final Message[] got = new Message[1];
		send.accept(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Only the first message is kept; Message.obtain(msg) copies it because the looper
				// recycles the original once handleMessage returns.
				if (got[0] == null)
					got[0] = Message.obtain(msg);
			}
		});
		// Returns only after the Handler has stored a message, as tested by the condition given to
		// waitFor.
		waitFor(() -> got[0] != null);
		return got[0];
	}

	@Test
	public void getParamsAreUrlEncoded() throws Exception {
		String teachers = "http://www.lessons.example/App/index/teacher";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The value holds a space and an '&'; encoded correctly, the server sees this exact name
		// and finds no teacher, so the reply has total 0.
		params.add(new BasicNameValuePair("tn", "王 老师&"));
		params.add(new BasicNameValuePair("sid", "1"));
		String none = "\"total\":\"0\"";
		// All four GET paths, both HttpUtils.getEntity overloads and both handler-based classes,
		// must give the same empty result for the same params.
		assertTrue(EntityUtils.toString(HttpUtils.getEntity(teachers, params, 1)).contains(none));
		assertTrue(EntityUtils.toString(HttpUtils.getEntity(org.robolectric.RuntimeEnvironment.getApplication(), teachers, params, 1)).contains(none));
		assertTrue(((String) await(h -> new HttpConnectionUtils(h).get(teachers, params)).obj).contains(none));
		// String.valueOf tolerates an obj that isn't a String, where the cast used for
		// HttpConnectionUtils above would throw.
		assertTrue(String.valueOf(await(h -> new HttpConnectionUtilsBasic(h).get(teachers, params)).obj).contains(none));
		// Control case: the same query without the space and '&' matches one teacher, which shows
		// the zero above comes from the value and not from a failed request.
		params.set(0, new BasicNameValuePair("tn", "王老师"));
		assertTrue(EntityUtils.toString(HttpUtils.getEntity(teachers, params, 1)).contains("\"total\":\"1\""));
	}

	@Test
	public void signedPostsKeepOneQueryAndPostWithoutBodyIsSent() throws Exception {
		// The URL already carries a query, and the signed result must still contain exactly one
		// '?'.
		String url = HttpConnectionUtils.signPostParams("http://www.lessons.example/App/user/login?uToken=t&partner=2",
				new ArrayList<NameValuePair>());
		// split with limit -1 keeps trailing empty pieces, so the piece count minus one equals the
		// number of '?' characters: "a?b" gives 2 pieces, "a?b?" gives 3.
		assertEquals(url, 1, url.split("\\?", -1).length - 1);
		// A POST with null params must still reach the server and deliver what 2.
		assertEquals(2, await(h -> new HttpConnectionUtils(h).post("http" + LOGIN + QUERY, null)).what);
	}

	@Test
	public void getEntityGivesNullOnNon200() throws Exception {
		// The test expects this path to answer with a non-200 status, for which getEntity returns
		// null rather than an entity.
		assertNull(post("http://www.lessons.example/App/user/nothing", "123456"));
	}
}
