/*
 * Builds one row of the main ranking list, and separate setters fill its rank, nickname, champion
 * count, score and trend cells. The state given to the constructor or to setIndex selects one of
 * two sets of CommonDimen column widths. Text colour depends on the rank last stored by setRank or
 * setRankImage, so one of those should come before the other text setters. setRankImage can
 * replace the rank number with an image for ranks 1 to 3. A tap on the title area is passed on to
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

public class RankingItemView extends LinearLayout implements View.OnClickListener {

    private final String TAG = "RankingItemView";

	/**
	 * Compared with RankActivity.STATE_ACHAMPION in setLayout; any other value selects the content
	 * widths.
	 */
	private int m_nState = 0;

	//-----------------------------------------------------------------------------
    public static final int TYPE_BTN_TITLE         = 1;
    /**
     * Type codes sent to OnClickRankingItemListener; one tap sends TYPE_BTN_TITLE and then
     * TYPE_BTN_DETAIL.
     */
    public static final int TYPE_BTN_DETAIL        = 2;

	//-----------------------------------------------------------------------------
	private OnClickRankingItemListener m_Listen = null;
	
    private int  m_nIndex = 0;
    /**
     * Last rank given to setRank or setRankImage; setTopRankColor reads it to pick the colour.
     */
    private int  m_nRank  = 0;
    
	//-----------------------------------------------------------------------------
    public RankingItemView(Context context, int a_nState) {
        super(context);
        JJLog.i(TAG, "RankingItemView" );

        m_nState = a_nState;      
       
        
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root makes the row's views children of this view, so
        // setLayout, setupListen and every findViewById depend on running after it.
        inflater.inflate(R.layout.ranking_base_item, this);
        setLayout();
        setupListen();
    }

    /**
     * Here the rank column width is set on the layout with id ranking_item_rank_layout, not on the
     * rank text, and each width is written into the existing params object.
     */
    private void setLayout()
    {
        
        JJLog.i(TAG, "setLayout, m_nState=" + m_nState );
        RelativeLayout oIndex = (RelativeLayout)findViewById(R.id.ranking_item_rank_layout);
        TextView oName      = (TextView)findViewById(R.id.ranking_item_nickname);
        TextView oChampionNum = (TextView)findViewById(R.id.ranking_item_champion_num);
        TextView oScore     = (TextView)findViewById(R.id.ranking_item_score);
        RelativeLayout layoutTrend = (RelativeLayout)findViewById(R.id.ranking_item_trend_layout);

        // The achampion state uses the Ach list widths; every other state uses the content widths,
        // the same ones RankingDetailItemView uses outside that state.
        if( RankActivity.STATE_ACHAMPION == m_nState )
        {
            oIndex.getLayoutParams().width      = CommonDimen.m_nRankingListAchRank_Width;
            JJLog.i(TAG, "setLayout, 1 width=" + oIndex.getLayoutParams().width );
            oName.getLayoutParams().width       = CommonDimen.m_nRankingListAchNickName_Width;
            oChampionNum.getLayoutParams().width   = CommonDimen.m_nRankingListAchAChampion_Width;
            oScore.getLayoutParams().width      = CommonDimen.m_nRankingListAchScore_Width;
            layoutTrend.getLayoutParams().width = CommonDimen.m_nRankingListAchTrend_Width;

        }
        else
        {
            oIndex.getLayoutParams().width      = CommonDimen.m_nRankingListContentRank_Width;
            JJLog.i(TAG, "setLayout, 2 width=" + oIndex.getLayoutParams().width );
            oName.getLayoutParams().width       = CommonDimen.m_nRankingListContentNickName_Width;
            oChampionNum.getLayoutParams().width   = CommonDimen.m_nRankingListContentAChampion_Width;
            oScore.getLayoutParams().width      = CommonDimen.m_nRankingListContentScore_Width;
            layoutTrend.getLayoutParams().width = CommonDimen.m_nRankingListContentTrend_Width;
        }
    }


    /**
     * Ranks above 3 get the other colour; 3 or below, including an unset rank of 0, get the top
     * colour. For example, rank 4 gives other and rank 2 gives top.
     */
    private void setTopRankColor(TextView a_oTextView)
    {
        if( null != a_oTextView )
        {
            if( 3 < m_nRank )
            {
                a_oTextView.setTextColor( getResources().getColor(R.color.ranking_list_rank_other) );
            }
            else
            {
                a_oTextView.setTextColor( getResources().getColor(R.color.ranking_list_rank_top) );
            }
        }
    }
    /**
     * Only the title layout gets this view as its click listener, and onClick filters on that id.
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
                m_Listen.onClickRankingItem(this, RankingItemView.TYPE_BTN_TITLE);
                m_Listen.onClickRankingItem(this, RankingItemView.TYPE_BTN_DETAIL);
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
     * bType true shows the champion count and false makes it GONE; the colour and text are set
     * either way.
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
     * Stores the position and applies the column widths again for the new state.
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

    /**
     * The rank is stored before the colour is picked, so the rank text itself gets the colour for
     * this rank.
     */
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

    /**
     * Stores the rank, sizes the rank image, then switches between image and text. Ranks 1, 2 and
     * 3 each show their own image and hide the number. Any other rank hides the image and shows
     * the text. It never sets the text, so setRank must supply the number.
     */
    public void setRankImage(int a_nRank) {

    	m_nRank = a_nRank;
    	ImageView oIndex = (ImageView) findViewById(R.id.ranking_item_rank_image);
        JJLog.i(TAG, "setRank IN, a_nRank=" + a_nRank);
        TextView oText = (TextView) findViewById(R.id.ranking_item_rank);
        if (null != oIndex) {
            //imageviewの設定
            //レイアウトのパラメータが取得できるかどうか
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)oIndex.getLayoutParams();
            if (null != params) {
                // Width and height come from dimension resources through RankActivity.getDimen and
                // are written back with setLayoutParams so the new size is applied.
                params.width  = RankActivity.getDimen(R.dimen.ranking_list_item_rank_width);
                params.height = RankActivity.getDimen(R.dimen.ranking_list_item_rank_height);
                oIndex.setLayoutParams(params);
            }

            // Making the text GONE frees its space for the image; for example, rank 2 draws the
            // second image and hides the number.
            if (1 == m_nRank) {
                oIndex.setBackgroundResource(R.drawable.ranking_rank_1);
                oIndex.setVisibility(View.VISIBLE);
                oText.setVisibility(View.GONE);

            } else if (2 == m_nRank) {
                oIndex.setBackgroundResource(R.drawable.ranking_rank_2);
                oIndex.setVisibility(View.VISIBLE);
                oText.setVisibility(View.GONE);

            } else if (3 == m_nRank) {
                oIndex.setBackgroundResource(R.drawable.ranking_rank_3);
                oIndex.setVisibility(View.VISIBLE);
                oText.setVisibility(View.GONE);

            } else {
            	// Ranks outside 1 to 3, such as 7 or 0, fall back to the number text.
            	oText.setVisibility(View.VISIBLE);
                oIndex.setVisibility(View.GONE);
            }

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
     * Only the arrow image changes here: positive shows up, zero shows same, negative shows down.
     * The trend number is left to separate setTrendNum calls.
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
    }

    /**
     * bType true makes the number VISIBLE and false makes it GONE; the text and the rank-based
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
	 * Callback for row taps; a_View is the tapped row and a_nType is one of the TYPE_BTN
	 * constants.
	 */
	public interface OnClickRankingItemListener
	{
	    void onClickRankingItem(View a_View, int a_nType );
	}
}
