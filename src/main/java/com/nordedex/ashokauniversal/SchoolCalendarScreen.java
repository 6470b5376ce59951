/*
 * Shows a school's calendar events one academic month at a time, inside a slide-out menu drawer
 * and the bottom bar from Act_TabBar. onCreate reads the academic months from stored calendar-year
 * JSON and picks the entry for the current month, or for the month of an event passed by a
 * notification. It then requests that month's events on a background thread, and a Handler turns
 * the response into rows for the inner CalenderAdapter. The arrows move position_from through the
 * month list and repeat the request. A notification for another student first fetches that
 * student, replaces the shared AppConstant ids, then requests the calendar.
 */
package com.nordedex.ashokauniversal;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolCalendarScreen extends Act_TabBar {

private MenuDrawer mMenuDrawer;

/**
 * Keys for the drawer's saved instance state; onCreate reads the active view id back from the
 * Bundle under STATE_ACTIVE_VIEW_ID.
 */
private static final String STATE_MENUDRAWER = "net.simonvt.menudrawer.samples.WindowSample.menuDrawer";
private static final String STATE_ACTIVE_VIEW_ID = "net.simonvt.menudrawer.samples.WindowSample.activeViewId";

Context mcontext;
GetAllStuff all_stuff;
Act_TabBar atb;
/**
 * One dialog is shared by all requests: each request path shows it, and the handlers or error
 * paths cancel it.
 */
ProgressDialog loading;
SettingsApp mSettings;
CalenderAdapter adapter;
/**
 * Rows shown by the adapter; each response puts a new list here instead of clearing the old one.
 */
ArrayList<CalenderGetandSet> list_data = new ArrayList<CalenderGetandSet>();
ListView listView;
TextView top_month,text_no_record;
ImageView menuclick,arrow_next,arrow_previous;
private MenuDrawer right;
private int mActiveViewId;

/**
 * Last request URL built: the API base followed directly by the text of the JSON request array.
 */
String url_call;
int year_all,mon_all;

String[] Dayno = { "01", "02","03"};
String[] Dayname = { "Fri", "Sat","Mon"};
String[] event_title = { "Eye Check up", "Body Check up","Running Compition"};
String[] event_time = { "10:00 AM TO 12:00 AM ", "10:00 AM TO 12:00 AM ","10:00 AM TO 12:00 AM " };
/**
 * Request body kept as fields; each request path assigns fresh instances before filling them, so
 * keys from an earlier request never carry over.
 */
JSONArray json_array = new JSONArray();
JSONObject js_obj = new JSONObject();


int month_set=0;
int currentMonth=0;
int currentYear=0;
/**
 * Value sent as "month" to the calendar API, built from the selected entry's month number, a
 * slash, then its year; it stays empty if no entry matched the current month.
 */
String selected_mon="";
int arrow_month=0;
String to_month="";

/**
 * Index into from_monthdata of the month on screen; the arrow handlers step it by one, with bounds
 * checks at 0 and at the last index.
 */
int position_from=0;
/**
 * Today as yyyy-MM-dd, compared with each row's event_date so the adapter can highlight today's
 * events.
 */
String CurrentDate="";
int selection_postition=-1;
// Month names
String[] month_Adapter = new String[] {
    "January", "February", "March", "April", "May", "June", "July", "August", 
    "September", "October", "November", "December"
};

/**
 * Indexed by the zero-based Calendar.MONTH, so monthe[0] is January; compared case-insensitively
 * with each academic month's name.
 */
String[] monthe = new String[] {
	"January", "February", "March", "April", "May", "June", "July", "August", 
	"September", "October", "November", "December"
};	

/**
 * Indexed by Calendar.DAY_OF_WEEK minus one, since that field runs from 1 for Sunday to 7 for
 * Saturday.
 */
String[]days = new String[]
         {
         "SUN", "MON", "TUE",
         "WED","THU","FRI",
         "SAT"
         };
/**
 * Academic months in the order the stored calendar-year JSON lists them; the arrows walk this
 * list, not the real calendar.
 */
ArrayList<FromMonthDataDetail> from_monthdata=new ArrayList<FromMonthDataDetail>();

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	mcontext=this;
	mSettings = new SettingsApp(mcontext);
	if (savedInstanceState != null) {
	    // Fetch the active view from the saved state.
	    mActiveViewId = savedInstanceState.getInt(STATE_ACTIVE_VIEW_ID);
	}

	// On tablets the drawer gets two thirds of the screen width, e.g. a 1200-pixel display gives
	// 1200 - 400 = 800.
	int width = getWindowManager().getDefaultDisplay().getWidth();
	int finalwidth=width-(width/3);
	// The drawer owns the window content, so the layout is set through it, and the findViewById
	// calls below only find views after setContentView has run.
	mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.END);
	mMenuDrawer.setContentView(R.layout.schoolcalenderscreen);
	mMenuDrawer.setMenuView(R.layout.drawer_layout);

	loading=new ProgressDialog(mcontext);

	all_stuff=new GetAllStuff();
	atb=new Act_TabBar();
	initialize_Controls();	
	if(all_stuff.isTablet(mcontext))
	mMenuDrawer.setMenuSize(finalwidth);	
	text_no_record=(TextView)findViewById(R.id.text_no_record);
	arrow_next=(ImageView)findViewById(R.id.arrow_next);
	arrow_previous=(ImageView)findViewById(R.id.arrow_previous);
	top_month=(TextView)findViewById(R.id.top_month);
	listView = (ListView)findViewById(R.id.list_data);
	menuclick=(ImageView)findViewById(R.id.menuclick);
	menuclick.setOnClickListener(new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			mMenuDrawer.toggleMenu();
		}
	});
	
   
     // Calendar.MONTH is zero-based, which matches the index into monthe used below.
     currentYear = Calendar.getInstance().get(Calendar.YEAR);
    currentMonth = Calendar.getInstance().get(Calendar.MONTH);
    Calendar c = Calendar.getInstance();                 
    System.out.println("Current time => "+c.getTime());
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
   CurrentDate = df.format(c.getTime());
     Log.e("", currentYear+"/"+currentMonth);
     
     // Opened from a notification: show the month of the event
	 Bundle extras;
	try{
	  extras = getIntent().getExtras();
     if (extras == null) {
    	 Log.e("Notification", "Extract bundle is empty: ");        
     }
     else
     {
    	 // Expected as year, month and day separated by dashes; the month part is one-based, so 1
    	 // is subtracted to match Calendar.MONTH, e.g. a month part of 03 becomes 2, March. If the
    	 // extra is missing or malformed, the exception is caught below and the device's current
    	 // month stays.
    	 String ev_date=extras.getString("temp_event_date");
    	 if(!ev_date.equalsIgnoreCase(""))
    	 {
	    	 String[] samp_ev_date=ev_date.split("-");
	    	 currentYear=Integer.parseInt(samp_ev_date[0]);
	    	 currentMonth=Integer.parseInt(samp_ev_date[1])-1;    	 
	    	 
	    	 // A stored value of "0" is treated as no calendar year saved yet, so a request for it
	    	 // is sent with just the school id.
	    	 String cal_year_temp=all_stuff.Get_CalYear(mcontext);
	    	 if(cal_year_temp.equalsIgnoreCase("0"))
	    	 {
	    		 JSONArray cal_jarray = new JSONArray();
	    		 JSONObject cal_obj = new JSONObject();
	    		 cal_obj.put("school_id", AppConstant.School_id);						
	    		 cal_jarray.put(cal_obj);
	    		 
	    		 String caly_url=mSettings.getCalenderYear();
	    		 all_stuff.SyncMethodCalender(mcontext, cal_jarray, caly_url);
	    	 }
	     }       
     }
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}

	try
	{
		
		// Each element must carry value, year, month and fmonth strings; a parse failure leaves
		// from_monthdata empty or holding only the entries read before it.
		String  cal_year=all_stuff.Get_CalYear(mcontext);
		JSONArray calyear=new JSONArray(cal_year);
		for( int i=0;i<calyear.length();i++)
		{
		from_monthdata.add(new FromMonthDataDetail(calyear.getJSONObject(i).getString("value"),calyear.getJSONObject(i).getString("year"),
				calyear.getJSONObject(i).getString("month"),calyear.getJSONObject(i).getString("fmonth"))); 
		}
		
	}
	catch (Exception e) {
		e.printStackTrace();
	}
	
	Log.e("app month", ""+AppConstant.Month_name);
 // Select the entry of the academic calendar that matches the current month
 for(int i=0;i<from_monthdata.size();i++)
 {
	 // Only the month name is compared, so the first entry with that name wins; with no match
	 // position_from stays 0, selected_mon stays empty and the title is not set.
	 if(from_monthdata.get(i).getOnlyMonth().equalsIgnoreCase(monthe[currentMonth]))
 {
	 position_from=i;
	 selected_mon=from_monthdata.get(i).getMonth_No()+"/"+from_monthdata.get(i).getYear();
	
	 top_month.setText(from_monthdata.get(i).getOnlyMonth()+" "+from_monthdata.get(i).getYear());
	 arrow_month=Integer.parseInt(from_monthdata.get(i).getMonth_No())-1;
	 
	 break;
 }
 }
 
 arrow_previous.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		try
		{
		  // At the first entry the click does nothing; otherwise it steps back one month, rebuilds
		  // the request and fetches it.
		  if(position_from!=0)
		  {
			  arrow_previous.setVisibility(View.VISIBLE);
			    json_array=new JSONArray();
		   		js_obj=new JSONObject();
		   		js_obj.put("school_id", AppConstant.School_id);
		   		js_obj.put("student_id", AppConstant.Student_id);
		   	position_from-=1;
		    top_month.setText(from_monthdata.get(position_from).getOnlyMonth()+" "+from_monthdata.get(position_from).getYear());
		    selected_mon=from_monthdata.get(position_from).getMonth_No()+"/"+from_monthdata.get(position_from).getYear();
		    arrow_month=Integer.parseInt(from_monthdata.get(position_from).getMonth_No())-1;
		   
		    js_obj.put("month",selected_mon);									   
		    json_array.put(js_obj);
		    
		    url_call=mSettings.getCalenderApi()+json_array.toString();
			if(all_stuff.isNetworkAvailable(mcontext))
			{
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				loading.show();
				SyncMethod(url_call);
				
			}
			else {
				
				all_stuff.DailogShow("Error!","The Internet connection appears to be offline." ,mcontext );					
			}
		  
		 
		    // After stepping back, the previous arrow is hidden only at index 0, and the next
		    // arrow is always shown because a later month now exists.
		    if(position_from==0)
			 {
		    
		    arrow_previous.setVisibility(View.INVISIBLE);
			 }
		    else
		    {
		    	 arrow_previous.setVisibility(View.VISIBLE);
		    }
		    arrow_next.setVisibility(View.VISIBLE);
		  }
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
});


