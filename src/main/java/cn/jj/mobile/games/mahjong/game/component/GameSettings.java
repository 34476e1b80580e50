/*
 * Builds the mahjong settings panel from a layout: a volume bar, background-music and sound-effect
 * checkboxes, five table-colour radio buttons and a close button. The constructor inflates the
 * layout into this view and then runs findViews, setupListen and initData in that order, since
 * listeners need the found views. initData loads saved values from MainController's config
 * manager. Checkbox and volume changes are written straight back to that manager and the close
 * button goes to the game controller. Radio changes go to a listener the caller supplies, and
 * setCheckedRadioColor maps a radio id to a stored colour code.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.games.controller.IGameViewController;
import cn.jj.mobile.games.mahjong.controller.IMahjongViewController;
import cn.jj.mobile.games.mahjong.controller.MahjongViewController;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.log.Logger;

/**
 * [类说明] 麻将游戏设置
 */

public class GameSettings extends RelativeLayout implements CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener{
	/** 日志TAG */
    private static final String TAG = "GameSettings";
    /** 调试开关 */
    private boolean mDebugOn=false;
    /** 应用程序上下文对象 */
    protected Context m_Context = null;
    /** 游戏控制器 */
    protected MahjongViewController m_Controller =  null;
    /** 游戏音量 */
    protected SeekBar m_seekbarGameVolume;
    /** 游戏背景音乐 */
    protected CheckBox m_checkboxBgSound;
    /** 游戏音效*/
    protected CheckBox m_checkboxEffects;
    /** 点击改变桌面颜色 */
    private RadioGroup m_RadioGroup;
    /**
     * The five radio buttons map to the desk colour codes 1 to 5 declared below, and
     * refreshDeskColor checks the one matching the saved code.
     */
    private RadioButton m_RadioButtonDeskGreen;
    private RadioButton m_RadioButtonDeskRed;
    private RadioButton m_RadioButtonDeskBlack;
    private RadioButton m_RadioButtonDeskYellow;
    private RadioButton m_RadioButtonDeskPink;
    private Button btnClose;
    private RadioGroup.OnCheckedChangeListener m_RadioChangeListener; 
    /**绿色*/
    public static final int MAHJONG_PLAY_SETTING_DESK_GREEN = 1; 
    /**红色*/
    public static final int MAHJONG_PLAY_SETTING_DESK_RED = 2; 
    /**黑色*/
    public static final int MAHJONG_PLAY_SETTING_DESK_BLACK = 3;  
    /**黄色*/
    public static final int MAHJONG_PLAY_SETTING_DESK_YELLOW = 4; 
    /**粉色*/
    public static final int MAHJONG_PLAY_SETTING_DESK_PINK = 5; 
    
