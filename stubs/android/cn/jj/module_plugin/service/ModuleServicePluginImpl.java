// Stand-in for the plug-in module (the host app's plug-in loader, a module the tree lacks): no
// plug-in is installed, none loads. JJApplication loads it by name (cn.jj.BuildConfig
// Module_Plugin).
package cn.jj.module_plugin.service;

import android.app.Activity;
import android.app.Application;

import cn.jj.module_base.export.IModuleServicePlugin;

public class ModuleServicePluginImpl implements IModuleServicePlugin {

    @Override
    public String callStaticMethod(String pluginPath, String className, String methodName, String params) {
        return "";
    }

    @Override
    public boolean copyPlugin(String pluginPath, String outputPath) {
        return false;
    }

    @Override
    public String getPluginPackageName(String pluginPath) {
        return "";
    }

    @Override
    public int getPluginVersion(String pluginPath) {
        return 0;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public String handleJJPlugin(String pluginPath, String param1, String param2, int param3, String param4) {
        return "";
    }

    @Override
    public void init(Application application) {
    }

    @Override
    public void initPluginHandler(int luaHandler) {
    }

    @Override
    public boolean loadJJPlugin(String pluginPath, int id) {
        return false;
    }

    @Override
    public void loadJJPluginAsync(String pluginPath, int id, int luaHandle) {
    }

    @Override
    public void register(Activity activity) {
    }
}
