/*
 * Keeps a newest-first list of RoarGroupItem entries, capped at 50, loaded once from a JSON file
 * in the app's private files directory and extended later from JSON strings or single items. The
 * constructor reads the whole file through changeInputStreamToString and parses its "datas" array.
 * Each element goes to the single-item insertion, which places it by create time and then trims
 * the list with checkMax. toJSON writes back only the "datas" array, so the last-update time kept
 * here is not part of the saved text. getItems returns the same list object that the other methods
 * change.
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

public class RoarGroupData {

	private static final String TAG = "RoarGroupData";

	public static final int TYPE_ROAR_GROUP = 3;
	public static final int ROAR_GROUP_MAX_NUM = 50;

	/**
	 * Raised only through setLastUpdateTime; nothing in this class reads it from the file or
	 * writes it back.
	 */
	private int m_nLastUpdateTime = 0;
	private List m_Data = new ArrayList();

	public RoarGroupData(Context context, String a_strFileName) {
		if (Logger.DEBUG) {
			Logger.print(TAG, "MsgData IN, a_strFileName=" + a_strFileName);
		}

		// A missing or unreadable file makes the FileInputStream constructor throw, which leaves
		// the object with an empty list.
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
				// A string that is not a JSON object throws here and is only logged, so the list
				// stays empty; a file without "datas" also gives an empty list.
				JSONObject t_jInfo = new JSONObject(nStr);
				if (t_jInfo.has("datas")) {
					JSONArray arr = t_jInfo.getJSONArray("datas");
					addItem(arr);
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

	/**
	 * Returns true once any element yields an item. An element that is not a JSON object throws
	 * out of the loop, and the items added before it stay in the list.
	 */
	private boolean addItem(JSONArray arr) {
		boolean ret = false;

		try {
			if (Logger.DEBUG) {
				Logger.print(TAG, "addItem IN, arr.length=" + arr.length());
				Logger.print(TAG, "addItem IN, arr=" + arr);
			}
			for (int i = 0; i < arr.length(); i++) {
				if (Logger.DEBUG)
					Logger.printError(TAG, "addItem IN 1");
				JSONObject json2 = arr.getJSONObject(i);

				if (Logger.DEBUG) {
					Logger.print(TAG, "addItem IN, json2=" + json2);
				}

				RoarGroupItem item = new RoarGroupItem(json2);
				if (Logger.DEBUG)
					Logger.printError(TAG, "addItem IN 2");
				if (item != null) {
					ret = true;

					if (Logger.DEBUG)
						Logger.printError(TAG, "addItem IN addItem(item)");
					addItem(item);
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
			// Reads 1024-byte chunks until read returns -1 or 0, and the text comes from
			// ByteAccumulator.toString. The method returns null if reading throws, and the caller
			// then skips parsing.
			while ((count = is.read(buf)) > 0) {
				bb.append(buf, 0, count);
			}

			if (Logger.DEBUG) {
				Logger.print(TAG, "changeInputStreamToString IN, bb.toString()="
						+ bb.toString());
			}

			szOut = bb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return szOut;
	}

	// Trims the list to the maximum, preferring to drop an item that is not an untreated message
	private void checkMax() {
		// Each pass removes one item, so with 52 entries the loop runs twice. Index 50 is the 51st
		// entry, the oldest in the scan range, because the list is kept newest first.
		while (m_Data.size() > ROAR_GROUP_MAX_NUM) {
			if (findDontTreatedDataIndex(ROAR_GROUP_MAX_NUM) != -1) {
				m_Data.remove(findDontTreatedDataIndex(ROAR_GROUP_MAX_NUM));
			} else {
				m_Data.remove(ROAR_GROUP_MAX_NUM);
			}
		}
	}
	
	/**
	 * Scans from nIndex down to 0 and returns the highest index whose item has a gtype other than
	 * 5, 7 or 9. It returns -1 when every scanned item has one of those types. With the list
	 * newest first, the result is the oldest such item in the range.
	 */
	private int findDontTreatedDataIndex(int nIndex) {
		for (int i = nIndex; i >= 0; i--) {
			RoarGroupItem item = (RoarGroupItem) m_Data.get(i);

			if (! isUntreatedMessage(item)) {
				nIndex = i;
				Logger.printError(TAG, "findDontTreatedDataIndex, nIndex=" + nIndex);
				break;
			} else {
				nIndex = -1;
			}
		}
		Logger.printError(TAG, "findDontTreatedDataIndex Out, nIndex=" + nIndex);
		return nIndex;
	}
	
	private boolean isUntreatedMessage(RoarGroupItem item) {
		return (item.getGType() == 5
				|| item.getGType() == 7
				|| item.getGType() == 9) ? true : false;
	}

	public boolean addItem(RoarGroupItem item) {
		boolean ret = false;
		
		// Inserts before the first entry with an earlier create time, so the list stays in
		// descending ctime order and an equal ctime goes after the existing entries. Example:
		// times [30, 20, 10] plus a new 20 give [30, 20, 20, 10]. Nothing is rejected as a
		// duplicate, and the method returns true in every case.
		for (int i = 0; i < m_Data.size(); i++) {
			RoarGroupItem temp = (RoarGroupItem) m_Data.get(i);
			if (temp != null && temp.getCreateTime() < item.getCreateTime()) {
				m_Data.add(i, item);
				ret = true;
				break;
			}
		}
		if (!ret) {
			m_Data.add(item);
		}
		
		checkMax();
		
		return true;
	}

	/**
	 * A parse failure returns false; true means at least one element of "datas" became an item.
	 */
	public boolean addItem(String str) {
		boolean ret = false;

		try {
			JSONObject json = new JSONObject(str);

			if (Logger.DEBUG) {
				Logger.printError(TAG, "addItem IN json=" + json);
			}

			if (json.has("datas")) {
				JSONArray arr = json.getJSONArray("datas");
				ret = addItem(arr);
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
		m_Data.clear();
	}

	/**
	 * Removes only the first entry with the given id.
	 */
	public void delItem(int id) {
		for (int i = 0; i < m_Data.size(); i++) {
			RoarGroupItem item = (RoarGroupItem) m_Data.get(i);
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
		RoarGroupItem item = null;
		for (Object object : m_Data) {
			item = (RoarGroupItem) object;
			if (item != null && item.getRead() == 0) {
				iNum++;
			}
		}
		return iNum;
	}

	/**
	 * Values not greater than the stored one are ignored, so the time never moves backwards.
	 */
	public void setLastUpdateTime(int a_nValue) {
		if (a_nValue > m_nLastUpdateTime) {
			m_nLastUpdateTime = a_nValue;
		}
	}

	/**
	 * Returns "" if building the JSON throws; items whose toJSON returns null are left out.
	 */
	public String toJSON() {
		Logger.print(TAG, "Performance | toJSON IN");

		String str = "";

		try {
			JSONArray arr = new JSONArray();
			JSONObject json = null;
			for (Object object : m_Data) {
				RoarGroupItem item = (RoarGroupItem) object;
				json = item.toJSON();
				if (json != null) {
					arr.put(json);
				}
			}

			JSONObject json2 = new JSONObject();
			json2.put("datas", arr);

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
	 * Unlike delItem, this marks every entry with the id as read, not just the first one.
	 */
	public void updateMsgToRead(int id) {
		for (Object object : m_Data) {
			RoarGroupItem item = (RoarGroupItem) object;
			if (item != null && item.getId() == id) {
				item.setRead(1);
			}
		}
	}
}
