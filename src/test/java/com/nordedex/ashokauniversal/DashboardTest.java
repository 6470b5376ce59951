/*
 * Tests the dashboard, the child profile and the profile edit against the local school server. The
 * dashboard helper signs in, picks a child and opens the dashboard that the child list started,
 * then waits until its list has items. The row, rows and texts helpers flatten adapter rows into
 * text so that whole sections can be compared with one string. Other tests force empty server
 * answers, drive the three-month suggestion date stored in preferences, or cut the network.
 */
package com.nordedex.ashokauniversal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

/** The dashboard, the profile and its edit, against the local school server. */
public class DashboardTest extends AppTest {

	/** Signs in as Rekha Patil, picks the child and opens the dashboard the child list starts. */
	DashboardScreen dashboard(String studentId) throws Exception {
		signIn(1, "9876500011", "secret11");
		pickChild(studentId);
		// pickChild starts the dashboard through an intent, and the test opens that same intent so
		// any extras it carries reach the screen.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DashboardScreen.class.getName(), started.getComponent().getClassName());
		final DashboardScreen d = open(started);
		final ListView list = (ListView) d.findViewById(R.id.dash_list);
		// The adapter is set only once the dashboard answer arrives, so the wait needs it to be
		// both present and non-empty.
		waitFor("the dashboard items", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return d;
	}

	static View row(Activity a, int listId, int i) {
		ListView list = (ListView) a.findViewById(listId);
		// A fresh row is built with a null convertView, so rows outside the visible part of the
		// list can be read too.
		return list.getAdapter().getView(i, null, list);
	}

	static String rows(Activity a, int listId) {
		ListView list = (ListView) a.findViewById(listId);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = row(a, listId, i);
			// Each row's visible texts are followed by "|". A row that is not a ViewGroup adds
			// only the separator.
			b.append(v instanceof ViewGroup ? texts((ViewGroup) v) : "").append("|");
		}
		return b.toString();
	}

