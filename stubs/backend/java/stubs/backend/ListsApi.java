// Part of the backend stand-in: teachers (list and profile), the wrong-answer log and favourites.
package stubs.backend;

import static stubs.backend.Backend.map;
import static stubs.backend.Backend.str;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.google.gson.JsonObject;

public class ListsApi {
	static final String[] TEACHER_ROW = { "id", "name", "avatar", "teach_year", "motto", "grade_name", "teach_count",
			"subject_name" };
	static final String[] TEACHER = { "avatar", "name", "teach_year", "teach_count", "motto", "profile", "grade_name",
			"subject_name", "insight" };
	static final String[] QUESTION = { "content", "analysis", "subject_name", "grade_name", "question_type_name",
			"options", "answers" };

	static void register() {
		Backend.on("/App/index/teacher", ListsApi::teachers);
		Backend.on("/App/index/teacher_detail", ListsApi::teacher);
		Backend.on("/App/user/answer", ListsApi::answers);
		Backend.on("/app/user/fav", ListsApi::favs);
		Backend.on("/App/user/question_fav", ListsApi::unfav);
	}

	/** sid (subject), order=1 (most years first), tn (part of the name), p (10 a page); with the subjects to filter by. */
	static Object teachers(Request r) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject t : Backend.table("teachers"))
			if ((r.get("sid") == null || r.get("sid").equals(str(t, "subject_id")))
					&& (r.get("tn") == null || str(t, "name").contains(r.get("tn"))))
				found.add(pick(t, TEACHER_ROW));
		if ("1".equals(r.get("order")))
			found.sort((a, b) -> Integer.parseInt(str(b, "teach_year")) - Integer.parseInt(str(a, "teach_year")));
		List<JsonObject> rows = Backend.page(found, r.getInt("p", 1), 10);
		return Backend.ok(map("subjects", Backend.subjects(), "teachers", map("total", String.valueOf(found.size()), "rows", rows)));
	}

	/** id: one teacher's profile. */
	static Object teacher(Request r) {
		JsonObject t = Backend.row("teachers", "id", r.get("id"));
		if (t == null)
			return Backend.fail("没有该老师");
		return Backend.ok(map("teacher", pick(t, TEACHER)));
	}

	/** user_id, type (subject), question_type (title), p (5 a page): the user's answers that differ from the right one. */
	static Object answers(Request r) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject a : Backend.table("answers")) {
			JsonObject q = Backend.row("questions", "id", str(a, "question_id"));
			if (str(a, "user_id").equals(r.get("user_id")) && !str(a, "my_answer").equals(str(q, "answers"))
					&& matches(r, q))
				found.add(question(a, q, str(a, "my_answer")));
		}
		return questions(found, r.getInt("p", 1), 5);
	}

	/** user_id, type, question_type, p (15 a page): the user's saved questions, with the user's answer if any. */
	static Object favs(Request r) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject f : Backend.table("favs")) {
			JsonObject q = Backend.row("questions", "id", str(f, "question_id"));
			if (str(f, "user_id").equals(r.get("user_id")) && matches(r, q)) {
				String mine = "";
				for (JsonObject a : Backend.table("answers"))
					if (str(a, "user_id").equals(r.get("user_id")) && str(a, "question_id").equals(str(q, "id")))
						mine = str(a, "my_answer");
				found.add(question(f, q, mine));
			}
		}
		return questions(found, r.getInt("p", 1), 15);
	}

	/** qid, type=0 (cancel), user_id: removes the user's favourite. */
	static Object unfav(Request r) {
		if (!"0".equals(r.get("type")))
			return Backend.fail("参数错误");
		for (Iterator<JsonObject> it = Backend.table("favs").iterator(); it.hasNext();) {
			JsonObject f = it.next();
			if (str(f, "user_id").equals(r.get("user_id")) && str(f, "question_id").equals(r.get("qid"))) {
				it.remove();
				return Backend.reply("Message", "取消收藏成功");
			}
		}
		return Backend.fail("没有收藏该题");
	}

	static boolean matches(Request r, JsonObject q) {
		return (r.get("type") == null || r.get("type").equals(str(q, "subject_id")))
				&& (r.get("question_type") == null || r.get("question_type").equals(str(q, "question_type_name")));
	}

	static JsonObject question(JsonObject own, JsonObject q, String mine) {
		JsonObject o = pick(q, QUESTION);
		o.addProperty("id", str(own, "id"));
		o.addProperty("question_id", str(q, "id"));
		o.addProperty("my_answer", mine);
		return o;
	}

	/** One page; no rows (null) when nothing is found. Subjects and question types go beside data. */
	static Object questions(List<JsonObject> found, int p, int size) {
		List<JsonObject> rows = Backend.page(found, p, size);
		List<Object> types = new ArrayList<Object>();
		List<String> seen = new ArrayList<String>();
		for (JsonObject q : Backend.table("questions"))
			if (!seen.contains(str(q, "question_type_name"))) {
				seen.add(str(q, "question_type_name"));
				types.add(map("title", str(q, "question_type_name")));
			}
		return Backend.reply("data", map("total", String.valueOf(found.size()), "rows", rows.isEmpty() ? null : rows), "subjects",
				Backend.subjects(), "question_type", types);
	}

	static JsonObject pick(JsonObject from, String[] fields) {
		JsonObject o = new JsonObject();
		for (String f : fields)
			if (from.has(f))
				o.add(f, from.get(f).deepCopy());
		return o;
	}
}
