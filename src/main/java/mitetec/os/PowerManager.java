package mitetec.os;

import mitetec.content.Context;

public class PowerManager {

    /**
     * The context argument is not stored.
     */
    public PowerManager(Context context) {
    }

    public static final int PARTIAL_WAKE_LOCK   = 0x00000001;

    /** Only on board, not present in Android */
    public static final int GNSS_WAKE_LOCK   = 0x00000002;

    public WakeLock newWakeLock(int levelAndFlags, String tag) {
        return new WakeLock();
    }

    public void reboot(String reason) {
    }

    public static final int FULL_WAKE_LOCK = 0x0000001a;

    public final class WakeLock {

        @Override
        protected void finalize() {
        }

        public void acquire() {
            // TODO: do we need something like this in Mitetec?
        }
        public void acquire(long timeout) {
            // TODO: do we need something like this in Mitetec?
        }
        public void release() {
            // TODO: do we need something like this in Mitetec?
        }
        /**
         * Always returns true, whatever acquire or release were called.
         */
        public boolean isHeld() {
            return true;
        }
        @Override
        public String toString() {
            // Reports held=true in every case, since isHeld never varies.
            return "WakeLock {held=" + isHeld() + "}";
        }
    }
}
