/*
 * Ties an interface owner to the Looper of the thread that constructs it, so work posted through
 * it runs on that thread, and answers descriptor queries with the owner set by attachInterface.
 */
package mitetec.os;

/**
 * Belongs to the Looper of the thread that creates it; posts run on that thread.
 */
public class Binder implements IBinder {
    /** Set by InterfaceProxy: the proxy's and the implementation's class names. */
    public String mName;

    private final Looper mLooper;
    private final Handler mHandler;
    private IInterface mOwner;
    private String mDescriptor;

    public Binder() {
        mLooper = Looper.myLooper();
        // A Binder can only be made on a thread that has called Looper.prepare; anywhere else the
        // constructor throws.
        if (null == mLooper) {
            throw new InterfaceBinderException("thread " + Thread.currentThread().getName() + " has no Looper");
        }
        mHandler = new Handler(mLooper);
    }

    public void attachInterface(IInterface owner, String descriptor) {
        mOwner = owner;
        mDescriptor = descriptor;
    }

    /**
     * Whether the caller runs on this binder's thread.
     */
    public boolean sameThread() {
        return Thread.currentThread() == mLooper.getThread();
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    @Override
    public String getInterfaceDescriptor() {
        return mDescriptor;
    }

    @Override
    public IInterface queryInterface(String interfaceDescriptor) {
        // Before attachInterface the descriptor is null, so every query returns null.
        return null != mDescriptor && mDescriptor.equals(interfaceDescriptor) ? mOwner : null;
    }
}
