/*
 * An activity inside a sliding MenuDrawer that lists the feedback messages already sent for the
 * logged-in parent and the current student. onCreate attaches the drawer, sets up the bottom bar
 * and views, and builds a request of a JSON array with parent_id and student_id appended to the
 * all-feedback URL. SyncMethod fetches that URL on a background thread and posts the reply to a
 * main-thread Handler. The handler either shows a "no suggestion" label or fills the ListView
 * through NoticeAdapter, one row per entry's "feedback" text.
 */
package com.nordedex.ashokauniversal;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackAndSuggestionList extends Act_TabBar {
	ImageView menuclick,back_click;  
	private MenuDrawer mMenuDrawer;
    private MenuDrawer right;
    private int mActiveViewId;
    ListView listView;
    /**
     * Saved-state keys; in this code only STATE_ACTIVE_VIEW_ID is read back, in onCreate.
     */
    private static final String STATE_MENUDRAWER = "net.simonvt.menudrawer.samples.WindowSample.menuDrawer";    
    private static final String STATE_ACTIVE_VIEW_ID = "net.simonvt.menudrawer.samples.WindowSample.activeViewId";
	ProgressDialog loading;
  	GetAllStuff all_stuff;
  	ArrayList<NoticeSetGet> list_data;
	NoticeAdapter adapter;
  	Context mcontext;Act_TabBar atb;
	SettingsApp mSettings;
	TextView txt_no_records;
	/**
	 * Both are replaced with fresh objects in onCreate before the request is built.
	 */
	JSONArray json_array=new JSONArray();
	JSONObject js_obj=new JSONObject();
	
	   @SuppressWarnings("deprecation")
		@Override
	    protected void onCreate(Bundle savedInstanceState) {	    	
	        super.onCreate(savedInstanceState);
	        list_data=new ArrayList<NoticeSetGet>();
	        mcontext=this;
	        // After recreation, the previously active view id is restored from the saved Bundle.
	        if (savedInstanceState != null) {
	            mActiveViewId = savedInstanceState.getInt(STATE_ACTIVE_VIEW_ID);
	        }
	        final int width = getWindowManager().getDefaultDisplay().getWidth();
			// The drawer width is two thirds of the screen, e.g. a width of 1200 gives 1200 - 400
			// = 800; it is applied only on tablets.
			int final_width = width - width / 3;	    		        
	       
			// The content and menu layouts are installed on the drawer before any findViewById
			// call, so the later lookups find views inside those layouts.
			mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.END);				     
			mMenuDrawer.setContentView(R.layout.feedback_and_suggestion_list);
			mMenuDrawer.setMenuView(R.layout.drawer_layout);  
	        all_stuff=new GetAllStuff();
	        atb=new Act_TabBar();
	        // The bottom bar is set up here and again each time the menu icon is tapped.
	        initialize_Controls();
	        mSettings=new SettingsApp(mcontext);
	        if(all_stuff.isTablet(mcontext)){
	        	mMenuDrawer.setMenuSize(final_width);
	        }
	        loading=new ProgressDialog(mcontext);
	        back_click=(ImageView)findViewById(R.id.back_click);	        
	        listView = (ListView)findViewById(R.id.listView1);
	        txt_no_records=(TextView)findViewById(R.id.no_records);
	        
	        menuclick=(ImageView)findViewById(R.id.menuclick);
			menuclick.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					initialize_Controls();
					mMenuDrawer.toggleMenu();
				}
			});  
			
			back_click.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
	        try {	  
	        	// The parent id comes from the "id" field of the stored login JSON, the same
	        	// source the send screen uses.
	        	String parent_id=new JSONObject(all_stuff.Get_LoginData(mcontext)).getString("id");
	        	
	        	json_array=new JSONArray();
	        	js_obj=new JSONObject();
	        	js_obj.put("parent_id", parent_id);
	        	js_obj.put("student_id",AppConstant.Student_id);	
	    		json_array.put(js_obj);
	    		
		    	// The URL is the all-feedback base followed by text such as
		    	// [{"parent_id":"…","student_id":"…"}].
		    	String url_call=mSettings.getAllFeedback()+json_array.toString();
		    	if (all_stuff.isNetworkAvailable(mcontext)) {
		    		loading.setMessage("\tLoading...");
		    		loading.setCanceledOnTouchOutside(false);
		    		loading.setCancelable(false);
		    		loading.show();
		    		SyncMethod(url_call);
		    	}
		    	else
		    		all_stuff.DailogShow("Error!","The Internet connection appears to be offline.", mcontext);	    		
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
	    }
  	private void initialize_Controls(){			
		super.initialize_Bottombar(15);
	}
  	public void SyncMethod(final String GetUrl) {		
		// Created on the UI thread in onCreate, so the list and label can be updated directly from
		// handleMessage.
		final Handler handler11 = new Handler() {
			@SuppressLint("ShowToast")
			@Override
			public void handleMessage(final Message msg) {
				Bundle bun = msg.getData();
				final String aResponse = bun.getString("message");
				loading.cancel();
				try {
					// A reply of "0" or "[]" counts as empty. Any other text is parsed as a JSON
					// array after the list has already been made visible, so a parse failure is
					// only printed.
					if(aResponse.equalsIgnoreCase("0")||(aResponse.equalsIgnoreCase("[]"))){
						txt_no_records.setText("NO SUGGESTION.");
						txt_no_records.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);}
					else{
						txt_no_records.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						JSONArray get_res=new JSONArray(aResponse);
						list_data=new ArrayList<NoticeSetGet>();
						for(int i=0;i<get_res.length();i++)
						{
							JSONObject js_obj=get_res.getJSONObject(i);
							// Only each entry's "feedback" string is used; it fills the subject
							// slot, and the other three fields are empty.
							list_data.add(new NoticeSetGet(js_obj.getString("feedback"),"","","")); 
						} 
							// A new adapter is built on every reply, so the list always shows just
							// the latest response.
							adapter = new NoticeAdapter(mcontext, list_data);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();}								
					} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// Create and run a new thread to gather our data from the Internet
		Thread background = new Thread(new Runnable() {
			public void run() {
				try {
					String url = GetUrl;
					url = url.trim();
					// Uses fetchResult, while the send screen uses fetchResult1.
					String SetServerString = all_stuff.fetchResult(url);
					threadMsg(SetServerString);

				} catch (Throwable t) {			
					loading.cancel();
					Log.i("Animation", "Thread  exception " + t);
				}
			}

			private void threadMsg(String msg) {
				// An empty reply only closes the dialog, so neither the list nor the empty label
				// changes.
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
		}); 
		// Start the thread
		background.start();
	}
  	/**
  	 * Binds each NoticeSetGet to a fdbkandsugg_list_row view, showing its subject text and a fixed
  	 * icon.
  	 */
  	public class NoticeAdapter extends ArrayAdapter<NoticeSetGet> {
		Context context;ArrayList<NoticeSetGet> Items;Intent msg;
		private LayoutInflater mInflater;
		public NoticeAdapter(Context context, ArrayList<NoticeSetGet> Items) {
			super(context, R.layout.fdbkandsugg_list_row, Items);
			this.context = context;
			this.Items = Items;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			// reuse views
			if (rowView == null) {
				rowView = mInflater.inflate(R.layout.fdbkandsugg_list_row, parent, false);
				// configure view holder
				setViewHolder(rowView);
			}
			// fill data
			ViewHolder vh = (ViewHolder) rowView.getTag();
			try{			
				// The subject goes through Html.fromHtml, so tags and entities in the feedback
				// text are shown formatted rather than literally.
				vh.header_title.setText(Html.fromHtml(Items.get(position).getSubject()));
				vh.icon.setImageResource(R.drawable.attantion_icon);}
			catch(Exception e){
				e.printStackTrace();
			}
			return rowView;
		}
		private void setViewHolder(View rowView) {
			ViewHolder vh = new ViewHolder();
			vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);
			vh.icon	 = (ImageView)rowView.findViewById(R.id.icon);
			rowView.setTag(vh);
		}
		private class ViewHolder {	 
			public TextView header_title;
			public ImageView icon;
		}
	}
}
