// Stand-in for the plug-in manager of the plug-in framework, which is not here: no plug-in is installed, so none starts.
package cn.jj.plugin;

public class PluginManagerEx {
    public static boolean performStartPlugin(String packageName, String pluginName, String pluginData) {
        return false;
    }
}
