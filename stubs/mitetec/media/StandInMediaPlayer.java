/*
 * Stand-in for the board's media player, a device: it reads a real audio file's format and
 * "plays" it for its duration on a timer, without sounding anything.
 */
package mitetec.media;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import mitetec.os.Handler;
import mitetec.os.Looper;

/**
 * Lives on the media player service's thread; the timer hands the end of play back to it.
 */
public class StandInMediaPlayer implements IMediaPlayer {
    private static final Timer sTimer = new Timer("StandInMediaPlayer", true);

    private final Handler mHandler = new Handler(Looper.myLooper());
    private String mPath;
    private int mDuration;
    private boolean mLooping;
    private float mLeftVolume = 1.0f;
    private float mRightVolume = 1.0f;
    /** The running play; null when not playing. */
    private TimerTask mPlay;
    private IOnPreparedListener mOnPreparedListener;
    private IOnCompletionListener mOnCompletionListener;
    private IOnErrorListener mOnErrorListener;

    @Override
    public boolean setDataSource(String path) {
        mPath = path;
        return new File(path).exists();
    }

    /**
     * Reads the file's duration; false when it is not audio that can be read.
     */
    @Override
    public boolean prepare() {
        try {
            AudioFileFormat format = AudioSystem.getAudioFileFormat(new File(mPath));
            mDuration = (int) (format.getFrameLength() * 1000L / format.getFormat().getFrameRate());
            return true;
        } catch (UnsupportedAudioFileException | IOException e) {
            return false;
        }
    }

    @Override
    public void prepareAsync() {
        if (prepare()) {
            if (null != mOnPreparedListener) {
                mOnPreparedListener.onPrepared(this);
            }
        } else if (null != mOnErrorListener) {
            mOnErrorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNSUPPORTED, 0);
        }
    }

    @Override
    public void start() {
        stop();
        final TimerTask play = new TimerTask() {
            @Override
            public void run() {
                mHandler.post(() -> played(this));
            }
        };
        mPlay = play;
        sTimer.schedule(play, mDuration);
    }

    private void played(TimerTask play) {
        if (play != mPlay) {
            return; // stopped or started again since
        }
        if (mLooping) {
            start();
            return;
        }
        mPlay = null;
        if (null != mOnCompletionListener) {
            mOnCompletionListener.onCompletion(this);
        }
    }

    @Override
    public void stop() {
        if (null != mPlay) {
            mPlay.cancel();
            mPlay = null;
        }
    }

    @Override
    public void pause() {
        stop();
    }

    @Override
    public boolean isPlaying() {
        return null != mPlay;
    }

    @Override
    public int getDuration() {
        return mDuration;
    }

    @Override
    public void reset() {
        stop();
        mPath = null;
        mDuration = 0;
        mLooping = false;
        mLeftVolume = 1.0f;
        mRightVolume = 1.0f;
    }

    @Override
    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    @Override
    public boolean isLooping() {
        return mLooping;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mLeftVolume = leftVolume;
        mRightVolume = rightVolume;
    }

    @Override
    public void setOnPreparedListener(IOnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(IOnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(IOnErrorListener listener) {
        mOnErrorListener = listener;
    }
}
