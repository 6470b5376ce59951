/*
 * Fragment that shows a student's good-news messages as a list. On view creation it compares the
 * "temp_Student_id" preference with AppConstant.Student_id. If they differ, it first fetches that
 * student's record, copies its ids into the AppConstant globals and preferences, and then requests
 * the notices. If they match, it requests the notices directly. Each request runs
 * all_stuff.fetchResult on a new thread and posts the response string back through a Handler. The
 * single `loading` dialog is shown before every request and cancelled on every outcome.
 */
package com.nordedex.ashokauniversal;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodNewsScreen extends Fragment {
	Context mcontext;
	GetAllStuff all_stuff;
	TextView no_records;
	ListView listView;
	NoticeAdapter adapter;
	/**
	 * Replaced by a new list on each successful notice response; the adapter is handed this list,
	 * not a copy of it.
	 */
	ArrayList<GoodNewsSetGet> list_data = new ArrayList<GoodNewsSetGet>();
	/**
	 * The request payload is rebuilt from scratch before each notice call, so ids from an earlier
	 * call never linger in it.
	 */
	JSONArray json_array = new JSONArray();
	JSONObject js_obj = new JSONObject();
	SettingsApp mSettings;
	/**
	 * The notice API base string with the JSON array text appended as is, e.g. base +
	 * [{"student_id":…,"school_id":…,"type":"2"}]; SyncMethod trims it but does no URL encoding.
	 */
	String url_call;
	ProgressDialog loading;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.goodnewsscreen, container,
				false);
		mcontext = getActivity();
		all_stuff = new GetAllStuff();
		mSettings = new SettingsApp(mcontext);
		// One dialog is shared by the student request and the notice request that follows it, so
		// each handler cancels it before any later show.
		loading = new ProgressDialog(mcontext);
		AppConstant.Which_data = 2;
		no_records = (TextView) rootView.findViewById(R.id.no_records);
		no_records.setText("No NEWS.");
		listView = (ListView) rootView.findViewById(R.id.listView_goodnws);
		try {
			SharedPreferences pref = getActivity().getSharedPreferences(
					"MyPref", 0); // 0 - for private mode
			// An empty default means no other student has been chosen, so the next check falls
			// back to the current AppConstant.Student_id.
			String temp_stud_id = pref.getString("temp_Student_id", "");
			if (temp_stud_id.equalsIgnoreCase("")) {
				temp_stud_id = AppConstant.Student_id;
			}
			// A different id means the notice request must wait until that student's record is
			// loaded; its handler starts SyncMethod itself.
			if (!temp_stud_id.equalsIgnoreCase(AppConstant.Student_id)) {
				get_student(temp_stud_id);
			} else {
				json_array = new JSONArray();
				js_obj = new JSONObject();
				js_obj.put("student_id", AppConstant.Student_id);
				js_obj.put("school_id", AppConstant.School_id);
				js_obj.put("type", "2");
				json_array.put(js_obj);
				url_call = mSettings.getAllNoticeApi() + json_array.toString();
				// When offline, only the error dialog appears and `loading` is never shown, so
				// nothing needs cancelling.
				if (all_stuff.isNetworkAvailable(mcontext)) {
					loading.setMessage("\tLoading...");
					loading.setCanceledOnTouchOutside(false);
					loading.setCancelable(false);
					loading.show();
					SyncMethod(url_call);
				} else {
					all_stuff
							.DailogShow("Error!",
									"The Internet connection appears to be offline.",
									mcontext);
				}
			}
		} catch (Exception e) {
			// JSON errors while building the payload are only printed; the view is still returned,
			// with an empty list and no request made.
			e.printStackTrace();
		}

		return rootView;

	}

	/**
	 * Sends [{"student_id": temp_studid}] to the student API, showing the shared dialog first; the
	 * answer is handled in SyncMethod_get_student.
	 */
	private void get_student(String temp_studid) {
		try {
			JSONArray temp_json_array = new JSONArray();
			JSONObject temp_js_obj = new JSONObject();
			temp_js_obj.put("student_id", temp_studid);
			temp_json_array.put(temp_js_obj);
			String test_url_call = mSettings.get_student()
					+ temp_json_array.toString();
			if (all_stuff.isNetworkAvailable(mcontext)) {
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				loading.show();
				SyncMethod_get_student(test_url_call);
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
	 * Fetches the notice response off the main thread and hands it to handler112, which fills the
	 * list or shows the No NEWS text.
	 */
	public void SyncMethod(String GetUrl) {
		Thread background = new Thread(new Runnable() {
			public void run() {
				try {
					String url = GetUrl;
					url = url.trim();
					// The blocking fetch runs on the worker thread; any Throwable from it only
					// cancels the dialog and logs, so the list keeps its previous state.
					String SetServerString = all_stuff.fetchResult(url);
					// Send Response to UI to display
					threadMsg(SetServerString);
				} catch (Throwable t) {
					// failed
					loading.cancel();
					Log.i("Animation", "Thread  exception " + t);
				}
			}

			// The field initializer runs when the Runnable is constructed, on the thread that
			// calls SyncMethod, so this no-argument Handler delivers messages on that thread's
			// looper, which here is the main thread where views may be touched.
			private final Handler handler112 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");
					loading.cancel();
					try {
						// The literal answers "0", "[]" and, below, "2" all show the No NEWS text;
						// anything else is treated as a JSON array of messages.
						if (aResponse.equalsIgnoreCase("0")
								|| aResponse.equalsIgnoreCase("[]")) {
							no_records.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						} else {
							if (aResponse.equalsIgnoreCase("2")) {
								no_records.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							} else {
								no_records.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
								// Visibility is switched before parsing, so a body that is not a
								// JSON array leaves the list visible with whatever adapter it had.
								JSONArray get_res = new JSONArray(aResponse);
								list_data = new ArrayList<GoodNewsSetGet>();
								// Every element must have an "attention_message" string, because
								// getString throws and aborts the whole list; e.g.
								// [{"attention_message":"Holiday"}] yields one row "Holiday".
								for (int i = 0; i < get_res.length(); i++) {
									list_data
											.add(new GoodNewsSetGet(get_res
													.getJSONObject(i)
													.getString(
															"attention_message")));
								}
								// A fresh adapter per response replaces the old rows entirely,
								// instead of appending to them.
								adapter = new NoticeAdapter(mcontext,
										list_data);
								listView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

			private void threadMsg(String msg) {
				// Only a non-empty response is posted to the handler; an empty one only closes
				// the loading dialog.
				if (!msg.equals(null) && !msg.equals("")) {
					// sendMessage moves the response from the worker thread to handler112's thread
					// inside a Bundle under the key "message".
					Message msgObj = handler112.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", msg);
					msgObj.setData(b);
					handler112.sendMessage(msgObj);
				} else {
					loading.cancel();
				}
			}
		});
		background.start();
	}

	/**
	 * Follows the same thread-and-Handler pattern as SyncMethod, but the response is a student
	 * record whose ids drive the follow-up notice request.
	 */
	public void SyncMethod_get_student(String GetUrl) {
		Thread background1 = new Thread(new Runnable() {
			public void run() {
				try {
					String url = GetUrl;
					url = url.trim();
					Log.e("Url11", "" + url);
					String SetServerString = all_stuff.fetchResult(url);
					// Send Response to UI to display
					threadMsg(SetServerString);
				} catch (Throwable e) {
					// failed
					loading.cancel();
				}
			}

			private final Handler handler11 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");
					Log.e("Response login", ">>" + aResponse);
					loading.cancel();
					try {
						// "0" is reported as a connection error and "2" as invalid credentials;
						// any other body is parsed as a JSON array of student records.
						if (aResponse.equalsIgnoreCase("0")) {
							loading.cancel();
							all_stuff.DailogShow("Error!", "Connection Error",
									mcontext);
						} else {
							if (aResponse.equalsIgnoreCase("2")) {
								loading.cancel();
								all_stuff.DailogShow("Error!",
										"Username or Password not valid.",
										mcontext);
							} else {
								// Only element 0 is read, and optString gives "" for missing keys;
								// e.g. first "Ravi", no middle, last "Shah" gives the name "Ravi
								// Shah" with two spaces.
								JSONArray temp_data = new JSONArray(aResponse);
								AppConstant.School_id = temp_data
										.getJSONObject(0)
										.optString("school_id");
								AppConstant.Student_id = temp_data
										.getJSONObject(0).optString(
												"student_id");
								AppConstant.Student_name = temp_data
										.getJSONObject(0).optString(
												"first_name")
										+ " "
										+ temp_data.getJSONObject(0).optString(
												"middle_name")
										+ " "
										+ temp_data.getJSONObject(0).optString(
												"last_name");
								AppConstant.Student_image = temp_data
										.getJSONObject(0).optString(
												"student_photo");
								AppConstant.Student_array = temp_data
										.getJSONObject(0);
								AppConstant.student_data = temp_data
										.getJSONObject(0);
								AppConstant.Standard = temp_data
										.getJSONObject(0).optString("standard");
								Log.e("class id", ">>>"
										+ temp_data.getJSONObject(0).optString(
												"class_id"));
								AppConstant.Class_id = temp_data
										.getJSONObject(0).optString("class_id");
								AppConstant.Division_id = temp_data
										.getJSONObject(0).optString(
												"division_id");
								AppConstant.Division_Show = temp_data
										.getJSONObject(0).optString("division");
								AppConstant.academic_year_id = temp_data
										.getJSONObject(0).optString(
												"academic_year_id");
								// Setting temp_Student_id equal to the loaded Student_id makes the
								// next onCreateView in this process see matching ids and request
								// notices directly.
								SharedPreferences pref = mcontext
										.getSharedPreferences("MyPref", 0); // 0 - for private mode
								SharedPreferences.Editor editor = pref.edit();
								editor.putString("School_id",
										AppConstant.School_id);
								editor.putString("Student_id",
										AppConstant.Student_id);
								editor.putString("temp_Student_id",
										AppConstant.Student_id);
								// commit writes synchronously on the main thread before the notice
								// request is built.
								editor.commit();
								all_stuff.Save_Ids(AppConstant.School_id,
										AppConstant.Student_id,
										AppConstant.Class_id, mcontext,
										AppConstant.Student_image,
										AppConstant.Student_name,
										AppConstant.Division_id,
										AppConstant.academic_year_id,
										AppConstant.Division_Show,
										AppConstant.Standard);

								// call notice API
								json_array = new JSONArray();
								// The notice request is chained here so that it uses the newly
								// loaded student and school ids, not the ones held before the
								// switch.
								js_obj = new JSONObject();
								js_obj.put("student_id",
										AppConstant.Student_id);
								js_obj.put("school_id",
										AppConstant.School_id);
								js_obj.put("type", "2");
								json_array.put(js_obj);
								url_call = mSettings.getAllNoticeApi()
										+ json_array.toString();
								if (all_stuff.isNetworkAvailable(mcontext)) {
									loading.setMessage("\tLoading...");
									loading.setCanceledOnTouchOutside(false);
									loading.setCancelable(false);
									loading.show();
									SyncMethod(url_call);
								} else {
									all_stuff
											.DailogShow(
													"Error!",
													"The Internet connection appears to be offline.",
													mcontext);
								}

							}
						}
					} catch (Exception e1) {
						// Any failure here, such as an empty array with no element 0 or an
						// unparsable body, is shown as a connection error after the dialog is
						// closed.
						loading.cancel();
						all_stuff.DailogShow("Error!", "Connection Error.",
								mcontext);
						e1.printStackTrace();
					}
				}
			};

			// Unlike SyncMethod's version, which only closes the loading dialog, an empty student
			// response is also reported as a connection error.
			private void threadMsg(String msg) {
				if (!msg.equals(null) && !msg.equals("")) {
					Message msgObj = handler11.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", msg);
					msgObj.setData(b);
					handler11.sendMessage(msgObj);
				} else {
					loading.cancel();
					all_stuff.DailogShow("Error!", "Connection Error.",
							mcontext);
				}
			}
		});
		background1.start();
	}

	/**
	 * Renders each GoodNewsSetGet as one row holding its subject text and a fixed good-news icon.
	 */
	public class NoticeAdapter extends ArrayAdapter<GoodNewsSetGet> {
		Context context;
		private LayoutInflater mInflater;
		ArrayList<GoodNewsSetGet> Items;
		Intent msg;

		public NoticeAdapter(Context context, ArrayList<GoodNewsSetGet> Items) {
			super(context, R.layout.goodnws_list_row, Items);
			this.context = context;
			this.Items = Items;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			// Recycled rows keep the ViewHolder tag set when they were first inflated, so
			// findViewById runs once per inflated row.
			View rowView = convertView;
			if (rowView == null) {
				rowView = mInflater.inflate(R.layout.goodnws_list_row, parent,
						false);
				setViewHolder(rowView);
			}
			final ViewHolder vh = (ViewHolder) rowView.getTag();
			try {

				// The subject is parsed as HTML, so markup in a message, such as bold tags, is
				// shown styled rather than as raw text.
				vh.header_title.setText(Html.fromHtml(Items.get(position)
						.getSubject()));
				vh.icon.setImageResource(R.drawable.goodnews_icon);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return rowView;
		}

		private void setViewHolder(View rowView) {
			ViewHolder vh = new ViewHolder();
			vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);
			vh.icon = (ImageView) rowView.findViewById(R.id.icon);
			rowView.setTag(vh);
		}

		private class ViewHolder {
			public TextView header_title;
			public ImageView icon;
		}
	}
}
