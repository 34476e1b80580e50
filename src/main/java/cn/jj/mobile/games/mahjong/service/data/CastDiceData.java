/*
 * Holds one dice cast: the seat, a type, a count and the rolled values, with plain accessors.
 * setValue appends to the held list instead of replacing it, so repeated calls accumulate values.
 */
package cn.jj.mobile.games.mahjong.service.data;

import java.util.ArrayList;
import java.util.List;

public class CastDiceData {
	private int seat = 0;
	private int type = 0;
	private int count = 0;
	private List value = new ArrayList();

	public CastDiceData() {
	}

	public int getCount() {
		return count;
	}

	public int getSeat() {
		return seat;
	}

	public int getType() {
		return type;
	}

	public List getValue() {
		return value;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setSeat(int seat) {
		this.seat = seat;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setValue(List value) {
		this.value.addAll(value);
	}
}
