/*
 * Builds one row of the ranking detail list from an inflated layout, and callers fill its rank,
 * nickname, champion count, score and trend cells one setter at a time. The state given to the
 * constructor or to setIndex selects one of two sets of CommonDimen column widths, and setLayout
 * runs again whenever that state changes. The self flag stored by setSelf controls the own-rank
 * icon, the text colour the later setters apply, and whether setTrend shows the trend number. So
 * setSelf should come before the text and trend setters. A tap on the title area is passed on to
 * the registered listener.
 */
package rank.jj.mobile.view;

import rank.jj.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rank.jj.mobile.def.CommonDimen;
import rank.jj.service.log.JJLog;

public class RankingDetailItemView extends LinearLayout implements View.OnClickListener {

    private final String TAG = "RankingItemView";

	/**
	 * Layout state compared with RankActivity.STATE_ACHAMPION in setLayout; any other value,
	 * including the default 0, selects the regular widths.
	 */
	private int m_nState = 0;

	//-----------------------------------------------------------------------------
    public static final int TYPE_BTN_TITLE         = 1;
    /**
     * Type codes sent to OnClickRankingItemListener; one tap on the title area sends
     * TYPE_BTN_TITLE and then TYPE_BTN_DETAIL.
     */
    public static final int TYPE_BTN_DETAIL        = 2;

	//-----------------------------------------------------------------------------
	private OnClickRankingItemListener m_Listen = null;
	
    /**
     * Row position returned by getIndex; only setIndex changes it.
     */
    private int  m_nIndex = 0;
    private int  m_nRank  = 0;
    /**
     * Self flag: setTopRankColor and setTrend test for exactly 1, while setSelf shows the icon for
     * any positive value.
     */
    private int  m_nSelf  = 0;
    
