/*
 * Runs the settings screen. Toggles and sliders in the view write directly to MainController's
 * config manager. The two sound switches also call JJUtil.setGlobalSound after storing the new
 * value. Navigation clicks go to other screens through m_Parent.askChangeView, and volume key
 * presses refresh the view's volume display.
 */
package cn.jj.mobile.common.lobby.controller;

import android.content.Context;
import android.view.KeyEvent;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.def.ViewDefine;
import cn.jj.mobile.common.lobby.view.impl.ISettingView;
import cn.jj.mobile.games.util.JJGameSpcAPI;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.log.Logger;

public class SettingViewController extends ViewController {
	
	public static final String TAG= "SettingViewController";
	
	public SettingViewController(Context cont, MainController parent){
		super(cont, parent, 11);
	}
	
	@Override
	protected void createView() {
		
		// The view is built only on the first call and reused afterwards.
		if(m_View==null){
			// 创建View
			m_View = JJGameSpcAPI.createSettingView(m_Context, this);
		}
		
	}

	/**
	 * 智能理牌的显示与隐藏
	 */
    public void onSettingSmartSelect(boolean isChecked){
    	MainController.getInstance().getConfigManage().setSmartSelectCards(isChecked);
    }
    
	/**
	 * 游戏提示音效控制
	 */
    public void onSettingSoundEffects(boolean isChecked){
    	Logger.debug(TAG,"onSettingSoundEffects in,isChecked="+isChecked);
    	MainController.getInstance().getConfigManage().setSoundEffects(isChecked);
    	// setGlobalSound is called only after the new sound-effects flag is stored.
    	JJUtil.setGlobalSound();
    }
    
	/**
	 * 游戏语音音效控制
	 */
    public void onSettingVoiceEffects(boolean isChecked) {
    	MainController.getInstance().getConfigManage().setVoiceEffects(isChecked);
	}
	
	/**
	 * 匹配提示音的显示与隐藏
	 */
    public void onSettingMatchAlarm(boolean isChecked) {
    	MainController.getInstance().getConfigManage().setMatchAlarm(isChecked);
	}
	
	/**
	 * 推荐匹配提示的显示与隐藏
	 */
    public void onSettingRecomMatchPrompt(boolean isChecked) {
    	MainController.getInstance().getConfigManage().setRecomMatchPrompt(isChecked);
	}
	
	/**
	 * 点击设置背景音乐音量
	 */
    public void onSettingBGVolume(int volume){
    	// The volume is passed on as given; no range is checked here.
    	MainController.getInstance().getConfigManage().setSoundVolume(volume);
    }
       
	/**
	 * 设置主题类型
	 */
    public void onSettingBackGroundStyle(int infoi, boolean isChecked){
    	// Logs under the tag "Settings" rather than TAG. Only infoi is stored as the theme type;
    	// isChecked is only logged.
    	Logger.debug("Settings", "onSettingBackGroundStyle  style = " + infoi +
                "isChecked="+isChecked);
    	MainController.getInstance().getConfigManage().setThemeType(infoi);
    }
    
	/**
	 * 点击更多
	 */
	public void onClickMore(){
		// The first matching channel wins, so at most one visit call runs. The more-games screen
		// opens only when none of the three checks matches.
		if (JJUtil.isG10086()) {
			// GO 10086
			JJUtil.visitG10086();
		}else if(JJUtil.isEgame()){
			// GO eGame
			JJUtil.visitEgame();
		}else if(JJUtil.isG10010()){
			JJUtil.visitG10010();
		} else {
			m_Parent.askChangeView(ViewDefine.IDENTIFIER_MORE_GAME);
		}
	}
	
	/**
	 * 点击关于
	 */
	public void onClickAbout() {
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_ABOUT);
	}

	/**
	 * 点击帮助
	 */
	public void onClickHelp() {
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_HELP);
	}
	
	/**
	 * 点击个人中心
	 */
	public void onClickPCenter(){
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_PERSONAL_CENTER);		
	}
	
	
    /**
	 * 背景音乐开关
	 */
	public void onSettingBgSoundSelect(boolean isChecked) {
		Logger.debug(TAG,"onSettingBgSoundSelect in,isChecked="+isChecked);
		MainController.getInstance().getConfigManage().setBgSound(isChecked);
		// As with sound effects, setGlobalSound runs after the background sound flag is stored.
		JJUtil.setGlobalSound();		
	}
	
	/**
	 * 通过按下音量按键调节音量
	 */
	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if(Logger.enabled)Logger.log("onKeyDown IN, keycode="+keyCode+", event="+event);
		 // Only the volume-up and volume-down keys refresh the display, and only when the view
		 // implements ISettingView. Every key is still passed to ViewController, whose result is
		 // returned.
		 if(keyCode==KeyEvent.KEYCODE_VOLUME_UP||keyCode==KeyEvent.KEYCODE_VOLUME_DOWN){
			 if(m_View instanceof ISettingView){
				 ((ISettingView)m_View).refreshVolume();
			 }
		 }
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 通过按下音量按键调节音量
	 */
	 @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		 if(Logger.enabled)Logger.log("onKeyUp IN, keycode="+keyCode+", event="+event);
		 // Refreshes again on key release, so the display reflects the volume after the press as
		 // well.
		 if(keyCode==KeyEvent.KEYCODE_VOLUME_UP||keyCode==KeyEvent.KEYCODE_VOLUME_DOWN){
			 if(m_View instanceof ISettingView){
				 ((ISettingView)m_View).refreshVolume();
			 }
		 }
		return super.onKeyUp(keyCode, event);
	}
}
