/*
 * Stand-in for the board's modem behind ITelephonyManager, a device: it answers the device
 * queries from the Properties it is given (stubs/telephony.properties ships a board), keeps calls
 * and listeners, and delivers a message sent to its own line1Number back as incoming.
 */
package mitetec.telephony;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Supplier;

import mitetec.util.Log;

/**
 * Lives on the telephony service's thread, behind a TelephonyManagerProxy.
 */
public class StandInTelephonyManager implements ITelephonyManager {
    private static final String LOG_TAG = "StandInTelephonyManager";

    private static final int CALL_STATE_IDLE = 0;
    private static final int CALL_STATE_OFFHOOK = 2;

    private final Properties mProperties;
    private final List<ISmsListener> mSmsListeners = new ArrayList<ISmsListener>();
    private final List<IPhoneCallListener> mPhoneCallListeners = new ArrayList<IPhoneCallListener>();
    private final List<IPhoneStateListener> mPhoneStateListeners = new ArrayList<IPhoneStateListener>();
    /** Active calls and their numbers. */
    private final Map<IPhoneCall, String> mActiveCalls = new HashMap<IPhoneCall, String>();
    private final Map<IPhoneCall, TelephonyManager.TerminationReason> mEndedCalls =
            new HashMap<IPhoneCall, TelephonyManager.TerminationReason>();
    private int mCallState = CALL_STATE_IDLE;

    public StandInTelephonyManager(Properties properties) {
        mProperties = properties;
    }

    private String string(String key) {
        return mProperties.getProperty(key);
    }

    private int integer(String key) {
        return Integer.parseInt(string(key));
    }

    private boolean bool(String key) {
        return Boolean.parseBoolean(string(key));
    }

    private void setCallState(int state, String number) {
        mCallState = state;
        for (IPhoneStateListener listener : mPhoneStateListeners) {
            listener.onCallStateChanged(state, number);
        }
    }

    @Override
    public void dial(IPhoneCall phoneCall, String destinationAddress) {
        mActiveCalls.put(phoneCall, destinationAddress);
        setCallState(CALL_STATE_OFFHOOK, destinationAddress);
    }

    @Override
    public void accept(IPhoneCall phoneCall) {
        mActiveCalls.put(phoneCall, null);
        setCallState(CALL_STATE_OFFHOOK, null);
    }

    @Override
    public void hangUp(IPhoneCall phoneCall) {
        if (!mActiveCalls.containsKey(phoneCall)) {
            return;
        }
        String number = mActiveCalls.remove(phoneCall);
        mEndedCalls.put(phoneCall, TelephonyManager.TerminationReason.NORMAL);
        if (mActiveCalls.isEmpty()) {
            setCallState(CALL_STATE_IDLE, number);
        }
    }

    @Override
    public void addPhoneCallListener(IPhoneCallListener listener) {
        mPhoneCallListeners.add(listener);
    }

    @Override
    public void removePhoneCallListener(IPhoneCallListener listener) {
        mPhoneCallListeners.remove(listener);
    }

    @Override
    public boolean sendTextMessage(String destinationAddress, String scAddress, String text) {
        return send(destinationAddress,
                () -> SmsTextMessage.createIncomingSms(getLine1Number(), scAddress, text, SmsMessage.MESSAGE_CLASS_UNKNOWN));
    }

