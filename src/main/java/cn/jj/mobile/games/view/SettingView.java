/*
 * A settings screen built on MainFrameView, with its layout and title given by the two overridden
 * getters. The constructor first copies the stored config into the check boxes, the theme radio
 * buttons and the volume bar. Only after that does it register listeners, so these initial values
 * do not echo back to the controller. From then on, each check box toggle, theme pick, user drag
 * of the volume bar and link button press goes straight to one SettingViewController method.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.config.ConfigManage;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.lobby.controller.SettingViewController;
import cn.jj.mobile.common.lobby.view.impl.ISettingView;

/**
 * Settings (view 11): background music and its volume, sound effects, voice, smart card select,
 * match alarm, recommended match prompt and the table colour, plus the links to the personal
 * centre, help, about and more games. Every change goes straight to the controller.
 */
public class SettingView extends MainFrameView implements ISettingView,
		CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener,
		RadioGroup.OnCheckedChangeListener {

	/** Table colours in the order of JJTheme.PLAY_BG_RES. */
	private static final int[] THEME_BTN_IDS = { R.id.setting_theme_0, R.id.setting_theme_1,
			R.id.setting_theme_2, R.id.setting_theme_3, R.id.setting_theme_4 };

	/**
	 * The link buttons whose clicks onClick routes to the personal centre, help, about and
	 * more-games controller calls.
	 */
	private static final int[] LINK_BTN_IDS = { R.id.setting_pcenter_btn, R.id.setting_help_btn,
			R.id.setting_about_btn, R.id.setting_more_btn };

	private SettingViewController m_Controller = null;

	public SettingView(Context context, SettingViewController controller) {
		super(context);
		m_Controller = controller;
		// initData must run before setupSettingListen. Setting the boxes and radio button while no
		// listener is attached keeps these restores from reaching the controller as if the user
		// had changed them.
		initData();
		setupSettingListen();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.setting_view;
	}

	@Override
	protected int getTitleId() {
		return R.drawable.setting_title;
	}

	/**
	 * A missing view id is skipped rather than failing, so a layout without some box still loads.
	 */
	private void setChecked(int id, boolean checked) {
		CheckBox cb = (CheckBox) findViewById(id);
		if (cb != null) {
			cb.setChecked(checked);
		}
	}

	private void initData() {
		ConfigManage config = MainController.getInstance().getConfigManage();
		setChecked(R.id.setting_bg_sound_cb, config.getBgSound());
		setChecked(R.id.setting_sound_effects_cb, config.getSoundEffects());
		setChecked(R.id.setting_voice_effects_cb, config.getVoiceEffects());
		setChecked(R.id.setting_smart_select_cb, config.getSmartSelectCards());
		setChecked(R.id.setting_match_alarm_cb, config.getMatchAlarm());
		setChecked(R.id.setting_recom_match_prompt_cb, config.getRecomMatchPrompt());
		int theme = config.getThemeType();
		// A stored theme outside 0..4 leaves every theme radio unchecked. For example, theme 2
		// checks R.id.setting_theme_2.
		if (theme >= 0 && theme < THEME_BTN_IDS.length) {
			RadioButton rb = (RadioButton) findViewById(THEME_BTN_IDS[theme]);
			if (rb != null) {
				rb.setChecked(true);
			}
		}
		refreshVolume();
	}

	private void setupSettingListen() {
		int[] checkIds = { R.id.setting_bg_sound_cb, R.id.setting_sound_effects_cb,
				R.id.setting_voice_effects_cb, R.id.setting_smart_select_cb,
				R.id.setting_match_alarm_cb, R.id.setting_recom_match_prompt_cb };
		for (int id : checkIds) {
			CheckBox cb = (CheckBox) findViewById(id);
			if (cb != null) {
				cb.setOnCheckedChangeListener(this);
			}
		}
		SeekBar volume = (SeekBar) findViewById(R.id.setting_volume_seekbar);
		if (volume != null) {
			volume.setOnSeekBarChangeListener(this);
		}
		RadioGroup theme = (RadioGroup) findViewById(R.id.setting_theme_group);
		if (theme != null) {
			theme.setOnCheckedChangeListener(this);
		}
		for (int id : LINK_BTN_IDS) {
			Button btn = (Button) findViewById(id);
			if (btn != null) {
				btn.setOnClickListener(this);
			}
		}
	}

	/**
	 * Shows the music stream's volume, e.g. after the volume keys changed it.
	 */
	public void refreshVolume() {
		SeekBar volume = (SeekBar) findViewById(R.id.setting_volume_seekbar);
		if (volume != null) {
			AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
			// The maximum is set before the progress so the stored volume is clamped against the
			// music stream's range, not SeekBar's default of 100. The position comes from the
			// stored config, not from the stream's current level.
			volume.setMax(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			volume.setProgress(MainController.getInstance().getConfigManage().getSoundVolume());
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// One listener serves all six check boxes. The view id picks the controller call, and any
		// other id is ignored.
		int id = buttonView.getId();
		if (id == R.id.setting_bg_sound_cb) {
			m_Controller.onSettingBgSoundSelect(isChecked);
		} else if (id == R.id.setting_sound_effects_cb) {
			m_Controller.onSettingSoundEffects(isChecked);
		} else if (id == R.id.setting_voice_effects_cb) {
			m_Controller.onSettingVoiceEffects(isChecked);
		} else if (id == R.id.setting_smart_select_cb) {
			m_Controller.onSettingSmartSelect(isChecked);
		} else if (id == R.id.setting_match_alarm_cb) {
			m_Controller.onSettingMatchAlarm(isChecked);
		} else if (id == R.id.setting_recom_match_prompt_cb) {
			m_Controller.onSettingRecomMatchPrompt(isChecked);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked radio id is mapped back to its index in THEME_BTN_IDS, e.g. setting_theme_3
		// sends 3. An id not in the table, such as -1 when the group is cleared, sends nothing.
		for (int i = 0; i < THEME_BTN_IDS.length; i++) {
			if (THEME_BTN_IDS[i] == checkedId) {
				m_Controller.onSettingBackGroundStyle(i, true);
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags reach the controller. The setProgress in refreshVolume reports fromUser
		// as false, so a refresh does not write the volume back.
		if (fromUser) {
			m_Controller.onSettingBGVolume(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onClick(View v) {
		// Base click handling runs first. Only the four link buttons lead to a controller call.
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.setting_pcenter_btn) {
			m_Controller.onClickPCenter();
		} else if (id == R.id.setting_help_btn) {
			m_Controller.onClickHelp();
		} else if (id == R.id.setting_about_btn) {
			m_Controller.onClickAbout();
		} else if (id == R.id.setting_more_btn) {
			m_Controller.onClickMore();
		}
	}
}
