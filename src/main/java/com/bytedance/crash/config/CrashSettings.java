/*
 * Specializes the base crash settings. It supplies a DefaultConfigReader for the session and may
 * replace launch-info handling with a default EnsureConfig. It adds fixed GwpAsan options when
 * none are enabled, and turns GwpAsan flags from the config into DumpOptions passed to
 * DumpManager. fillCommon and fillExtraInfo only delegate to the base class.
 */
package com.bytedance.crash.config;

import androidx.annotation.NonNull;

import com.bytedance.crash.cache.BaseSettings;
import com.bytedance.crash.cache.CrashSession;
import com.bytedance.crash.config2.EnsureConfig;
import com.bytedance.crash.gwpasan.GwpAsanOptions;
import com.bytedance.crash.dump.DumpManager;
import com.bytedance.crash.dump.DumpOptions;
import com.bytedance.crash.runtime.RuntimeState;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CrashSettings extends BaseSettings {
    public CrashSettings(final CrashSession crashSession) {
        super(crashSession);
    }

    @NonNull
    @Override
    public final ConfigReader createSettings() {
        return new DefaultConfigReader(session);
    }

    @Override
    public final void fillCommon(final JSONObject launchInfo) {
        super.fillCommon(launchInfo);
    }

    @Override
    public final void fillLaunchInfo(final JSONObject config) {
        // When the runtime flag is set, the config is not read for this step at all.
        if (RuntimeState.getInstance().useDefaultEnsureConfig) {
            ensureConfig = new EnsureConfig();
        } else {
            super.fillLaunchInfo(config);
        }
    }

    @Override
    public final void initDumpSettings(final JSONObject dynamicConfig) {
        super.initDumpSettings(dynamicConfig);
        // Fixed options apply only when the base class left GwpAsan disabled and the environment
        // permits a default.
        if (!getGwpAsanOptions().enabled && environment.allowsDefaultGwpAsan()) {
            JSONArray initParam = new JSONArray();
            try {
                // If parsing fails, the empty array created above is used.
                initParam = new JSONArray("[ " + "\"1\"" + ", \"all\", \"all\",\"" + "null" + "\", \"lib\", " + "\"SIG\"" + ", \"0\", \"0\", \"7\"]");
            } catch (Exception e) {
                // ignore
            }
            gwpAsanOptions = new GwpAsanOptions(initParam, true, true, false);
        }
    }

    @Override
    public final void fillExtraInfo(final JSONObject config) {
        super.fillExtraInfo(config);
    }

    /**
     * Replaced on every parse that finds npth_simple_setting, and becomes null when that object
     * lacks the array.
     */
    public static JSONArray gwpAsanInitParam = null;

    @Override
    public final void parseGwpAsanSettings(final JSONObject configJson) {
        JSONObject eventSettings = configJson.optJSONObject("custom_event_settings");
        if (eventSettings == null) {
            return;
        }
        JSONObject simpleSettings = eventSettings.optJSONObject("npth_simple_setting");
        if (simpleSettings == null) {
            return;
        }

        // optInt yields 0 for a missing or non-numeric value, so only an explicit 1 turns a flag
        // on.
        boolean enableGwpAsan = simpleSettings.optInt("enable_gwp_asan") == 1;
        boolean enableNativeHeap = simpleSettings.optInt("enable_native_heap_track") == 1;
        gwpAsanInitParam = simpleSettings.optJSONArray("gwp_asan_set_init_param");
        // GwpAsan is requested only when it is enabled and native heap tracking is not.
        DumpOptions options = new DumpOptions(enableGwpAsan && !enableNativeHeap, gwpAsanInitParam);
        DumpManager.applyOptions(options);
    }
}
