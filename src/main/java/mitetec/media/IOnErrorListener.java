/*
 * Error callback contract taking the player and two codes, and returning a boolean.
 */
package mitetec.media;

import mitetec.os.IInterface;

public interface IOnErrorListener extends IInterface<IOnErrorListener> {
    String DESCRIPTOR = "mitetec.media.IOnErrorListener";

    boolean onError(IMediaPlayer mediaPlayer, int what, int extra);
}