arrow_next.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		try
		{
			// Index of the last academic month; when already there, the click only hides the next
			// arrow.
			int finalpos=from_monthdata.size()-1; 
			if(position_from==finalpos)
			{
				 arrow_next.setVisibility(View.INVISIBLE);
			}
			else
			{
			json_array=new JSONArray();
	   		js_obj=new JSONObject();
	   		js_obj.put("school_id", AppConstant.School_id);
	   		js_obj.put("student_id", AppConstant.Student_id);
	   	 		
	   	position_from+=1;
	    top_month.setText(from_monthdata.get(position_from).getOnlyMonth()+" "+from_monthdata.get(position_from).getYear());
	    selected_mon=from_monthdata.get(position_from).getMonth_No()+"/"+from_monthdata.get(position_from).getYear();
	    arrow_month=Integer.parseInt(from_monthdata.get(position_from).getMonth_No())-1;
		js_obj.put("month",selected_mon);									   
	    json_array.put(js_obj);
	    
	    url_call=mSettings.getCalenderApi()+json_array.toString();
			if(all_stuff.isNetworkAvailable(mcontext))
			{
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				loading.show();
				SyncMethod(url_call);
				
			}
			else {
				
				all_stuff.DailogShow("Error!","The Internet connection appears to be offline." ,mcontext );					
			}
		    if(position_from==0)
			 {
		    
		    arrow_previous.setVisibility(View.INVISIBLE);
			 }
		    else
		    {
		    	 arrow_previous.setVisibility(View.VISIBLE);
		    }
		    
		    
		    // The next arrow disappears once the step reaches the last entry, so it cannot move
		    // past the end of the list.
		    if(position_from==finalpos)
			 {
		    
		    arrow_next.setVisibility(View.INVISIBLE);
			 }
		    else
		    {
		    	 arrow_next.setVisibility(View.VISIBLE);
		    }
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
   }
});


