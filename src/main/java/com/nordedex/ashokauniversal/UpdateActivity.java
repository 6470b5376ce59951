/*
 * Shows the update prompt and wires its two buttons: update opens the store page for
 * AppConstant.packagename through an ACTION_VIEW intent, later starts InformationScreen, and both
 * then finish this activity.
 */
package com.nordedex.ashokauniversal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Offers the newer app version once a day: update opens the store page, later goes on to the
 * student list.
 */
public class UpdateActivity extends Activity {

	Context mcontext;
	Button btn_update, btn_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update);
		// Kept so the anonymous click listener below can start the store intent from this
		// activity.
		mcontext = this;

		btn_update = (Button) findViewById(R.id.btn_update);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);

		btn_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id="
								+ AppConstant.packagename));
				mcontext.startActivity(intent);
				// Finishing here and in the cancel listener keeps Back from returning to the
				// prompt.
				finish();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(UpdateActivity.this, InformationScreen.class);
				startActivity(i);
				finish();
			}
		});
	}
}
