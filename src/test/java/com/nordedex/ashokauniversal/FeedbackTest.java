/*
 * Exercises the teacher feedback tab screen. The first tab builds rows of teacher ratings, each
 * with a clickable rating cell, and refuses to send until every open row is rated. The second tab
 * loads a feedback chart into a WebView for an exam and an optional parameter. Tabs are found by
 * the fragment tags the ViewPager's adapter gives its pages, and pickers are dialogs whose rows
 * are matched by text, so most steps are: tap a field, choose an entry, idle the main looper.
 * Tests also check the exam results' feedback block and read the server's stored feedback
 * directly.
 */
package com.nordedex.ashokauniversal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

/** Teacher's Feedback: rating the teachers and the chart of the teachers' feedback. */
public class FeedbackTest extends AppTest {

	@Test
	public void ratingEveryTeacherSendsTheFeedbackAndReleasesTheResult() throws Exception {
		signIn(1, "9876500011", "secret11");
		pickChild("102");
		// Diya's First Term Exam result is held back while its feedback is owed
		ExamTabActivity exams = open(new Intent(context(), ExamTabActivity.class).putExtra("Which_data", "2"));
		// With child "102", this result first shows the alert that feedback is still owed.
		openResult(exams, "First Term Exam");
		assertTrue(dialogText(), dialogText().contains("Please submit feedback for all the teachers"));

		FeebackTabActivity a = openFeedback();
		View tab = tab(a, 0);
		// Six unrated rows, each cell starting at "Select"; the header shows class, division, exam
		// and the All subjects default.
		List<TextView> rows = rows(tab, 6, "Select");
		assertEquals("3", text(tab, R.id.class_txt));
		assertEquals("B", text(tab, R.id.division_txt));
		assertEquals("First Term Exam", text(tab, R.id.exam_txt));
		assertEquals("All", text(tab, R.id.sub_txt));
		String shown = screenText(a);
		assertTrue(shown, shown.contains("English\nKavita Rane\nExplains clearly\nSelect\n"));
		assertTrue(shown, shown.contains("Mathematics\nAnil Deshmukh\n"));

		// Sending with any row still at Select shows the parameters alert.
		tab.findViewById(R.id.send_btn).performClick();
		idle();
		assertTrue(dialogText().contains("Please provide feedback for all parameters."));
		pick(rows.get(0), "Good");
		// Picking again replaces the earlier rating in the same cell; with only row 0 rated, the
		// send is still refused.
		pick(rows.get(0), "Excellent");
		// Clears the first alert so the next dialogText check reads only the new one.
		ShadowDialog.reset();
		tab.findViewById(R.id.send_btn).performClick();
		idle();
		assertTrue(dialogText().contains("Please provide feedback for all parameters."));

		for (int i = 1; i < rows.size(); i++) {
			// Even indexes get Good and odd ones Average, so row 2 is Good and row 5 is Average,
			// as the reopened tab checks below.
			pick(rows.get(i), i % 2 == 0 ? "Good" : "Average");
		}
		// A complete send returns to the exam tabs on the results page with
		// FLAG_ACTIVITY_CLEAR_TOP, and finishes the feedback screen.
		tab.findViewById(R.id.send_btn).performClick();
		Intent started = started(a, ExamTabActivity.class);
		assertEquals("2", started.getStringExtra("Which_data"));
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(a.isFinishing());

		// now it is not
		exams = open(started);
		openResult(exams, "First Term Exam");
		// An empty dialogText means no alert appeared, and the result screen starts instead.
		assertEquals("", dialogText());
		started(exams, ExamSchduleResult.class);

		// the sent ratings come back as rated rows that can no longer be changed
		View again = tab(openFeedback(), 0);
		// Row 0 shows Excellent, the last rating picked for it; after sending, the send button is
		// gone.
		rows = rows(again, 6, "Excellent");
		assertEquals("Good", rows.get(2).getText().toString());
		assertEquals("Average", rows.get(5).getText().toString());
		assertEquals(View.GONE, again.findViewById(R.id.send_btn).getVisibility());
		Dialog before = ShadowDialog.getLatestDialog();
		rows.get(1).performClick();
		// A tap on a sent rating opens no picker, so the latest dialog is still the same object.
		assertTrue(before == ShadowDialog.getLatestDialog());
	}

