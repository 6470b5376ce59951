/*
 * Shows a student's profile for editing and sends the changed values back to a server. onCreate
 * binds the views, fills the gender spinner and starts a background fetch of the profile; the
 * reply comes back through a Handler, and SetData copies it into the fields. The update button
 * reads the editable fields, URL-encodes each value and packs them into a one-object JSON array
 * appended to the edit URL, then sends it through SyncMethod_SetData. The back and cancel buttons,
 * and a successful update, return to DashboardDetailScreen. The date of birth is shown as
 * dd-MM-yyyy, and the date picker is built only once SetData has run.
 */
package com.nordedex.ashokauniversal;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only so the date-of-birth field can open its picker; the buttons
 * use their own listeners.
 */
public class DashboardDetailScreenEdit extends Activity implements View.OnClickListener {

	SettingsApp mSettings ;
	Context mcontext ;
	ImageView cancel_btn , update_btn;
	GetAllStuff all_stuff ;
	ProgressDialog loading ;
	
	ImageView user_img , back_btn ;
	TextView fathername_txt ,db_txt,father_mo_txt,roll_txt,
			 guardian_name_txt, guardian_mobile_txt, guardian_landline_txt,grn_txt,
			 class_txt, division_txt , parentemail_txt ;
	EditText mothername_txt,paddress_txt,blgroup_txt,mothers_mo_txt,landline_no_txt,corre_txt,plb_txt,cast_txt,religion_txt,nationality_txt,emrno_txt;
	
	//******** For Parent Occupation ******//
			 EditText fatherocu_txt,fatherocuadd_txt,motherocu_txt,motherocuadd_txt ;
	
	TextView user_name;
	TextView user_email;
	Spinner spin_gender;

	/**
	 * Formats dates picked in the dialog as dd-MM-yyyy, the same pattern changeDateFormat returns
	 * and setDateTimeField splits.
	 */
	SimpleDateFormat dateFormatter;
	/**
	 * Built in setDateTimeField, so it stays null until a profile reply has reached SetData.
	 */
	DatePickerDialog bdayDatePickerDialog;
	
	
	
