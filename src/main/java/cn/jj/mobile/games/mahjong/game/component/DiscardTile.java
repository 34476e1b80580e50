/*
 * Draws one seat's discarded mahjong tiles around the remaining-tile area, using 21 slot
 * rectangles computed once when the object is built. The constructor calls init, which picks the
 * seat layout by m_nPos (0 top, 1 bottom, 2 left, 3 right) and fills m_Location and mBoundRect.
 * Drawing puts the n-th discarded tile into the n-th slot. Each draw reads the seat's discard list
 * from the controller and paints every tile. It then adds overlays for tiles that match the
 * selected tile, its same-colour neighbours, and tiles in the controller's double-tile list.
 * doTick and setSelectedTile ask for repaints through addDirtyRegion.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.games.mahjong.controller.IMahjongViewController;
import cn.jj.mobile.games.mahjong.service.data.MahjongData;
import cn.jj.mobile.games.mahjong.service.data.MahjongPlayerInfo;
import cn.jj.mobile.games.mahjong.util.Tile;
import cn.jj.mobile.games.util.JJDimenGame;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 出过的牌
 */
public class DiscardTile extends JJComponent {

	/**
	 * 方位序号
	 */
	private int m_nPos = 0;
	/**
	 * 控制器
	 */
	private IMahjongViewController m_Controller = null;
	/**
	 * 画笔
	 */
	private Paint m_Paint = null;

	/**
	 * 第一行麻将总数
	 */
	private int m_nFirstLineNum = 0;
	/**
	 * 第二行麻将总数
	 */
	private int m_nSecondLineNum = 0;
	/**
	 * 第三行麻将总数
	 */
	private int m_nThirdLineNum = 0;
	/**
	 * 麻将需要显示的位置
	 */
	private List m_Location = new ArrayList();
	/**
	 * 最多21张麻将
	 */
	private static final int MAX_TILE_NUM = 21;
	/**
	 * 图片模式
	 */
	private int m_PicMode = 0;

	/**
	 * Overlay for discarded tiles whose colour and value both equal the selected tile's. It is
	 * indexed by m_nPos, so the entry order must follow the seat numbering used in init.
	 */
	private static final int SAMENESS[] = {
			R.drawable.mahjong_discard_tile_same_top,
			R.drawable.mahjong_discard_tile_same_bottom,
			R.drawable.mahjong_discard_tile_same_left,
			R.drawable.mahjong_discard_tile_same_right, };

	/**
	 * Overlay for same-colour tiles one value away from the selected tile. It is indexed by m_nPos
	 * in the same way as SAMENESS.
	 */
	private static final int NEAR[] = {
			R.drawable.mahjong_discard_tile_near_top,
			R.drawable.mahjong_discard_tile_near_bottom,
			R.drawable.mahjong_discard_tile_near_left,
			R.drawable.mahjong_discard_tile_near_right, };

	/**
	 * 选中牌
	 */
	private Tile m_SelectedTile = null;

	/**
	 * 记录出过的重牌
	 */
	private List m_DoubleTiles = null;

	/**
	 * 边界
	 */
	private Rect mBoundRect = null;
	/**
	 * 备份数据总张数
	 */
	private int m_nBackDataSize = 0;

	/**
	 * 构造函数
	 * 
	 * @param p_sTag
	 * @param p_nPos
	 * @param p_Controller
	 */
	public DiscardTile(String p_sTag, int p_nPos, IMahjongViewController p_Controller) {
		super(p_sTag);
		this.m_nPos = p_nPos;
		this.m_Controller = p_Controller;
		// One paint is shared by every bitmap. Each bitmap is stretched into its slot Rect with a
		// null source rect, so filtering smooths the scaling.
		m_Paint = new Paint();
		m_Paint.setAntiAlias(true);
		m_Paint.setFilterBitmap(true);
		// init needs m_nPos already set because it picks the layout by seat. For a position
		// outside 0..3 no slots are built and mBoundRect stays null.
		init();
	}

