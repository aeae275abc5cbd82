/*
 * Process-wide setup that runs once when the application starts. It configures the global image
 * loader first, then initializes the Frontia library and the program's AppInitializer, each with
 * the application context rather than an activity. initImageLoader is public and static, so it can
 * be called without an instance of this class.
 */
package com.ixdera.share.activity.base;

import android.app.Application;
import android.content.Context;

import com.ixdera.util.AppInitializer;
import com.baidu.frontia.FrontiaApplication;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class BigbangApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		/* 初始化ImageLoader */
		initImageLoader(getApplicationContext());
		
		/* 初始化百度Frontia */
		FrontiaApplication.initFrontiaApplication(getApplicationContext());
		
		AppInitializer initializer = AppInitializer.getInstance();
		initializer.init(getApplicationContext());
		
	}

	/**
	 * 初始化全局 UniversalImageLoader 装载器
	 */
	public static void initImageLoader(Context context) {
		File cacheDir = StorageUtils.getCacheDirectory(context);
		// The disc cache under the storage cache directory is capped at 50 * 1024 * 1024 =
		// 52,428,800 bytes. The memory cache is capped at 10,485,760 bytes and evicts by usage
		// frequency.
		TotalSizeLimitedDiscCache discCache = new TotalSizeLimitedDiscCache(cacheDir, 50 * 1024  * 1024);
		UsingFreqLimitedMemoryCache memoryCache = new UsingFreqLimitedMemoryCache(10 * 1024 * 1024);
		
		// Five worker threads run at NORM_PRIORITY - 2, which is 5 - 2 = 3, below normal priority.
		// LIFO order serves the most recently queued image first. File names come from hash codes,
		// and the downloader allows 10,000 ms both to connect and to read.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.denyCacheImageMultipleSizesInMemory()
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.threadPoolSize(5)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.memoryCache(memoryCache)
				.discCache(discCache)				
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(new BaseImageDownloader(context, 10 * 1000, 10 * 1000))
				.build();
		// The loader must be initialized before any display call, and doing it in
		// Application.onCreate puts it ahead of every activity.
		ImageLoader.getInstance().init(config);
	}
}
