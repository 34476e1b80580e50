/*
 * Carries a login request's credentials, tokens, options and mode, and can be sent between
 * processes as a Parcelable. Fields are public and are read and written directly. reset restores
 * the defaults but leaves m_bLoginSuccess as it is.
 */
package cn.jj.service.data.db;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginParam implements Parcelable
{
    /**
     * Login mode values held in m_nMode; MODE_NON is the default and what reset restores.
     */
    public static final int MODE_NON = -1;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_MOBILE = 1;
    public static final int MODE_NONREG = 2;
    public static final int MODE_QQ_WEIBO = 3;
    public static final int MODE_SINA_WEIBO = 4;
    public static final int MODE_360 = 5;
    public static final int MODE_RANDOM_PWD = 6;

    public String m_strUserName = null;
    public String m_strPassword = null;
    public String m_strnickName = null;
    /**
     * Both options start true, so a new or reset object asks to remember the password and to log
     * in automatically.
     */
    public boolean m_bRemPwd = true;
    public boolean m_bAutoLogin = true;
    /**
     * This field is not parcelled, so an unparcelled copy always has false here.
     */
    public boolean m_bLoginSuccess = false;
    public String accessToken = null;
    public String refreshToken = null;
    public int m_nMode = MODE_NON;
    
    public LoginParam()
    {
    };
    
    public void reset()
    {
        m_strUserName = null;
        m_strnickName = null;
        m_strPassword = null;
        m_bRemPwd = true;
        m_bAutoLogin = true;
        accessToken = null;
        refreshToken = null;
        m_nMode = MODE_NON;
    }
    
    public LoginParam(Parcel a_parcel)
    {
        readFromParcel(a_parcel);
    }
    
    /**
     * Reads fields in exactly the order writeToParcel writes them; the two booleans travel as
     * ints, and only 1 means true. A change to either method must be made to the other.
     */
    public void readFromParcel(Parcel a_parcel)
    {
        m_strUserName = a_parcel.readString();
        m_strnickName = a_parcel.readString();
        m_strPassword = a_parcel.readString();
        m_bRemPwd = 1 == a_parcel.readInt() ? true : false;
        m_bAutoLogin = 1 == a_parcel.readInt() ? true : false;
        accessToken = a_parcel.readString();
        refreshToken = a_parcel.readString();
        m_nMode = a_parcel.readInt();
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(m_strUserName);
        dest.writeString(m_strnickName);
        dest.writeString(m_strPassword);
        dest.writeInt(m_bRemPwd ? 1 : 0);
        dest.writeInt(m_bAutoLogin ? 1 : 0);
        dest.writeString(accessToken);
        dest.writeString(refreshToken);
        dest.writeInt(m_nMode);
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    /**
     * Android looks up this field by the name CREATOR to rebuild objects from a Parcel; it
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new LoginParamCreator();
    

    private static class LoginParamCreator implements Parcelable.Creator<LoginParam> {
        public LoginParam createFromParcel(Parcel in) {
            return new LoginParam(in);
        }

        public LoginParam[] newArray(int size) {
            return new LoginParam[size];
        }
    }
}
