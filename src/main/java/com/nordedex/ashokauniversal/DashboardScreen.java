/*
 * Shows the student dashboard inside a sliding drawer: a list of notices grouped by type, plus the
 * student's name and photo. onCreate attaches the drawer and wires the header buttons. It then
 * starts three requests: the notice list here, and the bubble count and calendar year through
 * GetAllStuff. onResume fetches the notice list again. SyncMethod downloads the list on a worker
 * thread and hands the text to a Handler on the main thread, which builds header and message rows
 * for Row_Adapter_Screen and runs a three-month reminder kept in shared preferences. The shared
 * ProgressDialog is shown before each notice fetch and cancelled when the reply arrives, is empty
 * or the fetch throws.
 */
package com.nordedex.ashokauniversal;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends Act_TabBar so initialize_Bottombar can draw the shared bottom bar; this screen passes 1
 * to it.
 */
public class DashboardScreen extends Act_TabBar
{	
	Act_TabBar atb;
	ImageView student_image;
	ListView listview;
	Row_Adapter_Screen adapter_Screen;
	/**
	 * Rows for the list: SectionItem headers interleaved with DashboardGetAndSet messages, rebuilt
	 * on every notice response.
	 */
	ArrayList<Item> list_home_screen = new ArrayList<Item>();
	JSONArray json_array = new JSONArray();
	JSONObject js_obj = new JSONObject();
	String url_call;
	Context mcontext;
	/**
	 * One progress dialog shared by the onCreate and onResume fetches; the worker thread or the
	 * handler cancels it.
	 */
	ProgressDialog loading;
	TextView user_name,lbl_link,communi_count;
	GetAllStuff all_stuff;
	SettingsApp mSettings;
	ImageView more_detail,menuclick;
	LinearLayout ll_version;
	
	private static final String STATE_MENUDRAWER = "net.simonvt.menudrawer.samples.WindowSample.menuDrawer";
	private static final String STATE_ACTIVE_VIEW_ID = "net.simonvt.menudrawer.samples.WindowSample.activeViewId";
	
	private MenuDrawer right;
	private MenuDrawer mMenuDrawer;
	
	/**
	 * Restored from the saved state bundle under STATE_ACTIVE_VIEW_ID when the activity is
	 * recreated.
	 */
	private int mActiveViewId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		mcontext = this;
		mSettings=new SettingsApp(mcontext);
		
		if (savedInstanceState != null) 
		{
			mActiveViewId = savedInstanceState.getInt(STATE_ACTIVE_VIEW_ID);
		}

		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		// Drawer width used on tablets: two thirds of the screen, e.g. 1200 px wide gives 1200 -
		// 400 = 800.
		int finalwidth = width-width/3;
		
