package com.nordedex.ashokauniversal;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * The school's general documents (the school diary): EventsScreen's list, search and paging over
 * the document listing. The first page comes from the document listing; a search (Go) and each
 * further page come from GetData with an offset. A tap on a row that has documents keeps the row's
 * JSON in AppConstant.Docs_detail and opens it.
 */
public class GenralDocumentScreen extends EventsScreen {

	@Override
	protected int contentLayout() {
		return R.layout.gernaldocumentscreen;
	}

	@Override
	protected int tabCode() {
		return 14;
	}

	@Override
	protected String listingUrl() {
		return mSettings.getDocumentListing();
	}

	@Override
	protected String getDataUrl() {
		return mSettings.getDocumentGetData();
	}

	@Override
	protected String searchKey() {
		return "document_search";
	}

	@Override
	protected void openRow(JSONObject row) throws Exception {
		// Only rows that have documents open the detail screen.
		if (!row.getString("doc_count").equalsIgnoreCase("0")) {
			AppConstant.Docs_detail = row;
			Intent i = new Intent(mcontext, GenralDocumentScreenDetail.class);
			startActivity(i);
		}
	}

	@Override
	protected String logTag() {
		return "Documents";
	}

	@Override
	protected int rowLayout() {
		return R.layout.generaldocument_row_view;
	}

	/**
	 * Shows a document row: title (may hold HTML) and date, no sub-title; the arrow only on rows
	 * that have documents.
	 */
	@Override
	protected void bindRow(View rowView, JSONObject document) {
		rowView.findViewById(R.id.sub_title_txt).setVisibility(View.GONE);
		TextView title_txt = (TextView) rowView.findViewById(R.id.title_txt);
		TextView date_value = (TextView) rowView.findViewById(R.id.date_value);
		ImageView arrow = (ImageView) rowView.findViewById(R.id.arrow);
		title_txt.setText(Html.fromHtml(document.optString("document_title")));
		date_value.setText(changeDateFormat(document.optString("document_date")));
		arrow.setVisibility(document.optString("doc_count").equalsIgnoreCase("0") ? View.GONE : View.VISIBLE);
	}
}
