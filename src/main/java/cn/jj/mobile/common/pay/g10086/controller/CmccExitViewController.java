/*
 * Controls an exit screen whose single CmccExitView switches between a confirm state and a final
 * state. mViewId records the last state applied to an existing view, and createView uses it to
 * restore that state when it builds the view again. The remaining callbacks forward to the parent
 * controller to go back or quit the app, or call JJUtil.visitG10086.
 */
package cn.jj.mobile.common.pay.g10086.controller;

import android.content.Context;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.mobile.games.view.CmccExitView;
import cn.jj.service.log.Logger;

public class CmccExitViewController extends ViewController
{
	public CmccExitViewController(Context a_Context, MainController a_Parent)
	{
		super(a_Context, a_Parent, 43);
	}

	public static final String Tag = "CmccExitViewController";
	private final static int cmcc_view_id_exit_sure=0;
	private final static int cmcc_view_id_exit_final=1;
	/**
	 * Starts at the confirm state, so the first createView shows the confirm view. It changes only
	 * when a view exists to apply the new state to.
	 */
	private int mViewId=0;
	private void showView(int cmccViewId)
	{
		Logger.log(Tag, "showView in,cmccViewId="+cmccViewId);
		// Ids other than the two constants fall through to the default case and leave the view as
		// it is.
		switch(cmccViewId)
		{
		case cmcc_view_id_exit_sure:
			showExitSure();
			break;
		case cmcc_view_id_exit_final:
			showExitFinal();
			break;
		default:
			break;
		}
	}
	@Override
	protected void createView()
	{
		Logger.log(Tag, "createView in,mViewId="+mViewId);
		if (m_View == null)
		{
			m_View = new CmccExitView(m_Context, this);
			// This call must come after m_View is assigned, because both show methods do nothing
			// when m_View is null.
			showView(mViewId);
		}
	}
	@Override
	public void onClickUpper() {
		m_Parent.askReturnUpper();
	}

	public void onExit() {
		m_Parent.askExitApp();
	}
	public void showExitFinal(){
		CmccExitView v = (CmccExitView) m_View;
		// If this runs before the view exists, mViewId is not updated, so a later createView still
		// shows the earlier state.
		if (v != null) {
			v.showFinalview();
			mViewId=cmcc_view_id_exit_final;
		}
		Logger.log(Tag, "showExitFinal in,mViewId="+mViewId);
	}
	public void showExitSure(){
		CmccExitView v = (CmccExitView) m_View;
		if (v != null) {
			v.showSureview();
			mViewId=cmcc_view_id_exit_sure;
		}
		Logger.log(Tag, "showExitSure in,mViewId="+mViewId);
	}
	// 访问10086游戏站点
	public void visitGame10086cn() {
		JJUtil.visitG10086();
	}
}
