/*
 * A horizontal strip of four blood-bottle buttons and a back button, all built in code, where
 * every button reports its integer tag to one listener. Each bottle button stays gone until
 * setBottleParam gives it a price and an amount, so only the bottles that were set are shown. The
 * panel itself starts invisible, so a caller has to show it.
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 海岛赛加血面板：四种血瓶和返回按钮。点击类型 1 为返回，2~5 为买第 0~3 种血瓶
 */
public class AddHP extends LinearLayout implements View.OnClickListener {

    public interface OnClickAddHPListen {
        public void onClickAddHP(int a_nType);
    }

    private static final int BOTTLE_COUNT = 4;

    private final Button[] m_btnBottles = new Button[BOTTLE_COUNT];
    private OnClickAddHPListen m_Listen = null;

    public AddHP(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setVisibility(View.INVISIBLE);
        for (int i = 0; i < BOTTLE_COUNT; i++) {
            m_btnBottles[i] = new Button(context);
            // Tag i + 2 maps bottle index 0..3 to click types 2..5. For example, the third bottle
            // (i = 2) reports 4, and type 1 is left for the back button.
            m_btnBottles[i].setTag(i + 2);
            m_btnBottles[i].setVisibility(View.GONE);
            m_btnBottles[i].setOnClickListener(this);
            addView(m_btnBottles[i]);
        }
        Button back = new Button(context);
        back.setText("返回");
        back.setTag(1);
        back.setOnClickListener(this);
        addView(back);
    }

    @Override
    public void onClick(View v) {
        if (m_Listen != null) {
            // Every button added here gets an Integer tag, so the cast holds. With no listener
            // set, clicks are dropped.
            m_Listen.onClickAddHP((Integer) v.getTag());
        }
    }

    /**
     * 设置第 a_nIndex 种血瓶的价格和血量
     */
    public void setBottleParam(int a_nIndex, int a_nCost, int a_nLife) {
        // An index outside 0..3 is silently ignored. For example, setBottleParam(1, 50, 20) shows
        // "50金币 +20血" on the second bottle.
        if (a_nIndex >= 0 && a_nIndex < BOTTLE_COUNT) {
            m_btnBottles[a_nIndex].setText(a_nCost + "金币 +" + a_nLife + "血");
            m_btnBottles[a_nIndex].setVisibility(View.VISIBLE);
        }
    }

    public void setOnClickAddHPListen(OnClickAddHPListen listen) {
        m_Listen = listen;
    }
}
