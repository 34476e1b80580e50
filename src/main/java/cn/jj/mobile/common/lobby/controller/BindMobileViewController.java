/*
 * Drives the mobile-binding screen by sending numbered requests through
 * JJServiceInterface.askCommonWebReq and reacting to the CommonWebAckEvent replies in handleEvent.
 * The replies set flags and stored codes that later requests check. A passing out-of-limit check
 * reply calls onClickGetSmsCode (request code 2). The SMS-code reply stores the fcode and order ID
 * that the bind request (code 3) must send back with the user's code. Requests show a
 * non-cancelable progress dialog that the reply handler closes. A 30-second resend countdown reads
 * its start time from MainController and is redrawn by a self-reposting runnable while timerRun is
 * true.
 */
package cn.jj.mobile.common.lobby.controller;

import cn.jj.mobile.common.lobby.common.CommonAlertDialog$CommonAlertDialogBtnClickListener;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface;
import android.app.Activity;
import android.content.Context;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.lobby.common.CommonAlertDialog;
import cn.jj.mobile.common.lobby.common.CommonProgressDialog;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJGameSpcAPI;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.mobile.games.view.BindMobileView;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.CommonWebAckEvent;

import java.util.ArrayList;

public class BindMobileViewController extends ViewController {

    /**
     * IDs for askCreateDialog and askDestroyDialog: 1 is the result alert and 2 is the blocking
     * progress dialog.
     */
    private static final int DIALOG_ID_RESULT = 1;
    private static final int DIALOG_ID_PROGRESS_CANCELABLE = 2;

    /**
     * Minimum gap between SMS-code requests in milliseconds (30,000 = 30 s), which is also the
     * length of the countdown shown by doTimer.
     */
    private static final long GET_SMS_CODE_INTERVAL = 30 * 1000;

    /**
     * Shown by showCanNotBindPrompt when m_bCanBindMobile is false; the string below is shown by
     * showMobileNumberOutOfLimitPrompt when m_bOutOfBindLimit is true.
     */
    private final String m_candBindPromt = "\u60a8\u7684\u5e10\u6237\u5df2\u7ecf\u7ed1\u5b9a\u8fc7\u624b\u673a\uff0c\u4e0d\u80fd\u518d\u7ed1\u5b9a";
    private final String m_outofLimitPromt = "\u8f93\u5165\u7684\u624b\u673a\u53f7\u8d85\u8fc7\u7ed1\u5b9a\u9650\u5236";

    /**
     * Set true only by a successful TYPE_CHECK_BIND_USER reply and false by a failed one; the bind
     * request is refused while it is false.
     */
    private boolean m_bCanBindMobile = false; //true can bind mobile;
    /**
     * Set true by a failed TYPE_CHECK_BIND_OUT_OF_LIMIT reply and cleared by a successful one;
     * checked both before binding and after the user check passes.
     */
    private boolean m_bOutOfBindLimit = false;

    private static final String TAG = BindMobileViewController.class
            .getSimpleName();

    /**
     * Filled from a successful TYPE_GET_BINDMOBILESMSCODE_REQ reply and sent back in the bind
     * request; while either this or m_nOrderID is null, the bind request is refused with a prompt.
     */
    private String m_nFcode = null;
    private String m_nOrderID = null;
    /**
     * Set by onCheckOutOfLimitReq and onBindMobileSMSCodeReq(int); while it is 0 the bind request
     * is not sent and no prompt is shown.
     */
    private int m_nUserID = 0;
    private String m_nPhoneNumber = null;
    /**
     * Only passed through getSmsVerify/setSmsverify; the bind request takes its code as a
     * parameter instead.
     */
    private String mSmsVerify = null;

    /**
     * Text for the next result dialog; askCreateDialog(DIALOG_ID_RESULT) reads these fields, so
     * they must be set before that call.
     */
    private String m_strCurDialogTitle;
    private String m_strCurDialogContent;

    private CommonAlertDialog m_ResultTypeDialog = null; //操作结果
    private CommonProgressDialog m_ProgressDialog = null;
    private CommonWebAckEvent event = null;
    boolean m_bSuccess = false;

    /**
     * Posted to MainController's handler by doTimer; it re-enters doTimer only while timerRun is
     * true, so clearing the flag ends the loop at its next tick.
     */
    private TimerRunnable timer = null;
    boolean timerRun = false;

