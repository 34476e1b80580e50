package rank.jj.mobile.view;

import android.view.View;

/**
 * Receives a base row's clicks. Each click arrives once per type, title first.
 */
public interface RankingItemView$OnClickRankingItemListener
{
    void onClickRankingItem(View a_View, int a_nType );
}
