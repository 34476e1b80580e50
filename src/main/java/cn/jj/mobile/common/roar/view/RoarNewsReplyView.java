/*
 * Shows the replies to a news post as a list, with a write button that opens the editor and an
 * order button that flips the reply order and reloads page 1. The constructor inflates the layout,
 * fixes the reply type at 42 and then calls findViews. Feedback events go to doActionFeedBack,
 * which handles controller actions 1 and 4 itself and passes every other action to the base class.
 * updateRoarInfo removes the no-content footer once the controller's reply data holds replies.
 * Rows come from getRoarReplyItemData, and the host row shows the post's pictures and reply count.
 */
package cn.jj.mobile.common.roar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.roar.common.RoarNewsReplyItemView;
import cn.jj.mobile.common.roar.common.RoarReplyItemData;
import cn.jj.service.data.model.RoarReplyInfo;
import cn.jj.service.data.roar.RoarData;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.RoarFeedBackEvent;

import java.util.List;

public class RoarNewsReplyView extends RoarReplyBaseView implements View.OnClickListener
{

    private static final String TAG = "RoarNewsReplyView";
    private TextView mTvTitle = null;

    public RoarNewsReplyView(Context context, RoarActivity controller, int nState)
    {
        super(context, controller, nState);

        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.roar_news_reply, this);

