/*
 * Shows a read-only profile of the selected student and the parent, fetched from the server when
 * the screen opens. onCreate binds every view, reads the parent id from stored login data and the
 * student id from AppConstant, builds a one-element JSON request and calls SyncMethod. The
 * background thread fetches the reply and posts it to a Handler on the main thread, which closes
 * the progress dialog and, unless the reply is an error code, passes the first array element to
 * SetData. SetData fills each view only when its field is not the text "null", then loads the
 * photo with Picasso. The edit button opens DashboardDetailScreenEdit and closes this screen.
 */
package com.nordedex.ashokauniversal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardDetailScreen extends Activity
{
	TextView user_name;
	TextView user_email;
	TextView class_txt;
	TextView division_txt;
	TextView mothername_txt;
	TextView parentemail_txt;
	TextView paddress_txt;
	TextView father_mo_txt;
	TextView mothers_mo_txt;
	TextView landline_no_txt;
	TextView corre_txt;

	TextView guardian_name_txt;
	TextView guardian_mobile_txt;
	TextView guardian_landline_txt;

	// Student data
	TextView roll_txt;
	TextView grn_txt;
	TextView gender_txt;
	TextView blgroup_txt;
	TextView db_txt;
	TextView plb_txt;
	TextView cast_txt;
	TextView religion_txt;
	TextView nationality_txt;
	TextView emrno_txt;
	TextView fathername_txt,fatherocu_txt,fatherocuadd_txt,motherocu_txt,motherocuadd_txt;
	
	
	ImageView user_img;
	
	ImageView back_btn;
	
	ImageView edit_btn;
	
	SettingsApp mSettings;
	
	JSONObject getdata = new JSONObject();
	
	/**
	 * Both are rebuilt in onCreate before the request, so their first empty values are never sent.
	 */
	JSONArray json_array = new JSONArray();
	JSONObject js_obj = new JSONObject();
	
	String url_call;
	
	ProgressDialog loading;
	Context mcontext;
	GetAllStuff all_stuff;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_detail_screen);
		mcontext = this;
		mSettings = new SettingsApp(mcontext);
		all_stuff = new GetAllStuff();
		
		loading = new ProgressDialog(mcontext);
		// All views must be bound here, before the request starts, because SetData writes to them
		// when the reply arrives.
		user_name = (TextView)findViewById(R.id.user_name);
		user_email = (TextView)findViewById(R.id.user_email);
		user_img = (ImageView)findViewById(R.id.student_image);
		
		back_btn = (ImageView)findViewById(R.id.back_btn);
		edit_btn = (ImageView)findViewById(R.id.edit_btn);
		
		class_txt = (TextView)findViewById(R.id.class_txt);
		division_txt = (TextView)findViewById(R.id.division_txt);
		mothername_txt = (TextView)findViewById(R.id.mothername_txt);
		parentemail_txt = (TextView)findViewById(R.id.parentemail_txt);
		paddress_txt = (TextView)findViewById(R.id.paddress_txt);
		father_mo_txt = (TextView)findViewById(R.id.father_mo_txt);
		mothers_mo_txt = (TextView)findViewById(R.id.mothers_mo_txt);
		landline_no_txt = (TextView)findViewById(R.id.landline_no_txt);
		corre_txt = (TextView)findViewById(R.id.corre_txt);
		
		guardian_name_txt = (TextView)findViewById(R.id.guardian_name_txt);
		guardian_mobile_txt = (TextView)findViewById(R.id.guardian_mobile_txt);
		guardian_landline_txt = (TextView)findViewById(R.id.guardian_landline_txt);
		
		
		roll_txt = (TextView)findViewById(R.id.roll_txt);
		grn_txt = (TextView)findViewById(R.id.grn_txt);
		gender_txt = (TextView)findViewById(R.id.gender_txt);
		blgroup_txt = (TextView)findViewById(R.id.blgroup_txt);
		db_txt = (TextView)findViewById(R.id.db_txt);
		plb_txt = (TextView)findViewById(R.id.plb_txt);
		cast_txt = (TextView)findViewById(R.id.cast_txt);
		religion_txt = (TextView)findViewById(R.id.religion_txt);
		nationality_txt = (TextView)findViewById(R.id.nationality_txt);
		emrno_txt = (TextView)findViewById(R.id.emrno_txt);
		
		fathername_txt = (TextView)findViewById(R.id.fathername_txt);
		fatherocu_txt = (TextView)findViewById(R.id.fatherocu_txt);
		fatherocuadd_txt = (TextView)findViewById(R.id.fatherocuadd_txt);
		motherocu_txt = (TextView)findViewById(R.id.motherocu_txt);
		motherocuadd_txt = (TextView)findViewById(R.id.motherocuadd_txt);
		
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{				
				// Only closes this screen, so the previous activity in the back stack shows again.
				finish();
			}
		});
		
		edit_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{				
				Intent i1 = new Intent(DashboardDetailScreen.this,DashboardDetailScreenEdit.class);
				startActivity(i1);
				// This screen is finished, so pressing back on the edit screen does not return to
				// it.
				finish();
			}
		});
		
		
		try
		{
			 String re_data = all_stuff.Get_LoginData(mcontext);
			 // This local getdata is separate from the field of the same name, which it hides
			 // inside this block.
			 JSONObject getdata = new JSONObject(re_data);
			 String parent_id = getdata.getString("id");
			 
			 // Runs before AppConstant.Student_id is read on the next lines; keep this order.
			 all_stuff.Get_Both_id(mcontext);

			   json_array = new JSONArray();
			   js_obj = new JSONObject();
			   js_obj.put("student_id",AppConstant.Student_id);
			   js_obj.put("parent_id",parent_id);
			   json_array.put(js_obj);
			   // The JSON is appended without URL encoding, giving for example the endpoint
			   // followed by [{"student_id":"12","parent_id":"7"}].
			   url_call = mSettings.getProfileDetailApi()+json_array.toString();
			   
			   if(all_stuff.isNetworkAvailable(mcontext))
			   {
				  loading.setMessage("\tLoading...");
		    	  // The dialog cannot be dismissed by the user and stays until the handler or an
		    	  // error path cancels it.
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
			// A failure while reading login data or building the request ends here: nothing is
			// fetched and no dialog is shown.
			e.printStackTrace();
		}
	}

	public void SyncMethod(final String GetUrl) 
	{
		// handler11 belongs to this Runnable, so it is created on the calling main thread and its
		// handleMessage runs there, where views can be updated.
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
					// Any failure only closes the dialog; the views keep their layout defaults.
					loading.cancel();

					
				}
			}
			private void threadMsg(String msg) {
				// An empty reply is never posted; it only closes the dialog.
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
			private final Handler handler11 = new Handler() {
				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");
					loading.cancel();
					try
					{
						// "0" and "2" are error codes; anything else is the profile data
						if(!aResponse.equalsIgnoreCase("0") && !aResponse.equalsIgnoreCase("2"))
						{
							try 
							{
								// The reply must be a JSON array and only its first object is
								// shown; an empty array throws, is caught below and leaves the
								// views unchanged.
								JSONArray get_res = new JSONArray(aResponse);
								SetData(get_res.getJSONObject(0));
							} 
							catch (Exception e) 
							{
								
								e.printStackTrace();
							}												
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
	
	public void SetData(JSONObject getdata) 
	{
		try 
		{
			// optString returns "" for a missing key, so a missing middle name shows as two spaces
			// between first and last name.
			String full_name = getdata.optString("first_name")+" "+
					getdata.optString("middle_name")+" "+getdata.optString("last_name");
			user_name.setText(full_name);
			
			// Android's optString turns a JSON null into the text "null", so each field is
			// compared with it case-insensitively; a missing key gives "" and still passes,
			// setting the view to empty text.
			if(!getdata.optString("email").equalsIgnoreCase("null") && !getdata.optString("email").equalsIgnoreCase(null))
			{
				user_email.setText(getdata.optString("email"));
			}
			
			if(!getdata.optString("mothers_name").equalsIgnoreCase("null"))
			{
				mothername_txt.setText(getdata.optString("mothers_name"));
			}
			
			// The same email value fills both the user email and the parent email views.
			if(!getdata.optString("email").equalsIgnoreCase("null"))
			{
				parentemail_txt.setText(getdata.optString("email"));
			}
			
			if(!getdata.optString("permanent_address").equalsIgnoreCase("null"))
			{
				paddress_txt.setText(getdata.optString("permanent_address"));
			}
			
			if(!getdata.optString("mobile").equalsIgnoreCase("null"))
			{
				father_mo_txt.setText(getdata.optString("mobile"));
			}
			
			if(!getdata.optString("mothers_mobile").equalsIgnoreCase("null"))
			{
				mothers_mo_txt.setText(getdata.optString("mothers_mobile"));
			}
			
			if(!getdata.optString("landline_no").equalsIgnoreCase("null"))
			{
				landline_no_txt.setText(getdata.optString("landline_no"));
			}
			
			if(!getdata.optString("correspondence_address").equalsIgnoreCase("null"))
			{
				corre_txt.setText(getdata.optString("correspondence_address"));
			}
			
			if(!getdata.optString("parent_name").equalsIgnoreCase("null"))
			{
				fathername_txt.setText(getdata.optString("parent_name"));
			}
			
			if(!getdata.optString("fathers_occupation").equalsIgnoreCase("null"))
			{
				fatherocu_txt.setText(getdata.optString("fathers_occupation"));
			}
			
			if(!getdata.optString("mothers_occupation_address").equalsIgnoreCase("null"))
			{
				motherocuadd_txt.setText(getdata.optString("mothers_occupation_address"));
			}
			
			if(!getdata.optString("mothers_occupation").equalsIgnoreCase("null"))
			{
				motherocu_txt.setText(getdata.optString("mothers_occupation"));
			}
			
			if(!getdata.optString("fathers_occupation_address").equalsIgnoreCase("null"))
			{
				fatherocuadd_txt.setText(getdata.optString("fathers_occupation_address"));
			}
			
			if(!getdata.optString("standard").equalsIgnoreCase("null"))
			{
				class_txt.setText(getdata.optString("standard"));
			}
			
			if(!getdata.optString("division").equalsIgnoreCase("null"))
			{
				division_txt.setText(getdata.optString("division"));
			}
			
			if(!getdata.optString("guardian_name").equalsIgnoreCase("null"))
			{
				guardian_name_txt.setText(getdata.optString("guardian_name"));
			}
			
			// The guardian_mobile_txt view is filled from the guardian_email key.
			if(!getdata.optString("guardian_email").equalsIgnoreCase("null"))
			{
				guardian_mobile_txt.setText(getdata.optString("guardian_email"));
			}
			
			if(!getdata.optString("guardian_landline_no").equalsIgnoreCase("null"))
			{
				guardian_landline_txt.setText(getdata.optString("guardian_landline_no"));
			}
			
			if(!getdata.optString("roll_no").equalsIgnoreCase("null"))
			{
				roll_txt.setText(getdata.optString("roll_no"));
			}
			
			if(!getdata.optString("grn").equalsIgnoreCase("null"))
			{
				grn_txt.setText(getdata.optString("grn"));
			}	
			
			if(!getdata.optString("gender").equalsIgnoreCase("null"))
			{
				gender_txt.setText(getdata.optString("gender"));
			}
			
			if(!getdata.optString("blood_group").equalsIgnoreCase("null"))
			{
				blgroup_txt.setText(getdata.optString("blood_group"));
			}
			
			if(!getdata.optString("date_of_birth").equalsIgnoreCase("null"))
			{
				// If the date cannot be parsed, changeDateFormat returns "" and the view is set to
				// empty text.
				db_txt.setText(changeDateFormat(getdata.optString("date_of_birth")));
			}
			
			if(!getdata.optString("place_of_birth").equalsIgnoreCase("null"))
			{
				plb_txt.setText(getdata.optString("place_of_birth"));
			}
			
			if(!getdata.optString("caste").equalsIgnoreCase("null"))
			{
				cast_txt.setText(getdata.optString("caste"));
			}
			
			if(!getdata.optString("religion").equalsIgnoreCase("null"))
			{
				religion_txt.setText(getdata.optString("religion"));
			}
			
			if(!getdata.optString("nationality").equalsIgnoreCase("null"))
			{
				nationality_txt.setText(getdata.optString("nationality"));
			}
			
			if(!getdata.optString("emergency_no").equalsIgnoreCase("null"))
			{
				emrno_txt.setText(getdata.optString("emergency_no"));
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		// The photo is loaded in its own try, so an exception while filling text still lets the
		// photo load.
		try 
		{
			if(!getdata.optString("student_photo").equalsIgnoreCase("null"))
			{
				// student_photo is a path appended to the image base URL; Picasso loads it in the
				// background and sets it on the image view when ready.
				String urlget = mSettings.getImageUrl()+getdata.optString("student_photo");												
				Picasso.with(mcontext).load(urlget).into(user_img);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}				
	}
	
	/**
	 * Parses MM-dd-yyyy and formats as dd-MMM-yyyy with the default locale, e.g. "03-15-2010"
	 * becomes "15-Mar-2010". Parsing is lenient, so "13-05-2010" rolls month 13 into January 2011
	 * and gives "05-Jan-2011". Returns "" when parsing fails.
	 */
	public String changeDateFormat(String oldDate)
	{
		String newDate = "";
		try 
		{
			SimpleDateFormat date_format = new SimpleDateFormat("MM-dd-yyyy");
			Date date;
			date = date_format.parse(oldDate);
			SimpleDateFormat date_format1 = new SimpleDateFormat("dd-MMM-yyyy");
			newDate = date_format1.format(date);
		} catch (Exception e) {
			
			e.printStackTrace();
		}			
		return newDate;		
	}

}
