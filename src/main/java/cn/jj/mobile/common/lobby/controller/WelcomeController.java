/*
 * Drives the startup screen through the state machine in checkState. First comes an optional
 * prompt asking whether to use the network, on certain platforms. After a 1.5 second animation
 * wait, the network is checked, and then the code either runs an app update, shows a loading
 * dialog, or switches to the hall or login view. checkState holds no step counter. It re-reads the
 * shared flags (m_bWaitUseNet, m_bAnimOver, m_bCancelUpd) and the dialog fields every time one of
 * its triggers fires. The triggers are the animation timer, update or loading events, dialog
 * buttons, the end of an update, and onResume. Dialogs are built lazily and reused until
 * askDestroyDialog nulls them.
 */
package cn.jj.mobile.common.lobby.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.def.ViewDefine;
import cn.jj.mobile.common.lobby.common.CommonAlertDialog;
import cn.jj.mobile.common.lobby.common.CommonProgressDialog;
import cn.jj.mobile.common.lobby.view.WelcomeView;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.common.sound.SoundManager;
import cn.jj.mobile.common.update.AppUpdateController;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.AutoUpdateEvent;
import cn.jj.service.events.lobby.DownloadFileProgressEvent;
import cn.jj.service.events.lobby.LoadingStateEvent;
import cn.jj.service.util.DeviceInfo;

/**
 * Welcome View的Controller
 *
 */
public class WelcomeController extends ViewController {
    private static final String TAG ="WelcomeController";

    // 提示网络异常
    private static final int DIALOG_ID_NET_ERROR = 13;

    // 加载提示对话框
    private static final int DIALOG_ID_LOADING = 14;

    // 使用网络提示对话框
    private static final int DIALOG_ID_USE_NET = 15;

    // 询问退出对话框
    private static final int DIALOG_ID_ASK_EXIT = 16;

    // 显示欢迎画面动画
    private boolean m_bShowAnim = true;

    // 动画已经完成
    boolean m_bAnimOver = false;

    // 使用网络提示中勾选框的状态
    boolean m_bUseNetPromptChx = false;

    // 等待使用使用网络提示
    boolean m_bWaitUseNet = true;

    // 等待退出对话框结束
    boolean m_bWaitExit = false;

    // 网络异常提示框
    private CommonAlertDialog m_netErrorDialog;
    // 加载资源提示框
    private CommonProgressDialog m_loadingDialog;
    // 询问是否使用网络的提示框
    private CommonAlertDialog m_useNetDialog;
    // 询问退出对话框
    private CommonAlertDialog m_askExitDialog;

    /**
     * Created in createView. checkState and onResume reach it only after m_bAnimOver is set, and
     * createView sets that flag only after creating this controller.
     */
    private AppUpdateController m_updController = null;

    // 用户点击取消更新
    boolean m_bCancelUpd = false;

    public WelcomeController(Context context, MainController l_Parent) {
        super(context, l_Parent, 0);
        // 初始化音频
        SoundManager.getInstance().init();
    }

