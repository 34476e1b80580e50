/*
 * Holds a reward string and an image string as two private fields.
 */
package cn.jj.service.data.task;

public class JJTaskReward{
	private  String  Reward;
	private  String  img;
}
