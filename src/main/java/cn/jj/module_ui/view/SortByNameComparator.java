package cn.jj.module_ui.view;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Contacts in the order of their names, Chinese names by their pinyin.
 */
public class SortByNameComparator implements Comparator<ContactsData> {
	private final Collator collator = Collator.getInstance(Locale.CHINA);

	@Override
	public int compare(ContactsData o1, ContactsData o2) {
		return collator.compare(o1.getName(), o2.getName());
	}
}
