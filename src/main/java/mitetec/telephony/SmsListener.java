/*
 * Subclasses implement onSmsReceived; getInterface returns the single wrapper created with each
 * listener, which forwards every onIncomingSms call to onSmsReceived.
 */
package mitetec.telephony;

public abstract class SmsListener {
    private final SmsListenerWrapper mWrapper = new SmsListenerWrapper();

    public abstract void onSmsReceived(SmsMessage message);

    public ISmsListener getInterface() {
        return mWrapper;
    }

    private class SmsListenerWrapper implements ISmsListener {
        @Override
        public void onIncomingSms(SmsMessage message) {
            onSmsReceived(message);
        }
    }
}
