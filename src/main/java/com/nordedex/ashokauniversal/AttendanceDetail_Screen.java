/*
 * Shows one student's attendance for one month and lets the user step month by month through a
 * list of calendar-year entries. onCreate builds that list from the JSON returned by
 * all_stuff.Get_CalYear, picks the entry matching AppConstant.Month_name and fills the counters
 * from AppConstant values. Each arrow click moves position_from, builds a one-element JSON array
 * naming the school, student and chosen month, appends it to the attendance API URL and calls
 * SyncMethod. SyncMethod fetches on a background thread and hands the response to a Handler, which
 * counts present and absent records per month and passes the per-month percentages to
 * Total_percentage.
 */
package com.nordedex.ashokauniversal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceDetail_Screen extends Activity{

	ImageView back_btn,arrow_previous,arrow_next;
	TextView top_month,totaldays_txt,present_days_txt,absent_days_txt,attendance_txt,total_percentage;
	Context mcontext;
	SettingsApp mSettings;
	ProgressDialog loading;
	GetAllStuff all_stuff;
	/**
	 * One percentage string per month found in the latest response; Total_percentage averages
	 * them.
	 */
	ArrayList<String> persentage_list=new ArrayList<String>();
	String []month_Adapter={"January","February","March","April","May","June","July","August","September","October","November","December"},
			monthe ={"January","February","March","April","May","June","July","August","September","October","November","December"},
			to_monthe ={"January","February","March","April","May","June","July","August","September","October","November","December"};
	String url_call,to_month="";
	/**
	 * currentMonth is zero-based as Calendar gives it (January is 0), so arrow_month subtracts 1
	 * from the one-based month number to compare with it; position_from indexes
	 * from_monthdata_detail.
	 */
	int currentMonth=0,currentYear=0,selection_month=0,month_set=0,position_from=0,position_to=0;
	String selected_mon="";
	JSONArray   json_array=new JSONArray();
	JSONObject  js_obj=new JSONObject();
	int next_click=0;
	int arrow_month=0;
	/**
	 * Kept in the order the calendar-year JSON lists them; the arrows walk it by index.
	 */
	ArrayList<FromMonthDataDetail> from_monthdata_detail=new ArrayList<FromMonthDataDetail>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = this;
		mSettings = new SettingsApp(mcontext);
		setContentView(R.layout.attendance_detail);
		all_stuff = new GetAllStuff();
		loading = new ProgressDialog(mcontext);
		arrow_next=(ImageView)findViewById(R.id.arrow_next);
		arrow_previous=(ImageView)findViewById(R.id.arrow_previous);
		totaldays_txt=(TextView)findViewById(R.id.totaldays_txt);
		present_days_txt=(TextView)findViewById(R.id.present_days_txt);
		absent_days_txt=(TextView)findViewById(R.id.absent_days_txt);
		total_percentage=(TextView)findViewById(R.id.attendance_txt);
		top_month=(TextView)findViewById(R.id.top_month);
		back_btn=(ImageView)findViewById(R.id.back_btn);


		currentYear= Calendar.getInstance().get(Calendar.YEAR);
		currentMonth= Calendar.getInstance().get( Calendar.MONTH);
		Log.e("", currentYear+"/"+currentMonth);
		try {
			// Each object must carry value, year, month and fmonth; a failure stops the loop,
			// keeping the entries added before it.
			String cal_year=all_stuff.Get_CalYear(mcontext);
			JSONArray calyear=new JSONArray(cal_year);
			for(int i=0;i<calyear.length();i++){
				from_monthdata_detail.add(new FromMonthDataDetail(calyear.getJSONObject(i).getString("value"),calyear.getJSONObject(i).getString("year"),calyear.getJSONObject(i).getString("month"),calyear.getJSONObject(i).getString("fmonth")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("app month", AppConstant.Month_name +"");
		// The first entry whose only-month text matches AppConstant.Month_name, ignoring case, is
		// chosen; with no match position_from stays 0, selected_mon stays empty and arrow_month
		// stays 0.
		for(int ss=0;ss<from_monthdata_detail.size();ss++){
			if(from_monthdata_detail.get(ss).getOnlyMonth().equalsIgnoreCase(AppConstant.Month_name)){
				position_from=ss;
				position_to=ss;
				selected_mon=from_monthdata_detail.get(ss).getMonth_No()+"/"+from_monthdata_detail.get(ss).getYear();
				top_month.setText(from_monthdata_detail.get(ss).getMonth_Name());
				// For example a month number of "03" parses to 3, giving arrow_month 2, the value
				// Calendar uses for March.
				arrow_month=Integer.parseInt(from_monthdata_detail.get(ss).getMonth_No())-1;
				break;
			}
		}
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// The previous arrow is hidden while the first entry is shown.
		if(position_from==0){
			arrow_previous.setVisibility(View.INVISIBLE);
		}else{
			arrow_previous.setVisibility(View.VISIBLE);
		}
		arrow_previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {

					// At the first entry the click does nothing.
					if(position_from==0){

					}else{
						json_array=new JSONArray();
						js_obj=new JSONObject();
						js_obj.put("school_id", AppConstant.School_id );
						js_obj.put("student_id", AppConstant.Student_id);
						// The index moves before the entry is read, so the title and the request
						// both use the new month.
						position_from--;
						top_month.setText(from_monthdata_detail.get(position_from).getOnlyMonth()+" "+from_monthdata_detail.get(position_from).getYear());
						selected_mon=from_monthdata_detail.get(position_from).getMonth_No()+"/"+from_monthdata_detail.get(position_from).getYear();
						arrow_month=Integer.parseInt(from_monthdata_detail.get(position_from).getMonth_No())-1;
						// The same month number/year value goes in both from and to, so the
						// request covers a single month.
						js_obj.put("from", selected_mon);
						js_obj.put("to", selected_mon);
						json_array.put(js_obj);
						url_call = mSettings.getAttendanceApi() + json_array.toString();
						// The position and title change even when offline; only the fetch is
						// skipped, so the counters keep the earlier month's figures.
						if (all_stuff.isNetworkAvailable(mcontext)) {
							loading.setMessage("\tLoading...");
							loading.setCanceledOnTouchOutside(false);
							loading.setCancelable(false);
							loading.show();
							SyncMethod(url_call);
						} else {
							all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
						}
						if(position_from==0){
							arrow_previous.setVisibility(View.INVISIBLE);
						}else{
							arrow_previous.setVisibility(View.VISIBLE);
						}
						// The next arrow is hidden once the shown month number equals the current
						// calendar month, whatever the year.
						if(arrow_month==currentMonth ){
							arrow_next.setVisibility(View.INVISIBLE);
						}else{
							arrow_next.setVisibility(View.VISIBLE);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		arrow_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					Log.e("p f",position_from+"");
					Log.e("size",from_monthdata_detail.size()+"");
					// Index of the last entry; at it a next click does nothing.
					int finalpos=from_monthdata_detail.size()-1;
					if(position_from==finalpos){
					}
					else{
						json_array=new JSONArray();
						js_obj=new JSONObject();
						js_obj.put("school_id", AppConstant.School_id );
						js_obj.put("student_id", AppConstant.Student_id);
						position_from++;
						top_month.setText(from_monthdata_detail.get(position_from).getOnlyMonth()+" "+from_monthdata_detail.get(position_from).getYear());
						selected_mon=from_monthdata_detail.get(position_from).getMonth_No()+"/"+from_monthdata_detail.get(position_from).getYear();
						arrow_month=Integer.parseInt(from_monthdata_detail.get(position_from).getMonth_No())-1;
						js_obj.put("from", selected_mon);
						js_obj.put("to", selected_mon);
						json_array.put(js_obj);
						url_call = mSettings.getAttendanceApi() + json_array.toString();
						if (all_stuff.isNetworkAvailable(mcontext)) {
							loading.setMessage("\tLoading...");
							loading.setCanceledOnTouchOutside(false);
							loading.setCancelable(false);
							loading.show();
							SyncMethod(url_call);
						} else {
							all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
						}
						if(arrow_month==currentMonth ){
							arrow_next.setVisibility(View.INVISIBLE);
						}else{
							arrow_next.setVisibility(View.VISIBLE);
						}

						if(position_from==0){
							arrow_previous.setVisibility(View.INVISIBLE);
						}else{
							arrow_previous.setVisibility(View.VISIBLE);
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// AppConstant.present_d and absent_d must be integer strings; total days is their sum, and
		// attendance_d is shown as given, not recomputed.
		int totaldd=Integer.parseInt(AppConstant.present_d)+Integer.parseInt(AppConstant.absent_d);
		totaldays_txt.setText(""+ totaldd);
		present_days_txt.setText(""+ Integer.parseInt(AppConstant.present_d));
		absent_days_txt.setText(""+ Integer.parseInt(AppConstant.absent_d));

		total_percentage.setText(AppConstant.attendance_d+" %");

		if(arrow_month==currentMonth ){
			arrow_next.setVisibility(View.INVISIBLE);
		}else{
			arrow_next.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * The loading dialog is shown, non-cancelable, before each call, which keeps the arrows from
	 * being clicked again until the response or an error cancels it.
	 */
	public void SyncMethod(final String GetUrl) {
		Thread background = new Thread(new Runnable() {

			public void run() {
				try {
					String url = GetUrl;
					url = url.trim();
					Log.e("Url",""+url);
					// The fetched text goes to threadMsg, which decides between the handler and
					// the error dialog.
					String SetServerString =all_stuff.fetchResult(url);
					threadMsg(SetServerString);
				} catch (Throwable t) {
					// This cancels the dialog from the background thread when the fetch throws,
					// and says the month's figures were not loaded.
					loading.cancel();
					all_stuff.DailogShow("Error!", "Connection Error.", mcontext);
					Log.i("Animation", "Thread  exception " + t);
				}
			}

			private void threadMsg(String msg) {
				// Only a non-empty response is posted to the handler, which cancels the loading
				// dialog; an empty one, as a failed fetch gives, is handled like the catch above.
				if (!msg.equals(null) && !msg.equals("")) {
					Message msgObj = handler.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", msg);
					msgObj.setData(b);
					handler.sendMessage(msgObj);
				} else {
					loading.cancel();
					all_stuff.DailogShow("Error!", "Connection Error.", mcontext);
				}
			}

			// Receives the server response on the UI thread and updates the attendance views
			private final Handler handler = new Handler() {
				// The handler is created while SyncMethod runs on the UI thread, so this method
				// runs there and may touch the views.
				public void handleMessage(Message msg) {

					String aResponse = msg.getData().getString("message");
					Log.e("Response",">>" +aResponse);
					loading.cancel();
					try {
						// "0" clears the counters to zero, "2" leaves them as they are, and
						// anything else is parsed as an array of records with attendance_date and
						// consider_as_present.
						if (aResponse.equalsIgnoreCase("0")) {
							totaldays_txt.setText("0");
							present_days_txt.setText("0");
							absent_days_txt.setText("0");
							total_percentage.setText("0");
							persentage_list=new ArrayList<>();
						} else if (aResponse.equalsIgnoreCase("2")) {
						} else {
							String pres="present";
							String absen="absent";
							String month_data="";
							// counter_p and counter_a count the current month's present and absent
							// records; count_i and count_a are that month's slot in present_list
							// and absent_list.
							int counter_p=0,counter_a=0,count_i=0,count_a=0;
							ArrayList<String> present_list=new ArrayList<>();
							ArrayList<String> absent_list=new ArrayList<>();
							ArrayList<String> month_No_Get_temp=new ArrayList<>();
							JSONArray get_res=new JSONArray(aResponse);
							for(int aa=0 ; aa < get_res.length() ;aa++){
								String month_no=month_view(get_res.getJSONObject(aa).getString("attendance_date"));
								// Records of one month must be consecutive: any change of month
								// number starts new counts, even for a month already seen.
								if(month_no.equalsIgnoreCase(month_data)){
									if(get_res.getJSONObject(aa).getString("consider_as_present").equalsIgnoreCase(pres)) {
										counter_p = counter_p+1;
										// The month's slot is replaced with the incremented count,
										// so three present records in one month turn slot 0 from
										// "1" to "2" to "3".
										if(present_list.size()>0){
											present_list.remove(count_i);
										}
										present_list.add(count_i, counter_p+"");
									}else if(get_res.getJSONObject(aa).getString("consider_as_present").equalsIgnoreCase(absen)) {
										counter_a = counter_a+1;
										if(absent_list.size()>0){
											absent_list.remove(count_a);
										}
										absent_list.add(count_a,counter_a+"");
									}

								}else{
									month_data=month_no;
									int monget=Integer.parseInt(month_no);
									// One month name is added per change of month, e.g. "04"
									// parses to 4 and adds April.
									month_No_Get_temp.add(month_Adapter[monget-1]);
									Log.e("count i" , ">>" +count_i);
									if(get_res.getJSONObject(aa).getString("consider_as_present").equalsIgnoreCase(pres)){
										// The first record uses slot 0; each later change of month
										// advances only the index of the list matching that
										// record's status.
										if (aa==0){
											count_i=aa;
										}else{
											count_i=count_i+1;
										}
										// A new month starts its count at 1 for the record that
										// opened it.
										counter_p=0;
										counter_p = counter_p+1;
										present_list.add(count_i, counter_p+"");
									}else if(get_res.getJSONObject(aa).getString("consider_as_present").equalsIgnoreCase(absen)){
										if (aa==0){
											count_a=aa;
										}else{
											count_a=count_a+1;
										}
										counter_a=0;
										counter_a = counter_a+1;
										absent_list.add(count_a, counter_a+"");
									}

								}
							}
							Log.e("Month name"," size-->"+month_No_Get_temp.size());
							Log.e("presen"," size-->"+present_list.size());
							Log.e("absent"," size-->"+absent_list.size());
							persentage_list=new ArrayList<String>();
							// With no absent records, absent counts are taken as 0, and with no
							// present records, present counts; in both loops each month overwrites
							// the text views, so the last month's counts remain on screen.
							if (absent_list.size()>0){
							// Each month's percentage is present / (present + absent) * 100, e.g.
							// 18 present and 2 absent give 90.0.
							for(int i=0;i<month_No_Get_temp.size();i++){
								Float presentget=present_list.isEmpty() ? 0f : Float.parseFloat(present_list.get(i));
								Log.e("presentget",""+presentget);
								present_days_txt.setText(""+presentget.intValue());
								Float absentget=Float.parseFloat(absent_list.get(i));
								Log.e("absentget",""+absentget);
								absent_days_txt.setText(""+absentget.intValue());
								Float total_both=presentget+absentget;
								totaldays_txt.setText(""+total_both.intValue());
								Log.e("both",""+total_both);
								Float final_get=(presentget/total_both)*100;
								Log.e("Final get",""+final_get);
								persentage_list.add(""+final_get);
							}
							}else{
								// With only present records, each month's percentage is 100
								// whenever its present count is positive.
								for(int i=0;i<month_No_Get_temp.size();i++){
									Float presentget=Float.parseFloat(present_list.get(i));
									Log.e("presentget",""+presentget);
									present_days_txt.setText(""+presentget.intValue());
									absent_days_txt.setText("0");
									int absentget=Integer.parseInt("0");
									Float total_both=presentget+absentget;
									totaldays_txt.setText(""+total_both.intValue());
									Float final_get=(presentget/total_both)*100;
									Log.e("Final get",""+final_get);
									persentage_list.add(""+final_get);
								}
							}
							// The averaged figure replaces whatever the loops left in the
							// percentage text.
							Total_percentage(persentage_list);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

		});
		// Start Thread
		background.start();

	}
	/**
	 * Returns the second dash-separated field, so a yyyy-mm-dd date yields its month as written,
	 * leading zero kept; a date with no dash throws.
	 */
	public String month_view(String date_get){
		String[] separated = date_get.split("-");
		String mon=separated[1];
		return mon;
	}
	/**
	 * Averages the per-month percentages and shows them with two decimals in the default locale,
	 * e.g. "90.0" and "100.0" give 95.00 %.
	 */
	public void Total_percentage(ArrayList<String> aveg){
		Float totalget=null;
		for (int v=0;v<aveg.size();v++){
			if (totalget==null){
				totalget=Float.parseFloat(aveg.get(v));
			}
			else {
				totalget=totalget+Float.parseFloat(aveg.get(v));
			}
		}
		Float total_ave= totalget/aveg.size();
		String to_get=String.format("%.02f", total_ave);
		total_percentage.setText(""+to_get+" %");

	}
}
