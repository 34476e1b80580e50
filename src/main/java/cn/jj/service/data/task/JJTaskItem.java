/*
 * Plain data holder for one task entry: its id, name, instruction, the achievement text and icon
 * path shown while in progress and once done, two score strings, plus a condition list and a
 * reward list. Both lists are raw, untyped Lists, so nothing here limits what element types they
 * hold. Getters and setters pass the same references through with no copying, so changes made
 * through a returned list show up in the item itself.
 */
package cn.jj.service.data.task;

import java.util.ArrayList;
import java.util.List;

public class JJTaskItem{

	private int nObjId;

	/**
	 * Starts as an empty ArrayList, so getTaskConditionList returns null only after
	 * setTaskConditionList is given null.
	 */
	private List TaskConditionList = new ArrayList();

	private List TaskRewardList = new ArrayList();

	private String sName; // Name

	private String sAchievementDoing; // 显示在列表中的正在做的成绩文字

	private String sAchievementDone; // 显示在列表中的已经完成了的成绩文字
	
	private String sInstruction; //说明
	
	private String sAchievementScoreHighlight; //高亮积分
	
	
	private String sAchievementScore; //普通积分
	
	
	private String sDoingIconPath; //显示在列表中的正在做时物品图片href

	private String sDoneIconPath; //显示在列表中的已经完成了时物品图片href

	
	
	public String getAchievementDoing() {
		return sAchievementDoing;
	}

	public String getAchievementDone() {
		return sAchievementDone;
	}

	public String getAchievementScore() {
		return sAchievementScore;
	}
	
	public String getAchievementScoreHighlight() {
		return sAchievementScoreHighlight;
	}
	

	public String getDoingIconPath() {
		return sDoingIconPath;
	}

	public String getDoneIconPath() {
		return sDoneIconPath;
	}


	public String getInstruction() {
		return sInstruction;
	}


	public String getName() {
		return sName;
	}

	public int getObjId() {
		return nObjId;
	}

	public List getTaskConditionList() {
		return TaskConditionList;
	}

	public List getTaskRewardList() {
		return TaskRewardList;
	}
	
	public void setAchievementDoing(String sAchievementDoing) {
		this.sAchievementDoing = sAchievementDoing;
	}

	public void setAchievementDone(String sAchievementDone) {
		this.sAchievementDone = sAchievementDone;
	}

	public void setAchievementScore(String sAchievementScore) {
		this.sAchievementScore = sAchievementScore;
	}

	public void setAchievementScoreHighlight(String sAchievementScoreHighlight) {
		this.sAchievementScoreHighlight = sAchievementScoreHighlight;
	}

	public void setDoingIconPath(String sDoingIconPath) {
		this.sDoingIconPath = sDoingIconPath;
	}

	public void setDoneIconPath(String sDoneIconPath) {
		this.sDoneIconPath = sDoneIconPath;
	}
	
	public void setInstruction(String sInstruction) {
		this.sInstruction = sInstruction;
	}
	
	
	public void setName(String sName) {
		this.sName = sName;
	}

	public void setObjId(int nObjId) {
		this.nObjId = nObjId;
	}

	/**
	 * Replaces the list reference outright; the previous list is dropped, not merged.
	 */
	public void setTaskConditionList(List TaskConditionList) {
		this.TaskConditionList = TaskConditionList;
	}

	public void setTaskRewardList(List TaskRewardList) {
		this.TaskRewardList = TaskRewardList;
	}
}
