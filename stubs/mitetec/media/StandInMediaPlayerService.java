/*
 * Stand-in for the board's media player service, a device: it plays nothing aloud. It registers
 * its proxy as "mediaPlayerService" and hands out StandInMediaPlayers.
 */
package mitetec.media;

import mitetec.os.IBinder;
import mitetec.os.ServiceManager;

public class StandInMediaPlayerService extends MediaPlayerService implements IMediaPlayerService {

    /**
     * Call it on the service's own thread: the proxy belongs to that thread.
     */
    @Override
    public void onCreate() {
        ServiceManager.addService("mediaPlayerService", new MediaPlayerServiceProxy(this));
    }

    @Override
    public IMediaPlayer createMediaPlayer() {
        return new MediaPlayerProxy(new StandInMediaPlayer());
    }

    @Override
    public void releaseMediaPlayer(IBinder mediaPlayer) {
        IMediaPlayer player = (IMediaPlayer) mediaPlayer.queryInterface(IMediaPlayer.DESCRIPTOR);
        if (null != player) {
            player.stop();
        }
    }
}
