/*
 * Shows a centred panel of match details over the whole screen: match name, round number, scoring
 * method, base score, round type and a wrapped round note. The panel hides itself when a tap ends
 * outside it. The setters only store values and doDraw reads them on every draw, so values set
 * before a draw appear in it. The component's bounds are the full screen while the background
 * covers only mBgRect, which lets doTouch tell an outside tap from a tap on the panel.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.FloatMath;
import android.view.MotionEvent;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.common.component.base.TouchEvent;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.games.util.JJDimenGame;
import cn.jj.service.log.Logger;

import java.util.ArrayList;

/**
 * [类说明] 麻将游戏信息明细
 */

public class GameInfoDetail extends JJComponent {
	/** 绘制文字的画笔 */
	private Paint m_Paint = null;
	
	/** 比赛名称 */
	private String m_strMatchName = null;
	/** 局ID */
	private int roundID = 1;
	/** 局说明 */
	private String RoundNote = "";
	/** 积分方式名称 */
	private String scoreTypeName = "";
	/** 积分基数 */
	private int scoreBase;
	/** 局类型名称 */
	private String roundTypeName = "";
	
	/**
	 * Panel size is zoomed from a 351 by 252 design size and centred on the screen. A screen 800
	 * wide and a panel 350 wide give a left edge of 225.
	 */
	private int mBgWidth = 0;
	private int mBgHeight = 0;
	private int mBgTop = 0;
	private int mBgLeft = 0;
	
	private Rect mBgRect = null;
	/**
	 * Full-screen rectangle used as the component bounds, so taps anywhere on screen reach
	 * doTouch.
	 */
	private Rect mScreenRect = new Rect(0, 0, JJDimenGame.m_nHWScreenWidth, JJDimenGame.m_nHWScreenHeight);
	public GameInfoDetail(String tag) {
		super(tag);
		m_Paint = new Paint();
		m_Paint.setAntiAlias(true);
		m_Paint.setFilterBitmap(true);
		mBgWidth = JJDimenGame.getZoom(351);
		mBgHeight = JJDimenGame.getZoom(252);
		mBgLeft = (JJDimenGame.m_nHWScreenWidth-mBgWidth)/2;
		mBgTop = (JJDimenGame.m_nHWScreenHeight-mBgHeight)/2;
		mBgRect = new Rect(mBgLeft, mBgTop, mBgLeft+mBgWidth, mBgTop+mBgHeight);
		setBoundRect(mScreenRect);
	}
	
	/**
	 * Passes width and height, not right and bottom, as the last two arguments of setBounds.
	 */
	private void setBoundRect(Rect r){
		setBounds(r.left, r.top, r.width(), r.height());
	}

