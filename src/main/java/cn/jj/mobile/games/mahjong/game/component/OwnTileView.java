/*
 * Draws the player's own mahjong hand and turns touches on it into select, lift, drag-to-discard
 * and tap-to-discard requests. A state held in m_nState drives the timing. startDeal waits for a
 * start time, doTick then steps a grouped deal animation and a sort animation, and after that the
 * hand is playable. doDraw picks what to paint from the same state. The hand lives in m_Tiles as
 * OwnTile objects: soreTiles orders them, and remargin copies slot rectangles from m_Location onto
 * each tile, and those positions are what drawing and hit-testing read. Results leave through
 * listener interfaces, and a double-pang mode shows the hand as tile backs plus the winning tile.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.common.component.base.RefreshQueue;
import cn.jj.mobile.common.component.base.TouchEvent;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.sound.SoundManager;
import cn.jj.mobile.games.mahjong.controller.IMahjongViewController;
import cn.jj.mobile.games.mahjong.service.data.MahjongData;
import cn.jj.mobile.games.mahjong.util.MahjongUtil;
import cn.jj.mobile.games.mahjong.util.Tile;
import cn.jj.mobile.games.mahjong.util.TingResult;
import cn.jj.mobile.games.util.JJDimenGame;
import cn.jj.service.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 自己手上的牌组件
 */
public class OwnTileView extends JJComponent {
	private final String TAG = "OwnTileView";
	private IMahjongViewController m_Controller; // 对应的游戏导演，有负责UI的类实现了改接口
	private boolean DEBUG_ON = false;
	// 状态机
	private final int STATE_NONE = 0;// 初始状态
	private final int STATE_WAIT_DEAL = 1;// 等待发牌
	private final int STATE_DEAL_ANIM = 2;// 发牌动画
	private final int STATE_SORT_ANIM = 3;// 理牌动画,手上13张牌引入癞子牌动画或断线重连
	private final int STATE_PLAY = 4;// 游戏阶段，可点牌
	private final int STATE_MOVE = 5;// 拖动状态
	/**
	 * The numeric order of the states is relied on: doTouch ignores touches while the state is
	 * below STATE_PLAY, and soreTiles does nothing while it is below STATE_SORT_ANIM.
	 */
	private int m_nState = STATE_NONE;// 当前状态机
	/**
	 * remargin uses this as the slot count when it right-aligns a shorter hand.
	 */
	private final int MAX_DEAL_CARD_NUM = 14;// 14张牌的阵容
	// 发牌动画阶段定义
	private final int STATE_OPENDOOR_STEP_1 = 0;// 明三暗十三，共十六步，左边第1阶，明的3步，暗的13步
	private final int STATE_OPENDOOR_STEP_4 = 3;// 左边第2阶段，明的3步
	private final int STATE_OPENDOOR_STEP_8 = 7;// 中间第1阶段，明的3步
	private final int STATE_OPENDOOR_STEP_12 = 11;// 中间第2阶段，明的3步
	private final int STATE_OPENDOOR_STEP_16 = 15;// 右边阶段
	/**
	 * Deal animation step counter, advanced by doTick from 0 until it passes
	 * STATE_OPENDOOR_STEP_16. Steps 0-3, 4-7, 8-11 and 12-15 each reveal one group of four tiles.
	 */
	private int m_OpenDoorStepState = STATE_OPENDOOR_STEP_1;
	// 每阶段的明牌动画期，阶段内：步进，明牌动画4帧
	private final int STATE_OPENDOOR_FRAME_1 = 0;// 牌背面，上
	private final int STATE_OPENDOOR_FRAME_4 = 3;// 4个以上：牌正面，4个：中间，2-3个：右边，1个：左边，共：牌正面4帧
	/**
	 * Values 0-2 pick an image from m_OpenDoorRes for a whole group. Value 3 means each tile shows
	 * its own face.
	 */
	private int m_OpenDoorFrameState = STATE_OPENDOOR_FRAME_1;
	/**
	 * Group size for the deal animation. The step counter modulo this value gives the frame inside
	 * the current group.
	 */
	private int OPENDOOR_EACH_TAIL_NUM = 4;// 每组4个，表示明的3步和暗的1步，共4个状态
	private int[] m_OpenDoorRes = new int[] { R.drawable.mahjong_tile_deal_step_1, R.drawable.mahjong_tile_deal_step_2,
			R.drawable.mahjong_tile_deal_step_3 };// 明牌资源
	private final int DEAL_DELAY_TIME = 50;// 发牌时牌之间动画间隔
	/**
	 * Used in place of DEAL_DELAY_TIME on each fourth step (3, 7, 11, 15), which moves the deal
	 * into the next group.
	 */
	private final int TURN_DELAY_TIME = 500;// 发牌轮间间隔
	/**
	 * Compared with the tick time in doTick; the deal animation starts on the first tick later
	 * than this value.
	 */
	private long m_nDealStartTime = 0;// 发牌开始的时间，广播收到时加上延时获得
	// 理牌动画阶段定义
	private final int STATE_SORETILES_FRAME_1 = 0;// 暗牌阶段，共4帧
	private final int STATE_SORETILES_FRAME_4 = 3;// 明牌阶段，共暗牌1-3帧，明牌4帧
	/**
	 * Advanced by doTick during STATE_SORT_ANIM. Reaching STATE_SORETILES_FRAME_4 triggers the
	 * final sort and the switch to play.
	 */
	private int m_SoreTilesFrameState = STATE_SORETILES_FRAME_1;
	private final int SORE_DELAY_TIME = 50;// 理牌时牌之间动画间隔
	// 麻将数据
	private List m_Tiles = Collections.synchronizedList(new ArrayList());// 自己手上牌的数组
	private OwnTile m_MoveTile = null; // 正在移动的麻将
	/**
	 * Fourteen slot rectangles built once by init: thirteen evenly spaced slots, then one set
	 * apart by m_nPadding for the drawn tile.
	 */
	private List m_Location = new LinkedList(); // 14张牌，13张牌及摸牌的坐标数组
	private Paint m_Paint = null; // 画牌的画笔
	/**
	 * Tile objects built from color and value only. getTileCanTingFlag matches hand tiles against
	 * them by color and value, not by id.
	 */
	private List m_nCanTingTiles = new ArrayList();// 可以听牌的数组
	/**
	 * While set, soreTiles keeps this tile out of the sort and puts it back at the end, and
	 * remargin lets it occupy the detached last slot.
	 */
	private Tile m_DrawTile = null;// 保存抽取的麻将牌，用于排序计算
	/**
	 * Set by setHunTile only during STATE_SORT_ANIM and cleared by displayCard. It decides whether
	 * the sort animation plays.
	 */
	public boolean m_HaveHunTilesflag = false;//保存手牌中有癞子牌标志

	// 牌坐标及尺寸参数
	private int m_nCardMarginLeft; // 左边距
	private int m_nCardMarginTop; // 上边距
	private int m_nCardUpper; // 上浮;
	private int m_nPadding; // 牌距
	private int m_nTileWidth; // 牌宽
	private int m_nTileHeight; // 牌高

	// 点击
	private int m_nDownIndex = -1;// 手指按下的index
	private int m_nMoveIndex = -1;// 手指拖动过程中的index
	private int m_nUpIndex = -1;
	/**
	 * Also reset by setHunTile, so the first sort frame's longer delay is counted from the moment
	 * the wild tile arrives.
	 */
	private long m_nLastTime; // 上次绘制时间,复用：发牌阶段的上次绘制时间；排序阶段的动画降频
	/**
	 * Set on a single-tap release. doTick compares it against the tick time to detect a second tap
	 * within CLICK_DELAY.
	 */
	private long m_nLastUpTick = 0;// 上次手指松开的tick值
	/**
	 * Pixel distance from the down point inside which a move still counts as a tap.
	 */
	private static final int CLICK_OFFSET = 10;// 点击动作的偏移量
	private static final int CLICK_DELAY = 300;// 判断双击出牌的间隔时间
	private float m_nLastDownX = 0;// 触摸按下的X坐标
	private float m_nLastDownY = 0;// 触摸按下的Y坐标
	private float m_nLastMoveX = 0;// 触摸Move的X坐标
	private float m_nLastMoveY = 0;// 触摸Move的Y坐标
	private static final int OWNTILE_TOUCH_STATE_NONE = 0;// 自己手上手牌的触摸事件状态默认值
	private static final int OWNTILE_TOUCH_STATE_DOWN = 1;// 按下牌
	private static final int OWNTILE_TOUCH_STATE_LONG = 2;// 长按牌状态
	private static final int OWNTILE_TOUCH_STATE_SELECT = 3;// 选中牌状态
	private static final int OWNTILE_TOUCH_STATE_MOVE = 4;// 移动牌状态，起手操作，后续都为移动牌状态
	private static final int OWNTILE_TOUCH_STATE_DOUBLE = 5;// 双击出牌
	private static final int OWNTILE_TOUCH_STATE_DISPLAY_TING = 6;// 点击听牌
	private static final int OWNTILE_TOUCH_STATE_DISPLAY_HUN = 7;// 点击显示癞子牌
	/**
	 * Any value above OWNTILE_TOUCH_STATE_NONE means a gesture is in progress. ACTION_MOVE and
	 * ACTION_UP only act when it is positive.
	 */
	private int m_nOwnTileTouchState = OWNTILE_TOUCH_STATE_NONE;

