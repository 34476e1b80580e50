/*
 * Plain holder for one ware entry: an item id, a ware id and count, a name, and two flags for
 * whether it can be exchanged or composed. Callers fill it either through the four-argument
 * constructor or through setters.
 */
package cn.jj.mobile.common.data;

public class WareItemData {
	
	private int id = 0;
	
	private int wareId = 0;
	private int wareCount = 0;
	
	//道具名
	private String wareName = null;
	
	//是否可兑换
	private boolean bCanExchange = false;
	
	//是否可合成
	private boolean bCanComposable = false;
	
	/**
	 * Leaves every field at its default: zero ids and count, a null name and both flags false.
	 */
	public WareItemData(){
		
	}
	
	/**
	 * The exchange and compose flags aren't set here and stay false until their setters are
	 * called.
	 */
	public WareItemData(int id, int wareId, int wareCount, String wareName){
		this.id = id;
		this.wareId = wareId;
		this.wareCount = wareCount;
		this.wareName = wareName;
	}

	/**
	 * Returns the id field under a different accessor name; setItemDataId is its setter.
	 */
	public int getItemDataId() {
		return id;
	}

	public int getWareCount() {
		return wareCount;
	}

	public int getWareId() {
		return wareId;
	}

	public String getWareName() {
		return wareName;
	}

	public boolean isCanComposable() {
		return bCanComposable;
	}

	public boolean isCanExchange() {
		return bCanExchange;
	}

	public void setCanComposable(boolean bCanComposable) {
		this.bCanComposable = bCanComposable;
	}

	public void setCanExchange(boolean bCanExchange) {
		this.bCanExchange = bCanExchange;
	}

	public void setItemDataId(int id) {
		this.id = id;
	}

	public void setWareCount(int wareCount) {
		this.wareCount = wareCount;
	}

	public void setWareId(int wareId) {
		this.wareId = wareId;
	}

	public void setWareName(String wareName) {
		this.wareName = wareName;
	}
	
}
