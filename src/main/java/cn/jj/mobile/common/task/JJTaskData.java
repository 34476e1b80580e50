/*
 * Keeps one lazily built list of JJTaskItemData: it builds the entries from the task config items
 * and the user's current counts, then overlays flow (FSM) and objective (OBJ) states fetched from
 * JJServiceInterface. The public getters call init() on first use, and init() runs initData() and
 * then updateTGPDate(), so every entry exists before any state is matched to it. Each refresh
 * passes flow states through receivedPrompt, which compares them with the last state kept for four
 * flows and posts a TGPnewCompOBJEvent to MainController on a completing transition. Per-type
 * new-completion counts are stored separately, and reset() clears everything so the next getter
 * rebuilds.
 */
package cn.jj.mobile.common.task;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.data.db.TaskCondition;
import cn.jj.service.data.db.TaskConfigItem;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.data.task.tgp.LocalFSMState;
import cn.jj.service.data.task.tgp.LocalOBJState;
import cn.jj.service.log.Logger;
import cn.jj.service.events.lobby.TGPnewCompOBJEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * 任务资料类，包括资料的解析以及进度的更新
 * 
 * 
 */
public class JJTaskData {
	private static final String TAG = "JJTaskData";
	/**
	 * Created on the first getInstance() call and kept for the process; reset() empties it but
	 * never replaces it.
	 */
	private static JJTaskData instance = null;

	/**
	 * Keys are task types (the TASK_TYPE_ constants, autoboxed) and values are counts written only
	 * through setTaskNewCompCount.
	 */
	private Map mapTaskNewComp = new HashMap();
	/**
	 * Set only after both initData() and updateTGPDate() have run; reset() clears it, so the next
	 * getter call rebuilds the list.
	 */
	private boolean m_bInit = false;
	private List taskDataList = new ArrayList();

	/**
	 * Last flow state seen for each of four flows; these start at 0, so the first refresh after
	 * construction or reset() can never raise a prompt, because the old state must be 5.
	 */
	private int m_nLastState200112000 = 0;
	private int m_nLastState200113000 = 0;
	private int m_nLastState200114000 = 0;
	private int m_nLastState200120000 = 0;

	public static JJTaskData getInstance() {
		if (instance == null) {
			instance = new JJTaskData();
		}
		return instance;
	}

	public void init() {
		if (m_bInit == false) {
			initData();
			updateTGPDate();
			m_bInit = true;
		}
	}

