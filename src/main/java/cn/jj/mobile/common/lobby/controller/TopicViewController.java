/*
 * Backs the topic screen. At construction it copies the topic items that TopicData marks as valid
 * into a list that the view reads through getData. setTourneyId and setJumpType store the values
 * the two click handlers act on. onClickJump switches views or starts activities by jump type.
 * onClickSignup signs up for the stored tourney when its product can be signed up for, or falls
 * back to a jump. handleEvent closes the progress dialog on every event and prompts signup alerts.
 */
package cn.jj.mobile.common.lobby.controller;

import android.content.Context;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.data.LobbyTourneyData;
import cn.jj.mobile.common.data.TopicData;
import cn.jj.mobile.common.data.TopicItem;
import cn.jj.mobile.common.def.ViewDefine;
import cn.jj.mobile.common.lobby.view.TopicView;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.tourney.product.TourneyProductInfo;
import cn.jj.service.data.model.EntryFeeItem;
import cn.jj.service.data.model.ProductInfo;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.SignupAlertEvent;
import cn.jj.service.events.lobby.SignupResultEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题界面控制器
 */
public class TopicViewController extends ViewController {
    private final static String TAG = "TopicViewController";

    /**
     * Filled once in the constructor, so which items it holds is fixed for this controller's
     * lifetime.
     */
    private List data = new ArrayList();
    
    private int tourneyId = 0;
    
    /**
     * Defaults to 0, which matches no case in onClickJump, so a click does nothing until a type is
     * set.
     */
    private int jumpType = 0;

    /**
     * 构造函数
     * 
     * @param context
     *            Android的上下文环境,切换Activity需要使用其作为参数
     * @param parent
     *            主控制器
     */
    public TopicViewController(Context context, MainController parent) {
        // 将本身的View定义传给parent
        super(context, parent, 44);
        initData();
    }
    
    private void initData() {
        data.clear();        
        List topicList = TopicData.getInstance().getItems();
        Logger.log(TAG, "initData  Top list.size=" + topicList.size());
        // k only numbers the log lines; every item is logged, whether it is kept or not.
        int k = 0;
        for(Object object : topicList) {
            TopicItem topicItem = (TopicItem) object;
            boolean check = TopicData.getInstance().checkValidTopic(topicItem);
            Logger.log(TAG, "item.tile=" + topicItem.getTitle().trim() + ",item.content=" + topicItem.getContent().trim() + ",k=" + k);
            if (check) {
                data.add(topicItem);
            }
            k++;
        }
    }

    /**
     * 创建View
     */
    @Override
    protected void createView() {
        if (m_View == null) {
            m_View = new TopicView(m_Context, this);
        }
    }

    public List getData() {
        return data;
    }
    
    /**
     * 获取跳转操作参数
     * @return
     */
    public int getJumpType() {
        Logger.log(TAG, "getJumpType in,jumpType=" + jumpType);
        return jumpType;
    }

    /**
     * 获得比赛 id
     * 
     * @return int tourneyid 比赛id
     */
    public int getTourneyId() {
        Logger.log(TAG, "getTourneyId in,tourneyId=" + tourneyId);
        return tourneyId;
    }
    
    @Override
    public void handleEvent(IJJEvent e) {
        if (Logger.enabled) {
            Logger.log(TAG, "handleEvent IN, e is " + e);
        }
        // The progress dialog is dismissed for every event, whatever its type.
        m_Parent.askDestroyDialog(MainController.DIALOG_ID_PROGRESS);
        if (e instanceof SignupResultEvent) {
            SignupResultEvent evt = (SignupResultEvent) e;
            m_Parent.askDestroyDialog(MainController.DIALOG_ID_PROGRESS);
            if (evt.isSuccess()) {
                Logger.log(TAG, " isSuccess");
                if (m_View != null) {
                }
            }
        }
        else if (e instanceof SignupAlertEvent) {
            // 提示报名信息
            JJUtil.prompt(m_Context, ((SignupAlertEvent) e).getMessage());
        }
    }
    
    public void onClickJump() {
        Logger.log(TAG, "onClickJump in");
        // Types 1 to 3 change view, and types 4 and 5 start activities with fixed arguments; any
        // other value does nothing.
        switch (this.getJumpType()) {
            case 1:
                MainController.getInstance().askChangeView(ViewDefine.IDENTIFIER_WARECOMPOSE);
                break;
            case 2:
                MainController.getInstance().askChangeView(ViewDefine.IDENTIFIER_INVENTORY);
                break;
            case 3:
                MainController.getInstance().askChangeView(ViewDefine.IDENTIFIER_EXCHANGE_PRIZE);
                break;
            case 4:
                MainController.getInstance().startRoarActivity(0);
                break;
            case 5:                
                MainController.getInstance().startRankActivity(2);
                break;
        }
    }
    
    public void onClickSignup() {
        Logger.log(TAG, "onClickSignup in");
        TourneyProductInfo tourneyProductInfo = LobbyTourneyData.getInstance().getCheckedProductInfoByTourneyId(
                getTourneyId());
        if (tourneyProductInfo != null) {
            Logger.log(TAG,
                    "onClickSignup IN, tourneyId = " + getTourneyId() + ", state=" + tourneyProductInfo.getStatus());

            // 可以报名
            if (tourneyProductInfo.getStatus() == ProductInfo.STATUS_SIGNUPABLE) {
                // The signup type is the type of the first usable entry fee in list order. It
                // stays 0 when the fee list is null, empty or has no usable item. Example: fees
                // [unusable A, usable B, usable C] give B's type.
                int signupType = 0;
                List feelist = tourneyProductInfo.getEntryFee();
                if (feelist != null) {
                    for (Object object : feelist) {
                        EntryFeeItem feeitem = (EntryFeeItem) object;
                        if (feeitem.getUseable()) {
                            signupType = feeitem.getType();
                            break;
                        }
                    }
                }
                
                Logger.log(TAG, "onClickSignup IN, signupType=" + signupType);
                
                JJServiceInterface.getInstance().askSignupMatch(tourneyProductInfo.getTourneyID(), signupType, 0, false);                
            }
            // 已经报名啦
            else if (tourneyProductInfo.getStatus() == ProductInfo.STATUS_SIGNOUTABLE) {
                // An already signed-up tourney only gets a prompt; any other status does nothing.
                JJUtil.prompt(m_Context, "比赛已报名！");
            }
        }
        else {
            // With no product for the stored tourney id, only jump types 4 and 5 fall back to
            // onClickJump; all other types do nothing.
            switch (this.getJumpType()) {
                case 4:
                case 5:
                {
                    onClickJump();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * 设置跳转操作参数
     * @param jumpType
     */
    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    /**
     * 设置比赛id, 以区分配置表中的特定比赛信息
     * @param tourneyid
     *            int 比赛id
     */
    public void setTourneyId(int tourneyid) {
        this.tourneyId = tourneyid;
    }
    

}
