/*
 * Tests the About us tabs: the school's web page, the suggestion form, the list of sent
 * suggestions, and the refusal, offline and empty-answer paths. aboutUs signs in, picks a child,
 * drains queued starts and opens the tabs from the dashboard. send fills the message box and taps
 * Send. listed waits for the list screen to show either rows or its no-records view.
 */
package com.nordedex.ashokauniversal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

/** About us and suggestions (EdunetTabActivity) against the local school server. */
public class SuggestionTest extends AppTest {

	/** Signs in as parent 11, picks the child, and opens About us from the side menu. */
	private EdunetTabActivity aboutUs(String child) throws Exception {
		signIn(1, "9876500011", "secret11");
		pickChild(child);
		DashboardScreen dashboard = open(DashboardScreen.class);
		// Draining the queue makes the nextStarted after the tap return the tabs screen.
		while (nextStarted(dashboard) != null) {
			// what the child's pick and the dashboard started before the tap
		}
		dashboard.findViewById(R.id.aboutusll).performClick();
		EdunetTabActivity tabs = open(nextStarted(dashboard));
		// The message box must be in the view tree before a test can send.
		waitFor("the pages", () -> tabs.findViewById(R.id.fs_msg_txt) != null);
		return tabs;
	}

	private FeedbackAndSuggestionList listed(FeedbackAndSuggestionList list) {
		// Either outcome ends the wait: the no-records view shown, or an adapter set on the list.
		waitFor("the suggestions", () -> list.findViewById(R.id.no_records).isShown()
				|| ((ListView) list.findViewById(R.id.listView1)).getAdapter() != null);
		return list;
	}

	private static void send(EdunetTabActivity tabs, String text) {
		((EditText) tabs.findViewById(R.id.fs_msg_txt)).setText(text);
		tabs.findViewById(R.id.send_btn).performClick();
	}

	@Test
	public void aboutUsShowsTheSchoolsPage() throws Exception {
		EdunetTabActivity tabs = aboutUs("101");
		String url = shadowOf((WebView) tabs.findViewById(R.id.webview)).getLastLoadedUrl();
		// GetAllStuff fetches the same URL that the web view loaded, to check the page's heading.
		assertEquals(server.root() + "campus1/Webservice3/about_us.php?sid=1", url);
		assertTrue(new GetAllStuff().fetchResult(url).contains("<h1>Ashoka Universal School, Wadala</h1>"));
	}

	@Test
	public void aSentSuggestionShowsInTheList() throws Exception {
		EdunetTabActivity tabs = aboutUs("101");
		send(tabs, "Please start a chess club.");
		waitFor("the thanks", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Thank you for sending your feedback or suggestion. We will get back to you soon",
				ShadowToast.getTextOfLatestToast());
		// A successful send clears the message box.
		assertEquals("", ((EditText) tabs.findViewById(R.id.fs_msg_txt)).getText().toString());

		// After the send, the tabs screen starts the list, and the new suggestion must be row 0.
		FeedbackAndSuggestionList list = listed(open(nextStarted(tabs)));
		ListView rows = (ListView) list.findViewById(R.id.listView1);
		assertTrue(rows.getAdapter().getCount() > 1);
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("Please start a chess club.", ((TextView) first.findViewById(R.id.subject_txt)).getText().toString());
	}

	@Test
	public void emptyBlankAndOfflineSuggestionsAreRefusedAndNoneShowsNoSuggestion() throws Exception {
		EdunetTabActivity tabs = aboutUs("102");
		// An empty message is refused with a prompt, while spaces alone get the server's retry
		// alert.
		send(tabs, "");
		waitFor("the empty refusal", () -> dialogText().contains("Please enter suggestion."));
		send(tabs, "   ");
		waitFor("the server refusal", () -> dialogText().startsWith("Alert!\nPlease try again.\n"));

		tabs.findViewById(R.id.list_rl).performClick();
		// For this child the list has no suggestions, so the no-records text shows.
		FeedbackAndSuggestionList list = listed(open(nextStarted(tabs)));
		assertTrue(screenText(list).contains("NO SUGGESTION."));

		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, sending ends in the offline message.
		shadowOf(cm).setActiveNetworkInfo(null);
		send(tabs, "Offline idea");
		waitFor("the offline error", () -> dialogText().contains("The Internet connection appears to be offline."));
	}

	@Test
	public void emptyAnswersCloseTheLoadingDialogs() throws Exception {
		EdunetTabActivity tabs = aboutUs("101");
		// Empty answers to the send request and to the list request must each let the loading
		// dialog close.
		withEmptyAnswer("insert_feedback.php", () -> {
			send(tabs, "More library hours, please.");
			waitForDialogClosed();
		});
		withEmptyAnswer("GetFeedback_app.php", () -> {
			tabs.findViewById(R.id.list_rl).performClick();
			open(nextStarted(tabs));
			waitForDialogClosed();
		});
	}
}
