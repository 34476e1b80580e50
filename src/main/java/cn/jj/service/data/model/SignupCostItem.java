/*
 * Describes one cost that can be paid to sign up: a type code, an id, a name, the amount owned,
 * minimum and maximum bounds, whether it is required and a reason string. Three constructors fill
 * none, some or all of these fields, and each setter writes one field without checks.
 */
package cn.jj.service.data.model;

/**
 * 报名费用Item
 *
 *
 */
public class SignupCostItem {

	// 道具类型，代表金币
	public static final int SIGNUPCOST_TYPE_GOLD = 1;
	// 道具类型，代表门票
	public static final int SIGNUPCOST_TYPE_CERT = 2;
	// 道具类型，代表报名费
	public static final int SIGNUPCOST_TYPE_GROW = 3;

	// 道具类型，代表实物
	public static final int SIGNUPCOST_TYPE_WARE = 4;
	
	
	/**
	 * 道具类型(货币,门票)，参照SIGNUPCOST_TYPE_*
	 */
	private int type = 0; 
	
	/**
	 * 货币的Type，或者门票的id
	 */
	private int id;
	
	/**
	 * 货币或者门票(FAQ类型)的名字
	 */
	private String name;
	
	/**
	 * 拥有的货币或者多少张门票.-1为不限制
	 */
	private int ownValue;
	
	/**
	 * 主要针对门票. 筛选条件，最小值,(小于此值可以用金币代替此门票)
	 */
	private int minValue;
	
	/**
	 * 主要针对门票. 筛选条件，最大值，(大于此值不能用金币代替此门票)
	 */
	private int maxValue;
	
	/**
	 * 该报名费用是否必需
	 */
	private boolean require;
	
	/**
	 * 不足以报名的原因(货币不足，门票不足，比赛太热门，不是比赛报名时间)
	 */
	private String reason;
	
	
	/**
	 * The type stays 0, which matches none of the SIGNUPCOST_TYPE_ constants, until setType is
	 * called.
	 */
	public SignupCostItem(){
		
	}
	
	/**
	 * Leaves ownValue, minValue and maxValue at 0. The reason comes before require here but after
	 * it in the full constructor, so argument order differs between the two.
	 */
	public SignupCostItem(int type, int id, String name, String reason, boolean require){
		this.type = type;
		this.id = id;
		this.name = name;
		this.require = require;
		this.reason = reason; 
	}
	
	public SignupCostItem(int type, int id, String name, int ownValue, int minValue, int maxValue, boolean require, String reason){
		this.type = type;
		this.id = id;
		this.name = name;
		this.ownValue = ownValue;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.require = require;
		this.reason = reason;
	}

	public int getId() {
		return id;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public int getMinValue() {
		return minValue;
	}

	public String getName() {
		return name;
	}

	public int getOwnValue() {
		return ownValue;
	}

	public String getReason() {
		return reason;
	}

	public int getType() {
		return type;
	}

	public boolean isRequire() {
		return require;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOwnValue(int ownValue) {
		this.ownValue = ownValue;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setRequire(boolean require) {
		this.require = require;
	}

	public void setType(int type) {
		this.type = type;
	}
}
