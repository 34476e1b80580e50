/*
 * Holds the server's integer result for a nickname change and carries it across a Bundle under the
 * key ret. getResultStr translates it into a Chinese prompt.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class ModifyNickNameAckEvent extends JJEvent
{
    /**
     * Although named as failures, code 0 is the success text; the number in each name matches its
     * case in getResultStr.
     */
    public static final String FAIL_RESULT_0 = "昵称修改成功！";
    public static final String FAIL_RESULT_1 = "新昵称不可与登陆名相同！";
    public static final String FAIL_RESULT_2 = "昵称校验失败！";
    public static final String FAIL_RESULT_3 = "昵称已经存在！";
    public static final String FAIL_RESULT_4 = "用户不存在！";
    public static final String FAIL_RESULT_5 = "新昵称不可为系统推荐昵称！";
    public static final String FAIL_RESULT_11 = "金币不足！";
    public static final String FAIL_RESULT_102 = "昵称非法！";
    public ModifyNickNameAckEvent()
    {
        super(18);
    }
    
    private static final String KEY_RET = "ret";
    private int ret;
    
    @Override
    public void fromBundle(Bundle bundle)
    {
        super.fromBundle(bundle);
        // If the bundle lacks ret, getInt returns 0, which maps to the success text.
        ret = bundle.getInt(KEY_RET);
    }
    
    /**
     * Looks up ret in a switch over 0 to 5, 11 and 102, each mapped to its own constant. There is
     * no default branch, so any other code, say 6, leaves strResult at null and callers must
     * handle a null prompt.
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
            case 2:
                strResult = FAIL_RESULT_2;
                break;
            case 3:
                strResult = FAIL_RESULT_3;
                break;
            case 4:
                strResult = FAIL_RESULT_4;
                break;
            case 5:
                strResult = FAIL_RESULT_5;
                break;
            case 11:
                strResult = FAIL_RESULT_11;
                break;
            case 102:
                strResult = FAIL_RESULT_102;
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
