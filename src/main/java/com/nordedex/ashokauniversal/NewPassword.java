/*
 * Lets a user set a new password: the OK button validates the two fields and sends the trimmed
 * password, with the user_id taken from the launching Intent, to the new-password URL on a
 * background thread. A handler on the UI thread parses the server's JSON array reply and either
 * shows an error or returns to LoginScreen. The progress dialog shown before the request is
 * cancelled when a reply arrives, when the reply is empty and when the thread fails.
 */
package com.nordedex.ashokauniversal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewPassword extends Activity {

	ImageView btn_ok, btn_cancel;
	EditText et_new_pwd, et_confirm_pwd;
	TextView lbl_link;
	Context mcontext;
	SettingsApp mSettings;
	GetAllStuff all_stuff;

	String user_id = "";

	ProgressDialog loading;
	JSONArray json_array = new JSONArray();
	JSONObject js_obj = new JSONObject();
	String url_call;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_password);

		mcontext = this;
		mSettings = new SettingsApp(mcontext);

		all_stuff = new GetAllStuff();
		loading = new ProgressDialog(mcontext);

		btn_ok = (ImageView) findViewById(R.id.btn_fok);
		btn_cancel = (ImageView) findViewById(R.id.btn_fcancel);
		et_new_pwd = (EditText) findViewById(R.id.Edit_newpwd);
		et_confirm_pwd = (EditText) findViewById(R.id.Edit_confirmpwd);

		// Power By Link
		lbl_link = (TextView) findViewById(R.id.lbl_txt1);
		lbl_link.setText(Html.fromHtml("<a href=\"http://vendor.example\">Sample Soft Labs</a>"));
		lbl_link.setMovementMethod(LinkMovementMethod.getInstance());


		// user_id stays null when the Intent carries no extras; org.json's put with a null value
		// stores no "user_id" key, so the request is then sent without it.
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			user_id = null;
		} else {
			user_id = extras.getString("user_id");
		}

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent dash=new Intent(mcontext,LoginScreen.class);
				// FLAG_ACTIVITY_CLEAR_TOP reuses an existing LoginScreen in the task and removes
				// the activities above it, this one included.
				dash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(dash);


				finish();
			}
		});

		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String new_pwd = et_new_pwd.getText().toString();
				String confirm_pwd = et_confirm_pwd.getText().toString();

				// Checks run in order: both fields non-empty, then the trimmed new password at
				// least 6 characters, then an exact untrimmed match. For example "abc12 " in both
				// fields fails the length check, since its trimmed length is 5.
				if (new_pwd.equals("") || confirm_pwd.equals("")) {

					all_stuff.DailogShow("Error!", "Please enter both fields.", mcontext);

				} else if(new_pwd.trim().length()<6)
				{
					all_stuff.DailogShow("Error!", "Password should have minimum 6 character.", mcontext);
				}
				
				
				else if (!(new_pwd.equals(confirm_pwd))) {

					all_stuff.DailogShow("Error!",
							"New Password and Confirm Password should be same.", mcontext);
				}

				else
				{
					// The trimmed value is what gets sent, so "abc123 " typed in both fields
					// passes and the server receives "abc123".
					String new_pwd_re = et_new_pwd.getText().toString().trim();
					
					try{

						json_array=new JSONArray();
						js_obj=new JSONObject();

						js_obj.put("password", new_pwd_re);
						js_obj.put("user_id", user_id);

						json_array.put(js_obj);

						// The JSON array contains quotes and braces, so it is URL-encoded as UTF-8
						// before being appended to the URL.
						url_call=mSettings.getnewpasswordUrl()+URLEncoder.encode(json_array.toString(), "UTF-8");

						loading.setMessage("\tLoading...");
						loading.setCanceledOnTouchOutside(false);
						// The user cannot dismiss the dialog, so it stays up until the background
						// thread's reply, empty-reply or failure path cancels it.
						loading.setCancelable(false);

						loading.show();

						PasswordSyncMethod(url_call, json_array);

					}catch(Exception e)
					{
						e.printStackTrace();
					}

				}

			}

		});


	}


	public void PasswordSyncMethod(String GetUrl, JSONArray dataget) {


		Thread background;
		background = new Thread(new Runnable() {

			// Created while the Runnable is built on the UI thread, so handleMessage runs there
			// and can cancel the dialog and start activities.
			private final Handler handler11 = new Handler()

			{
				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");

					loading.cancel();

					try
					{
						// The reply must be a JSON array. status comes from its first object
						// through optString, so a missing status gives "" and is treated as
						// success, and only "0" reports failure; a reply that does not parse only
						// logs the exception.
						JSONArray json_array=new JSONArray(aResponse);

						String status=json_array.getJSONObject(0).optString("status");

						if(status.equalsIgnoreCase("0"))
						{
							all_stuff.DailogShow("Error!", "Password not Reset.", mcontext);


						}    
						else
						{
							
							Toast.makeText(mcontext, "Password Reset sucessfully.", Toast.LENGTH_LONG).show();
							Intent i = new Intent(NewPassword.this, LoginScreen.class);
							startActivity(i);
							// close this activity

							finish();



						}  
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}

			};

			public void run() {
				String url = GetUrl;
				try {
					String SetServerString = "";

					// The URL is trimmed before the request.
					url=url.trim();
					SetServerString = fetchResult(url);


					// Thread Message caller Method
					threadMsg(SetServerString);

				} catch (Throwable t) { // just in case you want to catch all of
					loading.cancel();
					// different possible exceptions
					// (though be careful, some could happen in the Handler
					// code)
					Log.i("Animation", "Thread  exception " + t);
				}
			}

			private void threadMsg(String msg) {

				// An empty reply, including one from a failed fetch, just dismisses the dialog and
				// shows no message.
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

		background.start();



	}






	/**
	 * Joins all response lines with no separators; any exception is logged and the text read so
	 * far, possibly empty, is returned.
	 */
	public String fetchResult(String urlString){

		StringBuilder builder = new StringBuilder();

		try{
			URL url = new URL(urlString);


			URLConnection connection = url.openConnection(); 

			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));

			String line;

			while ((line = in.readLine()) != null) {
				builder.append(line);
			}
			in.close();
		} catch(Exception e){
			e.printStackTrace();
		}
		return builder.toString();
	}



}
