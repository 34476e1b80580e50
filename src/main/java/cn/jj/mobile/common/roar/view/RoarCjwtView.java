/*
 * Shows a pull-to-refresh list of roar items whose rows carry only text content, with top buttons
 * that switch between pages. The constructor inflates the layout and then runs findViews,
 * setLayout, setupListen, initBackground, setTitle and refreshListView in that order. A top-button
 * click updates m_nState and m_nCurRoarPageType, tells the controller, requests page 1 and
 * replaces this view with a new one. A row's reply button requests replies for the controller's
 * current post and moves to a reply view. Feedback events show a prompt chosen by the controller's
 * current action and the return code.
 */
package cn.jj.mobile.common.roar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.def.CommonDimen;
import cn.jj.mobile.common.roar.common.RoarCjwtItemView;
import cn.jj.mobile.common.roar.common.OnClickRoarItemListener;
import cn.jj.mobile.common.roar.common.RoarItemData;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.RoarFeedBackEvent;

public class RoarCjwtView extends RoarPullListBaseView implements View.OnClickListener, OnClickRoarItemListener {

	private static final String TAG = "RoarCjwtView";
	
	protected Button m_btnIKnowGftw = null;
	protected Button m_btnIKnowConProblem = null;
    
	public RoarCjwtView(Context context, RoarActivity controller, int state) {
		super(context, controller, state);
		
		// The layout must be inflated into this view before findViews, since every lookup searches
		// the inflated children.
		LayoutInflater inflater = (LayoutInflater) m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.roar_cjwt_view, this);
		
