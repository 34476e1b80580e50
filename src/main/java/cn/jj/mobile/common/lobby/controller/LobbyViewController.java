/*
 * Drives the lobby screen: it turns service events into refreshes of the shared MatchData store
 * and the ILobbyView, and opens or closes a family of dialogs keyed by the integer IDs below.
 * Every dialog goes through askCreateDialog, which records the ID in m_createDialogID and builds
 * or reuses the dialog, and askDestroyDialog, which dismisses it and nulls its field so the next
 * create builds it again. Sign-up runs from a match-item click, which stores m_MatchItemData and
 * opens the detail dialog, to onSignup, which shows the parent's progress dialog and sends the
 * request. handleEvent then receives the result, closes the progress dialog and refreshes the
 * affected item. createView registers for time ticks, and destroyView unregisters and saves the
 * list position for the next createView.
 */
package cn.jj.mobile.common.lobby.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.MainController$TimeTickListen;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.data.LobbyTourneyData;
import cn.jj.mobile.common.data.MatchData;
import cn.jj.mobile.common.data.MatchItemData;
import cn.jj.mobile.common.def.ViewDefine;
import cn.jj.mobile.common.def.param.StartGameParam;
import cn.jj.mobile.common.lobby.common.CommonAlertDialog;
import cn.jj.mobile.common.lobby.common.CommonProgressDialog;
import cn.jj.mobile.common.lobby.view.LotteryView;
import cn.jj.mobile.common.lobby.view.impl.ILobbyView;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.common.viewstack.ViewStack;
import cn.jj.mobile.games.util.JJDimen;
import cn.jj.mobile.games.util.JJGameSpcAPI;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.mobile.games.view.BagMenuView;
import cn.jj.mobile.games.view.BagMenuView$onClickBagMenuViewListener;
import cn.jj.mobile.games.view.MatchItemCannotSignupView;
import cn.jj.mobile.games.view.MatchItemView;
import cn.jj.mobile.games.view.MenuRoarView;
import cn.jj.mobile.games.view.NoteAndMsgView;
import cn.jj.mobile.games.view.NoteAndMsgView.OnClickNoteAndMsgViewListener;
import cn.jj.mobile.games.view.SignupWareListView;
import cn.jj.service.tourney.product.TourneyProductInfo;
import cn.jj.service.data.model.EntryFeeItem;
import cn.jj.service.data.model.ProductInfo;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.GrowChangedEvent;
import cn.jj.service.events.lobby.LcPushAlowSysBoardEvent;
import cn.jj.service.events.lobby.MatchConfigChangeEvent;
import cn.jj.service.events.lobby.MatchTableInfoChangeEvent;
import cn.jj.service.events.lobby.MatchTablePlayerInfoChangeEvent;
import cn.jj.service.events.lobby.NotifyMsgUpdate;
import cn.jj.service.events.lobby.NotifyNoteUpdate;
import cn.jj.service.events.lobby.PlayerAmountChangeEvent;
import cn.jj.service.events.lobby.ProductInfoChangedEvent;
import cn.jj.service.events.lobby.SignoutResultEvent;
import cn.jj.service.events.lobby.SignupAlertEvent;
import cn.jj.service.events.lobby.SignupResultEvent;
import cn.jj.service.events.lobby.UserAccountChangedEvent;
import cn.jj.service.events.lobby.WareComposeEcaAckResultEvent;

import java.util.HashMap;
import java.util.List;

/**
 * Besides the base lobby controller role, this class is the tick listener registered in
 * createView, the listener the bag menu and note/message views call back into, and the target of
 * the many onClick methods called from the lobby view.
 */
public class LobbyViewController extends ViewController implements MainController$TimeTickListen, BagMenuView$onClickBagMenuViewListener, OnClickNoteAndMsgViewListener {

    /**
     * Each ID is a case label in askCreateDialog, askDestroyDialog or onPause, so the values must
     * stay distinct; DIALOG_ID_NOTE and DIALOG_ID_MSG share a single dialog field.
     */
    public static final int DIALOG_ID_BAG_MENU = 51;        /**对话框 ID*/
    public static final int DIALOG_ID_EXCHANGE_PROMPT = 52;        /**对话框 ID*/
    public static final int DIALOG_ID_ROAR_MENU = 50;
    private static final int DIALOG_ID_NOTE = 32;        /**对话框 ID*/
    private static final int DIALOG_ID_SIGNUP = 33;        /**对话框 ID*/
    private static final int DIALOG_ID_PROMPT_TO_CHANGE_NAME = 37;        /**对话框 ID*/
    private static final int DIALOG_ID_MSG = 38;        /**对话框 ID*/
    public static final int DIALOG_ID_GET_TABLE_INFO = 39;        /**对话框 ID*/
    public static final int DIALOG_ID_GET_TABLE_PLAYER_INFO = 40;        /**对话框 ID*/
    public static final int DIALOG_ID_LOTTERY = 43;        /**抽奖对话框 ID*/
    public static final int DIALOG_ID_SIGNUP_NEED = 42;        /**报名需求对话框 ID*/
    protected static final int DIALOG_ID_NEW_GUIDE = 35;        /**新手引导对话框*/
    private static final int DIALOG_ID_HINT_CHARGE = 53;        /**充值提示对话框 */
    private static final int DIALOG_ID_MATCH_DETAIL = 54;        /**查看详情*/
    private static final int DIALOG_ID_MATCH_DETAIL_CANNOT_SIGNUP = 55;        /**查看详情 不可报名原因*/
    private static final int DIALOG_ID_SWITCH_GAME_POP = 56;   /** 选游戏弹出框 */
    private static final String TAG = "LobbyViewController";
    /**
     * updateMatchList loops from 0 up to and including this value, so with 3 it refreshes four
     * lists, indices 0, 1, 2 and 3.
     */
    private static int MAX_INDEX = 3;     /**赛事列表页面的最大下标*/
    /**
     * Handled here only under DIALOG_ID_NEW_GUIDE in askDestroyDialog and onPause.
     */
    protected Dialog m_newGuideDialog;
    /**
     * -1 means nothing saved; destroyView copies the current index and page here, and createView
     * passes them to the new lobby view so it reopens at the same place.
     */
    protected int m_nSavedIndex = -1;
    protected int m_nSavedPage = -1;

    /**
     * 报名提示弹出框
     */
    private CommonAlertDialog m_singupDialog;
    /**
     * Set by handleEvent just before askCreateDialog(DIALOG_ID_SIGNUP), which reads its message;
     * the OK button reads tourney id, sign-up type and table id from it only when clicked, so a
     * newer alert event replaces those values.
     */
    SignupAlertEvent m_SignupAlertEvent = null;
    /**
     * 公告对话框
     */
    private Dialog m_noteAndMsgDialog;
    /**
     * Non-null only while the note/message dialog's view exists; handleEvent refreshes it on note
     * and message updates, and sendMsgNoteDialogDismiss clears it.
     */
    private NoteAndMsgView m_NoteAndMsgView = null;

    /**
     * 修改昵称提示对话框
     */
    private CommonAlertDialog m_changeNameDialog;
    private String m_strCurNickname = null;

    /**
     * 兑换提醒
     */
    private CommonAlertDialog m_exchangePrizeDialog;
    /**
     * Message of the exchange-prize prompt, read only when that dialog is first built; a change
     * has no effect until the dialog is destroyed and built again.
     */
    private String m_strExchangeDialogContent;

    private boolean m_bCheckMJJ = false;

    private boolean m_bCheckLottery = false;

    private boolean m_bCheckExchange = false;

    private boolean m_bCheckRecomMatch = false;

    /**
     * 抽奖对话框
     */
    private Dialog m_LotteryDialog;
    private LotteryView m_LotteryView;
    /**
     * 没有金额提示充值对话框
     */
    private CommonAlertDialog m_hintChargeDialog;

    /**
     * <p>获取table的赛事信息的提示框<p>
     */
    private CommonProgressDialog m_getTableInfoDialog;
    /**
     * <p>获取table的玩家信息的提示框<p>
     */
    private CommonProgressDialog m_getTablePlayerInfoDialog;

