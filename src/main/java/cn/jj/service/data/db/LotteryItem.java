/*
 * Describes one lottery pool, with an id, popup value, update time, flag, maximum count and a list
 * of LotteryAwardItem prizes. It converts the pool to and from JSON and Parcel form. The JSON
 * constructor and toJSON use the same keys, so LotteryData can save items and load them again.
 * readFromParcel and writeToParcel share one field order. A flag of 0 marks the item valid, and a
 * popup value of 0 marks it for popup.
 */
package cn.jj.service.data.db;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jj.service.data.model.LotteryAwardItem;
import cn.jj.service.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LotteryItem implements Parcelable
{
    private static final String KEY_FLAG = "flag";
    private static final String KEY_MACOUNT = "maxcount";
    private static final String KEY_UTIME = "utime";
    private static final String KEY_ID = "lotteryid";
    private static final String KEY_POPUP = "ispopup";
    private static final String KEY_AWARDS = "awards";
    private static final String KEY_AWARD_DES = "awarddes";
    private static final String KEY_AWARD_NAME = "awardname";
    private static final String KEY_AWARD_NO = "awardno";
    private static final String TAG = "Lottery";
    
    public static final Parcelable.Creator CREATOR = new LotteryItemCreator();
    
    int id;
    /**
     * Holds LotteryAwardItem entries with no, name and des; filled from JSON, or replaced whole by
     * the list read from a Parcel.
     */
    List awards;
    int flag;
    int maxcount;
    int utime;
    int popup;
    
    public LotteryItem(Parcel a_parcel)
    {
        awards = new ArrayList();
        readFromParcel(a_parcel);
    }
    
    public LotteryItem(JSONObject a_JSONObject)
    {
        awards = new ArrayList();
        
        if (Logger.DEBUG)
        {
            Logger.debug(TAG, "LotteryItem, json=" + a_JSONObject);
        }
        
        try
        {
            // Fields are read in this order, and a missing or mistyped key stops parsing there;
            // later fields stay 0 and the awards list keeps what was parsed. For example, an
            // object without utime still passes isValid, because flag stays 0.
            id = a_JSONObject.getInt(KEY_ID);
            popup = a_JSONObject.getInt(KEY_POPUP);
            utime = a_JSONObject.getInt(KEY_UTIME);
            flag = a_JSONObject.getInt(KEY_FLAG);
            maxcount = a_JSONObject.getInt(KEY_MACOUNT);
            
            // awards
            JSONArray awardArray = a_JSONObject.getJSONArray(KEY_AWARDS);
            for (int i = 0; i < awardArray.length(); i++)
            {
                JSONObject json = awardArray.getJSONObject(i);
                LotteryAwardItem item = new LotteryAwardItem();
                item.no = json.getInt(KEY_AWARD_NO);
                item.name = json.getString(KEY_AWARD_NAME);
                item.des = json.getString(KEY_AWARD_DES);
                awards.add(item);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Logger.error(TAG, "LotteryItem IN, msg=" + e.getMessage());
        }
        
        if (Logger.DEBUG)
        {
            Logger.debug(TAG, "LotteryItem, item=" + LotteryItem.this);
        }
    }
    
    // 获取奖项列表
    public List getAwards()
    {
        return awards;
    }
    
    /** 获取奖池ID **/
    public int getId()
    {
        return id;
    }
    
    // 更新时间
    public int getLastUpdate()
    {
        return utime;
    }
    
    // 最大抽奖次数
    public int getMaxCount()
    {
        return maxcount;
    }
    
    // 是否需要弹出
    public boolean isPopup()
    {
        // Popup when the stored value is 0; any other value means no popup.
        return popup == 0;
    }
    
    // 是否有效
    public boolean isValid()
    {
        // Valid only when flag is 0; LotteryData.addItem discards items for which this is false.
        return flag == 0;
    }
    
    public void readFromParcel(Parcel a_parcel)
    {
        id = a_parcel.readInt();
        popup = a_parcel.readInt();
        utime = a_parcel.readInt();
        flag = a_parcel.readInt();
        maxcount = a_parcel.readInt();
        // Replaces the list made in the constructor; the class loader lets Parcel rebuild the
        // LotteryAwardItem elements written by writeList.
        awards = a_parcel.readArrayList(LotteryAwardItem.class.getClassLoader());
    }
    
    public JSONObject toJSON()
    {
        // Returns null rather than a partial object on any failure, and LotteryData.toJSON leaves
        // such items out.
        JSONObject itemRet = null;
        
        try
        {
            itemRet = new JSONObject();
            itemRet.put(KEY_ID, id);
            itemRet.put(KEY_POPUP, popup);
            itemRet.put(KEY_UTIME, utime);
            itemRet.put(KEY_FLAG, flag);
            itemRet.put(KEY_MACOUNT, maxcount);
            
            JSONArray json = new JSONArray();
            Iterator<LotteryAwardItem> iterator = awards.iterator();
            while (iterator.hasNext())
            {
                LotteryAwardItem item = iterator.next();
                JSONObject objAward = new JSONObject();
                objAward.put(KEY_AWARD_NO, item.no);
                objAward.put(KEY_AWARD_NAME, item.name);
                objAward.put(KEY_AWARD_DES, item.des);
                json.put(objAward);
            }
            
            itemRet.put(KEY_AWARDS, json);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Logger.error(TAG, "toJSON ERROR, msg=" + e.getMessage());
            itemRet = null;
        }
        
        return itemRet;
    }
    
    @Override
    public String toString()
    {
        // The awards list is not included.
        StringBuilder sb = new StringBuilder();
        sb.append("id=");
        sb.append(id);
        sb.append(", popup=");
        sb.append(popup);
        sb.append(", utime=");
        sb.append(utime);
        sb.append(", flag=");
        sb.append(flag);
        sb.append(", maxcount=");
        sb.append(maxcount);
        return sb.toString();
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Same order as readFromParcel: id, popup, utime, flag, maxcount, then the awards list.
        dest.writeInt(id);
        dest.writeInt(popup);
        dest.writeInt(utime);
        dest.writeInt(flag);
        dest.writeInt(maxcount);
        dest.writeList(awards);
    }

    private static class LotteryItemCreator implements Parcelable.Creator<LotteryItem> {
        public LotteryItem createFromParcel(Parcel in) {
            return new LotteryItem(in);
        }

        public LotteryItem[] newArray(int size) {
            return new LotteryItem[size];
        }
    }
}
