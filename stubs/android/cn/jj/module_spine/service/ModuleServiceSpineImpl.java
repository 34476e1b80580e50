// Stand-in for the spine module (the host app's spine-android animations, a module the tree lacks):
// no animation is shown. JJApplication loads it by name (cn.jj.BuildConfig Module_Spine).
package cn.jj.module_spine.service;

import android.app.Activity;

import cn.jj.common.base.CommonCallback;
import cn.jj.module_base.export.IModuleServiceSpine;

public class ModuleServiceSpineImpl implements IModuleServiceSpine {

    @Override
    public void closeSpineView(int dialogInt) {
    }

    @Override
    public int getSpineViewIndex() {
        return 0;
    }

    @Override
    public void showSpineView(Activity activity, String params, CommonCallback callback, int dialogInt) {
    }

    @Override
    public void updateSpineView(int dialogInt, String params) {
    }
}
