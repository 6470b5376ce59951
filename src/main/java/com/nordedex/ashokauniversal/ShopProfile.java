/*
 * Shows a shop's address, mobile number and optional contact number, fetched from a server once
 * the view is built. onCreateView wires the views, puts the store id into a one-element JSON
 * array, appends it to the profile URL from SettingsApp and, when the network is up, shows a
 * blocking progress dialog and calls SyncMethod_profile. That method fetches on a background
 * thread and posts non-empty text to a handler, which closes the dialog, reads the first array
 * element and fills the views. Tapping either number starts a phone call to the text shown.
 */
package com.nordedex.ashokauniversal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields are shared by onCreateView, the background thread and the handler that fills the views.
 */
public class ShopProfile extends Fragment {
	TextView txt_addr, txt_contact, txt_mobile;
	JSONArray json_array = new JSONArray();
	JSONObject js_obj = new JSONObject();
	ProgressDialog loading;
	GetAllStuff all_stuff;
	Context mcontext;
	TableRow tbl_row1;
	SettingsApp mSettings;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.shop_profile, container,false);
		mcontext = getActivity();
		all_stuff = new GetAllStuff();
		mSettings = new SettingsApp(mcontext);
		loading = new ProgressDialog(mcontext);
		txt_addr = (TextView) rootView.findViewById(R.id.txt_addr);
		txt_mobile = (TextView) rootView.findViewById(R.id.txt_mobile);
		txt_contact = (TextView) rootView.findViewById(R.id.txt_contact);
		tbl_row1 = (TableRow) rootView.findViewById(R.id.tbl_row1);
		
		
		txt_mobile.setOnClickListener(new View.OnClickListener()
		{
			@Override
		    public void onClick(View v)
		    {
				
		    	Intent callIntent = new Intent(Intent.ACTION_CALL);
				// The number is read from the view at tap time, so it is whatever the handler last
				// set, or the layout's text before the load finishes.
				callIntent.setData(Uri.parse("tel:"+txt_mobile.getText().toString().trim()));
				startActivity(callIntent);
		    }
		});

		txt_contact.setOnClickListener(new View.OnClickListener()
		{
			@Override
		    public void onClick(View v)
		    {
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:"+txt_contact.getText().toString().trim()));
				startActivity(callIntent);
		    }
		});

		try {
			json_array = new JSONArray();
			js_obj = new JSONObject();
			js_obj.put("store_id", AppConstant.Shop_Id);
			json_array.put(js_obj);
			// The JSON text is appended straight after the base URL; with a numeric id 5 the
			// suffix is [{"store_id":5}].
			String url_call = mSettings.getShopProfile() + json_array.toString();
			if (all_stuff.isNetworkAvailable(getActivity())) {
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				// Not cancelable, so it stays until the handler, an empty answer or the thread's
				// catch cancels it.
				loading.setCancelable(false);
				loading.show();
				SyncMethod_profile(url_call);
			} else {
				// Offline, no dialog is shown and no request is made.
				all_stuff
						.DailogShow("Error!",
								"The Internet connection appears to be offline.",
								getActivity());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return rootView;
	}

	public void SyncMethod_profile(final String GetUrl) {
		Thread background = new Thread(new Runnable() {
			public void run() {

				try {
					String url = GetUrl;
					url = url.trim();
					String SetServerString = "";
					// fetchResult runs on this background thread, so it may block without freezing
					// the screen.
					SetServerString = all_stuff.fetchResult(url);
					threadMsg(SetServerString);

				}

				catch (Throwable t) {
					// Any failure cancels the dialog so the screen is not left blocked; no message
					// reaches the handler.
					loading.cancel();
					Log.i("Animation", "Thread  exception " + t);
				}

			}

			private void threadMsg(String msg) {

				// Only a non-empty response is posted to the handler; an empty one sends no
				// message and cancels the dialog here.
				if (!msg.equals(null) && !msg.equals("")) {
					Message msgObj = handler112.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", msg);// msg
					msgObj.setData(b);
					handler112.sendMessage(msgObj);
				}else{
					loading.cancel();
				}

			}
			// Handler

			private final Handler handler112 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");
					loading.cancel();
					try {

						if ((null != aResponse)) {

							// A reply of "0" or "[]" counts as no data and leaves the views as
							// they are.
							if (aResponse.equalsIgnoreCase("0")
									|| aResponse.equalsIgnoreCase("[]")) {

							} else {
								// All three keys are read before any setText, so a missing key
								// throws here and leaves every view unchanged.
								JSONArray get_res = new JSONArray(aResponse);
								String addr = get_res.getJSONObject(0)
										.getString("store_address");
								String mobile = get_res.getJSONObject(0)
										.getString("mobile");
								String contact = get_res.getJSONObject(0)
										.getString("store_contact");

								txt_addr.setText(addr);
								txt_mobile.setText(mobile);
								// An empty contact hides both its text and its table row.
								if (!contact.equalsIgnoreCase("")) {
									txt_contact.setVisibility(View.VISIBLE);
									tbl_row1.setVisibility(View.VISIBLE);
									txt_contact.setText(contact);
								} else {
									txt_contact.setVisibility(View.GONE);
									tbl_row1.setVisibility(View.GONE);
								}
								
							}

						} 
					}

					catch (Exception e) {
						e.printStackTrace();
					}

				}

			};
		});
		background.start();
	}

}
