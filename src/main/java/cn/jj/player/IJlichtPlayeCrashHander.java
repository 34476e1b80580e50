package cn.jj.player;

/**
 * The host's part of the jlicht player's native crash dumps.
 */
public interface IJlichtPlayeCrashHander {
    void writeNativeDumpConfigFile(boolean isWrite);

    void uploadNativeDumpIfNeeded();
}
