package cn.jj.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.multidex.MultiDex;

import cn.jj.BuildConfig;
import cn.jj.base.log.CrashHandler;
import cn.jj.base.log.anrwatchdog.ANRWatchDog;
import cn.jj.base.util.JJUtil;
import cn.jj.base.util.ModuleServiceBaseImpl;
import cn.jj.common.log.JJLog;
import cn.jj.common.utils.AppBackgroundStatus;
import cn.jj.common.utils.AppUtil;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.DeviceUtil;
import cn.jj.common.utils.JJActivityManager;
import cn.jj.common.utils.SharedPreferencesUtil;
import cn.jj.libs.JJLibsManager;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.lifecycle.IModuleLifeCycle;
import cn.jj.module_base.lifecycle.ModuleLifeCycleManager;
import cn.jj.module_base.service.IModuleService;

import com.jj.mps.JJMpsSdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class JJApplication extends Application {
    private static final String TAG = "JJApplication";
    private static int m_LuaFunctionId = -1;
    private static boolean m_bIsMasterCreated = false;
    private int duration = 4;

    ANRWatchDog anrWatchDog = new ANRWatchDog(2000);

    @Override
    public void onCreate() {
        super.onCreate();
        // The launch time is stored asynchronously in the "<package>_app" preferences file.
        long bootstraptm = System.currentTimeMillis();
        getSharedPreferences(getPackageName() + "_app", Context.MODE_PRIVATE).edit().putLong("bootstraptm", bootstraptm).apply();

        CommonUtil.setContext(JJApplication.this);
        JJLog.init();

        //Master进程下进行初始化!
        if (!m_bIsMasterCreated) {
            try {
                String strProcessName = AppUtil.getCurrentProcessName();
                if (JJLog.isDebugOn())
                    JJLog.i(TAG, "onCreate processAppName=" + strProcessName);
                // Null, empty and "remote" processes skip master init but still reach the thirds
                // and ad setup below.
                if ((strProcessName == null) || ("".equals(strProcessName)) || (strProcessName.endsWith("remote"))) {
                    //进程名为空或是remote进程，不做初始化
                } else {
                    if (JJLog.isDebugOn())
                        JJLog.i(TAG, "onCreate load");
                    JJLibsManager.init(this);
                    if (JJLibsManager.loadLibs()) {
                        initMain();
                        // Set only after the libs load and initMain returns. If initMain throws,
                        // the exception is only logged and the flag stays false.
                        m_bIsMasterCreated = true;
                    } else {
                        if (JJLog.isDebugOn())
                            JJLog.e(TAG, "Load libs failed.");
                        final Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                        if (intent != null) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                if (JJLog.isDebugOn())
                    JJLog.e(TAG, e.getMessage());
            }
        }

        //thirds 模块的初始化
        Modularization.getModuleInterfaceThirds().initInApplication(this);

        //聚合广告的初始化
        initAggregationAD();
        //人脸识别的初始化时机
        Modularization.getModuleInterfaceThirds().initFaceSDKOnCreate();
        //抖音SDK初始化
        Modularization.getModuleInterfaceThirds().douyinLoginInit(this);
    }

    private void modularizationInit() {
        // The base module is always registered, whatever the Module_ switches in BuildConfig say.
        Modularization.setModuleInterface("base", ModuleServiceBaseImpl.getInstance());

        // One try wraps the whole loop, so a class that fails to load or cast skips every module
        // field after it.
        try {
            Field[] fields = BuildConfig.class.getDeclaredFields();
            for (Field field : fields) {
                String fieldName = field.getName();
                // Only String fields named "Module_…" whose value is exactly "true" count. For
                // Module_Thirds, substring(7) gives "Thirds", so it loads
                // cn.jj.module_thirds.service.ModuleServiceThirdsImpl and
                // cn.jj.module_thirds.lifecycle.ModuleLifeCycleThirds.
                if (field.getGenericType().toString().equals("class java.lang.String") && fieldName.startsWith("Module_")) {
                    if ("true".equals(field.get(BuildConfig.class))) {
                        String packageName = fieldName.substring(7);
                        // Locale.ROOT keeps the lowercased package name the same whatever the
                        // device locale is.
                        String modelName = packageName.toLowerCase(Locale.ROOT);
                        String clsServiceName = String.format("cn.jj.module_%s.service.ModuleService%sImpl", modelName, packageName);
                        String clsLifeCycleName = String.format("cn.jj.module_%s.lifecycle.ModuleLifeCycle%s", modelName, packageName);
                        Modularization.setModuleInterface(modelName, (IModuleService) Class.forName(clsServiceName).newInstance());
                        Modularization.registerModule((IModuleLifeCycle) Class.forName(clsLifeCycleName).newInstance());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMain() {
        //程序异常监听器
        listenCrash();

        if (JJLog.isDebugOn()) {
            JJLog.i("JJApplication", "ClientVersion = " + JJUtil.getClientVersion() + ", ApkBuildTime = " + DeviceUtil.getApkBuildTime());
        }
        // 生命周期的回调调用

        ModuleLifeCycleManager.onApplicationCreate(JJApplication.this);

        // 插件化初始化
        Modularization.getModuleInterfacePlugin().init(JJApplication.this);
        //注册Activity生命周期回调，记录所有的Activity
        registerActivityLifecycleCallbacks(JJActivityManager.getInstance().newActivityLifecycleCallbacks());

        // mps的初始化调用
        final String strPromoterId = CommonUtil.getPromoterId();
        int nAppId = 0;
        String strAppKey = "YOUR_RELEASE_MPS_APP_KEY";
        // Only these two promoter ids switch to the debug key. The app id stays 0 in both cases.
        if ("99999".equals(strPromoterId) || "999999".equals(strPromoterId)) {
            nAppId = 0;
            strAppKey = "YOUR_DEBUG_MPS_APP_KEY";
        }
        boolean bRet = JJMpsSdk.init(getApplicationContext(), nAppId, strAppKey, strPromoterId);
        if (JJLog.isDebugOn())
            JJLog.i("JJApplication", "JJMpsSdk.init appid=" + nAppId + " ret=" + bRet);

        // 注册APP生命周期监听
        JJActivityManager.getInstance().registerAppLifeListener(appLifeListener);

        //初始化前后台周期的监听
        AppBackgroundStatus.initActivityLifeCycle();
    }

    private void initAggregationAD() {
        try {
            int appStartBgImg = SharedPreferencesUtil.getIntegerForKey("app_start_bg_img", -1);
            // 拼接获取当前的选择的splash_slogan_name图片资源id
            JSONObject jsonObject = new JSONObject();

            String splashSloganName = "start_bg_img";

            // Only the value 2 selects the new image. The default -1 and every other value keep
            // "start_bg_img".
            if (appStartBgImg == 2) {
                splashSloganName = "start_bg_img_new";
            }

            jsonObject.put("splashSloganName", splashSloganName);
            // 聚合广告初始化
            Modularization.getModuleInterfaceThirds().initSplashVideoAd(this, jsonObject.toString());
        } catch (JSONException e) {
            if (JJLog.isDebugOn()) {
                JJLog.e(TAG, "initAggregationAD msg:" + e.getMessage());
            }
        }
    }

    @Override
    public void onTerminate() {
        if (JJLog.isDebugOn())
            JJLog.i(TAG, "onTerminate");

        Modularization.getModuleInterfaceThirds().onTerminate();

        ModuleLifeCycleManager.onTerminate();

        super.onTerminate();
    }

    private void listenCrash() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        boolean isANROpen = SharedPreferencesUtil.getBoolForKey("anr_watch_dog_state", false);
        // The watchdog starts only when the stored switch is true, and it defaults to off.
        if (isANROpen) {
            initAnrWatchDog();
        }

    }

    private void initAnrWatchDog() {
        anrWatchDog.setANRListener(error -> {
            if (JJLog.isDebugOn())
                JJLog.i(TAG, "ANR-Watchdog Detected Application Not Responding!");

            // Check that the error can be serialized before rethrowing it
            try {
                ObjectOutputStream oos = new ObjectOutputStream(new ByteArrayOutputStream());
                oos.writeObject(error);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

            if (JJLog.isDebugOn())
                JJLog.i(TAG, "ANR-Watchdog Error was successfully serialized");

            throw error;
        }).setANRInterceptor(duration -> {
            // Postpones short ANRs until they reach duration seconds. With duration 4, a 2500 ms
            // block gives 4000 - 2500 = 1500 ms of delay. A result of zero or less lets the ANR be
            // reported.
            final long delay = (this.duration * 1000) - duration;
            if (delay > 0 && JJLog.isDebugOn()) {
                JJLog.i(TAG, "Intercepted ANR that is too short (" + duration + " ms), postponing for " + delay + " ms.");
            }
            return delay;
        });
        anrWatchDog.start();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Must run before modularizationInit, because Class.forName may need classes from
        // secondary dex files.
        MultiDex.install(this);

        //用于对应模块功能开关
        modularizationInit();
        //插件启动一些初始化
        Modularization.getModuleInterfaceThirds().douYinAttachBaseContext(base);
        Modularization.getModuleInterfaceThirds().attachBaseContext(this);
    }

    // 1: 回到前台, 0: 回到后台
    private final JJActivityManager.AppLifeListener appLifeListener = nAction -> {
        // Values other than 1 and 0 are ignored.
        if (nAction == 1) {
            if (JJLog.isDebugOn())
                JJLog.i(TAG, "app回到前台");
            boolean bRet = JJMpsSdk.onAppResume();
            if (JJLog.isDebugOn())
                JJLog.i(TAG, "JJMpsSdk.onAppResume " + bRet);
        } else if (nAction == 0) {
            if (JJLog.isDebugOn())
                JJLog.i(TAG, "app回到后台");
            boolean bRet = JJMpsSdk.onAppPause();
            if (JJLog.isDebugOn())
                JJLog.i(TAG, "JJMpsSdk.onAppPause " + bRet);
        }
    };
}
