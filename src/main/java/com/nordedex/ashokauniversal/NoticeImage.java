/*
 * Shows a single notice image, whose address comes from the static AppConstant.notice_image_url,
 * in a zoomable TouchImageView. Each onCreate configures the shared ImageLoader singleton and then
 * requests the image asynchronously. Tapping the close text and pressing back both simply finish
 * the activity.
 */
package com.nordedex.ashokauniversal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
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

public class NoticeImage extends Activity {
	
	TouchImageView imgDisplay;
	TextView txt_close;
	Context con;
	
	// image loader setup
		DisplayImageOptions options;
		ImageLoaderConfiguration config;
		ImageLoader loader_async;
		File cacheDir;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_image);
		
		con=this;
		imgDisplay=(TouchImageView) findViewById(R.id.imgDisplay);
		txt_close=(TextView) findViewById(R.id.txt_close);
		
		cacheDir = StorageUtils.getCacheDirectory(con);

		// Three loader threads served in FIFO order, a 2 MB LRU memory cache, and a disc cache in
		// the app's cache directory whose file names come from a hash of the image URI.
		config = new ImageLoaderConfiguration.Builder(con)
		.threadPoolSize(3)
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
		
		 // The same placeholder is shown while loading, on failure and for an empty URI. Images
		 // are cached on disk only, and RGB_565 uses 2 bytes per pixel with no alpha.
		 options = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.loading_img)
		.showImageForEmptyUri(R.drawable.loading_img)
		.showImageOnLoading(R.drawable.loading_img).cacheOnDisk(true)
		.cacheInMemory(false).bitmapConfig(Bitmap.Config.RGB_565).build();
		
		 loader_async.displayImage(AppConstant.notice_image_url, imgDisplay, options);
		  txt_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		finish();
	};

}
