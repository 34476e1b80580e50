package cn.jj.module_base.export;

import android.app.Activity;
import androidx.fragment.app.Fragment;

import cn.jj.module_base.service.IModuleService;

public interface IModuleServiceWeb extends IModuleService {

    void closeWebActivity();

    void getCookieAndTodo(String p0, int p1);

    void getCookieForWebView(String p0, int p1);

    Activity getTopWebActivity();

    void initFragmentWeb(String p0, int p1);

    boolean isGetCookie();

    boolean isWebFragment(Fragment p0);

    boolean isWebRunning();

    void notifyWebViewInfo(String p0);

    void notifyWebViewNoInterface(String p0);

    void notifyWebViewToken(String p0);

    void onBackPressed(Fragment p0);

    void onFragmentActivityResult(Fragment p0, int p1, int p2);

    void onReceiveWebFragmentMsg(Fragment p0, int p1, String p2);

    void openNewWebActivity(String p0);

    void removePorcessNativeDialog(int p0);

    void resetCookie(boolean p0);

    void resetTimeStamp(String p0);

    void showPorcessCustomDialog(String p0, int p1);

    void showWebActivity(String p0, int p1);

    void startHttpRequest(String p0, int p1);

    void startLoginWebAndLoadWeb(String p0, String p1);

    void updateFragmentWeb(String p0);

    void updatePorcessNativeDialog(String p0);

    void uploadImg(String p0);
}
