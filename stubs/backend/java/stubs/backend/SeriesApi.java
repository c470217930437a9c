// Part of the backend stand-in: series classes (catalogue, detail, sign-up and payment with points).
package stubs.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

public class SeriesApi {
	static final int PAGE = 15;

	static void register() {
		Backend.on("/App/index/classes", SeriesApi::classes);
		Backend.on("/App/index/class_detail", SeriesApi::detail);
		Backend.on("/app/index/class_apply", SeriesApi::apply);
		Backend.on("/app/index/class_order_pay", SeriesApi::pay);
	}

	/** [sid], [type], [key], [p]: a page of 15 classes, and the subjects to filter by ("全部" first). */
	static Object classes(Request r) {
		String sid = r.get("sid"), type = r.get("type"), key = r.get("key");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (JsonObject c : Backend.table("series_classes")) {
			if (!empty(sid) && !sid.equals(s(c, "subject_id")) || !empty(type) && !type.equals(s(c, "type"))
					|| !empty(key) && !s(c, "content").toLowerCase().contains(key.trim().toLowerCase()))
				continue;
			rows.add(map("id", s(c, "id"), "content", s(c, "content"), "price", s(c, "price"), "img_url", s(c, "img_url")));
		}
		rows.sort(Comparator.comparingInt((Map<String, Object> m) -> Integer.parseInt((String) m.get("id"))));
		int from = Math.min((Math.max(1, r.getInt("p", 1)) - 1) * PAGE, rows.size());
		List<Map<String, Object>> subjects = new ArrayList<Map<String, Object>>();
		subjects.add(map("subject_id", "", "titile", "全部"));
		for (JsonObject sub : Backend.table("subjects"))
			subjects.add(map("subject_id", s(sub, "subject_id"), "titile", s(sub, "title")));
		return Backend.ok(map("subjects", subjects, "classes",
				map("rows", new ArrayList<Map<String, Object>>(rows.subList(from, Math.min(from + PAGE, rows.size()))))));
	}

	/** id, user_id: the class, its intro sections and its lessons; is_buy is a boolean here. */
	static Object detail(Request r) {
		JsonObject c = Backend.row("series_classes", "id", r.get("id"));
		if (c == null)
			return Backend.fail("课程不存在");
		Map<String, Object> class1 = map("id", s(c, "id"), "content", s(c, "content"), "teacher_names", names(c, "teacher_ids", "teachers", "name"),
				"live_time", s(c, "class_date") + " " + s(c, "class_begin_time"), "deadline", s(c, "deadline"),
				"grade_names", names(c, "grade_ids", "grades", "title"), "subject_names", names(c, "subject_id", "subjects", "title"),
				"lesson_count", s(c, "lesson_count"), "lesson_hour", s(c, "lesson_hour"), "limited_num", s(c, "limited_num"),
				"application_num", String.valueOf(signups(s(c, "id")).size()));
		return Backend.ok(map("is_buy", signups(s(c, "id")).contains(r.get("user_id")), "class1", class1,
				"intros", rowsOf("series_intros", s(c, "id"), "title", "content"),
				"lessons", rowsOf("series_lessons", s(c, "id"), "id", "sort", "title", "teacher_name", "status", "intro", "class_date",
						"class_begin_time", "class_end_time")));
	}

	/** id, user_id: what the sign-up page shows, with the user's points (myscore); is_buy is 0/1 here. */
	static Object apply(Request r) {
		JsonObject c = Backend.row("series_classes", "id", r.get("id"));
		JsonObject u = Backend.row("users", "id", r.get("user_id"));
		if (c == null || u == null)
			return Backend.fail(c == null ? "课程不存在" : "用户不存在");
		List<String> users = signups(s(c, "id"));
		return Backend.ok(map("id", s(c, "id"), "class_date", s(c, "class_date"), "class_begin_time", s(c, "class_begin_time"),
				"class_end_time", s(c, "class_end_time"), "application_num", String.valueOf(users.size()), "limited_num", s(c, "limited_num"),
				"deadline", s(c, "deadline"), "content", s(c, "content"), "teachers", names(c, "teacher_ids", "teachers", "name"),
				"grade_names", names(c, "grade_ids", "grades", "title"), "lesson_count", s(c, "lesson_count"), "price", s(c, "price"),
				"myscore", s(u, "score"), "is_buy", users.contains(s(u, "id")) ? 1 : 0));
	}

