// Stand-in for the helper around the vendors' OAID SDK (MSA), which can't be had: it asks for the
// device ids and never gets them, so OaidManager answers after its timeout without an OAID.
package cn.jj.oaid;

import android.content.Context;

public class MiitHelper {
    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }

    public MiitHelper(AppIdsUpdater updater) {
    }

    public void getDeviceIds(Context context) {
    }
}
