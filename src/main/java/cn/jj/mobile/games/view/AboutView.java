/*
 * Fills the About screen's text fields inside a MainFrameView, whose layout and title image it
 * names through getLayoutId and getTitleId. Each setter looks up its TextView by id and does
 * nothing when the layout lacks it. Otherwise it writes the given value with a fixed prefix or
 * HTML wrapper. When JJUtil.isG10086() holds, several of these lines are hidden instead of shown.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.lobby.controller.AboutViewController;
import cn.jj.mobile.common.lobby.view.impl.IAboutView;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.util.DeviceInfo;

public class AboutView extends MainFrameView implements IAboutView {

    public AboutView(Context context, AboutViewController _controller) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return (R.layout.about);
    }

    @Override
    protected int getTitleId() {
        return (R.drawable.about_title);
    }

    @Override
    public void setCompileTime(String compileDate) {
        TextView tv = (TextView) findViewById(R.id.about_compile_time);
        if (null != tv) {
            // The value is shown inside parentheses, so "build-7" reads "(build-7)".
            tv.setText("(" + compileDate + ")");
            if (JJUtil.isG10086()) {
                tv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setHomePage(String strHomePageUrl) {
        TextView tv = (TextView) findViewById(R.id.about_homepage_url);
        if (null != tv) {
            // The home page line is hidden for channel id 50080 as well as under isG10086; either
            // condition alone is enough.
            if (DeviceInfo.getChannelId(getContext()) == 50080
                    || JJUtil.isG10086()) {
                tv.setVisibility(View.GONE);
            } else {
                // The anchor's target is strHomePageUrl, while its visible text is the fixed
                // address written in the markup, so the two can differ.
                tv.setText(Html
                        .fromHtml("<span>官方网址：<font color=\"#FFCB2D\"></color><a href=\"" + strHomePageUrl
                                + "\">http://m.home.example</a></font></span>"));
                // LinkMovementMethod is what makes the anchor react to taps; without it the HTML
                // link only renders as styled text.
                if (!JJUtil.aboutUrlNoLinkMovement())
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    @Override
    public void setVersion(String strVersion) {
        TextView tv = (TextView) findViewById(R.id.about_version);
        if (null != tv) {
            tv.setText("v" + strVersion);
        }
    }

    @Override
    public void setWeibo(String strWeibo) {
        TextView tv = (TextView) findViewById(R.id.about_weibo);
        if (null != tv) {
            // Same pattern as the home page: the anchor points at strWeibo but displays a fixed
            // address.
            tv.setText(Html.fromHtml("<span>新浪微博：<font color=\"#FFCB2D\"></color><a href=\"" + strWeibo
                    + "\">http://e.weibo.com/mobilegames </a></font></span>"));
            if (!JJUtil.aboutUrlNoLinkMovement()) {
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                if (JJUtil.isG10086()) {
                    tv.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setWeixin(String strWeixin) {
        TextView tv = (TextView) findViewById(R.id.about_weixin);
        if (null != tv) {
            // Plain text, not HTML: the label is simply prefixed to strWeixin.
            tv.setText("腾讯微信：" + strWeixin);
            if (JJUtil.isG10086()) {
                tv.setVisibility(View.GONE);
            }
        }
    }
}
