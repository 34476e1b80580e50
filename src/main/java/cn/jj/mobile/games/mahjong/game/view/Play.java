/*
 * Drives the mahjong table screen. It stacks named JJLayer children in m_Container, fills them
 * from the controller's MahjongData in initData, and then updates them as the controller forwards
 * game events such as draws, discards, chi, peng, gang, call and win. Data addresses players by
 * seat, but the screen draws them by position, so most steps convert with getPositionBySeat. Most
 * per-player arrays are indexed by seat, while doublewin and m_HandViews use positions.
 * requestAction turns the pending request type into visible operate buttons, a countdown and its
 * timeout listener. Animations call askHoldEvent, and delayed runnables or animation listeners
 * release the hold later.
 */
package cn.jj.mobile.games.mahjong.game.view;
import cn.jj.service.protocol.request.mahjong.MahjongRequest;
import cn.jj.mobile.games.mahjong.game.component.EmotionSelectView$OnSelectEmotion;
import cn.jj.mobile.common.component.base.JJAnim;
import cn.jj.mobile.common.component.base.IJJAnim;
import android.widget.RadioGroup;
import android.view.KeyEvent;
import android.os.CountDownTimer;
import android.content.DialogInterface;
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
import android.graphics.Bitmap;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJComponent.OnClick;
import cn.jj.mobile.common.component.base.RefreshQueue;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.games.mahjong.game.component.HandSelectView.OnClickHandSelect;
import cn.jj.mobile.games.mahjong.game.component.OtherUserTiles.OnClickPlayerTiles;
import cn.jj.mobile.games.mahjong.game.component.OwnTileView.OnPressHunLinstener;
import cn.jj.mobile.games.mahjong.game.component.ResultTwoWinView.OnClickResultTwoWinViewListener;
import cn.jj.mobile.games.mahjong.game.component.ResultView.OnClickResultColseBtn;
import cn.jj.mobile.games.mahjong.game.component.UserInfo.OnClickPlayerInfo;
import cn.jj.mobile.games.mahjong.game.component.UserInfoDetail.OnClickPlayerInfoDetail;
import cn.jj.mobile.games.mahjong.service.event.DrawTileEvent;
import cn.jj.mobile.games.mahjong.util.HuResult;
import cn.jj.mobile.games.mahjong.util.MahjongUtil;
import cn.jj.mobile.games.util.JJTheme;
import cn.jj.service.data.match.MatchData;
import cn.jj.service.data.match.MatchDataContainer;
import cn.jj.mobile.games.mahjong.game.component.OwnTile;
import cn.jj.mobile.games.util.JJDimen;
import cn.jj.service.provider.match.MatchDataProvider;
import cn.jj.service.data.model.MatchBean;
import java.util.Set;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.common.wo.WoManager;
import android.app.Activity;
import cn.jj.mobile.games.mahjong.game.component.DiceView;
import cn.jj.mobile.games.mahjong.game.component.GameSettings;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;
import cn.jj.mobile.common.util.CommonUtil;
import cn.jj.mobile.games.mahjong.service.data.CastDiceData;
import cn.jj.mobile.games.mahjong.service.event.CallEvent;
import cn.jj.mobile.games.mahjong.service.event.CastDiceEvent;
import cn.jj.mobile.games.mahjong.service.event.ChangeFlowerEvent;
import cn.jj.mobile.games.mahjong.service.event.ChiEvent;
import cn.jj.mobile.games.mahjong.service.event.DiscardTileEvent;
import cn.jj.mobile.games.mahjong.service.event.DoubleEvent;
import cn.jj.mobile.games.mahjong.service.event.TrustEvent;
import cn.jj.mobile.games.util.JJUtil;
import java.text.SimpleDateFormat;
import java.util.Date;
import cn.jj.mobile.games.mahjong.service.event.GangEvent;
import android.view.View;
import cn.jj.mobile.games.mahjong.def.MahjongDef;
import cn.jj.mobile.games.mahjong.service.event.PengEvent;
import cn.jj.mobile.games.mahjong.service.event.PlayerShowTilesEvent;
import cn.jj.mobile.games.mahjong.service.event.PlayerTiles;
import cn.jj.mobile.games.mahjong.service.event.WinDetailExEvent;
import cn.jj.mobile.games.mahjong.service.event.WinEvent;
import cn.jj.service.provider.match.PlayerInfo2;
import cn.jj.service.data.match.RoundInfo;
import cn.jj.service.protocol.http.AckParser;
import cn.jj.service.http.request.RankInMatchRequest;

/**
 * 麻将的play层，包含所有的UI元素
 * Play的层构成
 * 1.背景层BackGroundLayer
 * 2.牌层TileLayer
 * 3.动画层AnimLayer
 * 4.信息层InfoLayer:显示用户信息，倒计时等
 * 5.操作层OperateLayer:显示用户操作动作
 *
 * Table screen for one mahjong hand. It builds named layers in m_Container and fills them from the
 * controller's MahjongData. Several init methods look a layer up by name and return silently if it
 * is missing, so the layers must be created before the components that go into them.
 *
 * Play screen of a mahjong match. It builds and tears down the table's overlay views (results,
 * ting, hand selection, emotions, dialogs) and answers their click callbacks.
 *
 * Play screen for a mahjong table: reacts to game events, runs the peng, grab-tile, emotion and
 * chat animations, drives the countdown clock and the operate buttons, and implements the click
 * callbacks of its child components.
 *
 * The mahjong play screen. It implements the component listener interfaces so tile, result and
 * player-info views report their clicks back to it.
 */
