package cn.jj.mobile.games.mahjong.game.view;
import android.graphics.Bitmap;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJButton;
import cn.jj.mobile.common.component.base.JJCheckbox;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.common.component.base.JJComponent.OnClick;
import cn.jj.mobile.common.component.base.JJImageView;
import cn.jj.mobile.common.component.base.JJLayer;
import cn.jj.mobile.common.component.base.JJTextView;
import cn.jj.mobile.common.component.base.RefreshQueue;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.lobby.view.PlayBase;
import cn.jj.mobile.games.mahjong.controller.IMahjongViewController;
import cn.jj.mobile.games.mahjong.game.component.CountDownClock;
import cn.jj.mobile.games.mahjong.game.component.HandOperateLayer;
import cn.jj.mobile.games.mahjong.game.component.HandSelectView.OnClickHandSelect;
import cn.jj.mobile.games.mahjong.game.component.HuBtn;
import cn.jj.mobile.games.mahjong.game.component.OtherUserTiles.OnClickPlayerTiles;
import cn.jj.mobile.games.mahjong.game.component.OwnTileView;
import cn.jj.mobile.games.mahjong.game.component.OwnTileView.OnPressHunLinstener;
import cn.jj.mobile.games.mahjong.game.component.ResultTwoWinView.OnClickResultTwoWinViewListener;
import cn.jj.mobile.games.mahjong.game.component.ResultView.OnClickResultColseBtn;
import cn.jj.mobile.games.mahjong.game.component.UserInfo;
import cn.jj.mobile.games.mahjong.game.component.UserInfo.OnClickPlayerInfo;
import cn.jj.mobile.games.mahjong.game.component.UserInfoDetail.OnClickPlayerInfoDetail;
import cn.jj.mobile.games.mahjong.service.data.MahjongData;
import cn.jj.mobile.games.mahjong.service.event.DrawTileEvent;
import cn.jj.mobile.games.mahjong.util.HuResult;
import cn.jj.mobile.games.mahjong.util.MahjongUtil;
import cn.jj.mobile.games.mahjong.util.Tile;
import cn.jj.mobile.games.util.JJDimenGame;
import cn.jj.mobile.games.util.JJTheme;
import cn.jj.service.data.match.MatchData;
import cn.jj.service.data.match.MatchDataContainer;
import cn.jj.service.log.Logger;
import java.util.LinkedList;
import java.util.List;

