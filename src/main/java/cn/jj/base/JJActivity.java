/*
 * Hosts two game engines, a Jlicht player and a Unity player, in one activity. Both are created by
 * reflection in onCreate and their views are added to one shared container. Boolean flags track
 * which engine is current, which is prepared (its engine reported ready) and which is active (its
 * view has been launched), and switchPlayerView keeps the inactive view off screen. A switch runs
 * switchTo*, then the engine calls back through notify*Prepared and prepareForLaunch*. With
 * dual-engine mode on, the idle engine is only paused. Otherwise it is destroyed and a loading
 * overlay covers the gap. Most lifecycle, key and result callbacks go to the current engine and to
 * the modules reached through Modularization.
 */
package cn.jj.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.jj.R;
import cn.jj.base.log.CrashHandler;
import cn.jj.base.log.JJJLLog;
import cn.jj.base.util.JJLianYunUtil;
import cn.jj.base.util.JJUtil;
import cn.jj.base.util.UIUtil;
import cn.jj.common.log.JJLog;
import cn.jj.common.notification.JJNotificationManager;
import cn.jj.common.permission.JJPermissionManager;
import cn.jj.common.provider.ContentProviderManager;
import cn.jj.common.utils.AppBackgroundStatus;
import cn.jj.common.utils.AppUtil;
import cn.jj.common.utils.BarUtil;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.JJSensorMannager;
import cn.jj.common.utils.NetworkUtil;
import cn.jj.common.utils.OrientationUtil;
import cn.jj.common.utils.ScreenShotUtil;
import cn.jj.common.utils.ScreenUtils;
import cn.jj.common.utils.SharedPreferencesUtil;
import cn.jj.common.utils.SystemUtil;
import cn.jj.component.alarm.MatchAlarmReceiver;
import cn.jj.component.album.AlbumUtil;
import cn.jj.component.biometric.JJBiometricPrompt;
import cn.jj.component.dev.DevelopUtil;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.base.BaseActivity;
import cn.jj.module_base.lifecycle.ModuleLifeCycleManager;
import cn.jj.module_base.listener.OnBackPressedListener;
import cn.jj.player.IJlichtPlayeCrashHander;
import cn.jj.player.IJlichtPlayeLog;
import cn.jj.player.IJlichtPlayer;
import cn.jj.player.IUnityPlayer;
import cn.jj.player.IUnityPlayerListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the OnBackPressedListener for fragments, through onFragmentBackPressed near the
 * end of the class.
 */
public class JJActivity extends BaseActivity implements OnBackPressedListener {
    private final static String TAG = "JJActivity";

    /**
     * Stays null if reflective creation in createJlichtPlayer fails, and is reset to null only by
     * destroyJlichtPlayer during onDestroy.
     */
    private IJlichtPlayer mJlichtPlayer;
    private IUnityPlayer mUnityPlayer;
    /**
     * Returns the container that holds both engines' views, not one engine's surface.
     */
    public View getSurfaceView(){
        return m_GamePlayerLayout;
    }
    public boolean isRunningUnity()
    {
        return m_IsCurrentUnity;
    }
    public IUnityPlayer getUnityPlayer()
    {
        return mUnityPlayer;
    }
    public IJlichtPlayer getJlichtPlayer()
    {
        return mJlichtPlayer;
    }
    /**
     * Root content view set in initView; holds the tab view, logo, discovery view and loading
     * overlays.
     */
    private RelativeLayout m_mainLayout = null;
    /**
     * Shared parent of both player views; child order sets z-order, so bringChildToFront and
     * off-screen X offsets decide which engine is seen.
     */
    private RelativeLayout m_GamePlayerLayout = null;
    private RelativeLayout m_LogoView = null;
    /**
     * Holds either the app launch view from createAppLaunchView or the Unity switch overlay;
     * removeUnityLaunchLoading removes whichever is present.
     */
    private RelativeLayout m_LayoutForLaunchUnity = null;
    private RelativeLayout m_LayoutForLaunchJlicht = null;
    /**
     * Decides which engine gets lifecycle, key and memory events. launchPlayer sets it true at
     * startup, and volatile makes writes visible to other threads.
     */
    private volatile boolean m_IsCurrentUnity = false;
    /**
     * Set only by switchPlayerView. It starts false, so the first switchPlayerView(false) returns
     * at once while switchPlayerView(true) does the work.
     */
    private volatile boolean m_TopViewIsUnity = false;
    /**
     * Set by notify*Prepared; cleared by destroy*Engine, and for Jlicht also by stopJlichtPlayer,
     * so the next switch rebuilds the engine instead of just resuming it.
     */
    private boolean m_IsJlichtPrepared = false;
    private boolean m_IsUnityPrepared = false;
    private String m_jlichtInitStage = "";
    /**
     * Set true by beginLaunchJlicht or prepareForLaunchUnity when the view is launched; cleared by
     * notify*Unloaded and destroy*Engine.
     */
    private volatile boolean m_IsJlichtActive = false;
    private volatile boolean m_IsUnityActive = false;
    /**
     * In dual-engine mode, chooses whether Jlicht is torn down by destroyJlichtEngine or just
     * paused once Unity takes over; read by notifyJlichtUnloaded and prepareForLaunchUnity.
     */
    private boolean m_UnloadJlichtWhenSwitchToUnity = false;
    public void setUnloadJlichtWhenSwitchToUnity(boolean value) {
        m_UnloadJlichtWhenSwitchToUnity = value;
    }

    /**
     * Created in initData, which runs before createJlichtPlayer, so the Jlicht constructor
     * receives a non-null handler.
     */
    private JJActivityHandler m_Handler = null;
    /**
     * Only the unload event is acted on; it runs handleUnityPlayerUnloaded, which hands control
     * back to Jlicht. The quit callback is ignored.
     */
    private final IUnityPlayerListener m_UPlayerLifecycleEvents = new IUnityPlayerListener()
    {
        @Override
        public void onUnityPlayerUnloaded()
        {
            handleUnityPlayerUnloaded();
        }
        @Override
        public void onUnityPlayerQuitted()
        {
        }
    };

