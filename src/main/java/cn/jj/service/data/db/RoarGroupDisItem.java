/*
 * A parcelable record of one group entry holding an id, a group id, a read flag, a create time and
 * a gtype. JSON input and output carry only "id", "groupid" and "read", so create time stays 0 and
 * gtype stays 100 unless they arrive through a Parcel. The Parcel constructor reads the five ints
 * in the order writeToParcel writes them.
 */
package cn.jj.service.data.db;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class RoarGroupDisItem implements Parcelable {

	private static final String TAG = "RoarGroupDisItem";

	private int m_nId = 0;
	private int m_nGroupId = 0;
	
	private int m_nCreateTime = 0;
	/**
	 * 100 is the default, and no JSON path changes it.
	 */
	private int m_nGType = 100;
	private int m_bRead = 0;

	/**
	 * Of its arguments only the group id is stored; all other fields keep their defaults,
	 * including an id of 0.
	 */
	public RoarGroupDisItem(
			int a_nGroupId,
			String a_strGroupName, 
			String a_strGroupUserName, 
			int a_nUserId, 
			String a_strUserName,
			int a_nCreateTime, 
			int a_nGType, 
			String a_strAbout) {
		m_nGroupId = a_nGroupId;
	}

	public RoarGroupDisItem(Parcel in) {
		m_nId = in.readInt();
		m_nGroupId = in.readInt();
		m_nCreateTime = in.readInt();
		m_nGType = in.readInt();
		m_bRead = in.readInt();
	}

	public RoarGroupDisItem(JSONObject a_Data, int a_nId) {
		try {
			if (a_Data.has("id")) {
				m_nId = a_Data.getInt("id");
			}

			// A missing or zero "id" falls back to the caller's value, which RoarGroupDisData
			// takes from its counter.
			if (m_nId == 0) {
				m_nId = a_nId;
			}

			if (a_Data.has("groupid")) {
				m_nGroupId = a_Data.getInt("groupid");
			}
			
			if (a_Data.has("read")) {
				m_bRead = a_Data.getInt("read");
			}
		} catch (Exception e) {
			// An error part way through leaves the fields read so far set and the rest at their
			// defaults.
			e.printStackTrace();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getCreateTime() {
		return m_nCreateTime;
	}

	public int getGType() {
		return m_nGType;
	}

	public int getGroupId() {
		return m_nGroupId;
	}

	public int getId() {
		return m_nId;
	}

	
	// 0 : 未读
	// 1 : 已读
	public int getRead() {
		return m_bRead;
	}

	public void setRead(int a_bRead) {
		m_bRead = a_bRead;
	}

	public JSONObject toJSON() {
		JSONObject ret = null;
		try {
			ret = new JSONObject();
			ret.put("id", m_nId);
			ret.put("groupid", m_nGroupId);
			ret.put("read", m_bRead);
		} catch (Exception e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}
	
	@Override
	public String toString() {
		return "RoarGroupDisItem [m_nId=" + m_nId + ", m_nGroupId=" + m_nGroupId + ", m_nCreateTime="
				+ m_nCreateTime + ", m_nGType=" + m_nGType + ", m_bRead="
				+ m_bRead + "]";
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Must match the Parcel constructor's order; changing one without the other shifts every
		// field.
		out.writeInt(m_nId);
		out.writeInt(m_nGroupId);
		out.writeInt(m_nCreateTime);
		out.writeInt(m_nGType);
		out.writeInt(m_bRead);
	}

	public static final Parcelable.Creator CREATOR = new RoarGroupDisItemCreator();

	private static class RoarGroupDisItemCreator implements Parcelable.Creator<RoarGroupDisItem> {
		public RoarGroupDisItem createFromParcel(Parcel in) {
			return new RoarGroupDisItem(in);
		}

		public RoarGroupDisItem[] newArray(int size) {
			return new RoarGroupDisItem[size];
		}
	}
}
