/* Part of the stand-in school server: the requests of one area of the app. */
package com.nordedex.school;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Accounts: app version, login, push id, forgotten and changed passwords, the parent's children,
 * the device id and logout. Seed: school/accounts.json (schools per campus, parents, students).
 */
final class AccountApi {

	private static final Random RANDOM = new Random();

	private AccountApi() {
	}

	static void install(final SchoolServer server) throws Exception {
		final JSONObject d = server.data("accounts");

		JSONArray all = d.getJSONArray("students");
		for (int i = 0; i < all.length(); i++) {
			final int rgb = 0x3060A0 + 0x202000 * i;
			server.on("public/uploads/1/images/thumb_" + all.getJSONObject(i).getString("student_photo"),
					r -> photo(rgb));
		}

		server.on("getVersion.php", r -> {
			JSONObject school = school(d, r.campus, r.first().optString("school_id"));
			if (school == null) {
				return "0";
			}
			return new JSONObject().put("version_name", school.getString("version_name"))
					.put("version_code", school.getString("version_code"))
					.put("school_id", school.getString("school_id")).put("flag", school.getString("flag"))
					.toString();
		});

		server.on("login.php", r -> {
			if (r.message == null) {
				return "0";
			}
			JSONObject m = r.first();
			String mobile = m.optString("mobile"), email = m.optString("email");
			for (JSONObject p : parents(d, r.campus)) {
				boolean who = mobile.length() > 0 ? mobile.equals(p.getString("mobile"))
						: email.length() > 0 && email.equalsIgnoreCase(p.getString("email"));
				if (who && p.getString("password").equals(m.optString("password"))) {
					return new JSONObject().put("id", p.getString("id")).put("school_id", p.getString("school_id"))
							.put("parent_name", p.getString("parent_name")).put("mobile", p.getString("mobile"))
							.put("email", p.getString("email")).toString();
				}
			}
			return "2";
		});

		server.on("gcm_server_php/register.php", r -> {
			JSONObject p = parent(d, r.campus, r.param("parent_id"));
			if (p == null || !p.getString("school_id").equals(r.param("school_id")) || r.param("regId").isEmpty()) {
				return null;
			}
			p.put("gcm_id", r.param("regId"));
			return "1";
		});

		server.on("forgot_pwd_new.php", r -> {
			String mobile = r.first().optString("usermobile");
			for (JSONObject p : parents(d, r.campus)) {
				if (p.getString("mobile").equals(mobile)) {
					if (p.optInt("codes_today") >= d.getInt("forgot_limit_per_day")) {
						return status("2");
					}
					p.put("codes_today", p.optInt("codes_today") + 1);
					p.put("v_code", String.valueOf(1000 + RANDOM.nextInt(9000)));
					p.put("code_checked", false);
					return new JSONArray().put(new JSONObject().put("status", "1").put("user_id", p.getString("id")))
							.toString();
				}
			}
			return status("0");
		});

		server.on("check_varificationcode.php", r -> {
			JSONObject p = parent(d, r.campus, r.first().optString("user_id"));
			boolean right = p != null && p.has("v_code") && p.getString("v_code").equals(r.first().optString("v_code"));
			if (right) {
				p.put("code_checked", true);
			}
			return new JSONArray().put(new JSONObject().put("codestatus", right ? "1" : "0")).toString();
		});

		server.on("resetpassword.php", r -> {
			JSONObject p = parent(d, r.campus, r.first().optString("user_id"));
			String password = r.first().optString("password");
			if (p == null || !p.optBoolean("code_checked") || password.isEmpty()) {
				return status("0");
			}
			p.put("password", password);
			p.remove("v_code");
			p.remove("code_checked");
			return status("1");
		});

		server.on("change_password.php", r -> {
			JSONObject p = parent(d, r.campus, r.first().optString("parent_id"));
			if (p == null || r.first().optString("new_pwd").isEmpty()) {
				return "0";
			}
			if (!p.getString("password").equals(r.first().optString("old_pwd"))) {
				return "2";
			}
			p.put("password", r.first().getString("new_pwd"));
			return "1";
		});

		server.on("GetDashboard.php", r -> {
			JSONObject p = parent(d, r.campus, r.first().optString("parent_id"));
			if (p == null) {
				return "0";
			}
			JSONArray children = new JSONArray();
			JSONArray students = d.getJSONArray("students");
			for (int i = 0; i < students.length(); i++) {
				if (students.getJSONObject(i).getString("parent_id").equals(p.getString("id"))) {
					children.put(student(d, students.getJSONObject(i)));
				}
			}
			return children.length() == 0 ? "2" : children.toString();
		});

		server.on("Get_student.php", r -> {
			String id = r.first().optString("student_id");
			JSONArray students = d.getJSONArray("students");
			for (int i = 0; i < students.length(); i++) {
				JSONObject s = students.getJSONObject(i);
				if (s.getString("student_id").equals(id) && school(d, r.campus, s.getString("school_id")) != null) {
					return new JSONArray().put(student(d, s)).toString();
				}
			}
			return "0";
		});

		server.on("StoreIMEIno.php", r -> {
			JSONObject p = parent(d, r.campus, r.first().optString("parent_id"));
			if (p == null) {
				return status("0");
			}
			p.put("gcm_id", r.first().optString("gcm_key"));
			p.put("imeino", r.first().optString("imeino"));
			return status("1");
		});

		server.on("clear_gcm.php", r -> {
			JSONObject p = parent(d, r.campus, r.first().optString("parent_id"));
			if (p == null) {
				return status("0");
			}
			p.remove("gcm_id");
			return status("1");
		});
	}

	/** A small square PNG of one colour. */
	private static byte[] photo(int rgb) throws Exception {
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 16; y++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** A child as the app reads it: the student record with the school's offer settings. */
	private static JSONObject student(JSONObject d, JSONObject s) throws Exception {
		JSONObject o = new JSONObject(s.toString());
		o.remove("parent_id");
		JSONObject school = school(d, null, s.getString("school_id"));
		o.put("offer_school_id", school.getString("offer_school_id"));
		o.put("offer_status", school.getString("offer_status"));
		return o;
	}

	/** The school with this id on the campus (any campus when null), or null. */
	private static JSONObject school(JSONObject d, String campus, String id) throws Exception {
		JSONArray schools = d.getJSONArray("schools");
		for (int i = 0; i < schools.length(); i++) {
			JSONObject s = schools.getJSONObject(i);
			if (s.getString("school_id").equals(id) && (campus == null || s.getString("campus").equals(campus))) {
				return s;
			}
		}
		return null;
	}

	/** The parents of the campus's schools. */
	private static java.util.List<JSONObject> parents(JSONObject d, String campus) throws Exception {
		java.util.List<JSONObject> list = new java.util.ArrayList<JSONObject>();
		JSONArray parents = d.getJSONArray("parents");
		for (int i = 0; i < parents.length(); i++) {
			if (school(d, campus, parents.getJSONObject(i).getString("school_id")) != null) {
				list.add(parents.getJSONObject(i));
			}
		}
		return list;
	}

	private static JSONObject parent(JSONObject d, String campus, String id) throws Exception {
		for (JSONObject p : parents(d, campus)) {
			if (p.getString("id").equals(id)) {
				return p;
			}
		}
		return null;
	}

	private static String status(String status) throws Exception {
		return new JSONArray().put(new JSONObject().put("status", status)).toString();
	}
}
