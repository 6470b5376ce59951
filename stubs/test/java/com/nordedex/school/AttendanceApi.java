/* Part of the stand-in school server: the requests of one area of the app. */
package com.nordedex.school;

import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Attendance and the school calendar, from attendance.json: the calendar months of the school
 * year, a child's day records for a range of months, the overall attendance page made from the
 * same records, and the school's events of a month.
 */
final class AttendanceApi {

	private AttendanceApi() {
	}

	static void install(final SchoolServer server) {
		server.on("GetCalendarMonths.php", r -> {
			JSONArray year = server.data("attendance").getJSONObject("academic_year")
					.optJSONArray(r.first().optString("school_id"));
			if (year == null) {
				return "0";
			}
			JSONArray months = new JSONArray();
			for (YearMonth m = YearMonth.parse(year.getString(0)); !m.isAfter(YearMonth.parse(year.getString(1))); m = m.plusMonths(1)) {
				String name = m.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
				months.put(new JSONObject().put("value", name + " " + m.getYear()).put("year", "" + m.getYear())
						.put("month", String.format("%02d", m.getMonthValue())).put("fmonth", name));
			}
			return months.toString();
		});
		server.on("GetAttendance.php", r -> {
			YearMonth from = month(r.first().optString("from"), "/");
			YearMonth to = month(r.first().optString("to"), "/");
			JSONArray records = new JSONArray();
			if (from != null && to != null) {
				JSONObject days = days(server, r.first().optString("student_id"));
				for (YearMonth m = from; !m.isAfter(to); m = m.plusMonths(1)) {
					String marks = days.optString(m.toString());
					for (int d = 0; d < marks.length(); d++) {
						if (marks.charAt(d) != '.') {
							records.put(new JSONObject().put("attendance_date", m.atDay(d + 1).toString())
									.put("consider_as_present", marks.charAt(d) == 'P' ? "present" : "absent"));
						}
					}
				}
			}
			return records.length() == 0 ? "0" : records.toString();
		});
		// The overall attendance page of OverAllAttendanceScreen, on the site root.
		server.on("stud-attendance-charts-app", r -> {
			YearMonth from = month(r.param("from_date"), "-");
			YearMonth to = month(r.param("to_date"), "-");
			JSONObject days = days(server, r.param("student_id"));
			StringBuilder rows = new StringBuilder();
			int present = 0;
			int absent = 0;
			for (YearMonth m = from; from != null && to != null && !m.isAfter(to); m = m.plusMonths(1)) {
				String marks = days.optString(m.toString());
				int p = marks.replaceAll("[^P]", "").length();
				int a = marks.replaceAll("[^A]", "").length();
				if (p + a > 0) {
					rows.append(row(m.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + m.getYear(), p, a));
					present += p;
					absent += a;
				}
			}
			if (present + absent == 0) {
				return "<html><body><p>No attendance records for this period.</p></body></html>";
			}
			return "<html><head><title>Attendance</title></head><body><table>"
					+ "<tr><th>Month</th><th>Present</th><th>Absent</th><th>Attendance</th></tr>" + rows
					+ row("Overall", present, absent) + "</table></body></html>";
		});
		server.on("GetCalendar.php", r -> {
			YearMonth m = month(r.first().optString("month"), "/");
			JSONArray all = server.data("attendance").getJSONObject("events").optJSONArray(r.first().optString("school_id"));
			JSONArray events = new JSONArray();
			for (int i = 0; m != null && all != null && i < all.length(); i++) {
				if (all.getJSONObject(i).getString("event_date").startsWith(m.toString())) {
					events.put(all.getJSONObject(i));
				}
			}
			return events.length() == 0 ? "0" : events.toString();
		});
	}

	private static JSONObject days(SchoolServer server, String studentId) throws Exception {
		JSONObject days = server.data("attendance").getJSONObject("days").optJSONObject(studentId);
		return days == null ? new JSONObject() : days;
	}

	/** "MM/yyyy" (sep "/") or "yyyy-MM" (sep "-") as a month, or null. */
	private static YearMonth month(String text, String sep) {
		String[] p = text.split(sep);
		try {
			return sep.equals("/") ? YearMonth.of(Integer.parseInt(p[1]), Integer.parseInt(p[0]))
					: YearMonth.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]));
		} catch (Exception e) {
			return null;
		}
	}

	private static String row(String label, int present, int absent) {
		String pct = String.format(Locale.US, "%.2f", present * 100f / (present + absent));
		return "<tr><td>" + label + "</td><td>" + present + "</td><td>" + absent + "</td><td><div style=\"background:#2E7D32;width:"
				+ pct + "%\">" + pct + "%</div></td></tr>";
	}
}
