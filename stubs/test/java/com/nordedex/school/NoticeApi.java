/* Part of the stand-in school server: the requests of one area of the app. */
package com.nordedex.school;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Dashboard items, the notice board (notices, good news, attention), notice pictures, and the
 * student profile with its edits. Seed: school/notices.json; students and parents come from
 * school/accounts.json.
 */
final class NoticeApi {

	/** What the edit request sends, and the profile key it is kept and read back under. */
	private static final String[][] EDIT_KEYS = {{"bgroup", "blood_group"}, {"place_bday", "place_of_birth"},
			{"cast", "caste"}, {"religion", "religion"}, {"nationality", "nationality"}, {"emrno", "emergency_no"},
			{"mother_name", "mothers_name"}, {"paddr", "permanent_address"}, {"mother_mob_no", "mothers_mobile"},
			{"landline", "landline_no"}, {"corre_addr", "correspondence_address"},
			{"fatherocu", "fathers_occupation"}, {"fatherocu_addr", "fathers_occupation_address"},
			{"motherocu", "mothers_occupation"}, {"motherocu_addr", "mothers_occupation_address"}};

	private NoticeApi() {
	}

	static void install(final SchoolServer server) throws Exception {
		final JSONObject d = server.data("notices");

		final JSONObject images = d.getJSONObject("images");
		for (final String name : images.keySet()) {
			server.on("public/uploads/notice_img/" + name, r -> png(Integer.parseInt(images.getString(name).substring(1), 16)));
		}

		// The dashboard: the latest few items of each type, grouped under the type's name.
		server.on("GetNotice.php", r -> {
			JSONObject m = r.first();
			if (student(server, r.campus, m.optString("school_id"), m.optString("student_id")) == null) {
				return "0";
			}
			JSONArray out = new JSONArray();
			for (String type : new String[] {"1", "2", "3"}) {
				List<JSONObject> items = notices(d, m.optString("student_id"), type);
				for (int i = 0; i < items.size() && i < d.getInt("dashboard_per_type"); i++) {
					out.put(new JSONObject().put("type", d.getJSONObject("types").getString(type))
							.put("attention_message", items.get(i).getString("attention_message")));
				}
			}
			return out.toString();
		});

		// One tab of the notice board: type "1" notices, "2" good news, "3" attention.
		server.on("GetAllNotice.php", r -> {
			JSONObject m = r.first();
			if (student(server, r.campus, m.optString("school_id"), m.optString("student_id")) == null
					|| !d.getJSONObject("types").has(m.optString("type"))) {
				return "0";
			}
			JSONArray out = new JSONArray();
			for (JSONObject n : notices(d, m.optString("student_id"), m.optString("type"))) {
				out.put(new JSONObject().put("attention_message", n.getString("attention_message"))
						.put("notice_image", n.getString("notice_image")).put("notice_date", n.getString("notice_date"))
						.put("flag", n.getString("flag")));
			}
			return out.toString();
		});

		server.on("GetProfile.php", r -> {
			JSONObject m = r.first();
			JSONObject s = student(server, r.campus, null, m.optString("student_id"));
			if (s == null || !s.getString("parent_id").equals(m.optString("parent_id"))) {
				return "0";
			}
			JSONObject parent = parent(server, s.getString("parent_id"));
			JSONObject p = new JSONObject(d.getJSONObject("profiles").getJSONObject(s.getString("student_id")).toString());
			for (String k : new String[] {"first_name", "middle_name", "last_name", "standard", "division", "student_photo"}) {
				p.put(k, s.getString(k));
			}
			p.put("parent_name", parent.getString("parent_name")).put("mobile", parent.getString("mobile"))
					.put("email", parent.getString("email"));
			return new JSONArray().put(p).toString();
		});

		// Keeps the edited fields under the keys the profile is read with. Like an UPDATE that
		// touched no row, an edit that changes nothing (or is for another parent's child) gives "0".
		server.on("Edit_information_Detail.php", r -> {
			JSONObject m = r.first();
			JSONObject s = student(server, r.campus, m.optString("school_id"), m.optString("student_id"));
			if (s == null || !s.getString("parent_id").equals(m.optString("parent_id"))) {
				return "0";
			}
			JSONObject p = d.getJSONObject("profiles").getJSONObject(s.getString("student_id"));
			JSONObject changed = new JSONObject();
			for (String[] k : EDIT_KEYS) {
				changed.put(k[1], m.optString(k[0]));
			}
			// No gender sent: the stored one stays.
			String gender = m.optString("gender");
			changed.put("gender", gender.length() > 0 ? gender : p.getString("gender"));
			// Shown and sent as dd-MM-yyyy, kept and read as MM-dd-yyyy.
			String dob = m.optString("dob");
			if (dob.length() > 0) {
				SimpleDateFormat sent = new SimpleDateFormat("dd-MM-yyyy");
				sent.setLenient(false);
				try {
					dob = new SimpleDateFormat("MM-dd-yyyy").format(sent.parse(dob));
				} catch (java.text.ParseException e) {
					return "0";
				}
			}
			changed.put("date_of_birth", dob);
			boolean any = false;
			for (String k : changed.keySet()) {
				any |= !changed.getString(k).equals(p.optString(k));
				p.put(k, changed.getString(k));
			}
			return any ? "1" : "0";
		});
	}

	/** The student's items of one type, newest first. */
	private static List<JSONObject> notices(JSONObject d, String studentId, String type) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray all = d.getJSONArray("notices");
		for (int i = 0; i < all.length(); i++) {
			JSONObject n = all.getJSONObject(i);
			if (n.getString("student_id").equals(studentId) && n.getString("type").equals(type)) {
				out.add(n);
			}
		}
		out.sort((a, b) -> b.optString("notice_date").compareTo(a.optString("notice_date")));
		return out;
	}

	/** A student of a school on this campus (any of its schools when schoolId is null), or null. */
	private static JSONObject student(SchoolServer server, String campus, String schoolId, String studentId)
			throws Exception {
		JSONObject a = server.data("accounts");
		JSONArray students = a.getJSONArray("students");
		JSONArray schools = a.getJSONArray("schools");
		for (int i = 0; i < students.length(); i++) {
			JSONObject s = students.getJSONObject(i);
			if (!s.getString("student_id").equals(studentId)
					|| schoolId != null && !s.getString("school_id").equals(schoolId)) {
				continue;
			}
			for (int j = 0; j < schools.length(); j++) {
				JSONObject school = schools.getJSONObject(j);
				if (school.getString("campus").equals(campus) && school.getString("school_id").equals(s.getString("school_id"))) {
					return s;
				}
			}
		}
		return null;
	}

	private static JSONObject parent(SchoolServer server, String id) throws Exception {
		JSONArray parents = server.data("accounts").getJSONArray("parents");
		for (int i = 0; i < parents.length(); i++) {
			if (parents.getJSONObject(i).getString("id").equals(id)) {
				return parents.getJSONObject(i);
			}
		}
		return null;
	}

	/** A small picture in one colour, as the school's uploaded notice image. */
	private static byte[] png(int rgb) throws Exception {
		BufferedImage img = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
