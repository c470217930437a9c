// Part of the backend stand-in: a user's courses (我的课程), a series' lessons, the test/practice/report pages, wrong answers, live/replay.
//
// Data (stubs/data/courses.json):
//   user_courses      one course of one user, in the shape of MyClassZRows plus user_id and live_classroom_id:
//                     id, user_id, course_type (1 = booked course, 2 = series), content, img_url (a series' cover; "" for a booked
//                     course, so the list keeps its status badge), class_date, class_begin_time,
//                     class_end_time, class_status ("1" booked, "2" pre-class test, "3" class held, "4" after-class practice, "5" report = finished),
//                     teacher_name, remark, created_time, series_class_id, lesson_count, lesson_hour, live_classroom_id.
//                     A series course's class_status is computed from its lessons (the lowest lesson status).
//   user_lessons      one lesson of a user's series course, in the shape of MyNotFAllLessons plus live_classroom_id:
//                     id, appointment_series_class_user_id (= user_courses.id), series_class_lesson_id, status ("1".."5"), title, sort,
//                     class_date, class_begin_time, class_end_time, teacher_id, teacher_name, live_classroom_id.
//   course_questions  id, owner (a booked course's id, or a series lesson's series_class_lesson_id), stage ("a" before class, "c" after class),
//                     sort, content (HTML), options [{content}] (A, B, C, D in order), answers, analysis, question_type_name.
//   course_answers    user_id, question_id, my_answer (written by the test/practice pages' form).
// Other APIs add a course with addCourse(userId, course, lessons).
package stubs.backend;

import static stubs.backend.Backend.map;
import static stubs.backend.Backend.str;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

public class CourseApi {
	static final int PAGE = 15;

	static void register() {
		Backend.on("/App/user/course", CourseApi::courses);
		Backend.on("/App/user/class_lessons", CourseApi::lessons);
		for (String p : new String[] { "test", "practise", "class_test", "class_practise" })
			Backend.on("/App/user/" + p, CourseApi::paper);
		Backend.on("/App/user/report", CourseApi::report);
		Backend.on("/App/user/class_report", CourseApi::report);
		Backend.on("/App/user/report_answer", CourseApi::wrong);
		Backend.on("/App/user/class_report_answer", CourseApi::wrong);
		Backend.on("/app/user/live", CourseApi::live);
		Backend.on("/app/user/class_live", CourseApi::live);
	}

