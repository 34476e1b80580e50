// Stand-in for the Apkplug plug-in framework, which is not here: no plug-in is installed, so none starts.
package cn.jj.plugin;

public class ApkplugController {
    public static boolean startApkPlug(String packageName, String param) {
        return false;
    }
}
