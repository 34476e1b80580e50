/*
 * Turns chat text containing smiley codes such as "[e101]" into a Spanned that shows the matching
 * pictures. A table of RoarSmiliesItem entries, built once in a static block in ascending id
 * order, maps each numeric id to its drawable, its picker button id and its text code. The two
 * converter methods escape angle brackets and rewrite each code into an "<img src='NNN'/>" tag.
 * They then pass the result to Html.fromHtml with the shared image getter, which looks the id up
 * in the same table to load the drawable. The search variant differs only in turning escaped
 * brackets back into real ones before parsing.
 */
package cn.jj.mobile.common.roar.common;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.service.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class RoarSmilies {

	/**
	 * Tag passed to Logger.log for every message from this class.
	 */
	private final static String TAG = "RoarSmilies";
	private static final String OBJ = "[e"; // 标志展示表情命令行的起始的文字


    // 每个表情图片，仅仅需要修改这个List
	static final List SMILIES_ITEMS = new ArrayList();
	static {
		// Each entry links a picker button id, a drawable, a numeric id and the six-character code
		// made of "[e", the id and "]". Entries must stay in ascending id order, with every id
		// between the first and last present and each code six characters long. The converters
		// take the first and last entries as the valid range, look ids up by equality and cut the
		// code out by the symbol's length. An in-range id with no entry is never replaced, so the
		// same "[e" would be found again on every pass.
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_100, R.drawable.roar_editor_e100,  100, "[e100]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_101, R.drawable.roar_editor_e101,  101, "[e101]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_102, R.drawable.roar_editor_e102,  102, "[e102]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_103, R.drawable.roar_editor_e103,  103, "[e103]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_104, R.drawable.roar_editor_e104,  104, "[e104]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_105, R.drawable.roar_editor_e105,  105, "[e105]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_106, R.drawable.roar_editor_e106,  106, "[e106]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_107, R.drawable.roar_editor_e107,  107, "[e107]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_108, R.drawable.roar_editor_e108,  108, "[e108]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_109, R.drawable.roar_editor_e109,  109, "[e109]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_110, R.drawable.roar_editor_e110,  110, "[e110]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_111, R.drawable.roar_editor_e111,  111, "[e111]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_112, R.drawable.roar_editor_e112,  112, "[e112]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_113, R.drawable.roar_editor_e113,  113, "[e113]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_114, R.drawable.roar_editor_e114,  114, "[e114]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_115, R.drawable.roar_editor_e115,  115, "[e115]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_116, R.drawable.roar_editor_e116,  116, "[e116]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_117, R.drawable.roar_editor_e117,  117, "[e117]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_118, R.drawable.roar_editor_e118,  118, "[e118]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_119, R.drawable.roar_editor_e119,  119, "[e119]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_120, R.drawable.roar_editor_e120,  120, "[e120]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_121, R.drawable.roar_editor_e121,  121, "[e121]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_122, R.drawable.roar_editor_e122,  122, "[e122]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_123, R.drawable.roar_editor_e123,  123, "[e123]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_124, R.drawable.roar_editor_e124,  124, "[e124]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_125, R.drawable.roar_editor_e125,  125, "[e125]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_126, R.drawable.roar_editor_e126,  126, "[e126]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_127, R.drawable.roar_editor_e127,  127, "[e127]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_128, R.drawable.roar_editor_e128,  128, "[e128]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_129, R.drawable.roar_editor_e129,  129, "[e129]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_130, R.drawable.roar_editor_e130,  130, "[e130]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_131, R.drawable.roar_editor_e131,  131, "[e131]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_132, R.drawable.roar_editor_e132,  132, "[e132]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_133, R.drawable.roar_editor_e133,  133, "[e133]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_134, R.drawable.roar_editor_e134,  134, "[e134]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_135, R.drawable.roar_editor_e135,  135, "[e135]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_136, R.drawable.roar_editor_e136,  136, "[e136]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_137, R.drawable.roar_editor_e137,  137, "[e137]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_138, R.drawable.roar_editor_e138,  138, "[e138]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_139, R.drawable.roar_editor_e139,  139, "[e139]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_140, R.drawable.roar_editor_e140,  140, "[e140]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_141, R.drawable.roar_editor_e141,  141, "[e141]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_142, R.drawable.roar_editor_e142,  142, "[e142]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_143, R.drawable.roar_editor_e143,  143, "[e143]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_144, R.drawable.roar_editor_e144,  144, "[e144]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_145, R.drawable.roar_editor_e145,  145, "[e145]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_146, R.drawable.roar_editor_e146,  146, "[e146]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_147, R.drawable.roar_editor_e147,  147, "[e147]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_148, R.drawable.roar_editor_e148,  148, "[e148]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_149, R.drawable.roar_editor_e149,  149, "[e149]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_150, R.drawable.roar_editor_e150,  150, "[e150]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_151, R.drawable.roar_editor_e151,  151, "[e151]"));
        SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_152, R.drawable.roar_editor_e152,  152, "[e152]"));
        SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_153, R.drawable.roar_editor_e153,  153, "[e153]"));
        SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_154, R.drawable.roar_editor_e154,  154, "[e154]"));
        SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_155, R.drawable.roar_editor_e155,  155, "[e155]"));
        SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_156, R.drawable.roar_editor_e156,  156, "[e156]"));
        SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_157, R.drawable.roar_editor_e157,  157, "[e157]"));
        SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_158, R.drawable.roar_editor_e158,  158, "[e158]"));
        SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_159, R.drawable.roar_editor_e159,  159, "[e159]"));
        SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_160, R.drawable.roar_editor_e160,  160, "[e160]"));
        SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_161, R.drawable.roar_editor_e161,  161, "[e161]"));
        SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_162, R.drawable.roar_editor_e162,  162, "[e162]"));
        SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_163, R.drawable.roar_editor_e163,  163, "[e163]"));
        SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_164, R.drawable.roar_editor_e164,  164, "[e164]"));
        SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_165, R.drawable.roar_editor_e165,  165, "[e165]"));
        SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_166, R.drawable.roar_editor_e166,  166, "[e166]"));
        SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_167, R.drawable.roar_editor_e167,  167, "[e167]"));
        SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_168, R.drawable.roar_editor_e168,  168, "[e168]"));
        SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_169, R.drawable.roar_editor_e169,  169, "[e169]"));
        SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_170, R.drawable.roar_editor_e170,  170, "[e170]"));
		SMILIES_ITEMS.add(new RoarSmiliesItem(R.id.smilies_171, R.drawable.roar_editor_e171,  171, "[e171]"));
	}

	/**
	 * Returns the shared table itself, so any change a caller makes to it also changes how the
	 * converters and the image getter resolve ids.
	 */
	static public List getSmiliesItems() {
		return SMILIES_ITEMS;
	}


    /**
     * Every caller gets the same getter instance; it keeps no state of its own and only reads the
     * smiley table.
     */
    static public Html.ImageGetter getImageGetter() {
        return m_ImageGetter;
    }
    /* for HTML show 图片 START */
    public static Html.ImageGetter m_ImageGetter = new RoarImageGetter();

    /**
     * Returns null for null input or when Html.fromHtml throws, otherwise a Spanned whose smiley
     * codes are image spans. For example "hi[e101]!" is escaped, rewritten to "hi<img
     * src='101'/>!" and parsed, and the getter supplies drawable roar_editor_e101.
     */
    static public Spanned changePrimaryStrToIncludingPic(final String a_strContent){
        /* for HTML show 图片 START */
        String strContent = null;
        int nSmiliesIdIndex = -1;
        Spanned spPrimaryStr = null;
        // A null argument is logged and gives null rather than an empty Spanned.
        if (a_strContent != null){			//  还是可能会出现null
            // Escaping the user's own angle brackets keeps typed text from being read as HTML, so
            // only the img tags added below become markup; Html.fromHtml turns the entities back
            // into plain characters.
            strContent = a_strContent.replace("<", "&lt;").replace(">", "&gt;");
        } else {
            Logger.log( TAG, "changePrimaryStrToIncludingPic return");
            return spPrimaryStr;
        }
        // Each pass handles the first "[e" left in the text; a replaced code no longer contains
        // it, so the scan moves on to the next one.
        int index_of_symbol = strContent.indexOf(OBJ);
        while (index_of_symbol >= 0) {
            nSmiliesIdIndex = index_of_symbol + OBJ.length();
            // At least four characters must follow "[e": three digits and one more. For "ab[e100]"
            // the code starts at 2, the digits at 4, and length 8 is greater than 7, so it is
            // parsed. A trailing "ab[e100" has length 7, which stops the loop and leaves it as
            // text.
            if (strContent.length() < nSmiliesIdIndex
                    || strContent.length() <= nSmiliesIdIndex + 3)
            {
                Logger.log( TAG, "changePrimaryStrToIncludingPic, else nSmiliesIdIndex=" + nSmiliesIdIndex + ", (+ 3)=" + (nSmiliesIdIndex + 3) + ",a_nContent.length()=" + strContent.length());
                break;
            } else {
                Logger.log( TAG, "changePrimaryStrToIncludingPic, if nSmiliesIdIndex=" + nSmiliesIdIndex + ", (+ 3)=" + (nSmiliesIdIndex + 3) + ",a_nContent.length()=" + strContent.length());
                // 取后三位，数字
                String strId = strContent.substring(nSmiliesIdIndex, nSmiliesIdIndex + 3);
                try {
                    // Parsing "[eab1]" throws NumberFormatException, which ends the loop and
                    // leaves that code and any later ones as plain text. parseInt accepts a
                    // leading sign, so "[e-12]" gives -12 and reaches the range check below.
                    int nId = Integer.parseInt(strId);
                    // Ids outside the table's first-to-last range fall back to the first entry, so
                    // "[e999]" shows smiley 100 instead of staying as text.
                    if(nId < ((RoarSmiliesItem)(getSmiliesItems().get(0))).getRoarSmiliesId()
                            || nId > ((RoarSmiliesItem) (getSmiliesItems().get(getSmiliesItems().size() - 1))).getRoarSmiliesId())
                    {
                        nId = ((RoarSmiliesItem)(getSmiliesItems().get(0))).getRoarSmiliesId();
                    }

                    // Linear search by numeric id. The found item's symbol length sets how many
                    // characters, counted from "[e", form the code being replaced.
                    for (RoarSmiliesItem item : (List<RoarSmiliesItem>) getSmiliesItems()) {
                        if (nId == item.getRoarSmiliesId()) {
                            // String.replace swaps every occurrence of this exact six-character
                            // text at once, so repeated "[e105]" codes are all handled in one
                            // pass.
                            strContent = strContent.replace(
                                    strContent.substring(index_of_symbol,
                                            index_of_symbol + item.getRoarStrSymbol().length()),
                                    "<img src='" + item.getRoarSmiliesId() + "'/>");
                            break;
                        }
                    }
                } catch (NumberFormatException e) {
                    Logger.log( TAG, "NumberFormatException! strId = " + strId);
                    break;
                }
            }
            // The search restarts from the beginning because each replacement shifts the positions
            // of everything after it.
            index_of_symbol = strContent.indexOf(OBJ);
        }
        try {
            // The shared getter resolves each img src back to a drawable; no tag handler is
            // passed.
            spPrimaryStr  = Html.fromHtml(strContent, RoarSmilies.getImageGetter(), null);
            return spPrimaryStr;
        } catch (Exception e) {
            Logger.log( TAG, "StrToPic,Html fromHtml ERROR!");
            return null;
        }
        /* for HTML show 图片 END */
    }

    /**
     * Rewrites smiley codes exactly as changePrimaryStrToIncludingPic does, with the same length
     * limit, parse stop and out-of-range fallback. It then restores escaped brackets before
     * parsing, so text that contains tags can still be matched by a search. Returns null for null
     * input or a parsing failure.
     */
    static public Spanned changePrimaryStrToIncludingPicForSearch(final String a_strContent){
        /* for HTML show 图片 START */
        String strContent = null;
        int nSmiliesIdIndex = -1;
        if (a_strContent != null){			//  还是可能会出现null
            strContent = a_strContent.replace("<", "&lt;").replace(">", "&gt;");
        } else {
            Logger.log( TAG, "changePrimaryStrToIncludingPic return");
            return null;
        }
        // Same scan as above: first "[e" each pass, four characters needed after it, out-of-range
        // ids mapped to the first entry, and a restart from the beginning after each replacement.
        int index_of_symbol = strContent.indexOf(OBJ);
        while (index_of_symbol >= 0) {
            nSmiliesIdIndex = index_of_symbol + OBJ.length();
            if (strContent.length() < nSmiliesIdIndex
                    || strContent.length() <= nSmiliesIdIndex + 3)
            {
                Logger.log( TAG, "changePrimaryStrToIncludingPic, else nSmiliesIdIndex=" + nSmiliesIdIndex + ", (+ 3)=" + (nSmiliesIdIndex + 3) + ",a_nContent.length()=" + strContent.length());
                break;
            } else {
                Logger.log( TAG, "changePrimaryStrToIncludingPic, if nSmiliesIdIndex=" + nSmiliesIdIndex + ", (+ 3)=" + (nSmiliesIdIndex + 3) + ",a_nContent.length()=" + strContent.length());
                // 取后三位，数字
                String strId = strContent.substring(nSmiliesIdIndex, nSmiliesIdIndex + 3);
                try {
                    int nId = Integer.parseInt(strId);
                    if(nId < ((RoarSmiliesItem)(getSmiliesItems().get(0))).getRoarSmiliesId()
                            || nId > ((RoarSmiliesItem) (getSmiliesItems().get(getSmiliesItems().size() - 1))).getRoarSmiliesId())
                    {
                        nId = ((RoarSmiliesItem)(getSmiliesItems().get(0))).getRoarSmiliesId();
                    }

                    for (RoarSmiliesItem item : (List<RoarSmiliesItem>) getSmiliesItems()) {
                        if (nId == item.getRoarSmiliesId()) {
                            // Replaces every copy of the six-character code with an img tag whose
                            // src is the numeric id, which the image getter reads back.
                            strContent = strContent.replace(
                                    strContent.substring(index_of_symbol,
                                            index_of_symbol + item.getRoarStrSymbol().length()),
                                    "<img src='" + item.getRoarSmiliesId() + "'/>");
                            break;
                        }
                    }
                } catch (NumberFormatException e) {
                    Logger.log( TAG, "NumberFormatException! strId = " + strId);
                    break;
                }
            }
            index_of_symbol = strContent.indexOf(OBJ);
        }
        // After this, brackets from the user text, including any "&lt;" or "&gt;" typed literally,
        // reach Html.fromHtml as real markup.
        strContent =strContent.replace("&lt;", "<").replace("&gt;" , ">");  //使其能够搜索出带标签字符串
        try {
            return Html.fromHtml(strContent, RoarSmilies.getImageGetter(), null);
        } catch (Exception e) {
            Logger.log( TAG, "StrToPic,Html fromHtml ERROR!");
        }
        // Reached only when Html.fromHtml throws.
        return null;
        /* for HTML show 图片 END */
    }

	/**
	 * Draws "<img src='NNN'/>" with the smiley of id NNN, at its own size.
	 */
	private static class RoarImageGetter implements Html.ImageGetter {
		/**
		 * Html.fromHtml calls this for each img tag, with source set to the text between the
		 * quotes, such as "142". It compares that against each id turned into a string, so "0142"
		 * or " 142" match nothing and null is returned. Bounds are set to the intrinsic size
		 * because a drawable's bounds start empty and it would otherwise draw at zero size.
		 */
		@Override
		public Drawable getDrawable(String source) {
			for (RoarSmiliesItem item : (List<RoarSmiliesItem>) getSmiliesItems()) {
				if (String.valueOf(item.getRoarSmiliesId()).equals(source)) {
					Drawable drawable = MainController.getInstance().getContext().getResources()
							.getDrawable(item.getRoarResId());
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					return drawable;
				}
			}
			return null;
		}
	}
}
