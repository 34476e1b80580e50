package cn.jj.provider;

import cn.jj.dolphincore.jni.MainInterface;

/**
 * The player's friends and groups, through the Dolphin core.
 */
public class GroupProvider {
    private static final GroupProvider sInstance = new GroupProvider();

    public static GroupProvider getInstance() {
        return sInstance;
    }

    public void addOrReplyRoster(int uid, String remark, int type, String text) {
        MainInterface.addOrReplyRoster(uid, remark, type, text);
    }
}
