package it.talnolia.mobile.ordinedegliingegneri.logger;

/**
 * Log node that writes to android.util.Log, adding the stack trace when there is one.
 */
public class LogWrapper implements LogNode {

    @Override
    public void println(int priority, String tag, String msg, Throwable tr) {
        String useMsg = msg;
        if (tr != null) {
            useMsg = useMsg + "\n" + android.util.Log.getStackTraceString(tr);
        }
        android.util.Log.println(priority, tag, useMsg);
    }
}
