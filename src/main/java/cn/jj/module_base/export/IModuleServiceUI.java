/*
 * Contract of the UI module, reached under "ui". Custom dialogs are addressed by an int
 * (dialogInt) shared by showCustomDialog and closeCustomDialog, while the background video is
 * driven per activity through create, setting, play, pause and stop. Results that come later come
 * back through a CommonCallback.
 */
package cn.jj.module_base.export;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import cn.jj.common.base.CommonCallback;
import cn.jj.module_base.service.IModuleService;

/**
 * What the UI module (the logo, toasts, the privacy dialog, videos and the script's custom dialogs) does for the host and the script.
 */
public interface IModuleServiceUI extends IModuleService {

    boolean backKeyForDialog();

    void closeCustomDialog(int dialogInt);

    void closeLogoDialog();

    void closeVideo(Activity activity);

    void createBgVideo(Activity activity, String params, CommonCallback callback);

    void dismissPrivacyPolicyDialog();

    /**
     * Returns an int, the same type showCustomDialog and closeCustomDialog use to address a
     * dialog.
     */
    int getDialogIndex();

    RelativeLayout getLogoView();

    void initContactsData(int id);

    void onReceiveWebDialogMsg(int messageType, String message);

    void pauseBgVideo(Activity activity);

    void playBgVideo(Activity activity);

    void refreshCustomDialog(String dialogTodo);

    void setLoadingVideoMute(Activity activity, boolean bMute);

    void settingBgVideo(Activity activity, String params);

    void showCustomDialog(Activity activity, String dialogTodo, int todoHandle, int dialogInt);

    /**
     * showDynamicToast and showToast take a Context, not an Activity, so they can be called with
     * no activity at hand.
     */
    void showDynamicToast(Context context, String msg);

    void showLogoDialog();

    void showPrivacyPolicyDialog(Activity activity, String params, CommonCallback callback);

    void showSnackBar(Activity activity, String contents, int optionMsg);

    void showTabMask(Activity activity, String maskConfig, int type);

    void showToast(Context context, String toast);

    void stopBgVideo(Activity activity);

    void videoAction(Activity activity, String videoPathWithAsset, String videoPathWithSD, CommonCallback callback);

    void videoScreenShot(Activity activity, String videoPath, CommonCallback callback);
}
