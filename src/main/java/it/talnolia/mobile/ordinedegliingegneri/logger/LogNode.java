package it.talnolia.mobile.ordinedegliingegneri.logger;

/**
 * A destination for the messages of {@link Log}.
 */
public interface LogNode {

    /**
     * priority is an android.util.Log level, such as Log.INFO.
     */
    void println(int priority, String tag, String msg);
}
