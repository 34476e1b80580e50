/*
 * Builds the ting settings layer: a background image and two checkboxes side by side. All three
 * are created in findViews, called from the constructor, with sizes and places from JJDimenGame.
 * The checkboxes carry IDs 1 and 2, so the single listener passed to setListen can tell which one
 * was clicked.
 */
package cn.jj.mobile.games.mahjong.game.component;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.component.base.JJImageView;
import android.graphics.drawable.Drawable;
import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJCheckbox;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.common.component.base.JJLayer;
import cn.jj.mobile.games.util.JJDimenGame;
import cn.jj.service.log.Logger;

public class TingSettings extends JJLayer {

	/**
	 * Passed to JJCheckbox as its id, for a shared click listener to compare against.
	 */
	public static final int TING_SETTINGS_AUTO_GANG_BOX_ID = 1;
	public static final int TING_SETTINGS_WIN_SELF_ONLY_BOX_ID = 2;

	private TingSettingBgView m_Bg;
	private JJCheckbox m_checkboxAutoGang;
	private JJCheckbox m_checkboxWinSelfOnly;

	public TingSettings(String tag) {
		super(tag);

		findViews();
	}

	private void findViews() {
		int bgWidth = JJDimenGame.MAHJONG_PLAY_TING_SETTING_VIEW_BG_WIDTH;
		int bgHeight = JJDimenGame.MAHJONG_PLAY_TING_SETTING_VIEW_BG_HEIGHT;
		int bgTop = JJDimenGame.MAHJONG_PLAY_TING_SETTING_VIEW_BG_TOP;
		int bgLeft = JJDimenGame.MAHJONG_PLAY_TING_SETTING_VIEW_BG_LEFT;
		Logger.debug(getTag(),
				"TingSettingBg in,bgWidth=" + bgWidth + ",bgHeight="
						+ bgHeight + ",bgTop=" + bgTop + ",bgLeft=" + bgLeft);
		// The background is the first child added to the layer.
		m_Bg = new TingSettingBgView(this, "TingSettingBgView", bgWidth,
				bgHeight, bgTop, bgLeft);
		addChild(m_Bg);

		int boxHeight = JJDimenGame.MAHJONG_PLAY_TING_SETTING_VIEW_BOX_HEIGHT;
		int boxWidth = JJDimenGame.MAHJONG_PLAY_TING_SETTING_VIEW_BOX_WIDTH;
		int boxLeft1stTop = JJDimenGame.MAHJONG_PLAY_TING_SETTING_VIEW_BOX_TOP;
		int boxLeft1stLeft = JJDimenGame.MAHJONG_PLAY_TING_SETTING_VIEW_BOX_FIRST_LEFT;
		m_checkboxAutoGang = new JJCheckbox("AutoGangBox",
				TING_SETTINGS_AUTO_GANG_BOX_ID);
		// Images for box states 0 and 1; both checkboxes use the same pair.
		m_checkboxAutoGang.setBoxRes(0,
				R.drawable.mahjong_play_tingsetting_box_n);
		m_checkboxAutoGang.setBoxRes(1,
				R.drawable.mahjong_play_tingsetting_box_d);
		m_checkboxAutoGang.setBoxSize(boxWidth, boxHeight);
		m_checkboxAutoGang.setSize(boxWidth, boxHeight);
		// setLocation takes the top first and the left second.
		m_checkboxAutoGang.setLocation(boxLeft1stTop, boxLeft1stLeft);
		addChild(m_checkboxAutoGang);

		// Both boxes share the same top and differ only in their left value.
		boxLeft1stTop = JJDimenGame.MAHJONG_PLAY_TING_SETTING_VIEW_BOX_TOP;
		int boxLeft1stLeftSec = JJDimenGame.MAHJONG_PLAY_TING_SETTING_VIEW_BOX_SEC_LEFT;
		m_checkboxWinSelfOnly = new JJCheckbox("WinSelfOnlyBox",
				TING_SETTINGS_WIN_SELF_ONLY_BOX_ID);
		m_checkboxWinSelfOnly.setBoxRes(0,
				R.drawable.mahjong_play_tingsetting_box_n);
		m_checkboxWinSelfOnly.setBoxRes(1,
				R.drawable.mahjong_play_tingsetting_box_d);
		m_checkboxWinSelfOnly.setBoxSize(boxWidth, boxHeight);
		m_checkboxWinSelfOnly.setSize(boxWidth, boxHeight);
		m_checkboxWinSelfOnly.setLocation(boxLeft1stTop, boxLeft1stLeftSec);
		addChild(m_checkboxWinSelfOnly);
	}

	public void setListen(JJComponent.OnClick listener) {
		Logger.debug(getTag(), "setListen in");
		// One listener serves both boxes, so it has to tell them apart by the two ID constants.
		if (m_checkboxAutoGang != null) {
			m_checkboxAutoGang.setOnClickListener(listener);
		}
		if (m_checkboxWinSelfOnly != null) {
			m_checkboxWinSelfOnly.setOnClickListener(listener);
		}
	}


	/**
	 * 听牌设置的背景框
	 */
	private class TingSettingBgView extends JJImageView {
		/**
		 * Loads the drawable through the application context's resources and gives it the absolute
		 * rectangle from (left, top) to (left + width, top + height).
		 */
		TingSettingBgView(TingSettings owner, String id, int nWidth, int nHeight, int nTop, int nLeft) {
			super(id);
			Drawable bg = MainController.getInstance().getContext().getResources()
					.getDrawable(R.drawable.mahjong_hand_select_bg);
			if (bg != null) {
				bg.setBounds(nLeft, nTop, nLeft + nWidth, nTop + nHeight);
				setDrawable(bg);
			}
			// The component bounds take width and height, while the drawable above took right and
			// bottom.
			setBounds(nLeft, nTop, nWidth, nHeight);
		}
	}
}
