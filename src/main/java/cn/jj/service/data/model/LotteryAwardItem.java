package cn.jj.service.data.model;

import java.io.Serializable;

/**
 * One award of a lottery item: its number, name and description.
 */
public class LotteryAwardItem implements Serializable {
	public int no;
	public String name;
	public String des;
}
