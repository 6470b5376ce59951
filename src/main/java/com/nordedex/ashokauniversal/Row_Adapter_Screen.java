/*
 * Adapter for a dashboard list that mixes section header rows with message rows, each using its
 * own layout. Section rows have a button that sets AppConstant.Which_data from the section title
 * and opens NoticeScreen. Message rows show the description and an icon picked from the message
 * type.
 */
package com.nordedex.ashokauniversal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;

public class Row_Adapter_Screen extends ArrayAdapter<Item> {

	Context context;
	JSONArray jss, navDrawerItems;
	private LayoutInflater vi;
	ArrayList<Item> items;
	Activity aa;

	public Row_Adapter_Screen(Context context, ArrayList<Item> items , Activity activity ) {
		super(context, R.layout.dashboard_list_row, items);
		this.context = context;
		this.items = items;
		aa=activity;
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private final int INVALID = -1;
	protected int DELETE_POS = INVALID;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		
		View v = convertView;
		// Every non-null item gets a newly inflated view, since section and message rows use
		// different layouts; a null item returns convertView as passed in.
		final Item i = items.get(position);
		if (i != null) {
			if (i.isSection()) {
				final SectionItem si = (SectionItem) i;
					v = vi.inflate(R.layout.list_item_section, null);
					
						// Clearing the click handlers makes the header row itself inert, so only
						// its next_btn responds.
						v.setOnClickListener(null);
						v.setOnLongClickListener(null);
						v.setLongClickable(false);

						final TextView sectionView = (TextView) v
								.findViewById(R.id.list_item_section_text);
						sectionView.setText(si.getTitle());
						
						TextView next_btn = (TextView)v.findViewById(R.id.next_btn);
						next_btn.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								final SectionItem si = (SectionItem) i;
								String sec_txt = si.getTitle();
								// "NOTICES" maps to 1, "GOOD NEWS" to 2 and "ATTENTION" to 3; any
								// other title leaves Which_data at its previous value before
								// NoticeScreen opens.
								if (sec_txt.equalsIgnoreCase("NOTICES")) {
									AppConstant.Which_data = 1;
								}
								else if (sec_txt.equalsIgnoreCase("GOOD NEWS")) {
									AppConstant.Which_data = 2;
								}
								else if (sec_txt.equalsIgnoreCase("ATTENTION")) {
									AppConstant.Which_data = 3;
								}
								Intent i = new Intent(context , NoticeScreen.class);
								context.startActivity(i);
							}
						});
				
			} else {
				final DashboardGetAndSet ei = (DashboardGetAndSet) i;
				v = vi.inflate(R.layout.dashboard_list_row, null);
				final TextView txt_set = (TextView) v
						.findViewById(R.id.disc_txt);
				ImageView icon = (ImageView) v.findViewById(R.id.icon);
				
				txt_set.setText(ei.getDescription());
				// Only "GOOD NEWS" gets its own icon; "NOTICES" and every other type show
				// attantion_icon.
				if (ei.getType_msg().equalsIgnoreCase("NOTICES")) {
					icon.setImageResource(R.drawable.attantion_icon);
				}
				else if (ei.getType_msg().equalsIgnoreCase("GOOD NEWS")) {
					icon.setImageResource(R.drawable.goodnews_icon);
				}
				else{
					icon.setImageResource(R.drawable.attantion_icon);
				}

				
			}
		}

		return v;
	}

}