    /**
     * 检查状态机 Loading-更新-动画
     */
    final void checkState() {
        // Each call walks the whole chain from the current flags: the exit prompt, then the
        // use-network prompt, then the steps after the animation. Repeated calls therefore only
        // repeat or advance whatever step the flags allow.
        if (Logger.enabled)
            Logger.debug(TAG,
                    "checkState IN, UpdateEvent=" + m_Parent.getUpdateEvent()
                            + ", m_bAnimOver=" + m_bAnimOver
                            + ", m_bWaitUseNet=" + m_bWaitUseNet
                            + ", m_bWaitExit=" + m_bWaitExit
                            + ", m_askExitDialog=" + m_askExitDialog);

        // 正在询问退出对话框的话，不进入后续处理
        if (m_askExitDialog != null) {
            // Cancelling the exit prompt clears m_askExitDialog and reruns checkState, so the flow
            // stays stopped only while the prompt is pending.
            return;
        }

        // While the flag is set and the platform needs the prompt, any old prompt is destroyed and
        // a fresh one is shown, and the flow stops there. The prompt's OK handler clears the flag
        // and calls checkState again. When no prompt is needed, the flag is cleared so later calls
        // skip this step.
        if (m_bWaitUseNet) {
            if (needUseNetPrompt()) {
                askDestroyDialog(DIALOG_ID_USE_NET);
                askCreateDialog(DIALOG_ID_USE_NET);
                return;
            } else {
                m_bWaitUseNet = false;
            }
        }

        // 正在询问是否使用网络的对话框显示时,并且不往下走
        if (m_useNetDialog != null && m_useNetDialog.isShowing()) {
            // A prompt still on screen blocks the rest of the chain, even after m_bWaitUseNet has
            // been cleared.
            Logger.debug(TAG, "checkState IN, m_useNetDialog != null, don't checkstate");
            return;
        }

        // 如果动画已结束
        if (m_bAnimOver && !m_updController.isUpdating()) {
            // 无网络且非斗地主版本时提示网络异常
            if (   JJUtil.checkNetwork(m_Context) == 0
                    && !JJUtil.isLord() && !JJUtil.isLordCollection()) {
                // A checkNetwork result of 0 stops the flow at the network error dialog. The
                // exception is builds where isLord or isLordCollection is true; they carry on
                // without a network.
                askCreateDialog(DIALOG_ID_NET_ERROR);
            } else {
                // 检测是否需要更新
                if (m_updController.hasUpdEvent()) {
                    // Once the update controller reports an update event, the loading dialog has
                    // done its job and is removed.
                    askDestroyDialog(DIALOG_ID_LOADING);
                    // onUpdateEnd sets m_bCancelUpd whether or not anything was updated. Any later
                    // checkState then skips the update and takes the branch that changes view.
                    if (m_updController.canUpdate() && !m_bCancelUpd) {
                        m_updController.startUpdate(true, new AppUpdateController.UpdateListener() {
                            @Override
                            public void onUpdateEnd(boolean bUpdated, boolean bForceUpdate) {
                                m_bCancelUpd = true;
                                // 重起状态机
                                checkState();
                            }
                        });
                    } else {
                        // Lobby builds go straight to the hall. Other builds go to the login input
                        // view and add one to a login counter kept per version name.
                        if (JJUtil.isLobby()) {
                            // 进入到大厅画面
                            m_Parent.askChangeView(ViewDefine.IDENTIFIER_HALL);
                        } else {
                            // 获取版本号
                            PackageManager packageManager = m_Context.getPackageManager();
                            String packageName = m_Context.getPackageName();
                            PackageInfo packInfo = null;
                            // If getPackageInfo throws, versionName keeps this initial value, and
                            // the counter below is read and written under it.
                            String versionName = "";
                            try {
                                packInfo = packageManager.getPackageInfo(packageName, 0);
                                versionName = packInfo.versionName;
                            } catch (NameNotFoundException e) {
                                Logger.error(TAG, "Not found this package");
                            }
                            // Example: a stored count of 2 for this version name is read here, and
                            // 3 is written back after the view change.
                            int count = MainController.getInstance().getConfigManage().getCurrentVersionLoginCount(versionName);

                            // 进入到游戏选择画面
                            m_Parent.askChangeView(ViewDefine.IDENTIFIER_LOGIN_INPUT);
                            // 当前版本登陆的次数记录,版本名称
                            MainController.getInstance().getConfigManage().setCurrentVersionLoginCount(versionName, (count + 1));
                        }
                    }
                } else {
                    // With no update event yet, the loading dialog is shown or its text refreshed.
                    // A later AutoUpdateEvent or LoadingStateEvent reruns this check.
                    askCreateDialog(DIALOG_ID_LOADING);
                }
            }
        }
    }

