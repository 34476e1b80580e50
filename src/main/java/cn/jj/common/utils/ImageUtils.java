package cn.jj.common.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageUtils {
    /**
     * The image at path (see DynamicImageManager) as a drawable, or null when there is none.
     */
    public static Drawable getDrawable(String path) {
        Bitmap bitmap = DynamicImageManager.getInstance(CommonUtil.getContext()).getBitmap(path);
        return bitmap == null ? null : new BitmapDrawable(CommonUtil.getContext().getResources(), bitmap);
    }
}
