package cn.jj.service.util;

import org.w3c.dom.Node;

import rank.jj.mobile.util.XMLUtil;

/**
 * DOM helpers of the service's XML readers (configs, match configs, task data).
 * Text is the value of the node's first child; attributes are looked up by exact name.
 */
public class XmlUtils {
	public static String getText(Node node) {
		return XMLUtil.getTextContent(node);
	}

	public static String getNodeText(Node node) {
		return getText(node);
	}

	public static String getNodeValue(Node node) {
		return getText(node);
	}

	public static String getAttribute(Node node, String name) {
		return XMLUtil.getAttribute(node, name);
	}

	public static String getAttributeValue(Node node, String name) {
		return getAttribute(node, name);
	}

	public static String getValue(Node node, String name) {
		return getAttribute(node, name);
	}
}
