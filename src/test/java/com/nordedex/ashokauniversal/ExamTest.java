/*
 * Covers the exam tab screen, opened from the dashboard menu or directly with a "Which_data"
 * extra. Its schedule tab lists exams and opens a timetable. Its results tab opens marks or grade
 * sheets and shows the held-back, not-uploaded, no-exams and offline messages. Tab contents are
 * fragments, found through the support fragment manager once their views exist, and every wait
 * goes through AppTest's waitFor. signIn is overridden to turn checked exceptions into
 * AssertionError, so the helpers and tests need no throws clause.
 */
package com.nordedex.ashokauniversal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/** The exam tabs: the schedule with each exam's timetable, and the results. */
public class ExamTest extends AppTest {

	@Test
	public void examTabsOpenOnTheScheduleOrOnTheResults() {
		ExamTabActivity e = fromMenu();
		assertEquals(0, ((ViewPager) e.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals("Exam Schedule", ((ViewPager) e.findViewById(R.id.viewpager)).getAdapter().getPageTitle(0));
		// Which_data "2" opens straight on the results page (index 1); without the extra the pager
		// starts on the schedule at 0.
		ExamTabActivity r = open(new Intent(context(), ExamTabActivity.class).putExtra("Which_data", "2"));
		assertEquals(1, ((ViewPager) r.findViewById(R.id.viewpager)).getCurrentItem());
		// list() itself waits until the results fragment has a view, so reaching the non-null
		// check proves that tab was built.
		assertTrue(list(r, ExamResultActivity.class) != null);
	}

	@Test
	public void scheduleListsTheExamsAndOpensATimetable() {
		ExamTabActivity e = fromMenu();
		ListView exams = list(e, ExamScheduleList.class);
		// getChildCount counts laid-out rows, so this also waits for the ListView to draw the four
		// exams.
		waitFor("the exams", () -> exams.getChildCount() == 4);
		String shown = screenText(e);
		assertTrue(shown, shown.contains("First Unit Test\nFrom \n20-Jul-2026\n To \n24-Jul-2026\n"));
		assertTrue(shown, shown.contains("Second Unit Test\nFrom \n15-Dec-2026\n To \n15-Dec-2026\n"));

		exams.performItemClick(null, 2, 2);
		ExamSchduleDetails d = open(nextStarted(e));
		ListView papers = (ListView) d.findViewById(R.id.list_data);
		waitFor("the timetable", () -> papers.getChildCount() == 3);
		shown = screenText(d);
		assertTrue(shown, shown.contains("Second Unit Test\n15-Dec-2026"));
		// A timetable row reads date and weekday, subject, time span, then the passing and total
		// marks on separate lines.
		assertTrue(shown, shown.contains("15-Dec-2026 Tuesday\nEnglish\n09:00 AM To 10:00 AM\nPassing / Out of: \n9 / \n25\n"));
		assertTrue(shown, shown.contains("Science\n12:00 PM To 01:00 PM\n"));
	}

	@Test
	public void resultsShowMarksOrGradesWithTheServersStanding() {
		ExamTabActivity e = results();
		ListView exams = list(e, ExamResultActivity.class);

		exams.performItemClick(null, 0, 0);
		ExamSchduleResult m = open(nextStarted(e));
		// Waits until the loaded answer fills in the total marks text.
		waitFor("the marks", () -> text(m, R.id.markes_value).length() > 0);
		String shown = screenText(m);
		assertTrue(shown, shown.contains("First Unit Test\n"));
		assertTrue(shown, shown.contains("English\n50\n18\n42\nMathematics\n50\n18\n45\n"));
		// A marks-based result shows obtained / total, the percentage and the percentile, and
		// hides the grading button; 201 / 250 matches 80.40%.
		assertEquals("201 / 250", text(m, R.id.markes_value));
		assertEquals("PERCENTAGE", text(m, R.id.lbl_all));
		assertEquals("80.40%", text(m, R.id.total_percentage));
		assertEquals("75.00", text(m, R.id.percentile_value));
		assertEquals(View.GONE, m.findViewById(R.id.grading_btn).getVisibility());

		exams.performItemClick(null, 2, 2);
		ExamSchduleResult g = open(nextStarted(e));
		waitFor("the grades", () -> text(g, R.id.total_percentage).length() > 0);
		shown = screenText(g);
		assertTrue(shown, shown.contains("English\n25\nB\nMathematics\n25\nA\nScience\n25\nD\n"));
		// A grade-based result relabels the figure as Percentile, hides the total marks and offers
		// the grading button.
		assertEquals("Percentile", text(g, R.id.lbl_all));
		assertEquals("50.00", text(g, R.id.total_percentage));
		assertEquals(View.GONE, g.findViewById(R.id.totalmarks).getVisibility());
		g.findViewById(R.id.grading_btn).performClick();
		idle();
		// The grading dialog lists each band as its range and then its grade.
		assertTrue(dialogText(), dialogText().contains("0\n34\nE\n35\n49\nD\n"));
		assertTrue(dialogText(), dialogText().contains("80\n100\nA\n"));
	}

	@Test
	public void resultIsHeldBackOrNotYetUploaded() {
		ExamTabActivity e = results();
		ListView exams = list(e, ExamResultActivity.class);

		// teacher feedback for the First Term Exam is still owed
		exams.performItemClick(null, 1, 1);
		idle();
		assertTrue(dialogText(), dialogText().contains("Alert!\nPlease submit feedback for all the teachers in Teacher's "
				+ "Feedback for this exam, then only you will be able to view the result for this exam.\n"));
		assertNull(nextStarted(e));

		// The exam at position 3 opens its result screen, which shows the not-uploaded text and
		// hides the full sheet.
		exams.performItemClick(null, 3, 3);
		ExamSchduleResult r = open(nextStarted(e));
		waitFor("the answer", () -> r.findViewById(R.id.no_records).getVisibility() == View.VISIBLE);
		assertEquals("SORRY, RESULT NOT YET UPLOADED.", text(r, R.id.no_records));
		assertEquals(View.GONE, r.findViewById(R.id.ll_full).getVisibility());

		// Kabir's class has no exams: the server answers "0"
		signIn(2, "9876500012", "secret12");
		pickChild("201");
		ExamTabActivity k = open(new Intent(context(), ExamTabActivity.class).putExtra("Which_data", "2"));
		// The fragment's own no-records view is read, since there are no list rows to check.
		View none = fragment(k, ExamResultActivity.class).getView().findViewById(R.id.no_records);
		waitFor("no results", () -> none.getVisibility() == View.VISIBLE);
		assertEquals("SORRY, RESULT NOT YET UPLOADED.", ((TextView) none).getText().toString());

		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Clears earlier dialogs so dialogText reads only the offline error raised by the new
		// screen.
		ShadowDialog.reset();
		open(new Intent(context(), ExamTabActivity.class).putExtra("Which_data", "2"));
		idle();
		assertTrue(dialogText(), dialogText().contains("Error!\nThe Internet connection appears to be offline.\n"));
	}

	@Test
	public void emptyAnswerClosesTheLoadingDialog() {
		// Each block makes one endpoint answer empty and passes once the loading dialog has
		// closed. The steps between blocks rely on normal answers outside them.
		withEmptyAnswer("GetExam.php", () -> {
			fromMenu();
			waitForDialogClosed();
		});
		ExamTabActivity e = fromMenu();
		ListView exams = list(e, ExamScheduleList.class);
		waitFor("the exams", () -> exams.getChildCount() == 4);
		withEmptyAnswer("GetExamDetail.php", () -> {
			exams.performItemClick(null, 2, 2);
			open(nextStarted(e));
			waitForDialogClosed();
		});
		ExamTabActivity r = results();
		withEmptyAnswer("GetExamResult.php", () -> {
			list(r, ExamResultActivity.class).performItemClick(null, 0, 0);
			open(nextStarted(r));
			waitForDialogClosed();
		});
	}

	/** Opens the dashboard as after Aarav's pick and taps Exams in its side menu. */
	private ExamTabActivity fromMenu() {
		signIn(1, "9876500011", "secret11");
		pickChild("101");
		Activity d = open(DashboardScreen.class);
		// R.id.eight is the side-menu entry that starts ExamTabActivity.
		d.findViewById(R.id.eight).performClick();
		return open(nextStarted(d));
	}

	/** The results tab, swiped to from the schedule, once its exams are listed. */
	private ExamTabActivity results() {
		ExamTabActivity e = fromMenu();
		((ViewPager) e.findViewById(R.id.viewpager)).setCurrentItem(1);
		ListView exams = list(e, ExamResultActivity.class);
		waitFor("the exams", () -> exams.getChildCount() == 4);
		while (nextStarted(e) != null) {
			// screens started before this one
		}
		return e;
	}

	private ListView list(ExamTabActivity e, Class<? extends Fragment> tab) {
		return (ListView) fragment(e, tab).getView().findViewById(R.id.list_data);
	}

	private Fragment fragment(ExamTabActivity e, Class<? extends Fragment> tab) {
		// The one-element array lets the lambda hand the found fragment out. A fragment counts
		// only once its view exists, because list() reads inside that view. Classes are compared
		// exactly, so subclasses do not match.
		Fragment[] found = new Fragment[1];
		waitFor("the tab " + tab.getSimpleName(), () -> {
			for (Fragment f : e.getSupportFragmentManager().getFragments()) {
				if (tab == f.getClass() && f.getView() != null) {
					found[0] = f;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	@Override
	protected void signIn(int campus, String login, String password) {
		try {
			super.signIn(campus, login, password);
		} catch (Exception ex) {
			throw new AssertionError(ex);
		}
	}

	private void idle() {
		// The condition is true at once, so this returns after a single waitFor pass; tests call
		// it before reading dialogs.
		waitFor("the main looper", () -> true);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
