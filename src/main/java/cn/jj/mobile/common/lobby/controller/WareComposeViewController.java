/*
 * Runs the screen where the user combines wares into another ware, with two dialogs on top of it:
 * one for details and one for the result. The flow starts when onClickWareComposeItem stores the
 * chosen item and opens the detail dialog. JJGameSpcAPI builds that dialog's view with this
 * controller as its listener. The view reports quantity changes through onCountChange and button
 * presses through onClickComposeBtn. Button type 1 sends a compose request to the service. The
 * service's WareComposeEcaAckResultEvent later reaches handleEvent, which sets the result text and
 * opens the result dialog. onPause records which dialog should come back, and onInactive tears
 * down both dialogs.
 */
package cn.jj.mobile.common.lobby.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.lobby.common.CommonAlertDialog;
import cn.jj.mobile.common.lobby.common.WareComposeResultListener;
import cn.jj.mobile.common.lobby.view.impl.IWareComposeView;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJGameSpcAPI;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.mobile.games.view.WareComposeView;
import cn.jj.service.data.db.WareComposeItem;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.UserWareChangedEvent;
import cn.jj.service.events.lobby.WareComposeEcaAckResultEvent;

/**
 * Registers itself as the WareComposeResultListener handed to the detail view, so that view's
 * button and count callbacks land back in this controller.
 */
