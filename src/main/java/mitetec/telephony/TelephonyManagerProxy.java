/*
 * Forwards each ITelephonyManager call to a wrapped implementation by packaging it as an anonymous
 * ProxyMsg whose callImplementation runs the real method on mImplementation, then handing that
 * message to the InterfaceProxy base class. Operations with no result go through
 * callInterfaceImpl. Operations with a result go through callInterfaceImplSync along with a string
 * tag, and the method returns what that call yields. Each message captures its arguments as final
 * locals, so the implementation gets the very objects the caller passed. Phone call, SMS and phone
 * state listeners are wrapped in proxy objects before the implementation sees them, and two maps
 * record which wrapper belongs to which caller listener so a later remove can pass that same
 * wrapper back.
 */
package mitetec.telephony;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mitetec.os.InterfaceProxy;

/**
 * This class is a proxy for interacting with telephony manager implementations.
 * <p>
 * Telephony manager implementations live in its own thread context, we cannot
 * interact with them without an interface proxy.
 * </p>
 */
public class TelephonyManagerProxy extends InterfaceProxy<ITelephonyManager> implements ITelephonyManager {
    /** The wrapper handed to the implementation for each listener added, for its removal. */
    private final Map<IPhoneCallListener, PhoneCallListenerProxy> mPhoneCallListenerProxies =
            new ConcurrentHashMap<IPhoneCallListener, PhoneCallListenerProxy>();
    /**
     * Holds, for each SMS listener given to addSmsListener, the SmsListenerProxy the
     * implementation received. As a ConcurrentHashMap it rejects a null key with
     * NullPointerException and allows adds and removes from different threads without extra
     * locking.
     */
    private final Map<ISmsListener, SmsListenerProxy> mSmsListenerProxies =
            new ConcurrentHashMap<ISmsListener, SmsListenerProxy>();

    /**
     * Creates a Telephony Manager Proxy.
     * @param impl The implementation of this Telephony Manager interface.
     */
    public TelephonyManagerProxy(ITelephonyManager impl) {
        // The second argument is the fully qualified name of ITelephonyManager, the interface this
        // class both implements and forwards to impl.
        super(impl, "mitetec.telephony.ITelephonyManager");
    }

