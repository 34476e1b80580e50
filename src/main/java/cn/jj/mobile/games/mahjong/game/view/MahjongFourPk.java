/*
 * Fills a full-screen four-player match panel with nickname, score and match rank for the local
 * player and the three other seats, plus a prompt built from the game name and its rule note. The
 * constructor reads everything once from the MahjongData of the given view controller. The other
 * seats are found by adding an offset to the local seat modulo four. The layout comes from
 * getLayoutId, and onDestory does no teardown.
 */
package cn.jj.mobile.games.mahjong.game.view;

import android.content.Context;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.games.mahjong.controller.MahjongViewController;
import cn.jj.mobile.games.mahjong.service.data.MahjongData;
import cn.jj.mobile.games.view.base.JJMahjongFullScreenView;
import cn.jj.service.data.game.PlayerInfo;

public class MahjongFourPk extends JJMahjongFullScreenView {

    private static final String TAG = "MahjongFourPk";
    /**
     * Must be set before initData runs, because initData reads the game data through it.
     */
    private MahjongViewController m_MahjongVC = null;

    public MahjongFourPk(Context context, MahjongViewController vc) {
        super(context);
        m_MahjongVC = vc;
        // Runs after the controller field is assigned. Its findViewById calls only find views if
        // the base constructor has already inflated the layout named by getLayoutId.
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mahjong_pk_4person;
    }

    /**
     * Does nothing when the controller has no MahjongData. Each seat block is skipped on its own
     * when that seat has no PlayerInfo, which leaves those views as the layout defines them.
     */
    private void initData() {
        MahjongData mahjongData = m_MahjongVC.getMahjongData();

        if (mahjongData != null) {

            PlayerInfo mPlayerInfo = mahjongData.getPlayerInfo(mahjongData.getSelfSeat());

            if (mPlayerInfo != null) {

                TextView nickTV = (TextView) findViewById(R.id.mahjong_4pk_self_nickname);
                TextView scoreTV = (TextView) findViewById(R.id.mahjong_4pk_self_score);
                TextView rankTV = (TextView) findViewById(R.id.mahjong_4pk_self_rank);

                nickTV.setText(mPlayerInfo.getNickName());
                // Score and rank are shown as the localized label with the raw value appended.
                scoreTV.setText(getResources().getString(R.string.mahjong_4pk_sorce) + mPlayerInfo.getScore());
                rankTV.setText(getResources().getString(R.string.mahjong_4pk_rank) + mPlayerInfo.getMatchRank());

            }

            // 上家
            PlayerInfo preplayer = mahjongData.getPlayerInfo((mahjongData.getSelfSeat() + 3) % 4);

            // The previous player's seat is the local seat minus one, wrapped as (self + 3) % 4.
            // Local seat 0 gives seat 3, and local seat 2 gives seat 1.
            if (preplayer != null) {

                TextView nickTV = (TextView) findViewById(R.id.mahjong_4pk_pre_nickname);
                TextView scoreTV = (TextView) findViewById(R.id.mahjong_4pk_pre_score);
                TextView rankTV = (TextView) findViewById(R.id.mahjong_4pk_pre_rank);

                nickTV.setText(preplayer.getNickName());
                scoreTV.setText(getResources().getString(R.string.mahjong_4pk_sorce) + preplayer.getScore());
                rankTV.setText(getResources().getString(R.string.mahjong_4pk_rank) + preplayer.getMatchRank());
            }

            // 下家
            PlayerInfo nextplayer = mahjongData.getPlayerInfo((mahjongData.getSelfSeat() + 1) % 4);

            // The next player's seat is (self + 1) % 4, so local seat 3 wraps to seat 0.
            if (nextplayer != null) {

                TextView nickTV = (TextView) findViewById(R.id.mahjong_4pk_next_nickname);
                TextView scoreTV = (TextView) findViewById(R.id.mahjong_4pk_next_score);
                TextView rankTV = (TextView) findViewById(R.id.mahjong_4pk_next_rank);

                nickTV.setText(nextplayer.getNickName());
                scoreTV.setText(getResources().getString(R.string.mahjong_4pk_sorce) + nextplayer.getScore());
                rankTV.setText(getResources().getString(R.string.mahjong_4pk_rank) + nextplayer.getMatchRank());
            }

            // 对家
            PlayerInfo oppplayer = mahjongData.getPlayerInfo((mahjongData.getSelfSeat() + 2) % 4);

            // The opposite seat is two away: local seat 1 gives seat 3, and local seat 3 gives
            // seat 1.
            if (oppplayer != null) {

                TextView nickTV = (TextView) findViewById(R.id.mahjong_4pk_opp_nickname);
                TextView scoreTV = (TextView) findViewById(R.id.mahjong_4pk_opp_score);
                TextView rankTV = (TextView) findViewById(R.id.mahjong_4pk_opp_rank);

                nickTV.setText(oppplayer.getNickName());
                scoreTV.setText(getResources().getString(R.string.mahjong_4pk_sorce) + oppplayer.getScore());
                rankTV.setText(getResources().getString(R.string.mahjong_4pk_rank) + oppplayer.getMatchRank());
            }

            TextView matchTV = (TextView) findViewById(R.id.mahjong_4pk_tv_prompt);

            // The prompt is the game name directly followed by the rule note, with no separator.
            matchTV.setText(mahjongData.getGameName() + mahjongData.getRuleNote());
        }
    }

    @Override
    public void onDestory() {
    }

}
