/*
 * Drives the login screen for two kinds of sign-in: one with a stored password, and one with a
 * password requested from the server. For each kind it keeps a list of remembered accounts and a
 * current LoginParam. The view calls onLogin or onGetRandomPassword, which hand the service its
 * parameters, show a progress or network-settings dialog, and ask the parent controller to
 * connect. Service events then arrive in handleEvent, which uses the state field to pick the next
 * step and closes the progress dialog on failure or on lobby entry. A request timestamp held by
 * MainController drives a repeating countdown that spaces random-password requests at least one
 * interval apart.
 */
package cn.jj.mobile.common.lobby.controller;

import android.provider.Settings;
import android.content.Intent;
import cn.jj.mobile.common.lobby.common.CommonAlertDialog$CommonAlertDialogBtnClickListener;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface;
import android.app.Activity;
import android.content.Context;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.data.LobbyTourneyData;
import cn.jj.mobile.common.def.ViewDefine;
import cn.jj.mobile.common.lobby.common.CommonAlertDialog;
import cn.jj.mobile.common.lobby.common.CommonProgressDialog;
import cn.jj.mobile.common.push.PushManager;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.common.wo.WoManager;
import cn.jj.mobile.games.util.JJGameSpcAPI;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.mobile.games.view.JJLoginView;
import cn.jj.service.data.db.LoginParam;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.AnonymousBrowseEvent;
import cn.jj.service.events.lobby.EnterLobbyEvent;
import cn.jj.service.events.lobby.GetRandomPWEvent;
import cn.jj.service.events.lobby.LoginResultEvent;
import cn.jj.service.events.lobby.PlayerAmountChangeEvent;
import cn.jj.service.events.net.NetStatusEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录界面控制器，分别管理两类登录：正常登录和随机密码登录
 */
public class JJLoginViewController extends ViewController {
    static final String TAG = JJLoginViewController.class.getSimpleName();

    /**
     * 登录时的状态（登录，获取随机密码）
     */
    private static final int STATE_LOGIN = 0;
    private static final int STATE_GET_RANDOM_PW = 1;
    /**
     * onLogin sets STATE_LOGIN and onGetRandomPassword sets STATE_GET_RANDOM_PW. handleEvent reads
     * this value when an AnonymousBrowseEvent arrives to choose which request follows.
     */
    private int state = STATE_LOGIN;

    /**
     *  @brief 正常登录的参数，mode = 0
     */
    private List<Map<String, Object>> m_DataNormal = new ArrayList<Map<String, Object>>();
    /**
     * initData and resetData seed this from the first normal-login record only while it is null,
     * so an existing choice survives a reload. saveLoginParam overwrites its name, password and
     * mode.
     */
    private LoginParam loginParamNormal = null;
    /**
     *  @brief 随机密码登录的参数，mode = 6
     */
    private List<Map<String, Object>> m_DataRandomPwd = new ArrayList<Map<String, Object>>();
    /**
     * Seeded from the first random-password record with an empty password. The matching list entry
     * still carries the record's stored value.
     */
    private LoginParam loginParamRandom = null;

    /**
     * Kept by onGetRandomPassword so the request can still be sent after a reconnect, when
     * handleEvent receives the AnonymousBrowseEvent.
     */
    private String loginname = null;
    /**
     * Set by setMode. saveLoginParam treats 0 as normal and any other value as random.
     */
    private int mode = 0; // 当前登录的类型，0：正常登录，6：随机密码登录
    /**
     * 对话框ID，网络设置对话框，可以跳到系统设置
     */
    private final static int DIALOG_ID_NET_CONFIG = 21;
    /**
     * 对话框ID，登录中的进度对话框
     */
    private final static int DIALOG_ID_AUTO_LOGIN = 22;
    
