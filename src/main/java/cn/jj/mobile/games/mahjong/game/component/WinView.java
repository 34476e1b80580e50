/*
 * Draws one seat's end-of-hand result panel on a mahjong table and handles touches on it. The
 * seat-and-controller constructor reads zoomed sizes, then sizes and places the panel by comparing
 * this seat with the winner's screen position. Each draw shows either a draw-game image (win info
 * 0) or a background plus detail. The detail is large for the winner (melds, hand, winning tile,
 * totals, the discarder's row, a scrollable fan list) and small for other seats (scores, name, a
 * discarder badge). The fan lists are rebuilt and sorted on every draw, while touch events move
 * the scroll offsets that the next draw reads. Callers supply fans, melds, hand, scores and
 * nickname through the setters, and a close-button release is reported to the registered listener.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.common.component.base.TouchEvent;
import cn.jj.mobile.games.mahjong.controller.IMahjongViewController;
import cn.jj.mobile.games.mahjong.service.data.MahjongData;
import cn.jj.mobile.games.mahjong.service.data.MahjongHand;
import cn.jj.mobile.games.mahjong.service.data.MahjongPlayerInfo;
import cn.jj.mobile.games.mahjong.util.MahjongUtil;
import cn.jj.mobile.games.mahjong.util.Tile;
import cn.jj.mobile.games.util.JJDimen;
import cn.jj.mobile.games.util.JJDimenGame;
import cn.jj.service.log.Logger;

import java.util.LinkedList;
import java.util.List;

public class WinView extends JJComponent {
	private static final boolean DEBUG_ON = false;
	
	/**
	 * Screen position of this panel; compared against the winner's and discarder's positions,
	 * which the controller maps from seat numbers.
	 */
	private int						m_nPos					= 0;				// m_nPos记录当前的Mahjong对象在哪个座位上（0-上；1-下；2-左；3-右）
	private IMahjongViewController	m_Controller			= null;				// 逻辑控制器
	private String					m_strNickName			= "";				// 玩家昵称

	private int						m_nLcdWidth;								// 设备屏宽
	private int						m_nLcdHeight;								// 设备屏高
	// 赢家牌型图片信息
	private int						m_nBigBgWidth;								// 大背景的宽度
	private int						m_nBigBgHeight;								// 大背景的高度

	private int						m_nBigBgListWidth;							// 大背景列表区域的宽度
	private int						m_nBigBgListHeight;							// 大背景列表区域的高度

	private int						m_nTailWidth;								// 小牌（麻将牌）图片的宽度
	private int						m_nTailHeight;								// 小牌（麻将牌）图片的高度
	private int						m_nTailMargin;								// 牌与牌的间距
	/**
	 * Number of fan rows shown at once; copied into m_nScrnDispItemsMaxNum by init.
	 */
	private static final int		MAX_NUM					= 4;				// 最大获取显示的集合数量
	/**
	 * Used only to centre rows as if 14 tiles were present, whatever the real tile count.
	 */
	private final int				MAX_CARD_NUM			= 14;				// 最大显示的牌张数

	private int						m_nCloseBtnLeft;							// 结算界面关闭按钮的X坐标
	private int						m_nCloseBtnTop;								// 结算界面关闭按钮的Y坐标
	private int						m_nCloseBtnWidth;							// 结算界面关闭按钮的宽度
	private int						m_nCloseBtnHeight;							// 结算界面关闭按钮的高度

	private int						m_nBigBgleftmargin;							// 大背景的左边距
	private int						m_nHuWidth;									// 胡牌字样图片的宽度
	private int						m_nHuHeight;								// 胡牌字样图片的高度
	private int						m_nFansFontHeight;							// 文字高度
	private int						m_nPaoLeftMargin;							// 结算界面显示效果的左边距
	private int						m_nPaoBgHeight;								// 跑背景的高度

	private int						m_nListLeftMargin;							// 番型列表的左边距
	private int						m_nListTopMargin;							// 番型列表的上边距
	private int						m_nListWidth;								// 番型列表的宽度
	private int						m_nListHeight;								// 番型列表的高度
	private int						m_nListItemHeight;							// 番型列表的每一项的高度
	private int						m_nFansListFontHeight;						// 番型列表中字体高度
	private int						m_nWinnerFontHeight;						// 玩家昵称的文字高度

	private int						m_nSmallBgWidth;							// 小背景的宽度
	private int						m_nSmallBgHeight;							// 小背景的高度
	private int						m_nSmallBgListWidth;						// 小背景的列表宽度
	private int						m_nSmallBgListHeight;						// 小背景的列表高度
	private int						m_nResultFontHeight;						// 结算界面字体的大小
	private int						m_nResultPaoWidth;							// 点炮的宽度
	private int						m_nResultPaoHeight;							// 点炮的高度
	private int						m_nResultZimoWidth;							// 自摸的宽度
	private int						m_nResultZimoHeight;						// 自摸的高度
	private int						m_nResultBigPaoWidth;						// 跑的背景宽度
	private int						m_nResultBigPaoHeight;						// 跑的背景高度

	private int						m_nResultFlowWidth;							// 流局动画的宽度
	private int						m_nResultFlowHeight;						// 流局动画的高度

	private int						m_nCurScore				= 0;				// 当前积分
	private int						m_nTotalScore			= 0;				// 剩余积分
	private int						m_nMaxFans				= 0;				// 总番型
	/**
	 * Per-fan-type counts supplied by setFans; the list index is the fan type and a zero entry
	 * means that fan was not scored.
	 */
	private List					m_anFans				= new LinkedList();	// 番型集合
	/**
	 * m_anFansId, m_anFansTimes and m_anFansName are parallel lists rebuilt on each draw by
	 * getWinFansDetails and kept aligned by the sort.
	 */
	private List					m_anFansId				= new LinkedList();	// 番型id
	private List					m_anFansTimes			= new LinkedList();	// 番型叠加数
	private List					m_anFansName			= new LinkedList();	// 番型名称

	private static final String		m_nCurScoreStr			= "玩家得分  ";		// 获取玩家得分
	private static final String		m_nTotalScoreStr		= "剩余积分  ";		// 获取剩余积分

	private List					m_asGroup				= new LinkedList();	// 牌（左右胡牌）
	private MahjongHand				m_asHandStone			= null;				// 手牌
	private Paint					m_Paint					= null;
	/** 列表滚动区域 */
	private int						m_nTotalItemsNum;
	/**
	 * Rows actually drawn: the smaller of the total fan count and m_nScrnDispItemsMaxNum.
	 */
	private int						m_nScrnItemsNum;							// 滚动区域总行数
	private int						m_nListLeft;
	private int						m_nListTop;
	private int						m_nListScrollWidth;
	/**
	 * Index of the fan entry drawn in the top visible row; kept within 0..total-visible by the
	 * move handler.
	 */
	private int						m_nFirstItemOnScrnInTotal;
	/**
	 * One-based index that positions the scroll thumb; 1 puts the thumb at the top.
	 */
	private int						m_nFocusItemIndxInTotal;
	private int						m_nScrnDispItemsMaxNum;						// 展示行数
	/**
	 * Hit-test results of findTouchIn; -1 means neither region was hit.
	 */
	private final int				TOUCH_CLOSE				= 0;
	private final int				TOUCH_FANSLIST			= 1;

	/**
	 * Region recorded on ACTION_DOWN; later move and up events act on it and the up handler resets
	 * it to -1.
	 */
	private int						m_nDownIndex			= -1;
	private boolean					m_bCloseBtnPress		= false;
	/**
	 * Extra pixels added on each side of the close button's hit box.
	 */
	private int						PRESS_CLOSE_MARGIN		= 10;

	private float					m_nLastDownX			= 0;
	/**
	 * Vertical anchor for scrolling; it advances by whole rows as the list scrolls, so leftover
	 * drag carries over.
	 */
	private float					m_nLastDownY			= 0;
	private float					m_nLastMoveX			= 0;
	private float					m_nLastMoveY			= 0;
	private int						MOVE_LIST_MARGIN		= 25;
	private OnClickResultColseBtn	m_ColseBtnListener		= null;

	/**
	 * @param strTag
	 */
	public WinView(String strTag, int nPos) {
		super(strTag);
	}

	/**
	 * @param strTag
	 * @param nLeft
	 * @param nTop
	 * @param nWidth
	 * @param nHeight
	 */
	public WinView(String strTag, int nLeft, int nTop, int nWidth, int nHeight) {
		super(strTag, nLeft, nTop, nWidth, nHeight);
	}

	/**
	 * Constructor
	 * 
	 * @param strTag
	 */
	public WinView(String strTag, int nPos, IMahjongViewController controller) {
		super(strTag);
		m_nPos = nPos;
		m_Controller = controller;
		// initResources must run first, because init reads the background sizes it sets to choose
		// the panel size and position.
		initResources();
		init(m_nPos);
		m_Paint = new Paint();
		m_Paint.setAntiAlias(true);
		m_Paint.setFilterBitmap(true);
	}

	private void drawResultBg(Canvas g) {
		// The large background is used only when this panel's position equals the winner's; the
		// bitmap is stretched to the current bounds.
		int nResId = (m_nPos == getWinSeatPos()) ? R.drawable.mahjong_result_big_bg
				: R.drawable.mahjong_result_small_bg;
		g.drawBitmap(ImageCache.getInstance().getBitmap(nResId), null, getBound(), m_Paint);
	}

	private Point drawResultBgPoint() {
		Point point = null;
		point = new Point(getBound().left, getBound().top);
		return point;
	}

	/**
	 * Lays out the winner panel top to bottom from its top-left corner: meld row, hand row, close
	 * button, winning tile with the hu image and total fans, nickname, two score bars, then the
	 * discarder or self-draw row and the fan list.
	 */
	private void drawResultBigDetail(Canvas g) {
		Point point = drawResultBgPoint();
		Tile tile = null;
		Rect rect = new Rect();
		// 癞子
		Tile hunTile = null;
		int nX = 0;
		int nY = 0;
		MahjongHand group = null;
		List hand = null;
		List stonColor = null;
		List stoneWhat = null;
		MahjongData mahjongData = m_Controller.getMahjongData();
		if (mahjongData != null) {
			// 左右两边的牌
			if (this.getGroup() != null) {
				// 将左右两边的占牌的宽度（包括边距）计算出来
				int nTotalTailNum = MAX_CARD_NUM;
				int nTotalWidth = nTotalTailNum * m_nTailWidth + m_nCloseBtnWidth + m_nTailMargin * 4;
				nTotalWidth = (m_nBigBgWidth - nTotalWidth) / 2;
				nX = point.x + nTotalWidth;
				// When the row is wider than the background the offset is negative, so it is
				// clamped to the left edge.
				if (nX < point.x) {
					nX = point.x;
				}
				nY = point.y + m_nCloseBtnHeight / 2;
				// Height by which a fourth tile is lifted; the tile height minus the height of its
				// face part.
				int nValueY = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_TOP_HEIGHT
						- JJDimenGame.MAHJONG_PLAY_TILE_SMALL_TOP_FACE_HEIGHT;
				for (int index = 0; index < getGroup().size(); index++) {
					group = (MahjongHand) getGroup().get(index);
					if (group != null) {
						hand = group.getTiles();
						if (hand != null) {
							for (int nj = 0; nj < hand.size(); ++nj) {
								tile = (Tile) hand.get(nj);
								if (tile != null) {
									// The fourth tile of a group is drawn on top of the second.
									// From x0, after three tiles nX is x0+3w; here it steps back
									// to x0+w and up, and the two additions below bring it back to
									// x0+3w. A four-tile group therefore takes the width of three
									// tiles.
									if (4 == nj + 1) {
										nX -= m_nTailWidth * 2;
										nY -= nValueY;
									}

									rect.left = nX;
									rect.top = nY;
									rect.right = rect.left + m_nTailWidth;
									rect.bottom = rect.top + m_nTailHeight;
									//判断 tile是否为癞子牌
									if (mahjongData.getGameId() == 1002
											&& MahjongUtil.isHun(tile)) {
										stonColor = group.getStoneColor();
										stoneWhat = group.getStoneWhat();
										if ((stonColor != null) && (stoneWhat != null)
												&& (nj < stonColor.size())
												&& (nj < stoneWhat.size())) {
											hunTile = new Tile(
													((Integer) stonColor.get(nj)).intValue(),
													((Integer) stoneWhat.get(nj)).intValue());
											g.drawBitmap(ImageCache.getInstance()
													.getBitmap(hunTile.getResId(4)),
													null, rect, m_Paint);
											g.drawBitmap(ImageCache.getInstance().getBitmap(
													R.drawable.mahjong_result_hun), null,
													rect, m_Paint);
										}
									} else {
										g.drawBitmap(
												ImageCache.getInstance().getBitmap(
														tile.getResId(4)), null,
												rect, m_Paint);
									}

									if (4 == nj + 1) {
										nX += m_nTailWidth;
										nY += nValueY;
									}
									nX += m_nTailWidth;
								}
							}
						}

					}
					// The gap is added after every group slot, including null ones.
					nX += m_nTailMargin;
				}
			}

			// nY is not recomputed for the hand; it carries over from the meld block above, and nX
			// is re-centred for 14 tiles without the close-button width.
			if (this.getHandStone() != null) {
				hand = this.getHandStone().getTiles();
				if (hand != null && hand.size() > 0) {
					// 将手牌的宽度计算出来
					int nTotalTailNum = MAX_CARD_NUM;
					int nTotalWidth = nTotalTailNum * m_nTailWidth;
					// 将多余的宽度去掉，中点对齐
					nTotalWidth = (m_nBigBgWidth - nTotalWidth) / 2;
					nX = point.x + nTotalWidth;
					if (nX < point.x) {
						nX = point.x;
					}
					for (int j = 0; j < hand.size(); ++j) {
						rect.left = nX;
						rect.top = nY;
						rect.right = rect.left + m_nTailWidth;
						rect.bottom = rect.top + m_nTailHeight;
						tile = (Tile) hand.get(j);
						if (tile != null) {
							// Same wild-tile handling as in the meld row, using the hand's own
							// colour and value lists.
							if (mahjongData.getGameId() == 1002
									&& MahjongUtil.isHun(tile)) {
								stonColor = this.getHandStone().getStoneColor();
								stoneWhat = this.getHandStone().getStoneWhat();
								if ((stonColor != null) && (stoneWhat != null)
										&& (j < stonColor.size()) && (j < stoneWhat.size())) {
									hunTile = new Tile(((Integer) stonColor.get(j)).intValue(),
											((Integer) stoneWhat.get(j)).intValue());
									g.drawBitmap(ImageCache.getInstance().getBitmap(
											hunTile.getResId(4)), null, rect,
											m_Paint);
									g.drawBitmap(ImageCache.getInstance().getBitmap(
											R.drawable.mahjong_result_hun), null, rect, m_Paint);
								}
							} else {
								g.drawBitmap(
										ImageCache.getInstance().getBitmap(
												tile.getResId(4)), null, rect,
										m_Paint);
							}
						}
						nX += m_nTailWidth;
					}
				}
			}

			// The close button sits in the top-right corner; its cached position is refreshed
			// every frame, and the pressed image is used while m_bCloseBtnPress is set.
			m_nCloseBtnTop = getCloseBtnTop(point);
			m_nCloseBtnLeft = getCloseBtnLeft(point);
			int nResID = (getCloseBtnPress()) ? R.drawable.mahjong_result_close_square_btn_d
					: R.drawable.mahjong_result_close_square_btn_n;
			rect.left = m_nCloseBtnLeft;
			rect.top = m_nCloseBtnTop;
			rect.right = rect.left + m_nCloseBtnWidth;
			rect.bottom = rect.top + m_nCloseBtnHeight;
			g.drawBitmap(ImageCache.getInstance().getBitmap(nResID), null, rect, m_Paint);

			// The winning tile sits one third of the way down the background, with the hu image
			// and the orange total drawn to its right and vertically centred on the tile height.
			nX = point.x + m_nBigBgleftmargin;
			nY = point.y + m_nBigBgHeight / 3;
			rect.left = nX;
			rect.top = nY;
			rect.right = rect.left + m_nTailWidth;
			rect.bottom = rect.top + m_nTailHeight;
			tile = mahjongData.getPaoTile();
			if (tile != null) {
				g.drawBitmap(
						ImageCache.getInstance().getBitmap(tile.getResId(4)),
						null, rect, m_Paint);
			}
			nX = nX + m_nTailWidth;
			rect.left = nX;
			rect.top = nY;
			rect.right = rect.left + m_nHuWidth;
			rect.bottom = rect.top + m_nHuHeight;
			g.drawBitmap(ImageCache.getInstance().getBitmap(R.drawable.mahjong_result_big_hu),
					null, rect, m_Paint);
			nX = nX + m_nHuWidth;
			m_Paint.setTextSize(m_nFansFontHeight);
			m_Paint.setTypeface(Typeface.DEFAULT_BOLD);
			m_Paint.setColor(0xffffa400);
			drawTextCenterV(g, m_Paint, "总计：  " + getMaxFans() + "番", nY, m_nTailHeight, nX);
			m_Paint.setTextSize(m_nWinnerFontHeight);
			m_Paint.setColor(0xffffffff);
			nX = point.x + m_nBigBgleftmargin;
			nY = nY + m_nTailHeight + m_nWinnerFontHeight;
			// The nickname is centred in the left column, which is m_nPaoLeftMargin wide, when it
			// fits; otherwise it starts at the left margin.
			int nNameW = (int) m_Paint.measureText(m_strNickName);
			if (m_nPaoLeftMargin > nNameW)
				nX = point.x + (m_nPaoLeftMargin - nNameW) / 2;
			else
				nX = point.x + m_nBigBgleftmargin;
			g.drawText(m_strNickName, nX, nY, m_Paint);

			nX = point.x + m_nBigBgleftmargin;
			// The two score bars start just below the nickname baseline; the current score is
			// always shown with a "+" sign.
			nY = nY + m_nWinnerFontHeight / 6;
			int nValX = JJDimenGame.getZoom(6);
			rect.left = nX;
			rect.top = nY;
			rect.right = rect.left + m_nBigBgListWidth;
			rect.bottom = rect.top + m_nBigBgListHeight;
			g.drawBitmap(ImageCache.getInstance().getBitmap(R.drawable.mahjong_result_big_bg_list),
					null, rect, m_Paint);
			drawTextCenterV(g, m_Paint, m_nCurScoreStr + "+" + m_nCurScore, rect.top, rect
					.height(), nX + nValX);

			nX = point.x + m_nBigBgleftmargin;
			nY = nY + m_nBigBgListHeight;
			rect.left = nX;
			rect.top = nY;
			rect.right = rect.left + m_nBigBgListWidth;
			rect.bottom = rect.top + m_nBigBgListHeight;
			g.drawBitmap(ImageCache.getInstance().getBitmap(R.drawable.mahjong_result_big_bg_list),
					null, rect, m_Paint);
			drawTextCenterV(g, m_Paint, m_nTotalScoreStr + m_nTotalScore, rect.top, rect
					.height(), nX + nValX);

			nX = point.x + m_nPaoLeftMargin;
			nY = point.y + m_nBigBgHeight / 3;
			// A discard seat of -1 means a self-drawn win: only the self-draw image is drawn, with
			// its left edge at the middle of the right column.
			if (-1 == mahjongData.getPaoSeat()) {
				nX = nX + (m_nBigBgWidth - m_nPaoLeftMargin) / 2;
				rect.left = nX;
				rect.top = nY;
				rect.right = rect.left + m_nResultZimoWidth;
				rect.bottom = rect.top + m_nResultZimoHeight;
				g.drawBitmap(ImageCache.getInstance()
						.getBitmap(R.drawable.mahjong_result_zimo), null, rect, m_Paint);
			} else {
				// Otherwise the discarder's nickname is written on a bar and the pao badge is
				// placed at the middle of the right column. The badge is moved down by half the
				// height difference when the bar is taller than the small pao image.
				m_Paint.setTextSize(m_nFansFontHeight);
				m_Paint.setColor(0xff000000);
				int nPaoSyncID = getWinPaoPos();
				MahjongPlayerInfo info = m_Controller.getMahjongPlayerInfo(nPaoSyncID);
				rect.left = nX;
				rect.top = nY;
				rect.right = rect.left + m_nResultBigPaoWidth;
				rect.bottom = rect.top + m_nResultBigPaoHeight;
				g.drawBitmap(ImageCache.getInstance().getBitmap(
						R.drawable.mahjong_result_big_bg_dianpao), null, rect, m_Paint);

				if (info != null) {
					String str = info.getNickName();
					if (str != null) {
						drawTextCenterV(g, m_Paint, str, rect.top, rect.height(), rect.left
								+ nValX);
					}
				}

				nX = nX + (m_nBigBgWidth - m_nPaoLeftMargin) / 2;
				if (m_nResultBigPaoHeight - m_nResultPaoHeight > 0)
					nY = nY + (m_nResultBigPaoHeight - m_nResultPaoHeight) / 2;
				rect.left = nX;
				rect.top = nY;
				rect.right = rect.left + JJDimenGame.getZoom(45);
				rect.bottom = rect.top + JJDimenGame.getZoom(30);
				g.drawBitmap(ImageCache.getInstance().getBitmap(R.drawable.mahjong_result_win_pao),
						null, rect, m_Paint);
			}
			// The fan list sits below the discarder bar; findTouchIn uses the same helpers, so
			// drawing and hit testing stay aligned.
			nY = getFanListTop(point);
			nX = getFanListLeft(point);
			drawResultFansList(g, nY, nX);
		}
	}

	private void drawResultDetail(Canvas g, Point point) {
		// The winner's position gets the big layout; every other position gets the small one.
		if (m_nPos == getWinSeatPos()) {
			Logger.log(getTag(), "drawResultBigDetail");
			drawResultBigDetail(g);
		} else {

			Logger.log(getTag(), "drawResultSmallDetail");
			drawResultSmallDetail(g);
		}
	}

	private void drawResultFansList(Canvas g, int nListTop, int nListLeft) {
		// Init must come first: it rebuilds and sorts the fan lists and sets the row count and
		// list height that the body and scroll bar read.
		drawResultFansListinit(nListTop, nListLeft);
		drawResultFansListBody(g);
		drawResultFansListScroll(g);
	}

	private void drawResultFansListBody(Canvas g) {
		m_Paint.setTextSize(m_nFansListFontHeight);
		m_Paint.setTypeface(Typeface.DEFAULT_BOLD);
		m_Paint.setColor(0xffffffff);
		int x = m_nListLeft;
		int y = 0;
		int nRowW;
		// Row i shows entry m_nFirstItemOnScrnInTotal+i. The name is drawn at the left edge and
		// the points (fan value × count) are right-aligned just left of the scroll bar.
		for (int i = 0; i < m_nScrnItemsNum; ++i) {
			// Baseline equals the row top plus half the spare row height plus the font height. For
			// example, with a row of 26 and a font of 21, row 0 has its baseline at top+2+21 =
			// top+23.
			y = m_nListTop + (m_nListItemHeight - m_nFansListFontHeight) / 2 + m_nListItemHeight
					* i;
			y += m_nFansListFontHeight; // 用于获得drawString的y坐标(baseline)
			int nCurId = (Integer) m_anFansTimes.get(m_nFirstItemOnScrnInTotal + i);
			String strId = ((Integer) m_anFansId.get(m_nFirstItemOnScrnInTotal + i)) * nCurId
					+ "番";
			nRowW = (int) m_Paint.measureText(strId);
			x = m_nListLeft + m_nListWidth - nRowW - m_nListScrollWidth;
			g.drawText((String) m_anFansName.get(m_nFirstItemOnScrnInTotal + i), m_nListLeft, y,
					m_Paint);

			g.drawText(strId, x, y, m_Paint);
		}
	}

	private void drawResultFansListScroll(Canvas g) {
		// The scroll bar is drawn only when some rows are hidden. Its thumb height is the list
		// height scaled by visible/total. For example, rows of 26 with 4 visible out of 8 give
		// 104*4/8 = 52, a step of (104-52)/7 = 7, a top at focus 1 and a top at 49 for focus 8, so
		// the thumb ends at 101.
		if (m_nTotalItemsNum > m_nScrnDispItemsMaxNum) {

			int m_nListScrollH = (m_nListHeight * m_nScrnDispItemsMaxNum) / m_nTotalItemsNum;
			int ItemStep = (m_nScrnDispItemsMaxNum * m_nListItemHeight - m_nListScrollH)
					/ (m_nTotalItemsNum - 1); // 虚拟出m_nTotalItems-1项用于确定m_nListScroll步长
			int nx = m_nListLeft + m_nListWidth - m_nListScrollWidth;
			int ny = m_nListTop + ItemStep * (m_nFocusItemIndxInTotal - 1);

			m_Paint.setColor(0xff818181);
			g.drawRect(nx, ny, nx + m_nListScrollWidth, ny + m_nListScrollH, m_Paint);
		}
	}

	private void drawResultFansListinit(int nListTop, int nListLeft) {
		getWinFansDetails();
		fansNumDescendingOrder();
		// The list height covers only the rows drawn, which limits the fan-list hit area in
		// findTouchIn.
		m_nTotalItemsNum = m_anFansId.size();
		m_nScrnItemsNum = (m_nTotalItemsNum >= m_nScrnDispItemsMaxNum) ? m_nScrnDispItemsMaxNum
				: m_nTotalItemsNum;
		m_nListLeft = nListLeft;
		m_nListTop = nListTop;
		m_nListHeight = m_nListItemHeight * m_nScrnItemsNum;
	}

	private void drawResultFlow(Canvas g) {
		// Fills the current bounds; doTick resizes the bounds to the draw-game image while win
		// info is 0.
		g.drawBitmap(ImageCache.getInstance().getBitmap(R.drawable.mahjong_result_flow), null,
				getBound(), m_Paint);
	}

	private void drawResultSmallDetail(Canvas g) {
		Point point = drawResultBgPoint();
		if (point == null) {
			return;
		}
		m_Paint.setTextSize(m_nResultFontHeight);
		m_Paint.setTypeface(Typeface.DEFAULT_BOLD);
		m_Paint.setColor(0xffffffff);

		int nX = 0;
		int nY = 0;
		int nValX = JJDimenGame.getZoom(6);
		// The small panel is built from the bottom up: the remaining-score bar on the last row,
		// the current-score bar above it, and the nickname centred in the space left above.
		nY = point.y + m_nSmallBgHeight - m_nSmallBgListHeight;
		nX = point.x + (m_nSmallBgWidth - m_nSmallBgListWidth) / 2;

		nX = nX + nValX;

		Rect rect = new Rect();

		rect.left = nX - nValX;
		rect.top = nY;
		rect.right = rect.left + m_nSmallBgListWidth;
		rect.bottom = rect.top + m_nSmallBgListHeight;
		g.drawBitmap(ImageCache.getInstance()
				.getBitmap(R.drawable.mahjong_result_samll_bg_list), null, rect, m_Paint);
		drawTextCenterV(g, m_Paint, m_nTotalScoreStr + m_nTotalScore, rect.top,
				m_nSmallBgListHeight, nX);

		nY = nY - m_nSmallBgListHeight;
		rect.left = nX - nValX;
		rect.top = nY;
		rect.right = rect.left + m_nSmallBgListWidth;
		rect.bottom = rect.top + m_nSmallBgListHeight;
		g.drawBitmap(ImageCache.getInstance()
				.getBitmap(R.drawable.mahjong_result_samll_bg_list), null, rect, m_Paint);
		drawTextCenterV(g, m_Paint, m_nCurScoreStr + m_nCurScore, rect.top,
				m_nSmallBgListHeight, nX);

		// This centres the font height between the panel top and the upper bar, then adds the font
		// height to get a baseline. For example, with a panel of 96, bars of 30 and a font of 17,
		// the bar top is at 36, so the baseline is (36-17)/2+17 = 26 below the top.
		nY = point.y + (nY - point.y - m_nResultFontHeight) / 2;
		nY += m_nResultFontHeight; // 用于获得drawString的y坐标(baseline)
		int nNameW = (int) m_Paint.measureText(m_strNickName);
		if (m_nSmallBgWidth > nNameW)
			nX = point.x + (m_nSmallBgWidth - nNameW) / 2;
		else {
			nX = point.x;
		}
		g.drawText(m_strNickName, nX, nY, m_Paint);
		// The seat that discarded the winning tile gets the pao badge at its top-right corner,
		// raised 5 pixels.
		if (m_nPos == getWinPaoPos()) {
			nY = point.y - 5;
			nX = point.x + m_nSmallBgWidth - m_nResultPaoWidth;
			rect.left = nX;
			rect.top = nY;
			rect.right = rect.left + m_nResultPaoWidth;
			rect.bottom = rect.top + m_nResultPaoHeight;
			g.drawBitmap(ImageCache.getInstance().getBitmap(R.drawable.mahjong_result_dianpao),
					null, rect, m_Paint);
		}
	}

	private void drawTextCenterV(Canvas canvas, Paint p, String str, int top, int height, int x) {
		if ((canvas == null) || (p == null)) {
			return;
		}

		Paint.FontMetrics fm = null;

		// Measures and draws with m_Paint; the paint argument is only null-checked.
		fm = m_Paint.getFontMetrics();
		if (fm == null) {
			return;
		}

		// Baseline = top + (height - (bottom - ascent))/2 - ascent. For example, with a height of
		// 36, an ascent of -20 and a bottom of 6, the text is 26 tall, the gap is 5 and the
		// baseline lands at top+25.
		canvas.drawText(str, x, (int) ((height - (fm.bottom - fm.ascent)) / 2 - fm.ascent) + top,
				m_Paint);

	}

	private void fansNumDescendingOrder() {
		// Insertion sort of the three parallel lists by points (count × fan value), largest first.
		// The strict comparison keeps equal entries in their original order; for example, points
		// 2, 6, 6 become 6, 6, 2.
		for (int i = 1; i < m_anFansId.size(); ++i) {

			int nCurrentId = (Integer) m_anFansTimes.get(i);
			int n = (Integer) m_anFansId.get(i);
			String strName = (String) m_anFansName.get(i);
			int j = i;
			while ((j > 0) && (nCurrentId * n > ((Integer) m_anFansTimes.get(j - 1))
					* ((Integer) m_anFansId.get(j - 1)))) {
				m_anFansTimes.set(j, m_anFansTimes.get(j - 1));
				m_anFansId.set(j, m_anFansId.get(j - 1));
				m_anFansName.set(j, m_anFansName.get(j - 1));
				--j;
			}

			m_anFansTimes.set(j, nCurrentId);
			m_anFansId.set(j, n);
			m_anFansName.set(j, strName);
		}
	}

	private int findTouchIn(float nX, float nY) {
		Point point = drawResultBgPoint();
		if (point == null) {
			return -1;
		}

		// The close button is tested first, so a touch where it overlaps the list counts as close.
		// Both regions use the big-layout positions.
		int nCloseBtnLeft = getCloseBtnLeft(point);
		int nCloseBtnTop = getCloseBtnTop(point);

		if (nX >= nCloseBtnLeft - PRESS_CLOSE_MARGIN
				&& nX <= nCloseBtnLeft + m_nCloseBtnWidth + PRESS_CLOSE_MARGIN
				&& nY >= nCloseBtnTop - PRESS_CLOSE_MARGIN
				&& nY <= nCloseBtnTop + m_nCloseBtnHeight + PRESS_CLOSE_MARGIN) {
			return TOUCH_CLOSE;
		}

		int nFanListLeft = getFanListLeft(point);
		int nFanListTop = getFanListTop(point);
		if (nX >= nFanListLeft && nX <= nFanListLeft + m_nListWidth && nY >= nFanListTop
				&& nY <= nFanListTop + m_nListHeight) {
			return TOUCH_FANSLIST;
		}
		return -1;
	}

	private int findTouchInList(float nX, float nY) {
		Point point = drawResultBgPoint();
		if (point == null) {
			return -1;
		}
		int nFanListLeft = getFanListLeft(point);
		int nFanListTop = getFanListTop(point);

		// Tests every display slot, even past the last real row, and returns the zero-based slot.
		// Edges are inclusive, so a point on a shared edge goes to the upper slot.
		for (int index = 0; index < m_nScrnDispItemsMaxNum; ++index) {
			int nItemTop = nFanListTop + m_nListItemHeight * index;
			int nItemBottom = nFanListTop + m_nListItemHeight * (index + 1);
			int nItemRight = nFanListLeft + m_nListWidth;
			if (nX >= nFanListLeft && nX <= nItemRight && nY >= nItemTop && nY <= nItemBottom) {
				return index;
			}
		}
		return -1;
	}

	private int getCloseBtnLeft(Point point) {
		return point.x + m_nBigBgWidth - m_nCloseBtnWidth;
	}

	private int getCloseBtnTop(Point point) {
		return point.y;
	}

	private int getFanListLeft(Point point) {
		return point.x + m_nPaoLeftMargin + m_nListLeftMargin;
	}

	private int getFanListTop(Point point) {
		return point.y + m_nBigBgHeight / 3 + m_nPaoBgHeight + m_nListTopMargin;
	}

	private void getWinFansDetails() {
		if (m_anFansId == null) {
			m_anFansId = new LinkedList();
		}
		if (m_anFansTimes == null) {
			m_anFansTimes = new LinkedList();
		}
		if (m_anFansTimes == null) {
			m_anFansName = new LinkedList();
		}
		m_anFansTimes.clear();
		m_anFansId.clear();
		m_anFansName.clear();
		// Only the first getFanNameMaxNum types are read; the loop index i is the fan type passed
		// to the id and name lookups, and types with a zero count are skipped.
		int nAcutalFans = (getFans().size() > MahjongUtil.getFanNameMaxNum()) ? MahjongUtil
				.getFanNameMaxNum() : getFans().size();
		MahjongData mahjongData;
		// Without a controller or game data the lists stay empty, so the list shows no rows.
		if (m_Controller != null) {
			mahjongData = m_Controller.getMahjongData();
			if (mahjongData != null) {
				int gameId = mahjongData.getGameId();
				for (int i = 0; i < nAcutalFans; ++i) {
					if (((Integer) getFans().get(i)) != 0) {
						m_anFansTimes.add(getFans().get(i));
						m_anFansId.add(MahjongUtil.getFansById(gameId, i));
						m_anFansName.add(MahjongUtil.getFanNameById(i, gameId));
					}
				}
			}

		}

	}

	private int getWinPaoPos() {
		MahjongData mahjongData = m_Controller.getMahjongData();
		if (mahjongData != null) {
			// Returns -1 for a self-drawn win; otherwise the discarder's screen position.
			if (mahjongData.getPaoSeat() != -1) {
				return m_Controller.getPositionBySeat(mahjongData.getPaoSeat());
			}
		}
		return -1;
	}

	private int getWinSeatPos() {
		int nPosition = -1;
		MahjongData mahjongData = m_Controller.getMahjongData();
		if (mahjongData != null) {
			int winSeat = mahjongData.getWinSeat();
			nPosition = m_Controller.getPositionBySeat(winSeat);
		}
		return nPosition;
	}

	private void init(int nPos) {
		Logger.log(getTag(), "init in,pos=" + nPos);
		// The panel takes the big size only at the winner's position; the other seats take the
		// small size.
		if (nPos == getWinSeatPos()) {
			m_nWidth = m_nBigBgWidth;
			m_nHeight = m_nBigBgHeight;
		} else {
			m_nWidth = m_nSmallBgWidth;
			m_nHeight = m_nSmallBgHeight;
		}

		// Positions 0-3 are top, bottom, left and right; any other value leaves the offsets as the
		// base component set them.
		switch (nPos) {
			case 0:
				initTop();
				break;
			case 1:// 下
				initBottom();
				break;
			case 2:// 左
				initLeft();
				break;
			case 3:
				initRight();
				break;
		}
		initLocation();
		// Resets scrolling so the first fan row is at the top and the thumb starts at the top.
		m_nScrnDispItemsMaxNum = MAX_NUM;
		m_nFocusItemIndxInTotal = 1;
		m_nFirstItemOnScrnInTotal = 0;
	}

	// 初始化显示位置
	private void initBottom() {
		m_nTop = m_nLcdHeight - m_nHeight;
		m_nLeft = (m_nLcdWidth - m_nWidth) / 2;
	}

	// 初始化显示位置
	private void initLeft() {
		// Side panels are placed to avoid the winner's big panel. Free space = screen - big -
		// small; for example, with 480 - 252 - 96 = 132, a bottom winner puts the panel at 132*4/5
		// = 105. A top winner mirrors this to 480 - 105 - 96 = 279; otherwise the panel is centred
		// vertically.
		if (1 == getWinSeatPos())
			m_nTop = (m_nLcdHeight - m_nBigBgHeight - m_nSmallBgHeight) * 4 / 5;
		else if (getWinSeatPos() == 0) {
			m_nTop = m_nLcdHeight - (m_nLcdHeight - m_nBigBgHeight - m_nSmallBgHeight) * 4 / 5
					- m_nSmallBgHeight;
		} else
			m_nTop = (m_nLcdHeight - m_nHeight) / 2;
		m_nLeft = 0;
	}

	private void initResources() {
		m_nLcdWidth = JJDimenGame.m_nHWScreenWidth;
		m_nLcdHeight = JJDimenGame.m_nHWScreenHeight;
		// 赢家牌型图片信息
		m_nBigBgWidth = JJDimenGame.getZoom(434);
		m_nBigBgHeight = JJDimenGame.getZoom(252);
		m_nBigBgListWidth = JJDimenGame.getZoom(171);
		m_nBigBgListHeight = JJDimenGame.getZoom(36);
		m_nTailWidth = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_TOP_WIDTH;
		m_nTailHeight = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_TOP_HEIGHT;
		m_nTailMargin = JJDimenGame.getZoom(5);

		m_nCloseBtnWidth = JJDimenGame.getZoom(56);
		m_nCloseBtnHeight = JJDimenGame.getZoom(56);
		m_nBigBgleftmargin = JJDimenGame.getZoom(12);
		m_nHuWidth = JJDimenGame.getZoom(27);
		m_nHuHeight = JJDimenGame.getZoom(29);
		m_nFansFontHeight = JJDimenGame.getZoom(21);
		m_nPaoLeftMargin = JJDimenGame.getZoom(195);
		m_nPaoBgHeight = JJDimenGame.getZoom(33);
		m_nListLeftMargin = JJDimenGame.getZoom(23);
		m_nListTopMargin = JJDimenGame.getZoom(15);
		m_nListWidth = JJDimenGame.getZoom(203);
		m_nFansListFontHeight = JJDimenGame.getZoom(21);
		// Row height is the zoomed 21 plus a quarter of the list font height, leaving spacing
		// between rows.
		m_nListItemHeight = JJDimenGame.getZoom(21) + m_nFansListFontHeight / 4;
		m_nWinnerFontHeight = JJDimenGame.getZoom(18);
		m_nListScrollWidth = JJDimenGame.getZoom(5);
		m_nSmallBgWidth = JJDimenGame.getZoom(167);
		m_nSmallBgHeight = JJDimenGame.getZoom(96);
		m_nSmallBgListWidth = JJDimenGame.getZoom(158);
		m_nSmallBgListHeight = JJDimenGame.getZoom(30);
		m_nResultFontHeight = JJDimenGame.getZoom(17);
		m_nResultPaoWidth = JJDimenGame.getZoom(56);
		m_nResultPaoHeight = JJDimenGame.getZoom(44);
		m_nResultZimoWidth = JJDimenGame.getZoom(81);
		m_nResultZimoHeight = JJDimenGame.getZoom(51);
		m_nResultBigPaoWidth = JJDimenGame.getZoom(230);
		m_nResultBigPaoHeight = JJDimenGame.getZoom(36);
		m_nResultFlowWidth = JJDimenGame.getZoom(195);
		m_nResultFlowHeight = JJDimenGame.getZoom(119);
	}

	// 初始化显示位置
	private void initRight() {
		// Same vertical placement rule as initLeft, but aligned to the right screen edge.
		if (1 == getWinSeatPos())
			m_nTop = (m_nLcdHeight - m_nBigBgHeight - m_nSmallBgHeight) * 4 / 5;
		else if (getWinSeatPos() == 0) {
			m_nTop = m_nLcdHeight - (m_nLcdHeight - m_nBigBgHeight - m_nSmallBgHeight) * 4 / 5
					- m_nSmallBgHeight;
		} else
			m_nTop = (m_nLcdHeight - m_nHeight) / 2;
		m_nLeft = m_nLcdWidth - m_nWidth;
	}

	// 初始化显示位置
	private void initTop() {
		m_nTop = 0;
		m_nLeft = (m_nLcdWidth - m_nWidth) / 2;
	}

	@Override
	public void doDraw(Canvas g) {
		super.doDraw(g);
		MahjongData mahjongData = m_Controller.getMahjongData();
		if (mahjongData != null) {
			// 0 表示流局
			if (mahjongData.getWinInfo() == 0) {
				drawResultFlow(g);
			} else {
				// The detail drawers recompute this origin themselves from the bounds.
				Point point = new Point(getBound().left, getBound().top);
				drawResultBg(g);
				drawResultDetail(g, point);
			}
		}

	}

	@Override
	public void doTick(long nElapsedTime) {
		super.doTick(nElapsedTime);
		MahjongData mahjongData = m_Controller.getMahjongData();
		// While the hand is a draw game, the bounds are re-centred on the JJDimen screen size
		// every tick, at the draw-game image's size.
		if (mahjongData != null && mahjongData.getWinInfo() == 0) {
			setBounds(
					(JJDimen.m_nScreenWidth / 2 - m_nResultFlowWidth / 2),
					(JJDimen.m_nScreenHeight / 2 - m_nResultFlowHeight / 2),
					m_nResultFlowWidth,
					m_nResultFlowHeight);
		}
	}

	@Override
	public boolean doTouch(TouchEvent event) {
		boolean bHandled = false;
		float nX = event.getX();
		float nY = event.getY();
		int n = -1;
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP: // 抬起
				// The close action fires only if the finger both went down and came up in the
				// close area; the pressed state is cleared wherever it is lifted.
				if (isTouchDown() == true) {
					m_nTouchState = 0;
					n = findTouchIn(nX, nY);
					if (m_nDownIndex == TOUCH_CLOSE) {
						setCloseBtnPress(false);
					}
					if (m_nDownIndex == TOUCH_CLOSE && m_nDownIndex == n) {
						if (m_ColseBtnListener != null) {
							m_ColseBtnListener.onClickOnClickResultColseBtnUp();
						}
					}

					m_nLastDownX = 0;
					m_nLastDownY = 0;
					m_nDownIndex = -1;
					bHandled = true;
				}
				break;
			case MotionEvent.ACTION_DOWN: // 按下
				m_nDownIndex = findTouchIn(nX, nY);
				if (m_nDownIndex != -1) {
					m_nTouchState = 1;
					if (m_nDownIndex == TOUCH_CLOSE) {
						setCloseBtnPress(true);
					}

					if (TOUCH_FANSLIST == m_nDownIndex) {
						// Sets focus to the one-based row under the finger; a touch that misses
						// every slot leaves the focus on the first visible row.
						m_nFocusItemIndxInTotal = m_nFirstItemOnScrnInTotal + findTouchInList(nX, nY) + 1;
					}

					m_nLastDownX = nX;
					m_nLastDownY = nY;
					m_nLastMoveX = nX;
					m_nLastMoveY = nY;
					bHandled = true;
				}
				break;
			case MotionEvent.ACTION_MOVE:// 移动：按下位置在番型列表时处理列表滚动
				// Once a press started in the fan list, every move event is consumed, even when
				// the list cannot scroll.
				if (TOUCH_FANSLIST == m_nDownIndex) {
					if (m_nTotalItemsNum > m_nScrnDispItemsMaxNum) {

						m_nLastMoveX = nX;
						m_nLastMoveY = nY;
						n = findTouchIn(nX, nY);
						if (TOUCH_FANSLIST == n) {
							// Scrolling needs more than 25 px of vertical drag from the point
							// where rows were last taken. It moves by whole rows (distance / row
							// height); dragging up moves toward later rows.
							if (m_nLastDownY - nY > MOVE_LIST_MARGIN) {
								// Scrolls by whole rows. For example, a 60-pixel upward drag with
								// rows of 26 moves two rows, and the anchor moves by 52, keeping
								// the 8 leftover pixels.
								int nDis = (int) (m_nLastDownY - nY) / m_nListItemHeight;
								m_nLastDownY -= nDis * m_nListItemHeight;
								m_nFirstItemOnScrnInTotal += nDis;
								m_nFocusItemIndxInTotal += nDis;

								// Clamps when the window would reach past the end. For example,
								// with 8 entries and 4 visible, a first row of 4 gives 8 > 7, so
								// it is set to 4 and the focus to the last entry, 8.
								if (m_nFirstItemOnScrnInTotal + m_nScrnDispItemsMaxNum > m_nTotalItemsNum - 1) {
									m_nFirstItemOnScrnInTotal = m_nTotalItemsNum
											- m_nScrnDispItemsMaxNum;
									m_nFocusItemIndxInTotal = m_nTotalItemsNum;
								}

							}

							if (nY - m_nLastDownY > MOVE_LIST_MARGIN) {
								int nDis = (int) (nY - m_nLastDownY) / m_nListItemHeight;
								m_nLastDownY += nDis * m_nListItemHeight;
								m_nFirstItemOnScrnInTotal -= nDis;
								m_nFocusItemIndxInTotal -= nDis;

								// Clamps at the top, which also resets the thumb to its top
								// position.
								if (m_nFirstItemOnScrnInTotal < 0) {
									m_nFirstItemOnScrnInTotal = 0;
									m_nFocusItemIndxInTotal = 1;
								}
							}

							// Asks for a redraw so the new offsets are drawn.
							addDirtyRegion();
							bHandled = true;
							break;
						}
					}
					return true;
				}
				break;
		}
		if (bHandled == false) {
			bHandled = super.doTouch(event);
		}
		return bHandled;
	}

	public boolean getCloseBtnPress() {
		return m_bCloseBtnPress;
	}

	public List getFans() {
		return m_anFans;
	}

	public List getGroup() {
		return m_asGroup;
	}

	public MahjongHand getHandStone() {
		return m_asHandStone;
	}

	public int getMaxFans() {
		return m_nMaxFans;
	}

	public void setCloseBtnPress(boolean bCloseBtnPress) {
		m_bCloseBtnPress = bCloseBtnPress;
	}

	public void setCurScore(int nCurScore) {
		m_nCurScore = nCurScore;
	}

	public void setFans(List anFans) {
		// A null argument keeps the current list; a non-null list is stored by reference, so later
		// changes to it show up in the next draw.
		if (m_anFans == null) {
			m_anFans = new LinkedList();
		}
		if (anFans != null) {
			m_anFans = anFans;
		}
	}

	public void setGroup(List asGroup) {
		if (this.m_asGroup == null) {
			this.m_asGroup = new LinkedList();
		}
		// As with setFans, a null argument keeps the current meld list, so the list is never null.
		if (asGroup != null)
			this.m_asGroup = asGroup;
	}

	public void setHandStone(MahjongHand asHandStone) {
		m_asHandStone = asHandStone;
		addDirtyRegion();
	}

	public void setMaxFans(int nMaxFans) {
		m_nMaxFans = nMaxFans;
	}

	public void setNickName(String strNickName) {
		if (strNickName != null) {
			// Appends rather than replaces, so repeated calls concatenate names.
			m_strNickName += strNickName;
		}
	}

	public void setOnClickResultColseBtn(OnClickResultColseBtn listener) {
		m_ColseBtnListener = listener;
	}

	public void setTotalScore(int nTotalScore) {
		m_nTotalScore = nTotalScore;
		// Unlike most setters, this one and setHandStone also mark the component for redraw.
		addDirtyRegion();
	}

	/**
	 * Listener told when a touch is released on the close button after starting there.
	 */
	public interface OnClickResultColseBtn {
		public void onClickOnClickResultColseBtnUp();
	}
}
