/*
 * Drives the parent app's messaging screens end to end under Robolectric against a local school
 * server. Each test signs in as one parent, picks a child and reaches the inbox through the
 * dashboard's side menu. It then taps rows, tick boxes and buttons, and checks both what the
 * screens show and what the server reports afterwards. Helpers read rows through the adapter's own
 * getView so that bound buttons can be clicked, and they wait on conditions instead of fixed
 * delays. For a single endpoint, they can rewrite or empty its answers for the length of one step,
 * which exercises paging, labelling and failure paths.
 */
package com.nordedex.ashokauniversal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.function.BiFunction;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordedex.school.SchoolServer;

/** Inbox, thread, reply, compose and sent messages against the local school server. */
public class MessageTest extends AppTest {

	/** Signs in as parent 11, picks the child, and opens the inbox from the side menu. */
	private InBoxScreen inbox(String child) throws Exception {
		// Every test here uses campus 1 and parent 11's login.
		signIn(1, "9876500011", "secret11");
		pickChild(child);
		DashboardScreen dashboard = open(DashboardScreen.class);
		// Draining the started-activity queue ensures that the nextStarted call after the tap
		// returns the screen the tap opens, not an intent started earlier.
		while (nextStarted(dashboard) != null) {
			// what the child's pick and the dashboard started before the tap
		}
		dashboard.findViewById(R.id.communi).performClick();
		// The intent the side-menu entry started is opened, and the helper returns only once its
		// list has answered.
		return loaded(open(nextStarted(dashboard)));
	}

