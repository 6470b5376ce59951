/*
 * Provides a shared navigation menu for screens built on this activity. onCreate prepares the
 * helpers and the progress dialog, and initialize_Bottombar(tab) binds the menu views, shows the
 * stored parent name and unread count, and highlights the entry whose number equals tab. onClick
 * compares the tapped view and the stored tab id, then opens another screen and finishes this one
 * unless that entry is already current. Logout instead sends the parent id and push id to a server
 * URL on a background thread. A Handler created on the calling thread then parses the JSON reply,
 * and any status other than "0" clears the login and returns to LoginScreen.
 */
package com.nordedex.ashokauniversal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_TabBar extends FragmentActivity implements View.OnClickListener{

	/**
	 * Helper used for stored login data, network checks, dialogs and the HTTP fetch; onCreate
	 * creates it and initialize_Bottombar creates it again.
	 */
	GetAllStuff all_stuff;
	private LinearLayout one,two, five, six, welcome_ll, logout, ten, nine, eight, communi, curri_ll, gdoc, aboutus_ll, offersll, resources_ll, changepwd_ll;
	private TextView one_txt, username_lbl, two_txt, five_txt, six_txt, seven_txt, eight_txt, nine_txt, ten_txt, communi_txt, curri_txt, gdoc_txt, aboutus_txt, communi_count, offers_txt, resources_txt, changepwd_txt;
	private ImageView one_img, two_img, five_img, six_img, seven_img, eight_img, nine_img, ten_img, communi_img, curri_img, gdoc_img, aboutus_img, offers_img, resources_img, changepwd_img;
	/**
	 * Number of the current menu entry, set by initialize_Bottombar. While it is 0, no onClick
	 * check matches, so every entry navigates.
	 */
	private int tab_id=0;

	
	/**
	 * Shown while the logout request runs. It is closed in the handler, on an empty reply, or when
	 * the fetch throws.
	 */
	ProgressDialog loading;
	SettingsApp mSettings;
	Context mcon;
	public static final String PREFS_NAME = "PrefsFile";
	/**
	 * Image shown and hidden together with the offers entry.
	 */
	ImageView tvssoffer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mcon=this;
		all_stuff = new GetAllStuff();
		mSettings = new SettingsApp(mcon);
		// mSettings and loading are created only here, and the logout path in onClick needs both,
		// so onCreate must have run before a logout tap.
		loading = new ProgressDialog(mcon);
	}
	
	/**
	 * Must run after the content view with all these ids is set. A missing id gives null from
	 * findViewById, and the setOnClickListener calls below then throw.
	 */
	public void initialize_Bottombar(int tab)
	{
		mcon=this;
		all_stuff = new GetAllStuff();
		tab_id=tab;
		welcome_ll = (LinearLayout) findViewById(R.id.welcome_ll);
		
		one=(LinearLayout) findViewById(R.id.one);
		two=(LinearLayout) findViewById(R.id.two);
		five=(LinearLayout) findViewById(R.id.five);
		six=(LinearLayout) findViewById(R.id.six);
		logout=(LinearLayout) findViewById(R.id.seven_ll);
		eight=(LinearLayout) findViewById(R.id.eight);
		nine=(LinearLayout) findViewById(R.id.nine);
		ten=(LinearLayout) findViewById(R.id.ten);
		communi=(LinearLayout) findViewById(R.id.communi);
		curri_ll=(LinearLayout) findViewById(R.id.curri);
		gdoc=(LinearLayout) findViewById(R.id.gdoc);
		aboutus_ll=(LinearLayout) findViewById(R.id.aboutusll);
		offersll=(LinearLayout) findViewById(R.id.offersll);
		resources_ll=(LinearLayout) findViewById(R.id.resources_ll);
		changepwd_ll=(LinearLayout) findViewById(R.id.changepwdll);
		
		one_img=(ImageView) findViewById(R.id.one_img);
		two_img=(ImageView) findViewById(R.id.two_img);
		five_img=(ImageView) findViewById(R.id.five_img);
		six_img=(ImageView) findViewById(R.id.six_img);
		seven_img=(ImageView) findViewById(R.id.seven_img);
		eight_img=(ImageView) findViewById(R.id.eight_img);
		nine_img=(ImageView) findViewById(R.id.nine_img);
		ten_img=(ImageView) findViewById(R.id.ten_img);
		communi_img=(ImageView) findViewById(R.id.communi_img);
		curri_img=(ImageView) findViewById(R.id.curri_img);
		gdoc_img=(ImageView) findViewById(R.id.gdoc_img);
		aboutus_img=(ImageView) findViewById(R.id.aboutus_img);
		offers_img=(ImageView) findViewById(R.id.offers_img);
		resources_img=(ImageView) findViewById(R.id.resources_img);
		changepwd_img=(ImageView) findViewById(R.id.changepwd_img);
		
		
		one_txt=(TextView) findViewById(R.id.one_txt);
		two_txt=(TextView) findViewById(R.id.two_txt);
		five_txt=(TextView) findViewById(R.id.five_txt);
		six_txt=(TextView) findViewById(R.id.six_txt);
		username_lbl=(TextView) findViewById(R.id.username_lbl);
		seven_txt=(TextView) findViewById(R.id.seven_txt);
		eight_txt=(TextView) findViewById(R.id.eight_txt);
		nine_txt=(TextView) findViewById(R.id.nine_txt);
		ten_txt=(TextView) findViewById(R.id.ten_txt);
		communi_txt=(TextView) findViewById(R.id.communi_txt);
		communi_count=(TextView) findViewById(R.id.communi_count);
		curri_txt=(TextView) findViewById(R.id.curri_txt);
		gdoc_txt=(TextView) findViewById(R.id.gdoc_txt);
		aboutus_txt=(TextView) findViewById(R.id.aboutus_txt);
		offers_txt=(TextView) findViewById(R.id.offers_txt);
		resources_txt=(TextView) findViewById(R.id.resources_txt);
		changepwd_txt=(TextView) findViewById(R.id.changepwd_txt);
		
		// Every entry reports to this activity, and onClick tells them apart by comparing view
		// references.
		welcome_ll.setOnClickListener(this);
		one.setOnClickListener(this);
		two.setOnClickListener(this);
		five.setOnClickListener(this);
		six.setOnClickListener(this);
		logout.setOnClickListener(this);
		eight.setOnClickListener(this);
		nine.setOnClickListener(this);
		ten.setOnClickListener(this);
		communi.setOnClickListener(this);
		curri_ll.setOnClickListener(this);
		gdoc.setOnClickListener(this);
		aboutus_ll.setOnClickListener(this);
		resources_ll.setOnClickListener(this);
		offersll.setOnClickListener(this);
		changepwd_ll.setOnClickListener(this);
		
		tvssoffer = (ImageView)findViewById(R.id.tvssoffer);
		
		// The offers entry shows only when "offer_status" in MyPref equals "Active" ignoring case,
		// so "ACTIVE" shows it. A missing key reads as "" and hides it.
		SharedPreferences tts=getSharedPreferences("MyPref", MODE_PRIVATE);
		String offer_sts=tts.getString("offer_status", "");
		if(offer_sts.equalsIgnoreCase("Active"))
		{
			offersll.setVisibility(View.VISIBLE);
			tvssoffer.setVisibility(View.VISIBLE);
		}
		else
		{
			offersll.setVisibility(View.GONE);
			tvssoffer.setVisibility(View.GONE);
		}
		
		try {
			// Get_LoginData returns "0" when nothing is stored, and new JSONObject("0") throws. A
			// missing "parent_name" also throws. Either way the catch skips both the name and the
			// count.
			JSONObject getdata = new JSONObject(Get_LoginData(getApplicationContext()));
			username_lbl.setText(getdata.getString("parent_name"));
			
			// A stored count of "3" displays as " - 3". The stored string is shown as is, without
			// a numeric check.
			communi_count.setText(" - "+Get_BubbleCount(getApplicationContext()));
				
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Gives the matching entry the row_bg background, its selected icon and white text. Values
		// without a case (0, 3, 4, 7, 12, 16, 17 or any other) highlight nothing.
		switch (tab) {
		
		case 1:
			one.setBackgroundDrawable(getResources().getDrawable(R.drawable.row_bg));
			one_img.setImageResource(R.drawable.one_sel);
			one_txt.setTextColor(Color.WHITE);
			break;
		case 2:
			two.setBackgroundDrawable(getResources().getDrawable(R.drawable.row_bg));
			two_img.setImageResource(R.drawable.two_sel);
			two_txt.setTextColor(Color.WHITE);
			break;
		case 5:
			five.setBackgroundDrawable(getResources().getDrawable(R.drawable.row_bg));
			five_img.setImageResource(R.drawable.five_sel);
			five_txt.setTextColor(Color.WHITE);
			break;
		case 6:
			six.setBackgroundDrawable(getResources().getDrawable(R.drawable.row_bg));
			six_img.setImageResource(R.drawable.six_sel);
			six_txt.setTextColor(Color.WHITE);
			break;
	
		case 8:
			eight.setBackgroundDrawable(getResources().getDrawable(R.drawable.row_bg));
			eight_img.setImageResource(R.drawable.seven_sel);
			eight_txt.setTextColor(Color.WHITE);
			break;
		case 9:
			nine.setBackgroundDrawable(getResources().getDrawable(R.drawable.row_bg));
			nine_img.setImageResource(R.drawable.tf_selected);
			nine_txt.setTextColor(Color.WHITE);
			break;
		case 10:
			ten.setBackgroundDrawable(getResources().getDrawable(R.drawable.row_bg));
			ten_img.setImageResource(R.drawable.events_selected);
			ten_txt.setTextColor(Color.WHITE);
			break;
		case 11:
			communi.setBackgroundDrawable(getResources().getDrawable(R.drawable.row_bg));
			communi_img.setImageResource(R.drawable.commu_selected);
			communi_txt.setTextColor(Color.WHITE);
			// The count label is whitened too, so it matches the highlighted label beside it.
			communi_count.setTextColor(Color.WHITE);
			break;
		case 13:
			curri_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.row_bg));
			curri_img.setImageResource(R.drawable.extra_curri_selected);
			curri_txt.setTextColor(Color.WHITE);
			break;
		case 14:
			gdoc.setBackgroundDrawable(getResources().getDrawable(R.drawable.row_bg));
			gdoc_img.setImageResource(R.drawable.docsicon_selected);
			gdoc_txt.setTextColor(Color.WHITE);
			break;
		case 15:
			aboutus_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.row_bg));
			aboutus_img.setImageResource(R.drawable.about_sel);
			aboutus_txt.setTextColor(Color.WHITE);
			break;
		case 18:
			offersll.setBackgroundDrawable(getResources().getDrawable(R.drawable.row_bg));
			offers_img.setImageResource(R.drawable.offers);
			offers_txt.setTextColor(Color.WHITE);
			break;
		case 19:
			resources_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.row_bg));
			resources_img.setImageResource(R.drawable.resource_sel);
			resources_txt.setTextColor(Color.WHITE);
			break;
		case 20:
			changepwd_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.row_bg));
			changepwd_img.setImageResource(R.drawable.change_pwd_sel);
			changepwd_txt.setTextColor(Color.WHITE);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch checks tab_id against the same number the switch uses, so tapping the
		// current entry does nothing. finish() after starting the next screen keeps the back stack
		// from growing with menu hops.
		if(v==one)
		{
			if(tab_id!=1)
			{
				Intent i = new Intent(this, DashboardScreen.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		}
		else if(v==two)
		{
			if(tab_id!=2)
			{
				// Sets the static AppConstant.Which_data to 1 before starting NoticeTabActivity;
				// this is the only branch here that sets it.
				AppConstant.Which_data=1;
				Intent i = new Intent(this, NoticeTabActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		}
		else if(v==five)
		{
			if(tab_id!=5)
			{
				Intent i = new Intent(this, SchoolCalendarScreen.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		}
		else if(v==six)
		{
			if(tab_id!=6)
			{
				Intent i = new Intent(this, AttendanceScreen.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		}
		else if(v==eight)
		{
			if(tab_id!=8)
			{
				Intent i = new Intent(this, ExamTabActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		}
		else if(v==nine)
		{
			if(tab_id!=9)
			{
				Intent i = new Intent(this, FeebackTabActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		}
		else if(v==ten)
		{
			if(tab_id!=10)
			{
				Intent i = new Intent(this, EventsScreen.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		}
		else if(v==communi)
		{
			if(tab_id!=11)
			{
				Intent i = new Intent(this, InBoxScreen.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		}
		else if(v==welcome_ll)
		{
			// This branch has no tab check, so it always starts InformationScreen and finishes
			// this activity.
			Intent i = new Intent(this, InformationScreen.class);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_right);
			finish();
		}
		else if(v==curri_ll)
		{
			if(tab_id!=13)
			{
				Intent i = new Intent(this, ExtraCurriScreen.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		}
		else if(v==gdoc)
		{
			if(tab_id!=14)
			{
				Intent i = new Intent(this, GenralDocumentScreen.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		}
		else if(v==aboutus_ll)
		{
			if(tab_id!=15)
			{
				Intent i = new Intent(this, EdunetTabActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		}
		else if(v==offersll)
		{
			if(tab_id!=18)
			{
				Intent i = new Intent(this, OffersCategory.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		}
		else if(v==resources_ll)
		{
			if(tab_id!=19)
			{
				Intent i = new Intent(this, SchoolResources.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		}
		else if(v==changepwd_ll)
		{
			if(tab_id!=20)
			{
				Intent i = new Intent(this, ChangePasswordActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		}
		else if(v==logout)
		{
			try 
			{
				
				// With no stored login, Get_LoginData gives "0", the JSONObject constructor
				// throws, and the catch only prints the trace, so no request is sent and the
				// dialog is never shown.
				String parent_id=new JSONObject(all_stuff.Get_LoginData(mcon)).getString("id");
				String gcm=all_stuff.Get_Gcm_string(mcon);
				
				JSONArray final_send = new JSONArray();
				
				JSONObject final_obj = new JSONObject();
				
				final_obj.put("parent_id",parent_id);
				final_obj.put("gcm_id",gcm);
				
				final_send.put(final_obj);
				
				// The JSON array is appended directly to the prefix from clearGCMdb, for example
				// prefix + [{"parent_id":"12","gcm_id":"abc"}].
				String url_listing=mSettings.clearGCMdb()+final_send.toString();
				
				Log.e("Final url", ""+url_listing);
				
				// The dialog cannot be cancelled by touch or back, which keeps the menu from being
				// used while the request runs.
				if (all_stuff.isNetworkAvailable(mcon)) 
				{	
					loading.setMessage("\t"+"Loading...");
					loading.setCanceledOnTouchOutside(false);
					loading.setCancelable(false);
					loading.show();
					
					SyncMethod_logout(url_listing);
				}
				else
				{
					all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcon);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * Returns the "getdata" string from the private LoginData preferences, or "0" when the key is
	 * absent. Callers parse the result as a JSON object.
	 */
	public String Get_LoginData(Context mContext) {

		String result = "0";
		SharedPreferences settings = mContext.getSharedPreferences("LoginData",
				0);
		String ss = settings.getString("getdata", null);
		if (ss == null) {
			result = "0";
		} else {
			result = settings.getString("getdata", null);
		}

		return result;
	}
	
	/**
	 * Returns the "bubble" string from the "buublecount" preferences, or "0" when the key is
	 * absent.
	 */
	public String Get_BubbleCount(Context mContext) {

		String result = "0";
		SharedPreferences settings = mContext.getSharedPreferences("buublecount",
				0);
		String ss = settings.getString("bubble", null);
		if (ss == null) {
			result = "0";
		} else {
			result = settings.getString("bubble", null);
		}

		return result;
	}
	
	/**
	 * Runs the blocking fetch on a new thread and passes the reply to threadMsg. Each call starts
	 * a separate thread.
	 */
	public void SyncMethod_logout(final String GetUrl) 
	{

		// handler11 is a field of this Runnable, so it is built when SyncMethod_logout constructs
		// the Runnable on the calling thread. The no-argument Handler binds to that thread's
		// Looper, and handleMessage runs there rather than on the background thread.
		Thread background = new Thread(new Runnable() 
		{

			public void run() 
			{

				try 
				{
					String url=GetUrl;
					
					String SetServerString = "";
					
					url=url.trim();
					
					// fetchResult1 blocks until the server answers. Any Throwable lands in the
					// catch, which closes the dialog and ends the thread without posting a
					// message.
					SetServerString = all_stuff.fetchResult1(url);
					
					threadMsg(SetServerString);
				} 
				catch (Throwable t) 
				{
					loading.cancel();
					// just end the background thread
					Log.e("Animation", "Thread  exception " + t);
				}

			}

			private void threadMsg(String msg) 
			{

				// Only a non-empty reply reaches the handler. An empty reply closes the dialog, and the
				// login is kept.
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

			// runtime handler
			private final Handler handler11 = new Handler() 
			{

				@Override
				public void handleMessage(Message msg) 
				{

					String aResponse = msg.getData().getString("message");

					// The dialog is closed before parsing, so it disappears whatever the reply
					// contains.
					loading.cancel();

					try 
					{
						// The reply must be an array whose first object has "status".
						// [{"status":"1"}] logs out, and [{"status":"0"}] shows the retry alert.
						// Malformed JSON, an empty array or a missing key only prints the trace,
						// and the user stays on this screen.
						JSONArray get_status_logout=new JSONArray(aResponse);
						
						JSONObject get_status_obj=get_status_logout.getJSONObject(0);
						
						String status=get_status_obj.getString("status");
						
						// The comparison ignores case, and any value other than "0", including
						// text, counts as success.
						if(status.equalsIgnoreCase("0"))
						{
							all_stuff.DailogShow("Alert!", "Please try again.", mcon);
						}
						else
						{
							// Calls Clear_Login before starting LoginScreen. finish() then removes
							// this screen so back does not return to the menu.
							all_stuff.Clear_Login(mcon);
							Intent i = new Intent(Act_TabBar.this, LoginScreen.class);
							startActivity(i);
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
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
}
