/*
 * Tests the general documents list, one entry's files and pictures, and downloading and opening a
 * file. A download is played out by hand: the test reads the file from the local server, writes it
 * to the request's destination, marks the request successful and broadcasts completion. The detail
 * screen compares a saved file's size with the listed size to decide whether a tap opens the file
 * or downloads it again. The class runs with AppTest.LegacyStorageRequest as an extra shadow, and
 * tests that change seed data or permissions do so for their own steps only.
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

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/** General documents: the list, one entry's pictures and files, downloading and opening a file. */
@Config(shadows = AppTest.LegacyStorageRequest.class)
public class DocumentTest extends AppTest {

	/** Signs in as Rekha, picks Aarav and taps General Documents in the side menu. */
	GenralDocumentScreen openDocuments() throws Exception {
		signIn(1, "9876500011", "secret11");
		pickChild("101");
		DashboardScreen dash = open(DashboardScreen.class);
		dash.findViewById(R.id.gdoc).performClick();
		final GenralDocumentScreen docs = open(nextStarted(dash));
		// Intents started by earlier screens are drained, so later nextStarted calls see only what
		// the documents screen starts.
		while (nextStarted(docs) != null) {
			// earlier screens' starts are not this test's
		}
		// The documents arrive asynchronously, so the wait lasts until the list has rows.
		waitFor("the documents", () -> EventTest.count(docs, R.id.list_data) > 0);
		return docs;
	}

	GenralDocumentScreenDetail openEntry(GenralDocumentScreen docs, int row) {
		((AdapterView<?>) docs.findViewById(R.id.list_data)).performItemClick(null, row, row);
		final GenralDocumentScreenDetail detail = open(nextStarted(docs));
		// The entry counts as loaded once its loading dialog closes, whether the answer had data
		// or not.
		waitFor("the entry", () -> !detail.loading.isShowing());
		return detail;
	}

	static View fileRow(GenralDocumentScreenDetail detail, int i) {
		AdapterView<?> list = (AdapterView<?>) detail.findViewById(R.id.audi_list);
		// A fresh row is built with a null convertView, so file rows can be read and clicked
		// without being laid out.
		return list.getAdapter().getView(i, null, (ViewGroup) list);
	}

