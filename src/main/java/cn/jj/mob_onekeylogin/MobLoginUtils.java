package cn.jj.mob_onekeylogin;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.jj.common.utils.CommonUtil;

/**
 * The agreement of the operator whose SIM card logs in (China Mobile, Unicom or Telecom, by the
 * SIM's MCC+MNC); none for another SIM.
 */
public class MobLoginUtils {
    private static final String[][] OPERATORS = {
            {"46000 46002 46004 46007 46008", "中国移动认证服务条款"},
            {"46001 46006 46009", "中国联通认证服务协议"},
            {"46003 46005 46011", "中国电信天翼账号服务条款"},
    };

    private static String[] operator() {
        TelephonyManager tm = (TelephonyManager) CommonUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = tm == null ? null : tm.getSimOperator();
        for (String[] operator : OPERATORS) {
            if (simOperator != null && simOperator.length() == 5 && operator[0].contains(simOperator)) {
                return operator;
            }
        }
        return new String[]{"", ""};
    }

    public static String getOperatorText() {
        return operator()[1];
    }

    /** The operators' agreement pages are not on this machine: no address. */
    public static String getOperatorUrl() {
        return "";
    }
}
