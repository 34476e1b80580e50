package cn.jj.mobile.games.mahjong.game.view;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJButton;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.common.component.base.JJLayer;
import cn.jj.mobile.common.lobby.view.PlayBase;
import cn.jj.mobile.games.mahjong.controller.IMahjongViewController;
import cn.jj.mobile.games.mahjong.game.component.CurrectDiscardTile;
import cn.jj.mobile.games.mahjong.game.component.DiscardTile;
import cn.jj.mobile.games.mahjong.game.component.DoubleWin;
import cn.jj.mobile.games.mahjong.game.component.GameInfo;
import cn.jj.mobile.games.mahjong.game.component.GameInfoDetail;
import cn.jj.mobile.games.mahjong.game.component.HandSelectView;
import cn.jj.mobile.games.mahjong.game.component.HuBtn;
import cn.jj.mobile.games.mahjong.game.component.MenuView;
import cn.jj.mobile.games.mahjong.game.component.OtherUserTiles;
import cn.jj.mobile.games.mahjong.game.component.OwnTile;
import cn.jj.mobile.games.mahjong.game.component.OwnTilePressEffect;
import cn.jj.mobile.games.mahjong.game.component.OwnTileView;
import cn.jj.mobile.games.mahjong.game.component.ResultTwoWinView;
import cn.jj.mobile.games.mahjong.game.component.ResultView;
import cn.jj.mobile.games.mahjong.game.component.TingView;
import cn.jj.mobile.games.mahjong.game.component.UserInfo;
import cn.jj.mobile.games.mahjong.game.component.UserInfoDetail;
import cn.jj.mobile.games.mahjong.service.data.MahjongData;
import cn.jj.mobile.games.mahjong.service.data.MahjongPlayerInfo;
import cn.jj.mobile.games.mahjong.util.MahjongUtil;
import cn.jj.mobile.games.mahjong.util.Tile;
import cn.jj.mobile.games.util.JJDimen;
import cn.jj.mobile.games.util.JJDimenGame;
import cn.jj.service.match.provider.MatchDataProvider;
import cn.jj.service.data.match.MatchDataContainer;
import cn.jj.service.data.model.MatchBean;
import cn.jj.service.log.Logger;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Table screen for one mahjong hand. It builds named layers in m_Container and fills them from the
 * controller's MahjongData. Several init methods look a layer up by name and return silently if it
 * is missing, so the layers must be created before the components that go into them.
 */