	//-----------------------------------------------------------------------------
    public RankingDetailItemView(Context context, int a_nState) {
        super(context);
        JJLog.i(TAG, "RankingItemView" );

        m_nState = a_nState;      
       
        
        // Inflating with this view as root adds the layout's views as its children, so
        // findViewById here and in every setter searches them; setLayout and setupListen must run
        // after this.
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ranking_itemdetail, this);
        setLayout();
        setupListen();
    }

    /**
     * Writes the width straight into each column's existing layout params object instead of
     * replacing the params.
     */
    private void setLayout()
    {
        
        JJLog.i(TAG, "setLayout, m_nState=" + m_nState );
        TextView oIndex = (TextView)findViewById(R.id.ranking_item_rank);
        TextView oName      = (TextView)findViewById(R.id.ranking_item_nickname);
        TextView oChampionNum = (TextView)findViewById(R.id.ranking_item_champion_num);
        TextView oScore     = (TextView)findViewById(R.id.ranking_item_score);
        RelativeLayout layoutTrend = (RelativeLayout)findViewById(R.id.ranking_item_trend_layout);

        // The achampion state uses the Ach widths; every other state uses the regular content
        // widths.
        if( RankActivity.STATE_ACHAMPION == m_nState )
        {
            oIndex.getLayoutParams().width      = CommonDimen.m_nRankingListContentAchRank_Width;
            oName.getLayoutParams().width       = CommonDimen.m_nRankingListContentAchNickName_Width;
            oChampionNum.getLayoutParams().width   = CommonDimen.m_nRankingListContentAchAChampion_Width;
            oScore.getLayoutParams().width      = CommonDimen.m_nRankingListContentAchScore_Width;
            layoutTrend.getLayoutParams().width = CommonDimen.m_nRankingListContentAchTrend_Width;

        }
        else
        {
            oIndex.getLayoutParams().width      = CommonDimen.m_nRankingListContentRank_Width;
            oName.getLayoutParams().width       = CommonDimen.m_nRankingListContentNickName_Width;
            oChampionNum.getLayoutParams().width   = CommonDimen.m_nRankingListContentAChampion_Width;
            oScore.getLayoutParams().width      = CommonDimen.m_nRankingListContentScore_Width;
            layoutTrend.getLayoutParams().width = CommonDimen.m_nRankingListContentTrend_Width;
        }
    }


    /**
     * Yellow when the self flag is exactly 1, white otherwise, so the colour depends on whatever
     * setSelf stored before this call.
     */
    private void setTopRankColor(TextView a_oTextView)
    {
        if( null != a_oTextView )
        {
        	if( 1 == getSelf() ){
        		a_oTextView.setTextColor( getResources().getColor(R.color.ranking_textcolor_yellow) );
        	}else{
        		a_oTextView.setTextColor( getResources().getColor(R.color.ranking_textcolor_white) );        		
        	}
        }
    }
    /**
     * Only the title layout gets this view as its click listener; onClick checks that id before
     * notifying.
     */
    private void setupListen()
    {
        RelativeLayout layoutMatch = (RelativeLayout)findViewById(R.id.rankingitem_title_layout);
        if( null != layoutMatch )
        {
            layoutMatch.setOnClickListener( this );
        }
    }
    
    public int getIndex()
    {
        return m_nIndex;
    }
    public int getSelf()
    {
        return m_nSelf;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        JJLog.i(TAG, "onAttachedToWindow IN" );
    }

    @Override
    public void onClick(View a_oV) {
        int nID = a_oV.getId();
        if( JJLog.DEBUG_ON )
        {
            JJLog.i(TAG, "onClick IN, v="+a_oV+", ID="+nID );
        }
        if( R.id.rankingitem_title_layout == nID )
        {
            JJLog.i(TAG, "onClick IN, layout_roarlistitem");

            if( null != m_Listen )
            {
                m_Listen.onClickRankingItem(this, RankingDetailItemView.TYPE_BTN_TITLE);
                m_Listen.onClickRankingItem(this, RankingDetailItemView.TYPE_BTN_DETAIL);
            }
        }
    }
    

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        JJLog.i(TAG, "onDetachedFromWindow IN" );
    }

    @Override
    protected void onWindowVisibilityChanged(int a_nVisibility) {
        super.onWindowVisibilityChanged(a_nVisibility);
        JJLog.i(TAG, "onWindowVisibilityChanged IN, "+" visibility="+a_nVisibility );
    }

    /**
     * bType true shows the champion count and false makes it GONE; the colour and text are set in
     * both cases.
     */
    public void setAChampionNum(int a_nAChampionNum,boolean bType)
    {
        JJLog.i(TAG, "setTrend IN, a_nAChampionNum=" + a_nAChampionNum);

        TextView oNum = (TextView)findViewById(R.id.ranking_item_champion_num);
        oNum.setVisibility(bType ? View.VISIBLE : View.GONE);
        if( null != oNum )
        {
            setTopRankColor( oNum );
            oNum.setText(String.valueOf(a_nAChampionNum));
        }
    }
    /**
     * Stores the position and applies the column widths again for the new state, so the same row
     * can be reused under a different state.
     */
    public void setIndex(int a_nIndex, int a_nState )
    {
        JJLog.i(TAG, "setIndex" );
        m_nIndex = a_nIndex;
        m_nState = a_nState;

        setLayout();
    }

    public void setNickName(String a_nickName)
    {
        JJLog.i(TAG, "setNickName IN, a_nickName=" + a_nickName);

        TextView oName = (TextView)findViewById(R.id.ranking_item_nickname);
        if( null != oName )
        {
            setTopRankColor( oName );
            oName.setText(a_nickName);
        }
    }

    public void setOnClickListen(OnClickRankingItemListener a_Listen)
    {
        m_Listen = a_Listen;
    }

    public void setRank(int a_nRank)
    {
        m_nRank = a_nRank;
        TextView oIndex = (TextView)findViewById(R.id.ranking_item_rank);
        JJLog.i(TAG, "setRank IN, a_nRank=" + a_nRank);
        if( null != oIndex )
        {
            setTopRankColor( oIndex );
            oIndex.setText(String.valueOf(a_nRank));
        }
    }

    public void setScore(int a_nScore)
    {
        JJLog.i(TAG, "setScore IN, a_nScore=" + a_nScore);

        TextView oScore = (TextView)findViewById(R.id.ranking_item_score);
        if( null != oScore )
        {
            setTopRankColor( oScore );
            oScore.setText(String.valueOf(a_nScore));
        }
    }
    /**
     * Any positive value shows the own-rank icon, and zero or a negative value hides it; the value
     * is stored after the icon update and is read later by setTopRankColor and setTrend.
     */
    public void setSelf(int a_nSelf)
    {
		if( 0 < a_nSelf ){
			setSelfIcon(true);
		}else{
			setSelfIcon(false);
		}
        m_nSelf = a_nSelf;
    }
    
    /**
     * Hiding uses INVISIBLE, so the icon keeps its space and the columns do not shift.
     */
    public void setSelfIcon(boolean bFlg)
    {
        ImageView oTrend = (ImageView)findViewById(R.id.ranking_detail_own_rank_icon);
        if( null != oTrend )
        {
        	if( bFlg ){
        		oTrend.setVisibility(View.VISIBLE);
        	}else{
        		oTrend.setVisibility(View.INVISIBLE);
        	}
        }
    }

    /**
     * Picks the arrow by sign: positive shows up, zero shows same, negative shows down. The number
     * is then shown only when self is 1 and the value is not zero. For example, self 1 with 3
     * shows "3", self 0 with 3 hides it, and self 1 with 0 hides it.
     */
    public void setTrend(int a_nScore)
    {
        JJLog.i(TAG, "setTrend IN, a_nScore=" + a_nScore);
        ImageView oTrend = (ImageView)findViewById(R.id.ranking_item_trend_state);
        if( null != oTrend )
        {
            if( 0 < a_nScore )
            {
                oTrend.setBackgroundResource(R.drawable.ranking_rank_up);
            }
            else if( 0 == a_nScore )
            {
                oTrend.setBackgroundResource(R.drawable.ranking_rank_same);
            }
            else
            {
                oTrend.setBackgroundResource(R.drawable.ranking_rank_down);
            }
        }
        
        //自分の場合以外は背景設定のみ
        if( 1 == getSelf() && 0 != a_nScore )
        {
        	setTrendNum(a_nScore, true);
        }
        else
        {
        	setTrendNum(a_nScore, false);
        }
    }

    /**
     * bType true makes the number VISIBLE and false makes it GONE; the text and the self-based
     * colour are set either way.
     */
    public void setTrendNum(int a_nScore, boolean bType)
    {
        JJLog.i(TAG, "setTrend IN, a_nScore=" + a_nScore);
        TextView oNum = (TextView)findViewById(R.id.ranking_item_trend_num);
        oNum.setVisibility(bType ? View.VISIBLE : View.GONE);
        if( null != oNum )
        {
            setTopRankColor( oNum );
            oNum.setText(String.valueOf(a_nScore));
        }

    }
    

	/**
	 * Callback for row taps; a_View is the tapped row and a_nType is TYPE_BTN_TITLE or
	 * TYPE_BTN_DETAIL.
	 */
	public interface OnClickRankingItemListener
	{
	    void onClickRankingItem(View a_View, int a_nType );
	}
}
