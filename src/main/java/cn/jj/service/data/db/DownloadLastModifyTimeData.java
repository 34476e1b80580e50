/*
 * Maps game ids to last-modify times and serializes the map back to XML with toXML. The data is
 * loaded either from an XML file in the app's files directory or from a node list passed in. When
 * the file is absent, the file constructor creates it with the toXML output of the empty map.
 * Otherwise it parses the file and passes the root's children to initData, which reads game_id and
 * last_modify_time from each package element. Errors are printed and logged, and the entries read
 * before the error are kept.
 */
package cn.jj.service.data.db;

import android.content.Context;

import cn.jj.service.log.Logger;
import cn.jj.service.util.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DownloadLastModifyTimeData {

	
	private final static String TAG ="DownloadLastModifyTimeData";
	private Map lastModifyData = null;
	
	File file = null;
	public DownloadLastModifyTimeData(Context context, String fileName) {
		if(Logger.enabled)Logger.debug(TAG, "DownloadLastModifyTimeData IN, FileName=" + fileName);
		
		lastModifyData = new HashMap();
		File file = new File(context.getFilesDir(), fileName);
		try {
			
			if(!file.exists()){
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				// A new file gets one placeholder package with game_id 0 and time 0, which is what
				// toXML writes for an empty map.
				fos.write(toXML().getBytes());
				fos.close();
				return;
			}
			
			FileInputStream fInputStream = new FileInputStream(file);
				
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder builder;

				builder = factory.newDocumentBuilder();
				Document dom = builder.parse(fInputStream);

				Element root = dom.getDocumentElement();
				NodeList childNodes = root.getChildNodes();
				initData(childNodes);
			} catch (Exception e) {
				e.printStackTrace();
				if(Logger.enabled)Logger.error(TAG, "DownloadLastModifyTimeData OUT, ERROR!!! e=" + e);
			} finally {
				fInputStream.close();
			}
			if(Logger.enabled)Logger.debug(TAG, "DownloadLastModifyTimeData OUT");
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "DownloadLastModifyTimeData OUT, Read File Error");
		}
	}
	
	public DownloadLastModifyTimeData(NodeList childNodes) {
		lastModifyData = new HashMap();
		initData(childNodes);
	}
	
	private void initData(NodeList childNodes){
		try {
			if(childNodes != null){
				int packageSize = childNodes.getLength();
				for (int i = 0; i < packageSize; i++) {
					Node node = childNodes.item(i);
					if (node != null) {
						String packageNodeName = node.getNodeName();
						if (packageNodeName != null && packageNodeName.length() > 0) {
							// for each package
							if (packageNodeName.equals("package")) {
								//for sub node
								NodeList subNodeList = node.getChildNodes();
								if (subNodeList != null) {
									int subNodeSize = subNodeList.getLength();
									// Defaults of 0 are kept when a package lacks a child, so a
									// package without game_id is stored under key 0; the
									// placeholder package loads this way.
									int game_id = 0;
									long last_modify_time = 0;
									for(int j=0; j<subNodeSize; j++) {
										Node subNode = subNodeList.item(j);
										if (subNode != null) {
											String subNodeName = subNode.getNodeName();
											
											if ("last_modify_time".equals(subNodeName)) {
												// A parse failure here jumps to the outer catch and
												// stops all the packages that follow, not just this
												// one.
												last_modify_time = Long.parseLong(XmlUtils.getNodeText(subNode));
											}
											if ("game_id".equals(subNodeName)) {
												game_id = Integer.parseInt(XmlUtils.getNodeText(subNode));
											}
										}
									}
									
									// A later package with the same game_id replaces the earlier
									// one.
									lastModifyData.put(game_id, last_modify_time);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(Logger.enabled)Logger.error(TAG,"initData IN, e="+e.getMessage());
		}
	}
	
	public long getLastModifyTime(int gameId){
		// Unknown ids give 0. Example: after loading game_id 5 with time 42, getLastModifyTime(5)
		// is 42 and getLastModifyTime(6) is 0.
		return lastModifyData.get(gameId)==null?0:(Long)lastModifyData.get(gameId);
	}
	
	public void setLastModifyTime(int gameId, long last_modify_time){
		// Id 0 is ignored here, but it can still enter the map through initData.
		if(gameId != 0){
			lastModifyData.put(gameId, last_modify_time);
		}
	}
	
	
	public String toXML(){
		String xml = "<resume>";
		if(lastModifyData.keySet().toArray().length == 0){
			xml += "<package>";
			
			xml += "<game_id>";
			xml += 0;
			xml += "</game_id>";
			
			xml += "<last_modify_time>";
			xml += 0;
			xml += "</last_modify_time>";
			
			xml += "</package>";
		}else{
			// Keys are written in HashMap iteration order, not sorted, and the key array is
			// rebuilt on each pass.
			for(int i=0; i<lastModifyData.keySet().toArray().length; i++){
				xml += "<package>";
				
				xml += "<game_id>";
				xml += lastModifyData.keySet().toArray()[i];
				xml += "</game_id>";
				
				xml += "<last_modify_time>";
				xml += lastModifyData.get(lastModifyData.keySet().toArray()[i]);
				xml += "</last_modify_time>";
				
				xml += "</package>";
			}
		}
		
		xml += "</resume>";
		return xml;
	}
}
