/*
 * Wraps an ISmsListener so that incoming SMS notifications pass through the InterfaceProxy base:
 * onIncomingSms packs the message into a ProxyMsg that forwards it to mImplementation, then hands
 * it to callInterfaceImpl.
 */
package mitetec.telephony;

import mitetec.os.InterfaceProxy;

public class SmsListenerProxy extends InterfaceProxy<ISmsListener> implements ISmsListener {
    public SmsListenerProxy(ISmsListener impl) {
        super(impl, "mitetec.telephony.ISmsListener");
    }

    @Override
    public void onIncomingSms(final SmsMessage message) {
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                mImplementation.onIncomingSms(message);
                return null;
            }
        };
        callInterfaceImpl(msg);
    }
}
