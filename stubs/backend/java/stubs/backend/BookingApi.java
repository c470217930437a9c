// Part of the backend stand-in: booking a one-to-one session (choices, photo upload, cost in points, the booking).
package stubs.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

public class BookingApi {
	/** points that one hour of tutoring costs */
	static final int SCORE_PER_HOUR = 100;
	/** days offered, today first */
	static final int DAYS = 7;
	/** uploaded pictures: path to bytes */
	static final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

	static void register() {
		Backend.on("/app/index/get_grades", BookingApi::grades);
		Backend.on("/app/index/get_subjects", BookingApi::subjects);
		Backend.on("/app/index/appointment", BookingApi::slots);
		Backend.on("/app/index/get_knowledges", BookingApi::knowledges);
		Backend.on("/app/file/upload", BookingApi::upload);
		Backend.on("/app/index/appointment_apply", BookingApi::apply);
		Backend.on("/app/index/appointment_order", BookingApi::order);
	}

	static Object grades(Request r) {
		return Backend.ok(Backend.table("grades"));
	}

	static Object subjects(Request r) {
		if (Backend.row("grades", "id", r.get("grade_id")) == null)
			return Backend.fail("年级不存在");
		return Backend.ok(Backend.table("subjects"));
	}

	/** The next DAYS dates; time0: today's slots not yet begun, time1: the slots of any other day. */
	static Object slots(Request r) {
		Calendar c = Calendar.getInstance();
		String now = new SimpleDateFormat("HH:mm").format(c.getTime());
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		List<Map<String, String>> dates = new ArrayList<Map<String, String>>();
		for (int i = 0; i < DAYS; i++, c.add(Calendar.DAY_OF_MONTH, 1))
			dates.add(Map.of("date", day.format(c.getTime())));
		List<JsonObject> time0 = new ArrayList<JsonObject>();
		for (JsonObject s : Backend.table("slots"))
			if (s.get("time").getAsString().compareTo(now) > 0)
				time0.add(s);
		return Backend.ok(Backend.map("date", dates, "time0", time0, "time1", Backend.table("slots")));
	}

	/** grade_id and subject_id: the first-level points; id: the points under that one. */
	static Object knowledges(Request r) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject k : Backend.table("knowledges"))
			if (r.get("id") != null ? r.get("id").equals(k.get("parent_id").getAsString())
					: "0".equals(k.get("parent_id").getAsString()) && k.get("grade_id").getAsString().equals(r.get("grade_id"))
							&& k.get("subject_id").getAsString().equals(r.get("subject_id"))) {
				JsonObject o = new JsonObject();
				o.add("id", k.get("id"));
				o.add("content", k.get("content"));
				found.add(o);
			}
		if (found.isEmpty())
			return Backend.fail("暂无知识点");
		return Backend.ok(found);
	}

	/** multipart field "file": kept under a new path, which is the reply */
	static Object upload(Request r) {
		byte[] file = r.files.get("file");
		if (file == null || file.length == 0)
			return Backend.fail("请选择文件");
		String path = "/public/upload/" + r.get("type") + "/" + (uploads.size() + 1) + ".jpg";
		uploads.put(path, file);
		return Backend.ok(path);
	}

	/** cls-btime, cls-etime (HH:MM), user_id: the hours, their cost and the user's points */
	static Object apply(Request r) {
		JsonObject u = Backend.row("users", "id", r.get("user_id"));
		if (u == null)
			return Backend.fail("用户不存在");
		int period = period(r);
		return Backend.ok(Backend.map("class_period", period, "score", period * SCORE_PER_HOUR, "user_score", u.get("score").getAsString()));
	}

	/** The booking: checks the password (MD5) and the points, spends them and records a new unfinished course. */
	static Object order(Request r) {
		JsonObject u = Backend.row("users", "id", r.get("user_id"));
		if (u == null)
			return Backend.fail("用户不存在");
		if (!Backend.passwordOk(r, u))
			return Backend.fail("密码错误");
		int cost = period(r) * SCORE_PER_HOUR;
		int have = u.get("score").getAsInt();
		if (have < cost)
			return Backend.fail("积分不足,请去充值");
		if (Backend.row("knowledges", "id", r.get("knowledge_id")) == null)
			return Backend.fail("知识点不存在");
		u.addProperty("score", have - cost);
		MeApi.record(r.get("user_id"), "预约辅导 " + r.get("knowledge_content"), -cost);
		JsonObject course = Backend.json("content", r.get("knowledge_content"), "class_date", r.get("cls-date"), "class_begin_time",
				r.get("cls-btime"), "class_end_time", r.get("cls-etime"), "lesson_hour", String.valueOf(period(r)), "teacher_name", "",
				"img_url", "", "remark", r.get("cls-remark") == null ? "" : r.get("cls-remark"), "arr_img", r.get("arr_img"));
		CourseApi.addCourse(r.get("user_id"), course, null);
		return Backend.reply();
	}

	/** whole hours from cls-btime to cls-etime, at least one */
	static int period(Request r) {
		int minutes = minutes(r.get("cls-etime")) - minutes(r.get("cls-btime"));
		return Math.max(1, (minutes + 59) / 60);
	}

	static int minutes(String hhmm) {
		String[] t = hhmm.split(":");
		return Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
	}
}
