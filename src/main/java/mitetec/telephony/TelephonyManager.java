/*
 * Holds TerminationReason, which getTerminationReason reports once a call is hung up.
 */
package mitetec.telephony;

public class TelephonyManager {
    /**
     * Why a call ended.
     */
    public enum TerminationReason {
        /** The call was hung up. */
        NORMAL
    }
}
