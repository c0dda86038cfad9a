/*
 * Incoming-SMS callback; SmsListener.getInterface supplies the object that gets registered.
 */
package mitetec.telephony;

import mitetec.os.IInterface;

public interface ISmsListener extends IInterface<ISmsListener> {
    void onIncomingSms(SmsMessage message);
}