	/**
	 * Adds a course to a user and returns the stored row. course: the MyClassZRows fields (content, class_date, class_begin_time,
	 * class_end_time, teacher_name, remark, img_url (default ""), course_type 1 (default) or 2, series_class_id, lesson_count, lesson_hour); id, user_id,
	 * class_status "1", created_time and live_classroom_id are filled in. lessons (series only, else null): the MyNotFAllLessons
	 * fields (series_class_lesson_id, title, sort, class_date, class_begin_time, class_end_time, teacher_id, teacher_name); each gets
	 * an id, the course's id and status "1".
	 */
	public static JsonObject addCourse(String userId, JsonObject course, List<JsonObject> lessons) {
		JsonObject c = course.deepCopy();
		String id = newId("user_courses", "c");
		c.addProperty("id", id);
		c.addProperty("user_id", userId);
		if (!c.has("course_type"))
			c.addProperty("course_type", 1);
		if (!c.has("img_url"))
			c.addProperty("img_url", "");
		if (!c.has("class_status"))
			c.addProperty("class_status", "1");
		if (!c.has("created_time"))
			c.addProperty("created_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		if (!c.has("live_classroom_id"))
			c.addProperty("live_classroom_id", "room-" + id);
		Backend.table("user_courses").add(c);
		if (lessons != null)
			for (JsonObject l : lessons) {
				JsonObject x = l.deepCopy();
				x.addProperty("id", newId("user_lessons", "l"));
				x.addProperty("appointment_series_class_user_id", id);
				if (!x.has("status"))
					x.addProperty("status", "1");
				if (!x.has("live_classroom_id"))
					x.addProperty("live_classroom_id", "room-" + str(x, "series_class_lesson_id"));
				Backend.table("user_lessons").add(x);
			}
		return c;
	}

	/** t=in|over, user_id, token, p: one page of the user's unfinished or finished courses, and both counts. */
	static Object courses(Request r) {
		if (!user(r))
			return Backend.fail("用户不存在");
		List<JsonObject> in = new ArrayList<JsonObject>(), over = new ArrayList<JsonObject>();
		for (JsonObject c : Backend.table("user_courses"))
			if (str(c, "user_id").equals(r.get("user_id"))) {
				JsonObject row = c.deepCopy();
				row.addProperty("class_status", status(c));
				(status(c).equals("5") ? over : in).add(row);
			}
		List<JsonObject> list = "over".equals(r.get("t")) ? over : in;
		list.sort(Comparator.comparing((JsonObject o) -> str(o, "class_date") + str(o, "class_begin_time")));
		List<JsonObject> page = Backend.page(list, r.getInt("p", 1), PAGE);
		return Backend.ok(map("count", map("count_in", in.size(), "count_over", over.size()), "appointments", map("rows", page)));
	}

	/** id (a series course of the user), user_id, token: its lessons in order. */
	static Object lessons(Request r) {
		JsonObject c = unit(r, null);
		if (c == null)
			return Backend.fail("没有该课程");
		return Backend.ok(map("lessons", lessonsOf(str(c, "id"))));
	}

	/** The pre-class test (test, class_test) or after-class practice (practise, class_practise) page; its form records answers. */
	static Object paper(Request r) {
		JsonObject u = unit(r, r.path.contains("/class_") ? "id" : null);
		if (u == null)
			return html("没有该课程", "");
		String stage = r.path.endsWith("test") ? "a" : "c";
		StringBuilder b = new StringBuilder("<form method=\"get\">");
		for (String k : new String[] { "id", "user_id", "token" })
			b.append("<input type=\"hidden\" name=\"" + k + "\" value=\"" + r.get(k) + "\">");
		List<JsonObject> qs = questions(owner(u), stage);
		if (qs.isEmpty())
			b.append("<p>暂无题目</p>");
		for (int i = 0; i < qs.size(); i++) {
			JsonObject q = qs.get(i);
			String qid = str(q, "id"), given = r.get("q_" + qid);
			if (given != null && !given.trim().isEmpty())
				setAnswer(r.get("user_id"), qid, given.trim());
			String my = answer(r.get("user_id"), qid);
			b.append("<div>" + (i + 1) + ". " + str(q, "content"));
			int n = q.getAsJsonArray("options").size();
			for (int j = 0; j < n; j++) {
				String letter = String.valueOf((char) ('A' + j));
				b.append("<label><input type=\"radio\" name=\"q_" + qid + "\" value=\"" + letter + "\"" + (letter.equals(my) ? " checked" : "") + ">"
						+ letter + ". " + str(q.getAsJsonArray("options").get(j).getAsJsonObject(), "content") + "</label><br>");
			}
			if (n == 0)
				b.append("<input name=\"q_" + qid + "\" value=\"" + (my == null ? "" : my) + "\">");
			if (my != null)
				b.append("<p>我的答案: " + my + " 正确答案: " + str(q, "answers") + "<br>解析: " + str(q, "analysis") + "</p>");
			b.append("</div>");
		}
		if (!qs.isEmpty())
			b.append("<input type=\"submit\" value=\"提交\">");
		return html(title(u) + (stage.equals("a") ? " 课前测试" : " 课后练习"), b.append("</form>").toString());
	}

	/** report / class_report: the student's results of the course's (or lesson's) test and practice. */
	static Object report(Request r) {
		JsonObject u = unit(r, r.path.contains("/class_") ? "id" : null);
		if (u == null)
			return html("没有该课程", "");
		StringBuilder b = new StringBuilder();
		for (String stage : new String[] { "a", "c" }) {
			List<JsonObject> qs = questions(owner(u), stage);
			int right = 0, done = 0;
			StringBuilder rows = new StringBuilder();
			for (int i = 0; i < qs.size(); i++) {
				String my = answer(r.get("user_id"), str(qs.get(i), "id"));
				boolean ok = my != null && my.equalsIgnoreCase(str(qs.get(i), "answers"));
				done += my == null ? 0 : 1;
				right += ok ? 1 : 0;
				rows.append("<li>第" + (i + 1) + "题: " + (my == null ? "未作答" : ok ? "正确" : "错误") + "</li>");
			}
			b.append("<h4>" + (stage.equals("a") ? "课前测试" : "课后练习") + "</h4><p>共" + qs.size() + "题, 已答" + done + "题, 答对" + right + "题</p><ul>"
					+ rows + "</ul>");
		}
		return html(title(u) + " 学习报告", b.toString());
	}

	/** report_answer / class_report_answer: the questions the student answered wrongly, before class (questions_a) and after (questions_c). */
	static Object wrong(Request r) {
		JsonObject u = unit(r, r.path.contains("/class_") ? "id" : null);
		if (u == null)
			return Backend.fail("没有该课程");
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		for (String stage : new String[] { "a", "c" }) {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject q : questions(owner(u), stage)) {
				String my = answer(r.get("user_id"), str(q, "id"));
				if (my != null && !my.equalsIgnoreCase(str(q, "answers"))) {
					JsonObject w = q.deepCopy();
					w.addProperty("question_id", str(q, "id"));
					w.addProperty("my_answer", my);
					list.add(w);
				}
			}
			data.put("questions_" + stage, list);
		}
		return Backend.ok(data);
	}

