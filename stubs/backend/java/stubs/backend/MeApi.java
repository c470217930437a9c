// Part of the backend stand-in: the Me tab (profile, points account and top-up cards, messages, feedback, friends, speed test).
package stubs.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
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
		Class<?> home = home();
		if (home != null) {
			Backend.call(home, "issueCard", code, pwd, score);
			return;
		}
		synchronized (Backend.class) {
			JsonObject card = new JsonObject();
			card.addProperty("code", code);
			card.addProperty("pwd", pwd);
			card.addProperty("score", score);
			card.addProperty("used", false);
			Backend.table("cards").add(card);
		}
	}

	/** Test-only: the last feedback kept, as "phone content", or null. */
	public static String lastFeedback() {
		Class<?> home = home();
		if (home != null)
			return (String) Backend.call(home, "lastFeedback");
		synchronized (Backend.class) {
			List<JsonObject> t = Backend.table("feedback");
			return t.isEmpty() ? null : s(t.get(t.size() - 1), "phone") + " " + s(t.get(t.size() - 1), "content");
		}
	}

	/** Adds a line to a user's points record (content, signed score, time). */
	static void record(String userId, String content, int score) {
		JsonObject row = new JsonObject();
		row.addProperty("user_id", userId);
		row.addProperty("content", content);
		row.addProperty("score", (score > 0 ? "+" : "") + score);
		row.addProperty("created_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		Backend.table("score_records").add(0, row);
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
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		for (String f : PROFILE)
			data.put(f, s(u, f));
		return Backend.ok(data);
	}

	/** user_id: the balance ("user") and the points record ("scores") at the top level. */
	static Object score(Request r) {
		JsonObject u = Backend.row("users", "id", r.get("user_id"));
		if (u == null)
			return Backend.fail("用户不存在");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (JsonObject rec : rows("score_records", s(u, "id")))
			rows.add(pick(rec, "content", "score", "created_time"));
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("score", s(u, "score"));
		Map<String, Object> scores = new LinkedHashMap<String, Object>();
		scores.put("total", String.valueOf(rows.size()));
		scores.put("rows", rows);
		return Backend.reply("user", user, "scores", scores);
	}

	/** code, pwd (plain), user_id: redeems an unused card, adds its points and a record line. */
	static Object useCard(Request r) {
		JsonObject u = Backend.row("users", "id", r.get("user_id"));
		if (u == null)
			return Backend.fail("用户不存在");
		JsonObject card = Backend.row("cards", "code", r.get("code"));
		if (card == null || !s(card, "pwd").equals(r.get("pwd")))
			return Backend.fail("卡号或密码错误");
		if (card.get("used").getAsBoolean())
			return Backend.fail("该卡已使用");
		int score = card.get("score").getAsInt();
		card.addProperty("used", true);
		u.addProperty("score", u.get("score").getAsInt() + score);
		record(s(u, "id"), "充值卡充值", score);
		return Backend.reply("Message", "充值成功,获得" + score + "积分");
	}

	/** user_id, p (from 1): the user's messages, newest first, PAGE a page. */
	static Object notifies(Request r) {
		List<JsonObject> all = rows("notifies", r.get("user_id"));
		int from = (Math.max(1, r.getInt("p", 1)) - 1) * PAGE;
		List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
		for (int i = from; i < all.size() && i < from + PAGE; i++)
			page.add(pick(all.get(i), "id", "title", "created_time"));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("total", String.valueOf(all.size()));
		data.put("rows", page);
		return Backend.ok(data);
	}

	/** id, user_id: one of the user's messages. */
	static Object notifyDetail(Request r) {
		JsonObject n = message(r);
		if (n == null)
			return Backend.fail("消息不存在");
		return Backend.ok(pick(n, "title", "created_time", "content"));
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
		JsonObject f = new JsonObject();
		f.addProperty("user_id", r.get("user_id"));
		f.addProperty("phone", r.get("phone"));
		f.addProperty("content", r.get("content"));
		Backend.table("feedback").add(f);
		return Backend.reply("Message", "感谢您的反馈");
	}

	/** user_id: the friends the user invited, the points those invitations earned and the user's invite url. */
	static Object friends(Request r) {
		JsonObject u = Backend.row("users", "id", r.get("user_id"));
		if (u == null)
			return Backend.fail("用户不存在");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (JsonObject i : rows("invites", s(u, "id"))) {
			JsonObject f = Backend.row("users", "id", s(i, "invite_user_id"));
			if (f != null)
				rows.add(map("invite_user_id", s(f, "id"), "user_name", s(f, "nick_name"), "avatar", s(f, "avatar")));
		}
		int scores = 0;
		for (JsonObject rec : rows("score_records", s(u, "id")))
			if (rec.has("invite_user_id"))
				scores += Integer.parseInt(s(rec, "score").replace("+", ""));
		return Backend.ok(map("rows", rows, "scores", scores, "url", "http://www.school.example/app/user/register?invite=" + s(u, "id")));
	}

	/** the speed test's download: 256 KB */
	static Object speedFile(Request r) {
		return new byte[256 * 1024];
	}

	static JsonObject message(Request r) {
		JsonObject n = Backend.row("notifies", "id", r.get("id"));
		return n != null && s(n, "user_id").equals(r.get("user_id")) ? n : null;
	}

	/** the rows of a table whose user_id is userId, in table order */
	static List<JsonObject> rows(String table, String userId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : Backend.table(table))
			if (s(o, "user_id").equals(userId))
				out.add(o);
		return out;
	}

	static Map<String, Object> pick(JsonObject o, String... fields) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String f : fields)
			m.put(f, s(o, f));
		return m;
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static String s(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}

	static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	static Class<?> home() {
		try {
			Class<?> c = Class.forName(MeApi.class.getName(), true, ClassLoader.getSystemClassLoader());
			return c == MeApi.class ? null : c;
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
