/*
 * Parses note XML received as a string and groups the notes by game in NoteData objects that are
 * created on demand. Each game's notes can be written to a private file named with the gameId plus
 * _note.xml. parseNotes walks the root's children and passes each notes element to addNoteData.
 * addNoteData reads the lut value and each note element, sending notes with flag 1 to
 * setRepeatItem and all others to addNoteItem. The context stored by init is used both to build
 * NoteData and to save; if init has not run, NoteData gets a null context and the no-argument
 * saves write nothing.
 */
package cn.jj.service.data.db;

import android.content.Context;

import cn.jj.service.JJService;
import cn.jj.service.log.Logger;
import cn.jj.service.util.XmlUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class CommonNoteManager {
	private static final String TAG = "CommonNoteManager";
	
	/**
	 * 评论的文件名称扩展名
	 */
	public static final String NOTE_FILE = "_note.xml";
	
	private static CommonNoteManager mCommonNoteManager = null;

	/**
	 * 按照游戏划分的评论数据
	 */
	private Map mNoteMap = new HashMap();
	
	/**
	 * 所有评论ID的集合
	 */
	private Set mNoteIDsSet = new HashSet();
	
	/**
	 * 当前更新的NoteItem的gameId
	 */
	private int mCunrrentNoteGameId = -1; 
	

	private Context mContext ;

	private CommonNoteManager() {
	}

	public static CommonNoteManager getInstance() {
		if (mCommonNoteManager == null) {
			mCommonNoteManager = new CommonNoteManager();
		}
		return mCommonNoteManager;
	}

	/**
	 * Returns the cached NoteData for gameId, or creates and caches one with the stored context.
	 * Read-only calls such as getNote therefore also add an entry, and that entry then appears in
	 * getGameIds.
	 */
	private NoteData getNoteData(int gameId) {
		NoteData order = null;
		if (mNoteMap != null
				&& (order = (NoteData) mNoteMap.get(gameId)) == null) {
			order = new NoteData(mContext, gameId);
			mNoteMap.put(gameId, order);
		}
		return order;
	}

	/**
	 * 方法 writeXMLFile ,写文件
	 */
	private void writeXMLFile(Context context, String a_strFileName,
			String a_strContent) {

		if (Logger.enabled) {
			Logger.debug(TAG, "Performance | writeXMLFile IN, a_strFileName="
					+ a_strFileName + ",a_strContent :" + a_strContent);
		}
		if (a_strContent != null && a_strFileName != null && context != null) {

			JJService.getInstance().getApplication()
			.getApplicationContext();
			// The file lives in the private files directory of the context that was passed in,
			// which may differ from mContext.
			File _file = new File(context.getFilesDir(),
					a_strFileName);

			// Deletes and recreates the file, then writes the content using the platform default
			// charset from getBytes.
			if (_file.exists()) {
				_file.delete();
			}
			try {
				_file.createNewFile();
				FileOutputStream fos = new FileOutputStream(_file);
				// close runs even if write throws; an IOException from either call is printed and
				// swallowed, so callers never learn that the write failed.
				try {
					fos.write(a_strContent.getBytes());
				} finally {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Logger.debug(TAG, "Performance | writeXMLFile OUT");
	}

	/**
	 * 方法 addNoteData ,解析和保存Note数据
	 * 
	 * @return 是否有更新
	 */
	public boolean addNoteData(NodeList childNodes) {
		boolean hasUpdated = false;
		Logger.debug(TAG, "addNoteData in");
		if (childNodes != null) {
			
			int length = childNodes.getLength();
			// Starts at 0 and changes only when an lut node is read; a note listed before lut uses
			// whatever value has been read so far.
			int lastUpdateTime = 0;
			for (int i = 0; i < length; i++) {
				Node childnode = childNodes.item(i);
				if (childnode != null) {
					String strChildNodeName = childnode.getNodeName();
					if (Logger.enabled)
						Logger.debug(TAG, "addNoteData IN, strChildNodeName="
								+ strChildNodeName);
					if (strChildNodeName != null
							&& strChildNodeName.length() > 0) {
						if ("lut".equals(strChildNodeName)) {
							// Integer.parseInt throws NumberFormatException on non-numeric text,
							// and neither this method nor parseNotes catches it.
							lastUpdateTime = Integer
									.parseInt(XmlUtils.getNodeText(childnode));
						} else {
							if ("note".equals(strChildNodeName)) {
								NoteItem item = new NoteItem(childnode);
								if (item != null) {
									// 新的评论添加
									int gameId = item.getGameId();
									// Records the game of the most recently parsed note; when
									// notes from several games arrive, the last one wins.
									setCunrrentNoteGameId(gameId);
									
									Logger
											.debug(TAG, "addNoteData in"
													+ ",gameId=" + gameId);
									NoteData noteData = getNoteData(gameId);
									if (noteData != null) {

										// Flag 1 marks a refresh: the item goes to setRepeatItem
										// and always counts as an update, while any other note
										// counts only when addNoteItem returns true.
										if (item.getFlag() == 1) {
										    // 刷新
											noteData.setRepeatItem(item);
											hasUpdated = true;
										} else {
											// hasUpdated is the combined result of all notes
											// processed.
											hasUpdated |= noteData.addNoteItem(item);
										}
									
										// Stores the larger of lut and the note's create time, and
										// each note overwrites the value for its game. Example:
										// with lut 100, notes created at 250 and then 120 leave
										// 120, not 250.
										noteData.setLastUpdateTime(Math.max(lastUpdateTime, item
												.getCreateTime()));

										Logger.debug(TAG, "addNoteData ,noteData="
												+ noteData);
									}
								}
							}
						}
					}
				}
			}
		}
		return hasUpdated;
	}

	/**
	 * 方法 addNoteID ,加到全部NoteID集合
	 */
	public boolean addNoteID(int id) {
		// Returns false when the id is already present, so callers can detect duplicates.
		return mNoteIDsSet.add(id);
	}

	/**
	 * 方法 delAllNote ,删除全部评论并写入文件
	 * 
	 */
	public void delAllNote(int gameId) {
		// An unknown game gets an empty entry here, and its file is still written.
		NoteData noteData = getNoteData(gameId);
		if (noteData != null) {
			noteData.clean();
			writeXMLFile(mContext, gameId + NOTE_FILE, noteData
					.toXML());
		}
	}

	/**
	 * 方法 getCunrrentNoteGameId ,返回当前更新的 gameId
	 */
	public int getCunrrentNoteGameId() {
		return mCunrrentNoteGameId;
	}

	
	public Set getGameIds() {
		// Returns the map's live key view, so it reflects entries added later, including those
		// created by lookups.
		return mNoteMap.keySet();
	}

	
	public List getNote(int gameId) {
		List list = null;
		NoteData order = getNoteData(gameId);
		if (order != null) {
			list = order.getNoteItem();
		}
		return list;
	}

	public int getNoteLastUpdateTime(int gameId) {
		int lastUpdateTime = 0;
		NoteData order = getNoteData(gameId);
		if (order != null) {

			Logger.debug(TAG, "getNoteLastUpdateTime in" + ",gameId=" + gameId
					+ ",lastTime=" + order.getLastUpdateTime());
			lastUpdateTime = order.getLastUpdateTime();
		}
		return lastUpdateTime;
	}

	/**
	 * 方法 getmNoteIDSet ,获取全部评论的ID
	 */
	public Set getmNoteIDSet() {
		return mNoteIDsSet;
	}

	public void init(Context context) {
		Logger.debug(TAG, "init in");
		mContext = context;
	}

	/**
	 * 方法 parseNotes ,解析Note
	 */
	public boolean parseNotes(String note) {
		boolean hasUpdated = false;
		if (note != null) {
			DocumentBuilderFactory factory;
			DocumentBuilder builder;
			Document dom;
			Element root;
			InputSource xmlInputSource;
			try {
				factory = DocumentBuilderFactory.newInstance();
				builder = factory.newDocumentBuilder();
				xmlInputSource = new InputSource(new StringReader(note));
				// Parse failures are printed and leave hasUpdated false.
				dom = builder.parse(xmlInputSource);
				if (dom != null) {
					root = dom.getDocumentElement();
					if (root != null) {
						NodeList childNodes = root.getChildNodes();
						if (childNodes != null) {
							if (Logger.enabled)
								Logger.debug(TAG, "parseNotes in" + childNodes
										+ ", length=" + childNodes.getLength());
							int length = childNodes.getLength();
							for (int i = 0; i < length; i++) {
								Node node = childNodes.item(i);
								if (node != null) {
									String strNodeName = node.getNodeName();

									if (Logger.enabled)
										Logger.debug(TAG,
												"parseNotes ,addItem IN"
														+ ", strNodeName="
														+ strNodeName);

									if (strNodeName != null
											&& strNodeName.length() > 0) {

										// Only notes elements directly under the root are read; if
										// there are several, hasUpdated holds only the result of
										// the last one.
										if ("notes".equals(strNodeName)) {
											hasUpdated = addNoteData(node
													.getChildNodes());
										}
									}
								}
							}
							Logger.debug(TAG, "parseNote over" + ",mNoteMap=" + mNoteMap
									+ "\n");
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
		}
		return hasUpdated;
	}
    
	/**
	 * 方法 saveNote ,保存Note文件
	 */
	public boolean saveNote(int gameId) {
		return saveNote(this.mContext, gameId);
	}

	/**
	 * ret only reports that a NoteData was found; write errors are swallowed inside writeXMLFile
	 * and do not change it.
	 */
	public boolean saveNote(Context context, int gameId) {
		boolean ret = false;
		NoteData noteData = getNoteData(gameId);
		if (noteData != null) {
			writeXMLFile(context, gameId + NOTE_FILE, noteData
					.toXML());

			ret = true;
		}
		return ret;
	}
    
	/**
	 * 方法 setCunrrentNoteGameId ,记录当前更新的 gameId
	 * 
	 * @param gameId
	 */
	public void setCunrrentNoteGameId(int gameId) {
		mCunrrentNoteGameId = gameId;
	}
}