	/** live?id=<course id> / class_live?id=<series_class_lesson_id>: the classroom to join, live (1) or, once the class is held, playback (3). */
	static Object live(Request r) {
		boolean lesson = r.path.endsWith("class_live");
		JsonObject u = unit(r, lesson ? "series_class_lesson_id" : null);
		if (u == null)
			return Backend.fail("没有该课程");
		int status = Integer.parseInt(lesson ? str(u, "status") : status(u));
		String room = str(u, "live_classroom_id");
		return Backend.reply("liveClassroomId", room, "live_status", status >= 3 ? 3 : 1, "p", Backend.md5(r.get("user_id") + ":" + room));
	}

	static boolean user(Request r) {
		return r.get("token") != null && Backend.row("users", "id", r.get("user_id")) != null;
	}

	/** The user's course with id=, or (lessonField != null) the user's lesson whose lessonField equals id=; null if none. */
	static JsonObject unit(Request r, String lessonField) {
		if (!user(r))
			return null;
		String id = r.get("id");
		if (lessonField == null) {
			JsonObject c = Backend.row("user_courses", "id", id);
			return c != null && str(c, "user_id").equals(r.get("user_id")) ? c : null;
		}
		for (JsonObject l : Backend.table("user_lessons")) {
			JsonObject c = Backend.row("user_courses", "id", str(l, "appointment_series_class_user_id"));
			if (str(l, lessonField).equals(id) && c != null && str(c, "user_id").equals(r.get("user_id")))
				return l;
		}
		return null;
	}

	static String status(JsonObject course) {
		int min = 0;
		for (JsonObject l : lessonsOf(str(course, "id"))) {
			int s = Integer.parseInt(str(l, "status"));
			min = min == 0 ? s : Math.min(min, s);
		}
		return min > 0 ? String.valueOf(min) : str(course, "class_status");
	}

	static List<JsonObject> lessonsOf(String courseId) {
		List<JsonObject> list = Backend.rows("user_lessons", "appointment_series_class_user_id", courseId);
		list.sort(Comparator.comparingInt((JsonObject l) -> Integer.parseInt(str(l, "sort"))));
		return list;
	}

	static List<JsonObject> questions(String owner, String stage) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject q : Backend.table("course_questions"))
			if (str(q, "owner").equals(owner) && str(q, "stage").equals(stage))
				list.add(q);
		list.sort(Comparator.comparingInt((JsonObject q) -> Integer.parseInt(str(q, "sort"))));
		return list;
	}

	static String answer(String userId, String questionId) {
		for (JsonObject a : Backend.table("course_answers"))
			if (str(a, "user_id").equals(userId) && str(a, "question_id").equals(questionId))
				return str(a, "my_answer");
		return null;
	}

	static void setAnswer(String userId, String questionId, String value) {
		for (JsonObject a : Backend.table("course_answers"))
			if (str(a, "user_id").equals(userId) && str(a, "question_id").equals(questionId)) {
				a.addProperty("my_answer", value);
				return;
			}
		Backend.table("course_answers").add(Backend.json("user_id", userId, "question_id", questionId, "my_answer", value));
	}

	static String owner(JsonObject unit) {
		return unit.has("series_class_lesson_id") ? str(unit, "series_class_lesson_id") : str(unit, "id");
	}

	static String title(JsonObject unit) {
		return unit.has("title") ? str(unit, "title") : str(unit, "content");
	}

	static String html(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3>" + body + "</body></html>";
	}

	static String newId(String table, String prefix) {
		int n = Backend.table(table).size() + 1;
		while (Backend.row(table, "id", prefix + n) != null)
			n++;
		return prefix + n;
	}
}
