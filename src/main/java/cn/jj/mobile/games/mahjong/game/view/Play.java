package cn.jj.mobile.games.mahjong.game.view;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJButton;
import cn.jj.mobile.common.component.base.JJCheckbox;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.common.component.base.JJFrameAnim;
import cn.jj.mobile.common.component.base.JJImageView;
import cn.jj.mobile.common.component.base.JJLayer;
import cn.jj.mobile.common.component.base.JJTextView;
import cn.jj.mobile.common.games.controller.IGameViewController;
import cn.jj.mobile.common.lobby.view.PlayBase;
import cn.jj.mobile.common.sound.SoundManager;
import cn.jj.mobile.games.mahjong.controller.IMahjongViewController;
import cn.jj.mobile.games.mahjong.game.component.Battery;
import cn.jj.mobile.games.mahjong.game.component.ChatPhraseWord;
import cn.jj.mobile.games.mahjong.game.component.CountDownClock;
import cn.jj.mobile.games.mahjong.game.component.CurrectDiscardTile;
import cn.jj.mobile.games.mahjong.game.component.DiscardTile;
import cn.jj.mobile.games.mahjong.game.component.DoubleWin;
import cn.jj.mobile.games.mahjong.game.component.EmotionSelectView;
import cn.jj.mobile.games.mahjong.game.component.GameInfo;
import cn.jj.mobile.games.mahjong.game.component.GameInfoDetail;
import cn.jj.mobile.games.mahjong.game.component.GrabTileAnima;
import cn.jj.mobile.games.mahjong.game.component.HandOperateLayer;
import cn.jj.mobile.games.mahjong.game.component.HandSelectView;
import cn.jj.mobile.games.mahjong.game.component.HandView;
import cn.jj.mobile.games.mahjong.game.component.HuBtn;
import cn.jj.mobile.games.mahjong.game.component.JJMahjongSystemTime;
import cn.jj.mobile.games.mahjong.game.component.MenuView;
import cn.jj.mobile.games.mahjong.game.component.OtherUserTiles;
import cn.jj.mobile.games.mahjong.game.component.OwnTilePressEffect;
import cn.jj.mobile.games.mahjong.game.component.OwnTileView;
import cn.jj.mobile.games.mahjong.game.component.ResultTwoWinView;
import cn.jj.mobile.games.mahjong.game.component.ResultView;
import cn.jj.mobile.games.mahjong.game.component.SignalStrength;
import cn.jj.mobile.games.mahjong.game.component.TableInfo;
import cn.jj.mobile.games.mahjong.game.component.TingLabel;
import cn.jj.mobile.games.mahjong.game.component.TingSettings;
import cn.jj.mobile.games.mahjong.game.component.TingView;
import cn.jj.mobile.games.mahjong.game.component.TrustButton;
import cn.jj.mobile.games.mahjong.game.component.UserInfo;
import cn.jj.mobile.games.mahjong.game.component.UserInfoDetail;
import cn.jj.mobile.games.mahjong.service.data.MahjongData;
import cn.jj.mobile.games.mahjong.service.data.MahjongHand;
import cn.jj.mobile.games.mahjong.service.data.MahjongPlayerInfo;
import cn.jj.mobile.games.mahjong.util.Tile;
import cn.jj.mobile.games.util.JJDimenGame;
import cn.jj.service.log.Logger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 麻将的play层，包含所有的UI元素
 * Play的层构成
 * 1.背景层BackGroundLayer
 * 2.牌层TileLayer
 * 3.动画层AnimLayer
 * 4.信息层InfoLayer:显示用户信息，倒计时等
 * 5.操作层OperateLayer:显示用户操作动作
 */
