/*
 * Drives the events screens through the AppTest base. A parent signs in, picks a child and opens
 * the events list from the dashboard menu. Each test then taps rows to reach an event's gallery,
 * the full-screen picture pager, the image-saving screen, or the audio and video links. Every
 * started activity is taken from the start queue with nextStarted and opened by hand with open, so
 * starts must be drained or consumed in order. Row text is rebuilt by rendering each adapter row
 * and joining its visible TextViews one per line, which is the exact form the assertions compare.
 */
package com.nordedex.ashokauniversal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

/** Events: the list, one event's gallery, full-screen pictures, saving one, audio and video links. */
@Config(shadows = AppTest.LegacyStorageRequest.class)
public class EventTest extends AppTest {

	/** Signs in as Rekha, picks Aarav and taps Events in the side menu. */
	EventsScreen openEvents() throws Exception {
		signIn(1, "9876500011", "secret11");
		pickChild("101");
		DashboardScreen dash = open(DashboardScreen.class);
		// R.id.ten is the side-menu entry that starts EventsScreen; the intent it starts is taken
		// from the dashboard's queue and opened.
		dash.findViewById(R.id.ten).performClick();
		final EventsScreen events = open(nextStarted(dash));
		// Without this drain, openEvent's nextStarted(events) could return a stale intent queued
		// before the list appeared instead of the gallery it just started.
		while (nextStarted(events) != null) {
			// earlier screens' starts are not this test's
		}
		// The list fills asynchronously, so rows only exist to be read or clicked once the adapter
		// holds at least one item.
		waitFor("the events", () -> count(events, R.id.list_data) > 0);
		return events;
	}

	/** Taps the event row with this title and opens the gallery it starts. */
	EventsScreenDetail openEvent(EventsScreen events, String title) {
		// Rows are matched by a substring of their rendered text, so "Annual Day" finds "Annual
		// Day & Prize Distribution"; the first match returns.
		AdapterView<?> list = (AdapterView<?>) events.findViewById(R.id.list_data);
		for (int i = 0; i < list.getCount(); i++) {
			if (rowText(list, i).contains(title)) {
				// A null view is passed with position and id both set to i, which is what the
				// list's item listener receives.
				list.performItemClick(null, i, i);
				final EventsScreenDetail detail = open(nextStarted(events));
				// The gallery counts as ready once its loading dialog has closed, which the
				// empty-answer test also relies on when the server sends nothing.
				waitFor("the gallery", () -> !detail.loading.isShowing());
				return detail;
			}
		}
		throw new AssertionError("no event " + title);
	}

	/**
	 * Counts adapter items, not laid-out children; an adapter not yet set reads as 0, so waitFor
	 * can poll this before the first load.
	 */
	static int count(Activity a, int id) {
		AdapterView<?> v = (AdapterView<?>) a.findViewById(id);
		return v.getAdapter() == null ? 0 : v.getAdapter().getCount();
	}

	/**
	 * Builds a fresh row from the adapter, with no view to recycle, and flattens it. A row with a
	 * title and a date becomes "title\ndate\n".
	 */
	static String rowText(AdapterView<?> list, int i) {
		View row = list.getAdapter().getView(i, null, (ViewGroup) list);
		StringBuilder b = new StringBuilder();
		collect(row, b);
		return b.toString();
	}

