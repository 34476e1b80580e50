package cn.jj.service.data.match;

import java.util.ArrayList;
import java.util.List;

/**
 * An award for a count of finished games in a match (Item element of the award XML), with its
 * rulers.
 */
public class GameCountAwardInfoItem {
	private int id;
	private String name;
	private int style;
	private String note;
	private List rulers = new ArrayList();

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void addRuler(GameCountAwardInfoRuler ruler) {
		rulers.add(ruler);
	}

	public List getRulers() {
		return rulers;
	}
}
