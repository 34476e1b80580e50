/*
 * Plain holder for one game entry whose fields are set directly. It sorts ascending by order and
 * can print itself as a data element with one child element per field.
 */
package cn.jj.service.data.db;

public class MoreGameDataItem implements Comparable {
	public int id;
	public String jumpUrl;
	public String jumpName;
	public int state;
	public int order;
	public String imageUrl;
	public String uptime;
	public String imgpre;
	public String bootparam;
	/**
	 * Ascending by order through subtraction. For example order 3 against 5 returns -2.
	 */
	public int compareTo(MoreGameDataItem o) {
		return this.order - o.order;
	}
	
	@Override
	public int compareTo(Object o) {
		return compareTo((MoreGameDataItem) o);
	}
	
	/**
	 * Values are appended as they are, so a null string field appears as the text null inside its
	 * element.
	 */
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();

		result.append("<data>");
		result.append("<id>").append(this.id).append("</id>");
		result.append("<jumpUrl>").append(this.jumpUrl).append("</jumpUrl>");
		result.append("<jumpName>").append(this.jumpName).append("</jumpName>");
		result.append("<state>").append(this.state).append("</state>");
		result.append("<order>").append(this.order).append("</order>");
		result.append("<imageUrl>").append(this.imageUrl).append("</imageUrl>");
		result.append("<uptime>").append(this.uptime).append("</uptime>");
		result.append("<imgpre>").append(this.imgpre).append("</imgpre>");
		result.append("<bootparam>" + this.bootparam + "</bootparam>");
		result.append("</data>");

		return result.toString();
	}
}
