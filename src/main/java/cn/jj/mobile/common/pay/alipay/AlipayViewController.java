/*
 * Runs the Alipay charge screen: it checks whether the Alipay plug-in package is installed, offers
 * to download and install it when missing, and hands server-built orders to the plug-in's bound
 * service. A payment starts in pay, which shows a wait dialog and sends a pay-order message. The
 * reply comes back as a PayCommonOrderEvent in handleEvent, which calls callAlipay to bind the
 * service and start AlipayPayTask. That worker waits on LOCK until AlipayServiceConnection
 * publishes m_AlixPay, calls the plug-in, unbinds, clears m_bPaying and posts the result prompt to
 * the main thread. Dialogs are opened and closed by id through askCreateDialog and
 * askDestroyDialog, which share three dialog fields.
 */
package cn.jj.mobile.common.pay.alipay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.lobby.common.CommonAlertDialog;
import cn.jj.mobile.common.lobby.common.CommonAlertDialog$CommonAlertDialogBtnClickListener;
import cn.jj.mobile.common.lobby.common.CommonProgressDialog;
import cn.jj.mobile.common.pay.ChargeListViewController;
import cn.jj.mobile.common.pay.PayManager;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.config.ServerConfig;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.PayCommonOrderEvent;
import cn.jj.service.msg.lobby.LobbyMessageFactory;
import cn.jj.service.util.DeviceInfo;

