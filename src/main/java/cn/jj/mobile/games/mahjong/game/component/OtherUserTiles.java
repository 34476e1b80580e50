/*
 * Draws an opponent's hand for seat positions 0 (top), 2 (left) and 3 (right); any other position
 * builds no layout and draws nothing. Construction fills two lists of 14 rectangles per seat:
 * m_Location for standing tile backs and m_ShowLocation for tiles lying face-up or face-down. It
 * then grows the component bounds to enclose both lists. doTick runs a deal animation that raises
 * m_nCurrentNum in steps of four until it reaches the count from setTileNum, and doDraw picks the
 * animation or the normal hand drawing. The setters change the shared tile state and mark the
 * component dirty, while touches are passed to a listener only during a call state.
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
import cn.jj.mobile.common.component.base.TouchEvent;
import cn.jj.mobile.common.sound.SoundManager;
import cn.jj.mobile.games.mahjong.controller.IMahjongViewController;
import cn.jj.mobile.games.mahjong.service.data.MahjongPlayerInfo;
import cn.jj.mobile.games.mahjong.util.Tile;
import cn.jj.mobile.games.util.JJDimenGame;
import cn.jj.service.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OtherUserTiles extends JJComponent{
	private static final String TAG = "OtherUserTiles";
	public static final boolean isDebug = false;
	/**
	 * Seat index; it picks the layout in init and the draw branch, and it indexes the four-entry
	 * RES_ID and RES_BACK_ID arrays, so it must stay within 0 to 3.
	 */
	private int m_nPos = 0;
	private IMahjongViewController m_Controller = null;
	/**
	 * Target tile count set by setTileNum; m_nCurrentNum is the count drawn now, which doTick
	 * advances toward this value and then keeps equal to it.
	 */
	private int m_nNum = 0;
	private int m_nCurrentNum = 0;
	/**
	 * Start time passed to startAnim, in the same time base as doTick's nTime; a value of 0 or
	 * less makes doTick skip straight to the full hand.
	 */
	private long m_nStartTime = 0;
	private boolean m_bIsAnim = false;
	/**
	 * One Rect per standing slot, 14 per seat; index 13 on the side seats and index 0 on the top
	 * seat is the slot set apart by a gap.
	 */
	private List m_Location = new ArrayList();
	private List m_ShowLocation = new ArrayList();
	/**
	 * Revealed tiles; while non-empty, every draw method lays these face-up instead of drawing
	 * backs.
	 */
	private List m_PlayerTiles = Collections.synchronizedList(new ArrayList()); 
	/**
	 * Image mode passed to Tile.getResId; the location builder sets it to 2 (left), 3 (right) or 4
	 * (top).
	 */
	private int m_PicMode = 0;
	/**
	 * Only its null-ness is read: when non-null, the drawn-tile slot gets a back and sorting of
	 * m_PlayerTiles is skipped.
	 */
	private Tile m_DrawPlayerTile = null; 
	private Tile mHuTile = null;
	/**
	 * Square of side mPaoArrowWidth, centred on a lying slot by initPaoArrowLocation.
	 */
	private Rect mPaoArrowRect = null;
	private int mPaoArrowWidth = 0;
	private int mArrowRotate = 0;//指示躺在桌面手牌上的箭头的旋转角度
	private boolean mIsWinSelf = false;
	private Paint m_Paint = null;
	private OnClickPlayerTiles m_PlayerTilesListener = null;
	private static final int[] RES_BACK_ID = new int[] {R.drawable.mahjong_angang_top, R.drawable.mahjong_angang_bottom, R.drawable.mahjong_angang_left, R.drawable.mahjong_angang_right};

    private static final int DELAY = 600;
    private static final int MAX_TILE = 14;
    
    /**
     * Standing back image per seat, indexed by m_nPos; the entry for position 1 is 0 and init
     * builds no layout for that seat.
     */
    private static final int[] RES_ID =new int[] {R.drawable.mahjong_play_other_user_tile_top,0, R.drawable.mahjong_play_other_user_tile_left,R.drawable.mahjong_play_other_user_tile_right };
    
	public OtherUserTiles(String tag, int pos, IMahjongViewController controller) {
		super(tag);
		m_nPos = pos;
		m_Controller = controller;
		init();
		m_Paint = new Paint();
		m_Paint.setAntiAlias(true);
		m_Paint.setFilterBitmap(true);
	}
	
	/**
	 * Draws a lying face-down tile in show slot index; if the index is outside the list, or the
	 * rect or paint is null, it draws nothing.
	 */
	private void drawBackTile(int index, Canvas canvas) {
		if(m_ShowLocation == null || index < 0 || index >= m_ShowLocation.size()) {
			return;
		}
		Rect rc =(Rect)m_ShowLocation.get(index);
		if(rc == null || m_Paint == null) {
			return;
		}
		canvas.drawBitmap(ImageCache.getInstance().getBitmap(RES_BACK_ID[m_nPos]), null, rc, m_Paint);
	}
	
	/**
	 * Deals into the hand slots in the same order the static layout fills them. With m_nCurrentNum
	 * 8, top draws slots 12 down to 5, left draws slots 0 to 7, and right draws slots 8 down to 1.
	 * Indexes outside m_Location are skipped, so a count above the slot range draws no more.
	 */
	private void drawDealAnim(Canvas canvas) {
		switch(m_nPos) {
			case 0:
				for(int i = 0; i < m_nCurrentNum; ++i) {
					if((MAX_TILE - 2) - i < 0 || (MAX_TILE - 2) - i >= m_Location.size()) {
						continue;
					} 
				    canvas.drawBitmap(ImageCache.getInstance().getBitmap(RES_ID[m_nPos]), null, (Rect) m_Location.get((MAX_TILE - 2) - i), m_Paint);
                }
				break;
			case 2:
				for(int i = 0; i < m_nCurrentNum; ++i) {
					if(i < 0 || i >= m_Location.size()) {
						continue;
					}
                    canvas.drawBitmap(ImageCache.getInstance().getBitmap(RES_ID[m_nPos]), null, (Rect) m_Location.get(i), m_Paint);
                }
				break;
			case 3:
				for(int i = m_nCurrentNum - 1; i >= 0; --i) {
					if(i + 1 < 0 || i + 1 >= m_Location.size()) {
						continue;
					}
                    canvas.drawBitmap(ImageCache.getInstance().getBitmap(RES_ID[m_nPos]), null, (Rect) m_Location.get(i + 1), m_Paint);
                }
				break;
			default:
				break;
		}
	}
	
	/**
	 * Standing backs fill slots 13-1-m_nCurrentNum through 12, so a full 13-tile hand uses 0 to 12
	 * and leaves slot 13 for the drawn tile. For example, 10 tiles use slots 3 to 12. Face-up
	 * tiles start at the same first slot; any that would index past 13 are dropped by
	 * drawShowTile.
	 */
	private void drawLeftTiles(Canvas canvas) {
		int startIndex = MAX_TILE - 1 - m_nCurrentNum;
		if(isShowAllTiles()) {//player win
			for(int i = 0; i < m_PlayerTiles.size(); ++i) {
				Tile tile = (Tile)m_PlayerTiles.get(i);
				drawShowTile(tile, MAX_TILE - m_nCurrentNum -1 + i, canvas);
			}
		} else {
            // When a winning tile is set and no tiles are revealed, the hand is shown as lying
            // backs with that tile face-up in slot 13, marked by the arrow.
            if (mHuTile != null) {//player pao
                for (; startIndex < MAX_TILE - 1; startIndex++) {
                    drawBackTile(startIndex, canvas);
                }
                drawShowTile(mHuTile, MAX_TILE - 1, canvas);
                drawPaoArrow(canvas, MAX_TILE - 1);
            } else {
                // Ascending order matters because each left slot sits lower than the one before
                // and overlaps it (step tileUpH is less than tileH), so lower tiles must paint
                // last.
                for (; startIndex < MAX_TILE - 1; startIndex++) {
                    drawTile(startIndex, canvas);
                }
                //他人摸到的牌摆放位置与自己不同
                if (m_DrawPlayerTile != null) {
                    drawTile(MAX_TILE - 1, canvas);
                }
            }
		}
	}
	
	private void drawOthersTiles(Canvas canvas) {
		switch(m_nPos) {
			case 0:
				drawTopTiles(canvas);
				break;
            case 2:
                drawLeftTiles(canvas);
                break;
            case 3:
                drawRightTiles(canvas);
				break;
			default:
				break;
		}
	}
	
	/**
	 * The arrow rect is recomputed on the given slot on every draw, so the rect set during init
	 * only serves until the first draw. A self-drawn win (setPaoPos(-1)) suppresses the arrow.
	 */
	private void drawPaoArrow(Canvas canvas, int index){
		Logger.debug(getTag(), "drawPaoArrow in,mIsWinSelf=" + mIsWinSelf);
		if(mIsWinSelf || m_ShowLocation == null || index < 0 || index >= m_ShowLocation.size()){
			return;
		}
		Rect rc = (Rect)m_ShowLocation.get(index);
		initPaoArrowLocation(rc);
		if(mPaoArrowRect != null && getPaoSeatArrow() != null){
			canvas.drawBitmap(getPaoSeatArrow(), null, mPaoArrowRect, m_Paint);
		}
	}
	
	/**
	 * Right-seat slots climb the screen as the index grows, so drawing runs from the highest index
	 * down and the lower, overlapping tiles paint last. Revealed tiles go from slot 13 downward in
	 * list order.
	 */
	private void drawRightTiles(Canvas canvas) {
		int startIndex = MAX_TILE - 1 - m_nCurrentNum;
		int endIndex = MAX_TILE - 1 - 1;
		if(isShowAllTiles()) {//player win
			for(int i = 0; i < m_PlayerTiles.size(); ++i) {
				Tile tile = (Tile)m_PlayerTiles.get(i);
				drawShowTile(tile, MAX_TILE - 1 - i, canvas);
			}
		} else {
            if (mHuTile != null) {//player pao
                drawShowTile(mHuTile, MAX_TILE - 1, canvas);
                drawPaoArrow(canvas, MAX_TILE - 1);
                for (; startIndex <= endIndex; endIndex--) {
                    drawBackTile(endIndex, canvas);
                }
            } else {
                //他人摸到的牌摆放位置与自己不同
                if (m_DrawPlayerTile != null) {
                    drawTile(MAX_TILE - 1, canvas);
                }
                for (; startIndex <= endIndex; endIndex--) {
                    drawTile(endIndex, canvas);
                }
            }
		}
	}
	
	private void drawShowTile(Tile tile, int index, Canvas canvas) {
		if(tile == null || m_ShowLocation == null || index < 0 || index >= m_ShowLocation.size()) {
			return;
		}
		Rect rc =(Rect)m_ShowLocation.get(index);
		if(rc == null || m_Paint == null) {
			return;
		}
        canvas.drawBitmap(ImageCache.getInstance().getBitmap(tile.getResId(m_PicMode)), null, rc, m_Paint);
    }
	
	private void drawTile(int index, Canvas canvas) {
		if(m_Location == null || index < 0 || index >= m_Location.size()) {
			return;
		}
		Rect rc =(Rect)m_Location.get(index);
		if(rc == null || m_Paint == null) {
			return;
		}
		canvas.drawBitmap(ImageCache.getInstance().getBitmap(RES_ID[m_nPos]), null, rc, m_Paint);
	}
	
	/**
	 * Top slots sit side by side without overlap; slot 0 is the separated drawn-tile slot, and the
	 * hand uses slots 1 to m_nCurrentNum. Revealed tiles fill slots from 0 in list order, and null
	 * entries are skipped.
	 */
	private void drawTopTiles(Canvas canvas) {
		int startIndex = 1;
		int endIndex = m_nCurrentNum;
		if(isShowAllTiles()) {//player win
			for(int i = 0; i < m_PlayerTiles.size(); ++i) {
				Tile tile = (Tile)m_PlayerTiles.get(i);
				if(tile != null) {
					drawShowTile(tile, i, canvas);
				}
			}
		} else {
            if (mHuTile != null) {//player pao
                for (; startIndex <= endIndex; startIndex++) {
                    drawBackTile(startIndex, canvas);
                }
                drawShowTile(mHuTile, 0, canvas);
                drawPaoArrow(canvas, 0);
            } else {
                for (; startIndex <= endIndex; startIndex++) {
                    drawTile(startIndex, canvas);
                }
                //他人摸到的牌摆放位置与自己不同
                if (m_DrawPlayerTile != null) {
                    drawTile(0, canvas);
                }
            }
		}
	}
	
	/**
	 * Returns the first listed tile with the same id, or null if none; tile must be non-null.
	 */
	private Tile findByTile(Tile tile) {
		Tile cur = null;
		for(int i = 0; i < m_PlayerTiles.size(); ++i) {
			if(((Tile)m_PlayerTiles.get(i)).getId() == tile.getId()) {
				cur =(Tile)m_PlayerTiles.get(i);
				break;
			}
		}
		return cur;
	}
	
	/**
	 * Builds a new bitmap on each call by rotating the cached arrow image by mArrowRotate degrees,
	 * with filtering on.
	 */
	private Bitmap getPaoSeatArrow(){
		Matrix mat = new Matrix();
		mat.setRotate(mArrowRotate);
		return Bitmap.createBitmap(ImageCache.getInstance().getBitmap(R.drawable.mahjong_play_pao_seat_arrow),
				0, 0, ImageCache.getInstance().getBitmap(R.drawable.mahjong_play_pao_seat_arrow).getWidth(),
				ImageCache.getInstance().getBitmap(R.drawable.mahjong_play_pao_seat_arrow).getHeight(), mat, true);
	}
	
	/**
	 * Each seat builds m_Location first because the show-location builder reads its rects and
	 * widens the bounds it set.
	 */
	private void init() {
		mPaoArrowWidth = JJDimenGame.MAHJONG_PLAY_PAO_SEAT_ARROW_WIDTH;
		switch(m_nPos) {
			case 0:
				initTopLoction();
				initTopShowLocation();
				break;
            case 2:
                initLeftLocation();
                initLeftShowLocation();
                break;
            case 3:
                initRightLocation();
                initRightShowLocation();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Left seat: slots step down by tileUpH and left by tileUpW from slot 0. tileLeft is first
	 * moved 13 steps right so slot 13 lands at the base x. hdis is a third of a step when the
	 * height left after 14 steps exceeds one step, and otherwise that leftover. For example, a
	 * height of 600 with a step of 19 leaves 334, so hdis is 6.
	 */
	private void initLeftLocation() {
		m_PicMode = 2;
		int tileUpH = JJDimenGame.getZoom(19); // 保存上一个tile的高度
		int tileUpW = JJDimenGame.getZoom(3); // 保存上一个tile的宽度
		
		int hdis = (JJDimenGame.m_nHWScreenHeight - tileUpH * 14) > tileUpH ? tileUpH/3 : 
			JJDimenGame.m_nHWScreenHeight - tileUpH * 14;
		
		//起点位置
		int tileLeft = JJDimenGame.MAHJONG_PLAY_BG_PATTERN_LEFT - JJDimenGame.getZoom(160);
		int tileTop = JJDimenGame.m_nHWScreenHeight / 2 - tileUpH * 14/2 - hdis/2 - tileUpH * 2;
				
		tileLeft += tileUpW * 13; 
		int tileW = JJDimenGame.getZoom(23); // 单张牌的宽度
		int tileH = JJDimenGame.getZoom(42); // 单张牌的高度
		
		for(int i = 0; i < 13; ++i) {
            m_Location.add(new Rect(tileLeft - tileUpW * i, tileTop + tileUpH
                    * i, tileLeft - tileUpW * i + tileW, tileTop + tileUpH * i + tileH));
        }
        
        //左边名牌离其他部分间隔一定距离
        m_Location.add(new Rect(tileLeft - tileUpW * 13, tileTop + tileUpH * 13 + hdis, tileLeft - tileUpW * 13 + tileW,
                tileTop + tileUpH * 13 + tileH + hdis));

        int tmpRight =tileLeft + tileW;
        int tmpLeft = tileLeft - tileUpW * 13;
        int tmpBottom = tileTop + tileUpH * 13 + tileH + hdis;
        int tmpTop = tileTop;
        // Bounds span from slot 0's top to slot 13's bottom and from slot 13's left to slot 0's
        // right, passed as left, top, width, height.
        setBounds(tmpLeft, tmpTop, tmpRight - tmpLeft, tmpBottom - tmpTop);
	}
	
	/**
	 * Lying tiles start at standing slot 0's top-left, step down by the small face height and
	 * shift left by a zoomed unit each. The bounds are then widened so they also enclose the first
	 * and last lying slots.
	 */
	private void initLeftShowLocation() {
		int tileW = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_LEFT_FACE_HEIGHT;
		int tileH = JJDimenGame.getZoom(1);
		
		int w = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_LEFT_WIDTH;
		int h = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_LEFT_HEIGHT;
		int top = ((Rect)m_Location.get(0)).top;
		int left = ((Rect)m_Location.get(0)).left;
		
		for(int i = 0; i < MAX_TILE; ++i) {
			m_ShowLocation.add(new Rect(left - i * tileH, top + i * tileW,  left - i * tileH + w, top +i *tileW + h)); // 下层
		}
		
		Rect tmpLast = (Rect) m_ShowLocation.get(MAX_TILE - 1), tmpFirst = (Rect) m_ShowLocation.get(0);
		int tmpLeft = getBound().left, tmpTop = getBound().top, tmpBottom = getBound().bottom, tmpRight = getBound().right;
		tmpLeft = tmpLeft > tmpLast.left ? tmpLast.left : tmpLeft;
		tmpTop = tmpTop > tmpFirst.top ? tmpFirst.top : tmpTop;
		tmpRight = tmpRight < tmpFirst.right ? tmpFirst.right : tmpRight;
		tmpBottom = tmpBottom < tmpLast.bottom ? tmpLast.bottom : tmpBottom;
		setBounds(tmpLeft, tmpTop, tmpRight - tmpLeft, tmpBottom - tmpTop);
		
		initPaoArrowLocation(tmpLast);
	}
	
	/**
	 * Centres a square of side mPaoArrowWidth in rc. For example, rc (100,200)-(140,260) with
	 * width 20 gives left 100+10, top 200+20, so the rect is (110,220,130,240). An arrow wider
	 * than rc gets a negative offset and overhangs it.
	 */
	private void initPaoArrowLocation(Rect rc){
		Logger.debug(getTag(), "initPaoArrowLocation in,rect=" + rc);
		int left = rc.left + (rc.width() - mPaoArrowWidth)/2;
		int top = rc.top + (rc.height() - mPaoArrowWidth)/2;
		int right = left + mPaoArrowWidth;
		int bottom = top + mPaoArrowWidth;
		mPaoArrowRect = new Rect(left, top, right, bottom);
	}
	
	/**
	 * Mirror of the left layout: slot 0 is lowest, and each slot rises by tileUpH and moves left
	 * by upRW. Slot 13 is lifted a further hdis, which here is a full step rather than a third.
	 */
	private void initRightLocation() {
		m_PicMode = 3;
		int tileUpH = JJDimenGame.getZoom(19);
		int tileW = JJDimenGame.getZoom(23); // 单张牌的宽度
		int tileH = JJDimenGame.getZoom(42); // 单张牌的高度
		int upRW = JJDimenGame.getZoom(3); // 上一张牌的宽度
		
		int hdis = (JJDimenGame.m_nHWScreenHeight - tileUpH * 14) > tileUpH ? tileUpH  : 
            JJDimenGame.m_nHWScreenHeight - tileUpH * 14;
		
		int tileTop = JJDimenGame.m_nHWScreenHeight / 2 + tileUpH * 14/2 + hdis/2 - tileUpH * 3;		
		
		int tileLeft = JJDimenGame.MAHJONG_PLAY_BG_PATTERN_LEFT +
				JJDimenGame.MAHJONG_PLAY_BG_PATTERN_WIDTH + JJDimenGame.getZoom(160) - tileW;
		for(int i = 0; i < 13; ++i)
			m_Location.add(new Rect(tileLeft - upRW * i, tileTop - tileUpH * i, tileLeft - upRW * i + tileW, tileTop - tileUpH * i + tileH));

        //右边名牌离其他部分间隔一定距离
        m_Location.add(new Rect(tileLeft - upRW * 13, (tileTop - tileUpH * 13 - hdis), tileLeft - upRW * 13 + tileW,
                (tileTop - tileUpH * 13 + tileH - hdis)));

        int tmpRight = tileLeft + tileW;
        int tmpLeft = tileLeft - upRW * 13;
        int tmpTop = tileTop - tileUpH * 13 - hdis;
        int tmpBottom = tileTop + tileH;
        setBounds(tmpLeft, tmpTop, tmpRight - tmpLeft, tmpBottom - tmpTop);
	}

	/**
	 * Anchored to the right edge of standing slot 0 and rising. Note that tmpFirst holds slot 13,
	 * the highest, and tmpLast holds slot 0, so the union takes left and top from the former and
	 * right and bottom from the latter.
	 */
	private void initRightShowLocation() {
		int tileW = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_RIGHT_FACE_HEIGHT;
		int tileH = JJDimenGame.getZoom(1);
		
		int w = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_RIGHT_WIDTH;
		int h = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_RIGHT_HEIGHT;
		int top = ((Rect)m_Location.get(0)).top;
		int left = ((Rect)m_Location.get(0)).right - w;
		for(int i = 0; i < MAX_TILE; ++i) {
			m_ShowLocation.add(new Rect(left - i * tileH, top - i * tileW,  left - i * tileH + w, top - i * tileW + h)); // 下层
		}
		
		Rect tmpFirst = (Rect)m_ShowLocation.get(MAX_TILE - 1), tmpLast = (Rect)m_ShowLocation.get(0);
		
		int tmpLeft = getBound().left, tmpTop = getBound().top, tmpRight = getBound().right, tmpBottom = getBound().bottom;
		tmpLeft = tmpLeft > tmpFirst.left ? tmpFirst.left : tmpLeft;
		tmpTop = tmpTop > tmpFirst.top ? tmpFirst.top : tmpTop;
		tmpRight = tmpRight < tmpLast.right ? tmpLast.right : tmpRight;
		tmpBottom = tmpBottom < tmpLast.bottom ? tmpLast.bottom : tmpBottom;
		setBounds(tmpLeft, tmpTop, tmpRight - tmpLeft, tmpBottom - tmpTop);	
		
		initPaoArrowLocation(tmpFirst);
	}
	
	/**
	 * Slot 0 stands alone at the left, followed by gapW and then slots 1 to 13, each w apart, with
	 * the whole row centred. For example, width 800 and w 22 leave 492, so gapW is 7 and left is
	 * 242. Slot 0 spans 242 to 264, and slot 1 starts at 249+22=271.
	 */
	private void initTopLoction() {
		m_PicMode = 4;
		int w = JJDimenGame.getZoom(22); // 单张牌的宽度
		int h = JJDimenGame.getZoom(36); // 单张牌的高度
		int gapW = 0;
		
		int top = JJDimenGame.MAHJONG_PLAY_USER_INFO_BG_HEIGHT;
		gapW = (JJDimenGame.m_nHWScreenWidth - w * 14) > w ? w/3 : JJDimenGame.m_nHWScreenWidth - w * 14;
		int left = (JJDimenGame.m_nHWScreenWidth - w * 14 - gapW)/2;		
		m_Location.add(new Rect(left, top, left+ w, top + h));
		
		left += gapW;
		for(int i = 1; i < MAX_TILE; ++i)
			m_Location.add(new Rect(left + w * i, top, left + w * i + w, top + h));
        int tmpRight = left + w * 14;
        int tmpLeft = left - gapW; // 左名牌离其他部分间隔一定距离
        int tmpBottom = h + top;
        setBounds(tmpLeft, top, tmpRight - tmpLeft, tmpBottom - top);
	}
	
	/**
	 * Needs all 14 standing slots. The lying row is right-aligned to slot 13's right edge, and its
	 * 14 small tiles run left to right.
	 */
	private void initTopShowLocation() {
		int tileW = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_TOP_WIDTH;
		int tileH = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_TOP_HEIGHT;
		
		if(m_Location == null || m_Location.size() <= 13)
			return;
		
		Rect rc = (Rect)m_Location.get(MAX_TILE - 1);
		if(rc == null)
			return;
		int tileLeft = rc.right - tileW * 14;
		int tileTop = rc.top;
		
		int left = 0;
		left += tileW;
		
		int w = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_TOP_WIDTH;
		int h = JJDimenGame.MAHJONG_PLAY_TILE_SMALL_TOP_HEIGHT;
		int top = tileTop;
		Logger.debug(TAG, "initTopShowLocation in,lastRect=" + rc);
		for(int i = 0; i < MAX_TILE; ++i)
			m_ShowLocation.add(new Rect(tileLeft + i * tileW, top, tileLeft + i * tileW + w, top + h));

		Rect tmpFirst = (Rect)m_ShowLocation.get(0), tmpLast = (Rect)m_ShowLocation.get(MAX_TILE - 1);
		
		int tmpLeft = getBound().left, tmpTop = getBound().top, tmpRight = getBound().right, tmpBottom = getBound().bottom;
		tmpLeft = tmpLeft > tmpFirst.left ? tmpFirst.left : tmpLeft;
		tmpTop = tmpTop > tmpFirst.top ? tmpFirst.top : tmpTop;
		tmpRight = tmpRight < tmpLast.right ? tmpLast.right : tmpRight;
		tmpBottom = tmpBottom < tmpLast.bottom ? tmpLast.bottom : tmpBottom;
		setBounds(tmpLeft, tmpTop, tmpRight - tmpLeft, tmpBottom - tmpTop);	

		initPaoArrowLocation((Rect) m_ShowLocation.get(0));
	}

	private boolean isShowAllTiles() {
		boolean bOk = false;
		if(m_PlayerTiles != null && m_PlayerTiles.size() > 0) {
			bOk = true;
		}
		return bOk;
	}
	
	/**
	 * Sorts by the tiles' natural order only when no drawn tile is set; otherwise the list keeps
	 * insertion order.
	 */
	private void sorePlayerTiles() {
		if(m_DrawPlayerTile == null) {
			Collections.sort(m_PlayerTiles);
		}
	}
	
	@Override
	public void addDirtyRegion() {
		super.addDirtyRegion();
	}
	
	public void addPlayerTile(Tile tile) {
		m_PlayerTiles.add(tile);
		sorePlayerTiles();
		addDirtyRegion();
	}
	
	/**
	 * For each tile in lst, removes the first entry with the same id, so duplicates in lst each
	 * remove one entry and ids not found are ignored. The list is not re-sorted here.
	 */
	public void delNeeddelTiles(List lst) {
		int j = 0;
		for(int i = 0; i < lst.size(); ++i) {
			j = 0;
			while(j < m_PlayerTiles.size()) {
				if(((Tile)m_PlayerTiles.get(j)).getId() == ((Tile)lst.get(i)).getId()) {
					m_PlayerTiles.remove(j);
					break;
				}
				++j;
			}
		}
		addDirtyRegion();
	}
	
	public void delPlayerTile(Tile tile) {
		Tile delTile = findByTile(tile);
		if(delTile == null) {
			return;
		}
		m_PlayerTiles.remove(delTile);
		sorePlayerTiles();
		addDirtyRegion();
	}
	
	@Override
	public void doDraw(Canvas canvas) {
		super.doDraw(canvas);
		if(m_bIsAnim) {
			drawDealAnim(canvas);
		} else {
			drawOthersTiles(canvas);
		}
	}

	@Override
	public void doTick(long nTime) {
		super.doTick(nTime);
		if(m_nNum <= 0) {
			return;
		}
		if(nTime <= m_nStartTime) {
			return;
		}
		// Once not animating, every tick snaps m_nCurrentNum to m_nNum, so later setTileNum
		// changes show on the next tick.
		if(m_nStartTime <= 0 || !m_bIsAnim) {
			m_bIsAnim  = false;
			m_nCurrentNum = m_nNum;
			return;
		}
		// Four tiles per DELAY period, starting with four. For example, 1300 elapsed gives
		// (2+1)*4=12. With m_nNum 13, at 1800 the result is 16, so the count is clamped and the
		// animation ends. The sound plays each time the count grows.
		int nNum = (((int)(nTime - m_nStartTime) / DELAY) + 1) * 4;
		if(nNum > m_nCurrentNum) {
			SoundManager.getInstance().startSound(305);
		}
		m_nCurrentNum = nNum;
		if(m_nCurrentNum > m_nNum) {
			m_bIsAnim = false;
			m_nCurrentNum = m_nNum;
		} else {
			m_bIsAnim = true;
		}
		addDirtyRegion();
	}

	@Override
	public boolean doTouch(TouchEvent event) {
		boolean bOk = false;
		MahjongPlayerInfo info = m_Controller.getMahjongPlayerInfo(m_nPos);
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			m_nTouchState = 1;
			// 点击牌弹起
			if(m_PlayerTilesListener != null && info != null && m_Controller.getMahjongData().isCall() && info.getCallType() > 0) {
				m_PlayerTilesListener.onClickPlayerTilesDown();
			}
			bOk = true;
			break;
		case MotionEvent.ACTION_UP:
			if(isTouchDown()) {
				m_nTouchState = 0;
				// 点击牌放下
				if(m_PlayerTilesListener != null && info != null && m_Controller.getMahjongData().isCall() && info.getCallType() > 0) {
					m_PlayerTilesListener.onClickPlayerTilesUp();
				}
				bOk = true;
			}
			break;
		}
		return bOk?bOk:super.doTouch(event);
	}
	
	@Override
	public Rect getBound() {
		return super.getBound();
	}

	public Tile getHuTile() {
		return mHuTile;
	}
	
	/**
	 * Drops the lists and tiles; later tile setters would dereference the null list, so the
	 * component must not be updated after this.
	 */
	@Override
	public void recyle() {
		super.recyle();
		if(m_Paint != null)
			m_Paint = null;
		
		if(m_Location != null) {
			m_Location.clear();
			m_Location = null;
		}
		
		if(m_ShowLocation != null) {
			m_ShowLocation.clear();
			m_ShowLocation = null;
		}
		
		if(m_PlayerTiles != null) {
			m_PlayerTiles.clear();
			m_PlayerTiles = null;
		}
		if(m_DrawPlayerTile != null) {
			m_DrawPlayerTile = null;
		}
		if(mHuTile != null){
			mHuTile = null;
		}
	}
	
	public void setHuTile(Tile huTile){
		Logger.debug(TAG, "setHuTile in,huTile=" + huTile + ",m_nPos=" + m_nPos);
		addDirtyRegion();
		// A non-null winning tile switches the hand to the face-down row with that tile revealed,
		// unless tiles are revealed.
		mHuTile = huTile;
		addDirtyRegion();
	}
	
	public void setOnClickPlayerTile(OnClickPlayerTiles listener) {
		m_PlayerTilesListener = listener;
	}
	
	public void setPaoPos(int pos){
		Logger.debug(TAG, "setmPaoPos in,mPaoPos=" + pos);
		// A value of -1 marks a self-drawn win and suppresses the arrow; any other value clears
		// the flag. Values other than -1 and 0 to 3 leave the rotation unchanged.
		mIsWinSelf = false;
		if(pos == -1){
			mIsWinSelf = true;
		}
		// Angles are in degrees and applied when getPaoSeatArrow builds the bitmap.
		switch(pos){
		case 0:
			mArrowRotate = -90;
			break;
		case 1:
			mArrowRotate = 90;
			break;
		case 2:
			mArrowRotate = 180;
			break;
		case 3:
			mArrowRotate = 0;
			break;
		}
	}
	
	public void setPlayerDrawTile(Tile tile) {
		m_DrawPlayerTile = tile;
		addDirtyRegion();
	}
	
	/**
	 * Copies the given tiles into the existing synchronized list; null or empty input just clears
	 * it, which brings back the face-down drawing.
	 */
	public void setPlayerTiles(List tileLst) {
		m_PlayerTiles.clear();
		if(tileLst != null && tileLst.size() > 0) {
			for(Tile t :(List<Tile>)tileLst) {
				m_PlayerTiles.add(t);
			}
		}
		sorePlayerTiles();
		addDirtyRegion();
	}
	
	/**
	 * Counts of zero or less are ignored and the previous count stays; the new count reaches the
	 * screen through doTick.
	 */
	public void setTileNum(int num) {
		if(num > 0)
			this.m_nNum = num;
		addDirtyRegion();
	}
	
	/**
	 * Resets the drawn count to zero; doTick drives the animation from here, provided setTileNum
	 * has given a positive count.
	 */
	public void startAnim(long nStartTime) {
		m_nStartTime = nStartTime;
		m_nCurrentNum = 0;
		m_bIsAnim = true;
	}
	
	/**
	 * Receives touch down and up on the hand while the seat is in a call state.
	 */
	public interface OnClickPlayerTiles {
		public void onClickPlayerTilesDown();
		public void onClickPlayerTilesUp();
	}
}
