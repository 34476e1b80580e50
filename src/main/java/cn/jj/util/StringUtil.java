package cn.jj.util;

import java.nio.charset.Charset;

public class StringUtil {
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** A JJ string (GBK bytes, as the core hands them) as text; none gives "". */
    public static String convertJJString(byte[] jjString) {
        return jjString == null ? "" : new String(jjString, Charset.forName("GBK"));
    }
}
