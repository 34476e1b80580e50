/*
 * Sends an hourly JSON heartbeat with app, device and user fields through UploadClient. The lazily
 * created instance takes its launchIndex from a counter in AppSessionState. start posts a
 * HeartbeatRunnable on the HandlerHub handler, and that runnable calls reportHeartbeat and then
 * reposts itself; stop removes the pending post. start and stop are synchronized on running, so
 * repeated calls do not queue extra tasks.
 */
package com.dormeria;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartbeatReporter {
    public boolean running;
    public final long launchIndex;
    public long lastReportHour;
    public final Handler handler;
    public final Runnable heartbeatTask;

    public static HeartbeatReporter instance;

    public static HeartbeatReporter getInstance() {
        synchronized(HeartbeatReporter.class) {
            if (HeartbeatReporter.instance == null) {
                HeartbeatReporter.instance = new HeartbeatReporter();
            }
            return HeartbeatReporter.instance;
        }
    }

    /**
     * Takes the stored session counter as this launch's index and saves it plus one. With 4
     * stored, launchIndex is 4 and 5 is saved.
     */
    public HeartbeatReporter() {
        this.running = false;
        AppSessionState state = AppSessionState.getInstance();
        long session = state.getValue();
        state.setValue(session + 1);
        this.launchIndex = session;
        // -1 means this instance has not reported yet.
        this.lastReportHour = -1;

        HandlerHub hub = HandlerHub.getInstance();
        this.handler = hub.getHandler();
        this.heartbeatTask = new HeartbeatRunnable(this);
    }

    public final synchronized void start() {
        if (!this.running) {
            CrashlyticsManager manager = CrashlyticsManager.getInstance();
            // While the crash manager is not started this is a no-op, so start must be called again
            // later.
            if (manager.isStarted()) {
                this.running = true;
                // The first heartbeat runs as soon as the handler reaches it, and after that the
                // runnable reposts itself every hour.
                this.handler.post(this.heartbeatTask);
            }
        }
    }

    public final synchronized void stop() {
        if (this.running) {
            this.running = false;
            // Removing the pending post ends the hourly loop.
            this.handler.removeCallbacks(this.heartbeatTask);
        }
    }

    public final void reportHeartbeat() {
        try {
            AppState appState = AppState.getInstance();
            // Without INTERNET permission nothing is sent and lastReportHour is left unchanged, so
            // the next report still counts as a start.
            if (!appState.hasInternetPermission()) {
                AppLog2.w("Send Heartbeat info failed, please get INTERNET permission and call CrashReport.setPermission(\"INTERNET\", true)!");
                return;
            }

            JSONObject json = new JSONObject();
            json.put("appId", appState.getAppId());
            json.put("appChannel", appState.appChannel);
            json.put("appVersion", appState.appVersion);
            json.put("deviceId", appState.getDeviceId());
            json.put("deviceModel", appState.deviceModel);
            json.put("deviceOs", appState.deviceOs);
            json.put("userId", appState.userId);
            // Set to 1 only for the first report that passes the permission check, and 0
            // afterwards.
            json.put("isStart", this.lastReportHour == -1 ? 1 : 0);
            json.put("launchIndex", this.launchIndex);
            json.put("timeStamp", System.currentTimeMillis());

            // Whole hours since the epoch: 7,250,000 ms gives 2.
            this.lastReportHour = System.currentTimeMillis() / 3600000;

            byte[] content = json.toString().getBytes();

            UploadCallback callback =
                new UploadCallback() {
                    public void uploadCallback(boolean success) {
                        AppLog2.i("Send Heartbeat info succeed");
                    }
                };

            UploadClient client = UploadClient.currentInstance();
            // The upload is asynchronous, so this method returns before it completes.
            client.uploadJsonAsync(content, callback);
        } catch (JSONException e) {
            if (!AppLog2.shouldPrintTrace(e)) {
                return;
            }

            e.printStackTrace();
        }

    }
}
