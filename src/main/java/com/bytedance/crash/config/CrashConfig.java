/*
 * Holds process-wide crash settings as mutable static fields that the other static methods read
 * and write, with no synchronization. Encryption goes through a replaceable Encryptor, which
 * starts as DefaultEncryptor. Whether the process is a test crash process is worked out from the
 * current native session's version string.
 */
package com.bytedance.crash.config;

import com.bytedance.crash.Encryptor;
import com.bytedance.crash.cache.Session;
import com.bytedance.crash.cache.SessionRegistry;
import com.bytedance.frameworks.core.encrypt.TTEncryptUtils;

public final class CrashConfig {
    public static long timeout = 8000;
    public static long interval = 500;
    public static boolean enabled = true;
    public static boolean debugMode;

    public static Encryptor encryptor = new DefaultEncryptor();

    public static boolean collectEnabled = true;
    public static boolean reportEnabled = true;

    public static long getInterval() {
        return interval;
    }

    /**
     * A null argument is ignored and the previous encryptor stays in place.
     */
    public static void setEncryptor(Encryptor enc) {
        if (enc != null) {
            encryptor = enc;
        }
    }

    public static long getTimeout() {
        return timeout;
    }

    public static Encryptor getEncryptor() {
        return encryptor;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void enable() {
        enabled = true;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }


    /**
     * Returns false when there is no current native session or its version is null. Otherwise it
     * returns true only if the version contains test_crash.
     */
    public static boolean isTestCrashProcess() {
        Session session = SessionRegistry.getCurrentNativeSession();
        if (session == null) {
            return false;
        }
        String version = session.getVersion();
        return version != null && version.contains("test_crash");
    }

    public final static class DefaultEncryptor implements Encryptor {

        @Override
        public final byte[] encrypt(byte[] data) {
            // The full array length is passed, so the whole buffer is encrypted.
            return TTEncryptUtils.encrypt(data, data.length);
        }
    }
}
