package cn.jj.module_base.export;

import android.app.Activity;
import android.app.Application;

import cn.jj.module_base.service.IModuleService;

/**
 * What the plug-in module (loading plug-in APKs and calling into them) does for the host and the script.
 */
public interface IModuleServicePlugin extends IModuleService {

    String callStaticMethod(String pluginPath, String className, String methodName, String params);

    boolean copyPlugin(String pluginPath, String outputPath);

    String getPluginPackageName(String pluginPath);

    int getPluginVersion(String pluginPath);

    int getVersion();

    String handleJJPlugin(String pluginPath, String param1, String param2, int param3, String param4);

    void init(Application application);

    void initPluginHandler(int luaHandler);

    boolean loadJJPlugin(String pluginPath, int id);

    void loadJJPluginAsync(String pluginPath, int id, int luaHandle);

    void register(Activity activity);
}