    /**
     * The order matters: initView builds both layouts and initData builds m_Handler before the
     * players are created, and the players exist before launchPlayer uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onCreate");
        }

        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "start performance statistics, onCreate");
        }

        super.onCreate(savedInstanceState);

        JJUtil.recordCreateTime();

        JJLianYunUtil.checkLauncherMode(getIntent());

        // A second launcher or browser launch into a task that already has a root activity
        // finishes here, before any global registration, so onDestroy's CommonUtil check leaves
        // the live instance's state alone.
        if (isExistTaskRootActivity()) {
            finish();
            return;
        }

        // Registers this activity in static holders before JJUtil.init and the later setup read
        // them.
        CommonUtil.setActivity(this);
        JJUtil.setJJActivity(this);
        JJUtil.init();

        BarUtil.setImmersiveModelBar(this);

        BarUtil.setSideRegionMode(this);
        initView();
        initData();

        // The logo is added after the tab view and raised, so it covers everything added so far.
        m_LogoView = UIUtil.getLogoView(this);
        if(m_LogoView != null) {
            m_mainLayout.addView(m_LogoView);
            m_LogoView.bringToFront();
        }

        // Jlicht is created first so launchPlayer can create its renderer. Unity's view is added
        // to the container afterwards and so starts above Jlicht's.
        createJlichtPlayer();
        createUnityPlayer();
        launchPlayer();

        Modularization.getModuleInterfaceThirds().onCreate(this);

        View discoveryView = Modularization.getModuleInterfaceReactnative().getDiscoveryView();
        if(discoveryView != null) {
            // A View can have only one parent and addView throws if it already has one, so the
            // discovery view is detached first.
            ViewGroup parent = (ViewGroup) discoveryView.getParent();
            if (parent != null) {
                parent.removeView(discoveryView);
            }
            m_mainLayout.addView(discoveryView);
        }

        DevelopUtil.init(this);
    }

    public void notifyJlichtPrepared() {
        JJLog.i(TAG, "notifyJlichtPrepared begin");
        // In dual-engine mode, a Jlicht engine that finishes loading while Unity is current is
        // paused straight away so that both engines do not run.
        m_IsJlichtPrepared = true;
        if(JJUtil.isEnableDualEngine() && m_IsCurrentUnity) {
            pauseJlichtPlayer();
        }
        JJLog.i(TAG, "notifyJlichtPrepared end:" +
                " m_IsUnityPrepared = " + m_IsUnityPrepared +
                " m_IsUnityActive = " + m_IsUnityActive +
                " m_IsJlichtPrepared = " + m_IsJlichtPrepared +
                " m_IsJlichtActive = " + m_IsJlichtActive);
    }

    public void notifyUnityPrepared() {
        JJLog.i(TAG, "notifyUnityPrepared begin");
        m_IsUnityPrepared = true;
        if(JJUtil.isEnableDualEngine()) {
            // For support level above 1, this covers the case launchPlayer skips, when
            // IsApkBuildTimeUpdate is true: the Jlicht renderer is created only once Unity is
            // ready, with Unity's view kept on top.
            if (JJUtil.getEngineSupportLevel() > 1 && mJlichtPlayer != null && JJUtil.IsApkBuildTimeUpdate()) {
                JJLog.i(TAG, "launchPlayer getEngineSupportLevel > 1");
                mJlichtPlayer.createRenderer();
                switchPlayerView(true);
            }
            // If Jlicht became current while Unity was loading, the new Unity engine is paused.
            if(!m_IsCurrentUnity) {
                pauseUnityPlayer();
            }
        }
        JJLog.i(TAG, "notifyUnityPrepared end:" +
                " m_IsUnityPrepared = " + m_IsUnityPrepared +
                " m_IsUnityActive = " + m_IsUnityActive +
                " m_IsJlichtPrepared = " + m_IsJlichtPrepared +
                " m_IsJlichtActive = " + m_IsJlichtActive);
    }

    public void notifyJlichtUnloaded() {
        JJLog.i(TAG, "notifyJlichtUnloaded");
        // When Unity is active in dual-engine mode, the unloaded Jlicht engine is either destroyed
        // or paused, as m_UnloadJlichtWhenSwitchToUnity says; otherwise only the flag changes.
        m_IsJlichtActive = false;
        if(JJUtil.isEnableDualEngine()) {
            if(m_IsUnityActive) {
                if(m_UnloadJlichtWhenSwitchToUnity) {
                    JJLog.i(TAG, "notifyJlichtUnloaded unloadJlichtEngine");
                    destroyJlichtEngine();
                }
                else {
                    JJLog.i(TAG, "notifyJlichtUnloaded pauseJlichtEngine");
                    pauseJlichtPlayer();
                }
            }
        }
    }

    public void notifyUnityUnloaded() {
        JJLog.i(TAG, "notifyUnityUnloaded");
        // Unity is paused only in dual-engine mode and only if Jlicht has already taken over.
        m_IsUnityActive = false;
        if(JJUtil.isEnableDualEngine() && m_IsJlichtActive) {
            pauseUnityPlayer();
        }
    }

    public void stopJlichtPlayer() {
        JJLog.i(TAG, "stopJlichtPlayer");
        if(JJUtil.isEnableDualEngine()) {
            // Clearing the prepared flag makes switchToJlicht take its restart path instead of
            // simply resuming.
            m_IsJlichtPrepared = false;
            pauseJlichtPlayer();
        }
    }

    public void restartJlichtPlayer() {
        JJLog.i(TAG, "restartJlichtPlayer");
        if(JJUtil.isEnableDualEngine()) {
            // With no renderer, one is created. Otherwise the existing engine is shown, resumed
            // and told to restart.
            if (mJlichtPlayer.isRendererCreated() == false) {
                mJlichtPlayer.createRenderer();
            }
            else {
                resumeJlichtPlayer();
                mJlichtPlayer.restartPlayer();
            }
        }
    }

    public boolean isJlichtPrepared() {
        return m_IsJlichtPrepared;
    }

    public boolean isUnityPrepared() {
        return m_IsUnityPrepared;
    }

    public boolean isJlichtActive() {
        return m_IsJlichtActive;
    }

    public boolean isUnityActive() {
        return m_IsUnityActive;
    }

    public boolean topViewIsUnity() {
        return m_TopViewIsUnity;
    }

    private void resetPlatform() {
        // Detaches the platform services that belong to the outgoing engine; both switch paths and
        // handleUnityPlayerUnloaded call it when the current engine changes.
        ModuleLifeCycleManager.onReset(this);
        // 切换 tab 清除模块所有数据
        UIUtil.setTabHostSwitch(0);
        // 通知隐藏底边导航栏，切换到游戏内容
        UIUtil.setTabHostVisibility(false, "0");
        // 注销陀螺仪感应器
        JJSensorMannager.getInstance(this).unRegisterSensor(0);
        // 注销电池信息广播同步
        SystemUtil.unRegisterBatteryReceiver();
        // 注销语言变化广播同步
        SystemUtil.unRegisterLocaleReceiver();
        // 注销网络监听同步
        NetworkUtil.unRegisterConnectChange();
        NetworkUtil.unRegisterConnectivity();
        // 取消赛事提醒
        MatchAlarmReceiver.cancelAlarmClock(this);
        // 停止截屏监听
        ScreenShotUtil.getInstance(this).stopListen();
        //停止监听横竖屏变化
        OrientationUtil.unRegOrientationChanged();
    }

    public void prepareSwitchToUnity(String params) {
        JJLog.i(TAG, "prepareSwitchToUnity");
        // In single-engine mode this puts a loading overlay over the screen while Jlicht is
        // destroyed and Unity comes up. In dual-engine mode nothing is shown.
        if(JJUtil.isEnableDualEngine())
        {
            //在双加载下unity已经准备就绪了,不会触发真正的界面切换,所以这里不需要创建场景
        }
        else {
            //jlicht加载转unity加载
            createUnityLaunchLoading(params);
        }
    }

    public void switchToUnity(String params) {
        JJLog.i(TAG, "switchToUnity");
        // A repeated call is a no-op, so the overlay, reset and callback run once per switch.
        if(m_IsCurrentUnity){
            return;
        }
        //添加加载界面
        prepareSwitchToUnity(params);

        //销毁jlicht引擎,释放内存
        if(JJUtil.isEnableDualEngine()) {
        }
        else {
            // Only single-engine mode frees Jlicht here; in dual-engine mode it keeps running
            // until notifyJlichtUnloaded or prepareForLaunchUnity pauses or destroys it.
            destroyJlichtEngine();
        }
        //恢复unity引擎
        m_IsCurrentUnity = true;
        resetPlatform();
        resumeUnityPlayer();
        // onWindowFocusChanged reaches Unity only when the window's focus actually changes, so
        // focus is handed to the resumed engine explicitly.
        mUnityPlayer.windowFocusChangedEx(true);


        JJUtil.callbackForLaunchUnity(params);
    }

    public void prepareForLaunchUnity(int orientation){
        JJLog.i(TAG, "prepareForLaunchUnity:" +
                " m_IsUnityPrepared = " + m_IsUnityPrepared +
                " m_IsJlichtPrepared = " + m_IsJlichtPrepared +
                " m_IsJlichtActive = " + m_IsJlichtActive);

        // Launching needs notifyUnityPrepared to have run; otherwise the call is logged and
        // ignored. An already active Unity is only logged and goes through the steps again.
        if(m_IsUnityPrepared == false){
            JJLog.e(TAG, "Unity Is Not Prepared!!!");
            return;
        }
        if(m_IsUnityActive){
            JJLog.i(TAG, "Unity Is Already Active.");
        }
        // The orientation argument is only logged here; unlike prepareForLaunchJlicht, no rotation
        // is waited for.
        JJLog.i(TAG,"prepareForLaunchUnity: requestedOrientation = " + orientation +
                " orientation = " + getWindowManager().getDefaultDisplay().getRotation());

        JJLog.i(TAG, "prepareForLaunchUnity: start switch view 2.");
        m_IsUnityActive = true;
        removeUnityLaunchLoading();
        switchPlayerView(true);

        // Once Unity is shown in dual-engine mode, a prepared Jlicht whose view was never launched
        // is torn down or paused, following m_UnloadJlichtWhenSwitchToUnity.
        if(JJUtil.isEnableDualEngine() && m_IsJlichtPrepared){
            if(m_IsJlichtActive == false) {
                if (m_UnloadJlichtWhenSwitchToUnity) {
                    JJLog.i(TAG, "prepareForLaunchUnity unloadJlichtEngine");
                    destroyJlichtEngine();
                } else {
                    JJLog.i(TAG, "prepareForLaunchUnity pauseJlichtEngine");
                    pauseJlichtPlayer();
                }
            }
        }
    }

    public void prepareSwitchToJlicht(String params) {
        JJLog.i(TAG, "prepareSwitchToJlicht");
        if(JJUtil.isEnableDualEngine())
        {
            //在双加载下jlicht已经准备就绪了,不会触发真正的界面切换,所以这里不需要创建场景
        }
        else {
            //Unity加载转jlicht加载
            createJlichtLaunchLoading(params);
        }
    }

    public void switchToJlicht(String params) {
        JJLog.i(TAG, "switchToJlicht");
        // Only a switch away from Unity proceeds; if Jlicht is already current, nothing happens.
        if(m_IsCurrentUnity == false){
            return;
        }
        //添加加载画面
        prepareSwitchToJlicht(params);

        //销毁Unity引擎，释放内存
        if(JJUtil.isEnableDualEngine())
        {
            // In dual-engine mode the flag flips here. In single-engine mode it stays true until
            // handleUnityPlayerUnloaded, run from the Unity listener's unload callback, clears it.
            m_IsCurrentUnity = false;
            resetPlatform();

            //unity端设置的推送数据无效,同步到Java层
            Modularization.getModuleInterfaceThirds().resetNotificationPushData();
            JJUtil.pushLaunchJlichtFromUnityFlag();

            // An unprepared Jlicht, either never rendered or stopped by stopJlichtPlayer, is
            // rebuilt. Unity's view stays on top until beginLaunchJlicht swaps the views.
            if(m_IsJlichtPrepared == false) {
                // Above level 1 restartJlichtPlayer reuses an existing renderer; otherwise a
                // renderer is created directly.
                if (JJUtil.getEngineSupportLevel() > 1) {
                    restartJlichtPlayer();
                }
                else
                {
                    mJlichtPlayer.createRenderer();
                }
                switchPlayerView(true);
            }
            else
            {
                // A Jlicht engine that is still prepared only needs resuming, and the launch
                // callback fires at once.
                resumeJlichtPlayer();
                JJUtil.callbackForLaunchJlicht(params);
            }
        }
        else
        {
            // Single-engine mode drops Unity; the unload callback then brings Jlicht back through
            // handleUnityPlayerUnloaded.
            destroyUnityEngine();
        }
    }

    public void prepareForLaunchJlicht(int orientation){
        JJLog.i(TAG, "prepareForLaunchJlicht:" +
                " m_IsUnityPrepared = " + m_IsUnityPrepared +
                " m_IsJlichtPrepared = " + m_IsJlichtPrepared +
                " m_IsUnityActive = " + m_IsUnityActive);

        // The call is ignored until notifyJlichtPrepared has run. An already active Jlicht is only
        // logged; beginLaunchJlicht's own guard then makes the launch a no-op.
        if(m_IsJlichtPrepared == false){
            JJLog.e(TAG, "Jlicht Is Not Prepared!!!");
            return;
        }
        if(m_IsJlichtActive){
            JJLog.i(TAG, "Jlicht Is Already Active.");
        }
        int _orientation = getWindowManager().getDefaultDisplay().getRotation();
        JJLog.i(TAG,"prepareForLaunchJlicht: requestedOrientation = " + orientation +
                " orientation = " + _orientation);

        // Compares the request with the display rotation. Portrait requested at ROTATION_90 or
        // ROTATION_180 is a mismatch; a non-portrait request at ROTATION_0 is a mismatch;
        // landscape at ROTATION_270 matches and launches at once.
        if( (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT &&
                _orientation != Surface.ROTATION_0) ||
                (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT &&
                        _orientation == Surface.ROTATION_0)){

            // While Unity is active it applies the rotation itself; otherwise the activity
            // requests it through the override below.
            if(m_IsUnityActive && mUnityPlayer != null){
                mUnityPlayer.syncOrientation(orientation);
            }
            else{
                setRequestedOrientation(orientation);
            }

            // One-shot hook run by onConfigurationChanged once the rotation lands; it clears
            // itself first so a later configuration change cannot trigger it again.
            onConfigurationChangedCallback = () -> {
                onConfigurationChangedCallback = null;
                JJLog.i(TAG, "prepareForLaunchJlicht: start switch view 1.");
                beginLaunchJlicht();
            };
            // A 600 ms fallback in case no configuration change arrives. If both paths fire, the
            // m_IsJlichtActive guard in beginLaunchJlicht makes the second call return. The
            // no-argument Handler binds to the calling thread's Looper, so the caller needs one.
            new Handler().postDelayed(()->{
                JJLog.i(TAG, "prepareForLaunchJlicht: start delay switch view 11.");
                onConfigurationChangedCallback = null;
                beginLaunchJlicht();

            }, 600);
        }
        else {
            JJLog.i(TAG, "prepareForLaunchJlicht: start switch view 2.");
            beginLaunchJlicht();
        }
    }

    public void beginLaunchJlicht()
    {
        // Guard that makes repeated launches, such as from the callback and the timer together,
        // harmless.
        if(m_IsJlichtActive == true){
            return;
        }
        m_IsJlichtActive = true;
        removeJlichtLaunchLoading();
        switchPlayerView(false);

        // In dual-engine mode, a prepared Unity that is not active is paused once Jlicht is shown.
        if(JJUtil.isEnableDualEngine() && m_IsUnityPrepared)
        {
            if(m_IsUnityActive == false){
                pauseUnityPlayer();
            }
        }
    }

    public void notifyJlichtInitStage(String stage) {
        JJLog.i(TAG, "notifyJlichtInitStage stage: " + stage);
        // Keeps the stage for getJlichtInitStage and forwards it to Unity as JSON, for example
        // {"method_name":"notifyJlichtInitStage","m_jlichtInitStage":stage}.
        m_jlichtInitStage = stage;
        try{
            JSONObject msg = new JSONObject();
            msg.put("method_name", "notifyJlichtInitStage");
            msg.put("m_jlichtInitStage", m_jlichtInitStage);
            String tmp = msg.toString();
            JJUtil.sendMessageToUnity(tmp);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public String getJlichtInitStage() {
        JJLog.i(TAG, "getJlichtInitStage m_jlichtInitStage: " + m_jlichtInitStage);
        return m_jlichtInitStage;
    }

    private void createJlichtPlayer() {
        JJLog.i(TAG, "createJlichtPlayer begin");
        try {
            // Loaded by class name so this activity depends only on the IJlichtPlayer interface.
            // On any reflective failure the stack trace is printed and mJlichtPlayer stays null,
            // which the null checks below allow for.
            Class<?> jlichtPlayerClass = Class.forName("cn.jj.player.jlicht.JlichtPlayer");
            Constructor<?> jlichtPlayerConstructor = jlichtPlayerClass.getConstructor(
                    Activity.class, Handler.class, RelativeLayout.class, int.class,
                    IJlichtPlayeCrashHander.class, IJlichtPlayeLog.class);
            mJlichtPlayer = (IJlichtPlayer) jlichtPlayerConstructor.newInstance(
                    this, m_Handler, m_GamePlayerLayout, 60101,
                    CrashHandler.getInstance(), JJJLLog.getInstance());

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The player view fills the shared container; its position against the Unity view is
            // managed later by switchPlayerView and bringChildToFront.
            m_GamePlayerLayout.addView(mJlichtPlayer.getPlayerView(), layoutParams);

            if (JJLog.isDebugOn()) {
                // Engine logging is switched on only in debug builds.
                mJlichtPlayer.startLog();
            }

            mJlichtPlayer.setEditViewCursorIds(R.drawable.jl_cursor);
        }
        catch (ClassNotFoundException | NoSuchMethodException | InstantiationException |
                IllegalAccessException | InvocationTargetException e)
        {
            e.printStackTrace();
        }
        JJLog.i(TAG, "createJlichtPlayer end");
    }

    private void destroyJlichtPlayer() {
        JJLog.i(TAG, "destroyJlichtPlayer begin");
        // Runs only from onDestroy; after it, every null-checked call into Jlicht is skipped.
        if (mJlichtPlayer != null) {
            mJlichtPlayer.onDestroy();
            mJlichtPlayer = null;
        }
        JJLog.i(TAG, "destroyJlichtPlayer end");
    }

    private void destroyJlichtEngine() {
        // Keeps the player object but drops its renderer and clears both flags, so the next switch
        // must create a renderer again.
        JJLog.i(TAG, "destroyJlichtEngine begin");
        pauseJlichtPlayer();
        mJlichtPlayer.destroyRenderer();
        m_IsJlichtActive = false;
        m_IsJlichtPrepared = false;
        JJLog.i(TAG, "destroyJlichtEngine end");
    }

    private void createUnityPlayer() {
        JJLog.i(TAG, "createUnityPlayer begin");
        try {
            // Also loaded by name. The lifecycle listener is attached before the view is added so
            // the unload callback is wired from the start.
            Class<?> unityPlayerClass = Class.forName("cn.jj.player.unity.UnityPlayer");
            Constructor<?> unityPlayerConstructor = unityPlayerClass.getConstructor(Context.class);
            mUnityPlayer = (IUnityPlayer)unityPlayerConstructor.newInstance(this);

            mUnityPlayer.setListerner(m_UPlayerLifecycleEvents);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            m_GamePlayerLayout.addView(mUnityPlayer.getPlayerView(), layoutParams);
        }
        catch (ClassNotFoundException | NoSuchMethodException | InstantiationException |
                IllegalAccessException | InvocationTargetException e)
        {
            e.printStackTrace();
        }
        JJLog.i(TAG, "createUnityPlayer end");
    }

    private void destroyUnityEngine() {
        JJLog.i(TAG, "destroyUnityEngine begin");
        // Unloads Unity but keeps the object; the listener then runs handleUnityPlayerUnloaded.
        mUnityPlayer.onUnload();
        m_IsUnityActive = false;
        m_IsUnityPrepared = false;
        JJLog.i(TAG, "destroyUnityEngine end");
    }

    private void launchPlayer() {
        JJLog.i(TAG, "launchPlayer begin");
        JJLog.i(TAG, "launchPlayer unity");

        // Unity is the starting engine. At level 2 with IsApkBuildTimeUpdate false the Jlicht
        // renderer is created here with Unity on top; at level 1 no Jlicht renderer exists yet.
        m_IsCurrentUnity = true;

        if(JJUtil.getEngineSupportLevel() > 1) {
            if(mJlichtPlayer != null && ! JJUtil.IsApkBuildTimeUpdate()) {
                JJLog.i(TAG, "launchPlayer getEngineSupportLevel > 1");
                mJlichtPlayer.createRenderer();
                switchPlayerView(true);
            }
        }

        // Covers the screen with the launch view until prepareForLaunchUnity removes it.
        createAppLaunchView();

        JJLog.i(TAG, "launchPlayer end");
    }

    private void resumeJlichtPlayer() {
        JJLog.i(TAG, "resumeJlichtPlayer");
        // Only a paused player is resumed, so repeat calls are harmless. In dual-engine mode
        // stacking is left to switchPlayerView, so the view is raised here only in single-engine
        // mode.
        if (mJlichtPlayer != null && mJlichtPlayer.isPaused()) {
            mJlichtPlayer.showPlayerView();
            mJlichtPlayer.onResume();
            if(!JJUtil.isEnableDualEngine()){
                m_GamePlayerLayout.bringChildToFront(mJlichtPlayer.getPlayerView());
            }
            JJLog.i(TAG, "resumeJlichtPlayer End");
        }
    }

    private void pauseJlichtPlayer() {
        JJLog.i(TAG, "pauseJlichtPlayer");
        // Returns early when there is no player or it is already paused; the view is hidden before
        // the engine is paused.
        if (mJlichtPlayer == null || mJlichtPlayer.isPaused()) {
            return;
        }

        mJlichtPlayer.hidePlayerView();
        mJlichtPlayer.onPause();
        JJLog.i(TAG, "pauseJlichtPlayer end");
    }

    private void resumeUnityPlayer() {
        JJLog.i(TAG, "resumeUnityPlayer");
        // Mirrors resumeJlichtPlayer, using the Unity player's Ex lifecycle calls.
        if (mUnityPlayer != null && mUnityPlayer.isPaused()) {
            mUnityPlayer.showPlayerView();
            mUnityPlayer.onResumeEx();
            if(!JJUtil.isEnableDualEngine()){
                m_GamePlayerLayout.bringChildToFront(mUnityPlayer.getPlayerView());
            }
            JJLog.i(TAG, "resumeUnityPlayer End");
        }
    }

    private void pauseUnityPlayer() {
        JJLog.i(TAG, "pauseUnityPlayer");
        // Only a running Unity player is hidden and paused.
        if(mUnityPlayer != null && mUnityPlayer.isPaused() == false) {
            mUnityPlayer.hidePlayerView();
            mUnityPlayer.onPauseEx();
            JJLog.i(TAG, "pauseUnityPlayer end");
        }
    }

    // 隐藏的播放器视图移到屏幕外
    private void switchPlayerView(boolean showUnity) {
        // A no-op when the requested engine is already on top. The hidden view is moved to x =
        // width * 10 rather than removed, for example 10800 px on a 1080 px screen, so both stay
        // attached to the container.
        if(showUnity && m_TopViewIsUnity || (showUnity == false && m_TopViewIsUnity == false)){
            return;
        }

        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;

        if(showUnity)
        {
            JJLog.i(TAG, "switchPlayerView: unity = show, jlicht = hide");
            if(mUnityPlayer != null) {
                mUnityPlayer.getPlayerView().setPivotX(0.0f);
                mUnityPlayer.getPlayerView().setX(0);
                m_GamePlayerLayout.bringChildToFront(mUnityPlayer.getPlayerView());
            }
            if(mJlichtPlayer != null) {
                mJlichtPlayer.getPlayerView().setPivotX(0.0f);
                mJlichtPlayer.getPlayerView().setX(width * 10);
            }
            m_GamePlayerLayout.requestLayout();
            m_TopViewIsUnity = true;
        }
        else
        {
            JJLog.i(TAG, "switchPlayerView: unity = hide, jlicht = show");
            if(mUnityPlayer != null) {
                mUnityPlayer.getPlayerView().setPivotX(0.0f);
                mUnityPlayer.getPlayerView().setX(width * 10);
            }
            if(mJlichtPlayer != null) {
                mJlichtPlayer.getPlayerView().setPivotX(0.0f);
                mJlichtPlayer.getPlayerView().setX(0);
                m_GamePlayerLayout.bringChildToFront(mJlichtPlayer.getPlayerView());
            }
            m_GamePlayerLayout.requestLayout();
            m_TopViewIsUnity = false;
        }
    }

    private void handleUnityPlayerUnloaded() {
        JJLog.i(TAG, "onUnityPlayerUnloaded");

        // Reached from the Unity listener when Unity finishes unloading. It resets the platform,
        // pauses Unity, creates and resumes Jlicht's renderer, and flips the current flag last.
        resetPlatform();

        //unity端设置的推送数据无效,同步到Java层
        Modularization.getModuleInterfaceThirds().resetNotificationPushData();
        JJUtil.pushLaunchJlichtFromUnityFlag();

        pauseUnityPlayer();
        mJlichtPlayer.createRenderer();
        resumeJlichtPlayer();
        m_IsCurrentUnity = false;
    }

    /**
     * Pending action for the next configuration change; set by prepareForLaunchJlicht and cleared
     * when it runs or when its 600 ms fallback fires.
     */
    Runnable onConfigurationChangedCallback = null;