	// -1:禁止点击，100，为癞子牌的点击状态
	private static final int TILE_CLICK_STATE_DISABLE = -1;
	/**
	 * Chosen outside the index range of a hand, which holds at most fourteen tiles, so findTouchIn
	 * can return it alongside real indices.
	 */
	private static final int TILE_CLICK_STATE_HUN = 100;

	// 初始化发牌完成监听器.
	private OnDealCardAnimationEndListener m_listener = null;
	private onPlayUpperOwnTailListener m_Upperlistener = null;
	private OwnTileMoveDiscardListen m_MoveDiscardListen = null;
	private onPlayPressOwnTailListener m_Presslistener = null;

	public int m_nLastTileRight = 0;
	public Rect m_LastRect = null;

	/**
	 * A boxed Boolean. Callers of getDiscardActionFlag unbox it in conditions, so it must never be
	 * set to null.
	 */
	private Boolean m_bDiscardActionFlag = false;
	private boolean mIsShowWinTiles = false;// 是否显示胡牌的样式
	
	//双碰处理，BEGIN
	private ArrayList mBackTileRects = new ArrayList();//保存牌背面的位置
	private Tile mHuTile = null;//胡的哪张牌，用于双碰标识胡哪张牌
	private boolean mIsTwoWin = false;//是否是双碰
	private Rect mPaoArrowRect = null;//最后一张牌背面上的箭头位置
	private int mPaoArrowWidth = 0;
	/**
	 * Degrees passed to the Matrix in getPaoSeatArrow. Only setPaoPos changes it.
	 */
	private int mArrowRotate = 0;//箭头旋转角度
	private boolean mIsWinSelf = false;//是否自摸
	//双碰处理，END
	
	//听牌事件listener
	private OnPressTing m_onPressTingListener = null;
	// 癞子牌事件listener
	private OnPressHunLinstener m_onPressHunListener = null;

	/**
	 * 构造函数
	 * 
	 * @param name
	 *            组件名称
	 * @param nLeft
	 *            组件区域左侧
	 * @param nTop
	 *            组件区域顶部
	 * @param nWidth
	 *            组件区域宽度
	 * @param nHeight
	 *            组件区域高度
	 */
	public OwnTileView(String name, int nLeft, int nTop, int nWidth, int nHeight, IMahjongViewController gameDirector) {
		// init must run before initBackLocation, because the back rectangles are anchored to slot
		// 12 of m_Location and use the tile size that init sets.
		super(name, nLeft, nTop, nWidth, nHeight);

		m_Controller = gameDirector;
		init();
		initBackLocation();
	}
	
	/**
	 * 手上牌索引为nIndex的牌,是否点下
	 * 
	 * @param nIndex
	 */
	private void OwnTailSetPress(int nIndex, boolean bFlag) {
		// Marks the tile at nIndex as selected or not, and tells the press listener the tile or
		// null. nIndex must be a real position in m_Tiles; callers filter out -1 and
		// TILE_CLICK_STATE_HUN first.
		if (bFlag) {
			((OwnTile) m_Tiles.get(nIndex)).setSelected(true);
			if (null != m_Presslistener) {
				m_Presslistener
						.onPlayPressOwnTail(((OwnTile) m_Tiles.get(nIndex)));
			}
		} else {
			((OwnTile) m_Tiles.get(nIndex)).setSelected(false);
			if (null != m_Presslistener)
				m_Presslistener.onPlayPressOwnTail(null);
		}

	}

	/**
	 * flag为true表示将手牌的nIndex的index拾起
	 * 
	 * @param nIndex
	 */
	private void OwnTailsetUpper(int nIndex, boolean bFlag) {
		// A tile is raised only when the discard flag is on and bFlag is true. In every other case
		// the tile is lowered, so asking to raise while discarding is off lowers it instead. The
		// upper listener gets the raised tile or null.
		OwnTile item = null;
		item = ((OwnTile) m_Tiles.get(nIndex));
		if (null == item)
			return;
		if (getDiscardActionFlag() && bFlag) {
			item.setUpper(true);
			refresh();
			if (null != m_Upperlistener)
				m_Upperlistener.onPlayUpperOwnTail(item);
		} else {
			item.setUpper(false);
			if (null != m_Upperlistener)
				m_Upperlistener.onPlayUpperOwnTail(null);
		}
	}

	/**
	 * 视觉效果处理
	 * 
	 * @param canvas
	 */
	private void SoreTilesEffectProcess(Canvas canvas) {
		// When the sort frame reaches its last value, this switches to STATE_PLAY and notifies the
		// deal-end listener. doTick already notified that listener when the deal finished, so it
		// may see the callback twice per deal. Then it sorts and lays out the hand, and the sort
		// passes its state guard because the state is now STATE_PLAY.
		MainController.getInstance().askHoldEvent(true, this);
		drawSoreTilesEffect(canvas);// 视觉效果绘制
		if (m_SoreTilesFrameState >= STATE_SORETILES_FRAME_4) {
			m_nState = STATE_PLAY;
			if (m_listener != null) {
				// 发牌完成通知
				m_listener.onDealCardAnimationEnd();
			}
			// 理牌处理
			soreTiles();
			// 牌的位移动画赋值
			remargin();
		}
	}

	// 擦除手上所有牌的选中状态
	private void cleanSelect() {
		// Calls the press listener with null once for each tile.
		for (int nIndex = 0; nIndex < m_Tiles.size(); nIndex++) {
			OwnTailSetPress(nIndex, false);
		}
	}

	// 擦除手上所有牌的提起状态
	private void cleanUpper() {
		for (int nIndex = 0; nIndex < m_Tiles.size(); nIndex++) {
			OwnTailsetUpper(nIndex, false);
		}
	}

	/**
	 * 绘制手上的牌
	 * 
	 * @param canvas
	 */
	private void drawAllTiles(Canvas canvas) {
		if (null == m_Tiles)
			return;

		int nSize = m_Tiles.size();
		for (int nIndex = 0; nIndex < nSize; nIndex++) {
			// In double-pang mode every hand tile is drawn as a back, right-aligned to back slot
			// 12. With 4 tiles, iStartIndex is 13 - 4 = 9, so slots 9 to 12 are used. With 14
			// tiles the start is -1, and drawBackTile skips that index.
			if (isTwoWin() && null != mHuTile) {
			//双碰要特殊处理
				int iStartIndex = 13 - nSize;
				int iIndex = iStartIndex + nIndex;
				Logger.log(getTag(), "drawAllTiles in,size=" + nSize
						+ ",startIndex=" + iStartIndex + ",index=" + iIndex);
				
				drawBackTile(iIndex, canvas, false);
			} else {
				drawTile((OwnTile) m_Tiles.get(nIndex), canvas);
			}
		}

		// Slot 13 shows the winning tile face up. The arrow pointing at the discarding seat is
		// skipped when setPaoPos recorded a self-drawn win.
		if (isTwoWin() && null != mHuTile) {
		//如果是双碰，要把显示双碰的最后一张胡牌画上去
			drawBackTile(13, canvas, true);
			//不是自摸，就要显示跑炮标志
			if (!mIsWinSelf) {
				drawPaoArrow(canvas);
			}
		}
	}

	/**
	 *  绘制背面牌
	 * @param iIndex 第几张
	 * @param canvas 要画的canvas
	 * @param bIsHu 是否是胡牌
	 */
	private void drawBackTile(int iIndex, Canvas canvas, boolean bIsHu) {
		// Out-of-range indices are ignored, which is what lets drawAllTiles pass negative slots
		// for large hands.
		if (null == mBackTileRects || iIndex < 0
				|| iIndex >= mBackTileRects.size()) {
			return;
		}
		Rect rect = (Rect) mBackTileRects.get(iIndex);
		if (null != rect && null != m_Paint) {
			if (bIsHu) {
			//是胡牌，就要画牌的正面
				if (null != mHuTile) {
					canvas.drawBitmap(ImageCache.getInstance().getBitmap(
							mHuTile.getResId(0)), null, rect, m_Paint);
				}
			} else {
			//不是胡牌，就要画牌的背面
				canvas.drawBitmap(ImageCache.getInstance().getBitmap(
						R.drawable.mahjong_play_tile_big_back), null, rect,
						m_Paint);
			}
		}
	}

