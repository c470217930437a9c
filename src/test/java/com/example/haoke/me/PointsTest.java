/*
 * Tests the profile and account screens reached from the Me tab against the stub backend.
 * profile() and account() build each screen with the "studata" extra its caller passes: a whole
 * Student for the profile, an id String for the account. Both then wait until loaded data appear.
 * points() parses the balance from the account label, and redeem() fills in a top-up card and
 * submits it. MeApi.issueCard creates the cards to redeem, and Backend.plainHttp is checked to
 * show that a path was not requested over plain HTTP.
 */
package com.example.haoke.me;

import static com.example.haoke.me.Me.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.example.haoke.R;
import com.example.haoke.activity.MyAccountActivity;
import com.example.haoke.activity.MyActivityZlActivity;
import com.example.haoke.AppTestRunner;
import com.example.haoke.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;
import stubs.backend.MeApi;

@RunWith(AppTestRunner.class)
public class PointsTest extends Screens {

	/** MyActivity's myactivity_grzl: "studata" = the stored Student */
	MyActivityZlActivity profile() throws Exception {
		// logInWithProfile both stores student 2 and returns it, so the extra and the saved login
		// describe the same user.
		Intent i = new Intent().putExtra("studata", logInWithProfile("2", "小红"));
		MyActivityZlActivity screen = Robolectric.buildActivity(MyActivityZlActivity.class, i).setup().get();
		// The nick name field is filled only when the profile reply arrives, so once it has text
		// the other fields can be read.
		waitFor(() -> text(screen, R.id.user_nicheng).length() > 0);
		return screen;
	}

	@Test
	public void profileShowsTheUserAndKeepsTheEditedRemark() throws Exception {
		MyActivityZlActivity screen = profile();
		// The phone number and school come from the backend's data for user 2; the saved Student
		// carries only id, nick name and avatar.
		assertEquals("13800000002", text(screen, R.id.user_name));
		assertEquals("实验中学", text(screen, R.id.user_jiuduxs));
		type(screen, R.id.mycativityzl_content, "周末有空");
		screen.findViewById(R.id.righttvTitle).performClick();
		waitForToast("保存成功");
		// The second profile() builds a new screen that loads from the backend, so the remark
		// showing there proves the save reached the backend.
		assertEquals("周末有空", text(profile(), R.id.mycativityzl_content));
	}

	@Test
	public void profileIsLoadedAndSavedOverHttps() throws Exception {
		// Cleared first, so the check only sees requests made during this test.
		Backend.plainHttp.clear();
		MyActivityZlActivity screen = profile();
		screen.findViewById(R.id.righttvTitle).performClick();
		waitForToast("保存成功");
		assertFalse(Backend.plainHttp.contains("/app/user/set_info"));
	}

	/** MyActivity's my_activity_account: "studata" = the student's id */
	MyAccountActivity account(String id) throws Exception {
		MyAccountActivity screen = Robolectric.buildActivity(MyAccountActivity.class,
				new Intent().putExtra("studata", id)).setup().get();
		// The label ends with " 积分" only after the balance has loaded.
		waitFor(() -> text(screen, R.id.my_name).endsWith(" 积分"));
		return screen;
	}

	static int points(MyAccountActivity screen) {
		// Strips the suffix and parses the rest, e.g. "450 积分" gives 450. A label without a number
		// throws NumberFormatException.
		return Integer.parseInt(text(screen, R.id.my_name).replace(" 积分", ""));
	}

	void redeem(MyAccountActivity screen, String card, String pwd) {
		type(screen, R.id.chongzhika, card);
		type(screen, R.id.chongzhikapw, pwd);
		screen.findViewById(R.id.submitzhifu).performClick();
	}

	@Test
	public void aTopUpCardAddsItsPointsAndARecord() throws Exception {
		MeApi.issueCard("CARD-A", "8765", 300);
		MyAccountActivity screen = account("1");
		int before = points(screen);
		View panel = screen.findViewById(R.id.jifen_linearlayout);
		// The top-up panel starts hidden, and tapping text_chongzhi shows it. redeem types into
		// the fields inside it.
		assertEquals(View.GONE, panel.getVisibility());
		screen.findViewById(R.id.text_chongzhi).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		redeem(screen, "CARD-A", "8765");
		waitForToast("充值成功,获得300积分");

		// Reopening the screen refetches the balance and the records, so the values checked below
		// come from the backend.
		screen = account("1");
		assertEquals(before + 300, points(screen));
		ListView lv = (ListView) screen.findViewById(R.id.xiaofeijilu);
		assertEquals("充值卡充值", text(row(lv, 0), R.id.myacount_order_succeed));
		assertEquals("+300", text(row(lv, 0), R.id.myacount_order_sprice));
	}

	@Test
	public void emptyWrongAndUsedCardsAreRefused() throws Exception {
		MeApi.issueCard("CARD-B", "1111", 100);
		MyAccountActivity screen = account("2");
		// An empty password is refused on the screen itself, so the toast is read at once without
		// waiting.
		redeem(screen, "CARD-B", "");
		assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
		redeem(screen, "CARD-B", "2222");
		waitForToast("卡号或密码错误");
		redeem(screen, "CARD-B", "1111");
		waitForToast("充值成功,获得100积分");
		redeem(screen, "CARD-B", "1111");
		waitForToast("该卡已使用");
		// Four attempts, but only the one accepted redemption may leave a record.
		assertEquals(1, rows((ListView) account("2").findViewById(R.id.xiaofeijilu)));
	}

	@Test
	public void aFailedRequestLeavesTheAccountScreenUp() throws Exception {
		// an id that cannot go into a URL: the request fails on the client and reaches the handler as DID_ERROR
		MyAccountActivity screen = Robolectric.buildActivity(MyAccountActivity.class,
				new Intent().putExtra("studata", "1 2")).setup().get();
		// No view changes here, so waitFor has nothing to wait on. The loop gives the failing
		// request about a second (20 × 50 ms) and runs the main looper after each pause.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The label stays empty and no toast is shown: the error leaves the screen as it was.
		assertEquals("", text(screen, R.id.my_name));
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
