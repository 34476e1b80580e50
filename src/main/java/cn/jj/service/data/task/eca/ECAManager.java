/*
 * Tracks ECA records whose conditions are not yet met, indexed by the value they wait on, and
 * re-checks them when that value changes. checkECAScheme tests every condition of one record
 * against UserData, registering the record under each failing condition and unregistering it under
 * each passing one. The three on*Change methods re-check only the records filed under the changed
 * value and pass those now fully satisfied to TGPLogicManager.onECAChange. initECA clears all
 * relations and rebuilds them from the saved eca files; all state lives in the one shared
 * instance.
 */
package cn.jj.service.data.task.eca;

import java.io.FilenameFilter;
import android.content.Context;

import cn.jj.service.data.db.DataAdapter;
import cn.jj.service.data.db.WareComposeItemWareData;
import cn.jj.service.data.lobby.UserData;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.data.task.tgp.TGPLogicManager;
import cn.jj.service.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *ECA（Event_Condition_Action)类，目前主要用来处理
 *玩家在金币、物品、成长值变化后，需要检查哪些任务需要变化。
 *以其变化影响范围。
 *注：
 *对于复杂的ECA关系，如：
 *ECA1：Condition1：Gold>100:Ware100>2
 *       Condition2：Gold>1000
 *ECA2：Condition：Ware100>10
 *      Action：	
 *则持有关系应为：
 *Gold = 100 ECA1
 *Ware200 = 2 ECA1
 *Gold = 1000 ECA2
 *ECA2 = 10 ECA2
 *
 */
public class ECAManager {
	
	private static final String TAG = "ECAEntrance";//调试标识符
	
	/**
     * ECAManager单例实例，首次使用时创建
     */
    private static ECAManager instance  = null;

    /**
     * 初始化ECAEntrance单例类
     * @return 返回ECAEntrance实例
     */
    public static ECAManager getInstance() {
        if (instance == null) {
        	instance = new ECAManager();
        }
        return instance;
    }//end getInstance
    
    private Context m_Context = null;//上下文
    
    /**
     * ECA ids waiting on gold; a flat list, since only one gold value is tracked.
     */
    private List moneyECARel = new ArrayList();//金币关系
    
    /**
     * Ware id to the list of ECA ids waiting on it; lists are created on first registration and
     * stay in place, possibly empty, after removals.
     */
    private Map wareECARel  = new HashMap();//物品关系
    
    private Map growECARel  = new HashMap();//成长值关系
    
	/**
	 * registerECA：记录条件未满足的ECA任务，类型1为金币、2为物品、3为成长值
	 */
	private void registerECA(int a_nECAId,int a_nId,int a_nType){
		Logger.info(TAG, "registerECA IN,a_nECAId = "+a_nECAId+",a_nId = "+a_nId+",a_nType = "+a_nType);
		// Type 1 is recorded only when the condition id is 2, types other than 1 to 3 are ignored,
		// and no id is ever added twice to one list.
		switch(a_nType){
		case 1:
			if(a_nId == 2){
				if (moneyECARel != null&&!moneyECARel.contains(a_nECAId)) {
					moneyECARel.add(a_nECAId);
				}
			}
			break;
		case 2:
		{
			List list = null;
			if (wareECARel.containsKey(a_nId)) {
				list = (List) wareECARel.get(a_nId);
				if (list != null&&!list.contains(a_nECAId)) {
					list.add(a_nECAId);
				}
			} else {
				list = new ArrayList();
				list.add(a_nECAId);
				wareECARel.put(a_nId, list);
			}
			break;
		}

		case 3:
		{
			List list = null;
			if (growECARel.containsKey(a_nId)) {
				list = (List) growECARel.get(a_nId);
				if (list != null&&!list.contains(a_nECAId)) {
					list.add(a_nECAId);
				}
			}
			else {
				list = new ArrayList();
				list.add(a_nECAId);
				growECARel.put(a_nId, list);
			}
			break;
		}
		}
	}
	
	private void unRegisterECA(int a_nECAId, int a_nId, int a_nType) {
		Logger.info(TAG, "unRegisterECA IN,a_nECAId = " + a_nECAId
				+ ",a_nId = " + a_nId + ",a_nType = " + a_nType);

		switch (a_nType) {
		case 1:
			// removeAll with a one-element list removes every occurrence by value;
			// List.remove(int) would remove by index instead. a_nId plays no part for type 1.
			if (moneyECARel.contains(a_nECAId)) {
				List list = new ArrayList();
				list.add(a_nECAId);
				moneyECARel.removeAll(list);
			}
			break;
		case 2:
			if (wareECARel.containsKey(a_nId)) {
				List list = (List) wareECARel.get(a_nId);
				if (list != null&&list.contains(a_nECAId)) {
					List listTmp = new ArrayList();
					listTmp.add(a_nECAId);
					list.removeAll(listTmp);
				}
			}
			break;

		case 3:
			if (growECARel.containsKey(a_nId)) {
				List list = (List) growECARel.get(a_nId);
				if (list != null&&list.contains(a_nECAId)) {
					List listTmp = new ArrayList();
					listTmp.add(a_nECAId);
					list.removeAll(listTmp);
				}
			}
			break;
		}
	}
	

