/*
 * Tests the attendance list, the month detail, the overall attendance web page and the school
 * calendar in Robolectric, against the local school server's seed data. Most tests go through
 * fromMenu: it signs in, picks a child, opens the dashboard and taps a side-menu row. They then
 * wait with waitFor for the asynchronous answer and read TextViews, ListView rows and dialog text.
 * Month names are computed with monthName(n), relative to the current month, so the expectations
 * hold in any month. Tests that edit the shared seed data restore it in finally blocks. Tests that
 * cut the network do so only through the connectivity shadow.
 */
package com.nordedex.ashokauniversal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

/** Attendance, its month detail, the overall attendance page and the school calendar. */
public class AttendanceTest extends AppTest {

	@Test
	public void attendanceShowsEachMonthAndTheOverallPercentage() {
		AttendanceScreen a = (AttendanceScreen) fromMenu(R.id.six);
		// The total percentage is filled only after the server answers, so an empty text means the
		// screen is still loading.
		waitFor("attendance", () -> text(a, R.id.total_percentage).length() > 0);
		assertEquals("94.23%", text(a, R.id.total_percentage));
		assertEquals(monthName(-6), text(a, R.id.from_date));
		assertEquals(monthName(0), text(a, R.id.to_date));
		String shown = screenText(a);
		// screenText only holds rows that are laid out, so only the oldest months are checked
		// here; the newest are checked after scrolling. Each month is 90.00% when it has 9
		// presents and 1 absent, as the overall page below shows.
		assertTrue(shown, shown.contains(monthName(-6) + "\n90.00%\n" + monthName(-5) + "\n90.00%\n" + monthName(-4) + "\n94.74%\n"));
		ListView list = (ListView) a.findViewById(R.id.list_data);
		// The default range runs from six months back to the current month inclusive, so it has 6
		// + 1 = 7 rows.
		assertEquals(7, list.getCount());
		// Selecting the last row scrolls the list, and idle lets the main looper lay out the
		// newest rows before they are read.
		list.setSelection(6);
		idle();
		shown = screenText(a);
		assertTrue(shown, shown.contains(monthName(-2) + "\n100.00%\n" + monthName(-1) + "\n93.33%\n" + monthName(0) + "\n100.00%\n"));
	}

	@Test
	public void pickersChooseTheRangeAndItsRules() {
		AttendanceScreen a = (AttendanceScreen) fromMenu(R.id.six);
		waitFor("attendance", () -> text(a, R.id.total_percentage).length() > 0);

		// The month picker's list starts six months back, so index i is month i − 6: index 4 gives
		// monthName(-2), and index 11 below gives monthName(5).
		pickMonth(a, R.id.ll_from, "Select Month From", 4);
		assertEquals(monthName(-2), text(a, R.id.from_date));
		a.findViewById(R.id.go_btn).performClick();
		// Three months (−2, −1 and the current one) give 34 presents and 1 absent, and 34 / 35 =
		// 97.14%.
		waitFor("the last three months", () -> text(a, R.id.total_percentage).equals("97.14%"));
		assertEquals(3, ((ListView) a.findViewById(R.id.list_data)).getCount());

		// from after to
		pickMonth(a, R.id.ll_to, "Select Month To", 3);
		// Index 3 is month −3, which comes before the chosen from month −2, so the screen refuses
		// the range and sends nothing.
		a.findViewById(R.id.go_btn).performClick();
		idle();
		assertTrue(dialogText(), dialogText().contains("Error!\nInvalid Selection\n"));

		// months without records: the server answers "0"
		pickMonth(a, R.id.ll_from, "Select Month From", 11);
		pickMonth(a, R.id.ll_to, "Select Month To", 11);
		assertEquals(monthName(5), text(a, R.id.to_date));
		a.findViewById(R.id.go_btn).performClick();
		// The answer "0" clears the total and empties the list rather than keeping the previous
		// range's rows.
		waitFor("the empty answer", () -> text(a, R.id.total_percentage).isEmpty());
		assertEquals(0, ((ListView) a.findViewById(R.id.list_data)).getCount());

		// With no active network the screen shows the offline dialog instead of calling the
		// server.
		offline();
		a.findViewById(R.id.go_btn).performClick();
		idle();
		assertTrue(dialogText(), dialogText().contains("The Internet connection appears to be offline."));
	}