    public BindMobileViewController(Context context, MainController parent) {
        super(context, parent, 50);
        timer = new TimerRunnable(this);
    }

    public String getSmsVerify() {
        return mSmsVerify;
    }

    public void setSmsverify(String strcode) {
        mSmsVerify = strcode;
    }

    public boolean getCanBindMobileFlag() {
        return m_bCanBindMobile;
    }

    public boolean getMobileNumberOutofLimitFlag() {
        return m_bOutOfBindLimit;
    }

    public String getPhoneNumber() {
        return m_nPhoneNumber;
    }

    public void setPhoneNumber(String number) {
        m_nPhoneNumber = number;
    }

    public void showCanNotBindPrompt() {
        JJUtil.prompt(m_Context, m_candBindPromt);
    }

    public void showMobileNumberOutOfLimitPrompt() {
        JJUtil.prompt(m_Context, m_outofLimitPromt);
    }

    /**
     * Sends request code 1 with the user ID and number. If askGetUserInfo returns null, nothing is
     * sent and no progress dialog appears. The number is stored first so a passing reply can hand
     * it to onClickGetSmsCode.
     */
    public void onCheckOutOfLimitReq(String number) {
        Logger.debug(TAG, "onCheckOutOfLimitReq  phoneno=" + number);
        m_nPhoneNumber = number;
        UserInfoBean user = JJServiceInterface.getInstance().askGetUserInfo();
        if (null != user) {
            int userId = user.getUserID();
            m_nUserID = userId;
            ArrayList paramList = new ArrayList();
            paramList.add("" + m_nUserID);
            paramList.add(number);
            askCreateDialog(DIALOG_ID_PROGRESS_CANCELABLE);
            JJServiceInterface.getInstance().askCommonWebReq(1, paramList);
        }
    }

    /**
     * Checks run in order: bind permission, then the limit flag, then that the fcode and order ID
     * have arrived and the code has at least 4 characters. For example, a 3-character code closes
     * the progress dialog and prompts instead of sending.
     */
    public void onBindMobileSMSCodeReq(String number, String code) {
        if (!m_bCanBindMobile) {
            showCanNotBindPrompt();
        } else if (m_bOutOfBindLimit) {
            showMobileNumberOutOfLimitPrompt();
        } else {
            Logger.debug(TAG, "onBindMobileSMSCodeReq  userId=" + m_nUserID + ",phoneno=" + number);
            if ((m_nFcode == null) || (m_nOrderID == null)
                    || (code == null) || (code.length() < 4)) {
                askDestroyDialog(DIALOG_ID_PROGRESS_CANCELABLE);
                JJUtil.prompt(m_Context, "\u77ed\u4fe1\u9a8c\u8bc1\u7801\u4e0d\u6b63\u786e\uff0c\u8bf7\u91cd\u65b0\u83b7\u53d6!");
                return;
            }

            // Beyond the checks above, this also needs a known user ID and a non-null number; if
            // either is missing, nothing is sent and no prompt appears.
            if ((m_nFcode != null) && (m_nOrderID != null) && (m_nUserID != 0)
                    && (code != null) && (number != null)) {
                askCreateDialog(DIALOG_ID_PROGRESS_CANCELABLE);
                ArrayList paramList = new ArrayList();
                paramList.add("" + m_nUserID);
                paramList.add(number);
                paramList.add(m_nFcode);
                paramList.add(code);
                paramList.add("" + m_nOrderID);
                JJServiceInterface.getInstance().askCommonWebReq(3, paramList);
            }
        }
    }

    /**
     * Sends request code 0 with only the given user ID and records it for later requests; unlike
     * onCheckOutOfLimitReq, it does not look the user up itself.
     */
    public void onBindMobileSMSCodeReq(int userid) {
        m_nUserID = userid;
        ArrayList paramList = new ArrayList();
        paramList.add("" + m_nUserID);
        askCreateDialog(DIALOG_ID_PROGRESS_CANCELABLE);
        JJServiceInterface.getInstance().askCommonWebReq(0, paramList);
    }

