/*
 * Shows an account statement as a list of statement rows plus a fold-out list of dates to choose
 * from. update copies the items of the AccountStatementContainer singleton into m_Data as
 * AccountListItemData and refreshes AccountListAdapter, which builds AccountItemView rows from
 * them. DateListAdapter reads its dates from the controller; tapping one passes its position to
 * the controller's onSelectDate and folds the date list. The open button and its surrounding
 * layout both toggle the date list through onClick, with showDataListView remembering whether it
 * is open.
 */
package cn.jj.mobile.games.view;

import cn.jj.mobile.games.util.JJUtil;
import android.widget.BaseAdapter;
import android.widget.AdapterView;
import android.view.ViewGroup;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.lobby.controller.AccountListViewController;
import cn.jj.mobile.common.lobby.view.impl.IAccountListView;
import cn.jj.service.data.db.AccountStatementContainer;
import cn.jj.service.data.model.AccountStatementData;
import cn.jj.service.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountListView extends MainFrameView implements IAccountListView {

    AccountListViewController m_Controller = null;
    private static final String TAG = "AccountListView";

    private Button mDateOpenBtn = null; // 展开时间选择按钮
    /**
     * Mirrors whether the date list layout is shown; onClick flips it, so it must stay in step
     * with the layout's visibility.
     */
    private boolean showDataListView = false; // 显示日期选择列表
    /**
     * Raw list of AccountListItemData read by position from the adapter and the row click
     * listener; update clears and refills it in place, so the same list object stays bound to the
     * adapter.
     */
    List m_Data = new ArrayList();
    private AccountListAdapter m_Adapter = new AccountListAdapter(this);

    public AccountListView(Context context, AccountListViewController _controller) {
        // The base frame is built on the activity held by MainController rather than on the
        // context argument.
        super(MainController.getInstance().getActivity());
        m_Controller = _controller;
        // Order matters: findViews runs after m_Controller is assigned so the date adapter has a
        // controller to query, and update runs last so the first rows come from the container.
        completeView();
        findViews();
        setDate(_controller.getDate());
        update();
    }

    /**
     * 加载完View之后再设置背景图
     */
    private void completeView() {
        setViewBg(R.id.account_list_date_open_btn,
                ImageCache.getInstance().getSelector(R.drawable.common_spin_btn_n, R.drawable.common_spin_btn_d)); // 日期选择按钮
    }

    /**
     * 显示或隐藏日期选择列表
     * 
     * @param flag
     */
    final void showDateOpenView(boolean flag) {
        Logger.info(TAG, "showDateOpenView in,flag=" + flag);
        RelativeLayout list_date_layout = (RelativeLayout) findViewById(R.id.account_list_date_list_layout);
        if (null != list_date_layout) {
            if (flag) {// 显示日期选择列表
                list_date_layout.setVisibility(View.VISIBLE);
            } else {
                list_date_layout.setVisibility(View.GONE);
            }
            // The flag only changes when the layout was found, so a missing layout leaves the
            // toggle state untouched.
            showDataListView = flag;
        }
    }

    @Override
    protected void findViews() {
        super.findViews();

        ListView lv = (ListView) findViewById(R.id.account_list_items);
        if (null != lv) {
            lv.setAdapter(m_Adapter);
            lv.setOnItemClickListener(new AccountListItemClickListener(this));
        }

        // 当前日期文字（屏蔽）
        Button dateBtn = (Button) findViewById(R.id.account_list_date_btn);
        if (dateBtn != null) {
            // The button keeps its space in the layout but is not shown.
            dateBtn.setVisibility(View.INVISIBLE);
        }

        // 展开/退出日期选择按钮
        mDateOpenBtn = (Button) findViewById(R.id.account_list_date_open_btn);

        // 展开/日期选择列表
        ListView date_lv = (ListView) findViewById(R.id.account_list_date_open_listview);
        if (null != date_lv) {
            date_lv.setAdapter(new DateListAdapter(this));
            date_lv.setOnItemClickListener(new DateListItemClickListener(this));
        }

    }

    @Override
    protected int getLayoutId() {
        return (R.layout.account_list);
    }

    @Override
    protected int getTitleId() {
        return (R.drawable.account_list_title);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so the base frame can handle its own buttons; the switch then
        // adds the date toggle.
        super.onClick(v);
        int iViewId = v.getId();

        if (Logger.enabled)
            Logger.info(TAG, "onClick IN, id=" + iViewId);

        switch (v.getId()) {
        // The button and its larger surrounding layout share one case, so a tap on either toggles
        // the list.
        case R.id.account_list_date_open_btn_layout: // 操作日期
        case R.id.account_list_date_open_btn: // “展开”/“收起” 日期列表按钮
            showDateOpenView(!showDataListView);
            break;
        }
    }

    /**
     * 设置日期
     * 
     * @param date
     */
    @Override
    public void setDate(String date) {
        TextView tv = (TextView) findViewById(R.id.account_list_date_tv);
        if (null != tv) {
            tv.setText(date);
        }
    }

    @Override
    protected void setupListen() {
        super.setupListen();
        if (null != mDateOpenBtn) {
            mDateOpenBtn.setOnClickListener(this);
        }
        // Listeners are set here for the same two ids that onClick switches on.
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.account_list_date_open_btn_layout);
        if (null != layout) {
            layout.setOnClickListener(this);
        }
    }

    @Override
    public void update() {
        AccountStatementContainer container = AccountStatementContainer.getInstance();
        AccountStatementData data = container.getAccountStatementData();
        Logger.info(TAG, "update IN, data=" + data);

        // When the container has no statement data the old rows are kept, but the adapter is still
        // notified below.
        if (null != data && null != m_Data) {
            List list = data.getItems();
            Logger.info(TAG, "update IN, list=" + list.size());

            // Rows are rebuilt from scratch rather than merged, so removed items disappear and no
            // row is duplicated across updates.
            m_Data.clear();

            for (Iterator it = list.iterator(); it.hasNext();) {
                AccountStatementData.AccountStatementItem statementItem = (AccountStatementData.AccountStatementItem) it
                        .next();
                AccountListItemData item = new AccountListItemData(this);
                item.time = statementItem.getTime();
                item.accTypeName = statementItem.getAccTypeName();
                item.currencyName = statementItem.getCurrencyName();
                item.inAmount = statementItem.getInAmount();
                item.outAmount = statementItem.getOutAmount();
                item.amount = statementItem.getAmount();
                item.note = statementItem.getNote();
                m_Data.add(item);
            }
        }

        m_Adapter.notifyDataSetChanged();
    }

    /**
     * One statement row as the list shows it.
     */
    private static class AccountListItemData {
        String time;
        String accTypeName;
        String currencyName;
        int inAmount;
        int outAmount;
        int amount;
        String note;

        AccountListItemData(AccountListView owner) {
        }
    }

    private static class AccountListAdapter extends BaseAdapter {
        private final AccountListView m_Owner;

        AccountListAdapter(AccountListView owner) {
            m_Owner = owner;
        }

        public int getCount() {
            return m_Owner.m_Data.size();
        }

        public Object getItem(int position) {
            return m_Owner.m_Data.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is reused only when it is already an AccountItemView; every field is
            // reset below, so no stale content survives reuse.
            AccountItemView view = convertView instanceof AccountItemView ? (AccountItemView) convertView
                    : new AccountItemView(m_Owner.getContext());
            AccountListItemData item = (AccountListItemData) m_Owner.m_Data.get(position);
            view.setDate(item.time);
            // Account type and currency names are joined with one space, so "Cash" and "Gold" give
            // "Cash Gold".
            view.setName(item.accTypeName + " " + item.currencyName);
            // A row shows the incoming amount when inAmount is positive and the outgoing amount
            // otherwise: inAmount 0 with outAmount 30 shows "-30", while inAmount 50 shows "+50"
            // whatever outAmount holds.
            if (item.inAmount > 0) {
                view.setIn(item.inAmount);
            } else {
                view.setOut(item.outAmount);
            }
            view.setAmount(item.amount);
            view.setNote(item.note);
            // Stripes the list: positions 0, 2 and 4 show the background image, while odd
            // positions hide it but keep its space.
            view.setBgImgVisible(position % 2 == 0 ? View.VISIBLE : View.INVISIBLE);
            return view;
        }
    }

    /**
     * A row's note, when it has one, is shown on a tap.
     */
    private static class AccountListItemClickListener implements AdapterView.OnItemClickListener {
        private final AccountListView m_Owner;

        AccountListItemClickListener(AccountListView owner) {
            m_Owner = owner;
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AccountListItemData item = (AccountListItemData) m_Owner.m_Data.get(position);
            // Rows with a null or empty note do nothing when tapped.
            if (item.note != null && item.note.length() > 0) {
                JJUtil.prompt(m_Owner.getContext(), item.note);
            }
        }
    }

    private static class DateListAdapter extends BaseAdapter {
        private final AccountListView m_Owner;

        DateListAdapter(AccountListView owner) {
            m_Owner = owner;
        }

        public int getCount() {
            // The base constructor lays out the lists before the controller is set.
            return m_Owner.m_Controller == null ? 0 : m_Owner.m_Controller.getDateList().size();
        }

        public Object getItem(int position) {
            // getView casts each entry to String, so the controller's date list must hold strings.
            return m_Owner.m_Controller.getDateList().get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            AccountDateItemView view = convertView instanceof AccountDateItemView ? (AccountDateItemView) convertView
                    : new AccountDateItemView(m_Owner.getContext());
            view.setDate((String) getItem(position));
            return view;
        }
    }

    /**
     * Picking a date loads its statement and folds the list.
     */
    private static class DateListItemClickListener implements AdapterView.OnItemClickListener {
        private final AccountListView m_Owner;

        DateListItemClickListener(AccountListView owner) {
            m_Owner = owner;
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The controller receives only the position, so it must index the same list that
            // DateListAdapter showed; the list then folds and the toggle state resets to closed.
            m_Owner.m_Controller.onSelectDate(position);
            m_Owner.showDateOpenView(false);
        }
    }
}
