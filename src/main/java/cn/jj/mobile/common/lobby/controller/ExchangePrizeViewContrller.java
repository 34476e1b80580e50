/*
 * Controller for the prize-exchange screen. It lists exchangeable wares and runs the exchange
 * through a chain of dialogs and service events. doAction with EXCHANGE_TYPE_VIEW may first show a
 * registration guide. It then asks the service whether the ware can become gold and shows a
 * progress dialog. handleEvent answers with either an exchange-type dialog or the detail view. A
 * confirmed money exchange sends a second request, whose result event opens a result dialog.
 * Dialog fields are shared by the outer class and its static listener classes, which null each
 * field once its dialog is closed, so later code can test for null to know whether a dialog is
 * open.
 */
package cn.jj.mobile.common.lobby.controller;

import cn.jj.mobile.common.lobby.common.CommonAlertDialog$CommonAlertDialogBtnClickListener;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.data.ExchangePrizeItem;
import cn.jj.mobile.common.def.ViewDefine;
import cn.jj.mobile.common.lobby.common.CommonAlertDialog;
import cn.jj.mobile.common.lobby.common.CommonProgressDialog;
import cn.jj.mobile.common.lobby.view.impl.IExchangePrizeView;
import cn.jj.mobile.common.lobby.view.impl.IExchangeTypeView;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJDimen;
import cn.jj.mobile.games.util.JJGameSpcAPI;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.model.WareDataBean;
import cn.jj.service.data.model.WareInfo;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.ExchangeMoneyActionEvent;
import cn.jj.service.events.lobby.ExchangeMoneyQueryEvent;
import cn.jj.service.events.lobby.UserWareChangedEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangePrizeViewContrller extends ViewController {
    private final static String TAG = "ExchangePrizeViewContrller";

    /**
     * Action codes passed to doAction; the id argument that comes with them is always stored as
     * the current ware id.
     */
    private final static int EXCHANGE_TYPE_VIEW = 0;
    private final static int EXCHANGE_MONEY = 1;
    private final static int EXCHANGE_THING = 2;
    private final static int DIALOG_ID_GUIDE_TO_BIND_NO_REG = 100;

    /**
     * Ware id of the latest doAction call; later service requests and view changes read it, so it
     * must be set before the loading or confirm dialogs act on it.
     */
    int m_WareId = 0;
    /**
     * Display list of ExchangePrizeItem: owned exchangeable wares first, then configured rewards
     * the user lacks.
     */
    private List m_List = new ArrayList();
    /**
     * Keyed by ware id and holding only owned exchangeable wares; initList uses it to avoid
     * listing an owned configured reward twice.
     */
    private Map m_Map = new HashMap();

    private CommonAlertDialog m_guideToNoRegDialog = null;

    Dialog m_ExchangeTypeDialog = null;

    CommonAlertDialog m_ExchangeTypeActionDialog = null;

    CommonAlertDialog m_ExchangeActionConfirmDialog = null;

    private CommonProgressDialog m_progressDialog = null;


    private CommonAlertDialog m_ShowDesDialog = null;

    public ExchangePrizeViewContrller(Context a_Context,
            MainController a_Parent) {
        super(a_Context, a_Parent, 25);
    }

    /**
     * Rebuilds both collections from scratch on each call. Example: owned wares A (count 3, prize
     * type 1) and B (prize type 0), config list [A, C] gives A exchangeable with count 3, then C
     * with count 0 and not exchangeable. B is skipped, and A is not added again.
     */
    private void initList() {
        m_List.clear();
        m_Map.clear();

        List<WareDataBean> wareList = JJServiceInterface.getInstance()
                .askGetUserWares();
        WareInfo ware = null;
        ExchangePrizeItem item = null;
        for (WareDataBean dataItem : wareList) {
            ware = JJServiceInterface.getInstance().askGetWareInfo(
                    dataItem.getWareId());
            // Wares without ware info, or with a prize type of zero or less, are left out.
            if (ware != null && ware.getExchangePrizeType() > 0) {
                item = new ExchangePrizeItem();
                item.m_nWareId = ware.getWareId();
                item.m_strName = ware.getWareName();
                item.m_nCount = dataItem.getCount();
                item.m_bCanExchange = true;
                m_Map.put(item.m_nWareId, item);
                m_List.add(item);
            }
        }

        // Configured rewards the user does not own are listed as not exchangeable
        int[] wareIds = JJServiceInterface.getInstance().askGetGlobalConfigRewardList(JJUtil.getGameID());
        // Boxed so that the containsKey lookup matches the Integer keys autoboxed from m_nWareId.
        Integer wareId = -1;
        for (int i = 0; i < wareIds.length; i++) {
            wareId = wareIds[i];
            if (m_Map.containsKey(wareId)) {
                continue;
            }

            ware = JJServiceInterface.getInstance().askGetWareInfo(wareId);
            // A configured id with no ware info is dropped rather than shown with an empty name.
            if (ware != null) {
                item = new ExchangePrizeItem();
                item.m_strName = ware.getWareName();
                item.m_nWareId = wareId;
                item.m_nCount = 0;
                item.m_bCanExchange = false;
                m_List.add(item);
            }
        }
    }

    @Override
    protected void askCreateDialog(int a_nId) {
        Logger.log(TAG, " ---askCreateDialog---");
        // Without a live activity no dialog can be built, so the request is ignored.
        Activity activity = m_Parent.getActivity();
        if (activity == null) {
            return;
        }
        Logger.log(TAG, " ---askCreateDialog--- a_nId = " + a_nId);

        switch (a_nId) {
        case DIALOG_ID_GUIDE_TO_BIND_NO_REG:
            // The dialog is built once and reused on later calls until askDestroyDialog nulls it.
            if (m_guideToNoRegDialog == null) {
                // Setting the prompt flag here makes the check in doAction skip the guide on later
                // exchanges, as long as the config keeps the value.
                MainController.getInstance().getConfigManage()
                        .setNoRegExchangePrompt(true);
                m_guideToNoRegDialog = new CommonAlertDialog(activity);
                m_guideToNoRegDialog.setTitle(MainController
                        .getString(R.string.prompt));
                m_guideToNoRegDialog
                        .setMessage("亲，建议您注册升级成JJ账号，可自动保留当前账号所有财物和账户信息，JJ账号方便又安全，还可多端登陆。");
                m_guideToNoRegDialog.setButton1("以后再说", new GuideNoRegLaterListener(this));
                m_guideToNoRegDialog.setButton2("马上注册", new GuideNoRegRegisterListener(this));
                m_guideToNoRegDialog.setCanceledOnTouchOutside(true);
                m_guideToNoRegDialog
                        .setOnCancelListener(new GuideNoRegCancelListener(this));
            }
            m_guideToNoRegDialog.show();
            break;
        default:
            break;
        }
    }

    @Override
    protected void askDestroyDialog(int a_nId) {
        switch (a_nId) {
        case DIALOG_ID_GUIDE_TO_BIND_NO_REG:
            if (m_guideToNoRegDialog != null) {
                m_guideToNoRegDialog.dismiss();
                m_guideToNoRegDialog = null;
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void createView() {
        Logger.log(TAG, "createView");
        if (m_View == null) {
            m_View = JJGameSpcAPI.createExchangePrizeView(m_Context, this);
            initList();
            if (m_View != null) {
                ((IExchangePrizeView) m_View).setData(m_List);
            }
        }
    }

    /**
     * The field is cleared even when the dialog was not showing, so a stale reference is never
     * reused.
     */
    public void dismissLoading() {
        if (m_progressDialog != null && m_progressDialog.isShowing()) {
            m_progressDialog.dismiss();
        }
        m_progressDialog = null;
    }

    /**
     * Closes every dialog this controller owns, including the progress dialog, and nulls each
     * field. showWareDes and onInactive depend on this to start from a clean state.
     */
    public void dismissWareDes() {
        if (m_ShowDesDialog != null && m_ShowDesDialog.isShowing()) {
            m_ShowDesDialog.dismiss();
        }
        m_ShowDesDialog = null;

        if (m_ExchangeTypeDialog != null && m_ExchangeTypeDialog.isShowing()) {
            m_ExchangeTypeDialog.dismiss();
        }
        m_ExchangeTypeDialog = null;

        if (m_ExchangeTypeActionDialog != null
                && m_ExchangeTypeActionDialog.isShowing()) {
            m_ExchangeTypeActionDialog.dismiss();
        }
        m_ExchangeTypeActionDialog = null;

        if (m_ExchangeActionConfirmDialog != null
                && m_ExchangeActionConfirmDialog.isShowing()) {
            m_ExchangeActionConfirmDialog.dismiss();
        }
        m_ExchangeActionConfirmDialog = null;

        dismissLoading();
    }

    @Override
    public void doAction(int a_nAction, int a_nID) {
        m_WareId = a_nID;
        switch (a_nAction) {
        case EXCHANGE_TYPE_VIEW: {
            // The guide appears only while the prompt flag is unset and the last login mode equals
            // 2. The break then stops the exchange query, which resumes only through the guide's
            // listeners.
            if (!MainController.getInstance().getConfigManage()
                    .getNoRegExchangePrompt()) {
                int lastLoginMode = JJServiceInterface.getInstance()
                        .askGetLastLoginMode();
                if (lastLoginMode == 2) {
                    askCreateDialog(DIALOG_ID_GUIDE_TO_BIND_NO_REG);
                    break;
                }
            }
            // The reply arrives in handleEvent as an ExchangeMoneyQueryEvent, which also closes
            // the progress dialog opened next.
            JJServiceInterface.getInstance().askCanExchangeGold(m_WareId);
            showLoading();
        }
            break;
        case EXCHANGE_MONEY: {
            // A new confirm dialog is built each time and replaces any reference still held in the
            // field.
            Activity activity = MainController.getInstance().getActivity();
            m_ExchangeActionConfirmDialog = new CommonAlertDialog(activity);
            m_ExchangeActionConfirmDialog.setMessage(m_Context
                    .getString(R.string.exchange_prompt));
            m_ExchangeActionConfirmDialog.setTitle(m_Context
                    .getString(R.string.prompt));
            m_ExchangeActionConfirmDialog.setButton1(
                    m_Context.getString(R.string.ok), new ExchangeConfirmOkListener(this));
            m_ExchangeActionConfirmDialog.setButton2(
                    m_Context.getString(R.string.cancel), new ExchangeConfirmCancelListener(this));
            m_ExchangeActionConfirmDialog.setCanceledOnTouchOutside(true);
            m_ExchangeActionConfirmDialog
                    .setOnCancelListener(new ExchangeConfirmDialogCancelListener(this));
            m_ExchangeActionConfirmDialog.show();
        }
            break;
        case EXCHANGE_THING:
            // The type dialog is closed before the detail view opens, and the ware id is passed to
            // MainController because the detail view reads it from there.
            if (m_ExchangeTypeDialog != null && m_ExchangeTypeDialog.isShowing()) {
                m_ExchangeTypeDialog.dismiss();
            }
            m_ExchangeTypeDialog = null;
            MainController.getInstance().setExchangePrizeWareId(m_WareId);
            MainController.getInstance().askChangeView(ViewDefine.IDENTIFIER_EXCHANGE_PRIZE_DETAIL);
            break;
        default:
            break;
        }
    }

    @Override
    public void handleEvent(IJJEvent event) {
        // Any incoming event closes the progress dialog, including ware-change events that did not
        // come from a request made here.
        dismissLoading();
        try {
            if (event instanceof ExchangeMoneyQueryEvent) {
                ExchangeMoneyQueryEvent queryEvent = (ExchangeMoneyQueryEvent) event;
                // When the ware can be exchanged, an exchange-type view is built with this
                // controller and the current ware id and shown inside a plain Dialog. Otherwise
                // the screen goes straight to the detail view for that ware.
                if (queryEvent.isCanExchange()) {
                    Activity activity = MainController.getInstance().getActivity();
                    IExchangeTypeView view = (IExchangeTypeView) JJGameSpcAPI
                            .createExchangeTypeView("ExchangeTypeView",
                                    m_Context, m_WareId, this);
                    view.setGoldNums(queryEvent.getGoldNums());
                    m_ExchangeTypeDialog = new Dialog(activity,
                            R.style.NoteAndMsgDialog);
                    m_ExchangeTypeDialog.setContentView((View) view);
                    m_ExchangeTypeDialog.setCanceledOnTouchOutside(true);
                    m_ExchangeTypeDialog
                            .setOnCancelListener(new ExchangeTypeDialogCancelListener(this));
                    LayoutParams lp = m_ExchangeTypeDialog.getWindow()
                            .getAttributes();
                    // In landscape the dialog spans the stored screen width with a fixed height
                    // from resources; in portrait it matches the parent width with a separate
                    // height resource. onWindowAttributesChanged applies the edited attributes to
                    // the window.
                    if (lp != null) {
                        boolean landScape = ((MainController.getInstance()
                                .getActivity()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        if (landScape) {
                            lp.width = JJDimen.m_nScreenWidth;
                            lp.height = MainController
                                    .getDimen(R.dimen.exchange_type_view_height);
                        } else {
                            lp.width = LayoutParams.MATCH_PARENT;
                            lp.height = MainController
                                    .getDimen(R.dimen.exchange_type_view_portirait_height);
                        }
                        m_ExchangeTypeDialog.onWindowAttributesChanged(lp);
                    }
                    m_ExchangeTypeDialog.show();

                }
                else {
                    MainController.getInstance().setExchangePrizeWareId(m_WareId);
                    MainController.getInstance().askChangeView(ViewDefine.IDENTIFIER_EXCHANGE_PRIZE_DETAIL);
                }
            }
            else if (event instanceof ExchangeMoneyActionEvent) {
                ExchangeMoneyActionEvent actionEvent = (ExchangeMoneyActionEvent) event;
                Logger.print("jdoe-hasWareexchangegoldactionAckMsg isSuccess="
                        + actionEvent.isSuccess());
                Activity activity = MainController.getInstance().getActivity();

                // The server message is shown as is; only the title depends on whether the
                // exchange succeeded.
                m_ExchangeTypeActionDialog = new CommonAlertDialog(activity);
                m_ExchangeTypeActionDialog.setMessage(actionEvent.getMsg());
                if (actionEvent.isSuccess()) {
                    m_ExchangeTypeActionDialog.setTitle("兑换成功");
                } else {
                    m_ExchangeTypeActionDialog.setTitle("兑换失败");
                }
                m_ExchangeTypeActionDialog.setButton1(
                        m_Context.getString(R.string.ok), new ExchangeResultOkListener(this));
                m_ExchangeTypeActionDialog.setCanceledOnTouchOutside(true);
                m_ExchangeTypeActionDialog
                        .setOnCancelListener(new ExchangeResultCancelListener(this));
                m_ExchangeTypeActionDialog.show();
            }
            else if (event instanceof UserWareChangedEvent) {
                // A ware change rebuilds the list only after the view exists, since createView
                // fills the list itself when it first builds the view.
                if (m_View != null) {
                    initList();
                    ((IExchangePrizeView) m_View).setData(m_List);
                }
            }

        } catch (Exception e) {
            dismissLoading();
        }
    }

    @Override
    public void onInactive() {
        Logger.log(TAG, "onInactive");
        super.onInactive();
        dismissWareDes();
        askDestroyDialog(DIALOG_ID_GUIDE_TO_BIND_NO_REG);
    }

    /**
     * Closing any earlier progress dialog first keeps only one referenced. It cannot be cancelled
     * by the user, so it closes only through dismissLoading.
     */
    public void showLoading() {
        dismissLoading();
        m_progressDialog = new CommonProgressDialog(MainController
                .getInstance().getActivity());
        m_progressDialog.setMessage("正在提交，请稍候...");
        m_progressDialog.setCancelable(false);
        m_progressDialog.show();
    }

    /**
     * dismissWareDes runs first, so opening a description also closes the exchange-type, result
     * and confirm dialogs and the progress dialog.
     */
    public void showWareDes(String a_strTitle, String a_strDes) {
        dismissWareDes();
        m_ShowDesDialog = new CommonAlertDialog(MainController.getInstance()
                .getActivity());
        m_ShowDesDialog.setTitle(a_strTitle);
        m_ShowDesDialog.setCanceledOnTouchOutside(true);
        m_ShowDesDialog.setMessage(a_strDes);
        m_ShowDesDialog.setButton1(m_Context.getString(R.string.return_only),
                new WareDesReturnListener(this));
        m_ShowDesDialog.show();
    }

    /**
     * Listeners are static nested classes holding an explicit reference to the controller, which
     * they use to reach its dialog fields.
     */
    private static class ExchangeConfirmOkListener implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
        private final ExchangePrizeViewContrller m_Owner;

        ExchangeConfirmOkListener(ExchangePrizeViewContrller owner) {
            m_Owner = owner;
        }

        /**
         * The exchange-type dialog is closed as well before the gold exchange request is sent. The
         * answer returns as an ExchangeMoneyActionEvent, which closes the progress dialog shown
         * next.
         */
        public void onClick() {
            m_Owner.m_ExchangeActionConfirmDialog.dismiss();
            m_Owner.m_ExchangeActionConfirmDialog = null;
            if (m_Owner.m_ExchangeTypeDialog != null) {
                m_Owner.m_ExchangeTypeDialog.dismiss();
                m_Owner.m_ExchangeTypeDialog = null;
            }
            JJServiceInterface.getInstance().askExchangeGold(m_Owner.m_WareId);
            m_Owner.showLoading();
        }
    }

    private static class ExchangeConfirmCancelListener implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
        private final ExchangePrizeViewContrller m_Owner;

        ExchangeConfirmCancelListener(ExchangePrizeViewContrller owner) {
            m_Owner = owner;
        }

        public void onClick() {
            m_Owner.m_ExchangeActionConfirmDialog.dismiss();
            m_Owner.m_ExchangeActionConfirmDialog = null;
        }
    }

    /**
     * Cancel listeners only null the field, because a cancelled dialog is already closing itself.
     */
    private static class ExchangeConfirmDialogCancelListener implements OnCancelListener {
        private final ExchangePrizeViewContrller m_Owner;

        ExchangeConfirmDialogCancelListener(ExchangePrizeViewContrller owner) {
            m_Owner = owner;
        }

        public void onCancel(DialogInterface dialog) {
            m_Owner.m_ExchangeActionConfirmDialog = null;
        }
    }

    private static class ExchangeResultOkListener implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
        private final ExchangePrizeViewContrller m_Owner;

        ExchangeResultOkListener(ExchangePrizeViewContrller owner) {
            m_Owner = owner;
        }

        public void onClick() {
            m_Owner.m_ExchangeTypeActionDialog.dismiss();
            m_Owner.m_ExchangeTypeActionDialog = null;
        }
    }

    private static class ExchangeResultCancelListener implements OnCancelListener {
        private final ExchangePrizeViewContrller m_Owner;

        ExchangeResultCancelListener(ExchangePrizeViewContrller owner) {
            m_Owner = owner;
        }

        public void onCancel(DialogInterface dialog) {
            m_Owner.m_ExchangeTypeActionDialog = null;
        }
    }

    private static class ExchangeTypeDialogCancelListener implements OnCancelListener {
        private final ExchangePrizeViewContrller m_Owner;

        ExchangeTypeDialogCancelListener(ExchangePrizeViewContrller owner) {
            m_Owner = owner;
        }

        public void onCancel(DialogInterface dialog) {
            m_Owner.m_ExchangeTypeDialog = null;
        }
    }

    private static class GuideNoRegLaterListener implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
        private final ExchangePrizeViewContrller m_Owner;

        GuideNoRegLaterListener(ExchangePrizeViewContrller owner) {
            m_Owner = owner;
        }

        /**
         * askDestroyDialog runs before doAction; the prompt flag set when the guide was built
         * keeps doAction from showing it again.
         */
        public void onClick() {
            m_Owner.askDestroyDialog(DIALOG_ID_GUIDE_TO_BIND_NO_REG);
            // The guide is not offered again, so the exchange goes on.
            m_Owner.doAction(EXCHANGE_TYPE_VIEW, m_Owner.m_WareId);
        }
    }

    private static class GuideNoRegRegisterListener implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
        private final ExchangePrizeViewContrller m_Owner;

        GuideNoRegRegisterListener(ExchangePrizeViewContrller owner) {
            m_Owner = owner;
        }

        /**
         * The guide is closed before switching to the registration selection view, and no exchange
         * query is sent on this path.
         */
        public void onClick() {
            m_Owner.askDestroyDialog(DIALOG_ID_GUIDE_TO_BIND_NO_REG);
            m_Parent.askChangeView(ViewDefine.IDENTIFIER_REGISTER_SELECT);
        }
    }

    private static class GuideNoRegCancelListener implements OnCancelListener {
        private final ExchangePrizeViewContrller m_Owner;

        GuideNoRegCancelListener(ExchangePrizeViewContrller owner) {
            m_Owner = owner;
        }

        /**
         * Cancelling the guide destroys it without continuing the exchange, unlike the "later"
         * button.
         */
        public void onCancel(DialogInterface dialog) {
            m_Owner.askDestroyDialog(DIALOG_ID_GUIDE_TO_BIND_NO_REG);
        }
    }

    private static class WareDesReturnListener implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
        private final ExchangePrizeViewContrller m_Owner;

        WareDesReturnListener(ExchangePrizeViewContrller owner) {
            m_Owner = owner;
        }

        /**
         * The return button closes all of this controller's dialogs, not just the description.
         */
        public void onClick() {
            m_Owner.dismissWareDes();
        }
    }
}