	@Test
	public void monthDetailShowsTheDaysAndStepsToOtherMonths() throws Exception {
		AttendanceScreen a = (AttendanceScreen) fromMenu(R.id.six);
		waitFor("attendance", () -> text(a, R.id.total_percentage).length() > 0);
		ListView list = (ListView) a.findViewById(R.id.list_data);
		// Position 6 is the last row, the current month, which the detail screen then shows.
		list.performItemClick(null, 6, 6);
		AttendanceDetail_Screen d = open(nextStarted(a));
		assertEquals(monthName(0), text(d, R.id.top_month));
		assertEquals("1", text(d, R.id.totaldays_txt));
		assertEquals("1", text(d, R.id.present_days_txt));
		assertEquals("0", text(d, R.id.absent_days_txt));
		assertEquals("100.00 %", text(d, R.id.attendance_txt));
		// The next arrow is hidden on the newest month and shows again once the screen has stepped
		// back a month.
		assertEquals(View.INVISIBLE, d.findViewById(R.id.arrow_next).getVisibility());

		d.findViewById(R.id.arrow_previous).performClick();
		waitFor("last month", () -> text(d, R.id.totaldays_txt).equals("15"));
		assertEquals(monthName(-1), text(d, R.id.top_month));
		assertEquals("14", text(d, R.id.present_days_txt));
		assertEquals("1", text(d, R.id.absent_days_txt));
		assertEquals("93.33 %", text(d, R.id.attendance_txt));
		assertEquals(View.VISIBLE, d.findViewById(R.id.arrow_next).getVisibility());

		// A month of absences only.
		JSONObject days = server.data("attendance").getJSONObject("days").getJSONObject("101");
		String month = YearMonth.now().minusMonths(2).toString();
		String marks = days.getString(month);
		// As the asserts below show, this mark string counts as two days, both absent.
		days.put(month, "A.A");
		try {
			d.findViewById(R.id.arrow_previous).performClick();
			waitFor("the absent month", () -> text(d, R.id.totaldays_txt).equals("2"));
		} finally {
			days.put(month, marks);
		}
		assertEquals("0", text(d, R.id.present_days_txt));
		assertEquals("2", text(d, R.id.absent_days_txt));
		assertEquals("0.00 %", text(d, R.id.attendance_txt));
	}

	@Test
	public void emptyAnswerClosesTheLoadingDialog() {
		// withEmptyAnswer makes the named endpoint answer with an empty body during the block.
		// Each screen must then close its loading dialog and show "Connection Error." instead of
		// staying stuck.
		withEmptyAnswer("GetAttendance.php", () -> {
			AttendanceScreen a = (AttendanceScreen) fromMenu(R.id.six);
			waitFor("the error", () -> !a.loading.isShowing() && dialogText().contains("Connection Error."));
		});
		// A fresh screen outside the empty-answer block is needed to reach the detail screen with
		// real data before its own step is made to fail.
		AttendanceScreen b = (AttendanceScreen) fromMenu(R.id.six);
		waitFor("attendance", () -> text(b, R.id.total_percentage).length() > 0);
		((ListView) b.findViewById(R.id.list_data)).performItemClick(null, 6, 6);
		AttendanceDetail_Screen d = open(nextStarted(b));
		withEmptyAnswer("GetAttendance.php", () -> {
			d.findViewById(R.id.arrow_previous).performClick();
			waitFor("the error", () -> !d.loading.isShowing() && dialogText().contains("Connection Error."));
		});
		withEmptyAnswer("GetCalendar.php", () -> {
			SchoolCalendarScreen c = (SchoolCalendarScreen) fromMenu(R.id.five);
			waitFor("the error", () -> !c.loading.isShowing() && dialogText().contains("Connection Error."));
		});
	}

