package mitetec.os;

public class SerialExecutor extends Executor {

    /**
     * One handler thread, so runnables run one at a time in the order posted.
     */
    private HandlerThread mHandlerThread = new HandlerThread("SerialExecutor");
    private Handler mHandler;

    public SerialExecutor() {
        mHandlerThread.setPriority(Thread.MIN_PRIORITY);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    @Override
    protected void finalize() {
        // Quit the looper before joining, or the thread keeps looping and join never returns.
        Looper looper = mHandlerThread.getLooper();
        if(null != looper)
        {
            looper.quit();
        }
        try {
            mHandlerThread.join();
        } catch (InterruptedException e) {
            // don't care about error on shutting down
        }
    }

    public void execute(Runnable runnable) {
        // TODO: check if we need delayed messages?
        mHandler.post(runnable);
    }

    public boolean cancel(Runnable runnable) {
        // Remove pending posts of this runnable
        mHandler.removeCallbacks(runnable);
        // Always returns true, whether or not anything was pending.
        return true;
    }
}
