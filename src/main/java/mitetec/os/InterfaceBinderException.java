/*
 * Unchecked exception whose message puts a fixed binder-unavailable notice before the given text.
 */
package mitetec.os;

public class InterfaceBinderException extends RuntimeException {
    public InterfaceBinderException(String message) {
        super("Interface binder was not available, " + message);
    }
}
