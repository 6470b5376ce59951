/*
 * Shows the pictures, audio and videos of the event held in AppConstant.Event_detail, split into
 * three tabs. onCreate sets up the image loader, the tab buttons and the click handlers. It then
 * builds a request from the school and event ids and, when online, calls SyncMethod. SyncMethod
 * fetches on a background thread and passes the text to a Handler that fills the three JSON arrays
 * and their adapters, then opens the picture tab. SetdataAll switches tabs from those arrays, and
 * pos records the chosen tab for the grid's click handler.
 */
package com.nordedex.ashokauniversal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.GetSet.EventGellaryAudioGetSet;
import com.GetSet.EventGellaryGetSet;
import com.GetSet.EventGellaryVideoGetSet;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventsScreenDetail extends Activity {

	Context mcontext;
	TextView top_title, date_txt;
	GetAllStuff all_stuff;
	SettingsApp mSettings;
	ProgressDialog loading;
	/**
	 * Selected tab: 1 pictures, 2 audio, 3 video. It starts at 1 because the picture tab is the
	 * one shown once a response arrives.
	 */
	int pos = 1;

	MyAdapter adapter;
	MyAdapterVideo adapter_v;
	MyAdapterAudio adapter_a;
	
	/**
	 * Replaced with new lists on every response; each adapter keeps a reference to the list it was
	 * built with.
	 */
	ArrayList<EventGellaryGetSet> data_list = new ArrayList<EventGellaryGetSet>();
	ArrayList<EventGellaryAudioGetSet> data_list_a = new ArrayList<EventGellaryAudioGetSet>();
	ArrayList<EventGellaryVideoGetSet> data_list_v = new ArrayList<EventGellaryVideoGetSet>();

	LinearLayout pic_ll, audi_ll, video_ll;
	FrameLayout pic_view, audi_view, video_view;
	ImageView back_click;
	TextView video_txt, audi_txt, pic_txt;
	
	/**
	 * These start empty, so the length checks in SetdataAll show the "No ... Available" text until
	 * a response fills them.
	 */
	JSONArray pic_array = new JSONArray();
	JSONArray vid_array = new JSONArray();
	JSONArray audi_array = new JSONArray();
	
	GridView gridView;
	ListView audi_list, video_list;
	
	File cacheDir;
	ImageLoaderConfiguration config;
	ImageLoader loader_async;
	DisplayImageOptions options;

	TextView no_records;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eventsdetailscreen);

		mcontext = this;
		all_stuff = new GetAllStuff();
		loading = new ProgressDialog(mcontext);
		mSettings = new SettingsApp(mcontext);

		cacheDir = StorageUtils.getCacheDirectory(mcontext);
		// Three download threads take requests in FIFO order. Memory uses a 2 MB LRU cache, and
		// files go to the app's cache directory under hashed names.
		config = new ImageLoaderConfiguration.Builder(mcontext).threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.memoryCacheSizePercentage(13)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(mcontext))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs().build();
		// ImageLoader is a process-wide singleton, and it must be initialised before any adapter
		// calls displayImage.
		ImageLoader.getInstance().init(config);
		loader_async = ImageLoader.getInstance();

		// One placeholder drawable covers loading, failure and an empty URI. Images are cached on
		// disk only and decoded as RGB_565, which is 2 bytes per pixel.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.loading_img)
				.showImageForEmptyUri(R.drawable.loading_img)
				.showImageOnLoading(R.drawable.loading_img).cacheOnDisk(true)
				.cacheInMemory(false).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		
		pic_ll = (LinearLayout) findViewById(R.id.pic_ll);
		audi_ll = (LinearLayout) findViewById(R.id.audi_ll);
		video_ll = (LinearLayout) findViewById(R.id.video_ll);

		pic_view = (FrameLayout) findViewById(R.id.pic_view);
		audi_view = (FrameLayout) findViewById(R.id.audi_view);
		video_view = (FrameLayout) findViewById(R.id.video_view);

		video_txt = (TextView) findViewById(R.id.video_txt);
		audi_txt = (TextView) findViewById(R.id.audi_txt);
		pic_txt = (TextView) findViewById(R.id.pic_txt);

		no_records = (TextView) findViewById(R.id.no_records);
		
		audi_list = (ListView) findViewById(R.id.audi_list);
		video_list = (ListView) findViewById(R.id.video_list);

		back_click = (ImageView) findViewById(R.id.backbtn);
		back_click.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		pic_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// pos is set before SetdataAll so that the grid's click handler sees the tab the
				// user picked.
				pos=1;
				SetdataAll(1);
			}
		});
		
		audi_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pos = 2;
				SetdataAll(2);
			}
		});
		
		video_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pos = 3;
				SetdataAll(3);
			}
		});

		top_title = (TextView) findViewById(R.id.top_title);
		date_txt = (TextView) findViewById(R.id.date_txt);
		try {
			// Event_detail must be filled before this screen starts. A missing "title" or
			// "event_date" key throws, is caught here, and leaves the rest of the header unset.
			Log.e("Event data", "" + AppConstant.Event_detail);
			top_title.setText(Html.fromHtml("" + AppConstant.Event_detail.getString("title")));
			date_txt.setText(changeDateFormat(AppConstant.Event_detail.getString("event_date"))); 			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Taps only act on the picture tab. The tapped index goes through
				// AppConstant.pic_pos, and the response handler stores the list in
				// AppConstant.Pic_array.
				if(pos==1){
					AppConstant.pic_pos = position;
					Intent i = new Intent(mcontext, FullImageActivity.class);
					startActivity(i);
				}else if (pos==2){
					
				}
			}
		});
		
		audi_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// a_v is 1 for audio and 2 for video, and A_V_object holds the tapped entry.
					// The row position indexes audi_array directly because the adapter list is
					// built from that array in the same order.
					AppConstant.a_v = 1;
					AppConstant.A_V_object = audi_array.getJSONObject(position);
					Log.e("Data", ""+AppConstant.A_V_object);
					String link = AppConstant.A_V_object.getString("audiolink").replace("\\", "");
					if(!link.equalsIgnoreCase("")){
						// A link like ".../embed/abc" splits into the part before "embed/" and
						// "abc". "abc" is then opened as a video id with check "0". Any other
						// non-empty link is opened whole with "1", and an empty link does nothing.
						if(link.contains("embed/")){
							String[] separated = link.split("embed/");
							Log.e("u id", "AA>>>>" + separated[1]);
							
							watchYoutubeVideo(separated[1], "0");
						}else{
							watchYoutubeVideo(link, "1");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		video_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Same handling as the audio list, but it reads the "youtubelink" key from
					// vid_array.
					AppConstant.a_v = 2;
					AppConstant.A_V_object = vid_array.getJSONObject(position);
					String link = AppConstant.A_V_object.getString("youtubelink").replace("\\", "");
					if(!link.equalsIgnoreCase("")){
						if(link.contains("embed/")){
							String[] separated = link.split("embed/");
							Log.e("u id", "AA>>>>" + separated[1]);
							
							watchYoutubeVideo(separated[1], "0");
						}else{
							watchYoutubeVideo(link, "1");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		try {
			// Runs before AppConstant.School_id is read on the next lines.
			all_stuff.Get_Both_id(mcontext);
			JSONArray array_para = new JSONArray();

			JSONObject obj_para = new JSONObject();
			obj_para.put("school_id", AppConstant.School_id);
			obj_para.put("event_id", AppConstant.Event_detail.getString("id"));
			array_para.put(obj_para);

			// The query is the settings' base URL followed by the parameter array as JSON text,
			// e.g. base + [{"school_id":...,"event_id":...}].
			String url_call = mSettings.getEventDetail() + array_para.toString();
			Log.e("url_call", ">>" + url_call);

			if (all_stuff.isNetworkAvailable(mcontext)) {
				// The dialog cannot be dismissed by the user; only the response handler, an empty
				// response or the thread's catch closes it. When offline, no request is made and
				// every tab shows its "No ... Available" text.
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				loading.show();
				SyncMethod(url_call);
			} else {
				all_stuff.DailogShow(
						"Error!",
						"The Internet connection appears to be offline.",
						mcontext);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
	}//---------------- onCreate() ends here ----------------
	
	/**
	 * For section 1, 2 or 3 this marks that tab as selected, turns the other two labels red and
	 * hides their views. The section's view is shown only if its array has entries; otherwise
	 * no_records shows a message. Any other value changes nothing.
	 */
	public void SetdataAll(int section) {
		if (section == 1) {
			pic_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_txt_selected));
			audi_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_txt_unsel));
			video_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_txt_unsel));

			audi_view.setVisibility(View.GONE);
			video_view.setVisibility(View.GONE);

			pic_txt.setTextColor(Color.WHITE);
			video_txt.setTextColor(getResources().getColor(R.color.txt_red));
			audi_txt.setTextColor(getResources().getColor(R.color.txt_red));
			
			if (pic_array.length()>0) {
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
			audi_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_txt_selected));
			pic_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_txt_unsel));
			video_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_txt_unsel));

			pic_view.setVisibility(View.GONE);
			video_view.setVisibility(View.GONE);

			audi_txt.setTextColor(Color.WHITE);
			video_txt.setTextColor(getResources().getColor(R.color.txt_red));
			pic_txt.setTextColor(getResources().getColor(R.color.txt_red));

			if (audi_array.length()>0) {
				audi_view.setVisibility(View.VISIBLE);
				no_records.setVisibility(View.GONE);
			} else {
				audi_view.setVisibility(View.GONE);
				no_records.setVisibility(View.VISIBLE);
				no_records.setText("No Audio Available");
			}
		} else if (section == 3) {
			video_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_txt_selected));
			audi_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_txt_unsel));
			pic_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_txt_unsel));

			pic_view.setVisibility(View.GONE);
			audi_view.setVisibility(View.GONE);

			video_txt.setTextColor(Color.WHITE);
			pic_txt.setTextColor(getResources().getColor(R.color.txt_red));
			audi_txt.setTextColor(getResources().getColor(R.color.txt_red));

			if (vid_array.length()>0) {
				video_view.setVisibility(View.VISIBLE);
				no_records.setVisibility(View.GONE);
			} else {
				video_view.setVisibility(View.GONE);
				no_records.setVisibility(View.VISIBLE);
				no_records.setText("No Video Available");
			}
		}
	}
	
	// check "0": id is a YouTube video id; otherwise id is a full link
	public void watchYoutubeVideo(String id ,String check){
	    // The vnd.youtube: scheme asks for the YouTube app. When nothing can handle the intent,
	    // startActivity throws ActivityNotFoundException and the catch below runs.
	    try{
	    	if(check.equalsIgnoreCase("0")){
	    		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
	    		startActivity(intent);
	    	}else{
	    		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(id));
	    		startActivity(intent);
	    	}
	    }catch (ActivityNotFoundException ex){
	        // A video id falls back to its watch address; a full link is opened as it is.
	        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(check.equalsIgnoreCase("0")
	        		? "http://www.youtube.com/watch?v=" + id : id));
	        startActivity(intent);
	    }
	}
	
	/**
	 * Network work runs off the UI thread. Its result reaches handler11 through threadMsg, and any
	 * Throwable, including one from threadMsg, cancels the dialog from this background thread.
	 */
	public void SyncMethod(final String GetUrl) {

		Thread background = new Thread(new Runnable() {
			public void run() {

				try {
					String url = GetUrl;
					url = url.trim();
					String SetServerString = all_stuff.fetchResult(url);
					threadMsg(SetServerString);
				} catch (Throwable t) {
					loading.cancel();
					Log.e("Animation", "Thread  exception " + t);
				}
			}

			// A null result throws here and is caught in run(), which closes the dialog; an empty
			// result sends no message and closes the dialog here.
			private void threadMsg(String msg) {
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

			// This handler is a field of the Runnable, so it is built when SyncMethod creates the
			// Runnable, on the calling thread. Called from onCreate, that is the main thread, so
			// handleMessage may touch views.
			private final Handler handler11 = new Handler() {
				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");
					Log.e("DAta", "screen>>" + aResponse);

					// The dialog is closed before parsing, so a malformed response cannot leave it
					// on screen.
					loading.cancel();
					try {
						// A response of "0" means no data. Only the adapter lists are reset; the
						// JSON arrays and the visible tab keep their previous state.
						if (!aResponse.equalsIgnoreCase("0")) {
							JSONObject get_res = new JSONObject(aResponse);

							pic_array = new JSONArray();
							vid_array = new JSONArray();
							audi_array = new JSONArray();

							// getJSONArray throws if a key is missing, and the catch stops the
							// handler there. For example, with no "audio_listing", pic_array and
							// vid_array are already replaced, audi_array stays empty, and no
							// adapter is rebuilt.
							pic_array = get_res.getJSONArray("pic_listing");
							Log.e("pic", "" + pic_array);
							// Shares the picture array with other screens through AppConstant, for
							// the full-image view opened from the grid.
							AppConstant.Pic_array = pic_array;
							
							vid_array = get_res.getJSONArray("video_listing");
							Log.e("vid", "" + vid_array);

							audi_array = get_res.getJSONArray("audio_listing");
							Log.e("audi", "" + audi_array);
							
							data_list = new ArrayList<EventGellaryGetSet>();
							data_list_a = new ArrayList<EventGellaryAudioGetSet>();
							data_list_v = new ArrayList<EventGellaryVideoGetSet>();

							// Each picture's id is its index as a string. Every entry must have
							// "pic_url", or the loop throws into the catch.
							for (int c = 0; c < pic_array.length(); c++) {
								data_list.add(new EventGellaryGetSet(""+c, pic_array
										.getJSONObject(c).getString("pic_url")));
							}
							adapter = new MyAdapter(mcontext, data_list);
							gridView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							
							
							for (int a = 0; a < audi_array.length(); a++) {
								data_list_a.add(new EventGellaryAudioGetSet(""+a, 
										audi_array.getJSONObject(a).getString("audiolink"), 
										audi_array.getJSONObject(a).getString("title")));
							}
							adapter_a = new MyAdapterAudio(mcontext, data_list_a);
							audi_list.setAdapter(adapter_a);
							adapter_a.notifyDataSetChanged();
							
							
							for (int v = 0; v < vid_array.length(); v++) {
								data_list_v.add(new EventGellaryVideoGetSet(""+v, 
										vid_array.getJSONObject(v).getString("youtubelink"), 
										vid_array.getJSONObject(v).getString("title")));
							}
							adapter_v = new MyAdapterVideo(mcontext, data_list_v);
							video_list.setAdapter(adapter_v);
							adapter_v.notifyDataSetChanged();

							// Shows the picture tab, which matches pos only if the user has not
							// picked another tab before the response arrived.
							SetdataAll(1);
							
						} else {
							data_list = new ArrayList<EventGellaryGetSet>();
							data_list_a = new ArrayList<EventGellaryAudioGetSet>();
							data_list_v = new ArrayList<EventGellaryVideoGetSet>();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		});
		background.start();
	}
	
	/**
	 * Adapter for the picture grid. It shares, rather than copies, the list passed in, so getCount
	 * follows that list.
	 */
	private class MyAdapter extends BaseAdapter {
		private List<EventGellaryGetSet> items = new ArrayList<EventGellaryGetSet>();
		private LayoutInflater inflater;
		Context c1;

		public MyAdapter(Context context, ArrayList<EventGellaryGetSet> DataList11) {
			inflater = LayoutInflater.from(context);
			c1 = context;
			items = DataList11;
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
			// Always 0; the click handlers use the position, not this id.
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			View v = view;

			// Only a fresh row looks up its ImageView. It is stored as a tag keyed by its own id,
			// so recycled rows read it back without findViewById.
			if (v == null) {
				v = inflater.inflate(R.layout.gellaryrow, viewGroup, false);
				v.setTag(R.id.picture, v.findViewById(R.id.picture));
			}

			ImageView picture = (ImageView) v.getTag(R.id.picture);

			EventGellaryGetSet item = (EventGellaryGetSet) getItem(i);
			String img = item.getUrl();
			// Backslashes are removed before loading. An empty URL skips loading and leaves the
			// row's image as it is.
			if (!img.equalsIgnoreCase("")) {
				img = img.replace("\\", "");
				
				loader_async.displayImage(img, picture, options);
			}
			return v;
		}
	}
	
	/**
	 * Adapter for the audio list. Each row shows a thumbnail and the title stored in Tname.
	 */
	private class MyAdapterAudio extends BaseAdapter {
		private List<EventGellaryAudioGetSet> items = new ArrayList<EventGellaryAudioGetSet>();
		private LayoutInflater inflater;
		Context c1;

		public MyAdapterAudio(Context context, ArrayList<EventGellaryAudioGetSet> DataList11) {
			inflater = LayoutInflater.from(context);
			c1 = context;
			items = DataList11;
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
		public View getView(int i, View view, ViewGroup viewGroup) {
			View v = view;

			if (v == null) {
				v = inflater.inflate(R.layout.gellaryrow_a_v, viewGroup, false);
				v.setTag(R.id.picture_a, v.findViewById(R.id.picture_a));
				v.setTag(R.id.text, v.findViewById(R.id.text));
			}

			ImageView picture = (ImageView) v.getTag(R.id.picture_a);
			TextView name = (TextView) v.getTag(R.id.text);

			EventGellaryAudioGetSet item = (EventGellaryAudioGetSet) getItem(i);
			String img = item.getUrl();
			if (!img.equalsIgnoreCase("")) {
				img = img.replace("\\", "");
				// A thumbnail comes only from embed links: the part after "embed/" is used as the
				// video id in YouTube's default thumbnail path. Other links load no image.
				if(img.contains("embed/")){
					String[] separated = img.split("embed/");
					Log.e("u id", "AA>>>>" + separated[1]);
					String final_url = "http://img.youtube.com/vi/"+separated[1]+"/default.jpg";
					loader_async.displayImage(final_url, picture, options);
				}
			}
			name.setText(item.Tname);
			
			return v;
		}
	}
	
	/**
	 * Adapter for the video list. It works like the audio adapter but reads its title from TVname.
	 */
	private class MyAdapterVideo extends BaseAdapter {
		private List<EventGellaryVideoGetSet> items = new ArrayList<EventGellaryVideoGetSet>();
		private LayoutInflater inflater;
		Context c1;

		public MyAdapterVideo(Context context, ArrayList<EventGellaryVideoGetSet> DataList11) {
			inflater = LayoutInflater.from(context);
			c1 = context;
			items = DataList11;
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
		public View getView(int i, View view, ViewGroup viewGroup) {
			View v = view;

			if (v == null) {
				v = inflater.inflate(R.layout.gellaryrow_a_v, viewGroup, false);
				v.setTag(R.id.picture_a, v.findViewById(R.id.picture_a));
				v.setTag(R.id.text, v.findViewById(R.id.text));
			}
			
			ImageView picture = (ImageView) v.getTag(R.id.picture_a);
			TextView name = (TextView) v.getTag(R.id.text);

			EventGellaryVideoGetSet item = (EventGellaryVideoGetSet) getItem(i);
			String img = item.getUrl();
			if (!img.equalsIgnoreCase("")) {
				img = img.replace("\\", "");
				// As in the audio adapter, only links containing "embed/" get a thumbnail.
				if(img.contains("embed/")){
					String[] separated = img.split("embed/");
					Log.e("u id", "VVV>>>>" + separated[1]);
					String final_url = "http://img.youtube.com/vi/"+separated[1]+"/default.jpg";
					loader_async.displayImage(final_url, picture, options);
				}
			}
			name.setText(item.TVname);

			return v;
		}
	}

	/**
	 * Parses a yyyy-MM-dd value and returns it as day, short month name and year in the default
	 * locale. A null or unparsable input is caught and gives an empty string.
	 */
	public String changeDateFormat(String oldDate) {
		String newDate = "";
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

}
