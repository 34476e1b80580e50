package cn.jj.player;

/**
 * The host's log sink for the jlicht player.
 */
public interface IJlichtPlayeLog {
    void outInfo(String tag, String msg);

    void outDebug(String tag, String msg);

    void outError(String tag, String msg);
}