    /**
     * 获取随机密码后的读秒是否在进行
     */
    boolean timerRun = false;
    /**
     * Minimum gap of 60,000 ms between random-password requests. It is also the length of the
     * countdown shown in the view.
     */
    private static final long GET_SMS_CODE_INTERVAL = 60 * 1000;
    /**
     * 读秒的定时器
     */
    private LoginTimerTask timer = new LoginTimerTask(this);
    /**
     * @brief 显示获取随机密码的倒计时，未到间隔时继续定时刷新
     */
    final void doTimer() {
        // The elapsed time is measured from the shared last-request tick. Example: a request
        // 15,000 ms ago gives past=15000, so the task is reposted in 200 ms and the view shows
        // (60000-15000)/1000 = 45.
        long past = System.currentTimeMillis() - MainController.getInstance().getLastGetRandomPasswordTick();
        Logger.log(TAG, "doTimer IN, past=" + past);
        // A negative elapsed time (tick later than the clock) counts as finished, so the repost
        // loop stops.
        if(past >= 0 && past < GET_SMS_CODE_INTERVAL) {
            timerRun = true;
            // Each pass re-posts the same LoginTimerTask every 200 ms until the interval has
            // passed. The shown number only changes once per whole second.
            MainController.getHandler().postDelayed(timer, 200);
        }else {
            timerRun = false;
        }
        // The view is refreshed even on the final pass so it gets the last value. This is skipped
        // until createView has built the view.
        if(m_View != null) {
            ((JJLoginView)m_View).updateTimer((int)((GET_SMS_CODE_INTERVAL - past) / 1000));
        }
    }
    /**
     * 登录中的对话框
     */
    private CommonProgressDialog m_AutoLoginDialog = null;
    /**
     * 网络设置的对话框
     */
    private CommonAlertDialog m_netConfigDialog = null;

    /**
     * Loads the login records at construction, so the lists and params are filled before the view
     * reads them.
     */
    public JJLoginViewController(Context context,  MainController parent) {
        super(context, parent, 51);
        initData();
    }

    /**
     * 初始化登录参数（正常登录和随机密码登录）
     */
    private void initData() {
        int index;

        // Each service record becomes a map holding username, password and its position as id, in
        // the LinkedHashMap's order. Mode 0 records are read here, then mode 6.
        m_DataNormal.clear();
        // 获得正常登录的记录
        LinkedHashMap<String, String> userRecords = JJServiceInterface.getInstance().askGetLoginRecords(0);

        Logger.log(TAG, "initData, normal userRecords=" + (userRecords == null ? null : userRecords.keySet()));
        
        if (userRecords != null) {
            index = 0;
            for (String key : userRecords.keySet()) {
                // Example: records {a, b} give a param for "a" (only if none exists yet) and list
                // entries with ids 0 and 1.
                if ((index == 0) && (loginParamNormal == null)) {
                    loginParamNormal = new LoginParam();
                    loginParamNormal.m_strUserName = key;
                    loginParamNormal.m_strPassword = userRecords.get(key);
                    loginParamNormal.m_bAutoLogin = true;
                    loginParamNormal.m_bRemPwd = true;
                    loginParamNormal.m_nMode = LoginParam.MODE_NORMAL;
                }
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("username", key);
                map.put("password", userRecords.get(key));
                map.put("id", index);
                m_DataNormal.add(map);
                index += 1;
            }
        }
        // Ensures the getters return an empty LoginParam rather than null when there are no
        // records.
        if (loginParamNormal == null)
            loginParamNormal = new LoginParam();
            
        if (Logger.enabled) {
            Logger.log(TAG, "init OUT, normal m_strUserName=" + loginParamNormal.m_strUserName
                    + ", m_bRemPwd=" + loginParamNormal.m_bRemPwd
                    + ", m_bAutoLogin=" + loginParamNormal.m_bAutoLogin
                    + ", m_LoginParam.m_nMode=" + loginParamNormal.m_nMode);
        }

        m_DataRandomPwd.clear();
        // 获得随机密码登录的记录
        userRecords = JJServiceInterface.getInstance().askGetLoginRecords(6);
        Logger.log(TAG, "initData, random userRecords=" + (userRecords == null ? null : userRecords.keySet()));
        if (userRecords != null) {
            index = 0;
            for (String key : userRecords.keySet()) {
                if ((index == 0) && (loginParamRandom == null)) {
                    loginParamRandom = new LoginParam();
                    loginParamRandom.m_strUserName = key;
                    loginParamRandom.m_strPassword = "";
                    loginParamRandom.m_bAutoLogin = true;
                    loginParamRandom.m_bRemPwd = true;
                    loginParamRandom.m_nMode = LoginParam.MODE_RANDOM_PWD;
                }
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("username", key);
                map.put("password", userRecords.get(key));
                map.put("id", index);
                m_DataRandomPwd.add(map);
                index += 1;
            }
        }
        if (loginParamRandom == null)
            loginParamRandom = new LoginParam();
            
        if (Logger.enabled) {
            Logger.log(TAG, "init OUT, random m_strUserName=" + loginParamRandom.m_strUserName
                    + ", m_bRemPwd=" + loginParamRandom.m_bRemPwd
                    + ", m_bAutoLogin=" + loginParamRandom.m_bAutoLogin
                    + ", m_LoginParam.m_nMode=" + loginParamRandom.m_nMode);
        }
    }


