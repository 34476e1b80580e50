/*
 * Runs the in-app upgrade flow through three dialogs: an update prompt, a download progress bar
 * and a failure notice, all built on the activity and update event that the shared MainController
 * supplies. startUpdate shows the prompt, and its update button calls update, which asks the
 * service to download the file and opens the progress dialog. handleEvent then acts on download
 * progress events: it refreshes the bar, or installs the downloaded package and exits, or records
 * why the download failed and shows the failure dialog with a retry. m_nDownloadState gates
 * handleEvent, and m_bMustUpd decides whether each dialog's second button exits the app or closes
 * the dialog and notifies the listener.
 */
package cn.jj.mobile.common.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.lobby.common.CommonAlertDialog;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.AutoUpdateEvent;
import cn.jj.service.events.lobby.DownloadFileProgressEvent;

import java.io.File;

public class AppUpdateController {
	
	private static final int DIALOG_ID_UPDATE_PROMPT = 10; // 更新提示
	private static final int DIALOG_ID_DOWNLOAD_PROGRESS = 11; // 下载中提示
	private static final int DIALOG_ID_UPDATE_FAIL = 12; // 更新失败提示
	// 下载状态 0未下载,2下载中,3失败
	private static final int DOWNLOAD_STATE_NONE = 0;
	private static final int DOWNLOAD_STATE_DOWNLOADING = 2;
	private static final int DOWNLOAD_STATE_FAILED = 3;
	/**
	 * Becomes DOWNLOADING only when a new progress dialog is built, and FAILED when a download
	 * fails. It goes back to NONE on cancel, on completion or when the failure dialog is
	 * dismissed. handleEvent ignores progress events unless it is DOWNLOADING.
	 */
	int m_nDownloadState = DOWNLOAD_STATE_NONE;
	// 下载大小
	private int m_nDownloadSize = 0;

	// 更新失败状态
	private static final int LOADING_NET_ERROR = 1;
	private static final int LOADING_FILE_ERROR = 2;
	// 客户端错误
	private static final int LOADING_CLIENT_ERROR = 3;
	/**
	 * Set by handleEvent from the event's fail reason; while it is still 0, getUpdateFailPrompt
	 * falls through to the generic failure message.
	 */
	private int m_downFailedState = 0;
	// 客户端错误码
	private int clientErrorCode = 0;
	/** 下载进度对话框 */
	private ProgressDialog m_downloadProgressDialog;
	private CommonAlertDialog m_updateFailDialog;// 更新失败提示
	/**
	 * startUpdate sets this to the caller's request AND the server's compulsory flag; cancelling a
	 * download forces it to true.
	 */
	boolean m_bMustUpd = false; // 是否强制升级
	MainController m_controller = null;
	private CommonAlertDialog m_updatePromptDialog = null;
	UpdateListener m_listener = null;

	public AppUpdateController() {
		m_controller = MainController.getInstance();
	}

	/**
	 * 关闭并释放对应ID的Dialog
	 */
	final void askDestroyDialog(int nDialogId) {
		// Dismisses the dialog and nulls its field so the next askCreateDialog builds a new one;
		// unknown IDs and absent dialogs are ignored.
		switch (nDialogId) {
		case DIALOG_ID_UPDATE_PROMPT:
			if (m_updatePromptDialog != null) {
				m_updatePromptDialog.dismiss();
				m_updatePromptDialog = null;
			}
			break;
		case DIALOG_ID_DOWNLOAD_PROGRESS:
			if (m_downloadProgressDialog != null) {
				m_downloadProgressDialog.dismiss();
				m_downloadProgressDialog = null;
			}
			break;
		case DIALOG_ID_UPDATE_FAIL:
			if (m_updateFailDialog != null) {
				m_updateFailDialog.dismiss();
				m_updateFailDialog = null;
			}
			break;
		default:
			break;
		}
	}

