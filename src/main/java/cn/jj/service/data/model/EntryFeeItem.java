/*
 * Plain holder for one entry fee option: a note, a type code, a usable flag and a reason, all set
 * by the full constructor or by setters, with no checks.
 */
package cn.jj.service.data.model;

public class EntryFeeItem {
    private String m_strNote = null;
    private int m_nType = 0;
    /**
     * Defaults to true, so an item made with the empty constructor counts as usable until
     * setUseable(false) is called.
     */
    private boolean m_bUseable = true;
    private String m_strReason = null;

    public EntryFeeItem() {

    }

    public EntryFeeItem(String strNote, int nType, boolean bUseable,
            String strReason) {
        m_strNote = strNote;
        m_nType = nType;
        m_bUseable = bUseable;
        m_strReason = strReason;
    }

    public String getNote() {
        return m_strNote;
    }

    public int getType() {
        return m_nType;
    }

    /** 是否可以用于支付比赛费用 */
    public boolean getUseable() {
        return m_bUseable;
    }

    public String getReason() {
        return m_strReason;
    }

    public void setNote(String strNote) {
        m_strNote = strNote;
    }

    public void setType(int nType) {
        m_nType = nType;
    }

    public void setUseable(boolean bUseable) {
        m_bUseable = bUseable;
    }

    public void setReason(String strReason) {
        m_strReason = strReason;
    }
}