	/**
	 * 画一张麻将
	 * 
	 * @param p_Canvas
	 * @param p_Tile
	 * @param p_Location
	 */
	private void drawTile(Canvas p_Canvas, Tile p_Tile, Rect p_Location) {
		if (p_Canvas == null || p_Tile == null || p_Location == null) {
			return;
		}
		// 画麻将
		Bitmap bmp = ImageCache.getInstance().getBitmap(
				p_Tile.getResId(m_PicMode));
		// The tile face fills the whole slot. The overlays below are drawn into the same Rect, so
		// they sit on top of it.
		p_Canvas.drawBitmap(bmp, null, p_Location, m_Paint);
		
		//画选中牌与同花色相邻牌提示
		if(m_SelectedTile !=null && p_Tile.getColor() == m_SelectedTile.getColor()){
			// Matches every discarded tile equal in colour and value to the selection.
			if(p_Tile.getValue() == m_SelectedTile.getValue()){
				bmp = ImageCache.getInstance().getBitmap(SAMENESS[m_nPos]);
				p_Canvas.drawBitmap(bmp, null, p_Location, m_Paint);
			}
			else if((p_Tile.getColor() == 0 || p_Tile.getColor() == 1 || p_Tile.getColor() == 2)
					&& Math.abs(p_Tile.getValue()-m_SelectedTile.getValue())==1){
				// Reached only for colours 0, 1 and 2 when the values differ by exactly one. For
				// example, a selected 5 marks the 4 and the 6 of its colour. Other colours never
				// get this overlay.
				bmp = ImageCache.getInstance().getBitmap(NEAR[m_nPos]);
				p_Canvas.drawBitmap(bmp, null, p_Location, m_Paint);
			}
		}
		// The double mark matches by tile id, not by colour and value. Only tiles whose id appears
		// in m_DoubleTiles are marked.
		if(m_DoubleTiles != null && m_DoubleTiles.size() > 0){
			boolean bCanDraw = false; 
			Iterator it = m_DoubleTiles.iterator();
			while(it.hasNext()){
				Tile item = (Tile)it.next();
				if(item.getId() == p_Tile.getId()){
					bCanDraw = true;
					break;
				}
			}
			if(bCanDraw){
				bmp = ImageCache.getInstance().getBitmap(R.drawable.mahjong_play_discardtile_double_mark);
				final int nWidth = JJDimenGame.getDimen(R.dimen.mahjong_play_discardtile_double_mark_width);
				// The mark is a square of side nWidth pinned to the slot's top-right corner. For a
				// slot from left 100 to right 140 with top 50 and nWidth 12, it covers x 128..140
				// and y 50..62.
				Rect loc = new Rect(p_Location.right-nWidth,p_Location.top,p_Location.right,p_Location.top+nWidth);
				p_Canvas.drawBitmap(bmp, null, loc, m_Paint);
			}
		}

	}

