/*
 * Shows one entry of a notes and messages list as a row with a title, a collapsible content area,
 * a date, a read or unread icon, a delete button and a check button. Clicks on the title area,
 * content area, delete button or check button reach onClick and go to one registered listener with
 * a TYPE_ code, together with this view. The owner identifies the row through the id stored with
 * setNoteItemId. setOpen, setRead and setType change the look of the row without touching its
 * text.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJView;
import cn.jj.service.log.Logger;

/**
 * The layout is inflated in the constructor, so the finders in every other method work from the
 * first call on.
 */
public class MsgItemView extends JJView
{
    /**
     * These three values are the type codes sent to the listener, and setType compares against
     * TYPE_CHECK to decide whether the check button shows.
     */
    public static final int TYPE_CHECK = 2;
    public static final int TYPE_DEL = 1;
    public static final int TYPE_TITLE = 0;
    /**
     * An identifier set by the caller and handed back unchanged by getNoteItemId, so a listener
     * can tell which entry raised the click; it is 0 until set.
     */
    private int m_nId = 0;
    /**
     * Holds at most one listener; while it is null, every click is dropped without effect.
     */
    private OnClickMsgItemViewListener m_Listener = null;

    public interface OnClickMsgItemViewListener
    {
        public void onClickMsgItemView(MsgItemView view, int type);
    }

    public MsgItemView(Context context)
    {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root puts the layout's children inside this view, which the
        // findViewById calls in setupListen and later depend on.
        inflater.inflate(R.layout.notenmsg_msgitem_view, this);
        setupListen();
        // Every new row starts with the read icon; setRead(false) swaps in the unread one.
        completeView();
    }

    private void completeView()
    {
        setViewBg(R.id.noteitem_icon, R.drawable.notenmsg_note_item_read_icon);
    }

    private void setupListen()
    {
        // Each lookup is null-checked, so a layout that lacks one of these views leaves that click
        // unwired instead of failing.
        RelativeLayout title = (RelativeLayout) findViewById(R.id.noteitem_title_layout);
        if (title != null)
            title.setOnClickListener(this);

        RelativeLayout content = (RelativeLayout) findViewById(R.id.noteitem_content_layout);
        if (content != null)
            content.setOnClickListener(this);

        Button btnDel = (Button) findViewById(R.id.noteitem_del);
        if (btnDel != null)
            btnDel.setOnClickListener(this);

        Button btnCheck = (Button) findViewById(R.id.noteitem_check);
        if (btnCheck != null)
            btnCheck.setOnClickListener(this);
    }

    public int getNoteItemId()
    {

        return m_nId;
    }

    @Override
    public void onClick(View v)
    {
        // The title and the content area both report TYPE_TITLE, so tapping an expanded body acts
        // the same as tapping its header.
        if (v.getId() == R.id.noteitem_title_layout
                || v.getId() == R.id.noteitem_content_layout)
        {
            if (m_Listener != null)
            {
                m_Listener.onClickMsgItemView(this, TYPE_TITLE);
            }
        }
        else if (v.getId() == R.id.noteitem_del)
        {
            if (m_Listener != null)
            {
                m_Listener.onClickMsgItemView(this, TYPE_DEL);
            }
        }
        else if (v.getId() == R.id.noteitem_check)
        {
            if (m_Listener != null)
            {
                m_Listener.onClickMsgItemView(this, TYPE_CHECK);
            }
        }

    }

    public void setContent(String a_strContent)
    {
        Logger.log(getClass().getSimpleName(), "setContent in,a_strContent"
                + a_strContent);
        TextView content = (TextView) findViewById(R.id.noteitem_content);
        if (content != null)
        {
            content.setText(a_strContent);
        }
    }

    public void setDate(String date)
    {
        TextView dateView = (TextView) findViewById(R.id.noteitem_date);
        if (dateView != null)
        {
            dateView.setText(date);
        }
    }

    public void setNoteItemId(int id)
    {
        m_nId = id;
    }

    public void setOnClickMsgItemViewListener(
            OnClickMsgItemViewListener listener)
    {
        m_Listener = listener;
    }

    public void setOpen(boolean bOpen)
    {
        RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.noteitem_content_layout);
        if (contentLayout != null)
        {
            if (bOpen)
            {
                contentLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                contentLayout.setVisibility(View.GONE);
            }
        }

        RelativeLayout msgItemMainLayout = (RelativeLayout) findViewById(R.id.msg_item_main);
        if (msgItemMainLayout != null)
        {
            if (bOpen)
            {
                msgItemMainLayout
                        .setBackgroundResource(R.drawable.notenmsg_note_item_bg);
            }
            else
            {
                // Resource 0 clears the background, so a collapsed row shows no item background.
                msgItemMainLayout.setBackgroundResource(0);
            }
        }

        TextView titleView = (TextView) findViewById(R.id.noteitem_title);
        if (titleView != null)
        {
            if (bOpen)
            {
                // An open row uses this fixed ARGB colour for its title, while a collapsed row
                // takes its title colour from a colour resource.
                titleView.setTextColor(-16489326);
            }
            else
            {
                titleView.setTextColor(getResources().getColor(
                        R.color.noteandmsg_tile_color_style2));
            }
        }

        // An open row gets the close image and a collapsed row gets the open image, so the label
        // always shows what the next tap will do.
        setViewBg(
                R.id.msg_item_title_label,
                bOpen ? R.drawable.notenmsg_img_close
                        : R.drawable.notenmsg_img_open);

    }

    public void setRead(boolean bRead)
    {
        setViewBg(
                R.id.noteitem_icon,
                bRead ? R.drawable.notenmsg_note_item_read_icon
                        : R.drawable.notenmsg_note_item_unread_icon);

    }

    public void setTitle(String title)
    {
        TextView titleView = (TextView) findViewById(R.id.noteitem_title);
        if (titleView != null)
        {
            titleView.setText(title);
        }
    }

    public void setType(int type)
    {
        Button btnCheck = (Button) findViewById(R.id.noteitem_check);
        if (btnCheck != null)
        {
            if (type == TYPE_CHECK)
            {
                btnCheck.setVisibility(View.VISIBLE);
            }
            else
            {
                // Any type other than TYPE_CHECK hides the button with INVISIBLE, which keeps its
                // space so the row layout does not shift.
                btnCheck.setVisibility(View.INVISIBLE);
            }
        }
    }

}