    /**
     * @brief 调用父级控制器进行登录操作。
     */
    private void login() {
        // Destroying first makes a fresh progress dialog replace any one already open before the
        // parent starts the login.
        askDestroyDialog(DIALOG_ID_AUTO_LOGIN);
        askCreateDialog(DIALOG_ID_AUTO_LOGIN);
        m_Parent.onLogin();
    }

    /**
     * @brief 用户登录失败时，调用此方法
     */
    private void userLoginFailed(String msg) {
        // Closes the progress dialog, shows the server's message, drops the connection, and puts
        // the parent back to login state 0. That is the value handleEvent and onGetRandomPassword
        // test.
        Logger.log(TAG, "userLoginFailed IN");
        askDestroyDialog(DIALOG_ID_AUTO_LOGIN);
        JJUtil.prompt(m_Context, msg);
        m_Parent.disconnectNetwork();
        m_Parent.setLoginState(0);
    }

    /**
     * @brief 用户登录成功后，调用此方法
     */
    private void userLoginSuccess(){   	
        Logger.log(TAG, "userLoginSuccess IN");
        askDestroyDialog(DIALOG_ID_AUTO_LOGIN);
        // The counter and state updates run only when user info exists. The reconnect, the
        // WoManager calls and the return to the upper view run either way.
        UserInfoBean userInfo=JJServiceInterface.getInstance().askGetUserInfo();
        if (userInfo!=null) {
            int loginCount = JJServiceInterface.getInstance().askGetRealLoginCount();
            Logger.log(TAG, "m_nLoginCount ="+ loginCount);
            // The count is incremented before the checks. So the first two successful logins
            // (counts 1 and 2) ask for the new-user guide, and only the first resets the flower
            // count.
            loginCount+=1;
            JJServiceInterface.getInstance().askSetRealLoginCount(loginCount);
            if(loginCount <= 2){
                m_Parent.setNeedShowNewGuide(true);
            }
            if(loginCount <= 1){
                MainController.getInstance().getConfigManage().setRankSendFlowerCounts(0);
            }
            // State 2 is what onLogin checks to log out before signing in again.
            m_Parent.setLoginState(2);
            m_Parent.askIsBindMobile(userInfo.getUserID());
            m_Parent.askGetTechStatistics(userInfo.getUserID(), MainController.getInstance().getActiveGameId());
        }
        
        m_Parent.doReConnect();

        WoManager.getInstance().login();
        WoManager.getInstance().submitRank();
        m_Parent.askReturnUpper();
    }