		// The drawer wraps the activity, so the dashboard layout goes in as its content and the
		// menu slides in from the end edge; the findViewById calls below need both layouts set
		// first.
		mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND,
				Position.END);
		mMenuDrawer.setContentView(R.layout.dashboardscreen);
		mMenuDrawer.setMenuView(R.layout.drawer_layout);
		
		all_stuff = new GetAllStuff();
		atb = new Act_TabBar();
		initialize_Controls();
		
		boolean tablet = all_stuff.isTablet(mcontext);
		if(tablet == true)
		{
			mMenuDrawer.setMenuSize(finalwidth);
		}
		
		loading = new ProgressDialog(mcontext);
		
		user_name = (TextView)findViewById(R.id.user_name);
		student_image = (ImageView) findViewById(R.id.student_image);
		
		lbl_link = (TextView)findViewById(R.id.lbl_txt1);
		lbl_link.setText(Html.fromHtml("<a href=\"http://softvendor.example\">Sample Software Co</a>"));
		lbl_link.setMovementMethod(LinkMovementMethod.getInstance());
		
		listview = (ListView)findViewById(R.id.dash_list);
		
		ll_version =(LinearLayout)findViewById(R.id.ll_version);
		 
		// A global flag decides whether the update banner shows; tapping it opens the store page
		// for AppConstant.packagename and closes this screen.
		if(AppConstant.version_flag == true)
		{
			ll_version.setVisibility(View.VISIBLE);
		}
		else
		{
			ll_version.setVisibility(View.GONE);
		} 
		 
		
		ll_version.setOnClickListener(new View.OnClickListener() {
	        	
	        	@Override
	        	public void onClick(View v) {
	        		mcontext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppConstant.packagename)));
	        		finish();
	        	}
	        });
		
		more_detail = (ImageView)findViewById(R.id.more_detail);
		more_detail.setOnClickListener(new View.OnClickListener() {
		      @Override
		      public void onClick(View v) {
		    	  
		    	 Intent intent = new Intent(mcontext,DashboardDetailScreen.class);
				 startActivity(intent);
		    	                
		      }
		    });
		
		communi_count = (TextView)findViewById(R.id.communi_count);
		menuclick = (ImageView)findViewById(R.id.menuclick);
		menuclick.setOnClickListener(new View.OnClickListener() {
		      @Override
		      public void onClick(View v) {
		    	
		    	   // The count label is re-read from Get_BubbleCount on every toggle, before the
		    	   // drawer opens or closes.
		    	   communi_count.setText(" - "+Get_BubbleCount(mcontext));
		    	  
		    	   mMenuDrawer.toggleMenu();
		    	   
		    	                
		      }
		    });
		
		try 
		{
			user_name.setText(AppConstant.Student_name);
			
			// Picasso is skipped when the image field is the literal text "null" or is blank; a
			// null field would throw here and end in the catch below.
			if(!AppConstant.Student_image.equalsIgnoreCase("null") && !AppConstant.Student_image.equalsIgnoreCase(""))
			{
				final String urlget = mSettings.getImageUrl()+AppConstant.Student_image;
				Picasso.with(mcontext).load(urlget).into(student_image);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		 

		try 
		{
			json_array = new JSONArray();
			js_obj = new JSONObject();
			js_obj.put("school_id", AppConstant.School_id);
			js_obj.put("student_id", AppConstant.Student_id);
			json_array.put(js_obj);
			// The filter is appended to the API URL as raw JSON text, e.g. base +
			// [{"school_id":..,"student_id":..}]. Without a network the offline dialog is shown
			// instead and the loader never appears.
			url_call = mSettings.getDashNoticeApi()+json_array.toString();
			
			Log.e("dashscreen", ""+url_call);
			if(all_stuff.isNetworkAvailable(mcontext))
			{
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				loading.show();
				SyncMethod(url_call);
				
			}
			else
			{
				all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
			}
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		try 
		{
			// send bubble count - start
			JSONArray final_send1 = new JSONArray();
		    JSONObject final_obj1 = new JSONObject();
		    // parent_id is the "id" from the stored login JSON; if that JSON is missing or lacks
		    // the key, the exception skips both the bubble-count and the calendar requests, since
		    // they share this try.
		    JSONObject getdata11 = new JSONObject(all_stuff.Get_LoginData(mcontext));
			String parent_id_count = getdata11.getString("id");
			all_stuff.Get_Both_id(mcontext);
		    
			final_obj1.put("school_id", AppConstant.School_id);
			final_obj1.put("parent_id", parent_id_count);
			final_obj1.put("student_id", AppConstant.Student_id);
			final_send1.put(final_obj1);
			
		    String url_bubble = mSettings.getBubbleCount();
		    
		    all_stuff.SyncMethodBubbleCount(mcontext, final_send1, url_bubble);
		    
		    //get calender year
		    
		    JSONArray cal_jarray = new JSONArray();
		    JSONObject cal_obj = new JSONObject();
		    cal_obj.put("school_id", AppConstant.School_id);
		    cal_jarray.put(cal_obj);
		    
		    String caly_url =	mSettings.getCalenderYear();
		    all_stuff.SyncMethodCalender(mcontext, cal_jarray, caly_url);
			
		} 
		catch (Exception e2) 
		{
			e2.printStackTrace();
		}
		
		
	}

	private void initialize_Controls() 
	{
		super.initialize_Bottombar(1);
		
	}

	public void SyncMethod(final String GetUrl) 
	{
		// fetchResult runs off the main thread so the network call does not block the UI; results
		// reach the screen only through handler11.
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
					// Any failure during the download just hides the loader; the list keeps its
					// previous adapter.
					loading.cancel();
				}
			}

			private void threadMsg(String msg) 
			{

				// An empty body counts as no data: the loader is hidden and nothing is posted.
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

			// Built when the Runnable is created inside SyncMethod, so it binds to the caller's
			// looper. For the onCreate and onResume calls that is the main thread, which lets
			// handleMessage update views.
			private final Handler handler11 = new Handler() 
			{

				public void handleMessage(Message msg) 
				{
					String aResponse = msg.getData().getString("message");
					Log.e("Response Dash", ">>"+ aResponse);
					loading.cancel();

					// A fresh list for each response, but the adapter is only replaced when the
					// response is usable, so after "0" or "2" the old rows stay visible.
					list_home_screen = new ArrayList<Item>();

					try 
					{
						// Responses "0" and "2" are not parsed as an array; both skip the list and
						// the reminder.
						if (!aResponse.equalsIgnoreCase("0") && !aResponse.equalsIgnoreCase("2")) 
						{
							JSONArray get_res = new JSONArray(aResponse);
							String type_get = "";
							// Groups consecutive records by type: a header is added whenever the
							// type differs from the previous record's. Types A, A, B, A give
							// header A, A, A, header B, B, header A, A.
							for(int i=0;i<get_res.length();i++)
							{
								if(get_res.getJSONObject(i).getString("type").equalsIgnoreCase(type_get))
								{
									list_home_screen.add(new DashboardGetAndSet(get_res.getJSONObject(i).getString("attention_message"),type_get));
								}
								else
								{
									type_get = get_res.getJSONObject(i).getString("type");
									list_home_screen.add(new SectionItem(type_get));
									
									list_home_screen.add(new DashboardGetAndSet(get_res.getJSONObject(i).getString("attention_message"),type_get));
								}
								
							}
							
							adapter_Screen = new Row_Adapter_Screen(mcontext,
									list_home_screen, DashboardScreen.this);
							listview.setAdapter(adapter_Screen);
							
							Calendar now = Calendar.getInstance();
							// Today as d-M-yyyy without zero padding; MONTH is zero-based, hence
							// the +1. The dd-MM-yyyy parser still reads single-digit fields,
							// because SimpleDateFormat ignores pattern width when parsing here.
							final String cdate = now.get(Calendar.DATE) + "-"+ Integer.toString(now.get(Calendar.MONTH) + 1)+ "-"+ now.get(Calendar.YEAR);
							
							// Three-month reminder. On the first run it only stores today plus
							// three months. While today is before the stored date nothing happens.
							// On or after that date the stored date moves three months ahead and
							// the suggestion dialog shows.
							SharedPreferences prefs = mcontext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
							String date3 = prefs.getString("date_after3_month", "");
							Date date1 = null,date2 = null;
					        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
					        date1 = sdf.parse(cdate);
					        
							
							if(!date3.equals(""))
							{
								// stored reminder date
								date2 = sdf.parse(date3);
							}
							
							
							if(date3.equals(""))
							{
								now = Calendar.getInstance();
								// Calendar.add rolls into the next year when needed and clamps the
								// day, so starting on a month's last day lands on the last day of
								// the target month.
								now.add(Calendar.MONTH, 3);
								String date3m = now.get(Calendar.DATE)+"-"+Integer.toString(now.get(Calendar.MONTH) + 1)+"-"+now.get(Calendar.YEAR);
								
								SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();
								editor.putString("date_after3_month", date3m);
								editor.commit();
							}
							else if(!(date1.after(date2)) && !(date1.equals(date2)))
							{
								
							}
							else if(date1.after(date2) || date1.equals(date2))
							{
								now = Calendar.getInstance();
								now.add(Calendar.MONTH, 3);
								String date3m = now.get(Calendar.DATE)+"-"+Integer.toString(now.get(Calendar.MONTH) + 1)+"-"+now.get(Calendar.YEAR);
								
								SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();
								editor.putString("date_after3_month", date3m);
								editor.commit();
								
								final Dialog dialog = new Dialog(mcontext);
							    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							    dialog.setCanceledOnTouchOutside(false);
							    dialog.setContentView(R.layout.dialog_suggestion);
							    dialog.getWindow().setGravity(Gravity.CENTER);
							    dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
							    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
							    TextView cancelbtn = (TextView) dialog.findViewById(R.id.cancelbtn); 
							    TextView suggbtn = (TextView) dialog.findViewById(R.id.suggbtn); 
							    
							    cancelbtn.setOnClickListener(new View.OnClickListener() {
				                      @Override
				                      public void onClick(View v) {
				                                      dialog.cancel();
				                                                       
				                      }
				                });
							    
							    // Opening the suggestion screen replaces the dashboard; cancel
							    // only closes the dialog. Either way the next reminder date is
							    // already stored.
							    suggbtn.setOnClickListener(new View.OnClickListener() {
				                      @Override
				                      public void onClick(View v) {
				                                      
		                                	dialog.cancel();    
		                                	Intent i = new Intent(mcontext, EdunetTabActivity.class);
	                            		 	startActivity(i);
	                            		 	finish();
				                                                       
				                      }
				                });

							    dialog.show();
								
							}
						}
						else
						{
							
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

	/**
	 * Renders the mixed list: headers from list_item_section and messages from dashboard_list_row.
	 * Each call inflates a fresh view for the row's type instead of reusing convertView.
	 */
	public class Row_Adapter_Screen extends ArrayAdapter<Item> 
	{
		Context context;
		ArrayList<Item> items;
		
		Activity aa;
		private LayoutInflater vi;
		private final int INVALID = -1;
		protected int DELETE_POS = INVALID;

		JSONArray navDrawerItems;

		JSONArray jss;

		public Row_Adapter_Screen(Context context, ArrayList<Item> items, Activity activity) 
		{
			super(context, R.layout.dashboard_list_row, items);
			this.context = context;
			this.items = items;
			aa = activity;
			vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View v= convertView;
			final Item i = items.get(position);
			if (i != null) 
			{
				if (i.isSection()) 
				{
					SectionItem si = (SectionItem) i;
					
					v = vi.inflate(R.layout.list_item_section, null);

					v.setOnClickListener(null);
					v.setOnLongClickListener(null);
					v.setLongClickable(false);

					final TextView sectionView = (TextView) v.findViewById(R.id.list_item_section_text);
					sectionView.setText(si.getTitle());
					
					final TextView next_btn = (TextView) v.findViewById(R.id.next_btn);
					
					// The header's button maps its title to AppConstant.Which_data (NOTICES 1,
					// GOOD NEWS 2, ATTENTION 3) for NoticeTabActivity, then closes the dashboard;
					// any other title leaves the previous value in place.
					next_btn.setOnClickListener(new View.OnClickListener() 
					{		
						 @Override
						 public void onClick(View v) 
						 {
							 SectionItem si = (SectionItem) i;
							 
							  String sec_txt = si.getTitle();
							  						  
							  if(sec_txt.equalsIgnoreCase("NOTICES"))
							  {
								  AppConstant.Which_data = 1 ;
							  }
							  else if(sec_txt.equalsIgnoreCase("GOOD NEWS"))
							  {
								  AppConstant.Which_data = 2 ;
							  }
							  else if(sec_txt.equalsIgnoreCase("ATTENTION"))
							  {
								  AppConstant.Which_data = 3 ;
							  }
							  
							  Intent i = new Intent(context, NoticeTabActivity.class);
							  startActivity(i);
							  finish();
							  
							 
						 }
					});
					
				} 
				else 
				{
					final DashboardGetAndSet ei = (DashboardGetAndSet) i;

					v = vi.inflate(R.layout.dashboard_list_row, null);

					TextView txt_set = (TextView) v.findViewById(R.id.disc_txt);
					ImageView icon =(ImageView) v.findViewById(R.id.icon);
					
					// "<br />" tags are stripped before HTML rendering, and the same cleaned text
					// feeds the detail dialog.
					txt_set.setText(Html.fromHtml(ei.getDescription().replaceAll("<br />", "")));
					txt_set.setOnClickListener(new View.OnClickListener() 
					{						
						@Override
						public void onClick(View arg0) 
						{
							// The dialog title comes from the message type; NOTICES and any
							// unknown type both get "NOTICES/HIGHLIGHTS".
							String title = "";
							
							if(ei.getType_msg().equalsIgnoreCase("GOOD NEWS"))
							{
								 title = "Good News";
							}
							else if(ei.getType_msg().equalsIgnoreCase("ATTENTION"))
							{
								 title = "Attention";
							}
							else
							{
								 title = "NOTICES/HIGHLIGHTS";
							}
							
							all_stuff.DailogDetail(title,ei.getDescription().replaceAll("<br />", ""), mcontext);
						}
					});
					
					// Only GOOD NEWS gets its own icon; NOTICES, ATTENTION and any other type
					// share attantion_icon.
					if(ei.getType_msg().equalsIgnoreCase("NOTICES"))
					{
						icon.setImageResource(R.drawable.attantion_icon);
					}
					else if(ei.getType_msg().equalsIgnoreCase("GOOD NEWS"))
					{
						icon.setImageResource(R.drawable.goodnews_icon);
					}
					else
					{
						icon.setImageResource(R.drawable.attantion_icon);
					}
				}
			}
			// A null item returns convertView unchanged, which may itself be null.
			return v;
		}
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		
		try {
			
			// onResume also runs after onCreate, so on first start the notice list is requested
			// twice. Get_Both_id is called here before the ids are read into the request.
			all_stuff.Get_Both_id(mcontext);
			
			json_array = new JSONArray();
			js_obj = new JSONObject();
			js_obj.put("school_id", AppConstant.School_id);
			js_obj.put("student_id", AppConstant.Student_id);
			json_array.put(js_obj);
			url_call = mSettings.getDashNoticeApi()+json_array.toString();
			
			try 
			{
				user_name.setText(AppConstant.Student_name);
				
				// Unlike onCreate, only the literal "null" is checked here before loading the
				// photo.
				if(!AppConstant.Student_image.equalsIgnoreCase("null"))
				{
					final String urlget = mSettings.getImageUrl()+AppConstant.Student_image;
					Picasso.with(mcontext).load(urlget).into(student_image);
				}
				
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
	
			
			if(all_stuff.isNetworkAvailable(mcontext))
			{
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				loading.show();
				SyncMethod(url_call);
				
			}
			else
			{
				all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	
	}
	
	@Override 
	public void onBackPressed() 
	{
	    // Back always leads to InformationScreen; CLEAR_TOP reuses an existing instance by
	    // removing the activities above it.
	    super.onBackPressed();
	    	
	    	Intent i = new Intent(this, InformationScreen.class);
        	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(i);
        	finish();
	}

}
