/*
 * Checks a verification code for the user id passed in the launching intent. OK shows a dialog for
 * an empty field or an offline device. Otherwise it sends user_id and the trimmed code as a JSON
 * array appended to the verify URL, and verifycodeSyncMethod fetches the reply on a worker thread
 * through fetchResult. handler11 reads codestatus from the first array element and either shows an
 * error or opens NewPassword with the same user_id; Cancel goes back to LoginScreen.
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

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnterVerificationCode extends Activity
{
	String user_id="";
	SettingsApp mSettings;
	Context mcontext;
	TextView lbl_link;
	ProgressDialog loading;
	ImageView btn_ok,btn_cancel;
	EditText et_vcode;
	JSONArray json_array = new JSONArray();
	JSONObject js_obj = new JSONObject();
	String url_call;
	GetAllStuff all_stuff;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter_verification_code);
		
		mcontext = this;
		mSettings=new SettingsApp(mcontext);
		all_stuff = new GetAllStuff();
		
		loading = new ProgressDialog(mcontext);
		
		btn_ok = (ImageView)findViewById(R.id.btn_ok);
		btn_cancel = (ImageView)findViewById(R.id.btn_cancel);
		et_vcode = (EditText)findViewById(R.id.verif_code);
		
		lbl_link = (TextView)findViewById(R.id.lbl_txt1);
		lbl_link.setText(Html.fromHtml("<a href=\"http://softvendor.example\">Sample Software Co</a>"));
		lbl_link.setMovementMethod(LinkMovementMethod.getInstance());
		
		 Bundle extras = getIntent().getExtras();
		    if(extras == null) 
		    {
		    	// Without extras user_id stays null; org.json's put with a null value removes the
		    	// key, so the request then carries only v_code.
		    	user_id = null;
		    }
		    else
		    {
		    	user_id = extras.getString("user_id");
		    }
		    
		btn_cancel.setOnClickListener(new View.OnClickListener() 
		{  
					  @Override  
					  public void onClick(View v)
					  {    
							Intent dash = new Intent(mcontext, LoginScreen.class);
			    			// CLEAR_TOP returns to an existing LoginScreen by dropping the
			    			// activities above it, instead of stacking a new one.
			    			dash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    			startActivity(dash);
							finish();
					  } 
		});
				
		btn_ok.setOnClickListener(new View.OnClickListener() 
		{
		      @Override
		      public void onClick(View v) 
			      {
		    	 
		    	 if(et_vcode.getText().toString().equalsIgnoreCase(""))
		    	 {
		    		 all_stuff.DailogShow("Error!", "Please enter verification code.", mcontext);
		    		 
		    	 }
		    	 else
		    	 {
		    		 
		    		 if(all_stuff.isNetworkAvailable(mcontext))
		    		 {
		    			 
		    			 String verif_code = et_vcode.getText().toString().trim();
		    			 
		    			 try 
		 				 {
		 					 json_array = new JSONArray();
		 				     js_obj = new JSONObject();
		 				     js_obj.put("user_id", user_id);
		 				     js_obj.put("v_code",verif_code);
		 				     json_array.put(js_obj);
		 				     
		 					 // The JSON text is appended as is, e.g. base +
		 					 // [{"user_id":"..","v_code":".."}].
		 					 url_call = mSettings.getverifyCodeUrl()+json_array.toString();
		 						            
		 		             loading.setMessage("\tLoading...");
		 					 loading.setCanceledOnTouchOutside(false);
		 					 loading.setCancelable(false);
		 					 loading.show();
		 					 // The loader shows before the thread starts; the handler, an empty
		 					 // reply or a thrown error cancels it.
		 					 verifycodeSyncMethod(url_call,json_array);
		 			             
		 		        } 
		 				 
		 				 catch (Exception e) 
		 				 {
		 					e.printStackTrace();
		 				}
		    			 
		    			 
		    		 }
		    		 else
		    		 {
		    			 all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
		    		 }
		    		 
		    	 }
		    	 
		    	 
		    	 
				   
			      }
		      });
		
	}
	
	   public void verifycodeSyncMethod(final String GetUrl,final JSONArray data) 
	    {
	        Thread background = new Thread(new Runnable() {
	        public void run() 
	        {
	            try 
	            {
	                String url = GetUrl;
                    url = url.trim();
	                String SetServerString = fetchResult(url);
	                threadMsg(SetServerString);
	            } 
	            catch (Throwable t) 
	            {
	            	loading.cancel();
	                Log.i("Animation", "Thread  exception " + t);
	            }
	    }

	    private void threadMsg(String msg) 
	    {
	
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


	    // Created with the Runnable inside verifycodeSyncMethod, which the click listener calls on
	    // the main thread, so handleMessage runs there and may start activities.
	    private final Handler handler11 = new Handler() 
	    {
	    	public void handleMessage(Message msg) 
	        {
	    	    String aResponse = msg.getData().getString("message");
	    	    loading.cancel();
	    	    
	    	    try 
	    	    {
	    	    	
    	    		JSONArray json_array = new JSONArray(aResponse);
    	    		// optString gives "" for a missing key, so a missing codestatus fails just
    	    		// like "0" or the text "null"; any other value counts as success.
    	    		String success_login = json_array.getJSONObject(0).optString("codestatus");
	    			
	    	    	if(success_login.equalsIgnoreCase("0") || success_login.trim().length() == 0 || success_login.equalsIgnoreCase("null"))
	    			{
	    	    		all_stuff.DailogShow("Error!", "Entered Verification Code is wrong..", mcontext);
	    			}
	    	    	else
	    	    	{
	    	    		
	    	    		Intent i = new Intent(EnterVerificationCode.this, NewPassword.class);
						i.putExtra("user_id", user_id);
						startActivity(i);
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
	
	 /**
	  * Reads the whole response line by line and joins the lines without separators. On any error
	  * it logs and returns what was read so far, possibly "", which threadMsg treats as no reply.
	  */
	 public String fetchResult(String urlString)
	 {
		 
		StringBuilder sb1 = new StringBuilder();
		try
		{
			URL url;
			URLConnection conn;
			BufferedReader rd;
			String line;
			url = new URL(urlString);
			conn = url.openConnection();
			rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			while ((line = rd.readLine()) != null) 
			{
				sb1.append(line);
			}
			rd.close();
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		String data = sb1.toString();
		return data;

	}
}
