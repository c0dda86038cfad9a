/*
 * Has no state; getNetworkOperatorInfo returns it, and PdpId keys the APN calls.
 */
package mitetec.telephony;

/**
 * Only passed through the telephony interfaces.
 */
public class MobileNetworkParameterSet {
    public static class PdpId {
    }
}
