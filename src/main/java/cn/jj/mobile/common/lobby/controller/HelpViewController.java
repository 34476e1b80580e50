/*
 * Help page controller that builds its view once through JJGameSpcAPI and holds an integer
 * position, starting at 0, that is set and read through setPos and getPos.
 */
package cn.jj.mobile.common.lobby.controller;

import android.content.Context;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.games.util.JJGameSpcAPI;

/**
 * 帮助页面
 */
public class HelpViewController extends ViewController{

	private int mPos = 0;

	public HelpViewController(Context c, MainController parent) {
		super(c, parent, 20);
	}
	
	@Override
	protected void createView() {
		if (m_View == null) {
			m_View = JJGameSpcAPI.createHelpView(m_Context,this);
		}
	}
	
	public int getPos()
	{
		return mPos;
	}
	public void setPos(int i)
	{
		mPos = i;
	}
}
