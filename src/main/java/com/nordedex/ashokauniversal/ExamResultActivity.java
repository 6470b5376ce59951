/*
 * Shows the exam list for the current student inside a fragment. It builds a one-object JSON array
 * of school, class, student and parent ids, appends it to the exam schedule URL and fetches the
 * reply on a background thread. A Handler then fills the ListView through ExanSecAdapter. Tapping
 * a row either shows an alert dialog, when the row's click flag is "0", or stores the exam's
 * grading flag, title and id in AppConstant statics and opens ExamSchduleResult. A second request
 * sends school, parent and student ids to the bubble count URL, and server dates are reformatted
 * by changeDateFormat before display.
 */
package com.nordedex.ashokauniversal;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamResultActivity extends Fragment{

    SettingsApp mSettings; 
	
	GetAllStuff all_stuff;
	Context mcontext;
	Intent detail_call;
	
	//controls Initilization
	
	TextView no_Records;
	/**
	 * Shown just before the request starts; it is cancelled when the worker throws, when the
	 * result is empty, or when the handler receives the response.
	 */
	ProgressDialog loading;
	
	//Intilize variables
	String url_call;
	
	//Json Code
	JSONArray json_array = new JSONArray();
	JSONObject js_obj = new JSONObject();
	
	//ArrayList Creation
	ArrayList<ExamSecGetandSet> list_data = new ArrayList<ExamSecGetandSet>();
	
	ListView listview;
	 /**
	  * Rebuilt for every accepted response around the current list_data; the row click listener
	  * indexes list_data directly, so both must refer to the same list.
	  */
	 ExanSecAdapter adapter;
	 
	 @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(
					R.layout.examsecscreen, container, false);
	
			mcontext=getActivity();
			
			mSettings = new SettingsApp(mcontext);
			all_stuff = new GetAllStuff();
			loading = new ProgressDialog(mcontext);
			
			detail_call = new Intent(mcontext,ExamSchduleDetails.class);
			
			//get Controls object
			no_Records=(TextView)rootView.findViewById(R.id.no_records);
			no_Records.setText("SORRY, RESULT NOT YET UPLOADED.");
			
			listview = (ListView)rootView.findViewById(R.id.list_data);
			
			try {
				all_stuff.Get_Both_id(mcontext);
				// The parent id is the "id" field of the stored login JSON; if that data is
				// missing or not valid JSON, the catch below skips the request and no loading
				// dialog is shown.
				String parent_id = (new JSONObject(all_stuff.Get_LoginData(mcontext))).getString("id");
				
				json_array = new JSONArray();
				js_obj = new JSONObject();
				
				// Get_Both_id has already run at this point, and the school, class and student ids
				// are read from AppConstant statics; the request body is a JSON array holding this
				// single object.
				js_obj.put("school_id", AppConstant.School_id);
				js_obj.put("class_id", AppConstant.Class_id);
				js_obj.put("student_id", AppConstant.Student_id);
				js_obj.put("parent_id", parent_id);
				json_array.put(js_obj);
				
				// The serialized array is appended straight to the schedule API URL, giving base +
				// [{"school_id":...,"class_id":...,"student_id":...,"parent_id":...}].
				url_call = ""+mSettings.getExamScheduleApi()+json_array.toString();
				Log.e("Call url", ""+url_call);
				
				// When offline, no request is made and only the error dialog appears.
				if (all_stuff.isNetworkAvailable(mcontext)==true)
				   {
				   loading.setMessage("\tLoading...");
				   loading.setCanceledOnTouchOutside(false);
				   loading.setCancelable(false);
				   // The user cannot dismiss it, so it stays until SyncMethod's worker or handler
				   // cancels it.
				   loading.show();
				   
				   SyncMethod(url_call);
				   }
				else
				{
				 all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
				}
				
				}
			catch(Exception e1)
				{
				e1.printStackTrace();
				}
			
			listview.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					
					//Dialog Box
					
					Log.e("show result", ""+list_data.get(arg2).getShow_result());
					Log.e("click result", ""+list_data.get(arg2).getClickShow());
					
						// A click flag of "0" withholds the result: a title-less, centered,
						// full-width dialog is shown instead, and its continue button only cancels
						// it.
						if (list_data.get(arg2).getClickShow().equalsIgnoreCase("0")) {
							
							final Dialog dialog = new Dialog(mcontext);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.dilogall_all);
							dialog.getWindow().setGravity(Gravity.CENTER);
							dialog.getWindow().setLayout(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT);
							dialog.getWindow().setBackgroundDrawableResource(
									android.R.color.transparent);

							TextView text = (TextView) dialog
									.findViewById(R.id.title_lbl);
							text.setText("Alert!");

							TextView text_title = (TextView) dialog
									.findViewById(R.id.title);
							text_title  .setText("Please submit feedback for all the teachers in Teacher's Feedback for this exam, then only you will be able to view the result for this exam.");

							TextView continuebtn = (TextView) dialog
									.findViewById(R.id.contbtn);

							continuebtn.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.cancel();
								}

							});

							dialog.show();
							
							
						} else {

							// Any grading value other than "1" (case-insensitive) is stored as
							// "0", so this path only ever writes those two strings.
							if (list_data.get(arg2).getGrading()
									.equalsIgnoreCase("1")) {
								AppConstant.Grading = "1";
							} else {
								AppConstant.Grading = "0";
							}

							// No extras are put on the Intent; the exam's title and id travel only
							// through these static fields, so they are set before startActivity.
							AppConstant.top_label = list_data.get(arg2)
									.getTitle();
							AppConstant.Exam_id = list_data.get(arg2).getId();
							Intent result_show = new Intent(mcontext, ExamSchduleResult.class);
							startActivity(result_show);
						
						}
					
				}
			});
			
			try
		       {
			   // This is a second request, independent of the list: school, parent and student ids
			   // go to the bubble count URL through GetAllStuff. Here the login data is parsed
			   // before Get_Both_id runs, the reverse of the order used above.
			   JSONArray final_send1 = new JSONArray();
			   JSONObject final_obj1 = new JSONObject();
				
				String parent_id_count = (new JSONObject(all_stuff.Get_LoginData(mcontext))).getString("id");
				all_stuff.Get_Both_id(mcontext);
				
				final_obj1.put("school_id", AppConstant.School_id);
				final_obj1.put("parent_id", parent_id_count);
				final_obj1.put("student_id", AppConstant.Student_id);
	            final_send1.put(final_obj1);
			   
				String url_bubble = mSettings.getBubbleCount();
				all_stuff.SyncMethodBubbleCount(mcontext, final_send1, url_bubble);
		       }
	       catch(Exception e1)
	           {
	     	   e1.printStackTrace();
	           }
			
			return rootView;
		}
	 
	 
	/**
	 * Runs fetchResult for the trimmed URL on a new thread and passes the text to handler11. The
	 * no-argument Handler binds to the looper of the thread that constructs the Runnable;
	 * onCreateView calls this on the main thread, so handleMessage updates the views there and not
	 * on the worker.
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
			    		
			    		// Only a non-empty response is posted, so handleMessage never sees an
			    		// empty string; for one, the loading dialog is cancelled here.
			    		private void threadMsg(String msg) 
			    		{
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
			    				Log.e("Response exam", ">>"+aResponse);
			    				loading.cancel();
			    			
			    				try
	    		    			 {
	    		    				// Response "0" installs an adapter over a new empty list and
	    		    				// shows the no-records text. Response "2" changes nothing
	    		    				// beyond cancelling the dialog. Any other text must parse as a
	    		    				// JSON array; if it does not, the catch leaves the previous
	    		    				// list and adapter in place, because list_data is replaced
	    		    				// only after parsing succeeds.
	    		    				if(aResponse.equalsIgnoreCase("0"))
	    		    				{
	    		    					list_data = new ArrayList<ExamSecGetandSet>();
			    				    	 adapter = new ExanSecAdapter(mcontext,list_data);
			    						 listview.setAdapter(adapter);
			    						 adapter.notifyDataSetChanged();
	    		    					
	    		    					 no_Records.setVisibility(View.VISIBLE);
	    		    					
	    		    				}
	    		    				else if(!aResponse.equalsIgnoreCase("2")) 
			    				    {
	    		    					
	    		    					 JSONArray get_res = new JSONArray(aResponse);
			    						   
	    		    					 list_data = new ArrayList<ExamSecGetandSet>();
	    		    					 // The no-records text is shown for an empty array [] and
	    		    					 // hidden otherwise; the adapter below is set in both
	    		    					 // cases.
	    		    					 if(get_res.length()>0){
	    		    						 no_Records.setVisibility(View.GONE);
	    		    					 }else{
	    		    						 no_Records.setVisibility(View.VISIBLE);
	    		    					 }
	    		    					 
			    						  
	    		    					 for(int aa=0;aa<get_res.length();aa++) {
	    		    						 
	    		    						 String todate_get="";
			    						    	   
			    						    	   // When to_date is "" or the literal text "null",
			    						    	   // from_date is reused as the end date, so a row
			    						    	   // without an end date shows the same date in both
			    						    	   // columns.
			    						    	   if( (!(get_res.getJSONObject(aa).getString("to_date")).equalsIgnoreCase("")) && (!(get_res.getJSONObject(aa).getString("to_date")).equalsIgnoreCase("null"))  && (!(get_res.getJSONObject(aa).getString("to_date")).equalsIgnoreCase(null))){
			    						    		todate_get=changeDateFormat(get_res.getJSONObject(aa).getString("to_date"));
			    						    	   }else{
			    						    		todate_get=changeDateFormat(get_res.getJSONObject(aa).getString("from_date"));
			    						    	   }
			    						   
	    		    						 // Each row keeps the formatted from and to dates, the
	    		    						 // whole JSON object, and the is_grading and
	    		    						 // show_Result strings. A missing key throws before
	    		    						 // the adapter is replaced, so the list view keeps its
	    		    						 // earlier adapter.
	    		    						 list_data.add(new ExamSecGetandSet(get_res.getJSONObject(aa).getString("id"),
	    		    								 get_res.getJSONObject(aa).getString("exam_name"),
			    						    		 changeDateFormat(get_res.getJSONObject(aa).getString("from_date")),
			    						    		 todate_get,
			    						    		 get_res.getJSONObject(aa),
			    						    		 get_res.getJSONObject(aa).getString("is_grading"),
			    						    		 get_res.getJSONObject(aa).getString("show_Result")
	    		    						  ));
			    						    
			    						      } 
			    						    	   
			    								   adapter = new ExanSecAdapter(mcontext,list_data);
			    								   listview.setAdapter(adapter);
			    								   adapter.notifyDataSetChanged();
	    								   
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
	 * Binds ExamSecGetandSet rows to exam_sec_list_row; Items is the same list that is handed to
	 * ArrayAdapter, so the row count and getView read a single list.
	 */
	public class ExanSecAdapter extends ArrayAdapter<ExamSecGetandSet>
	{
		    Context context; 
		    ArrayList<ExamSecGetandSet> Items;
		     private LayoutInflater mInflater;
		     Intent msg;
		  
		     public ExanSecAdapter(Context context, ArrayList<ExamSecGetandSet> resource) {
			        super(context, R.layout.exam_sec_list_row, resource);
			        this.context = context;
			        this.Items = resource;
			        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    }
		     
		  // Declare Variables
			    private class ViewHolder 
			    {
			    	 public TextView header_title;
			    	 public TextView from_txt;
			    	 public TextView to_txt;
			    	 public TextView to_lbl;
			    	 public ImageView show_result;
			    }
			    
			  //This method finds the individual elements from layout and feed them into members of viewholder
			    private void setViewHolder(View rowView)
			    {
			        ViewHolder vh = new ViewHolder();
			        vh.header_title = (TextView) rowView.findViewById(R.id.title_txt);
			        vh.from_txt = (TextView) rowView.findViewById(R.id.from_value);
			        vh.to_lbl = (TextView) rowView.findViewById(R.id.to_lbl);
			        vh.to_txt = (TextView) rowView.findViewById(R.id.to_value);
			        vh.show_result = (ImageView) rowView.findViewById(R.id.showresult);
			        rowView.setTag(vh);
			    }
			    
			   @Override
			    @SuppressLint("NewApi")
				public View getView(final int position, View convertView, ViewGroup parent) {
			 
			    	 final ViewHolder vh;
				     View rowView = convertView;
				        // A row is inflated only when no recycled view is passed in; setViewHolder
				        // stores the looked-up child views in the tag, so recycled rows skip
				        // findViewById.
				        if (rowView == null)
				        {
					        
				            rowView = mInflater.inflate(R.layout.exam_sec_list_row, parent, false);
				            setViewHolder(rowView);
				        }
			 
			        // Populates the list items with data.
			            vh = (ViewHolder) rowView.getTag();
			    
			   // Only the title and the two dates are bound. On failure the error is logged and
			   // the row is returned with whatever text it held from its previous use.
			   try{
				   
				   vh.header_title.setText(Items.get(position).getTitle());
				   vh.from_txt.setText(Items.get(position).getFromDate());
				   vh.to_txt.setText(Items.get(position).getToDate());
				   
			   }catch(Exception e){
				   e.printStackTrace();
			   }
			    
			    return rowView;
			    }
	}
	
	/**
	 * Converts "yyyy-MM-dd" to "dd-MMM-yyyy" in the default locale, so the month number becomes a
	 * short month name. Unparsable input, including "", "null" or null, is logged and returns "".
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
	
}
