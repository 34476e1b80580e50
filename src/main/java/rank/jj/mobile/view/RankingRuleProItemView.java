/*
 * A row view that inflates the ranking item layout into itself and then fills one container,
 * rankingitem_title_layout, in one of two ways: setDetails adds one inflated score row per Detail,
 * and setMatchCredits adds a single credit row or hides the container. Both methods empty the
 * container first, so whichever ran last decides what is shown. setGameName fills the game name
 * text, the index is only stored and returned, and the lifecycle and click overrides only log.
 */
package rank.jj.mobile.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import rank.jj.R;
import rank.jj.service.log.JJLog;

public class RankingRuleProItemView extends LinearLayout implements View.OnClickListener
{
    private final String TAG = "RankingRuleProItemView";

    /**
     * Written by setIndex and read by getIndex; nothing else in the view uses it.
     */
    private int m_nIndex = 0;

    protected LayoutInflater mInflater;

    public RankingRuleProItemView(Context context) 
    {
        super(context);
        
        JJLog.i(TAG, "RankingRuleProItemView");
        
        // Kept in a field because setDetails and setMatchCredits inflate child rows later.
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root makes the ids looked up by the setters findable, so
        // this must run before any of them.
        mInflater.inflate(R.layout.ranking_rule_pro_item_detail, this);

        setLayout();
        setupListen();
    } 

    private void setLayout() 
    {
    }

    private void setupListen() 
    {
    }
    
    public int getIndex()
    {
    	return m_nIndex;
    }

    protected void onAttachedToWindow() 
    {
    	super.onAttachedToWindow();
    	
    	JJLog.i(TAG,"onAttachedToWindow IN");
    }

    /**
     * Reads the id only for the debug log; no action follows.
     */
    public void onClick(View v) 
    {
        int id = v.getId();
        
        if ( JJLog.DEBUG_ON)
        {
        	JJLog.i(TAG, "onClick IN, v=" + v + ", ID=" + id);
        }
    }

    protected void onDetachedFromWindow() 
    {
    	super.onDetachedFromWindow();

        JJLog.i(TAG,"onDetachedFromWindow IN");
    }

    protected void onWindowVisibilityChanged(int a_nVisibility)
    {
        super.onWindowVisibilityChanged(a_nVisibility); 
        
        JJLog.i(TAG,"onWindowVisibilityChanged IN,  visibility=" + a_nVisibility);
    }	
    
    /**
     * A null list leaves the container untouched; an empty list clears it and adds nothing. Each
     * element must be a Detail or the cast throws ClassCastException. Visibility is not changed,
     * so rows added after setMatchCredits(null) stay hidden.
     */
    public void setDetails(List a_nDetails)
    {
    	if (a_nDetails != null)
    	{
            JJLog.i(TAG, "setDetails a_nDetails=" + a_nDetails );
            
    		LinearLayout l_nTitleLayout = (LinearLayout)findViewById(R.id.rankingitem_title_layout);
    		if (l_nTitleLayout != null)
    		{
    		    // Clearing first keeps repeated calls from stacking rows.
    		    l_nTitleLayout.removeAllViews();
    		    
    	        // Score Items
    			for (int i = 0; i < a_nDetails.size(); i++)
    			{
    				RankingRuleProItemData.Detail l_nDetail = (RankingRuleProItemData.Detail)a_nDetails.get(i);
    				
    				JJLog.i(TAG, "setDetails i=" + i + ", getRank=" + l_nDetail.getRank() + ", getScore=" + l_nDetail.getScore()); 
    				
    				// Inflated without a parent so it can be added explicitly at the end of the
    				// loop body.
    				RelativeLayout l_nScoreLayout = (RelativeLayout) mInflater.inflate(R.layout.ranking_rule_pro_item_score, null, false);
    				JJLog.i(TAG, "setDetails nScoreLayout=" + l_nScoreLayout ); 
    				if (l_nScoreLayout != null)
		            {
		    		    RelativeLayout l_nRuleContentLayout = (RelativeLayout)l_nScoreLayout.findViewById(R.id.ranking_item_rank_and_score);
		    		    JJLog.i(TAG, "setDetails rl=" + l_nRuleContentLayout ); 
		        		// The texts are filled only when the inner layout exists, but the row is
		        		// added either way, so a missing inner layout still shows an unfilled row.
		        		if (l_nRuleContentLayout != null) 
		        		{
        				    // Rank Text
        				    TextView tv_rank = (TextView) l_nScoreLayout.findViewById(R.id.ranking_item_rank);
        				    JJLog.i(TAG, "setDetails tv=" + tv_rank ); 
        				    if (tv_rank != null)
        				    {
        				        // The rank text is wrapped between two fixed characters, so a rank
        				        // "3" becomes those characters around "3".
        				        tv_rank.setText("\u7b2c" + l_nDetail.getRank() + "\u540d");
        				    }
        				    
        				    // Score Text
                            TextView tv_score = (TextView) l_nScoreLayout.findViewById(R.id.ranking_item_score);
                            JJLog.i(TAG, "setDetails 2 tv=" + tv_score ); 
                            if (tv_score != null)
                            {
                                // The score is shown in decimal, e.g. 1500 becomes "1500".
                                tv_score.setText(String.valueOf(l_nDetail.getScore()));
                            }
		        		}
		        		JJLog.i(TAG, "setDetails i>0"); 
		        		l_nTitleLayout.addView(l_nScoreLayout);
            		}
    			}
    		 }
    	 }
    }
    
