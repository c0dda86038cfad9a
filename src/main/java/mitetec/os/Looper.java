/*
 * Per-thread FIFO of Runnables guarded by the Looper's monitor. Other threads call enqueue, which
 * wakes the loop waiting in next. loop, on the owning thread, takes one Runnable at a time and
 * runs it outside the lock, so a Runnable may post more work. quit is final: from then on enqueue
 * refuses posts and next returns null, which ends loop.
 */
package mitetec.os;

import java.util.LinkedList;

/**
 * A thread's message queue. loop runs its Runnables one at a time, in the order posted, until quit.
 */
public final class Looper {
    private static final ThreadLocal<Looper> sThreadLooper = new ThreadLocal<Looper>();

    /**
     * The thread that called prepare; Binder.sameThread compares against it.
     */
    private final Thread mThread = Thread.currentThread();
    private final LinkedList<Runnable> mQueue = new LinkedList<Runnable>();
    private boolean mQuitting = false;

    private Looper() {}

    /**
     * Gives the current thread a new Looper.
     */
    public static void prepare() {
        // Calling it twice replaces the thread's Looper; posts to the old one are still accepted
        // but never run.
        sThreadLooper.set(new Looper());
    }

    /**
     * Null when the current thread has no Looper.
     */
    public static Looper myLooper() {
        return sThreadLooper.get();
    }

    public static void loop() {
        Looper me = myLooper();
        if (null == me) {
            throw new IllegalStateException("No Looper; Looper.prepare() was not called on this thread.");
        }
        Runnable runnable;
        while ((runnable = me.next()) != null) {
            runnable.run();
        }
    }

    /**
     * loop returns after the Runnable that runs now; the pending ones are dropped.
     */
    public synchronized void quit() {
        mQuitting = true;
        mQueue.clear();
        notifyAll();
    }

    Thread getThread() {
        return mThread;
    }

    synchronized boolean enqueue(Runnable runnable) {
        if (mQuitting) {
            return false;
        }
        mQueue.addLast(runnable);
        notifyAll();
        return true;
    }

    synchronized void remove(Runnable runnable) {
        // Matches by identity, so every pending post of that same Runnable object goes, and equal
        // but distinct ones stay.
        mQueue.removeIf(posted -> posted == runnable);
    }

    private synchronized Runnable next() {
        // Spurious wakeups and interrupts only lead to a re-check of the condition.
        while (!mQuitting && mQueue.isEmpty()) {
            try {
                wait();
            } catch (InterruptedException e) {
                // keep looping until quit
            }
        }
        return mQuitting ? null : mQueue.removeFirst();
    }
}