    /**
     * dial produces nothing, so its message returns null as the required Void and goes to
     * callInterfaceImpl. Every void method below has this same shape.
     */
    @Override
    public void dial(final IPhoneCall phoneCall, final String destinationAddress) {
        // The message is an anonymous inner class, so it can read only final locals. It holds the
        // caller's phoneCall and destinationAddress references, not copies, until
        // callImplementation runs.
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                mImplementation.dial(phoneCall, destinationAddress);
                return null;
            }
        };

        callInterfaceImpl(msg);
    }

    /**
     * accept and hangUp pass the caller's IPhoneCall through as is. Unlike listeners, call objects
     * get no wrapper from this class.
     */
    @Override
    public void accept(final IPhoneCall phoneCall) {
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                mImplementation.accept(phoneCall);
                return null;
            }
        };

        callInterfaceImpl(msg);
    }

    @Override
    public void hangUp(final IPhoneCall phoneCall) {
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                mImplementation.hangUp(phoneCall);
                return null;
            }
        };

        callInterfaceImpl(msg);
    }

    @Override
    public void addPhoneCallListener(IPhoneCallListener listener) {
        // The wrapper is built on the caller's thread before the message exists, and the message
        // captures only the wrapper, which is why listener itself need not be final. Every call
        // makes a new wrapper, so adding the same listener twice hands the implementation two
        // distinct objects; the last one is kept for removePhoneCallListener.
        final PhoneCallListenerProxy proxy = new PhoneCallListenerProxy(listener);
        // The wrapper is stored before any message is built. A null listener makes this put throw
        // NullPointerException, because ConcurrentHashMap allows no null keys, so nothing is sent
        // to the implementation.
        mPhoneCallListenerProxies.put(listener, proxy);

        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                mImplementation.addPhoneCallListener(proxy);
                return null;
            }
        };

        callInterfaceImpl(msg);
    }

    @Override
    public void removePhoneCallListener(final IPhoneCallListener listener) {
        // remove fetches and forgets the wrapper in one atomic step. For a listener never added,
        // or already removed, it returns null, and that null is what the message hands to the
        // implementation. A null listener throws NullPointerException here instead.
        final PhoneCallListenerProxy proxy = mPhoneCallListenerProxies.remove(listener);
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                // The implementation receives the PhoneCallListenerProxy that addPhoneCallListener
                // handed it.
                mImplementation.removePhoneCallListener(proxy);
                return null;
            }
        };

        callInterfaceImpl(msg);
    }

    /**
     * A result is needed here, so the message goes to callInterfaceImplSync, tagged with the
     * method's own name, and the boolean returned comes from that call's answer for this
     * Boolean-typed message.
     */
    @Override
    public boolean sendTextMessage(final String destinationAddress, final String scAddress, final String text) {
        ProxyMsg<Boolean> msg = new ProxyMsg<Boolean>() {
            @Override
            public Boolean callImplementation() {
                // None of the three strings is checked by this class, so a null scAddress, or any
                // other null, reaches the implementation unchanged.
                return mImplementation.sendTextMessage(destinationAddress, scAddress, text);
            }
        };

        return callInterfaceImplSync(msg, "sendTextMessage");
    }

    /**
     * parts is a raw List, so nothing here checks what its elements are. The same list object, not
     * a copy, is captured and forwarded.
     */
    @Override
    public boolean sendMultipartTextMessage(final String destinationAddress, final String scAddress, final List parts) {
        ProxyMsg<Boolean> msg = new ProxyMsg<Boolean>() {
            @Override
            public Boolean callImplementation() {
                return mImplementation.sendMultipartTextMessage(destinationAddress, scAddress, parts);
            }
        };

        return callInterfaceImplSync(msg, "sendMultipartTextMessage");
    }

    /**
     * data is captured by reference, so any change the caller makes to the array before
     * callImplementation runs is seen by the implementation. destinationPort is a Java short,
     * holding -32768 to 32767, and is passed on as given.
     */
    @Override
    public boolean sendDataMessage(final String destinationAddress, final String scAddress, final short destinationPort, final byte[] data) {
        ProxyMsg<Boolean> msg = new ProxyMsg<Boolean>() {
            @Override
            public Boolean callImplementation() {
                return mImplementation.sendDataMessage(destinationAddress, scAddress, destinationPort, data);
            }
        };

        return callInterfaceImplSync(msg, "sendDataMessage");
    }

    @Override
    public void addSmsListener(ISmsListener listener) {
        // As with phone call listeners, a new SmsListenerProxy is made on every call, and only the
        // wrapper is captured and kept.
        final SmsListenerProxy proxy = new SmsListenerProxy(listener);
        // Stored under the caller's own listener so removeSmsListener can find the wrapper with
        // the same key. As with phone call listeners, a null listener fails here before any
        // message exists.
        mSmsListenerProxies.put(listener, proxy);

        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                mImplementation.addSmsListener(proxy);
                return null;
            }
        };

        callInterfaceImpl(msg);
    }

    @Override
    public void removeSmsListener(final ISmsListener listener) {
        // If this listener has no stored wrapper, remove yields null and the implementation is
        // asked to remove null.
        final SmsListenerProxy proxy = mSmsListenerProxies.remove(listener);
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                // The implementation receives the SmsListenerProxy that addSmsListener handed it.
                mImplementation.removeSmsListener(proxy);
                return null;
            }
        };

        callInterfaceImpl(msg);
    }

    /**
     * The getters below share one shape: a message typed to the return type, a tag string, and the
     * result of callInterfaceImplSync returned as this method's value.
     */
    @Override
    public String getDeviceSoftwareVersion() {
        ProxyMsg<String> msg = new ProxyMsg<String>() {
            @Override
            public String callImplementation() {
                return mImplementation.getDeviceSoftwareVersion();
            }
        };

        return callInterfaceImplSync(msg, "getDeviceSoftwareVersion");
    }

    /**
     * Nothing is cached. Each call sends a fresh message, so two calls can give different answers
     * if the implementation's value changes between them.
     */
    @Override
    public String getDeviceId() {
        ProxyMsg<String> msg = new ProxyMsg<String>() {
            @Override
            public String callImplementation() {
                return mImplementation.getDeviceId();
            }
        };

        return callInterfaceImplSync(msg, "getDeviceId");
    }

    /**
     * No wrapping is added here around the CellLocation. The method returns whatever
     * callInterfaceImplSync yields for the message.
     */
    @Override
    public CellLocation getCellLocation() {
        ProxyMsg<CellLocation> msg = new ProxyMsg<CellLocation>() {
            @Override
            public CellLocation callImplementation() {
                return mImplementation.getCellLocation();
            }
        };

        return callInterfaceImplSync(msg, "getCellLocation");
    }

    /**
     * These two toggles take no arguments, so their messages capture only the enclosing proxy
     * instance, through which they reach mImplementation.
     */
    @Override
    public void enableLocationUpdates() {
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                mImplementation.enableLocationUpdates();
                return null;
            }
        };

        callInterfaceImpl(msg);
    }

    @Override
    public void disableLocationUpdates() {
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                mImplementation.disableLocationUpdates();
                return null;
            }
        };

        callInterfaceImpl(msg);
    }

    /**
     * The result is a raw List whose element type is set by the implementation and is not checked
     * in this class. getAllCellInfo works the same way.
     */
    @Override
    public List getNeighboringCellInfo() {
        ProxyMsg<List> msg = new ProxyMsg<List>() {
            @Override
            public List callImplementation() {
                return mImplementation.getNeighboringCellInfo();
            }
        };

        return callInterfaceImplSync(msg, "getNeighboringCellInfo");
    }

    /**
     * The message is typed Integer because a type argument cannot be the primitive int, and the
     * int returned here is that value unboxed. The other int getters do the same.
     */
    @Override
    public int getCurrentPhoneType() {
        ProxyMsg<Integer> msg = new ProxyMsg<Integer>() {
            @Override
            public Integer callImplementation() {
                return mImplementation.getCurrentPhoneType();
            }
        };

        return callInterfaceImplSync(msg, "getCurrentPhoneType");
    }

    @Override
    public String getNetworkOperatorName() {
        ProxyMsg<String> msg = new ProxyMsg<String>() {
            @Override
            public String callImplementation() {
                return mImplementation.getNetworkOperatorName();
            }
        };

        return callInterfaceImplSync(msg, "getNetworkOperatorName");
    }

    @Override
    public String getNetworkOperator() {
        ProxyMsg<String> msg = new ProxyMsg<String>() {
            @Override
            public String callImplementation() {
                return mImplementation.getNetworkOperator();
            }
        };

        return callInterfaceImplSync(msg, "getNetworkOperator");
    }

    /**
     * Boolean is used as the message type for the same reason, and the answer is unboxed into the
     * boolean result.
     */
    @Override
    public boolean isNetworkRoaming() {
        ProxyMsg<Boolean> msg = new ProxyMsg<Boolean>() {
            @Override
            public Boolean callImplementation() {
                return mImplementation.isNetworkRoaming();
            }
        };

        return callInterfaceImplSync(msg, "isNetworkRoaming");
    }

    @Override
    public String getNetworkCountryIso() {
        ProxyMsg<String> msg = new ProxyMsg<String>() {
            @Override
            public String callImplementation() {
                return mImplementation.getNetworkCountryIso();
            }
        };

        return callInterfaceImplSync(msg, "getNetworkCountryIso");
    }

    @Override
    public int getNetworkType() {
        ProxyMsg<Integer> msg = new ProxyMsg<Integer>() {
            @Override
            public Integer callImplementation() {
                return mImplementation.getNetworkType();
            }
        };

        return callInterfaceImplSync(msg, "getNetworkType");
    }

    @Override
    public boolean hasIccCard() {
        ProxyMsg<Boolean> msg = new ProxyMsg<Boolean>() {
            @Override
            public Boolean callImplementation() {
                return mImplementation.hasIccCard();
            }
        };

        return callInterfaceImplSync(msg, "hasIccCard");
    }

    /**
     * The SIM getters take no arguments, so each message carries no state beyond the link to this
     * proxy. What the returned int and String values mean is decided by the implementation.
     */
    @Override
    public int getSimState() {
        ProxyMsg<Integer> msg = new ProxyMsg<Integer>() {
            @Override
            public Integer callImplementation() {
                return mImplementation.getSimState();
            }
        };

        return callInterfaceImplSync(msg, "getSimState");
    }

    @Override
    public String getSimOperator() {
        ProxyMsg<String> msg = new ProxyMsg<String>() {
            @Override
            public String callImplementation() {
                return mImplementation.getSimOperator();
            }
        };

        return callInterfaceImplSync(msg, "getSimOperator");
    }

    @Override
    public String getSimOperatorName() {
        ProxyMsg<String> msg = new ProxyMsg<String>() {
            @Override
            public String callImplementation() {
                return mImplementation.getSimOperatorName();
            }
        };

        return callInterfaceImplSync(msg, "getSimOperatorName");
    }

    @Override
    public String getSimCountryIso() {
        ProxyMsg<String> msg = new ProxyMsg<String>() {
            @Override
            public String callImplementation() {
                return mImplementation.getSimCountryIso();
            }
        };

        return callInterfaceImplSync(msg, "getSimCountryIso");
    }

    @Override
    public String getSimSerialNumber() {
        ProxyMsg<String> msg = new ProxyMsg<String>() {
            @Override
            public String callImplementation() {
                return mImplementation.getSimSerialNumber();
            }
        };

        return callInterfaceImplSync(msg, "getSimSerialNumber");
    }

    @Override
    public String getSubscriberId() {
        ProxyMsg<String> msg = new ProxyMsg<String>() {
            @Override
            public String callImplementation() {
                return mImplementation.getSubscriberId();
            }
        };

        return callInterfaceImplSync(msg, "getSubscriberId");
    }

    @Override
    public String getLine1Number() {
        ProxyMsg<String> msg = new ProxyMsg<String>() {
            @Override
            public String callImplementation() {
                return mImplementation.getLine1Number();
            }
        };

        return callInterfaceImplSync(msg, "getLine1Number");
    }

    /**
     * getCallState, getDataActivity and getDataState each send a new message per call, so polling
     * them repeatedly costs one message every time.
     */
    @Override
    public int getCallState() {
        ProxyMsg<Integer> msg = new ProxyMsg<Integer>() {
            @Override
            public Integer callImplementation() {
                return mImplementation.getCallState();
            }
        };

        return callInterfaceImplSync(msg, "getCallState");
    }

    @Override
    public int getDataActivity() {
        ProxyMsg<Integer> msg = new ProxyMsg<Integer>() {
            @Override
            public Integer callImplementation() {
                return mImplementation.getDataActivity();
            }
        };

        return callInterfaceImplSync(msg, "getDataActivity");
    }

    @Override
    public int getDataState() {
        ProxyMsg<Integer> msg = new ProxyMsg<Integer>() {
            @Override
            public Integer callImplementation() {
                return mImplementation.getDataState();
            }
        };

        return callInterfaceImplSync(msg, "getDataState");
    }

    /**
     * Only proxy and events are captured, which is why listener need not be final. Unlike call and
     * SMS listeners, the PhoneStateListenerProxy made here is not stored anywhere. Each call hands
     * the implementation a new wrapper with the given events value, and this class keeps no link
     * from listener to wrapper.
     */
    @Override
    public void listen(IPhoneStateListener listener, final int events) {
        final PhoneStateListenerProxy proxy = new PhoneStateListenerProxy(listener);

        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                mImplementation.listen(proxy, events);
                return null;
            }
        };

        callInterfaceImpl(msg);
    }

    /**
     * As with getNeighboringCellInfo, the raw List comes back with whatever elements the
     * implementation put in it.
     */
    @Override
    public List getAllCellInfo() {
        ProxyMsg<List> msg = new ProxyMsg<List>() {
            @Override
            public List callImplementation() {
                return mImplementation.getAllCellInfo();
            }
        };

        return callInterfaceImplSync(msg, "getAllCellInfo");
    }

    @Override
    public String getSimId() {
        ProxyMsg<String> msg = new ProxyMsg<String>() {
            @Override
            public String callImplementation() {
                return mImplementation.getSimId();
            }
        };

        return callInterfaceImplSync(msg, "getSimId");
    }

    /**
     * Returned as a plain int from the unboxed Integer. Its scale and units are whatever the
     * implementation reports.
     */
    @Override
    public int getSignalStrength() {
        ProxyMsg<Integer> msg = new ProxyMsg<Integer>() {
            @Override
            public Integer callImplementation() {
                return mImplementation.getSignalStrength();
            }
        };

        return callInterfaceImplSync(msg, "getSignalStrength");
    }

    /**
     * enable is a primitive, so the message captures its value at call time, and that value is
     * what the implementation receives.
     */
    @Override
    public void setAirplaneMode(final boolean enable) {
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                mImplementation.setAirplaneMode(enable);
                return null;
            }
        };

        callInterfaceImpl(msg);
    }

    /**
     * mcc and mnc are captured as int values and forwarded unchanged. The
     * MobileNetworkParameterSet returned is whatever the implementation builds for that pair.
     */
    @Override
    public MobileNetworkParameterSet getNetworkOperatorInfo(final int mcc, final int mnc) {
        ProxyMsg<MobileNetworkParameterSet> msg = new ProxyMsg<MobileNetworkParameterSet>() {
            @Override
            public MobileNetworkParameterSet callImplementation() {
                return mImplementation.getNetworkOperatorInfo(mcc, mnc);
            }
        };

        return callInterfaceImplSync(msg, "apnConfigurationRequest");
    }

    /**
     * Both timeouts are forwarded with no range check in this class. Their units and limits are
     * set by the implementation.
     */
    @Override
    public void setCallEstablishmentParams(final int callFailedTimeout, final int waitToneTimeout) {
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                mImplementation.setCallEstablishmentParams(callFailedTimeout, waitToneTimeout);
                return null;
            }
        };

        callInterfaceImpl(msg);
    }

    /**
     * The caller's IPhoneCall object is passed through, and the reason comes back typed as
     * TelephonyManager.TerminationReason, a type nested in TelephonyManager rather than in this
     * interface.
     */
    @Override
    public TelephonyManager.TerminationReason getTerminationReason(final IPhoneCall phoneCall) {
        ProxyMsg<TelephonyManager.TerminationReason> msg = new ProxyMsg<TelephonyManager.TerminationReason>() {
            @Override
            public TelephonyManager.TerminationReason callImplementation() {
                return mImplementation.getTerminationReason(phoneCall);
            }
        };

        return callInterfaceImplSync(msg, "getTerminationReason");
    }

    /**
     * pdpId, of the nested type MobileNetworkParameterSet.PdpId, is captured and forwarded, and
     * the Boolean answer from the implementation becomes this method's boolean result.
     */
    @Override
    public boolean getInitialAPNStatus(final MobileNetworkParameterSet.PdpId pdpId) {
        ProxyMsg<Boolean> msg = new ProxyMsg<Boolean>() {
            @Override
            public Boolean callImplementation() {
                return mImplementation.getInitialAPNStatus(pdpId);
            }
        };

        return callInterfaceImplSync(msg, "getInitialAPNStatus");
    }
}
