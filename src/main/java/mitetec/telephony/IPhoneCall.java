/*
 * Marker for one call; the same instance identifies it across calls.
 */
package mitetec.telephony;

import mitetec.os.IInterface;

public interface IPhoneCall extends IInterface<IPhoneCall> {
}
