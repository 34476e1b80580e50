package cn.jj.mobile.games.mahjong.game.view;
import android.app.Dialog;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.common.component.base.RefreshQueue;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.lobby.view.PlayBase;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.mahjong.controller.IMahjongViewController;
import cn.jj.mobile.games.mahjong.game.component.DoubleWin;
import cn.jj.mobile.games.mahjong.game.component.EmotionSelectView;
import cn.jj.mobile.games.mahjong.game.component.GrabTileAnima;
import cn.jj.mobile.games.mahjong.game.component.HandSelectView;
import cn.jj.mobile.games.mahjong.game.component.HandSelectView.OnClickHandSelect;
import cn.jj.mobile.games.mahjong.game.component.OtherUserTiles;
import cn.jj.mobile.games.mahjong.game.component.OtherUserTiles.OnClickPlayerTiles;
import cn.jj.mobile.games.mahjong.game.component.OwnTile;
import cn.jj.mobile.games.mahjong.game.component.OwnTileView;
import cn.jj.mobile.games.mahjong.game.component.OwnTileView.OnPressHunLinstener;
import cn.jj.mobile.games.mahjong.game.component.ResultTwoWinView;
import cn.jj.mobile.games.mahjong.game.component.ResultTwoWinView.OnClickResultTwoWinViewListener;
import cn.jj.mobile.games.mahjong.game.component.ResultView;
import cn.jj.mobile.games.mahjong.game.component.ResultView.OnClickResultColseBtn;
import cn.jj.mobile.games.mahjong.game.component.TrustButton;
import cn.jj.mobile.games.mahjong.game.component.UserInfo.OnClickPlayerInfo;
import cn.jj.mobile.games.mahjong.game.component.UserInfoDetail.OnClickPlayerInfoDetail;
import cn.jj.mobile.games.mahjong.service.data.MahjongData;
import cn.jj.mobile.games.mahjong.service.data.MahjongHand;
import cn.jj.mobile.games.mahjong.service.data.MahjongPlayerInfo;
import cn.jj.mobile.games.mahjong.service.event.DrawTileEvent;
import cn.jj.mobile.games.mahjong.service.event.GangEvent;
import cn.jj.mobile.games.mahjong.util.MahjongUtil;
import cn.jj.mobile.games.mahjong.util.Tile;
import cn.jj.service.data.match.MatchData;
import cn.jj.service.data.match.MatchDataContainer;
import cn.jj.service.log.Logger;
import java.util.ArrayList;
import java.util.List;

