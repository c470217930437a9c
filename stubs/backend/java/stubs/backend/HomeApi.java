// Part of the backend stand-in: the home page, SMS codes, register and the forgotten password.
package stubs.backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class HomeApi {
	static final SecureRandom random = new SecureRandom();
	/** session_id -> {phone, code} of the codes sent and not used yet */
	static final Map<String, String[]> codes = new LinkedHashMap<String, String[]>();

	static void register() {
		Backend.on("/app/index/index", HomeApi::index);
		Backend.on("/App/user/send_yzm", HomeApi::sendCode);
		Backend.on("/App/user/register", HomeApi::signUp);
		Backend.on("/App/user/getpass", HomeApi::getpass);
	}

	/** gid (school level 1/2/3, optional): the series classes and the teachers of that level. */
	static Object index(Request r) {
		String gid = r.get("gid");
		return Backend.map("classes", ofLevel("series_classes", gid), "teachers", ofLevel("teachers", gid));
	}

	/** the rows with a grade (grade_id, or one of grade_ids) of the school level gid; all rows when gid is absent */
	static List<JsonObject> ofLevel(String table, String gid) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject o : Backend.table(table)) {
			String grades = o.has("grade_id") ? o.get("grade_id").getAsString() : o.get("grade_ids").getAsString();
			boolean of = gid == null;
			for (String id : grades.split(",")) {
				JsonObject g = Backend.row("grades", "id", id);
				of |= gid != null && g != null && g.has("gid") && gid.equals(g.get("gid").getAsString());
			}
			if (of)
				found.add(o);
		}
		return found;
	}

	/** phone, ty (1 register: the phone must be new; 2 password: the phone must be known): a code in place of the SMS. */
	static Object sendCode(Request r) {
		String phone = r.get("phone");
		if (phone == null || phone.isEmpty())
			return Backend.fail("手机号不能为空");
		boolean known = Backend.row("users", "phone", phone) != null;
		if ("1".equals(r.get("ty")) && known)
			return Backend.fail("该手机号已注册");
		if ("2".equals(r.get("ty")) && !known)
			return Backend.fail("该手机号未注册");
		String code = String.format("%06d", random.nextInt(1000000));
		String session = Long.toHexString(random.nextLong());
		codes.put(session, new String[] { phone, code });
		System.out.println("backend stand-in: SMS to " + phone + ": verification code " + code);
		return Backend.reply("Message", "验证码已发送", "session_id", session);
	}

	/** true when vcode is the code sent to phone under session_id; the code is used up */
	static boolean codeOk(Request r) {
		String[] sent = r.get("session_id") == null ? null : codes.get(r.get("session_id"));
		if (sent == null || !sent[0].equals(r.get("phone")) || !sent[1].equals(r.get("vcode")))
			return false;
		codes.remove(r.get("session_id"));
		return true;
	}

	/** phone, pwd (MD5), vcode, session_id: a new user with that phone and password. */
	static Object signUp(Request r) {
		String pwd = r.get("pwd");
		if (Backend.row("users", "phone", r.get("phone")) != null)
			return Backend.fail("该手机号已注册");
		if (pwd == null || pwd.isEmpty() || !codeOk(r))
			return Backend.fail("验证码错误");
		int id = 0;
		JsonObject user = new JsonObject();
		for (JsonObject u : Backend.table("users")) {
			id = Math.max(id, Integer.parseInt(u.get("id").getAsString()));
			// the profile fields other users have, left blank
			for (Map.Entry<String, JsonElement> e : u.entrySet())
				user.add(e.getKey(), e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isNumber()
						? new JsonPrimitive(0) : new JsonPrimitive(""));
		}
		user.addProperty("id", String.valueOf(id + 1));
		user.addProperty("phone", r.get("phone"));
		user.addProperty("password", pwd.toLowerCase());
		user.addProperty("nick_name", r.get("phone"));
		Backend.table("users").add(user);
		return Backend.reply("Message", "注册成功");
	}

	/** phone, pwd (MD5), vcode, session_id: the user's new password. */
	static Object getpass(Request r) {
		JsonObject u = Backend.row("users", "phone", r.get("phone"));
		String pwd = r.get("pwd");
		if (u == null)
			return Backend.fail("该手机号未注册");
		if (pwd == null || pwd.isEmpty() || !codeOk(r))
			return Backend.fail("验证码错误");
		u.addProperty("password", pwd.toLowerCase());
		return Backend.reply("Message", "密码修改成功");
	}

	/** Test only: the last code sent to phone (what the SMS would have said), or null. */
	public static String smsCode(String phone) {
		synchronized (Backend.class) {
			String code = null;
			for (String[] sent : codes.values())
				if (sent[0].equals(phone))
					code = sent[1];
			return code;
		}
	}
}
