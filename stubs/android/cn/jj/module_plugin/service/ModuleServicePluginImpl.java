// Stand-in for the plug-in module (the host app's plug-in loader, a module the tree lacks): no plug-in is installed, none loads.
// JJApplication loads it by name (cn.jj.BuildConfig Module_Plugin).
package cn.jj.module_plugin.service;

import android.app.Activity;
import android.app.Application;

import cn.jj.module_base.export.IModuleServicePlugin;

public class ModuleServicePluginImpl implements IModuleServicePlugin {

    @Override
    public String callStaticMethod(String p0, String p1, String p2, String p3) {
        return "";
    }

    @Override
    public boolean copyPlugin(String p0, String p1) {
        return false;
    }

    @Override
    public String getPluginPackageName(String p0) {
        return "";
    }

    @Override
    public int getPluginVersion(String p0) {
        return 0;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public String handleJJPlugin(String p0, String p1, String p2, int p3, String p4) {
        return "";
    }

    @Override
    public void init(Application p0) {
    }

    @Override
    public void initPluginHandler(int p0) {
    }

    @Override
    public boolean loadJJPlugin(String p0, int p1) {
        return false;
    }

    @Override
    public void loadJJPluginAsync(String p0, int p1, int p2) {
    }

    @Override
    public void register(Activity p0) {
    }
}
