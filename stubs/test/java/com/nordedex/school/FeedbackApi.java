/* Part of the stand-in school server: the requests of one area of the app. */
package com.nordedex.school;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Teacher feedback (exams, subjects, rows, submit), the teachers' feedback on the student (its
 * parameters and the chart page) and the extra-curricular list, from school/feedback.json (the
 * exams themselves, and the students, from exams.json and accounts.json).
 * A submit that completes an exam's feedback clears that exam from the student's
 * "feedback_owed" list in school/exams.json, which holds back its result.
 */
final class FeedbackApi {

	private FeedbackApi() {
	}

	static void install(final SchoolServer server) {
		final JSONObject d = server.data("feedback");

		// [{"school_id","class_id"}] -> the class's exams that take feedback
		server.on("GetTeacherFeedback_Exam.php", r -> {
			JSONArray ids = d.getJSONObject("exams").optJSONArray(r.first().optString("class_id"));
			JSONArray out = new JSONArray();
			for (int i = 0; ids != null && i < ids.length(); i++) {
				JSONObject e = exam(server, d, r.first().optString("class_id"), ids.getString(i));
				if (e != null && e.getString("school_id").equals(r.first().optString("school_id"))) {
					out.put(new JSONObject().put("id", e.getString("id")).put("exam_name", e.getString("exam_name"))
							.put("is_grading", e.getString("is_grading")));
				}
			}
			return out.length() == 0 ? "0" : out.toString();
		});

		// [{"exam_id","school_id","student_id"}] -> the subjects of the student's class
		server.on("GetTeacherFeedback_Subject.php", r -> {
			JSONObject student = student(server, r.first().optString("student_id"));
			String classId = student == null ? "" : student.optString("class_id");
			if (exam(server, d, classId, r.first().optString("exam_id")) == null) {
				return "0";
			}
			JSONArray out = new JSONArray();
			JSONArray subjects = d.getJSONObject("subjects").getJSONArray(classId);
			for (int i = 0; i < subjects.length(); i++) {
				JSONObject s = subjects.getJSONObject(i);
				out.put(new JSONObject().put("id", s.getString("subject_id"))
						.put("subject", s.getString("subject")).put("subject_id", s.getString("subject_id")));
			}
			return out.toString();
		});

		// rows for one exam and one subject ("0" = all): each subject with its teacher and the
		// rating already given for every parameter ("0" = not yet)
		server.on("GetTeacherFeedback_Parameter.php", r -> {
			JSONObject q = r.first();
			String studentId = q.optString("student_id"), classId = q.optString("class_id");
			String examId = q.optString("exam_id"), subjectId = q.optString("subject_id");
			JSONObject student = student(server, studentId);
			if (student == null || !student.optString("parent_id").equals(q.optString("parent_id"))
					|| !student.optString("class_id").equals(classId) || exam(server, d, classId, examId) == null) {
				return "0";
			}
			JSONObject given = d.getJSONObject("given").optJSONObject(studentId);
			given = given == null ? null : given.optJSONObject(examId);
			JSONArray params = d.getJSONArray("parameters");
			JSONArray subjects = d.getJSONObject("subjects").getJSONArray(classId);
			JSONArray listing = new JSONArray();
			for (int i = 0; i < subjects.length(); i++) {
				JSONObject s = subjects.getJSONObject(i);
				if (!subjectId.equals("0") && !subjectId.equals(s.getString("subject_id"))) {
					continue;
				}
				JSONObject rated = given == null ? null : given.optJSONObject(s.getString("subject_id"));
				JSONArray values = new JSONArray();
				for (int p = 0; p < params.length(); p++) {
					String paramId = params.getJSONObject(p).getString("parameter_id");
					values.put(new JSONObject().put("parameter_id", paramId)
							.put("rating_id", rated == null ? "0" : rated.optString(paramId, "0")));
				}
				listing.put(new JSONObject(s.toString()).put("rating_values", values));
			}
			if (listing.length() == 0) {
				return "0";
			}
			return new JSONObject().put("rating_listing", d.getJSONArray("ratings"))
					.put("subject_listing", listing).put("parameter_listing", params).toString();
		});

		// [{"school_id","exam_id","parent_id","rating_values":[{parameter_id,rating_id,subject_id,
		// teacher_id}]}]: stores the ratings for the parent's child in the class of those subjects
		server.on("GetTeacherFeedback_Submit.php", r -> {
			JSONObject q = r.first();
			JSONArray values = q.optJSONArray("rating_values");
			if (values == null || values.length() == 0) {
				return "0";
			}
			String classId = classOfSubject(d, values.getJSONObject(0).optString("subject_id"));
			JSONObject student = null;
			JSONArray students = server.data("accounts").getJSONArray("students");
			for (int i = 0; i < students.length(); i++) {
				JSONObject s = students.getJSONObject(i);
				if (s.optString("parent_id").equals(q.optString("parent_id")) && s.optString("class_id").equals(classId)) {
					student = s;
				}
			}
			String examId = q.optString("exam_id");
			if (student == null || exam(server, d, classId, examId) == null) {
				return "0";
			}
			for (int i = 0; i < values.length(); i++) {
				JSONObject v = values.getJSONObject(i);
				if (!classId.equals(classOfSubject(d, v.optString("subject_id"))) || rating(d, v.optString("rating_id")) == null) {
					return "0";
				}
			}
			JSONObject given = child(child(d.getJSONObject("given"), student.getString("student_id")), examId);
			for (int i = 0; i < values.length(); i++) {
				JSONObject v = values.getJSONObject(i);
				child(given, v.getString("subject_id")).put(v.getString("parameter_id"), v.getString("rating_id"));
			}
			if (complete(d, classId, given)) {
				JSONObject owedAll = server.data("exams").optJSONObject("feedback_owed");
				JSONArray owed = owedAll == null ? null : owedAll.optJSONArray(student.getString("student_id"));
				for (int i = owed == null ? -1 : owed.length() - 1; i >= 0; i--) {
					if (owed.optString(i).equals(examId)) {
						owed.remove(i);
					}
				}
			}
			return "1";
		});

		// [{"exam_id","school_id","student_id","class_id"}] -> the parameters teachers rated the
		// student on for that exam
		server.on("GetStudentFeedback_Parameter.php", r -> {
			JSONObject q = r.first();
			JSONObject student = student(server, q.optString("student_id"));
			JSONArray rows = studentFeedback(d, q.optString("student_id"), q.optString("exam_id"));
			if (student == null || rows == null || rows.length() == 0) {
				return "0";
			}
			JSONArray listing = new JSONArray();
			JSONArray params = d.getJSONArray("student_parameters");
			for (int p = 0; p < params.length(); p++) {
				String paramId = params.getJSONObject(p).getString("parameter_id");
				for (int i = 0; i < rows.length(); i++) {
					if (rows.getJSONObject(i).getString("parameter_id").equals(paramId)) {
						listing.put(params.getJSONObject(p));
						break;
					}
				}
			}
			return new JSONObject().put("academic_year_id", student.getString("academic_year_id"))
					.put("parameter_listing", listing).toString();
		});

		// the chart page on the site root: one bar per subject under each parameter
		server.on("stud-feedback-charts-app", r -> {
			String studentId = r.param("student_id"), paramId = r.param("parameter_id");
			JSONObject student = student(server, studentId);
			JSONArray rows = studentFeedback(d, studentId, r.param("exam_id"));
			StringBuilder html = new StringBuilder("<html><body><h3>Feedback from teachers</h3>");
			if (student == null || !student.optString("parent_id").equals(r.param("parent_id"))
					|| !student.optString("academic_year_id").equals(r.param("academic_year_id"))) {
				rows = null;
			}
			JSONArray params = d.getJSONArray("student_parameters");
			int bars = 0;
			for (int p = 0; rows != null && p < params.length(); p++) {
				JSONObject param = params.getJSONObject(p);
				if (paramId.length() > 0 && !paramId.equals(param.getString("parameter_id"))) {
					continue;
				}
				StringBuilder part = new StringBuilder();
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = rows.getJSONObject(i);
					JSONObject rating = rating(d, row.getString("rating_id"));
					if (row.getString("parameter_id").equals(param.getString("parameter_id")) && rating != null) {
						int value = Integer.parseInt(rating.getString("rating_value"));
						part.append("<div>").append(subjectName(d, student.getString("class_id"), row.getString("subject_id")))
								.append(": ").append(rating.getString("rating_name"))
								.append("<div style=\"background:#1565C0;height:12px;width:").append(value * 25)
								.append("%\"></div></div>");
						bars++;
					}
				}
				if (part.length() > 0) {
					html.append("<h4>").append(param.getString("parameters")).append("</h4>").append(part);
				}
			}
			return html.append(bars == 0 ? "<p>No feedback yet.</p>" : "").append("</body></html>").toString();
		});

