/*
 * Holds the server's integer result for an avatar change and moves it through a Bundle under the
 * key ret. getResultStr turns it into a Chinese message for display.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class ModifyFigureAckEvent extends JJEvent
{
    public static final String FAIL_RESULT_0 = "头像修改成功！";
    public static final String FAIL_RESULT_1 = "系统错误!";
    public static final String FAIL_RESULT_12 = "用户不存在!";
    
    public ModifyFigureAckEvent()
    {
        super(68);
    }
    
    private static final String KEY_RET = "ret";
    private int ret;
    
    @Override
    public void fromBundle(Bundle bundle)
    {
        super.fromBundle(bundle);
        // A Bundle without ret gives 0 here, which getResultStr reports as the success text.
        ret = bundle.getInt(KEY_RET);
    }
    
    /**
     * Maps ret to text with a switch. Codes 0, 1 and 12 use the three constants. Any other value,
     * for example 7, yields the fallback with the number in parentheses, so the result is never
     * null.
     */
    public String getResultStr()
    {
        String strResult = null;
        
        switch (ret)
        {
            case 0:
                strResult = FAIL_RESULT_0;
                break;
            case 1:
                strResult = FAIL_RESULT_1;
                break;
            case 12:
                strResult = FAIL_RESULT_12;
                break;
            default:
                strResult = "修改头像错误(" + ret + ")";
                break;
        }
        
        return strResult;
    }
    
    public int getRet()
    {
        return ret;
    }
    
    public void setRet(int ret)
    {
        this.ret = ret;
    }
    
    @Override
    public Bundle toBundle()
    {
        Bundle bundle = super.toBundle();
        bundle.putInt(KEY_RET, ret);
        return bundle;
    }
}
