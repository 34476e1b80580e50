package cn.jj.common.path;

import cn.jj.common.utils.CommonUtil;

import java.io.File;

/**
 * Where the app keeps its files.
 */
public class JJFilePath {
    /** A log configuration file: under the app's external files (log/), where a developer can put it. */
    public static String getJJLogConfigPathForConfigName(String name) {
        File dir = CommonUtil.getContext().getExternalFilesDir("log");
        if (dir == null) {
            dir = new File(CommonUtil.getContext().getFilesDir(), "log");
        }
        return new File(dir, name).getAbsolutePath();
    }
}
