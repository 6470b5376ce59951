/*
 * A fragment where the user types a feedback or suggestion message and sends it to the server. A
 * tap on send checks the network and the text, then builds a one-element JSON array holding the
 * parent id from the login data, the current student id and the URL-encoded message. That array is
 * appended to the feedback URL from SettingsApp. SyncMethod fetches the URL on a background thread
 * and hands the reply to a Handler on the main thread. On success the handler clears the text and
 * opens the list of sent feedback.
 */
package com.nordedex.ashokauniversal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackAndSuggestion extends Fragment {
	ImageView send_btn, menuclick, list_btn;
	EditText et_msg;
	LinearLayout list_rl;
	GetAllStuff all_stuff;
	ProgressDialog loading;
	SettingsApp mSettings;

	/**
	 * Set from getActivity() in onCreateView and passed to every helper, dialog and Intent in this
	 * fragment.
	 */
	Context mcontext;
	public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.feedback_and_suggestion,container, false); 
		mcontext = getActivity();
		all_stuff = new GetAllStuff();
		mSettings = new SettingsApp(mcontext);
		loading = new ProgressDialog(mcontext);
		send_btn = (ImageView) rootView.findViewById(R.id.send_btn);
		et_msg = (EditText) rootView.findViewById(R.id.fs_msg_txt);
		list_rl = (LinearLayout) rootView.findViewById(R.id.list_rl);
		// Tapping the list row opens the screen that lists feedback already sent.
		list_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(mcontext,FeedbackAndSuggestionList.class));
			}
		});
		send_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (all_stuff.isNetworkAvailable(mcontext)) {  
					// equalsIgnoreCase("") only matches a truly empty field, so text made only of
					// spaces is still sent.
					if(et_msg.getText().toString().equalsIgnoreCase("")){
						all_stuff.DailogShow("Error!","Please enter suggestion.",mcontext);
					}else{
				try
				{
					JSONArray final_send=new JSONArray();
					JSONObject final_obj=new JSONObject();
					// The stored login data is JSON text, and its "id" field becomes parent_id; a
					// missing key throws and lands in the catch below.
					JSONObject getdata11 = new JSONObject(all_stuff.Get_LoginData(mcontext));	
					
					String msg=et_msg.getText().toString();
					String parent_id=getdata11.getString("id");

					final_obj.put("parent_id",parent_id);
					final_obj.put("student_id",AppConstant.Student_id);
					// The message is encoded because the payload travels inside the URL itself, so
					// "hi there" becomes "hi+there".
					final_obj.put("fbk_msg", URLEncoder.encode(msg));
					final_send.put(final_obj);
				
					// The request is the base URL followed by text such as
					// [{"parent_id":"…","student_id":"…","fbk_msg":"hi+there"}].
					String url_listing = mSettings.getFeedbackSugg() + final_send.toString();
					Log.e("Final url", "" + url_listing);
					
					 if (all_stuff.isNetworkAvailable(mcontext)) {
						loading.setMessage("\tLoading...");
						loading.setCanceledOnTouchOutside(false);
						// The dialog cannot be dismissed by the user, so it stays until the
						// handler or the background thread cancels it.
						loading.setCancelable(false);
						loading.show();
						SyncMethod(url_listing);
					}
					 else{
						 all_stuff.DailogShow("Error!","The Internet connection appears to be offline." , mcontext);
					 }
				} 
				catch(Exception e)
				{
					e.getStackTrace();
				}
				}
				}
				else{
					 all_stuff.DailogShow("Error!","The Internet connection appears to be offline." , mcontext);
				}
			}
		});	
		return rootView;
	}
	/**
	 * Performs the network call off the main thread and delivers the reply text back through a
	 * Message whose Bundle holds the key "message".
	 */
	public void SyncMethod(final String GetUrl) {
		// The Handler is created on the thread that calls SyncMethod (here the UI thread), so
		// handleMessage can touch views and start activities.
		final Handler handler11 = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				Bundle bun = msg.getData();
				final String aResponse = bun.getString("message");
				// The dialog is cancelled before parsing, so it closes even when the reply is not
				// valid JSON.
				loading.cancel();
				try {
					JSONArray json_array = new JSONArray(aResponse);
					// Only the first element's "status" is read: "0" shows a retry alert, and any
					// other value counts as success.
					JSONObject json_obj = json_array.getJSONObject(0);
					
					if(json_obj.getString("status").equalsIgnoreCase("0")){
						all_stuff.DailogShow("Alert!","Please try again.",mcontext);
					}
					else{
						et_msg.setText("");
						Toast.makeText(mcontext, "Thank you for sending your feedback or suggestion. We will get back to you soon", Toast.LENGTH_LONG).show();
						Intent i = new Intent(mcontext, FeedbackAndSuggestionList.class);
						startActivity(i);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		// Create and run a new thread to gather our data from the Internet
		Thread background = new Thread(new Runnable() {  
			public void run() {
				try {
					String url = GetUrl;
					url = url.trim();
					// Runs on the background thread; any Throwable from the fetch or from
					// threadMsg only cancels the dialog and is logged.
					String SetServerString = all_stuff.fetchResult1(url);
					
					threadMsg(SetServerString);
				} catch (Throwable t) {
					loading.cancel();				
					Log.e("Animation", "Thread  exception " + t);
				}
			}

			private void threadMsg(String msg) {
				// An empty reply never reaches the handler, so the dialog simply closes with no
				// message to the user.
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

		// Start the thread
		background.start();		
	}
}
