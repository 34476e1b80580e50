/*
 * Displays one search-result row. The constructor inflates the row layout into this LinearLayout,
 * sets the width of the name-and-title block, and registers this view as the click handler for the
 * title area and the quick-jump icon. onClick maps those two view ids to TYPE_BTN_TITLE and
 * TYPE_QUICK_MORE and forwards them, with this row, to the listener set by setOnClickListen.
 * Clicks before a listener is set are dropped. The caller fills the row with setNickName,
 * setContent, setTime and the setDisplay methods, and can read back the index it stored with
 * setIndex.
 */
package cn.jj.mobile.common.roar.common;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.def.CommonDimen;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.log.Logger;

public class RoarItemSearchView extends LinearLayout implements View.OnClickListener
{

    private final String TAG = "RoarItemView";

    private OnClickRoarItemListener m_Listen = null;

    private int m_nIndex = 0;

    private int m_nState;

    /**
     * Of these codes, only TYPE_BTN_TITLE and TYPE_QUICK_MORE are sent by this view's onClick.
     */
    public static final int TYPE_BTN_TITLE = 1;
    public static final int TYPE_BTN_AGREE = 2;
    public static final int TYPE_BTN_DISAGREE = 3;
    public static final int TYPE_BTN_HONOR_DIPLOMA = 4;
    public static final int TYPE_BTN_SHARE = 5;
    public static final int TYPE_BTN_REPLY = 6;
    public static final int TYPE_BTN_LZ = 7;
    public static final int TYPE_QUICK_MORE = 8;

    public interface OnClickRoarItemListener
    {
        void onClickRoarItem(View v, int tag);
    }

    public RoarItemSearchView(Context context, int state)
    {
        super(context);
        m_nState = state;

        // The layout is inflated with this view as its parent and attached to it, so the later
        // findViewById calls can find its children. setLayout and setupListen depend on this step
        // running first.
        LayoutInflater layoutInflater = (LayoutInflater) RoarItemSearchView.this.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.roar_itemdetail_search, this);
        setLayout();
        setupListen();
    }

    private void setLayout()
    {
        RelativeLayout roarNameAndTitle = (RelativeLayout) findViewById(R.id.roaritem_name_and_title);
        ViewGroup.LayoutParams layoutParams = roarNameAndTitle.getLayoutParams();
        // Only the width is replaced, with a shared dimension from CommonDimen. The rest of the
        // block's sizing stays as the layout file defines it.
        layoutParams.width = CommonDimen.m_nRoarNameAndTitle_Width;
    }

    private void setupListen()
    {
        // 普通标题布局

        RelativeLayout layout_roarlistitem = (RelativeLayout) findViewById(R.id.roaritem_title_layout);

        // The null checks let the code skip listeners for views the inflated layout does not
        // contain.
        if (layout_roarlistitem != null)
        {
            layout_roarlistitem.setOnClickListener(this);
        }

        // 快速跳转

        ImageView roarsearchitem_icon = (ImageView) findViewById(R.id.roarsearchitem_icon);
        if (roarsearchitem_icon != null)
        {
            roarsearchitem_icon.setOnClickListener(this);
        }
    }

    public int getIndex()
    {
        return m_nIndex;
    }

    /*
     * 控件监听
     */
    @Override
    public void onClick(View v)
    {
        int nID = v.getId();

        if (Logger.isDebug)
        {
            Logger.debug(TAG, "onClick IN, v=" + v + ", ID=" + nID);
        }

        if (nID == R.id.roaritem_title_layout)
        {
            Logger.debug(TAG, "onClick IN, layout_roarlistitem");

            if (m_Listen != null)
            {
                // The row itself is passed rather than the clicked child, so the listener can call
                // getIndex to find which entry was hit.
                m_Listen.onClickRoarItem(this, TYPE_BTN_TITLE);
            }

        }
        else if (nID == R.id.roarsearchitem_icon)
        {
            Logger.debug(TAG, "onClick IN,roarsearchitem_icon");
            if (m_Listen != null)
            {
                m_Listen.onClickRoarItem(this, TYPE_QUICK_MORE);
            }
        }
    }

    public void setContent(String content)
    {
        if (Logger.isDebug)
        {
            Logger.debug(TAG, "m_nIndex = " + m_nIndex + ", setContent IN");
        }
        TextView content_tv = (TextView) findViewById(R.id.roar_content_tv);
        if (content_tv != null)
        {
            // The text passes through RoarSmilies' search variant before display instead of being
            // set raw.
            content_tv.setText(RoarSmilies.changePrimaryStrToIncludingPicForSearch(content));
        }
    }

    /**
     * 设置当前View上的“content_tv”是否显示
     * 
     * @param flag boolean
     */
    public void setDisplayContent(boolean flag)
    {
        TextView content_tv = (TextView) findViewById(R.id.roar_content_tv);
        if (content_tv != null)
        {
            // GONE rather than INVISIBLE, so a hidden content view gives up its space in the row.
            content_tv.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

    // 更多按钮是否显示
    public void setDisplayMorebtn(boolean flag)
    {
        Logger.debug(TAG, "setDisplayMorebtn, flag=" + flag);
        ImageView agree_more_icon = (ImageView) findViewById(R.id.roarsearchitem_icon);

        if (agree_more_icon != null)
        {
            agree_more_icon.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * @param flag true 显示 false 不显示
     */
    public void setDisplayTime(boolean flag)
    {
        TextView time_tv = (TextView) findViewById(R.id.roaritem_time);

        if (time_tv != null)
        {
            time_tv.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置 分类下标
     * 
     * @param index 下标
     */
    public void setIndex(int index)
    {
        this.m_nIndex = index;
    }

    public void setNickName(String nickName, boolean flag)
    {
        TextView nick_tv = (TextView) findViewById(R.id.roaritem_nickname);

        if (nick_tv != null)
        {
            // A true flag uses the roar nickname color resource; false uses plain black.
            nick_tv.setTextColor(flag ? getResources().getColor(R.color.roar_nick_name) : Color.BLACK);
            // Html.fromHtml interprets markup in the nickname, so formatted text shows as styled,
            // and a literal '<' is read as the start of a tag.
            nick_tv.setText(Html.fromHtml(nickName));
        }
    }

    public void setOnClickListen(OnClickRoarItemListener l)
    {
        m_Listen = l;
    }

    /**
     * @param time 时间
     */
    public void setTime(int time)
    {
        // The integer time is converted to text by JJUtil.getTimeStr before the view lookup, so it
        // is formatted even when the time view is absent.
        String timeStr = JJUtil.getTimeStr(time);

        TextView time_tv = (TextView) findViewById(R.id.roaritem_time);

        if (time_tv != null)
        {
            time_tv.setText(timeStr);
        }
    }

}
