package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

/**
 * Sent when a page of a group's members was stored in RoarData, or when asking it failed.
 */
public class RoarGroupMemberChangeInfoEvent extends JJEvent {
    private static final String KEY_SUC = "suc";
    private static final String KEY_MSG = "msg";
    private static final String KEY_CODE = "code";

    /**
     * True for a new event, but fromBundle reads false when the key is absent, so a rebuilt event
     * missing it reports failure.
     */
    private boolean success = true;
    private int code;
    private String msg;

    public RoarGroupMemberChangeInfoEvent() {
        super(59);
    }

    /**
     * Keys mirror toBundle; a missing code reads as 0 and a missing msg as null.
     */
    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        success = bundle.getBoolean(KEY_SUC);
        msg = bundle.getString(KEY_MSG);
        code = bundle.getInt(KEY_CODE);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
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

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();
        bundle.putBoolean(KEY_SUC, success);
        bundle.putString(KEY_MSG, msg);
        bundle.putInt(KEY_CODE, code);
        return bundle;
    }
}
