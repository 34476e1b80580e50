/*
 * Shows the game help as a four-page swipeable ViewPager, with one page per text resource in
 * HELP_CONTENT_ARR, a row of indicator dots and a title image that follow the current page. The
 * selected page is not kept here: it is read from and written to the HelpViewController, so a
 * reopened help screen starts on the page last viewed. Swiping a page goes through
 * HelpPageChangeListener, which redraws the dots, stores the page in the controller and refreshes
 * the title.
 */
package cn.jj.mobile.games.view;

import android.view.ViewGroup;
import android.view.View;
import android.support.v4.view.PagerAdapter;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.lobby.controller.HelpViewController;

public class HelpView extends MainFrameView {
	
	public static final String TAG = "HelpView";
	
	/**
	 * Page texts in page order. Its length gives the page count for the adapter and the number of
	 * dots in setIdit.
	 */
	static final int[] HELP_CONTENT_ARR = {
		R.string.help_content,
		R.string.game_ruler_content1,
		R.string.game_operation_content,
		R.string.game_system_content
	};
	
	/**
	 * Title images indexed by the same page position as HELP_CONTENT_ARR. getTitleId falls back to
	 * help_title for any position outside this array.
	 */
	private static final int[] HELP_TITLE_ARR = {
		R.drawable.help_title,
		R.drawable.help_game_ruler_title,
		R.drawable.help_game_system_des_title,
		R.drawable.help_game_fans_title
	};

	
	private HelpViewController m_Controller = null;
	private ViewPager mPager = null;
	private HelpPagerAdapter mAdaper = null;

	public HelpView(Context context, HelpViewController controller) {
		super(context);		
		
		m_Controller = controller;
		
		// setIdit reads the starting page through m_Controller, so it must come after the
		// controller is assigned.
		setIdit(getPos());
		
		findViews();
		
		// Runs after findViews, because onSelectePos only moves the pager once mPager has been
		// looked up.
		onSelectePos(getPos());
	}
	
	private int getPos() {
		// With no controller, the help opens on the first page.
		int helpPos = 0;
		
		if (m_Controller != null) {
			helpPos = m_Controller.getPos();
		}
		
		return helpPos;
	}
	
	private void onSelectePos(int pos) {
		if (mPager != null) {
			mPager.setCurrentItem(pos);
		}
	}
	
	final void setIdit(int pos) {
		
		// Rebuilds the dot row from scratch each time, one dot per page, with only the dot at pos
		// focused.
		LinearLayout iden = (LinearLayout)findViewById(R.id.help_iden_layout);
		
		if (iden != null) {
			iden.removeAllViews();
			for (int i = 0; i < HELP_CONTENT_ARR.length; ++i) {
				
				ImageView imageView = new ImageView(getContext());
				if (i == pos) {
					imageView.setBackgroundResource(R.drawable.identity_icon_focus);
				}
				else {
					imageView.setBackgroundResource(R.drawable.identity_icon_unfocus);
				}
				
				iden.addView(imageView);
				
				// Every dot after the first gets a left gap of 6 dp. For example, a getOneDP of
				// 1.5 gives (int) 9.0 = 9 px.
				if (i != 0) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
					params.leftMargin = (int) (6 * MainController.getOneDP());
					imageView.setLayoutParams(params);
				}
			}
			
		}
	}
	
	final void setPos(int pos) {
		if (m_Controller != null) {
			m_Controller.setPos(pos);
		}
	}

	@Override
	protected void findViews() {
		super.findViews();
		
		
		// The adapter is created even when the pager is missing from the layout. It is attached
		// only when the pager is found.
		mAdaper = new HelpPagerAdapter(this);
		mPager = (ViewPager) findViewById(R.id.help_viewpager);
		
		if (mPager != null) {
			mPager.setAdapter(mAdaper);
			mPager.setOnPageChangeListener(new HelpPageChangeListener(this));
		}
	}

	@Override
	protected int getLayoutId() {		
		return R.layout.help;
	}

	@Override
	protected int getTitleId() {
		
		// Example: a stored page of 2 gives help_game_system_des_title, and a page of 4 or -1
		// gives help_title.
		int pos = getPos();
		
		if (pos >= 0 && pos < HELP_TITLE_ARR.length) {
			return HELP_TITLE_ARR[pos];
		}
		
		return R.drawable.help_title;
	}	

	/**
	 * One page for each entry of HELP_CONTENT_ARR.
	 */
	private static class HelpPagerAdapter extends PagerAdapter {
		private final HelpView m_Owner;

		HelpPagerAdapter(HelpView owner) {
			m_Owner = owner;
		}

		@Override
		public int getCount() {
			// Fixed at four pages, one per content string. No other data source is used.
			return HELP_CONTENT_ARR.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is built anew with its text and added to the container. The item itself is
			// returned as the key that isViewFromObject compares against.
			HelpItemView item = new HelpItemView(m_Owner.getContext());
			item.setContent(HELP_CONTENT_ARR[position]);
			container.addView(item);
			return item;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * A new page moves the indicator, is remembered by the controller and gets its title.
	 */
	private static class HelpPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		private final HelpView m_Owner;

		HelpPageChangeListener(HelpView owner) {
			m_Owner = owner;
		}

		@Override
		public void onPageSelected(int position) {
			// setPos comes before setTitle because getTitleId reads the page back through the
			// controller.
			m_Owner.setIdit(position);
			m_Owner.setPos(position);
			m_Owner.setTitle();
		}
	}
}
