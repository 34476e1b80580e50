/*
 * Defines the integer codes 0 to 8 for the progress of a flow, object or relation, from no work
 * through started, completed, looped and jump-condition states to waiting on child objects and
 * overtime.
 */
package cn.jj.service.data.task.tgp;

public class StateInfo {
	public static final int TGP_STATE_INFO_NONE = 0; //do nothing
	public static final int TGP_STATE_INFO_STARTED = 1; //工作ing
	public static final int TGP_STATE_INFO_STARTED_ACTION_EXECUTED = 2; //工作ing，工作的绑定条件了(如果是物体，子流程已拨杆)
	public static final int TGP_STATE_INFO_COMPLETED = 3; //工作完成（只针对物体）
	public static final int TGP_STATE_INFO_LOOP_DONE_ONCE = 4; //工作完成一次，但未完全完成（只针对物体）
	public static final int TGP_STATE_INFO_CONDITION_ACTION_NOT_EXECUTED = 5; //完成流程、物体、关系的跳转条件，跳转工作（流程是工作）未绑定
	public static final int TGP_STATE_INFO_CONDITION_ACTION_EXECUTED = 6; //完成流程、物体、关系的跳转条件，跳转工作（流程是工作）已绑定
	public static final int TGP_STATE_INFO_WAIT_CHILD_OBJECTS = 7;
	public static final int TGP_STATE_INFO_OVERTIME = 8;
	/**
	 * These fields are private and have no accessors.
	 */
	private int stateTypeId;
	private String note;
	private int stateId;	
}
