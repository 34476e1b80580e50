/*
 * Reads attribute and text values from DOM nodes and turns a node tree back into an XML string.
 * nodeToString drives the recursive printDomTree, which writes elements with their attributes and
 * children and passes text and attribute values through escapeXml.
 */
package rank.jj.mobile.util;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLUtil {
	/**
	 * 获得Node的属性
	 * 
	 * @param node
	 * @param name
	 * @return
	 */
	public static String getAttribute(Node node, String name) {
		// Returns the empty string both for a null node and for a missing attribute, so callers
		// cannot tell these apart; names are matched exactly and case-sensitively.
		if (node == null)
			return "";

		NamedNodeMap map = node.getAttributes();

		for (int i = 0; i < map.getLength(); i++) {
			Node subNode = map.item(i);
			if (subNode.getNodeName().equals(name)) {
				return subNode.getNodeValue();
			}
		}
		return "";
	}

	/**
	 * 获得文本内容
	 * 
	 * @param node
	 * @return
	 */
	public static String getTextContent(Node node) {
		if (node == null)
			return "";

		// Only the first child is read: for <a>x<b/>y</a> the result is "x", and if the first
		// child is an element its null value also gives "".
		Node subNode = node.getFirstChild();
		if (subNode == null)
			return "";

		String str = subNode.getNodeValue();
		if (str == null) {
			return "";
		}

		return str;
	}

	/**
	 * 转换为String
	 * 
	 * @param node
	 * @return
	 */
	public static String nodeToString(Node node) {
		StringBuffer bufStr = new StringBuffer();
		printDomTree(bufStr, node);
		return bufStr.toString();
	}

	/**
	 * 转换node为字符串
	 * 
	 * @param buffer
	 * @param node
	 */
	private static void printDomTree(StringBuffer buffer, Node node) {
		if (node == null) {
			return;
		}
		if (buffer == null) {
			return;
		}

		// Only document, element, text and attribute nodes are written; any other node type, such
		// as a comment, is dropped. Values are appended with XML special characters escaped.
		switch (node.getNodeType()) {
		case Node.DOCUMENT_NODE: {
			// A document writes only its root element, so no XML declaration is produced.
			printDomTree(buffer, ((Document) node).getDocumentElement());
			break;
		}
		case Node.ELEMENT_NODE: {
			buffer.append("<");
			buffer.append(node.getNodeName());
			
			NamedNodeMap map = node.getAttributes();

			for (int i = 0; i < map.getLength(); i++) {
				Node sub = map.item(i);
				printDomTree(buffer, sub);
			}

			buffer.append(">");
			
			if (node.hasChildNodes()) {
				NodeList nodeList = node.getChildNodes();

				for (int i = 0; i < nodeList.getLength(); i++) {
					Node subNode = nodeList.item(i);
					printDomTree(buffer, subNode);
				}
			}
			// A closing tag is always written, so an element with no children comes out as <a></a>
			// rather than self-closed.
			buffer.append("</");
			buffer.append(node.getNodeName());
			buffer.append('>');
			break;
		}
		
		case Node.TEXT_NODE: {
			buffer.append(escapeXml(node.getNodeValue()));
			break;
		}
		
		case Node.ATTRIBUTE_NODE: {
			buffer.append(" " + node.getNodeName() + "=\"" + escapeXml(((Attr)node).getValue()) + "\"");
			break;
		}
		}
	}

	private static String escapeXml(String s) {
		if (s == null) {
			return null;
		}
		// Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
}