		// [{"school_id","student_id","class_id","fromDate":"yyyy-MM","toDate":"yyyy-MM"}] -> the
		// class's activities in those months, marked by whether the student took part
		server.on("GetExtraCurriculum.php", r -> {
			JSONObject q = r.first();
			String studentId = q.optString("student_id"), classId = q.optString("class_id");
			String from = q.optString("fromDate"), to = q.optString("toDate");
			JSONArray out = new JSONArray();
			JSONArray all = d.getJSONArray("activities");
			for (int i = 0; i < all.length(); i++) {
				JSONObject a = all.getJSONObject(i);
				String month = a.getString("event_date").substring(0, 7);
				if (!has(a.getJSONArray("classes"), classId) || month.compareTo(from) < 0
						|| to.length() > 0 && month.compareTo(to) > 0) {
					continue;
				}
				out.put(new JSONObject().put("title", a.getString("title")).put("event_date", a.getString("event_date"))
						.put("is_participation", has(a.getJSONArray("participants"), studentId) ? "1" : "0"));
			}
			return out.length() == 0 ? "0" : out.toString();
		});
	}

	private static JSONObject student(SchoolServer server, String studentId) throws Exception {
		JSONArray students = server.data("accounts").getJSONArray("students");
		for (int i = 0; i < students.length(); i++) {
			if (students.getJSONObject(i).optString("student_id").equals(studentId)) {
				return students.getJSONObject(i);
			}
		}
		return null;
	}

	/** The exam (exams.json) if it is one of the class's feedback exams. */
	private static JSONObject exam(SchoolServer server, JSONObject d, String classId, String examId) throws Exception {
		JSONArray ids = d.getJSONObject("exams").optJSONArray(classId);
		if (ids == null || !has(ids, examId)) {
			return null;
		}
		JSONArray exams = server.data("exams").getJSONArray("exams");
		for (int i = 0; i < exams.length(); i++) {
			if (exams.getJSONObject(i).getString("id").equals(examId)) {
				return exams.getJSONObject(i);
			}
		}
		return null;
	}

	private static String classOfSubject(JSONObject d, String subjectId) throws Exception {
		JSONObject all = d.getJSONObject("subjects");
		for (java.util.Iterator<String> it = all.keys(); it.hasNext();) {
			String classId = it.next();
			JSONArray subjects = all.getJSONArray(classId);
			for (int i = 0; i < subjects.length(); i++) {
				if (subjects.getJSONObject(i).getString("subject_id").equals(subjectId)) {
					return classId;
				}
			}
		}
		return "";
	}

	private static String subjectName(JSONObject d, String classId, String subjectId) throws Exception {
		JSONArray subjects = d.getJSONObject("subjects").getJSONArray(classId);
		for (int i = 0; i < subjects.length(); i++) {
			if (subjects.getJSONObject(i).getString("subject_id").equals(subjectId)) {
				return subjects.getJSONObject(i).getString("subject");
			}
		}
		return subjectId;
	}

	private static JSONObject rating(JSONObject d, String ratingId) throws Exception {
		JSONArray ratings = d.getJSONArray("ratings");
		for (int i = 0; i < ratings.length(); i++) {
			if (ratings.getJSONObject(i).getString("rating_id").equals(ratingId)) {
				return ratings.getJSONObject(i);
			}
		}
		return null;
	}

	/** Whether every subject of the class has a rating for every parameter. */
	private static boolean complete(JSONObject d, String classId, JSONObject given) throws Exception {
		JSONArray subjects = d.getJSONObject("subjects").getJSONArray(classId);
		JSONArray params = d.getJSONArray("parameters");
		for (int i = 0; i < subjects.length(); i++) {
			JSONObject rated = given.optJSONObject(subjects.getJSONObject(i).getString("subject_id"));
			for (int p = 0; p < params.length(); p++) {
				if (rated == null || !rated.has(params.getJSONObject(p).getString("parameter_id"))) {
					return false;
				}
			}
		}
		return true;
	}

	private static JSONArray studentFeedback(JSONObject d, String studentId, String examId) throws Exception {
		JSONObject byExam = d.getJSONObject("student_feedback").optJSONObject(studentId);
		return byExam == null ? null : byExam.optJSONArray(examId);
	}

	private static JSONObject child(JSONObject parent, String key) throws Exception {
		JSONObject c = parent.optJSONObject(key);
		if (c == null) {
			c = new JSONObject();
			parent.put(key, c);
		}
		return c;
	}

	private static boolean has(JSONArray a, String value) throws Exception {
		for (int i = 0; i < a.length(); i++) {
			if (a.optString(i).equals(value)) {
				return true;
			}
		}
		return false;
	}
}
