/*
 * Reply page built on the shared reply base view. The constructor inflates its own layout, fixes
 * the reply type, then runs findViews, setLayout and fillViews, and fillViews hides the bottom
 * roar bar after the base fill. Reply rows come from getListView. Clicks go first to the base
 * class and then to the branches here, which open a profile, reload replies, open the editor or
 * send an agree or disagree opinion through RoarActivity.
 */
package cn.jj.mobile.common.roar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.roar.common.RoarItemData;
import cn.jj.mobile.common.roar.common.RoarReplyItemData;
import cn.jj.mobile.common.roar.common.RoarReplyItemView;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;

/**
 * 常见问题回复页，基于回复模板，隐藏底部roar栏
 */
public class RoarCjwtReplyView extends RoarReplyBaseView implements View.OnClickListener{
	private final static String TAG = "RoarCjwtReplyView";

	public RoarCjwtReplyView(Context context, RoarActivity Controller,	int bRoarVersion) {
		super(context, Controller, bRoarVersion);
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.roar_cjwt_reply, this);
		
		// Stored in the base field and sent as the reply type by the reload button's reqReply
		// call.
		m_nReplayType = 30;
		findViews();
		setLayout();
		fillViews();
	}
	
	@Override
	protected void fillViews() {
		super.fillViews();
		LinearLayout bottomRoarLayout = (LinearLayout)findViewById(R.id.roar_reply_bottom_roar);
		// Found without a null check, so the inflated layout must contain this id.
		bottomRoarLayout.setVisibility(View.GONE);
	}

	@Override
	protected void findViews() {
		super.findViews();
		// These listeners are added after the base findViews has registered its own.
		RelativeLayout replyLayout = (RelativeLayout)findViewById(R.id.roar_reply_person);;
		if(replyLayout != null)
		{
			replyLayout.setOnClickListener(this);
		}
		
		Button seeTa = (Button)findViewById(R.id.roar_reply_bottom_see_ta);
		if(seeTa != null)
		{
			seeTa.setOnClickListener(this);
		}
	}
	
	@Override
	public View getListView(int position, View convertView, ViewGroup parent)
	{
		if (Logger.enabled) {
			Logger.log(TAG, "getView IN, position=" + position + ", convertView=" + convertView);
		}
		// An empty list or a null item yields null instead of a row view.
		if(getRoarReplyItemData().size() == 0)
		{
			return null;
		}
		
		Logger.log(TAG, "getView IN 1");
		
		RoarReplyItemData data = getRoarReplyItemData().get(position);
		if(data == null)
		{
			return null;
		}
		
		RoarReplyItemView view = null;
		
		// Recycles convertView when one is given, casting it on the assumption that this method
		// produced it.
		if(convertView == null)	{
			view = new RoarReplyItemView(this.getContext(), m_Controller);
		} else {
			view = (RoarReplyItemView)convertView;
		}
		view.setHost(data.getHost(), 1);
		view.setContent(data.getContent());
		view.setFloor(data.getFloor(), false);
		view.hideHostDetail();
		// Host rows stop here with content and floor only. Other rows also get the author's
		// nickname as title and no item line.
		if(data.getHost()){
			return view;
		}
		
		view.setTitle(data.getNickName(), false);
		view.setItemLine(false);
		return view;
		
	}

	
	@Override
	public void onClick(View view) {
		// The base class handles the click first, and the branches below then run for the same id.
		super.onClick(view);
		int nId = view.getId();
		if (Logger.enabled) {
			Logger.log(TAG, "onClick IN, nId=" + nId);
		}

			if(nId == R.id.roar_reply_person)
			{
				if(m_Controller.getIsAnonyMouse() == true)
				{
					m_Controller.prompt(this.getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_complain));
					return;
				}
				
				UserInfoBean userInfoBean = JJServiceInterface
						.getInstance().askGetUserInfo();
				// The profile request needs both the signed-in user and the reply's author. If
				// either is missing, nothing happens and the view stays.
				if (userInfoBean == null) {
					return;
				}
				RoarItemData msg = m_Controller.getReplyRoarInfo();
				if(msg != null)
				{
					m_Controller.reqRoarUserInfoToSer(
							userInfoBean.getUserID(),
							msg.getUserId(),
							msg.getNickName());
					m_Controller.onChangeView(new RoarPersonInforView(m_Context, m_Controller, m_nState));
				}
			}
			else if (nId == R.id.roar_reply_bottom_new) {
				m_Controller.askCreateLoadingDialog();
				
				// Scrolls back to the top before reloading page 1 of replies.
				if(m_listView != null)
				{
					m_listView.setSelection(0);
				}
				m_Controller.reqReply(1, m_nReplayType, 4, m_Controller.getRoarPostID());
			} else if (nId == R.id.roar_reply_write) {
				if(m_Controller.getIsAnonyMouse() == true)
				{
					m_Controller.prompt(this.getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_complain));
					return;
				}
				m_Controller.setComplainType(1);
			m_Controller.onChangeView(new RoarEditorView(m_Context, m_Controller, m_nState));
			} else if (nId == R.id.roar_reply_bottom_agree) {
				Logger.log(TAG, "onClick IN     TYPE_BTN_AGREE");
				if(m_Controller.getIsAnonyMouse() == true)
				{
					m_Controller.prompt(this.getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_comment));
					return;
				}
				// Agree stores action 2 and sends opinion 1. Disagree below stores action 3 and
				// sends opinion 2. Both use the current post id and page index.
				m_Controller.setCurAction(2);
				m_Controller.sendOpinionToSer(m_Controller.getRoarPostID(),
						1,
						m_Controller.getIndexOfCurPage());
			} else if (nId == R.id.roar_reply_bottom_disagree) {
				Logger.log(TAG, "onClick IN     TYPE_BTN_DISAGREE");
				if(m_Controller.getIsAnonyMouse() == true)
				{
					m_Controller.prompt(this.getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_comment));
					return;
				}
				m_Controller.setCurAction(3);
			m_Controller.sendOpinionToSer(m_Controller.getRoarPostID(),
						2,
						m_Controller.getIndexOfCurPage());
			}
		
	}
}