	/** 创建下载进度对话框 */
	private void createDownloadDlg() {
		// Only the first call builds the dialog and marks the download as DOWNLOADING. Later
		// calls, made from handleEvent for each progress event, just set the stored size on the
		// existing bar and show it again.
		if (m_downloadProgressDialog == null) {
			m_downloadProgressDialog = new ProgressDialog(m_controller.getActivity());
			m_downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			m_downloadProgressDialog.setTitle(m_controller.getActivity().getString(
					R.string.version_update));
			m_downloadProgressDialog.setMessage(m_controller.getActivity().getString(
					R.string.downloading_prompt));
			AutoUpdateEvent event = m_controller.getUpdateEvent();
			// The bar's max is the event's file size (0 without an event), and progress uses the
			// downloaded size in the same units. For example, a max of 2000000 with 500000
			// downloaded shows a quarter-full bar.
			m_downloadProgressDialog.setMax(event != null ? event.getFileSize() : 0);
			m_downloadProgressDialog.setIndeterminate(false);
			m_downloadProgressDialog.setCancelable(false);
			m_downloadProgressDialog.setButton(m_controller.getActivity().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						// 取消
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancel asks the service to stop the download, drops the dialog and
							// shows the prompt again.
							JJServiceInterface.getInstance().askCancelDownloadFile();
							m_downloadProgressDialog.cancel();
							m_downloadProgressDialog = null;
							// Both second-button handlers read this flag when clicked, so after a
							// cancel they exit the app instead of closing their dialog.
							m_bMustUpd = true;
							// 不更新提示
							askCreateDialog(DIALOG_ID_UPDATE_PROMPT);
							// Going back to NONE makes handleEvent ignore any further progress
							// events from the cancelled download.
							m_nDownloadState = DOWNLOAD_STATE_NONE;
						};
					});
			m_nDownloadState = DOWNLOAD_STATE_DOWNLOADING;
		} else {
			m_downloadProgressDialog.setProgress(m_nDownloadSize);
		}
		m_downloadProgressDialog.show();
	}

	/** 创建更新提示对话框 */
	private void createUpdatePromptDlg() {
		// The prompt is built once and then reused; its message and button labels are fixed at
		// build time.
		if (m_updatePromptDialog == null) {
			m_updatePromptDialog = new CommonAlertDialog(m_controller.getActivity());
			AutoUpdateEvent event = m_controller.getUpdateEvent();
			// 设置升级提示
			if (event != null && event.getComment() != null && event.getComment().length() > 0) {
				m_updatePromptDialog.setMessage(event.getComment());
			} else {
				m_updatePromptDialog.setMessage(m_controller.getActivity().getString(
						R.string.update_prompt));
			}
			m_updatePromptDialog.setTitle(m_controller.getActivity().getString(
					R.string.version_update));
			// 更新
			m_updatePromptDialog.setButton1(
					m_controller.getActivity().getString(R.string.update),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							update();
						}
					});
			// The label comes from the flag at build time: exit when the update is forced,
			// not-update otherwise.
			int rid = m_bMustUpd ? R.string.exit : R.string.not_update; // 不更新/取消
			m_updatePromptDialog.setButton2(
					m_controller.getActivity().getString(rid), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (m_bMustUpd) {
								// 退出
								m_controller.askExitApp();
							} else {
								// 取消
								if(null != m_listener)
									m_listener.onUpdateEnd(false, m_bMustUpd);
								// The listener is optional; when present, it is told the update
								// ended without updating before the prompt closes.
								askDestroyDialog(DIALOG_ID_UPDATE_PROMPT);
							}
						}
					});
			m_updatePromptDialog.setCancelable(false);
		}
		m_updatePromptDialog.show();
	}

	/** 生成更新失败提示内容 */
	private String getUpdateFailPrompt() {
		String szPrompt;
		// Maps the recorded failure kind to a message string. For a client error, clientErrorCode
		// is substituted into the format placeholder of the resource string.
		switch (m_downFailedState) {
		case LOADING_NET_ERROR: // 网络错误
			szPrompt = m_controller.getActivity().getString(R.string.loading_net_error);
			break;
		case LOADING_FILE_ERROR:
			szPrompt = m_controller.getActivity().getString(R.string.loading_file_error);
			break;
		case LOADING_CLIENT_ERROR:
			szPrompt = String.format(
					m_controller.getActivity().getString(R.string.loading_client_error),
					new Object[] { clientErrorCode });
			break;
		default:
			szPrompt = m_controller.getActivity().getString(R.string.update_failed_prompt);
		}
		return szPrompt;
	}

	/** 安装文件 */
	private void installNewAPK(String sFileName) {
		// An ACTION_VIEW intent with a file URI and the Android package MIME type hands the
		// downloaded file to the system installer.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(sFileName)),
				"application/vnd.android.package-archive");
		Activity cur = m_controller.getActivity();
		// With no current activity, the installer is not started.
		if (cur != null) {
			cur.startActivity(intent);
		}
	}

	/**
	 * 创建对应ID的Dialog
	 */
	protected void askCreateDialog(int nDialogId) {
		switch (nDialogId) {
		case DIALOG_ID_UPDATE_PROMPT:
			createUpdatePromptDlg();
			break;
		case DIALOG_ID_DOWNLOAD_PROGRESS:
			createDownloadDlg();
			break;
		case DIALOG_ID_UPDATE_FAIL:
			// Destroying the dialog first means it is rebuilt on every call, so the message and
			// the exit/cancel label reflect the current failure and the current m_bMustUpd.
			askDestroyDialog(DIALOG_ID_UPDATE_FAIL);
			if (m_updateFailDialog == null) {
				m_updateFailDialog = new CommonAlertDialog(m_controller.getActivity());
				m_updateFailDialog.setMessage(getUpdateFailPrompt());
				m_updateFailDialog.setTitle(m_controller.getActivity().getString(
						R.string.update_failed));
				m_updateFailDialog.setButton1(
						m_controller.getActivity().getString(R.string.retry),
						new View.OnClickListener() {
							// 重试
							@Override
							public void onClick(View v) {
								// Retry asks for the same URL and size again from the stored
								// update event.
								JJServiceInterface.getInstance().askDownloadFile(
										m_controller.getUpdateEvent().getUrl(),
										m_controller.getUpdateEvent().getFileSize());
								// The progress dialog was destroyed when the failure arrived, so
								// the next call builds a new one and sets the state back to
								// DOWNLOADING.
								m_nDownloadState = DOWNLOAD_STATE_NONE;
								askCreateDialog(DIALOG_ID_DOWNLOAD_PROGRESS);
							}
						});
				// 取消
				String szBut2 = m_controller.getActivity().getString(R.string.cancel);
				if (m_bMustUpd) {
					// 如果必须更新,退出
					szBut2 = m_controller.getActivity().getString(R.string.exit);
				}
				m_updateFailDialog.setButton2(szBut2, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (m_bMustUpd) {
							// 退出
							m_controller.askExitApp();
						} else {
							if(null != m_listener)
								m_listener.onUpdateEnd(false, m_bMustUpd);
							askDestroyDialog(DIALOG_ID_UPDATE_FAIL);
							// Dismissing the failure returns the state to NONE, so isUpdating
							// reports false afterwards.
							m_nDownloadState = DOWNLOAD_STATE_NONE;
						}
					}
				});
				m_updateFailDialog.setCancelable(false);
				m_nDownloadState = DOWNLOAD_STATE_FAILED;
			} else {
				m_updateFailDialog.setMessage(getUpdateFailPrompt());
			}
			m_updateFailDialog.show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 判断是否可以更新
	 */
	public boolean canUpdate(){
		AutoUpdateEvent event = m_controller.getUpdateEvent();
		// An update is possible only when there is an event with a positive file size, and the
		// update is either compulsory or allowed by the service. For example, a file size of 0
		// gives false regardless of the other flags.
		return event != null && event.getFileSize() > 0
				&& (event.isCompulsory() 
						|| JJServiceInterface.getInstance().askCanUpdate());
	}

	/**
	 * 释放资源
	 */
	public void destoryDlg() {		
		// Each call does nothing when its dialog is absent, so this can run at any point in the
		// flow.
		askDestroyDialog(DIALOG_ID_UPDATE_PROMPT);
		askDestroyDialog(DIALOG_ID_DOWNLOAD_PROGRESS);
		askDestroyDialog(DIALOG_ID_UPDATE_FAIL);
	}

	/**
	 * 处理事件
	 */
	public void handleEvent(IJJEvent event) {
		if(event instanceof DownloadFileProgressEvent) {
			DownloadFileProgressEvent downloadEvent = ((DownloadFileProgressEvent)event);
			// Events that arrive before the progress dialog exists, after a cancel or after
			// completion are dropped here.
			if( m_nDownloadState == DOWNLOAD_STATE_DOWNLOADING ) {
				switch(downloadEvent.getDownloadType()){
				case 1 : // 下载中
					m_nDownloadSize = downloadEvent.getDownloadedFileSize(); // 更新当前下载大小
					// The progress dialog already exists at this point, so this call only updates
					// and reshows the bar.
					askCreateDialog(DIALOG_ID_DOWNLOAD_PROGRESS); // 回调时触发dialog刷新
					break;
				case 2 : // 下载完成
					askDestroyDialog(DIALOG_ID_DOWNLOAD_PROGRESS); // 关闭下载Dialog
					// The state is cleared before installing; the app then exits so the installer
					// can replace it.
					m_nDownloadState = DOWNLOAD_STATE_NONE;
					// 安装
					installNewAPK(downloadEvent.getDownloadPath());
					m_controller.askExitApp();	
					break;
				case 3 : // 下载失败
					askDestroyDialog(DIALOG_ID_DOWNLOAD_PROGRESS); // 关闭下载Dialog
					// Fail reason 1 means a network error and 3 a client error carrying an error
					// code; any other value is treated as a file error.
					if (downloadEvent.getFailReason() == 1) { 
						// 网络异常
						m_downFailedState = LOADING_NET_ERROR;
					} else if (downloadEvent.getFailReason() == 3) { // 客户端异常
						m_downFailedState = LOADING_CLIENT_ERROR;
						clientErrorCode = downloadEvent.getErrorCode();
					} else { // 文件异常
						m_downFailedState = LOADING_FILE_ERROR;
					}
					askCreateDialog(DIALOG_ID_UPDATE_FAIL);
					m_nDownloadState = DOWNLOAD_STATE_FAILED;
					break;
				default:
					break;
				}
			}
		}
	}
	
	public boolean hasUpdEvent(){
		return m_controller.getUpdateEvent() != null;
	}
	
	public boolean isUpdating(){
		// True both while downloading and after a failure until that failure is dismissed.
		return m_nDownloadState != DOWNLOAD_STATE_NONE;
	}

	/**
	 * 显示“当前已是最新版本”提示
	 */
	public void showNewestPrompt(){
		JJUtil.prompt(m_controller.getActivity(), "恭喜！当前使用的是最新版本");
	}
	
	/**
	 * 弹出更新提示对话框
	 * @param bForceUpdate true 强制升级
	 * @param listener 更新结束回调
	 */
	public void startUpdate(boolean bForceUpdate, UpdateListener listener){
		m_bMustUpd = bForceUpdate;
		m_listener = listener;
		// 以服务端推荐为准，是否要强制升级
		AutoUpdateEvent event = m_controller.getUpdateEvent();
		if(event != null){
			// Forced only when both the caller and the server ask for it. For example, a caller
			// value of true with a non-compulsory event gives false; with no event, the caller's
			// value stands.
			m_bMustUpd = m_bMustUpd & event.isCompulsory();
		}
		// The prompt is shown even without an update event; it then uses the default message.
		askCreateDialog(DIALOG_ID_UPDATE_PROMPT);
	}

	/**
	 * 更新应用
	 */
	public void update() {
		AutoUpdateEvent event = m_controller.getUpdateEvent();
		// Without an update event, nothing is downloaded and no dialog appears.
		if (event != null) {
			JJServiceInterface.getInstance().askDownloadFile(event.getUrl(),
					event.getFileSize());
			askCreateDialog(DIALOG_ID_DOWNLOAD_PROGRESS);
		}		
	}

	/**
	 * Within this class, onUpdateEnd is only ever called with bUpdated false, when the user
	 * declines or dismisses a failure.
	 */
	public interface UpdateListener {
		/**
		 * 更新结束回调
		 * @param bUpdated 是否已更新
		 * @param bForceUpdate 是否强制更新
		 */
		public void onUpdateEnd(boolean bUpdated, boolean bForceUpdate);
	}
	
}
