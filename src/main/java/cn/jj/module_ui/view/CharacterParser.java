package cn.jj.module_ui.view;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * Chinese text spelled in pinyin (without tones); other text stays as it is. The transliteration
 * comes with Android 10; before it the text is returned unchanged.
 */
public class CharacterParser {
	private static CharacterParser instance;
	private Transliterator transliterator;

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	public String getSelling(String text) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			return text;
		}
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		return transliterator.transliterate(text);
	}
}