	/**
	 * Walks depth first: a hidden view contributes nothing, nor do its children; each visible
	 * TextView, Buttons and EditTexts included, adds its text and a newline; other groups recurse
	 * in child order.
	 */
	private static void collect(View v, StringBuilder b) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			b.append(((TextView) v).getText()).append('\n');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), b);
			}
		}
	}

	@Test
	public void listsTheSchoolsEventsNewestFirstAndSearches() throws Exception {
		EventsScreen events = openEvents();
		AdapterView<?> list = (AdapterView<?>) events.findViewById(R.id.list_data);
		// The three seeded events appear with the newest first.
		assertEquals(3, list.getCount());
		assertEquals("Annual Day & Prize Distribution\n05-Dec-2026\n", rowText(list, 0));
		assertEquals("Sports Day\n14-Nov-2026\n", rowText(list, 1));
		assertEquals("Diwali Celebration\n30-Oct-2026\n", rowText(list, 2));

		((EditText) events.findViewById(R.id.event_txt)).setText("sports");
		events.findViewById(R.id.go_btn).performClick();
		// The wait on the count dropping from 3 to 1 keeps the test from reading rows of the
		// earlier answer.
		waitFor("the search", () -> count(events, R.id.list_data) == 1);
		assertEquals("Sports Day\n14-Nov-2026\n", rowText(list, 0));

		list.performItemClick(null, 0, 0);
		// Tapping a row both starts the detail screen and stores the chosen event in
		// AppConstant.Event_detail.
		Intent detail = nextStarted(events);
		assertEquals(EventsScreenDetail.class.getName(), detail.getComponent().getClassName());
		// "32" is the Sports Day event's id in the seeded data, the same id
		// noMatchWithdrawnEventAndOffline looks up.
		assertEquals("32", AppConstant.Event_detail.getString("id"));
	}

	@Test
	public void galleryShowsEachTabOrItsEmptyText() throws Exception {
		EventsScreen events = openEvents();
		EventsScreenDetail annual = openEvent(events, "Annual Day");
		String header = screenText(annual);
		assertTrue(header, header.contains("Annual Day & Prize Distribution\n05 Dec 2026\n"));
		// The picture grid is the tab shown first; this event has three pictures.
		assertEquals(3, count(annual, R.id.gridview));
		assertEquals(View.VISIBLE, annual.findViewById(R.id.pic_view).getVisibility());

		// Each tab header swaps which list is visible; the audio list becomes VISIBLE after the
		// tap.
		annual.findViewById(R.id.audi_ll).performClick();
		assertEquals(View.VISIBLE, annual.findViewById(R.id.audi_view).getVisibility());
		// (rows of YouTube links would fetch their thumbnails from YouTube, so only the other is drawn)
		assertEquals(2, count(annual, R.id.audi_list));
		assertEquals("Welcome speech\n", rowText((AdapterView<?>) annual.findViewById(R.id.audi_list), 1));
		annual.findViewById(R.id.video_ll).performClick();
		assertEquals(2, count(annual, R.id.video_list));

		EventsScreenDetail sports = openEvent(events, "Sports Day");
		assertEquals(2, count(sports, R.id.gridview));
		sports.findViewById(R.id.audi_ll).performClick();
		// For an event with no audio or video, the tab shows its empty text instead of rows.
		assertTrue(screenText(sports).contains("No Audio Available"));
		sports.findViewById(R.id.video_ll).performClick();
		assertTrue(screenText(sports).contains("No Video Available"));

		EventsScreenDetail diwali = openEvent(events, "Diwali");
		assertTrue(screenText(diwali).contains("No Picture Available"));
		// With no pictures, the picture container is GONE and only the empty text remains.
		assertEquals(View.GONE, diwali.findViewById(R.id.pic_view).getVisibility());
	}

	@Test
	public void pictureOpensFullScreenSwipesAndSavesToGallery() throws Exception {
		EventsScreenDetail annual = openEvent(openEvents(), "Annual Day");
		((AdapterView<?>) annual.findViewById(R.id.gridview)).performItemClick(null, 1, 0);
		FullImageActivity full = open(nextStarted(annual));
		ViewPager pager = (ViewPager) full.findViewById(R.id.myfivepanelpager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		pager.setCurrentItem(2);
		// instantiateItem builds page 2's view directly, since no layout pass creates it in this
		// test.
		ViewGroup page = (ViewGroup) pager.getAdapter().instantiateItem(pager, 2);
		page.findViewById(R.id.download_img).performClick();
		// The download button starts ImageSaveToGallery with the full URL and the file name, the
		// URL's last path segment.
		Intent save = nextStarted(full);
		String url = server.root() + "campus1/public/uploads/1/events/annual_day_3.png";
		assertEquals(url, save.getStringExtra("img_url"));
		assertEquals("annual_day_3.png", save.getStringExtra("img_name"));

		ImageSaveToGallery saving = open(save);
		// The saving screen's downloadManager and downloadReference are read to find the request
		// it enqueued in the shadow DownloadManager.
		DownloadManager.Request request = shadowOf(saving.downloadManager).getRequest(saving.downloadReference);
		assertEquals(url, shadowOf(request).getUri().toString());
		assertTrue(shadowOf(request).getDestination().getPath().endsWith("edu_net/annual_day_3.png"));
		// Marking the request successful and then broadcasting ACTION_DOWNLOAD_COMPLETE with its
		// id stands in for the system finishing the download, and the screen answers with the
		// saved dialog.
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		saving.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, saving.downloadReference));
		waitFor("the saved dialog", () -> dialogText().contains("Image saved into gallery."));
		// contbtn closes the dialog and finishes the saving screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.contbtn).performClick();
		assertTrue(saving.isFinishing());

		full.findViewById(R.id.btnClose).performClick();
		assertTrue(full.isFinishing());
	}

	@Test
	public void audioAndVideoOpenTheirLinks() throws Exception {
		EventsScreen events = openEvents();
		EventsScreenDetail annual = openEvent(events, "Annual Day");
		AdapterView<?> audio = (AdapterView<?>) annual.findViewById(R.id.audi_list);
		audio.performItemClick(null, 0, 0);
		// A YouTube item opens through the vnd.youtube: scheme with its video id; row 1 is a file
		// opened from the server's uploads URL.
		assertEquals("vnd.youtube:Choir2026x", nextStarted(annual).getDataString());
		audio.performItemClick(null, 1, 1);
		assertEquals(server.root() + "campus1/public/uploads/1/events/welcome_speech.mp3",
				nextStarted(annual).getDataString());
		((AdapterView<?>) annual.findViewById(R.id.video_list)).performItemClick(null, 1, 1);
		assertEquals("vnd.youtube:AnDay2026b", nextStarted(annual).getDataString());

		EventsScreenDetail diwali = openEvent(events, "Diwali");
		((AdapterView<?>) diwali.findViewById(R.id.video_list)).performItemClick(null, 1, 1);
		Intent lamps = nextStarted(diwali);
		// A video link that is not a YouTube id is opened with a plain ACTION_VIEW on its URL.
		assertEquals(Intent.ACTION_VIEW, lamps.getAction());
		assertEquals("https://videos.example.org/diwali/lamps.mp4", lamps.getDataString());
	}

	@Test
	public void emptyAnswersCloseTheLoadingDialog() throws Exception {
		EventsScreen events = openEvents();
		// withEmptyAnswer makes the named endpoint answer with an empty body during the block;
		// openEvent's wait for the loading dialog to close is the real check here.
		withEmptyAnswer("GetEvent_Detail.php", () -> openEvent(events, "Annual Day"));
		withEmptyAnswer("GetEvent_GetData.php", () -> {
			events.findViewById(R.id.go_btn).performClick();
			waitForDialogClosed();
		});
	}

	@Test
	public void noMatchWithdrawnEventAndOffline() throws Exception {
		EventsScreen events = openEvents();
		((EditText) events.findViewById(R.id.event_txt)).setText("picnic");
		events.findViewById(R.id.go_btn).performClick();
		waitFor("no events", () -> events.findViewById(R.id.no_records).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, events.findViewById(R.id.list_data).getVisibility());
		assertTrue(screenText(events).contains("No Records Found"));

		// an event the school withdrew after the list came: "0", the gallery stays empty
		((EditText) events.findViewById(R.id.event_txt)).setText("");
		// Clearing the search and pressing Go reloads all three events, so the Sports Day row is
		// back before its event is withdrawn.
		events.findViewById(R.id.go_btn).performClick();
		waitFor("the events again", () -> count(events, R.id.list_data) == 3);
		JSONObject sports = null;
		// Looks up the event in the server's live data, so editing that object changes what the
		// detail endpoint answers.
		org.json.JSONArray seed = server.data("events").getJSONArray("events");
		for (int i = 0; i < seed.length(); i++) {
			if (seed.getJSONObject(i).getString("id").equals("32")) {
				sports = seed.getJSONObject(i);
			}
		}
		// Moving the event to another school makes the detail answer "0". The gallery then gets no
		// adapter, and none of the "... Available" empty texts appear.
		sports.put("school_id", "9");
		try {
			EventsScreenDetail gone = openEvent(events, "Sports Day");
			assertNull(((AdapterView<?>) gone.findViewById(R.id.gridview)).getAdapter());
			assertFalse(screenText(gone).contains("Available"));
		} finally {
			// Restores the seeded value even when an assertion in the try fails.
			sports.put("school_id", "1");
		}

		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes Go show the offline dialog instead of sending a request.
		shadowOf(cm).setActiveNetworkInfo(null);
		events.findViewById(R.id.go_btn).performClick();
		waitFor("the offline message", () -> dialogText().contains("The Internet connection appears to be offline."));
		((AdapterView<?>) events.findViewById(R.id.list_data)).performItemClick(null, 0, 0);
		ShadowDialog.reset();
		EventsScreenDetail offline = open(nextStarted(events));
		waitFor("the offline message", () -> dialogText().contains("The Internet connection appears to be offline."));
		// The detail screen must not leave its loading dialog showing when it cannot connect.
		assertFalse(offline.loading.isShowing());
	}
}
