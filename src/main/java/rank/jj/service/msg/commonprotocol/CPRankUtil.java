/*
 * Keeps a static table of pending requests keyed by message id and turns reply text into typed
 * acks. A caller takes an id from generateMsgId, registers the request with addWaitMsg, and sends
 * the text from build or buildXML. When a reply arrives, param reads its msgid and looks up the
 * pending request to choose the ack class. It then fills the ack as a success or an error and
 * removes the table entry. The table is a plain static HashMap with no locking, shared by every
 * caller.
 */
package rank.jj.service.msg.commonprotocol;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rank.jj.service.log.JJLog;

public class CPRankUtil {
    private static final String TAG = "CPRankUtil";
        
    private static Map wait = new HashMap();
    /**
     * Seeded from the low 32 bits of the current time in milliseconds, so the first id can be any
     * int, negative included. generateMsgId then counts up from it and wraps around on overflow.
     */
    private static int msgId = (int) System.currentTimeMillis();
    
    public static void addWaitMsg(int msgid, CPRankReq req) {
        wait.put(msgid, req);
    }
    /**
     * Returns null when the request fails to build; the exception is logged and not rethrown.
     */
    public static String build(CPRankReq req) {
        String json = null;
        try {
            json = req.build();
        }
        catch(Exception e) {
            JJLog.e(TAG, "build, msg="+e.getMessage());
            e.printStackTrace();
        }
        if(JJLog.DEBUG_ON)JJLog.i(TAG, "build, ret="+json);
        return json;
    }
    public static String buildXML(CPRankReq req) {
        String json = null;
        try {
            json = req.buildXml();
        }
        catch(Exception e) {
            JJLog.e(TAG, "buildXML, msg="+e.getMessage());
            e.printStackTrace();
        }
        if(JJLog.DEBUG_ON)JJLog.i(TAG, "buildXML, ret="+json);
        return json;
    }
    // picks the ack type matching the pending request registered under this id
    private static CPRankAck createAck(int msgid) {
    	 // When no request is registered under msgid, or its type is none of those listed, the
    	 // result is null and param returns no ack.
    	 CPRankReq req = (CPRankReq) wait.get(msgid);
         CPRankAck ack = null;
         if(req instanceof CPRankListReq) {
             ack = new CPRankListAck(msgid);
         }
         else if(req instanceof CPRankSendFlowerReq){
             ack = new CPRankSendFlowerAck(msgid);
         }
         else if(req instanceof CPRankGetFlowerReq){
             ack = new CPRankGetFlowerAck(msgid);
         }
         else if(req instanceof CPSomebodyRankReq) {
             ack = new CPSomebodyRankAck(msgid);
         }
         else if(req instanceof CPRankInMatchReq) {
             ack = new CPRankInMatchAck(msgid);
         }
         else if(req instanceof CPRankRuleReq)
             ack = new CPRankRuleAck(msgid);
         return ack;
     }
    public static void delWaitMsg(int msgid) {
        wait.remove(msgid);
    }
    public static int generateMsgId() {
        return msgId++;
    }
    public static CPRankAck param(String json) {
        if(JJLog.DEBUG_ON)JJLog.i(TAG, "param, string="+json);
        CPRankAck ret = null;
        int msgid = 0;
        try {
            JSONObject root = new JSONObject(json);
            // msgid is read first. If it is missing or not JSON, the exception skips delWaitMsg
            // and the pending entry stays in the table.
            msgid = root.getInt("msgid");
            if(root.has("error")) {
                JSONObject error = root.getJSONObject("error");
                ret = paramError(msgid, error);
            }
            else {
                ret = paramAck(msgid, root);
            }
            // The entry is removed only when parsing did not throw, whether or not an ack was
            // created.
            delWaitMsg(msgid);
        }
        catch(Exception e) {
            JJLog.e(TAG, "param, msg="+e.getMessage());
            e.printStackTrace();
        }
        return ret;
    }
    
    private static CPRankAck paramAck(int msgid, JSONObject root) throws JSONException {
        CPRankAck ack = createAck(msgid);
        if(ack != null) {
            // If ack.param throws, param's catch leaves ret null, so the half-filled ack never
            // reaches the caller.
            ack.setSuccess(true);
            ack.param(root);
        }
        return ack;
    }
    private static CPRankAck paramError(int msgid, JSONObject error) throws JSONException {
        CPRankAck ack = createAck(msgid);
        if(ack != null) {
            ack.setSuccess(false);
            // The error object must hold both msg and code; if either is missing, param returns
            // null for the whole reply.
            ack.setMsg(error.getString("msg"));
            ack.setCode(error.getInt("code"));
        }
        return ack;
    }
    public static int paramMsgId(String json) {
        if(JJLog.DEBUG_ON)JJLog.i(TAG, "paramMsgId, string="+json);
        // Stays 0 when the text is not valid JSON or lacks msgid.
        int msgid = 0;
        try { 
            JSONObject root = new JSONObject(json);
            msgid = root.getInt("msgid");
        }
        catch(Exception e) {
            JJLog.e(TAG, "paramMsgId, msg="+e.getMessage());
            e.printStackTrace();
        }
        return msgid;
    }
}