	/** Waits until the inbox or sent list shows its first answer. */
	private <T extends Activity> T loaded(T screen) {
		ListView list = list(screen);
		// The list counts as loaded if the adapter exists and has at least one row, or if the
		// no-records view is visible, so the helper also returns for an empty inbox or sent list.
		// The adapter null check is needed because the adapter is set only when the first answer
		// arrives.
		waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0
				|| screen.findViewById(R.id.no_records).getVisibility() == View.VISIBLE);
		return screen;
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.list_data);
	}

	/** A row as the list's adapter shows it, with its buttons bound. */
	private static View row(ListView list, int position) {
		// With a null convertView, the adapter builds a fresh view for the position, with the
		// click listeners it binds for that row, whether or not the row is on screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static String rowText(ListView list, int position) {
		View r = row(list, position);
		StringBuilder b = new StringBuilder();
		// The fields are read in this fixed order. A row without one of these ids skips it, and
		// each field that is present is followed by '|'. For example, an inbox row with a date,
		// label, name and subject gives "date|From: |name|subject|".
		for (int id : new int[] { R.id.txt_date, R.id.title_lbl, R.id.title_txt, R.id.sub_title_txt, R.id.name_txt, R.id.msg_txt }) {
			TextView t = (TextView) r.findViewById(id);
			if (t != null) {
				b.append(t.getText()).append('|');
			}
		}
		return b.toString();
	}

	/** Scrolls the list to its last row, as a user does to load the next page. */
	private void scrollToEnd(ListView list, int rowsAfter) {
		// Selecting the last row is what makes the list ask for its next page. This scrolls only
		// once and then waits for the count to reach rowsAfter.
		list.setSelection(list.getAdapter().getCount() - 1);
		waitFor("the next page", () -> list.getAdapter().getCount() >= rowsAfter);
	}

	private String unreadOnServer(String student) {
		// This asks the server directly, bypassing the screens, with the bubble-count setting
		// followed by a parameter array for parent 11 and the given student. The answer therefore
		// reflects server state and can be compared before and after a screen changes it.
		return new GetAllStuff().fetchResult(new SettingsApp(context()).getBubbleCount()
				+ "[{\"school_id\":\"1\",\"parent_id\":\"11\",\"student_id\":\"" + student + "\"}]");
	}

	private static void setText(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private void offline() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the connectivity manager reports no network, which is what
		// the compose screen's send check sees.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	private static ListView dialogList(int id) {
		// The subject and recipient pickers are dialogs, so their lists are looked up in the most
		// recently shown dialog.
		return (ListView) ShadowDialog.getLatestDialog().findViewById(id);
	}

	/** Runs the step while the server's answers to the path pass through change(n, answer), n counting from 0. */
	private void withChangedAnswer(String path, BiFunction<Integer, String, String> change, Runnable step) {
		// The handler that on returns here is kept and called inside the wrapper. The finally
		// block puts it back, so later steps see real answers even when the step throws.
		final SchoolServer.Handler real = server.on(path, null);
		// The counter lives in a one-element array so the lambda can increment it. It counts from
		// 0, which lets a change treat the first answer differently, as in n == 0 ? "" : a.
		final int[] asked = { 0 };
		server.on(path, r -> change.apply(asked[0]++, String.valueOf(real.handle(r))));
		try {
			step.run();
		} finally {
			server.on(path, real);
		}
	}

	/** Scrolls to the last row, again and again, until the list holds that many rows. */
	private void scrollUntil(ListView list, int rows) {
		// Unlike scrollToEnd, this reselects the last row on every poll. A page whose answer was
		// emptied is therefore asked for again, until the list reaches the wanted count.
		waitFor(rows + " rows", () -> {
			list.setSelection(list.getAdapter().getCount() - 1);
			return list.getAdapter().getCount() >= rows;
		});
	}

	@Test
	public void inboxShowsConversationsLoadsTheNextPageAndStoresTheUnreadCount() throws Exception {
		InBoxScreen inbox = inbox("101");
		ListView list = list(inbox);
		// Child 101's first inbox page holds 8 conversations.
		assertEquals(8, list.getAdapter().getCount());
		assertEquals("16-Dec-2026|From: |Farah Shaikh|Term 2 timetable|", rowText(list, 0));

		scrollToEnd(list, 10);
		assertEquals(10, list.getAdapter().getCount());
		// Rows from the second page carry "From : " with a space before the colon, unlike
		// first-page rows, so this pins both layouts.
		assertEquals("20-Nov-2026|From : |Farah Shaikh|Reading week|", rowText(list, 9));

		String unread = unreadOnServer("101");
		// The stored count in the buublecount preferences under the key bubble must match the
		// server's before the side menu is opened. The menu then shows it after " - ".
		waitFor("the unread count", () -> unread.equals(context().getSharedPreferences("buublecount", 0).getString("bubble", "")));
		inbox.findViewById(R.id.menuclick).performClick();
		assertEquals(" - " + unread, ((TextView) inbox.findViewById(R.id.communi_count)).getText().toString());
	}

	@Test
	public void tickedConversationsAreDeletedOnTheServer() throws Exception {
		InBoxScreen inbox = inbox("102");
		ListView list = list(inbox);
		assertEquals(2, list.getAdapter().getCount());
		// Child 102 starts with unread messages, so the final "0" proves the delete changed the
		// server.
		assertFalse("0".equals(unreadOnServer("102")));

		// Ticking one row swaps the menu button for the delete button.
		row(list, 0).findViewById(R.id.selection_img).performClick();
		assertEquals(View.VISIBLE, inbox.findViewById(R.id.delete_btn).getVisibility());
		assertEquals(View.GONE, inbox.findViewById(R.id.menuclick).getVisibility());
		inbox.findViewById(R.id.selection_all).performClick();
		inbox.findViewById(R.id.delete_btn).performClick();
		// After the delete, the inbox starts itself again. Waiting for that start means the server
		// call has finished.
		waitFor("the inbox to reload", () -> shadowOf(inbox).getNextStartedActivity() != null);

		InBoxScreen again = loaded(open(InBoxScreen.class));
		assertEquals(View.VISIBLE, again.findViewById(R.id.no_records).getVisibility());
		// With nothing left, the empty state shows and the top bar with the tick-all box is
		// hidden.
		assertEquals(View.GONE, again.findViewById(R.id.top_ll).getVisibility());
		assertEquals("0", unreadOnServer("102"));
	}

	@Test
	@Config(shadows = AppTest.LegacyStorageRequest.class)
	public void readingAThreadMarksItReadAndItsAttachmentDownloadsThenOpens() throws Exception {
		InBoxScreen inbox = inbox("101");
		ListView list = list(inbox);
		int unread = Integer.parseInt(unreadOnServer("101"));

		// Position 1 is an unread thread without an attachment.
		list.performItemClick(list, 1, 1);
		InBoxThreadScreen thread = open(nextStarted(inbox));
		ListView messages = list(thread);
		waitFor("the thread", () -> messages.getAdapter() != null);
		assertTrue(screenText(thread).startsWith("INBOX\nFrom : \nAnil Deshmukh\nMathematics homework\n"));
		assertEquals(3, messages.getAdapter().getCount());
		assertEquals("On 15-Dec-2026 20:00:00 PM, Rekha Patil wrote:|Sorry, he will bring it tomorrow.|",
				rowText(messages, 1));
		// Opening that thread marks it read, so the server's unread count drops by exactly one.
		assertEquals(unread - 1, Integer.parseInt(unreadOnServer("101")));
		assertEquals(View.GONE, thread.findViewById(R.id.ll_down).getVisibility());

		list.performItemClick(list, 0, 0);
		thread = open(nextStarted(inbox));
		assertEquals("Term2_Timetable.pdf", ((TextView) thread.findViewById(R.id.text)).getText().toString());
		// The permission is granted before the tap so that the tap leads to a download request.
		shadowOf((Application) context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		thread.findViewById(R.id.download_btn).performClick();
		DownloadManager dm = (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
		// The screen's downloadReference field holds the id of the enqueued request, which is used
		// to look up its shadow.
		ShadowDownloadManager.ShadowRequest download = shadowOf(shadowOf(dm).getRequest(thread.downloadReference));
		assertEquals(server.root() + "campus1/public/messages/Term2_Timetable.pdf", download.getUri().toString());

		// what DownloadManager does: the file lands where the request says, and the next tap opens it
		File file = new File(download.getDestination().getPath());
		// The attachment is copied from the request's URL to its destination, standing in for the
		// download manager's work.
		try (InputStream in = new URL(download.getUri().toString()).openStream();
				FileOutputStream out = new FileOutputStream(file)) {
			out.write(in.readAllBytes());
		}
		thread.findViewById(R.id.download_btn).performClick();
		// The second tap finds the file, so it starts a view intent for it.
		Intent view = nextStarted(thread);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "edu_net/Term2_Timetable.pdf").getPath(),
				view.getData().getPath());
		// There is still only one request, because the second tap did not enqueue another
		// download.
		assertEquals(1, shadowOf(dm).getRequestCount());
	}

	@Test
	public void aReplyIsAddedToItsThreadAndAnEmptyOneIsRefused() throws Exception {
		InBoxScreen inbox = inbox("101");
		ListView list = list(inbox);
		row(list, 2).findViewById(R.id.replay_img).performClick();
		InboxReplayScreen reply = open(nextStarted(inbox));
		assertTrue(screenText(reply).startsWith("Dr. Meera Joshi\nAnnual day practice\n"));

		// A message made only of spaces is refused, just like an empty one.
		setText(reply, R.id.msg_txt, "   ");
		reply.findViewById(R.id.send_btn).performClick();
		waitFor("the refusal", () -> dialogText().contains("Please enter Message Discription."));

		setText(reply, R.id.msg_txt, "She will attend & bring shoes.");
		reply.findViewById(R.id.send_btn).performClick();
		waitFor("the success", () -> dialogText().contains("Message has been sent successfully."));
		// Continuing from the success dialog returns to the inbox.
		ShadowDialog.getLatestDialog().findViewById(R.id.contbtn).performClick();
		assertEquals(InBoxScreen.class.getName(), nextStarted(reply).getComponent().getClassName());

		list.performItemClick(list, 2, 2);
		InBoxThreadScreen thread = open(nextStarted(inbox));
		ListView messages = list(thread);
		// The thread at row 2 now holds two messages, and the reply is the last one.
		waitFor("the thread", () -> messages.getAdapter() != null && messages.getAdapter().getCount() == 2);
		assertTrue(rowText(messages, 1).endsWith(", Rekha Patil wrote:|She will attend & bring shoes.|"));
	}

	@Test
	public void aMessageToTheTeachersOfTickedSubjectsShowsInTheSentList() throws Exception {
		InBoxScreen inbox = inbox("101");
		inbox.findViewById(R.id.compose_btn).performClick();
		CommunicationScreen compose = open(nextStarted(inbox));
		// The To field reads Teacher once the subject teachers have loaded.
		waitFor("the subjects", () -> "Teacher".equals(((TextView) compose.findViewById(R.id.to_txt)).getText().toString()));
		setText(compose, R.id.subject_txt, "Class picnic");
		setText(compose, R.id.msg_txt, "Can Aarav bring a packed lunch?");

		waitFor("the types", () -> compose.com_type_list.size() == 3);
		compose.findViewById(R.id.type_txt).performClick();
		// Type position 0 is the Academic type, as the summary below shows.
		dialogList(R.id.listView_ctype).performItemClick(null, 0, 0);
		compose.findViewById(R.id.sub_txt).performClick();
		ListView subjects = dialogList(R.id.listView1);
		// Ticking subjects 0 and 2 picks one teacher each, and both are listed as recipients.
		row(subjects, 0).findViewById(R.id.selection_img).performClick();
		row(subjects, 2).findViewById(R.id.selection_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.contbtn).performClick();
		assertTrue(screenText(compose).contains("Communication type\nAcademic\nTo\nTeacher\nSubjects\n2 Selected\nRecipients\nAnil Deshmukh, Farah Shaikh\n"));

		compose.findViewById(R.id.send_btn).performClick();
		waitFor("the success", () -> dialogText().contains("Message has been sent successfully."));
		ShadowDialog.getLatestDialog().findViewById(R.id.contbtn).performClick();
		InBoxScreen back = loaded(open(nextStarted(compose)));
		back.findViewById(R.id.image_sentmsg).performClick();
		SendMessagesScreen sent = loaded(open(nextStarted(back)));
		// The send makes one conversation per teacher. They may come back in either order, so the
		// first two rows are checked together.
		String firstTwo = rowText(list(sent), 0) + rowText(list(sent), 1);
		assertTrue(firstTwo, firstTwo.contains("To: |Anil Deshmukh|Class picnic|"));
		assertTrue(firstTwo, firstTwo.contains("To: |Farah Shaikh|Class picnic|"));
	}

	@Test
	public void composeRefusesEachMissingFieldPicksThePrincipalAndNeedsTheNetwork() throws Exception {
		InBoxScreen inbox = inbox("101");
		inbox.findViewById(R.id.compose_btn).performClick();
		CommunicationScreen compose = open(nextStarted(inbox));
		waitFor("the types", () -> compose.com_type_list.size() == 3);
		String[] refusals = { "Please enter subject.", "Please enter Message Description.",
				"Communication type should not be blank.", "Please select subject for parameters." };
		// Each pass fills one more field before sending, so the refusals appear in a fixed order:
		// subject, message, communication type, and then the subject selection. Pass 0 fills
		// nothing.
		for (int i = 0; i < refusals.length; i++) {
			if (i == 1) {
				setText(compose, R.id.subject_txt, "Bus stop");
			} else if (i == 2) {
				setText(compose, R.id.msg_txt, "Please move the bus stop.");
			} else if (i == 3) {
				compose.findViewById(R.id.type_txt).performClick();
				// Type position 2 still needs subjects, which leads to the last refusal.
				dialogList(R.id.listView_ctype).performItemClick(null, 2, 2);
			}
			compose.findViewById(R.id.send_btn).performClick();
			final String refusal = refusals[i];
			waitFor(refusal, () -> dialogText().contains(refusal));
		}

		compose.findViewById(R.id.sub_txt).performClick();
		Dialog subjects = ShadowDialog.getLatestDialog();
		subjects.findViewById(R.id.contbtn).performClick();
		// Continuing the subject picker with nothing ticked gives a toast and leaves the dialog to
		// be cancelled.
		assertEquals("Please select subject for parameters.", ShadowToast.getTextOfLatestToast());
		subjects.findViewById(R.id.cancelbtn).performClick();

		compose.findViewById(R.id.to_txt).performClick();
		// Recipient position 0 is the principal. Choosing it fills the recipient name and hides
		// the subject picker.
		dialogList(R.id.listView_ctype).performItemClick(null, 0, 0);
		assertEquals("Dr. Meera Joshi", ((TextView) compose.findViewById(R.id.pepople_txt)).getText().toString());
		assertEquals(View.GONE, compose.findViewById(R.id.sub_txt).getVisibility());

		// Every field is now valid, so the only thing left to refuse the send is the missing
		// network.
		offline();
		compose.findViewById(R.id.send_btn).performClick();
		waitFor("the offline error", () -> dialogText().contains("The Internet connection appears to be offline."));
	}

	@Test
	public void sentMessagesLoadMoreOpenReplyAndDelete() throws Exception {
		InBoxScreen inbox = inbox("101");
		inbox.findViewById(R.id.image_sentmsg).performClick();
		SendMessagesScreen sent = loaded(open(nextStarted(inbox)));
		ListView list = list(sent);
		// The sent list pages like the inbox: 8 rows first, then at least 9 after a scroll.
		assertEquals(8, list.getAdapter().getCount());
		scrollToEnd(list, 9);
		int total = list.getAdapter().getCount();
		// The last row comes from the second page, so its label is "To : " with the space before
		// the colon.
		assertTrue(rowText(list, total - 1), rowText(list, total - 1).startsWith("To : |Anil Deshmukh|"));

		list.performItemClick(list, total - 1, total - 1);
		InBoxThreadScreen thread = open(nextStarted(sent));
		waitFor("the thread", () -> list(thread).getAdapter() != null);
		assertTrue(screenText(thread).startsWith("SENT MESSAGES\nTo : \nAnil Deshmukh\n"));

		row(list, total - 1).findViewById(R.id.replay_img).performClick();
		InboxReplayScreen reply = open(nextStarted(sent));
		assertTrue(screenText(reply).startsWith("Anil Deshmukh\n"));

		// ticking one, then all, then unticking that one leaves it unticked; all again clears
		row(list, 0).findViewById(R.id.selection_img).performClick();
		sent.findViewById(R.id.selection_all).performClick();
		row(list, 0).findViewById(R.id.selection_img).performClick();
		View box = row(list, 0).findViewById(R.id.selection_img);
		// A ticked or unticked state shows only in the background drawable, so the box's resource
		// id is compared.
		assertEquals(R.drawable.box_unselected, shadowOf(box.getBackground()).getCreatedFromResId());
		sent.findViewById(R.id.selection_all).performClick();
		assertEquals(View.GONE, sent.findViewById(R.id.delete_btn).getVisibility());

		// The conversation id is taken from the first backing entry. This relies on row 0 matching
		// entry 0, so that the reloaded list can be checked for that exact conversation.
		String newest = sent.res_data.getJSONObject(0).getString("conversation_id");
		row(list, 0).findViewById(R.id.selection_img).performClick();
		sent.findViewById(R.id.delete_btn).performClick();
		waitFor("the sent list to reload", () -> shadowOf(sent).getNextStartedActivity() != null);
		SendMessagesScreen again = loaded(open(SendMessagesScreen.class));
		assertFalse(again.res_data.toString().contains("\"conversation_id\":\"" + newest + "\""));
	}

	@Test
	public void eachRowOfAFirstPageIsLabelledByTheNameItCarries() throws Exception {
		signIn(1, "9876500011", "secret11");
		pickChild("101");
		// Renaming the first fromName key leaves the first row with only a recipient name. That
		// row is then labelled "To: ", while the others keep "From: ".
		withChangedAnswer("GetInbox_conversation.php", (n, a) -> a.replaceFirst("\"fromName\"", "\"toName\""), () -> {
			ListView list = list(loaded(open(InBoxScreen.class)));
			assertEquals("16-Dec-2026|To: |Farah Shaikh|Term 2 timetable|", rowText(list, 0));
			assertTrue(rowText(list, 1), rowText(list, 1).contains("|From: |"));
		});
		// This is the mirror case for the sent list: the first row carries a writer name instead
		// of a recipient.
		withChangedAnswer("GetSentMsg_conversation.php", (n, a) -> a.replaceFirst("\"toName\"", "\"fromName\""), () -> {
			ListView list = list(loaded(open(SendMessagesScreen.class)));
			assertTrue(rowText(list, 0), rowText(list, 0).startsWith("From: |"));
			assertTrue(rowText(list, 1), rowText(list, 1).startsWith("To: |"));
		});
	}

	@Test
	public void anUnreadableSentPageKeepsTheRowsAndTheirThreadsInStep() throws Exception {
		InBoxScreen inbox = inbox("101");
		inbox.findViewById(R.id.image_sentmsg).performClick();
		SendMessagesScreen sent = loaded(open(nextStarted(inbox)));
		ListView list = list(sent);
		final int[] pages = { 0 };
		// a sent row naming its writer alone, as the first page reads it too
		withChangedAnswer("GetSentMsg_conversation.php", (n, a) -> {
			pages[0] = n + 1;
			return a.replace("\"toName\"", "\"fromName\"");
		}, () -> waitFor("the page asked again", () -> {
			list.setSelection(list.getAdapter().getCount() - 1);
			return pages[0] >= 2;
		}));
		// However the rewritten page was handled, the rows and the backing array that thread taps
		// index into stay the same length.
		assertEquals(list.getAdapter().getCount(), sent.res_data.length());
	}

	@Test
	public void emptyAnswersCloseTheLoadingDialogsAndReleaseTheLists() throws Exception {
		InBoxScreen inbox = inbox("101");
		// A second inbox is opened while the endpoint answers empty, so its loading dialog must
		// close on the empty answer.
		withEmptyAnswer("GetInbox_conversation.php", () -> {
			open(InBoxScreen.class);
			waitForDialogClosed();
		});
		ListView list = list(inbox);
		// Only the first next-page answer is emptied. The scroll is then repeated until the real
		// page brings the list to 10 rows.
		withChangedAnswer("GetInbox_conversation.php", (n, a) -> n == 0 ? "" : a, () -> scrollUntil(list, 10));
		row(list, 0).findViewById(R.id.selection_img).performClick();
		withEmptyAnswer("DeleteConversation.php", () -> {
			inbox.findViewById(R.id.delete_btn).performClick();
			waitForDialogClosed();
		});
		withEmptyAnswer("GetInbox_Thread.php", () -> {
			list.performItemClick(list, 1, 1);
			open(nextStarted(inbox));
			waitForDialogClosed();
		});
		row(list, 2).findViewById(R.id.replay_img).performClick();
		InboxReplayScreen reply = open(nextStarted(inbox));
		setText(reply, R.id.msg_txt, "Noted.");
		withEmptyAnswer("SendReply.php", () -> {
			reply.findViewById(R.id.send_btn).performClick();
			waitForDialogClosed();
		});

		inbox.findViewById(R.id.image_sentmsg).performClick();
		// The intent is taken once and opened twice: first while the answer is empty, then with
		// real answers for the rest of the test.
		Intent sentList = nextStarted(inbox);
		withEmptyAnswer("GetSentMsg_conversation.php", () -> {
			open(sentList);
			waitForDialogClosed();
		});
		SendMessagesScreen sent = loaded(open(sentList));
		withChangedAnswer("GetSentMsg_conversation.php", (n, a) -> n == 0 ? "" : a, () -> scrollUntil(list(sent), 9));
		row(list(sent), 0).findViewById(R.id.selection_img).performClick();
		withEmptyAnswer("DeleteConversationSentMsg.php", () -> {
			sent.findViewById(R.id.delete_btn).performClick();
			waitForDialogClosed();
		});

		inbox.findViewById(R.id.compose_btn).performClick();
		Intent compose = nextStarted(inbox);
		// The compose screen's two loads are emptied one at a time, each in a fresh screen.
		for (String path : new String[] { "GetSubjectTeachers.php", "GetCommunicationType.php" }) {
			withEmptyAnswer(path, () -> {
				open(compose);
				waitForDialogClosed();
			});
		}
		// no subjects for the class: the types still come
		withChangedAnswer("GetSubjectTeachers.php", (n, a) -> "0", () -> {
			CommunicationScreen none = open(compose);
			waitFor("the types", () -> none.com_type_list.size() == 3);
			waitForDialogClosed();
		});
		CommunicationScreen message = open(compose);
		waitFor("the types", () -> message.com_type_list.size() == 3);
		setText(message, R.id.subject_txt, "Bus stop");
		setText(message, R.id.msg_txt, "Please move the bus stop.");
		// Type 0 and recipient 0 make the message valid, so the send reaches the emptied
		// CreateMessage answer.
		message.findViewById(R.id.type_txt).performClick();
		dialogList(R.id.listView_ctype).performItemClick(null, 0, 0);
		message.findViewById(R.id.to_txt).performClick();
		dialogList(R.id.listView_ctype).performItemClick(null, 0, 0);
		withEmptyAnswer("CreateMessage.php", () -> {
			message.findViewById(R.id.send_btn).performClick();
			waitForDialogClosed();
		});
	}
}
