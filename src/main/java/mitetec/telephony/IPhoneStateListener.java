/*
 * Callbacks that the telephony service sends to a listener registered with listen; the events mask
 * chooses which ones arrive, and they run on the registering thread's Looper.
 */
package mitetec.telephony;

import java.util.List;

import mitetec.os.IInterface;

public interface IPhoneStateListener extends IInterface<IPhoneStateListener> {
    void onServiceStateChanged(ServiceState serviceState);
    void onSignalStrengthChanged(int asu);
    void onCellLocationChanged(CellLocation location);
    /**
     * In TelephonyTest, dial followed by hangUp delivers state 2 and then state 0 here.
     */
    void onCallStateChanged(int state, String incomingNumber);
    void onDataConnectionStateChanged(int state, int networkType);
    void onDataActivity(int direction);
    void onSignalStrengthsChanged(SignalStrength signalStrength);
    void onCellInfoChanged(List cellInfos);
    void apnConfigurationResp(MobileNetworkParameterSet.PdpId pdpId, boolean isSuccess, boolean isStarted);
    void simInfoIndication(String mccMnc);
}
