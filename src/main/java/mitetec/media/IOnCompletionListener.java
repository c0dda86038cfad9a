/*
 * Callback contract that receives the player reporting that playback has completed.
 */
package mitetec.media;

import mitetec.os.IInterface;

public interface IOnCompletionListener extends IInterface<IOnCompletionListener> {
    public static final String DESCRIPTOR = "mitetec.media.IOnCompletionListener";

    void onCompletion(IMediaPlayer mp);
}
