/*
 * Base for SMS messages. It holds the service center, originating and destination addresses, which
 * subclasses fill in, and a telephony service handle that both constructors fetch from
 * ServiceManager under the name telephonyService.
 */
package mitetec.telephony;

import mitetec.content.Context;
import mitetec.os.ServiceManager;

public abstract class SmsMessage {
    private static final String LOG_TAG = "SMS";

    /**
     * Class values are shifted up by one so that 0 can mean unknown: class 0 is stored as 1 and
     * class 3 as 4.
     */
    public static final int MESSAGE_CLASS_UNKNOWN = 0;

    public static final int MESSAGE_CLASS_0 = 1;

    public static final int MESSAGE_CLASS_1 = 2;

    public static final int MESSAGE_CLASS_2 = 3;

    public static final int MESSAGE_CLASS_3 = 4;

    protected ITelephonyManager mService;

    protected String mServiceCenterAddress;

    protected String mOriginatingAddress;

    protected String mDestinationAddress;

    public SmsMessage(Context context) {
        mService = (ITelephonyManager) ServiceManager.getSystemServiceInterfaceEx("telephonyService");
    }

    SmsMessage() {
        mService = (ITelephonyManager) ServiceManager.getSystemServiceInterfaceEx("telephonyService");
    }

    public String getServiceCenterAddress() {
        return mServiceCenterAddress;
    }

    public String getOriginatingAddress() {
        return mOriginatingAddress;
    }

    public String getDestinationAddress() {
        return mDestinationAddress;
    }

    public abstract int getMessageClass();

    public long getTimestampMillis() {
        // Reports 0 unless a subclass overrides it.
        return 0;
    }

    public abstract byte[] getPdu();
}
