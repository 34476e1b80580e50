package cn.jj.common.utils;

import android.os.Environment;
import android.media.AudioManager;
import android.content.Context;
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

    /** The gallery's camera folder (DCIM/Camera). */
    public static String getDcimPath() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").getAbsolutePath();
    }

    /** As updateDcimFile, for a picture. */
    public static void updateDcimFileNew(String path) {
        updateDcimFile(path, true);
    }

    /** Deletes a picture from the gallery and tells the media store. */
    public static void deleteDcimFile(String path) {
        File file = new File(path);
        if (file.delete()) {
            MediaScannerConnection.scanFile(CommonUtil.getContext(), new String[]{path}, null, null);
        }
    }

    private static AudioManager audio() {
        return (AudioManager) CommonUtil.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /** The music stream's volume. */
    public static int getStreamVolume() {
        return audio().getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static void setStreamVolume(int value, boolean showUI) {
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, value, showUI ? AudioManager.FLAG_SHOW_UI : 0);
    }

    public static void setStreamMute(boolean mute) {
        audio().adjustStreamVolume(AudioManager.STREAM_MUSIC, mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
    }
}
