/*
 * Sets up the shared Universal Image Loader once and hands out a common set of display options.
 * The first getInstance call creates the helper, whose constructor configures and initialises the
 * global ImageLoader; later calls reuse that helper. getOptions returns options that show the
 * cover drawable while loading, for empty URIs and on failure, and cache images in memory and on
 * disk.
 */
package com.melrelin.vdp.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melrelin.vdp.App;
import com.melrelin.vdp.R;

public class ImageLoaderHelper {

	private static ImageLoaderHelper instance;

	private Context context;

	private ImageLoaderHelper(Context context) {
		this.context = context; initImageLoader(context);
	}

	public com.nostra13.universalimageloader.core.DisplayImageOptions getOptions() {
		return options;
	}

	/**
	 * Field initializers run before the constructor body, so options is built even though it is
	 * declared after the constructor. RGB_565 uses 2 bytes per pixel instead of 4, halving bitmap
	 * memory but dropping alpha; considerExifParams lets EXIF orientation be applied.
	 */
	private com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder() .showImageOnLoading(R.drawable.cover).showImageForEmptyUri(R.drawable.cover) .showImageOnFail(R.drawable.cover) .cacheInMemory(true) .cacheOnDisk(true) .considerExifParams(true) .bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * The context from the first call is kept; later callers' contexts are ignored.
	 */
	public static synchronized ImageLoaderHelper getInstance(Context context) { if (instance == null) { instance = new ImageLoaderHelper(context); } return instance;
	}

	/**
	 * Without a context, the App instance is used as the context for first-time creation.
	 */
	public static synchronized ImageLoaderHelper getInstance() { if (instance == null) { instance = new ImageLoaderHelper(App.getInstance());
	}
	return instance;
	}

	public static void initImageLoader(Context context) {
		// Disk cache limit is 50 * 1024 * 1024 = 52,428,800 bytes; cached files are named by an
		// MD5 of the image URI, tasks run first in first out, and only one size per image is kept
		// in the memory cache.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context) .threadPriority(3) .denyCacheImageMultipleSizesInMemory() .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
		.diskCacheSize(50 * 1024 * 1024) .tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.FIFO).writeDebugLogs() .build();

		ImageLoader.getInstance().init(config);
		com.nostra13.universalimageloader.utils.L.enableLogging();
	}
}
