/*
 * Shows the two exam tabs in a ViewPager inside a drawer that opens from the end edge, with tab
 * code 8 marked in the bottom bar. Before the pager is built, the launching intent's extras are
 * applied. A nonzero notificationId cancels that notification. A non-empty temp_Student_id1 is
 * stored as temp_Student_id in the MyPref preferences. Which_data picks the first page shown. Back
 * leads to the dashboard and clears the activities above it.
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
 * The exams screen of the side menu: the exam schedule tab and the exam result tab. The String
 * extra "Which_data" "2" opens it on the results; anything else, or none, on the schedule.
 */
public class ExamTabActivity extends Act_TabBar {
	private MenuDrawer mMenuDrawer;
	Context mcontext;
	ImageView menuclick;
	ViewPager viewPager;
	GetAllStuff all_stuff;
	/**
	 * The array's length sets the page count, and its order must match getItem: 0 is the schedule
	 * and 1 is the result.
	 */
	String[] tab_title={"Exam Schedule","Exam Result"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext=this;
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int finalwidth=width-(width/3);
		mMenuDrawer = MenuDrawer.attach(this,MenuDrawer.Type.BEHIND, Position.END);
		mMenuDrawer.setContentView(R.layout.exam_tab_activity);
		mMenuDrawer.setMenuView(R.layout.drawer_layout);
		all_stuff= new GetAllStuff();
		initialize_Controls();
		if(all_stuff.isTablet(mcontext)){
			mMenuDrawer.setMenuSize(finalwidth);
		}

		menuclick=(ImageView)findViewById(R.id.menuclick);
		menuclick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMenuDrawer.toggleMenu();
			}
		});

		// These defaults hold when there are no extras: schedule page, no stored student id, no
		// notification to cancel.
		String which_data="1";
		String nstud_id="";
		int id=0;
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			Log.e("Notification", "Extract bundle is empty");
		} else {
			// getInt gives 0 for a missing key, and 0 is treated below as no notification.
			id = extras.getInt("notificationId");
			which_data = extras.getString("Which_data", "1");
			nstud_id = extras.getString("temp_Student_id1", "");
		}
		// Canceling/removing notification
		if(id!=0){
			NotificationManager myNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			myNotificationManager.cancel(id);
		}
		if (!nstud_id.equalsIgnoreCase("")) {
			SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", 0);
			SharedPreferences.Editor editor = pref.edit();
			// commit writes the value synchronously, before the pager below is created.
			editor.putString("temp_Student_id", nstud_id);
			editor.commit();
		}

		viewPager=(ViewPager)findViewById(R.id.viewpager);
		viewPager.setAdapter(new ExamPagerAdapter(getSupportFragmentManager()));
		// Any value other than "2" (compared ignoring case) leaves the pager on the schedule.
		if (which_data.equalsIgnoreCase("2")) {
			viewPager.setCurrentItem(1);
		}else{
			viewPager.setCurrentItem(0);
		}
	}

	private void initialize_Controls() {
		super.initialize_Bottombar(8);
	}

	public class ExamPagerAdapter extends FragmentPagerAdapter {

		public ExamPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Every position other than 1 gives the schedule list.
			if (position==1) {
				return new ExamResultActivity();
			}
			return new ExamScheduleList();
		}

		@Override
		public int getCount() {
			return tab_title.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tab_title[position];
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent i=new Intent(this,DashboardScreen.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}
}