	/**
	 * 发牌动画的绘制
	 * 
	 * @param canvas
	 */
	private void drawDealAnim(Canvas canvas) {
		// 按步骤N绘制4帧动画的N组
		int nSize = 0;

		// 第1组，左边
		nSize = OPENDOOR_EACH_TAIL_NUM;// 新的一轮发牌，需要重置状态帧数
		// 第1阶段
		m_OpenDoorFrameState = (m_OpenDoorStepState > STATE_OPENDOOR_STEP_4) ? STATE_OPENDOOR_FRAME_4
				: m_OpenDoorStepState
						% OPENDOOR_EACH_TAIL_NUM;
		drawEachFrameData(canvas, 0, nSize, m_OpenDoorFrameState, m_OpenDoorStepState); // 绘制第0组

		// 第2组，中间
		// 第1阶段
		nSize = (m_OpenDoorStepState > STATE_OPENDOOR_STEP_4) ? OPENDOOR_EACH_TAIL_NUM : 0;
		m_OpenDoorFrameState = (m_OpenDoorStepState > STATE_OPENDOOR_STEP_8) ? STATE_OPENDOOR_FRAME_4
				: m_OpenDoorStepState
						% OPENDOOR_EACH_TAIL_NUM;
		drawEachFrameData(canvas, OPENDOOR_EACH_TAIL_NUM, nSize, m_OpenDoorFrameState,
				m_OpenDoorStepState); // 绘制第1组
		// 第2阶段
		nSize = (m_OpenDoorStepState > STATE_OPENDOOR_STEP_8) ? OPENDOOR_EACH_TAIL_NUM : 0;
		m_OpenDoorFrameState = (m_OpenDoorStepState > STATE_OPENDOOR_STEP_12) ? STATE_OPENDOOR_FRAME_4
				: m_OpenDoorStepState
						% OPENDOOR_EACH_TAIL_NUM;
		drawEachFrameData(canvas, OPENDOOR_EACH_TAIL_NUM * 2, nSize, m_OpenDoorFrameState,
				m_OpenDoorStepState); // 绘制第2组

		// 第3组，右边
		nSize = (m_OpenDoorStepState > STATE_OPENDOOR_STEP_12) ? (m_Tiles
				.size() - OPENDOOR_EACH_TAIL_NUM * 3) : 0;
		m_OpenDoorFrameState = m_OpenDoorStepState % OPENDOOR_EACH_TAIL_NUM;
		drawEachFrameData(canvas, OPENDOOR_EACH_TAIL_NUM * 3, nSize, m_OpenDoorFrameState,
				m_OpenDoorStepState); // 绘制第3组
	}

	/**
	 * 绘制发牌动画的每组
	 * 
	 * @param canvas
	 * @param nStartIndex
	 * @param nSize
	 * @param nFrame
	 * @param nTotalFrame
	 */
	private void drawEachFrameData(Canvas canvas, int nStartIndex, int nSize, int nFrame,
			int nTotalFrame) {
		// Tiles are laid edge to edge from the left margin, without the spacing used in
		// m_Location. A group shorter than four is shifted right by m_nPadding, which mirrors the
		// gap before the detached last slot.
		if (0 == nSize) // 无此阶段，不绘制
			return;

		int nLeft = this.m_nCardMarginLeft + m_nTileWidth * nStartIndex;
		int nTop = this.m_nCardMarginTop;
		if (nSize < OPENDOOR_EACH_TAIL_NUM) { // 增加尾牌间隔
			nLeft += m_nPadding;
		}

		int nResId = 0;// 默认资源
		// For frames 0-2 one animation image is used for the whole group. For frame 3 the loop
		// below switches each tile to its own face image.
		if (3 != nFrame && m_OpenDoorRes.length > nFrame) {// 状态帧数在0-2时，绘制3帧动画
			nResId = m_OpenDoorRes[nFrame];
		}
		for (int i = 0; i < nSize; i++) {
			if (null == m_Tiles)
				break;// 数据保护
			// 优先保证起手静态不显示异常，如动画播放条件改变或引入花牌逻辑时，要重新设置此处显示规则
			if (3 == nFrame && (nStartIndex + i) < m_Tiles.size()
					&& null != m_Tiles.get(nStartIndex + i)) {
				// 状态帧数为3时，绘制手牌静态图像
				nResId = ((OwnTile) m_Tiles.get(nStartIndex + i)).getOwnResId();
			}
			if (nResId == 0)
				continue;
			Rect rect = new Rect();
			rect.left = nLeft;
			rect.top = nTop;
			rect.right = rect.left + m_nTileWidth;
			rect.bottom = rect.top + m_nTileHeight;
			canvas.drawBitmap(ImageCache.getInstance().getBitmap(nResId), null,
					rect, m_Paint);
			nLeft += m_nTileWidth;
		}
	}

	/**
	 * 拖动麻将的绘制
	 * 
	 * @param canvas
	 */
	private void drawMoveTile(Canvas canvas) {
		float nLeft = 0;
		float nTop = 0;
		// Places the dragged tile above and left of the finger so the finger does not hide it.
		// With the finger at (300, 700) and a 60x90 tile, the tile is drawn at left 240, top 700 -
		// 135 = 565, then clamped to the screen.
		nTop = this.m_nLastMoveY - m_nTileHeight * 3 / 2; // 上移1.5个牌高

		// 左右坐标平移一个牌宽
		nLeft = this.m_nLastMoveX - m_nTileWidth;

		// 屏幕边界检测
		if (nTop < 0) {
			nTop = 0;
		}
		if (nTop > JJDimenGame.m_nHWScreenHeight - m_nTileHeight) {
			nTop = JJDimenGame.m_nHWScreenHeight - m_nTileHeight;
		}
		if (nLeft < 0) {
			nLeft = 0;
		}
		if (nLeft > JJDimenGame.m_nHWScreenWidth - m_nTileWidth) {
			nLeft = JJDimenGame.m_nHWScreenWidth - m_nTileWidth;
		}

		if (DEBUG_ON)
			Logger.log(TAG, "drawMoveTile IN, nLeft=" + nLeft + ",nTop=" + nTop
					+ ",m_MoveTile=" + m_MoveTile);

		if (m_MoveTile != null) {

			Rect rect = new Rect();
			rect.left = (int) nLeft;
			rect.top = (int) nTop;
			rect.right = rect.left + m_nTileWidth;
			rect.bottom = rect.top + m_nTileHeight;
			int nResId = m_MoveTile.getOwnResId();
			if (nResId != 0){
				canvas.drawBitmap(ImageCache.getInstance().getBitmap(nResId),
						null, rect, m_Paint);
			}
		}
	}
	
	/**
	 * 	绘制跑（抢杠）箭头
	 * @param canvas
	 */
	private void drawPaoArrow(Canvas canvas) {
		// getPaoSeatArrow builds a new rotated bitmap on each call, so this call site asks for it
		// twice per draw.
		if (null != mPaoArrowRect && null != getPaoSeatArrow()) {
			canvas.drawBitmap(getPaoSeatArrow(), null, mPaoArrowRect, m_Paint);
		}
	}

	/**
	 * 视觉效果的绘制
	 * 
	 * @param canvas
	 */
	private void drawSoreTilesEffect(Canvas canvas) {
		// 按步骤N绘制4帧动画的1组，如有必要，可以引入花牌而分多组
		int nSize = m_Tiles.size();
		// Treats the whole hand as one group starting at index 0, using the sort frame in place of
		// the deal frame.
		drawEachFrameData(canvas, 0, nSize, m_SoreTilesFrameState, m_OpenDoorStepState);
	}

	/**
	 * 画牌
	 * 
	 * @param oTile
	 * @param canvas
	 */
	private void drawTile(OwnTile oTile, Canvas canvas) {
		if (oTile == null || canvas == null)
			return;

		int nLeft = oTile.getTileX();
		int nTop = oTile.getTileY();
		// A raised tile is drawn m_nCardUpper pixels higher than its slot; its stored Y does not
		// change.
		if (oTile.isUpper()) { // 如果是提起状态，则上移CARD_UPPER个像素
			nTop -= this.m_nCardUpper;
		}

		Rect rect = new Rect();
		rect.left = nLeft;
		rect.top = nTop;
		rect.right = rect.left + m_nTileWidth;
		rect.bottom = rect.top + m_nTileHeight;
		canvas.drawBitmap(ImageCache.getInstance().getBitmap(oTile.getOwnResId()), null,
				rect, m_Paint);
		// A dimming overlay is drawn over wild tiles at all times, and over tiles outside the ting
		// list while winning tiles are being shown.
		if ((isShowWinTiles() && !getTileCanTingFlag(oTile))
				|| thisOwnTileIsHun(oTile)) {
			// 绘制半透明蒙层，让牌盖蒙层
			canvas.drawBitmap(
					ImageCache.getInstance().getBitmap(R.drawable.mahjong_tile_undisable), null,
					rect, m_Paint);
		}
	}

