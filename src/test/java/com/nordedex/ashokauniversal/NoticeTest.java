/*
 * Drives the notice tab screen under Robolectric against the local school server. Tests sign in
 * and pick a child, then open the tabs either from the dashboard or from intents that carry
 * Which_data and temp_Student_id1 extras. They wait for each tab's list, then check subjects,
 * title colours, highlight markers and the full-screen notice picture. Other tests cover a child
 * whose notice tabs are empty, an id the school's lookup does not recognise, and empty server
 * answers. The row helper comes from DashboardTest.
 */
package com.nordedex.ashokauniversal;

import static com.nordedex.ashokauniversal.DashboardTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/** The notice tabs (notices, good news, attention) and the notice picture. */
public class NoticeTest extends AppTest {

	/** The dashboard the child list opens for the child. */
	DashboardScreen dashboard(int campus, String login, String password, String studentId) throws Exception {
		signIn(campus, login, password);
		pickChild(studentId);
		// Picking the child starts the dashboard, so the application's next started activity is
		// opened.
		return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	void waitForRows(final NoticeTabActivity t, int listId, final int count) {
		final ListView list = (ListView) t.findViewById(listId);
		// The list may not exist until the tab's view is built, and its adapter may be null until
		// the answer arrives. The wait is for the exact count, not a minimum.
		waitFor("rows of " + listId, () -> list != null && list.getAdapter() != null && list.getAdapter().getCount() == count);
	}

	static String subject(View row) {
		return ((TextView) row.findViewById(R.id.subject_txt)).getText().toString();
	}

	@Test
	public void tabsListEachKindAndMarkNotices() throws Exception {
		DashboardScreen d = dashboard(1, "9876500011", "secret11", "101");
		final ListView dash = (ListView) d.findViewById(R.id.dash_list);
		// Child 101's dashboard has 9 sections, and section 6 is the attention one.
		waitFor("the dashboard", () -> dash.getAdapter() != null && dash.getAdapter().getCount() == 9);
		// The ATTENTION section's arrow opens the tabs on Attention.
		row(d, R.id.dash_list, 6).findViewById(R.id.next_btn).performClick();
		NoticeTabActivity t = open(nextStarted(d));
		ViewPager pager = (ViewPager) t.findViewById(R.id.viewpager);
		// Pager page 2 is the attention tab, 1 is good news and 0 is notices.
		assertEquals(2, pager.getCurrentItem());
		waitForRows(t, R.id.listView_attention, 2);
		assertEquals("Aarav's library book is a week overdue.", subject(row(t, R.id.listView_attention, 0)));

		pager.setCurrentItem(1);
		waitForRows(t, R.id.listView_goodnws, 2);
		assertEquals("Aarav won first prize in the inter-school drawing contest.", subject(row(t, R.id.listView_goodnws, 0)));

		pager.setCurrentItem(0);
		waitForRows(t, R.id.listView_notice, 3);
		// The colours are read from resources, so the checks follow the app's colour values
		// whatever they are.
		int green = t.getResources().getColor(R.color.greeno), blue = t.getResources().getColor(R.color.txt_blue),
				black = t.getResources().getColor(R.color.black);
		// Today's notice: a green title; the highlighted one: marked, black, with its picture icon;
		// an older one: blue.
		View today = row(t, R.id.listView_notice, 0), highlighted = row(t, R.id.listView_notice, 1),
				older = row(t, R.id.listView_notice, 2);
		assertEquals(green, ((TextView) today.findViewById(R.id.subject_txt)).getCurrentTextColor());
		assertEquals(View.GONE, today.findViewById(R.id.txt_highlight).getVisibility());
		assertEquals(View.GONE, today.findViewById(R.id.image_notice).getVisibility());
		assertEquals(View.VISIBLE, highlighted.findViewById(R.id.txt_highlight).getVisibility());
		assertEquals(black, ((TextView) highlighted.findViewById(R.id.subject_txt)).getCurrentTextColor());
		assertEquals(View.VISIBLE, highlighted.findViewById(R.id.image_notice).getVisibility());
		assertEquals(blue, ((TextView) older.findViewById(R.id.subject_txt)).getCurrentTextColor());
	}

	@Test
	public void noticePictureShowsFullScreen() throws Exception {
		DashboardScreen d = dashboard(1, "9876500011", "secret11", "101");
		d.findViewById(R.id.two).performClick();
		NoticeTabActivity t = open(nextStarted(d));
		waitForRows(t, R.id.listView_notice, 3);
		row(t, R.id.listView_notice, 1).findViewById(R.id.image_notice).performClick();
		// Tapping the picture icon stores the picture's address in a static field before the
		// picture screen opens.
		assertEquals(server.root() + "campus1/public/uploads/notice_img/sports_day.png", AppConstant.notice_image_url);
		final NoticeImage n = open(nextStarted(t));
		final TouchImageView img = (TouchImageView) n.findViewById(R.id.imgDisplay);
		// The server's picture is 48 by 32; the loading placeholder is 24 by 24.
		waitFor("the picture", () -> img.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 48);
		n.findViewById(R.id.txt_close).performClick();
		// The close button finishes the picture screen.
		assertTrue(n.isFinishing());
	}

	@Test
	public void notificationForAnotherChildSwitchesToIt() throws Exception {
		signIn(1, "9876500011", "secret11");
		pickChild("101");
		// This intent names child 102 while child 101 is picked. With Which_data "2", it opens on
		// the good-news page.
		Intent i = new Intent(context(), NoticeTabActivity.class).putExtra("Which_data", "2")
				.putExtra("notificationId", 7).putExtra("temp_Student_id1", "102").putExtra("temp_event_date", "");
		NoticeTabActivity t = open(i);
		assertEquals(1, ((ViewPager) t.findViewById(R.id.viewpager)).getCurrentItem());
		waitForRows(t, R.id.listView_goodnws, 2);
		assertEquals("Diya recited the best poem in the English assembly.", subject(row(t, R.id.listView_goodnws, 0)));
		// The switch updates the static child id and name, and also the temp_Student_id value in
		// MyPref.
		assertEquals("102", AppConstant.Student_id);
		assertEquals("Diya  Patil", AppConstant.Student_name);
		assertEquals("102", context().getSharedPreferences("MyPref", 0).getString("temp_Student_id", ""));
	}

	@Test
	public void emptyAnswerClosesTheLoadingDialog() throws Exception {
		signIn(1, "9876500011", "secret11");
		pickChild("101");
		withEmptyAnswer("GetAllNotice.php", () -> {
			// Each tab has its own loading dialog.
			ShadowDialog.reset();
			NoticeTabActivity t = open(new Intent(context(), NoticeTabActivity.class).putExtra("Which_data", "1"));
			((ViewPager) t.findViewById(R.id.viewpager)).setCurrentItem(2);
			// All three tabs must have shown a dialog, and none may still be showing.
			waitFor("the tabs' loading dialogs to close", () -> ShadowDialog.getShownDialogs().size() == 3
					&& ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		});
	}

	@Test
	public void emptyBoardAndUnknownChild() throws Exception {
		// Campus 2's parent 12 and child 201 have nothing on any tab, so each tab shows its empty
		// text.
		DashboardScreen d = dashboard(2, "9876500012", "secret12", "201");
		d.findViewById(R.id.two).performClick();
		final NoticeTabActivity t = open(nextStarted(d));
		waitFor("no notices", () -> screenText(t).contains("No Notices"));
		ViewPager pager = (ViewPager) t.findViewById(R.id.viewpager);
		pager.setCurrentItem(1);
		waitFor("no news", () -> screenText(t).contains("No NEWS."));
		pager.setCurrentItem(2);
		waitFor("nothing to worry", () -> screenText(t).contains("Nothing to worry. Your champ is doing very well right now!"));

		// A notification for a child the school does not know: the lookup answers "0".
		open(new Intent(context(), NoticeTabActivity.class).putExtra("Which_data", "1").putExtra("temp_Student_id1", "999"));
		waitFor("the lookup error", () -> dialogText().contains("Connection Error"));
		// The failed lookup leaves the current child unchanged.
		assertEquals("201", AppConstant.Student_id);
	}
}
