package com.nordedex.ashokauniversal;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * One shop: its name and banner on top, and two tabs below, the shop's offers (OffersList) and
 * its profile (ShopProfile). The shop comes from AppConstant.Shop_Id, Shop_Name and Shop_Image,
 * which OffersCatShop_list sets before starting this screen; each fragment loads its own data.
 */
public class ShopOffersDetailList extends FragmentActivity {
	Context mcontext;
	SettingsApp mSettings;
	LinearLayout btn_back;
	TextView txt_shop_name;
	ImageView shop_banner;
	FragmentTabHost mTabHost;
	ImageLoader loader_async;
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_offers_detail);
		mcontext = this;
		mSettings = new SettingsApp(mcontext);
		btn_back = (LinearLayout) findViewById(R.id.ll_back);
		txt_shop_name = (TextView) findViewById(R.id.txt_shop_name);
		shop_banner = (ImageView) findViewById(R.id.shop_banner1_fl);
		txt_shop_name.setText(AppConstant.Shop_Name);

		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The shop list screen has set up the shared loader already; it is set up here only when
		// this screen is restored on its own.
		loader_async = ImageLoader.getInstance();
		if (!loader_async.isInited()) {
			loader_async.init(ImageLoaderConfiguration.createDefault(mcontext));
		}
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.shop_banner)
				.showImageForEmptyUri(R.drawable.shop_banner)
				.showImageOnLoading(R.drawable.shop_banner).cacheOnDisk(true)
				.cacheInMemory(false).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// Same rule as the shop rows: a shop without a banner shows the bundled one.
		if (AppConstant.Shop_Image.equalsIgnoreCase("")) {
			shop_banner.setImageResource(R.drawable.shop_banner);
		} else {
			loader_async.displayImage(mSettings.getShopBannerUrl() + AppConstant.Shop_Image, shop_banner, options);
		}

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(mcontext, getSupportFragmentManager(), R.id.realtabcontent);
		mTabHost.addTab(mTabHost.newTabSpec("offers").setIndicator("OFFERS"), OffersList.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("profile").setIndicator("PROFILE"), ShopProfile.class, null);
	}
}
