/*
 * Shows the signed-in parent's inbox as a selectable list inside an end-side menu drawer, and lets
 * the user open, reply to, bulk-delete or compose messages. onCreate builds a JSON request from
 * the stored login data and AppConstant ids. SyncMethod_Inboxlisting then fetches the first page
 * on a background thread and hands the reply to a Handler, which fills res_data and list_data in
 * matching order. Scrolling to the end runs SyncMethod_ReLoad with the current row count as the
 * offset and appends to both lists. Row checkboxes and the select-all box share delete_id, which
 * the delete button sends through SyncMethod_InboxDelet before the screen reopens itself.
 */
package com.nordedex.ashokauniversal;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.GetSet.InBoxGetSet;
import com.costum.android.widget.LoadMoreListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InBoxScreen extends Act_TabBar {
private MenuDrawer right;

private static final String STATE_MENUDRAWER = "net.simonvt.menudrawer.samples.WindowSample.menuDrawer";
private static final String STATE_ACTIVE_VIEW_ID = "net.simonvt.menudrawer.samples.WindowSample.activeViewId";
private static String STATUS_IS_READ;
private MenuDrawer mMenuDrawer;
ProgressDialog loading;
Context mcontext;
Act_TabBar atb;
GetAllStuff all_stuff;
SettingsApp mSettings;
/**
 * Parsed rows shown by the adapter. Item and reply clicks look rows up in res_data by list
 * position, so this list and res_data must always grow in the same order.
 */
ArrayList<InBoxGetSet> list_data = new ArrayList<InBoxGetSet>();
/**
 * Conversation ids ticked for deletion. Row checkboxes, the select-all box and the delete button
 * all read and change this one list, and the adapter redraws each box from it.
 */
ArrayList<String> delete_id = new ArrayList<String>();
ListView listview;
ImageView compose_btn,delete_btn, selection_all;
InboxSetAdapter adapter;
ImageView btn_image_sentmsg;
String url_listing, parent_id;
ImageView menuclick;
TextView no_records;
/**
 * Raw JSON rows in list order: replaced by the first page and appended to by each load-more reply.
 */
JSONArray res_data;
LinearLayout top_ll; 
/**
 * A value of 0 means the next select-all tap ticks every row, and 1 means it clears them. It only
 * becomes 1 when the list has rows.
 */
int flag_select = 0;
private int mActiveViewId;
/**
 * Offset for the first page only; load-more requests use the current row count instead.
 */
String offset_size = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		mcontext=this;
		// Restores the saved active view id when the activity is recreated; on a fresh start it
		// stays 0.
		if (savedInstanceState != null) {
			mActiveViewId = savedInstanceState.getInt(STATE_ACTIVE_VIEW_ID);
		}
		
		// On tablets the drawer menu takes two thirds of the screen width: with a 900 px wide
		// display, partialview is 300 and finalwidth is 600. Phones keep the drawer's own size.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int partialview= width/3;
		int finalwidth = width - partialview;
		
		mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.END);
       
		// The inbox layout is installed through the drawer, before any findViewById call below.
		mMenuDrawer.setContentView(R.layout.inboxscreen);
		mMenuDrawer.setMenuView(R.layout.drawer_layout);
		all_stuff = new GetAllStuff();
		atb=new Act_TabBar();
		
		initialize_Controls();
		mSettings=new SettingsApp(mcontext);
		if(all_stuff.isTablet(mcontext)){
			mMenuDrawer.setMenuSize(finalwidth);
		}
		
		loading = new ProgressDialog(mcontext);
		delete_id = new ArrayList<String>();
		
        listview = (ListView) findViewById(R.id.list_data);
        top_ll = (LinearLayout) findViewById(R.id.top_ll);
        no_records = (TextView) findViewById(R.id.no_records);
        
        compose_btn = (ImageView) findViewById(R.id.compose_btn);
        btn_image_sentmsg = (ImageView) findViewById(R.id.image_sentmsg);
        
        // Both header buttons leave the inbox for another screen and finish this one, dropping the
        // current selection.
        compose_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				delete_id = new ArrayList<String>();
				if(delete_id.size()>0){
					adapter.notifyDataSetChanged();
				}
				startActivity(new Intent(mcontext, CommunicationScreen.class));
		    	finish();
			}
		});
		btn_image_sentmsg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				delete_id = new ArrayList<String>();
				if(delete_id.size()>0){
					adapter.notifyDataSetChanged();
				}
				startActivity(new Intent(mcontext, SendMessagesScreen.class));
		    	finish();
			}
		});
        selection_all = (ImageView) findViewById(R.id.selection_all);
        selection_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ticks every row that is not yet ticked, so with 3 rows and one already ticked,
				// only the other two ids are added and none is duplicated. A second tap clears the
				// whole selection.
				if(flag_select == 0){
					
					if(list_data.size()>0){
						for(int i=0; i<list_data.size(); i++){
							// skip rows that were already ticked one by one
							if(!delete_id.contains(list_data.get(i).getId())){
								delete_id.add(list_data.get(i).getId());
							}
							selection_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_selected));
						}
						adapter.notifyDataSetChanged();
						flag_select =1;
					} 
					
				}else{
					delete_id.clear();
					selection_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_unselected));
					flag_select =0;
					adapter.notifyDataSetChanged();
				}
				// Whichever branch ran, the header shows the delete button while anything is
				// ticked and the menu button otherwise.
				if(delete_id.size()>0){
					menuclick.setVisibility(View.GONE);
	        		delete_btn.setVisibility(View.VISIBLE);
	        		}else{
	        			menuclick.setVisibility(View.VISIBLE);
		        		delete_btn.setVisibility(View.GONE);
	        		
	        		}

				
			}
		});
        
        menuclick = (ImageView) findViewById(R.id.menuclick);
        
        menuclick.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The bottom bar is set up again before each drawer toggle.
				initialize_Controls();
				mMenuDrawer.toggleMenu();
			}
		});
        
        delete_btn = (ImageView) findViewById(R.id.delete_btn);
		delete_btn.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
			try {
				String url_del;
				JSONArray final_send = new JSONArray();
				JSONArray del_id = new JSONArray();
				JSONObject final_obj = new JSONObject();

				// Builds a request of the form [{"conversation_id":[ids...],"parent_id":id}] and
				// appends its JSON text straight to the delete URL. The parent id is the "id"
				// field of the stored login JSON.
				for(int dd=0; dd<delete_id.size(); dd++){
					del_id.put(delete_id.get(dd));
				}
				
				JSONObject getdata = new JSONObject(all_stuff.Get_LoginData(mcontext));
				String parent_id = getdata.getString("id");
				all_stuff.Get_Both_id(mcontext);

				final_obj.put("conversation_id", del_id);
				 final_obj.put("parent_id", parent_id);
				final_send.put(final_obj);
				
				url_del = mSettings.getInboxDelete()+final_send.toString();
				
				// The progress dialog cannot be dismissed by the user; only the delete thread or
				// its handler closes it.
				if (all_stuff.isNetworkAvailable(mcontext)) {
					loading.setMessage("\tLoading...");
					loading.setCanceledOnTouchOutside(false);
					loading.setCancelable(false);
					loading.show();
					SyncMethod_InboxDelet(url_del);
				} else {
					all_stuff.DailogShow("Error!",
							"The Internet connection appears to be offline.",
							mcontext);
				}	
				
			} catch (Exception e) {
				e.printStackTrace();
			
			}			
			
			}	
		});
       
        
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
            @Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				
            	try {
            		  // The click position indexes res_data directly, which works because
            		  // list_data and res_data are filled in the same order. The row's JSON
            		  // reaches the thread screen through a static field, not through the Intent.
            		  AppConstant.For_InboxThread_obj = res_data.getJSONObject(arg2);
            		  
                    Intent tt = new Intent(mcontext, InBoxThreadScreen.class);
                    tt.putExtra("come_from", "inbox");
                    startActivity(tt);
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}
           });
        
        // First-page request: the same parent id lookup as delete, plus the school and student ids
        // read from AppConstant after Get_Both_id runs, and offset "0".
        try{
		    JSONArray final_send = new JSONArray();
			JSONObject final_obj = new JSONObject();
			
			JSONObject getdata = new JSONObject(all_stuff.Get_LoginData(mcontext));
			String parent_id = getdata.getString("id");
			
			all_stuff.Get_Both_id(mcontext); 
			
	     	final_obj.put("school_id", AppConstant.School_id);
        	final_obj.put("parent_id", parent_id);
        	final_obj.put("student_id", AppConstant.Student_id);
        	final_obj.put("offset", offset_size);
					         	
	        final_send.put(final_obj);
	         
	         url_listing = mSettings.getInboxliString()+final_send.toString();
	        
	  		 Log.e("Final url", ""+url_listing);
	     
	  		if (all_stuff.isNetworkAvailable(mcontext)) {
	  			loading.setMessage("\tLoading...");
	  			loading.setCanceledOnTouchOutside(false);
	  			loading.setCancelable(false);
	  			loading.show();
	  			SyncMethod_Inboxlisting(url_listing);
	  		} else {
	  			all_stuff
	  					.DailogShow("Error!",
	  							"The Internet connection appears to be offline.",
	  							mcontext);
	  		}
	         	   	  	
        }catch(Exception e){
			e.printStackTrace();
		}
        
       
        
        ((LoadMoreListView)listview).setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Do the work to load more items at the end of list
            	
            	
                try{
            	    JSONArray final_send = new JSONArray();
        			JSONObject final_obj = new JSONObject();
        			
        			JSONObject getdata = new JSONObject(all_stuff.Get_LoginData(mcontext));
        			String parent_id = getdata.getString("id");
        			
        			all_stuff.Get_Both_id(mcontext); 
        			
        	     	final_obj.put("school_id", AppConstant.School_id);
                	final_obj.put("parent_id", parent_id);
                	final_obj.put("student_id", AppConstant.Student_id);
                	// The offset is the number of rows already parsed, so after a first page of 10
                	// rows the next request asks from offset "10". No progress dialog is shown for
                	// these requests.
                	final_obj.put("offset", ""+list_data.size());
        					         	
        	        final_send.put(final_obj);
        	         	
        	         
        	         url_listing = mSettings.getInboxliString()+final_send.toString();
        	        
        	  		 Log.e("Loadmore url", ""+url_listing);
        	         
        	          if (all_stuff.isNetworkAvailable(mcontext)) {
        	  			SyncMethod_ReLoad(url_listing);
        	  		} else {
        	  			all_stuff
        	  					.DailogShow("Error!",
        	  							"The Internet connection appears to be offline.",
        	  							mcontext);
        	  		}
        	        
        	        
                
                }
                catch(Exception e){
        			e.printStackTrace();
        		}
               
            }
        });
        
	}
	
	
	/**
	 * Sets up the shared bottom bar with the value 11.
	 */
	private void initialize_Controls() {
		super.initialize_Bottombar(11);
	}

	/**
	 * Fetches the first page off the UI thread. The Runnable's handler11 field is created when the
	 * Runnable is constructed, on the thread calling this method, so handleMessage runs there and
	 * can touch views. The worker only passes the reply string to it in a Bundle under "message".
	 */
	public void SyncMethod_Inboxlisting(String GetUrl) {
		Log.d("", "Get url ============================== " + GetUrl);
		Thread background = new Thread(new Runnable() {
				@SuppressWarnings("unused")
				public void run() {
					try {
						String SetServerString = "", url = GetUrl;
						url = url.trim();
						SetServerString = all_stuff.fetchResult1(url);
						Log.d("SetServerString", "" + SetServerString);
						threadMsg(SetServerString);
					} catch (Throwable t) {
						// Any failure, including one from fetchResult1, only closes the dialog;
						// the list stays as it was.
						loading.cancel();
						Log.e("Animation", "Thread  exception " + t);	
					}
				}

				private void threadMsg(String msg) {
					// Only a non-empty reply is handed to the handler. An empty string posts
					// nothing, so the handler code below does not run for it; the dialog is
					// cancelled here instead.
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
					@SuppressLint("NewApi")
					@Override
					public void handleMessage(Message msg) {
						String aResponse = msg.getData().getString("message");
						loading.cancel();
						
						try {
						// A reply of exactly "0", in any case, means there are no messages: the
						// list header is hidden and the empty text is shown. Anything else is
						// parsed as a JSON array; a parse failure is caught below and leaves the
						// views visible as just set.
						if (aResponse.equalsIgnoreCase("0")) {
							
							top_ll.setVisibility(View.GONE);
							no_records.setVisibility(View.VISIBLE);
							
						}
						else {
							
							top_ll.setVisibility(View.VISIBLE);
							no_records.setVisibility(View.GONE);
							
						res_data = new JSONArray(aResponse);
						// Replaces both lists outright, so a later call starts from its own page
						// alone and installs a fresh adapter.
						list_data = new ArrayList<InBoxGetSet>();
						String name = "",lbl = "From: ";
						
						// Sent rows carry toName and get the label "To: ", and received rows carry
						// fromName and get "From: ". A row with neither keeps the name and label
						// of the row before it, or an empty name and "From: " for the first row. A
						// missing conversation_id, subject, user id or created_at throws, which
						// ends the loop and skips the adapter step.
						for(int aa=0; aa<res_data.length(); aa++){
							if(res_data.getJSONObject(aa).has("toName")){
								name = res_data.getJSONObject(aa).getString("toName");
								lbl = "To: ";
							}else if(res_data.getJSONObject(aa).has("fromName")){
								name = res_data.getJSONObject(aa).getString("fromName");
								lbl = "From: ";
							}
							
							list_data.add(new InBoxGetSet(res_data.getJSONObject(aa).getString("conversation_id"), name, res_data.getJSONObject(aa).getString("subject"),
									 res_data.getJSONObject(aa).getString("from_user_id"), res_data.getJSONObject(aa).getString("from_user_entity_id"),
									 res_data.getJSONObject(aa).getString("to_user_id"), res_data.getJSONObject(aa).getString("to_user_entity_id"),res_data.getJSONObject(aa).getString("created_at"),lbl));
						}
						
						adapter = new InboxSetAdapter(mcontext, list_data);
						listview.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						
						}
						
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// Runs after every handled reply, even "0" or a parse error. It sends the
						// school, parent and student ids to the bubble count URL through
						// SyncMethodBubbleCount.
						try{
				    	    JSONArray final_send = new JSONArray();
				    	    String url_bubble="";
				    	    
							JSONObject final_obj = new JSONObject();
							
							JSONObject getdata = new JSONObject(all_stuff.Get_LoginData(mcontext));
							String parent_id = getdata.getString("id");
							
							all_stuff.Get_Both_id(mcontext); 
							
					     	final_obj.put("school_id", AppConstant.School_id);
					     	final_obj.put("parent_id", parent_id);
					     	final_obj.put("student_id", AppConstant.Student_id);
					     	
					     	final_send.put(final_obj);
					     	
					     	url_bubble = mSettings.getBubbleCount();
					         
					         all_stuff.SyncMethodBubbleCount(mcontext,final_send,url_bubble);
					        

				        }
							catch(Exception e){
				    			e.printStackTrace();
				    		}
					}
				};
			});
			background.start();
		}
	
	/**
	 * Uses the same thread-and-handler pattern as the first-page fetch, but appends rows instead
	 * of replacing them.
	 */
	public void SyncMethod_ReLoad(String GetUrl) {
		Thread background = new Thread(new Runnable() {
				@SuppressWarnings("unused")
				public void run() {
					try {
						String SetServerString = "", url = GetUrl;
						url = url.trim();
						SetServerString = all_stuff.fetchResult1(url);
						threadMsg(SetServerString);
					} catch (Throwable t) {
						loading.cancel();
						Log.e("Animation", "Thread  exception " + t);	
						// Passing an empty string routes the failure into threadMsg's else branch,
						// so the list's load-more state is still released.
						threadMsg("");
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
						// No answer, or a failed fetch: the list is released on the UI thread,
						// as the handler does.
						handler11.post(new Runnable() {
							public void run() {
								((LoadMoreListView)listview).onLoadMoreComplete();
							}
						});
					}
				}

				private final Handler handler11 = new Handler() {
					@SuppressLint("NewApi")
					@Override
					public void handleMessage(Message msg) {
						String aResponse = msg.getData().getString("message");
						
						Log.e("Load", "ReLoad>>"+aResponse);
			
						
						((LoadMoreListView)listview).onLoadMoreComplete();
						try {
						// A "0" reply means there are no more rows and changes nothing. Otherwise
						// each new row is appended to res_data first and to list_data in the next
						// loop, keeping both at matching indexes. The existing adapter wraps
						// list_data, so notifyDataSetChanged is enough, but the first page must
						// already have created that adapter.
						if (!aResponse.equalsIgnoreCase("0")) {
							
						JSONArray res_data_new = new JSONArray(aResponse);
						
						for (int aa = 0; aa < res_data_new.length(); aa++) {
							
							res_data.put(res_data_new.getJSONObject(aa));

						}
						
						// Here name and label start empty, so if the first new row has neither key
						// it shows no name or label.
						String name = "", lbl = "";
						for(int aa=0; aa<res_data_new.length(); aa++){
							if(res_data_new.getJSONObject(aa).has("toName")){
								name = res_data_new.getJSONObject(aa).getString("toName");
								lbl = "To : ";
							}else if(res_data_new.getJSONObject(aa).has("fromName")){
								name = res_data_new.getJSONObject(aa).getString("fromName");
								lbl = "From : ";
							}
							
							list_data.add(new InBoxGetSet(res_data_new.getJSONObject(aa).getString("conversation_id"), name, res_data_new.getJSONObject(aa).getString("subject"),
									 res_data_new.getJSONObject(aa).getString("from_user_id"), res_data_new.getJSONObject(aa).getString("from_user_entity_id"),
									 res_data_new.getJSONObject(aa).getString("to_user_id"), res_data_new.getJSONObject(aa).getString("to_user_entity_id"),res_data_new.getJSONObject(aa).getString("created_at"),lbl));
						}
						
						adapter.notifyDataSetChanged();
						
						}
						
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// Refreshes the bubble count the same way after every load-more reply.
						try{
				    	    JSONArray final_send = new JSONArray();
				    	    String url_bubble="";
				    	    
							JSONObject final_obj = new JSONObject();
							
							JSONObject getdata = new JSONObject(all_stuff.Get_LoginData(mcontext));
							String parent_id = getdata.getString("id");
							
							all_stuff.Get_Both_id(mcontext); 
							
					     	final_obj.put("school_id", AppConstant.School_id);
					     	final_obj.put("parent_id", parent_id);
					     	final_obj.put("student_id", AppConstant.Student_id);
					     	
					     	final_send.put(final_obj);
					     	
					     	url_bubble = mSettings.getBubbleCount();
					         
					         all_stuff.SyncMethodBubbleCount(mcontext,final_send,url_bubble);
					        

				        }
							catch(Exception e){
				    			e.printStackTrace();
				    		}
					
					}
				};
			});
			background.start();
		} 
	
	/**
	 * Shows the select-all box ticked only when the number of ticked ids equals the row count. Ids
	 * are only ever taken from rows, so equal counts mean every row is ticked. With no rows and
	 * nothing ticked the counts also match, so the box shows ticked.
	 */
	public void check_selection(){
		if(delete_id.size()==list_data.size()){
			selection_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_selected));
		}else{
			selection_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_unselected));
		}
	}
	
	public void SyncMethod_InboxDelet(String GetUrl) {
		
		
		// Sends the delete request on a background thread, using the same worker and handler split
		// as the list fetches.
		Thread background = new Thread(new Runnable() {
				@SuppressWarnings("unused")
				public void run() {
					try {
						String SetServerString = "", url = GetUrl;
						url = url.trim();
						SetServerString = all_stuff.fetchResult1(url);
					
						threadMsg(SetServerString);
					} catch (Throwable t) {
						loading.cancel();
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
					@SuppressLint("NewApi")
					@Override
					public void handleMessage(Message msg) {
						String aResponse = msg.getData().getString("message");
						
						loading.cancel();
				
						try {
							// The stored bubble count is set to "0" on any non-empty reply. Unless
							// the reply is "0", the screen restarts itself as a new InBoxScreen,
							// so the list, the selection and flag_select are rebuilt from a fresh
							// first-page fetch.
							all_stuff.Save_BubbleCount("0", mcontext);
						if (!aResponse.equalsIgnoreCase("0")) {
						
						Intent tt = new Intent(mcontext, InBoxScreen.class);
						startActivity(tt);
						finish();
						}
						
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						
					}
				};
			});
			background.start();
		}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Goes to the dashboard, with CLEAR_TOP removing any activities above an existing
		// dashboard instance, and finishes the inbox.
		Intent i = new Intent(this, DashboardScreen.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	/**
	 * Binds one InBoxGetSet per row and wires each row's checkbox and reply icon. It reads and
	 * writes the activity's delete_id, listview, adapter and res_data directly.
	 */
	public class InboxSetAdapter extends ArrayAdapter<InBoxGetSet> {
        	 
	        // Define the Item
	        ArrayList<InBoxGetSet> Items;
	 
	        // Store the context
	        Context context;
	 
	       private LayoutInflater mInflater;
	        public InboxSetAdapter(Context context, ArrayList<InBoxGetSet> Items) {
	            super(context, R.layout.inbox_row_view, Items);
	 
	            // Store the context
	            this.context = context;
	 
	            // Store the items 
	            this.Items = Items;

	            // Get a LayoutInflater
	            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        }
	 
	        @SuppressLint("NewApi")
			@Override
	        public View getView(final int position, View convertView, ViewGroup parent) {
	            View rowView;
	            if (convertView == null) {
	                // Inflate the View for every row and set holder
	                rowView =  mInflater.inflate(R.layout.inbox_row_view, parent, false);
	                setViewHolder(rowView); // Set view holder
	            } else {
	                // View already exist, so lets reuse instead of re-inflating
	                rowView = convertView;
	            }
	 
	            // Get view holder, previously set
	            final ViewHolder vh = (ViewHolder) rowView.getTag();
	 
	            try {
	            	// All text bindings and listeners sit in one try, so an exception while
	            	// binding leaves the rest of a recycled row showing its old content.
	            	vh.txtSetDate.setText(changeDateFormat(Items.get(position).getCreatedat()));
	            	vh.label_set.setText(Items.get(position).getLabel_set());
	            	vh.header_title.setText(Items.get(position).getTitle());
	            	vh.sub_title.setText(Items.get(position).getSubTitle());
	            	
	            	// The listener is replaced on every bind, so it always acts on the row's
	            	// current position.
	            	vh.selection_img.setOnClickListener(new View.OnClickListener() {
						
						@SuppressWarnings("deprecation")
						@Override
						public void onClick(View v) {
							try {
							// Saves the first visible row and its pixel offset, so the list can be
							// put back at the same scroll point after notifyDataSetChanged.
							int index = listview.getFirstVisiblePosition();
					        View v11 = listview.getChildAt(0);
					        int top = (v11 == null) ? 0 : v11.getTop();
					        
								// Tapping a ticked row removes the first id that matches, ignoring
								// case; tapping an unticked row appends its id.
								if(delete_id.contains(Items.get(position).getId())){
									for(int d=0; d<delete_id.size(); d++){
										
										if(delete_id.get(d).equalsIgnoreCase(Items.get(position).getId())){
											delete_id.remove(d);
									        vh.selection_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_unselected));
											break;
										}
									}
								}else{
									delete_id.add(Items.get(position).getId());
							        vh.selection_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_selected));
								}
								
								adapter.notifyDataSetChanged();
								listview.setSelectionFromTop(index, top);
								if(delete_id.size()>0){
									menuclick.setVisibility(View.GONE);
					        		delete_btn.setVisibility(View.VISIBLE);
					        		}else{
					        			menuclick.setVisibility(View.VISIBLE);
						        		delete_btn.setVisibility(View.GONE);
					        		
					        		}
								
								check_selection();

							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
					});
            	
	            	vh.replay_img.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							try {
								// The reply screen gets the row's raw JSON through a static field,
								// taken from res_data at this row's position.
								AppConstant.For_InboxReplay_obj = res_data.getJSONObject(position);
								
								Intent tt = new Intent(mcontext, InboxReplayScreen.class);
								startActivity(tt);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
	        
	   
	            	
	            	// Set on every bind so a recycled view never keeps the box state of the row it
	            	// showed before.
	            	if(delete_id.contains(Items.get(position).getId())){
				        vh.selection_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_selected));
					}else{
				        vh.selection_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_unselected));

					}
					
	             
	               
	            }
	            catch (Exception e) {
	            	e.printStackTrace();
				}
	             
	            return rowView;
	        }
	 
	        /**
	         * Looks up the row's views once per inflated row and stores them as the view's tag,
	         * which getView casts back.
	         */
	        private void setViewHolder(View rowView) {
	        	ViewHolder vh = new ViewHolder();
	            vh.header_title = (TextView) rowView.findViewById(R.id.title_txt);
	            vh.sub_title = (TextView) rowView.findViewById(R.id.sub_title_txt);
	            vh.label_set = (TextView) rowView.findViewById(R.id.title_lbl);
	            vh.selection_img = (ImageView) rowView.findViewById(R.id.selection_img);
	            vh.replay_img = (ImageView) rowView.findViewById(R.id.replay_img);
	           
	            vh.txtSetDate = (TextView) rowView.findViewById(R.id.txt_date);
	            
	            rowView.setTag(vh);
	        }
	 
	        // ViewHolder object
	        private class ViewHolder {
	        	
	        	    public TextView header_title;
	        	    public TextView sub_title;
	        	    public ImageView selection_img;
	        	    public TextView label_set;
	        	    public ImageView replay_img;
	        		public TextView txtSetDate;
	             }
	    }
	
	/**
	 * Rewrites a numeric year-month-day date as day, short month name in the default locale, and
	 * year, joined by dashes. DateFormat.parse reads only the leading text it needs, so a trailing
	 * time part is ignored. Any failure, including null input, is caught and returns an empty
	 * string.
	 */
	public String changeDateFormat(String oldDate) {
		String newDate = "";
		SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = date_format.parse(oldDate);
			date_format = new SimpleDateFormat("dd-MMM-yyyy");
			newDate = date_format.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return newDate;
	}
		
}
