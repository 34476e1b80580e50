// Stand-in for the module-era host app (JJApplication) where a test runs without it: registers the
// modules as the app would (their services by name), with a base module service for runs without
// the host activity (the project's own ModuleServiceBaseImpl needs JJActivity) that keeps the events
// meant for the script in order (no script engine runs) and the crash reports.
package cn.jj.host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import cn.jj.common.base.CommonCallback;
import cn.jj.module_base.listener.OnCaptureListener;
import cn.jj.module_base.export.IModuleServiceUI;
import cn.jj.module_base.export.IModuleServiceWeb;
import cn.jj.module_base.export.IModuleServiceFeedback;
import cn.jj.module_base.export.IModuleServicePlugin;
import cn.jj.module_base.export.IModuleServiceSpine;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import cn.jj.common.base.CommonBytesCallback;
import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.Modularization;
import cn.jj.module_feedback.service.ModuleServiceFeedbackImpl;
import cn.jj.module_plugin.service.ModuleServicePluginImpl;
import cn.jj.module_spine.service.ModuleServiceSpineImpl;
import cn.jj.module_tab.service.ModuleServiceTabImpl;
import cn.jj.module_thirds.service.ModuleServiceThirdsImpl;
import cn.jj.module_ui.service.ModuleServiceUIImpl;
import cn.jj.module_web.service.ModuleServiceWebImpl;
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
        Modularization.setModuleInterface("thirds", new ModuleServiceThirdsImpl());
        Modularization.setModuleInterface("tab", new ModuleServiceTabImpl());
        Modularization.setModuleInterface("ui", new ModuleServiceUIImpl());
        Modularization.setModuleInterface("web", new ModuleServiceWebImpl());
        Modularization.setModuleInterface("feedback", new ModuleServiceFeedbackImpl());
        Modularization.setModuleInterface("plugin", new ModuleServicePluginImpl());
        Modularization.setModuleInterface("spine", new ModuleServiceSpineImpl());
    }

    /** The crash reports sent. */
    public static final List<String> crashReports = new ArrayList<>();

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
            return Modularization.getModuleInterfaceTab().getTabHeight();
        }

        @Override
        public void setTabHostVisibility(boolean isVisible, String from) {
            Modularization.getModuleInterfaceTab().setTabHostVisibility(isVisible, from);
        }

        @Override
        public String getCurTabId() {
            return Modularization.getModuleInterfaceTab().getCurTabId();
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

        @Override
        public boolean isInitialized() {
            return true;
        }

        @Override
        public void runOnGLThread(int luaCallback, String param, boolean releaseCallback) {
            runOnGLThread(luaCallback, param);
        }

        @Override
        public void sendEventForCallBack(HashMap<String, Object> args) {
            postEventForCallBack(args);
        }

        /** No host activity: the command is dropped. */
        @Override
        public void sendMessage(Message m) {
        }

        @Override
        public void startMainActivity(Activity from) {
        }

        @Override
        public String saveCrashInfoToFile(Context context, Throwable ex) {
            crashReports.add(String.valueOf(ex));
            return null;
        }

        @Override
        public String getWritablePath() {
            return CommonUtil.getContext().getFilesDir().getAbsolutePath();
        }

        @Override
        public void getCaptureBitmap(OnCaptureListener listener) {
            listener.onGetCaptureBitMap(null);
        }

        @Override
        public void releaseLuaFunction(int id) {
        }

        @Override
        public void sendMsgToWebFragment(int type, String message) {
        }

        @Override
        public void sendMsgToWebDialog(int type, String message) {
        }

        @Override
        public void attachFragment(Activity activity, View container) {
        }

        @Override
        public void detachFragment() {
        }

        @Override
        public void resumeObserverView() {
        }

        @Override
        public View getGLSurfaceView() {
            return null;
        }

        @Override
        public void onGLViewHidden(boolean isHide) {
        }

        @Override
        public int getBeanCount() {
            return 0;
        }

        @Override
        public Bitmap getAppIconBitmap() {
            return null;
        }

        @Override
        public Icon getNotificationSmallIcon() {
            return null;
        }

        @Override
        public void callbackForLaunch() {
        }

        @Override
        public String getCpuAbi() {
            return Build.SUPPORTED_ABIS[0];
        }

        @Override
        public void onTabBackPressed() {
        }

        @Override
        public void setTabCallback(int callbackId) {
        }
    }




}
