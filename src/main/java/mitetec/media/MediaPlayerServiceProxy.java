/*
 * Proxy for the service contract that sends createMediaPlayer and releaseMediaPlayer to a wrapped
 * implementation through InterfaceProxy messages. The created player is returned exactly as the
 * implementation produced it, without wrapping it in a player proxy.
 */
package mitetec.media;

import mitetec.os.IBinder;
import mitetec.os.InterfaceProxy;

public class MediaPlayerServiceProxy extends InterfaceProxy<IMediaPlayerService> implements IMediaPlayerService {
    public MediaPlayerServiceProxy(IMediaPlayerService impl) {
        super(impl, IMediaPlayerService.DESCRIPTOR);
    }

    @Override
    public IMediaPlayer createMediaPlayer() {
        ProxyMsg<IMediaPlayer> msg = new ProxyMsg<IMediaPlayer>() {
            @Override
            public IMediaPlayer callImplementation() {
                return mImplementation.createMediaPlayer();
            }
        };
        return callInterfaceImplSync(msg, "createMediaPlayer");
    }

    @Override
    public void releaseMediaPlayer(final IBinder mediaPlayer) {
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                // The binder is captured and passed through unchanged to identify the player being
                // released.
                mImplementation.releaseMediaPlayer(mediaPlayer);
                return null;
            }
        };
        callInterfaceImpl(msg);
    }
}
