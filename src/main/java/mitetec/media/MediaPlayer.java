/*
 * Client-side player that looks up the media player service by name, asks it for a player in the
 * constructor, and forwards each control call to that player. setDataSource and prepare turn a
 * false result from the player into IllegalStateException, which create catches to release the
 * player and return null. Each listener setter registers an internal adapter on the player, and
 * that adapter calls the caller's listener with this wrapper object instead of the player
 * interface. release hands the player's binder back to the service.
 */
package mitetec.media;

import java.io.IOException;

import mitetec.content.Context;
import mitetec.os.ServiceManager;
import mitetec.util.Log;

public class MediaPlayer {
    private static final String LOG_TAG = "MediaPlayer";

    /**
     * Set in the constructor and read again only by release.
     */
    private IMediaPlayerService mService;
    /**
     * Obtained from the service in the constructor; every control method and release go through
     * it.
     */
    private IMediaPlayer mPlayer;
    /**
     * The adapters read these fields when a callback arrives, so a later assignment takes effect
     * without registering again, and null makes the callback do nothing.
     */
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_ERROR_SERVER_DIED = 100;
    /** File or network related operation errors. */
    public static final int MEDIA_ERROR_IO = -1004;
    /** Bitstream is not conforming to the related coding standard or file
     * spec. */
    public static final int MEDIA_ERROR_MALFORMED = -1007;
    /** Bitstream is conforming to the related coding standard or file spec,
     * but the media framework does not support the feature. */
    public static final int MEDIA_ERROR_UNSUPPORTED = -1010;
    /** Some operation takes too long to complete. */
    public static final int MEDIA_ERROR_TIMED_OUT = -110;
    /**
     * With this field null, the error adapter returns false to the player.
     */
    private OnErrorListener mOnErrorListener;

    /**
     * Returns null after logging and releasing the remote player if setting the source or
     * preparing fails. The context is not read here.
     */
    public static MediaPlayer create(Context context, String path) {
        // Construction reaches the service before the try block, so only IllegalStateException or
        // IOException from the two calls inside lead to the null return.
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.prepare();
        } catch (IllegalStateException | IOException e) {
            Log.e(LOG_TAG, "cannot create media player", e);
            // The caller never receives this object, so the remote player is released here or not
            // at all.
            mp.release();
            return null;
        }
        return mp;
    }

    public MediaPlayer() {
        // The looked-up object is cast to the service interface; an object of another type would
        // throw ClassCastException here.
        mService = (IMediaPlayerService) ServiceManager.getSystemServiceInterfaceEx("mediaPlayerService");
        mPlayer = mService.createMediaPlayer();
    }

    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Null is rejected locally, before any call reaches the player.
        if (path == null) {
            throw new IllegalArgumentException("path is null");
        }

        // The player reports failure only as false, so the exception carries no cause or message.
        if (!mPlayer.setDataSource(path)) {
            throw new IllegalStateException();
        }
    }

     public void prepare() throws IOException, IllegalStateException {
        // Failure is signalled by a false result; IOException is declared but never thrown from
        // this body.
        if (!mPlayer.prepare()) {
            throw new IllegalStateException();
        }
     }

    public void prepareAsync() throws IllegalStateException {
        // Unlike prepare, no success flag comes back, so nothing here can throw for a failed
        // preparation.
        mPlayer.prepareAsync();
   }

    public void start() throws IllegalStateException {
        mPlayer.start();
   }

    public void stop() throws IllegalStateException {
        mPlayer.stop();
    }

    public void pause() throws IllegalStateException {
        mPlayer.pause();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public int getDuration() {
        return mPlayer.getDuration();
    }

    public void release() {
        // Only the player's binder is sent, so the service identifies the player by binder;
        // mPlayer keeps its reference afterwards.
        mService.releaseMediaPlayer(mPlayer.asBinder());
    }

    public void reset() {
        mPlayer.reset();
    }

    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    public boolean isLooping() {
        return mPlayer.isLooping();
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mPlayer.setVolume(leftVolume, rightVolume);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        // A fresh adapter is registered on each call, even when listener is null.
        mPlayer.setOnPreparedListener(createOnPreparedListener());
        mOnPreparedListener = listener;
    }

    private IOnPreparedListener createOnPreparedListener() {
        return new IOnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (mOnPreparedListener != null) {
                    // Passes this wrapper rather than the player interface handed to the adapter,
                    // so caller code always sees a MediaPlayer.
                    mOnPreparedListener.onPrepared(MediaPlayer.this);
                }
            }
        };
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(createOnCompletionListener());
        mOnCompletionListener = listener;
    }

    private IOnCompletionListener createOnCompletionListener() {
        return new IOnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(MediaPlayer.this);
                }
            }
        };
    }

    public void setOnErrorListener(OnErrorListener listener) {
        // Same pattern as the other setters: the adapter is registered first, then the field it
        // reads is assigned.
        mPlayer.setOnErrorListener(createOnErrorListener());
        mOnErrorListener = listener;
    }

    private IOnErrorListener createOnErrorListener() {
        return new IOnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mediaPlayer, int what, int extra) {
                if (mOnErrorListener != null) {
                    // The caller's boolean decision is passed straight back to the player.
                    return mOnErrorListener.onError(MediaPlayer.this, what, extra);
                }
                return false;
            }
        };
    }

    /**
     * Caller-facing callback types that receive the wrapper; the adapters above bridge them from
     * the player-side interfaces.
     */
    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }
}
