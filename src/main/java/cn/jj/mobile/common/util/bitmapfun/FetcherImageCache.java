package cn.jj.mobile.common.util.bitmapfun;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import cn.jj.service.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The fetched images: a memory cache and a disk cache directory. A key's file on disk is
 * "<key>.0" in the cache directory.
 */
public class FetcherImageCache {
	private static final String TAG = "FetcherImageCache";

	private final LruCache<String, Bitmap> mMemoryCache;
	private final File mDiskCacheDir;

	/**
	 * Where and how much to cache: the disk directory's name and the share of the app's memory
	 * the memory cache may take.
	 */
	public static class ImageCacheParams {
		final File diskCacheDir;
		int memCacheSize = 1024;

		public ImageCacheParams(Context context, String uniqueName) {
			diskCacheDir = getDiskCacheDir(context, uniqueName);
		}

		/**
		 * @param percent share of the VM's maximum memory, between 0.05 and 0.8
		 */
		public void setMemCacheSizePercent(float percent) {
			if (percent < 0.05f || percent > 0.8f) {
				throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.05 and 0.8 (inclusive)");
			}
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}

	public FetcherImageCache(ImageCacheParams params) {
		mDiskCacheDir = params.diskCacheDir;
		mMemoryCache = new LruCache<String, Bitmap>(Math.max(1, params.memCacheSize)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
	}

	/**
	 * The cache directory of the given name under the app's cache directory.
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		return new File(context.getCacheDir(), uniqueName);
	}

	public File getDiskCacheFile(String key) {
		return new File(mDiskCacheDir, key + ".0");
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return key != null ? mMemoryCache.get(key) : null;
	}

	public Bitmap getBitmapFromDiskCache(String key, int reqWidth, int reqHeight) {
		File file = getDiskCacheFile(key);
		return file.exists() ? ImageResizer.decodeSampledBitmapFromFile(file.getAbsolutePath(), reqWidth, reqHeight, this) : null;
	}

	/**
	 * Keeps the bitmap in memory and writes it to disk as PNG.
	 */
	public void addBitmapToCache(String key, Bitmap bitmap) {
		if (key == null || bitmap == null) {
			return;
		}
		mMemoryCache.put(key, bitmap);
		mDiskCacheDir.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(getDiskCacheFile(key));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Logger.error(TAG, "addBitmapToCache, msg=" + e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public void clearCache() {
		mMemoryCache.evictAll();
		File[] files = mDiskCacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	public void flush() {
	}

	public void close() {
		mMemoryCache.evictAll();
	}
}
