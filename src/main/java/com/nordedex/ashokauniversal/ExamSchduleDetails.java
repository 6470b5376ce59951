/*
 * Lists the subjects of one exam. The id in AppConstant.Exam_id is wrapped in a one-object JSON
 * array, appended to the schedule details URL and fetched on a background thread, and handler11
 * turns the JSON array reply into rows. Each row combines the reformatted from_date and its
 * weekday, a from-to time range built by GetTime, the subject, and the passing and out_of marks.
 * The header shows AppConstant.top_label, and the back button finishes the activity.
 */
package com.nordedex.ashokauniversal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamSchduleDetails extends Activity {

	SettingsApp mSettings;
	GetAllStuff all_stuff;
	Context mcontext;
	//controls Initilization
	TextView title_lbl;
	ImageView back_btn;
	//ArrayList Creation
	ArrayList<ExamDetailGetandSet> list_data = new ArrayList<ExamDetailGetandSet>();
	
	ProgressDialog loading;
	
	JSONArray json_array = new JSONArray();
	JSONObject js_obj = new JSONObject();
	
	//String declaration
	String url_call;
	
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one; Calendar numbers Sunday as 1, so the array has to
	 * start with Sunday.
	 */
	String[] days = {"Sunday", "Monday", "Tuesday",
	        "Wednesday", "Thursday", "Friday", "Saturday"};

	ExanDetailResultAdapter adapter;
	ListView listview;
	 
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.examdetailscreen);
			
			mcontext = this;
			
			mSettings = new SettingsApp(mcontext);
			all_stuff = new GetAllStuff();
			loading = new ProgressDialog(mcontext);
			
			listview = (ListView) findViewById(R.id.list_data);
			title_lbl = (TextView)findViewById(R.id.title_lbl);
			
			title_lbl.setText(AppConstant.top_label);
			
			back_btn = (ImageView)findViewById(R.id.back_btn);
			back_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		
				try
				{
					// Get_Both_id is called, but only AppConstant.Exam_id goes into the request
					// body.
					all_stuff.Get_Both_id(mcontext);
					
					json_array = new JSONArray();
					js_obj = new JSONObject();
					
					js_obj.put("exam_id", AppConstant.Exam_id);
					json_array.put(js_obj);
					
					// Produces base + [{"exam_id":...}], with the serialized array appended
					// directly to the URL.
					url_call = ""+mSettings.getExamScheduleDetailsApi()+json_array.toString();
					
				   if (all_stuff.isNetworkAvailable(mcontext)==true)
				   {
				   loading.setMessage("\tLoading...");
				   loading.setCanceledOnTouchOutside(false);
				   loading.setCancelable(false);
				   // The user cannot dismiss it; SyncMethod's worker or handler cancels it.
				   loading.show();
				   
				   SyncMethod(url_call);
				   }
				   else{
					 
					   all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
				   }
				}catch(Exception e)
				 {
				 e.printStackTrace();
				 }
		 
		}
	 
	 /**
	  * Follows the same pattern as the exam list fragment: fetchResult runs off the main thread,
	  * and handler11 is created on the calling thread. Because onCreate calls this on the main
	  * thread, the adapter is replaced there.
	  */
	 public void SyncMethod(final String GetUrl)
		{
				     Thread background = new Thread(new Runnable()
				    	 {
				                   public void run()
				      		     {
				                	
				    		         try 
				    		            {
				    		        	 String url = GetUrl;
					       				 url = url.trim();
					       				 String SetServerString = all_stuff.fetchResult(url);
					       				 threadMsg(SetServerString);
				    		            }
				    		         catch (Throwable t)
				    		         {
				    		        	 loading.cancel();
				    		         }
				        		 
				    		};
				    		
				    		private void threadMsg(String msg) 
				    		{
				    			// An empty result never reaches the handler; the dialog is
				    			// cancelled and the list stays as it is.
				    			if (!msg.equals(null) && !msg.equals(""))
				    			{
				    				Message msgObj = handler11.obtainMessage();
				    				Bundle b = new Bundle();
				    				b.putString("message",msg);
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
				    				loading.cancel();
				    			
				    				try
		    		    			 {
		    		    				// Response "0" installs an empty adapter, and this screen
		    		    				// has no no-records text. Response "2" leaves the list
		    		    				// untouched, and anything else is parsed as a JSON array.
		    		    				if(aResponse.equalsIgnoreCase("0"))
		    		    				{
				    						
				    						   list_data = new ArrayList<ExamDetailGetandSet>();
				    						   adapter = new ExanDetailResultAdapter(mcontext, list_data);
				    						   listview.setAdapter(adapter);
				    						   adapter.notifyDataSetChanged();
		    		    				}
				    						else if(!aResponse.equalsIgnoreCase("2")) 
				    						{
				    							try 
				    							{
				    								   // If parsing fails or any row lacks a key, the inner
				    								   // catch logs it and the previous adapter stays,
				    								   // because the adapter is replaced only after the
				    								   // loop finishes.
				    								   JSONArray get_res = new JSONArray(aResponse);
				    						   
				    						       list_data = new ArrayList<ExamDetailGetandSet>();
				    						       
				    							   for(int aa=0;aa<get_res.length();aa++) 
				    							   {
				    								   
				    								   // For a from_date in yyyy-MM-dd this gives the
				    								   // formatted date followed by its weekday, as in
				    								   // "dd-MMM-yyyy Tuesday". An unparsable date yields
				    								   // two empty parts, leaving just a space.
				    								   String date_day = changeDateFormat(get_res.getJSONObject(aa).getString("from_date"))+" "+Get_Day(get_res.getJSONObject(aa).getString("from_date"));
				    								   
				    								   // With from_time "09:00:00" and to_time "12:00:00",
				    								   // the display text becomes "09:00 AM To 12:00 PM" in
				    								   // an English locale.
				    								   String from_show = GetTime(get_res.getJSONObject(aa).getString("from_time"));
				    								   String to_show = " To "+GetTime(get_res.getJSONObject(aa).getString("to_time"));
				    								   String time_show = from_show+to_show;
				    								   
				    								   list_data.add(new ExamDetailGetandSet(
						    						    		date_day,get_res.getJSONObject(aa).getString("subject"),
						    						    		time_show,get_res.getJSONObject(aa).getString("passing"),
						    						    		get_res.getJSONObject(aa).getString("out_of")
				    								  ));
				    								  }
				    								   
														   adapter = new ExanDetailResultAdapter(mcontext, list_data);
														   listview.setAdapter(adapter);
														   adapter.notifyDataSetChanged();
														   
				    							   		} catch (Exception e) {
				    								   e.printStackTrace();
				    							        }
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
	 * Binds ExamDetailGetandSet rows to examdetail_list_row; Items is the same list that
	 * ArrayAdapter uses.
	 */
	public class ExanDetailResultAdapter extends ArrayAdapter<ExamDetailGetandSet>{


		Context context; 
	    ArrayList<ExamDetailGetandSet> Items;
	     private LayoutInflater mInflater;
	     Intent msg;
	  
	     public ExanDetailResultAdapter(Context context, ArrayList<ExamDetailGetandSet> resource) {
		        super(context, R.layout.examdetail_list_row, resource);
		        this.context = context;
		        this.Items = resource;
		        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    }
	     
	  // Declare Variables
		    private class ViewHolder 
		    {
		    
		    	 public TextView edate;
		    	 public TextView subject;
		    	 public TextView etime;
		    	 public TextView max_marks;
		    	 public TextView mini_marks;
		    	 
		    }
		    
		  //This method finds the individual elements from layout and feed them into members of viewholder
		    private void setViewHolder(View rowView)
		    {
		        ViewHolder vh = new ViewHolder();
		        vh.edate = (TextView) rowView.findViewById(R.id.date_d_txt);
		        vh.subject = (TextView) rowView.findViewById(R.id.subj_d_txt);
		        vh.etime = (TextView) rowView.findViewById(R.id.time_d_txt);
		        
		        
		        vh.mini_marks = (TextView) rowView.findViewById(R.id.mini_mark_txt);
		        vh.max_marks = (TextView) rowView.findViewById(R.id.max_mark_txt);
		        
		        rowView.setTag(vh);
		    }
		    
		   @Override
		    @SuppressLint("NewApi")
			public View getView(final int position, View convertView, ViewGroup parent) {
		 
		    	 final ViewHolder vh;
			        View rowView = convertView;
			        // A row is inflated only when no recycled view is given; setViewHolder caches
			        // the five TextViews in the tag for reuse.
			        if (rowView == null)
			        {
				        
			            rowView = mInflater.inflate(R.layout.examdetail_list_row, parent, false);
			            setViewHolder(rowView);
			        }
		 
		        // Populates the list items with data.
		            vh = (ViewHolder) rowView.getTag();
		    
		   try{
			   
			   vh.edate.setText(Items.get(position).getEDate());
			   vh.subject.setText(Items.get(position).getSubject());
			   vh.etime.setText(Items.get(position).getETime());
			   
			   
			   // "Min Marks / Max Marks"
			   String mini_ma = Items.get(position).getEPassing()+" / ";
			   
			   // The passing mark carries the " / " suffix and out_of goes in the next TextView,
			   // so passing 33 and out_of 100 read "33 / 100" across the two views.
			   vh.mini_marks.setText(mini_ma);
			   vh.max_marks.setText(Items.get(position).getETotal());
			   
		   }catch(Exception e){
			   e.printStackTrace();
		   }
		    
		    return rowView;
		    }
	
	}
	
   /**
    * Same conversion as in the exam list fragment: "yyyy-MM-dd" becomes "dd-MMM-yyyy" in the
    * default locale, and unparsable input returns "".
    */
   public String changeDateFormat(String oldDate)
    {
     String newDate = "";
  
     SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
    
     try
     {
      Date date = date_format.parse(oldDate);
      date_format = new SimpleDateFormat("dd-MMM-yyyy");
      newDate = date_format.format(date); 
     }
     catch(Exception e)
     {
     e.printStackTrace();
     }
     
     return newDate;
    }
   
   ///Get Day
   public String Get_Day(String date_day){
	   
	   // Parses yyyy-MM-dd and returns the weekday name from days; a parse failure returns ""
	   // early. The parser and the Calendar both use the default time zone, so the parsed midnight
	   // falls on the same calendar day.
	   Calendar calendar = Calendar.getInstance();
	   String dayget="";
	   Date date = new Date();
	   try{
	   
		   SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
		    
		     try
		     {
		      date = date_format.parse(date_day);    
		     }
		     catch(Exception e)
		     {
		     e.printStackTrace();
		     return dayget;
		     }
		     
		     calendar.setTime(date);
			 dayget = days[calendar.get(Calendar.DAY_OF_WEEK) - 1];
		   
	   }catch(Exception e){
		   e.printStackTrace();
	   }
	   
	   return dayget;
   }
  

   ///Get Time
   public String GetTime(String timeget)
   {
	     // Converts a 24-hour "HH:mm:ss" time to 12-hour "hh:mm aa", so "14:30:00" becomes "02:30
	     // PM" in an English locale; unparsable input is logged and returns "".
	     String time = timeget;
	     SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		 SimpleDateFormat newFormat = new SimpleDateFormat("hh:mm aa");
		 String formatedTime = "";
	     
		 try
		 {
			 Date date = format.parse(time);
			 formatedTime = newFormat.format(date);
		 }
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }
		
		 return formatedTime;
	   
   }
   
   
	 
}