	public GameSettings(Context context, IMahjongViewController controller) {
		super(context);
        if ( mDebugOn )
            Logger.debug( TAG, "GameSettings create");
        
        m_Context = context;
        // The controller argument is cast, so it must be a MahjongViewController.
        m_Controller = (MahjongViewController)controller;
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.mahjong_play_setting, this );
        findViews();
        setupListen();
        // Listeners are attached before initData. A checkbox whose saved value is true therefore
        // fires onCheckedChanged when initData checks it, which re-saves the same value and calls
        // JJUtil.setGlobalSound. The setProgress call there is ignored because it does not come
        // from the user.
        initData();
	}
	
	/**
	 * 触发控件和ID对应
	 */
	protected void findViews(){
		Logger.debug("GameSettings", "findview in");
		m_seekbarGameVolume = (SeekBar) this.findViewById(R.id.mahjong_paly_setting_seekbar_setting_game_volume);
		m_checkboxBgSound = (CheckBox) this.findViewById(R.id.mahjong_paly_setting_checkbox_setting_bgsound);
		m_checkboxEffects = (CheckBox) this.findViewById(R.id.mahjong_paly_setting_checkbox_setting_effects);
		m_RadioGroup = (RadioGroup) this.findViewById(R.id.mahjong_paly_setting_desk_radiogroup);
		m_RadioButtonDeskGreen = (RadioButton) this.findViewById(R.id.mahjong_play_setting_desk_green);
		m_RadioButtonDeskRed = (RadioButton) this.findViewById(R.id.mahjong_play_setting_desk_red);
		m_RadioButtonDeskBlack = (RadioButton) this.findViewById(R.id.mahjong_play_setting_desk_black);
		m_RadioButtonDeskYellow = (RadioButton) this.findViewById(R.id.mahjong_play_setting_desk_yellow);
		m_RadioButtonDeskPink = (RadioButton) this.findViewById(R.id.mahjong_play_setting_desk_pink);
		btnClose = (Button) this.findViewById(R.id.mahjong_play_setting_close);
	}
	
	/**
	 * 初始化渲染数据
	 */
	protected void initData(){
		Logger.debug("GameSettings", "initData in");
		refreshVolume();
		if ( m_checkboxEffects != null ){
			boolean isEffects = MainController.getInstance().getConfigManage().getSoundEffects();
			Logger.debug("GameSettings", "initData in,isEffects=" + isEffects);
			m_checkboxEffects.setChecked(isEffects);
		}
		if ( m_checkboxBgSound != null ){
			boolean isBgSound = MainController.getInstance().getConfigManage().getBgSound();
			Logger.debug("GameSettings", "initData in,isBgSound=" + isBgSound);
    		m_checkboxBgSound.setChecked(isBgSound);
		}
		
		// This runs inside the constructor, before setRadioChangeListener can be called, so the
		// initial radio check reaches no radio listener.
		refreshDeskColor();
	}
	
	protected void setupListen(){
		if ( m_seekbarGameVolume != null ){
			m_seekbarGameVolume.setOnSeekBarChangeListener(this);
		}
		if ( m_checkboxEffects != null ){
			m_checkboxEffects.setOnCheckedChangeListener(this);
		}
		if( m_checkboxBgSound != null ){
			m_checkboxBgSound.setOnCheckedChangeListener(this);
		}
		if ( btnClose != null ){
			btnClose.setOnClickListener(this);
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton view, boolean isCheck) {
		if ( mDebugOn )
			Logger.debug( TAG, "onCheckedChanged, isCheck=" + isCheck);
		switch (view.getId()) {
		case R.id.mahjong_paly_setting_checkbox_setting_effects:
			{
			Log.i("GameSettings","checkbox_setting_effects click,isChecked=" + isCheck);
			// Each checkbox toggle saves the new flag first, then calls JJUtil.setGlobalSound.
			MainController.getInstance().getConfigManage().setSoundEffects(isCheck);
			JJUtil.setGlobalSound();
			}
			break;
		case R.id.mahjong_paly_setting_checkbox_setting_bgsound:
			{
			Log.i("GameSettings", "checkbox_setting_bgsound click,isChecked=" + isCheck);
			MainController.getInstance().getConfigManage().setBgSound(isCheck);
			JJUtil.setGlobalSound();
			}
			break;
		default:
			Logger.warn( TAG, "invalid viewId=" + view.getId());
			break;	
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if ( mDebugOn )
			Logger.debug( TAG, "onProgressChanged IN, progress=" + progress + ", fromUser=" + fromUser);
		
		// Only user drags are saved, so programmatic setProgress calls such as the one in
		// refreshVolume do not write the config.
		if ( fromUser ){
            switch (seekBar.getId()) {
            case R.id.mahjong_paly_setting_seekbar_setting_game_volume:
            	MainController.getInstance().getConfigManage().setSoundVolume(progress);
            	break;
            default:
                break;
            }
        }
	}
	
	public void refreshVolume(){
		if ( m_seekbarGameVolume != null ){
			AudioManager audioManager = (AudioManager)m_Context.getSystemService(Context.AUDIO_SERVICE);
	        // The bar's range follows the device's music-stream maximum, and the saved volume is
	        // placed on that scale. Calling this again resyncs the bar with the stored value.
	        m_seekbarGameVolume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
	        int nVolume = MainController.getInstance().getConfigManage().getSoundVolume();
	        m_seekbarGameVolume.setProgress(nVolume);
		}
	}

	/**
	 * Required by SeekBar.OnSeekBarChangeListener; the volume is saved in onProgressChanged
	 * instead.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mahjong_play_setting_close:
			if ( m_Controller != null ){
				// Closing is left to the controller, which receives the settings-close function
				// code.
				m_Controller.onFunction(IGameViewController.TYPE_CLICK_GAME_SETTINGS_CLOSE);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 设置监听
	 * @param listener
	 */
	public void setRadioChangeListener( RadioGroup.OnCheckedChangeListener listener ){
		Logger.debug("GameSettings", "setRadioChangeListener in");
		// A null listener is ignored, leaving any earlier listener on the group in place.
		if ( listener != null ){
			m_RadioChangeListener = listener;
			if ( m_RadioGroup != null ){
				m_RadioGroup.setOnCheckedChangeListener(m_RadioChangeListener);
			}
		}
	}
	
	/**
	 * 获得保存的桌面颜色
	 * @return
	 */
	private int getCheckedRadioColor(){
		return MainController.getInstance().getConfigManage().getDeskColor();
	}
	
	/**
	 * 保存桌面颜色
	 * @param resId radiobutton的id
	 */
	public void setCheckedRadioColor(int resId){
		// Stores the colour code for a radio id; the red button's id stores 2, and an unknown id
		// stores -1.
		int DeskColor = getCheckedRadioButton(resId);
		MainController.getInstance().getConfigManage().setDeskColor(DeskColor);
	}
	
	/**
	 * 根据选择的radiobuttonID返回值
	 * @param resId
	 * @return
	 */
	private int getCheckedRadioButton(int resId){
		// Returns -1 for any id other than the five desk buttons.
		int result = -1;
		switch (resId) {
		case R.id.mahjong_play_setting_desk_green:
			result = MAHJONG_PLAY_SETTING_DESK_GREEN;
			break;
		case R.id.mahjong_play_setting_desk_red:
			result = MAHJONG_PLAY_SETTING_DESK_RED;
			break;
		case R.id.mahjong_play_setting_desk_black:
			result = MAHJONG_PLAY_SETTING_DESK_BLACK;
			break;
		case R.id.mahjong_play_setting_desk_yellow:
			result = MAHJONG_PLAY_SETTING_DESK_YELLOW;
			break;
		case R.id.mahjong_play_setting_desk_pink:
			result = MAHJONG_PLAY_SETTING_DESK_PINK;
			break;
		default:
			break;
		}
		return result;
	}
	
	/**
	 * 更新桌面颜色
	 */
	private void refreshDeskColor(){
		// A saved code outside 1 to 5 checks no button here and leaves the radio group as the
		// layout set it.
		switch (getCheckedRadioColor()) {
		case MAHJONG_PLAY_SETTING_DESK_GREEN:
			Logger.debug("GameSettings", "Desk is Green");
			if(m_RadioButtonDeskGreen!=null)
				m_RadioButtonDeskGreen.setChecked(true);
			break;
		case MAHJONG_PLAY_SETTING_DESK_RED:
			Logger.debug("GameSettings", "Desk is Red");
			if(m_RadioButtonDeskRed!=null)
				m_RadioButtonDeskRed.setChecked(true);
			break;
		case MAHJONG_PLAY_SETTING_DESK_BLACK:
			Logger.debug("GameSettings", "Desk is Black");
			if(m_RadioButtonDeskBlack!=null)
				m_RadioButtonDeskBlack.setChecked(true);
			break;
		case MAHJONG_PLAY_SETTING_DESK_YELLOW:
			Logger.debug("GameSettings", "Desk is Yellow");
			if(m_RadioButtonDeskYellow!=null)
				m_RadioButtonDeskYellow.setChecked(true);
			break;
		case MAHJONG_PLAY_SETTING_DESK_PINK:
			Logger.debug("GameSettings", "Desk is pink");
			if(m_RadioButtonDeskPink!=null)
				m_RadioButtonDeskPink.setChecked(true);
			break;
		default:
			break;
		}
	}
}
