/*
 * Builds the request for the rule list. The constructor passes 2 to the base constructor and fixes
 * the class name RankRule and the method GetRankRuleList. getParams writes the two update times
 * and the game id set through the setters, and any field left unset goes out as 0.
 */
package rank.jj.service.msg.commonprotocol;

import org.json.JSONException;
import org.json.JSONObject;

public class CPRankRuleReq extends CPRankReq {
    private int ruleuptime;
    private int matchuptime;
    private int gameid;
    
    public CPRankRuleReq() {
        super(2);
        
        setStrClass("RankRule");
        setMethod("GetRankRuleList");
    }
    public int getGameid() {
        return gameid;
    }
    public int getMatchUpTime() {
        return matchuptime;
    }
    @Override
    protected JSONObject getParams() throws JSONException {
        JSONObject params = new JSONObject();
        params.put("rule_uptime", ruleuptime);
        params.put("match_uptime", matchuptime);
        // The game id goes out under gameid, while the ack reads game_id from each element.
        params.put("gameid", gameid);
        return params;
    }
    public int getRuleUpTime() {
        return ruleuptime;
    }
    public void setGameid(int gameid) {
        this.gameid = gameid;
    }
    public void setMatchUpTime(int matchuptime) {
        this.matchuptime = matchuptime;
    }
    public void setRuleUpTime(int ruleuptime) {
        this.ruleuptime = ruleuptime;
    }
}
