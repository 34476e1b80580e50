/*
 * Carries the result of an account registration as an integer code plus the nickname, and moves
 * both through a Bundle. getPrompt turns the code into a Chinese prompt, and the PARAM_ constants
 * name the codes it recognises. Producers set param and nickname and call toBundle; the receiver
 * calls fromBundle before reading either value.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class RegisterEvent extends JJEvent
{
    /**
     * Code 0 is success and 10 to 18 name specific registration faults. 200 and 201 cover client
     * signature and partner authentication failures, as their prompts show.
     */
    public static final int PARAM_OK = 0;
    public static final int PARAM_EMAIL_ERR = 17;
    public static final int PARAM_NICK_NAME_ERR = 13;
    public static final int PARAM_LOGIN_NAME_ERR = 12;
    public static final int PARAM_PASSWORD_ERR = 14;
    public static final int PARAM_NICK_NAME_EXIST = 11;
    public static final int PARAM_LOGIN_NAME_EXIST = 10;
    public static final int PARAM_VERIFY_CODE_ERR = 15;
    public static final int PARAM_VERIFY_CODE_INVALID_DATE = 18;
    public static final int PARAM_NICK_NAME_VALID = 16;

    public static final int PARAM_CLIENT_ERR = 200;
    public static final int PARAM_PARTNER_ERR = 201;

    private static final String KEY_PARAM = "param";
    private static final String KEY_NICKNAME = "nickname";

    private int param;
    private String nickname = null;

    public RegisterEvent()
    {
        super(29);
    }

    @Override
    public void fromBundle(Bundle bundle)
    {
        super.fromBundle(bundle);
        // A missing param reads as 0, which getPrompt reports as a successful registration; a
        // missing nickname reads as null.
        param = bundle.getInt(KEY_PARAM);
        nickname = bundle.getString(KEY_NICKNAME);
    }

    public String getNickname()
    {
        return nickname;
    }

    public int getParam()
    {
        return param;
    }

    /**
     * Picks the prompt by switching on param, and PARAM_NICK_NAME_ERR and PARAM_NICK_NAME_VALID
     * produce the same text. Any unlisted code, such as 19, falls to the default
     * registration-failed message, so the result is never null.
     */
    public String getPrompt()
    {
        String strPrompt;

        switch (param)
        {
            case PARAM_OK:
            {
                strPrompt = "注册成功！";
                break;
            }
            case PARAM_EMAIL_ERR:
            {
                strPrompt = "邮箱非法！";
                break;
            }
            case PARAM_NICK_NAME_ERR:
            {
                strPrompt = "昵称非法！";
                break;
            }
            case PARAM_LOGIN_NAME_ERR:
            {
                strPrompt = "用户名非法！";
                break;
            }
            case PARAM_PASSWORD_ERR:
            {
                strPrompt = "密码非法！";
                break;
            }
            case PARAM_NICK_NAME_EXIST:
            {
                strPrompt = "昵称已存在！";
                break;
            }
            case PARAM_LOGIN_NAME_EXIST:
            {
                strPrompt = "用户名已存在！";
                break;
            }
            case PARAM_VERIFY_CODE_ERR:
            {
                strPrompt = "验证码错误！";
                break;
            }
            case PARAM_VERIFY_CODE_INVALID_DATE:
            {
                strPrompt = "验证码已过期！";
                break;
            }
            case PARAM_NICK_NAME_VALID:
            {
                strPrompt = "昵称非法！";
                break;
            }
            case PARAM_CLIENT_ERR:
            {
                strPrompt = "客户端签名错误！";
                break;
            }
            case PARAM_PARTNER_ERR:
            {
                strPrompt = "合作方认证失败！";
                break;
            }
            // No break is needed here since this is the last branch.
            default:
            {
                strPrompt = "注册失败！";
            }
        }
        return strPrompt;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public void setParam(int param)
    {
        this.param = param;
    }

    @Override
    public Bundle toBundle()
    {
        // Base entries are kept, and the two keys read by fromBundle are added to them.
        Bundle bundle = super.toBundle();
        bundle.putInt(KEY_PARAM, param);
        bundle.putString(KEY_NICKNAME, nickname);
        return bundle;
    }
}
