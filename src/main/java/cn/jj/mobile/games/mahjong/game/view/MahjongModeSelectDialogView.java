/*
 * Linear layout for choosing between four-player and two-player mode, with one method to attach a
 * click listener to the mode buttons.
 */
package cn.jj.mobile.games.mahjong.game.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class MahjongModeSelectDialogView extends LinearLayout {

    private Button m_btnSelectFour = null;
    private Button m_btnSelectTwo = null;

    public MahjongModeSelectDialogView(Context context) {
        super(context);
    }

    /**
     * One listener is shared by both buttons, so it has to tell them apart by the clicked view. A
     * button field that is still null is skipped.
     */
    public void setListener(View.OnClickListener listener){
        if( m_btnSelectFour != null ){
            m_btnSelectFour.setOnClickListener(listener);
        }

        if( m_btnSelectTwo != null ){
            m_btnSelectTwo.setOnClickListener(listener);
        }
    }
}
