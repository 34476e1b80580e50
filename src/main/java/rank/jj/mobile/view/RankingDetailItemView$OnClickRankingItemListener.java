package rank.jj.mobile.view;

import android.view.View;

/**
 * Receives a detail row's clicks. Each click arrives once per type, title first.
 */
public interface RankingDetailItemView$OnClickRankingItemListener
{
    void onClickRankingItem(View a_View, int a_nType );
}