    @Override
    protected void askCreateDialog(int id) {
        if (Logger.enabled)
            Logger.log(TAG, "askCreateDialog IN, id=" + id);
        // The id is stored before the activity check, so it is recorded even when no dialog can be
        // shown.
        m_createDialogID = id;
        
        Activity activity = m_Parent.getActivity();
        if (activity == null) {
        	return;
        }

        switch (id) {
        case DIALOG_ID_AUTO_LOGIN:
            // This dismisses and nulls any current dialog, so the null check below always builds a
            // new one.
            askDestroyDialog(DIALOG_ID_AUTO_LOGIN);
            if (m_AutoLoginDialog == null) {
                m_AutoLoginDialog = new CommonProgressDialog(activity);
                m_AutoLoginDialog.setMessage("\u767b\u5f55\u4e2d\uff0c\u8bf7\u7a0d\u5019...");
                m_AutoLoginDialog.setCanceledOnTouchOutside(false);
                // Cancelling this dialog runs AutoLoginCancelListener, which closes it and drops
                // the connection.
                m_AutoLoginDialog.setOnCancelListener(new AutoLoginCancelListener(this));
            }
            // When the parent is re-logging in automatically, the relogin text replaces the
            // default message.
            if(m_Parent.getNeedAutoRelogin()) {
        	    m_AutoLoginDialog.setMessage(m_Context.getString(R.string.wait_relogin));
            }
            m_AutoLoginDialog.show();
            break;
        case DIALOG_ID_NET_CONFIG:
            // Built once and reused until askDestroyDialog clears the reference.
            if (m_netConfigDialog == null) {
                m_netConfigDialog = new CommonAlertDialog(activity);
                m_netConfigDialog.setTitle(MainController.getString(R.string.prompt));
                m_netConfigDialog.setMessage(m_Context.getString(R.string.net_error_prompt));
                m_netConfigDialog.setButton1(
                        m_Context.getString(R.string.network_setting),
                        new NetworkSettingClickListener(this)) ;
                m_netConfigDialog.setButton2(
                        m_Context.getString(R.string.cancel),
                        new NetConfigCancelClickListener(this));
                // Touching outside cancels the dialog, which goes through NetConfigDismissListener
                // and frees it the same way the cancel button does.
                m_netConfigDialog.setCanceledOnTouchOutside(true);
                m_netConfigDialog.setOnCancelListener(new NetConfigDismissListener(this));
            }
            m_netConfigDialog.show();
            break;
        default:
            break;
        }
    }

