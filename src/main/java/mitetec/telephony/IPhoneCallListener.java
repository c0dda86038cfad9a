/*
 * Marker interface for call listeners, wrapped by PhoneCallListenerProxy.
 */
package mitetec.telephony;

import mitetec.os.IInterface;

public interface IPhoneCallListener extends IInterface<IPhoneCallListener> {
}
