/*
 * Keeps the VIP growth configuration in the JSON file vipconfig.json and answers queries from it.
 * update writes a VIPInfo into that file as a whole. getGrowId, getVersion and getVIPName each
 * re-read and re-parse the file on every call, with nothing cached. getVIPName sorts the stored
 * levels by threshold value and returns the name of the highest level reached. Exceptions are
 * caught and logged; the int getters then return 0 and getVIPName returns null.
 */
package cn.jj.service.data.vip;

import java.util.Comparator;
import android.content.Context;

import cn.jj.service.protocol.msg.VIPInfo;
import cn.jj.service.util.FileUtil2;
import cn.jj.service.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VIPConfig
{
	private static final String TAG = "VIPConfig";
	
	private static final String PATH = "vipconfig.json";
	
	private static final String TAG_DATA = "data";
	private static final String TAG_GROW_ID = "growid";
	private static final String TAG_GROW_NAME = "growname";
	private static final String TAG_VERSION = "version";
	private static final String TAG_VIP_SORT = "sort";
	private static final String TAG_VIP_NAME = "name";
	private static final String TAG_VIP_VALUE = "value";
	
	private static VIPConfig instance = null;
	
	private VIPConfig()
	{
		
	}
	
	/**
	 * Creates the single instance on the first call and returns that same instance afterwards.
	 */
	public static VIPConfig getInstance()
	{
		if (instance == null)
		{
			instance = new VIPConfig();
		}
		return instance;
	}
	
	/**
	 * 获取成长值ID
	 */
	public int getGrowId(Context context)
	{
		// Stays 0 if the file cannot be read or parsed, or lacks growid.
		int nId = 0;
		try
		{
			String json = FileUtil2.readFile(context, PATH);
			JSONObject tmpJson = new JSONObject(json);
			nId = tmpJson.getInt(TAG_GROW_ID);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.error(TAG, "getGrowId, ERROR, msg=" + e.getMessage());
		}
		Logger.debug(TAG, "getGrowId=" + nId);
		return nId;
	}
	
	/**
	 * 获取VIP等级名称
	 * @param context
	 */
	public String getVIPName(Context context, int nValue)
	{
		try
		{
			ArrayList<VIPItem> list = new ArrayList<VIPItem>();
			
			String json = FileUtil2.readFile(context, PATH);
			JSONObject tmpJson = new JSONObject(json);
			JSONArray jsonArr = tmpJson.getJSONArray(TAG_DATA);
			
			for (int i = 0; i < jsonArr.length(); i++)
			{
				JSONObject item = jsonArr.getJSONObject(i);
				
				VIPItem vipItem = new VIPItem();
				vipItem.m_nSort = item.getInt(TAG_VIP_SORT);
				vipItem.m_nValue = item.getInt(TAG_VIP_VALUE);
				vipItem.m_strName = item.getString(TAG_VIP_NAME);
				list.add(vipItem);
			}
			
			// Ordering uses m_nValue only; the stored sort field plays no part.
			Collections.sort(list, new VIPItemComparator(this));
			String strName = "";
			// Returns the name of the last level whose value is not above nValue. For example,
			// with levels A=0, B=100 and C=500, nValue 250 passes A and B, stops at C and returns
			// B. A value below the lowest threshold returns the empty string.
			for (VIPItem vipItem : list)
			{
				if (nValue < vipItem.m_nValue)
				{
					return strName;
				}
				strName = vipItem.m_strName;
			}
			return strName;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.error(TAG, "getVIPName, ERROR, msg=" + e.getMessage());
		}
		// Null is returned on any error.
		return null;
	}
	
	/**
	 * 获取版本号
	 */
	public int getVersion(Context context)
	{
		int nId = 0;
		try
		{
			String json = FileUtil2.readFile(context, PATH);
			JSONObject tmpJson = new JSONObject(json);
			nId = tmpJson.getInt(TAG_VERSION);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.error(TAG, "getVersion, ERROR, msg=" + e.getMessage());
		}
		return nId;
	}
	
	/**
	 * 更新成长值配置
	 * @param context
	 * @param data
	 */
	public void update(Context context, VIPInfo data)
	{
		try
		{
			JSONObject oJson = new JSONObject();
			oJson.put(TAG_GROW_ID, data.getGrowId());
			oJson.put(TAG_GROW_NAME, data.getGrowName());
			oJson.put(TAG_VERSION, data.getVersion());
			JSONArray dataArr = new JSONArray();
			
			for (VIPItem vipItem : (List<VIPItem>) data.getVIPItemList())
			{
				JSONObject item = new JSONObject();
				item.put(TAG_VIP_SORT, vipItem.m_nSort);
				item.put(TAG_VIP_NAME, vipItem.m_strName);
				item.put(TAG_VIP_VALUE, vipItem.m_nValue);
				dataArr.put(item);
			}
			oJson.put(TAG_DATA, dataArr);
			
			String tmp = oJson.toString();
			Logger.debug(TAG, "update, tmp=" + tmp);
			// Any failure while building or writing is only logged, and the caller gets no signal.
			FileUtil2.writeFile(context, null, PATH, tmp);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.error(TAG, "update, ERROR, msg=" + e.getMessage());
		}
	}

	/** VIP levels by their threshold value, lowest first. */
	private static class VIPItemComparator implements Comparator<VIPItem> {
		/**
		 * The config argument is not used.
		 */
		VIPItemComparator(VIPConfig config) {
		}

		public int compare(VIPItem a, VIPItem b) {
			// Branches instead of subtracting, so extreme values cannot overflow. Collections.sort
			// is stable, so equal values keep their file order.
			return a.m_nValue < b.m_nValue ? -1 : (a.m_nValue == b.m_nValue ? 0 : 1);
		}
	}
}
