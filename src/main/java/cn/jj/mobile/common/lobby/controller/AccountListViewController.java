/*
 * Controller for the account statement list. The constructor builds seven date strings, from
 * today's server time back six days, and immediately requests page 1 for the first date. Each
 * request pairs the selected date, held by m_nIndex, with a page number, shows a cancelable
 * progress dialog, and asks the service for ten rows. handleEvent closes that dialog when a
 * GetAccountStatementEvent arrives, refreshes the view, and prompts on failure. The paging buttons
 * read the current and maximum page from AccountStatementContainer and request a neighbouring,
 * first or last page of the same date. Selecting a date or resuming always restarts at page 1.
 */
package cn.jj.mobile.common.lobby.controller;

import android.content.Context;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.lobby.view.impl.IAccountListView;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJGameSpcAPI;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.db.AccountStatementContainer;
import cn.jj.service.data.model.AccountStatementData;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.GetAccountStatementEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AccountListViewController extends ViewController {

    private static final String TAG = "AccountListViewController";
    private int m_nIndex = 0;
    private List m_DateList = new ArrayList();
    
    public AccountListViewController(Context context, MainController parent) {
        super(context, parent, 28);
        // The date list must exist before onSelectDate reads it through getDate.
        initDate();
        onSelectDate(0);
    }
    
    /**
     * 初始化日期序列
     */
    private void initDate(){
        // Uses the service's time, not the device clock, so the dates follow the server's day.
        long dateTime = JJServiceInterface.getInstance().askGetJJTime();
        
        Calendar ca = Calendar.getInstance();
        // Index 0 is today. Each later index is one day (86,400,000 ms) earlier, so index 6 is six
        // days back.
        for(int i=0; i<7; ++i) {
              if (i != 0) {
                  // 前一天
                  dateTime = dateTime - 86400000L;
              }
              ca.setTimeInMillis(dateTime);
              String date = "" + ca.get(Calendar.YEAR);
              date += "-";
              // Calendar.MONTH is zero-based, hence the +1. Month and day are not zero-padded, so
              // January 5 is written as "1-5".
              date += (ca.get(Calendar.MONTH)+1);
              date += "-";
              date += ca.get(Calendar.DAY_OF_MONTH);
              
              m_DateList.add(date);
          }//for end
        
        Logger.debug(TAG, "initDate, m_DateList=" + m_DateList);
    }
    
    /**
     * 获取数据通信
     */
    private void loadDataFromServer(int page){
        // Clamps a stale or out-of-range index back to today instead of throwing on the list
        // lookup.
        if (m_nIndex < 0 || m_nIndex >= m_DateList.size()) {
            m_nIndex = 0;
        }
        UserInfoBean ubean = JJServiceInterface.getInstance().askGetUserInfo();
        // With no user info, neither the dialog nor the request is made, and the view keeps its
        // old data.
        if (null != ubean) {
            // Dialog 2 stays up until a GetAccountStatementEvent arrives in handleEvent, so it is
            // opened only with a request.
            MainController.getInstance().askCreateDialog(MainController.DIALOG_ID_PROGRESS_CANCELABLE);
            JJServiceInterface.getInstance().askGetAccountStatement(
                ubean.getUserID(),
                (String) m_DateList.get(m_nIndex),
                page,
                10);
        }
    }
    
    @Override
    protected void createView() {
        if (null == m_View) {
            m_View = JJGameSpcAPI.createAccountListView(m_Context, this);
        }        
    }    
    
    /**
     * SelectDate界面设置-员选择日期序列
     */
    public List getDateList() {
        return m_DateList;
    }
    
    /**
     * 获取当前日期显示函数
     */
    public String getDate(){
        if (m_nIndex < 0 || m_nIndex >= m_DateList.size()) {
            m_nIndex = 0;
        }
        return (String) m_DateList.get(m_nIndex);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Re-requests page 1 of the selected date on every resume, discarding the page the user
        // was on.
        onSelectDate(m_nIndex);
    }
    
    @Override
    public void handleEvent(IJJEvent event) {
        super.handleEvent(event);
        if (event instanceof GetAccountStatementEvent) {
            // The dialog closes on any statement event, successful or not, matching the one opened
            // per request.
            MainController.getInstance().askDestroyDialog(MainController.DIALOG_ID_PROGRESS_CANCELABLE);
            
            if (null != m_View) {
                ((IAccountListView) m_View).update();
            }
            
            // The view is refreshed before the failure prompt, and the server's message is
            // preferred over the generic text.
            if (!((GetAccountStatementEvent) event).isSuccess()) {
                if (null != ((GetAccountStatementEvent) event).getMsg()) {
                    JJUtil.prompt(m_Context, ((GetAccountStatementEvent) event).getMsg());
                }
                else {
                    JJUtil.prompt(m_Context, "获取账单失败，请稍后重试！");
                }
            }
        }
    }
    
    /**
     * 选择日期
     * @param index
     */
    public void onSelectDate(int index) {
        // The index is not validated here; loadDataFromServer and getDate clamp it to 0 if it is
        // out of range.
        m_nIndex = index;
        //获取数据通信
        loadDataFromServer(1);
        if (m_View instanceof IAccountListView) {
            ((IAccountListView)m_View).setDate( getDate() );
        }
    }
    
    /**
     * 首页、尾页
     */
    public void onClickFirstPage(){
        AccountStatementData as = AccountStatementContainer.getInstance().getAccountStatementData();
        if(null == as)
            JJUtil.prompt(m_Context, "没有账单信息！");
        else{
            // Only an exact page 1 is treated as the first page here; onClickPrePage also blocks
            // any page below 1.
            if(as.getCurPage() == 1){
                JJUtil.prompt(m_Context, "已经是首页了！");
                return;
            }
            loadDataFromServer(1);
            }
        return;
    }
    
    public void onClickLastPage(){
        AccountStatementData as = AccountStatementContainer.getInstance().getAccountStatementData();
        if(null == as)
            JJUtil.prompt(m_Context, "没有账单信息！");
        else{
            if(as.getCurPage() == as.getMaxPage()){
                JJUtil.prompt(m_Context, "已经是尾页了！");
                return;
            }
            // Jumps straight to the maximum page reported by the last response.
            loadDataFromServer(as.getMaxPage());
            }
        return;
    }
    
    /**
     * 上一页
     */
    public void onClickPrePage() {
        AccountStatementData as = AccountStatementContainer.getInstance().getAccountStatementData();
        if(null == as)
            JJUtil.prompt(m_Context, "没有账单信息！");
        else {
            if( as.getCurPage() <= 1 ){
                JJUtil.prompt(m_Context, "已经是首页了！");
                return;
            }
            loadDataFromServer(as.getCurPage() - 1);
        }
    }
    
    /**
     * 下一页
     */
    public void onClickNextPage(){
        AccountStatementData as = AccountStatementContainer.getInstance().getAccountStatementData();
        if(null == as)
            JJUtil.prompt(m_Context, "没有账单信息！");
        else{
            // Blocks at or past the last page. A single-page result (current 1, maximum 1) returns
            // silently, without the "last page" prompt.
            if( as.getCurPage() >= as.getMaxPage() ){
                if( as.getCurPage() > 1)
                    JJUtil.prompt(m_Context, "已经是尾页了！");
                return;
            }
            loadDataFromServer(as.getCurPage() + 1);
            }
        return;
    }
}