	@Test
	public void rowsFollowTheExamAndSubjectChosenWithGo() throws Exception {
		signInAs101();
		FeebackTabActivity a = openFeedback();
		View tab = tab(a, 0);
		// Nine rows load for the preselected exam; null skips the first-row text check.
		rows(tab, 9, null);

		// the exam picker changes the exam and resets the subjects, the rows wait for Go
		assertEquals("Second Unit Test", text(tab, R.id.exam_txt));
		tab.findViewById(R.id.exam_txt).performClick();
		choose("First Term Exam");
		assertEquals("First Term Exam", text(tab, R.id.exam_txt));
		// Rows change only after Go; waiting for a first row of Excellent shows that the First
		// Term Exam's rows have loaded.
		tab.findViewById(R.id.go_btn).performClick();
		List<TextView> rows = rows(tab, 9, "Excellent");
		// English was rated for this exam before: those rows show their rating and stay shut
		assertEquals("Excellent", rows.get(0).getText().toString());
		assertEquals("Good", rows.get(1).getText().toString());
		assertEquals("Select", rows.get(3).getText().toString());
		Dialog before = ShadowDialog.getLatestDialog();
		rows.get(0).performClick();
		assertTrue(before == ShadowDialog.getLatestDialog());
		// Rating one open row is not enough while other open rows remain at Select.
		pick(rows.get(3), "Good");
		ShadowDialog.reset();
		tab.findViewById(R.id.send_btn).performClick();
		idle();
		assertTrue(dialogText().contains("Please provide feedback for all parameters."));

		// Narrowing the subject to Science and pressing Go leaves three rows, all for that
		// subject.
		tab.findViewById(R.id.sub_txt).performClick();
		choose("Science");
		tab.findViewById(R.id.go_btn).performClick();
		rows(tab, 3, "Select");
		String shown = screenText(a);
		assertTrue(shown, shown.contains("Science\nFarah Shaikh\n"));
		assertFalse(shown, shown.contains("English"));
	}

	@Test
	public void feedbackChartLoadsForTheChosenExamAndParameter() throws Exception {
		signInAs101();
		FeebackTabActivity a = openFeedback();
		View tab = tab(a, 1);
		final WebView chart = (WebView) tab.findViewById(R.id.alldata);
		waitFor("the chart", () -> shadowOf(chart).getLastLoadedUrl() != null);
		String url = shadowOf(chart).getLastLoadedUrl();
		// The chart URL carries the school, academic year, parent, student and exam ids, and has
		// no parameter_id until one is chosen.
		assertTrue(url, url.startsWith(server.root() + "campus1/stud-feedback-charts-app?school_id=1&"));
		assertTrue(url, url.contains("&academic_year_id=4&parent_id=11&student_id=101&exam_id=303"));
		assertFalse(url, url.contains("parameter_id"));
		// fetchResult downloads the page the WebView would load, so its text can be checked
		// directly.
		String page = new GetAllStuff().fetchResult(url);
		assertTrue(page, page.contains("Discipline") && page.contains("Homework"));
		assertTrue(page, page.contains("English: Excellent") && page.contains("Mathematics: Average"));

		tab.findViewById(R.id.sub_txt).performClick();
		choose("Class participation");
		tab.findViewById(R.id.go_btn).performClick();
		url = shadowOf(chart).getLastLoadedUrl();
		// Choosing a parameter and pressing Go appends parameter_id to the same URL.
		assertTrue(url, url.endsWith("&exam_id=303&parameter_id=22"));
		page = new GetAllStuff().fetchResult(url);
		assertTrue(page, page.contains("Class participation") && page.contains("Science: Excellent"));
		assertFalse(page, page.contains("Discipline"));
	}

