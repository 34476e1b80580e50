/*
 * Draws the table's centre panel: a background image picked by a seat index, the remaining tile
 * count as two digit images, and four seat marks around the centre. initLocation, run from the
 * constructor, computes the digit and mark rectangles once from the component bounds. setBankerPos
 * changes which mark image goes into each rectangle and also moves the background to the banker's
 * index. setDicardPos can later move the background on its own. Each setter calls addDirtyRegion
 * so that the next doDraw shows the change.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.games.util.JJDimenGame;
import cn.jj.service.log.Logger;

public class TableInfo extends JJComponent {

	/**
	 * -1 means no banker yet, and doDraw then skips all four seat marks.
	 */
	private int m_nBankerPos = -1;
	private int m_nRemainTileCountTens = 0; // 剩余牌数（十位）
	private int m_nRemainTileCountUnits = 0; // 剩余牌数（个位）
	/**
	 * Digit images indexed by value 0..9, so the tens and units fields index this array directly.
	 */
	private int NUMBER_ARR[] = {
			R.drawable.mahjong_play_table_info_remain_tile_num_0,
			R.drawable.mahjong_play_table_info_remain_tile_num_1,
			R.drawable.mahjong_play_table_info_remain_tile_num_2,
			R.drawable.mahjong_play_table_info_remain_tile_num_3,
			R.drawable.mahjong_play_table_info_remain_tile_num_4,
			R.drawable.mahjong_play_table_info_remain_tile_num_5,
			R.drawable.mahjong_play_table_info_remain_tile_num_6,
			R.drawable.mahjong_play_table_info_remain_tile_num_7,
			R.drawable.mahjong_play_table_info_remain_tile_num_8,
			R.drawable.mahjong_play_table_info_remain_tile_num_9 };
	private int ID_BANKER = R.drawable.mahjong_play_table_info_banker;
	private int ID_S = R.drawable.mahjong_play_table_info_south;
	private int ID_W = R.drawable.mahjong_play_table_info_west;
	private int ID_N = R.drawable.mahjong_play_table_info_north;
	
	/**
	 * Image for each of the four mark rectangles; setBankerPos overwrites every entry for
	 * positions 0..3, so this first order only lasts until that call.
	 */
	private int BANKER_ARR[] = {
			ID_BANKER,ID_S,ID_W,ID_N
	};
	/**
	 * Index 0 is the tens digit and 1 the units digit, both filled in by initLocation.
	 */
	private Rect m_NumRect[] = new Rect[2];
	/**
	 * By the geometry in initLocation, index 0 is above the centre, 1 left of it, 2 below it and 3
	 * right of it.
	 */
	private Rect m_BankerRect[] = new Rect[4];
	private Paint m_Paint = null;
	/**
	 * Index into mBgArr of the background to draw; any value outside 0..3 draws no background.
	 */
	private int mDicardPos = 0;
	
	private int[] mBgArr = new int[]{R.drawable.mahjong_play_table_info_bg_top,R.drawable.mahjong_play_table_info_bg_bottom,
			R.drawable.mahjong_play_table_info_bg_left,
			R.drawable.mahjong_play_table_info_bg_right};

	/**
	 * Height comes before width in this signature, but the base class receives width before
	 * height.
	 */
	public TableInfo(String tag, int top, int left, int height, int width) {
		super(tag, top, left, width, height);
		// 构造所有UI控件
		initLocation();
        // 画笔工具类对象
        m_Paint = new Paint();
		// 打开反锯齿
        m_Paint.setAntiAlias(true);
		// 打开图像过滤，当且仅当图像缩放显示时才有效果(设置为true,自动型低分辨率抗锯齿)
        m_Paint.setFilterBitmap(true);
	}
	
	@Override
	/**
	 * n时刻组件自绘制
	 */
	public void doDraw(Canvas canvas) {

		super.doDraw(canvas);

		// 若剩余牌数错误，返回
		if (m_nRemainTileCountTens < 0
				|| m_nRemainTileCountTens > 9
				|| m_nRemainTileCountUnits < 0
				|| m_nRemainTileCountUnits > 9) {
			// Leaving here skips the background and seat marks as well as the digits; a negative
			// count reaches this point, e.g. -15 splits into -1 and -5.
			return;
		}

		// 画中心圈
		// 画背景
		if(mDicardPos >= 0 && mDicardPos<mBgArr.length){
			Logger.debug(getTag(), "doDraw in,mDicardPos="+mDicardPos);
			// Stretches the chosen background over the whole component bounds.
			canvas.drawBitmap(ImageCache.getInstance().getBitmap(mBgArr[mDicardPos]),null,getBound(),m_Paint);
		}
		// 画剩余牌数（十）
		canvas.drawBitmap(ImageCache.getInstance().getBitmap(
				NUMBER_ARR[m_nRemainTileCountTens]), null, m_NumRect[0],
				m_Paint);
		// 画剩余牌数（个）
		canvas.drawBitmap(ImageCache.getInstance().getBitmap(
				NUMBER_ARR[m_nRemainTileCountUnits]), null, m_NumRect[1],
				m_Paint);
		// 画庄家标志
		if (m_nBankerPos != -1) {
			// All four rectangles get an image, not only the banker's; BANKER_ARR decides which
			// rectangle shows the banker mark.
			for (int i = 0; i < 4; i++) {
				if (m_BankerRect[i] != null) {
					canvas.drawBitmap(
							ImageCache.getInstance().getBitmap(BANKER_ARR[i]),
							null, m_BankerRect[i], m_Paint);
				}
			}
		}
	}
	
	public int getDicardPos(){
		return mDicardPos;
	}

	@Override
	/**
	 * 初始化组件
	 * 
	 */
	protected void initLocation() {

		// 初始化
		super.initLocation();

		// 剩余牌数位置
		int wWidth = JJDimenGame.getZoom(16);
		int wHeight = JJDimenGame.getZoom(24);
		// The two digits form one centred block: with width 100 and a zoomed digit width of 16, x
		// = left + (100 - 32) / 2 = left + 34, and the units digit starts 16 further right.
		int y = m_nTop + (m_nHeight - wHeight) / 2;
		int x = m_nLeft + (m_nWidth - wWidth * 2) / 2;
		m_NumRect[0] = new Rect(x, y, x + wWidth, y + wHeight);
		m_NumRect[1] = new Rect(x + wWidth, y, x + wWidth * 2, y + wHeight);

		// 庄标志位置
		int offsetY = JJDimenGame.getZoom(23);
		// Each mark is placed offsetY above or below the centre, or offsetX left or right of it,
		// and is centred on the other axis.
		int offsetX = JJDimenGame.getZoom(34);
		int bankerWidth = JJDimenGame.getZoom(18);
		int bankerHeight = JJDimenGame.getZoom(18);
		// 自家
		x = m_nLeft + (m_nWidth - bankerWidth) / 2;
		// The bottom edge ends offsetY above the centre line, which puts this mark above the
		// centre.
		y = m_nTop + m_nHeight / 2 - offsetY - bankerHeight;
		m_BankerRect[0] = new Rect(x, y, x + bankerWidth, y + bankerHeight);
		// 上家
		x = m_nLeft + m_nWidth / 2 - offsetX - bankerWidth;
		y = m_nTop + (m_nHeight - bankerHeight) / 2;
		m_BankerRect[1] = new Rect(x, y, x + bankerWidth, y + bankerHeight);
		// 对家
		x = m_nLeft + (m_nWidth - bankerWidth) / 2;
		y = m_nTop + m_nHeight / 2 + offsetY;
		m_BankerRect[2] = new Rect(x, y, x + bankerWidth, y + bankerHeight);
		// 下家
		x = m_nLeft + m_nWidth / 2 + offsetX;
		y = m_nTop + (m_nHeight - bankerHeight) / 2;
		m_BankerRect[3] = new Rect(x, y, x + bankerWidth, y + bankerHeight);

	}

	/**
	 * 设置庄家方位 0:自家，1：上家，2：对家，3：下家
	 * 
	 * @param a_nPos
	 *            方位
	 */
	public void setBankerPos(int a_nPos) {
		Logger.debug(getTag(), "setBankerPos in,a_nPos="+a_nPos);
		// 赋值
		m_nBankerPos = a_nPos;
		// Puts the banker image in rectangle k and the S, W, N images in k+1, k+2, k+3 modulo 4,
		// where k is 0, 2, 1, 3 for positions 0, 1, 2, 3. For example, position 1 puts the banker
		// at 2, S at 3, W at 0 and N at 1. Other values leave the array unchanged but are still
		// stored, so the marks still draw unless the value is -1.
		switch (a_nPos) {
		case 0:
			// 自家
			BANKER_ARR[0] = ID_BANKER;
			BANKER_ARR[1] = ID_S;
			BANKER_ARR[2] = ID_W;
			BANKER_ARR[3] = ID_N;
			break;
		case 1:
			// 上家
			BANKER_ARR[2] = ID_BANKER;
			BANKER_ARR[3] = ID_S;
			BANKER_ARR[0] = ID_W;
			BANKER_ARR[1] = ID_N;
			break;
		case 2:
			// 对家
			BANKER_ARR[1] = ID_BANKER;
			BANKER_ARR[2] = ID_S;
			BANKER_ARR[3] = ID_W;
			BANKER_ARR[0] = ID_N;
			break;
		case 3:
			// 下家
			BANKER_ARR[3] = ID_BANKER;
			BANKER_ARR[0] = ID_S;
			BANKER_ARR[1] = ID_W;
			BANKER_ARR[2] = ID_N;
			break;
		}
		// The background follows the banker's index and overrides any earlier setDicardPos value.
		setDicardPos(m_nBankerPos);
		Logger.debug(getTag(), "setBankerPos in,mDicardPos="+getDicardPos());
		addDirtyRegion();
	}
	
	public void setDicardPos(int nPos){
		
		// No range check here; doDraw ignores values outside 0..3.
		mDicardPos = nPos;
		Logger.debug(getTag(), "setDicardPos in,mDicardPos="+mDicardPos);
		addDirtyRegion();
	}

	/**
	 * 设置剩余牌数
	 * 
	 * @param a_nRemainTile
	 *            剩余牌数
	 */
	public void setRemainTileCount(int a_nRemainTile) {

		// 赋值
		if (a_nRemainTile < 100) {
			// Splits the count into decimal digits, e.g. 37 gives 3 and 7. Values of 100 or more
			// keep the old digits. Negative values give negative digits, which make doDraw return
			// early.
			m_nRemainTileCountTens = a_nRemainTile / 10;
			m_nRemainTileCountUnits = a_nRemainTile % 10;
		}

		// 脏区域
		addDirtyRegion();
	}
}
