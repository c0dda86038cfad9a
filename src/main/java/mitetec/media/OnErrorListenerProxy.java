/*
 * Proxy for the error callback that forwards onError, with its player and both codes, to the
 * wrapped listener through callInterfaceImplSync. The listener's Boolean is unboxed on return, so
 * null would throw NullPointerException.
 */
package mitetec.media;

import mitetec.os.InterfaceProxy;

public class OnErrorListenerProxy extends InterfaceProxy<IOnErrorListener> implements IOnErrorListener {
    public OnErrorListenerProxy(IOnErrorListener impl) {
        super(impl, IOnErrorListener.DESCRIPTOR);
    }

    @Override
    public boolean onError(final IMediaPlayer mediaPlayer,final int what, final int extra) {
        ProxyMsg<Boolean> msg = new ProxyMsg<Boolean>() {
            @Override
            public Boolean callImplementation() {
                return mImplementation.onError(mediaPlayer, what, extra);
            }
        };
        return callInterfaceImplSync(msg, "onError");
    }
}
