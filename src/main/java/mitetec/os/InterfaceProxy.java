package mitetec.os;

import mitetec.util.Log;
import mitetec.util.concurrent.SettableFuture;

public class InterfaceProxy<T extends IInterface> implements IInterface<T> {

    /**
     * Shared by all proxies; it numbers synchronous calls so the matching "proxy" and result log
     * lines can be paired.
     */
    private static int sLogNumber = 0;

    private final String LOG_TAG;

    private final Binder mBinder;

    /**
     * implementation (local Object) to call ...
     */
    protected final T mImplementation;

    protected abstract  class ProxyMsg<V> {

        protected SettableFuture<V> mFuture;
        /**
         * Set to false when the implementation completes mFuture itself, so execute leaves the
         * future alone.
         */
        private boolean mSetFutureOnExecute = true;

        private String  mLogString;


        private void useSettableFuture() {
            mFuture = new SettableFuture<V>();
        }
        private void futureSetByImplementation() {
            mSetFutureOnExecute = false;
        }

        private V getReturn(long timeout) {
            V ret = mFuture.get(timeout);
            Log.d(LOG_TAG, mLogString);
            return ret;
        }

        private V getReturn() {
            V ret = mFuture.get();
            Log.d(LOG_TAG, mLogString);
            return ret;
        }

        private void execute() {
            V ret = callImplementation();
            // mFuture stays null for fire-and-forget posts, so their result is dropped.
            if(mSetFutureOnExecute && null != mFuture){
                mFuture.set(ret);
            }
        }

        public abstract V callImplementation();
    }

    /**
     * Create a new instance.
     *
     * @param impl the implementation (local AIDL interface / baseInterface)
     */
    public InterfaceProxy(T impl, String descriptor) {
        if(null==impl) { throw new IllegalArgumentException("The implementation must not be null.");  }

        mBinder = new Binder();
        mBinder.mName = getClass().getName() + ", " + impl.getClass().getName();

        mImplementation = impl;

        // The tag includes the constructing thread's hash, so logs from proxies built on different
        // threads can be told apart.
        LOG_TAG = "IP: "+ String.format("%08x", Thread.currentThread().hashCode()) + " " + getClass().getSimpleName();

        // now i'm "locally" attached to the interface ... calls are made local whenever possible
        mBinder.attachInterface(this, descriptor);
    }

    @Override
    public final T getImplementation() {
        return mImplementation;
    }

    @Override
    public final IBinder asBinder() {
        return mBinder;
    }

    @Override
    public String getName() {
        return mImplementation.getName();
    }


    /**
     * call the function on the implementation of this interface but via the binder queue make this async.
     */
    protected final void callInterfaceImpl(ProxyMsg proxyMsg){
        // Runs inline when already on the binder's thread; otherwise it is queued.
        callInterfaceImpl(proxyMsg, mBinder.sameThread());
    }

    /**
     * Direct calls discard the return value. Posted calls return before the implementation has
     * run.
     */
    protected final void callInterfaceImpl(ProxyMsg proxyMsg, boolean callDirectly){
        // TODO: can this be written in a nicer way???? (something like a void "async" instead of the complicated setter/getter -- java question, not special to this class?
        if(callDirectly) {
            proxyMsg.callImplementation();
        } else {
            mBinder.post(() -> proxyMsg.execute());
        }
    }

    /**
     * call the function on the implementation of this interface (synchronous)
     */
    protected final <R> R callInterfaceImplSync(ProxyMsg<R> proxyMsg, String log){
        return callInterfaceImplSync(proxyMsg, mBinder.sameThread(), " " + log);
    }

    /**
     * On the binder's own thread the call runs inline, without the future or logging. This thread
     * never waits on a message it would itself have to process.
     */
    private <S> S callInterfaceImplSync(ProxyMsg<S> proxyMsg, boolean callDirectly, String log){
        // TODO: can this be written in a nicer way???? (something like a void "async" instead of the complicated setter/getter -- java question, not special to this class?
        if(callDirectly) {
            return proxyMsg.callImplementation();
        } else {
            proxyMsg.mLogString = (sLogNumber++) + log;
            Log.d(LOG_TAG, proxyMsg.mLogString+ " proxy");
            proxyMsg.useSettableFuture();
            mBinder.post(() -> proxyMsg.execute());
            // Blocks with no timeout until execute sets the future.
            return proxyMsg.getReturn();
        }
    }

    /**
     * The implementation must set mFuture itself, because what callImplementation returns is
     * ignored. On the binder's thread nothing is called and null is returned.
     */
    protected final <R> R callInterfaceImplSyncFutureSetByImpl(ProxyMsg<R> proxyMsg, long timeout, String log){
        proxyMsg.mLogString = (sLogNumber++) + log;
        Log.d(LOG_TAG, proxyMsg.mLogString+ " setByImpl");
        if(!mBinder.sameThread()) {
            proxyMsg.useSettableFuture();
            proxyMsg.futureSetByImplementation();
            mBinder.post(() -> proxyMsg.execute());
            // Waits at most timeout for the implementation to complete the future.
            return proxyMsg.getReturn(timeout);
        } else
        {
            return null;
        }
    }
}
