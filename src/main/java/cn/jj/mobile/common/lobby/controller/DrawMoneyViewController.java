/*
 * Runs the draw-money screen: the constructor sends an inquiry for the current user at once, and
 * handleEvent stores the inquiry and draw results and passes them to the view when one exists.
 * Because a reply can arrive before the view is built, createView replays the stored result.
 * reqDrawMoney opens the parent's progress dialog, and the DrawMoneyEvent branch closes it.
 */
package cn.jj.mobile.common.lobby.controller;

import android.content.Context;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.lobby.view.impl.IDrawMoneyView;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJGameSpcAPI;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.DrawMoneyEvent;
import cn.jj.service.events.lobby.InquiryDrawMoneyEvent;
import cn.jj.service.msg.lobby.LobbyMessageFactory;

public class DrawMoneyViewController extends ViewController {

	/**
	 * Latest replies, kept so createView can show them on a view built after they arrived.
	 */
	private InquiryDrawMoneyEvent event = null;
	private DrawMoneyEvent drawmoneyEvent = null;

	public DrawMoneyViewController(Context context, MainController parent) {
		super(context, parent, 45);
		inquiryData();
	}

	/**
	 * Nothing is sent when askGetUserInfo returns null, so createView then has no inquiry result
	 * to replay.
	 */
	private void inquiryData() {
		UserInfoBean info = JJServiceInterface.getInstance().askGetUserInfo();
		if (info != null) {
			JJServiceInterface.getInstance().askSendMsg(LobbyMessageFactory.createInquiryMsg(info.getUserID()));
		}
	}

	@Override
	protected void createView() {
		if (m_View == null) {
			m_View = JJGameSpcAPI.createDrawMoneyView(m_Context, this);

			// Nothing is replayed until an inquiry reply has arrived, even if a draw result has.
			// Once both exist, the draw result is shown in place of the inquiry.
			if (event != null) {
				if (drawmoneyEvent == null) {
					// replay the inquiry result that arrived before the view existed
					handleEvent(event);
				} else {
					if (m_View != null) {
						if (drawmoneyEvent.isSuccess()) {
							((IDrawMoneyView) m_View).onDrawMoneySuccess(drawmoneyEvent.getAll());
						} else {
							((IDrawMoneyView) m_View).onDrawMoneyFailed();
						}
					}
				}
			}
		}
	}

	@Override
	public void handleEvent(IJJEvent event) {
		super.handleEvent(event);
		if (event instanceof InquiryDrawMoneyEvent) {
			this.event = (InquiryDrawMoneyEvent) event;
			if (m_View != null) {
				if (this.event.isSuccess()) {
					((IDrawMoneyView) m_View).onInquirySuccess(this.event.getGold(), this.event.getAchieve(),
							this.event.getOnline(), this.event.getAll());
				} else {
					((IDrawMoneyView) m_View).onInquiryFailed();
				}
			}
		} else if (event instanceof DrawMoneyEvent) {
			// The progress dialog is closed whether or not a view exists, but the prompt and view
			// update need one; the success prompt includes the total from getAll().
			m_Parent.askDestroyDialog(MainController.DIALOG_ID_PROGRESS_CANCELABLE);
			drawmoneyEvent = (DrawMoneyEvent) event;
			if (m_View != null) {
				if (drawmoneyEvent.isSuccess()) {
					JJUtil.prompt(m_Context, "领取成功，本次总计领取" + drawmoneyEvent.getAll() + "金币。");
					((IDrawMoneyView) m_View).onDrawMoneySuccess(drawmoneyEvent.getAll());
				} else {
					JJUtil.prompt(m_Context, "领取失败，请稍后重试！");
					((IDrawMoneyView) m_View).onDrawMoneyFailed();
				}
			}
		}
	}

	/**
	 * If the user info is missing, nothing happens, not even the progress dialog.
	 */
	public void reqDrawMoney() {
		UserInfoBean info = JJServiceInterface.getInstance().askGetUserInfo();
		if (info != null) {
			m_Parent.askCreateDialog(MainController.DIALOG_ID_PROGRESS_CANCELABLE);
			JJServiceInterface.getInstance().askSendMsg(LobbyMessageFactory.createDrawMoneyMsg(info.getUserID()));
		}
	}

}
