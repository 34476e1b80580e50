/*
 * Opens the system camera or picture picker and answers one pending callback with the chosen
 * paths. start clears the shared list and records the callback. The activity's result is then
 * routed to openCameraResult or onOpenAlbumApp, which fill the list and call answer. answer sends
 * the list as a JSON array, for example ["/sdcard/DCIM/a.jpg"], exactly once. A new request
 * replaces any callback still waiting.
 */
package cn.jj.component.album;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import cn.jj.common.base.CommonCallback;
import cn.jj.common.utils.CommonUtil;

import java.io.File;
import java.util.List;

import org.json.JSONArray;

/**
 * Pictures from the camera or the gallery: opens the system's screen and hands the paths picked
 * (ImConstant.AibumMapList, as a JSON array) to the waiting callback when its result comes back
 * (JJActivity.onActivityResult: 4 camera, 8 album).
 */
public class AlbumUtil {
    private static final int REQUEST_CAMERA = 4;
    private static final int REQUEST_ALBUM = 8;
    private static CommonCallback sCallback;
    private static File sCameraFile;

    public static String getSelectedPics(List<String> pics) {
        return new JSONArray(pics).toString();
    }

    private static void answer() {
        if (sCallback != null) {
            CommonCallback callback = sCallback;
            // The field is cleared before calling back, so the callback may start a new request
            // without it being wiped.
            sCallback = null;
            callback.execute(getSelectedPics(ImConstant.AibumMapList));
        }
    }

    private static void start(Activity activity, Intent intent, int request, CommonCallback callback) {
        sCallback = callback;
        ImConstant.AibumMapList.clear();
        // With no activity or no app to handle the intent, the callback gets an empty array at
        // once.
        if (activity == null || intent.resolveActivity(activity.getPackageManager()) == null) {
            answer();
            return;
        }
        activity.startActivityForResult(intent, request);
    }

    /** Takes a photo (show and needCut are the camera screen's options; the system's has none). */
    public static void openCameraForUtil(CommonCallback callback, boolean show, int needCut) {
        Activity activity = CommonUtil.getActivity();
        // The photo is written to a timestamped file in the app's external cache, so each shot
        // gets its own name.
        sCameraFile = activity == null ? null : new File(activity.getExternalCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (sCameraFile != null) {
            // The camera app gets a content Uri from FileProvider under the authority of the
            // package name plus ".fileprovider", with write permission.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", sCameraFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        start(activity, intent, REQUEST_CAMERA, callback);
    }

    public static void openCameraResult(int requestCode, int resultCode) {
        // requestCode is not checked; a path is added only when the camera reported success and
        // the file exists.
        if (resultCode == Activity.RESULT_OK && sCameraFile != null && sCameraFile.exists()) {
            ImConstant.AibumMapList.add(sCameraFile.getAbsolutePath());
        }
        answer();
    }

    private static Intent pick(int num) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Multiple selection is requested when num is above 1; num itself does not cap the count.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, num > 1);
        return intent;
    }

    public static void openDcimGallery(CommonCallback callback, int num) {
        start(CommonUtil.getActivity(), pick(num), REQUEST_ALBUM, callback);
    }

    public static void openDcimGallery(CommonCallback callback, int num, boolean display) {
        openDcimGallery(callback, num);
    }

    public static void openAlbumApp(CommonCallback callback, String photoNum) {
        openDcimGallery(callback, parse(photoNum));
    }

    public static void openSystemPhotoApp(CommonCallback callback, String photoNum) {
        openDcimGallery(callback, parse(photoNum));
    }

    /** As openDcimGallery from activity, with the web page's options (maxCount). */
    public static void openGalleryForWebWithCallback(Activity activity, Bundle options, CommonCallback callback) {
        // maxCount defaults to 1, meaning single selection.
        start(activity, pick(options.getInt("maxCount", 1)), REQUEST_ALBUM, callback);
    }

    private static int parse(String num) {
        try {
            return Integer.parseInt(num);
        } catch (NumberFormatException e) {
            // A photo count that is not a number means one picture.
            return 1;
        }
    }

    public static void onOpenAlbumApp(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Multi-select results come as ClipData; a single pick comes as the intent's data Uri.
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    addPath(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                addPath(data.getData());
            }
        }
        answer();
    }

    private static void addPath(Uri uri) {
        try (Cursor cursor = CommonUtil.getContext().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // Uses the file path from the media store when it has one, and otherwise keeps the Uri
            // string.
            ImConstant.AibumMapList.add(cursor != null && cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : uri.toString());
        }
    }
}
