/*
 * Hands a value from a setter to waiting threads through the object's monitor. set can be called
 * again, and later getters then see the latest value.
 */
package mitetec.util.concurrent;

/**
 * A value handed from one thread to another. get waits until set is called.
 */
public class SettableFuture<V> {
    private V mValue;
    private boolean mSet = false;

    public synchronized void set(V value) {
        mValue = value;
        mSet = true;
        notifyAll();
    }

    public synchronized V get() {
        while (!mSet) {
            try {
                wait();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns null, so null can mean interrupted as
                // well as a null value that was set.
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return mValue;
    }

    /**
     * Waits at most timeout milliseconds; null when nothing was set by then.
     */
    public synchronized V get(long timeout) {
        long deadline = System.currentTimeMillis() + timeout;
        long left = timeout;
        // A timeout of zero or less skips waiting and returns whatever is set, possibly null.
        while (!mSet && left > 0) {
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
            // Recomputed from the deadline so that early wakeups don't stretch the total wait; for
            // example, with timeout 100 and a wakeup at 40 ms, it waits about 60 more.
            left = deadline - System.currentTimeMillis();
        }
        return mValue;
    }
}
