/*
 * Exercises the push side of the app: GCM registration and unregistration against the test server,
 * GCMIntentService turning a message intent into a notification, the screen each token makes that
 * notification open, and ServiceForAutoSync stopping itself. push() builds a message intent, runs
 * it through the intent service and returns the first notification posted. It then clears the
 * manager, so each call in a loop again finds its own notification first. tap() reads the intent
 * saved in the notification's content PendingIntent without sending it.
 */
package com.nordedex.ashokauniversal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

/** Push registration, push messages and their notifications, and the auto-sync service. */
public class PushTest extends AppTest {

	/**
	 * The message goes in the "price" extra, which ends up as the notification text. token, when
	 * not null, chooses the screen that opens.
	 */
	private Notification push(String message, String token) {
		Intent push = new Intent(GCMBaseIntentService.ACTION_MESSAGE);
		push.putExtra("price", message);
		if (token != null) {
			push.putExtra("token", token);
		}
		// Runs the intent through the service synchronously on the test thread.
		Robolectric.buildIntentService(GCMIntentService.class, push).create().handleIntent();
		NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// Cancelling all notifications leaves the shadow manager empty, so the next push's
		// notification is again at index 0.
		nm.cancelAll();
		return n;
	}

	private Intent tap(Notification n) {
		// Robolectric's PendingIntent shadow keeps the wrapped intent, so the target is checked
		// without launching it.
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	@Test
	public void registrationGoesToTheServiceAndUnregisteringDropsTheIdOnTheServer() throws Exception {
		signIn(1, "9876500011", "secret11");
		Application app = (Application) context();
		// The started service intent must target GCMIntentService and carry the same id that
		// getRegistrationId returns.
		GCMRegistrar.register(app, CommonUtilities.SENDER_ID);
		String regId = GCMRegistrar.getRegistrationId(app);
		Intent registered = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), registered.getComponent().getClassName());
		assertEquals(regId, registered.getStringExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID));
		Robolectric.buildIntentService(GCMIntentService.class, registered).create().handleIntent();

		// A direct ServerUtilities.register call must return 200 and leave the id in the server's
		// accounts data.
		assertEquals(200, ServerUtilities.register(app, "11", "1", regId));
		assertTrue(server.data("accounts").toString().contains(regId));
		// Unregistering queues another service intent, and handling it must remove the id from the
		// server.
		GCMRegistrar.unregister(app);
		Robolectric.buildIntentService(GCMIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
		assertTrue(!server.data("accounts").toString().contains(regId));
	}

	@Test
	public void aNoticeMessageShowsItsPictureAndOpensTheNoticeTabsForTheChild() throws Exception {
		signIn(1, "9876500011", "secret11");
		// The token joins type, child id and picture name with colons. The tags in the message are
		// stripped from the text, and the picture is attached as EXTRA_PICTURE.
		Notification n = push("Sports day on <b>Friday</b>", "notice:102:" + NOTICE_IMAGE);
		assertEquals("Sports day on Friday", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNotNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
		Intent open = tap(n);
		assertEquals(NoticeTabActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("Which_data"));
		assertEquals("102", open.getStringExtra("temp_Student_id1"));
	}

	@Test
	public void eachTokenOpensItsScreen() throws Exception {
		signIn(1, "9876500011", "secret11");
		// Each row holds a token, the expected activity and the expected Which_data extra. ""
		// requires that extra to be present and empty, because a missing extra would be null.
		String[][] table = {
				{ "good-news:101", NoticeTabActivity.class.getName(), "2" },
				{ "attention:101", NoticeTabActivity.class.getName(), "3" },
				{ "exam_schedule:101", ExamTabActivity.class.getName(), "1" },
				{ "exam_result:101", ExamTabActivity.class.getName(), "2" },
				{ "absent:101", AttendanceScreen.class.getName(), "" },
				{ "school_corner:101", SchoolResources.class.getName(), "" },
				{ "school_diary:101", GenralDocumentScreen.class.getName(), "" },
				{ "school_gallery:101", EventsScreen.class.getName(), "" },
				{ "holiday:101", DashboardScreen.class.getName(), "" } };
		for (String[] row : table) {
			Intent open = tap(push("message", row[0]));
			// The token is used as the assertion message, so a failure names its row.
			assertEquals(row[0], row[1], open.getComponent().getClassName());
			assertEquals(row[0], row[2], open.getStringExtra("Which_data"));
		}
		// An event token carries a date as its third part, which is passed on as temp_event_date.
		Intent event = tap(push("Annual day", "event:101:2026-12-24"));
		assertEquals(SchoolCalendarScreen.class.getName(), event.getComponent().getClassName());
		assertEquals("2026-12-24", event.getStringExtra("temp_event_date"));
		// A message without a token opens the dashboard.
		Intent plain = tap(push("Hello", null));
		assertEquals(DashboardScreen.class.getName(), plain.getComponent().getClassName());
	}

	@Test
	public void withNobodyLoggedInAMessageOpensLogin() {
		// No one has signed in, so even a token for a known screen leads to the login screen.
		Intent open = tap(push("Results are out", "exam_result:101"));
		assertEquals(LoginScreen.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void autoSyncStopsItselfWhenThereIsNothingToFetch() throws Exception {
		signIn(1, "9876500011", "secret11");
		Application app = (Application) context();
		// Passes no flags and start id 1, then idles the main looper so delayed work due within
		// one second runs.
		Robolectric.buildService(ServiceForAutoSync.class).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The service must have stopped itself, which the application shadow records as a stopped
		// service.
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(ServiceForAutoSync.class.getName(), stopped.getComponent().getClassName());
	}

	/**
	 * The picture name the notice token carries after the child id.
	 */
	private static final String NOTICE_IMAGE = "sports_day.png";
}