import androidx.core.content.FileProvider;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AlipayViewController extends ChargeListViewController {
	private static final String TAG = "AlipayViewController";

	/**
	 * Set by checkAlipay in the constructor and in every onResume; pay refuses to run while it is
	 * false.
	 */
	private boolean m_bAlipayOK = false;
	private static final int DIALOG_ID_CHECK_ALIPAY = 0;
	private static final int DIALOG_ID_ASK_DOWNLOAD_ALIPAY = 1;
	private static final int DIALOG_ID_DOWNLOAD = 2;
	private static final int DIALOG_ID_WAIT_ORDER = 10;
	private static final int DIALOG_ID_GUIDE_TO_BIND_NO_REG = 11;
	/**
	 * Shared by the check, download and wait-order ids, so only one progress dialog exists at a
	 * time.
	 */
	private CommonProgressDialog m_ProgressDialog = null;
	private CommonAlertDialog m_AskDownload = null;
	private CommonAlertDialog m_toRegisterDialog = null;
	String m_AlipayDownloadUrl = null;
	/**
	 * Raw answer string from the plug-in's Pay call, stored by AlipayPayTask when it finishes;
	 * null if the service never bound or the call threw.
	 */
	String m_strRet = null;
	/**
	 * Monitor for the handshake between onServiceConnected, which sets m_AlixPay and notifies, and
	 * AlipayPayTask, which waits for it.
	 */
	Integer LOCK = 1;
	// 以下用于支付宝相关
	IAlixPay m_AlixPay = null;
	/**
	 * Set by callAlipay and cleared only at the end of AlipayPayTask; while it is set, further
	 * orders are not passed to the plug-in.
	 */
	boolean m_bPaying = false;
	/**
	 * amount, schemeId and endMid hold the arguments saved by beforePayCheck while the register
	 * guide is shown, so that RegisterLaterListener can resume the payment with them.
	 */
	int amount = 0;
	int schemeId = 0;
	int endMid = 2;

	// 服务连接
	ServiceConnection m_AlixPayConnection = new AlipayServiceConnection(this);

	// Alipay回调接口
	IRemoteServiceCallback m_AlipayCallback = new AlipayRemoteCallback(this);

	/**
	 * Posts a form-encoded body with the single field requestData to a_strUrl and returns the
	 * response body as text, or null when an IOException occurs.
	 */
	private String SendAndWaitResponse(String a_strRequest, String a_strUrl) {
		String ret = null;
		HttpURLConnection connection = null;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("requestData", a_strRequest));

		try {
			// Encodes the pair as requestData=<url-encoded request> in UTF-8, matching the
			// Content-type header set below.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");
			URL u = new URL(a_strUrl);
			connection = (HttpURLConnection) u.openConnection();
			
			// 设置超时时间
			connection.setConnectTimeout(15000);
			// 设置读取时间
			connection.setReadTimeout(15000);
			
			// setDoOutput turns the connection into a POST so the entity can be written after
			// connect.
			connection.setDoOutput(true);
			connection.addRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
			connection.connect();

			OutputStream outputStream = connection.getOutputStream();
			entity.writeTo(outputStream);

			outputStream.flush();

			// Reading the input stream sends the body and blocks until the server replies or the
			// 15 s read timeout fires.
			InputStream is = connection.getInputStream();
			ret = JJUtil.convertStreamToString(is);
			Logger.debug(TAG, "SendAndWaitResponse, strResponse=" + ret);
		} catch (IOException e) {
			Logger.error(TAG, "SendAndWaitResponse ERROR, msg=" + e.getMessage());
			e.printStackTrace();
		} finally {
			connection.disconnect();
		}

		return ret;
	}
	
	/**
	 * Checks for the plug-in as soon as the view is built; when it is missing, checkAlipay also
	 * starts the download lookup.
	 */
	public AlipayViewController(Context a_Context, MainController a_MainController) {
		super(a_Context, a_MainController, 19);
		
		// 检测是否安装支付宝
		m_bAlipayOK = checkAlipay();
	}
	
	/**
	 * 向支付宝服务器发送支付信息
	 * 
	 * @param a_strContent
	 */
	private boolean callAlipay(String a_strContent) {
		// Called from handleEvent on the main thread once the server has built the order string.
		Logger.debug(TAG, "callAlipay IN, param=" + a_strContent + ", m_bPaying=" + m_bPaying);
		
		boolean bRet = true;
		// 防止多次调用alipay的pay方法
		if (!m_bPaying) {
			m_bPaying = true;
			// alipay初始化
			if (m_AlixPay == null) {
				// The plug-in's package is named: the platform binds no service by action alone.
				MainController.getInstance().getContext().bindService(new Intent(IAlixPay.class.getName()).setPackage("com.alipay.android.app"), m_AlixPayConnection, Context.BIND_AUTO_CREATE);
			}

			// Pay blocks until the plug-in answers, so the call runs on its own thread; the thread
			// waits for the binding that bindService starts asynchronously.
			new Thread(new AlipayPayTask(this, a_strContent)).start();
		} else {
			bRet = false;
		}
		
		return bRet;
	}

	/* 检查支付宝的安装状态，未安装时开新线程下载。
	 */
	private boolean checkAlipay() {
		// When the plug-in is missing, the checking dialog stays up until AlipayDownloadTask
		// closes it and shows either the download question or an error prompt.
		boolean bRet = checkAlipayExist();
		if (!bRet) {
			// 支付宝未安装
			askCreateDialog(DIALOG_ID_CHECK_ALIPAY);
			// 开新线程进行支付宝的下载
			new Thread(new AlipayDownloadTask(this)).start();
		}
		
		return bRet;
	}
	
	/**
	 * Scans every installed package and compares names ignoring case; true as soon as the plug-in
	 * package is found.
	 */
	private boolean checkAlipayExist() {
        boolean bRet = false;
		PackageManager manager = MainController.getInstance().getContext().getPackageManager();
		List<PackageInfo> pkgList = manager.getInstalledPackages(0);
		for (int i = 0; i < pkgList.size(); i++) {
			PackageInfo pI = pkgList.get(i);
			if (pI.packageName.equalsIgnoreCase("com.alipay.android.app")) {
				bRet = true;
				break;
			}
		}

		Logger.debug(TAG, "checkAlipayExist OUT, bRet=" + bRet);
		
		return bRet;
	}
	
	/**
	 * Asks the update server whether a plug-in download is available and returns its updateUrl. It
	 * returns null when the request fails, when needUpdate is not "true" (any case), or when a key
	 * is missing and getString throws JSONException.
	 */
	@SuppressWarnings("deprecation")
    final String getAlipayURL() {
		String strAlipayURL = null;
		try {
			// Request shape:
			// {"action":"update","data":{"platform":"android","version":"0","partner":...}}.
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put(AlipayDefine.action, AlipayDefine.actionUpdate);
	
			JSONObject jsonData = new JSONObject();
			jsonData.put(AlipayDefine.platform, "android");
			jsonData.put(AlipayDefine.VERSION, "0");
			jsonData.put(AlipayDefine.partner, "");
	
			jsonRequest.put(AlipayDefine.data, jsonData);
	
			// Runs on the AlipayDownloadTask thread because sendRequest blocks on the network.
			JSONObject jsonResponse = sendRequest(jsonRequest.toString());
			if (jsonResponse != null) {
				if (jsonResponse.getString("needUpdate").equalsIgnoreCase("true")) {
					strAlipayURL = jsonResponse.getString("updateUrl");
				}
			}
		} catch (JSONException e) {
			Logger.error(TAG, "getAlipayURL ERROR, msg=" + e.getMessage());
			e.printStackTrace();
		}
		
		return strAlipayURL;
	}

	
	// 根据价格获取对应的商品id
	private int getEcaschemeId(int amount){
		// Maps a price to a product id; for example 10000 gives 39 and 1000 gives 0, and any price
		// not listed gives -1.
		int ret = -1;
		switch (amount) {
		case 10000:
			ret=39;
			break;
		case 3000:
			ret=38;
			break;
		case 50000:
			ret=41;
			break;
		case 1000:
			ret=0;
			break;
		case 30000:
			ret=40;
			break;
		}
		
		return ret;
	}
	
	/**
	 * 从错误码获取提示文字。
	 * 
	 * @param a_nErr
	 *            错误码
	 * @return 提示文字
	 */
	final String getPrompt(int a_nErr) {
		String strRet = null;
		// Turns a plug-in result code into user text: 9000 gives the success text, 6001 the
		// cancelled-midway text, and any unlisted code (including the -1 from getResultStatus)
		// gives the generic retry text.
		switch (a_nErr) {
		case 6000:
			strRet = "亲！支付失败，支付宝服务正在升级，请稍后重试！";
			break;
		case 6001:
			strRet = "亲！支付失败，中途取消支付！";
			break;
		case 4001:
			strRet = "亲！支付失败，数据格式不正确！";
			break;
		case 4004:
			strRet = "亲！支付失败，该用户已解除绑定！";
			break;
		case 4010:
			strRet = "亲！支付失败，请重新绑定账户！";
			break;
		case 4005:
			strRet = "亲！支付失败，绑定失败或没有绑定！";
			break;
		case 4006:
			strRet = "亲！支付失败，订单支付失败！";
			break;
		case 4003:
			strRet = "亲！支付失败，您绑定的支付宝账号被冻结或不允许支付！";
			break;
		case 9000:
			strRet = "亲！恭喜您支付成功！请稍后查收！";
			break;
		default:
			strRet = "亲！支付失败，请稍后重试！";
			break;
		}
		return strRet;
	}

	/**
	 * Posts the content to the Alipay URL from ServerConfig and parses the reply. Any exception,
	 * including a failed post that leaves the response null or a body that is not JSON, is caught
	 * and yields null.
	 */
	private JSONObject sendRequest(String a_strContent) {
		Logger.debug(TAG, "sendRequest IN, content=" + a_strContent);
		JSONObject jsonResponse = null;
		try {
			String strResponse = SendAndWaitResponse(a_strContent, ServerConfig.getInstance().getAlipayURL());
			jsonResponse = new JSONObject(strResponse);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (jsonResponse != null) {
			Logger.debug(TAG, "sendRequest,  jsonResponse=" + jsonResponse.toString());
		}
		
		return jsonResponse;
	}

	/**
	 * Downloads a_strUrl into the file at a_strFile and returns true only when the whole copy
	 * finishes without an IOException; a null URL returns false without touching the network.
	 */
	final boolean urlDownloadToFile(String a_strUrl, String a_strFile) {
		Logger.debug(TAG, "urlDownloadToFile IN, strurl=" + a_strUrl);

		boolean bRet = false;
		if (a_strUrl != null) {
			InputStream inputStream = null;
			FileOutputStream fos = null;
			try {
				URL url = new URL(a_strUrl);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				// 设置超时时间
				connection.setConnectTimeout(15000);
				// 设置读取时间
				connection.setReadTimeout(15000);
				// 允许框架向服务器获取内容
				connection.setDoInput(true);
				// 与服务器连接
				connection.connect();

				// 获取返回的内容
				inputStream = connection.getInputStream();
				// createNewFile leaves an existing file in place; the FileOutputStream below then
				// truncates it, so an earlier download is overwritten.
				File file = new File(a_strFile);
				file.createNewFile();

				// 存入到本地
				fos = new FileOutputStream(file);
				byte[] b = new byte[1024];
				int c = 0;
				// Copies in 1024-byte chunks until read returns -1 at end of stream.
				while ((c = inputStream.read(b)) > 0) {
					fos.write(b, 0, c);
				}

				// Streams are closed here and again in finally; the second close on an already
				// closed stream has no effect, and the finally closes them when an exception
				// skipped this point.
				fos.close();
				inputStream.close();

				bRet = true;
			} catch (IOException e) {
				Logger.error(TAG, "urlDownloadToFile ERROR, msg=" + e.getMessage());
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		Logger.debug(TAG, "urlDownloadToFile OUT, bRet=" + bRet);
		return bRet;
	}
	

	/**
	 * Opens the dialog for an id, but only while the parent has an activity. Each case first
	 * destroys its own slot, so a dialog already showing for that field is dismissed and the null
	 * check below then always builds a fresh one.
	 */
	@Override
	protected void askCreateDialog(int a_nId) {
		super.askCreateDialog(a_nId);
		Logger.debug(TAG, "askCreateDialog IN, a_nId=" + a_nId);
		
		final Activity activity = m_Parent.getActivity();
		if (activity != null) {
			switch (a_nId) {
			case DIALOG_ID_CHECK_ALIPAY:
				askDestroyDialog(DIALOG_ID_CHECK_ALIPAY);
				// 检查alipay安装情况
				if (null == m_ProgressDialog) {
					// The check and download dialogs cannot be cancelled; they are closed only by
					// AlipayDownloadTask or the download thread.
					m_ProgressDialog = new CommonProgressDialog(activity);
					m_ProgressDialog.setMessage("正在检查支付宝状态，请稍候...");
					m_ProgressDialog.setCancelable(false);
					m_ProgressDialog.show();
				}
				break;
			case DIALOG_ID_DOWNLOAD:
				// 显示下载状态
				askDestroyDialog(DIALOG_ID_DOWNLOAD);
				if (null == m_ProgressDialog) {
					m_ProgressDialog = new CommonProgressDialog(activity);
					m_ProgressDialog.setMessage("正在下载支付宝，请稍候...");
					m_ProgressDialog.setCancelable(false);
					m_ProgressDialog.show();
				}
				break;
			case DIALOG_ID_ASK_DOWNLOAD_ALIPAY:
				// 提示是否下载
				askDestroyDialog(DIALOG_ID_ASK_DOWNLOAD_ALIPAY);
				// Confirm starts the download, cancel and back only close the dialog.
				if (null == m_AskDownload) {
					m_AskDownload = new CommonAlertDialog(activity);
					m_AskDownload.setTitle("提示");
					m_AskDownload.setCanceledOnTouchOutside(false);
					m_AskDownload.setMessage("支付宝功能需下载支付宝插件，请确认是否下载？");
					m_AskDownload.setButton1("确认", new DownloadConfirmListener(this));
					m_AskDownload.setButton2("取消", new DownloadCancelListener(this));
					m_AskDownload.setOnCancelListener(new DownloadDismissListener(this));
					m_AskDownload.show();
				}
				break;
			case DIALOG_ID_WAIT_ORDER:
				// 显示等待状态
				askDestroyDialog(DIALOG_ID_WAIT_ORDER);
				if (null == m_ProgressDialog) {
					m_ProgressDialog = new CommonProgressDialog(activity);
					m_ProgressDialog.setMessage("正在生成订单，请稍候...");
					// The wait dialog can be cancelled, but cancelling only closes it; the order
					// message is already sent, so a later successful PayCommonOrderEvent still
					// starts the plug-in.
					m_ProgressDialog.setCanceledOnTouchOutside(true);
					m_ProgressDialog.setOnCancelListener(new OrderWaitCancelListener(this));
					m_ProgressDialog.show();
				}
				break;
			case DIALOG_ID_GUIDE_TO_BIND_NO_REG:
				// 引导绑定提示框
				askDestroyDialog(DIALOG_ID_GUIDE_TO_BIND_NO_REG);
				if (null == m_toRegisterDialog) {
					MainController controller = MainController.getInstance();
					// The guide flag is set before the dialog is shown, so beforePayCheck shows
					// the guide at most once and afterwards goes straight to pay.
					controller.getConfigManage().setNoRegChargePrompt(true);

					m_toRegisterDialog = new CommonAlertDialog(activity);
					m_toRegisterDialog.setTitle(MainController.getString(R.string.prompt));
					m_toRegisterDialog.setMessage("亲，建议您注册升级成Acme账号，可自动保留当前账号所有财物和账户信息，Acme账号方便又安全，还可多端登陆。");
					m_toRegisterDialog.setButton1("以后再说", new RegisterLaterListener(this));
					m_toRegisterDialog.setButton2("马上注册", new RegisterNowListener(this));
					m_toRegisterDialog.setCanceledOnTouchOutside(true);
					m_toRegisterDialog.setOnCancelListener(new RegisterDismissListener(this));
				}
				// Unlike the other cases, show is called outside the null check.
				m_toRegisterDialog.show();
				break;
			}
		}
	}

	/**
	 * Dismisses the dialog of an id and nulls its field so the next askCreateDialog builds it
	 * anew; safe to call when nothing is showing.
	 */
	@Override
	protected void askDestroyDialog(int a_nId) {
		super.askDestroyDialog(a_nId);

		switch (a_nId) {
		// The three progress ids share m_ProgressDialog, so destroying any of them closes
		// whichever progress dialog is up.
		case DIALOG_ID_DOWNLOAD:
		case DIALOG_ID_CHECK_ALIPAY:
		case DIALOG_ID_WAIT_ORDER:
			if (m_ProgressDialog != null) {
				m_ProgressDialog.dismiss();
			}
			m_ProgressDialog = null;
			break;
		case DIALOG_ID_ASK_DOWNLOAD_ALIPAY:
			if (m_AskDownload != null) {
				m_AskDownload.dismiss();
			}
			m_AskDownload = null;
			break;
		case DIALOG_ID_GUIDE_TO_BIND_NO_REG:
			if (null != m_toRegisterDialog) {
				m_toRegisterDialog.dismiss();
			}
			m_toRegisterDialog = null;
			break;
		}
	}

	@Override
	protected void askPay(int a_nScore, int a_nMoney, int a_property, int a_count) {
		// The price sent is a_nScore times 100, e.g. 30 becomes 3000; a_nMoney is not passed on.
		pay(a_nScore*100, a_property, a_count);
	}
	
	/**
	 * Pays at once when the guide was already shown or the last login mode is not 2; otherwise
	 * saves the arguments and shows the register guide, whose buttons decide whether pay follows.
	 */
	public void beforePayCheck(int a_nMoney,int a_property, int a_count){
		// 判断是否弹出用户注册提示框
		if (MainController.getInstance().getConfigManage().getNoRegChargePrompt() || JJServiceInterface.getInstance().askGetLastLoginMode() != 2) {
			pay(a_nMoney,a_property, a_count);
		} else {
			amount = a_nMoney;
			schemeId = a_property;
			endMid = a_count;
			askCreateDialog(DIALOG_ID_GUIDE_TO_BIND_NO_REG);
		}
	}

	@Override
	protected void createView() {
		super.createView();
	}

	@Override
	public int getPayType() {
		return 4;
	}

	/**
	 * After the base handling, only PayCommonOrderEvent is acted on here.
	 */
	@Override
	public void handleEvent(IJJEvent a_Event) {
		super.handleEvent(a_Event);
		Logger.debug(TAG, "handleEvent IN, this=" + this + ", e=" + a_Event);

		if (a_Event instanceof PayCommonOrderEvent) {
			// 停止订单等待框
			askDestroyDialog(DIALOG_ID_WAIT_ORDER);

			PayCommonOrderEvent e = (PayCommonOrderEvent) a_Event;
			// On success the order parameter goes to callAlipay; if a payment is still running
			// that call returns false and this order is not handed to the plug-in.
			if (e.getSuccess()) {
				// 弹出支付宝页面
				callAlipay(e.getParam());
			} else {
				// 收到拼装命令失败
				JJUtil.chargePrompt(e.getMsgParam());
			}
		}
	}
	
	/**
	 * Closes every dialog slot so none outlives the view.
	 */
	@Override
	public void onInactive() {
		super.onInactive();

		// 停止等待框
		askDestroyDialog(DIALOG_ID_ASK_DOWNLOAD_ALIPAY);
		askDestroyDialog(DIALOG_ID_CHECK_ALIPAY);
		askDestroyDialog(DIALOG_ID_DOWNLOAD);
		askDestroyDialog(DIALOG_ID_WAIT_ORDER);
		askDestroyDialog(DIALOG_ID_GUIDE_TO_BIND_NO_REG);
	}
	
	/**
	 * Rechecks on each resume so a plug-in installed while the app was in the background is found;
	 * while it is still missing, each resume repeats the lookup and shows the checking dialog
	 * again.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// 检测是否安装支付宝
		m_bAlipayOK = checkAlipay();
	}

	/**
	 * 调用支付宝开始支付。
	 * 
	 * @param a_nMoney
	 *            充值价格
	 * @param a_nProperty
	 *            充值模式
	 * @param a_nCount
	 */
	public void pay(int a_nMoney, int a_nProperty, int a_nCount) {
		// Sends the pay-order request; the answer arrives asynchronously as a PayCommonOrderEvent
		// in handleEvent.
		if (!m_bAlipayOK) {
			// 支付宝未安装
			Logger.error(TAG, "pay OUT, alipay not detect");

			JJUtil.prompt(m_Context, "支付宝未安装，无法支付！");
		} else {
			// 向服务器发送开始支付信息
			UserInfoBean ui = JJServiceInterface.getInstance().askGetUserInfo();
			// With no user info nothing happens: no dialog and no message.
			if(ui!=null){
				// 弹出正在生成订单页面
				askCreateDialog(DIALOG_ID_WAIT_ORDER);
				JJServiceInterface.getInstance().askSendMsg(LobbyMessageFactory
						.createPayOrderMsg(ui.getUserID(), 0
								, a_nMoney, 1025, 2002, 1002, 1301, "", DeviceInfo.getInfo(MainController.getInstance().getContext()), PayManager.getInstance().getPayGameId(), a_nProperty, a_nCount));
			}
		}
	}

	/**
	 * Reads the result code from the plug-in's answer, e.g. "resultStatus={9000};..." gives 9000.
	 * An answer without one gives -1.
	 */
	static int getResultStatus(String a_strRet) {
		if (a_strRet != null) {
			// find searches the whole answer, so only the first resultStatus={digits} counts; a
			// digit run too large for int makes parseInt throw NumberFormatException.
			Matcher m = Pattern.compile("resultStatus=\\{(\\d+)\\}").matcher(a_strRet);
			if (m.find()) {
				return Integer.parseInt(m.group(1));
			}
		}
		return -1;
	}

	/**
	 * Publishes the plug-in's interface to the controller once binding completes.
	 */
	private static class AlipayServiceConnection implements ServiceConnection {
		private final AlipayViewController m_Owner;

		AlipayServiceConnection(AlipayViewController parent) {
			m_Owner = parent;
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			// Setting the field and calling notifyAll under LOCK pairs with the check-then-wait in
			// AlipayPayTask, so a connection that arrives before the task waits is not missed.
			synchronized (m_Owner.LOCK) {
				m_Owner.m_AlixPay = IAlixPay.Stub.asInterface(service);
				m_Owner.LOCK.notifyAll();
			}
		}

		/**
		 * Clears the interface without taking LOCK; AlipayPayTask copies the field into a local
		 * before use, so a running call keeps its reference.
		 */
		public void onServiceDisconnected(ComponentName name) {
			m_Owner.m_AlixPay = null;
		}
	}

	/**
	 * The plug-in asks the app to start its payment screen.
	 */
	private static class AlipayRemoteCallback implements IRemoteServiceCallback {
		private final AlipayViewController m_Owner;

		AlipayRemoteCallback(AlipayViewController parent) {
			m_Owner = parent;
		}

		/**
		 * The plug-in calls this while Pay is running to open its own activity by package and
		 * class, passing its extras along.
		 */
		public void startActivity(String packageName, String className, int callingPid, Bundle bundle) throws RemoteException {
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			intent.setClassName(packageName, className);
			// FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			m_Context.startActivity(intent);
		}
	}

	/**
	 * Waits for the plug-in's service, hands it the order and shows the answer.
	 */
	private static class AlipayPayTask implements Runnable {
		private final AlipayViewController m_Owner;
		private final String m_strContent;

		AlipayPayTask(AlipayViewController parent, String content) {
			m_Owner = parent;
			m_strContent = content;
		}

		/**
		 * Runs on its own thread; every path ends by unbinding, clearing the interface and
		 * m_bPaying, and posting a prompt.
		 */
		public void run() {
			String strRet = null;
			try {
				synchronized (m_Owner.LOCK) {
					// Waits only if the binding has not yet arrived; wait releases LOCK so
					// onServiceConnected can set the field and notify. After 15000 ms without a
					// connection the task goes on with a null interface.
					if (m_Owner.m_AlixPay == null) {
						m_Owner.LOCK.wait(15000);
					}
				}
				IAlixPay alixPay = m_Owner.m_AlixPay;
				// A null interface skips the payment; strRet stays null, getResultStatus gives -1
				// and the generic failure text is shown.
				if (alixPay != null) {
					// The callback is registered only for the duration of the blocking Pay call,
					// which lets the plug-in start its screens through AlipayRemoteCallback.
					alixPay.registerCallback(m_Owner.m_AlipayCallback);
					strRet = alixPay.Pay(m_strContent);
					alixPay.unregisterCallback(m_Owner.m_AlipayCallback);
				}
			} catch (Exception e) {
				Logger.error(TAG, "AlipayPayTask ERROR, msg=" + e.getMessage());
			}
			// 支付结束后解除服务绑定，下次支付时重新绑定
			try {
				// unbindService throws IllegalArgumentException when the connection is not
				// registered, which is caught so the state reset below still runs.
				MainController.getInstance().getContext().unbindService(m_Owner.m_AlixPayConnection);
			} catch (IllegalArgumentException e) {
				Logger.error(TAG, "AlipayPayTask unbind ERROR, msg=" + e.getMessage());
			}
			m_Owner.m_AlixPay = null;
			m_Owner.m_strRet = strRet;
			// Clearing m_bPaying lets the next order reach callAlipay.
			m_Owner.m_bPaying = false;
			final String strPrompt = m_Owner.getPrompt(getResultStatus(strRet));
			// The prompt is posted to the main handler because it is UI work and this is a worker
			// thread.
			MainController.getHandler().post(new Runnable() {
				public void run() {
					JJUtil.prompt(m_Context, strPrompt);
				}
			});
		}
	}

	/**
	 * Asks the plug-in's update server for the download address and offers the download.
	 */
	private static class AlipayDownloadTask implements Runnable {
		private final AlipayViewController m_Owner;

		AlipayDownloadTask(AlipayViewController parent) {
			m_Owner = parent;
		}

		/**
		 * Runs the blocking update request off the main thread, then posts the UI decision to the
		 * main handler.
		 */
		public void run() {
			// The URL is stored on the controller because DownloadConfirmListener reads it later
			// when the user confirms.
			m_Owner.m_AlipayDownloadUrl = m_Owner.getAlipayURL();
			MainController.getHandler().post(new Runnable() {
				public void run() {
					// The checking dialog is closed in both outcomes, so it never stays up after
					// the lookup ends.
					m_Owner.askDestroyDialog(DIALOG_ID_CHECK_ALIPAY);
					if (m_Owner.m_AlipayDownloadUrl != null) {
						m_Owner.askCreateDialog(DIALOG_ID_ASK_DOWNLOAD_ALIPAY);
					} else {
						JJUtil.prompt(m_Context, "支付宝未安装，无法支付！");
					}
				}
			});
		}
	}

	/**
	 * Confirm button of the download question: swaps it for the download progress dialog and
	 * fetches the APK on a new thread.
	 */
	private static class DownloadConfirmListener implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
		private final AlipayViewController m_Owner;

		DownloadConfirmListener(AlipayViewController parent) {
			m_Owner = parent;
		}

		public void onClick() {
			m_Owner.askDestroyDialog(DIALOG_ID_ASK_DOWNLOAD_ALIPAY);
			m_Owner.askCreateDialog(DIALOG_ID_DOWNLOAD);
			// The APK goes to the app cache directory, replacing any earlier copy of the same
			// name.
			final File file = new File(m_Context.getCacheDir(), "alipay_plugin.apk");
			new Thread(new Runnable() {
				public void run() {
					final boolean bOK = m_Owner.urlDownloadToFile(m_Owner.m_AlipayDownloadUrl, file.getAbsolutePath());
					MainController.getHandler().post(new Runnable() {
						public void run() {
							m_Owner.askDestroyDialog(DIALOG_ID_DOWNLOAD);
							if (bOK) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								// The installer gets a FileProvider content URI with a read grant
								// instead of a file path; the authority must match a provider the
								// app declares, or getUriForFile throws IllegalArgumentException.
								intent.setDataAndType(FileProvider.getUriForFile(m_Context, m_Context.getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
								m_Context.startActivity(intent);
							} else {
								JJUtil.prompt(m_Context, "支付宝下载失败，请稍后重试！");
							}
						}
					});
				}
			}).start();
		}
	}

	/**
	 * Cancel button of the download question: only closes it; the plug-in stays missing and pay
	 * keeps refusing.
	 */
	private static class DownloadCancelListener implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
		private final AlipayViewController m_Owner;

		DownloadCancelListener(AlipayViewController parent) {
			m_Owner = parent;
		}

		public void onClick() {
			m_Owner.askDestroyDialog(DIALOG_ID_ASK_DOWNLOAD_ALIPAY);
		}
	}

	/**
	 * Back key or cancel on the download question: closes the slot the same way as the cancel
	 * button.
	 */
	private static class DownloadDismissListener implements OnCancelListener {
		private final AlipayViewController m_Owner;

		DownloadDismissListener(AlipayViewController parent) {
			m_Owner = parent;
		}

		public void onCancel(DialogInterface dialog) {
			m_Owner.askDestroyDialog(DIALOG_ID_ASK_DOWNLOAD_ALIPAY);
		}
	}

	/**
	 * Cancelling the wait dialog only closes it; the order already sent is not withdrawn.
	 */
	private static class OrderWaitCancelListener implements OnCancelListener {
		private final AlipayViewController m_Owner;

		OrderWaitCancelListener(AlipayViewController parent) {
			m_Owner = parent;
		}

		public void onCancel(DialogInterface dialog) {
			m_Owner.askDestroyDialog(DIALOG_ID_WAIT_ORDER);
		}
	}

	/**
	 * "Later": the guide is not shown again and the payment goes on.
	 */
	private static class RegisterLaterListener implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
		private final AlipayViewController m_Owner;

		RegisterLaterListener(AlipayViewController parent) {
			m_Owner = parent;
		}

		public void onClick() {
			m_Owner.askDestroyDialog(DIALOG_ID_GUIDE_TO_BIND_NO_REG);
			// Resumes with the values beforePayCheck saved before showing the guide.
			m_Owner.pay(m_Owner.amount, m_Owner.schemeId, m_Owner.endMid);
		}
	}

	private static class RegisterNowListener implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
		private final AlipayViewController m_Owner;

		RegisterNowListener(AlipayViewController parent) {
			m_Owner = parent;
		}

		/**
		 * Closes the guide and switches the parent to view 33; the saved payment is not continued.
		 */
		public void onClick() {
			m_Owner.askDestroyDialog(DIALOG_ID_GUIDE_TO_BIND_NO_REG);
			m_Parent.askChangeView(33);
		}
	}

	private static class RegisterDismissListener implements OnCancelListener {
		private final AlipayViewController m_Owner;

		RegisterDismissListener(AlipayViewController parent) {
			m_Owner = parent;
		}

		/**
		 * Cancelling the guide by back key or outside touch drops the saved payment as well.
		 */
		public void onCancel(DialogInterface dialog) {
			m_Owner.askDestroyDialog(DIALOG_ID_GUIDE_TO_BIND_NO_REG);
		}
	}
}
