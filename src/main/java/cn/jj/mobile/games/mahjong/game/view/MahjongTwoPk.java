/*
 * Fills a two-player match panel once, at construction, from the controller's MahjongData. It
 * shows the local player's and the opponent's nickname, score and match rank, plus the game name
 * followed by the rule note.
 */
package cn.jj.mobile.games.mahjong.game.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.games.mahjong.controller.MahjongViewController;
import cn.jj.mobile.games.mahjong.service.data.MahjongData;
import cn.jj.mobile.games.view.base.JJMahjongFullScreenView;
import cn.jj.service.data.game.PlayerInfo;
import cn.jj.service.log.Logger;

/**
 * 两人麻将的对战面板
 */
public class MahjongTwoPk extends JJMahjongFullScreenView {
    private static final String TAG = "MahjongTwoPk";
    private MahjongViewController m_MahjongVC = null;

    /**
     * The controller is stored before initData runs because initData reads all its data through
     * it. The layout is inflated into this view first so that the findViewById calls inside
     * initData can resolve.
     */
    public MahjongTwoPk(Context context, MahjongViewController a_MahjongVC) {
        super(context);
        m_MahjongVC = a_MahjongVC;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.mahjong_pk_2person, this);
        initData();
    }

    private void initData() {
        MahjongData data = m_MahjongVC.getMahjongData();
        // With no data the method fills nothing, and every field keeps the text the layout
        // defines.
        if (data == null) {
            Logger.error(TAG, "initData OUT, data is NULL!!!");
            return;
        }
        PlayerInfo info;
        TextView tv;
        
        //自家信息
        info = data.getPlayerInfo(data.getSelfSeat());
        // A seat without player info leaves that side's three fields as laid out; the other side
        // is still filled.
        if (info != null) {
        	//昵称
            tv = (TextView) findViewById(R.id.mahjong_2pk_self_nickname);
            tv.setText(info.getNickName());
            //分数
            tv = (TextView) findViewById(R.id.mahjong_2pk_self_score);
            tv.setText(getResources().getString(R.string.mahjong_4pk_sorce) + info.getScore());
            //名次
            tv = (TextView) findViewById(R.id.mahjong_2pk_self_rank);
            tv.setText(getResources().getString(R.string.mahjong_4pk_rank) + info.getMatchRank());
        }
        
        //对家信息
        info = data.getPlayerInfo((data.getSelfSeat() + 1) % 2);
        if (info != null) {
        	//昵称
            tv = (TextView) findViewById(R.id.mahjong_2pk_opp_nickname);
            tv.setText(info.getNickName());
            //分数
            tv = (TextView) findViewById(R.id.mahjong_2pk_opp_score);
            tv.setText(getResources().getString(R.string.mahjong_4pk_sorce) + info.getScore());
            //名次
            tv = (TextView) findViewById(R.id.mahjong_2pk_opp_rank);
            tv.setText(getResources().getString(R.string.mahjong_4pk_rank) + info.getMatchRank());
        }
        tv = (TextView) findViewById(R.id.mahjong_2pk_tv_prompt);
        // The game name and rule note are joined with no separator between them.
        tv.setText(data.getGameName() + data.getRuleNote());
    }

    @Override
    public void onDestory() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.mahjong_pk_2person;
    }

}
