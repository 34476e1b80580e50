/*
 * Shows a news list split into up to three category tabs and a hot/latest switch, and loads pages
 * for it through the shared controller m_Controller. setNewsCatagorys must run first: it fills the
 * tab fields and catid, and it makes the first request. After that, tab clicks in onClick, the
 * hot/latest button, and the paging hooks all request pages using catidcur and mHotstate. Rows are
 * built in getListView. Row clicks go through NewsItemClickListener to onClickRoarItem, which can
 * switch the activity to a reply view or an editor view.
 */
package cn.jj.mobile.common.roar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.roar.common.RoarItemData;
import cn.jj.mobile.common.roar.common.RoarNewsItemView;
import cn.jj.mobile.common.roar.common.RoarNewsItemView.OnClickRoarItemListener;
import cn.jj.service.data.model.RoarNewsCatagoryBean;
import cn.jj.service.log.Logger;

import java.util.List;

/*
 * 新闻的View
 */
public class RoarNewsView extends RoarPullListBaseView implements View.OnClickListener, OnClickRoarItemListener {

    private static final String TAG = "RoarNewsView";
    private TextView mTvTitle = null; 
    private TextView mTv1 = null;
    private TextView mTv2 = null;
    private TextView mTv3 = null;

    /**
     * catid holds the category ids in the order the list was given to setNewsCatagorys. catidcur
     * is the id of the selected tab, and paging and the hot/latest switch request pages for it.
     * catidcur stays 0 until setNewsCatagorys sets it.
     */
    private int catid[]= null;
    int catidcur= 0;
    /**
     * Holds the id of the last view passed to onClick. onClick compares against it to drop a
     * repeated click on the same tab.
     */
    private int m_selectID = 0;
    
    Button mHotNewbtn = null;
    /**
     * true requests list type 41 (hot) and false requests 43 (latest). It starts true, which
     * matches the type 41 used by setNewsCatagorys for the first load.
     */
    boolean mHotstate = true;

    public RoarNewsView(Context context, RoarActivity roarActivity, int nState) {
        super(context, roarActivity, nState);
        LayoutInflater layoutInflater = (LayoutInflater)m_Context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout must be inflated before findViews, because every findViewById lookup searches
        // this inflated hierarchy.
        layoutInflater.inflate(R.layout.roar_news_view, this);
        findViews();
        setLayout();
        // 监听器设置
        setupListen();
        // /设置Layer的背景
        initBackground();
        // 标题
        setTitle();
        // 获得列表数据(获取上面的利表数据)
        RoarNewsView.this.refreshListView();
    }

    @Override
    protected void findViews() {
        super.findViews();
        mTvTitle = (TextView) findViewById(R.id.roar_news_title_name);
        if (mTvTitle != null) mTvTitle.setText(ROAR_MAIN_MENU[2]);

        mHotNewbtn = (Button)findViewById(R.id.btn_news_hot_new);
        mHotNewbtn.setOnClickListener( new HotNewsButtonClickListener(this));
        
    }

    @Override
    public View getListView(int nIndex, View convertView, ViewGroup parent) {
        if (Logger.enabled)
            Logger.debug(TAG, "getView IN, position=" + nIndex + ", convertView="
                    + convertView);
        // Returns null, with no row view, when the data list is empty or the item at nIndex is
        // null.
        if (m_ItemData.size() == 0) {
            return null;
        }

        Logger.debug(TAG, "getView IN 1");
        RoarItemData ItemData = m_ItemData.get(nIndex);
        if (ItemData == null) {
            return null;
        }
        
        RoarNewsItemView newsItemView = null;
		// The item listener is attached only when a new row is created. A recycled convertView
		// keeps the listener it was given, so it is not added again.
		if (convertView == null) {
			newsItemView = new RoarNewsItemView(m_Context , m_nState);
			newsItemView.setOnClickListen(new NewsItemClickListener(this));
		}else{
			newsItemView = (RoarNewsItemView) convertView;
		}
		// The stored index lets NewsItemClickListener map a clicked row back to its position
		// through getIndex.
		newsItemView.setIndex(nIndex);
		newsItemView.setContent(ItemData);
		newsItemView.setTime(ItemData.getTime());
		newsItemView.setPic(ItemData.getThumbPic(), ItemData.getNewsPic());  
	    newsItemView.setReplyCount(ItemData.getReplyCount(), true);
		// The quick-reply control is hidden whenever the controller reports an anonymous user.
		newsItemView.setDisplayQucikReply(!m_Controller.getIsAnonyMouse());
		return newsItemView;
    }

