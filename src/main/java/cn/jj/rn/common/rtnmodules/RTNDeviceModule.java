package cn.jj.rn.common.rtnmodules;

import android.os.Build;

import cn.jj.common.utils.SystemUtil;

import java.util.Locale;

/**
 * Device facts the React Native modules share: the system's name and its build properties.
 */
public class RTNDeviceModule {
    /**
     * A build property (ro.…), or "" when it is not set.
     */
    public static String getProp(String name) {
        String value = SystemUtil.getSystemProperty(name);
        return value == null ? "" : value;
    }

    /**
     * "MIUI", "EMUI", "OPPO" or "VIVO" on those makers' systems, else the maker's name in capitals.
     */
    public static String getManufacturerName() {
        if (!getProp("ro.miui.ui.version.name").isEmpty()) {
            return "MIUI";
        }
        if (!getProp("ro.build.version.emui").isEmpty()) {
            return "EMUI";
        }
        String maker = Build.MANUFACTURER.toUpperCase(Locale.ROOT);
        if (maker.contains("OPPO")) {
            return "OPPO";
        }
        if (maker.contains("VIVO")) {
            return "VIVO";
        }
        return maker;
    }
}
