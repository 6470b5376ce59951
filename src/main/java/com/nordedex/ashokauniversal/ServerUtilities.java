package com.nordedex.ashokauniversal;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Context;
import android.util.Log;

/**
 * Tells the school server which push registration id belongs to which parent.
 */
public final class ServerUtilities {

	/**
	 * Registers the id for the parent at the school and returns the HTTP status (200 when stored).
	 */
	static int register(Context context, String parent_id, String school_id, String regId) {
		Log.i(CommonUtilities.TAG, "registering device (regId = " + regId + ")");
		try {
			String url = new SettingsApp(context).getGcmUrl() + "parent_id="
					+ URLEncoder.encode(parent_id, "UTF-8") + "&school_id="
					+ URLEncoder.encode(school_id, "UTF-8") + "&regId="
					+ URLEncoder.encode(regId, "UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			int status = conn.getResponseCode();
			conn.disconnect();
			return status;
		} catch (Exception e) {
			Log.e(CommonUtilities.TAG, "register failed", e);
			return 0;
		}
	}

	/**
	 * Asks the school server to drop the id, as logout does.
	 */
	static void unregister(final Context context, final String regId) {
		Log.i(CommonUtilities.TAG, "unregistering device (regId = " + regId + ")");
		GetAllStuff all_stuff = new GetAllStuff();
		try {
			JSONArray jsonArray = new JSONArray();
			JSONObject obj = new JSONObject();
			obj.put("parent_id", new JSONObject(all_stuff.Get_LoginData(context)).getString("id"));
			obj.put("gcm_id", regId);
			jsonArray.put(obj);
			all_stuff.fetchResult1(new SettingsApp(context).clearGCMdb() + jsonArray.toString());
		} catch (Exception e) {
			Log.e(CommonUtilities.TAG, "unregister failed", e);
		}
	}
}
