package rank.jj.mobile.view;

import android.view.View;
import android.view.ViewGroup;

import rank.jj.mobile.util.JJBaseAdapter;

/**
 * Exposes the owning view's item list to the ListView.
 */
public class RankingRuleView$RankingListAdapter extends JJBaseAdapter
{
  final RankingRuleView m_RuleView;

  public RankingRuleView$RankingListAdapter(RankingRuleView view)
  {
    super();
    m_RuleView = view;
  }

  @Override
  public int getCount()
  {
    // Counts live from the owner's list, so changes show after notifyDataSetChanged.
    return m_RuleView.m_ItemData.size();
  }
 
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {

    // Row building, including view reuse, is delegated to the owning view.
    return m_RuleView.getListView(position, convertView, parent);
  }

}
