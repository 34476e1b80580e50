package cn.jj.module_base.export;

import android.app.Activity;

import cn.jj.module_base.service.IModuleService;

/**
 * What the feedback module (the customer-service screens) does for the host and the script.
 */
public interface IModuleServiceFeedback extends IModuleService {

    void checkFloatViewService();

    void closeFbActivity(boolean isRepeat);

    void startFeedbackFunction(String param, int requestcode);

    void updateView(Activity activity);
}
