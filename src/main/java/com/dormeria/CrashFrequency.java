package com.dormeria;

import com.rallevia.jjcrashlytics.bean.CrashDetailBean;

import java.util.HashMap;
import java.util.Map;

/**
 * How often one crash (its message and trace) came in this launch: the first 3 are uploaded, up to
 * 10 are saved for a later upload, the rest are dropped.
 */
public final class CrashFrequency {
    public static final Map<String, Long> counts = new HashMap<>();
    public long count;
    public boolean shouldUpload;
    public boolean shouldSave;

    public static CrashFrequency evaluate(String crashKey) {
        CrashFrequency result = new CrashFrequency();
        synchronized (counts) {
            Long old = counts.get(crashKey);
            result.count = old == null ? 1 : old + 1;
            counts.put(crashKey, result.count);
        }
        result.shouldUpload = result.count <= 3;
        result.shouldSave = result.count <= 10;
        return result;
    }

    /**
     * Stores the crash without sending it; resendLocalCrashes sends it with the next launch.
     */
    public final void saveLocal(CrashDetailBean bean) {
        bean.crashInfoBuilder.setCrashCount((int) count);
        CrashReporter.packCrash(bean);
    }
}
