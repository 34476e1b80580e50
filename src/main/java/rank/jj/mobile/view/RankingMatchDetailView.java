/*
 * Shows a player's matches as a list view built in code. updateRankingInfo copies the page that
 * RankingData holds into m_ItemData, the inner adapter renders those items as
 * RankingMatchInfoItemView rows, and the footer "more" row asks the controller for the next page
 * with the date and type of the last request. When there are no items, a text replaces the list.
 * Page state comes from the last page shown, not from the request.
 */
package rank.jj.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import rank.jj.R;
import rank.jj.service.data.model.RankingDetailBean;
import rank.jj.service.data.model.RankingDetailPageInfo;
import rank.jj.service.data.ranking.RankingData;
import rank.jj.service.log.JJLog;

/**
 * The "match detail" tab of RankingDetailView: the matches behind a player's ranking, page by
 * page from RankingData's detail page info, with a "more" row while pages remain.
 */
public class RankingMatchDetailView extends LinearLayout {
	private static final String TAG = "RankingMatchDetailView";

	/**
	 * A raw list of RankingMatchInfoItemData read by the adapter; it is replaced, not appended to,
	 * on each update.
	 */
	private final List m_ItemData = new ArrayList();
	private final ListView m_listView;
	private final TextView m_NoInfoText;
	private final TextView m_MoreText;
	private boolean m_bMyOwnInfo = false;
	private RankActivity m_Controller = null;
	private int m_nDate = 0;
	private int m_nType = 0;
	private int m_nCurPage = 0;
	private int m_nPageCount = 0;

	public RankingMatchDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		m_NoInfoText = new TextView(context);
		m_NoInfoText.setText("暂无对战详情");
		m_NoInfoText.setVisibility(GONE);
		addView(m_NoInfoText);
		m_listView = new ListView(context);
		m_MoreText = new TextView(context);
		m_MoreText.setText("更多");
		m_MoreText.setVisibility(GONE);
		m_MoreText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only asks when a controller is known and the shown page comes before the last
				// one; m_nCurPage advances only when the new page is shown.
				if (m_Controller != null && m_nCurPage < m_nPageCount) {
					reqRankMatchDeatilPageInfo(m_nDate, m_nType, m_nCurPage + 1, m_Controller);
				}
			}
		});
		// The footer is added before setAdapter, as ListView on older platforms requires; the
		// adapter is then wrapped in a HeaderViewListAdapter.
		m_listView.addFooterView(m_MoreText);
		m_listView.setAdapter(new MatchListAdapter());
		addView(m_listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Asks the page of the player's matches for the date and type.
	 */
	public void reqRankMatchDeatilPageInfo(int a_nDate, int a_nType, int a_nPage, RankActivity a_Controller) {
		JJLog.i(TAG, "reqRankMatchDeatilPageInfo, date=" + a_nDate + ", type=" + a_nType + ", page=" + a_nPage);
		// Date and type are kept so the "more" row can ask for the next page of the same list.
		m_Controller = a_Controller;
		m_nDate = a_nDate;
		m_nType = a_nType;
		a_Controller.reqRankMatchDeatilPage(a_nDate, a_nType, a_nPage);
	}

	public void setMyOwnInfoFlag(boolean a_bMyOwnInfo) {
		m_bMyOwnInfo = a_bMyOwnInfo;
	}

	/**
	 * The player's own record and another player's take different backgrounds.
	 */
	public void setMatchInfoBG() {
		// Reads the flag at call time, so setMyOwnInfoFlag must come first.
		setBackgroundResource(m_bMyOwnInfo ? R.color.ranking_match_info_own_bg : R.color.ranking_match_info_other_bg);
	}

	/**
	 * Shows the matches of RankingData's detail page info.
	 */
	public void updateRankingInfo(RankActivity a_Controller) {
		m_Controller = a_Controller;
		m_ItemData.clear();
		// Whatever page RankingData holds now is shown, so page 2 replaces page 1 instead of
		// extending it.
		RankingDetailPageInfo info = RankingData.getInstance().getRankingDetailPageInfo();
		if (info != null) {
			m_nCurPage = info.getPage();
			m_nPageCount = info.getPageCount();
			for (Object o : info.getRankingMatchInfoList()) {
				RankingDetailBean bean = (RankingDetailBean) o;
				RankingMatchInfoItemData item = new RankingMatchInfoItemData();
				String time = bean.getMatchTime() == null ? "" : bean.getMatchTime();
				// The time is split at its first space into date and time; with no space, or with
				// a space at index 0, the whole string becomes the date and the time is empty.
				int space = time.indexOf(' ');
				item.setDate(space > 0 ? time.substring(0, space) : time);
				item.setTime(space > 0 ? time.substring(space + 1) : "");
				item.setGameName(bean.getMatchName());
				item.setRank(bean.getRank());
				item.setScore(bean.getScore());
				item.setExchange(bean.getWareList());
				m_ItemData.add(item);
			}
		}
		// With a null info, the page counters keep their previous values.
		if (m_ItemData.isEmpty()) {
			updateRankingNOInfo(a_Controller);
			return;
		}
		m_NoInfoText.setVisibility(GONE);
		m_listView.setVisibility(VISIBLE);
		// The adapter is reached through the HeaderViewListAdapter wrapper that the footer caused.
		m_MoreText.setVisibility(m_nCurPage < m_nPageCount ? VISIBLE : GONE);
		((BaseAdapter) ((android.widget.HeaderViewListAdapter) m_listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
	}

	/**
	 * No match detail to show.
	 */
	public void updateRankingNOInfo(RankActivity a_Controller) {
		m_Controller = a_Controller;
		m_ItemData.clear();
		m_listView.setVisibility(GONE);
		m_NoInfoText.setVisibility(VISIBLE);
	}

	private class MatchListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return m_ItemData.size();
		}

		@Override
		public Object getItem(int position) {
			return m_ItemData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused only if it is a match row; the footer never reaches this
			// adapter.
			RankingMatchInfoItemView view = convertView instanceof RankingMatchInfoItemView
					? (RankingMatchInfoItemView) convertView : new RankingMatchInfoItemView(getContext());
			RankingMatchInfoItemData item = (RankingMatchInfoItemData) m_ItemData.get(position);
			view.setMatchDate(item.getDate(), item.getTime());
			view.setMatchName(item.getGameName());
			view.setMatchRank(item.getRank());
			view.setMatchScore(item.getScore());
			view.setMatchExchange(item.getExchange());
			return view;
		}
	}
}