    /**
     * Example: 12,300 ms since the last request leaves (30,000 - 12,300) / 1000 = 17 seconds after
     * integer truncation, and the method reposts itself 200 ms later. Once 30,000 ms have passed,
     * or the clock reads earlier than the stored time, timerRun is cleared and the loop stops.
     */
    final void doTimer() {
        /**
         * 这里发送短信验证码有时间间隔，每次发送后重新计算，点击下一页将该时间存到controller中
         * 本页面横竖屏的时候，该对象会变，于是从controller中读取。
         */
        long interval = System.currentTimeMillis() - MainController.getInstance().getLastGetSMSCode();
        Logger.debug(TAG, "doTimer IN, past=" + interval);

        if (interval < 0 || interval >= GET_SMS_CODE_INTERVAL) {
            timerRun = false;
        } else {
            if (m_View != null) {
                ((BindMobileView) m_View).updateTimer((int) ((GET_SMS_CODE_INTERVAL - interval) / 1000));
            }

            timerRun = true;
            MainController.getHandler().postDelayed(timer, 200);
        }
    }

    /**
     * Requests an SMS code (code 2, with user ID and number) only when more than 30,000 ms have
     * passed since the last request; otherwise it only shows a wait prompt. For example, a click
     * 20 s after the last request takes the else branch.
     */
    public void onClickGetSmsCode(String number) {
        m_nPhoneNumber = number;
        long now = System.currentTimeMillis();
        /**
         * 这里发送短信验证码有时间间隔，每次发送后重新计算，点击下一页将该时间存到controller中
         * 本页面横竖屏的时候，该对象会变，于是从controller中读取。
         */
        if ((now - MainController.getInstance().getLastGetSMSCode()) > GET_SMS_CODE_INTERVAL) {
            JJUtil.prompt(m_Context, "\u6b63\u5728\u8bf7\u6c42\u9a8c\u8bc1\u77ed\u4fe1...");
            ArrayList paramList = new ArrayList();
            paramList.add("" + m_nUserID);
            paramList.add("" + m_nPhoneNumber);
            JJServiceInterface.getInstance().askCommonWebReq(2, paramList);

            // The timestamp is saved before doTimer runs, so the countdown starts at (30,000 -
            // about 0) / 1000 = 30 seconds and another click inside that window is refused.
            MainController.getInstance().setLastGetSMSCode(now);
            doTimer();
        } else {
            JJUtil.prompt(m_Context, "\u6b63\u5728\u83b7\u53d6\u9a8c\u8bc1\u77ed\u4fe1\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85...");
        }
    }

