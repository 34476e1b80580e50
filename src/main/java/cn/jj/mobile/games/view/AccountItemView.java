/*
 * One statement row. The constructor inflates the row layout and sets its gray line background,
 * and setters then fill the date, name, signed in/out amount, balance and note. setNote also keeps
 * the note, and onClick hands that stored note to the listener set through
 * setOnClickItemViewListener.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJView;

public class AccountItemView extends JJView implements View.OnClickListener {

    /**
     * Holds the last value passed to setNote; it is null until then, and that null is what onClick
     * forwards.
     */
    private String note = null;
    private AccountItemView$OnClickItemListener m_Listener = null;
    
    public AccountItemView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.account_list_item, this);
        completeView();
    }

    private void completeView() {
        setViewBg(R.id.account_list_item_bg_img, R.drawable.common_bg_line_gray); // item的背景图
    }

    @Override
    public void onClick(View v) {
        // m_Listener is used without a null check, so setOnClickItemViewListener must be called
        // before any click reaches this method.
        m_Listener.onClickItemListener(note);
    }

    /**
     * 设置余额
     * 
     * @param sum
     */
    public void setAmount(int sum) {
        TextView tv = (TextView) findViewById(R.id.account_list_item_amount);
        if (null != tv) {
            // The balance is shown as a bare integer with no sign prefix, unlike setIn and setOut.
            tv.setText(String.valueOf(sum));
        }
    }

    /**
     * 设置背景图的可见性
     * 
     * @param flag
     */
    public void setBgImgVisible(int flag) {
        ImageView iv = (ImageView) findViewById(R.id.account_list_item_bg_img);
        if (null != iv) {
            iv.setVisibility(flag);
        }
    }

    /**
     * 设置日期
     * 
     * @param date
     */
    public void setDate(String date) {
        TextView tv = (TextView) findViewById(R.id.account_list_item_date);
        if (null != tv) {
            tv.setText(date);
        }
    }

    /**
     * 设置入账
     * 
     * @param sum
     */
    public void setIn(int sum) {
        // setIn and setOut write the same TextView, so whichever runs last decides what the row
        // shows: setIn(50) gives "+50", and a later setOut(20) replaces it with "-20".
        TextView tv = (TextView) findViewById(R.id.account_list_item_inout);
        if (null != tv) {
            tv.setText("+" + sum);
        }
    }

    /**
     * 设置名称
     * 
     * @param name
     */
    public void setName(String name) {
        TextView tv = (TextView) findViewById(R.id.account_list_item_name);
        if (null != tv) {
            tv.setText(name);
        }
    }

    /**
     * 设置描述
     * 
     * @param note
     */
    public void setNote(String note) {
        this.note = note;
        TextView tv = (TextView) findViewById(R.id.account_list_item_note);
        if (null != tv) {
            tv.setText(note);
        }
    }

    public void setOnClickItemViewListener(AccountItemView$OnClickItemListener m_Listener){
        this.m_Listener = m_Listener;
    }
    
    /**
     * 设置出账
     * 
     * @param sum
     */
    public void setOut(int sum) {
        TextView tv = (TextView) findViewById(R.id.account_list_item_inout);
        if (null != tv) {
            tv.setText("-" + sum);
        }
    }
}