int id=0;
String nstud_id="";
// The extras are read again, this time for the notification id and the id of the student the
// notification was meant for.
extras = getIntent().getExtras();
if (extras == null) {
	String s="error";
	Log.e("Notification", "Extract bundle is empty: "+s);        
}
else
{
	id=extras.getInt("notificationId"); 
	nstud_id=extras.getString("temp_Student_id1", "");	
}	
// A non-zero id removes that notification from the status bar once this screen opens.
if (!(id == 0)) {

	NotificationManager myNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);		        	
	myNotificationManager.cancel(id);
}


if(!nstud_id.equalsIgnoreCase(""))
{
	// The notified student id is saved under temp_Student_id before any switch, in the same MyPref
	// file that get_student's handler later writes.
	SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", 0); // 0 - for private mode
	SharedPreferences.Editor editor = pref.edit();		
	editor.putString("temp_Student_id", nstud_id);
	editor.commit();
}


// With no notified student the logged-in one is used, so the comparison below is equal and no
// switch happens.
if(nstud_id.equalsIgnoreCase(""))
{
	nstud_id=AppConstant.Student_id;
}

// A notification for another student first loads that student's data
if(!nstud_id.equalsIgnoreCase(AppConstant.Student_id))
{
	get_student(nstud_id);
}
else {
	
	try
	{
		
		 Log.e("arrow m", ""+arrow_month);
		 Log.e("curre m", ""+currentMonth);
	    json_array=new JSONArray();
   		js_obj=new JSONObject();
   		js_obj.put("school_id", AppConstant.School_id);
   		js_obj.put("student_id", AppConstant.Student_id);
    
    js_obj.put("month",selected_mon);									   
    json_array.put(js_obj);
    
    url_call=mSettings.getCalenderApi()+json_array.toString();
	if(all_stuff.isNetworkAvailable(mcontext))
	{
		loading.setMessage("\tLoading...");
		loading.setCanceledOnTouchOutside(false);
		loading.setCancelable(false);
		loading.show();
		SyncMethod(url_call);
		
	}
	else {
		
		all_stuff.DailogShow("Error!","The Internet connection appears to be offline." ,mcontext );					
	}
	} 
	catch (Exception e) {
		e.printStackTrace();
	}

	try
	{
		// Also asks for the bubble counts with school, parent and student ids; the parent id is
		// the "id" field of the stored login JSON. This request runs only in this branch, not
		// after a student switch.
		JSONArray final_send=new JSONArray();
		JSONObject	final_obj=new JSONObject();
		
		JSONObject getdata1=new JSONObject(all_stuff.Get_LoginData(mcontext));
		String parent_id_count=getdata1.getString("id");
		all_stuff.Get_Both_id(mcontext);
		final_obj.put("school_id", AppConstant.School_id);
		final_obj.put("parent_id", parent_id_count);
		final_obj.put("student_id", AppConstant.Student_id);
		final_send.put(final_obj);
		String url_bubble=	mSettings.getBubbleCount();
		all_stuff.SyncMethodBubbleCount(mcontext, final_send, url_bubble);
				
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
	
}
}

