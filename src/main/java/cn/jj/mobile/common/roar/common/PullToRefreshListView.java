/*
 * Extends a ListView with a pull-down refresh header, a footer that requests the next page, and an
 * optional search row, while tracking a window of loaded pages (first, last and total). Touch
 * events move the header by changing its top padding and, on release, start a refresh. Scroll
 * callbacks choose which header prompt to show, record a paging direction and decide whether an
 * upward swipe may request the next page. Refresh and paging requests go out through listener
 * interfaces, and loading flags block repeat requests until the caller ends the load with
 * onRefreshComplete, which hides the header again and recomputes footer visibility. Scroll events
 * are forwarded to a separately stored outer listener.
 */
package cn.jj.mobile.common.roar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.games.util.JJDimen;
import cn.jj.service.log.Logger;

import java.text.SimpleDateFormat;

public class PullToRefreshListView extends ListView implements
android.widget.AbsListView.OnScrollListener {

	private static final String TAG = "PullToRefreshListView";

	/**
	 * Header states: TAP_TO_REFRESH is the resting state, touch scrolling moves between
	 * PULL_TO_REFRESH and RELEASE_TO_REFRESH, and releasing in RELEASE_TO_REFRESH or calling
	 * prepareForRefresh enters REFRESHING; after init, only onRefreshComplete returns to
	 * TAP_TO_REFRESH.
	 */
	private static final int TAP_TO_REFRESH = 1;
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	/**
	 * Values of m_nRefreshDirection. UP is consumed in onScrollStateChanged to request the
	 * previous page; DOWN is recorded in onScroll and onTouchEvent, while the next-page request
	 * itself comes from onTouchEvent's release.
	 */
	public static final int REFRESH_DIRECTION_NONE = 0;
	public static final int REFRESH_DIRECTION_UP = 1;
	public static final int REFRESH_DIRECTION_DOWN = 2;

	/**
	 * Gates most log calls; a few logs in the paging code run regardless.
	 */
	private boolean DEBUG_ON = true;

	//上下加载标记
	private boolean isFooterLoading = false;
	/**
	 * Set by onPrePage/onNextPage just before calling the listener and cleared only by
	 * resetHeader, so further requests of the same kind are ignored until the load is ended
	 * through onRefreshComplete.
	 */
	private boolean isHeaderLoading = false;
	
	/**
	 * Holds one of the four header state constants; init starts it at TAP_TO_REFRESH.
	 */
	private int mRefreshState;
	/**
	 * Last scroll state given to onScrollStateChanged; onScroll reads it to tell finger drags from
	 * flings.
	 */
	private int mCurrentScrollState;
	/**
	 * Measured natural height of the header, used to hide it with negative top padding and to
	 * judge how far it has been pulled.
	 */
	private int mRefreshViewHeight;
	/**
	 * Header top padding from the layout, restored while a refresh is showing.
	 */
	private int mRefreshOriginalTopPadding;

	ProgressBar mRefreshViewFooterProgress;
	TextView mRefreshViewFooterText;
	TextView mLoadingViewFooterText;

	/**
	 * Y of the gesture's first touch, or -1 when no gesture is running; compared with the release
	 * Y to measure an upward swipe.
	 */
	private int mLastMotionY = -1;
	/**
	 * While true, each fling scroll keeps jumping to position 1 so momentum cannot bring the
	 * header back into view; cleared on idle and on every touch event.
	 */
	private boolean mBounceHack;

	/**
	 * Turns the arrow half a turn when release is armed; the reverse animation turns it back when
	 * the pull drops below the threshold. Both keep their end angle.
	 */
	private RotateAnimation mFlipAnimation;
	private RotateAnimation mReverseFlipAnimation;

	private RelativeLayout mRefreshView;
	private RelativeLayout mRefreshFooterView;
	private RelativeLayout mRefreshSearchView;
	private TextView mRefreshViewText;
	private ImageView mRefreshViewImage;
	private ProgressBar mRefreshViewProgress;
	private TextView mRefreshViewLastUpdated;
	private ImageView mRefreshViewLine;

	private LayoutInflater mInflater;
	private OnRefreshListener mOnRefreshListener;
	private OnNextPageListener mOnNextPageListener;
	private OnPrePageListener mOnPrePageListener;
	private AbsListView.OnScrollListener mOnScrollListener;
	private OnDoSearchListener mDoSearchListener;

	public PullToRefreshListView(Context context) {
		super(context);
		if (DEBUG_ON) Logger.log(TAG, "PullToRefreshListView 1");
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (DEBUG_ON) Logger.log(TAG, "PullToRefreshListView 2");
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		if (DEBUG_ON) Logger.log(TAG, "PullToRefreshListView 3");
		init(context);
	}

	/**
	 * Moves the header with the finger during ACTION_MOVE, only in the PULL or RELEASE state. Each
	 * batched historical sample sets the padding in turn, so the last one wins; the current sample
	 * is not used, and with no history nothing changes.
	 */
	private void applyHeaderPadding(MotionEvent ev) {
		if (DEBUG_ON) Logger.log(TAG, "applyHeaderPadding");
		int pointerCount = ev.getHistorySize();
		if (DEBUG_ON) Logger.log(TAG, "applyHeaderPadding pointerCount=" + pointerCount);
		for (int p = 0; p < pointerCount; p++) {
			if (DEBUG_ON) Logger.log(TAG, "applyHeaderPadding p=" + p +", mRefreshState=" + mRefreshState);
			if (mRefreshState == RELEASE_TO_REFRESH
					|| mRefreshState == PULL_TO_REFRESH) {
				if (DEBUG_ON) Logger.log(TAG, "applyHeaderPadding isVerticalFadingEdgeEnabled=" + isVerticalFadingEdgeEnabled());
				// The scroll bar is hidden during a pull; ACTION_UP turns it back on.
				if (isVerticalFadingEdgeEnabled()) {
					setVerticalScrollBarEnabled(false);
					if (DEBUG_ON) Logger.log(TAG, "applyHeaderPadding setVerticalScrollBarEnabled(false)");
				}

				int historicalY = (int) ev.getHistoricalY(p);

				// The distance dragged beyond the header's height, scaled down by 2.5 so the
				// header trails the finger. Example: start Y 100, sample Y 300 and header height
				// 60 give (300 - 100 - 60) / 2.5 = 56 pixels; a 50 pixel drag gives (50 - 60) /
				// 2.5 = -4, so most of the header stays hidden.
				int top = (int) (((historicalY - mLastMotionY - mRefreshViewHeight) / 2.5));

				if (DEBUG_ON) {
					Logger.log(TAG, "applyHeaderPadding historicalY=" + historicalY + ", topPadding=" + top);
					Logger.log(TAG, "applyHeaderPadding left=" + mRefreshView.getPaddingLeft() 
							+ ", top=" + top);
					Logger.log(TAG, "applyHeaderPadding right=" + mRefreshView.getPaddingRight() 
							+ ", bottom=" + mRefreshView.getPaddingBottom());
				}
				mRefreshView.setPadding(
						mRefreshView.getPaddingLeft(), 
						top, 
						mRefreshView.getPaddingRight(),
						mRefreshView.getPaddingBottom());
			}
		}
	}

	/**
	 * Called by every constructor after super; field initializers such as the page numbers have
	 * already run at that point.
	 */
	private void init(Context context) {
		if (DEBUG_ON) Logger.log(TAG, "init");
		mFlipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mFlipAnimation.setInterpolator(new LinearInterpolator());
		mFlipAnimation.setDuration(250);
		mFlipAnimation.setFillAfter(true);

		mReverseFlipAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
		mReverseFlipAnimation.setDuration(250);
		mReverseFlipAnimation.setFillAfter(true);

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		// Inflated with this list as root but not attached, so the header gets list layout
		// parameters. addHeaderView places it at position 0, which is why the code selects
		// position 1 to hide it.
		mRefreshView = (RelativeLayout) mInflater.inflate(
				R.layout.roar_listrefresh, this, false);

		mRefreshViewText = (TextView) mRefreshView.findViewById(R.id.pull_to_refresh_text);
		mRefreshViewImage = (ImageView) mRefreshView.findViewById(R.id.pull_to_refresh_image);
		mRefreshViewProgress = (ProgressBar) mRefreshView.findViewById(R.id.pull_to_refresh_progress);
		mRefreshViewLastUpdated = (TextView) mRefreshView.findViewById(R.id.pull_to_refresh_updated_at);
		mRefreshViewLine = (ImageView) mRefreshView.findViewById(R.id.pull_to_refresh_divider);

		// Read before any padding change, so it holds the layout's value.
		mRefreshOriginalTopPadding = mRefreshView.getPaddingTop();

		mRefreshState = TAP_TO_REFRESH;

		addHeaderView(mRefreshView);
		// The footer is added after the header, so the refresh header stays first.
		initFooterView();

		// Registered on super because the override of setOnScrollListener only stores an outer
		// listener. This view must receive the events itself, and it forwards them at the end of
		// each callback.
		super.setOnScrollListener(this);

		// The header has not been laid out yet, so it is measured by hand to get a height for the
		// padding math.
		measureView(mRefreshView);
		mRefreshViewHeight = mRefreshView.getMeasuredHeight();
	}

	/**
	 * 初始化listview的页面切换器
	 */
	private void initFooterView() {
		Logger.log(TAG, "initFooterView IN");
		mRefreshFooterView = (RelativeLayout) mInflater.inflate(
				R.layout.roar_listfooterrefresh, this, false);

		mRefreshViewFooterText = (TextView) mRefreshFooterView.findViewById(R.id.pull_to_footer_refresh_text);
		mRefreshViewFooterProgress = (ProgressBar) mRefreshFooterView.findViewById(R.id.pull_to_footer_refresh_progress);
		mLoadingViewFooterText  = (TextView) mRefreshFooterView.findViewById(R.id.pull_to_footer_loading_text);

		mRefreshViewFooterProgress.setVisibility(View.GONE);

		addFooterView(mRefreshFooterView);

		// 向后翻页
		mRefreshViewFooterText.setOnClickListener(new FooterTextClickListener(this));
	}

	/**
	 * Measures a view outside layout. A parent spec of 0 puts no width limit on the width derived
	 * from the layout width. A positive layout height is used exactly, while wrap or match heights
	 * are measured unbounded, so the view reports its natural height.
	 */
	private void measureView(View child) {
		if (DEBUG_ON) Logger.log(TAG, "measureView");
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
				0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Returns the header and footer to rest after a load or an aborted pull. Header views are
	 * hidden only when the state is not TAP_TO_REFRESH, so callers must run this before resetting
	 * the state. It clears both loading flags, which re-enables page requests.
	 */
	private void resetHeader() {
		if (DEBUG_ON) Logger.log(TAG, "resetHeader");
		if (mRefreshState != TAP_TO_REFRESH) {
			if (DEBUG_ON) Logger.log(TAG, "resetHeader 2");
			resetHeaderPadding();
			mRefreshViewImage
					.setImageResource(R.drawable.roar_arrow_up);
			mRefreshViewImage.clearAnimation();
			mRefreshViewImage.setVisibility(View.GONE);
			mRefreshViewProgress.setVisibility(View.GONE);
			mRefreshViewLastUpdated.setVisibility(View.GONE);
			mRefreshViewText.setVisibility(View.GONE);
			mRefreshViewLine.setVisibility(View.GONE);
		}
		mLoadingViewFooterText.setVisibility(View.GONE);
		mRefreshViewFooterProgress.setVisibility(View.GONE);

		// The footer text shows only when pages remain after the last loaded one; for example,
		// last page 2 of 5 shows it and 5 of 5 hides it. The footer view itself is made visible
		// here, not hidden here.
		if (getLastPage() < getRoarPageCount()) {
			Logger.log(TAG, "resetHeader getCurRoarPage()< getRoarPageCount()");
			mRefreshFooterView.setVisibility(View.VISIBLE);
			mRefreshViewFooterText.setVisibility(View.VISIBLE);
		} else {
			Logger.log(TAG, "resetHeader getCurRoarPage()< getRoarPageCount() else");
			mRefreshViewFooterText.setVisibility(View.GONE);
		}
		
		isFooterLoading = false;
		isHeaderLoading = false;
	}

	private void resetHeaderPadding() {
		if (DEBUG_ON) {
			Logger.log(TAG, "resetHeaderPadding left=" + mRefreshView.getPaddingLeft() 
					+ ", top=" + mRefreshOriginalTopPadding 
					+ ", mRefreshViewHeight=" + mRefreshViewHeight);
			Logger.log(TAG, "resetHeaderPadding right=" + mRefreshView.getPaddingRight() 
					+ ", bottom=" + mRefreshView.getPaddingBottom());
		}
		
		
		// A negative padding equal to the measured height pushes the header fully above its slot.
		mRefreshView.setPadding(mRefreshView.getPaddingLeft(), 0-mRefreshViewHeight,
				mRefreshView.getPaddingRight(),	mRefreshView.getPaddingBottom());
	}

	/**
	 * 设置刷新标志显示
	 */
	private void resetHeaderPaddingForLoading() {
		// Restores the layout padding so the whole header, with its progress bar, shows during a
		// load.
		mRefreshView.setPadding(
				mRefreshView.getPaddingLeft(), mRefreshOriginalTopPadding,
				mRefreshView.getPaddingRight(),
				mRefreshView.getPaddingBottom());
	}

	private void setRefreshViewLastUpdatedVisible() {
		// The last-update line is hidden while a previous-page load is running.
		if (true == isHeaderLoading) {
			mRefreshViewLastUpdated.setVisibility(View.GONE);
		} else {
			mRefreshViewLastUpdated.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the loading look from code. It is skipped while already refreshing; otherwise it hides
	 * the footer controls, puts the header in the REFRESHING state and scrolls to the top. It does
	 * not call the refresh listener.
	 */
	public void OnRefreshNormal() {
		if (DEBUG_ON) Logger.log(TAG, "OnRefreshNormal()");
		if (REFRESHING != mRefreshState) {
			if (DEBUG_ON) Logger.log(TAG, "OnRefreshNormal() TAP_TO_REFRESH == mRefreshState");
			mRefreshViewFooterProgress.setVisibility(View.GONE);
			 mRefreshViewFooterText.setVisibility(View.GONE);
			 mLoadingViewFooterText.setVisibility(View.GONE);

			prepareForRefresh();
			setSelection(0);
		}
	}

	public void doSearch() {
		if (null != mDoSearchListener) {
			mDoSearchListener.doSearch();
		}
	}

	public int getFirstPage() {
		return m_nFirstPage;
	}

	public int getLastPage() {
		return m_nLastPage;
	}

	public int getRoarPageCount() {
		return m_nRoarPageCount;
	}
	/**
	 * A true argument shows the footer; false sets it GONE.
	 */
	public void hideFooterView(boolean showFooter) {
		mRefreshFooterView.setVisibility(showFooter ? View.VISIBLE
				: View.GONE);
	}

	public void initSearchInputView() {
		Logger.log(TAG, "initSearchInputView IN");
		// Added as a second header after the refresh header, so it takes position 1, the row that
		// setSelection(1) scrolls to.
		mRefreshSearchView = (RelativeLayout) mInflater.inflate(
				R.layout.roar_listsearchinput_view, this, false);

		if (null != mRefreshSearchView) {
			TextView tempSearchInputView = (TextView) mRefreshSearchView.findViewById(R.id.roar_group_search_input);

			if (null != tempSearchInputView) {
				tempSearchInputView.setOnClickListener(new SearchInputClickListener(this));
			}
			addHeaderView(mRefreshSearchView);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (DEBUG_ON) Logger.log(TAG, "onAttachedToWindow");
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Asks the listener for the next page once per load. Calls are ignored while isFooterLoading
	 * is set, and the flag is set only when a listener exists.
	 */
	public void onNextPage() {
		if (DEBUG_ON) Logger.log(TAG, "onNextPage");
		if (isFooterLoading) {
			Logger.log(TAG, "onNextPage return");
			return;
		}
		
		if (null != mOnNextPageListener) {
			isFooterLoading = true;
			mOnNextPageListener.onNextPage();
		}
	}

	/**
	 * Same guard as onNextPage, using isHeaderLoading.
	 */
	public void onPrePage() {
		if (DEBUG_ON) Logger.log(TAG, "onPrePage");
		if (isHeaderLoading) {
			Logger.log(TAG, "onPrePage return");
			return;
		}
		
		if (null != mOnPrePageListener) {
			isHeaderLoading = true;
			mOnPrePageListener.onPrePage();
		}
	}

	public void onRefresh() {
		if (DEBUG_ON) Logger.log(TAG, "onRefresh");
		if (null != mOnRefreshListener) {
			mOnRefreshListener.onRefresh();
		}
	}

	/**
	 * Ends any refresh or page load. resetHeader must run before the state is reset, because it
	 * hides header views only when the state is not TAP_TO_REFRESH.
	 */
	public void onRefreshComplete() {
		if (DEBUG_ON) Logger.log(TAG, "onRefreshComplete()");
		resetHeader();

		if (DEBUG_ON) Logger.log(TAG,"onRefreshComplete() mRefreshView.getBottom()=" + mRefreshView.getBottom());

		invalidateViews();

		if (mRefreshState != TAP_TO_REFRESH) {
			if (DEBUG_ON) Logger.log(TAG, "onRefreshComplete() mRefreshState != TAP_TO_REFRESH");
			mRefreshState = TAP_TO_REFRESH;
			// Position 0 is the refresh header, so selecting 1 scrolls it out of view.
			setSelection(1);
		}
	}

	public void onRefreshComplete(CharSequence lastUpdated) {
		if (DEBUG_ON) Logger.log(TAG, "onRefreshComplete(CharSequence lastUpdated)");
		setLastUpdated(lastUpdated);
		onRefreshComplete();
	}

	/**
	 * Runs for every scroll step. It first records a paging direction; during a finger drag it
	 * then updates the header prompt or the footer's loading look; next it handles the fling
	 * bounce; last it decides whether a release may request the next page.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (DEBUG_ON) Logger.log(TAG, "onScroll" + " firstVisibleItem=" + firstVisibleItem 
				+ ", visibleItemCount=" + visibleItemCount 
				+ ", totalItemCount=" + totalItemCount
				+ ", mCurrentScrollState=" + mCurrentScrollState 
				+ ", mRefreshState=" + mRefreshState);
		
		//上下翻页允许
		if (0 == firstVisibleItem) {
			// UP is recorded only when earlier pages exist, e.g. first loaded page 3; at page 1, a
			// pull at the top means a refresh instead.
			if (getFirstPage() > 1) {
				//当前滚动显示第一页，并且有更前一页数据，设置向上翻页允许
				m_nRefreshDirection = REFRESH_DIRECTION_UP;
			}
			Logger.log(TAG, "onScroll IN 1");
		} else if ((firstVisibleItem + visibleItemCount)==totalItemCount) {
			// 寻找最后一页
			m_nRefreshDirection = REFRESH_DIRECTION_DOWN;
			Logger.log(TAG, "onScroll IN 2");
		} else {
			Logger.log(TAG, "onScroll IN 3 do nothing");
			//清空上下翻页允许
			m_nRefreshDirection = REFRESH_DIRECTION_NONE;
			// Between top and bottom, the footer text is shown again whenever more pages remain,
			// undoing the INVISIBLE set during a drag at the bottom.
			if (getLastPage() < getRoarPageCount()) {
				mRefreshViewFooterText.setVisibility(View.VISIBLE);
			}
		}
		
		//自动设置页面
		if (SCROLL_STATE_TOUCH_SCROLL == mCurrentScrollState && REFRESHING != mRefreshState) {
			// At the top with earlier pages loaded, the header shows the loading look at once
			// instead of the pull prompts.
			if (firstVisibleItem == 0) {
				if (getFirstPage() > 1) {
					mRefreshViewProgress.setVisibility(View.VISIBLE);
					mRefreshViewText.setVisibility(View.VISIBLE);
					mRefreshViewText.setText("加载中...");
					mRefreshViewLine.setVisibility(View.VISIBLE);
				} else {
					// A header bottom below height + 20 with its top above the list edge means the
					// pull is not far enough; with height 60 the threshold is 80. The pull prompt
					// is set only on entering that state, and the arrow turns back only when
					// coming from RELEASE. Staying in RELEASE past the threshold changes nothing,
					// so the flip is not restarted.
					mRefreshViewImage.setVisibility(View.VISIBLE);
					
					//刷新头位于不可见，或者当前已提示松开加载
					if ((mRefreshView.getBottom() < mRefreshViewHeight + 20 && mRefreshView.getTop() < 0) 
							|| (mRefreshState == RELEASE_TO_REFRESH)) {
						
						//刷新头未进入视野，并且当前未提示下拉刷新，则设置下拉刷新提示
						if (mRefreshView.getBottom() < mRefreshViewHeight + 20 
								&& mRefreshState != PULL_TO_REFRESH) {
							mRefreshViewText.setVisibility(View.VISIBLE);
							mRefreshViewText.setText("下拉刷新...");
							mRefreshViewLastUpdated.setVisibility(View.VISIBLE);
							mRefreshViewLine.setVisibility(View.VISIBLE);

							if (mRefreshState != TAP_TO_REFRESH) {
								mRefreshViewImage.clearAnimation();
								mRefreshViewImage.startAnimation(mReverseFlipAnimation);
							}

							mRefreshState = PULL_TO_REFRESH;
						}
					} else { 
						//刷新头处于可见状态，并且当前未提示松开，则设置松开加载状态
						mRefreshViewText.setVisibility(View.VISIBLE);
						// The header is pulled far enough and not yet in RELEASE, so it arms
						// release and flips the arrow.
						mRefreshViewText.setText("松开加载...");
						mRefreshViewLastUpdated.setVisibility(View.VISIBLE);
						mRefreshViewLine.setVisibility(View.VISIBLE);

						mRefreshViewImage.clearAnimation();
						mRefreshViewImage.startAnimation(mFlipAnimation);

						mRefreshState = RELEASE_TO_REFRESH;
					}
				}
			} else {
				// When dragging away from the top, resetHeader is reused to tidy the header and
				// footer. It clears the loading flags, so they are saved and restored around it to
				// keep a pending page load from being requested again.
				mRefreshViewImage.setVisibility(View.GONE);
				boolean footerLoading = isFooterLoading;
				boolean headerLoading = isHeaderLoading;
				resetHeader();
				isFooterLoading = footerLoading;
				isHeaderLoading = headerLoading;

				//向下翻页接近尾部，置页面切换器为可见
				if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
					// Dragging at the bottom shows the footer's loading look in place of the
					// "more" text.
					mRefreshViewFooterProgress.setVisibility(View.VISIBLE);
					mRefreshViewFooterText.setVisibility(View.INVISIBLE);
					mLoadingViewFooterText.setVisibility(View.VISIBLE);
				}
			}
		} else if (mCurrentScrollState == SCROLL_STATE_FLING && firstVisibleItem == 0
				&& mRefreshState != REFRESHING) {
			// A fling that reaches the header jumps past it to position 1 and arms mBounceHack for
			// the rest of the fling.
			setSelection(1);
			mBounceHack = true;
		} else if (mBounceHack && mCurrentScrollState == SCROLL_STATE_FLING) {
			setSelection(1);
		}
		
		//翻转到尾部置可以进行向下翻页标志
		if ((mCurrentScrollState > SCROLL_STATE_IDLE) 
				&& ((firstVisibleItem + visibleItemCount) == totalItemCount)) {
			if (DEBUG_ON) Logger.log(TAG,"(firstVisibleItem + visibleItemCount) == totalItemCount");
			// Armed only while scrolling, by touch or by fling, with the last item in view;
			// onTouchEvent's release needs it to request the next page. Example: items 5 to 14 of
			// 15 visible give 5 + 10 = 15.
			m_bEnableNextPage = true;
		} else {
			m_bEnableNextPage = false;
		}

		// Forwarded only after this view's own handling.
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	/**
	 * Runs on each scroll state change. A pending direction is acted on when the list goes idle or
	 * starts a fling, then cleared so it acts once. The new state is stored only after that.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (DEBUG_ON) Logger.log(TAG, "onScrollStateChanged scrollState=" + scrollState);
		//向上或者向下翻页操作
		if ((SCROLL_STATE_IDLE == scrollState)
					|| (SCROLL_STATE_FLING == scrollState)) {
			//布局监听到松手或者惯性滚动过程
			if (REFRESH_DIRECTION_UP == m_nRefreshDirection) {
				Logger.log(TAG, "onScrollStateChanged IN 3");
				//上翻页
				onPrePage();
			} else if (REFRESH_DIRECTION_DOWN == m_nRefreshDirection) {
				Logger.log(TAG, "onScrollStateChanged IN 4");
			}
			
			//上下翻页清除
			m_nRefreshDirection = REFRESH_DIRECTION_NONE;
		}

		// onScroll reads this value; mBounceHack ends when scrolling stops.
		mCurrentScrollState = scrollState;

		if (mCurrentScrollState == SCROLL_STATE_IDLE) {
			mBounceHack = false;
		}

		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * Tracks the gesture start and moves the header while dragging. On release it chooses between
	 * starting a refresh, hiding the header again, or requesting the next page. Every event still
	 * goes to ListView afterwards, so normal scrolling works.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int y = (int) event.getY();
		mBounceHack = false;
		if (DEBUG_ON) Logger.log(TAG, "onTouchEvent in y= " + y + ", event.getAction()=" + event.getAction());

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (!isVerticalScrollBarEnabled()) {
				setVerticalScrollBarEnabled(true);
			}
			if (getFirstVisiblePosition() == 0 && mRefreshState != REFRESHING) {
				// A release arms a refresh only in the RELEASE state with the header fully shown:
				// its bottom is at least its height, or its top is at the list edge.
				if ((mRefreshView.getBottom() >= mRefreshViewHeight || mRefreshView
						.getTop() >= 0)
						&& mRefreshState == RELEASE_TO_REFRESH) {
					if (DEBUG_ON) Logger.log(TAG, "onTouchEvent ACTION_UP 1");
					mRefreshState = REFRESHING;
					// prepareForRefresh shows the loading look and also sets REFRESHING.
					prepareForRefresh();

					// 位于首页时才刷新
					if (getFirstPage() <= 1) {
						onRefresh();
					}
				} else if (mRefreshView.getBottom() < mRefreshViewHeight
						|| mRefreshView.getTop() <= 0) {
					if (DEBUG_ON) Logger.log(TAG, "onTouchEvent ACTION_UP 2");
					// A pull released too early hides the header again and scrolls past it.
					resetHeader();
					setSelection(1);
				}
			} else {
				// 向上滑动超过距离并且已滚动到尾部，则向下翻页
				if (mLastMotionY > y && mLastMotionY - y > MOVE_DISTENCE && m_bEnableNextPage) {
					// A next page needs an upward swipe longer than MOVE_DISTENCE after the end of
					// the list was reached. For example, touching down at 900 and releasing at 700
					// is 200 pixels, which is enough when MOVE_DISTENCE is 160. m_bEnableNextPage
					// is cleared, so one release asks only once.
					m_nRefreshDirection = REFRESH_DIRECTION_DOWN;
					Logger.log(TAG, "------2-----");
					m_bEnableNextPage = false;
					onNextPage();
				}
			}
			// Ends the gesture, so the next move or touch starts fresh.
			mLastMotionY = -1;
			break;
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no recorded start, such as when ACTION_DOWN was not seen here, takes its
			// own Y as the start.
			if (mLastMotionY == -1) {
				mLastMotionY = y;
			}

			applyHeaderPadding(event);
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Shows the whole header with the progress bar and loading text and sets REFRESHING. That
	 * state blocks the pull prompts in onScroll and a second release refresh until
	 * onRefreshComplete.
	 */
	public void prepareForRefresh() {
		if (DEBUG_ON) Logger.log(TAG, "prepareForRefresh");
		resetHeaderPaddingForLoading();
		mRefreshViewImage.setVisibility(View.GONE);
		// The drawable is cleared here; resetHeader sets the arrow image back.
		mRefreshViewImage.setImageDrawable(null);
		mRefreshViewProgress.setVisibility(View.VISIBLE);
		mRefreshViewText.setVisibility(View.VISIBLE);
		mRefreshViewText.setText("加载中...");
		setRefreshViewLastUpdatedVisible();
		mRefreshViewLine.setVisibility(View.VISIBLE);
		

		mRefreshState = REFRESHING;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (DEBUG_ON) Logger.log(TAG, "setAdapter");
		// Stamps the current time as the last update, then hides the header by selecting position
		// 1.
		SimpleDateFormat simplefmttime = new SimpleDateFormat(
				"yyyy年MM月dd日  HH:mm");
		String lasttime = simplefmttime
				.format(new java.sql.Date(System.currentTimeMillis()));
		mRefreshViewLastUpdated.setText("最近更新:" + lasttime);

		setSelection(1);
	}

	/**
	 * 当前页
	 * @param a_nLastPage
	 */
	public void setCurRoarPage(int a_nLastPage) {
		// Sets a one-page window: both the first and the last page take the given number.
		m_nFirstPage = a_nLastPage;
		m_nLastPage = a_nLastPage;
	}

	/**
	 * 设置搜索监听
	 * @param a_objDoSearchListener
	 */
	public void setDosearchListener(OnDoSearchListener a_objDoSearchListener) {
		if (DEBUG_ON) Logger.log(TAG, "setDosearchListener");
		mDoSearchListener = a_objDoSearchListener;
	}

	/**
	 * The argument only decides visibility, and null hides the line. The text is always built from
	 * the current time, not from the argument.
	 */
	public void setLastUpdated(CharSequence lastUpdated) {
		if (DEBUG_ON) Logger.log(TAG, "setLastUpdated");
		if (lastUpdated != null) {
			mRefreshViewLastUpdated.setVisibility(View.VISIBLE);
		} else {
			mRefreshViewLastUpdated.setVisibility(View.GONE);
		}
		SimpleDateFormat simplefmttime = new SimpleDateFormat(
				"yyyy年MM月dd日  HH:mm");
		String lasttime = simplefmttime
				.format(new java.sql.Date(System.currentTimeMillis()));
		mRefreshViewLastUpdated.setText("最后更新:" + lasttime);
	}

	public void setOnNextPageListener(OnNextPageListener a_onNextPageListener) {
		if (DEBUG_ON) Logger.log(TAG, "setOnNextPageListener");
		mOnNextPageListener = a_onNextPageListener;
	}

	public void setOnPrePageListener(OnPrePageListener a_onPrePageListener) {
		if (DEBUG_ON) Logger.log(TAG, "setOnNextPageListener");
		mOnPrePageListener = a_onPrePageListener;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		if (DEBUG_ON) Logger.log(TAG, "setOnRefreshListener");
		mOnRefreshListener = onRefreshListener;
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		if (DEBUG_ON) Logger.log(TAG, "setOnScrollListener");
		// Stored rather than registered, because this view must stay the registered listener;
		// onScroll and onScrollStateChanged forward to it.
		mOnScrollListener = l;
	}

	/**
	 * 当前页设置
	 * @param a_nFirstPage
	 * @param a_nLastPage
	 */
	public void setRoarPage(int a_nFirstPage, int a_nLastPage) {
		Logger.log(TAG, "setRoarPage a_nFirstPage=" + a_nFirstPage + ", a_nLastPage=" + a_nLastPage);
		m_nFirstPage = a_nFirstPage;
		m_nLastPage = a_nLastPage;
	}

	/**
	 * 总页数
	 * @param a_nRoarPageCount
	 */
	public void setRoarPageCount(int a_nRoarPageCount) {
		Logger.log(TAG, "setRoarPageCount a_nRoarPageCount=" + a_nRoarPageCount);
		m_nRoarPageCount = a_nRoarPageCount;
	}
	
	/**
	 * One eighth of JJDimen.m_nScreenHeight, read when this view is built; e.g. 1280 gives 160
	 * pixels.
	 */
	private final int MOVE_DISTENCE = JJDimen.m_nScreenHeight/8;
	
	private int m_nRefreshDirection = REFRESH_DIRECTION_NONE; // 上下翻页状态

	/**
	 * Page window: first and last loaded page, and total pages. Until set they are 1, 1 and 0, so
	 * the footer "more" text stays hidden until a total is given.
	 */
	private int m_nFirstPage = 1;
	private int m_nLastPage = 1;
	private int m_nRoarPageCount = 0;

	/**
	 * Set in onScroll, then read and cleared by onTouchEvent's release.
	 */
	private boolean m_bEnableNextPage = false;

	/**
	 * Each listener is optional; a call with no listener set does nothing.
	 */
	public interface OnDoSearchListener {
		void doSearch();
	}

	public interface OnNextPageListener {
		void onNextPage();
	}

	public interface OnPrePageListener {
		void onPrePage();
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * The footer's "more" text turns to the next page.
	 */
	private class FooterTextClickListener implements View.OnClickListener {
		private final PullToRefreshListView m_Owner;

		FooterTextClickListener(PullToRefreshListView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClick(View v) {
			// Clicks go through the same loading guard as swipes.
			m_Owner.onNextPage();
		}
	}

	/**
	 * The search row's input asks the owner to search.
	 */
	private class SearchInputClickListener implements View.OnClickListener {
		private final PullToRefreshListView m_Owner;

		SearchInputClickListener(PullToRefreshListView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClick(View v) {
			// Forwards to doSearch, which does nothing without a listener.
			m_Owner.doSearch();
		}
	}
}
