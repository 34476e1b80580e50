/*
 * Runs the registration choice screen. createView builds the view once through JJGameSpcAPI. Each
 * of the three handlers calls MainController.askChangeView with the mobile registration, normal
 * registration or login screen id. The controller keeps no state beyond what it inherits.
 */
package cn.jj.mobile.common.lobby.controller;

import android.content.Context;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.def.ViewDefine;
import cn.jj.mobile.games.util.JJGameSpcAPI;

public class RegisterSelectViewController extends ViewController {
	
	public RegisterSelectViewController(Context cont, MainController parent){
		super(cont, parent, 33);
	}
		
	@Override
	protected void createView() {
		if(m_View==null){
			// 创建View
			m_View = JJGameSpcAPI.createRegisterSelectView(m_Context, this);
		}
	}
	
	/**
	 * 手机快速注册选中事件
	 */
	public void selectMobile(){
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_MOBILE_REGISTER);
	}
	
	/**
	 * 普通注册选中事件
	 */
	public void selectNormal(){
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_NORMAL_REGISTER);
	}
	
	public void onClickLogin() {
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_JJ_LOGIN);
	}
}
