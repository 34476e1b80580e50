/*
 * Drives the prize-exchange detail screen. The constructor looks up the ware info for the selected
 * ware id and sums how many of that ware the user holds. The view calls onClickGetVerify to
 * request an SMS code, which starts a countdown that reposts itself on the main handler every 200
 * ms until 60 s have passed since the request. Incoming events store the returned code and order,
 * show a result dialog for an award submission worded by the ware's exchange type, and copy
 * four-digit codes from SMS messages sent by a fixed set of senders into the view. onInactive
 * dismisses both the progress dialog and the result dialog.
 */
package cn.jj.mobile.common.lobby.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.def.ViewDefine;
import cn.jj.mobile.common.lobby.common.CommonAlertDialog;
import cn.jj.mobile.common.lobby.common.CommonProgressDialog;
import cn.jj.mobile.common.lobby.view.impl.IExchangePrizeDetailView;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJGameSpcAPI;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.mobile.games.view.ExchangePrizeDetailView;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.data.model.WareDataBean;
import cn.jj.service.data.model.WareInfo;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.ConvertAwardSubmitEvent;
import cn.jj.service.events.lobby.GetSMSCodeEvent;
import cn.jj.service.events.lobby.ReceiveChargeSMSEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;

// 兑换奖品详情界面内控制器
public class ExchangePrizeDetailViewController extends ViewController {

	private static final String TAG = "ExchangePrizeDetailViewController";

	/**
	 * Countdown window in milliseconds; doTimer shows the remaining seconds as (60000 - elapsed) /
	 * 1000, so 59.9 s left displays as 59.
	 */
	private static final long GET_SMS_CODE_INTERVAL = 60 * 1000; // 60s

	private int m_nWareId = 0; // 奖品id
	private int m_nCount = 0; // 持有该奖品的数量
	private String m_strCode = null; // 验证码
	private String m_strOrder = null; // 订单唯一码
	private boolean m_bWaitCode = false; // 是否点击获取验证码

	private Object m_Saved = null; // 自定义返回参数保存的地方

	private WareInfo m_WareInfo = null;

	public ExchangePrizeDetailViewController(Context context, MainController parent) {
		super(context, parent, 26);
		m_nWareId = MainController.getInstance().getExchangePrizeWareId();
		m_WareInfo = JJServiceInterface.getInstance().askGetWareInfo(m_nWareId);
		List<WareDataBean> userWares = JJServiceInterface.getInstance()
				.askGetUserWares();
		// The wares list is iterated without a null check, so askGetUserWares must return a list,
		// even an empty one, which leaves the count at 0.
		Iterator<WareDataBean> it = userWares.iterator();
		while (it.hasNext()) {
			WareDataBean wr = it.next();
			if (wr.getWareId() == m_nWareId)
			{
				// Counts are summed over every matching entry, so a ware listed twice with counts
				// 2 and 3 gives 5.
				m_nCount += wr.getCount();
			}
		}
	}

	@Override
	protected void createView() {
		if (m_View == null) {
			m_View = JJGameSpcAPI.createExchangePrizeDetailView(MainController.getInstance().getActivity(), this,
					m_nWareId);
		}
		// Resumes the countdown when the view is rebuilt within 60 s of a request; before any
		// request startTick is 0, the elapsed time is far past the window, and only timerRun is
		// cleared.
		doTimer();
	}

