/*
 * Renders a list of preset chat phrases loaded from a string-array resource, showing maxShowItem
 * rows at a time with a divider under each row and, when there are more phrases than rows, a
 * scrollbar. A vertical drag scrolls the window by whole rows. A tap reports the absolute phrase
 * index to the listener set through setOnClickGameInfo. The four-argument constructor computes the
 * layout (initLocation, then initRects) before loading phrases. startItemIndex is the state that
 * drawing, scrolling and click reporting share.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.common.component.base.TouchEvent;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.games.util.JJDimenGame;
import cn.jj.service.log.Logger;

/**
 * 进入房间喊话界面
 * @package cn.jj.mobile.games.mahjong.game.component
 * @name ChatPhraseView 
 */

public class ChatPhraseView extends JJComponent
{
	public final static String TAG = "ChatPhraseView";
	
	private Paint m_Paint = null;
	private int m_nFontHeight = 0;
	private boolean DEBUG_ON = true;
	// 事件监听器
	private OnClickChatPhraseItem m_Listener = null;
	
	// 每一行的宽度
	private int  lineWidth =0;
	// 每一行的高度
	private int lineHeight =0;
	// 线的左边距离
	private int lineMarginLeft =0;
	// 线的右边距离
	private int lineMarginRight =0;
	// 每一个喊话Item的宽度
	private int itemWidth = 0;
	// 每一个喊话的Item的高度
	private int itemHeight = 0;
	// 喊话字体 top 高度
	private int textItemWordMarginTop = 0;
	// 每一个喊话字体底部高度
	private int textItemWordMarginBottom = 0;
	// 每一个喊话字体左边起始位置
	private int textItemWordMarginLeft = 0;
	// 设置最多显示多少个短语（5个）
	private int maxShowItem = 5;
	// 总共短语的个数
	private int totalPhrase = 0;
	// 开始显示短语下标
	private int startItemIndex = 0;
	// 区域范围
	private Rect[] mRect = null;
	// 短语存货数组
	private String [] wordArr = null;
	
	/**
	 * The down position feeds the tap-slop test on release. lastMoveY is the drag reference,
	 * advanced by whole rows as they scroll, so leftover distance under one row carries into the
	 * next move event.
	 */
	private float lastDownX = 0f;
	private float lastDownY = 0f;
	private float lastMoveX = 0f;
	private float lastMoveY = 0f;
	int minHeight = itemHeight /3;
	// 上下拖动的量
	int  nMoveNum = 0;

	/**
	 * 进入房间喊话短语选择事件
	 */
	public interface OnClickChatPhraseItem
	{
		
		public void onClickChatPhraseItem(int index);

	}

	public ChatPhraseView(String id)
	{
		super(id);
	}

	public ChatPhraseView(String id, int l, int t, int w, int h)
	{
		super(id, l, t, w, h);
		m_Paint = new Paint();
		m_Paint.setAntiAlias(true);
		m_Paint.setFilterBitmap(true);

		// Layout comes first so the text size and row rectangles exist before the phrases load and
		// a repaint is requested.
		initLocation();
		initPhrase();
	}
	
	private void drawItems(Canvas canvas)
	{
		Logger.log(TAG, "drawItems in");
	
		if ((mRect !=null ) && (wordArr!= null))
		{
			for (int j = 0; j < mRect.length; j++)
			{
				// Row j shows phrase j + startItemIndex, so the visible window slides over wordArr
				// as startItemIndex changes.
				String phrase = wordArr[j + startItemIndex];
				
				if (phrase != null)
				{
					int orgColor = m_Paint.getColor();
					m_Paint.setColor(Color.WHITE);
					int nstrX = mRect[j].left + textItemWordMarginLeft;
					int nStrY = mRect[j].bottom - textItemWordMarginBottom;
					if (DEBUG_ON)
					{
						Logger.log(TAG, "drawItems in,phrase=" + phrase + ",nstrX=" + nstrX + ",nStrY=" + nStrY);
					}
					canvas.drawText(phrase, nstrX, nStrY, m_Paint);
					m_Paint.setColor(orgColor);
				}
				// The divider spans the width minus both line margins and covers the bottom
				// lineHeight pixels of each row.
				int left = m_nLeft + lineMarginLeft;
				int right = left + lineWidth;
				int top = mRect[j].bottom - lineHeight;
				int bottom = mRect[j].bottom;
				canvas.drawBitmap(ImageCache.getInstance().getBitmap(R.drawable.mahjong_play_chat_text_divide_h_line), null,
						new Rect(left, top, right, bottom), m_Paint);
			}

		}
	}
	
