/*
 * Puts a two-page ViewPager inside a drawer that slides in behind the content from the end edge,
 * with tab code 15 marked in the bottom bar. Page 0 is a WebView that loads the about-us address
 * with the school id appended, and page 1 is the suggestion fragment. Back always leads to the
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

/**
 * The side menu's About-us row (tab code 15): two pages, the school's about-us web page and
 * FeedbackAndSuggestion, where the parent sends a suggestion.
 */
public class EdunetTabActivity extends Act_TabBar {
	private MenuDrawer mMenuDrawer;
	Context mcontext;
	GetAllStuff all_stuff;
	ImageView menuclick;
	ViewPager viewpager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext=this;
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// The menu takes two thirds of the screen width (a 1200 px screen gives 1200 - 400 = 800),
		// but only on tablets.
		int finalwidth = width - width/3;

		mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.END);
		mMenuDrawer.setContentView(R.layout.edunet_tab_activity);
		mMenuDrawer.setMenuView(R.layout.drawer_layout);
		all_stuff = new GetAllStuff();
		initialize_Controls();
		if(all_stuff.isTablet(mcontext)){
			mMenuDrawer.setMenuSize(finalwidth);
		}
		// The about-us page needs School_id, and FeedbackAndSuggestion and its list read
		// Student_id without loading it themselves.
		all_stuff.Get_Both_id(mcontext);

		menuclick = (ImageView) findViewById(R.id.menuclick);
		menuclick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initialize_Controls();
				mMenuDrawer.toggleMenu();
			}
		});

		viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager.setAdapter(new TabAdapter(getSupportFragmentManager()));
	}

	private void initialize_Controls() {
		super.initialize_Bottombar(15);
	}

	@Override
	public void onBackPressed() {
		// CLEAR_TOP brings an existing dashboard forward and closes every activity above it.
		super.onBackPressed();
		Intent i = new Intent(this, DashboardScreen.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	public class TabAdapter extends FragmentPagerAdapter {
		public TabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Only positions 0 and 1 are asked for, because getCount returns 2, so any position
			// other than 0 gives the suggestion page.
			if (position == 0) {
				return new AboutUs();
			}
			return new FeedbackAndSuggestion();
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The titles follow the same positions as getItem.
			return position == 0 ? "ABOUT US" : "SUGGESTION";
		}
	}

	/**
	 * The school's about-us page: SettingsApp.getAboutUs() with the school id.
	 */
	public static class AboutUs extends Fragment {
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			WebView webview = (WebView) inflater.inflate(R.layout.aboutusscreen, container, false);
			// A plain WebViewClient keeps followed links inside this WebView instead of passing
			// them to another app.
			webview.setWebViewClient(new WebViewClient());
			// The id is appended straight onto getAboutUs(), so that string must end where the id
			// belongs.
			webview.loadUrl(new SettingsApp(getActivity()).getAboutUs() + AppConstant.School_id);
			return webview;
		}
	}
}
