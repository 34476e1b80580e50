package cn.jj.common.utils;

import android.util.DisplayMetrics;

/**
 * Sizes in the design's pixels (a 720 x 1280 portrait screen) scaled to this screen: getDimens by
 * the short side, getNewDimens by whichever side leaves less room, so wide screens don't stretch.
 */
public class DensityUtil {
    private static DisplayMetrics metrics() {
        return CommonUtil.getContext().getResources().getDisplayMetrics();
    }

    public static int getDimens(int designPx) {
        DisplayMetrics dm = metrics();
        return Math.round(designPx * Math.min(dm.widthPixels, dm.heightPixels) / 720f);
    }

    public static int getNewDimens(int designPx) {
        DisplayMetrics dm = metrics();
        float shortSide = Math.min(dm.widthPixels, dm.heightPixels) / 720f;
        float longSide = Math.max(dm.widthPixels, dm.heightPixels) / 1280f;
        return Math.round(designPx * Math.min(shortSide, longSide));
    }
}