	/**
	 * 通过Tile找到对应的OwnTile
	 * 
	 * @param tile
	 * @return
	 */
	private OwnTile findByTile(Tile tile) {
		// Matches by tile id and returns the first match, or null when the tile is not in the
		// hand.
		OwnTile oTile = null;
		for (int nIndex = 0; nIndex < m_Tiles.size(); nIndex++) {
			if (((OwnTile) m_Tiles.get(nIndex)).getId() == tile.getId()) {
				oTile = (OwnTile) m_Tiles.get(nIndex);
				return oTile;
			}
		}
		return oTile;
	}

	/**
	 * 找到nX,nY落于哪个纸牌区域上
	 * 
	 * @param nX
	 * @param nY
	 * @return 当触摸点落在癞子牌的时候返回100,置灰的牌或未落在牌上返回-1.
	 */
	private int findTouchIn(float nX, float nY) {
		int nLeft = 0;
		int nTop = 0;
		int nRight = 0;
		int nBottom = 0;
		for (int nIndex = 0; nIndex < m_Tiles.size(); nIndex++) {
			OwnTile tile = (OwnTile) m_Tiles.get(nIndex);
			nLeft = tile.getTileX();
			// Each hit box reaches to the next tile's left edge, so the gap after a tile counts as
			// part of it. Slot 12's box therefore also covers the gap before the detached drawn
			// tile.
			nRight = (nIndex == m_Tiles.size() - 1) ? (nLeft + this.m_nTileWidth)
					: ((OwnTile) m_Tiles.get(nIndex + 1)).getTileX();// 预防m_nIndex+1越界
			nTop = tile.getTileY();
			nBottom = nTop + this.m_nTileHeight;
			// Only the top is extended for a raised tile, so its hit area covers both the raised
			// and the resting position.
			if (tile.isUpper()) { // 如果已经提起的牌，触发点应该修正CARD_UPPER
				nTop -= this.m_nCardUpper;
			}

			if (nX >= nLeft && nX <= nRight && nY >= nTop && nY <= nBottom) {
				// The wild-tile test comes before the disabled test, so a wild tile returns
				// TILE_CLICK_STATE_HUN even while winning tiles are shown.
				if (this.thisOwnTileIsHun(tile)) {
					// 如果是癞子牌,直接返回索引100.
					return TILE_CLICK_STATE_HUN;
				}
				if (isShowWinTiles() && !getTileCanTingFlag(tile)) {
					return TILE_CLICK_STATE_DISABLE;
				}
				return nIndex;
			}
		}
		return TILE_CLICK_STATE_DISABLE;
	}

	/**
	 * 获取可以听牌的牌
	 * 
	 * @return m_nCanTingTiles
	 */
	private List getCanTingTiles() {
		return m_nCanTingTiles;
	}

	/**
	 * 找到拖动的牌的索引
	 * 
	 * @return 拖动的牌的索引
	 */
	private int getMoveTileIndex() {
		// Returns the index of the first raised tile, or -1. At most one tile is normally raised,
		// because the lifting paths clear the others first.
		int nRet = -1;
		for (int nIndex = 0; nIndex < m_Tiles.size(); nIndex++) {
			if (true == ((OwnTile) m_Tiles.get(nIndex)).isUpper()) {
				nRet = nIndex;
				return nRet;
			}
		}
		return nRet;
	}
	/**
	 *  取得箭头的bmp
	 * @return
	 */
	private Bitmap getPaoSeatArrow(){
		// Rotates the arrow image by mArrowRotate degrees, with filtering, into a new bitmap.
		Matrix mx = new Matrix();
		mx.setRotate(mArrowRotate);
		return Bitmap.createBitmap(ImageCache.getInstance().getBitmap(R.drawable.mahjong_play_pao_seat_arrow), 0, 0, ImageCache
				.getInstance().getBitmap(R.drawable.mahjong_play_pao_seat_arrow).getWidth(), ImageCache.getInstance()
				.getBitmap(R.drawable.mahjong_play_pao_seat_arrow).getHeight(), mx, true);

	}

	/**
	 * 判断牌是否可以听
	 * 
	 * @param currentTile
	 * @return 不可听：false；可听：true
	 */
	private boolean getTileCanTingFlag(OwnTile currentTile) {
		// Compares color and value, so any copy of a listed tile matches whatever its id.
		boolean currentFlag = false;
		// 对可听的牌进行遍历
		if (getCanTingTiles() == null) {
			return currentFlag;
		}
		for (int nIndex = 0; nIndex < getCanTingTiles().size(); nIndex++) {
			if ((((Tile) getCanTingTiles().get(nIndex)).getColor() == currentTile
					.getColor())
					&& (((Tile) getCanTingTiles().get(nIndex)).getValue() == currentTile
							.getValue())) {
				currentFlag = true;
				return currentFlag;
			}
		}
		return currentFlag;
	}

	/**
	 * 构造函数调用
	 */
	private void init() {

		// Sizes come from JJDimenGame. Their scaled values set the gap between tiles and the raise
		// height.
		int nDistence = JJDimenGame.getZoom(2);

		m_nTileWidth = JJDimenGame.MAHJONG_PLAY_TILE_BOTTOM_BIG_WIDTH;
		m_nTileHeight = JJDimenGame.MAHJONG_PLAY_TILE_BOTTOM_BIG_HEIGHT;
		m_nCardUpper = JJDimenGame.MAHJONG_PLAY_TILE_UPPER;
		mPaoArrowWidth = JJDimenGame.MAHJONG_PLAY_PAO_SEAT_ARROW_WIDTH;

		// m_nPadding is a quarter of a tile width, or less if the screen is too narrow. For
		// example, a 1280-wide screen, 80-wide tiles and a gap of 2 give nWidth 1146. The 134
		// pixels left over exceed 20, so padding is 20 and the left margin is (1280 - 1146 - 20) /
		// 2 = 57. The top margin puts the row at the bottom edge of the screen.
		int nWidth = nDistence * 13 + m_nTileWidth * 14;// 14张牌，13个间距
		m_nPadding = JJDimenGame.m_nHWScreenWidth - nWidth > m_nTileWidth / 4 ? m_nTileWidth / 4
				: JJDimenGame.m_nHWScreenWidth - nWidth;
		this.m_nCardMarginTop = JJDimenGame.m_nHWScreenHeight - m_nTileHeight;
		this.m_nCardMarginLeft = (JJDimenGame.m_nHWScreenWidth - nWidth - m_nPadding) / 2;

		m_Paint = new Paint();
		m_Paint.setAntiAlias(true);
		m_Paint.setFilterBitmap(true);

		Rect rect = null;
		// 14张坐标
		int nLeft = this.m_nCardMarginLeft;
		int nTop = this.m_nCardMarginTop;
		int nRight = nLeft + this.m_nTileWidth;
		int nBottom = nTop + m_nTileHeight;
		// Thirteen slots with a stride of tile width plus gap, then a fourteenth set m_nPadding
		// past slot 12's right edge.
		for (int nIndex = 0; nIndex < 13; nIndex++) {
			rect = new Rect(nLeft, nTop, nRight, nBottom);
			m_Location.add(rect);
			nLeft += m_nTileWidth + nDistence;
			nRight = nLeft + m_nTileWidth;
		}
		// 最后一张，距漏张
		this.m_nLastTileRight = ((Rect) m_Location.get(12)).right;
		nLeft = this.m_nLastTileRight + m_nPadding;
		nRight = nLeft + m_nTileWidth;
		m_LastRect = new Rect(nLeft, nTop, nRight, nBottom);
		m_Location.add(m_LastRect);
	}