public class Play extends PlayBase implements OnClick, OnClickHandSelect, OnClickPlayerTiles, OnPressHunLinstener,
		OnClickResultTwoWinViewListener, OnClickResultColseBtn, OnClickPlayerInfo, OnClickPlayerInfoDetail {
	private HuBtn m_btnHu;
	private JJButton m_btnTing;
	private JJButton m_btnChi;
	private JJButton m_btnPeng;
	private JJButton m_btnGang;
	private JJButton m_btnCancel;
	private JJButton m_btnDiscard;
	private CountDownClock m_CountDownClock;
	private UserInfo[] m_UserInfo;

	IMahjongViewController m_IMahjongVC = null;
	OwnTileView m_OwnTileView = null;
	JJImageView m_nflower = null;
	/**
	 * Drawn tile held until displayOperateBtn hands it to the own hand view.
	 */
	private Tile m_DrawTileInPlay = null;
	JJImageView m_BgImage = null;
	private JJImageView m_BgImageTop = null;
	private JJImageView m_BgImagePattern = null;
	private JJCheckbox m_boxContinue;
	/**
	 * Null whenever no discard hint is on screen.
	 */
	private HandOperateLayer m_HintDiscardLayer = null;

	private void displayOperateBtn(final boolean discard, final boolean cancel, final boolean hu, final boolean ting,
			final boolean chi, final boolean peng, final boolean gang) {

		if (Logger.enabled) {
			Logger.log("Play", "displayOperateBtn discard=" + discard + ", cancel=" + cancel + ", hu=" + hu + ", ting="
					+ ting + ",chi=" + chi + ",peng=" + peng + ",gang=" + gang);
		}

		// The first-discard hint appears only when discarding is the sole choice.
		if (discard && !cancel && !hu && !ting && !chi && !peng && !gang) {
			hintDiscard(true, false);
		}

		// Buttons are laid out right to left from the cancel slot, each one step (between + width)
		// further left. With start L and step s, if only hu and peng show: left becomes L + s, hu
		// lands at L and peng at L - s.
		int left = JJDimenGame.MAHJONG_PLAY_OPERATE_BTN_CANCEL_LEFT;
		int between = JJDimenGame.MAHJONG_PLAY_OPERATE_BTN_BETWEEN;
		int width = JJDimenGame.MAHJONG_PLAY_OPERATE_BTN_WIDTH;
		Logger.log("Play", "displayOperateBtn ,left=" + left + ",btnWidth=" + width);
		// The own hand accepts touches only while a discard is expected.
		if (m_OwnTileView != null) {
			if (discard) {
				m_OwnTileView.setTouchEnable(true);
			} else {
				m_OwnTileView.setTouchEnable(false);
			}
			if (this.getDrawTileInPlay() != null) {
				if (Logger.enabled) {
					Logger.log("Play",
							"displayOperateBtn in,getDrawTileInPlay() =" + this.getDrawTileInPlay()
									+ ",m_OwnTileView.setDrawTile");
				}
				// The pending drawn tile goes to the hand once and is then cleared, so later calls
				// do not add it again.
				m_OwnTileView.setDrawTile(this.getDrawTileInPlay());
				this.setDrawTileInPlay(null);
			}
		}

		/**
		 * 出牌按钮显示
		 */
		if (discard && cancel) {
			m_btnDiscard.setVisible(true);
			// When cancel shows, it keeps the start slot and discard takes the next slot to its
			// left.
			left = left - (between + width);
			m_btnDiscard.setLeft(left);
			m_btnCancel.setVisible(true);
		} else if (discard) {
			m_btnCancel.setVisible(false);

			m_btnDiscard.setVisible(true);
			m_btnDiscard.setLeft(left);
			Logger.log("Play", "显示出牌按钮");
			if (hu && getDoubleActionFlag()) {
				m_btnDiscard.setBackgroundRes(0, R.drawable.mahjong_opera_double_btn_n);
				m_btnDiscard.setBackgroundRes(1, R.drawable.mahjong_opera_double_btn_d);
			} else {
				m_btnDiscard.setBackgroundRes(0, R.drawable.mahjong_opera_discard_btn_n);
				m_btnDiscard.setBackgroundRes(1, R.drawable.mahjong_opera_discard_btn_d);
				// A lone plain discard button stays hidden, and left is moved back one step so the
				// next shown button takes the start slot.
				m_btnDiscard.setVisible(false);// 只有一个按钮，就不需要显示
				left = left + between + width;
			}
			m_btnDiscard.addDirtyRegion();
		} else if (cancel) {
			m_btnCancel.setVisible(true);
			if (hu && getDoubleActionFlag()) {
				m_btnCancel.setBackgroundRes(0, R.drawable.mahjong_opera_double_btn_n);
				m_btnCancel.setBackgroundRes(1, R.drawable.mahjong_opera_double_btn_d);
			} else {
				m_btnCancel.setBackgroundRes(0, R.drawable.mahjong_opera_cancel_btn_n);
				m_btnCancel.setBackgroundRes(1, R.drawable.mahjong_opera_cancel_btn_d);
			}

			m_btnCancel.addDirtyRegion();
		} else {
			// Neither discard nor cancel shows, so left moves back one step and the first shown
			// button takes the start slot.
			left = left + between + width;
		}

		MahjongData mahjongData = m_IMahjongVC.getMahjongData();
		if (mahjongData != null) {
			HuResult huResult = mahjongData.getHuResult();
			if (huResult != null) {
				m_btnHu.setFan(huResult.getMaxFans());
				if (Logger.enabled) {
					int[] fanType = huResult.getFansType();
					if (fanType != null) {
						Logger.log(
								"Play",
								"xyz，胡牌提示，门风=" + mahjongData.getMenWind() + "，圈风=" + mahjongData.getQuanWind()
										+ ",BankerSeat=" + mahjongData.getBanker() + ",selfSeat="
										+ mahjongData.getSelfSeat());
						Logger.log("Play", "xyz,总番数：" + huResult.getMaxFans());
						for (int i = 0; i < fanType.length; i++) {
							if (fanType[i] != 0) {
								int nFanScore = MahjongUtil.getFansById(m_IMahjongVC.getMahjongData().getGameId(), i);
								int fanCount = fanType[i];
								// Each fan logs as its per-fan score times its count, for example
								// 2 x 3 = 6.
								Logger.log(
										"Play",
										"xyz,"
												+ MahjongUtil.getFanNameById(i,
														MainController.getInstance().getActiveGameId()) + ":"
												+ nFanScore + "x" + fanCount + "=" + (nFanScore * fanCount));
							}
						}
					}
				}

			}

			m_btnCancel.addDirtyRegion();
		}

		Logger.log("Play", "displayOperateBtn ,before hu ,left=" + left + ",btnWidth=" + width);
		if (hu) {
			left = left - (between + width);
			m_btnHu.setLeft(left);
			m_btnHu.setVisible(true);
		}
		Logger.log("Play", "displayOperateBtn ,before ting,left=" + left + ",btnWidth=" + width);
		if (ting) {
			left = left - (between + width);
			Logger.log("Play", "displayOperateBtn ,ting,left=" + left);
			m_btnTing.setVisible(true);
			m_btnTing.setLeft(left);
		}

		Logger.log("Play", "displayOperateBtn ,before chi,left=" + left + ",btnWidth=" + width);
		if (chi) {
			left = left - (between + width);
			Logger.log("Play", "displayOperateBtn ,chi,left=" + left);
			m_btnChi.setVisible(true);
			m_btnChi.setLeft(left);

			List hands = new LinkedList();
			if (mahjongData != null && mahjongData.isCanChi()) {
				hands.addAll(mahjongData.getCanChiHand());
				Tile add = null;
				// The claimed tile joins the chi choices only when its owner's seat is self seat +
				// 1, wrapping at the player count. With 4 players and self seat 3, only seat 0
				// qualifies.
				if ((mahjongData.getSelfSeat() + 1) % mahjongData.getPlayerCount() == mahjongData
						.getOperateTileOwner()) {
					add = mahjongData.getOperateTile();
				}
				displayHandSelectView(hands, add);
			}
		}
		Logger.log("Play", "displayOperateBtn ,before peng,left=" + left + ",btnWidth=" + width);
		if (peng) {

			left = left - (between + width);
			Logger.log("Play", "displayOperateBtn ,peng,left=" + left);
			m_btnPeng.setVisible(true);
			m_btnPeng.setLeft(left);
		}

		if (gang) {
			m_btnGang.setVisible(true);
			left = left - (between + width);
			m_btnGang.setLeft(left);
		}
	}

	/**
	 * Showing adds a new ResultBG child, grey when bPass and transparent otherwise. Hiding finds
	 * the child by that name and marks it not alive.
	 */
	private void displayResultBg(boolean bShow, boolean bPass) {
		JJComponent parent;
		JJLayer resultLayer;
		resultLayer = (JJLayer) m_Container.getChild("ResultLayer");
		if (resultLayer != null) {
			if (bShow) {
				int drawId = 0;
				if (bPass) {
					drawId = R.drawable.mahjong_win_background_gray;
				} else {
					drawId = R.drawable.mahjong_win_background_transparent;
				}
				JJImageView resultBg = new JJImageView("ResultBG", ImageCache.getInstance().getBitmap(drawId));// 背景图片
				resultBg.setWidth(JJDimenGame.m_nHWScreenWidth);
				resultBg.setHeight(JJDimenGame.m_nHWScreenHeight);
				resultBg.setTouchEnable(false);
				resultLayer.addChild(resultBg);
			} else {
				parent = resultLayer.getChild("ResultBG");
				if (parent != null) {
					parent.setAlive(false);
				}
			}

		}
	}

	private void drawBuFlowerPic(DrawTileEvent dTileEvt) {
		int left = 0;
		int top = 0;

		Bitmap bitmap = ImageCache.getInstance().getBitmap(R.drawable.mahjong_play_flower);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int position = m_IMahjongVC.getPositionBySeat(dTileEvt.getSeat());
		switch (position) {
			case 0:
				// Seat positions map to screen areas. Position 0 is centred in the upper half and
				// 1 in the lower half. Position 2 is centred in the left half and 3 in the right
				// half. For an 800x480 screen and a 100x60 bitmap, position 0 gives top (240 - 60)
				// / 2 = 90 and left 350. Any other position leaves the image at 0,0.
				top = (JJDimenGame.m_nHWScreenHeight / 2 - height) / 2;
				left = (JJDimenGame.m_nHWScreenWidth - width) / 2;
				break;
			case 1:
				int beginY = JJDimenGame.m_nHWScreenHeight / 2;
				top = (JJDimenGame.m_nHWScreenHeight / 2 - height) / 2 + beginY;
				left = (JJDimenGame.m_nHWScreenWidth - width) / 2;
				break;
			case 2:
				top = (JJDimenGame.m_nHWScreenHeight - height) / 2;
				left = ((JJDimenGame.m_nHWScreenWidth / 2) - width) / 2;
				break;
			case 3:
				top = (JJDimenGame.m_nHWScreenHeight - height) / 2;
				left = JJDimenGame.m_nHWScreenWidth / 2 + (JJDimenGame.m_nHWScreenWidth / 2 - width) / 2;
				break;
		}

		JJLayer operateLayer = (JJLayer) m_Container.getChild("OperateLayer");
		if (operateLayer != null) {
			bitmap = ImageCache.getInstance().getBitmap(R.drawable.mahjong_play_flower);
			m_nflower = new JJImageView("Flower", bitmap);
			m_nflower.setWidth(width);
			m_nflower.setHeight(height);
			m_nflower.setLeft(left);
			m_nflower.setTop(top);
			operateLayer.addChild(m_nflower);
		}
		MainController.getInstance().askHoldEvent(true, m_nflower);
		// The flower image is scheduled for handling 1000 ms later.
		MainController.getHandler().postDelayed(new FlowerHideTask(this), 1000);
	}

	/**
	 * Index 1 to 5 selects PLAY_BG_RES[index - 1]. Any other index falls back to PLAY_BG_RES[1],
	 * the same as index 2. Callers read entries 0 and 1 of the result.
	 */
	private int[] getDeskResIdbyColor(int selectDeskIndex) {
		int[] resIds = JJTheme.PLAY_BG_RES[1];
		switch (selectDeskIndex) {
			case 1:
				Logger.log("Play", "Desk Green");
				resIds = JJTheme.PLAY_BG_RES[0];
				break;
			case 2:
				Logger.log("Play", "Desk Red");
				resIds = JJTheme.PLAY_BG_RES[1];
				break;
			case 3:
				Logger.log("Play", "Desk Black");
				resIds = JJTheme.PLAY_BG_RES[2];
				break;
			case 4:
				Logger.log("Play", "Desk Yellow");
				resIds = JJTheme.PLAY_BG_RES[3];
				break;
			case 5:
				Logger.log("Play", "Desk pink");
				resIds = JJTheme.PLAY_BG_RES[4];
				break;
			default:
				break;
		}
		return resIds;
	}

	final Tile getDrawTileInPlay() {
		return m_DrawTileInPlay;
	}

	/**
	 * Only acts while the first-discard config flag is set. bDisplay true builds a new hint layer;
	 * false removes the current one. Hiding with bShow false also clears the flag, so the hint is
	 * not built again.
	 */
	final void hintDiscard(boolean bDisplay, boolean bShow) {
		int userInfoTop = 0;
		boolean isHint = MainController.getInstance().getConfigManage().getMahjongFirstDiscard();
		Logger.log("Play", "displayHintDiscardView in,isHint=" + isHint);
		Logger.log("Play", "displayHintDiscardView in,show=" + bShow);
		if (isHint) {
			if (bDisplay) {
				JJTextView hintText = new JJTextView("", "点击牌张，松开即出牌。");
				hintText.setTextSize(JJDimenGame.getZoom(20));
				int textWidth = hintText.getTextMeasureWidth();
				int bgHeight = JJDimenGame.MAHJONG_HAND_SELECT_BG_HEIGHT - JJDimenGame.getZoom(20);
				int textHeight = JJDimenGame.getZoom(30);
				int marginTop = JJDimenGame.getZoom(12);
				int bgWidth = textWidth + JJDimenGame.getZoom(8) * 2;
				int userInfoRight = 0;
				if (m_UserInfo != null) {
					// The seat at position 1 is looked up, and its index is checked against the
					// array before use.
					int seat = m_IMahjongVC.getSeatByPos(1);
					if (seat >= 0 && m_UserInfo.length > seat) {
						UserInfo info = m_UserInfo[seat];
						if (info != null) {
							userInfoRight = info.getRight();
							userInfoTop = info.getTop();
						}
					}
				}
				Logger.log("Play", "displayHintDiscardView in,bottomUserInfoRight=" + userInfoRight
						+ ",bottomUserInfoTop=" + userInfoTop);

				// 提示框显示在本家头像右上方
				int bgTop = JJDimenGame.MAHJONG_HAND_SELECT_ARROW_HEIGHT + (userInfoTop - bgHeight);
				int bgLeft = userInfoRight + JJDimenGame.MAHJONG_HAND_SELECT_ARROW_WIDTH;
				int tvTop = bgTop + marginTop;
				// The box is wider than the text by getZoom(8) on each side, so this centres the
				// text.
				int tvLeft = bgLeft + (bgWidth - textWidth) / 2;
				Logger.log("Play", "displayHintDiscardView in,bgTop=" + bgTop + ",bgLeft=" + bgLeft + ",bgWidth="
						+ bgWidth + ",bgHeight=" + bgHeight + ",tvLeft=" + tvLeft + ",tvTop=" + tvTop + ",tvWidth="
						+ textWidth + ",tvHeight=" + textHeight + ",marginTop=" + marginTop);
				m_HintDiscardLayer = new HandOperateLayer("HintDiscardLayer", bgWidth, bgHeight, bgTop, bgLeft);
				// setLocation takes top first, then left.
				hintText.setLocation(tvTop, tvLeft);
				hintText.setSize(textWidth, textHeight);
				m_HintDiscardLayer.addChild(hintText);
				m_Container.addChild(m_HintDiscardLayer);
			} else {
				if (m_HintDiscardLayer != null) {
					m_HintDiscardLayer.setVisible(false);
					m_HintDiscardLayer.setAlive(false);
				}
				m_HintDiscardLayer = null;
				// The whole screen is marked dirty so the removed hint area is redrawn.
				RefreshQueue.getInstanse().setWholeDirty(true);
				if (!bShow) {
					MainController.getInstance().getConfigManage().setMahjongFirstDiscard(false);
				}
			}
		}
	}

	private void initAnimLayer() {
		JJLayer parent = new JJLayer("AnimLayer");
		m_Container.addChild(parent);

		m_CountDownClock = new CountDownClock("CountDownClock");
		m_CountDownClock.setOnTimeOutListen(new PlayTimeOutListener(this));
		// The clock stays hidden until a countdown starts. Timeouts go to PlayTimeOutListener.
		m_CountDownClock.setVisible(false);
		parent.addChild(m_CountDownClock);

		initDoubleWinView();

	}

	/**
	 * This can run again after the desk colour changes. The previous images are marked not alive
	 * before the new ones are added, so they do not stack.
	 */
	final void initBg() {
		Logger.log("Play", "initBg in");
		if (m_Container != null) {
			JJLayer bgLayer = (JJLayer) m_Container.getChild("BackGroundLayer");
			int resIds[] = null;
			int selectDeskIndex = MainController.getInstance().getConfigManage().getDeskColor();
			resIds = getDeskResIdbyColor(selectDeskIndex);
			// Requires the BackGroundLayer added by initBgLayer; without it nothing is drawn.
			if (bgLayer != null && resIds != null) {
				if (m_BgImage != null) {
					m_BgImage.setAlive(false);
				}

				if (m_BgImageTop != null) {
					m_BgImageTop.setAlive(false);
				}
				if (m_BgImagePattern != null) {
					m_BgImagePattern.setAlive(false);
				}
				m_BgImage = new JJImageView("BG", ImageCache.getInstance().getBitmap(resIds[0]));
				m_BgImage.setWidth(JJDimenGame.m_nHWScreenWidth);
				m_BgImage.setHeight(JJDimenGame.m_nHWScreenHeight);
				m_BgImageTop = new JJImageView("BG_TOP", ImageCache.getInstance().getBitmap(resIds[1]));
				m_BgImageTop.setWidth(JJDimenGame.m_nHWScreenWidth);
				m_BgImageTop.setHeight(JJDimenGame.m_nHWScreenHeight);

				m_BgImagePattern = new JJImageView("BG_TOP", ImageCache
						.getInstance().getBitmap(R.drawable.mahjong_play_bg_pattern));
				m_BgImagePattern.setWidth(JJDimenGame.MAHJONG_PLAY_BG_PATTERN_WIDTH);
				m_BgImagePattern.setHeight(JJDimenGame.MAHJONG_PLAY_BG_PATTERN_HEIGHT);
				m_BgImagePattern.setLocation(JJDimenGame.MAHJONG_PLAY_BG_PATTERN_TOP,
						JJDimenGame.MAHJONG_PLAY_BG_PATTERN_LEFT);
				bgLayer.addChild(m_BgImage);
				bgLayer.addChild(m_BgImageTop);
				bgLayer.addChild(m_BgImagePattern);
			}
		}
	}

	private void initBgLayer() {
		Logger.log("Play", "initBgLayer in");
		if (m_Container != null) {

			JJLayer bgLayer = new JJLayer("BackGroundLayer");
			// The layer must be in the container before initBg, which finds it by name.
			m_Container.addChild(bgLayer);

			initBg();
			initSystemInfoBgView();
			initWoMark();
		}
	}

	private void initCheckedBox() {
		Logger.log("Play", " init CheckedBox in");
		JJLayer operateBoxLayer = (JJLayer) m_Container.getChild("OperateLayer");

		int checkBoxWidth = JJDimenGame.getZoom(146);
		int checkBoxHeight = JJDimenGame.getZoom(42);
		if (operateBoxLayer != null) {

			// The checkbox sits at 7/16 of the screen height, for example 210 on a 480-pixel
			// screen.
			int top = JJDimenGame.m_nHWScreenHeight * 7 / 16;
			int left = JJDimenGame.getZoom(10);
			Logger.log("Play", "initCheckedBox in,top=" + top + ",left=" + left + ",widht=" + checkBoxWidth
					+ ",height=" + checkBoxHeight);

			m_boxContinue = new JJCheckbox("ContinueMatch", 11);
			m_boxContinue.setBoxSize(checkBoxWidth, checkBoxHeight);
			m_boxContinue.setSize(checkBoxWidth, checkBoxHeight);
			m_boxContinue.setLocation(top, left);

			m_boxContinue.setBoxRes(0, R.drawable.mahjong_play_2person_continue_box_unchecked);
			m_boxContinue.setBoxRes(1, R.drawable.mahjong_play_2person_continue_box_checked);
			m_boxContinue.setOnClickListener(this);
			MahjongData mahjongData = m_IMahjongVC.getMahjongData();
			if (mahjongData != null) {
				MatchData matchData = MatchDataContainer.getInstance().getStartedMatch(mahjongData.getMatchId());
				if (matchData != null) {
					// Visible only for matches marked for lock-down. The checked state mirrors the
					// match lock flag. Without started match data, the checkbox keeps its initial
					// state.
					if (matchData.getIsMarkLockDown()) {
						m_boxContinue.setVisible(true);
					} else {
						m_boxContinue.setVisible(false);
					}
					if (matchData.getIsLock()) {
						m_boxContinue.setCheckBoxStatus(1);
					} else {
						m_boxContinue.setCheckBoxStatus(0);
					}
				}
			}

			operateBoxLayer.addChild(m_boxContinue);
		}
	}

}
