package cn.jj.service.data.task.tgp;

import android.content.Context;

import cn.jj.service.JJService;
import cn.jj.service.data.lobby.UserData;
import cn.jj.service.log.Logger;
import cn.jj.service.events.lobby.TGPDataChangeEvent;
import cn.jj.service.net.message.FsmProgress;
import cn.jj.service.net.message.FsmCompleteProgress;
import cn.jj.service.util.PlayerStatus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Facade over the dictionary (static FSM data) and per-user progress; most methods forward to one
 * of the two.
 */
public class TGPDataManager{
	private static final String TAG = "TGPDataManager";
	
	/**
	 * Created lazily in getInstance without locking, so first use should happen on one thread.
	 */
	private static TGPDataManager instance = null;
	private Context m_Context = null;
	
	private TGPDataDic dataDic = null;
	private TGPDataUserInfo dataUserInfo = null;
	
	/**debug开关*/
	public static boolean DEBUG_ON_FOR_TGP = false;
	
	/**已加载过得流程*/
	private List listReadFSM = new ArrayList();
	
		
	/*
	 * functions
	 */
	/**
	 * 单例
	 * @return
	 */
	public static TGPDataManager getInstance() {
		// The new instance has no dictionary or user data. init must run before any forwarding
		// method, or that method hits a null field.
		if(instance == null) {
			instance = new TGPDataManager();
		}
		return instance;
	}
	
	/**
	 * 初始化
	 * @param a_Context
	 */
	public void init(Context a_Context) {
		m_Context = a_Context;
		dataDic = new TGPDataDic();
		dataDic.init(a_Context);
		dataUserInfo = new TGPDataUserInfo();
		dataUserInfo.init();
		// Forgetting the read FSMs makes the next onFSMUpdated read each FSM's files again into
		// the new dictionary.
		listReadFSM.clear();
	}
	
	/**
	 * 清除用户数据
	 */
	public void clearUserInfo() {
		if(dataUserInfo != null) {
			dataUserInfo.clearUserInfo();
		}
	}
	
	
	public void onTGPLogin() {
		Logger.log(TAG, "onTGPLogin");		
		// Must come before checkClearDailyData, which returns at once while the file utility is
		// not inited.
		TGPFileUtil.getInstance().init(m_Context);
		checkClearDailyData();
		TGPLogicManager.getInstance().onTGPLogin();
	}
	
	
	/**
	 * Leaves listReadFSM and the dictionary as they are, so a later onFSMUpdated skips files
	 * already read.
	 */
	public void reset() {
		clearUserInfo();
		
		TGPFileUtil.getInstance().reset();
	}

	/**
	 * 初始化流程（新加的流程，tgp未提供）
	 * @param a_nFSMId
	 * @param a_nFSMArea
	 */
	public void initFSM(int a_nFSMId, int a_nFSMArea) {
		dataDic.initFSM(a_nFSMId, a_nFSMArea);
	}
	
	/**
	 * 初始早某个流程
	 * @param a_nFSMId
	 */
	public void initOneFSM(int a_nFSMId) {
		//设置流程更新状态
		Logger.log(TAG, "initOneFSM ,a_nFSMId = " + a_nFSMId);
		// Marks the FSM for update, then treats it as updated right away without waiting.
		TGPNetManager.getInstance().addOneFSM2Update(a_nFSMId);
		//更新完流程
		onFSMUpdated(a_nFSMId);
	}
	
	/**
	 * 处理商城push回来的时间戳
	 * @param a_nFSMId
	 * @param a_listObj
	 */
	public void onFSMTimeSign(int a_nFSMId, List a_listObj) {
		dataUserInfo.onFSMTimeSign(a_nFSMId, a_listObj);
	}
	
