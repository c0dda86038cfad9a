/*
 * Telephony calls an app makes through the registered proxy: queries answered from board
 * properties, SMS sending with loopback to the own number, call control, and listener
 * registration. The tests show calls made from the app thread return synchronously, while listener
 * callbacks queue on the app thread's Looper.
 */
package mitetec.telephony;

import java.util.List;

import mitetec.os.IInterface;

/**
 * The board's telephony service, looked up as "telephonyService".
 */
public interface ITelephonyManager extends IInterface<ITelephonyManager> {
    /**
     * Afterwards getCallState returns 2 and getTerminationReason returns null until the call is
     * hung up.
     */
    void dial(IPhoneCall phoneCall, String destinationAddress);
    void accept(IPhoneCall phoneCall);
    /**
     * Afterwards getCallState returns 0 and getTerminationReason returns NORMAL for the same
     * handle.
     */
    void hangUp(IPhoneCall phoneCall);
    void addPhoneCallListener(IPhoneCallListener listener);
    void removePhoneCallListener(IPhoneCallListener listener);
    boolean sendTextMessage(String destinationAddress, String scAddress, String text);
    boolean sendMultipartTextMessage(String destinationAddress, String scAddress, List parts);
    /**
     * Returns false for an empty destination; data sent to the own number returns as an
     * SmsDataMessage whose body and PDU equal the bytes.
     */
    boolean sendDataMessage(String destinationAddress, String scAddress, short destinationPort, byte[] data);
    void addSmsListener(ISmsListener listener);
    /**
     * TelephonyTest removes with a fresh getInterface() call and relies on that matching the
     * registered listener.
     */
    void removeSmsListener(ISmsListener listener);
    String getDeviceSoftwareVersion();
    String getDeviceId();
    CellLocation getCellLocation();
    void enableLocationUpdates();
    void disableLocationUpdates();
    List getNeighboringCellInfo();
    int getCurrentPhoneType();
    String getNetworkOperatorName();
    String getNetworkOperator();
    boolean isNetworkRoaming();
    String getNetworkCountryIso();
    int getNetworkType();
    boolean hasIccCard();
    int getSimState();
    String getSimOperator();
    String getSimOperatorName();
    String getSimCountryIso();
    String getSimSerialNumber();
    String getSubscriberId();
    String getLine1Number();
    int getCallState();
    int getDataActivity();
    int getDataState();
    /**
     * Events 1 delivers call-state changes; 0 stops delivery to that listener.
     */
    void listen(IPhoneStateListener listener, int events);
    List getAllCellInfo();
    String getSimId();
    int getSignalStrength();
    void setAirplaneMode(boolean enable);
    MobileNetworkParameterSet getNetworkOperatorInfo(int mcc, int mnc);
    void setCallEstablishmentParams(int callFailedTimeout, int waitToneTimeout);
    TelephonyManager.TerminationReason getTerminationReason(IPhoneCall phoneCall);
    boolean getInitialAPNStatus(MobileNetworkParameterSet.PdpId pdpId);
}
