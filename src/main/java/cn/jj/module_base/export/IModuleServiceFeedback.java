package cn.jj.module_base.export;

import android.app.Activity;

import cn.jj.module_base.service.IModuleService;

public interface IModuleServiceFeedback extends IModuleService {

    void checkFloatViewService();

    void closeFbActivity(boolean p0);

    void startFeedbackFunction(String p0, int p1);

    void updateView(Activity p0);
}
