/*
 * Fills a MainFrameView screen with two texts. The first is the user's current title, worked out
 * by MahjongTitleUtil from the experience, master score and feat in the service's grow map. The
 * second has one line per entry of MahjongTitleUtil.mahjongCond, listing that title's required
 * experience, master score and feat. The lines follow that collection's own iteration order.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.lobby.controller.TitleDetailViewController;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.mahjong.util.MahjongCondition;
import cn.jj.mobile.games.mahjong.util.MahjongTitleUtil;
import cn.jj.mobile.games.util.JJUtil;

import java.util.Iterator;
import java.util.Map;

/**
 * Title details (view 37): the user's current title and the requirements of every title, from
 * the highest to the lowest.
 */
public class TitleDetailView extends MainFrameView {

	private TitleDetailViewController m_Controller = null;

	public TitleDetailView(Context context, TitleDetailViewController controller) {
		super(context);
		m_Controller = controller;
		initData();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.title_detail_view;
	}

	@Override
	protected int getTitleId() {
		return R.drawable.title_detail_title;
	}

	private void initData() {
		TextView current = (TextView) findViewById(R.id.title_detail_current);
		Map grow = JJServiceInterface.getInstance().askGetUserGrows();
		// With no grow map or no view, the current title is left as the layout sets it.
		if (current != null && grow != null) {
			current.setText("当前称号：" + MahjongTitleUtil.getTitle(JJUtil.getExperience(grow),
					JJUtil.getMasterScore(grow), JJUtil.getFeat(grow), false));
		}
		TextView list = (TextView) findViewById(R.id.title_detail_list);
		if (list != null) {
			StringBuilder sb = new StringBuilder();
			// Raw Iterator with a cast, so every element of mahjongCond must be a
			// MahjongCondition.
			for (Iterator it = MahjongTitleUtil.mahjongCond.iterator(); it.hasNext();) {
				MahjongCondition cond = (MahjongCondition) it.next();
				sb.append(cond.getTitle()).append("：经验 ").append(cond.getExperience())
						.append("，大师分 ").append(cond.getMasterScore())
						.append("，功勋 ").append(cond.getFeat());
				// Titles whose cert type is SUPER_MASTER also get a note that an honour
				// certificate is needed.
				if (cond.getCertType() == MahjongCondition.SUPER_MASTER) {
					sb.append("，需荣誉证");
				}
				sb.append('\n');
			}
			list.setText(sb.toString());
		}
	}
}
