/*
 * Holds a binary SMS payload for either direction. The private constructors are reached only
 * through the package-level factories, which choose whether the local number fills the originating
 * or the destination address. The public constructor yields an outgoing message with unknown class
 * and no data.
 */
package mitetec.telephony;

import mitetec.content.Context;

public class SmsDataMessage extends SmsMessage {
    private static final String LOG_TAG = "SMS";

    private byte[] mData;

    private int mMessageClass;

    private boolean mIsIncomingSms;

    public SmsDataMessage(Context context) {
        super(context);
        mMessageClass = MESSAGE_CLASS_UNKNOWN;
        mIsIncomingSms = false;
    }

    /**
     * There is no explicit super call, so the package-private SmsMessage() constructor runs and
     * looks up the telephony service for factory-built messages too.
     */
    private SmsDataMessage(String localNumber, String centerNumber, byte[] data, boolean isIncomingSms) {
        // Outgoing messages keep this value.
        mMessageClass = MESSAGE_CLASS_UNKNOWN;
        mIsIncomingSms = isIncomingSms;
        if (mIsIncomingSms) {
            mOriginatingAddress = localNumber;
        } else {
            mDestinationAddress = localNumber;
        }
        mServiceCenterAddress = centerNumber;
        mData = data;
    }

    private SmsDataMessage(String localNumber, String centerNumber, byte[] data, boolean isIncomingSms, int messageClass) {
        this(localNumber, centerNumber, data, isIncomingSms);
        mMessageClass = messageClass;
    }

    static SmsDataMessage createIncomingSms(String localNumber, String centerNumber, byte[] data, int messageClass) {
        return new SmsDataMessage(localNumber, centerNumber, data, true, messageClass);
    }

    static SmsDataMessage createOutgoingSms(String localNumber, String centerNumber, byte[] data) {
        return new SmsDataMessage(localNumber, centerNumber, data, false);
    }

    public byte[] getMessageBody() {
        return mData;
    }

    @Override
    public int getMessageClass() {
        return mMessageClass;
    }

    @Override
    public byte[] getPdu() {
        return mData;
    }
}
