/*
 * Keeps at most one bottom bar, one loading dialog and one network dialog alive through static
 * fields, so callers drive them with static calls and no instance. The bar calls replace, restyle
 * or drop the current WebBottomView and do nothing when none exists. The dialog calls dismiss any
 * earlier dialog of the same kind before showing a new one, and clear the field on hide.
 */
package cn.jj.weblibrary.Manager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;

import cn.jj.common.utils.CommonUtil;
import cn.jj.dialoglibrary.view.CommonProgressDialog;
import cn.jj.weblibrary.R;
import cn.jj.weblibrary.View.WebBottomView;

/**
 * 带webview界面的底部菜单栏管理类
 */
public class WebViewManager {
    /**
     * Current bar; null before the first show and after removeBottomView.
     */
    private static WebBottomView _bottomView = null;
    private static Dialog _loadingDialog = null;
    private static Dialog _networkDialog = null;

    // 显示底部区域
    public static void showBottomView(String param) {
        // Removing first means a repeated show never leaves a second layout attached; the old
        // bar's remove work is queued on the UI thread before the new bar's create work.
        if (_bottomView != null) {
            Log.i("WebViewManager", "remove old _bottomView and create new one");
            _bottomView.remove();
            _bottomView = null;
        }
        _bottomView = new WebBottomView(param);
        _bottomView.show();
    }

    // 更新底部界面的样式
    public static void updateBottomView(String param) {
        if (_bottomView == null) {
            return;
        }
        _bottomView.update(param);
    }

    // 移除底部区域
    public static void removeBottomView() {
        if (_bottomView == null) {
            Log.i("WebViewManager", "_bottomView is null");
            return;
        }
        _bottomView.remove();
        Log.i("WebViewManager", "set _bottomView as null");
        _bottomView = null;
    }

    // 设置底部区域背景
    public static void setBottomViewBgColor(String param) {
        // WebBottomView splits param into normal and pressed colors, e.g. "#000000-#333333".
        if (_bottomView == null) {
            return;
        }
        _bottomView.setBottomViewColor(param);
    }

    // 设置底部区域字体颜色
    public static void setBottomViewFontColor(String param) {
        if (_bottomView == null) {
            return;
        }
        _bottomView.setTitleColor(param);
    }

    // 显示loading框
    public static void showLoadingDialog() {
        CommonProgressDialog loadingDialog = new CommonProgressDialog(CommonUtil.getContext());
        loadingDialog.setDialogWidth(420);
        loadingDialog.setMessage(CommonUtil.getContext().getResources().getString(R.string.loading_progress_text));
        loadingDialog.setCancelable(true);
        // Cancelling only dismisses the dialog; _loadingDialog keeps the reference until
        // hideLoadingDialog or the next show replaces it.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        // The earlier dialog is dismissed before the field is swapped, so the old one is not left
        // on screen untracked.
        if (_loadingDialog != null) {
            _loadingDialog.dismiss();
        }
        loadingDialog.show();
        _loadingDialog = loadingDialog;
    }

    // 隐藏loading框
    public static void hideLoadingDialog() {
        if (_loadingDialog == null) {
            return;
        }
        _loadingDialog.dismiss();
        _loadingDialog = null;
    }

    // 显示无网络框
    public static void showNetworkDisconnectDialog() {
        CommonProgressDialog networkDialog = new CommonProgressDialog(CommonUtil.getContext());
        networkDialog.setDialogWidth(520);
        networkDialog.setMessage(CommonUtil.getContext().getResources().getString(R.string.network_progress_text));
        networkDialog.setCancelable(true);
        // Unlike the loading dialog, cancelling here also clears _networkDialog, so a later hide
        // finds nothing to dismiss.
        networkDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (_networkDialog != null) {
                    _networkDialog.dismiss();
                    _networkDialog = null;
                }
            }
        });
        if (_networkDialog != null) {
            _networkDialog.dismiss();
        }
        networkDialog.show();
        _networkDialog = networkDialog;
    }

    // 隐藏无网络框
    public static void hideNetworkDisconnectDialog() {
        if (_networkDialog == null) {
            return;
        }
        _networkDialog.dismiss();
        _networkDialog = null;
    }
}
