/*
 * Activity with no layout of its own that downloads the image named by the "img_url" and
 * "img_name" extras into the public "edu_net" folder through DownloadManager. onCreate registers a
 * completion receiver and then queues the download. The receiver acts only on the queued id and
 * queries its status. checkStatus turns that status into text and shows it in a dialog, and the
 * dialog's button finishes the activity. onDestroy unregisters the receiver.
 */
package com.nordedex.ashokauniversal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class ImageSaveToGallery extends Activity {
	Bitmap bitmap;
	GetAllStuff all_stuff;
	Context con;
	ProgressDialog pDialog;

	String img_url = "", image_name = "";
	File folder;
	String fileuri;
	/**
	 * process_running is 1 from the moment a download is queued until checkStatus runs or
	 * onCreate's catch resets it.
	 */
	int process_running = 0, pos_running = -1;
	public String statusText = "";
	int check_success = 0;
	DownloadManager downloadManager;
	/**
	 * The id returned by enqueue; the receiver ignores completion broadcasts for any other id.
	 */
	long downloadReference;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		con = this;
		all_stuff = new GetAllStuff();
		Bundle extras1 = getIntent().getExtras();
		img_url = extras1.getString("img_url");
		// img_name becomes the file name under edu_net, so an existing file with that name affects
		// where the download lands.
		image_name = extras1.getString("img_name");

		// set the download complete listener

		IntentFilter filter = new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// Registering before enqueue means the receiver is already listening when the completion
		// broadcast for this download is sent.
		registerReceiver(downloadReceiver, filter);

		try {
			Log.e("download img", "img url>>" + img_url);
			Log.e("Name and title", img_url);

				if (process_running == 1) {
					Toast.makeText(con,
							"Please wait while file is being downloaded.",
							Toast.LENGTH_LONG).show();
				} else {
					if (isNetworkAvailable()) {
						process_running = 1;
						File folder = new File(Environment
								.getExternalStorageDirectory().getAbsoluteFile()
								+ "/edu_net/" + image_name);
						// Records the expected path, e.g. name "photo.jpg" gives <external
						// storage>/edu_net/photo.jpg.
						fileuri = Environment.getExternalStorageDirectory()
								.getAbsoluteFile()
								+ "/edu_net/"
								+ image_name;
						// Only spaces are escaped, e.g. "my pic.jpg" becomes "my%20pic.jpg"; other
						// characters go to Uri.parse unchanged.
						String url_ = img_url.replaceAll(" ", "%20");
						Log.e("url", "" + url_);
						DownloadDocs(image_name, "NewFile", url_);
					} else {
						all_stuff.DailogShow("Error!",
								"The Internet connection appears to be offline.",
								this);
					}

				}
		}

	catch (Exception e) {
			process_running = 0;
			e.printStackTrace();
		}
	}

	private boolean isNetworkAvailable() {
		boolean connected = false;
		// When istablet is 1 only Wi-Fi counts as connected; otherwise either mobile data or Wi-Fi
		// does.
		if (AppConstant.istablet == 1) {
			ConnectivityManager cm = (ConnectivityManager) con
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
				connected = true;
				Log.d("wifi", cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
						.getState().toString());
			}
		} else {
			ConnectivityManager cm = (ConnectivityManager) con
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
					|| cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
							.getState() == NetworkInfo.State.CONNECTED) {
				connected = true;
				Log.d("mobile", cm
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
						.getState().toString());
				Log.d("wifi", cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
						.getState().toString());
			}
		}

		return connected;
	}

	// method to download image and save into the edu_net folder
	@SuppressLint("NewApi")
	public void DownloadDocs(String filename, String filetitle, String url) {
		// Queues the download to the public "/edu_net" folder over Wi-Fi or mobile data but not
		// while roaming; filetitle becomes the notification description, and media scanning lets
		// gallery apps list the file.
		downloadManager = (DownloadManager) this
				.getSystemService(DOWNLOAD_SERVICE);
		Uri Download_Uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(
				Download_Uri);
		// Restrict the types of networks over which this download may
		// proceed.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
				| DownloadManager.Request.NETWORK_MOBILE);
		// Set whether this download may proceed over a roaming connection.
		request.setAllowedOverRoaming(false);
		// Set the title of this download, to be displayed in notifications
		// (if enabled).
		request.setTitle("Downloading Document");
		// Set a description of this download, to be displayed in
		// notifications (if enabled)
		request.setDescription("" + filetitle);
		// Allow this download to be scanned by MediaScannerService. So it
		// will be available to Gallery App, etc.
		request.allowScanningByMediaScanner();
		request.setDestinationInExternalPublicDir("/edu_net",
				filename);
		// Each call overwrites downloadReference, so only the most recently queued download is
		// matched by the receiver.
		downloadReference = downloadManager.enqueue(request);
	}

	// onReceive of the snippet of code executed to check the status of the
	// download by calling the checkstatus method
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			long reference = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			if (downloadReference == reference) {
				DownloadManager.Query myDownloadQuery = new DownloadManager.Query();
				myDownloadQuery.setFilterById(downloadReference);

				Cursor cursor = downloadManager.query(myDownloadQuery);
				// An empty cursor, for a download that no longer exists, skips checkStatus, and no
				// dialog appears; the cursor is closed either way.
				if (cursor.moveToFirst()) {
					checkStatus(cursor);
				}
				cursor.close();
			}
		}
	};

	/**
	 * Reads status, reason and local file name from the cursor row; only STATUS_SUCCESSFUL sets
	 * check_success and the "saved" text, while the other statuses show their constant name.
	 */
	private void checkStatus(Cursor cursor) {
		// column for status
		int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
		int status = cursor.getInt(columnIndex);
		// column for reason code if the download failed or paused
		int columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
		int reason = cursor.getInt(columnReason);
		// get the download filename
		int filenameIndex = cursor
				.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
		String filename = cursor.getString(filenameIndex);
		switch (status) {
		case DownloadManager.STATUS_SUCCESSFUL:
			statusText = "Image saved into gallery.";
			check_success = 1;
			String savedFilePath = "Filename:\n" + filename;
			break;
		case DownloadManager.STATUS_PAUSED:
			statusText = "STATUS_PAUSED";
			switch (reason) {
			case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
			case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
			case DownloadManager.PAUSED_WAITING_TO_RETRY:
			case DownloadManager.PAUSED_UNKNOWN:
			}
			break;
		case DownloadManager.STATUS_PENDING:
			statusText = "STATUS_PENDING";
			break;
		case DownloadManager.STATUS_RUNNING:
			statusText = "STATUS_RUNNING";
			break;
		case DownloadManager.STATUS_FAILED:
			statusText = "STATUS_FAILED";
			switch (reason) {
			case DownloadManager.ERROR_CANNOT_RESUME:
			case DownloadManager.ERROR_DEVICE_NOT_FOUND:
			case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
			case DownloadManager.ERROR_FILE_ERROR:
			case DownloadManager.ERROR_HTTP_DATA_ERROR:
			case DownloadManager.ERROR_INSUFFICIENT_SPACE:
			case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
			case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
			case DownloadManager.ERROR_UNKNOWN:
				break;
			}
			break;
		}
		// Cleared for every status, so after any completion broadcast, including a failed one, the
		// flag is back to 0.
		process_running = 0;
		final Dialog dialog = new Dialog(con);
		// no title bar
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dilogall_detail);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView title_one = (TextView) dialog.findViewById(R.id.title_lbl);
		// Whatever status text was chosen is shown, so a failed download produces this same dialog
		// reading "STATUS_FAILED".
		title_one.setText(Html.fromHtml(statusText));
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("");
		TextView continuebtn = (TextView) dialog.findViewById(R.id.contbtn);
		continuebtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				// Finishing the activity leads to onDestroy, which unregisters the download
				// receiver.
				finish();
			}
		});

		dialog.show();

	}

	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate; after this, completion broadcasts no longer reach
		// this activity.
		unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}
}
