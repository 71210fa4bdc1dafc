package com.cydaren.zhangxiaobao.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/** Server stand-in: sign-up, sign-in, SMS codes, password reset, token refresh and sign-out. */
class SessionApi {
	/** mobile → the last SMS code sent to it */
	static final Map<String, String> codes = new HashMap<>();
	private static final SecureRandom random = new SecureRandom();

	static void register() {
		StubServer.on("login", SessionApi::login);
		StubServer.on("register", SessionApi::register);
		StubServer.on("msg", SessionApi::msg);
		StubServer.on("msg/index", r -> {
			r.user();
			return msg(r);
		});
		StubServer.on("refreshtoken", SessionApi::refreshtoken);
		StubServer.on("logout", SessionApi::logout);
		StubServer.on("repass", SessionApi::repass);
	}

	static JSONObject findUser(String name) {
		for (Object o : StubServer.table("users")) {
			JSONObject u = (JSONObject) o;
			if (name.equals(u.getString("login_name")) || name.equals(u.getString("mobile"))) {
				return u;
			}
		}
		return null;
	}

	/** What login and register answer: a new token and the LoginBean/RegistBean fields. */
	private static JSONObject session(JSONObject u) {
		JSONObject d = new JSONObject(true);
		d.put("token", StubServer.newToken(u));
		for (String k : new String[] { "agent_member_id", "channels_id", "check_code", "login_name", "mobile", "photo" }) {
			d.put(k, u.getString(k));
		}
		return d;
	}

	private static Object login(StubServer.Req r) {
		JSONObject u = findUser(r.need("username"));
		if (u == null || !r.need("password").equals(u.getString("password"))) {
			throw new StubServer.Fail("用户名或密码错误");
		}
		r.msg = "登录成功";
		return session(u);
	}

	private static Object register(StubServer.Req r) {
		String mobile = r.need("username"), password = r.need("password"), code = r.need("code");
		if (findUser(mobile) != null) {
			throw new StubServer.Fail("该手机号已注册");
		}
		checkCode(mobile, code);
		JSONArray users = StubServer.table("users");
		JSONObject u = new JSONObject(true);
		u.put("agent_member_id", StubServer.nextId(users, "agent_member_id"));
		u.put("login_name", mobile);
		u.put("mobile", mobile);
		u.put("password", password);
		u.put("real_name", "");
		u.put("channels_id", StubServer.nextId(users, "channels_id"));
		u.put("check_code", "C" + u.getString("agent_member_id"));
		u.put("photo", "");
		users.add(u);
		r.msg = "注册成功";
		return session(u);
	}

	private static Object msg(StubServer.Req r) {
		String mobile = r.need("mobile");
		r.need("msg_type");
		if (!mobile.matches("1\\d{10}")) {
			throw new StubServer.Fail("手机号格式不正确");
		}
		return sendCode(r, mobile);
	}

	/** Sends a new SMS code to the mobile: no SMS goes out here, so it is printed, and kept for {@link #checkCode}. */
	static Object sendCode(StubServer.Req r, String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		System.out.println("短信验证码 " + mobile + ": " + code);
		r.msg = "短信已发送";
		return null;
	}

	/** Refuses the request unless code is the last SMS code sent to the mobile, which it uses up. */
	static void checkCode(String mobile, String code) {
		if (!codes.containsKey(mobile)) {
			throw new StubServer.Fail("请先获取短信验证码");
		}
		if (!code.equals(codes.get(mobile))) {
			throw new StubServer.Fail("验证码错误");
		}
		codes.remove(mobile);
	}

	private static Object refreshtoken(StubServer.Req r) {
		JSONObject u = r.user();
		StubServer.tokens.remove(r.get("token"));
		JSONObject d = new JSONObject();
		d.put("token", StubServer.newToken(u));
		return d;
	}

	/** A new login password (new_password) or pay password (new_pay_password), with the SMS code sent to the user. */
	private static Object repass(StubServer.Req r) {
		JSONObject u = findUser(r.need("login_name"));
		if (u == null) {
			throw new StubServer.Fail("用户不存在");
		}
		String key = r.get("new_pay_password") != null ? "new_pay_password" : "new_password", value = r.need(key);
		checkCode(u.getString("mobile"), r.need("code"));
		u.put(key.equals("new_password") ? "password" : "pay_password", value);
		r.msg = "修改成功";
		return null;
	}

	private static Object logout(StubServer.Req r) {
		r.user();
		StubServer.tokens.remove(r.get("token"));
		r.msg = "退出成功";
		return null;
	}
}
