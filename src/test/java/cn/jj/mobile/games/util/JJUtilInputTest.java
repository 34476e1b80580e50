/*
 * Tests JJUtil's input checks on sample strings. checkPassword wants mixed kinds of characters, as
 * letters with digits. isLegalPassword also wants 8 to 18 word characters, an underscore counting
 * as a kind. isMobileNum wants eleven digits that start with 1, and null is refused.
 */
package cn.jj.mobile.games.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The checks of what the user types: passwords and mobile numbers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JJUtilInputTest {

	@Test
	public void aNewPasswordNeedsTwoKindsOfCharacters() {
		assertTrue(JJUtil.checkPassword("abc123"));
		assertTrue(JJUtil.checkPassword("123_abc"));
		assertFalse(JJUtil.checkPassword("123456"));
		assertFalse(JJUtil.checkPassword("abcdef"));
		assertFalse(JJUtil.checkPassword(""));
	}

	@Test
	public void aLegalPasswordIsEightToEighteenWordCharactersOfMoreThanOneKind() {
		assertTrue(JJUtil.isLegalPassword("abc12345"));
		assertTrue(JJUtil.isLegalPassword("abcd____"));
		assertFalse(JJUtil.isLegalPassword("abc1234"));
		// Nineteen characters, one over the limit.
		assertFalse(JJUtil.isLegalPassword("abc123456789012345x"));
		assertFalse(JJUtil.isLegalPassword("12345678"));
		assertFalse(JJUtil.isLegalPassword("________"));
		// A space is not a word character, so the string fails despite its length.
		assertFalse(JJUtil.isLegalPassword("abc 12345"));
		assertFalse(JJUtil.isLegalPassword(null));
	}

	@Test
	public void aMobileNumberIsElevenDigitsStartingWithOne() {
		assertTrue(JJUtil.isMobileNum("13800138000"));
		assertFalse(JJUtil.isMobileNum("23800138000"));
		assertFalse(JJUtil.isMobileNum("1380013800"));
		// The +86 prefix makes fourteen characters, not all of them digits.
		assertFalse(JJUtil.isMobileNum("+8613800138000"));
		assertFalse(JJUtil.isMobileNum(null));
	}
}
