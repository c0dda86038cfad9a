/*
 * Lifecycle hooks for board services; both do nothing unless overridden.
 */
package mitetec.app;

/**
 * Base of the board's services.
 */
public abstract class Service {
    public void onCreate() {}

    public void onDestroy() {}
}