	private void drawScrollBar(Canvas canvas)
	{
		if (DEBUG_ON)
		{
			Logger.log(getTag(), "drawScrollBar totalPhrase=" + totalPhrase + ", maxShowItem=" + maxShowItem);
		}
		if (totalPhrase <= maxShowItem)
		{
			if (DEBUG_ON)
			{
				Logger.log(getTag(), "drawScrollBar return");
			}
			return;
		}
		// Thumb length follows the visible share and each scroll step moves it evenly: with height
		// 500 and 5 of 10 phrases shown, the thumb is 250 px and moves 50 px per step, so at
		// startItemIndex 5 it reaches the bottom.
		int scrollh = m_nHeight * maxShowItem / totalPhrase;
		int scrollmovey = (m_nHeight - scrollh) / (totalPhrase - maxShowItem);
		if (DEBUG_ON)
		{
			Logger.log(getTag(), "drawScrollBar scrollh=" + scrollh + ", scrollmovey=" + scrollmovey);
		}
		// A 4 px wide bar against the right edge.
		int px = m_nLeft + m_nWidth - 4;
		int py = m_nTop + scrollmovey * startItemIndex;
		int orgColor = m_Paint.getColor();
		m_Paint.setColor(0xFF818181);
		canvas.drawRect(px, py, px + 4, py + scrollh, m_Paint);
		m_Paint.setColor(orgColor);
	}
	
	// 找到点击的Item
	private int findClickedItem(int x, int y)
	{
		if (mRect != null)
		{
			for (int i = 0; i < mRect.length; i++)
			{
				if (mRect[i] != null)
				{
					if (mRect[i].contains(x, y))
					{
						return i;
					}
				}
			}
		}

		// A point outside every row falls back to 0, the first visible row.
		return 0;
	}
	
	// 初始化短语数组
	private void initPhrase()
	{
		if (wordArr == null)
		{
			wordArr = MainController.getInstance().getActivity().getResources()
					.getStringArray(R.array.mahjong_chat_phrase);
			// totalPhrase is set only when the array is first loaded; the scrollbar and scroll
			// limits depend on it.
			totalPhrase = wordArr.length;
		}

		addDirtyRegion();
	}
	
	// 定义每个喊话项区域
	private void initRects()
	{
		// One fixed rectangle per visible row, stacked from the top; scrolling changes only which
		// phrase each rectangle shows.
		mRect = new Rect[maxShowItem];
		for (int i = 0; i < mRect.length; i++)
		{
			int top = m_nTop + (itemHeight * i);
			int bottom = top + itemHeight;
			mRect[i] = new Rect(m_nLeft, top, m_nLeft + itemWidth, bottom);
		}
	}
	

	@Override
	public void doDraw(Canvas canvas)
	{
		super.doDraw(canvas);
		canvas.save();
		// 绘制所有的Items
		drawItems(canvas);
		// 绘制所有滑动条
		drawScrollBar(canvas);
		canvas.restore();
	}
	
