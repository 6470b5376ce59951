/*
 * Walks the School Resources screens: the paged document list with its subject picker and text
 * search, and the detail screen's document, picture, video and audio sections with their
 * downloads. openResources signs in, opens the list from the dashboard and waits for the first
 * load. detail taps a row and opens the resource that tap starts. rows renders every adapter row
 * with fresh views, and docs, go and pickSubject build on it to read titles and dates, run a
 * search and choose a subject by name. The class runs with AppTest.LegacyStorageRequest as a
 * shadow, and the download tests grant or deny external storage writes and do the download
 * manager's fetching themselves.
 */
package com.nordedex.ashokauniversal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

/** School resources: the list, its subjects, search and pages, and one resource's sections. */
@Config(shadows = AppTest.LegacyStorageRequest.class)
public class ResourceTest extends AppTest {

	/**
	 * The permission the detail screen asks for before a download. The tests grant it through the
	 * application shadow.
	 */
	private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	/** Signs in, picks the child and opens School Resources from the side menu. */
	private SchoolResources openResources(int campus, String login, String password, String child) throws Exception {
		signIn(campus, login, password);
		pickChild(child);
		DashboardScreen dash = open(DashboardScreen.class);
		dash.findViewById(R.id.resources_ll).performClick();
		SchoolResources sr = open(nextStarted(dash));
		while (nextStarted(sr) != null) {
			// the screens started on the way here
		}
		// Waits for the first page's loading dialog to close, so callers find the list filled.
		waitFor("the loading to end", () -> !ShadowDialog.getLatestDialog().isShowing());
		return sr;
	}

	/**
	 * Campus 1's first child, whose picker lists General, Mathematics, Science and English.
	 */
	private SchoolResources openAarav() throws Exception {
		return openResources(1, "9876500011", "secret11", "101");
	}

	/** Taps a row of the list and opens the resource it starts. */
	private SchoolResourcesDetailScreen detail(SchoolResources sr, int row) {
		((AbsListView) sr.findViewById(R.id.list_data)).performItemClick(null, row, row);
		// The detail screen loads its sections on open, so it is returned only after the dialog
		// closes.
		SchoolResourcesDetailScreen d = open(nextStarted(sr));
		waitFor("the resource", () -> !ShadowDialog.getLatestDialog().isShowing());
		return d;
	}

