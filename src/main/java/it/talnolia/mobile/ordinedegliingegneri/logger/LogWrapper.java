package it.talnolia.mobile.ordinedegliingegneri.logger;

/**
 * Log node that writes to android.util.Log.
 */
public class LogWrapper implements LogNode {

    @Override
    public void println(int priority, String tag, String msg) {
        // priority must be an android.util.Log level, for example INFO.
        android.util.Log.println(priority, tag, msg);
    }
}
