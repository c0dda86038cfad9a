/*
 * Holds a text SMS and can send it. The private constructors, used by the package-level factories,
 * record direction, addresses, class and text. A message made from a Context starts as outgoing,
 * and sendTextMessage fills in its fields and passes them to the telephony service.
 */
package mitetec.telephony;

import mitetec.content.Context;

public class SmsTextMessage extends SmsMessage {
    private static final String LOG_TAG = "SMS";

    private String mText;

    private int mMessageClass;

    private boolean mIsIncomingSms;

    public SmsTextMessage(Context context) {
        super(context);
        mMessageClass = MESSAGE_CLASS_UNKNOWN;
        mIsIncomingSms = false;
    }

    /**
     * For incoming messages localNumber becomes the originating address, otherwise the destination
     * address. The message class starts as MESSAGE_CLASS_UNKNOWN.
     */
    private SmsTextMessage(String localNumber, String centerNumber, String text, boolean isIncomingSms) {
        // The implicit super() runs the no-argument SmsMessage constructor, so the telephony
        // service is looked up for factory-built messages as well.
        mMessageClass = MESSAGE_CLASS_UNKNOWN;
        mIsIncomingSms = isIncomingSms;
        if (mIsIncomingSms) {
            mOriginatingAddress = localNumber;
        } else {
            mDestinationAddress = localNumber;
        }
        mServiceCenterAddress = centerNumber;
        mText = text;
    }

    private SmsTextMessage(String localNumber, String centerNumber, String text, boolean isIncomingSms, int messageClass) {
        this(localNumber, centerNumber, text, isIncomingSms);
        mMessageClass = messageClass;
    }

    static SmsTextMessage createIncomingSms(String localNumber, String centerNumber, String text, int messageClass) {
        return new SmsTextMessage(localNumber, centerNumber, text, true, messageClass);
    }

    static SmsTextMessage createOutgoingSms(String localNumber, String centerNumber, String text) {
        return new SmsTextMessage(localNumber, centerNumber, text, false);
    }

    public void sendTextMessage(String localNumber, String centerNumber, String text) {
        // Incoming messages ignore this call entirely: nothing is stored and nothing is sent.
        if (!mIsIncomingSms) {
            mDestinationAddress = localNumber;
            mServiceCenterAddress = centerNumber;
            mText = text;
            // The fields are stored before the service call, so they hold the new values even if
            // that call throws.
            mService.sendTextMessage(localNumber, centerNumber, text);
        }
    }

    public String getMessageBody() {
        return mText;
    }

    @Override
    public int getMessageClass() {
        return mMessageClass;
    }

    @Override
    public byte[] getPdu() {
        // Encodes with the platform default charset and needs mText to be set; a Context-built
        // message has no text until sendTextMessage runs.
        return mText.getBytes();
    }
}
