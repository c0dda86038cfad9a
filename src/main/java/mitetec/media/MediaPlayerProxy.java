/*
 * Player implementation that routes every call to a wrapped implementation by building an
 * anonymous ProxyMsg whose callImplementation invokes the same method on mImplementation with the
 * captured arguments. Methods with a result pass the message and the method's name to
 * callInterfaceImplSync and return what it yields; void methods hand the message to
 * callInterfaceImpl and get nothing back. Listener setters first wrap the given listener in its
 * matching proxy, so callbacks from the implementation also travel through InterfaceProxy.
 */
package mitetec.media;

import mitetec.os.InterfaceProxy;

public class MediaPlayerProxy extends InterfaceProxy<IMediaPlayer> implements IMediaPlayer {
    public MediaPlayerProxy(IMediaPlayer impl) {
        // The player interface's own descriptor is given to the superclass together with the
        // wrapped implementation.
        super(impl, IMediaPlayer.DESCRIPTOR);
    }

    @Override
    public boolean setDataSource(final String path) {
        // path is final so the anonymous message can capture it.
        ProxyMsg<Boolean> msg = new ProxyMsg<Boolean>() {
            @Override
            public Boolean callImplementation() {
                return mImplementation.setDataSource(path);
            }
        };
        // The Boolean is unboxed on return, so a null result would throw NullPointerException here.
        return callInterfaceImplSync(msg, "setDataSource");
    }

    @Override
    public boolean prepare() {
        ProxyMsg<Boolean> msg = new ProxyMsg<Boolean>() {
            @Override
            public Boolean callImplementation() {
                return mImplementation.prepare();
            }
        };
        // The second argument names the interface method being called.
        return callInterfaceImplSync(msg, "prepare");
    }

    @Override
    public void prepareAsync() {
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                mImplementation.prepareAsync();
                // callImplementation must return a value, so void operations return null typed as
                // Void.
                return null;
            }
        };
        // callInterfaceImpl gives no result here, so the caller learns nothing about whether
        // preparation started.
        callInterfaceImpl(msg);
    }

    @Override
    public void start() {
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                mImplementation.start();
                return null;
            }
        };
        callInterfaceImpl(msg);
    }

    @Override
    public void stop() {
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                mImplementation.stop();
                return null;
            }
        };
        callInterfaceImpl(msg);
    }

    @Override
    public void pause() {
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                mImplementation.pause();
                return null;
            }
        };
        callInterfaceImpl(msg);
    }

    @Override
    public boolean isPlaying() {
        ProxyMsg<Boolean> msg = new ProxyMsg<Boolean>() {
            @Override
            public Boolean callImplementation() {
                return mImplementation.isPlaying();
            }
        };
        // Like the other boolean results, the Boolean is unboxed on return.
        return callInterfaceImplSync(msg, "isPlaying");
    }

    @Override
    public int getDuration() {
        ProxyMsg<Integer> msg = new ProxyMsg<Integer>() {
            @Override
            public Integer callImplementation() {
                return mImplementation.getDuration();
            }
        };
        // The Integer is unboxed to int on return, so a null result would throw
        // NullPointerException.
        return callInterfaceImplSync(msg, "getDuration");
    }

    @Override
    public void reset() {
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                mImplementation.reset();
                return null;
            }
        };
        callInterfaceImpl(msg);
    }

    @Override
    public void setLooping(final boolean looping) {
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                mImplementation.setLooping(looping);
                return null;
            }
        };
        // The looping flag is captured as final and passed through unchanged.
        callInterfaceImpl(msg);
    }

    @Override
    public boolean isLooping() {
        ProxyMsg<Boolean> msg = new ProxyMsg<Boolean>() {
            @Override
            public Boolean callImplementation() {
                return mImplementation.isLooping();
            }
        };
        return callInterfaceImplSync(msg, "isLooping");
    }

    @Override
    public void setVolume(final float leftVolume, final float rightVolume) {
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                mImplementation.setVolume(leftVolume, rightVolume);
                return null;
            }
        };
        // Both channel levels are passed through unchanged; no range check happens on this path.
        callInterfaceImpl(msg);
    }

    @Override
    public void setOnPreparedListener(IOnPreparedListener listener) {
        // The listener is wrapped before the message is built, so the implementation receives the
        // proxy instead of the raw listener.
        final IOnPreparedListener proxy = new OnPreparedListenerProxy(listener);
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                mImplementation.setOnPreparedListener(proxy);
                return null;
            }
        };
        callInterfaceImpl(msg);
    }

    @Override
    public void setOnCompletionListener(IOnCompletionListener listener) {
        // A new completion proxy is created on every call, wrapping whatever listener is passed,
        // null included.
        final IOnCompletionListener proxy = new OnCompletionListenerProxy(listener);
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                mImplementation.setOnCompletionListener(proxy);
                return null;
            }
        };
        callInterfaceImpl(msg);
    }

    @Override
    public void setOnErrorListener(IOnErrorListener listener) {
        // The error proxy returns its listener's boolean synchronously, so the implementation
        // still gets a decision back.
        final IOnErrorListener proxy = new OnErrorListenerProxy(listener);
        ProxyMsg<Void> msg = new ProxyMsg<Void>() {
            @Override
            public Void callImplementation() {
                mImplementation.setOnErrorListener(proxy);
                return null;
            }
        };
        callInterfaceImpl(msg);
    }
}
