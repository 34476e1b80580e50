/*
 * One row of the date drop-down list: the constructor inflates the row layout into this view, and
 * callers then set the date text and toggle a background image.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJView;

public class AccountDateItemView extends JJView {

    public AccountDateItemView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the row layout's views as children, which is what
        // lets the setters find them by id.
        inflater.inflate(R.layout.account_list_date_spinner_item, this);
        completeView();
    }

    private void completeView() {

    }

    /**
     * 设置背景图的可见性
     * 
     * @param flag
     */
    public void setBgImgVisible(int flag) {
        // flag is a View visibility constant such as View.VISIBLE or View.INVISIBLE, passed
        // straight through; nothing happens if the layout lacks the image.
        ImageView iv = (ImageView) findViewById(R.id.account_list_date_spinner_item_bg_img);
        if (null != iv) {
            iv.setVisibility(flag);
        }
    }

    /**
     * 设置日期
     * 
     * @param text
     */
    public void setDate(String text) {
        TextView tv = (TextView) findViewById(R.id.account_list_date_spinner_item_text);
        if (null != tv) {
            tv.setText(text);
        }
    }
}
