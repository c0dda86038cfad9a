/*
 * Thin front over a Looper's queue: post appends at the tail and removeCallbacks drops pending
 * posts by identity, both under the Looper's lock.
 */
package mitetec.os;

/**
 * Posts Runnables to a Looper.
 */
public class Handler {
    private final Looper mLooper;

    public Handler(Looper looper) {
        mLooper = looper;
    }

    /**
     * False when the Looper has quit.
     */
    public boolean post(Runnable runnable) {
        return mLooper.enqueue(runnable);
    }

    /**
     * Takes every pending post of the runnable off the Looper.
     */
    public void removeCallbacks(Runnable runnable) {
        mLooper.remove(runnable);
    }
}
