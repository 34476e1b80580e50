/*
 * Keeps per-user task progress as in-memory lists and mirrors each list to a small XML file in the
 * app's files directory, under a folder named tgp/<user id>/. init must run first. It stores the
 * Context and user id, then reloads every list through readTGPFile and the matching read method,
 * which turns each child element of the <TGP> root into a Local* record. The add, update, delete
 * and remove methods change one list, then rebuild that list's whole file and overwrite it through
 * a save method and writeTGPFile. The get methods filter a list by FSM id, and one shared instance
 * is handed out by getInstance.
 */
package cn.jj.service.data.task.tgp;

import android.content.Context;

import cn.jj.service.data.lobby.UserData;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;
import cn.jj.service.util.FileUtil2;
import cn.jj.service.util.XmlUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TGPFileUtil {
	private static final String TAG = "TGPFileUtil";

	/**
	 * In-memory copies of the timestamp, FSM state, OBJ state, relation progress and relation
	 * completion files. Each read method clears and refills one of them, and each save method
	 * serializes one in list order.
	 */
	private List m_listFSMTimeStamp = new ArrayList();
	private List m_listFSMState = new ArrayList();
	private List m_listObjState = new ArrayList();
	private List m_listRelState = new ArrayList();
	private List m_listRelComplete = new ArrayList();

	/**
	 * Set by init. writeTGPFile writes nothing while it is null, and readTGPFile passes it to
	 * FileUtil2.
	 */
	private Context m_Context = null;

	/**
	 * Forms the per-user folder tgp/<id>/ for both reads and writes. init leaves it unchanged when
	 * UserData has no user info, so it starts at 0.
	 */
	private int m_nUserId = 0;

	/**
	 * True only after init has loaded every file. reset clears it but leaves the lists and the
	 * user id as they are.
	 */
	private boolean bIsInited = false;
	/**
	 * Boxed Integer ids of completed objects, stored in the file as one comma-separated text node
	 * rather than as attributes.
	 */
	private List listOBJCompleted = new ArrayList();
	/**
	 * Set by readDailyDataLastClearTime, which gives 0 when the file has no value, and zeroed by
	 * reset.
	 */
	private int m_nDailyLastClearTime = 0;

	/**
	 * Folder prefix; the user id and a slash are appended, so for user 12 the FSM file is
	 * tgp/12/tgp_fsm.xml.
	 */
	private static final String TGP_PATH = "tgp/";
	private static final String TGP_FILENAME_FSM = "tgp_fsm.xml";
	private static final String TGP_FILENAME_OBJ = "tgp_obj.xml";
	private static final String TGP_FILENAME_TIMESTAMP = "tgp_timestamp.xml";
	private static final String TGP_FILENAME_REL = "tgp_rel.xml";
	private static final String TGP_FILENAME_RELCOMPLETE = "tgp_rel_complete.xml";
	private static final String TGP_FILENAME_OBJ_COMPLETED = "tgp_completed_objlist.xml";
	private static final String TGP_FILENAME_DAILY_LAST_CLEAR_TIME = "daily_lct.xml";

	/**
	 * Attribute names of the FSM_TimeStamp element. Several groups reuse the same strings because
	 * each group belongs to a separate file.
	 */
	private static final String TPG_FSM_ProgSign_FSMID = "FSMID";
	private static final String TPG_FSM_ProgSign_FSMOnlySign = "FSMOnlySign";
	private static final String TPG_FSM_ProgSign_SignTime = "SignTime";

	/**
	 * Attribute names of FSM_ProgressState, written by saveFSMStateList and read by readFSMState
	 * in the same order.
	 */
	private static final String TGP_FSM_ProgState_FSMID = "FSMID";
	private static final String TGP_FSM_ProgState_FSMOnlySign = "FSMOnlySign";
	private static final String TGP_FSM_ProgState_FSMCurStateID = "FSMCurStateID";
	private static final String TGP_FSM_ProgState_FSMExeTimes = "FSMExeTimes";
	private static final String TGP_FSM_ProgState_FSMTotalExeTimes = "FSMTotalExeTimes";
	private static final String TGP_FSM_ProgState_FSMLowLevelFinishCount = "FSMLowLevelFinishCount";
	private static final String TGP_FSM_ProgState_DeleteTime = "DeleteTime";
	private static final String TGP_FSM_ProgState_BTime = "BTime";
	private static final String TGP_FSM_ProgState_ETime = "ETime";
	private static final String TGP_FSM_ProgState_MDate = "MDate";
	private static final String TGP_FSM_ProgState_CDate = "CDate";

	/**
	 * Attribute names of OBJ_ProgressState. The three OnlySign values are kept as strings and the
	 * rest are parsed as ints.
	 */
	private static final String TGP_OBJ_ProgState_FSMID = "FSMID";
	private static final String TGP_OBJ_ProgState_FSMOnlySign = "FSMOnlySign";
	private static final String TGP_OBJ_ProgState_POBJID = "POBJID";
	private static final String TGP_OBJ_ProgState_POBJOnlySign = "POBJOnlySign";
	private static final String TGP_OBJ_ProgState_OBJID = "OBJID";
	private static final String TGP_OBJ_ProgState_OBJOnlySign = "OBJOnlySign";
	private static final String TGP_OBJ_ProgState_OBJCurStateID = "OBJCurStateID";
	private static final String TGP_OBJ_ProgState_OBJExeTimes = "OBJExeTimes";
	private static final String TGP_OBJ_ProgState_OBJTotalExeTimes = "OBJTotalExeTimes";
	private static final String TGP_OBJ_ProgState_OBJLowLevelFinishCount = "OBJLowLevelFinishCount";
	private static final String TGP_OBJ_ProgState_DeleteTime = "DeleteTime";
	private static final String TGP_OBJ_ProgState_BTime = "BTime";
	private static final String TGP_OBJ_ProgState_ETime = "ETime";
	private static final String TGP_OBJ_ProgState_MDate = "MDate";
	private static final String TGP_OBJ_ProgState_CDate = "CDate";

	/**
	 * Attribute names of REL_ProgressState. The two jump-flag attributes hold 1 or 0 rather than
	 * true or false.
	 */
	private static final String TGP_REL_Progress_RelID = "ID";
	private static final String TGP_REL_Progress_FSMID = "FSMID";
	private static final String TGP_REL_Progress_FSMOnlySign = "FSMOnlySign";
	private static final String TGP_REL_Progress_POBJID = "POBJID";
	private static final String TGP_REL_Progress_POBJOnlySign = "POBJOnlySign";
	private static final String TGP_REL_Progress_CurOBJID = "FSMCurOBJID";
	private static final String TGP_REL_Progress_OBJOnlySign = "OBJOnlySign";
	private static final String TGP_REL_Progress_CurOBJJumpFG = "CurOBJJumpXFG";
	private static final String TGP_REL_Progress_CurOBJSubJumpFG = "CurOBJJumpYFG";
	private static final String TGP_REL_Progress_BTime = "BTime";
	private static final String TGP_REL_Progress_ETime = "ETime";
	private static final String TGP_REL_Progress_MDate = "MDate";
	private static final String TGP_REL_Progress_CDate = "CDate";

	/*
	 * <TGP><REL_Complete BefJumpFSMID="" BefJumpFSMOnlySign=""
	 * BefJumpPOBJID="" BefJumpPOBJOnlySign="" BefJumpOBJID=""
	 * BefJumpOBJOnlySign="" AftJumpOBJID="" CompleteTime="" DeleteTime=""/> ...
	 * </TGP>
	 */
	private static final String TGP_REL_ProgComplete_BefJumpFSMID = "BefJumpFSMID";
	private static final String TGP_REL_ProgComplete_BefJumpFSMOnlySign = "BefJumpFSMOnlySign";
	private static final String TGP_REL_ProgComplete_BefJumpPOBJID = "BefJumpPOBJID";
	private static final String TGP_REL_ProgComplete_BefJumpPOBJOnlySign = "BefJumpPOBJOnlySign";
	private static final String TGP_REL_ProgComplete_BefJumpOBJID = "BefJumpOBJID";
	private static final String TGP_REL_ProgComplete_BefJumpOBJOnlySign = "BefJumpOBJOnlySign";
	private static final String TGP_REL_ProgComplete_AftJumpOBJID = "AftJumpOBJID";
	private static final String TGP_REL_ProgComplete_CompleteTime = "CompleteTime";
	private static final String TGP_REL_ProgComplete_DeleteTime = "DeleteTime";

	/**
	 * Element names. Each read method keeps only children with its own name, so whitespace text
	 * nodes and other elements under the root are skipped.
	 */
	private static final String TGP_NODENAME_FSM_PROSIGN = "FSM_TimeStamp";

	private static final String TGP_NODENAME_FSM_PROGSTATE = "FSM_ProgressState";

	private static final String TGP_NODENAME_OBJ_PROGSTATE = "OBJ_ProgressState";
	private static final String TGP_NODENAME_REL_PROGSTATE = "REL_ProgressState";
	private static final String TGP_NODENAME_OBJ_COMPLETED = "OBJ_Completed";
	private static final String TGP_NODENAME_DAILY_LAST_CLEAR_TIME = "LAST_CLEAR_TIME";

	private static final String TGP_NODENAME_REL_COMPLETE = "REL_Complete";

	/**
	 * Lazily created by getInstance and kept for the life of the process, so every caller shares
	 * the same lists.
	 */
	private static TGPFileUtil instance = null;

	/**
	 * 获取单例
	 */
	public static TGPFileUtil getInstance() {
		// Created on the first call; later calls return the same object together with whatever its
		// lists hold.
		if (null == instance) {
			instance = new TGPFileUtil();
		}
		return instance;
	}

	/**
	 * 获取属性为String值
	 * 
	 * @param toDealNode
	 * @param a_strName
	 * @return
	 */
	private String getAttrString(final Node toDealNode, final String a_strName) {
		// Thin wrapper so the read methods share one attribute lookup. What it returns for a
		// missing attribute is up to XmlUtils.
		return XmlUtils.getAttributeValue(toDealNode, a_strName);
	}

	/**
	 * 获取属性为int值
	 * 
	 * @param toDealNode
	 * @param a_strName
	 * @return
	 */
	private int getAttrInt(final Node toDealNode, final String a_strName) {
		String str = XmlUtils.getAttributeValue(toDealNode, a_strName);
		int nValue = 0;
		// A null or empty attribute yields 0, so a record read from a file without that attribute
		// gets 0 for the field. Text that is not a decimal int makes Integer.valueOf throw
		// NumberFormatException, which propagates out of the calling read method.
		if (str != null && !"".equals(str)) {
			nValue = Integer.valueOf(str);
		}
		return nValue;
	}

	/**
	 * 取得节点包含的文本(tag中间的文本)
	 * 
	 * @param theNode
	 * @return
	 */
	private String getTextContent(final Node theNode) {
		// Used for the two files whose value is element text: the completed-object list and the
		// daily clear time.
		return XmlUtils.getNodeText(theNode);
	}

	/**
	 * 读取TGP文件
	 * @param a_fileName：读取内容的文件名称
	 *
	 */
	private NodeList readTGPFile(String a_fileName){

		// Returns the child nodes of the <TGP> root, or null when FileUtil2 gives no content or
		// parsing throws. Callers treat null as an empty store.
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "readTGPFile IN, a_fileName = " + a_fileName);
		
		InputStream istm = null;
		
		// The folder argument is built the same way as in writeTGPFile, so files written there are
		// the ones read back.
		String content = FileUtil2.readFile(m_Context, a_fileName, TGP_PATH + m_nUserId +"/");
		
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "readTGPFile content = " + content);
						
		try{
			if (content != null) {
				// 解析器工厂
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				// 解析器
				DocumentBuilder builder = factory.newDocumentBuilder();

				// The content string is encoded with the platform default charset before the DOM
				// parser reads it.
				istm = new ByteArrayInputStream(content.getBytes());
				Document doc = builder.parse(istm);
				// 获取根节点
				Element node = doc.getDocumentElement();
				// 获取根节点下所有子节点
				NodeList nodeList = node.getChildNodes();
				
				if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "nodeList size = " + nodeList.getLength());
				
				// The list also holds text nodes, such as whitespace between elements, so callers
				// must check node names.
				return nodeList;
			}
		} 
		catch(Exception e) {
			// Any parser or I/O exception ends here and the method falls through to return null,
			// so an unparsable file loads as an empty list.
			if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "readTGPFile, catch Exception=" + e);
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * 写TGP文件
	 * @param a_strFileName
	 * @param a_strContent 
	 *
	 */
	private void writeTGPFile(String a_strFileName, String a_strContent){
		// Replaces the file's entire contents with a_strContent. Nothing is appended, so callers
		// always pass the full serialized list.
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "writeTGPFile IN, a_strFileName=" + a_strFileName + ",a_strContent :" + a_strContent + ",Context=" + this.m_Context);
		
		FileOutputStream output = null;
		
        String strPath ="";
        strPath = TGP_PATH + m_nUserId +"/";
		
		// With a null content, name or Context the method only logs, so writes attempted before
		// init are dropped without error.
		if(a_strContent !=null&&a_strFileName != null && m_Context != null){
			if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "writeTGPFile,new File");
			
			// Creates tgp/<user id>/ under the files directory on first write, since createNewFile
			// below needs the parent folders to exist.
			File relativeFolder = new File(m_Context.getFilesDir(), strPath);

			if (!relativeFolder.exists()){
				boolean b = relativeFolder.mkdirs();
				
				if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "writeToFile, mkdir=" +b);
			}
			
			File file = new File(m_Context.getFilesDir(), strPath + a_strFileName);

	        // The old file is removed before a fresh one is created, so the result holds only the
	        // new content.
	        if(file.exists()){
	    		
	    		file.delete();
	    						
	    	}
	        try {
				file.createNewFile();
				output = new FileOutputStream(file);
				if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "writeTGPFile,createNewFile,file =" + file.getName());
				
				output.write(a_strContent.getBytes());
				output.close();
				
			} catch (IOException e) {
				// An IOException from creating or writing is logged and not rethrown. The
				// in-memory list still holds the change, so memory and file can differ until the
				// next successful save.
				Logger.log(TAG, "writeTGPFile,ioe=" + e);
				e.printStackTrace();
			}
	        
		}
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "Performance | writeXMLFile OUT");
	}
	
	/**
	 * 写FSM Time Stamp文件
	 * 
	 *
	 */
	public void saveFSMTimeStamp(){
		// Rebuilds the timestamp file from m_listFSMTimeStamp. For one entry with FSM id 12, sign
		// s and time 500, the output is <TGP><FSM_TimeStamp FSMID="12" FSMOnlySign="s"
		// SignTime="500"/></TGP>.
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "writeFSMTimeStamp IN");
		
		StringBuffer sbContent = null;
		// A null list writes nothing. An empty list writes an empty root.
		if(m_listFSMTimeStamp != null){
			if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "writeFSMTimeStamp,a_listFSMTimeStamp Size=" +m_listFSMTimeStamp.size());
			
			sbContent = new StringBuffer(128);
			
			sbContent.append("<TGP>");
			
			LocalFSMTimeStamp localFSMTimeStamp = null;
			for(Object obj : m_listFSMTimeStamp){
				localFSMTimeStamp = (LocalFSMTimeStamp)obj;
				
				if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "writeFSMTimeStamp,stamp = " + localFSMTimeStamp);
				
				// Null elements are skipped, so they are absent from the file and from the list
				// after the next read.
				if(localFSMTimeStamp != null){
					sbContent.append("<").append(TGP_NODENAME_FSM_PROSIGN).append(" ");
					sbContent.append(TPG_FSM_ProgSign_FSMID).append("=\"").append(localFSMTimeStamp.getFSMId()).append("\" ");
					sbContent.append(TPG_FSM_ProgSign_FSMOnlySign).append("=\"").append(localFSMTimeStamp.getFSMOnlySign()).append("\" ");
					sbContent.append(TPG_FSM_ProgSign_SignTime).append("=\"").append(localFSMTimeStamp.getSignTime()).append("\"");
					
					sbContent.append("/>");
				}
			}
			sbContent.append("</TGP>");	
			writeTGPFile(TGP_FILENAME_TIMESTAMP, sbContent.toString());
			
			if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "writeFSMTimeStamp OUT,xml = " + sbContent.toString());
		}
		
	}
	
	/**
	 * 写FSM State文件
	 * 
	 *
	 */
	private void saveFSMStateList(){
		// Same pattern as saveFSMTimeStamp, applied to FSM states. It writes one self-closing
		// FSM_ProgressState element with eleven attributes per non-null entry, then overwrites
		// tgp_fsm.xml in full.
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "saveFSMStateList IN");
		
		StringBuffer sbContent = null;
		if(m_listFSMState != null){
			sbContent = new StringBuffer(128);
			sbContent.append("<TGP>");
			LocalFSMState localFSMState = null;
			for(Object obj : m_listFSMState){
				localFSMState = (LocalFSMState)obj;
				if(localFSMState != null){
					sbContent.append("<").append(TGP_NODENAME_FSM_PROGSTATE).append(" ");
					sbContent.append(TGP_FSM_ProgState_FSMID).append("=\"").append(localFSMState.getFSMId()).append("\" ");
					sbContent.append(TGP_FSM_ProgState_FSMOnlySign).append("=\"").append(localFSMState.getFSMOnlySign()).append("\" ");
					sbContent.append(TGP_FSM_ProgState_FSMCurStateID).append("=\"").append(localFSMState.getFSMCurStateId()).append("\" ");
					sbContent.append(TGP_FSM_ProgState_FSMExeTimes).append("=\"").append(localFSMState.getFSMExeTimes()).append("\" ");
					sbContent.append(TGP_FSM_ProgState_FSMTotalExeTimes).append("=\"").append(localFSMState.getFSMTotalExeTimes()).append("\" ");
					// The getter's name differs from the attribute name. readFSMState stores this
					// attribute back through setFSMNextLevelFinishCount, so the write and the read
					// stay paired.
					sbContent.append(TGP_FSM_ProgState_FSMLowLevelFinishCount).append("=\"").append(localFSMState.getFSMNextLevelFinishCount()).append("\" ");
					sbContent.append(TGP_FSM_ProgState_DeleteTime).append("=\"").append(localFSMState.getDeleteTime()).append("\" ");
					sbContent.append(TGP_FSM_ProgState_BTime).append("=\"").append(localFSMState.getBTime()).append("\" ");
					sbContent.append(TGP_FSM_ProgState_ETime).append("=\"").append(localFSMState.getETime()).append("\" ");
					sbContent.append(TGP_FSM_ProgState_MDate).append("=\"").append(localFSMState.getMTime()).append("\" ");
				
					sbContent.append(TGP_FSM_ProgState_CDate).append("=\"").append(localFSMState.getCTime()).append("\"");
					
					sbContent.append("/>");
				}
			}
			sbContent.append("</TGP>");
			
			writeTGPFile(TGP_FILENAME_FSM, sbContent.toString());
			if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "writeFSMList OUT, xml = " + sbContent.toString());
		}
	}
	
	/**
	 * 写OBJ State文件
	 * 
	 *
	 */
	public void saveOBJStateList(){
		// Serializes every OBJ state into tgp_obj.xml with fifteen attributes per element, in the
		// order readOBJState parses them.
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "writeObjList IN");
		
		StringBuffer sbContent = null;
		if(m_listObjState != null){
			sbContent = new StringBuffer(128);
			sbContent.append("<TGP>");
			
			LocalOBJState localOBJState = null;
			for(Object obj : m_listObjState){
				localOBJState = (LocalOBJState)obj;
				if(localOBJState!= null){
					sbContent.append("<").append(TGP_NODENAME_OBJ_PROGSTATE).append(" ");
					sbContent.append(TGP_OBJ_ProgState_FSMID).append("=\"").append(localOBJState.getFSMId()).append("\" ");
					sbContent.append(TGP_OBJ_ProgState_FSMOnlySign).append("=\"").append(localOBJState.getFSMOnlySign()).append("\" ");
					sbContent.append(TGP_OBJ_ProgState_POBJID).append("=\"").append(localOBJState.getPOBJId()).append("\" ");
					sbContent.append(TGP_OBJ_ProgState_POBJOnlySign).append("=\"").append(localOBJState.getPOBJOnlySign()).append("\" ");
					sbContent.append(TGP_OBJ_ProgState_OBJID).append("=\"").append(localOBJState.getOBJId()).append("\" ");
					sbContent.append(TGP_OBJ_ProgState_OBJOnlySign).append("=\"").append(localOBJState.getOBJOnlySign()).append("\" ");
					sbContent.append(TGP_OBJ_ProgState_OBJCurStateID).append("=\"").append(localOBJState.getOBJCurStateId()).append("\" ");
					sbContent.append(TGP_OBJ_ProgState_OBJExeTimes).append("=\"").append(localOBJState.getExeTimes()).append("\" ");
					sbContent.append(TGP_OBJ_ProgState_OBJTotalExeTimes).append("=\"").append(localOBJState.getTotalExeTimes()).append("\" ");
					sbContent.append(TGP_OBJ_ProgState_OBJLowLevelFinishCount).append("=\"").append(localOBJState.getNextLevelFinishCount()).append("\" ");
					sbContent.append(TGP_OBJ_ProgState_DeleteTime).append("=\"").append(localOBJState.getDeleteTime()).append("\" ");
					sbContent.append(TGP_OBJ_ProgState_BTime).append("=\"").append(localOBJState.getBTime()).append("\" ");
					sbContent.append(TGP_OBJ_ProgState_ETime).append("=\"").append(localOBJState.getETime()).append("\" ");
					sbContent.append(TGP_OBJ_ProgState_MDate).append("=\"").append(localOBJState.getMTime()).append("\" ");
					sbContent.append(TGP_OBJ_ProgState_CDate).append("=\"").append(localOBJState.getCTime()).append("\"");
					
					sbContent.append("/>");
				}
			}
			sbContent.append("</TGP>");
			
			writeTGPFile(TGP_FILENAME_OBJ, sbContent.toString());
			if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "writeObjList OUT,xml = " + sbContent.toString());
		}
		
	}
	
	/**
	 * 写Rel Progress List文件
	 * 
	 *
	 */
	public void saveRelStateList(){
		// Writes relation progress to tgp_rel.xml. The ID attribute carries the relation id that
		// removeSingleRelPro matches on.
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "saveRelStateList IN");
		StringBuffer sbContent = null;
		if(m_listRelState != null){
			sbContent = new StringBuffer(128);
			sbContent.append("<TGP>");
			LocalRelState localRelState = null;
			for(Object obj : m_listRelState){
				localRelState = (LocalRelState)obj;
				if(localRelState!= null){
					sbContent.append("<").append(TGP_NODENAME_REL_PROGSTATE).append(" ");
					sbContent.append(TGP_REL_Progress_RelID).append("=\"").append(localRelState.getRelId()).append("\" ");
					sbContent.append(TGP_REL_Progress_FSMID).append("=\"").append(localRelState.getFSMId()).append("\" ");
					sbContent.append(TGP_REL_Progress_FSMOnlySign).append("=\"").append(localRelState.getFSMOnlySign()).append("\" ");
					sbContent.append(TGP_REL_Progress_POBJID).append("=\"").append(localRelState.getPOBJId()).append("\" ");
					sbContent.append(TGP_REL_Progress_POBJOnlySign).append("=\"").append(localRelState.getPOBJOnlySign()).append("\" ");
					sbContent.append(TGP_REL_Progress_CurOBJID).append("=\"").append(localRelState.getCurOBJId()).append("\" ");
					sbContent.append(TGP_REL_Progress_OBJOnlySign).append("=\"").append(localRelState.getCurOBJOnlySign()).append("\" ");
					// Booleans are written as 1 or 0 because readRELState reads them with
					// getAttrInt and compares the result with 1.
					sbContent.append(TGP_REL_Progress_CurOBJJumpFG).append("=\"").append((localRelState.isCanJump()?1:0)).append("\" ");
					sbContent.append(TGP_REL_Progress_CurOBJSubJumpFG).append("=\"").append((localRelState.isCanSubObjJump()?1:0)).append("\" ");
					sbContent.append(TGP_REL_Progress_BTime).append("=\"").append(localRelState.getBTime()).append("\" ");
					sbContent.append(TGP_REL_Progress_ETime).append("=\"").append(localRelState.getETime()).append("\" ");
					sbContent.append(TGP_REL_Progress_MDate).append("=\"").append(localRelState.getMTime()).append("\" ");
					sbContent.append(TGP_REL_Progress_CDate).append("=\"").append(localRelState.getCTime()).append("\"");

					sbContent.append("/>");
				}
			}
			sbContent.append("</TGP>");
			
			writeTGPFile(TGP_FILENAME_REL, sbContent.toString());
			if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "writeRelProList OUT,xml = " + sbContent.toString());
		}
	}
	
	/**
	 * 写Rel Complete List文件
	 * 
	 *
	 */
	private void saveRelcompList(){
		// Writes relation completions to tgp_rel_complete.xml, using the element shape described
		// above the REL_Complete constants.
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "writeRelcompList IN");
		StringBuffer sbContent = null;
		if(m_listRelComplete != null){
			sbContent = new StringBuffer(128);
			sbContent.append("<TGP>");
			LocalRelComplete localRelComplete = null;
			for(Object obj : m_listRelComplete){
				localRelComplete = (LocalRelComplete)obj;
				if(localRelComplete != null){
					sbContent.append("<").append(TGP_NODENAME_REL_COMPLETE).append(" ");
					sbContent.append(TGP_REL_ProgComplete_BefJumpFSMID).append("=\"").append(localRelComplete.getBefFSMId()).append("\" ");
					sbContent.append(TGP_REL_ProgComplete_BefJumpFSMOnlySign).append("=\"").append(localRelComplete.getBefFSMOnlySign()).append("\" ");
					sbContent.append(TGP_REL_ProgComplete_BefJumpPOBJID).append("=\"").append(localRelComplete.getBefPOBJId()).append("\" ");
					sbContent.append(TGP_REL_ProgComplete_BefJumpPOBJOnlySign).append("=\"").append(localRelComplete.getBefPOBJOnlySign()).append("\" ");
					sbContent.append(TGP_REL_ProgComplete_BefJumpOBJID).append("=\"").append(localRelComplete.getBefOBJId()).append("\" ");
					sbContent.append(TGP_REL_ProgComplete_BefJumpOBJOnlySign).append("=\"").append(localRelComplete.getBefOBJOnlySign()).append("\" ");
					sbContent.append(TGP_REL_ProgComplete_AftJumpOBJID).append("=\"").append(localRelComplete.getAftOBJId()).append("\" ");
					sbContent.append(TGP_REL_ProgComplete_CompleteTime).append("=\"").append(localRelComplete.getCompleteTime()).append("\" ");
					sbContent.append(TGP_REL_ProgComplete_DeleteTime).append("=\"").append(localRelComplete.getDeleteTime()).append("\"");

					sbContent.append("/>");
				} 
			}
			sbContent.append("</TGP>");
			
			writeTGPFile(TGP_FILENAME_RELCOMPLETE, sbContent.toString());
			
			if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "writeRelcompList OUT,xml = " + sbContent.toString());
		}
	}
	
	/**
	 * 往内存中的FSM状态列表中增加一些元素
	 * 
	 * @param a_listFSMState
	 */
	public void addFSMStateList(List a_listFSMState) {
		// Merges the given states into m_listFSMState, then saves. An incoming state that is equal
		// to a stored one, by the element class's equals, replaces it and moves to the end: stored
		// [A, B, C] plus B2 equal to B gives [A, C, B2]. Incoming states with no match are
		// appended.
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "addFSMStateList IN ,a_listFSMState Size = " + a_listFSMState.size());
		LocalFSMState localFSMState = null;
		
		// When the stored list is empty or null, the incoming list is copied in whole, so
		// duplicates within it are not merged on this path. On the other path, a later duplicate
		// in the incoming list replaces an earlier one.
		if (null != m_listFSMState && m_listFSMState.size() > 0) {
			for (Object obj : a_listFSMState) {
				localFSMState = (LocalFSMState)obj;
				int nIndex = m_listFSMState.indexOf(localFSMState);
				if (-1 != nIndex) {
					// Removing by index and then appending, rather than replacing in place,
					// changes the order in which the save method writes the entries.
					m_listFSMState.remove(nIndex);
					m_listFSMState.add(localFSMState);
				} else {
					m_listFSMState.add(localFSMState);
				}
			}
		} else {
			m_listFSMState = new ArrayList();
			m_listFSMState.addAll(a_listFSMState);
		}
		this.saveFSMStateList();
	}
	
	/**
	 * 往内存中的TS列表中增加一些元素
	 * 
	 * @param a_listFSMTimeStamp
	 */
	public void addFSMTimeStamp(List a_listFSMTimeStamp) {
		
		// Same merge rule as addFSMStateList, applied to timestamps, followed by a rewrite of
		// tgp_timestamp.xml.
		LocalFSMTimeStamp fsmTimeStamp = null;
		if (null != m_listFSMTimeStamp && m_listFSMTimeStamp.size() > 0) {
			for (Object obj : a_listFSMTimeStamp) {
				fsmTimeStamp = (LocalFSMTimeStamp)obj;
				int nIndex = m_listFSMTimeStamp.indexOf(fsmTimeStamp);
				if (-1 != nIndex) {
					m_listFSMTimeStamp.remove(nIndex);
					m_listFSMTimeStamp.add(fsmTimeStamp);
				} else {
					m_listFSMTimeStamp.add(fsmTimeStamp);
				}
			}
		} else {
			m_listFSMTimeStamp = new ArrayList();
			m_listFSMTimeStamp.addAll(a_listFSMTimeStamp);
		}
		this.saveFSMTimeStamp();
	}
	
	/**
	 * 往内存中的obj状态列表中增加一些元素
	 * 
	 * @param a_listObjState
	 */
	public void addOBJStateList(List a_listObjState) {
		// Merges OBJ states by equals, replacing each match and moving it to the end, then
		// rewrites tgp_obj.xml.
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "addOBJStateList IN");
		LocalOBJState localObjState = null;
		
		if (null != m_listObjState && m_listObjState.size() > 0) {
			for (Object obj : a_listObjState) {
				localObjState = (LocalOBJState)obj;
				int nIndex = m_listObjState.indexOf(localObjState);
				if (-1 != nIndex) {
					m_listObjState.remove(nIndex);
					m_listObjState.add(localObjState);
				} else {
					m_listObjState.add(localObjState);
				}
			}
		} else {
			m_listObjState = new ArrayList();
			m_listObjState.addAll(a_listObjState);
		}
		this.saveOBJStateList();
	}
	
	/**
	 * 往内存中的关系列表中增加一些元素
	 * 
	 * @param a_listRelState
	 */
	public void addRelStateList(List a_listRelState) {
		// Merges relation progress records the same way, then rewrites tgp_rel.xml.
		LocalRelState localRelState = null;
		if (null != m_listRelState && m_listRelState.size() > 0) {
			for (Object obj : a_listRelState) {
				localRelState = (LocalRelState)obj;
				int nIndex = m_listRelState.indexOf(localRelState);
				if (-1 != nIndex) {
					m_listRelState.remove(nIndex);
					m_listRelState.add(localRelState);
				} else {
					m_listRelState.add(localRelState);
				}
			}
		} else {
			m_listRelState = new ArrayList();
			m_listRelState.addAll(a_listRelState);
		}
		this.saveRelStateList();
	}
	
	/**
	 * 往内存中的关系完成列表中增加一些元素
	 * 
	 * @param a_listRelComplete
	 */
	public void addRelCompList(List a_listRelComplete) {
		// Merges relation completion records the same way, then rewrites tgp_rel_complete.xml.
		LocalRelComplete localRelComplete = null;
		if (null != m_listRelComplete && m_listRelComplete.size() > 0) {
			for (Object obj : a_listRelComplete) {
				localRelComplete = (LocalRelComplete)obj;
				int nIndex = m_listRelComplete.indexOf(localRelComplete);
				if (-1 != nIndex) {
					m_listRelComplete.remove(nIndex);
					m_listRelComplete.add(localRelComplete);

				} else {
					m_listRelComplete.add(localRelComplete);
				}
			}
		} else {
			m_listRelComplete = new ArrayList();
			m_listRelComplete.addAll(a_listRelComplete);
		}
		this.saveRelcompList();

	}
	
	/**
	 * 从内存以及文件中删除某时间戳
	 * 
	 * @param a_nFSMId
	 */
	public void deleteFSMTimeStamp(int a_nFSMId) {
		// Removes every timestamp whose FSM id matches and rewrites the file. With no match the
		// list is unchanged, but the file is still rewritten.
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "deleteFSMTimeStamp IN, a_nFSMId = " + a_nFSMId);
		List listDeleteStamp = new ArrayList();
		LocalFSMTimeStamp localFSMTimeStamp = null;
		// Matches are gathered first and removed after the loop, because removing from an
		// ArrayList inside a for-each would throw ConcurrentModificationException.
		for (Object obj: m_listFSMTimeStamp) {
			localFSMTimeStamp = (LocalFSMTimeStamp)obj;
			if (localFSMTimeStamp.getFSMId() == a_nFSMId) {
				listDeleteStamp.add(localFSMTimeStamp);
			} 
		}
		// removeAll compares with equals, so any element equal to a collected one is removed too.
		m_listFSMTimeStamp.removeAll(listDeleteStamp);
		saveFSMTimeStamp();
	}
	
	/**
	 * 从内存以及文件中删除某已完成的物品
	 * 
	 * @param a_nCompObjId
	 */
	public void deleteCompOBJ(int a_nCompObjId) {
		// Removes the id from the completed list. An id that is not in the list changes nothing,
		// but the file is still written.
		List listDeleteCompObj = new ArrayList();
		// The int is boxed to Integer, so contains and removeAll compare by value, and removeAll
		// drops every occurrence of that id.
		if (listOBJCompleted.contains(a_nCompObjId)) {
			listDeleteCompObj.add(a_nCompObjId);
		}
		listOBJCompleted.removeAll(listDeleteCompObj);
		// Passing the internal list itself makes the merge loop in saveCompletedOBJList find every
		// id already present, so the call only rewrites the file.
		this.saveCompletedOBJList(listOBJCompleted);
	}
	
	/**
	 * 从内存以及文件中删除某状态列表
	 * 
	 * @param a_nFSMId
	 */
	public void deleteFSM(int a_nFSMId) {
		// Drops all FSM states with the given FSM id, collecting them first so the list is not
		// modified during iteration, then rewrites tgp_fsm.xml.
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "deleteFSM IN, a_nFSMId = " + a_nFSMId);
		List listDeleteState = new ArrayList();
		LocalFSMState localFSMState = null;
		for (Object obj: m_listFSMState){
			localFSMState = (LocalFSMState)obj;
			if (localFSMState.getFSMId() == a_nFSMId) {
				listDeleteState.add(localFSMState);
			}
		}
		m_listFSMState.removeAll(listDeleteState);
		this.saveFSMStateList();
	}
	
	/**
	 * 从内存以及文件中删除某任务的物品进度信息
	 * 
	 * @param a_nFSMId
	 */
	public void deleteObj(int a_nFSMId) {
		// Drops every OBJ state belonging to the given FSM id and rewrites tgp_obj.xml.
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "deleteObj IN,a_nFSMId = " + a_nFSMId);
		List listDeleteObj = new ArrayList();
		LocalOBJState localObjState = null;
		for (Object obj: m_listObjState){
			localObjState = (LocalOBJState)obj;
			if (localObjState.getFSMId() == a_nFSMId) {
				listDeleteObj.add(localObjState);
			}
		}
		m_listObjState.removeAll(listDeleteObj);
		this.saveOBJStateList();
	}
	
	/**
	 * 删除相关的元素关系进度信息
	 * 
	 * @param a_nFSMId
	 */
	public void deleteRelPro(int a_nFSMId) {
		// Drops every relation progress record for the FSM id and rewrites tgp_rel.xml.
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "deleteRelPro IN,a_nFSMID = " + a_nFSMId);
		List listDeleteRelPro = new ArrayList();
		LocalRelState localRelState = null;
		for (Object obj: m_listRelState) {
			localRelState = (LocalRelState)obj;
			if (localRelState.getFSMId() == a_nFSMId) {
				listDeleteRelPro.add(localRelState);
			}
		}
		m_listRelState.removeAll(listDeleteRelPro);
		this.saveRelStateList();
	}
	
	/**
	 * 删除元素关系完成信息
	 * 
	 * @param a_nFSMId
	 */
	public void deleteRelComp(int a_nFSMId) {
		// Matches on the before-jump FSM id, the only FSM id a completion record carries, then
		// rewrites tgp_rel_complete.xml.
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "deleteRelComp IN,a_nFSMId = " + a_nFSMId);
		List listDeleteRelComp = new ArrayList();
		LocalRelComplete localRelComplete = null;
		for (Object obj: m_listRelComplete) {
			localRelComplete = (LocalRelComplete)obj;
			if (localRelComplete.getBefFSMId() == a_nFSMId) {
				listDeleteRelComp.add(localRelComplete);
			}
		}
		m_listRelComplete.removeAll(listDeleteRelComp);
		this.saveRelcompList();
	}
	/**
	 * 删除一个关系进度
	 * @param a_nRelId
	 */
	public void removeSingleRelPro(int a_nRelId) {
		// Removes every relation progress record with this relation id, not just the first, then
		// rewrites tgp_rel.xml.
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "removeSingleRelPro IN,a_nRelId = " + a_nRelId);
		LocalRelState localRelState = null;
		// Iterator.remove lets this loop delete entries without a ConcurrentModificationException.
		Iterator iterator = m_listRelState.iterator();
		while (iterator.hasNext()) {
			localRelState = (LocalRelState)iterator.next();
			if(localRelState.getRelId() == a_nRelId) {
				iterator.remove();
			}
		}
		this.saveRelStateList();
	}
	
	/**
	 * 获取某任务时间戳
	 * 
	 * @param a_nFSMId
	 * @return 返回时间戳
	 */
	public LocalFSMTimeStamp getFSMTimeStamp(int a_nFSMId) {
		// Returns null when no timestamp has the id. The loop does not stop at a match, so with
		// duplicates the last one in the list wins, whereas updateFSMTimeStamp acts on the first.
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "getFSMTimeStamp IN,a_nFSMId = " + a_nFSMId);
		LocalFSMTimeStamp localFSMTimeStamp = null;
		for(Object obj : m_listFSMTimeStamp){
			LocalFSMTimeStamp fsmTS = (LocalFSMTimeStamp)obj;
			if(fsmTS.getFSMId() == a_nFSMId) {
				localFSMTimeStamp = fsmTS;
			}
		}
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "getFSMTimeStamp OUT,stamp = " + localFSMTimeStamp);
		return localFSMTimeStamp;
	}
	
	/**
	 * 读时间戳文件
	 * 
	 *
	 */
	public void readFSMTimeStamp() {
		// Replaces m_listFSMTimeStamp with the contents of tgp_timestamp.xml. The list stays empty
		// when readTGPFile returns null.
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "readFSMTimeStamp IN");
		// Clearing before reading means a failed read leaves no entries from an earlier load.
		m_listFSMTimeStamp.clear();
		NodeList nodeList = readTGPFile(TGP_FILENAME_TIMESTAMP);
		if(nodeList != null){
			if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "readFSMTimeStamp,nodeList Size=" +nodeList.getLength());
			
			int nSize = nodeList.getLength();
			for(int i = 0; i < nSize; i++){
				Node node = nodeList.item(i);
				
				if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "readFSMTimeStamp,nodeName=" +node.getNodeName());
				if(node != null && TGP_NODENAME_FSM_PROSIGN.equals(node.getNodeName())) {
					
					LocalFSMTimeStamp localFSMTimeStamp = new LocalFSMTimeStamp();
					// A missing numeric attribute becomes 0 through getAttrInt; the sign stays a
					// string.
					localFSMTimeStamp.setFSMId(this.getAttrInt(node, TPG_FSM_ProgSign_FSMID));
					localFSMTimeStamp.setFSMOnlySign(this.getAttrString(node, TPG_FSM_ProgSign_FSMOnlySign));
					localFSMTimeStamp.setSignTime(this.getAttrInt(node, TPG_FSM_ProgSign_SignTime));
					 
					// Unlike most log calls here, this one runs regardless of the debug switch.
					Logger.log(TAG, "readFSMTimeStamp, stamp = " + localFSMTimeStamp);
					
					m_listFSMTimeStamp.add(localFSMTimeStamp);
				}
			}
		}
		
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "readFSMTimeStamp OUT,m_listFSMTimeStamp Size = " + m_listFSMTimeStamp.size());
	}
	/**
	 * 获取某任务的状态列表
	 * 
	 * @param a_nFSMId
	 * @return 返回状态列表
	 */
	public List getFSMStateList(int a_nFSMId) {
		// Returns a new list holding the stored state objects for the FSM id, in stored order.
		// Changes made to those objects are written only when a save method next runs.
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "getFSMStateList IN,a_nFSMId = " + a_nFSMId);
		List listState = new ArrayList();
		LocalFSMState state = null;
		for (Object obj: m_listFSMState) {
			state = (LocalFSMState)obj;
			if (state.getFSMId() == a_nFSMId) {
				if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "getFSMStateList,state = " + state);
				listState.add(state);
			}
		}
		return listState;
	}
	
	/**
	 * 读取FSM的执行状态
	 * 
	 *
	 */
	public void readFSMState() {
		// Reloads m_listFSMState from tgp_fsm.xml, reading each attribute under the same name
		// saveFSMStateList wrote.
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "readFSMState IN");
		
		m_listFSMState.clear();
		NodeList nodeList = readTGPFile(TGP_FILENAME_FSM);
		if(nodeList != null){
			
			int nSize = nodeList.getLength();
			for(int i = 0; i < nSize; i++){
				Node node = nodeList.item(i);
				if(node != null && TGP_NODENAME_FSM_PROGSTATE.equals(node.getNodeName())) {
					LocalFSMState localFSMState = new LocalFSMState();
					localFSMState.setFSMId(this.getAttrInt(node, TGP_FSM_ProgState_FSMID));
					localFSMState.setFSMOnlySign(this.getAttrString(node, TGP_FSM_ProgState_FSMOnlySign));
					localFSMState.setFSMCurStateId(this.getAttrInt(node, TGP_FSM_ProgState_FSMCurStateID));
					localFSMState.setFSMExeTimes(this.getAttrInt(node, TGP_FSM_ProgState_FSMExeTimes));
					localFSMState.setFSMTotalExeTimes(this.getAttrInt(node, TGP_FSM_ProgState_FSMTotalExeTimes));
					localFSMState.setFSMNextLevelFinishCount(this.getAttrInt(node, TGP_FSM_ProgState_FSMLowLevelFinishCount));
					localFSMState.setDeleteTime(this.getAttrInt(node, TGP_FSM_ProgState_DeleteTime));
					localFSMState.setBTime(this.getAttrInt(node, TGP_FSM_ProgState_BTime));
					localFSMState.setETime(this.getAttrInt(node, TGP_FSM_ProgState_ETime));
					localFSMState.setMTime(this.getAttrInt(node, TGP_FSM_ProgState_MDate));
					localFSMState.setCTime(this.getAttrInt(node, TGP_FSM_ProgState_CDate));
					
					Logger.log(TAG, "readFSMState,localFSMState = " + localFSMState);
					
					m_listFSMState.add(localFSMState);
				}
			}
		}
		
	}
	
	/**
	 * 更新某任务的时间戳，列表中没有该任务时不做更改
	 * 
	 * @param a_nFSMId  任务ID
	 */
	public void updateFSMTimeStamp(int a_nFSMId, LocalFSMTimeStamp a_localFSMTimeStamp) {
		// Replaces the first timestamp with the given FSM id by a_localFSMTimeStamp, which moves
		// to the end. With stored ids [3, 5, 8] and id 5, the loop stops at i = 1, index 1 is
		// removed and the new stamp appended, giving [3, 8, new].
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "updateFSMTimeStamp, FSMId = " + a_nFSMId + ",FSMTimeStamp = " + a_localFSMTimeStamp);
		
		LocalFSMTimeStamp localFSMTimeStamp = null;
		int i = 0;
		boolean bFind = false;
		for(Object obj : m_listFSMTimeStamp){
			localFSMTimeStamp = (LocalFSMTimeStamp)obj;
			if (localFSMTimeStamp.getFSMId() == a_nFSMId) {
				bFind = true;
				break;
			}
			i ++;
		}
		// With no match the argument is discarded, so this method never adds a timestamp;
		// addFSMTimeStamp does that. The file is still rewritten below.
		if(!bFind){
			a_localFSMTimeStamp = null;
		}
		// A null a_localFSMTimeStamp also skips the change when a match exists, leaving the old
		// entry in place.
		if(a_localFSMTimeStamp != null){
			m_listFSMTimeStamp.remove(i);
			m_listFSMTimeStamp.add(a_localFSMTimeStamp);
		}
		this.saveFSMTimeStamp();
	}
	
	/**
	 * 更新某任务的状态
	 * 
	 * @param a_localFSMState
	 */
	public void updateFSM(LocalFSMState a_localFSMState) {
		// Upserts one FSM state: an equal stored state is removed and the new one appended,
		// otherwise the new one is just appended. tgp_fsm.xml is then rewritten.
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "updateFSM IN, a_localFSMState = " + a_localFSMState);
		if (m_listFSMState != null && m_listFSMState.size() > 0) {
			int nIndex = m_listFSMState.indexOf(a_localFSMState);
			if(nIndex != -1){
				m_listFSMState.remove(nIndex);
				m_listFSMState.add(a_localFSMState);
			} else {
				m_listFSMState.add(a_localFSMState);
			}
		} else {
			m_listFSMState = new ArrayList();
			m_listFSMState.add(a_localFSMState);
		}
		
		this.saveFSMStateList();
	}
	
	/**
	 * 获取某任务相关物品进度信息
	 * 
	 * @param a_nFSMId
	 * @return 返回相关物品进度信息
	 */
	public List getObjStateList(int a_nFSMId) {
		// Returns a new list of the stored OBJ states whose FSM id matches; it may be empty but is
		// never null.
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "getObjStateList IN, a_nFSMId = " + a_nFSMId);
		List listObj = new ArrayList();
		LocalOBJState localObjState = null;
		for (Object obj: m_listObjState) {
			localObjState = (LocalOBJState)obj;
			if (localObjState.getFSMId() == a_nFSMId) {
				if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "getObjStateList, state = " + localObjState);
				listObj.add(localObjState);
			}
		}
		return listObj;
	}
	
	/**
	 * 读OBJ的执行状态
	 * 
	 *
	 */
	public void readOBJState() {
		// Reloads m_listObjState from tgp_obj.xml, creating one LocalOBJState per
		// OBJ_ProgressState element.
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "readOBJState IN");
		m_listObjState.clear();
		NodeList nodeList = readTGPFile(TGP_FILENAME_OBJ);
		
		if(nodeList != null){
			
			int nSize = nodeList.getLength();
			for(int i = 0; i < nSize; i++){
				Node node = nodeList.item(i);
				if(node != null && TGP_NODENAME_OBJ_PROGSTATE.equals(node.getNodeName())) {
					LocalOBJState localOBJState = new LocalOBJState();
					localOBJState.setFSMId(this.getAttrInt(node, TGP_OBJ_ProgState_FSMID));
					localOBJState.setFSMOnlySign(this.getAttrString(node, TGP_OBJ_ProgState_FSMOnlySign));
					localOBJState.setPOBJId(this.getAttrInt(node, TGP_OBJ_ProgState_POBJID));
					localOBJState.setPOBJOnlySign(this.getAttrString(node, TGP_OBJ_ProgState_POBJOnlySign));
					localOBJState.setOBJId(this.getAttrInt(node, TGP_OBJ_ProgState_OBJID));
					localOBJState.setOBJOnlySign(this.getAttrString(node, TGP_OBJ_ProgState_OBJOnlySign));
					localOBJState.setOBJCurStateId(this.getAttrInt(node, TGP_OBJ_ProgState_OBJCurStateID));
					localOBJState.setExeTimes(this.getAttrInt(node, TGP_OBJ_ProgState_OBJExeTimes));
					localOBJState.setTotalExeTimes(this.getAttrInt(node, TGP_OBJ_ProgState_OBJTotalExeTimes));
					localOBJState.setNextLevelFinishCount(this.getAttrInt(node, TGP_OBJ_ProgState_OBJLowLevelFinishCount));
					localOBJState.setDeleteTime(this.getAttrInt(node, TGP_OBJ_ProgState_DeleteTime));
					localOBJState.setBTime(this.getAttrInt(node, TGP_OBJ_ProgState_BTime));
					localOBJState.setETime(this.getAttrInt(node, TGP_OBJ_ProgState_ETime));
					localOBJState.setMTime(this.getAttrInt(node, TGP_OBJ_ProgState_MDate));
					localOBJState.setCTime(this.getAttrInt(node, TGP_OBJ_ProgState_CDate));
					
					if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "readOBJState,localOBJState = " + localOBJState);
					
					m_listObjState.add(localOBJState);
				}
			}
		}
		
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "readOBJState OUT,m_listObjState Size = " + m_listObjState.size());
	}
	
	/**
	 * 更新某任务某物品的状态
	 * 
	 * @param a_localObjState
	 */
	public void updateObj(LocalOBJState a_localObjState) {
		// Upserts one OBJ state by equals and rewrites tgp_obj.xml, following the same order rules
		// as updateFSM.
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "updateObj IN,a_localObjState = " + a_localObjState);
		if (m_listObjState != null && m_listObjState.size() > 0) {
			int nIndex = m_listObjState.indexOf(a_localObjState);
			if(nIndex != -1){
				m_listObjState.remove(nIndex);
				m_listObjState.add(a_localObjState);
			} else {
				m_listObjState.add(a_localObjState);
			}
		} else {
			
			m_listObjState = new ArrayList();
			m_listObjState.add(a_localObjState);
		}
		this.saveOBJStateList();
	}
	
	/**
	 * 读关系执行状态
	 * 
	 *
	 */
	public void readRELState() {
		// Reloads m_listRelState from tgp_rel.xml, creating one LocalRelState per
		// REL_ProgressState element.
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "readRELState IN");
		m_listRelState.clear();
		NodeList nodeList = readTGPFile(TGP_FILENAME_REL);
		
		if(nodeList != null){
			
			int nSize = nodeList.getLength();
			for(int i = 0; i < nSize; i++){
				Node node = nodeList.item(i);
				if(node != null && TGP_NODENAME_REL_PROGSTATE.equals(node.getNodeName())) {
					LocalRelState localRelState = new LocalRelState();
					localRelState.setRelId(this.getAttrInt(node, TGP_REL_Progress_RelID));
					localRelState.setFSMId(this.getAttrInt(node, TGP_REL_Progress_FSMID));
					localRelState.setFSMOnlySign(this.getAttrString(node, TGP_REL_Progress_FSMOnlySign));
					localRelState.setPOBJId(this.getAttrInt(node, TGP_REL_Progress_POBJID));
					localRelState.setPOBJOnlySign(this.getAttrString(node, TGP_REL_Progress_POBJOnlySign));
					localRelState.setCurOBJId(this.getAttrInt(node, TGP_REL_Progress_CurOBJID));
					localRelState.setCurOBJOnlySign(this.getAttrString(node, TGP_REL_Progress_OBJOnlySign));
					// Only the value 1 gives true. 0, a missing attribute or any other number
					// gives false.
					localRelState.setCanJump(this.getAttrInt(node, TGP_REL_Progress_CurOBJJumpFG) == 1?true:false);
					localRelState.setCanSubObjJump(this.getAttrInt(node, TGP_REL_Progress_CurOBJSubJumpFG) == 1?true:false);
					localRelState.setBTime(this.getAttrInt(node, TGP_REL_Progress_BTime));
					localRelState.setETime(this.getAttrInt(node, TGP_REL_Progress_ETime));
					localRelState.setMTime(this.getAttrInt(node, TGP_REL_Progress_MDate));
					localRelState.setCTime(this.getAttrInt(node, TGP_REL_Progress_CDate));
					
					if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "readRELState, localRelState = " + localRelState);
					
					m_listRelState.add(localRelState);
				}
			}
		}
		
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "readRELState OUT,m_listRelState Size = " + m_listRelState.size());
	}
	
	/**
	 * 获取某任务关系执行状态
	 * 
	 * @param a_nFSMId
	 * @return 返回执行状态
	 */
	public List getRelProList(int a_nFSMId) {
		// Returns a new list of the relation progress records for the FSM id, in stored order.
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "getRelProList IN,a_nFSMId = " + a_nFSMId);
		List listRelPro = new ArrayList();
		LocalRelState localRelState = null;
		for (Object obj: m_listRelState) {
			localRelState = (LocalRelState)obj;
			if (localRelState.getFSMId() == a_nFSMId) {
				if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "getRelProList,state = " + localRelState);
				listRelPro.add(localRelState);
			}
		}
		return listRelPro;
	}
	
	/**
	 * 读关系完成状态
	 */
	public void readRelComplete() {
		// Reloads m_listRelComplete from tgp_rel_complete.xml. Unlike the other readers, it logs
		// no line per record.
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "readRelComplete IN");
		m_listRelComplete.clear();
		NodeList nodeList = readTGPFile(TGP_FILENAME_RELCOMPLETE);
		
		if(nodeList != null){
			
			int nSize = nodeList.getLength();
			for(int i = 0; i < nSize; i++){
				Node node = nodeList.item(i);
				if(node != null && TGP_NODENAME_REL_COMPLETE.equals(node.getNodeName())) {
					LocalRelComplete localRelComplete = new LocalRelComplete();
					localRelComplete.setBefFSMId(this.getAttrInt(node, TGP_REL_ProgComplete_BefJumpFSMID));
					localRelComplete.setBefFSMOnlySign(this.getAttrString(node, TGP_REL_ProgComplete_BefJumpFSMOnlySign));
					localRelComplete.setBefPOBJId(this.getAttrInt(node, TGP_REL_ProgComplete_BefJumpPOBJID));
					localRelComplete.setBefPOBJOnlySign(this.getAttrString(node, TGP_REL_ProgComplete_BefJumpPOBJOnlySign));
					localRelComplete.setBefOBJId(this.getAttrInt(node, TGP_REL_ProgComplete_BefJumpOBJID));
					localRelComplete.setBefOBJOnlySign(this.getAttrString(node, TGP_REL_ProgComplete_BefJumpOBJOnlySign));
					localRelComplete.setAftOBJId(this.getAttrInt(node, TGP_REL_ProgComplete_AftJumpOBJID));
					localRelComplete.setCompleteTime(this.getAttrInt(node, TGP_REL_ProgComplete_CompleteTime));
					localRelComplete.setDeleteTime(this.getAttrInt(node, TGP_REL_ProgComplete_DeleteTime));
					
					m_listRelComplete.add(localRelComplete);
				}
			}
		}
		
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "readRelComplete OUT,m_listRelComplete Size = " + m_listRelComplete.size());
	}
	
	/**
	 * 获取某任务关系完成状态
	 * 
	 * @param a_nFSMId
	 * @return 返回完成状态
	 */
	public List getRelCompList(int a_nFSMId) {
		// Filters completion records by their before-jump FSM id, the same key deleteRelComp uses.
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "getRelCompList IN,a_nFSMId = " + a_nFSMId);
		List listRelComplete = new ArrayList();
		LocalRelComplete localRelComplete = null;
		for (Object obj: m_listRelComplete) {
			localRelComplete = (LocalRelComplete)obj;
			if (localRelComplete.getBefFSMId() == a_nFSMId) {
				if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "getRelCompList,state = " + localRelComplete);
				listRelComplete.add(localRelComplete);
			}
		}
		return listRelComplete;
	}
	
	/**
	 * 初始化函数，刷新FSM状态，确保得到的是最新的状态；时间戳也需要更新
	 * @param a_context 
	 * 
	 */
	public void init(Context a_context) {
		// Must run before the other methods touch files, because it sets the Context and user id,
		// then reloads all seven stores in turn. Calling it again clears and refills each list
		// from the folder of the current user id.
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "init IN");
		
		m_Context = a_context;
		UserData userData = UserData.getInstance();
		UserInfoBean userInfoBean = userData.getUserInfo();
		// Without user info the previous id is kept, which is 0 on first use, so files then go
		// under tgp/0/.
		if (userInfoBean != null) {
			
			m_nUserId = userInfoBean.getUserID();
			
		} 
		
		//初始化时间戳
		readFSMTimeStamp();
		
		//初始化FSM执行状态
		readFSMState();

		//初始化OBJ执行状态
		readOBJState();

		//初始化关系执行状态
		readRELState();

		//初始化关系完成状态
		readRelComplete();

		readCompletedOBJList();

		readDailyDataLastClearTime();
		
		// Set last, so isInited reports true only after every read has returned.
		bIsInited = true;
	}
	
	/**
	 * 重置相关数据
	 */
	public void reset() {
		// Only the flag and the daily clear time are reset. The lists, Context and user id keep
		// their values until the next init.
		bIsInited = false;
	
		m_nDailyLastClearTime = 0;
	}
	
	/**
	 * 是否被初始化过
	 * 
	 * @return true/false
	 */
	public boolean isInited() {
		return bIsInited;
	}
	
	/**
	 * 读已获得的物品列表
	 */
	public void readCompletedOBJList() {
		// Reloads completed-object ids from the text of OBJ_Completed elements, clearing the list
		// first.
		listOBJCompleted.clear();
		NodeList nodeList = readTGPFile(TGP_FILENAME_OBJ_COMPLETED);
		
		if(nodeList != null){
			
			int nSize = nodeList.getLength();
			
			if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "readCompletedOBJList,nodeList Size=" + nodeList.getLength());
			
			for(int i = 0; i < nSize; i++){
				Node node = nodeList.item(i);
				if(node != null){
					
					if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "readCompletedOBJList,nodeName=" + node.getNodeName());
					
					if(TGP_NODENAME_OBJ_COMPLETED.equals(node.getNodeName())) {
						String strContent = this.getTextContent(node);
						if (strContent != null && !strContent.equals("")) {
							// The saved text ends with a comma, and String.split drops trailing
							// empty strings, so "3,7," splits into "3" and "7".
							String [] strSubs = strContent.split(",");
							for(String strId : strSubs) {
								if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "readCompletedOBJList,strId=" + strId);
								// A piece that is not a number makes parseInt throw
								// NumberFormatException out of this method.
								int nId = Integer.parseInt(strId);
								listOBJCompleted.add(nId);
							}
						}
					}
				}
			}
		}
		
		
	}
	
	/**
	 * 获得已获得的物品
	 * 
	 * @return 返回已获得的物品ID列表
	 */
	public List getCompletedOBJList() {
		// Returns the internal list itself, not a copy. Callers' changes show here at once but
		// reach the file only on the next save.
		return listOBJCompleted;
	}
	
	/**
	 * 把物品加入已获得的物品列表并写入文件
	 */
	public void saveCompletedOBJList(List a_listOBJCompleted) {
		// Adds the given ids that are not already present, keeping the existing order, then writes
		// the whole list. For example, [3, 7] merged with [7, 9] becomes [3, 7, 9], written as
		// <TGP><OBJ_Completed>3,7,9,</OBJ_Completed></TGP>. A null argument writes nothing.
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "saveCompletedOBJList IN");
		if(a_listOBJCompleted != null){
			for (Object obj : a_listOBJCompleted) {
				Integer nId = (Integer)obj;
				// contains uses Integer.equals, so ids compare by value and duplicates are
				// skipped.
				if (!listOBJCompleted.contains(nId)) {
					listOBJCompleted.add(nId);
				}
			}
			// An empty list writes an empty node.
			if (listOBJCompleted != null) {
				StringBuffer sbContent = new StringBuffer(128);
				
				sbContent.append("<TGP>");
				sbContent.append("<").append(TGP_NODENAME_OBJ_COMPLETED).append(">");
				
				int nSize = listOBJCompleted.size();
				// Every id is followed by a comma, including the last; readCompletedOBJList relies
				// on split ignoring the trailing one.
				for (int i = 0; i < nSize; i++) {
					sbContent.append(listOBJCompleted.get(i)).append(",");
				}
				
				sbContent.append("</").append(TGP_NODENAME_OBJ_COMPLETED).append(">");
				sbContent.append("</TGP>");

				writeTGPFile(TGP_FILENAME_OBJ_COMPLETED, sbContent.toString());
				
				if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "saveCompletedOBJList OUT,xml = " + sbContent.toString());
				
			}
		}
	}
	
	/*
	 * 获取日数据上次清空时间
	 */
	public int getDailyDataLastClearTime() {
		// Returns the cached value without reading the file. It is 0 until
		// readDailyDataLastClearTime or setDailyDataLastClearTime sets it.
		return m_nDailyLastClearTime;
	}
	
	/**
	 * Reads the number inside LAST_CLEAR_TIME, so
	 * <TGP><LAST_CLEAR_TIME>500</LAST_CLEAR_TIME></TGP> gives 500. The value stays 0 when
	 * readTGPFile returns null or the text is empty.
	 */
	public void readDailyDataLastClearTime() {
		// Reset first so that a failed read yields 0 rather than an older value.
		m_nDailyLastClearTime = 0;
		NodeList nodeList = readTGPFile(TGP_FILENAME_DAILY_LAST_CLEAR_TIME);
		if (nodeList != null) {

			int nSize = nodeList.getLength();
			for (int i = 0; i < nSize; i++) {
				Node node = nodeList.item(i);
				if (node != null) {
					if (TGP_NODENAME_DAILY_LAST_CLEAR_TIME.equals(node
							.getNodeName())) {
						String time = getTextContent(node);
						if (time != null && !"".equals(time)) {
							m_nDailyLastClearTime = Integer.parseInt(time);
						}
					}
				}
			}
		}
	}
	
	/*
	 * 设置日数据上次清空时间
	 */
	public void setDailyDataLastClearTime(int a_nTime) {
		// Updates the cached value first, then overwrites daily_lct.xml with the single number in
		// the shape readDailyDataLastClearTime parses.
		m_nDailyLastClearTime = a_nTime;
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "setDailyDataLastClearTime IN, a_nTime = " + a_nTime);
		StringBuffer sbContent = new StringBuffer(128);
		sbContent.append("<TGP>");
		sbContent.append("<").append(TGP_NODENAME_DAILY_LAST_CLEAR_TIME).append(">");
		sbContent.append(a_nTime);
		
		sbContent.append("</").append(TGP_NODENAME_DAILY_LAST_CLEAR_TIME).append(">");
		sbContent.append("</TGP>");
		
		this.writeTGPFile(TGP_FILENAME_DAILY_LAST_CLEAR_TIME, sbContent.toString());
		if(TGPDataManager.DEBUG_ON_FOR_TGP) Logger.log(TAG, "setDailyDataLastClearTime OUT,xml = " + sbContent.toString());
	}
	
}
