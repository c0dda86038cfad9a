/*
 * Proxy for the completion callback that forwards onCompletion, with the player argument
 * unchanged, to the wrapped listener by handing a message to callInterfaceImpl; nothing returns to
 * the caller.
 */
package mitetec.media;

import mitetec.os.InterfaceProxy;

public class OnCompletionListenerProxy extends InterfaceProxy<IOnCompletionListener> implements IOnCompletionListener {
    public OnCompletionListenerProxy(IOnCompletionListener impl) {
        super(impl, IOnCompletionListener.DESCRIPTOR);
    }

    @Override
    public void onCompletion(final IMediaPlayer mp) {
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                mImplementation.onCompletion(mp);
                return null;
            }
        };
        callInterfaceImpl(msg);
    }
}