	/**
	 * 某流程更新完毕
	 * @param a_nFSMId	流程id
	 */
	public void onFSMUpdated(int a_nFSMId) {
		//流程静态数据读入内存
		Logger.log(TAG, "onFSMUpdated IN,a_nFSMId = " + a_nFSMId);
		// An FSM unknown to the dictionary is ignored and not recorded as read.
		DicFSMInfo fmsInfo = dataDic.findFSMBaseInfo(a_nFSMId);
		if(fmsInfo != null) {
			//只有第一次需要读文件
			if(!listReadFSM.contains(a_nFSMId)) {
				Logger.log(TAG, "onFSMUpdated,read FSMID=" + a_nFSMId);
				dataDic.readObjInfo(a_nFSMId);
				dataDic.readObjInsideRuleDic(a_nFSMId);
				dataDic.readObjOutsideRuleDic(a_nFSMId);
				dataDic.readObjPathDic(a_nFSMId);
				dataDic.readRelInsideRuleDic(a_nFSMId);
				dataDic.readRelOutsideRuleDic(a_nFSMId);
				dataDic.readRelPathDic(a_nFSMId);
				listReadFSM.add(a_nFSMId);
			}
			//生成准备好的流程数据
			dataUserInfo.initFSM(0, fmsInfo.getFSMArea());
		}		
	}
	
	
	/**
	 * 查询流程所属分区
	 * @param a_nFSMId	流程ID
	 * @return			不存在则返回0
	 */
	public int findArea(int a_nFSMId) {
		DicFSMInfo fmsInfo = dataDic.findFSMBaseInfo(a_nFSMId);
		if(fmsInfo == null) {
			// 0 means the FSM is unknown to the dictionary.
			return 0;
		}
		return fmsInfo.getFSMArea();
	}
	
	/**
	 * 获取分区流程列表
	 * @return
	 */
	public List findFSMArea(int a_nArea) {
		return dataDic.findFSMArea(a_nArea);
	}
	
	/**
	 * 获取分区流程分区路径
	 * @param a_nFSMId		分区流程id
	 * @param a_nAreaId	分区id
	 * @return
	 */
	public List findFSMCurPath(int a_nFSMId, int a_nAreaId) {
		return dataDic.findFSMCurPath(a_nFSMId, a_nAreaId);
	}
	
	/**
	 * 获取流程的所有分区路径
	 * @param a_nFSMId	某个流程id
	 * @return			流程所有的分区路径
	 */
	public Map findFSMPath(int a_nFSMId) {
		return dataDic.findFSMPath(a_nFSMId);
	}
	
	/**
	 * 获取物体当前状态路径
	 * @param a_nOBJId	某个物体
	 * @param a_nCurState	某个当前状态
	 * @return
	 */
	public List findOBJCurPath(int a_nOBJId, int a_nCurState) {
		return dataDic.findObjCurPath(a_nOBJId, a_nCurState);
	}
	
	/**
	 * 获取物体的所有状态路径
	 * @param a_nOBJId	某个物体id
	 * @return			所有状态路径，以curStateId为key
	 */
	public Map findOBJPath(int a_nOBJId) {
		return dataDic.findObjPath(a_nOBJId);
	}
	
	/**
	 * 查询当前关系的所有路径
	 * @param a_nRelId	某个关系
	 * @param a_nCurState	某个当前状态
	 * @return			所有属于该状态的路径集合
	 */
	public List findRELCurPath(int a_nRelId, int a_nCurState) {
		return dataDic.findRelCurPath(a_nRelId, a_nCurState);
	}
	
	/**
	 * 获取关系所有的路径
	 * @param a_nRelId		某个关系
	 * @return				该关系的所有路径
	 */
	public Map findRelPath(int a_nRelId) {
		return dataDic.findRelPath(a_nRelId);
	}
	
	/**
	 * 获取当前流程状态
	 * @param a_nFSMId		流程id
	 * @return				当前流程状态，id<=0表示不存在
	 */
	public LocalFSMState getCurFSMState(int a_nFSMId, String a_strFSMSign) {
		return dataUserInfo.getCurFSMState(a_nFSMId, a_strFSMSign);
	}
	
	/**
	 * 获取物体当前状态信息
	 * @param a_nFSMId		流程id
	 * @param a_nPObjId		父物体id
	 * @param a_nObjId 		物体id
	 * @return				当前状态信息，返回null表示不存在
	 */
	public LocalOBJState getCurObjState(int a_nFSMId, String a_strFSMSign, int a_nPObjId, String a_strPObjSign, int a_nObjId, String a_strObjSign) {
		return dataUserInfo.getCurObjState(a_nFSMId, a_strFSMSign, a_nPObjId, a_strPObjSign, a_nObjId, a_strObjSign);
	}
	
	/**
	 * 查询当前关系状态
	 * @param a_nRelId		关系id
	 * @param a_strRelSign	关系唯一标识
	 * @return				返回null表示关系不存在
	 */
	public LocalRelState getCurRelState(int a_nRelId, String a_strRelSign) {
		return dataUserInfo.getCurRelState(a_nRelId, a_strRelSign);
	}
	
