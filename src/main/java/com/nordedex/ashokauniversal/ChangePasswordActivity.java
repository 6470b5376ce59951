/*
 * Shows a change-password form inside a menu drawer and sends the change to the server. On submit
 * the fields are checked in a fixed order and only the first failure is shown. Once all checks
 * pass, the parent id from stored login data and the two passwords go into a one-element JSON
 * array, which is URL-encoded and appended to the change-password endpoint. SyncMethod fetches the
 * reply on a background thread and hands it to a Handler, which closes the progress dialog and
 * reacts to the reply code. mSettings and loading are not declared here, so they are fields
 * inherited from Act_TabBar.
 */
package com.nordedex.ashokauniversal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.net.URLEncoder;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangePasswordActivity extends Act_TabBar
{
	private static final String STATE_MENUDRAWER = "net.simonvt.menudrawer.samples.WindowSample.menuDrawer";
	private static final String STATE_ACTIVE_VIEW_ID = "net.simonvt.menudrawer.samples.WindowSample.activeViewId";

	private MenuDrawer mMenuDrawer;

	private int mActiveViewId;
	private MenuDrawer right;
	Context mcontext;
	ImageView menuclick;
	
	EditText et_old_pwd,et_new_pwd,et_confirm_pwd;
	Button btn_submit;
	
	GetAllStuff all_stuff;
	
	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = this;
		mSettings = new SettingsApp(mcontext);
				
		// mActiveViewId is restored only when the activity is being recreated; on a first launch
		// it stays 0.
		if(savedInstanceState != null) {
			mActiveViewId = savedInstanceState.getInt(STATE_ACTIVE_VIEW_ID);
		}
		
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// On tablets the drawer is two thirds of the screen width, using integer division: a 1200
		// px screen gives 1200 - 400 = 800 px.
		int finalwidth = width - (width/3);		
		
		mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.END);
		// The screen layout is placed in the drawer's content area, so the findViewById calls
		// below must come after this line.
		mMenuDrawer.setContentView(R.layout.change_password_activity);	
		mMenuDrawer.setMenuView(R.layout.drawer_layout);
		
		all_stuff = new GetAllStuff();
		initialize_Controls();
		if(all_stuff.isTablet(mcontext))
		{
			mMenuDrawer.setMenuSize(finalwidth);
		}
		// Created once and reused by every submit; SyncMethod's thread and handler cancel it when
		// the request ends.
		loading = new ProgressDialog(mcontext);
		
		menuclick = (ImageView)findViewById(R.id.menuclick);
		menuclick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{			
				mMenuDrawer.toggleMenu();
			}
		});
		
		et_old_pwd = (EditText)findViewById(R.id.password);
		et_new_pwd = (EditText)findViewById(R.id.new_password);
		et_confirm_pwd = (EditText)findViewById(R.id.confirm_password);
		btn_submit = (Button)findViewById(R.id.btn_submit);
				
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				// Inputs are trimmed, so a field holding only spaces counts as empty and leading
				// or trailing spaces never reach the server.
				String s_old_pwd = et_old_pwd.getText().toString().trim();
				String s_new_pwd = et_new_pwd.getText().toString().trim();
				String s_con_pwd = et_confirm_pwd.getText().toString().trim();
				
				if(s_old_pwd.equalsIgnoreCase(""))
				{
					all_stuff.DailogShow("Error!", "Please enter current password.", mcontext);
				}
				else if(s_new_pwd.equalsIgnoreCase(""))
				{
					all_stuff.DailogShow("Error!", "Please enter new password.", mcontext);
				}
				else if(s_con_pwd.equalsIgnoreCase(""))
				{
					all_stuff.DailogShow("Error!", "Please enter confirm password.", mcontext);
				}
				else if(s_new_pwd.length()<6)
				{
					all_stuff.DailogShow("Error!", "Password should have minimum 6 character.", mcontext);
				}
				else if(!s_new_pwd.equals(s_con_pwd))
				{
					all_stuff.DailogShow("Error!", "Your password and confirmation password do not match.", mcontext);
				}
				else
				{
					try
					{
						// The stored login data must be a JSON object with an "id"; if it is
						// missing or cannot be parsed, the catch below only logs the exception and
						// no request is sent.
						String re_data = all_stuff.Get_LoginData(mcontext);
						JSONObject getdata = new JSONObject(re_data);
						String parent_id = getdata.getString("id");
						
						// Builds [{"parent_id":..,"old_pwd":..,"new_pwd":..}]; the whole array is
						// URL-encoded as UTF-8 so characters such as & or spaces in a password
						// cannot break the query string.
						JSONArray json_array = new JSONArray();
						JSONObject js_obj = new JSONObject();
						js_obj.put("parent_id",parent_id);
						js_obj.put("old_pwd",s_old_pwd);
						js_obj.put("new_pwd",s_new_pwd);
						json_array.put(js_obj);
						
						// Method to call a api
						String url_call = mSettings.getChangepwd()+URLEncoder.encode(json_array.toString(), "UTF-8");
						if(all_stuff.isNetworkAvailable(mcontext))
						 {
							 // The dialog cannot be dismissed by the user, so it blocks the screen
							 // until the handler or an error path cancels it.
							 loading.setMessage("\tLoading...");
					    	 loading.setCanceledOnTouchOutside(false);
					    	 loading.setCancelable(false); 
					    	 loading.show();					    	 
							 SyncMethod(url_call);
						 }
						 else
						 {
							all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
						 }
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}								
			}
		});
	}
	
	// Initialize the controls used in program
	private void initialize_Controls()
	{
		super.initialize_Bottombar(20);
		
	}

	// Send the change password request and handle the server's answer
	public void SyncMethod(final String GetUrl) 
	{
		// handler11 is a field of this Runnable, so it is built here on the calling main thread
		// and its handleMessage runs there, where it can show dialogs and start activities.
		Thread background = new Thread(new Runnable() {
			public void run() 
			{
				try 
				{
					String url = GetUrl;
					url = url.trim();
					String SetServerString = all_stuff.fetchResult(url);
					threadMsg(SetServerString);
				} catch (Throwable t) {
					// Any exception from the fetch or the hand-off only closes the dialog; the
					// user sees no message.
					loading.cancel();
					Log.i("Animation", "Thread  exception " + t);
				}
			}
			private void threadMsg(String msg) 
			{
				// Only a non-empty reply is posted to the handler; an empty one just closes the
				// dialog.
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
			private final Handler handler11 = new Handler() 
			{
				public void handleMessage(Message msg) 
				{
					String aResponse = msg.getData().getString("message");
					Log.e("Response",">>"+aResponse);
					loading.cancel();
					try
					{
						// Reply "2" means the old password was rejected and "0" a general failure;
						// any other text is treated as success.
						if(aResponse.equalsIgnoreCase("2"))
						{
							all_stuff.DailogShow("Error!", "Old password is wrong.", mcontext);
						}
						else if(aResponse.equalsIgnoreCase("0"))
						{
							all_stuff.DailogShow("Error!", "Something went wrong, please try again.", mcontext);
						}
						else
						{		
							Toast.makeText(mcontext, "Password Changed Successfully.", Toast.LENGTH_LONG).show();
							// On success the screen is restarted and this instance finished, which
							// brings up a fresh, empty form.
							Intent tt = new Intent(mcontext,ChangePasswordActivity.class);
							startActivity(tt);	
							finish();
																												
						}						
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			};
		});
		background.start();
	}

	
	public void onBackPressed() {
		super.onBackPressed();
		// CLEAR_TOP removes any activities above an existing DashboardScreen instead of stacking a
		// new dashboard on top.
		Intent i = new Intent(this,DashboardScreen.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	
}
