// Stand-in for the script-era app's payment SDK loader: the China Mobile G10086 library is not here.
package cn.jj.base.pay;

public class PayUtil {
    public static boolean isG10086LibLoaded() {
        return false;
    }
}
