/*
 * Shows a student's notices in a list. On view creation it compares the student id kept in the
 * MyPref preferences with the one in AppConstant. If they differ, it first fetches that student's
 * record and saves it into AppConstant and the preferences, then requests the notices. Each
 * request runs fetchResult on a new background thread and passes the reply string to a Handler
 * built on the calling thread, which updates the views. One progress dialog is shown before each
 * request and cancelled once a reply or a failure arrives, and NoticeAdapter draws each parsed
 * NoticeSetGet row.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeScreen extends Fragment {

	Context mcontext;
	GetAllStuff all_stuff;
	SettingsApp mSettings;

	ProgressDialog loading;

	/**
	 * These are rebuilt before each notice request, and the URL is the notice API base followed by
	 * the JSON text of a one-element array.
	 */
	String url_call;
	JSONObject js_obj = new JSONObject();
	JSONArray json_array = new JSONArray();

	/**
	 * Replaced by a new list on each successful reply and handed to a new NoticeAdapter.
	 */
	ArrayList<NoticeSetGet> list_data = new ArrayList<NoticeSetGet>();
	NoticeAdapter adapter;

	ListView listView;
	TextView no_records;

	/**
	 * Today's date as yyyy-MM-dd text, which NoticeAdapter compares with each notice's date to
	 * colour today's notices.
	 */
	String CurrentDate = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.noticescreen, container,
				false);

		mcontext = getActivity();
		all_stuff = new GetAllStuff();
		mSettings = new SettingsApp(mcontext);
		// One dialog serves both the student request and the notice request.
		loading = new ProgressDialog(mcontext);

		AppConstant.Which_data = 1;

		no_records = (TextView) rootView.findViewById(R.id.no_records);
		no_records.setText("No Notices");

		listView = (ListView) rootView.findViewById(R.id.listView_notice);

		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		CurrentDate = df.format(c.getTime());

		try {

			SharedPreferences preferences_new = getActivity()
					.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

			// An empty value means no other student was chosen, so the id already in AppConstant
			// is used and the notices load directly.
			String temp_stud_id = preferences_new.getString("temp_Student_id", "");

			if(temp_stud_id.equalsIgnoreCase(""))
			{
				temp_stud_id = AppConstant.Student_id;
			}


			// Example: a stored "57" with AppConstant.Student_id "12" loads student 57 first; that
			// handler saves 57 under both keys and then loads the notices, so the next view
			// creation takes the else branch.
			if(!temp_stud_id.equalsIgnoreCase(AppConstant.Student_id))
			{
				get_student(temp_stud_id);
			}
			else {

				//Notice API
				json_array = new JSONArray();
				js_obj = new JSONObject();
				js_obj.put("student_id", AppConstant.Student_id);
				js_obj.put("school_id", AppConstant.School_id);
				js_obj.put("type", "1");
				json_array.put(js_obj);

				// The request parameters travel as JSON text appended straight onto the API URL.
				url_call = mSettings.getAllNoticeApi() + json_array.toString();


				// When offline, only the error dialog appears and the list and no_records views
				// keep their layout defaults.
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
			}
		} catch (Exception e) {
			// A JSONException from put lands here, and the view is returned without any request.
			e.printStackTrace();
		}
		return rootView;
	}

	/**
	 * Builds the lookup URL from the student id alone and starts the request;
	 * SyncMethod_get_student's handler then starts the notice request.
	 */
	private void get_student(String temp_studid) {
		try{

			JSONObject temp_js_obj = new JSONObject();
			JSONArray temp_json_array = new JSONArray();

			//Web Service...
			temp_js_obj.put("student_id", temp_studid);

			temp_json_array.put(temp_js_obj);
			String test_url_call = mSettings.get_student() + temp_json_array.toString();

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

		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the URL on a new thread and shows the parsed notices; each call makes its own thread
	 * and handler, so calls run independently.
	 */
	public void SyncMethod(String GetUrl) {
		Thread background = new Thread(new Runnable() {

			// After call for background.start this run method call
			public void run() {
				try {

					String url = GetUrl;

					url = url.trim();

					// Runs on the background thread so the network call does not block the UI; the
					// list views are touched only in handler112.
					String SetServerString = all_stuff.fetchResult(url);

					threadMsg(SetServerString);

				} catch (Throwable t) {
					loading.cancel();

					// just end the background thread
					Log.i("Animation", "Thread  exception " + t);
				}

			}

			// An empty result posts nothing and cancels the dialog. A null result throws here and
			// ends in the catch of run(), which cancels the dialog.
			private void threadMsg(String msg) {

				if (!msg.equals(null) && !msg.equals("")) {
					// handler112 is created when the Runnable is constructed, on the thread that
					// called SyncMethod, so handleMessage runs on that thread's Looper, which here
					// is the UI thread.
					Message msgObj = handler112.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", msg);
					msgObj.setData(b);

					handler112.sendMessage(msgObj);
				} else {
					loading.cancel();
				}
			}

			// Define the Handler that receives messages from the thread
			private final Handler handler112 = new Handler() {

				public void handleMessage(Message msg) {

					String aResponse = msg.getData().getString("message");
					loading.cancel();

					try {

						// "0", "[]" and "2" all show the no-records text; any other reply is
						// parsed as a JSON array of notice objects.
						if ((!aResponse.equalsIgnoreCase("0") && (!aResponse
								.equalsIgnoreCase("[]")))) {
							if (!aResponse.equalsIgnoreCase("2")) {
								no_records.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);

								JSONArray get_res = new JSONArray(aResponse);

								list_data = new ArrayList<NoticeSetGet>();

								for (int i = 0; i < get_res.length(); i++) {
									// Each element must have attention_message, notice_image,
									// notice_date and flag; getString throws if one is missing, so
									// the loop stops and the adapter is not replaced.
									list_data.add(new NoticeSetGet(get_res
											.getJSONObject(i).getString(
													"attention_message"),
											get_res.getJSONObject(i)
													.getString("notice_image")
													.toString(), get_res
													.getJSONObject(i)
													.getString("notice_date"),
											get_res.getJSONObject(i).getString(
													"flag")));
								}

								// A new adapter is set on each reply instead of refreshing the old
								// one.
								adapter = new NoticeAdapter(mcontext, list_data);
								listView.setAdapter(adapter);
								adapter.notifyDataSetChanged();

							}

							else {
								no_records.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}
						} else {
							no_records.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

		});

		// Start Thread
		background.start(); // After call start method thread called run Method
	}


	/**
	 * Fetches the student record on a new thread; on success its handler refreshes AppConstant and
	 * the stored ids, then calls SyncMethod for the notices.
	 */
	public void SyncMethod_get_student(String GetUrl) {
		Thread background1 = new Thread(new Runnable() {
			// After call for background.start this run method call
			public void run() {
				try {

					String url = GetUrl;

					url = url.trim();
					Log.e("Url11", "" + url);

					String SetServerString = all_stuff.fetchResult(url);

					threadMsg(SetServerString);

				} catch (Throwable t) {
					loading.cancel();

					// just end the background thread
				}

			}

			private void threadMsg(String msg) {

				// Unlike SyncMethod, an empty reply here also shows a connection error dialog.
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

			// Define the Handler that receives messages from the thread
			private final Handler handler11 = new Handler() {

				public void handleMessage(Message msg) {

					String aResponse = msg.getData().getString("message");
					Log.e("Response login", ">>" + aResponse);
					loading.cancel();

					try {

						// "0" and "2" are error replies with their own messages; anything else
						// must be a JSON array whose first object is the student.
						if (aResponse.equalsIgnoreCase("0")) {

							loading.cancel();
							all_stuff.DailogShow("Error!", "Connection Error",
									mcontext);

						} else if (aResponse.equalsIgnoreCase("2")) {

							loading.cancel();
							all_stuff.DailogShow("Error!",
									"Username or Password not valid.", mcontext);

						} else {

							// An empty array makes getJSONObject(0) throw, which the catch below
							// reports as a connection error.
							JSONArray temp_data = new JSONArray(aResponse);

							AppConstant.School_id = temp_data.getJSONObject(0)
									.optString("school_id");
							AppConstant.Student_id = temp_data.getJSONObject(0)
									.optString("student_id");
							// optString gives "" for a missing key, so a student without a middle
							// name gets two spaces between the first and last names.
							AppConstant.Student_name = temp_data
									.getJSONObject(0).optString("first_name")
									+ " "
									+ temp_data.getJSONObject(0).optString(
											"middle_name")
									+ " "
									+ temp_data.getJSONObject(0).optString(
											"last_name");
							AppConstant.Student_image = temp_data
									.getJSONObject(0)
									.optString("student_photo");
							AppConstant.Student_array = temp_data
									.getJSONObject(0);
							AppConstant.student_data = temp_data
									.getJSONObject(0);
							AppConstant.Standard = temp_data.getJSONObject(0)
									.optString("standard");

							Log.e("class id", ">>>" + temp_data.getJSONObject(0)
									.optString("class_id"));

							AppConstant.Class_id = temp_data.getJSONObject(0)
									.optString("class_id");
							AppConstant.Division_id = temp_data.getJSONObject(0)
									.optString("division_id");
							AppConstant.Division_Show = temp_data.getJSONObject(0)
									.optString("division");
							AppConstant.academic_year_id = temp_data.getJSONObject(0).optString("academic_year_id");


							SharedPreferences preferences = mcontext
									.getSharedPreferences("MyPref",
											Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();

							editor.putString("School_id", AppConstant.School_id);
							editor.putString("Student_id",
									AppConstant.Student_id);
							editor.putString("temp_Student_id",
									AppConstant.Student_id);
							// commit writes synchronously, so temp_Student_id now equals
							// Student_id and the next onCreateView skips the student fetch.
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


							//Notice API
							json_array = new JSONArray();
							// This is the same notice request as in onCreateView, now using the
							// ids just loaded; it runs from this handler on the UI thread, so
							// SyncMethod's handler also binds there.
							js_obj = new JSONObject();
							js_obj.put("student_id", AppConstant.Student_id);
							js_obj.put("school_id", AppConstant.School_id);
							js_obj.put("type", "1");
							json_array.put(js_obj);

							url_call = mSettings.getAllNoticeApi() + json_array.toString();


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
						}
					} catch (Exception e) {
						loading.cancel();

						all_stuff.DailogShow("Error!", "Connection Error.",
								mcontext);
						e.printStackTrace();
					}
				}
			};

		});

		// Start Thread
		background1.start(); // After call start method thread called run Method
	}

	/**
	 * Items is the list passed to super, and getView reads each row from it by position.
	 */
	public class NoticeAdapter extends ArrayAdapter<NoticeSetGet> {

		Intent msg;
		Context context;
		ArrayList<NoticeSetGet> Items;
		private LayoutInflater mInflater;

		public NoticeAdapter(Context context, ArrayList<NoticeSetGet> Items) {
			super(context, R.layout.notice_list_row, Items);
			this.context = context;
			this.Items = Items;
			mInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		/**
		 * Reuses convertView when one is given and takes its ViewHolder from the tag; only a
		 * freshly inflated row gets a new holder.
		 */
		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View rowView = convertView;
			final ViewHolder vh;
			if (convertView == null) {
				rowView = mInflater.inflate(R.layout.notice_list_row, parent,
						false);
				setViewHolder(rowView);
			}

			vh = (ViewHolder) rowView.getTag();

			try {
				vh.header_title.setText(Html.fromHtml(Items.get(position)
						.getSubject()));
				vh.icon.setImageResource(R.drawable.attantion_icon);

				// Both branches set the visibility, because a recycled row may still have the
				// previous row's setting.
				if (Items.get(position).getimgname().toString().equals("")) {
					vh.notice_image.setVisibility(View.GONE);
				} else {
					vh.notice_image.setVisibility(View.VISIBLE);
				}

				// Each branch sets the highlight text, background and title colour, so a recycled
				// row keeps nothing of an earlier row's look; flag "1" takes priority over the
				// date check.
				if (Items.get(position).getFlag().toString().equals("1")) {
					vh.txt_highlight.setVisibility(View.VISIBLE);
					vh.ll_highlight.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.highlight_bg));
					vh.header_title.setTextColor(getResources().getColor(
							R.color.black));
				} else {

					// This matches only when notice_date is exactly today's yyyy-MM-dd text; any
					// other format falls to the blue branch.
					if (CurrentDate.equalsIgnoreCase(Items.get(position)
							.getNDate())) {
						vh.txt_highlight.setVisibility(View.GONE);
						vh.ll_highlight.setBackgroundColor(getResources()
								.getColor(R.color.white));
						vh.header_title.setTextColor(getResources()
								.getColor(R.color.greeno));
					} else {
						vh.txt_highlight.setVisibility(View.GONE);
						vh.ll_highlight.setBackgroundColor(getResources()
								.getColor(R.color.white));
						vh.header_title.setTextColor(getResources()
								.getColor(R.color.txt_blue));
					}
				}

				vh.notice_image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The URL is built at click time from the item at the captured position
						// and stored in a static field, not in the Intent.
						AppConstant.notice_image_url = mSettings
								.getApiTypeBase()
								+ AppConstant.Notif_Image_Url_1
								+ Items.get(position).getimgname();

						Intent i = new Intent(context, NoticeImage.class);
						startActivity(i);
					}
				});

			} catch (Exception e) {
				// A failure leaves the row partly filled, but the row is still returned.
				e.printStackTrace();
			}

			return rowView;
		}

		/**
		 * Looks up the row's views once per inflation and stores them in the tag for later getView
		 * calls.
		 */
		private void setViewHolder(View rowView) {
			ViewHolder vh = new ViewHolder();

			vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);
			vh.icon = (ImageView) rowView.findViewById(R.id.icon);
			vh.notice_image = (ImageView) rowView.findViewById(R.id.image_notice);

			vh.ll_highlight = (LinearLayout) rowView.findViewById(R.id.ll_highlight);
			vh.txt_highlight = (TextView) rowView.findViewById(R.id.txt_highlight);

			rowView.setTag(vh);
		}

		private class ViewHolder {
			public TextView header_title;
			public ImageView icon;

			public ImageView notice_image;

			public LinearLayout ll_highlight;
			public TextView txt_highlight;
		}
	}
}
