/*
 * Shows a player's "糗事" list inside the personal-info screen, on top of RoarPersonInforBaseView.
 * It is built the same way as the question view: inflate the layout, then findViews, setLayout,
 * setupListen and initBackground in order. A reply click requests replies for the controller's
 * current person post, shows the loading dialog and opens RoarWjPersonReplyView. The title shows
 * the play count, worded for owner or visitor.
 */
package cn.jj.mobile.common.roar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.roar.common.RoarPersonItemView.OnClickRoarItemListener;
import cn.jj.mobile.common.roar.common.RoarItemView;
import cn.jj.service.log.Logger;

public class RoarPersonInforWjView extends RoarPersonInforBaseView	implements 
					OnClickListener,
					OnClickRoarItemListener{

	private static final String TAG 					 			= "RoarPersonInforWjView";
	
	public RoarPersonInforWjView(Context context, RoarActivity controller, int nID) 
	{
		super(context, controller, nID);
		
		mInflater = (LayoutInflater) m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		mInflater.inflate(R.layout.roar_person_infor_wj_view, this);
		
		findViews();
		setLayout();
		setupListen();
		initBackground();
		
	}

	@Override protected void findViews() 
	{
		super.findViews();
		
		if ( m_Controller.getMyUserID() == m_Controller.getPersonInforUserID() )
		{
			
		}
		else
		{

		}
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
				
				// The reply is handled only when both the main layout and its inner view exist;
				// the new reply view gets this view's m_nState.
				if ( layout != null )
				{
					Logger.debug(TAG, "onClickRoarItem IN ShuoShuo 2 ");
					
					layout = (RelativeLayout) findViewById(R.id.person_infor_main_view);

					if ( layout != null )
					{
						Logger.debug(TAG, "onClickRoarItem IN ShuoShuo 3");
						
						m_nReplayType = 30;
						// The request goes out before the view switch, so the reply view opens
						// while its data is loading.
						m_Controller.reqReply(1, m_nReplayType, 5, m_Controller.getPersonRoarPostID());

						m_Controller.askCreateLoadingDialog();
						
						m_Controller.onChangeView(new RoarWjPersonReplyView(m_Context, m_Controller, this.m_nState));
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
				// With getPlayCount returning 4, the title reads "我的糗事(4)" on one's own profile
				// and "Ta的糗事(4)" otherwise.
				textView.setText("我的糗事(" + m_Controller.getPlayCount() + ")");
			}
			else
			{
				textView.setText("Ta的糗事(" + m_Controller.getPlayCount() + ")");
			}				
		}		
	}

	
}