    /**
     * 报名需求
     */
    private CommonAlertDialog m_SignupNeedDialog;
    /**
     * Updated by onIndexChanged and onPageChanged as the user moves through the match lists;
     * destroyView saves them into m_nSavedIndex and m_nSavedPage.
     */
    private int m_nCurrentIndex = -1;
    private int m_nCurrentPage = -1;
    /**
     * 当前正在操作的赛事id
     */
    private int m_nCurMatchItemTourneyId;
    /**
     * 赛事列表条目
     */
    private MatchItemData m_MatchItemData = null;

    /**
     * 赛事详情
     */

    private Dialog m_matchDetailDialog = null;
    private Dialog m_matchDetailCannotSignupDialog = null;
    private Dialog m_SwicthGameDialog = null;
    /**
     * Kept so that updateMatchList can also refresh the open detail view;
     * askDestroyDialog(DIALOG_ID_MATCH_DETAIL) sets it back to null.
     */
    private MatchItemView m_matchDetailView = null;

    /**
     * 福利背包对话框
     */
    private Dialog m_BagMenuDialog;

    Dialog m_RoarMenuDialog;

    /**
     * Only stored and returned through setShowMenu and getShowMenu; nothing in this class acts on
     * it.
     */
    private boolean m_isMenuShow = false;
    /**
     * Raw map handed out by getPromptedTourneyMap; this class itself never reads or writes its
     * entries.
     */
    private HashMap promptedTourneyMap = new HashMap();

    public boolean getShowMenu() {
        return m_isMenuShow;
    }

    public void setShowMenu(boolean isMenuShow) {
        this.m_isMenuShow = isMenuShow;

    }

    public HashMap getPromptedTourneyMap() {
        return promptedTourneyMap;
    }

    /**
     * Instantiates a new lobby view controller.
     *
     * @param a_Context the context
     * @param a_Parent  the parent controller
     */
    public LobbyViewController(Context a_Context, MainController a_Parent) {
        // In builds where JJUtil.isLobbyAndLord holds, the parent is put into in-lobby game mode
        // as soon as the controller is constructed.
        super(a_Context, a_Parent, 3);
        if (JJUtil.isLobbyAndLord()) {
            m_Parent.seAtGameInLobbyMode(true);
        }
    }