private void initialize_Controls() 
{
super.initialize_Bottombar(5);
}



/**
 * Builds one row per day of the given one-based month, each with a two-digit day number, its
 * weekday from Get_Day and empty event fields. E.g. month 2 in a leap year gives 29 rows, "01" to
 * "29". The list is replaced, but no adapter is set here.
 */
public void Adapter_SetAll(int month,int year)
{
    
	
	int mon=month-1;
	Log.e("Mon_all", ""+mon);
	Calendar calendar = Calendar.getInstance();
	calendar.set(Calendar.YEAR, year);
	calendar.set(Calendar.MONTH, mon);
	int totalDaysInTheMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	Log.e("total days", ""+totalDaysInTheMonth);
	
	list_data=new ArrayList<CalenderGetandSet>();
	for(int kk=0;kk<totalDaysInTheMonth;kk++)
	{
		int i=kk+1;
		String send_mon_f=String.valueOf(i);
		// Pads one-digit day numbers, e.g. 5 becomes "05".
		if(send_mon_f.length()<=1)
		{
			 send_mon_f="0"+send_mon_f;
		}
		
		
		String ddd=year+"-"+month+"-"+i;
		
		String day_name=Get_Day(ddd);
	list_data.add(new CalenderGetandSet(send_mon_f , day_name, "", "","","",""));
	
   }
}

    /**
     * Turns a 24-hour "HH:mm:ss" time into a 12-hour one, e.g. "14:30:00" becomes "02:30 PM"; if
     * parsing fails, the error is printed and an empty string is returned.
     */
    public static String Convert24to12(String time)
    { 
    	 String convertedTime = "";
    	try 
    	{ 
    		SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a"); 
    		SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm:ss"); 
    		Date date = parseFormat.parse(time);      
    		convertedTime = displayFormat.format(date); 
    		System.out.println("convertedTime : " + convertedTime);
    	} 
        catch (Exception e) { e.printStackTrace(); } 
        return convertedTime; 
    }

/**
 * Fetches GetUrl on a new thread and passes the response text to handler11, which rebuilds the
 * list. The Handler is created when the Runnable is built inside this call, so it binds to the
 * caller's looper; every shown caller runs on the main thread. Callers show the loading dialog
 * before calling this.
 */
