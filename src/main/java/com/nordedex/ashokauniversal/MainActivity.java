/*
 * Serves as the launch screen: when online it registers the device for GCM push messages, waits
 * five seconds, then decides where to send the user. If the stored login data is "0" it opens
 * LoginScreen. Otherwise SyncMethod sends the school id to the version API on a background thread,
 * and its handler compares the returned version name and code with the installed app's. That
 * result, the stored GCM string, the login data and a saved date lead to LoginScreen,
 * UpdateActivity, InformationScreen or a dialog pointing to the store, with the outcome shared
 * through the versioncheck field and the static AppConstant.version_flag.
 */
package com.nordedex.ashokauniversal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity {

	SettingsApp mSettings;
	Context mcontext;
	/**
	 * Splash delay in milliseconds, passed to postDelayed in onCreate.
	 */
	private static int SPLASH_TIME_OUT = 5000;
	TextView lbl_link;
	GetAllStuff all_stuff;
	ProgressDialog loading;
	/**
	 * Starts true and is set false only when the server sends flag "1" with a different version;
	 * because it is a field, a flag other than "0" or "1" leaves whatever value it already held.
	 */
	Boolean versioncheck=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mcontext = this;
		all_stuff = new GetAllStuff();
		mSettings = new SettingsApp(mcontext);
		loading = new ProgressDialog(mcontext);


		// GCM Code start

		if (all_stuff.isNetworkAvailable(mcontext) == true) {



			// checkDevice and checkManifest run before getRegistrationId; an empty registration id
			// means the device is not yet registered, and only then is a registration request sent
			// for SENDER_ID.
			GCMRegistrar.checkDevice(mcontext);
			GCMRegistrar.checkManifest(mcontext);
			if (GCMRegistrar.getRegistrationId(mcontext).equals("")) {                
				GCMRegistrar.register(mcontext, CommonUtilities.SENDER_ID);
			}
		} 
		//GCM Code End


		//Power By Link
		lbl_link = (TextView) findViewById(R.id.lbl_txt1);
		lbl_link.setText(Html.fromHtml("<a href=\"http://vendor.example\">Sample Soft Labs</a>"));
		lbl_link.setMovementMethod(LinkMovementMethod.getInstance());


		// The Handler is created on the UI thread, so run executes there after SPLASH_TIME_OUT,
		// and network availability is checked again at that moment rather than reusing the earlier
		// result.
		new Handler().postDelayed(new Runnable() {

			/*
			 * Showing splash screen with a timer before checking login and app version.
			 */

			@Override
			public void run() {


				if (all_stuff.isNetworkAvailable(mcontext) == true) {

					// Login data "0", compared ignoring case, skips the version request entirely
					// and clears version_flag before LoginScreen opens.
					if((all_stuff.Get_LoginData(mcontext)).equalsIgnoreCase("0")){

						AppConstant.version_flag = false;
						Intent i = new Intent(MainActivity.this, LoginScreen.class);
						startActivity(i);

						// close this activity
						finish();
					}
					else
					{
						try{
							JSONArray version_array=new JSONArray();
							JSONObject version_obj=new JSONObject();


							// The request is a one-element JSON array such as
							// [{"school_id":"12"}], appended to the version API URL without URL
							// encoding.
							version_obj.put("school_id", ""+mSettings.getSchooolId());

							version_array.put(version_obj);
							Log.e("ApiVersion", ""+mSettings.getApiTypeVersion());
							String url_version=mSettings.getVersionApiType()+version_array.toString();
							
							SyncMethod(url_version);
						}catch(Exception e)
						{
							e.printStackTrace();
						}
					}

				}
				else
				{
					all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
				}


			}
		}, SPLASH_TIME_OUT);


	}



	/**
	 * Calls Clear_GCM and then Save_GcmCheckNew only when Get_GcmCheckNew returns "0" (ignoring
	 * case); any other value leaves the GCM data alone.
	 */
	public void CheckGcm(Context mcontext) {

		String GetGCm=all_stuff.Get_GcmCheckNew(mcontext);

		if(GetGCm.equalsIgnoreCase("0"))
		{
			all_stuff.Clear_GCM(mcontext);
			all_stuff.Save_GcmCheckNew(mcontext);

		}
	}

	/**
	 * Starts the version request on a new thread and returns versioncheck as it stands at that
	 * moment; the outcome of this request is applied later by handler11, not through the returned
	 * value.
	 */
	public Boolean SyncMethod(String url)
	        {

	 Thread background = new Thread(new Runnable() {

	        // Built when the Runnable is constructed, on the thread calling SyncMethod (the UI
	        // thread, from onCreate's delayed task), so handleMessage and its navigation and
	        // dialogs run on that thread.
	        private final Handler handler11 = new Handler() 
	        {
	            public void handleMessage(Message msg) 
	            {
	                String aResponse = msg.getData().getString("message");
                    Log.e("Response Version", ">>"+aResponse);
	                try
	                {
	                	// version_name, version_code, school_id and flag must all be present;
	                	// getString throws on a missing key, which lands in the catch below and
	                	// shows the connection error dialog.
	                	JSONObject vdata=new JSONObject(aResponse);

	                	String vname=vdata.getString("version_name");
	                	String vcode=vdata.getString("version_code");
	                    vdata.getString("school_id");
	                	String flagget=vdata.getString("flag");
                         
                         // Flag "0": a mismatch only sets version_flag so the update screen can be
                         // offered, and the app still proceeds. Flag "1": a mismatch sets
                         // versioncheck false, which stops the user at the store dialog. Name and
                         // code must both match, ignoring case.
                         if(flagget.equalsIgnoreCase("0"))
                         {  
                        	if(all_stuff.getVersionName(mcontext).equalsIgnoreCase(vname) && all_stuff.getVersionCode(mcontext).equalsIgnoreCase(vcode))
                        	{
                        		 AppConstant.version_flag=false;
                        	}
                        	else
                        	{
                        		 AppConstant.version_flag=true;
                        	}
                        	versioncheck=true;
                        }
                        else if(flagget.equalsIgnoreCase("1"))
                        {
                        	if(all_stuff.getVersionName(mcontext).equalsIgnoreCase(vname) && all_stuff.getVersionCode(mcontext).equalsIgnoreCase(vcode))
                        	{
                        		 versioncheck=true;
                        		 AppConstant.version_flag=false;
                        		  Log.e("Verson my", ">>versioncheck true");
                        	}
                        	else
                        	{
                        		versioncheck=false;
                        		 AppConstant.version_flag=true;
                        		 Log.e("Verson my", ">>versioncheck false");
                        	}
                        	
                        	
                        }
                     // When the version may proceed, an empty stored GCM string forces a fresh
                     // login: the login is cleared and the new GCM check saved before LoginScreen
                     // opens.
                     if(versioncheck)
	                 {
	                 String gccm=all_stuff.Get_Gcm_string(mcontext);
	                 Log.e(">>>", ">>>"+gccm);
	                 if(gccm.equalsIgnoreCase(""))
	                 {
	                 	Log.e(">if>", ">>>"+gccm);
	                 	 
                       all_stuff.Clear_Login(mcontext);
                       all_stuff.Save_GcmCheckNew(mcontext);
	                      
	                 	Intent i = new Intent(MainActivity.this, LoginScreen.class);
	 					startActivity(i);
	 					finish();
	                 	
	                 }
	                 else
	                 {
	                	 Log.e(">else>>", ">>>"+gccm);
	                	 if((all_stuff.Get_LoginData(mcontext)).equalsIgnoreCase("0")){
	                		 Log.e(">>else >", "11111>>>"+gccm);
	                 	 	Intent i = new Intent(MainActivity.this, LoginScreen.class);
	 						startActivity(i);

	 						// close this activity
	 						finish();
	                 	 }
	                	 else
	    					{
	                		 
	                		 // Today's date in dd-MM-yyyy form is compared with "current_date" in
	                		 // the MyPref preferences; a missing stored value reads as "" and so
	                		 // counts as a different day.
	                		 Calendar c = Calendar.getInstance();
	                		 SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
	                		 String currentdate = df.format(c.getTime());
	                		 
	                		 SharedPreferences prefs = mcontext.getSharedPreferences("MyPref", MODE_PRIVATE);
	            			 String cdate = prefs.getString("current_date", "");
	            			 
	            			
	            				
	            				if(!currentdate.equals(cdate))
	            				{
	            				
	            				// The update screen is offered only when today differs from the
	            				// stored date; on a matching day the user goes straight to
	            				// InformationScreen even when version_flag is set.
	            				if(AppConstant.version_flag == true)
	                    		 {
	                    			 Intent i = new Intent(MainActivity.this,UpdateActivity.class);
	     	 						startActivity(i);
	     	 						finish(); 
	                    		 }
	                    		 else
	                    		 {	
		            			Intent i = new Intent(MainActivity.this, InformationScreen.class);
			 					startActivity(i);
			 					finish();
	                    		 }
			 					 
	            				}
	            				else
		    					{
	            					Intent i = new Intent(MainActivity.this, InformationScreen.class);
				 					startActivity(i);
				 					finish();
		    					}
	                		 
	    	
	    					}
	                	 
	                	
	                 }
	           }
         else
         {
        	 all_stuff.DailogShowPlaystore("Alert!","The app version is too old. Please update the app to proceed." , mcontext,MainActivity.this);
         }


	               }
	                
	                
	                catch(Exception e)
	                {
	                	e.printStackTrace();
	                	all_stuff.DailogShow("Error!", "Connection Error.", mcontext);
	                }
	            }  
	        };
	        // Any Throwable from fetching or posting is only logged, so no screen change follows.
	        public void run() 
	        {
	            try
	            {
	                String SetServerString = "";
	              
	               
	                   SetServerString = fetchResult(url);
	              
	               
	                
	                   // Thread Message caller Method
	                threadMsg(SetServerString);
	             
	            }
	           
	            catch (Throwable t)
	            {
                Log.e("Animation", "Thread  exception " + t);
	            }
	        }
	        private void threadMsg(String msg)
	        {
	            // An empty body, which fetchResult also returns when it fails before reading any
	            // line, is reported as a connection error instead of being posted to the handler.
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
	                all_stuff.DailogShow("Error!", "Connection Error.", mcontext);
	            }
	        }
	            });  
	            background.start();
	            return versioncheck;
	    
	}
	
	/**
	 * Reads the whole response with readLine and joins the lines with no separators; on any
	 * exception it logs and returns whatever was read so far, possibly an empty string.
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
