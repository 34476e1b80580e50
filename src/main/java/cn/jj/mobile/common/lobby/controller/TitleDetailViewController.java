/*
 * Controller for the title-detail screen. It passes its view identifier to the main controller and
 * builds its view through JJGameSpcAPI on the first createView call.
 */
package cn.jj.mobile.common.lobby.controller;

import android.content.Context;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.games.util.JJGameSpcAPI;

/**
 * 称号详情界面控制器
 */
public class TitleDetailViewController extends ViewController {

    /**
     * 构造函数
     * 
     * @param context
     *            Android的上下文环境,切换Activity需要使用其作为参数
     * @param parent
     *            主控制器
     */
    public TitleDetailViewController(Context context, MainController parent) {
        // 将本身的View定义传给parent
        super(context, parent, 37);
    }

    /**
     * 创建View
     */
    @Override
    protected void createView() {
        // Built only on the first call; an existing view is kept.
        if (m_View == null) {
            m_View = JJGameSpcAPI.createTitleDetailView(m_Context, this);
        }
    }

}
