/*
 * Defaults return the implementer itself for both getters, a null binder and an empty name.
 */
package mitetec.os;

public interface IInterface<T> {
    default IBinder asBinder() { return null; }
    default T getInterface() { return (T)this; }
    default T getImplementation() { return (T)this; }
    default String getName() { return ""; }
}
