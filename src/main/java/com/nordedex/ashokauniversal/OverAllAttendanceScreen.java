/*
 * Shows a student's overall attendance graph as a web page inside a WebView, for a range of months
 * the user picks. onCreate reads a list of calendar months from GetAllStuff into from_monthdata.
 * The "from" month defaults to the first entry and the "to" month to the entry for the current
 * year and month. It then builds the graph query from those two "year-month" strings and loads it.
 * The two month rows open DailogFromMonth, which writes the picked index and string back into the
 * shared fields that the go button reads when it rebuilds and reloads the query. MyWebViewClient
 * shows the loading dialog while a page loads and sends clicked links to an external viewer.
 */
package com.nordedex.ashokauniversal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.GetSet.ExtraCurriGetSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.simonvt.menudrawer.MenuDrawer;

import org.json.JSONArray;
import org.json.JSONObject;

public class OverAllAttendanceScreen extends Activity {
	Context mcontext;
	LinearLayout ll_from,ll_to;
	ImageView go_btn,back_click;
	Act_TabBar atb;
	GetAllStuff all_stuff;
	FromMonthAdapter from_month;
	WebView browser;
	ProgressDialog loading;
	ExtraCurriAdapter adapter;
	TextView from_date,to_date;
	private MenuDrawer right;
	ArrayList<ExtraCurriGetSet> list_data = new ArrayList<ExtraCurriGetSet>();
	ArrayList<String> persentage_list = new ArrayList<String>();
	String[] month_Adapter = {"January","February","March","April","May","June","July","August","September","October","November","December"};
	String monthe[] = {"January","February","March","April","May","June","July","August","September","October","November","December"};
	String monthe1[] = {"June","July","August","September","October","November","December","January","February","March","April","May"};
	String to_monthe[] = {"January","February","March","April","May","June","July","August","September","October","November","December"};
	String to_monthe1[] = {"January","February","March","April","May"};
	ArrayList<String> month_all = new ArrayList<String>();
	ArrayList<String> month_selection = new ArrayList<String>();
	String[] percen = {"80%","90%","55%","80%","90%","55%","80%","90%","55%","80%","90%","55%"};
	int currentMonth_1=0,  currentYear = 0,selection_month = 0,position_from = 0,position_to = 0;
	String currentMonth="0",selected_mon = "",to_month = "",url_call;
	SettingsApp mSettings;
	JSONArray json_array = new JSONArray();
	JSONObject js_obj = new JSONObject();
	ArrayList<FromMonthData> from_monthdata = new ArrayList<FromMonthData>();
	String mimeType = "text/html";
	String encoding = "utf-8";
	String acad_id ="",parent_id = "0";
	private MenuDrawer mMenuDrawer;
	private int mActiveViewId;
	private static final String STATE_MENUDRAWER = "net.simonvt.menudrawer.samples.WindowSample.menuDrawer";
	private static final String STATE_ACTIVE_VIEW_ID = "net.simonvt.menudrawer.samples.WindowSample.activeViewId";
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{ 
	    // After finish() the key is still passed to super, so the default back handling runs as
	    // well.
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	finish();
	    }
	    return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = this;
		setContentView(R.layout.overallattendance);
		mSettings  = new SettingsApp(mcontext);
		all_stuff = new GetAllStuff();
		loading = new ProgressDialog(mcontext);
		back_click = (ImageView) findViewById(R.id.back_click);
		back_click.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		browser=(WebView)findViewById(R.id.alldata);
		browser.getSettings().setJavaScriptEnabled(true);
		browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		browser.getSettings().setSupportZoom(true);
		browser.getSettings().setAllowFileAccess(true);
		browser.getSettings().setUseWideViewPort(true);
		browser.getSettings().setLoadWithOverviewMode(true);
		browser.getSettings().setBuiltInZoomControls(true);
		from_date = (TextView) findViewById(R.id.from_date);
		to_date = (TextView) findViewById(R.id.to_date);
		ll_from = (LinearLayout) findViewById(R.id.ll_from);
		ll_to  = (LinearLayout) findViewById(R.id.ll_to);
		go_btn = (ImageView) findViewById(R.id.go_btn);
		// Calendar.MONTH is zero-based, hence the +1 before padding, so March (2) becomes "03" for
		// comparison with the JSON "month" strings.
		currentYear = Calendar.getInstance().get(Calendar.YEAR);
		currentMonth_1 = Calendar.getInstance().get(Calendar.MONTH);
		currentMonth = pad(currentMonth_1+1);
		Log.e("", currentYear+"/"+currentMonth);
		try {
			String cal_year = all_stuff.Get_CalYear(mcontext);
			JSONArray calyear = new JSONArray(cal_year);
			for (int i = 0; i < calyear.length(); i++) {

				// Each entry's "value" is kept as the display name, alongside its year and
				// two-digit month used to build query strings.
				from_monthdata.add(new FromMonthData(calyear.getJSONObject(i).getString("value"),calyear.getJSONObject(i).getString("year"),calyear.getJSONObject(i).getString("month")));
				// The match compares strings, so the JSON month must be zero-padded like
				// currentMonth ("03", not "3") for the to-month default to be found; with no
				// match, to_month stays "" and position_to stays 0.
				if(calyear.getJSONObject(i).getString("year").equalsIgnoreCase(""+currentYear) && calyear.getJSONObject(i).getString("month").equalsIgnoreCase(""+currentMonth)){
					position_from = i;
					position_to = i;
					to_date.setText(calyear.getJSONObject(i).getString("value"));
					to_month = from_monthdata.get(i).getYear()+"-"+from_monthdata.get(i).getMonth_No();
				}
			}
			// An empty calendar list makes get(0) throw, which the catch below swallows, leaving
			// selected_mon empty and from_date unset.
			selected_mon = from_monthdata.get(0).getYear()+"-"+from_monthdata.get(0).getMonth_No();
			from_date.setText(from_monthdata.get(0).getMonth_Name());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The loop may have set position_from to the current month's index; it is reset here
		// because the from-month default is entry 0.
		position_from = 0;
		ll_from.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// selection_month records which row opened the dialog: 1 for "from", 2 for "to".
				selection_month = 1;
				DailogFromMonth(mcontext,selection_month);
			}
		});
		ll_to.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				selection_month = 2;
				DailogFromMonth(mcontext,selection_month);
			}
		});
		for (int m = 0; m < monthe.length; m++) {
			month_all.add(monthe[m]);
		}
		go_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					Log.e("from", ""+position_from);
					Log.e("to", ""+position_to);
					// Positions are list indices, not dates, so "from after to" is judged by the
					// order the calendar JSON lists its months.
					if (position_from>position_to) {
						all_stuff.DailogShow("Error!", "Invalid Selection", mcontext);
					}
					else{
						// parent_id is read at click time, so it carries the login id set later in
						// onCreate rather than the "0" it starts with.
						String url_gg = "school_id="+AppConstant.School_id+"&api_key=YOUR_API_KEY&academic_year_id="+AppConstant.academic_year_id+"&parent_id="+parent_id+"&student_id="+AppConstant.Student_id+"&from_date="+selected_mon+"&to_date="+to_month;
						url_call = mSettings.getGraphOverall()+url_gg;
						// log only the part before the api key
						Log.e("url", ""+url_call.split("&api_key=")[0]);
						if (all_stuff.isNetworkAvailable(mcontext)) {
							browser.loadUrl(url_call);
						    browser.setWebViewClient(new MyWebViewClient());
						}
						else{
							all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
						}
					}
				} 
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});	
		// Initial load with the default range; if the login JSON lacks "id", the exception skips
		// the load and the page stays empty until the go button is used.
		try {
			all_stuff.Get_Both_id(mcontext);
			JSONObject json_object = new JSONObject(all_stuff.Get_LoginData(mcontext));
			// Overwrites the "0" default that the query would otherwise send as parent_id.
			parent_id = json_object.getString("id");
			String url_gg = "school_id="+AppConstant.School_id+"&api_key=YOUR_API_KEY&academic_year_id="+AppConstant.academic_year_id+"&parent_id="+parent_id+"&student_id="+AppConstant.Student_id+"&from_date="+selected_mon+"&to_date="+to_month;
			url_call = mSettings.getGraphOverall()+url_gg;
			// log only the part before the api key
			Log.e("url", ""+url_call.split("&api_key=")[0]);
			if (all_stuff.isNetworkAvailable(mcontext)) {
				browser.loadUrl(url_call);
			    browser.setWebViewClient(new MyWebViewClient());
			}
			else{
				all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Lists the calendar months in the picker dialog; rows are read straight from Items by
	 * position, and the click handler indexes from_monthdata by the same position.
	 */
	public class FromMonthAdapter extends BaseAdapter {
		Context context;
		ArrayList<FromMonthData> Items;
		Intent msg;
		private LayoutInflater mInflater;
		public FromMonthAdapter(Context context, ArrayList<FromMonthData> listItems) {
			this.context = context;
			Items = listItems;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@SuppressLint("NewApi")
		@Override
		public int getCount() {
			return Items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			// Rows are inflated only when the list has no recycled view; a recycled row already
			// carries its ViewHolder as its tag.
			if (convertView == null) {
				LayoutInflater inflater = mInflater;
				rowView = inflater.inflate(R.layout.month_list_row, parent, false);
				setViewHolder(rowView);
			}
			ViewHolder vh = (ViewHolder) rowView.getTag();
			try {
				vh.header_title.setText(Items.get(position).getMonth_Name());
			} catch (Exception e) {
				e.printStackTrace();
			}		
			return rowView;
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

	}
	/**
	 * Rows show a title, a date and a yes/no image taken from ExtraCurriGetSet entries.
	 */
	public class ExtraCurriAdapter extends ArrayAdapter<ExtraCurriGetSet> {
		Context context;
		ArrayList<ExtraCurriGetSet> Items;
		Intent msg;
		private LayoutInflater mInflater;
		public ExtraCurriAdapter(Context context, ArrayList<ExtraCurriGetSet> listItems) {
			super(context, R.layout.extracurri_list_row, listItems);
			this.context = context;
			Items = listItems;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			if (convertView == null) {
				LayoutInflater inflater = mInflater;
				rowView = inflater.inflate(R.layout.extracurri_list_row, parent,
						false);
				setViewHolder(rowView);
			}
			ViewHolder vh = (ViewHolder) rowView.getTag();
			try {
				vh.header_title.setText(Items.get(position).getTitle());
				vh.date_show.setText(Items.get(position).getShowDate());
				// A Pshow of "0" gets the no_p image; any other value, including blanks, gets
				// yes_p.
				if (Items.get(position).getPshow().equalsIgnoreCase("0")) {
					vh.yes_no_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_p));
				}
				else{
					vh.yes_no_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.yes_p));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}		
			return rowView;
		}

		/**
		 * Looks up the row's child views once and stores them in the tag so getView need not
		 * search for them again on reuse.
		 */
		private void setViewHolder(View rowView) {
			ViewHolder vh = new ViewHolder();
			vh.header_title = (TextView) rowView.findViewById(R.id.title_txt);
			vh.date_show = (TextView) rowView.findViewById(R.id.date_show);
			vh.yes_no_img = (ImageView) rowView.findViewById(R.id.yes_no_img);
			rowView.setTag(vh);
		}

		private class ViewHolder {
			public TextView header_title,date_show;
			public ImageView  yes_no_img;
		}
	}
	/**
	 * selected picks which range end the dialog edits. The title and initial scroll position
	 * follow it, and a click stores both the index (for the go button's order check) and the
	 * "year-month" string (for the query).
	 */
	public void DailogFromMonth(Context dContext,final int selected){
		try {
			final Dialog dialog = new Dialog(dContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.month_layout);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			TextView title_one=(TextView)dialog.findViewById(R.id.title_lbl);
			TextView cancellbl = (TextView) dialog.findViewById(R.id.cancelbtn);
			cancellbl.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			ListView listview_mon = (ListView) dialog.findViewById(R.id.listView1);
			// A fresh adapter is built on each opening over the shared from_monthdata, so the
			// dialog always shows the current list.
			from_month= new FromMonthAdapter(dContext, from_monthdata);
			listview_mon.setAdapter(from_month);
			from_month.notifyDataSetChanged();
			if (selected == 1) {
				title_one.setText("Select Month From");
				listview_mon.setSelection(position_from);
			}
			else if(selected == 2){
				title_one.setText("Select Month To");
				listview_mon.setSelection(position_to);
			}
			listview_mon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					if (selected == 1) {
						position_from = position;
						selected_mon = from_monthdata.get(position).getYear()+"-"+from_monthdata.get(position).getMonth_No();
						Log.e("from month", ""+selected_mon);
						from_date.setText(from_monthdata.get(position).getMonth_Name());
					}
					else{
						position_to = position;
						to_month =  from_monthdata.get(position).getYear()+"-"+from_monthdata.get(position).getMonth_No();
						Log.e("To month", ""+to_month);
						to_date.setText(from_monthdata.get(position).getMonth_Name());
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
	 * Fetches GetUrl on a new thread and hands the result to a Handler. The Handler is built when
	 * the Runnable is constructed, so it binds to the looper of the thread calling SyncMethod, and
	 * handleMessage runs there.
	 */
	public void SyncMethod(final String GetUrl){
	    Thread background = new Thread(new Runnable() {
	        public void run() {
	            try {
                    String url = GetUrl;
                    url = url.trim();
                    Log.e("Url", ""+url);
                    String SetServerString = all_stuff.fetchResult(url);
                    threadMsg(SetServerString);
	            } 
	            catch (Throwable t) {
	            	// A failed fetch only dismisses the shared loading dialog; nothing is shown in
	            	// the browser.
	            	loading.cancel();
            	Log.i("Animation", "Thread  exception " + t);
	        }
	        }
	        private void threadMsg(String msg) {
	            // An empty response sends no message, so the browser content is left unchanged;
	            // the dialog is cancelled here instead.
	            if (!msg.equals(null)&&!msg.equals("")) {
	                Message msgObj = handler.obtainMessage();
	                Bundle b = new Bundle();
	                b.putString("message", msg);
	                msgObj.setData(b);
	                handler.sendMessage(msgObj);
	            }
	            else {
	                loading.cancel();
	            }
	        }
	    // Handler that receives the server response from the thread and shows it in the browser
	    private final Handler handler = new Handler() {
	        public void handleMessage(Message msg) {
	        	 String aResponse = msg.getData().getString("message");
	        	 Log.e("Curri Response", ">>" + aResponse);
	        	 loading.cancel();
	        	 try {
	        		 // Responses "0" and "2" are treated as no content and leave the browser as it
	        		 // is; anything else is rendered as HTML.
	        		 if (aResponse.equalsIgnoreCase("0") ||aResponse.equalsIgnoreCase("2") || aResponse == null) {
							
	        		 }
	        		 else {
	        			if (aResponse != null) {
	        				browser.loadDataWithBaseURL(null, aResponse, "text/html", "UTF-8", null);
						}
					}
				} 
	        	 catch (Exception e) {
					e.printStackTrace();
				}
	        }
	    };
	});
	background.start();  
	}
	/**
	 * Converts a yyyy-MM-dd string to dd MMM yyyy, with the month abbreviation following the
	 * default locale; unparseable input yields an empty string.
	 */
	public String changeDateFormat(String oldDate) {

		String newDate = "";
		SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
		try {

			Date date = date_format.parse(oldDate);

			SimpleDateFormat date_format1 = new SimpleDateFormat("dd MMM yyyy");
			newDate = date_format1.format(date);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return newDate;

	}
	/**
	 * Left-pads single-digit values with a zero: 3 becomes "03", while 11 stays "11".
	 */
	private static String pad(int c)
	{
	  if (c >= 10)
	   return String.valueOf(c);
	  else
	   return "0" + String.valueOf(c);
	}
	private class ChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView webview, int progress) {
			
			// WebView reports progress as 0–100; it is multiplied by 1000 before being passed to
			// the activity's window progress.
			OverAllAttendanceScreen.this.setProgress(progress * 1000);
		}
	}
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			   // Every navigation is sent to an external ACTION_VIEW intent. Returning true keeps
			   // the WebView from loading the URL as well.
			   Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			   startActivity(intent);
			   return true;
		}
		/**
		 * The shared loading dialog is made non-cancellable for the duration of each page load and
		 * is dismissed again in onPageFinished.
		 */
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			loading.setMessage("\tLoading...");
			loading.setCanceledOnTouchOutside(false);
			loading.setCancelable(false);
			loading.show();
		}
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		    loading.cancel();
		}
	}

}
