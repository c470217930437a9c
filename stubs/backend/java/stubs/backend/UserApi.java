// Part of the backend stand-in: the user account endpoints.
package stubs.backend;

import com.google.gson.JsonObject;

public class UserApi {
	static void register() {
		Backend.on("/App/user/login", UserApi::login);
	}

	/** phone, pwd (MD5), token: the user without the password hash, or a Message. */
	static Object login(Request r) {
		JsonObject u = Backend.row("users", "phone", r.get("phone"));
		if (u == null)
			return Backend.fail("该手机号未注册");
		if (!Backend.passwordOk(r, u))
			return Backend.fail("密码错误");
		JsonObject user = u.deepCopy();
		user.remove("password");
		return Backend.reply("user", user);
	}
}
