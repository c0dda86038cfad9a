/*
 * Holds a settable class that Creator instantiates reflectively, falling back to a plain Debug
 * whose start and stop do nothing.
 */
package mitetec.os;

import mitetec.util.Log;

public class Debug {
    private static Class sDebugCreator = Debug.class;

    private static final String LOG_TAG = Debug.class.getSimpleName();

    public static void setDebugCreator(Class debugCreator) {
        // Null is ignored, so the last non-null class stays registered.
        if (debugCreator != null) {
            sDebugCreator = debugCreator;
        }
    }

    public static class Creator {
        public static Debug createInstance() {
            if (sDebugCreator != null) {
                try {
                    return (Debug)sDebugCreator.newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    // Failures are only logged, then a plain Debug is returned below.
                    Log.e(LOG_TAG, e.getMessage());
                }
            }

            return new Debug();
        }
    }

    public void start(mitetec.app.Process process) {}

    public void stop() {}
}
