package cn.jj.module_base.listener;

import android.graphics.Bitmap;

/**
 * Gets the picture of the game view that was asked for.
 */
public interface OnCaptureListener {
    void onGetCaptureBitMap(Bitmap bitmap);
}
