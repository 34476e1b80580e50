/*
 * Serializes a rank protocol call in one of two forms. build produces a JSON string with class,
 * method, msgid and a params object that each subclass supplies by overriding getParams. buildXml
 * writes an XML document with class, method and a params text taken from getXmlParams. Subclass
 * constructors set the class and method names, and both builders read every field fresh on each
 * call, so one object can be rebuilt after a setter changes a value.
 */
package rank.jj.service.msg.commonprotocol;

import android.util.Xml;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

import rank.jj.service.log.JJLog;

public abstract class CPRankReq extends CPRankBase {
	public static final String TAG = "CPRankReq";
	
	private String strClass;
	private String method;
	
	public CPRankReq(int msgId) {
		super(msgId);
	}
	
	/**
	 * A null strClass, method or params makes org.json drop that key, so a subclass that does not
	 * override getParams sends no params field. For example, a CPRankGetFlowerReq with user "42"
	 * yields class "Flower", method "GetFlowersByUserid", msgid 4 and params {"userid":"42"}.
	 */
	public String build() throws JSONException {
		JSONObject json = new JSONObject();
		
		json.put(TAG_CLASS, strClass);
		json.put(TAG_METHOD, method);
		json.put(TAG_MSGID, getMsgId());
		json.put(TAG_PARAM, getParams());
		
		return json.toString();
	}
    /**
     * Returns null if any serializer step throws, because the exception is only printed; the log
     * line still runs and logs the null. Unlike build, the XML form has no msgid element.
     */
    public String buildXml(){
    	String xmlString = null;
    	
        try {
            XmlSerializer serializer = Xml.newSerializer();
            ByteArrayOutputStream os= new ByteArrayOutputStream();
            serializer.setOutput(os, "UTF-8");  
            // Writes an XML declaration marked standalone, using the UTF-8 encoding given to
            // setOutput.
            serializer.startDocument(null, Boolean.valueOf(true));
            serializer.startTag(null, TAG_ROOT);
           
            serializer.startTag(null, TAG_CLASS);
            serializer.text(strClass);
            serializer.endTag(null, TAG_CLASS); 
            
            serializer.startTag(null, TAG_METHOD);
            serializer.text(method);
            serializer.endTag(null, TAG_METHOD);
            
            serializer.startTag(null, TAG_PARAM);
            // The params go in as a single text node, so the serializer escapes any markup in them
            // instead of nesting elements.
            serializer.text(getXmlParams());
            serializer.endTag(null, TAG_PARAM);
			                            
            serializer.endTag(null, "request");   
            serializer.endDocument();
            serializer.flush(); 
            
            xmlString = os.toString();
            
        }catch (Exception e) {
            e.printStackTrace();
            System.out.println( e.getMessage());
        }
        JJLog.i(TAG, "buildXml, xml="+xmlString);
        
        return xmlString;
    }
    
    public String getMethod() {
		return method;
	}

    /**
     * @return "params"的json对象
     * @throws JSONException
     */
    protected JSONObject getParams() throws JSONException {
    	// Base default. build turns this null into a request with no params key.
    	return null;
    }

	public String getStrClass() {
		return strClass;
	}
	
	protected String getXmlParams() {
		return null;
	}
	
	
	public void setMethod(String method) {
		this.method = method;
	}
	
	public void setStrClass(String strClass) {
		this.strClass = strClass;
	}
}
