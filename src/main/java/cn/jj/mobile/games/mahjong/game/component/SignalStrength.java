/*
 * Shows a network signal icon chosen from connection type and strength. It registers with the main
 * controller as a network listener on construction and unregisters in recyle. Each change
 * notification picks a new image and marks the view dirty.
 */
package cn.jj.mobile.games.mahjong.game.component;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJImageView;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.NetworkStateChangeListener;
import cn.jj.service.log.Logger;

public class SignalStrength extends JJImageView implements
        NetworkStateChangeListener {

    /**
     * 设置为2g display
     */
    private int nResId = R.drawable.mahjong_play_gprs_strength_1;

    public SignalStrength(String tag, int leftMargin, int topMargin, int right,
            int bottom) {
        super(tag, leftMargin, topMargin, right, bottom);
        initLocation();
        MainController.getInstance().attachNetworkStateChangeListener(this);
    }

    @Override
    public void onNetWorkStateChanged(int newType, int newStr) {
        setCurSignalStrthLevel(newType, newStr);
    }

    @Override
    public void recyle() {
        super.recyle();
        MainController.getInstance().dettachNetworkStateChangeListener(this);
    }

    /**
     * Type 0 reads the strength on the wifi scale, with steps at -90, -75 and -50; for example,
     * -80 gives level 2. Type 1 uses 2G steps at 8, 16 and 24; for example, 20 gives level 3. Any
     * other type keeps the previous image but still re-applies it and redraws.
     */
    public void setCurSignalStrthLevel(int signalStrtType, int signalStrth) {
        Logger.log(getTag(), "setCurSignalStrthLevel in");
        switch (signalStrtType) {
        case 0: {
            // 设置为wifi display
            if (signalStrth < -90) {
                nResId = R.drawable.mahjong_play_wifi_strength_1;
            } else if (signalStrth >= -90 && signalStrth < -75) {
                nResId = R.drawable.mahjong_play_wifi_strength_2;
            } else if (signalStrth >= -75 && signalStrth < -50) {
                nResId = R.drawable.mahjong_play_wifi_strength_3;
            } else if (signalStrth >= -50) {
                nResId = R.drawable.mahjong_play_wifi_strength_4;
            }
        }
            break;
        case 1: {
            // 设置为2g display
            if (signalStrth < 8) {
                nResId = R.drawable.mahjong_play_gprs_strength_1;
            } else if (signalStrth >= 8 && signalStrth < 16) {
                nResId = R.drawable.mahjong_play_gprs_strength_2;
            } else if (signalStrth >= 16 && signalStrth < 24) {
                nResId = R.drawable.mahjong_play_gprs_strength_3;
            } else if (signalStrth >= 24) {
                nResId = R.drawable.mahjong_play_gprs_strength_4;
            }
        }
            break;
        default:
        }
        setBitmap(ImageCache.getInstance().getBitmap(nResId));
        addDirtyRegion();
    }
}
