/*
 * Process-wide holder for one MatchTableInfo, created lazily by getInstance and replaced through
 * setMatchTableInfo.
 */
package cn.jj.service.data.matchtable;

import cn.jj.service.data.model.MatchTableInfo;
import cn.jj.service.data.model.MatchTableItem;

public class MatchTableData {

    private static MatchTableData instance = null;

    private MatchTableInfo infos = null;

    private MatchTableData() {
    }

    public static MatchTableData getInstance() {
        if (instance == null)
            instance = new MatchTableData();
        return instance;
    }

    /**
     * Returns null when no info is stored or when TourneyID differs from the stored tourney ID;
     * otherwise the table lookup is left to getTableItem.
     */
    public MatchTableItem findMatchTableItem(int TourneyID, int TableID) {
        if (infos != null) {
            if (TourneyID == infos.getTourneyId()) {
                return infos.getTableItem(TableID);
            }
        }
        return null;
    }

    public MatchTableInfo getMatchTableInfo() {
        return infos;
    }

    public void setMatchTableInfo(MatchTableInfo info) {
        infos = info;
    }

}