    /**
     * The reply is kept but otherwise ignored when no view is attached. Successful replies advance
     * the flow by type. Failed ones close the progress dialog, prompt the server message, update
     * the flags and call reinit on the view.
     */
    @Override
    public void handleEvent(IJJEvent event) {
        super.handleEvent(event);
        Logger.debug(TAG, "handleEvent in,event : " + event);
        if (event instanceof CommonWebAckEvent) {
            Logger.debug(TAG, "--CommonWebAckEvent--");
            this.event = (CommonWebAckEvent) event;
            if (m_View != null) {
                if (this.event.isSuccess()) {
                    Logger.debug(TAG, "---isSuccess-- type=" + this.event.getType());
                    if (this.event.getType() == CommonWebAckEvent.TYPE_CHECK_BIND_USER) {
                        m_bCanBindMobile = true;
                        // After the user check passes, the view's runBindMoble step runs only if
                        // no earlier limit check has failed; otherwise a prompt is shown instead.
                        if (!m_bOutOfBindLimit) {
                            ((BindMobileView) m_View).runBindMoble();
                        } else {
                            askDestroyDialog(DIALOG_ID_PROGRESS_CANCELABLE);
                            JJUtil.prompt(m_Context, "\u624b\u673a\u53f7\u8d85\u8fc7\u7ed1\u5b9a\u9650\u5236\uff0c\u8bf7\u66f4\u6362\u624b\u673a\u53f7!");
                        }
                    } else if (CommonWebAckEvent.TYPE_CHECK_BIND_OUT_OF_LIMIT == this.event
                            .getType()) {
                        // A passing limit check clears the flag and goes straight on to request
                        // the SMS code for the stored number, still subject to the 30 s gap.
                        m_bOutOfBindLimit = false;
                        askDestroyDialog(DIALOG_ID_PROGRESS_CANCELABLE);
                        onClickGetSmsCode(m_nPhoneNumber);
                        Logger.debug(TAG, " ----1----");
                    } else if (this.event.getType() == CommonWebAckEvent.TYPE_GET_BINDMOBILESMSCODE_REQ) {
                        askDestroyDialog(DIALOG_ID_PROGRESS_CANCELABLE);
                        // Concatenating with an empty string turns the reply values into the
                        // strings that onBindMobileSMSCodeReq later checks and sends.
                        m_nFcode = this.event.getFcode() + "";
                        m_nOrderID = this.event.getOrderID() + "";
                        Logger.debug(TAG, "m_nFcode=" + m_nFcode
                                + ",m_nOrderID=" + m_nOrderID);
                    } else if (this.event.getType() == CommonWebAckEvent.TYPE_DO_BIND_MOBILE_REQ) {
                        askDestroyDialog(DIALOG_ID_PROGRESS_CANCELABLE);
                        // While m_bSuccess is true, later failure messages from the server are not
                        // prompted, except for bind failures.
                        m_bSuccess = true;
                        m_strCurDialogTitle = "\u64cd\u4f5c\u6210\u529f\uff01";
                        m_strCurDialogContent = "\u6210\u529f\u7ed1\u5b9a\u624b\u673a\uff01";
                        askCreateDialog(DIALOG_ID_RESULT);

                        // Asks the parent to re-query the bind state for the logged-in user's ID;
                        // this is skipped if the parent or the user info is missing.
                        if (null != m_Parent) {

                            UserInfoBean user = JJServiceInterface
                                    .getInstance().askGetUserInfo();
                            if (null != user) {
                                int nUserID = user.getUserID();
                                m_Parent.askIsBindMobile(nUserID);
                            }

                        }
                    }
                } else {
                    Logger.debug(TAG, "  ...error... msg=" + this.event.getMsg());
                    askDestroyDialog(DIALOG_ID_PROGRESS_CANCELABLE);
                    String msg = this.event.getMsg();
                    // The check comes before the type 3 branch below resets m_bSuccess, so bind
                    // failures are always prompted here.
                    if ((!m_bSuccess || this.event.getType() == CommonWebAckEvent.TYPE_DO_BIND_MOBILE_REQ) && msg != null) {
                        JJUtil.prompt(m_Context, msg);
                    }
                    //您已经是绑定手机号用户了
                    if (this.event.getType() == CommonWebAckEvent.TYPE_CHECK_BIND_USER) {
                        // A second close here has no further effect, because askDestroyDialog only
                        // dismisses a non-null dialog.
                        m_bCanBindMobile = false;
                        askDestroyDialog(DIALOG_ID_PROGRESS_CANCELABLE);
                    } else if (CommonWebAckEvent.TYPE_CHECK_BIND_OUT_OF_LIMIT == this.event.getType()) {
                        Logger.debug(TAG, " ----2----");
                        // Binding stays blocked until a later limit check succeeds.
                        m_bOutOfBindLimit = true;
                    } else if (this.event.getType() == CommonWebAckEvent.TYPE_DO_BIND_MOBILE_REQ) {
                        m_bSuccess = false;
                        // Any server message was already prompted above, so this fallback covers
                        // only a failed bind that came with no message.
                        if (msg == null) {
                            JJUtil.prompt(m_Context, "\u7ed1\u5b9a\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u77ed\u4fe1\u9a8c\u8bc1\u7801\u662f\u5426\u6b63\u786e\uff0c\u7136\u540e\u518d\u8bd5!");
                        }
                    } else if (this.event.getType() == CommonWebAckEvent.TYPE_GET_BINDMOBILESMSCODE_REQ) {

                    }
                    ((BindMobileView) m_View).reinit();
                }
            }
        }
    }

