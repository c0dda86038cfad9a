package mitetec.example;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import mitetec.content.Context;
import mitetec.media.MediaPlayer;
import mitetec.media.StandInMediaPlayerService;
import mitetec.os.Handler;
import mitetec.os.HandlerThread;
import mitetec.os.Looper;
import mitetec.os.ServiceManager;
import mitetec.telephony.CellLocation;
import mitetec.telephony.IPhoneCall;
import mitetec.telephony.IPhoneStateListener;
import mitetec.telephony.ITelephonyManager;
import mitetec.telephony.MobileNetworkParameterSet;
import mitetec.telephony.ServiceState;
import mitetec.telephony.SignalStrength;
import mitetec.telephony.SmsListener;
import mitetec.telephony.SmsMessage;
import mitetec.telephony.SmsTextMessage;
import mitetec.telephony.StandInTelephonyManager;
import mitetec.telephony.TelephonyManagerProxy;
import mitetec.util.concurrent.SettableFuture;

/**
 * Starts the board's services on the stand-ins, then does an app's part on the main thread:
 * device queries, an SMS, a call and a media file played to its end.
 * Arguments: media file, number, text.
 */
public class Example {
    public static void main(String[] args) throws IOException {
        // With fewer than three arguments it prints the usage and returns before any thread is
        // started.
        if (args.length < 3) {
            System.out.println("usage: Example <media file> <number> <text>");
            return;
        }
        Context context = new Context();

        // The board's part: the services live on their own thread, and so do their proxies.
        Properties board = new Properties();
        // The path is relative to the working directory; a missing file throws IOException out of
        // main before the services thread exists.
        try (InputStream in = new FileInputStream("stubs/telephony.properties")) {
            board.load(in);
        }
        HandlerThread services = new HandlerThread("services");
        services.start();
        SettableFuture<Boolean> registered = new SettableFuture<Boolean>();
        // The services are created inside the posted Runnable so that they are made on the
        // services thread. getLooper blocks until that thread's Looper exists, so this post always
        // has a queue to land on.
        new Handler(services.getLooper()).post(() -> {
            new StandInMediaPlayerService().onCreate();
            ServiceManager.addService("telephonyService", new TelephonyManagerProxy(new StandInTelephonyManager(board)));
            registered.set(true);
        });
        // Blocks main until the Runnable has registered the proxy; without this wait the lookup
        // below could run first and throw InterfaceBinderException.
        registered.get();

        // The app's part: callbacks come back to this thread's Looper.
        Looper.prepare();
        ITelephonyManager phone = (ITelephonyManager) ServiceManager.getSystemServiceInterfaceEx("telephonyService");
        System.out.println("device id: " + phone.getDeviceId());
        System.out.println("network operator: " + phone.getNetworkOperatorName());
        System.out.println("own number: " + phone.getLine1Number());

        // With events 1 the listener gets call-state changes, as TelephonyTest shows; the other
        // callbacks stay empty.
        phone.listen(new IPhoneStateListener() {
            @Override public void onCallStateChanged(int state, String incomingNumber) {
                System.out.println("call state: " + state + " " + incomingNumber);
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
        }, 1);
        phone.addSmsListener(new SmsListener() {
            @Override
            public void onSmsReceived(SmsMessage message) {
                System.out.println("SMS received from " + message.getOriginatingAddress() + ": "
                        + ((SmsTextMessage) message).getMessageBody());
            }
        }.getInterface());

        new SmsTextMessage(context).sendTextMessage(args[1], null, args[2]);

        // The anonymous object is only a handle: the same instance identifies the call to dial,
        // hangUp and getTerminationReason.
        IPhoneCall call = new IPhoneCall() {};
        phone.dial(call, args[1]);
        phone.hangUp(call);
        System.out.println("call ended: " + phone.getTerminationReason(call));

        // create returns null when the source cannot be prepared, as MediaPlayerTest shows for a
        // missing file.
        MediaPlayer player = MediaPlayer.create(context, args[0]);
        if (null == player) {
            System.out.println("cannot play " + args[0]);
            // Quitting before loop makes loop return at once, and it also clears any callbacks
            // already queued, so their prints are lost.
            Looper.myLooper().quit();
        } else {
            System.out.println("playing " + args[0] + ", duration " + player.getDuration() + " ms");
            // Runs on main through its Looper; the player is released first, then the quit ends
            // the loop below.
            player.setOnCompletionListener(mp -> {
                System.out.println("playback completed");
                mp.release();
                Looper.myLooper().quit();
            });
            player.start();
        }
        Looper.loop();

        // The services thread is not a daemon, so without this quit its loop would keep the JVM
        // running after main returns.
        services.getLooper().quit();
    }
}
