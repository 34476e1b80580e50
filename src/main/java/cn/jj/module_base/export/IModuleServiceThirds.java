package cn.jj.module_base.export;

import android.app.Activity;
import android.view.ViewGroup;

import cn.jj.module_base.listener.OnCloseListener;
import cn.jj.module_base.service.IModuleService;

/**
 * The third-party module: ad, login and other vendor SDKs.
 */
public interface IModuleServiceThirds extends IModuleService {
    boolean canSupportLoadSplashVideo();

    boolean isSupport();

    void loadSplashVideoAd(Activity activity, ViewGroup container, OnCloseListener listener);

    void playSplashVideoAd(Activity activity);
}
