package cn.jj.service.image;

import android.content.Context;

import cn.jj.mobile.common.util.bitmapfun.FetcherImageCache.ImageCacheParams;
import cn.jj.service.JJService;

/**
 * The shared loader of the roar screens' pictures: the app's bitmapfun ImageFetcher, one instance
 * with its disk cache "roar" under the app's cache. Without the running service (no context) it
 * loads nothing.
 */
public class ImageFetcher extends cn.jj.mobile.common.util.bitmapfun.ImageFetcher {
	private static final int IMAGE_SIZE = 240;
	private static ImageFetcher instance = null;

	protected ImageFetcher(Context context) {
		super(context, IMAGE_SIZE);
		if (context != null) {
			addImageCache(new ImageCacheParams(context, "roar"));
		}
	}

	public static synchronized ImageFetcher getInstance() {
		if (instance == null) {
			instance = new ImageFetcher(JJService.getInstance());
		}
		return instance;
	}
}
