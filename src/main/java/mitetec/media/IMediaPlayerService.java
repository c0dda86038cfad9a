/*
 * Service contract that creates a player and later takes it back by its binder for release.
 */
package mitetec.media;

import mitetec.os.IBinder;
import mitetec.os.IInterface;

public interface IMediaPlayerService extends IInterface<IMediaPlayerService> {
    public static final String DESCRIPTOR = "mitetec.media.IMediaPlayerService";

    public IMediaPlayer createMediaPlayer();
    public void releaseMediaPlayer(IBinder mediaPlayer);
}