public class Play extends PlayBase implements JJComponent.OnClick, HandSelectView.OnClickHandSelect,
OtherUserTiles.OnClickPlayerTiles,OwnTileView.OnPressHunLinstener,
ResultTwoWinView.OnClickResultTwoWinViewListener,ResultView.OnClickResultColseBtn,
UserInfo.OnClickPlayerInfo,UserInfoDetail.OnClickPlayerInfoDetail{
	private static final String TAG = "Play";
	
	private static final String LAYER_TAG_BG = "BackGroundLayer";//背景TAG
	private static final String LAYER_TAG_INFO = "InfoLayer";//信息层TAG
	private static final String LAYER_TAG_TILE = "TileLayer";//牌层TAG
	private static final String LAYER_TAG_STATIC_INFO = "StaticInfoLayer";//桌子信息信息层TAG
	private static final String LAYER_TAG_OPERATE = "OperateLayer";//操作层TAG
	private static final String LAYER_TAG_ANIM = "AnimLayer";//动画层TAG
	private static final String LAYER_TAG_RESULT = "ResultLayer";//结果层TAG
	private static final String LAYER_TAG_HANDSELECT = "HandSelectLayer";//吃的牌型选择层TAG
/**
 * 按钮Tag
 */
	private static final int BTN_DISCARD = 1;
	private static final int BTN_CANCEL = 2;
	private static final int BTN_HU = 3;
	private static final int BTN_TING = 4;
	private static final int BTN_TRUST  = 5;
	private static final int BTN_CHI = 6;
	private static final int BTN_PENG = 7;
	private static final int BTN_GANG = 8;
	private static final int BTN_BACK_TO_LOBBY = 9;
	private static final int BTN_CHAT=21;
	private static final int BOX_CONTINUE=11;
	
	// 取系统时间图片资源
	private static int[] m_systemTimeRes = new int[] { R.drawable.common_system_time_0,
		R.drawable.common_system_time_1, R.drawable.common_system_time_2,
		R.drawable.common_system_time_3, R.drawable.common_system_time_4,
		R.drawable.common_system_time_5, R.drawable.common_system_time_6,
		R.drawable.common_system_time_7, R.drawable.common_system_time_8,
		R.drawable.common_system_time_9 };
		private static int m_colonTimeRes = R.drawable.common_system_time_colon;
		private JJImageView m_BgImagePattern = null;
	public static final int TYPE_POP_VIEW_GAME_SETTINGS = 10001;//游戏设置弹框
		public static final int TYPE_POP_VIEW_GAME_HUN_DEFINITION = 10002;//游戏混子说明弹框
		public static final int TYPE_POP_VIEW_GAME_TWO_WIN_RESULT = 10003;//二人麻将结算弹框
		private Dialog popViewDialog = null;
		

		/**
		 * 主要UI控件
		 */
		JJImageView m_BgImage= null;//背景图片
		private JJImageView m_BgImageTop = null;//顶部背景图片
	IMahjongViewController m_IMahjongVC = null;//麻将的应用层接口
	ArrayList diceViews = new ArrayList();//色子动画
	OwnTileView m_OwnTileView = null;//自己的牌
	private OtherUserTiles[] m_OtherUserTiles;//其他用户的牌
	private UserInfo[] m_UserInfo;//用户信息
	private UserInfoDetail[] m_UserInfoDetails;//详细用户信息
	private JJButton m_btnDiscard;//打牌按钮
	private JJButton m_btnCancel;//取消按钮
	private HuBtn m_btnHu;//胡牌按钮
	private JJButton m_btnTing;//听牌按钮
	private TrustButton m_btnTrust;//托管按钮
	private JJButton m_btnChi;//吃按钮
	private JJButton m_btnPeng;//碰按钮
	private JJButton m_btnGang;//杠按钮
	private List m_HandSelectView = new LinkedList();//吃牌的时候的牌型选择器
	private HandOperateLayer m_HandOperateLayer = null;//吃牌的时候的牌型操作层
	private TableInfo m_TableInfo = null;//桌子信息显示
    private JJMahjongSystemTime m_JJSystemTimeView = null;//系统时间层
	private GameInfo m_gameinfo = null;//游戏信息层
	private GameInfoDetail m_gameinfodetail = null;//游戏信息详细
	private TingLabel m_TingLabels[];//听牌显示层，显示听牌的张数
	TingView m_TingView = null;//听牌显示层
	private TingSettings m_TingSettings = null;//听牌设置
	private MenuView m_menuView = null;//菜单View
	private ResultView m_ResultView[];//单局结算信息
	private ResultTwoWinView mResultTwoWinView=null;//双赢结算界面
	JJImageView m_nflower = null;//花牌图片
	/**
	 * Maps a seat number to the list of HandViews added for that seat.
	 */
	private Map m_HandViews = new HashMap();//吃碰杠的牌view
	private OwnTilePressEffect m_nOwnTilePressEffect = null;//自己的点击效果
	private TingView m_otherPlayerHuView = null;//其他人的胡牌显示
	TingView m_OwnTingView = null;//自己的听牌显示
	private boolean m_bTingViewFlag = false;
	Tile m_LastUpperTile = null;
	private Boolean m_bDoubleActionFlag = false;
	private Boolean m_bDiscardActionFlag = false;
	private Tile m_DrawTileInPlay = null;
	private boolean m_bHasMatchContent = false;
	private HandOperateLayer m_HintDiscardLayer = null;
	private JJCheckbox m_boxContinue;//继续checkbox
	private JJTextView m_tvAward;//奖励label
	private DoubleWin[] doublewin;
	private CurrectDiscardTile m_CurrectDiscardTile;//当前打出的牌，用来显示打牌动画
	private DiscardTile[] m_DiscardTile;//打出的牌
	private CountDownClock m_CountDownClock;//用户打牌倒计时
	private Battery m_Battery=null;//电池电量层
	private SignalStrength m_SignalStrength=null;//网络强度层
	private EmotionSelectView emotionSelectView=null;//二人麻将表情选择单独表情View
	ChatPhraseWord mChatPhraseWord = null;	//聊天短语
	JJFrameAnim lastEmotionAnim = null;//表情显示
	//二人麻将的抓牌View
	GrabTileAnima m_GrabTileAnima;
	/**
	 * 
	 * @param context
	 * @param controller
	 */
	public Play(Context context,  IGameViewController controller) {
		super(context, controller);
		// The controller must implement IMahjongViewController or this cast throws. The field is
		// set before init() is called.
		m_IMahjongVC = (IMahjongViewController)controller;
		init();
	}
	
	/**
	 * @param seat
	 */
	private void addHandView(int seat) {
		Logger.log(TAG, "addHandView in,pos="+seat);
		MahjongPlayerInfo playerInfo = m_IMahjongVC.getMahjongPlayerInfo(seat);
		JJLayer tLayer = m_Container.getChild(LAYER_TAG_TILE);
		// Without player info or a tile layer nothing is created or recorded.
		if (playerInfo != null && tLayer != null){
			MahjongHand hand = playerInfo.getLastHand();
			int tileWidth=JJDimenGame.MAHJONG_PLAY_TILE_BOTTOM_BIG_WIDTH;
			if (hand != null) {
				int nLastTileRight=0;
				if (m_OwnTileView!=null)
					nLastTileRight=m_OwnTileView.getLastTileRight();
				// Seat plus current time keeps tags distinct when several hands are added for the
				// same seat.
				String tag = "HandView_" + seat + "_" + System.currentTimeMillis();
				// The hand index passed is the player's hand count minus one, so the new view
				// always draws the most recently added hand. It is placed relative to the right
				// edge of the player's own last tile, or 0 when m_OwnTileView is absent.
				HandView view = new HandView(tag, seat, playerInfo.getHandSize() - 1, playerInfo, nLastTileRight,tileWidth);
				view.setHand(hand);
				// The per-seat list is created on first use; each later hand for that seat is
				// appended to it.
				if (m_HandViews.get(seat) == null){
					m_HandViews.put(seat, new LinkedList());
				}
				List lisView = (List)m_HandViews.get(seat);
				lisView.add(view);
				// Inserting at index 0 puts the new view ahead of every existing child in the tile
				// layer.
				tLayer.addChild(0, view);
			}
		}
	}
	/**
	 * 根据用户信息位置计算表情位置
	 * @param seat
	 * @return
	 */
	private Point calcEmotionPos(int seat) {
		Point p = null;
		int nX = 0;
		int nY = 0;
		// Returns null when user info is missing, the seat is outside the array, or the bound is
		// null. An unknown position gives (0,0).
		if (m_UserInfo != null) {
			if (seat >= 0 && seat < m_UserInfo.length) {
				UserInfo ui = m_UserInfo[seat];
				if (ui != null) {
					Rect rect = ui.getBound();
					if (rect != null) {
						int WdigWidth = JJDimenGame.getDimen(R.dimen.emotion_width);
						int WdigHeight = JJDimenGame.getDimen(R.dimen.emotion_height);
						// The array is indexed by seat, but placement depends on the screen
						// position mapped from that seat.
						int nPos = m_IMahjongVC.getPositionBySeat(seat);
						switch (nPos) {
						case 0:
							nY = rect.bottom;
							// Below the info box, centered horizontally: left 100, width 80,
							// emotion width 40 gives x = 100 + 20 = 120.
							nX = rect.left+(rect.width()-WdigWidth)/2;
							break;
						case 2:
							nX = rect.right;
							nY = rect.top + (rect.height()-WdigHeight)/2;
							break;
						case 3:
							// The emotion's right edge touches the box's left edge.
							nX = rect.left - WdigWidth;
							nY = rect.top + (rect.height() - WdigHeight)/2;
							break;
						case 1:
							// The emotion's bottom edge touches the box's top edge.
							nY = rect.top - WdigHeight;
							nX = rect.left+(rect.width()-WdigWidth)/2;
							break;
						default:
							break;
						}
						p = new Point(nX, nY);
						if (Logger.enabled)
							Logger.log(TAG, "calcEmotionPos in,p=" + p.toString());
					}
				}
			}
		}
		return p;
	}

	/**
	 * 触发自动胡牌
	 * @return 
	 */
	final boolean canTimeOutAutoHu() {
		if (m_IMahjongVC != null) {
			MahjongData data = m_IMahjongVC.getMahjongData();
			// Auto-hu is attempted only while a call is pending and a hu is possible. Returning
			// true means onClickHu has already been sent.
			if (data != null && data!=null && data.isCall()) {
				if (data.isCanHu()) {
					m_IMahjongVC.onClickHu();
					return true;
				}
			}
		}
		return false;
	}
	private void disableDiscardTile(){
		if(m_CurrectDiscardTile != null){
			m_CurrectDiscardTile.setVisible(false);
			// Clearing the tile as well as hiding it leaves no stale tile for the next discard
			// animation.
			m_CurrectDiscardTile.setTile(null);
		}
	}
	/**
	 * 显示吃牌的牌型选择器
	 * @param list 可选的牌型
	 * @param specialTile 吃的那张牌
	 */
	private void displayHandSelectView(List list, Tile specialTile) {
		// Open dialogs are closed first so they do not overlap the selector.
		removeAllDialogView();//去掉所有弹出框
		// An empty choice list, or trust mode shown by the visible trust button, sends a cancel
		// instead of waiting for a choice.
		if (list == null || list.size() < 1
				|| (m_btnTrust != null && m_btnTrust.isVisible())) { // 托管时自动忽略
			m_IMahjongVC.onCancelRequest();
		} else {
			SoundManager.getInstance().startSound(304);
			int nHandOperateH = JJDimenGame.MAHJONG_HAND_SELECT_BG_HEIGHT;
			int nTop = JJDimenGame.MAHJONG_HAND_SELECT_BG_TOP;
			// Multiplying before dividing keeps precision: a width of 61 gives 61*4/5 = 48, a 4/5
			// scale.
			int w = JJDimenGame.MAHJONG_PLAY_TILE_BOTTOM_BIG_WIDTH*4 / 5;
			int h = JJDimenGame.MAHJONG_PLAY_TILE_BOTTOM_BIG_HEIGHT*4 / 5;
			// Each choice shows three tiles side by side.
			w = w * 3;
			int nBet = JJDimenGame.MAHJONG_HAND_SELECT_BETWEEN;
			int nHorMargin = JJDimenGame.MAHJONG_HAND_SELECT_MARGIN_BG_LEFT;
			int nVerMargin = JJDimenGame.MAHJONG_HAND_SELECT_MARGIN_BG_TOP;
			int nLenght = list.size();
			// Width is gaps plus hands plus both margins. With 2 hands, w = 90, gap 10 and margin
			// 15: 10 + 180 + 30 = 220.
			int nHandOperateW = (nLenght - 1) * nBet + w * nLenght + nHorMargin * 2;
			int nLeft = (JJDimenGame.m_nHWScreenWidth) / 2 - nHandOperateW / 2;
			// When the chi button is visible, the panel is centered over it instead of over the
			// screen.
			if (m_btnChi != null && m_btnChi.isVisible()) {
				nLeft = m_btnChi.getLeft() + m_btnChi.getWidth() / 2 - nHandOperateW / 2;
			}

			int top = nVerMargin + nTop;
			// Hands start inside the left margin and advance by w + gap each iteration.
			int left = nLeft + nHorMargin;
			Logger.log(TAG, "displayHandSelectView in,bgTop=" + nTop + ",bgLeft=" + nLeft
					+ ",bgWidth=" + nHandOperateW + ",bgHeight=" + nHandOperateH + ",handLeft=" + left + ",handTop=" + top);
			int index = 0;
			for (Iterator handIter = list.iterator(); handIter.hasNext();){
				MahjongHand hand = (MahjongHand)handIter.next();
				Logger.log(TAG, "displayHandSelectView in,handLeft="+left+",index="+index);
				HandSelectView handSelectView = new HandSelectView("HandSelectView_"+index, w, h, top, left);
				handSelectView.setHand(hand);
				// Only hands of type 1 get the claimed tile marked.
				if (hand.getType() == 1){
					handSelectView.setSpecialTile(specialTile);
				}
				handSelectView.setOnClickHandSelectListener(this);
				m_HandSelectView.add(handSelectView);
				left = left + nBet + w;
				index++;
			}
			if (m_HandSelectView.size() > 0){
				m_HandOperateLayer = new HandOperateLayer("HandOperateViewLayer", nHandOperateW, nHandOperateH, nTop, nLeft);
				for (Iterator iter = m_HandSelectView.iterator(); iter.hasNext();){
					m_HandOperateLayer.addChild((HandSelectView) iter.next());
				}
				m_Container.addChild(m_HandOperateLayer);
			}
		}
		
	}

}
