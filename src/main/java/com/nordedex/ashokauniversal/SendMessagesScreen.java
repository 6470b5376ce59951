/*
 * Lists the signed-in parent's sent message conversations, fetched a page at a time from the
 * server, and lets the user tick rows to delete them, open a thread or reply. onCreate wires the
 * buttons and builds a JSON request from the stored login id, AppConstant ids and an offset,
 * appends it to a settings URL and starts a background fetch. The fetch's handler, created on the
 * UI thread, parses the answer into list_data and res_data and binds SentMsgSetAdapter; load more
 * appends to both lists. delete_id holds the ticked conversation ids and is shared by the row
 * checkboxes, the select-all box and the delete button.
 */
package com.nordedex.ashokauniversal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.GetSet.SentMsgThreadGetSet;
import com.costum.android.widget.LoadMoreListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendMessagesScreen extends Activity {

	Context mcontext;
	TextView no_records;
	ImageView back_btn, delete_btn;
	ListView listview;
	LinearLayout top_ll;
	ProgressDialog loading;
	SettingsApp mSettings;
	GetAllStuff all_stuff;
	String url_listing, parent_id;
	/**
	 * Rows shown by the adapter. The first page replaces this list and load more appends to it,
	 * and its size is the offset of the next page.
	 */
	ArrayList<SentMsgThreadGetSet> list_data = new ArrayList<SentMsgThreadGetSet>();
	/**
	 * Raw JSON rows in the same order as list_data, so a list position indexes them for the item
	 * click and reply handlers.
	 */
	JSONArray res_data;
	SentMsgSetAdapter adapter;
	/**
	 * Conversation ids ticked for deletion. getView draws each row's checkbox from membership in
	 * this list.
	 */
	ArrayList<String> delete_id = new ArrayList<String>();
	ImageView selection_all;
	/**
	 * 0 while select-all is off, 1 after it ticked every row; the next tap clears all ticks and
	 * sets it back to 0.
	 */
	int flag_select = 0;
	/**
	 * Offset of the first page request only; load more computes its own from list_data.
	 */
	String offset_size = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_messages_screen);
		mcontext = this;
		all_stuff = new GetAllStuff();
		mSettings = new SettingsApp(mcontext);
		loading = new ProgressDialog(mcontext);
		delete_id = new ArrayList<String>();
		listview = (ListView) findViewById(R.id.list_data);
		top_ll = (LinearLayout) findViewById(R.id.top_ll);
		no_records = (TextView) findViewById(R.id.no_records);
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				delete_id = new ArrayList<String>();
				if (delete_id.size() > 0) {
					adapter.notifyDataSetChanged();
				}
				// Opens InBoxScreen and finishes, so this screen does not stay on the back stack.
				Intent tt = new Intent(mcontext, InBoxScreen.class);
				startActivity(tt);
				finish();
			}
		});
		selection_all = (ImageView) findViewById(R.id.selection_all);
		selection_all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Example: with 3 rows and one already ticked, the loop adds the other 2 ids,
				// leaving 3 entries and no duplicate.
				if (flag_select == 0) {
					// With an empty list nothing changes and flag_select stays 0, so the delete
					// button is hidden below.
					if (list_data.size() > 0) {
						for (int i = 0; i < list_data.size(); i++) {
							// skip rows that were already ticked one by one, as the inbox does
							if (!delete_id.contains(list_data.get(i).getId()))
							delete_id.add(list_data.get(i).getId());
							selection_all.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.box_selected));
						}
						// Redraws the rows so getView paints every checkbox from the new
						// delete_id.
						adapter.notifyDataSetChanged();
						flag_select = 1;
					}
				} else {
					delete_id.clear();
					selection_all.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.box_unselected));
					flag_select = 0;
					adapter.notifyDataSetChanged();
				}
				// The delete button is shown only while at least one id is ticked.
				if (delete_id.size() > 0) {
					delete_btn.setVisibility(View.VISIBLE);
				} else {
					delete_btn.setVisibility(View.GONE);
				}
			}
		});
		// The select-all listener above uses delete_btn, which is safe because that listener only
		// runs on a tap, after this assignment.
		delete_btn = (ImageView) findViewById(R.id.delete_btn);
		delete_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// Builds a one-element array whose object holds conversation_id, an array of
					// the ticked ids, and parent_id; its text is appended to the delete URL.
					JSONArray final_send = new JSONArray();
					JSONArray del_id = new JSONArray();
					JSONObject final_obj = new JSONObject();
					for (int dd = 0; dd < delete_id.size(); dd++) {
						del_id.put(delete_id.get(dd));
					}
					JSONObject getdata = new JSONObject(
							all_stuff.Get_LoginData(mcontext));
					// The parent id is the "id" field of the stored login JSON; if parsing fails,
					// the catch below runs and no request is sent.
					String parent_id = getdata.getString("id");
					all_stuff.Get_Both_id(mcontext);
					final_obj.put("conversation_id", del_id);
					final_obj.put("parent_id", parent_id);
					final_send.put(final_obj);
					String url_del = mSettings.getSentMsgDelete()
							+ final_send.toString();
					if (all_stuff.isNetworkAvailable(mcontext)) {
						// A non-cancelable dialog blocks input until the fetch thread or its
						// handler cancels it.
						loading.setMessage("\tLoading...");
						loading.setCanceledOnTouchOutside(false);
						loading.setCancelable(false);
						loading.show();
						SyncMethod_SentMsgDelet(url_del);
					} else {
						all_stuff
								.DailogShow(
										"Error!",
										"The Internet connection appears to be offline.",
										mcontext);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				try {
					// The clicked row is passed to InBoxThreadScreen through a static field, read
					// by position from res_data, which is why res_data must stay parallel to
					// list_data.
					AppConstant.For_InboxThread_obj = res_data
							.getJSONObject(position);
					Intent tt = new Intent(mcontext,
							InBoxThreadScreen.class);
					tt.putExtra("come_from", "sentmsg");
					startActivity(tt);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// Get Data from server
		try {
			// First page request: school, parent and student ids plus offset "0", sent as JSON
			// text appended to the listing URL.
			JSONArray final_send = new JSONArray();
			JSONObject final_obj = new JSONObject();
			JSONObject getdata = new JSONObject(
					all_stuff.Get_LoginData(mcontext));
			String parent_id = getdata.getString("id");
			all_stuff.Get_Both_id(mcontext);
			final_obj.put("school_id", AppConstant.School_id);
			final_obj.put("parent_id", parent_id);
			final_obj.put("student_id", AppConstant.Student_id);
			final_obj.put("offset", offset_size);
			final_send.put(final_obj);
			url_listing = mSettings.getSentMsgliString() + final_send.toString();
			Log.e("Final url", "" + url_listing);
			if (all_stuff.isNetworkAvailable(mcontext)) {
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				loading.show();
				SyncMethod_SentMsglisting(url_listing);
			} else {
				all_stuff
						.DailogShow("Error!",
								"The Internet connection appears to be offline.",
								mcontext);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// listview for Load more
		((LoadMoreListView) listview)
				.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
					public void onLoadMore() {
						// Do the work to load more items at the end of list
						try {
							JSONArray final_send = new JSONArray();
							JSONObject final_obj = new JSONObject();
							JSONObject getdata = new JSONObject(all_stuff
									.Get_LoginData(mcontext));
							String parent_id = getdata.getString("id");
							all_stuff.Get_Both_id(mcontext);
							final_obj
									.put("school_id", AppConstant.School_id);
							final_obj.put("parent_id", parent_id);
							final_obj.put("student_id",
									AppConstant.Student_id);
							// Example: with 20 rows loaded the request asks for offset "20". No
							// dialog is shown; the list's own loading state is released by
							// onLoadMoreComplete.
							final_obj.put("offset", "" + list_data.size());
							final_send.put(final_obj);
							url_listing = mSettings.getSentMsgliString()
									+ final_send.toString();
							Log.e("Loadmore url", "" + url_listing);
							if (all_stuff.isNetworkAvailable(mcontext)) {
								SyncMethod_SentMsReLoad(url_listing);
							} else {
								all_stuff
										.DailogShow(
												"Error!",
												"The Internet connection appears to be offline.",
												mcontext);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Runs the delete request on a new thread and hands a non-empty answer to handler11, which
	 * acts on the main thread.
	 */
	public void SyncMethod_SentMsgDelet(final String GetUrl) {
		{
			Thread background = new Thread(new Runnable() {
				// After call for background.start this run method call
				public void run() {
					try {
						String url = GetUrl;
						url = url.trim();
						// Blocking network call, kept off the UI thread.
						String SetServerString = all_stuff.fetchResult1(url);
						// Create Message to communicate UI Thread
						threadMsg(SetServerString);

					} catch (Throwable t) {
						// A failed fetch only closes the dialog and logs; nothing reaches the
						// handler.
						loading.cancel();
						Log.e("Animation", "Thread  exception " + t);
					}
				}

				private void threadMsg(String msg) {
					// An empty answer closes the dialog and nothing else happens.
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

				// Define the Handler that receive messages from the thread
				private final Handler handler11 = new Handler() {
					// handler11 is a field of the Runnable, so it is built when the Runnable is
					// created on the calling UI thread and handleMessage runs there.
					public void handleMessage(Message msg) {
						String aResponse = msg.getData().getString("message");
						loading.cancel();
						try {
							// The stored bubble count is reset to "0" whatever the answer.
							all_stuff.Save_BubbleCount("0", mcontext);
							// Any answer but "0" starts a fresh instance of this screen and
							// finishes this one, which reloads the first page with no ticks; "0"
							// leaves the screen as it is.
							if (!aResponse.equalsIgnoreCase("0")) {
								Intent tt = new Intent(mcontext,
										SendMessagesScreen.class);
								startActivity(tt);
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
			});
			background.start();
		}
	}

	/**
	 * Fetches the first page with the same thread and handler pattern as the delete call.
	 */
	public void SyncMethod_SentMsglisting(final String GetUrl) {
		{
			Thread background = new Thread(new Runnable() {
				// After call for background.start this run method call
				public void run() {
					try {
						String url = GetUrl;
						url = url.trim();
						String SetServerString = all_stuff.fetchResult1(url);
						// Create Message to communicate UI Thread
						threadMsg(SetServerString);

					} catch (Throwable t) {
						loading.cancel();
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
						loading.cancel();
					}
				}

				// Define the Handler that receive messages from the thread
				private final Handler handler11 = new Handler() {
					public void handleMessage(Message msg) {
						String aResponse = msg.getData().getString("message");
						loading.cancel();
						try {
							// "0" is the server's no-records answer: the header row is hidden and
							// the no_records text shown.
							if (!aResponse.equalsIgnoreCase("0")) {
								top_ll.setVisibility(View.VISIBLE);
								no_records.setVisibility(View.GONE);
								// Initialization Data
								res_data = new JSONArray(aResponse);
								list_data = new ArrayList<SentMsgThreadGetSet>();
								// Declared outside the loop, so a row with neither name keeps the
								// previous row's title and label; a first such row gets "" and
								// "To: ".
								String title_String = "";
								String lbl = "To: ";
								for (int aa = 0; aa < res_data.length(); aa++) {
									// toName takes precedence over fromName. A row with fromName
									// alone is labelled "From: ".
									if (res_data.getJSONObject(aa).has(
											"toName")) {
										title_String = res_data.getJSONObject(
												aa).getString("toName");
										lbl = "To: ";
									} else if (res_data.getJSONObject(aa).has(
											"fromName")) {
										title_String = res_data.getJSONObject(
												aa).getString("fromName");
										lbl = "From: ";
									}
									// getString throws if any of these keys is missing, which ends
									// the whole parse in the catch before an adapter is set.
									list_data
											.add(new SentMsgThreadGetSet(
													res_data.getJSONObject(aa)
															.getString(
																	"conversation_id"),
													title_String,
													res_data.getJSONObject(aa)
															.getString(
																	"subject"),
													res_data.getJSONObject(aa)
															.getString(
																	"from_user_id"),
													res_data.getJSONObject(aa)
															.getString(
																	"from_user_entity_id"),
													res_data.getJSONObject(aa)
															.getString(
																	"to_user_id"),
													res_data.getJSONObject(aa)
															.getString(
																	"to_user_entity_id"),
													res_data.getJSONObject(aa)
															.getString(
																	"created_at"),
													lbl));
								}
								// A new adapter per first page; load more relies on this adapter
								// wrapping the same list_data object it appends to.
								adapter = new SentMsgSetAdapter(mcontext,
										list_data);
								listview.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							} else {
								top_ll.setVisibility(View.GONE);
								no_records.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Get New Message (Count)
						try {
							// After every listing answer, a request with school, parent and
							// student ids refreshes the new message count.
							JSONArray final_send1 = new JSONArray();
							JSONObject final_obj1 = new JSONObject();
							JSONObject getdata11 = new JSONObject(all_stuff
									.Get_LoginData(mcontext));
							String parent_id_count = getdata11.getString("id");
							all_stuff.Get_Both_id(mcontext);
							final_obj1.put("school_id", AppConstant.School_id);
							final_obj1.put("parent_id", parent_id_count);
							final_obj1.put("student_id",
									AppConstant.Student_id);
							final_send1.put(final_obj1);
							String url_bubble = mSettings.getBubbleCount();
							all_stuff.SyncMethodBubbleCount(mcontext,
									final_send1, url_bubble);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
			});
			background.start();
		}
	}

	/**
	 * Load more fetch: no progress dialog, and every path ends with onLoadMoreComplete so the list
	 * can request again.
	 */
	public void SyncMethod_SentMsReLoad(final String GetUrl) {
		{
			Thread background = new Thread(new Runnable() {
				// After call for background.start this run method call
				public void run() {
					try {
						String url = GetUrl;
						url = url.trim();
						String SetServerString = all_stuff.fetchResult1(url);
						// Create Message to communicate UI Thread
						threadMsg(SetServerString);

					} catch (Throwable t) {
						loading.cancel();
						Log.e("Animation", "Thread  exception " + t);
						// A failed fetch goes through the empty-answer branch so the list's
						// loading state is still released.
						threadMsg("");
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
						// No answer, or a failed fetch: the list is released on the UI thread,
						// as the handler does.
						handler11.post(new Runnable() {
							public void run() {
								((LoadMoreListView) listview).onLoadMoreComplete();
							}
						});
					}
				}

				// Define the Handler that receive messages from the thread
				private final Handler handler11 = new Handler() {
					public void handleMessage(Message msg) {
						String aResponse = msg.getData().getString("message");
						Log.e("Load", "ReLoad>>" + aResponse);
						((LoadMoreListView) listview).onLoadMoreComplete();
						try {
							if (!aResponse.equalsIgnoreCase("0")) {
								JSONArray res_data_new = new JSONArray(
										aResponse);
								for (int aa = 0; aa < res_data_new.length(); aa++) {
									// Sent rows name their recipient in "toName", as on the first page.
									String title_String = res_data_new
											.getJSONObject(aa).getString(
													"toName");
									String lbl = "To : ";
									list_data
											.add(new SentMsgThreadGetSet(
													res_data_new
															.getJSONObject(aa)
															.getString(
																	"conversation_id"),
													title_String,
													res_data_new
															.getJSONObject(aa)
															.getString(
																	"subject"),
													res_data_new
															.getJSONObject(aa)
															.getString(
																	"from_user_id"),
													res_data_new
															.getJSONObject(aa)
															.getString(
																	"from_user_entity_id"),
													res_data_new
															.getJSONObject(aa)
															.getString(
																	"to_user_id"),
													res_data_new
															.getJSONObject(aa)
															.getString(
																	"to_user_entity_id"),
													res_data_new
															.getJSONObject(aa)
															.getString(
																	"created_at"),
													lbl));
									// Appending to res_data as well as list_data, once the row has
									// been read, keeps a list position valid as an index into
									// res_data for the click and reply handlers.
									res_data.put(res_data_new.getJSONObject(aa));
								}
								// The adapter's Items is list_data itself, so the appended rows
								// appear on this refresh.
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Get New Message (Count)
						try {
							JSONArray final_send1 = new JSONArray();
							JSONObject final_obj1 = new JSONObject();
							JSONObject getdata11 = new JSONObject(all_stuff
									.Get_LoginData(mcontext));
							String parent_id_count = getdata11.getString("id");
							all_stuff.Get_Both_id(mcontext);
							final_obj1.put("school_id", AppConstant.School_id);
							final_obj1.put("parent_id", parent_id_count);
							final_obj1.put("student_id",
									AppConstant.Student_id);
							final_send1.put(final_obj1);
							String url_bubble = mSettings.getBubbleCount();
							all_stuff.SyncMethodBubbleCount(mcontext,
									final_send1, url_bubble);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
			});
			background.start();
		}
	}

	/**
	 * Ticks the select-all box when the tick count equals the row count, e.g. 5 of 5; it compares
	 * counts only and does not change flag_select.
	 */
	public void check_selection() {
		if (delete_id.size() == list_data.size()) {
			selection_all.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.box_selected));
		} else {
			selection_all.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.box_unselected));
		}
	}

	/**
	 * Binds SentMsgThreadGetSet rows to sentmsg_row_view, with a checkbox that edits delete_id and
	 * a reply icon.
	 */
	public class SentMsgSetAdapter extends ArrayAdapter<SentMsgThreadGetSet> {

		Context context;
		Intent msg;
		private LayoutInflater mInflater;
		ArrayList<SentMsgThreadGetSet> Items;

		public SentMsgSetAdapter(Context context,
				ArrayList<SentMsgThreadGetSet> Items) {
			// The superclass gets the same list, so getCount follows list_data as it grows.
			super(context, R.layout.sentmsg_row_view, Items);
			this.context = context;
			this.Items = Items;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@SuppressLint("NewApi")
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View rowView = convertView;
			// Only a newly inflated row gets a ViewHolder; a recycled row already carries one in
			// its tag.
			if (convertView == null) {
				rowView = mInflater.inflate(R.layout.sentmsg_row_view, parent,
						false);
				setViewHolder(rowView);
			}

			final ViewHolder vh = (ViewHolder) rowView.getTag();
			try {

				vh.label_set.setText(Items.get(position).getLabel_set());
				vh.header_title.setText(Items.get(position).getTitle());
				vh.sub_title.setText(Items.get(position).getSubTitle());
				// Listeners are set on every bind, capturing the current position, so a recycled
				// row acts on the row it now shows.
				vh.selection_img.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						try {
							// save index and top position
							int index = listview.getFirstVisiblePosition();
							View v = listview.getChildAt(0);
							int top = (v == null) ? 0 : v.getTop();
							// Removes the first id that matches case-insensitively and stops.
							if (delete_id.contains(Items.get(position).getId())) {
								for (int d = 0; d < delete_id.size(); d++) {
									if (delete_id.get(d).equalsIgnoreCase(
											Items.get(position).getId())) {
										delete_id.remove(d);
										vh.selection_img
												.setBackgroundDrawable(getResources()
														.getDrawable(
																R.drawable.box_unselected));
										break;
									}
								}
							} else {
								delete_id.add(Items.get(position).getId());
								vh.selection_img
										.setBackgroundDrawable(getResources()
												.getDrawable(
														R.drawable.box_selected));
							}
							adapter.notifyDataSetChanged();
							// restore the position of listview
							listview.setSelectionFromTop(index, top);
							if (delete_id.size() > 0) {
								delete_btn.setVisibility(View.VISIBLE);
							} else {
								delete_btn.setVisibility(View.GONE);
							}
							// Keeps the select-all box in step after a single toggle.
							check_selection();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				vh.replay_img.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						try {
							// The reply screen reads this row from a static field, indexed in
							// res_data by the adapter position.
							AppConstant.For_InboxReplay_obj = res_data
									.getJSONObject(position);
							Intent tt = new Intent(mcontext,
									InboxReplayScreen.class);
							startActivity(tt);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				// Set on every bind because a recycled row keeps the previous row's checkbox
				// drawable.
				if (delete_id.contains(Items.get(position).getId())) {
					vh.selection_img.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.box_selected));
				} else {
					vh.selection_img.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.box_unselected));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return rowView;
		}

		/**
		 * Caches the row's child views in its tag so getView does not look them up on every bind.
		 */
		private void setViewHolder(View rowView) {
			ViewHolder vh = new ViewHolder();
			vh.header_title = (TextView) rowView.findViewById(R.id.title_txt);
			vh.sub_title = (TextView) rowView.findViewById(R.id.sub_title_txt);
			vh.label_set = (TextView) rowView.findViewById(R.id.title_lbl);
			vh.selection_img = (ImageView) rowView.findViewById(R.id.selection_img);
			vh.replay_img = (ImageView) rowView.findViewById(R.id.replay_img);

			rowView.setTag(vh);
		}

		private class ViewHolder {
			public TextView header_title;
			public TextView sub_title;
			public TextView label_set;
			public ImageView selection_img,replay_img;
		}
	}
}