	@Test
	public void overallPageIsMadeFromTheDayRecords() {
		AttendanceScreen a = (AttendanceScreen) fromMenu(R.id.six);
		a.findViewById(R.id.overall).performClick();
		OverAllAttendanceScreen o = open(nextStarted(a));
		WebView page = (WebView) o.findViewById(R.id.alldata);
		// The page URL carries the signed-in session's school, academic year, parent and student
		// ids, followed by the range in yyyy-MM form.
		String base = server.root() + "campus1/stud-attendance-charts-app?school_id=1&api_key=YOUR_API_KEY"
				+ "&academic_year_id=4&parent_id=11&student_id=101";
		YearMonth now = YearMonth.now();
		assertEquals(base + "&from_date=" + now.minusMonths(6) + "&to_date=" + now, shadowOf(page).getLastLoadedUrl());
		// GetAllStuff fetches the page the WebView was pointed at, so the test can read the table
		// the server built from the day records.
		String html = new GetAllStuff().fetchResult(shadowOf(page).getLastLoadedUrl());
		assertTrue(html, html.contains("<td>" + monthName(-6) + "</td><td>9</td><td>1</td>"));
		// The overall row is computed from the day records: 98 presents and 6 absents give 98 /
		// 104 = 94.23%, the same total as the list screen.
		assertTrue(html, html.contains("<td>Overall</td><td>98</td><td>6</td>") && html.contains("94.23%"));

		pickMonth(o, R.id.ll_from, "Select Month From", 4);
		o.findViewById(R.id.go_btn).performClick();
		assertEquals(base + "&from_date=" + now.minusMonths(2) + "&to_date=" + now, shadowOf(page).getLastLoadedUrl());
		html = new GetAllStuff().fetchResult(shadowOf(page).getLastLoadedUrl());
		assertTrue(html, html.contains("<td>Overall</td><td>34</td><td>1</td>") && html.contains("97.14%"));

		// A link in the page opens in another app only, not in the page as well.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server.root() + "campus1/"));
		assertEquals(Intent.ACTION_VIEW, nextStarted(o).getAction());
	}

	@Test
	public void schoolYearWithoutMonthsStillOpensTheAttendanceScreens() throws Exception {
		signIn(1, "9876500011", "secret11");
		// An empty months array stands for a school year without months. Each open must complete
		// without throwing, and that is the whole check.
		context().getSharedPreferences("CalYear", 0).edit().putString("months", "[]").commit();
		open(AttendanceScreen.class);
		open(OverAllAttendanceScreen.class);
		open(ExtraCurriScreen.class);
	}

	@Test
	public void calendarShowsTheMonthsEventsAndStepsMonths() {
		SchoolCalendarScreen c = (SchoolCalendarScreen) fromMenu(R.id.five);
		ListView list = (ListView) c.findViewById(R.id.list_data);
		// getChildCount counts laid-out rows, and the current month has three events.
		waitFor("the events", () -> list.getChildCount() == 3);
		assertEquals(monthName(0), text(c, R.id.top_month));
		String shown = screenText(c);
		assertTrue(shown, shown.contains("05\n" + weekday(0, 5) + "\nAnnual Sports Day\n08:00 AM To 01:00 PM\n"));
		assertTrue(shown, shown.contains("17\n" + weekday(0, 17) + "\nParent-Teacher Meeting\n10:00 AM To 12:30 PM\nShow Details\n"));
		assertTrue(shown, shown.contains("25\n" + weekday(0, 25) + "\nChristmas\n"));
		// A description stays hidden until its row's "Show Details" is tapped.
		assertTrue(shown, !shown.contains("Collect the Term 1"));
		// Event titles are not all one colour: the third row's title is drawn red and the first
		// row's black.
		assertEquals(c.getResources().getColor(R.color.red), title(list, 2).getCurrentTextColor());
		assertEquals(Color.BLACK, title(list, 0).getCurrentTextColor());

		((View) list.getChildAt(1).findViewById(R.id.txt_view_desc)).performClick();
		shown = screenText(c);
		assertTrue(shown, shown.contains("Hide Details\nDescription\nCollect the Term 1 report card from the class teacher.\n"));

		c.findViewById(R.id.arrow_next).performClick();
		waitFor("next month", () -> screenText(c).contains("Republic Day Flag Hoisting"));
		assertEquals(monthName(1), text(c, R.id.top_month));
		assertTrue(screenText(c).contains("20\n" + weekday(1, 20) + "\nDrawing Competition\n"));
		c.findViewById(R.id.arrow_next).performClick();
		// Two months ahead has no events, so the screen shows its no-record text with an empty
		// list. Stepping back must hide that text again.
		waitFor("the month after", () -> c.findViewById(R.id.text_no_record).getVisibility() == View.VISIBLE);
		assertEquals(0, list.getCount());
		c.findViewById(R.id.arrow_previous).performClick();
		waitFor("next month again", () -> list.getCount() == 2);
		assertEquals(View.GONE, c.findViewById(R.id.text_no_record).getVisibility());
	}

