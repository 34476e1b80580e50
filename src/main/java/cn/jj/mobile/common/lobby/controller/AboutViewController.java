/*
 * Controller for the About screen. createView builds the view once, and initView then fills it
 * with the package version name, the build compile time, fixed home page and social links, and a
 * WeChat value fetched through JJServiceInterface for the current game ID. The check-update action
 * creates an AppUpdateController on first use and keeps it, so later events can reach it.
 * handleEvent forwards events only while that update is running.
 */
package cn.jj.mobile.common.lobby.controller;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.lobby.view.impl.IAboutView;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.common.update.AppUpdateController;
import cn.jj.mobile.games.util.JJGameSpcAPI;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.util.BuildInfo;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;

public class AboutViewController extends ViewController {
    
    private static final String TAG = AboutViewController.class.getSimpleName();
    
    private AppUpdateController m_updController = null;
    
    public AboutViewController(Context context, MainController parent) {
        super(context, parent, 24);
    }
    
    @Override
    protected void createView() {
        // Guards against rebuilding, so initView runs only when a new view is made.
        if (null == m_View) {
            m_View = JJGameSpcAPI.createAboutView(m_Parent.getActivity(), this);
            initView();
        }
    }
    
    private void initView() {
        // The version and contact fields are set only if the created view implements IAboutView;
        // any other view is left blank.
        if (m_View instanceof IAboutView) {
            IAboutView view = (IAboutView) m_View;

            // Defaults to an empty string, so a missing package entry shows an empty version
            // instead of failing.
            String version = "";
            PackageManager manager = m_Context.getPackageManager();
            PackageInfo info;
            try {
                info = manager.getPackageInfo(m_Context.getPackageName(), 0);
                version = info.versionName;
            } catch (NameNotFoundException e) {
                Logger.error(TAG, "Not found this package");
            }
            view.setVersion(version);
            
            //获取编译时间 
            String compileTime = BuildInfo.getCompileTime(m_Context);
            view.setCompileTime(compileTime);
            view.setHomePage("http://m.example");
            // 微信信息从服务器获取
            String weixin = JJServiceInterface.getInstance().askGetGlobalConfigWeixin(JJUtil.getGameID());
            view.setWeixin(weixin);
            view.setWeibo("http://e.weibo.com/examplegames");
        }
    }
    
    /**
     * 点击检查更新事件
     */
    public void onClickCheckVer() {
        // Created lazily and reused, so repeated clicks share one update controller and its update
        // state.
        if (null == m_updController) {
            m_updController = new AppUpdateController();
        }
        // Starts an update when one is available; otherwise it only tells the user the app is
        // already newest.
        if (m_updController.canUpdate()) {
            m_updController.startUpdate(false, null);
        } else {
            m_updController.showNewestPrompt();
        }
    }

    @Override
    public void handleEvent(IJJEvent event) {
        // Events reach the update controller only after a check-update click has created it and
        // while it reports an update in progress.
        if (m_updController != null && m_updController.isUpdating()) {
            m_updController.handleEvent(event);
        }
    }
}
