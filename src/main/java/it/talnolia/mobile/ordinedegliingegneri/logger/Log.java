package it.talnolia.mobile.ordinedegliingegneri.logger;

/**
 * Static logging facade: hands each message to the node set with {@link #setLogNode(LogNode)};
 * with no node set, messages are dropped.
 */
public class Log {

    /**
     * Same value as android.util.Log.INFO, so priorities reach LogWrapper unchanged.
     */
    public static final int INFO = android.util.Log.INFO;

    /**
     * Shared by the whole process; while it is null every message is dropped.
     */
    private static LogNode mLogNode;

    public static void setLogNode(LogNode node) {
        mLogNode = node;
    }

    public static void println(int priority, String tag, String msg) {
        if (mLogNode != null) {
            mLogNode.println(priority, tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        println(INFO, tag, msg);
    }
}
