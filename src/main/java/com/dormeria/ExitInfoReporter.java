/*
 * Reads the most recent recorded exit of this app's process and, only when it was a native crash,
 * sends its tombstone trace as a crash report. The trace stream is read fully and gzip-compressed
 * by readStream, wrapped as a minidump, and combined with context the previous run left in
 * CrashDb: UUID, init time, scene tag, user, version, foreground flag and user fields JSON. Any
 * exception during this work is logged and nothing is sent.
 */
package com.dormeria;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;

import com.rallevia.jjcrashlytics.bean.CrashDetailBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上报上次进程退出时的Native崩溃信息
 */
public final class ExitInfoReporter {

    public static void reportExitInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // A null package selects the calling app, pid 0 matches any process, and a maximum of 1
        // keeps only the newest record.
        List<ApplicationExitInfo> infoList = am.getHistoricalProcessExitReasons(null, 0, 1);
        if (infoList.isEmpty()) {
            return;
        }

        ApplicationExitInfo info = infoList.get(0);

        AppLog2.d("ExitInfo: " + info.toString());

        if (info.getReason() == ApplicationExitInfo.REASON_CRASH_NATIVE) { // Native崩溃
            try {
                InputStream is = info.getTraceInputStream();
                // Without a trace stream there is nothing to report.
                if (is == null) {
                    return;
                }

                byte[] data;
                try {
                    data = readStream(is);
                } finally {
                    is.close();
                }
                CrashDetailBean crashDetail = new CrashDetailBean();

                int crashType;
                // A non-empty stored UUID ties the tombstone to that crash and it is logged as an
                // attachment; an empty one switches to the fallback UUID, logs it as a crash, and
                // uses the other crash type.
                String uuid = CrashDb.crashUuid;
                if (uuid.isEmpty()) {
                    uuid = CrashDb.fallbackUuid;
                    AppLog2.d("upload tombstone as crash");
                    crashType = 26;
                } else {
                    AppLog2.d("upload tombstone as attachment");
                    crashType = 25;
                }

                // Crash time and message come from the exit record, not the current clock.
                crashDetail.crashInfoBuilder
                        .setCrashType(crashType)
                        .setCrashUuid(uuid)
                        .setSdkInitTime(CrashDb.sdkInitTime)
                        .setMinidump(MinidumpUtils.wrapMinidump(data))
                        .setUserSceneTag(CrashDb.userSceneTag)
                        .setUserId(CrashDb.userId)
                        .setAppVersion(CrashDb.appVersion)
                        .setIsAppForeground(CrashDb.isAppForeground)
                        .setCrashTime(info.getTimestamp())
                        .setCrashMessage(info.getDescription());

                try {
                    // Each JSON key becomes a custom field with its value read as a string; a
                    // parse failure only drops the custom fields and the report is still sent.
                    JSONObject object = new JSONObject(CrashDb.userFieldsJson);
                    Map<String, String> customMap = new HashMap<>();
                    for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                        String key = it.next();
                        customMap.put(key, object.getString(key));
                    }
                    crashDetail.crashInfoBuilder.putAllCustomFields(customMap);
                } catch (Exception ex) {
                    AppLog2.i("last user fields empty");
                }

                // A null pack result means nothing is sent.
                byte[] crashData = CrashReporter.getInstance().packCrash(crashDetail);
                if (crashData != null) {
                    CrashReporter.sendCrash(crashDetail.lastCrashIdInDb, crashData, true);
                }
            } catch (Exception e) {
                AppLog2.e(e);
            }
        }
    }

    /**
     * Collects the whole stream in 8192-byte chunks until read returns -1, then returns the
     * gzip-compressed bytes rather than the raw trace.
     */
    private static byte[] readStream(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int bytesRead;
        while ((bytesRead = is.read(buffer)) != -1) {
            out.write(buffer, 0, bytesRead);
        }
        return GzipUtil.compress(out.toByteArray());
    }
}
