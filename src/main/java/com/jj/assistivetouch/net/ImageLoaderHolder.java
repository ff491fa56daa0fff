/*
 * Lazily creates one ImageLoader and one DisplayImageOptions in static fields. The first call sets
 * them up, and later calls return the same objects.
 */
package com.jj.assistivetouch.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public final class ImageLoaderHolder {

	private static ImageLoader imageLoader;
	private static DisplayImageOptions displayOptions;
	public static DisplayImageOptions getDisplayOptions(){
		// The shared options cache each loaded image both in memory and on disk.
		if(displayOptions==null){
			displayOptions=new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();
		}
		return displayOptions;
	}
	public static ImageLoader getImageLoader(Context context){
		// Only the first caller's context is used for configuration, and later contexts are
		// ignored.
		if(imageLoader==null){
			ImageLoaderConfiguration imageLoaderConfiguration=new ImageLoaderConfiguration.Builder(context)
			.threadPriority(Thread.NORM_PRIORITY - 1)
			.threadPoolSize(2)
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
			// loadImage without options of its own caches on disk and calls back on the main thread
			.defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheOnDisk(true)
					.handler(new Handler(Looper.getMainLooper())).build())
			.build();
			// ImageLoader.getInstance returns the library's singleton. It is initialised once
			// here, guarded by the null check above.
			imageLoader=ImageLoader.getInstance();
	        imageLoader.init(imageLoaderConfiguration);
		}
		return imageLoader;
	}

}
