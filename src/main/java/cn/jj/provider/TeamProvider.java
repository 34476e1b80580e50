package cn.jj.provider;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's team: the uids of team mates to be asked as friends once their add setting is known.
 */
public class TeamProvider {
    private static final TeamProvider sInstance = new TeamProvider();
    private final List<Long> mNeedAddFriendUids = new ArrayList<Long>();

    public static TeamProvider getInstance() {
        return sInstance;
    }

    public List<Long> getNeedAddFriendUids() {
        return mNeedAddFriendUids;
    }
}
