// Part of the backend stand-in: the Me tab (profile, points account and top-up cards, messages, feedback, friends, speed test).
package stubs.backend;

import static stubs.backend.Backend.empty;
import static stubs.backend.Backend.fields;
import static stubs.backend.Backend.map;
import static stubs.backend.Backend.str;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

public class MeApi {
	/** messages per page of /app/user/notify */
	static final int PAGE = 15;
	/** profile fields that /app/user/set_info shows */
	static final String[] PROFILE = { "id", "phone", "nick_name", "gender", "birthday", "email", "grade", "location", "school",
			"teaching_material", "average_score", "improve_subjects", "remark" };

	static void register() {
		Backend.on("/app/user/set_info", MeApi::info);
		Backend.on("/App/user/score", MeApi::score);
		Backend.on("/app/user/use_card", MeApi::useCard);
		Backend.on("/app/user/notify", MeApi::notifies);
		Backend.on("/app/user/notify_detail", MeApi::notifyDetail);
		Backend.on("/app/user/notify_delete", MeApi::notifyDelete);
		Backend.on("/app/user/feedback", MeApi::feedback);
		Backend.on("/app/user/friends", MeApi::friends);
		Backend.on("/web/api.do", MeApi::speedFile);
	}

	/** Test-only: issues a top-up card worth score points (points are billing; nothing in the app can issue one). */
	public static void issueCard(String code, String pwd, int score) {
		synchronized (Backend.class) {
			Backend.table("cards").add(Backend.json("code", code, "pwd", pwd, "score", score, "used", false));
		}
	}

	/** Test-only: the last feedback kept, as "phone content", or null. */
	public static String lastFeedback() {
		synchronized (Backend.class) {
			List<JsonObject> t = Backend.table("feedback");
			return t.isEmpty() ? null : str(t.get(t.size() - 1), "phone") + " " + str(t.get(t.size() - 1), "content");
		}
	}

	/** Adds a line to a user's points record (content, signed score, time). */
	static void record(String userId, String content, int score) {
		Backend.table("score_records").add(0, Backend.json("user_id", userId, "content", content, "score", (score > 0 ? "+" : "") + score,
				"created_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
	}

	/** GET user_id: the profile; POST remark, user_id: saves the remark. */
	static Object info(Request r) {
		JsonObject u = Backend.row("users", "id", r.get("user_id"));
		if (u == null)
			return Backend.fail("用户不存在");
		if (r.method.equals("POST")) {
			u.addProperty("remark", r.get("remark") == null ? "" : r.get("remark"));
			return Backend.reply("Message", "保存成功");
		}
		return Backend.ok(fields(u, PROFILE));
	}

	/** user_id: the balance ("user") and the points record ("scores") at the top level. */
	static Object score(Request r) {
		JsonObject u = Backend.row("users", "id", r.get("user_id"));
		if (u == null)
			return Backend.fail("用户不存在");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (JsonObject rec : Backend.rows("score_records", "user_id", str(u, "id")))
			rows.add(fields(rec, "content", "score", "created_time"));
		return Backend.reply("user", map("score", str(u, "score")), "scores", map("total", String.valueOf(rows.size()), "rows", rows));
	}

	/** code, pwd (plain), user_id: redeems an unused card, adds its points and a record line. */
	static Object useCard(Request r) {
		JsonObject u = Backend.row("users", "id", r.get("user_id"));
		if (u == null)
			return Backend.fail("用户不存在");
		JsonObject card = Backend.row("cards", "code", r.get("code"));
		if (card == null || !str(card, "pwd").equals(r.get("pwd")))
			return Backend.fail("卡号或密码错误");
		if (card.get("used").getAsBoolean())
			return Backend.fail("该卡已使用");
		int score = card.get("score").getAsInt();
		card.addProperty("used", true);
		u.addProperty("score", u.get("score").getAsInt() + score);
		record(str(u, "id"), "充值卡充值", score);
		return Backend.reply("Message", "充值成功,获得" + score + "积分");
	}

	/** user_id, p (from 1): the user's messages, newest first, PAGE a page. */
	static Object notifies(Request r) {
		List<JsonObject> all = Backend.rows("notifies", "user_id", r.get("user_id"));
		List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
		for (JsonObject n : Backend.page(all, r.getInt("p", 1), PAGE))
			page.add(fields(n, "id", "title", "created_time"));
		return Backend.ok(map("total", String.valueOf(all.size()), "rows", page));
	}

	/** id, user_id: one of the user's messages. */
	static Object notifyDetail(Request r) {
		JsonObject n = message(r);
		if (n == null)
			return Backend.fail("消息不存在");
		return Backend.ok(fields(n, "title", "created_time", "content"));
	}

	/** id, user_id: deletes one of the user's messages. */
	static Object notifyDelete(Request r) {
		JsonObject n = message(r);
		if (n == null)
			return Backend.fail("消息不存在");
		Backend.table("notifies").remove(n);
		return Backend.reply("Message", "删除成功");
	}

	/** phone, content, user_id: keeps the feedback. */
	static Object feedback(Request r) {
		if (Backend.row("users", "id", r.get("user_id")) == null)
			return Backend.fail("用户不存在");
		if (empty(r.get("phone")) || empty(r.get("content")))
			return Backend.fail("内容不能为空");
		Backend.table("feedback").add(Backend.json("user_id", r.get("user_id"), "phone", r.get("phone"), "content", r.get("content")));
		return Backend.reply("Message", "感谢您的反馈");
	}

	/** user_id: the friends the user invited, the points those invitations earned and the user's invite url. */
	static Object friends(Request r) {
		JsonObject u = Backend.row("users", "id", r.get("user_id"));
		if (u == null)
			return Backend.fail("用户不存在");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (JsonObject i : Backend.rows("invites", "user_id", str(u, "id"))) {
			JsonObject f = Backend.row("users", "id", str(i, "invite_user_id"));
			if (f != null)
				rows.add(map("invite_user_id", str(f, "id"), "user_name", str(f, "nick_name"), "avatar", str(f, "avatar")));
		}
		int scores = 0;
		for (JsonObject rec : Backend.rows("score_records", "user_id", str(u, "id")))
			if (rec.has("invite_user_id"))
				scores += Integer.parseInt(str(rec, "score").replace("+", ""));
		return Backend.ok(map("rows", rows, "scores", scores, "url", "http://www.school.example/app/user/register?invite=" + str(u, "id")));
	}

	/** the speed test's download: 256 KB */
	static Object speedFile(Request r) {
		return new byte[256 * 1024];
	}

	static JsonObject message(Request r) {
		JsonObject n = Backend.row("notifies", "id", r.get("id"));
		return n != null && str(n, "user_id").equals(r.get("user_id")) ? n : null;
	}
}
