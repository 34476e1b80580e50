/*
 * Writes a file or a whole folder tree into one zip archive and reports the outcome to a callback
 * as "1" or "0". Entry names start with the source's own name, and folders are walked recursively.
 * Only files become entries.
 */
package cn.jj.common.utils;

import cn.jj.common.base.CommonCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /** Zips a file or a folder to output; tells callback "1" when done, "0" when it failed. */
    public static void zip(String sourcePath, String output, CommonCallback callback) {
        File source = new File(sourcePath);
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(output))) {
            // Names are relative to the source's parent; for example, /data/logs containing a.txt
            // gives the entry "logs/a.txt".
            add(zos, source, source.getName());
        } catch (IOException e) {
            callback.execute("0");
            return;
        }
        callback.execute("1");
    }

    private static void add(ZipOutputStream zos, File file, String name) throws IOException {
        // listFiles returns null for a regular file, which marks the leaf case; an empty folder
        // yields an empty array and adds no entry.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                add(zos, child, name + "/" + child.getName());
            }
            return;
        }
        zos.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at end of file.
            for (int n; (n = in.read(buf)) > 0; ) {
                zos.write(buf, 0, n);
            }
        }
        zos.closeEntry();
    }
}
