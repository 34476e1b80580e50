package cn.jj.module_base.export;

import android.app.Activity;

import cn.jj.common.base.CommonCallback;
import cn.jj.module_base.service.IModuleService;

/**
 * What the spine module (spine animations over the game) does for the script.
 */
public interface IModuleServiceSpine extends IModuleService {

    void closeSpineView(int dialogInt);

    int getSpineViewIndex();

    void showSpineView(Activity activity, String params, CommonCallback callback, int dialogInt);

    void updateSpineView(int dialogInt, String params);
}