public class Play extends PlayBase implements JJComponent.OnClick, HandSelectView.OnClickHandSelect,
OtherUserTiles.OnClickPlayerTiles,OwnTileView.OnPressHunLinstener,
ResultTwoWinView.OnClickResultTwoWinViewListener,ResultView.OnClickResultColseBtn,
UserInfo.OnClickPlayerInfo,UserInfoDetail.OnClickPlayerInfoDetail{
	private static final String TAG = "Play";
	
	/**
	 * Most init and lookup methods spell these layer names as string literals rather than using
	 * the constants. Renaming a layer therefore means changing every literal too, or getChild
	 * returns null and the silent early returns skip the component.
	 */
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
	/**
	 * These values match the literal ids passed to the JJButton, TrustButton and JJCheckbox
	 * constructors and the case labels in onClick. Changing one side without the other leaves a
	 * button whose click falls through to the default case.
	 */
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
		/**
		 * Completes the digit table above. initSystemInfoBgView builds the clock only when
		 * ImageCache returns a bitmap for the first digit, so a missing digit image leaves
		 * m_JJSystemTimeView null.
		 */
		private static int m_colonTimeRes = R.drawable.common_system_time_colon;
		/**
		 * initBg kills the previous pattern before creating a new one, so it can run again when
		 * the desk colour changes without stacking images.
		 */
		private JJImageView m_BgImagePattern = null;
	/**
	 * showPopView only has cases for the settings and hun-definition types. Passing 10003 with
	 * a_bShow true opens no dialog.
	 */
	public static final int TYPE_POP_VIEW_GAME_SETTINGS = 10001;//游戏设置弹框
		public static final int TYPE_POP_VIEW_GAME_HUN_DEFINITION = 10002;//游戏混子说明弹框
		public static final int TYPE_POP_VIEW_GAME_TWO_WIN_RESULT = 10003;//二人麻将结算弹框
		/**
		 * Holds at most one dialog. showGameSetting and showHunDefinition call dismissPopView
		 * before creating a new one, and every dismiss path sets the field back to null.
		 */
		private Dialog popViewDialog = null;
		

		/**
		 * 主要UI控件
		 */
		JJImageView m_BgImage= null;//背景图片
		/**
		 * initBg replaces this image together with m_BgImage and m_BgImagePattern on each call.
		 */
		private JJImageView m_BgImageTop = null;
	/**
	 * 接口
	 */
	//顶部背景图片
	IMahjongViewController m_IMahjongVC = null;
	/**
     * Holds only DiceView items; recycleDiceView casts every element to DiceView.
     */
	//麻将的应用层接口
	ArrayList diceViews = new ArrayList();
	/**
	 * 自己牌模块，init中显示
	 */
	//色子动画
	OwnTileView m_OwnTileView = null;
	
	
	/* 倍数标志 */
	/**
	 * 其他人的牌
	 */
	//自己的牌
	private OtherUserTiles[] m_OtherUserTiles;//其他用户的牌
	/**
	 * Indexed by seat, with one entry per player built in initUserInfoView. initTingIconView reads
	 * each entry's bound, so the user info views must exist before the ting labels are built.
	 */
	private UserInfo[] m_UserInfo;//用户信息
	/**
	 * Indexed by seat. At most one entry is visible at a time; its screen position is stored
	 * through m_IMahjongVC.setUserInfoDetailPos and cleared to -1 when it closes.
	 */
	private UserInfoDetail[] m_UserInfoDetails;//详细用户信息
	/**
	 * The operate buttons are created once in initOperaterBtn with a shared top and size.
	 * displayOperateBtn moves them horizontally each time it runs, and invisibleOperateBtn hides
	 * all of them.
	 */
	private JJButton m_btnDiscard;//打牌按钮
	private JJButton m_btnCancel;//取消按钮
	/**
	 * Besides its click, displayOperateBtn feeds this button the maximum fan count from the
	 * current HuResult through setFan.
	 */
	private HuBtn m_btnHu;//胡牌按钮
	private JJButton m_btnTing;//听牌按钮
	/**
	 * Its visibility doubles as the local trust state: requestAction, displayHandSelectView and
	 * onClick check isVisible to decide whether the player is in trust mode.
	 */
	private TrustButton m_btnTrust;//托管按钮
	private JJButton m_btnChi;//吃按钮
	private JJButton m_btnPeng;//碰按钮
	private JJButton m_btnGang;//杠按钮
	/**
	 * Holds the HandSelectView options currently offered for chi. removeHandSelectView kills every
	 * entry and clears the list.
	 */
	private List m_HandSelectView = new LinkedList();//吃牌的时候的牌型选择器
	/**
	 * Added straight to m_Container rather than to a named layer, so reset's layer teardown does
	 * not reach it; removeHandSelectView kills it.
	 */
	private HandOperateLayer m_HandOperateLayer = null;//吃牌的时候的牌型操作层
	/**
	 * Shows the banker position, the remaining tile count and, via setDicardPos, the position
	 * currently asked to act.
	 */
	private TableInfo m_TableInfo = null;//桌子信息显示
    /**
     * Stays null when the digit images are missing; see initSystemInfoBgView.
     */
    private JJMahjongSystemTime m_JJSystemTimeView = null;
	/**
	 * 游戏信息
	 */
	//系统时间层
	private GameInfo m_gameinfo = null;
	/**
	 * 游戏详细信息
	 */
	//游戏信息层
	private GameInfoDetail m_gameinfodetail = null;
	/**
	 * Indexed by seat.
	 */
	//游戏信息详细
	private TingLabel m_TingLabels[];//听牌显示层，显示听牌的张数
	/**
	 * Recreated by showTingView for each raised tile while ting mode is on, and killed and nulled
	 * by removeTingView.
	 */
	TingView m_TingView = null;//听牌显示层
	/**
	 * Added straight to m_Container by showTingView. Its checkbox clicks write the auto-gang and
	 * win-self-only choices into MahjongData.
	 */
	private TingSettings m_TingSettings = null;
	/**
	 * 菜单栏
	 */
	//听牌设置
	private MenuView m_menuView = null;
	/**
	 * 结果展示界面
	 * */
	//菜单View
	private ResultView m_ResultView[];
	/**
	 * ======================处理二人胡view开始=============================
	 */
	//单局结算信息
	private ResultTwoWinView mResultTwoWinView=null;//双赢结算界面
	/**
	 * Set by drawBuFlowerPic. FlowerHideTask releases its hold, kills it and nulls the field 1000
	 * ms later.
	 */
	JJImageView m_nflower = null;
	
	/**
	 * Keys are screen positions. Each value is the List of HandView objects built for that
	 * position.
	 */
	//花牌图片
	private Map m_HandViews = new HashMap();
	/**
	 * 翻牌效果
	 * */
	//吃碰杠的牌view
	private OwnTilePressEffect m_nOwnTilePressEffect = null;
	/**
	 * 其他玩家可以胡牌的提示
	 */
	//自己的点击效果
	private TingView m_otherPlayerHuView = null;//其他人的胡牌显示
	/**
	 * Exists only while the player holds a finger on the hand after calling; PressTingListener
	 * builds it on press and kills it on release.
	 */
	TingView m_OwnTingView = null;//自己的听牌显示
	/**
	 * True from a click on the ting button until the call is sent or cancelled. setCanTingViewFlag
	 * mirrors every change into m_OwnTileView.setShowWinTiles.
	 */
	private boolean m_bTingViewFlag = false;
	/**
	 * The last tile raised in the own hand, or null once nothing is raised. TingViewClickListener
	 * calls with it.
	 */
	Tile m_LastUpperTile = null;
	/**
	 * Set from bit 0x80 of the request type in requestAction. getDoubleActionFlag can still report
	 * false when the doubling count has reached its limit.
	 */
	private Boolean m_bDoubleActionFlag = false;
	/**
	 * Set from bit 0x20 of the request type, and set true when a drawn tile lands in the hand.
	 * OwnTileMoveDiscardListener ignores drags while it is false.
	 */
	private Boolean m_bDiscardActionFlag = false;
	
	/**
	 * A drawn tile waiting to be placed into m_OwnTileView. displayOperateBtn, playGrabTileAnima
	 * and GrabTileAnimaListener hand it over; displayOperateBtn then clears it so the tile is
	 * placed only once.
	 */
	private Tile m_DrawTileInPlay = null;
	private boolean m_bHasMatchContent = false;
	
	/**
	 * Exists only while the first-discard hint is shown; hintDiscard creates and removes it.
	 */
	private HandOperateLayer m_HintDiscardLayer = null;
	/**
	 * Uses id 11 so onClick's BOX_CONTINUE case handles it. Its checked state mirrors the started
	 * match's lock flag.
	 */
	private JJCheckbox m_boxContinue;//继续checkbox
	private JJTextView m_tvAward;
	
	/**
	 * 双胜效果
	 */
	//奖励label
	private DoubleWin[] doublewin;
	
	/**
	 * 当前打出的牌放大展示
	 */
	private CurrectDiscardTile m_CurrectDiscardTile;
	/**
	 * 各玩家打出的牌
	 */
	//当前打出的牌，用来显示打牌动画
	private DiscardTile[] m_DiscardTile;//打出的牌
	/**
	 * One clock for all seats. requestAction moves it to the position being asked and swaps its
	 * timeout listener for each request.
	 */
	private CountDownClock m_CountDownClock;//用户打牌倒计时
	private Battery m_Battery=null;//电池电量层
	private SignalStrength m_SignalStrength=null;//网络强度层
	/**
	 * Built lazily by showSelectEmotion. hideEmotionSelectView only hides it, while
	 * removeEmotionSelectView kills it so the next show builds a fresh one.
	 */
	private EmotionSelectView emotionSelectView=null;//二人麻将表情选择单独表情View
	/**
	 * Only one phrase bubble exists at a time; playChatWord kills the previous one before showing
	 * another.
	 */
	ChatPhraseWord mChatPhraseWord = null;	//聊天短语
	/**
	 * Starting a new emotion stops the previous animation. EmotionAnimListener clears this field
	 * only when the finished animation is still the latest one.
	 */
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
		// The controller must implement IMahjongViewController, or this cast throws
		// ClassCastException.
		m_IMahjongVC = (IMahjongViewController)controller;
		// m_IMahjongVC is assigned before init() runs, so any of this class's methods reached from
		// there can already use it.
		init();
	}
	
	/**
	 * @param seat
	 */
	private void addHandView(int seat) {
		// Appends a view for the player's most recent meld (getLastHand) without rebuilding
		// earlier ones. chi, peng and gang pass a screen position here, and that same value keys
		// m_HandViews, matching the position keys used by initUserHandView.
		Logger.log(TAG, "addHandView in,pos="+seat);
		MahjongPlayerInfo playerInfo = m_IMahjongVC.getMahjongPlayerInfo(seat);
		JJLayer tLayer = m_Container.getChild(LAYER_TAG_TILE);
		if (playerInfo != null && tLayer != null){
			MahjongHand hand = playerInfo.getLastHand();
			int tileWidth=JJDimenGame.MAHJONG_PLAY_TILE_BOTTOM_BIG_WIDTH;
			if (hand != null) {
				int nLastTileRight=0;
				if (m_OwnTileView!=null)
					nLastTileRight=m_OwnTileView.getLastTileRight();
				// The time suffix makes the name unique even when the same position gets several
				// melds.
				String tag = "HandView_" + seat + "_" + System.currentTimeMillis();
				// handSize - 1 is the index of the newest meld, so the view is laid out after the
				// melds already on the table, starting from the right edge of the own tiles.
				HandView view = new HandView(tag, seat, playerInfo.getHandSize() - 1, playerInfo, nLastTileRight,tileWidth);
				view.setHand(hand);
				// The list is created on first use, so a position that has never shown a meld gets
				// one here.
				if (m_HandViews.get(seat) == null){
					m_HandViews.put(seat, new LinkedList());
				}
				List lisView = (List)m_HandViews.get(seat);
				lisView.add(view);
				// Inserts at index 0 of the tile layer's child list, the same slot the other tile
				// views use.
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
		// Returns null when the seat is out of range or its UserInfo or bound is missing;
		// playEmotionAnim then draws at the top-left corner.
		Point p = null;
		int nX = 0;
		int nY = 0;
		if (m_UserInfo != null) {
			if (seat >= 0 && seat < m_UserInfo.length) {
				UserInfo ui = m_UserInfo[seat];
				if (ui != null) {
					Rect rect = ui.getBound();
					if (rect != null) {
						int WdigWidth = JJDimenGame.getDimen(R.dimen.emotion_width);
						int WdigHeight = JJDimenGame.getDimen(R.dimen.emotion_height);
						int nPos = m_IMahjongVC.getPositionBySeat(seat);
						// The emotion is placed just outside the player's info box: position 0
						// below it and centred horizontally, 1 above it, 2 to its right and 3 to
						// its left, centred vertically. For example, a box left of 100 and width
						// 120 with an emotion width of 80 gives x = 100 + (120 - 80) / 2 = 120.
						// Any other position leaves the point at (0, 0).
						switch (nPos) {
						case 0:
							nY = rect.bottom;
							nX = rect.left+(rect.width()-WdigWidth)/2;
							break;
						case 2:
							nX = rect.right;
							nY = rect.top + (rect.height()-WdigHeight)/2;
							break;
						case 3:
							nX = rect.left - WdigWidth;
							nY = rect.top + (rect.height() - WdigHeight)/2;
							break;
						case 1:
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
			if (data != null && data!=null && data.isCall()) {
				// Wins automatically only when the player has already called and can win now.
				// Returning true tells the timeout listeners to skip their fallback (trust or
				// pass).
				if (data.isCanHu()) {
					m_IMahjongVC.onClickHu();
					return true;
				}
			}
		}
		return false;
	}
	private void disableDiscardTile(){
		// Hides the enlarged last-discard tile and clears it; chi, peng, gang and win call this
		// because the claimed tile leaves the discard spot.
		if(m_CurrectDiscardTile != null){
			m_CurrectDiscardTile.setVisible(false);
			m_CurrectDiscardTile.setTile(null);
		}
	}
	/**
	 * 显示吃牌的牌型选择器
	 * @param list 可选的牌型
	 * @param specialTile 吃的那张牌
	 */
	private void displayHandSelectView(List list, Tile specialTile) {
		// Closing every other overlay first keeps the selector from stacking over result, ting or
		// detail views.
		removeAllDialogView();//去掉所有弹出框
		if (list == null || list.size() < 1
				|| (m_btnTrust != null && m_btnTrust.isVisible())) { // 托管时自动忽略
			// With no options, or while trust is on, the chi request is answered with a cancel
			// instead of showing a choice.
			m_IMahjongVC.onCancelRequest();
		} else {
			SoundManager.getInstance().startSound(304);
			int nHandOperateH = JJDimenGame.MAHJONG_HAND_SELECT_BG_HEIGHT;
			int nTop = JJDimenGame.MAHJONG_HAND_SELECT_BG_TOP;
			// Each option is three tiles at four fifths of the big bottom tile size, so w is the
			// width of one option.
			int w = JJDimenGame.MAHJONG_PLAY_TILE_BOTTOM_BIG_WIDTH*4 / 5;
			int h = JJDimenGame.MAHJONG_PLAY_TILE_BOTTOM_BIG_HEIGHT*4 / 5;
			w = w * 3;
			int nBet = JJDimenGame.MAHJONG_HAND_SELECT_BETWEEN;
			int nHorMargin = JJDimenGame.MAHJONG_HAND_SELECT_MARGIN_BG_LEFT;
			int nVerMargin = JJDimenGame.MAHJONG_HAND_SELECT_MARGIN_BG_TOP;
			int nLenght = list.size();
			// The background width fits n options, n - 1 gaps and a margin on both sides. With w =
			// 240, a gap of 10, a margin of 20 and 2 options, the width is 10 + 480 + 40 = 530.
			int nHandOperateW = (nLenght - 1) * nBet + w * nLenght + nHorMargin * 2;
			int nLeft = (JJDimenGame.m_nHWScreenWidth) / 2 - nHandOperateW / 2;
			// When the chi button is showing, the selector is centred above that button instead of
			// the screen; for example, on a 1280-wide screen the centred left is 640 - 265 = 375
			// for the width above.
			if (m_btnChi != null && m_btnChi.isVisible()) {
				nLeft = m_btnChi.getLeft() + m_btnChi.getWidth() / 2 - nHandOperateW / 2;
			}

			int top = nVerMargin + nTop;
			int left = nLeft + nHorMargin;
			Logger.log(TAG, "displayHandSelectView in,bgTop=" + nTop + ",bgLeft=" + nLeft
					+ ",bgWidth=" + nHandOperateW + ",bgHeight=" + nHandOperateH + ",handLeft=" + left + ",handTop=" + top);
			int index = 0;
			for (Iterator handIter = list.iterator(); handIter.hasNext();){
				MahjongHand hand = (MahjongHand)handIter.next();
				Logger.log(TAG, "displayHandSelectView in,handLeft="+left+",index="+index);
				HandSelectView handSelectView = new HandSelectView("HandSelectView_"+index, w, h, top, left);
				handSelectView.setHand(hand);
				// Only hands of type 1 get the claimed tile highlighted inside the option.
				if (hand.getType() == 1){
					handSelectView.setSpecialTile(specialTile);
				}
				handSelectView.setOnClickHandSelectListener(this);
				m_HandSelectView.add(handSelectView);
				left = left + nBet + w;
				index++;
			}
			// The background layer is built only when at least one option was added.
			if (m_HandSelectView.size() > 0){
				m_HandOperateLayer = new HandOperateLayer("HandOperateViewLayer", nHandOperateW, nHandOperateH, nTop, nLeft);
				for (Iterator iter = m_HandSelectView.iterator(); iter.hasNext();){
					m_HandOperateLayer.addChild((HandSelectView) iter.next());
				}
				m_Container.addChild(m_HandOperateLayer);
			}
		}
		
	}

	private void displayOperateBtn(final boolean discard, final boolean cancel, final boolean hu, final boolean ting,
			final boolean chi, final boolean peng, final boolean gang) {

		// Lays the visible buttons out from right to left, starting at the cancel slot and moving
		// one slot (between + width) left for each shown button. With a cancel left of 1000 and a
		// slot of 110, a request for discard and hu hides the discard button and moves left to
		// 1110, so hu lands at 1000 where cancel would be.
		if (Logger.enabled) {
			Logger.log("Play", "displayOperateBtn discard=" + discard + ", cancel=" + cancel + ", hu=" + hu + ", ting="
					+ ting + ",chi=" + chi + ",peng=" + peng + ",gang=" + gang);
		}
		// The buttons come with the table's surface (initView); its initData shows the request then.
		if (m_btnCancel == null) {
			return;
		}

		// The first-discard hint appears only when discarding is the sole choice.
		if (discard && !cancel && !hu && !ting && !chi && !peng && !gang) {
			hintDiscard(true, false);
		}

		int left = JJDimenGame.MAHJONG_PLAY_OPERATE_BTN_CANCEL_LEFT;
		int between = JJDimenGame.MAHJONG_PLAY_OPERATE_BTN_BETWEEN;
		int width = JJDimenGame.MAHJONG_PLAY_OPERATE_BTN_WIDTH;
		Logger.log("Play", "displayOperateBtn ,left=" + left + ",btnWidth=" + width);
		// Tiles accept touches only when a discard is allowed. A pending drawn tile is moved into
		// the hand here and then cleared, so it cannot be added twice.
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
				m_OwnTileView.setDrawTile(this.getDrawTileInPlay());
				this.setDrawTileInPlay(null);
			}
		}

		/**
		 * 出牌按钮显示
		 */
		if (discard && cancel) {
			m_btnDiscard.setVisible(true);
			left = left - (between + width);
			m_btnDiscard.setLeft(left);
			m_btnCancel.setVisible(true);
		} else if (discard) {
			m_btnCancel.setVisible(false);

			m_btnDiscard.setVisible(true);
			m_btnDiscard.setLeft(left);
			Logger.log("Play", "显示出牌按钮");
			// When winning is possible and doubling is still allowed, the single discard button is
			// relabelled and re-skinned as the double action; onClick case 1 then sends a double
			// request.
			if (hu && getDoubleActionFlag()) {
				m_btnDiscard.setBackgroundRes(0, R.drawable.mahjong_opera_double_btn_n);
				m_btnDiscard.setBackgroundRes(1, R.drawable.mahjong_opera_double_btn_d);
				m_btnDiscard.setText("加倍");
			} else {
				m_btnDiscard.setBackgroundRes(0, R.drawable.mahjong_opera_discard_btn_n);
				m_btnDiscard.setBackgroundRes(1, R.drawable.mahjong_opera_discard_btn_d);
				m_btnDiscard.setText("出牌");
				m_btnDiscard.setVisible(false);// 只有一个按钮，就不需要显示
				left = left + between + width;
			}
			m_btnDiscard.addDirtyRegion();
		} else if (cancel) {
			m_btnCancel.setVisible(true);
			if (hu && getDoubleActionFlag()) {
				m_btnCancel.setBackgroundRes(0, R.drawable.mahjong_opera_double_btn_n);
				m_btnCancel.setBackgroundRes(1, R.drawable.mahjong_opera_double_btn_d);
				m_btnCancel.setText("加倍");
			} else {
				m_btnCancel.setBackgroundRes(0, R.drawable.mahjong_opera_cancel_btn_n);
				m_btnCancel.setBackgroundRes(1, R.drawable.mahjong_opera_cancel_btn_d);
				m_btnCancel.setText("过");
			}

			m_btnCancel.addDirtyRegion();
		} else {
			left = left + between + width;
		}

		// The hu button's fan count comes from the current HuResult; the rest of this block only
		// logs the fan breakdown when logging is on.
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
						// Each non-zero entry of fanType is a count for the fan whose id is the
						// index; the log shows its score times that count.
						for (int i = 0; i < fanType.length; i++) {
							if (fanType[i] != 0) {
								int nFanScore = MahjongUtil.getFansById(m_IMahjongVC.getMahjongData().getGameId(), i);
								int fanCount = fanType[i];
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
		// Each optional button that follows takes the next slot to the left, in the fixed order
		// hu, ting, chi, peng, gang.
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
		// Showing chi also opens the hand selector straight away with every chi option.
		if (chi) {
			left = left - (between + width);
			Logger.log("Play", "displayOperateBtn ,chi,left=" + left);
			m_btnChi.setVisible(true);
			m_btnChi.setLeft(left);

			List hands = new LinkedList();
			if (mahjongData != null && mahjongData.isCanChi()) {
				hands.addAll(mahjongData.getCanChiHand());
				Tile add = null;
				// The claimed tile is highlighted only when it came from the next seat after this
				// player. With 4 players and selfSeat 3, that seat is (3 + 1) % 4 = 0.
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

		// Gang is always the leftmost of the shown buttons.
		if (gang) {
			m_btnGang.setVisible(true);
			left = left - (between + width);
			m_btnGang.setLeft(left);
		}
	}

	private void displayResultBg(boolean bShow, boolean bPass) {
		JJComponent parent;
		JJLayer resultLayer;
		// Shows a full-screen grey image for a passed hand or a transparent one otherwise, named
		// ResultBG so the hide branch can find it by name.
		resultLayer = m_Container.getChild("ResultLayer");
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
				// Hiding marks the image found under that name as not alive; it does nothing when
				// none was added.
				parent = resultLayer.getChild("ResultBG");
				if (parent != null) {
					parent.setAlive(false);
				}
			}

		}
	}

	private void drawBuFlowerPic(DrawTileEvent dTileEvt) {
		// Places the flower picture in the part of the screen facing the drawing player. For a 720
		// by 1280 screen and a 100 by 100 bitmap: position 0 is centred in the top half (top 130,
		// left 590), 1 in the bottom half (top 490), 2 in the left half (left 270) and 3 in the
		// right half (left 910).
		int left = 0;
		int top = 0;

		Bitmap bitmap = ImageCache.getInstance().getBitmap(R.drawable.mahjong_play_flower);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int position = m_IMahjongVC.getPositionBySeat(dTileEvt.getSeat());
		// There is no default case, so any other position leaves the picture at (0, 0).
		switch (position) {
			case 0:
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

		// The same bitmap is fetched again from ImageCache, and its size comes from the first
		// fetch above.
		JJLayer operateLayer = m_Container.getChild("OperateLayer");
		if (operateLayer != null) {
			bitmap = ImageCache.getInstance().getBitmap(R.drawable.mahjong_play_flower);
			m_nflower = new JJImageView("Flower", bitmap);
			m_nflower.setWidth(width);
			m_nflower.setHeight(height);
			m_nflower.setLeft(left);
			m_nflower.setTop(top);
			operateLayer.addChild(m_nflower);
		}
		// The hold is released by FlowerHideTask, which also removes the picture after 1000 ms.
		MainController.getInstance().askHoldEvent(true, m_nflower);
		MainController.getHandler().postDelayed(new FlowerHideTask(this), 1000);
	}

	private int[] getDeskResIdbyColor(int selectDeskIndex) {
		// Maps the stored desk colour 1 to 5 onto PLAY_BG_RES rows 0 to 4. Any other value,
		// including an unset one, falls back to row 1, the same row as colour 2.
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

	final void hintDiscard(boolean bDisplay, boolean bShow) {
		// Does nothing unless the first-discard hint is still enabled in the config. bDisplay true
		// builds the hint; false removes it, and then bShow false also turns the config flag off
		// so the hint never returns.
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
					// The hint is anchored to the info box of the player at position 1, the
					// player's own spot at the bottom.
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
				int tvLeft = bgLeft + (bgWidth - textWidth) / 2;
				Logger.log("Play", "displayHintDiscardView in,bgTop=" + bgTop + ",bgLeft=" + bgLeft + ",bgWidth="
						+ bgWidth + ",bgHeight=" + bgHeight + ",tvLeft=" + tvLeft + ",tvTop=" + tvTop + ",tvWidth="
						+ textWidth + ",tvHeight=" + textHeight + ",marginTop=" + marginTop);
				m_HintDiscardLayer = new HandOperateLayer("HintDiscardLayer", bgWidth, bgHeight, bgTop, bgLeft);
				// setLocation takes top before left here and throughout this file.
				hintText.setLocation(tvTop, tvLeft);
				hintText.setSize(textWidth, textHeight);
				m_HintDiscardLayer.addChild(hintText);
				m_Container.addChild(m_HintDiscardLayer);
			} else {
				// Removal runs even when no hint is on screen, and the whole screen is marked
				// dirty so the area it covered is redrawn.
				if (m_HintDiscardLayer != null) {
					m_HintDiscardLayer.setVisible(false);
					m_HintDiscardLayer.setAlive(false);
				}
				m_HintDiscardLayer = null;
				RefreshQueue.getInstanse().setWholeDirty(true);
				// setTrust passes bShow true to hide the hint without switching it off; a real
				// discard passes false and switches it off.
				if (!bShow) {
					MainController.getInstance().getConfigManage().setMahjongFirstDiscard(false);
				}
			}
		}
	}

	private void initAnimLayer() {
		// The layer is added before the clock and double-win views because initDoubleWinView looks
		// the layer up by name.
		JJLayer parent = new JJLayer("AnimLayer");
		m_Container.addChild(parent);

		m_CountDownClock = new CountDownClock("CountDownClock");
		// This default listener only hides the buttons; requestAction replaces it for each request
		// aimed at this player.
		m_CountDownClock.setOnTimeOutListen(new PlayTimeOutListener(this));
		m_CountDownClock.setVisible(false);
		parent.addChild(m_CountDownClock);

		initDoubleWinView();

	}

	final void initBg() {
		// Can run again after the player picks a new desk colour, so it kills the previous three
		// images before adding new ones. The base and top images fill the screen, and the pattern
		// uses its own fixed size and spot.
		Logger.log("Play", "initBg in");
		if (m_Container != null) {
			JJLayer bgLayer = m_Container.getChild("BackGroundLayer");
			int resIds[] = null;
			int selectDeskIndex = MainController.getInstance().getConfigManage().getDeskColor();
			resIds = getDeskResIdbyColor(selectDeskIndex);
			if (bgLayer != null && resIds != null) {
				// Needs the background layer to exist, so initBgLayer adds the layer before
				// calling this method.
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
		// The layer must be in m_Container before initBg, initSystemInfoBgView and initWoMark,
		// because each looks it up by name and returns quietly without it.
		Logger.log("Play", "initBgLayer in");
		if (m_Container != null) {

			JJLayer bgLayer = new JJLayer("BackGroundLayer");
			m_Container.addChild(bgLayer);

			initBg();
			initSystemInfoBgView();
			initWoMark();
		}
	}

	private void initCheckedBox() {
		// The box sits at 7/16 of the screen height near the left edge. It is shown only when the
		// started match is marked for lock-down, and it is checked (status 1) when the match is
		// locked.
		Logger.log("Play", " init CheckedBox in");
		JJLayer operateBoxLayer = m_Container.getChild("OperateLayer");

		int checkBoxWidth = JJDimenGame.getZoom(146);
		int checkBoxHeight = JJDimenGame.getZoom(42);
		if (operateBoxLayer != null) {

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
			// Without MahjongData or a started match, the box keeps its default visibility and
			// unchecked state.
			MahjongData mahjongData = m_IMahjongVC.getMahjongData();
			if (mahjongData != null) {
				MatchData matchData = MatchDataContainer.getInstance().getStartedMatch(mahjongData.getMatchId());
				if (matchData != null) {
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

	/**
	 * 显示走牌信息 1.无吃碰杠显示，鼠标点住某张牌，某张牌要表示出来
	 * 
	 * @param tile
	 */
	final void initOwnTilePressEffectView(OwnTile tile) {
		// Shows the pressed-tile effect in the info layer. OwnTilePressListener removes the
		// previous effect before each call, so at most one exists.
		Logger.info("Play", "initOwnTilePressEffect in ");

		if (tile == null) {
			return;
		}
		JJLayer infoLayer = m_Container.getChild("InfoLayer");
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
		// The layer is also the parent of the ting views, so it must exist before initTingView,
		// PressTingListener or initTingViewData look it up.
		JJLayer a_infolayer = new JJLayer("HandSelectLayer");
		m_Container.addChild(a_infolayer);

		// 选牌
		if (m_OwnTileView != null && m_OwnTileView.getDiscardTile() != null
				&& getCanTingViewFlag()) {
			// Rebuilds the ting view only when a tile is already raised and ting mode is on, which
			// can be true when the view is rebuilt through reinit.
			initTingView();
		}
	}

	/**
	 * 初始化显示信息
	 */

	private void initInfoLayer() {
		// The layer is added before the three child inits because each looks it up by name.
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
		// Menu choices go through MenuClickListener to the controller's onFunction, except the
		// emotion item, which opens the picker here.
		JJLayer infoLayer = m_Container.getChild("InfoLayer");
		m_menuView = new MenuView("MenuView");
		m_menuView.setOnClickMenuView (new MenuClickListener(this));
		infoLayer.addChild(m_menuView);
	}

	/**
	 * 初始化游戏详细信息界面
	 */
	private void initGameInfoDetailView() {
		Logger.info("Play", "===initGameInfoDetailView");
		JJLayer infoLayer = m_Container.getChild("InfoLayer");
		if (infoLayer == null) {
			return;
		}
		// Starts hidden; GameInfoClickListener shows it on press and hides it on release.
		m_gameinfodetail = new GameInfoDetail("GameInfoDetail");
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
		// The trust button is placed relative to m_OwnTileView's last tile, so initTileLayer must
		// already have run, as initView ensures.
		JJLayer a_operateLayer = new JJLayer("OperateLayer");
		m_Container.addChild(a_operateLayer);
		// 初始化现在打出的牌放大展示
		m_CurrectDiscardTile = new CurrectDiscardTile(
				"CurrectDiscardTile");
		a_operateLayer.addChild(m_CurrectDiscardTile);
		// Buttons are built before the checkbox and trust button, so they occupy earlier child
		// slots in the operate layer.
		initOperaterBtn();
		// 初始化复选框
		initCheckedBox();

		initTrustBtnView();

	}

	/**
	 * 初始化操作按钮
	 */
	private void initOperaterBtn() {
		// Every button gets the same top and size here; only the cancel button gets its final
		// left, and displayOperateBtn sets the others' lefts when it shows them.
		JJLayer a_operateLayer = m_Container
				.getChild("OperateLayer");
		if ( a_operateLayer == null ) {
			return;
		}
		
		int nBtnWidth = JJDimenGame.MAHJONG_PLAY_OPERATE_BTN_WIDTH;

		int nBtnHeight = JJDimenGame.MAHJONG_PLAY_OPERATE_BTN_HEIGHT;

		int nBtnTop = JJDimenGame.MAHJONG_PLAY_OPERATE_BTN_TOP;

		int nCancelLeft = JJDimenGame.MAHJONG_PLAY_OPERATE_BTN_CANCEL_LEFT;

		// The ids passed here are what onClick switches on: 2 cancel, 1 discard, 3 hu, 4 ting, 6
		// chi, 7 peng, 8 gang.
		m_btnCancel = new JJButton("btn_cancel",
				2);
		m_btnCancel.setBackgroundRes(0,
				R.drawable.mahjong_opera_cancel_btn_n);
		m_btnCancel.setBackgroundRes(1,
				R.drawable.mahjong_opera_cancel_btn_d);
		m_btnCancel.setTop(nBtnTop);
		m_btnCancel.setLeft(nCancelLeft);
		m_btnCancel.setSize(nBtnWidth, nBtnHeight);
		m_btnCancel.setText("过");
		m_btnCancel.setOnClickListener(this);
		a_operateLayer.addChild(m_btnCancel);

		m_btnDiscard = new JJButton("btn_discard",
						1);
		m_btnDiscard.setBackgroundRes(0,
				R.drawable.mahjong_opera_discard_btn_n);
		m_btnDiscard.setBackgroundRes(1,
				R.drawable.mahjong_opera_discard_btn_d);
		m_btnDiscard.setTop(nBtnTop);
		// Discard starts at the cancel slot; displayOperateBtn moves it one slot left when both
		// are shown.
		m_btnDiscard.setLeft(m_btnCancel.getLeft());
		m_btnDiscard.setSize(nBtnWidth, nBtnHeight);
		m_btnDiscard.setText("出牌");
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
		m_btnHu.setSize(nBtnWidth, nBtnHeight);
		m_btnHu.setText("胡");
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
		m_btnTing.setText("听");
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
		m_btnChi.setText("吃");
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
		m_btnPeng.setText("碰");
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
		m_btnGang.setText("杠");
		m_btnGang.setOnClickListener(this);
		a_operateLayer.addChild(m_btnGang);

		// All buttons start hidden until a request shows them.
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
			// The drawn tile goes into the hand view before the hand itself, so startGetTiles and
			// the deal or display step see it.
			MahjongData a_Mahjongdata = m_IMahjongVC.getMahjongData();
			if (a_Mahjongdata != null) {
				Tile a_Tile = a_Mahjongdata.getDrawTile();
				if (a_Tile != null) {
					m_OwnTileView.setDrawTile(a_Tile);
				}
				// An empty or missing tile list leaves the own hand untouched.
				List m_Tilelist = a_Mahjongdata.getTiles();

				// 发牌数据
				if (m_Tilelist != null && m_Tilelist.size() > 0) {
					m_OwnTileView.startGetTiles(m_Tilelist);
					if (Logger.debugEnabled) {
						Logger.info("Play", "initOwnTileData a_bFlag: " + a_Mahjongdata.IsNeedPlayDealCards());
					}
					// The deal animation plays only for a fresh hand; startDeal clears the flag,
					// so a later initData shows the tiles at once.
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
		// Fills the result views built by initResultView; it returns quietly when the result layer
		// or the data is missing.
		JJLayer a_nResultView = m_Container.getChild("ResultLayer");
		if (null == a_nResultView) {
			return;
		}

		// 如果结果界面响应玩家不存在则不显示
		MahjongData a_Mahjongdata = m_IMahjongVC.getMahjongData();
		if (a_Mahjongdata == null) {
			return;
		}

		// Loops by seat, so m_ResultView is read by seat index as it was built.
		int a_nNumUser = a_Mahjongdata.getPlayerCount();

		for (int i = 0; i < a_nNumUser; i++) {
			MahjongPlayerInfo playerInfo = a_Mahjongdata.getPlayerInfo(i);

			if (playerInfo == null) {
				continue;
			}

			// Skips hidden views, so in a two-win hand only the winner's view is filled.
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

			// Only the winning seat gets fans, melds and hand tiles; the others show name and
			// scores only.
			if (i == a_Mahjongdata.getWinSeat()) {

				MahjongPlayerInfo mjplayerinfo = a_Mahjongdata.getPlayerInfo(i);

				if (mjplayerinfo != null) {
					Logger.info("Play", "initResultData In Pos= "
							+ m_IMahjongVC.getPositionBySeat(i) + ",seat=" + i);
					m_ResultView[i].setMaxFans(mjplayerinfo.getMaxFans());// 设置最大番数
					m_ResultView[i].setFans(mjplayerinfo.getResultWinInfoFansMap());
					m_ResultView[i].setGroup(mjplayerinfo.getResultWinInfoStoneGroup());
					m_ResultView[i].setHandStone(mjplayerinfo.getResultWinInfoHandStone());
					// The block below only logs the player's own winning breakdown when debug
					// logging is on and changes no state.
					if(Logger.debugEnabled){
						if(i == a_Mahjongdata.getSelfSeat() && i == a_Mahjongdata.getWinSeat()){
							Logger.info("Play", "dbg,initResultData in,胡牌结果,MaxFans="+mjplayerinfo.getMaxFans()+",HuTile="+a_Mahjongdata.getPaoTile()+",HunTile="+a_Mahjongdata.getHandTile()+",flowers="+mjplayerinfo.getFlower()+",Myseat="+a_Mahjongdata.getSelfSeat() + ",winSeat=" +a_Mahjongdata.getWinSeat());
							Map a_fansmap =  mjplayerinfo.getResultWinInfoFansMap();
							if(a_fansmap != null){
								Set keyset = a_fansmap.keySet();
								if(keyset != null){
									Logger.info("Play", "dbg,门风="+a_Mahjongdata.getMenWind()+"，圈风="+a_Mahjongdata.getQuanWind()+",BankerSeat="+a_Mahjongdata.getBanker()+",selfSeat=" +a_Mahjongdata.getSelfSeat() );
									Iterator it = keyset.iterator();
									while(it.hasNext()){
										Integer key = (Integer)it.next();
										int fanvalue = MahjongUtil.getFansById(m_IMahjongVC.getMahjongData().getGameId(), key);
										int fancount = (Integer)a_fansmap.get(key);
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
			// refreshUserTileNum skips the player's own position, so only the other hands' tile
			// counts change.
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

		JJLayer a_OperateLayer = m_Container.getChild("OperateLayer");
		if (a_OperateLayer != null
				&& m_IMahjongVC.getMahjongData() != null ) {
		}

	}

	/**
	 * 显示选择胡牌界面数据
	 */
	private void initOtherPlayerHuView() {
		// Builds a fresh view in the operate layer with mode 0; showOtherPlayerHuView removes any
		// old one first.
		JJLayer a_OperateLayer = m_Container
				.getChild("OperateLayer");
		MahjongData a_Mahjongdata = m_IMahjongVC.getMahjongData();
		if (a_OperateLayer == null || a_Mahjongdata == null) {
			return;
		}
		m_otherPlayerHuView = new TingView("OtherPlayerHuView",m_IMahjongVC,0);
		a_OperateLayer.addChild(m_otherPlayerHuView);

	}

	/**
	 * 初始化别人牌UI
	 */
	private void initOtherUserTile() {
		// Builds one tile view per other player for a hand just started or restored.
		Logger.info("Play", "initOtherUserTile");

		JJLayer a_tileLayer = m_Container.getChild("TileLayer");
		MahjongData a_Mahjongdata = m_IMahjongVC.getMahjongData();
		if (a_tileLayer == null || a_Mahjongdata == null) {
			return;
		}
		int a_nPlayerCount = a_Mahjongdata.getPlayerCount();

		int a_nSelfSeat = a_Mahjongdata.getSelfSeat();
		// 玩家位置相对于自己的位置
		int a_iPosition;

		// The array is sized by player count and indexed by seat; the player's own slot stays
		// null, so callers check for null before using an entry.
		m_OtherUserTiles = new OtherUserTiles[a_nPlayerCount];

		for (int i = 0; i < a_nPlayerCount; i++) {

			if (i == a_nSelfSeat) {
				continue;
			}
			a_iPosition = m_IMahjongVC.getPositionBySeat(i);
			m_OtherUserTiles[i] = new OtherUserTiles("OtherUserTiles", a_iPosition, m_IMahjongVC);
			// The player info is looked up with the screen position, not the seat.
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

			// Each view goes to index 0 of the tile layer's child list, like the other tile views.
			a_tileLayer.addChild(0, m_OtherUserTiles[i]);
		}
	}

	/**
	 * 初始化别人已有的牌
	 */
	private void initPlayerTiles() {
		// Gives each other player's view their open tiles when the data has any. resultEventAction
		// and showPlayerTiles call it again to reveal hands later.
		Logger.info("Play", "initPlayerTiles");

		JJLayer a_tileLayer = m_Container.getChild("TileLayer");
		if (m_IMahjongVC == null) {
			return;
		}
		MahjongData a_Mahjongdata = m_IMahjongVC.getMahjongData();
		if (a_tileLayer == null || a_Mahjongdata == null) {
			return;
		}
		int a_nSelfSeat = a_Mahjongdata.getSelfSeat();
		if (m_OtherUserTiles == null) {
			return;
		}

		// Entries for other seats were all created by initOtherUserTile, so only the own seat is
		// skipped.
		for (int i = 0; i < m_OtherUserTiles.length; i++) {
			if (i == a_nSelfSeat) {
				continue;
			}
			int a_iPosition = m_IMahjongVC.getPositionBySeat(i);
			MahjongPlayerInfo playerInfo = m_IMahjongVC
					.getMahjongPlayerInfo(a_iPosition);
			// An empty tile list leaves the view's current tiles unchanged.
			if (playerInfo != null && playerInfo.getPlayerTiles().size() > 0) {
				m_OtherUserTiles[i].setPlayerTiles(playerInfo.getPlayerTiles());
			}
		}
	}

	/**
	 * 自己牌初始化
	 */
	private void initOwnTileView() {
		// The own hand view covers the whole screen from (0, 0) and is the only view wired to the
		// press, raise, drag-discard, ting and deal-end callbacks.
		JJLayer a_tileLayer = m_Container.getChild("TileLayer");
		if (a_tileLayer == null) {
			return;
		}

		// Uses JJDimen's screen size, while most other views use JJDimenGame's sizes.
		m_OwnTileView = new OwnTileView("OwnTileView",
				JJDimen.m_nScreenWidth, JJDimen.m_nScreenHeight,
				0, 0, m_IMahjongVC);
		if ( MahjongUtil.getHun() != null ) {
			Logger.info("Play", "initOwnTileView in,hun=" + MahjongUtil.getHun());
			m_OwnTileView.setHunTile(MahjongUtil.getHun());
		}
		// Each listener keeps a reference to this Play; the hun listener is this object itself.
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
		// Builds one discard pile per seat, the player's own included, each placed by that seat's
		// position.
		JJLayer a_tileLayer = m_Container.getChild("TileLayer");
		MahjongData a_Mahjongdata;

		if (a_tileLayer == null || m_IMahjongVC == null) {
			return;
		}

		a_Mahjongdata = m_IMahjongVC.getMahjongData();
		if (a_Mahjongdata == null) {
			return;
		}
		// Indexed by seat with player-count entries; setSelectTileToDiscardTile walks every entry.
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
		// Builds the double-win badges only for game id 1017; other games leave doublewin null,
		// which every user of it checks.
		MahjongData a_Mahjongdata = m_IMahjongVC.getMahjongData();
		JJLayer a_animLayer = m_Container.getChild("AnimLayer");
		if (a_Mahjongdata == null || a_animLayer == null
				|| a_Mahjongdata.getGameId() != 1017) {
			return;
		}
		int a_nPlayerCount = a_Mahjongdata.getPlayerCount();
		// Indexed by screen position, unlike most per-player arrays.
		doublewin = new DoubleWin[a_nPlayerCount];
		for (int i = 0; i < a_nPlayerCount; i++) {
			MahjongPlayerInfo playerInfo = a_Mahjongdata.getPlayerInfo(i);
			if (playerInfo == null) {
				continue;
			}
			int a_iPosition = m_IMahjongVC.getPositionBySeat(playerInfo.getSeat());
			// A position not below the player count gets no badge and its slot stays null.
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
		// Builds the game-info button only when a started match with a match bean exists.
		Logger.info("Play", "===showGameInfoView");
		JJLayer a_infolayer = m_Container.getChild("StaticInfoLayer");
		// The match id comes from m_IGVC, the general controller kept by the base class, not from
		// MahjongData.
		MatchDataProvider a_provider = MatchDataContainer.getInstance().getStartedMatch(m_IGVC.getMatchId());

		if(a_provider == null){
			Logger.error("Play", "initData OUT, matchdata is null, ERROR!!!");
			return;
		}
		MatchBean a_matchBean = a_provider.getMatchBean();
		if(a_infolayer == null || a_matchBean == null) {
			return;
		}
		m_gameinfo = new GameInfo("GameInfo");

		m_gameinfo.setOnClickGameInfo(new GameInfoClickListener(this));
		updatePlayerOrder();
		a_infolayer.addChild(m_gameinfo);
		updatePlayerOrder();

	}

	private void initResultView(){
		// Kills any previous result views first, then builds one per seat positioned by that seat.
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
				// In a two-win hand, only the winning seat's view is shown and the rest are built
				// but hidden.
				if(mMahjongData.isTwoWin() && i != mMahjongData.getWinSeat()){
					m_ResultView[i].setVisible(false);
				}
				m_ResultView[i].setTwoWinResult(mMahjongData.isTwoWin());
				layerTemp.addChild(m_ResultView[i]);
			}

		}
	}
	/**
	 * Re-applies the lock-down visibility and the lock state to the box that initCheckedBox
	 * already built, so restored games show the current match state.
	 */
	private void initResumeCheckBox(){
		if(m_boxContinue != null){
			MahjongData mahjongData =  m_IMahjongVC.getMahjongData();
			if(mahjongData != null){
				MatchData matchData = MatchDataContainer.getInstance().getStartedMatch(mahjongData.getMatchId());
				if(matchData != null){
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
		// Restores the enlarged last-played tile when rejoining a hand.
		if(m_CurrectDiscardTile != null){
			MahjongData mMahjongData =  m_IMahjongVC.getMahjongData();
			if(mMahjongData != null){
				Tile tile = mMahjongData.getOperateTile();
				if(tile != null){
					Logger.log("Play", "initShowDiscardTile,tile=" + tile);
					// A non-zero operate tile type shows the operate tile at its owner's position.
					if(mMahjongData.getOperateTileType() != 0){
						m_CurrectDiscardTile.setPos( m_IMahjongVC.getPositionBySeat(mMahjongData.getOperateTileOwner()));
						m_CurrectDiscardTile.setTile(tile);
						m_CurrectDiscardTile.setVisible(true);
					}else{
						// Otherwise the last tile in that owner's discard list is shown; an empty
						// list leaves the tile hidden.
						int pos =  m_IMahjongVC.getPositionBySeat(mMahjongData.getLastOperateTileOwner());
						m_CurrectDiscardTile.setPos(pos);
						MahjongPlayerInfo playerInfo = m_IMahjongVC.getMahjongPlayerInfo(pos);
						if(playerInfo != null){
							List tiles = playerInfo.getDiscardTile();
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
		// Shows each seat's ting label when that player has called; labels and player info are
		// matched by seat and position in turn.
		if(m_TingLabels != null && m_IMahjongVC != null){
			MahjongData mahjongData = m_IMahjongVC.getMahjongData();
			if(mahjongData != null){
				int playCount = mahjongData.getPlayerCount();
				for(int i = 0;i < playCount; i++ ){
					int pos = m_IMahjongVC.getPositionBySeat(i);
					MahjongPlayerInfo playerInfo  = m_IMahjongVC.getMahjongPlayerInfo(pos);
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
		// The order matters: initTingIconView reads m_UserInfo bounds, so initUserInfoView must
		// run first.
		Logger.log("Play", "initStaticInfoLayer in");
		JJLayer layer = new JJLayer("StaticInfoLayer");
		m_Container.addChild(layer);
		initTableInfoView();//桌面信息（庄家、剩余牌数）
		
		initGameInfoView();
		// User info views go into this same layer after table and game info.
		initUserInfoView();//玩家信息
		initTingIconView();//听牌标志view
	}
	//顶部电量等view
	private void initSystemInfoBgView(){
		// Lays out signal, battery and clock from left to right in a strip that ends left of the
		// menu button.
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
			// With a zoomed unit of 10, battery and signal widths of 36 and a menu left of 1000:
			// timeSpace is 35 and the strip starts at 1000 - 35 - 142 = 823. Signal then starts at
			// 833, battery at 869 and the clock at 869 + 36 + 5 = 910.
			int left =  menuLeft - timeSpace
						- (timeWidth * 5 + timeWidth + batteryWidth + timeWidth + signalStrengWidth);
			int signalStrengTop = top + (batteryHeight / 2 - signalStrengHeight / 2);
			int signalStrengLeft = left + timeWidth;
			m_SignalStrength = new SignalStrength("SignalStreng", signalStrengWidth, signalStrengHeight, signalStrengTop, signalStrengLeft);
			layer.addChild(m_SignalStrength);
			// The battery and the strip share the same height, so batteryTop equals top.
			int batteryTop = top + (batteryHeight / 2 - batteryHeight / 2);
			int batteryLeft = signalStrengLeft + signalStrengWidth;
			m_Battery = new Battery("Battery", batteryWidth, batteryHeight, batteryTop, batteryLeft);
			layer.addChild(m_Battery);

			int timeTop = top + (batteryHeight / 2 - timeHeight / 2);
			int timeLeft = batteryLeft + batteryWidth + timeWidth / 2;
			// The clock is only built when the first digit image is available.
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
		// Does nothing until initTableInfoView has built m_TableInfo, which is why initView runs
		// before initData.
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

	private void initTableInfoView(){
		if(m_Container != null){
			JJLayer layer = m_Container.getChild("StaticInfoLayer");
			if(layer != null){
				int width  = JJDimenGame.MAHJONG_PLAY_REMAIN_TABLE_WIDTH;
				int height = JJDimenGame.MAHJONG_PLAY_REMAIN_TABLE_HEIGHT;
				int left = JJDimenGame.MAHJONG_PLAY_REMAIN_TABLE_LEFT;
				int top = JJDimenGame.MAHJONG_PLAY_REMAIN_TABLE_TOP;
				// TableInfo takes left before top, unlike setLocation.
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
		// The own hand view is built first because addHandView, initUserHandView and
		// initTrustBtnView read its last tile's right edge. initPlayerTiles runs last because it
		// fills the other players' views built just before.
		JJLayer layer = new JJLayer("TileLayer");
		m_Container.addChild(layer);
		initOwnTileView();// 本家牌容器
		initDiscardTile();// 当前打出的牌
		initOtherUserTile();
		initPlayerTiles();
	}
	private void initTingIconView(){
		// Builds one ting label per seat, placed by that seat's position.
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
					// i always lies below the array length here, since both come from playCount.
					m_TingLabels[i] = new TingLabel("TingLabel" + i, pos);
					// Each label is anchored to the same seat's info box, which initUserInfoView
					// must already have built.
					if(m_UserInfo != null && i < m_UserInfo.length){
						m_TingLabels[i].setReferRect(m_UserInfo[i].getBound());
					}
					layer.addChild(m_TingLabels[i]);
				}
			}
		}
	}
	private void initTingView(){
		// Mode 1 is the ting prompt for the player's own raised tile; clicking it calls with
		// m_LastUpperTile.
		JJLayer layer = m_Container.getChild("HandSelectLayer");
		MahjongData mahjongData = m_IMahjongVC.getMahjongData();
		if(layer != null && mahjongData != null){
			m_TingView  = new TingView("TingView", m_IMahjongVC, 1);
			m_TingView.setOnClickListener(new TingViewClickListener(this));
			layer.addChild(m_TingView);
		}
	}
	private void initTingViewData(OwnTile ownTile){
		// Points the existing ting view at the raised tile; callers run initTingView first.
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
				// Any non-zero trust type from the server is treated as trust on.
				setTrust((playerInfo.getTrustType() != 0)?true:false);
			}
		}

	}
	private void initTrustBtnView(){
		// The trust button covers the whole screen, so any touch while it shows is delivered to
		// it; only its drawn image has a limited rect.
		JJLayer layer = m_Container.getChild("OperateLayer");
		if(layer != null){
			int yNum =  JJDimenGame.MAHJONG_PLAY_TILE_BOTTOM_BIG_HEIGHT;
			int tileRight = 0;
			if(m_OwnTileView != null){
				tileRight = m_OwnTileView.getLastTileRight();
			}
			int width  = JJDimenGame.getZoom(234);
			int height = JJDimenGame.getZoom(268);
			// The image ends at the right edge of the own tiles and sits above them. With a tile
			// right of 1200 it starts at 1200 - 234 = 966; with a 720-high screen and 100-high
			// tiles its top is 720 - 268 - 100 = 352.
			int top = JJDimenGame.m_nHWScreenHeight - height - yNum;
			int left = tileRight -width;
			m_btnTrust = new TrustButton("BTN_TRUST", 5);
			m_btnTrust.setBackgroundRes(0, R.drawable.mahjong_play_trust);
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
					// m_HandViews is keyed by position, so it is read here with each seat's
					// position. Every view found is marked not alive before the per-seat rebuild
					// below.
					if(m_HandViews != null){
						List handViewList = (List)m_HandViews.get(m_IMahjongVC.getPositionBySeat(i));
						if(handViewList != null){
							Iterator iter = handViewList.iterator();
							while(iter.hasNext()){
								HandView handView = (HandView)iter.next();
								handView.setAlive(false);
							}
						}
					}
				}
				// After every old meld view is marked not alive, each seat's melds are rebuilt
				// from the data.
				for(int i = 0; i < playCount; i++){
					initUserHandView(i);
				}

			}

		}
	}

	private void initUserHandView(int seat){
		// Rebuilds the meld views of one seat from scratch. Callers must kill the old views first,
		// as removeUserHandView and the loop above do, because this method only clears the list.
		Logger.log("Play", "initUserHandView in,seat=" + seat);
		if(m_IMahjongVC != null){
			MahjongData mMahjongData =  m_IMahjongVC.getMahjongData();
			JJLayer layer = m_Container.getChild("TileLayer");
			if(mMahjongData != null && layer != null){
				MahjongPlayerInfo playerInfo = mMahjongData.getPlayerInfo(seat);
				if(playerInfo != null){
					int pos = m_IMahjongVC.getPositionBySeat(seat);
					// Falls back to the screen's right edge when the own hand view does not exist
					// yet.
					int rightX = JJDimenGame.m_nHWScreenWidth;
					int width = JJDimenGame.MAHJONG_PLAY_TILE_BOTTOM_BIG_WIDTH;
					List tempHands = playerInfo.getHands();
					if(tempHands != null){
						if(m_OwnTileView != null){
							rightX = m_OwnTileView.getLastTileRight();
							width = JJDimenGame.MAHJONG_PLAY_TILE_BOTTOM_BIG_WIDTH;
						}
						if(m_HandViews.get(pos) == null){
							m_HandViews.put(pos, new ArrayList());
						}
						List handViewList = (List)m_HandViews.get(pos);
						// Clearing drops the old view references; it does not remove those views
						// from the layer.
						handViewList.clear();
						for(int i = 0;i < tempHands.size();i++){
							// Each meld gets its index in the name plus a timestamp, so rebuilt
							// views never reuse an old name.
							String controlName = "HandView_" + pos + "_" + i + "_" + System.currentTimeMillis();
							HandView handView = new HandView(controlName, pos, i, playerInfo, rightX, width);
							handView.setHand((MahjongHand)tempHands.get(i));
							handViewList.add(handView);
							layer.addChild(0, handView);
						}
					}
				}
			}
		}
	}

	private void initUserInfoDetailView(){
		 // Builds a hidden detail card per seat; showUserInfoDetail makes one visible.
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
		// Builds one info box per seat, placed by that seat's position, in the static info layer.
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
		// Adds the extra image only when the promoter id equals 999999 and WoManager returns a
		// non-zero resource id. The image is 90 by 46 zoomed units, centred on the screen.
		if(layer != null && JJServiceInterface.getInstance().askGetPromoterId() == 999999){
			int resId = WoManager.getInstance().getPlayViewMaskResId();
			if(resId != 0){
				JJImageView imageView = new JJImageView("WoMask");
				imageView.setBitmapResId(resId);
				int height = JJDimenGame.getZoom(46);
				int width  = JJDimenGame.getZoom(90);
				imageView.setSize(width, height);
				imageView.setLocation((JJDimenGame.m_nHWScreenHeight - height) / 2, (JJDimenGame.m_nHWScreenWidth - width) / 2);
				layer.addChild(imageView);
			}
		}
	}

	final void invisibleOperateBtn() {
		// Each button is null-checked because timeout listeners and event handlers can call this
		// before initOperaterBtn has run.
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
    
    /**
     * 判断当前seatId是否有效。
     */
    private boolean isValidSeatId(int seatId) {
        // A seat counts as valid only when it has a built UserInfo; the emotion and chat methods
        // rely on this before reading m_UserInfo.
        boolean res = (m_UserInfo != null) && (seatId >= 0) && (seatId < m_UserInfo.length) && (m_UserInfo[seatId] != null);
        Logger.debug("Play", "isValidSeatId: seatId=" + seatId + ", res=" + res);
        return res;
    }
    
    /**
     * 选择了手牌的操作
     */
    private void onSelectHand(MahjongHand hand) {
        // A null hand still closes the selector and hides the buttons and the clock, so the choice
        // UI always ends here.
        Logger.debug("Play", "onSelectHand in");
        if(hand!=null) {
            m_IMahjongVC.onHandSelected(hand);
        }
        removeHandSelectView();
        invisibleOperateBtn();
        disableCountDownClock();
    }
    
   
    
    private void recycleDiceView() {
        // Dice are only added to the list once their animation completes, so this also kills any
        // dice still resting on the table when dealing starts.
        if(null!=diceViews) {
            for(DiceView dv:(ArrayList<DiceView>) diceViews) {
                dv.setAlive(false);
            }
            diceViews.clear();
        }
    }
    
    private void refreshRemainTileCount() {
        MahjongData data = m_IMahjongVC.getMahjongData();
        
        // Updates only the remaining tile count, not the banker marker.
        if(null!=data&&null!=m_TableInfo) {
            m_TableInfo.setRemainTileCount(data.getRemainTileCount());
        }
        
    }
    
    private void refreshUserInfoData() {
        MahjongData data = m_IMahjongVC.getMahjongData();
        
        // Refreshes nickname, score and flower count for every seat from the data.
        if (data != null) {
            int playerCount = data.getPlayerCount();
            for (int index = 0; index < playerCount; index++) {
                MahjongPlayerInfo playerInfo = data.getPlayerInfo(index);
                
                if ((m_UserInfo != null) && (playerInfo != null) && (index < m_UserInfo.length) && (m_UserInfo[index] != null)) {
                    m_UserInfo[index].setNickName(playerInfo.getNickName());
                    m_UserInfo[index].setScore(playerInfo.getScore());
                    m_UserInfo[index].setFlowers(playerInfo.getFlowerCount());
                }
            }
        }
        
    }
    
    private void refreshUserInfoData(int seatId) {
        MahjongData data = m_IMahjongVC.getMahjongData();
        
        if (data != null) {
            MahjongPlayerInfo playerInfo = data.getPlayerInfo(seatId);
            // Updates only the flower count, after a flower change.
            if ((m_UserInfo != null) && (playerInfo != null) && (seatId < m_UserInfo.length) && (m_UserInfo[seatId] != null)) {
                m_UserInfo[seatId].setFlowers(playerInfo.getFlowerCount());
            }
        }
        
    }
    
    private void refreshUserInfoDetailData() {
        if (m_IMahjongVC != null) {
            // Refreshes whichever detail card is open; a stored position of -1 makes
            // updateUserInfoDetail return at once.
            updateUserInfoDetail(m_IMahjongVC.getUserInfoDetailPos());
        }
    }
    
    
    private void refreshUserTileNum(int seatId) {
        if (m_IMahjongVC != null) {
            int pos = m_IMahjongVC.getPositionBySeat(seatId);
            
            // Position 1 is the player's own spot, whose tiles m_OwnTileView draws, so its count
            // is not kept in m_OtherUserTiles.
            if (pos != 1) {
                
                MahjongPlayerInfo playerInfo = m_IMahjongVC.getMahjongPlayerInfo(pos);
                
                if (playerInfo != null) {
                    if ((m_OtherUserTiles != null) && (seatId < m_OtherUserTiles.length) && (m_OtherUserTiles[seatId] != null)) {
                        m_OtherUserTiles[seatId].setTileNum(playerInfo.getRemainTileNum());
                    }
                }
            }
        }
    }
    
    final void removeAllDialogView() {
        // Closes every overlay that can sit over the table, so a new action starts from a clear
        // screen. It leaves the trust button, the hint layer and any playing animations alone.
        removeResultDetail();
        removeTwoWinResultView();
        removeOwnTilePressEffectView();
        if (m_IMahjongVC != null) {
            removeUserInfoDetail(m_IMahjongVC.getUserInfoDetailPos());
        }
        removeGameInfoDetail();
        removeHandSelectView();
        removeTingView();
        hideEmotionSelectView();
        
        // Type 0 matches no case, and a false flag always dismisses the current dialog.
        showPopView(0, false);
    }
    
    /**
     * 移除选择emotion界面
     * 
     */
    final void removeEmotionSelectView() {
        // Unlike hideEmotionSelectView, this kills the picker and nulls the field, so the next
        // showSelectEmotion builds a new one.
        if (emotionSelectView != null) {
            emotionSelectView.setVisible(false);
            if(null!=emotionSelectView) {
                emotionSelectView.setAlive(false);
                emotionSelectView = null;
            }
        }
    }
    
    
    /**
     * 关闭显示的游戏介绍界面
     */
    private void removeGameInfoDetail() {
        Logger.debug("Play", "===removeGameInfoDetail IN");
        // Only hides the view; the same instance is reused by showGameInfoDetail.
        if (m_gameinfodetail != null) {
            m_gameinfodetail.setVisible(false);
        }
    }
    
    
    final void removeHandSelectView() {
        // Kills each option, then the background layer, and leaves the list empty for the next chi
        // request.
        for (HandSelectView hsv : (List<HandSelectView>) m_HandSelectView) {
            hsv.setAlive(false);
        }
        m_HandSelectView.clear();
        
        if (m_HandOperateLayer != null) {
            m_HandOperateLayer.setAlive(false);
            m_HandOperateLayer = null;
        }
    }
    
    private void removeOtherPlayerHuView() {
        Logger.debug("Play", "removeOtherPlayerHuView IN");
        if (m_otherPlayerHuView != null) {
            m_otherPlayerHuView.setAlive(false);
            m_otherPlayerHuView = null;
        }
    }
    
    final void removeOwnTilePressEffectView() {
        Logger.debug("Play", "removeOwnTilePressEffectView IN");
        if (m_nOwnTilePressEffect != null) {
            m_nOwnTilePressEffect.setVisible(false);
            m_nOwnTilePressEffect.setAlive(false);
        }
        m_nOwnTilePressEffect = null;
    }
    
    
    private void removeResultDetail() {
        Logger.debug("Play", "removeResultDetail IN");
        // initResultView fills every slot, so each entry can be killed without a null check.
        if (m_ResultView != null) {
            for (ResultView res : m_ResultView) {
                res.setAlive(false);
            }
        }
        m_ResultView = null;
    }
    
    
    final void removeTingView() {
        Logger.debug("Play", "removeTingView IN");
        // Removes the ting settings, the raised-tile prompt and the player's own ting view
        // together, and nulls all three fields.
        if (m_TingSettings != null) {
            m_TingSettings.setVisible(false);
            m_TingSettings.setAlive(false);
        }
        m_TingSettings = null;

        if (m_TingView != null) {
            m_TingView.setVisible(false);
            m_TingView.setAlive(false);
        }
        m_TingView = null;

        if (m_OwnTingView != null) {
            m_OwnTingView.setVisible(false);
            m_OwnTingView.setAlive(false);
        }
        m_OwnTingView = null;
    }
    
    private void removeTwoWinResultView() {
        Logger.debug("Play", "removeTwoWinResultView IN");
        if (mResultTwoWinView != null) {
            mResultTwoWinView.setVisible(false);
            mResultTwoWinView.setAlive(false);
        }
        mResultTwoWinView = null;
    }
    
    private void removeUserHandView(int seatId) {
        // 取出这个用户的所有手牌，隐藏并释放
        if (m_Container.getChild("TileLayer") != null) {
            // m_HandViews is keyed by position, so the seat is converted first; views are killed
            // but the list stays until initUserHandView clears it.
            int pos = m_IMahjongVC.getPositionBySeat(seatId);
            List viewList = (List) m_HandViews.get(pos);
            if (viewList != null) {
                for (HandView handView : (List<HandView>) viewList) {
                    handView.setVisible(false);
                    handView.setAlive(false);
                }
            }
        }
    }
    
    /**
     * 隐藏userinfoDetail界面
     */
    private void removeUserInfoDetail(int pos) {
        Logger.debug("Play", "removeUserInfoDetail in,pos=" + pos);
        // The detail card is found by converting the position back to a seat, and the stored
        // detail position is reset to -1 only when that card exists.
        if (pos >= 0 && m_IMahjongVC != null) {
            int seatId = m_IMahjongVC.getSeatByPos(pos);
            Logger.debug("Play", "removeUserInfoDetail in,seat=" + seatId);
            if (m_UserInfoDetails != null && seatId >= 0 && m_UserInfoDetails.length > seatId) {
                m_UserInfoDetails[seatId].setVisible(false);
                m_IMahjongVC.setUserInfoDetailPos(-1);
            }
        }
    }
    
    
    
    final void setDoubleActionNumAfterDouble() {
        // Advances this player's doubling count after a double request so getDoubleActionFlag can
        // enforce the limit.
        MahjongData data = m_IMahjongVC.getMahjongData();
        if (data != null) {
            MahjongPlayerInfo playerInfo = data.getPlayerInfo(data.getSelfSeat());
            if (playerInfo != null) {
                if (data.isUpDeadHu()) {
                    playerInfo.setDoubleActionNum(1);
                }else if (data.isUpOnlyOneHu()) {
                    // In only-one-hu mode the first double sets the count to 2 and the second to
                    // 3, at which point getDoubleActionFlag returns false. In dead-hu mode a
                    // single double sets 1, which already hits that mode's limit; any other mode
                    // resets to 0.
                    if (2 == playerInfo.getDoubleActionNum()) {
                        playerInfo.setDoubleActionNum(3);
                    } else {
                        playerInfo.setDoubleActionNum(2);
                    }
                } else {
                    playerInfo.setDoubleActionNum(0);
                }
            }
        }
    }
    
   
    
    
    private void setDrawTileInPlay(Tile nDrawTile) {
        Logger.debug("Play", "setDrawTileInPlay, tile=" + nDrawTile);
        m_DrawTileInPlay = nDrawTile;
    }
    


    
    final void setSelectTileToDiscardTile(OwnTile nSelectedTile) {
        // Each discard pile receives the pressed tile, or null when the press ends.
        if (m_DiscardTile != null) {
            for(DiscardTile dt:m_DiscardTile) {
                dt.setSelectedTile(nSelectedTile);
            }
        }
    }
    
    
    /**
     * 托管的按钮
     * 
     * @param bFlag 是否托管
     */
    private void setTrust(boolean bFlag) {
        if (Logger.enabled) {
            Logger.debug("Play", "setTrust IN, Flag=" + bFlag);
        }
        
        // Needs both the trust button and the own hand view; before the table is built nothing
        // changes.
        if ((m_btnTrust != null) && (m_OwnTileView != null)) {
            if (bFlag) {
                removeTingView();
                removeHandSelectView();
                // Passes bShow true so the first-discard hint is hidden but stays enabled for
                // later.
                hintDiscard(false, true);
                hideEmotionSelectView();
                
                setCanTingViewFlag(false);
                
                m_btnTrust.setVisible(true);
                
                m_OwnTileView.setTouchEnable(false);
                m_OwnTileView.reset();
                
                // Clearing the discard flag stops a drag from discarding while trust is on.
                setDiscardActionFlag(false);
            } else {
                // Turning trust off re-enables touches but does not restore buttons; the next
                // requestAction shows them.
                m_btnTrust.setVisible(false);
                m_OwnTileView.setTouchEnable(true);
            }
        }
    }
    
    
    
   
    private void showGameSetting() {
        Logger.debug("Play", "showGameSetting in");
        // Only one dialog can be open, so any current one is dismissed first.
        dismissPopView();
        
        Activity activity = MainController.getInstance().getActivity();
        
        if (activity != null) {
            GameSettings settings = new GameSettings(activity, m_IMahjongVC);
            // Desk colour changes reach the table at once because the radio listener calls initBg.
            settings.setRadioChangeListener(new GameSettingsRadioListener(this, settings));
            
            // 创建dialog
            popViewDialog = new Dialog(activity, R.style.PlayGameSettingsDialog);
            popViewDialog.setContentView(settings);
            popViewDialog.setOnKeyListener(new GameSettingsKeyListener(this, settings));
            popViewDialog.setOnCancelListener(new GameSettingsCancelListener(this));
            // Back or an outside tap cancels the dialog, and the cancel listener clears
            // popViewDialog.
            popViewDialog.show();
        }
    }
    
    private void showHunDefinition() {
        Logger.debug("Play", "showHunDefinition in");
        // Shown while the hun tile is pressed; onPressHun dismisses it on release.
        dismissPopView();
        
        Activity activity = MainController.getInstance().getActivity();
        
        if (activity != null) {
            
            popViewDialog = new Dialog(activity, R.style.HunDefinitionDialog);
            popViewDialog.setContentView(R.layout.mahjong_play_hun_definition);
            
            popViewDialog.setOnCancelListener(new HunDefinitionCancelListener(this));
            
            popViewDialog.show();
        }
    }
    
    
    private void showNormalResult() {
        Logger.debug("Play", "showNormalResult in");
        // Views must be built before their data is filled.
        initResultView();
        initResultData();
        MahjongData data = m_IMahjongVC.getMahjongData();
        if (data != null) {
            if (!data.isTwoWin()) {
                // For a normal result, events are held on m_BgImage for 3000 ms and
                // NormalResultRunnable releases them. A two-win result is shown by
                // showTwoWinResult first, so no hold is taken here.
                MainController.getInstance().askHoldEvent(true, m_BgImage);
                MainController.getHandler().postDelayed(new NormalResultRunnable(this), 3000);
            }
        }
    }
    
    /**
     * 展现选择emotion界面
     * 
     */
    final void showSelectEmotion() {
        Logger.info("Play", "start add emotionselectview");
        // Reuses the picker when it exists; it is added straight to m_Container, not to a named
        // layer.
        if (emotionSelectView == null) {
            emotionSelectView = new EmotionSelectView("EmotionSelectView");
            emotionSelectView.setOnSelectEmotionListener(new EmotionSelectListener(this));
            m_Container.addChild(emotionSelectView);
        }
        if (!emotionSelectView.isVisible()) {
            emotionSelectView.setVisible(true);
        }
        emotionSelectView.setShowFlag(true);
        Logger.info("Play", "end add emotionselectview");
    }
    
    private void showTwoWinResult() {
        Logger.debug("Play", "showTwoWinResult in");
        // Opens the two-win summary with first, current and total scores for every seat, rows 0, 1
        // and 2.
        removeAllDialogView();
        
        JJLayer rl = m_Container.getChild("ResultLayer");
        MahjongData data = m_IMahjongVC.getMahjongData();
        
        if (rl != null && data != null) {
            mResultTwoWinView = new ResultTwoWinView("ResultTwoWinView");
            int playerCount = data.getPlayerCount();
            for (int index = 0; index < playerCount; index++) {
                MahjongPlayerInfo playerInfo = data.getPlayerInfo(index);
                if (playerInfo != null) {
                    // Scores are indexed by seat, and the self seat lets the view mark the
                    // player's own row.
                    mResultTwoWinView.setScore(0, index, playerInfo.getFirstScore());
                    mResultTwoWinView.setScore(1, index, playerInfo.getCurScore());
                    mResultTwoWinView.setScore(2, index, playerInfo.getTotalScore());
                    mResultTwoWinView.setName(index, playerInfo.getNickName());
                    mResultTwoWinView.setSelfSeat(data.getSelfSeat());
                    mResultTwoWinView.setOnClickResultTwoWinViewListener(this);
                }
            }
            
            rl.addChild(mResultTwoWinView);
        }
        
        // two win 延迟弹出
        MainController.getInstance().askHoldEvent(true, m_BgImage);
        // After 5000 ms TwoWinResultRunnable releases the hold, removes this summary and shows the
        // normal result for the winner.
        MainController.getHandler().postDelayed(new TwoWinResultRunnable(this), 5000);
        
    }
    
    
    private void showUserInfoDetail(int pos) {
        Logger.debug("Play", "showUserInfoDetail in,pos=" + pos);
        // Opens the card for the tapped position and refreshes it, then asks the service for the
        // round player order when the started match says it has not refreshed that order.
        if (pos >= 0 && m_IMahjongVC != null) {
            int seatId = m_IMahjongVC.getSeatByPos(pos);
            Logger.debug("Play", "showUserInfoDetail in,seat=" + seatId);
            MahjongData data = m_IMahjongVC.getMahjongData();
            if (data != null && m_UserInfoDetails != null && seatId >= 0 && m_UserInfoDetails.length > seatId) {
                m_IMahjongVC.setUserInfoDetailPos(pos);
                m_UserInfoDetails[seatId].setVisible(true);
                updateUserInfoDetail(pos);
                if (m_IGVC != null) {
                    MatchData data2 = MatchDataContainer.getInstance().getStartedMatch(m_IGVC.getMatchId());
                    // The request lists every seat's user id in seat order.
                    if (data2 != null && (!data2.isRefreshRoundPlayerOrder())) {
                        ArrayList userList = new ArrayList();
                        for (int index = 0; index < data.getPlayerCount(); index++) {
                            MahjongPlayerInfo playerInfo = data.getPlayerInfo(index);
                            if (playerInfo != null) {
                                userList.add(playerInfo.getUserID());
                            }
                        }
                        JJServiceInterface.getInstance().askGetRoundPlayerOrder(m_IGVC.getMatchId(), userList);
                    }
                }
            }
        }
    }
    

    
    final void timeOutTrust(int pos) {
        if (Logger.enabled) {
            Logger.debug("Play", "timeOutTrust in");
        }
        int gameId = MainController.getInstance().getActiveGameId();
        // Sends the trust request for game 1017 with the two-player call and for 1002 with the
        // four-player call; any other game sends nothing.
        if (gameId == 1017) {
            MahjongRequest.setTrustTwoPlayer(pos, 2);
        } else if (gameId == 1002) {
            MahjongRequest.setTrustFourPlayer(pos, 2);
        }
        
    } 
	
	
	public void call(CallEvent e) {
		// 胡动画效果
		if (m_IMahjongVC != null) {
			// Handles a call (ting) event: plays the call animation at the caller's position,
			// shows their ting label, updates the hand and shows the tile they played.
			MahjongData mahjongData = m_IMahjongVC.getMahjongData();
			if (mahjongData == null) {
				return;
			}
			
			// Any ting prompt the player had open ends once a call arrives.
			this.setCanTingViewFlag(false);
			List<Integer> list = new ArrayList<Integer>();
			list.add(R.drawable.mahjong_call_anim_step_1); /* 取帧动画 */
			list.add(R.drawable.mahjong_call_anim_step_2);
			list.add(R.drawable.mahjong_call_anim_step_3);
			list.add(R.drawable.mahjong_call_anim_step_4);
			list.add(R.drawable.mahjong_call_anim_step_5);
			list.add(R.drawable.mahjong_call_anim_step_6);
			list.add(R.drawable.mahjong_call_anim_step_7);
			list.add(R.drawable.mahjong_call_anim_step_8);
			list.add(R.drawable.mahjong_call_anim_step_9);
			list.add(R.drawable.mahjong_call_anim_step_10);
			list.add(R.drawable.mahjong_call_anim_step_11);
			int pos = m_IMahjongVC.getPositionBySeat(e.getSeat());
			displayFrameAnim(list, 0, pos, null);
			MahjongPlayerInfo mahjongPlayerInfo = m_IMahjongVC.getMahjongPlayerInfo(pos);
			if (mahjongPlayerInfo != null) {
				// Labels are indexed by seat, but the player info is found by position.
				if (m_TingLabels != null && m_TingLabels.length > e.getSeat() && m_TingLabels[e.getSeat()] != null) {
					m_TingLabels[e.getSeat()].setVisible(mahjongPlayerInfo.isTing());
				}
			}
		
			// 自己胡
			if(e.getType() == 1) {
				// A type 1 call also plays a tile: the player's own hand loses it and the pending
				// draw is dropped, while another player loses it from their open tiles when those
				// are shown.
				if (e.getSeat() == mahjongData.getSelfSeat() && m_OwnTileView != null) {
					//非回放状态下，并且为主玩家情况下，更新摸牌以及删除手牌
					this.setDrawTileInPlay(null);
					m_OwnTileView.setDrawTile(null);
					m_OwnTileView.delTile(new Tile(e.getTileId()));
					setDiscardActionFlag(false);
				}else{
					if (m_OtherUserTiles != null && e.getSeat() < m_OtherUserTiles.length && m_OtherUserTiles[e.getSeat()] != null) {
						m_OtherUserTiles[e.getSeat()].setPlayerDrawTile(null);
						MahjongPlayerInfo playerInfo = mahjongData.getPlayerInfo(e.getSeat());
						if ((e.getType() != 2)&&(playerInfo != null)&&(playerInfo.getPlayerTiles().size()>0)) {
							m_OtherUserTiles[e.getSeat()].delPlayerTile(new Tile(e.getTileId()));
						}
					}
				}
				//打牌动作	
				if(m_CurrectDiscardTile != null){
					// The tile played with the call becomes the enlarged last-played tile.
					m_CurrectDiscardTile.setPos(pos);
					m_CurrectDiscardTile.setTile(new Tile(e.getTileId()));
					m_CurrectDiscardTile.setVisible(true);
				}
				
			}else if(e.getType() == 2 && m_OwnTileView != null){
				//胡其他人的牌，需要将摸牌隐藏并将摸牌清空
				if ((e.getSeat() == mahjongData.getSelfSeat()) && (mahjongData.getSelfSeat() == mahjongData.getBanker())) {
					// For type 2, when the caller is this player and also the banker, the hand is
					// re-synced from the data and any pending draw is dropped.
					this.setDrawTileInPlay(null);
					m_OwnTileView.setDrawTile(null);
					m_OwnTileView.startGetTiles(mahjongData.getTiles());
					setDiscardActionFlag(false);
				}

				//打牌动作
				// 1017 中牌值为 0 的胡牌不显示打出的牌
				boolean bInitCall = mahjongData.getGameId() == 1017 && e.getTileId() == 0;
				
				// In game 1017 a call with tile id 0 has no tile to show.
				if (!bInitCall) {
					if(null != m_CurrectDiscardTile){
						m_CurrectDiscardTile.setPos(pos);
						m_CurrectDiscardTile.setTile(new Tile(e.getTileId()));
						m_CurrectDiscardTile.setVisible(true);
					}
				}
			}
			
			// Any call ends the current countdown.
			disableCountDownClock();
		}
        
	}

	public void captureScreen() {
        Logger.log("Play", "captureScreen in");
		// Saves a snapshot as the app name followed by a yyyyMMddHHmmss stamp and .png, then tells
		// the player where it went, or that saving or capturing failed.
		Bitmap sBitmap = getSnapshotBitmap();
		if(sBitmap!=null){
			Date dt = new Date(System.currentTimeMillis());
			SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
			
			String timeData = fmt.format(dt);
			String fileName = MainController.getInstance().getApplication().getString(R.string.app_name)
					+ timeData + ".png";
			Logger.log("Play", "captureScreen in,fileName="+fileName);
			
			// A null Uri from saveDiplomaImage means the file could not be written, which the
			// message reports as unusable storage.
			Uri sUri = CommonUtil.saveDiplomaImage(m_Context,sBitmap, fileName);
			if(sUri != null){
				
				JJUtil.prompt(m_Context,"截图已保存到：" + sUri.getPath(), Toast.LENGTH_SHORT);
			}
			else{
				JJUtil.prompt(m_Context,"SD 卡不可用，无法保存截图！", Toast.LENGTH_SHORT);
			}
			
			
		}else{
			JJUtil.prompt(m_Context,"截图失败！", Toast.LENGTH_LONG);
		}
	
	}	
	
	public void castDice(CastDiceEvent e) {
		// 骰子动画效果
		JJLayer animLayer = m_Container.getChild("AnimLayer"); 
		// Plays one DiceView per die value in the cast, placed by the caster's position.
		if (animLayer!=null) {

			MahjongData mahjongData = m_IMahjongVC.getMahjongData();
			if (mahjongData == null) {
				return;
			}
			CastDiceData castDiceData = mahjongData.getCastDict(e.getIndex());
			if (castDiceData!=null) {
				int pos = m_IMahjongVC.getPositionBySeat(castDiceData.getSeat());
				// Each position owns two dice slots: pos * 2 for the first die and pos * 2 + 1 for
				// any others. Position 3 uses slots 6 and 7.
				int posBase = pos << 1;
				
				List<Integer> diceList = castDiceData.getValue();
				if (diceList!=null) {
				
					for (int i=0; i<diceList.size(); i++) {
						
						int cpos = i==0 ? posBase : posBase + 1;
						
						DiceView dice = new DiceView("DiceView",cpos);
					   
						// Die values start at 1 while DiceView expects a 0-based value, so a 6 is
						// passed as 5.
						dice.setDiceData( (diceList.get(i) - 1 )  );
					  
						dice.setListener(new DiceViewListener(this, dice));
						
						dice.start();
					   
						animLayer.addChild(dice);
					  
						// Each die holds events for 1100 ms until DiceRemoveTask releases it;
						// finished dice stay on the table until startDeal recycles them.
						MainController.getInstance().askHoldEvent(true, dice);
					  
						MainController.getHandler().postDelayed(new DiceRemoveTask(this,dice), 1100);
					}
				}
			}
		}
	}
	
	public void changeFlower(ChangeFlowerEvent e) {
		
		int requestType = m_IMahjongVC.getMahjongData().getRequestType();

		// The flower tile is shown as the last-played tile only for request types 124 and 252, the
		// own-turn discard requests in requestAction.
		if((requestType == 124|| requestType == 252) && m_CurrectDiscardTile != null){
			int pos = m_IMahjongVC.getPositionBySeat(e.getSeat());
			m_CurrectDiscardTile.setPos(pos);
			m_CurrectDiscardTile.setTile(new Tile(e.getTile()));
			m_CurrectDiscardTile.setVisible(true);
		}
		
		//补花数量
		refreshUserInfoData(e.getSeat());
	}
	
	public void chi(ChiEvent e) { 
		// Plays the chi animation at the claimer's position, removes the used tiles from their
		// hand, updates the tile count and adds the new meld view.
		int seat = e.getSeat(); // 吃牌位置
		if (m_IMahjongVC != null) {
			MahjongData mahjongData = m_IMahjongVC.getMahjongData();
			int pos = m_IMahjongVC.getPositionBySeat(e.getSeat());
			Logger.log("Play", "peng in,seat="+seat+",pos="+pos);
			
			List<Integer> list = new ArrayList<Integer>();
			list.add(R.drawable.mahjong_chi_anim_step_1); 
			list.add(R.drawable.mahjong_chi_anim_step_2);
			list.add(R.drawable.mahjong_chi_anim_step_3);
			list.add(R.drawable.mahjong_chi_anim_step_4);
			list.add(R.drawable.mahjong_chi_anim_step_5);
			list.add(R.drawable.mahjong_chi_anim_step_6);
			list.add(R.drawable.mahjong_chi_anim_step_7);
			list.add(R.drawable.mahjong_chi_anim_step_8);
			list.add(R.drawable.mahjong_chi_anim_step_9);
			list.add(R.drawable.mahjong_chi_anim_step_10);
			list.add(R.drawable.mahjong_chi_anim_step_11);
			displayFrameAnim(list, 0, pos, null);
			
			// 吃的时候，简单遮下打牌
			disableDiscardTile();
			
			// 在手牌中删除吃牌需要的牌
			if (mahjongData!=null) {
			
				// The player's own hand loses the tiles listed in the event; other players lose
				// them from their open tiles only when those are shown.
				if (seat == mahjongData.getSelfSeat()) { //当前用户
					m_OwnTileView.delNeeddelTiles(e.getTiles());
				}else{ // 其它用户
					MahjongPlayerInfo playerInfo  = mahjongData.getPlayerInfo(seat);
					if(playerInfo != null && playerInfo.getPlayerTiles().size()>0){
						if (m_OtherUserTiles != null && e.getSeat() < m_OtherUserTiles.length) {
							m_OtherUserTiles[e.getSeat()].delNeeddelTiles(e.getTiles());
						}
					}
				}
			}
			// The meld view is appended with the position, which is the key m_HandViews uses.
			refreshUserTileNum(seat);
			
			disableCountDownClock();
			// 显示碰牌操作
			addHandView(pos);
		}
	}

	public void disableCountDownClock() {
		// Only hides the clock; a later requestAction restarts it.
		if (m_CountDownClock != null) {
			m_CountDownClock.setVisible(false);
		}
	}
	 
	
	public void discardTile(DiscardTileEvent e) {
		if (Logger.debug) {
			Logger.log("Play", "discardTile in");
		}
		

		// 禁止倒计时
		disableCountDownClock();
		
		// 显示最近打出的牌
		if(m_CurrectDiscardTile != null){
			// The tile just played becomes the enlarged last-played tile at the discarder's
			// position.
			m_CurrectDiscardTile.setPos(m_IMahjongVC.getPositionBySeat(e.getSeat()));
			m_CurrectDiscardTile.setTile(new Tile(e.getTile()));
			m_CurrectDiscardTile.setVisible(true);
		}
		MahjongData mahjongData = m_IMahjongVC.getMahjongData();
		if (mahjongData!=null) {
			
			// For the player's own discard the pending draw is dropped, the tile leaves the hand
			// and dragging is disabled until the next request.
			if (e.getSeat() == mahjongData.getSelfSeat()) {
				this.setDrawTileInPlay(null);
				//非回放状态下，并且为主玩家情况下，更新摸牌以及删除手牌
				if (m_OwnTileView !=null) {
					m_OwnTileView.setDrawTile(null); //移除摸牌   
					m_OwnTileView.delTile(new Tile(e.getTile())); // 删除手牌中的一张牌
				}
				setDiscardActionFlag(false);
	
			}else{
				// For others the draw marker is cleared, and the tile leaves their open tiles only
				// when those are shown.
				if (m_OtherUserTiles!=null && e.getSeat() < m_OtherUserTiles.length) {
					
					if (m_OtherUserTiles[e.getSeat()]!=null) {
						m_OtherUserTiles[e.getSeat()].setPlayerDrawTile(null);
					}
					MahjongPlayerInfo playerInfo = mahjongData.getPlayerInfo(e.getSeat());
					
					if ((playerInfo!=null)&&(playerInfo.getPlayerTiles().size()>0)) {
						if (m_OtherUserTiles[e.getSeat()]!=null) {
							m_OtherUserTiles[e.getSeat()].delPlayerTile(new Tile(e.getTile()));
						}
					}
				}
			}
			// Any discard ends the current choice, so buttons and the chi selector close.
			invisibleOperateBtn();
			removeHandSelectView();
		}
	}

	public void dismissPopView() {
		// Safe to call with no dialog; the field is always nulled.
		if(popViewDialog != null && popViewDialog.isShowing()){
			popViewDialog.dismiss();  
		}
		popViewDialog=null;
	}

	/** 
	 * 麻将动作的帧动画特效
	 * @param list 帧动画中进行显示的图片
	 * @param iTag 特效的种类(胡牌 0 || 摸牌 1 || 补花 2)
	 * @param nPostion 0(南 下)、1（北 上）、2（西 左）、3（东 右）、5（居中）
	 * @param list_2 帧动画的附加数据
	 */	
	public void displayFrameAnim(List<Integer> list,int iTag,int nPostion,List list_2) {
		// Builds a frame animation from the given drawables in the anim layer. Every frame shares
		// one Rect, so the whole animation stays in one place.
		Rect r = new Rect(0, 0, 0, 0);
		List<Integer> numList = new ArrayList<Integer>();  // 记录帧动画播放时长
		List<Rect> rect1 = new ArrayList<Rect>(); 		   // 记录帧动画播放区域
		BitmapFactory.Options options = new BitmapFactory.Options(); 
		
		int bg_width = 0;
		int bg_height = 0;
		
		int center_x = 0;
		int center_y = 0;
		
		int leftStartX = 0;
		int topStartY = 0;
		
		// center_x holds half the screen height and center_y half the width; the formulas below
		// use them that way.
		center_x = JJDimenGame.m_nHWScreenHeight / 2;
		center_y = JJDimenGame.m_nHWScreenWidth / 2;
	
		options.inJustDecodeBounds = true; 
		// Only the first frame's bounds are decoded, and its size is used for every frame.
		BitmapFactory.decodeResource(MainController.getInstance().getContext().getResources(), list.get(0), options); 
		bg_width = options.outWidth; 
		bg_height = options.outHeight; 
		
		// For tag 0 the animation is centred in the area facing the position. On a 1280 by 720
		// screen with a 300 by 200 frame: position 2 starts at left 170, position 3 at 810,
		// position 0 at top 80 and position 1 at top 440. Position 5 is the screen centre; other
		// values use the position 1 spot.
		if (iTag == 0) { // 胡牌(碰，吃，杠，明杠，暗杠)
			if (nPostion == 2) { // 左
				leftStartX = center_y / 2 - bg_width / 2;
				topStartY = center_x - bg_height / 2 - JJDimenGame.getDimen(R.dimen.mahjong_play_coordinate_offset);
			} else if (nPostion == 3) { // 右
				leftStartX = center_y / 2 + center_y - bg_width / 2;
				topStartY = center_x - bg_height / 2 - JJDimenGame.getDimen(R.dimen.mahjong_play_coordinate_offset);
			} else if (nPostion == 0) { // 下
				leftStartX = center_y - bg_width / 2;
				topStartY = center_x - center_x / 2 - bg_height / 2;
			} else if (nPostion == 1) { // 上
				leftStartX = center_y - bg_width / 2;
				topStartY = center_x / 2 + center_x - bg_height / 2;
			} else if (nPostion == 5) { // 居中
				leftStartX = center_y - bg_width / 2;
				topStartY = center_x - bg_height / 2 ;
			} else {
				leftStartX = center_y - bg_width / 2;
				topStartY = center_x / 2 + center_x - bg_height / 2;
			}
		
			// Each frame lasts 50 ms and the last one 500 ms, so 11 frames take 1000 ms.
			for (int i = 0; i < list.size(); i++) {
				r.left = leftStartX;
				r.top = topStartY;
				r.right = r.left + bg_width;
				r.bottom = r.top + bg_height;
				
				rect1.add(r);
				if (i == list.size() - 1) {
					numList.add(500);
				} else {
					numList.add(50);
				}
			}
			
		}else if (iTag == 1) { // 自摸(此特效只显示在自己的牌上)
			// The tag 1 animation sits in the lower half over the player's own tiles.
			leftStartX = center_y - bg_width / 2;
			topStartY = center_x + center_x / 2 - bg_height / 2;
			
			for (int i = 0; i < list.size() - 1; i++) {
				r.left = leftStartX;
				r.top = topStartY;
				r.right = r.left + bg_width;
				r.bottom = r.top + bg_height;
				
				rect1.add(r);
				if (i == list.size() - 1) {
					numList.add(400);
				} else {
					numList.add(50);
				}
			}
			
		}else if (iTag == 2) { // 补花
			// The tag 2 animation sits at the top edge, right of centre; its first frame lasts 900
			// ms.
			for (int i = 0; i < list.size() - 1; i++) {
				r.left =  20 + ( center_y / 2 + center_y ) - bg_width / 2;
				r.top = 0;
				r.right = r.left + bg_width;
				r.bottom = r.top + bg_height;
				
				rect1.add(r);
				if (i == 0) {
					numList.add(900);
				} else {
					numList.add(50);
				}
			}
		}
		
		Logger.log("Play", "-----display_FrameAnim---------, m_nPostion="+nPostion);
			
		JJLayer DisplayLayer = m_Container.getChild("AnimLayer");
		if (DisplayLayer != null) {
			// FrameAnimListener kills the animation when it completes.
			JJFrameAnim frm = new JJFrameAnim( "JJFrameAnim" ) ; 
			frm.setListener( new FrameAnimListener( this ) ) ;
			frm.start(list, numList, rect1, list_2);
			DisplayLayer.addChild(frm);
		}
	}	
	
	public void displayNetPoor() {
		Logger.log("Play", "displayNetPoor in");
		// Builds a custom toast view with fixed padding, size and white text.
		TextView tv = new TextView(MainController.getInstance().getActivity());
		tv.setBackgroundResource(R.drawable.common_toast_bg);
		tv.setText("您当前网络不好，请在网络良好的环境下进行游戏");
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setTextColor(0xffffffff);
		tv.setPadding(40, 10, 40, 10);
		
		Toast netPoorToast = new Toast(getContext());
		netPoorToast.setView(tv);

		// y is measured up from the bottom, so the toast's bottom sits a zoomed 9 above the
		// pattern's bottom. With a pattern bottom of 300 on a 720-high screen, tvBottom is 291 and
		// y is 429.
		int patternBottomY = JJDimenGame.MAHJONG_PLAY_BG_PATTERN_TOP + JJDimenGame.MAHJONG_PLAY_BG_PATTERN_HEIGHT;
		int tvBottom = patternBottomY - JJDimenGame.getZoom(9);
		int y = JJDimenGame.m_nHWScreenHeight - tvBottom;
		Logger.log("Play", "setDisplayNetPoor in,patternBottom="+patternBottomY+",tvBottom="+tvBottom+",y="+y);
		netPoorToast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, y);
		netPoorToast.show();

		// A single toast is short, so the timer shows it again each second for 3000 ms and then
		// cancels it.
		NetPoorToastTimer toastTimer = new NetPoorToastTimer(this, 3000L, 1000L, netPoorToast);
		toastTimer.start();
	}
	
	public void displayTrustBtn(TrustEvent e) {
		Logger.log("Play", "displayTrustBtn IN e.getUserID()="+ e.getUserID() + ", e.getTrust()="+ e.getTrust());
		// Only this player's trust change affects the screen; events for others are ignored here.
		MahjongData mahjongData = m_IMahjongVC.getMahjongData();
		if (mahjongData!=null) {
			MahjongPlayerInfo mahjongPlayerInfo = mahjongData.getPlayerInfo(mahjongData.getSelfSeat());
			if (mahjongPlayerInfo!=null) {
				if (e.getUserID() == mahjongPlayerInfo.getUserID()) {
					setTrust(e.getTrust());
					// Ting mode is closed on a trust change unless the player has already called.
					if (!mahjongData.isCall()) {
						this.setCanTingViewFlag(false);
					}
					// Resets the own hand's play state so no tile stays raised.
					if (m_OwnTileView != null) {
						m_OwnTileView.setViewPlayState();
						//阻止加杠高亮显示
						m_OwnTileView.setMoveTile(null);
					}
				}
			}
		}
	}
	
	public void double_win(DoubleEvent e) {
		
		List<Integer> list = new ArrayList<Integer>();
		list.add(R.drawable.mahjong_double_anim_step_1); 
		list.add(R.drawable.mahjong_double_anim_step_2);
		list.add(R.drawable.mahjong_double_anim_step_3);
		list.add(R.drawable.mahjong_double_anim_step_4);
		list.add(R.drawable.mahjong_double_anim_step_5);
		list.add(R.drawable.mahjong_double_anim_step_6);
		list.add(R.drawable.mahjong_double_anim_step_7);
		list.add(R.drawable.mahjong_double_anim_step_8);
		list.add(R.drawable.mahjong_double_anim_step_9);
		list.add(R.drawable.mahjong_double_anim_step_10);
		list.add(R.drawable.mahjong_double_anim_step_11);
		
		if (m_IMahjongVC != null) {
			
			// The animation always plays at the screen centre; only the badge uses the seat's
			// position.
			int pos = m_IMahjongVC.getPositionBySeat(e.getSeat());
			displayFrameAnim(list, 0, 5, null);
			
			// The badge is indexed by position; games other than 1017 have no badges.
			if (doublewin != null && pos >= 0 && pos < doublewin.length) {
				doublewin[pos].setDoubleNumber(e.getCount());
			}
			
		}
		
		disableCountDownClock();
	}

	
	@Override
	protected void initView() {
		// Builds the layers once per view lifetime; m_bViewInit guards it and reinit clears it.
		// Layer order is fixed because later inits look earlier layers up by name.
		Logger.log("Play", "initView IN");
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
			// The whole screen is marked dirty so every new layer is drawn.
			RefreshQueue.getInstanse().setWholeDirty(true);
		}
	}
	
	@Override
	public void initData() {
		// Refreshes every view from MahjongData for a fresh or restored hand. The views must
		// already exist, so initView must have run.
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
		// Restores the ting prompt when a tile is raised and ting mode was left on.
		if ((null != m_OwnTileView) && (null != m_OwnTileView.getDiscardTile()) && getCanTingViewFlag()) {
			initTingViewData(new OwnTile(m_OwnTileView.getDiscardTile()));
		}
		
		initDoubleWinData();
		refreshUserInfoDetailData();
		
		
		// Clears any result background left from a previous hand.
		displayResultBg(false, false);
		
		
		// Dropping the grab animation makes playGrabTileAnima build a fresh one in the current
		// anim layer.
		m_GrabTileAnima = null;
		m_ResultView = null;
		RefreshQueue.getInstanse().setWholeDirty(true);
	}
	
	
	public void initDoubleWinData(){
		// Restores each player's double count on the badges for game 1017.
		MahjongData mahjongData = m_IMahjongVC.getMahjongData();
		if(null != mahjongData && mahjongData.getGameId() == 1017){
			int playerCount = mahjongData.getPlayerCount();
			for(int i = 0; i < playerCount; i++){
				MahjongPlayerInfo info = mahjongData.getPlayerInfo(i);
				if(null != info){
					int pos = m_IMahjongVC.getPositionBySeat(info.getSeat());
					// Positions are checked against the array length, so any position at or above
					// it is skipped.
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
			if (mahjongData.getSelfSeat() == mahjongData.getOperateTileOwner()
					&& null != mahjongData.getDrawTile()
					&& null != mahjongData.getTiles() && null != m_OwnTileView) {
				m_OwnTileView.setDrawTile(mahjongData.getDrawTile());
			}
			// requestAction restores the current request, clock and buttons after the draw tile is
			// back.
			requestAction();
		}
	}

	public void drawTile(DrawTileEvent e) {
		// Handles a draw: type 1 is a flower replacement with its own picture and re-sync, while
		// other types record the drawn tile.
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
				// For the player's own type 1 draw the whole hand is re-synced from the data, and
				// the banker's extra tile is added and kept pending.
				if (e.getSeat() == mahjongData.getSelfSeat()) {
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
						// A normal draw is only stored as pending; playGrabTileAnima or
						// displayOperateBtn puts it into the hand later.
						Tile t = new Tile(e.getTile());
						if (null != t) {
							
							// Flower tiles are not kept as the pending draw unless they are the
							// hun tile.
							if (!t.isFlower() || MahjongUtil.isHun(t)) {
								Logger.log("Play",
										"drawTile, (t != null)&& (!t.isFlower())");
								setDrawTileInPlay(new Tile(e.getTile()));
							}
						}
					}
				} else {
					// Another player's draw shows as their draw tile, and joins their open tiles
					// when those are shown.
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
										m_OtherUserTiles[e.getSeat()]
												.setPlayerDrawTile(new Tile(e
														.getTile()));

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
			// Any draw lowers the wall, so the remaining count is refreshed.
			refreshRemainTileCount();
		}
	}

	
	public void gameOverEventAction() {
		Logger.log("Play", "gameOverEventAction in");
		// Clears overlays and the hand's data, then tears down every layer with reset.
		removeAllDialogView();
		if (null != m_IMahjongVC) {
			MahjongData mahjongData = m_IMahjongVC.getMahjongData();
			if (null != mahjongData) {
				mahjongData.resetMahjong();
			}
		}
		
		// reset leaves m_bViewInit set, so rebuilding the screen goes through reinit.
		reset();
	}   
	
	public void gang(GangEvent e) {
		// Plays the gang animation, removes the used tiles from the hand and then updates the meld
		// views.
		int seat = e.getSeat();
		if (null != m_IMahjongVC) {
			MahjongData mahjongData = m_IMahjongVC.getMahjongData();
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
				// A gang by this player also drops the pending draw.
				if (seat == mahjongData.getSelfSeat()) {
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
				// A patch gang changes an existing meld, so the seat's meld views are rebuilt; any
				// other gang appends one new view.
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
		// A hidden window cannot keep a dialog open, so it is dismissed.
		if (visibility != VISIBLE) {
			dismissPopView();
		}
	}
	
	@Override
	public void onDestory() {
		super.onDestory();
		// The base class tears down first, then any dialog is dismissed.
		dismissPopView();
	}
	
	/**
	 * ========================JJComponent.OnClick 接口监听=============
	 */
	@Override
	public void onClick(JJComponent jjComponent) {
		// Every click closes the chi selector and, at the end, every overlay; bRefreshRemain marks
		// actions that answer the request and so also hide the clock.
		boolean bRefreshRemain = false;
		// While trust is on, the buttons are hidden before handling the click.
		if (null != m_btnTrust && m_btnTrust.isVisible()) {
			invisibleOperateBtn();
		}
		Logger.log("Play", "onClickJJButton IN, id=" + jjComponent.getId());
		removeHandSelectView();
		if (null != m_IMahjongVC) {
			MahjongData mahjongData = m_IMahjongVC.getMahjongData();
			switch (jjComponent.getId()) {
			case 1:
				Logger.log("Play", "onClickJJButton IN, BTN_DISCARD,getDoubleActionFlag="
								+ getDoubleActionFlag() + ",m_OwnTileView="
								+ m_OwnTileView);
				// The discard button has three meanings, tried in order: a double request when
				// winning is possible and doubling is still allowed, a call with the raised tile
				// in ting mode, or a plain discard of the raised tile.
				if ((null != m_OwnTileView) && (null != mahjongData)) {
					invisibleOperateBtn();
					if(mahjongData.isCanHu() && getDoubleActionFlag()){
						Logger.log("Play", "onClickJJButton IN, BTN_DISCARD onDoubleRequest");
						m_IMahjongVC.onDoubleRequest();
						setDoubleActionNumAfterDouble();
					} else if (getCanTingViewFlag() && (null != m_OwnTileView.getDiscardTile())) {
						// The call is sent with the raised tile, and the ting prompt closes at
						// once.
						Tile discardTile = m_OwnTileView.getDiscardTile();
						m_IMahjongVC.onClickCall(discardTile);
						// 直接去除提示听view
						removeTingView();
					} else if(null != m_OwnTileView.getDiscardTile()){
						// With no raised tile nothing is sent.
						m_IMahjongVC.onDiscardTile(m_OwnTileView.getDiscardTile());
					}
					bRefreshRemain = true;
				}
				break;
				
			case 6:
				Logger.log("Play", "onClickJJButton IN, BTN_CHI");
				// The chi button takes the first chi option, because the selector was just closed
				// above; choosing another option goes through onClickHandSelect.
				if ((null != mahjongData) && mahjongData.isCanChi()) {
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
				// Hu is sent without checking MahjongData; the controller decides.
				invisibleOperateBtn();
				m_IMahjongVC.onClickHu();
				bRefreshRemain = true;
				break;
			case 2:
				Logger.log("Play", "onClickJJButton IN, BTN_CANCEL");
				invisibleOperateBtn();
				// Cancel also has three meanings: a double request, leaving ting mode, or passing
				// on the request.
				if (null != mahjongData) {
					if(mahjongData.isCanHu() && getDoubleActionFlag()){
						Logger.log("Play", "onClickJJButton IN, BTN_CANCEL onDoubleRequest");
						m_IMahjongVC.onDoubleRequest();
						setDoubleActionNumAfterDouble();
						bRefreshRemain = true;
					} else if (getCanTingViewFlag()) {
						// Leaving ting mode re-shows the discard, hu, ting and gang choices when
						// the request is this player's.
						setCanTingViewFlag(false);
						if (null != mahjongData && mahjongData.getRequestSeat() == mahjongData.getSelfSeat()) {
							displayOperateBtn(true, false, mahjongData.isCanHu(), mahjongData.isCanTing(), false, false, mahjongData.isCanGang());
						}
						// 取消听牌操作,直接去除提示听view
						removeTingView();
					} else {
						// A plain pass answers the request with a cancel.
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
				// Tapping the full-screen trust button asks to end trust; the button hides when
				// the trust event arrives.
				Logger.log("Play", "onClickJJButton IN, BTN_TRUST");
				m_IMahjongVC.onClickTrust();
				invisibleOperateBtn();
				break;

			case 4:
				Logger.log("Play", "onClickJJButton IN, BTN_TING");
				// Entering ting mode marks the tiles that can be called with and shows discard and
				// cancel, where cancel now means leaving ting mode.
				if (null != m_OwnTileView) {
					invisibleOperateBtn();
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
							// Sends the opposite of the current lock state and flips the local
							// copy at once, without waiting for a reply.
							JJServiceInterface.getInstance().askSendLockDownReq(mahjongData.getMatchId(), myselfInfo.getSeat(), !matchData.getIsLock());
							matchData.setIsLock(!matchData.getIsLock());
						}
					}
				}
			default:
				break;
			}
		}
		
		// Only the actions that answer a request hide the clock.
		if(bRefreshRemain){
			disableCountDownClock();
		}
		
		removeAllDialogView();
	}

	@Override
	public void onClickHandSelect(HandSelectView view) {
		Logger.log("Play", "onClickHandSelect IN");
		// A chosen chi option is sent like any other meld choice.
		if (null != view) {
			onSelectHand(view.getHand());
		}
	}

	@Override
	public void onClickPlayerInfoDetailDown(int pos) {
		Logger.log("Play", "onClickPlayerInfoDetailDown in,pos=" + pos);
		// removeUserInfoDetail resets the stored position too; the second reset covers a card that
		// could not be found.
		removeUserInfoDetail(pos);
		if (null != m_IMahjongVC) {
			m_IMahjongVC.setUserInfoDetailPos(-1);
		}
	}

	@Override
	public void onClickPlayerInfoDown() {
	}

	@Override
	public void onClickPlayerInfoUp(int pos) {
		Logger.log("Play", "onClickPlayerInfoUp in,pos=" + pos);
		// The card opens on release of the info box.
		showUserInfoDetail(pos);
	}

	@Override
	public void onClickPlayerTilesDown() {
		// The other-players win view shows only while their tiles are held down.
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
		// The hun definition dialog stays open only while the hun tile is pressed.
		if(isPress){
			showPopView(TYPE_POP_VIEW_GAME_HUN_DEFINITION, true);
		}else{
			showPopView(TYPE_POP_VIEW_GAME_HUN_DEFINITION, false);
		}
	}
	
	/**
	 * ===========================OnPressHunLinstener 接口监听结束=============
	 */
	
	
	/**
	 * 获取双倍操作Flag，双倍次数已达上限时返回false
	 */
	public Boolean getDoubleActionFlag() {
		Logger.log("Play", "getDoubleActionFlag In m_bDoubleActionFlag= "
				+ m_bDoubleActionFlag);
		// Doubling stops being offered once the limit for the mode is reached: a count of 1 in
		// dead-hu mode or 3 in only-one-hu mode. setDoubleActionNumAfterDouble raises that count.
		if(m_bDoubleActionFlag){
			MahjongData mahjongData = m_IMahjongVC.getMahjongData();
			if(null != mahjongData){
				MahjongPlayerInfo info = mahjongData.getPlayerInfo(mahjongData.getSelfSeat());
				if(null != info){
					if(mahjongData.isUpDeadHu()){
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
		// Only hides the picker so it can be shown again without rebuilding.
		if (null != emotionSelectView) {
			emotionSelectView.setVisible(false);
		}
	}
	@Override
	public void onClickResultTwoWinViewUp() {
		// Releases the hold taken for this view and removes it.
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
		// Releases the hold keyed on the result view array, then swaps the grey result background
		// for a transparent one by removing and re-adding.
		MainController.getInstance().askHoldEvent(false, m_ResultView);
		removeResultDetail();
		displayResultBg(false, false);
		displayResultBg(true, false);
	}

	public void peng(PengEvent event) {
		// Plays the peng animation at the claimer's position, removes the used tiles, updates the
		// count and adds the new meld.
		int pos = 0;
		int seat = event.getSeat();
		if (m_IMahjongVC != null) {
			MahjongData md = m_IMahjongVC.getMahjongData();
			
			pos = m_IMahjongVC.getPositionBySeat(seat);
			Logger.info(TAG, "peng in,seat=" + seat + ",pos=" + pos);
			
			
			List<Integer> animSeq = new ArrayList<Integer>();
			animSeq.add(R.drawable.mahjong_peng_anim_step_1);
			animSeq.add(R.drawable.mahjong_peng_anim_step_2);
			animSeq.add(R.drawable.mahjong_peng_anim_step_3);
			animSeq.add(R.drawable.mahjong_peng_anim_step_4);
			animSeq.add(R.drawable.mahjong_peng_anim_step_5);
			animSeq.add(R.drawable.mahjong_peng_anim_step_6);
			animSeq.add(R.drawable.mahjong_peng_anim_step_7);
			animSeq.add(R.drawable.mahjong_peng_anim_step_8);
			animSeq.add(R.drawable.mahjong_peng_anim_step_9);
			animSeq.add(R.drawable.mahjong_peng_anim_step_10);
			animSeq.add(R.drawable.mahjong_peng_anim_step_11);
			
			displayFrameAnim(animSeq, 0, pos, null);
			
			// The claimed tile leaves the discard spot.
			disableDiscardTile();
			if(md!=null) {
				int selfSeat = md.getSelfSeat();
				if (seat == selfSeat) {
					if(m_OwnTileView!= null) {
						m_OwnTileView.delNeeddelTiles(event.getTiles());
					}
				} else {
					MahjongPlayerInfo mahjongPlayerInfo = md.getPlayerInfo(seat);
					if( mahjongPlayerInfo != null ) {
						List picklist = mahjongPlayerInfo.getPlayerTiles();
						// Other players lose the tiles only when their open tiles are shown.
						if (picklist != null && picklist.size() > 0) {
							if (m_OtherUserTiles != null
								&& seat >= 0 && seat < m_OtherUserTiles.length) {
									m_OtherUserTiles[seat]
									    .delNeeddelTiles(event.getTiles());
							}
						}
					}					
				}
			}
		}
		
		// These run even without a controller, with pos still 0.
		refreshUserTileNum(seat);
		disableCountDownClock();
		addHandView(pos);
	}

	public void playChatWord(final int seatId, int msgId) {
		// Phrases are dropped while the window is hidden or when emotions are switched off in the
		// config.
		if (getWindowVisibility() != View.VISIBLE) {
			Logger.error(TAG, "playChatWord OUT, not visibile!!!");
			return;
		}
		boolean emotion = MainController.getInstance().getConfigManage()
				.getPlayEmotion();
		if (!emotion) {
			return;
		}

		Logger.info(TAG, "playEmotionAnim IN seatId=" + seatId + ", msgId="
				+ msgId);

		// The seat is rechecked even after playEmotion checked it, since this method is public.
		if (!isValidSeatId(seatId))
			return;
		if (m_UserInfo == null)
			return;
		if (seatId < 0 || seatId >= m_UserInfo.length) {
			return;
		}

		UserInfo userInfo = m_UserInfo[seatId];
		if (userInfo == null) {
			return;
		}
		
		// Only one phrase bubble is on screen; any previous one is removed first.
		if (mChatPhraseWord != null) {
			mChatPhraseWord.setAlive(false);// 消除
			mChatPhraseWord = null;
		}
		
		int x = 0;
		int y = 0;
		int w = JJDimenGame.getZoom(290);
		int h = JJDimenGame.getZoom(50);
		// The bubble is placed by position around the info box: below it for 0, above it and a
		// third in for 1, to its right for 2 and to its left for 3.
		int seatPos = m_IMahjongVC.getPositionBySeat(seatId);
		switch (seatPos) {
			case 0: {
				y = userInfo.getBottom();
				x = userInfo.getLeft()
						+ (userInfo.getWidth() - w) / 2;  
				// x = middle point.
				break;
			}
			case 1: {
				y = userInfo.getTop() - h; 
				x = userInfo.getLeft() + userInfo.getWidth() / 3;  
				break;
			}
			case 2: {
				y = userInfo.getTop()
						+ (userInfo.getHeight() - h) / 2; 
				// y = middle point.
				x = userInfo.getRight();
				break;
			}
			case 3: {
				y = userInfo.getTop()
						+ (userInfo.getHeight() - h) / 2; 
				// y = middle point.
				x = userInfo.getLeft() - w;
				break;
			}
		}

		// Phrase texts come from a string array resource.
		Activity activity = MainController.getInstance().getActivity();
		String[] mahjongChatPhrase = activity.getResources().getStringArray(
				cn.jj.mahjong.R.array.mahjong_chat_phrase);
		// msgId minus 10001000 indexes the phrase array, so 10001003 selects entry 3; out-of-range
		// ids show nothing.
		int id = msgId - 10001000;
		if (mahjongChatPhrase != null
				&& id >= 0 && id < mahjongChatPhrase.length) {
			Logger.info(TAG, "playChatWord in,msgArr[" + id + "]="
					+ mahjongChatPhrase[id]);
			// 设置聊天信息内容
			if (mChatPhraseWord == null) {
				mChatPhraseWord = new ChatPhraseWord("ChatPhraseWord", w, h, y, x);
				mChatPhraseWord.setWord(mahjongChatPhrase[id]);
				mChatPhraseWord.seListener(new ChatPhraseListener(this));
			}

			// The bubble is added to the anim layer, and ChatPhraseListener removes it when its
			// time is up.
			JJLayer animLayer = m_Container.getChild("AnimLayer");
			if (animLayer != null) {
				animLayer.addChild(mChatPhraseWord);
				mChatPhraseWord.setShowFlag(true);
			}	
		}
	}
	
	public void playEmotion(int seatId, int emotionId, int msgId){//如果emotionId不为空 就播emotion 否则说话
		Logger.info(TAG, " playEmotion() seatId=" + seatId
				+ ", emotionId=" + emotionId
				+ ",msgId=" + msgId);
		
		// -1 marks an absent id. An emotion id wins over a phrase id, and both absent only logs.
		if (!isValidSeatId(seatId)) 
			return;
		
		if(emotionId != -1) {
			playEmotionAnim(seatId, emotionId); 
		} else if(msgId != -1) {
			playChatWord(seatId, msgId);
		} else {
			Logger.info(TAG, "playEmotion erro");
		}
	}
	
	public void playEmotionAnim(final int seatId, int emId) {
		// Plays the picked emotion next to the seat's info box as a frame animation.
		if (getWindowVisibility() != View.VISIBLE) {
			Logger.error(TAG, "playEmotionAnim OUT, not visibile!!!");
			return;
		}
		boolean emotion = MainController.getInstance().getConfigManage()
				.getPlayEmotion();

		if (!emotion) {
			return;
		}

		Logger.info(TAG, "playEmotionAnim IN seatId=" + seatId
				+ ", emId=" + emId);

		if (!isValidSeatId(seatId)) {
			return;
		}
		
		// Without a computed point the animation rect starts at (0, 0).
		Point pos = calcEmotionPos(seatId);
		Rect r = new Rect();
		
		if(pos!=null) {
			r.left = pos.x;
			r.top = pos.y;
		}
		r.right = r.left + JJDimenGame.getDimen(R.dimen.emotion_width);
		r.bottom = r.top + JJDimenGame.getDimen(R.dimen.emotion_height);

		// Only one emotion plays at a time; the previous one stops.
		if (lastEmotionAnim != null) {
			lastEmotionAnim.stop();
		}
		
		lastEmotionAnim = new JJFrameAnim("emotion_anim");
		ArrayList<Integer> animSeq = new ArrayList<Integer>();
		ArrayList<Integer> animInter = new ArrayList<Integer>();
		List<Rect> animRect = new ArrayList<Rect>();
		
		// emId minus 10000000 gives the face id, so 10000005 selects face 5; an unknown face plays
		// nothing.
		MahjongDef.EmotionFace face = MahjongDef.getInstance()
				.getEmotionFaceById(emId - 10000000);
		if (face != null) {
			int index = face.index;
			for (int i = 0; i < MahjongDef.EMOTION_RES_ID[index].length; i++) {
				animSeq.add(MahjongDef.EMOTION_RES_ID[index][i]);
				// Each frame lasts 200 ms, so an eight-frame face plays for 1600 ms.
				int duration = 200;
				animInter.add(duration);
				animRect.add(r);
			}
			
			// EmotionAnimListener kills the animation when it ends.
			lastEmotionAnim.setListener(new EmotionAnimListener(this));
			
			JJLayer animLayer = m_Container.getChild("AnimLayer");
			if (animLayer != null) {
				lastEmotionAnim.start(animSeq, animInter, animRect, null);
				animLayer.addChild(lastEmotionAnim);
			}
		}
	}
	
	public void playGrabTileAnima() {
		Logger.info(TAG, "playGrabTileAnima in");
		// With body animation on, the drawn tile flies to the hand; with it off, the tile is
		// placed at once.
		boolean show = MainController.getInstance().getConfigManage()
				.getBodyAnim();

		if (show) {
			MahjongData md = m_IMahjongVC.getMahjongData();
			if (md != null) {
				Tile tile = md.getDrawTile();
				
				int requestId = md.getRequestId();
				int matchId = md.getMatchId();
				int seat = md.getCurrentOperaterSeat();
				
				Logger.info(TAG, "playGrabAnima in,tile=" + tile + ",requestId=" + requestId + ",matchId=" +
						matchId + ",seat=" + seat);
				
				// Needs a drawn tile and a current operator seat; otherwise no animation plays and
				// the discard flag stays as it was.
				if (tile != null && seat != -1) {
					if (m_OwnTileView != null) {
						Rect r = m_OwnTileView.getLastTileRect();
						if (r != null) {							
							JJLayer animLayer = m_Container.getChild("AnimLayer");
							if (animLayer != null) {
								// The grab animation is built once per hand and reused. Its
								// listener keeps the MahjongData from the first build.
								if (m_GrabTileAnima == null) {
									m_GrabTileAnima = new GrabTileAnima("GrabTileAnima", r);
									m_GrabTileAnima.setListener(new GrabTileAnimaListener(this, md));
									animLayer.addChild(m_GrabTileAnima);
								}
								m_GrabTileAnima.setTile(tile);
								m_GrabTileAnima.start();
								
								// The hold ends in GrabTileAnimaListener when the animation
								// completes.
								MainController.getInstance().askHoldEvent(true, m_GrabTileAnima);								
							}
						}
					}
				}
			}
		} else {
			// Without the animation the pending draw goes straight into the hand and dragging is
			// enabled.
			setDiscardActionFlag(true);
			if (m_OwnTileView != null) {
				Tile tile = getDrawTileInPlay();
				m_OwnTileView.setDrawTile(tile);
				
				MainController.getInstance().askHoldEvent(true, m_OwnTileView);
				// The hold is released 100 ms later by DelayedHoldRunnable.
				MainController.getHandler().postDelayed(new DelayedHoldRunnable(this), 100);
			}
		}
	}

	public void refreshGameInfoDetail() {
		Logger.info(TAG, "refreshGameInfoDetail in");
		// Only refreshes a detail view that is open.
		if (m_gameinfodetail != null && m_gameinfodetail.isVisible()) {
			showGameInfoDetail();
		}
	}
	
	public void reinit(){
		Logger.info(TAG, "reinit in");
		// Clearing the flag lets initView rebuild after recyle tears the old view down.
		m_bViewInit = false;
		recyle();
		initView();
	}
	
	public void requestAction() {
		Logger.info(TAG, "requestAction in");
		// Applies the pending request: restarts the clock at the asked position and, when the
		// request is this player's, picks the buttons and timeout behaviour from the request type.
		MahjongData md = m_IMahjongVC.getMahjongData();
		if (md == null) {
			return;
		}
		// A request seat of -1 means no request is pending.
		if ( md.getRequestSeat() == -1) {
			return;
		}

		int seat = md.getRequestSeat();
		int pos = m_IMahjongVC.getPositionBySeat(seat);
		
		Logger.info(TAG, "requestAction in,seat=" + seat 
				+ ",pos=" + pos );
				
		if (pos != -1) {
			if (m_CountDownClock != null) {
				long startTime = md.getRequestWaitStart();
				int waitSecond = md.getRequestWaitSecond();
				
				if(startTime > 0 && waitSecond > 0) {
					m_CountDownClock.setPos(pos);
					m_CountDownClock.setAllowAlert(md.getSelfSeat() == seat);
					m_CountDownClock.start();				
					
					// The remaining seconds are rounded from the request's deadline. With a start
					// of 10000 ms, a wait of 15 s and a current time of 12400 ms, the count is
					// round(12.6) = 13.
					int count = (int) Math.round(((startTime + 1000 * waitSecond - System.currentTimeMillis()) / 1000.0d));
	
					m_CountDownClock.setCount(count);
					m_CountDownClock.setVisible(true);	
					
					Logger.info(TAG, "requestAction in, startTime=" + startTime
							+ ",waitSecond=" + waitSecond
							+ ",count=" + count);
				}
			}
			
			if (m_TableInfo != null) {
				m_TableInfo.setDicardPos(pos);
			}
		}

		// Requests for other players only move the clock and the table marker.
		if (md.getSelfSeat() == md.getRequestSeat()) {
			boolean trust = false;
			if (m_btnTrust != null && m_btnTrust.isVisible()) {
				trust = true;
			}

			// While trust is on, no buttons or listeners are set for the request.
			if (trust) {
				Logger.info(TAG, "requestAction getTrust() don't action requestAction");
			} else {
						
				// notify the user while the app runs in the background
				if(MainController.getBackground()) {
					JJUtil.notification(m_Context, 3);
				}
				
				int requestType = md.getRequestType();
				
				// Bit 0x80 turns on the double action and bit 0x20 the discard action. Of the
				// handled types, 151, 144 and 252 carry 0x80, and 40, 108, 124 and 252 carry 0x20.
				boolean containsDouble = (requestType & 0x80) == 0x80;
				setDoubleActionFlag(containsDouble);
				boolean containsDiscard = (requestType & 0x20) == 0x20;
				setDiscardActionFlag(containsDiscard);
				
				// A discard request times out to trust, any other to a pass. When doubling is
				// offered and winning is possible, the timeout wins instead.
				if(m_CountDownClock != null) {
					if(containsDiscard) {
						m_CountDownClock.setOnTimeOutListen(new DiscardTimeOutListener(this));
					} else {
						m_CountDownClock.setOnTimeOutListen(new PassTimeOutListener(this));
					}
					if (containsDouble && md.isCanHu() && 
							getDoubleActionFlag()) {
						m_CountDownClock.setOnTimeOutListen(new HuTimeOutListener(this));
					}
				}
				
				// Type 8 offers only cancel and ting.
				if (requestType == 8) {
					Logger.info(TAG, "requestAction 1");
					displayOperateBtn(false,
						true, false, true, false, false, false);
				} else if (requestType == 124 || requestType == 252) {
					// Own-turn discard requests: after a call, a possible win without the double
					// bit (124) wins at once; otherwise discard, hu, ting and gang are offered.
					Logger.info(TAG, "requestAction 2");
					if (md.isCanHu() && md.isCall()) {
						Logger.info(TAG, "requestAciton in"
								+ ",md.isWinSelfOnly()=" + md.isWinSelfOnly()
								+ ",md.isCanHu()=" + md.isCanHu());
						// 252 carries the double bit, so the win is offered as a choice with the
						// double option instead of being taken automatically.
						if ((requestType & 0x80) == 0) {
							removeAllDialogView();
							m_IMahjongVC.onClickHu();
						} else {
							displayOperateBtn(true, false,
								md.isCanHu(), md.isCanTing(), false, false, md.isCanGang());
						}
					} else {
						displayOperateBtn(true, false, md.isCanHu(), md.isCanTing(), 
									false, false, md.isCanGang());
					}
				} else if (requestType == 23 || requestType == 151) {
					// Claim requests after another player's discard: a called player who can win,
					// has not chosen win-self-only and has no double bit wins at once; otherwise
					// cancel, hu, chi, peng and gang are offered.
					Logger.info(TAG, "requestAction 4");
					if (md.isCanHu() && md.isCall() && !md.isWinSelfOnly()
							&& (requestType & 0x80) == 0) {
						removeAllDialogView();
						m_IMahjongVC.onClickHu();
					} else {
						displayOperateBtn(false, true,
								md.isCanHu(), false, md.isCanChi(), 
								md.isCanPeng(), md.isCanGang());
					}
				} else if (requestType == 16 || requestType == 144) {
					// Win-only claims follow the same auto-win rule; otherwise only cancel and hu
					// are offered.
					Logger.info(TAG, "requestAction 5");
					if (md.isCanHu() && md.isCall() && !md.isWinSelfOnly()
							&& (requestType & 0x80) == 0) {
						m_IMahjongVC.onClickHu();
					} else {
						displayOperateBtn(false, true,
								md.isCanHu(), false, false, false, false);
					}
				} else if (requestType == 40) {
					// Types 40 and 108 are discard turns with an optional ting, plus gang for 108;
					// type 7 offers claims without a win, and other types show no buttons.
					Logger.info(TAG, "requestAction 6");
					displayOperateBtn(true, false,
							false, md.isCanTing(), 
						false, false, false);
				} else if (requestType == 108) {
					Logger.info(TAG, "requestAction 7");
					displayOperateBtn(true, false,
						false, md.isCanTing(), 
						false, false, md.isCanGang());
				} else if (requestType == 7) {
					displayOperateBtn(false, true,
						false, md.isCanTing(),
						md.isCanChi(), md.isCanPeng(), md.isCanGang());
				}
			}
		}
	}
	
		public void reset() {	
			// Tears the screen down after a hand: every named layer is hidden and marked not
			// alive, ending with the background.
			Logger.info(TAG, "reset IN");
			displayResultBg(false, false);
			removeAllDialogView();
			
			// The background is marked dirty before and after the layers go, so the cleared areas
			// are redrawn.
			if(m_BgImage!=null) {
				m_BgImage.addDirtyRegion();
			}
			m_bHasMatchContent = false;
			if (m_Container != null) {
				JJLayer resultLayer = m_Container.getChild("ResultLayer");
				if (resultLayer != null) {
					resultLayer.setVisible(false);
					resultLayer.setAlive(false);
					
				}
				JJLayer infoLayer = m_Container.getChild("InfoLayer");
				if (infoLayer != null) {
					infoLayer.setVisible(false);
					infoLayer.setAlive(false);
				}
				
				JJLayer animLayer = m_Container.getChild("AnimLayer");
				if (animLayer != null) {
					animLayer.setVisible(false);
					animLayer.setAlive(false);
				}
				
				JJLayer handSelectLayer = m_Container.getChild("HandSelectLayer");
				if (handSelectLayer != null) {
					handSelectLayer.setVisible(false);
					handSelectLayer.setAlive(false);
				}
				
				JJLayer operateLayer = m_Container.getChild("OperateLayer");
				if (operateLayer != null) {
					operateLayer.setVisible(false);
					operateLayer.setAlive(false);
				}
				
				JJLayer tileLayer = m_Container.getChild("TileLayer");
				if (tileLayer != null) {
					tileLayer.setVisible(false);
					tileLayer.setAlive(false);
				}
				
				JJLayer staticInfoLayer = m_Container.getChild("StaticInfoLayer");
				if (staticInfoLayer != null) {
					staticInfoLayer.setVisible(false);
					staticInfoLayer.setAlive(false);
				}
				
				if(m_BgImage!=null) {
					Logger.info(TAG, "reset IN,before remove bgLayer");
					m_BgImage.addDirtyRegion();
				}
								
				// The background layer goes last, after every layer drawn over it.
				JJLayer bgLayer = m_Container.getChild("BackGroundLayer");
				if (bgLayer != null) {
					bgLayer.setVisible(false);
					bgLayer.setAlive(false);				
				}
			}
			
			// Clears the refresh queue's fixed refresh entries after the teardown.
			RefreshQueue.getInstanse().cleanFixRefresh();
		}
		
		public void resultEventAction() {
			// Shows the end of a hand: grey background, no overlays, trust turned off, every hand
			// revealed and then the right result view.
			Logger.info(TAG, "resultEventAction in");
			displayResultBg(true, true);
			removeAllDialogView();

			MahjongData md = m_IMahjongVC.getMahjongData();
			
			if (md != null) {					
				// A player still in trust is switched out of it locally so the result can be used.
				MahjongPlayerInfo selfPlayer = md.getPlayerInfo(md.getSelfSeat());
				if(selfPlayer!=null && 
						selfPlayer.getTrustType()!=0) {
					// 停托管 
					if(m_btnTrust!=null) {
						m_btnTrust.setVisible(false);
						selfPlayer.setTrustType(0);
					}
				}
				
				Logger.info(TAG, "resultEventAction in,isTwoWin=" + md.isTwoWin()
						+ ",md.isPlayersFirstWin()=" + md.isPlayersFirstWin());
				// With a win info of 0, the last played tile and the clock are hidden.
				if (md.getWinInfo() == 0) {
					disableDiscardTile();
					disableCountDownClock();
				}
				
				// Reveals the other players' tiles before the result appears.
				initPlayerTiles();
				
				 // A two-win hand shows the summary first, which later hands over to the normal
				 // result.
				 if (md.isTwoWin()) {
					 showTwoWinResult();
				 } else {
					showNormalResult();
				} 
			}
		}
		
		public void setCVAwardInfo(int cur, int max) {
			// Does nothing while the award label has not been built.
			if(m_tvAward!= null) {
				m_tvAward.setText("连胜进度："+cur+"/"+max);
				m_tvAward.addDirtyRegion();
			}
		}


    public void setCanTingViewFlag(Boolean a_bTingFlag) {
        // The flag is stored here and mirrored into the own hand view, which uses it to show which
        // tiles can be called with.
        Logger.debug("Play", "setCanTingViewFlag In a_bTingFlag= " + a_bTingFlag);
        if (m_OwnTileView != null) {
            m_OwnTileView.setShowWinTiles(a_bTingFlag);
        }
        m_bTingViewFlag = a_bTingFlag;

    }

    public void setDiscardActionFlag(Boolean a_bDiscardActionFlag) {
        // The own hand view keeps its own copy, so both must change together.
        Logger.debug("Play", "setDiscardActionFlag In a_bDiscardActionFlag= " + a_bDiscardActionFlag);
        if (m_OwnTileView != null) {
            m_OwnTileView.setDiscardActionFlag(a_bDiscardActionFlag);

        }
        m_bDiscardActionFlag = a_bDiscardActionFlag;
    }

    public void setDoubleActionFlag(Boolean a_bDoubleActionFlag) {
        Logger.debug("Play", "setDoubleActionFlag In a_bDoubleActionFlag= " + a_bDoubleActionFlag);
        // Only stores the flag; getDoubleActionFlag applies the limits when it is read.
        this.m_bDoubleActionFlag = a_bDoubleActionFlag;
    }

    public void setPlayerRank(int prePositon, int nodecrease) {
        // Rank updates are ignored until the game info view exists.
        if (m_gameinfo != null) {
            m_gameinfo.setRanck(prePositon, nodecrease);
        }
    }

    public void showGameInfoDetail() {
        // Fills and shows the game detail from the started match and the round info; it returns
        // quietly when no match is found.
        Logger.debug("Play", "===showGameInfoDetail");
        if (m_gameinfodetail != null) {

            MatchDataProvider md = MatchDataContainer.getInstance().getStartedMatch(m_IGVC.getMatchId());
            if (md == null) {
                Logger.error("Play", "GameInfoDetail---initData OUT, matchdata is null, ERROR!!!");
                return;
                } else {
                    Logger.error("Play", "showGameInfoDetail---not nul");
                    String matchname = "";
                    int roundid = 0;
                    String roundtype = "";
                    String scoreType = "";
                    int scorebase = 0;
                    String rountdnote = "";
                    MatchBean mb = md.getMatchBean();
                    if (mb != null) {
                        matchname = mb.getMatchName();
                    }
                    MahjongData mData = m_IMahjongVC.getMahjongData();
                    // The game name from MahjongData replaces the match name when data exists.
                    if (mData != null) {
                        matchname = mData.getGameName();
                    }

                    // Without round info, the round fields stay 0 or empty.
                    RoundInfo round = md.getRoundInfo();
                    if (round != null) {
                        roundid = round.getGameID();
                        scorebase = round.getScoreBase();
                        rountdnote = round.getRoundNote();
                        roundtype = round.getRoundTypeName();
                        scoreType = round.getScoreTypeName();
                    }

                    if (!m_gameinfodetail.isVisible()) {
                        m_gameinfodetail.setVisible(true);
                    }


                    m_gameinfodetail.setMatchName(matchname);
                    m_gameinfodetail.setRoundId(roundid);
                    m_gameinfodetail.setRoundNote(rountdnote);
                    m_gameinfodetail.setScoreTypeName(scoreType);
                    m_gameinfodetail.setScoreBase(scorebase);
                    m_gameinfodetail.setRoundTypeName(roundtype);
                }
        }
    }

    public void showOtherPlayerHuView() {
        // The view is rebuilt on each press so it reflects the current data.
        Logger.debug("Play", "showOtherPlayerHuView IN,");
        removeOtherPlayerHuView();
        initOtherPlayerHuView();
        initOtherPlayerHuData();

    }

    public void showPlayerShowTiles(PlayerShowTilesEvent event) {
        // Rebuilds one seat's meld views when that player shows tiles.
        Logger.debug("Play", "showPlayerShowTiles in");
        removeUserHandView(event.getSeat());
        initUserHandView(event.getSeat());
    }

    public void showPlayerTiles(PlayerTiles playerTiles) {
        // Re-applies every other player's open tiles.
        Logger.debug("Play", "showPlayerTiles in");
        initPlayerTiles();
    }

    public void showPopView(int a_iPopType, boolean a_bShow) {
        // With a_bShow false the current dialog is dismissed whatever the type.
        Logger.debug("Play", "showPopView,type=" + a_iPopType);
        if (a_bShow) {
            switch (a_iPopType) {
                case TYPE_POP_VIEW_GAME_SETTINGS:
                    this.showGameSetting();
                    break;
                case TYPE_POP_VIEW_GAME_HUN_DEFINITION:
                    this.showHunDefinition();
                    break;
            }
        } else {
            if (popViewDialog != null && popViewDialog.isShowing()) {
                popViewDialog.dismiss();
            }
            popViewDialog = null;
        }
    }

    public void showTingView(OwnTile othetile) {
        Logger.debug("Play", "showTingView IN, ownTile=" + othetile);
        // Closing all overlays also removes the previous ting view and settings before new ones
        // are built.
        removeAllDialogView();
        initTingView();
        initTingViewData(othetile);
        // Settings are added only when the ting view was built, and go straight into m_Container.
        if (m_TingView != null) {
            this.m_TingSettings = new TingSettings("TingSettings");
            m_TingSettings.setListen(new TingSettingsListener(this));
            m_Container.addChild(m_TingSettings);
        }

    }

    public void startDeal() {
        if (Logger.enabled) {
            Logger.debug("Play", "startDeal in");
        }
        // Starts a fresh deal: recycles resting dice, clears the replay flag and plays staggered
        // deal animations starting from the banker.
        this.recycleDiceView();
        refreshRemainTileCount();

        if (m_Container == null || m_Container.getChild("TileLayer") == null || this.m_OwnTileView == null || this.m_IMahjongVC == null) {
            return;
        }

        MahjongData md = m_IMahjongVC.getMahjongData();
        if (md == null) {
            return;
        }
        // 当前全新一局，结束发牌重置
        md.setIsNeedPlayDealCards(false);
        // t is the start time of the next deal animation; the player's own hand adds 500 ms and
        // each other player 125 ms.
        long t = System.currentTimeMillis();
        int iPlayerCount = md.getPlayerCount();
        int banker = md.getBanker();
        int iTempSeat;
        // Seats are dealt in order from the banker: with 4 players and banker 2 the order is 2, 3,
        // 0, 1. If seat 0 is the player's own, the starts are t, t + 125, t + 250 for the own hand
        // and t + 750.
        for (int i = 0; i < iPlayerCount; i++) {
            // 由庄家的位置开始发牌
            iTempSeat = (i + banker) % iPlayerCount;
            // Each other player's view starts from 13 tiles.
            if (this.m_OtherUserTiles != null && iTempSeat < this.m_OtherUserTiles.length) {
                if (this.m_OtherUserTiles[iTempSeat] != null) {
                    this.m_OtherUserTiles[iTempSeat].setTileNum(13);
                }
                // This step uses the loop index rather than the dealt seat, so it restores seat
                // i's draw tile.
                if (i < this.m_OtherUserTiles.length && this.m_OtherUserTiles[i] != null) {
                    MahjongPlayerInfo udbi = md.getPlayerInfo(i);
                    if (udbi != null) {
                        this.m_OtherUserTiles[i].setPlayerDrawTile(udbi.getPlayerDrawTile());
                    }
                }
                // Position 1 is the player's own spot, which m_OwnTileView animates instead.
                if (m_IMahjongVC.getPositionBySeat(iTempSeat) == 1) {
                    m_OwnTileView.startDeal(t);
                    t += 500;
                    continue;
                }
                // The own seat's slot in m_OtherUserTiles is null, so the null check keeps it from
                // animating twice.
                if (this.m_OtherUserTiles[iTempSeat] != null) {
                    this.m_OtherUserTiles[iTempSeat].startAnim(t);
                    t += 125;
                }
            }

        }
        // The own hand is loaded from the data after the animations are scheduled.
        this.m_OwnTileView.startGetTiles(md.getTiles());

        // 庄家多摸一张牌
        Tile drawTile = md.getDrawTile();
        // The banker's extra tile goes into the hand and stays pending.
        if (md.getBanker() == md.getSelfSeat() && drawTile != null) {
            setDrawTileInPlay(drawTile);// 多摸一张后，标示拿到一张
            m_OwnTileView.addTile(drawTile);
        }

        // DealCardAnimEndListener releases this hold when the deal animation ends.
        MainController.getInstance().askHoldEvent(true, m_OwnTileView);

    }

    public void turnHun() {
        // Re-applies the current hun tile to the own hand view.
        if (m_OwnTileView != null) {
            m_OwnTileView.setHunTile(MahjongUtil.getHun());
        }
    }


    /**
     * 更新当前牌桌玩家排位
     */
    public void updatePlayerOrder() {
        // Refreshes the player's rank display only when getLeavePlayer is above 0.
        MatchDataProvider md = MatchDataContainer.getInstance().getStartedMatch(m_IGVC.getMatchId());
        if (md == null) {
            return;
        }
        MatchBean mb = md.getMatchBean();
        if (mb == null) {
            return;
        }
        int prePosition = mb.getMyPosition();
        int nodecrease = mb.getLeavePlayer();
        // getMyPosition plus one is shown, so a stored 0 shows as 1.
        if (nodecrease > 0 && m_gameinfo != null) {
            prePosition += 1;
            setPlayerRank(prePosition, nodecrease);
            if (this.m_IMahjongVC != null) {
                updateUserInfoDetail(this.m_IMahjongVC.getUserInfoDetailPos());
            }

        }

    }

    /**
     * 显示当前玩家排位
     */
    public void updateUserInfoDetail(int pos) {
        // Refills the open detail card from the match data, and asks the services for rank or
        // stats when the cached values are -1.
        Logger.debug("Play", "updateUserInfoDetail in,pos=" + pos);
        if (pos < 0 || m_IMahjongVC == null) {
            return;
        }
        // The card array is indexed by seat, so the position is converted first.
        int seat = m_IMahjongVC.getSeatByPos(pos);
        Logger.debug("Play", "updateUserInfoDetail in,seat=" + seat);
        MahjongData mData = m_IMahjongVC.getMahjongData();
        if (mData == null) {
            return;
        }
        if (m_UserInfoDetails == null || seat < 0 || m_UserInfoDetails.length <= seat) {
            return;
        }
        // 组装数据
        MatchData md = MatchDataContainer.getInstance().getStartedMatch(mData.getMatchId());
        // Without a started match, no placement is set.
        List<PlayerInfo2> listPi = null;
        int matchCount = 0;
        if (md != null) {
            listPi = md.getMatchPlayers();
            matchCount = listPi.size();
        }
        MahjongPlayerInfo udbi = mData.getPlayerInfo(seat);
        if (udbi != null) {
            m_UserInfoDetails[seat].setVisible(true);
            m_UserInfoDetails[seat].setNickName(udbi.getNickName());
            m_UserInfoDetails[seat].setMatchRank(udbi.getMatchRank());
            m_UserInfoDetails[seat].setScore(udbi.getScore());
            // 设置当前玩家排名
            int userID = udbi.getUserID();
            // The placement comes from the match's player list: placeOrder 0 is shown as 1.
            for (int j = 0; j < matchCount; j++) {
                if (userID == listPi.get(j).getUserID()) {
                    m_UserInfoDetails[seat].setPosition(listPi.get(j).getPlaceOrder() + 1);
                    break;
                }
            }
            // A rank of -1 means no cached rank, so an HTTP request asks for it; otherwise the
            // cached score and rank are shown.
            if (udbi.getRank() == -1) {
                RankInMatchRequest req = new RankInMatchRequest();
                req.setUserId(udbi.getUserID());
                req.setGameId(mData.getGameId());
                Logger.debug("Play", "updateUserInfoDetail in,CPRankInMatchReq[userId:" + udbi.getUserID() + ",gameId:" + mData.getGameId() + "]" + AckParser.describe(req));
                JJServiceInterface.getInstance().askCommonHttpReq(JJUtil.getGameID(), req);
            } else {
                m_UserInfoDetails[seat].setRankInMatch(udbi.getRankScore(), udbi.getRank());
            }
            // A total of -1 likewise triggers a request for the player's stats; the card keeps its
            // previous stats until then.
            if (udbi.getTotalhand() == -1) {
                // 重新请求技术统计数据
                MainController.getInstance().askGetTechStatistics(udbi.getUserID(), mData.getGameId());
            } else {
                m_UserInfoDetails[seat].setTechStatictisticsData(udbi.getTotalhand(), udbi.getWinhand());

            }
        }
    }

    /**
     * 显示胡牌动画
     */
    public void win(WinEvent event) {
        // Chooses the self-draw or claimed-win frames by whether there is a discarder.
        List<Integer> idList = new ArrayList<Integer>();
        if (event.getPaoSeat() == -1) {
            // 自摸为11帧动画
            idList.add(R.drawable.mahjong_winself_anim_step_1);
            idList.add(R.drawable.mahjong_winself_anim_step_2);
            idList.add(R.drawable.mahjong_winself_anim_step_3);
            idList.add(R.drawable.mahjong_winself_anim_step_4);
            idList.add(R.drawable.mahjong_winself_anim_step_5);
            idList.add(R.drawable.mahjong_winself_anim_step_6);
            idList.add(R.drawable.mahjong_winself_anim_step_7);
            idList.add(R.drawable.mahjong_winself_anim_step_8);
            idList.add(R.drawable.mahjong_winself_anim_step_9);
            idList.add(R.drawable.mahjong_winself_anim_step_10);
            idList.add(R.drawable.mahjong_winself_anim_step_11);
        } else {
            // 点炮为15帧动画
            idList.add(R.drawable.mahjong_win_anim_step_1);
            idList.add(R.drawable.mahjong_win_anim_step_2);
            idList.add(R.drawable.mahjong_win_anim_step_3);
            idList.add(R.drawable.mahjong_win_anim_step_4);
            idList.add(R.drawable.mahjong_win_anim_step_5);
            idList.add(R.drawable.mahjong_win_anim_step_6);
            idList.add(R.drawable.mahjong_win_anim_step_7);
            idList.add(R.drawable.mahjong_win_anim_step_8);
            idList.add(R.drawable.mahjong_win_anim_step_9);
            idList.add(R.drawable.mahjong_win_anim_step_10);
            idList.add(R.drawable.mahjong_win_anim_step_11);
            idList.add(R.drawable.mahjong_win_anim_step_12);
            idList.add(R.drawable.mahjong_win_anim_step_13);
            idList.add(R.drawable.mahjong_win_anim_step_14);
            idList.add(R.drawable.mahjong_win_anim_step_15);
        }

        if (m_IMahjongVC != null) {
            int iSeat;
            MahjongData mData = m_IMahjongVC.getMahjongData();
            if (mData == null) {
                return;
            }
            // Picks the seat to animate: normally the win seat; in a two-win hand the first listed
            // winner for the first win and the second for the second.
            iSeat = mData.getWinSeat();
            if (mData.isTwoWin()) {
                List<Integer> listWinSeats = mData.getWinSeats();
                Logger.debug("Play", "win in,winSeats=" + listWinSeats);
                if (listWinSeats != null) {
                    Logger.debug("Play", "win in,winSeats.size()=" + listWinSeats.size() + ",md.isPlayersFirstWin()=" + mData.isPlayersFirstWin());
                    if (mData.isPlayersFirstWin()) {
                        if (listWinSeats.size() > 0) {
                            iSeat = listWinSeats.get(0);
                        }
                    } else {
                        if (listWinSeats.size() > 1) {
                            iSeat = listWinSeats.get(1);
                        }
                    }
                }
            }
            int selfSeat = mData.getSelfSeat();
            int position = m_IMahjongVC.getPositionBySeat(iSeat);
            Logger.debug("Play", "win in,winSeat=" + iSeat + ",postion=" + position + ",selfSeat=" + selfSeat);
            displayFrameAnim(idList, 0, position, null);
            // WinAnimationTask releases this hold after 1500 ms.
            MainController.getInstance().askHoldEvent(true, m_OwnTileView);

            // 胡牌动画播放后延时处理
			MainController.getHandler().postDelayed(new WinAnimationTask(this), 1500);

            // The discarder's position lets the winning hand mark where the winning tile came
            // from.
            int paoSeat = event.getPaoSeat();
            int paoPosi = m_IMahjongVC.getPositionBySeat(paoSeat);
            Logger.debug("Play", "win in,paoSeat=" + paoSeat + ",paoPosi=" + paoPosi);
            boolean isSelfWin = (iSeat == selfSeat);
            disableDiscardTile();
            disableCountDownClock();
            Logger.debug("Play", "win in,isTwoWin=" + mData.isTwoWin() + ",isPlayersFirstWin=" + mData.isPlayersFirstWin() + ",isSelfWin=" + isSelfWin);
            // Only the first win of a two-win hand marks the winning tile; clearing the flag makes
            // the second win skip this step.
            if (mData.isTwoWin() && mData.isPlayersFirstWin()) {
                if (isSelfWin) {
                    if (m_OwnTileView != null) {
                        m_OwnTileView.setHuTile(new Tile(event.getTileId()));
                        m_OwnTileView.setTwoWin(mData.isTwoWin());
                        m_OwnTileView.setPaoPos(paoPosi);
                    }
                } else {
                    if (m_OtherUserTiles != null && m_OtherUserTiles.length > iSeat) {
                        if (m_OtherUserTiles[iSeat] != null) {
                            m_OtherUserTiles[iSeat].setHuTile(new Tile(event.getTileId()));
                            m_OtherUserTiles[iSeat].setPaoPos(paoPosi);
                        }
                    }
                }
                mData.setPlayersFirstWin(false);
            }
        }
    }

    /**
     * 显示胡牌动画结束后，弹出结算界面
     */
    public void winDetailExEventAction() {
        // Opens the normal result after a win, turning off the player's trust first.
        Logger.debug("Play", "winDetailExEventAction in");
        removeAllDialogView();
        MahjongData mData = m_IMahjongVC.getMahjongData();
        if (mData == null) {
            return;
        }
        // Clears both the trust button and the stored trust type so the result can be used.
        MahjongPlayerInfo playInfo = mData.getPlayerInfo(mData.getSelfSeat());
        if (playInfo != null && playInfo.getTrustType() != 0) {
            //如果是自己开启托管模式的解除托管
            if (m_btnTrust != null) {
                m_btnTrust.setVisible(false);
                playInfo.setTrustType(0);
            }
        }
        Logger.debug("Play", "winDetailExEventAction in,isTwoWin=" + mData.isTwoWin() + ",md.isPlayersFirstWin()=" + mData.isPlayersFirstWin());
        // Unlike resultEventAction, this always shows the normal result, even in a two-win hand.
        showNormalResult();
    }

    /**
     * 两胡时直接弹出结算
     * @param event
     */
    public void winDetialEx(WinDetailExEvent event) {
        // Acts only for a two-win hand, where the normal result opens at once.
        if (m_IMahjongVC != null) {
            int iSeat;
            MahjongData mData = m_IMahjongVC.getMahjongData();
            if (mData == null) {
                return;
            }
            iSeat = mData.getWinSeat();
            int selfSeat = mData.getSelfSeat();
            int position = m_IMahjongVC.getPositionBySeat(iSeat);
            Logger.debug("Play", "winDetialEx in,winSeat=" + iSeat + ",postion=" + position + ",selfSeat=" + selfSeat);
            Logger.debug("Play", "winDetialEx in,isTwoWin=" + mData.isTwoWin());
            // Clearing the first-win flag keeps win from marking a winning tile afterwards.
            if (mData.isTwoWin()) { // 如果是两胡。直接弹结算
                winDetailExEventAction();
                mData.setPlayersFirstWin(false);

            }
        }

    }

	/**
	 * ===========================OnClickResultColseBtn 关闭result中详情结束=========================
	 */

	/**
	 * 补花图片显示一秒后移除，并放开事件
	 */
	private class FlowerHideTask implements Runnable {
		/**
		 * Each inner helper keeps the Play it was created for and reaches its fields through that
		 * reference.
		 */
		private final Play m_Play;

		FlowerHideTask(Play play) {
			m_Play = play;
		}

		@Override
		public void run() {
			// Releases with the same view object that drawBuFlowerPic held, then removes and
			// forgets it.
			if (m_Play.m_nflower != null) {
				MainController.getInstance().askHoldEvent(false, m_Play.m_nflower);
				m_Play.m_nflower.setVisible(false);
				m_Play.m_nflower.setAlive(false);
				m_Play.m_nflower = null;
			}
		}
	}

	/**
	 * 倒计时的默认监听：没有等待自己的操作时只隐藏操作按钮
	 */
	private class PlayTimeOutListener implements CountDownClock.OnTimeOutListen {
		private final Play m_Play;

		PlayTimeOutListener(Play play) {
			m_Play = play;
		}

		@Override
		public void onTimeOut(JJAnim anim) {
			// Hides the buttons only; no request is sent.
			m_Play.invisibleOperateBtn();
		}
	}

	/**
	 * 出牌超时：能胡则自动胡，否则托管
	 */
	private class DiscardTimeOutListener implements CountDownClock.OnTimeOutListen {
		private final Play m_Play;

		DiscardTimeOutListener(Play play) {
			m_Play = play;
		}

		@Override
		public void onTimeOut(JJAnim anim) {
			// When the automatic win does not apply, buttons and the selector close and trust is
			// requested through timeOutTrust.
			if (!m_Play.canTimeOutAutoHu()) {
				m_Play.invisibleOperateBtn();
				m_Play.removeHandSelectView();
				MahjongData data = m_Play.m_IMahjongVC.getMahjongData();
				if (data != null) {
					m_Play.timeOutTrust(data.getMatchId());
				}
			}
		}
	}

	/**
	 * 吃碰杠等可选操作超时：能胡则自动胡，否则放弃
	 */
	private class PassTimeOutListener implements CountDownClock.OnTimeOutListen {
		private final Play m_Play;

		PassTimeOutListener(Play play) {
			m_Play = play;
		}

		@Override
		public void onTimeOut(JJAnim anim) {
			// When the automatic win does not apply, the request is answered with a pass.
			if (!m_Play.canTimeOutAutoHu()) {
				m_Play.invisibleOperateBtn();
				m_Play.removeHandSelectView();
				m_Play.m_IMahjongVC.onCancelRequest();
			}
		}
	}

	/**
	 * 加倍时可胡的超时：直接胡牌
	 */
	private class HuTimeOutListener implements CountDownClock.OnTimeOutListen {
		private final Play m_Play;

		HuTimeOutListener(Play play) {
			m_Play = play;
		}

		@Override
		public void onTimeOut(JJAnim anim) {
			// Sends a win whatever the player had chosen so far.
			m_Play.invisibleOperateBtn();
			m_Play.m_IMahjongVC.onClickHu();
		}
	}

	/**
	 * 菜单项：设置、截屏、混子说明、返回大厅、表情
	 */
	private class MenuClickListener implements MenuView.OnClickMenuViewListener {
		private final Play m_Play;

		MenuClickListener(Play play) {
			m_Play = play;
		}

		@Override
		public void onClickMenuView(int which) {
			// Settings, capture, help and lobby go to the general controller's onFunction; emotion
			// opens the picker locally.
			switch (which) {
			case MenuView.PLAY_MENU_SET:
				m_Play.m_IGVC.onFunction(IMahjongViewController.TYPE_CLICK_GAME_SETTINGS);
				break;
			case MenuView.PLAY_MENU_CAPTURE:
				m_Play.m_IGVC.onFunction(IMahjongViewController.TYPE_CLICK_GAME_CAPTURE);
				break;
			case MenuView.PLAY_MENU_HELP:
				m_Play.m_IGVC.onFunction(IMahjongViewController.TYPE_CLICK_GAME_HUN_DEFINITION);
				break;
			case MenuView.PLAY_MENU_LOBBY:
				m_Play.m_IGVC.onFunction(IGameViewController.TYPE_CLICK_TOOLBAR_LOBBY);
				break;
			case MenuView.PLAY_MENU_EMOTION:
				m_Play.showSelectEmotion();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 发牌动画结束，放开事件
	 */
	private class DealCardAnimEndListener implements OwnTileView.OnDealCardAnimationEndListener {
		private final Play m_Play;

		DealCardAnimEndListener(Play play) {
			m_Play = play;
		}

		@Override
		public void onDealCardAnimationEnd() {
			// Pairs with the hold that startDeal placed on m_OwnTileView.
			MainController.getInstance().askHoldEvent(false, m_Play.m_OwnTileView);
		}
	}

	/**
	 * 牌抬起：记下抬起的牌，报听时显示打出这张后的听牌
	 */
	private class UpperOwnTailListener implements OwnTileView.onPlayUpperOwnTailListener {
		private final Play m_Play;

		UpperOwnTailListener(Play play) {
			m_Play = play;
		}

		@Override
		public void onPlayUpperOwnTail(OwnTile sourceTile) {
			// Records every raise; the ting prompt follows the raised tile only while ting mode is
			// on.
			m_Play.m_LastUpperTile = sourceTile;
			if (m_Play.getCanTingViewFlag()) {
				if (sourceTile != null) {
					m_Play.showTingView(sourceTile);
				} else {
					m_Play.removeTingView();
				}
			}
		}
	}

	/**
	 * 点击已抬起的牌：打出(报听时为听牌)
	 */
	private class OwnTileMoveDiscardListener implements OwnTileView.OwnTileMoveDiscardListen {
		private final Play m_Play;

		OwnTileMoveDiscardListener(Play play) {
			m_Play = play;
		}

		@Override
		public void OnOwnTileMoveDiscardListen(OwnTile tile) {
			// Dragging does nothing unless a discard is currently allowed.
			if (tile == null || !m_Play.getDiscardActionFlag()) {
				return;
			}
			// A real discard switches off the first-discard hint for good.
			m_Play.invisibleOperateBtn();
			m_Play.hintDiscard(false, false);
			if (m_Play.getCanTingViewFlag()) {
				m_Play.m_IMahjongVC.onClickCall(tile);
				m_Play.removeTingView();
			} else {
				m_Play.m_IMahjongVC.onDiscardTile(tile);
			}
			m_Play.disableCountDownClock();
			m_Play.removeAllDialogView();
		}
	}

	/**
	 * 牌按下：显示按下效果，标出打出的同样的牌
	 */
	private class OwnTilePressListener implements OwnTileView.onPlayPressOwnTailListener {
		private final Play m_Play;

		OwnTilePressListener(Play play) {
			m_Play = play;
		}

		@Override
		public void onPlayPressOwnTail(OwnTile sourceTile) {
			// The previous press effect is always removed; a null tile only clears it and the
			// highlight in the discard piles.
			m_Play.removeOwnTilePressEffectView();
			if (sourceTile != null) {
				m_Play.initOwnTilePressEffectView(sourceTile);
			}
			m_Play.setSelectTileToDiscardTile(sourceTile);
		}
	}

	/**
	 * 听牌后按住手牌：显示自己听的牌
	 */
	private class PressTingListener implements OwnTileView.OnPressTing {
		private final Play m_Play;

		PressTingListener(Play play) {
			m_Play = play;
		}

		@Override
		public void onPressTing(boolean isDown) {
			// Releasing or pressing again always removes the old view first.
			if (m_Play.m_OwnTingView != null) {
				m_Play.m_OwnTingView.setVisible(false);
				m_Play.m_OwnTingView.setAlive(false);
				m_Play.m_OwnTingView = null;
			}
			MahjongData data = m_Play.m_IMahjongVC.getMahjongData();
			JJLayer layer = m_Play.m_Container.getChild("HandSelectLayer");
			// On press, the player's own ting result is shown in the hand select layer.
			if (isDown && data != null && layer != null) {
				m_Play.m_OwnTingView = new TingView("OwnTingView", m_Play.m_IMahjongVC, 1);
				m_Play.m_OwnTingView.setTingResult(data.getOwnTingResult());
				layer.addChild(m_Play.m_OwnTingView);
			}
		}
	}

	/**
	 * 游戏信息：按下显示详情，抬起关闭
	 */
	private class GameInfoClickListener implements GameInfo.OnClickGameInfo {
		private final Play m_Play;

		GameInfoClickListener(Play play) {
			m_Play = play;
		}

		@Override
		public void onClickGameInfoDown() {
			// The detail shows on press and hides on release.
			m_Play.showGameInfoDetail();
		}

		@Override
		public void onClickGameInfoUp() {
			m_Play.removeGameInfoDetail();
		}
	}

	/**
	 * 听牌提示上的听按钮：报听打出抬起的牌
	 */
	private class TingViewClickListener implements JJComponent.OnClick {
		private final Play m_Play;

		TingViewClickListener(Play play) {
			m_Play = play;
		}

		@Override
		public void onClick(JJComponent v) {
			// Calls with the raised tile; with nothing raised the click is ignored.
			if (m_Play.m_LastUpperTile != null) {
				m_Play.invisibleOperateBtn();
				m_Play.m_IMahjongVC.onClickCall(m_Play.m_LastUpperTile);
				m_Play.removeTingView();
				m_Play.disableCountDownClock();
			}
		}
	}

	/**
	 * 听牌设置：自动杠、只自摸
	 */
	private class TingSettingsListener implements JJComponent.OnClick {
		private final Play m_Play;

		TingSettingsListener(Play play) {
			m_Play = play;
		}

		@Override
		public void onClick(JJComponent v) {
			// Each checkbox writes straight into MahjongData, matched by its id.
			MahjongData data = m_Play.m_IMahjongVC.getMahjongData();
			if (data != null && v instanceof JJCheckbox) {
				boolean checked = ((JJCheckbox) v).getCheckBoxStatus() == JJCheckbox.STATUS_CHECKED;
				if (v.getId() == TingSettings.TING_SETTINGS_AUTO_GANG_BOX_ID) {
					data.setAutoGang(checked);
				} else if (v.getId() == TingSettings.TING_SETTINGS_WIN_SELF_ONLY_BOX_ID) {
					data.setWinSelfOnly(checked);
				}
			}
		}
	}

	/**
	 * 设置里选择桌面颜色：保存并重画背景
	 */
	private class GameSettingsRadioListener implements RadioGroup.OnCheckedChangeListener {
		private final Play m_Play;
		private final GameSettings m_Settings;

		GameSettingsRadioListener(Play play, GameSettings settings) {
			m_Play = play;
			m_Settings = settings;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Saves the colour in the settings view, then rebuilds the background with initBg.
			m_Settings.setCheckedRadioColor(checkedId);
			m_Play.initBg();
		}
	}

	/**
	 * 设置框中按音量键时刷新音量条
	 */
	private class GameSettingsKeyListener implements DialogInterface.OnKeyListener {
		private final Play m_Play;
		private final GameSettings m_Settings;

		GameSettingsKeyListener(Play play, GameSettings settings) {
			m_Play = play;
			m_Settings = settings;
		}

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Returning false leaves the key to the dialog's normal handling, and the volume bar
			// is only refreshed.
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				m_Settings.refreshVolume();
			}
			return false;
		}
	}

	private class GameSettingsCancelListener implements DialogInterface.OnCancelListener {
		private final Play m_Play;

		GameSettingsCancelListener(Play play) {
			m_Play = play;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Clears popViewDialog after the player cancels the dialog.
			m_Play.dismissPopView();
		}
	}

	private class HunDefinitionCancelListener implements DialogInterface.OnCancelListener {
		private final Play m_Play;

		HunDefinitionCancelListener(Play play) {
			m_Play = play;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Clears popViewDialog the same way for the hun dialog.
			m_Play.dismissPopView();
		}
	}

	/**
	 * 结算显示三秒后放开事件
	 */
	private class NormalResultRunnable implements Runnable {
		private final Play m_Play;

		NormalResultRunnable(Play play) {
			m_Play = play;
		}

		@Override
		public void run() {
			// Releases the hold that showNormalResult took on m_BgImage.
			MainController.getInstance().askHoldEvent(false, m_Play.m_BgImage);
		}
	}

	/**
	 * 双赢结算显示五秒后换成胡牌者的结算
	 */
	private class TwoWinResultRunnable implements Runnable {
		private final Play m_Play;

		TwoWinResultRunnable(Play play) {
			m_Play = play;
		}

		@Override
		public void run() {
			// Releases the hold, removes the summary and shows the winner's normal result.
			MainController.getInstance().askHoldEvent(false, m_Play.m_BgImage);
			m_Play.removeTwoWinResultView();
			m_Play.showNormalResult();
		}
	}

	/**
	 * 选了表情或短语：自己先播放，再发给同桌
	 */
	private class EmotionSelectListener implements EmotionSelectView$OnSelectEmotion {
		private final Play m_Play;

		EmotionSelectListener(Play play) {
			m_Play = play;
		}

		@Override
		public void onSelectEmotion(int emotionId, int phraseId) {
			// The picker closes on any choice; both ids -1 sends nothing.
			m_Play.removeEmotionSelectView();
			MahjongData data = m_Play.m_IMahjongVC.getMahjongData();
			// Without MahjongData nothing is played or sent.
			if (data == null || (emotionId == -1 && phraseId == -1)) {
				return;
			}
			int selfSeat = data.getSelfSeat();
			m_Play.playEmotion(selfSeat, emotionId, phraseId);
			MahjongPlayerInfo self = data.getPlayerInfo(selfSeat);
			if (self != null) {
				// The chat carries the emotion id when one was picked, otherwise the phrase id.
				JJServiceInterface.getInstance().askChat(m_Play.m_IGVC.getTourneyID(), self.getUserID(), 0,
						MahjongDef.EMOTION_FLAG, emotionId != -1 ? emotionId : phraseId);
			}
		}
	}

	/**
	 * 骰子停下后留在桌上，开始发牌时回收
	 */
	private class DiceViewListener implements IJJAnim.OnJJAnimListener {
		private final Play m_Play;
		private final DiceView m_Dice;

		DiceViewListener(Play play, DiceView dice) {
			m_Play = play;
			m_Dice = dice;
		}

		@Override
		public void onJJAnimStart(JJAnim anim) {
		}

		@Override
		public void onJJAnimComplete(JJAnim anim) {
			// Completed dice stay on the table until recycleDiceView kills them.
			m_Play.diceViews.add(m_Dice);
		}
	}

	/**
	 * 骰子动画的等待结束，放开事件
	 */
	private class DiceRemoveTask implements Runnable {
		private final Play m_Play;
		private final DiceView m_Dice;

		DiceRemoveTask(Play play, DiceView dice) {
			m_Play = play;
			m_Dice = dice;
		}

		@Override
		public void run() {
			// Releases the hold castDice took on this die.
			MainController.getInstance().askHoldEvent(false, m_Dice);
		}
	}

	/**
	 * 帧动画播完后移除
	 */
	private class FrameAnimListener implements IJJAnim.OnJJAnimListener {
		private final Play m_Play;

		FrameAnimListener(Play play) {
			m_Play = play;
		}

		@Override
		public void onJJAnimStart(JJAnim anim) {
		}

		@Override
		public void onJJAnimComplete(JJAnim anim) {
			// Removes the finished animation from its layer.
			anim.setAlive(false);
		}
	}

	/**
	 * 延长网络差的提示：计时中一直显示，结束时取消
	 */
	private class NetPoorToastTimer extends CountDownTimer {
		private final Play m_Play;
		private final Toast m_Toast;

		NetPoorToastTimer(Play play, long millisInFuture, long countDownInterval, Toast toast) {
			super(millisInFuture, countDownInterval);
			m_Play = play;
			m_Toast = toast;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Re-showing the toast each tick keeps it on screen past a single toast's length.
			m_Toast.show();
		}

		@Override
		public void onFinish() {
			// The toast is cancelled when the timer ends.
			m_Toast.cancel();
		}
	}

	/**
	 * 聊天短语显示时间到，移除
	 */
	private class ChatPhraseListener implements ChatPhraseWord.ChatPhraseWordTimeOutLinstener {
		private final Play m_Play;

		ChatPhraseListener(Play play) {
			m_Play = play;
		}

		@Override
		public void onTimeOut() {
			// Removes the bubble and clears the field so the next phrase can show.
			if (m_Play.mChatPhraseWord != null) {
				m_Play.mChatPhraseWord.setAlive(false);
				m_Play.mChatPhraseWord = null;
			}
		}
	}

	/**
	 * 表情播完后移除
	 */
	private class EmotionAnimListener implements IJJAnim.OnJJAnimListener {
		private final Play m_Play;

		EmotionAnimListener(Play play) {
			m_Play = play;
		}

		@Override
		public void onJJAnimStart(JJAnim anim) {
		}

		@Override
		public void onJJAnimComplete(JJAnim anim) {
			// The finished animation is removed even when a newer one has replaced it.
			anim.setAlive(false);
			// Only clears the field when this animation is still the latest.
			if (m_Play.lastEmotionAnim == anim) {
				m_Play.lastEmotionAnim = null;
			}
		}
	}

	/**
	 * 抓牌动画结束：牌放进手里，可以出牌，放开事件
	 */
	private class GrabTileAnimaListener implements IJJAnim.OnJJAnimListener {
		private final Play m_Play;
		private final MahjongData m_Data;

		GrabTileAnimaListener(Play play, MahjongData data) {
			m_Play = play;
			m_Data = data;
		}

		@Override
		public void onJJAnimStart(JJAnim anim) {
		}

		@Override
		public void onJJAnimComplete(JJAnim anim) {
			// Enables dragging and puts the pending draw into the hand.
			m_Play.setDiscardActionFlag(true);
			if (m_Play.m_OwnTileView != null) {
				// The pending draw is not cleared here; displayOperateBtn clears it when it runs.
				m_Play.m_OwnTileView.setDrawTile(m_Play.getDrawTileInPlay());
			}
			MainController.getInstance().askHoldEvent(false, m_Play.m_GrabTileAnima);
		}
	}

	/**
	 * 摸牌放进手里一百毫秒后放开事件
	 */
	private class DelayedHoldRunnable implements Runnable {
		private final Play m_Play;

		DelayedHoldRunnable(Play play) {
			m_Play = play;
		}

		@Override
		public void run() {
			// Releases the hold taken when the draw was placed without the animation.
			MainController.getInstance().askHoldEvent(false, m_Play.m_OwnTileView);
		}
	}

	/**
	 * 胡牌动画播放后放开事件
	 */
	private class WinAnimationTask implements Runnable {
		private final Play m_Play;

		WinAnimationTask(Play play) {
			m_Play = play;
		}

		@Override
		public void run() {
			// Releases the hold that win took on m_OwnTileView.
			MainController.getInstance().askHoldEvent(false, m_Play.m_OwnTileView);
		}
	}
}
