/*
 * Declares what a player offers callers: setting a source, preparing with or without waiting,
 * playback control, looping and volume. It also registers prepared, completion and error
 * callbacks, each through its own callback interface.
 */
package mitetec.media;

import mitetec.os.IInterface;

public interface IMediaPlayer extends IInterface<IMediaPlayer> {
    String DESCRIPTOR = "mitetec.media.IMediaPlayer";

    boolean setDataSource(String path);
    boolean prepare();
    void prepareAsync();
    void start();
    void stop();
    void pause();
    boolean isPlaying();
    int getDuration();
    void reset();
    void setLooping(boolean looping);
    boolean isLooping();
    void setVolume(float leftVolume, float rightVolume);
    void setOnPreparedListener(IOnPreparedListener listener);
    void setOnCompletionListener(IOnCompletionListener listener);
    void setOnErrorListener(IOnErrorListener listener);
}