	/** id, user_id, pwd (MD5 of the password): checks the password, seats and points, spends the points, signs the user up. */
	static Object pay(Request r) {
		JsonObject c = Backend.row("series_classes", "id", r.get("id"));
		JsonObject u = Backend.row("users", "id", r.get("user_id"));
		if (c == null || u == null)
			return Backend.fail(c == null ? "课程不存在" : "用户不存在");
		if (empty(r.get("pwd")) || !r.get("pwd").equalsIgnoreCase(s(u, "password")))
			return Backend.fail("密码错误");
		List<String> users = signups(s(c, "id"));
		if (users.contains(s(u, "id")))
			return Backend.fail("您已报名该课程");
		int limited = Integer.parseInt(s(c, "limited_num"));
		if (limited > 0 && users.size() >= limited)
			return Backend.fail("报名人数已满");
		int score = u.get("score").getAsInt(), price = Integer.parseInt(s(c, "price"));
		if (score < price)
			return Backend.fail("积分不足");
		u.addProperty("score", score - price);
		JsonObject signup = new JsonObject();
		signup.addProperty("series_class_id", s(c, "id"));
		signup.addProperty("user_id", s(u, "id"));
		Backend.table("series_signups").add(signup);
		// the class and its lessons join the user's courses (我的课程)
		JsonObject course = new JsonObject();
		course.addProperty("course_type", 2);
		course.addProperty("series_class_id", s(c, "id"));
		course.addProperty("teacher_name", names(c, "teacher_ids", "teachers", "name"));
		course.addProperty("remark", "");
		for (String f : new String[] { "content", "img_url", "class_date", "class_begin_time", "class_end_time", "lesson_count", "lesson_hour" })
			course.addProperty(f, s(c, f));
		List<JsonObject> lessons = new ArrayList<JsonObject>();
		for (JsonObject l : Backend.table("series_lessons"))
			if (s(c, "id").equals(s(l, "series_class_id"))) {
				JsonObject x = new JsonObject();
				x.addProperty("series_class_lesson_id", s(l, "id"));
				for (String f : new String[] { "title", "sort", "class_date", "class_begin_time", "class_end_time", "teacher_name" })
					x.addProperty(f, s(l, f));
				lessons.add(x);
			}
		CourseApi.addCourse(s(u, "id"), course, lessons);
		return Backend.reply("Message", "报名成功");
	}

	static List<String> signups(String classId) {
		List<String> users = new ArrayList<String>();
		for (JsonObject o : Backend.table("series_signups"))
			if (classId.equals(s(o, "series_class_id")))
				users.add(s(o, "user_id"));
		return users;
	}

	/** The rows of a table that belong to the class, with the given fields. */
	static List<Map<String, Object>> rowsOf(String table, String classId, String... fields) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (JsonObject o : Backend.table(table))
			if (classId.equals(s(o, "series_class_id"))) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				for (String f : fields)
					m.put(f, s(o, f));
				out.add(m);
			}
		return out;
	}

	/** The names (field) of the rows of table whose ids are listed in the class's ids field, joined by commas. */
	static String names(JsonObject c, String ids, String table, String field) {
		StringBuilder b = new StringBuilder();
		for (String id : s(c, ids).split(",")) {
			JsonObject o = Backend.row(table, table.equals("subjects") ? "subject_id" : "id", id);
			if (o != null)
				b.append(b.length() > 0 ? "," : "").append(s(o, field));
		}
		return b.toString();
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
}
