package cn.jj.service.data.db;

/**
 * An award of a match config: the positions it goes to ("1" or "2-3"), what it is, and its
 * serial, which orders the awards.
 */
public class MatchAwardItem implements Comparable {
	private String posiString;
	private String description;
	private int serial;

	public MatchAwardItem(String posiString, String description, int serial) {
		this.posiString = posiString;
		this.description = description;
		this.serial = serial;
	}

	public String getPosiString() {
		return posiString;
	}

	public String getDescription() {
		return description;
	}

	public int getSerial() {
		return serial;
	}

	public int compareTo(Object obj) {
		return serial - ((MatchAwardItem) obj).serial;
	}
}
