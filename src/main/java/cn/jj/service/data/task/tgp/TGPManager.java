/*
 * Lazily created holder of one TGPNetManager built by init; getTGPNetManager returns null until
 * init runs.
 */
package cn.jj.service.data.task.tgp;

public class TGPManager {
	private static TGPManager instance = null;
	private TGPNetManager netManager = null;
	
	public static TGPManager getInstance(){
		if(instance == null){
			instance = new TGPManager();
		}
		return instance;
	}
	
	public TGPNetManager getTGPNetManager(){
		return netManager;
	}
	
	public void init(){
		// Built directly, so this instance is separate from the one TGPNetManager.getInstance
		// returns.
		netManager = new TGPNetManager();
	}
	

}