	String url_call;
	JSONObject getdata = new JSONObject();
	JSONArray json_array = new JSONArray();
	JSONObject js_obj = new JSONObject();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_detail_screen_edit);

		mcontext  = this;
		mSettings = new SettingsApp (mcontext);
		all_stuff = new GetAllStuff();
		// One dialog serves both the profile load and the update, and every path of each request
		// cancels it again.
		loading = new ProgressDialog(mcontext);
		
		user_name  = (TextView) findViewById(R.id.user_name);
		user_email   = (TextView) findViewById(R.id.user_email);
		
		user_img = (ImageView) findViewById(R.id.student_image);
		back_btn = (ImageView) findViewById(R.id.back_btn);
		update_btn = (ImageView) findViewById(R.id.update_btn);
		cancel_btn = (ImageView) findViewById(R.id.cancel_btn);
		
		class_txt = (TextView) findViewById(R.id.class_txt);
		division_txt = (TextView) findViewById(R.id.division_txt);
		parentemail_txt = (TextView) findViewById(R.id.parentemail_txt);
		
		fathername_txt  = (TextView) findViewById(R.id.fathername_txt);
		
		guardian_name_txt  = (TextView) findViewById(R.id.guardian_name_txt);
		guardian_mobile_txt  = (TextView) findViewById(R.id.guardian_mobile_txt);
		guardian_landline_txt  = (TextView) findViewById(R.id.guardian_landline_txt);
		
		roll_txt  = (TextView) findViewById(R.id.roll_txt);
		grn_txt  = (TextView) findViewById(R.id.grn_txt);

		father_mo_txt  = (TextView) findViewById(R.id.father_mo_txt);
		
		db_txt   = (TextView) findViewById(R.id.db_txt);
		
		paddress_txt    = (EditText) findViewById(R.id.paddress_txt);
		blgroup_txt    = (EditText) findViewById(R.id.blgroup_txt);
		mothername_txt    = (EditText) findViewById(R.id.mothername_txt);
		mothers_mo_txt    = (EditText) findViewById(R.id.mothers_mo_txt);
		landline_no_txt    = (EditText) findViewById(R.id.landline_no_txt);
		corre_txt    = (EditText) findViewById(R.id.corre_txt);
		plb_txt    = (EditText) findViewById(R.id.plb_txt);
		cast_txt    = (EditText) findViewById(R.id.cast_txt);
		religion_txt    = (EditText) findViewById(R.id.religion_txt);
		nationality_txt    = (EditText) findViewById(R.id.nationality_txt);
		emrno_txt    = (EditText) findViewById(R.id.emrno_txt);
		
		
		//****** For Occupation  **********//
		
		fatherocu_txt  = (EditText) findViewById(R.id.fatherocu_txt);
		fatherocuadd_txt  = (EditText) findViewById(R.id.fatherocuadd_txt);
		motherocu_txt  = (EditText) findViewById(R.id.motherocu_txt);
		motherocuadd_txt  = (EditText) findViewById(R.id.motherocuadd_txt);
		
		dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		// With TYPE_NULL no keyboard opens for the date field, so the date can only come from the
		// picker.
		db_txt.setInputType(InputType.TYPE_NULL);
		// The spinner must hold its three items before SetData calls setSelection on it.
		addItemsOnSpinner_gender();
	
		// Back and cancel do the same thing: they open a new detail screen and finish this one,
		// and unsaved edits are dropped.
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				Intent i = new Intent (mcontext, DashboardDetailScreen.class);
				startActivity(i);
				finish();
			}
			
		});
		
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				Intent i = new Intent (mcontext, DashboardDetailScreen.class);
				startActivity(i);
				finish();
			}
			
		});
		
		// Builds and sends the update request; any exception thrown while collecting or encoding
		// the values is caught below, and then nothing is sent.
		update_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
					try {

						String gender = "", bgroup = "",  bd_date = "", plac_bd = "", cast = "" , religion = "", nationality = "", 
							  emrno = "",  mothername = "",  paddress = "",  mothers_mo  = "",  landline_no  = "", corre  = "";
					
					//******** Occupation fields *********//	
						
						String fatherocu = "",fatherocuadd = "",motherocu = "",motherocuadd = "" ;

							
							

							// The placeholder "Select" (position 0) is no gender: it is sent as "".
							if (spin_gender.getSelectedItemPosition() == 0) {
								gender = "";
							}
							else {
								gender = spin_gender.getSelectedItem().toString();
							}
							
							// An empty field keeps the value "", so a cleared field is sent as an
							// empty string rather than left out.
							if (!blgroup_txt.getText().toString().equalsIgnoreCase("")) {
								bgroup = blgroup_txt.getText().toString();
							}
							
							if (!db_txt.getText().toString().equalsIgnoreCase("")) {
								bd_date = db_txt.getText().toString();
							}
							
							if (!plb_txt.getText().toString().equalsIgnoreCase("")) {
								plac_bd = plb_txt.getText().toString();
							}
							
							if (!cast_txt.getText().toString().equalsIgnoreCase("")) {
								cast = cast_txt.getText().toString();
							}
							
							if (!religion_txt.getText().toString().equalsIgnoreCase("")) {
								religion = religion_txt.getText().toString();
							}
							
							if (!nationality_txt.getText().toString().equalsIgnoreCase("")) {
								nationality = nationality_txt.getText().toString();
							}
							
							if (!emrno_txt.getText().toString().equalsIgnoreCase("")) {
								emrno = emrno_txt.getText().toString();
							}
							if (!mothername_txt.getText().toString().equalsIgnoreCase("")) {
								mothername = mothername_txt.getText().toString();
							}
							if (!paddress_txt.getText().toString().equalsIgnoreCase("")) {
								paddress = paddress_txt.getText().toString();
							}
							
							if (!mothers_mo_txt.getText().toString().equalsIgnoreCase("")) {
								mothers_mo = mothers_mo_txt.getText().toString();
							}
							
							if (!landline_no_txt.getText().toString().equalsIgnoreCase("")) {
								landline_no = landline_no_txt.getText().toString();
							}
							
							if (!corre_txt.getText().toString().equalsIgnoreCase("")) {
								corre = corre_txt.getText().toString();
							}
							
							// ***** Occupation fields ******/
							if (!fatherocu_txt.getText().toString().equalsIgnoreCase("")) {
								fatherocu = fatherocu_txt.getText().toString();
							}
							if (!fatherocuadd_txt.getText().toString().equalsIgnoreCase("")) {
								fatherocuadd = fatherocuadd_txt.getText().toString();
							}
							if (!motherocu_txt.getText().toString().equalsIgnoreCase("")) {
								motherocu = motherocu_txt.getText().toString();
							}
							if (!motherocuadd_txt.getText().toString().equalsIgnoreCase("")) {
								motherocuadd = motherocuadd_txt.getText().toString();
							}
							
							
							all_stuff.Get_Both_id(mcontext);
							// The saved login data is parsed as JSON and its "id" becomes
							// parent_id; if the key is missing, getString throws and the request
							// is dropped.
							JSONObject getdata_ll = new JSONObject (all_stuff.Get_LoginData(mcontext));
							String parent_id = getdata_ll.getString("id");
						
							JSONArray array_para = new JSONArray();
							JSONObject obj_para = new JSONObject ();
							
							
							
							 // The single-argument URLEncoder.encode uses the platform default
							 // charset, which is UTF-8 on Android; for example "12 Main St"
							 // becomes "12+Main+St".
							 String gender_1 = URLEncoder.encode(gender);
							 String bgroup_1 = URLEncoder.encode(bgroup);
							 String bd_date_1 = URLEncoder.encode(bd_date);
							 String plac_bd_1 = URLEncoder.encode(plac_bd);
							 String cast_1 = URLEncoder.encode(cast);
							 String religion_1 = URLEncoder.encode(religion);
							 String nationality_1 = URLEncoder.encode(nationality);
							 String emrno_1 = URLEncoder.encode(emrno);
							 String mothername_1 = URLEncoder.encode(mothername);
							 String paddress_1	 = URLEncoder.encode(paddress);
							 String mothers_mo_1 = URLEncoder.encode(mothers_mo);
							 String landline_no_1 = URLEncoder.encode(landline_no);
							 // Double quotes in the address fields are turned into single quotes
							 // before encoding.
							 String corre_1 = URLEncoder.encode(corre.replace('"', '\''));
							 
							 // Occupation fields
							 String fatherocu_1 = URLEncoder.encode(fatherocu);
							 String fatherocuadd_1 = URLEncoder.encode(fatherocuadd.replace('"', '\''));
							 String motherocu_1 = URLEncoder.encode(motherocu);
							 String motherocuadd_1 = URLEncoder.encode(motherocuadd.replace('"', '\''));
							 

							 // The server's key names differ from the names of the local fields,
							 // for example "paddr" for the permanent address and "corre_addr" for
							 // the correspondence address.
							 obj_para.put("parent_id", parent_id);
							 obj_para.put("school_id", AppConstant.School_id);
							 obj_para.put("student_id", AppConstant.Student_id);
							 obj_para.put("gender", gender_1);
							 obj_para.put("bgroup", bgroup_1);
							 obj_para.put("dob", bd_date_1);
							 obj_para.put("place_bday", plac_bd_1);
							 obj_para.put("cast", cast_1);
							 obj_para.put("religion", religion_1);
							 obj_para.put("nationality", nationality_1);
							 obj_para.put("emrno", emrno_1);
							 obj_para.put("mother_name", mothername_1);
							 obj_para.put("paddr", paddress_1);
							 obj_para.put("mother_mob_no", mothers_mo_1);
							 obj_para.put("landline", landline_no_1);
							 obj_para.put("corre_addr", corre_1);
							 
							 // Occupation fields
							 obj_para.put("fatherocu", fatherocu_1);
							 obj_para.put("fatherocu_addr", fatherocuadd_1);
							 obj_para.put("motherocu", motherocu_1);
							 obj_para.put("motherocu_addr", motherocuadd_1);
							 
							array_para.put(obj_para);		
							// The JSON text is appended straight to the edit URL, giving a URL
							// that ends in [{"parent_id":...,"gender":"Male",...}].
							String url_para = mSettings.getEdit_information()+array_para.toString();
							

							// When offline, an error dialog is shown, no request is made and the
							// edit screen stays open.
							if (all_stuff.isNetworkAvailable(mcontext)) {
								loading.setMessage("\tLoading...");
								loading.setCanceledOnTouchOutside(false);
								loading.setCancelable(false);
								loading.show();
								SyncMethod_SetData(url_para);
							} else {
								all_stuff.DailogShow("Error!",
										"The Internet connection appears to be offline.", mcontext);
							}
					
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
			
		});
		
		// Loads the current profile as the screen opens, using the same parent id lookup as the
		// update.
		try {
			String parent_id = new JSONObject(all_stuff.Get_LoginData(mcontext)).getString("id");
			all_stuff.Get_Both_id(mcontext);
			json_array = new JSONArray ();
			js_obj = new JSONObject ();
			js_obj.put("student_id", AppConstant.Student_id);
			js_obj.put("parent_id", parent_id);
			json_array.put(js_obj);
			// For example, a student id of 5 and a parent id of 9 give the profile URL followed by
			// [{"student_id":5,"parent_id":9}] (quoted if the ids are strings).
			url_call  = mSettings.getProfileDetailApi() + json_array.toString();
			
			if (all_stuff.isNetworkAvailable(mcontext)) {
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				loading.show();
				SyncMethod(url_call); 
			} else {
				all_stuff.DailogShow("Error!",
						"The Internet connection appears to be offline.", mcontext);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void SyncMethod(String GetUrl) {
		// Runs the blocking fetch off the main thread; the reply goes to handler11, which updates
		// the views.
		Thread background = new Thread(new Runnable() {
			public void run() {
				
				try {
					String url = GetUrl;
					url = url.trim();
					String SetServerString = all_stuff.fetchResult(url);
					threadMsg(SetServerString);

				} catch (Throwable t) {
							// Any failure in the fetch only dismisses the dialog, so the fields
							// stay empty and no picker is set up.
							loading.cancel();
				}
			}
			
			// An empty reply never reaches the handler; it only dismisses the dialog.
			private void threadMsg(String msg) {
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

			
			// The Handler is created while the Runnable is built, which happens on the thread that
			// calls SyncMethod, so handleMessage runs on that thread's Looper, here the main
			// thread.
			private final Handler handler11 = new Handler() {
				public void handleMessage(Message msg) 
				{
					String aResponse = msg.getData().getString("message");
					loading.cancel();
					try 
					{
								// "0" and "2" mean no profile data
								if (aResponse.equalsIgnoreCase("0") || aResponse.equalsIgnoreCase("2")) 
								{
									
								} else 
								{
								    try 
								    {									       
								    	// The reply must be a JSON array; only its first object is
								    	// used, and a parse failure leaves the fields as they are.
								    	JSONArray get_res = new JSONArray (aResponse);
								    	SetData (get_res.getJSONObject(0));
								    } catch (Exception e) {
								    	e.printStackTrace();
								    }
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
	/**
	 * Copies one profile object into the views. With org.json, optString gives "" for a missing
	 * key and the text "null" for a JSON null, so each check skips only JSON nulls, and a missing
	 * key still sets an empty text.
	 */
	public void SetData (JSONObject getdata)
	{
		try
		{
			// Parts are joined with single spaces, so a missing middle name leaves two spaces
			// between the first and last names.
			String full_name = getdata.optString("first_name")+" "+getdata.optString("middle_name")+" "+getdata.optString("last_name");
		   		user_name.setText(full_name);
		   		// The equalsIgnoreCase(null) test is always false, so only the literal text "null"
		   		// stops the email from being shown.
		   		if (!getdata.optString("email").equalsIgnoreCase("null") && !getdata.optString("email").equalsIgnoreCase(null)) 
		   		{
		   			user_email.setText(getdata.optString("email"));
		   		}   	   
		   	if (!getdata.optString("mothers_name").equalsIgnoreCase("null")) 
		   	{
		   		mothername_txt.setText(getdata.optString("mothers_name"));
		   	}
		   	
		   	if (!getdata.optString("email").equalsIgnoreCase("null")) 
		   	{
		   		parentemail_txt.setText(getdata.optString("email"));
		   	}
		   	
		   	 if (!getdata.optString("permanent_address").equalsIgnoreCase("null")) 
		  	   	{
		   		 paddress_txt.setText(getdata.optString("permanent_address"));
		  	   	}
		   	 if (!getdata.optString("mobile").equalsIgnoreCase("null")) 
		  	   	{
		   		father_mo_txt.setText(getdata.optString("mobile"));
		  	   	}
		   	 if (!getdata.optString("mothers_mobile").equalsIgnoreCase("null")) 
		  	   	{
		  		mothers_mo_txt.setText(getdata.optString("mothers_mobile"));
		  	   	}
		   	 if (!getdata.optString("landline_no").equalsIgnoreCase("null")) 
		  	   	{
		   		landline_no_txt.setText(getdata.optString("landline_no"));
		  	   	}
		   	 
		   	 if (!getdata.optString("correspondence_address").equalsIgnoreCase("null")) 
		  	   	{
		   		corre_txt.setText(getdata.optString("correspondence_address"));
		  	   	}
		   	 
		   	if (!getdata.optString("parent_name").equalsIgnoreCase("null")) 
		  	   	{
		   			fathername_txt.setText(getdata.optString("parent_name"));
		  	   	}
		   	
		   	if (!getdata.optString("fathers_occupation").equalsIgnoreCase("null")) 
		  	   	{
		   	 fatherocu_txt.setText(getdata.optString("fathers_occupation"));
		  	   	}
		   	if (!getdata.optString("mothers_occupation_address").equalsIgnoreCase("null")) 
		  	   	{
		   	motherocuadd_txt.setText(getdata.optString("mothers_occupation_address"));
		  	   	}
		   	if (!getdata.optString("mothers_occupation").equalsIgnoreCase("null")) 
		  	   	{
		   	motherocu_txt.setText(getdata.optString("mothers_occupation"));
		  	   	}
		   	if (!getdata.optString("fathers_occupation_address").equalsIgnoreCase("null")) 
		  	   	{
		   	fatherocuadd_txt.setText(getdata.optString("fathers_occupation_address"));
		  	   	}
		   	
		   	if (!getdata.optString("standard").equalsIgnoreCase("null")) 
		  	   	{
		   	class_txt.setText(getdata.optString("standard"));
		  	   	}
		   	
		   	if (!getdata.optString("division").equalsIgnoreCase("null")) 
		  	   	{
		   		division_txt.setText(getdata.optString("division"));
		  	   	}
		   	
		   	if (!getdata.optString("guardian_name").equalsIgnoreCase("null")) 
		  	   	{
		   	guardian_name_txt.setText(getdata.optString("guardian_name"));
		  	   	}
		   	
		   	if (!getdata.optString("guardian_email").equalsIgnoreCase("null")) 
		  	   	{
		   	guardian_mobile_txt.setText(getdata.optString("guardian_email"));
		  	   	}
		   	if (!getdata.optString("guardian_landline_no").equalsIgnoreCase("null")) 
		  	   	{
		   	guardian_landline_txt.setText(getdata.optString("guardian_landline_no"));
		  	   	}
		   	
		   	if (!getdata.optString("roll_no").equalsIgnoreCase("null")) 
		  	   	{
		   	roll_txt.setText(getdata.optString("roll_no"));
		  	   	}
		   	if (!getdata.optString("grn").equalsIgnoreCase("null")) 
		  	   	{
		   	grn_txt.setText(getdata.optString("grn"));
		  	   	}
		   	if (!getdata.optString("gender").equalsIgnoreCase("null")) 
		  	   	{
		   		
		   			// Maps the text to the spinner positions from addItemsOnSpinner_gender: "Male"
		   			// to 1 and "Female" to 2; any other text selects the "Select" placeholder at
		   			// 0.
		   			String s1 = getdata.optString("gender") ;
		   			if (s1.equalsIgnoreCase("Male"))
		   			{
		   				spin_gender.setSelection(1);
		   			}
		   			else if (s1.equalsIgnoreCase("Female"))
		   			{
		   				spin_gender.setSelection(2);
		   			}
		   			else
		   			{
		   				spin_gender.setSelection(0);
		   			}
		  	   	}
		   	if (!getdata.optString("blood_group").equalsIgnoreCase("null")) 
		  	   	{
		   	blgroup_txt.setText(getdata.optString("blood_group"));
		  	   	}
		   	 // Both branches build the picker; the date is first converted from the server's
		   	 // MM-dd-yyyy, so the picker opens on the shown date.
		   	 if (getdata.optString("date_of_birth").equalsIgnoreCase("null")) {
				 setDateTimeField();
				 
			 } else {
				 db_txt.setText(changeDateFormat(getdata.optString("date_of_birth")));
				 setDateTimeField();
			 } 
		   	 
		   	 if (!getdata.optString("place_of_birth").equalsIgnoreCase("null")) 
		  	   	{
		   	plb_txt.setText(getdata.optString("place_of_birth"));
		  	   	}
		   	 if (!getdata.optString("caste").equalsIgnoreCase("null")) 
		  	   	{
		   		cast_txt.setText(getdata.optString("caste"));
		  	   	}
		   	 if (!getdata.optString("religion").equalsIgnoreCase("null")) 
		  	   	{
		   		religion_txt.setText(getdata.optString("religion"));
		  	   	}
		   	 if (!getdata.optString("nationality").equalsIgnoreCase("null")) 
		  	   	{
		   		nationality_txt.setText(getdata.optString("nationality"));
		  	   	}
		   	if (!getdata.optString("emergency_no").equalsIgnoreCase("null")) 
		  	   	{
		   		emrno_txt.setText(getdata.optString("emergency_no"));
		  	   	}
		   	
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		// The photo has its own try block, so the image still loads when filling the text fields
		// throws part way.
		try
		{
			if (!getdata.optString("student_photo").equalsIgnoreCase("null")) 
		 	{
				String urlget = mSettings.getImageUrl()+getdata.optString("student_photo");
				// The photo value is appended to the image base URL, and Picasso loads it into the
				// view in the background.
				Picasso.with(mcontext).load(urlget).into(user_img);
		 	}
		
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Sends the update the same way SyncMethod loads the profile: fetch on a worker thread, then
	 * hand the reply to a Handler bound to the calling thread.
	 */
	public void SyncMethod_SetData(String GetUrl) {
		Thread background = new Thread(new Runnable() {
			public void run() {
				
				try {
					String url = GetUrl;
					url = url.trim();
					String SetServerString = all_stuff.fetchResult(url);
					threadMsg(SetServerString);

				} catch (Throwable t) {
							loading.cancel();
							// A failure only dismisses the dialog and logs, so the user stays on
							// the edit screen with the typed values.
							Log.e("Animation", "Thread  exception " + t);
				}
			}
			
			private void threadMsg(String msg) {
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
				public void handleMessage(Message msg) 
				{
					String aResponse = msg.getData().getString("message");
					loading.cancel();
					try 
					{
								// "0" means the update failed: the screen closes without opening
								// the detail screen again; any other non-empty reply counts as
								// success.
								if (aResponse.equalsIgnoreCase("0"))
								{
									Toast.makeText(mcontext, "Information not updated.",Toast.LENGTH_LONG).show();
									finish();
								} 
								else 
								{
									Toast.makeText(mcontext, "Information updated successfully.",Toast.LENGTH_LONG).show();
									Intent i = new Intent (mcontext, DashboardDetailScreen.class);
									startActivity(i);
									finish();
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
	
	/**
	 * Turns the server's MM-dd-yyyy date into dd-MM-yyyy for display, for example "07-15-2010"
	 * into "15-07-2010"; it returns "" when parsing fails.
	 */
	public String changeDateFormat (String oldDate) {
        String newDate = "";
        SimpleDateFormat date_format = new SimpleDateFormat("MM-dd-yyyy");
        try {
            // SimpleDateFormat is lenient by default, so out-of-range parts roll over into the
            // next month or year instead of failing.
            Date date = date_format.parse(oldDate);
            SimpleDateFormat date_format1 = new SimpleDateFormat("dd-MM-yyyy");
            newDate = date_format1.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return newDate;
    }
	
	/**
	 * The order Select, Male, Female fixes the positions used by SetData and by the update
	 * handler, where position 0 means no gender.
	 */
	public void addItemsOnSpinner_gender() 
	{
		spin_gender = (Spinner) findViewById(R.id.spin_gender);
		List<String> list = new ArrayList<String>();
		list.add("Select");
		list.add("Male");
		list.add("Female");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin_gender.setAdapter(dataAdapter);
	}
	
	/**
	 * Seeds the picker from the shown date; an empty field leaves year, month and day at 0.
	 */
	private void setDateTimeField() 
	{
		String dob = db_txt.getText().toString();
		int year1 = 0;
		int month1 = 0;
		int day1 = 0;
		// dob is shown as dd-MM-yyyy
		if (!dob.equals("")) {
		String[] s1 = dob.split("-");
		year1 = Integer.parseInt(s1[2]);
		// Calendar months start at 0, so for "15-07-2010" the picker gets year 2010, month 6 and
		// day 15.
		month1 = Integer.parseInt(s1[1]) - 1;
		day1 = Integer.parseInt(s1[0]);
		}
		// Choosing a date overwrites the field in dd-MM-yyyy, which the update handler sends as
		// the dob.
		bdayDatePickerDialog = new DatePickerDialog(this,
		new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year,
		int monthOfYear, int dayOfMonth) {
		Calendar newDate = Calendar.getInstance();
		newDate.set(year, monthOfYear, dayOfMonth);
		db_txt.setText(dateFormatter.format(newDate.getTime()));
		}

		}, year1, month1, day1);
		// The field only opens the picker after this line, so it does nothing until a profile
		// reply has been shown.
		db_txt.setOnClickListener(this);
	}
	
	/**
	 * Only the date field uses this listener, and it is registered only after bdayDatePickerDialog
	 * has been built.
	 */
	@Override
	public void onClick(View v) {
		if (v == db_txt) 
		{
		bdayDatePickerDialog.show();
		}
	}
	
}