public class Play extends PlayBase implements JJComponent.OnClick,
		HandSelectView.OnClickHandSelect,
		OtherUserTiles.OnClickPlayerTiles, OwnTileView.OnPressHunLinstener,
		ResultTwoWinView.OnClickResultTwoWinViewListener,ResultView.OnClickResultColseBtn,UserInfo.OnClickPlayerInfo,UserInfoDetail.OnClickPlayerInfoDetail{
	/**
	 * 双胜效果
	 */
	private DoubleWin[] doublewin;
	/**
	 * 当前打出的牌放大展示
	 */	
	private CurrectDiscardTile m_CurrectDiscardTile;
	/**
	 * 各玩家打出的牌
	 */
	private DiscardTile[] m_DiscardTile;
	/**
	 * 其他人的牌
	 */
	private OtherUserTiles[] m_OtherUserTiles;
	/**
	 * 自己牌模块，init中显示
	 */
	OwnTileView m_OwnTileView = null;


	private JJButton m_btnCancel;
	private JJButton m_btnDiscard;
	private HuBtn m_btnHu;
	private JJButton m_btnTing;
	private JJButton m_btnChi;
	private JJButton m_btnPeng;
	private JJButton m_btnGang;
	/**
	 * 菜单栏
	 */
	private MenuView m_menuView = null;
	/**
	 * 游戏详细信息
	 */
	private GameInfoDetail m_gameinfodetail = null;
	/**
	 * 游戏信息
	 */
	private GameInfo m_gameinfo = null;
	/**
	 * 翻牌效果
	 * */
	private OwnTilePressEffect m_nOwnTilePressEffect = null;
	/**
	 * 其他玩家可以胡牌的提示
	 */
	private TingView m_otherPlayerHuView = null;
	/**
	 * 结果展示界面
	 * */
	private ResultView[] m_ResultView;

	/**
	 * 接口
	 */
	IMahjongViewController m_IMahjongVC = null;

	/**
	 * 显示走牌信息 1.无吃碰杠显示，鼠标点住某张牌，某张牌要表示出来
	 * 
	 * @param tile
	 */
	final void initOwnTilePressEffectView(OwnTile tile) {
		Logger.info("Play", "initOwnTilePressEffect in ");

		if (tile == null) {
			return;
		}
		// Without InfoLayer there is nowhere to attach the effect, so nothing is created. Each
		// call builds a new effect and keeps only the latest in the field.
		JJLayer infoLayer = (JJLayer) m_Container.getChild("InfoLayer");
		if (infoLayer == null) {
			return;
		}

		m_nOwnTilePressEffect = new OwnTilePressEffect(
				"OwnTilePressEffect", tile);
		infoLayer.addChild(m_nOwnTilePressEffect);

	}
	/**
	 * 初始化选牌侦听
	 */
	private void initHandSelecteLayer() {
		JJLayer a_infolayer = new JJLayer("HandSelectLayer");
		m_Container.addChild(a_infolayer);

		// 选牌
		if (m_OwnTileView != null && m_OwnTileView.getDiscardTile() != null
				&& getCanTingViewFlag()) {
			initTingView();
		}
	}

	/**
	 * 初始化显示信息
	 */

	private void initInfoLayer() {
		// InfoLayer must be added before the calls below, because each fetches it by name.
		// initMenuView adds to it without checking for null.
		JJLayer infoLayer = new JJLayer("InfoLayer");
		m_Container.addChild(infoLayer);
		initMenuView();
		initGameInfoDetailView();
		initUserInfoDetailView();

	}
	/**
	 * 初始化菜单
	 */
	private void initMenuView() {
		Logger.info("Play", "initMenuBtnView in ");
		JJLayer infoLayer = (JJLayer) m_Container.getChild("InfoLayer");
		m_menuView = new MenuView("MenuView");
		m_menuView.setOnClickMenuView (new MenuClickListener(this));
		infoLayer.addChild(m_menuView);
	}

	/**
	 * 初始化游戏详细信息界面
	 */
	private void initGameInfoDetailView() {
		Logger.info("Play", "===initGameInfoDetailView");
		JJLayer infoLayer = (JJLayer) m_Container.getChild("InfoLayer");
		if (infoLayer == null) {
			return;
		}
		m_gameinfodetail = new GameInfoDetail("GameInfoDetail");
		// Starts hidden and is shown only on request.
		m_gameinfodetail.setVisible(false);
		infoLayer.addChild(m_gameinfodetail);
	}
	
	/**
	 * 初始化结果展示层
	 */
	private void initResultLayer() {
		JJLayer a_resultLayer = new JJLayer("ResultLayer");
		m_Container.addChild(a_resultLayer);
	}

	/**
	 * 初始化操作
	 */
	private void initOperateLayer() {
		// OperateLayer is added first because initOperaterBtn fetches it by name and returns if it
		// is absent.
		JJLayer a_operateLayer = new JJLayer("OperateLayer");
		m_Container.addChild(a_operateLayer);
		// 初始化现在打出的牌放大展示
		m_CurrectDiscardTile = new CurrectDiscardTile(
				"CurrectDiscardTile");
		a_operateLayer.addChild(m_CurrectDiscardTile);
		initOperaterBtn();
		// 初始化复选框
		initCheckedBox();

		initTrustBtnView();

	}

	/**
	 * 初始化操作按钮
	 */
	private void initOperaterBtn() {
		JJLayer a_operateLayer = ((JJLayer) m_Container
				.getChild("OperateLayer"));
		if ( a_operateLayer == null ) {
			return;
		}
		
		// All operate buttons share one width, height and top.
		int nBtnWidth = JJDimenGame.MAHJONG_PLAY_OPERATE_BTN_WIDTH;

		int nBtnHeight = JJDimenGame.MAHJONG_PLAY_OPERATE_BTN_HEIGHT;

		int nBtnTop = JJDimenGame.MAHJONG_PLAY_OPERATE_BTN_TOP;

		int nCancelLeft = JJDimenGame.MAHJONG_PLAY_OPERATE_BTN_CANCEL_LEFT;

		m_btnCancel = new JJButton("btn_cancel",
				2);
		m_btnCancel.setBackgroundRes(0,
				R.drawable.mahjong_opera_cancel_btn_n);
		m_btnCancel.setBackgroundRes(1,
				R.drawable.mahjong_opera_cancel_btn_d);
		m_btnCancel.setTop(nBtnTop);
		m_btnCancel.setLeft(nCancelLeft);
		m_btnCancel.setSize(nBtnWidth, nBtnHeight);
		m_btnCancel.setOnClickListener(this);
		a_operateLayer.addChild(m_btnCancel);

		m_btnDiscard = new JJButton("btn_discard",
						1);
		m_btnDiscard.setBackgroundRes(0,
				R.drawable.mahjong_opera_discard_btn_n);
		m_btnDiscard.setBackgroundRes(1,
				R.drawable.mahjong_opera_discard_btn_d);
		m_btnDiscard.setTop(nBtnTop);
		// Discard takes the cancel button's left, so both sit on the same spot.
		m_btnDiscard.setLeft(m_btnCancel.getLeft());
		m_btnDiscard.setSize(nBtnWidth, nBtnHeight);
		m_btnDiscard.setOnClickListener(this);
		a_operateLayer.addChild(m_btnDiscard);

		// 胡btn
		m_btnHu = new HuBtn("hu_btn",
				3);
		m_btnHu.setBackgroundRes(0,
				R.drawable.mahjong_opera_hu_btn_n);
		m_btnHu.setBackgroundRes(1,
				R.drawable.mahjong_opera_hu_btn_d);
		m_btnHu.setTop(nBtnTop);
		// Only top and size are set here. This method never sets a left for hu, ting, chi, peng or
		// gang.
		m_btnHu.setSize(nBtnWidth, nBtnHeight);
		m_btnHu.setOnClickListener(this);
		a_operateLayer.addChild(m_btnHu);

		// 听牌btn
		m_btnTing = new JJButton("btn_call",
				4);
		m_btnTing.setBackgroundRes(0,
				R.drawable.mahjong_opera_ting_btn_n);
		m_btnTing.setBackgroundRes(1,
				R.drawable.mahjong_opera_ting_btn_d);
		m_btnTing.setTop(nBtnTop);
		m_btnTing.setSize(nBtnWidth, nBtnHeight);
		m_btnTing.setOnClickListener(this);
		a_operateLayer.addChild(m_btnTing);

		// 吃btn
		m_btnChi = new JJButton("btn_chi",
				6);
		m_btnChi.setBackgroundRes(0,
				R.drawable.mahjong_opera_chi_btn_n);
		m_btnChi.setBackgroundRes(1,
				R.drawable.mahjong_opera_chi_btn_d);
		m_btnChi.setTop(nBtnTop);
		m_btnChi.setSize(nBtnWidth, nBtnHeight);
		m_btnChi.setOnClickListener(this);
		a_operateLayer.addChild(m_btnChi);

		// 碰btn
		m_btnPeng = new JJButton("btn_peng",
				7);
		m_btnPeng.setBackgroundRes(0,
				R.drawable.mahjong_opera_peng_btn_n);
		m_btnPeng.setBackgroundRes(1,
				R.drawable.mahjong_opera_peng_btn_d);
		m_btnPeng.setTop(nBtnTop);
		m_btnPeng.setSize(nBtnWidth, nBtnHeight);
		m_btnPeng.setOnClickListener(this);
		a_operateLayer.addChild(m_btnPeng);

		// 杠btn
		m_btnGang = new JJButton("btn_gang",
				8);
		m_btnGang.setBackgroundRes(0,
				R.drawable.mahjong_opera_gang_btn_n);
		m_btnGang.setBackgroundRes(1,
				R.drawable.mahjong_opera_gang_btn_d);
		m_btnGang.setTop(nBtnTop);
		m_btnGang.setSize(nBtnWidth, nBtnHeight);
		m_btnGang.setOnClickListener(this);
		a_operateLayer.addChild(m_btnGang);

		// Every operate button starts hidden.
		invisibleOperateBtn();


	}



	/**
	 * 初始化自己现有牌数据
	 */
	private void initOwnTileData() {
		/**
		 * 摸牌数据
		 */
		if (m_OwnTileView != null) {
			// m_IMahjongVC must be set before this runs. It is dereferenced without a check.
			MahjongData a_Mahjongdata = m_IMahjongVC.getMahjongData();
			if (a_Mahjongdata != null) {
				Tile a_Tile = a_Mahjongdata.getDrawTile();
				if (a_Tile != null) {
					m_OwnTileView.setDrawTile(a_Tile);
				}
				List m_Tilelist = a_Mahjongdata.getTiles();

				// 发牌数据
				if (m_Tilelist != null && m_Tilelist.size() > 0) {
					m_OwnTileView.startGetTiles(m_Tilelist);
					if (Logger.debugEnabled) {
						Logger.info("Play", "initOwnTileData a_bFlag: " + a_Mahjongdata.IsNeedPlayDealCards());
					}
					// The deal animation and the immediate display are mutually exclusive. The
					// data's flag chooses between them.
					if (a_Mahjongdata.IsNeedPlayDealCards()) {
						// 播放发牌动画
						startDeal();
					} else {
						m_OwnTileView.displayCard();
					}
				}
			}

		}
	}

	/**
	 * 用户结果展示数据
	 */
	private void initResultData() {
		JJLayer a_nResultView = (JJLayer) m_Container.getChild("ResultLayer");
		if (null == a_nResultView) {
			return;
		}

		// 如果结果界面响应玩家不存在则不显示
		MahjongData a_Mahjongdata = m_IMahjongVC.getMahjongData();
		if (a_Mahjongdata == null) {
			return;
		}

		int a_nNumUser = a_Mahjongdata.getPlayerCount();

		// Seats run from 0 to getPlayerCount() minus 1. A seat with no player info is skipped.
		for (int i = 0; i < a_nNumUser; i++) {
			MahjongPlayerInfo playerInfo = a_Mahjongdata.getPlayerInfo(i);

			if (playerInfo == null) {
				continue;
			}

			// Result views are indexed by seat. A seat is filled only when it has a view and that
			// view is already visible, so visibility must be set before this runs.
			if (m_ResultView == null || i >= m_ResultView.length
					|| m_ResultView[i] == null
					|| !m_ResultView[i].isVisible()) {
				continue;
			}

			MahjongPlayerInfo a_MjplayerInfo = playerInfo;

			// 设置玩家名称
			m_ResultView[i].setNickName(a_MjplayerInfo.getNickName());

			// 当前分数
			m_ResultView[i].setCurScore(a_MjplayerInfo.getCurScore());

			// 累计分数
			m_ResultView[i].setTotalScore(a_MjplayerInfo.getTotalScore());

			// Fans, groups and hand tiles are set only for the winning seat. Other seats get just
			// name and scores.
			if (i == a_Mahjongdata.getWinSeat()) {

				MahjongPlayerInfo mjplayerinfo = a_Mahjongdata.getPlayerInfo(i);

				if (mjplayerinfo != null) {
					Logger.info("Play", "initResultData In Pos= "
							+ m_IMahjongVC.getPositionBySeat(i) + ",seat=" + i);
					m_ResultView[i].setMaxFans(mjplayerinfo.getMaxFans());// 设置最大番数
					m_ResultView[i].setFans(mjplayerinfo.getResultWinInfoFansMap());
					m_ResultView[i].setGroup(mjplayerinfo.getResultWinInfoStoneGroup());
					m_ResultView[i].setHandStone(mjplayerinfo.getResultWinInfoHandStone());
					if(Logger.debugEnabled){
						// The fan breakdown is logged only when debug logging is on and this
						// client's own seat is the winner.
						if(i == a_Mahjongdata.getSelfSeat() && i == a_Mahjongdata.getWinSeat()){
							Logger.info("Play", "dbg,initResultData in,胡牌结果,MaxFans="+mjplayerinfo.getMaxFans()+",HuTile="+a_Mahjongdata.getPaoTile()+",HunTile="+a_Mahjongdata.getHandTile()+",flowers="+mjplayerinfo.getFlower()+",Myseat="+a_Mahjongdata.getSelfSeat() + ",winSeat=" +a_Mahjongdata.getWinSeat());
							Map a_fansmap =  mjplayerinfo.getResultWinInfoFansMap();
							if(a_fansmap != null){
								Set keyset = a_fansmap.keySet();
								if(keyset != null){
									Logger.info("Play", "dbg,门风="+a_Mahjongdata.getMenWind()+"，圈风="+a_Mahjongdata.getQuanWind()+",BankerSeat="+a_Mahjongdata.getBanker()+",selfSeat=" +a_Mahjongdata.getSelfSeat() );
									Iterator it = keyset.iterator();
									while(it.hasNext()){
										// Keys and values of the fan map must be Integer. The
										// casts throw on any other type, and a null count throws
										// on unboxing.
										Integer key = (Integer)it.next();
										int fanvalue = MahjongUtil.getFansById(m_IMahjongVC.getMahjongData().getGameId(), key);
										int fancount = (Integer)a_fansmap.get(key);
										// Each line logs fan value times count. For example, a fan
										// worth 8 counted twice logs 8x2=16.
										Logger.info("Play", "dbg,fanId="+key+","+MahjongUtil.getFanNameById(key, m_IMahjongVC.getMahjongData().getGameId())+":" + fanvalue +"x" + fancount + "="+fancount *fanvalue);
									}//while
								}//if keyset
							}//if a_fansmap
							if(mjplayerinfo.getResultWinInfoStoneGroup() != null){
								Logger.info("Play", "dbg,initResultData in,WinInfoStoneGroup="+mjplayerinfo.getResultWinInfoStoneGroup());
							}
							if(mjplayerinfo.getResultWinInfoHandStone() != null){
								Logger.info("Play", "dbg,initResultData in,WinInfoHandStone="+mjplayerinfo.getResultWinInfoHandStone());
							}
						}//if i
					}//if debugEnabled
				}
			}
		}
	}
	/**
	 * 初始化别人牌数据
	 */
	private void initOtherUserTileData() {
		MahjongData a_Mahjongdata = m_IMahjongVC.getMahjongData();
		// 如果没有数据，不显示
		if (a_Mahjongdata != null) {
			// Runs for every seat, including the player's own.
			for (int i = 0; i < a_Mahjongdata.getPlayerCount(); i++) {
				// 获取界面对应的手牌
				refreshUserTileNum(i);

			}
		}
	}

	/**
	 * 显示选择胡牌界面数据
	 */

	private void initOtherPlayerHuData() {
		Logger.info("Play", "initTingViewData IN");

		JJLayer a_OperateLayer = (JJLayer) m_Container.getChild("OperateLayer");
		if (a_OperateLayer != null
				&& m_IMahjongVC.getMahjongData() != null ) {
		}

	}

	/**
	 * 显示选择胡牌界面数据
	 */
	private void initOtherPlayerHuView() {
		JJLayer a_OperateLayer = ((JJLayer) m_Container
				.getChild("OperateLayer"));
		MahjongData a_Mahjongdata = m_IMahjongVC.getMahjongData();
		if (a_OperateLayer == null || a_Mahjongdata == null) {
			return;
		}
		// The controller is passed in so the view can read data itself.
		m_otherPlayerHuView = new TingView("OtherPlayerHuView",m_IMahjongVC,0);
		a_OperateLayer.addChild(m_otherPlayerHuView);

	}

	/**
	 * 初始化别人牌UI
	 */
	private void initOtherUserTile() {
		Logger.info("Play", "initOtherUserTile");

		JJLayer a_tileLayer = (JJLayer) m_Container.getChild("TileLayer");
		MahjongData a_Mahjongdata = m_IMahjongVC.getMahjongData();
		if (a_tileLayer == null || a_Mahjongdata == null) {
			return;
		}
		int a_nPlayerCount = a_Mahjongdata.getPlayerCount();

		int a_nSelfSeat = a_Mahjongdata.getSelfSeat();
		// 玩家位置相对于自己的位置
		int a_iPosition;

		// This array is indexed by seat. The self-seat slot is never filled and stays null, so
		// every loop over it must skip a_nSelfSeat.
		m_OtherUserTiles = new OtherUserTiles[a_nPlayerCount];

		for (int i = 0; i < a_nPlayerCount; i++) {

			if (i == a_nSelfSeat) {
				continue;
			}
			// The array is indexed by seat, but the tiles component and the player info are looked
			// up by position relative to self.
			a_iPosition = m_IMahjongVC.getPositionBySeat(i);
			m_OtherUserTiles[i] = new OtherUserTiles("OtherUserTiles", a_iPosition, m_IMahjongVC);
			MahjongPlayerInfo playerInfo = m_IMahjongVC
					.getMahjongPlayerInfo(a_iPosition);
			if ( playerInfo != null ) {
				m_OtherUserTiles[i].setTileNum(playerInfo
						.getRemainTileNum());
				m_OtherUserTiles[i].setOnClickPlayerTile(this);

				if (playerInfo.getPlayerDrawTile() != null) {
					m_OtherUserTiles[i].setPlayerDrawTile(playerInfo
							.getPlayerDrawTile());
				}

			}

			a_tileLayer.addChild(0, m_OtherUserTiles[i]);
		}
	}

	/**
	 * 初始化别人已有的牌
	 */
	private void initPlayerTiles() {
		Logger.info("Play", "initPlayerTiles");

		JJLayer a_tileLayer = (JJLayer) m_Container.getChild("TileLayer");
		if (m_IMahjongVC == null) {
			return;
		}
		MahjongData a_Mahjongdata = m_IMahjongVC.getMahjongData();
		if (a_tileLayer == null || a_Mahjongdata == null) {
			return;
		}
		int a_nSelfSeat = a_Mahjongdata.getSelfSeat();
		// This method depends on initOtherUserTile having run first. Without it the array is null
		// and no tiles are shown.
		if (m_OtherUserTiles == null) {
			return;
		}

		for (int i = 0; i < m_OtherUserTiles.length; i++) {
			if (i == a_nSelfSeat) {
				continue;
			}
			int a_iPosition = m_IMahjongVC.getPositionBySeat(i);
			MahjongPlayerInfo playerInfo = m_IMahjongVC
					.getMahjongPlayerInfo(a_iPosition);
			// The seat's tile list must be non-null, because size() is called on it before the
			// entry is used.
			if (playerInfo != null && playerInfo.getPlayerTiles().size() > 0) {
				m_OtherUserTiles[i].setPlayerTiles(playerInfo.getPlayerTiles());
			}
		}
	}

	/**
	 * 自己牌初始化
	 */
	private void initOwnTileView() {
		JJLayer a_tileLayer = (JJLayer) m_Container.getChild("TileLayer");
		if (a_tileLayer == null) {
			return;
		}

		// The own-tile view covers the whole screen from the origin.
		m_OwnTileView = new OwnTileView("OwnTileView",
				JJDimen.m_nScreenWidth, JJDimen.m_nScreenHeight,
				0, 0, m_IMahjongVC);
		// A hun tile is applied only when MahjongUtil has one.
		if ( MahjongUtil.getHun() != null ) {
			Logger.info("Play", "initOwnTileView in,hun=" + MahjongUtil.getHun());
			m_OwnTileView.setHunTile(MahjongUtil.getHun());
		}
		m_OwnTileView
				.setOnDealCardAnimEndListener(new DealCardAnimEndListener(this));
		m_OwnTileView
				.setonPlayUpperOwnTailListener(new UpperOwnTailListener(this));
		m_OwnTileView
				.setOnOwnTileMoveDiscardListen(new OwnTileMoveDiscardListener(this));
		m_OwnTileView
				.setonPlayPressOwnTailListener(new OwnTilePressListener(this));
		m_OwnTileView
				.setOnPressTingListener(new PressTingListener(this));
		m_OwnTileView.setOnPressHunLListener(this);
		// 把交互类加入主容器中
		a_tileLayer.addChild(m_OwnTileView);
	}

	/**
	 * 各玩家已打出的牌初始化
	 */
	private void initDiscardTile() {
		JJLayer a_tileLayer = (JJLayer) m_Container.getChild("TileLayer");
		MahjongData a_Mahjongdata;

		if (a_tileLayer == null || m_IMahjongVC == null) {
			return;
		}

		a_Mahjongdata = m_IMahjongVC.getMahjongData();
		if (a_Mahjongdata == null) {
			return;
		}
		// One discard area per seat, self included. Each is indexed by seat and placed by that
		// seat's position.
		m_DiscardTile = new DiscardTile[a_Mahjongdata.getPlayerCount()];

		for (int i = 0; i < m_DiscardTile.length; i++) {
			m_DiscardTile[i] = new DiscardTile("DiscardTile",
					m_IMahjongVC.getPositionBySeat(i), m_IMahjongVC);
			a_tileLayer.addChild(0, m_DiscardTile[i]);

		}

	}

	/**
	 * 初始化双胜效果（仅游戏1017）
	 */
	private void initDoubleWinView() {
		MahjongData a_Mahjongdata = m_IMahjongVC.getMahjongData();
		JJLayer a_animLayer = (JJLayer) m_Container.getChild("AnimLayer");
		// The double-win effect exists only for game id 1017. For any other game doublewin stays
		// null.
		if (a_Mahjongdata == null || a_animLayer == null
				|| a_Mahjongdata.getGameId() != 1017) {
			return;
		}
		int a_nPlayerCount = a_Mahjongdata.getPlayerCount();
		doublewin = new DoubleWin[a_nPlayerCount];
		for (int i = 0; i < a_nPlayerCount; i++) {
			MahjongPlayerInfo playerInfo = a_Mahjongdata.getPlayerInfo(i);
			if (playerInfo == null) {
				continue;
			}
			int a_iPosition = m_IMahjongVC.getPositionBySeat(playerInfo.getSeat());
			// Unlike the other arrays, doublewin is indexed by position, not seat. A position
			// outside 0 to playerCount-1 is dropped, and any position never produced leaves a null
			// entry.
			if (a_iPosition >= 0 && a_iPosition < doublewin.length) {
				doublewin[a_iPosition] = new DoubleWin("DoubleWin", a_iPosition);
				a_animLayer.addChild(doublewin[a_iPosition]);
			}
		}
	}

	/**
	 * 自己游戏信息按钮界面初始化
	 */
	private void initGameInfoView() {
		Logger.info("Play", "===showGameInfoView");
		JJLayer a_infolayer = (JJLayer) m_Container.getChild("StaticInfoLayer");
		// The game info needs the started match for this match id. Otherwise an error is logged,
		// the method returns, and m_gameinfo stays null.
		MatchDataProvider a_provider = MatchDataContainer.getInstance().getStartedMatch(m_IGVC.getMatchId());

		if(a_provider == null){
			Logger.error("Play", "initData OUT, matchdata is null, ERROR!!!");
			return;
		}
		MatchBean a_matchBean = a_provider.getMatchBean();
		// Also skipped when StaticInfoLayer or the match bean is missing.
		if(a_infolayer == null || a_matchBean == null) {
			return;
		}
		m_gameinfo = new GameInfo("GameInfo");

		m_gameinfo.setOnClickGameInfo(new GameInfoClickListener(this));
		updatePlayerOrder();
		a_infolayer.addChild(m_gameinfo);
		updatePlayerOrder();

	}

}