		// setLayout dereferences both top buttons without null checks, so findViews has to run
		// before it.
		findViews();
		setLayout();
		setupListen();
		initBackground();
		setTitle();
		refreshListView();
	}

	@Override
	public void doActionFeedBack(RoarFeedBackEvent service) {
		int nRet = service.getRet();
		Logger.log(TAG, "doActionFeedBack in,nRet=" + nRet + ",m_Controller.getCurAction()=" + m_Controller.getCurAction());
		// Only actions 1 and 4 are handled; feedback for any other action is ignored. A return of
		// 0 is success, 301 with a reason shows that reason, and anything else shows the generic
		// failure text.
		if (m_Controller.getCurAction() == 1 || m_Controller.getCurAction() == 4) {
			if(nRet == 0){
				if(m_Controller.getCurAction() == 1){
					// On success for action 1 the screen switches to RoarGftwView and page 1 of
					// page type 0 is requested.
					m_Controller.onChangeView(new RoarGftwView(m_Context, m_Controller, m_nState));
					m_Controller.reqSpecifyPage(1, 0, 5);
					updateRoarInfo();
					
				}else if(m_Controller.getCurAction() == 4){
					refreshReplyCount();
				}
				m_Controller.prompt(m_Context, m_Context.getString(R.string.roar_complain_successful));
				
				// The stored edit content is cleared only on success; on either failure path it is
				// left as it was.
				MainController.getInstance().setRoarEditContent(null);
			}else if((nRet == 301) && (service.getReason() != null)){
				m_Controller.prompt(m_Context, service.getReason());
			}else{
				m_Controller.prompt(m_Context, m_Context.getString(R.string.roar_complain_failed));
			}
		
		} 
		
	}

	@Override
	protected void findViews() {
		super.findViews();
		
		m_btnIKnowGftw = (Button)this.findViewById(R.id.top_btn_iknow_gftw);
		m_btnIKnowConProblem = (Button)this.findViewById(R.id.top_btn_iknow_common_problem);
		
		// Gives the common-problem button its pressed background while this view is shown.
		m_btnIKnowConProblem.setBackgroundResource(R.drawable.roar_btn_iknow_wt_press);
		
	}
	
	@Override
	public View getListView(int position, View convertView, ViewGroup parent) {
		if (Logger.isDebug) {
			Logger.log(TAG, "getView IN, position=" + position + ", convertView=" + convertView);
		}
		
		if (m_ItemData.size() == 0) {
			return null;
		}
		
		Logger.log(TAG, "getView IN 1");
		RoarItemData itemData = m_ItemData.get(position);
		if(itemData == null){
			return null;
		}
		RoarCjwtItemView listItem = null;
		// A row's click handler is attached only when the row is first created, so a recycled row
		// keeps the handler it already had.
		if (convertView == null) {
			listItem = new RoarCjwtItemView(m_Context, m_nState);
			listItem.setOnClickListen(new RoarCjwtItemClickHandler(this));
		} else {
			listItem = (RoarCjwtItemView)convertView;
		}
		
		// The index is set on every call because a recycled row may have shown another position
		// before; the title click reads it back to select the row.
		listItem.setIndex(position);
		
		listItem.setContent(itemData.getContent());
		
		return listItem;
	}
	
	@Override
	public void handleEvent(IJJEvent event){
		super.handleEvent(event);
	}
	
	@Override
	public void initListView() {
		super.initListView();
		Logger.log(TAG, "initListView()");
		
		if(m_listView != null){
			// The refresh listener is attached only when the base class created a list view.
			m_listView.setOnRefreshListener( new RoarCjwtRefreshListener(this));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		if (Logger.isDebug) {
			Logger.log(TAG, "onClick IN, id=" + v.getId());
		}
		
		// Each branch is skipped when its page is already current. On this view (state
		// STATE_IKNOW, type 3) the common-problem button does nothing, while the gftw button
		// passes because the type is not 0.
		if(R.id.top_btn_iknow_wj== v.getId()){
        	
        	if(m_nState != RoarActivity.STATE_WANJI){
	        	Logger.log(TAG, "reqSpecifyPage top_btn_iknow_wj");
	        	// The state is stored both here and on the controller before page 1 is requested,
	        	// and then this view is replaced.
	        	m_nState = RoarActivity.STATE_WANJI;
	        	m_Controller.setState(m_nState);
	        	m_nCurRoarPageType = 0;
	        	m_Controller.reqSpecifyPage(1, m_nCurRoarPageType, 5);
	        	
	        	m_Controller.onChangeView(new RoarWjView(m_Context, m_Controller, m_nState));
        	}
        	
        }else if(R.id.top_btn_iknow_gftw== v.getId()){
        	
        	if(m_nState != RoarActivity.STATE_IKNOW || m_nCurRoarPageType != 0){
	        	Logger.log(TAG, "reqSpecifyPage top_btn_iknow_gftw");
	        	m_nState = RoarActivity.STATE_IKNOW;
	        	m_Controller.setState(m_nState);
	        	m_nCurRoarPageType = 0;
	        	m_Controller.reqSpecifyPage(1, m_nCurRoarPageType, 5);
	        	
	        	m_Controller.onChangeView(new RoarGftwView(m_Context, m_Controller, m_nState));
        	}
        	
        }else if(R.id.top_btn_iknow_common_problem== v.getId()){
        	
        	if(m_nState != RoarActivity.STATE_IKNOW || m_nCurRoarPageType != 3){
	        	Logger.log(TAG, "reqSpecifyPage top_btn_iknow_common_problem");
	        	m_nState = RoarActivity.STATE_IKNOW;
	        	m_Controller.setState(m_nState);
	        	m_nCurRoarPageType = 3;
	        	m_Controller.reqSpecifyPage(1, m_nCurRoarPageType, 5);
	        	
	        	m_Controller.onChangeView(new RoarCjwtView(m_Context, m_Controller, m_nState));
        	}
        }
	}

	@Override
	public void onClickRoarItem(View view, int nIndex) {
		super.onClickRoarItem(view, nIndex);
		Logger.log(TAG, "onClickRoarItem IN ShuoShuo");
		switch(nIndex){
		
		// The reply request goes out only when both layouts are found in this view's hierarchy.
		case RoarCjwtItemView.TYPE_BTN_REPLY:
			RelativeLayout shuoshuoMain = (RelativeLayout) this.findViewById(R.id.shuoshuo_main);
			if(shuoshuoMain != null){
				Logger.log(TAG, "onClickRoarItem IN ShuoShuo 2 ");
				RelativeLayout roarViewMain = (RelativeLayout) this.findViewById(R.id.roar_view_main_view);
				if(roarViewMain != null){
					Logger.log(TAG, "onClickRoarItem IN ShuoShuo 3");
					// Reply type 30 is kept in the field and sent with the controller's current
					// post id. The loading dialog is shown before the switch to the reply view.
					m_nReplayType = 30;

					m_Controller.reqReply(1, m_nReplayType, 5,
											m_Controller.getRoarPostID());
					m_Controller.askCreateLoadingDialog();
					m_Controller.onChangeView(new RoarCjwtReplyView(m_Context, m_Controller, m_nState));
				}
			}
			break;
		default :
			break;
		}
	}
	
	@Override
	protected void setLayout(){
		
		super.setLayout();
		
		// Widths come from CommonDimen and are written straight into the buttons' existing layout
		// params.
		m_btnIKnowGftw.getLayoutParams().width = CommonDimen.m_nIKnowTopBtnGftw_Width;
		m_btnIKnowConProblem.getLayoutParams().width = CommonDimen.m_nIKnowTopBtnWt_Width;
		
	}
	
	@Override
	public void setTitle(){
		super.setTitle();
		m_btnTitleWrite.setClickable(true);
	}
	
	@Override
	protected void setupListen(){
		
		super.setupListen();
		
		if(m_btnIKnowGftw != null){
			m_btnIKnowGftw.setOnClickListener(this);
		}
		
		if(m_btnIKnowConProblem != null){
			m_btnIKnowConProblem.setOnClickListener(this);
		}
	}

	/**
	 * A row's clicks: the title click selects the row, then this view handles the click.
	 */
	private class RoarCjwtItemClickHandler implements cn.jj.mobile.common.roar.common.OnClickRoarItemListener {
		private final RoarCjwtView m_Owner;

		RoarCjwtItemClickHandler(RoarCjwtView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClickRoarItem(View v, int nType) {
			if (nType == RoarCjwtItemView.TYPE_BTN_TITLE) {
				// A title click first selects the row through the index stored in getListView.
				// Every click type, the title included, is then passed to the owning view.
				m_Owner.onSelectRoarItem(((RoarCjwtItemView) v).getIndex());
			}
			m_Owner.onClickRoarItem(v, nType);
		}

	}

	/**
	 * Pulling the list down on its first page reloads page 1.
	 */
	private class RoarCjwtRefreshListener implements cn.jj.mobile.common.roar.common.PullToRefreshListView.OnRefreshListener {
		private final RoarCjwtView m_Owner;

		RoarCjwtRefreshListener(RoarCjwtView owner) {
			m_Owner = owner;
		}

		@Override
		public void onRefresh() {
			// A refresh reloads page 1 of the current page type and passes 4 as the last argument,
			// where the page switches pass 5.
			m_Owner.m_Controller.reqSpecifyPage(1, m_Owner.m_nCurRoarPageType, 4);
		}

	}
}
