/*
 * Holds one payment option (pay id, gold amount, cost, icon, scheme, end id and note), filled
 * through setters or from a Parcel, and renders it as a self-closing XML element that
 * PayConfigItem.toXML places inside its own element. The Parcel form keeps all seven fields, while
 * the XML form keeps all but the pay id.
 */
package cn.jj.service.data.db;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PayItem implements Parcelable{
	
	public static final Parcelable.Creator CREATOR = new PayItemCreator();
	
	/**
	 * Kept in the Parcel form but not written by toXML.
	 */
	private int payId;
	private int gold; //J币数量
	private int cost;  //花费的钱
	private int iconId;
	private int schemeId;
	private int endMid;
	private String note;
	
	public PayItem(Parcel in){
		readFromParcel(in);
	}
	
	public PayItem(){
		
	}
	

	@Override
	public int describeContents() {
		return 0;
	}

	public int getCost() {
		return cost;
	}
	
	public int getEndMid() {
		return endMid;
	}
	
	public int getGold() {
		return gold;
	}
	
	public int getIconId() {
		return iconId;
	}
	
	public String getNote() {
		return note;
	}
	
	public int getPayId() {
		return payId;
	}
	
	public int getSchemeId() {
		return schemeId;
	}
	
	/**
	 * The read order must match writeToParcel field by field: pay id, gold, cost, icon, scheme,
	 * end id, note.
	 */
	public void readFromParcel(Parcel in){
		payId = in.readInt();
		gold = in.readInt();
		cost = in.readInt();
		iconId = in.readInt();
		schemeId = in.readInt();
		endMid = in.readInt();
		note = in.readString();
	}
	
	public void setCost(int dwCost) {
		this.cost = dwCost;
	}
	
	public void setEndMid(int endMid) {
		this.endMid = endMid;
	}
	
	public void setGold(int dwGold) {
		this.gold = dwGold;
	}
	
	public void setIconId(int dwIconId) {
		this.iconId = dwIconId;
	}
	
	public void setNote(String szNote) {
		this.note = szNote;
	}
	
	public void setPayId(int dwId) {
		this.payId = dwId;
	}
	
	public void setSchemeId(int dwSchemeId) {
		this.schemeId = dwSchemeId;
	}
	
	public String toXML(){
		String strXml	= "";
		strXml	+= "<PayItem";
		strXml	+= " gold=\"";
		strXml	+= this.gold;
		strXml	+= "\"";
		strXml	+= " cost=\"";
		strXml	+= this.cost;
		strXml	+= "\"";
		strXml	+= " iconId=\"";
		strXml	+= this.iconId;
		strXml	+= "\"";
		strXml	+= " schemeId=\"";
		strXml	+= this.schemeId;
		strXml	+= "\"";
		// The attribute name is dwEndMID, not the field name endMid, so anything reading this XML
		// must look for that name.
		strXml	+= " dwEndMID=\"";
		strXml	+= this.endMid;
		strXml	+= "\"";
		strXml	+= " note=\"";
		// A null note is written as the text "null", because String.valueOf runs before the HTML
		// encoding.
		strXml	+= TextUtils.htmlEncode(String.valueOf(this.note));
		strXml	+= "\"";
		strXml	+= "/>";
		return strXml;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Same order as readFromParcel; a change to one must be made in the other.
		dest.writeInt(this.payId);
		dest.writeInt(this.gold);
		dest.writeInt(this.cost);
		dest.writeInt(this.iconId);
		dest.writeInt(this.schemeId);
		dest.writeInt(this.endMid);
		dest.writeString(this.note);
	}

	private static class PayItemCreator implements Parcelable.Creator<PayItem> {
		public PayItem createFromParcel(Parcel in) {
			return new PayItem(in);
		}

		public PayItem[] newArray(int size) {
			return new PayItem[size];
		}
	}
}
