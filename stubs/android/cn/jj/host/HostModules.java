// Stand-in for the module-era host app (JJApplication/JJActivity with ModuleServiceBaseImpl and the
// third-party module, which stay out of the build): the base and "thirds" module services that the
// host registers with Modularization. Script events and script calls are kept in order (no script engine runs); the
// ad SDKs are not there, so no splash ad is offered.
package cn.jj.host;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import cn.jj.common.base.CommonBytesCallback;
import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.export.IModuleServiceBase;
import cn.jj.module_base.export.IModuleServiceTab;
import cn.jj.module_base.export.IModuleServiceThirds;
import cn.jj.module_base.listener.OnCloseListener;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HostModules {
    public static final List<HashMap<String, Object>> scriptEvents = new ArrayList<>();

    /** What the host does at start: registers the base and the third-party module services. */
    public static void install() {
        Modularization.setModuleInterface("base", new Base());
        Modularization.setModuleInterface("thirds", new Thirds());
        Modularization.setModuleInterface("tab", new Tab());
    }

    /** The lobby's tab bar (none is drawn): its shown state, its current tab and the crash reports sent. */
    public static boolean tabHostVisible = true;
    public static String curTabId = "";
    public static final List<String> crashReports = new ArrayList<>();

    public static class Tab implements IModuleServiceTab {
        @Override
        public boolean isTabHostVisible() {
            return tabHostVisible;
        }
    }

    public static class Base implements IModuleServiceBase {
        @Override
        public void runOnMainThread(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
        }

        @Override
        public void runOnGLThread(int luaCallback, String param) {
            HashMap<String, Object> call = new HashMap<>();
            call.put("luaCallBackHandle", luaCallback);
            call.put("event_args", param);
            postEventForCallBack(call);
        }

        @Override
        public synchronized void postEventForCallBack(HashMap<String, Object> args) {
            scriptEvents.add(args);
        }

        @Override
        public void postEventForCallBack(String eventName, String eventArgs, int luaCallBackHandle) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("event_name", eventName);
            args.put("event_args", eventArgs);
            args.put("luaCallBackHandle", luaCallBackHandle);
            postEventForCallBack(args);
        }

        @Override
        public Boolean isOrientationLandscape() {
            return CommonUtil.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }

        @Override
        public String getFile(String path) {
            try {
                return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public int getTabHeight() {
            return 0;
        }

        @Override
        public void setTabHostVisibility(boolean isVisible, String from) {
            tabHostVisible = isVisible;
        }

        @Override
        public String getCurTabId() {
            return curTabId;
        }

        @Override
        public int getDayNightMode() {
            return 0;
        }

        @Override
        public int getThemeId() {
            return 0;
        }

        @Override
        public synchronized void sendCrashReportsToServer(String message) {
            crashReports.add(message);
        }

        @Override
        public int getVersion() {
            try {
                return CommonUtil.getContext().getPackageManager().getPackageInfo(CommonUtil.getContext().getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                return 0;
            }
        }

        @Override
        public int getNativeVersion() {
            return getVersion();
        }

        /** No game view is drawn: the capture is empty. */
        @Override
        public void glCapture(CommonBytesCallback callback) {
            callback.execute(new byte[0], false, false);
        }

        @Override
        public int getGlSurfaceWidth() {
            return 0;
        }

        @Override
        public int getGlSurfaceHeight() {
            return 0;
        }
    }

    public static class Thirds implements IModuleServiceThirds {
        @Override
        public boolean canSupportLoadSplashVideo() {
            return false;
        }

        @Override
        public boolean isSupport() {
            return false;
        }

        @Override
        public void loadSplashVideoAd(Activity activity, ViewGroup container, OnCloseListener listener) {
            listener.onClose();
        }

        @Override
        public void playSplashVideoAd(Activity activity) {
        }
    }
}