	/**
	 * Walks the views depth first and appends the text of each visible TextView plus ";". A header
	 * row gives "NOTICES;View all >;", for example, and hidden TextViews add nothing.
	 */
	static String texts(ViewGroup g) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < g.getChildCount(); i++) {
			View c = g.getChildAt(i);
			if (c instanceof TextView && c.getVisibility() == View.VISIBLE) {
				b.append(((TextView) c).getText()).append(";");
			} else if (c instanceof ViewGroup) {
				b.append(texts((ViewGroup) c));
			}
		}
		return b.toString();
	}

	@Test
	public void emptyAnswerClosesTheLoadingDialog() throws Exception {
		signIn(1, "9876500011", "secret11");
		// Each block makes one endpoint answer with an empty body, and every screen that uses it
		// must close its loading dialog rather than hang.
		withEmptyAnswer("GetDashboard.php", () -> {
			// The phone-state prompt shows above the loading dialog here.
			InformationScreen list = open(InformationScreen.class);
			waitFor("the loading dialog to close", () -> !list.loading.isShowing());
		});
		pickChild("101");
		// The intent pickChild started is captured here, before the next block, so the dashboard
		// can be opened while GetNotice.php answers empty.
		final Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		withEmptyAnswer("GetNotice.php", () -> {
			open(started);
			waitForDialogClosed();
		});
		withEmptyAnswer("GetProfile.php", () -> {
			open(DashboardDetailScreen.class);
			waitForDialogClosed();
			open(DashboardDetailScreenEdit.class);
			waitForDialogClosed();
		});
		// The edit screen is opened with a real profile first, so that only the update request
		// meets the empty answer.
		final DashboardDetailScreenEdit e = open(DashboardDetailScreenEdit.class);
		final TextView dob = (TextView) e.findViewById(R.id.db_txt);
		waitFor("the profile to edit", () -> dob.getText().length() > 0);
		withEmptyAnswer("Edit_information_Detail.php", () -> {
			e.findViewById(R.id.update_btn).performClick();
			waitForDialogClosed();
		});
	}

	@Test
	public void dashboardShowsLatestItemsUnderTheirSections() throws Exception {
		DashboardScreen d = dashboard("101");
		assertEquals("Aarav  Patil", ((TextView) d.findViewById(R.id.user_name)).getText().toString());
		String rows = rows(d, R.id.dash_list);
		// Two latest of each type, each group under its header; the older notice is left out.
		assertEquals("NOTICES;View all >;|Winter break begins on 24 December.School reopens on 4 January.;|"
				+ "Annual Sports Day on 20 December at the main ground.;|GOOD NEWS;View all >;|"
				+ "Aarav won first prize in the inter-school drawing contest.;|"
				+ "Aarav scored full marks in the mathematics unit test.;|ATTENTION;View all >;|"
				+ "Aarav's library book is a week overdue.;|Aarav came without his school diary twice this week.;|", rows);

		// A tap on an item's text shows its full text under the type's title.
		row(d, R.id.dash_list, 4).findViewById(R.id.disc_txt).performClick();
		waitFor("the detail dialog", () -> dialogText().contains("Good News"));
		assertTrue(dialogText().contains("Aarav won first prize"));

		// "more detail" opens the profile.
		d.findViewById(R.id.more_detail).performClick();
		assertEquals(DashboardDetailScreen.class.getName(), nextStarted(d).getComponent().getClassName());

		// A section's arrow opens the notice tabs on that tab and closes the dashboard.
		row(d, R.id.dash_list, 6).findViewById(R.id.next_btn).performClick();
		assertEquals(3, AppConstant.Which_data);
		assertEquals(NoticeTabActivity.class.getName(), nextStarted(d).getComponent().getClassName());
		assertTrue(d.isFinishing());

		// Back returns to the child list.
		DashboardScreen again = open(DashboardScreen.class);
		again.onBackPressed();
		Intent back = nextStarted(again);
		assertEquals(InformationScreen.class.getName(), back.getComponent().getClassName());
		// CLEAR_TOP makes the return drop the screens above the child list instead of stacking a
		// new one.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	/**
	 * Formats the date day-month-year with hyphens and no zero padding, adding 1 because
	 * Calendar.MONTH counts from 0. Calendar.add keeps the day inside the target month, clamping
	 * it at the month's end.
	 */
	static String date(int monthsAhead) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, monthsAhead);
		return c.get(Calendar.DATE) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR);
	}

	@Test
	public void suggestionDialogComesEveryThreeMonths() throws Exception {
		// First run: the date is only set, three months on.
		context().getSharedPreferences("MyPref", 0).edit().remove("date_after3_month").commit();
		DashboardScreen d = dashboard("101");
		assertEquals(date(3), context().getSharedPreferences("MyPref", 0).getString("date_after3_month", ""));
		assertFalse(dialogText().contains("Give feedback"));

		// When the date is reached the dialog shows and the date moves three months on.
		context().getSharedPreferences("MyPref", 0).edit().putString("date_after3_month", date(0)).commit();
		ShadowDialog.reset();
		d = open(DashboardScreen.class);
		waitFor("the suggestion dialog", () -> dialogText().contains("Give feedback"));
		assertEquals(date(3), context().getSharedPreferences("MyPref", 0).getString("date_after3_month", ""));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The suggestion button opens the feedback tabs and finishes the dashboard.
		dialog.findViewById(R.id.suggbtn).performClick();
		assertEquals(EdunetTabActivity.class.getName(), nextStarted(d).getComponent().getClassName());
		assertTrue(d.isFinishing());
	}

	@Test
	public void profileShowsTheChildsDetails() throws Exception {
		DashboardScreen d = dashboard("101");
		d.findViewById(R.id.more_detail).performClick();
		final DashboardDetailScreen p = open(nextStarted(d));
		// The wait is for a parent's name, which appears only once the profile answer has filled
		// the screen.
		waitFor("the profile", () -> screenText(p).contains("Meena Patil"));
		String text = screenText(p);
		for (String shown : new String[] {"Aarav  Patil", "rekha@example.com", "9876500011", "Rekha Patil", "12 Lake View, Wadala",
				"B+", "25-Jul-2016", "Male", "ramesh@example.com", "GR1011"}) {
			assertTrue(shown, text.contains(shown));
		}
		p.findViewById(R.id.edit_btn).performClick();
		assertEquals(DashboardDetailScreenEdit.class.getName(), nextStarted(p).getComponent().getClassName());
		assertTrue(p.isFinishing());
	}

	@Test
	public void editedProfileIsStoredAndShownBack() throws Exception {
		DashboardScreen d = dashboard("102");
		d.findViewById(R.id.more_detail).performClick();
		DashboardDetailScreen p = open(nextStarted(d));
		p.findViewById(R.id.edit_btn).performClick();
		final DashboardDetailScreenEdit e = open(nextStarted(p));
		final TextView dob = (TextView) e.findViewById(R.id.db_txt);
		waitFor("the profile to edit", () -> dob.getText().length() > 0);
		assertEquals("02-03-2018", dob.getText().toString());
		Spinner gender = (Spinner) e.findViewById(R.id.spin_gender);
		assertEquals("Female", gender.getSelectedItem());

		// Nothing changed, the placeholder being no gender: the server refuses.
		gender.setSelection(0);
		e.findViewById(R.id.update_btn).performClick();
		waitFor("the refusal", () -> "Information not updated.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(e.isFinishing());

		final DashboardDetailScreenEdit e2 = open(DashboardDetailScreenEdit.class);
		final TextView dob2 = (TextView) e2.findViewById(R.id.db_txt);
		waitFor("the profile to edit", () -> dob2.getText().length() > 0);
		((EditText) e2.findViewById(R.id.motherocu_txt)).setText("Doctor & Surgeon");
		((EditText) e2.findViewById(R.id.corre_txt)).setText("Flat 3 \"B\" Wing, Wadala");
		((Spinner) e2.findViewById(R.id.spin_gender)).setSelection(1);
		// The date of birth comes from the picker a tap opens.
		dob2.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months count from 0, so month 2 shows as "03" in the field and as "Mar"
		// on the profile.
		picker.updateDate(2018, 2, 5);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the picker's callback write the chosen date into the field.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("05-03-2018", dob2.getText().toString());
		e2.findViewById(R.id.update_btn).performClick();
		waitFor("the update", () -> "Information updated successfully.".equals(ShadowToast.getTextOfLatestToast()));

		// After a successful update the edit screen starts the profile screen, which must show the
		// new values.
		final DashboardDetailScreen shown = open(nextStarted(e2));
		waitFor("the profile", () -> screenText(shown).contains("Doctor & Surgeon"));
		String text = screenText(shown);
		assertTrue(text, text.contains("Flat 3 'B' Wing, Wadala"));
		assertTrue(text, text.contains("05-Mar-2018"));
		assertTrue(text, text.contains("Male"));
	}

	@Test
	public void offlineScreensSaySo() throws Exception {
		signIn(1, "9876500011", "secret11");
		pickChild("101");
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		for (Class<? extends Activity> c : new Class[] {DashboardScreen.class, DashboardDetailScreen.class,
				DashboardDetailScreenEdit.class, NoticeTabActivity.class}) {
			// Resetting before each screen keeps the previous screen's offline dialog from
			// satisfying this screen's wait.
			ShadowDialog.reset();
			open(c);
			waitFor(c.getSimpleName() + " offline", () -> dialogText().contains("The Internet connection appears to be offline."));
		}
	}
}