	@Override
	public void handleEvent(IJJEvent event) {
		super.handleEvent(event);
		if (event instanceof GetSMSCodeEvent) {
			GetSMSCodeEvent evt = (GetSMSCodeEvent) event;
			Logger.debug(TAG, "GetSMSCodeEvent code received");
			Logger.debug(TAG, "GetSMSCodeEvent order is " + evt.getOrder());
			// 自己点击才处理
			if (m_bWaitCode) {
				setWaitCode(false);
				if (evt.isSuccess()) // 发送成功了
				{
					m_strCode = evt.getCode();
					m_strOrder = evt.getOrder();

					// The message is URL-decoded as GBK before it is shown; if that charset is
					// unsupported the exception is printed and no prompt appears.
					if (evt.getMsg() != null && !"".equals(evt.getMsg())) {
						try {
							JJUtil.prompt(m_Context,
									URLDecoder.decode(evt.getMsg(), "GBK"));
						} catch (UnsupportedEncodingException ex) {
							ex.printStackTrace();
						}
					}
				} else {
					JJUtil.prompt(m_Context, "获取验证码失败，请稍后重试！");
					Logger.error(TAG, "GetSMSCodeEvent, m_bWaitCode is false");
				}
			}
		}
		// 兑换奖品提交事件
		else if (event instanceof ConvertAwardSubmitEvent) {
			// Removes the progress dialog opened by showLoading before the outcome is shown.
			dismissLoading();
			final ConvertAwardSubmitEvent evt = (ConvertAwardSubmitEvent) event;
			m_ExchangePrizeDialog = new CommonAlertDialog(MainController
					.getInstance().getActivity());
			m_ExchangePrizeDialog.setTitle("温馨提示");
			// Tapping outside or cancelling the dialog leaves the screen through the view's back
			// action, the same as the OK button.
			m_ExchangePrizeDialog.setCanceledOnTouchOutside(true);
			m_ExchangePrizeDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							((ExchangePrizeDetailView) m_View).onClickBack();
						}
					});
			if (evt.isSuccess()) {
				// Types 2 and 3, and 6 and 7, share a message; for any other type, or when no ware
				// info was found, the dialog gets a title and button but no message here.
				if(m_WareInfo!=null){
					switch (m_WareInfo.getExchangePrizeType()) {
					case 1:

						m_ExchangePrizeDialog
								.setMessage(m_WareInfo.getWareName()
										+ "兑换成功，请保持手机畅通，我们会在7日内下发卡密到您填写的手机，请注意查收。");
						break;
					case 2:
					case 3:
						m_ExchangePrizeDialog
								.setMessage(m_WareInfo.getWareName()
										+ "兑换成功，请保持手机畅通，我们会在7日内发放奖品，请注意查收。");
						break;
					case 4:
						m_ExchangePrizeDialog
								.setMessage(m_WareInfo.getWareName()
										+ "兑换成功，我们会在7日内直充到您的QQ号，请注意查收。");
						break;
					case 5:
						m_ExchangePrizeDialog
								.setMessage(m_WareInfo.getWareName()
										+ "兑换成功，我们将会在7日内直充到您的人人网账号，交易记录请在人人网-充值中心查询。");
						break;
					case 6:
					case 7:
						m_ExchangePrizeDialog
								.setMessage(m_WareInfo.getWareName()
										+ "兑换成功，请保持手机畅通，我们会在7日内自动充值到您的手机号，请注意查收。");
						break;
					default:
						break;
					}
				}
				m_ExchangePrizeDialog.setButton1("确定",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dismissExchangePrizeDialog();
								((ExchangePrizeDetailView) m_View)
										.onClickBack();
							}
						});
			} else {
				m_ExchangePrizeDialog.setMessage("兑换失败，请联系客服！010-55550123");
				m_ExchangePrizeDialog.setButton1("确定",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dismissExchangePrizeDialog();
								((ExchangePrizeDetailView) m_View)
										.onClickBack();
							}
						});
			}
			m_ExchangePrizeDialog.show();
		} else if (event instanceof ReceiveChargeSMSEvent) {
			ReceiveChargeSMSEvent evt = (ReceiveChargeSMSEvent) event;
			this.doSMSCode(evt);
		}
	}

	/**
	 * Only messages whose originating number is in the list are parsed. If the text contains the
	 * marker, the code is up to four characters after it; otherwise it is the first four
	 * characters. For example, "…激活码是1234，…" yields "1234".
	 */
	private void doSMSCode(ReceiveChargeSMSEvent evt) {
		String strOrgNum = evt.getOriginalNum();
		String strSMSContent = evt.getSMSContent();
		Logger.debug(TAG, "doSMSCode IN,originalNum=" + strOrgNum);
		if ("10690007301009".equals(strOrgNum)
				|| "106901071005".equals(strOrgNum)
				|| "106903661201".equals(strOrgNum)
				|| "10657520612855622".equals(strOrgNum)
				|| "106901071005".equals(strOrgNum)
				|| "106550200379".equals(strOrgNum)
				|| "106901071005".equals(strOrgNum)
				|| "10659020511119".equals(strOrgNum)) { 
			String strCode;
			if (strSMSContent.contains("激活码是")) {
				int nBegin = strSMSContent.indexOf("激活码是");
				strCode = (String) strSMSContent
						.subSequence(nBegin + 4, Math.min(nBegin + 8, strSMSContent.length()));
				Logger.debug(TAG, "doSMSCode, code found");
			} else {
				strCode = (String) strSMSContent.subSequence(0, Math.min(4, strSMSContent.length()));
			}
			// 纯数字4位
			boolean bValid = true;
			// A code is accepted only if it is exactly four digits; a short message such as "12",
			// or a marker near the end, gives fewer characters and is dropped.
			if (strCode == null || strCode.length() != 4) {
				bValid = false;
			} else {
				for (int i = 0; i < strCode.length(); i++) {
					if (!Character.isDigit(strCode.charAt(i))) {
						bValid = false;
						break;
					}
				}
			}

			if (bValid && m_View != null) {
				((ExchangePrizeDetailView) m_View).setVerifyCode(strCode);
			}
		}
	}

	// 获取验证码
	public void onClickGetVerify(String phone) {
		// Nothing happens without user info. The request time becomes the countdown start, and the
		// timer is posted at once, so the first update shows 60.
		UserInfoBean user = JJServiceInterface.getInstance().askGetUserInfo();
		if (user != null) {
			JJServiceInterface.getInstance().askGetSMSCode(
					user.getUserID(), phone);
			startTick = System.currentTimeMillis();
			timerRun = true;
			setWaitCode(true);
			MainController.getHandler().post(timer);
			JJUtil.prompt(m_Context, "获取验证码请求已发送，短消息有延迟，请稍候...");
		}
	}

	// 去规则介绍界面
	public void onClickRuler() {
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_EXCHANGE_PRIZE_REAL_OBJECT_RULER);
	}

	/**
	 * Read by TimerRunnable on every tick; once false, the chain of posts ends, because the
	 * runnable only calls doTimer while it is true.
	 */
	boolean timerRun = false;
	private long startTick = 0L;

	private TimerRunnable timer = new TimerRunnable(this);

	/**
	 * For example, 12.5 s after the request the view shows 47 and another tick is queued 200 ms
	 * later. A clock that has gone backwards gives a negative elapsed time and also ends the
	 * countdown.
	 */
	final void doTimer() {
		long current = System.currentTimeMillis();
		long timertick = current - startTick;
		Logger.debug(TAG, "doTimer IN, past=" + timertick);
		if (timertick >= 0 && timertick < GET_SMS_CODE_INTERVAL) {
			if (m_View != null) {
				((IExchangePrizeDetailView) m_View)
						.updateTimer((int) ((GET_SMS_CODE_INTERVAL - timertick) / 1000));
			}
			timerRun = true;
			MainController.getHandler().postDelayed(timer, 200);
		} else {
			timerRun = false;
		}
	}

	private CommonProgressDialog m_progressDialog = null;

	/**
	 * Any earlier progress dialog is dismissed first, so only one is held. The user cannot cancel
	 * it, so it stays until dismissLoading runs, either when the submit result arrives or when the
	 * screen goes inactive.
	 */
	public void showLoading() {
		dismissLoading();
		m_progressDialog = new CommonProgressDialog(MainController.getInstance().getActivity());
		m_progressDialog.setMessage("正在提交订单，请稍候...");
		m_progressDialog.setCancelable(false);
		m_progressDialog.show();
	}

	public void dismissLoading() {
		if (m_progressDialog != null && m_progressDialog.isShowing())
			m_progressDialog.dismiss();
		m_progressDialog = null;
	}

	/**
	 * Set when a submit result arrives; cleared by dismissExchangePrizeDialog from the OK button
	 * or from onInactive.
	 */
	private CommonAlertDialog m_ExchangePrizeDialog = null;
	public void dismissExchangePrizeDialog() {
		if(m_ExchangePrizeDialog != null && m_ExchangePrizeDialog.isShowing()) {
			m_ExchangePrizeDialog.dismiss();
		}
		m_ExchangePrizeDialog = null;
	}

	@Override
	public void onInactive() {
		// Both dialogs are dismissed so none stays on screen after this controller goes inactive.
		super.onInactive();
		dismissLoading();
		dismissExchangePrizeDialog();
	}

	/**
	 * Total held quantity computed in the constructor; nothing in this class changes it
	 * afterwards.
	 */
	public int getCount() {
		return m_nCount;
	}

	// getter, setter
	public boolean isWaitCode() {
		return m_bWaitCode;
	}

	public void setWaitCode(boolean m_bWaitCode) {
		this.m_bWaitCode = m_bWaitCode;
	}

	public String getCode() {
		return m_strCode;
	}

	public String getOrder() {
		return m_strOrder;
	}

	public Object getSaved() {
		return m_Saved;
	}

	public void setSaved(Object m_Saved) {
		this.m_Saved = m_Saved;
	}

	/**
	 * Each run calls doTimer on the owning controller only while timerRun is set, and doTimer
	 * reposts this same instance to continue.
	 */
	private static class TimerRunnable implements Runnable {
		private final ExchangePrizeDetailViewController m_Owner;

		TimerRunnable(ExchangePrizeDetailViewController owner) {
			m_Owner = owner;
		}

		public void run() {
			if (m_Owner.timerRun) {
				m_Owner.doTimer();
			}
		}
	}
}
