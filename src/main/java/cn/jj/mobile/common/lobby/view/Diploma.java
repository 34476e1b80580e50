/*
 * Shows a diploma panel inflated from R.layout.diploma: setters write description, award and score
 * text, and setRank picks a medal for ranks 1 to 3. setAwardGlod(ArrayList) rebuilds the award
 * rows, one TextView per AwardItem, then appends a score row from m_nAwardScore, so
 * setAwardScore(int) has to run before it for that row to appear. Each award row's view ID is its
 * index in the list, which the two click listeners use to find the item again in m_AwardList.
 */
package cn.jj.mobile.common.lobby.view;

import cn.jj.mobile.common.def.ViewDefine;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.mobile.common.controller.MainController;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJView;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.data.model.HonorData.AwardItem;
import cn.jj.service.data.model.WareInfo;
import cn.jj.service.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;

public class Diploma extends JJView {
	private static final String TAG = "DiplomaView";
	/**
	 * Read only while setAwardGlod(ArrayList) builds rows; 0 or less means no score row.
	 */
	private int m_nAwardScore = 0;
	/**
	 * Kept after setAwardGlod returns so the click listeners can look items up by row index.
	 */
	ArrayList m_AwardList = null;

	public Diploma(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.diploma, this);
		setBackgroundDrawable(ImageCache.getInstance().getJJDrawable(R.drawable.diploma_bg));
	}
	
	/**
	 * Does nothing if the inflated layout lacks the award text view.
	 */
	public void setAwardGlod(String award) {
		TextView awardTV = (TextView)findViewById(R.id.diploma_award_tv);
		if (awardTV == null) return;

		awardTV.setText(award);
	}

	public void setAwardGlod(ArrayList awardList) {
		this.m_AwardList = awardList;

		LinearLayout awardsLayout = (LinearLayout)findViewById(R.id.diploma_award_layout);
		// Clearing first makes a repeat call replace the rows rather than append to them.
		awardsLayout.removeAllViews();
		awardsLayout.setOrientation(LinearLayout.VERTICAL);
		
		int viewIndex = 0;
		Iterator iterator = awardList.iterator();
		while (iterator.hasNext()) { // traversal the items
			AwardItem item = (AwardItem) iterator.next();
			
			Logger.log(TAG, "setAwardGlod in,Amount="+item.getAmount()+",WareId="+item.getWareId()+",Type="+item.getType()+",Merit="+item.getMerit());
			
			TextView awardItem = new TextView(this.getContext());
			// The ID equals the item's list index (first row 0, second 1), which is what
			// m_AwardList.get(v.getId()) in both listeners depends on.
			awardItem.setId(viewIndex ++);
			awardItem.setTextColor(Color.BLACK);

			WareInfo ware = JJServiceInterface.getInstance().askGetWareInfo(item.getWareId());
			// A ware whose exchange prize type is above 0 gets an underlined, clickable row that
			// opens the exchange page; otherwise the row is clickable only when its merit note is
			// non-null and non-empty, and plain text in every other case.
			if (ware != null && ware.getExchangePrizeType() > 0) {
				// support directly exchage
				awardItem.setText("★" + item.getAmount() + "  " + item.getType() + "（点击可直接兑奖）");
				awardItem.setClickable(true);
				awardItem.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG|Paint.FILTER_BITMAP_FLAG|Paint.ANTI_ALIAS_FLAG);
				awardItem.setOnClickListener(new PrizeExchangeClickListener(this));
			} else {
				awardItem.setText("★" + item.getAmount() + "  " + item.getType());
				String merit = item.getMerit();
				if(merit != null && !merit.equals("")){
					awardItem.setClickable(true);
					awardItem.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG|Paint.FILTER_BITMAP_FLAG|Paint.ANTI_ALIAS_FLAG);
					awardItem.setOnClickListener(new MeritClickListener(this));
				}
			}
			awardsLayout.addView(awardItem);
		}
		// The score row comes after all award rows and has no click handler; with two awards and a
		// score of 50 the layout ends up with three rows.
		if (m_nAwardScore > 0) {
			TextView awardScoreItem = new TextView(this.getContext());
			awardScoreItem.setId(viewIndex + 1);
			awardScoreItem.setTextColor(Color.BLACK);
			awardScoreItem.setText("★" + m_nAwardScore + " 职业积分榜积分");
			awardsLayout.addView(awardScoreItem);
		}
	}
	
	public void setAwardScore(int nAwardScore) {
		this.m_nAwardScore = nAwardScore;
	}

	/**
	 * A null string hides the score field; any other string, including an empty one, is shown.
	 */
	public void setAwardScore(String awardScore) {
		TextView awardScoreTV = (TextView)findViewById(R.id.diploma_award_score);
		if (awardScoreTV == null) return;

		if (awardScore == null) {
			awardScoreTV.setVisibility(View.GONE);
		}
		else {
			awardScoreTV.setText(awardScore);
			awardScoreTV.setVisibility(View.VISIBLE);
		}
	}

	public void setDiplomaDesc(String desc) {
		TextView descTV = (TextView)findViewById(R.id.diploma_description);
		if (descTV == null) return;

		descTV.setText(desc);
	}

	/**
	 * Ranks 1, 2 and 3 map to medals; for any other rank medalId stays 0 and the medal background
	 * is left as it was.
	 */
	public void setRank(int rank) {
		int medalId = 0;

		switch (rank) {
			case 1:
			{
				medalId = R.drawable.diploma_view_first;
				break;
			}
			case 2:
			{
				medalId = R.drawable.diploma_view_second;
				break;
			}
			case 3:
			{
				medalId = R.drawable.diploma_view_third;
				break;
			}
		}
		
		if (medalId != 0) {
			setViewBg(R.id.diploma_view_medal, medalId);
		}
	}

	/**
	 * A prize that can be exchanged directly opens its exchange page.
	 */
	private static class PrizeExchangeClickListener implements View.OnClickListener {
		private final Diploma m_Owner;

		PrizeExchangeClickListener(Diploma owner) {
			m_Owner = owner;
		}

		public void onClick(View v) {
			// The clicked row's ID is its index, so this fetches the same AwardItem the row was
			// built from.
			AwardItem item = (AwardItem) m_Owner.m_AwardList.get(v.getId());
			MainController.getInstance().setExchangePrizeWareId(item.getWareId());
			MainController.getInstance().askChangeView(ViewDefine.IDENTIFIER_EXCHANGE_PRIZE_DETAIL);
		}
	}

	/**
	 * A prize with a merit note shows the note.
	 */
	private static class MeritClickListener implements View.OnClickListener {
		private final Diploma m_Owner;

		MeritClickListener(Diploma owner) {
			m_Owner = owner;
		}

		public void onClick(View v) {
			AwardItem item = (AwardItem) m_Owner.m_AwardList.get(v.getId());
			JJUtil.prompt(m_Owner.getContext(), item.getMerit());
		}
	}
}