	/**
	 * 初始化背面牌坐标
	 */
	private void initBackLocation() {
		// Scaled sizes for the horizontal step between overlapping backs and for the back height.
		int iOverlapping = JJDimenGame.getZoom(54);// 重叠的间距
		int iBackHeight = JJDimenGame.getZoom(74);// 背面牌高度

		if (null != m_Location && m_Location.size() > 12) {
			//得到第13张的rect
			Rect rect = (Rect) m_Location.get(12);
			if (null != rect) {
				int iRight = rect.right;
				// Thirteen backs of iOverlapping width are placed so the last one ends exactly at
				// slot 12's right edge. With right 1104 and step 54 they span 402 to 1104, and the
				// winning tile starts at 1104.
				int iStartX = iRight - 13 * iOverlapping;
				int iBottom = rect.bottom;
				int iTop = iBottom - iBackHeight;
				Rect rectBack = null;
				int i = 0;
				for (i = 0; i < 13; i++) {
					iRight = iStartX + iOverlapping;
					rectBack = new Rect(iStartX, iTop, iRight, iBottom);
					mBackTileRects.add(rectBack);
					iStartX = iRight;
				}
				rectBack = (Rect) mBackTileRects.get(mBackTileRects.size() - 1);
				if (null != rectBack) {
				//最后一张，为正面牌的大小
					rectBack = new Rect(iStartX, iBottom - m_nTileHeight, iStartX
							+ m_nTileWidth, iBottom);
					mBackTileRects.add(rectBack);
				}
			}
		}
		// init always fills fourteen slots, so fourteen back rectangles exist at this point. The
		// component bounds are widened to cover the first back and the winning-tile slot, which
		// can lie outside the area passed to the constructor. setBounds takes width and height.
		int iLeft = 0;
		int iTop = 0;
		int iRight = 0;
		int iBottom = 0;
		Rect rectFirstBack = (Rect) mBackTileRects.get(0);//取得第1张背面牌的rect
		Rect rectLast = (Rect) mBackTileRects.get(13);// 取得最后一张背面牌的rect
		iLeft = getBound().left;
		iLeft = iLeft > rectFirstBack.left ? rectFirstBack.left : iLeft;
		iTop = getBound().top;
		iTop = iTop > rectFirstBack.top ? rectFirstBack.top : iTop;
		iRight = getBound().right;
		iRight = iRight < rectLast.right ? rectLast.right : iRight;
		iBottom = getBound().bottom;
		iBottom = iBottom < rectLast.bottom ? rectLast.bottom : iBottom;
		setBounds(iLeft, iTop, iRight - iLeft, iBottom - iTop);//修改组件boudns
		initPaoArrowLocation((Rect) mBackTileRects.get(mBackTileRects.size() - 1));
	}

	/**
	 * 	初始化跑（抢杠）箭头坐标
	 * @param rect 牌的面板
	 */
	private void initPaoArrowLocation(Rect rect) {
		Logger.log(getTag(), "initPaoArrowLocation in,rect=" + rect);
		// Centers a square of side mPaoArrowWidth inside the given rectangle.
		int iLeft = rect.left + (rect.width() - mPaoArrowWidth) / 2;
		int iTop = rect.top + (rect.height() - mPaoArrowWidth) / 2;
		int iRight = iLeft + mPaoArrowWidth;
		int iBottom = iTop + mPaoArrowWidth;

		mPaoArrowRect = new Rect(iLeft, iTop, iRight, iBottom);
	}

	/**
	 * 是否显示听牌，胡牌的样式
	 * 
	 * @return 是：true；否：false
	 */
	private Boolean isShowWinTiles() {
		return mIsShowWinTiles;
	}

	/**
	 * 重绘牌的位置,扩大一张牌的范围
	 */
	private void refresh() {
		// Marks the whole screen width dirty, from the raised-tile top down to the bottom of the
		// row.
		addDirtyRegion(0, this.m_nCardMarginTop - this.m_nCardUpper,
				JJDimenGame.m_nHWScreenWidth, m_nTileHeight + this.m_nCardUpper);
	}

	/**
	 * 重新计算自己手上牌的坐标
	 */
	private void remargin() {
		Rect rect = null;
		OwnTile tile = null;
		int nLocationIndex = 0;
		int nCurrentTileSize = m_Tiles.size();
		// Right-aligns the hand in the fourteen slots. When no tile has been drawn, alignment
		// moves left by one so slot 13 stays empty. For example, 13 tiles with no draw fill slots
		// 0-12. 11 tiles with a drawn tile fill slots 3-13. 10 tiles with no draw fill slots 3-12.
		int nIndexStartValue = MAX_DEAL_CARD_NUM - nCurrentTileSize;
		if (m_DrawTile == null && nIndexStartValue > 0) {
			// 没摸牌的时候，保持摸牌的位置不变
			nIndexStartValue--;
		}
		for (int nTilesIndex = 0; nTilesIndex < nCurrentTileSize; nTilesIndex++) {
			nLocationIndex = (nTilesIndex + nIndexStartValue);
			// Slots outside 0-13 are skipped, so a hand longer than fourteen tiles is not placed
			// in full.
			if (nLocationIndex < 0 || nLocationIndex >= m_Location.size()) {
				continue;
			}
			rect = (Rect) m_Location.get(nLocationIndex);
			tile = (OwnTile) m_Tiles.get(nTilesIndex);
			if (rect == null || tile == null)
				continue;
			tile.setTileX(rect.left);
			tile.setTileY(rect.top);
		}
		// 重绘整个长条
		refresh();
	}

	/**
	 * 对牌进行排序
	 */
	private void soreTiles() {

		// 发牌动画结束前不能执行此逻辑
		if (m_nState < STATE_SORT_ANIM) {
			return;// 防止起手时接收到Event而提前理牌
		}

		int nTilesSize = m_Tiles.size();//取得手牌的张数
		if (nTilesSize < 2)
		{
			return;
		}

		// 剔除接收到摸牌事件，需要单独拿出来处理
		OwnTile oDrawTile = null;

		// A drawn tile is held out only when the hand count is 2, 5, 8, 11 or 14, the counts that
		// occur right after drawing. At 13 tiles nothing is held out.
		if ((0 == (nTilesSize - 2)  % 3) && (null != m_DrawTile))
		{
			for (int i = 0; i < m_Tiles.size(); i++)
			{
				OwnTile oTile = (OwnTile) m_Tiles.get(i);
				if (oTile.getId() == m_DrawTile.getId() && m_Tiles.remove(oTile))
				{
					oDrawTile = oTile;
					break;
				}
			}
		}

		// 按照数字从小到大排列
		Collections.sort(m_Tiles); // 将所有手上的牌进行归类，并排序

		// 将癞子牌放到牌数组的前面
		int nValue = 0;
		// Moving a wild tile to position nValue, never later than its current index, keeps the
		// unvisited tail unchanged. Wild tiles therefore end up first in their sorted order: [a,
		// H1, b, H2] becomes [H1, H2, a, b].
		for (int nIndex = 0; nIndex < m_Tiles.size(); nIndex++)
		{
			OwnTile oTile = (OwnTile) m_Tiles.get(nIndex);
			if (this.thisOwnTileIsHun(oTile))
			{
				m_Tiles.remove(oTile);
				m_Tiles.add(nValue, oTile);
				nValue++;// 添加一张，增加一次偏移
			}
		}
		// 摸的牌放回到最后
		if (oDrawTile != null)
		{
			// The drawn tile goes back at the end, and all tiles are lowered.
			m_Tiles.add(oDrawTile);
			// 复位提起状态
			cleanUpper();
		}
	}

	/**
	 * 判断手上的牌是不是癞子牌
	 * 
	 * @param sourceOwnTile
	 *            sourceOwnTile
	 * @return true:此牌为癞子牌
	 */
	private boolean thisOwnTileIsHun(OwnTile sourceOwnTile) {
		return MahjongUtil.isHun(sourceOwnTile);
	}

	/**
	 * 增加一张牌
	 * 
	 * @param tile
	 *            tile
	 */
	public void addTile(Tile tile) {
		// A tile whose id is already in the hand is not added again, but the hand is still
		// re-sorted and laid out.
		if (tile == null)
			return;
		Logger.log(TAG, "addTile" + " tile=" + tile);

		OwnTile tempTile = null;// 找手牌中有没有这张牌
		tempTile = findByTile(tile);
		if (tempTile == null) {
			m_Tiles.add(new OwnTile(tile));
		}

		// 癞子牌的排列
		soreTiles();
		// 牌的位移动画赋值
		remargin();
	}

	/**
	 * 从手牌中删除指定的牌
	 * 
	 * @param needdelTiles
	 *            需要从手牌中剔除的牌
	 */
	public void delNeeddelTiles(List needdelTiles) {
		// For each requested tile, only the first tile with that id is removed; ids that are not
		// in the hand are ignored. The hand is not re-sorted here.
		for (int nIndex = 0; nIndex < needdelTiles.size(); nIndex++) {
			for (int nIndex1 = 0; nIndex1 < m_Tiles.size(); nIndex1++) {
				if (((OwnTile) m_Tiles.get(nIndex1)).getId() == ((Tile) needdelTiles
						.get(nIndex))
						.getId()) {
					m_Tiles.remove(nIndex1);
					break;
				}
			}
		}
		// 擦除手上所有牌的提起状态
		this.cleanUpper();
		// 牌的位移动画赋值
		this.remargin();
	}

