/*
 * Holds, in static fields shared by every instance, the screen size, a scale factor against a
 * 480x320 base and the pixel width of each ranking list column. initJJDimen stores a new size and
 * calls initDimen, which splits m_nScreenHeight into columns whose fractions add up to the whole;
 * getRateDimen scales resource dimensions by the factor.
 */
package rank.jj.mobile.def;

import android.content.Context;

import rank.jj.R;
import rank.jj.mobile.view.RankActivity;
import rank.jj.service.log.JJLog;

/**
 * Screen size and the ranking list's column widths, derived from the screen's shorter side.
 */
public class CommonDimen {

	private static final String TAG = "CommonDimen";

	/** Screen's scale to the 480x320 base; 0 until initJJDimen. */
	protected static float m_nZoom_Rate = 0;

	public static int m_nScreenWidth;
	public static int m_nScreenHeight;

	public static int m_nRankingInforBottomBtn_Width;

	public static int m_nRankingListRank_Width;
	public static int m_nRankingListNickName_Width;
	public static int m_nRankingListAChampion_Width;
	public static int m_nRankingListScore_Width;
	public static int m_nRankingListTrend_Width;

	public static int m_nRankingListAchRank_Width;
	public static int m_nRankingListAchNickName_Width;
	public static int m_nRankingListAchAChampion_Width;
	public static int m_nRankingListAchScore_Width;
	public static int m_nRankingListAchTrend_Width;

	public static int m_nRankingListContentTitleAchRank_Width;
	public static int m_nRankingListContentTitleAchNickName_Width;
	public static int m_nRankingListContentTitleAchAChampion_Width;
	public static int m_nRankingListContentTitleAchScore_Width;
	public static int m_nRankingListContentTitleAchTrend_Width;

	public static int m_nRankingListContentRank_Width;
	public static int m_nRankingListContentNickName_Width;
	public static int m_nRankingListContentAChampion_Width;
	public static int m_nRankingListContentScore_Width;
	public static int m_nRankingListContentTrend_Width;

	public static int m_nRankingListContentAchRank_Width;
	public static int m_nRankingListContentAchNickName_Width;
	public static int m_nRankingListContentAchAChampion_Width;
	public static int m_nRankingListContentAchScore_Width;
	public static int m_nRankingListContentAchTrend_Width;

	/**
	 * Stores the size (width the longer side) and recomputes the widths. A zero side or the same
	 * size again changes nothing.
	 */
	public void initJJDimen(Context ctx, final int n_ScreenWidth, final int n_ScreenHeight) {
		// The size check compares against the static fields, so a second instance given the same
		// size also skips the work.
		if ((0 == n_ScreenWidth) || (0 == n_ScreenHeight)
				|| (m_nScreenHeight == n_ScreenHeight && m_nScreenWidth == n_ScreenWidth)) {
			return;
		}
		m_nScreenWidth = n_ScreenWidth;
		m_nScreenHeight = n_ScreenHeight;
		// The smaller of the two ratios keeps 480x320 content inside the screen: 1920x1080 gives
		// min(4.0, 3.375) = 3.375.
		m_nZoom_Rate = Math.min((float) m_nScreenWidth / 480f, (float) m_nScreenHeight / 320f);
		JJLog.i(TAG, "initJJDimen, m_nScreenWidth=" + m_nScreenWidth + ", m_nScreenHeight=" + m_nScreenHeight);
		initDimen(ctx);
	}

	/**
	 * A dimension of the rank resources at this screen's scale; 0 before initJJDimen.
	 */
	public static int getRateDimen(final int nId) {
		// The cast truncates toward zero, so a 10 px resource at rate 3.375 yields 33.
		return (int) (m_nZoom_Rate * RankActivity.getDimen(nId));
	}

	private void initDimen(Context ctx) {
		// Every width below comes from m_nScreenHeight; for 1080 the plain list gets 216, 324, 0,
		// 378 and 162, which add up to 1080.
		m_nRankingInforBottomBtn_Width = m_nScreenHeight / 4;

		m_nRankingListRank_Width = (int) (m_nScreenHeight * 0.20f);
		m_nRankingListNickName_Width = (int) (m_nScreenHeight * 0.30f);
		m_nRankingListAChampion_Width = 0;
		m_nRankingListScore_Width = (int) (m_nScreenHeight * 0.35f);
		m_nRankingListTrend_Width = (int) (m_nScreenHeight * 0.15f);

		// The achievement list has a champion column, so its fractions 0.20, 0.25, 0.20, 0.20 and
		// 0.15 again add up to 1.
		m_nRankingListAchRank_Width = (int) (m_nScreenHeight * 0.20f);
		m_nRankingListAchNickName_Width = (int) (m_nScreenHeight * 0.25f);
		m_nRankingListAchAChampion_Width = (int) (m_nScreenHeight * 0.20f);
		m_nRankingListAchScore_Width = (int) (m_nScreenHeight * 0.20f);
		m_nRankingListAchTrend_Width = (int) (m_nScreenHeight * 0.15f);

		// The content widths equal the plain list widths computed above, so the two stay aligned.
		m_nRankingListContentRank_Width = m_nRankingListRank_Width;
		m_nRankingListContentNickName_Width = m_nRankingListNickName_Width;
		m_nRankingListContentAChampion_Width = 0;
		m_nRankingListContentScore_Width = m_nRankingListScore_Width;
		m_nRankingListContentTrend_Width = m_nRankingListTrend_Width;

		// The achievement content width leaves out the item margin on both sides: with a 20 px
		// margin and a height of 1080 it is 1040, so the rank cell gets 208.
		int nListTitleRightWidth = m_nScreenHeight
				- ctx.getResources().getDimensionPixelSize(R.dimen.ranking_list_item_tile_marginleft) * 2;
		m_nRankingListContentAchRank_Width = (int) (nListTitleRightWidth * 0.20f);
		m_nRankingListContentAchNickName_Width = (int) (nListTitleRightWidth * 0.30f);
		m_nRankingListContentAchAChampion_Width = (int) (nListTitleRightWidth * 0.20f);
		m_nRankingListContentAchScore_Width = (int) (nListTitleRightWidth * 0.20f);
		// The content achievement fractions (0.20, 0.30, 0.20, 0.20, 0.10) differ from the title
		// ones below (0.25 for nickname, 0.15 for trend), though both sets add up to 1; the casts
		// truncate, so a sum can fall a few pixels short.
		m_nRankingListContentAchTrend_Width = (int) (nListTitleRightWidth * 0.10f);

		m_nRankingListContentTitleAchRank_Width = (int) (nListTitleRightWidth * 0.20f);
		m_nRankingListContentTitleAchNickName_Width = (int) (nListTitleRightWidth * 0.25f);
		m_nRankingListContentTitleAchAChampion_Width = (int) (nListTitleRightWidth * 0.20f);
		m_nRankingListContentTitleAchScore_Width = (int) (nListTitleRightWidth * 0.20f);
		m_nRankingListContentTitleAchTrend_Width = (int) (nListTitleRightWidth * 0.15f);
	}
}
