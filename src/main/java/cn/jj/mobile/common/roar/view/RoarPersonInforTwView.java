/*
 * Shows a player's question list ("提问") inside the personal-info screen, on top of
 * RoarPersonInforBaseView. The constructor inflates the layout, then runs findViews, setLayout,
 * setupListen and initBackground in that order. getListView binds each entry of m_ItemData to a
 * RoarPersonItemView row. Row clicks go through AutoLoginCancelListener into onClickRoarItem, and
 * a reply click requests replies for the controller's current person post before switching to
 * RoarTwPersonReplyView.
 */
package cn.jj.mobile.common.roar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.roar.common.RoarItemData;
import cn.jj.mobile.common.roar.common.RoarPersonItemView;
import cn.jj.mobile.common.roar.common.RoarPersonItemView.OnClickRoarItemListener;
import cn.jj.mobile.common.roar.common.RoarItemView;
import cn.jj.service.log.Logger;

public class RoarPersonInforTwView extends RoarPersonInforBaseView	implements 
						OnClickListener,
						OnClickRoarItemListener{

	private static final String TAG 					 			= "RoarPersonInforRoarView";
	
	public RoarPersonInforTwView(Context context, RoarActivity controller, int nID) 
	{
		super(context, controller, nID);
		
		mInflater = (LayoutInflater) m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		mInflater.inflate(R.layout.roar_person_infor_tw_view, this);
		
		findViews();
		setLayout();
		setupListen();
		initBackground();
	}

	@Override protected void findViews() 
	{
		super.findViews();
		
		//个人title中的动态、春秋提问，状态与RoarView稍微不同，需要特别处理一下
		if ( m_Controller.getMyUserID() == m_Controller.getPersonInforUserID() )
		{
			// Owner or visitor is decided by comparing the logged-in user id with the id of the
			// profile on show; the matching "my" or "ta" pressed drawable marks the question tab.
			m_btnRoarPersonInforTw.setBackgroundResource(R.drawable.roar_person_my_tw_press);
		}
		else
		{
			m_btnRoarPersonInforTw.setBackgroundResource(R.drawable.roar_person_ta_tw_press);
		}
	}

	
    @Override
    public View getListView(int position, View convertView, ViewGroup parent) 
    {
    	if ( Logger.isDebug )    Logger.debug(TAG, "getView IN, position=" + position + ", convertView=" + convertView);
    	
		// An empty list yields null instead of a row view.
		if ( m_ItemData.size() == 0 )
		{
			return null;
		}
		
		Logger.debug(TAG, "getView IN 1");
		
		RoarItemData roarItemData = m_ItemData.get(position);
		
		if ( roarItemData == null )
		{
			return null;
		}
		
		RoarPersonItemView itemView = null;
		
		// A new row is built only when there is nothing to recycle, so the click listener is
		// attached once per row object and stays with it when the row is reused; a recycled view
		// is cast on the assumption that it came from this method.
		if ( convertView == null )
		{
			itemView = new RoarPersonItemView(m_Context, m_nState);
		
			itemView.setOnClickListen(
					new AutoLoginCancelListener(
							RoarPersonInforTwView.this));
		}
		else
		{
			itemView = (RoarPersonItemView) convertView;
		}
		
		// The index is reset on every bind so a recycled row reports its current position, not the
		// one it was built for.
		itemView.setIndex(position);
		
			
		if ( m_Controller.getMyUserID() == m_Controller.getPersonInforUserID() )
		{
			// The last argument is false when viewing one's own profile and true for another
			// player.
			itemView.setNickName( roarItemData.getNickName(), position, false );
		}
		else
		{
			itemView.setNickName( roarItemData.getNickName(), position, true );
		}
		
		
		itemView.setContent( roarItemData.getContent() );
		itemView.setTime( roarItemData.getTime() );
		
		itemView.setIknowResultFlag( roarItemData.getReplyCount() );
		
		return itemView;
    }

	
	@Override
	public void onClickRoarItem(View v, final int itemViewID)
	{
		super.onClickRoarItem(v, itemViewID);
		Logger.debug(TAG, "onClickRoarItem IN ShuoShuo");
		
		switch(itemViewID)
		{
		case RoarItemView.TYPE_BTN_REPLY://回复
			{
				RelativeLayout layout = (RelativeLayout) findViewById(R.id.person_infor_main);
				
				// The reply is handled only when both the main layout and its inner view exist in
				// this hierarchy.
				if ( layout != null )
				{
					Logger.debug(TAG, "onClickRoarItem IN ShuoShuo 2 ");
					
					layout = (RelativeLayout) findViewById(R.id.person_infor_main_view);

					if ( layout != null )
					{
						Logger.debug(TAG, "onClickRoarItem IN ShuoShuo 3");
						
						m_nReplayType = 30;
						// The request is sent and the loading dialog created before the view
						// changes, so the new reply view opens while data is on its way.
						m_Controller.reqReply(1, m_nReplayType, 5, m_Controller.getPersonRoarPostID());
						m_Controller.askCreateLoadingDialog();
						m_Controller.onChangeView(new RoarTwPersonReplyView(m_Context, m_Controller, this.m_nState));
					}
				}
			}
			break;
		default:
			break;
		}
	}


	@Override protected void setTitleContent() 
	{
		super.setTitleContent();
		
		TextView textView = (TextView) findViewById(R.id.person_infor_title_name);
		if ( textView != null )
		{
			if ( m_Controller.getMyUserID() == m_Controller.getPersonInforUserID() )
			{
				// With getKnowCount returning 3, the title reads "我的提问(3)" for the owner and
				// "Ta的提问(3)" for a visitor.
				textView.setText("我的提问(" + m_Controller.getKnowCount() + ")");
			}
			else
			{
				textView.setText("Ta的提问(" + m_Controller.getKnowCount() + ")");
			}				
		}		
	}

	/**
	 * A row's clicks: the title click makes the row the player's current post, then this view handles the click.
	 */
	private class AutoLoginCancelListener implements cn.jj.mobile.common.roar.common.RoarItemView.OnClickRoarItemListener {
		/**
		 * The view that receives every forwarded row click.
		 */
		private final RoarPersonInforTwView m_Owner;

		AutoLoginCancelListener(RoarPersonInforTwView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClickRoarItem(View v, int nType) {
			// A title click records the row's index through onSelectPersonItem first, so that
			// selection is in place when the owner's onClickRoarItem runs.
			if (nType == RoarItemView.TYPE_BTN_TITLE) {
				m_Owner.onSelectPersonItem(((RoarPersonItemView) v).getIndex());
			}
			m_Owner.onClickRoarItem(v, nType);
		}

	}
}