    @Override
    public void show(Activity a_Activity) {
        super.show(a_Activity);
        MainController.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500);
    }

    /**
     * 在其他赛区的比赛集合中删除指定赛事id的赛事
     *
     * @param a_nTourneyId
     */
    private void delMatchItemFromOtherZone(int a_nTourneyId) {
        // MatchData reports whether the tourney was present; the lists are redrawn only when an
        // item was actually removed, so unknown ids cause no refresh.
        if (Logger.enabled)
            Logger.log(TAG, "delMatchItem IN, a_nTourneyID=" + a_nTourneyId);
        if (MatchData.getInstance().delMatchItem(a_nTourneyId)) {
            updateMatchList();
        }
    }

    /**
     * 金币不足且允许充值时，将比赛条目设为提示充值
     */
    public void setShouldCharge(MatchItemData a_Data, TourneyProductInfo a_Info) {
        // Runs only when both arguments are non-null, charging is allowed and the first entry fee
        // failed on the coin threshold; the item is then shown as sign-up-able with the charge
        // hint set, and onClickSignup opens the charge dialog instead of sending a sign-up.
        if (a_Data != null && a_Info != null && JJUtil.isAllowCharge() && isHintTocharge(a_Info)) {
            a_Data.setSignUpType(1);
            a_Data.setSignupState(null);
            a_Data.setIsQualifiedToSignUp(true);
            a_Data.setHintCharge(true);
        }
    }

    /**
     * 比赛不能报名原因是不是没有金额
     */
    private boolean isHintTocharge(TourneyProductInfo a_Info) {
        // Only the first entry fee is examined. Example: fees [A unusable, reason containing the
        // coin-amount phrase; B usable] gives true when charging is allowed, while [A usable; B
        // unusable] gives false. A null info, a null or empty fee list, a null first fee, a usable
        // first fee or a null reason all give false.
        Logger.log(TAG, "isHintTocharge in");
        boolean isHintTocharge = false;
        if (a_Info != null) {
            List<EntryFeeItem> Fees = a_Info.getEntryFee();
            if (Fees != null && Fees.size() > 0) {
                EntryFeeItem Fee = Fees.get(0);
                if (Fee != null && !Fee.getUseable()) {
                    String strReason = Fee.getReason();
                    if (strReason != null && strReason.contains("金币数量大于")) {
                        isHintTocharge = JJUtil.isAllowCharge();
                    }
                }
            }
        }
        return isHintTocharge;
    }

    /**
     * Clears the note/message view reference so later note and message updates skip the refresh,
     * then calls showPrompt. It is the cancel handler for the sign-up, progress, sign-up-need and
     * lottery dialogs as well, so cancelling any of those also drops the reference.
     */
    final void sendMsgNoteDialogDismiss() {
        m_NoteAndMsgView = null;
        showPrompt();
    }

    /**
     * 显示乐透抽奖对话框
     */
    private void showLottery() {
        // Destroying first makes the lottery dialog be rebuilt instead of reshown with its old
        // view.
        askDestroyDialog(DIALOG_ID_LOTTERY);
        askCreateDialog(DIALOG_ID_LOTTERY);
    }

    private void showNote() {
        // Clears the parent's pending-note flag, then destroys before creating, because the note
        // case in askCreateDialog reuses an existing dialog and would otherwise keep its old view
        // type.
        m_Parent.setNeedShowNote(false);
        askDestroyDialog(DIALOG_ID_NOTE);
        askCreateDialog(DIALOG_ID_NOTE);
    }

    /**
     * 内部调用，用于更新整个比赛列表
     */
    private void updateAllMatchData() {
        // Rebuilds MatchData for the parent's active game and then redraws every list.
        MatchData.getInstance().update(MainController.getInstance().getActiveGameId());
        updateMatchList();
    }

    /**
     * 用产品信息更新单条比赛数据，如报名状态
     *
     * @param a_Data 比赛条目的实例数据
     */
    private void updateMatchDataItem(MatchItemData a_Data, TourneyProductInfo a_Info) {
        // Copies fees and requirements from the product info and derives the item's sign-up type
        // from its status: SIGNUPABLE gives 1, SIGNOUTABLE gives 2, and every other status gives
        // 0. Returns at once if either argument is null.
        if (Logger.enabled)
            Logger.log(TAG, "updateMatchItem IN, a_Data=" + a_Data + ", a_Info=" + a_Info);
        if ((a_Data == null) || (a_Info == null))
            return;
        if (Logger.enabled) Logger.log(TAG, "updateMatchItem IN, Status=" + a_Info.getStatus());

        a_Data.setEntryFeeList(a_Info.getEntryFee());

        a_Data.setSignUpNeedList(a_Info.getSignUpNeedList());
        // The charge hint is cleared on each refresh, so it stays set only if setShouldCharge sets
        // it again below.
        a_Data.setHintCharge(false);

        if (a_Info.getStatus() == ProductInfo.STATUS_SIGNUPABLE) {
            a_Data.setSignUpType(1);
            a_Data.setSignupState(null);
            a_Data.setIsQualifiedToSignUp(true);
        } else if (a_Info.getStatus() == ProductInfo.STATUS_SIGNOUTABLE) {
            a_Data.setSignUpType(2);
            a_Data.setSignupState(null);
            a_Data.setIsQualifiedToSignUp(true);
        } else {
            // For WAITING_DATA the reason text becomes the sign-up state. For OUT_OF_REQUIREMENT
            // the item is marked unqualified, and setShouldCharge may then reset it to type 1 with
            // the hint. Any other status keeps the item's previous state text and qualification.
            a_Data.setSignUpType(0);
            if (a_Info.getStatus() == ProductInfo.STATUS_WAITING_DATA) {
                a_Data.setSignupState(a_Info.getCannotSignReson());
            }
            if (a_Info.getStatus() == ProductInfo.STATUS_OUT_OF_REQUIREMENT) {
                a_Data.setIsQualifiedToSignUp(false);
                setShouldCharge(a_Data, a_Info);
            }
        }

        // The start time string is formatted against the server clock from JJServiceInterface, not
        // the device clock.
        a_Data.setTime(a_Info.getStartTimeString(JJServiceInterface.getInstance().askGetJJTime()));

        // The amount shown is the larger of the running and signed-up counts. Example: run 12,
        // sign-up 30 gives 30; run 40, sign-up 30 gives 40.
        int nAmount = a_Info.getRunAmount();
        nAmount = nAmount < a_Info.getSignUpAmount() ? a_Info.getSignUpAmount() : nAmount;
        nAmount = nAmount < a_Info.getRunAmount() ? a_Info.getRunAmount() : nAmount;
        a_Data.setAmount(nAmount);
    }

    /**
     * 更新赛事列表
     */
    private void updateMatchList() {
        // Nothing in the lists is refreshed when no view exists, but an open detail view is still
        // updated.
        if (Logger.enabled) Logger.log(TAG, "updateMatchLists IN, m_nCurrentZone=" + m_nCurrentIndex);
        if (m_View != null) {
            for (int i = 0; i <= MAX_INDEX; i++) {
                ((ILobbyView) m_View).updateMatchLists(i);
            }
        }

        if (m_matchDetailView != null) {
            m_matchDetailView.update();
        }
    }


    /**
     * 重新更新全部比赛数据
     */
    public void ReUpdateMatchData() {
        // Rebuilds all match data now and refreshes the free-gold display 500 ms later. m_View is
        // checked again inside the runnable because the view may have been destroyed by then.
        Logger.log(TAG, "\r\n ...ReUpdateMatchData...");
        if (m_View != null) {
        }
        updateAllMatchData();
        MainController.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (m_View != null) {
                    ((ILobbyView) m_View).updateFreeGold();
                }
            }
        }, 500);
    }

    /**
     * Ask show dialog.
     *
     * @param a_nDialogID the dialog id
     * @see cn.jj.mobile.common.controller.ViewController#askCreateDialog(int)
     */
    @Override
    protected void askCreateDialog(int a_nDialogID) {
        // The ID is recorded before the activity check, so onPause sees it even when no dialog
        // could be shown. Without an activity nothing is built.
        if (Logger.enabled) Logger.log(TAG, "askCreateDialog IN, id=" + a_nDialogID);
        m_createDialogID = a_nDialogID;
        Activity activity = m_Parent.getActivity();
        if (activity == null) {
            return;
        }

        switch (a_nDialogID) {
            case DIALOG_ID_SIGNUP:
                // Destroying first nulls the field, so the dialog is built fresh with the message
                // of the latest SignupAlertEvent. m_SignupAlertEvent must be non-null when this
                // case runs.
                askDestroyDialog(DIALOG_ID_SIGNUP);
                if (m_singupDialog == null) {
                    m_singupDialog = new CommonAlertDialog(activity);
                    m_singupDialog.setTitle(m_Context.getString(R.string.prompt));
                    m_singupDialog.setMessage(m_SignupAlertEvent.getMessage());
                    m_singupDialog.setButton1(m_Context.getString(R.string.ok), new View.OnClickListener() {
                        public void onClick(View v) {
                            // The stored event's table id is passed as the mode type, and the last
                            // argument is true, while onSignup passes false for the same call.
                            int nTourneyId = m_SignupAlertEvent.getTourneyId();
                            int nSignUpType = m_SignupAlertEvent.getSignupType();
                            int ModeType = m_SignupAlertEvent.getTableId();
                            if (Logger.enabled) Logger.log(TAG, "Signup, a_nTourneyID=" + nTourneyId);
                            JJServiceInterface.getInstance().askSignupMatch(m_SignupAlertEvent.getTourneyId(), nSignUpType, ModeType, true);
                            askDestroyDialog(DIALOG_ID_SIGNUP);
                        }
                    });
                    m_singupDialog.setButton2(m_Context.getString(R.string.cancel), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            askDestroyDialog(DIALOG_ID_SIGNUP);

                        }
                    });

                    m_singupDialog.setCancelable(true);
                    m_singupDialog.setCanceledOnTouchOutside(true);
                    // Back or outside taps cancel through this listener, but the two buttons only
                    // destroy the dialog and do not call sendMsgNoteDialogDismiss.
                    m_singupDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            sendMsgNoteDialogDismiss();
                        }
                    });
                } else {
                    m_singupDialog.setMessage(m_SignupAlertEvent.getMessage());
                }
                m_singupDialog.show();
                break;
            case DIALOG_ID_NOTE:
            case DIALOG_ID_MSG:
                // One dialog serves both IDs. Its view type, 0 for notes and 1 for messages, is
                // fixed when the dialog is built, and an existing dialog is reshown as it is.
                // Switching types needs a destroy first, as showNote does.
                if (m_noteAndMsgDialog == null) {
                    m_noteAndMsgDialog = new Dialog(activity, R.style.NoteAndMsgDialog);

                    if (a_nDialogID == DIALOG_ID_NOTE) {
                        m_NoteAndMsgView = new NoteAndMsgView(activity, 0, this);
                    } else {
                        m_NoteAndMsgView = new NoteAndMsgView(activity, 1, this);
                    }

                    m_noteAndMsgDialog.setContentView(m_NoteAndMsgView);
                    m_noteAndMsgDialog.setCanceledOnTouchOutside(true);
                    m_noteAndMsgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            sendMsgNoteDialogDismiss();
                        }
                    });
                    // Width and height come from dimension resources and take effect through
                    // onWindowAttributesChanged. The null checks skip the resize when no window or
                    // attributes are available.
                    Window win = m_noteAndMsgDialog.getWindow();
                    if (win != null) {
                        WindowManager.LayoutParams WMLayoutParams = win.getAttributes();
                        if (WMLayoutParams != null) {
                            WMLayoutParams.width = (int) m_Context.getResources().getDimension(R.dimen.note_and_msg_width);
                            WMLayoutParams.height = (int) m_Context.getResources().getDimension(R.dimen.note_and_msg_height);
                            m_noteAndMsgDialog.onWindowAttributesChanged(WMLayoutParams);
                        }
                    }
                }
                m_noteAndMsgDialog.show();
                break;
            case DIALOG_ID_GET_TABLE_INFO:
                // The two progress dialogs can be cancelled with back but not by tapping outside;
                // cancelling goes through sendMsgNoteDialogDismiss.
                askDestroyDialog(DIALOG_ID_GET_TABLE_INFO);
                if (m_getTableInfoDialog == null) {
                    m_getTableInfoDialog = new CommonProgressDialog(activity);
                    m_getTableInfoDialog.setMessage("正在获取赛桌信息，请稍候...");
                    m_getTableInfoDialog.setCancelable(true);
                    m_getTableInfoDialog.setCanceledOnTouchOutside(false);
                    m_getTableInfoDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            sendMsgNoteDialogDismiss();

                        }
                    });
                }
                m_getTableInfoDialog.show();
                break;
            case DIALOG_ID_GET_TABLE_PLAYER_INFO:
                askDestroyDialog(DIALOG_ID_GET_TABLE_PLAYER_INFO);
                if (m_getTablePlayerInfoDialog == null) {
                    m_getTablePlayerInfoDialog = new CommonProgressDialog(activity);
                    m_getTablePlayerInfoDialog.setMessage("正在获取桌上玩家信息，请稍候...");
                    m_getTablePlayerInfoDialog.setCancelable(true);
                    m_getTablePlayerInfoDialog.setCanceledOnTouchOutside(false);
                    m_getTablePlayerInfoDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            sendMsgNoteDialogDismiss();

                        }
                    });
                }
                m_getTablePlayerInfoDialog.show();
                break;
            case DIALOG_ID_SIGNUP_NEED:
                askDestroyDialog(DIALOG_ID_SIGNUP_NEED);
                // The dialog is built fresh each time and only when MatchData returns at least one
                // item for the active game and m_nCurMatchItemTourneyId; the first item feeds the
                // requirement list. With no items nothing is shown.
                List<MatchItemData> matchItemDataList = MatchData.getInstance().getMatchData(MainController.getInstance().getActiveGameId(), m_nCurMatchItemTourneyId);
                if (matchItemDataList != null && matchItemDataList.size() > 0) {
                    m_SignupNeedDialog = new CommonAlertDialog(activity);
                    m_SignupNeedDialog.setTitle("详细说明");
                    SignupWareListView signupWareListView = new SignupWareListView(m_Context, matchItemDataList.get(0));
                    m_SignupNeedDialog.setView(signupWareListView);
                    m_SignupNeedDialog.setButton2(m_Context.getString(R.string.return_only), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            askDestroyDialog(DIALOG_ID_SIGNUP_NEED);

                        }
                    });
                    m_SignupNeedDialog.setCanceledOnTouchOutside(true);
                    m_SignupNeedDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            sendMsgNoteDialogDismiss();
                        }
                    });
                    m_SignupNeedDialog.show();
                }
                break;
            case DIALOG_ID_LOTTERY:
                askDestroyDialog(DIALOG_ID_LOTTERY);
                if (m_LotteryDialog == null) {

                    m_LotteryDialog = new Dialog(activity, R.style.NoteAndMsgDialog);
                    // Close destroys the dialog. Get-reward shows the parent's progress dialog and
                    // sends the compose request, whose WareComposeEcaAckResultEvent handleEvent
                    // later forwards to m_LotteryView.
                    m_LotteryView = new LotteryView(activity, new LotteryView.onClickLotteryViewListener() {

                        @Override
                        public void onClickClose() {
                            askDestroyDialog(DIALOG_ID_LOTTERY);

                        }

                        @Override
                        public void onClickGetReward() {

                            MainController.getInstance().handleProgress(0, R.string.common_Tips, R.string.common_TryGetReward);
                            JJServiceInterface.getInstance().sendWareComposeEcaReq();
                        }
                    });
                    m_LotteryDialog.setContentView(m_LotteryView);
                    WindowManager.LayoutParams WMLayoutParams = m_LotteryDialog.getWindow().getAttributes();
                    if (WMLayoutParams != null) {
                        // 460 by 237 are design units scaled to the screen by JJDimen.getRatePx.
                        WMLayoutParams.width = JJDimen.getRatePx(460);
                        WMLayoutParams.height = JJDimen.getRatePx(237);
                        m_LotteryDialog.onWindowAttributesChanged(WMLayoutParams);
                    }
                    // Outside taps do not close the lottery dialog; only back or the view's close
                    // button do.
                    m_LotteryDialog.setCanceledOnTouchOutside(false);
                    m_LotteryDialog.setOnCancelListener(new OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            sendMsgNoteDialogDismiss();

                        }
                    });
                }
                m_LotteryDialog.show();
                break;
            case DIALOG_ID_MATCH_DETAIL:
                askDestroyDialog(DIALOG_ID_MATCH_DETAIL);
                if (m_matchDetailDialog == null) {
                    m_matchDetailDialog = new Dialog(activity, R.style.NoteAndMsgDialog);

                    m_matchDetailDialog.setCanceledOnTouchOutside(true);
                    m_matchDetailDialog.setOnCancelListener(new OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
                }

                // The dialog was just destroyed above, so both it and its MatchItemView are
                // rebuilt from the current m_MatchItemData; the view is kept so updateMatchList
                // can refresh it.
                m_matchDetailView = new MatchItemView(m_Context, this, m_MatchItemData);
                m_matchDetailDialog.setContentView(m_matchDetailView);

                WindowManager.LayoutParams WMLayoutParams = m_matchDetailDialog.getWindow().getAttributes();
                if (WMLayoutParams != null) {
                    WMLayoutParams.width = MainController.getDimen(R.dimen.lobby_match_item_detail_bg_width);
                    WMLayoutParams.height = MainController.getDimen(R.dimen.lobby_match_item_detail_bg_height);
                    m_matchDetailDialog.onWindowAttributesChanged(WMLayoutParams);
                }

                m_matchDetailDialog.show();
                break;
            case DIALOG_ID_MATCH_DETAIL_CANNOT_SIGNUP:
                askDestroyDialog(DIALOG_ID_MATCH_DETAIL_CANNOT_SIGNUP);
                if (m_matchDetailCannotSignupDialog == null) {
                    m_matchDetailCannotSignupDialog = new Dialog(activity, R.style.NoteAndMsgDialog);

                    m_matchDetailCannotSignupDialog.setCanceledOnTouchOutside(true);

                    // The reason view is built from m_MatchItemData at the time the dialog is
                    // created, and it is sized to 318 by 182 dp.
                    m_matchDetailCannotSignupDialog.setContentView(new MatchItemCannotSignupView(m_Context, this, m_MatchItemData));
                    m_matchDetailCannotSignupDialog.setOnCancelListener(new OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });

                    WindowManager.LayoutParams mLayoutParams = m_matchDetailCannotSignupDialog.getWindow().getAttributes();
                    if (mLayoutParams != null) {
                        mLayoutParams.width = (int) (MainController.getOneDP() * 318);
                        mLayoutParams.height = (int) (MainController.getOneDP() * 182);
                        m_matchDetailCannotSignupDialog.onWindowAttributesChanged(mLayoutParams);
                    }
                }

                m_matchDetailCannotSignupDialog.show();
                break;
            case DIALOG_ID_ROAR_MENU:
                // Unlike most dialogs, the roar menu is not destroyed before creating, so an
                // existing one is reshown unchanged. The view-roar button starts the roar activity
                // with 0, and the direct button goes through onClickRoarNew, which passes 7.
                if (m_RoarMenuDialog == null) {
                    m_RoarMenuDialog = new Dialog(activity, R.style.NoteAndMsgDialog);
                    m_RoarMenuDialog.setCanceledOnTouchOutside(true);

                    m_RoarMenuDialog.setContentView(new MenuRoarView(m_Context, new MenuRoarView.OnClickRoarMenu() {

                        @Override
                        public void onClickRoarView() {
                            MainController.getInstance().startRoarActivity(0);

                        }

                        @Override
                        public void onClickDirect() {
                            onClickRoarNew();

                        }
                    }));
                    WindowManager.LayoutParams winLayPrar = m_RoarMenuDialog.getWindow().getAttributes();
                    if (winLayPrar != null) {
                        // The dialog is anchored bottom-left, and the lobby view may then adjust
                        // the same layout params before they are applied.
                        winLayPrar.gravity = Gravity.LEFT | Gravity.BOTTOM;
                        if (m_View != null) {
                            ((ILobbyView) m_View).setRoarMenuLayoutParams(winLayPrar);
                        }
                        m_RoarMenuDialog.onWindowAttributesChanged(winLayPrar);
                    }

                    m_RoarMenuDialog.setOnCancelListener(new OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
                }

                m_RoarMenuDialog.show();
                break;

            case DIALOG_ID_BAG_MENU:
                // Reused when it already exists. BagMenuView reports clicks back to this
                // controller through the bag-menu listener methods below, such as onCloseBagMenu.
                if (m_BagMenuDialog == null) {
                    m_BagMenuDialog = new Dialog(activity, R.style.NoteAndMsgDialog);
                    m_BagMenuDialog.setCanceledOnTouchOutside(true);

                    m_BagMenuDialog.setContentView(new BagMenuView(m_Context, this));

                    WindowManager.LayoutParams bagMenuLayoutParams = m_BagMenuDialog.getWindow().getAttributes();
                    if (bagMenuLayoutParams != null) {
                        bagMenuLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                        if (m_View != null) {
                            ((ILobbyView) m_View).setBagMenuLayoutParams(bagMenuLayoutParams);
                        }
                        m_BagMenuDialog.onWindowAttributesChanged(bagMenuLayoutParams);
                    }

                    m_BagMenuDialog.setOnCancelListener(new OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
                }

                m_BagMenuDialog.show();
                break;

            case DIALOG_ID_EXCHANGE_PROMPT:
                // Reused once built, so the message stays as it was at first build until the
                // dialog is destroyed. The exchange button destroys the dialog before navigating
                // to the exchange-prize view.
                if (m_exchangePrizeDialog == null) {
                    m_exchangePrizeDialog = new CommonAlertDialog(activity);
                    m_exchangePrizeDialog.setTitle("兑奖提示");
                    m_exchangePrizeDialog.setMessage(m_strExchangeDialogContent);
                    m_exchangePrizeDialog.setCanceledOnTouchOutside(true);
                    m_exchangePrizeDialog.setButton1("兑奖", new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            askDestroyDialog(DIALOG_ID_EXCHANGE_PROMPT);

                            onClickExchangePrize();
                        }
                    });
                    m_exchangePrizeDialog.setButton2(m_Context.getString(R.string.cancel), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            askDestroyDialog(DIALOG_ID_EXCHANGE_PROMPT);
                        }
                    });
                    m_exchangePrizeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    });
                }

                m_exchangePrizeDialog.show();
                break;

            case DIALOG_ID_HINT_CHARGE:
                // Rebuilt on every request. The charge button destroys the dialog and then goes to
                // charging through onClickCharge.
                askDestroyDialog(DIALOG_ID_HINT_CHARGE);
                if (m_hintChargeDialog == null) {
                    m_hintChargeDialog = new CommonAlertDialog(activity);
                    m_hintChargeDialog.setTitle("金币不足");
                    m_hintChargeDialog.setMessage("哎呀，金币不够了，快去充点吧，多种支付方式实时到账哦！");
                    m_hintChargeDialog.setButton1Background(R.drawable.common_alert_dialog_btn_2_select);
                    m_hintChargeDialog.setButton1("去充值", new View.OnClickListener() {
                        public void onClick(View v) {
                            askDestroyDialog(DIALOG_ID_HINT_CHARGE);
                            onClickCharge();
                        }
                    });
                    m_hintChargeDialog.setButton2Background(R.drawable.common_alert_dialog_btn_1_select);
                    m_hintChargeDialog.setButton2("取消", new View.OnClickListener() {
                        public void onClick(View v) {
                            askDestroyDialog(DIALOG_ID_HINT_CHARGE);
                        }
                    });
                    m_hintChargeDialog.setCanceledOnTouchOutside(true);
                    m_hintChargeDialog.setCancelable(true);
                    m_hintChargeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {

                        }
                    });
                }
                m_hintChargeDialog.show();
                break;
        }
    }

    /**
     * Ask dismiss dialog.
     *
     * @param a_nDialogID the dialog id
     * @see cn.jj.mobile.common.controller.ViewController#askDestroyDialog(int)
     */
    @Override
    protected void askDestroyDialog(int a_nDialogID) {
        // Each case dismisses the dialog if it is showing and then nulls its field, so the next
        // askCreateDialog builds a new one. Any exception is swallowed; if dismiss throws, the
        // field keeps its old dialog. An ID with no case here is ignored.
        if (Logger.enabled) Logger.log(TAG, "askDestroyDialog IN, id=" + a_nDialogID);
        switch (a_nDialogID) {
            case DIALOG_ID_SIGNUP:
                try {
                    if (m_singupDialog != null && m_singupDialog.isShowing()) {
                        m_singupDialog.dismiss();
                    }
                    m_singupDialog = null;
                    break;
                } catch (Exception e) {
                    break;
                }
            case DIALOG_ID_NEW_GUIDE:
                try {
                    if (m_newGuideDialog != null && m_newGuideDialog.isShowing()) {
                        m_newGuideDialog.dismiss();
                    }
                    m_newGuideDialog = null;
                    break;
                } catch (Exception e) {
                    break;
                }
            case DIALOG_ID_NOTE:
            case DIALOG_ID_MSG:
                try {
                    if (m_noteAndMsgDialog != null && m_noteAndMsgDialog.isShowing()) {
                        m_noteAndMsgDialog.dismiss();
                    }
                    m_noteAndMsgDialog = null;
                    break;
                } catch (Exception e) {
                    break;
                }
            case DIALOG_ID_PROMPT_TO_CHANGE_NAME:
                try {
                    if (m_changeNameDialog != null && m_changeNameDialog.isShowing()) {
                        m_changeNameDialog.dismiss();
                    }
                    m_changeNameDialog = null;
                    break;
                } catch (Exception e) {
                    break;
                }
            case DIALOG_ID_GET_TABLE_INFO:
                try {
                    if (m_getTableInfoDialog != null && m_getTableInfoDialog.isShowing()) {

                        m_getTableInfoDialog.dismiss();
                    }
                    m_getTableInfoDialog = null;
                    break;
                } catch (Exception e) {
                    break;
                }
            case DIALOG_ID_GET_TABLE_PLAYER_INFO:
                try {
                    if (m_getTablePlayerInfoDialog != null && m_getTablePlayerInfoDialog.isShowing()) {
                        m_getTablePlayerInfoDialog.dismiss();
                    }
                    m_getTablePlayerInfoDialog = null;
                    break;
                } catch (Exception e) {
                    break;
                }
            case DIALOG_ID_LOTTERY:
                try {
                    if (m_LotteryDialog != null && m_LotteryDialog.isShowing()) {
                        m_LotteryDialog.dismiss();
                    }
                    m_LotteryDialog = null;
                    break;
                } catch (Exception e) {
                    break;
                }
            case DIALOG_ID_MATCH_DETAIL:
                try {
                    if ((m_matchDetailDialog != null) && (m_matchDetailDialog.isShowing())) {
                        m_matchDetailDialog.dismiss();
                    }
                    m_matchDetailDialog = null;
                    // The detail view reference is dropped too, so updateMatchList stops updating
                    // a closed view.
                    m_matchDetailView = null;
                    break;
                } catch (Exception e) {
                    break;
                }
            case DIALOG_ID_MATCH_DETAIL_CANNOT_SIGNUP:
                try {
                    if ((m_matchDetailCannotSignupDialog != null) && (m_matchDetailCannotSignupDialog.isShowing())) {
                        m_matchDetailCannotSignupDialog.dismiss();
                    }
                    m_matchDetailCannotSignupDialog = null;
                    break;
                } catch (Exception e) {
                    break;
                }
            case DIALOG_ID_ROAR_MENU:
                try {
                    if (m_RoarMenuDialog != null && m_RoarMenuDialog.isShowing()) {
                        m_RoarMenuDialog.dismiss();
                    }
                    m_RoarMenuDialog = null;
                    break;
                } catch (Exception e) {
                    break;
                }
            case DIALOG_ID_BAG_MENU:
                try {
                    if (m_BagMenuDialog != null && m_BagMenuDialog.isShowing()) {
                        m_BagMenuDialog.dismiss();
                    }
                    m_BagMenuDialog = null;
                    break;
                } catch (Exception e) {
                    break;
                }
            case DIALOG_ID_EXCHANGE_PROMPT:
                try {
                    if ((m_exchangePrizeDialog != null) && (m_exchangePrizeDialog.isShowing())) {
                        m_exchangePrizeDialog.dismiss();
                    }
                    m_exchangePrizeDialog = null;
                    break;
                } catch (Exception e) {
                    break;
                }
            case DIALOG_ID_HINT_CHARGE:
                try {
                    if ((m_hintChargeDialog != null) && (m_hintChargeDialog.isShowing())) {
                        m_hintChargeDialog.dismiss();
                    }
                    m_hintChargeDialog = null;
                    break;
                } catch (Exception e) {
                    break;
                }
        }
    }

    /**
     * Public wrappers that let views and other callers reach the protected create and destroy
     * methods.
     */
    public void askRemoveDialog(int a_nDialogID) {
        askDestroyDialog(a_nDialogID);
    }

    public void askShowDialog(int a_nDialogID) {
        askCreateDialog(a_nDialogID);
    }

    /**
     * Creates the view.
     *
     * @see cn.jj.mobile.common.controller.ViewController#createView()
     */
    @Override
    protected void createView() {
        // An existing view is kept. A new one is created with the saved index and page so it
        // reopens where the user left it. The time tick is registered and the screen kept on on
        // every call.
        Logger.log("Perform", "createView IN");
        if (null == m_View) {
            m_View = JJGameSpcAPI.createLobbyView(m_Parent.getActivity(), this, m_nSavedIndex, m_nSavedPage);
        }
        Logger.log("Perform", "createView OUT");
        m_Parent.registerTimeTick(this);
        keepScreenOn();
    }

    /**
     * Destroy view.
     */
    @Override
    public void destroyView() {
        // The current index and page are saved after the base teardown, and the tick registration
        // from createView is undone.
        super.destroyView();
        m_nSavedIndex = m_nCurrentIndex;
        m_nSavedPage = m_nCurrentPage;
        if (Logger.enabled)
            Logger.log(TAG, "destroyView IN, m_nSavedZone=" + m_nSavedIndex + ", m_nSavedPage = " + m_nSavedPage);
        m_Parent.unRegisterTimeTick(this);
    }

    /**
     * Handle event.
     *
     * @param a_Event the event
     */
    @Override
    public void handleEvent(IJJEvent a_Event) {
        // Each event goes to the first matching instanceof branch only.
        if (Logger.enabled) Logger.log(TAG, "handleEvent IN, e is " + a_Event);
        String strAlertMsg = "";
        if (a_Event instanceof SignupResultEvent) {
            SignupResultEvent e = (SignupResultEvent) a_Event;
            // Closes the progress dialog opened by onSignup or onClickQuickStart before the result
            // is reported.
            m_Parent.askDestroyDialog(MainController.DIALOG_ID_PROGRESS);
            if (e.isSuccess()) {
                // 取出报名成功信息
                String strAlert = m_Context.getString(R.string.signup_success);
                int nTourneyID = e.getTourneyID();
                TourneyProductInfo info = LobbyTourneyData.getInstance().getProductInfoByTourneyId(nTourneyID);
                if (info != null) {
                    int nMatchType = info.getMatchType();
                    if (Logger.enabled)
                        Logger.log(TAG, "HandleMessage SignupResultEvent success, nMatchType=" + nMatchType);

                    // Match types 0 and 2 go straight to the game view with start type 1. Other
                    // types only get a success prompt, extended with the time left until the start
                    // when that time is known.
                    if ((nMatchType == 0) || (nMatchType == 2)) {

                        StartGameParam param = new StartGameParam();
                        param.m_nStartType = 1;
                        param.m_nProductId = info.getProductID();
                        param.m_nTourneyId = nTourneyID;
                        param.m_nMatchType = nMatchType;

                        m_Parent.setStartGameParam(param);
                        m_Parent.askChangeView(ViewDefine.IDENTIFIER_GAME);
                    } else {
                        long lMatchPoint = e.getMatchPoint();
                        long lNow = JJServiceInterface.getInstance().askGetJJTime();
                        // The match point is compared with server time divided by 1000, so nTime
                        // is in seconds. Example: nTime 90061 gives 1501 minutes, then 25 hours
                        // and 1 day; after the subtractions this is 1 day, 1 hour and 1 minute.
                        // Under 60 seconds gives the starting-soon text, and a non-positive point
                        // or time adds nothing.
                        int nTime = (int) (lMatchPoint - (lNow / 1000));

                        if (Logger.enabled)
                            Logger.log(TAG, "SignUp OK, matchpoint=" + lMatchPoint + ", now=" + lNow + ", time=" + nTime);
                        if ((lMatchPoint > 0) && (nTime > 0)) {
                            int nMinutes = nTime / 60;
                            if (nMinutes > 0) {
                                int nHours = nMinutes / 60;
                                int nDays = nHours / 24;
                                nMinutes = nMinutes - nHours * 60;
                                nHours = nHours - nDays * 24;
                                strAlert += "比赛将在";
                                if (nDays > 0) {
                                    strAlert += nDays + "天";
                                }
                                if (nHours > 0) {
                                    strAlert += nHours + "小时";
                                }
                                if (nMinutes > 0) {
                                    strAlert += nMinutes + "分钟";
                                }
                                strAlert += "后开始！";
                            } else {
                                strAlert += "比赛即将开始！";
                            }
                        }
                    }
                }

                JJUtil.prompt(m_Context, strAlert);
            } else {
                Logger.log(TAG, "HandleMessage SignupResultEvent failed");
                strAlertMsg = e.getAttachMsg();
                JJUtil.prompt(m_Context, strAlertMsg);
            }
            // The item is refreshed whether sign-up succeeded or failed, so its button reflects
            // the new status.
            updateMatchDataItem(((SignupResultEvent) a_Event).getTourneyID());
        } else if (a_Event instanceof SignupAlertEvent) {
            m_Parent.askDestroyDialog(MainController.DIALOG_ID_PROGRESS);
            SignupAlertEvent e = (SignupAlertEvent) a_Event;

            // A selectable alert is stored and shown as a confirm dialog whose OK button repeats
            // the sign-up. Otherwise its message is only shown as a prompt.
            if (e.isSlectable()) {
                m_SignupAlertEvent = e;
                askCreateDialog(DIALOG_ID_SIGNUP);
            } else {
                strAlertMsg = e.getMessage();
                JJUtil.prompt(m_Context, strAlertMsg);
            }
            updateMatchDataItem(((SignupAlertEvent) a_Event).getTourneyId());

        } else if (a_Event instanceof SignoutResultEvent) {
            // On sign-out the item is refreshed before the progress dialog is closed and the
            // result prompted.
            updateMatchDataItem(((SignoutResultEvent) a_Event).getTourneyID());
            m_Parent.askDestroyDialog(MainController.DIALOG_ID_PROGRESS);
            SignoutResultEvent event = (SignoutResultEvent) a_Event;
            if (event.isSuccess()) {
                strAlertMsg = m_Context.getString(R.string.exit_match_success);
                JJUtil.prompt(m_Context, strAlertMsg);
            } else {
                strAlertMsg = m_Context.getString(R.string.exit_match_fail);
                JJUtil.prompt(m_Context, strAlertMsg);
            }
        } else if (a_Event instanceof PlayerAmountChangeEvent) {
            updateAllMatchData();
        } else if (a_Event instanceof ProductInfoChangedEvent) {
            ProductInfoChangedEvent e = (ProductInfoChangedEvent) a_Event;
            doProductInfoChanged(e.getType(), e.getTourneyIdList());
        } else if (a_Event instanceof MatchConfigChangeEvent) {
            List<Integer> productIdList = ((MatchConfigChangeEvent) a_Event).getChangedProductIdList();
            // A full rebuild happens only when at least one product id changed.
            if ((productIdList != null) && (productIdList.size() > 0)) {
                updateAllMatchData();
            }
        } else if (a_Event instanceof UserAccountChangedEvent) {
            if (m_View != null && m_View instanceof ILobbyView) {
                ((ILobbyView) m_View).updateUserInfo();
            }
        } else if (a_Event instanceof GrowChangedEvent) {
            if (m_View != null && m_View instanceof ILobbyView) {
                ((ILobbyView) m_View).updateUserInfo();
            }
            // Growth changes update the user info and are also passed to the lottery view once it
            // has been created.
            if (m_LotteryView != null) {
                m_LotteryView.handleEvent(a_Event);
            }
        }
        else if (a_Event instanceof LcPushAlowSysBoardEvent) {
            LcPushAlowSysBoardEvent event = (LcPushAlowSysBoardEvent) a_Event;
            // The text is shown unless it is type 100 and the parent's login flag is already set.
            if (event.getType() != 100
                    || !m_Parent.getMsgTypeLogin()) {
                if(event.getType() == 100){// 类型100只提示一次
                    m_Parent.setMsgTypeLogin(true);
                }
                strAlertMsg = ((LcPushAlowSysBoardEvent) a_Event).getText();
                JJUtil.prompt(m_Context, strAlertMsg);
            }
        } else if (a_Event instanceof NotifyNoteUpdate) {
            // A note update arriving while the note view is open clears the parent's pending-note
            // flag and refreshes the view in place.
            if (m_NoteAndMsgView != null) {
                m_Parent.setNeedShowNote(false);
                m_NoteAndMsgView.refreshData();
            }
        } else if (a_Event instanceof NotifyMsgUpdate) {
            if (m_NoteAndMsgView != null) {
                m_NoteAndMsgView.refreshData();
            }
            // Message updates also refresh the unread-message indicator on the lobby view.
            if (m_View != null) {
                ((ILobbyView) m_View).refreshUnreadMsg();
            }
        } else if (a_Event instanceof MatchTableInfoChangeEvent) {
            if (m_View != null) {
            }
        } else if (a_Event instanceof MatchTablePlayerInfoChangeEvent) {
            if (m_View != null) {
            }
        } else if (a_Event instanceof WareComposeEcaAckResultEvent) {
            if (m_LotteryView != null) {
                m_LotteryView.handleEvent(a_Event);
            }
        } else if (a_Event instanceof GrowChangedEvent) {
            if (m_LotteryView != null) {
                m_LotteryView.handleEvent(a_Event);
            }
        }
    }

    /**
     * Type 1 removes each listed tourney from MatchData and needs a non-null list. Type 2
     * refreshes the listed tourneys, or all data when the list is null or empty. Other types are
     * ignored.
     */
    private void doProductInfoChanged(int a_nType, List<Integer> a_TourneyIdList) {
        if (Logger.enabled)
            Logger.log(TAG, "doProductInfoChanged IN, a_nType=" + a_nType + ", a_TourneyIdList=" + a_TourneyIdList);
        switch (a_nType) {
            case 1:
                for (Integer a_nTourneyId : a_TourneyIdList) {
                    delMatchItemFromOtherZone(a_nTourneyId);
                }
                break;
            case 2:
                if ((a_TourneyIdList == null) || (a_TourneyIdList.size() <= 0)) {
                    updateAllMatchData();
                } else {
                    for (Integer nTourneyId : a_TourneyIdList) {
                        updateMatchDataItem(nTourneyId);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * On back pressed.
     *
     * @return true, if successful
     */
    @Override
    public boolean onBackPressed() {
        // The lobby view gets the first chance to consume back. In builds where
        // JJUtil.isLordCollection holds, back goes to the login input view when the view stack has
        // no entry at position 1; otherwise the base controller decides.
        boolean bFlag = false;
        if (m_View != null && ((ILobbyView) m_View).onBackPress()) {
            bFlag = true;
        } else if (JJUtil.isLordCollection()) {

            ViewStack viewStack = m_Parent.getViewStack();

            if (viewStack != null && viewStack.get(1) == null) {
                m_Parent.askChangeView(ViewDefine.IDENTIFIER_LOGIN_INPUT);
                bFlag = true;
            } else {
                bFlag = super.onBackPressed();
            }
        } else {
            bFlag = super.onBackPressed();
        }

        return bFlag;
    }

    /**
     * On index changed.
     *
     * @param a_nZone the zone index
     */
    public void onIndexChanged(int a_nZone) {
        // Only records the index; destroyView saves it for the next view.
        if (Logger.enabled) Logger.log(TAG, "onZoneChanged IN, a_nZone=" + a_nZone);
        m_nCurrentIndex = a_nZone;
    }

    /**
     * 记录位于哪一页，用于重新进入时展示原有页
     *
     * @param page
     */
    public void onPageChanged(int page) {
        m_nCurrentPage = page;
    }

    /**
     * On pause.
     *
     * @see cn.jj.mobile.common.controller.ViewController#onPause()
     */
    @Override
    public void onPause() {
        // Only the most recently created dialog is checked. If it is one of the listed types and
        // still showing, its ID is stored in m_needShowDialogID; other dialogs are not stored for
        // re-showing.
        super.onPause();
        switch (m_createDialogID) {
            case DIALOG_ID_SIGNUP:
                if (m_singupDialog != null && m_singupDialog.isShowing()) {
                    m_needShowDialogID = m_createDialogID;
                }
                break;
            case DIALOG_ID_NOTE:
            case DIALOG_ID_MSG:
                if (m_noteAndMsgDialog != null && m_noteAndMsgDialog.isShowing()) {
                    m_needShowDialogID = m_createDialogID;
                }
                break;
            case DIALOG_ID_PROMPT_TO_CHANGE_NAME:
                if (m_changeNameDialog != null && m_changeNameDialog.isShowing()) {
                    m_needShowDialogID = m_createDialogID;
                }
                break;
            case DIALOG_ID_GET_TABLE_INFO:
                if (m_getTableInfoDialog != null && m_getTableInfoDialog.isShowing()) {
                    m_needShowDialogID = m_createDialogID;
                }
                break;
            case DIALOG_ID_GET_TABLE_PLAYER_INFO:
                if (m_getTablePlayerInfoDialog != null && m_getTablePlayerInfoDialog.isShowing()) {
                    m_needShowDialogID = m_createDialogID;
                }
                break;
            case DIALOG_ID_NEW_GUIDE:
                if (m_newGuideDialog != null && m_newGuideDialog.isShowing()) {
                    m_needShowDialogID = m_createDialogID;
                }
                break;
        }
    }

    /**
     * 报名，已报名时退赛
     */
    public void onSignup(int nTourneyId, int nSignUpType, int matchType) {

        // Works only when checked product info exists, and does nothing otherwise. SIGNUPABLE
        // shows progress and then sends the sign-up with the final flag false. SIGNOUTABLE sends
        // the sign-out and then shows progress. Any other status just prompts that sign-up is not
        // possible.
        TourneyProductInfo matchInfo = LobbyTourneyData.getInstance().getCheckedProductInfoByTourneyId(nTourneyId);

        if (matchInfo != null) {
            int state = matchInfo.getStatus();
            if (Logger.enabled)
                Logger.log(TAG, "onSignup IN, TourneyID = " + nTourneyId + ", a_nSignUpType=" + nSignUpType + ", state=" + state);

            if (state == ProductInfo.STATUS_SIGNUPABLE) {
                if (m_Parent != null) {
                    m_Parent.askCreateDialog(MainController.DIALOG_ID_PROGRESS);
                }
                JJServiceInterface.getInstance().askSignupMatch(nTourneyId, nSignUpType, matchType, false);
            } else if (state == ProductInfo.STATUS_SIGNOUTABLE) {
                JJServiceInterface.getInstance().askSignoutMatch(nTourneyId);
                if (m_Parent != null) {
                    m_Parent.askCreateDialog(MainController.DIALOG_ID_PROGRESS);
                }
            } else {
                JJUtil.prompt(m_Context, m_Context.getString(R.string.can_not_signup));
            }
        }
    }

    /**
     * Refreshes one tourney's entry in MatchData, then redraws every list and any open detail
     * view.
     */
    public void updateMatchDataItem(int nTourneyId) {
        MatchData.getInstance().updateTourneyData(nTourneyId);
        updateMatchList();
    }

    @Override
    public void onActive() {
        // In builds where JJUtil.isLordCollection holds, each activation sends the phone-info
        // message for the active game.
        super.onActive();
        ILobbyView lobbyView = m_View != null ? (ILobbyView) m_View : null;
        if (null != lobbyView) {
        }
        if (JJUtil.isLordCollection()) {
            MainController.getInstance().sendMobilePhoneInfoMsg(MainController.getInstance().getActiveGameId());
        }
    }

    @Override
    public void onInactive() {
        // Leaving the lobby closes every dialog this controller manages, tells the lobby view, and
        // closes the options menu.
        super.onInactive();
        askDestroyDialog(DIALOG_ID_NOTE);
        askDestroyDialog(DIALOG_ID_SIGNUP);
        askDestroyDialog(DIALOG_ID_NEW_GUIDE);
        askDestroyDialog(DIALOG_ID_PROMPT_TO_CHANGE_NAME);
        askDestroyDialog(DIALOG_ID_MSG);
        askDestroyDialog(DIALOG_ID_GET_TABLE_INFO);
        askDestroyDialog(DIALOG_ID_GET_TABLE_PLAYER_INFO);
        askDestroyDialog(DIALOG_ID_LOTTERY);
        askDestroyDialog(DIALOG_ID_ROAR_MENU);
        askDestroyDialog(DIALOG_ID_BAG_MENU);
        askDestroyDialog(DIALOG_ID_EXCHANGE_PROMPT);
        askDestroyDialog(DIALOG_ID_HINT_CHARGE);
        askDestroyDialog(DIALOG_ID_MATCH_DETAIL);
        askDestroyDialog(DIALOG_ID_MATCH_DETAIL_CANNOT_SIGNUP);
        ILobbyView lobbyView = m_View != null ? (ILobbyView) m_View : null;
        if (null != lobbyView) {
            lobbyView.onInactive();
        }
        MainController.getInstance().closeOptionsMenu();
    }

    @Override
    public void onTick() {
        // Called through the tick registration made in createView; it only updates the clock on
        // the lobby view.
        Logger.log("LobbyViewController", "onTick IN");
        ILobbyView lobbyView = m_View != null ? (ILobbyView) m_View : null;
        if (null != lobbyView) {
            lobbyView.updateSystemTime();
        }
    }

    @Override
    public void onTransferAnimEnd() {
        super.onTransferAnimEnd();
        // MatchData is initialised for the active game only after the screen transition animation
        // ends.
        MatchData.getInstance().init(MainController.getInstance().getActiveGameId());
    }

    @Override
    public void onClickExchangePrize() {
        m_Parent.askChangeView(ViewDefine.IDENTIFIER_EXCHANGE_PRIZE);
    }

    @Override
    public void onClickGetCard() {
        m_Parent.askChangeView(ViewDefine.IDENTIFIER_GET_CARD);
    }

    @Override
    public void onClickInventory() {
        m_Parent.askChangeView(ViewDefine.IDENTIFIER_INVENTORY);
    }

    @Override
    public void onClickWareCompose() {
        m_Parent.askChangeView(ViewDefine.IDENTIFIER_WARECOMPOSE);
    }

    public void onClickRoar() {
        askCreateDialog(DIALOG_ID_ROAR_MENU);
    }

    public void onClickRoarNew() {
        MainController.getInstance().startRoarActivity(7);
    }

    public void onClickBag() {
        askCreateDialog(DIALOG_ID_BAG_MENU);
    }

    public void onClickCharge() {
        this.changeToCharge();
    }

    @Override
    public void onClickGetGold() {
        // Anonymous users get a prompt and stay in the lobby; when no user info is available
        // nothing happens.
        UserInfoBean userInfoBean = JJServiceInterface.getInstance().askGetUserInfo();
        if (userInfoBean != null) {
            if (userInfoBean.isAnonymouse()) {
                JJUtil.prompt(m_Context, "匿名用户无法使用此功能，请注册后再试！");
                return;
            }

            m_Parent.askChangeView(ViewDefine.IDENTIFIER_DRAW_MONEY);
        }
    }

    public void onClickGuide() {
        m_Parent.askChangeView(ViewDefine.IDENTIFIER_GUIDE);
    }

    @Override
    public void onClickNoteAndMsgView(int a_nType) {
        if (Logger.enabled) Logger.log(TAG, "onClickNoteAndMsgView IN, a_nType=" + a_nType);
        // Type 0 closes both the note and message dialogs and drops the view reference; every
        // other type is ignored.
        switch (a_nType) {
            case 0:
                askDestroyDialog(DIALOG_ID_NOTE);
                askDestroyDialog(DIALOG_ID_MSG);
                sendMsgNoteDialogDismiss();

                break;
            case 6:
                if (m_View != null) {
                }
                break;
        }
    }

    @Override
    public void onClickMsgCheck(int nPostId) {
        askDestroyDialog(DIALOG_ID_NOTE);
        askDestroyDialog(DIALOG_ID_MSG);
        m_Parent.setNeedReqRoarInfo(false);
        m_Parent.setReplyPostId(nPostId);
        MainController.getInstance().startRoarActivity(0);
        m_Parent.setNeedReqRoarInfo(true);
    }

    public void onClickNewGuide() {
        m_Parent.askChangeView(ViewDefine.IDENTIFIER_NEW_GUIDE);
    }

    public void onClickSetting() {
        m_Parent.askChangeView(ViewDefine.IDENTIFIER_SETTING);
    }

    @Override
    public void onClickAccountList() {

        m_Parent.askChangeView(ViewDefine.IDENTIFIER_ACCOUNT_LIST);
    }

    public void onClickPCenter() {
        m_Parent.askChangeView(ViewDefine.IDENTIFIER_PERSONAL_CENTER);
    }

    public void onClickQuickStart() {
        // JJUtil's game id is used unless JJUtil.isLobbyAndLord holds, which switches it to 1001
        // for the fast-match list lookup.
        int nGameId = JJUtil.getGameID();
        if (JJUtil.isLobbyAndLord()) {
            nGameId = 1001;
        }

        int[] idList = JJServiceInterface.getInstance().askGetGlobalConfigFastMatchList(nGameId);
        int nRecommendProdId = -1;

        if ((idList != null) && (idList.length > 0)) {
            // Products are walked in list order and each one's tourneys in turn. The first tourney
            // whose checked info is SIGNUPABLE is signed up with the first usable fee type, or 0
            // if none is usable, and the method returns. If none qualifies, nothing is shown.
            for (Integer nProductId : idList) {
                List<ProductInfo> info = LobbyTourneyData.getInstance().getProductInfoListByProductId(nProductId);
                for (ProductInfo productInfo : info) {
                    TourneyProductInfo tourneyProductInfo = LobbyTourneyData.getInstance().getCheckedProductInfoByTourneyId(productInfo.getTourneyID());
                    if (tourneyProductInfo != null) {

                        if (tourneyProductInfo.getStatus() == ProductInfo.STATUS_SIGNUPABLE) {
                            // 使用第一个可用的报名方式，没有则为0
                            int nSignUpType = 0;
                            List<EntryFeeItem> fees = tourneyProductInfo.getEntryFee();
                            if (fees != null) {
                                for (EntryFeeItem item : fees) {
                                    if (item.getUseable()) {
                                        nSignUpType = item.getType();
                                        break;
                                    }
                                }
                            }

                            // nRecommendProdId actually holds the chosen tourney id, which is what
                            // askSignupMatch receives.
                            nRecommendProdId = tourneyProductInfo.getTourneyID();
                            m_Parent.askCreateDialog(MainController.DIALOG_ID_PROGRESS);
                            JJServiceInterface.getInstance().askSignupMatch(nRecommendProdId, nSignUpType, 0, false);
                            return;
                        }
                    }
                }
            }
        }
    }

    public void onClickRanking() {
        MainController.getInstance().startRankActivity(2);
    }

    public void onClickSelectGame() {
        askCreateDialog(DIALOG_ID_SWITCH_GAME_POP);
    }

    public void onClickTopic() {
        // The topic view depends on the active game: game 1001 opens view 69, every other game the
        // general topic view.
        switch (MainController.getInstance().getActiveGameId()) {
            case 1001:
                m_Parent.askChangeView(69);
                break;
            default:
                m_Parent.askChangeView(ViewDefine.IDENTIFIER_TOPIC);
                break;
        }
    }

    public void onClickTask() {
        m_Parent.askChangeView(ViewDefine.IDENTIFIER_TASK);
    }

    public void onClickMatchItem(MatchItemData mi) {
        // Fresh product info is requested first; the MatchData entry is then refreshed and the
        // returned item becomes m_MatchItemData before the detail dialog is built from it.
        final int tourneyId = mi.getTourneyID();
        // 点击赛事中请求最新的tourneyData
        LobbyTourneyData.getInstance().checkProductInfoByTourneyId(tourneyId);
        m_MatchItemData = MatchData.getInstance().updateTourneyData(tourneyId);
        Logger.log(TAG, "onClickMatchItem, name=" + mi.getName() + ", id=" + mi.getTourneyID());
        askCreateDialog(DIALOG_ID_MATCH_DETAIL);
    }

    public void onClickCantSignupReason() {
        askCreateDialog(DIALOG_ID_MATCH_DETAIL_CANNOT_SIGNUP);
    }

    public void onCloseMatchItem() {
        askDestroyDialog(DIALOG_ID_MATCH_DETAIL);
    }

    public void onCloseMatchItemCannotSignup() {
        askDestroyDialog(DIALOG_ID_MATCH_DETAIL_CANNOT_SIGNUP);
    }

    public void onClickTableSignup(int a_nTourneyID, int a_nSignUpType, int a_nModeType) {
        onSignup(a_nTourneyID, a_nSignUpType, a_nModeType);
    }

    public void onClickSignup() {
        // Items flagged by setShouldCharge open the charge dialog; all others sign up with the
        // item's entry-fee sign-up type and mode 0.
        if (m_MatchItemData.isHintCharge()) {
            askCreateDialog(DIALOG_ID_HINT_CHARGE);
        } else {
            onSignup(m_MatchItemData.getTourneyID(), m_MatchItemData.getEntryFeeSignUpType(), 0);
        }
    }

    public void onClickSelectTable() {
        // The tourney id is handed to MainController before switching, because the select-table
        // view reads it from there.
        if (m_MatchItemData != null) {
            MainController.getInstance().setSelectTableTourneyId(m_MatchItemData.getTourneyID());
            m_Parent.askChangeView(ViewDefine.IDENTIFIER_SELECT_TABLE);
        }
    }

    protected void showPrompt() {
        // Only logs the active state; it is the step sendMsgNoteDialogDismiss runs after a dialog
        // is cancelled.
        Logger.log(TAG, "showPrompt IN, active=" + isActive());
    }

    @Override
    public void onCloseBagMenu() {
        // Called back by BagMenuView to close the bag menu dialog.
        askDestroyDialog(DIALOG_ID_BAG_MENU);
    }
}