	@Test
	public void noExamsAndOfflineShowTheirMessages() throws Exception {
		// campus 2 has no feedback exams for Kabir's class: the server answers "0"
		signIn(2, "9876500012", "secret12");
		pickChild("201");
		FeebackTabActivity a = openFeedback();
		final View rate = tab(a, 0), chart = tab(a, 1);
		waitFor("no records", () -> rate.findViewById(R.id.no_records).getVisibility() == View.VISIBLE
				&& chart.findViewById(R.id.no_records).getVisibility() == View.VISIBLE);
		// With no exams, both tabs show no records and hide their contents and the send button.
		assertEquals(View.GONE, rate.findViewById(R.id.scrol_all).getVisibility());
		assertEquals(View.GONE, rate.findViewById(R.id.send_btn).getVisibility());
		assertEquals(View.GONE, chart.findViewById(R.id.alldata).getVisibility());

		DashboardScreen dash = open(DashboardScreen.class);
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Offline, opening feedback from the menu shows the offline dialog; tab() first makes sure
		// the rating tab was built.
		shadowOf(cm).setActiveNetworkInfo(null);
		ShadowDialog.reset();
		dash.findViewById(R.id.nine).performClick();
		tab((FeebackTabActivity) open(started(dash, FeebackTabActivity.class)), 0);
		idle();
		assertTrue(dialogText().contains("The Internet connection appears to be offline."));
	}

	@Test
	public void ratingsSentAfterPickingAnotherExamStayWithTheRatedExam() throws Exception {
		signInAs101();
		FeebackTabActivity a = openFeedback();
		View tab = tab(a, 0);
		List<TextView> rows = rows(tab, 9, "Select");
		assertEquals("Second Unit Test", text(tab, R.id.exam_txt));
		for (TextView row : rows) {
			pick(row, "Good");
		}
		// Ratings are made for one exam, then the exam picker changes before sending. The server's
		// stored entries must stay under the exam keys the assertions give, rather than all moving
		// to the newly picked exam.
		tab.findViewById(R.id.exam_txt).performClick();
		choose("First Term Exam");
		tab.findViewById(R.id.send_btn).performClick();
		started(a, ExamTabActivity.class);
		JSONObject given = server.data("feedback").getJSONObject("given").getJSONObject("101");
		assertEquals(3, given.getJSONObject("303").length());
		assertEquals(1, given.getJSONObject("302").length());
	}

	@Test
	public void emptyAnswersCloseTheLoadingDialogs() throws Exception {
		signInAs101();
		// Each block empties one endpoint's answer and waits until both tabs' loading dialogs have
		// closed.
		withEmptyAnswer("GetTeacherFeedback_Exam.php", () -> {
			loadingClosed(openFeedback());
		});
		FeebackTabActivity a = openFeedback();
		View tab = tab(a, 0);
		rows(tab, 9, null);
		withEmptyAnswer("GetTeacherFeedback_Subject.php", () -> {
			tab.findViewById(R.id.exam_txt).performClick();
			choose("First Term Exam");
			loadingClosed(a);
		});
		withEmptyAnswer("GetTeacherFeedback_Parameter.php", () -> {
			tab.findViewById(R.id.go_btn).performClick();
			loadingClosed(a);
		});
		tab.findViewById(R.id.go_btn).performClick();
		List<TextView> rows = rows(tab, 9, "Excellent");
		// Rows 0 to 2 were rated before and stay shut, so only rows 3 onward need ratings before
		// the send.
		for (int i = 3; i < rows.size(); i++) {
			pick(rows.get(i), "Good");
		}
		withEmptyAnswer("GetTeacherFeedback_Submit.php", () -> {
			tab.findViewById(R.id.send_btn).performClick();
			loadingClosed(a);
		});
		View chart = tab(a, 1);
		withEmptyAnswer("GetStudentFeedback_Parameter.php", () -> {
			chart.findViewById(R.id.exam_txt).performClick();
			choose("First Term Exam");
			loadingClosed(a);
		});
	}

