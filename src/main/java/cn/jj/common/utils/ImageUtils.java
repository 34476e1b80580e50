package cn.jj.common.utils;

import java.nio.ByteBuffer;
import java.io.InputStream;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.File;
import cn.jj.common.log.JJLog;
import android.graphics.BitmapFactory;
import android.content.Context;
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

    /**
     * A bitmap from the game view's pixels (RGB, 3 bytes each), whose rows come bottom row first;
     * mirror flips it left to right as well.
     */
    public static Bitmap rgbToBitmapWithFlipY(byte[] data, int width, int height, boolean mirror) {
        return toBitmapWithFlipY(data, width, height, mirror, 3);
    }

    /**
     * As rgbToBitmapWithFlipY, for RGBA pixels (4 bytes each).
     */
    public static Bitmap rgbaToBitmapWithFlipY(byte[] data, int width, int height, boolean mirror) {
        return toBitmapWithFlipY(data, width, height, mirror, 4);
    }

    private static Bitmap toBitmapWithFlipY(byte[] data, int width, int height, boolean mirror, int bytesPerPixel) {
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = ((height - 1 - y) * width + (mirror ? width - 1 - x : x)) * bytesPerPixel;
                int alpha = bytesPerPixel == 4 ? data[i + 3] & 0xff : 0xff;
                pixels[y * width + x] = (alpha << 24) | ((data[i] & 0xff) << 16) | ((data[i + 1] & 0xff) << 8) | (data[i + 2] & 0xff);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** A bitmap from RGBA pixels, rows top first. */
    public static Bitmap rgbaToBitmap(byte[] data, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data, 0, width * height * 4));
        return bitmap;
    }

    /** Writes the image at imagePath as a PNG at targetPath; true when it was written. */
    public static boolean generateImage(String imagePath, String targetPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(targetPath)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies a resource (by id) to the app's files as name. */
    public static void copyFilesFromRaw(Context context, int id, String name) {
        try (InputStream in = context.getResources().openRawResource(id);
             FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            JJLog.e("ImageUtils", "copyFilesFromRaw " + e.getMessage());
        }
    }
}