    /**
     * 创建询问是否使用网络对话框的视图
     */
    private View createUseNetPromtView(Activity a_Act) {
        View layout = null;
        LayoutInflater inflater = (LayoutInflater) a_Act
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The platform code picks one of two layouts. For code 40011 the prompt text is also
        // replaced further down.
        int nPlatformCode = DeviceInfo.getPlatformCode(m_Context);
        if (JJUtil.isGionee(nPlatformCode)) {
            // 创建专用版视图
            layout = inflater.inflate(R.layout.common_use_net_prompt_p42022,
                    null);
        } else {
            // 创建默认视图
            layout = inflater.inflate(R.layout.common_use_net_prompt, null);
        }

        CheckBox chx = (CheckBox) layout
                .findViewById(R.id.use_net_prompt_checkbox);

        if (chx != null) {
            // The checkbox starts from the last remembered state, so a rebuilt prompt keeps the
            // user's choice. Every change updates the field that the OK handler reads.
            chx.setChecked(m_bUseNetPromptChx);
            chx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                        boolean isChecked) {
                    if (Logger.enabled) {
                        Logger.debug(TAG, "onCheckedChanged IN, check="
                                + isChecked);
                    }

                    m_bUseNetPromptChx = isChecked;
                }
            });
        }

        // 特定平台显示专用提示文字
        if (nPlatformCode == 40011) {
            // The text view is looked up only for that platform, and the text is left alone if the
            // layout lacks the view.
            TextView yyqPrompt = (TextView) layout
                    .findViewById(R.id.use_net_prompt_text);
            if (yyqPrompt != null) {
                yyqPrompt.setText("您将要开始使用的应用是由星河互娱开发、拥有、运营的星河斗地主。蓝海通信不承担该应用任何方面的任何责任，包括但不限于其性能、知识产权、安全、支持、服务、内容及收费等。该应用在使用过程中可能产生的数据流量费用请参看相关运营商公布的收费标准。");
            }
        }

        return layout;
    }

    /**
     * 返回Load数据时的显示提示文字
     */
    private String getLoadingDialogPrompt() {
        String ret = null;
        // Loading states 1, 2 and 3 each map to their own string. Any other value falls back to
        // the generic loading message.
        int nLoadingState = JJServiceInterface.getInstance()
                .askGetLoadingState();

        switch (nLoadingState) {
            case 1:
                ret = m_Context.getString(R.string.loading_init_data);
                break;
            case 2:
                ret = m_Context.getString(R.string.loading_download);
                break;
            case 3:
                ret = m_Context.getString(R.string.loading_update_data);
                break;
            default:
                ret = m_Context.getString(R.string.loading_dialog_message);
                break;
        }

        if (Logger.enabled)
            Logger.debug(TAG, "getLoadingDialogPrompt OUT, msg=" + ret);

        return ret;
    }

    /**
     * 需要使用网络提示
     *
     * @return true 需要提示,false不需要提示
     */
    private boolean needUseNetPrompt() {
        // Four separate tests can enable the prompt: codes 40006, 40007 and 40011, and the JJUtil
        // platform test. A platform that qualifies still gets the prompt only if the stored
        // setting allows it. Every other platform returns false without reading the setting.
        int nPlatform = DeviceInfo.getPlatformCode(m_Context);
        boolean bRet = false;

        if (nPlatform == 40006) {
            bRet = true;
        }

        if (nPlatform == 40007) {
            bRet = true;
        }

        if (JJUtil.isGionee(nPlatform)) {
            bRet = true;
        }

        if(40011 == nPlatform) {
            bRet = true;
        }

        if (bRet) {
            // 读取下次是否提示的开关
            bRet = MainController.getInstance().getConfigManage()
                    .getUseNetPrompt();
        }

        return bRet;
    }

    /**
     * 询问创建对话框
     */
    protected void askCreateDialog(int nDialogID) {
        if (Logger.enabled)
            Logger.debug(TAG, "askCreateDialog IN, id=" + nDialogID);

        // Stored before the activity check, so onPause can decide whether the last requested
        // dialog must be shown again.
        m_createDialogID = nDialogID;
        Activity act = m_Parent.getActivity();

        if(act == null){
            return;
        }

        switch (nDialogID) {
            case DIALOG_ID_NET_ERROR:
                // Built once and reused. Its message is chosen only at creation, so a later change
                // of network type does not alter an existing dialog.
                if (m_netErrorDialog == null) {
                    // 网络连接异常
                    m_netErrorDialog = new CommonAlertDialog(act);
                    m_netErrorDialog.setTitle(MainController
                            .getString(R.string.prompt));

                    // A checkNetwork result of 1 gets its own message. Every other result gets the
                    // generic network error text.
                    if (JJUtil.checkNetwork(m_Context) == 1) {
                            m_netErrorDialog.setMessage(m_Context
                                    .getString(R.string.net_type_wap));
                    } else {
                            m_netErrorDialog.setMessage(m_Context
                                    .getString(R.string.net_error_prompt));
                    }

                    m_netErrorDialog.setButton1(m_Context
                            .getString(R.string.network_setting),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                }
                            });

                    m_netErrorDialog.setCancelable(false);
                    m_netErrorDialog.setButton2(
                            m_Context.getString(R.string.exit),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    m_Parent.askExit();
                                }
                            });

                    m_netErrorDialog
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {

                                @Override
                                public void onCancel(DialogInterface arg0) {
                                    // 继续状态机
                                    checkState();
                                }
                            });
                }

                m_netErrorDialog.show();
                break;
            case DIALOG_ID_LOADING:
                // Built once. Unlike the other dialogs, its message is refreshed on every call, so
                // repeated checkState calls keep the text in step with the loading state.
                if (m_loadingDialog == null) {
                    // 创建加载信息提示对话框
                    m_loadingDialog = new CommonProgressDialog(act);
                    m_loadingDialog.setCanceledOnTouchOutside(false);
                    // Cancelling is allowed and reruns checkState. If there is still no update
                    // event, that call shows this same dialog again, because cancelling does not
                    // null the field.
                    m_loadingDialog.setCancelable(true);
                    m_loadingDialog
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {

                                @Override
                                public void onCancel(DialogInterface arg0) {
                                    // 重起状态机
                                    checkState();
                                }
                            });
                }
                m_loadingDialog.setMessage(getLoadingDialogPrompt());
                m_loadingDialog.show();
                keepScreenOn();
                break;

            case DIALOG_ID_USE_NET:

                Logger.debug(TAG, "carete dialog, m_useNetDialog="
                        + m_useNetDialog);

                if (m_useNetDialog == null) {
                    // 创建使用网络提示对话框
                    m_useNetDialog = new CommonAlertDialog(act);
                    m_useNetDialog.setTitle(MainController
                            .getString(R.string.prompt));
                    // checkState destroys any old prompt before creating one, so each prompt gets
                    // a fresh content view seeded from m_bUseNetPromptChx.
                    m_useNetDialog.setView(createUseNetPromtView(act));
                    m_useNetDialog.setCancelable(true);
                    m_useNetDialog.setCanceledOnTouchOutside(false);

                    m_useNetDialog.setButton1("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 用户勾选了勾选框后点击确定
                                    if (m_bUseNetPromptChx) {
                                        // Inside this branch the box is ticked, so setUseNetPrompt
                                        // receives false. On later starts needUseNetPrompt then
                                        // returns false and the prompt is skipped.
                                        if (Logger.enabled) {
                                            Logger.debug(TAG, "set clear useNetPrompt flag:" + m_bUseNetPromptChx);
                                        }

                                        // 清除记录，下次将不提示
                                        MainController.getInstance().getConfigManage().setUseNetPrompt(!m_bUseNetPromptChx);
                                    }

                                    // 继续状态机
                                    m_bWaitUseNet = false;
                                    // The flag must be cleared before checkState. Otherwise
                                    // checkState would destroy this prompt and open it again.
                                    checkState();
                                }
                            });

                    m_useNetDialog.setButton2("退出",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    m_Parent.askExit();
                                }
                            });

                    m_useNetDialog
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {

                                @Override
                                public void onCancel(DialogInterface arg0) {
                                    // Cancelling the prompt exits the app, the same as the exit
                                    // button. Only OK lets the flow continue.
                                    m_Parent.askExit();
                                }
                            });
                }
                m_useNetDialog.show();
                break;
            case DIALOG_ID_ASK_EXIT:
                // 创建询问对话框
                if (m_askExitDialog == null) {
                    // Set only when the dialog is first built. Every button and the cancel path
                    // clear it again.
                    m_bWaitExit = true;
                    m_askExitDialog = new CommonAlertDialog(act);
                    m_askExitDialog.setMessage(m_Context
                            .getString(R.string.exit_app_prompt));
                    m_askExitDialog
                            .setTitle(m_Context.getString(R.string.prompt));

                    m_askExitDialog.setButton1("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    m_bWaitExit = false;
                                    m_Parent.askExit();
                                }
                            });

                    m_askExitDialog.setButton2(
                            m_Context.getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    m_bWaitExit = false;
                                    // The exit dialog must be destroyed, not only dismissed,
                                    // before checkState runs. checkState returns at once while
                                    // m_askExitDialog is non-null.
                                    askDestroyDialog(DIALOG_ID_ASK_EXIT);
                                    checkState();
                                }
                            });

                    m_askExitDialog
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface a_dialog) {
                                    if (Logger.enabled) {
                                        Logger.debug(TAG, "exit cache cancel");
                                    }
                                    m_bWaitExit = false;
                                    askDestroyDialog(DIALOG_ID_ASK_EXIT);
                                    checkState();
                                }
                            });
                    m_askExitDialog.setCancelable(true);
                }
                m_askExitDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 询问销毁对话框
     */
    protected void askDestroyDialog(int nDialogID) {
        if (Logger.enabled) {
            Logger.debug(TAG, "askDestroyDialog IN, id=" + nDialogID);
        }

        // Each case dismisses the dialog if it exists and always nulls the field. The next
        // askCreateDialog for that id therefore builds a new dialog with a fresh message and
        // listeners.
        switch (nDialogID) {
            case DIALOG_ID_NET_ERROR:
                if (m_netErrorDialog != null) {
                    m_netErrorDialog.dismiss();
                }
                m_netErrorDialog = null;
                break;
            case DIALOG_ID_LOADING:
                if (m_loadingDialog != null) {
                    m_loadingDialog.dismiss();
                }
                m_loadingDialog = null;
                break;
            case DIALOG_ID_USE_NET:
                if (m_useNetDialog != null) {
                    m_useNetDialog.dismiss();
                }
                m_useNetDialog = null;
                break;
            case DIALOG_ID_ASK_EXIT:
                if (m_askExitDialog != null) {
                    m_askExitDialog.dismiss();
                }
                m_askExitDialog = null;
                break;
            default:
                break;
        }
    }

    /**
     * 创建View
     */
    protected void createView() {

        // The view and the update controller are each created once; later calls reuse them.
        if (m_View == null) {
            m_View = new WelcomeView(m_Context);
        }

        if (m_updController == null) {
            m_updController = new AppUpdateController();
        }

        // 如果View已创建且需要显示动画
        if (m_View != null && m_bShowAnim) {
            // The flag is cleared straight away, so the 1500 ms wait happens only on the first
            // createView. Later calls take the else branch and run checkState at once.
            m_bShowAnim = false;

            // When the delay ends, a second post puts the work at the back of the handler queue.
            // m_bAnimOver is set even while the app is in the background, but checkState then
            // waits for onResume.
            MainController.getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    MainController.getHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            if (Logger.enabled)
                                Logger.debug(TAG, "anim end post");
                            m_bAnimOver = true;
                            if (!MainController.getBackground()) {
                                checkState();
                            }
                        }
                    });
                }
            }, 1500);
        } else {
            m_bAnimOver = true;
            if (!MainController.getBackground()) {
                checkState();
            }
        }
    }

    @Override
    public void handleEvent(final IJJEvent a_Event) {
        if (Logger.enabled) {
            Logger.debug(TAG, "handleEvent IN, e is " + a_Event);
        }

        // Update and loading-state events simply rerun the state machine. Download progress goes
        // to the update controller only while an update is running; otherwise it is dropped.
        if (a_Event instanceof AutoUpdateEvent) {
            checkState();
        } else if (a_Event instanceof DownloadFileProgressEvent && m_updController.isUpdating()) {
            m_updController.handleEvent(a_Event);
        } else if (a_Event instanceof LoadingStateEvent) {
            checkState();
        }
    }

    @Override
    public void onInactive() {
        super.onInactive();

        // The update controller is told to drop its dialogs, and all four of this controller's
        // dialogs are destroyed. The next askCreateDialog rebuilds them from scratch.
        if (m_updController != null) {
            m_updController.destoryDlg();
        }

        askDestroyDialog(DIALOG_ID_NET_ERROR);
        askDestroyDialog(DIALOG_ID_LOADING);
        askDestroyDialog(DIALOG_ID_USE_NET);
        askDestroyDialog(DIALOG_ID_ASK_EXIT);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only the most recently requested dialog id is checked. If that dialog is still showing,
        // the id goes into m_needShowDialogID for the base class to act on.
        switch (m_createDialogID) {
            case DIALOG_ID_NET_ERROR:
                if (m_netErrorDialog != null && m_netErrorDialog.isShowing()) {
                    m_needShowDialogID = m_createDialogID;
                }
                break;
            case DIALOG_ID_LOADING:
                if (m_loadingDialog != null && m_loadingDialog.isShowing()) {
                    m_needShowDialogID = m_createDialogID;
                }
                break;
            case DIALOG_ID_USE_NET:
                if (m_useNetDialog != null && m_useNetDialog.isShowing()) {
                    m_needShowDialogID = m_createDialogID;
                }

                break;
            case DIALOG_ID_ASK_EXIT:
                if (m_askExitDialog != null && m_askExitDialog.isShowing()) {
                    m_needShowDialogID = m_createDialogID;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The check is deferred to a later handler turn. It runs only once the animation wait is
        // over and no update is in progress. This also resumes a checkState that createView
        // skipped while in the background.
        MainController.getHandler().post(new Runnable() {

            @Override
            public void run() {
                if (Logger.enabled) {
                    Logger.debug(TAG, "onResume IN");
                }
                if (m_bAnimOver && !m_updController.isUpdating()) {
                    checkState();
                }
            }
        });
    }
}
