/*
 * Wraps an IPhoneStateListener so that each telephony callback goes through the InterfaceProxy
 * base instead of calling the wrapped object directly. Every callback builds a one-shot ProxyMsg
 * whose callImplementation forwards the same arguments to mImplementation. It then hands that
 * message to callInterfaceImpl, which controls when and how the forwarded call runs. The proxy
 * keeps no state of its own beyond what the superclass holds.
 */
package mitetec.telephony;

import java.util.List;

import mitetec.os.InterfaceProxy;

public class PhoneStateListenerProxy extends InterfaceProxy<IPhoneStateListener> implements IPhoneStateListener {
    /**
     * The superclass keeps the implementation as mImplementation, and the fully qualified
     * interface name string is passed to it alongside the implementation.
     */
    public PhoneStateListenerProxy(IPhoneStateListener impl) {
        super(impl, "mitetec.telephony.IPhoneStateListener");
    }

    @Override
    public void onServiceStateChanged(final ServiceState serviceState) {
        // The parameter is final so the anonymous ProxyMsg can capture it; the message holds the
        // reference passed to this callback, and the implementation receives that same object.
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                mImplementation.onServiceStateChanged(serviceState);
                // A Void return type can only yield null, and every callback in this class ends
                // its forwarded call this way.
                return null;
            }
        };
        callInterfaceImpl(msg);
    }

    @Override
    public void onSignalStrengthChanged(final int asu) {
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                mImplementation.onSignalStrengthChanged(asu);
                return null;
            }
        };
        callInterfaceImpl(msg);
    }

    @Override
    public void onCellLocationChanged(final CellLocation location) {
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                mImplementation.onCellLocationChanged(location);
                return null;
            }
        };
        callInterfaceImpl(msg);
    }

    @Override
    public void onCallStateChanged(final int state, final String incomingNumber) {
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                // Both values are captured by the same message, so the implementation always
                // receives the state and number from one call as a pair.
                mImplementation.onCallStateChanged(state, incomingNumber);
                return null;
            }
        };
        callInterfaceImpl(msg);
    }

    @Override
    public void onDataConnectionStateChanged(final int state, final int networkType) {
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                mImplementation.onDataConnectionStateChanged(state, networkType);
                return null;
            }
        };
        callInterfaceImpl(msg);
    }

    @Override
    public void onDataActivity(final int direction) {
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                mImplementation.onDataActivity(direction);
                return null;
            }
        };
        callInterfaceImpl(msg);
    }

    @Override
    public void onSignalStrengthsChanged(final SignalStrength signalStrength) {
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                mImplementation.onSignalStrengthsChanged(signalStrength);
                return null;
            }
        };
        callInterfaceImpl(msg);
    }

    @Override
    public void onCellInfoChanged(final List cellInfos) {
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                // The list is forwarded as is, with no copy and no element type check, so the
                // implementation sees exactly the list object the caller passed.
                mImplementation.onCellInfoChanged(cellInfos);
                return null;
            }
        };
        callInterfaceImpl(msg);
    }

    @Override
    public void apnConfigurationResp(final MobileNetworkParameterSet.PdpId pdpId, final boolean isSuccess, final boolean isStarted) {
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                // All three arguments reach the implementation unchanged; the proxy does not act
                // on the success or start flags itself.
                mImplementation.apnConfigurationResp(pdpId, isSuccess, isStarted);
                return null;
            }
        };
        callInterfaceImpl(msg);
    }

    @Override
    public void simInfoIndication(final String mccMnc) {
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                mImplementation.simInfoIndication(mccMnc);
                return null;
            }
        };
        callInterfaceImpl(msg);
    }
}
