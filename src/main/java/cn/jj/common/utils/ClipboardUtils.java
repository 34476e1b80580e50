/*
 * Copies plain text to the system clipboard and reads it back through the context CommonUtil
 * holds, so CommonUtil.setContext must have run first.
 */
package cn.jj.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {
    private static ClipboardManager clipboard() {
        return (ClipboardManager) CommonUtil.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static void copyToClipboard(String msg) {
        clipboard().setPrimaryClip(ClipData.newPlainText("text", msg));
    }

    /** The clipboard's text, "" when it holds none. */
    public static String getStrFromClipboard() {
        ClipData clip = clipboard().getPrimaryClip();
        // The checks run left to right, so getItemAt(0) is only reached on a clip with an item; a
        // non-text first item also gives "".
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }
}
