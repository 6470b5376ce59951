/*
 * Shows the offer categories for the school id saved under "offer_school_id" in the "MyPref"
 * preferences, on a screen that also has a slide-out menu and the shared bottom bar. onCreate
 * builds the request URL and starts SyncMethod. Its worker thread fetches the response and hands
 * it to a main-thread Handler, which parses it into AppConstant.list_data and binds a new
 * CategoryAdapter. That static list is the shared state: the row click handler reads the tapped
 * category's id and name from it and opens OffersCatShop_list, which is why both handler branches
 * replace the list and the adapter together.
 */
package com.nordedex.ashokauniversal;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import java.util.ArrayList;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.json.JSONArray;
import org.json.JSONObject;

public class OffersCategory extends Act_TabBar {
	Context mcontext;
	File cacheDir;
	ImageLoaderConfiguration config;
	private int mActiveViewId;
	ListView listView;
	TextView no_records;

	ImageLoader loader_async;
	ImageView menuclick;

	GetAllStuff all_stuff;
	private MenuDrawer right;
	private static final String STATE_MENUDRAWER = "net.simonvt.menudrawer.samples.WindowSample.menuDrawer";
	private static final String STATE_ACTIVE_VIEW_ID = "net.simonvt.menudrawer.samples.WindowSample.activeViewId";
	private MenuDrawer mMenuDrawer;
	CategoryAdapter adapter;
	JSONArray json_array = new JSONArray();
	JSONObject js_obj = new JSONObject();
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offers_category_activity);
		mcontext = this;
		if (savedInstanceState != null) {
			// Restores the drawer's active view id when the activity is recreated; on a fresh
			// start the field keeps its default of 0.
			mActiveViewId = savedInstanceState
					.getInt(STATE_ACTIVE_VIEW_ID);
		}

		int width = this.getWindowManager().getDefaultDisplay().getWidth();
		// The menu is two thirds of the screen width and is applied only on tablets below; a 1200
		// px wide display gives 1200 - 400 = 800 px.
		int finalwidth = width - (width / 3);
		// Attaching with Type.BEHIND and Position.END puts the menu at the end edge, behind the
		// content; the screen layout is then set through the drawer, and every view lookup below
		// runs after this step.
		mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.END);
		mMenuDrawer.setContentView(R.layout.offers_category_activity);
		mMenuDrawer.setMenuView(R.layout.drawer_layout);

		all_stuff = new GetAllStuff();
		// Sets up the inherited bottom bar with argument 18; the menu button repeats this call
		// before each toggle.
		initialize_Controls();
		// mSettings and loading are not declared in this class, so they come from Act_TabBar; both
		// must exist before the fetch below uses them.
		mSettings = new SettingsApp(mcontext);
		if(all_stuff.isTablet(mcontext)){
			mMenuDrawer.setMenuSize(finalwidth);
		}


		loading = new ProgressDialog(mcontext);


		listView = (ListView) findViewById(R.id.list_category);
		no_records = (TextView) findViewById(R.id.no_records);

		menuclick = (ImageView) findViewById(R.id.menuclick);

		menuclick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initialize_Controls();
				mMenuDrawer.toggleMenu();
			}
		});

		// Universal Image Loader setup for the row icons: three worker threads at one below normal
		// priority, a FIFO queue, an LRU memory cache of 2 * 1024 * 1024 = 2,097,152 bytes, and a
		// disc cache in the app cache directory whose file names come from URL hash codes.
		cacheDir = StorageUtils.getCacheDirectory(mcontext);
		config = new ImageLoaderConfiguration.Builder(mcontext)
		.threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 1)
		.tasksProcessingOrder(QueueProcessingType.FIFO)
		.denyCacheImageMultipleSizesInMemory()
		.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
		.memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
		.discCache(new UnlimitedDiscCache(cacheDir)).discCacheSize(50 * 1024 * 1024)
		.discCacheFileCount(100)
		.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
		.imageDownloader(new BaseImageDownloader(mcontext))
		.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
		.writeDebugLogs().build();
		// The loader is a process-wide singleton; getView in the adapter uses this instance
		// together with the options built below.
		ImageLoader.getInstance().init(config);
		loader_async = ImageLoader.getInstance();

		// Icons show the pro1 drawable while loading, for an empty URL and on failure; they are
		// cached on disk only and decoded as RGB_565, at two bytes per pixel.
		options = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.pro1)
		.showImageForEmptyUri(R.drawable.pro1)
		.showImageOnLoading(R.drawable.pro1).cacheOnDisk(true)
		.cacheInMemory(false).bitmapConfig(Bitmap.Config.RGB_565).build();


		try {
			// Falls back to an empty string when no school id has been saved, and that empty value
			// is sent as it is.
			String offer_school_id=  getSharedPreferences("MyPref",
					Context.MODE_PRIVATE).getString("offer_school_id", "");


			all_stuff.Get_Both_id(mcontext);
			json_array = new JSONArray();
			js_obj = new JSONObject();
			js_obj.put("school_id", offer_school_id);

			json_array.put(js_obj);


			// The request is the category URL with the JSON text appended, so school id 12 yields
			// the base followed by [{"school_id":"12"}].
			String url_call = mSettings.getCategoryUrl()
					+ json_array.toString();
			// The dialog cannot be dismissed by the user. It closes only when a response is
			// handled, comes empty or the fetch throws.
			if (all_stuff.isNetworkAvailable(mcontext)) {
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				loading.show();
				SyncMethod(url_call);
			} else {
				all_stuff.DailogShow(
						"Error!",
						"The Internet connection appears to be offline.", mcontext);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes AppConstant.list_data, the same list the current adapter was
				// built on, so rows and data stay aligned; the chosen id and name reach the next
				// screen through these static fields, not through Intent extras.
				AppConstant.Offer_Category_Id=AppConstant.list_data.get(position).getCat_id();
				AppConstant.Offer_Category_Name=AppConstant.list_data.get(position).getCat_name();

				startActivity(new Intent(mcontext, OffersCatShop_list.class));

			}
		});

	}

	private void initialize_Controls() {
		super.initialize_Bottombar(18);
	}

	/**
	 * Fetches GetUrl off the main thread and delivers a non-empty response to the UI through
	 * handler11.
	 */
	public void SyncMethod(final String GetUrl) {

		Thread background = new Thread(new Runnable() {
			// This Handler is a field of the Runnable, which is built on the thread that calls
			// SyncMethod (the main thread, from onCreate). It therefore binds to that thread's
			// looper, so handleMessage may touch views.
			private final Handler handler11 = new Handler() {

				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");
					// The dialog is closed before parsing, so it cannot stay up if the parsing
					// below throws.
					loading.cancel();
					try {

						// "0" means no categories: an empty list and adapter replace the old ones,
						// so stale rows and clicks disappear, and the no-records text shows. "2"
						// changes nothing beyond closing the dialog.
						if(aResponse.equalsIgnoreCase("0")){

							AppConstant.list_data=new ArrayList<>();
							adapter = new CategoryAdapter(mcontext,
									AppConstant.list_data);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							no_records.setVisibility(View.VISIBLE);
						}else if(aResponse.equalsIgnoreCase("2")){


						}else{
							no_records.setVisibility(View.GONE);

							// Every element needs both category_id and category_name. A missing
							// key throws and leaves the earlier list and adapter in place.
							JSONArray get_result = new JSONArray(aResponse);

							ArrayList<OfferCategoriesGetSet> list_new=new ArrayList<>();
							for (int c = 0; c < get_result.length(); c++) {

								list_new
								.add(new OfferCategoriesGetSet(
										get_result.getJSONObject(c)
										.getString("category_id"),
										get_result.getJSONObject(c)
										.getString("category_name")));

							}

							// The static list and the adapter are swapped only after the whole
							// array has parsed, so the click handler never sees a half-built list.
							AppConstant.list_data=list_new;
							adapter = new CategoryAdapter(mcontext,
									AppConstant.list_data);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}

					} catch (Exception e) {
						e.printStackTrace();

					}

				}
			};

			public void run() {
				try {

					String url = GetUrl;

					url = url.trim();
					Log.e("curri", "" + url);

					// fetchResult blocks this worker thread; any Throwable from it or from posting
					// the result lands in the catch below, which closes the dialog without showing
					// a message.
					String SetServerString = all_stuff.fetchResult(url);

					threadMsg(SetServerString);

				} catch (Throwable t) {
					loading.cancel();
					Log.i("Animation", "Thread  exception " + t);
				}
			}

			private void threadMsg(String msg) {

				// Only a non-empty response is posted to the handler; an empty one cancels the
				// loading dialog.
				if (!msg.equals(null) && !msg.equals("")) {
					Message msgObj = handler11.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", msg);
					msgObj.setData(b);
					handler11.sendMessage(msgObj);
				}else{
					loading.cancel();
				}
			}

		});

		// Start lengthy operation in a background thread
		background.start();

	}

	

	/**
	 * Binds each category to a row with its name and an icon; Items is the same list passed to the
	 * ArrayAdapter superclass, so the row count and the positions match.
	 */
	public class CategoryAdapter extends ArrayAdapter<OfferCategoriesGetSet> {
		private LayoutInflater mInflater = null;
		Context context;
		Intent msg;
		ArrayList<OfferCategoriesGetSet> Items;

		public CategoryAdapter(Context context,
				ArrayList<OfferCategoriesGetSet> Items) {
			super(context, R.layout.offers_category_list_row, Items);
			this.context = context;
			this.Items = Items;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = null;
			// A row is inflated only when there is none to recycle, and a new row gets a
			// ViewHolder as its tag; recycled rows already carry one, so the tag read below is a
			// ViewHolder in both cases.
			if (convertView == null) {
				rowView = mInflater.inflate(R.layout.offers_category_list_row,
						parent, false);
				setViewHolder(rowView);
			} else {
				rowView = convertView;
			}

			ViewHolder vh = (ViewHolder) rowView.getTag();

			try {

				vh.txt_cat_name.setText(Items.get(position).getCat_name());

				// The icon URL is the base from getCategoryimageUrlBlack plus the category id and
				// ".png", so id 7 gives the base followed by 7.png.
				String img_url = mSettings.getCategoryimageUrlBlack()
						+Items.get(position).getCat_id()+".png";

				loader_async.displayImage(img_url, vh.imageicon, options);

			} catch (Exception e) {

				e.printStackTrace();
			}

			return rowView;
		}

		private void setViewHolder(View rowView) {

			ViewHolder vh = new ViewHolder();

			vh.txt_cat_name = (TextView) rowView
					.findViewById(R.id.txt_cat_name);
			vh.imageicon = (ImageView) rowView
					.findViewById(R.id.imageicon);

			rowView.setTag(vh);
		}

		private class ViewHolder {
			public TextView txt_cat_name;
			public ImageView imageicon;

		}

	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent i = new Intent(OffersCategory.this, DashboardScreen.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

}
