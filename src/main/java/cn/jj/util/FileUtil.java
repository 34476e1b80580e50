package cn.jj.util;

import cn.jj.rn.common.AppContext;

public class FileUtil {
    /** The directory voice messages are recorded to: <filesDir>/audio. */
    public static String getAudioFilePath() {
        return AppContext.getInstance().getContext().getFilesDir().getPath() + "/audio";
    }
}