    @Override
    public void initListView() {
        super.initListView();
        Logger.debug(TAG, "initListView()");
        if (m_listView != null) {
            m_listView.setOnRefreshListener(new NewsListRefreshListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A second click on the same id returns here, before any request, although super.onClick
        // has already run. Any id is stored, including ids outside the three tabs, so a tab
        // becomes reloadable again after another view is clicked.
        if (m_selectID != v.getId()) {
            m_selectID = v.getId();
        } else
            return;
        switch (v.getId()) {
        case R.id.tv1:	
            // Each tab case does the same steps: show the loading dialog, scroll to the top,
            // request page 1 of that tab's category in the current order, highlight only that tab,
            // and record its id in catidcur. For example, clicking tv2 while in latest order calls
            // reqNewsList(1, 43, 5, catid[1]) and sets catidcur to catid[1].
            m_Controller.askCreateLoadingDialog();
            if(m_listView != null)
                m_listView.setSelection(0);
            if( !mHotstate)	// 最新 
            {
            	m_Controller.reqNewsList(1, 43, 5, catid[0]);
            }else{
            	 m_Controller.reqNewsList(1, 41, 5, catid[0]);
            }
            mTv1.setBackgroundResource(R.drawable.roar_group_rank_btn_press);
            mTv2.setBackgroundResource(R.drawable.roar_group_rank_btn);
            mTv3.setBackgroundResource(R.drawable.roar_group_rank_btn);
            mTv1.setTextColor(getResources().getColor(
                    R.color.roar_group_news_btn_press));
            mTv2.setTextColor(getResources().getColor(
                    R.color.roar_group_news_btn));
            mTv3.setTextColor(getResources().getColor(
                    R.color.roar_group_news_btn));
            catidcur= catid[0];
            break;
        case R.id.tv2:
            m_Controller.askCreateLoadingDialog();
            if(m_listView != null)
                m_listView.setSelection(0);
            if( !mHotstate)	// 最新 
            {
            	m_Controller.reqNewsList(1, 43, 5, catid[1]);
            }else{
            	 m_Controller.reqNewsList(1, 41, 5, catid[1]);
            }
            mTv1.setBackgroundResource(R.drawable.roar_group_rank_btn);
            mTv2.setBackgroundResource(R.drawable.roar_group_rank_btn_press);
            mTv3.setBackgroundResource(R.drawable.roar_group_rank_btn);
            mTv1.setTextColor(getResources().getColor(
                    R.color.roar_group_news_btn));
            mTv2.setTextColor(getResources().getColor(
                    R.color.roar_group_news_btn_press));
            mTv3.setTextColor(getResources().getColor(
                    R.color.roar_group_news_btn));
            catidcur= catid[1];
            break;
        case R.id.tv3:
            m_Controller.askCreateLoadingDialog();
            if(m_listView != null)
                m_listView.setSelection(0);
            if( !mHotstate)	// 最新
            {
            	m_Controller.reqNewsList(1, 43, 5, catid[2]);
            }else{
            	 m_Controller.reqNewsList(1, 41, 5, catid[2]);
            }
            mTv1.setBackgroundResource(R.drawable.roar_group_rank_btn);
            mTv2.setBackgroundResource(R.drawable.roar_group_rank_btn);
            mTv3.setBackgroundResource(R.drawable.roar_group_rank_btn_press);
            mTv1.setTextColor(getResources().getColor(
                    R.color.roar_group_news_btn));
            mTv2.setTextColor(getResources().getColor(
                    R.color.roar_group_news_btn));
            mTv3.setTextColor(getResources().getColor(
                    R.color.roar_group_news_btn_press));
            catidcur= catid[2];
            break;
        default:
            break;
        }
    }

    @Override
    public void onClickRoarItem(View view, int nType) {
        super.onClickRoarItem(view, nType);
        Logger.debug(TAG, "onClickRoarItem IN ShuoShuo");
        switch (nType) {
        // The reply button acts only when both shuoshuo_main and roar_view_main_view are found
        // under this view. It then asks for page 1 of replies of type 42 for the controller's
        // current post id, and switches to a RoarNewsReplyView.
        case RoarNewsItemView.TYPE_BTN_REPLY:
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.shuoshuo_main);
            if (relativeLayout != null) {
                Logger.debug(TAG, "onClickRoarItem IN ShuoShuo 2 ");
                relativeLayout = (RelativeLayout) findViewById(R.id.roar_view_main_view);
                if (relativeLayout != null) {
                    Logger.debug(TAG, "onClickRoarItem IN ShuoShuo 3");
                    m_nReplayType = 42;
                    m_Controller.reqReply(1, m_nReplayType, 5,
                            m_Controller.getRoarPostID());
                    m_Controller.askCreateLoadingDialog();
                    m_Controller.onChangeView(new RoarNewsReplyView(m_Context,
                            m_Controller, m_nState));
                }
            }
            break;
        // For item type 3, an anonymous user only gets a prompt. Otherwise the complaint type is
        // set to 1 and the editor view opens.
        case 3:
            if (m_Controller.getIsAnonyMouse()) {
                m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_complain));
            } else {
                m_Controller.setComplainType(1);
                m_Controller.onChangeView(new RoarEditorView(m_Context,
                    m_Controller, m_nState));
            }
            break;
        default:
            break;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * cn.jj.mobile.common.roar.view.RoarPullListBaseView#onNextPageProcess()
     */
    @Override
    protected void onNextPageProcess() {
        Logger.debug(TAG, "onNextPageProcess() m_nLastRoarPage = " + m_nLastRoarPage
                + " m_nRoarPageCount = " + m_nRoarPageCount);
        // A further page is requested only while the last loaded page is below the page count. For
        // example, with m_nLastRoarPage 2 of 5 in hot order, this calls reqNewsList(2, 41, 2,
        // catidcur). Otherwise the end-of-list prompt is shown.
        if (m_nLastRoarPage < m_nRoarPageCount) {
            if( !mHotstate)
            {
            	m_Controller.reqNewsList(m_nLastRoarPage, 43, 2, catidcur);
            }else{
            	 m_Controller.reqNewsList(m_nLastRoarPage, 41, 2, catidcur);
            }
            if(m_listView != null)
                m_listView.hideFooterView(true);
        }else{
            m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_already_end_page));
            if(m_listView != null)
                m_listView.hideFooterView(false);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * cn.jj.mobile.common.roar.view.RoarPullListBaseView#onPrePageProcess()
     */
    @Override
    protected void onPrePageProcess() {
    	   Logger.debug(TAG, "onPrePageProcess()");
           // When the first loaded page is already 1, nothing is requested.
           if (m_nFirstRoarPage > 1) {
               Logger.debug(TAG, "onNextPageProcess() (m_nCurRoarPage > 1)");
               if( !mHotstate)
               {
	               	m_Controller.reqNewsList(m_nFirstRoarPage, 43, 1, catidcur);
               }else{
                	 m_Controller.reqNewsList(m_nFirstRoarPage, 41, 1, catidcur);
               }
           }
    }


    /**
     * Binds up to three category tabs to the given list, stores every category id, and starts the
     * first load. A null list leaves the view unchanged.
     */
    public void setNewsCatagorys(List<RoarNewsCatagoryBean> bannerbeans) {
        if( bannerbeans != null )
        {
            mTv1 = (TextView) findViewById(R.id.tv1);
            // A tab gets this view as its click listener only when a category exists at its
            // position. Otherwise its listener is cleared, so a two-item list leaves tv3
            // unclickable.
            mTv1.setOnClickListener(bannerbeans.size() > 0 ? this : null);
            mTv1.setBackgroundResource(R.drawable.roar_group_rank_btn_press);
            mTv1.setTextColor(getResources().getColor(
                    R.color.roar_group_news_btn_press));
            // Marks tv1 as selected, so a first click on tv1 returns early in onClick instead of
            // requesting the same page again.
            m_selectID = R.id.tv1;
            mTv2 = (TextView) findViewById(R.id.tv2);
            mTv2.setOnClickListener(bannerbeans.size() > 1 ? this : null);
            mTv3 = (TextView) findViewById(R.id.tv3);
            mTv3.setOnClickListener(bannerbeans.size() > 2 ? this : null);
            int size = bannerbeans.size();
            Logger.debug(TAG, "setNewsCatagorys size = " + size);
            if( size  > 0 )
            {
            	// catid is sized to the whole list, but only the first three categories get a tab.
            	// Ids after the third are stored but cannot be selected.
            	catid = new int[size];
            	 for( int i= 0 ; i< size; i++)
            	 {
            		 catid[i] = bannerbeans.get(i).getCatID();
            	 }
             // The first load always uses hot order 41 for the first category and makes it
             // current.
             m_Controller.reqNewsList(1, 41, 5, catid[0]);
                   
            catidcur = catid[0];
            }
             if( size > 0 )
             {
            	 Logger.debug(TAG, "setNewsCatagorys size > 0 getName = " + bannerbeans.get(0).getName());
            	 mTv1.setText(bannerbeans.get(0).getName());
             }
             if( size > 1 )
             {
            	 Logger.debug(TAG, "setNewsCatagorys size > 1 getName = " + bannerbeans.get(1).getName());
            	 mTv2.setText(bannerbeans.get(1).getName());
             }
             if( size > 2 )
             {
            	 Logger.debug(TAG, "setNewsCatagorys size > 2 getName = " + bannerbeans.get(2).getName());
            	 mTv3.setText(bannerbeans.get(2).getName());
             }
        }
    }

    /**
     * A row's clicks: the title click selects the row, then this view handles the click.
     */
    private class NewsItemClickListener implements cn.jj.mobile.common.roar.common.RoarNewsItemView.OnClickRoarItemListener {
        private final RoarNewsView m_Owner;

        NewsItemClickListener(RoarNewsView owner) {
            m_Owner = owner;
        }

        @Override
        public void onClickRoarItem(View v, int nType) {
            if (nType == RoarNewsItemView.TYPE_BTN_TITLE) {
                m_Owner.onSelectRoarItem(((RoarNewsItemView) v).getIndex());
            }
            m_Owner.onClickRoarItem(v, nType);
        }

    }

    /**
     * Pulling the list down on its first page reloads page 1.
     */
    private class NewsListRefreshListener implements cn.jj.mobile.common.roar.common.PullToRefreshListView.OnRefreshListener {
        private final RoarNewsView m_Owner;

        NewsListRefreshListener(RoarNewsView owner) {
            m_Owner = owner;
        }

        @Override
        public void onRefresh() {
            // The refresh reloads page 1 using m_nCurRoarPageType, not the mHotstate or catidcur
            // values used by the other requests.
            m_Owner.m_Controller.reqSpecifyPage(1, m_Owner.m_nCurRoarPageType, 4);
        }

    }

    /**
     * Switches the news between hot (41) and latest (43) and reloads page 1 of the category shown.
     */
    private class HotNewsButtonClickListener implements View.OnClickListener {
        private final RoarNewsView m_Owner;

        HotNewsButtonClickListener(RoarNewsView owner) {
            m_Owner = owner;
        }

        @Override
        public void onClick(View v) {
            // The flag is flipped before the request, so the request uses the new order. For
            // example, going from hot to latest sets the label to 最新 and calls reqNewsList(1, 43,
            // 5, catidcur).
            m_Owner.mHotstate = !m_Owner.mHotstate;
            m_Owner.mHotNewbtn.setText(m_Owner.mHotstate ? "最热" : "最新");
            m_Owner.m_Controller.askCreateLoadingDialog();
            m_Owner.m_Controller.reqNewsList(1, m_Owner.mHotstate ? 41 : 43, 5, m_Owner.catidcur);
        }

    }
}
