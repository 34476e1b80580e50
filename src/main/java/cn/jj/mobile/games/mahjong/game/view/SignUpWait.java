/*
 * A full-screen view shown while waiting after signing up for a tourney. It shows the signup count
 * against the minimum number of players, plus the award list, read from LobbyTourneyData for the
 * controller's tourney ID. Its two buttons send sign-out and roar functions to the controller.
 * While its window is visible, a task on the MainController handler reposts itself to reread that
 * data every second, and the m_bAvaiable flag stops the loop once the window is hidden. Back
 * presses and match-description callbacks detach the match description view when it is shown.
 */
package cn.jj.mobile.games.mahjong.game.view;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.data.LobbyTourneyData;
import cn.jj.mobile.common.games.controller.IGameViewController;
import cn.jj.mobile.games.mahjong.game.component.Encourage;
import cn.jj.mobile.games.view.MatchDescription;
import cn.jj.mobile.games.view.MatchDescription.MatchDescriptionListener;
import cn.jj.mobile.games.view.base.JJMahjongFullScreenView;
import cn.jj.service.tourney.product.TourneyProductInfo;
import cn.jj.service.data.db.MatchAwardItem;
import cn.jj.service.log.Logger;

public class SignUpWait extends JJMahjongFullScreenView implements android.view.View.OnClickListener, MatchDescriptionListener
{
    /**
     * Gap in milliseconds between two refreshes by SignUpWaitVisibleTask.
     */
    private static final int DELAY_MILLISEC = 1000;
    private static final java.lang.String TAG = "SignUpWait";
    private MatchDescription matchDescView;
    IGameViewController m_IGVC;
    int m_nMinPlayer;
    int m_nSignupAmount;
    /**
     * Set from window visibility and read by the refresh task before each rerun, so setting it to
     * false ends the loop at the next tick.
     */
    boolean m_bAvaiable;
    
    public SignUpWait(android.content.Context context, IGameViewController controller)
    {
        super(context);
        m_IGVC = null;
        m_nSignupAmount = 0;
        m_nMinPlayer = 0;
        m_bAvaiable = true;
        // The controller must be assigned before initData, which asks it for the tourney ID.
        m_IGVC = controller;
        setupListen();
        initData();
        // Records the moment the wait started on the controller.
        m_IGVC.setSignupStartTime(java.lang.System.currentTimeMillis());
    }

    private void initData()
    {
        TourneyProductInfo tourneyproductinfo = LobbyTourneyData.getInstance().getProductInfoByTourneyId(m_IGVC.getTourneyID());
        // When the tourney is not found, only an error is logged, and the counts and texts keep
        // their earlier values.
        if (null == tourneyproductinfo)
            Logger.error("SignUpWait", "initData OUT, info is NULL!!!");
        else
        {
            m_nSignupAmount = tourneyproductinfo.getSignUpAmount();
            m_nMinPlayer = tourneyproductinfo.getMinPlayers();
            ((TextView)findViewById(R.id.signup_wait_max_player_num)).setText(java.lang.String.valueOf(m_nMinPlayer));
            ((TextView)findViewById(R.id.signup_wait_cur_player_num)).setText(java.lang.String.valueOf(m_nSignupAmount));
            java.util.ArrayList arraylist = tourneyproductinfo.getAwardSchema();
            Encourage encourage = (Encourage)findViewById(R.id.lord_encourage);
            // Counts the entries already added, so a newline goes only between entries; three
            // awards give two newlines.
            int i = 0;
            java.lang.String content = "";
            java.util.Iterator iterator = arraylist.iterator();
            // one line per award: rank (when given) followed by its description
            while (iterator.hasNext())
            {
                MatchAwardItem matchawarditem = (MatchAwardItem)iterator.next();
                java.lang.String posiString = matchawarditem.getPosiString();
                java.lang.String description = matchawarditem.getDescription();
                if (i > 0)
                    content = content + "\n";
                if (null != posiString && posiString.length() > 0)
                    content = content + "\u7B2C" + posiString + "\u540D ";
                content = content + description;
                i++;
            }
            // The whole text is rebuilt and replaced on every refresh, so repeated calls do not
            // pile up entries.
            encourage.setContent(content);
        }
    }

    private void setupListen()
    {
        ((Button)findViewById(R.id.lord_signup_wait_btn_unsignup)).setOnClickListener(this);
        ((Button)findViewById(R.id.signup_wait_btn_shuoshuo)).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.mahjong_signup_wait;
    }

    public MatchDescription getMatchDescriptionView()
    {
        return matchDescView;
    }

    public boolean onBack()
    {
        Logger.debug("SignUpWait", "onBack!");
        boolean handled;
        // Returns true only when a shown description was closed; otherwise the back press is left
        // to the caller.
        if (null != matchDescView && matchDescView.isShown())
        {
            removeMatchDescription();
            handled = true;
        } else
        {
            handled = false;
        }
        return handled;
    }

    @Override
    public void onClick(android.view.View view)
    {
        if (Logger.debugEnabled)
            Logger.debug("SignUpWait", "onClick IN, id=" + view.getId());
        if (view.getId() == R.id.lord_signup_wait_btn_unsignup)
            m_IGVC.onFunction(IGameViewController.TYPE_CLICK_SIGNUP_SIGNOUT);
        else
        if (view.getId() == R.id.signup_wait_btn_shuoshuo)
            m_IGVC.onFunction(IGameViewController.TYPE_CLICK_SIGNUP_ROAR);
    }

    @Override
    public void onDestory()
    {
    }

    @Override
    public void onMatchDescription(MatchDescription matchdescription, java.util.HashMap hashmap)
    {
        // The map is ignored; any description callback just closes the description.
        removeMatchDescription();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);
        if (Logger.debugEnabled)
            Logger.debug("SignUpWait", "onWindowVisibilityChanged IN, visibility=" + visibility);
        // The task is posted to the MainController handler, so it runs after
        // this callback returns rather than inside it.
        if (visibility == android.view.View.VISIBLE)
        {
            m_bAvaiable = true;
            // The task runs initData at once and then reposts itself while the flag stays true.
            cn.jj.mobile.common.controller.MainController.getHandler().post(new SignUpWaitVisibleTask(this));
        } else
        {
            m_bAvaiable = false;
        }
    }

    /**
     * Does nothing unless the description is shown and the main layout is found. The status panel
     * is made visible again before the description is detached.
     */
    public void removeMatchDescription()
    {
        if (null != matchDescView && matchDescView.isShown())
        {
            RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.signup_wait_main);
            if (null != mainLayout)
            {
                RelativeLayout statusLayout = (RelativeLayout)findViewById(R.id.signup_wait_statu);
                if (null != statusLayout)
                    statusLayout.setVisibility(android.view.View.VISIBLE);
                // The animation is cleared before removal, so the removed view keeps no running
                // animation.
                matchDescView.setAnimation(null);
                mainLayout.removeView(matchDescView);
            }
        }
    }



    /**
     * While the window shows the screen, the tourney's counts are read again every DELAY_MILLISEC.
     */
    private class SignUpWaitVisibleTask implements Runnable
    {
        /**
         * The view whose flag and data the task reads and refreshes.
         */
        private final SignUpWait m_View;

        SignUpWaitVisibleTask(SignUpWait view)
        {
            m_View = view;
        }

        @Override
        public void run()
        {
            // Once the flag is false the task does not repost, so the chain stops after at most
            // one more tick.
            if (m_View.m_bAvaiable)
            {
                m_View.initData();
                cn.jj.mobile.common.controller.MainController.getHandler().postDelayed(this, DELAY_MILLISEC);
            }
        }
    }
}
