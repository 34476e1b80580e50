/*
 * Represents one ware entry in a compose recipe, parsed from text of the form
 * "type:count:name:id". The mode decides whether the count field is a single count or a condition
 * range "min-max". toXML rebuilds the same text so it can be parsed again, and the Parcel methods
 * copy every field in a fixed order.
 */
package cn.jj.service.data.db;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jj.service.log.Logger;

public class WareComposeItemWareData implements Parcelable {
    private static final String TAG = "WareComposeItemWareData";

    // 合成项
    public static final int MODE_COND = 0; // 条件
    public static final int MODE_CONSUME = 1; // 消耗
    public static final int MODE_RESULT = 2; // 结果

    // 物品类型
    public static final int TYPE_MONEY = 1; // 现金
    public static final int TYPE_WARE = 2; // 物品
    public static final int TYPE_INTEGRAL = 3; // 积分

    /**
     * The fields are public and mutable, so callers can change an entry in place.
     */
    public int m_nMode = MODE_COND; // 合成项
    public int m_nType = TYPE_MONEY; // 类型
    public String m_strName = null; // 名称
    public int m_nId = 0; // ID
    public int m_nCount = 0; // 数量
    public int m_nMinCount = 0;// 最小个数
    public int m_nMaxCount = 0;// 最大个数

    public static final Parcelable.Creator CREATOR = new WareComposeItemWareDataCreator();

    public WareComposeItemWareData(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Parse failures are logged and swallowed, so the object is always built, with whatever fields
     * were set before the failure.
     */
    public WareComposeItemWareData(String strData, int nMode) {
        m_nMode = nMode;
        if (Logger.DEBUG_WARE_DATA) {
            Logger.debug(TAG, "WareComposeItemWareData IN, data=" + strData + ", mode=" + nMode);
        }
        try {
            String[] arrayWareData = strData.split("\\:");
            // Anything other than exactly four parts is ignored, e.g. a name containing ":" gives
            // five parts and leaves every field at its default except the mode.
            if (arrayWareData.length == 4) {
                m_nType = Integer.valueOf(arrayWareData[0]);
                if (m_nMode == MODE_COND) { // 条件模式，要读条件的最大最小值
                    if (arrayWareData[1].contains("-")) {
                        String[] arrayCount = arrayWareData[1].split("-");
                        // For example, "1-3" sets min 1 and max 3; "1-2-3" splits into three parts
                        // and leaves both at 0.
                        if (arrayCount.length == 2) {
                            m_nMinCount = Integer.valueOf(arrayCount[0]);
                            m_nMaxCount = Integer.valueOf(arrayCount[1]);
                        }
                    } else {
                        // A single number such as "5" sets both min and max to 5.
                        m_nMaxCount = m_nMinCount = Integer.valueOf(arrayWareData[1]);
                    }
                } else {
                    // The consume and result modes keep a single count and leave min and max at 0.
                    m_nCount = Integer.valueOf(arrayWareData[1]);
                }
                m_strName = arrayWareData[2];
                m_nId = Integer.valueOf(arrayWareData[3]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "WareComposeItemWareData IN, e=" + e.getMessage());
        }
        if (Logger.DEBUG_WARE_DATA) {
            Logger.debug(TAG, "WareComposeItemWareData OUT, m_nType=" + m_nType +
                            ", m_nCount=" + m_nCount +
                            ", m_nMinCount=" + m_nMinCount +
                            ", m_nMaxCount=" + m_nMaxCount +
                            ", m_strName=" + m_strName +
                            ", m_nId=" + m_nId);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    public void readFromParcel(Parcel in) {
        m_nMode = in.readInt();
        m_nType = in.readInt();
        m_strName = in.readString();
        m_nId = in.readInt();
        m_nCount = in.readInt();
        m_nMinCount = in.readInt();
        m_nMaxCount = in.readInt();
    }

    @Override
    public String toString() {
        // List toString calls this, so the debug logs show entries in their text form.
        return toXML();
    }

    public String toXML() {
        if (Logger.DEBUG_WARE_DATA) {
            Logger.debug(TAG, "toXML IN, m_nType=" + m_nType +
                            ", m_nCount=" + m_nCount +
                            ", m_nMinCount=" + m_nMinCount +
                            ", m_nMaxCount=" + m_nMaxCount +
                            ", m_strName=" + m_strName +
                            ", m_nId=" + m_nId);
        }
        
        String strRet = "";

        strRet += m_nType;
        strRet += ":";
        if (m_nMode == MODE_COND) {
            // Writing a single number when min and max are equal round-trips to the same values
            // through the constructor's single-number branch.
            if (m_nMinCount == m_nMaxCount) { // 最大最小值相等不用画横线分隔
                strRet += m_nMinCount;
            } else {
                strRet += m_nMinCount;
                strRet += "-";
                strRet += m_nMaxCount;
            }
        } else {
            strRet += m_nCount;
        }
        strRet += ":";
        strRet += m_strName;
        strRet += ":";
        strRet += m_nId;

        if (Logger.DEBUG_WARE_DATA) {
            Logger.debug(TAG, "toXML OUT, ret=" + strRet);
        }
        
        return strRet;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // readFromParcel reads these seven values back in this exact order.
        out.writeInt(m_nMode);
        out.writeInt(m_nType);
        out.writeString(m_strName);
        out.writeInt(m_nId);
        out.writeInt(m_nCount);
        out.writeInt(m_nMinCount);
        out.writeInt(m_nMaxCount);
    }

    private static class WareComposeItemWareDataCreator implements Parcelable.Creator<WareComposeItemWareData> {
        public WareComposeItemWareData createFromParcel(Parcel in) {
            return new WareComposeItemWareData(in);
        }

        public WareComposeItemWareData[] newArray(int size) {
            return new WareComposeItemWareData[size];
        }
    }
}
