// Stand-in for the web module (the host app's web pages and web dialogs, a module the tree lacks):
// no page is shown, no cookie is held. JJApplication loads it by name (cn.jj.BuildConfig
// Module_Web).
package cn.jj.module_web.service;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import cn.jj.module_base.export.IModuleServiceWeb;

public class ModuleServiceWebImpl implements IModuleServiceWeb {

    @Override
    public void closeWebActivity() {
    }

    @Override
    public void getCookieAndTodo(String url, int cb) {
    }

    @Override
    public void getCookieForWebView(String url, int cb) {
    }

    @Override
    public Activity getTopWebActivity() {
        return null;
    }

    @Override
    public void initFragmentWeb(String url, int handler) {
    }

    @Override
    public boolean isGetCookie() {
        return false;
    }

    @Override
    public boolean isWebFragment(Fragment lastFragment) {
        return false;
    }

    @Override
    public boolean isWebRunning() {
        return false;
    }

    @Override
    public void notifyWebViewInfo(String args) {
    }

    @Override
    public void notifyWebViewNoInterface(String noInterface) {
    }

    @Override
    public void notifyWebViewToken(String token) {
    }

    @Override
    public void onBackPressed(Fragment lastFragment) {
    }

    @Override
    public void onFragmentActivityResult(Fragment lastFragment, int requestCode, int resultCode) {
    }

    @Override
    public void onReceiveWebFragmentMsg(Fragment lastFragment, int messageType, String message) {
    }

    @Override
    public void openNewWebActivity(String webUrl) {
    }

    @Override
    public void removePorcessNativeDialog(int dialogInt) {
    }

    @Override
    public void resetCookie(boolean isTest) {
    }

    @Override
    public void resetTimeStamp(String params) {
    }

    @Override
    public void showPorcessCustomDialog(String dialogTodo, int todoHandle) {
    }

    @Override
    public void showWebActivity(String url, int cb) {
    }

    @Override
    public void startHttpRequest(String url, int handler) {
    }

    @Override
    public void startLoginWebAndLoadWeb(String accessToken, String url) {
    }

    @Override
    public void updateFragmentWeb(String url) {
    }

    @Override
    public void updatePorcessNativeDialog(String dialogTodo) {
    }

    @Override
    public void uploadImg(String url) {
    }
}