	/** Waits until neither tab's loading dialog shows. */
	private void loadingClosed(FragmentActivity a) {
		// Waits for the chart tab, so both lookups below find fragments instead of null.
		tab(a, 1);
		// "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives each
		// page.
		TeachersFeedBackScreen rate = (TeachersFeedBackScreen) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
		TeachersFeedBackFromScreen chart = (TeachersFeedBackFromScreen) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
		waitFor("the loading dialogs to close", () -> !rate.loading.isShowing() && !chart.loading.isShowing());
	}

	private void signInAs101() throws Exception {
		signIn(1, "9876500011", "secret11");
		pickChild("101");
	}

	/** From the dashboard's side menu, as the parent does. */
	private FeebackTabActivity openFeedback() {
		DashboardScreen dash = open(DashboardScreen.class);
		dash.findViewById(R.id.nine).performClick();
		return open(started(dash, FeebackTabActivity.class));
	}

	/** The next screen of that class started (screens started earlier, such as the dashboard the
	 * child list opens, are passed over). */
	private Intent started(final Activity a, final Class<?> c) {
		// Consumes queued intents until one of class c turns up. Non-matching intents are dropped
		// for good, so later calls cannot see them.
		final Intent[] found = new Intent[1];
		waitFor(c.getSimpleName(), () -> {
			Intent i;
			while (found[0] == null && (i = nextStarted(a)) != null) {
				found[0] = i.getComponent().getClassName().equals(c.getName()) ? i : null;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Taps the exam in the results tab. */
	private void openResult(ExamTabActivity exams, String name) {
		final ListView results = (ListView) tab(exams, 1).findViewById(R.id.list_data);
		// Waits for more than one exam row, then taps every row whose text contains the name.
		waitFor("the exam list", () -> results.getAdapter() != null && results.getAdapter().getCount() > 1);
		ShadowDialog.reset();
		for (int i = 0; i < results.getAdapter().getCount(); i++) {
			if (text(results.getAdapter().getView(i, null, results)).contains(name)) {
				results.performItemClick(results, i, i);
			}
		}
		idle();
	}

	/** The view of a tab of a paged screen. */
	private View tab(final FragmentActivity a, int position) {
		final String tag = "android:switcher:" + R.id.viewpager + ":" + position;
		waitFor("tab " + position, () -> {
			Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
			return f != null && f.getView() != null;
		});
		return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	/** The rating cells of the rows, once the expected rows have been built. */
	private List<TextView> rows(View tab, final int count, final String first) {
		final ViewGroup box = (ViewGroup) tab.findViewById(R.id.add_view);
		final List<TextView> rows = new ArrayList<TextView>();
		// Each poll rebuilds the list from scratch. It passes only when exactly count cells exist
		// and the first one shows first, so a partly built set is retried.
		waitFor(count + " rows", () -> {
			rows.clear();
			collect(box, rows);
			return rows.size() == count && (first == null || rows.get(0).getText().toString().equals(first));
		});
		return rows;
	}

	private static void collect(View v, List<TextView> out) {
		// Only TextViews with click listeners count as rating cells; plain labels are skipped even
		// though they are TextViews.
		if (v instanceof TextView && v.hasOnClickListeners()) {
			out.add((TextView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private void pick(TextView row, String rating) {
		// Opens the cell's picker, chooses the rating, and checks that the cell now shows it.
		row.performClick();
		choose(rating);
		assertEquals(rating, row.getText().toString());
	}

	/** Taps the entry of the open picker dialog. */
	private void choose(final String entry) {
		// The entry is matched by exact text, and idling lets the choice's follow-up work finish
		// before the caller goes on.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.subject_txt)).getText().toString().equals(entry)) {
				list.performItemClick(row, i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("no entry " + entry);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View v) {
		// Flattens a view's TextViews depth first, each followed by a newline. There is no
		// visibility check, so hidden views are included.
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "\n";
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			b.append(text(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
