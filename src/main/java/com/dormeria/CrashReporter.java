/*
 * Turns a crash record into serialized bytes, stores them as a row in the local crash table, and
 * hands the bytes to the upload client. The row is deleted once the upload client reports success.
 * packCrash must run before sending, because it picks the row id (current maximum plus one) that
 * sendCrash and sendCrashEvent later use to delete that row. resendLocalCrashes replays stored
 * rows under a named lock. dispatchCrashCallback reports a crash's uuid and kind as JSON to the
 * user callback and to the native bridge. One shared instance, created by init, holds the context
 * and the callback, and the static methods read process state from AppState.
 */
package com.dormeria;

import android.content.ContentValues;
import android.content.Context;

import com.rallevia.jjcrashlytics.bean.CrashDetailBean;
import com.rallevia.jjcrashlytics.config.CrashCallback;
import com.rallevia.jjcrashlytics.core.crash.jni.NativeBridge;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class CrashReporter {
    /**
     * Set only by init; getInstance returns null until init has run.
     */
    public static CrashReporter instance;
    public final Context appContext;
    public CrashCallback crashCallback;

    public CrashReporter(Context context, CrashCallback crashCallback) {
        this.appContext = context;
        this.crashCallback = crashCallback;
    }

    public static synchronized CrashReporter getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the instance. Later calls return it unchanged and ignore their
     * arguments, so the callback can be replaced only through setCrashCallback.
     */
    public static synchronized CrashReporter init(Context context, CrashCallback crashCallback) {
        if (instance == null) {
            instance = new CrashReporter(context, crashCallback);
        }
        return instance;
    }

    public static void sendCrash(long localId, byte[] bytes, boolean onlyWifi) {
        // A lastReportHour of -1 means no heartbeat has been reported yet, so none is forced.
        // Otherwise hours are counted as whole hours since the epoch: a current hour of 480000
        // with a last report at 479999 triggers a new heartbeat, while 480000 does not.
        long lastReportHeartbeat = HeartbeatReporter.getInstance().lastReportHour;
        if (lastReportHeartbeat != -1) {
            long currentHour = System.currentTimeMillis() / 3_600_000;
            if (currentHour > lastReportHeartbeat) {
                HeartbeatReporter.getInstance().reportHeartbeat();
            }
        }

        sendCrashEvent(localId, bytes, onlyWifi);
    }

    /**
     * Does nothing when AppState has no instance. The third argument fills the CRASH PROCESS line,
     * and the stack section is left out when content is empty.
     */
    public static void printCrashLog(String crashType, String time, String javaStackTrace, String threadName, String content) {
        AppState appState = AppState.getInstance();
        if (appState == null) {
            return;
        }
        AppLog2.error("#++++++++++Record By JJCrashlytics++++++++++#");
        AppLog2.error("# See JJCrashlytics to get more Crash Detail!");
        AppLog2.error("# PKG NAME: %s", appState.packageName);
        AppLog2.error("# APP ID: %s", appState.getAppId());
        AppLog2.error("# APP VER: %s", appState.appVersion);
        AppLog2.error("# LAUNCH TIME: %s", CrashUtils.formatDate(new Date(AppState.launchTime)));
        AppLog2.error("# CRASH TYPE: %s", crashType);
        AppLog2.error("# CRASH TIME: %s", time);
        AppLog2.error("# CRASH PROCESS: %s", javaStackTrace);
        AppLog2.error("# CRASH THREAD: %s", threadName);
        if (!CrashUtils.isEmpty(content)) {
            AppLog2.error("# CRASH STACK: ");
            AppLog2.error(content);
        }
        AppLog2.error("#++++++++++++++++++++++++++++++++++++++++++#");
    }

    public static byte[] packCrash(CrashDetailBean crashDetailBean) {
        // Outside the upload process nothing is packed or stored, and null tells callers to skip
        // sending.
        if (!AppState.getInstance().isUploadProcess) {
            AppLog2.debug("Canceled upload(Is not Upload Process)");
            return null;
        }

        try {
            // The row id is chosen before serializing; for example, a table maximum of 41 gives
            // 42.
            crashDetailBean.lastCrashIdInDb = CrashStorage.getInstance().getMaxCrashId() + 1;
            byte[] bytes = crashDetailBean.packSerialize();
            if (bytes == null) {
                return null;
            }
            ContentValues values = buildCrashValues(bytes, crashDetailBean.lastCrashIdInDb, crashDetailBean.crashInfoBuilder.getCrashTime());
            if (values != null) {
                long rowId = CrashStorage.getInstance().insertCrash(values);
                // If the insert returns a different row id, the bean's id is reset to 0, so the
                // later delete after upload targets id 0 rather than the chosen id. The bytes are
                // still returned and sent either way.
                if (rowId == crashDetailBean.lastCrashIdInDb) {
                    AppLog2.info("Save crash in DB! Crash id is " + String.valueOf(rowId));
                } else {
                    crashDetailBean.lastCrashIdInDb = 0L;
                }
            }
            return bytes;
        } catch (Throwable e) {
            AppLog2.error("req cr error %s", e.toString());

            if (!AppLog2.reportError(e)) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Does nothing without the INTERNET permission. When the upload client reports a successful
     * upload, the stored row localId is deleted.
     */
    public static void sendCrashEvent(long localId, byte[] bytes, boolean onlyWifi) {
        AppState appState = AppState.getInstance();
        if (!appState.hasInternetPermission()) {
            AppLog2.warn("Send Crash failed, please get INTERNET permission and call CrashReport.setPermission(\"INTERNET\", true)!");
            return;
        }

        try {
            // Runs when the upload client reports its result. On success the row is deleted while
            // holding the storage object's monitor. In upload mode 0, every result, success or
            // not, wakes one thread waiting on uploadLock, so a blocked caller resumes after each
            // attempt.
            UploadCallback uploadCallback = success -> {
                if (success) {
                    synchronized (CrashStorage.getInstance()) {
                        CrashStorage.getInstance().delete("t_cr", "_id=" + String.valueOf(localId));
                    }
                    AppLog2.info("delete crash id: " + String.valueOf(localId) + " uploaded");
                    AppLog2.debug("Send crash succeed");
                }
                if (appState.uploadMode == 0) {
                    synchronized (appState.uploadLock) {
                        appState.uploadLock.notify();
                    }
                }
            };
            UploadClient.currentInstance().uploadCrashBytes(bytes, uploadCallback, onlyWifi);
        } catch (Throwable t) {
            AppLog2.error("sendCrashEvent error %s", t.toString());
            if (!AppLog2.reportError(t)) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Only types 0, 2 and 4 are reported; any other value returns before any callback runs. For
     * example, type 2 with uuid u yields {"crashUuid":"u","type":"NativeCrash"}. The user callback
     * and the native bridge are both called, and a true result from either marks the crash as
     * handled in storage.
     */
    public final void dispatchCrashCallback(int crashType, String crashUuid) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("crashUuid", crashUuid);

            String crashTypeStr;
            switch (crashType) {
                case 0:
                    crashTypeStr = "JavaCrash";
                    break;
                case 2:
                    crashTypeStr = "NativeCrash";
                    break;
                case 4:
                    crashTypeStr = "ANR";
                    break;
                default:
                    return;
            }
            jsonObject.put("type", crashTypeStr);

            String json = jsonObject.toString();
            CrashCallback userCrashCallback = this.crashCallback;
            if (userCrashCallback != null && userCrashCallback.onCrash(json)) {
                CrashStorage.getInstance().setCallbackHandled(true);
            }

            if (NativeBridge.getInstance().callNativeCallback(json)) {
                CrashStorage.getInstance().setCallbackHandled(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void setCrashCallback(CrashCallback callback) {
        this.crashCallback = callback;
    }

    /**
     * Send local crash record
     */
    public final void resendLocalCrashes() {
        try {
            // If the lock cannot be taken, the whole resend is skipped. The finally block releases
            // the lock even when a query or a send throws.
            if (CrashUtils.tryLock(appContext, "local_crash_lock")) {
                try {
                    // Row ids are looked up by this launch's start time. Each row found is sent
                    // with onlyWifi set to true, and a successful upload deletes it by that same
                    // id.
                    List<Long> localCrashes = CrashStorage.getInstance().queryCrashIds(AppState.launchTime);
                    if (!localCrashes.isEmpty()) {
                        for (Long crashId : localCrashes) {
                            CrashRecord result = CrashStorage.getInstance().queryCrash(crashId);
                            if (result != null) {
                                byte[] data = result.data;
                                sendCrashEvent(crashId, data, true);
                            }
                        }
                    }
                } finally {
                    CrashUtils.releaseLock(appContext, "local_crash_lock");
                }
            }
        } catch (Throwable t) {
            AppLog2.error("req cr error %s", t.toString());
            if (!AppLog2.reportError(t)) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Builds one crash row: _id is set only when the id is positive, _inst holds the crash time,
     * _up is 0 and _data holds the packed bytes. Returns null on null bytes or on any failure.
     */
    private static ContentValues buildCrashValues(byte[] bytes, long uniqueId, long createTime) {
        if (bytes == null) {
            return null;
        }
        try {
            ContentValues values = new ContentValues();
            if (uniqueId > 0) {
                values.put("_id", uniqueId);
            }
            values.put("_inst", createTime);
            values.put("_up", 0);
            values.put("_data", bytes);
            return values;
        } catch (Throwable e) {
            if (AppLog2.reportWarning(e)) {
                return null;
            }
            e.printStackTrace();
        }
        return null;
    }

}
