/*
 * Turns a rank-rule reply into two lists held by the ack: one of rule entries and one of
 * match-credit entries. paramAttr copies the optional rule_uptime, match_uptime and go values from
 * the root object. paramDatas sorts each element of the data array by whether it has a rule_desc
 * key, and appends it to the matching list. Both lists start empty and are only appended to, so a
 * second paramDatas call adds to the earlier results rather than replacing them.
 */
package rank.jj.service.msg.commonprotocol;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CPRankRuleAck extends CPRankAck {
    public int go;
    
    /**
     * Set from match_uptime only when the root has that key, so it stays 0 on a fresh ack when the
     * key is absent.
     */
    public int matchuptime;
    public int ruleuptime;
    
    /**
     * Holds RankRule objects in a raw List, so callers must cast each element.
     */
    private List rankrules = new LinkedList();
    /**
     * Holds MatchCredit objects in a raw List, filled in the order the data array lists them.
     */
    private List matchcredits = new LinkedList();
    
    public CPRankRuleAck(int id) {
        super(id);
    }
    public List getMatchCredits() {
        return matchcredits;
    }
    public List getRankRules() {
        return rankrules;
    }
    @Override
    public void paramAttr(JSONObject root) throws JSONException {
        super.paramAttr(root);
        
        // Each attribute is optional, and a missing key leaves the field at its current value.
        if(root.has("rule_uptime"))
            this.ruleuptime = root.getInt("rule_uptime");
        if(root.has("match_uptime"))
            this.matchuptime = root.getInt("match_uptime");
        if(root.has("go"))
            this.go = root.getInt("go");
    }
    @Override
    public void paramDatas(JSONArray datas) throws JSONException {
        super.paramDatas(datas);
        
        // getInt and getString throw JSONException when a required key is missing or has the wrong
        // type. One malformed element therefore ends the loop, with the entries before it already
        // added.
        for(int i=0; i<datas.length(); i++) {
            JSONObject data = datas.getJSONObject(i);
            // entries carrying a rule description are rules, all others are match credits
            if(data.has("rule_desc")) {
                RankRule r = new RankRule();
                r.ruleid = data.getInt("rule_id");
                r.rulename = data.getString("rule_name");
                r.ruledesc = data.getString("rule_desc");
                r.gameid = data.getInt("game_id");
                getRankRules().add(r);
            }
            else {
                MatchCredit m = new MatchCredit();
                m.matchid = data.getInt("match_id");
                m.matchname = data.getString("match_name");
                m.creditdetail = data.getString("credit_detail");
                m.status = data.getInt("status");
                m.ruleid = data.getInt("rule_id");
                // The priority key is stored in the field spelled prioriry.
                m.prioriry = data.getInt("priority");
                m.gameid = data.getInt("game_id");
                getMatchCredits().add(m);
            }
        }
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing ack; here it is built
     * only by paramDatas.
     */
    public class MatchCredit {
        public int matchid;
        public String matchname;
        public String creditdetail;
        public int status;
        public int ruleid;
        public int prioriry;
        public int gameid;
    }

    public class RankRule {
        public int ruleid;
        public String rulename;
        public String  ruledesc;
        public int gameid;
    }
}
