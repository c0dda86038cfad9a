/*
 * Callback contract that receives the player once it reports being prepared.
 */
package mitetec.media;

import mitetec.os.IInterface;

public interface IOnPreparedListener extends IInterface<IOnPreparedListener> {
    public static final String DESCRIPTOR = "mitetec.media.IOnPreparedListener";

    void onPrepared(IMediaPlayer mp);
}
