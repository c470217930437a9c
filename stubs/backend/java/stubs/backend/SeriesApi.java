// Part of the backend stand-in: series classes (catalogue, detail, sign-up and payment with points).
package stubs.backend;

import static stubs.backend.Backend.empty;
import static stubs.backend.Backend.map;
import static stubs.backend.Backend.str;

import java.util.ArrayList;
import java.util.Comparator;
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
			if (!empty(sid) && !sid.equals(str(c, "subject_id")) || !empty(type) && !type.equals(str(c, "type"))
					|| !empty(key) && !str(c, "content").toLowerCase().contains(key.trim().toLowerCase()))
				continue;
			rows.add(Backend.fields(c, "id", "content", "price", "img_url"));
		}
		rows.sort(Comparator.comparingInt((Map<String, Object> m) -> Integer.parseInt((String) m.get("id"))));
		List<Map<String, Object>> subjects = Backend.subjects();
		subjects.add(0, map("subject_id", "", "titile", "全部"));
		return Backend.ok(map("subjects", subjects, "classes", map("rows", Backend.page(rows, r.getInt("p", 1), PAGE))));
	}

	/** id, user_id: the class, its intro sections and its lessons; is_buy is a boolean here. */
	static Object detail(Request r) {
		JsonObject c = Backend.row("series_classes", "id", r.get("id"));
		if (c == null)
			return Backend.fail("课程不存在");
		Map<String, Object> class1 = map("id", str(c, "id"), "content", str(c, "content"), "teacher_names", names(c, "teacher_ids", "teachers", "name"),
				"live_time", str(c, "class_date") + " " + str(c, "class_begin_time"), "deadline", str(c, "deadline"),
				"grade_names", names(c, "grade_ids", "grades", "title"), "subject_names", names(c, "subject_id", "subjects", "title"),
				"lesson_count", str(c, "lesson_count"), "lesson_hour", str(c, "lesson_hour"), "limited_num", str(c, "limited_num"),
				"application_num", String.valueOf(signups(str(c, "id")).size()));
		return Backend.ok(map("is_buy", signups(str(c, "id")).contains(r.get("user_id")), "class1", class1,
				"intros", rowsOf("series_intros", str(c, "id"), "title", "content"),
				"lessons", rowsOf("series_lessons", str(c, "id"), "id", "sort", "title", "teacher_name", "status", "intro", "class_date",
						"class_begin_time", "class_end_time")));
	}

	/** id, user_id: what the sign-up page shows, with the user's points (myscore); is_buy is 0/1 here. */
	static Object apply(Request r) {
		JsonObject c = Backend.row("series_classes", "id", r.get("id"));
		JsonObject u = Backend.row("users", "id", r.get("user_id"));
		if (c == null || u == null)
			return Backend.fail(c == null ? "课程不存在" : "用户不存在");
		List<String> users = signups(str(c, "id"));
		return Backend.ok(map("id", str(c, "id"), "class_date", str(c, "class_date"), "class_begin_time", str(c, "class_begin_time"),
				"class_end_time", str(c, "class_end_time"), "application_num", String.valueOf(users.size()), "limited_num", str(c, "limited_num"),
				"deadline", str(c, "deadline"), "content", str(c, "content"), "teachers", names(c, "teacher_ids", "teachers", "name"),
				"grade_names", names(c, "grade_ids", "grades", "title"), "lesson_count", str(c, "lesson_count"), "price", str(c, "price"),
				"myscore", str(u, "score"), "is_buy", users.contains(str(u, "id")) ? 1 : 0));
	}

	/** id, user_id, pwd (MD5 of the password): checks the password, seats and points, spends the points, signs the user up. */
	static Object pay(Request r) {
		JsonObject c = Backend.row("series_classes", "id", r.get("id"));
		JsonObject u = Backend.row("users", "id", r.get("user_id"));
		if (c == null || u == null)
			return Backend.fail(c == null ? "课程不存在" : "用户不存在");
		if (!Backend.passwordOk(r, u))
			return Backend.fail("密码错误");
		List<String> users = signups(str(c, "id"));
		if (users.contains(str(u, "id")))
			return Backend.fail("您已报名该课程");
		int limited = Integer.parseInt(str(c, "limited_num"));
		if (limited > 0 && users.size() >= limited)
			return Backend.fail("报名人数已满");
		int score = u.get("score").getAsInt(), price = Integer.parseInt(str(c, "price"));
		if (score < price)
			return Backend.fail("积分不足");
		u.addProperty("score", score - price);
		MeApi.record(str(u, "id"), "报名系列课 " + str(c, "content"), -price);
		Backend.table("series_signups").add(Backend.json("series_class_id", str(c, "id"), "user_id", str(u, "id")));
		// the class and its lessons join the user's courses (我的课程)
		JsonObject course = Backend.json("course_type", 2, "series_class_id", str(c, "id"), "teacher_name", names(c, "teacher_ids", "teachers", "name"),
				"remark", "");
		for (String f : new String[] { "content", "img_url", "class_date", "class_begin_time", "class_end_time", "lesson_count", "lesson_hour" })
			course.addProperty(f, str(c, f));
		List<JsonObject> lessons = new ArrayList<JsonObject>();
		for (JsonObject l : Backend.rows("series_lessons", "series_class_id", str(c, "id"))) {
			JsonObject x = Backend.json("series_class_lesson_id", str(l, "id"));
			for (String f : new String[] { "title", "sort", "status", "class_date", "class_begin_time", "class_end_time", "teacher_name" })
				x.addProperty(f, str(l, f));
			lessons.add(x);
		}
		CourseApi.addCourse(str(u, "id"), course, lessons);
		return Backend.reply("Message", "报名成功");
	}

	static List<String> signups(String classId) {
		List<String> users = new ArrayList<String>();
		for (JsonObject o : Backend.rows("series_signups", "series_class_id", classId))
			users.add(str(o, "user_id"));
		return users;
	}

	/** The rows of a table that belong to the class, with the given fields. */
	static List<Map<String, Object>> rowsOf(String table, String classId, String... fields) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (JsonObject o : Backend.rows(table, "series_class_id", classId))
			out.add(Backend.fields(o, fields));
		return out;
	}

	/** The names (field) of the rows of table whose ids are listed in the class's ids field, joined by commas. */
	static String names(JsonObject c, String ids, String table, String field) {
		StringBuilder b = new StringBuilder();
		for (String id : str(c, ids).split(",")) {
			JsonObject o = Backend.row(table, table.equals("subjects") ? "subject_id" : "id", id);
			if (o != null)
				b.append(b.length() > 0 ? "," : "").append(str(o, field));
		}
		return b.toString();
	}
}
