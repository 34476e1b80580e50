/*
 * Groups a pay configuration id and note with a list of PayItem entries and serializes the group
 * in one of two ways: an XML element whose body is each item's own toXML output, or a Parcel
 * holding id, note and then the list. Both constructors start with an empty list, so toXML works
 * before any items are set.
 */
package cn.jj.service.data.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PayConfigItem implements Parcelable{
	
	public static final Parcelable.Creator CREATOR = new PayConfigItemCreator();
	
	private int payid;
	private String		note;
	/**
	 * Elements are cast to PayItem in toXML, so any other element type there causes a
	 * ClassCastException.
	 */
	private List listPayItem;
	
	public PayConfigItem(Parcel in){
		listPayItem = new LinkedList();
		readFromParcel(in);
	}
	
	public PayConfigItem(){
		listPayItem = new LinkedList();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public int getId() {
		return payid;
	}
	
	public String getNote(){
		return note;
	}
	
	public List getPayItemlist(){
		return listPayItem;
	}
	
	public void readFromParcel(Parcel in){
		payid = in.readInt();
		note = in.readString();
		// This replaces the list created in the constructor with the list returned by
		// readArrayList.
		listPayItem = in.readArrayList(TaskConfigItem.class.getClassLoader());
	}
	
	public void setId(int id){
		this.payid = id;
	}
	
	public void setNote(String note){
		this.note = note;
	}
	
	public void setPayItemlist(LinkedList listPayItem){
		this.listPayItem = listPayItem;
	}
	
	public String toXML(){
		String strXml	= "";
		strXml	+= "<PayConfigItem";
		strXml	+= " payid=\"";
		strXml	+= payid;
		strXml	+= "\"";
		strXml	+= " note=\"";
		// A null note becomes the text "null" through String.valueOf before it is escaped.
		strXml	+= escapeAttr(String.valueOf(note));
		strXml	+= "\"";
		strXml	+= ">";
		Iterator<PayItem> it = (Iterator<PayItem>) this.listPayItem.iterator();
		while (it.hasNext()) {
			PayItem item = it.next();
			strXml += item.toXML();
		}
		strXml += "</PayConfigItem>";
		return strXml;
	}
	
	private static String escapeAttr(String s) {
		// The ampersand is replaced first, because doing it after the other replacements would
		// turn the entities they produced into &amp;lt; and similar.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.payid);
		dest.writeString(this.note);
		dest.writeList(this.listPayItem);
	}

	private static class PayConfigItemCreator implements Parcelable.Creator<PayConfigItem> {
		public PayConfigItem createFromParcel(Parcel in) {
			return new PayConfigItem(in);
		}

		public PayConfigItem[] newArray(int size) {
			return new PayConfigItem[size];
		}
	}
}
