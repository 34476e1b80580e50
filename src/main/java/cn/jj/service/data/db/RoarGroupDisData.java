/*
 * Holds a list of RoarGroupDisItem entries, at most one per group id and capped at 50, loaded from
 * a JSON file in the app's files directory and saved back through toJSON. Loading and
 * addItem(String) both pass the "datas" array to the array insertion, which gives each element a
 * fallback id. Each item then goes to the single-item insertion, which handles group id clashes.
 * "attr.ctime" is read on load and written by toJSON, so the last-update time survives a save and
 * reload. Entries keep arrival order, so trimming drops the latest arrivals beyond the cap.
 */
package cn.jj.service.data.db;

import android.content.Context;

import cn.jj.service.log.Logger;
import cn.jj.service.util.ByteAccumulator;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoarGroupDisData {

	private static final String TAG = "RoarGroupDisData";

	public static final int TYPE_ROAR_GROUP_DIS = 4;
	public static final int ROAR_GROUP_MAX_NUM = 50;

	/**
	 * Raised only through setLastUpdateTime, from "attr.ctime" on load or in addItem(String).
	 */
	private int m_nLastUpdateTime = 0;
	private List m_Data = new ArrayList();

	public RoarGroupDisData(Context context, String a_strFileName) {
		if (Logger.DEBUG) {
			Logger.print(TAG, "MsgData IN, a_strFileName=" + a_strFileName);
		}

		File file = new File(context.getFilesDir(), a_strFileName);

		FileInputStream fis;
		try {
			fis = new FileInputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.printError(TAG, "initMsg OUT, Read File Error");
			return;
		}

		try {
			String nStr = null;

			if (fis != null) {
				nStr = changeInputStreamToString(fis);
			}

			if (Logger.DEBUG) {
				Logger.print(TAG, "initMsg IN, nStr=" + nStr);
			}

			if (nStr != null) {
				JSONObject t_jInfo = new JSONObject(nStr);
				if (t_jInfo.has("datas")) {
					JSONArray arr = t_jInfo.getJSONArray("datas");
					addItem(arr);
				}
				
				// Read separately from "datas", so a file holding only "attr" still restores the
				// last-update time.
				if (t_jInfo.has("attr")) {
					JSONObject json = t_jInfo.getJSONObject("attr");
					
					if (json.has("ctime")) {
						setLastUpdateTime(json.getInt("ctime"));
					}
				}
			}
		} catch (Exception e) {
			Logger.printError(TAG, "RoarGroupData, msg=" + e.getMessage());
			e.printStackTrace();
		} finally {
			try {
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private boolean addItem(JSONArray arr) {
		boolean ret = false;

		try {
			if (Logger.DEBUG) {
				Logger.print(TAG, "addItem IN, arr.length=" + arr.length());
				Logger.print(TAG, "addItem IN, arr=" + arr);
			}

			// Seeds fallback ids from the low 32 bits of the current time. Each element
			// pre-increments the seed, so a seed of N gives N+1, N+2 and so on, used only when an
			// element has no nonzero "id".
			int iCounter = (int) System.currentTimeMillis();
			
			int iCount = arr.length();
			for (int i = 0; i < iCount; i++) {
				if (Logger.DEBUG)
					Logger.printError(TAG, "addItem IN 1");
				JSONObject json2 = arr.getJSONObject(i);

				if (json2 != null) {
					if (Logger.DEBUG) {
						Logger.print(TAG, "addItem IN, json2=" + json2);
					}

					RoarGroupDisItem item = new RoarGroupDisItem(json2, ++iCounter);
					if (Logger.DEBUG)
						Logger.printError(TAG, "addItem IN 2");
					if (item != null) {
						ret = true;

						if (Logger.DEBUG)
							Logger.printError(TAG, "addItem IN addItem(item)");
						addItem(item);
					}
				}
			}

			checkMax();
		} catch (Exception e) {
			e.printStackTrace();
			if (Logger.DEBUG) {
				Logger.printError(TAG, "addItem OUT, e=" + e.getMessage());
			}
		}
		return ret;
	}

	private String changeInputStreamToString(InputStream is) {
		if (Logger.DEBUG) {
			Logger.print(TAG, "changeInputStreamToString IN, is=" + is);
		}

		String szOut = null;

		try {
			ByteAccumulator bb = new ByteAccumulator();

			byte[] buf = new byte[1024];

			int count;
			while ((count = is.read(buf)) > 0) {
				bb.append(buf, 0, count);
			}

			if (Logger.DEBUG) {
				Logger.print(TAG, "changeInputStreamToString IN, bb.toString()=" + bb.toString());
			}

			szOut = bb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return szOut;
	}

	private void checkMax() {
		// Removes index 50 until 50 entries remain; since items are appended, the ones removed are
		// those added last.
		while (m_Data.size() > ROAR_GROUP_MAX_NUM) {
			m_Data.remove(ROAR_GROUP_MAX_NUM);
		}
	}

	public boolean addItem(RoarGroupDisItem item) {
		boolean ret = false;
		
		// An incoming item whose group id is already present is never added. An existing entry
		// with read 1 is removed, and an unread one is kept as it is; only a new group id is
		// appended. Example: with a read group-7 entry, adding another group-7 item leaves no
		// group-7 entry. The method returns true in every case.
		for (int i = 0; i < m_Data.size(); i++) {
			RoarGroupDisItem temp = (RoarGroupDisItem) m_Data.get(i);
			
			if (temp != null && temp.getGroupId() == item.getGroupId()) {
				if (1 == temp.getRead()) {
					m_Data.remove(temp);
				}
				
				ret = true;
				break;
			}
		}
		if (! ret) {
			m_Data.add(item);
		}
		
		checkMax();
		
		return true;
	}

	public boolean addItem(String str) {
		boolean ret = false;

		try {
			JSONObject json = new JSONObject(str);
			
			if (Logger.DEBUG) {
				Logger.printError(TAG, "addItem IN json=" + json);
			}
			
			// "attr.ctime" is applied only when "datas" is present, unlike the constructor, which
			// reads the two separately.
			if (json.has("datas")) {
				JSONArray arr = json.getJSONArray("datas");
				ret = addItem(arr);
				
				if (json.has("attr")) {
					JSONObject json2 = json.getJSONObject("attr");
					
					if (json2.has("ctime")) {
						setLastUpdateTime(json2.getInt("ctime"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (Logger.DEBUG) {
				Logger.printError(TAG, "addItem OUT, ERROR!!! e=" + e);
			}
		}
		return ret;
	}

	public void clean() {
		if (m_Data != null && m_Data.size() > 0) {
			m_Data.clear();
		}
	}

	/**
	 * Removes only the first entry with that id.
	 */
	public void delItem(int id) {
		for (int i = 0; i < m_Data.size(); i++) {
			RoarGroupDisItem item = (RoarGroupDisItem) m_Data.get(i);
			if (item != null && item.getId() == id) {
				m_Data.remove(item);
				break;
			}
		}
	}

	public List getItems() {
		return m_Data;
	}

	public int getLastUpdateTime() {
		return m_nLastUpdateTime;
	}

	/**
	 * Counts the entries whose read flag is 0.
	 */
	public int getUnReadRoarGroupMsgNum() {
		int iNum = 0;
		RoarGroupDisItem item = null;
		for (Object object : m_Data) {
			item = (RoarGroupDisItem) object;
			if (item != null && item.getRead() == 0) {
				iNum++;
			}
		}
		return iNum;
	}

	public void setLastUpdateTime(int a_nValue) {
		if (a_nValue > m_nLastUpdateTime) {
			m_nLastUpdateTime = a_nValue;
		}
	}

	/**
	 * Writes "datas" plus "attr.ctime" in the shape the constructor reads, and returns "" if
	 * building it throws.
	 */
	public String toJSON() {
		Logger.print(TAG, "Performance | toJSON IN");

		String str = "";

		try {
			JSONArray arr = new JSONArray();
			JSONObject json = null;
			for (Object object : m_Data) {
				RoarGroupDisItem item = (RoarGroupDisItem) object;
				json = item.toJSON();
				if (json != null) {
					arr.put(json);
				}
			}

			JSONObject json2 = new JSONObject();
			json2.put("datas", arr);
			
			JSONObject json3 = new JSONObject();
			json3.put("ctime", getLastUpdateTime());
			
			json2.put("attr", json3);

			str = json2.toString();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.printError(TAG, "toJSON, msg=" + e.getMessage());
		}

		if (Logger.DEBUG) {
			Logger.print(TAG, "toJSON OUT, str=" + str);
		}

		return str;
	}

	/**
	 * Sets read to 1 on every entry with that id.
	 */
	public void updateMsgToRead(int id) {
		for (Object object : m_Data) {
			RoarGroupDisItem item = (RoarGroupDisItem) object;
			if (item != null && item.getId() == id) {
				item.setRead(1);
			}
		}
	}
}
