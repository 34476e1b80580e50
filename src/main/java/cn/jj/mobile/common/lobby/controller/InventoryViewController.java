/*
 * Drives the inventory screen. It loads the user's wares that have a positive count from the
 * service, sorts them by ware id and gives this shared list to the view. A click goes through
 * showWareIntro, which takes the ware's explanation from cached ware info. If that info is
 * missing, it asks the server and shows a wait dialog until a WareInfoChangeEvent brings the
 * answer back through refreshData. The intro dialog's buttons lead to sign-up for a linked
 * tourney, the compose view or the exchange flow. Exchange runs through doAction and handleEvent
 * in turn: query, type dialog, confirmation, exchange request and result dialog.
 */
package cn.jj.mobile.common.lobby.controller;

import java.util.Comparator;
import cn.jj.mobile.common.lobby.common.CommonAlertDialog$CommonAlertDialogBtnClickListener;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.data.LobbyTourneyData;
import cn.jj.mobile.common.data.WareItemData;
import cn.jj.mobile.common.def.ViewDefine;
import cn.jj.mobile.common.lobby.common.CommonAlertDialog;
import cn.jj.mobile.common.lobby.common.CommonProgressDialog;
import cn.jj.mobile.common.lobby.view.impl.IExchangeTypeView;
import cn.jj.mobile.common.lobby.view.impl.IInventoryView;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJDimen;
import cn.jj.mobile.games.util.JJGameSpcAPI;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.tourney.product.TourneyProductInfo;
import cn.jj.service.data.db.WareItem;
import cn.jj.service.data.model.ProductInfo;
import cn.jj.service.data.model.WareDataBean;
import cn.jj.service.data.model.WareInfo;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.ExchangeMoneyActionEvent;
import cn.jj.service.events.lobby.ExchangeMoneyQueryEvent;
import cn.jj.service.events.lobby.UserWareChangedEvent;
import cn.jj.service.events.lobby.WareInfoChangeEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InventoryViewController extends ViewController {

	private static final String TAG = "InventoryViewController";

	/**
	 * Wares shown by the view, which is handed this same list object. It is cleared and refilled
	 * in place, never replaced. After initData, each entry's item data id equals its index.
	 */
	List wareDataList = new ArrayList();

	private CommonProgressDialog m_progressDialog = null;

	/**
	 * Ware id from the last doAction call, read again when the query answer or the confirmation
	 * arrives.
	 */
	int m_WareId = 0;

	/**
	 * Index into wareDataList of the last clicked item, or -1 before any click. refreshData uses
	 * it to rebuild the intro.
	 */
	private int m_nCurClickId = -1;

	// 对话框ID的定义
	private static final int DIALOG_ID_WARE_INTRO = 60; // 物品简介对话框

	private static final int DIALOG_ID_ASK_WARE = 61; // 请求物品信息时的等待框

	// 物品简介对话框
	private CommonAlertDialog m_wareIntroDialog;

	// 等待框
	private CommonProgressDialog m_askWareProgreesDialog;

	private String m_strCurDialogTitle = "物品说明";

	/**
	 * Set by showWareIntro, or by handleEvent on a failed fetch, before askCreateDialog builds the
	 * intro from it.
	 */
	private String m_strCurDialogContent;

	/**
	 * Set for each intro from the ware info. In askCreateDialog it takes priority over the
	 * exchange button.
	 */
	private boolean m_bCompose = false;

	/**
	 * Only updated in showWareIntro when the view is not an IInventoryView, so in the inventory
	 * view it keeps whatever value it last had.
	 */
	private boolean m_bExchangePrize = false;
	private boolean m_bSignUpMatch = false; //是否有对应的比赛

	/**
	 * Ware id used for the tourney lookup and by the exchange listeners. It is set through
	 * setCurrentSelectWareID, or by showWareIntro outside the inventory view.
	 */
	int m_nCurrentWareId = 0;
	/**
	 * Tourney id taken from m_mapTourney when the intro was built; SignUpConfirmListener signs up
	 * for it.
	 */
	int m_nTourneyByWare = 0;

	Dialog m_ExchangeTypeDialog = null;
	CommonAlertDialog m_ExchangeTypeActionDialog = null;
	private CommonAlertDialog m_ExchangeActionConfirmDialog = null;
	/**
	 * Tourney id to sign-up type, as SignUpConfirmListener reads it back.
	 */
	Map m_mapTourney = null;

	public InventoryViewController(Context a_Context,
			MainController a_Parent) {
		super(a_Context, a_Parent, 17);
	}

	/**
	 * Codes accepted by doAction as nType.
	 */
	private static final int EXCHANGE_TYPE_VIEW = 0;
	private static final int EXCHANGE_MONEY = 1;
	private static final int EXCHANGE_THING = 2;

	/**
	 * 初始化数据
	 * 
	 */
	private void initData() {
		Logger.debug(TAG, "initData IN");
		List aList = JJServiceInterface.getInstance().askGetUserWares();
		Logger.debug(TAG, "wares size = " + (aList == null ? 0 : aList.size()));
		// Cleared before the null check, so a null answer leaves an empty list rather than stale
		// wares.
		wareDataList.clear();
		if (aList == null) {
			return;
		}
		// Wares with a count of zero or less are skipped. The ids given here are reassigned after
		// sorting.
		int nItemDataId = 0;
		for (Iterator iterator = aList.iterator(); iterator.hasNext();) {
			WareDataBean wareDataBean = (WareDataBean) iterator.next();
			int nCount = wareDataBean.getCount();
			if (nCount > 0) {
				WareItemData itemData = new WareItemData(nItemDataId,
						wareDataBean.getWareId(), nCount,
						JJServiceInterface.getInstance().askGetWareName(
								wareDataBean.getWareId()));
				WareInfo info = JJServiceInterface.getInstance().askGetWareInfo(
						wareDataBean.getWareId());
				// Without cached ware info, the item keeps the exchange and compose flags it got
				// from its constructor.
				if (info != null) {
					itemData.setCanExchange(info.getExchangePrizeType() > 0);
					itemData.setCanComposable(info.isComposable());
				}
				wareDataList.add(itemData);
				nItemDataId++;
			}
		}
		// Ascending ware id, e.g. ids 305, 12, 40 become 12, 40, 305.
		Collections.sort(wareDataList, new WareItemSortComparator(this));

		// Renumber so each item's data id matches its index again; refreshData and showWareIntro
		// index the list by it.
		for (int i = 0; i < wareDataList.size(); i++) {
			((WareItemData) wareDataList.get(i)).setItemDataId(i);
		}
		Logger.debug(TAG, "initData OUT");
	}

	/**
	 * Patches the list, then redraws only if the view is an IInventoryView.
	 */
	private void refresh(WareInfoChangeEvent event) {
		refreshData(event);
		if (m_View instanceof IInventoryView) {
			IInventoryView inventoryView = (IInventoryView) m_View;
			inventoryView.refresh();
		}
	}

	/**
	 * Each changed ware replaces any list entry with the same ware id, at that entry's item data
	 * id.
	 */
	private void refreshData(WareInfoChangeEvent event) {
		List aList = event.getChangedWareList();
		if (aList != null) {
			if (Logger.DEBUG) {
				Logger.debug(TAG, "refreshData IN ,list = " + aList
						+ ",list Size = " + aList.size());
			}
			for (Iterator iter = aList.iterator(); iter.hasNext();) {
				WareItem aWare = (WareItem) iter.next();
				for (Iterator oldWareIter = wareDataList.iterator(); oldWareIter
						.hasNext();) {
					WareItemData aOldItem = (WareItemData) oldWareIter.next();
					if (aOldItem.getWareId() == aWare.getWareId()) {
						// The new entry keeps the old id and count and takes its name from the
						// event. Only the exchange flag is read from ware info.
						WareItemData aNewItem = new WareItemData();
						aNewItem.setItemDataId(aOldItem.getItemDataId());
						aNewItem.setWareId(aWare.getWareId());
						aNewItem.setWareCount(aOldItem.getWareCount());
						aNewItem.setWareName(aWare.getWareName());
						WareInfo wareInfo = JJServiceInterface.getInstance()
								.askGetWareInfo(aOldItem.getWareId());
						if (wareInfo != null)
							aNewItem.setCanExchange(wareInfo
									.getExchangePrizeType() > 0);
						// An item data id at or beyond the list size is skipped rather than set.
						if (aOldItem.getItemDataId() < wareDataList.size()) {
							wareDataList.set(aOldItem.getItemDataId(), aNewItem);
						}
					}
				}
			}
			// When an intro is waiting for the server or still showing, it is shown again with the
			// changed list. This is how the answer to a server request made by showWareIntro reaches the
			// dialog.
			if (m_nCurClickId != -1 && (m_askWareProgreesDialog != null
					|| (m_wareIntroDialog != null && m_wareIntroDialog.isShowing()))) {
				showWareIntro(m_nCurClickId, aList);
			}
		}
	}

	@Override
	protected void askCreateDialog(int a_nId) {
		if (Logger.DEBUG) {
			Logger.debug(TAG, "askCreateDialog IN, id=" + a_nId);
		}
		// Remembered so onPause can record which dialog to show again.
		m_createDialogID = a_nId;
		// No dialog is built while the parent has no activity.
		Activity activity = m_Parent.getActivity();
		if (activity != null) {
			switch (a_nId) {
			case DIALOG_ID_WARE_INTRO:
				// An intro already on screen is dismissed first, so only one intro dialog is held.
				if (m_wareIntroDialog != null && m_wareIntroDialog.isShowing()) {
					askDestroyDialog(DIALOG_ID_WARE_INTRO);
				}
				m_wareIntroDialog = new CommonAlertDialog(activity);
				m_wareIntroDialog.setTitle(m_strCurDialogTitle);
				m_wareIntroDialog.setCanceledOnTouchOutside(true);
				m_wareIntroDialog.setMessage(m_strCurDialogContent);
                
                // The tourney lookup runs outside the lobby, or in the lobby when the active game
                // id is 1001.
                if(!JJUtil.isLobby() || (JJUtil.isLobby() && JJServiceInterface.getInstance().askGetActiveGameId() == 1001)){
    				m_bSignUpMatch = false;
    				// 获取本物品关联的赛事
    				m_mapTourney = LobbyTourneyData.getInstance()
    						.getTouneyIDListByWareID(getCurrentSelectWareID());
    				if (m_mapTourney != null) {
    					String key = null, value = null;
    					// Only the last entry the iterator yields is kept. For a map holding just
    					// {2050=3}, nKey becomes 2050, and the sign-up button targets tourney
    					// 2050.
    					for (Iterator iter = m_mapTourney.entrySet().iterator(); iter
    							.hasNext();) {
    						Map.Entry element = (Map.Entry) iter.next();
    						key = ((Integer) element.getKey()).toString();
    						value = ((Integer) element.getValue()).toString();
    					}
    					if (key != null && value != null) {
    						Logger.debug(TAG, " key =" + key + ",value=" + value);
    					}
    					// An empty map leaves key null, which gives 0. A key of 0 or below also
    					// means no linked tourney.
    					int nKey = key == null ? 0 : Integer.parseInt(key);
    					if (nKey > 0) {
    						m_bSignUpMatch = true;
    						m_nTourneyByWare = nKey;
    					} else {
    						m_bSignUpMatch = false;
    					}
    				}
    				// With a linked tourney the second button signs up; otherwise only a return
    				// button is set.
    				if (m_bSignUpMatch) {
    					m_wareIntroDialog.setButton1(
    							m_Context.getString(R.string.return_only),
    							new SignUpReturnListener(this));
    					m_wareIntroDialog.setButton2("报名",
    							new SignUpConfirmListener(this));
    				} else {
    					m_wareIntroDialog.setButton1(
    							m_Context.getString(R.string.return_only),
    							new ReturnOnlyDialogListener(this));
    				}
                }
				
				
				// In the lobby, button one gets the lobby return listener, replacing any set above
				// for game 1001.
				if (JJUtil.isLobby()) {
					m_wareIntroDialog.setButton1(
							m_Context.getString(R.string.return_only),
							new LobbyReturnDialogListener(this));
				}

				// Compose comes before exchange. Either setButton2 here replaces the sign-up
				// button set above.
				if (m_bCompose) {
					m_wareIntroDialog.setButton2("合成炉",
							new ComposeDialogListener(this));
				} else if (m_bExchangePrize) {
					// The listener chosen depends on the lobby and the active game id; all three
					// start doAction with EXCHANGE_TYPE_VIEW.
					if (JJUtil.isLobby()) {
						if (JJServiceInterface.getInstance().askGetActiveGameId() == 1001) {
							m_wareIntroDialog.setButton2("兑奖",
									new LobbyGameExchangeListener(this));
						} else {
							m_wareIntroDialog.setButton2("兑奖",
									new LobbyExchangePrizeListener(this));
						}
					} else {
						m_wareIntroDialog.setButton2("兑奖",
								new GameExchangePrizeListener(this));
					}
				}

				m_wareIntroDialog.show();
				break;
			case DIALOG_ID_ASK_WARE:
				// The wait dialog is reused while still held, but its cancel listener is set again
				// on each call.
				if (m_askWareProgreesDialog == null) {
					m_askWareProgreesDialog = new CommonProgressDialog(
							m_Parent.getActivity());
					m_askWareProgreesDialog.setMessage("获取物品信息中...");
					m_askWareProgreesDialog.setCancelable(true);
				}
				// A cancel drops the reference, so refreshData no longer treats a later answer as
				// pending unless the intro is showing.
				m_askWareProgreesDialog
						.setOnCancelListener(new AskWareCancelListener(this));
				m_askWareProgreesDialog.show();
				break;
			}
		}
	}

	@Override
	protected void askDestroyDialog(int a_nId) {
		// Dismisses the dialog and clears its field, so a null field means that dialog is gone.
		// Unknown ids are ignored.
		switch (a_nId) {
		case DIALOG_ID_WARE_INTRO:
			if (m_wareIntroDialog != null) {
				m_wareIntroDialog.dismiss();
				m_wareIntroDialog = null;
			}
			break;
		case DIALOG_ID_ASK_WARE:
			if (m_askWareProgreesDialog != null) {
				m_askWareProgreesDialog.dismiss();
				m_askWareProgreesDialog = null;
			}
			break;
		}
	}

	@Override
	protected void createView() {
		// Built once. Because the view holds the shared list, initData's in-place refills reach
		// it.
		if (m_View == null) {
			m_View = JJGameSpcAPI.createInventoryView(m_Context, this);
			if (m_View != null) {
				((IInventoryView) m_View).setWareDateList(wareDataList);
			}
		}

	}

	/**
	 * The field is cleared only when the dialog was showing.
	 */
	public void dismissLoading() {
		if (m_progressDialog != null && m_progressDialog.isShowing()) {
			m_progressDialog.dismiss();
			m_progressDialog = null;
		}
	}

	@Override
	public void doAction(int nType, int a_WareId) {

		m_WareId = a_WareId;
		switch (nType) {
		case EXCHANGE_TYPE_VIEW:
			// The answer comes back as an ExchangeMoneyQueryEvent. The loading dialog stays until
			// handleEvent receives any event.
			JJServiceInterface.getInstance().askCanExchangeGold(a_WareId);
			showLoading();
			break;
		case EXCHANGE_MONEY:
			Activity activity = MainController.getInstance().getActivity();
			// Confirmation dialog. OK sends the exchange request; cancel, an outside touch or back
			// only clear the field.
			m_ExchangeActionConfirmDialog = new CommonAlertDialog(activity);
			m_ExchangeActionConfirmDialog.setMessage(m_Context
					.getString(R.string.exchange_prompt));
			m_ExchangeActionConfirmDialog.setTitle(m_Context
					.getString(R.string.prompt));
			m_ExchangeActionConfirmDialog.setButton1(m_Context
					.getString(R.string.ok),
					new ExchangeConfirmOkListener(this));
			m_ExchangeActionConfirmDialog.setButton2(m_Context
					.getString(R.string.cancel),
					new ExchangeConfirmCancelListener(this));
			m_ExchangeActionConfirmDialog.setCanceledOnTouchOutside(true);
			m_ExchangeActionConfirmDialog
					.setOnCancelListener(new ExchangeConfirmDismissListener(this));
			m_ExchangeActionConfirmDialog.show();
			break;
		case EXCHANGE_THING:
			// Closes the type dialog, then opens the prize detail view for the ware id set on the
			// main controller.
			if (m_ExchangeTypeDialog != null && m_ExchangeTypeDialog.isShowing()) {
				m_ExchangeTypeDialog.dismiss();
			}
			m_ExchangeTypeDialog = null;
			
			MainController.getInstance().setExchangePrizeWareId(a_WareId);
			MainController.getInstance().askChangeView(ViewDefine.IDENTIFIER_EXCHANGE_PRIZE_DETAIL);
			break;
		default:
			break;
		}
	}

	public int getCurrentSelectWareID() {
		return m_nCurrentWareId;
	}

	public List getWareDataList() {
		return wareDataList;
	}

	@Override
	public void handleEvent(IJJEvent e) {
		// Any event ends the loading dialog, whether or not it answers the pending request.
		dismissLoading();
		if (Logger.DEBUG) {
			Logger.debug(TAG, "handleEvent IN, e is " + e);
		}
		if (e instanceof WareInfoChangeEvent) {
			WareInfoChangeEvent aWareInfoChangeEvent = (WareInfoChangeEvent) e;
			// A fetched answer updates the list and the view. A failed fetch, while a wait dialog
			// is up, becomes an intro with a not-found message.
			if (aWareInfoChangeEvent.IsGetted()) {
				refresh((WareInfoChangeEvent) e);
				if (m_View instanceof IInventoryView) {
					((IInventoryView) m_View).setWareDateList(wareDataList);
				}
			} else {
				// Acts only while a request from showWareIntro is still pending.
				if (m_askWareProgreesDialog != null) {
					askDestroyDialog(DIALOG_ID_ASK_WARE);
					m_strCurDialogContent = "未获取相关信息！";
					askCreateDialog(DIALOG_ID_WARE_INTRO);
				}
			}
		} else if (e instanceof ExchangeMoneyQueryEvent) {
			ExchangeMoneyQueryEvent evt = (ExchangeMoneyQueryEvent)e;
			
			// If gold exchange is allowed, the type view is shown with the gold amount; otherwise
			// it goes straight to the prize detail view for m_WareId.
			if(evt.isCanExchange()) {
				Activity activity = MainController.getInstance().getActivity();
				IExchangeTypeView exchangeTypeView = (IExchangeTypeView)JJGameSpcAPI.createExchangeTypeView(
						"ExchangeTypeView", m_Context, m_WareId, InventoryViewController.this);
				exchangeTypeView.setGoldNums(evt.getGoldNums());
				m_ExchangeTypeDialog = new Dialog(activity, R.style.NoteAndMsgDialog);
				m_ExchangeTypeDialog.setContentView((View) exchangeTypeView);
				m_ExchangeTypeDialog.setCanceledOnTouchOutside(true);
				m_ExchangeTypeDialog.setOnCancelListener(new ExchangeTypeDismissListener(this));
				WindowManager.LayoutParams lp =  m_ExchangeTypeDialog.getWindow().getAttributes();
				
				if(lp!=null) {
					boolean bLand = false;
					// Landscape uses the full screen width, while portrait fills the parent.
					boolean ASPECT_H = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE == MainController.getInstance().getActivity().getRequestedOrientation();
					if(ASPECT_H) {
						bLand = true;
			    	}
					if(bLand) {
			    		lp.width = JJDimen.m_nScreenWidth;
			    		lp.height = MainController.getDimen(R.dimen.exchange_type_view_height);
			    	} else {
			    		lp.width = WindowManager.LayoutParams.FILL_PARENT;
			    		lp.height = MainController.getDimen(R.dimen.exchange_type_view_portirait_height);
			    	}
			        // Pushes the resized attributes to the dialog's window before it is shown.
			        m_ExchangeTypeDialog.onWindowAttributesChanged(lp);
				}
				m_ExchangeTypeDialog.show();
		    } else {
		    	MainController.getInstance().setExchangePrizeWareId(m_WareId);
		    	MainController.getInstance().askChangeView(ViewDefine.IDENTIFIER_EXCHANGE_PRIZE_DETAIL);
		    }
		} else if (e instanceof ExchangeMoneyActionEvent) {
			ExchangeMoneyActionEvent evt = (ExchangeMoneyActionEvent)e;
			Logger.info("devuser-hasWareexchangegoldactionAckMsg isSuccess="+evt.isSuccess());
			Activity activity = MainController.getInstance().getActivity();
			// The result dialog shows the server's message and is titled by success or failure.
			m_ExchangeTypeActionDialog = new CommonAlertDialog(activity);
			m_ExchangeTypeActionDialog.setMessage(evt.getMsg());
			if(evt.isSuccess()){
				m_ExchangeTypeActionDialog.setTitle("兑换成功");
			}else{
				m_ExchangeTypeActionDialog.setTitle("兑换失败");
			}
			m_ExchangeTypeActionDialog.setButton1(m_Context.getString(R.string.ok), new ExchangeResultOkListener(this));
			m_ExchangeTypeActionDialog.setCanceledOnTouchOutside(true);
			m_ExchangeTypeActionDialog.setOnCancelListener(new ExchangeResultDismissListener(this));
			m_ExchangeTypeActionDialog.show();
		} else if(e instanceof UserWareChangedEvent) {
			//道具数量有变化，重新加载道具
			initData();
			// The whole list is reloaded from the service rather than patched, then the view
			// redraws.
			if (m_View instanceof IInventoryView) {
				((IInventoryView) m_View).refresh();
			}
		}
	}

	@Override
	public void onActive() {
		// Data is loaded before the superclass activation, so the list is filled by the time the
		// view becomes active.
		initData();
		super.onActive();
	}

	@Override
	public void onInactive() {
		super.onInactive();
		// Both the intro and the wait dialog are dropped when the view goes inactive.
		askDestroyDialog(DIALOG_ID_WARE_INTRO);
		askDestroyDialog(DIALOG_ID_ASK_WARE);
	}

	@Override
	public void onPause() {
		super.onPause();
		// If the last created dialog is still visible, its id is stored in m_needShowDialogID.
		switch (m_createDialogID) {
		case DIALOG_ID_WARE_INTRO:
			if (m_wareIntroDialog != null && m_wareIntroDialog.isShowing()) {
				m_needShowDialogID = m_createDialogID;
			}
			break;
		case DIALOG_ID_ASK_WARE:
			if (m_askWareProgreesDialog != null
					&& m_askWareProgreesDialog.isShowing()) {
				m_needShowDialogID = m_createDialogID;
			}
			break;
		}
	}

	public void setCurrentSelectWareID(int a_nWareId) {
		Logger.debug(TAG, "  setCurrentSelectWareID   =" + a_nWareId);
		m_nCurrentWareId = a_nWareId;
	}

	public void showLoading() {
		/**
		 * 显示对话框
		 */
		dismissLoading();
		m_progressDialog = new CommonProgressDialog(MainController.getInstance()
				.getActivity());
		m_progressDialog.setMessage("正在提交，请稍候...");
		m_progressDialog.setCancelable(false);
		m_progressDialog.show();
	}

	// 显示物品说明对话框
	public void showWareIntro(int a_nClickId, List aList) {
		// Stored so refreshData can call back here with the server's answer.
		m_nCurClickId = a_nClickId;
		// Any pending wait dialog closes; a new one opens below if the info is still missing.
		askDestroyDialog(DIALOG_ID_ASK_WARE);
		WareItemData wareData = null;
		String wareIntro = null;
		// An index out of range leaves the text empty, but the intro is still shown.
		if (a_nClickId < wareDataList.size()) {
			wareData = (WareItemData) wareDataList.get(a_nClickId);
			if (wareData != null) {
				Logger.debug(TAG, "showWareIntro aList is " + aList);
				// A null list means a direct click, which uses cached info. A non-null list is the
				// server's answer passed on by refreshData.
				if (aList == null) {
					WareInfo wareInfo = JJServiceInterface.getInstance()
							.askGetWareInfo(wareData.getWareId());
					if (wareInfo != null) {
						wareIntro = wareInfo.getWareExplain();
						m_bCompose = wareInfo.isComposable();
						if (!(m_View instanceof IInventoryView)) {
							m_bExchangePrize = wareData.isCanExchange();
							m_nCurrentWareId = wareData.getWareId();
							Logger.debug(TAG, "m_nCurrentWareId=" + m_nCurrentWareId);
						}
					} else {
						// Returns early. The intro is built once the WareInfoChangeEvent arrives
						// and refreshData calls back.
						JJServiceInterface.getInstance().askGetWareInfoFromSer(
								wareData.getWareId());
						askCreateDialog(DIALOG_ID_ASK_WARE);
						return;
					}
				} else {
					// Scans the changed wares for the clicked ware id. If none match, the text
					// stays null and the flags keep their old values.
					for (Iterator iterator = aList.iterator(); iterator
							.hasNext();) {
						WareItem wareItem = (WareItem) iterator.next();
						if (wareItem.getWareId() == wareData.getWareId()) {
							wareIntro = wareItem.getWareExplain();
							m_bCompose = wareItem.getCompose();
							if (!(m_View instanceof IInventoryView)) {
								m_bExchangePrize = wareData.isCanExchange();
								m_nCurrentWareId = wareData.getWareId();
								Logger.debug(TAG, "m_nCurrentWareId 2 ="
										+ m_nCurrentWareId);
							}
						}
					}
				}
			}
		}
		// Null and empty text both become an empty message.
		m_strCurDialogContent = (wareIntro == null || wareIntro.equals("")) ? ""
				: wareIntro;
		askCreateDialog(DIALOG_ID_WARE_INTRO);
	}

	/**
	 * Sends the sign-up request only when the checked product is in the sign-up state. Already
	 * signed up, or any other state, gives a prompt; no product does nothing.
	 */
	public void signup(int nTourneyID, int a_nSignUpType, int a_nSignUpParam) {
		TourneyProductInfo productInfo = LobbyTourneyData.getInstance().getCheckedProductInfoByTourneyId(nTourneyID);
        if(productInfo != null){
            int nState = productInfo.getStatus();
            if (Logger.DEBUG) {
                Logger.debug(TAG, "signup IN, TourneyID = " + nTourneyID
                        + ", a_nSignUpType=" + a_nSignUpType + ", state="
                        + nState);
            }
            if (nState == ProductInfo.STATUS_SIGNUPABLE) {
                // 可报名
                askCreateDialog(0);
                boolean bRequestPrize = false;
                JJServiceInterface.getInstance().askSignupMatch(nTourneyID,
                        a_nSignUpType, a_nSignUpParam, bRequestPrize);// 非申请奖励类型
            } else if (nState == ProductInfo.STATUS_SIGNOUTABLE) {
                // 已经报名
                JJUtil.prompt(m_Context, "已经报名！");
            } else {
                JJUtil.prompt(m_Context, m_Context
                        .getString(R.string.can_not_signup));
            }
        }
	}

	/**
	 * Orders wares by ware id.
	 */
	private static class WareItemSortComparator implements Comparator {
		private final InventoryViewController m_Owner;

		WareItemSortComparator(InventoryViewController owner) {
			m_Owner = owner;
		}

		/**
		 * Compares rather than subtracting, so ids Integer.MAX_VALUE and -1 give 1, where
		 * subtraction would wrap to a negative.
		 */
		public int compare(Object lhs, Object rhs) {
			int nLeft = ((WareItemData) lhs).getWareId();
			int nRight = ((WareItemData) rhs).getWareId();
			return nLeft < nRight ? -1 : (nLeft == nRight ? 0 : 1);
		}
	}

	/**
	 * Each return listener only closes the intro dialog.
	 */
	private static class SignUpReturnListener implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
		private final InventoryViewController m_Owner;

		SignUpReturnListener(InventoryViewController owner) {
			m_Owner = owner;
		}

		public void onClick() {
			m_Owner.askDestroyDialog(DIALOG_ID_WARE_INTRO);
		}
	}

	private static class ReturnOnlyDialogListener implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
		private final InventoryViewController m_Owner;

		ReturnOnlyDialogListener(InventoryViewController owner) {
			m_Owner = owner;
		}

		public void onClick() {
			m_Owner.askDestroyDialog(DIALOG_ID_WARE_INTRO);
		}
	}

	private static class LobbyReturnDialogListener implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
		private final InventoryViewController m_Owner;

		LobbyReturnDialogListener(InventoryViewController owner) {
			m_Owner = owner;
		}

		public void onClick() {
			m_Owner.askDestroyDialog(DIALOG_ID_WARE_INTRO);
		}
	}

	private static class SignUpConfirmListener implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
		private final InventoryViewController m_Owner;

		SignUpConfirmListener(InventoryViewController owner) {
			m_Owner = owner;
		}

		public void onClick() {
			m_Owner.askDestroyDialog(DIALOG_ID_WARE_INTRO);
			// The map holds the sign-up type of the tourney found for the ware.
			Integer type = (Integer) m_Owner.m_mapTourney.get(m_Owner.m_nTourneyByWare);
			// A tourney id missing from the map gives sign-up type 0; the last argument is always
			// 0 here.
			m_Owner.signup(m_Owner.m_nTourneyByWare, type == null ? 0 : type.intValue(), 0);
		}
	}

	private static class ComposeDialogListener implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
		private final InventoryViewController m_Owner;

		ComposeDialogListener(InventoryViewController owner) {
			m_Owner = owner;
		}

		public void onClick() {
			m_Owner.askDestroyDialog(DIALOG_ID_WARE_INTRO);
			m_Parent.askChangeView(ViewDefine.IDENTIFIER_WARECOMPOSE);
		}
	}

	private static class LobbyGameExchangeListener implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
		private final InventoryViewController m_Owner;

		LobbyGameExchangeListener(InventoryViewController owner) {
			m_Owner = owner;
		}

		public void onClick() {
			m_Owner.askDestroyDialog(DIALOG_ID_WARE_INTRO);
			m_Owner.doAction(EXCHANGE_TYPE_VIEW, m_Owner.m_nCurrentWareId);
		}
	}

	private static class LobbyExchangePrizeListener implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
		private final InventoryViewController m_Owner;

		LobbyExchangePrizeListener(InventoryViewController owner) {
			m_Owner = owner;
		}

		public void onClick() {
			m_Owner.askDestroyDialog(DIALOG_ID_WARE_INTRO);
			m_Owner.doAction(EXCHANGE_TYPE_VIEW, m_Owner.m_nCurrentWareId);
		}
	}

	private static class GameExchangePrizeListener implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
		private final InventoryViewController m_Owner;

		GameExchangePrizeListener(InventoryViewController owner) {
			m_Owner = owner;
		}

		public void onClick() {
			m_Owner.askDestroyDialog(DIALOG_ID_WARE_INTRO);
			m_Owner.doAction(EXCHANGE_TYPE_VIEW, m_Owner.m_nCurrentWareId);
		}
	}

	private static class AskWareCancelListener implements OnCancelListener {
		private final InventoryViewController m_Owner;

		AskWareCancelListener(InventoryViewController owner) {
			m_Owner = owner;
		}

		/**
		 * A back-press cancel clears the wait dialog, so a later answer reopens the intro only if
		 * an intro is already showing.
		 */
		public void onCancel(DialogInterface dialog) {
			m_Owner.askDestroyDialog(DIALOG_ID_ASK_WARE);
		}
	}

	private static class ExchangeConfirmOkListener implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
		private final InventoryViewController m_Owner;

		ExchangeConfirmOkListener(InventoryViewController owner) {
			m_Owner = owner;
		}

		/**
		 * Closes the confirmation and type dialogs, then sends the exchange for m_WareId. The
		 * ExchangeMoneyActionEvent that follows dismisses the loading dialog and shows the result.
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
		private final InventoryViewController m_Owner;

		ExchangeConfirmCancelListener(InventoryViewController owner) {
			m_Owner = owner;
		}

		public void onClick() {
			m_Owner.m_ExchangeActionConfirmDialog.dismiss();
			m_Owner.m_ExchangeActionConfirmDialog = null;
		}
	}

	private static class ExchangeConfirmDismissListener implements OnCancelListener {
		private final InventoryViewController m_Owner;

		ExchangeConfirmDismissListener(InventoryViewController owner) {
			m_Owner = owner;
		}

		/**
		 * On an outside touch or back, the dialog closes itself, so only the reference is dropped.
		 */
		public void onCancel(DialogInterface dialog) {
			m_Owner.m_ExchangeActionConfirmDialog = null;
		}
	}

	private static class ExchangeResultOkListener implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
		private final InventoryViewController m_Owner;

		ExchangeResultOkListener(InventoryViewController owner) {
			m_Owner = owner;
		}

		public void onClick() {
			m_Owner.m_ExchangeTypeActionDialog.dismiss();
			m_Owner.m_ExchangeTypeActionDialog = null;
		}
	}

	private static class ExchangeResultDismissListener implements OnCancelListener {
		private final InventoryViewController m_Owner;

		ExchangeResultDismissListener(InventoryViewController owner) {
			m_Owner = owner;
		}

		/**
		 * Drops the reference when the result dialog is cancelled by back or an outside touch.
		 */
		public void onCancel(DialogInterface dialog) {
			m_Owner.m_ExchangeTypeActionDialog = null;
		}
	}

	private static class ExchangeTypeDismissListener implements OnCancelListener {
		private final InventoryViewController m_Owner;

		ExchangeTypeDismissListener(InventoryViewController owner) {
			m_Owner = owner;
		}

		/**
		 * With the reference dropped, EXCHANGE_THING and the OK listener skip dismissing this
		 * dialog.
		 */
		public void onCancel(DialogInterface dialog) {
			m_Owner.m_ExchangeTypeDialog = null;
		}
	}
}