public void SyncMethod(final String GetUrl) {

	Thread background = new Thread(new Runnable() {
	// After call for background.start this run method call		
	public void run() {
		try {			
			String url=GetUrl;
			url=url.trim();
			Log.e("Url", ""+url);
			String SetServerString = "";			
			// fetchResult runs on this background thread, so the network call does not block the
			// main thread.
			SetServerString = all_stuff.fetchResult(url);			
			// Send to the handler for execution.
			threadMsg(SetServerString);
		} 
		catch (Throwable th) {
			loading.cancel();
			all_stuff.DailogShow("Error!", "Connection Error." ,mcontext);
			Log.i("Animation", "Thread  exception " + th);
		
		}

	}

	private  void threadMsg(String msg) {

	// An empty response, as a failed fetch gives, sends no message, so the handler never runs
	// for it; the dialog is cancelled here instead and the month's events were not loaded.
	if (!msg.equals(null) && !msg.equals("")) {
	// Message to be sent to handler.
		Message msgObj = handler11.obtainMessage();
	// To manage messages we use bundle.
		Bundle b = new Bundle();
		// The text travels under the key "message", which handleMessage reads back.
		b.putString("message", msg);
		msgObj.setData(b);
		handler11.sendMessage(msgObj);

	    } 
	else{
		loading.cancel();
		all_stuff.DailogShow("Error!", "Connection Error." ,mcontext);
	}
	}

	private final Handler handler11 = new Handler() {
		// Handler should override method.
	    public void handleMessage(Message msg) {
	    String aResponse = msg.getData().getString("message");
	     Log.e("Response cal", ">>" + aResponse);
	     loading.cancel();
	     // Every response cancels the dialog and resets selection_postition before it is parsed.
	     selection_postition=-1;
	     
	     try {
			
	    	 // Both "0" and "[]" mean no events: the empty-list text is shown and an empty adapter
	    	 // replaces the old rows.
	    	 if (aResponse.equalsIgnoreCase("0")||aResponse.equalsIgnoreCase("[]")) {
	    		 text_no_record.setVisibility(View.VISIBLE);
					list_data=new ArrayList<CalenderGetandSet>();
					Integer.parseInt(from_monthdata.get(position_from).getMonth_No());
					Integer.parseInt(from_monthdata.get(position_from).getYear());
					adapter=new CalenderAdapter(mcontext, list_data);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					
				} 
			    else if(aResponse.equalsIgnoreCase("2"))
			    {
			    	// Error response: the current list is left as it is
			    }
			else {
				text_no_record.setVisibility(View.GONE);
				list_data=new ArrayList<CalenderGetandSet>();
				Integer.parseInt(from_monthdata.get(position_from).getMonth_No());
				Integer.parseInt(from_monthdata.get(position_from).getYear());
				// The response is a JSON array of events, each read for event_date, start_time,
				// end_time, title, is_holiday and descr; rows keep the server's order.
				JSONArray get_res=new JSONArray(aResponse);
				 String date_no = null;
				 String day_name = null;
				 String time_data = null;
				for(int aa=0;aa<get_res.length();aa++)
			       {
					 date_no=Date_view(get_res.getJSONObject(aa).getString("event_date"));
					 day_name=Get_Day(get_res.getJSONObject(aa).getString("event_date"));
					 time_data="";
					 // org.json returns the text "null" for a JSON null, so a time range is built
					 // only when both ends are present; otherwise time_data stays empty and the
					 // adapter hides the time views.
					 if(!get_res.getJSONObject(aa).getString("start_time").equalsIgnoreCase("null")&&
								 !get_res.getJSONObject(aa).getString("end_time").equalsIgnoreCase("null"))
					 {
						  // E.g. "09:00:00" and "11:30:00" give "09:00 AM To 11:30 AM".
						  time_data = ""+Convert24to12(get_res.getJSONObject(aa).getString("start_time"))+" To "+Convert24to12(get_res.getJSONObject(aa).getString("end_time"));
					 }
				  
				      list_data.add(new CalenderGetandSet(date_no, day_name, get_res.getJSONObject(aa).getString("title") , time_data,
				    		                              get_res.getJSONObject(aa).getString("is_holiday"),get_res.getJSONObject(aa).getString("descr"),
				    		                              get_res.getJSONObject(aa).getString("event_date")));
			      }
			     
				adapter=new CalenderAdapter(mcontext, list_data);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				
				
			}
          
		}
	    	 
		 catch (Exception e) {
			 e.printStackTrace();
		}
	   }};

});
background.start();
}

/**
 * Returns the third dash-separated part, the day of a yyyy-MM-dd string, e.g. a string ending
 * "-07" gives "07"; with fewer than two dashes the index throws ArrayIndexOutOfBoundsException.
 */
public String Date_view(String date_get)
{
	String [] datess=date_get.split("-");
	
	return datess[2];
	
}

/**
 * Maps a yyyy-MM-dd string to an upper-case three-letter weekday from days.
 */
