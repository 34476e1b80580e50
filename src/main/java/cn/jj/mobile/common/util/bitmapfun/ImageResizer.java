package cn.jj.mobile.common.util.bitmapfun;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes images scaled down to about the size they are shown at.
 */
public class ImageResizer {

	/**
	 * Decodes the file with the largest power-of-two sample size that keeps it at least
	 * reqWidth x reqHeight. Returns null if the file can't be decoded.
	 */
	public static Bitmap decodeSampledBitmapFromFile(String filename, int reqWidth, int reqHeight, FetcherImageCache cache) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filename, options);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		if (reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		while (options.outHeight / (inSampleSize * 2) >= reqHeight && options.outWidth / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
