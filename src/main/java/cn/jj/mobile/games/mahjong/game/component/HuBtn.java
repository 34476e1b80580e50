/*
 * A JJButton that keeps the last fan count it was given and labels itself with it, e.g. setFan(8)
 * shows 胡8番.
 */
package cn.jj.mobile.games.mahjong.game.component;

import cn.jj.mobile.common.component.base.JJButton;

/**
 * 胡牌按钮：在按钮上显示能胡的番数
 */
public class HuBtn extends JJButton {

    private int m_nFan = 0;

    public HuBtn(String strTag, int nID) {
        super(strTag, nID);
    }

    public void setFan(int nFan) {
        m_nFan = nFan;
        setText("胡" + m_nFan + "番");
    }
}
