package cn.jj.common.utils;

import android.media.MediaScannerConnection;

import java.io.File;

public class MediaUtil {
    /**
     * Tells the media store about a picture saved to the gallery (DCIM), so that it shows there;
     * isImage gives its type (image/* or video/*).
     */
    public static void updateDcimFile(String path, boolean isImage) {
        if (path == null || !new File(path).exists()) {
            return;
        }
        MediaScannerConnection.scanFile(CommonUtil.getContext(), new String[]{path},
                new String[]{isImage ? "image/*" : "video/*"}, null);
    }
}
