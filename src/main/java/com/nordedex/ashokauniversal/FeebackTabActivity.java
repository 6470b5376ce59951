/*
 * Attaches a menu drawer behind the feedback layout at the end edge and fills its pager with two
 * feedback pages. On tablets the menu is widened to two thirds of the screen. The bottom bar is
 * marked with tab 9 at start and again before every menu toggle. Back always lands on the
 * dashboard.
 */
package com.nordedex.ashokauniversal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

/**
 * Teacher's Feedback, opened from the side menu (tab 9). It pages between two tabs: the parent's
 * feedback on the teachers (TeachersFeedBackScreen, shown first) and the teachers' feedback on the
 * student as a graph (TeachersFeedBackFromScreen).
 */
public class FeebackTabActivity extends Act_TabBar {

	Context mcontext;
	GetAllStuff all_stuff;

	private MenuDrawer mMenuDrawer;

	ImageView menuclick;
	ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = this;

		int width = getWindowManager().getDefaultDisplay().getWidth();
		// Two thirds of the screen width, e.g. 1200 px gives 1200 - 400 = 800; it is applied only
		// on tablets.
		int finalwidth = width - (width/3);

		mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.END);

		// Both layouts go in through the drawer, so the views found below exist only after these
		// calls.
		mMenuDrawer.setContentView(R.layout.feedbacktab_activity);
		mMenuDrawer.setMenuView(R.layout.drawer_layout);

		all_stuff = new GetAllStuff();
		initialize_Controls();

		if(all_stuff.isTablet(mcontext))
		{
			mMenuDrawer.setMenuSize(finalwidth);
		}

		menuclick = (ImageView) findViewById(R.id.menuclick);
		menuclick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initialize_Controls();
				mMenuDrawer.toggleMenu();
			}
		});

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new FeedbackPagerAdapter(getSupportFragmentManager()));
	}

	private void initialize_Controls() {
		super.initialize_Bottombar(9);
	}

	/**
	 * The two feedback tabs, in the order they are shown.
	 */
	public class FeedbackPagerAdapter extends FragmentPagerAdapter {

		public FeedbackPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter asks for a page only while it holds no fragment for that
			// position, so each page is built once and kept.
			if(position == 0)
			{
				return new TeachersFeedBackScreen();
			}
			return new TeachersFeedBackFromScreen();
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			if(position == 0)
			{
				return "Teacher's Feedback";
			}
			return "Feedback From Teacher";
		}
	}

	@Override
	public void onBackPressed() {
		// super finishes this screen; CLEAR_TOP then brings back a dashboard already in the task,
		// with the screens above it closed, instead of stacking a second one.
		super.onBackPressed();

		Intent i = new Intent(FeebackTabActivity.this, DashboardScreen.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}
}
