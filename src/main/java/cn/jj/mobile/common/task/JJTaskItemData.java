/*
 * Plain mutable record for one task entry: JJTaskData.initData() fills it from a config item with
 * its name, icons, ids, first-condition progress and reward list, and updateTGPDate() later writes
 * its state, completion date and, for the 200111000 parent, its progress.
 */
package cn.jj.mobile.common.task;

import java.util.List;

/**
 * 任务条目数据
 * 
 * 
 */
public class JJTaskItemData {
    /** 类型 - 新手任务 */
    public static final int TASK_TYPE_BEGINNER     = 1;
    /** 类型 - 每日任务 */
    public static final int TASK_TYPE_DAILY        = 2;
    /** 类型 - 成就任务 */
    public static final int TASK_TYPE_ACHIEVEMENT  = 3;
    /** 模式 - 普通 */
    public static final int TASK_MODE_NORMAL       = 1;
    /** 模式 - 开放 */
    public static final int TASK_MODE_OPEN         = 2;

    /** 名称 */
    private String          strName;
    /** 说明 */
    private String          strInstruction;
    /** 详情 */
    private String          strDetail;
    /** 完成时间 */
    private String          strCompletedTime;
    /** 类型 */
    private int             nType;
    /** 状态 */
    private int             State                 = 0;

    /** 图标 - 进行中 */
    private String          IconUrlDoing;
    /** 图标 - 完成 */
    private String          IconUrlDone;
    /** 游戏ID */
    private int             nProductId;
    /** 流程ID */
    private int             nFSMId;
    /** 目标ID */
    private int             nOBJId;
    /** 奖励列表 */
    private List            listAward;

    /** 模式 */
    private int             nMode                 = TASK_MODE_NORMAL;
    /** 当前进度 */
    private int             nProgressCur;
    /** 总进度 */
    private int             nProgressTotal;
    /** 是否有效 */
    private boolean         bValid;
    /** 是否有详情 */
    private boolean         bHasDetail            = false;

    public List getAward() {
        return listAward;
    }

    /**
     * Formatted as yyyy/MM/dd by JJTaskData from the state's modification time; null until a state
     * matches.
     */
    public String getCompletedTime() {
        return strCompletedTime;
    }

    public String getDetail() {
        return strDetail;
    }

    /**
     * When the flow id equals the objective id, JJTaskData treats the entry as the flow's parent;
     * otherwise it is a child of that flow.
     */
    public int getFSMId() {
        return nFSMId;
    }

    public String getIconUrlDoing() {
        return IconUrlDoing;
    }

    public String getIconUrlDone() {
        return IconUrlDone;
    }

    public String getInstruction() {
        return strInstruction;
    }

    /**
     * Defaults to TASK_MODE_NORMAL; JJTaskData leaves it unchanged.
     */
    public int getMode() {
        return nMode;
    }

    public String getName() {
        return strName;
    }

    public int getOBJId() {
        return nOBJId;
    }

    public int getProductId() {
        return nProductId;
    }

    /**
     * Filled from gold, ware or grow counts at build time, or from the next-level finish count for
     * the 200111000 parent.
     */
    public int getProgressCur() {
        return nProgressCur;
    }

    public int getProgressTotal() {
        return nProgressTotal;
    }

    /**
     * Stays 0 until a flow or objective state matches; JJTaskData treats 3 as completed for child
     * entries.
     */
    public int getState() {
        return State;
    }

    public int getType() {
        return nType;
    }

    public boolean isHasDetail() {
        return bHasDetail;
    }

    /**
     * Defaults to false, and JJTaskData never sets it.
     */
    public boolean isValid() {
        return bValid;
    }

    /**
     * Stores the given list reference as is, without copying.
     */
    public void setAward(List a_listAward) {
        listAward = a_listAward;
    }

    public void setCompletedTime(String a_strCompletedTime) {
        strCompletedTime = a_strCompletedTime;
    }

    public void setDetail(String a_strDetail) {
        strDetail = a_strDetail;
    }

    public void setFSMId(int a_nFSMId) {
        nFSMId = a_nFSMId;
    }

    public void setHasDetail(boolean a_bHasDetail) {
        bHasDetail = a_bHasDetail;
    }

    public void setIconUrlDoing(String a_strIconUrlDoing) {
        IconUrlDoing = a_strIconUrlDoing;
    }

    public void setIconUrlDone(String a_strIconUrlDone) {
        IconUrlDone = a_strIconUrlDone;
    }

    public void setInstruction(String a_strInstruction) {
        strInstruction = a_strInstruction;
    }

    public void setMode(int a_nMode) {
        nMode = a_nMode;
    }

    public void setName(String a_strName) {
        strName = a_strName;
    }

    public void setOBJId(int a_nOBJId) {
        nOBJId = a_nOBJId;
    }

    public void setProductId(int a_nProductId) {
        nProductId = a_nProductId;
    }

    public void setProgressCur(int a_nProgressCur) {
        nProgressCur = a_nProgressCur;
    }

    public void setProgressTotal(int a_nProgressTotal) {
        nProgressTotal = a_nProgressTotal;
    }

    public void setState(int state) {
        State = state;
    }

    public void setType(int a_nType) {
        nType = a_nType;
    }

    public void setValid(boolean a_bValid) {
        bValid = a_bValid;
    }

}
