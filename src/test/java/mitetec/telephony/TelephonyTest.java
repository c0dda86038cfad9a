/*
 * Starts a StandInTelephonyManager configured from in-memory properties on its own looper thread,
 * registers its proxy, and looks it up once for all tests. The tests check that answers come from
 * the properties, that messages sent to the own number come back to registered listeners, and that
 * call states reach a listener on the caller's thread until it stops listening. Tests that expect
 * callbacks prepare a Looper, act, and then drain it or loop until a callback quits it.
 */
package mitetec.telephony;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;

import org.junit.BeforeClass;
import org.junit.Test;

import mitetec.content.Context;
import mitetec.os.Handler;
import mitetec.os.HandlerThread;
import mitetec.os.Looper;
import mitetec.os.ServiceManager;

/**
 * ITelephonyManager as an app uses it, on the stand-in modem. Each test runs on a thread of its
 * own (the timeout), which runs a Looper for the callbacks.
 */
public class TelephonyTest {
    private static final String OWN_NUMBER = "+491701234567";
    private static final String CENTRE = "+491700000000";

    private static ITelephonyManager sPhone;

    @BeforeClass
    public static void startService() throws Exception {
        Properties board = new Properties();
        // The getters are expected to return these values, with simState parsed from "5" into the
        // int 5 and networkRoaming into true.
        board.setProperty("deviceId", "356938035643809");
        board.setProperty("simState", "5");
        board.setProperty("networkRoaming", "true");
        board.setProperty("line1Number", OWN_NUMBER);

        HandlerThread service = new HandlerThread("telephonyService");
        service.start();
        CountDownLatch added = new CountDownLatch(1);
        // The proxy is built inside the post so that it is made on the service thread.
        new Handler(service.getLooper()).post(() -> {
            ServiceManager.addService("telephonyService", new TelephonyManagerProxy(new StandInTelephonyManager(board)));
            added.countDown();
        });
        added.await();
        // Looked up only after the latch, so the registration has already happened.
        sPhone = (ITelephonyManager) ServiceManager.getSystemServiceInterfaceEx("telephonyService");
    }

    /** Runs what this thread's Looper holds by now, then quits it. */
    private static void drain() {
        // The quit is posted at the tail, so everything already queued runs first; anything posted
        // after the quit runs is cleared and never delivered.
        new Handler(Looper.myLooper()).post(() -> Looper.myLooper().quit());
        Looper.loop();
    }

    @Test(timeout = 10000)
    public void deviceQueriesAnswerTheProperties() {
        assertEquals("356938035643809", sPhone.getDeviceId());
        assertEquals(5, sPhone.getSimState());
        assertTrue(sPhone.isNetworkRoaming());
    }

    @Test(timeout = 10000)
    public void textToOwnNumberComesBack() {
        Looper.prepare();
        List<SmsMessage> received = new ArrayList<SmsMessage>();
        SmsListener listener = new SmsListener() {
            @Override
            public void onSmsReceived(SmsMessage message) {
                received.add(message);
            }
        };
        sPhone.addSmsListener(listener.getInterface());
        // Sent to the own number, so it returns with this number as the origin and the centre as
        // the service centre.
        new SmsTextMessage(new Context()).sendTextMessage(OWN_NUMBER, CENTRE, "hello");
        // Built with createIncomingSms, this message adds nothing: the assertion expects exactly
        // one arrival.
        SmsTextMessage.createIncomingSms(OWN_NUMBER, CENTRE, "in", SmsMessage.MESSAGE_CLASS_UNKNOWN).sendTextMessage(OWN_NUMBER, CENTRE, "not sent");
        // Removal passes getInterface() again; the test relies on that matching the registered
        // listener.
        sPhone.removeSmsListener(listener.getInterface());
        // Sent after removal, so the listener must not receive it.
        new SmsTextMessage(new Context()).sendTextMessage(OWN_NUMBER, CENTRE, "not heard");
        drain();

        assertEquals(1, received.size());
        SmsTextMessage message = (SmsTextMessage) received.get(0);
        assertEquals(OWN_NUMBER, message.getOriginatingAddress());
        assertEquals(CENTRE, message.getServiceCenterAddress());
        assertEquals("hello", message.getMessageBody());
    }

    @Test(timeout = 10000)
    public void dataToOwnNumberComesBack() {
        Looper.prepare();
        byte[] data = {1, 2, 3};
        SmsMessage[] received = new SmsMessage[1];
        SmsListener listener = new SmsListener() {
            @Override
            public void onSmsReceived(SmsMessage message) {
                received[0] = message;
                Looper.myLooper().quit();
            }
        };
        sPhone.addSmsListener(listener.getInterface());
        // Sending to the own number returns true, and the message arrives on this thread's Looper.
        assertTrue(sPhone.sendDataMessage(OWN_NUMBER, CENTRE, (short) 0, data));
        Looper.loop();
        sPhone.removeSmsListener(listener.getInterface());

        assertArrayEquals(data, ((SmsDataMessage) received[0]).getMessageBody());
        assertArrayEquals(data, received[0].getPdu());
        // An empty destination is refused with false.
        assertFalse(sPhone.sendDataMessage("", CENTRE, (short) 0, data));
    }

    @Test(timeout = 10000)
    public void callStatesReachTheListenerUntilItStops() {
        Looper.prepare();
        List<Integer> states = new ArrayList<Integer>();
        List<Thread> threads = new ArrayList<Thread>();
        IPhoneStateListener listener = new IPhoneStateListener() {
            @Override public void onCallStateChanged(int state, String incomingNumber) {
                states.add(state);
                threads.add(Thread.currentThread());
            }
            @Override public void onServiceStateChanged(ServiceState serviceState) {}
            @Override public void onSignalStrengthChanged(int asu) {}
            @Override public void onCellLocationChanged(CellLocation location) {}
            @Override public void onDataConnectionStateChanged(int state, int networkType) {}
            @Override public void onDataActivity(int direction) {}
            @Override public void onSignalStrengthsChanged(SignalStrength signalStrength) {}
            @Override public void onCellInfoChanged(List cellInfos) {}
            @Override public void apnConfigurationResp(MobileNetworkParameterSet.PdpId pdpId, boolean isSuccess, boolean isStarted) {}
            @Override public void simInfoIndication(String mccMnc) {}
        };
        // Events 1 makes call-state changes arrive here.
        sPhone.listen(listener, 1);
        IPhoneCall call = new IPhoneCall() {};
        sPhone.dial(call, "+49301234567");
        // Both the state and the reason are read synchronously right after each call.
        assertEquals(2, sPhone.getCallState());
        assertNull(sPhone.getTerminationReason(call));
        sPhone.hangUp(call);
        assertEquals(0, sPhone.getCallState());
        assertEquals(TelephonyManager.TerminationReason.NORMAL, sPhone.getTerminationReason(call));
        // Events 0 stops delivery, so the second dial and hangUp must add no states.
        sPhone.listen(listener, 0);
        sPhone.dial(call, "+49301234567");
        sPhone.hangUp(call);
        // Without this synchronous call, drain could run before the service had queued the second
        // call's callbacks, and the check for no extra states would prove nothing.
        sPhone.getCallState(); // returns once the service has handled both
        drain();

        assertEquals(List.of(2, 0), states);
        // Both callbacks ran on the test thread, not on the service thread.
        assertEquals(List.of(Thread.currentThread(), Thread.currentThread()), threads);
    }
}
