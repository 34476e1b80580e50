/*
 * Decodes an image into a Bitmap through one shared instance: a path naming an existing file is
 * read from storage, otherwise it is opened as an app asset, and an empty path or any failure
 * gives null.
 */
package cn.jj.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;

/**
 * Images that come with an update: a path names a file on the device, else an asset.
 */
public class DynamicImageManager {
    private static DynamicImageManager sInstance = null;
    private final Context mContext;

    private DynamicImageManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized DynamicImageManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DynamicImageManager(context);
        }
        return sInstance;
    }

    public Bitmap getBitmap(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        if (new File(path).isFile()) {
            return BitmapFactory.decodeFile(path);
        }
        // Asset names are relative, so a leading slash is dropped: "/img/a.png" opens asset
        // "img/a.png".
        try (InputStream in = mContext.getAssets().open(path.startsWith("/") ? path.substring(1) : path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
