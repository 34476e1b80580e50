/*
 * Small static helpers over the local file system and the app's assets: an existence check,
 * whole-file reads turned into Base64 or UTF-8 text, and the app-private audio folder. Both
 * readers share one buffered copy loop. Both turn any IOException into an empty string, so an
 * unreadable file and an empty one give the same result.
 */
package cn.jj.common.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {
    public static boolean isPathExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Copies in 8 KB chunks until read reports the end of the stream. The stream stays open; the
     * caller's try-with-resources closes it.
     */
    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The file's bytes in Base64, "" when it can't be read. */
    public static String encodeBase64File(String path) {
        try (InputStream in = new FileInputStream(path)) {
            // NO_WRAP keeps the Base64 text on a single line, with no line breaks.
            return Base64.encodeToString(read(in), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    /** The text of an asset, "" when there is none. */
    public static String getFileFromAssets(String fileName) {
        try (InputStream in = CommonUtil.getContext().getAssets().open(fileName)) {
            return new String(read(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** The folder that voice recordings go to (made when missing). */
    public static String getAudioFilePath() {
        File dir = new File(CommonUtil.getContext().getFilesDir(), "audio");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
