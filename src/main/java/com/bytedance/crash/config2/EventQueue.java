/*
 * Buffers event records per session and uploads them in batches on a delayed background task.
 * Before an EventConfig arrives, addEvent parks records in the instance's pendingQueue;
 * applyConfig then moves the sampled ones into activeQueue, the same queue registered in the
 * static per-session maps. The static counters track both backlogs. The shared UploadTask posts
 * itself 30 seconds ahead, drains the session queues into one request and keeps re-posting while
 * either counter is above zero.
 */
package com.bytedance.crash.config2;

import android.os.Process;
import android.text.TextUtils;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.cache.Session;
import com.bytedance.crash.config.ConfigManager;
import com.bytedance.crash.info.CrashHeader;
import com.bytedance.crash.thread.AsyncExecutor;
import com.bytedance.crash.upload.UploadRequest;
import com.bytedance.crash.upload.UploadUrlBuilder;
import com.bytedance.crash.util.JsonUtils;
import com.bytedance.crash.util.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 维护所有event的队列，包括缓存和上报
 */
public final class EventQueue {

    /**
     * 上报内容的队列，对应缓存的是各个进程
     */
    public static ConcurrentHashMap<Session, ConcurrentLinkedQueue<EventRecord>> queuesByKey = new ConcurrentHashMap<>();

    /**
     * 上报内容的队列，对应缓存的是各个进程
     */
    public static ConcurrentHashMap<Session, ConcurrentLinkedQueue<EventRecord>> activeQueuesByKey = new ConcurrentHashMap<>();

    /**
     * 有效的事件队列的长度
     */
    public static AtomicInteger activeEventCount = new AtomicInteger(0);

    /**
     * 第一次config到来之前的缓存队列大小
     */
    public static AtomicInteger pendingEventCount = new AtomicInteger(0);

    /**
     * 当前缓存队列是否正在等待上报
     */
    public static volatile boolean flushScheduled = false;

    /**
     * 当前有效队列，由进程key而决定的
     */
    public ConcurrentLinkedQueue<EventRecord> activeQueue;

    /**
     * 该队列仅在第一次config到来之前会被使用，用来存储config没有来之前的缓存
     * init完成之后，这部分队列与activeQueue进行merge
     */
    public ConcurrentLinkedQueue<EventRecord> pendingQueue;

    /**
     * Stays null until applyConfig; while it is null, addEvent buffers into pendingQueue.
     */
    public EventConfig config;

    public EventQueue(Session session) {
        activeQueue = new ConcurrentLinkedQueue<>();
        // Registering the queue under the session lets the shared upload task find and drain it.
        queuesByKey.put(session, activeQueue);
        pendingQueue = new ConcurrentLinkedQueue<>();
        activeQueuesByKey.put(session, activeQueue);
        // Starts the 30-second upload timer even before any event arrives.
        UploadTask.schedule(UploadTask.getInstance());
    }

    public static AtomicInteger getActiveEventCount() {
        return activeEventCount;
    }

    public static boolean setFlushScheduled(boolean flushScheduled) {
        EventQueue.flushScheduled = flushScheduled;
        return flushScheduled;
    }

    public static AtomicInteger getPendingEventCount() {
        return pendingEventCount;
    }

    public static ConcurrentHashMap getQueuesByKey() {
        return queuesByKey;
    }

    private static void scheduleUpload() {
        // flushScheduled is true while the task is already posted, so repeated events do not post
        // it again.
        if (!flushScheduled) {
            UploadTask.schedule(UploadTask.getInstance());
        }
    }

    public final void applyConfig(EventConfig config) {
        if (config == null) {
            return;
        }
        // Each drained record lowers the pending count whether it is kept or not, and only sampled
        // records join the active backlog.
        while (!pendingQueue.isEmpty()) {
            EventRecord eventRecord = pendingQueue.poll();
            pendingEventCount.decrementAndGet();
            if (config.isServiceSampled(eventRecord.service)) {
                activeQueue.add(eventRecord);
                activeEventCount.addAndGet(1);
            }
        }
        scheduleUpload();
        this.config = config;
    }

    public final void addEvent(final String service, final JSONObject logs, final JSONObject timeline) {
        if (TextUtils.isEmpty(service)) {
            return;
        } else {
            // Without a config the pending count reaches 101 at most: at 100 the check still
            // passes and the add raises it to 101, after which events are dropped.
            if (config == null && pendingEventCount.get() > 100) {
                return;
            }
        }
        // 拿到config，根据采样规则判断，不上报service直接返回
        if (config != null && !config.isServiceSampled(service)) {
            return;
        }
        final String threadName = Thread.currentThread().getName();
        final long currentTime = System.currentTimeMillis();
        final EventRecord record = new EventRecord(threadName, currentTime, service, logs, timeline);

        // Records go where the checks above point: to pending before a config exists, to active
        // after.
        if(config == null) {
            pendingQueue.add(record);
            pendingEventCount.addAndGet(1);
        } else {
            activeQueue.add(record);
            activeEventCount.addAndGet(1);
        }

        scheduleUpload();
    }