	/** 根据任务配置初始化任务数据列表 */
	public void initData() {
		Logger.debug(TAG, "initData IN");
		if (taskDataList == null) {
			taskDataList = new ArrayList();
		}
		taskDataList.clear();

		UserInfoBean infoBean = JJServiceInterface.getInstance()
				.askGetUserInfo();
		// Without user info the list stays empty; updateTGPDate() retries initData() whenever it
		// finds the list empty.
		if (infoBean == null) {
			return;
		}

		List list = JJServiceInterface.getInstance()
				.askGetTaskConfigItemList();
		Logger.debug(TAG, "initData,list = " + list);
		if (list != null) {
			Logger.debug(TAG, "initData,List size = " + list.size());

			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				TaskConfigItem configItem = (TaskConfigItem) iterator.next();
				int nOBJId = configItem.getOBJId();
				// Only the config item whose objective id is 200130000 is skipped; other items in
				// that flow are still added.
				if (nOBJId != 200130000) {
					JJTaskItemData itemData = new JJTaskItemData();

					itemData.setIconUrlDoing(configItem.getIconUrlDoing());
					itemData.setIconUrlDone(configItem.getIconUrlDone());
					itemData.setName(configItem.getName());
					itemData.setInstruction(configItem.getInstruction());
					String strDetail = configItem.getDetail();
					// A non-empty detail marks the entry as having detail; the 200111000 objective
					// is also marked, but no detail text is stored for it.
					if ((strDetail != null) && (strDetail.equals("") == false)) {
						itemData.setHasDetail(true);
						itemData.setDetail(strDetail);
					} else if (nOBJId == 200111000) {
						itemData.setHasDetail(true);
					}
					itemData.setType(configItem.getType());
					itemData.setProductId(configItem.getProductId());
					itemData.setFSMId(configItem.getFSMId());
					itemData.setOBJId(configItem.getOBJId());

					List listCon = configItem.getConditions();
					if (listCon != null && listCon.size() > 0) {
						// Progress comes from the first condition only; any further conditions are
						// ignored.
						TaskCondition taskCon = (TaskCondition) listCon.get(0);
						if (taskCon != null) {
							int nType = taskCon.getType();
							int nId = taskCon.getId();
							int nCur = 0;
							// Type 1 reads gold, type 2 reads the ware count for the condition id,
							// and type 3 reads the grow count; any other type leaves the current
							// progress at 0.
							switch (nType) {
							case 1:
								nCur = infoBean.getGold();
								break;
							case 2:
								nCur = JJServiceInterface.getInstance()
										.askGetUserWareCount(nId);
								break;
							case 3:
								nCur = JJServiceInterface.getInstance()
										.askGetUserGrowCount(nId);
								break;
							}
							itemData.setProgressCur(nCur);

							itemData.setProgressTotal(taskCon
									.getRequiredValue());
						}
					}

					List listAwa = configItem.getRewards();
					itemData.setAward(listAwa);

					taskDataList.add(itemData);
				}
			}
		}
	}

	public void reset() {
		clearTaskNewCompMap();
		m_bInit = false;
		taskDataList.clear();
		m_nLastState200112000 = 0;
		m_nLastState200113000 = 0;
		m_nLastState200114000 = 0;
		m_nLastState200120000 = 0;
	}

	/** 更新任务状态 包括任务以及每日任务 */
	public void updateTGPDate() {
		Logger.debug(TAG, "updateTGPDate IN");
		/** 进度勋章 */
		updateTGPDate(200111000);

		/** 新手任务 */
		updateTGPDate(200112000);
		updateTGPDate(200113000);
		updateTGPDate(200114000);

		/** 每日任务 */
		updateTGPDate(200120000);

		/** 成就任务 */
		updateTGPDate(200130000);
	}

	/**
	 * Refreshes the entries from one flow's state lists, which costs entries × states comparisons.
	 * A flow state matches an entry whose objective id equals the flow id, so only parent entries
	 * take flow state. Objective states are applied after flow states, so an entry matched by both
	 * keeps the objective's state and time.
	 */
	public void updateTGPDate(int a_nFSMId) {
		Logger.debug(TAG, "updateTGPDate IN,a_nFSMId = " + a_nFSMId + ",m_bInit = "
				+ m_bInit);
		if (taskDataList == null || taskDataList.size() == 0) {
			initData();
		}

		List listFSMState = JJServiceInterface.getInstance()
				.askGetFSMStateList(a_nFSMId);
		List listOBJState = JJServiceInterface.getInstance()
				.askGetOBJStateList(a_nFSMId);

		if (listFSMState != null) {
			Logger.debug(TAG, "updateTGPDate,listFSMState Size = "
					+ listFSMState.size());
		} else {
			Logger.debug(TAG, "updateTGPDate,listFSMState == null");
		}

		if (listOBJState != null) {
			Logger.debug(TAG, "updateTGPDate,listOBJState Size = "
					+ listOBJState.size());
		} else {
			Logger.debug(TAG, "updateTGPDate,listOBJState == null");
		}

		for (Iterator iterator = taskDataList.iterator(); iterator.hasNext();) {
			JJTaskItemData taskData = (JJTaskItemData) iterator.next();
			if (listFSMState != null) {
				for (Iterator iteStateFSM = listFSMState.iterator(); iteStateFSM
						.hasNext();) {
					LocalFSMState stateFsm = (LocalFSMState) iteStateFSM.next();
					Logger.debug(TAG, "updateTGPDate,fsmState = " + stateFsm);
					int nFsmId = stateFsm.getFSMId();
					if (taskData.getOBJId() == nFsmId) {
						int nState = stateFsm.getFSMCurStateId();
						taskData.setState(nState);
						// This runs on every refresh, so a prompt fires only on the refresh where
						// the state actually changes, not again while it stays at the new value.
						receivedPrompt(nFsmId, nState);

						if (nFsmId == 200111000) {
							int nMedal = stateFsm.getFSMNextLevelFinishCount();
							// For the 200111000 parent, current progress is replaced by the
							// next-level finish count instead of the count read in initData().
							taskData.setProgressCur(nMedal);
						}

						long lT = stateFsm.getMTime();
						String time = dateFormat(lT);
						taskData.setCompletedTime(time);
					}
				}
			}

			if (listOBJState != null) {
				for (Iterator iteStateOBJ = listOBJState.iterator(); iteStateOBJ
						.hasNext();) {
					LocalOBJState stateObj = (LocalOBJState) iteStateOBJ.next();
					Logger.debug(TAG, "updateTGPDate,objState = " + stateObj);
					if (taskData.getOBJId() == stateObj.getOBJId()) {
						int nState = stateObj.getOBJCurStateId();
						taskData.setState(nState);

						long lT = stateObj.getMTime();
						String time = dateFormat(lT);
						taskData.setCompletedTime(time);
					}
				}
			}
		}
	}

	// 返回所有任务信息
	public List getTaskInfoDataList() {
		Logger.debug(TAG, "getTaskInfoDataList IN,m_bInit = " + m_bInit);
		if (m_bInit == false) {
			init();
		}
		return taskDataList;
	}

	/** 按任务类型返回任务列表，不包含进度勋章的子项 */
	public List getCurTaskInfoDataList(int a_nTaskType) {
		Logger.debug(TAG, "getCurTaskInfoDataList IN,m_bInit = " + m_bInit);
		if (m_bInit == false) {
			init();
		}

		List list = new ArrayList();
		for (Iterator iterator = taskDataList.iterator(); iterator.hasNext();) {
			JJTaskItemData o = (JJTaskItemData) iterator.next();
			if (o.getType() == a_nTaskType) {
				if (o.getFSMId() == 200111000) {
					if (o.getFSMId() == o.getOBJId()) {
						list.add(o);
					}
				} else {
					list.add(o);
				}
			}
		}
		return list;
	}

	/** 获取指定流程下的子任务 */
	private List getChildDataList(int a_nFSMId) {
		Logger.debug(TAG, "getChildDataList IN,a_nFSMId = " + a_nFSMId);
		List list = new ArrayList();
		for (Iterator iterator = taskDataList.iterator(); iterator.hasNext();) {
			JJTaskItemData o = (JJTaskItemData) iterator.next();
			if (o.getFSMId() == a_nFSMId) {
				if (o.getFSMId() != o.getOBJId()) {
					list.add(o);
				}
			}
		}
		Logger.debug(TAG, "getChildDataList OUT,list size = " + list.size());
		return list;
	}

	// 根据任务id返回进度勋章的领取进度列表，其他id返回null
	public List getDayLoginDataList(int a_nOBJId) {
		Logger.debug(TAG, "getDayLoginDataList IN,m_bInit = " + m_bInit
				+ ",a_nOBJId = " + a_nOBJId);
		if (m_bInit == false) {
			init();
		}
		List list = null;

		// Any other id returns null rather than an empty list, so callers must check for null;
		// 200111000 with no children returns an empty list.
		if (a_nOBJId == 200111000) {
			list = new ArrayList();
			List listTmp = getChildDataList(a_nOBJId);
			for (Iterator iterator = listTmp.iterator(); iterator.hasNext();) {
				JJTaskItemData itemData = (JJTaskItemData) iterator.next();
				Logger.debug(TAG, "getDayLoginDataList,JJTaskItemData item state = "
						+ itemData.getState());

				JJTaskDayLoginItemData subItemData = new JJTaskDayLoginItemData();
				subItemData.setReward(itemData.getAward());
				// State 3 counts as completed; every other value, including the default 0, counts
				// as not completed.
				if (itemData.getState() == 3) {
					subItemData.setCompleted(true);
				} else {
					subItemData.setCompleted(false);
				}
				list.add(subItemData);
			}
			Logger.debug(TAG, "getDayLoginDataList OUT,OBJID=" + a_nOBJId
					+ ",return list size = " + list.size());
		}
		return list;
	}

	public int getTaskNewCompCount(int a_nType) {
		if (mapTaskNewComp.containsKey(a_nType)) {
			return ((Integer) mapTaskNewComp.get(a_nType)).intValue();
		}
		return 0;
	}

	/** 判断是否有新的任务完成 */
	public boolean hasNewTaskComp() {
		// containsKey is checked first, so a type with no stored count yields false instead of
		// unboxing null.
		boolean bNewBeginnerComp = mapTaskNewComp.containsKey(JJTaskItemData.TASK_TYPE_BEGINNER)
				&& ((Integer) mapTaskNewComp.get(JJTaskItemData.TASK_TYPE_BEGINNER)).intValue() > 0;
		boolean bNewDailyComp = mapTaskNewComp.containsKey(JJTaskItemData.TASK_TYPE_DAILY)
				&& ((Integer) mapTaskNewComp.get(JJTaskItemData.TASK_TYPE_DAILY)).intValue() > 0;
		boolean bNewAchieveComp = mapTaskNewComp.containsKey(JJTaskItemData.TASK_TYPE_ACHIEVEMENT)
				&& ((Integer) mapTaskNewComp.get(JJTaskItemData.TASK_TYPE_ACHIEVEMENT)).intValue() > 0;
		return bNewBeginnerComp || bNewDailyComp || bNewAchieveComp;
	}

	public void setTaskNewCompCount(int a_nTaskType, int nCount) {
		mapTaskNewComp.put(a_nTaskType, nCount);
	}

	private void clearTaskNewCompMap() {
		mapTaskNewComp.clear();
	}

	// 只要有每日任务的流程状态就返回true
	public boolean canShowDailyTask() {
		// True as soon as the 200120000 flow has at least one state entry.
		List list = JJServiceInterface.getInstance().askGetFSMStateList(
				200120000);
		if (list != null && list.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	// 只要有新手任务信息就返回true
	public boolean canShowBeginnerTask() {
		// Asks the 200111000 flow, not the 200112000 to 200114000 flows.
		List list = JJServiceInterface.getInstance().askGetFSMStateList(
				200111000);
		if (list != null && list.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/** 状态从5变为3（200120000为4）时发出任务完成提示 */
	private void receivedPrompt(int a_nOBJId, int a_nState) {
		boolean bCanPrompt = false;
		// For example, if flow 200112000 was last seen in state 5 and now reports 3, an event with
		// prompt type 2 is posted; flow 200120000 needs 5 then 4. Other ids fall through and never
		// prompt.
		switch (a_nOBJId) {
		case 200112000:
			bCanPrompt = (m_nLastState200112000 == 5 && a_nState == 3);
			m_nLastState200112000 = a_nState;
			break;
		case 200113000:
			bCanPrompt = (m_nLastState200113000 == 5 && a_nState == 3);
			m_nLastState200113000 = a_nState;
			break;
		case 200114000:
			bCanPrompt = (m_nLastState200114000 == 5 && a_nState == 3);
			m_nLastState200114000 = a_nState;
			break;
		case 200120000:
			bCanPrompt = (m_nLastState200120000 == 5 && a_nState == 4);
			m_nLastState200120000 = a_nState;
			break;
		}

		if (bCanPrompt) {
			TGPnewCompOBJEvent event = new TGPnewCompOBJEvent();
			event.setOBJId(a_nOBJId);
			event.setPromptType(2);
			MainController.getInstance().onEvent(event);
		}
	}

	private static String dateFormat(long mSecondTime) {
		Date date = new Date();
		// The stored time is in seconds and is scaled to milliseconds. It is formatted in the
		// default time zone, so 0 gives 1970/01/01 under UTC.
		date.setTime(mSecondTime * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		return sdf.format(date);
	}
}