public String Get_Day(String date_day)
{
	
	Calendar calendar = Calendar.getInstance();
	String dayget="";

	Date date = new Date();
	try {
    SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");

		try {
			// If parsing fails, date keeps its initial value of the current time, so today's
			// weekday is returned.
			date = date_format.parse(date_day);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		calendar.setTime(date);
		Log.e("Day no", ""+calendar.get(Calendar.DAY_OF_WEEK));	
		
		// E.g. a Wednesday has DAY_OF_WEEK 4, which gives days[3], "WED".
		dayget=days[(calendar.get(Calendar.DAY_OF_WEEK))-1];
	} 
	catch (Exception e) {
		e.printStackTrace();
	}
	return dayget;
}


/**
 * Requests the record of the student a notification was for; the response handler switches the app
 * to that student and then loads the calendar.
 */
private void get_student(String temp_studid) {
	try
	{
	JSONArray temp_json_array = new JSONArray();
	JSONObject temp_js_obj = new JSONObject();
	temp_js_obj.put("student_id", temp_studid);
	temp_json_array.put(temp_js_obj);

	String test_url_call=mSettings.get_student()+temp_json_array.toString();
	if(all_stuff.isNetworkAvailable(mcontext))
	{
		loading.setMessage("\tLoading...");
		loading.setCanceledOnTouchOutside(false);
		loading.setCancelable(false);
		loading.show();
		SyncMethod_get_student(test_url_call);
	}
	else
	{
		all_stuff.DailogShow("Error!","The Internet connection appears to be offline." ,mcontext );
	}
	
	
	}
	catch (Exception e) {
		e.printStackTrace();
	}
	
}


/**
 * Uses the same thread-and-handler pattern as SyncMethod, but its handler parses a student record
 * instead of events.
 */
public void SyncMethod_get_student(final String GetUrl) {

	Thread background1 = new Thread(new Runnable() {
	// After call for background.start this run method call		
	public void run() {
		try {
			
			String url=GetUrl;
			url=url.trim();
			Log.e("Url11", ""+url);
			String SetServerString = "";
			
			SetServerString = all_stuff.fetchResult(url);			
			// Send to the handler for execution.
			threadMsg(SetServerString);
		} 
		catch (Throwable th) {
			loading.cancel();
		
		}

	}

	private  void threadMsg(String msg) {

	if (!msg.equals(null) && !msg.equals("")) {
	// Message to be sent to handler.
		Message msgObj = handler11.obtainMessage();
	// To manage messages we use bundle.
		Bundle b = new Bundle();
		b.putString("message", msg);
		msgObj.setData(b);
		handler11.sendMessage(msgObj);

	    }
	else{
		
		loading.cancel();
		all_stuff.DailogShow("Error!", "Connection Error." ,mcontext); 	
	}
	}
	
	private final Handler handler11 = new Handler() {
	    public void handleMessage(Message msg) {
	    
		    String aResponse = msg.getData().getString("message");
		    Log.e("Response login", ">>" + aResponse);
		    loading.cancel();
			
			try 
			{    
				// "0" is reported as a connection error and "2" as invalid credentials; neither
				// changes the current student.
				if (aResponse.equalsIgnoreCase("0")) {
					loading.cancel();
					
					 all_stuff.DailogShow("Error!", "Connection Error", mcontext);
				} else if (aResponse.equalsIgnoreCase("2")) {
					loading.cancel();
					
					 all_stuff.DailogShow("Error!","Username or Password not valid." ,mcontext );	
				}	else {
					
					JSONArray temp_data=new JSONArray(aResponse);
				
					// Only the first element of the response array is read; its fields replace the
					// shared AppConstant student, class and division values, which the calendar
					// request below then uses.
					AppConstant.School_id=temp_data.getJSONObject(0).optString("school_id");
					AppConstant.Student_id=temp_data.getJSONObject(0).optString("student_id");
					AppConstant.Student_name=temp_data.getJSONObject(0).optString("first_name")+" "+temp_data.getJSONObject(0).optString("middle_name")+" "+temp_data.getJSONObject(0).optString("last_name");
					AppConstant.Student_image=temp_data.getJSONObject(0).optString("student_photo");
					AppConstant.Student_array=temp_data.getJSONObject(0);
					AppConstant.student_data=temp_data.getJSONObject(0);
					AppConstant.Standard=temp_data.getJSONObject(0).optString("standard");
					Log.e("class id", ">>>"+temp_data.getJSONObject(0).optString("class_id"));
					AppConstant.Class_id=temp_data.getJSONObject(0).optString("class_id");   
					AppConstant.Division_id=temp_data.getJSONObject(0).optString("division_id");
					AppConstant.Division_Show=temp_data.getJSONObject(0).optString("division");  
					AppConstant.academic_year_id=temp_data.getJSONObject(0).optString("academic_year_id");  
		
					// temp_Student_id is set to the new id, the same value onCreate saved for the
					// notified student.
					SharedPreferences.Editor editor = mcontext.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();		
					editor.putString("School_id", AppConstant.School_id);
					editor.putString("Student_id", AppConstant.Student_id);
					editor.putString("temp_Student_id", AppConstant.Student_id);
					editor.commit();	
					
					
					all_stuff.Save_Ids(AppConstant.School_id, AppConstant.Student_id,AppConstant.Class_id,mcontext,AppConstant.Student_image,AppConstant.Student_name,AppConstant.Division_id,AppConstant.academic_year_id,AppConstant.Division_Show,AppConstant.Standard);															
				
					json_array=new JSONArray();
			   		js_obj=new JSONObject();
			   		js_obj.put("school_id", AppConstant.School_id);
			   		js_obj.put("student_id", AppConstant.Student_id);
				    // selected_mon still holds the month chosen in onCreate, so the month taken
				    // from the notification date is kept after the switch.
				    js_obj.put("month",selected_mon);									   
				    json_array.put(js_obj);
				    
				    url_call=mSettings.getCalenderApi()+json_array.toString();
					if(all_stuff.isNetworkAvailable(mcontext))
					{
					
						loading.setMessage("\tLoading...");
						loading.setCanceledOnTouchOutside(false);
						loading.setCancelable(false);
						loading.show();
						SyncMethod(url_call);
						
					}
					else {
						
						all_stuff.DailogShow("Error!","The Internet connection appears to be offline." ,mcontext );					
					}
					
					SharedPreferences pref2 = getApplicationContext().getSharedPreferences("MyPref", 0); // 0 - for private mode
					SharedPreferences.Editor edit=pref2.edit();
					// Clears the stored event date after the switch; this key is in MyPref, not
					// the Intent extra that onCreate read.
					edit.putString("temp_event_date", "");
					edit.commit();
				}
					
			} catch (Exception e) {	
				loading.cancel();
				all_stuff.DailogShow("Error!", "Connection Error." ,mcontext); 	
				e.printStackTrace();
			}
						
	  } }; });

        background1.start();	
}


@Override
public void onBackPressed() {

	super.onBackPressed();
	// Back opens DashboardScreen with CLEAR_TOP, so an existing dashboard instance is kept and
	// activities above it are removed; this screen then finishes.
	Intent i = new Intent(SchoolCalendarScreen.this, DashboardScreen.class);
	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	startActivity(i);
	finish();
}


/**
 * Row adapter for calendar events: each CalenderGetandSet shows its day number, weekday, title,
 * optional time, holiday colouring and an expandable description.
 */
public class CalenderAdapter extends ArrayAdapter<CalenderGetandSet> 
{
    Intent msg;
    Context  context;
   ArrayList<CalenderGetandSet> Items;
   private  LayoutInflater mInflater;
   

	public CalenderAdapter(Context context, ArrayList<CalenderGetandSet> Items) {
		super(context, R.layout.calender_list_row, Items);
		this.context=context;
		this.Items = Items;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		
	}
	@Override
	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		ViewHolder vh; 
		
		if (convertView == null) { 
	        convertView = mInflater.inflate(R.layout.calender_list_row, null); 
	        vh = new ViewHolder(); 
	        vh.day_no = (TextView) convertView.findViewById(R.id.date_no);
 	        vh.day_txt = (TextView) convertView.findViewById(R.id.day_txt);
 	        vh.event_title = (TextView) convertView.findViewById(R.id.event_title);
 	   vh.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
 	        vh.time_icon = (ImageView) convertView.findViewById(R.id.time_event);
 	        vh.back_ll = (LinearLayout) convertView.findViewById(R.id.back_ll);
 	       vh.txt_view_desc = (CheckBox) convertView.findViewById(R.id.txt_view_desc);
 	      vh.txt_description = (TextView) convertView.findViewById(R.id.txt_description);
 	      vh.ll_expand_descr = (LinearLayout) convertView.findViewById(R.id.ll_expand_descr);
	   
	     vh.txt_desc_title = (TextView) convertView.findViewById(R.id.txt_desc_title);
	       // holder is a copy of vh that the listener can capture, since vh is assigned in both
	       // branches and so is not effectively final.
	       ViewHolder holder=vh; 
	  
	    
			// Expands or collapses the event description of the row
			vh.txt_view_desc.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The listener is attached once per inflated row and stays through recycling,
					// so it reads the current position from the tag and stores the state in that
					// item, not in the view.
					int getPosition = (Integer) buttonView.getTag();
					Items.get(getPosition).setSelected(buttonView.isChecked()); 
					if(buttonView.isChecked())
					{
						holder.txt_view_desc.setText("Hide Details");
						holder.ll_expand_descr.setVisibility(View.VISIBLE);
					}
					else
					{
						holder.txt_view_desc.setText("Show Details");
						holder.ll_expand_descr.setVisibility(View.GONE);
					}
					
				}
			});
	       convertView.setTag( vh);
	       convertView.setTag(R.id.txt_view_desc, vh.txt_view_desc);
	       
	       
		} 
		else { 
	        vh = (ViewHolder) convertView.getTag(); 
	    }
		// This must come before setChecked below, because setChecked can fire the listener, which
		// reads this tag to pick the item it updates.
		vh.txt_view_desc.setTag(position);
		
		try
		{
		 vh.day_no.setText(Items.get(position).getDate_No());
		  vh.day_txt.setText(Items.get(position).getDay_Name());
		  vh.event_title.setText(Html.fromHtml(Items.get(position).getEvent_title()));
		  
		 vh.time_txt.setText(Items.get(position).getTime_Event());
		 
		 // Rows with no time range hide both the clock icon and the time text.
		 if(Items.get(position).getTime_Event().equalsIgnoreCase("")||Items.get(position).getTime_Event().equalsIgnoreCase("null"))
		 {
			 vh.time_icon.setVisibility(View.GONE); 
			 vh.time_txt.setVisibility(View.GONE); 
		 }
		 else
		 {
			 vh.time_icon.setVisibility(View.VISIBLE);
			 vh.time_txt.setVisibility(View.VISIBLE);  
		 }
		
		 // An is_holiday of "1" paints the row red; any other value gives the green side image and
		 // black text.
		 if(Items.get(position).getIs_Holiday().equalsIgnoreCase("1"))
		 {	 
		 vh.back_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.side_img_calen_red));
		 vh.event_title.setTextColor(getResources().getColor(R.color.red));
		 vh.txt_desc_title.setTextColor(getResources().getColor(R.color.red));
		 }else
	   	 {
	     vh.back_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.side_img_calen_green));
	     vh.event_title.setTextColor(getResources().getColor(R.color.black));
	     vh.txt_desc_title.setTextColor(getResources().getColor(R.color.black));
	   	 }
		 
		 // Today's highlight is applied after the holiday colours, so it replaces the background
		 // while a holiday's red text stays.
		 if(CurrentDate.equalsIgnoreCase(Items.get(position).getevent_date()))
		 {
           vh.back_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.highlight_current_day));	 
		 }
		 
		 // Without a description the toggle is hidden, and the text is cleared so a recycled row
		 // does not show another event's description.
		 if(!	Items.get(position).getcal_descr().equals(""))
		{
			vh.txt_view_desc.setVisibility(View.VISIBLE);
			vh.txt_description.setText(Html.fromHtml(Items.get(position).getcal_descr()));
		}
		else
		{
			vh.txt_view_desc.setVisibility(View.GONE);
			vh.txt_description.setText("");
		}
           
		 // Restores the item's stored expansion state, since a recycled row keeps the check state
		 // of the event it showed before.
		 vh.txt_view_desc.setChecked(Items.get(position).isSelected());
 	        
		}
		
		catch (Exception e) {
			e.printStackTrace();
		}
	   
	        return convertView; 
		
	}
	private class ViewHolder {
		public TextView day_no;
		public TextView day_txt;
		public TextView event_title;
		public  TextView time_txt;
		public ImageView time_icon;
		public LinearLayout back_ll;
		public CheckBox txt_view_desc;
		public TextView txt_description;
		public LinearLayout ll_expand_descr;
		public TextView txt_desc_title;
	}

	/**
	 * Builds and tags a ViewHolder for rowView with the same lookups as getView, but attaches no
	 * checkbox listener.
	 */
	private void setViewHolder(View rowView)
	{
		ViewHolder vh = new ViewHolder();
		
        vh.day_no = (TextView) rowView.findViewById(R.id.date_no);
        vh.day_txt = (TextView) rowView.findViewById(R.id.day_txt);
        vh.event_title = (TextView) rowView.findViewById(R.id.event_title);
        vh.time_txt = (TextView) rowView.findViewById(R.id.time_txt);
        vh.time_icon = (ImageView) rowView.findViewById(R.id.time_event);
        vh.back_ll = (LinearLayout) rowView.findViewById(R.id.back_ll);
        vh.txt_view_desc = (CheckBox) rowView.findViewById(R.id.txt_view_desc);
        vh.txt_description = (TextView) rowView.findViewById(R.id.txt_description);
        vh.ll_expand_descr = (LinearLayout) rowView.findViewById(R.id.ll_expand_descr);
        
        vh.txt_desc_title = (TextView) rowView.findViewById(R.id.txt_desc_title);
        rowView.setTag(vh);
	}

} 
}