public class WareComposeViewController extends ViewController implements
        WareComposeResultListener {
    /**
     * Dialog ids are passed through askCreateDialog and askDestroyDialog and stored in
     * m_createDialogID. Id 60 shows the outcome text of a compose request.
     */
    private static final int DIALOG_ID_WARECOMPOSE_RESULT = 60;

    // 合成详情
    private static final int DIALOG_ID_WARECOMPOSE_DETAIL = 62;

    private static final String TAG = "WareComposeViewController";

    private CommonAlertDialog m_wareIntroDialog;

    private Dialog m_ComposeResultDialog;

    /**
     * handleEvent sets this before it creates the result dialog. The dialog reads it only once,
     * when it is built.
     */
    private String m_strResultDialogContent = null;

    /**
     * Holds the item whose detail dialog is open. It is null until onClickWareComposeItem runs,
     * and compose requests are skipped while it is null.
     */
    private WareComposeItem m_CurrentSelectItem = null;

    public WareComposeViewController(Context a_Context,
            MainController a_Parent) {
        super(a_Context, a_Parent, 18);
    }

    @Override
    protected void askCreateDialog(int a_nID) {
        if (Logger.enabled) {
            Logger.debug(TAG, "askCreateDialog IN, id=" + a_nID);
        }

        // Stored before the activity check, so onPause still knows the last requested dialog even
        // when there was no activity to show it on.
        m_createDialogID = a_nID;

        Activity activity = m_Parent.getActivity();
        if (activity == null) {
            return;
        }

        switch (a_nID) {
            case DIALOG_ID_WARECOMPOSE_DETAIL:
                // Any detail dialog still on screen is destroyed first, which keeps a single
                // instance. A new one is always built so it reflects the current item and
                // m_nCount.
                if (m_ComposeResultDialog != null
                        && m_ComposeResultDialog.isShowing()) {
                    askDestroyDialog(DIALOG_ID_WARECOMPOSE_DETAIL);
                }
                m_ComposeResultDialog = new Dialog(activity,
                        R.style.NoteAndMsgDialog);
                m_ComposeResultDialog.setContentView(JJGameSpcAPI
                        .createWareComposeResultView(activity,
                                m_CurrentSelectItem, this, m_nCount));
                m_ComposeResultDialog.setCanceledOnTouchOutside(true);
                m_ComposeResultDialog
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface arg0) {
                                if (Logger.enabled) {
                                    Logger.debug(TAG,
                                            "DIALOG_ID_WARECOMPOSE_DETAIL cancel call");
                                }
                                askDestroyDialog(DIALOG_ID_WARECOMPOSE_DETAIL);
                                // Cancelling resets the quantity, so the next detail dialog starts
                                // at 1.
                                m_nCount = 1;
                            }
                        });

                // 设置dialog的宽高
                if (!JJUtil.isLobby()
                        || (JJUtil.isLobby() && JJServiceInterface.getInstance()
                                .askGetActiveGameId() == 1001)) {
                    // The fixed width and height apply outside the lobby build, or inside it when
                    // the active game id equals 1001. In every other case the window keeps its
                    // default size.
                    android.view.WindowManager.LayoutParams params = m_ComposeResultDialog
                            .getWindow().getAttributes();
                    if (params != null) {
                        params.width = MainController
                                .getDimen(R.dimen.ware_compose_result_msg_width);
                        params.height = MainController
                                .getDimen(R.dimen.ware_compose_result_msg_height);
                        m_ComposeResultDialog.onWindowAttributesChanged(params);
                    }
                }

                m_ComposeResultDialog.show();
                break;
            case DIALOG_ID_WARECOMPOSE_RESULT:
                // Same replace-then-rebuild rule as the detail dialog, so a second ack replaces
                // the first message instead of stacking dialogs.
                if (m_wareIntroDialog != null && m_wareIntroDialog.isShowing()) {
                    askDestroyDialog(DIALOG_ID_WARECOMPOSE_RESULT);
                }
                Logger.debug(TAG, " ---DIALOG_ID_WARECOMPOSE_RESULT---");
                m_wareIntroDialog = new CommonAlertDialog(activity);

                m_wareIntroDialog.setTitle(MainController
                        .getString(R.string.prompt));
                m_wareIntroDialog.setMessage(m_strResultDialogContent);

                m_wareIntroDialog.setButton1(
                        m_Context.getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                if (Logger.enabled) {
                                    Logger.debug(
                                            TAG,
                                            "DIALOG_ID_WARECOMPOSE_RESULT ok call");
                                }
                                // Dismissing here leaves m_wareIntroDialog set. It is cleared only
                                // by the next creation or by onInactive.
                                dialog.dismiss();
                            }
                        });
                m_wareIntroDialog
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                if (Logger.enabled) {
                                    Logger.debug(TAG,
                                            "DIALOG_ID_WARECOMPOSE_RESULT cancel call");
                                }
                                dialog.dismiss();
                            }
                        });
                m_wareIntroDialog.show();
                break;
        }

    }

    @Override
    protected void askDestroyDialog(int a_nID) {
        // Each case dismisses only a showing dialog but always nulls the field, so calling this
        // for a dialog that was never created does nothing.
        switch (a_nID) {
            case DIALOG_ID_WARECOMPOSE_DETAIL:
                if (m_ComposeResultDialog != null
                        && m_ComposeResultDialog.isShowing()) {
                    m_ComposeResultDialog.dismiss();
                }
                m_ComposeResultDialog = null;
                break;
            case DIALOG_ID_WARECOMPOSE_RESULT:
                if (m_wareIntroDialog != null && m_wareIntroDialog.isShowing()) {
                    m_wareIntroDialog.dismiss();
                }
                m_wareIntroDialog = null;
        }

    }

    @Override
    protected void createView() {

        // The view is built once and reused on later activations.
        if (m_View == null) {
            m_View = JJGameSpcAPI.createWareComposeView(m_Context, this);
        }
    }

    @Override
    public void handleEvent(IJJEvent e) {
        if (Logger.enabled)
            Logger.debug(TAG, "handleEvent IN, e is " + e);

        if (e instanceof WareComposeEcaAckResultEvent) {
            WareComposeEcaAckResultEvent wce = (WareComposeEcaAckResultEvent) e;
            // A return value of 0 refreshes the view and uses the fixed success text. Any other
            // value shows the prompt carried by the event. In both cases the result dialog
            // follows.
            if (wce.getECAretvalue() == 0) {
                if (m_View != null) {
                    ((WareComposeView) m_View).refreshView();
                }
                m_strResultDialogContent = "恭喜，合成成功！";
            } else {
                m_strResultDialogContent = wce.getPrompt();
            }
            askCreateDialog(DIALOG_ID_WARECOMPOSE_RESULT);
        } else if (e instanceof UserWareChangedEvent) {

            // The instanceof test also skips the refresh while m_View is still null.
            if (m_View instanceof IWareComposeView) {
                ((IWareComposeView) m_View).refresh();
            }
        }
    }

    @Override
    public void onClickComposeBtn(int a_nType, int a_nTimes) {
        if (Logger.enabled) {
            Logger.debug(TAG, "onClickComposeBtn IN, a_nType=" + a_nType
                    + ",m_nTimes=" + a_nTimes);
        }
        // Types 0 and 2 only close the detail dialog, and type 1 sends a compose request first.
        // All three reset the quantity to 1. Any other type does nothing.
        switch (a_nType) {
            case 0:
            case 2:
                askDestroyDialog(DIALOG_ID_WARECOMPOSE_DETAIL);
                m_nCount = 1;
                break;
            case 1:
                if (m_CurrentSelectItem != null) {
                    // A request needs both a selected item and user info. If either is missing,
                    // nothing is sent, but the dialog still closes.
                    UserInfoBean UserInfo = JJServiceInterface.getInstance()
                            .askGetUserInfo();
                    if (UserInfo != null) {
                        // a_nTimes is forwarded unchanged; for example, a quantity of 3 chosen in
                        // the dialog asks the service to compose this sid 3 times.
                        JJServiceInterface.getInstance().askECAComposeReq(
                                UserInfo.getUserID(),
                                m_CurrentSelectItem.getSid(), a_nTimes);
                    }
                }
                askDestroyDialog(DIALOG_ID_WARECOMPOSE_DETAIL);
                m_nCount = 1;
                break;
        }
    }

    public void onClickWareComposeItem(WareComposeItem a_Item) {
        // Must be set before askCreateDialog, because the detail view is built from
        // m_CurrentSelectItem.
        m_CurrentSelectItem = a_Item;
        askCreateDialog(DIALOG_ID_WARECOMPOSE_DETAIL);
    }

    @Override
    public void onInactive() {
        super.onInactive();
        // Both dialogs are torn down when the controller goes inactive. The result text and the
        // selected item are kept.
        askDestroyDialog(DIALOG_ID_WARECOMPOSE_RESULT);
        askDestroyDialog(DIALOG_ID_WARECOMPOSE_DETAIL);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the most recently requested dialog is checked. If it is still showing, its id goes
        // into m_needShowDialogID for the base class to act on.
        switch (m_createDialogID) {
            case DIALOG_ID_WARECOMPOSE_DETAIL:
                if (m_ComposeResultDialog != null
                        && m_ComposeResultDialog.isShowing()) {
                    m_needShowDialogID = m_createDialogID;
                }
                break;
            case DIALOG_ID_WARECOMPOSE_RESULT:
                if (m_wareIntroDialog != null && m_wareIntroDialog.isShowing()) {
                    m_needShowDialogID = m_createDialogID;
                }
        }
    }

    /**
     * Holds the quantity chosen in the detail dialog. It is handed to the view when that dialog is
     * built, updated through onCountChange, and reset to 1 whenever the dialog closes or is
     * cancelled.
     */
    int m_nCount = 1;

    @Override
    public void onCountChange(int a_nCount) {
        // Stored as given, with no range check. It is read only when the next detail dialog is
        // built.
        m_nCount = a_nCount;
    }

}
