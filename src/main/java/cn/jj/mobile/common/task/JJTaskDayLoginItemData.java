package cn.jj.mobile.common.task;

import java.util.List;

/**
 * 任务领取进度项目
 * 
 */
public class JJTaskDayLoginItemData {
	/** 奖励列表 */
	private List listReward;

	/**
	 * True only when the child task's state is 3, as set by JJTaskData.getDayLoginDataList().
	 */
	private boolean bCompleted;

	/**
	 * @return the listReward
	 */
	public List getReward() {
		return listReward;
	}

	/**
	 * @return the bCompleted
	 */
	public boolean isCompleted() {
		return bCompleted;
	}

	/**
	 * @param a_bCompleted
	 *            the bCompleted to set
	 */
	public void setCompleted(boolean a_bCompleted) {
		bCompleted = a_bCompleted;
	}

	/**
	 * @param a_listReward
	 *            the listReward to set
	 */
	public void setReward(List a_listReward) {
		listReward = a_listReward;
	}

}
