/*
 * Shows one message conversation. The header and any attachment come from the JSON object held in
 * AppConstant.For_InboxThread_obj, while the replies are fetched from the server and listed.
 * onCreate fills the header, sends a thread request and a bubble-count request, and starts
 * SyncMethod_InboxThread. That method's background thread hands the response to a Handler, which
 * parses it into InBoxThreadGetSet rows for InboxSetThreadAdapter. The attachment button opens a
 * local copy in the /edu_net folder when FileAvailable finds one of matching size; otherwise it
 * queues a DownloadManager download, whose completion downloadReceiver passes to checkStatus.
 */
package com.nordedex.ashokauniversal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.GetSet.InBoxThreadGetSet;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class InBoxThreadScreen extends Activity {


	Context mcontext;
	SettingsApp mSettings;
	GetAllStuff all_stuff;


	ImageView back_click;
	ListView listview;

	ProgressDialog loading;
	InboxSetThreadAdapter adapter;
	/**
	 * Replaced by a new list on each successful thread response, then handed to a new adapter.
	 */
	ArrayList<InBoxThreadGetSet> list_data=new ArrayList<InBoxThreadGetSet>();

	String url_listing,parent_id;
	ArrayList<String> delete_id=new ArrayList<String>();	
	/**
	 * Used both for the runtime storage permission request and for the app-settings screen opened
	 * from onRequestPermissionsResult.
	 */
	private final int REQUEST_CODE_ASK_PERMISSIONS=123;
	TextView from_to_txt,subj_txt,lbl_ft,txt_head, text;
	ImageView download_btn;
	LinearLayout ll_down;
	DownloadManager downloadManager;
	/**
	 * Id of the most recent DownloadManager enqueue. Only a completion broadcast carrying this id
	 * is reported, so a second download replaces it and the earlier one goes unreported.
	 */
	long downloadReference;
	/**
	 * Set to "To", "From" or left empty from the header object, then copied into every row built
	 * from the server response.
	 */
	String check_to_from="";
	String p_name="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inboxthreadscreen);
		mcontext = this; 
		mSettings= new SettingsApp(mcontext);
		all_stuff= new GetAllStuff();
		loading=new ProgressDialog(mcontext);
		delete_id = new ArrayList<String>();
		listview=(ListView)findViewById(R.id.list_data);
		from_to_txt=(TextView)findViewById(R.id.from_to_txt);
		subj_txt=(TextView)findViewById(R.id.subj_txt);
		lbl_ft=(TextView)findViewById(R.id.lbl_ft);
		txt_head  = (TextView)findViewById(R.id.txt_head);
		text  = (TextView)findViewById(R.id.text);
		download_btn=(ImageView)findViewById(R.id.download_btn);
		ll_down =(LinearLayout)findViewById(R.id.ll_down);

		Bundle mExtra = getIntent().getExtras();
		// Only "inbox" and "sentmsg" are recognised, ignoring case; any other value falls back to
		// the INBOX heading.
		String come_from=mExtra.getString("come_from");
		if(come_from.equalsIgnoreCase("inbox")){
			txt_head.setText("INBOX");
		}else if(come_from.equalsIgnoreCase("sentmsg")){
			txt_head.setText("SENT MESSAGES");
		}
		else{
			txt_head.setText("INBOX");
		}
		back_click = (ImageView) findViewById(R.id.back_click);
		back_click.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		download_btn.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {

				// Runtime permission checks exist only from API 23. Below that, storage permission
				// is granted at install, so the same locate-or-download logic runs without a
				// check.
				if (Build.VERSION.SDK_INT >= 23) {
					if (ContextCompat.checkSelfPermission(InBoxThreadScreen.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// When the system says a rationale should be shown, a dialog explains the
						// need first and requests the permission on OK. The answer arrives in
						// onRequestPermissionsResult, and nothing is downloaded in this tap.
						if (ActivityCompat.shouldShowRequestPermissionRationale(InBoxThreadScreen.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
							builder.setMessage("Permission to access the External Storage is required to save document!").setTitle("Permission Required");
							builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									Log.i("TAG", "Clicked");
									ActivityCompat.requestPermissions(InBoxThreadScreen.this, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
								}
							});//end builder.setPositiveButton
							AlertDialog dialog = builder.create();
							dialog.show();
						} else {
							ActivityCompat.requestPermissions(InBoxThreadScreen.this, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
						}
					}else{
						try {
							// FileAvailable returns 0 when no matching local copy exists, which
							// leads to a download, and 1 when one does, which leads to opening it.
							int status =FileAvailable(AppConstant.For_InboxThread_obj.getString("filename"),AppConstant.For_InboxThread_obj.getString("file_size"));
							if(status==0){


								String fname = AppConstant.For_InboxThread_obj.getString("filename");
								Log.e("Path noti", "Open>>"+Environment.getExternalStorageDirectory().getAbsoluteFile()+ "/edu_net" + "/"+fname);

								// The server-relative file_url is appended to the API base. Only
								// spaces are escaped, each becoming %20.
								String url_=(mSettings.getApiTypeBase()+AppConstant.For_InboxThread_obj.getString("file_url")).replaceAll(" ", "%20");
								Log.e("url",""+url_);
								DownloadDocs(fname, fname, url_);

							}else{
								try {
									String fname = AppConstant.For_InboxThread_obj.getString("filename");
									// Only the base name of filename is used, so the path matches
									// what DownloadDocs writes and what FileAvailable checks.
									String fileuri = Environment.getExternalStorageDirectory().getAbsoluteFile()+ "/edu_net" +"/"+new File(fname).getName();
									Intent notificationIntent = new Intent();
									notificationIntent.setAction(android.content.Intent.ACTION_VIEW);
									File file = new File(fileuri);
									Log.e("extention", ""+fileuri.substring(fileuri.lastIndexOf(".") + 1));

									// The MIME type comes from the text after the last dot, so
									// "report.pdf" yields "pdf" and application/pdf. Without a
									// dot, lastIndexOf gives -1 and the whole path is looked up
									// instead.
									notificationIntent.setDataAndType(Uri.fromFile(file), MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileuri.substring(fileuri.lastIndexOf(".") + 1)));
									notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(notificationIntent);
								} catch (ActivityNotFoundException e) { 
									Log.e("Not Found", "Viewer not found");
									Toast.makeText(mcontext, "There is no Supported Application is Available to View this File", Toast.LENGTH_LONG).show();
								}
							}
						} catch (Exception e) {

							e.printStackTrace();
						}
					}
				}else{
					try { 
						int status =FileAvailable(AppConstant.For_InboxThread_obj.getString("filename"),AppConstant.For_InboxThread_obj.getString("file_size"));
						if(status==0){



							String fname = AppConstant.For_InboxThread_obj.getString("filename");
							Log.e("Path noti", "Open>>"+Environment.getExternalStorageDirectory().getAbsoluteFile()+ "/edu_net" + "/"+fname);

							String url_=(mSettings.getApiTypeBase()+AppConstant.For_InboxThread_obj.getString("file_url")).replaceAll(" ", "%20");
							Log.e("url",""+url_);
							DownloadDocs(fname, fname, url_);

						}else{
							try {
								String fname = AppConstant.For_InboxThread_obj.getString("filename");
								String fileuri = Environment.getExternalStorageDirectory().getAbsoluteFile()+ "/edu_net" +"/"+new File(fname).getName();
								Intent notificationIntent = new Intent();
								notificationIntent.setAction(android.content.Intent.ACTION_VIEW);
								File file = new File(fileuri);
								Log.e("extention", ""+fileuri.substring(fileuri.lastIndexOf(".") + 1));

								notificationIntent.setDataAndType(Uri.fromFile(file), MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileuri.substring(fileuri.lastIndexOf(".") + 1)));
								notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(notificationIntent);
							} catch (ActivityNotFoundException e) { 
								Log.e("Not Found", "Viewer not found");
								Toast.makeText(mcontext, "There is no Supported Application is Available to View this File", Toast.LENGTH_LONG).show();
							}
						}
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			}
		});
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// Registered here and unregistered in onDestroy, so completions are only heard while this
		// screen exists.
		registerReceiver(downloadReceiver, filter);
		try 
		{
			String name="";
			String lbl="";
			// toName takes precedence over fromName. When neither key is present, the label and
			// name stay empty and check_to_from stays "".
			if(AppConstant.For_InboxThread_obj.has("toName")){
				name=AppConstant.For_InboxThread_obj.getString("toName");
				lbl="To : ";
				check_to_from="To";
			}else if(AppConstant.For_InboxThread_obj.has("fromName")){
				name=AppConstant.For_InboxThread_obj.getString("fromName");
				lbl="From : ";
				check_to_from="From";
			}


			// An empty filename hides the attachment row. A missing filename or file_size key
			// throws, which jumps to the catch below and skips the thread request as well.
			if(!(AppConstant.For_InboxThread_obj.getString("filename").equalsIgnoreCase(""))){

				ll_down.setVisibility(View.VISIBLE);
				int status =FileAvailable(AppConstant.For_InboxThread_obj.getString("filename"),AppConstant.For_InboxThread_obj.getString("file_size"));
				text.setText(AppConstant.For_InboxThread_obj.getString("filename"));
				// The active icon marks an attachment not yet stored locally; the detail icon
				// marks one whose local size matches.
				if(status==0){
					download_btn.setImageDrawable(getResources().getDrawable(R.drawable.download_img_active));
				}else{
					download_btn.setImageDrawable(getResources().getDrawable(R.drawable.download_img_detail));
				}
			}else{
				ll_down.setVisibility(View.GONE);
			}
			lbl_ft.setText(lbl);
			from_to_txt.setText(name);
			subj_txt.setText(AppConstant.For_InboxThread_obj.optString("subject"));

			JSONArray final_send = new JSONArray();
			JSONObject final_obj = new JSONObject();
			// The stored login JSON supplies the parent id sent with the request and the
			// parent_name kept in p_name.
			JSONObject getdata11 =new JSONObject(all_stuff.Get_LoginData(mcontext));
			String parent_id=getdata11.getString("id");
			p_name=getdata11.getString("parent_name");
			all_stuff.Get_Both_id(mcontext);

			final_obj.put("school_id", AppConstant.School_id);
			final_obj.put("parent_id",parent_id);
			final_obj.put("conversation_id",AppConstant.For_InboxThread_obj.getString("conversation_id"));
			final_obj.put("to_user_id",AppConstant.For_InboxThread_obj.getString("to_user_id"));
			final_obj.put("to_user_entity_id",AppConstant.For_InboxThread_obj.getString("to_user_entity_id"));
			final_obj.put("from_user_id",AppConstant.For_InboxThread_obj.getString("from_user_id"));
			final_obj.put("from_user_entity_id",AppConstant.For_InboxThread_obj.getString("from_user_entity_id"));
			final_send.put(final_obj);


			// The one-element JSON array is appended as text straight onto the thread URL.
			// SyncMethod_InboxThread trims it before fetching.
			url_listing = mSettings.getInboxThread()+final_send.toString();
			Log.e("Final url",""+url_listing);

			// The progress dialog is not cancelable, so it stays until the handler, threadMsg or
			// the thread's catch block cancels it.
			if (all_stuff.isNetworkAvailable(mcontext)){	
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				loading.show();						
				SyncMethod_InboxThread(url_listing);	
			}
			else {
				all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
			}


		} catch (Exception e) {

			e.printStackTrace();
		}

		// Kept in its own try so the bubble-count request is still sent when the thread request
		// above failed.
		try {
			JSONArray final_send1 = new JSONArray();
			JSONObject final_obj1 = new JSONObject();
			JSONObject getdata11 =new JSONObject(all_stuff.Get_LoginData(mcontext));
			String parent_id=getdata11.getString("id");
			all_stuff.Get_Both_id(mcontext);

			final_obj1.put("school_id", AppConstant.School_id);
			final_obj1.put("parent_id",parent_id);
			final_obj1.put("student_id",AppConstant.Student_id);

			final_send1.put(final_obj1);
			String url_bubble=mSettings.getBubbleCount();
			all_stuff.SyncMethodBubbleCount(mcontext, final_send1, url_bubble);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Fetches GetUrl on a new thread. The reply goes back through handler11, which rebuilds
	 * list_data and the adapter.
	 */
	public void SyncMethod_InboxThread(final String GetUrl){
		Thread background = new Thread(new Runnable() {
			// Created as a field of the Runnable, so it is built on the thread that calls
			// SyncMethod_InboxThread. When that is the main thread, handleMessage runs there and
			// may touch views.
			private final Handler handler11 = new Handler() { 
				public void handleMessage(Message msg) { 
					String aResponse = msg.getData().getString("message");

					Log.e("listing","Result>>"+aResponse);
					loading.cancel();        	     
					try {

						// A reply of "0" leaves the current list and adapter unchanged.
						if((!aResponse.equalsIgnoreCase("0")) ){
							JSONArray res_data=new JSONArray(aResponse);
							list_data=new ArrayList<InBoxThreadGetSet>();
							String name="";
							// name is declared outside the loop. A row with neither toName nor
							// fromName reuses the previous row's name, or "" if it is the first
							// row.
							for(int aa=0;aa<res_data.length();aa++){
								if(res_data.getJSONObject(aa).has("toName")){
									name=res_data.getJSONObject(aa).getString("toName");
								}else if(res_data.getJSONObject(aa).has("fromName")){
									name=res_data.getJSONObject(aa).getString("fromName");
								}
								
								// Every field but the name is read with getString. A row missing
								// one of these keys throws, which ends the loop, and no adapter is
								// set for this reply.
								list_data.add( new InBoxThreadGetSet( 
										name,
										res_data.getJSONObject(aa).getString("subject"), 
										res_data.getJSONObject(aa).getString("message"),
										res_data.getJSONObject(aa).getString("from_user_id"),
										res_data.getJSONObject(aa).getString("from_user_entity_id"),
										res_data.getJSONObject(aa).getString("is_main_thread"),
										res_data.getJSONObject(aa).getString("created_at"),check_to_from,res_data.getJSONObject(aa).getString("is_read")));
							}


							adapter=new InboxSetThreadAdapter(mcontext, list_data);
							listview.setAdapter(adapter);
							adapter.notifyDataSetChanged();

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} 
			};
			public void run() {
				try { 	
					String url = GetUrl;
					url=url.trim();
					// The network fetch runs on this background thread; only its string result
					// crosses back through threadMsg.
					String SetServerString = all_stuff.fetchResult1(url);
					// Thread Sending Message
					threadMsg(SetServerString);				
				} catch (Throwable t) {
					loading.cancel();
					Log.e("Animation", "Thread  exception " + t);
				}
			}
			private void threadMsg(String msg) {
				// An empty response posts no message, so the handler does not run and the list is
				// left as it was; the dialog is cancelled here instead.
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
		background.start();
	}

	/**
	 * Converts "yyyy-MM-dd HH:mm:ss" to "dd-MMM-yyyy HH:mm:ss a". The hour stays on the 24-hour
	 * clock beside the AM/PM marker, so hour 14 prints as 14 followed by PM. A string that fails
	 * to parse returns "", making the row read "On , name wrote:".
	 */
	public String changeDateFormat(String oldDate){
		String newDate="";
		SimpleDateFormat date_format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date=date_format.parse(oldDate);
			SimpleDateFormat date_format1=new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss a");
			newDate=date_format1.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return newDate;
	}
	/**
	 * Renders each InBoxThreadGetSet as one reply row, reusing recycled views through a ViewHolder
	 * stored in the view's tag.
	 */
	public class InboxSetThreadAdapter extends ArrayAdapter<InBoxThreadGetSet> {
		ArrayList<InBoxThreadGetSet> Items;
		Context context;
		private LayoutInflater mInflater;
		Intent msg;
		/**
		 * The same list is passed to the ArrayAdapter superclass, so the row count follows it.
		 */
		public InboxSetThreadAdapter(Context context,ArrayList<InBoxThreadGetSet> cartItems) {
			super(context, R.layout.inbox_thread_row_view, cartItems);
			this.context = context; 
			this.Items=cartItems;
			mInflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}



		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,final ViewGroup parent) {

			View rowView = convertView;

			// Only newly inflated rows get a ViewHolder. Recycled rows already carry one in their
			// tag, which getTag reads back below.
			if(rowView==null){
				rowView = mInflater.inflate(R.layout.inbox_thread_row_view, parent, false);
				setViewHolder(rowView);
			}
			final ViewHolder vh = (ViewHolder) rowView.getTag();


			try {

				// The header line combines the reformatted creation time with the sender name,
				// such as "On <date>, <name> wrote:".
				vh.name_txt.setText("On "+changeDateFormat(Items.get(position).getCreatedat()) +", "+Items.get(position).getFromName()+" wrote:");
				vh.msg_txt.setText(Items.get(position).getMessage());

				// For rows whose from_en_id is "22", the tick background follows is_read: "1"
				// selects the read tick and "0" the unread tick. Any other value leaves the
				// background unchanged. Visibility is set to GONE in both branches.
				if(Items.get(position).getFrom_en_id().equalsIgnoreCase("22")){ 
					vh. tick_image.setVisibility(View.GONE);
										
					String is_read=Items.get(position).getIsread_msg();

					if(is_read.equalsIgnoreCase("1")){
						vh.tick_image.setBackgroundResource(R.drawable.tick_read);
					}else if(is_read.equalsIgnoreCase("0")){
						vh.tick_image.setBackgroundResource(R.drawable.tick_unread);
					}
				}else{
					vh.tick_image.setVisibility(View.GONE);

				}
			
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}


			return rowView;
		}

		private class ViewHolder {
			public TextView name_txt,date_txt,msg_txt;
			public ImageView tick_image;


		}
		/**
		 * Looks up the row's text and image views once and stores them as the view's tag for
		 * getView to reuse.
		 */
		private void setViewHolder(View rowView) {
			ViewHolder vh = new ViewHolder();
			vh.name_txt=(TextView) rowView.findViewById(R.id.name_txt); 
			vh.msg_txt=(TextView) rowView.findViewById(R.id.msg_txt);


			vh.tick_image=(ImageView)rowView.findViewById(R.id.image_tick);
			rowView.setTag(vh);   
		}
	}

	/**
	 * Queues a download of url into the public /edu_net folder under the base name of filename.
	 * The returned id is stored in downloadReference so downloadReceiver can match the completion.
	 */
	public void DownloadDocs(String filename,String filetitle,String url){

		// Kept in a field because downloadReceiver queries the same manager when the download
		// completes.
		downloadManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);

		Uri Download_Uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

		//Restrict the types of networks over which this download may proceed.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
		//Set whether this download may proceed over a roaming connection.
		request.setAllowedOverRoaming(false);
		//Set the title of this download, to be displayed in notifications (if enabled).
		request.setTitle(filetitle);
		//Set a description of this download, to be displayed in notifications (if enabled)
		request.setDescription(""+filetitle);
		//Request a download to be performed with a media scannable MIME type.
		request.allowScanningByMediaScanner();
		//Set the local destination for the downloaded file to a path within the public external storage directory
		request.setDestinationInExternalPublicDir("/edu_net", new File(filename).getName());
		//Enqueue a new download and save the referenceId
		downloadReference = downloadManager.enqueue(request);

	}

	/**
	 * Handles every download-complete broadcast but reacts only to the id held in
	 * downloadReference.
	 */
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {

			// An intent without the id extra yields -1, which matches no enqueue id.
			long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,-1);
			if (downloadReference == referenceId) {

				DownloadManager.Query myDownloadQuery = new DownloadManager.Query();
				//set the query filter to our previously Enqueued download 
				myDownloadQuery.setFilterById(downloadReference);

				//Query the download manager about downloads that have been requested.
				Cursor cursor = downloadManager.query(myDownloadQuery);
				// An empty cursor, such as for a download that has been removed, shows nothing.
				if(cursor.moveToFirst()){
					checkStatus(cursor);
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(downloadReceiver);
	}

	/**
	 * Reads the status, reason and local filename columns of the queried download and shows a
	 * toast for the status. A status outside the listed cases leaves the toast text empty.
	 */
	private void checkStatus(Cursor cursor){
		//column for status
		int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
		int status = cursor.getInt(columnIndex);
		//column for reason code if the download failed or paused
		int columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
		int reason = cursor.getInt(columnReason);
		//get the download filename
		int filenameIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
		String filename = cursor.getString(filenameIndex);

		String statusText = "";

		switch(status){
		case DownloadManager.STATUS_FAILED:
			statusText = "STATUS_FAILED";
			switch(reason){
			default:
				break;
			}
			break;
		case DownloadManager.STATUS_PAUSED:
			statusText = "STATUS_PAUSED";
			switch(reason){
			default:
				break;
			}
			break;
		case DownloadManager.STATUS_PENDING:
			statusText = "STATUS_PENDING";
			break;
		case DownloadManager.STATUS_RUNNING:
			statusText = "STATUS_RUNNING";
			break;
		case DownloadManager.STATUS_SUCCESSFUL:
			statusText = "File is Downloaded Successfully.";
			String s = "Filename:\n" + filename ;
			break;
		}
		// Positioned near the top, offset 25 across and 400 down.
		Toast toast = Toast.makeText(this, statusText, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP, 25, 400);
		toast.show();

		// The detail icon is set after every reported status, not only after success.
		download_btn.setImageDrawable(getResources().getDrawable(R.drawable.download_img_detail));
	}

	/**
	 * Returns 1 only when /edu_net already holds a file with the same base name whose byte length
	 * equals size parsed as a number; otherwise it returns 0. For example, a 2048-byte local file
	 * gives 1 with "2048", 0 with "2048.5", and a missing file gives 0.
	 */
	public int FileAvailable(String filename,String size){
		int status =0;
		String img1 = Environment.getExternalStorageDirectory()  + "/edu_net"+"/"+new File(filename).getName();
		File imgFile = new  File(img1);
		if(imgFile.exists())
		{
			double size_file_in_localdb=0;
			double remote_file_size=0;

			size_file_in_localdb=imgFile.length();
			// A size that is not numeric throws NumberFormatException out of this method. The
			// callers' catch blocks absorb it.
			remote_file_size=Double.parseDouble(size);
			Log.e("file size1", "sdcard size >>"+size_file_in_localdb);
			Log.e("file size1", "database size>>"+remote_file_size);
			if(size_file_in_localdb==remote_file_size){
				status =1;
			}else
			{
				status =0;
			}
		}
		return status;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if(requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
			for(int a= 0; a<permissions.length; a++){
				final String permission = permissions[a];
				final int grantResult = grantResults[a];
				if(grantResult == PackageManager.PERMISSION_DENIED) {
					// No rationale after a denial means the system will not prompt again. The
					// dialog then offers the app's settings page, where the permission can be
					// enabled by hand.
					boolean b = shouldShowRequestPermissionRationale(permission);
					if(!b){
						AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
						builder.setMessage("Permission to access the External Storage is required to save document!").setTitle("Permission Required");
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Log.i("TAG", "Clicked");
								Intent intent =new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								Uri uri = Uri.fromParts("package", getPackageName(), null);
								intent.setData(uri);
								startActivityForResult(intent, REQUEST_CODE_ASK_PERMISSIONS);
							}
						});//end builder.setPositiveButton
						AlertDialog dialog = builder.create();
						dialog.show();
					} else{
						// A denial for which a rationale may still be shown gets a short toast and
						// nothing else.
						if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)){
							Toast.makeText(mcontext, "Write External Storage permission Denied",Toast.LENGTH_SHORT).show();
						}else{
							if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
								Toast.makeText(mcontext, "Write External Storage Granted!",Toast.LENGTH_LONG).show();
							}
						}
					}
				}
			}
		}
	}

}
