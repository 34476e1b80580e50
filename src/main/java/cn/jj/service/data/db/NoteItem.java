/*
 * Holds one note (title, content, creation time, type, flag, level, read state, product and game
 * ids) and moves it between three forms: an XML element read by the Node constructor, the string
 * built by toXML, and an Android Parcel written by writeToParcel and rebuilt through CREATOR and
 * readFromParcel. toXML leaves out type, level and flag when they are 0 and read when it is false,
 * and the Node constructor restores those defaults because any element it does not find leaves its
 * field at 0 or false. The parcel form depends on writeToParcel and readFromParcel using the same
 * field order. setRead is the only setter, so every other field is fixed once the object is built.
 */
package cn.jj.service.data.db;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.jj.service.log.Logger;
import cn.jj.service.util.XmlUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NoteItem implements Parcelable {

	private static final String TAG = "NoteItem";
	/**
	 * Android uses this to rebuild a note from a Parcel through the private Parcel constructor,
	 * and to size arrays of notes.
	 */
	public static final Parcelable.Creator CREATOR = new NoteItemCreator();
	// note types
	public static final int TYPE_BROADCAST = 0;
	public static final int TYPE_PRIVATE = 1;
	public static final int TYPE_ROAR_REPLY = 2;
	public static final int TYPE_ROAR_REPLY_WJ = 101;
	public static final int TYPE_ROAR_REPLY_TW = 201;
	public static final int TYPE_OFFICIAL = 10;
	// note flags
	public static final int FLAG_SAVE = 0, FLAG_NO_SAVE = 1;

	/**
	 * After XML parsing this is never 0 when an id element was present, because a 0 id is replaced
	 * by a time-based value.
	 */
	private int m_nId;

	private String m_strTitle;

	private String m_strContent;
	
	private int m_nCreateTime;
	
	private int m_nLevel;
	
	private int m_nType, m_nFlag;
	/**
	 * toXML writes these two as a pair, and only when the product id is not 0, so an expiry on its
	 * own is not kept.
	 */
	private int m_nProductId, m_nProductOverTick;
    private int m_nGameId;
	private boolean m_bRead;
	
	private NoteItem(Parcel in) {
		readFromParcel(in);
	}
	
	/**
	 * Every field is cleared first and then the seven arguments are copied in, so read stays false
	 * and product id, product expiry and game id stay 0 for notes built this way.
	 */
	public NoteItem(int id, String title, String content, int createTime, int level, int type, int flag) {
		m_nId = 0;
		m_strTitle = null;
		m_strContent = null;
		m_nCreateTime = 0;
		m_nLevel = 0;
		m_nType = 0;
		m_nFlag = 0;
		m_bRead = false;
		m_nProductId = 0;
        m_nProductOverTick = 0;
        m_nGameId = 0;

		m_nId = id;
		m_strTitle = title;
		m_strContent = content;
		m_nCreateTime = createTime;
		m_nLevel = level;
		m_nType = type;
		m_nFlag = flag;
		if(Logger.enabled) Logger.log(TAG, "NoteItem" + " OUT, Id=" + m_nId + ", Title=" + m_strTitle + ", Content=" + m_strContent
					 + ", Time=" + m_nCreateTime + ", Type=" + m_nType + ", Flag=" + m_nFlag + ", Level=" + m_nLevel + ", Read=" + m_bRead);
	}
	
	/**
	 * Reads only the direct children of the given element, matching each by tag name, so unknown
	 * tags are skipped and tag order does not matter; a null node leaves every field at its
	 * default.
	 */
	public NoteItem(Node node){
		if(node != null){
			try{
				NodeList nodeList = node.getChildNodes();
				if(nodeList != null){
					int	nSize = nodeList.getLength();
					for(int nCount = 0; nCount < nSize; nCount++){
						Node	item = nodeList.item(nCount);
						if(item != null){
							String	strNodeName	= item.getNodeName();
							if(Logger.enabled)	Logger.log(TAG, TAG + " IN, strNodeName=" + strNodeName);
							if(strNodeName != null && strNodeName.length() > 0){
								if("id".equals(strNodeName)){
									m_nId	= Integer.parseInt(XmlUtils.getNodeText(item));
									// A 0 id is replaced by the current time in milliseconds cast
									// to int, which keeps only the low 32 bits and can be
									// negative.
									if (m_nId == 0)
										m_nId = (int)System.currentTimeMillis();
								} else if("title".equals(strNodeName)){
									m_strTitle	= XmlUtils.getNodeText(item);
								} else if("content".equals(strNodeName)){
									m_strContent	= XmlUtils.getNodeText(item);
								} else if("ctime".equals(strNodeName)){
									m_nCreateTime	= Integer.parseInt(XmlUtils.getNodeText(item));
								} else if("type".equals(strNodeName)){
									m_nType	= Integer.parseInt(XmlUtils.getNodeText(item));
								} else if("flag".equals(strNodeName)){
									m_nFlag	= Integer.parseInt(XmlUtils.getNodeText(item));
								} else if("level".equals(strNodeName)){
									m_nLevel = Integer.parseInt(XmlUtils.getNodeText(item));
								} else if("read".equals(strNodeName)){
								    // Only the text 1 marks the note as read; 0 or any other
								    // number gives false.
								    m_bRead = (Integer.parseInt(XmlUtils.getNodeText(item)) == 1);
								} else if("matchid".equals(strNodeName)){
									m_nProductId = Integer.parseInt(XmlUtils.getNodeText(item));
								} else if("match_expire".equals(strNodeName)){
									m_nProductOverTick = Integer.parseInt(XmlUtils.getNodeText(item));
								} else if("game_id".equals(strNodeName)){
                                    m_nGameId = Integer.parseInt(XmlUtils.getNodeText(item));
                                }
							}
						}
					}
				}
			} catch (Exception e){
				// A parse failure, for example non-numeric text in a number field, stops the loop,
				// so fields from earlier children keep their values and later ones stay at
				// defaults.
				e.printStackTrace();
				if(Logger.enabled)	Logger.error(TAG, TAG + " IN, e=" + e.getMessage());
			}
			if(Logger.enabled)	Logger.log(TAG, TAG + " OUT, Id=" + m_nId + ", Title=" + m_strTitle  + ", Content=" + m_strContent 
						 + ", Time=" + m_nCreateTime + ", Type=" + m_nType + ", Flag=" + m_nFlag + ", Level=" + m_nLevel + ", Read=" + m_bRead
						 + ", m_nProductId=" + m_nProductId + ", m_nProductOverTick=" + m_nProductOverTick + ",m_nGameId=" + m_nGameId);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public String getContent(){
		return m_strContent;
	}
	
	public int getCreateTime(){
		return m_nCreateTime;
	}
	
	public int getFlag(){
		return m_nFlag;
	}
	
	public int getId(){
		return m_nId;
	}
	
	public int getLevel() {
		return m_nLevel;
	}
	public int getGameId() {
        return m_nGameId;
    }
	public int getProductId(){
		return m_nProductId;
	}
	
	public int getProductOverTick(){
		return m_nProductOverTick;
	}
	
	public boolean getRead() {
		return m_bRead;
	}
	
	public String getTitle(){
		return m_strTitle;
	}
	
	public int getType(){
		return m_nType;
	}
	
	public void readFromParcel(Parcel in){
		// The fields must be read in exactly the order writeToParcel writes them: id, title,
		// content, time, level, type, flag, read, product id, product expiry, game id.
		m_nId = in.readInt();
		m_strTitle = in.readString();
		m_strContent = in.readString();
		m_nCreateTime = in.readInt();
		m_nLevel = in.readInt();
		m_nType = in.readInt();
		m_nFlag = in.readInt();
		// The read flag travels as a one-element boolean array, so the array passed here must also
		// have length 1 to match what was written.
		boolean[] bVal = new boolean[1];
		in.readBooleanArray(bVal);
		m_bRead = bVal[0];
		m_nProductId = in.readInt();
		m_nProductOverTick = in.readInt();
		m_nGameId = in.readInt();
	}

	public void setRead(boolean read) {
		m_bRead = read;
	}
	
	/**
	 * Builds the note element by plain string concatenation, with optional parts left out so that
	 * the Node constructor falls back to the same defaults.
	 */
	public String toXML(){
	      
		Logger.log(TAG, "Performance | toXML IN");
		String strXml	= "<note>";
		
		strXml	+= "<id>";
		strXml	+= m_nId;
		strXml	+= "</id>";
		
		if(m_strTitle != null){
			strXml	+= "<title>";
			// The title is HTML-encoded so characters such as < and & do not break the element.
			strXml	+= TextUtils.htmlEncode(m_strTitle);
			strXml	+= "</title>";
		}
		
		strXml	+= "<ctime>";
		strXml	+= m_nCreateTime;
		strXml	+= "</ctime>";
				
		if(m_strContent != null){
			// The content goes in a CDATA section as is, without encoding.
			strXml	+= "<content><![CDATA[";
			strXml	+= m_strContent;
			strXml	+= "]]></content>";
		}
		
		if (m_nType != 0) {
			strXml	+= "<type>";
			strXml	+= m_nType;
			strXml	+= "</type>";
		}
		
		if (m_nLevel != 0) {
			strXml	+= "<level>";
			strXml	+= m_nLevel;
			strXml	+= "</level>";
		}
		
		if (m_nFlag != 0) {
			strXml	+= "<flag>";
			strXml	+= m_nFlag;
			strXml	+= "</flag>";
		}
		
		// Read is written as FLAG_NO_SAVE, whose value 1 is exactly what the Node constructor
		// tests for to set read back to true.
		if (m_bRead) {
			strXml	+= "<read>";
			strXml	+= FLAG_NO_SAVE;
			strXml	+= "</read>";
		}
		
		if(m_nProductId != 0) {
			strXml += "<matchid>";
			strXml += m_nProductId;
			strXml += "</matchid>";
			
			strXml += "<match_expire>";
			strXml += m_nProductOverTick;
			strXml += "</match_expire>";
		}
		
		// Game id is always written, even when it is 0.
		strXml += "<game_id>";
        strXml += m_nGameId;
        strXml += "</game_id>";
		
		strXml += "</note>";
		
		Logger.log(TAG, "Performance | toXML OUT");
		return strXml;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(m_nId);
		dest.writeString(m_strTitle);
		dest.writeString(m_strContent);
		dest.writeInt(m_nCreateTime);
		dest.writeInt(m_nLevel);
		dest.writeInt(m_nType);
		dest.writeInt(m_nFlag);
		// Written as a one-element array to match the readBooleanArray call in readFromParcel.
		dest.writeBooleanArray(new boolean[] { m_bRead });
		dest.writeInt(m_nProductId);
		dest.writeInt(m_nProductOverTick);
		dest.writeInt(m_nGameId);
	}

	private static class NoteItemCreator implements Parcelable.Creator<NoteItem> {
		public NoteItem createFromParcel(Parcel in) {
			return new NoteItem(in);
		}

		public NoteItem[] newArray(int size) {
			return new NoteItem[size];
		}
	}
}
