/*
 * Shows the list of attention messages for the current student, fetched from the server and shown
 * one per row. onCreateView compares a student id stored in the "MyPref" preferences with
 * AppConstant.Student_id. When they differ, get_student loads that student's record through
 * SyncMethod_get_student, whose handler copies the record into AppConstant and the preferences and
 * then calls SyncMethod. When they match, SyncMethod is called directly. Both Sync methods fetch
 * on a background thread and pass the body to a Handler that updates the views. They share one
 * ProgressDialog, which is shown before each request and cancelled when the response arrives or
 * the fetch fails.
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

public class AttentionScreen extends Fragment{
	TextView no_records;
	Context mcontext;
	GetAllStuff all_stuff;
	SettingsApp mSettings;
	ProgressDialog loading;
	/**
	 * Rows behind the list. Each parsed notice response replaces this with a fresh list and a
	 * fresh adapter, so the screen shows only the latest response.
	 */
	ArrayList<AttentionSetGet> list_data=new ArrayList<AttentionSetGet>();
	NoticeAdapter adapter;
	ListView listView;
	/**
	 * The request body parts are rebuilt before every notice request, so keys from an earlier
	 * request never carry over.
	 */
	JSONObject js_obj;
	JSONArray json_array;
	String url_call;
	/**
	 * Both fields start as empty JSON, so they are non-null before onCreateView or the student
	 * handler rebuilds them.
	 */
	public AttentionScreen() {
		json_array = new JSONArray();
		js_obj = new JSONObject();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.attentionscreen, container, false);
		mcontext=getActivity();
		all_stuff=new GetAllStuff();
		mSettings=new SettingsApp(mcontext);
		loading = new ProgressDialog(mcontext);
		AppConstant.Which_data=3;
		no_records=(TextView)rootView.findViewById(R.id.no_records);
		// This text is shown in place of the list when a response has no messages; SyncMethod's
		// handler switches visibility between the two.
		no_records.setText("Nothing to worry. Your champ is doing very well right now!");
		listView=(ListView)rootView.findViewById(R.id.listView_attention);

		try {

			SharedPreferences prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			// An empty stored id falls back to the current student, which takes the direct branch
			// below.
			String temp_stud_id = prefs.getString("temp_Student_id", "");

			if (temp_stud_id.equalsIgnoreCase("")) {
				temp_stud_id = AppConstant.Student_id;
			}
			// A different stored student is loaded first, then its notices are fetched
			if (!temp_stud_id.equalsIgnoreCase(AppConstant.Student_id)){
				// The notice request is issued later from SyncMethod_get_student's handler, once
				// AppConstant holds the loaded student's ids that the request reads.
				get_student(temp_stud_id);
			}else {
				json_array = new JSONArray();
				js_obj = new JSONObject();
				js_obj.put("student_id",AppConstant.Student_id);
				js_obj.put("school_id",AppConstant.School_id);
				js_obj.put("type","3");
				json_array.put(js_obj);
				// For student 12 at school 4 the suffix is
				// [{"student_id":"12","school_id":"4","type":"3"}], appended to the base address
				// without encoding.
				url_call = mSettings.getAllNoticeApi() + json_array.toString();
				if (all_stuff.isNetworkAvailable(mcontext)) {
					loading.setMessage("\tLoading...");
					loading.setCanceledOnTouchOutside(false);
					// The user cannot dismiss the dialog; it closes only when the request finishes
					// or fails.
					loading.setCancelable(false);
					loading.show();
					SyncMethod(url_call);
				} else {
					all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
				}
			}


		} catch (Exception e) {
			// Any JSON or preference failure is only printed, and the inflated view is still
			// returned.
			e.printStackTrace();
		}
		return rootView;
	}

	/**
	 * Builds a one-element array that holds only the given student id, appends it to the student
	 * address and starts SyncMethod_get_student behind the dialog. When offline, it only shows an
	 * error dialog.
	 */
	private void get_student(String temp_studid) {
		try {
			JSONArray temp_json_array = new JSONArray();
			JSONObject temp_js_obj = new JSONObject();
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
				all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * setViewHolder creates one of these for each newly inflated row, and getView reads it back
	 * from the row's tag.
	 */
	private class ViewHolder
	{
		public TextView header_title;
		public ImageView icon;
	}
	/**
	 * Shows each AttentionSetGet as one row: its subject, parsed as HTML, next to a fixed icon.
	 */
	public class NoticeAdapter extends ArrayAdapter<AttentionSetGet>
	{
		Context context;
		ArrayList<AttentionSetGet> Items;
		Intent msg;
		private LayoutInflater mInflater;

		public NoticeAdapter(Context context, ArrayList<AttentionSetGet> Items) {
			super(context, R.layout.attention_list_row, Items);
			this.context = context;
			this.Items = Items;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View rowView = convertView;

			if (rowView == null)
			{
				// Get a new instance of the row layout view
				rowView = mInflater.inflate(R.layout.attention_list_row, parent, false);
				// Only freshly inflated rows get a holder; recycled rows already carry theirs in
				// the tag read below.
				setViewHolder(rowView);

			}

			// Hold the view objects in an object, that way the don't need to be "re-  finded"
			ViewHolder vh =(ViewHolder) rowView.getTag();

			try {
				// Html.fromHtml turns markup into styled text, so <b>Late</b> shows Late in bold.
				// A failure is printed, and the row is still returned.
				vh.header_title.setText(Html.fromHtml(Items.get(position).getSubject()));
				vh.icon.setImageResource(R.drawable.attantion_icon);
			}catch (Exception ex)
			{
				ex.printStackTrace();
			}
			return rowView;
		}
		private void setViewHolder(View rowView)
		{
			ViewHolder vh = new ViewHolder();
			vh.header_title = (TextView)rowView.findViewById(R.id.subject_txt);

			vh.icon=(ImageView)rowView.findViewById(R.id.icon);

			rowView.setTag(vh);
		}

	}
	//------------------------------------------------------------------------------------------------------------------------
//---------------------------------------SYNC METHOD ACCESS DATA BACKGROUND PROCCESS----------------------------------------
	public void SyncMethod(final String GetUrl)
	{

		// The network read runs off the main thread, and its result returns through handler112.
		Thread background = new Thread(new Runnable() {
			public void run() {
				try {
					String url = GetUrl.trim();
					String SetServerString;
					SetServerString = all_stuff.fetchResult(url);
					threadMsg(SetServerString);
				} catch (Throwable t) {
					loading.cancel();
					Log.i("Animation", "Thread  exception " + t);
				}
			}

			private void threadMsg(String msg) {
				// An empty body sends nothing to the handler and only closes the dialog, so the
				// list and the empty text keep their current state.
				if (!msg.equals(null) && !msg.equals("")) {
					Message msgObj = handler112.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", msg);
					msgObj.setData(b);
					handler112.sendMessage(msgObj);
				} else {
					loading.cancel();
				}
			}

			// This field is initialised when the Runnable is constructed, on the thread that calls
			// SyncMethod. The Handler therefore binds to that thread's Looper, and handleMessage
			// runs there and can update the views.
			private final Handler handler112 = new Handler() {
				@Override
				public void handleMessage(Message msg) {

					String aResponse = msg.getData().getString("message");

					loading.cancel();
					try{
						// "0" and "[]", like "2" below, mean there is nothing to list; each shows
						// the empty text and hides the list.
						if(aResponse.equalsIgnoreCase("0")|| aResponse.equalsIgnoreCase("[]"))
						{
							no_records.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
						else if(aResponse.equalsIgnoreCase("2"))
						{
							no_records.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
						else
						{
							no_records.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);


							JSONArray get_res = new JSONArray(aResponse);

							list_data = new ArrayList<AttentionSetGet>();
							for (int i=0; i<get_res.length();i++){
								// Each element must hold attention_message. getString throws if it
								// is missing, which leaves the loop before a new adapter is set.
								// For example, [{"attention_message":"Fee due"}] gives one row
								// reading Fee due.
								list_data.add(new AttentionSetGet(get_res.getJSONObject(i).getString("attention_message")));
							}

							// A new adapter is built over the new list rather than updating the
							// old one.
							adapter=new NoticeAdapter(mcontext, 
									list_data);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();


						}


					}catch (Exception e)
					{
						e.printStackTrace();
					}

				}
			};
		});
		background.start();
	}
	//------------------------------------------------------------------------------------------------------------------------
//---------------------------------------SYNC METHOD ACCESS DATA BACKGROUND PROCCESS----------------------------------------
	public void SyncMethod_get_student(final String GetUrl)
	{

		// Uses the same threading pattern as SyncMethod. handler11 is created on the caller's
		// thread for the same reason.
		Thread background1 = new Thread(new Runnable() {
			public void run() {
				try {  
					String url = GetUrl.trim();
					Log.e("Url11", ""+url);
					String SetServerString;
					SetServerString = all_stuff.fetchResult(url);

					// send message to the handler  
					threadMsg(SetServerString);
				} catch (Throwable t) {
					loading.cancel();
				}  
			}  

			private void threadMsg(String msg) {  
				// Unlike SyncMethod, an empty body here also shows a Connection Error dialog.
				if (!msg.equals(null)&& !msg.equals("")) {  									 
					Message msgObj = handler11.obtainMessage(); 
					Bundle b = new Bundle(); 
					b.putString("message", msg);       
					msgObj.setData(b); 
					handler11.sendMessage(msgObj);  
				}else
				{

					loading.cancel();
					all_stuff.DailogShow("Error!", "Connection Error.", mcontext);
				}
			}  
			private final Handler handler11 = new Handler() {  
				@Override  
				public void handleMessage(Message msg) {  

					String aResponse = msg.getData().getString("message");
					Log.e("Response login", ">>"+aResponse);

					loading.cancel();
					try{
						// "0" reports a connection error and "2" an invalid-credentials message;
						// neither changes the stored student.
						if(aResponse.equalsIgnoreCase("0"))
						{
							loading.cancel();
							all_stuff.DailogShow("Error!", "Connection Error", mcontext);
						}
						else if(aResponse.equalsIgnoreCase("2"))
						{
							loading.cancel();
							all_stuff.DailogShow("Error!", "Username or Password not valid.", mcontext);
						}
						else
						{
							// Only the first element is used. An empty array throws from
							// getJSONObject(0) and lands in the catch below.
							JSONArray temp_data = new JSONArray(aResponse);

							// optString gives "" for absent keys, so missing fields become empty
							// strings rather than failures.
							AppConstant.School_id=temp_data.getJSONObject(0).optString("school_id");
							AppConstant.Student_id=temp_data.getJSONObject(0).optString("student_id");

							// The name joins three parts with single spaces, so first X, empty
							// middle and last Y gives "X  Y" with two spaces.
							AppConstant.Student_name=temp_data.getJSONObject(0).optString("first_name")+" "
									+temp_data.getJSONObject(0).optString("middle_name")+" "
									+temp_data.getJSONObject(0).optString("last_name");

							AppConstant.Student_image= temp_data.getJSONObject(0).optString("student_photo");
							AppConstant.Student_array= temp_data.getJSONObject(0);
							AppConstant.student_data= temp_data.getJSONObject(0);

							AppConstant.Standard=temp_data.getJSONObject(0).optString("standard");
							Log.e("class id",">>>"+temp_data.getJSONObject(0).optString("class_id") );

							AppConstant.Class_id=temp_data.getJSONObject(0).optString("class_id");
							AppConstant.Division_id=temp_data.getJSONObject(0).optString("division_id");
							AppConstant.Division_Show=temp_data.getJSONObject(0).optString("division");
							AppConstant.academic_year_id=temp_data.getJSONObject(0).optString("academic_year_id");
							SharedPreferences prefs = mcontext.getSharedPreferences("MyPref",
									Context.MODE_PRIVATE);

							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("School_id", AppConstant.School_id);
							editor.putString("Student_id", AppConstant.Student_id);
							// temp_Student_id is set equal to Student_id, so the next onCreateView
							// takes the direct branch and skips this lookup.
							editor.putString("temp_Student_id", AppConstant.Student_id);
							editor.commit();

							all_stuff.Save_Ids(AppConstant.School_id, AppConstant.Student_id, AppConstant.Class_id, mcontext, 
									AppConstant.Student_image, AppConstant.Student_name, AppConstant.Division_id, AppConstant.academic_year_id, AppConstant.Division_Show, AppConstant.Standard);



							// The notice request must come after the assignments above, because it
							// reads the ids just stored in AppConstant.
							json_array = new JSONArray();
							js_obj = new JSONObject();
							js_obj.put("student_id",AppConstant.Student_id);
							js_obj.put("school_id",AppConstant.School_id);
							js_obj.put("type","3");
							json_array.put(js_obj);
							url_call = mSettings.getAllNoticeApi() + json_array.toString();
							if (all_stuff.isNetworkAvailable(mcontext)) {
								loading.setMessage("\tLoading...");
								loading.setCanceledOnTouchOutside(false);
								loading.setCancelable(false);
								// The dialog was cancelled on entry to handleMessage, so it is
								// shown again for the notice request.
								loading.show();
								SyncMethod(url_call);
							} else {
								all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
							}

						}


					}catch (Exception e)
					{
						// Any JSON failure closes the dialog and shows Connection Error. Fields
						// assigned before the failure stay in AppConstant.
						loading.cancel();
						all_stuff.DailogShow("Error!", "Connection Error.", mcontext);
						e.printStackTrace();
					}

				}  
			};  
		});  
		background1.start(); 
	}
}