    public static final class UploadTask implements Runnable {

        public static UploadTask instance = new UploadTask();

        public volatile boolean uploadScheduled;

        public static UploadTask getInstance() {
            return instance;
        }

        public static void schedule(UploadTask task) {
            // uploadScheduled stays true while run keeps re-posting the task, so schedule posts it
            // only once per cycle; removeTask first clears any earlier post.
            if (!task.uploadScheduled) {
                task.uploadScheduled = true;
                setFlushScheduled(true);
                AsyncExecutor.removeTask(task);
                AsyncExecutor.postDelayed(task, 30_000L);
            }
        }

        @Override
        public final void run() {
            try {
                // Cap on events per run, counted across all sessions.
                final int manager = 100;
                String deviceId = "0";
                // 上报内容
                JSONArray list = new JSONArray();
                // 当前上传进程
                int uploadPid = Process.myPid();
                long lastLaunchTime = System.currentTimeMillis();

                int count = 0;

                // 上报计数
                int mgrCount = 0;

                for (Object key : getQueuesByKey().keySet()) {
                    Session session = (Session) key;
                    // 空的队列不进行上报
                    ConcurrentLinkedQueue<EventRecord> queue = (ConcurrentLinkedQueue<EventRecord>) getQueuesByKey().get(session);
                    if (queue == null) {
                        continue;
                    }
                    JSONArray uploadArray = new JSONArray();
                    EventRecord event;
                    while (!queue.isEmpty()) {
                        event = queue.poll();
                        uploadArray.put(event.toJson());
                        getActiveEventCount().decrementAndGet();
                        mgrCount++;
                        // After 101 events the inner loop stops, and count makes the outer loop
                        // break once this session's batch is added, leaving the rest for the next
                        // run.
                        if (mgrCount > manager) {
                            count = 1;
                            break;
                        }
                    }

                    // 当前队列没有可以上报的数据
                    if (uploadArray.length() == 0) {
                        // Sessions whose queue was already empty add nothing to the request.
                        continue;
                    }

                    // Each session becomes one entry with header and data; deviceId keeps the
                    // value resolveProcessName gives for the last session added, which later goes
                    // out as device_id.
                    JSONObject object = new JSONObject();

                    // 根据上报的数据获取前置数据
                    deviceId = session.resolveProcessName("0");

                    object.put("data", uploadArray);
                    // 前置参数
                    JSONObject frontInfo = CrashHeader.create(session, lastLaunchTime, CrashType.ENSURE, uploadPid).json;
                    frontInfo.put("from", "npth");

                    // 最终上报结构
                    object.put("header", frontInfo);
                    list.put(object);

                    if (count != 0) {
                        break;
                    }
                }

                // 有上报数据的话执行网络请求
                if (!JsonUtils.isEmpty(list)) {
                    // 上报url
                    String url = ConfigManager.getEnsureUploadUrl();
                    // 各个进程共同的后置数据
                    Map<String, String> postParams = new HashMap<>();
                    // Common parameters are appended to the upload URL, while the per-session
                    // entries go in the body under list.
                    postParams.put("device_id", deviceId);
                    postParams.put("os", "Android");
                    postParams.put("sdk_version", "4.0.1");
                    postParams.put("from", "npth");
                    url = UploadUrlBuilder.appendParams(url, postParams);

                    // request body参数
                    JSONObject object = new JSONObject();
                    object.put("list", list);

                    UploadRequest.post(url, object);
                }
            } catch (Throwable t) {
                // A failure is only logged, so the rescheduling below still runs; events already
                // polled in this run are not put back.
                LogUtils.logError(t);
            }
            // Pending events keep the task re-posting every 30 seconds until a config moves them,
            // and uploadScheduled stays true meanwhile.
            if (getActiveEventCount().get() > 0 || getPendingEventCount().get() > 0) {
                AsyncExecutor.postDelayed(this, 30_000L);
                setFlushScheduled(true);
            } else {
                // 允许后续事件重新触发上报
                uploadScheduled = false;
                // Clearing both flags lets the next addEvent or constructor post a new run.
                setFlushScheduled(false);
            }
        }
    }

}
