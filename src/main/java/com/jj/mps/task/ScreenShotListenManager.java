/*
 * Watches the external images table of the media store and, on each change, reads the newest row's
 * file path. The path goes to the listener when it contains "screenshot" in any letter case.
 * startListen registers one observer whose callbacks run on the main thread, and stopListen
 * removes it; both can be called repeatedly. Only the application context is kept, so the manager
 * does not hold an Activity.
 */
package com.jj.mps.task;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * Watches the media store for new images whose path or name says "screenshot" and tells the
 * listener each one's path.
 */
public class ScreenShotListenManager {
	public interface OnScreenShotListener {
		void onShot(String imagePath);
	}

	private final Context mContext;
	private OnScreenShotListener mListener;
	private ContentObserver mObserver;

	private ScreenShotListenManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public static ScreenShotListenManager newInstance(Context context) {
		return new ScreenShotListenManager(context);
	}

	public void setListener(OnScreenShotListener listener) {
		mListener = listener;
	}

	public void startListen() {
		// A second start while listening is ignored, so the observer is never registered twice.
		if (mObserver != null) {
			return;
		}
		mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
			@Override
			public void onChange(boolean selfChange, Uri uri) {
				onImageAdded(uri);
			}
		};
		mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver);
	}

	public void stopListen() {
		if (mObserver != null) {
			mContext.getContentResolver().unregisterContentObserver(mObserver);
			mObserver = null;
		}
	}

	private void onImageAdded(Uri uri) {
		String path = null;
		// A null uri falls back to the whole images table. Rows are sorted newest first by date
		// added, and only the first row is read.
		try (Cursor c = mContext.getContentResolver().query(uri == null ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : uri,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
			if (c != null && c.moveToFirst()) {
				path = c.getString(0);
			}
		} catch (Exception e) {
			return;
		}
		// Lower-casing with Locale.ROOT lets "Screenshot_…" and "SCREENSHOT" both match.
		if (path != null && path.toLowerCase(Locale.ROOT).contains("screenshot") && mListener != null) {
			mListener.onShot(path);
		}
	}
}
