/*
 * Chat bubble that draws a background image stretched to its bounds, puts one white line of text
 * on top, and hides itself a fixed time after being shown. setWord stores the text and centres it
 * horizontally. setShowFlag(true) starts the timer. doTick, given the current time, clears the
 * alive flag and notifies the listener once VISIBLE_TIME_OUT milliseconds have passed.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.games.util.JJDimenGame;
import cn.jj.service.log.Logger;

/**
 * 喊话界面聊天气泡
 * @package cn.jj.mobile.games.mahjong.game.component
 * @name ChatPhraseWord 
 */

public class ChatPhraseWord extends JJComponent
{
	// 喊话的相关内容
	private int wordMarginLeft = 0;
	private int wordMarginTop = 0;
	private int wordBaseLine = 0;
	private int wordLeft = 0;
	private int position = 0;

	private Paint m_Paint = null;
	
	private boolean bShow = false;
	
	/**
	 * The now passed to doTick must use the same clock as System.currentTimeMillis, since lastTick
	 * comes from it.
	 */
	public static final int VISIBLE_TIME_OUT = 3000;
	private long lastTick = 0;

	private String word = null;

	int resId = 0;
	
	private ChatPhraseWordTimeOutLinstener m_Listener;

	/**
	 * 喊话气泡显示超时事件
	 */
	public interface ChatPhraseWordTimeOutLinstener
	{
		public void onTimeOut();
	}
	
	public ChatPhraseWord(String id, int l, int t, int w, int h)
	{
		super(id, l, t, w, h);
		
		m_Paint = new Paint();
		m_Paint.setAntiAlias(true);
		m_Paint.setFilterBitmap(true);

		initDimen();
	}
	
	private void initDimen()
	{
		int wordFontSize = JJDimenGame.getZoom(20);
		wordMarginLeft = JJDimenGame.getZoom(10);
		int wordAreaHeight = m_nHeight;
		wordLeft = m_nLeft + wordMarginLeft;
		// Centres a line of the zoomed font size vertically: a 60 px tall bubble with a 20 px font
		// leaves 20 px above the text.
		wordMarginTop = (wordAreaHeight - wordFontSize) / 2;
		int wordTop = m_nTop + wordMarginTop;
	

		m_Paint.setTextSize(wordFontSize);

		Paint.FontMetrics fm = m_Paint.getFontMetrics();
		if (fm != null)
		{
			// ascent is negative, so subtracting it moves the baseline below wordTop; an ascent of
			// -18 puts it 18 px lower.
			wordBaseLine = (int) (wordTop - fm.ascent);
		}

	    resId = R.drawable.mahjong_play_chat_bg;

	}
	
	@Override
	public void doDraw(Canvas canvas)
	{
		super.doDraw(canvas);
		
		//背景部分
		canvas.drawBitmap(ImageCache.getInstance().getBitmap(resId), null,
				getBound(), m_Paint);
		
		int orgColor = m_Paint.getColor();
		m_Paint.setColor(Color.WHITE);
		if (Logger.DEBUG)
		{
			Logger.log(getTag(), "doDraw in,word=" + word + ",");
		}
		canvas.drawText(word, wordLeft, wordBaseLine, m_Paint);
		m_Paint.setColor(orgColor);
	}
	
	@Override
	public void doTick(long now)
	{
		super.doTick(now);
		
		if (bShow && (now - lastTick > VISIBLE_TIME_OUT))
		{
			setAlive(false);
			if (m_Listener != null)
			{
				m_Listener.onTimeOut();
			}
			// Clearing the flag makes the timeout fire once per setShowFlag(true).
			bShow = false;
		}
	}

	public int getPosition()
	{
		return position;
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
	}

	public void seListener(ChatPhraseWordTimeOutLinstener m_Listener)
	{
		this.m_Listener = m_Listener;
	}

	
	public void setShowFlag(boolean bshow)
	{
		// Passing false changes nothing here; the bubble is hidden by the timeout in doTick.
		if (bshow)
		{
			bShow = true;
			lastTick = System.currentTimeMillis();
		}
	}
	
	
	public void setWord(String phrase)
	{
		word = phrase;

		// 更新喊话的位置
		if (word != null)
		{
			if (m_Paint != null)
			{
				int width = (int) m_Paint.measureText(word);
				// Centres the text, replacing the left margin set in initDimen: an 80 px wide
				// phrase in a 200 px bubble starts 60 px from m_nLeft.
				wordLeft = (m_nWidth - width) / 2 + m_nLeft;
			}
		}

		addDirtyRegion();
	}
	
}
