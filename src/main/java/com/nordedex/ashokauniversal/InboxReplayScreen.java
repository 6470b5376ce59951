/*
 * Shows a reply form for one inbox conversation and sends the reply to the server. The
 * conversation details come from AppConstant.For_InboxReplay_obj, which must be filled before this
 * screen starts. The send button builds a one-element JSON array, appends it to the reply URL and
 * passes it to SyncMethod_InboxReply. That method fetches on a background thread and hands a
 * non-empty response to a Handler on the UI thread. The Handler closes the progress dialog and,
 * unless the server answered "0", opens DailogShowSubmit, whose button returns to InBoxScreen.
 */
package com.nordedex.ashokauniversal;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class InboxReplayScreen extends Activity {

	EditText msg_txt;
	ImageView send_btn,back_click;
	TextView from_to_txt,subj_txt;
	SettingsApp mSettings;
	ProgressDialog loading;
	GetAllStuff all_stuff;
	Context mcontext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inboxreplayscreen);
		mcontext = this;
		all_stuff = new GetAllStuff();
		loading = new ProgressDialog(mcontext);
		mSettings = new SettingsApp(mcontext);

		from_to_txt = (TextView)findViewById(R.id.from_to_txt);
		subj_txt = (TextView)findViewById(R.id.subj_txt);
		msg_txt = (EditText)findViewById(R.id.msg_txt);
		
		back_click = (ImageView)findViewById(R.id.backbtn);
		back_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});	
		
		send_btn = (ImageView)findViewById(R.id.send_btn);
        send_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try
				{
					// Whitespace-only text counts as empty, because it is trimmed before the
					// comparison.
					if(msg_txt.getText().toString().trim().equalsIgnoreCase(""))
					{
						all_stuff.DailogShow("Error!",
								"Please enter Message Discription.",
								mcontext);
					}
					else
					{
						JSONArray final_send = new JSONArray();
						JSONObject final_obj = new JSONObject();
						// The parent id comes from the stored login JSON. If it or any
						// conversation key below is missing, getString throws and the catch ends
						// the click without sending or showing the loader.
						JSONObject getdata =new JSONObject(all_stuff.Get_LoginData(mcontext));
						 String parent_id = getdata.getString("id");
						 all_stuff.Get_Both_id(mcontext);
						 
						 // The text is URL-encoded before it goes into the JSON, so "hi there" is
						 // stored as "hi+there". The JSON array text itself is then appended to
						 // the URL unencoded.
						 String msg_data = URLEncoder.encode(msg_txt.getText().toString(), "utf-8");
						 
						 final_obj.put("parent_id",parent_id);
						 final_obj.put("conversation_id",AppConstant.For_InboxReplay_obj.getString("conversation_id"));
						 final_obj.put("to_user_id",AppConstant.For_InboxReplay_obj.getString("to_user_id"));
						 final_obj.put("to_user_entity_id",AppConstant.For_InboxReplay_obj.getString("to_user_entity_id"));
						 final_obj.put("from_user_id",AppConstant.For_InboxReplay_obj.getString("from_user_id"));
						 final_obj.put("from_user_entity_id",AppConstant.For_InboxReplay_obj.getString("from_user_entity_id"));
						 final_obj.put("message",msg_data);
						
						 final_send.put(final_obj);
						String url_rep = mSettings.getInboxliReplay() + final_send.toString();
						Log.e("Final replay", ""+url_rep);
						if(all_stuff.isNetworkAvailable(mcontext))
						{
							// The user cannot dismiss the loader; only the response handler or the
							// failure paths in SyncMethod_InboxReply close it.
							loading.setMessage("\tLoading...");
							loading.setCanceledOnTouchOutside(false);
							loading.setCancelable(false);
							loading.show();
							SyncMethod_InboxReply(url_rep);
						}
						else
						{
							all_stuff.DailogShow("Error!",
									"The Internet connection appears to be offline.",
									mcontext);
						}
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		try
        {
        	// toName wins over fromName, and with neither the header keeps its layout text.
        	// optString gives an empty subject when the key is missing.
        	if(AppConstant.For_InboxReplay_obj.has("toName"))
        	{
        		from_to_txt.setText(AppConstant.For_InboxReplay_obj.getString("toName"));
        	}
        	else if(AppConstant.For_InboxReplay_obj.has("fromName"))
        	{
        		from_to_txt.setText(AppConstant.For_InboxReplay_obj.getString("fromName"));
        	}
        	
        	subj_txt.setText(AppConstant.For_InboxReplay_obj.optString("subject"));
        }
        catch (Exception e) {
		}
	}
	
/**
 * The Handler below is a field of the Runnable, so it is created here on the calling UI thread.
 * Its handleMessage therefore runs there, where views and dialogs may be touched.
 */
public void SyncMethod_InboxReply(final String GetUrl) {
		
		Thread background = new Thread(new Runnable()
		{
	
			public void run()
			{
				try
				{
	
					String SetServerString = "";
					String url = GetUrl;
					url = url.trim();
					SetServerString = all_stuff.fetchResult1(url);
					threadMsg(SetServerString);
				}
				catch (Throwable t)
				{
					loading.cancel();
					Log.e("Animation", "Thread  exception " + t);
				}
			}
	
			private void threadMsg(String msg)
			{
	
				// An empty response posts no message, so handleMessage never runs for it; the
				// dialog is cancelled here instead.
				if (!msg.equals(null) && !msg.equals(""))
				{
					Message msgObj = handler11.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", msg);
					msgObj.setData(b);
					handler11.sendMessage(msgObj);
				}
				else
				{
					loading.cancel();
				}
			}
	
			// Handler that receives the server response from the thread
			private final Handler handler11 = new Handler()
			{
	
				public void handleMessage(Message msg)
				{
					String aResponse = msg.getData().getString("message");
	
					Log.e("dele", "Result>>" + aResponse);
					loading.cancel();
					try
					{
						// Any answer other than "0" counts as sent. A "0" only closes the loader
						// and leaves the form as it is.
						if (!aResponse.equalsIgnoreCase("0"))
						{
							DailogShowSubmit("Success!",
									"Message has been sent successfully.",
									mcontext);	
						}
					}
					catch (Exception e1)
					{
						e1.printStackTrace();
					}
				}
			};
		});
		background.start();
	}

/**
 * Shows a centered dialog that cannot be cancelled; the first argument goes into the title_lbl
 * view and the second into title. Its button opens InBoxScreen and finishes this screen, so Back
 * does not return to the sent form.
 */
public void DailogShowSubmit(String msg, String titlemsg, Context mcontext) {

	try {

		final Dialog dialog = new Dialog(mcontext);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.dilogall_all);

		dialog.getWindow().setGravity(Gravity.CENTER);

		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		dialog.setCancelable(false);

		TextView title_one = (TextView) dialog.findViewById(R.id.title_lbl);
		title_one.setText(msg);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText(titlemsg);
		TextView continuebtn = (TextView) dialog.findViewById(R.id.contbtn);
		
		continuebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				
				Intent nextpage = new Intent(mcontext,InBoxScreen.class);
				startActivity(nextpage);
				finish();
				dialog.cancel();
			}
		});

		dialog.show();
	} catch (Exception e) {
	}
}	
}