	/**
	 * 查询关系完成数据
	 * @param a_nFSMId	流程id
	 * @param a_nPObjId	父物体
	 * @param a_nObjId	当前物体
	 * @param a_nRelId	关系
	 * @return			完成状态，null表示找不到或还未完成或遇到错误
	 */
	public LocalRelComplete findCompleteRel(int a_nFSMId, String a_strFSMSign, int a_nPObjId, String a_strPObjSign, int a_nObjId, String a_strObjSign, int a_nRelId) {
		return dataUserInfo.findCompleteRel(a_nFSMId, a_strFSMSign, a_nPObjId, a_strPObjSign, a_nObjId, a_strObjSign, a_nRelId);
	}
	
	/**
	 * 订制流程更新数据
	 * @param a_nFSMId		流程id
	 * @param a_listObj		对象id集合
	 * @param a_listRel		关系id集合
	 * @return				服务器数据是否满足更新
	 */
	public boolean getFSMObjProgress(int a_nFSMId, List a_listObj, List a_listRel) {
		return dataUserInfo.getFSMObjProgress(a_nFSMId, a_listObj, a_listRel);
	}
	
	/**
	 * 服务器推送进度
	 * @param a_nFSMId	流程id
	 * @param a_nObjId	对象id
	 * @param a_kPush	是否可以跳转
	 * @param a_kProgress	服务器状态信息
	 * @param a_nCurStateId	当前流程或关系状态（关系使用pObjId）
	 * @param a_nNextStateId
	 * @param a_nBTime		开始时间
	 * @param a_nETime		结束时间
	 * @param a_strFSMSign		流程唯一标识
	 * @param a_strpObjSign		对象唯一标识
	 * @param a_strObjSign		对象唯一标识
	 * @param a_strRelSign		关系唯一标识
	 */
	public void onPushProgress(int a_nFSMId, int a_nObjId, FsmProgress a_kPush, FsmCompleteProgress a_kProgress, int a_nCurStateId, int a_nNextStateId, int a_nBTime, int a_nETime, String a_strFSMSign, String a_strpObjSign, String a_strObjSign, String a_strRelSign) {
		dataUserInfo.onPushProgress(a_nFSMId, a_nObjId, a_kPush, a_kProgress, a_nCurStateId, a_nNextStateId, a_nBTime, a_nETime, a_strFSMSign, a_strpObjSign, a_strObjSign, a_strRelSign);
	}
	
	/**
	 * 订制FMS状态
	 * @param a_nFSMId	流程id
	 */
	public void onGetFSMState(int a_nFSMId, List a_listFSMId, List a_listObj) {
		dataUserInfo.onGetFSMState(a_nFSMId, a_listFSMId, a_listObj);
	}
	
	/**
	 * 设置物体服务器状态
	 * @param a_nFSMId			物体所属FSM
	 * @param a_nParentObjIds	父对象id（a_nSelfObjIds中元素的父节点为a_listParentObjIds的对应下标元素）
	 * @param a_nSelfObjIds		对象id
	 * @param a_listSelfRelIds	对象关系（同上）
	 * @param a_listSelfRelMounts	对象关系个数
		 */
	public void onGetOBJState(int a_nFSMId, List a_nParentObjIds, List a_nSelfObjIds, List a_listSelfRelIds, List a_listSelfRelMounts) {
		dataUserInfo.onGetObjState(a_nFSMId, a_nParentObjIds, a_nSelfObjIds, a_listSelfRelIds, a_listSelfRelMounts);
	}
	
	/**
	 * 获取关联对象下次状态（关系判断，是否符合）
	 * @param a_nObjId	对象id
	 * @return			关联对象id（外部关联）
	 */
	public List getNextObjIdsFromDic(int a_nObjId) {
		return dataDic.getNextObjIdsFromDic(a_nObjId);
	}
	
