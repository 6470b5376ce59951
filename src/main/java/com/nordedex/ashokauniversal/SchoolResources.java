/*
 * Lists a school's resource documents for the current class, fetched from a server as JSON pages
 * and shown in a load-more list, with a subject filter picked from a dialog and a free-text
 * search. On create it first requests the subject list, and when that answer arrives it fetches
 * the first page with an empty search; Go then fetches again with the typed text and the chosen
 * subject. Each fetch runs on a background thread and posts its answer to a Handler built with its
 * Runnable, which either rebuilds or appends to list_data and event_array. Those two stay in step
 * row by row, so a tapped position indexes both, and offset_size carries the row count into the
 * next load-more request.
 */
package com.nordedex.ashokauniversal;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.GetSet.SchoolResourcesListing;
import com.GetSet.SchoolResourcesSubjectGetSet;
import com.costum.android.widget.LoadMoreListView;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolResources extends Act_TabBar {
	ListView listview;
	GetAllStuff all_stuff;
	SettingsApp mSettings;
	ProgressDialog loading;
	Act_TabBar atb;
	private MenuDrawer mMenuDrawer;
	/**
	 * Keys for saved drawer state; only the active view id is read back, in onCreate.
	 */
	private static final String STATE_MENUDRAWER = "net.simonvt.menudrawer.samples.WindowSample.menuDrawer";
    private static final String STATE_ACTIVE_VIEW_ID = "net.simonvt.menudrawer.samples.WindowSample.activeViewId";
    ImageView menuclick,go_btn;
    /**
     * Rows shown in the list, in the same order as event_array; replaced by a first-page load and
     * appended to by load-more.
     */
    ArrayList<SchoolResourcesListing> list_data = new ArrayList<SchoolResourcesListing>();
    SchoolResourcesSetAdapter adapter;
    Context mcontext;
    TextView no_records,Subject_txt;
     String is_first = "1";
     private int mActiveViewId;
     EditText event_txt;
    /**
     * Raw JSON objects behind list_data, one per row, so a row tap can hand its full object to the
     * detail screen.
     */
    JSONArray event_array = new JSONArray(),cat_array = new JSONArray(),class_array = new JSONArray();
    /**
     * offset_size is the number of rows loaded so far, kept as a string and sent as "offset"; Go
     * resets it to "0".
     */
    String class_id_send = "",offset_size = "0";
    private MenuDrawer right;
    /**
     * Filled by the subject answer with "All" and "General" first; empty until that answer
     * arrives, so the dialog shows no rows before then.
     */
    ArrayList<SchoolResourcesSubjectGetSet> list_data_subject=new ArrayList<SchoolResourcesSubjectGetSet>();
    SubjectAdapter sadapter;
    ArrayList<String> user_id = new ArrayList<String>();
    /**
     * Id of the subject picked in the dialog; empty means All, matching the "All" label set in
     * onCreate.
     */
    String Subject_id_send = "";
    // The search text and subject of the first page shown, which load-more pages go on with.
    String search_shown = "", subject_shown = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = this;
		if (savedInstanceState != null) {
            mActiveViewId = savedInstanceState.getInt(STATE_ACTIVE_VIEW_ID);
        }
		
		// Menu width is two thirds of the screen: a 1200-pixel-wide display gives 1200 - 400 =
		// 800, applied only on tablets.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int finalwidth = width - (width / 3);
	
		// The screen layout is installed through the drawer, so the view lookups below come after
		// these calls.
		mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.END);
		mMenuDrawer.setContentView(R.layout.school_resources);
		mMenuDrawer.setMenuView(R.layout.drawer_layout);
		all_stuff = new GetAllStuff();
		atb = new Act_TabBar();
		initialize_Controls();
		mSettings = new SettingsApp(mcontext);
		if (all_stuff.isTablet(mcontext)) {
			mMenuDrawer.setMenuSize(finalwidth);
		}
		loading = new ProgressDialog(mcontext);
		event_txt  = (EditText) findViewById(R.id.event_txt);
		no_records = (TextView) findViewById(R.id.no_records);
		Subject_txt = (TextView) findViewById(R.id.Subject_txt);
		go_btn  = (ImageView) findViewById(R.id.go_btn);
		listview=(ListView)findViewById(R.id.list_data);
		Subject_txt.setText("All");
		menuclick = (ImageView) findViewById(R.id.menuclick);

		// Each menu tap rebuilds the bottom bar before opening or closing the drawer.
		menuclick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initialize_Controls();
				mMenuDrawer.toggleMenu();
			}
		});

		Subject_txt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog gets the subject list as it stands when tapped.
				DailogSubject(mcontext,list_data_subject);
			}
		});

	
		list_data = new ArrayList<SchoolResourcesListing>();

		listview.setOnItemClickListener(new ListView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// Only rows that have documents open the detail screen
					if(!list_data.get(position).getDocs_Count().equalsIgnoreCase("0")){
						// The same position indexes event_array, which holds the row's full object
						// for the detail screen.
						AppConstant.Docs_detail = event_array.getJSONObject(position);
						Intent io=new Intent(mcontext,SchoolResourcesDetailScreen.class);
						startActivity(io);
					}
					
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		
		((LoadMoreListView) listview).setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			// Builds the same request as Go, but from the search and subject of the shown first
			// page and the current offset, so text typed or a subject picked without pressing Go
			// does not change the pages appended.
			public void onLoadMore() {
				 try {
					 	Log.e("pull", "pull");
					 	
					 	String event_search = "";
					 	// The shown search goes on: blank or whitespace-only text sends an empty
					 	// search. Any other text is sent untrimmed and URL-encoded, as Go sends it.
					 	if(search_shown.trim().equalsIgnoreCase("")){
					 		event_search = "";
					 	}else{
					 		event_search = URLEncoder.encode(search_shown);
					 	}
					 	
					 	// Runs before AppConstant's ids are read into the request.
					 	all_stuff.Get_Both_id(mcontext);
					 	JSONArray array_para = new JSONArray();
					 	JSONObject obj_para = new JSONObject();
					 	obj_para.put("school_id", AppConstant.School_id);
			            obj_para.put("offset", offset_size);
			            obj_para.put("division_id", AppConstant.Division_id);
			            obj_para.put("class_id", AppConstant.Class_id);
			            obj_para.put("subject_id", subject_shown);
			            obj_para.put("document_search", event_search);
			            array_para.put(obj_para);
			            // The JSON array is appended to the URL as text, for example
			            // [{"school_id":…,"offset":"20",…}]; only document_search is URL-encoded.
			            String url_para = mSettings.getSchoolResourcesGetData() + array_para.toString();
			            if (all_stuff.isNetworkAvailable(mcontext)) {
							SyncMethod_ReLoad(url_para);
						} else {
							all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
					    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		go_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Go always asks for the first page, whatever was loaded before.
				offset_size = "0";
				try {
					String doc_search = "";
					// Whitespace-only text counts as no search; any other text is kept untrimmed.
					if(event_txt.getText().toString().trim().equalsIgnoreCase("")){
						doc_search = "";
					}else{
						doc_search = event_txt.getText().toString();
					}
					
					all_stuff.Get_Both_id(mcontext);
					JSONArray array_para = new JSONArray();
					JSONObject obj_para = new JSONObject();
					String es = "";
					if(doc_search.equalsIgnoreCase("")){
						es = "";
					}else{
						// The one-argument encode uses the platform's default charset and turns
						// spaces into "+", so "math test" is sent as "math+test".
						es = URLEncoder.encode(doc_search);
					}
					obj_para.put("school_id", AppConstant.School_id);
					obj_para.put("division_id", AppConstant.Division_id);
					obj_para.put("class_id", AppConstant.Class_id);
					obj_para.put("document_search", es);
					obj_para.put("subject_id", Subject_id_send);
					obj_para.put("offset", offset_size);
					array_para.put(obj_para);
					String url_para = mSettings.getSchoolResourcesGetData() + array_para.toString();
					if (all_stuff.isNetworkAvailable(mcontext)) {
							loading.setMessage("\tLoading...");
							// The dialog cannot be dismissed by the user, so the screen stays
							// blocked until the answer, or an empty one, cancels it.
							loading.setCanceledOnTouchOutside(false);
							loading.setCancelable(false);
							loading.show();
							// Recorded only when the request is really sent, so load-more pages
							// follow the last search sent and not the text now in the box.
							search_shown = doc_search;
							subject_shown = Subject_id_send;
							SyncMethod_SetData(url_para);
					} else {
						all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
				    }
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});

		// Subject request; its answer starts the first page load.
		try {
			JSONArray final_send = new JSONArray();
			JSONObject final_obj = new JSONObject();
			// The id is not kept; if the login data has no id, the exception skips the subject
			// request and with it the first page load.
			new JSONObject(all_stuff.Get_LoginData(mcontext)).getString("id");
			all_stuff.Get_Both_id(mcontext);
			final_obj.put("class_id", AppConstant.Class_id);
			final_obj.put("school_id", AppConstant.School_id);
			final_send.put(final_obj);
			String url_sub = mSettings.getSchoolResourcesSubjectGetData() + final_send.toString();

				if (all_stuff.isNetworkAvailable(mcontext)) {
						loading.setMessage("\tLoading...");
						loading.setCanceledOnTouchOutside(false);
						loading.setCancelable(false);
						loading.show();
						// The loading dialog stays up across this request and the first page
						// request it triggers, and is closed by whichever ends the chain.
						SyncMethod_Subject(url_sub);
				} else {
					all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
			    }
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
		// Asks for the badge counts for this parent and student, without a loading dialog.
		try {
			JSONArray final_send = new JSONArray();
			JSONObject final_obj = new JSONObject();
			
			String parent_id_count = new JSONObject(all_stuff.Get_LoginData(mcontext)).getString("id");
			all_stuff.Get_Both_id(mcontext);
			
			final_obj.put("school_id", AppConstant.School_id);
			final_obj.put("parent_id", parent_id_count);
			final_obj.put("student_id", AppConstant.Student_id);
			final_send.put(final_obj);
			String url_bubble = mSettings.getBubbleCount();
			
			all_stuff.SyncMethodBubbleCount(mcontext,final_send,url_bubble);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

	private void initialize_Controls(){
		super.initialize_Bottombar(19);
	}
	
	
	/**
	 * Fetches a first page and replaces the whole list with it.
	 */
	public void SyncMethod_SetData(final String GetUrl) {
		Thread background = new Thread(new Runnable() {
			public void run() {
				try {
					String url = GetUrl;	
					url = url.trim();
					// Any failure in the fetch is caught below and only closes the loading dialog,
					// leaving the list unchanged.
					String SetServerString = all_stuff.fetchResult(url);
					threadMsg(SetServerString);
				} catch (Throwable t) {
					loading.cancel();
					Log.e("Animation", "Thread  exception " + t);
				}
			}

			private void threadMsg(String msg) {
				// An empty response posts no message: the loading dialog is closed and the list
				// stays as it was.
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

			// Created together with the Runnable, so it is bound to the looper of the thread that
			// called SyncMethod_SetData.
			private final Handler handler11 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");
					Log.e("DOCS DATA", "screen>>" + aResponse);
					loading.cancel();
					try {
						// An answer of "0" or "[]" means no records: the empty-state text shows
						// and the list is emptied and hidden.
						if (!aResponse.equalsIgnoreCase("0") && !aResponse.equalsIgnoreCase("[]")) {
							no_records.setVisibility(View.GONE);
							listview.setVisibility(View.VISIBLE);
							
							// event_array is replaced before the rows are built, keeping the two
							// in the same order.
							event_array = new JSONArray(aResponse);
							list_data = new ArrayList<SchoolResourcesListing>();
							if (list_data.size() > 0){
								list_data.clear();
							}
							for(int aa = 0 ; aa < event_array.length() ; aa++){
								// Each object needs doc_count, document_title, document_id and
								// document_date; a missing key throws, and the catch then skips
								// setting the adapter and the offset.
								list_data.add(new SchoolResourcesListing(event_array.getJSONObject(aa).getString("doc_count"),event_array.getJSONObject(aa).getString("document_title"
					    						),event_array.getJSONObject(aa).getString("document_id"),event_array.getJSONObject(aa).getString("document_date")));
							}
							// The adapter wraps list_data itself, so rows that load-more appends
							// later to the same list show once it is notified.
							adapter = new SchoolResourcesSetAdapter(mcontext, list_data);
							listview.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							
                            // The next load-more starts after the rows loaded: 20 rows give an
                            // offset of "20".
                            offset_size = ""+list_data.size();
						}
						else {
							no_records.setVisibility(View.VISIBLE);
							event_array =  new JSONArray();
							list_data = new ArrayList<SchoolResourcesListing>();
							if (list_data.size() > 0){
								list_data.clear();
							}
							adapter = new SchoolResourcesSetAdapter(mcontext, list_data);
							listview.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							listview.setVisibility(View.GONE);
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
	 * Fetches the next page at offset_size and appends it to the list.
	 */
	public void SyncMethod_ReLoad(final String GetUrl) {
		Thread background = new Thread(new Runnable() {
			public void run() {
				try {
					String url = GetUrl;	
					url = url.trim();
					String SetServerString = all_stuff.fetchResult(url);
					threadMsg(SetServerString);
				} catch (Throwable t) {
					loading.cancel();
					// A failed fetch still sends a message, so the handler ends the load-more.
					handler11.sendEmptyMessage(0);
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
					handler11.sendEmptyMessage(0);
				}
			}

			// A failed or empty answer comes without a message and reads as "0": the load-more
			// ends and nothing is appended.
			private final Handler handler11 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message", "0");
					Log.e("Load", "RELoad>>" + aResponse);
					 ((LoadMoreListView) listview).onLoadMoreComplete();
					try {
						// Only "0" is treated as empty here; "[]" parses to no objects, appends
						// nothing and leaves the offset as it was.
						if (!aResponse.equalsIgnoreCase("0")) {
							
							
							JSONArray event_array_new = new JSONArray(aResponse);
							for(int aa = 0 ; aa < event_array_new.length() ; aa++){
								// Appending to event_array and list_data in the same order keeps
								// row positions matching.
								event_array.put(event_array_new.getJSONObject(aa));
							}
							for(int aa = 0 ; aa < event_array_new.length() ; aa++){
								list_data.add(new SchoolResourcesListing(event_array_new.getJSONObject(aa).getString("doc_count"),event_array_new.getJSONObject(aa).getString("document_title"
					    						),event_array_new.getJSONObject(aa).getString("document_id"),event_array_new.getJSONObject(aa).getString("document_date")));
							}
							// adapter is the one from the last first-page load, which wraps this
							// same list_data.
							adapter.notifyDataSetChanged();
							
                            // The offset grows by the page size: 20 rows plus a page of 15 give
                            // "35".
                            offset_size = ""+list_data.size();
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
	 * Turns a yyyy-MM-dd date into dd-MMM-yyyy, with the month as a short name in the default
	 * locale; parse reads from the start of the text, so a trailing time part is ignored, and text
	 * it cannot parse gives an empty string.
	 */
	public String changeDateFormat(String oldDate){
		String newDate = "";
		@SuppressLint("SimpleDateFormat") SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = date_format.parse(oldDate);
			@SuppressLint("SimpleDateFormat") SimpleDateFormat date_format1 =new SimpleDateFormat("dd-MMM-yyyy");
			newDate = date_format1.format(date);
			return newDate;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newDate;
	}

	/**
	 * Waits about a second off the main thread, then ends the list's load-more state, either on
	 * completion or on cancellation.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, Void>{
        @Override
		protected Void doInBackground(Void ... params){
			if (!isCancelled()){
				try{
					Thread.sleep(1000);
				} catch (InterruptedException ignored){
				}
			}
			return null;
		}

        @Override
		protected void onPostExecute(Void result){
			((LoadMoreListView) listview).onLoadMoreComplete();
			super.onPostExecute(result);
		}

        @Override
		protected void onCancelled(){
			((LoadMoreListView) listview).onLoadMoreComplete();
		}
	}
    
    /**
     * Builds document rows from the SchoolResourcesListing items.
     */
    public class SchoolResourcesSetAdapter extends ArrayAdapter<SchoolResourcesListing>{
		private LayoutInflater mInflater;
		ArrayList<SchoolResourcesListing> Items;
		Context context;
		Intent msg;

		public SchoolResourcesSetAdapter(Context context,ArrayList<SchoolResourcesListing> Items) {
			// Passing Items to the super constructor makes the adapter's count follow that same
			// list as it grows.
			super(context, R.layout.generaldocument_row_view, Items);
			this.context = context;
			this.Items = Items;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@SuppressLint("NewApi")
		public View getView(final int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			// A ViewHolder is built only for a newly inflated row; a recycled row reuses the one
			// stored in its tag.
			if (convertView == null) {
				rowView = mInflater.inflate(R.layout.generaldocument_row_view,parent, false);
				setViewHolder(rowView);
			}
			ViewHolder vh = (ViewHolder) rowView.getTag();
			try {
				// The title is read as HTML, so markup in it is rendered and not shown as text.
				vh.header_title.setText(Html.fromHtml(Items.get(position).getTitle()));
				// An unparsable date shows as empty text.
				vh.from_date.setText(changeDateFormat(Items.get(position).getDocs_date()));
				
				// The arrow shows only for rows with documents, the same rule the row tap uses to
				// open the detail screen.
				if(Items.get(position).getDocs_Count().equalsIgnoreCase("0")){
					vh.arrow.setVisibility(View.GONE);
				}else{
					vh.arrow.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return rowView;
		}

		private void setViewHolder(View rowView) {
			ViewHolder vh = new ViewHolder();
			vh.header_title = (TextView) rowView.findViewById(R.id.title_txt);
			vh.sub_title = (TextView) rowView.findViewById(R.id.sub_title_txt);
			vh.from_date = (TextView) rowView.findViewById(R.id.date_value);
			
			// The subtitle is hidden once, when the row is created, and never shown again.
			vh.sub_title.setVisibility(View.GONE);
			vh.arrow = (ImageView)rowView.findViewById(R.id.arrow);
			rowView.setTag(vh);
		}

		private class ViewHolder {
			public TextView header_title,sub_title,from_date;
			public ImageView arrow;
		}
    }
    
    
    
    
    /**
     * Fetches the subject list; on success builds the subject choices and starts the first
     * document page load.
     */
    public void SyncMethod_Subject(final String GetUrl) {
		Thread background = new Thread(new Runnable() {
			public void run() {
				try {
					String url = GetUrl;	
					url = url.trim();
					String SetServerString = all_stuff.fetchResult1(url);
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
				@Override
				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");
					Log.e("dele", "Result>>" + aResponse);
				
					try {
						// An empty answer only closes the dialog, so no document page is loaded
						// and the subject list stays as it was.
						if (!aResponse.equalsIgnoreCase("0") && !aResponse.equalsIgnoreCase("[]")) {
							
							JSONArray sub_data = new JSONArray(aResponse);
							Log.e("sub_data", ">>" +sub_data);
							
							list_data_subject = new ArrayList<SchoolResourcesSubjectGetSet>();
							// The list always starts with "All" (empty id) and "General" (id
							// "general"), followed by the subjects from the server in their order.
							list_data_subject.add(new SchoolResourcesSubjectGetSet("", "All"));
							list_data_subject.add(new SchoolResourcesSubjectGetSet("general", "General"));
					    	for(int aa = 0 ; aa < sub_data.length() ; aa++){
					    		list_data_subject.add(new SchoolResourcesSubjectGetSet(sub_data.getJSONObject(aa).getString("subject_id"),sub_data.getJSONObject(aa).getString("subject")));
					    	}

					    	JSONArray array_para = new JSONArray();
							JSONObject obj_para = new JSONObject();
						          obj_para.put("school_id", AppConstant.School_id);
						          obj_para.put("division_id", AppConstant.Division_id);
						          obj_para.put("class_id", AppConstant.Class_id);
						          obj_para.put("document_search", "");
						          // The first page uses the subject chosen so far, which is empty
						          // (All) unless the user has already picked one.
						          obj_para.put("subject_id", Subject_id_send);
						          obj_para.put("offset", "0");
						          array_para.put(obj_para);
						          String url_call = mSettings.getSchoolResourcesGetData() + array_para.toString();
						          Log.e("event", "" +url_call);
						          
						          // The loading dialog is left open here; SyncMethod_SetData
						          // closes it when its answer arrives.
						          if (all_stuff.isNetworkAvailable(mcontext)) {
						        	  SyncMethod_SetData(url_call);
					  			  } else {
					  				  	// Offline, the dialog opened before the subject request is
					  				  	// closed here, since no page request will close it.
					  				  	loading.cancel();
					  					all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
					  			  }
					    	
						} else {
							loading.cancel();
						}

					} catch (Exception ed) {
						ed.printStackTrace();
					}
				}
			};
		});
		background.start();
	}

    /**
     * Shows the subjects in a dialog; picking one sets the label and the subject id for the next
     * Go.
     */
    public void DailogSubject(Context mcontext,final ArrayList<SchoolResourcesSubjectGetSet> data_get) {
    	try {
    		final Dialog dialog = new Dialog(mcontext);
    		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		dialog.setContentView(R.layout.schoolresources_subjectlayout);
    		dialog.getWindow().setGravity(Gravity.CENTER);
    		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
    		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    		TextView cancellbl = (TextView) dialog.findViewById(R.id.cancelbtn);
    		cancellbl.setOnClickListener(new android.view.View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					Log.e("click","cancel click");
    					dialog.cancel();
    				}
    		});
    		ListView listview_mon = (ListView) dialog.findViewById(R.id.listView1);
    		// The adapter is given the list passed in, so the rows are the subjects known when the
    		// dialog opened.
    		sadapter = new SubjectAdapter(mcontext, data_get);
    		listview_mon.setAdapter(sadapter);
    		sadapter.notifyDataSetChanged();
    		listview_mon.setOnItemClickListener(new ListView.OnItemClickListener() {
    		public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
    		{
    			// Picking a subject reloads nothing; the new id is only sent by the next Go.
    			Subject_txt.setText(data_get.get(position).getSubjectName());
    			Subject_id_send = data_get.get(position).getSubjectid();
    			
    			 dialog.cancel();
    		}
    		});
    		dialog.show();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    } 

    /**
     * Subject rows for the dialog, showing each subject's name.
     */
    public class SubjectAdapter extends BaseAdapter {
    	private LayoutInflater mInflater;
    	ArrayList<SchoolResourcesSubjectGetSet> Items;
    	Context context;
    	Intent msg;

    	public SubjectAdapter(Context context,ArrayList<SchoolResourcesSubjectGetSet> Items) {
    		this.context = context;
    		this.Items = Items;
    		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	}

    	@SuppressLint("NewApi")
    	public View getView(final int position, View convertView, ViewGroup parent) {
    		View rowView = convertView;
    		// A holder is built only for a newly inflated row; recycled rows reuse the tag.
    		if (convertView == null) {
    			rowView = mInflater.inflate(R.layout.subject_list_row,parent, false);
    			setViewHolder(rowView);
    		}
    		ViewHolder vh = (ViewHolder) rowView.getTag();
    		try {
    			vh.header_title.setText(Items.get(position).getSubjectName());
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    		return rowView;
    	}

    	private void setViewHolder(View rowView) {
    		ViewHolder vh = new ViewHolder();
    		vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);
    		rowView.setTag(vh);
    	}

    	private class ViewHolder {
    		public TextView header_title;
    	}

    	@SuppressLint("NewApi")
    	@Override
    	public int getCount() {
    		// The row count is the size of the list given to the constructor.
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
    }

	/**
	 * Back finishes this screen and opens the dashboard with CLEAR_TOP, so a dashboard already in
	 * the task is brought forward and the screens above it are closed.
	 */
	@Override
	public void onBackPressed() {
			super.onBackPressed();
				Intent i = new Intent(SchoolResources.this, DashboardScreen.class);		
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
				startActivity(i);
				finish();
		
	}
	    
}