public class Play extends PlayBase implements JJComponent.OnClick, OnClickHandSelect, OnClickPlayerTiles, OnClickPlayerInfo, 
OnClickPlayerInfoDetail, OnPressHunLinstener, OnClickResultTwoWinViewListener, OnClickResultColseBtn {

	private DoubleWin[] doublewin;
	GrabTileAnima m_GrabTileAnima;
	private OtherUserTiles[] m_OtherUserTiles;
	private ResultView[] m_ResultView;
	private TrustButton m_btnTrust;
	IMahjongViewController m_IMahjongVC = null;	
	
	
	OwnTileView m_OwnTileView = null;
	private boolean m_bTingViewFlag = false;
	private Boolean m_bDoubleActionFlag = false;
	private Boolean m_bDiscardActionFlag = false;
	
	
	
	private Dialog popViewDialog = null;
	private EmotionSelectView emotionSelectView = null;

	
	@Override
	protected void initView() {
		Logger.log("Play", "initView IN");
		// m_bViewInit makes the layers build only once, and the order sets their stacking.
		if (!m_bViewInit) {
			m_bViewInit = true;
			initBgLayer();
			initStaticInfoLayer();
			initTileLayer();
			initOperateLayer();
			initAnimLayer();
			initHandSelecteLayer();
			initInfoLayer();
			initResultLayer();
			// Marks the whole refresh queue dirty so every layer is redrawn.
			RefreshQueue.getInstanse().setWholeDirty(true);
		}
	}
	
	@Override
	public void initData() {
		Logger.log("Play", "initData in");
		refreshUserInfoData();
		initOwnTileData();
		initOtherUserTileData();
		initUserHandView();
		initTableInfo();
		initTrustBtnData();
		initResumeDiscardTile();
		initResumeTingIcon();
		initOperateBtnData();
		initResumeCheckBox();
		// On resume the ting view is rebuilt only if ting mode is on and a discard tile is already
		// selected.
		if ((null != m_OwnTileView) && (null != m_OwnTileView.getDiscardTile()) && getCanTingViewFlag()) {
			initTingViewData(new OwnTile(m_OwnTileView.getDiscardTile()));
		}
		
		initDoubleWinData();
		refreshUserInfoDetailData();
		
		
		displayResultBg(false, false);
		
		
		// The animation and result views are dropped so they are recreated for the restored state.
		m_GrabTileAnima = null;
		m_ResultView = null;
		RefreshQueue.getInstanse().setWholeDirty(true);
	}
	
	
	public void initDoubleWinData(){
		MahjongData mahjongData = m_IMahjongVC.getMahjongData();
		// Double counts are shown only for game id 1017.
		if(null != mahjongData && mahjongData.getGameId() == 1017){
			int playerCount = mahjongData.getPlayerCount();
			for(int i = 0; i < playerCount; i++){
				MahjongPlayerInfo info = mahjongData.getPlayerInfo(i);
				if(null != info){
					int pos = m_IMahjongVC.getPositionBySeat(info.getSeat());
					// doublewin may still be null, and pos is bounds checked before indexing.
					if(null != this.doublewin && pos < this.doublewin.length){
						this.doublewin[pos].setDoubleNumber(info.getDoubleCount());
					}
				}
			}
		}
	}
	
	/**
	 * 自己是操作牌的所有者时恢复摸到的牌，然后请求操作
	 */
	public void initOperateBtnData() {
		Logger.log("Play", "...initOperateBtnData.....");
		MahjongData mahjongData = m_IMahjongVC.getMahjongData();
		if (null != mahjongData) {
			// The draw tile is restored only when this seat owns the operate tile. requestAction
			// runs whenever data exists.
			if (mahjongData.getSelfSeat() == mahjongData.getOperateTileOwner()
					&& null != mahjongData.getDrawTile()
					&& null != mahjongData.getTiles() && null != m_OwnTileView) {
				m_OwnTileView.setDrawTile(mahjongData.getDrawTile());
			}
			requestAction();
		}
	}

	public void drawTile(DrawTileEvent e) {
		Logger.log("Play",
				"drawTile IN e.getSeat()=" + e.getSeat() + ", SelfSeat="
						+ m_IMahjongVC.getMahjongData().getSelfSeat()
						+ ",TileId=" + e.getTile());

		if (null != m_IMahjongVC) {
			MahjongData mahjongData = m_IMahjongVC.getMahjongData();
			if (1 == e.getType()) {
			    drawBuFlowerPic(e);
			}

			if (null != mahjongData) {
				if (e.getSeat() == mahjongData.getSelfSeat()) {
					// A type 1 event for this seat loads the whole hand. Only the banker then also
					// gets the draw tile added.
					if (1 == e.getType()) {
						if (null != m_OwnTileView) {
							m_OwnTileView.startGetTiles(mahjongData.getTiles());
							if(mahjongData.getBanker() == mahjongData.getSelfSeat() &&
									null != mahjongData.getDrawTile()){
								m_OwnTileView.addTile(mahjongData.getDrawTile());
								setDrawTileInPlay(mahjongData.getDrawTile());
							}
						}
					} else {
						Tile t = new Tile(e.getTile());
						if (null != t) {
							
							// Flower tiles are not shown as the drawn tile unless
							// MahjongUtil.isHun accepts them. Type 1 events get the bu flower
							// picture above instead.
							if (!t.isFlower() || MahjongUtil.isHun(t)) {
								Logger.log("Play",
										"drawTile, (t != null)&& (!t.isFlower())");
								setDrawTileInPlay(new Tile(e.getTile()));
							}
						}
					}
				} else {
					// For other seats a type 1 event only shows the flower picture.
					if (1 != e.getType()) {
						MahjongPlayerInfo mahjongPlayerInfo = mahjongData
								.getPlayerInfo(e.getSeat());
						if (null != mahjongPlayerInfo) {
							Tile t = new Tile(e.getTile());
							if (null != t) {
								if (!t.isFlower() || MahjongUtil.isHun(t)) {
									Logger.log("Play",
											"drawTile, (t != null)&& (!t.isFlower())");
									if ((null != m_OtherUserTiles)
											&& (e.getSeat() < m_OtherUserTiles.length)) {
										// m_OtherUserTiles is indexed by seat, while doublewin and
										// the animations use the position from getPositionBySeat.
										m_OtherUserTiles[e.getSeat()]
												.setPlayerDrawTile(new Tile(e
														.getTile()));

										// The tile joins the other player's tile list only when
										// that list already holds tiles.
										if (mahjongPlayerInfo.getPlayerTiles()
												.size() > 0) {
											m_OtherUserTiles[e.getSeat()]
													.addPlayerTile(new Tile(e
															.getTile()));
										}
									}
								}
							}
						}
					}
				}
			}
			refreshRemainTileCount();
		}
	}

	
	public void gameOverEventAction() {
		Logger.log("Play", "gameOverEventAction in");
		removeAllDialogView();
		if (null != m_IMahjongVC) {
			MahjongData mahjongData = m_IMahjongVC.getMahjongData();
			if (null != mahjongData) {
				// Game data is reset before the view reset, which reads it.
				mahjongData.resetMahjong();
			}
		}
		
		reset();
	}   
	
	public void gang(GangEvent e) {
		int seat = e.getSeat();
		if (null != m_IMahjongVC) {
			MahjongData mahjongData = m_IMahjongVC.getMahjongData();
			// pos places the animation and the hand view, and seat selects the data and the tile
			// arrays.
			int pos = m_IMahjongVC.getPositionBySeat(seat);
			if (null != mahjongData) {
				// 杠牌动画帧
				List<Integer> frameResIds = new ArrayList<Integer>();
				frameResIds.add(R.drawable.mahjong_gang_anim_step_1);
				frameResIds.add(R.drawable.mahjong_gang_anim_step_2);
				frameResIds.add(R.drawable.mahjong_gang_anim_step_3);
				frameResIds.add(R.drawable.mahjong_gang_anim_step_4);
				frameResIds.add(R.drawable.mahjong_gang_anim_step_5);
				frameResIds.add(R.drawable.mahjong_gang_anim_step_6);
				frameResIds.add(R.drawable.mahjong_gang_anim_step_7);
				frameResIds.add(R.drawable.mahjong_gang_anim_step_8);
				frameResIds.add(R.drawable.mahjong_gang_anim_step_9);
				frameResIds.add(R.drawable.mahjong_gang_anim_step_10);
				frameResIds.add(R.drawable.mahjong_gang_anim_step_11);
				displayFrameAnim(frameResIds, 0, pos, null);
				disableDiscardTile();
				if (seat == mahjongData.getSelfSeat()) {
					// For this seat the draw tile is cleared in Play and in the own tile view
					// before the ganged tiles are deleted.
					setDrawTileInPlay(null);
					if (null != m_OwnTileView) {
						m_OwnTileView.setDrawTile(null);
						m_OwnTileView.delNeeddelTiles(e.getTiles());
					}
				} else {
					MahjongPlayerInfo mahjongPlayerInfo = mahjongData.getPlayerInfo(seat);
					if (null != mahjongPlayerInfo && mahjongPlayerInfo.getPlayerTiles().size() > 0
							&& null != m_OtherUserTiles && seat < m_OtherUserTiles.length) {
						m_OtherUserTiles[seat].delNeeddelTiles(e.getTiles());
					}
				}
				refreshUserTileNum(seat);
				disableCountDownClock();
				// A gang patch rebuilds this seat's hand views. Any other gang adds one new hand
				// view at pos.
				if (MahjongUtil.isGangPatch(e.getType())) {
					removeUserHandView(seat);
					initUserHandView(seat);
				} else {
					addHandView(pos);
				}
			}
		}
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (Logger.enabled) {
			Logger.log("Play", "onWindowVisibilityChanged() visibility="
					+ visibility + ", popViewDialog=" + popViewDialog);
		}
		// The popup dialog is dismissed whenever the window stops being visible, and again on
		// destroy.
		if (visibility != VISIBLE) {
			dismissPopView();
		}
	}
	
	@Override
	public void onDestory() {
		super.onDestory();
		dismissPopView();
	}
	
	/**
	 * ========================JJComponent.OnClick 接口监听=============
	 */
	@Override
	public void onClick(JJComponent jjComponent) {
		boolean bRefreshRemain = false;
		if (null != m_btnTrust && m_btnTrust.isVisible()) {
			invisibleOperateBtn();
		}
		Logger.log("Play", "onClickJJButton IN, id=" + jjComponent.getId());
		// Any click closes an open hand selection view.
		removeHandSelectView();
		if (null != m_IMahjongVC) {
			MahjongData mahjongData = m_IMahjongVC.getMahjongData();
			switch (jjComponent.getId()) {
			case 1:
				Logger.log("Play", "onClickJJButton IN, BTN_DISCARD,getDoubleActionFlag="
								+ getDoubleActionFlag() + ",m_OwnTileView="
								+ m_OwnTileView);
				if ((null != m_OwnTileView) && (null != mahjongData)) {
					invisibleOperateBtn();
					// When a double is allowed, the discard button sends the double request
					// instead of discarding. This check comes before the ting confirm and the
					// plain discard.
					if(mahjongData.isCanHu() && getDoubleActionFlag()){
						Logger.log("Play", "onClickJJButton IN, BTN_DISCARD onDoubleRequest");
						m_IMahjongVC.onDoubleRequest();
						setDoubleActionNumAfterDouble();
					} else if (getCanTingViewFlag() && (null != m_OwnTileView.getDiscardTile())) {
						Tile discardTile = m_OwnTileView.getDiscardTile();
						m_IMahjongVC.onClickCall(discardTile);
						// 直接去除提示听view
						removeTingView();
					} else if(null != m_OwnTileView.getDiscardTile()){
						m_IMahjongVC.onDiscardTile(m_OwnTileView.getDiscardTile());
					}
					bRefreshRemain = true;
				}
				break;
				
			case 6:
				Logger.log("Play", "onClickJJButton IN, BTN_CHI");
				if ((null != mahjongData) && mahjongData.isCanChi()) {
					// This takes the first candidate hand. A true isCanChi is relied on to mean
					// the list is non-empty, and peng and gang below work the same way.
					MahjongHand hand = (MahjongHand) mahjongData.getCanChiHand().get(0);
					onSelectHand(hand);
				}
				break;

			case 7:
				Logger.log("Play", "onClickJJButton IN, BTN_PENG");
				if ((null != mahjongData) && mahjongData.isCanPeng()) {
					MahjongHand hand = (MahjongHand) mahjongData.getCanPengHand().get(0);
					onSelectHand(hand);
				}
				break;

			case 3:
				Logger.log("Play", "onClickJJButton IN, BTN_HU");
				invisibleOperateBtn();
				m_IMahjongVC.onClickHu();
				bRefreshRemain = true;
				break;
			case 2:
				Logger.log("Play", "onClickJJButton IN, BTN_CANCEL");
				invisibleOperateBtn();
				if (null != mahjongData) {
					// The cancel button follows the same order: double first, then leaving ting
					// mode, and only then a real cancel request.
					if(mahjongData.isCanHu() && getDoubleActionFlag()){
						Logger.log("Play", "onClickJJButton IN, BTN_CANCEL onDoubleRequest");
						m_IMahjongVC.onDoubleRequest();
						setDoubleActionNumAfterDouble();
						bRefreshRemain = true;
					} else if (getCanTingViewFlag()) {
						// Leaving ting mode stays on the client. Operate buttons come back only if
						// the pending request is addressed to this seat.
						setCanTingViewFlag(false);
						if (null != mahjongData && mahjongData.getRequestSeat() == mahjongData.getSelfSeat()) {
							displayOperateBtn(true, false, mahjongData.isCanHu(), mahjongData.isCanTing(), false, false, mahjongData.isCanGang());
						}
						// 取消听牌操作,直接去除提示听view
						removeTingView();
					} else {
						Logger.log("Play", "onClickJJButton IN, BTN_CANCEL onCancelRequest");
						m_IMahjongVC.onCancelRequest();
						bRefreshRemain = true;
					}
				}
				break;
			case 8:
				Logger.log("Play", "onClickJJButton IN, BTN_GANG");
				if ((null != mahjongData) && mahjongData.isCanGang()) {
					MahjongHand hand = (MahjongHand) mahjongData.getCanGangHand().get(0);
					onSelectHand(hand);
				}
				break;
				
			case 5:
				Logger.log("Play", "onClickJJButton IN, BTN_TRUST");
				m_IMahjongVC.onClickTrust();
				invisibleOperateBtn();
				break;

			case 4:
				Logger.log("Play", "onClickJJButton IN, BTN_TING");
				if (null != m_OwnTileView) {
					invisibleOperateBtn();
					// Ting mode marks the tiles that can be called and leaves only the first two
					// button flags on, the same pair the discard and cancel cases handle.
					setCanTingViewFlag(true);
					m_OwnTileView.setCanTingTiles();
					displayOperateBtn(true, true, false, false, false, false, false);
				}
				break;
			case 11:
				Logger.log("Play", " onClickJJCheckBox IN, BOX_CONTINUE");
				if (null != mahjongData) {
					MatchData matchData = MatchDataContainer.getInstance().getStartedMatch(mahjongData.getMatchId());
					if (null != matchData) {
						MahjongPlayerInfo myselfInfo = mahjongData.getPlayerInfo(mahjongData.getSelfSeat());
						if (myselfInfo != null) {
							JJServiceInterface.getInstance().askSendLockDownReq(mahjongData.getMatchId(), myselfInfo.getSeat(), !matchData.getIsLock());
							// The request asks for the inverse of the current lock, and the local
							// flag is flipped to match only after the request is sent.
							matchData.setIsLock(!matchData.getIsLock());
						}
					}
				}
			// The trust button click sends the request, then hides the operate buttons.
			default:
				break;
			}
		}
		
		// The countdown clock stops only when a click sent an action to the server: discard, hu,
		// double or cancel.
		if(bRefreshRemain){
			disableCountDownClock();
		}
		
		// Dialogs are removed after every click, whatever the id.
		removeAllDialogView();
	}

	@Override
	public void onClickHandSelect(HandSelectView view) {
		Logger.log("Play", "onClickHandSelect IN");
		if (null != view) {
			onSelectHand(view.getHand());
		}
	}

	@Override
	public void onClickPlayerInfoDetailDown(int pos) {
		Logger.log("Play", "onClickPlayerInfoDetailDown in,pos=" + pos);
		removeUserInfoDetail(pos);
		if (null != m_IMahjongVC) {
			// -1 records that no detail view is open.
			m_IMahjongVC.setUserInfoDetailPos(-1);
		}
	}

	@Override
	public void onClickPlayerInfoDown() {
	}

	@Override
	public void onClickPlayerInfoUp(int pos) {
		Logger.log("Play", "onClickPlayerInfoUp in,pos=" + pos);
		showUserInfoDetail(pos);
	}

	@Override
	public void onClickPlayerTilesDown() {
		showOtherPlayerHuView();
	}

	@Override
	public void onClickPlayerTilesUp() {
		removeOtherPlayerHuView();
	}

	public Boolean getCanTingViewFlag() {
		Logger.log("Play", "getCanTingViewFlag In m_bTingViewFlag= "
				+ m_bTingViewFlag);
		return m_bTingViewFlag;
	}
	
	public Boolean getDiscardActionFlag() {
		Logger.log("Play", "getDiscardActionFlag In m_bDiscardActionFlag= "
				+ m_bDiscardActionFlag);
		return m_bDiscardActionFlag;
	}
	
	
	
	/**
	 * ===========================OnPressHunLinstener 接口监听开始=============
	 */
	@Override
	public void onPressHun(boolean isPress) {
		Logger.log("Play", "onPressHun in,isPress="+isPress);
		if(isPress){
			showPopView(10002, true);
		}else{
			showPopView(10002, false);
		}
	}
	
	/**
	 * ===========================OnPressHunLinstener 接口监听结束=============
	 */
	
	
	/**
	 * 获取双倍操作Flag，双倍次数已达上限时返回false
	 */
	public Boolean getDoubleActionFlag() {
		// Returns false once the double count reaches its cap for the current mode, even if the
		// stored flag is true.
		Logger.log("Play", "getDoubleActionFlag In m_bDoubleActionFlag= "
				+ m_bDoubleActionFlag);
		if(m_bDoubleActionFlag){
			MahjongData mahjongData = m_IMahjongVC.getMahjongData();
			if(null != mahjongData){
				MahjongPlayerInfo info = mahjongData.getPlayerInfo(mahjongData.getSelfSeat());
				if(null != info){
					if(mahjongData.isUpDeadHu()){
						// In dead-hu mode the flag turns false once the self player's double
						// action count equals 1. In only-one-hu mode it does so at 3. Otherwise
						// the stored flag is returned.
						if(1 == info.getDoubleActionNum()){
							Logger.log("Play", "setDoubleActionFlag In isUpDeadHu return false ");
							return false;
						}
					} else if(mahjongData.isUpOnlyOneHu()){
						if(3 == info.getDoubleActionNum()){
							Logger.log("Play", "setDoubleActionFlag In isUpOnlyOneHu return false ");
							return false;
						}
					}
				}
			}
		}
		return m_bDoubleActionFlag;
		
	}

	/**
	 * 关闭表情选择界面
	 */
	public void hideEmotionSelectView() {
		if (null != emotionSelectView) {
			emotionSelectView.setVisible(false);
		}
	}

	/**
	 * ======================处理二人胡view开始=============================
	 */
	private ResultTwoWinView mResultTwoWinView;
	@Override
	public void onClickResultTwoWinViewUp() {
		// The hold on events is released before the two-win view is removed.
		MainController.getInstance().askHoldEvent(false, mResultTwoWinView);
		removeTwoWinResultView();
	}
	/**
	 * ======================处理二人胡view结束=============================
	 */
	
	/**
	 * ======================OnClickResultColseBtn 关闭result中详情开始=========================
	 */
	
	@Override
	public void onClickOnClickResultColseBtnUp() {
		Logger.log("Play", "onClickOnClickResultColseBtnUp IN");
		// The hold on events is released before the result detail is removed.
		MainController.getInstance().askHoldEvent(false, m_ResultView);
		removeResultDetail();
		// Hiding and then showing the result background redisplays it without the detail.
		displayResultBg(false, false);
		displayResultBg(true, false);
	}
	/**
	 * ===========================OnClickResultColseBtn 关闭result中详情结束=========================
	 */
}
