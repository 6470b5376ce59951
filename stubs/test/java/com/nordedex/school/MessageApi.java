/* Part of the stand-in school server: the requests of one area of the app. */
package com.nordedex.school;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Messages between parents and staff (inbox, sent, threads, replies, new messages, the unread
 * count), the parents' suggestions and the about-us page, from school/messages.json.
 * A conversation belongs to one parent and child; "box" is "inbox" when staff started it and
 * "sent" when the parent did. Each message is [writer id, text, created_at, is_read].
 */
final class MessageApi {

	private MessageApi() {
	}

	static void install(final SchoolServer server) {
		server.on("GetInbox_conversation.php", r -> listing(server, r, "inbox"));
		server.on("GetSentMsg_conversation.php", r -> listing(server, r, "sent"));
		server.on("DeleteConversation.php", r -> delete(server, r, "inbox"));
		server.on("DeleteConversationSentMsg.php", r -> delete(server, r, "sent"));
		server.on("GetInbox_Thread.php", r -> thread(server, r));
		server.on("SendReply.php", r -> reply(server, r));
		server.on("GetUnreadCount.php", r -> unread(server, r));
		server.on("GetSubjectTeachers.php", r -> subjectTeachers(server, r));
		server.on("GetCommunicationType.php", r -> {
			JSONArray types = data(server).getJSONObject("types").optJSONArray(r.first().optString("school_id"));
			return types == null || types.length() == 0 ? "0" : types.toString();
		});
		server.on("CreateMessage.php", r -> create(server, r));
		server.on("insert_feedback.php", r -> insertFeedback(server, r));
		server.on("GetFeedback_app.php", r -> feedbackList(server, r));
		server.on("about_us.php", r -> data(server).getJSONObject("about_us").optString(r.param("sid"), null));
		server.on("public/messages/", r -> {
			String file = data(server).getJSONObject("files").optString(r.path.substring(16), null);
			return file == null ? null : file.getBytes(StandardCharsets.UTF_8);
		});
	}

	private static JSONObject data(SchoolServer server) throws Exception {
		return server.data("messages");
	}

