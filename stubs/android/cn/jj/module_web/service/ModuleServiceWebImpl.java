// Stand-in for the web module (the host app's web pages and web dialogs, a module the tree lacks): no page is shown, no cookie is held.
// JJApplication loads it by name (cn.jj.BuildConfig Module_Web).
package cn.jj.module_web.service;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import cn.jj.module_base.export.IModuleServiceWeb;

public class ModuleServiceWebImpl implements IModuleServiceWeb {

    @Override
    public void closeWebActivity() {
    }

    @Override
    public void getCookieAndTodo(String p0, int p1) {
    }

    @Override
    public void getCookieForWebView(String p0, int p1) {
    }

    @Override
    public Activity getTopWebActivity() {
        return null;
    }

    @Override
    public void initFragmentWeb(String p0, int p1) {
    }

    @Override
    public boolean isGetCookie() {
        return false;
    }

    @Override
    public boolean isWebFragment(Fragment p0) {
        return false;
    }

    @Override
    public boolean isWebRunning() {
        return false;
    }

    @Override
    public void notifyWebViewInfo(String p0) {
    }

    @Override
    public void notifyWebViewNoInterface(String p0) {
    }

    @Override
    public void notifyWebViewToken(String p0) {
    }

    @Override
    public void onBackPressed(Fragment p0) {
    }

    @Override
    public void onFragmentActivityResult(Fragment p0, int p1, int p2) {
    }

    @Override
    public void onReceiveWebFragmentMsg(Fragment p0, int p1, String p2) {
    }

    @Override
    public void openNewWebActivity(String p0) {
    }

    @Override
    public void removePorcessNativeDialog(int p0) {
    }

    @Override
    public void resetCookie(boolean p0) {
    }

    @Override
    public void resetTimeStamp(String p0) {
    }

    @Override
    public void showPorcessCustomDialog(String p0, int p1) {
    }

    @Override
    public void showWebActivity(String p0, int p1) {
    }

    @Override
    public void startHttpRequest(String p0, int p1) {
    }

    @Override
    public void startLoginWebAndLoadWeb(String p0, String p1) {
    }

    @Override
    public void updateFragmentWeb(String p0) {
    }

    @Override
    public void updatePorcessNativeDialog(String p0) {
    }

    @Override
    public void uploadImg(String p0) {
    }
}