    @Override
    protected void askDestroyDialog(int id) {
        // Dismisses the dialog and nulls the reference, so later creates build new dialogs and
        // onBackPressed's null check sees nothing open. Unknown ids and dialogs already cleared
        // are ignored.
        if (Logger.enabled) Logger.log(TAG, "askDestroyDialog IN, id=" + id);
        switch(id) {
        case DIALOG_ID_AUTO_LOGIN:
            if (m_AutoLoginDialog != null) {
                m_AutoLoginDialog.dismiss();
                m_AutoLoginDialog = null;
            }
            break;
        case DIALOG_ID_NET_CONFIG:     
            if (m_netConfigDialog != null) {
                m_netConfigDialog.dismiss();
                m_netConfigDialog = null;
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void createView() {
        if (m_View == null) {
            // The view is built only once. doTimer runs on every call, so a countdown left over
            // from an earlier request resumes when the screen returns.
            m_View = JJGameSpcAPI.createJJLoginView(m_Context, this);
        }
        doTimer();
    }

    /**
     * Returns the live lists, not copies. initData and resetData clear and refill these same
     * objects.
     */
    public List<Map<String,Object>> getDataNormal() {
        return m_DataNormal;
    }

    public List<Map<String,Object>> getDataRandom() {
        return m_DataRandomPwd;
    }

    public int getMode() {
        return mode;
    }

    public LoginParam getParamNormal() {
        return loginParamNormal;
    }

    public LoginParam getParamRandom() {
        return loginParamRandom;
    }

    @Override
    public void handleEvent(IJJEvent event) {
        // Base handling runs first. Events of types not listed below get only the base handling.
        super.handleEvent(event);
        if (event instanceof NetStatusEvent) {
            NetStatusEvent netStatus = (NetStatusEvent) event;
            // Losing the network just closes the progress dialog; no failure prompt is shown here.
            if (!netStatus.isConnected()) {
                askDestroyDialog(DIALOG_ID_AUTO_LOGIN);
            }
        } else if (event instanceof AnonymousBrowseEvent) {	
            // On an AnonymousBrowseEvent, the state left by the user's last action picks between
            // sending the saved random-password request and continuing the login.
            if (STATE_GET_RANDOM_PW == state) {
                JJServiceInterface.getInstance().askGetRandomPWD(loginname);			
            }else if (STATE_LOGIN == state) {
                boolean hasTourney = LobbyTourneyData.getInstance().isHasTourney();
                // Without tourney data, the parent first refreshes the tourney list using server
                // time. Otherwise login starts at once.
                if (!hasTourney) {
                    m_Parent.checkUpdateTourneyList(JJServiceInterface.getInstance().askGetJJTime());
                } else {
                    m_Parent.startLogin();
                }
            }
        } else if (event instanceof PlayerAmountChangeEvent) {
            // A player amount change starts login only while the login state is still 0.
            if ((m_Parent.getLoginState() == 0)) {
                m_Parent.startLogin();
            }
        } else if (event instanceof LoginResultEvent) {
            LoginResultEvent login = (LoginResultEvent) event;
            // Only failures are handled here. Success is handled when EnterLobbyEvent arrives.
            if(!login.isSuccess()) {
                userLoginFailed(login.getAttachMsg());
            }
        } else if (event instanceof EnterLobbyEvent) {
            PushManager.getInstance(m_Context).schedule();
            userLoginSuccess();
            // A second counter, kept in the config manager. Values up to 5 are incremented, so it
            // stops at 6.
            int loginCount = m_Parent.getConfigManage().getLoginCount();
            if(loginCount <= 5) {
            	m_Parent.getConfigManage().setLoginCount(++loginCount);
            }
        } else if (event instanceof GetRandomPWEvent) {
            GetRandomPWEvent getRPWEvent = (GetRandomPWEvent) event;
            if (getRPWEvent.isSuccess()) {
                String prompt = "\u83b7\u53d6\u968f\u673a\u5bc6\u7801\u6210\u529f\uff0c\u8bf7\u6536\u5230\u77ed\u4fe1\u5e76\u586b\u5165\u968f\u673a\u5bc6\u7801\u540e\u767b\u5165\uff01";
                JJUtil.prompt(m_Context, prompt);			
            } else {
                JJUtil.prompt(m_Context, getRPWEvent.getAttachMsg());
                // A failed request clears the tick so the user may ask again at once. doTimer then
                // sees a long elapsed time and stops the countdown.
                m_Parent.setLastGetRandomPasswordTick(0);
                doTimer();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Pressing back while the progress dialog shows cancels the login: it logs out, closes the
        // dialog and consumes the key.
        if (m_AutoLoginDialog != null && m_AutoLoginDialog.isShowing()) {
            m_Parent.logout();
            askDestroyDialog(DIALOG_ID_AUTO_LOGIN);
            return true;
        } else {
            return super.onBackPressed();
        }
    }
    public void onGetPasswordBack() {
        m_Parent.askChangeView(ViewDefine.IDENTIFIER_GET_BACK_PASSWORD);	
    }

    public void onGetRandomPassword(String loginname) {
        // As in onLogin, a checkNetwork result of 0 means no network. Here the parent's network
        // dialog is shown rather than this controller's.
        if (JJUtil.checkNetwork(m_Context) != 0) {
            // Example: a request sent 20 s ago gives 20000 < 60000, so the too-frequent prompt is
            // shown and nothing is sent.
            if(System.currentTimeMillis() - m_Parent.getLastGetRandomPasswordTick() >= GET_SMS_CODE_INTERVAL) {
                this.loginname = loginname;
                state = STATE_GET_RANDOM_PW;
                Logger.log(TAG, "onGetRandomPassword IN, state=" + m_Parent.getLoginState());
                // At login state 0 the connection is restarted, and handleEvent sends the request
                // later from the saved loginname and state. Otherwise it is sent now.
                if(m_Parent.getLoginState() == 0) {
                    JJServiceInterface.getInstance().askDisconnectNetwork();
                    JJServiceInterface.getInstance().askConnectNetwork();		
                } else {
                    JJServiceInterface.getInstance().askGetRandomPWD(loginname);			
                }
                String prompt = "\u5df2\u8bf7\u6c42\u83b7\u53d6\u968f\u673a\u5bc6\u7801\uff0c\u8bf7\u6536\u5230\u77ed\u4fe1\u5e76\u586b\u5165\u968f\u673a\u5bc6\u7801\u540e\u767b\u5165\uff01";
                JJUtil.prompt(m_Context, prompt);	
                // The tick is set when the request is issued, not when it succeeds, so the
                // countdown starts immediately. A failure event resets it.
                m_Parent.setLastGetRandomPasswordTick(System.currentTimeMillis());
                doTimer();
            }else {
                String prompt = "\u83b7\u53d6\u968f\u673a\u5bc6\u7801\u4e0d\u80fd\u592a\u9891\u7e41\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01";
                JJUtil.prompt(m_Context, prompt);
            }
        }else {
        	m_Parent.askCreateDialog(MainController.DIALOG_ID_NET_CONFIG);
        }
    }

    @Override
    public void onInactive() {
        super.onInactive();
        // Both dialogs are closed when the controller goes inactive so none stays on screen.
        askDestroyDialog(DIALOG_ID_NET_CONFIG);
        askDestroyDialog(DIALOG_ID_AUTO_LOGIN);
    }

    public void onLogin(LoginParam param) {
        Logger.log(TAG, "onLogin, loginState=" + m_Parent.getLoginState()
                + ", param.m_strUserName=" + param.m_strUserName);
        state = STATE_LOGIN;
        // 如果已经登录成功，并且准备以其他用户登录时，必须先退出登录，然后才能再次登录
        if ((m_Parent.getLoginState() == 2)) {
            m_Parent.logout();
        }
        // Hands the service a separate LoginParam built field by field, so it is not the object
        // that saveLoginParam later edits.
        LoginParam temp = new LoginParam();
        temp.m_strUserName = param.m_strUserName;
        temp.m_strPassword = param.m_strPassword;
        temp.m_bAutoLogin = param.m_bAutoLogin;
        temp.m_bRemPwd = param.m_bRemPwd;
        temp.m_nMode = param.m_nMode;
        JJServiceInterface.getInstance().askSetLoginParam(temp);
        // The parameters are stored before the network check. With no network, only the settings
        // dialog appears and no login is attempted.
        if (JJUtil.checkNetwork(m_Context) == 0) {
            askCreateDialog(DIALOG_ID_NET_CONFIG);
        } else {
            login();
        }
    }


    /**
     * Rebuilds only the normal-login list, the same way initData does. The random list and the
     * random param are left untouched.
     */
    public void resetData() {
        Logger.log(TAG, "resetData in");

        if (m_DataNormal != null) {
            m_DataNormal.clear();
            int index;
            // 获得正常登录的记录
            LinkedHashMap<String, String> userRecords = JJServiceInterface.getInstance().askGetLoginRecords(0);

            Logger.log(TAG, "initData, normal userRecords=" + (userRecords == null ? null : userRecords.keySet()));
 
            if (userRecords != null) {
                index = 0;
                for (String key : userRecords.keySet()) {
                    if ((index == 0) && (loginParamNormal == null)) {
                        loginParamNormal = new LoginParam();
                        loginParamNormal.m_strUserName = key;
                        loginParamNormal.m_strPassword = userRecords.get(key);
                        loginParamNormal.m_bAutoLogin = true;
                        loginParamNormal.m_bRemPwd = true;
                        loginParamNormal.m_nMode = LoginParam.MODE_NORMAL;
                    }
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("username", key);
                    map.put("password", userRecords.get(key));
                    map.put("id", index);
                    m_DataNormal.add(map);
                    index += 1;
                }

            }        
        }

    }

 

    /**
     * Mode 0 writes the normal param and any other mode writes the random one. A missing param is
     * created first, and the auto-login and remember flags keep their values.
     */
    public void saveLoginParam(String userName, String pwd) {
        if (getMode() == 0) {
            if (loginParamNormal == null) {
                loginParamNormal = new LoginParam();
            }
            loginParamNormal.m_strUserName = userName;
            loginParamNormal.m_strPassword = pwd;
            loginParamNormal.m_nMode = LoginParam.MODE_NORMAL;
        } else {
            if (loginParamRandom == null) {
                loginParamRandom = new LoginParam();
            }
            loginParamRandom.m_strUserName = userName;
            loginParamRandom.m_strPassword = pwd;
            loginParamRandom.m_nMode = LoginParam.MODE_RANDOM_PWD;		
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * One instance is reused for every post from doTimer. It holds the controller because the
     * class is static.
     */
    private static class LoginTimerTask implements Runnable {
        private final JJLoginViewController m_Owner;

        LoginTimerTask(JJLoginViewController owner) {
            m_Owner = owner;
        }

        public void run() {
            // A post still queued after the countdown stopped does nothing, because timerRun is
            // false by then.
            if (m_Owner.timerRun) {
                m_Owner.doTimer();
            }
        }
    }

    /**
     * Runs when the progress dialog is cancelled. Touching outside is disabled for it, so the
     * cancel must come from the dialog itself.
     */
    private static class AutoLoginCancelListener implements OnCancelListener {
        private final JJLoginViewController m_Owner;

        AutoLoginCancelListener(JJLoginViewController owner) {
            m_Owner = owner;
        }

        public void onCancel(DialogInterface dialog) {
            m_Owner.askDestroyDialog(DIALOG_ID_AUTO_LOGIN);
            // Giving up the login drops the connection it opened.
            m_Parent.disconnectNetwork();
        }
    }

    private static class NetworkSettingClickListener implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
        private final JJLoginViewController m_Owner;

        NetworkSettingClickListener(JJLoginViewController owner) {
            m_Owner = owner;
        }

        /**
         * Closes the dialog, then opens the system wireless settings screen.
         */
        public void onClick() {
            m_Owner.askDestroyDialog(DIALOG_ID_NET_CONFIG);
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            // The settings screen is started through a Context rather than an Activity, which is
            // why the NEW_TASK flag is added.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            m_Context.startActivity(intent);
        }
    }

    private static class NetConfigCancelClickListener implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
        private final JJLoginViewController m_Owner;

        NetConfigCancelClickListener(JJLoginViewController owner) {
            m_Owner = owner;
        }

        /**
         * The cancel button only closes the dialog and attempts no login.
         */
        public void onClick() {
            m_Owner.askDestroyDialog(DIALOG_ID_NET_CONFIG);
        }
    }

    private static class NetConfigDismissListener implements OnCancelListener {
        private final JJLoginViewController m_Owner;

        NetConfigDismissListener(JJLoginViewController owner) {
            m_Owner = owner;
        }

        /**
         * Covers cancels from touching outside, freeing the dialog like the cancel button does.
         */
        public void onCancel(DialogInterface dialog) {
            m_Owner.askDestroyDialog(DIALOG_ID_NET_CONFIG);
        }
    }
}