	@Override
    public void doDraw(Canvas canvas) {
		super.doDraw(canvas);
        canvas.save();
        int onceTextSize = JJDimenGame.getZoom(20);
        int twiceTextSize = JJDimenGame.getZoom(16);
        Drawable d = MainController.getInstance().getContext().getResources().getDrawable(R.drawable.mahjong_game_info_detail_bg);
        d.setBounds(mBgRect);
        d.draw(canvas);
        //绘制MatchName
        m_Paint.setTextSize(onceTextSize);
        m_Paint.setColor(Color.WHITE);
        int nameW = (int)m_Paint.measureText(m_strMatchName);
        // Centres the match name horizontally inside the panel using its measured width.
        int left = mBgLeft+(mBgWidth-nameW)/2;
        int top = mBgTop+JJDimenGame.getZoom(30);
        canvas.drawText(m_strMatchName, left, top, m_Paint);
        
        //绘制游戏类型和积分类型
        m_Paint.setColor(Color.RED);
        left = mBgLeft+JJDimenGame.getZoom(40);
        top = mBgTop+JJDimenGame.getZoom(80);
        canvas.drawText("第"+roundID+"局", left, top, m_Paint);
        // The scoring column starts after the round label's width plus a zoomed 45 gap. left is
        // reused below for the round type line.
        int strW=(int)m_Paint.measureText("第"+roundID+"局");
        left = left+JJDimenGame.getZoom(45)+strW;
        m_Paint.setTextSize(twiceTextSize);
        m_Paint.setColor(Color.WHITE);
        canvas.drawText("积分方式："+scoreTypeName, left, top, m_Paint);
        // The base-score line sits one small text height plus a zoomed 9 below the scoring line.
        int startH = top+twiceTextSize+JJDimenGame.getZoom(9);
        top = startH;
        m_Paint.setColor(Color.WHITE);
        canvas.drawText("游戏基数: "+scoreBase, left, top, m_Paint);
        
      //绘制局简要说明
	    startH = mBgTop+JJDimenGame.getZoom(141);
	    int noteLeft = mBgLeft+JJDimenGame.getZoom(20);
		int lineH = JJDimenGame.getZoom(2);
	    m_Paint.setColor(Color.WHITE);
	    m_Paint.setTextSize(onceTextSize);
	    // Wrap width is three twenty-fifths of the screen width, for example 96 pixels on an 800
	    // wide screen.
	    int nRoundNoteW = JJDimenGame.m_nHWScreenWidth*3/25;// 局说明每行的最大宽度
	    int curX = 0;
	    int nIndex = 0;
	    int nLen = 0;
	    int nIntervalW = 0;
	    int nTotalW = 0;
	    // 当前行的起始字符位置
	    int nLineStart = 0;
	    if (RoundNote!=null){
	    	nLen = RoundNote.length();
	        ArrayList<String> lineText = new ArrayList<String>();
	        while (nIndex < nLen) {
	            String strChar = String.valueOf(RoundNote.charAt(nIndex));
	            nIntervalW = (int) FloatMath.ceil(m_Paint.measureText(strChar));
	            nTotalW += nIntervalW;
	            // When a character would overflow, the line ends before it and nIndex is stepped
	            // back, so the loop's increment revisits it as the first character of the next
	            // line. With width 96 and 20 pixel characters, characters 0 to 3 total 80 and
	            // character 4 makes 100. Line one is characters 0 to 3 and line two starts at 4.
	            if (nTotalW > nRoundNoteW) {
	                curX++;
	                lineText.add(RoundNote.substring(nLineStart, nIndex));
	                nLineStart = nIndex;
	                // 超宽的字符放到下一行重新计算
	                nIndex--;
	                nTotalW = 0;
	            } else {
	                // Reaching the last character flushes the remaining text as the final line. An
	                // empty note adds no lines and draws nothing.
	                if (nIndex == nLen - 1) {
	                    curX++;
	                    lineText.add(RoundNote.substring(nLineStart, nLen));
	                }
	            }
	        	nIndex++;
	        }
	        String strPrint = null;
	        for (int i=0; i<curX; i++){
	        	strPrint = lineText.get(i);
	        	// Lines are spaced by the large text size plus a zoomed 2 pixel gap.
	        	canvas.drawText(strPrint, noteLeft, startH+i*(onceTextSize+lineH), m_Paint);
	        }
	    }
	    
        m_Paint.setColor(Color.WHITE);
        m_Paint.setTextSize(twiceTextSize);
	    if ( roundTypeName != null ){
	    	// The round type name is drawn in the scoring column at the same height as the first
	    	// note line.
	    	canvas.drawText("局制名称: " + roundTypeName, left, startH, m_Paint);
	    }
	    
        canvas.restore();
    }
	
	@Override
	public boolean doTouch(TouchEvent event) {
        boolean fRet = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	if ( Logger.isDebug )
            		Logger.debug( getTag(), "doTouch IN, MenuView MotionEvent.ACTION_DOWN");
                // 按下状态
                m_nTouchState = 1;
                break;
            case MotionEvent.ACTION_UP:
            	if ( Logger.isDebug )
            		Logger.debug( getTag(), "doTouch IN, MotionEvent.ACTION_UP, isTouchDown=" + isTouchDown());
            	if ( isTouchDown() ){
                    m_nTouchState = 0;
                    // A tap that ends inside the panel keeps it open; one that ends outside hides
                    // it.
                    if ( !mBgRect.contains(event.getX(), event.getY()) ){
                    	setVisible(false);
                    }
            	} else {
            		// 之前未按下，不处理抬起
            		fRet = false;
            	}
                break;
            default:
                fRet = false;
                break;
        }

        return fRet;
    }
	
	@Override
	public void recyle() {
		super.recyle();
		if ( m_Paint != null ){
			m_Paint = null;
		}
	}
	
	/**
	 * 设置比赛名称
	 * @param strMatchName
	 */
	public void setMatchName(String strMatchName) {
		m_strMatchName = strMatchName;
	}

	/**
	 * 设置局id
	 * @param roundID
	 */
	public void setRoundId(int roundID) {
		Logger.debug( getTag(), "setRoundId in,id=" + roundID);
		this.roundID = roundID;
	}
	
	/**
	 * 设置局说明
	 * @param strRoundNote
	 */
	public void setRoundNote(String strRoundNote) {
		// A null note is ignored and the previous value, initially empty, stays.
		if(strRoundNote!=null)
			this.RoundNote = strRoundNote;
	}

	/**
	 * 设置积分方式名称
	 * @param strScoreTypeName
	 */
	public void setScoreTypeName(String strScoreTypeName) {
		this.scoreTypeName = strScoreTypeName;
	}
	
	/**
	 * 设置积分基数
	 * @param scoreBase
	 */
	public void setScoreBase(int scoreBase) {
		this.scoreBase = scoreBase;
	}

	/**
	 * 设置局类型名称
	 * @param strRoundTypeName
	 */
	public void setRoundTypeName(String strRoundTypeName) {
		// As with the note, a null round type name keeps the previous value; the other setters
		// store whatever they are given.
		if(strRoundTypeName != null)
		this.roundTypeName = strRoundTypeName;
	}
}
