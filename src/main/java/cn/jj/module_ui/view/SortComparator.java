package cn.jj.module_ui.view;

import java.util.Comparator;

/**
 * Contacts by the letter they are listed under, A to Z, with "#" (names that start with no letter)
 * last.
 */
public class SortComparator implements Comparator<ContactsData> {
	@Override
	public int compare(ContactsData o1, ContactsData o2) {
		boolean other1 = o1.getSortLetters().equals("#");
		boolean other2 = o2.getSortLetters().equals("#");
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
