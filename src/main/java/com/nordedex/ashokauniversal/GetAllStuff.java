package com.nordedex.ashokauniversal;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

/**
 * The helpers every screen shares: the network check and requests, the message dialogs, the
 * app's version, and what the app keeps in its preferences (login, chosen child, unread count,
 * calendar months and the push registration).
 */
public class GetAllStuff {

	/**
	 * Tells whether a network connection is up.
	 */
	public boolean isNetworkAvailable(Context mContext) {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Fetches the URL and returns its body with the lines joined, or "" on any error. It blocks,
	 * so callers run it off the UI thread.
	 */
	public String fetchResult(String urlString) {

		StringBuilder builder = new StringBuilder();

		try {
			URL url = new URL(urlString.replace(" ", "%20"));

			URLConnection connection = url.openConnection();

			BufferedReader in = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));

			String line;

			while ((line = in.readLine()) != null) {
				builder.append(line);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return builder.toString();
	}

	/**
	 * The same request as fetchResult.
	 */
	public String fetchResult1(String urlString) {
		return fetchResult(urlString);
	}

	/**
	 * Shows a message dialog with a continue button; it may be called from any thread.
	 */
	public void DailogShow(final String msg, final String titlemsg,
			final Context mcontext) {
		showDialog(R.layout.dilogall_all, msg, titlemsg, mcontext);
	}

	/**
	 * Shows the full text of an item, which may hold HTML.
	 */
	public void DailogDetail(final String msg, final String detail,
			final Context mcontext) {
		showDialog(R.layout.dilogall_detail, msg, Html.fromHtml(detail), mcontext);
	}

	private void showDialog(final int layout, final String msg,
			final CharSequence titlemsg, final Context mcontext) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					final Dialog dialog = new Dialog(mcontext);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(layout);
					dialog.getWindow().setGravity(Gravity.CENTER);
					dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					dialog.getWindow().setBackgroundDrawableResource(
							android.R.color.transparent);
					TextView title_one = (TextView) dialog.findViewById(R.id.title_lbl);
					title_one.setText(msg);
					TextView title = (TextView) dialog.findViewById(R.id.title);
					title.setText(titlemsg);
					TextView continuebtn = (TextView) dialog.findViewById(R.id.contbtn);
					continuebtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.cancel();
						}
					});
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Tells that the app must be updated; its button opens the store page and closes the screen.
	 */
	public void DailogShowPlaystore(final String msg, final String titlemsg,
			final Context mcontext, final Activity activity) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				final Dialog dialog = new Dialog(mcontext);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dilogall_all);
				dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				dialog.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent);
				dialog.setCancelable(false);
				((TextView) dialog.findViewById(R.id.title_lbl)).setText(msg);
				((TextView) dialog.findViewById(R.id.title)).setText(titlemsg);
				dialog.findViewById(R.id.contbtn).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialog.cancel();
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
										.parse("market://details?id=" + AppConstant.packagename)));
								activity.finish();
							}
						});
				dialog.show();
			}
		});
	}

	/**
	 * Tells whether the screen is a tablet's (large or bigger).
	 */
	public boolean isTablet(Context mContext) {
		return (mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public String getVersionName(Context mContext) {
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public String getVersionCode(Context mContext) {
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
			return String.valueOf(info.versionCode);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Stores the login answer under "LoginData"/"getdata", where the side menu reads it.
	 */
	public void Save_LoginData(JSONObject getdata, Context mContext) {
		mContext.getSharedPreferences("LoginData", 0).edit()
				.putString("getdata", getdata.toString()).commit();
	}

	/**
	 * Returns the stored login, or "0" when nobody is logged in.
	 */
	public String Get_LoginData(Context mContext) {
		return mContext.getSharedPreferences("LoginData", 0).getString("getdata", "0");
	}

	public void Clear_Login(Context mContext) {
		mContext.getSharedPreferences("LoginData", 0).edit().clear().commit();
		mContext.getSharedPreferences("buublecount", 0).edit().clear().commit();
	}

	/**
	 * Keeps the chosen child, so that Get_Both_id can bring it back after a restart.
	 */
	public void Save_Ids(String School_id, String Student_id, String Class_id,
			Context mContext, String Student_image, String Student_name,
			String Division_id, String academic_year_id, String Division_Show,
			String Standard) {
		mContext.getSharedPreferences("MyPref", 0).edit()
				.putString("School_id", School_id)
				.putString("Student_id", Student_id)
				.putString("Class_id", Class_id)
				.putString("Student_image", Student_image)
				.putString("Student_name", Student_name)
				.putString("Division_id", Division_id)
				.putString("academic_year_id", academic_year_id)
				.putString("Division_Show", Division_Show)
				.putString("Standard", Standard).commit();
	}

	/**
	 * Restores the chosen child into AppConstant.
	 */
	public void Get_Both_id(Context mContext) {
		SharedPreferences p = mContext.getSharedPreferences("MyPref", 0);
		AppConstant.School_id = p.getString("School_id", AppConstant.School_id);
		AppConstant.Student_id = p.getString("Student_id", AppConstant.Student_id);
		AppConstant.Class_id = p.getString("Class_id", AppConstant.Class_id);
		AppConstant.Student_image = p.getString("Student_image", AppConstant.Student_image);
		AppConstant.Student_name = p.getString("Student_name", AppConstant.Student_name);
		AppConstant.Division_id = p.getString("Division_id", AppConstant.Division_id);
		AppConstant.academic_year_id = p.getString("academic_year_id", AppConstant.academic_year_id);
		AppConstant.Division_Show = p.getString("Division_Show", AppConstant.Division_Show);
		AppConstant.Standard = p.getString("Standard", AppConstant.Standard);
	}

	public void Save_BubbleCount(String count, Context mContext) {
		mContext.getSharedPreferences("buublecount", 0).edit()
				.putString("bubble", count).commit();
	}

	/**
	 * Fetches the unread count in the background and keeps it for the side menu.
	 */
	public void SyncMethodBubbleCount(final Context mContext, final JSONArray jsonArray,
			final String url) {
		new Thread(new Runnable() {
			public void run() {
				String result = fetchResult(url + jsonArray.toString());
				if (!result.equals("")) {
					Save_BubbleCount(result.trim(), mContext);
				}
			}
		}).start();
	}

	/**
	 * Fetches the school's calendar months in the background and keeps them for Get_CalYear.
	 */
	public void SyncMethodCalender(final Context mContext, final JSONArray jsonArray,
			final String url) {
		new Thread(new Runnable() {
			public void run() {
				String result = fetchResult(url + jsonArray.toString());
				if (!result.equals("")) {
					mContext.getSharedPreferences("CalYear", 0).edit()
							.putString("months", result).commit();
				}
			}
		}).start();
	}

	/**
	 * Returns the stored calendar months, or "0" when none are stored.
	 */
	public String Get_CalYear(Context mContext) {
		return mContext.getSharedPreferences("CalYear", 0).getString("months", "0");
	}

	public void Save_Gcm_string(Context mContext, String regId) {
		mContext.getSharedPreferences("GcmData", 0).edit()
				.putString("gcm_string", regId).commit();
	}

	public String Get_Gcm_string(Context mContext) {
		return mContext.getSharedPreferences("GcmData", 0).getString("gcm_string", "");
	}

	/**
	 * Marks the push id as registered with the school server.
	 */
	public void Save_Gcm(Context mContext) {
		mContext.getSharedPreferences("GcmData", 0).edit()
				.putString("gcm_saved", "1").commit();
	}

	public String Get_GcmCheckNew(Context mContext) {
		return mContext.getSharedPreferences("GcmData", 0).getString("check_new", "0");
	}

	public void Save_GcmCheckNew(Context mContext) {
		mContext.getSharedPreferences("GcmData", 0).edit()
				.putString("check_new", "1").commit();
	}

	public void Clear_GCM(Context mContext) {
		mContext.getSharedPreferences("GcmData", 0).edit().clear().commit();
	}

	/**
	 * Sends the device id with the push id to the school server in the background.
	 */
	public void saveimeino(final Context mContext, final JSONArray jsonArray,
			final String url) {
		new Thread(new Runnable() {
			public void run() {
				fetchResult(url + jsonArray.toString());
			}
		}).start();
	}
}
