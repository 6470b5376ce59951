/*
 * Attaches a menu drawer behind the notice layout and marks bottom bar tab 2. It then works out
 * the first tab from AppConstant.Which_data or a notification's extra. It clears that notification
 * and stores a notified student for the pages to pick up. It reloads the chosen child into
 * AppConstant, and only then builds the three-page pager. Back always returns to the dashboard.
 */
package com.nordedex.ashokauniversal;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

/**
 * The drawer's second screen: three tabs, Notices (1), Good News (2) and Attention (3). It opens
 * on AppConstant.Which_data (drawer and dashboard), or on the "Which_data" extra a notification
 * puts in.
 */
public class NoticeTabActivity extends Act_TabBar {

	GetAllStuff all_stuff;
	Context mcontext;
	private MenuDrawer mMenuDrawer;
	ImageView menuclick;
	ViewPager viewPager;
	String[] tab_titles = {"NOTICES", "GOOD NEWS", "ATTENTION"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = this;
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// Two thirds of the width, e.g. 900 px gives 900 - 300 = 600; used only on tablets.
		int finalwidth = width - (width / 3);
		mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.END);
		mMenuDrawer.setContentView(R.layout.notice_tab_activity);
		mMenuDrawer.setMenuView(R.layout.drawer_layout);
		all_stuff = new GetAllStuff();
		initialize_Bottombar(2);
		if (all_stuff.isTablet(mcontext)) {
			mMenuDrawer.setMenuSize(finalwidth);
		}

		menuclick = (ImageView) findViewById(R.id.menuclick);
		menuclick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMenuDrawer.toggleMenu();
			}
		});

		// Read before any page exists: each page writes its own number into Which_data.
		int which = AppConstant.Which_data;
		try {
			Bundle extras = getIntent().getExtras();
			String nstud_id = "";
			int id = 0;
			if (extras == null) {
				Log.e("Notification", "Extract bundle is empty");
			} else {
				// getInt gives 0 when the key is absent, so 0 means there is no notification to
				// cancel.
				id = extras.getInt("notificationId");
				nstud_id = extras.getString("temp_Student_id1", "");
				String which_extra = extras.getString("Which_data", "");
				if (!which_extra.equalsIgnoreCase("")) {
					// A value that is not a number throws here. The catch then skips the cancel,
					// the student switch and Get_Both_id, and the earlier Which_data is kept.
					which = Integer.parseInt(which_extra);
				}
			}
			if (id != 0) {
				NotificationManager myNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				myNotificationManager.cancel(id);
			}
			// The pages switch to a notified student through MyPref "temp_Student_id".
			if (!nstud_id.equalsIgnoreCase("")) {
				SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", 0);
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("temp_Student_id", nstud_id);
				editor.commit();
			}
			// Reloads the chosen child before the adapter below creates any page.
			all_stuff.Get_Both_id(mcontext);
		} catch (Exception e) {
			e.printStackTrace();
		}

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new NoticePagerAdapter(getSupportFragmentManager()));
		// which counts from 1: 1 opens Notices, 2 Good News and 3 Attention. ViewPager clamps
		// anything else into 0 to 2.
		viewPager.setCurrentItem(which - 1);
	}

	public class NoticePagerAdapter extends FragmentPagerAdapter {

		public NoticePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Position 0, and any position outside 1 and 2, gives the Notices page.
			if (position == 1) {
				return new GoodNewsScreen();
			} else if (position == 2) {
				return new AttentionScreen();
			}
			return new NoticeScreen();
		}

		@Override
		public int getCount() {
			return tab_titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles follow the same order as getItem.
			return tab_titles[position];
		}
	}

	@Override
	public void onBackPressed() {
		// super finishes this screen; CLEAR_TOP reuses a dashboard already in the task and closes
		// the screens above it.
		super.onBackPressed();
		Intent i = new Intent(this, DashboardScreen.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}
}