    @Override
    public boolean sendMultipartTextMessage(String destinationAddress, String scAddress, List parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(part);
        }
        return sendTextMessage(destinationAddress, scAddress, text.toString());
    }

    @Override
    public boolean sendDataMessage(String destinationAddress, String scAddress, short destinationPort, byte[] data) {
        return send(destinationAddress,
                () -> SmsDataMessage.createIncomingSms(getLine1Number(), scAddress, data, SmsMessage.MESSAGE_CLASS_UNKNOWN));
    }

    /**
     * False for an empty destination. A message to the own number comes back as incoming, to every
     * SMS listener.
     */
    private boolean send(String destinationAddress, Supplier<SmsMessage> incoming) {
        if (null == destinationAddress || destinationAddress.isEmpty()) {
            return false;
        }
        if (destinationAddress.equals(getLine1Number())) {
            SmsMessage message = incoming.get();
            for (ISmsListener listener : mSmsListeners) {
                listener.onIncomingSms(message);
            }
        }
        return true;
    }

    @Override
    public void addSmsListener(ISmsListener listener) {
        mSmsListeners.add(listener);
    }

    @Override
    public void removeSmsListener(ISmsListener listener) {
        mSmsListeners.remove(listener);
    }

    @Override
    public String getDeviceSoftwareVersion() {
        return string("deviceSoftwareVersion");
    }

    @Override
    public String getDeviceId() {
        return string("deviceId");
    }

    @Override
    public CellLocation getCellLocation() {
        return new CellLocation();
    }

    @Override
    public void enableLocationUpdates() {
        Log.d(LOG_TAG, "enableLocationUpdates");
    }

    @Override
    public void disableLocationUpdates() {
        Log.d(LOG_TAG, "disableLocationUpdates");
    }

    @Override
    public List getNeighboringCellInfo() {
        return new ArrayList();
    }

    @Override
    public int getCurrentPhoneType() {
        return integer("currentPhoneType");
    }

    @Override
    public String getNetworkOperatorName() {
        return string("networkOperatorName");
    }

    @Override
    public String getNetworkOperator() {
        return string("networkOperator");
    }

    @Override
    public boolean isNetworkRoaming() {
        return bool("networkRoaming");
    }

    @Override
    public String getNetworkCountryIso() {
        return string("networkCountryIso");
    }

    @Override
    public int getNetworkType() {
        return integer("networkType");
    }

    @Override
    public boolean hasIccCard() {
        return bool("iccCard");
    }

    @Override
    public int getSimState() {
        return integer("simState");
    }

    @Override
    public String getSimOperator() {
        return string("simOperator");
    }

    @Override
    public String getSimOperatorName() {
        return string("simOperatorName");
    }

    @Override
    public String getSimCountryIso() {
        return string("simCountryIso");
    }

    @Override
    public String getSimSerialNumber() {
        return string("simSerialNumber");
    }

    @Override
    public String getSubscriberId() {
        return string("subscriberId");
    }

    @Override
    public String getLine1Number() {
        return string("line1Number");
    }

    @Override
    public int getCallState() {
        return mCallState;
    }

    @Override
    public int getDataActivity() {
        return integer("dataActivity");
    }

    @Override
    public int getDataState() {
        return integer("dataState");
    }

    /**
     * Events 0 stops listening; any other value listens for call state changes. The proxy hands in
     * a new wrapper at each listen: all stand for the listener they wrap.
     */
    @Override
    public void listen(IPhoneStateListener listener, int events) {
        mPhoneStateListeners.removeIf(added -> added.getImplementation() == listener.getImplementation());
        if (0 != events) {
            mPhoneStateListeners.add(listener);
        }
    }

    @Override
    public List getAllCellInfo() {
        return new ArrayList();
    }

    @Override
    public String getSimId() {
        return string("simId");
    }

    @Override
    public int getSignalStrength() {
        return integer("signalStrength");
    }

    @Override
    public void setAirplaneMode(boolean enable) {
        Log.d(LOG_TAG, "setAirplaneMode " + enable);
    }

    /**
     * A new parameter set when mcc and mnc make the networkOperator, else null.
     */
    @Override
    public MobileNetworkParameterSet getNetworkOperatorInfo(int mcc, int mnc) {
        String operator = getNetworkOperator();
        if (null != operator && operator.length() > 3
                && Integer.parseInt(operator.substring(0, 3)) == mcc
                && Integer.parseInt(operator.substring(3)) == mnc) {
            return new MobileNetworkParameterSet();
        }
        return null;
    }

    @Override
    public void setCallEstablishmentParams(int callFailedTimeout, int waitToneTimeout) {
        Log.d(LOG_TAG, "setCallEstablishmentParams " + callFailedTimeout + " " + waitToneTimeout);
    }

    @Override
    public TelephonyManager.TerminationReason getTerminationReason(IPhoneCall phoneCall) {
        return mEndedCalls.get(phoneCall);
    }

    @Override
    public boolean getInitialAPNStatus(MobileNetworkParameterSet.PdpId pdpId) {
        return bool("initialAPNStatus");
    }
}
