/*
 * A parcelable record of one group message: ids, group and user names, create time, gtype, an
 * about text and a read flag. It can be built from explicit values, from a Parcel, or from a JSON
 * object. toJSON writes the same keys the JSON constructor reads, so a saved item reloads with the
 * same fields. RoarGroupData orders these items by create time and, when trimming, treats gtype 5,
 * 7 and 9 differently.
 */
package cn.jj.service.data.db;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class RoarGroupItem implements Parcelable {

	private static final String TAG = "RoarGroupItem";

	private int m_nId = 0;
	private int m_nGroupId = 0;
	private String m_strGroupName = null;
	private String m_strGroupUserName = null;
	private int m_nUserId = 0;
	private String m_strUserName = null;
	private int m_nCreateTime = 0;
	private int m_nGType = 0;
	private String m_strAbout = null;
	/**
	 * 0 is counted as unread by the list classes, and 1 is what they set when marking read.
	 */
	private int m_bRead = 0;

	/**
	 * Leaves the id and read flag at 0; unlike the JSON constructor, it assigns no fallback id.
	 */
	public RoarGroupItem(
			int a_nGroupId,
			String a_strGroupName, 
			String a_strGroupUserName, 
			int a_nUserId, 
			String a_strUserName,
			int a_nCreateTime, 
			int a_nGType, 
			String a_strAbout) {
		m_nGroupId = a_nGroupId;
		m_strGroupName = a_strGroupName;
		m_strGroupUserName = a_strGroupUserName;
		m_nUserId = a_nUserId;
		m_strUserName = a_strUserName;
		m_nCreateTime = a_nCreateTime;
		m_nGType = a_nGType;
		m_strAbout = a_strAbout;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
	 * names, so a mismatch silently shifts values.
	 */
	public RoarGroupItem(Parcel in) {
		m_nId = in.readInt();
		m_nGroupId = in.readInt();
		m_strGroupName = in.readString();
		m_strGroupUserName = in.readString();
		m_nUserId = in.readInt();
		m_strUserName = in.readString();
		m_nCreateTime = in.readInt();
		m_nGType = in.readInt();
		m_strAbout = in.readString();
		m_bRead = in.readInt();
	}

	public RoarGroupItem(JSONObject a_Data) {
		try {
			// Each key is read only if present, so absent keys keep the field defaults of 0 or
			// null.
			if (a_Data.has("id")) {
				m_nId = a_Data.getInt("id");
			}

			// A missing or zero id becomes the low 32 bits of the current time in milliseconds.
			// That value can be negative and repeats for items parsed in the same millisecond.
			if (m_nId == 0) {
				m_nId = (int) System.currentTimeMillis();
			}

			if (a_Data.has("groupid")) {
				m_nGroupId = a_Data.getInt("groupid");
			}

			if (a_Data.has("groupname")) {
				m_strGroupName = a_Data.getString("groupname");
			}

			if (a_Data.has("gusername")) {
				m_strGroupUserName = a_Data.getString("gusername");
			}

			if (a_Data.has("userid")) {
				m_nUserId = a_Data.getInt("userid");
			}

			if (a_Data.has("username")) {
				m_strUserName = a_Data.getString("username");
			}

			if (a_Data.has("ctime")) {
				m_nCreateTime = a_Data.getInt("ctime");
			}

			if (a_Data.has("gtype")) {
				m_nGType = a_Data.getInt("gtype");
			}

			if (a_Data.has("about")) {
				m_strAbout = a_Data.getString("about");
			}

			if (a_Data.has("read")) {
				m_bRead = a_Data.getInt("read");
			}
		} catch (Exception e) {
			// A value of the wrong type stops parsing at that key: earlier fields keep what was
			// read, later ones keep their defaults.
			e.printStackTrace();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getAbout() {
		return m_strAbout;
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

	public String getGroupName() {
		return m_strGroupName;
	}

	public String getGroupUserName() {
		return m_strGroupUserName;
	}

	public int getId() {
		return m_nId;
	}

	public int getRead() {
		return m_bRead;
	}

	public int getUserId() {
		return m_nUserId;
	}

	public String getUserName() {
		return m_strUserName;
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
			// org.json drops a key put with a null value, so null names or about text are absent
			// from the output and come back as null on reload.
			ret.put("groupname", m_strGroupName);
			ret.put("gusername", m_strGroupUserName);
			ret.put("userid", m_nUserId);
			ret.put("username", m_strUserName);
			ret.put("ctime", m_nCreateTime);
			ret.put("gtype", m_nGType);
			ret.put("about", m_strAbout);
			ret.put("read", m_bRead);
		} catch (Exception e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Must stay in step with the Parcel constructor's order; writeString is used for the
		// strings, which may be null.
		out.writeInt(m_nId);
		out.writeInt(m_nGroupId);
		out.writeString(m_strGroupName);
		out.writeString(m_strGroupUserName);
		out.writeInt(m_nUserId);
		out.writeString(m_strUserName);
		out.writeInt(m_nCreateTime);
		out.writeInt(m_nGType);
		out.writeString(m_strAbout);
		out.writeInt(m_bRead);
	}

	/**
	 * Android looks up this static CREATOR field to rebuild items from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new RoarGroupItemCreator();

	private static class RoarGroupItemCreator implements Parcelable.Creator<RoarGroupItem> {
		public RoarGroupItem createFromParcel(Parcel in) {
			return new RoarGroupItem(in);
		}

		public RoarGroupItem[] newArray(int size) {
			return new RoarGroupItem[size];
		}
	}
}
