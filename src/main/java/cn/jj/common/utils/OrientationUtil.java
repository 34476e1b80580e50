package cn.jj.common.utils;

import android.content.res.Configuration;

public class OrientationUtil {
    public static boolean isPortrait() {
        return CommonUtil.getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
