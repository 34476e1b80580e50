/*
 * Decides whether a log entry is kept: isEnsured first checks its log type with isLogTypeEnabled,
 * then its message with isSampled. With isAllEnable set, both checks pass at once. Otherwise the
 * sampled type set, the core-exception flag and a message-to-rate object decide.
 */
package com.bytedance.crash.config2;

import java.util.Set;

import org.json.JSONObject;

public final class EnsureConfig {
    public Set<String> sampledLogTypes;

    public boolean isCoreExceptionEnable;

    public JSONObject exceptionMessage;

    public boolean isAllEnable;

    /**
     * Accepts everything, while the three-argument constructor leaves isAllEnable false so its
     * rules apply.
     */
    public EnsureConfig() {
        isAllEnable = true;
    }

    public EnsureConfig(Set<String> sampledLogType, JSONObject exceptionMessage, boolean isCoreExceptionEnable) {
        this.sampledLogTypes = sampledLogType;
        this.isCoreExceptionEnable = isCoreExceptionEnable;
        this.exceptionMessage = exceptionMessage;
    }

    public final boolean isSampled(String message) {
        if (isAllEnable) {
            return true;
        }
        if (message == null) {
            return false;
        }
        if (exceptionMessage != null) {
            // A message with no entry gets rate 1.0, which Math.random() always meets; a rate of
            // 0.25 passes about one call in four.
            double sampleRate = exceptionMessage.optDouble(message, 1.0);

            return Math.random() <= sampleRate;
        }
        return true;
    }

    public final boolean isEnsured(final String logType, final String message) {
        if (isLogTypeEnabled(logType)) {
            return isSampled(message);
        } else {
            return false;
        }
    }

    public final boolean isLogTypeEnabled(String logType) {
        if (isAllEnable) {
            return true;
        } else if ("core_exception_monitor".equals(logType)) {
            return isCoreExceptionEnable;
        } else {
            return sampledLogTypes != null && sampledLogTypes.contains(logType);
        }
    }

    @Override
    public final String toString() {
        return "EnsureConfig{" +
                "sampledLogType=" + sampledLogTypes +
                ", isCoreExceptionEnable=" + isCoreExceptionEnable +
                ", exceptionMessage=" + exceptionMessage +
                ", isAllEnable=" + isAllEnable +
                '}';
    }
}