	/**
	 * 画一组麻将
	 * 
	 * @param m_Canvas
	 * @param p_TileList
	 */
	private void drawTileList(Canvas m_Canvas, List p_TileList) {
		// A null list draws nothing. Every branch maps list index i to slot i; only the painting
		// order differs by seat, which decides which tile shows where slots overlap.
		if (p_TileList != null) {
			// 不同的位置，画法不同
			switch (m_nPos) {
			// Top seat: tiles are painted last to first, so the first row, the lowest on screen
			// (initTop stacks rows upward), is painted over later rows. The whole list is skipped
			// while it holds more tiles than there are slots, and nothing is drawn unless m_bAlive
			// is set.
			case 0:// 上方从后往前画
				int nSize = p_TileList.size();
				int nLcoationSize = m_Location.size();
				for (int i = (nSize - 1); i >= 0; i--) {
					if (m_bAlive && (nSize - 1) < nLcoationSize) {
						drawTile(m_Canvas, (Tile) p_TileList.get(i),
								(Rect) m_Location.get(i));
					}
				}
				break;
			// Bottom seat: tiles are painted first to last. Each row sits nFaceHeight below the
			// last while a slot is nHeight tall, so a lower row covers the row above it. The loop
			// stops at the slot count, so tiles past the 21st are dropped while the earlier ones
			// still show.
			case 1:// 下方从左往右画
				nLcoationSize = m_Location.size();
				int nCount = 0;
				for (Iterator it = p_TileList.iterator(); it.hasNext()
						&& nCount < nLcoationSize; nCount++) {
					Tile tTile = (Tile) it.next();
					drawTile(m_Canvas, tTile, (Rect) m_Location.get(nCount));
				}
				break;
			// Left seat: rows are painted third, then second, then first, each from top to bottom.
			// initLeft moves each later row left by nFaceWidth, so the rightmost row, the first,
			// is painted last.
			case 2:// 左方
				nSize = p_TileList.size();
				nLcoationSize = m_Location.size();
				// 先画第三行
				int nReamin = nSize - m_nSecondLineNum - m_nFirstLineNum;
				if (nReamin > 0) {
					for (int i = 0; i < nReamin; i++) {
						if (m_nSecondLineNum + i + m_nFirstLineNum < nLcoationSize) {
							drawTile(m_Canvas, (Tile) p_TileList
									.get(m_nSecondLineNum + i + m_nFirstLineNum),
									(Rect) m_Location.get(m_nSecondLineNum + i
											+ m_nFirstLineNum));
						}
					}
				}
				// Second-row count, capped at m_nSecondLineNum. With 14 discards it is 8, capped
				// to 6, giving indices 6..11. With 4 discards it is -2 and the loop below does not
				// run.
				nReamin = nSize - m_nFirstLineNum;
				if (nReamin > m_nSecondLineNum) {
					nReamin = m_nSecondLineNum;
				}
				// 画第二行
				for (int i = 0; i < nReamin; i++) {
					if (m_nFirstLineNum + i < nLcoationSize) {
						drawTile(m_Canvas, (Tile) p_TileList
								.get(m_nFirstLineNum + i),
								(Rect) m_Location.get(m_nFirstLineNum + i));
					}
				}
				// 画第一行
				nReamin = nSize;
				// The first row holds min(nSize, m_nFirstLineNum) tiles, so at most indices 0..5.
				if (nReamin > m_nFirstLineNum) {
					nReamin = m_nFirstLineNum;
				}
				for (int i = 0; i < nReamin; i++) {
					if (i < nLcoationSize) {
						drawTile(m_Canvas, (Tile) p_TileList.get(i),
								(Rect) m_Location.get(i));
					}
				}
				break;
			// Right seat: tiles are painted last to first, like the top seat, so the first tiles,
			// lowest in each row, end up on top. The whole list is skipped if it has more tiles
			// than slots.
			case 3:// 右方
				nSize = p_TileList.size();
				nLcoationSize = m_Location.size();
				for (int i = (nSize - 1); i >= 0; i--) {
					if ((nSize - 1) < nLcoationSize) {
						drawTile(m_Canvas, (Tile) p_TileList.get(i),
								(Rect) m_Location.get(i));
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		// Row sizes 6, 6 and 9 add up to MAX_TILE_NUM. Every init method reads slot
		// first+second+third-1 = 20 for the bound, so the three sizes must not add up to more than
		// 21.
		m_nFirstLineNum = 6;
		m_nSecondLineNum = 6;
		m_nThirdLineNum = 9;
		switch (m_nPos) {
		case 0:
			initTop();
			break;
		case 1:
			initBottom();
			break;
		case 2:
			initLeft();
			break;
		case 3:
			initRight();
			break;
		default:
			break;
		}

	}

	/**
	 * 初始化本人区域内的牌显示的位置
	 */
	private void initBottom() {
		// The picture mode is passed to Tile.getResId to pick the face images for this seat: 1
		// here, 2 for left, 3 for right and 4 for top.
		m_PicMode = 1;
		int nWidth = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_BOTTOM_WIDHT;// 牌宽
		int nFaceHeight = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_BOTTOM_FACE_HEIGHT;// 牌面高
		int nHeight = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_BOTTOM_HEIGHT; // 牌背总高
		// 剩余牌区域底部再往下留一点间距
		int nTop = JJDimenGame.MAHJONG_PLAY_REMAIN_TABLE_TOP + JJDimenGame.MAHJONG_PLAY_REMAIN_TABLE_HEIGHT + JJDimenGame.getZoom(2);
		// 屏幕中间减去总宽度的二分之一
		int nLeft = JJDimenGame.m_nHWScreenWidth / 2 - m_nFirstLineNum * nWidth/ 2;
		// 牌序号
		int nIndex = 0;
		// 行号
		int nLineNum = nIndex;
		// Slots run left to right within a row, and rows move down by nFaceHeight. Every row
		// starts at nLeft, which centres a row of 6, so the 9-slot third row reaches further
		// right. With a screen width of 800 and nWidth 40, nLeft is 400-120=280. The first two
		// rows then span 280..520 and the third row spans 280..640.
		Rect rc = null;
		for (int i = 0; i < MAX_TILE_NUM; i++) {
			// 算出行号，列号，然后计算出Rect从左到右
			if (i >= (m_nFirstLineNum + m_nSecondLineNum)) {
				// For example, i = 13 lands here, at column 13-12 = 1 of row 2.
				nIndex = i - m_nFirstLineNum - m_nSecondLineNum;
				nLineNum = 2;
			} else if (i >= m_nFirstLineNum) {
				nIndex = i - m_nFirstLineNum;
				nLineNum = 1;
			} else {
				nIndex = i;
				nLineNum = 0;
			}

			int nCurTop = nTop + (nLineNum * nFaceHeight);
			int nCurLeft = (nLeft + (nIndex * nWidth));
			rc = new Rect(nCurLeft, nCurTop, nCurLeft + nWidth, nCurTop
					+ nHeight);
			m_Location.add(rc);
		}
			
		//算出大区域的Rect
		int nRight = m_nFirstLineNum + m_nSecondLineNum - 1;
		int nBottom = m_nFirstLineNum + m_nSecondLineNum - 1;
		// The first two rows are bounded by slot 0 (top-left) and slot 11 (last of row two,
		// bottom-right). The bound is then widened by the third row's slots 12 and 20.
		int nL = ((Rect) m_Location.get(0)).left;
		int nT = ((Rect) m_Location.get(0)).top;
		int nR = ((Rect) m_Location.get(nRight)).right;
		int nB = ((Rect) m_Location.get(nBottom)).bottom;
		mBoundRect = new Rect(nL,nT,nR,nB);
		int nLeftIndex = m_nFirstLineNum + m_nSecondLineNum;
		int nTopIndex = m_nFirstLineNum + m_nSecondLineNum;
		int nRightIndex = m_nFirstLineNum + m_nSecondLineNum + m_nThirdLineNum -1;
		int nBottomIndex = m_nFirstLineNum + m_nSecondLineNum + m_nThirdLineNum -1;	
		int l = ((Rect) m_Location.get(nLeftIndex)).left;
		int t = ((Rect) m_Location.get(nTopIndex)).top;
		int r = ((Rect) m_Location.get(nRightIndex)).right;
		int b = ((Rect) m_Location.get(nBottomIndex)).bottom;	
		// Rect.union(int, int, int, int) grows mBoundRect so it covers the wider third row.
		mBoundRect.union(l, t, r, b);
	}

	/**
	 * 初始化上家区域内的牌显示的位置
	 */
	private void initLeft() {
		m_PicMode = 2;
		int nFaceWidth = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_LEFT_FACE_WIDTH;
		int nFaceHeight = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_LEFT_FACE_HEIGHT;
		int nIndent = JJDimenGame.getZoom(1);// 缩进
		int nWidth = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_LEFT_WIDTH;
		int nHeight = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_LEFT_HEIGHT;

		// The first row is centred vertically on the remaining-tile area: its top is the area's
		// middle minus half of 6 face heights.
		int nTop = JJDimenGame.MAHJONG_PLAY_REMAIN_TABLE_TOP + JJDimenGame.MAHJONG_PLAY_REMAIN_TABLE_HEIGHT / 2
				- (m_nFirstLineNum * nFaceHeight) / 2;// 第一行垂直居中
		// Slot 0 sits one face width plus a getZoom(8) gap left of the remaining-tile area, moved
		// back right by two indents.
		int nLeft = JJDimenGame.MAHJONG_PLAY_REMAIN_TABLE_LEFT - JJDimenGame.getZoom(8) - nFaceWidth + 2 * nIndent;

		// 牌序号
		int nIndex = 0;
		// 行号
		int nLineNum = nIndex;
		// Within a row each tile moves down by nFaceHeight and left by nIndent, and each later row
		// moves left by nFaceWidth. For example, i = 8 is column 2 of row 1: its top is nTop +
		// 2*nFaceHeight and its left is nLeft - nFaceWidth - 2*nIndent.
		Rect rc = null;
		for (int i = 0; i < MAX_TILE_NUM; i++) {

			// 算出行号，列号，然后计算出Rect，从上到下
			if (i >= (m_nFirstLineNum + m_nSecondLineNum)) {
				nIndex = i - m_nFirstLineNum - m_nSecondLineNum;
				nLineNum = 2;
			} else {
				if (i >= m_nFirstLineNum) {
					nIndex = i - m_nFirstLineNum;
					nLineNum = 1;
				} else {
					nIndex = i;
					nLineNum = 0;
				}
			}

			int nCurTop = nTop + (nIndex * nFaceHeight);
			int nCurLeft = nLeft - (nLineNum * nFaceWidth) - (nIndex * nIndent);

			rc = new Rect(nCurLeft, nCurTop, nCurLeft + nWidth, nCurTop
					+ nHeight);
			m_Location.add(rc);

		}
		
		//算出大区域的Rect
		int nLeftIndex = m_nFirstLineNum + m_nSecondLineNum - 1;
		int nTopIndex = m_nFirstLineNum + m_nSecondLineNum - 1;
		int nRightIndex = 0;
		// For the first two rows, the left and bottom come from slot 11 and the top and right from
		// slot 0. The third row then adds slot 20 for left and bottom and slot 12 for top and
		// right.
		int nL = ((Rect) m_Location.get(nLeftIndex)).left;
		int nT = ((Rect) m_Location.get(nRightIndex)).top;
		int nR = ((Rect) m_Location.get(nRightIndex)).right;
		int nB = ((Rect) m_Location.get(nTopIndex)).bottom;
		mBoundRect = new Rect(nL,nT,nR,nB);
		int nLeftIndex2 = m_nFirstLineNum + m_nSecondLineNum + m_nThirdLineNum -1;
		int nTopIndex2 = m_nFirstLineNum + m_nSecondLineNum;
		int nRightIndex2 = m_nFirstLineNum + m_nSecondLineNum;
		int nBottomIndex2 = m_nFirstLineNum + m_nSecondLineNum + m_nThirdLineNum -1;	
		int l = ((Rect) m_Location.get(nLeftIndex2)).left;
		int t = ((Rect) m_Location.get(nTopIndex2)).top;
		int r = ((Rect) m_Location.get(nRightIndex2)).right;
		int b = ((Rect) m_Location.get(nBottomIndex2)).bottom;	
		mBoundRect.union(l, t, r, b);
	}

	/**
	 * 初始化右家区域内的牌显示的位置
	 */
	private void initRight() {
		m_PicMode = 3;
		int nFaceWidth = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_RIGHT_FACE_WIDTH;
		int nFaceHeight = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_RIGHT_FACE_HEIGHT;
		int nIndent = JJDimenGame.getZoom(1);// 缩进
		int nWidth = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_RIGHT_WIDTH;
		int nHeight = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_RIGHT_HEIGHT;

		// This is the top of slot 0, the bottom slot of the first row. The 6 faces climb upward
		// from it and stay centred on the area's middle.
		int nTop = JJDimenGame.MAHJONG_PLAY_REMAIN_TABLE_TOP + JJDimenGame.MAHJONG_PLAY_REMAIN_TABLE_HEIGHT / 2
				+ (m_nFirstLineNum * nFaceHeight) / 2 - nFaceHeight;// 第一行垂直居中，从下往上排
		// Placed right of the remaining-tile area, with a getZoom(8) gap plus one indent.
		int nLeft = JJDimenGame.MAHJONG_PLAY_REMAIN_TABLE_LEFT + JJDimenGame.MAHJONG_PLAY_REMAIN_TABLE_WIDTH + JJDimenGame.getZoom(8) + nIndent;

		// 牌序号
		int nIndex = 0;
		// 行号
		int nLineNum = nIndex;
		// Within a row each tile moves up by nFaceHeight and left by nIndent, and each later row
		// moves right by nFaceWidth. For example, i = 8 gets top nTop - 2*nFaceHeight and left
		// nLeft + nFaceWidth - 2*nIndent.
		Rect rc = null;
		for (int i = 0; i < MAX_TILE_NUM; i++) {

			// 算出行号，列号，然后计算出Rect，从下到上
			if (i >= (m_nFirstLineNum + m_nSecondLineNum)) {
				nIndex = i - m_nFirstLineNum - m_nSecondLineNum;
				nLineNum = 2;
			} else {
				if (i >= m_nFirstLineNum) {
					nIndex = i - m_nFirstLineNum;
					nLineNum = 1;
				} else {
					nIndex = i;
					nLineNum = 0;
				}
			}

			int nCurTop = nTop - (nIndex * nFaceHeight);
			int nCurLeft = (nLeft + (nLineNum * nFaceWidth) - (nIndex * nIndent));

			rc = new Rect(nCurLeft, nCurTop, nCurLeft + nWidth, nCurTop
					+ nHeight);
			m_Location.add(rc);

		}
		
		//算出大区域的Rect
		int nLeftIndex = m_nFirstLineNum - 1;
		int nTopIndex = m_nFirstLineNum - 1;
		int nRightIndex = m_nFirstLineNum;
		int nBottomIndex = m_nFirstLineNum;
		// Slot 5 (the top of row one, pushed furthest left) gives the left and top. Slot 6 (the
		// bottom of row two, one row to the right) gives the right and bottom. The third row adds
		// slot 20 for left and top and slot 12 for right and bottom.
		int nL = ((Rect) m_Location.get(nLeftIndex)).left;
		int nT = ((Rect) m_Location.get(nTopIndex)).top;
		int nR = ((Rect) m_Location.get(nRightIndex)).right;
		int nB = ((Rect) m_Location.get(nBottomIndex)).bottom;
		mBoundRect = new Rect(nL,nT,nR,nB);
		//算出第三行的Rect并合并
		int nLeftIndex2 = m_nFirstLineNum + m_nSecondLineNum + m_nThirdLineNum -1;
		int nTopIndex2 = m_nFirstLineNum + m_nSecondLineNum + m_nThirdLineNum -1;
		int nRightIndex2 = m_nFirstLineNum + m_nSecondLineNum;
		int nBottomIndex2 = m_nFirstLineNum + m_nSecondLineNum;	
		int l = ((Rect) m_Location.get(nLeftIndex2)).left;
		int t = ((Rect) m_Location.get(nTopIndex2)).top;
		int r = ((Rect) m_Location.get(nRightIndex2)).right;
		int b = ((Rect) m_Location.get(nBottomIndex2)).bottom;	
		mBoundRect.union(l, t, r, b);
	}

	/**
	 * 初始化对家区域内的牌显示的位置
	 */
	private void initTop() {
		m_PicMode = 4;
		int nWidth = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_TOP_WIDTH;// 牌宽
		int nHeight = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_TOP_HEIGHT;
		int nFaceHeight = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_TOP_FACE_HEIGHT;
		// 剩余牌顶部减去间距,再减去牌高度
		int nTop = JJDimenGame.MAHJONG_PLAY_REMAIN_TABLE_TOP - JJDimenGame.getZoom(2) -  nHeight;
		// 屏幕中间加上总宽度的二分之一减去一张麻将的宽度
		int nLeft = JJDimenGame.m_nHWScreenWidth / 2 + (m_nFirstLineNum * nWidth) / 2 - nWidth;

		// 牌序号
		int nIndex = 0;
		// 行号
		int nLineNum = nIndex;
		// Slots run right to left from nLeft, the rightmost slot of a centred 6-slot row; with a
		// screen width of 800 and nWidth 40 that is 400+120-40 = 480. Each later row moves up by
		// nFaceHeight, and the 9-slot third row reaches left to 480-8*40 = 160.
		Rect rc = null;
		for (int i = 0; i < MAX_TILE_NUM; i++) {
			// 算出行号，列号，然后计算出Rect，从右到左
			if (i >= (m_nFirstLineNum + m_nSecondLineNum)) {
				nIndex = i - m_nFirstLineNum - m_nSecondLineNum;
				nLineNum = 2;
			} else if (i >= m_nFirstLineNum) {
				nIndex = i - m_nFirstLineNum;
				nLineNum = 1;
			} else {
				nIndex = i;
				nLineNum = 0;
			}

			int nCurTop = nTop - (nLineNum * nFaceHeight);
			int nCurLeft = nLeft - (nIndex * nWidth);
			rc = new Rect(nCurLeft, nCurTop, nCurLeft + nWidth, nCurTop
					+ nHeight);
			m_Location.add(rc);
		}
		
		//算出大区域的Rect
		int nLeftIndex = m_nFirstLineNum + m_nSecondLineNum - 1;
		int nTopIndex = m_nFirstLineNum + m_nSecondLineNum - 1;
		int nRightIndex = 0;
		int nBottomIndex = 0;
		// Slot 11 (leftmost and highest of the first two rows) gives the left and top, and slot 0
		// gives the right and bottom. The union adds slot 20 for left and bottom and slot 12 for
		// top and right.
		int nL = ((Rect) m_Location.get(nLeftIndex)).left;
		int nT = ((Rect) m_Location.get(nTopIndex)).top;
		int nR = ((Rect) m_Location.get(nRightIndex)).right;
		int nB = ((Rect) m_Location.get(nBottomIndex)).bottom;
		mBoundRect = new Rect(nL,nT,nR,nB);
		int nLeftIndex2 = m_nFirstLineNum + m_nSecondLineNum + m_nThirdLineNum -1;
		int nTopIndex2 = m_nFirstLineNum + m_nSecondLineNum;
		int nRightIndex2 = m_nFirstLineNum + m_nSecondLineNum;
		int nBottomIndex2 = m_nFirstLineNum + m_nSecondLineNum + m_nThirdLineNum -1;	
		int l = ((Rect) m_Location.get(nLeftIndex2)).left;
		int t = ((Rect) m_Location.get(nTopIndex2)).top;
		int r = ((Rect) m_Location.get(nRightIndex2)).right;
		int b = ((Rect) m_Location.get(nBottomIndex2)).bottom;	
		mBoundRect.union(l, t, r, b);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * cn.jj.mobile.common.component.base.JJComponent#doDraw(android.graphics.Canvas)
	 */
	@Override
	public void doDraw(Canvas m_Canvas) {

		super.doDraw(m_Canvas);

		// 从控制器中获取出过的牌
		if (m_Controller != null) {
			// The discard list is read from the controller on every draw, not kept here.
			MahjongPlayerInfo info = m_Controller.getMahjongPlayerInfo(m_nPos);
			if (info != null) {
				// 画已出过的牌
				drawTileList(m_Canvas, info.getDiscardTile());
			}
			
			// m_DoubleTiles is refreshed after the tiles are drawn, so the double marks in this
			// pass use the list stored by the previous draw.
			MahjongData data = m_Controller.getMahjongData();
			if(data != null){
				m_DoubleTiles = data.getDoubleTiles();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see cn.jj.mobile.common.component.base.JJComponent#doTick(long)
	 */
	@Override
	public void doTick(long p_lTimeInterval) {
		super.doTick(p_lTimeInterval);
		// 找到当前方位牌数张数，判断是否重绘
		MahjongPlayerInfo info = m_Controller.getMahjongPlayerInfo(m_nPos);
		if(info != null){
			List tiles = info.getDiscardTile();
			// Only a change in the discard count marks the component dirty. m_nBackDataSize starts
			// at 0, so an empty list does not repaint. A change in the double-tile list alone does
			// not repaint either; selection changes repaint through setSelectedTile.
			if(tiles != null && m_nBackDataSize != tiles.size()){
				m_nBackDataSize = tiles.size();
				addDirtyRegion();
			}
		}
		
	}

	/*
	 * (non-Javadoc)
	 * @see cn.jj.mobile.common.component.base.JJComponent#getBound()
	 */
	@Override
	public Rect getBound() {
		// Returns the union of the row blocks computed by the init method. It is null if m_nPos
		// was outside 0..3.
		return mBoundRect;
	}

	/* (non-Javadoc)
	 * @see cn.jj.mobile.common.component.base.JJComponent#recyle()
	 */
	@Override
	public void recyle() {
		super.recyle();
		// Only the slots are cleared; mBoundRect is left as it was. With no slots every
		// drawTileList branch draws nothing, since each one checks against the slot count, and
		// nothing here rebuilds the slots.
		m_Location.clear();
	}

	/**
	 * @param p_SelectedTile the m_SelectedTile to set
	 */
	public void setSelectedTile(Tile p_SelectedTile) {
		// Passing null removes the highlight. On the next draw, drawTile compares each discarded
		// tile's colour and value with this tile.
		m_SelectedTile = p_SelectedTile;
		addDirtyRegion();
	}

}