	/**
	 * 获取用户拥有的TGP值
	 * @param a_nFSMId
	 * @param a_nObjId
	 * @param a_nRuleType
	 * @param a_nRsId
	 * @return
	 */
	public int getUserTGPValue(int a_nFSMId, String a_strFSMSign, int a_nPObjId, String a_strPObjSign, int a_nObjId, String a_strObjSign, int a_nRuleType, int a_nRsId) {
		Logger.log(TAG, "getUserTGPValue IN, a_nFSMId = " + a_nFSMId
				+ ",a_nObjId=" + a_nObjId
				+ ",a_nRuleType=" + a_nRuleType
				+ ",a_nRsId=" + a_nRsId
				);
		int nReturn = 0;
		// Equal ids mean the query is about the FSM itself, not an object inside it.
		if(a_nFSMId == a_nObjId) {
			LocalFSMState localFSMState = getCurFSMState(a_nFSMId, a_strFSMSign);
			Logger.log(TAG, "getUserTGPValue,localFSMState = " + localFSMState);
			if(localFSMState == null) {
				//流程尚无id，该值是流程开始的值，全部为0
				if(a_nRuleType == 3 && a_nRsId == 302) {
					return 1;
				}
				return 0;
			}
			// Type 1 is the state id, 2 the run counts and 3 the times. An unknown type or
			// resource leaves 0.
			switch(a_nRuleType) {
			case 1:
				//流程状态ID
				nReturn = localFSMState.getFSMCurStateId();
				break;
			case 2:
				//流程执行进度
				if(a_nRsId == 1) {
					//当前流程执行次数
					nReturn = localFSMState.getFSMExeTimes();
					
				} else if(a_nRsId == 2) {
					//当前流程总共执行次数
					nReturn = localFSMState.getFSMTotalExeTimes();
					
				} else if(a_nRsId == 3) {
					//离流程完成的次数
					nReturn = localFSMState.getFSMNextLevelFinishCount();
				}				
				break;				
			case 3:
				//流程时间
				if(a_nRsId == 1) {
					//流程开始时间
					nReturn = localFSMState.getBTime();
					
				} else if(a_nRsId == 2) {
					//流程完成时间
					nReturn = localFSMState.getETime();
					
				} else if(a_nRsId == 302) {
					//流程是否跨天
					int nMTime = localFSMState.getMTime() + 8 * 3600;
					int nNow = PlayerStatus.getInstance().getNowSeconds() + 8 * 3600;
					// Whole days counted with the same +8 h offset as the object branch.
					int nDay = (nMTime / 3600 - 0) / 24;
					int nNowDay = nNow / 3600 / 24;
					Logger.log(TAG, "getUserTGPValue,nDay = " + nDay + ",nNow = " + nNowDay);
					if(nDay == nNowDay ) {
						//同天
						nReturn = 0;						
					} else {
						//跨天了
						nReturn = 1;
					}
				}
				break;
			default:
				//错误的规则类型id
				
				break;
			}
		} else {
			LocalOBJState localObjState = getCurObjState(a_nFSMId, a_strFSMSign, a_nPObjId, a_strPObjSign, a_nObjId, a_strObjSign);
			// Looked up with the object's id and sign; only the resource 302 branch below reads
			// it.
			LocalRelState localRelState = getCurRelState(a_nObjId, a_strObjSign);
			Logger.log(TAG, "getUserTGPValue,localObjState = " + localObjState);
			// Unlike the FSM branch, a missing object state returns 0 even for resource 302.
			if(localObjState == null) {
				//物体尚无id，则该值是物体开始时的值，全部为0
				return 0;
			}
			switch(a_nRuleType) {
			case 1:
				//物体状态ID,获取服务器的物体状态
				nReturn = localObjState.getOBJCurStateId();
				break;
			case 2:
				//物体执行进度
				if(a_nRsId == 1) {
					//当前物体执行次数
					nReturn = localObjState.getExeTimes();
					
				} else if(a_nRsId == 2) {
					//当前物体总共执行次数
					nReturn = localObjState.getTotalExeTimes();
					
				} else if(a_nRsId == 3) {
					//离流程完成的次数
					nReturn = localObjState.getNextLevelFinishCount();
				}
				break;				
			case 3:
				//物体时间
				if(a_nRsId == 1) {
					//流程开始时间
					nReturn = localObjState.getBTime();
					
				} else if(a_nRsId == 2) {
					//流程完成时间
					nReturn = localObjState.getETime();
					
				} else if(a_nRsId == 302) {
					//流程是否跨天					
					if(localRelState == null) {
						return 1;
					}
					int nMTime = localRelState.getMTime() + 8 * 3600;
					int nCurTime = PlayerStatus.getInstance().getNowSeconds()+8*3600;
					int nDay = (nMTime / 3600 - 0) / 24;
					int nNowDay = nCurTime / 3600 / 24;
					Logger.log(TAG, "getUserTGPValue,nMTime=" + nMTime + ",nCurTime = " + nCurTime);
					Logger.log(TAG, "getUserTGPValue,nDay = " + nDay + ",nNow = " + nNowDay);
					Logger.log(TAG, "getUserTGPValue,hour = " + (nMTime/3600%24) + ",hour = " + (nCurTime/3600%24));
					if(nDay == nNowDay ) {
						//同天
						nReturn = 0;
					} else {
						//跨天了
						nReturn = 1;
					}
					
				}
				break;
			default:
				//错误的规则类型id
				
				break;
			}
		}
		return nReturn;
	}
	