	/**
	 * 删除一张牌.
	 * 
	 * @param tile
	 *            tile.
	 */
	public void delTile(Tile tile) {
		if (tile == null)
			return;
		Logger.log(TAG, "delTile" + " tile=" + tile);

		OwnTile tempTile = null; // 找手牌中有没有这张牌
		tempTile = findByTile(tile);
		// Sorting, the listener call and reset happen only when the tile was in the hand. Layout
		// runs either way.
		if (tempTile != null) {
			m_Tiles.remove(tempTile);
			// 排序
			soreTiles();

			if (null != m_Upperlistener)
				m_Upperlistener.onPlayUpperOwnTail((OwnTile) null);

			reset(); // 复位
		}
		// 牌的位移动画赋值
		remargin();
	}

	/**
	 * 恢复手牌为理好的状态.
	 */
	public void displayCard() {
		// Forces play state from any state, clears the wild-tile flag and re-sorts, which skips
		// any unfinished animation.
		m_nState = STATE_PLAY;
		reset();
		// 复位癞子标志
		m_HaveHunTilesflag = false;
		soreTiles();
		remargin();
	}

	@Override
	public void doDraw(Canvas canvas) {
		super.doDraw(canvas);

		switch (m_nState) {
		case STATE_DEAL_ANIM:
			this.drawDealAnim(canvas);
			break;
		// Any game whose id is not 1002, and the case with no game data, always go through the
		// sort effect. Game 1002 uses it only when a wild tile was flagged; otherwise it draws the
		// static hand and stays in STATE_SORT_ANIM until displayCard or setViewPlayState changes
		// the state.
		case STATE_SORT_ANIM:
			// 理牌动画阶段
			MahjongData data = m_Controller.getMahjongData();
			if(null == data || data.getGameId() != 1002){
				//游戏1002只有在有癞子牌时才播理牌动画,其他游戏直接播放
				SoreTilesEffectProcess(canvas);
				break;
			}
			//根据是否有癞子牌,决定是否需要播放理牌动画
			if (getHaveHunTilesflag()) {
				SoreTilesEffectProcess(canvas);
			} else {
				drawAllTiles(canvas);
			}
			break;
		case STATE_PLAY:
			this.drawAllTiles(canvas);
			break;
		case STATE_MOVE:
			this.drawAllTiles(canvas);
			this.drawMoveTile(canvas);
			break;
		default:
			break;
		}
	}

