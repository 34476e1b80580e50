/*
 * Holder for one growth entry's id, name, intro and explanation; the strings stay null and the id
 * stays 0 until the matching setter runs, and no value is checked.
 */
package cn.jj.service.data.model;

public class GrowInfo {
    private String m_strGrowExplain = null;
    private int m_nGrowId = 0;
    private String m_strGrowIntro = null;
    private String m_strGrowName = null;

    public GrowInfo() {
    }

    public String getGrowExplain() {
        return m_strGrowExplain;
    }

    public int getGrowId() {
        return m_nGrowId;
    }

    public String getGrowIntro() {
        return m_strGrowIntro;
    }

    public String getGrowName() {
        return m_strGrowName;
    }

    public void setGrowExplain(String GrowExplain) {
        m_strGrowExplain = GrowExplain;
    }

    public void setGrowId(int nId) {
        m_nGrowId = nId;
    }

    public void setGrowIntro(String GrowIntro) {
        m_strGrowIntro = GrowIntro;
    }

    public void setGrowName(String GrowName) {
        m_strGrowName = GrowName;
    }
}
