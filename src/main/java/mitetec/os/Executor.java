/*
 * Contract for running and cancelling Runnables; subclasses must also implement finalize.
 */
package mitetec.os;

public abstract class Executor {
    public abstract void execute(Runnable runnable);

    public abstract boolean cancel(Runnable runnable);

    @Override
    protected abstract void finalize();
}