  /**
   * 判断某一个ECA条件是否足够
   * @param a_nECAId ECA任务ID
   * @return 所有条件是否满足
   */
	public boolean checkECAScheme(int a_nECAId) {
		// Starts true, so a missing ECAInfo or a record with no conditions counts as satisfied.
		boolean bCond = true;
		
		Logger.info(TAG, "checkECAScheme IN, ECAId = " + a_nECAId);
		ECAInfo ecaInfo = DataAdapter.getInstance().getECAInfo(a_nECAId);
		if (ecaInfo != null) {
			Logger.info(TAG, "checkECAScheme,ecaSid=" + ecaInfo.getSid());
			List cond = ecaInfo.getCond();
			if (cond != null) {
				boolean bPass = false;
				int nValue = 0;
				UserInfoBean uiBean = null;
				for (WareComposeItemWareData data : (List<WareComposeItemWareData>)cond) {
					Logger.info(TAG, "checkECAScheme,cond Item:Type="
							+ data.m_nType + ",Id=" + data.m_nId
							+ ",Min=" + data.m_nMinCount + ",Max="
							+ data.m_nMaxCount + ",Name=" + data.m_strName);
					nValue = 0;
					// Types other than 1, 2 and 3 leave nValue at 0; gold also reads 0 when no
					// user info is loaded.
					switch (data.m_nType) {
					case 1:
						uiBean = UserData.getInstance().getUserInfo();
						if (uiBean != null) {
							nValue = uiBean.getGold();
						}
						break;
					case 2:
						nValue = UserData.getInstance().getWareCount(data.m_nId);
						break;
					case 3:
						nValue = UserData.getInstance().getGrowCount(data.m_nId);
						break;
					}

					Logger.info(TAG, "checkECAScheme,nValue = " + nValue);

					bPass = false;
					// A negative min, a max of zero or less, or min equal to max means a lower
					// bound only. Otherwise the range is half-open: min 2, max 5 passes 2 to 4 and
					// fails 5; min 100, max 0 passes any gold of 100 or more.
					if (data.m_nMinCount < 0 || data.m_nMaxCount <= 0 || data.m_nMinCount == data.m_nMaxCount) {
						if (nValue >= data.m_nMinCount) {
							bPass = true;
						}
					} else {
						if (nValue >= data.m_nMinCount
								&& nValue < data.m_nMaxCount) {
							bPass = true;
						}
					}
					Logger.info(TAG, "checkECAScheme,bPass = " + bPass);

					// The loop never stops at the first failure, so every condition's relation
					// entry is updated on each check.
					if (!bPass) {
						bCond = false;
						registerECA(a_nECAId, data.m_nId, data.m_nType);
					} else {
						unRegisterECA(a_nECAId, data.m_nId, data.m_nType);
					}
				}
			}
		}
		Logger.info(TAG, "checkECAScheme OUT,return bCond = " + bCond);
		return bCond;
	}

	/**
	 * 
	 * @param a_Context
	 * initECA：读取所有ECA文件并初始化
	 */
	public void initECA(Context a_Context){
		Logger.info(TAG, "initECA IN");
		reset();
		m_Context = a_Context;
		if(null == m_Context.getFilesDir()){
			return;
		}
		File path = new File(m_Context.getFilesDir(), "eca/");
		if(path.exists()){
			File[]files = path.listFiles(new ECAFileFilter(this));
			if(null == files){
				return;
			}
			for(File file:files){
				// The file is parsed only to learn its sid; checkECAScheme then fetches the record
				// through DataAdapter and registers its failing conditions.
				ECAInfo a_ecaItem = new ECAInfo(m_Context,file.getName());
				checkECAScheme(a_ecaItem.getSid());
			}
		}
	}
	
	/**
	 * 
	 * @param a_nGrowId
	 * onGrowChange：根据改变的成长数据ID查找需要重新检查的ECA任务
	 */
	public void onGrowChange(int a_nGrowId){
		
		Logger.info(TAG, "onGrowChange IN, a_nGrowId = " + a_nGrowId);
		if (growECARel.containsKey(a_nGrowId)) {
			List list = (List) growECARel.get(a_nGrowId);
			if (list != null && list.size() > 0) {
				List listTmp = new ArrayList();
				List listECAId = new ArrayList();
				// The ids are copied first because checkECAScheme unregisters passing records from
				// this same list, which would otherwise break the for-each with
				// ConcurrentModificationException.
				for (Integer nECAId : (List<Integer>)list) {
					listECAId.add(nECAId);
				}
				for (Integer nECAId : (List<Integer>)listECAId) {
					if (checkECAScheme(nECAId)) {
						listTmp.add(nECAId);
					}
				}
				// Records reported here were already unregistered by checkECAScheme, so later
				// changes skip them unless they are registered again.
				if (listTmp.size() > 0) {
					// 回调function
					TGPLogicManager.getInstance().onECAChange(listTmp);
				}
			}
		}
	}
	
