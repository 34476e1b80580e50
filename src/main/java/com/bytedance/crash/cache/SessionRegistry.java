/*
 * Keeps process-wide static lists of sessions and the current native session, and creates sessions
 * of both kinds. createNativeSession builds a NativeSession, points the shared reporter at it if
 * one exists, records it in both lists and as the current session, then starts the monitor
 * starter. createJavaSession builds a plain Session, adds it only to nativeSessions and starts a
 * SessionTask worker from an AsyncExecutor task. Both create methods are synchronized on the
 * class, which is also the lock for creating the shared CrashReporter.
 */
package com.bytedance.crash.cache;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.crash.BusinessProvider;
import com.bytedance.crash.CrashConfig;
import com.bytedance.crash.Monitors;
import com.bytedance.crash.config2.CrashReporter;
import com.bytedance.crash.thread.AsyncExecutor;

import java.util.ArrayList;

public class SessionRegistry {

    /**
     * Plain ArrayLists, written here only inside the class-locked create methods; getSessions
     * returns this same list object.
     */
    public static final ArrayList<CrashSession> javaSessions = new ArrayList<>();
    public static final ArrayList<Session> nativeSessions = new ArrayList<>();

    public static FileRecordStore currentNativeSession;
    public static CrashReporter reporter;

    public static synchronized CrashSession createNativeSession(@NonNull Context context, @NonNull CrashConfig crashConfig) {
        BusinessProvider.init(context);
        NativeSession session = new NativeSession(crashConfig);
        // A reporter made earlier by getReporter was built around the previous
        // currentNativeSession, possibly null, so it is pointed at the new session.
        if (reporter != null) {
            reporter.nativeSession = session;
        }
        javaSessions.add(session);
        nativeSessions.add(session);
        currentNativeSession = session;
        // Monitoring starts only after the session is in both lists and set as current.
        Monitors.monitorStarter.start(context, BusinessProvider.getConfig());
        return session;
    }

    public static synchronized Session createJavaSession(@NonNull Context context, String appId, String sessionId) {
        BusinessProvider.init(context);
        Session session = new Session(appId, sessionId);
        nativeSessions.add(session);
        Monitors.sessionMonitor.start();
        // The worker is started from an executor task, so createJavaSession can return before
        // SessionTask runs.
        AsyncExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                new SessionTask(session).worker.start();
            }
        });
        return session;
    }

    @NonNull
    public static ArrayList<CrashSession> getSessions() {
        return javaSessions;
    }

    @Nullable
    public static FileRecordStore getCurrentNativeSession() {
        return currentNativeSession;
    }

    @NonNull
    public static CrashReporter getReporter() {
        // Built once around whatever currentNativeSession holds at that moment; later native
        // sessions reach it through the assignment in createNativeSession.
        if (reporter == null) {
            synchronized (SessionRegistry.class) {
                if (reporter == null) {
                    reporter = new CrashReporter(currentNativeSession);
                }
            }
        }
        return reporter;
    }

    @Nullable
    public static String getCurrentSessionId() {
        // Reads the static once into a local so the null check and the call use the same object.
        CrashSession currentNativeSession = SessionRegistry.currentNativeSession;
        if (currentNativeSession != null) {
            return currentNativeSession.getSessionId();
        }
        return null;
    }
}
