// Stand-in for the feedback module (the host app's customer-service screens, a module the tree
// lacks): nothing is shown. JJApplication loads it by name (cn.jj.BuildConfig Module_Feedback).
package cn.jj.module_feedback.service;

import android.app.Activity;

import cn.jj.module_base.export.IModuleServiceFeedback;

public class ModuleServiceFeedbackImpl implements IModuleServiceFeedback {

    @Override
    public void checkFloatViewService() {
    }

    @Override
    public void closeFbActivity(boolean isRepeat) {
    }

    @Override
    public void startFeedbackFunction(String param, int requestcode) {
    }

    @Override
    public void updateView(Activity activity) {
    }
}
