package cn.jj.module_base.export;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;
import cn.jj.common.base.CommonCallback;

import cn.jj.module_base.service.IModuleService;

public interface IModuleServiceUI extends IModuleService {

    boolean backKeyForDialog();

    void closeCustomDialog(int p0);

    void closeLogoDialog();

    void closeVideo(Activity p0);

    void createBgVideo(Activity p0, String p1, CommonCallback p2);

    void dismissPrivacyPolicyDialog();

    int getDialogIndex();

    RelativeLayout getLogoView();

    void initContactsData(int p0);

    void onReceiveWebDialogMsg(int p0, String p1);

    void pauseBgVideo(Activity p0);

    void playBgVideo(Activity p0);

    void refreshCustomDialog(String p0);

    void setLoadingVideoMute(Activity p0, boolean p1);

    void settingBgVideo(Activity p0, String p1);

    void showCustomDialog(Activity p0, String p1, int p2, int p3);

    void showDynamicToast(Context p0, String p1);

    void showLogoDialog();

    void showPrivacyPolicyDialog(Activity p0, String p1, CommonCallback p2);

    void showSnackBar(Activity p0, String p1, int p2);

    void showTabMask(Activity p0, String p1, int p2);

    void showToast(Context p0, String p1);

    void stopBgVideo(Activity p0);

    void videoAction(Activity p0, String p1, String p2, CommonCallback p3);

    void videoScreenShot(Activity p0, String p1, CommonCallback p2);
}