	@Override
	public void doTick(long nDrawTime) {
		super.doTick(nDrawTime);

		// The state moves from waiting to dealing on the first tick past the start time.
		if (m_nState == STATE_WAIT_DEAL && nDrawTime > m_nDealStartTime) {
			m_nState = STATE_DEAL_ANIM;
			// 进入发牌阶段
		}

		switch (m_nState) {
		case STATE_DEAL_ANIM:
			// Steps 3, 7, 11 and 15 wait TURN_DELAY_TIME and play sound 305; every other step
			// waits DEAL_DELAY_TIME. m_nLastTime starts at 0, so the first step happens at once. A
			// full deal takes at least 12 x 50 + 4 x 500 = 2600 ms.
			if (0 == ((m_OpenDoorStepState + 1) % OPENDOOR_EACH_TAIL_NUM)) { // 每4张1-3号，切回4号时，
				if ((nDrawTime - m_nLastTime) > TURN_DELAY_TIME) { // 间隔500毫秒
					SoundManager.getInstance().startSound(305);
					m_OpenDoorStepState++;
					m_nLastTime = nDrawTime;
					refresh();
				}
			} else {
				if ((nDrawTime - m_nLastTime) > DEAL_DELAY_TIME) { // 间隔50毫秒间隔
					m_OpenDoorStepState++;
					m_nLastTime = nDrawTime;
					refresh();
				}
			}

			// Once the step passes 15, all four groups have turned face up.
			if (m_OpenDoorStepState > STATE_OPENDOOR_STEP_16) {
				m_nState = STATE_SORT_ANIM;
				// 发牌完成逻辑，进入排序状态
				if (m_listener != null) {
					// 发牌完成通知
					m_listener.onDealCardAnimationEnd();
				}
			}
			break;
		case STATE_SORT_ANIM:
			// 理牌动画阶段
			MahjongData data = m_Controller.getMahjongData();
			// Frames advance only when a wild tile was flagged or the game id is 1017. The first
			// frame waits five times the delay (250 ms) and later frames 50 ms. The frame is
			// clamped at its last value, where the hand is sorted; the draw pass then finishes the
			// switch to play.
			if(getHaveHunTilesflag() || (null != data && data.getGameId() == 1017)){
				//有癞子牌或游戏1017的时候才会播放理牌动画.
				int nSoreSpeed = m_SoreTilesFrameState == 0 ? 5 * SORE_DELAY_TIME
						: SORE_DELAY_TIME;
				if ((nDrawTime - m_nLastTime) > nSoreSpeed) { // 按排序间隔，至少50毫秒间隔
					m_SoreTilesFrameState++;
					m_nLastTime = nDrawTime;
					m_SoreTilesFrameState = (m_SoreTilesFrameState > STATE_SORETILES_FRAME_4) ? STATE_SORETILES_FRAME_4
							: m_SoreTilesFrameState;
					if (m_SoreTilesFrameState >= STATE_SORETILES_FRAME_4) {//排序动画播放完毕.
						soreTiles();
					}
					refresh();
				}
			}
			break;
		case STATE_PLAY:
			// 抬起后300ms内再次按下同一张牌且手指未移动，视为双击出牌
			if (getDiscardActionFlag() && OWNTILE_TOUCH_STATE_DOWN == m_nOwnTileTouchState
					&& m_nUpIndex == this.findTouchIn(m_nLastMoveX, m_nLastMoveY)
					&& ((nDrawTime - m_nLastUpTick) < CLICK_DELAY)
					&& (Math.abs(m_nLastDownX - m_nLastMoveX) < CLICK_OFFSET)
					&& (Math.abs(m_nLastDownY - m_nLastMoveY) < CLICK_OFFSET)) {
				m_nOwnTileTouchState = OWNTILE_TOUCH_STATE_DOUBLE; // 双击出牌
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean doTouch(TouchEvent event) {
		// Touches are ignored during waiting, dealing and sorting, and whenever touch has been
		// disabled, as startDeal and setTwoWin do.
		if (m_nState < STATE_PLAY || isTouchEnable() == false) {
			return false;
		}

		float nX = event.getX();
		float nY = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: // 按下
			// 找到当前触摸点所在的牌的index
			m_nDownIndex = findTouchIn(nX, nY);
			// A wild tile gets its own gesture state and listener call. Returning false leaves the
			// down event unconsumed, although the gesture is still tracked for the matching up.
			if (m_nDownIndex == TILE_CLICK_STATE_HUN) {
				// 点到了癞子牌.
				m_nTouchState = 1;
				m_nOwnTileTouchState = OWNTILE_TOUCH_STATE_DISPLAY_HUN; // 手指抬起的时候处理癞子牌点击事件.
				if (m_onPressHunListener != null) {
					//显示癞子牌请求.
					m_onPressHunListener.onPressHun(true);
				}
				// event被截取,不过没有进行其他事件的处理,直接返回false.
				return false;
			}
			if (m_nDownIndex != -1) {
				// 选中
				m_nTouchState = 1;

				// While a call is active, holding a tile shows the ting display instead of
				// selecting the tile.
				if (m_Controller.getMahjongData().isCall()) {
					m_nOwnTileTouchState = OWNTILE_TOUCH_STATE_DISPLAY_TING;
					if (m_onPressTingListener != null) {
						//显示听牌请求
						m_onPressTingListener.onPressTing(true);
					}
				} else {
					// 按下step1：将按下的牌置为选中状态
					m_nOwnTileTouchState = OWNTILE_TOUCH_STATE_DOWN;
					// 设置选中牌的状态为选中
					OwnTailSetPress(m_nDownIndex, true);
				}
				// 记录触摸按下的坐标
				m_nLastDownX = nX;
				m_nLastDownY = nY;
				// 记录触摸点坐标
				m_nLastMoveX = nX;
				m_nLastMoveY = nY;
				return true;
			}
			break;
		case MotionEvent.ACTION_UP: // 抬起
			if (isTouchDown()) {
				// 该组件以松开状态进入
				m_nTouchState = 0;
				if (DEBUG_ON)
					Logger.log(TAG,
							"onTouchEvent OWNTILE_TOUCH_STATE_DOUBLE,m_nOwnTileTouchState="
									+ m_nOwnTileTouchState + ",isShowWinTiles="
									+ isShowWinTiles());
				if (m_nOwnTileTouchState > 0) { // 检索有无反应事件发生
					if (OWNTILE_TOUCH_STATE_LONG == m_nOwnTileTouchState) {
						// 长按不做处理
					} else if (OWNTILE_TOUCH_STATE_DOUBLE == m_nOwnTileTouchState) {
						// 分发双击事件,判断手指按下和抬起的牌是否是同一张
						int nUpIndex = findTouchIn(nX, nY);
						if (m_nDownIndex != -1 &&  m_nDownIndex != TILE_CLICK_STATE_HUN
								&& m_nDownIndex == nUpIndex) {
							if (DEBUG_ON)
								Logger.log(TAG,
										"onTouchEvent OWNTILE_TOUCH_STATE_DOUBLE, upIndex="
												+ nUpIndex);
							if (m_MoveDiscardListen != null && null != m_Tiles && nUpIndex
									< m_Tiles.size()) {
								m_MoveDiscardListen
										.OnOwnTileMoveDiscardListen((OwnTile) m_Tiles
												.get(nUpIndex));
							}
						}
						m_nDownIndex = -1;
					} else if (OWNTILE_TOUCH_STATE_DOWN == m_nOwnTileTouchState) {
						// 处理单击抬起事件
						int nUpIndex = findTouchIn(nX, nY);
						m_nUpIndex=nUpIndex;
						if (m_nDownIndex != -1 && m_nDownIndex != TILE_CLICK_STATE_HUN
								&& m_nDownIndex == nUpIndex && m_Tiles != null
								&& m_nDownIndex < m_Tiles.size()) {
							boolean tFlag = ((OwnTile) m_Tiles.get(m_nDownIndex)).isUpper();// 是否抬起
							// 是有听牌
							if (isShowWinTiles() && !tFlag) {
								// 设置本牌为抬起状态
								cleanUpper();
								this.OwnTailsetUpper(m_nDownIndex, true);
							} else {
								if (m_MoveDiscardListen != null) {
									m_MoveDiscardListen
											.OnOwnTileMoveDiscardListen((OwnTile) m_Tiles
													.get(nUpIndex));
								}
							}
						}
						m_nLastUpTick = System.currentTimeMillis();
						m_nDownIndex = -1;
					} else if (OWNTILE_TOUCH_STATE_SELECT == m_nOwnTileTouchState) {
						// 选牌状态不做处理
					} else if (OWNTILE_TOUCH_STATE_MOVE == m_nOwnTileTouchState) {
						// 移动结束，getMoveTileIndex()标记拖动的牌的index
						m_nState = STATE_PLAY; // 移动结束，切回游戏状态机，

						if (getMoveTileIndex() != -1
								&& null != m_Tiles && getMoveTileIndex() < m_Tiles.size()) {
							if (((OwnTile) m_Tiles.get(getMoveTileIndex())).isUpper()
									&& ((OwnTile) m_Tiles.get(getMoveTileIndex())).getTileY() > nY) {// 放到范围内，放牌
								if (m_MoveDiscardListen != null) {
									m_MoveDiscardListen
											.OnOwnTileMoveDiscardListen(m_MoveTile);
								}
							} else {
								// 恢复未提起的状态
								OwnTailsetUpper(getMoveTileIndex(), false);

							}
						}
						m_nMoveIndex = -1;
					} else if (OWNTILE_TOUCH_STATE_DISPLAY_TING == m_nOwnTileTouchState) {
						if (m_onPressTingListener != null) {
							//取消显示听牌状态.
							m_onPressTingListener.onPressTing(false);
						}
					} else if (OWNTILE_TOUCH_STATE_DISPLAY_HUN == m_nOwnTileTouchState) {
						if (m_onPressHunListener != null) {
							m_onPressHunListener.onPressHun(false);
						}
					}
					// 清除操作指令,界面返回到初始态
					cleanSelect();
					m_nOwnTileTouchState = OWNTILE_TOUCH_STATE_NONE;
					setMoveTile(null); // 清除移动牌
					// 复位坐标点，防止再次Down时的超时判断非法
					m_nLastDownX = 0;
					m_nLastDownY = 0;
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE: // 移动
			if (m_nOwnTileTouchState > 0) { // 移动过程中的事件分支，需紧跟DOWN事件之后
				// 记录触摸点坐标
				m_nLastMoveX = nX;
				m_nLastMoveY = nY;
				// While dragging, each move requests a full repaint so drawMoveTile follows the
				// finger.
				if (m_nState == STATE_MOVE) {
					// 全局刷新
					RefreshQueue.getInstanse().setWholeDirty(true);
					return true;
				}
				if (OWNTILE_TOUCH_STATE_DISPLAY_TING == m_nOwnTileTouchState) {
					// 显示听牌的情况下,截获move事件.
					return true;
				} else if (OWNTILE_TOUCH_STATE_DISPLAY_HUN == m_nOwnTileTouchState) {
					// 显示癞子牌的情况下,截获move事件.
					return true;
				} else if (m_nOwnTileTouchState > 0) { // 检索有无反应事件发生，包括初始态。
					// Moves within CLICK_OFFSET of the down point are consumed but otherwise
					// ignored.
					if (Math.abs(m_nLastDownX - nX) < CLICK_OFFSET
							&& Math.abs(m_nLastDownY - nY) < CLICK_OFFSET) { // 界面反应
						return true;
					}
					// 当前点按下为移动牌或选择牌，且从牌所在队列位置移出，进入拖动态
					if ((m_nDownIndex == getMoveTileIndex()) && getMoveTileIndex() != -1 && m_nDownIndex != TILE_CLICK_STATE_HUN
							&& getMoveTileIndex() < m_Tiles.size() && getDiscardActionFlag()
							&& ((OwnTile) m_Tiles.get(getMoveTileIndex())).isUpper()
							&& ((OwnTile) m_Tiles.get(getMoveTileIndex()))
									.getTileY() > nY) {
						// 分发移动牌消息
						m_nState = STATE_MOVE; // 切入移动状态机
						m_nOwnTileTouchState = OWNTILE_TOUCH_STATE_MOVE;// 标记移动牌操作，只有此后才有相应处理
						cleanSelect(); // 清除选中标志
						// 标记移动牌
						setMoveTile((OwnTile) m_Tiles.get(getMoveTileIndex()));
						Logger.log(TAG, "onTouchEvent Start MOVE state");
						return true;
					} else {
						// Otherwise the finger slides across the hand. The tile under it becomes
						// the only selected tile and, if discarding is allowed, the only raised
						// one.
						m_nMoveIndex = findTouchIn(nX, nY);
						if (m_nMoveIndex != TILE_CLICK_STATE_HUN
								&& m_nMoveIndex != TILE_CLICK_STATE_DISABLE) {
							cleanSelect();
							OwnTailSetPress(m_nMoveIndex, true);
							cleanUpper();
							OwnTailsetUpper(m_nMoveIndex, true);
						}
						// 划过的区域，选中并抬起划到的牌，保持监听
						return true;
					}
				}
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * 是否显示抬起样式
	 * 
	 * @return a Boolean.
	 */
	public Boolean getDiscardActionFlag() {
		return m_bDiscardActionFlag;
	}

	/**
	 * 找到当前抬起的牌
	 * 
	 * @return 抬起的牌
	 */
	public Tile getDiscardTile() {
		// Returns the first raised tile, or null when none is raised.
		Tile currentTile = null;
		for (int nIndex = 0; nIndex < m_Tiles.size(); nIndex++) {
			if (true == ((OwnTile) m_Tiles.get(nIndex)).isUpper()) {
				currentTile = (Tile) m_Tiles.get(nIndex);
				return currentTile;
			}
		}
		return currentTile;
	}
	
	/**
	 * 判断是否有癞子牌.
	 * @return
	 */
	public boolean getHaveHunTilesflag() {
		return m_HaveHunTilesflag;
	}
	
	/**
	 *  取得胡牌（双碰时 显示胡的哪张牌）
	 * @return 胡的哪张的tile
	 */
	public Tile getHuTile() {
		return mHuTile;
	}

	/**
	 * 取得最后一张手牌的Rect
	 * 
	 * @return Rect
	 */
	public Rect getLastTileRect() {
		return m_LastRect;
	}

	/**
	 * 取得最后一张牌的右边
	 * 
	 * @return 最后一张牌的右边的界值
	 */
	public int getLastTileRight() {
		return m_nLastTileRight;
	}
	
	public boolean isTwoWin() {
		return mIsTwoWin;
	}

	/**
	 * 回收资源
	 */
	@Override
	public void recyle() {
		// Afterwards m_Tiles, m_Location, m_nCanTingTiles and mBackTileRects are null, so drawing,
		// touch and hand methods must not run on this view again.
		super.recyle();
		if (m_Tiles != null) {
			for (int nIndex = 0; nIndex < m_Tiles.size(); nIndex++) {
				m_Tiles.clear();
			}
			m_Tiles = null;
		}
		if (m_MoveTile != null) {
			m_MoveTile = null;
		}

		if (m_Location != null) {
			m_Location.clear();
			m_Location = null;
		}
		if (m_Paint != null) {
			m_Paint = null;
		}
		if (m_nCanTingTiles != null) {
			m_nCanTingTiles.clear();
			m_nCanTingTiles = null;
		}
		if (m_DrawTile != null) {
			m_DrawTile = null;
		}
		if (m_listener != null) {
			m_listener = null;
		}
		if (m_Upperlistener != null) {
			m_Upperlistener = null;
		}
		if (m_MoveDiscardListen != null) {
			m_MoveDiscardListen = null;
		}
		if (m_Presslistener != null) {
			m_Presslistener = null;
		}
		if (m_LastRect != null) {
			m_LastRect = null;
		}
		
		if (null != mBackTileRects) {
			mBackTileRects.clear();
			mBackTileRects = null;
		}
		
	}

	/**
	 * 复位
	 */
	public void reset() {
		cleanUpper();
		cleanSelect();
		// Zeroing the down point keeps a stale position from matching the double-tap test in
		// doTick.
		m_nLastDownX = m_nLastDownY = 0; // 复位坐标点，防止再次Down时的超时判断非法
	}

	/**
	 * 确定可以听哪些牌
	 */
	public void setCanTingTiles() {
		Tile curTile = null;
		if (m_nCanTingTiles == null) {
			m_nCanTingTiles = new ArrayList();
		}
		// Rebuilt from the controller's ting results on each call; it stays empty when there are
		// none.
		m_nCanTingTiles.clear();
		MahjongData data = m_Controller.getMahjongData();
		if (data == null || data.getTingResult() == null || data.getTingResult().size() <= 0) {
			return;
		}
		// 遍历tingResult循环
		List list = data.getTingResult();
		for (Iterator it = list.iterator(); it.hasNext();) {
			TingResult tempRes = (TingResult) it.next();
			curTile = new Tile(tempRes.getDiscardColor(), tempRes.getDiscardValue());
			m_nCanTingTiles.add(curTile);
		}
	}

	/**
	 * 是否显示抬起样式
	 * 
	 * @param bDiscardActionFlag
	 *            bDiscardActionFlag.
	 */
	public void setDiscardActionFlag(Boolean bDiscardActionFlag) {
		m_bDiscardActionFlag = bDiscardActionFlag;
	}

	/**
	 * 设置摸的牌
	 * 
	 * @param tile
	 *            tile
	 */
	public void setDrawTile(Tile tile) {
		this.m_DrawTile = tile;
		// 设置摸牌
		if (m_DrawTile != null) {
			addTile(this.m_DrawTile);
		} else {
			soreTiles();// 排序
			remargin(); // 牌的位移动画赋值
		}
	}
	
	/**
	 *  双碰时，显示胡哪张牌
	 * @param huTile
	 */
	public void setHuTile(Tile huTile) {
		Logger.log(TAG, "setHuTile in,huTile=" + huTile + ",m_nPos="
				+ 1);
		addDirtyRegion();
		mHuTile = huTile;
		addDirtyRegion();
	}
	
	/**
	 * 手牌中有癞子牌的处理.
	 * @param tile
	 */
	public void setHunTile(Tile tile) {
		if (tile == null)
			return;

		// 3 is STATE_SORT_ANIM. Outside that state a wild tile only triggers a repaint.
		if (3 == m_nState) {
			m_HaveHunTilesflag = true;
			//为理牌动画刷新时间
			m_nLastTime = System.currentTimeMillis();
		}
		refresh();
	}

	/**
	 * 设置移动的牌
	 * 
	 * @param tile
	 */
	public void setMoveTile(OwnTile tile) {
		m_MoveTile = tile;
		// A full repaint is needed because the dragged tile can be drawn anywhere on screen.
		RefreshQueue.getInstanse().setWholeDirty(true);
	}

	public void setOnDealCardAnimEndListener(OnDealCardAnimationEndListener listener) {
		m_listener = listener;
	}

	public void setOnOwnTileMoveDiscardListen(OwnTileMoveDiscardListen listen) {
		this.m_MoveDiscardListen = listen;
	}
	
	/**
	 * 增加听事件
	 * @param listener
	 */
	public void setOnPressTingListener(OnPressTing listener) {
		this.m_onPressTingListener = listener;
	}
	
	public void setOnPressHunLListener(OnPressHunLinstener listner) {
		this.m_onPressHunListener = listner;
	}
	
	/**
	 *  设置跑xx，抢xx
	 * @param mPaoPos 0,1,2,3代表谁跑（抢）
	 */
	public void setPaoPos(int mPaoPos) {
		Logger.log(TAG, "setmPaoPos in,mPaoPos=" + mPaoPos);
		// -1 marks a self-drawn win and hides the arrow. Positions 0, 2 and 3 set the rotation;
		// any other value keeps the previous rotation.
		mIsWinSelf = false;
		// 根据位置设置箭头旋转的角度
		if (-1 == mPaoPos) {
			//自摸
			mIsWinSelf = true;
		} 
		switch (mPaoPos) {
		case 0:
			mArrowRotate = -90;
			break;
		case 2:
			mArrowRotate = 180;
			break;
		case 3:
			mArrowRotate = 0;
			break;
		default:
			break;
		}
		addDirtyRegion();
	}

	/**
	 * 是否显示胡牌样式
	 * 
	 * @param bShowWinTiles
	 *            a Boolean.
	 */
	public void setShowWinTiles(Boolean bShowWinTiles) {
		mIsShowWinTiles = bShowWinTiles;
		// Turning the display on lowers every tile, so a tap must raise the chosen tile again
		// before it can be discarded.
		if (mIsShowWinTiles) {
			// 擦除手上所有牌的提起状态
			cleanUpper();
		}
		// 重绘
		refresh();
	}
	
	/**
	 * 	设置是否双碰
	 * @param twoWin true：双碰；false：不是双碰
	 */
	public void setTwoWin(boolean twoWin) {
		mIsTwoWin = twoWin;
		// Touch is turned off while the hand is shown as backs, and back on when the mode is
		// cleared.
		setTouchEnable(!twoWin);
		addDirtyRegion();
	}

	/**
	 * Skips any remaining animation without sorting or laying out the hand.
	 */
	public void setViewPlayState() {
		m_nState = STATE_PLAY;
	}

	/**
	 * 选择了牌的监听器
	 * 
	 * @param listener
	 *            listener.
	 */
	public void setonPlayPressOwnTailListener(onPlayPressOwnTailListener listener) {
		this.m_Presslistener = listener;
	}

	/**
	 * 抬起牌的监听器
	 * 
	 * @param listener
	 * */
	public void setonPlayUpperOwnTailListener(onPlayUpperOwnTailListener listener) {
		this.m_Upperlistener = listener;
	}

	/**
	 * 开始发牌.
	 * 
	 * @param nDealStartTime
	 *            完成初始化的时刻，至此时刻，进入起手阶段，初始发牌
	 */
	public void startDeal(long nDealStartTime) {
		m_nDealStartTime = nDealStartTime;
		m_nState = STATE_WAIT_DEAL;
		// This class never turns touch back on after a deal; setTwoWin(false) is the only shown
		// call that enables it.
		setTouchEnable(false);
	}

	public void startGetTiles(List getTiles) {
		// Replaces the whole hand. The sort only takes effect once the state has reached
		// STATE_SORT_ANIM, so during a deal the given order is kept.
		m_Tiles.clear();
		if (getTiles != null && getTiles.size() > 0) {
			for (Iterator it = getTiles.iterator(); it.hasNext();) {
				Tile tile = (Tile) it.next();
				m_Tiles.add(new OwnTile(tile));
			}
		}

		// 将所有手上的牌进行归类，并排序
		soreTiles();
		remargin();
	}

	/**
	 * 发牌动画完成并进入起手阶段的处理回调
	 */
	public interface OnDealCardAnimationEndListener {
		public void onDealCardAnimationEnd();
	}

	/**
	 * 用于显示癞子牌.
	 */
	public interface OnPressHunLinstener {
		public void onPressHun(boolean isDown);
	}

	/**
	 * 用于显示听事件.
	 */
	public interface OnPressTing {
		public void onPressTing(boolean isDown);
	}

	/**
	 * Receives the tile to discard, from a single tap, a double tap or a drag release.
	 */
	public interface OwnTileMoveDiscardListen {
		void OnOwnTileMoveDiscardListen(OwnTile tile);
	}

	/**
	 * 牌按下事件监听器
	 */
	public interface onPlayPressOwnTailListener {

		public void  onPlayPressOwnTail(OwnTile sourceTile);
	}

	/**
	 * 牌抬起事件监听器
	 */
	public interface onPlayUpperOwnTailListener {

		public void  onPlayUpperOwnTail(OwnTile sourceTile);
	}

}