	@Test
	public void notificationForAnotherChildSwitchesToThatChild() throws Exception {
		fromMenu(R.id.six);
		NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		// A notification is posted under the id passed below, so the test can check that the
		// screen cancels it on opening.
		nm.notify(7, new Notification());
		// The notification names a different child. The screen must switch the student and class
		// ids in AppConstant and the stored preference before loading.
		Intent i = new Intent(context(), AttendanceScreen.class).putExtra("notificationId", 7)
				.putExtra("temp_Student_id1", "102").putExtra("Which_data", "").putExtra("temp_event_date", "");
		AttendanceScreen a = open(i);
		assertNull(shadowOf(nm).getNotification(7));
		waitFor("Diya's attendance", () -> text(a, R.id.total_percentage).length() > 0);
		assertEquals("93.27%", text(a, R.id.total_percentage));
		assertEquals("102", AppConstant.Student_id);
		assertEquals("8", AppConstant.Class_id);
		assertEquals("102", context().getSharedPreferences("MyPref", 0).getString("temp_Student_id", ""));

		// an event notification for Aarav opens the calendar on the event's month
		nm.notify(8, new Notification());
		// An event date in the previous month makes the calendar open on that month rather than on
		// the current one.
		i = new Intent(context(), SchoolCalendarScreen.class).putExtra("notificationId", 8)
				.putExtra("temp_Student_id1", "101").putExtra("temp_event_date", day(-1, 14).toString());
		SchoolCalendarScreen c = open(i);
		assertNull(shadowOf(nm).getNotification(8));
		waitFor("last month's events", () -> screenText(c).contains("Children's Day"));
		assertEquals(monthName(-1), text(c, R.id.top_month));
		assertEquals("101", AppConstant.Student_id);
		assertTrue(screenText(c).contains("09\n" + weekday(-1, 9) + "\nDiwali Vacation\n"));
	}

	/** Opens the dashboard, as after picking the child, and taps a row of its side menu. */
	private Activity fromMenu(int row) {
		// signIn's checked exception is rethrown as an AssertionError, so test methods that call
		// this need no throws clause.
		try {
			signIn(1, "9876500011", "secret11");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		pickChild("101");
		Activity d = open(DashboardScreen.class);
		// The menu screens read the stored school-year months. Waiting until Get_CalYear no longer
		// returns "0" keeps them from opening before the dashboard has stored those months.
		waitFor("the calendar months", () -> !new GetAllStuff().Get_CalYear(context()).equals("0"));
		d.findViewById(row).performClick();
		return open(nextStarted(d));
	}

	private void pickMonth(Activity a, int field, String title, int index) {
		// Resetting the dialog shadow makes getLatestDialog and dialogText refer to the picker
		// this tap opens.
		ShadowDialog.reset();
		a.findViewById(field).performClick();
		idle();
		assertTrue(dialogText(), dialogText().startsWith(title));
		ListView months = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
		// The index selects a month as described at the first pickMonth call: index i is i − 6
		// months from now.
		months.performItemClick(null, index, index);
		idle();
	}

	/** The calendar's day name of a day in the month n months from this one, such as "SAT". */
	private static String weekday(int n, int day) {
		// day(n, day) gives the date, and its weekday is upper-cased in short English form to
		// match the calendar row.
		return day(n, day).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH).toUpperCase();
	}

	private TextView title(ListView list, int row) {
		return (TextView) list.getChildAt(row).findViewById(R.id.event_title);
	}

	private void offline() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what the screens treat as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	private void idle() {
		// The condition is already true, so this only waits for queued main-looper work to run
		// after a tap.
		waitFor("the main looper", () -> true);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
