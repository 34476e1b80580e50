/*
 * Carries a ranking match detail reply made of a success flag, an integer code, a message and a
 * further integer read through getRankRuleGo. toBundle and fromBundle move all four through a
 * Bundle.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class RankingMatchDetailEvent extends JJEvent {

    private static final String KEY_SUC = "suc";
    private static final String KEY_MSG = "msg";
    private static final String KEY_CODE = "code";
    private static final String KEY_GO = "go";

    private boolean success = true;
    private int code;
    private String msg;

    /**
     * Defaults to 0 and is exchanged under the key go.
     */
    private int m_nGo;

    public RankingMatchDetailEvent() {
        super(54);
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        // getBoolean returns false for a missing suc, so a bundle without it marks the reply as
        // failed even though the field starts true.
        success = bundle.getBoolean(KEY_SUC);
        msg = bundle.getString(KEY_MSG);
        code = bundle.getInt(KEY_CODE);
        m_nGo = bundle.getInt(KEY_GO);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getRankRuleGo() {
        return m_nGo;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRankRuleGo(int m_nGo) {
        this.m_nGo = m_nGo;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public Bundle toBundle() {
        // Adding a field means adding a put here and a matching get in fromBundle under the same
        // key.
        Bundle bundle = super.toBundle();
        bundle.putBoolean(KEY_SUC, success);
        bundle.putString(KEY_MSG, msg);
        bundle.putInt(KEY_CODE, code);
        bundle.putInt(KEY_GO, m_nGo);
        return bundle;
    }
}