	/**
	 * 玩家金币发生变化时，重新检查金币关系中的ECA任务，
	 * 条件已满足的任务通过onECAChange回调
	 */
	public void onMoneyChange(){
		if (Logger.DEBUG) {
			Logger.info(TAG, "onMoneyChange IN,moneyECARel Size = " + moneyECARel.size());
		}

		if (moneyECARel == null || moneyECARel.size() <= 0) {
			return;
		}
		List listTmp = new ArrayList();
		List listECAId = new ArrayList();
		// Same copy-then-check pattern; gold has no id, so every record waiting on gold is
		// re-checked.
		for (Integer nId : (List<Integer>)moneyECARel) {
			listECAId.add(nId);
		}
		for (Integer nECAId : (List<Integer>)listECAId) {
			if (checkECAScheme(nECAId)) {
				listTmp.add(nECAId);
			}
		}
		if (listTmp.size() > 0) {
			// 回调function
			TGPLogicManager.getInstance().onECAChange(listTmp);
		}
	}
	
	/**
     * onWareChange：根据改变的物品数据ID查找需要重新检查的ECA任务
     * @param a_nWareId：改变的物品ID
     */
	public void onWareChange(int a_nWareId){
		
		Logger.info(TAG, "onWareChange IN, a_nWareId = "+a_nWareId);
		if(wareECARel.containsKey(a_nWareId) ){
		    List list = (List)wareECARel.get(a_nWareId);
		    if(list!=null&&list.size()>0){
		    	List listTmp = new ArrayList();
		    	List listECAId = new ArrayList();
		    	for(Integer nECAId:(List<Integer>)list){
		    		listECAId.add(nECAId);
		    	}
		    	for(Integer nECAId:(List<Integer>)listECAId){
		    		if(checkECAScheme(nECAId)){
		    			listTmp.add(nECAId);
		    		}
		    	}
		    	//回调function
		    	if(listTmp.size()>0){
		    		TGPLogicManager.getInstance().onECAChange(listTmp);
		    	}
		    }
		}
	}
	
	/**
	 * reset：重置ECAEntrance，清空所有保存中的关系
	 */
	public void reset(){
		
		Logger.info(TAG, "reset IN");
		
		moneyECARel.clear();;
        wareECARel.clear();
        growECARel.clear();
	}
	
	/**
	 * unRegisterECA：根据ECA任务ID清除关系中的ECA任务
	 */
	public void unRegisterECA(int a_nECAId){
		
		Logger.info(TAG, "unRegisterECA ,ECAId = "+a_nECAId);
		
		List list;
		//growECARel
		Iterator it= growECARel.keySet().iterator();
		while(it.hasNext()){
			// Removals change only list contents, never map keys, so this key iterator stays
			// valid.
			int a_nId = ((Integer)it.next()).intValue() ;
			list = (List)growECARel.get(a_nId);
			if(list.contains(a_nECAId) ){
				List listECAId = new ArrayList();
				for(Integer nECAId:(List<Integer>)list){
					listECAId.add(nECAId);
				}
				// The copy is iterated because the three-argument unRegisterECA removes from list;
				// its removeAll drops every occurrence at the first match, so later matches remove
				// nothing.
				for(Integer nECAId:(List<Integer>)listECAId){
					if(a_nECAId == nECAId.intValue()){
						unRegisterECA(a_nECAId,a_nId,3);
					}
				}
			}
		}
		
		//wareECARel
		it = wareECARel.keySet().iterator();
		while(it.hasNext()){
			int a_nId = ((Integer)it.next()).intValue() ;
			list = (List)wareECARel.get(a_nId);
			if(list.contains(a_nECAId) ){
				List listECAId = new ArrayList();
				for(Integer nECAId:(List<Integer>)list){
					listECAId.add(nECAId);
				}
				for(Integer nECAId:(List<Integer>)listECAId){
					if(a_nECAId == nECAId.intValue()){
						unRegisterECA(a_nECAId,a_nId,2);
					}
				}
			}
		}
		
		//moneyECARel
		if(moneyECARel.contains(a_nECAId) ){
			List listTmp = new ArrayList();
			for(Integer nECAId:(List<Integer>)moneyECARel){
				listTmp.add(nECAId);
			}
			for(Integer nECAId:(List<Integer>)listTmp){
				if(a_nECAId == nECAId.intValue()){
					// The 2 passed as id has no effect for type 1, which removes by ECA id alone.
					unRegisterECA(a_nECAId,2,1);
				}
			}
		}
	}
	

	/** The saved ECA files under eca/ (eca_<sid>.xml), not their last-update marker. */
	private static class ECAFileFilter implements FilenameFilter {
		ECAFileFilter(ECAManager manager) {
		}

		public boolean accept(File dir, String name) {
			// Accepts names with the ECA_FILE prefix and XML suffix, rejecting only the exact name
			// built from ECA_FILE, lut and that suffix.
			return name.startsWith(DataAdapter.ECA_FILE) && name.endsWith(DataAdapter.FILE_SUFFIX_XML)
					&& !name.equals(DataAdapter.ECA_FILE + "lut" + DataAdapter.FILE_SUFFIX_XML);
		}
	}
}