    /**
     * Last orientation passed to super.setRequestedOrientation; EnsureOrientation checks the
     * configuration against it.
     */
    int currentRequesetedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * Checks left for the current request. A new request resets it to 3, and EnsureOrientation
     * decrements before posting, so the values run 2, 1, 0: at most three checks, after which -1
     * stops the retries.
     */
    int checkOrientationCount = 3;

    private void createAppLaunchView()
    {
        JJLog.i(TAG, "createAppLaunchView IN");
        // No launch view once Unity is active. The indexOfChild check avoids adding a view that is
        // already attached, which addView would reject.
        if(m_IsUnityActive){
            return;
        }
        JJLog.i(TAG, "createAppLaunchView");
        m_LayoutForLaunchUnity = UIUtil.createAppLaunchView();
        if(m_mainLayout.indexOfChild(m_LayoutForLaunchUnity) != -1)
        {
            return;
        }
        m_mainLayout.addView(m_LayoutForLaunchUnity);
        m_mainLayout.bringChildToFront(m_LayoutForLaunchUnity);
        if(m_LogoView!= null) {
            m_LogoView.bringToFront();
        }
    }

    private void createUnityLaunchLoading(String params){
        JJLog.i(TAG, "createUnityLaunchLoading");
        // params is expected as
        // {"params":{"projectParam":{"nativeLoadingBg":name,"isPortrait":bool}}}. Any parse
        // failure, such as a missing params object, is caught and leaves an empty image path with
        // portrait on.
        String launchUnityLoading = "";
        boolean isPortrait = true;

        try {
            JSONObject jsonObject = new JSONObject(params);
            JSONObject jsonParams = jsonObject.getJSONObject( "params");
            if(jsonParams.has("projectParam")) {
                JSONObject projectParams = jsonParams.getJSONObject("projectParam");
                if(projectParams.has("nativeLoadingBg")) {
                    // For example "bg.png" becomes "ures/android/bg.png", passed as both arguments
                    // to UIUtil.getDrawable.
                    launchUnityLoading = "ures/android/" + projectParams.getString("nativeLoadingBg");
                }
                if(projectParams.has("isPortrait")) {
                    isPortrait = projectParams.getBoolean("isPortrait");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        m_LayoutForLaunchUnity = UIUtil.createLoadingView(UIUtil.getDrawable(launchUnityLoading, launchUnityLoading),
                isPortrait,true, "正在切换游戏");
        if(m_mainLayout.indexOfChild(m_LayoutForLaunchUnity) != -1)
        {
            return;
        }
        m_mainLayout.addView(m_LayoutForLaunchUnity);
        m_mainLayout.bringChildToFront(m_LayoutForLaunchUnity);
    }

    private void removeUnityLaunchLoading(){
        JJLog.i(TAG, "removeUnityLaunchLoading");
        // The reference is nulled after removal so that a later createAppLaunchView or
        // createUnityLaunchLoading starts fresh.
        if(m_LayoutForLaunchUnity != null) {
            if (m_mainLayout.indexOfChild(m_LayoutForLaunchUnity) != -1) {
                m_mainLayout.removeView(m_LayoutForLaunchUnity);
                m_LayoutForLaunchUnity = null;
            }
        }
    }

    private void createJlichtLaunchLoading(String params){
        String launchJlichtLoading = "";
        // Same JSON shape as createUnityLaunchLoading, but the default is landscape, and the name
        // gives two paths: "bg.png" becomes "newsdata/module/bg.png" and "module/bg.png".
        boolean isPortrait = false;
        try {
            JSONObject jsonObject = new JSONObject(params);
            JSONObject jsonParams = jsonObject.getJSONObject( "params");
            if(jsonParams.has("projectParam")) {
                JSONObject projectParams = jsonParams.getJSONObject("projectParam");
                if(projectParams.has("nativeLoadingBg")) {
                    launchJlichtLoading = projectParams.getString("nativeLoadingBg");
                }
                if(projectParams.has("isPortrait")) {
                    isPortrait = projectParams.getBoolean("isPortrait");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        m_LayoutForLaunchJlicht = UIUtil.createLoadingView(UIUtil.getDrawable("newsdata/module/" + launchJlichtLoading,
                "module/" + launchJlichtLoading),  isPortrait, true, "正在切换游戏");
        if(m_mainLayout.indexOfChild(m_LayoutForLaunchJlicht) != -1)
        {
            return;
        }
        m_mainLayout.addView(m_LayoutForLaunchJlicht);
        m_mainLayout.bringChildToFront(m_LayoutForLaunchJlicht);
    }

    private void removeJlichtLaunchLoading(){
        JJLog.i(TAG, "removeJlichtLaunchLoading");
        // The reference is kept after removal; the next createJlichtLaunchLoading replaces it.
        if(m_LayoutForLaunchJlicht != null) {
            if (m_mainLayout.indexOfChild(m_LayoutForLaunchJlicht) != -1) {
                m_mainLayout.removeView(m_LayoutForLaunchJlicht);
            }
        }
    }

    /**
     * 初始化布局
     */
    private void initView()
    {
        // Keep-screen-on follows a static switch in ScreenUtils read once at creation.
        if (ScreenUtils.isKeepScreenOn)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        m_mainLayout = new RelativeLayout(this);
        m_mainLayout.setLayoutParams(params);
        setContentView(m_mainLayout);

        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The player container is built here but gets its children only from createJlichtPlayer
        // and createUnityPlayer.
        m_GamePlayerLayout = new RelativeLayout(this);
        m_GamePlayerLayout.setLayoutParams(params);

        // The tab module builds its own view on the support fragment manager; getLastFragment
        // later reads that module's fragments.
        View tabView = Modularization.getModuleInterfaceTab().createTabView(this,
                getSupportFragmentManager());
        RelativeLayout.LayoutParams linearLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        m_mainLayout.addView(tabView, linearLayoutParam);

        setTheme(R.style.ActivityStyle);
    }

    public void setRotationAnimation (int flag) {
        if(JJLog.isDebugOn()){
            JJLog.i(TAG,"setRotationAnimation flag = " + flag);
        }
        // Goes full screen first, then writes the flag into
        // WindowManager.LayoutParams.rotationAnimation, for example ROTATION_ANIMATION_JUMPCUT.
        UIUtil.setFullScreen();
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.rotationAnimation = flag;
        window.setAttributes(windowParams);
    }

    public void addOnLayoutChangeListener(final int callback) {
        // Each call adds another listener and none are removed. On each layout the rotation and
        // old and new bounds go as JSON, such as {"rotation":1,"left":0,...}, to the GL callback
        // id; an id of 0 only logs.
        if(m_mainLayout != null) {
            m_mainLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int rotation = getWindowManager().getDefaultDisplay().getRotation();
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("rotation", rotation);
                        jsonObject.put("left", left);
                        jsonObject.put("top", top);
                        jsonObject.put("right", right);
                        jsonObject.put("bottom", bottom);
                        jsonObject.put("oldLeft", oldLeft);
                        jsonObject.put("oldTop", oldTop);
                        jsonObject.put("oldRight", oldRight);
                        jsonObject.put("oldBottom", oldBottom);

                        String tmp = jsonObject.toString();

                        JJLog.i(TAG, "onLayoutChange onLayoutChange : " + tmp);
                        if (callback != 0) {
                            JJUtil.runOnGlCallback(callback, tmp);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private boolean dispatchOnKeyBack(KeyEvent event)
    {
        // With no fragment the caller falls through to its other key handling. A web fragment gets
        // the back press itself.
        Fragment lastFragment = getLastFragment();
        if(null == lastFragment)
        {
            return false;
        }

        // 是否为网页Fragment
        if(Modularization.getModuleInterfaceWeb().isWebFragment(lastFragment))
        {
            Modularization.getModuleInterfaceWeb().onBackPressed(lastFragment);
            return true;
        }

        // 处理返回键
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onKeyDown getRepeatCount = " + event.getRepeatCount());
        }
        // Only the first press, with repeat count 0, is handled and consumed; repeats return
        // false. If no fragment takes it, the back key goes to the current engine.
        if (event.getRepeatCount() == 0)
        {
            if (UIUtil.onFragmentBackPressed())
            {
            }
            else
            {
                if (m_IsCurrentUnity) {
                    mUnityPlayer.onInjectEvent(event);
                }
                else {
                    mJlichtPlayer.onKeyDown(KeyEvent.KEYCODE_BACK, event);
                }
            }
            return true;
        }

        return false;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation)
    {
        JJLog.i(TAG, "setRequestedOrientation " + requestedOrientation);
        // Both landscape directions become SENSOR_LANDSCAPE, for example LANDSCAPE (0) becomes
        // SENSOR_LANDSCAPE (6), so the device can use either side.
        if(requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE){
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }
        // Only a changed request is applied; it is logged with a stack trace and starts a fresh
        // retry cycle of three.
        if(getRequestedOrientation() != requestedOrientation)
        {
            JJLog.i(TAG, "setRequestedOrientation " + Log.getStackTraceString(new Throwable()));
            currentRequesetedOrientation = requestedOrientation;
            super.setRequestedOrientation(requestedOrientation);
            checkOrientationCount = 3;
            EnsureOrientation();
        }
    }

    // 延时检查方向是否切换成功，失败则重试
    private void EnsureOrientation()
    {
        // Every 300 ms the current configuration is checked against the request. On a mismatch
        // super is called directly so the counter is not reset, then the next check is scheduled.
        checkOrientationCount--;
        if(checkOrientationCount < 0)
        {
            return;
        }
        new Handler().postDelayed(()->{
            int expectedOrientation;
            if (isOrientationLandscape(currentRequesetedOrientation)) {
                expectedOrientation = Configuration.ORIENTATION_LANDSCAPE;
            } else {
                expectedOrientation = Configuration.ORIENTATION_PORTRAIT;
            }
            int orientation = getResources().getConfiguration().orientation;
            JJLog.i(TAG, "Ensure orientation " + orientation + ", " + expectedOrientation + ", " + checkOrientationCount);
            if (orientation != expectedOrientation)
            {
                JJLog.i(TAG, "Orientation change may have failed, trying again...");
                super.setRequestedOrientation(currentRequesetedOrientation);
                EnsureOrientation();
            }
        }, 300);
    }

    /**
     * 拦截按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 处理Menu键
        if (keyCode == KeyEvent.KEYCODE_MENU && mJlichtPlayer != null && !m_IsCurrentUnity)
        {
            // Menu goes to Jlicht only while it is current. Back passes through dialogs, the React
            // Native module and then the fragment and engine chain, stopping at the first that
            // consumes it.
            return mJlichtPlayer.onKeyDown(keyCode, event);
        }

        // 处理返回键
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // 关闭弹窗
            if (Modularization.getModuleInterfaceUI().backKeyForDialog())
            {
                return true;
            }

            //  处理反馈返回事件
            if(Modularization.getModuleInterfaceReactnative().onKeyDown(keyCode, event, true))
            {
                return true;
            }

            if(dispatchOnKeyBack(event))
            {
                return true;
            }
        }

        //处理一些特殊的按钮
        if (m_IsCurrentUnity)
        {
            // While Unity is current, every other key, and a back key nothing consumed, is
            // injected into Unity, whose result is returned.
            if(mUnityPlayer != null) {
                return mUnityPlayer.onInjectEvent(event);
            }
        }

        // Reached for keys not handled above, for example any key other than menu or back while
        // Jlicht is current.
        return super.onKeyDown(keyCode, event);
    }

    private void initData() {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "initData");
        }

        // The handler is published through JJUtil; onDestroy clears it only while it still points
        // at this instance's handler.
        m_Handler = new JJActivityHandler(this);
        JJUtil.setHandler(m_Handler);

        // Volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Android 6.0 以下，或已同意全部权限时初始化数据库
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                SharedPreferencesUtil.getBoolForKey("app_get_all_permission_state", false)) {
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "init database");
            }
            ContentProviderManager.setContext(this);
            ContentProviderManager.getInstance().initContentData();
        }

        Modularization.getModuleInterfaceThirds().setContext(this);
        Modularization.getModuleInterfaceThirds().registerWXAPI(this);
        Modularization.getModuleInterfaceThirds().savePushData(getIntent());

        // 获取是否开启物理刘海屏
        Modularization.getModuleInterfaceReactnative().initAndroidPNotchLocation();
    }

    @Override
    public void onResume()
    {
        if (JJLog.isDebugOn())
        {
            JJLog.i(TAG, "onResume");
        }

        super.onResume();

        // Registers this activity again if the static reference has been cleared.
        if(CommonUtil.getActivity() == null) {
            CommonUtil.setActivity(this);
        }

        Modularization.getModuleInterfacePlugin().register(this);

        // Cancels the shown notifications and also sends the cancel action as a broadcast, without
        // extras.
        JJNotificationManager.cancelNotification();
        sendCancelNotificationMsg(this);

        // Only the current engine is resumed; the paused one waits for a switch.
        if (m_IsCurrentUnity) {
            if (mUnityPlayer != null) {
                mUnityPlayer.onResumeEx();
            }
        } else {
            if (mJlichtPlayer != null) {
                mJlichtPlayer.onResume();
            }
        }

        JJLianYunUtil.checkLauncherMode(getIntent());
        BarUtil.setImmersiveModelBar(this);

        Modularization.getModuleInterfaceReactnative().onResume(this);
        Modularization.getModuleInterfaceThirds().onResume(this);
    }

    @Override
    public void onPause() {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onPause");
        }

        super.onPause();

        // Only the current engine is paused, matching onResume.
        if(m_IsCurrentUnity) {
            if(mUnityPlayer != null) {
                mUnityPlayer.onPauseEx();
            }
        }
        else
        {
            if (mJlichtPlayer != null) {
                mJlichtPlayer.onPause();
            }
        }

        Modularization.getModuleInterfaceReactnative().onPause(this);
        Modularization.getModuleInterfaceThirds().onPause(this);
    }

    @Override
    public void onDestroy() {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onDestroy");
        }

        Modularization.getModuleInterfaceThirds().onDestroy(this);

        // 反注册
        DevelopUtil.unInit();

        // Only the instance registered in CommonUtil clears the globals and destroys Jlicht, so an
        // instance finished early in onCreate leaves the live one's state alone.
        if (CommonUtil.getActivity() == this)
        {
            CommonUtil.setActivity(null);
            if (JJUtil.getHandler() == m_Handler)
            {
                JJUtil.setHandler(null);
            }

            destroyJlichtPlayer();
        }

        // Unity is torn down whichever instance this is, whenever it exists.
        if(mUnityPlayer != null) {
            mUnityPlayer.onDestroyEx();
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onActivityResult " + "requestCode:"
                    + requestCode + " resultCode:" + resultCode);
        }

        // Empty without data; getStringExtra can still return null when the extra is absent.
        String packageName = "";
        if (null != data)
        {
            packageName = data.getStringExtra("packageName");
        }

        Fragment lastFragment = getLastFragment();
        // The request-code handlers run only when a fragment is shown. super and the third-party
        // onActivityResult always run, and the third-party onResult gets only codes not matched
        // here.
        if(null != lastFragment)
        {
            // 是否为网页Fragment
            boolean isWeb = Modularization.getModuleInterfaceWeb().isWebFragment(lastFragment);
            if(isWeb)
            {
                Modularization.getModuleInterfaceWeb().onFragmentActivityResult(lastFragment, requestCode, resultCode);
            }
            else if(requestCode == 3)
            {
                // 安装应用
                AppUtil.onAppInstall(resultCode, packageName);
            }
            else if(requestCode == 13)
            {
                // 反安装应用
                AppUtil.onAppUnInstall(resultCode, packageName);
            }
            else if(requestCode == 4 ||
                    requestCode == 5 ||
                    requestCode == 6)
            {
                // 打开相机应用拍照结果
                AlbumUtil.openCameraResult(requestCode, resultCode);
            }
            else if(requestCode == 8)
            {
                // 打开系统相册结果
                AlbumUtil.onOpenAlbumApp(resultCode, data);
            }
            else if(requestCode == 7)
            {
                // 面容Id 指纹验证
                JJBiometricPrompt.onActivityResult(requestCode, resultCode);
            }
            else
            {
                Modularization.getModuleInterfaceThirds().onResult(requestCode, resultCode, data);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);

        Modularization.getModuleInterfaceThirds().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Launch mode is checked again with the new intent, as onCreate and onResume do with the
        // original intent.
        JJLianYunUtil.checkLauncherMode(intent);

        Modularization.getModuleInterfaceThirds().onNewIntent(intent);
    }

    @Override
    public void onUserLeaveHint()
    {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onUserLeaveHint");
        }
        // Marks that the user is leaving by choice, such as pressing Home, before the activity
        // pauses.
        AppBackgroundStatus.setUserLeaveHint(true);

        super.onUserLeaveHint();
    }

    @Override
    public void onConfigurationChanged(@NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Modularization.getModuleInterfaceFeedback().updateView(this);
        UIUtil.callbackForConfigurationChanged(newConfig);
        if (mUnityPlayer != null) {
            mUnityPlayer.configurationChangedEx(newConfig);
        }
        // A layout pass runs before the pending callback, so beginLaunchJlicht, reached through
        // onConfigurationChangedCallback, sees the new size.
        m_GamePlayerLayout.requestLayout();
        if(onConfigurationChangedCallback != null){
            onConfigurationChangedCallback.run();
        }
    }

    @Override
    public void onStart() {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onStart");
        }

        super.onStart();

        // Start and stop go only to the current engine, as resume and pause do.
        if(m_IsCurrentUnity)
        {
            if(mUnityPlayer != null)
            {
                mUnityPlayer.onStartEx();
            }
        }else
        {
            if(mJlichtPlayer != null) {
                mJlichtPlayer.onStart();
            }
        }
        Modularization.getModuleInterfaceThirds().onStart(this);
    }

    @Override
    public void onStop()
    {
        if (JJLog.isDebugOn())
        {
            JJLog.i(TAG, "onStop");
        }
        super.onStop();

        // Video is closed on every stop, whichever engine is current.
        Modularization.getModuleInterfaceUI().closeVideo(this);
        if(m_IsCurrentUnity)
        {
            if(mUnityPlayer != null)
            {
                mUnityPlayer.onStopEx();
            }
        }else
        {
            if(mJlichtPlayer != null) {
                mJlichtPlayer.onStop();
            }
        }
        Modularization.getModuleInterfaceThirds().onStop(this);
    }

    @Override
    public void onRestart()
    {
        if (JJLog.isDebugOn())
        {
            JJLog.i(TAG, "onRestart");
        }
        super.onRestart();

        // Restart goes to Jlicht whichever engine is current, and Unity gets no restart call.
        if(mJlichtPlayer != null) {
            mJlichtPlayer.onRestart();
        }
        Modularization.getModuleInterfaceThirds().onRestart(this);
    }

    @Override
    public void onLowMemory()
    {
        if (JJLog.isDebugOn())
        {
            JJLog.i(TAG, "onLowMemory");
        }
        super.onLowMemory();

        // Low-memory warnings go only to the current engine.
        if(m_IsCurrentUnity)
        {
            if(mUnityPlayer != null)
            {
                mUnityPlayer.onLowMemory();
            }
        }
        else
        {
            if(mJlichtPlayer != null) {
                mJlichtPlayer.onLowMemory();
            }
        }
    }

    @Override
    public void onTrimMemory(int level)
    {
        if (JJLog.isDebugOn())
        {
            JJLog.i(TAG, "onTrimMemory " + level);
        }
        super.onTrimMemory(level);

        // Only TRIM_MEMORY_RUNNING_CRITICAL is passed on, as a low-memory call to the current
        // engine; other levels go only to super.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            if(m_IsCurrentUnity)
            {
                if(mUnityPlayer != null)
                {
                    mUnityPlayer.onLowMemory();
                }
            }
            else
            {
                if(mJlichtPlayer != null) {
                    mJlichtPlayer.onLowMemory();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState)
    {
        if (JJLog.isDebugOn())
        {
            JJLog.i(TAG, "onSaveInstanceState");
        }
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (JJLog.isDebugOn())
        {
            JJLog.i(TAG, "onRestoreInstanceState");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (JJLog.isDebugOn())
        {
            JJLog.i(TAG, "onWindowFocusChanged, hasFocus=" + hasFocus);
        }
        super.onWindowFocusChanged(hasFocus);

        // Focus goes to Unity only while it is current. Full-screen bars are restored on focus
        // unless the discovery fragment is on top.
        if(m_IsCurrentUnity) {
            if (mUnityPlayer != null) {
                mUnityPlayer.windowFocusChangedEx(hasFocus);
            }
        }

        Fragment lastFragment = getLastFragment();
        if(null != lastFragment)
        {
            // 游戏活动fragment
            boolean isDiscovery = Modularization.getModuleInterfaceReactnative().isDiscoveryFragment(lastFragment);

            // 设置全屏显示
            if(hasFocus && !isDiscovery)
            {
                BarUtil.setImmersiveModelBar(this);
            }
        }
    }

    public JJActivityHandler getHandler(){
        return m_Handler;
    }

    private boolean isExistTaskRootActivity()
    {
        boolean exist = false;
        // True only for a non-root instance started by MAIN with LAUNCHER or by VIEW with
        // BROWSABLE. For example, tapping the app icon while the task already has a root activity
        // returns true.
        if(!isTaskRoot())
        {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN))
            {
                exist = true;
            }
            if (intent.hasCategory(Intent.CATEGORY_BROWSABLE) && action.equals(Intent.ACTION_VIEW))
            {
                exist = true;
            }
        }

        if(JJLog.isDebugOn())
        {
            JJLog.i(TAG, "isExistTaskRootActivity isExist=" + exist + " hashcode = " + hashCode());
        }

        return exist;
    }

    private void sendCancelNotificationMsg(Context context){
        Intent intent = new Intent();
        // Implicit broadcast with only the action set; receivers registered for it learn that
        // notifications were cleared.
        intent.setAction("pushmsg.cancelNotification");
        context.sendBroadcast(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (JJLog.isDebugOn())
        {
            JJLog.i(TAG, "onRequestPermissionsResult requestCode=" + requestCode);
        }

        // 权限处理
        JJPermissionManager.doByPermissionRequestResult(requestCode, permissions, grantResults);

        Modularization.getModuleInterfaceThirds().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // While the current player exists, its result is returned, so the React Native module and
        // super see key-ups only when that player is null.
        if (m_IsCurrentUnity) {
            if(mUnityPlayer != null)
            {
                return mUnityPlayer.onInjectEvent(event);
            }
        }
        else {
            if(mJlichtPlayer != null) {
                return mJlichtPlayer.onKeyUp(keyCode, event);
            }
        }

        if (Modularization.getModuleInterfaceReactnative().onKeyUp(keyCode, event)) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onFragmentBackPressed()
    {
        // Back presses from fragments go to UIUtil's fragment back handling.
        if (!UIUtil.onFragmentBackPressed())
        {
        }
    }

    private Fragment getLastFragment()
    {
        // The tab module owns the fragment stack, so it decides what the last fragment is.
        return Modularization.getModuleInterfaceTab().getLastFragment();
    }

    // 只判断横屏还是竖屏
    private boolean isOrientationLandscape(int _orientation) {
        // Any other value, such as SCREEN_ORIENTATION_UNSPECIFIED or SENSOR_PORTRAIT, counts as
        // portrait, so EnsureOrientation then expects Configuration.ORIENTATION_PORTRAIT.
        return _orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                _orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ||
                _orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ||
                _orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
    }
}
