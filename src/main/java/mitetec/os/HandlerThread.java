/*
 * Starts a thread whose run prepares a Looper, publishes it under the thread's own monitor and
 * then loops. getLooper blocks other threads until that publication, so a post made right after
 * start finds the Looper.
 */
package mitetec.os;

/**
 * A thread that prepares a Looper and loops it until the Looper quits.
 */
public class HandlerThread extends Thread {
    private Looper mLooper;

    public HandlerThread(String name) {
        super(name);
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (this) {
            mLooper = Looper.myLooper();
            notifyAll();
        }
        Looper.loop();
    }

    /**
     * Waits until the Looper exists; null once the thread has ended.
     */
    public Looper getLooper() {
        synchronized (this) {
            // The isAlive test keeps a caller from waiting forever on a thread that was never
            // started or has already ended.
            while (isAlive() && null == mLooper) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // keep waiting for the looper
                }
            }
        }
        return isAlive() ? mLooper : null;
    }
}
