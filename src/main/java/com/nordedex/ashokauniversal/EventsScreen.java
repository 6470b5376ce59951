package com.nordedex.ashokauniversal;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.costum.android.widget.LoadMoreListView;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The school's events, newest first as the server sends them. The first page comes from the event
 * dashboard; a search (Go) and each further page come from GetData with an offset. A row tap keeps
 * the row's JSON in AppConstant.Event_detail and opens its gallery.
 *
 * GenralDocumentScreen is this screen for the school's general documents: it overrides the
 * protected hooks below (layout, tab code, URLs, search key, row tap, row layout and binding, log tag).
 */
public class EventsScreen extends Act_TabBar {
	Context mcontext;
	GetAllStuff all_stuff;
	SettingsApp mSettings;
	ProgressDialog loading;
	private MenuDrawer mMenuDrawer;
	ImageView menuclick, go_btn;
	TextView no_records;
	EditText event_txt;
	ListView listview;
	EventsAdapter adapter;
	/**
	 * The rows on screen, in list order, so a tapped position is its event (or document) object.
	 */
	JSONArray event_array = new JSONArray();
	String offset_size = "0";
	/**
	 * The search text of the rows shown, which further pages go on with.
	 */
	String search_shown = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = this;

		int width = getWindowManager().getDefaultDisplay().getWidth();
		int finalwidth = width - (width / 3);

		mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.END);
		mMenuDrawer.setContentView(contentLayout());
		mMenuDrawer.setMenuView(R.layout.drawer_layout);
		all_stuff = new GetAllStuff();
		initialize_Controls();
		mSettings = new SettingsApp(mcontext);
		if (all_stuff.isTablet(mcontext)) {
			mMenuDrawer.setMenuSize(finalwidth);
		}
		loading = new ProgressDialog(mcontext);

		menuclick = (ImageView) findViewById(R.id.menuclick);
		go_btn = (ImageView) findViewById(R.id.go_btn);
		event_txt = (EditText) findViewById(R.id.event_txt);
		no_records = (TextView) findViewById(R.id.no_records);
		listview = (ListView) findViewById(R.id.list_data);

		menuclick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initialize_Controls();
				mMenuDrawer.toggleMenu();
			}
		});

		// A notification that opened this screen is removed from the status bar.
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getInt("notificationId") != 0) {
			NotificationManager myNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			myNotificationManager.cancel(extras.getInt("notificationId"));
		}

		adapter = new EventsAdapter(mcontext);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new ListView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					openRow(event_array.getJSONObject(position));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		((LoadMoreListView) listview).setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			public void onLoadMore() {
				try {
					String url_para = getDataUrl() + Parameters(offset_size).toString();
					if (all_stuff.isNetworkAvailable(mcontext)) {
						SyncMethod(url_para, false);
					} else {
						((LoadMoreListView) listview).onLoadMoreComplete();
						all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		go_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new search starts again from the first page.
				offset_size = "0";
				search_shown = event_txt.getText().toString();
				try {
					String url_para = getDataUrl() + Parameters(offset_size).toString();
					if (all_stuff.isNetworkAvailable(mcontext)) {
						loading.setMessage("\tLoading...");
						loading.setCanceledOnTouchOutside(false);
						loading.setCancelable(false);
						loading.show();
						SyncMethod(url_para, true);
					} else {
						all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		try {
			String url_call = listingUrl() + Parameters("0").toString();
			Log.e("url_call", ">>" + url_call);
			if (all_stuff.isNetworkAvailable(mcontext)) {
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				loading.show();
				SyncMethod(url_call, true);
			} else {
				all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			JSONArray final_send = new JSONArray();
			JSONObject final_obj = new JSONObject();
			String parent_id_count = new JSONObject(all_stuff.Get_LoginData(mcontext)).getString("id");
			all_stuff.Get_Both_id(mcontext);
			final_obj.put("school_id", AppConstant.School_id);
			final_obj.put("parent_id", parent_id_count);
			final_obj.put("student_id", AppConstant.Student_id);
			final_send.put(final_obj);
			all_stuff.SyncMethodBubbleCount(mcontext, final_send, mSettings.getBubbleCount());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initialize_Controls() {
		super.initialize_Bottombar(tabCode());
	}

	/**
	 * The layout set as the drawer's content.
	 */
	protected int contentLayout() {
		return R.layout.eventsscreen;
	}

	/**
	 * This screen's tab code for the side menu.
	 */
	protected int tabCode() {
		return 10;
	}

	/**
	 * The first page's URL, before the request parameters.
	 */
	protected String listingUrl() {
		return mSettings.getEventListing();
	}

	/**
	 * The URL of a search and of each further page, before the request parameters.
	 */
	protected String getDataUrl() {
		return mSettings.getEventGetData();
	}

	/**
	 * The request key that carries the search text.
	 */
	protected String searchKey() {
		return "event_search";
	}

	/**
	 * A tapped row: keeps its JSON in AppConstant.Event_detail and opens its gallery.
	 */
	protected void openRow(JSONObject row) throws Exception {
		AppConstant.Event_detail = row;
		Intent i = new Intent(mcontext, EventsScreenDetail.class);
		startActivity(i);
	}

	/**
	 * The tag of the answer's log line.
	 */
	protected String logTag() {
		return "Events";
	}

	/**
	 * The request: the child's school, class and division, the search text of the rows shown
	 * (URL-encoded, blank when only spaces) and the number of rows already shown.
	 */
	private JSONArray Parameters(String offset) throws Exception {
		String event_search = "";
		if (!search_shown.trim().equalsIgnoreCase("")) {
			event_search = URLEncoder.encode(search_shown, "UTF-8");
		}
		all_stuff.Get_Both_id(mcontext);
		JSONObject obj_para = new JSONObject();
		obj_para.put("school_id", AppConstant.School_id);
		obj_para.put("class_id", AppConstant.Class_id);
		obj_para.put("division_id", AppConstant.Division_id);
		obj_para.put(searchKey(), event_search);
		obj_para.put("offset", offset);
		return new JSONArray().put(obj_para);
	}

	/**
	 * first: the answer replaces the list ("0" or "[]" shows no_records); otherwise it is a further
	 * page appended to the list.
	 */
	public void SyncMethod(final String GetUrl, final boolean first) {
		Thread background = new Thread(new Runnable() {
			public void run() {
				try {
					String SetServerString = all_stuff.fetchResult(GetUrl.trim());
					threadMsg(SetServerString);
				} catch (Throwable t) {
					loading.cancel();
					handler11.sendEmptyMessage(0);
					Log.e("Animation", "Thread  exception " + t);
				}
			}

			private void threadMsg(String msg) {
				if (!msg.equals(null) && !msg.equals("")) {
					Message msgObj = handler11.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", msg);
					msgObj.setData(b);
					handler11.sendMessage(msgObj);
				} else {
					handler11.sendEmptyMessage(0);
				}
			}

			// A failed or empty answer comes without a message: the dialog and the load-more
			// end, and the list stays as it was.
			private final Handler handler11 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");
					Log.e(logTag(), "screen>>" + aResponse);
					loading.cancel();
					((LoadMoreListView) listview).onLoadMoreComplete();
					if (aResponse == null) {
						return;
					}
					try {
						boolean empty = aResponse.equalsIgnoreCase("0") || aResponse.equalsIgnoreCase("[]");
						if (first) {
							event_array = empty ? new JSONArray() : new JSONArray(aResponse);
							no_records.setVisibility(empty ? View.VISIBLE : View.GONE);
							listview.setVisibility(empty ? View.GONE : View.VISIBLE);
							adapter.notifyDataSetChanged();
						} else if (!empty) {
							JSONArray event_array_new = new JSONArray(aResponse);
							for (int aa = 0; aa < event_array_new.length(); aa++) {
								event_array.put(event_array_new.getJSONObject(aa));
							}
							adapter.notifyDataSetChanged();
						}
						offset_size = "" + event_array.length();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		});
		background.start();
	}

	/**
	 * Converts yyyy-MM-dd to dd-MMM-yyyy; unparseable input gives "".
	 */
	public String changeDateFormat(String oldDate) {
		String newDate = "";
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd").parse(oldDate);
			newDate = new SimpleDateFormat("dd-MMM-yyyy").format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newDate;
	}

	/**
	 * The layout of one row.
	 */
	protected int rowLayout() {
		return R.layout.events_row_view;
	}

	/**
	 * Shows an event row: title (may hold HTML) and date.
	 */
	protected void bindRow(View rowView, JSONObject event) {
		TextView title_txt = (TextView) rowView.findViewById(R.id.title_txt);
		TextView date_value = (TextView) rowView.findViewById(R.id.date_value);
		title_txt.setText(Html.fromHtml(event.optString("title")));
		date_value.setText(changeDateFormat(event.optString("event_date")));
	}

	/**
	 * Rows of event_array, each inflated from rowLayout() and shown by bindRow.
	 */
	public class EventsAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EventsAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return event_array.length();
		}

		@Override
		public Object getItem(int position) {
			return event_array.optJSONObject(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			if (rowView == null) {
				rowView = mInflater.inflate(rowLayout(), parent, false);
			}
			bindRow(rowView, event_array.optJSONObject(position));
			return rowView;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent i = new Intent(EventsScreen.this, DashboardScreen.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}
}
