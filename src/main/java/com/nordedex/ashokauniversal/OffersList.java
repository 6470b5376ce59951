/*
 * Lists the offers of one shop within one category for the saved school id. onCreateView builds a
 * one-element JSON array from the "offer_school_id" preference, AppConstant.Offer_Category_Id and
 * AppConstant.Shop_Id, and appends it to the shop-offers URL. When the device is online, it starts
 * SyncMethod_offes behind a progress dialog the user cannot dismiss. The worker thread fetches the
 * response, and a main-thread Handler either turns it into list_offers and a new OfferAdapter or
 * shows the "NO OFFERS." text instead.
 */
package com.nordedex.ashokauniversal;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OffersList extends Fragment {
	TextView no_records;
	Context mcontext;
	GetAllStuff all_stuff;
	ProgressDialog loading;
	SettingsApp mSettings;

	ListView listView;
	OfferAdapter adapter;
	ArrayList<OfferListGetSet> list_offers = new ArrayList<OfferListGetSet>();
	JSONArray json_array = new JSONArray();
	JSONObject js_obj = new JSONObject();
	String url_call;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.offers_list, container,
				false);
		mcontext = getActivity();
		all_stuff = new GetAllStuff();
		mSettings = new SettingsApp(mcontext);
		loading = new ProgressDialog(mcontext);

		no_records = (TextView) rootView.findViewById(R.id.no_records);
		// This text shows whenever the server answers "0", "[]" or "2".
		no_records.setText("NO OFFERS.");

		listView = (ListView) rootView.findViewById(R.id.listView_offer);

		try {
			String offer_school_id= getActivity().getSharedPreferences("MyPref",
					Context.MODE_PRIVATE).getString("offer_school_id", "");

			json_array = new JSONArray();
			js_obj = new JSONObject();
			js_obj.put("school_id",offer_school_id);
			// The category id comes from the row tapped in OffersCategory, through a static field.
			js_obj.put("category_id", AppConstant.Offer_Category_Id);
			js_obj.put("store_id",  AppConstant.Shop_Id);

			json_array.put(js_obj);


			// The URL is the shop-offers base followed by a one-element array holding school_id,
			// category_id and store_id, in that order.
			url_call = mSettings.getShopOffers()
					+ json_array.toString();

			if (all_stuff.isNetworkAvailable(mcontext)) {
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				loading.show();
				SyncMethod_offes(url_call);
			} else {
				all_stuff.DailogShow(
						"Error!",
						"The Internet connection appears to be offline.", mcontext);
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	public void SyncMethod_offes(final String GetUrl) {

		Thread background = new Thread(new Runnable() {
			// Built on the main thread together with the Runnable when onCreateView calls
			// SyncMethod_offes, so handleMessage runs there and may update views.
			private final Handler handler112 = new Handler() {

				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");
					// Cancelled before parsing, so a malformed response cannot leave the dialog
					// up.
					loading.cancel();

					try {

						// "0", "[]" and "2" all hide the list and show the no-records text; any
						// earlier adapter stays attached but is hidden.
						if(aResponse.equalsIgnoreCase("0")||aResponse.equalsIgnoreCase("[]")){

							no_records.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);

						}else if(aResponse.equalsIgnoreCase("2")){

							no_records.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);

						}else{
							// Visibility flips before parsing, so if an element lacks one of the
							// four keys, the exception leaves the list visible with its previous
							// adapter and no message.
							no_records.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);


							JSONArray get_res = new JSONArray(aResponse);

							// Each response gets a fresh list, and a new adapter is built on it
							// rather than rows being appended.
							list_offers = new ArrayList<OfferListGetSet>();
							for (int i = 0; i < get_res.length(); i++) {

								list_offers
										.add(new OfferListGetSet(get_res
												.getJSONObject(i)
												.getString("offer_description"),
												get_res.getJSONObject(i)
												.getString("offer_start_date"),
												get_res.getJSONObject(i)
												.getString("offer_end_date"),
												get_res.getJSONObject(i)
												.getString("offer_state")));

							}

							adapter = new OfferAdapter(mcontext, list_offers);
							listView.setAdapter(adapter);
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
					url = url.trim();
					String SetServerString = all_stuff.fetchResult(url);

					threadMsg(SetServerString);

				} catch (Throwable t) {
					loading.cancel();
					Log.i("Animation", "Thread  exception " + t);
				}
			}

			// An empty response cancels the dialog here, from the worker thread; nothing reaches
			// the handler, so the list and the no-records view keep their initial state.
			private void threadMsg(String msg) {

				if (!msg.equals(null) && !msg.equals("")) {
					Message msgObj = handler112.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", msg);
					msgObj.setData(b);
					handler112.sendMessage(msgObj);
				}else{
					loading.cancel();
				}
			}

		});

		// Start lengthy operation in a background thread
		background.start();

	}

	/**
	 * Rows show the offer text, its date range and a color marker; Items is also handed to the
	 * ArrayAdapter superclass, which supplies the row count.
	 */
	public class OfferAdapter extends ArrayAdapter<OfferListGetSet> {
		private LayoutInflater mInflater = null;
		Context context;
		Intent msg;
		ArrayList<OfferListGetSet> Items;

		public OfferAdapter(Context context, ArrayList<OfferListGetSet> Items) {
			super(context, R.layout.offers_list_row, Items);
			this.context = context;
			this.Items = Items;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = null;
			// A freshly inflated row gets its ViewHolder tag here, and recycled rows keep theirs,
			// so binding never repeats findViewById.
			if (convertView == null) {
				rowView = mInflater.inflate(R.layout.offers_list_row, parent,
						false);
				setViewHolder(rowView);
			} else {
				rowView = convertView;
			}

			ViewHolder vh = (ViewHolder) rowView.getTag();

			try {

				// The description is parsed as HTML, so markup from the server shows as styling
				// instead of as tags.
				vh.txt_dec.setText(Html.fromHtml(Items.get(position).getSubject()));
				// For a start of 01-05 and an end of 10-05, this shows "From 01-05 To 10-05".
				vh.txt_start_end_date.setText("From "+ Items.get(position).getStartDate() + " To " + Items.get(position).getEndDate());

				// offer_state "0" picks the redo color and "1" picks bhueo; any other value,
				// including unknown ones, picks greeno.
				if(Items.get(position).getOfferstatus().equalsIgnoreCase("0")){
					vh.offercolor.setBackgroundResource(R.color.redo);
				}else if(Items.get(position).getOfferstatus().equalsIgnoreCase("1")){
					vh.offercolor.setBackgroundResource(R.color.bhueo);
				}else{
					vh.offercolor.setBackgroundResource(R.color.greeno);
				}

			} catch (Exception e) {

				e.printStackTrace();
			}

			return rowView;
		}

		private void setViewHolder(View rowView) {

			ViewHolder vh = new ViewHolder();

			vh.txt_dec = (TextView) rowView
					.findViewById(R.id.txt_dec);
			vh.txt_start_end_date = (TextView) rowView
					.findViewById(R.id.txt_start_end_date);
			vh.offercolor = (TextView) rowView
					.findViewById(R.id.offercolor);

			rowView.setTag(vh);
		}

		private class ViewHolder {
			public TextView txt_dec;
			public TextView txt_start_end_date;
			public TextView offercolor;

		}

	}
}
