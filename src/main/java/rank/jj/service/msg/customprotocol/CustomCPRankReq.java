/*
 * Turns a request into text for sending, either as JSON via build or as XML via buildXml.
 * Subclasses supply the payload by overriding getParams or getXmlParams. setMethod must be called
 * before building, since the method name goes into both forms.
 */
package rank.jj.service.msg.customprotocol;

import android.util.Xml;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

import rank.jj.service.log.JJLog;
import rank.jj.service.msg.commonprotocol.CPRankBase;

public class CustomCPRankReq extends CPRankBase {
	private String method;
	public static final String TAG = "CustomCPReq";
	
	public CustomCPRankReq(int messageType) {
		super(messageType);
	}

	/**
	 * Produces an object with msgtype set to the method and param set to getParams; with the base
	 * getParams returning null, the param key is dropped.
	 */
	public String build() throws JSONException {
		JSONObject myJSONObject = new JSONObject();
		myJSONObject.put("msgtype", method);
		myJSONObject.put("param", getParams());
		return myJSONObject.toString();
	}
	

	/**
	 * Writes a UTF-8 standalone document with a request element holding method and params
	 * elements, where the params text is taken as given from getXmlParams.
	 */
	public String buildXml() {
		String strXML = null;
		try {
			XmlSerializer xmlSerializer = Xml.newSerializer();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			xmlSerializer.setOutput(out, "UTF-8");
			xmlSerializer.startDocument(null, true);
			{
				xmlSerializer.startTag(null, "request");
				{
					{
						xmlSerializer.startTag(null, "method");
						xmlSerializer.text(this.method);
						xmlSerializer.endTag(null, "method");
					}
					{
						xmlSerializer.startTag(null, "params");
						xmlSerializer.text(this.getXmlParams());
						xmlSerializer.endTag(null, "params");
					}
				}
				xmlSerializer.endTag(null, "request");
			}
			xmlSerializer.endDocument();
			xmlSerializer.flush();
			strXML = out.toString();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
		}
		
		JJLog.i( TAG, "buildXml, xml="+strXML);
		return strXML;
	}

	public String getMethod() {
		return method;
	}

	protected JSONObject getParams() throws JSONException {
		return null;
	}
	protected String getXmlParams() {
		return null;
	}


	public void setMethod(String method) {
		this.method = method;
	}

}
