package cn.jj.dolphincore.jni;

/**
 * The Dolphin core library's (libdlcore) entry points; the library must be loaded before any call.
 */
public class MainInterface {
    /** The core's version, as a JJ (GBK) string. */
    public static native byte[] getKernelVersion();

    /** Asks the player uid to be a friend (or answers his asking): type 10 with a text message. */
    public static native void addOrReplyRoster(long uid, String remark, int type, String text);
}
