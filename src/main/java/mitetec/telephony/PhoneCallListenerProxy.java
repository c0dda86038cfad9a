/*
 * Wraps a call listener in an InterfaceProxy, passing the implementation and the descriptor it is
 * known by.
 */
package mitetec.telephony;

import mitetec.os.InterfaceProxy;

public class PhoneCallListenerProxy extends InterfaceProxy<IPhoneCallListener> implements IPhoneCallListener {
    public PhoneCallListenerProxy(IPhoneCallListener impl) {
        super(impl, "mitetec.telephony.IPhoneCallListener");
    }
}
