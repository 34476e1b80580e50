/*
 * Scroll view that shows the game-system help page, inflating its layout as the view's content in
 * the constructor.
 */
package cn.jj.mobile.games.mahjong.game.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ScrollView;

import cn.jj.mahjong.R;

public class MahjongGameSystemDesView extends ScrollView {

    private static final String TAG = "GameSystemDesView";

    private Context m_Context = null;

    public MahjongGameSystemDesView(Context context) {
        super(context);
        m_Context = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated layout as the scroll view's single child.
        inflater.inflate(R.layout.help_game_system_des, this);
    }
}