	private static List<JSONObject> conversations(SchoolServer server, JSONObject q, String box) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray all = data(server).getJSONArray("conversations");
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i);
			if (c.getString("parent").equals(q.optString("parent_id"))
					&& (box == null || c.getString("box").equals(box) && !c.optBoolean("deleted"))
					&& (!q.has("student_id") || c.getString("student").equals(q.optString("student_id")))
					&& (!q.has("school_id") || c.getString("school").equals(q.optString("school_id")))) {
				list.add(c);
			}
		}
		return list;
	}

	private static String staffName(SchoolServer server, String id) throws Exception {
		JSONObject s = data(server).getJSONObject("staff").optJSONObject(id);
		return s == null ? parentName(server, id) : s.getString("name");
	}

	private static String parentName(SchoolServer server, String id) throws Exception {
		JSONArray parents = server.data("accounts").getJSONArray("parents");
		for (int i = 0; i < parents.length(); i++) {
			if (parents.getJSONObject(i).getString("id").equals(id)) {
				return parents.getJSONObject(i).getString("parent_name");
			}
		}
		return null;
	}

	private static String entity(SchoolServer server, String id) throws Exception {
		JSONObject s = data(server).getJSONObject("staff").optJSONObject(id);
		return s == null ? data(server).getString("parent_entity") : s.getString("entity");
	}

	/** One page of a parent's conversations for a child, newest first; "0" when the page is empty. */
	private static String listing(SchoolServer server, SchoolServer.Request r, String box) throws Exception {
		List<JSONObject> list = conversations(server, r.first(), box);
		list.sort((a, b) -> created(b).compareTo(created(a)));
		int offset = Integer.parseInt(r.first().optString("offset", "0"));
		int page = data(server).getInt("page");
		JSONArray rows = new JSONArray();
		for (int i = offset; i < list.size() && i < offset + page; i++) {
			JSONObject c = list.get(i);
			String parent = c.getString("parent"), staff = c.getString("staff");
			boolean inbox = box.equals("inbox");
			JSONObject row = new JSONObject();
			row.put("conversation_id", c.getString("id"));
			row.put("subject", c.getString("subject"));
			row.put("from_user_id", inbox ? staff : parent);
			row.put("from_user_entity_id", entity(server, inbox ? staff : parent));
			row.put("to_user_id", inbox ? parent : staff);
			row.put("to_user_entity_id", entity(server, inbox ? parent : staff));
			row.put("created_at", created(c));
			row.put(inbox ? "fromName" : "toName", staffName(server, staff));
			String file = c.getString("file");
			row.put("filename", file);
			if (file.length() > 0) {
				row.put("file_size", "" + data(server).getJSONObject("files").getString(file)
						.getBytes(StandardCharsets.UTF_8).length);
				row.put("file_url", "public/messages/" + file);
			}
			rows.put(row);
		}
		return rows.length() == 0 ? "0" : rows.toString();
	}

	private static String created(JSONObject c) {
		return c.optJSONArray("msgs").optJSONArray(0).optString(2);
	}

	private static String delete(SchoolServer server, SchoolServer.Request r, String box) throws Exception {
		JSONArray ids = r.first().optJSONArray("conversation_id");
		int deleted = 0;
		for (JSONObject c : conversations(server, r.first(), box)) {
			for (int i = 0; ids != null && i < ids.length(); i++) {
				if (c.getString("id").equals(ids.optString(i)) && !c.optBoolean("deleted")) {
					c.put("deleted", true);
					deleted++;
				}
			}
		}
		return deleted == 0 ? "0" : "" + deleted;
	}

	private static JSONObject conversation(SchoolServer server, JSONObject q) throws Exception {
		for (JSONObject c : conversations(server, q, null)) {
			if (c.getString("id").equals(q.optString("conversation_id")) && !c.optBoolean("deleted")) {
				return c;
			}
		}
		return null;
	}

	/** The messages of a conversation in order; reading marks the staff's messages read. */
	private static String thread(SchoolServer server, SchoolServer.Request r) throws Exception {
		JSONObject c = conversation(server, r.first());
		if (c == null) {
			return "0";
		}
		JSONArray rows = new JSONArray();
		JSONArray msgs = c.getJSONArray("msgs");
		for (int i = 0; i < msgs.length(); i++) {
			JSONArray m = msgs.getJSONArray(i);
			JSONObject row = new JSONObject();
			row.put("subject", c.getString("subject"));
			row.put("message", m.getString(1));
			row.put("from_user_id", m.getString(0));
			row.put("from_user_entity_id", entity(server, m.getString(0)));
			row.put("is_main_thread", i == 0 ? "1" : "0");
			row.put("created_at", m.getString(2));
			row.put("is_read", m.getString(3));
			row.put("fromName", staffName(server, m.getString(0)));
			rows.put(row);
			if (!m.getString(0).equals(c.getString("parent"))) {
				m.put(3, "1");
			}
		}
		return rows.toString();
	}

	private static String now(SchoolServer server) {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	private static String reply(SchoolServer server, SchoolServer.Request r) throws Exception {
		JSONObject c = conversation(server, r.first());
		String text = r.first().optString("message").trim();
		if (c == null || text.length() == 0) {
			return "0";
		}
		c.getJSONArray("msgs").put(new JSONArray().put(c.getString("parent")).put(text).put(now(server)).put("0"));
		return "1";
	}

	/** The number of unread staff messages in the child's conversations, as a plain number. */
	private static String unread(SchoolServer server, SchoolServer.Request r) throws Exception {
		int count = 0;
		for (JSONObject c : conversations(server, r.first(), null)) {
			JSONArray msgs = c.getJSONArray("msgs");
			for (int i = 0; i < msgs.length() && !c.optBoolean("deleted"); i++) {
				JSONArray m = msgs.getJSONArray(i);
				if (!m.getString(0).equals(c.getString("parent")) && m.getString(3).equals("0")) {
					count++;
				}
			}
		}
		return "" + count;
	}

	private static String subjectTeachers(SchoolServer server, SchoolServer.Request r) throws Exception {
		JSONObject q = r.first();
		String principal = data(server).getJSONObject("principal").optString(q.optString("school_id"), null);
		if (principal == null) {
			return "0";
		}
		JSONArray listing = new JSONArray();
		JSONArray subjects = data(server).getJSONArray("subjects");
		for (int i = 0; i < subjects.length(); i++) {
			JSONObject s = subjects.getJSONObject(i);
			if (s.getString("class").equals(q.optString("class_id"))
					&& s.getString("division").equals(q.optString("division_id"))) {
				listing.put(new JSONObject().put("id", s.getString("id")).put("subject", s.getString("subject"))
						.put("teacher_id", s.getString("teacher"))
						.put("teacherName", staffName(server, s.getString("teacher"))));
			}
		}
		return new JSONObject().put("subject_listing", listing).put("pricipal_id", principal)
				.put("pricipal_name", staffName(server, principal)).toString();
	}

	/** A new message from a parent: one sent conversation per distinct recipient of the school. */
	private static String create(SchoolServer server, SchoolServer.Request r) throws Exception {
		JSONObject q = r.first();
		String school = q.optString("school_id"), subject = q.optString("subject").trim();
		String text = q.optString("message").trim(), type = q.optString("communication_type_id");
		JSONArray to = q.optJSONArray("to_user_id");
		boolean typeKnown = false;
		JSONArray types = data(server).getJSONObject("types").optJSONArray(school);
		for (int i = 0; types != null && i < types.length(); i++) {
			typeKnown |= types.getJSONObject(i).getString("id").equals(type);
		}
		Set<String> staff = new LinkedHashSet<String>();
		for (int i = 0; to != null && i < to.length(); i++) {
			JSONObject s = data(server).getJSONObject("staff").optJSONObject(to.optString(i));
			if (s == null || !s.getString("school").equals(school)) {
				return "0";
			}
			staff.add(to.optString(i));
		}
		if (parentName(server, q.optString("parent_id")) == null || !typeKnown || staff.isEmpty()
				|| subject.length() == 0 || text.length() == 0) {
			return "0";
		}
		JSONArray all = data(server).getJSONArray("conversations");
		for (String s : staff) {
			JSONObject c = new JSONObject();
			c.put("id", "" + (all.length() + 1));
			c.put("box", "sent").put("school", school).put("parent", q.optString("parent_id"));
			c.put("student", q.optString("student_id")).put("staff", s).put("subject", subject);
			c.put("type", type).put("file", "");
			c.put("msgs", new JSONArray().put(new JSONArray().put(q.optString("parent_id")).put(text)
					.put(now(server)).put("1")));
			all.put(c);
		}
		return "1";
	}

	private static String insertFeedback(SchoolServer server, SchoolServer.Request r) throws Exception {
		JSONObject q = r.first();
		String text = q.optString("fbk_msg").trim();
		String status = "0";
		if (text.length() > 0 && parentName(server, q.optString("parent_id")) != null) {
			data(server).getJSONArray("feedback").put(new JSONObject().put("parent", q.optString("parent_id"))
					.put("student", q.optString("student_id")).put("text", text));
			status = "1";
		}
		return new JSONArray().put(new JSONObject().put("status", status)).toString();
	}

	/** The suggestions a parent sent for a child, newest first; "0" when there are none. */
	private static String feedbackList(SchoolServer server, SchoolServer.Request r) throws Exception {
		JSONArray all = data(server).getJSONArray("feedback");
		JSONArray rows = new JSONArray();
		for (int i = all.length() - 1; i >= 0; i--) {
			JSONObject f = all.getJSONObject(i);
			if (f.getString("parent").equals(r.first().optString("parent_id"))
					&& f.getString("student").equals(r.first().optString("student_id"))) {
				rows.put(new JSONObject().put("feedback", f.getString("text")));
			}
		}
		return rows.length() == 0 ? "0" : rows.toString();
	}
}
