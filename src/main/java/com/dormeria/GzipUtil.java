/*
 * Gzip-compresses a byte array in memory and logs the sizes before and after. finish writes the
 * gzip trailer before the buffer is read, so the returned bytes are a complete stream.
 */
package com.dormeria;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class GzipUtil {
    public static byte[] compress(byte[] data) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    GZIPOutputStream gzipper = new GZIPOutputStream(out);
    gzipper.write(data);
    gzipper.finish();
    gzipper.close();
    byte[] output = out.toByteArray();
    out.close();

        AppLog2.debug("Gzipper " + data.length + " bytes to " + output.length + " bytes");
        return output;
    }
}