	/**
	 * 检查tgp日任务数据
	 */
	public void checkClearDailyData() {
		// The last-clear time is read and written through the file utility, so nothing is done
		// before it is inited.
		boolean bFileInited = TGPFileUtil.getInstance().isInited();
		Logger.log(TAG, "checkClearDailyData IN, bFileInited = " + bFileInited);
		
		if (!bFileInited)
			return;
		
		int lastCutTime = TGPFileUtil.getInstance().getDailyDataLastClearTime();
		Logger.log(TAG, "checkClearDailyData IN, lastCutTime = " + lastCutTime);
		
		//第一次登录，保存一下时间值，不做处理
		if (lastCutTime == 0) {
			// A stored 0 means no clear was ever recorded. Storing now and skipping means a first
			// login never clears.
			TGPFileUtil.getInstance().setDailyDataLastClearTime(PlayerStatus.getInstance().getNowSeconds());
			return;
		}
		
		long nMillis = PlayerStatus.getInstance().getNowMillis();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(nMillis);
		int year = cal.get(Calendar.YEAR);
		// Calendar months are 0-based, so the log shows January as 0.
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		Logger.log(TAG, "checkClearDailyData," + year + "-" + month + "-" + day + "-" + hour);
		
		Calendar tmpCal = Calendar.getInstance();
		// clear() zeroes the time fields, so set(year, month, day) yields local midnight in the
		// default time zone.
		tmpCal.clear();
		tmpCal.set(year, month, day);
		int cutTime = 0;
		// The cutoff is the latest local 05:00 not after now. At 03:00 on the 10th it is 05:00 on
		// the 9th; at 07:00 it is 05:00 on the 10th.
		if (hour < 5) {
			// 此处应该取昨天
			cutTime = (int)(tmpCal.getTimeInMillis() / 1000) + 5 * 3600 - 24 * 3600;// 得到昨天5点00
		}
		else{
			cutTime = (int)(tmpCal.getTimeInMillis() / 1000) + 5 * 3600;// 得到今天5点00
		}
		// A last clear at or after the cutoff means this day was already cleared; an earlier one
		// triggers clearDailyData.
		Logger.log(TAG, "checkClearDailyData,cutTime = " + cutTime);
		
		// 到了今天5点,0则需要清空日任务数据
		if(lastCutTime < cutTime)
			clearDailyData();
		
		return;
	}

	//执行了跨天工作
	private void clearDailyData(){
		// Storing now after deleting puts the last-clear time past the cutoff, so later checks do
		// nothing until the next 05:00.
		Logger.log(TAG, "changeDay IN");
		TGPDataManager.getInstance().dailyTaskChangeDay();
		// 保存最后一次清空数据的时间
		TGPFileUtil.getInstance().setDailyDataLastClearTime(PlayerStatus.getInstance().getNowSeconds());

		// 发通知让UI更新
		TGPDataChangeEvent event = new TGPDataChangeEvent();
		// The same FSM id whose files dailyTaskChangeDay deletes.
		event.setFSMId(200120000);
		// The event is keyed by the current game id, despite the variable name.
		int userId = JJService.getInstance().getCurrentGameId();
		JJService.getInstance().addEvent(userId, event);
	}
	
	/**
	 * 每日任务跨天操作
	 */
	public void dailyTaskChangeDay(){
		// Deletes only files and grow entries. dataUserInfo and listReadFSM are not touched, and
		// the last-clear time is not updated here.
		Logger.log(TAG, "dailyTaskChangeDay");
		//清空文件记录的时间戳
		TGPFileUtil.getInstance().deleteFSMTimeStamp(200120000);
		//删除文件流程
		TGPFileUtil.getInstance().deleteFSM(200120000);
		//删除文件关心关系
		TGPFileUtil.getInstance().deleteRelPro(200120000);
		//删除文件物体
		TGPFileUtil.getInstance().deleteObj(200120000);
		
		//删除文件完成关系
		TGPFileUtil.getInstance().deleteRelComp(200120000);
		//删除文件完成对象文件
		TGPFileUtil.getInstance().deleteCompOBJ(200120000);
		TGPFileUtil.getInstance().deleteCompOBJ(200120010);
		TGPFileUtil.getInstance().deleteCompOBJ(200120020);
		TGPFileUtil.getInstance().deleteCompOBJ(200120030);
		
		//删除临时成长值存水桶
		UserData user = UserData.getInstance();
		user.removeGrows(10018003);
		user.removeGrows(10040000);
		user.removeGrows(10040001);
	}
}
