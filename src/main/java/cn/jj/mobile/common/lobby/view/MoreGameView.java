/*
 * Builds a full-screen list of other games in which each row has an icon and a prompt button, and
 * shows a start-game image on the prompt when a matching package name is among the installed
 * packages. Construction inflates the layout, paints default backgrounds, positions the list
 * container, then hides some rows and attaches click handlers to the rest. A click on a row or on
 * its prompt reaches onClick. onClick launches the game when the matching JJUtil existence check
 * passes. Otherwise it opens a download address for some rows when the promoter id qualifies, or
 * hands the click to the controller, which also receives the return and more-info clicks.
 */
package cn.jj.mobile.common.lobby.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJFullScreenView;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.lobby.controller.MoreGameViewController;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJDimen;
import cn.jj.mobile.games.util.JJUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MoreGameView extends JJFullScreenView
{
    /**
     * Receives every fallback, return and more-info click. It is assigned once in the constructor
     * and dereferenced in onClick without a null check, so it must be non-null before any of those
     * clicks arrive.
     */
    private MoreGameViewController controller = null;

    /**
     * The order of steps matters. Inflation must come first because the other three steps look
     * children up by id. completeView must run before setupListener: it gives every prompt the
     * download selector, and setupListener then replaces it with the start-game selector for
     * installed games. Swapping the two would overwrite the start-game images.
     */
    public MoreGameView(Context context, MoreGameViewController controller)
    {
        super(context);
        this.controller = controller;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.more_game, this);
        completeView();
        setLayout();
        setupListener();
    }

    /**
     * Gives every row its default images: a fixed icon drawable, and a prompt selector built from
     * the two download-button drawables. This holds whether or not the game is installed, so each
     * prompt starts in the download look until setupListener decides otherwise.
     */
    private void completeView()
    {
        // The background goes on this full-screen view itself, not on the inflated list container.
        setBackgroundDrawable(ImageCache.getInstance().getJJDrawable(R.drawable.more_game_bg));

        setViewBg(R.id.more_game_wo_icon, R.drawable.more_game_wo);
        setViewBg(R.id.more_game_wo_prompt,
                ImageCache.getInstance().getSelector(R.drawable.more_game_download_btn_n, R.drawable.more_game_download_btn_d));

        setViewBg(R.id.more_game_lord_icon, R.drawable.more_game_lord);
        setViewBg(R.id.more_game_lord_prompt,
                ImageCache.getInstance().getSelector(R.drawable.more_game_download_btn_n, R.drawable.more_game_download_btn_d));

        setViewBg(R.id.more_game_poker_icon, R.drawable.more_game_poker);
        setViewBg(R.id.more_game_poker_prompt,
                ImageCache.getInstance().getSelector(R.drawable.more_game_download_btn_n, R.drawable.more_game_download_btn_d));

        setViewBg(R.id.more_game_mahjong_icon, R.drawable.more_game_mahjong);
        setViewBg(R.id.more_game_mahjong_prompt,
                ImageCache.getInstance().getSelector(R.drawable.more_game_download_btn_n, R.drawable.more_game_download_btn_d));
        
        setViewBg(R.id.more_game_mahjongtp_icon, R.drawable.more_game_mahjongt);
        setViewBg(R.id.more_game_mahjongtp_prompt,
                ImageCache.getInstance().getSelector(R.drawable.more_game_download_btn_n, R.drawable.more_game_download_btn_d));

        setViewBg(R.id.more_game_lordhl_icon, R.drawable.more_game_hllord);
        setViewBg(R.id.more_game_lordhl_prompt,
                ImageCache.getInstance().getSelector(R.drawable.more_game_download_btn_n, R.drawable.more_game_download_btn_d));

        setViewBg(R.id.more_game_pklord_icon, R.drawable.more_game_pklord);
        setViewBg(R.id.more_game_pklord_prompt,
                ImageCache.getInstance().getSelector(R.drawable.more_game_download_btn_n, R.drawable.more_game_download_btn_d));

        setViewBg(R.id.more_game_lordsingle_icon, R.drawable.more_game_lord_single);
        setViewBg(R.id.more_game_lordsingle_prompt,
                ImageCache.getInstance().getSelector(R.drawable.more_game_download_btn_n, R.drawable.more_game_download_btn_d));

        setViewBg(R.id.more_game_douniwan_icon, R.drawable.more_game_douniwan);
        setViewBg(R.id.more_game_douniwan_prompt,
                ImageCache.getInstance().getSelector(R.drawable.more_game_download_btn_n, R.drawable.more_game_download_btn_d));

        setViewBg(R.id.more_game_shuiguodadao_icon, R.drawable.more_game_shuiguodadao);
        setViewBg(R.id.more_game_shuiguodadao_prompt,
                ImageCache.getInstance().getSelector(R.drawable.more_game_download_btn_n, R.drawable.more_game_download_btn_d));

        setViewBg(R.id.more_game_chess_cn_icon, R.drawable.more_game_chess_cn);
        setViewBg(R.id.more_game_chess_cn_prompt,
                ImageCache.getInstance().getSelector(R.drawable.more_game_download_btn_n, R.drawable.more_game_download_btn_d));

        setViewBg(R.id.more_game_tkthreecard_cn_icon, R.drawable.more_game_tkthreecard_cn);
        setViewBg(R.id.more_game_tkthreecard_cn_prompt,
                ImageCache.getInstance().getSelector(R.drawable.more_game_download_btn_n, R.drawable.more_game_download_btn_d));

        // The hall row follows the same icon-plus-download-selector pattern as the game rows.
        setViewBg(R.id.more_game_hall_icon, R.drawable.more_game_hall_icon);
        setViewBg(R.id.more_game_hall_prompt,
                ImageCache.getInstance().getSelector(R.drawable.more_game_download_btn_n, R.drawable.more_game_download_btn_d));        
        
        // The more-info button gets a single drawable, while the return button gets a selector
        // built from its own pair of drawables.
        setViewBg(R.id.more_game_more_info_btn, R.drawable.more_game_more_info);
        setViewBg(R.id.more_game_return_btn,
                ImageCache.getInstance().getSelector(R.drawable.more_game_return_btn_n, R.drawable.more_game_return_btn_d));
    }

    /**
     * Moves the list container so its top edge sits a third of an item height above the vertical
     * middle of the screen. If either the container or its layout params are missing, the layout
     * is left as inflated.
     */
    private void setLayout()
    {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.more_game_layout);
        if (layout != null)
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            if (params != null)
            {
                int height = JJDimen.getRateDimen(R.dimen.more_game_item_height);
                // Both operands use integer division, which truncates. For example, a screen
                // height of 720 and an item height of 150 give 360 - 50 = 310 as the top margin.
                params.topMargin = JJDimen.m_nScreenHeight / 2 - height / 3;
                layout.setLayoutParams(params);
            }
        }
    }

    /**
     * Decides each row's visibility, prompt image and click handling. The return and more-info
     * buttons always get this view as their listener. The per-game rows then each follow one of a
     * few patterns, described at each block.
     */
    private void setupListener()
    {
        Button button = (Button) findViewById(R.id.more_game_return_btn);
        if (button != null)
        {
            button.setOnClickListener(this);
        }
        button = (Button) findViewById(R.id.more_game_more_info_btn);
        if (button != null)
        {
            button.setOnClickListener(this);
        }

        // Collects the package names of all installed packages into a set once, so each row's
        // check below is a single lookup. Because the prompt images are only chosen here, they
        // reflect what was installed when this view was built.
        final Set<String> ps = new HashSet<String>();
        // Flag 0 asks the package manager for basic package info only; just packageName is read.
        // The context comes from MainController rather than from this view's own context.
        List<PackageInfo> pis = MainController.getInstance().getContext().getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < pis.size(); i++)
        {
            ps.add(pis.get(i).packageName);
        }

        // Pattern used for several rows. If the JJUtil check says the running app is this game
        // itself, the row is hidden and gets no listener. Otherwise the prompt switches to the
        // start-game selector when the package is installed, and both the row and the prompt get
        // this view as click listener so either one triggers onClick. Both views must be found, or
        // the whole block is skipped.
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.more_game_lord);
        button = (Button) findViewById(R.id.more_game_lord_prompt);
        if (layout != null && button != null)
        {
            if (JJUtil.isLord())
            {
                layout.setVisibility(View.GONE);
            }
            else
            {
                if (ps.contains("cn.jj"))
                {
                    setViewBg(R.id.more_game_lord_prompt,
                            ImageCache.getInstance().getSelector(R.drawable.more_game_start_game_btn_n, R.drawable.more_game_start_game_btn_d));
                }
                layout.setOnClickListener(this);
                button.setOnClickListener(this);
            }
        }
        // The wo row is touched only when the promoter id passes isWoPromoter. In that case it is
        // made visible and wired up; otherwise its visibility stays as the inflated layout sets it
        // and it gets no listener here.
        if (JJUtil.isWoPromoter(JJServiceInterface.getInstance().askGetPromoterId()))
        {
            layout = (RelativeLayout) findViewById(R.id.more_game_wo);
            button = (Button) findViewById(R.id.more_game_wo_prompt);
            if (layout != null && button != null)
            {
                layout.setVisibility(View.VISIBLE);
                if (ps.contains("com.unicom.android.game"))
                {
                    setViewBg(R.id.more_game_wo_prompt,
                            ImageCache.getInstance().getSelector(R.drawable.more_game_start_game_btn_n, R.drawable.more_game_start_game_btn_d));
                }
                layout.setOnClickListener(this);
                button.setOnClickListener(this);
            }
        }

        layout = (RelativeLayout) findViewById(R.id.more_game_poker);
        button = (Button) findViewById(R.id.more_game_poker_prompt);
        if (layout != null && button != null)
        {
            if (JJUtil.isPoker())
            {
                layout.setVisibility(View.GONE);
            }
            else
            {
                if (ps.contains("cn.jj.poker"))
                {
                    setViewBg(R.id.more_game_poker_prompt,
                            ImageCache.getInstance().getSelector(R.drawable.more_game_start_game_btn_n, R.drawable.more_game_start_game_btn_d));
                }
                layout.setOnClickListener(this);
                button.setOnClickListener(this);
            }
        }

        // The douniwan row has no running-app check, so it is always left visible and clickable
        // here. Only its prompt image depends on the installed set.
        layout = (RelativeLayout) findViewById(R.id.more_game_douniwan);
        button = (Button) findViewById(R.id.more_game_douniwan_prompt);
        if (layout != null && button != null)
        {
            if (ps.contains("jj.fengniao.doniwan"))
            {
                setViewBg(R.id.more_game_douniwan_prompt,
                        ImageCache.getInstance().getSelector(R.drawable.more_game_start_game_btn_n, R.drawable.more_game_start_game_btn_d));
            }
            layout.setOnClickListener(this);
            button.setOnClickListener(this);
        }

        // Hidden when JJUtil.isFourMahjong() holds; otherwise it follows the same
        // install-check-and-wire pattern as the lord row.
        layout = (RelativeLayout) findViewById(R.id.more_game_mahjong);
        button = (Button) findViewById(R.id.more_game_mahjong_prompt);
        if (layout != null && button != null)
        {
            if (JJUtil.isFourMahjong())
            {
                layout.setVisibility(View.GONE);
            }
            else
            {
                if (ps.contains("cn.jj.mahjong"))
                {
                    setViewBg(R.id.more_game_mahjong_prompt,
                            ImageCache.getInstance().getSelector(R.drawable.more_game_start_game_btn_n, R.drawable.more_game_start_game_btn_d));
                }
                layout.setOnClickListener(this);
                button.setOnClickListener(this);
            }
        }
        
        layout = (RelativeLayout) findViewById(R.id.more_game_lordhl);
        button = (Button) findViewById(R.id.more_game_lordhl_prompt);
        if (layout != null && button != null)
        {
            // Unlike the lord and poker rows, this row is hidden only when isLordHL holds and
            // isLordCollection does not. When isLordCollection is true, the row stays visible even
            // inside the lordhl app.
            if (JJUtil.isLordHL() && !JJUtil.isLordCollection())
            {
                layout.setVisibility(View.GONE);
            }
            else
            {
                if (ps.contains("cn.jj.lordhl"))
                {
                    setViewBg(R.id.more_game_lordhl_prompt,
                            ImageCache.getInstance().getSelector(R.drawable.more_game_start_game_btn_n, R.drawable.more_game_start_game_btn_d));
                }
                layout.setOnClickListener(this);
                button.setOnClickListener(this);
            }
        }
        
        layout = (RelativeLayout) findViewById(R.id.more_game_mahjongtp);
        button = (Button) findViewById(R.id.more_game_mahjongtp_prompt);
        if (layout != null && button != null)
        {
            // Hidden when JJUtil.isTwoMahjong() holds, with the same pattern as the other
            // self-check rows.
            if (JJUtil.isTwoMahjong())
            {
                layout.setVisibility(View.GONE);
            }
            else
            {
                if (ps.contains("cn.jj.mahjongtp"))
                {
                    setViewBg(R.id.more_game_mahjongtp_prompt,
                            ImageCache.getInstance().getSelector(R.drawable.more_game_start_game_btn_n, R.drawable.more_game_start_game_btn_d));
                }
                layout.setOnClickListener(this);
                button.setOnClickListener(this);
            }
        }

        layout = (RelativeLayout) findViewById(R.id.more_game_pklord);
        button = (Button) findViewById(R.id.more_game_pklord_prompt);
        if (layout != null && button != null)
        {
            // Uses the same two-condition rule as lordhl: the row hides only for isPKLord without
            // isLordCollection. It may still be hidden later by the promoter check at the end of
            // this method.
            if (JJUtil.isPKLord() && !JJUtil.isLordCollection())
            {
                layout.setVisibility(View.GONE);
            }
            else
            {
                if (ps.contains("cn.jj.pklord"))
                {
                    setViewBg(R.id.more_game_pklord_prompt,
                            ImageCache.getInstance().getSelector(R.drawable.more_game_start_game_btn_n, R.drawable.more_game_start_game_btn_d));
                }
                layout.setOnClickListener(this);
                button.setOnClickListener(this);
            }
        }

        // The lordsingle, chess_cn, shuiguodadao, tkthreecard_cn and hall rows have no running-app
        // check. They are always wired here and differ only in which installed package name
        // switches the prompt image.
        layout = (RelativeLayout) findViewById(R.id.more_game_lordsingle);
        button = (Button) findViewById(R.id.more_game_lordsingle_prompt);
        if (layout != null && button != null)
        {
            if (ps.contains("cn.jj.lordsingle"))
            {
                setViewBg(R.id.more_game_lordsingle_prompt,
                        ImageCache.getInstance().getSelector(R.drawable.more_game_start_game_btn_n, R.drawable.more_game_start_game_btn_d));
            }
            layout.setOnClickListener(this);
            button.setOnClickListener(this);
        }

        layout = (RelativeLayout) findViewById(R.id.more_game_chess_cn);
        button = (Button) findViewById(R.id.more_game_chess_cn_prompt);
        if (layout != null && button != null)
        {
            if (ps.contains("com.ieatmobile.seed.jjchess"))
            {
                setViewBg(R.id.more_game_chess_cn_prompt,
                        ImageCache.getInstance().getSelector(R.drawable.more_game_start_game_btn_n, R.drawable.more_game_start_game_btn_d));
            }
            layout.setOnClickListener(this);
            button.setOnClickListener(this);
        }

        layout = (RelativeLayout) findViewById(R.id.more_game_shuiguodadao);
        button = (Button) findViewById(R.id.more_game_shuiguodadao_prompt);
        if (layout != null && button != null)
        {
            if (ps.contains("org.cocos2dx.guoshudadao"))
            {
                setViewBg(R.id.more_game_shuiguodadao_prompt,
                        ImageCache.getInstance().getSelector(R.drawable.more_game_start_game_btn_n, R.drawable.more_game_start_game_btn_d));
            }
            layout.setOnClickListener(this);
            button.setOnClickListener(this);
        }

        layout = (RelativeLayout) findViewById(R.id.more_game_tkthreecard_cn);
        button = (Button) findViewById(R.id.more_game_tkthreecard_cn_prompt);
        if (layout != null && button != null)
        {
            if (ps.contains("cn.jj.tkthreecard"))
            {
                setViewBg(R.id.more_game_tkthreecard_cn_prompt,
                        ImageCache.getInstance().getSelector(R.drawable.more_game_start_game_btn_n, R.drawable.more_game_start_game_btn_d));
            }
            layout.setOnClickListener(this);
            button.setOnClickListener(this);
        }

        layout = (RelativeLayout) findViewById(R.id.more_game_hall);
        button = (Button) findViewById(R.id.more_game_hall_prompt);
        if (layout != null && button != null)
        {
            if (ps.contains("cn.jj.hall"))
            {
                setViewBg(R.id.more_game_hall_prompt,
                        ImageCache.getInstance().getSelector(R.drawable.more_game_start_game_btn_n, R.drawable.more_game_start_game_btn_d));
            }
            layout.setOnClickListener(this);
            button.setOnClickListener(this);
        }
        // Asks for the promoter id again and, when isWoPromoter passes, hides five rows after they
        // were given listeners above. A view set to GONE is not laid out or drawn and takes no
        // touches, so those listeners cannot fire while the rows stay hidden. This runs last, so
        // it wins over the visibility left by the earlier blocks.
        if (JJUtil.isWoPromoter(JJServiceInterface.getInstance().askGetPromoterId()))
        {
            layout = (RelativeLayout) findViewById(R.id.more_game_pklord);
            if (layout != null)
            {
                layout.setVisibility(View.GONE);
            }
            layout = (RelativeLayout) findViewById(R.id.more_game_lordsingle);
            if (layout != null)
            {
                layout.setVisibility(View.GONE);
            }
            layout = (RelativeLayout) findViewById(R.id.more_game_chess_cn);
            if (layout != null)
            {
                layout.setVisibility(View.GONE);
            }
            layout = (RelativeLayout) findViewById(R.id.more_game_tkthreecard_cn);
            if (layout != null)
            {
                layout.setVisibility(View.GONE);
            }
            layout = (RelativeLayout) findViewById(R.id.more_game_hall);
            if (layout != null)
            {
                layout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Every click first goes to the parent's onClick. The view id then picks a branch, and a row
     * and its prompt button always share a branch. Launch decisions use the JJUtil isXExist
     * checks, not the installed-package set from setupListener, so the prompt image and the click
     * result come from separate checks. An id matching no branch does nothing beyond the parent's
     * handling.
     */
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.more_game_lord || id == R.id.more_game_lord_prompt)
        {
            // If the game is present it is launched directly; the fallback depends on the promoter
            // id.
            if (JJUtil.isLordExist())
            {
                JJUtil.startLord();
            }
            else
            {
                // The promoter id is read fresh on each click. A qualifying promoter gets a fixed
                // download address, and everyone else is handed to the controller with this row's
                // numeric game code.
                if (JJUtil.isWoPromoter(JJServiceInterface.getInstance().askGetPromoterId()))
                {
                    JJUtil.download("http://wostore.cn/AbAvee");
                }
                else
                {
                    controller.onClickGame(1001);
                }
            }
        }
        else if (id == R.id.more_game_wo || id == R.id.more_game_wo_prompt)
        {
            // The wo row has no controller fallback: when the app is absent, it always goes to its
            // fixed download address.
            if (JJUtil.isWoExist())
            {
                JJUtil.startWo();
            }
            else
            {
                JJUtil.download("http://mstore.wo.com.cn/qrcod/3341-0-603-168880");
            }
        }
        else if (id == R.id.more_game_poker || id == R.id.more_game_poker_prompt)
        {
            // Same launch, promoter-download or controller order as the lord branch, with this
            // row's own address and game code.
            if (JJUtil.isPokerExist())
            {
                JJUtil.startPoker();
            }
            else
            {
                if (JJUtil.isWoPromoter(JJServiceInterface.getInstance().askGetPromoterId()))
                {
                    JJUtil.download("http://wostore.cn/VnIB7f");
                }
                else
                {
                    controller.onClickGame(1009);
                }
            }
        }
        else if (id == R.id.more_game_mahjong || id == R.id.more_game_mahjong_prompt)
        {
            // Same three-way choice as the lord branch, with the mahjong address and code.
            if (JJUtil.isMahjongExist())
            {
                JJUtil.startMahjong();
            }
            else
            {
                if (JJUtil.isWoPromoter(JJServiceInterface.getInstance().askGetPromoterId()))
                {
                    JJUtil.download("http://wostore.cn/JFB3qu");
                }
                else
                {
                    controller.onClickGame(1002);
                }
            }
        }
        else if (id == R.id.more_game_lordhl || id == R.id.more_game_lordhl_prompt)
        {
            // Same three-way choice as the lord branch, with the lordhl address and code.
            if (JJUtil.isLordHLExist())
            {
                JJUtil.startLordHL();
            }
            else
            {
                if (JJUtil.isWoPromoter(JJServiceInterface.getInstance().askGetPromoterId()))
                {
                    JJUtil.download("http://wostore.cn/EnAj2e");
                }
                else
                {
                    controller.onClickGame(1019);
                }
            }
        }
        else if (id == R.id.more_game_mahjongtp || id == R.id.more_game_mahjongtp_prompt)
        {
            // Same three-way choice as the lord branch, with the mahjongtp address and code; the
            // existence and start calls use the MahjongT names.
            if (JJUtil.isMahjongTExist())
            {
                JJUtil.startMahjongT();
            }
            else
            {
                if (JJUtil.isWoPromoter(JJServiceInterface.getInstance().askGetPromoterId()))
                {
                    JJUtil.download("http://wostore.cn/nUFfQz");
                }
                else
                {
                    controller.onClickGame(1017);
                }
            }
        }
        else if (id == R.id.more_game_pklord || id == R.id.more_game_pklord_prompt)
        {
            // From here on no branch checks the promoter: an absent game always goes to the
            // controller.
            if (JJUtil.isPKLordExist())
            {
                JJUtil.startPKLord();
            }
            else
            {
                controller.onClickGame(1035);
            }
        }
        else if (id == R.id.more_game_lordsingle || id == R.id.more_game_lordsingle_prompt)
        {
            // Same two-way choice as pklord, passing this row's own game code.
            if (JJUtil.isLordSingleExist())
            {
                JJUtil.startLordSingle();
            }
            else
            {
                controller.onClickGame(600001);
            }
        }
        else if (id == R.id.more_game_chess_cn || id == R.id.more_game_chess_cn_prompt)
        {
            // Same two-way choice as pklord, passing this row's own game code.
            if (JJUtil.isChessCNExist())
            {
                JJUtil.startChessCN();
            }
            else
            {
                controller.onClickGame(1011);
            }
        }
        else if (id == R.id.more_game_douniwan || id == R.id.more_game_douniwan_prompt)
        {
            // These four rows use dedicated controller methods instead of onClickGame with a code.
            if (JJUtil.isDouniwanExist())
            {
                JJUtil.startDouniwan();
            }
            else
            {
                controller.onClickDouniwan();
            }
        }
        else if (id == R.id.more_game_shuiguodadao || id == R.id.more_game_shuiguodadao_prompt)
        {
            // Launches when present; otherwise the controller's dedicated shuiguodadao handler
            // runs.
            if (JJUtil.isShuiguodadaoExist())
            {
                JJUtil.startShuiguodadao();
            }
            else
            {
                controller.onClickShuiguodadao();
            }
        }
        else if (id == R.id.more_game_tkthreecard_cn || id == R.id.more_game_tkthreecard_cn_prompt)
        {
            // Launches when present; otherwise the controller's dedicated threecard handler runs.
            if (JJUtil.isTkThreeCardExist())
            {
                JJUtil.startTkThreecard();
            }
            else
            {
                controller.onClickTkThreecard();
            }
        }
        else if (id == R.id.more_game_hall || id == R.id.more_game_hall_prompt)
        {
            // Launches when present; otherwise the controller's dedicated hall-download handler
            // runs.
            if (JJUtil.isHallExist())
            {
                JJUtil.startHall();
            }
            else
            {
                controller.onClickHallDownload();              
            }
        }
        else if (id == R.id.more_game_return_btn)
        {
            // The return button only notifies the controller; this view does not remove or hide
            // itself here.
            controller.onClickUpper();
        }
        else if (id == R.id.more_game_more_info_btn)
        {
            // The more-info button is always wired in setupListener, so this branch can run
            // whatever the promoter state.
            controller.onClickMoreInfo();
        }
    }
}
