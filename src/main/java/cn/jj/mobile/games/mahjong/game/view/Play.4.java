package cn.jj.mobile.games.mahjong.game.view;

import android.graphics.Rect;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJButton;
import cn.jj.mobile.common.component.base.JJCheckbox;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.common.component.base.JJImageView;
import cn.jj.mobile.common.component.base.JJLayer;
import cn.jj.mobile.common.lobby.view.PlayBase;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.common.wo.WoManager;
import cn.jj.mobile.games.mahjong.controller.IMahjongViewController;
import cn.jj.mobile.games.mahjong.game.component.Battery;
import cn.jj.mobile.games.mahjong.game.component.CurrectDiscardTile;
import cn.jj.mobile.games.mahjong.game.component.HandSelectView;
import cn.jj.mobile.games.mahjong.game.component.HandView;
import cn.jj.mobile.games.mahjong.game.component.HuBtn;
import cn.jj.mobile.games.mahjong.game.component.JJMahjongSystemTime;
import cn.jj.mobile.games.mahjong.game.component.OtherUserTiles;
import cn.jj.mobile.games.mahjong.game.component.OwnTile;
import cn.jj.mobile.games.mahjong.game.component.OwnTileView;
import cn.jj.mobile.games.mahjong.game.component.ResultTwoWinView;
import cn.jj.mobile.games.mahjong.game.component.ResultView;
import cn.jj.mobile.games.mahjong.game.component.SignalStrength;
import cn.jj.mobile.games.mahjong.game.component.TableInfo;
import cn.jj.mobile.games.mahjong.game.component.TingLabel;
import cn.jj.mobile.games.mahjong.game.component.TingView;
import cn.jj.mobile.games.mahjong.game.component.TrustButton;
import cn.jj.mobile.games.mahjong.game.component.UserInfo;
import cn.jj.mobile.games.mahjong.game.component.UserInfoDetail;
import cn.jj.mobile.games.mahjong.service.data.MahjongData;
import cn.jj.mobile.games.mahjong.service.data.MahjongHand;
import cn.jj.mobile.games.mahjong.service.data.MahjongPlayerInfo;
import cn.jj.mobile.games.mahjong.util.Tile;
import cn.jj.mobile.games.util.JJDimenGame;
import cn.jj.service.data.match.MatchData;
import cn.jj.service.data.match.MatchDataContainer;
import cn.jj.service.log.Logger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Play extends PlayBase implements
		JJComponent.OnClick,
		HandSelectView.OnClickHandSelect,
		OtherUserTiles.OnClickPlayerTiles,
		OwnTileView.OnPressHunLinstener,
		ResultTwoWinView.OnClickResultTwoWinViewListener,
		ResultView.OnClickResultColseBtn,
		UserInfo.OnClickPlayerInfo,
		UserInfoDetail.OnClickPlayerInfoDetail{
	private static int m_colonTimeRes = R.drawable.common_system_time_colon;
	private CurrectDiscardTile m_CurrectDiscardTile;
	private TingLabel[] m_TingLabels;
	private UserInfo[] m_UserInfo;
	private JJCheckbox m_boxContinue;
	private JJButton m_btnCancel;
	private JJButton m_btnChi;
	private JJButton m_btnDiscard;
	private JJButton m_btnGang;
	private HuBtn m_btnHu;
	private JJButton m_btnPeng;
	private JJButton m_btnTing;
	private TrustButton m_btnTrust;

	private UserInfoDetail[] m_UserInfoDetails;

	 IMahjongViewController m_IMahjongVC = null;

	 OwnTileView m_OwnTileView = null;

	private TableInfo m_TableInfo = null;
	
	private JJMahjongSystemTime m_JJSystemTimeView = null;
	 TingView m_TingView = null;

	/**
	 * Keys are screen positions. Each value is the List of HandView objects built for that
	 * position.
	 */
	private Map m_HandViews = new HashMap();
	private Battery m_Battery = null;
	private SignalStrength m_SignalStrength = null;

	private ResultView[] m_ResultView;

	private void initResultView(){
		Logger.log("Play", "initResultView in");
		 removeResultDetail();
		 JJLayer layerTemp = m_Container.getChild("ResultLayer");
		 MahjongData mMahjongData = m_IMahjongVC.getMahjongData();
	 
		 if(layerTemp != null && mMahjongData != null){
			 int playCount = mMahjongData.getPlayerCount();
			Logger.log("Play", "initResultView in,isTwoWin()=" + mMahjongData.isTwoWin()+",WinSeat()=" + mMahjongData.getWinSeat() + 
					",pos=" +  m_IMahjongVC.getPositionBySeat(mMahjongData.getWinSeat()));
			 m_ResultView = new ResultView[playCount];
			 for (int i = 0; i < playCount; i++) {
				 m_ResultView[i] = new ResultView("ResultView_" + i,  m_IMahjongVC.getPositionBySeat(i),  m_IMahjongVC);
				 m_ResultView[i].setOnClickResultColseBtn(this);
				// In a two-win result, only the view of the win seat is shown. The array is
				// indexed by seat, not by position.
				if(mMahjongData.isTwoWin() && i != mMahjongData.getWinSeat()){
					m_ResultView[i].setVisible(false);
				}
				m_ResultView[i].setTwoWinResult(mMahjongData.isTwoWin());
				layerTemp.addChild(m_ResultView[i]);
			}

		}
	}
	private void initResumeCheckBox(){
		if(m_boxContinue != null){
			MahjongData mahjongData =  m_IMahjongVC.getMahjongData();
			if(mahjongData != null){
				MatchData matchData = MatchDataContainer.getInstance().getStartedMatch(mahjongData.getMatchId());
				if(matchData != null){
					// The checkbox is visible only for matches marked lock-down. Its status is 1
					// when the match is locked and 0 otherwise.
					if (matchData.getIsMarkLockDown()) {
						m_boxContinue.setVisible(true);
						Logger.log("Play", " initResumeCheckBox getIsMarkLockDown() =" + matchData.getIsMarkLockDown());
					}else{
						m_boxContinue.setVisible(false);
					}
					Logger.log("Play", "initResume m_boxContinue.getCheckBoxStatus()="+ m_boxContinue.getCheckBoxStatus());
					if (matchData.getIsLock()) {
						m_boxContinue.setCheckBoxStatus(1);
					}else{
						m_boxContinue.setCheckBoxStatus(0);	
					}
					Logger.log("Play", "initResumeCheckBox getIsLock() =" + matchData.getIsLock());
					Logger.log("Play", "set,initResume m_boxContinue.getCheckBoxStatus()="+ m_boxContinue.getCheckBoxStatus());
				}
			}
		}
	}

	/**
	 * 恢复时设置当前打出的牌
	 */
	private void initResumeDiscardTile(){
		if(m_CurrectDiscardTile != null){
			MahjongData mMahjongData =  m_IMahjongVC.getMahjongData();
			if(mMahjongData != null){
				Tile tile = mMahjongData.getOperateTile();
				if(tile != null){
					Logger.log("Play", "initShowDiscardTile,tile=" + tile);
					// A non-zero operate tile type shows the operate tile at its owner's position.
					// Type 0 instead shows the last entry in the discard list of the last operate
					// tile owner.
					if(mMahjongData.getOperateTileType() != 0){
						m_CurrectDiscardTile.setPos( m_IMahjongVC.getPositionBySeat(mMahjongData.getOperateTileOwner()));
						m_CurrectDiscardTile.setTile(tile);
						m_CurrectDiscardTile.setVisible(true);
					}else{
						int pos =  m_IMahjongVC.getPositionBySeat(mMahjongData.getLastOperateTileOwner());
						m_CurrectDiscardTile.setPos(pos);
						MahjongPlayerInfo playerInfo = m_IMahjongVC.getMahjongPlayerInfo(pos);
						if(playerInfo != null){
							List tiles = playerInfo.getDiscardTile();
							// An empty or null discard list leaves the tile's visibility
							// unchanged.
							if(tiles != null && tiles.size() > 0){
								m_CurrectDiscardTile.setTile((Tile)tiles.get(tiles.size() - 1));
								m_CurrectDiscardTile.setVisible(true);
							}
						}
					}
				}
			}
		}
	}
	/**
	 * 恢复时设置各家听牌标志
	 */
	private void initResumeTingIcon(){
		if(m_TingLabels != null && m_IMahjongVC != null){
			MahjongData mahjongData = m_IMahjongVC.getMahjongData();
			if(mahjongData != null){
				int playCount = mahjongData.getPlayerCount();
				for(int i = 0;i < playCount; i++ ){
					int pos = m_IMahjongVC.getPositionBySeat(i);
					MahjongPlayerInfo playerInfo  = m_IMahjongVC.getMahjongPlayerInfo(pos);
					// Labels are indexed by seat. Seats beyond the array, or with no player info,
					// are skipped.
					if(playerInfo != null && i < m_TingLabels.length && m_TingLabels[i] != null){
						m_TingLabels[i].setVisible(playerInfo.isTing());
					}
				}
			}
		}
	}

	/**
	 * 初始化静态信息layer，包括桌面信息、游戏信息、玩家信息及听牌标志
	 */
	private void initStaticInfoLayer(){
		Logger.log("Play", "initStaticInfoLayer in");
		JJLayer layer = new JJLayer("StaticInfoLayer");
		m_Container.addChild(layer);
		initTableInfoView();//桌面信息（庄家、剩余牌数）
		
		initGameInfoView();
		initUserInfoView();//玩家信息
		initTingIconView();//听牌标志view
	}
	//顶部电量等view
	private void initSystemInfoBgView(){
		Logger.log("Play", "initSystemInfoBgView in");
		JJLayer layer = m_Container.getChild("BackGroundLayer");
		if(layer != null){
			int timeHeight = JJDimenGame.getZoom(15);
			int timeWidth  = JJDimenGame.getZoom(10);
			int batteryWidth = JJDimenGame.getZoom(36);
			int batteryHeight= JJDimenGame.getZoom(18);
			int signalStrengWidth = JJDimenGame.getZoom(36);
			int signalStrengHeight = JJDimenGame.getZoom(18);

			int top = JJDimenGame.getZoom(12);
			int menuLeft = JJDimenGame.MAHJONG_PLAY_MENU_BTN_MENU_LEFT;

			// 从菜单按钮左侧留出时间、电池和信号所占的宽度
			int timeSpace = timeWidth * 7 / 2;
			// Space for the clock, battery and signal is reserved to the left of the menu button.
			// At a zoom of 1, timeSpace is 10*7/2 = 35 and the bracket is 50+10+36+10+36 = 142, so
			// left = menuLeft - 177.
			int left =  menuLeft - timeSpace
						- (timeWidth * 5 + timeWidth + batteryWidth + timeWidth + signalStrengWidth);
			// Centres the signal icon vertically on the battery row. With both heights at 18, the
			// offset is 0.
			int signalStrengTop = top + (batteryHeight / 2 - signalStrengHeight / 2);
			int signalStrengLeft = left + timeWidth;
			m_SignalStrength = new SignalStrength("SignalStreng", signalStrengWidth, signalStrengHeight, signalStrengTop, signalStrengLeft);
			layer.addChild(m_SignalStrength);
			// batteryHeight/2 - batteryHeight/2 is always zero, so the battery top equals top.
			int batteryTop = top + (batteryHeight / 2 - batteryHeight / 2);
			int batteryLeft = signalStrengLeft + signalStrengWidth;
			m_Battery = new Battery("Battery", batteryWidth, batteryHeight, batteryTop, batteryLeft);
			layer.addChild(m_Battery);

			// Centres the clock digits on the battery row. At zoom 1 this is 18/2 - 15/2 = 9 - 7 =
			// 2 pixels below top.
			int timeTop = top + (batteryHeight / 2 - timeHeight / 2);
			int timeLeft = batteryLeft + batteryWidth + timeWidth / 2;
			// The clock is built only when the first digit bitmap is already cached. Otherwise
			// m_JJSystemTimeView stays null.
			if(ImageCache.getInstance().getBitmap(m_systemTimeRes[0]) != null){
				m_JJSystemTimeView = new JJMahjongSystemTime("JJSystemTime", m_systemTimeRes, m_colonTimeRes);
				m_JJSystemTimeView.setNumSize(timeWidth, timeHeight);
				m_JJSystemTimeView.setColonSize(timeWidth, timeHeight);
				m_JJSystemTimeView.setLocation(timeTop, timeLeft);
				layer.addChild(m_JJSystemTimeView);
			}

		}
	}
	//设置庄家位置和剩余牌数
	private void initTableInfo(){
		MahjongData mahjongData = m_IMahjongVC.getMahjongData();
		if(mahjongData != null && m_TableInfo != null){
			int bankerSeat = mahjongData.getBanker();
			int bankerPos =  m_IMahjongVC.getPositionBySeat(bankerSeat);
			Logger.log("Play", "initTableInfo in,bankerSeat=" + bankerSeat + ",bankerPos=" + bankerPos);
			m_TableInfo.setBankerPos(bankerPos);
			m_TableInfo.setRemainTileCount(mahjongData.getRemainTileCount());
			m_TableInfo.setVisible(true);
		}
	}

	/**
	 * TableInfo starts hidden. initTableInfo sets the banker and remaining count and then shows
	 * it.
	 */
	private void initTableInfoView(){
		if(m_Container != null){
			JJLayer layer = m_Container.getChild("StaticInfoLayer");
			if(layer != null){
				int width  = JJDimenGame.MAHJONG_PLAY_REMAIN_TABLE_WIDTH;
				int height = JJDimenGame.MAHJONG_PLAY_REMAIN_TABLE_HEIGHT;
				int left = JJDimenGame.MAHJONG_PLAY_REMAIN_TABLE_LEFT;
				int top = JJDimenGame.MAHJONG_PLAY_REMAIN_TABLE_TOP;
				m_TableInfo = new TableInfo("TableInfo", width, height, left, top);
				layer.addChild(m_TableInfo);
				m_TableInfo.setVisible(false);
			}
		}
	}
	/**
	 * 初始化显示玩家牌的layer，包括自己手里的牌，桌面弃牌以及碰/杠的牌
	 */
	private void initTileLayer(){
		JJLayer layer = new JJLayer("TileLayer");
		m_Container.addChild(layer);
		initOwnTileView();// 本家牌容器
		initDiscardTile();// 当前打出的牌
		initOtherUserTile();
		initPlayerTiles();
	}
	private void initTingIconView(){
		Logger.log("Play", "initTingIconView in");
		JJLayer layer = m_Container.getChild("StaticInfoLayer");
		MahjongData mahjongData = m_IMahjongVC.getMahjongData();
		if(layer != null && mahjongData != null){
			int playCount = mahjongData.getPlayerCount();
			m_TingLabels = new TingLabel[playCount];
			for(int i=0; i<playCount; i++){
				int pos =  m_IMahjongVC.getPositionBySeat(i);
				Logger.log("Play", "initTingIconView in,m_TingLabels.length=" + m_TingLabels.length);
				if(i < m_TingLabels.length){
					m_TingLabels[i] = new TingLabel("TingLabel" + i, pos);
					if(m_UserInfo != null && i < m_UserInfo.length){
						// If m_UserInfo was not built, the label is added with no reference rect.
						m_TingLabels[i].setReferRect(m_UserInfo[i].getBound());
					}
					layer.addChild(m_TingLabels[i]);
				}
			}
		}
	}
	private void initTingView(){
		JJLayer layer = m_Container.getChild("HandSelectLayer");
		MahjongData mahjongData = m_IMahjongVC.getMahjongData();
		if(layer != null && mahjongData != null){
			// initTingViewData assumes this view exists whenever HandSelectLayer does.
			m_TingView  = new TingView("TingView", m_IMahjongVC, 1);
			m_TingView.setOnClickListener(new TingViewClickListener(this));
			layer.addChild(m_TingView);
		}
	}
	private void initTingViewData(OwnTile ownTile){
		Logger.log("Play", "initTingViewData IN");
		JJLayer layer = m_Container.getChild("HandSelectLayer");
		if(layer != null && m_IMahjongVC.getMahjongData() != null){
			m_TingView.setFocusedTile(ownTile);
		}
	}
	private void initTrustBtnData(){
		 MahjongData data =  m_IMahjongVC.getMahjongData();
		if(data != null){
			MahjongPlayerInfo playerInfo = data.getPlayerInfo(data.getSelfSeat());
			if(playerInfo != null){
				// Any non-zero trust type counts as trusted.
				setTrust((playerInfo.getTrustType() != 0)?true:false);
			}
		}

	}
	private void initTrustBtnView(){
		JJLayer layer = m_Container.getChild("OperateLayer");
		if(layer != null){
			int yNum =  JJDimenGame.MAHJONG_PLAY_TILE_BOTTOM_BIG_HEIGHT;
			int tileRight = 0;
			if(m_OwnTileView != null){
				tileRight = m_OwnTileView.getLastTileRight();
			}
			int width  = JJDimenGame.getZoom(234);
			int height = JJDimenGame.getZoom(268);
			// The image sits above the bottom tile row, at top = screen height - zoom(268) -
			// bottom tile height. It is right-aligned to the last own tile, and left is -width
			// when there is no own tile view.
			int top = JJDimenGame.m_nHWScreenHeight - height - yNum;
			int left = tileRight -width;
			m_btnTrust = new TrustButton("BTN_TRUST", 5);
			m_btnTrust.setBackgroundRes(0, R.drawable.mahjong_play_trust);
			// The button's bounds span the whole screen, while its image is drawn only inside the
			// smaller bgRect.
			m_btnTrust.setBounds(0, 0, JJDimenGame.m_nHWScreenWidth, JJDimenGame.m_nHWScreenHeight);
			m_btnTrust.setBgRect(new Rect(left, top, left + width, top + height));
			m_btnTrust.setOnClickListener(this);
			layer.addChild(m_btnTrust);
			m_btnTrust.setVisible(false);
		}
	}
	/**
	 * 玩家手牌view
	 */
	private void initUserHandView(){
		if(m_IMahjongVC != null){
			MahjongData mMahjongData =  m_IMahjongVC.getMahjongData();
			if(mMahjongData != null){
				int playCount = mMahjongData.getPlayerCount();
				for(int i = 0;i < playCount; i++){
					// m_HandViews is filled by position and read here by seat, bounded only by the
					// map size. Every view found is marked not alive before the per-seat rebuild
					// below.
					if(m_HandViews != null && i < m_HandViews.size()){
						List handViewList = (List)m_HandViews.get(i);
						if(handViewList != null){
							Iterator iter = handViewList.iterator();
							while(iter.hasNext()){
								HandView handView = (HandView)iter.next();
								handView.setAlive(false);
							}
						}
					}
				}
				for(int i = 0; i < playCount; i++){
					initUserHandView(i);
				}

			}

		}
	}

	private void initUserHandView(int seat){
		Logger.log("Play", "initUserHandView in,seat=" + seat);
		if(m_IMahjongVC != null){
			MahjongData mMahjongData =  m_IMahjongVC.getMahjongData();
			JJLayer layer = m_Container.getChild("TileLayer");
			if(mMahjongData != null && layer != null){
				MahjongPlayerInfo playerInfo = mMahjongData.getPlayerInfo(seat);
				if(playerInfo != null){
					int pos = m_IMahjongVC.getPositionBySeat(seat);
					int rightX = JJDimenGame.m_nHWScreenWidth;
					int width = JJDimenGame.MAHJONG_PLAY_TILE_BOTTOM_BIG_WIDTH;
					List tempHands = playerInfo.getHands();
					if(tempHands != null){
						// Hands are right-aligned to the last own tile when that view exists.
						// Otherwise they align to the screen width.
						if(m_OwnTileView != null){
							rightX = m_OwnTileView.getLastTileRight();
							width = JJDimenGame.MAHJONG_PLAY_TILE_BOTTOM_BIG_WIDTH;
						}
						// The list for a position is created once and then reused. Clearing it
						// only empties the tracking list and does not remove earlier views from
						// TileLayer.
						if(m_HandViews.get(pos) == null){
							m_HandViews.put(pos, new ArrayList());
						}
						List handViewList = (List)m_HandViews.get(pos);
						handViewList.clear();
						for(int i = 0;i < tempHands.size();i++){
							// The timestamp makes names from one rebuild differ from those of
							// earlier views still in the layer.
							String controlName = "HandView_" + pos + "_" + i + "_" + System.currentTimeMillis();
							HandView handView = new HandView(controlName, pos, i, playerInfo, rightX, width);
							handView.setHand((MahjongHand)tempHands.get(i));
							handViewList.add(handView);
							// Each view is inserted at index 0, so later hands come before earlier
							// ones in the layer's child list.
							layer.addChild(0, handView);
						}
					}
				}
			}
		}
	}

	private void initUserInfoDetailView(){
		 if(m_Container != null && m_IMahjongVC != null){
			  JJLayer layer = m_Container.getChild("InfoLayer");
			  MahjongData mMahjongData =  m_IMahjongVC.getMahjongData();
			  if(layer != null && mMahjongData != null){
					int playCount = mMahjongData.getPlayerCount();
					m_UserInfoDetails = new UserInfoDetail[playCount];
					for (int i = 0; i < playCount; i++) {
						m_UserInfoDetails[i]
								= new UserInfoDetail("UserInfoDetail_" + i,  m_IMahjongVC.getPositionBySeat(i));
						m_UserInfoDetails[i].setOnClickPlayerInfoDetail(this);
						layer.addChild(m_UserInfoDetails[i]);
						m_UserInfoDetails[i].setVisible(false);
					}

				}
		  }
	 }
	/**
	 * 初始化各家用户信息view
	 */
	private void initUserInfoView(){
		JJLayer layer = m_Container.getChild("StaticInfoLayer");
		MahjongData mMahjongData =  m_IMahjongVC.getMahjongData();
		if(layer != null && mMahjongData != null){
			int playCount = mMahjongData.getPlayerCount();
			m_UserInfo = new UserInfo[playCount];
			for (int i = 0; i < playCount; i++) {
				m_UserInfo[i]
						= new UserInfo("UserInfo_" + i,  m_IMahjongVC.getPositionBySeat(i));
				m_UserInfo[i].setOnClickPlayerInfo(this);
				layer.addChild(m_UserInfo[i]);
			}
			
		}
	}

	private void initWoMark(){
		JJLayer layer = m_Container.getChild("BackGroundLayer");
		// The mask is added only when the promoter id equals 999999 and WoManager returns a
		// non-zero resource.
		if(layer != null && JJServiceInterface.getInstance().askGetPromoterId() == 999999){
			int resId = WoManager.getInstance().getPlayViewMaskResId();
			if(resId != 0){
				JJImageView imageView = new JJImageView("WoMask");
				imageView.setBitmapResId(resId);
				int height = JJDimenGame.getZoom(46);
				int width  = JJDimenGame.getZoom(90);
				imageView.setSize(width, height);
				// The arguments are top then left, matching setLocation elsewhere here. The mask
				// is centred on the screen.
				imageView.setLocation((JJDimenGame.m_nHWScreenHeight - height) / 2, (JJDimenGame.m_nHWScreenWidth - width) / 2);
				layer.addChild(imageView);
			}
		}
	}

	/**
	 * This hides all seven operate buttons. Each is null-checked because any of them may not have
	 * been created yet.
	 */
	final void invisibleOperateBtn() {
		if(m_btnDiscard != null){
			m_btnDiscard.setVisible(false);
		}
		 if ( m_btnCancel != null) {
			 m_btnCancel.setVisible(false);
		 } 
		 if (m_btnHu != null) {
			 m_btnHu.setVisible(false);
		 } 
		 if (m_btnTing != null) {
			 m_btnTing.setVisible(false);
		 } 
		 if (m_btnChi != null) {
			 m_btnChi.setVisible(false);
		 } 
		 if (m_btnPeng != null) {
			 m_btnPeng.setVisible(false);
		 } 
		 if ( m_btnGang != null) {
			 m_btnGang.setVisible(false);
		 } 
	 }
}
