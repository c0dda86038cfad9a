/*
 * Proxy for the prepared callback that forwards onPrepared, with the player unchanged, to the
 * wrapped listener by handing a message to callInterfaceImpl, so no result returns.
 */
package mitetec.media;

import mitetec.os.InterfaceProxy;

public class OnPreparedListenerProxy extends InterfaceProxy<IOnPreparedListener> implements IOnPreparedListener {
    public OnPreparedListenerProxy(IOnPreparedListener impl) {
        super(impl, IOnPreparedListener.DESCRIPTOR);
    }

    @Override
    public void onPrepared(final IMediaPlayer mp) {
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                mImplementation.onPrepared(mp);
                return null;
            }
        };
        callInterfaceImpl(msg);
    }
}
