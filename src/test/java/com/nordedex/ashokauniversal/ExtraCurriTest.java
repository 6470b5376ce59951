/*
 * Drives the extra-curricular screen reached from the dashboard menu. The tests pick From and To
 * months in the picker dialogs, press Go, and check the listed activities plus the invalid-range,
 * no-records, offline and empty-answer cases. Expected months and dates come from AppTest's
 * monthName and day, relative to the current month, so the assertions follow the clock rather than
 * fixed values. A search counts as done only when Go has produced a new adapter with the expected
 * count.
 */
package com.nordedex.ashokauniversal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/** The extra-curricular activities of the chosen months. */
public class ExtraCurriTest extends AppTest {

	@Test
	public void activitiesOfTheChosenMonthsShowWithDateAndParticipation() throws Exception {
		ExtraCurriScreen s = openExtraCurri();
		final ListView list = (ListView) s.findViewById(R.id.list_data);
		// The first list loads without pressing Go, and its From month starts six months back.
		waitFor("the first list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals(monthName(-6), text(s, R.id.from_date));

		// Stretching To to the current month gives four activities; rows 0, 1 and 3 fall at month
		// offsets -5, -4 and 0, earliest first.
		month(s, R.id.ll_to, monthName(0));
		goAndWait(s, 4);
		// yes_p and no_p mark participation; assertRow checks the drawable each row's background
		// was created from.
		assertRow(list, 0, "Inter-school chess tournament", date(-5, 18), R.drawable.yes_p);
		assertRow(list, 1, "Drawing competition", date(-4, 22), R.drawable.no_p);
		assertRow(list, 3, "Science fair", date(0, 5), R.drawable.yes_p);

		month(s, R.id.ll_to, monthName(5));
		goAndWait(s, 5);
		assertRow(list, 4, "Republic Day march", date(1, 26), R.drawable.no_p);
	}

	@Test
	public void wrongOrEmptyRangeAndOfflineShowTheirMessages() throws Exception {
		ExtraCurriScreen s = openExtraCurri();
		final ListView list = (ListView) s.findViewById(R.id.list_data);
		waitFor("the first list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

		// A From month after the To month is rejected with the Invalid Selection dialog. Idling
		// the main looper lets that dialog show before it is read.
		month(s, R.id.ll_from, monthName(3));
		month(s, R.id.ll_to, monthName(1));
		s.findViewById(R.id.go_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialogText().contains("Invalid Selection"));

		// no activity in the year's last three months: the server answers "0"
		month(s, R.id.ll_to, monthName(5));
		// The no-records view shows, the top row hides, and the adapter is left with zero rows.
		final View none = s.findViewById(R.id.no_records);
		s.findViewById(R.id.go_btn).performClick();
		waitFor("no records", () -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, s.findViewById(R.id.top_ll).getVisibility());
		assertEquals(0, list.getAdapter().getCount());

		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, Go shows the offline dialog.
		shadowOf(cm).setActiveNetworkInfo(null);
		s.findViewById(R.id.go_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialogText().contains("The Internet connection appears to be offline."));
	}

	@Test
	public void anEmptyAnswerClosesTheLoadingDialog() throws Exception {
		ExtraCurriScreen s = openExtraCurri();
		final ListView list = (ListView) s.findViewById(R.id.list_data);
		waitFor("the first list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// The empty answer must still close the loading dialog that Go opened.
		withEmptyAnswer("GetExtraCurriculum.php", () -> {
			s.findViewById(R.id.go_btn).performClick();
			waitForDialogClosed();
		});
	}

	/** Sign-in, the child, then the dashboard (which keeps the calendar months) and its side menu. */
	private ExtraCurriScreen openExtraCurri() throws Exception {
		signIn(1, "9876500011", "secret11");
		pickChild("101");
		final DashboardScreen dash = open(DashboardScreen.class);
		// Get_CalYear reads "0" until the dashboard has kept the calendar months, so the menu tap
		// waits for them.
		final GetAllStuff all_stuff = new GetAllStuff();
		waitFor("the calendar months", () -> !all_stuff.Get_CalYear(context()).equals("0"));
		// R.id.curri is the side-menu entry. The loop drops any other intents queued on the
		// dashboard until the one for ExtraCurriScreen turns up.
		dash.findViewById(R.id.curri).performClick();
		final Intent[] found = new Intent[1];
		waitFor("the extra-curricular screen", () -> {
			Intent i;
			while (found[0] == null && (i = nextStarted(dash)) != null) {
				found[0] = i.getComponent().getClassName().equals(ExtraCurriScreen.class.getName()) ? i : null;
			}
			return found[0] != null;
		});
		return open(found[0]);
	}

	/** Picks a month in the From or To picker. */
	private void month(ExtraCurriScreen s, int which, String name) {
		s.findViewById(which).performClick();
		// The picker is the latest dialog. Rows are rebuilt from its adapter and matched by exact
		// month name, and the chosen month must then show in the From or To field.
		ListView months = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
		ListAdapter a = months.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, months);
			if (((TextView) row.findViewById(R.id.subject_txt)).getText().toString().equals(name)) {
				months.performItemClick(row, i, i);
				assertEquals(name, text(s, which == R.id.ll_from ? R.id.from_date : R.id.to_date));
				return;
			}
		}
		throw new AssertionError("no month " + name);
	}

	private void goAndWait(ExtraCurriScreen s, final int count) {
		final ListView list = (ListView) s.findViewById(R.id.list_data);
		// Keeping the previous adapter makes the wait ignore the old list, which might already
		// have the same count.
		final ListAdapter before = list.getAdapter();
		s.findViewById(R.id.go_btn).performClick();
		waitFor(count + " activities", () -> list.getAdapter() != before && list.getAdapter().getCount() == count);
	}

	private static void assertRow(ListView list, int i, String title, String date, int mark) {
		View row = list.getAdapter().getView(i, null, list);
		assertEquals(title, ((TextView) row.findViewById(R.id.title_txt)).getText().toString());
		assertEquals(date, ((TextView) row.findViewById(R.id.date_show)).getText().toString());
		// getCreatedFromResId gives the drawable resource the row's background was loaded from.
		assertEquals(mark, shadowOf(row.findViewById(R.id.yes_no_img).getBackground()).getCreatedFromResId());
	}

	/** A day of the month n months from this one, as the rows show it ("18 Jul 2026"). */
	private static String date(int n, int day) {
		// The English locale keeps month abbreviations the same whatever the machine's default
		// locale.
		return day(n, day).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));
	}

	private static String text(ExtraCurriScreen s, int id) {
		return ((TextView) s.findViewById(id)).getText().toString();
	}
}
