/*
 * A lazily created singleton that registers one ContentObserver, on the main looper, for the
 * external images table and the URIs under it. Each change triggers a query for the path of the
 * most recently added image. A path containing "screenshot" in any letter case is passed to the
 * current callback. startListen replaces any earlier observer and callback; stopListen removes
 * both.
 */
package cn.jj.common.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import cn.jj.common.base.CommonCallback;

/**
 * Hears the user take a screenshot: a new picture in the media store whose path names a
 * screenshot; the listener gets that path.
 */
public class ScreenShotUtil {
    private static ScreenShotUtil sInstance;
    private final Context mContext;
    private CommonCallback mCallback;
    private ContentObserver mObserver;

    private ScreenShotUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ScreenShotUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ScreenShotUtil(context);
        }
        return sInstance;
    }

    public void startListen(CommonCallback callback) {
        stopListen();
        mCallback = callback;
        mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // When a change comes without a specific URI, the whole images table is queried.
                queryContent(uri == null ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : uri);
            }
        };
        mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver);
    }

    public void stopListen() {
        if (mObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mObserver);
            mObserver = null;
        }
        mCallback = null;
    }

    /** Looks up the newest picture under uri; a screenshot's path goes to the listener. */
    public void queryContent(Uri uri) {
        try (Cursor cursor = mContext.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // Case-insensitive, so "Screenshot_1.png" and "screenshots/a.jpg" both match.
                // mCallback is read at this point, so nothing is reported after stopListen has
                // cleared it.
                if (path != null && path.toLowerCase().contains("screenshot") && mCallback != null) {
                    mCallback.execute(path);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
