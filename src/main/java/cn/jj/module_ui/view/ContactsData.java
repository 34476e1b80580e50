package cn.jj.module_ui.view;

import android.graphics.Bitmap;

/**
 * A contact of the phone that can be invited: name, mobile number, the letter it is listed under,
 * its photo (rounded) and whether it is chosen.
 */
public class ContactsData {
	private int id;
	private String name = "";
	private String phone = "";
	private String sortLetters = "#";
	private Bitmap bitMap;
	private int phoneId;
	private boolean choose;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public void setBitMap(Bitmap bitMap) {
		this.bitMap = bitMap;
	}

	public void setPhoneId(int phoneId) {
		this.phoneId = phoneId;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}
}
