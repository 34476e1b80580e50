/*
 * Contract of the web module, reached under "web". Several calls take a Fragment such as
 * IModuleServiceTab.getLastFragment returns, while others take a URL and an int handle, the
 * pairing IModuleServiceBase.runOnGLThread uses for script callbacks.
 */
package cn.jj.module_base.export;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import cn.jj.module_base.service.IModuleService;

/**
 * What the web module (web pages, web dialogs and their cookies) does for the host and the script.
 */
public interface IModuleServiceWeb extends IModuleService {

    void closeWebActivity();

    void getCookieAndTodo(String url, int cb);

    void getCookieForWebView(String url, int cb);

    Activity getTopWebActivity();

    void initFragmentWeb(String url, int handler);

    boolean isGetCookie();

    boolean isWebFragment(Fragment lastFragment);

    boolean isWebRunning();

    void notifyWebViewInfo(String args);

    void notifyWebViewNoInterface(String noInterface);

    void notifyWebViewToken(String token);

    void onBackPressed(Fragment lastFragment);

    void onFragmentActivityResult(Fragment lastFragment, int requestCode, int resultCode);

    void onReceiveWebFragmentMsg(Fragment lastFragment, int messageType, String message);

    void openNewWebActivity(String webUrl);

    /**
     * The Porcess dialog calls show and update by a dialogTodo String and remove by an int
     * dialogInt, the same shape as the UI module's custom dialogs.
     */
    void removePorcessNativeDialog(int dialogInt);

    void resetCookie(boolean isTest);

    void resetTimeStamp(String params);

    void showPorcessCustomDialog(String dialogTodo, int todoHandle);

    void showWebActivity(String url, int cb);

    void startHttpRequest(String url, int handler);

    void startLoginWebAndLoadWeb(String accessToken, String url);

    void updateFragmentWeb(String url);

    void updatePorcessNativeDialog(String dialogTodo);

    void uploadImg(String url);
}
