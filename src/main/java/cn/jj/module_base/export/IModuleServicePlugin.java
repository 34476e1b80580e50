package cn.jj.module_base.export;

import android.app.Activity;
import android.app.Application;

import cn.jj.module_base.service.IModuleService;

public interface IModuleServicePlugin extends IModuleService {

    String callStaticMethod(String p0, String p1, String p2, String p3);

    boolean copyPlugin(String p0, String p1);

    String getPluginPackageName(String p0);

    int getPluginVersion(String p0);

    int getVersion();

    String handleJJPlugin(String p0, String p1, String p2, int p3, String p4);

    void init(Application p0);

    void initPluginHandler(int p0);

    boolean loadJJPlugin(String p0, int p1);

    void loadJJPluginAsync(String p0, int p1, int p2);

    void register(Activity p0);
}