	@Override
	public boolean doTouch(TouchEvent event)
	{
		boolean bHit = true;
		float x = event.getX();
		float y = event.getY();

		// Events outside the bounds go to the base class; inside, the event is reported as
		// handled.
		if (getBound().contains((int) x, (int) y))
		{
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				if (DEBUG_ON)
				{
					Logger.log(getTag(), "doTouch ACTION_DOWN, x=" + x + ",y=" + y);
				}

				m_nTouchState = 1;
				nMoveNum = 0;
				lastDownX = x;
				lastDownY = y;
				lastMoveX = x;
				lastMoveY = y;
				break;
			case MotionEvent.ACTION_UP:
				if (isTouchDown())
				{
					// A release counts as a tap only if no whole row was scrolled and the finger
					// stayed within a quarter row of where it went down; with 100 px rows the slop
					// is 25 px.
					final int slop = itemHeight / 4;

					m_nTouchState = 0;
					// 当滑动拉升很小的时候，不执行任何事件
					if (nMoveNum < 1)
					{
						if (Math.abs(lastDownX - x) < slop && Math.abs(lastDownY - y) < slop)
						{
							int nclickid = findClickedItem((int) x, (int) y);
							// The listener receives the absolute phrase index, not the visible
							// row.
							m_Listener.onClickChatPhraseItem(nclickid + startItemIndex);
						}
					}
					lastDownX = 0f;
					lastDownY = 0f;
					lastMoveX = 0f;
					lastMoveY = 0f;
					nMoveNum = 0;

				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (DEBUG_ON)
				{
					Logger.log(getTag(), "doTouch ACTION_MOVE");
				}
				// Dragging does nothing when all phrases fit in the window.
				if (totalPhrase <= maxShowItem)
				{
					break;
				}

				if (isTouchDown())
				{
					lastMoveX = x;

					if (DEBUG_ON)
					{
						Logger.log(getTag(), "doTouch ACTION_MOVE, lastDownY=" + lastDownY + "y= " + y);

					}
					
					// Finger moved up: scroll forward by whole rows, clamped so the last window
					// ends at the final phrase; with 12 phrases and 5 rows, startItemIndex stops
					// at 7.
					if (lastMoveY - y > minHeight)
					{
						// Whole rows dragged since the last applied step: 250 px with 100 px rows
						// gives 2.
						int nRows = (int) (lastMoveY - y) / itemHeight;
						nMoveNum += nRows;
						lastMoveY -= nRows * itemHeight;
						startItemIndex += nRows;
						if (startItemIndex + maxShowItem >= totalPhrase)
						{
							startItemIndex = (totalPhrase - maxShowItem);

						}
						if (DEBUG_ON)
						{
							Logger.log(getTag(), "doTouch ACTION_MOVE, nMoveNum=" + nMoveNum + "startItemIndex= " + startItemIndex
									+ "m_nFocus= " + startItemIndex);
						}
					}
					// Finger moved down: scroll back by whole rows, never below the first phrase.
					if (y - lastMoveY > minHeight)
					{
						int nRows = (int) (y - lastMoveY) / itemHeight;
						nMoveNum += nRows;
						lastMoveY += nRows * itemHeight;
						startItemIndex -= nRows;
						if (startItemIndex < 0)
						{
							startItemIndex = 0;
						}
						if (DEBUG_ON)
						{
							Logger.log(getTag(), "doTouch ACTION_MOVE, 2 nMoveNum=" + nMoveNum + "startItemIndex= " + startItemIndex
									+ "m_nFocus= " + startItemIndex);
						}
					}
				}
				addDirtyRegion();
				break;
			}
		}
		else
		{
			bHit = super.doTouch(event);
		}

		return bHit;
	}
	
	@Override
	protected void initLocation()
	{
		itemWidth = m_nWidth;
		// Rows share the height equally, so 500 px with 5 rows gives 100 px rows; the text size is
		// what is left after the top and bottom text margins.
		itemHeight = m_nHeight / maxShowItem;
		textItemWordMarginLeft = JJDimenGame.getZoom(16);
		textItemWordMarginTop = JJDimenGame.getZoom(5);
		textItemWordMarginBottom = JJDimenGame.getZoom(12);
		lineHeight = JJDimenGame.getZoom(3);
		lineMarginLeft = JJDimenGame.getZoom(15);
		lineMarginRight = lineMarginLeft;
		lineWidth = m_nWidth - lineMarginLeft - lineMarginRight;
		m_nFontHeight = itemHeight - textItemWordMarginBottom - textItemWordMarginTop;
		if (m_Paint != null)
		{
			m_Paint.setTextSize(m_nFontHeight);
		}

		// initRects needs itemHeight and itemWidth, so it runs after they are set.
		initRects();
	}
	
	@Override
	public void recyle()
	{
		super.recyle();
		if (m_Paint != null)
		{
			m_Paint = null;
		}

		if (m_Listener != null)
		{
			m_Listener = null;
		}


		if (mRect != null)
		{
			for (int i = 0; i < mRect.length; i++)
			{
				mRect[i] = null;
			}
			mRect = null;
		}

		if (wordArr != null)
		{
			for (int i = 0; i < wordArr.length; i++)
			{
				wordArr[i] = null;
			}
			wordArr = null;
		}

	}
	
	public void setOnClickGameInfo(OnClickChatPhraseItem menuListener)
	{
		m_Listener = menuListener;
	}

}
