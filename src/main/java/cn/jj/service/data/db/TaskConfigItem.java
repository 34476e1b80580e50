/*
 * Holds one task definition: name, texts, type, product, FSM and OBJ ids, icon URLs, a list of
 * TaskCondition objects and a list of reward strings. It can be built from an XML file, an XML
 * string or an already parsed node list. Every XML path ends in initData, which walks the root's
 * child elements and fills fields by element name. Instances pass through a Parcel, where
 * writeToParcel and readFromParcel must keep the same field order, and they sort by OBJ id through
 * compareTo.
 */
package cn.jj.service.data.db;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Parcel;
import android.os.Parcelable;

import cn.jj.service.log.Logger;
import cn.jj.service.util.XmlUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TaskConfigItem implements Parcelable, Comparable
{
	private static final String TAG = "TaskConfigItem";
	
    private String name;
    private String instruction;
    private String detail;
    /**
     * Filled with TaskCondition objects by initData; readFromParcel and setConditions replace the
     * list instead of filling it.
     */
    private List conditions = new ArrayList();
    /**
     * Non-empty TaskReward texts, in document order.
     */
    private List rewards = new ArrayList();
    /**
     * The int fields are 0 until an element with non-empty text sets them.
     */
    private int nType = 0;
    private int nProductId;
    private int nFSMId;
    private int nOBJId;
    private String iconUrlDoing;
    private String iconUrlDone;

    
    /**
     * Android reads this static CREATOR field to rebuild instances from a Parcel; it delegates to
     * the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR  = new TaskConfigItemCreator();
    
    /**
     * Loads tgpview/<name> from the app's files directory when it exists, otherwise the asset with
     * the same path. If getFilesDir returns null, nothing is read and every field keeps its
     * default.
     */
    public TaskConfigItem(Context a_context, String a_strFileName) 
    {
    	if (Logger.DEBUG)
    		Logger.debug(TAG, "Performance | TaskConfigItem IN, FileName=" + a_strFileName);
    	
        InputStream fis = null;
        if (null != a_context.getFilesDir())
        {
        	// Creates the tgpview directory if absent before looking for the file; the result of
        	// mkdirs is only logged.
        	File f = new File(a_context.getFilesDir(), "tgpview/");
        	if (f.exists() == false)
        	{
        		Logger.debug(TAG, "writeToFile, mkdir=" + f.mkdirs());
        	}
            f = new File(a_context.getFilesDir(),"tgpview/"+a_strFileName);
            if(f.exists())
            {
                Logger.debug(TAG, "file exists");
	            try
	            {
	            	fis = new FileInputStream(f);
	            }
	            catch (Exception e)
	            {
	                e.printStackTrace();
	                Logger.error(TAG, "TaskConfigItem OUT, Read File Error");
	                // Returning here leaves the item with default fields; no stream is open to
	                // close.
	                return;
	            }
            }
            else
            {
                Logger.debug(TAG, "file not exists,open in assets!");
                AssetManager assetMgr = a_context.getAssets();
                try
                {
                	fis = assetMgr.open("tgpview/"+a_strFileName);
                }
                catch (IOException e)
                {
                	Logger.error(TAG, "TaskConfigItem OUT, Read asset Error");
                	return;
                }
            }


            try
            {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                // 使用JAXP方式加载XML文档到内存中
                Document doc = db.parse(fis);
                Element root = doc.getDocumentElement();

                // 获取根节点下的子节点
                NodeList nodeList = root.getChildNodes();

                // Exceptions from parsing are caught below, so a malformed file yields an item
                // with default fields instead of a thrown error.
                initData(nodeList);
            }
            catch (Exception e)
            {
            	e.printStackTrace();
            	if (Logger.DEBUG)
            		Logger.error(TAG, "TaskConfigItem OUT, ERROR!!! e=" + e);
            }
            finally
            {
                try
                {
                    // Reached only with an open stream, since both open failures return earlier.
                    fis.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

        }
        
        if (Logger.DEBUG)
        	Logger.debug(TAG, "Performance | TaskConfigItem OUT");
     }
    
    public TaskConfigItem(Parcel a_Parcel)
    {
    	readFromParcel (a_Parcel);
    }

    /**
     * Encodes the string with the platform default charset before parsing; errors are logged and
     * leave the fields at their defaults.
     */
    public TaskConfigItem(String a_strData) 
    {
        try
        {
        	ByteArrayInputStream stream = new ByteArrayInputStream(a_strData.getBytes());
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            // 使用JAXP方式加载XML文档到内存中
            Document doc = db.parse(stream);
            Element root = doc.getDocumentElement();

            // 获取根节点下的子节点
            NodeList nodeList = root.getChildNodes();

            initData(nodeList);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        	if (Logger.DEBUG)
        		Logger.error(TAG, "TaskConfigItem OUT, ERROR!!! e=" + e);
        }
        
        if (Logger.DEBUG)
        	Logger.debug(TAG, "Performance | TaskConfigItem OUT");
     }
    
    public TaskConfigItem(NodeList nodeList)
    {
        // Skips parsing and fills the fields straight from the given children.
        initData(nodeList);
    }
    
    /**
     * Skips nodes with a null or empty name, and names that match no branch; a later element with
     * the same name overwrites the earlier value.
     */
    private void initData(NodeList nodeList)
    {
    	Logger.debug(TAG, "initData IN");
		if (null != nodeList)
		{
		    try
		    {
		    	final int listLength = nodeList.getLength();
			    for (int i = 0; i < listLength; i++)
			    {
			    	Node node = nodeList.item(i);
			        if (null == node)
			        {
			            continue;
			        }
			        final String nodeName = node.getNodeName();
			        if (null == nodeName || nodeName.length() <= 0)
			        {
			        	continue;
			        }
			        if ("TaskName".equals(nodeName))
			        {
			            name = XmlUtils.getText(node);
			        }
			        else if ("TaskInstruction".equals(nodeName))
			        {
			        	instruction = XmlUtils.getText(node);
			        }
			        else if ("TaskDetail".equals(nodeName))
			        {
			        	detail = XmlUtils.getText(node);
			        }
			        else if ("TaskType".equals(nodeName))
			        {
				    	String strType = XmlUtils.getText(node);
				    	// Empty or missing text keeps the current value (0 for a new item) instead
				    	// of letting parseInt throw; text that is not a number still throws and is
				    	// caught at the end.
				    	if (strType != null && !strType.equals(""))
				    	{
				    		nType = Integer.parseInt(strType);
				    	}
			        }
			        else if ("TaskProductId".equals(nodeName))
			        {
			        	String strProductId = XmlUtils.getText(node);
			        	if (strProductId !=null && !strProductId.equals(""))
			        	{
			        		nProductId = Integer.parseInt(strProductId);
			        	}
			        }
			        else if ("FSMID".equals(nodeName))
			        {
			        	String strFSMId = XmlUtils.getText(node);
			        	if (strFSMId !=null && !strFSMId.equals(""))
			        	{
			        		nFSMId = Integer.parseInt(strFSMId);
			        	}
			        }
			        else if ("OBJID".equals(nodeName))
			        {
			        	String strOBJId = XmlUtils.getText(node);
			        	if (strOBJId !=null && !strOBJId.equals(""))
			        	{
			        		nOBJId = Integer.parseInt(strOBJId);
			        	}
			        }
			        else if ("TaskIconDoing".equals(nodeName))
			        {
			        	iconUrlDoing = XmlUtils.getText(node);
			        }
			        else if ("TaskIconDone".equals(nodeName))
			        {
			        	iconUrlDone = XmlUtils.getText(node);
			        }
			        else if ("TaskConditions".equals(nodeName))
			        {
			        	// Cleared first, so a repeated TaskConditions element replaces the earlier
			        	// list rather than extending it.
			        	conditions.clear();
			        	
			        	NodeList conditionsNodeList = node.getChildNodes();
			        	if (null != conditionsNodeList)
					    {
			        		final int conditionListLength = conditionsNodeList.getLength();
					        for (int j = 0; j < conditionListLength; j++)
					        {
					            Node conditionNode = conditionsNodeList.item(j);
					            if (null == conditionNode)
					            {
					                continue;
					            }
					            final String conditionNodeName = conditionNode.getNodeName();
					            if (null == conditionNodeName || conditionNodeName.length() <= 0)
					            {
					            	continue;
					            }
					            if ("TaskCondition".equals(conditionNodeName))
					            {
					            	// Unlike the scalar fields, these values reach parseInt
					            	// without an empty check. A bad value throws and the catch
					            	// below ends initData: conditions keeps only those added so
					            	// far, and later task elements are not read.
					            	String strType = XmlUtils.getValue(conditionNode, "DataType");
					            	String strId = XmlUtils.getValue(conditionNode, "DataId");
					            	String strValue = XmlUtils.getValue(conditionNode, "RequiredValue");
					            	// The condition's name is the text of the TaskCondition
					            	// element itself.
					            	String strName = XmlUtils.getText(conditionNode);
					            	TaskCondition condition = new TaskCondition();
					            	condition.setType(Integer.parseInt(strType));
					            	condition.setId(Integer.parseInt(strId));
					            	condition.setRequiredValue(Integer.parseInt(strValue));
					            	condition.setName(strName);
					            	conditions.add(condition);
					            }
					        }
			        	}
			        }
			        else if ("TaskRewards".equals(nodeName))
			        {
			        	// Cleared for the same reason as conditions: the last TaskRewards element
			        	// wins.
			        	rewards.clear();		        	
			        	NodeList rewardsNodeList = node.getChildNodes();
			        	if (null != rewardsNodeList)
					    {
			        		final int rewardListLength = rewardsNodeList.getLength();
					        for (int j = 0; j < rewardListLength; j++)
					        {
					            Node rewardNode = rewardsNodeList.item(j);
					            if (null == rewardNode)
					            {
					                continue;
					            }
					            final String rewardNodeName = rewardNode.getNodeName();
					            if (null == rewardNodeName || rewardNodeName.length() <= 0)
					            {
					            	continue;
					            }
					            if ("TaskReward".equals(rewardNodeName))
					            {
					            	String strReward = XmlUtils.getText(rewardNode);
					            	// Empty rewards are dropped.
					            	if (strReward !=null && !strReward.equals(""))
					            	{
					            		rewards.add(strReward);
					            	}
					            }
					        }
			        	}
			        }
			    }
		    }
		    catch (Exception e)
		    {
		    	// One handler covers the whole loop, so the first failure stops parsing of all
		    	// remaining nodes.
		    	e.printStackTrace();		   
		    	if (Logger.DEBUG)
		    		Logger.error(TAG,  "initData IN, e=" + e.getMessage());
		    }
		}
        
        if (Logger.DEBUG)
        	Logger.debug(TAG, "initData OUT, name=" + name + ", instruction=" + instruction 
        		+ ", detail=" + detail 
        		+ ", type=" + nType
        		+ ",productId=" + nProductId
        		+ ",FSMId=" + nFSMId
        		+ ",OBJId=" + nOBJId
        		+ ",iconUrlDoing=" + iconUrlDoing
        		+ ",iconUrlDone=" + iconUrlDone);
    }
    
    @Override
	public int compareTo(Object another)
	{
		// Throws ClassCastException for any other type. The call below binds to the TaskConfigItem
		// overload, not back to this method.
		TaskConfigItem otherItem = (TaskConfigItem)another;
		return compareTo(otherItem);
	}
    
    /**
     * Orders by OBJ id ascending: OBJ ids 3 and 5 give -1 one way and 1 the other. Other fields
     * are ignored, so two different tasks with the same OBJ id compare as 0.
     */
    public int compareTo(TaskConfigItem another)
	{
		int nRet = 0;
	
		if (nOBJId > another.getOBJId())
		{
			nRet = 1;
		}
		else if (nOBJId < another.getOBJId())
		{
			nRet = -1;
		}
		
		return nRet;
	}

    
    @Override
    public int describeContents()
	{
		// 0 means the parcel carries no file descriptors.
		return 0;
	}
    
    public List getConditions()
    {
        // Returns the live list, so changes by the caller affect what writeToParcel writes.
        return conditions;
    }

    public String getDetail()
    {
        return detail;
    }
    
    public int getFSMId()
    {
        return nFSMId;
    }
    
    public String getIconUrlDoing()
    {
        return iconUrlDoing;
    }
    
    public String getIconUrlDone()
    {
        return iconUrlDone;
    }
    
    public String getInstruction()
    {
        return instruction;
    }

    public String getName()
    {
        return name;
    }
    
    public int getOBJId()
    {
        return nOBJId;
    }
    
    public int getProductId()
    {
        return nProductId;
    }
    
    public List getRewards()
    {
        return rewards;
    }
    
    public int getType()
    {
        return nType;
    }
    
    /**
     * Reads in exactly the order writeToParcel writes; changing one without the other misreads
     * every later field. The class loader is passed so the list elements can be unmarshalled.
     */
    public void readFromParcel(Parcel a_Parcel)
	{
		name = a_Parcel.readString();
		instruction = a_Parcel.readString();
		detail = a_Parcel.readString();
		
		conditions = a_Parcel.readArrayList(TaskConfigItem.class.getClassLoader());
		rewards = a_Parcel.readArrayList(TaskConfigItem.class.getClassLoader());
		
		nType = a_Parcel.readInt();
		nProductId = a_Parcel.readInt();
		nFSMId = a_Parcel.readInt();
		nOBJId = a_Parcel.readInt();
		iconUrlDoing = a_Parcel.readString();
		iconUrlDone = a_Parcel.readString();
	}

    public void setConditions(List a_Conditions)
    {
        // Keeps the caller's list by reference, not a copy; the same holds for setRewards.
        conditions = a_Conditions;
    }

    public void setDetail(String a_strDetail)
    {
    	detail = a_strDetail;
    }
    
    public void setFSMId(int a_nFSMId)
    {
    	nFSMId = a_nFSMId;
    }
    
    public void setIconUrlDoing(String a_strIconUrlDoing)
    {
    	iconUrlDoing = a_strIconUrlDoing;
    }
    
    public void setIconUrlDone(String a_strIconUrlDone)
    {
    	iconUrlDone = a_strIconUrlDone;
    }
    
    public void setInstruction(String a_strInstruction)
    {
    	instruction = a_strInstruction;
    }

    public void setName(String a_strName)
    {
    	name = a_strName;
    }
    
    public void setOBJId(int a_nOBJId)
    {
    	nOBJId = a_nOBJId;
    }
    
    public void setProductId(int a_nProductId)
    {
    	nProductId = a_nProductId;
    }
    
    public void setRewards(List a_Rewards)
    {
    	rewards = a_Rewards;
    }
    
    public void setType(int a_nType)
    {
    	nType = a_nType;
    }
    
    /**
     * The field order here is the wire format: three strings, the two lists, four ints, then the
     * two icon URLs.
     */
    @Override
    public void writeToParcel(Parcel a_Parcel, int flag)
	{    		
		a_Parcel.writeString(name);
		a_Parcel.writeString(instruction);
		a_Parcel.writeString(detail);
		
		a_Parcel.writeList(conditions);
		a_Parcel.writeList(rewards);
				
		a_Parcel.writeInt(nType);
		a_Parcel.writeInt(nProductId);
		a_Parcel.writeInt(nFSMId);
		a_Parcel.writeInt(nOBJId);
		a_Parcel.writeString(iconUrlDoing);
		a_Parcel.writeString(iconUrlDone);
	}

   

	/**
	 * newArray gives an empty typed array that Parcel fills when reading arrays of this type.
	 */
	private static class TaskConfigItemCreator implements Parcelable.Creator<TaskConfigItem> {
		public TaskConfigItem createFromParcel(Parcel in) {
			return new TaskConfigItem(in);
		}

		public TaskConfigItem[] newArray(int size) {
			return new TaskConfigItem[size];
		}
	}
}
