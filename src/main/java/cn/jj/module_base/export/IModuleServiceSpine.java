package cn.jj.module_base.export;

import android.app.Activity;
import cn.jj.common.base.CommonCallback;

import cn.jj.module_base.service.IModuleService;

public interface IModuleServiceSpine extends IModuleService {

    void closeSpineView(int p0);

    int getSpineViewIndex();

    void showSpineView(Activity p0, String p1, CommonCallback p2, int p3);

    void updateSpineView(int p0, String p1);
}
