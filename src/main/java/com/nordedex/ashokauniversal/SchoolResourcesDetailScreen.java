/*
 * Shows the resources attached to one school document as four tabs: pictures, documents, videos
 * and audio. onCreate sets up the image loader, the views and the click handlers, then sends one
 * request built from AppConstant values. A background thread fetches the reply, and a Handler
 * parses it on the main thread into the four JSON arrays and their list adapters. SetdataAll
 * switches the visible tab from the length of those arrays. Document rows either start a
 * DownloadManager download into the edu_net folder or open a file already there; the registered
 * broadcast receiver and checkStatus finish a download by clearing the busy flag and marking the
 * row as present.
 */
package com.nordedex.ashokauniversal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.GetSet.EventGellaryGetSet;
import com.GetSet.EventGellaryVideoGetSet;
import com.GetSet.Product;
import com.GetSet.ResourcesAudioGetSet;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolResourcesDetailScreen extends Activity {

	Context mcontext;
	ImageView back_click;
	TextView video_txt, document_txt, pic_txt, top_title;
	GridView gridView;
	MyAdapter adapter;
	MyAdapterdocument adapter_a;
	MyAdapterVideo adapter_v;
	MyAdapterAudio adapter_audio;
	GetAllStuff all_stuff;
	ArrayList<EventGellaryGetSet> data_list = new ArrayList<EventGellaryGetSet>();
	List<Product> data_list_doc = new ArrayList<>();
	/**
	 * Raw arrays from the server reply; SetdataAll only checks their lengths to choose between the
	 * section view and the "no records" text, so they must be set before a tab is switched.
	 */
	JSONArray pic_array = new JSONArray();
	JSONArray document_array = new JSONArray();
	JSONArray video_array = new JSONArray();
	JSONArray audio_array = new JSONArray();
	LinearLayout pic_ll, document_ll, video_ll,audi_ll;
	ProgressDialog loading;
	SettingsApp mSettings;
	ImageLoader loader_async;
	ImageLoaderConfiguration config;
	DisplayImageOptions options;
	FrameLayout pic_view, document_view, video_view,audio_view;
	File cacheDir, folder;
	ListView document_list, video_list,audio_list;
	ImageView img_doc, img_gal, img_vid,img_aud;
	/**
	 * Id of the document last sent to download; sendNotificationPhoto uses an id like this as both
	 * the notification id and the PendingIntent request code.
	 */
	int pid;
	/**
	 * Absolute path under the edu_net folder of the document last downloaded or opened.
	 */
	String fileuri;
	TextView no_records;
	/**
	 * Current tab, matching the SetdataAll section numbers: 1 pictures, 2 documents, 3 videos, 4
	 * audio. The grid click handler reads it, so it is set before each SetdataAll call from the
	 * tab buttons.
	 */
	int pos = 1;
	ArrayList<EventGellaryVideoGetSet> data_list_video = new ArrayList<EventGellaryVideoGetSet>();
	ArrayList<ResourcesAudioGetSet> data_list_audio = new ArrayList<ResourcesAudioGetSet>();
	/**
	 * 1 while a DownloadManager download started from a document row is in flight, otherwise 0; at
	 * most one download runs at a time. checkStatus resets it, and so does the click handler's
	 * catch.
	 */
	int process_running = 0;
	/**
	 * Index in data_list_doc of the row whose download is running; checkStatus uses it to mark
	 * that row as present.
	 */
	int pos_running = -1;
	DownloadManager downloadManager;
	/**
	 * Id returned by the last enqueue; the receiver ignores completion broadcasts for any other
	 * id.
	 */
	long downloadReference;

	/**
	 * Request code shared by the permission request and the settings screen launched from
	 * onRequestPermissionsResult.
	 */
	private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schoolresourcesdetailscreen);

		mcontext = SchoolResourcesDetailScreen.this;
		all_stuff = new GetAllStuff();
		loading = new ProgressDialog(mcontext);
		mSettings = new SettingsApp(mcontext);
		// Disk cache folder for the image loader below, so downloaded pictures survive between
		// visits.
		cacheDir = StorageUtils.getCacheDirectory(mcontext);
		// Loader settings: three FIFO worker threads just below normal priority, a 2 MB LRU memory
		// cache and an unlimited disk cache named by hash code.
		config = new ImageLoaderConfiguration.Builder(
				mcontext)

				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(mcontext))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs().build();
		// ImageLoader is a process-wide singleton, so this init sets the configuration for every
		// later displayImage call in the app.
		ImageLoader.getInstance().init(config);
		loader_async = ImageLoader.getInstance();
		// Every grid picture shows the loading drawable while loading, on failure and for an empty
		// URI. Pictures are cached on disk only, and RGB_565 uses 2 bytes per pixel instead of 4
		// to save memory.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.loading_img)
				.showImageForEmptyUri(R.drawable.loading_img)
				.showImageOnLoading(R.drawable.loading_img).cacheOnDisk(true)
				.cacheInMemory(false).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// Shared target folder: DownloadDocs saves into it, and FileAvailable and the row click
		// handler look for files in it by name.
		folder = new File(Environment.getExternalStorageDirectory()
				.getAbsoluteFile() + "/edu_net");
		if (!folder.exists()) {
			folder.mkdir();
		}

		pic_ll = (LinearLayout) findViewById(R.id.pic_ll);
		document_ll = (LinearLayout) findViewById(R.id.doc_ll);
		video_ll = (LinearLayout) findViewById(R.id.video_ll);
		audi_ll = (LinearLayout) findViewById(R.id.audi_ll);

		pic_view = (FrameLayout) findViewById(R.id.pic_view);
		document_view = (FrameLayout) findViewById(R.id.document_view);
		video_view = (FrameLayout) findViewById(R.id.video_view);
		audio_view = (FrameLayout) findViewById(R.id.audio_view);

		video_txt = (TextView) findViewById(R.id.video_txt);
		document_txt = (TextView) findViewById(R.id.doc_txt);
		pic_txt = (TextView) findViewById(R.id.pic_txt);

		img_doc = (ImageView) findViewById(R.id.img_doc);
		img_aud = (ImageView) findViewById(R.id.img_aud);
		img_gal = (ImageView) findViewById(R.id.img_gall);
		img_vid = (ImageView) findViewById(R.id.img_vid);

		no_records = (TextView) findViewById(R.id.no_records);

		document_list = (ListView) findViewById(R.id.document_list);
		video_list = (ListView) findViewById(R.id.video_list);
		audio_list = (ListView) findViewById(R.id.audio_list);
		back_click = (ImageView) findViewById(R.id.backbtn);
		back_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		pic_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// pos is stored before SetdataAll so the grid click handler knows which section is
				// showing.
				pos = 1;
				SetdataAll(1);
			}
		});

		document_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pos = 2;
				SetdataAll(2);
			}
		});

		video_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pos = 3;
				SetdataAll(3);
			}
		});

		audi_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pos = 4;
				SetdataAll(4);
			}
		});
		
		// Listens for every download completion on the device; the receiver filters by
		// downloadReference. It is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE
				);
		registerReceiver(downloadReceiver, filter);

		top_title = (TextView) findViewById(R.id.top_title);
		// Docs_detail is a JSON object filled elsewhere; if it is missing or lacks document_title,
		// the exception is only printed and the title stays as it is in the layout.
		try {
			Log.e("Docs data", "" + AppConstant.Docs_detail);
			top_title.setText(Html.fromHtml(""
					+ AppConstant.Docs_detail.getString("document_title")));
		} catch (Exception e) {
			e.printStackTrace();
		}

		gridView = (GridView) findViewById(R.id.gridview);
		// Only the pictures tab opens the full-screen viewer. It passes the tapped index through
		// AppConstant.pic_pos, and the viewer can pair it with AppConstant.Pic_array, which the
		// response handler sets.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				if (pos == 1) {
					AppConstant.pic_pos = position;
					Intent i = new Intent(mcontext, FullImageActivityDocs.class);
					startActivity(i);
				} else if (pos != 2) {

				}

			}
		});

		video_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int arg2,
					long arg3) {
				String url_video = data_list_video.get(arg2).getUrl();
				AppConstant.video_url_sresources = ""
						+ mSettings.getApiTypeBase() + url_video;
				Uri myUri = Uri.parse(AppConstant.video_url_sresources);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(myUri, "video/*");
				startActivity(intent);

			}
		});

		audio_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int arg2,
					long arg3) {
				String url_audio = data_list_audio.get(arg2).getaudioUrl();
				AppConstant.audio_name_sresources = data_list_audio.get(arg2).getaudioname();
				AppConstant.audio_url_sresources = ""
						+ mSettings.getApiTypeBase() + url_audio;
				Uri myUri = Uri.parse(AppConstant.audio_url_sresources);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(myUri, "audio/*");
				startActivity(intent);
			}
		});

		try {
			all_stuff.Get_Both_id(mcontext);

			// The request parameters travel as a one-element JSON array appended as text to the
			// detail endpoint, for example endpoint +
			// [{"school_id":…,"document_id":…,"base_url":…}].
			JSONArray array_para = new JSONArray();
			JSONObject obj_para = new JSONObject();

			obj_para.put("school_id", AppConstant.School_id);
			obj_para.put("document_id",
					AppConstant.Docs_detail.getString("document_id"));
			obj_para.put("base_url", mSettings.getApiTypeBase());

			array_para.put(obj_para);
			String url_call = ""
					+ mSettings.getSchoolResourcesDocDetail()
					+ array_para.toString();
			Log.e("url_call", ">>" + url_call);

			// With no network the loading dialog is never shown and no request is made, so all
			// four arrays stay empty.
			if (all_stuff.isNetworkAvailable(mcontext)) {
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				loading.show();
				SyncMethod(url_call);
			} else {
				all_stuff.DailogShow("Error!",
						"The Internet connection appears to be offline.",
						mcontext);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Highlights the chosen tab's button and white icon, hides the other three section views, and
	 * shows the chosen view only when its JSON array has entries; otherwise it shows the "no
	 * records" text with a section-specific message. Any section number other than 1 to 4 changes
	 * nothing.
	 */
	public void SetdataAll(int section) {
		if (section == 1) {
			pic_ll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_txt_selected));
			document_ll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_txt_unsel));
			video_ll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_txt_unsel));
			audi_ll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_txt_unsel));
			img_gal.setImageResource(R.drawable.gallery_img_w);
			img_doc.setImageResource(R.drawable.doc_img);
			img_vid.setImageResource(R.drawable.video_img);
			img_aud.setImageResource(R.drawable.audio_img);
			audio_view.setVisibility(View.GONE);
			video_view.setVisibility(View.GONE);
			document_view.setVisibility(View.GONE);
			pic_txt.setTextColor(Color.WHITE);

			if (pic_array.length() > 0) {
				try {
					pic_view.setVisibility(View.VISIBLE);
					no_records.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				pic_view.setVisibility(View.GONE);
				no_records.setVisibility(View.VISIBLE);
				no_records.setText("No Picture Available");
			}
		} else if (section == 2) {
			document_ll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_txt_selected));
			pic_ll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_txt_unsel));
			video_ll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_txt_unsel));
			audi_ll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_txt_unsel));
			img_gal.setImageResource(R.drawable.gallery_img);
			img_doc.setImageResource(R.drawable.doc_img_w);
			img_vid.setImageResource(R.drawable.video_img);
			img_aud.setImageResource(R.drawable.audio_img);
			audio_view.setVisibility(View.GONE);
			video_view.setVisibility(View.GONE);
			pic_view.setVisibility(View.GONE);
			Log.e("array", "doc array>>" + document_array.length());
			if (document_array.length() > 0) {
				document_view.setVisibility(View.VISIBLE);
				no_records.setVisibility(View.GONE);
			} else {
				document_view.setVisibility(View.GONE);
				no_records.setVisibility(View.VISIBLE);
				no_records.setText("No Document Available");
			}
		} else if (section == 3) {
			video_ll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_txt_selected));
			document_ll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_txt_unsel));
			pic_ll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_txt_unsel));
			audi_ll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_txt_unsel));
			img_gal.setImageResource(R.drawable.gallery_img);
			img_doc.setImageResource(R.drawable.doc_img);
			img_vid.setImageResource(R.drawable.video_img_w);
			img_aud.setImageResource(R.drawable.audio_img);
			audio_view.setVisibility(View.GONE);
			pic_view.setVisibility(View.GONE);
			document_view.setVisibility(View.GONE);
			if (video_array.length() > 0) {
				video_view.setVisibility(View.VISIBLE);
				no_records.setVisibility(View.GONE);
			} else {
				video_view.setVisibility(View.GONE);
				no_records.setVisibility(View.VISIBLE);
				no_records.setText("No Video Available");
			}
		} else if (section == 4) {
			video_ll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_txt_unsel));
			document_ll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_txt_unsel));
			pic_ll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_txt_unsel));
			audi_ll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_txt_selected));
			img_gal.setImageResource(R.drawable.gallery_img);
			img_doc.setImageResource(R.drawable.doc_img);
			img_vid.setImageResource(R.drawable.video_img);
			img_aud.setImageResource(R.drawable.audio_img_w);
			video_view.setVisibility(View.GONE);
			pic_view.setVisibility(View.GONE);
			document_view.setVisibility(View.GONE);

			if (audio_array.length() > 0) {
				audio_view.setVisibility(View.VISIBLE);
				no_records.setVisibility(View.GONE);
			} else {
				audio_view.setVisibility(View.GONE);
				no_records.setVisibility(View.VISIBLE);
				no_records.setText("No Audio Available");
			}
		}
	}

	/**
	 * check "0" means id is a bare video id opened through the app's vnd scheme; any other value
	 * treats id as a full URI. If no activity can handle the first intent, it falls back to a web
	 * watch URL built from id.
	 */
	public void watchYoutubeVideo(String id, String check) {
		try {
			if (check.equalsIgnoreCase("0")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("vnd.youtube:" + id));
				startActivity(intent);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(id));
				startActivity(intent);
			}
		} catch (ActivityNotFoundException ex) {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.youtube.com/watch?v=" + id));
			startActivity(intent);
		}
	}

	/**
	 * The network call runs on a new thread and hands its text to the Handler field below. The
	 * Handler is created when this Runnable is constructed, on the calling thread, so
	 * handleMessage runs on the main thread when SyncMethod is called from onCreate.
	 */
	public void SyncMethod(final String GetUrl) {

		Thread background = new Thread(new Runnable() {
			// Runs on the main thread with the raw reply. "0" means no data; any other text must
			// be a JSON array whose first object holds photos, doc, video and audio arrays. A
			// missing key or a bad value throws, and the catch leaves the rest of the parsing
			// undone.
			private final Handler handler11 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");
						Log.e("DAta", "screen>>" + aResponse);
					loading.cancel();
					try {
						// The loading dialog is cancelled before parsing, so it closes even when
						// the reply is "0" or cannot be parsed.
						if (!(aResponse.equalsIgnoreCase("0"))) {
							JSONArray get_res_array = new JSONArray(aResponse);
							JSONObject get_res = new JSONObject();

							// Only the first element of the reply array is read; any further
							// elements are ignored.
							get_res = get_res_array.getJSONObject(0);
							pic_array = new JSONArray();
							document_array = new JSONArray();
							video_array = new JSONArray();
							audio_array = new JSONArray();

							pic_array = get_res.getJSONArray("photos");
							Log.e("pic", "" + pic_array);
							AppConstant.Pic_array = pic_array;
							document_array = get_res.getJSONArray("doc");
							Log.e("Docs Data", ">>" + document_array);
							video_array = get_res.getJSONArray("video");
							Log.e("VideoData", ">>" + video_array);
							audio_array = get_res.getJSONArray("audio");
							Log.e("VideoData", ">>" + audio_array);
							// The picture and document lists are replaced with new lists before
							// filling, so each adapter gets a list built from this reply only.
							data_list = new ArrayList<EventGellaryGetSet>();
							data_list_doc = new ArrayList<>();
							for (int c = 0; c < pic_array.length(); c++) {
								data_list.add(new EventGellaryGetSet(""+c,pic_array
										.getJSONObject(c).getString("pic_url")));
							}

							adapter = new MyAdapter(mcontext, data_list);
							gridView.setAdapter(adapter);
							adapter.notifyDataSetChanged();

							// Each document's presence on the device is checked before its row is
							// built. FileAvailable compares the local file length with the server
							// file_size, so a partial or changed file counts as missing and offers
							// the download again.
							for (int a = 0; a < document_array.length(); a++) {
								int available = FileAvailable(document_array
										.getJSONObject(a).getString("file_name"),document_array
										.getJSONObject(a).getString("file_size"));
								data_list_doc.add(new Product(Integer
										.parseInt(document_array
												.getJSONObject(a)
												.getString("id")), document_array
										.getJSONObject(a)
										.getString("file_name"), document_array
										.getJSONObject(a)
										.getString("file_title"), document_array
										.getJSONObject(a)
										.getString("file_url"), document_array
										.getJSONObject(a)
										.getString("file_type"), document_array
										.getJSONObject(a)
										.getString("file_size"), available));
							}

							adapter_a = new MyAdapterdocument(mcontext,
									data_list_doc);
							document_list.setAdapter(adapter_a);
							adapter_a.notifyDataSetChanged();

							// Video and audio entries are appended to the existing lists. The
							// string index is stored as each entry's id, for example "0", "1" and
							// so on.
							for (int v = 0; v < video_array.length(); v++) {
								data_list_video.add(new EventGellaryVideoGetSet(""+v,
										video_array.getJSONObject(v)
												.getString("video_url"),
										video_array.getJSONObject(v)
												.getString("video_title")));
							}

							adapter_v = new MyAdapterVideo(mcontext,
									data_list_video);
							video_list.setAdapter(adapter_v);
							adapter_v.notifyDataSetChanged();
							
							for (int v = 0; v < audio_array.length(); v++) {
								data_list_audio.add(new ResourcesAudioGetSet(""+v,
										audio_array.getJSONObject(v)
												.getString("audio_url"),
										audio_array.getJSONObject(v)
												.getString("audio_title")));
							}

							adapter_audio = new MyAdapterAudio(mcontext,
									data_list_audio);
							audio_list.setAdapter(adapter_audio);
							adapter_audio.notifyDataSetChanged();
							
							// After a successful parse the documents tab is shown first.
							SetdataAll(2);
						} else {
							// A "0" reply resets all four lists, but the adapters and views are
							// left as they were.
							data_list = new ArrayList<EventGellaryGetSet>();
							data_list_doc = new ArrayList<>();
							data_list_video = new ArrayList<EventGellaryVideoGetSet>();
							data_list_audio = new ArrayList<ResourcesAudioGetSet>();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

			@Override
			public void run() {
				try {
					// Surrounding spaces are trimmed before the fetch. Any Throwable, including a
					// null URL, ends the thread after cancelling the dialog, and nothing is posted
					// to the Handler.
					String url = GetUrl;
					url = url.trim();
					String SetServerString = all_stuff.fetchResult(url);
					threadMsg(SetServerString);

				} catch (Throwable t) {
					// just end the background thread
					loading.cancel();

					Log.e("Animation", "Thread  exception " + t);
				}
			}

			private void threadMsg(String msg) {

				// Only non-empty responses reach the handler. An empty response closes the loading
				// dialog and leaves the sections as they were.
				if (!msg.equals(null) && !msg.equals("")) {
					Message msgObj = handler11.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", msg);
					msgObj.setData(b);
					handler11.sendMessage(msgObj);
				} else {
					loading.cancel();
				}
			}
		});
		// Start Thread
		background.start();

	}

	/**
	 * Grid adapter for pictures. Its items are the list passed in, not a copy, so a new list needs
	 * a new adapter, as the response handler does.
	 */
	private class MyAdapter extends BaseAdapter {

		Context c1;
		private List<EventGellaryGetSet> items = new ArrayList<EventGellaryGetSet>();
		private LayoutInflater inflater;

		public MyAdapter(Context context, ArrayList<EventGellaryGetSet> items) {

			inflater = LayoutInflater.from(context);
			this.c1 = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		// gridview inflate
		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {

			View v = view;
			ImageView picture;
			if (v == null) {
				v = inflater.inflate(R.layout.gellaryrow, viewGroup, false);
				// The ImageView is cached on the row as a keyed tag, so recycled cells skip
				// findViewById.
				v.setTag(R.id.picture, v.findViewById(R.id.picture));
			}

			picture = (ImageView) v.getTag(R.id.picture);
			EventGellaryGetSet item = (EventGellaryGetSet) getItem(i);
			String img = item.getUrl();
			if (!img.equalsIgnoreCase("")) {
				// Escaped slashes in the stored path are removed before prefixing the API base, so
				// uploads\/a.jpg becomes base + uploads/a.jpg.
				img = img.replace("\\", "");
				img = mSettings.getApiTypeBase() + img;
				Log.e("Img Url", "Doc section img>>" + img);
				loader_async.displayImage(img, picture, options);
			}

			return v;
		}

	}

	/**
	 * List adapter for documents. Each row shows the title and a button that downloads the file or
	 * opens it, depending on the row's available flag.
	 */
	private class MyAdapterdocument extends BaseAdapter {

		Context c1;
		private List<Product> items = new ArrayList<Product>();
		private LayoutInflater inflater;

		public MyAdapterdocument(Context context, List<Product> data_list_doc) {

			inflater = LayoutInflater.from(context);
			this.c1 = context;
			this.items = data_list_doc;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {

			View v = view;
			final TextView name;
			final ImageView download_btn;
			// Title and button views are cached as keyed tags on the row view, so recycled rows do
			// not look them up again.
			if (v == null) {
				v = inflater.inflate(R.layout.docsrowlayout, viewGroup, false);
				v.setTag(R.id.text, v.findViewById(R.id.text));
				v.setTag(R.id.download_btn, v.findViewById(R.id.download_btn));
			}

			name = (TextView) v.getTag(R.id.text);
			download_btn = (ImageView) v.getTag(R.id.download_btn);
			final Product item = (Product) getItem(i);
			// available 0 means the file is missing or its size differs from the server value, so
			// the active download icon is shown; 1 means a matching local copy exists.
			if (item.getAvailable() == 0) {
				download_btn.setImageDrawable(getResources().getDrawable(R.drawable.download_img_active));
			} else {
				download_btn.setImageDrawable(getResources().getDrawable(R.drawable.download_img_detail));
			}
			name.setText(item.getFtitle());
			// A new listener is attached on every bind, capturing this row's item and index, so a
			// recycled row always acts on the document it currently shows.
			download_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						Log.e("download img","img url>>"
								+ mSettings.getApiTypeBase() + item.getUrl());
						Log.e("Name and title", "Name" + item.getName()
								+ "<<Title>>" + item.getFtitle());
						// Blocks a second download while one is running; the flag is cleared only
						// by checkStatus or by this handler's catch.
						if (process_running == 1) {
							Toast.makeText(mcontext,
									"Please wait while file is being downloaded.", Toast.LENGTH_LONG).show();
						} else {
							if (isNetworkAvailable()) {
								// A size that is not a plain integer throws here, and the catch
								// below clears the busy flag. A size of zero or less is reported
								// as a missing file without any request.
								if (Integer.parseInt(item.getSize()) <= 0) {
									Toast.makeText(mcontext,
											"File is missing.", Toast.LENGTH_LONG).show();
								} else {
									// From Android 6.0, write access to external storage has to be
									// granted at runtime before saving into edu_net. Older
									// versions take the else branch and go straight to download or
									// open.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
										int hasWriteStoragePermission = ContextCompat
												.checkSelfPermission(
														SchoolResourcesDetailScreen.this,
														android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
										if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
											// When the system says a rationale is due, the request
											// is made only after the user taps OK in this dialog;
											// return stops the click here.
											if (ActivityCompat
													.shouldShowRequestPermissionRationale(
															SchoolResourcesDetailScreen.this,
															android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
												AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
												builder.setMessage("Permission to access the External Storage is required to save document!")
														.setTitle("Permission Required");
												builder.setPositiveButton("OK",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int id) {
																Log.i("TAG",
																		"Clicked");
																ActivityCompat
																		.requestPermissions(SchoolResourcesDetailScreen.this,
																				new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
																				REQUEST_CODE_ASK_PERMISSIONS);
															}
														});
												AlertDialog dialog = builder
														.create();
												dialog.show();
												return;
											}
											// After requesting the permission the click does not
											// start a download; onRequestPermissionsResult does
											// not resume it, so the user has to tap again once it
											// is granted.
											ActivityCompat
													.requestPermissions(SchoolResourcesDetailScreen.this,
															new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
															REQUEST_CODE_ASK_PERMISSIONS);

										} else {
											// The busy flag, the row index, the path and the id
											// are stored before enqueueing, because the completion
											// broadcast arrives later and checkStatus relies on
											// them.
											if (item.getAvailable() == 0) {
												process_running = 1;
												pos_running = i;
												File yourFilePath = new File(
														Environment
																.getExternalStorageDirectory()
																.getAbsoluteFile()
																+ "/edu_net/"
																+ item.getName());
												Log.e("Path noti",
														"Open>>"
																+ Environment
																		.getExternalStorageDirectory()
																		.getAbsoluteFile()
																+ "/edu_net/"
																+ item.getName());
												fileuri = Environment.getExternalStorageDirectory().getAbsoluteFile()
														+ "/edu_net/"
														+ item.getName();
												pid = item.getId();
												String url_ = ""
														+ mSettings.getApiTypeBase()
														+ item.getUrl();
												// Spaces in the server path are percent-encoded so
												// Uri.parse yields a valid address, for example my
												// notes.pdf becomes my%20notes.pdf.
												url_ = url_.replaceAll(" ", "%20");
												Log.e("url","" + url_);

												DownloadDocs(item.getName(),
														item.getFtitle(), url_);
											} else {
												// The file is already present, so it is opened in
												// place. The MIME type comes from the text after the
												// last dot, so notes.pdf gives pdf and then
												// application/pdf.
												try {
													fileuri = Environment.getExternalStorageDirectory().getAbsoluteFile()
															+ "/edu_net/" + item.getName();
													Intent notificationIntent = new Intent();

													notificationIntent.setAction(android.content.Intent.ACTION_VIEW);
													File file = new File(
															fileuri);

													Log.e("extention",
															"" + fileuri.substring(
																	fileuri.lastIndexOf(".") + 1));
													// The type comes from MimeTypeMap by extension. An
													// unknown extension gives a null type, which leaves
													// the intent with only the file URI.
													notificationIntent
															.setDataAndType(
																	Uri.fromFile(file),
																	MimeTypeMap
																			.getSingleton()
																			.getMimeTypeFromExtension(
																					fileuri.substring(fileuri
																							.lastIndexOf(".") + 1)));
													notificationIntent
															.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

													startActivity(notificationIntent);
												} catch (ActivityNotFoundException e) {
													Log.e("Not Found",
															"Viewer not found");
													Toast.makeText(
																	mcontext,
																	"There is no Supported Application is Available to View this File",
																	Toast.LENGTH_LONG)
															.show();
												}
											}
										}
									} else {
										// Same steps as the permission-granted branch above, used
										// below Android 6.0 where no runtime permission is asked
										// for.
										if (item.getAvailable() == 0) {
											process_running = 1;
											pos_running = i;
											File yourFilePath = new File(
													Environment
															.getExternalStorageDirectory()
															.getAbsoluteFile()
															+ "/edu_net/"
															+ item.getName());
											Log.e("Path noti",
													"Open>>"
															+ Environment
																	.getExternalStorageDirectory()
																	.getAbsoluteFile()
															+ "/edu_net/"
															+ item.getName());
											fileuri = Environment.getExternalStorageDirectory().getAbsoluteFile()
													+ "/edu_net/" + item.getName();
											pid = item.getId();
											String url_ = ""
													+ mSettings.getApiTypeBase()
													+ item.getUrl();
											url_ = url_.replaceAll(" ", "%20");
											Log.e("url", "" + url_);

											DownloadDocs(item.getName(),
													item.getFtitle(), url_);
										} else {
											// Opening needs an installed viewer for the type;
											// without one, ActivityNotFoundException is turned
											// into a toast.
											try {
												fileuri = Environment.getExternalStorageDirectory().getAbsoluteFile()
														+ "/edu_net/"
														+ item.getName();

												Intent notificationIntent = new Intent();

												notificationIntent.setAction(android.content.Intent.ACTION_VIEW);
												File file = new File(fileuri);

												Log.e("extention",
														"" + fileuri.substring(
																fileuri.lastIndexOf(".") + 1));
												notificationIntent
														.setDataAndType(
																Uri.fromFile(file),
																MimeTypeMap
																		.getSingleton()
																		.getMimeTypeFromExtension(
																				fileuri.substring(fileuri
																						.lastIndexOf(".") + 1)));
												notificationIntent
														.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

												startActivity(notificationIntent);
											} catch (ActivityNotFoundException e) {
												Log.e("Not Found",
														"Viewer not found");
												Toast.makeText(
														mcontext,
														"There is no Supported Application is Available to View this File",
														Toast.LENGTH_LONG)
														.show();
											}
										}
									}

								}
							}
						}
					} catch (Exception e) {
						// Any failure in the click, such as a bad size string or a DownloadManager
						// error, clears the busy flag so later taps are not blocked.
						process_running = 0;
						e.printStackTrace();
					}
				}
			});
			return v;
		}

	}

	/**
	 * Returns 1 only when edu_net holds a file with this name whose length in bytes equals the
	 * server size, otherwise 0. For example a 2048-byte file with size "2048" gives 1, and "2000"
	 * gives 0. A size that is not a number throws NumberFormatException to the caller.
	 */
	public int FileAvailable(String filename,String size) {
		int available = 0;
		String img1 = Environment.getExternalStorageDirectory() + "/edu_net/" + filename;
		File file = new File(img1);
		if (file.exists()) {
			available = 1;
			double bytes = file.length();
			double sizeget = Double.parseDouble(size);
			Log.e("file size1","sdcard size >>"+bytes );
			Log.e("file size1","database size>>"+sizeget );
			// Both values are compared as doubles, so "2048" and "2048.0" match the same 2048-byte
			// file.
			if(bytes==sizeget){
				available = 1;
			}else {
				available = 0;
			}
		} else {
			available = 0;
		}
		return available;
	}

	/**
	 * Converts a yyyy-MM-dd string to day, abbreviated month and four-digit year; the month text
	 * follows the default locale. An unparseable input returns an empty string.
	 */
	public String changeDateFormat(String oldDate) {
		String newDate="";
		SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = date_format.parse(oldDate);
			SimpleDateFormat date_format1 = new SimpleDateFormat("dd MMM yyyy");
			newDate = date_format1.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newDate;
	}

	/**
	 * Video list adapter that keeps a view holder in each row's tag; each row shows only the video
	 * title.
	 */
	private class MyAdapterVideo extends ArrayAdapter<EventGellaryVideoGetSet> {

		private ArrayList<EventGellaryVideoGetSet> items_v;
		private LayoutInflater mInflater;
		Context context;

		public MyAdapterVideo(Context context,
				ArrayList<EventGellaryVideoGetSet> items) {
			super(context, R.layout.school_resources_video_row, items);
			this.context = context;
			this.items_v = items;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View rowView = convertView;

			// reuse views
			if (rowView == null) {
				rowView = mInflater.inflate(
						R.layout.school_resources_video_row, parent, false);
				// configure view holder
				setViewHolder(rowView);
			}

			// fill data
			ViewHolder vh = (ViewHolder) rowView.getTag();
			try {
				String url_img = ""+ mSettings.getApiTypeBase() + items_v.get(position).getUrl();
				int i = position + 1;
				String nam = items_v.get(position).getTVname();
				vh.VideoName.setText(nam);
			} catch (Exception e) {
				e.printStackTrace();

			}

			return rowView;
		}

		private void setViewHolder(View rowView) {
			ViewHolder vh = new ViewHolder();
			vh.Videopicture = (ImageView) rowView.findViewById(R.id.imagevideo1);
			vh.VideoName = (TextView) rowView
					.findViewById(R.id.txt_title_video1);
			rowView.setTag(vh);
		}

		private class ViewHolder {

			ImageView Videopicture;
			TextView VideoName;
		}
	}

	/**
	 * Audio list adapter built the same way as the video adapter; each row shows only the audio
	 * title.
	 */
	private class MyAdapterAudio extends ArrayAdapter<ResourcesAudioGetSet> {

		private ArrayList<ResourcesAudioGetSet> items_a;
		private LayoutInflater mInflater;
		Context context;

		public MyAdapterAudio(Context context,
							  ArrayList<ResourcesAudioGetSet> items) {
			super(context, R.layout.school_resources_audio_row, items);
			this.context = context;
			this.items_a = items;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View rowView = convertView;

			// reuse views
			if (rowView == null) {
				rowView = mInflater.inflate(
						R.layout.school_resources_audio_row, parent, false);
				// configure view holder
				setViewHolder(rowView);
			}

			// fill data
			ViewHolder vh = (ViewHolder) rowView.getTag();
			try {
				String url_audio = ""+ mSettings.getApiTypeBase() + items_a.get(position).getaudioUrl();
				int i = position + 1;
				String nam = items_a.get(position).getaudioname();
				vh.AudioName.setText(nam);
			} catch (Exception e) {
				e.printStackTrace();

			}

			return rowView;
		}

		private void setViewHolder(View rowView) {
			ViewHolder vh = new ViewHolder();
			vh.AudioName = (TextView) rowView.findViewById(R.id.txt_audio_title);
			rowView.setTag(vh);
		}

		private class ViewHolder {

			TextView AudioName;
		}
	}

	/**
	 * Builds the completion toast from the DownloadManager row; COLUMN_LOCAL_FILENAME is
	 * deprecated, hence the suppression. Only STATUS_SUCCESSFUL marks the row present; the paused
	 * and failed reason switches take no action.
	 */
	@SuppressWarnings("deprecation")
	private void checkStatus(Cursor cursor) {

		int check_success=0;
		// The cursor must already be on the row for this download; the receiver calls moveToFirst
		// before passing it in.
		int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
		int status = cursor.getInt(columnIndex);
		int columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
		int reason = cursor.getInt(columnReason);
		int filenameIndex = cursor
				.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
		String filename = cursor.getString(filenameIndex);
		String statusText = "";
		String reasonText = "";

		switch (status) {
		case DownloadManager.STATUS_PAUSED:
			statusText = "STATUS_PAUSED";
			switch (reason) {
			case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
			case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
			case DownloadManager.PAUSED_WAITING_TO_RETRY:
				break;
			}
			break;
		case DownloadManager.STATUS_PENDING:
			statusText = "STATUS_PENDING";
			break;
		case DownloadManager.STATUS_RUNNING:
			statusText = "STATUS_RUNNING";
			break;
		case DownloadManager.STATUS_SUCCESSFUL:
			check_success = 1;
			statusText = "File is Downloaded Successfully.";
			reasonText = "Filename:\n" + filename;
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

		// The busy flag is cleared for every status, so a failed download also lets the user try
		// again.
		process_running = 0;
		Toast toast = Toast.makeText(this, statusText, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP, 25, 400);
		toast.show();
		// pos_running was stored when the download began, so the row that started it is marked
		// present and redrawn with the detail icon.
		if(check_success==1){
			data_list_doc.get(pos_running).setAvailable(1); 
		}
		adapter_a.notifyDataSetChanged();
	}

	/**
	 * Enqueues the file over Wi-Fi or mobile data but not while roaming, with a visible title and
	 * the document title as its description.
	 */
	@SuppressLint("NewApi")
	public void DownloadDocs(String filename, String filetitle, String url) {
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		Uri Download_Uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(
				Download_Uri);

		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
				| DownloadManager.Request.NETWORK_MOBILE);
		request.setAllowedOverRoaming(false);
		request.setTitle("Downloading Document");
		request.setDescription(""+ filetitle);
		request.allowScanningByMediaScanner();
		// Saves into the edu_net folder of external storage under the server file name, the same
		// path FileAvailable and the open branch check.
		request.setDestinationInExternalPublicDir("/edu_net", filename);

		// Only the newest id is kept; a completion for an earlier download no longer matches and
		// is ignored.
		downloadReference = downloadManager.enqueue(request);
	}

	/**
	 * Reacts only to the completion of the download whose id equals downloadReference; -1 is the
	 * default when the broadcast carries no id.
	 */
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			if (downloadReference == downloadId) {
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(downloadReference);
				Cursor cursor = downloadManager.query(query);
				// An empty query result skips checkStatus, so the busy flag stays set; the cursor
				// is closed either way.
				if (cursor.moveToFirst()) {
					checkStatus(cursor);
				}
				cursor.close();
			}
		}
	};

	/**
	 * Posts a notification under id pid, using pid also as the PendingIntent request code so
	 * documents with different ids get separate entries.
	 */
	public static void sendNotificationPhoto(Context context, String fileuri, int pid) {
		Log.e("Docs notification", "Send  Notification");
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.ic_launcher_logo, "Click to open Docs!",
				System.currentTimeMillis());
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		String contentText = "Docs Is Now Available for Open!";
		// FLAG_ONE_SHOT lets this PendingIntent be used only once.
		PendingIntent contentIntent = PendingIntent.getActivity(context.getApplicationContext(),
				pid, intent, PendingIntent.FLAG_ONE_SHOT);

		Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_launcher_logo);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);
		builder.setContentTitle(context.getString(R.string.app_name))
				.setContentText(contentText)
				.setLargeIcon(bm)
				.setContentIntent(contentIntent)
				.setSmallIcon(
						R.drawable.ic_launcher_logo);
		Notification notifyDetails = builder.build();

		mNotificationManager.notify(pid, notifyDetails);
	}

	/**
	 * AsyncTask that downloads params[0]'s "url" into the edu_net folder under the fixed name
	 * demo1.xlsx, overwriting any earlier file with that name.
	 */
	class backgroundmethod extends AsyncTask<JSONObject, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(JSONObject... params) {
			JSONObject responseData = new JSONObject();
			String type = "";
			try {
				Log.e("Params", ""+ params[0].toString());
				Log.e("Params", "url>>>>"+ params[0].getString("url")
						+ ">>>>name"+ params[0].getString("name"));
				downloadFile(params[0].getString("url"), "demo1.xlsx");
			} catch (Exception e) {
				e.printStackTrace();
				type = null;
			}

			// Returns an empty string when the block completes and null after an exception;
			// onPostExecute only logs.
			return type;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				Log.e("completed", "all completed");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies the URL's body into folder/filename on the calling thread, so it must not run on the
	 * main thread. Errors are printed and not passed to the caller.
	 */
	public void downloadFile(String hostUrl, String filename){
        try {
            File outputFile = new File(folder, filename);

            URL url = new URL(hostUrl);
            /* Open a connection to that URL. */
            URLConnection conexion = url.openConnection();
            // This first connection is used only to read and log the content length, which is -1
            // when the server does not send one; the data is read through a second stream from
            // openStream.
            conexion.connect();

            int lenghtOfFile = conexion.getContentLength();

            Log.e("ANDRO_ASYNC", "Lenght of file: "+ lenghtOfFile);

            /* Define InputStreams to read from the URLconnection. */
            InputStream input = new BufferedInputStream(url.openStream());

            /* Define OutputStreams to write to the outputFile */
            OutputStream output = new FileOutputStream(outputFile);

            // Copies in 1024-byte chunks until read returns -1; total counts the bytes but is not
            // used after the loop.
            byte data[] = new byte[1024];
            long total = 0;
            int count;

            while ((count = input.read(data)) != -1) {
                total += count;

                output.write(data, 0, count);
            }

            /* writeFile data to outputFile and close the streams. */
            output.flush();
            output.close();
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Decides whether document taps may download. On tablets (AppConstant.istablet == 1) only a
	 * connected Wi-Fi network counts; otherwise either mobile or Wi-Fi being connected is enough.
	 */
	private boolean isNetworkAvailable() {
		if (AppConstant.istablet == 1) {
			ConnectivityManager connectivityManager = (ConnectivityManager) mcontext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWifi.getState() == NetworkInfo.State.CONNECTED) {
				Log.d("wifi", mWifi.getState().toString());
				return true;
			} else
				return false;
		} else {
			ConnectivityManager connectivityManager = (ConnectivityManager) mcontext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo mWifi = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if ((activeNetInfo.getState() == NetworkInfo.State.CONNECTED)
					|| (mWifi.getState() == NetworkInfo.State.CONNECTED)) {
				Log.d("mobile", activeNetInfo.getState().toString());
				Log.d("wifi", mWifi.getState().toString());
				return true;
			} else
				return false;
		}

	}

	/**
	 * Unregisters the receiver registered in onCreate, so no completion is delivered to a finished
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}

	/**
	 * Handles only this screen's request code. For each denied permission: if the system will not
	 * show a rationale any more, a dialog offers the app settings screen; otherwise a toast
	 * reports the denial.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
			int len = permissions.length;
			for (int i = 0; i < len; i++) {
				String permission = permissions[i];
				if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
					// false after a denial usually means the user chose not to be asked again, so
					// only the settings screen can grant the permission.
					boolean showRationale = shouldShowRequestPermissionRationale(permission);
					if (!showRationale) {
						AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
						builder.setMessage("Permission to access the External Storage is required to save document!")
								.setTitle("Permission Required");
						builder.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										Log.i("TAG", "Clicked");
										// Opens this app's details page in system settings, using
										// the package name as the URI.
										Intent intent = new Intent(
												Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
										Uri uri = Uri.fromParts("package",SchoolResourcesDetailScreen.this.getPackageName(), null);
										intent.setData(uri);
										startActivityForResult(intent,REQUEST_CODE_ASK_PERMISSIONS);
									}
								});
						AlertDialog dialog = builder.create();
						dialog.show();
					} else {
						if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE
								.equals(permission)) {
							Toast.makeText(mcontext,"Write External Storage permission Denied",Toast.LENGTH_SHORT).show();
						} else {
							if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
								Toast.makeText(mcontext,"Write External Storage Granted!",Toast.LENGTH_LONG).show();
							}
						}
					}
				}
			}

		}

	}

}