    /**
     * Records the ID in m_createDialogID, then shows a dialog only when the parent has an
     * activity; with no activity, nothing appears.
     */
    @Override
    protected void askCreateDialog(int dialogID) {
        if (Logger.enabled) {
            Logger.debug(TAG, "askCreateDialog IN, id=" + dialogID);
        }
        m_createDialogID = dialogID;
        Activity act = m_Parent.getActivity();
        if (act != null) {
            switch (dialogID) {
                case DIALOG_ID_RESULT:
                    // A result dialog already on screen is dismissed first, so only one exists at
                    // a time.
                    if (m_ResultTypeDialog != null
                            && m_ResultTypeDialog.isShowing()) {
                        askDestroyDialog(DIALOG_ID_RESULT);
                    }
                    m_ResultTypeDialog = new CommonAlertDialog(act);
                    m_ResultTypeDialog.setTitle(m_strCurDialogTitle);
                    // Cancelling by an outside touch runs CancelListener, which clears the field
                    // just as the button does.
                    m_ResultTypeDialog.setCanceledOnTouchOutside(true);
                    m_ResultTypeDialog
                            .setOnCancelListener(new CancelListener(this));
                    m_ResultTypeDialog.setMessage(m_strCurDialogContent);
                    m_ResultTypeDialog.setButton1("\u786e\u5b9a", new ConfirmListener(this));
                    m_ResultTypeDialog.show();
                    break;
                case DIALOG_ID_PROGRESS_CANCELABLE:
                    // Destroying first sets m_ProgressDialog to null, so the null check below
                    // always passes and a fresh dialog replaces any old one.
                    askDestroyDialog(DIALOG_ID_PROGRESS_CANCELABLE);
                    if (m_ProgressDialog == null) {
                        m_ProgressDialog = new CommonProgressDialog(act);
                        m_ProgressDialog.setMessage("\u8bf7\u7a0d\u5019...");
                        // It cannot be dismissed by the user, so it stays until a reply, a failed
                        // check or onInactive closes it.
                        m_ProgressDialog.setCancelable(false);
                        m_ProgressDialog.show();
                    }
                    break;
            }
        }
    }

    /**
     * Dismisses the dialog for the ID if one exists and nulls its field; an unknown ID does
     * nothing.
     */
    @Override
    protected void askDestroyDialog(int dialogID) {
        switch (dialogID) {
            case DIALOG_ID_RESULT:
                if (m_ResultTypeDialog != null) {
                    m_ResultTypeDialog.dismiss();
                }
                m_ResultTypeDialog = null;
                break;
            case DIALOG_ID_PROGRESS_CANCELABLE:
                if (m_ProgressDialog != null) {
                    m_ProgressDialog.dismiss();
                }
                m_ProgressDialog = null;
                break;
        }
    }

    @Override
    public void onActive() {
        // Restores the view's data, then doTimer resumes the countdown if fewer than 30 s have
        // passed since the last SMS request.
        super.onActive();
        if (m_View != null) {
            ((BindMobileView) m_View).recoverData();
        }
        doTimer();
    }

    @Override
    public void onInactive() {
        // Clearing timerRun stops the countdown loop at its next tick; any open progress dialog is
        // closed too.
        super.onInactive();
        timerRun = false;
        askDestroyDialog(DIALOG_ID_PROGRESS_CANCELABLE);
    }

    @Override
    protected void createView() {
        // Built once and reused; handleEvent and doTimer cast m_View to BindMobileView.
        if (m_View == null) {
            m_View = JJGameSpcAPI.createBindMobileView(
                    m_Context, this);
        }
    }

    private static class TimerRunnable implements Runnable {
        private final BindMobileViewController m_Owner;

        TimerRunnable(BindMobileViewController owner) {
            m_Owner = owner;
        }

        public void run() {
            if (m_Owner.timerRun) {
                m_Owner.doTimer();
            }
        }
    }

    /**
     * Clears m_ResultTypeDialog when the result dialog is cancelled.
     */
    private static class CancelListener implements OnCancelListener {
        private final BindMobileViewController m_Owner;

        CancelListener(BindMobileViewController owner) {
            m_Owner = owner;
        }

        public void onCancel(DialogInterface dialog) {
            m_Owner.askDestroyDialog(DIALOG_ID_RESULT);
        }
    }

    /**
     * Handles the result dialog's single button by closing the dialog.
     */
    private static class ConfirmListener implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
        private final BindMobileViewController m_Owner;

        ConfirmListener(BindMobileViewController owner) {
            m_Owner = owner;
        }

        public void onClick() {
            m_Owner.askDestroyDialog(DIALOG_ID_RESULT);
            // After a successful bind the page has done its work.
            if (m_Owner.m_bSuccess) {
                m_Parent.askReturnUpper();
            }
        }
    }
}