	static int icon(View row) {
		// This is the resource the download button's drawable was created from:
		// download_img_active marks a file still to fetch, and download_img_detail a file on the
		// device.
		return shadowOf(((ImageView) row.findViewById(R.id.download_btn)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void listsEntriesAndOpensOnlyThoseWithDocuments() throws Exception {
		GenralDocumentScreen docs = openDocuments();
		AdapterView<?> list = (AdapterView<?>) docs.findViewById(R.id.list_data);
		assertEquals(3, list.getCount());
		assertEquals("Term 2 circulars\n10-Dec-2026\n", EventTest.rowText(list, 0));
		assertEquals("Uniform guidelines\n20-Nov-2026\n", EventTest.rowText(list, 1));
		View empty = list.getAdapter().getView(2, null, (ViewGroup) list);
		// The third entry has no documents, so its arrow is gone and, as checked below, a tap on
		// it starts nothing.
		assertEquals(View.GONE, empty.findViewById(R.id.arrow).getVisibility());

		list.performItemClick(null, 2, 2);
		assertNull(nextStarted(docs));
		list.performItemClick(null, 1, 1);
		assertEquals(GenralDocumentScreenDetail.class.getName(), nextStarted(docs).getComponent().getClassName());
		// Opening an entry stores its JSON in AppConstant.Docs_detail, which the detail screen
		// reads.
		assertEquals("42", AppConstant.Docs_detail.getString("document_id"));
	}

	@Test
	public void entryShowsDocumentsAndPicturesFullScreen() throws Exception {
		GenralDocumentScreen docs = openDocuments();
		// An entry's answer sets the app-wide AppConstant.Pic_array, so the entry without
		// pictures goes first, as a user opens one entry at a time.
		GenralDocumentScreenDetail uniform = openEntry(docs, 1);
		uniform.findViewById(R.id.pic_ll).performClick();
		assertTrue(screenText(uniform).contains("No Picture Available"));

		GenralDocumentScreenDetail term = openEntry(docs, 0);
		assertTrue(screenText(term).contains("Term 2 circulars"));
		assertEquals(View.VISIBLE, term.findViewById(R.id.audi_view).getVisibility());
		assertEquals("Fee schedule 2026-27\n", EventTest.rowText((AdapterView<?>) term.findViewById(R.id.audi_list), 0));
		assertEquals(3, EventTest.count(term, R.id.audi_list));

		term.findViewById(R.id.pic_ll).performClick();
		assertEquals(2, EventTest.count(term, R.id.gridview));
		((AdapterView<?>) term.findViewById(R.id.gridview)).performItemClick(null, 1, 1);
		FullImageActivityDocs full = open(nextStarted(term));
		ViewPager pager = (ViewPager) full.findViewById(R.id.myfivepanelpager);
		// The pager opens on the tapped picture, index 1, and not on the first one.
		assertEquals(1, pager.getCurrentItem());
		ViewGroup page = (ViewGroup) pager.getAdapter().instantiateItem(pager, 0);
		// Page 0's download button starts a screen with that picture's full upload URL in the
		// "img_url" extra.
		page.findViewById(R.id.download_img).performClick();
		assertEquals(server.root() + "campus1/public/uploads/1/documents/circular_1.png",
				nextStarted(full).getStringExtra("img_url"));
	}

	@Test
	public void downloadsThenOpensTheFileWhoseSizeMatches() throws Exception {
		Application app = (Application) context();
		// With the permission already granted, a tap downloads straight away instead of asking.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		GenralDocumentScreen docs = openDocuments();
		GenralDocumentScreenDetail term = openEntry(docs, 0);
		assertEquals(R.drawable.download_img_active, icon(fileRow(term, 0)));
		fileRow(term, 0).findViewById(R.id.download_btn).performClick();
		DownloadManager.Request request = shadowOf(term.downloadManager).getRequest(term.downloadReference);
		String url = shadowOf(request).getUri().toString();
		assertEquals(server.root() + "campus1/public/uploads/1/documents/fee_schedule.pdf", url);
		fileRow(term, 1).findViewById(R.id.download_btn).performClick();
		// A second tap before any completion is reported gives the wait toast instead of a new
		// request.
		assertEquals("Please wait while file is being downloaded.", ShadowToast.getTextOfLatestToast());

		// the download manager fetches the file and reports it done
		File saved = new File(shadowOf(request).getDestination().getPath());
		assertEquals(new File(android.os.Environment.getExternalStorageDirectory(), "Ashoka/fee_schedule.pdf").getCanonicalPath(),
				saved.getCanonicalPath());
		byte[] bytes;
		// The file is read from the local server at the requested URL. The check on its first
		// bytes confirms a PDF body and not an error page.
		try (InputStream in = new URL(url).openStream()) {
			bytes = in.readAllBytes();
		}
		assertTrue(new String(bytes, "ISO-8859-1").startsWith("%PDF"));
		saved.getParentFile().mkdirs();
		Files.write(saved.toPath(), bytes);
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// The completion broadcast carries the request's reference, so the screen can match it to
		// its own download.
		term.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, term.downloadReference));
		waitFor("the download", () -> "File is Downloaded Successfully.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.download_img_detail, icon(fileRow(term, 0)));

		// on the next visit the file on the device has the listed size, so a tap opens it
		GenralDocumentScreenDetail again = openEntry(docs, 0);
		assertEquals(R.drawable.download_img_detail, icon(fileRow(again, 0)));
		fileRow(again, 0).findViewById(R.id.download_btn).performClick();
		Intent view = nextStarted(again);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("file://" + saved.getPath(), view.getDataString());
		assertEquals("application/pdf", view.getType());

		// a copy of another size is fetched again; a spaced name goes as %20
		File partial = new File(saved.getParentFile(), "holiday list.pdf");
		// Three bytes differ from the listed size, so the file counts as not downloaded and a tap
		// requests it again.
		Files.write(partial.toPath(), new byte[] { 1, 2, 3 });
		GenralDocumentScreenDetail third = openEntry(docs, 0);
		assertEquals(R.drawable.download_img_active, icon(fileRow(third, 1)));
		fileRow(third, 1).findViewById(R.id.download_btn).performClick();
		assertEquals(server.root() + "campus1/public/uploads/1/documents/holiday%20list.pdf",
				shadowOf(shadowOf(third.downloadManager).getRequest(third.downloadReference)).getUri().toString());
	}

	@Test
	public void anEmptyEntryAnswerClosesTheLoadingDialog() throws Exception {
		GenralDocumentScreen docs = openDocuments();
		// openEntry itself waits for the loading dialog to close, so it returning is the check.
		withEmptyAnswer("GetDocuments.php", () -> openEntry(docs, 0));
	}

	@Test
	public void aLeftEntryNoLongerListensForDownloads() throws Exception {
		GenralDocumentScreen docs = openDocuments();
		((AdapterView<?>) docs.findViewById(R.id.list_data)).performItemClick(null, 0, 0);
		// The detail screen is built and destroyed. After that no receiver for download completion
		// may stay registered.
		Robolectric.buildActivity(GenralDocumentScreenDetail.class, nextStarted(docs)).setup().destroy();
		assertTrue(shadowOf((Application) context()).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).isEmpty());
	}

	@Test
	public void missingFileNoPermissionWithdrawnEntryAndOffline() throws Exception {
		GenralDocumentScreen docs = openDocuments();
		GenralDocumentScreenDetail term = openEntry(docs, 0);
		// Without the storage permission a tap asks for it with request code 123 and downloads
		// nothing.
		fileRow(term, 2).findViewById(R.id.download_btn).performClick();
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				shadowOf(term).getLastRequestedPermission().requestedPermissions[0]);
		assertEquals(123, shadowOf(term).getLastRequestedPermission().requestCode);

		shadowOf((Application) context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		fileRow(term, 2).findViewById(R.id.download_btn).performClick();
		// With the permission granted, the third listed file gives the "File is missing." toast.
		assertEquals("File is missing.", ShadowToast.getTextOfLatestToast());

		// an entry the school withdrew after the list came: "0", the tabs stay as they were
		JSONObject uniform = null;
		org.json.JSONArray seed = server.data("events").getJSONArray("documents");
		for (int i = 0; i < seed.length(); i++) {
			if (seed.getJSONObject(i).getString("document_id").equals("42")) {
				uniform = seed.getJSONObject(i);
			}
		}
		// Moving the entry to another school makes the server answer "0" for it, so the file list
		// keeps no adapter.
		uniform.put("school_id", "9");
		try {
			GenralDocumentScreenDetail gone = openEntry(docs, 1);
			assertNull(((AdapterView<?>) gone.findViewById(R.id.audi_list)).getAdapter());
		} finally {
			// The seed is restored in finally, so later tests see the entry under its school
			// again.
			uniform.put("school_id", "1");
		}

		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Offline, opening an entry shows the offline dialog instead of loading.
		openEntry(docs, 0);
		waitFor("the offline message", () -> dialogText().contains("The Internet connection appears to be offline."));
	}
}