        // Set before any request, because every reqReply call in this class passes m_nReplayType.
        m_nReplayType = 42;
        findViews();
    }

    /**
     * Shows the ascending image only when the order string is exactly asc. Any other value, null
     * included, shows the descending image.
     */
    private void setReplyOrderImg()
    {
        boolean bOrder = "asc".equals(getStrOrder());
        Button btnOrder = (Button) findViewById(R.id.roar_reply_order_btn);
        if (null != btnOrder)
        {
            btnOrder.setBackgroundResource(bOrder ? R.drawable.roar_reply_asc_btn_select
                    : R.drawable.roar_reply_desc_btn_select);
        }
    }

    /**
     * Any order other than asc, null included, becomes asc, and asc becomes desc. It then prompts
     * with one of two messages, picked by the new order.
     */
    private void switchOrder()
    {
        setStrOrder("asc".equals(getStrOrder()) ? "desc"
                : "asc");

        m_Controller
                .prompt(m_Context,
                        "asc"
                                .equals(getStrOrder()) ? "\u987a\u5e8f\u67e5\u770b\u56de\u590d"
                                : "\u5012\u5e8f\u67e5\u770b\u56de\u590d");
    }

    @Override
    public void doActionFeedBack(RoarFeedBackEvent pEvent)
    {
        int nRet = pEvent.getRet();
        if (Logger.DEBUG)
        {
            Logger.d(TAG, "nRet = " + nRet);
        }

        // Actions other than 1 and 4 are handled by the base class alone.
        if ((m_Controller.getCurAction() != 1)
                && (m_Controller.getCurAction() != 4))
        {
            super.doActionFeedBack(pEvent);
            return;
        }

        // On 0 it prompts success and clears the stored edit content. Only action 4 also refreshes
        // the reply count and requests page 1 again in the current order. On any other code it
        // prompts the event's reason, or the failure string when there is no reason.
        if (0 == nRet)
        {
            if (m_Controller.getCurAction() != 1)
            {
                if (m_Controller.getCurAction() == 4)
                {
                    refreshReplyCount();
                    m_Controller.reqReply(1, m_nReplayType, 5,
                            m_Controller.getRoarPostID(), getStrOrder());
                }
            }
            m_Controller.prompt(getContext(),
                    m_Context.getString(R.string.roar_reply_comment_successful));
            MainController.getInstance().setRoarEditContent(null);
        } else if (301 == nRet && null != pEvent.getReason())
        {
            m_Controller.prompt(getContext(), pEvent.getReason());
        } else
        {
            if (null != pEvent.getReason())
            {
                m_Controller.prompt(getContext(), pEvent.getReason());
            } else
            {
                m_Controller.prompt(getContext(),
                        m_Context.getString(R.string.roar_reply_comment_failed));
            }
        }
    }

    @Override
    protected void findViews()
    {
        super.findViews();

        Button btnWrite = (Button) findViewById(R.id.roar_reply_write_btn);
        if (null != btnWrite)
        {
            btnWrite.setOnClickListener(this);
        }
        mTvTitle = (TextView) findViewById(R.id.roar_reply_title_name);
        if (null != mTvTitle)
        {
            // The title text is the third entry of the main menu names.
            mTvTitle.setText(RoarPullListBaseView.ROAR_MAIN_MENU[2]);
        }
       
    }

    @Override
    public View getListView(int position, View convertView, ViewGroup parent)
    {
        if (Logger.DEBUG)
        {
            Logger.d(TAG, "getView IN, position=" + position + ", convertView=" + convertView);
        }
        // Returns null for an empty list or a null row. Host rows show the reply count, the host
        // time and both news pictures from RoarData's lord info. Other rows show nickname and time
        // and set both pictures to null, so a recycled host view does not keep its pictures.
        if (getRoarReplyItemData().size() == 0)
        {
            return null;
        } else
        {
            Logger.d(TAG, "getView IN 1");
            RoarReplyItemData roarReplyItemData = getRoarReplyItemData().get(position);
            if (roarReplyItemData == null)
            {
                return null;
            }

            RoarNewsReplyItemView itemView = null;
            if (convertView == null)
            {
                itemView = new RoarNewsReplyItemView(this.getContext());
            } else
            {
                itemView = (RoarNewsReplyItemView) convertView;
            }

            itemView.setHost(roarReplyItemData.getHost(), 1);
            itemView.setContent(roarReplyItemData.getContent());
            itemView.setFloor(roarReplyItemData.getFloor(), true);
            if (roarReplyItemData.getHost())
            {
                itemView.setComment(roarReplyItemData.getReplyCount());
                itemView.setHostTime(roarReplyItemData.getTime());
                itemView.setNewsPic(RoarData.getInstance().getLordInfo().getThembPic(), RoarData
                        .getInstance().getLordInfo().getNewsPic());
            } else
            {
                itemView.setTitle(roarReplyItemData.getNickName(), true);
                itemView.setTime(roarReplyItemData.getTime());
                itemView.setNewsPic(null, null);
            }

            return itemView;

        }
    }
    
    
    
    @Override
    public void handleEvent(IJJEvent pEvent)
    {
        // Feedback events are handled only here and are not passed to the base handler.
        if (pEvent instanceof RoarFeedBackEvent)
        {
            doActionFeedBack((RoarFeedBackEvent) pEvent);
        }
        else
        {
            super.handleEvent(pEvent);
        }
       }

    
    @Override
    protected void initFooterView()
    {
        super.initFooterView();
        
        // Added after the base footer is set up. It stays in the list until updateRoarInfo finds a
        // non-empty reply list.
        mNoContentFooterView = (RelativeLayout)mInflater.inflate(R.layout.roar_reply_no_reply_content, null,false);
        m_listView.addFooterView(mNoContentFooterView);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        int nId = v.getId();
        if (Logger.DEBUG)
        {
            Logger.d(TAG, "onClick IN, nId=" + nId);
        }

        if (R.id.roar_reply_write_btn == nId)
        {
            // Anonymous users only get a prompt. Other users set complain type 1 and switch to an
            // editor view.
            if (m_Controller.getIsAnonyMouse())
            {
                m_Controller.prompt(getContext(),
                        m_Context.getString(R.string.roar_anonymouse_cannot_complain));
            } else
            {
                m_Controller.setComplainType(1);
                RoarEditorView pRoarDiaryView = new RoarEditorView(m_Context, m_Controller,
                        m_nState);
                m_Controller.onChangeView(pRoarDiaryView);
            }
        } else if (R.id.roar_reply_order_btn == nId)
        {
            // switchOrder must run first so that the image and the request both use the new order.
            // The list is scrolled back to the top before page 1 is requested again.
            switchOrder();
            setReplyOrderImg();

            m_Controller.askCreateLoadingDialog();

            if (null != m_listView)
            {
                m_listView.setSelection(0);
            }
            m_Controller.reqReply(1, m_nReplayType, 5,
                    m_Controller.getRoarPostID(), getStrOrder());
        }
    }

    @Override
    public void updateRoarInfo()
    {
        Logger.d(TAG, "updateRoarInfo IN, ");
        super.updateRoarInfo();
        RoarReplyInfo replyData = m_Controller.getReplyData();

        if (null != replyData)
        {
            List lstReplyInfo = replyData.getRoarReplyInfoList();
            Logger.d(TAG, "updateRoarInfo IN, size=" + replyData.getRoarAddReplyInfoList().size());
            // The footer is removed only when the reply list is non-null and non-empty. A null or
            // empty list leaves it in place.
            if(null != lstReplyInfo && 0 != lstReplyInfo.size())
            {
                m_listView.removeFooterView(mNoContentFooterView);
            }
        }

    }

}
