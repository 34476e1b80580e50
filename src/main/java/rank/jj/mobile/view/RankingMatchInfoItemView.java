/*
 * Inflates one match-info row and fills its date, name, rank, score and exchange cells through
 * separate setters. This class formats the date, hides the exchange when it is null and hides the
 * rank-and-score block when the score is zero, so callers pass raw values.
 */
package rank.jj.mobile.view;

import rank.jj.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


/***
 * Shows the info of one match: date, name, rank, score and exchange.
 **/
public class RankingMatchInfoItemView extends LinearLayout {
	
	public RankingMatchInfoItemView(Context a_oContext) 
	{
		super(a_oContext);

		LayoutInflater oInflater = (LayoutInflater)a_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        oInflater.inflate(R.layout.ranking_detail_matchinfo_item_view, this);
	}
	
	/**
	 * A date of 8 or more characters is read as YYYYMMDD and shown as month-day plus the first
	 * five characters of the time; for example, "YYYYMMDD" with "hh:mm:ss" gives "MM-DD hh:mm". On
	 * that path the time needs at least five characters or substring throws. Shorter dates are
	 * shown unchanged, followed by the time.
	 */
	public void setMatchDate(String a_sDate,String a_sTime){
	    TextView oText = (TextView)findViewById(R.id.ranking_detail_match_date);
	    if (a_sDate.length() >= 8) {
            a_sDate.substring(0, 4);
            String a_nMonth = a_sDate.substring(4, 6);
            String a_nDate = a_sDate.substring(6, 8);
            String a_nTime = a_sTime;
            a_nTime = a_nTime.substring(0, 5);
            oText.setText(a_nMonth + "-" + a_nDate + " " + a_nTime);
	    }else{
	        oText.setText(a_sDate + " " + a_sTime);
	    }
	}
    /**
     * null hides the cell (GONE); any other string, including an empty one, is shown.
     */
    public void setMatchExchange(String a_nExchange) {
        TextView oText = (TextView)findViewById(R.id.ranking_detail_match_exchange);
        if(a_nExchange != null) {
            oText.setText(a_nExchange);
            oText.setVisibility(VISIBLE);
        } else {
            oText.setVisibility(GONE);
        }
    }
	
	public void setMatchName(String a_sGameName)
	{
		TextView oText = (TextView)findViewById(R.id.ranking_detail_match_name);
		oText.setText(a_sGameName);
	}
	
	/**
	 * Wraps the number in fixed characters; for example, 3 gives "第3名".
	 */
	public void setMatchRank(int a_nRank)
	{
		TextView oText = (TextView)findViewById(R.id.ranking_detail_match_rank);
		oText.setText("第" + a_nRank + "名");
	}
	
	/**
	 * A score of 0 hides the layout ranking_detail_match_rank_score_layout. Any other score is
	 * shown with the "分" suffix, for example 120 gives "120分", and the layout is made visible.
	 */
	public void setMatchScore(int a_nScore)
	{
	    if (a_nScore != 0) {
            TextView oText = (TextView)findViewById(R.id.ranking_detail_match_score);
            oText.setText(a_nScore + "分");
            RelativeLayout layoutRankScore = (RelativeLayout)findViewById(R.id.ranking_detail_match_rank_score_layout);
            if( null != layoutRankScore )
            {
                layoutRankScore.setVisibility(View.VISIBLE);
            }
	    }else{
            RelativeLayout layoutRankScore = (RelativeLayout)findViewById(R.id.ranking_detail_match_rank_score_layout);
            if( null != layoutRankScore )
            {
                layoutRankScore.setVisibility(View.GONE);
            }
	    }

	}

}
