/*
 * Keeps a single last-modify timestamp, loaded either from a node list that has already been
 * parsed or from a small XML file in the app's files directory, and written back out by toXML as a
 * resume element. Both constructors go through initData, which scans the child nodes and picks up
 * only last_modify_time. The value therefore stays 0 when the file is new, cannot be read, or
 * lacks that element.
 */
package cn.jj.service.data.db;

import android.content.Context;

import cn.jj.service.log.Logger;
import cn.jj.service.util.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResumeUpdateData {

	private static final String TAG	= "ResumeUpdateData";
	
	File file = null;
	private long  lastModifyTime;
	
	public ResumeUpdateData(NodeList node){
		lastModifyTime = 0;
		initData(node);
	}
	
	public ResumeUpdateData(Context context, String strFileName){
		lastModifyTime = 0;
		if(Logger.enabled)	Logger.log(TAG, TAG + " IN, FileName=" + strFileName);
		// The file name is resolved against the app's private files directory from the given
		// context.
		File file = new File(context.getFilesDir(), strFileName);
		InputStream in = null;
		try{
			// A missing file is created empty and the constructor returns at once, leaving the
			// time at 0 without trying to parse an empty document.
			if (!file.exists()) {
				file.createNewFile();
				return;
			}
			// 打开文件流
			in	= new FileInputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, TAG + " OUT, Read File Error");
			// Returning here means the parsing block, whose finally closes the stream, only runs
			// once a stream is open.
			return;
		}
		try {
			DocumentBuilder docBuilder	= DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// 解析xml文档，获取根节点信息
			NodeList nodeResume	= docBuilder.parse(in).getDocumentElement().getChildNodes();
			// 初始化节点信息
			initData(nodeResume);
		} catch (Exception e) {
			e.printStackTrace();
			if(Logger.enabled)	Logger.error(TAG, TAG + " OUT, ERROR!!! e=" + e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// closing failure does not affect the parsed data
			}
		}
		if(Logger.enabled)	Logger.log(TAG, TAG + " OUT");
	}
	
	// 初始化nodelist信息
	private void initData(NodeList nodeList) {
		// 获取子节点文件信息
		if (nodeList != null) {
			try{
				int nCount	= nodeList.getLength();
				for (int nIndex	= 0; nIndex < nCount; nIndex++) {
					Node nodeChild	= nodeList.item(nIndex);
					if (nodeChild != null) {
						// 获取节点Node的名字
						String strNodeName	= nodeChild.getNodeName();
						if (strNodeName != null && strNodeName.length() > 0) {
							// 判断节点Node的名字，初始化成员信息
							if ("last_modify_time".equals(strNodeName)) {
								// Parsed as a long; text that is not a number throws, and the
								// catch below then leaves the time unchanged.
								lastModifyTime	= Long.parseLong(XmlUtils.getNodeText(nodeChild));
							}
						}
					}
				}
			} catch(Exception e){
				e.printStackTrace();
				if(Logger.enabled)	Logger.error(TAG, "initData IN, e=" + e.getMessage());
			}
		}
		if(Logger.enabled)	Logger.log(TAG, "initData IN, modify time="+lastModifyTime);
	}
	
	public long getLastModifyTime() {
		return lastModifyTime;
	}
	
	public void setLastModifyTime(long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}
	
	public String toXML(){
		    /*
                <resume>
                    <last_modify_time>3329824410</last_modify_time>
                </resume>
                */
		String	strXml	= "<resume>";
		
		// Produces the same element name that initData looks for, so writing this string to the
		// file and reading it back restores the same time.
		strXml	+= "<last_modify_time>";
		strXml	+= lastModifyTime;
		strXml	+= "</last_modify_time>";
		
		strXml	+= "</resume>";	
		return strXml;
	}
}
