/*
 * Static helpers that print tagged lines to standard error. The variant with a throwable prints
 * the line first and then the stack trace, which printStackTrace also sends to standard error.
 */
package mitetec.util;

/**
 * Writes one line per message to System.err: "D/tag: msg" or "E/tag: msg".
 */
public final class Log {
    private Log() {}

    public static void d(String tag, String msg) {
        System.err.println("D/" + tag + ": " + msg);
    }

    public static void e(String tag, String msg) {
        System.err.println("E/" + tag + ": " + msg);
    }

    /**
     * The throwable's stack trace follows the line.
     */
    public static void e(String tag, String msg, Throwable throwable) {
        e(tag, msg);
        throwable.printStackTrace();
    }
}
