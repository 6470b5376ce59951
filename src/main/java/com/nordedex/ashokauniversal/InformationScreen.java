/*
 * Lists the logged-in parent's students and makes the tapped one the current student before
 * opening DashboardScreen. onCreate stores today's date, reads the parent from stored login data
 * and requests the student list through SyncMethod. Once READ_PHONE_STATE is granted, it also
 * reads the device id and registers it with saveimeino. SyncMethod fetches on a worker thread and
 * hands the response to a UI-thread Handler, which fills list_data and get_res in the same order
 * and binds them to InformationAdapter. A row tap copies that position's fields into preferences,
 * AppConstant and Save_Ids.
 */
package com.nordedex.ashokauniversal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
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

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class InformationScreen extends Activity {
	Context mcontext;
	GetAllStuff all_stuff;
	ProgressDialog loading;
	SettingsApp mSettings;
	/**
	 * Static, so it keeps the value from an earlier instance until login data is parsed in
	 * onCreate. saveimeino sends whatever it holds at that moment.
	 */
	public static String parent_id = "0";
	public static String School_id = "0";

	/**
	 * Display rows. Index i matches element i of get_res, and the row-tap handler relies on this
	 * to read extra keys such as class_id.
	 */
	ArrayList<InformationGetandSet> list_data = new ArrayList<InformationGetandSet>();
	ListView listView;
	InformationAdapter adapter;
	JSONArray json_array = new JSONArray();
	JSONObject js_obj = new JSONObject();
	String url_call;
	TextView logoutbtn;
	TextView topmsg;
	JSONObject getdata = new JSONObject();
	/**
	 * Raw server array kept for the row-tap handler; it is replaced on each accepted response.
	 */
	JSONArray get_res = new JSONArray();
	AsyncTask<Void, Void, Void> mRegisterTask;
	LinearLayout ll_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.informationscreen);
		mcontext = this;
		mSettings = new SettingsApp(mcontext);
		all_stuff = new GetAllStuff();
		loading = new ProgressDialog(mcontext);
		topmsg = (TextView) findViewById(R.id.topmsg);
		listView = (ListView) findViewById(R.id.dash_list);
		ll_version = (LinearLayout) findViewById(R.id.ll_version);

		Calendar c = Calendar.getInstance();
		// The pattern gives a two-digit day and month and a four-digit year joined by hyphens,
		// stored under current_date.
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		String currentdate = df.format(c.getTime());

		SharedPreferences pref = getApplicationContext()
				.getSharedPreferences("MyPref", 0);

		SharedPreferences.Editor editor = pref.edit();
		editor.putString("current_date", currentdate);
		editor.commit();

		// The update banner shows only when the version flag is set. Tapping it opens the store
		// page for AppConstant.packagename and closes this screen.
		Boolean version_flag = AppConstant.version_flag;
		if (version_flag) {
			ll_version.setVisibility(View.VISIBLE);
		} else {
			ll_version.setVisibility(View.GONE);
		}

		ll_version.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id="
								+ AppConstant.packagename));
				mcontext.startActivity(intent);
				finish();
			}
		});

		int notificationId = 0;
		Bundle extras = getIntent().getExtras();
		// getInt returns 0 when the key is absent. So a launch without a notification id, and id 0
		// itself, both skip the cancel below.
		if (extras == null) {
			String notificationIdString = "error";
			Log.e("Notification", "Extract bundle is empty: " + notificationIdString);
		} else {
			notificationId = extras.getInt("notificationId");
		}
		//Remove notification from status bar
		if(notificationId!=0){
		NotificationManager myNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		myNotificationManager.cancel(notificationId);	
		}
		

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				try {
					SharedPreferences pref = getApplicationContext()
							.getSharedPreferences("MyPref", 0);
					SharedPreferences.Editor editor = pref.edit();

					editor.putString("School_id",
							list_data.get(position).getSchool_Id());
					editor.putString("Student_id",
							list_data.get(position).getStudent_Id());

					editor.putString("temp_Student_id",
							list_data.get(position).getStudent_Id());

					editor.putString("offer_school_id",
							list_data.get(position).getOffer_school_id());

					editor.putString("offer_status",
							list_data.get(position).getOffer_status());

					editor.commit();

					// The tapped row's ids also go into AppConstant statics, which later screens
					// read.
					AppConstant.School_id = list_data.get(position)
							.getSchool_Id();
					AppConstant.Student_id = list_data.get(position)
							.getStudent_Id();
					AppConstant.Student_name = list_data.get(position).getName();
					AppConstant.Student_image = list_data.get(position)
							.getPhoto();

					// get_res is read at the same position as list_data. If class_id, division_id,
					// division or academic_year_id is missing, getString throws and the catch
					// skips Save_Ids and the dashboard.
					AppConstant.Student_array = get_res.getJSONObject(position);
					AppConstant.student_data = get_res.getJSONObject(position);
					AppConstant.Standard = get_res.getJSONObject(position)
							.optString("standard");
					Log.e("class id",">>>"+get_res.getJSONObject(position).getString("class_id"));
					AppConstant.Class_id = get_res.getJSONObject(position)
							.getString("class_id");
					AppConstant.Division_id = get_res.getJSONObject(position)
							.getString("division_id");
					AppConstant.Division_Show = get_res.getJSONObject(position)
							.getString("division");
					AppConstant.academic_year_id = get_res
							.getJSONObject(position)
							.getString("academic_year_id");

					all_stuff.Save_Ids(AppConstant.School_id,
							AppConstant.Student_id, AppConstant.Class_id,
							mcontext, AppConstant.Student_image,
							AppConstant.Student_name, AppConstant.Division_id,
							AppConstant.academic_year_id,
							AppConstant.Division_Show, AppConstant.Standard);

					Intent dash = new Intent(mcontext, DashboardScreen.class);
					// CLEAR_TOP reuses a DashboardScreen already in the task and drops the
					// activities above it, instead of stacking another copy.
					dash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(dash);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		try {

			// Parent id and school id go into the static fields. The request body is a one-element
			// array such as [{"parent_id":"7"}], appended to the info API URL.
			getdata = new JSONObject(all_stuff.Get_LoginData(mcontext));
			parent_id = getdata.getString("id");
			School_id = getdata.getString("school_id");
			topmsg.setText("Welcome, " + getdata.getString("parent_name"));

			json_array = new JSONArray();
			js_obj = new JSONObject();
			js_obj.put("parent_id", "" + getdata.getString("id"));
			json_array.put(js_obj);

			url_call = mSettings.getInfoApi() + json_array.toString();
			// When offline, the loader is never shown, only an error dialog appears, and the list
			// stays empty.
			if (all_stuff.isNetworkAvailable(mcontext)) {
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				loading.show();
				SyncMethod(url_call);
			} else {
				all_stuff.DailogShow("Error!",
						"The Internet connection appears to be offline.",
						mcontext);
			}

		}

		catch (Exception e) {
			e.printStackTrace();
		}

		// From API 23 this permission is granted at runtime; below that it is granted at install,
		// so the device id is read directly. Both rationale branches show the same dialog. Its OK
		// requests the permission with REQUEST_CODE_ASK_PERMISSIONS, and handling continues in
		// onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT >= 23) {

			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				// Re asking for Phone State permission
				if (ActivityCompat.shouldShowRequestPermissionRationale(
						this, Manifest.permission.READ_PHONE_STATE)) {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							mcontext);
					builder.setCancelable(false);
					builder.setMessage(
							"Allow application to access the Phone State.")
							.setTitle("Permission Required");
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									Log.i("TAG", "Clicked");
									ActivityCompat.requestPermissions(
											InformationScreen.this,
											new String[]{Manifest.permission.READ_PHONE_STATE},
											REQUEST_CODE_ASK_PERMISSIONS);
								}
							});
					AlertDialog dialog = builder.create();
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();

				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mcontext);
					builder.setCancelable(false);
					builder.setMessage(
							"Allow application to access the Phone State.")
							.setTitle("Permission Required");
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									Log.i("TAG", "Clicked");
									ActivityCompat.requestPermissions(
											InformationScreen.this,
											new String[]{Manifest.permission.READ_PHONE_STATE},
											REQUEST_CODE_ASK_PERMISSIONS);
								}
							});
					AlertDialog dialog = builder.create();
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();

				}

			} else {
				final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				IMEINumber = tm.getDeviceId();
				saveimeino();

			}
		} else {
			final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			IMEINumber = tm.getDeviceId();
			saveimeino();
		}

	}

	/**
	 * The Handler is a field of the Runnable, so it is built here on the UI thread and
	 * handleMessage runs there.
	 */
	public void SyncMethod(final String GetUrl) {

		Thread background = new Thread(new Runnable() {

			public void run() {
				try {

					String SetServerString = "";
					String url = GetUrl;
					url = url.trim();
					Log.e("Url", "" + url);
					SetServerString = all_stuff.fetchResult(url);
					threadMsg(SetServerString);
				} catch (Throwable t) {
					loading.cancel();

				}
			}

			private void threadMsg(String msg) {

				// An empty response posts nothing, so handleMessage is not called for it; the
				// loading dialog is cancelled here instead.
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

			// Handler that receives the server response from the thread
			private final Handler handler11 = new Handler() {

				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");

					Log.e("Response", "info screen>>" + aResponse);
					loading.cancel();
					try {
						// "0" and "2" are treated as no students: only the loader closes, and the
						// list keeps its previous rows. Any other answer must be a JSON array, or
						// the parse throws and is only logged.
						if (!aResponse.equalsIgnoreCase("0") && !aResponse.equalsIgnoreCase("2")) {

							get_res = new JSONArray(aResponse);

							list_data = new ArrayList<InformationGetandSet>();
							for (int i = 0; i < get_res.length(); i++) {
								// optString gives an empty string for a missing part. So first
								// name X with no middle name and last name Y becomes "X  Y", with
								// two spaces.
								String fullname = get_res.getJSONObject(i).optString("first_name")+" "+get_res.getJSONObject(i).optString("middle_name")+" "+get_res.getJSONObject(i).optString("last_name");
								list_data.add(new InformationGetandSet(
										get_res.getJSONObject(i).optString(
												"student_id"), get_res
														.getJSONObject(i)
														.optString(
																"school_id"),
										fullname, get_res
												.getJSONObject(i)
												.optString("student_photo"),get_res
														.getJSONObject(i)
														.optString("offer_school_id"),get_res
														.getJSONObject(i)
														.optString("offer_status")));

							}

							// A new adapter is built over the new list each time, so old rows are
							// replaced rather than merged.
							adapter = new InformationAdapter(mcontext,
									list_data);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();

						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			};
		});
		background.start();
	}

	// IMEI number
	String IMEINumber = "";
	/**
	 * Request code that ties the permission request to its case in onRequestPermissionsResult.
	 */
	private final int REQUEST_CODE_ASK_PERMISSIONS = 456;

	// Info Adapter
	public class InformationAdapter extends ArrayAdapter<InformationGetandSet> {
		Context context;
		Intent msg;
		ArrayList<InformationGetandSet> Items;
		private LayoutInflater mInflater;

		public InformationAdapter(Context context,
				ArrayList<InformationGetandSet> Items) {
			super(context, R.layout.information_list_row, Items);
			this.context = context;
			this.Items = Items;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@SuppressLint("NewApi")
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View rowView = convertView;
			// The holder is tagged only when a view is freshly inflated; recycled views already
			// carry it for the getTag below.
			if (rowView == null) {
				rowView = mInflater.inflate(R.layout.information_list_row,
						parent, false);
				// set the view holder pattern
				setViewHolder(rowView);
			}

			ViewHolder vh = (ViewHolder) rowView.getTag();
			try {
				vh.Student_name.setText(Items.get(position).getName());

				String urlget = Items.get(position).getPhoto();

				// An empty photo or the text "null" counts as no photo. Any other value is a path,
				// prefixed with the image base URL.
				if (!urlget.equalsIgnoreCase("null")
						&& !urlget.equalsIgnoreCase("")) {
					urlget = mSettings.getImageUrl() + urlget;
					Picasso.with(context).load(urlget).into(vh.img_student);
				} else {
					// Cancelling first stops a pending load for a student earlier shown in this
					// recycled row from landing here after the image is cleared.
					Picasso.with(context).cancelRequest(vh.img_student);
					vh.img_student.setImageDrawable(null);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return rowView;
		}

		private void setViewHolder(View rowView) {
			// initiate the view holder
			ViewHolder vh = new ViewHolder();
			vh.img_student = (ImageView) rowView.findViewById(R.id.img_student);
			vh.Student_name = (TextView) rowView
					.findViewById(R.id.student_name);
			rowView.setTag(vh);
		}

		private class ViewHolder {
			public ImageView img_student;
			public TextView Student_name;
		}
	}

	/**
	 * Registers the messaging key and device id for the parent. It sends a one-element array with
	 * gcm_key, imeino and parent_id to GetAllStuff.saveimeino, together with the Storeimeino URL.
	 * IMEINumber is still empty if the device id was never read.
	 */
	public void saveimeino() {
		try {

			/**
			 * Send GCM key and imei number
			 */
			String gcm = all_stuff.Get_Gcm_string(mcontext);
			JSONArray final_send1 = new JSONArray();
			JSONObject final_obj1 = new JSONObject();

			final_obj1.put("gcm_key", gcm);
			final_obj1.put("imeino", IMEINumber);
			final_obj1.put("parent_id", parent_id);

			final_send1.put(final_obj1);

			String url_bubble = mSettings.Storeimeino();
			all_stuff.saveimeino(mcontext, final_send1, url_bubble);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case REQUEST_CODE_ASK_PERMISSIONS:
			// An empty result array counts as denied. On denial, the app's system settings page
			// opens so the permission can be granted there.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Permission Granted
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				IMEINumber = tm.getDeviceId();
				saveimeino();
			} else {

				Intent intent = new Intent(
						Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", getPackageName(), null);
				intent.setData(uri);
				startActivityForResult(intent, REQUEST_CODE_ASK_PERMISSIONS);

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
