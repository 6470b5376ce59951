/*
 * Shows one document record's detail screen with two tabs, a picture grid and a list of
 * downloadable files, both filled from a server response. onCreate sets up the shared image loader
 * and creates the Ashoka folder on external storage. It then passes a JSON-encoded request URL to
 * SyncMethod, whose background thread fetches the text and posts it to a Handler; the Handler
 * parses the photos and docs into the two adapters and then shows the document tab. Tapping a
 * file's icon either enqueues a DownloadManager request or opens the copy already stored on disk.
 * downloadReceiver matches the completion broadcast against downloadReference, and checkStatus
 * clears the busy flag and marks the row available.
 */
package com.nordedex.ashokauniversal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.GetSet.EventGellaryGetSet;
import com.GetSet.EventGellaryVideoGetSet;
import com.GetSet.Product;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GenralDocumentScreenDetail extends Activity{
	Context mcontext;
	GetAllStuff all_stuff;
	ProgressDialog loading;
	File cacheDir;
	ImageLoaderConfiguration config;
	ImageLoader loader_async;
	DisplayImageOptions options;
	SettingsApp mSettings;
	/**
	 * Rows for the picture grid; the handler replaces this list and builds a new MyAdapter around
	 * it on each successful parse.
	 */
	ArrayList<EventGellaryGetSet> data_list=new ArrayList<EventGellaryGetSet>();
	/**
	 * Rows for the document list; checkStatus indexes it with pos_running, so it must be the same
	 * list object that adapter_a holds, which the handler keeps true by building both together.
	 */
	List<Product> data_list_doc=new ArrayList<>();
	/**
	 * SetdataAll decides whether to show the empty-state text from the lengths of these JSON
	 * arrays, not from the adapter lists.
	 */
	JSONArray pic_array=new JSONArray();
	JSONArray vid_array=new JSONArray();
	JSONArray audi_array=new JSONArray();
	LinearLayout pic_ll,audi_ll;
	FrameLayout pic_view,audi_view;
	TextView audi_txt,pic_txt;
	/**
	 * Selected tab: 1 is pictures, 2 is documents; the grid click opens the full-image screen only
	 * while this is 1.
	 */
	int pos=1;
	TextView no_records; 
	ImageView back_click;
	TextView top_title;
	GridView gridView;
	ListView audi_list;
	MyAdapter adapter;
	MyAdapterdocument adapter_a;
    File folder;
    /**
     * Set to 1 while a download started from this screen is pending; row taps then only show a
     * wait toast. It is cleared by checkStatus or by the catch in the row click handler.
     */
    int process_running=0;
    /**
     * List index of the row being downloaded, used by checkStatus to flag that row; -1 until the
     * first download starts.
     */
    int pos_running=-1;
    /**
     * Path and id of the last clicked row, written by the row click handler.
     */
    String fileuri;
    int pid;
    /**
     * Request code shared by the permission request and the app-settings launch in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.documentdetailscreen);
		mcontext=GenralDocumentScreenDetail.this;
		 
		 
	    all_stuff=new GetAllStuff();
	    // Shown only when the network check passes; cancelled by the handler, by an empty response
	    // or by a failure in the fetch thread.
	    loading=new ProgressDialog(mcontext);
  	    mSettings=new SettingsApp(mcontext);
	  cacheDir = StorageUtils.getCacheDirectory(mcontext);
	  // Loader setup: 3 worker threads in FIFO order, a memory cache capped at 2 MiB (2*1024*1024
	  // = 2097152 bytes), and a disk cache in the app cache directory limited to 50 MiB and 100
	  // files with hashed names.
	  config = new ImageLoaderConfiguration.Builder(mcontext)
	  			.threadPoolSize(3)
	  			.threadPriority(Thread.NORM_PRIORITY - 1)
	  			.tasksProcessingOrder(QueueProcessingType.FIFO)
	  			.denyCacheImageMultipleSizesInMemory()
	  			.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
	  			.memoryCacheSize(2 * 1024 * 1024)
	  			.memoryCacheSizePercentage(13)
	  			.discCache(new UnlimitedDiscCache(cacheDir))
	  			.discCacheSize(50 * 1024 * 1024)
	  			.discCacheFileCount(100)
	  			.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
	  			.imageDownloader(new BaseImageDownloader(mcontext))
	  			.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
	  			.writeDebugLogs()
	  			.build();
	  // Initialize ImageLoader with configuration.
	  ImageLoader.getInstance().init(config);
      // The displayImage calls in the adapters use this instance, so the init call above must come
      // first.
      loader_async = ImageLoader.getInstance();
	  // Placeholder images cover loading, failure and empty URLs; images are cached on disk only,
	  // and RGB_565 uses 2 bytes per pixel instead of 4, which halves bitmap memory.
	  options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.loading_img)
				.showImageForEmptyUri(R.drawable.loading_img)
				.showImageOnLoading(R.drawable.loading_img).cacheOnDisk(true)
				.cacheInMemory(false).bitmapConfig(Bitmap.Config.RGB_565).build();
	  // Same folder that DownloadDocs saves into and that FileAvailable and isInsideFolder check,
	  // so all three agree on where stored files live.
	  folder=new File(Environment.getExternalStorageDirectory().getAbsoluteFile()+"/Ashoka");
    	if(!folder.exists())
    	{
    		folder.mkdir();
    	}
      
		pic_ll=(LinearLayout)findViewById(R.id.pic_ll);
		audi_ll=(LinearLayout)findViewById(R.id.audi_ll);
		pic_view=(FrameLayout)findViewById(R.id.pic_view);
		audi_view=(FrameLayout)findViewById(R.id.audi_view);
		audi_txt=(TextView)findViewById(R.id.audi_txt);
		pic_txt=(TextView)findViewById(R.id.pic_txt);
		no_records=(TextView)findViewById(R.id.no_records);
		audi_list=(ListView)findViewById(R.id.audi_list);
		back_click=(ImageView)findViewById(R.id.backbtn);
		
		back_click.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Each tab click sets pos before redrawing, so the grid click handler sees the new tab.
		pic_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pos=1;
				SetdataAll(1);
			}
		});
		audi_ll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pos=2;
				SetdataAll(2);
			}
		});
		// Receives every download completion on the device; downloadReceiver filters by id. The
		// matching unregister is in onDestroy.
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
	    registerReceiver(downloadReceiver, filter);

		top_title=(TextView)findViewById(R.id.top_title);
		 try {
		    Log.e("Docs data",""+AppConstant.Docs_detail);
			// The title comes from the shared AppConstant.Docs_detail object; if it is absent or
			// lacks document_title, the exception is only printed and the title keeps its layout
			// text.
			top_title.setText(Html.fromHtml(""+AppConstant.Docs_detail.getString("document_title")));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		gridView = (GridView) findViewById(R.id.gridview);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                
				// The chosen position is handed over through AppConstant.pic_pos, not through the
				// Intent.
				if(pos==1)
				{
	                 AppConstant.pic_pos=position;
					 Intent i=new Intent(mcontext,FullImageActivityDocs.class);
					 startActivity(i); 
				}
			}
		});
		 
		 try {
	  
		 all_stuff.Get_Both_id(mcontext);
		 // Parameters are a one-element JSON array appended straight to the detail endpoint,
		 // shaped like [{"school_id":…,"document_id":…,"base_url":…}].
		 JSONArray array_para=new JSONArray();
	     JSONObject obj_para=new JSONObject();
	     obj_para.put("school_id",AppConstant.School_id);
	     obj_para.put("document_id",AppConstant.Docs_detail.getString("document_id"));
	     obj_para.put("base_url",mSettings.getApiTypeBase());
	     array_para.put(obj_para);
		 
		 String url_call=mSettings.getDocumentDetail()+array_para.toString();
		 
		   
		   Log.e("url_call",">>"+url_call);
		   // When offline, only an error dialog appears; no fetch is made and both tabs stay in
		   // their initial state.
		   if (all_stuff.isNetworkAvailable(mcontext)) {
				loading.setMessage("\tLoading...");
			    loading.setCanceledOnTouchOutside(false);
			    loading.setCancelable(false);
			    loading.show();
				SyncMethod(url_call);} else {
					all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.",mcontext);
				}
		   
		 } catch (Exception e) {
				e.printStackTrace();
			}
		   
		  
    }
  /**
   * Adapter for the picture grid; getItemId returns 0 for every row, so item ids carry no meaning.
   */
  private class MyAdapter extends BaseAdapter {
    
    Context c1;
    
    private List<EventGellaryGetSet> items = new ArrayList<EventGellaryGetSet>();
    
    private LayoutInflater inflater;
    

    public MyAdapter(Context context,ArrayList<EventGellaryGetSet> items) {
      inflater = LayoutInflater.from(context);
      c1=context;
      this.items = items;
      
    }

    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public Object getItem(int i)
    {
      return items.get(i);
    }

    @Override
    public long getItemId(int i)
    {
      return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
      View v = view;
            // Child views are cached as tags keyed by their own view id, so findViewById runs once
            // per inflated row rather than on every bind.
            if (v == null) {
            v = inflater.inflate(R.layout.gellaryrow, viewGroup, false);
            v.setTag(R.id.picture, v.findViewById(R.id.picture));
        }

        ImageView picture = (ImageView)v.getTag(R.id.picture);

        EventGellaryGetSet item = (EventGellaryGetSet)getItem(i);

       String img = item.getUrl();
		// Backslashes are stripped and the API base is prepended, so "uploads\/a.jpg" becomes base
		// + "uploads/a.jpg"; an empty URL skips loading.
		if (!img.equalsIgnoreCase("")) {
			img = img.replace("\\", "");
			img = mSettings.getApiTypeBase()+ img;
			Log.e("Img Url","Doc section img>>"+img);
			loader_async.displayImage(img, picture, options);
       }
			
         return v;
    }
 
  }
  
  /**
   * Adapter for the document list; each row shows the file title and an icon chosen by
   * Product.getAvailable, where 0 gives the active download icon and anything else gives the
   * detail icon.
   */
  private class MyAdapterdocument extends BaseAdapter {
	    
	    Context c1;
	    
	    private List<Product> items = new ArrayList<Product>();
	    
	    private LayoutInflater inflater;
	    

	    public MyAdapterdocument(Context context,List<Product> data_list_doc) {
	      inflater = LayoutInflater.from(context);
	      c1=context;
	      this.items=data_list_doc;
	    }

	    @Override
	    public int getCount() {
	      return items.size();
	    }

	    @Override
	    public Object getItem(int i)
	    {
	      return items.get(i);
	    }

	    @Override
	    public long getItemId(int i)
	    {
	      return 0;
	    }

	    @Override
	    public View getView(final int i, View view, ViewGroup viewGroup) {
	      View v = view;
	            if (v == null) {
	            v = inflater.inflate(R.layout.docsrowlayout, viewGroup, false);
	            v.setTag(R.id.text, v.findViewById(R.id.text));
	            v.setTag(R.id.download_btn, v.findViewById(R.id.download_btn));

	      }

	        TextView name = (TextView)v.getTag(R.id.text);
	        ImageView download_btn=(ImageView)v.getTag(R.id.download_btn);
	        final Product item = (Product)getItem(i);
	        if(item.getAvailable()==0)
	        {
	        	download_btn.setImageDrawable(getResources().getDrawable(R.drawable.download_img_active));
	        }
	        else
	        {
	        	download_btn.setImageDrawable(getResources().getDrawable(R.drawable.download_img_detail));	        	
	        }

	        name.setText(Html.fromHtml(item.getFtitle()));
			// The listener is rebuilt on every bind with the final i and item, so a recycled row
			// always acts on the item at its current position.
			download_btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {  
					      try
					      {
					    	  // On API 23 and later the write permission is required; without it
					    	  // the click ends after asking. onRequestPermissionsResult does not
					    	  // resume the download, so the user must tap again after granting.
					    	  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					                int hasWriteStoragePermission = ContextCompat.checkSelfPermission(GenralDocumentScreenDetail.this,
					                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
					                if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
					                    if (ActivityCompat.shouldShowRequestPermissionRationale(GenralDocumentScreenDetail.this,
					                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					                    	AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
											builder.setMessage("Permission to access the External Storage is required to save document!")
													.setTitle("Permission Required");
											builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
												  @Override
												  public void onClick(DialogInterface dialog, int id) {
													Log.i("TAG", "Clicked");
													ActivityCompat.requestPermissions(GenralDocumentScreenDetail.this,
						                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						                                    REQUEST_CODE_ASK_PERMISSIONS);
												}
											});
											AlertDialog dialog = builder.create();
											dialog.show();
					                        return;
					                    }
					                    ActivityCompat.requestPermissions(GenralDocumentScreenDetail.this,
					                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					                            REQUEST_CODE_ASK_PERMISSIONS);
					                    return;
					                } 
					    	  }
					    	  
					    	  Log.e("Url","img url>>"+mSettings.getApiTypeBase()+item.getUrl());
					             Log.e("Name and title","Name"+item.getName()+"<<Title>>"+item.getFtitle());
					             Log.e("file size","size of file"+item.getSize());

					             // Only one download at a time: apart from the catch below,
					             // checkStatus is the only place that clears this flag.
					             if(process_running==1)
					             {
					            	 Toast.makeText(mcontext,"Please wait while file is being downloaded.",Toast.LENGTH_LONG).show(); 
					             }
					             else
					             {
					            // If offline, nothing happens and no message is shown; this also
					            // blocks opening a file that is already stored.
					            if(isNetworkAvailable())
					 	        {
					            // The size must parse as a positive int and the name must resolve
					            // inside the Ashoka folder. A size of "0" gives "File is
					            // missing."; a non-numeric size throws NumberFormatException and
					            // lands in the outer catch.
					            if(Integer.parseInt(item.getSize())>0 && isInsideFolder(item.getName()))
					            {
					            // 0 means no file of matching size is on disk, so a download
					            // starts; the flag and row index are set before enqueueing.
					            if(item.getAvailable()==0)
					            {
					            process_running=1;
					     		pos_running=i;
					               File f1=new File(Environment.getExternalStorageDirectory().getAbsoluteFile()+"/Ashoka/"+item.getName());
					               Log.e("Path noti","Open>>"+Environment.getExternalStorageDirectory().getAbsoluteFile()+"/Ashoka/"+item.getName());
					               fileuri=Environment.getExternalStorageDirectory().getAbsoluteFile()+"/Ashoka/"+item.getName();
					     	          pid=item.getId();
					    	           // Only spaces are escaped, for example "docs/My File.pdf"
					    	           // becomes "docs/My%20File.pdf"; other characters pass
					    	           // through unchanged.
					    	           String url_=mSettings.getApiTypeBase()+item.getUrl();
					     	            url_=url_.replaceAll(" ","%20");
					     		        Log.e("url",""+url_);
					     		       DownloadDocs(item.getName(),item.getFtitle(),url_);
					            }
					            else
					            {				            	 
				 	             try {
				 	 				
				  	              fileuri=Environment.getExternalStorageDirectory().getAbsoluteFile()+"/Ashoka/"+item.getName();	            	 
		    	                  // Opens the stored copy with a MIME type looked up from the text
		    	                  // after the last dot, for example "report.pdf" gives "pdf" and
		    	                  // then "application/pdf".
		    	                  Intent notificationIntent = new Intent();
		    	                  notificationIntent.setAction(android.content.Intent.ACTION_VIEW);
		    	                  File file = new File(fileuri);
		    	                  Log.e("extention",""+fileuri.substring(fileuri.lastIndexOf(".")+1));
		    	                  notificationIntent.setDataAndType(Uri.fromFile(file), MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileuri.substring(fileuri.lastIndexOf(".")+1)));
		    	                  notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	                  startActivity(notificationIntent);
				 	             }
				 	             catch(ActivityNotFoundException e)
				 	             {
				 	               
				 					Log.e("Not Found","Viewer not found");
				 					Toast.makeText(mcontext,"There is no Supported Application is Available to View this File",Toast.LENGTH_LONG).show(); 
				 	             }
					            }
				             
					            }
					            else
					            {
                                  Toast.makeText(mcontext,"File is missing.",Toast.LENGTH_LONG).show(); 
                             
					            }
					 	        }
					             }
					      }
					      catch(Exception e)
					      {
					    	  // Any other failure during the click clears the busy flag so a later
					    	  // tap can try again.
					    	  process_running=0;
					    	  e.printStackTrace();
					      }
				}
			});
			
	         return v;
	    }
	 
	  }
  
  /**
   * Adapter for video rows showing a thumbnail and the item's TVname.
   */
  private class MyAdapterVideo extends BaseAdapter {
	    
	    Context c1;
	    
	    private List<EventGellaryVideoGetSet> items = new ArrayList<EventGellaryVideoGetSet>();
	    
	    private LayoutInflater inflater;
	    

	    public MyAdapterVideo(Context context,ArrayList<EventGellaryVideoGetSet> items) {
	      inflater = LayoutInflater.from(context);
	      c1=context;
	      this.items = items;
	      
	    }

	    @Override
	    public int getCount() {
	      return items.size();
	    }

	    @Override
	    public Object getItem(int i)
	    {
	      return items.get(i);
	    }

	    @Override
	    public long getItemId(int i)
	    {
	      return 0;
	    }

	    @Override
	    public View getView(int i, View view, ViewGroup viewGroup) {
	      View v = view;
	            if (v == null) {
	            v = inflater.inflate(R.layout.gellaryrow_a_v, viewGroup, false);
	            v.setTag(R.id.picture_a, v.findViewById(R.id.picture_a));
	            v.setTag(R.id.text, v.findViewById(R.id.text));
	        }

	        ImageView picture = (ImageView)v.getTag(R.id.picture_a);
	        TextView name = (TextView) v.getTag(R.id.text);

	        EventGellaryVideoGetSet item = (EventGellaryVideoGetSet)getItem(i);
	        
               String img = item.getUrl();
			   if (!img.equalsIgnoreCase("")) {
				img = img.replace("\\", "");
			 // A thumbnail is loaded only for URLs containing "embed/"; the text after it is taken
			 // as the video id, so ".../embed/abc123" gives "abc123", which is placed into the
			 // thumbnail image URL.
			 if(img.contains("embed/"))
			 {
				 String[] separated = img.split("embed/");
				 Log.e("u id","VVV>>>>"+separated[1]);
				 String final_url="http://img.youtube.com/vi/"+separated[1]+"/default.jpg";
				 loader_async.displayImage(final_url, picture, options);
			 						 
       }
			
       }
			name.setText(item.TVname);
	         return v;
	    }
	 
	  }
  
  
  /**
   * Switches the highlighted tab and the visible panel. Section 1 is pictures, 2 is documents, and
   * 3 hides both panels and shows only the video empty text based on vid_array. Other values
   * change nothing. Before a response arrives the arrays are empty, so the "No … Available" text
   * is shown.
   */
  public void SetdataAll(int section)
  {
	 if(section==1) 
	 {
		 pic_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_txt_selected));
		 audi_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_txt_unsel));
		 audi_view.setVisibility(View.GONE);
	 	 pic_txt.setTextColor(Color.WHITE);
		 audi_txt.setTextColor(getResources().getColor(R.color.txt_red));
		 if(pic_array.length()>0)
		 {
			 try {
				pic_view.setVisibility(View.VISIBLE);
				no_records.setVisibility(View.GONE);
			 } catch (Exception e) {
					e.printStackTrace();
			}
		 }
		 else
		 {
			 pic_view.setVisibility(View.GONE);
				no_records.setVisibility(View.VISIBLE); 
			 no_records.setText("No Picture Available"); 
		 }
	    }
	 else if(section==2) 
		{
		     audi_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_txt_selected));
		 	 pic_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_txt_unsel));
		 	 pic_view.setVisibility(View.GONE);
		     audi_txt.setTextColor(Color.WHITE);
		 	 pic_txt.setTextColor(getResources().getColor(R.color.txt_red));
		     Log.e("array","doc array>>"+audi_array.length());
			 if(audi_array.length()>0)
			 {
				 audi_view.setVisibility(View.VISIBLE);
				 no_records.setVisibility(View.GONE); 
			  }
			 else
			 {
				 audi_view.setVisibility(View.GONE);
				 no_records.setVisibility(View.VISIBLE); 					 
				 
				 no_records.setText("No Document Available");		 
			 }
		    }
  
	 else if(section==3) 
		{
		     audi_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_txt_unsel));
		 	 pic_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_txt_unsel));
		 	 pic_view.setVisibility(View.GONE);
		 	 audi_view.setVisibility(View.GONE);
		 	 pic_txt.setTextColor(getResources().getColor(R.color.txt_red));
		     audi_txt.setTextColor(getResources().getColor(R.color.txt_red));
			 if(vid_array.length()>0)
			 {
				 no_records.setVisibility(View.GONE);
				 
			  }
			 else
			 {
				 no_records.setVisibility(View.VISIBLE); 
				 no_records.setText("No Video Available"); 
					 
			 }
	    }
  }
  /**
   * When check is "0", id is a video id opened through the app URI scheme; otherwise id is used as
   * a full URI. If no activity can handle it, the web watch page with id appended is opened
   * instead.
   */
  public void watchYoutubeVideo(String id,String check){
	    try {
	    if(check.equalsIgnoreCase("0"))
	    {
	    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
	         startActivity(intent);
	    }
	    else
	    {
	    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(id));
	      startActivity(intent);
	    }
	       
	    } catch (ActivityNotFoundException ex) {
	       
	    	Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v="+id));
	    	startActivity(intent);
	    }
	}
  /**
   * handler11 is a field of the anonymous Runnable, so it is built while SyncMethod runs on the
   * calling UI thread and is bound to that thread's Looper. That is why handleMessage may touch
   * views while the fetch runs on the new thread.
   */
  public void SyncMethod(final String GetUrl)
  	{
  	       Thread background = new Thread(new Runnable() 
         {
          @Override
          public void run() 
          {
	          try 
	          {
	          String url = GetUrl;
	          url = url.trim();
	          String SetServerString="";
	          // fetchResult blocks until the response is read; any Throwable cancels the dialog
	          // and is logged.
	          SetServerString =all_stuff.fetchResult(url);
	          threadMsg(SetServerString);
           } catch (Throwable t) {loading.cancel();
          Log.e("Animation", "Thread  exception " + t);
           }
          }

          private void threadMsg(String msg) {
          // Empty responses are not posted: the loading dialog is closed and the tabs stay as
          // they were.
          if (!msg.equals(null) && !msg.equals("")) {
          // The response travels in the Bundle under "message", the key handleMessage reads back.
          Message msgObj = handler11.obtainMessage();
          Bundle b = new Bundle();
          b.putString("message", msg);
          msgObj.setData(b);
          handler11.sendMessage(msgObj);} else {loading.cancel();}}
      
          private final Handler handler11 = new Handler() {
          @Override
          public void handleMessage(Message msg) {                            
          String aResponse = msg.getData().getString("message");
          Log.e("DAta","screen>>"+aResponse);
          // The dialog is closed before parsing so that a parse failure cannot leave it on screen.
          loading.cancel();
          try {
           // "0" is treated as a no-data reply: the lists are reset, but the adapters and tab
           // state are left as they were.
           if (!aResponse.equalsIgnoreCase("0")) {
        	   // Expected shape: an array whose first object holds "photos" (objects with pic_url)
        	   // and "doc" (objects with id, file_name, file_title, file_url, file_type,
        	   // file_size). A missing key throws and stops parsing at that point.
        	   JSONArray get_res_array=new JSONArray(aResponse);
        	   JSONObject get_res=new JSONObject();
        	   get_res=get_res_array.getJSONObject(0);
        	   pic_array=new JSONArray();
        	   audi_array=new JSONArray();
        	   pic_array=get_res.getJSONArray("photos");
        	   Log.e("pic",""+pic_array);
        	   // Stored in AppConstant.Pic_array alongside AppConstant.pic_pos, so the full-image
        	   // screen reads the same photo list the grid shows.
        	   AppConstant.Pic_array=pic_array;
        	   audi_array=get_res.getJSONArray("doc");
        	   Log.e("Docs Data",">>"+audi_array);

        	   
        	   data_list=new ArrayList<EventGellaryGetSet>();
        	   data_list_doc=new ArrayList<Product>();
      		 // Each grid item's id is its index as a string, so the third photo gets "2".
      		 for (int c = 0; c < pic_array.length(); c++) {
				data_list.add(new EventGellaryGetSet(""+c, pic_array.getJSONObject(c).getString("pic_url")));
			 }
      		adapter=new MyAdapter(mcontext,data_list);
	     	gridView.setAdapter(adapter);
	     	adapter.notifyDataSetChanged();
	     	for (int a = 0; a < audi_array.length(); a++) 
	     	{
	     		// Availability is computed per file at load time by comparing the size on disk
	     		// with file_size; id must be an integer string, or parsing stops.
	     		int available=FileAvailable(audi_array.getJSONObject(a).getString("file_name"),audi_array.getJSONObject(a).getString("file_size"));
      		  data_list_doc.add(new Product(Integer.parseInt(audi_array.getJSONObject(a).getString("id")),audi_array.getJSONObject(a).getString("file_name"),audi_array.getJSONObject(a).getString("file_title"), audi_array.getJSONObject(a).getString("file_url"),audi_array.getJSONObject(a).getString("file_type"),audi_array.getJSONObject(a).getString("file_size"),available));
      	    }
	     	adapter_a=new MyAdapterdocument(mcontext,data_list_doc);
	     	audi_list.setAdapter(adapter_a);
	     	adapter_a.notifyDataSetChanged();
           // After a load the document tab is shown, though pos is not changed here.
           SetdataAll(2);
           }
        else
				{
					data_list=new ArrayList<EventGellaryGetSet>();
	        	    data_list_doc=new ArrayList<Product>();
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
   * Returns 1 when Ashoka/filename exists and its length equals size parsed as a double, otherwise
   * 0. A 20480-byte file with size "20480" gives 1; "20481" or a missing file gives 0; a name
   * outside the folder gives 0 without touching the disk. A non-numeric size throws
   * NumberFormatException to the caller.
   */
  public int FileAvailable(String filename,String size)
  {
	  int available=0;
	  if(!isInsideFolder(filename))
	  {
		  return available;
	  }
	  String img1 =
       		Environment.getExternalStorageDirectory()
				+ "/Ashoka/"+ filename;
      File file = new File(img1);
     if (file.exists()){
     double bytes = file.length();
     double sizeget=Double.parseDouble(size);
     Log.e("file size1","sdcard size >>"+bytes);
     Log.e("file size1","database size>>"+sizeget);
     if(bytes==sizeget)
     {
    	 available=1;
     }
     else
     {
    	 available=0; 
     }
     }
     else
     {
    	 available=0; 
     }
     return available;
  }
  /**
   * Canonicalizes the base folder and base/filename, then requires the second to start with the
   * first plus a separator. "a.pdf" passes; "../x.pdf" resolves to the parent and fails; the
   * trailing separator also rejects a sibling such as "../Ashoka2/x". An IOException gives false.
   */
  private boolean isInsideFolder(String filename)
  {
	  try {
		  File base = new File(Environment.getExternalStorageDirectory().getAbsoluteFile()+"/Ashoka");
		  String basePath = base.getCanonicalPath() + File.separator;
		  return new File(base, filename).getCanonicalPath().startsWith(basePath);
	  } catch (IOException e) {
		  e.printStackTrace();
		  return false;
	  }
  }
  /**
   * Converts yyyy-MM-dd text to dd MMM yyyy using default-locale month names; unparseable input
   * returns an empty string.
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
   * Compares the broadcast's download id with downloadReference; a broadcast without the extra
   * reads as -1. Only the most recently enqueued download from this screen is tracked.
   */
  private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
	    @SuppressLint("NewApi")
		@Override
	    public void onReceive(Context context, Intent intent) {
	        // check if the broadcast message is for our Enqueued download
	        long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
	        if(downloadReference == referenceId) {
	        	DownloadManager.Query myDownloadQuery = new DownloadManager.Query();
	      	    myDownloadQuery.setFilterById(downloadReference);      	    
	      	    Cursor cursor = downloadManager.query(myDownloadQuery);
	      	    // If the query returns no row, checkStatus is not called and process_running stays
	      	    // at 1.
	      	    if (cursor.moveToFirst()) {
	      	      checkStatus(cursor); 
	      	    }
	      	    cursor.close();
	        }
	 
	    }
	};
	/**
	 * Id of the last request this screen enqueued; each DownloadDocs call overwrites it.
	 */
	long downloadReference;
	DownloadManager downloadManager;
		 @SuppressLint("NewApi")
		public void DownloadDocs(String filename,String filetitle,String url)
		 {
			 // Builds a request limited to Wi-Fi or mobile networks with roaming off, a fixed
			 // title and the file title as description. The file is saved in the public Ashoka
			 // folder under the server file name, the same path FileAvailable checks, so a
			 // finished file of matching size shows as available on a later load.
			 downloadManager=(DownloadManager) getSystemService(DOWNLOAD_SERVICE);
			 Uri Download_Uri = Uri.parse(url);
	         DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
 
	            //Restrict the types of networks over which this download may proceed.
	         request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
	            //Set whether this download may proceed over a roaming connection.
	            request.setAllowedOverRoaming(false);
	            //Set the title of this download, to be displayed in notifications (if enabled).
	            request.setTitle("Downloading Document");
	            //Set a description of this download, to be displayed in notifications (if enabled)
	            request.setDescription("" + filetitle);
	            request.allowScanningByMediaScanner();
	            //Save the downloaded file into the public "Ashoka" folder on external storage
	            request.setDestinationInExternalPublicDir("/Ashoka",filename);

	            // enqueue returns at once; completion arrives later as the
	            // ACTION_DOWNLOAD_COMPLETE broadcast handled by downloadReceiver.
	            downloadReference = downloadManager.enqueue(request);
		 }
		 
		  /**
		   * Reads the status, reason and local filename columns from the current cursor row. The
		   * toast shows statusText, so a failure shows "STATUS_FAILED", a success shows "File is
		   * Downloaded Successfully." and any other status shows its constant name.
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
			   int check_success=0; 
			    String statusText = "",
			           reasonText = "";
			 
			    switch(status){
			    case DownloadManager.STATUS_FAILED:
			       statusText = "STATUS_FAILED";
			       switch(reason){
			       case DownloadManager.ERROR_CANNOT_RESUME:
			          reasonText = "ERROR_CANNOT_RESUME";
			          break;
			       }
			       break;
			    case DownloadManager.STATUS_PAUSED:
			       statusText = "STATUS_PAUSED";
			       switch(reason){
			       case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
			          reasonText = "PAUSED_QUEUED_FOR_WIFI";
			          break;
			       case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
			          reasonText = "PAUSED_WAITING_FOR_NETWORK";
			          break;
			       case DownloadManager.PAUSED_WAITING_TO_RETRY:
			          reasonText = "PAUSED_WAITING_TO_RETRY";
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
			      
			       check_success=1;
			       reasonText = "Filename:\n" + filename;
			       break;
			    }
			     
			    // The busy flag is cleared for every status, not only on success, so a new
			    // download can be started after a failure.
			    process_running=0; 
			    Toast toast = Toast.makeText(GenralDocumentScreenDetail.this, 
			            statusText, 
			            Toast.LENGTH_LONG);
			            toast.setGravity(Gravity.TOP, 25, 400);
			            toast.show();
			    	if(check_success==1)	
			    		{
			    		// pos_running must still index data_list_doc; the row's icon switches once
			    		// notifyDataSetChanged redraws it.
			    		data_list_doc.get(pos_running).setAvailable(1);
			    		}
			    		adapter_a.notifyDataSetChanged();
			}
		  
		    /**
		     * pid serves as both the PendingIntent request code and the notification id, so a
		     * later call with the same pid replaces the earlier notification; the attached Intent
		     * is ACTION_VIEW with no data.
		     */
		    public static void sendNotificationPhoto(Context context,String fileuri,int pid) {
		   
		        Log.e("Docs notification","Send  Notification");
		            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		     
		            Notification notification = new Notification(R.drawable.ic_launcher_logo, "Click to open Docs!",
		                    System.currentTimeMillis());
		     
		            Intent intent = new Intent();
		            intent.setAction(android.content.Intent.ACTION_VIEW);
		        
		            int id = pid;
		     
		        String contentText = "Docs Is Now Available for Open!";

		       PendingIntent contentIntent = PendingIntent.getActivity(context.getApplicationContext(), id,
		                  intent, PendingIntent.FLAG_ONE_SHOT);

		       Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_logo); 

		       NotificationCompat.Builder builder = new NotificationCompat.Builder(context); 

		       builder.setContentTitle(context.getString(R.string.app_name)).setContentText(contentText).setLargeIcon(bm)
		                 .setContentIntent(contentIntent).setSmallIcon(R.drawable.ic_launcher_logo); 

		       Notification notifyDetails = builder.build();

		       mNotificationManager.notify(id, notifyDetails);
		        }
		    
		    /**
		     * Expects params[0] to hold "url" and "name", logs both, and downloads the url into
		     * the Ashoka folder as "demo1.xlsx". It returns an empty string normally and null if
		     * reading the params throws; errors inside downloadFile are caught there and still
		     * yield an empty string.
		     */
		    class backgroundmethod extends AsyncTask<JSONObject, Void, String> {
		        @Override
		        protected void onPreExecute() {
		      super.onPreExecute();
		      
		   }
		    
		  @Override
		  protected String doInBackground(JSONObject... params) {
			JSONObject resobj=new JSONObject();
			String filename = "";
		        try
		        {
		        	Log.e("Params",""+params[0].toString());
		        	Log.e("Params","url>>>>"+params[0].getString("url")+">>>>name"+params[0].getString("name"));
		        	downloadFile(params[0].getString("url"),"demo1.xlsx");
		        }
		          catch (Exception e)
		          {
		        	  e.printStackTrace();
		           filename = null;
		          }
		          return filename;}

		  @Override
		  protected void onPostExecute(String result) {
		      super.onPostExecute(result);          
		          try {
		           
		        	Log.e("completed","all completed");          
		          } catch (Exception e) {
		                 e.printStackTrace();
		          }
		        }
		  }
		    
		    /**
		     * Synchronous, so it must run off the main thread. It copies the stream in 1024-byte
		     * chunks into folder/filename, replacing any existing file; the content length is only
		     * logged and the running total is not reported. Exceptions are printed.
		     */
		    public void downloadFile(String hostUrl,String filename){           
		        try {
		            File outputFile = new File(folder, filename); //File where you're going to save your file
		            URL url = new URL(hostUrl);
		            URLConnection conexion = url.openConnection();
		            conexion.connect();

		            // file size
		            int lenghtOfFile = conexion.getContentLength();       

		            Log.e("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

		            InputStream input = new BufferedInputStream(url.openStream());
		            OutputStream output = new FileOutputStream(outputFile);

		            byte data[] = new byte[1024];
		            long total = 0;
		            int count=0;
		            while ((count = input.read(data)) != -1) {
		                total += count;
		                output.write(data, 0, count);
		            }
		            output.flush();
		            output.close();
		            input.close();
		        } catch (Exception e){
		            e.printStackTrace();
		        }
		    }  

	/**
	 * With the tablet flag set, only Wi-Fi counts as
	 * connected.
	 */
	private boolean isNetworkAvailable() {
		// With the flag set, only the Wi-Fi network state decides the result.
		if(AppConstant.istablet==1)
		{
			ConnectivityManager cm = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);	
			if(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {


				Log.d("wifi",cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState().toString());

				return true;}else{

				return false;}
			}
		else
		{
			ConnectivityManager cm = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);	
			// Otherwise, either a mobile or a Wi-Fi connection counts.
			if(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||
					cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {


					Log.d("mobile",cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState().toString());
					Log.d("wifi",cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState().toString());

					return true;}else{

					return false;}
			}

		}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}

	/**
	 * For each denied permission: if the system will no longer show a rationale, a dialog sends
	 * the user to this app's settings page; otherwise a denied write-storage permission shows a
	 * toast. A grant triggers no download; the user taps the row again.
	 */
	@Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
            	final int len = permissions.length;
                for(int i = 0; i < len; i++){
                  String permission = permissions[i];
                  if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                     boolean showRationale = shouldShowRequestPermissionRationale(permission);
                     if (! showRationale) {
                        // user also CHECKED "never ask again": direct them to the app settings
                    	 AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
 						builder.setMessage("Permission to access the External Storage is required to save document!")
 								.setTitle("Permission Required");
 						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
 							  @Override
 							  public void onClick(DialogInterface dialog, int id) {
 								Log.i("TAG", "Clicked");
 								Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
 								Uri uri = Uri.fromParts("package", getPackageName(), null);
 								intent.setData(uri);
 								startActivityForResult(intent, REQUEST_CODE_ASK_PERMISSIONS);
 							}
 						});
 						AlertDialog dialog = builder.create();
 						dialog.show();
                     } else if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                        //denied
                    	 Toast.makeText(mcontext, "Write External Storage permission Denied", Toast.LENGTH_SHORT).show();
                     } else if (grantResults.length > 0
                				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        //allowed
                    	 Toast.makeText(mcontext, "Write External Storage Granted!", Toast.LENGTH_LONG).show();                      
                    } 
                  }
                }
                break;
        }
    }
}