	/** Each row's text views, joined with " | ", and ">" where the row shows its arrow. */
	private static String rows(AbsListView list, int... ids) {
		StringBuilder b = new StringBuilder();
		// Counts rows from the adapter, not from the visible children. With no adapter the loop
		// never runs and the result is "". With ids (title, date) and a visible arrow, a row reads
		// "Title | date >\n".
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			for (int id : ids) {
				b.append(((TextView) v.findViewById(id)).getText()).append(id == ids[ids.length - 1] ? "" : " | ");
			}
			// Layouts without an arrow view, such as subject rows, get no marker.
			View arrow = v.findViewById(R.id.arrow);
			b.append(arrow != null && arrow.getVisibility() == View.VISIBLE ? " >" : "").append("\n");
		}
		return b.toString();
	}

	private String docs(AbsListView list) {
		return rows(list, R.id.title_txt, R.id.date_value);
	}

	/**
	 * Sets the search text and taps Go, then waits for the search request's dialog to close.
	 */
	private void go(SchoolResources sr, String text) {
		((TextView) sr.findViewById(R.id.event_txt)).setText(text);
		sr.findViewById(R.id.go_btn).performClick();
		waitFor("the search", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private void pickSubject(SchoolResources sr, String name) {
		sr.findViewById(R.id.Subject_txt).performClick();
		AbsListView subjects = ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
		// Finds the subject's position by exact match against the rendered row texts.
		int i = Arrays.asList(rows(subjects, R.id.subject_txt).split("\n")).indexOf(name);
		subjects.performItemClick(null, i, i);
	}

	@Test
	public void listsTheClassResourcesPageByPageAndOpensOne() throws Exception {
		SchoolResources sr = openAarav();
		AbsListView list = sr.findViewById(R.id.list_data);
		assertTrue(docs(list).startsWith("Fractions practice | 15-Dec-2026 >\nPlant cells | 12-Dec-2026 >\n"
				+ "Winter reading list | 10-Dec-2026 >\nHoliday homework (coming soon) | 08-Dec-2026\n"
				+ "Grammar: tenses | 05-Dec-2026 >\nDecimals on the number line | 28-Nov-2026 >\n"));
		// A subject and text chosen without Go leave the next page to the search shown.
		pickSubject(sr, "Science");
		((TextView) sr.findViewById(R.id.event_txt)).setText("lab");
		list.setSelection(list.getCount() - 1);
		// Waits until the list holds nine rows, its size once the second page has arrived.
		waitFor("the next page", () -> list.getCount() == 9);
		assertTrue(docs(list).endsWith("Decimals on the number line | 28-Nov-2026 >\nScience fair guidelines | 20-Nov-2026 >\n"
				+ "Poems for recitation | 14-Nov-2026 >\nScience lab safety | 02-Nov-2026 >\n"));
		// Row 3 has no arrow and its tap starts nothing. Row 8, from the second page, opens and
		// leaves its document_id in AppConstant.Docs_detail.
		list.performItemClick(null, 3, 3);
		assertNull(nextStarted(sr));
		list.performItemClick(null, 8, 8);
		assertEquals(SchoolResourcesDetailScreen.class.getName(), nextStarted(sr).getComponent().getClassName());
		assertEquals("509", AppConstant.Docs_detail.getString("document_id"));
	}

	@Test
	public void picksASubjectAndSearches() throws Exception {
		SchoolResources sr = openAarav();
		AbsListView list = sr.findViewById(R.id.list_data);
		TextView subject = sr.findViewById(R.id.Subject_txt);
		assertEquals("All", subject.getText().toString());
		sr.findViewById(R.id.Subject_txt).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// The picker starts with All, which is also the subject shown at first.
		assertEquals("All\nGeneral\nMathematics\nScience\nEnglish\n", rows(picker.findViewById(R.id.listView1), R.id.subject_txt));
		// Cancel only has to dismiss the picker.
		picker.findViewById(R.id.cancelbtn).performClick();
		assertTrue(!picker.isShowing());

		pickSubject(sr, "Science");
		assertEquals("Science", subject.getText().toString());
		// An empty search within Science lists the three Science documents, newest first.
		go(sr, "");
		assertEquals("Plant cells | 12-Dec-2026 >\nScience fair guidelines | 20-Nov-2026 >\nScience lab safety | 02-Nov-2026 >\n",
				docs(list));
		// "fair guide" is part of a single title, so one row remains.
		go(sr, "fair guide");
		assertEquals("Science fair guidelines | 20-Nov-2026 >\n", docs(list));
		pickSubject(sr, "General");
		go(sr, " ");
		assertEquals("Winter reading list | 10-Dec-2026 >\nHoliday homework (coming soon) | 08-Dec-2026\n", docs(list));
		// With no match, the list is hidden and the no-records view shows.
		go(sr, "volcano");
		assertEquals(View.VISIBLE, sr.findViewById(R.id.no_records).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void offlineAndASchoolWithoutSubjects() throws Exception {
		SchoolResources sr = openAarav();
		// The active network is saved and restored afterwards, so the second half runs online.
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// Go with no network ends in the offline message.
		sr.findViewById(R.id.go_btn).performClick();
		waitFor("the message", () -> dialogText().contains("The Internet connection appears to be offline."));
		shadowOf(cm).setActiveNetworkInfo(online);

		// Kabir's school has no subjects ("0"): no documents are asked for and the picker is empty.
		sr = openResources(2, "9876500012", "secret12", "201");
		// No adapter is ever set, and no-records also stays GONE.
		assertNull(((AbsListView) sr.findViewById(R.id.list_data)).getAdapter());
		assertEquals(View.GONE, sr.findViewById(R.id.no_records).getVisibility());
		sr.findViewById(R.id.Subject_txt).performClick();
		assertEquals(0, ((AbsListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1)).getCount());
	}

	@Test
	public void emptyAnswersCloseTheLoadingDialogAndTheNextPage() throws Exception {
		SchoolResources sr = openAarav();
		AbsListView list = sr.findViewById(R.id.list_data);
		// Scrolling to the end while the server answers empty checks that the paging request is
		// made and answered.
		withEmptyAnswer("GetSchoolResources.php", () -> {
			// the next page is asked for and answered empty
			boolean[] asked = { false };
			// Records that the page request arrived and answers it with an empty body.
			server.on("GetSchoolResources.php", r -> {
				asked[0] = true;
				return "";
			});
			list.setSelection(list.getCount() - 1);
			waitFor("the next page's answer", () -> asked[0]);
		});
		// After the empty answer the list must still page, so the test keeps scrolling until the
		// normal answer brings nine rows.
		waitFor("the next page", () -> {
			list.setSelection(list.getCount() - 1);
			return list.getCount() == 9;
		});
		// Next, an empty answer to a Go search, to the subject request of a newly opened list, and
		// to the detail request must each let the loading dialog close.
		withEmptyAnswer("GetSchoolResources.php", () -> go(sr, ""));
		withEmptyAnswer("GetSchoolResourcesSubject.php", () -> {
			open(new Intent(context(), SchoolResources.class));
			waitForDialogClosed();
		});
		withEmptyAnswer("GetSchoolResourcesDocDetail.php", () -> {
			list.performItemClick(null, 0, 0);
			open(nextStarted(sr));
			waitForDialogClosed();
		});
	}

	@Test
	public void showsTheSectionsOfAResource() throws Exception {
		// Row 0's resource has documents, pictures, videos and audio.
		SchoolResourcesDetailScreen d = detail(openAarav(), 0);
		assertEquals("Fractions practice", ((TextView) d.findViewById(R.id.top_title)).getText().toString());
		assertEquals(View.VISIBLE, d.findViewById(R.id.document_view).getVisibility());
		assertEquals("Fractions worksheet\nAnswer key (to follow)\n", rows(d.findViewById(R.id.document_list), R.id.text));

		// Each section button switches the view shown. A tapped picture leaves its position and
		// the picture array in AppConstant.
		d.findViewById(R.id.pic_ll).performClick();
		AbsListView grid = d.findViewById(R.id.gridview);
		assertEquals(View.VISIBLE, d.findViewById(R.id.pic_view).getVisibility());
		assertEquals(2, grid.getCount());
		grid.performItemClick(null, 1, 1);
		assertEquals(FullImageActivityDocs.class.getName(), nextStarted(d).getComponent().getClassName());
		assertEquals(1, AppConstant.pic_pos);
		assertEquals("public/resources/1/501/number_line.png", AppConstant.Pic_array.getJSONObject(1).getString("pic_url"));

		// Media URLs are built from the server root, the campus folder and the resource's path,
		// with the file name appended.
		String site = server.root() + "campus1/public/resources/1/501/";
		d.findViewById(R.id.video_ll).performClick();
		AbsListView videos = d.findViewById(R.id.video_list);
		assertEquals("Adding fractions\nEquivalent fractions\n", rows(videos, R.id.txt_title_video1));
		videos.performItemClick(null, 1, 1);
		Intent play = nextStarted(d);
		// Videos and audio open with ACTION_VIEW and a wildcard MIME type of their kind.
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(site + "equivalent_fractions.mp4", play.getDataString());
		assertEquals("video/*", play.getType());

		d.findViewById(R.id.audi_ll).performClick();
		AbsListView audio = d.findViewById(R.id.audio_list);
		assertEquals("The fraction song\nHalves and quarters\n", rows(audio, R.id.txt_audio_title));
		audio.performItemClick(null, 0, 0);
		play = nextStarted(d);
		assertEquals(site + "fraction_song.mp3", play.getDataString());
		assertEquals("audio/*", play.getType());
	}

	@Test
	public void emptySectionsSayWhatIsMissing() throws Exception {
		// Row 1 has no videos and no audio, and row 4 has no documents and no pictures. The single
		// no-records text names the section that is empty.
		SchoolResources sr = openAarav();
		SchoolResourcesDetailScreen d = detail(sr, 1);
		TextView none = d.findViewById(R.id.no_records);
		d.findViewById(R.id.video_ll).performClick();
		assertEquals("No Video Available", none.getText().toString());
		assertEquals(View.GONE, d.findViewById(R.id.video_view).getVisibility());
		d.findViewById(R.id.audi_ll).performClick();
		assertEquals("No Audio Available", none.getText().toString());

		d = detail(sr, 4);
		none = d.findViewById(R.id.no_records);
		assertEquals("No Document Available", none.getText().toString());
		d.findViewById(R.id.pic_ll).performClick();
		assertEquals("No Picture Available", none.getText().toString());
	}

	/**
	 * Renders one document row and clicks its download button, then returns the button so the
	 * caller can check its image.
	 */
	private static View download(SchoolResourcesDetailScreen d, int row) {
		AbsListView docs = d.findViewById(R.id.document_list);
		View b = docs.getAdapter().getView(row, null, docs).findViewById(R.id.download_btn);
		b.performClick();
		return b;
	}

	private static boolean shows(View image, int drawable) {
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId() == drawable;
	}

	/**
	 * Copies the bytes at url into the file, creating parent folders, which does the download
	 * manager's fetching in the test.
	 */
	private static void save(String url, File to) throws Exception {
		to.getParentFile().mkdirs();
		try (InputStream in = new URL(url).openStream()) {
			Files.write(to.toPath(), in.readAllBytes());
		}
	}

	@Test
	public void downloadsADocumentAndOpensItOnceComplete() throws Exception {
		SchoolResourcesDetailScreen d = detail(openAarav(), 0);
		// Without the permission, the first click only asks for it.
		download(d, 0);
		assertEquals(WRITE, shadowOf(d).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(d.getApplication()).grantPermissions(WRITE);

		// Once granted, the button shows the active image and a request is queued, whose id is
		// d.downloadReference.
		assertTrue(shows(download(d, 0), R.drawable.download_img_active));
		DownloadManager dm = (DownloadManager) d.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(d.downloadReference));
		// The space in the file name is sent as %20.
		assertEquals(server.root() + "campus1/public/resources/1/501/fractions%20worksheet.pdf", request.getUri().toString());
		// A second document clicked while the first is downloading gets the please-wait toast.
		download(d, 1);
		assertEquals("Please wait while file is being downloaded.", ShadowToast.getTextOfLatestToast());

		// The download manager fetches the file and says it is done.
		save(request.getUri().toString(), new File(request.getDestination().getPath()));
		// The request is marked successful before the completion broadcast carrying its id is
		// sent.
		request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		d.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, d.downloadReference));
		waitFor("the toast", () -> "File is Downloaded Successfully.".equals(ShadowToast.getTextOfLatestToast()));

		// Adds the pdf mapping to Robolectric's MimeTypeMap, so the view intent can carry
		// application/pdf.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
		assertTrue(shows(download(d, 0), R.drawable.download_img_detail));
		Intent view = nextStarted(d);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The saved copy sits under edu_net on external storage, with the space in its name turned
		// into an underscore.
		assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "edu_net/fractions_worksheet.pdf")), view.getData());
		assertEquals("application/pdf", view.getType());
		// The view intent must carry FLAG_ACTIVITY_NEW_TASK.
		assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// Clicking row 1 now reports the file as missing.
		download(d, 1);
		assertEquals("File is missing.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCopyOnTheDeviceOpensOnlyAtFullSizeAndRefusalPointsToSettings() throws Exception {
		SchoolResources sr = openAarav();
		SchoolResourcesDetailScreen d = detail(sr, 0);
		download(d, 0);
		// Calls the result callback directly with a denial, which brings up the dialog about
		// external storage.
		d.onRequestPermissionsResult(123, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_DENIED });
		assertTrue(dialogText().contains("Permission to access the External Storage is required to save document!"));

		shadowOf(d.getApplication()).grantPermissions(WRITE);
		// A full copy placed at the save path makes a fresh detail screen open the file directly.
		File copy = new File(Environment.getExternalStorageDirectory(), "edu_net/fractions_worksheet.pdf");
		save(server.root() + "campus1/public/resources/1/501/fractions%20worksheet.pdf", copy);
		d = detail(sr, 0);
		assertTrue(shows(download(d, 0), R.drawable.download_img_detail));
		assertEquals(Intent.ACTION_VIEW, nextStarted(d).getAction());

		// Cut to its first ten bytes, the copy no longer counts as downloaded. The button goes
		// back to downloading, and exactly one request is recorded.
		Files.write(copy.toPath(), Arrays.copyOf(Files.readAllBytes(copy.toPath()), 10));
		d = detail(sr, 0);
		assertTrue(shows(download(d, 0), R.drawable.download_img_active));
		assertEquals(1, shadowOf((DownloadManager) d.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
	}
}
