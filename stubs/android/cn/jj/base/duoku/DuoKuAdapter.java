// Stand-in for the Baidu DuoKu SDK's exit dialog, which is not here: exit ends the activity at once.
package cn.jj.base.duoku;

import android.app.Activity;

public class DuoKuAdapter {
    private static final DuoKuAdapter sInstance = new DuoKuAdapter();

    public static DuoKuAdapter getInstance() {
        return sInstance;
    }

    public void exit(Activity activity) {
        activity.finish();
    }
}