    public void setGameName(String a_nGameName)
    {
        JJLog.i(TAG,"setGameName IN, a_nGameName=" + a_nGameName);
        
        TextView game_name = (TextView) findViewById(R.id.ranking_item_game_name);
        if (game_name != null)
        {
            game_name.setText(a_nGameName);
        }
    }

    public void setIndex(int a_nIndex) 
    {
 	   JJLog.i(TAG, "setIndex a_nIndex=" + a_nIndex);
 	   
       this.m_nIndex = a_nIndex;
    }
    
    /**
     * Shares the container with setDetails: null hides the container, any other value clears it,
     * shows it and adds one content row whose rank TextView shows the credit text.
     */
    public void setMatchCredits(String a_nCredits)
    {
    	JJLog.i(TAG, "setMatchCredits m_strCreditDetail=" + a_nCredits);

    	LinearLayout l_nTitleLayout = (LinearLayout)findViewById(R.id.rankingitem_title_layout);
        if (a_nCredits == null)
        {
        	if (l_nTitleLayout != null)
        	{
        		l_nTitleLayout.setVisibility(View.GONE);
        	}	
        }
        else
        {
			if (l_nTitleLayout != null)
			{
				// Removing earlier rows replaces any score rows left by setDetails.
				l_nTitleLayout.removeAllViews();
				l_nTitleLayout.setVisibility(View.VISIBLE);
				
				RelativeLayout l_nScoreLayout = (RelativeLayout) mInflater.inflate(R.layout.ranking_rule_pro_item_content, null, false);
				JJLog.i(TAG, "setMatchCredits nScoreLayout=" + l_nScoreLayout ); 
				if (l_nScoreLayout != null)
				{
				    RelativeLayout l_nRuleContentLayout = (RelativeLayout)l_nScoreLayout.findViewById(R.id.ranking_item_rank_and_score);
				    JJLog.i(TAG, "setMatchCredits rl=" + l_nRuleContentLayout ); 
					if (l_nRuleContentLayout != null) 
					{
					    // Credit Text
					    TextView tv_rank = (TextView) l_nScoreLayout.findViewById(R.id.ranking_item_rank);
					    JJLog.i(TAG, "setMatchCredits tv=" + tv_rank ); 
					    if (tv_rank != null)
					    {
					        tv_rank.setText(a_nCredits);
					    }
					}
					JJLog.i(TAG, "setMatchCredits i>0"); 
					l_nTitleLayout.addView(l_nScoreLayout);
				}
        	}	
        }    	    
    }   
    
}
