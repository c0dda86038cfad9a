/*
 * Abstract service base whose create and destroy hooks do nothing.
 */
package mitetec.media;

import mitetec.app.Service;

public abstract class MediaPlayerService extends Service {
    @Override
    public void onCreate() {}

    @Override
    public void onDestroy() {}
}
