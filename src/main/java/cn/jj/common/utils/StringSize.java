package cn.jj.common.utils;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.io.File;

/**
 * Fits a text into a box: the largest font size, from startSize down, at which it fits.
 */
public class StringSize {
    /** {"size", "width", "height"} of the text at the size found (font: a font file, or the default). */
    public static String getStringConstrainedSize(String text, String fontPath, int startSize, int maxWidth, int maxHeight) {
        Paint paint = new Paint();
        if (fontPath != null && new File(fontPath).exists()) {
            paint.setTypeface(Typeface.createFromFile(fontPath));
        }
        Rect bounds = new Rect();
        int size = startSize;
        for (; size >= 1; size--) {
            paint.setTextSize(size);
            paint.getTextBounds(text, 0, text.length(), bounds);
            if ((bounds.width() <= maxWidth && bounds.height() <= maxHeight) || size == 1) {
                break;
            }
        }
        return "{\"size\":" + size + ",\"width\":" + bounds.width() + ",\"height\":" + bounds.height() + "}";
    }
}
