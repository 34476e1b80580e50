/*
 * Shows the STATE_WANJI page of the roar screens as a pull-to-refresh list, and switches to the
 * two sibling pages reached by the top buttons. The constructor inflates the layout, then runs the
 * setup hooks in a fixed order. getListView builds one RoarItemView per row. Each row is wired to
 * an inner listener that records the selected row before passing the click to onClickRoarItem. A
 * top-button click updates the state held by the RoarActivity controller, asks for page 1 of the
 * chosen type, and hands the controller a newly built view to show.
 */
package cn.jj.mobile.common.roar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.def.CommonDimen;
import cn.jj.mobile.common.roar.common.RoarItemData;
import cn.jj.mobile.common.roar.common.RoarItemView;
import cn.jj.mobile.common.roar.common.RoarItemView.OnClickRoarItemListener;
import cn.jj.service.log.Logger;

public class RoarWjView extends RoarPullListBaseView implements
		View.OnClickListener, OnClickRoarItemListener {

	private static final String TAG = "RoarWjView";
	/** 最新链接. */
	protected Button m_btnIKnowWj = null;
	/** 官方链接. */
	protected Button m_btnIKnowGftw = null;
	/** 常见问题. */
	protected Button m_btnIKnowConProblem = null;

	/**
	 * Order matters here: findViews must run before setLayout and setupListen, since both use the
	 * buttons it looks up. setLayout also dereferences two of those buttons without a null check.
	 */
	public RoarWjView(Context context, RoarActivity controller, int state) {
		super(context, controller, state);
		LayoutInflater inflater = (LayoutInflater) m_Context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.roar_wj_view, this);
		findViews();
		setLayout();
		setupListen();
		initBackground();
		setTitle();
		refreshListView();

	}

	@Override
	protected void findViews() {
		super.findViews();
		m_btnIKnowWj = (Button) findViewById(R.id.top_btn_iknow_wj);
		m_btnIKnowGftw = (Button) findViewById(R.id.top_btn_iknow_gftw);
		m_btnIKnowConProblem = (Button) findViewById(R.id.top_btn_iknow_common_problem);
	}

	@Override
	public View getListView(int position, View convertView, ViewGroup parent) {
		if (Logger.DEBUG) {
			Logger.d(TAG, "getView IN, position=" + position + ", convertView="
					+ convertView);
		}
		// An empty data list gives a null row view, and so does a null item at this position.
		if (m_ItemData.size() == 0) {
			return null;
		}
		Logger.d(TAG, "getView IN 1");
		RoarItemData item = m_ItemData.get(position);
		if (item == null)
			return null;
		RoarItemView view = null;
		// A new row gets its own click listener only when it is created. A recycled convertView
		// keeps the listener it already has, which still works because that listener reads the row
		// index from the view.
		if (null == convertView) {
			view = new RoarItemView(m_Context, m_nState);
			RoarWjItemClickListener oclOnClickRoarItem = new RoarWjItemClickListener(
					this);
			view.setOnClickListen(oclOnClickRoarItem);
		} else {
			view = (RoarItemView) convertView;
		}
		// setIndex runs on every bind, recycled or not, because RoarWjItemClickListener reads
		// getIndex to choose the selected row. A stale index would select the wrong item.
		view.setIndex(position);
		view.setNickName(item.getNickName(), position);
		view.setContent(item.getContent());
		view.setTime(item.getTime());
		view.setReplyCount(item.getReplyCount(), true);
		// Anonymous users get no quick-reply control on the row.
		if (m_Controller.getIsAnonyMouse()) {
			view.setDisplayQucikReply(false);
		} else {
			view.setDisplayQucikReply(true);
		}
		view.setContentMaxLength(20);
		return view;
	}

	@Override
	public void initListView() {
		super.initListView();
		Logger.d(TAG, "initListView()");
		// The refresh listener is attached only if the base class created the list view.
		if (m_listView != null) {
			m_listView.setOnRefreshListener(new RoarWjRefreshListener(this));
		}
	}

	/**
	 * 处理点击事件.
	 * 
	 * @param v
	 *            View
	 */
	@Override
	public void onClick(View v) {
		// The base handler runs first for every click. The three branches below only add the page
		// switches for the top buttons.
		super.onClick(v);
		if (Logger.DEBUG) {
			Logger.d(TAG, "onClick IN, id=" + v.getId());
		}
		if (v.getId() == R.id.top_btn_iknow_wj) {
			// Tapping this button while already in STATE_WANJI does nothing. From any other state
			// it sets STATE_WANJI, resets the page type to 0, asks for page 1 and swaps in a new
			// RoarWjView built with the updated state.
			if (m_nState != RoarActivity.STATE_WANJI) {
				Logger.d(TAG, "reqSpecifyPage top_btn_iknow_wj");
				m_nState = RoarActivity.STATE_WANJI;
				m_Controller.setState(m_nState);
				m_nCurRoarPageType = 0;
				m_Controller.reqSpecifyPage(1, 0, 5);
				m_Controller.onChangeView(new RoarWjView(m_Context,
						m_Controller, m_nState));
			}
		} else if (v.getId() == R.id.top_btn_iknow_gftw) {
			// Both tests are needed because STATE_IKNOW covers two pages, told apart by
			// m_nCurRoarPageType. For example, coming from the common-problem page (IKNOW, type
			// 3), the second test is true and the switch to type 0 goes ahead.
			if (m_nState != RoarActivity.STATE_IKNOW || m_nCurRoarPageType != 0) {
				Logger.d(TAG, "reqSpecifyPage top_btn_iknow_gftw");
				m_nState = RoarActivity.STATE_IKNOW;
				m_Controller.setState(m_nState);
				m_nCurRoarPageType = 0;
				m_Controller.reqSpecifyPage(1, 0, 5);
				m_Controller.onChangeView(new RoarGftwView(m_Context,
						m_Controller, m_nState));
			}
		} else if (v.getId() == R.id.top_btn_iknow_common_problem) {
			// Mirrors the branch above with page type 3, which is also passed as the second
			// argument of reqSpecifyPage.
			if (m_nState != RoarActivity.STATE_IKNOW || m_nCurRoarPageType != 3) {
				Logger.d(TAG, "reqSpecifyPage top_btn_iknow_common_problem");
				m_nState = RoarActivity.STATE_IKNOW;
				m_Controller.setState(m_nState);
				m_nCurRoarPageType = 3;
				m_Controller.reqSpecifyPage(1, 3, 5);
				m_Controller.onChangeView(new RoarCjwtView(m_Context,
						m_Controller, m_nState));
			}
		}
	}

	@Override
	public void onClickRoarItem(View v, int nType) {
		super.onClickRoarItem(v, nType);
		Logger.d(TAG, "onClickRoarItem IN ShuoShuo");
		switch (nType) {
		// Anonymous users only get a prompt, and the method returns before the editor opens.
		// Otherwise complain type 1 is set on the controller before the editor view is built.
		case 8:
			// 点击了投诉
			if (m_Controller.getIsAnonyMouse()) {
				m_Controller.prompt(getContext(),
						m_Context.getString(R.string.roar_anonymouse_cannot_complain));
				return;
			}
			m_Controller.setComplainType(1);
			m_Controller.onChangeView(new RoarEditorView(m_Context,
					m_Controller, m_nState));
			break;
		case RoarItemView.TYPE_BTN_REPLY:
			// 查看更多
			if ((RelativeLayout) findViewById(R.id.shuoshuo_main) != null) {
				Logger.d(TAG, "onClickRoarItem IN ShuoShuo 2 ");
				if ((RelativeLayout) findViewById(R.id.roar_view_main_view) != null) {
					Logger.d(TAG, "onClickRoarItem IN ShuoShuo 3");
					// Reply type 30 is stored on the view and then passed to reqReply, with page
					// 1, last argument 5 and the post id the controller currently holds.
					m_nReplayType = 30;
					// 请求第一页的评论
					m_Controller.reqReply(1, m_nReplayType, 5,
							m_Controller.getRoarPostID());
					m_Controller.askCreateLoadingDialog();
					m_Controller.onChangeView(new RoarWjReplyView(m_Context,
							m_Controller, m_nState));
				}
			}
			break;
		}
	}

	@Override
	protected void setLayout() {
		super.setLayout();
		// Only these two buttons get fixed widths from CommonDimen. The widths are written into
		// the existing LayoutParams objects; setLayoutParams is not called.
		ViewGroup.LayoutParams lpGftw = m_btnIKnowGftw.getLayoutParams();
		lpGftw.width = CommonDimen.m_nIKnowTopBtnGftw_Width;
		ViewGroup.LayoutParams lpCompro = m_btnIKnowConProblem.getLayoutParams();
		lpCompro.width = CommonDimen.m_nIKnowTopBtnWt_Width;
	}

	@Override
	public void setTitle() {
		super.setTitle();
		// Forces the write button clickable after the base title setup, whatever state that setup
		// left it in.
		m_btnTitleWrite.setClickable(true);
	}

	@Override
	protected void setupListen() {
		super.setupListen();
		// Each top button is null-checked and routed to this view's onClick.
		if (m_btnIKnowWj != null) {
			m_btnIKnowWj.setOnClickListener(this);
		}
		if (m_btnIKnowGftw != null) {
			m_btnIKnowGftw.setOnClickListener(this);
		}
		if (m_btnIKnowConProblem != null) {
			m_btnIKnowConProblem.setOnClickListener(this);
		}
	}

	/**
	 * A row's clicks: the title click selects the row, then this view handles the click.
	 */
	private class RoarWjItemClickListener implements cn.jj.mobile.common.roar.common.RoarItemView.OnClickRoarItemListener {
		/**
		 * The view whose onSelectRoarItem and onClickRoarItem receive every row click.
		 */
		private final RoarWjView m_Owner;

		RoarWjItemClickListener(RoarWjView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClickRoarItem(View v, int nType) {
			// Selection happens first, so the owner's handler sees the clicked row as current.
			// Every other click type is passed on without changing the selection.
			if (nType == RoarItemView.TYPE_BTN_TITLE) {
				m_Owner.onSelectRoarItem(((RoarItemView) v).getIndex());
			}
			m_Owner.onClickRoarItem(v, nType);
		}

	}

	/**
	 * Pulling the list down on its first page reloads page 1.
	 */
	private class RoarWjRefreshListener implements cn.jj.mobile.common.roar.common.PullToRefreshListView.OnRefreshListener {
		private final RoarWjView m_Owner;

		RoarWjRefreshListener(RoarWjView owner) {
			m_Owner = owner;
		}

		@Override
		public void onRefresh() {
			// Uses the current page type, so a refresh stays on the same kind of content. The last
			// argument is 4, where the top-button switches pass 5.
			m_Owner.m_Controller.reqSpecifyPage(1, m_Owner.m_nCurRoarPageType, 4);
		}

	}
}
