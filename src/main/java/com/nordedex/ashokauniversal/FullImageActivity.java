/*
 * Shows the shared picture list full screen, one inflated page per entry. Each create sets up the
 * shared image loader, then builds the pager and moves to the saved position. Each page loads the
 * address from imageUrl into a zoomable view; subclasses change only that address. The page's
 * button starts the gallery save with the address and a file name, and the close button ends the
 * screen.
 */
package com.nordedex.ashokauniversal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * The pictures of AppConstant.Pic_array full screen, one page each, opening at AppConstant.pic_pos;
 * a swipe shows the next or previous one. Each page's save button hands the picture to
 * ImageSaveToGallery.
 */
public class FullImageActivity extends Activity {
	Context con;
	ViewPager pager;
	TextView btnClose;
	File cacheDir;
	ImageLoaderConfiguration config;
	ImageLoader loader_async;
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.full_image);
		con = this;

		cacheDir = StorageUtils.getCacheDirectory(con);
		// Three loader threads take requests first in, first out, with a 2 MB memory cache and a
		// disk cache in the app's cache folder.
		config = new ImageLoaderConfiguration.Builder(con).threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(con))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
		loader_async = ImageLoader.getInstance();
		// These options keep pictures on disk only. RGB_565 uses 2 bytes per pixel, not 4, so a
		// 1000 x 1000 picture takes about 2 MB instead of 4 MB.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.loading_img)
				.showImageForEmptyUri(R.drawable.loading_img)
				.showImageOnLoading(R.drawable.loading_img).cacheOnDisk(true)
				.cacheInMemory(false).bitmapConfig(Bitmap.Config.RGB_565).build();

		btnClose = (TextView) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		pager = (ViewPager) findViewById(R.id.myfivepanelpager);
		pager.setAdapter(new FullImageAdapter());
		// ViewPager clamps the position to 0 through count - 1, so a stale pic_pos still opens a
		// valid page.
		pager.setCurrentItem(AppConstant.pic_pos);
	}

	/**
	 * The picture's full URL: here "pic_url" is already absolute; backslashes from JSON-escaped
	 * slashes are dropped.
	 */
	String imageUrl(int position) {
		// Each entry must be a JSON object. A missing "pic_url" gives "", which shows the
		// empty-address placeholder. Every backslash is removed, e.g. a\/b.jpg becomes a/b.jpg.
		return AppConstant.Pic_array.optJSONObject(position).optString("pic_url").replace("\\", "");
	}

	private class FullImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The count is read from the shared array each time the pager asks.
			return AppConstant.Pic_array.length();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's view is its own key, because instantiateItem returns the view itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page is inflated unattached and then added by hand at the end, so the pager
			// controls when it joins the container.
			View page = LayoutInflater.from(con).inflate(R.layout.image_save_to_gallery, container, false);
			TouchImageView imgDisplay = (TouchImageView) page.findViewById(R.id.imgDisplay);
			ImageView download_img = (ImageView) page.findViewById(R.id.download_img);
			final String img_url = imageUrl(position);
			Log.e("Full image", ">>" + img_url);
			loader_async.displayImage(img_url, imgDisplay, options);
			download_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Saved under the name the picture has on the server.
					Intent i = new Intent(con, ImageSaveToGallery.class);
					i.putExtra("img_url", img_url);
					// Takes the text after the last slash, e.g. pics/a.jpg gives a.jpg. With no
					// slash, lastIndexOf gives -1, so the whole address is used.
					i.putExtra("img_name", img_url.substring(img_url.lastIndexOf("/") + 1));
					startActivity(i);
				}
			});
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Drops a page the pager no longer keeps near the current one.
			container.removeView((View) object);
		}
	}
}
