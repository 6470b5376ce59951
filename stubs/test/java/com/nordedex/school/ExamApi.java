/* Part of the stand-in school server: the requests of one area of the app. */
package com.nordedex.school;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Exams, from exams.json: a class's exams (with the result held back while the teacher feedback
 * for the exam is owed), an exam's timetable, and a student's result with the grade table, the
 * class's standing and the totals counted from the marks of every student who sat the exam.
 */
final class ExamApi {

	private ExamApi() {
	}

	static void install(final SchoolServer server) {
		server.on("GetExam.php", r -> {
			JSONObject data = server.data("exams");
			JSONArray owed = data.getJSONObject("feedback_owed").optJSONArray(r.first().optString("student_id"));
			JSONArray all = data.getJSONArray("exams");
			JSONArray exams = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				JSONObject e = all.getJSONObject(i);
				if (e.getString("school_id").equals(r.first().optString("school_id"))
						&& e.getString("class_id").equals(r.first().optString("class_id"))) {
					boolean held = false;
					for (int k = 0; owed != null && k < owed.length(); k++) {
						held = held || owed.getString(k).equals(e.getString("id"));
					}
					exams.put(new JSONObject().put("id", e.get("id")).put("exam_name", e.get("exam_name"))
							.put("from_date", e.get("from_date")).put("to_date", e.get("to_date"))
							.put("is_grading", e.get("is_grading")).put("show_Result", held ? "0" : "1"));
				}
			}
			return exams.length() == 0 ? "0" : exams.toString();
		});
		server.on("GetExamDetail.php", r -> {
			JSONArray papers = server.data("exams").getJSONObject("papers").optJSONArray(r.first().optString("exam_id"));
			return papers == null || papers.length() == 0 ? "0" : papers.toString();
		});
		server.on("GetExamResult.php", r -> {
			JSONObject data = server.data("exams");
			String examId = r.first().optString("exam_id");
			JSONObject exam = null;
			for (int i = 0; i < data.getJSONArray("exams").length(); i++) {
				if (data.getJSONArray("exams").getJSONObject(i).getString("id").equals(examId)) {
					exam = data.getJSONArray("exams").getJSONObject(i);
				}
			}
			JSONObject marks = data.getJSONObject("marks").optJSONObject(examId);
			JSONArray mine = marks == null ? null : marks.optJSONArray(r.first().optString("student_id"));
			if (exam == null || mine == null) {
				return "0";
			}
			JSONArray papers = data.getJSONObject("papers").getJSONArray(examId);
			JSONArray result = new JSONArray();
			for (int i = 0; i < papers.length(); i++) {
				JSONObject p = papers.getJSONObject(i);
				result.put(new JSONObject().put("subject", p.get("subject")).put("out_of", p.get("out_of"))
						.put("passing", p.get("passing")).put("marks", "" + mine.getInt(i)));
			}
			// The app shows 100 * max_total / totalStudent as the percentile: max_total is the
			// number of students whose total is at most this student's.
			int total = total(mine);
			int atMost = 0;
			for (Iterator<String> it = marks.keys(); it.hasNext();) {
				if (total(marks.getJSONArray(it.next())) <= total) {
					atMost++;
				}
			}
			return new JSONObject().put("result", result)
					.put("grading", data.getJSONObject("grading").getJSONArray(exam.getString("school_id")))
					.put("max_total", "" + atMost).put("totalStudent", "" + marks.length())
					.put("showpercent", exam.get("showpercent")).toString();
		});
	}

	private static int total(JSONArray marks) throws Exception {
		int sum = 0;
		for (int i = 0; i < marks.length(); i++) {
			sum += marks.getInt(i);
		}
		return sum;
	}
}
