/*
 * Turns incoming GCM push messages into status-bar notifications that open a screen chosen by the
 * message type. onMessage reads the "price" extra as the message text and splits the optional
 * "token" extra into a type, a student id and a third field. On API 14 and later it hands these to
 * BigNotification; otherwise, or when there is no token, it uses generateNotification. Both
 * builders pick the target activity from the login flag that Get_LoginData reads from
 * SharedPreferences and from the token type. mSettings is set in onMessage and must be set before
 * BigNotification reads the image base URL from it.
 */
package com.nordedex.ashokauniversal;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * The annotation silences the compiler warning about this field hiding a field of the same
	 * name.
	 */
	@SuppressWarnings("hiding")
	private static final String TAG = "GCMIntentService";
    /**
     * Replaced with a new SettingsApp on every onMessage; BigNotification relies on that having
     * happened first.
     */
    SettingsApp mSettings;
	/**
	 * Assigned and used only inside BigNotification.
	 */
	private NotificationManager myNotificationManager;

	/**
	 * The sender ID goes to the base service, which uses it for GCM registration.
	 */
	public GCMIntentService() {
		super(CommonUtilities.SENDER_ID);
	}

	 
	@Override
    protected void  onRegistered(Context context, String registrationId) {
        // Registration is only logged; nothing is sent to ServerUtilities here, unlike
        // unregistration.
        Log.i(TAG, "Device registered: regId = " + registrationId);
    }
	     
	@Override
	protected void onUnregistered(Context context, String registrationId) {
			ServerUtilities.unregister(context, registrationId);
	}
	
	@Override
	protected void onMessage(Context context, Intent intent) {
	     mSettings = new SettingsApp(this);
	    // The "price" extra carries the notification body, which both builders render as HTML.
	    String message = intent.getExtras().getString("price");
	    
	    // Empty strings mean "absent" downstream: an empty token routes to DashboardScreen and an
	    // empty notif_img selects the text style.
	    String token = "";
	    String stud_id_notif = "";
	    String ev_date = "";
	    String notif_img = "";
	    // Without a token extra the basic notification is used at every SDK level, with all four
	    // fields empty.
	    if (intent.hasExtra("token")) {
	    	  // Token format: type[:student_id[:extra]]
	    	  String token_sampl = intent.getExtras().getString("token");
	    	  
	    	  // An empty token skips parsing but still goes through the SDK-level choice below.
	    	  if(!token_sampl.equalsIgnoreCase(""))
		    	   {
	    		  
	    		  // Example: "notice:7:pic.jpg" gives token "notice", stud_id_notif "7", notif_img
	    		  // "pic.jpg". Because split drops trailing empty parts, "event:" yields one part,
	    		  // and a token with four parts fails the length-3 checks, so its third field is
	    		  // dropped.
	    		  String[] out = token_sampl.split(":");
	    		  
	    		  token = out[0];
	    		  
	    		  // A one-part token such as "absent" takes the else branch, which clears the id
	    		  // and third field.
	    		  if(out.length != 1)
	    		  {
	    			  stud_id_notif = out[1];
	    			  
	    			  // The third field is an event date only for "event"; for every other type
	    			  // ev_date is cleared.
	    			  if(token.equalsIgnoreCase("event"))
		    		  {
	    				  if(out.length == 3)
	    		    	   {
	    					  ev_date = out[2];
	    		    	   }
	    				  else
	    				  {
	    					  ev_date = "";
	    				  }
		    		  }
	    			  else
	    			  {
	    				  ev_date = "";
	    			  }
	    			  // For "notice" the third field is an image file name that BigNotification
	    			  // appends to the settings' base URL.
	    			  if(token.equalsIgnoreCase("notice"))
		    		  {
	    				  if(out.length == 3)
	    		    	   {
	    					  notif_img = out[2];
	    		    	   }
	    				  else
	    				  {
	    					  notif_img = "";
	    				  }
		    		  }
	    			  else
	    			  {
	    				  notif_img = "";
	    			  }
	    			  if(token.equalsIgnoreCase("school_corner"))
		    		  {
	    				  if(out.length == 3)
	    		    	   {
	    		    	   }
		    		  }
	    			  if(token.equalsIgnoreCase("school_diary"))
		    		  {
	    				  if(out.length == 3)
	    		    	   {
	    		    	   }
		    		  }
	    			 
	    			  if(token.equalsIgnoreCase("school_gallery"))
		    		  {
	    				  if(out.length == 3)
	    		    	   {
	    		    	   }
		    		  }
	    			 
	    			 
	    			  if(token.equalsIgnoreCase("exam_schedule"))
		    		  {
	    				  if(out.length == 3)
	    		    	   {
	    		    	   }
		    		  }
	    			   
	    			  if(token.equalsIgnoreCase("exam_result"))
		    		  {
	    				  if(out.length == 3)
	    		    	   {
	    		    	   }
		    		  }
	    			   
	    			  
	    		  }
	    		  else
	    		  {
	    			  ev_date = "";
	    			  notif_img = "";
	    			  stud_id_notif = "";
	    		  }
		    	   } 
	    	  
	    	  // API 14 and later get the expandable style with priority and an optional downloaded
	    	  // picture.
	    	  if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	    		{
	    		 BigNotification(context, message, token,stud_id_notif,ev_date,notif_img);
	    		}
	    		else
	    		{
	    			generateNotification(context, message, token,stud_id_notif,ev_date,notif_img);
	    		}
	    		 
	    }
	    else
	    {
	    
	    generateNotification(context, message, token,stud_id_notif,ev_date,notif_img);
	    }
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		 Log.i(TAG, "Received deleted messages notification");
	}

	/**
	 * Only logged.
	 */
	@Override
	public void onError(Context context, String errorId) {
		 Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		 Log.i(TAG, "Received recoverable error: " + errorId);
		// The base class's return value tells the GCM service whether to retry.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	private void generateNotification(Context context, String message, String token,String stud_id_notif,String ev_date,String notif_img) {
		
	    // The id is the current time in seconds, so two messages in the same second share an id
	    // and the second replaces the first.
	    int notificationId = (int) (System.currentTimeMillis() / 1000L);
	    // The millisecond time truncated to int gives each PendingIntent its own request code, so
	    // an earlier pending intent with different extras is not matched and reused.
	    int requestID = (int) System.currentTimeMillis();
	    NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	    String title = context.getString(R.string.app_name);
	    
	    // "0", which is also the default when nothing is stored, sends the user to LoginScreen
	    // whatever the token is, with WhichData left empty.
	    String login_Data = Get_LoginData();
	    String WhichData = "";
	    
	    Intent notificationIntent;
	    if(login_Data.equalsIgnoreCase("0"))
	    {
	    	 notificationIntent = new Intent(context, LoginScreen.class);
	    }
	    else
	    {
	    	// Matching ignores case. WhichData selects a tab: NoticeTabActivity gets "1" for
	    	// notice, "2" for good-news and "3" for attention; ExamTabActivity gets "1" for
	    	// exam_schedule and "2" for exam_result.
	    	if(token.equalsIgnoreCase("notice"))
	        {
	        	 notificationIntent = new Intent(context, NoticeTabActivity.class);
	        	 
	        	 WhichData = "1";
	        	 
	        }
	        else if(token.equalsIgnoreCase("exam_schedule"))
	        {
	        	 notificationIntent = new Intent(context, ExamTabActivity.class);
	        	 
	        	 WhichData = "1";
	        }
	        else if(token.equalsIgnoreCase("good-news"))
	        {
	        	 notificationIntent = new Intent(context, NoticeTabActivity.class);
	        	 
	        	 WhichData = "2";
	        }
	        else if(token.equalsIgnoreCase("attention"))
	        {
	        	 notificationIntent = new Intent(context, NoticeTabActivity.class);
	        	 
	        	 WhichData = "3";
	        }
	        else if(token.equalsIgnoreCase("event"))
	        {
	        	 notificationIntent = new Intent(context, SchoolCalendarScreen.class);
	        }
	        else if(token.equalsIgnoreCase("absent"))
	        {
	        	 notificationIntent = new Intent(context, AttendanceScreen.class);
	        }
	        else if(token.equalsIgnoreCase("school_corner"))
	        {
	        	 notificationIntent = new Intent(context, SchoolResources.class);
	        }
	        else if(token.equalsIgnoreCase("school_diary"))
	        {
	        	 notificationIntent = new Intent(context, GenralDocumentScreen.class);
	        }
	        else if(token.equalsIgnoreCase("school_gallery"))
	        {
	        	 notificationIntent = new Intent(context, EventsScreen.class);
	        }
	        else if(token.equalsIgnoreCase("exam_result"))
	        {
	        	 notificationIntent = new Intent(context, ExamTabActivity.class);
	        	 
	        	 WhichData = "2";
	        }
	        else
	        {
	        	 // Unknown or empty tokens land on the dashboard.
	        	 notificationIntent = new Intent(context, DashboardScreen.class); 
	        }
	    }
        // The receiving activities read these keys. notificationId is the same value passed to
        // notify below.
        notificationIntent.putExtra("Which_data", WhichData);
        notificationIntent.putExtra("notificationId", notificationId);
        notificationIntent.putExtra("temp_Student_id1", stud_id_notif);
        notificationIntent.putExtra("temp_event_date", ev_date);
        // Needed because the activity is launched from a service context rather than from an
        // activity.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent intent = PendingIntent.getActivity(context, requestID, notificationIntent, 0);
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_logo);
        
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Notification n = builder.setContentTitle(title).setContentText(Html.fromHtml(message)).setLargeIcon(bm).setContentIntent(intent).setSmallIcon(R.drawable.ic_launcher_logo).build();
        // Auto-cancel removes the notification when tapped, and the default flags add sound and
        // vibration.
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        n.defaults |= Notification.DEFAULT_SOUND;
        n.defaults |= Notification.DEFAULT_VIBRATE;
        notificationManager.notify(notificationId, n);
		
	}
	
	@SuppressLint("InlinedApi")
	private void BigNotification(Context context, String message, String token,String stud_id_notif,String ev_date,String notif_img) {
		
		
		 // Same time-based id and request code scheme as generateNotification.
		 int notificationId = (int) (System.currentTimeMillis() / 1000L);
		 int requestID = (int) System.currentTimeMillis();
		 // A fixed string used as title, ticker and big-picture title in place of the app_name
		 // resource.
		 String appname = "Example Academy";
		 
		 NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		 
		 String WhichData = "";
	
		 Bitmap myBitmap = null;
		 // Built up front but applied only when notif_img is non-empty.
		 NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
		 
		 bigTextStyle.bigText(Html.fromHtml(message));
		 
		
		 if(!notif_img.equalsIgnoreCase(""))
		 {
		 // Download the notice image to show as a big picture
		 try {
			 String link = mSettings.getNotifImageUrl()+notif_img;
			 URL url = new URL(link);
	    	 HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	         connection.setDoInput(true);
	         connection.connect();
	         InputStream input = connection.getInputStream();
	         myBitmap = BitmapFactory.decodeStream(input);
	         input.close();
	         connection.disconnect();
		 } catch (Exception e) {
			
			// On any failure the trace is printed and myBitmap stays null, and that null is still
			// passed to bigPicture.
			e.printStackTrace();
		 }
		
		 notiStyle = new NotificationCompat.BigPictureStyle();
		 notiStyle.setBigContentTitle(appname);
		 // The summary gets the raw message string, while the content text below gets the
		 // HTML-parsed form.
		 notiStyle.setSummaryText(message);
		 
		 notiStyle.bigPicture(myBitmap);
		 }
		 Intent notificationIntent;
		 
		 // Same login check and token routing as generateNotification.
		 String login_Data = Get_LoginData();
		 
		    if(login_Data.equalsIgnoreCase("0"))
		    {
		    	 notificationIntent = new Intent(context, LoginScreen.class);
		    }
		    else
		    {
		    if(token.equalsIgnoreCase("notice"))
	        {
	        	 notificationIntent = new Intent(context, NoticeTabActivity.class);
	        	 
	        	 WhichData = "1";
	        }
	        else if(token.equalsIgnoreCase("exam_schedule"))
	        {
	        	 notificationIntent = new Intent(context, ExamTabActivity.class);
	        	 
	        	 WhichData = "1";
	        
	        }
	        else if(token.equalsIgnoreCase("good-news"))
	        {
	        	 notificationIntent = new Intent(context, NoticeTabActivity.class);
	        	 
	        	 WhichData = "2";
	        }
	        else if(token.equalsIgnoreCase("attention"))
	        {
	        	 notificationIntent = new Intent(context, NoticeTabActivity.class);
	        	 
	        	 WhichData = "3";
	        }
	        else if(token.equalsIgnoreCase("event"))
	        {
	        	 notificationIntent = new Intent(context, SchoolCalendarScreen.class);
	        }
	        else if(token.equalsIgnoreCase("absent"))
	        {
	        	 notificationIntent = new Intent(context, AttendanceScreen.class);
	        }
	        else if(token.equalsIgnoreCase("school_corner"))
	        {
	        	 notificationIntent = new Intent(context, SchoolResources.class);
	        }
	        else if(token.equalsIgnoreCase("school_diary"))
	        {
	        	 notificationIntent = new Intent(context, GenralDocumentScreen.class);
	        }
	        else if(token.equalsIgnoreCase("school_gallery"))
	        {
	        	 notificationIntent = new Intent(context, EventsScreen.class);
	        }
	        else if(token.equalsIgnoreCase("exam_result"))
	        {
	        	 notificationIntent = new Intent(context, ExamTabActivity.class);
	        	 
	        	 WhichData = "2";
	        }
	        else
	        {
	        	 notificationIntent = new Intent(context, DashboardScreen.class); 
	        }
		    }
		    
	        // Same extra keys as the basic notification, so receivers handle both paths alike.
	        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        notificationIntent.putExtra("Which_data", WhichData);
	        notificationIntent.putExtra("notificationId", notificationId);
	        notificationIntent.putExtra("temp_Student_id1", stud_id_notif);
	        notificationIntent.putExtra("temp_event_date", ev_date);
	        PendingIntent contentIntent = PendingIntent.getActivity(context, requestID, notificationIntent, 0);
	        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_logo);
	        
	        // Sets the default notification sound explicitly and maximum priority, so the
	        // notification can show as a heads-up on platforms that support it.
	        NotificationCompat.Builder bigTextNotification = new NotificationCompat.Builder(context)
	        .setContentTitle(appname)
	        .setContentIntent(contentIntent)
	        .setContentText(Html.fromHtml(message))
	        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
	        .setTicker(appname)
	        .setWhen(System.currentTimeMillis())
	        .setSmallIcon(R.drawable.ic_launcher_logo)
	        .setLargeIcon(largeIcon)
	        .setPriority(Notification.PRIORITY_MAX);
	        // On API levels above KitKat this replaces the small icon set in the builder.
	        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) 
	        {
	        	bigTextNotification.setSmallIcon(R.drawable.white_logo_ashoka);
	        	
	        }
	       
	        // Any non-empty image name selects the picture style, even if the download failed.
	        if(!notif_img.equalsIgnoreCase(""))
			  {
	        bigTextNotification.setStyle(notiStyle);
			  }
			  else
			  {
				  bigTextNotification.setStyle(bigTextStyle);
			  }

	        // Uses the application context's manager and keeps it in the field.
	        myNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
	        myNotificationManager.notify(notificationId, bigTextNotification.build());
		
	}
	
   /**
    * Returns the "getdata" string from the "LoginData" preferences (mode 0, private), or "0" when
    * the key is unset. Callers treat "0" as not logged in. The value is read twice, and the second
    * read returns the same value.
    */
   public String Get_LoginData() 
   {
	   String getData = "0";

		SharedPreferences settings = this.getApplicationContext().getSharedPreferences(
				"LoginData", 0);

		// Reading from SharedPreferences
		String test = settings.getString("getdata", null);

		if (test != null) {
			getData = settings.getString("getdata", null);

			
		}
		
		return getData;
	}
	
}
