/*
 * Reads a JSON settings object from a file under the external storage directory, gated by a small
 * binary file whose decrypted bytes carry an expiry time in seconds. loadConfig checks the
 * storage-read permission and reads and decrypts the binary file through readConfigBytes. Only
 * while the current time is before that expiry does it read, decrypt and parse the JSON file into
 * cachedConfig. isDebugEnabled builds a fresh loader per call, so it sees a value only when that
 * whole path succeeds.
 */
package com.rallevia.jjcrashlytics.config;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import com.dormeria.AppLog2;
import com.dormeria.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads config from file
 */
public final class AppConfigLoader {

    /**
     * Key handed to ByteCipher.decrypt for both files; it is a mutable static shared by every
     * loader.
     */
    public static byte[] decryptKey = "DECRYPT_KEY_PLACEHOLDER".getBytes();

    /**
     * Both paths are appended to the external storage root rather than used as absolute paths;
     * with a root of /storage/emulated/0 the JSON file is
     * /storage/emulated/0/data/data/JJCrashlytics.conf.
     */
    public static String configPath = "/data/data/JJCrashlytics.conf";
    public static String binConfigPath = "/data/data/JJCrashlyticsConf.bin";
    public JSONObject cachedConfig;

    public static boolean isDebugEnabled(Context context) {
        AppConfigLoader helper = new AppConfigLoader();
        JSONObject jsonObject = helper.loadConfig(context);
        if (jsonObject == null) {
            return false;
        }
        try {
            if (jsonObject.has("isDebug")) {
                return jsonObject.getBoolean("isDebug");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null when the file is missing, when it is longer than 256 bytes, or when anything is
     * thrown while reading or decrypting; Exceptions go to AppLog2.reportThrowable, while other
     * Throwables are dropped silently.
     */
    private static byte[] readConfigBytes(String path) {
        try {
            try {
                String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                File file = new File(sdcardPath + path);
                if (!file.exists()) {
                    return null;
                }
                int count = (int) file.length();
                if (count > 256) {
                    return null;
                }

                byte[] buffer = new byte[count];
                FileInputStream is = new FileInputStream(file);
                try {
                    is.read(buffer);
                } finally {
                    is.close();
                }
                return ByteCipher.decrypt(decryptKey, buffer);
            } catch (Exception e) {
                AppLog2.reportThrowable(e);
                return null;
            }
        } catch (Throwable ignore) {
        }
        return null;
    }

    public final JSONObject loadConfig(Context context) {
        boolean hasPermission =
                AppUtils.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (!hasPermission) {
            return cachedConfig;
        }
        byte[] binConfigBytes = readConfigBytes(binConfigPath);
        boolean needUpdate = false;
        if (binConfigBytes != null) {
            // The expiry is the little-endian long in bytes 8 to 15 of the decrypted data,
            // compared against epoch seconds, so the decrypted data must hold at least 16 bytes.
            ByteBuffer data = ByteBuffer.wrap(binConfigBytes).order(ByteOrder.LITTLE_ENDIAN);
            long current = System.currentTimeMillis() / 1000;
            long expire = data.getLong(8);
            if (current < expire) {
                needUpdate = true;
            }
        }

        if (!needUpdate) {
            return cachedConfig;
        }

        byte[] jsonBytes = readConfigBytes(configPath);
        if (jsonBytes != null) {
            try {
                String content = new String(jsonBytes);
                cachedConfig = new JSONObject(content);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Throwable ignore) {
            }
        }
        return cachedConfig;
    }
}
