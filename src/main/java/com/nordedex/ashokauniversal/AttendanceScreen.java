/*
 * Shows a student's attendance month by month over a from/to range picked from the school's
 * calendar months, plus the overall percentage for the range. onCreate fills the month list from
 * the stored calendar-year JSON, sets default range ends and then requests attendance. When a
 * notification extra names a different student, it first loads that student through get_student,
 * which refreshes the shared AppConstant ids and then starts the same attendance request. Requests
 * run on a background thread and come back through a Handler that builds the rows. The state
 * shared by the range dialog, the Go button and both requests is position_from, position_to,
 * selected_mon and to_month.
 */
package com.nordedex.ashokauniversal;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceScreen extends Act_TabBar {
	private static final String STATE_MENUDRAWER = "net.simonvt.menudrawer.samples.WindowSample.menuDrawer";
	private static final String STATE_ACTIVE_VIEW_ID = "net.simonvt.menudrawer.samples.WindowSample.activeViewId";
	/**
	 * Helper that supplies network checks, fetching, error dialogs and stored login and calendar
	 * data used throughout this screen.
	 */
	GetAllStuff all_stuff;
	Act_TabBar atb;
	private MenuDrawer mMenuDrawer;
	private MenuDrawer right;
	private int mActiveViewId;
	ImageView menuclick,go_btn;
	FromMonthAdapter from_month;
	TextView overall,from_date,to_date,total_percentage;
	ListView listView;
	/**
	 * Rows currently shown in listView; each successful response replaces the list object rather
	 * than clearing it, and the row-click listener reads the current one.
	 */
	ArrayList<AttendanceGetandSet> list_data=new ArrayList<AttendanceGetandSet>();
	ArrayList<String> persentage_list=new ArrayList<String>();
	AttendanceAdapter adapter;
	/**
	 * Zero-based month names; the response handler looks up a display name with month number minus
	 * one, so "04" becomes "April".
	 */
	String[] month_Adapter={"January","February","March","April","May","June","July","August","September","October","November","December"};
	String[] monthe={"January","February","March","April","May","June","July","August","September","October","November","December"};
	String[] monthe1={"June","July","August","September","October","November","December","January","February","March","April","May"};
	String[] to_monthe={"January","February","March","April","May","June","July","August","September","October","November","December"};
	String[] to_monthe1={"January","February","March","April","May"};
	ArrayList<String> month_all=new ArrayList<String>();
	ArrayList<String> month_selection=new ArrayList<String>();
	String[] percen={"80%","90%","55%","80%","90%","55%","80%","90%","55%","80%","90%","55%"};
	ProgressDialog loading;
	String url_call;
	SettingsApp mSettings;
	Context mcontext;
	LinearLayout ll_from,ll_to;
	int currentMonth_1=0;
	String currentMonth="0";
	int currentYear=0;
	int selection_month=0;
	/**
	 * "month/year" strings sent as the request's "from" and "to"; they stay in step with
	 * position_from and position_to, which index from_monthdata.
	 */
	String selected_mon="";
	String to_month="";
	int position_from=0;
	int position_to=0;
	JSONArray json_array= new JSONArray();
	JSONObject js_obj= new JSONObject();
	ArrayList<FromMonthData> from_monthdata=new ArrayList<FromMonthData>();
	   @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        mcontext=this;
	        mSettings= new SettingsApp(mcontext);
	        if (savedInstanceState != null) {
	            mActiveViewId = savedInstanceState.getInt(STATE_ACTIVE_VIEW_ID);
	        }
	        // On tablets the drawer takes two thirds of the screen width, for example 1200 px
	        // gives 1200 - 400 = 800 px.
	        int width = getWindowManager().getDefaultDisplay().getWidth(); 
	        int finalwidth=width-(width/3);
	        mMenuDrawer = MenuDrawer.attach(this,MenuDrawer.Type.BEHIND, Position.END);
	        mMenuDrawer.setContentView(R.layout.attendancescreen);
	        mMenuDrawer.setMenuView(R.layout.drawer_layout);
	        all_stuff= new GetAllStuff();
	        atb= new Act_TabBar();
	        initialize_Controls();
	        if(all_stuff.isTablet(mcontext)){
			    mMenuDrawer.setMenuSize(finalwidth);
		    }
	        
	        loading = new ProgressDialog(mcontext);
	        
	        from_date=(TextView)findViewById(R.id.from_date);
	        to_date=(TextView)findViewById(R.id.to_date);
	        
	        ll_from=(LinearLayout)findViewById(R.id.ll_from);
	        ll_to=(LinearLayout)findViewById(R.id.ll_to);
	        
	        go_btn=(ImageView)findViewById(R.id.go_btn);
	        
	        total_percentage=(TextView)findViewById(R.id.total_percentage);
	        listView=(ListView)findViewById(R.id.list_data);
	        
	    	overall=(TextView)findViewById(R.id.overall);
	    	overall.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i= new Intent(mcontext,OverAllAttendanceScreen.class);
					startActivity(i);
				}
			});
	    	
	        menuclick=(ImageView)findViewById(R.id.menuclick);
	        menuclick.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mMenuDrawer.toggleMenu();
				}
			});
	        
	        // Calendar.MONTH is zero-based, so one is added and the number is zero-padded to match
	        // the calendar JSON's "month" field, for example 3 becomes "04".
	        currentYear=Calendar.getInstance().get(Calendar.YEAR);
	        currentMonth_1=Calendar.getInstance().get(Calendar.MONTH);
	        currentMonth=pad(currentMonth_1+1);
	        Log.e("year", ""+currentYear);
	        Log.e("Month", ""+currentMonth);
	        
			try {
				// Each calendar entry has "value" (display name), "year" and "month"; the entries'
				// order sets the indices that the range check on the Go button compares.
				String cal_year =all_stuff.Get_CalYear(mcontext);
				JSONArray calyear=new JSONArray(cal_year);
				
				for (int i = 0; i < calyear.length(); i++) {
					from_monthdata.add(new FromMonthData(calyear.getJSONObject(i).getString("value"), calyear.getJSONObject(i).getString("year"), calyear.getJSONObject(i).getString("month")));
					
					// Default the "to" month to the current month
					if (calyear.getJSONObject(i).getString("year").equalsIgnoreCase(currentYear+"") && calyear.getJSONObject(i).getString("month").equalsIgnoreCase(currentMonth)) {
							to_date.setText(calyear.getJSONObject(i).getString("value"));
							to_month=calyear.getJSONObject(i).getString("month")+"/"+calyear.getJSONObject(i).getString("year");
							position_to=i;
					}
				}
				
				// The "from" month defaults to the first calendar entry. With no entry, get(0)
				// throws and the catch below leaves both unset.
				selected_mon=from_monthdata.get(0).getMonth_No()+"/"+from_monthdata.get(0).getYear();
				from_date.setText(from_monthdata.get(0).getMonth_Name());
				
			} catch (Exception e11) {
				e11.printStackTrace();
			}
			
			// The from index is fixed to 0 to match the default from month chosen above, even if
			// loading the calendar failed.
			position_from=0;
			ll_from.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selection_month=1;
					DailogFromMonth(mcontext,selection_month);
				}
			});
			
			ll_to.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selection_month=2;
					DailogFromMonth(mcontext,selection_month);
				}
			});
			
			for (int m = 0; m < monthe.length; m++) {
				month_all.add(monthe[m]);
			}
			
			go_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						Log.e("from", ""+position_from);
						Log.e("to", ""+position_to);
						
						// Indices follow the calendar's order, so a from month after the to month,
						// such as from index 3 and to index 1, is refused before any request is
						// built.
						if (position_from>position_to) {
							all_stuff.DailogShow("Error!", "Invalid Selection", mcontext);
						}else{
						
						json_array= new JSONArray();
						js_obj= new JSONObject();
						
						// The request body is a one-element JSON array appended straight to the
						// attendance API URL.
						js_obj.put("school_id", AppConstant.School_id);
						js_obj.put("student_id", AppConstant.Student_id);
						js_obj.put("from", selected_mon);
						js_obj.put("to", to_month);
						
						json_array.put(js_obj);
						
						url_call=mSettings.getAttendanceApi()+json_array.toString();
						
						// The progress dialog is shown before the thread starts and can't be
						// dismissed by the user; the response handler or an error path cancels it.
						if (all_stuff.isNetworkAvailable(mcontext)) {
		            		
		            		loading.setMessage("\tLoading...");
		            		loading.setCanceledOnTouchOutside(false);
		            		loading.setCancelable(false);
		            		loading.show();
		            		SyncMethod(url_call);
		            	} else {
		            	all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
		            	}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
	        
	        
			 try {
		        Bundle extras = getIntent().getExtras();
		        String nstud_id = "";
		        String extra = "error";
		        int id = 0;

		        if (extras == null) {
		            Log.e("Notification", "Extract bundle is empty: " + extra);
		        } else {
		            // A notification that opened this screen passes its id, so the notification
		            // can be removed, and the student it was about.
		            id = extras.getInt("notificationId");
		            nstud_id = extras.getString("temp_Student_id1");
		        }

		        // Canceling/removing notification
		        if(id!=0){
		         NotificationManager myNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		         myNotificationManager.cancel(id);
		        }
		        // A student id from the notification is stored as temp_Student_id before any
		        // loading, so the stored value is updated even if the later fetch fails.
		        if (!nstud_id.equalsIgnoreCase("")) {
					
					SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", 0); // 0 - for private mode
					SharedPreferences.Editor editor = pref.edit();
					editor.putString("temp_Student_id", nstud_id);
					editor.commit();
					
				}
		        if (nstud_id.equalsIgnoreCase("")) {
		        	nstud_id=AppConstant.Student_id;
				}
		        
		        // Only a different student triggers the extra lookup; get_student then updates
		        // AppConstant and sends the attendance request itself, so one of the two branches
		        // sends the request, not both.
		        if (!nstud_id.equalsIgnoreCase(AppConstant.Student_id)) {
		        	get_student(nstud_id);
				}else{
					json_array= new JSONArray();
					js_obj= new JSONObject();
					
					js_obj.put("school_id", AppConstant.School_id);
					js_obj.put("student_id", AppConstant.Student_id);
					js_obj.put("from", selected_mon);
					js_obj.put("to", to_month);
					json_array.put(js_obj);
					
					url_call=mSettings.getAttendanceApi()+json_array.toString();
					
					if (all_stuff.isNetworkAvailable(mcontext)) {
	            		
	            		loading.setMessage("\tLoading...");
	            		loading.setCanceledOnTouchOutside(false);
	            		loading.setCancelable(false);
	            		loading.show();
	            		SyncMethod(url_call);
	            	} else {
	            	all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
	            	}
					
				}
		        
			 } catch (Exception e) {
		            e.printStackTrace();
		        }
			 
		        
				// A row's figures are passed to the detail screen through AppConstant statics, not
				// through intent extras.
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
						AppConstant.present_d=list_data.get(arg2).getPresent_total();
						AppConstant.absent_d=list_data.get(arg2).getAbsent_total();
						AppConstant.Month_name=list_data.get(arg2).getMonth_Name();
						AppConstant.attendance_d=list_data.get(arg2).getMonth_Percen();
						startActivity(new Intent(mcontext,AttendanceDetail_Screen.class));
					}
				});
	        
	        
				try {
					
					// A separate request for the bubble counts, sending the parent id read from
					// the stored login JSON along with the school and student ids.
					JSONArray final_send1 = new JSONArray();
					JSONObject final_obj1 = new JSONObject();
					JSONObject getdata11 = new JSONObject(
							all_stuff.Get_LoginData(mcontext));
					String parent_id_count = getdata11.getString("id");
					// Called before AppConstant.School_id and Student_id are read for this
					// request.
					all_stuff.Get_Both_id(mcontext);
					final_obj1.put("school_id",AppConstant.School_id);
					final_obj1.put("parent_id", parent_id_count);
					final_obj1.put("student_id", AppConstant.Student_id);
					final_send1.put(final_obj1);
					String url_bubble = mSettings.getBubbleCount();

					all_stuff.SyncMethodBubbleCount(mcontext, final_send1, url_bubble);

				} catch (Exception e) {
					e.printStackTrace();
				}
	    }
	   
	    /**
	     * Index 6 is passed to the shared bottom bar set up by Act_TabBar.
	     */
	    private void initialize_Controls() {
	    	super.initialize_Bottombar(6);
	    }
	    
	    /**
	     * Opens a month picker over from_monthdata; selected 1 edits the from end of the range and
	     * any other value edits the to end.
	     */
	    public  void DailogFromMonth(Context mcontext,final int selected) {

			try {
				final Dialog	dialog = new Dialog(mcontext);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.month_layout);
				dialog.getWindow().setGravity(Gravity.CENTER);
				dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				dialog.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent);
				
				TextView title_one=(TextView)dialog.findViewById(R.id.title_lbl);
		     	TextView cancellbl = (TextView) dialog.findViewById(R.id.cancelbtn);
				
		     	cancellbl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				
				ListView listview_mon=(ListView)dialog.findViewById(R.id.listView1);
				
				// A new adapter is built on the same from_monthdata list each time the dialog
				// opens.
				from_month= new FromMonthAdapter(mcontext, from_monthdata);
				
				listview_mon.setAdapter(from_month);
				
				from_month.notifyDataSetChanged();
				
				// Scrolls the list to the month already chosen for that end of the range.
				if (selected==1) {
					title_one.setText("Select Month From");
					listview_mon.setSelection(position_from);
					
				}else if (selected==2) {
					title_one.setText("Select Month To");
					listview_mon.setSelection(position_to);
					
				}
				
				listview_mon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
							// The tapped position indexes from_monthdata directly, because this
							// adapter's getItem returns null.
							if (selected==1) {
								position_from=arg2;
								
								selected_mon=from_monthdata.get(arg2).getMonth_No()+"/"+from_monthdata.get(arg2).getYear();
								from_date.setText(from_monthdata.get(arg2).getMonth_Name());
								
							}else{
								position_to=arg2;
								to_month=from_monthdata.get(arg2).getMonth_No()+"/"+from_monthdata.get(arg2).getYear();
								to_date.setText(from_monthdata.get(arg2).getMonth_Name());
							}
						dialog.cancel();
					}
				});
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		/**
		 * Lists month display names for the picker dialog; it holds the caller's list object, so
		 * getCount follows its current size.
		 */
		public class FromMonthAdapter extends BaseAdapter {
			Intent msg;
			Context context;
			ArrayList<FromMonthData> Items;
			private LayoutInflater mInflater;
			  public FromMonthAdapter(Context context,ArrayList<FromMonthData> Items) {
				
				this.context = context;
				this.Items = Items;
				mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			@Override
			@SuppressLint({ "ViewHolder", "NewApi" })
			public View getView(final int position, View convertView, ViewGroup parent) {
				View vi = convertView;
				// Rows are inflated only when no recycled view is given; the ViewHolder tag then
				// saves repeated findViewById calls on reuse.
				if (convertView == null) {
					vi = mInflater.inflate(R.layout.month_list_row, parent, false);
					setViewHolder(vi);
				}

				
				ViewHolder vh = (ViewHolder) vi.getTag();
				try {
					vh.header_title.setText(Items.get(position).getMonth_Name());
				} catch (Exception e) {
					e.printStackTrace();
				}

				return vi;
			}
			private void setViewHolder(View rowView) {
				ViewHolder vh = new ViewHolder();
				vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);
				
				vh.icon = (ImageView) rowView.findViewById(R.id.icon);
				
				rowView.setTag(vh);
			}
			private class ViewHolder {
				public TextView header_title;
				public ImageView icon;
			}
			@Override
			public int getCount() {
				return Items.size();
			}
			@Override
			public Object getItem(int arg0) {
				return null;
			}
			@Override
			public long getItemId(int position) {
				return 0;
			}
		    
		}
	    /**
	     * Renders one attendance row per month as "name year" with its percentage string followed
	     * by "%".
	     */
	    public class AttendanceAdapter extends ArrayAdapter<AttendanceGetandSet> {
			Intent msg;
			Context context;
			ArrayList<AttendanceGetandSet> Items;
			private LayoutInflater mInflater;

			 public AttendanceAdapter(Context context,
					ArrayList<AttendanceGetandSet> Items) {
				super(context, R.layout.attendance_list_row, Items);
				this.context = context;
				this.Items = Items;

				mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			@Override
			@SuppressLint({ "ViewHolder", "NewApi" })
			public View getView(final int position, View convertView, ViewGroup parent) {
				View vi = convertView;
				if (convertView == null) {
					vi = mInflater.inflate(R.layout.attendance_list_row, parent,false);
					setViewHolder(vi);
				}

				ViewHolder vh = (ViewHolder) vi.getTag();
				try {
					
					vh.header_title.setText(Items.get(position).getMonth_Name()+" "+Items.get(position).getYear());
					// The percentage is already formatted to two decimals when the row is built,
					// so only the "%" sign is appended here.
					vh.percen_txt.setText(Items.get(position).getMonth_Percen()+"%");
					
				} catch (Exception e) {
					e.printStackTrace();
				}

				return vi;
			}

			private void setViewHolder(View rowView) {
				ViewHolder vh = new ViewHolder();
				vh.header_title = (TextView) rowView.findViewById(R.id.month_txt);
				vh.percen_txt = (TextView) rowView.findViewById(R.id.total_perc);
				rowView.setTag(vh);
			}

			private class ViewHolder {
				public TextView header_title,percen_txt;
			}
	    }
	    
		/**
		 * Fetches the attendance URL on a new thread and passes the body to handler11, whose
		 * handleMessage runs on the thread the Runnable was created on.
		 */
		public void SyncMethod(final String GetUrl) {
			// The Runnable and its handler11 field are built here in SyncMethod, so the handler
			// binds to the calling thread's looper; onCreate and the Go button call this from the
			// UI thread.
			Thread background = new Thread(new Runnable() {

				public void run() {

					try {

						String url = GetUrl;
						url = url.trim();
						Log.e("Url", "" + url);

						String SetServerString = "";

						SetServerString = all_stuff.fetchResult(url);

						threadMsg(SetServerString);

					} catch (Throwable t) {
						loading.cancel();
						all_stuff.DailogShow("Error!", "Connection Error.", mcontext);
						Log.i("Animation", "Thread  exception " + t);
					}
				}

				private void threadMsg(String msg) {
					// An empty body is treated as a failed fetch; anything else is sent on as the
					// "message" string of a Message.
					if (!msg.equals(null) && !msg.equals("")) {

						Message msgObj = handler11.obtainMessage();
						Bundle b = new Bundle();
						b.putString("message", msg);
						msgObj.setData(b);
						handler11.sendMessage(msgObj);
					} else {
						// A failed fetch gives "": the range's figures were not loaded.
						loading.cancel();
						all_stuff.DailogShow("Error!", "Connection Error.", mcontext);
					}
				}

				private final Handler handler11 = new Handler() {

					@Override
					public void handleMessage(Message msg) {

						String aResponse = msg.getData().getString("message");

						Log.e("Response", ">>" + aResponse);

						loading.cancel();
						try {
							// "0" clears the list and the overall percentage; "2" leaves the
							// previous rows as they are; anything else is parsed as a JSON array
							// of daily records.
							if (aResponse.equalsIgnoreCase("0")) {
								list_data=new ArrayList<AttendanceGetandSet>();
								persentage_list=new ArrayList<String>();
								adapter= new AttendanceAdapter(mcontext, list_data);
								listView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								total_percentage.setText("");
							} else if (aResponse.equalsIgnoreCase("2")) {

							} else {
								String pres="present";
								String absen="absent";
								
								ArrayList<String> present_list=new ArrayList<String>();
								ArrayList<String> absent_list=new ArrayList<String>();
								
								ArrayList<String> no_month=new ArrayList<String>();
								ArrayList<String> month_No_Get=new ArrayList<String>();
								ArrayList<String> tyears=new ArrayList<String>();
								// The five lists below are parallel: index i holds the month
								// number, month name, year, present count and absent count of the
								// i-th month first seen.
								JSONArray get_res= new JSONArray(aResponse);
								
								// Count present and absent days per month, in order of first appearance
								for (int aa = 0; aa < get_res.length(); aa++) {
									
									 // attendance_date is split on "-" as year, month and day; the
									 // month is kept as its text, such as "04".
									 String month_no=month_view(get_res.getJSONObject(aa).getString("attendance_date"));
									 String year_no=year_view(get_res.getJSONObject(aa).getString("attendance_date"));
									 Log.e("no month", ">>"+no_month.size());
									 // Months are matched by month number alone, so records with
									 // the same month number from two years are counted under the
									 // year first seen.
									 if (no_month.contains(month_no)) {
										 int index = no_month.indexOf(month_no);
										 if (get_res.getJSONObject(aa).getString("consider_as_present").equalsIgnoreCase(pres)) {
											 // Counts are kept as strings, so the stored value is
											 // parsed, incremented and put back at the same index,
											 // which keeps the lists parallel.
											 int pre_count=Integer.parseInt(present_list.get(index))+1;
											 present_list.remove(index);
											 present_list.add(index,String.valueOf(pre_count));
										}else if (get_res.getJSONObject(aa).getString("consider_as_present").equalsIgnoreCase(absen)) {
											
											 Log.e("Index", ""+index);
											 int pre_count11=Integer.parseInt(absent_list.get(index))+1;
											 absent_list.remove(index);
											 absent_list.add(index,String.valueOf(pre_count11));
										}
										}
									 else{
										 Log.e("Month else", month_no);
										 // The first record of a month opens its slot with 1/0 for
										 // present, 0/1 for absent, or 0/0 for any other
										 // consider_as_present value.
										 int monget=Integer.parseInt(month_no);
										 month_No_Get.add(month_Adapter[monget-1]);
										 no_month.add(month_no);
										 tyears.add(year_no);
										 
										 if (get_res.getJSONObject(aa).getString("consider_as_present").equalsIgnoreCase(pres)) {
											 present_list.add("1");
											 absent_list.add("0");
												
										}else if (get_res.getJSONObject(aa).getString("consider_as_present").equalsIgnoreCase(absen)) {
											
											 present_list.add("0");
											 absent_list.add("1");
										}else{
											 present_list.add("0");
											 absent_list.add("0");
										}
									 }
								}
							
								Log.e("Month name", " size-->"+no_month.size());
								Log.e("presen", " size-->"+present_list.size());
								Log.e("absent", " size-->"+absent_list.size());
								Log.e("Years", " size-->"+tyears.size());
								
								// The totals of present and absent days over all months are added
								// up here for the overall figure.
								list_data=new ArrayList<AttendanceGetandSet>();
								persentage_list=new ArrayList<String>();
								int presant_day=0;
								int absant_day=0;
								
								
								for (int i = 0; i < no_month.size(); i++) {
									int pre1=Integer.parseInt(present_list.get(i));
									  presant_day=presant_day+pre1;
									  
									  int abe1=Integer.parseInt(absent_list.get(i));
									  absant_day=absant_day+abe1;
									  
									Float presentget=Float.parseFloat(present_list.get(i));
									Float absentget=Float.parseFloat(absent_list.get(i));
									
									Float total_both=presentget+absentget;
									
									 // Monthly percentage is present over present plus absent, for
									 // example 3 present and 1 absent gives 3 / 4 * 100 = 75.00; a
									 // month with only other values has 0 / 0, which gives NaN for
									 // a float.
									 Float final_get=(presentget/total_both)*100;
									  
									 Log.e("Finale value", i+">> ("+no_month.get(i)+")"+"<<>>( " +
									 		"prese="+presentget+")"+"<<>>( absen="+absentget+")"+"<<>>( total="+total_both+")"+"<<>>( Final="+final_get+")");
								 	
									  persentage_list.add(""+final_get);
									  
									  // Row order follows the first appearance of each month in
									  // the response, not calendar order.
									  list_data.add(new AttendanceGetandSet(month_No_Get.get(i), String.format("%.02f", final_get), String.valueOf(pre1),String.valueOf(abe1),  tyears.get(i)));
								}
								
								
								adapter= new AttendanceAdapter(mcontext, list_data);
								listView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							
								Log.e("pre", ""+presant_day);
								Log.e("abse", ""+absant_day);
								
								Float total = (float) (presant_day+absant_day);
								Log.e("Total", ""+total);
								
								// The overall figure is weighted by days, not an average of
								// monthly percentages: 5 present and 3 absent in all gives 500 / 8
								// = 62.50.
								Float finalget=(presant_day*100)/total;
								
								total_percentage.setText(String.format("%.02f", finalget)+"%");
							
							}
						} catch (Exception e) {
							e.printStackTrace();
							 
						}

					}
				};
			});
			background.start();
	}
	   
	    /**
	     * Returns the middle field of a hyphen-separated year-month-day string.
	     */
	    public String month_view(String date_get){
	    	return date_get.split("-")[1];
	    }
	    public String year_view(String date_get){
	    	return date_get.split("-")[0];
	    }
	    
	    /**
	     * Averages percentage strings and shows the result with two decimals; with an empty list
	     * totalget stays null, so at least one entry is needed.
	     */
	    public void Total_percentage(ArrayList<String> aveg){
			
			Float totalget=null;
			for (int v = 0; v < aveg.size(); v++) {
				if (totalget==null) {
					totalget=Float.parseFloat(aveg.get(v));
				}else{
					totalget=totalget+Float.parseFloat(aveg.get(v));
				}
			}
			
			Float total_ave=totalget/aveg.size();
			total_percentage.setText(String.format("%.02f", total_ave)+"%");
			
		}
		
		 /**
		  * Zero-pads to two digits: 3 gives "03" and 11 gives "11".
		  */
		 private static String pad(int c) {
		        return (c >= 10) ? String.valueOf(c) : "0" + String.valueOf(c);
		    }
		 
		/**
		 * Looks up the given student and, on success, switches the screen to that student before
		 * loading attendance.
		 */
		private void get_student(String temp_studid) {
		    	try {
		    		JSONArray temp_json_array = new JSONArray();
					JSONObject temp_js_obj = new JSONObject();
					temp_js_obj.put("student_id",  temp_studid);
					
					temp_json_array.put(temp_js_obj);
					String test_url_call= mSettings.get_student()+temp_json_array.toString();
					
    				if (all_stuff.isNetworkAvailable(mcontext)) {

    					loading.setMessage("\tLoading...");
    					loading.setCanceledOnTouchOutside(false);
    					loading.setCancelable(false);
    					loading.show();
    					SyncMethod_get_student(test_url_call);
    				} else {
    					all_stuff.DailogShow("Error!",
    							"The Internet connection appears to be offline.", mcontext);
   				}
		    	} catch (Exception e) {
    				e.printStackTrace();
    			}
		}
		    
			/**
			 * Has the same thread and handler pattern as SyncMethod, but the response is a student
			 * record rather than attendance rows.
			 */
			public void SyncMethod_get_student(final String GetUrl) {
				Thread background1 = new Thread(new Runnable() {
	
					public void run() {
	
						try {
	
							String url = GetUrl;
							url = url.trim();
							Log.e("Url11", "" + url);
							String SetServerString = "";
	
							SetServerString = all_stuff.fetchResult(url);
	
							threadMsg(SetServerString);
	
						} catch (Throwable e) {
							loading.cancel();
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
							all_stuff.DailogShow("Error!",
									"Connection Error.", mcontext);
						}
					}
	
					private final Handler handler11 = new Handler() {
	
						@Override
						public void handleMessage(Message msg) {
	
							String aResponse = msg.getData().getString("message");
	
							Log.e("Response login", ">>" + aResponse);
							
							loading.cancel();
							try {
								// "0" and "2" are handled as error codes from the student service,
								// each shown in its own dialog.
								if (aResponse.equalsIgnoreCase("0")) {
									loading.cancel();
									all_stuff.DailogShow("Error!",
											"Connection Error", mcontext);
									
	
								} else if (aResponse.equalsIgnoreCase("2")) {
									loading.cancel();
									all_stuff.DailogShow("Error!",
											"Username or Password not valid.", mcontext);
	
								} else {
									
									// Only the first student object is used; optString gives an
									// empty string for missing fields, so the name may contain
									// extra spaces.
									JSONArray temp_data = new JSONArray(aResponse);
									AppConstant.School_id = temp_data.getJSONObject(0).optString("school_id");
									AppConstant.Student_id = temp_data.getJSONObject(0).optString("student_id");
									AppConstant.Student_name = temp_data.getJSONObject(0).optString("first_name")+" "+temp_data.getJSONObject(0).optString("middle_name")+" "+temp_data.getJSONObject(0).optString("last_name");
									AppConstant.Student_image = temp_data.getJSONObject(0).optString("student_photo");
									AppConstant.Student_array = temp_data.getJSONObject(0);
									AppConstant.student_data = temp_data.getJSONObject(0);
									AppConstant.Standard = temp_data.getJSONObject(0).optString("standard");
									
									Log.e("class id", ">>>"+ temp_data.getJSONObject(0).optString("class_id"));
									AppConstant.Class_id = temp_data.getJSONObject(0).optString("class_id");
									AppConstant.Division_id = temp_data.getJSONObject(0).optString("division_id");
									AppConstant.Division_Show = temp_data.getJSONObject(0).optString("division");
									AppConstant.academic_year_id = temp_data.getJSONObject(0).optString("academic_year_id");
									// Student_id is also written as temp_Student_id so the stored
									// value matches the student now loaded.
									SharedPreferences.Editor editor = mcontext
											.getSharedPreferences("MyPref", 0).edit();
									editor.putString("School_id", AppConstant.School_id);
									editor.putString("Student_id", AppConstant.Student_id);
									editor.putString("temp_Student_id", AppConstant.Student_id);
									
									editor.commit();
									
									all_stuff.Save_Ids(AppConstant.School_id, AppConstant.Student_id, AppConstant.Class_id,
											mcontext,AppConstant.Student_image,AppConstant.Student_name,
											AppConstant.Division_id,AppConstant.academic_year_id,AppConstant.Division_Show,AppConstant.Standard);
									
									// The attendance request is built only after AppConstant holds
									// the new ids, because the body reads them; the range kept
									// from onCreate is reused.
									json_array= new JSONArray();
									js_obj= new JSONObject();
									
									js_obj.put("school_id", AppConstant.School_id);
									js_obj.put("student_id", AppConstant.Student_id);
									js_obj.put("from", selected_mon);
									js_obj.put("to", to_month);
									json_array.put(js_obj);
									
									url_call=mSettings.getAttendanceApi()+json_array.toString();
									
									if (all_stuff.isNetworkAvailable(mcontext)) {
					            		
					            		loading.setMessage("\tLoading...");
					            		loading.setCanceledOnTouchOutside(false);
					            		loading.setCancelable(false);
					            		loading.show();
					            		SyncMethod(url_call);
					            	} else {
					            	all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
					            	}
	
								}
							} catch (Exception e) {
								loading.cancel();
								all_stuff.DailogShow("Error!",
										"Connection Error.", mcontext);
								e.printStackTrace();
								}
	
							}
						};
					});
					background1.start();
			}

			
			/**
			 * Back leaves this screen for the dashboard, with CLEAR_TOP to drop activities above
			 * an existing dashboard, and finishes this one.
			 */
			@Override
			public void onBackPressed() {
				super.onBackPressed();
				Intent i=new Intent(this,DashboardScreen.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}

}
